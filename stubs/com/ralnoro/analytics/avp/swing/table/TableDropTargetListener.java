/*
 * Stand-in for the platform desktop-application framework's drop listener of a table
 * (com.ralnoro.analytics.avp.swing.table.TableDropTargetListener): the JDK's drop target adapter; the subclass takes
 * the drop. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table;

import java.awt.dnd.DropTargetAdapter;

public abstract class TableDropTargetListener extends DropTargetAdapter
{
}
