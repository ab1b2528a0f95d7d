/*
 * Lists, under a heading, the node definitions that the given diagram allows, each as a draggable
 * CampaignToolsNode inside a vertical scroll pane. The constructor stores the definition list and
 * calls init, which places the heading on grid row 0 and the scroll pane on row 1.
 * createNodesPanel filters the definitions through AppHelper.isNodeTypeAllowed using the diagram's
 * flow and decision-treatment flag, and it assigns _scrollPane, which setFocusable uses later.
 */
package com.ralnoro.analytics.crm.app.camptools;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel for containing draggable objects used to create
 * new items in the diagram.
 */
public class CampaignToolsPanel extends WindowContentPanel
{
    /**
     * Raw list whose elements are cast to NodeDefinitionDO when the panel is built.
     */
    private List _nodeDefs;
    private JScrollPane _scrollPane;
    
    public CampaignToolsPanel(List nodeDefs, DiagramPanel diagram)
    {
        _nodeDefs = nodeDefs;
        init(diagram);
    }

    public boolean isModified()
    {
        // The panel holds nothing the user edits, so it never reports changes.
        return false;
    }
    
    public void setFocusable(boolean focusable)
    {
        // Does not call super, so only the two scroll bars change focusability and the panel's own
        // focus state is left as it is.
        _scrollPane.getVerticalScrollBar().setFocusable(focusable);
        _scrollPane.getHorizontalScrollBar().setFocusable(focusable);
    }
    
    private void init(DiagramPanel diagram)
    {
        setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        JLabel toolsLabel = new JLabel(AppResources.getResource("CampaignTools.toolsLabel.txt"));
        // The heading gets horizontal weight and stays anchored west, with a small left and bottom
        // gap.
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 2, 2, 0);
        add(toolsLabel, gc);

        JComponent nodesPanel = createNodesPanel(diagram);
        gc.gridy = 1;
        // Row 1 takes all spare height and fills both directions, so the scroll pane grows with
        // the window while the heading keeps its size.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        add(nodesPanel, gc);
    }

    /**
     * Creates a container component to hold node components. 
     * @return JComponent to hold node components. 
     */
    private JComponent createNodesPanel(DiagramPanel diagram)
    {
        JPanel panel = new JPanel(new GridBagLayout());
        // A fresh JList supplies the look-and-feel's list background, so the tool area looks like
        // a list.
        panel.setBackground(new JList().getBackground());
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.insets = new Insets(3, 3, 0, 0);
        
        for (int i = 0; i < _nodeDefs.size(); ++i)
        {
            NodeDefinitionDO nodeDef = (NodeDefinitionDO)_nodeDefs.get(i);
            // Only add the nodes that are of supported type(s) when creating
            // new components from the diagram.
            if (AppHelper.isNodeTypeAllowed(nodeDef.getNodeType(), 
                                            diagram.getFlowDO(),
                                            diagram.isDecisionTreatmentType()))
            {
                CampaignToolsNode toolsNode = new CampaignToolsNode(nodeDef, diagram);
                // Rows use the definition's index, so a filtered-out definition leaves an empty
                // row that GridBagLayout gives no space.
                gc.gridy = i;
                panel.add(toolsNode, gc);
            }
        }

        // The glue goes one row below the last node that was added and takes all spare height,
        // keeping the nodes at the top; for example, with definitions 0 to 3 and index 2 filtered
        // out, the nodes sit in rows 0, 1 and 3 and the glue in row 4.
        gc.gridy++;
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(Box.createVerticalGlue(), gc);
        
        _scrollPane = new JScrollPane(panel);
        // Scrolls 15 pixels per unit step instead of the default tiny step.
        _scrollPane.getVerticalScrollBar().setUnitIncrement(15);
        return _scrollPane;
    }
}
