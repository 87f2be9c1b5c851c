// Stand-in for the Fetch download library, which no registry here serves (stubs/, see README):
// only what MainActivity calls, written from those calls.
package com.tonyodev.fetch2core;

/** A part of a download; this stand-in fetches each file whole, as a single block. */
public interface DownloadBlock {
}
