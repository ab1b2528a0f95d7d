package com.ralnoro.analytics.crm.app.error;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.MainFrame;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.MultiLineLabel;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * ErrorDialog is a dialog that displays an application error.  Such errors include
 * exceptions and lists of findings.  It provides controls for displaying and hiding
 * detail information about the error.
 */
public class ErrorDialog extends BaseDialog {

    // Message to display
    private String _msg;

    // Exception to display, may be null.
    private Exception _error;

    // If true, display a shutdown button. 
    private boolean _showCloseButton;

    // Optional list of problems (Strings) to display.
    private List _problems;        

    // The main message label.  This is a multi-line label in order to gracefully handle overflow text.
    private MultiLineLabel _msgLabel;   

    // Details panel that displays stack trace, is hidden by default.
    private JScrollPane _detailsPanel;   

    // Button that toggles display of the details panel.
    private JButton _detailsButton;

    // Icons
    private final static Icon ERROR_ICON = AppHelper.getIcon("res/MessageError_32.gif");
    private final static Icon INFORM_ICON = AppHelper.getIcon("res/MessageInform_32.gif");    
    private final static Icon VIEW_DETAILS_ICON = AppHelper.getIcon("res/expandButton.gif");
    private final static Icon HIDE_DETAILS_ICON = AppHelper.getIcon("res/collapseButton.gif");

    // Basic labels
    private final static String VIEW_DETAILS_LABEL = AppResources.getResource("ErrorDialog.viewDetailsLabel.txt");
    private final static String HIDE_DETAILS_LABEL = AppResources.getResource("ErrorDialog.hideDetailsLabel.txt");


    /**
    * Constructor
    */
    public ErrorDialog(Frame owner, String msg, List problems, Exception error, boolean showCloseButton) {
        super( owner );
        _problems = problems;

        _msg = msg;
        _error = error;
        _showCloseButton = showCloseButton;
        // Only a dialog that shows a problem list or a stack trace can be resized. A dialog with
        // just a message keeps a fixed size.
        if (!isProblemsDisplayed() && !isDetailsDisplayed()) {
            setResizable(false);
        }

        init();
    }


    /**
    * This dialog does not save its size since error messages are dynamic.
    */ 
    protected boolean shouldSaveDialogSize() {
        return false;
    }


    /**
    * Creates and lays out the content of this dialog.
    */
    private void init() {
        // Order matters: the center panel creates _detailsPanel and the button panel creates
        // _detailsButton, and updateDetailsButtonText needs both.
        setTitle( AppResources.getResource("ErrorDialog.default.title") ); 

        // main panel
        JPanel mainPanel = new JPanel( new BorderLayout() );
        mainPanel.setBorder( BorderFactory.createEmptyBorder( 15, 15, 15, 15 ));
        getContentPane().add( mainPanel );

        // message, center and button panels
        mainPanel.add( createMessagePanel(), BorderLayout.NORTH );
        mainPanel.add( createCenterPanel(), BorderLayout.CENTER );
        mainPanel.add( createButtonPanel(), BorderLayout.SOUTH );   

        // set default button
        setOKDefaultButton(true);

        // show the detail button accordingly
        updateDetailsButtonText();
    }


    /**
    * Returns true if detailed exception information is available for display.
    */
    private boolean isDetailsDisplayed() {
        return (_error != null);
    }


    /**
    * Returns true if a list of problems is available for display.
    */
    private boolean isProblemsDisplayed() {
        return !AppUtil.isEmpty(_problems);
    }




    /**
    * Creates the main message panel.  This panel contains an icon and the message.
    */
    private JPanel createMessagePanel() {
        JPanel panel = new JPanel( new GridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;

        // icon
        Icon icon = (isProblemsDisplayed() ? INFORM_ICON : ERROR_ICON );
        JLabel msgLabel = new JLabel( icon );
        gc.insets = new Insets( 0, 0, 0, 12);
        panel.add( msgLabel, gc );

        // msg
        _msgLabel = new MultiLineLabel(_msg);
        _msgLabel.setWidthComponent( _msgLabel );
        _msgLabel.setMinimumWidth( 350 );
        gc.gridx = 1;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 5, 0, 0, 0 );
        panel.add( _msgLabel, gc );
        return panel;
    }


