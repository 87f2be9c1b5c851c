// Stand-in for the Fetch download library, which no registry here serves (stubs/, see README):
// only what MainActivity calls, written from those calls.
package com.tonyodev.fetch2;

/** The state of one enqueued request, as the transfer has it so far. */
public class Download {
    private final String file;
    volatile long downloaded;
    volatile long total = -1;
    volatile boolean deleted;

    Download(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public long getDownloaded() {
        return downloaded;
    }

    /** The size the server announced, or -1 while it is not known. */
    public long getTotal() {
        return total;
    }

    /** Percent of the total written so far, or -1 while the total is not known. */
    public int getProgress() {
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }
}
