/*
 * Stand-in for the platform workspace's undo manager (com.ralnoro.workspace.WAUndoManager): Swing's UndoManager.
 */
package com.ralnoro.workspace;

import javax.swing.undo.UndoManager;

public class WAUndoManager extends UndoManager
{
}
