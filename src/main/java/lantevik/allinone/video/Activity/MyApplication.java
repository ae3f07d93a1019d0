/*
 * Sets up process-wide services once per app start: multidex, Audience Network and its test
 * settings, an app-id entry in the manifest meta-data taken from resources, the local database
 * tables, OneSignal push, Firebase Analytics and Mobile Ads. The meta-data and database steps
 * catch their exceptions and log them, so a failure there does not stop startup.
 */
package lantevik.allinone.video.Activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bhojpuridhamaka.videos.R;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import lib.app.core.db.DatabaseHandler;

public class MyApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load during the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        AudienceNetworkAds.initialize(this);

        AdSettings.addTestDevice("dm3i1/kuj7i8ffX4KOJRMsuGZPU=");
        // In debug builds, Audience Network integration errors crash the app so they surface
        // during development.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);

        try {
            // Logs the app-id meta-data, writes the resource value into the returned Bundle and
            // logs it again. A missing meta-data Bundle ends in the NullPointerException catch.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String appId = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            Log.i("TAGgggg", "Name Found: " + appId);
            ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", getString(R.string.admob_app_id));
            appId = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            Log.i("TAGggg", "ReNamed Found: " + appId);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("TAGggg", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.i("TAGggg", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        try {
            DatabaseHandler db = new DatabaseHandler(getApplicationContext());
            // Calling onCreate directly on the writable database runs the handler's table setup at
            // every start, not only when the file is first created. Any exception is printed and
            // startup continues.
            db.onCreate(db.getWritableDatabase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Verbose OneSignal logging goes to logcat, with no on-screen log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        FirebaseAnalytics.getInstance(getApplicationContext());
        MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.admob_app_id));
    }
}
