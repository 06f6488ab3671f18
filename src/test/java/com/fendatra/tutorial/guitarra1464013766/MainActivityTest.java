/*
 * Checks MainActivity end to end under Robolectric. Each test launches an activity with start(),
 * then acts as a user or the page would: it clicks toolbar buttons by label, calls the web view's
 * clients, or calls the JavaScript bridge. Delayed ad and overlay behaviour is driven by idle.
 * Results are read back from shadows: the web view's last loaded URL, the next started intent, the
 * latest dialog and toast, and counts of visible ad views in mainView. Shared preferences outlive
 * a launch within one test, which the rate prompt and install id tests rely on.
 */
package com.fendatra.tutorial.guitarra1464013766;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.google.android.a.a.a_2;
import com.google.android.gms.ads.AdView;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.mopub.mobileads.MoPubView;
import com.startapp.android.publish.banner.Banner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The https store page that the share, rate and mail texts are expected to carry.
	 */
	static final String PACKAGE = "com.fendatra.tutorial.guitarra1464013766";
	static final String STORE = "https://play.google.com/store/apps/details?id=" + PACKAGE;

	/**
	 * setup() takes the activity through create, start, resume and becoming visible.
	 */
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Advances the main looper clock by the given seconds and runs every task due by then. idle(0)
	 * runs only what is already due.
	 */
	static void idle(long seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	static WebView web(MainActivity activity) {
		return activity.findViewById(R.id.fbwebView);
	}

	/**
	 * The shadow records the last string passed to loadUrl, javascript: URLs included, so toolbar
	 * scripts and injected code show up here too.
	 */
	static String lastUrl(MainActivity activity) {
		return shadowOf(web(activity)).getLastLoadedUrl();
	}

	/**
	 * The object the activity registered for the page under the name Android, cast to its bridge
	 * type.
	 */
	static MainActivity.JsBridge bridge(MainActivity activity) {
		return (MainActivity.JsBridge) shadowOf(web(activity)).getJavascriptInterface("Android");
	}

	/**
	 * Each call removes the intent it returns, so the next call yields the following started
	 * activity or null. Tests use a null result to prove that nothing more was launched.
	 */
	static Intent started(MainActivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Calls the bridge as the page does, off the main thread. */
	static void fromPage(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
		// Runs on the test thread after join and executes whatever the call posted to the main
		// looper, so the next assertion sees its effect.
		idle(0);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		AlertDialog dialog = dialog();
		// A dismissed dialog stays the latest one, so isShowing decides. Null means no dialog is
		// on screen.
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	static void press(int button) {
		// Throws if no dialog was created. Idling afterwards lets work posted by the button's
		// handler run.
		dialog().getButton(button).performClick();
		idle(0);
	}

	static void click(MainActivity activity, String word) {
		// Relies on the toolbar being the first child of mainView and holding only Buttons. Every
		// button whose label equals word is clicked, and none is clicked if no label matches.
		ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mainView)).getChildAt(0);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (((Button) bar.getChildAt(i)).getText().toString().equals(word)) {
				bar.getChildAt(i).performClick();
			}
		}
	}

	static void install(String packageName, Intent intent) {
		// Registers a resolvable activity named packageName.Main for that exact intent, so the
		// app's package manager lookups find it.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	/** The visible views of that type in mainView. */
	static int count(MainActivity activity, Class<?> type) {
		ViewGroup main = (ViewGroup) activity.findViewById(R.id.mainView);
		int n = 0;
		for (int i = 0; i < main.getChildCount(); i++) {
			View child = main.getChildAt(i);
			if (type.isInstance(child) && child.getVisibility() == View.VISIBLE) {
				n++;
			}
		}
		return n;
	}

	/** 0: no AdMob content ad, 1: one preloaded, 2: one shown. */
	static int contentAd(MainActivity activity) {
		if (activity.interstitialAdController == null) {
			return 0;
		}
		// A preloaded ad still reports loaded, and a shown one no longer does. A controller whose
		// ad has not finished loading also reads 2, so tests idle before calling this.
		return activity.interstitialAdController.interstitial.isLoaded() ? 1 : 2;
	}

	static Intent shared(Intent chooser, int index) {
		// Index 0 is the chooser's main intent, and index n above 0 is entry n - 1 of the initial
		// intents; for example, index 1 reads entry 0.
		if (index == 0) {
			return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		return (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[index - 1];
	}

	// Job 1
	@Test
	public void startLoadsPagesAndDefaultAds() {
		MainActivity activity = start();
		String url = lastUrl(activity);
		// Without Wi-Fi the query says wifi=no, and with no operator set no mcc or mnc appear
		// between package and install.
		assertTrue(url, url.startsWith("http://localhost/guitar/index.html?lang=en&v=1&sdk="));
		assertTrue(url, url.contains("&framework=1&ytube=1&otube=1&wifi=no&package=" + PACKAGE + "&install="));
		WebView loading = activity.findViewById(R.id.loadingWebview);
		assertEquals("file:///android_asset/loading.html", shadowOf(loading).getLastLoadedUrl());
		// No banner is present right after launch. One appears only once the looper is advanced,
		// and it comes from AdMob.
		assertEquals(0, count(activity, AdView.class));
		idle(5);
		assertEquals("admob", activity.bannerNetwork);
		assertEquals(1, count(activity, AdView.class));
		// The first launch of a fresh install shows no dialog.
		assertNull(message());
	}

	@Test
	public void targetingInQueryTellsWifiAndOperator() {
		Context app = RuntimeEnvironment.getApplication();
		// Marking Wi-Fi as connected flips the query flag to wifi=yes.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A six-digit operator code splits into its first three digits as mcc and the rest as mnc:
		// 310260 gives mcc=310 and mnc=260.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("310260");
		assertTrue(lastUrl(start()).contains("&wifi=yes&package=" + PACKAGE + "&mcc=310&mnc=260&install="));
		// With only three digits, mnc falls back to 999.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("310");
		MainActivity activity = start();
		assertTrue(lastUrl(activity).contains("&mcc=310&mnc=999&"));
		// Keywords from the page are appended after the mcc and mnc pair, with the leading comma
		// kept as given.
		bridge(activity).adsSetKeywords(",level:beginner");
		assertTrue(activity.adTargeting, activity.adTargeting.endsWith(",mcc:310,mnc:999,level:beginner"));
		// An operator code containing letters makes start-up fail and show the generic restart
		// message.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("310AB");
		start();
		assertEquals("Something failed. Please restart the application.", message());
	}

	// Job 2
	@Test
	public void noConnectionShowsMessageAndLoadsNothing() {
		// With no active network the app is offline: the message shows and no page URL is loaded
		// at all.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = start();
		assertEquals("No internet connection. Please connect and try again.", message());
		assertNull(lastUrl(activity));
		// Back still leads to the exit prompt while offline.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.onBackPressed();
		assertEquals("Are you sure you want to exit?", message());
	}

	// Job 3
	@Test
	public void appLinksStayOthersOpenElsewhereAndFailuresShowMissingPage() {
		MainActivity activity = start();
		WebView web = web(activity);
		WebViewClient client = shadowOf(web).getWebViewClient();
		for (String url : new String[] { "http://localhost/guitar/2.html", "http://LOCALHOST/x", "https://www.localhost/y" }) {
			client.shouldOverrideUrlLoading(web, url);
			assertEquals(url, lastUrl(activity));
			assertNull(started(activity));
		}
		// Other hosts, including one that only ends in localhost, and other schemes go to an
		// outside activity with the URL as its data.
		for (String url : new String[] { "http://example.com/", "http://notlocalhost/", "mailto:a@example.com" }) {
			client.shouldOverrideUrlLoading(web, url);
			assertEquals(url, started(activity).getDataString());
		}
		// A failed load of an app page is replaced by the bundled missing page asset.
		client.onReceivedError(web, -2, "failed", "http://localhost/guitar/3.html");
		assertEquals("file:///android_asset/missing.html", lastUrl(activity));
		View bar = activity.findViewById(R.id.progressbar_Horizontal);
		// The horizontal bar follows progress below 100 and is hidden at 100.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, ((android.widget.ProgressBar) bar).getProgress());
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	// Job 4
	@Test
	public void postLoadScriptHidesPageUntilSecondsBeforeShowResult() {
		MainActivity activity = start();
		WebView web = web(activity);
		WebViewClient client = shadowOf(web).getWebViewClient();
		View loading = activity.findViewById(R.id.frameLayoutLoading);
		View page = activity.findViewById(R.id.frameLayout1);
		client.onPageStarted(web, "http://localhost/guitar/2.html", null);
		// Without a post-load script URL, a page start leaves the loading overlay hidden.
		assertEquals(View.GONE, loading.getVisibility());
		bridge(activity).setPostloadScriptURL("http://localhost/guitar/post.js");
		// Once the page has set a script URL, every page start covers the page with the loading
		// overlay.
		client.onPageStarted(web, "http://localhost/guitar/2.html", null);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(View.GONE, page.getVisibility());
		client.onPageFinished(web, "http://localhost/guitar/2.html");
		// Page finish injects a javascript: URL that appends a script element with the given src.
		assertTrue(lastUrl(activity).startsWith("javascript:"));
		assertTrue(lastUrl(activity).contains("s.src = 'http://localhost/guitar/post.js'"));
		// The page is revealed after more than one second and at most two: it is still covered
		// after one and shown after two.
		idle(1);
		assertEquals(View.VISIBLE, loading.getVisibility());
		idle(1);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.VISIBLE, page.getVisibility());
	}

	// Job 5
	@Test
	public void toolbarButtons() {
		MainActivity activity = start();
		click(activity, "Print");
		assertEquals("http://localhost/guitar/print.html", lastUrl(activity));
		click(activity, "Opts");
		assertEquals("http://localhost/guitar/options.html", lastUrl(activity));
		click(activity, "Home");
		assertEquals("http://localhost/guitar/index.html", lastUrl(activity));
		// Menu alternates between showMenu and hideMenu on successive clicks.
		click(activity, "Menu");
		assertEquals("javascript:(showMenu())", lastUrl(activity));
		click(activity, "Menu");
		assertEquals("javascript:(hideMenu())", lastUrl(activity));
		click(activity, "Pics");
		// Pics opens outside the web view and adds from=app and the language to the pictures URL.
		assertEquals("http://localhost/guitar/pictures.html?from=app&lang=en", started(activity).getDataString());
		// Back finishes this activity and starts MainActivity again, while Exit only finishes.
		// Exit is therefore tried on a fresh activity.
		click(activity, "Back");
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
		MainActivity other = start();
		click(other, "Exit");
		assertTrue(other.isFinishing());
	}

	// Job 6
	@Test
	public void shareOffersEachTextApp() {
		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Two apps answer plain-text sends. The chooser's main intent targets the first of them.
		install("com.example.chat", text);
		install("com.facebook.katana", text);
		MainActivity activity = start();
		click(activity, "Share");
		Intent chooser = started(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The targeted text is the app name, the invitation and the store link, followed by a
		// trailing space. The next intent gets the bare link.
		assertEquals("com.example.chat", shared(chooser, 0).getPackage());
		assertEquals("Guitar Tutorial - Have a look at this app: " + STORE + " ",
				shared(chooser, 0).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(STORE, shared(chooser, 1).getStringExtra(Intent.EXTRA_TEXT));
		bridge(activity).sendMessage("share://Chords##data##Lesson 2");
		chooser = started(activity);
		assertEquals("Lesson 2 - Chords ", shared(chooser, 0).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Chords", shared(chooser, 1).getStringExtra(Intent.EXTRA_TEXT));
		// Without ##data##, the app name takes the subject's place.
		bridge(activity).sendMessage("share://Chords");
		assertEquals("Guitar Tutorial - Chords ", shared(started(activity), 0).getStringExtra(Intent.EXTRA_TEXT));
	}

	// Job 7
	@Test
	public void emailWritesToCompanyOrSuggestsApp() {
		MainActivity activity = start();
		click(activity, "Mail");
		// Mail opens a chooser whose main intent is an rfc822 message to one fixed address.
		Intent mail = shared(started(activity), 0);
		assertArrayEquals(new String[] { "contact@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("message/rfc822", mail.getType());
		// Tell puts the store invitation in the mail body.
		click(activity, "Tell");
		mail = shared(started(activity), 0);
		assertEquals("Have a look at this app: " + STORE, mail.getStringExtra(Intent.EXTRA_TEXT));
		// checkActivities(true) makes startActivity throw when nothing can handle the intent, so
		// Mail falls back to a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(activity, "Mail");
		assertEquals("Choose an e-mail app", ShadowToast.getTextOfLatestToast());
	}

	// Job 8
	@Test
	public void voteDialogOpensStorePage() throws Exception {
		MainActivity activity = start();
		MainActivity.JsBridge bridge = bridge(activity);
		// Rate opens the vote dialog. Its positive button opens the https store page while no
		// store app is installed.
		click(activity, "Rate");
		assertEquals("Rate this app", shadowOf(dialog()).getTitle());
		assertEquals("Do you like this app? Give it a vote.", message());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(STORE, started(activity).getDataString());
		assertNull(message());
		fromPage(() -> bridge.sendMessage("rate://Enjoying the lessons?"));
		assertEquals("Enjoying the lessons?", message());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNull(message());
		assertNull(started(activity));
		bridge.sendMessage("rate://");
		assertEquals("Do you like this app? Give it a vote.", message());
		// Once the store app's package is installed, the positive button opens the market: URL
		// instead, and only that one activity starts.
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		store.applicationInfo = new ApplicationInfo();
		store.applicationInfo.packageName = store.packageName;
		store.applicationInfo.nonLocalizedLabel = "Play Store";
		shadowOf(activity.getPackageManager()).installPackage(store);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + PACKAGE, started(activity).getDataString());
		assertNull(started(activity));
	}

	@Test
	public void ratePromptShowsOnThirdLaunchUntilAnswered() {
		// Launches are counted across start() calls in one test: the first two are silent and the
		// third asks for a rating.
		start();
		start();
		assertNull(message());
		MainActivity activity = start();
		assertEquals("If you like this app, please rate it.", message());
		// Neutral postpones the prompt: the next launch is silent again, and a later launch asks
		// once more.
		press(DialogInterface.BUTTON_NEUTRAL);
		start();
		assertNull(message());
		start();
		start();
		activity = start();
		assertEquals("If you like this app, please rate it.", message());
		// Positive opens the store and ends the prompts for good, as the three following launches
		// show.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + PACKAGE, started(activity).getDataString());
		for (int i = 0; i < 3; i++) {
			start();
			assertNull(message());
		}
	}

	// Job 9, and the bridge's dispatch
	@Test
	public void sendMessageDispatch() {
		MainActivity activity = start();
		MainActivity.JsBridge bridge = bridge(activity);
		// A plain web link opens outside the app. Text that is neither a link nor a known word
		// starts nothing, as the null check after rate shows.
		bridge.sendMessage("https://example.com/chords?x=1");
		assertEquals("https://example.com/chords?x=1", started(activity).getDataString());
		bridge.sendMessage("not a link");
		// The bare words rate and email act like their toolbar buttons.
		bridge.sendMessage("rate");
		assertEquals("Do you like this app? Give it a vote.", message());
		assertNull(started(activity));
		bridge.sendMessage("email");
		assertEquals("message/rfc822", shared(started(activity), 0).getType());
		bridge.sendMessage("youtube://abc");
		assertEquals("ytv://abc", started(activity).getDataString());
	}

	// Job 10
	@Test
	public void youtubePlaysVideoAndCountsTowardsContentAds() {
		MainActivity activity = start();
		// For a watch URL, the id is taken from the v parameter and played by the bundled player
		// activity.
		bridge(activity).sendMessage("youtube://https://www.youtube.com/watch?v=XyZ_1");
		Intent intent = started(activity);
		assertEquals(OpenYouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("ytv://XyZ_1", intent.getDataString());
		// The first video counts towards content ads, so after idling an AdMob content ad has been
		// shown.
		idle(0);
		assertEquals(2, contentAd(activity));
		// Registers an app for the intent that a_2.a builds for video XyZ_2. The activity then
		// hands the video to that app, with the id as the scheme-specific part.
		install("com.google.android.youtube", a_2.a(activity, "youtube-api-id", "XyZ_2", 0, true, false));
		bridge(activity).sendMessage("youtube://XyZ_2");
		intent = started(activity);
		assertEquals("com.google.android.youtube", intent.getPackage());
		assertEquals("XyZ_2", intent.getData().getSchemeSpecificPart());
		// A watch URL without v yields no id and starts nothing.
		bridge(activity).sendMessage("youtube://https://www.youtube.com/watch");
		assertNull(started(activity));
	}

	// Job 11
	@Test
	public void alarmOpensFirstInstalledClock() {
		MainActivity activity = start();
		// With no clock app known, addAlarm starts nothing.
		bridge(activity).addAlarm("");
		assertNull(started(activity));
		for (String[] clock : new String[][] { { "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage" },
				{ "com.android.deskclock", "com.android.deskclock.AlarmClock" } }) {
			ActivityInfo info = new ActivityInfo();
			info.packageName = clock[0];
			info.name = clock[1];
			shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
		}
		// Both clock activities are registered, yet the com.android.deskclock one is started
		// although it was added second, so registration order does not decide.
		bridge(activity).addAlarm("");
		assertEquals(new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmClock"),
				started(activity).getComponent());
	}

	// Job 12
	@Test
	public void storeImageSavesPicture() throws Exception {
		MainActivity activity = start();
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Invalid base64 saves nothing. The directory may not even exist yet.
		bridge(activity).storeImage("data:image/png;base64,A");
		assertTrue(dir.listFiles() == null || dir.listFiles().length == 0);
		bridge(activity).storeImage("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP));
		// The same bytes sent as png and as jpeg land in two files, each named with the extension
		// from its data URL and holding the content unchanged.
		bridge(activity).storeImage("data:image/jpeg;base64," + Base64.encodeToString(png, Base64.NO_WRAP));
		File[] files = dir.listFiles();
		assertEquals(2, files.length);
		for (File file : files) {
			assertArrayEquals(png, Files.readAllBytes(file.toPath()));
			assertTrue(file.getName(), file.getName().endsWith(".png") || file.getName().endsWith(".jpeg"));
		}
	}

	// Job 13
	@Test
	public void fullScreenVideoPlaysAndRestoresPage() {
		MainActivity activity = start();
		WebChromeClient chrome = shadowOf(web(activity)).getWebChromeClient();
		LinearLayout main = activity.findViewById(R.id.mainView);
		for (int end = 0; end < 3; end++) {
			FrameLayout frame = new FrameLayout(activity);
			VideoView video = new VideoView(activity);
			frame.addView(video);
			video.setFocusable(true);
			video.requestFocus();
			final boolean[] hidden = { false };
			// Showing a custom view takes the place of mainView and starts the focused video
			// inside the frame.
			chrome.onShowCustomView(frame, new WebChromeClient.CustomViewCallback() {
				public void onCustomViewHidden() {
					hidden[0] = true;
				}
			});
			assertNull(activity.findViewById(R.id.mainView));
			assertTrue(video.isPlaying());
			// The chrome client also acts as completion and error listener. The three rounds end
			// the video by completion, by error and by back.
			if (end == 0) {
				((MediaPlayer.OnCompletionListener) chrome).onCompletion(new MediaPlayer());
			} else if (end == 1) {
				((MediaPlayer.OnErrorListener) chrome).onError(new MediaPlayer(), 1, 0);
			} else {
				// Back during the video ends it and shows a content ad.
				activity.onBackPressed();
				idle(0);
				assertEquals(2, contentAd(activity));
			}
			// Every way of ending calls the page's callback and restores the same mainView,
			// visible.
			assertTrue(hidden[0]);
			assertEquals(main, activity.findViewById(R.id.mainView));
			assertEquals(View.VISIBLE, main.getVisibility());
			if (end < 2) {
				// After a video that ended by itself or by error, a back press loads no content
				// ad.
				activity.onBackPressed();
				assertNull(activity.interstitialAdController);
			}
		}
	}

	// Job 14
	@Test
	public void backGoesBackThenAsksBeforeLeaving() {
		MainActivity activity = start();
		// While the web view can go back, the back key is consumed and navigates back once.
		shadowOf(web(activity)).setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());
		shadowOf(web(activity)).setCanGoBack(false);
		// At the start of history, back asks first: negative stays, positive finishes.
		activity.onBackPressed();
		assertEquals("Are you sure you want to exit?", message());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitChoicesOfEachNetwork() {
		MainActivity activity = start();
		// With a MoPub exit ad preloaded, the first back flips the exit ad's g() from true to
		// false and shows no dialog. The second back asks.
		bridge(activity).adsSetExit("mopub", true);
		idle(0);
		assertTrue(activity.exitInterstitialAd.g());
		activity.onBackPressed();
		idle(0);
		assertFalse(activity.exitInterstitialAd.g());
		assertNull(message());
		activity.onBackPressed();
		assertEquals("Are you sure you want to exit?", message());
		dialog().dismiss();
		// An AdMob or StartApp exit choice becomes the default exit network, and back still ends
		// in the prompt.
		for (String network : new String[] { "admob", "startapp" }) {
			activity = start();
			bridge(activity).adsSetExit(network, true);
			idle(0);
			assertEquals(network, activity.config.defaultExitNetwork);
			activity.onBackPressed();
			idle(0);
			assertEquals("Are you sure you want to exit?", message());
			dialog().dismiss();
		}

		activity = start();
		// With this exit value, back finishes at once without a prompt.
		activity.config.defaultExitNetwork = "leadbolt";
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		activity = start();
		// With this exit value, every back press prompts.
		activity.config.defaultExitNetwork = "mobilecore";
		activity.onBackPressed();
		assertEquals("Are you sure you want to exit?", message());
		press(DialogInterface.BUTTON_NEGATIVE);
		activity.onBackPressed();
		assertEquals("Are you sure you want to exit?", message());

		activity = start();
		idle(5);
		activity.config.defaultExitNetwork = "leadbolthtml";
		// With this exit value and an exit pending, cancelling keeps the banner, clears
		// exitPending and shows the page again.
		activity.exitPending = true;
		activity.onBackPressed();
		assertEquals(1, count(activity, AdView.class));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.exitPending);
		assertEquals(1, count(activity, AdView.class));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout1).getVisibility());
		bridge(activity).adsSetBannerNetwork("startapp");
		ViewGroup main = (ViewGroup) activity.findViewById(R.id.mainView);
		int views = main.getChildCount();
		// The same steps with a StartApp banner leave one banner and the same number of children,
		// so cancelling adds no views.
		activity.exitPending = true;
		activity.onBackPressed();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, count(activity, Banner.class));
		assertEquals(views, main.getChildCount());
	}

	@Test
	public void contentAndBackAdCadency() {
		MainActivity activity = start();
		shadowOf(web(activity)).setCanGoBack(true);
		// Back: the first ad at the second back, then one at every fourth, preloaded one back before
		int[] expected = { 0, 2, 0, 0, 1, 2 };
		// Trace: presses 1 to 6 give none, shown, none, none, preloaded, shown. The fifth press
		// preloads the ad that the sixth shows.
		for (int ad : expected) {
			// Clearing the controller each round makes contentAd report only what this press did.
			activity.normalNetwork = "";
			activity.interstitialAdController = null;
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle(3);
			assertEquals(ad, contentAd(activity));
		}
		// Content: the first ad at the first video, then one at every third
		expected = new int[] { 2, 0, 0, 2 };
		// Trace: videos 1 and 4 show an ad, and videos 2 and 3 do not.
		for (int ad : expected) {
			activity.normalNetwork = "";
			activity.interstitialAdController = null;
			bridge(activity).sendMessage("youtube://abc");
			idle(3);
			assertEquals(ad, contentAd(activity));
		}
	}

	@Test
	public void resolveNetworkNeedsAKnownNetworkWithThatId() {
		AdConfig config = start().config;
		// StartApp's id list has two entries, so index 1 passes and index 2 falls back. An unknown
		// network always falls back.
		assertEquals("mopub", config.resolveNetwork("mopub", 1, "admob"));
		assertEquals("startapp", config.resolveNetwork("startapp", 1, "admob"));
		assertEquals("admob", config.resolveNetwork("leadbolt", 1, "admob"));
		assertEquals("admob", config.resolveNetwork("startapp", 2, "admob"));
		// Emptying MoPub's interstitial id disables only index 1; its exit id at index 2 still
		// resolves.
		config.setNetworkId("mopub", "", 1);
		assertEquals("admob", config.resolveNetwork("mopub", 1, "admob"));
		assertEquals("mopub", config.resolveNetwork("mopub", 2, "admob"));
		// setNetworkId changes only the chosen slot and leaves the others as loaded.
		config.setNetworkId("mopub", "mopub-new-id", 1);
		assertEquals("mopub-new-id", config.mopubInterstitialId);
		assertEquals("mopub-exit-id", config.mopubExitId);
	}

	@Test
	public void admobFlagsCacheShowOrLeaveTheExitChoice() {
		MainActivity activity = start();
		AdController controller = new AdController();
		// A test ad loaded with showWhenLoaded false is kept, so it still reports loaded.
		controller.load(activity, "admob-id", true, false);
		idle(0);
		assertTrue(controller.interstitial.isLoaded());
		// With showWhenLoaded the ad shows at once, so it no longer reports loaded, and the load
		// did not fail.
		controller.load(activity, "admob-id", false, true);
		idle(0);
		assertFalse(controller.interstitial.isLoaded());
		assertFalse(controller.loadFailed);
		controller.exitRequested = true;
		// An empty unit id fails to load. The failure clears the pending exit and opens the exit
		// prompt.
		controller.load(activity, "", true, false);
		idle(0);
		assertTrue(controller.loadFailed);
		assertFalse(controller.exitRequested);
		assertEquals("Are you sure you want to exit?", message());
	}

	// Job 15
	@Test
	public void interstitialsLoadAndShowSpacedByDelay() {
		MainActivity activity = start();
		MainActivity.JsBridge bridge = bridge(activity);
		// A MoPub preload followed by a display shows that ad.
		bridge.adsPreload("mopub");
		idle(0);
		assertTrue(activity.interstitialAd.g());
		bridge.adsDisplay("mopub");
		assertFalse(activity.interstitialAd.g());
		bridge.adsPreload();
		idle(0);
		assertTrue(activity.interstitialAdController.interstitial.isLoaded());
		// A display right after another show is held back by the delay, whichever network showed
		// last. After idling three seconds it goes through.
		bridge.adsDisplay();
		assertTrue(activity.interstitialAdController.interstitial.isLoaded());
		idle(3);
		bridge.adsDisplay();
		assertFalse(activity.interstitialAdController.interstitial.isLoaded());
		idle(3);
		bridge.adsDisplay("mopub");
		idle(3);
		bridge.adsPreload("mopub");
		idle(0);
		assertTrue(activity.interstitialAd.g());
		// A StartApp display records startapp as the normal network.
		bridge.adsDisplay("startapp");
		assertEquals("startapp", activity.normalNetwork);
		idle(3);
		// With the MoPub interstitial id emptied, display fails and sets interstitialFailed.
		bridge.adsSetNetworkId("mopub", "", 1);
		bridge.adsDisplay("mopub");
		idle(0);
		assertTrue(activity.interstitialFailed);
		assertFalse(activity.interstitialAd.g());
	}

	// Job 16
	@Test
	public void bannerNetworksReplaceEachOther() {
		MainActivity activity = start();
		MainActivity.JsBridge bridge = bridge(activity);
		// Each banner choice removes the previous network's view before adding its own.
		bridge.adsSetBannerNetwork("mopub");
		assertEquals(1, count(activity, MoPubView.class));
		bridge.adsSetBannerNetwork("admob");
		assertEquals(0, count(activity, MoPubView.class));
		assertEquals(1, count(activity, AdView.class));
		bridge.adsSetBannerNetwork("startapp");
		assertEquals(0, count(activity, AdView.class));
		assertEquals(1, count(activity, Banner.class));
		bridge.adsSetBannerNetwork("mopub");
		assertEquals(0, count(activity, Banner.class));
		assertEquals(1, count(activity, MoPubView.class));
		// none removes the banner, and no default banner comes back, even after the start-up
		// delay.
		bridge.adsSetBannerNetwork("none");
		assertEquals(0, count(activity, MoPubView.class));
		idle(5);
		assertEquals(0, count(activity, AdView.class));
	}

	// Job 17
	@Test
	public void adSettingsFromPage() {
		MainActivity activity = start();
		MainActivity.JsBridge bridge = bridge(activity);
		// An unknown exit network is not kept.
		bridge.adsSetExit("unknown", true);
		assertEquals("", activity.config.defaultExitNetwork);
		// With false, the choice is stored but no exit ad is built.
		bridge.adsSetExit("mopub", false);
		assertEquals("mopub", activity.config.defaultExitNetwork);
		assertNull(activity.exitInterstitialAd);
		bridge.adsSetCloseContent("startapp");
		assertEquals("startapp", activity.config.defaultContentNetwork);
		// Without an argument, the close-content network stays as it was.
		bridge.adsSetCloseContent();
		assertEquals("startapp", activity.config.defaultContentNetwork);
		// A network without its interstitial id is refused, and the previous choice stays.
		bridge.adsSetNetworkId("admob", "", 1);
		bridge.adsSetCloseContent("admob");
		assertEquals("startapp", activity.config.defaultContentNetwork);
		// Preloading AdMob without an id fails, and the failure is flagged on its controller.
		bridge.adsPreload("admob");
		idle(0);
		assertTrue(activity.interstitialAdController.loadFailed);
		// The page can set the web view's user agent.
		bridge.setUserAgent("GuitarAgent/1");
		assertEquals("GuitarAgent/1", web(activity).getSettings().getUserAgentString());
	}

	// Job 18
	@Test
	public void installIdStaysFromLaunchToLaunch() {
		String first = lastUrl(start());
		// The install id is the last part of the query. A second launch ends with the same id
		// because the id is stored.
		String install = first.substring(first.indexOf("&install=") + 9);
		assertTrue(install.length() > 0);
		assertTrue(lastUrl(start()).endsWith("&install=" + install));
	}

	// Job 19
	@Test
	public void destroyLetsAdsGo() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		bridge(activity).adsPreload("mopub");
		bridge(activity).adsPreload("admob");
		bridge(activity).adsSetExit("mopub", true);
		idle(0);
		// Pause and resume keep the preloaded exit ad.
		controller.pause().resume();
		assertTrue(activity.exitInterstitialAd.g());
		// After destroy, g() of both MoPub ads is false and the controller holds no interstitial.
		controller.pause().stop().destroy();
		assertFalse(activity.interstitialAd.g());
		assertFalse(activity.exitInterstitialAd.g());
		assertNull(activity.interstitialAdController.interstitial);
	}
}
