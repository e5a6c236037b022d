// Stand-in for the uni-app runtime's app-start hook, which no registry serves: the host calls
// onCreate when the app starts and onSubProcessCreate when a sub-process starts.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
