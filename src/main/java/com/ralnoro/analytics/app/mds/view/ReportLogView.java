/*
 * Shows the selected reporting task's log in a code editor with line numbers and coloring, and
 * adds a Find entry to the editor's popup menu. initGUI sets up the editor once. updateData
 * reloads the editor's text from the perspective's master object, and getText returns what is
 * currently displayed. Only server objects of type "ReportingTask" are accepted.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Displays the log of the selected reporting task as read-only text.
 */
public class ReportLogView extends View {

   CodeEditor codeEdit;

   CodeEditorDefaults codeEditorDefault;

   public ReportLogView(String title, Icon icon, Perspective p) {
      super(title, icon, p);
      initGUI();
   }

   private void initGUI() {
      
      codeEditorDefault = new CodeEditorDefaults((String)null);
      codeEditorDefault.setShowLineNumbers(true,false);
      codeEditorDefault.setDocumentColoring(true,false);
      codeEdit = new CodeEditor(new JFrame(), codeEditorDefault);
      
      // we need to get popup menu from codeEditor class and add the find dialogue to it
      JPopupMenu popup = codeEdit.getPopupMenu();  
      popup.addSeparator();
      // The menu item reuses the editor's "find-dialog" action, so it opens the editor's own
      // search dialog with a localized label.
      JMenuItem menuItem = new JMenuItem(codeEdit.getAction( "find-dialog" ));
      menuItem.setText(TXT.FIND);
      popup.add(menuItem);
      
      add(codeEdit);

   }

   public String getText() {
      return codeEdit.getText();
   }

   public void updateData() {
      // The editor is made writable just long enough to load the log, then locked again. The caret
      // is reset to 0 so the display starts at the first line. The master object must be a
      // ReportingTask.
      codeEdit.SetReadOnly(false);
      codeEdit.setText(((ReportingTask)perspective.getMasterObj()).getLog());      
      codeEdit.getEditorPane().setCaretPosition(0);
      codeEdit.SetReadOnly(true);
   }

   protected boolean isValidDataObjectType(Object selectedObj) {
      // Exact, case-sensitive type comparison; passing anything other than a ServerObj makes the
      // cast throw.
      if (((ServerObj) selectedObj).getType().equals("ReportingTask")) {
         return true;
      } else {
         return false;
      }
   }

}
