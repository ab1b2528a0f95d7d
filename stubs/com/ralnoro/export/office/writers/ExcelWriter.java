package com.ralnoro.export.office.writers;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.export.office.writers class of that name (outside code): the members that the risk mid tier calls. */
public class ExcelWriter {
    public void write(String string0, short a1, int a2, int a3) {
    }
    public Object write(String string0, int a1, int a2, int a3) {
        return null;
    }
    public void write(String string0, int a1, int a2) {
    }
    public void writeFormula(Object object0, short a1, int a2) {
    }
    public void writeFormula(Object object0, int a1, int a2) {
    }
}
