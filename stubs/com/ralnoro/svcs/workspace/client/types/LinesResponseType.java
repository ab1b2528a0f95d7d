// Stand-in for the platform's web-service data type com.ralnoro.svcs.workspace.client.types.LinesResponseType.
package com.ralnoro.svcs.workspace.client.types;



import com.ralnoro.svcs.saslog.client.types.LinesType;
public class LinesResponseType implements java.io.Serializable {
    private LinesType lines = new LinesType();

    /** The lines (a list; getLogLine gives the same list). */
    public LinesType getLines() { return lines; }
    public void setLines(LinesType lines) { this.lines = lines; }
}
