// Stand-in for the UC game SDK (sign-in and payment service), which can't be had here. It takes the
// calls, logs what it received, and answers each registered receiver through its @Subscribe methods:
// 1 init ok, 7 paid, 8 pay failed, 15 exit confirmed. It answers unpaid unless a test's own call
// to setPaySucceeds says otherwise.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UCGameSdk {

    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk SDK = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
    private boolean initialised;
    private boolean paySucceeds;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void setPaySucceeds(boolean paySucceeds) {
        this.paySucceeds = paySucceeds;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        Log.i(TAG, "initSdk " + params);
        if (activity == null) {
            throw new AliLackActivityException();
        }
        initialised = true;
        send(1, null);
    }

    /**
     * Receivers get the paid or failed event within this call and no payment screen is shown,
     * whereas the real UC SDK opens its own payment interface and reports the outcome to the
     * receiver later.
     */
    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        Log.i(TAG, "pay " + params);
        checkCall(activity);
        if (!paySucceeds) {
            send(8, "unpaid");
            return;
        }
        Bundle order = new Bundle();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            order.putString(param.getKey(), String.valueOf(param.getValue()));
        }
        send(7, order);
    }

    public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        Log.i(TAG, "exit " + params);
        checkCall(activity);
        send(15, null);
    }

    private void checkCall(Activity activity) throws AliNotInitException, AliLackActivityException {
        if (!initialised) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void send(int event, Object argument) {
        for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(receiver);
                    } else {
                        method.invoke(receiver, argument);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
