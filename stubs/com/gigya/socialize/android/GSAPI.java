// Stand-in for the Gigya SDK's GSAPI and its sign-in service, which can't be had here. It plays the
// service and the person at the provider's login page: the person signs in where they hold an
// account, and closes the page where they hold none.
package com.gigya.socialize.android;

import android.content.Context;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.GSSession;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GSAPI {
	/** The accounts that the person holds, by provider name. */
	public static final Map<String, GSObject> accounts = new HashMap<>();
	/** The access tokens of the sessions that the service holds open. */
	public static final Set<String> openSessions = new HashSet<>();
	private static final SecureRandom random = new SecureRandom();

	private GSSession session;

	public GSAPI(String apiKey, Context context) {
	}

	public void login(GSObject params, GSResponseListener listener, Object context) {
		String provider = params.getString("provider", "");
		GSObject account = accounts.get(provider);
		GSResponse response;
		if (provider.isEmpty()) {
			response = new GSResponse(400002, "Missing required parameter: provider", new GSObject());
		} else if (account == null) {
			response = new GSResponse(200001, "Operation canceled by user", new GSObject());
		} else {
			GSObject data = new GSObject(account.toString());
			data.put("loginProvider", provider);
			session = new GSSession(newToken(), newToken(), System.currentTimeMillis() / 1000 + 3600);
			openSessions.add(session.getAccessToken());
			response = new GSResponse(0, "OK", data);
		}
		listener.onGSResponse("socialize.login", response, context);
	}

	public void logout() {
		if (session != null) {
			openSessions.remove(session.getAccessToken());
			session = null;
		}
	}

	public GSSession getSession() {
		return session;
	}

	private static String newToken() {
		return new BigInteger(160, random).toString(32);
	}
}
