package com.cyrolin.vokol.android.model.wrappers;

import com.cyrolin.vokol.android.model.VokolAnalytics;

import java.util.List;

/**
 * Response holding the list of analytics settings; the result may be null when the
 * payload lacked it.
 */
public class VokolAnalyticsWrapper extends ApiResponseWrapper implements ApiResultWrapper<List<VokolAnalytics>> {

    private List<VokolAnalytics> result;

    @Override
    public List<VokolAnalytics> getResult() {
        // Returns the stored list itself, so changes to it show up in this wrapper.
        return result;
    }

    @Override
    public void setResult(List<VokolAnalytics> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Gives e.g. "VokolAnalyticsWrapper{result=[...]}ApiResponseWrapper{success=true,
        // message='ok'}".
        return "VokolAnalyticsWrapper{" +
                "result=" + result +
                "}" + super.toString();
    }
}
