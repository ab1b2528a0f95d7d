/* Stand-in for the platform's com.ralnoro.rowsets (outside code, not available): called members only. */
package com.ralnoro.rowsets;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.Link;

/** A row of a row set. */
@Data
public class Row {
    private List<Object> cells = new ArrayList<>();
    private List<Link> links = new ArrayList<>();
}
