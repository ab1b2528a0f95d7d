/*
 * Builds the content of an About box that shows product and build details and offers further
 * dialogs. The constructor first looks up build information from an optional JVM-property URL and
 * then from a classpath resource, and afterwards assembles the whole panel. The version, build
 * number, branch and build date are filled from that build information, or from a localized
 * "unavailable" text when none could be read. The Legal and Configuration buttons each open a
 * UserInformationDialog owned by the enclosing dialog, and OK or the default action only hides
 * that dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.framework.commons.util.BuildInfo;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class HelpAboutView extends AbstractView {

	private static final Logger logger = Logger.getLogger(HelpAboutView.class);

	private ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

	/**
	 * Used by init to load the two image icons, so it must be set before init runs.
	 */
	private ClassLoader cl;

	private JPanel mainPanel;

	private ForecastingSessionHolder session;

	/**
	 * Stays null when no build source could be opened and parsed; init then shows the
	 * "unavailable" text for the build fields.
	 */
	private BuildInfo buildinfo = null;

	public HelpAboutView(ForecastingSessionHolder session) {
		super();
		this.cl = getClass().getClassLoader();
		this.session = session;
		// Must run before init, because init reads buildinfo to fill in the version and build
		// fields.
		createBuildInfo();
		init();
	}

	/*
	 * Attempt to load build information from the URL given by the "forecast.studio.build.file.url" Java property (which can be specified
	 * on the JVM command line) and from "buildinfo.xml" on the classpath, in that order. The first location that can be read successfully
	 * provides the build information.
	 */
	private void createBuildInfo() {
		ArrayList<URL> urls = new ArrayList<URL>();
		// The property URL is added first, so it takes precedence over the classpath resource; a
		// null or all-blank value is ignored.
		String buildpath = System.getProperty("forecast.studio.build.file.url");
		if (buildpath != null && buildpath.trim().length() > 0) {
			try {
				buildpath = buildpath.trim();
				// A malformed URL is logged and skipped, and the classpath resource is still
				// tried.
				urls.add(new URL(buildpath));
			} catch (Throwable t) {
				logger.error("Failed to use provided buildinfo URL: " + buildpath, t);
			}
		}
		URL resURL = HelpAboutView.class.getResource("/buildinfo.xml");
		if (resURL != null) {
			urls.add(resURL);
		}

		Iterator it = urls.iterator();
		while (it.hasNext()) {
			URL url = (URL) it.next();
			// After one URL has produced build information, the remaining URLs are passed over,
			// although the loop still visits them.
			if (this.buildinfo == null) {
				InputStream is = null;
				try {
					is = url.openStream();
				} catch (Throwable t) {
					logger.error("Failed to open stream to buildinfo URL: " + url, t);
					// No stream was opened here, so nothing needs closing before moving on to the
					// next URL.
					continue;
				}
				try {
					try {
						this.buildinfo = new BuildInfo(is);
					} catch (Throwable t) {
						// Resetting to null lets the next URL in the list still be tried after a
						// parse failure.
						this.buildinfo = null;
						logger.error("Failed to read contents from buildinfo URL: " + url, t);
					}
				} finally {
					try {
						// Runs whether or not parsing succeeded; a failure to close is only logged
						// and does not discard build information that was already read.
						is.close();
					} catch (Throwable t) {
						logger.error("Failed to cleanly close stream to buildinfo URL: " + url, t);
					}
				}
			}
		}
	}

	// ***************************************************************
	// PRIVATE METHODS
	// ***************************************************************

	/**
	 * Creates the entire content to be displayed including the product information
	 */
	private void init() {
		mainPanel = new JPanel(new BorderLayout());
		// The top label is placed in the NORTH area of mainPanel, and the second icon sits to the
		// left of the text panel in midPanel.
		JLabel lblTop = new JLabel(new ImageIcon(cl.getResource("images/saslogo.gif")));
		JLabel lbl = new JLabel(new ImageIcon(cl.getResource("images/Forcaststdo32.gif")));

		// System Information
		String message = rb.getString("HelpAboutView.system.txt");
		JTextArea txt = new JTextArea(message);
		txt.setBorder(new EmptyBorder(5, 10, 5, 10));
		txt.setFont(new Font("Dialog", Font.BOLD, 12));
		txt.setEditable(false);
		// Matching the panel background makes the read-only text areas look like plain labels.
		txt.setBackground(mainPanel.getBackground());
		JPanel p = new JPanel();
		GridBag.addTo(p, txt, 0, 0, 1, 1, new Insets(0, 0, 0, 0));

		// Forecast Studio Version
		String version = rb.getString("Helpabout.value.unavailable.txt");
		// The version is used only when build information exists and it holds a non-null
		// "app_version" value; otherwise the unavailable text stays.
		if (buildinfo != null) {
			String ver = buildinfo.getApplicationDataValue("app_version");
			if (ver != null) {
				version = ver;
			}
		}
		// The localized pattern receives the chosen value as its first argument.
		String versionInfo = MessageFormat.format(rb.getString("HelpAboutView.version.fmt.txt"), version);
		JTextArea versionTxt = new JTextArea(versionInfo);
		versionTxt.setBorder(new EmptyBorder(5, 10, 5, 10));
		versionTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
		versionTxt.setEditable(false);
		versionTxt.setBackground(mainPanel.getBackground());
		GridBag.addTo(p, versionTxt, 0, 1, 1, 1, new Insets(0, 0, 0, 0));

		// Build Number
		String buildnumber = rb.getString("Helpabout.value.unavailable.txt");
		if (buildinfo != null) {
			String number = buildinfo.getBuildId();
			if (number != null) {
				buildnumber = number;
			}
		}
		String buildnumberInfo = MessageFormat.format(rb.getString("HelpAboutView.buildnumber.fmt.txt"), buildnumber);
		JTextArea buildNumberTxt = new JTextArea(buildnumberInfo);
		buildNumberTxt.setBorder(new EmptyBorder(5, 10, 5, 10));
		buildNumberTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
		buildNumberTxt.setEditable(false);
		buildNumberTxt.setBackground(mainPanel.getBackground());
		GridBag.addTo(p, buildNumberTxt, 0, 2, 1, 1, new Insets(0, 0, 0, 0));

		// Branch
		String branch = rb.getString("Helpabout.value.unavailable.txt");
		if (buildinfo != null) {
			// Unlike the version and build number, the branch value is taken directly from the
			// build information without a fallback check.
			branch = buildinfo.getBranch();
		}
		String branchInfo = MessageFormat.format(rb.getString("HelpAboutView.branch.fmt.txt"), branch);
		JTextArea branchTxt = new JTextArea(branchInfo);
		branchTxt.setBorder(new EmptyBorder(5, 10, 5, 10));
		branchTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
		branchTxt.setEditable(false);
		branchTxt.setBackground(mainPanel.getBackground());
		GridBag.addTo(p, branchTxt, 0, 3, 1, 1, new Insets(0, 0, 0, 0));

		// Build Date
		String buildDate = rb.getString("Helpabout.value.unavailable.txt");
		if (buildinfo != null) {
			// The date is formatted as four-digit year, two-digit month and day, and 24-hour time
			// with seconds, separated by slashes and colons.
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			buildDate = format.format(buildinfo.getBuildTimeStamp());
		}
		String bldDateInfo = MessageFormat.format(rb.getString("HelpAboutView.buildtime.fmt.txt"), buildDate);
		JTextArea bldDateTxt = new JTextArea(bldDateInfo);
		bldDateTxt.setBorder(new EmptyBorder(5, 10, 5, 10));
		bldDateTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
		bldDateTxt.setEditable(false);
		bldDateTxt.setBackground(mainPanel.getBackground());
		GridBag.addTo(p, bldDateTxt, 0, 4, 1, 1, new Insets(0, 0, 0, 0));

		JPanel midPanel = new JPanel();
		GridBag.addTo(midPanel, lbl, 0, 0, 1, 1, new Insets(0, 0, 0, 0));
		GridBag.addTo(midPanel, p, 1, 0, 1, 1, new Insets(0, 0, 0, 0));

		JButton btOK = new JButton(rb.getString("HelpAboutView.ok.txt"));

		ActionListener lst = new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}

		};
		btOK.addActionListener(lst);

		ActionListener legalAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String title = rb.getString("HelpAboutView.legalNotices.title.txt");
				// The view is expected to sit inside a JDialog, so the legal notices dialog is
				// owned by the About dialog and appears above it.
				JDialog ownerDialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
				UserInformationDialog dialog = new UserInformationDialog(ownerDialog, title, session, buildinfo);
				String legatNoticeTxt = rb.getString("HelpAboutView.legalNotices.txt");
				dialog.setInformation(legatNoticeTxt);
				dialog.show();
			}
		};

		JButton btLegal = new JButton();
		btLegal.addActionListener(legalAction);
		// One resource string supplies both the visible label and its mnemonic key.
		btLegal.setText(Util.getLabelWithoutMnemonic(rb.getString("HelpAboutView.legal.txt")));
		btLegal.setMnemonic(Util.getDisplayedMnemonic(rb.getString("HelpAboutView.legal.txt")));

		ActionListener configAction = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String title = rb.getString("HelpAboutView.configurationDetails.title.txt");

				JDialog ownerDialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
				UserInformationDialog dialog = new UserInformationDialog(ownerDialog, title, session, buildinfo);

				// Unlike the legal notices, whose text comes from the bundle, the configuration
				// text is built by the dialog itself from the session and build information.
				String configurationTxt = dialog.createConfigurationInfo();
				dialog.setInformation(configurationTxt);
				dialog.show();
			}
		};

		JButton btConfig = new JButton();
		btConfig.addActionListener(configAction);
		btConfig.setText(Util.getLabelWithoutMnemonic(rb.getString("HelpAboutView.config.txt")));
		btConfig.setMnemonic(Util.getDisplayedMnemonic(rb.getString("HelpAboutView.config.txt")));

		// Apply the buttons to a panel
		JPanel box = new JPanel();
		// The Legal and Configuration buttons stay at the left; the glue pushes OK to the right
		// edge, with 5-pixel struts at both ends and between the left pair.
		box.setLayout(new BoxLayout(box, BoxLayout.X_AXIS));
		box.add(Box.createHorizontalStrut(5));
		box.add(btLegal);
		box.add(Box.createHorizontalStrut(5));
		box.add(btConfig);
		box.add(Box.createHorizontalGlue());
		box.add(btOK);
		box.add(Box.createHorizontalStrut(5));

		Box vertBox = Box.createVerticalBox();
		vertBox.add(Box.createVerticalStrut(5));
		vertBox.add(new JSeparator());
		vertBox.add(Box.createVerticalStrut(5));
		vertBox.add(box);
		vertBox.add(Box.createVerticalStrut(5));

		// The top image fills NORTH, the icon and information fill CENTER, and the separator and
		// button row fill SOUTH.
		mainPanel.add(lblTop, BorderLayout.NORTH);
		mainPanel.add(midPanel, BorderLayout.CENTER);
		mainPanel.add(vertBox, BorderLayout.SOUTH);

	}

	@Override
	public Component getViewComponent() {
		// Set once by init in the constructor, so it is non-null after construction.
		return mainPanel;
	}

	/**
	 * The body is empty; the text areas are already set non-editable when they are created.
	 */
	@Override
	protected void doCustomSetEditable() {
	}

	private void doOKButtonAction(ActionEvent ae) {
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
		// The dialog is only hidden, not disposed, so it can be shown again.
		dialog.setVisible(false);
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		// The default button action behaves exactly like pressing OK.
		doOKButtonAction(ae);
	}

}
