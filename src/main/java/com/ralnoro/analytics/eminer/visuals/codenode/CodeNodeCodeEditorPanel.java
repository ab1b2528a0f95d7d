package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.common.ProgramEditor;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeEditorPane;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class CodeNodeCodeEditorPanel extends JPanel {
	protected MiningProject miningProject;
	protected PropertyChangeListener focusOwnerListener;
	protected String name;

	/**
	 * The class containing information about the default set of properties for a
	 * <code>CodeEditorPane</code>.
	 */
	protected CodeEditorDefaults defaults;

	/**
	 * The log text.
	 */
	protected LogList logLogList;

	/**
	 * The output text.
	 */
	protected LogList outputLogList;

	/**
	 * The class containing information about the output text.
	 */
	protected LogListHolder outputListHolder;

	/**
	 * The class containing information about the log text.
	 */
	protected LogListHolder logListHolder;

	/**
	 * A <code>CodeNodeLogListViewer</code> for displaying the output text.
	 */
	protected CodeNodeLogListViewer outputViewer;

	/**
	 * A <code>CodeNodeLogListViewer</code> for displaying the log text.
	 */
	protected CodeNodeLogListViewer logViewer;

	/**
	 * A <code>JPanel</code> holding the label and the programEditor.
	 */
	protected JPanel pePanel;

	protected JLabel peLabel;

	/**
	 * The Program Editor.
	 */
	protected ProgramEditor programEditor;

	/**
	 * A <code>JSplitPane</code> for holding the programEditor, the outputViewer,
	 * and the logViewer.
	 */
	protected JSplitPane splitPane;

	/**
	 * A <code>JTabbedPane</code> for holding the outputViewer and the logViewer.
	 */
	protected JTabbedPane tabPane;

	/**
	 * The parent frame.
	 */
	protected JFrame parent;

	/**
	 * These names are the keys for focus tracking and for the copy, select all and clear dispatch,
	 * so they must stay distinct.
	 */
	protected static final String OUTPUT_VIEWER = "OUTPUT_VIEWER";

	protected static final String LOG_VIEWER = "LOG_VIEWER";

	protected static final String PROGRAM_EDITOR = "PROGRAM_EDITOR";

	/**
	 * @param frame
	 *            Parent frame
	 * @param project
	 *            Mining Project
	 * @param panelName
	 *            Text shown above the program editor
	 */
	public CodeNodeCodeEditorPanel(JFrame frame, MiningProject project, String panelName) {
		parent = frame;
		this.miningProject = project;
		this.name = panelName;

		// Initialize the display components.
		initComponents();
		// Must run after initComponents(), because it reads the program editor's popup menu.
		updateEditorMenu();
	}

	protected JComponent currentFocusedComp;

	private final static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	private TextSearchPanel outputTxtSrchPanel;

	private TextSearchPanel logTxtSrchPanel;

	// Perform the layout and initialization of the UI components
	protected void initComponents() {
		// The overall layout of the GUI is a split pane with the
		// program editor above the output and log tabs.
		this.setLayout(new BorderLayout());

		// Create the default code editor parameters.
		defaults = new CodeEditorDefaults((String) null);
		defaults.setShowLineNumbers(true, false);

		try {
			// Get log and out text.
			logLogList = miningProject.getSASWorkspace().getSASLog();
			outputLogList = miningProject.getSASWorkspace().getSASOutput();
		} catch (PlatformException e) {
			e.printStackTrace();
		}

		// Create the log text object.
		StringSeqHolder ssh = logLogList.getLines();
		LineTypeSeqHolder ltsh = logLogList.getLineTypes();
		CarriageControlSeqHolder ccsh = logLogList.getCarriageControls();
		// The holder takes carriage controls before line types, the reverse of the order in which
		// they are fetched.
		logListHolder = new LogListHolder(ssh, ccsh, ltsh);

		logViewer = new CodeNodeLogListViewer(parent, 0, logListHolder, defaults);
		logViewer.setText("");

		ssh = outputLogList.getLines();
		ltsh = outputLogList.getLineTypes();
		ccsh = outputLogList.getCarriageControls();

		outputListHolder = new LogListHolder(ssh, ccsh, ltsh);
		outputViewer = new CodeNodeLogListViewer(parent, 1, outputListHolder, defaults);
		outputViewer.setText("");

		programEditor = new ProgramEditor(parent);
		// The name is set on both the inner editor pane and the wrapper: focus events report the
		// inner pane, while copy(), selectAll() and clearAll() read the name of the wrapper stored
		// in currentFocusedComp.
		programEditor.getDelegate().getEditorPane().setName(PROGRAM_EDITOR);
		programEditor.setName(PROGRAM_EDITOR);
		programEditor.setLineNumbers(true);

		// Only attribute changes react; inserts and removals leave focus and caret alone.
		programEditor.getDelegate().getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
			@Override
			public void insertUpdate(final javax.swing.event.DocumentEvent e) {/* NOP */
			}

			@Override
			public void removeUpdate(final javax.swing.event.DocumentEvent e) {/* NOP */
			}

			@Override
			public void changedUpdate(final javax.swing.event.DocumentEvent e) {
				setCaretInDocument();
			}
		});

		pePanel = new JPanel();
		pePanel.setLayout(new BorderLayout());
		peLabel = new JLabel(name);
		// In the NORTH slot BorderLayout stretches the label to the full width, so only the
		// 20-pixel height matters.
		peLabel.setPreferredSize(new Dimension(10, 20));
		peLabel.setBorder(new EmptyBorder(2, 2, 2, 2));
		pePanel.add(peLabel, BorderLayout.NORTH);
		pePanel.add(programEditor, BorderLayout.CENTER);

		// splitter with editor and output pane
		splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerSize(10);
		splitPane.setVisible(true);
		// A weight of 1.0 gives all extra height to the program editor, so the output and log tabs
		// keep their size when the panel grows.
		splitPane.setResizeWeight(1.0);

		tabPane = new JTabbedPane();
		tabPane.setTabPlacement(JTabbedPane.TOP);

		this.outputTxtSrchPanel = new TextSearchPanel(outputViewer, true);
		// The output tab is added first, so it is the tab at index 0 and the log tab is at index
		// 1.
		tabPane.add(RB.getString("code.editor.output.txt"), outputTxtSrchPanel);

		this.logTxtSrchPanel = new TextSearchPanel(logViewer, true);
		tabPane.add(RB.getString("code.editor.log.txt"), logTxtSrchPanel);

		// As with the program editor, the inner panes and the viewers carry the same names, so
		// both the focus lookup and the name dispatch match.
		this.outputViewer.getEditorPane().setName(OUTPUT_VIEWER);
		this.logViewer.getEditorPane().setName(LOG_VIEWER);
		outputViewer.setName(OUTPUT_VIEWER);
		logViewer.setName(LOG_VIEWER);

		splitPane.setBottomComponent(tabPane);

		splitPane.setTopComponent(pePanel);
		this.add(splitPane, BorderLayout.CENTER);

		// Focus listener

		KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// The field keeps this listener reachable while the panel is open; the wrapper below holds
		// it only through a soft reference.
		focusOwnerListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Only a named JComponent changes the tracked component; an unnamed one leaves the
				// previous value in place, and any other name sets it to null.
				if ("focusOwner".equals(evt.getPropertyName()) && evt.getNewValue() instanceof JComponent) {
					JComponent comp = (JComponent) evt.getNewValue();
					String compName = comp.getName();
					if (compName != null) {
						if (compName.equals(PROGRAM_EDITOR)) {
							currentFocusedComp = programEditor;
							// Clears the selection in the other two panes so that only the focused
							// pane shows one.
							outputViewer.getEditorPane().select(-1, -1);
							logViewer.getEditorPane().select(-1, -1);
						} else if (compName.equals(OUTPUT_VIEWER)) {
							currentFocusedComp = outputViewer;
							programEditor.getDelegate().getEditorPane().select(-1, -1);
							logViewer.getEditorPane().select(-1, -1);
						} else if (compName.equals(LOG_VIEWER)) {
							currentFocusedComp = logViewer;
							programEditor.getDelegate().getEditorPane().select(-1, -1);
							outputViewer.getEditorPane().select(-1, -1);
						} else {
							currentFocusedComp = null;
						}
					}
				}
			}
		};
		// The focus manager only gets a wrapper holding a soft reference to the
		// listener, so it does not keep this panel alive. The wrapper is removed
		// from the focus manager in dispose().

		wkPropChangeLst = new WeakPropertyChangeListener(focusOwnerListener, focusManager);
		focusManager.addPropertyChangeListener(wkPropChangeLst);

	}

	WeakPropertyChangeListener wkPropChangeLst = null;

	/**
	 * Returns the text in the program editor.
	 * 
	 * @return The SAS source.
	 */
	protected String getSource() {
		return programEditor.getText();
	}

	private void setCaretInDocument() {
		CodeEditorPane codeEditor = programEditor.getDelegate().getEditorPane();
		// Takes focus and sets the caret to where it already is.
		codeEditor.grabFocus();
		codeEditor.setCaretPosition(codeEditor.getCaretPosition());
	}

	/**
	 * Get selected SAS source in the Program Editor, or all of its text if nothing
	 * is selected.
	 * 
	 * @return the selected source
	 */
	protected String getSelectedSource() {
		// A null selection means nothing is selected, and the whole program text is returned.
		if (programEditor.getDelegate().getSelectedText() == null) {
			return programEditor.getText();
		}

		return programEditor.getDelegate().getSelectedText();
	}

	protected ProgramEditor getProgramEditor() {
		return programEditor;
	}

	protected void updateEditorMenu() {
		JPopupMenu popup = programEditor.getDelegate().getPopupMenu();
		Component[] menuItems = popup.getComponents();
		for (int i = 0; i < menuItems.length; i++) {
			if (menuItems[i] instanceof JMenuItem) {
				JMenuItem menu = (JMenuItem) menuItems[i];

			}
		}
		return;
	}

	/**
	 * Executes the Cut operation inside the program editor.
	 */
	protected void cut() {
		// Always acts on the program editor, whatever pane has focus.
		programEditor.getDelegate().getEditorPane().cut();
	}

	/**
	 * Executes the Copy operation inside the focused editor or viewer.
	 */
	protected void copy() {
		// With no tracked component, or one without a name, copying does nothing.
		if (currentFocusedComp != null) {
			String compName = currentFocusedComp.getName();
			if (compName != null) {
				if (compName.equals(PROGRAM_EDITOR)) {
					programEditor.getDelegate().getEditorPane().copy();
					repaint();
				} else if (compName.equals(OUTPUT_VIEWER)) {
					outputViewer.getEditorPane().copy();
					repaint();
				} else if (compName.equals(LOG_VIEWER)) {
					logViewer.getEditorPane().copy();
					repaint();
				}
			}
		}
	}

	/**
	 * Executes the Paste operation inside the program editor.
	 */
	protected void paste() {
		programEditor.getDelegate().getEditorPane().paste();
	}

	/**
	 * Executes the Select All operation inside the focused editor or viewer.
	 */
	protected void selectAll() {
		if (currentFocusedComp != null) {
			String compName = currentFocusedComp.getName();
			if (compName != null) {
				if (compName.equals(PROGRAM_EDITOR)) {
					programEditor.getDelegate().getEditorPane().selectAll();
					repaint();
				} else if (compName.equals(OUTPUT_VIEWER)) {
					outputViewer.getEditorPane().selectAll();
					repaint();
				} else if (compName.equals(LOG_VIEWER)) {
					logViewer.getEditorPane().selectAll();
					repaint();
				}
			}
		}
	}

	/**
	 * Clears all text from the focused editor or viewer.
	 */
	protected void clearAll() {
		if (currentFocusedComp != null) {
			String compName = currentFocusedComp.getName();
			if (compName != null) {
				if (compName.equals(PROGRAM_EDITOR)) {
					// Clearing a viewer only empties its text and leaves the stored log holders
					// unchanged.
					programEditor.setText("");
				} else if (compName.equals(OUTPUT_VIEWER)) {
					outputViewer.setText("");
				} else if (compName.equals(LOG_VIEWER)) {
					logViewer.setText("");
				}
			}
		}
	}

	protected void print() {
		CodeNodeSelectViewDialog dialog = new CodeNodeSelectViewDialog(parent, true);
		dialog.allRadioButton(false);
		dialog.show();
		// Nothing happens unless the dialog status is 1.
		if (dialog.getStatus() == 1) {
			int selection = dialog.getSelection();
			// Each bit marks one pane: 1 the program editor, 2 the output and 4 the log. The
			// checks are independent, so a selection of 6 prints the output and the log.
			if ((selection & 1) == 1) {
				programEditor.getDelegate().printDlg();
			}
			if ((selection & 2) == 2) {
				outputViewer.printDlg();
			}
			if ((selection & 4) == 4) {
				logViewer.printDlg();
			}
		}
	}

	protected void saveAs() {
		CodeNodeSelectViewDialog dialog = new CodeNodeSelectViewDialog(parent, true);
		dialog.allRadioButton(false);
		dialog.show();
		if (dialog.getStatus() == 1) {
			int selection = dialog.getSelection();
			// Unlike findReplace(), these checks are independent, so a selection of 7
			// saves all three panes.
			if ((selection & 1) == 1) {
				try {
					// A failed save is reported and does not stop the output and log saves
					// below.
					programEditor.save();
				} catch (IOException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(parent, e.toString(), null, JOptionPane.ERROR_MESSAGE);
				}
			}
			if ((selection & 2) == 2) {
				outputViewer.saveAs();
			}
			if ((selection & 4) == 4) {
				logViewer.saveAs();
			}
		}
	}

	protected void findReplace() {
		CodeNodeSelectViewDialog dialog = new CodeNodeSelectViewDialog(parent, true);
		dialog.checkBoxAll(false);
		dialog.show();
		if (dialog.getStatus() == 1) {
			int selection = dialog.getSelection();
			if ((selection & 1) == 1) {
				programEditor.getDelegate().getEditorPane().dlgFind();
			} else if ((selection & 2) == 2) {
				outputViewer.getEditorPane().dlgFind();
			} else if ((selection & 4) == 4) {
				logViewer.getEditorPane().dlgFind();
			}
		}
	}

	/**
	 * Appends a log list to the Log viewer
	 * 
	 * @param logList
	 *            The new log list to append
	 */
	protected void appendLog(LogList logList) {
		// Create the log text object.
		StringSeqHolder ssh = logList.getLines();
		LineTypeSeqHolder ltsh = logList.getLineTypes();
		CarriageControlSeqHolder ccsh = logList.getCarriageControls();
		logListHolder = new LogListHolder(ssh, ccsh, ltsh);

		// Append the new log to the viewer
		logViewer.append(logListHolder);
		// The field is cleared after each append, so it no longer holds the holder built in
		// initComponents().
		logListHolder = null;
		ssh = null;
		ccsh = null;
	}

	/**
	 * Appends a log list to the output viewer
	 * 
	 * @param logList
	 *            The new list to append
	 */
	protected void appendOutput(LogList logList) {
		// Create the output text object.
		StringSeqHolder ssh = logList.getLines();
		LineTypeSeqHolder ltsh = logList.getLineTypes();
		CarriageControlSeqHolder ccsh = logList.getCarriageControls();
		outputListHolder = new LogListHolder(ssh, ccsh, ltsh);

		// Append the new output to the viewer
		outputViewer.append(outputListHolder);
		outputListHolder = null;
		ssh = null;
		ccsh = null;
	}

	public JComponent getCurrentFocusedComp() {
		return currentFocusedComp;
	}

	public class WeakPropertyChangeListener implements PropertyChangeListener {

		SoftReference listenerRef;
		Object src;

		public WeakPropertyChangeListener(PropertyChangeListener listener, Object src) {
			listenerRef = new SoftReference(listener);
			this.src = src;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Once the referent has been cleared, the next event removes this wrapper from its
			// source instead of forwarding the event.
			PropertyChangeListener listener = (PropertyChangeListener) listenerRef.get();
			if (listener == null)
				removeListener();
			else
				listener.propertyChange(evt);
		}

		private void removeListener() {
			try {
				// The source is held as Object, so the removal method is looked up by reflection;
				// a source without removePropertyChangeListener(PropertyChangeListener) only gets
				// a printed stack trace.
				Method method = src.getClass().getMethod("removePropertyChangeListener", PropertyChangeListener.class);
				method.invoke(src, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispose() {

		// The search panels are disposed before the viewers they were built around.
		if (this.outputTxtSrchPanel != null) {
			this.outputTxtSrchPanel.dispose();
			this.outputTxtSrchPanel = null;
		}

		if (this.logTxtSrchPanel != null) {
			this.logTxtSrchPanel.dispose();
			this.logTxtSrchPanel = null;
		}

		if (this.logViewer != null) {
			this.logViewer.cleanup();
			this.logViewer = null;
		}

		if (this.outputViewer != null) {
			this.outputViewer.cleanup();
			this.outputViewer = null;
		}

		if (this.programEditor != null) {
			this.programEditor.dispose();
			this.programEditor.removeAll();
			this.programEditor = null;
		}

		// These containers are not null-checked, so dispose() relies on initComponents() having
		// run.
		this.pePanel.removeAll();
		this.tabPane.removeAll();
		this.splitPane.removeAll();

		// Removes the focus wrapper, so later focus changes no longer reach a listener that uses
		// the fields nulled above.
		if (this.wkPropChangeLst != null)
			this.wkPropChangeLst.removeListener();

		this.wkPropChangeLst = null;
		this.focusOwnerListener = null;

		this.removeAll();

	}
}
