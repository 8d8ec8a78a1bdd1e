// Stand-in for the Xiaomi MiPush SDK's MiPushClient.setAlias / setUserAccount (renamed PushHelper): the push service
// confirms the alias or account with a "set-alias" / "set-account" command result to the app's PushMessageReceiver.
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class PushHelper {
	public static void setAlias(Context context, String alias, String category) {
		if (!TextUtils.isEmpty(alias))
			PushClient.deliver(context, "set-alias", alias);
	}

	public static void setUserAccount(Context context, String account, String category) {
		if (!TextUtils.isEmpty(account))
			PushClient.deliver(context, "set-account", account);
	}
}
