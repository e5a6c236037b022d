/*
 * Walks one page's session through the module in the order a page would use it. It registers the
 * device event listener, lists the types and starts a scan, then settles the location request that
 * the scan raises. It then plays one advertisement, stops the scan, connects, disconnects and
 * finishes. Every answer and event goes through printer, so the console shows the whole exchange
 * in the order it happened.
 */
package com.brinetro.uniplugin.dortano;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the uni-app host's part, which isn't here: starts the plug-in, binds DortanoModule to a
 * page in an Activity, calls each method as a page would and prints every answer and event.
 * Robolectric plays the phone and an advertising Bluetooth device. Run it with the README's
 * example command.
 */
@RunWith(RobolectricTestRunner.class)
public class DortanoHostExample {
    /**
     * Labels each answer with the call that caused it. Answers sent through invokeAndKeepAlive,
     * which is how UniSDKInstance sends global events, are marked kept.
     */
    private static UniJSCallback printer(String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + " -> " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println(name + " (kept) -> " + data);
            }
        };
    }

    @Test
    public void run() {
        // Set before onCreate so that what the proxy logs through android.util.Log also reaches
        // the console.
        ShadowLog.stream = System.out;
        new DortanoProxy().onCreate(RuntimeEnvironment.getApplication());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DortanoModule module = new DortanoModule();
        module.mUniSDKInstance = new UniSDKInstance(activity);
        module.mUniSDKInstance.addGlobalEventListener("sanNewDortanoDevice", printer("event sanNewDortanoDevice"));

        module.listDeviceType(new JSONObject(), printer("listDeviceType"));

        JSONObject scan = new JSONObject();
        scan.put("includeUnknown", false);
        module.scanDeviceList(scan, printer("scanDeviceList"));
        // Robolectric starts with location not granted, so the scan is expected to have asked the
        // Activity. The request's code and permissions are echoed back below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("the page asks for " + String.join(",", request.requestedPermissions));
        // The grant comes first and the result is handed on only afterwards, as the Activity would
        // do after the user agreed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("DT-BGM");
        // Plays a device advertising the name DT-BGM, at -60 dBm with an empty scan record, to
        // every callback that the scan registered.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -60, new byte[0]);
        }
        module.stopScanDeviceList(new JSONObject(), printer("stopScanDeviceList"));

        JSONObject target = new JSONObject();
        target.put("type", 1);
        target.put("nickName", "DT-BGM");
        target.put("mac", "00:11:22:33:44:55");
        module.startConnectDevice(target, printer("startConnectDevice"));
        module.stopConnectDevice(target, printer("stopConnectDevice"));
        module.finish(new JSONObject(), printer("finish"));
    }
}
