package com.ralnoro.export.office;

/** Stand-in for the platform's Office export directives for one cell (outside code): how a value goes into an Excel cell. */
public class ExcelDirectives {
    /** The Excel number format of the value, or null. */
    public String format;
    /** The numeric value, NaN where the cell holds no number. */
    public double value = Double.NaN;
    /** A formula for the cell, or null. */
    public String formula;
    /** Whether the cell takes the value's text. */
    public boolean treatAsText;
    /** Whether the value is missing, so that no cell is written. */
    public boolean missing;
}
