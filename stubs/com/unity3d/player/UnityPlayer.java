// Stand-in for Unity's UnityPlayer: the engine can't be had here. It prints each message that the
// plug-in sends to a game object and keeps them, in order, for the example and the tests to read.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	/** Each message received: game object, method name, message. */
	public static final List<String[]> messages = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		System.out.println("Unity " + gameObject + "." + methodName + "(" + message + ")");
		messages.add(new String[] {gameObject, methodName, message});
	}
}
