/* Stand-in for the platform's com.ralnoro.compute.representations (outside code, not available): called members only. */
package com.ralnoro.compute.representations;

import lombok.Data;

/** One line of a job log. */
@Data
public class Logline {
    private String line;
    private String type;

    // ---- members used by the forecasting parts
    public <T> T setLine(java.lang.String a0) { return null; }
    public <T> T setType(java.lang.String a0) { return null; }
}
