package com.ralnoro.export.office.exporters;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.export.office.exporters class of that name (outside code): the members that the risk mid tier calls. */
public class OLAPExcelExporter<T> {
    public static class OLAPWriteParameters {
    }
}
