package com.google.ads;

/**
 * Stand-in for the AdMob banner sizes (the ad service is not rebuilt).
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
