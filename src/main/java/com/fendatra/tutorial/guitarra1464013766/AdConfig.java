/*
 * Holds the ad network ids and network choices the app starts with. load fills them from string
 * resources, and setNetworkId can replace single ids later. resolveNetwork uses the same
 * per-network id lists to decide whether a requested network can serve a given ad slot, and falls
 * back when it cannot. getNetworkIds rebuilds those lists on every call, so an id changed by
 * setNetworkId takes effect on the next resolveNetwork.
 */
package com.fendatra.tutorial.guitarra1464013766;

import android.content.Context;

/**
 * Ad settings, read from the string resources shipped with the app.
 */
public class AdConfig {
	public String admobBannerId;
	public String admobInterstitialId;
	public String admobExitId;
	public String mopubBannerId;
	public String mopubInterstitialId;
	public String mopubExitId;
	public String startAppId;
	public String startAppDevId;
	public String defaultNetwork;
	public String defaultContentNetwork;
	public String defaultExitNetwork;
	public String fallbackBannerNetwork;
	public int adsDelayMs;

	public void load(Context context) {
		admobBannerId = context.getString(R.string.admobBannerId);
		admobInterstitialId = context.getString(R.string.admobInterstitialId);
		admobExitId = context.getString(R.string.admobExitId);
		mopubBannerId = context.getString(R.string.mopubBannerId);
		mopubInterstitialId = context.getString(R.string.mopubInterstitialId);
		mopubExitId = context.getString(R.string.mopubExitId);
		startAppId = context.getString(R.string.startAppId);
		startAppDevId = context.getString(R.string.startAppDevId);
		defaultNetwork = context.getString(R.string.defaultNetwork);
		defaultContentNetwork = context.getString(R.string.defaultContentNetwork);
		defaultExitNetwork = context.getString(R.string.defaultExitNetwork);
		fallbackBannerNetwork = context.getString(R.string.fallbackBannerNetwork);
		// parseInt throws NumberFormatException if the resource is not a plain integer, so load
		// fails at this last step after every other field is already set.
		adsDelayMs = Integer.parseInt(context.getString(R.string.adsDelayMs));
	}

	/**
	 * The ids of a network, numbered as setNetworkId numbers them: AdMob and
	 * MoPub banner, interstitial, exit; StartApp app, developer.
	 */
	private String[] getNetworkIds(String network) {
		// Names match case-sensitively, and network must not be null because equals is called on
		// it. An unknown name gives null, which resolveNetwork treats as unusable.
		if (network.equals("admob")) {
			return new String[] { admobBannerId, admobInterstitialId, admobExitId };
		} else if (network.equals("mopub")) {
			return new String[] { mopubBannerId, mopubInterstitialId, mopubExitId };
		} else if (network.equals("startapp")) {
			return new String[] { startAppId, startAppDevId };
		}
		return null;
	}

	/**
	 * Returns network when the app knows it and has its id number index, else
	 * fallback.
	 */
	public String resolveNetwork(String network, int index, String fallback) {
		String[] ids = getNetworkIds(network);
		// Example: resolveNetwork("startapp", 2, "admob") finds the two-entry StartApp list, index
		// 2 is out of range, so "admob" is returned. A null or empty id also leads to the
		// fallback, and the fallback itself is never checked.
		if (ids != null && index >= 0 && index < ids.length
				&& ids[index] != null && ids[index].length() > 0) {
			return network;
		}
		return fallback;
	}

	/**
	 * Makes param the id number index of network, used by its next load.
	 */
	public void setNetworkId(String network, String param, int index) {
		// An unknown network, or an index past that network's ids, changes nothing and raises no
		// error.
		if (network.equals("admob")) {
			if (index == 0) {
				admobBannerId = param;
			} else if (index == 1) {
				admobInterstitialId = param;
			} else if (index == 2) {
				admobExitId = param;
			}
		} else if (network.equals("mopub")) {
			if (index == 0) {
				mopubBannerId = param;
			} else if (index == 1) {
				mopubInterstitialId = param;
			} else if (index == 2) {
				mopubExitId = param;
			}
		} else if (network.equals("startapp")) {
			if (index == 0) {
				startAppId = param;
			} else if (index == 1) {
				startAppDevId = param;
			}
		}
	}
}
