package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.solutions.app.util.AppHostProperties;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Modal dialog base with OK, Cancel and Help buttons, waiting and read-only states, a minimum
 * size, and sizes remembered per class. Subclasses call initDialog and then pack.
 */
public abstract class BaseDialog extends JDialog
{
    /** Standard OK Button */
    private JButton 			_okButton;                  // standard OK button
    /** Standard Cancel Button */
    private JButton 			_cancelButton;              // standard Cancel button
    /** Standard Help Button */
    private HelpButton 		_helpButton;              	// standard Help button

    /** OK button clicked */
    private boolean 			_okClicked = false;	        // was OK clicked
    /** Waiting flag */
    private boolean 			_waiting = false;           // is waiting state set
    /** Read-only flag */
    private boolean 			_readOnly = false;          // is read-only mode set

    /** Original dialog size */
    private Dimension 		_originalSize;              // size set at initialization
    /** Preferred size of dialog */
    private Dimension 		_preferredSize;             // preferred size of dialog; set at initialization
    /** Listener to prevent resize below minimum. */
    private MinimumSizeListener _minSizeListener;	      // listens for resize to prevent resize below minimum

    //
    // Constructors.
    //

    public BaseDialog(Frame owner)
    {
        // DO_NOTHING_ON_CLOSE sends the window close button through CustomWindowListener, so a
        // close can be refused while the dialog is waiting.
        super(owner, true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setEscapeKeyEnabled(true);
        setRestrictResize(true);
        addWindowListener(new CustomWindowListener());
    }

    public BaseDialog(Dialog owner)
    {
        // Same setup as the Frame constructor.
        super(owner, true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setEscapeKeyEnabled(true);
        setRestrictResize(true);
        addWindowListener(new CustomWindowListener());
    }

    //
    // Public methods.
    //

    public boolean okClicked()
    {
        return _okClicked;
    }

    public void resetOKClicked()
    {
        _okClicked = false;
    }

    public boolean cancelHasFocus()
    {
        if (_cancelButton != null)
            return _cancelButton.isFocusOwner();
        else
            return false;
    }


    public void setReadOnly(boolean readOnly)
    {
        _readOnly = readOnly;
    }

    public boolean isReadOnly()
    {
        return _readOnly;
    }

    /**
     * _waiting is updated last. While updateControlStates runs during unblocking, isWaiting()
     * still returns true.
     */
    public void setWaitingState(boolean waiting)
    {
        if (_okButton != null)
            _okButton.setEnabled(!waiting);

        if (_cancelButton != null)
            _cancelButton.setEnabled(!waiting);

        if (_helpButton != null)
            _helpButton.setEnabled(!waiting);

        // Block or unblock input through the WindowManager.
        WindowManager.setInputBlocked(waiting, this);

        // If waiting state is being turned off, update the control states.
        if (!waiting)
            updateControlStates();

        _waiting = waiting;
    }

    /**
     * Resizing is clamped only after pack() has recorded _preferredSize. Turning this off keeps
     * the listener so it can be added again later.
     */
    public void setRestrictResize(boolean flag)
    {
        // Add a listener to restrict resizing.
        if (flag)
        {
            if (_minSizeListener == null)
                _minSizeListener = new MinimumSizeListener();
            addComponentListener(_minSizeListener);
        }
        else
        {
            if (_minSizeListener != null)
                removeComponentListener(_minSizeListener);
        }
    }

    public boolean isWaiting()
    {
        return _waiting;
    }

    /**
     * A saved size replaces the layout size only when both dimensions are non-zero. This lets
     * pack() open the dialog at the last size the user chose.
     */
    public Dimension getPreferredSize()
    {
        // Default preferred size to size set by layout manager.
        Dimension rval = super.getPreferredSize();

        // Check if automatically saving sizes is turned on.
        if (shouldSaveDialogSize())
        {
            // Load the preferred size from the host properties, if possible.
            Dimension prefSize = loadDialogSize();
            if (prefSize != null && prefSize.width != 0 && prefSize.height != 0)
                rval = prefSize;
        }

        return rval;
    }

    /**
     * pack() sizes the dialog through the overridden getPreferredSize, which may be the saved
     * size. The minimum is taken from super, so it is the layout size, not the saved size.
     */
    public void pack()
    {
        // Cache the preferred size of the dialog, but do not resize below the
        // preferred size.
        super.pack();
        _preferredSize = super.getPreferredSize();
    }

    //
    // Protected methods.
    //

    protected JButton createOKButton()
    {
        // Read-only overrides every enable request. Changing read-only mode takes effect only on
        // the next setEnabled call.
        _okButton = new JButton()
        {
            public void setEnabled(boolean enabled)
            {
                // Always disable OK button if control is in read-only mode.
                super.setEnabled(!_readOnly && enabled);
            }
        };
        _okButton.setEnabled(!_readOnly);
        // This must come after _okButton is assigned, because it sets text on that field.
        setOKButtonText("okButton.txt");
        _okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doOKClick();
            }
        });
        return _okButton;
    }

    protected void setOKButtonText(String resKey)
    {
        SwingUtil.setButtonTextAndMnemonic(_okButton, resKey);
    }

    protected void setOKDefaultButton(boolean defaultButton)
    {
        getRootPane().setDefaultButton(defaultButton ? _okButton : null);
    }

    /**
     * The button panel is built before the content panel, so the buttons exist by the time
     * updateControlStates runs. okEnabled and setOKButtonEnabled need the OK button and fail
     * before this.
     */
    protected void initDialog(String helpTopic)
    {
        JPanel mainPanel = createMainPanel();
        mainPanel.add(createButtonPanel(helpTopic), BorderLayout.SOUTH);
        mainPanel.add(createContentPanel(), BorderLayout.CENTER);
        updateControlStates();
    }

    protected JPanel createMainPanel()
    {
        // Build the main panel for the dialog.
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        return mainPanel;
    }

    protected JPanel createContentPanel()
    {
        return new JPanel();
    }

    protected JPanel createButtonPanel(String helpTopic)
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        createLeftButtons(buttonPanel);
        buttonPanel.add(Box.createHorizontalGlue());

        // Add a strut to separate any left-side buttons from the OK button.
        if (SwingUtil.containsClass(buttonPanel, JButton.class))
            buttonPanel.add(Box.createHorizontalStrut(12));
        buttonPanel.add(createOKButton());
        if (hasCancelButton())
        {
            buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
            buttonPanel.add(createCancelButton());
        }
        if (helpTopic != null)
        {
            buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
            buttonPanel.add(createHelpButton(helpTopic));
        }

        return buttonPanel;
    }

    protected void createLeftButtons(JPanel buttonPanel)
    {

    }

    protected boolean hasCancelButton()
    {
        return true;
    }

    /**
     * The flag is set before validation, so validateData and postOKClicked see okClicked() as
     * true. A failed validation resets it and leaves the dialog open.
     */
    public void doOKClick()
    {
        if (okEnabled())
        {
            setOKClicked();
            handleOKClicked();
        }
    }

    /**
     * postOKClicked runs after the dialog is hidden.
     */
    protected void handleOKClicked()
    {
        // Validate the data.
        if (validateData())
        {
            // Set the dialog hidden.
            setVisible(false);
            postOKClicked();
        }
        else
            resetOKClicked();
    }

    protected void postOKClicked()
    {

    }

    protected void setOKClicked()
    {
        _okClicked = true;
    }

    protected void setOKButtonEnabled(boolean enabled)
    {
        _okButton.setEnabled(enabled);
    }

    protected boolean okEnabled()
    {
        return _okButton.isEnabled();
    }

    protected JButton createCancelButton()
    {
        return createCancelButton("cancelButton.txt");
    }

    protected JButton createCancelButton(String resKey)
    {
        _cancelButton = new JButton();
        SwingUtil.setButtonTextAndMnemonic(_cancelButton, resKey);
        _cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                handleCancelClicked();
            }
        });
        return _cancelButton;
    }

    /**
     * Hiding does not fire windowClosed. Cleanup and size saving wait until the dialog is
     * disposed.
     */
    protected void handleCancelClicked()
    {
        setVisible(false);
    }

    protected JButton createHelpButton()
    {
        return createHelpButton(null);
    }

    /**
     * Creates a new help button for this dialog.
     * 
     * @param helpKey
     *            the key for locating the help topic
     * @return a new help button
     */
    protected JButton createHelpButton(String helpKey)
    {
        _helpButton = new HelpButton(helpKey);
        return _helpButton;
    }

    protected boolean validateData()
    {
        // Nothing to do here.  Overidden by subclasses.
        return true;
    }

    protected void updateControlStates()
    {
        // Nothing to do here.  Overidden by subclasses.
    }

    /**
     * Sizes are remembered only for resizable dialogs. A missing "maSaveDialogSizes" property
     * counts as true.
     */
    protected boolean shouldSaveDialogSize()
    {
        return isResizable() && MAApp.getInstance().getHostProps().getBooleanProperty("maSaveDialogSizes", true);
    }

    protected void dialogOpened()
    {
        // Nothing to do here.  Overidden by subclasses.
    }

    protected void cleanup()
    {
        // Nothing to do here.  Overidden by subclasses.
    }

    /**
     * The full class name keeps sizes separate per subclass. For example, prefix "a.b.MyDialog"
     * stores "a.b.MyDialog.width" and "a.b.MyDialog.height".
     */
    protected String getPrefKeyPrefix()
    {
        // Generate a key used for saving and retrieving the dialog sizes from the host properties.
        return getClass().getName();
    }

    /**
     * Escape is routed to handleCancelClicked while any component in the dialog has focus.
     */
    protected void setEscapeKeyEnabled(boolean enabled)
    {
        Action doEscapeKey = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                handleCancelClicked();
            }
        };

        final String DO_ESCAPE_KEY = "doEscapeKey";
        if (enabled)
        {
            // Set Escape key to cancel the dialog.
            getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), DO_ESCAPE_KEY);
            getRootPane().getActionMap().put(DO_ESCAPE_KEY, doEscapeKey);
        }
        else
        {
            // Ignore the Escape key.
            getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            getRootPane().getActionMap().remove(DO_ESCAPE_KEY);
        }
    }

    //
    // Private methods.
    //

    private void saveDialogSize()
    {
        // Save the width and height of the dialog to the host properties.
        Dimension size = getSize();
        AppHostProperties props = MAApp.getInstance().getHostProps();
        String prefix = getPrefKeyPrefix();
        props.put(prefix + ".width", Integer.toString(size.width));
        props.put(prefix + ".height", Integer.toString(size.height));
    }

    /**
     * Returns null when either key is missing or not an integer, so the caller falls back to the
     * layout size.
     */
    private Dimension loadDialogSize()
    {
        Dimension size = null;
        AppHostProperties props = MAApp.getInstance().getHostProps();
        String prefix = getPrefKeyPrefix();
        String width = (String)props.get(prefix + ".width");
        String height = (String)props.get(prefix + ".height");
        if (width != null && height != null)
        {
            try
            {
                size = new Dimension(Integer.parseInt(width), Integer.parseInt(height));
            }
            catch (NumberFormatException e)
            {
            }
        }

        return size;
    }

    /**
     * The help activation window goes back to the owner only when a help button was created.
     */
    private void localCleanup()
    {
        // Pass the contents of the dialog to SwingUtil for disassembly.
        SwingUtil.disassembleContainer(this);

        // Hand the help activation window back to the owner.
        if (_helpButton != null)
            MAApp.getInstance().getSASJavaHelp().setActivationWindow(getOwner());
    }

    //
    // Protected methods for subclass overrides.
    //

    protected void postMinimumResize()
    {
        // Do nothing.  Overridden by subclasses.
    }

    //
    // Inner classes.
    //

    private class CustomWindowListener implements WindowListener
    {
        /**
         * Reached instead of an automatic hide because the default close operation is
         * DO_NOTHING_ON_CLOSE.
         */
        public void windowClosing(WindowEvent e)
        {
            // Process the event as a Cancel operation if the dialog is not
            // in waiting state.
            if (!_waiting)
                handleCancelClicked();

                // Show a warning message if window manager's close button is clicked
            // while in waiting state.
            else
                Message.showMessage(BaseDialog.this, "BaseDialog.cannotCloseMsg.txt");
        }

        /**
         * The size is recorded once the dialog is open, so that windowClosed saves only a size the
         * user changed.
         */
        public void windowOpened(WindowEvent e)
        {
            if (shouldSaveDialogSize())
                _originalSize = getSize();

            // Perform any custom operations for the subclass.
            dialogOpened();
        }

        /**
         * Runs on dispose, not on setVisible(false). Subclass cleanup runs before the contents are
         * disassembled.
         */
        public void windowClosed(WindowEvent e)
        {
            // Save the current dialog size to the host properties if it was resized.
            if (shouldSaveDialogSize())
            {
                Dimension currentSize = getSize();
                if (!currentSize.equals(_originalSize))
                    saveDialogSize();
            }

            // Perform any custom cleanup for the subclass.
            cleanup();

            // Call common dialog cleanup method.
            localCleanup();
        }

        //
        // The following are necessary to fulfill WindowListener interface.
        //
        public void windowIconified(WindowEvent e)
        {
        }

        public void windowDeiconified(WindowEvent e)
        {
        }

        public void windowActivated(WindowEvent e)
        {
        }

        public void windowDeactivated(WindowEvent e)
        {
        }
    }

    /**
     * Grows only the dimension that fell below the packed preferred size. For example, with a
     * minimum of 400x300, a resize to 350x500 becomes 400x500.
     */
    private class MinimumSizeListener extends ComponentAdapter
    {
        public void componentResized(ComponentEvent e)
        {
            // Do nothing if the preferred size of the dialog was not set.
            if (_preferredSize == null)
                return;

            int width = getWidth();
            int height = getHeight();

            // Resize only when a dimension dropped below the preferred size.
            boolean resizeNeeded = false;
            if (width < _preferredSize.width)
            {
                resizeNeeded = true;
                width = _preferredSize.width;
            }
            if (height < _preferredSize.height)
            {
                resizeNeeded = true;
                height = _preferredSize.height;
            }

            if (resizeNeeded)
            {
                // Reset the width and height.
                setSize(width, height);
                postMinimumResize();
            }
        }
    }
}
