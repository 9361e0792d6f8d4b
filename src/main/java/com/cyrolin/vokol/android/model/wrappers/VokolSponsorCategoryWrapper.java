package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolSponsorCategory;

import java.util.List;

/**
 * Response holding the list of sponsor categories; the result may be null when the
 * payload lacked it.
 */
public class VokolSponsorCategoryWrapper extends ApiResponseWrapper implements ApiResultWrapper<List<VokolSponsorCategory>> {

    private List<VokolSponsorCategory> result;

    @Override
    public List<VokolSponsorCategory> getResult() {
        // Returns the stored list itself, so changes made through it reach this wrapper.
        return result;
    }

    @Override
    public void setResult(List<VokolSponsorCategory> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The parent's text follows, e.g.
        // "VokolSponsorCategoryWrapper{result=null}ApiResponseWrapper{...}".
        return "VokolSponsorCategoryWrapper{" +
                "result=" + result +
                "}" + super.toString();
    }
}
