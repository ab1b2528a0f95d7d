package com.ralnoro.bidata.result.postAggregate;

/**
 * The level of a total in a result: a cell, a row or column (sub)total, or the grand total. The
 * report model names each level by the constant's own name.
 */
public enum TotalType {
    cellTotal,
    rowTotal,
    rowSubtotal,
    columnTotal,
    columnSubtotal,
    grandTotal;

    /**
     * The total type that the report model's string names, or null when it names none.
     */
    public static TotalType getTotalTypeFromRomString(String romString) {
        if (romString == null) {
            return null;
        }
        for (TotalType t : values()) {
            if (t.name().equals(romString)) {
                return t;
            }
        }
        return null;
    }
}
