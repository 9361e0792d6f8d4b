/*
 * Response envelope whose result is a list of menu entries. The inherited fields come from
 * ApiResponseWrapper, and generic service code reads the list through ApiResultWrapper.
 */
package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolMenu;

import java.util.List;

public class VokolMenuWrapper extends ApiResponseWrapper implements ApiResultWrapper<List<VokolMenu>> {

    private List<VokolMenu> result;

    @Override
    public List<VokolMenu> getResult() {
        return result;
    }

    @Override
    public void setResult(List<VokolMenu> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The inherited fields print after the closing brace.
        return "VokolMenuWrapper{" +
                "result=" + result +
                "}" + super.toString();
    }
}