    /**
    * Create the center panel of the dialog. Contains stack trace data and/or the list of problems.
    */
    private JPanel createCenterPanel() {
        JPanel panel = new JPanel( new GridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();

        // gridy is incremented before each add, so the problems take row 1 and the details row 2.
        // Each has weighty .5, so they share any extra height equally.
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = .5;
        gc.fill = GridBagConstraints.BOTH;		


        // problems (if any)
        if (isProblemsDisplayed()) {
            gc.gridy += 1;
            gc.insets = new Insets( 12, 0, 0, 0);
            panel.add( createProblemsPanel(), gc );
        }

        // details (if any)
        if (isDetailsDisplayed()) {
            gc.gridy += 1;
            gc.insets = new Insets( 12, 0, 0, 0 );
            panel.add( createDetailsPanel(), gc );
        }
        return panel;
    }


    /**
    * Returns component that contains the stack trace information of the error.
    */
    private JComponent createDetailsPanel() {
       // The stack trace text is built once, here. This is only reached when _error is non-null.
       JTextArea detailsArea = new JTextArea(getDetailsString(_error));
       detailsArea.setOpaque(false);
       detailsArea.setEditable(false);
       detailsArea.setFont( new Font("MonoSpaced", Font.PLAIN, 11) );
       _detailsPanel = new JScrollPane(detailsArea);
       _detailsPanel.setPreferredSize(new Dimension(600, 300));
       // Hidden until the details button toggles it.
       _detailsPanel.setVisible(false);
       return _detailsPanel;
    }


    /** 
    * Returns component that contains and displays the list of problems contained
    * in this.problems.  Problems displays differently depending if there are 1 or multiple.
    */
    private JComponent createProblemsPanel() {
        JComponent rval;
        // Only called when the list is non-empty, so get(0) below exists. Several entries are
        // appended as objects and separated by blank lines, e.g. ["A", "B"] gives "A\n\nB". A
        // single entry is cast to String.
        if (_problems.size() > 1) {

            // multiple problems are displayed as a list in a text area
            StringBuffer messages = new StringBuffer();
            for (int i = 0; i < _problems.size(); i ++) {
                if (messages.length() > 0) {
                    messages.append("\n\n");
                }
                messages.append( _problems.get(i));
            }
            TextAreaPanel txtArea = new TextAreaPanel(messages.toString(), 300, 90);
            txtArea.getTextComponent().setEditable(false);
            txtArea.getTextComponent().setOpaque(false);
            rval = txtArea;

        } else {

            // a single problem is displayed as a multiline label
            MultiLineLabel label = new MultiLineLabel();
            label.setText((String) _problems.get(0));
            label.setWidthComponent(label);
            rval = label;
        }
        return rval;
    }



    /**
    * Updates the details button text based on if the details are currently display or not.
    */
    private void updateDetailsButtonText() {
        // Null when there is no exception. In that case no details button exists either, so
        // nothing is updated.
        if (_detailsPanel != null) {
            if (_detailsPanel.isVisible()) {
                _detailsButton.setText(HIDE_DETAILS_LABEL);
                _detailsButton.setIcon( HIDE_DETAILS_ICON );
            } else {
                _detailsButton.setText(VIEW_DETAILS_LABEL);
                _detailsButton.setIcon( VIEW_DETAILS_ICON );
            }
        }
    }


    /**
    * Toggles display of the details information.
    */
    private void toggleDetails() {
        // Only reachable from the details button, which exists only when _detailsPanel does.
        _detailsPanel.setVisible(!_detailsPanel.isVisible());

        // reset size
        _msgLabel.setSize( -1, -1 );
        pack();
        // pack changes the dialog size, so the dialog is re-centred on its owner.
        setLocationRelativeTo( getOwner() );

        // update button
        updateDetailsButtonText();
    }


    /**
    * Creates the panel that contains the buttons.  This is the OK button
    * and may additionally contain a details view button and a shutdown button.  
    */
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.X_AXIS ) );
        buttonPanel.setBorder( BorderFactory.createEmptyBorder(12, 0, 0, 0 ));

        // When OK is the only button, glue on both sides centres it. Otherwise the leading glue
        // pushes the buttons to the right, with the details button on the left.
        boolean onlyOKButton = true;

        // detail button
        if (isDetailsDisplayed()) {
            _detailsButton = new JButton();
            _detailsButton.setHorizontalTextPosition( JButton.LEADING );
            _detailsButton.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    toggleDetails();
                }
            });
            buttonPanel.add( _detailsButton );			
            buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
            onlyOKButton = false;
        }

        // glue
        buttonPanel.add(Box.createHorizontalGlue());

        // close button
        if (_showCloseButton) {
            JButton closeButton = new JButton(AppResources.getResource("ErrorDialog.shutdownButton.txt"));
            closeButton.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    shutdown();
                }
            });
            buttonPanel.add( closeButton );
            buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
            onlyOKButton = false;
        }

        // ok button
        JButton okButton = createOKButton();
        buttonPanel.add( okButton );

        // glue
        if (onlyOKButton) {
            buttonPanel.add(Box.createHorizontalGlue());
        }

        return buttonPanel;
    }


    /**
    * Returns String that represents the stack trace for the specified Exception.
    */
    private String getDetailsString(Exception e) {
           StringWriter sw = new StringWriter();
           PrintWriter pw = new PrintWriter(sw);
           e.printStackTrace(pw);
           pw.flush();
           String rval = sw.toString();
           pw.close();
           return rval;
    }


    /**
    * Hides the dialog and shuts down the application.
    */
    protected void shutdown() {
           // The dialog is hidden before the application exit is requested.
           setVisible( false );
           ((MainFrame) MAApp.getInstance().getAppHost()).exit( false );
    }
}
