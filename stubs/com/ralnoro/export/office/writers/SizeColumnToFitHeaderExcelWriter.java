package com.ralnoro.export.office.writers;

/** Stand-in for the platform's Office Excel writer that widens a column to its header (outside code). */
public interface SizeColumnToFitHeaderExcelWriter {
    void writeToFitHeaderWidth(String value, int rowIndex, int columnIndex, int styleIndex);
}
