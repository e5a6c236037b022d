// Stand-in for the uni-app runtime's page instance, which no registry serves: it holds the
// hosting context and hands global events to the listeners that the page registered by name.
package io.dcloud.feature.uniapp;

import android.content.Context;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniSDKInstance {
    private final Context context;
    private final Map<String, List<UniJSCallback>> globalEventListeners = new HashMap<>();

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addGlobalEventListener(String eventName, UniJSCallback listener) {
        globalEventListeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> data) {
        for (UniJSCallback listener : globalEventListeners.getOrDefault(eventName, List.of())) {
            listener.invokeAndKeepAlive(data);
        }
    }
}
