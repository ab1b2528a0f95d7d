/*
 * Stand-in for the platform desktop-application framework's layout helpers (com.ralnoro.analytics.avp.util.GUITools):
 * a small working replacement on AWT. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Writes the cell, span, weights (0 where an overload omits them), anchor and insets into the
 * caller's grid-bag constraints, which it changes and does not copy, then adds the component; it
 * also centers windows using the screen size.
 */
public class GUITools
{
    /** Adds the component to the grid-bag container at the cell, span, weights, anchor and insets given. */
    public static void addComponentGrid(Container container, Component component, GridBagConstraints gbc, int gridx,
        int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, Insets insets)
    {
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gbc.anchor = anchor;
        gbc.insets = insets;
        container.add(component, gbc);
    }

    public static void addComponentGrid(Container container, Component component, GridBagConstraints gbc, int gridx,
        int gridy, int gridwidth, int gridheight, double weightx, int anchor, Insets insets)
    {
        addComponentGrid(container, component, gbc, gridx, gridy, gridwidth, gridheight, weightx, 0, anchor, insets);
    }

    public static void addComponentGrid(Container container, Component component, GridBagConstraints gbc, int gridx,
        int gridy, int gridwidth, int gridheight, int anchor, Insets insets)
    {
        addComponentGrid(container, component, gbc, gridx, gridy, gridwidth, gridheight, 0, 0, anchor, insets);
    }

    public static void centerWindowOnScreen(Window window)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
    }

    public static int getScreenWidth() { return Toolkit.getDefaultToolkit().getScreenSize().width; }

    public static int getScreenHeight() { return Toolkit.getDefaultToolkit().getScreenSize().height; }
}
