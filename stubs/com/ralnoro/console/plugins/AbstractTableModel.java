/*
 * Stand-in for the platform's com.ralnoro.console.plugins.AbstractTableModel (outside code that cannot be had here): the base of the console's table models.
 */
package com.ralnoro.console.plugins;

public abstract class AbstractTableModel extends TableModelInterface
{
}
