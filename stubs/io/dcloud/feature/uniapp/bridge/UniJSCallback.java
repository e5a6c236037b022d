// Stand-in for the uni-app runtime's callback to a page's JS function: invoke answers once,
// invokeAndKeepAlive answers and keeps the function for later answers.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
