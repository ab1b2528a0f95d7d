/*
 * Shows the results of a scoring task in a panel whose center swaps between a read-only code
 * editor holding the task's log or output text and a table view of the task's output table. Three
 * toggle buttons in one ButtonGroup pick what the center shows, and each listener empties the
 * center, adds the chosen component, then validates and repaints. updateData stores the task,
 * points the table view at the output table, loads it and shows the log. The static focusEnabled
 * flag makes the next focus gain rerun updateData with the stored task.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

/**
 * The Class ScoringResultsView.
 */
public class ScoringResultsView extends JPanel implements FocusListener {

	private static final long serialVersionUID = 1L;

	/** The panel. */
	private JPanel centerPanel;

	/** The contents. */
	private DataLibTableDataView resultPanel;
	// When set, the next focus gain refreshes the view once.
	public static boolean focusEnabled = false;
	/**
	 * Task last passed to updateData; it is null until then, and the log and output listeners
	 * ignore clicks while it is null.
	 */
	ScoringTask serverObj;
	CodeEditorDefaults codeEditorDefault;
	CodeEditor codeEdit;
	private JToggleButton sasLogBtn;

	/**
	 * Instantiates a new view.
	 * 
	 */
	public ScoringResultsView() {
		initGUI();
	}

	/**
	 * Inits the gui.
	 */
	private void initGUI() {
		this.setLayout(new BorderLayout());
		this.setBorder(new RoundedBorder());
		// These editor defaults, with line numbers and coloring on, are read by getCodeEditor when
		// it builds the editor.
		codeEditorDefault = new CodeEditorDefaults((String) null);
		codeEditorDefault.setShowLineNumbers(true, false);
		codeEditorDefault.setDocumentColoring(true, false);

		resultPanel = new DataLibTableDataView();
		centerPanel = new JPanel();

		centerPanel.setLayout(new BorderLayout());

		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));

		// Adding all three toggles to one group keeps exactly one of them selected at a time.
		final ButtonGroup group = new ButtonGroup();

		sasLogBtn = new JToggleButton();
		group.add(sasLogBtn);
		sasLogBtn.setText(TXT.DIALOG_SCORING_TASK_LOG);
		sasLogBtn.addActionListener(new LogButtonListener());

		JToggleButton sasOutputBtn = new JToggleButton();
		group.add(sasOutputBtn);
		sasOutputBtn.setText(TXT.DIALOG_SCORING_TASK_OUTPUT);
		sasOutputBtn.addActionListener(new OutputButtonListener());

		JToggleButton sasResultSetViewerBtn = new JToggleButton();
		group.add(sasResultSetViewerBtn);
		sasResultSetViewerBtn.setText(TXT.DIALOG_SCORING_TASK_REPORT);
		sasResultSetViewerBtn.addActionListener(new ResultSetViewerButtonListener());

		// Insertion order gives the right-aligned row the order report, log, output.
		buttonPanel.add(sasResultSetViewerBtn);
		buttonPanel.add(sasLogBtn);
		buttonPanel.add(sasOutputBtn);
		// getCodeEditor also stores the editor in codeEdit; setCodeEditorText does nothing until
		// this has run.
		centerPanel.add(getCodeEditor());
		add(centerPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		sasLogBtn.setSelected(true);
	}

	public void updateData(final ScoringTask st) {
		serverObj = st;
		String ms = null;
		String outputTableName = st.getOutputTable().getName();

		if (ScoringTaskType.TEST == st.getScoringTaskExecutionType()) {//Test
			String scoringTaskSbip = ((MetadataDTO) st.getRemoteObject()).getId();
			// The id must contain "(" or substring throws; for example, id "abc(x)" with output
			// table "LIB.SCORE" gives "abc/SCORE.sas7bdat(Content)". A table name without "." is
			// kept whole, because indexOf returns -1 and the start becomes 0.
			String tableSbip = scoringTaskSbip.substring(0, scoringTaskSbip.indexOf("("));
			tableSbip += "/" + outputTableName.substring(outputTableName.indexOf(".") + 1) + ".sas7bdat(" + "Content"
					+ ")";
			resultPanel.updateDataById(tableSbip);

		} else {// Production	
			// For non-test tasks, a TableDTO remote object supplies its data source as the table
			// name; any other remote object leaves the output table's own name in use.
			Object outputTableServerObj = st.getOutputTable().getRemoteObject();
			if (outputTableServerObj instanceof TableDTO) {
				TableDTO tableDto = (TableDTO) outputTableServerObj;
				outputTableName = tableDto.getDataSource();
			}
			resultPanel.updateDataByTableName(outputTableName);
		}

		// Loads the data for whichever source was set just above.
		resultPanel.updateData();
		setCodeEditorText(ms == null ? st.getSASLog() : ms);
		// After each update the log is shown and its toggle is selected.
		centerPanel.removeAll();
		centerPanel.add(codeEdit);
		sasLogBtn.setSelected(true);
		centerPanel.validate();
		centerPanel.repaint();
	}

	public class LogButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (serverObj == null) {
				return;
			}
			setCodeEditorText(serverObj.getSASLog());
			centerPanel.removeAll();
			centerPanel.add(codeEdit);
			centerPanel.validate();
			centerPanel.repaint();
		}
	}

	public class OutputButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (serverObj == null) {
				return;
			}
			setCodeEditorText(serverObj.getSASOutput());
			centerPanel.removeAll();
			centerPanel.add(codeEdit);
			centerPanel.validate();
			centerPanel.repaint();
		}
	}

	public class ResultSetViewerButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			centerPanel.removeAll();
			// Reloads the table data each time the report toggle is chosen; unlike the log and
			// output listeners, it does not check serverObj first.
			resultPanel.updateData();
			centerPanel.add(resultPanel);
			centerPanel.validate();
			centerPanel.repaint();
		}
	}

	protected CodeEditor getCodeEditor() {
		// Builds a new editor on each call and replaces codeEdit; initGUI calls this once.
		codeEdit = new CodeEditor(codeEditorDefault);
		codeEdit.SetReadOnly(true);
		// Add ability to view `find' dialog from pop-up menu.
		JPopupMenu popup = codeEdit.getPopupMenu();
		popup.addSeparator();
		// The menu item reuses the editor's own "find-dialog" action and only changes its label.
		JMenuItem menuItem = new JMenuItem(codeEdit.getAction("find-dialog"));
		menuItem.setText(TXT.FIND);
		popup.add(menuItem);
		return codeEdit;
	}

	protected void setCodeEditorText(String text) {
		if (codeEdit != null) {
			codeEdit.setText(text);
			// Moving the caret to 0 scrolls the new text to its start.
			codeEdit.getEditorPane().setCaretPosition(0);
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		System.out.println("Focus gained" + e);
		// The flag is cleared after one refresh, so later focus gains do not reload.
		if (focusEnabled) {
			updateData(serverObj);
			focusEnabled = false;
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

}
