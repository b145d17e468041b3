package dubai.yellow.page;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

/**
 * Application class of the app; installs multidex support.
 */
public class GoogleAnalyticsApp extends MultiDexApplication {
    private static final String PROPERTY_ID = "UA-00000000-0";
    public static int GENERAL_TRACKER = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /** Enum used to identify a tracker. */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }
}
