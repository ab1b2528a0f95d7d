/*
 * Builds a form showing a project name field plus source and destination environments taken from a
 * ProjectInterface. The constructor stores the mode and project info, then initializeComponent
 * creates the components and createPanel adds them with grid-bag constraints. The getters, setters
 * and resetComponent work on those same component fields afterwards. The mode chosen at
 * construction decides whether the destination is a label or a combo box, and the later methods
 * branch on it the same way.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form showing the project name, the source environment and the destination environment. Mode 1
 * shows the destination as a fixed label, mode 2 as a combo box of servers.
 */
public class SourceDestinationPanel extends JPanel {	
    public static final int SINGLE_WORKSPACE_SERVER = 1;
    public static final int MULTIPLE_WORKSPACE_SERVERS = 2;
	
	protected JTextField m_projectName;
	protected JLabel m_sourceEnvName;
	protected JLabel m_destEnvName;
	protected JComboBox m_destEnvCB;	
	protected JLabel m_projectNameLabel;
	protected JLabel m_sourceLabel;
	protected JLabel m_destinationLabel;
	
	/**
	 * Overwritten by the constructor. Any value other than the two constants makes
	 * initializeComponent create, and createPanel add, no destination component.
	 */
	protected int m_mode = 0;	
	protected ProjectInterface m_projectInfo = null;
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.PropertyBundle");

	public static void main(String[] args){
		
	}
	
	/**
	 * Defaults to the fixed-label destination.
	 */
	public SourceDestinationPanel(ProjectInterface projectInfo) {
		this(SINGLE_WORKSPACE_SERVER, projectInfo);		
	}
	
	public SourceDestinationPanel(int mode, ProjectInterface projectInfo){
		super();	
		m_mode = mode;
		m_projectInfo = projectInfo; 
		// Both steps are overridable and run inside the constructor. An override of createPanel
		// may rely only on fields set by initializeComponent.
		initializeComponent();
		createPanel();
	}
	
	protected void createPanel() {		
		setLayout(new BorderLayout(0,0));            
		
		// Labels go in column 0 with zero weight and right inset 3. Values start in column 1, span
		// two columns and take weight 1.0, so they absorb extra width. Rows 0, 1 and 2 hold
		// project, source and destination.
		GridBag.addTo(this, m_projectNameLabel, 0, 0, 1,  1, 0.0, 0.0, 	
				       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
		GridBag.addTo(this, m_projectName, 1, 0, 2, 1, 1.0, 1.0, 				       
                	   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));		
		
		GridBag.addTo(this, m_sourceLabel,	0, 1, 1,  1, 0.0, 0.0, 
					   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));	
		GridBag.addTo(this, m_sourceEnvName, 1, 1, 2, 1, 1.0, 1.0, 			   
                	   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));		
		
		GridBag.addTo(this, m_destinationLabel,	0, 2, 1,  1, 0.0, 0.0, 
					   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
		if(m_mode == SINGLE_WORKSPACE_SERVER)
		{
			GridBag.addTo(this, m_destEnvName, 1, 2, 2, 1, 1.0, 1.0, 			   
	                	   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		}	
		else if(m_mode == MULTIPLE_WORKSPACE_SERVERS)
		{
			GridBag.addTo(this, m_destEnvCB,	1, 2, 2, 1, 1.0, 1.0, 			   
				   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		}
	}		
	
	/**
	 * For the project and destination labels, the label text and the displayed mnemonic both come
	 * from the same resource string through the Util helpers. The source label uses its string as
	 * is, gets no mnemonic and is linked to no component.
	 */
	protected void initializeComponent() {
		// Project name
		m_projectNameLabel = new JLabel(Util.getLabelWithoutMnemonic(
				Utils.getResourceString(rb,	"SourceDestinationPanel.projectNameLabel.txt")));
		m_projectNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(
				Utils.getResourceString(rb,	"SourceDestinationPanel.projectNameLabel.txt")));
		m_projectName = new JTextField();
		m_projectNameLabel.setLabelFor(m_projectName);
		
		// Source/destination
		m_sourceLabel = new JLabel(Utils.getResourceString(rb,
				"SourceDestinationPanel.sourceLabel.txt"));
		m_destinationLabel = new JLabel(Util.getLabelWithoutMnemonic(
				Utils.getResourceString(rb,	"SourceDestinationPanel.destinationLabel.txt")));
		m_destinationLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(
				Utils.getResourceString(rb,	"SourceDestinationPanel.destinationLabel.txt")));		
		
		// Without project info the source label is empty and destServers stays null.
		String srcServerName = "";
		if(m_projectInfo != null)
			srcServerName = m_projectInfo.getSourceEnvName();
		m_sourceEnvName = new JLabel(srcServerName);
		List destServers = null;
		if(m_projectInfo != null)		
			destServers = m_projectInfo.getDestinationEnvName();
		if(m_mode == SINGLE_WORKSPACE_SERVER)
		{
			if(destServers != null && !destServers.isEmpty())
			{
				// Single mode shows only the first destination, or an empty label when the list is
				// empty.
				m_destEnvName = new JLabel((String)destServers.get(0));				
			}
			else
			{
				m_destEnvName = new JLabel("");
			}
		}
		else if(m_mode == MULTIPLE_WORKSPACE_SERVERS)
		{
			// Mode 2 needs project info whose destination list is not null, because toArray is
			// called without a check. A non-empty array makes the combo box start with its first
			// server selected.
			Object[] workSpaceServers = destServers.toArray();
			m_destEnvCB = new JComboBox(workSpaceServers);	
			m_destEnvCB.setEditable(false);
			
			// Only mode 2 links the destination label to a component, so only there does its
			// mnemonic move focus.
			m_destinationLabel.setLabelFor(m_destEnvCB);
		}
		
	}

	public String getProjectName()
	{
		return m_projectName.getText();
	}	
	
	public void setProjectName(String name){
		m_projectName.setText(name);
	}
	
	public String getDestinationEnvName()
	{
		if(m_mode == MULTIPLE_WORKSPACE_SERVERS)
		{
			// The selection is cast to String, so the destination list must hold strings. An empty
			// list gives null.
			return (String)m_destEnvCB.getSelectedItem();
		}
		else
		{
			// In mode 1 this is the first destination captured at construction, or the empty
			// string.
			return m_destEnvName.getText();
		}
	}
	
	public int getMode()
	{
		return m_mode;
	}

	/**
	 * Selects the first server again; in mode 2 the server list must not be empty.
	 */
	public void resetComponent()
	{
		if(m_mode == MULTIPLE_WORKSPACE_SERVERS)
		{
			m_destEnvCB.setSelectedIndex(0);
		}
	}
	
	/**
	 * Listeners are only attached in mode 2; in mode 1 there is no combo box, so the call has no
	 * effect.
	 */
	public void addDestinationActionListener(ActionListener l)
	{
		if(m_mode == MULTIPLE_WORKSPACE_SERVERS)
		{
			m_destEnvCB.addActionListener(l);
		}
	}	
}
