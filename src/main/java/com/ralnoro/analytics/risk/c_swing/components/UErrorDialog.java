/*
 * Builds and shows an error or warning dialog from a primary message, optional detail text and
 * optional log text. The constructor only stores its inputs. showDialog builds the content panel
 * through getDetailsPanel, then wraps it in a JOptionPane that has no buttons of its own, so the
 * panel's OK button is its only button. It then caps the size, picks the title and minimum size,
 * and shows the dialog through UserMessage helpers. Afterwards it disposes the dialog and clears
 * _dialog, which the OK and log handlers check before acting. The check box listener records the
 * user's choice in _userSaysHideMsg, which callers read through userSaysHideMessage.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.ui.components.FocusRequestor;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.util.RiskSystemManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * Provides a Dialog to display an error or warning message in.  Shows a
 * primary message and, when given, a secondary (detailed) message, plus an
 * optional button to display log text and an optional "do not show again"
 * check box.
 *
 */
public class UErrorDialog
{
    /////////////////////////////// Instance Variables ////////////////////////

    protected String     _primaryMessage;
    /**
     * A null or empty value drops the details label and scroll pane from the layout and lowers the
     * minimum dialog height from 350 to 300.
     */
    protected String     _secondaryMessage;
    /**
     * The log button is added only when this is non-null and non-empty and _showLogButton is true.
     * Setting only the flag shows no button.
     */
    protected String     _logText;
    protected Component  _parent;
    /**
     * Caches the content panel after the first getDetailsPanel call, so later calls and later
     * showDialog calls reuse the same components.
     */
    protected JPanel     _details;
    /**
     * Non-null only while showDialog runs. showDialog sets it back to null at the end, and both
     * button handlers do nothing while it is null.
     */
    protected JDialog    _dialog;
    protected JLabel     _iconLabel;
    /**
     * Written only by the check box item listener, so it stays false unless the check box is shown
     * and the user selects it.
     */
    protected boolean    _userSaysHideMsg;
    protected boolean    _showNotShowAgain;
    protected boolean    _showLogButton;
    /**
     * Selects both the title and the icon. The icon is read only when the panel is first built,
     * while the title is read on each showDialog call.
     */
    protected boolean    _isWarning = false;

    /**
     * Minimum dialog sizes used in showDialog: 500 by 350 when a secondary message is shown, 500
     * by 300 when only the primary message is shown.
     */
    protected static final int MIN_WIDTH = 500;
    protected static final int BOTH_MSG_HEIGHT = 350;
    protected static final int ONE_MSG_HEIGHT = 300;

    ////////////////////////////// Constructor(s) //////////////////////////////

    /**
     * Creates a new instance of a dialog to show an error
     */
    public UErrorDialog(String msg, String details, String logText, Component parent,
                        boolean showLogButton, boolean showNotShowAgain, boolean isWarning)
    {
        // All inputs are stored as given, and no component is created until showDialog. parent may
        // be null, in which case the dialog is not positioned relative to an owner.
        _parent = parent;
        _primaryMessage = msg;
        _secondaryMessage = details;
        _logText = logText;
        _showNotShowAgain = showNotShowAgain;
        _showLogButton = showLogButton;
        // Starts false for each new instance, so a fresh dialog never reports a hide request that
        // the user did not make.
        _userSaysHideMsg = false;
        _isWarning = isWarning;
    }

    /////////////////////////////// Public Methods //////////////////////////
    
    /**
     * accessor for if user wants to hide the error message
     */
    public boolean userSaysHideMessage() { return _userSaysHideMsg; }
    
    /**
     * sets if the dialog box is a warning or an error message
     * @param warningNotError
     */
    public void setIsWarning(boolean warningNotError)
    {
        // Changes the title on the next showDialog. If the panel was already built, the icon keeps
        // the type that was set at that time.
        _isWarning = warningNotError;
    }
    
