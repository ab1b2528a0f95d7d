package com.ralnoro.svcs.workspace.client.types;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's RowOfStringsType: a row of strings. */
public class RowOfStringsType {
    private List<String> cells = new ArrayList<String>();

    public List<String> getCells() { return cells; }
    public void setCells(List<String> cells) { this.cells = cells; }
}
