/*
 * Hosts the Unity player and bridges it to the UC game SDK for init, payment and exit, and to an
 * interstitial ad call. onCreate stores the activity in static fields, registers the event
 * receiver and starts SDK init with pull-up data from the launch intent; the static helpers depend
 * on those fields. A purchase goes StartPay, then doUCPay, then the SDK pay call, and the
 * pay-success handler reports the stored mPayId back to Unity. Ads go GameAD, then a permission
 * check on Android 6.0 and later, then MainADinit, with onRequestPermissionsResult resuming the
 * flow after the system dialog.
 */
package com.valnoto.hcrss.uc;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.valnoto.hcrss.uc.utils.Constans;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import gdt.GdtInterstitial;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {

    public static final String TOAST_PREFIX = "UCSDK";
    /**
     * Set in onCreate; showInToast, exit, exitApp, QuiteGame and the ad and pay paths all
     * dereference it, so none of them may run before onCreate.
     */
    public static Activity mActivity = null;
    public static Context mContext = null;
    public static Handler handler = new Handler();

    /**
     * Product number 1 to 4 from the latest StartPay call; doUCPay indexes the price arrays with
     * mPayId - 1 and the pay-success handler sends it to Unity.
     */
    public static int mPayId =1;
    /**
     * 4399广告参数
     */
    protected static String mInterstitialId = null;

    /**
     * Parallel arrays: entry i here is the product name and entry i of mPayMoneyInfo its price, so
     * product 3 maps to index 2, the 300-coin item at "10".
     */
    private String [] mPayBillingInfo = {"购买40金币","购买150金币","购买300金币","购买700金币"};
    private String [] mPayMoneyInfo = {"2","6","10","20"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The static references are assigned before the receiver is registered and init starts, so
        // handlers and helpers that use them find them set.
        mActivity = this;
        mContext = this;

        //添加监听
        UCGameSdk.defaultSdk().registerSDKEventReceiver(ucSDKreceiver);
        //初始化sdk
        ucSdkInit(getPullupInfo(getIntent()));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消监听
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(ucSDKreceiver);
    }


    private SDKEventReceiver ucSDKreceiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            showInToast("初始化成功");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            showInToast("初始化失败:" + msg);
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle msg) {
            // Writes a result code into the SDK's bundle before notifying Unity; the Unity message
            // carries only the product number, e.g. "3" after StartPay(3).
            msg.putString("result", "00");

            UnityPlayer.UnitySendMessage("SDK", "BuySuccess", "" + mPayId);
        }

        @Subscribe(event = 8)
        private void onPayFailed(String msg) {
        }

        // Handler for the exit event, which tears the process down through exitApp.
        @Subscribe(event = 15)
        private void onExit(String msg) {
            exitApp();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
        }
    };



    /**
     * Toast must be shown on the UI thread, so it is posted there; the message gets the prefix,
     * e.g. "UCSDK: 初始化成功".
     */
    private static void showInToast(String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, TOAST_PREFIX + ": " + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * PayID must be 1 to 4 to index the arrays. mPayId is written before doUCPay is queued on the
     * UI thread, since doUCPay reads the field rather than taking a parameter.
     */
    public void StartPay(int PayID)
    {
        showInToast(mPayBillingInfo[PayID - 1] + ":" +  mPayMoneyInfo[PayID - 1]);
        mPayId = PayID;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doUCPay();
            }
        });
    }

    private void ucSdkInit(String pullUpInfo) {
        //请务必进行初始化
        GameParamInfo gameParamInfo = new GameParamInfo();
        /**
         * 游戏id 必填
         */
        gameParamInfo.setGameId(534288);
        /**
         * 游戏横屏
         */
        gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        // The game parameters and the pull-up string travel to initSdk in one SDKParams map;
        // pullUpInfo is null when the intent is null or carries neither a data URI nor the extra.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);

        sdkParams.put("pullup_info", pullUpInfo);

        // A missing-activity exception is printed and not rethrown, so onCreate continues.
        try {
            UCGameSdk.defaultSdk().initSdk(this, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }


    public void doUCPay() {
        // Builds the order from the product at index mPayId - 1; cp_order_id is the fixed prefix
        // followed by the current epoch milliseconds.
        SDKParams sdkParams = new SDKParams();

        sdkParams.put("app_name", "火柴人射手");
        sdkParams.put("product_name", mPayBillingInfo[mPayId - 1]);//商品名称
        sdkParams.put("order_amount", mPayMoneyInfo[mPayId - 1]); //购买价格
        sdkParams.put("attach_info", "你的透传参数");//透传参数 必填
        sdkParams.put("cp_order_id", "2016000" + System.currentTimeMillis());//订单号

        // Exceptions from pay are caught and dropped, so a rejected call produces neither a toast
        // nor a Unity message.
        try {
            UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
        } catch (IllegalArgumentException e) {
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }
    }



    /**
     * Pull-up info comes from the intent's data URI when it is non-empty, otherwise from the
     * "data" string extra, which may itself be null.
     */
    private String getPullupInfo(Intent intent) {
        if (intent == null) {
            return null;
        }

        String dataString = intent.getDataString();
        if (!TextUtils.isEmpty(dataString)) {
            return dataString;
        }

        return intent.getStringExtra("data");
    }



    //通过UCGameSDK退出，失败时直接退出应用
    private static void exit() {
        // Asks the SDK to run its exit flow; if that throws, the app is closed directly through
        // exitApp.
        try{
            UCGameSdk.defaultSdk().exit(mActivity, null);
        }catch(Exception e){
            e.printStackTrace();
            exitApp();
        }
    }

    /**
     * Finishes the activity, brings the home screen forward, then kills the process, so nothing
     * after this call runs.
     */
    private static void exitApp() {
        mActivity.finish();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean IsShowMoreGame()
    {
        return false;
    }


    public static void MoreGame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }


    /**
     * 退出游戏
     */
    public static void QuiteGame() {
        // Posted to the UI thread so the SDK exit call and the exitApp fallback run there,
        // whichever thread calls QuiteGame.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exit();
            }
        });
    }


    /**
     * @param ADindex
     * @功能 选择插屏广告位并检查权限
     */
    public void GameAD(int ADindex) {

        // Indices 1 to 4 pick an ad slot; any other value leaves mInterstitialId unchanged, so the
        // previous slot, or null if none was ever chosen, is shown.
        if (ADindex == 1) {
            mInterstitialId = Constans.GDT_4399_INTERSTIAL_ID_ONE;//广告唯一标识
        } else if (ADindex == 2) {
            mInterstitialId = Constans.GDT_4399_INTERSTIAL_ID_TWO;//广告唯一标识
        } else if (ADindex == 3) {
            mInterstitialId = Constans.GDT_4399_INTERSTIAL_ID_THREE;//广告唯一标识
        } else if (ADindex == 4) {
            mInterstitialId = Constans.GDT_4399_INTERSTIAL_ID_FOUR;//广告唯一标识
        }
        //低于Android6.0直接调用，6.0及以上需要先进行运行时权限检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and later the ad is shown only after the runtime permission step;
            // earlier versions show it at once.
            Log.i("4399 GameAD", "GameAD----NO");
            checkAndRequestPermission();
        } else {
            Log.i("4399 GameAD", "GameAD----OK");
            MainADinit();
        }

    }


    /**
     * Shows an interstitial for the slot in mInterstitialId on the UI thread; reached from GameAD,
     * checkAndRequestPermission or the permission callback.
     */
    private void MainADinit() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                GdtInterstitial.show(mActivity, Constans.GDT_4399_APPID, mInterstitialId);
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects whichever of the two permissions are not yet granted; with none missing the ad
        // shows at once, otherwise they are requested with code 1024 and the answer arrives in
        // onRequestPermissionsResult.
        List<String> lackedPermission = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，直接初始化广告
        if (lackedPermission.size() == 0) {
            MainADinit();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            //此函数为6.0以上运行时权限申请方法  1024为requestCode，用于在回调中鉴别请求
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * True when no entry is PERMISSION_DENIED, which includes an empty array.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1024 is handled; if any permission was denied the user gets a toast
        // and the app's system settings page instead of an ad.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            MainADinit();
        } else if (requestCode == 1024) {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }
}
