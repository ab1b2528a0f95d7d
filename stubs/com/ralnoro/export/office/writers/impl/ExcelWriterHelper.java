package com.ralnoro.export.office.writers.impl;

import java.util.*;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/** Stand-in for the platform's com.ralnoro.export.office.writers.impl class of that name (outside code): the members that the risk mid tier calls. */
public class ExcelWriterHelper {
    public static Object removeAllRowsFromSheet(XSSFSheet xSSFSheet0) {
        return null;
    }
}
