package com.raltenex.mediacmp.utils;

public class FloatUtils {

	/**
	 * Moves prev toward target by a share of the gap that grows with the elapsed time (10 per
	 * second, so 0.05 s closes half of it), and snaps to target once within 0.01.
	 */
	public static float animate(float prev, float target, float timeElapsed) {
		float next = prev + (target - prev) * Math.min(1f, timeElapsed * 10f);
		return Math.abs(target - next) < 0.01f ? target : next;
	}
}
