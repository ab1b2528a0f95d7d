package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * The <code>AddNodeDialog</code> allows users to add new nodes to a Marketing
 * Automation flow.
 *
 */
public class AddNodeDialog extends BaseDialog {

    private ListNodeDefsPanel _listNodeDefsPanel;
    private List _nodeDefs;
    private JButton _selectAllButton;
    private JButton _deselectAllButton;


    /**
     * Constructs an <code>AddNodeDialog</code>.
     *
     * @param owner the parent frame for this dialog
     * @param nodeDefs a list of <code>NodeDefDO</code> objects with member
     * variable <code>accessible</code> set appropriately; can be
     * <code>null</code>
     */
    public AddNodeDialog(Frame owner, List nodeDefs) {
        super(owner);
        setResizable(false);
        setTitle(AppResources.getResource("AddNodeDialog.title"));

        // _nodeDefs is read by createContentPanel, so it is assigned before the dialog is
        // initialised.
        _nodeDefs = nodeDefs;

        initDialog("maug_add_nodes");
        setOKDefaultButton(true);
        // updateControlStates turns OK back on once at least one node is selected.
        setOKButtonEnabled(false); // no nodes selected yet
    }

    /**
     * Returns the nodes selected in the dialog.
     *
     * @return a list of <code>NodeDefDO</code> objects; a list of zero
     * length indicates no selections
     */
    public List getSelectedNodeDefs() {
        // _listNodeDefsPanel exists only after createContentPanel has run, so these getters depend
        // on the dialog being initialised.
        return _listNodeDefsPanel.getSelectedNodeDefs();
    }

    /**
     * Gets the quantity specified for the node corresponding to the
     * <code>nodeDefId</code> specified. A quantity is specified automatically
     * for nodes that allow one or more instances.
     *
     * @param nodeDefId the id of a node definition
     * @return the quantity specified for the node; 0 means that no
     * quantity was needed
     */
    public int getSelectedNodeDefQuantity(String nodeDefId) {
        return _listNodeDefsPanel.getNodeDefQuantity(nodeDefId);
    }

    /**
     * Updates the state of various buttons based on node selections.
     */
    protected void updateControlStates() {
        // OK needs at least one selected node. The select all and deselect all buttons are enabled
        // only when the table has rows.
        setOKButtonEnabled(_listNodeDefsPanel.getSelectedNodeDefs().size() > 0);
        boolean tableHasRows = _listNodeDefsPanel.getTable().getRowCount() > 0;
        _selectAllButton.setEnabled(tableHasRows);
        _deselectAllButton.setEnabled(tableHasRows);
    }

    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        // instructions
        JLabel nodesLabel = new JLabel(
            AppResources.getResource("AddNodeDialog.nodesLabel.txt"));
        panel.add(nodesLabel, BorderLayout.NORTH);

        // create the list
        _listNodeDefsPanel = new ListNodeDefsPanel(_nodeDefs);
        _listNodeDefsPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Only selection column changes refresh the buttons; other action commands are
                // ignored.
                if (evt.getActionCommand().equals("selColumnChanged")) {
                    updateControlStates();
                }
            }
        });
        JScrollPane scrollPane = new JScrollPane(_listNodeDefsPanel);
        scrollPane.setPreferredSize(new Dimension(400, 200));
        panel.add(scrollPane, BorderLayout.CENTER);

        // add buttons
        panel.add(createButtonPanel(), BorderLayout.SOUTH);

        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 0, 5, 0));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        // select all
        _selectAllButton = new JButton(
            AppResources.getResource("SelectTreatmentsDialog.selectAllBtn.txt"));
        _selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _listNodeDefsPanel.selectAll();
            }
        });
        panel.add(_selectAllButton);

        // space between buttons
        panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));

        // deselect all
        _deselectAllButton = new JButton(
            AppResources.getResource("SelectTreatmentsDialog.deselectAllBtn.txt"));
        _deselectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _listNodeDefsPanel.deselectAll();
            }
        });
        panel.add(_deselectAllButton);

        // The glue pushes both buttons to the left edge.
        panel.add(Box.createHorizontalGlue());

        return panel;
    }

}
