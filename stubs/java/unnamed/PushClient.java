// Stand-in for the Xiaomi MiPush SDK's MiPushClient.registerPush (renamed PushClient). Like the SDK it keeps the app id,
// app token and registration id in the "mipush" preferences (a new id is made once, on first registration) and hands the
// "register" result to the app's PushMessageReceiver by broadcast; the commands of PushHelper come back the same way.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Collections;
import java.util.UUID;

public final class PushClient {
	public static void registerPush(Context context, String appId, String appKey) {
		SharedPreferences sp = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
		String regId = sp.getString("regId", null);
		if (regId == null || !appId.equals(sp.getString("appId", null))) {
			regId = UUID.randomUUID().toString();
			sp.edit().putString("appId", appId).putString("appToken", appKey).putString("regId", regId).commit();
		}
		deliver(context, "register", regId);
	}

	static void deliver(Context context, String command, String argument) {
		PushManager.log(command + ": " + argument);
		CommandResult result = new CommandResult(command, Collections.singletonList(argument), 0L);
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
				.putExtra(PushMessageReceiver.KEY_MESSAGE, result));
	}
}
