/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

public interface IDataService {

    // ---- members used by the forecasting parts
    default <T> T UseLibref(java.lang.String a0) { return null; }
}
