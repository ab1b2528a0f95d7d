package com.ralnoro.analytics.forecasting.swing.framework.application;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * An abstract implementation of the <code>ViewApplication</code> interface.  
 * Implementations utilize the views leveraged from instantiations of the 
 * <code>SwingRichApplication</code> type
 * 
 * 
 */
public abstract class SwingRichApplication implements ViewApplication, WindowConstants {
    
    /**
     * Reference to <code>JFrame</code> for managing application contents
     */
    private JFrame _mainFrame;
    
    /**
     * Title of the <code>SwingRichApplication</code>
     */
    private String _title;
    
    /**
     * Indicates how to handle the separate <code>JFrame</code> launching the
     * <code>SwingRichApplication</code>
     * 
     * @see #setDefaultCloseOperation
     */
    private int _closeOperation = JFrame.HIDE_ON_CLOSE;
    private final WindowAdapter _closeListener = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        };
    
    /**
     * Default Constructor
     */
    public SwingRichApplication() {
        // init runs before subclass field initializers, so it must not depend on subclass fields.
        init();
    }

    /**
     * Indicates how to handle the separate <code>JFrame</code> launching the
     * <code>SwingRichApplication</code>
     * <p>
     * {@link javax.swing.JFrame#EXIT_ON_CLOSE EXIT_ON_CLOSE}, {@link javax.swing.WindowConstants#HIDE_ON_CLOSE HIDE_ON_CLOSE}, or 
     * {@link javax.swing.WindowConstants#DISPOSE_ON_CLOSE DISPOSE_ON_CLOSE}
     * 
     * @see #setDefaultCloseOperation
     */
    public SwingRichApplication(int closeOperation) {
        this();        
        setDefaultCloseOperation(closeOperation);
    }

    
    /**
     * {@inheritDoc}
     */
    public String getTitle() {
        return _title;
    }

    /**
     * {@inheritDoc}
     */
    public void setTitle(String title) {
        _title = title;
        if (_mainFrame != null) {
            _mainFrame.setTitle(_title);
        }
    }

    /**
     * Returns the <code>JFrame</code> on close operation
     */
    public int getDefaultCloseOperation() {
        return _closeOperation;
    }

    /**
     * Sets the <code>JFrame</code> on close operation
     */
    public void setDefaultCloseOperation(int operation) {
        _closeOperation = operation;
    }

 
    /**
     * {@inheritDoc}
     */
    public void show() {
        // An existing frame is reused; its components are replaced on each call and the closing
        // listener is added once.
        _mainFrame = (JFrame)getApplicationWindow();

        _mainFrame.setDefaultCloseOperation(_closeOperation); 
        // JFrame notifies listeners before applying the close operation, so close runs before the
        // frame is hidden, disposed or exited.
        _mainFrame.removeWindowListener(_closeListener);
        _mainFrame.addWindowListener(_closeListener);
        
        // Add components
        _mainFrame.getContentPane().removeAll();
        JMenuBar menuBar = getMenuBar();
        if (menuBar != null) {
            _mainFrame.setJMenuBar(menuBar);
        }
        JToolBar[] tools = getToolBars();
        // A null or empty array leaves the north region empty.
        if (tools != null && tools.length > 0) {
            JPanel toolPanel = new JPanel();    
            toolPanel.setLayout(new BoxLayout(toolPanel, BoxLayout.X_AXIS));
            for (int i = 0; i < tools.length; i++) {
                // Each toolbar follows a 5-pixel strut; for example, three toolbars add 15 pixels
                // of gaps.
                toolPanel.add(Box.createHorizontalStrut(5));
                toolPanel.add(tools[i]);
            }
            
            _mainFrame.getContentPane().add(toolPanel, BorderLayout.NORTH);
        }
        // The region constraints rely on BorderLayout, the default for a JFrame content pane.
        _mainFrame.getContentPane().add(getView().getViewComponent(), BorderLayout.CENTER);
        JComponent statusBar = getStatusBar();
        if (statusBar != null) {
            _mainFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);
        }
             
        // pack runs after all parts are added, so the frame fits the menu, toolbars, view and
        // status bar.
        _mainFrame.pack();
        _mainFrame.setTitle(getTitle());
        _mainFrame.show();
    }
    

    /**
     * Returns the <code>JFrame</code> of this application, creating it if needed
     */
    protected Window getApplicationWindow() {
        // The frame is created once and then returned on every later call.
        if (_mainFrame == null) {
            _mainFrame = new JFrame();
        }
        return _mainFrame;
    }
    
    /**
     * Initialization Method Call
     */
    protected abstract void init();
    
    /**
     * Returns a new menu bar representing all of the vertical menus
     * 
     * @return The menu bar representation
     */
    protected abstract JMenuBar getMenuBar();
    
    /**
     * Returns a group of constructed toolbars in any combination of horizontal
     * or vertical fashions. 
     * 
     * @return Array of construction JToolbars
     */
    protected abstract JToolBar[] getToolBars();
    
    /**
     * Returns a component representing the status bar within the Application
     * 
     * @return The status bar component
     */
    protected abstract JComponent getStatusBar();
}
