/*
 * Code editor that adds find-and-replace, go-to-line and a File submenu (open, save as, print,
 * print preview) to the inherited popup menu and handles those items itself. Every constructor
 * runs setup, which turns off the unsaved-data prompt and builds the menu. actionPerformed
 * dispatches by comparing the event source with the stored menu items. dispose detaches the items
 * and runs only once.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.graphics.util.PrintSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * CodeEditor that has a popup contextual menu that provides special behavior.
 * 
 */
public class EMCodeEditor extends CodeEditor implements ActionListener {

	/**
	 * Shared by every instance built with the no-argument constructor.
	 */
	private static CodeEditorDefaults _defaults = new CodeEditorDefaults(
			(String) null);

	/**
	 * Set once dispose has run, so that later calls do nothing.
	 */
	private boolean _disposed = false;

	private JMenuItem m_open;

	private JMenuItem m_print;

	private JMenuItem m_printPreviewItem;

	private JMenuItem m_saveAs;

	/**
	 * Owner window for the open and save dialogs; it defaults to Main.window, only the JFrame
	 * constructor replaces it, and dispose sets it to null.
	 */
	private JFrame parent = Main.window;

	private JPopupMenu popup;

	private static Logger logger = Logger
			.getLogger("com.ralnoro.analytics.eminer.visuals");

	public EMCodeEditor() {
		super(_defaults);
		setup();
	}

	public EMCodeEditor(JDialog dialog) {
		super(dialog);
		setup();
	}

	public EMCodeEditor(JFrame frame) {
		super(frame);
		this.parent = frame;
		setup();
	}

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == m_saveAs) {
			// An IOException from saving shows its message in an error dialog; any other throwable
			// goes to ExceptionHandler.
			try {
				dlgSaveAs(this.parent);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), RB
						.getString("titles.error.txt"),
						JOptionPane.ERROR_MESSAGE);
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
			}
		} else if (source == m_print) {
			printDlg();
		} else if (source == m_open) {
			dlgAppend(this.parent);
		} else if (source == m_printPreviewItem) {
			printPreview();
		}
	}

	private void addAdditionalPopupMenu() {
		this.popup = getPopupMenu();
		this.popup.addSeparator();
		// Find-and-replace is added to the menu but disabled.
		JMenuItem item = new JMenuItem(getAction("find-dialog"));
		VisualUtilities.setup(item, RB.getString("menus.emCodeEditor.findandreplace.txt"));		
		this.popup.add(item);
		item.setEnabled(false);
		item = new JMenuItem(getAction("goto-line"));
		VisualUtilities.setup(item, RB
						.getString("menus.emCodeEditor.gotoline.txt"));		
		this.popup.add(item);
		JMenu file = new JMenu();
		VisualUtilities.setup(file, RB.getString("menus.emCodeEditor.file.txt"));
		item = new JMenuItem();
		VisualUtilities.setup(item, 
				RB.getString("menus.emCodeEditor.open.txt"));
		
		item.addActionListener(this);
		this.m_open = item;
		file.add(item);
		item = new JMenuItem();
		VisualUtilities.setup(item, 
				RB.getString("menus.emCodeEditor.saveas.txt"));		
		item.addActionListener(this);
		file.add(item);
		this.m_saveAs = item;
		item = new JMenuItem();
		VisualUtilities.setup(item, 
				RB.getString("menus.emCodeEditor.print.txt"));	
		item.addActionListener(this);
		this.m_print = item;
		file.add(item);
		item = new JMenuItem();
		this.m_printPreviewItem = item;
		VisualUtilities.setup(item, 
				RB.getString("menus.main.printPreview.txt"));	
		item.addActionListener(this);
		file.add(item);
		// The File submenu goes to the top, followed by a separator at index 1, above the
		// inherited items.
		this.popup.insert(file, 0);
		this.popup.insert(new JPopupMenu.Separator(), 1);

	}

	public void dispose() {
		if (this._disposed == true) {
			return;
		}
		if (this.popup != null) {
			VisualUtilities.nullActions(this.popup);
			this.popup = null;
		}
		// cleanup runs inside try, so a failure there still lets the menu items lose their
		// listeners and the disposed flag be set.
		try {
		    cleanup();
		} catch (Throwable t) {
		    t.printStackTrace(System.err);
		}
		if (this.m_print != null) {
			this.m_print.removeActionListener(this);
			this.m_print = null;
		}
		if (this.m_open != null) {
			this.m_open.removeActionListener(this);
			this.m_open = null;
		}
		if (this.m_saveAs != null) {
			this.m_saveAs.removeActionListener(this);
			this.m_saveAs = null;
		}
		if (this.m_printPreviewItem != null) {
			this.m_printPreviewItem.removeActionListener(this);
			this.m_printPreviewItem = null;
		}
		this.parent = null;
		this._disposed = true;
	}
	
	public void printPreview() {
		// The preview covers only the editor pane and is owned by Main.window rather than parent.
		getEditorPane().requestFocus();
		PrintSupport ps = new PrintSupport();
		ps.setComponent(getEditorPane());
		ps.previewDialog(Main.window); 
	}

	private void setup() {
		logger.finest("EMCodeEditor - setup start"); 
		enablePromptForUnsavedData(false);
		addAdditionalPopupMenu();
		logger.finest("EMCodeEditor - setup end"); 
	}
}