    /**
     * Displays the dialog.
     */
    public void showDialog()
    {
        // The content is built first because the option pane sizes itself from it.
        JPanel pnlDetails = getDetailsPanel();
        // The empty options array makes the option pane show no buttons of its own, so the user
        // closes the dialog through the panel's OK button or the window controls.
        JOptionPane opt = new JOptionPane(pnlDetails,
                      JOptionPane.PLAIN_MESSAGE,
                      JOptionPane.YES_NO_OPTION,
                      null, new Object[]{}, null);
         Component owner = com.ralnoro.analytics.cmp.ui.messages.UserMessage.correctOwnerForBug4255200(_parent);
         
         // be sure to limit the size of this dialog
         Dimension d = opt.getPreferredSize();
         // Clamps each side separately. For example, a preferred size of 1200 by 600 becomes 1000
         // by 600, and 800 by 900 becomes 800 by 750. Sizes within both limits are left untouched.
         if(d.width > 1000 || d.height > 750) {
             d.setSize(Math.min(1000,d.width), Math.min(750,d.height));
             opt.setPreferredSize(d);
         }

         // A warning title comes from this class's own resource bundle. An error title comes from
         // the shared cmp resources.
         if(_isWarning)
         {
             ResourceBundle rb = ResourceManager.getResourceBundle(getClass());
             _dialog = opt.createDialog(owner, rb.getString("UErrorDialog.WarningDialogTitle.txt"));
         }
         else
         {
             _dialog = opt.createDialog(owner, com.ralnoro.analytics.cmp.resources.ResourceManager.getString("DialogTitleError.title"));
         }
        
         // This uses the same null-or-empty test as the layout code, so the taller minimum applies
         // exactly when the details area is present.
         if(_secondaryMessage != null && ! _secondaryMessage.isEmpty())
         {
             _dialog.setMinimumSize(new Dimension(MIN_WIDTH,BOTH_MSG_HEIGHT));
         }
         else
         {
             _dialog.setMinimumSize(new Dimension(MIN_WIDTH,ONE_MSG_HEIGHT));
         }
         
         // The dialog is placed relative to the owner only when one exists. Otherwise its default
         // placement is kept.
         if(owner != null)
         {
                 _dialog.setLocationRelativeTo(owner);
         }
         
         // add the listeners
         com.ralnoro.analytics.cmp.ui.messages.UserMessage.addWindowListener(_dialog);

         // this method will prepare the window to be shown and then set it visible
         com.ralnoro.analytics.cmp.ui.messages.UserMessage.showAndPackDialog(_dialog, true, true);
        
        // After the show call, the dialog is hidden and disposed, and the references to it and to
        // the parent are cleared. The cached _details panel is kept.
        _dialog.setVisible(false);
        _dialog.dispose();
        _dialog = null;
        _parent = null;
    }

    ///////////////////////////// Protected Methods /////////////////////////////

     /**
     * Creates the panel containing the content for the dialog.
     * The panel contains
     * an icon
     * a textarea for the primary message
     * a textarea for the secondary (detailed) message, if there is one
     * a row with the log button and the "do not show again" check box
     * the OK button
     */
    protected JPanel getDetailsPanel()
    {
        // Returns the cached panel, so the components, listeners and icon are created only once
        // per instance.
        if (_details != null)
        {
            return _details;
        }
        JButton logButton               = new JButton();
        JButton okButton = new JButton();
        // The details label text is looked up in the resource bundle for ProgramEditorPrompt, not
        // in this class's bundle.
        ResourceBundle rb = ResourceManager.getResourceBundle(ProgramEditorPrompt.class);
        JLabel detailLabel        = new JLabel(rb.getString("ShowLogErrorDialog.detailsLabel.txt"));
        _iconLabel                      = new JLabel("");
        _details                        = new JPanel();
        GridBagConstraints gridBagConstraints;

        _details.setLayout(new GridBagLayout());

       //setup the error icon
        _iconLabel.setText("");
        // The icon comes from the current look and feel, so it follows whatever look and feel is
        // installed when the panel is built.
        _iconLabel.setIconTextGap(0);
        if(_isWarning)
        {
            _iconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
        }
        else
        {
            _iconLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
        }
        
       // initialize the primary message textarea
        final JTextArea primaryMessageArea = new JTextArea();
        primaryMessageArea.setBorder(BorderFactory.createEmptyBorder());
        // Both message areas use the look and feel's disabled text field background.
        primaryMessageArea.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
        primaryMessageArea.setLineWrap(true);
        primaryMessageArea.setWrapStyleWord(true);
        primaryMessageArea.setText(_primaryMessage);
        // Moving the caret to position zero keeps the scroll pane at the top of the text rather
        // than at its end.
        primaryMessageArea.setCaretPosition(0);  // show the top of the message area
        primaryMessageArea.setFont(detailLabel.getFont()); // match the font with the details label
        // Wraps the primary message in a scroll pane whose size is overridden, so long primary
        // text scrolls instead of growing the dialog.
        JScrollPane pma = new JScrollPane(primaryMessageArea)
        {
            // Overridden to keep the width fixed and the height small
            @Override
			public Dimension getPreferredSize()
            {
                Dimension d = super.getPreferredSize();
                // The width is fixed at 430 and the height is capped at 150. For example, text
                // needing 400 pixels of height gets 150 and a scroll bar, while text needing 60
                // keeps 60.
                d.width = 430;
                d.height = Math.min(d.height, 150);
                return d;
            }

            @Override
            public Dimension getMinimumSize()
            {
                // Making the minimum equal to the preferred size stops GridBagLayout from
                // shrinking the area below 430 wide when space is tight.
                return getPreferredSize();
            }
        };
        pma.setBorder(BorderFactory.createEmptyBorder());

        // initialize the secondary message textarea
        final JTextArea secondaryMessageArea = new JTextArea();
        secondaryMessageArea.setBorder(BorderFactory.createEmptyBorder());
        secondaryMessageArea.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
        secondaryMessageArea.setLineWrap(true);
        secondaryMessageArea.setWrapStyleWord(true);
        secondaryMessageArea.setText(_secondaryMessage);
        secondaryMessageArea.setCaretPosition(0);  // show the top of the message area
        secondaryMessageArea.setFont(detailLabel.getFont()); // match the font with the details label
        UIUtilities.washOutTextComponent(secondaryMessageArea, false, true);
        JScrollPane secondaryMsgScrollPane = UIControlFactory.getJScrollPane(secondaryMessageArea);
        secondaryMsgScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);


