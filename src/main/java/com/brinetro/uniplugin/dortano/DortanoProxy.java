/*
 * Hooks uni-app start-up: in onCreate it initializes and authenticates the multicriteria SDK with
 * the Application and only logs the AuthStatus it gets back.
 */
package com.brinetro.uniplugin.dortano;

import android.app.Application;
import android.util.Log;

import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.auth.AuthStatusListener;
import com.dortano.multicriteriasdk.utils.AuthStatus;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class DortanoProxy implements UniAppHookProxy {
    String TAG = "DortanoProxy";

    @Override
    public void onCreate(Application application) {
        //listener需要实现接口com.dortano.multicriteriasdk.auth.AuthStatusListener；
        MulticriteriaSDKManager.initAndAuthentication(application, new AuthStatusListener() {
            @Override
            public void onAuthStatus(AuthStatus authStatus) {
                Log.e(TAG, "三诺SDK授权结果 = " + authStatus);
            }
        });
    }

    /**
     * Sub-process creation skips SDK set-up.
     */
    @Override
    public void onSubProcessCreate(Application application) {

    }
}
