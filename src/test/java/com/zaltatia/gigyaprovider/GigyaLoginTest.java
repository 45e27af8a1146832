/*
 * Drives GigyaLogin the way Unity would and checks the reply that reaches UnityPlayer.messages,
 * with GSAPI.accounts deciding each outcome. Both lists are static and shared by every test, so
 * setUp empties them and gives the person a single account. Each login goes through the login
 * helper, which runs the main looper and expects exactly one reply sent to LoginResponder.
 */
package com.zaltatia.gigyaprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.GSAPI;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Calls the plug-in as Unity does and reads what reaches the responder. */
@RunWith(RobolectricTestRunner.class)
public class GigyaLoginTest {
	// GigyaLogin keeps its first GSAPI, and so its first API key, for the whole run.
	private static final String API_KEY = "3_test";
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.messages.clear();
		GSAPI.accounts.clear();
		GSObject account = new GSObject();
		account.put("userName", "jdoe");
		account.put("email", "jdoe@example.com");
		// Only facebook holds an account, so any other provider name is answered as if the person
		// closed the login page.
		GSAPI.accounts.put("facebook", account);
	}

	private String[] login(String provider) {
		GigyaLogin.gigyaLoginWithProvider(activity, API_KEY, provider, "LoginResponder");
		// Runs any work queued on the main looper so the reply has reached UnityPlayer.messages
		// before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, UnityPlayer.messages.size());
		String[] message = UnityPlayer.messages.get(0);
		assertEquals("LoginResponder", message[0]);
		return message;
	}

	@Test
	public void loginWithHeldAccountSendsAccountAndSession() throws Exception {
		String[] message = login("facebook");
		assertEquals("OnProviderLoginResponseSuccess", message[1]);
		JSONObject data = new JSONObject(message[2]);
		assertEquals("jdoe", data.getString("username"));
		assertEquals("jdoe@example.com", data.getString("email"));
		// The account holds no firstName, so the reply carries an empty string for it.
		assertEquals("", data.getString("firstName"));
		assertEquals("facebook", data.getString("loginProvider"));
		// The token must match a session that GSAPI still holds open.
		assertTrue(GSAPI.openSessions.contains(data.getString("accessToken")));
		assertFalse(data.getString("secret").isEmpty());
		assertEquals(API_KEY, data.getString("gigyaAPIKey"));
	}

	@Test
	public void loginErrorsSendCancelledOrFailedWithResponseText() throws Exception {
		// Google holds no account, so GSAPI answers 200001 and the reply is Cancelled, while an
		// empty provider draws 400002 and the reply is Failed.
		String[] message = login("google");
		assertEquals("OnProviderLoginResponseCancelled", message[1]);
		assertEquals(200001, new JSONObject(message[2]).getInt("errorCode"));

		// Cleared because login expects exactly one message.
		UnityPlayer.messages.clear();
		message = login("");
		assertEquals("OnProviderLoginResponseFailed", message[1]);
		assertEquals(400002, new JSONObject(message[2]).getInt("errorCode"));
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		String accessToken = new JSONObject(login("facebook")[2]).getString("accessToken");
		GigyaLogin.gigyaLogoutWithProvider(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GSAPI.openSessions.contains(accessToken));
	}

	private void loginWithMetaData(Bundle metaData) {
		// setDebugFlag reads this manifest meta-data. ShadowLog is cleared afterwards so only this
		// login's lines are counted.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
		GSNBuildConfig.setDebugFlag(activity);
		ShadowLog.clear();
		login("facebook");
		// Cleared so the next call's one-message check still holds.
		UnityPlayer.messages.clear();
	}

	@Test
	public void manifestFlagSwitchesDebugLogging() {
		Bundle metaData = new Bundle();
		metaData.putBoolean("com.zaltatia.dev", true);
		loginWithMetaData(metaData);
		assertFalse(ShadowLog.getLogsForTag("ZaltatiaPlugin").isEmpty());

		loginWithMetaData(new Bundle());
		assertTrue(ShadowLog.getLogsForTag("ZaltatiaPlugin").isEmpty());

		// Even when DEBUG is forced on first, a missing meta-data bundle still leaves logging off.
		GSNBuildConfig.DEBUG = true;
		loginWithMetaData(null);
		assertTrue(ShadowLog.getLogsForTag("ZaltatiaPlugin").isEmpty());
	}
}
