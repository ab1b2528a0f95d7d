/*
 * Stand-in for the platform's com.ralnoro.SpecialValues (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro;

/** The special prompt values. */
public enum SpecialValues
{
    ALL, NONE, OTHER, MISSING
}
