/*
 * An editable program panel whose CodeEditor delegate is built for the enclosing Frame or Dialog,
 * with a popup menu wired to open, save and print. The constructor runs initComponents, which
 * calls createDelegate and, through it, setup. open loads a chosen file through the delegate, and
 * the inherited save writes getText through a file dialog. open reads and updates the location
 * kept in IOContext, and setText, getText and setLineNumbers forward to the delegate.
 */
package com.ralnoro.apps.session.visuals.dms;

import com.ralnoro.apps.session.visuals.Util;
import com.ralnoro.apps.session.visuals.io.IOContext;
import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.editor.CodeEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.beans.EventHandler;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * SAS Program Editor used to create, edit and download SAS source code.
 */

public class ProgramEditor extends DMSComponent {

  private static final long serialVersionUID = -1213433215643157609L;
  private static final String FILE_EXTENSION = "sas";
  private static final String FILE_SUFFIX_SAS = ".sas";

  /**
   * ctor
   */
  public ProgramEditor(Component parent) {

    super(parent);
    initComponents(); 
  }


  public String getSaveFileExtension() {
    return FILE_EXTENSION;
  }

  public String getSaveFileExtensionDescription() {
    return RB.getStringResource("saspgm.ext.desc.txt");
  }

  protected CodeEditor createDelegate() {

    CodeEditor editor = null;
    // The owner is the parent itself when it is a Window; otherwise it is the parent's enclosing
    // window, which is null for a parent not yet placed in one. That null case, and any Window
    // that is neither a Frame nor a Dialog, ends in the exception.
    if (owner instanceof Frame) {
      editor = new CodeEditor((Frame)owner, defaults);
    } else if (owner instanceof Dialog) {
      editor = new CodeEditor((Dialog)owner, defaults);
    } else {
      throw new IllegalArgumentException(RB.getStringResource("saspgm.invalidOwningWindow.ex.txt"));
    }

    // config as needed for this visual
    editor.enablePromptForUnsavedData(false);

    // customizations specific to SAS Program visual
    setup(editor);

    return editor;
  }

	/**
	 * Present a file dialog allowing user to select a file
	 */
	public void open() {

    JFileChooser chooser = new JFileChooser();
    chooser.setMultiSelectionEnabled(false);
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// initialize the file chooser
		String ext = getSaveFileExtension().toLowerCase();
		String desc = getSaveFileExtensionDescription();
		chooser.addChoosableFileFilter(new SimpleFileFilter(new String[] { ext }, desc));

		// default the directory to the previously selected location
		if (IOContext.getContext() != null)
			chooser.setCurrentDirectory(new File(IOContext.getContext()));

		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;

		File f = chooser.getSelectedFile();
		if (f == null)
			return;

		// remember the selected location
		IOContext.setContext(f.getAbsolutePath());

		// a file that doesn't exist is looked up with the .sas suffix
		String selectedFile = f.getAbsolutePath();
		StringBuffer fileName = new StringBuffer(selectedFile.length() + FILE_SUFFIX_SAS.length());
		fileName.append(selectedFile);
		// A name that does not exist gets the .sas suffix, so typing "report" in a folder that
		// holds only report.sas loads report.sas; an existing file is used exactly as named.
		if (! f.exists())
			fileName.append(FILE_SUFFIX_SAS);
		
		try {
			delegate.appendFile(fileName.toString());
		}
		catch(Exception ex) {
			// Load errors are shown in a message dialog rather than passed to the caller.
			JOptionPane.showMessageDialog(this, ex.getMessage());
		}
	}

  /**
   * Customizations for SAS Program Editor
   */
  private void setup(CodeEditor editor) {

    JPopupMenu menu = editor.getPopupMenu();
    menu.addSeparator();

    // add items to popup menu to perform default Edit actions

    JMenuItem findDlg = new JMenuItem(editor.getAction("find-dialog"));
    Util.setup(findDlg, RB.getStringResource("menus.findandreplace.txt"));
    menu.add(findDlg);

    JMenuItem gotoDlg = new JMenuItem(editor.getAction("goto-line"));
    Util.setup(gotoDlg, RB.getStringResource("menus.gotoline.txt"));
    menu.add(gotoDlg);

  	// ProgramEditor keeps its own cached class, separate from the one in LogListComponent.
  	Class listener = actionListenerClass == null
  	                ? (actionListenerClass = ProgramEditor.loadClass("java.awt.event.ActionListener"))
  		              : actionListenerClass;

    JMenuItem open = new JMenuItem();
    open.addActionListener((ActionListener)EventHandler.create(listener, this, "open"));
    Util.setup(open, RB.getStringResource("menus.open.txt"));
    // The fixed indexes give the order Open, Save As, separator, Print, separator ahead of the
    // editor's own items, with Find and Go To after the trailing separator.
    menu.insert(open, 0);

    JMenuItem saveAs = new JMenuItem();
    saveAs.addActionListener((ActionListener)EventHandler.create(listener, this, "save"));
    Util.setup(saveAs, RB.getStringResource("menus.saveas.txt"));
    menu.insert(saveAs, 1);
    menu.insert(new JPopupMenu.Separator(), 2);

    JMenuItem print = new JMenuItem();
    print.addActionListener((ActionListener)EventHandler.create(listener, this, "print"));
    Util.setup(print, RB.getStringResource("menus.print.txt"));
    menu.insert(print, 3);
    menu.insert(new JPopupMenu.Separator(), 4);
  }

  /**
   * Sets editor content
   */
  public void setText(String text) {

    delegate.setText(text);
  }

  /**
   * @return program text
   */
  public String getText() {

    return delegate.getText();
  }

  /**
   * Toggles line numbers.
   */
  public void setLineNumbers(boolean show) {
    delegate.setLineNumbers(show, false);
  }


  /**
   * Simple harness to test Program editor
   */
  public static void main(String args[]) throws Throwable {

    JFrame jf = new JFrame();
    Container content = jf.getContentPane();

    // Passing the JFrame makes the owner a Frame, so createDelegate takes the Frame branch.
    ProgramEditor viewer = new ProgramEditor(jf);
    content.add(viewer);

    jf.setSize(300, 400);
    jf.setVisible(true);
  }


  /**
   * reflection helper function
   */
  static Class loadClass(String className)
  { 
    Class c;
    try {
      c = Class.forName(className);
    } catch(ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
    return c;
  } // loadClass

  static Class actionListenerClass;
  private static final int FRAME_WIDTH = 300;
  private static final int FRAME_HEIGHT = 400;
}
