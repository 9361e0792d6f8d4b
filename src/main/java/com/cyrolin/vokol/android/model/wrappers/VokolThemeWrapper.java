/*
 * Response envelope for a single theme object, exposed to generic service code through the
 * ApiResultWrapper accessors.
 */
package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolTheme;

public class VokolThemeWrapper extends ApiResponseWrapper implements ApiResultWrapper<VokolTheme> {

    private VokolTheme result;

    @Override
    public VokolTheme getResult() {
        return result;
    }

    @Override
    public void setResult(VokolTheme result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Only the result is printed; the inherited ApiResponseWrapper fields are not included.
        return "VokolThemeWrapper{" +
                "result=" + result +
                '}';
    }
}
