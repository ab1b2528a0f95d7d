package com.ralnoro.export.office.writers;

import org.apache.poi.ss.usermodel.Workbook;

/** Stand-in for the platform's Office writer that holds a POI workbook (outside code). */
public interface WorkbookProvider {
    Workbook getWorkbook();
}
