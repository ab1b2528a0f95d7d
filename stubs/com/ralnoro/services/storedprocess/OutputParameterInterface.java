/*
 * Stand-in for the platform's com.ralnoro.services.storedprocess.OutputParameterInterface (outside code that cannot
 * be had here): an output parameter of a stored process run.
 */
package com.ralnoro.services.storedprocess;

public interface OutputParameterInterface
{
    String getName();

    String getStringValue();
}
