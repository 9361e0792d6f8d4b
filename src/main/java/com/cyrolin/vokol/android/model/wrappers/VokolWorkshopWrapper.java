/*
 * Response envelope whose result is a list of workshops. The inherited ApiResponseWrapper fields
 * sit beside the list, which generic code reads through ApiResultWrapper.
 */
package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolWorkshop;

import java.util.List;

public class VokolWorkshopWrapper extends ApiResponseWrapper implements ApiResultWrapper<List<VokolWorkshop>> {

    private List<VokolWorkshop> result;

    @Override
    public List<VokolWorkshop> getResult() {
        return result;
    }

    @Override
    public void setResult(List<VokolWorkshop> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The superclass string is appended after the closing brace.
        return "VokolSpeakerWrapper{" +
                "result=" + result +
                "}" + super.toString();
    }
}
