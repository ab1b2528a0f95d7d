/*
 * Abstract base for read-only text result views built on a CodeEditor. init reads the text for the
 * first required result key: loadText runs readText under a ProcessRunner, and readText caps the
 * line count by the LogOutputLineNumbers preference. init then adds the editor and extra popup
 * items. setupMenu uses the editor that init creates to rebuild the Edit menu and insert a Save As
 * item, whose click goes through save to write. Subclasses supply the save extension and its
 * description, and may choose UTF-8 and a language; term undoes the menu, popup and editor wiring.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeLanguage;
import com.ralnoro.editor.LogListHolder;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.text.MessageFormat;

import javax.swing.ActionMap;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Base viewer for a generic text display. 
 */
public abstract class TextView extends ToolResultView implements
ActionListener {


	//-------------------------------------------------------------------------
	protected CodeEditor m_Output = null;
	protected CodeEditorDefaults m_Defaults;

	private Exception _exception = null;

	protected MiningProject m_project;
	protected JFrame mainFrame;
	protected CodeLanguage language;
	
	private JMenuItem m_menuItemSave;
	private MenuListener m_editMenuListener;
	/**
	 * Set by init so that readText can name the file in its truncation notice.
	 */
	private String _key;
	
	/**
	 * Kept so that term can hide and tear down the editor popup and detach the two items added to
	 * it.
	 */
	private JPopupMenu popup;
	JMenuItem _item1, _item2;

	public JMenuItem selectall;

	public JMenuItem copy;

	public JMenuItem find;

	public JMenuItem gotoline;

	protected LogListHolder m_outputListHolder;

	public static int MAXLINES;
	
	static {
		// The preference is read once, when the class loads; a value that is not an integer, such
		// as "ALL", sets MAXLINES to 10000.
		String p = Main.getUserPrefs().get("LogOutputLineNumbers").toString();
		if (p != null) {
			try {
				MAXLINES = Integer.parseInt(p);
			} catch (Exception e) {
				MAXLINES = 10000;
			}
		}
	}

	//-------------------------------------------------------------------------

	public TextView() {

	}

	//-------------------------------------------------------------------------

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();

		// Only the Save As item is handled here; an IOException from saving is shown in an error
		// dialog with its message.
		if (source == m_menuItemSave) {
			try {
				save();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	//-------------------------------------------------------------------------
	/**
	 * Override to return true to indicate that UTF-8 encoded files will be saved (vs default character encoding).
	 * Default implementation returns false.
	 * @return True for UTF-8, false otherwise, resp.
	 */
	protected boolean useUTF8() {return false;}
	//-------------------------------------------------------------------------
	/**
	 * Defines file extension for saving to disk.
	 */
	abstract protected String getSaveFileExtension();
	//-------------------------------------------------------------------------
	/**
	 * Description of save file extension.
	 */
	abstract protected String getSaveFileExtensionDescription();
	//-------------------------------------------------------------------------
	protected void write(File file) throws IOException {
		OutputStream stream = new FileOutputStream(file);
		try {
			// The platform default encoding is used unless a subclass returns true from useUTF8.
			OutputStreamWriter writer = useUTF8()?new OutputStreamWriter(stream, "UTF-8"):new OutputStreamWriter(stream);
			BufferedWriter bwriter = new BufferedWriter(writer);
			bwriter.write(m_Output.getText());
			// Closing the buffered writer flushes the text; the finally block still closes the
			// file stream if writing throws first.
			bwriter.close();
		} finally {
			stream.close();
		}
	}
	//-------------------------------------------------------------------------

	// Save copy of log to file.

	protected void save() throws IOException {
		ResultsFileChooser fd = new ResultsFileChooser();

		fd.setMultiSelectionEnabled(false);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The subclass extension, lowercased, is the only filter offered, since the accept-all
		// filter is turned off.
		String ext = getSaveFileExtension().toLowerCase();
		SimpleFileFilter filter = new SimpleFileFilter(new String[]{ext}, getSaveFileExtensionDescription());
		fd.addChoosableFileFilter(filter);
		fd.setAcceptAllFileFilterUsed(false);

		// The dialog opens at the last remembered path, which is stored as the chosen file's path
		// before any extension is added.
		if (Main.lastFileIOPath != null) {
			fd.setCurrentDirectory(new File(Main.lastFileIOPath));
		}

		int rc = fd.showSaveDialog(this);

		if (rc == JFileChooser.APPROVE_OPTION) {
			// make sure it will be saved with the specified extension
			File file = fd.getSelectedFile();
			if(file == null) {
				return;
			}
			Main.lastFileIOPath = file.getAbsolutePath();
			// With extension "log", "run" becomes "run.log", while "RUN.LOG" is kept because the
			// check ignores case.
			String dotExt = "."+ext;
			if (!file.getName().toLowerCase().endsWith(dotExt)) {
				file = new File(file.getAbsolutePath()+dotExt);
			}

			// Any answer other than Yes to the overwrite prompt returns without writing.
			if (file.exists()) {
				if (JOptionPane.showConfirmDialog(Main.window,
				MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()), RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
			}

			write(file);			
		}
	}

	public boolean canCopy(){
		m_Output.getEditorPane().requestFocus();
		return m_Output.canCopy();
	}
	public void copy()
	{
		// Get copy action and run it
		m_Output.getEditorPane().requestFocus();
		m_Output.getAction("copy-to-clipboard").actionPerformed(null);
	}



	//-------------------------------------------------------------------------

	/**
	 * Called by the main controller to cue the results view.
	 * The first element of the result globs will contain the associated text file.
	 */
	public void init() throws ResultViewException, Exception {
		super.init();
		// This wait cursor is reset both on the failure path and at the end of init.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		String key = getRequiredResultKeys()[0];
		_key = key;
		// The recorded file name only decides document coloring below; the text itself comes from
		// the reader.
		ToolResultData trd = getData(key);
		String filename = trd.getFileName();
		System.out.println("TextView: filename="+filename);
				
		Reader reader = getReader(_key);

		setSize(300, 400);
	
		m_Defaults = new CodeEditorDefaults((String)null);
		m_Defaults.setShowLineNumbers(true,false); // don't apply yet since I don't have a component
		m_Defaults.setDocumentColoring(true,false); // don't apply yet since I don't have a component

		JFrame sas = null;

		// The editor needs a parent frame: the results viewer when it is a JFrame, otherwise a
		// new, separate JFrame.
		if (getResultsViewer() instanceof JFrame) {
			sas = (JFrame)getResultsViewer();
			m_Output = new CodeEditor(sas);
		} else { 
			sas = new JFrame(); 
			m_Output = new CodeEditor(sas);
		}
		
		// language is set by a subclass before init; when it is null, no language is applied here.
		if (language != null) m_Output.setLanguage(language);

		m_Output.SetReadOnly(true);

		try {
			String s = loadText(reader);
			if (s != null) {
				m_Output.setText(s);
			}
			
			if (reader != null) {
				reader.close();
				reader = null;
			}
		}
		catch (Throwable e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			ExceptionHandler.handle(e);
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
				}
			}
			return;
		}

		m_Output.getEditorPane().setCaretPosition(0);
		m_Output.enableClearAll(false);
		// Names ending in .out, .log or .txt, all lowercase or all uppercase, get no coloring. A
		// mixed-case name such as "run.Log", or any other extension, gets coloring.
		if ((filename != null)
				&& (filename.endsWith(".out") || filename.endsWith(".OUT")
						|| filename.endsWith(".log")
						|| filename.endsWith(".LOG") || filename.endsWith(".txt") || filename
						.endsWith(".TXT"))) {
			// no coloring
			m_Output.EnableDocumentColoring(false, true);
		} else {
			m_Output.EnableDocumentColoring(true, true);
		}
		add(m_Output);

		// The editor's popup gets a separator, a disabled Find and Replace item and a Go To Line
		// item, both backed by the editor's own actions.
		popup = m_Output.getPopupMenu();
		popup.addSeparator();
		_item1 = new JMenuItem(m_Output.getAction("find-dialog"));
		VisualUtilities.setup(_item1, RB.getString("menus.textView.findandreplace.txt"));
		popup.add(_item1);
		_item1.setEnabled(false);
		_item2 = new JMenuItem(m_Output.getAction("goto-line"));
		VisualUtilities.setup(_item2, RB.getString("menus.textView.gotoline.txt"));
		popup.add(_item2);

		// The search panel is built around the editor; no reference to it is kept here.
		new TextSearchPanel(m_Output);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	//-------------------------------------------------------------------------
	/**
	 * Support reading up to the maximum number of lines to display.
	 */
	protected void readText(Reader reader, StringBuffer txt) throws Throwable {

		// The preference value selects the mode: "ALL" reads every line, and 1000, 5000, 10000 or
		// 50000 read up to that many lines.
		BufferedReader in = new BufferedReader(reader, 8192);
		String lineSet = Main.getUserPrefs().get("LogOutputLineNumbers")
				.toString();
		if (lineSet.equals("ALL")) {
			for (String line; (line = in.readLine()) != null;) {

				txt.append(line).append("\n");
			}
			in.close();
			if (reader != null) {
				reader.close();
			}
			return;
		}

		int lineNumber = Integer.parseInt(lineSet);
		int linesRead = 0;

		if (lineSet.equals("1000") || lineSet.equals("5000") || lineSet.equals("10000") || lineSet.equals("50000")) {
			// After the limit is reached, one more line is read only to learn whether any remain.
			// With a limit of 1000, a 1000-line file ends with linesRead at 1000 and no notice,
			// while a 1001-line file reaches 1001 and gets the notice.
			for (String line; (line = in.readLine()) != null;) {
				if (linesRead < lineNumber) {
					txt.append(line).append("\n");
					linesRead++;
				} else {
					linesRead++;
					break;
				}
			}
			// When lines remain beyond the limit, the notice is a banner line, a line naming the file and
			// the banner again.
			if (linesRead > lineNumber) {
				txt.append(RB.getString("messages.log.truncated1.txt")).append("\n");
				ToolResultData data = getData(_key);		
				String filename = data.getFileName();
				String line = MessageFormat.format(RB.getString("messages.log.truncated2.fmt.txt"), filename);
				txt.append(line).append("\n");
				txt.append(RB.getString("messages.log.truncated1.txt")).append("\n");

			}
			in.close();
			if (reader != null) {
				reader.close();
			}
		}
	}

	//-------------------------------------------------------------------------

	protected String loadText(final Reader reader) throws Exception {
		// readText runs under ProcessRunner and its errors reach the caller. The text is never null.
		final StringBuffer txt = new StringBuffer();
		// Wraps readText as a Process so that ProcessRunner can run it under the downloading
		// title, with this view as its component.
		com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process() {
			public void run() throws Throwable {
				readText(reader, txt);
			}
		};

		try {
			ProcessRunner runner = new ProcessRunner(process, RB.getString("titles.data.downloading.txt"), this);
			runner.runProcess();
		}
		catch (Exception e) {
			throw e;
		}
		catch (Throwable t) {
			throw new Exception(t.getMessage());
		}
		return txt.toString();
	}

	//-------------------------------------------------------------------------

	public void print() {
		m_Output.printDlg();
	}

	//-------------------------------------------------------------------------

	protected void setupMenu(JMenuBar menu) {
		// Menu 0 is taken as the actions menu and menu 1 as the Edit menu. Without an editor the
		// Edit menu is left as it is, but Save As is still added.
		JMenu actionsMenu = menu.getMenu(0);		
		if (m_Output != null) {
			JMenu editMenu = menu.getMenu(1);
			// The Edit menu is rebuilt from the editor pane's action map as Copy, Select All, a
			// disabled Find, and Go To Line.
			editMenu.removeAll();
			ActionMap am = m_Output.getEditorPane().getActionMap();
			copy = new JMenuItem(am.get("copy-to-clipboard"));
			selectall = new JMenuItem(am.get("select-all"));
			find = new JMenuItem(am.get("find-dialog"));
			gotoline = new JMenuItem(am.get("goto-line"));
			VisualUtilities.setup(copy, RB.getString("menus.textView.copy.txt"));
			VisualUtilities.setup(selectall, RB.getString("menus.textView.selectAll.txt"));
			VisualUtilities.setup(find, RB.getString("menus.textView.find.txt"));
			VisualUtilities.setup(gotoline, RB.getString("menus.textView.gotoline.txt"));
			
			editMenu.add(copy);
			editMenu.addSeparator();
			editMenu.add(selectall);
			editMenu.addSeparator();
			editMenu.add(find);
			find.setEnabled(false);
			editMenu.add(gotoline);
			
			// The old listener is removed first so that repeated setupMenu calls do not stack
			// listeners; the new one refreshes Copy and Select All each time the menu opens.
			if (m_editMenuListener != null) {
				editMenu.removeMenuListener(m_editMenuListener);
			}
			m_editMenuListener = new MenuListener(){

				public void menuCanceled(MenuEvent evt) {}

				public void menuDeselected(MenuEvent evt) {}

				public void menuSelected(MenuEvent e) {
					copy.setEnabled(m_Output.canCopy());
					selectall.setEnabled(m_Output.canSelectAll());						
				}};
			editMenu.addMenuListener(m_editMenuListener);
		}

		// The previous Save As item is detached before a new one is placed at the top of the
		// actions menu.
		if (m_menuItemSave != null) {
			m_menuItemSave.removeActionListener(this);
		}

		m_menuItemSave = new JMenuItem();
		VisualUtilities.setup(m_menuItemSave, RB.getString("menus.textView.saveas.txt"));
		m_menuItemSave.addActionListener(this);
		actionsMenu.add(m_menuItemSave,0);
	}
	//-------------------------------------------------------------------------
	public void term(){		
		// Teardown runs in this order: hide and destroy the popup, clear the added items' actions,
		// detach Save As, clean up the editor and its action map, drop the references, and call
		// super.term last.
		if (popup != null) {
			if (popup.isVisible()) popup.setVisible(false);
			VisualUtilities.destroyPopupMenu(popup);
			VisualUtilities.nullActions(popup);
		}
		if(_item1 != null) {
			_item1.setAction(null);
		}
		if(_item2 != null) {
			_item2.setAction(null);
		}
		_item1 = _item2 = null;
		if(m_menuItemSave != null) {
			m_menuItemSave.removeActionListener(this);
			m_menuItemSave = null;
		}
		if(m_Output != null){
			m_Output.cleanup();
			m_Output.getActionMap().clear();
			m_Output = null;
		}
		m_outputListHolder = null;
		m_project = null;
		mainFrame = null;
		popup = null;
		super.term();
	}
}

//=============================================================================
