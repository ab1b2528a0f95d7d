package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.table.IconCellRenderer;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.graphics.components.pfd.PFDStatusUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The NodeGroupDialog enables editing of a Node Group.
 * A Node Group is a group of Nodes with an iconified representation on the diagram.
 * By exposing a NodeGroup to the user for editing, the application 
 * in effect "opens up" the NodeGroup object.
 */
public class NodeGroupDialog extends BaseDialog {

    /*-------------+
    | Fields       |
    +-------------*/
	/** The node group being edited in the dialog. */
    private NodeGroupDO _nodeGroup;
    private FlowInterface _flow;
    private List _nodesInGroup;    
    
    /** A text field for the name of the node group. */
    private JTextField      _nameField;

    /** A text panel for the description of the node group. */
    private TextAreaPanel   _descField;

    private MATable _table;

    /** Names for the table columns. */
    private static final String[] COL_NAMES = {"NodeGroupDialog.nameCol.txt", 
                                               "NodeGroupDialog.typeCol.txt",
                                               "NodeGroupDialog.statusCol.txt"};

    /** Width in pixels for each of the table columns.*/
    private static final int[] COL_WIDTHS = {150, 100, 50};

    /** Column indexes. */
    private static final int NAME_COL   = 0;
    private static final int TYPE_COL   = 1;
    private static final int STATUS_COL = 2;

    /**
     * The only constructor. 
     */
    public NodeGroupDialog(Frame owner, NodeGroupDO nodeGroup, FlowInterface flow, List nodesInGroup) {
        super(owner);
        
        // Copy the node data object so we're not making changes directly
        _nodeGroup = (NodeGroupDO)DataObjectUtil.copyDataObject(nodeGroup);
        _flow = flow;
        _nodesInGroup = nodesInGroup;

        // The title is taken from the copy, so it shows the group name as it was when the dialog
        // opened.
        setTitle(AppResources.getResource("NodeDialog.title.fmt", new Object[] { _nodeGroup.getGroupName() }));

        initDialog("maug_group_prop");
    }

    /**
     * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#setWaitingState
     */
    public void setWaitingState(boolean waiting) {
        // This relies on the fields built in createContentPanel, so it must not run before the
        // content panel exists. Only the name and description fields are switched; the table is
        // left as it is.
        _nameField.setEnabled(!waiting);
        _descField.setEnabled(!waiting);
        super.setWaitingState(waiting);
    }

    /**
     * Gets the node group data, updated with any user changes made in the dialog.
     * @return The updated node group data.
     */
    public NodeGroupDO getUpdatedNodeGroup() {
        // The name is trimmed here just as in validateData, so the stored name is the same value
        // that was checked. The description is stored untrimmed.
        _nodeGroup.setGroupName(_nameField.getText().trim());
        _nodeGroup.setDescription(_descField.getText());        
        return _nodeGroup;
    }
    
    /**
     * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#validateData
     */
    protected boolean validateData() {
        boolean valid = true;

        // Validate name of node
        String nodeName = _nameField.getText().trim();
        // A name made only of spaces trims to empty and is rejected here.
        if (nodeName.equals("")) {
            Message.showMessage(this, "Validation.emptyNodeName.txt");
            valid = false;
        }

        // Does someone else have that name?
        if (valid) {
            // The uniqueness check is given this group's id together with the proposed name.
            String nodeId = _nodeGroup.getId();
            try
            {
                // If this call throws, the error is reported and valid keeps its earlier value of
                // true. In that case no duplicate message is shown and the name is accepted.
                valid = _flow.isNodeNameUnique(nodeName, nodeId);
            } catch (Exception e) {
                ErrorHandlerFactory.getInstance().handleException(e);
            }
            
            if (!valid) {
                Message.showMessage(this, "Validation.duplicateNodeName.txt");
            }
        }

        return valid;
    }
    
    /**
     * Constructs the main content panel of the dialog.
     * @return The main panel.
     */
    protected JPanel createContentPanel() {

        // Create a main panel with a grid bag layout. 
        JPanel panel = new JPanel(new GridBagLayout());
        // A single constraints object is reused for every component. Each setting carries over to
        // later components until it is changed again.
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        
        // Create and add the name label. Use the anchor setting to align at the left.
        JLabel nameLabel = new JLabel(AppResources.getResource("NodeGroupDialog.nameLabel.txt"));
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(nameLabel, gc);

        // Create and add the name text field. Fill horizontally.
        _nameField = new JTextField(_nodeGroup.getGroupName());
        gc.gridx = 1;
        gc.weightx = 1d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_nameField, gc);

