/*
 * Declares an empty package-private class with no fields, methods or state.
 */
package com.ralnoro.analytics.mfg.warranty.app.lookup;

class LookupTableTableSourceChangedEvent$1 {}
