package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.io.File;

/**
 * A means for submitting a JSL command to JMP to open and VIEW the data set in
 * JMP
 */

public class JMPUtilsDSView extends JMPUtilsBase
{

	public JMPUtilsDSView(Session session)
	{
		super(session);
	}

	/**
	 * Open a work dataset
	 * @param datasetName - may be missing work lib prefix
	 * @throws RiskException - on error 
	 */
	public void viewDataSet(String datasetName) throws RiskException
	{
		StringBuffer dscmd = new StringBuffer();
		String libPath = null;
		if (!StringUtility.isNullOrEmpty(datasetName))
		{
			// The temporary library points at the directory holding the dataset file.
			File datasetFile = this._session.getFileForDataset(datasetName);
			if (datasetFile != null)
				libPath = datasetFile.getParentFile().getAbsolutePath();

			// also remove references to work lib
			int idx = datasetName.indexOf(".");
			String dsshort = datasetName;
			if (idx != -1)
			{
				dsshort = datasetName.substring(idx + 1);
			}

			// the data set is opened through a temporary lib ref
			String t = System.currentTimeMillis() + "";
			// "r" plus the last seven clock digits is eight characters, the SAS libref limit. For
			// example ...4567890 gives r4567890.
			String templib = "r"
					+ t.substring(t.length() - 7, t.length());
			dscmd.append("SAS Assign Lib Refs (\"" + templib + "\",\"" + libPath
					+ "\");\n");
			dscmd.append("jtdt = sas import data(\"" + templib + "." + dsshort
					+ "\");\n");
			dscmd.append("SAS Deassign Lib Refs(\"" + templib + "\");\n");

		}

		StringBuffer cmd = new StringBuffer();
		cmd.append(this.getSession().getJSLConnectString());
		cmd.append("\n");
		// Without a dataset name only the connect string is sent.
		if (dscmd.length() > 0)
			cmd.append(dscmd.toString());
		executeJMPCommandJSLText(cmd.toString());
	}

}
