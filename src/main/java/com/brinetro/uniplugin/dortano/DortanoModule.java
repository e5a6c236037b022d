/*
 * Bridges a uni-app page to the multicriteria Bluetooth SDK, and every @UniJSMethod answers with a
 * JSON object holding errorCode (0 on success, -1 on failure) and errorMsg. Scanning runs from
 * scanDeviceList through an optional location-permission request and onRequestPermissionsResult
 * into doScan. These three share the _callback and _includeUnknown fields, and found devices go
 * out as a global event rather than through the callback. startConnectDevice first checks an RSA
 * signature over the package name and signing certificate, then keeps its callback alive for
 * repeated connection, data and detection messages. stopConnectDevice, stopScanDeviceList and
 * finish end those SDK activities.
 */
package com.brinetro.uniplugin.dortano;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.ScanCallBack;
import com.dortano.multicriteriasdk.SnCallBack;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.BluetoothNickName;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class DortanoModule extends UniModule {
    String TAG = "DortanoModule";
    // 定位权限的请求码
    protected static final int REQUEST_PERMISSION_REQ_CODE = 11;
    /**
     * Read by the scan callback on every result, so a later scanDeviceList call also changes the
     * filtering of a scan that is already running.
     */
    private Boolean _includeUnknown = false;
    /**
     * Set by scanDeviceList and answered by doScan, or by the denial branch of
     * onRequestPermissionsResult; each new scanDeviceList call replaces it.
     */
    private UniJSCallback _callback;
    /**
     * Base64 X.509 RSA public key that verifySignPublicKey decodes to check the xhsino_sign
     * meta-data value.
     */
    private static final String PUBLIC_KEY_STR = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALS8hcEhKauOTgUxIz3f8jYqRwvTYg2sWRdNf1WRVu3djbLj19iz2CoTPMwxZcjxfRsXYmI5x9fphIiN6CpRWNUCAwEAAQ==";

    /**
     * The check builds "XH-DortanoUniPlugin,<package>,<MD5 of first signing certificate>" and
     * verifies it against the Base64 RSA signature in the manifest meta-data "xhsino_sign".
     */
    private boolean verify() {
        String signature = "";
        String packageName = mUniSDKInstance.getContext().getPackageName();
        Log.e(TAG, "packageName--" + packageName);

        String md5 = "";
        try {
            PackageManager pm = mUniSDKInstance.getContext().getPackageManager();
            // Index 0 means only the first signing certificate takes part in the digest.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            android.content.pm.Signature sign = packageInfo.signatures[0];
            byte[] signatureByte = sign.toByteArray();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signatureByte);
            byte[] bt = digest.digest();
            // Formats the digest bytes as two-digit hex pairs joined by colons, padding single
            // digits: bytes 0x0a and 0xff give 0a:ff, which becomes 0A:FF after the uppercase
            // step.
            StringBuilder md5Str = new StringBuilder();
            for (int i = 0; i < bt.length; i++) {
                if (md5Str.length() > 0) {
                    md5Str.append(":");
                }
                String hex = Integer.toHexString(bt[i] & 0xFF);
                if (hex.length() == 1) {
                    md5Str.append("0");
                }
                md5Str.append(hex);
            }
            md5 = md5Str.toString().toUpperCase();
            Log.e(TAG, "MD5--" + md5);
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            signature = appInfo.metaData.getString("xhsino_sign");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading the certificate or the meta-data throws, signature keeps its empty value and
        // the check fails here. Reaching the signed string means both reads succeeded, because the
        // meta-data is read after the digest inside the same try.
        if (null == signature || 0 == signature.length()) {
            return false;
        }
        String signContent = "XH-DortanoUniPlugin," + packageName + "," + md5;

        return verifySignPublicKey(signContent, PUBLIC_KEY_STR, signature);
    }

    /**
     * Decodes publicKey as a Base64 X.509 key and checks the Base64 signature over the UTF-8 bytes
     * of content with SHA256withRSA. Any exception, such as malformed Base64 or a bad key, yields
     * false.
     */
    private boolean verifySignPublicKey(String content, String publicKey, String signature) {
        try {
            //将Base64编码后的公钥转换成PublicKey对象
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] pubKeyBuff = android.util.Base64.decode(publicKey, android.util.Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(pubKeyBuff));

            //用公钥验证数字签名
            Signature signet = Signature.getInstance("SHA256withRSA");
            signet.initVerify(pubKey);
            signet.update(content.getBytes("utf-8"));

            return signet.verify(android.util.Base64.decode(signature, android.util.Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void stopScan() {
        MulticriteriaSDKManager.stopScan();
    }

    /**
     * Returns false when the phone has no Bluetooth adapter. If the adapter is off, it asks to
     * enable it and then returns whatever isEnabled reports right after that request.
     */
    private boolean isBleEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //先确定手机设备是否支持蓝牙。
        if (bluetoothAdapter == null) {
            return false;
        }
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
        if (bluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Probes SNDevice type codes 1 through 54 and lists only those whose device name is non-empty,
     * together with their static fields. options is only logged, and the result is sent only when
     * a callback is given.
     */
    @UniJSMethod(uiThread = true)
    public void listDeviceType(JSONObject options, UniJSCallback callback) {
        Log.e(TAG, "listDeviceType: " + options);
        JSONArray deviceList = new JSONArray();
        for (int i = 1; i < 55; i++) {
            SNDevice snDevice = new SNDevice(i);
            if (!TextUtils.isEmpty(snDevice.getDeviceName())) {
                JSONObject data = new JSONObject();
                data.put("type", snDevice.getType());
                data.put("deviceName", snDevice.getDeviceName());
                data.put("desc", snDevice.getDesc());
                data.put("nickName", snDevice.getNickName());
                data.put("snBoothType", snDevice.getSnBoothType());
                data.put("machineCode", snDevice.getMachineCode());
                deviceList.add(data);
            }
        }
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("errorCode", 0);
            result.put("errorMsg", "获取成功");
            result.put("data", deviceList);
            Log.e(TAG, "listDeviceType: " + result);
            callback.invoke(result);
        }
    }

    @UniJSMethod(uiThread = true)
    public void scanDeviceList(JSONObject options, UniJSCallback callback) {
        Log.e(TAG, "scanDeviceList: " + options);
        // fastjson returns null for a missing key, so an absent includeUnknown means false.
        _includeUnknown = options.getBoolean("includeUnknown") == null ? false : options.getBoolean("includeUnknown");
        _callback = callback;
        // Without fine-location permission the scan is deferred: request code 11 comes back in
        // onRequestPermissionsResult, which starts doScan on grant. The context must be an
        // Activity for the cast to succeed.
        if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) mUniSDKInstance.getContext()).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_REQ_CODE);
        } else {
            doScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 没有授权结果时直接返回
        if (grantResults.length == 0) {
            return;
        }
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_PERMISSION_REQ_CODE) {
            // Only the first grant result is checked. On denial the stored callback answers -1.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doScan();
            } else {
                // 若拒绝权限请求，告知页面
                if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    JSONObject result = new JSONObject();
                    result.put("errorCode", -1);
                    result.put("errorMsg", "定位权限被拒绝");
                    _callback.invoke(result);
                }
            }
        }
    }

    /**
     * Called once permission is held, either from scanDeviceList or from the permission result,
     * and answers _callback once. It sends -1 when Bluetooth cannot be enabled, otherwise 0 right
     * after the scan is started.
     */
    private void doScan() {
        if (!isBleEnabled()) {
            JSONObject result = new JSONObject();
            result.put("errorCode", -1);
            result.put("errorMsg", "蓝牙未开启");
            _callback.invoke(result);
            return;
        }
        int filter = 100;

        MulticriteriaSDKManager.scanDevice(mUniSDKInstance.getContext(), "", true, filter, new ScanCallBack() {
            @Override
            public void getScanResult(BluetoothDevice bluetoothDevice) {
                Log.e(TAG, "getScanResult: " + bluetoothDevice.toString());
                // The type is derived from the advertised Bluetooth name, which also serves as the
                // nickname, while the address becomes the MAC.
                SNDevice snDevice = new SNDevice(BluetoothNickName.getTypeByNickName(bluetoothDevice.getName()), bluetoothDevice.getAddress(), bluetoothDevice.getName());
                // With includeUnknown false, devices whose type equals the UNKNOWN nickname's
                // device type are dropped silently.
                if (!_includeUnknown && snDevice.getType() == BluetoothNickName.UNKNOWN.getDeviceType()) {
                    //未知设备不返回结果
                } else {
                    JSONObject data = new JSONObject();
                    data.put("type", snDevice.getType());
                    data.put("nickName", snDevice.getNickName());
                    data.put("deviceName", snDevice.getDeviceName());
                    data.put("mac", snDevice.getMac());
                    data.put("desc", snDevice.getDesc());
                    data.put("snBoothType", snDevice.getSnBoothType());
                    data.put("bondPin", snDevice.getBondPin());
                    data.put("sn", snDevice.getSn());
                    data.put("stateTemp", snDevice.getStateTemp());
                    data.put("machineCode", snDevice.getMachineCode());
                    // Each accepted device goes out as the global event sanNewDortanoDevice, so
                    // pages must listen for that event; the scan callback itself only receives the
                    // start status.
                    mUniSDKInstance.fireGlobalEventCallback("sanNewDortanoDevice", data);
                }
            }

            // Raw scan records and scan completion are not forwarded to the page.
            @Override
            public void getData(BluetoothDevice bluetoothDevice, byte[] scanRecord) {

            }

            @Override
            public void complete() {
            }
        });
        JSONObject result = new JSONObject();
        result.put("errorCode", 0);
        result.put("errorMsg", "正在扫描设备");
        Log.e(TAG, "scanDeviceList：" + result);
        _callback.invoke(result);
    }

    /**
     * Stops the SDK scan and reports success whenever a callback is given.
     */
    @UniJSMethod(uiThread = true)
    public void stopScanDeviceList(JSONObject options, UniJSCallback callback) {
        Log.e(TAG, "stopScanDeviceList：" + options);
        stopScan();
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("errorCode", 0);
            result.put("errorMsg", "停止成功");
            callback.invoke(result);
        }
    }

    /**
     * The signature check comes first, so a package whose signature fails never reaches Bluetooth,
     * and Bluetooth must then be enabled. options needs type, which is unboxed to int so a missing
     * value throws, plus nickName and mac, which together identify a single device.
     */
    @UniJSMethod(uiThread = true)
    public void startConnectDevice(JSONObject options, UniJSCallback callback) {
        Log.e(TAG, "startConnectDevice：" + options);
        if (!verify()) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("errorCode", -1);
                result.put("errorMsg", "签名验证失败");
                callback.invoke(result);
            }
            return;
        }
        if (!isBleEnabled()) {
            JSONObject result = new JSONObject();
            result.put("errorCode", -1);
            result.put("errorMsg", "蓝牙未开启");
            callback.invoke(result);
            return;
        }
        int type = options.getInteger("type");
        String nickName = options.getString("nickName");
        String mac = options.getString("mac");
        SNDevice snDevice = new SNDevice(type, mac, nickName);
        List<SNDevice> sets = new ArrayList<>();
        sets.add(snDevice);

        // Every SDK callback uses invokeAndKeepAlive, so the one page callback receives all later
        // messages; each carries the device MAC so the page can tell devices apart.
        MulticriteriaSDKManager.startConnect(sets, new SnCallBack() {
            @Override
            public void onDataComing(SNDevice snDevice, DeviceDetectionData deviceDetectionData) {
                String msg = snDevice.getDesc() + "收到数据：(" + deviceDetectionData.toString() + ")";
                Log.e(TAG, msg);
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("errorCode", 0);
                    result.put("errorMsg", "收到数据");
                    result.put("mac", snDevice.getMac());
                    result.put("data", deviceDetectionData);
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onDeviceStateChange(SNDevice snDevice, BoothDeviceConnectState boothDeviceConnectState) {
                Log.e(TAG, "onDeviceStateChange: -----snDevice----" + snDevice.toString());
                Log.e(TAG, "state=" + boothDeviceConnectState);
                if (callback != null) {
                    // Only the connected and disconnected states are forwarded, both with
                    // errorCode 0; any other state is only logged.
                    if (boothDeviceConnectState.getmState() == BluetoothProfile.STATE_CONNECTED) {
                        JSONObject result = new JSONObject();
                        result.put("errorCode", 0);
                        result.put("errorMsg", "设备已经链接");
                        result.put("mac", snDevice.getMac());
                        result.put("state", boothDeviceConnectState.getmState());
                        callback.invokeAndKeepAlive(result);
                    } else if (boothDeviceConnectState.getmState() == BluetoothProfile.STATE_DISCONNECTED) {
                        JSONObject result = new JSONObject();
                        result.put("errorCode", 0);
                        result.put("errorMsg", "设备已断开链接");
                        result.put("mac", snDevice.getMac());
                        result.put("state", boothDeviceConnectState.getmState());
                        callback.invokeAndKeepAlive(result);
                    }
                }

            }

            @Override
            public void onDetectionStateChange(SNDevice snDevice, DeviceDetectionState deviceDetectionState) {
                Log.e(TAG, "onDeviceStateChange: -----snDevice----" + snDevice.toString());
                Log.e(TAG, "deviceDetectionState=" + deviceDetectionState);
                JSONObject result = new JSONObject();
                result.put("errorCode", 0);
                result.put("errorMsg", "检测状态返回成功");
                result.put("mac", snDevice.getMac());
                result.put("detectionState", deviceDetectionState.getStatus());
                callback.invokeAndKeepAlive(result);
            }
        });
        // The page gets the 检测开始 status straight away, kept alive so later SDK messages still
        // reach the same callback.
        MulticriteriaSDKManager.onResume();
        JSONObject result = new JSONObject();
        result.put("errorCode", 0);
        result.put("errorMsg", "检测开始");
        callback.invokeAndKeepAlive(result);
    }

    /**
     * Rebuilds the device from the same type, nickName and mac fields as startConnectDevice and
     * asks the SDK to disconnect it; success is reported without waiting on the SDK.
     */
    @UniJSMethod(uiThread = true)
    public void stopConnectDevice(JSONObject options, UniJSCallback callback) {
        Log.e(TAG, "stopConnectDevice：" + options);

        int type = options.getInteger("type");
        String nickName = options.getString("nickName");
        String mac = options.getString("mac");
        SNDevice snDevice = new SNDevice(type, mac, nickName);
        List<SNDevice> sets = new ArrayList<>();
        sets.add(snDevice);

        MulticriteriaSDKManager.disConectDevice(sets);
        JSONObject result = new JSONObject();
        result.put("errorCode", 0);
        result.put("errorMsg", "断开链接成功");
        callback.invoke(result);
    }

    /**
     * Calls the SDK's finishAll and reports success immediately.
     */
    @UniJSMethod(uiThread = true)
    public void finish(JSONObject options, UniJSCallback callback) {
        Log.e(TAG, "finish：" + options);

        MulticriteriaSDKManager.finishAll();

        JSONObject result = new JSONObject();
        result.put("errorCode", 0);
        result.put("errorMsg", "结束成功");
        callback.invoke(result);
    }
}
