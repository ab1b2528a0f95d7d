/*
 * Implements a tool button that selects its tool on the owning ToolsTab when clicked, opens a
 * ComponentPropertyHelpFrame on a double click, and starts a copy drag carrying the tool's name.
 * Drag support becomes active only when setToolInfo registers a default drag gesture recognizer.
 * Tooltip text is set separately through setToolTipMode, using the modes defined on ToolsBar.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;

import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button in the tools panel, can be dragged to workspace
 */

class ToolsButton extends JButton implements DragGestureListener, DragSourceListener, MouseListener, ActionListener {

    private ToolsTab m_toolsTab;
    private ComponentInfo toolInfo;
    /**
     * A MessageFormat pattern filled by setToolTipMode with {0} as the display name, {1} as the
     * description and {2} as the width.
     */
    private static final String TOOLTIP_TEMPLATE = RB.getString("toolsBarButton.tooltip.html.fmt.txt");
    private static final java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    public ToolsButton(Icon i, ToolsTab tb) {
        super(i);
        m_toolsTab = tb;
        setup();
    }

    /**
     * No tab is set on this path, so clicking the button selects nothing.
     */
    public ToolsButton(String s, Icon i) {
        super(s, i);
        setup();
    }

    //----- ActionListener interface methods -----

    public void actionPerformed(ActionEvent ae) {
        if (m_toolsTab != null) {
            m_toolsTab.setSelectedTool(toolInfo);
        }
    }

    //----- DragSourceListener interface methods -----

    public void dragDropEnd(DragSourceDropEvent event) {
    }

    public void dragEnter(DragSourceDragEvent event) {
    }

    public void dragExit(DragSourceEvent event) {
    }

    public void dragOver(DragSourceDragEvent event) {
    }

    public void dropActionChanged(DragSourceDragEvent event) {
    }

    //----- MouseListener interface methods -----

    public void mouseClicked(MouseEvent e) {
        // Only a double click is handled here. Selection happens through actionPerformed instead.
        if (toolInfo == null) {
            return;
        }

        if (e.getClickCount() == 2) {
            // a double click opens the property help of this component
            String componentName = toolInfo.getName();
            new ComponentPropertyHelpFrame(componentName).setVisible(true);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    //----- Behaviour -----
    public ComponentInfo getToolInfo() {
        return toolInfo;
    }

    /**
     * Each call makes DragSource create another recognizer for this button, so the method is meant
     * to be called once per button.
     */
    public void setToolInfo(ComponentInfo ti) {
        toolInfo = ti;

        //Setup dnd
        DragSource ds = DragSource.getDefaultDragSource();
        ds.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
    }

    /**
     * Set the tooltip for this button.
     * 
     * @param mode
     *                NONE, NAME, NAME_DESCRIPTION
     */
    public void setToolTipMode(String mode) {
        // mode must be non-null, and toolInfo must be set for both name modes. A description
        // longer than 50 characters gets width "300"; for example, an 80-character description is
        // given "300", and a shorter one gets "100%". Any other mode leaves the tooltip null,
        // which clears it.
        String toolTip = null;

        if (mode.equals(ToolsBar.TOOLTIPS_NAME_AND_DESC)) {
            String desc = toolInfo.getDescription();

            String width = null;
            if (desc.length() > 50) {
                width = "300";
            } else {
                width = "100%";
            }

            toolTip = MessageFormat.format(TOOLTIP_TEMPLATE, new Object[] { toolInfo.getDisplayName(), toolInfo.getDescription(), width });

        } else if (mode.equals(ToolsBar.TOOLTIPS_NAME)) {
            toolTip = toolInfo.getDisplayName();
        }
        this.setToolTipText(toolTip);
    }

    //----- DragGestureListener interface methods -----

    public void dragGestureRecognized(DragGestureEvent event) {
        // clear any data source left over from an earlier drag
        DataSourceAction.datasource = null;

        // The drop target receives only the tool's name, wrapped in a ToolNameTransferable.
        Transferable t = new ToolNameTransferable(toolInfo.getName());

        try {
            // The drag starts only while the tools tab is enabled; otherwise the gesture is
            // ignored.
            boolean enabled = Main.window.getToolsTab().isEnabled();
            if (enabled)
                event.startDrag(DragSource.DefaultCopyDrop, t, this);
        } catch (InvalidDnDOperationException e) {
            // Raised when the drag cannot start, for example while another drag is already in
            // progress; it is logged and the drag is not started.
            logger.warning(e.getMessage());
        }
    }

    private void setup() {
        // Zero margins keep icon buttons compact. The button registers itself as its own action
        // and mouse listener.
        setMargin(new Insets(0, 0, 0, 0));
        addActionListener(this);
        addMouseListener(this);
    }
}