        // set up the OK button
        okButton.setText("  " + ResourceManager.getResource(UErrorDialog.class, "global.button.ok.txt")  + "  ");
        okButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Delegates to the protected okButtonActionPerformed, so a subclass can change what OK
        // does by overriding that method.
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });

        // put the OK button in a right-aligned panel
        JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        okPanel.add(okButton);
        FocusRequestor fr = new FocusRequestor(okPanel, okButton, false);
        okPanel.addComponentListener(fr);
        
        // initialize the "Show Log" button
        logButton.setText(ResourceManager.getResource(UErrorDialog.class, "ShowLogErrorDialog.displayLog.txt"));
        // Delegates to the protected logButtonActionPerformed, which opens the log text in a
        // separate information dialog.
        logButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                logButtonActionPerformed(evt);
            }
        });


        // The check box is created even when it will not be shown. It is added to the panel only
        // when _showNotShowAgain is true.
        final JCheckBox hideMessage = new javax.swing.JCheckBox();
        hideMessage.setSelected(false);
        hideMessage.setText(ResourceManager.getResourceBundle(UErrorDialog.class).getString("UnhandledExceptionPanel.hideForever.txt"));
        hideMessage.addItemListener(new java.awt.event.ItemListener() {
        @Override
        public void itemStateChanged(java.awt.event.ItemEvent evt) {
            // Stores true on selection and false on deselection, so the field always matches the
            // last state of the check box.
            _userSaysHideMsg = (evt.getStateChange() == ItemEvent.SELECTED);
        }});
        
        JPanel logAndTogglePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        logAndTogglePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The log button needs all three conditions: non-null log text, non-empty log text, and
        // the _showLogButton flag.
        if (_logText != null && _logText.length() > 0 && _showLogButton)
        {
            logAndTogglePanel.add(logButton);
        }
        if(_showNotShowAgain)
        {
            logAndTogglePanel.add(hideMessage);
        }

        // CONSTRUCT THE ELEMENTS OF THE DETAILS PANEL ////////////////////////

        int row = 0;

        // The icon sits in column 0 and spans rows 0 and 1 at the top left. Its right inset of 20
        // separates it from the message.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 20);
        _details.add(_iconLabel, gridBagConstraints);

        // The primary message spans columns 1 to 4 over rows 0 and 1. With weightx 1 and weighty
        // 0, it takes any extra width but none of the extra height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.gridy = row;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 0);
        _details.add(pma, gridBagConstraints);

        // The row index advances by the two rows that the icon and primary message occupy, so row
        // becomes 2.
        row += gridBagConstraints.gridheight;

        // This is the same test as in showDialog. When it fails, no details label or area is added
        // and the button row moves up to row 2.
        if(_secondaryMessage != null && ! _secondaryMessage.isEmpty())
        {
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new java.awt.Insets(15, 0, 7, 0);
            _details.add(detailLabel, gridBagConstraints);
    
            // The row index moves past the label row, so the details area starts at row 3.
            row++;
    
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            // The details area spans four rows and all five columns. Its weighty of 1 makes it the
            // only part that grows vertically, so it absorbs extra height when the minimum size
            // raises the dialog to 350.
            gridBagConstraints.gridheight = 4;
            gridBagConstraints.gridwidth = 5;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            _details.add(secondaryMsgScrollPane, gridBagConstraints);
    
            // The row index advances past the four detail rows, so the button row lands at 7.
            // Without details it stays at 2.
            row += gridBagConstraints.gridheight;
        }

        // The log button and check box share the last row in columns 0 and 1, aligned left. The
        // panel is added even when it is empty.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = row;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(25, 0, 0, 0);
        _details.add(logAndTogglePanel, gridBagConstraints);

        // The OK panel goes in column 4 of the same row, so it lines up at the right under the
        // message columns.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = row;
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(25, 50, 0, 0);
        _details.add(okPanel, gridBagConstraints);

        // REMOVE THE BORDER AROUND THE PANEL AND RETURN THE IT ///////////////

        _details.setBorder(BorderFactory.createEmptyBorder());

        // Returns the same instance that was cached in _details.
        return _details;
    }

    /**
     * Handles the OnClick event for the 'log' button.
     */
    protected void logButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Acts only while showDialog has a live dialog, because the log window uses _dialog as its
        // owner.
        if (_dialog != null)
        {
            JTextPane logTextArea = new JTextPane();
            JScrollPane jsp = new JScrollPane(logTextArea);
            logTextArea.setEditable(false);
            logTextArea.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
            logTextArea.setText(_logText);
            logTextArea.setCaretPosition(0);
            jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // The section title key is built from the prefix and bundle of ProgramEditorPrompt,
            // not of this class.
            ResourceBundle rb = ResourceManager.getResourceBundle(ProgramEditorPrompt.class);
            String rbkey = ResourceManager.getResourcePrefix(ProgramEditorPrompt.class);
            JPanel logPanel = new JPanel(new BorderLayout());
            logPanel.add("Center", jsp);
            logPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEmptyBorder(6,6,6,6), rb.getString(rbkey + "sectiontitle.log")));
            // Each bound is reduced so it fits the screen. On a 1920 by 1080 screen the minimum is
            // 400 by 700 and the preferred size is 700 by 700. On a 1024 by 768 screen both
            // heights become 568. On a 700 pixel wide screen the widths become 300 and 600.
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            //don't let the dialog be wider than the screen
            int mwidth = Math.min(400, dim.width - 400);
            int dwidth = Math.min(700, dim.width - 100);
            int mheight = Math.min(700, dim.height - 200);
            int dheight = Math.min(700, dim.height - 200);
            logPanel.setMinimumSize(new Dimension(mwidth, mheight));
            logPanel.setPreferredSize(new Dimension(dwidth, dheight));
            
            // The log panel is shown as a separate information dialog owned by the error dialog,
            // so it appears over that dialog rather than over the original parent.
            UserMessage.showInformationDialog(_dialog,logPanel);
        }
    }

    protected void okButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
            // Disposing the dialog is how OK closes it. The cleanup that follows the show call in
            // showDialog does the rest.
            if (_dialog != null)
            {
                    _dialog.dispose();
            }
    }
    
    /////////////////////////////////////////// Main for Unit Testing ///////
    
 public static void main(String[] args)
    {
        // Supplies a system manager whose main frame is null, so the demo can run without an
        // application window.
        RiskSystemManager manager = new RiskSystemManager()
        {
            @Override
			public Frame getMainFrame()
            {
                return null;
            }
        };
        // The manager must be installed before getInstance is called on the next line.
        AbstractSystemManager.installSystemManager(manager);
        AbstractSystemManager.getInstance().getLogGroupManager().setLogLimit("-1");

        // Applies the platform look and feel when it is available. Any failure is swallowed, and
        // the default look and feel stays in place.
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
        }
        
        // With this flag true, the details argument is null, so the demo shows the single-message
        // layout with the 500 by 300 minimum.
        boolean noSecond = true;

        // The arguments give a long primary message, optional details, log text "tmp" and a null
        // parent. All three flags are false, so the dialog shows no log button, no check box, and
        // is an error rather than a warning.
        UErrorDialog ued = new UErrorDialog("An error has occurred.\n" +
        		"An error has occurred.\n" +
        		"The environment failed to open.\n" +
        		"Review the log for details." +
        		"An error has occurred.\n" +
        		"An error has occurred.\n" +
        		"The environment failed to open.\n" +
        		"Review the log for details." +
        		"An error has occurred.\n" +
        		"An error has occurred.\n" +
        		"The environment failed to open.\n" +
        		"Review the log for details." +
        		"An error has occurred.\n" +
        		"An error has occurred.\n" +
        		"The environment failed to open.\n" +
        		"Review the log for details.", 
        		
        		noSecond ? null : 
        	
        		"ERROR: The application cannot find environment \"DDD.aaaaa\". \n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: The application cannot open the environment \"DDD.aaaaa\".\n" +
        		"ERROR: Environment DDD.aaaaa cannot be opened.\n", 
        		
        "tmp", null, false, false, false);
        // Shows the dialog and then ends the process with status 1.
        ued.showDialog();
        System.exit(1);
    }

} // end class UErrorDialog
