/*
 * Declares a package-private class with no fields, constructors beyond the default, or methods.
 */
package com.ralnoro.analytics.mfg.queue.wsps.sascat;

class TaskWspsSasCatalogHelper {
}
