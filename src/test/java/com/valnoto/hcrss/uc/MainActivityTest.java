package com.valnoto.hcrss.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The order matters: assertArrayEquals compares it element by element with the permissions the
     * activity requests.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set by launch; tearDown reads it, so every test must call launch before it ends.
     */
    private ActivityController<MainActivity> controller;

    /** Starts MainActivity as the launcher does, with the given data string and "data" extra. */
    private MainActivity launch(String data, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A null data string leaves the intent without data, which is the case where the "data"
        // extra must supply the pull-up info.
        intent.setData(data == null ? null : Uri.parse(data));
        intent.putExtra("data", extra);
        // setup() runs create, start and resume before returning, so the SDK's init callback and
        // its toast have already fired.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Matches by substring across every item logged under the tag since the test began, so a hit
     * may come from an earlier call.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @After
    public void tearDown() {
        // The SDK is a static singleton, so a flag a test sets to true would otherwise carry over
        // into later tests.
        UCGameSdk.defaultSdk().setPaySucceeds(false);
        // Skips the activity that destroyedActivityGetsNoMoreEvents has already destroyed.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    @Test
    public void startInitialisesTheSdkWithTheGameAndTheDataString() {
        launch("uc://pullup", "extra");

        // SDKParams is a TreeMap, so its text lists keys in sorted order inside braces. gameParams
        // comes before pullup_info, and pullup_info is last, hence the closing brace.
        assertTrue(logged("UCGameSdk", "gameParams=gameId=534288 orientation=LANDSCAPE, pullup_info=uc://pullup}"));
        assertEquals("UCSDK: 初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startTakesThePullUpInfoFromTheDataExtraWithoutADataString() {
        launch(null, "extra");

        assertTrue(logged("UCGameSdk", "pullup_info=extra}"));
    }

    @Test
    public void onlyAPaidItemIsToldToTheGame() {
        MainActivity activity = launch(null, null);
        String[] items = {"购买40金币:2", "购买150金币:6", "购买300金币:10", "购买700金币:20"};

        // The pay flag starts false, so the stub answers with the failure event and nothing must
        // reach Unity.
        activity.StartPay(2);
        assertTrue(logged("UCGameSdk", "order_amount=6, product_name=购买150金币"));
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

        UCGameSdk.defaultSdk().setPaySucceeds(true);
        for (int n = 1; n <= 4; n++) {
            activity.StartPay(n);

            // For example, "购买150金币:6" splits into the product name "购买150金币" and the amount "6".
            String[] item = items[n - 1].split(":");
            assertEquals("UCSDK: " + items[n - 1], ShadowToast.getTextOfLatestToast());
            assertTrue(logged("UCGameSdk", "cp_order_id=2016000"));
            // In sorted key order, order_amount directly precedes product_name, so both appear
            // side by side in the logged text.
            assertTrue(logged("UCGameSdk", "order_amount=" + item[1] + ", product_name=" + item[0]));
            // The success message passes the same item number n that StartPay was called with.
            assertTrue(logged("Unity", "SDK.BuySuccess(" + n + ")"));
        }
    }

    @Test
    public void quittingFinishesAndGoesHomeAfterTheSdkConfirms() {
        MainActivity activity = launch(null, null);

        // The stub's exit answers at once with the confirm event, so finishing and the home intent
        // are already in place when the asserts run.
        MainActivity.QuiteGame();

        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void destroyedActivityGetsNoMoreEvents() {
        MainActivity activity = launch(null, null);
        // Destroyed before paying: the stub still logs the pay call, but the activity must not
        // forward the success to Unity.
        controller.destroy();
        UCGameSdk.defaultSdk().setPaySucceeds(true);

        activity.StartPay(1);

        assertTrue(logged("UCGameSdk", "product_name=购买40金币"));
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }

    @Test
    public void adOfEachSlotShowsWithThePermissionsGranted() {
        // Granted before launch, so GameAD shows the ad directly without asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity activity = launch(null, null);
        String[] slots = {"ONE", "TWO", "THREE", "FOUR"};

        for (int n = 1; n <= 4; n++) {
            activity.GameAD(n);

            // Slot n maps to the suffix in the same position, for example 3 to THREE.
            assertTrue(logged("GdtInterstitial", "app=YOUR_GDT_APP_ID slot=YOUR_GDT_INTERSTITIAL_ID_" + slots[n - 1]));
        }
    }

    @Test
    public void lackingPermissionsAreRequestedBeforeTheAdShows() {
        MainActivity activity = launch(null, null);

        activity.GameAD(1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertTrue(ShadowLog.getLogsForTag("GdtInterstitial").isEmpty());

        // 0 is PERMISSION_GRANTED, and with both granted the pending slot 1 ad is shown.
        activity.onRequestPermissionsResult(1024, PERMISSIONS, new int[] {0, 0});
        assertTrue(logged("GdtInterstitial", "slot=YOUR_GDT_INTERSTITIAL_ID_ONE"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsOpenTheAppSettingsAndKeepTheGame() {
        MainActivity activity = launch(null, null);

        activity.GameAD(2);
        // Request code 7 is not the 1024 the activity used, so this result changes nothing and the
        // init toast is still the latest one.
        activity.onRequestPermissionsResult(7, PERMISSIONS, new int[] {-1, -1});
        assertEquals("UCSDK: 初始化成功", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // One denial (-1 is PERMISSION_DENIED) is enough to skip the ad and send the user to the
        // app's settings.
        activity.onRequestPermissionsResult(1024, PERMISSIONS, new int[] {0, -1});

        assertTrue(ShadowLog.getLogsForTag("GdtInterstitial").isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent carries a package: URI naming this app.
        assertEquals("package:com.valnoto.hcrss.uc", settings.getDataString());
        assertFalse(activity.isFinishing());
    }
}
