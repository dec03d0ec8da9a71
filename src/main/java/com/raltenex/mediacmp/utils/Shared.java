package com.raltenex.mediacmp.utils;

public class Shared {

	public static boolean isPowerOf2(int n) {
		return n > 0 && (n & (n - 1)) == 0;
	}

	/** The smallest power of two not below n (1 for n below 1). */
	public static int nextPowerOf2(int n) {
		int p = 1;
		while (p < n)
			p <<= 1;
		return p;
	}
}
