/*
 * Handles two intent actions on the IntentService worker thread. For the first action it checks
 * two string extras. If either extra is present, or the launcher is not available, it reports a
 * negative result code and a message to the main view model. Otherwise it starts an
 * FccRegistration with the request extra and keeps it in the registration field. For the second
 * action it posts a LaunchRunnable to the main thread, and static accessors read or replace a
 * given service's registration field.
 */
package com.pririra.launcher;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import fcc.sdk.core.FccRegistration;
import fcc.sdk.core.MainViewModel;
import fcc.sdk.core.Strings;
import fcc.sdk.log.Logger;

import support.Launcher;
import support.LaunchRunnable;
import support.Texts;

public class FCCIntentService extends IntentService {

    /**
     * Holds the registration started by the latest successful request; null until one is made.
     */
    public FccRegistration registration = null;

    // Decoded at class load; results unused
    static {
        Strings.decode("");
        Texts.decode("");
        Strings.decode("");
        Texts.decode("");
        Strings.decode("");
    }

    /**
     * The system creates services through a no-argument constructor; the worker name passed to the
     * superclass comes from decoded text.
     */
    public FCCIntentService() {
        super(Texts.decode(""));
    }

    public FCCIntentService(String pName) {
        super(pName);
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();

        if (action.equals(Texts.decode(""))) {

            Logger.d(Strings.decode(""), Texts.decode(""));

            int resultCode;
            String message;
            MainViewModel mainViewModel = Launcher.mainViewModel();

            String extra = intent.getStringExtra(Strings.decode(""));
            if (extra != null) {

                Logger.d(Texts.decode(""), Strings.decode(""));
                // Without a view model the intent is dropped silently. The same check guards every
                // failure branch, so recvLauncherResult is never called on null.
                if (mainViewModel == null) return;
                // The first extra wins: when both extras are set, only -219 is reported.
                resultCode = -219;
                message = Texts.decode("");

            } else if (intent.getStringExtra(Strings.decode("")) != null) {

                Logger.d(Texts.decode(""), Strings.decode(""));
                if (mainViewModel == null) return;
                resultCode = -218;
                message = Texts.decode("");

            } else {

                // Reached only when neither extra is present.
                if (Launcher.isAvailable()) {

                    String requestExtra = intent.getStringExtra(Texts.decode(""));
                    registration = new FccRegistration(context, Launcher.mainViewModel());
                    registration.requestFCCRegistration(requestExtra);
                    // This path returns before the result report, so this method only passes
                    // failure codes to recvLauncherResult.
                    return;

                } else {

                    Logger.d(Strings.decode(""), Texts.decode(""));
                    if (mainViewModel == null) return;
                    resultCode = -102;
                    message = Strings.decode("");
                }
            }

            // Report the failure code and message
            mainViewModel.recvLauncherResult(resultCode, message);

        } else if (action.equals(Strings.decode(""))) {

            Logger.d(Strings.decode(""), Texts.decode(""));
            // onHandleIntent runs off the main thread, so posting to the main looper makes
            // LaunchRunnable run on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new LaunchRunnable(this, context, intent));
        }
    }

    public static FccRegistration getRegistration(FCCIntentService service) {
        return service.registration;
    }

    public static FccRegistration setRegistration(FCCIntentService service, FccRegistration registration) {
       service.registration = registration;
       return registration;
    }
}
