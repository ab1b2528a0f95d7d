package com.ralnoro.export.office.writers.impl;

/** Stand-in for the platform's com.ralnoro.export.office.writers.impl class of that name (outside code): the members that the risk mid tier calls. */
public class POIExcelWriter extends com.ralnoro.export.office.writers.ExcelWriter implements com.ralnoro.export.office.writers.WorkbookProvider, com.ralnoro.export.office.writers.SizeColumnToFitHeaderExcelWriter {
}
