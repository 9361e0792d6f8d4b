/*
 * Response envelope for a single conference. The inherited ApiResponseWrapper fields sit beside a
 * typed result, and the ApiResultWrapper interface lets generic service code read that result
 * without knowing its type.
 */
package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolConference;

public class VokolConferenceWrapper extends ApiResponseWrapper implements ApiResultWrapper<VokolConference> {

    private VokolConference result;

    @Override
    public VokolConference getResult() {
        return result;
    }

    @Override
    public void setResult(VokolConference result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The superclass string is appended after this class's closing brace.
        return "VokolConferenceWrapper{" +
                "result=" + result +
                "}" + super.toString();
    }
}
