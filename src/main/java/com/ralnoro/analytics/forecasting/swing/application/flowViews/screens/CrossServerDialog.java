/*
 * Shows a dialog for picking a source folder and a destination folder, each on its own workspace
 * server, and reports the choices plus the source environment and project names. The constructor
 * stores its arguments and builds the whole panel at once. Each Browse button opens a remote
 * folder selector on the host of its side and copies the first chosen path into that side's text
 * field. OK and Cancel first notify the one registered external listener and then close the
 * enclosing window; OK also runs doAction on the way, which does nothing here. Callers read the
 * chosen paths with getSourcePath and getDestPath.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelector;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelectorFactory;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.JMultilineLabel;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CrossServerDialog extends AbstractPluginScreen implements
		ProjectInterface {

	private static Logger logger = Logger.getLogger(CrossServerDialog.class);
	private JPanel mainPanel;
	private ButtonPanel m_buttonPanel;

	private ScreenProperties screenProperties = null;

	private JTextField m_srcPathTextField = null;
	private JTextField m_destPathTextField = null;
	private JLabel srcWorkSpaceServerText = null;
	private JLabel destWorkSpaceServerText = null;
	/**
	 * Holds a single external listener that OK and Cancel notify before their own handling; it
	 * stays null until addActionListener is called.
	 */
	private ActionListener m_listener = null;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
	private String sourceEnvName;
	private String projName;

	/**
	 * The arguments must be stored before createUI runs, because createUI reads the host names
	 * from uiProp to drive both browse dialogs and the host labels.
	 */
	public CrossServerDialog(PluginAdapter adapter, ScreenProperties uiProp,
			String sourceEnvName, String projName) {
		super(adapter);
		this.screenProperties = uiProp;
		this.sourceEnvName = sourceEnvName;
		this.projName = projName;
		createUI();
	}

	@Override
	public java.awt.Component getViewComponent() {
		return mainPanel;
	}

	private void createUI() {

		mainPanel = new JPanel(new BorderLayout(0, 0));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

		JMultilineLabel lbl = new JMultilineLabel();
		lbl.setMaxWidth(337);
		lbl.setText(rb.getString("CrossServerDialog.label.txt"));

		JLabel icon = new JLabel(
				new ImageIcon(CrossServerDialog.class.getClassLoader()
						.getResource("pluginImages/MessageInform_32.gif")));

		JPanel iconPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT, 3, 0));
		iconPanel.add(icon);
		iconPanel.add(lbl);

		// Both path fields are 25 columns wide and stay editable, so a path can be typed by hand
		// as well as chosen with Browse.
		m_srcPathTextField = new JTextField(25);
		m_destPathTextField = new JTextField(25);

		JLabel srcPathLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("CrossServerDialog.srcPath.label.txt")));
		srcPathLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("CrossServerDialog.srcPath.label.txt")));
		srcPathLabel.setLabelFor(m_srcPathTextField);
		final JButton srcBrosweButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("CrossServerDialog.browse.button.txt")));
		srcBrosweButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("CrossServerDialog.browse.button.txt")));
		srcBrosweButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent event) {
				// Assumes the panel sits inside a JDialog, which becomes the parent of the
				// selector; the cast fails if the window ancestor is some other window type.
				JDialog parent = (JDialog) SwingUtilities
						.getWindowAncestor(getViewComponent());

				FileSelector fs = FileSelectorFactory
						.getFileSelector(adapter);
				List<String> result = fs.browseWorkspaceFileSystem(	screenProperties.getSrcEnvironmentHostName(), parent,
						rb.getString("Environment.RFS.title.txt"), true,	2, RemoteFileSelectorHelper.SelectorMode.FOLDERS, true,
						false, null, null, "");
				// Only the first returned entry is used, and a null or empty result (for example a
				// cancelled selector) leaves the current text unchanged.
				if (null != result && result.size() > 0) {
					m_srcPathTextField.setText(result.get(0));
				}

			}
		});
		final JLabel destPathLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("CrossServerDialog.destPath.label.txt")));
		destPathLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
				.getString("CrossServerDialog.destPath.label.txt")));
		destPathLabel.setLabelFor(m_destPathTextField);
		final JButton destBrosweButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("CrossServerDialog.browse.button.txt")));
		destBrosweButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("CrossServerDialog.browse.button.txt")));
		destBrosweButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent event) {
				// Mirrors the source handler, but browses the destination host and fills the
				// destination field.
				JDialog parent = (JDialog) SwingUtilities
						.getWindowAncestor(getViewComponent());
				FileSelector fs = FileSelectorFactory
						.getFileSelector(adapter);
				List<String> result = fs.browseWorkspaceFileSystem(	screenProperties.getDestEnvironmentHostName(), parent,
						rb.getString("Environment.RFS.title.txt"), true, 2,
						RemoteFileSelectorHelper.SelectorMode.FOLDERS, true,
						false, null, null, "");
				if (null != result && result.size() > 0) {
					m_destPathTextField.setText(result.get(0));
				}
			}
		});

		// Disabled labels show each side's host name greyed out under its path field, for display
		// only.
		srcWorkSpaceServerText = new JLabel(screenProperties.getSrcEnvironmentHostName());
		srcWorkSpaceServerText.setEnabled(false);
		destWorkSpaceServerText = new JLabel(screenProperties.getDestEnvironmentHostName());
		destWorkSpaceServerText.setEnabled(false);

		m_buttonPanel = new ButtonPanel(1);

		// Grid rows: the icon and message take rows 0 to 2 across all three columns, the source
		// label, field and button take row 3 with the source host under the field in row 4, the
		// destination takes rows 5 and 6, the separator takes row 7 and the buttons take row 8.
		GridBag.addTo(mainPanel, iconPanel, 0, 0, 3, 3, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 6, 0));

		GridBag.addTo(mainPanel, srcPathLabel, 0, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, m_srcPathTextField, 1, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, srcBrosweButton, 2, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 0));

		GridBag.addTo(mainPanel, srcWorkSpaceServerText, 1, 4, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 6, 0));

		GridBag.addTo(mainPanel, destPathLabel, 0, 5, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, m_destPathTextField, 1, 5, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, destBrosweButton, 2, 5, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 0));

		GridBag.addTo(mainPanel, destWorkSpaceServerText, 1, 6, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 6, 0));

		// The separator is the only component given nonzero weights (1.0, 1.0).
		GridBag.addTo(mainPanel, new JSeparator(), 0, 7, 3, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 6, 0));
		GridBag.addTo(mainPanel, m_buttonPanel, 0, 8, 3, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);

		// Must run after m_buttonPanel is created, since it attaches listeners to that panel's
		// buttons.
		registerBtns();

	}

	/**
	 * Setup listeners for the panel's OK, Cancel and Help buttons.
	 */
	private void registerBtns() {
		// Buttons are matched by their text against the ButtonPanel constants, ignoring case; a
		// button whose text matches none of them gets no listener.
		List buttonList = m_buttonPanel.getButtons();

		for (int i = 0; i < buttonList.size(); i++) {
			final JButton b = (JButton) buttonList.get(i);

			if (b.getText().equalsIgnoreCase(ButtonPanel.OK)) {
				b.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// The external listener runs before the default action, so it can still
						// read the path fields before the window is disposed.
						if (m_listener != null)
							m_listener.actionPerformed(e);

						doDefaultButtonAction(e, true);
					}
				});
			}

			if (b.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
				b.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						if (m_listener != null)
							m_listener.actionPerformed(e);

						// Cancel only closes the window and skips doAction.
						SwingUtil.getWindowAncestor(getViewComponent()).dispose();

					}
				});
			}

			if (b.getText().equalsIgnoreCase(ButtonPanel.HELP)) {
				b.addActionListener(new ActionListener() {
					// Help has a listener that does nothing, so pressing it has no effect.
					public void actionPerformed(java.awt.event.ActionEvent e) {
					}
				});
			}
		}

	}

	/**
	 * Returns the field text as it stands, which can be empty or hand-typed if Browse was never
	 * used.
	 */
	public String getSourcePath() {
		return m_srcPathTextField.getText();
	}

	public String getDestPath() {
		return m_destPathTextField.getText();
	}

	@Override
	public List<String> getDestinationEnvName() throws AdminClientException {
		// Builds the list of names from every environment the adapter reports, in the adapter's
		// order.
		final EnvironmentDescription[] environmentDescriptions = adapter.getEnvironmentDescriptions();
		List<String> environmentDescriptionList = new ArrayList<String>();
		if (environmentDescriptions != null) {
			for (EnvironmentDescription ed : environmentDescriptions) {
				environmentDescriptionList.add(ed.getName());
			}
		} else {
			// A null array yields a list holding one empty string rather than an empty list.
			environmentDescriptionList.add("");
		}

		return environmentDescriptionList;
	}

	@Override
	public String getSourceEnvName() {
		return this.sourceEnvName;
	}

	@Override
	public String getProjectName() {
		return projName;
	}

	/**
	 * Empty, so OK currently just notifies the listener and closes.
	 */
	@Override
	protected void doAction() {
	}

	protected void init() {
	}

	/**
	 * Replaces any earlier listener instead of adding to it; passing null turns notification off.
	 */
	public void addActionListener(ActionListener listener) {
		this.m_listener = listener;

	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae, boolean closeFrame) {
		// The event is stored before doAction runs so that doAction can read it.
		super.event =  ae;
		doAction();
		// With closeFrame false the window stays open after doAction.
		if (closeFrame) {
			SwingUtil.getWindowAncestor(getViewComponent()).dispose();
		}
	}

	@Override
	protected void doCustomSetEditable() {
	}

}
