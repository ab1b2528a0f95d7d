package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.sasio.SASioUtils;
import com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel;
import com.ralnoro.analytics.risk.c_shared.util.BuildInfo;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.iom.SAS.IWorkspace;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class RiskAboutPanel extends AboutPanel {

	public RiskAboutPanel() {
		super(ImageCache.getIcon("riskappl.gif"), RB.getString(RBKEY	+ "copyright.txt")); //$NON-NLS-1$//$NON-NLS-2$
	}

	/*
	 * Allows selecting the list of items in the Editions table.
	 */
	@Override
	public void init() {
		super.init();
		// The table can be selected across several ranges but stays disabled, so rows can be
		// selected without their cells becoming editable.
		JTable t = getJTable(this);
		if (t != null) {
			t.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// do not enable, or cells will turn into text input fields
			t.setEnabled(false);
		}
	}

	/*
	 * Return the editions table if it exists (returns null otherwise).
	 */
	protected JTable getJTable(Container j) {
		// This searches depth-first in component order and returns the first JTable found, or null
		// when there is none.
		Component[] c = j.getComponents();
		if (c == null)
			return null;

		for (int i = 0; i < c.length; i++) {
			if (c[i] != null) {
				if (c[i] instanceof JTable) {
					return (JTable) c[i];
				} else if (c[i] instanceof Container) {
					JTable t = getJTable((Container) c[i]);
					if (t != null)
						return t;
				}
			}
		}
		return null;
	}

	protected String getLegalNotice() {
		String s = RB.getString(RBKEY + "text.txt"); //$NON-NLS-1$
		return s;
	}

	protected List getConfigurationDetails() {
		List retval = new ArrayList();

		// Application edition
		retval.add(RB.getString(RBKEY + "app.edition.key")); //$NON-NLS-1$
		try {
			String version = MetaData.getProperty("global.version"); //$NON-NLS-1$
			SimpleDateFormat sdf = new SimpleDateFormat(RB.getString(RBKEY
					+ "app.edition.date")); //$NON-NLS-1$
			// The current time is discarded; only the build date is formatted.
			Date d = Calendar.getInstance().getTime();
			d.setTime(getManager().getApplicationBuildDate());
			MessageFormat format = new MessageFormat(RB.getString(RBKEY
					+ "app.edition.fmt")); //$NON-NLS-1$
			// The version fills both the first and second arguments of the format, and the build
			// date fills the third.
			retval.add(format.format(new Object[]{version, version,
					sdf.format(d)}));
		} catch (MetaDataException ex) {
			// Do nothing
		}

		// SAS editions
		try {
			// Host and SAS version lines are added only while the session is connected. A
			// RiskException leaves them out without failing the panel.
			if (MainView.getView().getSession().isConnected()) {
				IWorkspace ws = MainView.getView().getSession().getWorkspace();
				retval.add(RB.getString(RBKEY + "sasserver.host.key")); //$NON-NLS-1$
				retval.add(ws.Utilities().HostSystem().DNSName());
				retval.add(RB.getString(RBKEY + "sasserver.edition.key")); //$NON-NLS-1$
				retval.add(SASioUtils.getSASVersionLong(ws));
			}
		} catch (RiskException ex) {
			// Do nothing
		}
		// Java edition
		retval.add(RB.getString(RBKEY + "java.edition.key")); //$NON-NLS-1$
		retval.add(System.getProperty("java.version")); //$NON-NLS-1$

		// XML
		retval.add(RB.getString(RBKEY + "xml.encoding.key")); //$NON-NLS-1$
		retval.add("UTF-16"); //$NON-NLS-1$

		// MNF
		String extendedVersion = BuildInfo.getMNFVersion();
		retval.add(RB.getString(RBKEY + "mnf.version.key")); //$NON-NLS-1$
		retval.add(extendedVersion);

		String releases = MainView.getView().getSession()
				.getServerProductsVersions();
		String[] lines = releases.split("\n"); //$NON-NLS-1$
		retval.add(""); //$NON-NLS-1$ 
		retval.add(""); //$NON-NLS-1$ 
		retval.add(RB.getString(RBKEY + "server.products.key")); //$NON-NLS-1$ 
		retval.add(""); //$NON-NLS-1$ 
		// First line should be edition name.
		for (int i = 1; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.startsWith("For ")) { //$NON-NLS-1$
				// If the line starts with "For ", the next line belongs with it

				retval.add(line); // something like: For SAS/ACCESS 9.1 (Engine:
				// SQL)

				i++; // the next line should be the copyright info
				// A "For " line at the very end is added on its own.
				if (i < lines.length) {
					retval.add(lines[i].trim());
				}
			} else {
				// adds a blank line.
				retval.add(""); //$NON-NLS-1$
				retval.add(line);
			}
		}

		return retval;
	}

	private static ResourceBundle RB = ResourceManager.getResourceBundle(
			RiskAboutPanel.class); // $NON-NLS-1$

	private static String RBKEY = ResourceManager.getResourcePrefix(
			RiskAboutPanel.class);
}
