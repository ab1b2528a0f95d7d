/*
 * Stand-in for the platform desktop-application framework's main window (com.ralnoro.analytics.avp.app.BaseFrame):
 * a small working replacement on JFrame. It keeps the start arguments ("-name value" pairs) by name, loads the
 * application's action set (see UIFactory.loadActionSet), and makes the menu bar, toolbar and status bar from it; the
 * main content area sits in the centre. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import com.ralnoro.analytics.avp.util.UIFactory;

public class BaseFrame extends JFrame
{
    /** The status bar: the user signed on and the server. */
    public static class StatusBar extends JPanel
    {
        private final JLabel user = new JLabel();
        private final JLabel server = new JLabel();

        public StatusBar()
        {
            super(new FlowLayout(FlowLayout.LEFT));
            add(user);
            add(server);
        }

        public void setUser(String name) { user.setText(name); }

        public void setServer(String name) { server.setText(name); }
    }

    protected Map<String, Object> argMap = new HashMap<String, Object>();
    protected JMenuBar menuBar;
    protected StatusBar statusBar;
    private JToolBar toolBar;
    private Component mainContentArea;

    public BaseFrame() { this(new String[0]); }

    public BaseFrame(String[] args)
    {
        for (int i = 0; args != null && i < args.length; i++)
        {
            if (!args[i].startsWith("-")) continue;
            String value = i + 1 < args.length && !args[i + 1].startsWith("-") ? args[++i] : "true";
            argMap.put(args[i].substring(1), value);
        }
        getContentPane().setLayout(new BorderLayout());
    }

    /** Loads the action set of the application's package (App.getAppPackage()): its actions and action lists. */
    protected void initXMLActionSet() { UIFactory.loadActionSet(App.getAppPackage()); }

    /** The menu bar: a menu for each action list named in the list "menubar". */
    protected void initMenuBar()
    {
        menuBar = new JMenuBar();
        for (String name : UIFactory.getActionListNames("menubar"))
            if (name != null) menuBar.add(UIFactory.createMenu(name));
        setJMenuBar(menuBar);
    }

    /** The toolbar: the action list "toolbar". */
    protected void initToolBar()
    {
        toolBar = UIFactory.createToolBar("toolbar");
        getContentPane().add(toolBar, BorderLayout.NORTH);
    }

    protected void initStatusBar()
    {
        statusBar = new StatusBar();
        getContentPane().add(statusBar, BorderLayout.SOUTH);
    }

    public JToolBar getToolBar() { return toolBar; }

    public void setMainConentArea(Component area)
    {
        if (mainContentArea != null) getContentPane().remove(mainContentArea);
        mainContentArea = area;
        getContentPane().add(area, BorderLayout.CENTER);
        getContentPane().validate();
        repaint();
    }

    public Component getMainContentArea() { return mainContentArea; }

    public void setLocationCentered() { setLocationRelativeTo(null); }

    /** Closes the window and ends the program. */
    public void exit()
    {
        dispose();
        System.exit(0);
    }
}
