/*
 * Builds a panel for choosing a source folder and a destination folder, each on its own server,
 * and reports OK or Cancel to one registered listener. Each Browse button opens the session's
 * remote file selector on the host name taken from the screen properties and copies the first
 * chosen folder into its text field. OK first notifies the listener and then runs the screen's
 * default button handling. Cancel notifies the listener and then disposes the window. Callers read
 * the chosen paths and the environment and project names through getters that read the text fields
 * and the same screen properties.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.JMultilineLabel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.Utils;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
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

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CrossServerDialog extends AbstractPluginScreen implements ProjectInterface {

	private static Logger logger = Logger.getLogger(CrossServerDialog.class);

	private JPanel					mainPanel;
	private ButtonPanel				m_buttonPanel;
	/**
	 * Supplies both browse host names and the values of getDestinationEnvName, getSourceEnvName
	 * and getProjectName. It is null when the one-argument constructor is used; only the host
	 * labels in createUI check for that, and the other uses dereference it directly.
	 */
	ScreenProperties				screenProperties = null;
	JTextField						m_srcPathTextField = null;
	JTextField						m_destPathTextField = null;
	JLabel							srcWorkSpaceServerText = null;
	JLabel							destWorkSpaceServerText = null;
	/**
	 * Holds one external listener, which each addActionListener call replaces; it hears OK and
	 * Cancel clicks before the dialog's own handling.
	 */
	ActionListener					m_listener = null;

	private static ResourceBundle 	rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

	/**
	 * Delegates with no screen properties. The host name labels built by createUI are then left
	 * blank.
	 */
	public CrossServerDialog(PluginAdapter _adapter) {
		this(_adapter, null);
	}

	/**
	 * Props are stored before createUI because the host labels read them. Help is hooked up after
	 * createUI because it needs m_buttonPanel and mainPanel to exist, and only when
	 * ForecastSMCHelp returns a broker.
	 */
	public CrossServerDialog(PluginAdapter _adapter,ScreenProperties props) {
		super(_adapter);
		this.screenProperties = props;
		createUI();
		setResizeable(false);
		setTitle(Utils.getResourceString(rb, "CrossServerDialog.title.txt"));
		
		HelpBroker hb = ForecastSMCHelp.getHelpBroker();
		if(hb != null){
		   hb.enableHelpOnButton(m_buttonPanel.getButton(ButtonPanel.HELP), "crossservdlg", null);	  	      
		   hb.enableHelpKey(mainPanel,"crossservdlg", null);
	      }		
	}

	public Component getViewComponent() {
		return mainPanel;
	}

	private void createUI() {
		mainPanel = new JPanel(new BorderLayout(0,0));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9,9,9,9));
		JMultilineLabel  label = new JMultilineLabel();
		label.setMaxWidth(337);
		label.setText(rb.getString("CrossServerDialog.label.txt"));
		JLabel textAreaLabel = new JLabel(new ImageIcon(CrossServerDialog.class.getClassLoader().getResource("com/ralnoro/analytics/forecasting/plugins/viewer/images/MessageInform_24.gif")));
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,0));
		labelPanel.add(textAreaLabel);
		labelPanel.add(label);

		m_srcPathTextField = new JTextField(25);
		m_destPathTextField = new JTextField(25);

		JLabel srcLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("CrossServerDialog.srcPath.label.txt")));
		srcLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("CrossServerDialog.srcPath.label.txt")));
		srcLabel.setLabelFor(m_srcPathTextField);
		JButton btnBrowse1 = new JButton(Util.getLabelWithoutMnemonic(rb.getString("CrossServerDialog.browse.button.txt")));
		btnBrowse1.setMnemonic(Util.getDisplayedMnemonic(rb.getString("CrossServerDialog.browse.button.txt")));
		btnBrowse1.addActionListener(new ActionListener()
		{
			/**
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent ae)
			{
				// The cast expects the view to be hosted in a JDialog; any other window ancestor
				// throws ClassCastException.
				JDialog appWindow = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());

				RemoteFileSelectorHelper fileSelectorHelper = adapter.getSession().getRemoteFileSelectorHelper();

				// Opens the selector in folder mode against the source host, with the window found
				// above as its parent.
				List<String> filePaths = fileSelectorHelper.browseWorkspaceFileSystem(
						screenProperties.getSrcEnvironmentHostName(),
						appWindow, 
						rb.getString("Environment.RFS.title.txt"), 
						true, 
						SwingConstants.LEFT, 
						RemoteFileSelectorHelper.SelectorMode.FOLDERS, 
						true, 
						false, 
						null, 
						null, 
						"");
				// A null or empty result leaves the field as it was; if several paths come back,
				// only the first is used.
				if((filePaths != null) && (filePaths.size()>0))
				{
					m_srcPathTextField.setText(filePaths.get(0));
				}
			}
		});

		JLabel destLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("CrossServerDialog.destPath.label.txt")));
		destLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("CrossServerDialog.destPath.label.txt")));
		destLabel.setLabelFor(m_destPathTextField);
		JButton btnBrowse = new JButton(Util.getLabelWithoutMnemonic(rb.getString("CrossServerDialog.browse.button.txt")));
		btnBrowse.setMnemonic(Util.getDisplayedMnemonic(rb.getString("CrossServerDialog.browse.button.txt")));

		btnBrowse.addActionListener(new ActionListener()
		{
			/**
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent ae)
			{
				JDialog appWindow = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());

				RemoteFileSelectorHelper fileSelectorHelper = adapter.getSession().getRemoteFileSelectorHelper();

				// Works the same way as the source browse, but against the destination host and
				// filling the destination field.
				List<String> filePaths = fileSelectorHelper.browseWorkspaceFileSystem(
						screenProperties.getDestEnvironmentHostName(),
						appWindow, 
						rb.getString("Environment.RFS.title.txt"), 
						true, 
						SwingConstants.LEFT, 
						RemoteFileSelectorHelper.SelectorMode.FOLDERS, 
						true, 
						false, 
						null, 
						null, 
						"");
				if((filePaths != null) && (filePaths.size()>0))
				{
					m_destPathTextField.setText(filePaths.get(0));
				}
			}
		});

		
		// These disabled labels show each host name greyed out under its path field; with no
		// properties the text is null and the label stays blank.
		JLabel srcWorkSpaceServerText = new JLabel(this.screenProperties != null ? this.screenProperties.getSrcEnvironmentHostName() : null);
		srcWorkSpaceServerText.setEnabled(false);
		JLabel destWorkSpaceServerText = new JLabel(this.screenProperties != null ? this.screenProperties.getDestEnvironmentHostName() : null);
		destWorkSpaceServerText.setEnabled(false);

		m_buttonPanel = new ButtonPanel(1);

		// Rows 0 to 2 hold the message, rows 3 and 4 the source path and host, rows 5 and 6 the
		// destination path and host, row 7 the separator and row 8 the buttons. Only the separator
		// has nonzero weights, so it takes up any extra space.
		GridBag.addTo(mainPanel,labelPanel,0,0,3,3,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,6,0));
		GridBag.addTo(mainPanel,srcLabel,0,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,6,3));
		GridBag.addTo(mainPanel,m_srcPathTextField,1,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,6,3));
		GridBag.addTo(mainPanel,btnBrowse1,2,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,6,0));
		
		GridBag.addTo(mainPanel,srcWorkSpaceServerText,1,4,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,6,0));
		
		GridBag.addTo(mainPanel,destLabel,0,5,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,6,3));
		GridBag.addTo(mainPanel,m_destPathTextField,1,5,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,6,3));
		GridBag.addTo(mainPanel,btnBrowse,2,5,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,6,0));
		
		GridBag.addTo(mainPanel,destWorkSpaceServerText,1,6,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,6,0));
		
		GridBag.addTo(mainPanel,new JSeparator(),0,7,3,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,6,0));
		GridBag.addTo(mainPanel,m_buttonPanel,0,8,3,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL);

		// Must run after m_buttonPanel is created, because it attaches handlers to that panel's
		// buttons.
		registerBtns();
	}

	/**
	 * Finds each button by comparing its text, ignoring case, with the ButtonPanel constants; a
	 * button whose text matches none of them gets no handler.
	 */
	private void registerBtns()
	{
		List   buttons = m_buttonPanel.getButtons();

		for(int i=0;i<buttons.size();i++)
		{
			JButton button = (JButton)buttons.get(i);

			if(button.getText().equalsIgnoreCase(ButtonPanel.OK))
			{
				button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The external listener runs first, so it can read getSourcePath and
						// getDestPath before the default OK handling runs.
						if(m_listener != null)
							m_listener.actionPerformed(e);
						doDefaultButtonAction(e);
					}
				});
			}
			
			if(button.getText().equalsIgnoreCase(ButtonPanel.CANCEL))
				button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if(m_listener != null)
							m_listener.actionPerformed(e);
						// The listener gets the same kind of call for OK and Cancel, so it must
						// tell them apart from the event itself.
						getApplicationWindow().dispose();
					}
				});
				
			if(button.getText().equalsIgnoreCase(ButtonPanel.HELP))
				button.addActionListener(new ActionListener()
				{
					// Help display does not depend on this handler; it is bound through the
					// HelpBroker in the constructor when a broker exists.
					public void actionPerformed(ActionEvent e)
					{
					}
				});
		}
	}

	/**
	 * Returns the field text as typed or browsed; it may be empty and is not trimmed or checked.
	 */
	public String getSourcePath() {
		return m_srcPathTextField.getText();
	}

	public String getDestPath() {
		return m_destPathTextField.getText();
	}

	/**
	 * Copies each entry of the environment list, casting it to String, so a non-String entry
	 * throws ClassCastException. A null list gives a one-element list holding a single space,
	 * while an empty list gives an empty result.
	 */
	public List getDestinationEnvName()
	{
		ArrayList  servers = new ArrayList();

		if(screenProperties.getEnvironmentList() != null)
		{
			for(int i=0;i<screenProperties.getEnvironmentList().size();i++)
			{
				servers.add((String)screenProperties.getEnvironmentList().get(i));
			}
		}
		else
		{
			servers.add(new String(" "));
		}
		
		return servers;
	}

	/**
	 * Never returns null; a missing environment name becomes the empty string.
	 */
	public String getSourceEnvName()
	{
		if(screenProperties.getEnvironmentName() != null)
			return screenProperties.getEnvironmentName();
		else
			return "";
	}
	
	public String getProjectName()
	{
		return screenProperties.getCurrentProjectName();
	}
	
	
	@Override
	protected void doAction() {
	}

	@Override
	protected void init() {
	}
	
	/**
	 * A second call drops the first listener, and passing null stops the notifications.
	 */
	public void addActionListener(ActionListener listener)
	{
		this.m_listener = listener;
	}
}
