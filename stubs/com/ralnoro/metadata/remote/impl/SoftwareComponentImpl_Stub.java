/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.impl.SoftwareComponentImpl_Stub (outside code that cannot be
 * had here): the client side of a software component of the metadata server.
 */
package com.ralnoro.metadata.remote.impl;

public class SoftwareComponentImpl_Stub extends SoftwareComponentImpl
{
}
