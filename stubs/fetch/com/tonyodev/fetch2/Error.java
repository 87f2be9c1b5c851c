// Stand-in for the Fetch download library, which no registry here serves (stubs/, see README):
// only what MainActivity calls, written from those calls.
package com.tonyodev.fetch2;

/** Why a download failed. */
public class Error {
    private final Throwable throwable;

    Error(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
