/*
 * Lets JavaScript, through the React Native bridge, open the SDK sign-in and tickets screens, ask
 * whether the SDK user is authorized, and sign in with email and password. signIn runs the SDK
 * sign-in use case, turns the returned token into an access token, reloads the user profile with
 * it, and then opens the tickets screen. A failed sign-in, or a user who is already authorized,
 * goes straight to the tickets screen.
 */
package com.pelnezo;

import android.content.Intent;

import com.belrelia.sdk.api.models.user.auth.AXSAuthResponse;
import com.belrelia.sdk.api.models.user.auth.AXSTempToken;
import com.belrelia.sdk.core.AXSSDK;
import com.belrelia.sdk.models.AXSAccessToken;
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity;
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity;
import com.belrelia.sdk.usecases.base.UseCase;
import com.belrelia.sdk.usecases.user.auth.SignIn;
import com.belrelia.sdk.usecases.user.profile.ReloadUserProfile;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

class ActivityStarterModule extends ReactContextBaseJavaModule {

  ActivityStarterModule(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    // JavaScript finds this module on the bridge by this exact string.
    return "ActivityStarterModule";
  }

  @ReactMethod
  public void navigateToSignIn() {
    ReactApplicationContext context = getReactApplicationContext();
    Intent intent = new Intent(context, AXSSignInActivity.class);
    // The start comes from the React application context rather than an Activity, and Android
    // needs NEW_TASK for that.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @ReactMethod
  public void navigateToTickets() {
    ReactApplicationContext context = getReactApplicationContext();
    Intent intent = new Intent(context, AXSYourTicketsActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @ReactMethod
  public void isLogged(Promise promise) {
    // Resolves with a boolean read synchronously from the SDK profile.
    promise.resolve(AXSSDK.getUser().profile.isAuthorized());
  }

  @ReactMethod
  public void signIn(String email, String password) {
    // An authorized user skips the sign-in request.
    if (!AXSSDK.getUser().profile.isAuthorized()) {
      AXSSDK.getUser().auth.signIn.invoke(
          new SignIn.Request(email, password),
          new UseCase.OnResult<AXSAuthResponse>() {
            @Override
            public void onResult(UseCase.Result<AXSAuthResponse> result) {
              if (result.getSuccess()) {
                AXSTempToken.AccessToken accessToken = (AXSTempToken.AccessToken) result.getData().getToken();
                // Copies the access and refresh tokens nested in the response into the token the
                // profile reload expects.
                AXSAccessToken token = new AXSAccessToken(accessToken.getToken().getAccessToken(),accessToken.getToken().getRefreshToken());
                handleSignIn(token);
              } else {
                // A failed sign-in still opens the tickets screen.
                navigateToTickets();
              }
            }
          }
      );

    } else {
      navigateToTickets();
    }

  }

  private void handleSignIn(AXSAccessToken token) {
    AXSSDK.getUser().profile.reloadUserProfile.invoke(
        new ReloadUserProfile.Request(token),
        new UseCase.OnResult<ReloadUserProfile.Response>() {

          @Override
          public void onResult(UseCase.Result<ReloadUserProfile.Response> result) {
            // The result is ignored, so the tickets screen opens whether the reload succeeded or
            // failed.
            navigateToTickets();
          }
        }
    );
  }

}
