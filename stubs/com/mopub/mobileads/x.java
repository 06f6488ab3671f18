/*
 * Stand-in for the MoPub error code handed to a failed interstitial's listener:
 * the ad service can't be had here.
 */
package com.mopub.mobileads;

public enum x {
	NO_FILL
}
