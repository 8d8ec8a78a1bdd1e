/*
 * Keeps the login session (account, user id, token, expiration, anonymous flag) in
 * YYIMPreferenceConfig and drives connecting and disconnecting through JUMPManager. The login
 * methods start a thread that sets the anonymous flag and then calls syncLogin. syncLogin either
 * reports success for an account that is already authenticated, or re-initialises and reconnects.
 * Token requests use the cached token while valiteToken accepts it, and otherwise ask the token
 * provider, storing what it returns.
 */
package com.galnovex.sns.im.core;

import android.text.TextUtils;

import com.galnovex.sns.im.config.YYIMPreferenceConfig;
import com.galnovex.sns.im.entity.YYToken;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;

import java.util.Locale;

import org.jump.util.StringUtils;

public class YYIMSessionManager {

	private final static String TAG = "YYIMSessionManager";

	/**
	 * Created lazily; getInstance is synchronized so threads racing on first use still share one
	 * instance.
	 */
	private static YYIMSessionManager instance;
	
	private YYIMSessionManager() {}

	public synchronized static YYIMSessionManager getInstance() {
		if (instance == null) {
			instance = new YYIMSessionManager();
		}
		return instance;
	}
	
	/**
	 * Tries the synchronous provider path first and falls back to the provider's asynchronous
	 * getToken only when that yields an empty token.
	 */
	private void getToken(final YYIMCallBack callBack) {
		String token = getToken();
		if(!TextUtils.isEmpty(token)) {
			if(callBack != null) {
				callBack.onSuccess(token);
			}
		} else {
			YYIMProviderHandler.getInstance().getTokenProvider().getToken(new YYIMCallBack() {
				@Override
				public void onError(int code, String errorMsg) {
					if (callBack != null) {
						callBack.onError(code, errorMsg);
					}
				}
				
				@Override
				public void onProgress(int progress, String status) {
					if (callBack != null) {
						callBack.onProgress(progress, status);
					}
				}
				
				@Override
				public void onSuccess(Object token) {
					String mToken = null;
					String expiration = null;
					// A plain String result carries no expiration, so expiration stays null; a
					// result of any other type leaves mToken null and ends in error 4003.
					if(token instanceof String) {
						mToken = (String) token;
					} else if(token instanceof YYToken) {
						mToken = ((YYToken) token).getToken();
						expiration = ((YYToken) token).getExpiration();
					}
					if(!TextUtils.isEmpty(mToken)) {
						YYIMPreferenceConfig.getInstance().setString("TOKEN", mToken);
						YYIMPreferenceConfig.getInstance().setString("EXPIRATION", expiration);
						if(callBack != null) {
							final String tmp = mToken;
							// Success is delivered on a new thread here, while the synchronous and
							// cached paths call back on the calling thread.
							new Thread(new Runnable() {
					            public void run() {
					            	callBack.onSuccess(tmp);
					            }
					        }).start();
						}
					} else {
						if(callBack != null) {
							callBack.onError(4003, "获取token为空");
						}
					}
				}
			});
		}
	}

	/**
	 * 返回是否登录成功过
	 */
	private boolean isAuthenticated() {
		return JUMPManager.getInstance().isAuthenticated();
	}

	/**
	 * 在线程中同步的登录
	 */
	final synchronized void syncLogin(String account, boolean autoReconnection, YYIMCallBack callBack) {
		YYIMLogger.d(TAG, "session sync login!" + Thread.currentThread().getId());

		// 先判断是否是同账号登录，如果不是同一个账号登录,需关闭长连接登录新的用户
		if (!getAccount().equalsIgnoreCase(account)) {
			JUMPManager.getInstance().release();
		}

		if (getAccount().equals(account) && isAuthenticated()) {
			YYIMLogger.d(TAG, "this account is authenticated!success!");
			if (callBack != null) {
				callBack.onSuccess(null);
			}
		} else {
			// Initialises the connection for the bare id and starts the chat service. It stores
			// the lowercased ids before connectSync, which reports the outcome to callBack.
			JUMPManager.getInstance().init(JUMPHelper.getBareId(account));
			YYIMChatManager.getInstance().doStartService();
			setUserId(account.toLowerCase(Locale.getDefault()));
			setAccount(account.toLowerCase(Locale.getDefault()));
			// 上线用户到服务器
			JUMPManager.getInstance().connectSync(autoReconnection, callBack);
		}

	}
	
