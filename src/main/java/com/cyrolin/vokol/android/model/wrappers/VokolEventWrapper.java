/*
 * Response envelope whose result is a list of events. It pairs the inherited ApiResponseWrapper
 * fields with a typed list that is reachable through ApiResultWrapper.
 */
package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolEvent;

import java.util.List;

public class VokolEventWrapper extends ApiResponseWrapper implements ApiResultWrapper<List<VokolEvent>> {

    private List<VokolEvent> result;

    @Override
    public List<VokolEvent> getResult() {
        return result;
    }

    @Override
    public void setResult(List<VokolEvent> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The superclass string follows this class's closing brace.
        return "VokolEventWrapper{" +
                "result=" + result +
                "}" + super.toString();
    }
}
