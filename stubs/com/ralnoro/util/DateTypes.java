/*
 * Stand-in for the platform's com.ralnoro.util.DateTypes (outside code that cannot be had here): the kinds
 * of date value that the suite's callers compare and name.
 */
package com.ralnoro.util;

/** The kind of a date value: a date, a time of day, or both. */
public enum DateTypes
{
    DATE,
    TIME,
    TIMESTAMP
}
