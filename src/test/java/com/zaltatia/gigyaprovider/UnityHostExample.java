package com.zaltatia.gigyaprovider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.GSAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part, with Robolectric as the Android host: the game's manifest flag comes from
 * -Ddev, the person's account at the provider from -Daccount.FIELD=VALUE, and the login from
 * -DapiKey, -Dprovider and -Dresponder. The replies print as Unity receives them.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		Bundle metaData = new Bundle();
		if (System.getProperty("dev") != null) {
			metaData.putBoolean("com.zaltatia.dev", Boolean.parseBoolean(System.getProperty("dev")));
		}
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
		GSNBuildConfig.setDebugFlag(activity);

		String provider = System.getProperty("provider");
		GSObject account = new GSObject();
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("account.")) {
				account.put(name.substring("account.".length()), System.getProperty(name));
				GSAPI.accounts.put(provider, account);
			}
		}

		GigyaLogin.gigyaLoginWithProvider(activity, System.getProperty("apiKey"), provider, System.getProperty("responder"));
		shadowOf(Looper.getMainLooper()).idle();
		GigyaLogin.gigyaLogoutWithProvider(activity);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Session held open after logout: " + !GSAPI.openSessions.isEmpty());
	}
}
