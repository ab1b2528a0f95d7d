// Stand-in for the platform's web-service data type com.ralnoro.svcs.saslog.client.types.LinesType:
// the lines of a SAS log or listing (getLogLine); the list itself holds them.
package com.ralnoro.svcs.saslog.client.types;

import java.util.ArrayList;
import java.util.List;

public class LinesType extends ArrayList<String> {
    public List<String> getLogLine() { return this; }
}
