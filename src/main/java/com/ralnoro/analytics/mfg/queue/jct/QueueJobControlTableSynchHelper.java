/*
 * Declares an empty class with default access, holding no state or behavior.
 */
package com.ralnoro.analytics.mfg.queue.jct;

class QueueJobControlTableSynchHelper {
}
