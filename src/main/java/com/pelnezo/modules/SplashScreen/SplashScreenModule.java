/*
 * Shows a non-cancelable splash dialog over an activity and lets JavaScript dismiss it. Native
 * code calls the static show first, passing the activity. Later, hide on the bridge module
 * dismisses the dialog on that activity's UI thread, using the current activity or, failing that,
 * the one given to show.
 */
package com.pelnezo.modules.SplashScreen;

import android.app.Activity;
import android.app.Dialog;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pelnezo.R;

import java.lang.ref.WeakReference;

public class SplashScreenModule extends ReactContextBaseJavaModule {

  /**
   * Static, so the static show and the module instance's hide share one dialog.
   */
  private static Dialog splashDialog;
  /**
   * Held weakly so this fallback does not keep a destroyed activity alive.
   */
  private static WeakReference<Activity> mainActivityRef;

  SplashScreenModule(ReactApplicationContext context) {
    super(context);
  }

  @ReactMethod
  public void hide() {
    Activity currentActivity = getCurrentActivity();

    // If no activity is found, fall back to the activity passed to show().
    if (currentActivity == null && mainActivityRef != null) {
      currentActivity = mainActivityRef.get();
    }

    if (currentActivity == null || splashDialog == null) {
      return;
    }

    // An unchanging copy, since currentActivity is reassigned and cannot be captured by the
    // lambda.
    Activity activity = currentActivity;
    currentActivity.runOnUiThread(
      () -> {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
          }
        }
        // Cleared in every case, so a repeated hide returns early.
        splashDialog = null;
      }
    );
  }

  @Override
  public String getName() {
    return "SplashScreenModule";
  }

  public static void show(final Activity activity) {
    mainActivityRef = new WeakReference<>(activity);
      activity.runOnUiThread(
        () -> {
        // Each call builds a new dialog and replaces the shared reference.
        splashDialog = new Dialog(activity, R.style.AppTheme_SplashDialog);
        splashDialog.setContentView(R.layout.splash_screen);
        splashDialog.setCancelable(false);

        if (!splashDialog.isShowing() && !activity.isFinishing()) {
          splashDialog.show();
        }
      }
    );
  }
}
