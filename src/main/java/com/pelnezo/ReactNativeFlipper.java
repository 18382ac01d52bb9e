/*
 * Gives callers a Flipper setup entry point whose body is empty.
 */
package com.pelnezo;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) { }
}
