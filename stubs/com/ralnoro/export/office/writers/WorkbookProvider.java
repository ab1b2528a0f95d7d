package com.ralnoro.export.office.writers;

import java.util.*;
import org.apache.poi.ss.usermodel.Workbook;

/** Stand-in for the platform's com.ralnoro.export.office.writers class of that name (outside code): the members that the risk mid tier calls. */
public interface WorkbookProvider {
    public default Workbook getWorkbook() {
        return null;
    }
}
