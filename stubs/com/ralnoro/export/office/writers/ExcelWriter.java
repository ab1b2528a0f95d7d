package com.ralnoro.export.office.writers;

import java.io.OutputStream;

/** Stand-in for the platform's Office Excel writer (outside code): cells written by row and column (zero-based), then saved to a stream. */
public abstract class ExcelWriter {

    public void write(String value, int rowIndex, int columnIndex) {
        write(value, rowIndex, columnIndex, -1);
    }

    /** Writes text in the cell style of the index (-1 for none). */
    public abstract void write(String value, int rowIndex, int columnIndex, int styleIndex);

    /** Writes a number in the Excel number format (null for none). */
    public abstract void write(double value, int rowIndex, int columnIndex, String format);

    public abstract void writeFormula(String formula, int rowIndex, int columnIndex);

    /** Writes the workbook to the stream. */
    public abstract void save(OutputStream outputStream);
}
