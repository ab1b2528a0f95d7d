/*
 * Shows a project name field, the source environment name and the destination environment. The
 * destination appears either as a fixed label or as a combo box of choices, depending on the mode
 * passed to the constructor. The constructor stores the mode and project info, creates the
 * components in initializeComponent, then places them in createPanel, which subclasses override.
 * Only the destination component that matches the mode is created, so each method checks the mode
 * before touching m_destEnvName or m_destEnvCB.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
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

public class SourceDestinationPanel extends JPanel 
{
    /**
     * Mode 1 shows the first destination as a label and mode 2 offers every destination in a combo
     * box. Any other value creates neither, so the destination row shows only its caption.
     */
    public static final int SINGLE_WORKSPACE_SERVER = 1;
    public static final int MULTIPLE_WORKSPACE_SERVERS = 2;
    
    protected JTextField m_projectName;
    protected JLabel m_sourceEnvName;
    protected JLabel m_destEnvName;
    protected JComboBox m_destEnvCB;
    
    protected JLabel m_projectNameLabel;
    protected JLabel m_sourceLabel;
    protected JLabel m_destinationLabel;
    
    protected int m_mode = 0;
    protected ProjectInterface m_projectInfo = null;
    
    /** The <code> ResourceBundle</code> for this class. */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.common.resources");
    
    public SourceDestinationPanel(ProjectInterface projectInfo) throws AdminClientException
    {
        this(SINGLE_WORKSPACE_SERVER,projectInfo);        
    }
    
    /**
     * initializeComponent has to run before createPanel, because createPanel (including overrides)
     * only places components that initializeComponent has created.
     */
    public SourceDestinationPanel(int mode, ProjectInterface projectInfo) throws AdminClientException
    {
        m_mode = mode;
        m_projectInfo = projectInfo;
        initializeComponent();
        createPanel();
    }
    
    protected void createPanel()
    {
        setLayout(new BorderLayout(0, 0));        
              
        // Three rows: 0 for the project name, 1 for the source, 2 for the destination. Captions
        // sit in column 0 with no weight, and values span columns 1 and 2 and take all the
        // horizontal weight.
        GridBag.addTo(this, m_projectNameLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
        GridBag.addTo(this, m_projectName, 1, 0, 2, 1, 1.0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        
        GridBag.addTo(this, m_sourceLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
        GridBag.addTo(this, m_sourceEnvName, 1, 1, 2, 1, 1.0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        
        GridBag.addTo(this, m_destinationLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));

        if(m_mode == SINGLE_WORKSPACE_SERVER)
            GridBag.addTo(this, m_destEnvName, 1, 2, 2, 1, 1.0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        else if(m_mode == MULTIPLE_WORKSPACE_SERVERS)
            GridBag.addTo(this, m_destEnvCB, 1, 2, 2, 1, 1.0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));         
    }
    
    protected void initializeComponent() throws AdminClientException
    {
        // One resource string supplies both parts: the text with its mnemonic marker removed
        // becomes the label, and the marker becomes the displayed mnemonic.
        m_projectNameLabel = new JLabel(Util.getLabelWithoutMnemonic(Utils.getResourceString(rb,"SourceDestinationPanel.projectNameLabel.txt")));
        m_projectNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(Utils.getResourceString(rb,"SourceDestinationPanel.projectNameLabel.txt")));
        m_projectName = new JTextField();
        // Makes the label's mnemonic move focus to the project name field.
        m_projectNameLabel.setLabelFor(m_projectName);
        m_sourceLabel = new JLabel(Utils.getResourceString(rb,"SourceDestinationPanel.sourceLabel.txt")); 
        m_destinationLabel = new JLabel(Util.getLabelWithoutMnemonic(Utils.getResourceString(rb,"SourceDestinationPanel.destinationLabel.txt")));
        m_destinationLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(Utils.getResourceString(rb,"SourceDestinationPanel.destinationLabel.txt")));
        
        // Without project info the source label is blank and destServers stays null.
        String srcServerName = "";
        if(m_projectInfo!=null)
            srcServerName = m_projectInfo.getSourceEnvName();
        
        m_sourceEnvName = new JLabel(srcServerName);
        List destServers = null;
        if(m_projectInfo!=null)
            destServers = m_projectInfo.getDestinationEnvName();
        
        if(m_mode == SINGLE_WORKSPACE_SERVER)
        {
            // A null or empty list shows a blank label. When there are several entries only the
            // first is shown.
            if(destServers!=null && !destServers.isEmpty())
                m_destEnvName = new JLabel((String)destServers.get(0));
            else
                m_destEnvName = new JLabel("");
        }
        else if(m_mode == MULTIPLE_WORKSPACE_SERVERS)
        {
            // Multiple mode calls toArray on destServers without a null check, so project info
            // with a non-null destination list is required here. An empty list gives an empty
            // combo box.
            Object[] workSpaceServers =  destServers.toArray();
            m_destEnvCB = new JComboBox(workSpaceServers);
            m_destEnvCB.setEditable(false);
            // Only the combo box is linked to the destination caption's mnemonic, since in single
            // mode the value is a plain label that cannot take focus.
            m_destinationLabel.setLabelFor(m_destEnvCB);
        }        
    }
    
    public String getProjectName()
    {
        return m_projectName.getText();
    }
    
    public void setProjectName(String name)
    {
        m_projectName.setText(name);
    }
    
    /**
     * Single mode returns the label text, which is "" when no destination was known. Multiple mode
     * returns the current selection, which is null if the combo box is empty.
     */
    public String getDestinationEnvName()
    {
        if(m_mode==MULTIPLE_WORKSPACE_SERVERS)
            return (String)m_destEnvCB.getSelectedItem();
        else
            return m_destEnvName.getText();
    }
    
    public int getMode()
    {
        return m_mode;
    }
    
    /**
     * Reselects the first destination. With an empty combo box, setSelectedIndex(0) throws
     * IllegalArgumentException. Single mode has nothing to reset.
     */
    public void resetComponent()
    {
        if(m_mode==MULTIPLE_WORKSPACE_SERVERS)
            m_destEnvCB.setSelectedIndex(0);
    }
    
    /**
     * Attaches the listener only in multiple mode, since in single mode the destination is a fixed
     * label that never fires actions.
     */
    public void addDestinationActionListener(ActionListener l)
    {
        if(m_mode==MULTIPLE_WORKSPACE_SERVERS)
            m_destEnvCB.addActionListener(l);
    }
    
    public static void main(String[] args) 
    {
      
    }
}
