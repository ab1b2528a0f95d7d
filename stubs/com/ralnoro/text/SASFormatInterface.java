package com.ralnoro.text;

/** Stand-in for the platform's SAS format interface (outside code): a format's name, width and decimals. */
public interface SASFormatInterface {

    /** The format's name without width and decimals (COMMA12.2: COMMA). */
    String getBaseFormatName();

    int getWidth();

    int getDecimalWidth();
}
