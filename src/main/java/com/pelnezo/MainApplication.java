/*
 * Application setup: the React host lists the main, activity-starter and splash packages, with
 * developer support off and "index" as the JavaScript entry module.
 */
package com.pelnezo;

import android.app.Application;

import com.belrelia.sdk.core.AXSSDK;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.pelnezo.modules.SplashScreen.SplashScreenPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.asList(new MainReactPackage(), new ActivityStarterPackage(), new SplashScreenPackage());
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader must be set up before React loads its native code.
    SoLoader.init(this, false);
    // Runs before any activity or React module is created, so AXSSDK.user exists by then.
    AXSSDK.init(getString(R.string.axs_api_url));
    ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
  }
}
