/*
 * An abstract result view that loads one result's text into a read-only code editor and adds find
 * and go-to-line items to the editor's popup. Calling init retries the load with a limit of 10000
 * when the first attempt reports heap exhaustion, and adds a truncation notice in that case.
 * Calling setupMenu depends on the editor that init creates, and term undoes both init and
 * setupMenu. Subclasses adjust behaviour through useUTF8, getMaxLineSize and the language field.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;
import com.ralnoro.analytics.spkviewer.visuals.ProcessRunner;
import com.ralnoro.analytics.spkviewer.visuals.TextSearchPanel;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeLanguage;
import com.ralnoro.editor.LogListHolder;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;

import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

public abstract class TextView extends ToolResultView implements
		ActionListener {
	private static final long serialVersionUID = 1L;
	protected static Logger logger = Logger.getLogger(TextView.class);
	/**
	 * Kept as fields so term can detach their editor actions.
	 */
	JMenuItem _item1;
	JMenuItem _item2;
	/**
	 * Set in init and read again by the process in loadText to find the file name.
	 */
	private String _key;
	public JMenuItem copy;
	public JMenuItem find;
	public JMenuItem gotoline;
	protected CodeEditorDefaults m_Defaults;
	private JMenuItem m_menuItemSave;
	/**
	 * Held so a repeated setupMenu call can remove the previous listener before adding a new one.
	 */
	private MenuListener m_editMenuListener;
	protected CodeEditor m_Output;
	protected LogListHolder m_outputListHolder;
	protected JFrame mainFrame;
	private JPopupMenu popup;
	/**
	 * When set by a subclass before init, this is applied to the editor; null keeps the editor's
	 * default.
	 */
	protected CodeLanguage language;
	public JMenuItem selectall;
	private TextSearchPanel txtSrchPanel;

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		// Only the Save As item is handled; an IOException is shown in an error dialog instead of
		// being thrown.
		if (source == m_menuItemSave) {
			try {
				save();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(),
						RB.getString("titles.error.txt"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * The default false writes with the platform encoding; subclasses return true to write UTF-8.
	 */
	protected boolean useUTF8() {
		return false;
	}

	protected void write(File file) throws IOException {
		OutputStream stream = new FileOutputStream(file);
		try {
			OutputStreamWriter writer = null;
			if (useUTF8()) {
				writer = new OutputStreamWriter(stream, "UTF-8");
			} else {
				writer = new OutputStreamWriter(stream);
			}
			BufferedWriter bwriter = new BufferedWriter(writer);
			bwriter.write(m_Output.getText());
			// Closing the buffered writer flushes the text; the finally block closes the raw
			// stream even when writing throws.
			bwriter.close();
		} finally {
			stream.close();
		}
	}

	public boolean canCopy() {
		// Focus is requested first so the editor's state is taken from this pane.
		m_Output.getEditorPane().requestFocus();
		return m_Output.canCopy();
	}

	public void copy() {
		m_Output.getEditorPane().requestFocus();
		// The copy action is invoked directly with a null event instead of through a key or menu
		// event.
		m_Output.getAction("copy-to-clipboard").actionPerformed(null);
	}

	public void init() throws ResultViewException, Exception {
		super.init();
		boolean hasMemoryError = false;
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		String key = getRequiredResultKeys()[0];
		_key = key;
		ToolResultData trd = getData(key);
		String filename = trd.getFileName();
		logger.debug("TextView: filename=" + filename);
		Reader reader = null;
		try {
			// Passes getMaxLineSize, which is -1 unless a subclass overrides it.
			reader = getReader(_key, this.getMaxLineSize());
		} catch (Exception me) {
			try {
				// A retry happens only when the message ends with "Java heap space"; it uses 10000
				// and flags the text as truncated. Any other failure is logged, and reader stays
				// null.
				if (me.getMessage().endsWith("Java heap space")) {
					hasMemoryError = true;
					reader = getReader(_key, 10000);
				}
			} catch (Exception e) {
				logger.debug(e.getMessage());
			}
		}
		this.setSize(300, 400);
		m_Defaults = new CodeEditorDefaults((String) null);
		m_Defaults.setShowLineNumbers(true, false);
		m_Defaults.setDocumentColoring(true, false);
		JFrame parentViewer = null;
		// The editor is parented to the results viewer when that is a JFrame, and to a new frame
		// otherwise.
		if (this.getResultsViewer() instanceof JFrame) {
			parentViewer = (JFrame) this.getResultsViewer();
			m_Output = new CodeEditor(parentViewer, m_Defaults);
		} else {
			m_Output = new CodeEditor(new JFrame(), m_Defaults);
		}

		if (language != null)
			m_Output.setLanguage(language);
		m_Output.SetReadOnly(true);

		String s = "";
		try {
			s = loadText(reader, filename);
			if (!VisualUtilities.isNullOrEmptyString(s)) {
				StringBuffer sb = new StringBuffer(s);
				// Adds the truncation notice only when the reader was reopened with the 10000
				// limit.
				if (hasMemoryError) {
					viewHelper.appendTruncatedTextMessage(sb, filename, true,
							this.getDescription());
				}
				m_Output.setText(sb.toString());
			}
		} catch (Throwable e) {
			// Other errors reset the cursor, go to ExceptionHandler and return before the editor
			// is added. For a heap error, s holds text only if loadText returned before the
			// failure.
			if (e.getMessage() == null || !e.getMessage().endsWith("Java heap space")) {
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				ExceptionHandler.handle(e);
				return;
			} else {
				if (!VisualUtilities.isNullOrEmptyString(s)) {
					StringBuffer sb = new StringBuffer(s);
					// Cuts the text to its first 10000 characters and adds the notice only when
					// the earlier retry happened; otherwise the full text is used.
					if (hasMemoryError && s.length() > 10000) {
						sb = new StringBuffer(s.substring(0, 10000));
						viewHelper.appendTruncatedTextMessage(sb, filename,
								true, this.getDescription());
					}
					m_Output.setText(sb.toString());
				}
			}
		} finally {
			// Runs on every path, including the early return, so the reader is always closed once
			// it was opened.
			if (reader != null) {
				reader.close();
				reader = null;
			}
		}

		m_Output.getEditorPane().setCaretPosition(0);
		m_Output.enableClearAll(false);
		// Extensions are matched all-lowercase or all-uppercase only, so a name ending in ".Log"
		// takes the else branch.
		if (filename != null
				&& (filename.endsWith(".out") || filename.endsWith(".OUT")
						|| filename.endsWith(".log")
						|| filename.endsWith(".LOG")
						|| filename.endsWith(".txt") || filename
						.endsWith(".TXT")))
			m_Output.EnableDocumentColoring(false, true);
		else
			m_Output.EnableDocumentColoring(true, true);
		add(m_Output);
		// Extends the editor's own popup with find (Ctrl+F) and go-to-line (Ctrl+G) items bound to
		// the editor's actions.
		popup = m_Output.getPopupMenu();
		popup.addSeparator();
		_item1 = new JMenuItem(m_Output.getAction("find-dialog"));
		VisualUtilities.setup(_item1,
				RB.getString("menus.textView.findandreplace.txt"));
		KeyStroke findReplaceKey = KeyStroke.getKeyStroke(KeyEvent.VK_F,
				ActionEvent.CTRL_MASK);
		_item1.setAccelerator(findReplaceKey);
		popup.add(_item1);
		_item2 = new JMenuItem(m_Output.getAction("goto-line"));
		KeyStroke key2 = KeyStroke.getKeyStroke(KeyEvent.VK_G,
				ActionEvent.CTRL_MASK);
		_item2.setAccelerator(key2);
		VisualUtilities.setup(_item2, RB.getString("menus.textView.gotoline.txt"));
		popup.add(_item2);
		// Kept so term can dispose it.
		txtSrchPanel = new TextSearchPanel(m_Output);
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Loads the text through a ProcessRunner shown with the downloading title. Errors inside
	 * viewHelper.loadText reach the caller. A Throwable from the runner is rethrown as an
	 * Exception carrying only its message.
	 */
	protected String loadText(final Reader reader, String filename)
			throws Exception {
		// Filled by the process and returned once the runner finishes.
		final StringBuffer txt = new StringBuffer();
		com.ralnoro.analytics.spkviewer.visuals.Process process = new com.ralnoro.analytics.spkviewer.visuals.Process() {
			public void run() throws Throwable {
				// The file name is fetched again from _key instead of using the method's
				// parameter.
				ToolResultData data = getData(_key);
				String filename = data.getFileName();
				viewHelper.loadText(reader, filename, txt);
			}
		};

		try {
			ProcessRunner runner = new ProcessRunner(process,
					RB.getString("titles.data.downloading.txt"), this);
			runner.runProcess();
		} catch (Exception e) {
			// Exceptions pass through unchanged; other Throwables are wrapped with the same
			// message, so init's "Java heap space" check still matches.
			throw e;
		} catch (Throwable t) {
			throw new Exception(t.getMessage());
		}
		return txt.toString();
	}

	public void print() {
		m_Output.printDlg();
	}

	protected void setupMenu(JMenuBar menu) {
		// Expects the actions menu at index 0 and the edit menu at index 1 of the bar.
		JMenu actionsMenu = menu.getMenu(0);
		// The edit menu is rebuilt only once init has created the editor; the Save As item is
		// added either way.
		if (m_Output != null) {
			JMenu editMenu = menu.getMenu(1);
			// Clearing the menu first stops repeated setupMenu calls from stacking duplicate
			// items.
			editMenu.removeAll();
			ActionMap am = m_Output.getEditorPane().getActionMap();
			copy = new JMenuItem(am.get("copy-to-clipboard"));
			selectall = new JMenuItem(am.get("select-all"));
			KeyStroke key1 = KeyStroke.getKeyStroke(KeyEvent.VK_A,
					ActionEvent.CTRL_MASK);
			selectall.setAccelerator(key1);
			find = new JMenuItem(am.get("find-dialog"));
			KeyStroke findReplaceKey = KeyStroke.getKeyStroke(KeyEvent.VK_F,
					ActionEvent.CTRL_MASK);
			find.setAccelerator(findReplaceKey);
			gotoline = new JMenuItem(am.get("goto-line"));
			KeyStroke key3 = KeyStroke.getKeyStroke(KeyEvent.VK_G,
					ActionEvent.CTRL_MASK);
			gotoline.setAccelerator(key3);
			VisualUtilities.setup(copy,
					RB.getString("menus.textView.copy.txt"));
			VisualUtilities.setup(selectall,
					RB.getString("menus.textView.selectAll.txt"));
			VisualUtilities.setup(find,
					RB.getString("menus.textView.find.txt"));
			VisualUtilities.setup(gotoline,
					RB.getString("menus.textView.gotoline.txt"));
			editMenu.add(copy);
			editMenu.addSeparator();
			editMenu.add(selectall);
			editMenu.addSeparator();
			editMenu.add(find);
			editMenu.add(gotoline);
			if (m_editMenuListener != null) {
				editMenu.removeMenuListener(m_editMenuListener);
			}
			m_editMenuListener = new MenuListener() {
				public void menuCanceled(MenuEvent evt) {
				}

				public void menuDeselected(MenuEvent evt) {
				}

				public void menuSelected(MenuEvent e) {
					// If there is no selection we can't copy.
					copy.setEnabled(m_Output.canCopy());
					selectall.setEnabled(m_Output.canSelectAll());
				}
			};
			editMenu.addMenuListener(m_editMenuListener);
		}

		// Detach the listener from any previously created save item.
		if (m_menuItemSave != null) {
			m_menuItemSave.removeActionListener(this);
		}
		m_menuItemSave = new JMenuItem();
		VisualUtilities
				.setup(m_menuItemSave, RB.getString("menus.textView.saveas.txt"));
		m_menuItemSave.addActionListener(this);
		// Inserted at position 0, so Save As heads the actions menu.
		actionsMenu.add(m_menuItemSave, 0);
	}

	/**
	 * Teardown order matters: the popup is hidden and its actions detached, the save listener is
	 * removed, and the find dialog is closed before the editor is cleaned up and dropped. Only
	 * then is super.term called.
	 */
	public void term() {
		if (popup != null) {
			if (popup.isVisible()) {
				popup.setVisible(false);
			}
			VisualUtilities.destroyPopupMenu(popup);
			VisualUtilities.nullActions(popup);
		}
		if (_item1 != null) {
			_item1.setAction(null);
		}
		if (_item2 != null) {
			_item2.setAction(null);
		}
		_item1 = null;
		_item2 = null;

		if (m_menuItemSave != null) {
			m_menuItemSave.removeActionListener(this);
			m_menuItemSave = null;
		}

		if (m_Output != null) {
			// Must run before m_Output is cleared, because it reaches the dialog through the
			// editor.
			this.closeFindDialog();
			m_Output.cleanup();
			m_Output.getActionMap().clear();
			m_Output = null;
		}

		m_outputListHolder = null;
		mainFrame = null;
		popup = null;
		if (txtSrchPanel != null)
			txtSrchPanel.dispose();
		txtSrchPanel = null;

		super.term();
	}

	public void closeFindDialog() {
		// Close the find dialog in case it is still open when this viewer closes.
		if (m_Output != null) {
			if (m_Output.getEditorPane() != null) {
				m_Output.getEditorPane().focusGained(null);
			}
			if (m_Output.getEditorPane().getFindDialog() != null) {
				m_Output.getEditorPane().getFindDialog().OnClose();
			}
		}
	}

	/**
	 * The default -1 is passed to getReader in init; subclasses override it to limit line size.
	 */
	protected int getMaxLineSize() {
		return -1;
	}

}
