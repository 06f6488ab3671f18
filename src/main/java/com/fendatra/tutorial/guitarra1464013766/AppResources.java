package com.fendatra.tutorial.guitarra1464013766;

/**
 * Names the resource ids that the code reads, under the names of their
 * resources.
 */
public final class AppResources {
	public static final class StringIds {
		public static final int adsAfterbackCadency = R.string.adsAfterbackCadency;
		public static final int adsAfterbackFirst = R.string.adsAfterbackFirst;
		public static final int adsAftercontentCadency = R.string.adsAftercontentCadency;
		public static final int adsAftercontentFirst = R.string.adsAftercontentFirst;
		public static final int adsContentSet = R.string.adsContentSet;
		public static final int app_name = R.string.app_name;
		public static final int areYouSure = R.string.areYouSure;
		public static final int bodyEmail = R.string.bodyEmail;
		public static final int closingActivity = R.string.closingActivity;
		public static final int companyEmail = R.string.companyEmail;
		public static final int debug = R.string.debug;
		public static final int defaultLayout = R.string.defaultLayout;
		public static final int defaultUserAgent = R.string.defaultUserAgent;
		public static final int domain = R.string.domain;
		public static final int eMailDetails = R.string.eMailDetails;
		public static final int eMailSubject = R.string.eMailSubject;
		public static final int emailClient = R.string.emailClient;
		public static final int forceLanguage = R.string.forceLanguage;
		public static final int frameworkVersion = R.string.frameworkVersion;
		public static final int internetConnection = R.string.internetConnection;
		public static final int laterMsg = R.string.laterMsg;
		public static final int launchesToFirstAppRate = R.string.launchesToFirstAppRate;
		public static final int myCustomMessage = R.string.myCustomMessage;
		public static final int negativeButton = R.string.negativeButton;
		public static final int neutralButton = R.string.neutralButton;
		public static final int noButtonText = R.string.noButtonText;
		public static final int nomPaquet = R.string.nomPaquet;
		public static final int positiveButton = R.string.positiveButton;
		public static final int postLoadScript = R.string.postLoadScript;
		public static final int secondsBeforeShowResult = R.string.secondsBeforeShowResult;
		public static final int secondsToLoadDefaultAds = R.string.secondsToLoadDefaultAds;
		public static final int sendEmail = R.string.sendEmail;
		public static final int shareBy = R.string.shareBy;
		public static final int subDir = R.string.subDir;
		public static final int urlGooglePlay = R.string.urlGooglePlay;
		public static final int urlOptions = R.string.urlOptions;
		public static final int urlPrinter = R.string.urlPrinter;
		public static final int urlSend = R.string.urlSend;
		public static final int voteMsg = R.string.voteMsg;
		public static final int voteTitleMessage = R.string.voteTitleMessage;
		public static final int voteUs = R.string.voteUs;
		public static final int webExtrasUrl = R.string.webExtrasUrl;
		public static final int webUrl = R.string.webUrl;
		public static final int yesButtonText = R.string.yesButtonText;
		public static final int youTubeApiID = R.string.youTubeApiID;
		public static final int admobBannerId = R.string.admobBannerId;
		public static final int admobInterstitialId = R.string.admobInterstitialId;
		public static final int admobExitId = R.string.admobExitId;
		public static final int mopubBannerId = R.string.mopubBannerId;
		public static final int mopubInterstitialId = R.string.mopubInterstitialId;
		public static final int mopubExitId = R.string.mopubExitId;
		public static final int startAppId = R.string.startAppId;
		public static final int startAppDevId = R.string.startAppDevId;
		public static final int defaultNetwork = R.string.defaultNetwork;
		public static final int defaultContentNetwork = R.string.defaultContentNetwork;
		public static final int defaultExitNetwork = R.string.defaultExitNetwork;
		public static final int fallbackBannerNetwork = R.string.fallbackBannerNetwork;
		public static final int adsDelayMs = R.string.adsDelayMs;
	}

	public static final class DrawableIds {
		public static final int ic_launcher = R.drawable.ic_launcher;
	}

	public static final class ViewIds {
		public static final int adview = R.id.adview;
		public static final int fbwebView = R.id.fbwebView;
		public static final int frameLayout1 = R.id.frameLayout1;
		public static final int frameLayoutExit = R.id.frameLayoutExit;
		public static final int frameLayoutLoading = R.id.frameLayoutLoading;
		public static final int loadingWebview = R.id.loadingWebview;
		public static final int mainView = R.id.mainView;
		public static final int progressBar12 = R.id.progressBar12;
		public static final int progressbar_Horizontal = R.id.progressbar_Horizontal;
	}

	public static final class LayoutIds {
		public static final int mopub = R.layout.mopub;
	}
}
