/*
 * Shows a WherePanel bound to a JTableDataFilter over the given table so the user can build a
 * where clause. On OK, the clause is turned into an input-list string that becomes the dialog
 * value. The constructor creates the filter before createGUI, which hands it to the panel and
 * shows the dialog. onOK rewrites the clause first: "= NaN" becomes the missing value ".", and
 * true/false tests on the KEEP column become "Y"/"N". term releases the panel and the filter.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.ui.WherePanel;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * <p>
 * WhereBuilder is a dialog that displays a WherePanel for the user to
 * formulate a custom where clause.
 * </p>
 * <p>
 * The resulting where clause is returned as the dialog value.
 * </p>
 * 
 */

@SuppressWarnings("serial")
public class WhereBuilder extends EMDialog {
	WherePanel m_wp;
	JTableDataFilter m_filter;
	/**
	 * Set by the filter's applyWhereClause and read in onOK. Once it is true, OK sets an empty
	 * value and does not build a clause.
	 */
	boolean m_isApplied = false;

	private JPanel wbPanel = new JPanel();
	private TMModel m_model;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	TMSASJTable t;

	/**
	 * Construct a WhereBuilder dialog. The dialog initializes a WherePanel
	 * for the columns of the given table.
	 * 
	 * @param table
	 */
	public WhereBuilder(TMSASJTable table) {
		super(TMAction.WINDOW);
		this.t=table;
		this.m_model = table.getTMModel();
		m_filter = new JTableDataFilter(table, Locale.getDefault()) 
		{
			// Always reports success and sets m_isApplied, even when the model's filter call
			// throws. Such exceptions go to TextMiningUtility.handleException.
			public boolean applyWhereClause(java.lang.String where, boolean clearPrevious) 
			{
				logger.debug("\n\nInto applyWhereClause");
				logger.debug("Where: "+ where);
				String inputList = "<inputList><whereClause><\"FREQ = 9\"></whereClause></inputList>";
				logger.debug("\n\ninputList = "+ inputList);
				try {
					m_model.filter(inputList);
				} catch (Exception e) {
					TextMiningUtility.handleException(e);
				}
				m_isApplied = true;
				return true;

			}

			// Labels each variable in the panel with the model's column label at the same index.
			public Object getVariableDescription(int idx) 
			{
				return m_model.getColumnLabel(idx);
			}

			// Exceptions from the inherited selection handling are only logged at debug level, so
			// a failed selection update does not propagate.
			public void valueChanged(ListSelectionEvent e) {
				try {
					super.valueChanged(e);
				} catch (Exception e2) {
					logger.debug(e2.getMessage());
				}
			}

		};
		createGUI();
	}

	/**
	 * Render the where panel
	 */
	private void createGUI() {
		setTitle(TabularView.RB_2.getString("titles.tm.filterwhere.txt"));
		logger.debug("Into createGUI");
		m_wp = new WherePanel();

		// button ids: 0 add, 1 apply, 2 custom, 3 delete, 4 reset
		JButton btnApply = m_wp.getButton(1);
		// The apply (1) and reset (4) buttons are taken off the panel's button bar, leaving add,
		// custom and delete. Each of those gets a mnemonic from the resource bundle.
		JPanel btnPanel = m_wp.getButtonPanel();
		btnPanel.remove(btnApply);

		JButton btnReset = m_wp.getButton(4);
		btnPanel.remove(btnReset);

		final JButton _btnAdd = m_wp.getButton(0);
		_btnAdd.setMnemonic(getMnemonic("whereadd"));
		final JButton _btnCustom = m_wp.getButton(2);
		_btnCustom.setMnemonic(getMnemonic("wherecustom"));
		final JButton _btnDelete = m_wp.getButton(3);
		_btnDelete.setMnemonic(getMnemonic("wheredelete"));

		m_wp.setPreferredSize(new Dimension(600, 150));
		logger.debug("Created WherePanel");
		if (m_filter == null) {
			logger.debug("\n\nm_filter is null");
		} else {
			logger.debug("\n\nm_filter is not null");
		}
		logger.debug(m_filter.toString());
		
		m_wp.setData(m_filter);
		remove(wbPanel);
		getContentPane().add(m_wp, BorderLayout.CENTER);

		setResizable(true);
		pack();
		setVisible(true);
	}

	/**
	 * Returns the first character of the bundle string mnemonic.tm.<name>.shortcut.txt. It returns
	 * char 0 when the key is missing, the string is empty or any other exception occurs.
	 */
	private char getMnemonic(String name) {
		try {
			String mnemonicStr = TabularView.RB_2.getString("mnemonic.tm." + name + ".shortcut.txt");
			logger.debug("" + mnemonicStr.charAt(0));
			return mnemonicStr.charAt(0);

		} catch (Exception e) {
			logger.debug("mnemonic.tm." + name + ".shortcut.txt");
			logger.debug("Into Exception");
		}
		return 0;
	}

