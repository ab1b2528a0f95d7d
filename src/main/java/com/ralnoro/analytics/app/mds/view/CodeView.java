/*
 * Shows the score code of the selected scoring task in a read-only code editor. The editor is
 * built once in the constructor, with line numbers, coloring and a Find entry in its popup menu.
 * updateData later replaces the editor's text with the code from the perspective's master object.
 * isValidDataObjectType admits that object only when its server type is "ScoringTask".
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class CodeView extends View {

  private static final long serialVersionUID = -291860138665979429L;

  private CodeEditor codeEditor;
  private JPanel displayPanel;
  private CodeEditorDefaults codeEditorDefault;

  public CodeView(String title, Icon icon, Perspective p) {
    super(title, icon, p);
    initGUI();
  }

  private void initGUI() {
    // Code Editor
    displayPanel = new JPanel(new BorderLayout());
    codeEditor = createCodeEditor();
    displayPanel.add(codeEditor, BorderLayout.CENTER);

    add(displayPanel);
  }

  @Override
  public void updateData() {
    // The cast assumes the master object is a ScoringTask, which is the type isValidDataObjectType
    // checks for.
    codeEditor.setText(((ScoringTask) this.perspective.getMasterObj()).getScoreCode());
    // Moving the caret to the start makes the view open at the top of the new code rather than
    // wherever setText left the caret.
    codeEditor.getEditorPane().setCaretPosition(0);
    displayPanel.validate();
    displayPanel.repaint();
  }

  /**
   * Creates the {@link #codeEditor}.
   */
  private CodeEditor createCodeEditor() {
    codeEditorDefault = new CodeEditorDefaults((String) null);
    codeEditorDefault.setShowLineNumbers(true, false);
    codeEditorDefault.setDocumentColoring(true, false);
    codeEditor = new CodeEditor(codeEditorDefault);
    // Users can read and search the code but cannot edit it.
    codeEditor.SetReadOnly(true);

    JPopupMenu popup = codeEditor.getPopupMenu();
    popup.addSeparator();
    // Reuses the editor's own "find-dialog" action and only replaces its label with the localized
    // Find text.
    JMenuItem menuItem = new JMenuItem(codeEditor.getAction("find-dialog"));
    menuItem.setText(TXT.FIND);
    popup.add(menuItem);
    return codeEditor;
  }

  public String getText() {
    return codeEditor.getText();
  }

  @Override
  protected boolean isValidDataObjectType(Object newValue) {
    // Any object that is not a ServerObj fails this cast with a ClassCastException; the type match
    // is exact and case-sensitive.
    ServerObj tmpObj = (ServerObj) newValue;
    if (tmpObj.getType().equals("ScoringTask"))
      return true;
    return false;
  }
}
