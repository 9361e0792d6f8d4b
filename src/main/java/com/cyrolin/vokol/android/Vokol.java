/*
 * Keeps process-wide app state and services in one Application subclass. onCreate sets up Twitter,
 * the dependency injector, Fresco, a Picasso instance backed by a disk-cached OkHttp client, the
 * database, the screen size and analytics, and then publishes itself through a static instance.
 * Screens share their selections and loaded lists through plain setters and getters that store and
 * return the same references, with no copying or checks. Analytics trackers are built from the
 * analytics list read from the database, and the two tracking methods send each hit to every
 * tracker in that list.
 */
package com.cyrolin.vokol.android;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.cyrolin.vokol.android.model.VokolAnalytics;
import com.cyrolin.vokol.android.model.VokolConference;
import com.cyrolin.vokol.android.model.VokolDay;
import com.cyrolin.vokol.android.model.VokolDisplayOrderedObject;
import com.cyrolin.vokol.android.model.VokolEvent;
import com.cyrolin.vokol.android.model.VokolExhibitor;
import com.cyrolin.vokol.android.model.VokolHostSite;
import com.cyrolin.vokol.android.model.VokolInterest;
import com.cyrolin.vokol.android.model.VokolLocation;
import com.cyrolin.vokol.android.model.VokolMessage;
import com.cyrolin.vokol.android.model.VokolPoll;
import com.cyrolin.vokol.android.model.VokolPollAnswer;
import com.cyrolin.vokol.android.model.VokolSpeaker;
import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.model.VokolWorkshop;
import com.cyrolin.vokol.android.support.injection.ApplicationComponent;
import com.cyrolin.vokol.android.support.injection.ApplicationModule;
import com.cyrolin.vokol.android.support.injection.DaggerApplicationComponent;
import com.cyrolin.vokol.android.util.AnalyticsUtil;
import com.cyrolin.vokol.android.util.DbUtils;
import com.cyrolin.vokol.android.util.ImageHelper;
import com.cyrolin.vokol.android.util.StateUtils;
import com.cyrolin.vokol.android.view.Tweet;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Vokol
	extends Application
{
	/**
	 * The list fields hold data handed in by callers, and the Selected fields hold the single item
	 * chosen on a screen; all of them stay null until their setter runs.
	 */
	private List<VokolSpeaker> mListSpeaker;
	private List<VokolSpeaker> mListSelectedSpeaker;
	private VokolSpeaker mSelectedSpeaker;
	private List<Tweet> mListTweet;
	private List<VokolHostSite> mListHostSite;
	private List<VokolDay> mListDay;
	private List<VokolEvent> mListEvent;
	private VokolDay mSelectedDay;
	private VokolHostSite mSelectedHostSite;
	private VokolEvent mSelectedEvent;
	private List<VokolExhibitor> mListExhibitor;
	private List<VokolWorkshop> mListWorkshop;

	private VokolUser mSelectedUser;
	/**
	 * Kept apart from mSelectedUser, so choosing another user to view does not replace this one.
	 */
	private VokolUser mThisUser;

	private List<VokolLocation> mListLocations;
	private List<VokolDisplayOrderedObject> mListSponsorCategories;

	private String mExceptionMessage;
	/**
	 * False until setBrowseMode(true) is called.
	 */
	private boolean mBrowseMode;
	private VokolConference mConference;
	private String mUriResult;
	private String mOauthVerifier;
	private Map<String, String> mMapAbbrToState;
	/**
	 * Set as the last step of onCreate, so it is null before that point.
	 */
	private static Vokol instance;
	/**
	 * Opened once in onCreate through DbUtils and returned as is by getDb; because it is
	 * package-private, classes in this package can also reach it directly.
	 */
	SQLiteDatabase db;
	/**
	 * Pixel size of the default display, read once in onCreate and never refreshed, so it keeps
	 * the orientation the app launched in.
	 */
	private int screenWidth;
	private int screenHeight;

	private Picasso picasso;
	private OkHttpClient picassoOkHttpClient;
	private ApplicationComponent applicationComponent;

	private List<VokolPoll> mListPoll;
	private Map<String, List<VokolPollAnswer>> mMapPollIdToAnswerList;
	private VokolPoll mSelectedPoll;

	private List<VokolUser> mListUser;

	private List<VokolInterest> mListInterest;

	private List<VokolMessage> mListMessage;
	private VokolMessage mSelectedMessage;

	private List<VokolAnalytics> mListAnalytics;
	/**
	 * Created at most once by configureAnalytics and reused on later calls, so reconfiguring keeps
	 * the same global tracker.
	 */
	private Tracker globalTracker;
	/**
	 * Null until configureAnalytics runs with Play Services present; while it is null, both
	 * tracking methods return without sending anything.
	 */
	private List<Tracker> trackers;

	private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
	private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

	/**
	 * Four counters, all zero at start; because the array is static, every user of the class in
	 * the process shares it.
	 */
	public static int[] mNavigationDepth = { 0, 0, 0, 0 };

	/**
	 * Null until onCreate stores Build.VERSION.SDK_INT; it is boxed, so unboxing it before then
	 * throws a NullPointerException.
	 */
	public static Integer DEVICE_SDK_VERSION;
	
	@Override
	public void onCreate()
	{
		super.onCreate();

		TwitterAuthConfig authConfig =  new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
		Twitter.initialize(new TwitterConfig.Builder(this).twitterAuthConfig(authConfig).build());

		// Builds the Dagger component with a module holding this Application;
		// getApplicationComponent returns that same component afterwards.
		initializeInjector();
		// init (once) the Application scope singleton
		Fresco.initialize(this);

		// 10 * 1024 * 1024 = 10,485,760 bytes of disk space for downloaded responses, stored under
		// the app's cache directory.
		int cacheSize = 10 * 1024 * 1024; // 10MiB
		Cache cache = new Cache(getCacheDir(), cacheSize);
		// The client is kept in a field so getPicassoOkHttpClient hands out the same cached
		// client; Picasso downloads through it, so repeated image URLs can be served from the
		// cache.
		picassoOkHttpClient = new OkHttpClient();
		picassoOkHttpClient.setCache(cache);
		picasso = new Picasso.Builder(this).downloader(new OkHttpDownloader (picassoOkHttpClient)).build();

		// getSize fills the Point with the display's width and height in pixels; for example, a
		// 1080x1920 portrait screen gives screenWidth 1080 and screenHeight 1920.
		Display display = ((WindowManager) getSystemService (Context.WINDOW_SERVICE)).getDefaultDisplay ();
		Point size = new Point ();
		display.getSize (size);

		this.screenWidth = size.x;
		this.screenHeight = size.y;

		db = DbUtils.initDB(this);

		DEVICE_SDK_VERSION = Build.VERSION.SDK_INT;

		configureUniversalImageLoader ();

		mMapAbbrToState = StateUtils.createMap ();

		// Both OAuth fields start out null here, so readers see no pending result until other code
		// sets them.
		Vokol app = (Vokol) getApplicationContext();
		app.setUriResult(null);
		app.setOauthVerifier(null);

		// The setter also runs configureAnalytics, so the trackers are built here from the list
		// read from the database, before instance is assigned below.
		this.setmListAnalytics(DbUtils.dbGetAnalyticsList(app));

		// The field is static even though it is assigned through this; it comes last, so
		// getInstance stays null during all the setup above, analytics included.
		this.instance = this;
	}
	
	public Picasso getPicasso () {
		return this.picasso;
	}
	
	public OkHttpClient getPicassoOkHttpClient () {
		return this.picassoOkHttpClient;
	}

	private void initializeInjector()
	{
		this.applicationComponent = DaggerApplicationComponent.builder()
				.applicationModule(new ApplicationModule(this))
				.build();
	}

	public ApplicationComponent getApplicationComponent()
	{
		return this.applicationComponent;
	}

	/**
	 * Rebuilds the tracker list from the global tracker's XML config plus one new tracker for each
	 * active entry's UA id. Without Google Play Services it does nothing, which leaves trackers as
	 * they were (null on the first run). mListAnalytics must not be null when Play Services is
	 * present, because the loop walks it. For example, two active entries and one inactive entry
	 * give a list of three trackers.
	 */
	private void configureAnalytics() {

		// Check device for Google Play Services.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
		} else {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			// Guarded so repeated calls reuse one global tracker instead of creating another.
			if (globalTracker==null) {
				globalTracker = analytics.newTracker(R.xml.global_tracker);
			}

			List<Tracker> tracks = new ArrayList<Tracker>();
			tracks.add(globalTracker);

			for (VokolAnalytics va : mListAnalytics) {
				if (va.isActive()) {
					Tracker t = analytics.newTracker(va.getUa());
					tracks.add(t);
				}
			}

			// False means hits are really sent rather than only processed locally.
			analytics.setDryRun(false);
			analytics.getLogger().setLogLevel(analytics.getLogger().getLogLevel());
			// the static instance is not yet set while onCreate runs
			analytics.enableAutoActivityReports(this);

			// The whole list is replaced, so trackers from an earlier call stop receiving hits
			// from the tracking methods.
			setTrackers(tracks);
		}

	}

	public List<Tracker> getTrackers() {
		return trackers;
	}

	public void setTrackers(List<Tracker> trackers) {
		this.trackers = trackers;
	}

	/**
	 * Sets the mapped screen name on every tracker and then sends one screen view to each; the
	 * name stays set on each tracker for its later hits.
	 */
	public void trackScreenHit(String label) {

		if (trackers==null) return;

		for(Tracker t : trackers) {
			t.setScreenName(AnalyticsUtil.getScreenTrackingName(label));
			t.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public void trackEventHit(String category, String action, String label, Long value) {

		if (trackers==null) return;

		// The event is built once, and the same map is sent to every tracker.
		HitBuilders.EventBuilder eventBuilder  = new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label);

		// The value is optional; a null Long is left out of the hit instead of being unboxed.
		if (value!=null) {
			eventBuilder.setValue(value);
		}

		Map<String, String> mapEvent = eventBuilder.build();

		for(Tracker t : trackers) {
			t.send(mapEvent);
		}
	}

	/**
	 * Returns null until onCreate has finished.
	 */
	public static Vokol getInstance ()
	{
		return instance;
	}

	/**
	 * Both sizes are zero if read before onCreate has run.
	 */
	public int getScreenWidth () {
		return this.screenWidth;
	}
	
	public int getScreenHeight () {
		return this.screenHeight;
	}

	private void configureUniversalImageLoader()
	{
		ImageHelper.configureImageLoaderDefault(this);
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getListSpeaker;
	 * the other setters below behave the same way.
	 */
	public void setListSpeaker(List<VokolSpeaker> listSpeaker)
	{
		this.mListSpeaker = listSpeaker;
	}

	public void setListSelectedSpeaker(List<VokolSpeaker> listSelectedSpeaker) {
		this.mListSelectedSpeaker = listSelectedSpeaker;
	}

	public void setSelectedSpeaker(VokolSpeaker selectedSpeaker)
	{
		this.mSelectedSpeaker = selectedSpeaker;
	}

	public void setListHostSite(List<VokolHostSite> listHostSite)
	{
		this.mListHostSite = listHostSite;
	}

	public void setExceptionMessage (String message)
	{
		this.mExceptionMessage = message;
	}

	public void setListDay(List<VokolDay> listDay)
	{
		this.mListDay = listDay;
	}
	
	public void setListEvent(List<VokolEvent> listEvent) {
		
		this.mListEvent = listEvent;
	}
	
	public void setSelectedDay(VokolDay selectedDay)
	{
		this.mSelectedDay = selectedDay;
	}

	public void setSelectedHostSite(VokolHostSite selectedHostSite)
	{
		this.mSelectedHostSite = selectedHostSite;
	}
	
	public void setSelectedEvent(VokolEvent selectedEvent) {
		
		this.mSelectedEvent = selectedEvent;
	}

	public void setListExhibitor(List<VokolExhibitor> listExhibitor) {

		this.mListExhibitor = listExhibitor;
	}

	public void setListWorkshop(List<VokolWorkshop> workshopList) {

		this.mListWorkshop = workshopList;
	}

	public void setListTweet(List<Tweet> listTweet) {

		this.mListTweet = listTweet;
	}

	public void setUriResult(String uriResult) {

		this.mUriResult = uriResult;
	}

	public void setOauthVerifier(String oauthVerifier) {

		this.mOauthVerifier = oauthVerifier;
	}

	public void setConference(VokolConference conference) {

		this.mConference = conference;
	}

	public void setBrowseMode(boolean browseMode) {

		this.mBrowseMode = browseMode;
	}

	public void setListPoll(List<VokolPoll> listPoll) {

		this.mListPoll = listPoll;
	}

	public void setMapPollIdToAnswerList(Map<String, List<VokolPollAnswer>> mapPollIdToAnswerList) {

		this.mMapPollIdToAnswerList = mapPollIdToAnswerList;
	}

	public void setSelectedPoll(VokolPoll selectedPoll) {

		this.mSelectedPoll = selectedPoll;
	}

	public void setListUser(List<VokolUser> listUser) {

		this.mListUser = listUser;
	}

	public void setSelectedUser(VokolUser selectedUser) {

		this.mSelectedUser = selectedUser;
	}

	public void setThisUser(VokolUser thisUser) {

		this.mThisUser = thisUser;
	}

	public void setListInterest(List<VokolInterest> listInterest) {

		this.mListInterest = listInterest;
	}

	public void setListMessage(List<VokolMessage> listMessage) {

		this.mListMessage = listMessage;
	}

	public void setSelectedMessage(VokolMessage message) {

		this.mSelectedMessage = message;
	}

	public List<VokolSpeaker> getListSpeaker()
	{
		return this.mListSpeaker;
	}
	
	public List<VokolSpeaker> getListSelectedSpeaker() {
		
		return this.mListSelectedSpeaker;
	}

	public VokolSpeaker getSelectedSpeaker()
	{
		return this.mSelectedSpeaker;
	}
	
	public List<VokolHostSite> getListHostSite() {
		
		return this.mListHostSite;
	}
	
	public List<VokolDay> getListDay() {
		
		return this.mListDay;
	}
	
	public List<VokolEvent> getListEvent() {
		
		return this.mListEvent;
	}

	public VokolDay getSelectedDay() {
		
		return this.mSelectedDay;
	}

	public VokolEvent getSelectedEvent() {
		
		return this.mSelectedEvent;
	}

	public VokolHostSite getSelectedHostSite() {
		
		return this.mSelectedHostSite;
	}
	
	public List<VokolExhibitor> getListExhibitor() {
		
		return this.mListExhibitor;
	}

	public List<VokolWorkshop> getListWorkshop() {

		return this.mListWorkshop;
	}

	/**
	 * Null until onCreate opens the database.
	 */
	public SQLiteDatabase getDb() {

		return this.db;
	}

	public String getExceptionMessage() {

		return this.mExceptionMessage;
	}

	/**
	 * Built once by StateUtils.createMap in onCreate; every caller gets that same map.
	 */
	public Map<String, String> getMapAbbrToState() {

		return this.mMapAbbrToState;
	}

	public List<Tweet> getListTweet() {

		return this.mListTweet;
	}

	public String getUriResult() {

		return this.mUriResult;
	}

	public String getOauthVerifier() {

		return this.mOauthVerifier;
	}

	public VokolConference getConference() {

		return this.mConference;
	}

	public boolean isBrowseMode() {

		return this.mBrowseMode;
	}

	public List<VokolPoll> getListPoll() {

		return this.mListPoll;
	}

	public Map<String, List<VokolPollAnswer>> getMapPollIdToAnswerList() {

		return this.mMapPollIdToAnswerList;
	}

	public VokolPoll getSelectedPoll() {

		return this.mSelectedPoll;
	}

	public List<VokolUser> getListUser() {

		return this.mListUser;
	}

	public VokolUser getSelectedUser() {

		return this.mSelectedUser;
	}

	public VokolUser getThisUser() {

		return this.mThisUser;
	}

	public List<VokolInterest> getListInterest() {

		return this.mListInterest;
	}

	public List<VokolMessage> getListMessage() {

		return this.mListMessage;
	}

	public VokolMessage getSelectedMessage() {

		return this.mSelectedMessage;
	}

	public List<VokolAnalytics> getmListAnalytics() {
		return mListAnalytics;
	}

	/**
	 * Unlike the other setters, this one reruns configureAnalytics and replaces the tracker list;
	 * passing null makes that loop throw when Play Services is available.
	 */
	public void setmListAnalytics(List<VokolAnalytics> mListAnalytics) {
		this.mListAnalytics = mListAnalytics;
		configureAnalytics();
	}

	public List<VokolLocation> getmListLocations() {
		return mListLocations;
	}

	public void setmListLocations(List<VokolLocation> mListLocations) {
		this.mListLocations = mListLocations;
	}

	public List<VokolDisplayOrderedObject> getmListSponsorCategories() {
		return mListSponsorCategories;
	}

	public void setmListSponsorCategories(List<VokolDisplayOrderedObject> mListSponsorCategories) {
		this.mListSponsorCategories = mListSponsorCategories;
	}
}