	/**
	 * Releases the where panel and detaches the filter from the data model.
	 */
	public void term() {
		// Each field is nulled after its release, so a second call to term skips these steps.
		if (m_wp != null) {
			m_wp.removeAll();
			m_wp = null;
		}

		if (m_filter != null) {
			SILKUtilities.detachFromDataModel(m_filter);
			m_filter = null;
		}

		super.term();
	}

	/**
	 * Assemble the output and close the dialog
	 */
	protected void onOK() 
	{
		logger.debug("\n\nWhereClause = " + m_wp.getWhereClause());

		if (!m_isApplied) 
		{
			String where = m_wp.getWhereClause();
			logger.debug("\n\nwhere.length() :" + where.length());

			// A clause over 256 characters shows an error message and returns before super.onOK(),
			// so the dialog stays open for editing.
			if (where.length() > 256) 
			{

				JOptionPane.showMessageDialog(this, TabularView.RB_2.getString("messages.tm.wherebuildererror.txt"));
				return;
			} 
			else 
			{
				String inputList = null;
				logger.debug("\n\nWhere is :" + where);
				// replace "= NAN" with "= ." (missing value)
				int i = where.toUpperCase().indexOf("= NAN");
				// Each "= NaN", in any letter case, keeps its "= " and has the word replaced by
				// "." (for example, "X = NaN" becomes "X = ."). The search then reruns on the
				// changed string.
				while (i!=-1)
				{
					logger.debug("i = "+i);
					logger.debug("\nString at"+ (i+5) + "is : " + where.substring(i+5));
					where=where.substring(0,i+2)+"."+ where.substring(i+5);
					logger.debug("\nwhere = "+where);
					i = where.toUpperCase().indexOf("= NAN");
				}
				logger.debug("\n\nModified where is :" + where);
				String keepCol = "KEEP";// name of the keep column
				String trueString = "= \"true\"".toUpperCase();
				String falseString= "= \"false\"".toUpperCase();
				int startindex = 0;
				// A "= "true"" match is rewritten only if KEEP is found starting six characters
				// before it and before the match. For example, in KEEP = "true" the match is at 5
				// and KEEP is found at 0, giving KEEP = "Y".
				i = where.toUpperCase().indexOf(trueString);
				while (i!= -1)
				{
					int startIndexOfWord = where.toUpperCase().indexOf(keepCol,i-(keepCol.length()+2));
					if(startIndexOfWord!=-1 && startIndexOfWord < i)
					{
						where = where.substring(0,i+2)+"\"Y\""+where.substring(i+trueString.length());
					}
					// The next search starts at i + 5, past this match's "= " and opening quote,
					// so the same match is not found again.
					startindex = i + keepCol.length()+4-3;
					logger.debug("\n"+where.substring(startindex));
					i=where.toUpperCase().indexOf(trueString, startindex);
				}
				// for false condition
				i = where.toUpperCase().indexOf(falseString);
				while(i!= -1)
				{
					int startIndexOfWord = where.toUpperCase().indexOf(keepCol,i-(keepCol.length()+2));
					if(startIndexOfWord!=-1 && startIndexOfWord < i)
					{
						where = where.substring(0,i+2)+"\"N\""+where.substring(i+falseString.length());
					}
					startindex = i + keepCol.length()+4-3;
					logger.debug("\n"+where.substring(startindex));
					i=where.toUpperCase().indexOf(falseString, startindex);
				}
				where=Utility.normalize(where);
				// A null or blank result gives an empty input list. Otherwise the clause is
				// wrapped as a whereClause attribute inside <inputList>.
				if ((where == null) || (where.trim().equals(""))) 
				{
					inputList = "";
				} 
				else 
				{
					inputList = "<inputList>" + "whereClause=\"" + where + "\"" + "</inputList>";
				}
				logger.debug("\n\nInputList is :" + inputList);
				setValue("" + inputList);
			}
		} 
		else 
		{
			setValue("");
		}

		super.onOK();
	}

	public void onHelp() 
	{
		try 
		{
			HelpDialog hdlog= new HelpDialog("buildwhereclause_1", this);
			HelpDialog.showDialog(hdlog);
		} 
		catch (Exception e) 
		{
			TextMiningUtility.handleException(e);
		}
	}

	protected List getButtons() 
	{
		ArrayList list = new ArrayList();
		list.add(btnOk);
		list.add(btnCancel);

		return list;
	}

	

}
