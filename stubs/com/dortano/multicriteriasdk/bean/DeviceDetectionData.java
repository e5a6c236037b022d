// Stand-in for the device vendor's SDK, which no registry serves: what a device notified, as the
// characteristic's UUID and its bytes in hex. The measuring protocol is not rebuilt.
package com.dortano.multicriteriasdk.bean;

public class DeviceDetectionData {
    private final String characteristic;
    private final String value;

    public DeviceDetectionData(String characteristic, byte[] value) {
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02X", b & 0xFF));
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
