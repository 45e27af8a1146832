package com.zaltatia.androidplugin;

import android.util.Log;

import com.zaltatia.gigyaprovider.GSNBuildConfig;

public final class LogHelpers {
	private static final String TAG = "ZaltatiaPlugin";

	/**
	 * Debug lines are written only while the app's manifest switches debug logging on.
	 */
	public static void logDebug(String message) {
		if (GSNBuildConfig.DEBUG) {
			Log.d(TAG, message);
		}
	}

	public static void logError(String message) {
		Log.e(TAG, message);
	}
}
