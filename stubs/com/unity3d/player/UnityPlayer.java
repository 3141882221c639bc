// Stand-in for Unity's UnityPlayer (the engine): prints each message sent.
package com.unity3d.player;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		System.out.println(gameObject + "." + methodName + "(" + message + ")");
	}
}
