package com.ralnoro.bidata.error;

/**
 * The severity of an error met by an operation of the data ui: a warning lets the operation go on,
 * a severe error stops it.
 */
public enum ErrorLevel {
    Warn,
    Severe
}
