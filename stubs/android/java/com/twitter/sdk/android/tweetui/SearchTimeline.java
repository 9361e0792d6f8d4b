// Stand-in for Twitter Kit's SearchTimeline (not served here): keeps its query, fetches nothing.
package com.twitter.sdk.android.tweetui;

public class SearchTimeline implements Timeline {
    private final String query;

    SearchTimeline(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static class Builder {
        private String query;

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        /**
         * This is ignored here; Twitter Kit sends it as the tweet count of each search request.
         */
        public Builder maxItemsPerRequest(Integer maxItemsPerRequest) {
            return this;
        }

        public SearchTimeline build() {
            return new SearchTimeline(query);
        }
    }
}
