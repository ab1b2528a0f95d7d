/*
 * Lets the user pick a library and a data set name to save a synonym, start or stop list, and
 * returns them as "library.name" through setValue. The constructor maps saveType to a title and a
 * property key, builds the layout, then prefills the fields from that stored property before
 * packing and showing the dialog. doDataExchange rejects an empty name and builds the result
 * string.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SaveDatasetDialog extends EMDialog
{
	private GridBagLayout m_gb = new GridBagLayout();
	private String m_key;

	private JLabel m_lblTitle    = new JLabel();
	private JLabel m_lblLib;
	private JComboBox m_cmbLib   = new JComboBox();
	private JLabel m_lblDsName;
	private JTextField m_txtDsName = new JTextField();

	private String m_title;
	private String[] m_libs;
	private boolean saveProperties;

	private static Logger logger = 
		Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	


    public SaveDatasetDialog(
		int saveType,
		String[] libs) throws Exception
	{
		super(TMAction.WINDOW);
		super.init();
			
		// Only 55, 56 and 57 are handled; any other value leaves m_title and m_key null.
		switch(saveType)
		{
			case 55:
				m_title = TabularView.RB_2.getString("messages.tm.savesynonymstitle.txt");
				m_key = "synonymDS";
				break;
			case 56:
				m_title = TabularView.RB_2.getString("messages.tm.savestarttitle.txt");
				m_key = "startDS";
				break;
			case 57:
				m_title = TabularView.RB_2.getString("messages.tm.savestoptitle.txt");
				m_key = "stopDS";
				break;
		}

		m_libs = libs;

		createGUI();
		setupSaveDialog();
		
		setResizable(true);
		pack();
		setVisible(true);
	}

	private void setupSaveDialog() throws Exception
	{
		int i = 0;
		// Libraries are added in array order; a null or empty array leaves the combo empty.
		while(m_libs != null && m_libs.length != 0 && i < m_libs.length)
		{
			m_cmbLib.addItem(m_libs[i]);
			i++;
		}

		Object o = null;
        o = TextMiningUtility.getStringProperty(m_key,false);
		String libDs = "";
		if(o != null)
		{
			libDs = o.toString();
			logger.debug("libDs = "+libDs);
		}
		// With nothing stored, both fields keep their defaults.
		if( libDs == null || libDs.length() == 0) return;

		// The split is at the first dot: "WORK.MYSYN" gives lib "WORK" and ds "MYSYN". A value
		// with no dot prefills nothing.
		int dotPos = libDs.indexOf(".");
		if (dotPos == -1) return;
		
		String lib = libDs.substring(0, dotPos);
		logger.debug("lib = "+lib);
		//The format of a 2 level SAS DS name is <libname>.<member name>
		String ds = libDs.substring(dotPos+1);
		logger.debug("ds = "+ds);
		// The library match ignores case and surrounding spaces. The member names engsynms and
		// stoplst are not copied into the name field, so the user must type a name; other members
		// are prefilled.
		if(lib.trim().equalsIgnoreCase("SASHELP"))
		{
			logger.debug("Library is SASHelp");
			if(!ds.equalsIgnoreCase("engsynms") &&
			 !ds.equalsIgnoreCase("stoplst"))
			{
				logger.debug("Ds is Engsynms");
				m_txtDsName.setText(ds);
			}
		}
		else
		{
			m_txtDsName.setText(ds);
		}
		try
		{
			// If lib is not among the added items, a non-editable JComboBox just keeps its current
			// selection.
			m_cmbLib.setSelectedItem(lib);
		}catch(Exception e)
		{
			logger.debug("No library was found with the name:"+lib);
		}
		
	}

	private void createGUI()
	{
		setTitle(m_title);
		String temp = TabularView.RB_2.getString("messages.tm.savedatasettitle.txt");
		m_lblTitle.setText(temp);
		mainPanel.setLayout(m_gb);

		temp = TabularView.RB_2.getString("messages.tm.library.txt");
        m_lblLib = VisualUtilities.makeLabel(temp) ;
		m_lblLib.setLabelFor(m_cmbLib);

		temp = TabularView.RB_2.getString("messages.tm.dsname.txt");
        m_lblDsName = VisualUtilities.makeLabel(temp) ;
		m_lblDsName.setLabelFor(m_txtDsName);

		mainPanel.add(m_lblTitle,
			new GridBagConstraints(0, 0, 2, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));
		mainPanel.add(m_lblLib,
			new GridBagConstraints(0, 1, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(50, 20, 0, 10), 0, 0));
		mainPanel.add(m_cmbLib,
			new GridBagConstraints(1, 1, 1, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(50, 0, 0, 0), 0, 0));
		mainPanel.add(m_lblDsName,
			new GridBagConstraints(0, 2, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(25, 20, 0, 10), 0, 0));
		mainPanel.add(m_txtDsName,
			new GridBagConstraints(1, 2, 1, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(25, 0, 0, 0), 0, 0));

		// This dialog shows no Help button.
		buttonPanel.remove(btnHelp);
	}

	public boolean doDataExchange(boolean save)
	{
		if( ! save)
		{
			return true;
		}
		if(m_txtDsName.getText() == null || m_txtDsName.getText().length() == 0)
		{
			String message = TabularView.RB_2.getString("messages.tm.dsnameerror.txt");
			TextMiningUtility.handleException(new Exception(message), this);
			return false;
		}

		// The result has the same "library.name" form that setupSaveDialog splits. Only an empty
		// name or no selected library is rejected; the name is not trimmed.
		Object selectedLib = m_cmbLib.getSelectedItem();
		// This happens only when the combo is empty, and the dialog then stays open without a
		// message.
		if(selectedLib == null)
		{
			return false;
		}
		String value = selectedLib.toString()+"."+m_txtDsName.getText();
		setValue(value);

		return true;
	}
}
