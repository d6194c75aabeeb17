package com.google.ads;

/**
 * Stand-in for an AdMob ad request (the ad service is not rebuilt).
 */
public class AdRequest {
}
