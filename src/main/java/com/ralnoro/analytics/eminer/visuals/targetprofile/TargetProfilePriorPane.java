/*
 * Shows each target level's count, data prior and, optionally, an editable adjusted prior in a
 * table, with Yes/No radio buttons choosing whether adjusted priors are used and a button that
 * spreads them equally. The pane and its inner table model share the level array m_levels, and
 * edits go straight into those TargetLevel objects. setTargetProfile must run before the radio
 * buttons or validateSettings are used, because it loads m_targetProfile and m_levels.
 * validateSettings then checks that the adjusted priors are numbers in [0,1] summing to 1 and
 * keeps a message for getValidationMessage.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.TargetLevel;
import com.ralnoro.analytics.eminer.TargetProfile;
import com.ralnoro.analytics.eminer.visuals.SettingsValidator;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class TargetProfilePriorPane extends javax.swing.JPanel implements java.awt.event.ActionListener, SettingsValidator {

	private static final long serialVersionUID = 3258410612613658931L;
	private javax.swing.JRadioButton m_btnNo;
    private javax.swing.JRadioButton m_btnYes;
    private javax.swing.JButton      m_btnEqualPrior;

    class PriorTableModel extends javax.swing.table.AbstractTableModel {

		private static final long serialVersionUID = 4050761602590849328L;
		
		/**
		 * The English defaults are overwritten in the constructor; the order must match the cases
		 * in getValueAt, and Adjusted must stay last so getColumnCount can hide it.
		 */
		private String[] headers = {"Target Level", "Count", "Data", "Adjusted"};
        private TargetProfile m_targetProfile;

        public PriorTableModel() {
            super();
            headers[0] = RB.getString("labels.targetprofile.targetlevel.txt");
            headers[1] = RB.getString("labels.targetprofile.datacount.txt");
            headers[2] = RB.getString("labels.targetprofile.dataprior.txt");
            headers[3] = RB.getString("labels.targetprofile.adjprior.txt");
        }
        
        /**
         * When there is no profile or adjusted priors are off, the last header is dropped, e.g. 4
         * headers give 3 columns and the Adjusted column is hidden.
         */
        public int getColumnCount() {
            return headers.length
            	- ((m_targetProfile != null && m_targetProfile.isAdjustedPriorUsed()) ? 0 : 1);
        }
        
        public String getColumnName(int column) {
            return headers[column];
        }
        
        public int getRowCount() {
            // Reads the enclosing pane's m_levels, which only the pane's setTargetProfile fills;
            // before that the table has no rows.
            return (m_levels == null ? 0 : m_levels.length);
        }

        /**
         * Gives every level 1/n, except the last, which gets 1 minus the sum actually stored so
         * the priors add up to exactly 1 despite rounding, e.g. for 3 rows 0.333…, 0.333…, then 1
         * - 0.666…; with no rows it returns without firing an event.
         */
        public void setEqualPrior() {
            int nRow = getRowCount();
            double total = 0;
            double d = 0;
            if (nRow != 0) {
                d = (double)1/nRow;
            } else {
                return;
            }

            for (int i=0; i<nRow; i++) {
                TargetLevel tl = m_levels[i];
                if (i == nRow-1) {
                    // this is the last row, so make the adjusted prior
                    // 1 minus the total
                    d = 1 - total;
                }
                tl.setAdjustedPrior(d);
                // The value is read back rather than reusing d, so the running total reflects
                // whatever the level stored.
                double adjPrior = tl.getAdjustedPrior();
                total += adjPrior;
            }

            fireTableDataChanged();
        }
        
        public Object getValueAt(int row, int col) {
            
            TargetLevel tl = m_levels[row];

            switch(col) {
            case 0:
                // Target Level
                return tl.getValue();
            case 1:
                // Data Count
                return new Integer(tl.getCount());
            case 2:
                // Data Prior
                return new Double(tl.getDataPrior());
            case 3:
                // Adjusted Prior
                return new Double(tl.getAdjustedPrior());
            default:
                return null;
            }
        }
        
        public boolean isCellEditable(int row, int col) {
            if (col == 3) {
                return true;
            } else {
                return false;
            }
        }
        
        /**
         * The structure change makes the JTable ask getColumnCount again, which reads the
         * profile's flag, so the profile must be updated before this call, as actionPerformed
         * does.
         */
        public void setAdjustedPriorUsed(boolean adjustedPriorUsed) {
            fireTableStructureChanged();
        }
        
        public void setTargetProfile(TargetProfile tp) {
            m_targetProfile = tp;
            
            fireTableStructureChanged();
        }
        
        /**
         * Only the Adjusted column is written; anything that is not a parsable String becomes NaN,
         * which is not rejected here but reported later by validateSettings.
         */
        public void setValueAt(Object value, int row, int col) {
            if (col != 3) {
                return;
            }

            double d = 0;

            try {
                d = Double.parseDouble((String)value);
            } catch (Exception ex) {
                d = Double.NaN;
            }

            TargetLevel tl = m_levels[row];
            tl.setAdjustedPrior(d);

            fireTableDataChanged();
        }
    }

    private TargetLevel[] m_levels;
    private String m_msg = "";
    private javax.swing.JTable m_priorTable;
    /**
     * Built at field initialisation so the constructor can hand it to the JTable.
     */
    private PriorTableModel m_priorTableModel = new PriorTableModel();
    private TargetProfile m_targetProfile;
    
    /**
     * Lays out the explanatory text and radio panel above the table, which sits in a scroll pane;
     * createRadioButtonPane also creates the buttons that later methods rely on.
     */
    public TargetProfilePriorPane() {
        super();

        m_priorTable = new JTable(m_priorTableModel);
        m_priorTable.setBackground(java.awt.Color.lightGray);

        setBorder(javax.swing.BorderFactory.createEmptyBorder(10,10,10,10));

        setLayout(new java.awt.BorderLayout());

        JPanel jp = new JPanel();
        jp.setPreferredSize(new java.awt.Dimension(600,60));
        jp.setLayout(new java.awt.BorderLayout());
                
        JTextArea ta = new javax.swing.JTextArea();
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setBackground(jp.getBackground());
        // Borrowing a label's font makes the read-only text area look like label text instead of
        // an input field.
        ta.setFont((new JLabel("dummy")).getFont());
        ta.setEditable(false);
        ta.setText(RB.getString("labels.targetprofile.adjpriormsg.txt"));
                
        JPanel buttonPanel = createRadioButtonPane();

        jp.add(ta, BorderLayout.NORTH);
        jp.add(buttonPanel, BorderLayout.WEST);

        JPanel tablePanel = new JPanel();
        tablePanel.setPreferredSize(new java.awt.Dimension(675,440));
        tablePanel.setLayout(new java.awt.BorderLayout());
        JScrollPane sp = new javax.swing.JScrollPane(m_priorTable);
        sp.setSize(new java.awt.Dimension(675,440));
        tablePanel.add(jp, BorderLayout.NORTH);
        tablePanel.add(sp, BorderLayout.CENTER);

        add(tablePanel, BorderLayout.CENTER);
    }
    
    /**
     * Fired by either radio button. The profile flag is set before the model is notified so the
     * rebuilt columns include or drop the Adjusted column.
     */
    public void actionPerformed(ActionEvent ae) {

        boolean useAdjusted = m_btnYes.isSelected();

        m_targetProfile.setAdjustedPriorUsed(useAdjusted);
        m_priorTableModel.setAdjustedPriorUsed(useAdjusted);
        
        if (useAdjusted == true) {
            // make the adjusted prior column editable.
            TableColumn tc = m_priorTable.getColumnModel().getColumn(3);
            tc.setCellEditor(new TargetProfileCellEditor(new TargetProfileTextCell()));
            DefaultTableCellRenderer r = new DefaultTableCellRenderer();
            r.setBackground(java.awt.Color.white);
            tc.setCellRenderer(r);

            // set the editing cell to the adjusted prior column
            m_priorTable.setEditingColumn(3);

            // start editing the first adjusted prior cell
            m_priorTable.editCellAt(0, 3);

            // enable the button to allow user to set the adjusted
            // value to an equal prior value
            m_btnEqualPrior.setEnabled(true);
        } else {
            // Turning adjusted priors off leaves the stored adjusted values untouched; only the
            // button and column visibility change.
            m_btnEqualPrior.setEnabled(false);
        }
    }

    /**
     * Action commands are the button labels without their mnemonic marker; the ButtonGroup keeps
     * Yes and No mutually exclusive.
     */
    private JPanel createRadioButtonPane() {
        
        // Create the radio buttons and the equal prior button
        m_btnYes = new JRadioButton();
        VisualUtilities.setup(m_btnYes, RB.getString("buttons.targetProfile.yes.txt"));
        m_btnYes.setActionCommand(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getString("buttons.targetProfile.yes.txt")));

        m_btnNo = new JRadioButton();
        VisualUtilities.setup(m_btnNo, RB.getString("buttons.targetProfile.no.txt"));
        m_btnNo.setActionCommand(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getString("buttons.targetProfile.no.txt")));

        m_btnEqualPrior = new JButton();
        VisualUtilities.setup(m_btnEqualPrior, RB.getString("buttons.targetProfile.equalprior.txt"));
        m_btnEqualPrior.setActionCommand(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getString("buttons.targetProfile.equalprior.txt")));
        
        // Add radio buttons to a group
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(m_btnYes);
        buttonGroup.add(m_btnNo);

        JPanel radioPanel = new JPanel();
        setLayout(new BorderLayout());
        radioPanel.add(m_btnYes);
        radioPanel.add(m_btnNo);

        JPanel jbtnPan2 = new JPanel();
        jbtnPan2.setPreferredSize(new java.awt.Dimension(300,40));
        jbtnPan2.add(m_btnEqualPrior);
        radioPanel.add(jbtnPan2);
        
        
        // Add event listener
        m_btnYes.addActionListener(this);
        m_btnNo.addActionListener(this);

        m_btnEqualPrior.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                // Fills the adjusted priors with equal values and refreshes the table;
                // validateSettings still checks them later.
                m_priorTableModel.setEqualPrior();
            }
        });

        return radioPanel;
    }

    public String getValidationMessage() {
        return m_msg;
    }

    /**
     * The levels are stored before the model is notified so getRowCount sees them during the
     * refresh; the column 3 editor is installed only when that column exists.
     */
    public void setTargetProfile(TargetProfile tp) {
        
        m_targetProfile = tp;
        
        m_levels = m_targetProfile.getLevels();
        m_priorTableModel.setTargetProfile(tp);

        boolean useAdjusted = m_targetProfile.isAdjustedPriorUsed();
                
        if (useAdjusted == true) {
            // make the adjusted prior column editable.
            javax.swing.table.TableColumn tc = m_priorTable.getColumnModel().getColumn(3);
            tc.setCellEditor(new TargetProfileCellEditor(new TargetProfileTextCell()));
            DefaultTableCellRenderer r = new DefaultTableCellRenderer();
            r.setBackground(java.awt.Color.white);
            tc.setCellRenderer(r);
        }

        m_btnYes.setSelected(useAdjusted);
        m_btnNo.setSelected(!useAdjusted);
        // The equal-prior button is only usable while adjusted priors are on, matching the Yes
        // button state.
        m_btnEqualPrior.setEnabled(useAdjusted);

        // set the editing cell to the adjusted prior column
        m_priorTable.setEditingColumn(3);
        m_priorTable.setRowSelectionAllowed(false);
        
        // start editing the first adjusted prior cell
        m_priorTable.editCellAt(0, 3);
    }

	/**
	 * Returns 0 when valid and 1 when not, leaving the reason in m_msg; choosing No skips all
	 * checks.
	 */
	public int validateSettings() {
        m_msg = "";
		if (m_btnNo.isSelected()) {
            return 0;
        }
        
        // Commits any value still in the cell editor, so the last typed prior is checked too.
        m_priorTable.editingStopped(new javax.swing.event.ChangeEvent(this));

        boolean bad = false;
        double total = 0;
        double d;
        
        // Stops at the first level that is NaN or outside [0,1] and reports that problem rather
        // than the sum.
        for (int i=0; i<m_levels.length && bad == false; i++) {
            d = m_levels[i].getAdjustedPrior();
            if (Double.isNaN(d)) {
                m_msg = RB.getString("messages.targetprofile.invalidnumprior.txt");
                return 1;
            } else if (d < 0 || d > 1) {
                m_msg = RB.getString("messages.targetprofile.invalidpriormsg.txt");
                return 1;
            }
            total += d;
        }

        // Allows for rounding, e.g. 0.3333 + 0.3333 + 0.3334 = 1.0 passes, while 0.33 three times
        // (0.99) fails.
        if (Math.abs(1 - total) > 1e-5) {
            m_msg = RB.getString("messages.targetprofile.invalidsumprior.txt");
            return 1;
        }
        
		return 0;
	}
}
