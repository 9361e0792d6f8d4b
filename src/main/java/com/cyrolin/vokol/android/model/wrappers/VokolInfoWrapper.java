/*
 * Response envelope for a single info object. It combines the inherited ApiResponseWrapper fields
 * with a typed result exposed through ApiResultWrapper.
 */
package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolInfo;

public class VokolInfoWrapper extends ApiResponseWrapper implements ApiResultWrapper<VokolInfo> {

    private VokolInfo result;

    @Override
    public VokolInfo getResult() {
        return result;
    }

    @Override
    public void setResult(VokolInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The superclass text follows the closing brace.
        return "VokolInfoWrapper{" +
                "result=" + result +
                "}" + super.toString();
    }
}
