package com.valnoto.hcrss.uc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the game scripts' part: launches MainActivity as the launcher does, then calls StartPay,
 * GameAD and QuiteGame with the ids given on the command line, printing log lines and toasts.
 * mvn test -Dtest=LaunchExample -Dpullup=uc://pullup -Dpay=2 -Dad=3
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("pullup") != null) {
            intent.setData(Uri.parse(System.getProperty("pullup")));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        printToast();
        activity.StartPay(Integer.getInteger("pay", 1));
        printToast();
        activity.GameAD(Integer.getInteger("ad", 1));
        MainActivity.QuiteGame();
        System.out.println("finishing: " + activity.isFinishing()
                + ", started: " + shadowOf(activity).getNextStartedActivity());
    }

    private static void printToast() {
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
