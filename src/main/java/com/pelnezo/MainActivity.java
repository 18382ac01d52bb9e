/*
 * React host activity for the JavaScript component "pelnezo"; the splash is shown before
 * super.onCreate sets up the React view.
 */
package com.pelnezo;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.pelnezo.modules.SplashScreen.SplashScreenModule;

public class MainActivity extends ReactActivity {

  @Override
  protected String getMainComponentName() {
    return "pelnezo";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SplashScreenModule.show(this);
    super.onCreate(savedInstanceState);
  }
}
