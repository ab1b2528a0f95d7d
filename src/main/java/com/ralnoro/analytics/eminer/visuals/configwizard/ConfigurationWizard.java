/*
 * Runs the configuration wizard. It loads the current server properties through ServerConfigWriter
 * and walks the user through a login page, the RMI page and a summary page. On finish it writes a
 * login configuration file and then the updated properties. All pages read and write the one
 * Properties object from getProperties. The RMI page also reads the static softwareComponents
 * list, which setSoftwareComponents must fill before that page is shown if the deployment list is
 * to have entries.
 */
package com.ralnoro.analytics.eminer.visuals.configwizard;

import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.swing.visuals.wizard.WizardPageInterface;
import com.ralnoro.swing.visuals.wizard2.Wizard;
import com.ralnoro.util.SasPasswordString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ConfigurationWizard extends Wizard {
	private static final long serialVersionUID = 1L;

	static final int FONT_SIZE = 12;
	public static final String PAGE_LOGIN = "login_page";
	public static final String PAGE_RMI = "rmi_page";
	public static final String PAGE_SUMMARY = "summary_page";

	/**
	 * Static, so one list is shared by every wizard instance in the JVM; while it is null, the RMI
	 * page offers only a stored or typed deployment.
	 */
	public static List softwareComponents = null;

	// ----- Fields -------

	private boolean _exitOnClose = false;
	private boolean _wasCompleted = false;
	private String _msgOnFinish = null;
	/**
	 * Stays null if loading fails in initialize.
	 */
	private Properties _properties = null;

	ServerConfigWriter _configWriter = null;

	// ----- Constructors -------

	public ConfigurationWizard() {
		super(RB.getString("titles.configwiz.txt"), 1);
		initialize();
	}

	public ConfigurationWizard(String title) {
		super(title, 1);
		initialize();
	}

	public ConfigurationWizard(String title, int nBuildMode) {
		super(title, nBuildMode);
		initialize();
	}

	// ----- Property Access -------

	public void setExitOnClose(boolean b) {
		_exitOnClose = b;
	}

	public void setMessageOnFinish(String msg) {
		_msgOnFinish = msg;
	}

	public boolean wasCompleted() {
		return _wasCompleted;
	}

	// ------ Overrides ------

	private final void initialize() {
		// hide the Help button
		buttonPanel.getButton("Help").setVisible(false);

		_configWriter = new ServerConfigWriter();

		// load the current properties file
		try {
			// If this throws, _properties keeps its null value; the error is shown and
			// construction carries on.
			_properties = _configWriter.getProperties();
		} catch (Throwable th) {
			// report the cause now, since the later pages depend on these properties
			th.printStackTrace();
			JOptionPane.showMessageDialog(this, th.getLocalizedMessage(), RB
					.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
		}

		// These names must match the constants tested in createNamedPage, which returns null for
		// any other name.
		String[] rosterPageNames = {PAGE_LOGIN, PAGE_RMI,
				PAGE_SUMMARY,};

		setPath(rosterPageNames);

		String lnfName = UIManager.getSystemLookAndFeelClassName();
		// A look and feel whose class name contains "motif" is left unchanged, and any failure
		// while switching is ignored, so the current look stays.
		if (!lnfName.matches(".*motif.*")) {
			try {
				UIManager.setLookAndFeel(lnfName);
				UIManager.setLookAndFeel(lnfName);
				SwingUtilities.updateComponentTreeUI(this);
			} catch (Throwable t) {
				// ignore
			}
		}
		wasCancelled = false;
	}

	public WizardPageInterface createNamedPage(String name) {
		WizardPageInterface createdPage = null;
		if (PAGE_LOGIN.equals(name)) {
			createdPage = new ConfigWizardLogin(this, RB
					.getString("configurator.titles.omrlogin.txt"));
		} else if (PAGE_RMI.equals(name)) {
			createdPage = new ConfigWizardRmi(this, RB
					.getString("configurator.titles.page2.txt"));
		} else if (PAGE_SUMMARY.equals(name)) {
			createdPage = new ConfigWizardSummary(this, RB
					.getString("configurator.titles.summarypage.txt"));
		}

		return createdPage;
	}

	public static void main(String[] args) {
		Wizard wiz = new ConfigurationWizard(RB.getString("configwiz.window.title"), 1);
		JFrame f = new JFrame();
		Wizard.showWizardDialog(f, wiz);
	}

	public void setImage(String url) {
		// Image URLs ending in WizardImage.gif are skipped, and errors from loading other images
		// are swallowed, so an image problem never stops the wizard.
		if (url != null && url.endsWith("WizardImage.gif"))
			return;

		try {
			super.setImage(url);
		} catch (Throwable th) {
			// ignore
		}
	}

	// ---------------

	public static void setup(JLabel lbl, String text) {
		Util.configureMnemonicForLabel(lbl, text);
	}

	public static void setup(JCheckBox cb, String text) {
		Util.configureMnemonicForButton(cb, text);
	}

	// ---------------

	public Properties getProperties() {
		return _properties;
	}

	/**
	 * Writes the login configuration first and the server properties second, so if the first write
	 * throws, the second never runs.
	 */
	private void writeFiles() throws Throwable {

		// write the login properties

		Map loginConfig = new HashMap(5);
		loginConfig.put(LoginConfigWriter.ATTR_HOST, _properties
				.get("omr_host"));
		loginConfig.put(LoginConfigWriter.ATTR_PORT, _properties
				.get("omr_port"));
		loginConfig.put(LoginConfigWriter.ATTR_REPOSITORY, _properties
				.get("omr_repository"));
		loginConfig.put(LoginConfigWriter.ATTR_AUTH_DOMAIN, _properties
				.get("default_auth_domain"));

		LoginConfigWriter.write(loginConfig);

		// store the password encoded
		String pwd = (String) _properties.get("omr_password");
		// isEncoded keeps an already encoded value from being encoded again, for example when
		// finish is retried after an error; the encoded form is put back into _properties before
		// _configWriter.write runs.
		if (!SasPasswordString.isEncoded(pwd)) {
			pwd = SasPasswordString.encode("sas002", pwd);
			_properties.put("omr_password", pwd);
		}

		_configWriter.write();
	}

	public void closeWindow() {
		super.closeWindow();
		// With _exitOnClose set, the whole JVM exits once the window has closed.
		if (_exitOnClose)
			System.exit(0);
	}

	/**
	 * If any step throws, the error is shown, _wasCompleted stays false and the window stays open.
	 * cleanup and the finish message run only after both files have been written.
	 */
	public void finish() {
		try {
			writeFiles();
			cleanup();

			if (_msgOnFinish != null)
				JOptionPane.showMessageDialog(this, _msgOnFinish);

			_wasCompleted = true;

			closeWindow();
		} catch (Throwable th) {
			th.printStackTrace();
			JOptionPane.showMessageDialog(this, th.getLocalizedMessage(), RB
					.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Only exact matches count: "y", "Y" and "true" give true, while "TRUE" or "yes" give false,
	 * unlike the case-insensitive check on the summary page.
	 */
	protected static boolean isEnabled(String val) {
		return val != null
				&& (val.equals("y") || val.equals("Y") || val.equals("true"));
	}

	// ---------------
	public static void setSoftwareComponents(List newSoftwareComponents) {
		softwareComponents = newSoftwareComponents;
	}
}
