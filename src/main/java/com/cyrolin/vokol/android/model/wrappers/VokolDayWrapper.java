/*
 * Response envelope whose result is a list of days. The interface exposes that list to generic
 * service code, while the status fields come from ApiResponseWrapper.
 */
package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolDay;

import java.util.List;

public class VokolDayWrapper extends ApiResponseWrapper implements ApiResultWrapper<List<VokolDay>> {

    private List<VokolDay> result;

    @Override
    public List<VokolDay> getResult() {
        return result;
    }

    @Override
    public void setResult(List<VokolDay> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The inherited fields print after the result, outside the braces.
        return "VokolDayWrapper{" +
                "result=" + result +
                "}" + super.toString();
    }
}
