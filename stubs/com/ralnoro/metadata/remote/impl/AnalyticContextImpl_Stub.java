/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.impl.AnalyticContextImpl_Stub (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.metadata.remote.impl;

public class AnalyticContextImpl_Stub
{
}
