/*
 * Response envelope whose result is a list of exhibitors. The inherited ApiResponseWrapper fields
 * sit alongside the list, and generic code reaches the list through the ApiResultWrapper
 * accessors.
 */
package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolExhibitor;

import java.util.List;

public class VokolExhibitorWrapper extends ApiResponseWrapper implements ApiResultWrapper<List<VokolExhibitor>> {

    private List<VokolExhibitor> result;

    @Override
    public List<VokolExhibitor> getResult() {
        return result;
    }

    @Override
    public void setResult(List<VokolExhibitor> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The superclass description is appended after the closing brace.
        return "VokolExhibitorWrapper{" +
                "result=" + result +
                "}" + super.toString();
    }
}
