/*
 * Starts ACRA crash reporting when the application process is created; the ReportsCrashes
 * annotation makes it show a toast and send reports by email.
 */
package com.branodex.git.vimukthiapp;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        mailTo = "crash.reports@mail.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)

public class VimukthiApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        ACRA.init(this);
    }
}
