package com.ralnoro.analytics.riskhp.mid.data;

/** Class in the midtier used to set up Output,We use it to keep
 *  information of the output type, output object, print setup options etc.
 */
public class PrintSetupVOBase {
    /**
     * Every field is public and starts unset, so any of them, including the Boolean and Integer
     * ones, may be null when read.
     */
    public String destination;
    // Destination
    public String paperType;
    // paper type e.g., legal, letter or a upper case string.
    public String paperWidth;
    public String paperHeight;
    public String orientation;
    /**
     * Margins and paper sizes are kept as text, units included, not as numbers.
     */
    public String topMargin;
    // Top margin e.g: "1 inch"
    public String bottomMargin;
    // /Bottom margin
    public String leftMargin;
    // /Left Margin
    public String rightMargin;
    // /Right Margin
    public Integer outputDpi;
    // e.g 300 (if outputting graphs as gifs/jpegs)
    public Boolean expandTables;
    // yes or no
    public Boolean tableOfContents;
    public Boolean debug;
    public Boolean scalable;
}
