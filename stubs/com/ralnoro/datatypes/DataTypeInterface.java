/*
 * Stand-in for the platform's com.ralnoro.datatypes.DataTypeInterface (outside code that cannot be had here): the
 * type of the values of a prompt or value provider.
 */
package com.ralnoro.datatypes;

public interface DataTypeInterface extends java.io.Serializable
{
    /** The Java class of the values. */
    Class getValueClass();
}
