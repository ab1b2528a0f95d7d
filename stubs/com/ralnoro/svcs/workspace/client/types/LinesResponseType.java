package com.ralnoro.svcs.workspace.client.types;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's LinesResponseType: lines of the log or listing. */
public class LinesResponseType {
    private List<String> lines = new ArrayList<String>();

    public List<String> getLines() { return lines; }
    public void setLines(List<String> lines) { this.lines = lines; }
}
