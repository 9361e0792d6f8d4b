/*
 * Holds a result wrapper so BaseService can attach the fetched wrapper and then post this runnable
 * to a UI handler.
 */
package com.cyrolin.vokol.android.model.wrappers;

public abstract class ApiResponseRunnable implements Runnable {
    private ApiResultWrapper wrapper;

    public ApiResultWrapper getWrapper() {
        return wrapper;
    }

    public void setWrapper(ApiResultWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
