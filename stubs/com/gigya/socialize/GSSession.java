// Stand-in for the Gigya SDK's GSSession, which can't be had here.
package com.gigya.socialize;

public class GSSession {
	private final String accessToken;
	private final String secret;
	private final long expirationTime;

	public GSSession(String accessToken, String secret, long expirationTime) {
		this.accessToken = accessToken;
		this.secret = secret;
		this.expirationTime = expirationTime;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getSecret() {
		return secret;
	}

	public long getExpirationTime() {
		return expirationTime;
	}
}
