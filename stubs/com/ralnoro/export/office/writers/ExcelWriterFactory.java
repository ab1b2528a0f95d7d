package com.ralnoro.export.office.writers;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.export.office.writers class of that name (outside code): the members that the risk mid tier calls. */
public class ExcelWriterFactory {
    public static Object getExcelStreamingWriter() {
        return null;
    }
}
