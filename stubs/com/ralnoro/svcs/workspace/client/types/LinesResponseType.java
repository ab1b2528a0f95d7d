// Stand-in for the platform's web-service data type com.ralnoro.svcs.workspace.client.types.LinesResponseType.
package com.ralnoro.svcs.workspace.client.types;



import java.util.ArrayList;
import java.util.List;
public class LinesResponseType implements java.io.Serializable {
    private List<String> lines = new ArrayList<String>();

    public List<String> getLines() { return lines; }
    public void setLines(List<String> lines) { this.lines = lines; }
}
