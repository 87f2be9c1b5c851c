// Stand-in for the Fetch download library, which no registry here serves (stubs/, see README):
// only what MainActivity calls, written from those calls.
package com.tonyodev.fetch2;

/** Why a download failed: a throwable, or none when the server answered an error status. */
public class Error {
    private final Throwable throwable;
    private final String description;

    Error(Throwable throwable, String description) {
        this.throwable = throwable;
        this.description = description;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /** What went wrong, such as "HTTP 404 Not Found". */
    @Override
    public String toString() {
        return description;
    }
}
