// Stand-in for the Gigya SDK's GSResponse, which can't be had here: an error code with the answer's
// fields, whose text is JSON.
package com.gigya.socialize;

public class GSResponse {
	private final int errorCode;
	private final GSObject data;

	public GSResponse(int errorCode, String errorMessage, GSObject data) {
		this.errorCode = errorCode;
		this.data = data;
		data.put("errorCode", errorCode);
		data.put("errorMessage", errorMessage);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getResponseText() {
		return data.toString();
	}

	public String getString(String key, String defaultValue) {
		return data.getString(key, defaultValue);
	}
}
