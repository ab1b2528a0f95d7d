/*
 * Stand-in for the platform's com.ralnoro.console.plugins.TableModelInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.plugins;

public class TableModelInterface
{
}
