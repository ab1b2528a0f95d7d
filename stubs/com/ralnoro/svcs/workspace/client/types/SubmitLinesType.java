package com.ralnoro.svcs.workspace.client.types;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's SubmitLinesType: lines of code to submit. */
public class SubmitLinesType {
    private List<String> sourceLine = new ArrayList<String>();

    public List<String> getSourceLine() { return sourceLine; }
    public void setSourceLine(List<String> sourceLine) { this.sourceLine = sourceLine; }
}
