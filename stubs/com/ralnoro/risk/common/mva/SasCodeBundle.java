package com.ralnoro.risk.common.mva;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.risk.common.mva class of that name (outside code): the members that the risk mid tier calls. */
public class SasCodeBundle {
    private String runCode;
    public SasCodeBundle() {
    }
    public SasCodeBundle(String runCode) {
        this.runCode = runCode;
    }
    public String getRunCode() {
        return runCode;
    }
}
