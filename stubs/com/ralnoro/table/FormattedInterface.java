package com.ralnoro.table;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.table class of that name (outside code): the members that the risk mid tier calls. */
public class FormattedInterface {
    public Object getUnformattedValueAt(int a0, int a1) {
        return null;
    }
    public Object getFormattedValueAt(int a0, int a1) {
        return null;
    }
}
