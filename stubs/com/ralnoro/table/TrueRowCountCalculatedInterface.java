package com.ralnoro.table;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.table class of that name (outside code): the members that the risk mid tier calls. */
public class TrueRowCountCalculatedInterface {
    private boolean trueRowCountCalculated;
    public boolean isTrueRowCountCalculated() {
        return trueRowCountCalculated;
    }
    public void setTrueRowCountCalculated(boolean trueRowCountCalculated) {
        this.trueRowCountCalculated = trueRowCountCalculated;
    }
}
