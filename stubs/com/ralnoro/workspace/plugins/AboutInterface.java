/*
 * Stand-in for the platform's com.ralnoro.workspace.plugins.AboutInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.workspace.plugins;

public interface AboutInterface
{
}