	private boolean valiteToken() {
		String expiration = YYIMPreferenceConfig.getInstance().getString("EXPIRATION", "0");
		String token = YYIMPreferenceConfig.getInstance().getString("TOKEN", "");
		// A missing expiration defaults to "0". A stored value that is not a number makes
		// parseLong throw.
		long expir = JUMPHelper.getTimeFromNowInHour(Long.parseLong(expiration));
		// The token counts as valid only when it is non-empty and getTimeFromNowInHour gives a
		// value below 11 for the stored expiration.
		if(expir < 11 && !TextUtils.isEmpty(token)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Only removes the stored session keys and leaves the connection open; logout pairs it with
	 * release.
	 */
	public void clearSession() {
		YYIMPreferenceConfig.getInstance().remove("ACCOUNT");
		YYIMPreferenceConfig.getInstance().remove("USER_ID");
		YYIMPreferenceConfig.getInstance().remove("TOKEN");
		YYIMPreferenceConfig.getInstance().remove("EXPIRATION");
		YYIMPreferenceConfig.getInstance().remove("IS_ANONYMOUS_LOGIN");
		YYIMPreferenceConfig.getInstance().remove("IS_EVER_LOGIN_SUCCESS");
	}

	public String getAccount() {
		return YYIMPreferenceConfig.getInstance().getString("ACCOUNT", "");
	}

	public String getFullAccount() {
		String account = getAccount();
		String fullAccount = JUMPHelper.getFullId(account);
		return fullAccount;
	}

	public String getToken() {
		String token = null;
		try {
			YYIMPreferenceConfig.getInstance().getString("TOKEN", "");
			YYIMPreferenceConfig.getInstance().getString("EXPIRATION", "");
			// Non-empty token and expiration values from the provider overwrite the cache. Any
			// exception is logged and turns the result into null.
			token = YYIMProviderHandler.getInstance().getTokenProvider().getToken();
			if(!TextUtils.isEmpty(token)) {
				YYIMPreferenceConfig.getInstance().setString("TOKEN", token);
			}
			String expiration = YYIMProviderHandler.getInstance().getTokenProvider().getExpiration();
			if(!TextUtils.isEmpty(expiration)) {
				YYIMPreferenceConfig.getInstance().setString("EXPIRATION", expiration);
			}
		} catch (Exception e) {
			YYIMLogger.e(TAG, e);
			token = null;
		}
		
		return token;
	}
	
	public void getToken(boolean forceRefresh, YYIMCallBack callBack) {
		// 未强制刷新且缓存的 token 仍有效时直接返回缓存
		if (!forceRefresh && valiteToken()) {
			if(callBack != null) {
				String token = YYIMPreferenceConfig.getInstance().getString("TOKEN", "");
				callBack.onSuccess(token);
			}
		} else {
			// The private overload still tries the synchronous provider before the asynchronous
			// one.
			getToken(callBack);
		}
	}

	public String getUserId() {
		String userId = YYIMPreferenceConfig.getInstance().getString("USER_ID", "");
		// When no user id is stored, it falls back to the bare name of the connected user and
		// caches it. The result is lowercase, or "" when neither source has one.
		if(TextUtils.isEmpty(userId) && JUMPManager.getInstance().getConnection() != null) {
			userId = StringUtils.parseBareName(JUMPManager.getInstance().getConnection().getUser());
			setUserId(userId);
		}
		return TextUtils.isEmpty(userId) ? "" : userId.toLowerCase(Locale.getDefault());
	}
	
	public boolean isAnonymous() {
		return YYIMPreferenceConfig.getInstance().getBoolean("IS_ANONYMOUS_LOGIN", false);
	}

	/**
	 * The synchronized modifier only covers starting the thread. Overlapping logins are serialised
	 * by the synchronized syncLogin on the shared instance.
	 */
	synchronized void login(final String account, final boolean autoReconnection, final YYIMCallBack callBack) {
		YYIMLogger.d(TAG, "session manager login!" + Thread.currentThread().getId());
		new Thread() {
			@Override
			public void run() {
				setAnonymous(false);
				syncLogin(account, autoReconnection, callBack);
			}
		}.start();
	}

	synchronized void loginAnonymously(final boolean autoReconnection, final YYIMCallBack callBack) {
		YYIMLogger.d(TAG, "session manager login!" + Thread.currentThread().getId());
		new Thread() {
			@Override
			public void run() {
				setAnonymous(true);
				// Anonymous login uses an empty account. It gets the shortcut success only when
				// the stored account is also empty and the connection is authenticated.
				syncLogin("", autoReconnection, callBack);
			}
		}.start();
	}

	void logout() {
		new Thread() {
			@Override
			public void run() {
				// Stored keys are cleared first, then the connection is released, both off the
				// caller's thread.
				clearSession();
				JUMPManager.getInstance().release();
			}
		}.start();
	}

	void setAccount(String account) {
		YYIMPreferenceConfig.getInstance().setString("ACCOUNT", account.toLowerCase(Locale.getDefault()));
	}
	
	void setAnonymous(boolean anonymous) {
		YYIMPreferenceConfig.getInstance().setBoolean("IS_ANONYMOUS_LOGIN", anonymous);
	}

	public void setUserId(String userId) {
		// Null or empty ids are ignored, so this cannot erase a stored id; clearSession does that.
		if(!TextUtils.isEmpty(userId)) {
			YYIMPreferenceConfig.getInstance().setString("USER_ID", userId.toLowerCase(Locale.getDefault()));
		}
	}

}
