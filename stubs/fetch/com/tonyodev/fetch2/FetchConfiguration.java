// Stand-in for the Fetch download library, which no registry here serves (stubs/, see README):
// only what MainActivity calls, written from those calls.
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {
    final int downloadConcurrentLimit;
    final long progressReportingInterval;

    private FetchConfiguration(Builder builder) {
        downloadConcurrentLimit = builder.downloadConcurrentLimit;
        progressReportingInterval = builder.progressReportingInterval;
    }

    public static class Builder {
        private int downloadConcurrentLimit = 1;
        private long progressReportingInterval = 2000;

        public Builder(Context context) {
        }

        /** How many downloads run at once. */
        public Builder setDownloadConcurrentLimit(int limit) {
            downloadConcurrentLimit = limit;
            return this;
        }

        /** Milliseconds between two onProgress reports of a download. */
        public Builder setProgressReportingInterval(long intervalInMilliseconds) {
            progressReportingInterval = intervalInMilliseconds;
            return this;
        }

        /** This stand-in keeps no downloads between instances, so none is left to start again. */
        public Builder enableAutoStart(boolean enabled) {
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
