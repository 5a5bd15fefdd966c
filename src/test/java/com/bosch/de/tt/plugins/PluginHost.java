package com.bosch.de.tt.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host example: plays the Cordova app's part for one plugin action, on Robolectric's Android.
 * mvn -B test -Dtest=PluginHost -Dplugin=BoschPlugin -Daction=getParameters -Dargs='[...]'
 * prints each reply's status and message, then each activity that the plugin started. The tests
 * call plugins through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHost {

    private static final long TIME_LIMIT_SECONDS = 30;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The app's activity, as Cordova hands it to plugins. */
    private final AppCompatActivity appActivity = new AppCompatActivity() {
        @Override
        public Context getApplicationContext() {
            return activity.getApplicationContext();
        }

        @Override
        public String getPackageName() {
            return activity.getPackageName();
        }

        @Override
        public PackageManager getPackageManager() {
            return activity.getPackageManager();
        }

        @Override
        public void startActivity(Intent intent) {
            activity.startActivity(intent);
        }
    };

    /** Keeps Cordova's rule: after a reply that does not keep the callback, later ones are dropped. */
    private static class Replies extends CallbackContext {
        private final List<String> replies = new ArrayList<String>();
        private final CountDownLatch done = new CountDownLatch(1);

        Replies() {
            super("host", null);
        }

        @Override
        public synchronized void sendPluginResult(PluginResult result) {
            if (finished) {
                return;
            }
            finished = !result.getKeepCallback();
            String message = result.getStrMessage() != null ? result.getStrMessage() : result.getMessage();
            replies.add(PluginResult.Status.values()[result.getStatus()] + " " + message);
            if (finished) {
                done.countDown();
            }
        }
    }

    /** Calls the action as Cordova does and returns the replies sent until the last one or the time limit. */
    public List<String> execute(String pluginName, String action, String args) throws Exception {
        CordovaPlugin plugin = (CordovaPlugin) Class.forName(getClass().getPackage().getName() + "." + pluginName).newInstance();
        plugin.privateInitialize(pluginName, new CordovaInterfaceImpl(appActivity), null, new CordovaPreferences());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = System.getProperty("versionName", "1.0.0");
        Replies replies = new Replies();
        plugin.execute(action, new CordovaArgs(new JSONArray(args)), replies);
        replies.done.await(TIME_LIMIT_SECONDS, TimeUnit.SECONDS);
        synchronized (replies) {
            return new ArrayList<String>(replies.replies);
        }
    }

    /** The next activity that the plugin started, or null. */
    public Intent nextStartedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void run() throws Exception {
        for (String reply : execute(System.getProperty("plugin"), System.getProperty("action"), System.getProperty("args", "[]"))) {
            System.out.println("reply: " + reply);
        }
        for (Intent intent = nextStartedActivity(); intent != null; intent = nextStartedActivity()) {
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started activity: " + intent + " data=" + intent.getData() + " extras=" + intent.getExtras()
                    + (chosen == null ? "" : " chooser of: " + chosen + " data=" + chosen.getData()));
        }
    }
}
