/*
 * Declares an empty package-private class with no fields, methods or state.
 */
package com.ralnoro.analytics.mfg.warranty.app.preferences;

class CurrencyPreferencePage$1 {}
