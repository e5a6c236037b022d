// Stand-in for the device vendor's SDK, which no registry serves: what a device notified, as the
// characteristic's UUID and its bytes in hex. The measuring protocol is not rebuilt.
package com.dortano.multicriteriasdk.bean;

import b.b.a.m.c;

public class DeviceDetectionData {
    private final String characteristic;
    private final String value;

    public DeviceDetectionData(String characteristic, byte[] value) {
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(c.a(b));
        }
        this.characteristic = characteristic;
        this.value = hex.toString();
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "DeviceDetectionData{characteristic=" + characteristic + ", value=" + value + "}";
    }
}
