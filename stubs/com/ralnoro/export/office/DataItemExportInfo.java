package com.ralnoro.export.office;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.export.office class of that name (outside code): the members that the risk mid tier calls. */
public class DataItemExportInfo {
    public Object excelFormat;
    public Object exportAsTextIfCustomFormatted;
    public Object format;
    public Object dataType;
}
