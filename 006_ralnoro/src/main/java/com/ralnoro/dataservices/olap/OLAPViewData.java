package com.ralnoro.dataservices.olap;

import java.util.*;

/** The risk mid tier's own class, written from its callers. */
public class OLAPViewData {
    private Axis rows;
    private ArrayList cells;
    public Object columns;
    public Object rows;
    public Axis getRows() {
        return rows;
    }
    public ArrayList getCells() {
        return cells;
    }
}
