package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolLocation;

import java.util.List;

/**
 * Response holding the list of locations; the result may be null when the payload lacked it.
 */
public class VokolLocationWrapper extends ApiResponseWrapper implements ApiResultWrapper<List<VokolLocation>> {

    private List<VokolLocation> result;

    @Override
    public List<VokolLocation> getResult() {
        // Returns the stored list itself, so edits to it change this wrapper's result.
        return result;
    }

    @Override
    public void setResult(List<VokolLocation> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The parent's text follows, e.g.
        // "VokolLocationWrapper{result=[]}ApiResponseWrapper{...}".
        return "VokolLocationWrapper{" +
                "result=" + result +
                "}" + super.toString();
    }
}
