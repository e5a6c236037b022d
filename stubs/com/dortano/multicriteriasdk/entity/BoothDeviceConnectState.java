// Stand-in for the device vendor's SDK, which no registry serves: a connection state, as
// BluetoothProfile's STATE_ values.
package com.dortano.multicriteriasdk.entity;

public class BoothDeviceConnectState {
    private final int mState;

    public BoothDeviceConnectState(int mState) {
        this.mState = mState;
    }

    public int getmState() {
        return mState;
    }

    @Override
    public String toString() {
        return "BoothDeviceConnectState{mState=" + mState + "}";
    }
}
