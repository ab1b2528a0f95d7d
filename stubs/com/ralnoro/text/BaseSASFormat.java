package com.ralnoro.text;

/** Stand-in for the platform's plain SAS format (outside code): a format given by its name, width and decimals. */
public class BaseSASFormat implements SASFormatInterface {
    private final String name;
    private final int width;
    private final int decimalWidth;

    public BaseSASFormat(String name, int width, int decimalWidth) {
        this.name = name;
        this.width = width;
        this.decimalWidth = decimalWidth;
    }

    public String getBaseFormatName() { return name; }

    public int getWidth() { return width; }

    public int getDecimalWidth() { return decimalWidth; }

    /** The format's text: COMMA12.2, DATE9., BEST (no width). */
    public String toString() {
        return name + (width > 0 ? String.valueOf(width) : "") + "." + (decimalWidth > 0 ? String.valueOf(decimalWidth) : "");
    }
}
