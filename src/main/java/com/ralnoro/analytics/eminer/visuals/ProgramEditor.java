/*
 * An internal window that edits one text file from a project's SAS workspace in a code editor with
 * line numbers. load attaches a project, looks up its "USER" file name and reads that file into
 * the editor. store writes the current text back under the same name, and unload clears the text
 * and detaches the project. The constructor adds a three-size font submenu to the editor's popup
 * menu, which actionPerformed handles. Most edit commands first move focus to the inner pane and
 * then run a named editor action.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.editor.CodeEditorPane;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Writer;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.InternalFrameEvent;

public class ProgramEditor extends DMSWindow implements ActionListener {

	/**
	 * Released and set to null by dispose, so no method that uses it may run after the window is
	 * disposed.
	 */
	EMCodeEditor m_editor = new EMCodeEditor();
	/**
	 * Workspace file name taken from the project's "USER" file name; null before a successful load
	 * and after unload, and store does nothing while it is null or empty.
	 */
	String m_filename;
	/**
	 * Set by load and compared by identity there, so loading the same project again does nothing;
	 * cleared by unload.
	 */
	MiningProject m_project;

	private javax.swing.JMenu m_font;
	private javax.swing.JMenuItem m_font_large, m_font_medium, m_font_small;

	/**
	 * Text search panel set in editor
	 */
	private TextSearchPanel txtSrchPanel;
	public ProgramEditor() {
		super(RB.getString("titles.programEditor.txt"), true, true, true, true);
		m_editor.enablePromptForUnsavedData(false);
		m_editor.setLineNumbers(true, true);
		getContentPane().add(m_editor, BorderLayout.CENTER);
		// Bound to the editor; dispose releases it before the editor itself.
		txtSrchPanel = new TextSearchPanel(m_editor);

		setFrameIcon(new ImageIcon(ImageLoader.getIcon("ProgramEditor.gif", 16)));		

		setEMDropTarget(m_editor.getEditorPane());

		// create the additional menu options for font (small medium large)
		JPopupMenu popup = m_editor.getPopupMenu();
		JMenuItem item = new JMenuItem();
		// Separates the font submenu from the entries the editor already put in its popup menu.
		popup.addSeparator();

		// add menu under the divider
		m_font = new JMenu();
		VisualUtilities.setup(m_font, RB.getString("menus.main.font.txt"));

		// BIG Font
		item = new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.font.large.txt"));
		m_font_large = item;
		item.addActionListener(this);
		m_font.add(item);

		// Medium Font
		item = new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.font.medium.txt"));
		m_font_medium = item;
		item.addActionListener(this);
		m_font.add(item);

		// Small Font
		item = new JMenuItem();
		m_font_small = item;
		VisualUtilities.setup(item, RB.getString("menus.main.font.small.txt"));
		item.addActionListener(this);
		m_font.add(item);


		popup.add(m_font);

	}

	public void actionPerformed(ActionEvent ae) {

		Object source = ae.getSource();
		// Starting from the pane's current size means an event from any other source reapplies the
		// same size instead of changing it.
		float size = m_editor.getEditorPane().getFont().getSize();
		if (source == m_font_large)
			size = 20.0f;
		else if (source == m_font_medium)
			size = 15.0f;
		else if (source == m_font_small)
			size = 11.0f;
		// The size is applied to the editor component, to the pane's element attribute map, and to
		// the pane's font rebuilt from that map. For example, choosing medium while the font is 12
		// points sets all three to 15.
		m_editor.setFont(m_editor.getFont().deriveFont(size));
		m_editor.repaint();
		m_editor.getEditorPane().getElementAttributeMap().addFontAttributes(
				m_editor.getEditorPane().getFont().deriveFont(size));
		m_editor
		.getEditorPane()
		.setFont(
				m_editor.getEditorPane().getElementAttributeMap()
				.getFontAttributes().deriveFont(size));
		m_editor.getEditorPane().repaint();
	}


	public boolean canCopy() {
		m_editor.getEditorPane().requestFocus();
		return m_editor.canCopy();
	}

	public boolean canCut() {
		m_editor.getEditorPane().requestFocus();
		return m_editor.canCut();
	}

	/**
	 * Returns true only when the shared clipboard holds data readable as a string; any error while
	 * reading the clipboard or converting its contents gives false instead of an exception.
	 */
	public boolean canPaste() {
		Transferable clipData = null;
		try {
			clipData = MainWindow.clipboard.getContents(MainWindow.clipboard);
		} catch (Throwable e) {
			return false;
		}
		if (clipData == null)
			return false;

		else {
			try {
				clipData.getTransferData(DataFlavor.stringFlavor);
				return true;
			} catch (Throwable ee) {
				return false;
			}
		}
	}

	public boolean canRedo() {
		m_editor.getEditorPane().requestFocus();
		return m_editor.canRedo();
	}

	public boolean canUndo() {
		m_editor.getEditorPane().requestFocus();
		return m_editor.canUndo();
	}

	/**
	 * Clears through the pane's document directly rather than through a named editor action.
	 */
	public void clearAll() {
		m_editor.getEditorPane().requestFocus();
		m_editor.getEditorPane().getCodeEditorDocument().doClearAll();
	}

	public void copy() {
		m_editor.getEditorPane().requestFocus();
		m_editor.getAction("copy-to-clipboard").actionPerformed(null);
	}

	public void cut() {
		m_editor.getEditorPane().requestFocus();
		m_editor.getAction("cut-to-clipboard").actionPerformed(null);
	}

	/**
	 * Releases the search panel before the editor, and sets both to null so a second call skips
	 * them, before disposing the window.
	 */
	public void dispose() {
		if (txtSrchPanel != null) {
			txtSrchPanel.dispose();
			txtSrchPanel = null;
		}
		if (m_editor != null) {
			m_editor.dispose();
			m_editor = null;
		}
		super.dispose();
	}

	/**
	 * Reads only when both a project and a file name are set.
	 */
	private void fetchCode() {
		if ((m_project == null) || (m_filename == null))
			return;
		else
			loadText();
	}

	public CodeEditorPane getEditorPane() {
		return (m_editor.getEditorPane());
	}

	/**
	 * Also used in lower case as the single extension of the open dialog's file filter.
	 */
	protected String getSaveFileExtension() {
		return ("sas");
	}

	protected String getSaveFileExtensionDescription() {
		return (RB.getString("labels.filters.sas.txt"));
	}

	public String getSelectedText() {
		return (m_editor.getEditorPane().getSelectedText());
	}

	public String getText() {
		return (m_editor.getText());
	}

	public void gotoLine() {
		m_editor.getEditorPane().requestFocus();
		m_editor.getAction("goto-line").actionPerformed(null);
	}

	public void internalFrameClosing(InternalFrameEvent e) {
	}

	/**
	 * The project is assigned before the file name lookup, so it stays attached even if the lookup
	 * or the read fails; such failures are passed to ExceptionHandler.
	 */
	public void load(MiningProject project) {
		if (m_project == project)
			return;

		m_project = project;

		try {
			m_filename = m_project
			.getProjectFileName("USER");
			fetchCode();

		} catch (Throwable th) {
			ExceptionHandler.handle(th);
		}
	}

	/**
	 * Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n". Any
	 * exception while reading is ignored and the editor keeps its previous text; the reader is
	 * closed in all cases.
	 */
	private void loadText() {

		BufferedReader in = null;
		try {
			in = new BufferedReader(m_project.getSASWorkspace()
					.getReader(m_filename));
			StringBuffer txt = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null)
				txt.append(line + "\n");
			m_editor.setText(txt.toString());
		} catch (Exception e) {
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Appends the chosen file to the existing text rather than replacing it. Cancelling or
	 * choosing nothing leaves the text and Main.lastFileIOPath unchanged; otherwise the chosen
	 * file's absolute path is stored as the next starting point.
	 */
	public void openDialog() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		String ext = getSaveFileExtension();

		ext = ext.toLowerCase();

		SimpleFileFilter filter = new SimpleFileFilter(new String[] { ext },
				getSaveFileExtensionDescription());
		fileChooser.addChoosableFileFilter(filter);
		if (Main.lastFileIOPath != null)
			fileChooser.setCurrentDirectory(new File(Main.lastFileIOPath));
		int returnValue = fileChooser.showOpenDialog(this);

		if (returnValue != JFileChooser.APPROVE_OPTION)
			return;

		File file = fileChooser.getSelectedFile();
		if (file == null)
			return;
		Main.lastFileIOPath = file.getAbsolutePath();

		try {
			m_editor.appendFile(file.getAbsolutePath());

		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}

	public void paste() {
		m_editor.getEditorPane().requestFocus();
		m_editor.getAction("paste-from-clipboard").actionPerformed(null);
	}

	public void print() {
		m_editor.getEditorPane().requestFocus();
		m_editor.printDlg();
	}

	public void redo() {
		m_editor.getEditorPane().requestFocus();
		m_editor.getAction("redo").actionPerformed(null);
	}

	/**
	 * Writes the whole editor text under the loaded file name. Errors from writing and from
	 * closing both go to ExceptionHandler, and the writer is closed even after a failed write.
	 */
	public void store() {
		if ((m_filename == null) || (m_filename.length() < 1))
			return;

		String text = m_editor.getText();
		if (text == null)
			return;

		Writer writer = null;
		try {
			writer = m_project.getSASWorkspace().getWriter(m_filename);
			writer.write(text);
		} catch (Throwable th) {
			ExceptionHandler.handle(th);
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				ExceptionHandler.handle(e);
			}
		}
	}

	public void selectAll() {
		m_editor.getEditorPane().requestFocus();
		m_editor.getAction("select-all").actionPerformed(null);
	}

	public void setText(String code) {
		m_editor.setText(code);
	}

	public void undo() {
		m_editor.getEditorPane().requestFocus();
		m_editor.getAction("undo").actionPerformed(null);
	}

	/**
	 * Nothing is written to the workspace here, so store must be called first to keep edits.
	 */
	public void unload() {
		clearAll();
		m_project = null;
		m_filename = null;
	}
}
