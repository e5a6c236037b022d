// Stand-in for the device vendor's SDK, which no registry serves: a device of a type that
// BluetoothNickName's table describes; a type outside it has empty fields.
package com.dortano.multicriteriasdk.entity;

public class SNDevice {
    private final int type;
    private final BluetoothNickName known;
    private String nickName;
    private String mac;
    private String bondPin;
    private String sn;
    private int stateTemp;

    public SNDevice(int type) {
        this.type = type;
        this.known = BluetoothNickName.ofType(type);
        this.nickName = known.nickName;
    }

    public SNDevice(int type, String mac, String name) {
        this(type);
        this.mac = mac;
        this.nickName = name;
    }

    public int getType() {
        return type;
    }

    public String getDeviceName() {
        return known.deviceName;
    }

    public String getDesc() {
        return known.desc;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSnBoothType() {
        return known.snBoothType;
    }

    public String getMachineCode() {
        return known.machineCode;
    }

    public String getMac() {
        return mac;
    }

    public String getBondPin() {
        return bondPin;
    }

    public String getSn() {
        return sn;
    }

    public int getStateTemp() {
        return stateTemp;
    }

    @Override
    public String toString() {
        return "SNDevice{type=" + type + ", deviceName=" + known.deviceName + ", nickName=" + nickName + ", mac=" + mac + "}";
    }
}
