// Stand-in for the uni-app runtime's module base class: the host binds the page instance to
// mUniSDKInstance and hands the Activity's permission results on.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
