package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.editor.CodeEditor;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * Selects all characters in a CodeEditor pane.
 */
public class CodeEditorSelectAllCommand extends CodeEditorCommand
{

  /**
   * Returns true if the editor is able to select all of its content.
   */
  @Override
  protected boolean canDoCodeEditorCommand(EventObject event, Object context) throws Exception
  {
    if (!super.canDoCodeEditorCommand(event, context))
      return false;
    CodeEditor editor = getCodeEditor();
    return editor.canSelectAll();
  }

  @Override
  protected void doCodeEditorCommand(EventObject event, Object context) throws Exception
  {
    CodeEditor editor = getCodeEditor();
    ActionMap map = editor.getEditorPane().getActionMap();
    Action action = map.get("select-all");
    // Runs the pane's standard "select-all" action; the command must be executed with an
    // ActionEvent, or the cast fails.
    action.actionPerformed((ActionEvent)event);
  }

}
