/*
 * Splits a dot-separated full name into library, dataset, package and an optional entity part. If
 * the name has fewer than three parts, the defaults WORK, Functions and Package stay in place and
 * entity stays null.
 */
package com.ralnoro.analytics.cmpfunceditor.utils;

public class FunctionFullName {
    public String lib = "WORK", ds = "Functions", pkg = "Package", entity = null;

    public FunctionFullName(String fullName) {
        // Dissect each portion of the fcmp function's full name
        String[] parts = fullName.split("\\.");
        // For example, "LIB.DS" gives two parts, so every default is kept; "A.B.C.D.E" sets entity
        // to D and ignores E.
        if (parts == null || parts.length < 3) {
            return;
        }

        this.lib = parts[0];

        this.ds = parts[1];

        this.pkg = parts[2];
        
        if (parts.length > 3) {
        	this.entity = parts[3];
        }
    }
}
