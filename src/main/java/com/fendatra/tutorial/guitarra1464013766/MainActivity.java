/*
 * Hosts a web app in a WebView and lets the page drive ads, sharing, rating, video playback and
 * settings through a JavaScript bridge registered as "Android". onCreate loads AdConfig first,
 * builds the start URL's query from locale, app version, OS release and ad targeting, then shows a
 * local loading page while the remote page loads. Three string fields record which network is
 * loaded for banners, normal interstitials and exit interstitials: loadAdNetwork preloads and sets
 * them, and showAd displays an ad and clears the record so the next request loads again. Counters
 * of back steps and finished videos fire content ads at a first threshold and then at a cadency.
 * Back presses fall through fullscreen video, web history, an exit ad, then a confirm dialog.
 */
package com.fendatra.tutorial.guitarra1464013766;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.a.a.a_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.x;
import com.mopub.mobileads.y;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements y.a, so the a, b, c and d overrides below receive callbacks from the y instances this
 * activity registers with a(this).
 */
@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends Activity implements  y.a {
	/**
	 * Full start URL with its query, built in onCreate; btnPictures later overwrites it with the
	 * pictures URL.
	 */
	String webUrl;
	/**
	 * Name of the banner network now shown; loadBannerNetwork skips a request for the same name,
	 * so it must be cleared before a banner can be rebuilt.
	 */
	public String bannerNetwork = "";
	/**
	 * Network last preloaded for normal ads; loadAdNetwork returns early while it matches, and
	 * showAd resets it to "" after showing.
	 */
	public String normalNetwork = "";
	/**
	 * Network last preloaded for the exit ad, with the same skip-and-clear rule as normalNetwork.
	 */
	public String exitNetwork = "";
	public String keywords = "";

	/**
	 * Set while an exit flow has started; it stops onBackPressed from starting a second one and is
	 * cleared by the confirm dialogs and by the a(y) callback.
	 */
	public boolean exitPending = false;
	/**
	 * Set when showAd found the normal y instance not ready; d(y) then shows it once g() returns
	 * true and clears the flag.
	 */
	public boolean interstitialPending = false;
	public boolean exitShown = false;
	public boolean exitFailed = false;
	/**
	 * Set by the failure callback a(y, x) for the normal instance; the next showAd for "mopub"
	 * then calls f() on it.
	 */
	public boolean interstitialFailed = false;

	MoPubHolder mopubHolder;
	StartAppHolder startAppHolder;

	// Flags passed when loading AdMob interstitials
	static boolean testAds = true;
	/**
	 * Passed by showAd as an argument when it reloads an AdController whose earlier load failed.
	 */
	static boolean exitAdsFlag = false;
	static boolean interstitialAdsFlag = true;
	static boolean bannerAdsFlag = false;

	boolean debugMode;
	y interstitialAd;
	y exitInterstitialAd;

	/**
	 * Network name queued to show after content finishes; it is consumed and reset to "" right
	 * after showAd runs.
	 */
	public String pendingContentAd = "";
	/**
	 * True only when the adsContentSet resource is "1"; all back and content counting below is
	 * skipped otherwise.
	 */
	private boolean adsContentSet = false;
	/**
	 * Videos finished since the last ad; showAd resets it to zero whenever it actually runs.
	 */
	private int contentCounter = 0;
	private int backCounter = 0;
	/**
	 * First-hit thresholds; each is set to 0 after it fires once, and since the counters are at
	 * least 1 when compared, a zeroed threshold never matches again.
	 */
	private int adsAfterContentFirst;
	private int adsAfterBackFirst;
	/**
	 * Cadencies: a value of N fires an ad whenever the counter is a multiple of N, and 0 turns
	 * cadency off.
	 */
	private int adsAfterContentCadency;
	private int adsAfterBackCadency;

	/**
	 * Cooldown gate: showAd sets it false for config.adsDelayMs after showing, and while false no
	 * ad is loaded or shown.
	 */
	private boolean adsReady = true;

	/**
	 * Built during field initialisation, before onCreate runs, using this activity as its context.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	private WebView mainWebView;
	private WebView loadingWebView;
	private VideoView videoView;
	private FrameLayout fullscreenLayout;
	private LinearLayout mainLayout;
	/**
	 * Callback handed over by onShowCustomView; it must be told once the fullscreen video view is
	 * removed.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	private View pendingView;
	private WebSettings webSettings;
	/**
	 * URL of a script appended to every valid page once it has finished; empty disables both the
	 * injection and the loading overlay.
	 */
	String postLoadScriptUrl = "";
	/**
	 * Tracks only which of showMenu or hideMenu btnSearch last asked the page to run, not the
	 * page's real menu state.
	 */
	boolean menuHidden = true;
	Context context;
	public AdController interstitialAdController;
	public AdController exitAdController;
	ProgressBar progressBar;
	ProgressBar horizontalProgressBar;
	private MoPubView mopubBanner;
	AdView adView;
	public String adTargeting = "";
	AdConfig config;

	/**
	 * Last valid URL whose load started while a post-load script was set.
	 */
	String currentPageUrl = "";

	/**
	 * Preloads an ad for the "exit" slot or for any other type value, which counts as the normal
	 * slot. It does nothing when that slot already records the same network, so repeated preloads
	 * are cheap until showAd clears the record. The admob and mopub branches need config to be
	 * loaded, because they read ad unit ids from it.
	 */
	public void loadAdNetwork(String network, String type) {
		if (type.equals("exit")) {
			if (exitNetwork.equals(network)) {
				return;
			}
		} else {
			if (normalNetwork.equals(network)) {
				return;
			}
		}
		// Placeholder name that matches no network and loads nothing.
		if (network.equals("just_a_dummy_network")) {
			// just a dummy for filtering
		} else if (network.equals("admob")) {
			if (type.equals("exit")) {
				// The exit controller is created once and reused; only its load call is repeated.
				if (exitAdController == null) {
					exitAdController = new AdController();
				}
				exitAdController.load(this, config.admobExitId,
						testAds, bannerAdsFlag);
				exitNetwork = "admob";
			} else {
				if (interstitialAdController == null) {
					interstitialAdController = new AdController();
				}
				interstitialAdController.load(this,
						config.admobInterstitialId, testAds, bannerAdsFlag);
				normalNetwork = "admob";
			}
		} else if (network.equals("startapp")) {
			// The StartAppHolder constructor initialises the SDK with ids from config, so it is
			// created lazily on first use.
			if (startAppHolder == null) {
				startAppHolder = new StartAppHolder();
			}
			if (type.equals("exit")) {
				exitNetwork = "startapp";
			} else {
				normalNetwork = "startapp";
			}
		} else if (network.equals("mopub")) {
			if (type.equals("exit")) {
				// The exit y instance is created once and then reused, with targeting and listener
				// set again on each preload.
				if (exitInterstitialAd == null) {
					exitInterstitialAd = new y(
							this, config.mopubExitId);
				}
				exitInterstitialAd.a(adTargeting);
				exitInterstitialAd.a(this);
				exitInterstitialAd.e();
				exitNetwork = "mopub";
			} else {
				// The normal y instance is replaced on every preload after n() is called on the
				// old one, so the callbacks, which compare by reference, only match the newest
				// instance.
				if (interstitialAd != null) {
					interstitialAd.n();
				}
				interstitialAd = new y(
						this, config.mopubInterstitialId);
				interstitialAd.a(adTargeting);
				interstitialAd.a(this);
				interstitialAd.e();
				normalNetwork = "mopub";
			}
		} else if (network.equals("leadbolt")) {
			normalNetwork = "leadbolt";
			if (type.equals("exit")) {
				exitNetwork = "leadbolt";
			} else {
				normalNetwork = "leadbolt";
			}
		}
	}

	/**
	 * Sets up config, layout and web views, then builds and loads the start URL. With no network
	 * it shows a message and returns early, leaving mainWebView, the progress bar and the chrome
	 * client unset.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Only the exact text "true", ignoring case, turns debug mode on.
		debugMode = getString(R.string.debug).equalsIgnoreCase("true");
		postLoadScriptUrl = getString(R.string.postLoadScript);

		// Load configuration
		config = new AdConfig();
		// Must run before anything that reads config, including the delayed default-ads task
		// scheduled below.
		config.load(MainActivity.this);

		// Initialize Holders
		mopubHolder = new MoPubHolder();

		// The layout is picked by its resource name at run time, so that layout must contain the
		// ids looked up later, such as fbwebView, mainView and progressBar12.
		String defaultLayout = getString(R.string.defaultLayout);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(getResources().getIdentifier(defaultLayout, "layout",
				getPackageName()));
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.ic_launcher);

		context = this;
		// check if internet is available
		try {

			// The later handlers check mainWebView for null, which covers this early-return path.
			if (!isNetworkAvailable()) {
				MessageDialog.show(context,
						"",
						getString(R.string.internetConnection));
				return;
			} else {
				// The resource holds seconds, so a value of 3 schedules the default banner and
				// exit ads after 3000 ms, and 0 loads the banner at once.
				loadDefaultAdsAfterDelay(Integer.valueOf(getString(R.string.secondsToLoadDefaultAds)) * 1000);
				// Loading the HTML page
				String domain = getString(R.string.domain);
				String subDir = getString(R.string.subDir);
				PackageInfo pInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				int version = pInfo.versionCode;
				String extrasUrl = getString(R.string.webExtrasUrl);
				String query;
				// Both branches build the same base URL and differ only in the language:
				// forceLanguage "es" with versionCode 12 gives "lang=es&v=12", otherwise the
				// device language is used.
				if (getString(R.string.forceLanguage).length() > 0) {
					webUrl = getString(R.string.webUrl,
							domain, subDir);
					query = "lang="
							+ getString(R.string.forceLanguage)
							+ "&v=" + version;
				} else {
					webUrl = getString(R.string.webUrl,
							domain, subDir);
					query = "lang="
							+ Locale.getDefault().getLanguage()
							+ "&v=" + version;
				}

				query += "&sdk=" + Build.VERSION.RELEASE;
				query += "&framework="
						+ getString(R.string.frameworkVersion);
				query += "&ytube=1";
				query += "&otube=1";
				// Targeting may already exist from a banner request, so it is only built when
				// still empty.
				if (adTargeting.length() == 0) {
					// This might not be built
					buildAdTargeting();
				}
				// Converts targeting into query pairs, for example
				// "wifi:yes,package:p,mcc:214,mnc:7" becomes "wifi=yes&package=p&mcc=214&mnc=7".
				query += "&"
						+ adTargeting.replace(",", "&").replace(":", "=");
				// Extra parameters from the resource go in front of the generated query.
				if (!extrasUrl.isEmpty()) {
					query = extrasUrl + "&" + query;
				}

				query += "&install=" + InstallTracker.getInstallId(this);
				// Joins with "?" when the base URL has no query yet, otherwise with "&", so any
				// parameters already in the resource URL are kept.
				if (!webUrl.contains("?")) {
					webUrl += "?";
					webUrl += query;
				} else {
					webUrl += "&" + query;
				}
				// The loading page is set up first so its view has content while the main page
				// loads.
				loadLoadingPage();
				loadMainUrl(webUrl);

				String userAgent = getString(R.string.defaultUserAgent);
				if (userAgent.length() > 0) {
					mainWebView.getSettings().setUserAgentString(userAgent);
				}

				// A configured default network is shown at start through showAd, which preloads it
				// first when needed.
				if (config.defaultNetwork != null) {
					if (config.defaultNetwork.length() > 0) {
						showAd(config.defaultNetwork, "normal");
					}

				}

			}
		} catch (Exception e) {
			// Catches every failure above, including a bad number in secondsToLoadDefaultAds or a
			// missing package entry, and stops setup here.
			String message = "Something failed. Please restart the application.";
			MessageDialog.show(context, "Ooops!", message);
			return;
		}
		// Initiate the HorizontalProgressBar
		horizontalProgressBar = findViewById(R.id.progressbar_Horizontal);
		// Handles fullscreen video and drives horizontalProgressBar, so it is installed only after
		// that bar has been looked up.
		mainWebView.setWebChromeClient(new VideoChromeClient());

		// Ads Content Configuration
		adsContentSet = getString(R.string.adsContentSet).equals(
				"1");
		if (adsContentSet) {
			// These parse outside the try block, so a non-numeric resource throws out of onCreate.
			adsAfterContentFirst = Integer.parseInt(getString(R.string.adsAftercontentFirst));
			adsAfterContentCadency = Integer.parseInt(getString(R.string.adsAftercontentCadency));
			adsAfterBackFirst = Integer.parseInt(getString(R.string.adsAfterbackFirst));
			adsAfterBackCadency = Integer.parseInt(getString(R.string.adsAfterbackCadency));
		}
		// Define the three accepted buttons in the AlertDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.myCustomMessage))
				.setIcon(R.drawable.ic_launcher)
				.setTitle(getString(R.string.voteTitleMessage))
				.setPositiveButton(
						getString(R.string.positiveButton), null)
				.setNegativeButton(
						getString(R.string.negativeButton), null)
				.setNeutralButton(
						getString(R.string.neutralButton), null);
		new com.a.a.a(this)
				.a(builder)
				.b(0L)
				.a(Integer.parseInt(getString(R.string.launchesToFirstAppRate)))
				.a();
	}

	/**
	 * Shows an ad of the given network for type "exit" or any other type, which counts as normal.
	 * It does nothing if config is null. While the cooldown runs, an exit request still gets the
	 * confirm dialog so the user can leave. Otherwise it preloads if the slot records another
	 * network, shows or queues the ad, resets both counters and starts the cooldown.
	 */
	public void showAd(String network, String type) {
		if (config != null) {
			if (!adsReady) {
				if (type.equals("exit")) {
					showExitConfirm();
				}
			}
			if (adsReady) {
				if (type.equals("exit")) {
					// Loads only when a different network is recorded; loadAdNetwork returns at
					// once for the same one.
					if (!exitNetwork.equals(network)) {
						loadAdNetwork(network, "exit");
					}
				} else {
					if (!normalNetwork.equals(network)) {
						loadAdNetwork(network, "normal");
					}
				}

				// Same placeholder name as in loadAdNetwork; it shows nothing and still resets the
				// counters and starts the cooldown below.
				if (network.equals("just_a_dummy_network")) {
					// just a dummy for filtering
				} else if (network.equals("admob")) {
					if (type.equals("exit")) {
						// exitAdController is never null here, because either loadAdNetwork just
						// created it or exitNetwork was already "admob", which is only recorded
						// after it is created.
						if (exitAdController.interstitial.isLoaded()) {
							exitAdController.interstitial.show();
						} else if (!exitAdController.loadFailed) {
							// Not loaded yet but still loading, so the controller is flagged to
							// show the ad once it has loaded.
							exitAdController.exitRequested = true;
						} else {
							exitAdController.load(this,
									config.admobExitId, exitAdsFlag,
									interstitialAdsFlag);
						}
						// Clearing the record makes the next exit request load a fresh ad instead
						// of reusing the one just shown.
						exitNetwork = "";
					} else {
						// Non-null for the same reason as the exit controller above.
						if (interstitialAdController.interstitial.isLoaded()) {
							interstitialAdController.interstitial.show();
						} else if (!interstitialAdController.loadFailed) {
							interstitialAdController.cacheOnly = false;
						} else {
							interstitialAdController.load(
									this, config.admobInterstitialId,
									exitAdsFlag, bannerAdsFlag);
						}
						normalNetwork = "";
					}
				} else if (network.equals("mopub")) {
					if (type.equals("exit")) {
						exitNetwork = "";
					} else {
						// Not ready: interstitialPending lets the d(y) callback show it later, and
						// after a recorded failure f() is called on the instance.
						if (interstitialAd.g()) {
							interstitialAd.i();
							interstitialPending = false;
							interstitialFailed = false;
						} else {
							interstitialPending = true;
							if (interstitialFailed) {
								interstitialAd.f();
							}
						}
						normalNetwork = "";
					}
				} else if (network.equals("startapp")) {
					// Shows the current ad, then loads the next one straight away for the
					// following request.
					startAppAd.showAd();
					startAppAd.loadAd();
					if (type.equals("exit")) {
						this.showExitConfirm();
					}
				} else if (network.equals("leadbolt")) {
					// not supported
				} else {
					// An unknown or empty exit network falls back to the plain confirm dialog so
					// that back can still close the app.
					if (type.equals("exit")) {
						showExitConfirm();
					}
				}

				// Both counters restart after any shown ad, so a cadency counts steps since the
				// last ad and not since launch.
				contentCounter = 0;
				backCounter = 0;
				int delay = config.adsDelayMs;
				// With adsDelayMs set to 30000, no ad can show for 30 seconds; the handler runs on
				// the UI thread's looper.
				if (delay > 0) {
					adsReady = false;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							adsReady = true;
						}
					}, delay);
				}

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	/**
	 * An empty name is ignored; otherwise the stored default becomes config.resolveNetwork's
	 * result, with the old default passed in.
	 */
	public void setDefaultExitNetwork(String network) {
		if (config != null && network.length() != 0) {
			// A new network is being set
			String defaultNetwork = config.defaultExitNetwork;
			config.defaultExitNetwork = config.resolveNetwork(network,
					1, defaultNetwork);
		}
	}

	/**
	 * An empty name stands for the current default content network, which is then passed back into
	 * resolveNetwork; unlike setDefaultExitNetwork, config is not checked for null here.
	 */
	public void setCloseContentAd(String network) {
		if (network.length() == 0) {
			network = config.defaultContentNetwork;
		}
		String defaultNetwork = config.defaultContentNetwork;
		config.defaultContentNetwork = config.resolveNetwork(network,
				1, defaultNetwork);
	}

	/**
	 * Handles a back press while the given exit network is set.
	 * 
	 * @param network
	 */
	public void onExitNetwork(String network) {
		// onBackPressed only calls this for "mobilecore" or "leadbolt", having set exitPending
		// first; any other name does nothing.
		if (network.equals("mobilecore")) {
			showExitConfirm();
		} else if (network.equals("leadbolt")) {
			finish();
		}
	}

	/**
	 * Switches the banner to the named network, or hides it for "none". An empty name with no
	 * banner shown loads config.fallbackBannerNetwork instead; because that fallback is checked to
	 * be non-empty, the recursion goes at most one level.
	 */
	public void loadBannerNetwork(String network) {
		if (config != null) {
			if (network.length() == 0 && bannerNetwork.length() == 0
					&& config.fallbackBannerNetwork.length() > 0) {
				// Use default fallback in case none are set
				loadBannerNetwork(config.fallbackBannerNetwork);
				return;
			}
			if (network.equals("none")) {
				hideBannerNetwork(bannerNetwork);
			} else if (network.equals("just_a_dummy_network")) {
				// just a dummy for filtering
			} else if (network.equals("admob")) {
				// Rebuilds only on a change of network: the old banner is hidden first and a new
				// AdView is appended to mainView.
				if (!bannerNetwork.equals("admob")) {
					hideBannerNetwork(bannerNetwork);
					bannerNetwork = network;
					adView = new AdView(this);
					adView.setAdSize(AdSize.BANNER);
					adView.setAdUnitId(config.admobBannerId);
					LinearLayout mainLayout = findViewById(R.id.mainView);
					mainLayout.addView(adView);
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				}

			} else if (network.equals("mopub")) {
				if (!bannerNetwork.equals("mopub")) {
					hideBannerNetwork(bannerNetwork);

					// The mopub banner gets the keyword string, so targeting must exist before it
					// is set.
					if (adTargeting.length() == 0) {
						buildAdTargeting();
					}
					// mopubHolder inflates and adds the banner layout once; later switches reuse
					// the view found by its adview id.
					if (!mopubHolder.mopubAdded) {
						mopubHolder.showMoPubBanner();
					}
					bannerNetwork = network;

					mopubBanner = findViewById(R.id.adview);
					mopubBanner.setVisibility(View.VISIBLE);
					mopubBanner.setKeywords(adTargeting);
					mopubBanner.setAdUnitId(config.mopubBannerId);
					mopubBanner.b();
				}
			} else if (network.equals("startapp")) {
				// Unlike the other branches this runs even when startapp is already current; the
				// banner view is created once and then only shown again.
				hideBannerNetwork(bannerNetwork);
				bannerNetwork = network;
				if (startAppHolder == null) {
					startAppHolder = new StartAppHolder();
				}
				if (!startAppHolder.bannerLoaded) {
					startAppHolder.showBanner(this);
				}
				startAppHolder.banner.setVisibility(View.VISIBLE);
			} else if (network.equals("leadbolt")) {
				if (!bannerNetwork.equals("leadolt")) {
				}
			}
		}
	}

	/**
	 * Hides the banner of the named network; an empty name does nothing. An admob banner is
	 * destroyed, so it has to be rebuilt to show again, while the mopub and startapp views are
	 * kept and only hidden.
	 */
	public void hideBannerNetwork(String network) {
		if (network.length() == 0) {

		} else if (network.equals("admob")) {
			adView.setEnabled(false);
			adView.setVisibility(View.GONE);
			adView.destroy();
		} else if (network.equals("mopub")) {
			// Looked up again because the field may not be set yet, for example when the inflated
			// banner came from mopubHolder.
			mopubBanner = findViewById(R.id.adview);
			mopubBanner.setVisibility(View.GONE);
			mopubBanner.c();
		} else if (network.equals("startapp")) {
			if (startAppHolder != null) {
				startAppHolder.banner.setVisibility(View.GONE);
			}
			this.pendingView = null;
		}
	}

	/**
	 * Clears exitPending when called for any instance, so a later back press can start the exit
	 * flow again.
	 */
	@Override
	public void a(y interstitial) {
		if (exitPending) {
			exitPending = false;
		}
	}

	/**
	 * Failure callback, matched by reference: it offers the exit dialog if an exit is waiting and
	 * flags which instance failed, which showAd uses to call f() on the next request.
	 */
	@Override
	public void a(y interstitial, x arg1) {
		if (exitPending) {
			showExitConfirm();
		}
		if (interstitial == interstitialAd) {
			Log.d("myApp", "LISTENED: Interstitial Ad Failed to fetch ad or timeout.");
			interstitialFailed = true;
		}
		if (interstitial == exitInterstitialAd) {
			Log.d("myApp", "LISTENED: Exit Ad Failed to fetch ad or timeout.");
			exitFailed = true;
		}
	}

	@Override
	public void b(y interstitial) {

	}

	/**
	 * Offers the confirm dialog if an exit is waiting on this callback.
	 */
	@Override
	public void c(y interstitial) {
		if (exitPending) {
			showExitConfirm();
		}

	}

	/**
	 * Loads the default banner and exit networks after the given delay in
	 * milliseconds
	 */
	public void loadDefaultAdsAfterDelay(int delayMs) {
		int delay = delayMs;
		if (delayMs == 0) {
			loadBannerNetwork("");
			delay = 5000;
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// delayMs is captured by the runnable; when it was 0 the banner was already loaded
				// above, so it is not requested twice.
				if (config != null && delayMs != 0) {
					loadBannerNetwork("");
				}
				// If defaultExitNetwork is empty, loadAdNetwork returns at once because
				// exitNetwork is also empty.
				if (exitNetwork.length() == 0) {
					loadAdNetwork(config.defaultExitNetwork, "exit");
				}
			}
		}, delay);

	}

	/**
	 * Rebuilds adTargeting as comma-separated key:value pairs for wifi state, package name,
	 * operator codes when known, and then the raw keywords.
	 */
	public void buildAdTargeting() {

		adTargeting = "";

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tm.getNetworkOperator();

		ConnectivityManager conMan = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conMan
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (wifi.isConnected()) {
			adTargeting += "wifi:yes";
		} else {
			adTargeting += "wifi:no";
		}

		// Add the package name by default
		adTargeting += ",package:" + getApplicationContext().getPackageName();
		// Put the network operator if available
		if (networkOperator != null) {
			// The operator string is MCC then MNC digits: "21407" gives mcc 214 and mnc 7, since
			// parseInt drops the leading zero, and a three-digit string gives mnc 999; a
			// non-numeric value throws here.
			if (networkOperator.length() > 2) {
				int mcc = Integer.parseInt(networkOperator.substring(0, 3));
				int mnc = 999;
				if (networkOperator.length() > 3) {
					mnc = Integer.parseInt(networkOperator.substring(3));
				}
				adTargeting += ",mcc:" + mcc + ",mnc:" + mnc;
			}
		}

		// Keywords are appended with no separator, so they must start with their own comma, for
		// example ",genre:rock", to keep the key:value list well formed.
		if (keywords.length() > 0) {
			adTargeting += keywords;
		}

	}

	/**
	 * Called by the bridge without runOnUiThread, so it runs on the thread the WebView uses for
	 * JavaScript calls.
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
		buildAdTargeting();
	}

	/**
	 * Releases every ad object that was created; each is checked for null because which ones exist
	 * depends on the networks used.
	 */
	@Override
	protected void onDestroy() {

		Log.d("App", "OnDestroy Method.");
		if (mopubBanner != null) {
			mopubBanner.c();
		}
		if (interstitialAd != null) {
			interstitialAd.n();
		}
		if (exitInterstitialAd != null) {
			exitInterstitialAd.n();
		}
		if (exitAdController != null) {
			exitAdController.destroy();
		}
		if (interstitialAdController != null) {
			interstitialAdController.destroy();
		}
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * A back key with web history goes back in the page, counting steps for content ads. With a
	 * first threshold of 2 and a cadency of 3, step 2 shows an ad and resets the counter, later
	 * steps count 1, 2 (preload) and 3 (show). While the cooldown blocks showAd the counter is not
	 * reset and keeps growing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mainWebView != null && mainWebView.canGoBack()) {
			if (adsContentSet) {
				backCounter++;
				if (adsAfterBackCadency != 0
						&& backCounter % adsAfterBackCadency == 0) {
					pendingContentAd = config.defaultContentNetwork;
					showAd(pendingContentAd, "normal");
					adsAfterBackFirst = 0;
				} else if (adsAfterBackFirst == backCounter) {
					pendingContentAd = config.defaultContentNetwork;
					showAd(pendingContentAd, "normal");
					adsAfterBackFirst = 0;
				} else {
					// Preload one step before the next cadency hit
					if (adsAfterBackCadency != 0
							&& backCounter % adsAfterBackCadency == adsAfterBackCadency - 1) {
						loadAdNetwork(config.defaultContentNetwork, "normal");
					}
				}
			}

			// Returning true without calling super keeps the default back handling, and so
			// onBackPressed, from running for this press.
			mainWebView.goBack();
			return true;
		} else {
			// Other keys, or back with no history, call f() on the mopub banner when it is current
			// and then fall through to the default handling.
			if (bannerNetwork.equals("mopub")) {
				mopubBanner.f();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Order matters: fullscreen video closes first, then web history, then the exit ad flow, and
	 * only then the plain confirm dialog.
	 */
	@Override
	public void onBackPressed() {

		if (fullscreenLayout != null) {
			// Kill the video view and restore the main layout
			if (videoView == null) {
				fullscreenLayout = null;
			} else {
				videoView.stopPlayback();
				fullscreenLayout.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
				fullscreenLayout.removeView(videoView);
				videoView = null;
				fullscreenLayout.setVisibility(View.GONE);
				// The WebView must be told the custom view is gone before the main layout is put
				// back as content.
				customViewCallback.onCustomViewHidden();
				setContentView(mainLayout);
				mainLayout.setVisibility(View.VISIBLE);
				fullscreenLayout = null;
				// Closing a video counts as finished content, using the same first-hit and cadency
				// rule as playYoutubeVideo.
				if (adsContentSet) {
					contentCounter++;
					if (adsAfterContentCadency != 0
							&& contentCounter % adsAfterContentCadency == 0) {
						pendingContentAd = config.defaultContentNetwork;
					} else if (adsAfterContentFirst == contentCounter) {
						pendingContentAd = config.defaultContentNetwork;
						adsAfterContentFirst = 0;
					}
				}
				if (pendingContentAd.length() > 0) {
					showAd(pendingContentAd, "normal");
					pendingContentAd = "";
				}
			}
		} else if (mainWebView != null && mainWebView.canGoBack()) {
			mainWebView.goBack();
		} else if (config.defaultExitNetwork.length() > 0 && adsReady) {
			if (config.defaultExitNetwork.equals("mobilecore")
					|| config.defaultExitNetwork.equals("leadbolt")) {
				// These names are handled by onExitNetwork, and exitPending stops a second press
				// from starting them twice.
				if (!exitPending) {
					exitPending = true;
					onExitNetwork(config.defaultExitNetwork);
				}
			} else {
				// A second press while a "leadbolthtml" exit is waiting shows the dialog that has
				// an extra Back option.
				if (exitPending && config.defaultExitNetwork.equals("leadbolthtml")) {
					showBackExitDialog();
				} else {
					if (!exitPending) {
						exitPending = true;
						if (config.defaultExitNetwork.equals("admob")) {
							// A loaded admob exit ad is shown at once and its controller is
							// flagged as an exit request; anything else goes through showAd, which
							// may only preload.
							if (exitAdController != null && exitAdController.interstitial != null
									&& exitAdController.interstitial.isLoaded()) {
								exitAdController.exitRequested = true;
								exitAdController.interstitial.show();
							} else {
								showAd(config.defaultExitNetwork, "exit");
							}
						} else {
							// Shown directly when g() returns true on an existing instance;
							// otherwise showAd handles it.
							if (exitInterstitialAd != null
									&& exitInterstitialAd.g()) {
								exitInterstitialAd.i();
							} else {
								showAd(config.defaultExitNetwork, "exit");
							}
						}
						// Clearing the default means the next back press skips the exit ad and
						// gets the confirm dialog, unless the page sets a new exit network.
						config.defaultExitNetwork = "";
					}
				}
			}
		} else {
			AlertDialog.Builder prompt = new AlertDialog.Builder(this);
			prompt.setIcon(android.R.drawable.ic_dialog_alert);
			prompt.setTitle(getString(R.string.closingActivity));
			prompt.setMessage(getString(R.string.areYouSure));
			prompt.setPositiveButton(
					getString(R.string.yesButtonText),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							((Activity) context).finish();
						}
					})

					.setNegativeButton(
							getString(R.string.noButtonText), null).show();
		}

	}

	/**
	 * Clears exitPending first, so that closing the dialog with No lets a later back press start
	 * the exit flow again.
	 */
	public void showExitConfirm() {
		exitPending = false;
		AlertDialog.Builder prompt = new AlertDialog.Builder(this);
		prompt.setIcon(android.R.drawable.ic_dialog_alert);
		prompt.setTitle(getString(R.string.closingActivity));
		prompt.setMessage(getString(R.string.areYouSure));
		prompt.setPositiveButton(getString(R.string.yesButtonText),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((Activity) context).finish();
					}
				})

				.setNegativeButton(getString(R.string.noButtonText),
						null).show();
	}

	public void justExit(View view) {
		finish();
	}

	/**
	 * Exit dialog with a third button that returns to the app: it hides the exit frame, shows the
	 * main frame and rebuilds the banner.
	 */
	public void showBackExitDialog() {
		exitPending = false;
		AlertDialog.Builder prompt = new AlertDialog.Builder(this);
		prompt.setIcon(android.R.drawable.ic_dialog_alert);
		prompt.setTitle(getString(R.string.closingActivity));
		prompt.setMessage(getString(R.string.areYouSure));
		prompt.setPositiveButton(getString(R.string.yesButtonText),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((Activity) context).finish();
					}
				})
				.setNeutralButton(getString(R.string.noButtonText), null)
				.setNegativeButton("Back",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								exitPending = false;
								FrameLayout mainFrameLayout = findViewById(R.id.frameLayoutExit);
								FrameLayout frameLayout = findViewById(R.id.frameLayout1);
								mainFrameLayout.setVisibility(View.GONE);

								// Clearing bannerNetwork before loading bn defeats the
								// same-network check so the banner is rebuilt; an empty bn falls
								// back to the configured fallback banner.
								String bn = bannerNetwork;
								hideBannerNetwork(bn);
								bannerNetwork = "";
								loadBannerNetwork(bn);

								frameLayout.setVisibility(View.VISIBLE);
							}
						}).show();
	}

	/**
	 * Tries the listed clock activities in order and launches the first one that getActivityInfo
	 * finds; if none is installed nothing happens. The first column is only a label for the log.
	 */
	private void openAlarmClock() {
		boolean isOpen = false;

		PackageManager pm = getPackageManager();

		Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		String[][] packages = {
				{ "HTC", "com.htc.android.worldclock",
						"com.htc.android.worldclock.WorldClockTabControl" },
				{ "Standard", "com.android.deskclock",
						"com.android.deskclock.AlarmClock" },
				{ "Froyo", "com.google.android.deskclock",
						"com.android.deskclock.DeskClock" },
				{ "Motorola", "com.motorola.blur.alarmclock",
						"com.motorola.blur.alarmclock.AlarmClock" },
				{ "Sony Ericsson", "com.sonyericsson.alarm",
						"com.sonyericsson.alarm.Alarm" },
				{ "Samsung", "com.sec.android.app.clockpackage",
						"com.sec.android.app.clockpackage.ClockPackage" } };

		for (int i2 = 0; i2 < packages.length; i2++) {
			String packageName = packages[i2][1];
			String className = packages[i2][2];
			try {
				ComponentName cn = new ComponentName(packageName, className);
				pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
				i.setComponent(cn);
				isOpen = true;
				break;
			} catch (PackageManager.NameNotFoundException e) {
				Log.d("AlarmClock", "Alarm clock " + packages[i2][0] + " not found");
			}
		}
		if (isOpen) {
			// The activity is started with a new task flag, as a separate task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
	}

	/**
	 * Client for the main page that keeps in-app links inside the WebView and covers pages with
	 * the loading overlay while the post-load script runs. A new instance is created by every
	 * loadMainUrl call, so its handler and runnable belong to one load sequence.
	 */
	private class PageWebClient extends WebViewClient {
		Runnable hideLoadingRunnable = null;
		Handler handler = null;
		/**
		 * Read when the client is built; a non-numeric resource throws from loadMainUrl.
		 */
		int secondsBeforeResult = Integer
				.valueOf(getString(R.string.secondsBeforeShowResult));

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true always means the WebView does not load the URL itself; in-app hosts
			// are loaded explicitly and others go to an external app, with a missing app only
			// logged.
			if (isAppUrl(url)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Log.d("myApp", "No activity found for " + url);
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(final WebView view, final String url,
				Bitmap favicon) {
			if (postLoadScriptUrl.length() > 0 && URLUtil.isValidUrl(url)) {
				// Cancels the hide scheduled by the previous page so the overlay is not removed
				// early for the new one.
				if (hideLoadingRunnable != null && handler != null) {
					handler.removeCallbacks(hideLoadingRunnable);
				}
				// With 0 seconds the overlay is never shown, and the hide posted on finish runs at
				// once.
				if (secondsBeforeResult > 0) {
					showLoadingView();
				}
				currentPageUrl = url;
			}
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
			if (postLoadScriptUrl.length() > 0 && URLUtil.isValidUrl(url)) {
				// Appends a script element for postLoadScriptUrl; the URL is placed inside single
				// quotes, so it must not contain one.
				view.loadUrl("javascript:var s = document.createElement('script');"
						+ "s.src = '"
						+ postLoadScriptUrl
						+ "';"
						+ "s.async = false;"
						+ "document.documentElement.appendChild (s);");
				handler = new Handler();
				hideLoadingRunnable = new Runnable() {

					@Override
					public void run() {
						hideLoadingView(url);

					}
				};
				// The overlay stays for the configured time after the page finishes, for example 4
				// gives 4000 ms.
				handler.postDelayed(hideLoadingRunnable, secondsBeforeResult * 1000);

			}
			// Runs for every finished page, including the asset error page.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error replaces the page with the bundled missing.html asset.
			view.loadUrl("file:///android_asset/missing.html");
		}
	}

	/**
	 * Keeps every navigation of the loading page inside its own WebView.
	 */
	private class LoadingWebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
		}

	}

	/**
	 * True when the URL's host equals the app host from the webUrl resource or is a subdomain of
	 * it, ignoring case: with app host "a.b", "x.a.b" matches but "xa.b" does not, thanks to the
	 * leading dot. A null URL or missing host gives false.
	 */
	private boolean isAppUrl(String url) {
		String appHost = Uri.parse(getString(R.string.webUrl,
				getString(R.string.domain),
				getString(R.string.subDir))).getHost();
		String host = url == null ? null : Uri.parse(url).getHost();
		if (appHost == null || host == null) {
			return false;
		}
		appHost = appHost.toLowerCase(Locale.US);
		host = host.toLowerCase(Locale.US);
		return host.equals(appHost) || host.endsWith("." + appHost);
	}

	/**
	 * Looks up the main views again and reapplies settings, the "Android" bridge and a fresh
	 * PageWebClient on each call, so every button that loads a URL resets the client state.
	 */
	private void loadMainUrl(String urlAddress) {
		progressBar = findViewById(R.id.progressBar12);
		progressBar.setVisibility(View.VISIBLE);
		mainWebView = findViewById(R.id.fbwebView);
		mainWebView.setBackgroundColor(Color.TRANSPARENT);
		// JavaScript is needed for the bridge, the injected post-load script and the menu calls in
		// btnSearch.
		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.addJavascriptInterface(new JsBridge(this), "Android");
		mainWebView.getSettings().setDomStorageEnabled(true);
		mainWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webSettings = mainWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setBuiltInZoomControls(true);
		mainWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mainWebView.loadUrl(urlAddress);
		mainWebView.setWebViewClient(new PageWebClient());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadLoadingPage() {
		loadingWebView = findViewById(R.id.loadingWebview);
		loadingWebView.getSettings().setJavaScriptEnabled(true);
		webSettings = loadingWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setBuiltInZoomControls(true);
		loadingWebView.loadUrl("file:///android_asset/loading.html");
		loadingWebView.setWebViewClient(new LoadingWebClient());
	}

	/**
	 * Swaps visibility between the two frames; showLoadingView does the reverse.
	 */
	private void hideLoadingView(String url) {
		FrameLayout mainFrameLayout = findViewById(R.id.frameLayoutLoading);
		FrameLayout frameLayout = findViewById(R.id.frameLayout1);
		frameLayout.setVisibility(View.VISIBLE);
		mainFrameLayout.setVisibility(View.GONE);
	}

	private void showLoadingView() {
		FrameLayout mainFrameLayout = findViewById(R.id.frameLayoutLoading);
		FrameLayout frameLayout = findViewById(R.id.frameLayout1);
		frameLayout.setVisibility(View.GONE);
		mainFrameLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Any failure, such as mainWebView still being null after the no-network path, is ignored.
	 */
	public void btnSearch(View v) {
		try {

			if (menuHidden) {
				mainWebView.loadUrl("javascript:(showMenu())");
				menuHidden = false;
			} else {
				mainWebView.loadUrl("javascript:(hideMenu())");
				menuHidden = true;
			}

		} catch (Exception e) {

		}
	}

	public void btnRating(View v) {
		try {// Calling the showVoteDialog method
			showVoteDialog(null, null);
		} catch (Exception e) {

		}
	}

	public void rateWithMessage(View v, String strData) {
		try {// Calling the showVoteDialog method
			showVoteDialog(null, strData);
		} catch (Exception e) {

		}
	}

	/**
	 * Rating dialog that cannot be dismissed by touching outside; msg falls back to the voteMsg
	 * resource when null.
	 */
	protected void showVoteDialog(String name, String msg) {
		if (msg == null) {
			msg = getString(R.string.voteMsg);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setTitle(R.string.voteTitleMessage)
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton(getString(R.string.voteUs),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								// With a store app installed the market intent is opened and the
								// method returns; otherwise the dialog is cancelled and the web
								// store URL below is opened.
								if (!isMarketInstalled(context)) {
									// Not install
									dialog.cancel();
								} else {
									try {
										String strPackage = getPackageName();

										Intent intent = new Intent(Intent.ACTION_VIEW, Uri
												.parse("market://details?id="
														+ strPackage));
										intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
												| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
										startActivity(intent);
									} finally {
										dialog.cancel();
									}
									return;
								}

								Intent intent = new Intent(Intent.ACTION_VIEW, Uri
										.parse(getString(R.string.urlGooglePlay)
												+ getString(R.string.nomPaquet)));
								startActivity(intent);
								dialog.cancel();

							}
						})
				.setNegativeButton(getString(R.string.laterMsg),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Later clears exitPending in case the rating dialog was opened
								// during an exit flow.
								exitPending = false;

								dialog.cancel();
							}
						});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * True only when the "com.android.vending" package exists and its label is not "Market"; a
	 * missing package gives false.
	 */
	public static boolean isMarketInstalled(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		boolean marketInstalled = false;
		try {
			String appName = "";

			PackageInfo pi = packageManager.getPackageInfo("com.android.vending",
					PackageManager.GET_ACTIVITIES);
			appName = (String) pi.applicationInfo.loadLabel(packageManager);
			if (appName != null && !appName.equals("Market")) {
				marketInstalled = true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			marketInstalled = false;
		}

		return marketInstalled;
	}

	/**
	 * Builds one text share intent per app that handles text/plain and lets the user pick one.
	 * Data in the form "Hello##data##Title" shares "Title - Hello "; plain data is prefixed with
	 * the app name, and empty data shares the app name with the store details.
	 */
	public void shareContent(View v, String strData) {

		String packageName;
		List<Intent> targetShareIntents = new ArrayList<Intent>();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		String shareText;
		if (strData.length() == 0) {
			shareText = getString(R.string.app_name) + " - "
					+ getString(R.string.eMailDetails) + getString(R.string.nomPaquet) + " ";
		} else {
			if (strData.contains("##data##")) {
				String[] separated = strData.split("##data##");
				strData = separated[0];
				shareText = separated[1] + " - " + strData + " ";
			} else {
				shareText = getString(R.string.app_name) + " - " + strData + " ";
			}
		}

		List<ResolveInfo> resInfos = v.getContext().getPackageManager()
				.queryIntentActivities(shareIntent, 0);
		for (ResolveInfo resInfo : resInfos) {
			packageName = resInfo.activityInfo.packageName;

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			// Packages whose name contains "facebook" get only the store link or the plain data,
			// without the prefixed text.
			if (packageName.contains("facebook")) {
				if (strData.length() == 0) {
					intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.urlGooglePlay)
							+ getString(R.string.nomPaquet));
				} else {
					intent.putExtra(Intent.EXTRA_TEXT, strData);
				}

			} else {
				intent.putExtra(Intent.EXTRA_TEXT, shareText);
			}

			intent.setPackage(packageName);
			targetShareIntents.add(intent);
		}

		// The first tailored intent becomes the chooser's main target and the rest are passed as
		// extra initial intents, so every app gets its own text.
		Intent chooserIntent = Intent.createChooser(
				targetShareIntents.remove(0),
				getString(R.string.shareBy));
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				targetShareIntents.toArray(new Parcelable[] {}));
		this.startActivity(chooserIntent);
	}

	public void btnShare(View v) {
		shareContent(v, "");

	}

	/**
	 * Reloads the base URL without the query that onCreate appended.
	 */
	public void btnHome(View v) {
		try {
			String domain = getString(R.string.domain);
			String subDir = getString(R.string.subDir);
			// Start loading animation
			progressBar = findViewById(R.id.progressBar12);
			loadMainUrl(getString(R.string.webUrl, domain, subDir));

		} catch (Exception e) {

		}
	}

	/**
	 * Opens the pictures URL outside the app; if that throws, for example because no app handles
	 * it, the same URL loads in the main WebView.
	 */
	public void btnPictures(View v) {
		try {
			String domain = getString(R.string.domain);
			String subDir = getString(R.string.subDir);
			if (getString(R.string.forceLanguage).length() > 0) {
				webUrl = getString(R.string.urlSend, domain, subDir) + "&lang="
						+ getString(R.string.forceLanguage);
			} else {
				webUrl = getString(R.string.urlSend, domain, subDir) + "&lang="
						+ Locale.getDefault().getLanguage();
			}
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));

		} catch (Exception e) {
			loadMainUrl(webUrl);
		}
	}

	public void btnEmailSuggest(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		intent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.eMailSubject));
		intent.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.eMailDetails)
						+ getString(R.string.nomPaquet));

		intent.setType("message/rfc822");
		startActivity(Intent.createChooser(intent,
				getString(R.string.emailClient)));
	}

	/**
	 * A missing email app shows a toast with the emailClient text instead of crashing.
	 */
	public void btnEmail(View v) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { getString(R.string.companyEmail) });
		i.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.eMailSubject));
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.bodyEmail));
		try {
			startActivity(Intent.createChooser(i,
					getString(R.string.sendEmail)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, getString(R.string.emailClient),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Restarts the activity by finishing it and starting its own intent again, which rebuilds all
	 * state from onCreate.
	 */
	public void btnBack(View v) {
		MainActivity.this.finish();
		startActivity(getIntent());
	}

	public void btnPrint(View v) {
		try {
			String domain = getString(R.string.domain);
			String subDir = getString(R.string.subDir);
			// Start loading animation
			progressBar = findViewById(R.id.progressBar12);
			loadMainUrl(getString(R.string.urlPrinter, domain, subDir));

		} catch (Exception e) {

		}
	}

	public void btnOptions(View v) {
		try {
			String domain = getString(R.string.domain);
			String subDir = getString(R.string.subDir);
			loadMainUrl(getString(R.string.urlOptions, domain, subDir));

		} catch (Exception e) {

		}
	}

	/**
	 * A connection that is still being set up also counts as available.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Holder for MoPub Banner
	 * 
	 */

	private class MoPubHolder {
		public boolean mopubAdded = false;

		/**
		 * Inflates the banner layout and appends it to mainView once; mopubAdded stops a second
		 * copy from being added.
		 */
		void showMoPubBanner() {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			MoPubView mopubBanner = (MoPubView) inflater.inflate(
					R.layout.mopub, null);

			LinearLayout mainLayout = findViewById(R.id.mainView);
			mainLayout.addView(mopubBanner);
			mopubAdded = true;
			if (adTargeting.length() == 0) {
				buildAdTargeting();
			}
		}
	}

	/**
	 * Holder for StartApp Banner
	 * 
	 */

	private class StartAppHolder {
		private Banner banner;
		public boolean bannerLoaded = false;

		/**
		 * Needs config and context already set, because it reads the app ids from config.
		 */
		public StartAppHolder() {
			StartAppAd.init(MainActivity.this.context,
					MainActivity.this.config.startAppId,
					MainActivity.this.config.startAppDevId);
		}

		/**
		 * Creates the banner, adds it to mainView and sets bannerLoaded so it is not added again.
		 */
		void showBanner(Context context) {
			LinearLayout mainLayout = findViewById(R.id.mainView);
			banner = new Banner(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mainLayout.addView(banner, params);
			bannerLoaded = true;
		}

	}

	/**
	 * Object exposed to page script as "Android". Its methods are called off the UI thread, so
	 * most of them move the work over with runOnUiThread; activity is always this MainActivity.
	 */
	public class JsBridge {
		Context activity;

		JsBridge(Context activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public void adsDisplay(final String network) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((MainActivity) activity).showAd(network, "normal");
				}

			});
		}

		@JavascriptInterface
		public void adsDisplay() {
			// Show default
			if (config != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						((MainActivity) activity).showAd(
								config.defaultContentNetwork, "normal");
					}
				});
			}
		}

		@JavascriptInterface
		public void adsPreload(final String network) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((MainActivity) activity).loadAdNetwork(network, "normal");
				}

			});
		}

		@JavascriptInterface
		public void adsPreload() {
			if (config != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						((MainActivity) activity).loadAdNetwork(
								config.defaultContentNetwork, "normal");
					}

				});
			}
		}

		@JavascriptInterface
		public void adsSetExit(final String network,
				final boolean preload) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (preload) {
						((MainActivity) activity).loadAdNetwork(network, "exit");
					}
					((MainActivity) activity).setDefaultExitNetwork(network);
				}

			});
		}

		@JavascriptInterface
		public void adsSetCloseContent(final String network) {
			((MainActivity) activity).setCloseContentAd(network);
		}

		@JavascriptInterface
		public void adsSetCloseContent() {
			((MainActivity) activity).setCloseContentAd("");
		}

		@JavascriptInterface
		public void storeImage(final String image) {
			ImageSaver img = new ImageSaver(context);
			img.save(image);
		}

		@JavascriptInterface
		public void adsSetKeywords(final String keywords) {
			((MainActivity) activity).setKeywords(keywords);
		}

		@JavascriptInterface
		public void adsSetNetworkId(final String network,
				final String param, final int index) {
			if (config != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						((MainActivity) activity).config
								.setNetworkId(network, param, index);
					}

				});
			}

		}

		@JavascriptInterface
		public void adsSetBannerNetwork(final String network) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((MainActivity) activity).loadBannerNetwork(network);
				}

			});
		}

		@JavascriptInterface
		public void addAlarm(String strData) {
			openAlarmClock();
		}

		@JavascriptInterface
		public void setPostloadScriptURL(final String url) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					postLoadScriptUrl = url;
				}

			});
		}

		@JavascriptInterface
		public void setUserAgent(final String userAgent) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mainWebView.getSettings().setUserAgentString(userAgent);
				}

			});
		}

		@JavascriptInterface
		public void sendMessage(final String strData) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// Check if the message contains a URL
						new URL(strData);
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strData));
						startActivity(i);
						// The message is an url
					} catch (MalformedURLException e) {
						if (strData.startsWith("youtube://")) {
							// Message starts with "youtube://"
							String videoId = strData.replaceAll("youtube://", "");
							playYoutubeVideo(videoId);

						}
						// The command checks are separate ifs; a message matching none of them
						// does nothing.
						if (strData.equals("email")) {
							btnEmail(mainWebView);

						}
						if (strData.equals("rate")) {
							btnRating(mainWebView);

						} else if (strData.startsWith("rate://")) {
							// Message starts with "rate://"
							String message = strData.replaceAll("rate://", "");
							if (message != null && message.length() > 0) {
								rateWithMessage(mainWebView, message);
							} else {
								btnRating(mainWebView);
							}
						}
						if (strData.equals("share")) {
							btnShare(mainWebView);

						}
						if (strData.startsWith("share://")) {
							// Message starts with "share://"
							String text = strData.replaceAll("share://", "");
							shareContent(mainWebView, text);

						}
					}
				}

			});
		}

	}

	/**
	 * Chrome client that drives the progress bar and swaps a fullscreen VideoView in place of the
	 * main layout, restoring it when the video ends, fails or the page hides it.
	 */
	private class VideoChromeClient extends WebChromeClient implements
			MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			horizontalProgressBar.setProgress(newProgress);
			// The bar is hidden at 100 percent and shown for any lower value.
			if (newProgress == 100) {
				horizontalProgressBar.setVisibility(View.GONE);
			} else {
				horizontalProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onShowCustomView(View displayView, WebChromeClient.CustomViewCallback callback) {

			// Any FrameLayout is recorded with its callback, but content is only swapped when its
			// focused child is a VideoView, which is why onBackPressed copes with a null
			// videoView.
			if (displayView instanceof FrameLayout) {
				mainWebView = findViewById(R.id.fbwebView);
				fullscreenLayout = (FrameLayout) displayView;
				customViewCallback = callback;
				mainLayout = findViewById(R.id.mainView);

				if (fullscreenLayout.getFocusedChild() instanceof VideoView) {
					if (adsContentSet) {
						// Preloads one step before the cadency would fire, matching the count that
						// the next finished video makes.
						if (adsAfterContentCadency != 0
								&& contentCounter % adsAfterContentCadency == adsAfterContentCadency - 1) {
							// Preload one step before the next cadency hit
							loadAdNetwork(config.defaultContentNetwork, "normal");
						}

					}
					videoView = (VideoView) fullscreenLayout.getFocusedChild();
					mainLayout.setVisibility(View.GONE);
					fullscreenLayout.setVisibility(View.VISIBLE);
					// Replaces the whole content view; mainLayout keeps the old root so it can be
					// restored later.
					setContentView(fullscreenLayout);
					videoView.setOnCompletionListener(this);
					videoView.setOnErrorListener(this);
					videoView.start();
				}
			}
		}

		@Override
		public void onHideCustomView() {
			if (videoView != null) {
				videoView.setVisibility(View.GONE);
				fullscreenLayout.removeView(videoView);
				videoView = null;
				fullscreenLayout.setVisibility(View.GONE);
				customViewCallback.onCustomViewHidden();
				mainLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Closes the video through the same path as onHideCustomView and then restores the
			// main layout as content.
			mp.stop();
			fullscreenLayout.setVisibility(View.GONE);
			onHideCustomView();
			setContentView(mainLayout);
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			onHideCustomView();
			setContentView(mainLayout);
			return true;
		}

	}

	/**
	 * True when at least one activity resolves the intent.
	 */
	private boolean hasActivity(Intent intent) {
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);
		return list != null && !list.isEmpty();
	}

	/**
	 * Starts a video from an id or from a URL with a v parameter; a URL whose query has v=abc
	 * plays abc. The video counts as finished content right away, so the content counter and any
	 * pending ad are handled after launch.
	 */
	public void playYoutubeVideo(String videoID) {
		// If the youtube url was set, get only the videoID from it.
		try {
			new URL(videoID);
			videoID = Uri.parse(videoID).getQueryParameter("v");
		} catch (MalformedURLException e) {
			// On error, it suppose that passed URL is videoID
		}

		Intent libIntent;
		String youTubeID = getResources().getString(
				R.string.youTubeApiID);
		if (youTubeID == null || youTubeID.isEmpty()) {
			libIntent = new Intent(null, Uri.parse("ytv://" + videoID), this,
					OpenYouTubePlayerActivity.class);
			startActivity(libIntent);
		} else {
			libIntent = a_2.a(
					this, youTubeID, videoID, 0, true, false);
			if (libIntent != null) {
				if (hasActivity(libIntent)) {
					startActivityForResult(libIntent, 1);
				} else {
					libIntent = new Intent(null, Uri.parse("ytv://" + videoID),
							this, OpenYouTubePlayerActivity.class);
					startActivity(libIntent);
				}
			}
		}

		// Same first-hit and cadency rule as closing a video in onBackPressed; the first threshold
		// is reset once it fires.
		if (adsContentSet) {
			contentCounter++;
			if (adsAfterContentCadency != 0
					&& contentCounter % adsAfterContentCadency == 0) {
				pendingContentAd = config.defaultContentNetwork;
			} else if (adsAfterContentFirst == contentCounter) {
				pendingContentAd = config.defaultContentNetwork;
				adsAfterContentFirst = 0;
			}
		}
		if (pendingContentAd.length() > 0) {
			showAd(pendingContentAd, "normal");
			pendingContentAd = "";
		}
	}

	/**
	 * Callback that, when g() returns true, calls i() on the normal instance only while
	 * interstitialPending is set, clearing it and the normal record, and on the exit instance
	 * while an exit is pending or exitShown is set.
	 */
	@Override
	public void d(y interstitial) {
		if (interstitial.g()) {

			if (interstitial == interstitialAd && interstitialPending) {
				interstitial.i();
				interstitialPending = false;
				normalNetwork = "";
			}

			if (interstitial == exitInterstitialAd && (exitPending || exitShown)) {
				interstitial.i();
			}
		}
	}

}
