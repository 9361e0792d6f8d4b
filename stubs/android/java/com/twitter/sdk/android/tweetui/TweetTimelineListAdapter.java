// Stand-in for Twitter Kit's TweetTimelineListAdapter (not served here): empty, no Twitter service.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TweetTimelineListAdapter extends BaseAdapter {
    private final Timeline timeline;

    TweetTimelineListAdapter(Timeline timeline) {
        this.timeline = timeline;
    }

    public Timeline getTimeline() {
        return timeline;
    }

    /**
     * This never calls the callback, which Twitter Kit invokes after reloading the timeline.
     */
    public void refresh(Object callback) {
    }

    @Override
    public int getCount() {
        // The list is always empty, while Twitter Kit counts the tweets it has loaded.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public static class Builder {
        private Timeline timeline;

        public Builder(Context context) {
        }

        public Builder setTimeline(Timeline timeline) {
            this.timeline = timeline;
            return this;
        }

        public Builder setViewStyle(int styleResId) {
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(timeline);
        }
    }
}
