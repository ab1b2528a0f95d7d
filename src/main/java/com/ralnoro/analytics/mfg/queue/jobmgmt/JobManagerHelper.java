/*
 * Declares an empty class visible only within this package, with no members.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

class JobManagerHelper {
}
