/*
 * Declares an empty, package-private class; it has no fields or methods.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

class BatchRunSimulationHelper {
}
