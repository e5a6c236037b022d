// Stand-in for the device vendor's SDK, which no registry serves: hears the connected devices.
package com.dortano.multicriteriasdk;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;

public interface SnCallBack {
    void onDataComing(SNDevice snDevice, DeviceDetectionData deviceDetectionData);

    void onDeviceStateChange(SNDevice snDevice, BoothDeviceConnectState boothDeviceConnectState);

    void onDetectionStateChange(SNDevice snDevice, DeviceDetectionState deviceDetectionState);
}
