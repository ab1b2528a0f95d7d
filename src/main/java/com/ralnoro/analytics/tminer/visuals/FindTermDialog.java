package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This class is responsible for getting the search string input from the user 
 * and setting the m_findTerm variable to this string.  
 */
public class FindTermDialog extends EMDialog {
	
	////////////////////////////////////////////////////////////////////////////
	//////////////////////////MEMBER VARIABLES//////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	
	
	////////----------Private Members----------//////////
	private JTextField m_txtFindTerm;
	/**
	 * Stays null until onOK has run.
	 */
	private String m_findTerm;
	
	
	////////////////////////////////////////////////////////////////////////////
	///////////////////////////CONSTRUCTION/////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Constructs an instance of FindTermDialog.
	 * @param parent The parent frame.
	 * @param prevFindTerm The previous term which was sought for.
	 * @param table The corresponding TMSASJTable.
	 */
	public FindTermDialog(JFrame parent, String prevFindTerm, TMSASJTable table) {
		super(parent);
		setTitle(TabularView.RB_2.getString("titles.tm.findterm.txt"));
		
		mainPanel.setLayout(new FlowLayout());
		
		m_txtFindTerm = new JTextField(20);
		m_txtFindTerm.setText(prevFindTerm);
		
		String findColumn = "";
		// Model type 1 names the column from the identifier of table column 1, and type 2 uses the
		// documents model's parse column. Any other type leaves the name empty in the label.
		switch (table.getTMModel().getModelType()) {
			case 1: {
				findColumn = table.getColumnModel().getColumn(1).getIdentifier().toString();
				break;
			}
			case 2: {
				DocumentsTableModel dtm = (DocumentsTableModel) table.getModel();
				int parseColumn = 0;
				// A negative parse column index means none is set, so column 0 is used.
				if (dtm.getParseColumnIndex() > -1) parseColumn = dtm.getParseColumnIndex();
				
				findColumn = dtm.getColumnLabel(parseColumn);
				// A blank column label falls back to the column name.
				if (findColumn == null || findColumn.trim().equals("")) {
					findColumn = dtm.getColumnName(parseColumn);
				}
				
				break;
			}
		}
		
		// The column name fills the {0} slot of the label format.
		String msg = MessageFormat.format(TabularView.RB_2.getString("labels.tm.termtofind.fmt"), new String[] {findColumn});
		
		JLabel lblNoOfLines = VisualUtilities.makeLabel(msg);
		lblNoOfLines.setLabelFor(m_txtFindTerm);
		mainPanel.add(lblNoOfLines);
		mainPanel.add(m_txtFindTerm);
		
		// This dialog has no help button.
		buttonPanel.remove(btnHelp);
		
		setResizable(true);
		pack();
		
		setVisible(true);
	}

	/**
	 * Constructs an instance of FindTermDialog.
	 * @param parent The parent frame.
	 * @param prevFindTerm The previous term which was sought for.
	 */
	public FindTermDialog(JFrame parent, String prevFindTerm) {
		super(parent);
		setTitle(TabularView.RB_2.getString("titles.tm.findterm.txt"));
		
		mainPanel.setLayout(new FlowLayout());
		
		m_txtFindTerm = new JTextField(20);
		m_txtFindTerm.setText(prevFindTerm);
		
		String findColumn = "";
		
		// This form uses a fixed label with no column name.
		JLabel lblNoOfLines = VisualUtilities.makeLabel(TabularView.RB_2.getString("labels.tm.termtofind.txt"));
		lblNoOfLines.setLabelFor(m_txtFindTerm);
		mainPanel.add(lblNoOfLines);
		mainPanel.add(m_txtFindTerm);
		
		buttonPanel.remove(btnHelp);
		
		setResizable(true);
		pack();
		
		setVisible(true);
	}


	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.EMDialog#postinit()
	 */
			protected void postinit() {
		// Key listeners are added and focus goes to the search field once the dialog is built.
		addKeyListeners(mainPanel, this);
		m_txtFindTerm.requestFocus();
	}
	
	
	/**
	 * Called when the user clicks on the OK button.
	 */
	protected void onOK() {
		// The term is stored before the check, so a blank entry still replaces the earlier value.
		// The dialog then stays open because super.onOK is not reached.
		m_findTerm = m_txtFindTerm.getText().trim();

		if (m_txtFindTerm.getText().trim().length() == 0 || m_txtFindTerm.getText().trim().equals("")) {
			String message = TabularView.RB_2.getString("messages.tm.editerror.txt");
			TextMiningUtility.handleException(new Exception(message), this);
		} else {
			super.onOK();
		}
	}
	
	
	/** 
	 * This function returns to the tabular view, the search string typed in by the user.
	 * @return The search string which has to be searched for.
	 */
	public String getFindString() {
		return m_findTerm;
	}

	
} // End of class FindTermDialog
