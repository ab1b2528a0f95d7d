package com.ralnoro.export.office;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.export.office class of that name (outside code): the members that the risk mid tier calls. */
public class ExcelDirectives {
    public boolean format;
    public boolean value;
    public Object formula;
    public Object treatAsText;
    public boolean missing;
}
