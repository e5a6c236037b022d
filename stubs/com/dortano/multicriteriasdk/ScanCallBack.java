// Stand-in for the device vendor's SDK, which no registry serves: hears each advertisement of a
// scan, and its end.
package com.dortano.multicriteriasdk;

import android.bluetooth.BluetoothDevice;

public interface ScanCallBack {
    void getScanResult(BluetoothDevice bluetoothDevice);

    void getData(BluetoothDevice bluetoothDevice, byte[] scanRecord);

    void complete();
}
