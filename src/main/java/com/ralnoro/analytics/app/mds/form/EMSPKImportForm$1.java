/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.ralnoro.analytics.app.mds.form;

class EMSPKImportForm$1 {
}
