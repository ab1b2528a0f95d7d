/*
 * A dialog for editing a project's startup or exit code, with a tabbed split pane holding the
 * editor and a log list. addEditor builds the pane and its tabs, getButtons adds run and stop
 * buttons, and layoutWidgets places the pane and restores its saved layout from user preferences.
 * The run button submits the editor text on a separate thread and refreshes the log, with the
 * buttons switched between running and idle states around the run. The stop button cancels the
 * active project's workspace after a confirmation. doDataExchange saves the pane layout back to
 * the same preference key.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.analytics.eminer.visuals.transformation.LogListPanel;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProjectCodeEditorDialog extends CodeEditorDialog implements ActionListener {
	/**
	 * Created in addEditor and used without a null check in layoutWidgets and doDataExchange, so
	 * addEditor must run before either.
	 */
	private SplittableTabbedPane m_mainSplitTabbedPane;
	private LogListPanel m_logListPanel;

	private JButton m_btnSubmit;
	private JButton m_btnStopCode;

	/**
	 * MessageFormat pattern whose {0} is replaced by the code message; the leading break puts a
	 * blank line above the text in the HTML label.
	 */
	final String MULTILINE_LABEL = "<html><br><font color=\"BLACK\" size=\"3\">{0}</font>";

	protected JPanel	messagePanel = null;
	 /** The text search instance**/
	private TextSearchPanel textSearch;
	
	public ProjectCodeEditorDialog() {
		super();
	}

	/**
	 * With no saved state, the default state selects the first tab, which is the editor.
	 */
	protected void layoutWidgets() {
		super.layoutWidgets();

		// SplittableTabbedPane
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(m_mainSplitTabbedPane, BorderLayout.CENTER);

		// Load SplittableTabbedPane state from User Prefs
		Map prefs = Main.getUserPrefs();
		String myPref = (String) prefs.get("ProjectCodeEditor.splitpane.state");
		if ((myPref == null) || (myPref.length() == 0)) {
			myPref = "<Splits selectedTab=\"0\"></Splits>";
		}
		m_mainSplitTabbedPane.setState(myPref);
	}

	/**
	 * Retrieve Code Message based on Buffer Type.
	 *
	 * @return Code Message
	 *
	 */
	protected String getCodeMessage() {
		// Only the property named "StartupCode", in any letter case, gets the startup message;
		// every other name gets the exit code message.
		String messagePreview = null;

		if (getPropertyDescriptor().getName().equalsIgnoreCase("StartupCode"))
			messagePreview = com.ralnoro.analytics.eminer.visuals.codenode.RB
			.getString("messages.project.startup.code.txt");
		else
			messagePreview = com.ralnoro.analytics.eminer.visuals.codenode.RB
			.getString("messages.project.exit.code.txt");
		return messagePreview;
	}

	/**
	 * @see com.ralnoro.analytics.eminer.visuals.CodeEditorDialog#init()
	 */
	public boolean init() {
		// The message panel is placed north of mainPanel, above the tabbed pane that layoutWidgets
		// placed in the center. Selecting the first tab afterwards shows the editor on opening,
		// whatever tab the restored state chose.
		boolean rtn = super.init();
		
		String codeMessage = getCodeMessage();
		if (codeMessage != null) {
			//
			// Displaying the message panel using JLabel
			//
			messagePanel = new JPanel();
			messagePanel.setLayout(new BorderLayout());
			String messagePreview = MessageFormat.format(MULTILINE_LABEL,
					codeMessage);
			JLabel messageLabel = new JLabel(messagePreview);
			messagePanel.add(messageLabel, BorderLayout.CENTER);

			mainPanel.add(messagePanel, BorderLayout.NORTH);

		}
		if (m_mainSplitTabbedPane != null)
			if (m_mainSplitTabbedPane.getTabCount() > 0)
				m_mainSplitTabbedPane.setSelectedTab(m_mainSplitTabbedPane
						.getTabAt(0));
		return rtn;
	}

	/**
	 * The editor tab is added before the log tab, so index 0 is always the editor. If the log
	 * panel cannot be built, the error is printed and the dialog keeps only the editor tab,
	 * leaving m_logListPanel null.
	 */
	protected void addEditor(com.ralnoro.apps.session.visuals.dms.ProgramEditor editor) {
		m_mainSplitTabbedPane = new SplittableTabbedPane();
		editor.getDelegate().getEditorPane().setLineNumbers(true);
		textSearch = new TextSearchPanel(editor.getDelegate());
		m_mainSplitTabbedPane
		.addTab(
				com.ralnoro.analytics.eminer.visuals.codenode.RB
				.getString("labels.project.startup.splitpaneheader.code.txt"),
				editor);
		try {
			addLogListPanel();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * @throws Throwable
	 */
	private void addLogListPanel() throws Throwable {
		// Bound to the project that is active when the dialog is built.
		m_logListPanel = new LogListPanel(Main.getActiveProject(), this, false);
		m_mainSplitTabbedPane.addTab(
				VisualUtilities.RB
				.getString("labels.project.startup.splitpaneheader.log.txt"),
				m_logListPanel);
	}

	/**
	 * Code Action Listener
	 *
	 * @param ae
	 *            the action event
	 *
	 */
	public void actionPerformed(ActionEvent ae) {
		// A run disables run, OK, Cancel and the editor and shows a wait cursor while it lasts. A
		// submission error is shown with the submit error title, but the log is still refreshed
		// afterwards. The finally block always restores the controls and cursor, and updates the
		// log window first when one exists.
		if (ae.getSource() == m_btnSubmit) {
			Thread codeThread = new Thread() {
				public void run() {

					// Disable Run Code button and enable Stop Code while code runs
					enableButtons(true);

					editor.getDelegate().getEditorPane().setEnabled(false);
					mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// The text is read once, before submission, and sent unchanged.
					String txt = getText();
					try {
						StringBuffer codeBuff = new StringBuffer();
						codeBuff.append(txt);

						try {
							VisualUtilities.submitSASCode(codeBuff.toString());
						} // Display the Exception
						catch (Exception e) {
							ExceptionHandler
							.handle(
									e.getLocalizedMessage(),
									VisualUtilities.RB
									.getString("titles.submiterror.txt"),
									ProjectCodeEditorDialog.this);
						}

						// Update the log area
						m_logListPanel.refresh();
					}

					catch (Throwable ex) {
						ExceptionHandler.handle(ex);
					} finally {
						LogWindow _logWindow = LogWindow.instance;
						// DMSAction.UPDATE acts on the shared static window field, so it must be
						// set just before execute.
						DMSAction.window = _logWindow;
						if (DMSAction.window != null)
							DMSAction.UPDATE.execute();
						// Enable RunCode and Disable Stop Code
						// Buttons
						enableButtons(false);
						editor.getDelegate().getEditorPane().setEnabled(true);

						mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					}
				}
			};
			codeThread.start();
		} else if (ae.getSource() == m_btnStopCode) {
			// User Prompt: Yes or No
			try {
				// Only a YES answer cancels; closing the prompt or answering NO leaves the code
				// running.
				int option = JOptionPane
				.showConfirmDialog(
						this,
						com.ralnoro.analytics.eminer.visuals.codenode.RB
						.getString("messages.codenode.stopcode.txt"),
						com.ralnoro.analytics.eminer.visuals.codenode.RB
						.getString("titles.stopprocess.txt"),
						JOptionPane.YES_NO_OPTION);
				// User clicked YES
				if (option == JOptionPane.YES_OPTION) {
					// Cancel / Stop Code from running when user prompts the
					// cancel operation
					Main.getActiveProject().getSASWorkspace().cancel();
				}

			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		}
	}

	/**
	 * Buttons are returned in the order run, stop, OK, Cancel. Run starts disabled and is only
	 * enabled by typing: a typed key enables it when the trimmed text is non-empty, and a released
	 * key disables it when it is empty. For example, typing a single space into an empty editor
	 * leaves it disabled, and text set without typing does not enable it.
	 */
	protected List getButtons() {
		ArrayList list = new ArrayList();

		m_btnSubmit = new JButton();
		VisualUtilities.setup(m_btnSubmit, com.ralnoro.analytics.eminer.visuals.codenode.RB
				.getString("buttons.code.run.txt"));
		m_btnSubmit.addActionListener(this);
		m_btnSubmit.setEnabled(false); // Disable the run code button

		CodeEditor ce = editor.getDelegate();
		CodeEditorPane cp = ce.getEditorPane();

		cp.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
				if (!getText().trim().equals(""))
					m_btnSubmit.setEnabled(true);
			}

			public void keyReleased(KeyEvent e) {
				if (getText().trim().equals(""))
					m_btnSubmit.setEnabled(false);
			}
		});

		m_btnStopCode = new JButton();
		m_btnStopCode.setEnabled(false); // Disable the stop code button
		VisualUtilities.setup(m_btnStopCode, com.ralnoro.analytics.eminer.visuals.codenode.RB
				.getString("buttons.code.stop.txt"));
		m_btnStopCode.addActionListener(this);

		list.add(m_btnSubmit);
		list.add(m_btnStopCode);
		list.add(btnOk);
		list.add(btnCancel);

		return (list);
	}

	/**
	 * Maps the stored value to a project file name. Any exception, including a null stored value,
	 * makes the result a single space.
	 */
	protected Object getPropertyValue() {
		Object o = super.getPropertyValue();
		try {
			return Main.getActiveProject().getProjectFileName(o.toString());
		} catch (Exception e) {
			return " ";
		}
	}

	/**
	 * The pane layout is saved on every exchange, in both directions, before the superclass runs.
	 */
	protected boolean doDataExchange(boolean saveToModel) {
		// save ui state (split pane location)
		String state = m_mainSplitTabbedPane.getState();
		Map prefs = Main.getUserPrefs();
		prefs.put("ProjectCodeEditor.splitpane.state", state);

		return super.doDataExchange(saveToModel);
	}

	//
	// CodeEditorDialog
	// ......................................................................
	//

	public void term() {
		m_btnSubmit.removeActionListener(this);
		if(textSearch!=null){
			textSearch.dispose();
			textSearch = null;
		}
		
		if (m_logListPanel != null) {
			m_logListPanel.dispose();
			m_logListPanel = null;
		}
		if (m_mainSplitTabbedPane != null)
			m_mainSplitTabbedPane.removeAll();

		super.term();
	}

	/**
	 * true leaves only stop enabled; false enables run, OK and Cancel and disables stop, so run is
	 * enabled after a run even if the editor text is empty.
	 */
	private void enableButtons(boolean isCodeRunning) {
		m_btnSubmit.setEnabled(!isCodeRunning);
		m_btnStopCode.setEnabled(isCodeRunning);
		btnOk.setEnabled(!isCodeRunning);
		btnCancel.setEnabled(!isCodeRunning);

	}
}
