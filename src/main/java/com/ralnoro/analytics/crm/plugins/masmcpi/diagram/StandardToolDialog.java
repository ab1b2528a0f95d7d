/*
 * Shows a modal, resizable dialog for editing one ToolsItem's tooltip and permission, with its
 * name shown read-only. The constructor copies the tool's name, tooltip and permission into
 * fields, and initialize seeds the widgets from those copies. layoutWidgets places the widgets in
 * a grid and dereferences fields that initialize creates, so it needs initialize to have run
 * first. onOK writes the combo index and tooltip text back into the same tool object and runs
 * SaveDiagramToolCommand on it.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveDiagramToolCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.PluginUIConstants;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.StringLimitDocument;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;

/**
 * This dialog displays properties of standard tools. The user can use this to
 * change the tooltip and permissions for standard tools only.
 */
public class StandardToolDialog extends BaseDialog
{

    /** the minimum width for the dialog's preferred size */
    private static final int PREFERRED_MIN_WIDTH = 520;
    /** the minimum height for the dialog's preferred size */
    private static final int PREFERRED_MIN_HEIGHT = 220;
    /** the minimum width for the frame on resize */
    private static final int MIN_RESIZE_WIDTH = 468;
    /** the minimum height for the frame on resize */
    private static final int MIN_RESIZE_HEIGHT = 198;

    /* name of the diagram item */
    private JTextField _nameText;

    /**
     * These are snapshots taken in the constructor and used only to seed the widgets; edits made
     * in the dialog are read from the widgets, not from these fields.
     */
    private String _name;
    private String _toolTip;
    /**
     * This value is used directly as a combo index, so it must lie in 0..2 to match the three
     * entries from createPermissionsModel.
     */
    private int _permissions;

    private ToolsItem _tool;

    private JTextArea _tooltipTextArea;

    private JPanel _contentPanel;

    private JComboBox _permissionsCombo;
    
    /**
     * Constructor
     * 
     * @param parent the parent workspace.
     * @param tool the tool to create the dialog for.
     */
    public StandardToolDialog(Workspace parent, ToolsItem tool) 
    {
        super( parent, true );
        
        // The tool must be non-null because it is dereferenced here. A null or empty name keeps
        // the default title and only logs a debug line.
        if ((tool.getName() != null) && (!"".equals(tool.getName())))
        {
            setTitle(SMCResources.getMessageString("StandardTool.windowTitle.fmt", tool.getName()));

        }
        else
        {
            ConsoleLog.logDebug("Standard tool name is blank");
        }
        
        setResizable(true);
        setHelpProduct("masmcpi");
        setHelpTopic("smc_standard_tool");

        _tool = tool;
        _name = _tool.getName();
        _toolTip = _tool.getTooltip();
        _permissions = _tool.getPermission();
        
        ConsoleLog.logDebug(getClass().getName());
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Returns a fixed 520x220 regardless of content. The smaller resize floor of 468x198 is
        // applied separately in initialize.
        return new Dimension(PREFERRED_MIN_WIDTH, PREFERRED_MIN_HEIGHT);
    }

    @Override
    protected void initialize()
    {
        super.initialize();

        _contentPanel = new JPanel();

        _nameText = new JTextField();
        // The length-limited document is installed before setText so the limit also governs the
        // initial name.
        _nameText.setDocument(new StringLimitDocument(PluginUIConstants.NAME_MAX_CHARS));
        _nameText.setText(_name);
        
        // Three rows with zero columns lets the grid layout decide the width.
        _tooltipTextArea = new JTextArea(3, 0);
        _tooltipTextArea.setText(_toolTip);
        
        _permissionsCombo = new JComboBox(createPermissionsModel());
        // JComboBox throws IllegalArgumentException for an index outside -1..2. For example, a
        // stored permission of 3 would fail here.
        _permissionsCombo.setSelectedIndex(_permissions);

        // add minimum size to frame
        addComponentListener(new MinimumFrameSize(MIN_RESIZE_WIDTH, MIN_RESIZE_HEIGHT));

    }

    @Override
    protected void layoutWidgets()
    {
        super.layoutWidgets();

        _contentPanel.setBorder(PluginUIConstants.STANDARD_DIALOG_BORDER);
        _contentPanel.setLayout(new BorderLayout());

        // setup panel
        JPanel north = new JPanel();
        north.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Every row gets weighty 1.0, so extra vertical space is shared among the three rows.
        c.weighty = 1.0;

        c.gridy = 0;
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 2, 2, 2);
        north.add(new JLabel(SMCResources.getString("StandardTool.nameLabel.txt")), c);

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.gridx = 1;
        north.add(_nameText, c);
        
        // The name field should be read only
        _nameText.setEditable( false );
        // The field is disabled as well as non-editable, so the name cannot be focused or changed.
        _nameText.setEnabled( false );
        
        c.gridy = 1;
        c.gridx = 0;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        // These insets are never reset, so the permissions label and combo in row 2 also get the
        // 15-pixel bottom inset.
        c.insets = new Insets(2, 2, 15, 2);
        north.add(new JLabel(SMCResources.getString("StandardTool.tooltipLabel.txt")), c);

        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;

        // The text area takes a text field's colours and font so it matches the name field.
        LookAndFeel.installColorsAndFont(_tooltipTextArea,
                "TextField.background", "TextField.foreground", "TextField.font");
        _tooltipTextArea.setLineWrap(true);

        JScrollPane ps = new JScrollPane(_tooltipTextArea);

        north.add(ps, c);

        c.weightx = 0.0;
        c.gridy = 2;
        c.gridx = 0;
        north.add(new JLabel(SMCResources.getString("StandardTool.permissionsLabel.txt")), c);
        
        c.gridx = 1;
        c.weightx = 1.0;
        // Fill NONE keeps the combo at its preferred width even though weightx is 1.0.
        c.fill = GridBagConstraints.NONE;
        north.add(_permissionsCombo, c);
                
        // Placing the grid at NORTH leaves any extra height below it instead of stretching the
        // rows.
        _contentPanel.add(north, BorderLayout.NORTH);
        
        // add content panel
        getContentPane().add(_contentPanel);
    }

    @Override
    protected boolean onOK()
    {        
        SaveDiagramToolCommand cmd = new SaveDiagramToolCommand();
        // The selected index becomes the stored permission, so the order in createPermissionsModel
        // defines the saved values. The name is never written back.
        _tool.setPermission(_permissionsCombo.getSelectedIndex());
        _tool.setTooltip(_tooltipTextArea.getText());
        cmd.execute( _tool );
        
        return true;
    }

    /**
     * Performs no checks and accepts every input.
     */
    protected boolean validateData()
    {
       
        // ok to proceed
        return true;
    }

    @Override
    protected void onShow()
    {
        super.onShow();
    }
    
    private ComboBoxModel createPermissionsModel()
    {
        // The array order maps index 0 to no users, 1 to advanced users and 2 to all users,
        // matching how permissions are read and saved.
        String[] perm = {
                SMCResources.getString("Common.permissions.noUsers.txt"), 
                SMCResources.getString("Common.permissions.advancedUsers.txt"), 
                SMCResources.getString("Common.permissions.allUsers.txt")
                };
        
        return new DefaultComboBoxModel(perm);
    }
}
