package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.Decision;
import com.ralnoro.analytics.eminer.TargetLevel;
import com.ralnoro.analytics.eminer.TargetProfile;
import com.ralnoro.analytics.eminer.visuals.SettingsValidator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This is a the pane which is responsible for the GUI which allows a users 
 * to specify the decision weights of each target level.
 */
public class TargetProfileDecPane extends JPanel implements ActionListener,
		SettingsValidator {

	/**
	 * Weights are shown and edited one row per target level, with column 0 for the level and one
	 * column per decision after it.
	 */
	private static final long serialVersionUID = 3546075869753062966L;

	public TargetProfileEditor currentTargetProfileEditor;

	private JRadioButton m_btnMax;

	private JRadioButton m_btnMin;

	/** Table of decision weights: one row per target level, one column per decision. */
	private JTable m_decTable;

	/**
	 * Starts with no headers and no levels, so the table has zero rows and columns until
	 * setTargetProfile is called.
	 */
	private DecTableModel m_decTableModel = new DecTableModel();

	private String m_errorMsg;

	private TargetProfile m_targetProfile;

	/**
	 * This internal class controls the content of table that contains 
	 * the decision weights.
	 */

	class DecTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 3257284725440590900L;

		private Decision[] m_decisions;

		private ArrayList m_headers = new ArrayList();

		private TargetLevel[] m_targetLevels;

		private TargetProfile m_targetProfile;

		public DecTableModel() {
			super();
		}

		public int getColumnCount() {
			return m_headers.size();
		}

		public String getColumnName(int c) {
			return (String) m_headers.get(c);
		}

		public int getRowCount() {
			if (m_targetLevels != null) {
				return m_targetLevels.length;
			}
			return 0;
		}

                /**
                 * Returns the object that corresponds to the row / column.
                 * 
                 * @param row 
                 * @param col
                 * @return The object that corresponds to the row / column.
                 */
		public Object getValueAt(int row, int col) {

			// Column 0 is the level's value, and column c maps to decision c-1. For example,
			// column 3 edits m_decisions[2].
			TargetLevel level = m_targetLevels[row];
			if (col == 0) {
				return level.getValue();
			}
			
			Decision decision = m_decisions[col - 1];

			double weight = decision.getWeight(level);
			// A NaN weight means the value is missing. It is shown as "." and validateSettings
			// rejects it.
			if (Double.isNaN(weight)) {
				return ".";
			}
			return new Double(weight);
		}
                /**
                 * Returns true for every column except the target level column.
                 * 
                 * @param row 
                 * @param col
                 * @return false for the first column, true otherwise
                 */                
		public boolean isCellEditable(int row, int col) {
			if (col == 0) {
				return false;
			}

			return true;
		}
                /**
                 * Set up this panel based on target profile information.
                 * 
                 * @param tp
                 */                
		public void setTargetProfile(TargetProfile tp) {

			m_targetProfile = tp;

			m_targetLevels = m_targetProfile.getLevels();
			m_decisions = m_targetProfile.getDecisions();

			// The header list fixes the column count at one more than the number of decisions.
			m_headers.clear();

			m_headers.add(RB
					.getString("labels.targetprofile.targetlevel.txt"));

			for (int i = 0; i < m_decisions.length; i++) {
				m_headers.add(m_decisions[i].getName());
			}

			// A structure change makes the JTable rebuild its columns, which drops any renderers
			// and editors installed on them.
			fireTableStructureChanged();
		}

		public void setValueAt(Object value, int row, int col) {

			TargetLevel level = m_targetLevels[row];
			// col is never 0 here because column 0 is not editable.
			Decision decision = m_decisions[col - 1];
			double d = 0;
			try {
				// Text that does not parse, a null, or a non-String value is stored as NaN rather
				// than rejected here. validateSettings reports it later.
				d = Double.parseDouble((String) value);
			} catch (Exception e) {
				d = Double.NaN;
			}

			decision.setWeight(level, d);

			fireTableCellUpdated(row, col);

		}

	}

	public TargetProfileDecPane() {
		super();
		m_decTable = new JTable(m_decTableModel);
		// Auto-resize is off so that many decision columns scroll sideways instead of shrinking to
		// fit.
		m_decTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_decTable.setRowSelectionAllowed(false);

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());


		JPanel jp = new JPanel();

		JTextArea ta = new JTextArea();
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		// The background and label font make the read-only text area look like a wrapped label.
		ta.setBackground(jp.getBackground());
		ta.setFont((new JLabel("dummy")).getFont());
		ta.setEditable(false);
		ta
				.setText(RB
						.getString("labels.targetprofile.seldecision.txt"));

		JPanel buttonPanel = createRadioButtonPane();
		
		jp.setLayout(new BorderLayout());
		jp.add(ta,BorderLayout.CENTER);
		jp.add(buttonPanel,BorderLayout.NORTH);
		
		add(jp, BorderLayout.NORTH);

		add(new JScrollPane(m_decTable), BorderLayout.CENTER);
	}
	/**
	 * Sets the value of maximum profit used to true if m_btnMax is selected.
	 * 
	 * @param ae event triggered if the radio button is selected.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Both radio buttons call this, so the flag always mirrors the Max button whichever one
		// was clicked. This requires setTargetProfile to have run first.
		m_targetProfile.setMaximumProfitUsed(m_btnMax.isSelected());
	}

        /**
         * Fills in a GUI which allow a user to have a choice How the Weights are used in decision processing. 
         * Choosing between maximizing and minimizing.
         * 
         * @return The panel that contains label for revenue or cost setting.
         */        
	private JPanel createRadioButtonPane() {

		m_btnMax = new JRadioButton(RB
				.getString("labels.targetprofile.maximize.txt"));
		m_btnMax.setMnemonic(KeyEvent.VK_M);
		m_btnMax.setActionCommand(RB
				.getString("labels.targetprofile.maximize.txt"));

		m_btnMin = new JRadioButton(RB
				.getString("labels.targetprofile.minimize.txt"));
		m_btnMin.setMnemonic(KeyEvent.VK_I);
		m_btnMin.setActionCommand(RB
				.getString("labels.targetprofile.minimize.txt"));

		// Group the radio buttons.
		ButtonGroup group = new ButtonGroup();
		group.add(m_btnMax);
		group.add(m_btnMin);

		JPanel containerPanel = new JPanel();
		GridLayout gl=new GridLayout(2,1);
		
		containerPanel.setLayout(gl);
		
		containerPanel.add(new JLabel(RB
				.getString("labels.targetprofile.seldecvalue.txt")));

		JPanel radioPanel=new JPanel();
		GridLayout gl1=new  GridLayout(1,0);
		radioPanel.setLayout(gl1);
		radioPanel.add(m_btnMax);
		radioPanel.add(m_btnMin);
		containerPanel.add(radioPanel);

		// Register a listener for the radio buttons.
		m_btnMax.addActionListener(this);
		m_btnMin.addActionListener(this);

		return containerPanel;
	}

	public String getValidationMessage() {
		return m_errorMsg;
	}
        /**
         * Set up this panel for target profile information.
         * 
         * @param tp
         */
	public void setTargetProfile(TargetProfile tp) {
		m_targetProfile = tp;

		m_decTableModel.setTargetProfile(m_targetProfile);

		// setSelected does not fire actionPerformed, so loading a profile never writes the flag
		// back.
		m_btnMax.setSelected(m_targetProfile.isMaximumProfitUsed());
		m_btnMin.setSelected(!m_targetProfile.isMaximumProfitUsed());

		// This must follow the model update, because that update recreated the columns and dropped
		// their renderers and editors.
		TableColumnModel tcm = m_decTable.getColumnModel();
		// Set up styles for weights table here
		TableColumn tc = tcm.getColumn(0);
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setBackground(Color.lightGray);
		tc.setCellRenderer(renderer);

		// Set up TextCell editors for weights table here
		int numcols = m_decTableModel.getColumnCount();
		// Starts at 1 so the read-only level column keeps its default editor.
		for (int i = 1; i < numcols; i++) {
			tcm.getColumn(i).setCellEditor(
					new TargetProfileCellEditor(new TargetProfileTextCell()));
		}
	}

	/**
	 * Validates the settings in the weights table.
	 * 
	 * @return 0 if the settings are valid, else 1
	 */
	public int validateSettings() {

		m_errorMsg = "";

		// Flush any cell editors to the table model
		m_decTable.editingStopped(new ChangeEvent(this));

		Decision[] decisions = m_targetProfile.getDecisions();
		TargetLevel[] levels = m_targetProfile.getLevels();

		boolean badDecision = false;

		// Stops at the first NaN. One missing weight in any decision fails the whole tab.
		for (int i = 0; i < decisions.length && !badDecision; i++) {

			for (int j = 0; j < levels.length && !badDecision; j++) {

				double d = decisions[i].getWeight(levels[j]);

				badDecision = Double.isNaN(d);
			}
		}

		if (badDecision) {
			m_errorMsg = RB
					.getString("messages.targetprofile.invalidnumdec.txt");
			// 1 is the error code that keeps the user on this tab.
			return 1;
		}

		return 0;
	}

}
