package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * Displays the Make Equivalent Terms Dialog.
 * 
 * This dialogue window facilitates the grouping of terms.
 *  Panel contains a list box with all the selected terms instructing the user to select the preferred term
 *  
 */
public class MakeEquivalentTerms extends EMDialog
{
	/**
	 * The order of this list matches m_keyValues, so a list index is also the index of that term's
	 * key.
	 */
	private JList m_lstTerms;
	private int[] m_keyValues;
	private static Logger logger;
	private String selTerm;
	private int destTerm;
	private int[] termlist;

	static
	{
		logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	}

	/**
	 * keyValues and termValues are parallel arrays: termValues[i] is shown for the key
	 * keyValues[i].
	 */
	public MakeEquivalentTerms(int[] keyValues, String[] termValues)
	{
		super( TMAction.WINDOW );
		m_keyValues = keyValues;
		setTitle(TabularView.RB_2.getString("titles.tm.makeequivalentterms.txt"));
		mainPanel.setLayout(new BorderLayout());
		JLabel lblSelTerm = VisualUtilities.makeLabel(TabularView.RB_2.getString("labels.tm.selectterm.txt"));
		mainPanel.add(lblSelTerm, BorderLayout.NORTH);

		m_lstTerms = new JList(termValues);
		lblSelTerm.setLabelFor(m_lstTerms);
		m_lstTerms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first term is preselected, so OK normally has a parent term without the user
		// choosing one.
		m_lstTerms.setSelectedIndex(0);
		mainPanel.add(new JScrollPane(m_lstTerms), BorderLayout.CENTER);
		setResizable(true);
		pack();
		setVisible(true);
	}

	protected void onOK()
	{
		if (m_lstTerms.getSelectedIndices().length == 0)
		{
			String fmtstr = TabularView.RB_2.getString("messages.tm.makeequivalentterms.selectparent.txt");
			TextMiningUtility.handleException(new Exception(fmtstr), this);
			return;
		}

		int selIndex = m_lstTerms.getSelectedIndex();
		selTerm = (String)m_lstTerms.getSelectedValue();
		String listName = "termList";
		if (m_keyValues == null)
		{
			logger.debug("Opps!!! Values arrray for making synonyms is null!!!! ");
		}
		// termlist holds every key except the chosen one. For example, keys {7,3,9} with index 1
		// selected give termlist {7,9} and destTerm 3.
		int len = m_keyValues.length - 1;
		termlist = new int[len];

		// j advances only when a key is copied, so the remaining keys keep their original order
		// without gaps.
		for (int j = 0, i = 0; i < m_keyValues.length; i++)
		{
			if (i == selIndex)
				continue;
			termlist[j] = m_keyValues[i];
			j++;
		}

		destTerm = m_keyValues[selIndex];
		super.onOK();
	}

	public void onHelp()
	{
		try { // help id for make equiv terms is createeqterms_1
			HelpDialog hdlog = new HelpDialog("createeqterms_1",  this);
			HelpDialog.showDialog(hdlog);
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
		}
	}

	public String getSelectedTerm()
	{
		return selTerm;
	}

	public int getSelectedKey()
	{
		return destTerm;
	}

	// need to override this to return a list of buttons that run er->end of this dialog
	protected List getButtons()
	{
		ArrayList list = new ArrayList();
		list.add(btnOk); list.add(btnCancel);
		return list;
	}
	
	public int[] getTermlist() {
		return termlist;
	}
}
