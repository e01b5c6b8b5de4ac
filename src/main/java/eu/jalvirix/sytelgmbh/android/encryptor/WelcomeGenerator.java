package eu.jalvirix.sytelgmbh.android.encryptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class WelcomeGenerator {
    private static final String TAG = "WelcomeGenerator";

    private static final String PREFS_NAME = "welcome_screen_prefs";

    // welcome screen pause time
    protected static final long DELAY = 1000;

    private static Activity mActivity;
    private static boolean isInitialized = false;
    private static boolean mIsFirstStart = true;

    private WelcomeGenerator() {
    }

    /**
     * Initialize to enable the welcome screen start time counter
     * 
     * @param activity
     */
    public static void initialize(Activity activity) {
        mActivity = activity;
        isInitialized = true;
        loadPreferences();
    }

    /**
     * Save state of first start
     */
    private static void savePreferences() {
        SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("first_start", mIsFirstStart);
        editor.commit();
    }

    /**
     * Load preferences from shared preferences
     */
    private static void loadPreferences() {
        SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mIsFirstStart = settings.getBoolean("first_start", true);

    }

    /**
     * Show the welcome screen on user request
     */
    public static void showOnRequest() {
        if (!isInitialized) {
            Log.d(TAG, "Initialize must be called first");
        } else {
            mIsFirstStart = true;
            showOnFirstStart();
        }
    }

    /**
     * Show the welcome screen based on the "App start" flag stored in
     * shared preferences
     */
    public static void showOnFirstStart() {
        if (!isInitialized) {
            Log.d(TAG, "Initialize must be called first");
        } else {
            Thread delayStartScreen = new Thread() {
                public void run() {
                    // pause for set amount of time
                    Message msg = handler.obtainMessage();
                    try {
                        Thread.sleep(DELAY);
                    } catch (InterruptedException e) {
                    }
                    handler.sendMessage(msg);
                }
            };

            delayStartScreen.start();
        }
    }

    // handler for thread to allow screen layout to change
    final static Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (mIsFirstStart) {
                Intent i = new Intent(mActivity, WelcomeScreen.class);
                mActivity.startActivity(i);

            }
            mIsFirstStart = false;

            savePreferences();
        }
    };
}
