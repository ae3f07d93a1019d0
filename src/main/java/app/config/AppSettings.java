package app.config;

import app.video.core.items.NewsItem;
import app.video.core.model.AdItem;

import java.util.ArrayList;

/**
 * Static settings that the screens read. The content server's address comes from the
 * api.endpoint system property and defaults to this machine.
 */
public class AppSettings {

    public static String apiEndpoint = System.getProperty("api.endpoint", "http://localhost:8080/api");

    /** The dark theme, set by SettingActivity from the stored choice. */
    public static boolean darkMode = false;

    public static boolean showAdsFlag = true;
    public static boolean showNativeAds = false;
    public static boolean trialEnabled = false;
    public static boolean premiumEnabled = false;
    public static boolean offlineEnabled = false;
    public static boolean rewardEnabled = false;

    /** Items between ad slots in the paged lists; each must stay above 0. */
    public static int newsAdFrequency = 4;
    public static int newsAdInterval = 4;
    public static int adInterval = 4;
    public static int nativeAdInterval = 4;

    public static String admobBannerId = "ca-app-pub-3940256099942544/6300978111";
    public static String admobNativeId = "ca-app-pub-3940256099942544/2247696110";
    public static String fbNativeAdPlacementId = "YOUR_FB_NATIVE_PLACEMENT_ID";

    /** The news list that MainActivity2 shows an item of. */
    public static ArrayList<NewsItem> newsItems = new ArrayList<>();
    /** The video list that All_PlayerActivity shows an item of. */
    public static ArrayList<AdItem> videoItems = new ArrayList<>();
}
