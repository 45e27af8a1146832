package com.zaltatia.androidplugin;

import com.unity3d.player.UnityPlayer;

public final class UnityHelpers {
	/**
	 * Sends a message to the named Unity game object, which calls its method of that name.
	 */
	public static void sendMessage(String gameObject, String methodName, String message) {
		UnityPlayer.UnitySendMessage(gameObject, methodName, message);
	}
}
