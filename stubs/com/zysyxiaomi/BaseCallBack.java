package com.zysyxiaomi;

/**
 * Stand-in for the SDK's result callback.
 */
public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