        // Create and add the description label. Use the anchor setting to align at top left.
        JLabel descLabel = new JLabel(AppResources.getResource("NodeGroupDialog.descLabel.txt"));
        // The weightx, fill and anchor values left over from the name field are reset here for the
        // label.
        gc.gridy = 1;
        gc.gridx = 0;
        gc.weightx = 0d;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 12, 5);
        panel.add(descLabel, gc);

        // Create and add the description text area.  Fill horizontally and vertically.
        _descField = new TextAreaPanel(_nodeGroup.getDescription());
        gc.gridx = 1;
        gc.weightx = 1d;
        gc.weighty = 1d;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_descField, gc);

        // Add a label for the table.
        JLabel tableLabel = new JLabel(AppResources.getResource("NodeGroupDialog.table.control.label"));
        gc.gridx = 0;
        // The row moves from 1 to 2. weighty goes back to 0 so the label row does not grow.
        gc.gridy++;
        gc.weighty = 0;
        // This gridwidth is never reset, so both the label and the table span the two columns.
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 2, 0);
        panel.add(tableLabel, gc);

        // Create and add the table.  Fill horizontally and vertically.
        gc.gridy++;
        // The table and the description both have a weighty of 1, so they share any extra height
        // equally.
        gc.weighty = 1d;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(createTable(), gc);

        return panel;
    }

    /**
     * Constructs a new table for listing the nodes of the node group.
     * 
     * @return The table as a scroll pane.
     */
    private JComponent createTable() {
        _table = new MATable(new NodeTableModel(), new NodeTableColumnModel());
        // With both row and column selection turned off, the table only lists the nodes.
        _table.setColumnSelectionAllowed(false);
        _table.setRowSelectionAllowed(false);
        _table.setRowHeight(20);

        JScrollPane sp = new JScrollPane(_table);
        // The width of 300 equals the sum of COL_WIDTHS (150 + 100 + 50).
        sp.setPreferredSize(new Dimension(300, 200));
        return sp;
    }

    /*------------------------------------+
    | Inner classes                       |
    +------------------------------------*/

    /**
     * NodeTableModel is the standard table model for a node inside a node group.
     */
    private class NodeTableModel extends MutableTableModel {
        public NodeTableModel() {
            // The rows are the entries of _nodesInGroup. getColumnValue casts each row to
            // DiagramNode, so any other element type throws ClassCastException.
            super (COL_NAMES, _nodesInGroup);
        }

        public Object getColumnValue(Object rowObject, int col) {
            Object rval = null;
            DiagramNode node = (DiagramNode)rowObject;
            switch (col) {
            case NAME_COL:
                rval = node.getNodeName();
                break;
            case TYPE_COL:
                rval = AppHelper.getNodeTypeLabel(node.getModelNodeType());
                break;
            case STATUS_COL:
                // Map the node state to a status icon
                switch (node.getModelNode().getNodeState())
                {
                case 1:
                case 5:
                    rval = PFDStatusUtil.getLargeIcon(3);
                    break;                    
                case 2:
                case 101:
                    rval = PFDStatusUtil.getLargeIcon(4);
                    break;
                case 3:
                case 4:
                    rval = PFDStatusUtil.getLargeIcon(5);
                    break;
                default:                	
                	// if there are no warnings
                	if (!ProblemReport.hasProblems( node.getModelNode().getWarningMessages() ))
                	{
                        rval = PFDStatusUtil.getLargeIcon(0);                		
                	}
                	else
                	{
                        rval = PFDStatusUtil.getLargeIcon(1);
                	}
                }
                break;
            // An unknown column index yields null.
            default:

            }
            return rval;
        }
    }

    /**
     * NodeTableColumnModel is the standard column model for the node table.
     */
    private class NodeTableColumnModel extends DefaultTableColumnModel {

        public NodeTableColumnModel() {
            // COL_WIDTHS must be at least as long as COL_NAMES, or this loop throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                // The identifier is the resource key, while the header shows the localized text.
                col.setIdentifier(COL_NAMES[i]);
                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                col.setPreferredWidth(COL_WIDTHS[i]);
                
                // Only the status column draws icons; every other column uses the text renderer.
                if (i != STATUS_COL)
                {
                    col.setCellRenderer(new TextCellRenderer());
                }
                else
                {
                    col.setCellRenderer(new IconCellRenderer(false));
                }

                addColumn(col);
            }
        }
    }
}
