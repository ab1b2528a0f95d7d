/*
 * Flips line numbering on or off in the current code editor, and also keeps a check-box menu
 * item's check mark matching the editor's line-number setting.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.editor.CodeEditor;

import java.util.EventObject;

import javax.swing.JCheckBoxMenuItem;

public class CodeEditorToggleLineNumbersCommand extends CodeEditorCommand
{
  @Override
  protected boolean canDoCodeEditorCommand(EventObject event, Object context) throws Exception
  {
    CodeEditor editor = getCodeEditor();
    if (editor != null)
    {
      Object source = event.getSource();
      // The check mark is synced only when the event comes from a check-box menu item; the command
      // reports itself enabled whenever an editor exists.
      if (source instanceof JCheckBoxMenuItem)
      {
        JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)source;
        menuItem.setState(editor.isLineNumbers());
      }
      return true;
    }
    else
      return false;
  }

  @Override
  protected void doCodeEditorCommand(EventObject event, Object context) throws Exception
  {
    CodeEditor editor = getCodeEditor();
    editor.setLineNumbers(!editor.isLineNumbers(),true);

  }

}
