/*
 * Checks DortanoModule's answers and events on Robolectric's phone. Each test binds a fresh module
 * to a fresh Activity and drives scans by granting or withholding location and by playing
 * advertisements to the registered LE scan callbacks. It then reads back the JSON that each
 * callback received. Messages are compared against the module's Chinese text, so changing that
 * text breaks these tests.
 */
package com.brinetro.uniplugin.dortano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortano.multicriteriasdk.utils.AuthStatus;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DortanoModuleTest {
    private static final String MAC = "00:11:22:33:44:55";

    /**
     * Records every payload, one-shot or kept, as its own JSONObject so tests can count them and
     * read the latest. The cast expects the module and UniSDKInstance to send Maps.
     */
    static class Answers implements UniJSCallback {
        final List<JSONObject> got = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            got.add(new JSONObject((Map<String, Object>) data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }

        JSONObject last() {
            // Throws IndexOutOfBoundsException when nothing has arrived yet, so call it only after
            // an answer is expected.
            return got.get(got.size() - 1);
        }
    }

    private Activity activity;
    private DortanoModule module;
    /**
     * JUnit makes a new test object for each test, so both recorders start empty every time.
     * events hears only sanNewDortanoDevice, and answers gets every direct reply.
     */
    private final Answers events = new Answers();
    private final Answers answers = new Answers();

    @Before
    public void bind() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new DortanoModule();
        module.mUniSDKInstance = new UniSDKInstance(activity);
        module.mUniSDKInstance.addGlobalEventListener("sanNewDortanoDevice", events);
    }

    private void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void scan(boolean includeUnknown) {
        JSONObject options = new JSONObject();
        options.put("includeUnknown", includeUnknown);
        module.scanDeviceList(options, answers);
    }

    /**
     * Reuses one MAC, so each call replays the same device under a new name. It reaches only the
     * callbacks a scan registered, so with none registered it does nothing.
     */
    private void advertise(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -60, new byte[0]);
        }
    }

    @Test
    public void proxyLogsTheRefusedAuthorisation() {
        new DortanoProxy().onCreate(RuntimeEnvironment.getApplication());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DortanoProxy");
        // Reads only the newest entry under the DortanoProxy tag, so earlier logs with that tag
        // don't matter.
        assertTrue(logs.get(logs.size() - 1).msg.endsWith(AuthStatus.REFUSED.toString()));
    }

    @Test
    public void listDeviceTypeGivesTheKnownTypes() {
        module.listDeviceType(new JSONObject(), answers);
        assertEquals(0, (int) answers.last().getInteger("errorCode"));
        JSONArray data = answers.last().getJSONArray("data");
        assertEquals(3, data.size());
        JSONObject first = data.getJSONObject(0);
        assertEquals(1, (int) first.getInteger("type"));
        assertEquals("DT-BGM", first.getString("nickName"));
        assertEquals("血糖仪", first.getString("deviceName"));
    }

    @Test
    public void scanSendsKnownDevicesAndUnknownOnlyWhenAsked() {
        grantLocation();
        scan(false);
        assertEquals("正在扫描设备", answers.last().getString("errorMsg"));
        advertise("DT-BGM");
        assertEquals(1, events.got.size());
        assertEquals(MAC, events.last().getString("mac"));
        assertEquals(1, (int) events.last().getInteger("type"));
        advertise("Some headset");
        assertEquals(1, events.got.size());

        scan(true);
        advertise("Some headset");
        assertEquals(2, events.got.size());
        assertEquals(0, (int) events.last().getInteger("type"));
    }

    @Test
    public void scanWithoutPermissionAsksAndFollowsTheResult() {
        scan(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(DortanoModule.REQUEST_PERMISSION_REQ_CODE, request.requestCode);
        // Nothing is answered while the request is pending; the result decides the reply.
        assertTrue(answers.got.isEmpty());

        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("定位权限被拒绝", answers.last().getString("errorMsg"));
        // A denial leaves no LE callback registered, so no scan began.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

        grantLocation();
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("正在扫描设备", answers.last().getString("errorMsg"));
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
    }

    @Test
    public void scanWithoutBluetoothAnswersMinusOne() {
        grantLocation();
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        try {
            scan(false);
        } finally {
            ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        }
        assertEquals(-1, (int) answers.last().getInteger("errorCode"));
    }

    @Test
    public void stopScanEndsTheEvents() {
        grantLocation();
        scan(false);
        module.stopScanDeviceList(new JSONObject(), answers);
        assertEquals("停止成功", answers.last().getString("errorMsg"));
        // Played after the stop, this advertisement finds no callback, so an event here would mean
        // the scan was still running.
        advertise("DT-BGM");
        assertTrue(events.got.isEmpty());
    }

    @Test
    public void connectWithoutTheSignatureIsRefused() {
        JSONObject device = new JSONObject();
        device.put("type", 1);
        device.put("nickName", "DT-BGM");
        device.put("mac", MAC);
        // Connecting answers once with a refusal and opens no GATT for the MAC. Disconnecting the
        // same device still reports success.
        module.startConnectDevice(device, answers);
        assertEquals(1, answers.got.size());
        assertEquals("签名验证失败", answers.last().getString("errorMsg"));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().isEmpty());

        module.stopConnectDevice(device, answers);
        assertEquals("断开链接成功", answers.last().getString("errorMsg"));
    }

    @Test
    public void finishAnswersAndEndsTheScan() {
        grantLocation();
        scan(false);
        module.finish(new JSONObject(), answers);
        assertEquals("结束成功", answers.last().getString("errorMsg"));
        // finish must also end the scan, so no LE callback remains afterwards.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}
