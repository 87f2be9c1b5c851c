// Stand-in for the Fetch download library, which no registry here serves (stubs/, see README):
// only what MainActivity calls, written from those calls.
package com.tonyodev.fetch2core;

/** A callback that receives one result. */
public interface Func<R> {
    void call(R result);
}
