/*
 * A Subroutine that reports "function" as its entry type.
 */
package com.ralnoro.analytics.cmp.iom;

public class Function extends Subroutine {

    public String getEntryType() {
        // Subroutine.equals compares this, so Function never equals same-named Subroutine.
        return "function";
    }
}
