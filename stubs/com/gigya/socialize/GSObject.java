// Stand-in for the Gigya SDK's GSObject, which can't be had here: named values kept in a JSONObject.
package com.gigya.socialize;

import org.json.JSONException;
import org.json.JSONObject;

public class GSObject {
	private final JSONObject json;

	public GSObject() {
		json = new JSONObject();
	}

	public GSObject(String jsonText) {
		try {
			json = new JSONObject(jsonText);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getString(String key, String defaultValue) {
		return json.optString(key, defaultValue);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
