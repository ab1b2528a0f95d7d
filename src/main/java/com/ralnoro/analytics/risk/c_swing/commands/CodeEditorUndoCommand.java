/*
 * Undoes the last edit in the current code editor, enabled only when the base checks pass and the
 * editor reports something to undo.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.editor.CodeEditor;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * Undoes the last action.
 */
public class CodeEditorUndoCommand extends CodeEditorCommand
{

  /**
   * Returns true if the editor can undo the last action.
   */
  @Override
  protected boolean canDoCodeEditorCommand(EventObject event, Object context) throws Exception
  {
    if (!super.canDoCodeEditorCommand(event, context))
    return false;
    CodeEditor editor = getCodeEditor();
    return editor.canUndo();
  }

  @Override
  protected void doCodeEditorCommand(EventObject event, Object context) throws Exception
  {
    CodeEditor editor = getCodeEditor();
    ActionMap map = editor.getEditorPane().getActionMap();
    // Runs the pane's own action bound to "undo"; the event is cast to ActionEvent, so this
    // command must be fired by an action event.
    Action action = map.get("undo");
    action.actionPerformed((ActionEvent) event);
  }

}
