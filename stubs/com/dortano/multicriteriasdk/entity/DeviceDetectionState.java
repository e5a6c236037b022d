// Stand-in for the device vendor's SDK, which no registry serves: a measurement's progress. The
// measuring protocol is not rebuilt, so this stand-in reports none.
package com.dortano.multicriteriasdk.entity;

public class DeviceDetectionState {
    private int status;

    public int getStatus() {
        return status;
    }
}
