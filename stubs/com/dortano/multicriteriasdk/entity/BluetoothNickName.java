// Stand-in for the device vendor's SDK, which no registry serves: the table of the device types
// that this stand-in knows, each with the Bluetooth name that its devices advertise.
package com.dortano.multicriteriasdk.entity;

public enum BluetoothNickName {
    UNKNOWN(0, "", "", "", "", ""),
    GLUCOSE_METER(1, "DT-BGM", "血糖仪", "血糖检测", "BLE", "BGM01"),
    URIC_ACID_METER(2, "DT-UA", "尿酸仪", "尿酸检测", "BLE", "UA01"),
    LIPID_METER(3, "DT-LIPID", "血脂仪", "血脂检测", "BLE", "LP01");

    private final int deviceType;
    final String nickName;
    final String deviceName;
    final String desc;
    final String snBoothType;
    final String machineCode;

    BluetoothNickName(int deviceType, String nickName, String deviceName, String desc, String snBoothType, String machineCode) {
        this.deviceType = deviceType;
        this.nickName = nickName;
        this.deviceName = deviceName;
        this.desc = desc;
        this.snBoothType = snBoothType;
        this.machineCode = machineCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public static int getTypeByNickName(String nickName) {
        for (BluetoothNickName known : values()) {
            if (known != UNKNOWN && known.nickName.equals(nickName)) {
                return known.deviceType;
            }
        }
        return UNKNOWN.deviceType;
    }

    static BluetoothNickName ofType(int deviceType) {
        for (BluetoothNickName known : values()) {
            if (known.deviceType == deviceType) {
                return known;
            }
        }
        return UNKNOWN;
    }
}
