/* Stand-in for the platform's com.ralnoro.compute.representations (outside code, not available): called members only. */
package com.ralnoro.compute.representations;

import lombok.Data;

/** One line of a job log. */
@Data
public class Logline {
    private String line;
    private String type;
}
