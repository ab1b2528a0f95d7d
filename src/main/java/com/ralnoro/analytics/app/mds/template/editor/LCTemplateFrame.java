/*
 * Builds the application's main window, a BaseFrame with the menu bar from
 * MenuFactory.createMainMenu. The centre of the content pane holds a BorderLayout panel with a
 * preferred size of 1000 by 600. getMainPanel exposes that panel, which TemplateApp.editTemplate
 * clears and refills with a new MainPanel each time a template is shown.
 */
package com.ralnoro.analytics.app.mds.template.editor;

import com.ralnoro.analytics.avp.app.BaseFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class LCTemplateFrame
    extends BaseFrame
{

    public LCTemplateFrame()
    {
        initComponents();
    }

    /**
     * Loads the application's action set (for TemplateApp, which starts the frame).
     */
    public void initXMLActionSet()
    {
        super.initXMLActionSet();
    }

    public JPanel getMainPanel()
    {
        return mainPanel;
    }

    // Initialize the GUI.
    private void initComponents()
    {
        mainPanel = new JPanel();
        // TemplateApp.startApplication later resets this to DO_NOTHING_ON_CLOSE.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        mainPanel.setBackground(SystemColor.inactiveCaption);
        mainPanel.setPreferredSize(new Dimension(1000, 600));
        mainPanel.setLayout(new BorderLayout());
        getContentPane().add(mainPanel, "Center");

        JMenuBar menuBar = MenuFactory.createMainMenu();
        setJMenuBar(menuBar);

        // pack sizes the frame from the panel's preferred size plus the menu bar, so it has to
        // come after both are added.
        pack();
    }

    private JPanel mainPanel;
}
