// Stand-in for the device vendor's SDK, which no registry serves: it scans and connects through
// Android's Bluetooth classes. The vendor's licence service and measuring protocol are not here:
// the authorisation is always refused, and a device's notifications are handed on as they come.
package com.dortano.multicriteriasdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.dortano.multicriteriasdk.auth.AuthStatusListener;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.AuthStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MulticriteriaSDKManager {
    private static Application application;
    private static ScanCallBack scanCallBack;
    private static BluetoothAdapter.LeScanCallback leScanCallback;
    private static SnCallBack snCallBack;
    private static final List<SNDevice> devices = new ArrayList<>();
    private static final Map<String, BluetoothGatt> gatts = new HashMap<>();

    public static void initAndAuthentication(Application app, AuthStatusListener listener) {
        application = app;
        listener.onAuthStatus(AuthStatus.REFUSED);
    }

    /** The name, the flag and the filter are the vendor's; this stand-in does not use them. */
    public static void scanDevice(Context context, String name, boolean flag, int filter, ScanCallBack callBack) {
        stopScan();
        scanCallBack = callBack;
        leScanCallback = (device, rssi, scanRecord) -> {
            callBack.getScanResult(device);
            callBack.getData(device, scanRecord);
        };
        BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback);
    }

    public static void stopScan() {
        if (leScanCallback == null) {
            return;
        }
        BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
        leScanCallback = null;
        scanCallBack.complete();
    }

    public static void startConnect(List<SNDevice> snDevices, SnCallBack callBack) {
        devices.addAll(snDevices);
        snCallBack = callBack;
    }

    public static void onResume() {
        for (SNDevice device : devices) {
            if (!gatts.containsKey(device.getMac())) {
                gatts.put(device.getMac(), BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMac())
                        .connectGatt(application, false, gattCallback(device)));
            }
        }
    }

    public static void disConectDevice(List<SNDevice> snDevices) {
        for (SNDevice snDevice : snDevices) {
            devices.removeIf(device -> device.getMac().equals(snDevice.getMac()));
            BluetoothGatt gatt = gatts.get(snDevice.getMac());
            if (gatt != null) {
                gatt.disconnect();
            }
        }
    }

    public static void finishAll() {
        stopScan();
        disConectDevice(new ArrayList<>(devices));
    }

    private static BluetoothGattCallback gattCallback(SNDevice device) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatts.remove(device.getMac());
                    gatt.close();
                }
                snCallBack.onDeviceStateChange(device, new BoothDeviceConnectState(newState));
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                snCallBack.onDataComing(device, new DeviceDetectionData(characteristic.getUuid().toString(), characteristic.getValue()));
            }
        };
    }
}
