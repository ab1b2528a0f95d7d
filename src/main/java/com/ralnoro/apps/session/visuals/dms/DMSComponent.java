package com.ralnoro.apps.session.visuals.dms;

import com.ralnoro.apps.session.visuals.io.Util;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Component capable of displaying SAS LOG and SAS LISTING files and has the capability
 * to edit and download SAS source code.
 */

abstract public class DMSComponent extends JPanel {

	
	/**
	 * Returned without a leading dot, e.g. "log"; save and ProgramEditor.open lowercase it before
	 * use.
	 */
	protected abstract String getSaveFileExtension();
	protected abstract String getSaveFileExtensionDescription();
	
  

  protected CodeEditorDefaults defaults = new CodeEditorDefaults((String)null);
  protected Component parent;
  protected CodeEditor delegate;
  protected Window owner;


  /**
   * ctor
   */
  public DMSComponent(Component parent) {
    super();
    // A Window parent is used as is; otherwise its enclosing window is used, which is null when
    // the parent is not yet inside one. Subclasses call initComponents themselves once their own
    // fields are set, since createDelegate may read them.
    owner = (parent instanceof Window) ? (Window)parent : SwingUtilities.windowForComponent(parent);
  }


  /**
   * initialize the components for this visual
   */
  protected void initComponents() {

    setLayout(new BorderLayout());

    delegate = createDelegate();
    add(delegate, BorderLayout.CENTER);
    defaults.setShowLineNumbers(true, false);

    delegate.enablePromptForUnsavedData(false);
  }

  /**
   * @return the text of the delegate editor
   */
  protected String getText() {
    return delegate.getText();
  }

  /*================================================================================
   * public API - any changes to the method signatures will require corresponding
   *              changes to the event handlers that are auto-generated
   */

  /**
   * Saves the text of this component to a user-selected file
   */
  public void save() throws IOException {
    try {
      JFileChooser chooser = new JFileChooser();
      chooser.setMultiSelectionEnabled(false);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

      String ext = getSaveFileExtension().toLowerCase();
      String desc = getSaveFileExtensionDescription();

      Util.saveDialog(this, getText(), ext, desc);
    } catch (Throwable t) {
      // Any failure, Errors included, ends in a message dialog, so callers never receive an
      // exception from here.
      JOptionPane.showMessageDialog(this, t.getMessage());
    }
  }

  /**
   * Shows the print dialog of the delegate editor
   */
  public void print() {
    delegate.getEditorPane().requestFocus();
    delegate.printDlg();
  }

  /**
   * Factory to create a CodeEditor optimized for rendering 
   * SAS source code
   */
  abstract protected CodeEditor createDelegate();


  /**
   * @return CodeEditor delegate where all actions for this component are performed
   */
  public CodeEditor getDelegate() {
    return delegate;
  }
}
