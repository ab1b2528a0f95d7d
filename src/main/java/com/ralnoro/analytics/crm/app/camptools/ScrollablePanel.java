/*
 * Holds added components in an inner flow-layout panel inside a scroll pane that scrolls only
 * vertically, so the children wrap to the visible width. addImpl sends every add to the inner
 * panel, which is why init uses super.addImpl to place the scroll pane itself. The inner panel
 * reports a preferred width equal to its parent's width, and a height that is the larger of the
 * parent's height and the bottom of its lowest child.
 */
package com.ralnoro.analytics.crm.app.camptools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel that accommodates a JPanel within a scroll pane where
 * the width of the containing component will be fit.
 */
public class ScrollablePanel extends JPanel
{
    private static final int MIN_HEIGHT = 10;
    private JPanel _innerPanel;

    public ScrollablePanel()
    {
        init();
    }
    
    protected void addImpl(Component comp, Object constraints, int index)
    {
        // Every add call on this panel lands here, so callers' components go into the inner panel
        // with their constraints and index.
        _innerPanel.add(comp, constraints, index);
    }
    
    protected void init()
    {
        setLayout(new BorderLayout());
        _innerPanel = new InnerPanel();
        JScrollPane scrollPane = new JScrollPane(_innerPanel,
                                                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // super.addImpl bypasses the redirect above; index -1 appends the scroll pane in the
        // centre.
        super.addImpl(scrollPane, BorderLayout.CENTER, -1);
    }
    
    // panel holding the components added to this panel
    private class InnerPanel extends JPanel
    {
        public InnerPanel()
        {
            setLayout(new FlowLayout(FlowLayout.LEFT));
            setBackground(Color.white);
        }
        
        public Dimension getPreferredSize()
        {
            Dimension d = new Dimension();
            // The parent is the scroll pane's viewport, so its size is the visible area.
            int parentHeight = getParent().getSize().height;
            int parentWidth = getParent().getSize().width;
            int requiredHeight = getRequiredHeight();
            // The height is never less than the viewport's, so the white background always fills
            // the visible area.
            if (requiredHeight < parentHeight)
            {
                requiredHeight = parentHeight;
            }
            // Matching the viewport width makes FlowLayout wrap rows instead of growing sideways,
            // since horizontal scrolling is off.
            d.width = parentWidth;
            d.height = requiredHeight;
            return d;
        }

        /**
         * Gets the required height as determined by iterating all contained
         * components.
         */
        protected int getRequiredHeight()
        {
            // Example: children ending at y=40 and y=85 with a bottom inset of 5 give 90; with no
            // children, or with every child ending at or above y=10, the result stays 10.
            int rval = MIN_HEIGHT;
            int maxY = 0;
            for (int i = 0; i < getComponentCount(); ++i)
            {
                Component c = getComponent(i);
                int y = c.getLocation().y + c.getHeight();
                if (y > maxY)
                {
                    maxY = y;
                }
            }
            if (maxY > MIN_HEIGHT)
            {
                rval = maxY + getInsets().bottom;
            }
            return rval;
        }
    }
}
