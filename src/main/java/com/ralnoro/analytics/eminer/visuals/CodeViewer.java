/*
 * A code editor built for viewing code, with its default popup menu replaced. Each constructor
 * passes a parent window and the shared defaults to CodeEditor, then calls setup. setup turns off
 * prompting for unsaved data, rebuilds the popup, and turns on line numbers. The Save As and Print
 * items go through actionPerformed, while the copy, find and go-to-line items use the editor's
 * named actions. dispose runs only once, guarded by _disposed, and detaches the popup actions and
 * the item listeners.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.visuals.io.Util;
import com.ralnoro.editor.CodeEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class CodeViewer extends CodeEditor implements ActionListener{
	/**
	 * Static, so every viewer shares one defaults object, created with a null String argument.
	 */
	private static com.ralnoro.editor.CodeEditorDefaults _defaults = 
		new com.ralnoro.editor.CodeEditorDefaults((String) null);
	private boolean _disposed = false;

	private JMenuItem m_open;
	private JMenuItem m_print;
	private JMenuItem m_saveAs;
	private javax.swing.JPopupMenu popup;
	
	/**
	 * Constructor with no arguments, creates a code editor
	 * with Main window as its parent.
	 */
	public CodeViewer() {
		// The no-argument form uses Main.window as the parent.
		super(Main.window, _defaults);
		setup();
	}

	/**
	 * Constructor with a parent dialog argument.
	 * 
	 * @param dialog the parent dialog
	 */
	public CodeViewer(javax.swing.JDialog dialog) {
		super(dialog, _defaults);
		setup();
	}
	
	/**
	 * Constructor with a parent frame argument.
	 * 
	 * @param frame the parent frame
	 */
	public CodeViewer(javax.swing.JFrame frame) {
		super(frame, _defaults);
		setup();
	}

	private void doSaveAs() throws Exception {
		javax.swing.JFileChooser fd = new javax.swing.JFileChooser();
		fd.setMultiSelectionEnabled(false);
		fd.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
		
		String ext = "sas";
		String extDescription = RB.getString("labels.filters.sas.txt");
		// Saving goes through Util.saveDialog with the current text, the "sas" extension and the
		// localized filter description.
		Util.saveDialog(this, getText(), ext, extDescription);
	}

	public void actionPerformed(ActionEvent ae) {
	    Object source = ae.getSource();
	    
	    // An IOException shows its message in an error dialog; any other failure goes to
	    // ExceptionHandler.
	    if (source == m_saveAs) {
	        try {
	            doSaveAs();
	        } catch (java.io.IOException e) {
	            javax.swing.JOptionPane.showMessageDialog(this, e.getMessage(), RB.getString("titles.error.txt"), javax.swing.JOptionPane.ERROR_MESSAGE);
	        } catch (Throwable e) {
	        	ExceptionHandler.handle(e);
	        }
	    } else if (source == m_print) {
	    	printDlg();
	    }
	}
	
	private void addAdditionalPopupMenu() {
	    this.popup = getPopupMenu();
	    // Clears the editor's default popup items so that only the items added below appear.
	    this.popup.removeAll();
	    JMenuItem item;
	
	    Icon icon = new ImageIcon(com.ralnoro.analytics.eminer.visuals.ImageLoader.getIcon("Save.gif", 16));
	    item = new JMenuItem(icon);
	    com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(item, RB.getString("menus.emCodeEditor.saveas.txt"));
	    item.addActionListener(this);
	    popup.add(item);
	    m_saveAs = item;
	
	    icon = new ImageIcon(com.ralnoro.analytics.eminer.visuals.ImageLoader.getIcon("Printer.gif", 16));
	    item = new JMenuItem(icon);
	    com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(item, RB
			.getString("menus.emCodeEditor.print.txt"));
	    item.addActionListener(this);
	    m_print = item;
	    popup.add(item);
	    popup.addSeparator();
	    
	    // Copy, find and go-to-line reuse the editor's own actions looked up by name; the find
	    // item is added disabled.
	    item = new JMenuItem(getAction("copy-to-clipboard"));
	    com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(item, RB.getString("menus.main.copy.txt"));

	    popup.add(item);
	    popup.addSeparator();
	    
	    item = new JMenuItem(getAction("find-dialog"));
	    com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(item, RB
			.getString("menus.emCodeEditor.find.txt"));
	    popup.add(item);
	    item.setEnabled(false);
	
	    item = new JMenuItem(getAction("goto-line"));
	    com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(item, RB
			.getString("menus.emCodeEditor.gotoline.txt"));
	    popup.add(item);
	}

	public void dispose() {
		// Calling dispose again does nothing.
		if (_disposed)
			return;
	
		if (popup != null) {
			com.ralnoro.analytics.eminer.visuals.VisualUtilities.nullActions(popup);
			popup = null;
		}

		// An error from cleanup is printed so that the listener removal below still runs.
		try {
			cleanup();
		} catch (Throwable t ) {
			t.printStackTrace(System.err);
		}
	
		if (m_print != null) {
			m_print.removeActionListener(this);
			m_print = null;
		}
	
		if (m_open != null) {
			m_open.removeActionListener(this);
			m_open = null;
		}
	
		if (m_saveAs != null) {
			m_saveAs.removeActionListener(this);
			m_saveAs = null;
		}
		
		_disposed = true;
	}

	private void setup() {
		// Prompting is switched off before the popup is rebuilt and line numbers are enabled.
		enablePromptForUnsavedData(false);
		addAdditionalPopupMenu();
		setLineNumbers(true,true);
	}
}
