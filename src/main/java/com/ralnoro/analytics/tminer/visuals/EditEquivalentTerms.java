/*
 * Dialog that lists the equivalent terms of one parent term and lets the user pick any number of
 * them to remove. termValues and arrayKeys are parallel arrays. On OK the chosen labels are mapped
 * back to their keys, which become the dialog value as XML and, as strings, the result of
 * getRemoveTerms.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class EditEquivalentTerms extends EMDialog
{

	private JList m_lstTerms;
	private String[] m_removeTerms;
	private int[] m_arrayKeys;
	private String[] m_termValues;

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	/**
	 * The list is built and shown inside the constructor, so both arrays must have the same length
	 * and be aligned by index before the call.
	 */
	public EditEquivalentTerms(String[] termValues, int[] arrayKeys, String parentTerm)
	{
		super(TMAction.WINDOW);

		m_arrayKeys = arrayKeys;
		m_termValues = termValues;

		btnOk.setText(TabularView.RB_2.getString("button.tm.remove.txt"));
		setTitle(TabularView.RB_2.getString("titles.tm.editequivalentterms.txt"));
		setSize(275, 340);
		setResizable(true);

		mainPanel.setLayout(new BorderLayout());

		String tooltip = MessageFormat.format(TabularView.RB_2.getString("tooltip.tm.removesynonym.txt"), parentTerm.trim());

		JLabel lblList = VisualUtilities.makeLabel(TabularView.RB_2.getString("labels.tm.removeterms.txt"));
		mainPanel.add(lblList, BorderLayout.NORTH);

		try
		{
			// create the list
			m_lstTerms = new JList(m_termValues);
			lblList.setLabelFor(m_lstTerms);
			m_lstTerms.setToolTipText(tooltip);
			m_lstTerms.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			mainPanel.add(new JScrollPane(m_lstTerms), BorderLayout.CENTER);
			pack();
			setVisible(true);
		}
		catch (Exception e)
		 {
			TextMiningUtility.handleException(e);
		}
		 }

	protected void onOK()
	{
		// With nothing selected, an error is shown and super.onOK is skipped.
		if (m_lstTerms.getSelectedValues().length == 0)
		{
			String fmtstr = TabularView.RB_2.getString("messages.tm.atleastoneterm.txt");
			TextMiningUtility.handleException(new Exception(fmtstr), this);
			return;
		}
		int[] keysToBeRemoved = getTermKeys();
		setRemoveTerms(keysToBeRemoved);
		String termList = TextMiningUtility.arrayToXml(keysToBeRemoved, "termList");
		StringBuffer removeXml = new StringBuffer();
		removeXml.append(termList);
		setValue(removeXml.toString());

		super.onOK();
	}

	private void setRemoveTerms(int[] keysToBeRemoved)
	{
		m_removeTerms = new String[keysToBeRemoved.length];
		for (int i = 0; i < keysToBeRemoved.length; i++)
		{
			// Double.toString turns key 7 into "7.0", so each entry carries a decimal suffix.
			m_removeTerms[i] = Double.toString(keysToBeRemoved[i]).trim();
		}
	}

	/**
	 * Stays null until OK succeeds with at least one selection.
	 */
	public String[] getRemoveTerms()
	{
		return m_removeTerms;
	}

	/**
	 * Example: termValues {"car","auto","van"} with keys {4,7,9} and "auto","van" selected gives
	 * {7,9}, in selection order. If a label occurs twice in termValues, the key at the later index
	 * wins. A selected label with no match leaves 0.
	 */
	private int[] getTermKeys()
	{
		Object[] selectedValues = m_lstTerms.getSelectedValues();
		String[] valuesToBeRemoved = new String[selectedValues.length];
		for (int k = 0; k < selectedValues.length; k++)
		{
			valuesToBeRemoved[k] = (String) selectedValues[k];
		}

		int[] removeKeys = new int[valuesToBeRemoved.length];
		for (int i = 0; i < m_termValues.length; i++)
		{
			for (int j = 0; j < removeKeys.length; j++)
			{
				if (m_termValues[i].equals(valuesToBeRemoved[j]))
				{
					removeKeys[j] = m_arrayKeys[i];
				}
			}
		}
		return removeKeys;
	}

	public void onHelp()
	{
		try
		{
			HelpDialog hdlog = new HelpDialog("vieweditterms_1", this);
			HelpDialog.showDialog(hdlog);
		}
		catch (Exception e)
		 {
			TextMiningUtility.handleException(e);
		}
	}
}
