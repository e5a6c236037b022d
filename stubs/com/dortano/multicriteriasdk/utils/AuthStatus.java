// Stand-in for the device vendor's SDK, which no registry serves: the authorisation result. The
// vendor's licence service is not here, so the only answer is a refusal.
package com.dortano.multicriteriasdk.utils;

public enum AuthStatus {
    REFUSED
}
