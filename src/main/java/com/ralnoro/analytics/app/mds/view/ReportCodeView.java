/*
 * Shows the selected reporting task's report code in a code editor with line numbers and coloring,
 * and adds a Find entry to the editor's popup menu. initGUI configures the editor once. updateData
 * replaces the editor's text from the perspective's master object each time the view refreshes,
 * and getText reads back what is shown. Only server objects of type "ReportingTask" are accepted.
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
 * Displays the report code of the selected reporting task as read-only text.
 */
public class ReportCodeView extends View {

   CodeEditor codeEdit;

   CodeEditorDefaults codeEditorDefault;

   public ReportCodeView(String title, Icon icon, Perspective p) {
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
     
	  // Wraps the editor's own "find-dialog" action, so the menu item runs the editor's search
	  // under a localized label.
	  JMenuItem menuItem = new JMenuItem(codeEdit.getAction( "find-dialog" ));
      menuItem.setText(TXT.FIND);
      popup.add(menuItem);
      
      add(codeEdit);

   }

   public String getText() {
      return codeEdit.getText();
   }

   
   public void updateData() {
      // Read-only is lifted only for setText and restored afterwards. The caret is moved to 0 so
      // the view starts at the top of the code. The master object must be a ReportingTask.
      codeEdit.SetReadOnly(false);
      codeEdit.setText(((ReportingTask)perspective.getMasterObj()).getReportCode());
      codeEdit.getEditorPane().setCaretPosition(0);
      codeEdit.SetReadOnly(true);
   }

   protected boolean isValidDataObjectType(Object selectedObj) {
      // Exact, case-sensitive match on the type name; the argument must be a ServerObj or the cast
      // throws.
      if (((ServerObj) selectedObj).getType().equals("ReportingTask")) {
         return true;
      } else {
         return false;
      }
   }   
  
}
