/*
 * Response envelope whose result is a list of speakers. It pairs the inherited ApiResponseWrapper
 * fields with a typed list that generic code reads through ApiResultWrapper.
 */
package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolSpeaker;

import java.util.List;

public class VokolSpeakerWrapper extends ApiResponseWrapper implements ApiResultWrapper<List<VokolSpeaker>> {

    private List<VokolSpeaker> result;

    @Override
    public List<VokolSpeaker> getResult() {
        return result;
    }

    @Override
    public void setResult(List<VokolSpeaker> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The superclass string is appended after this class's closing brace.
        return "VokolSpeakerWrapper{" +
                "result=" + result +
                "}" + super.toString();
    }
}
