/*
 * Builds a Swing attribute tab for a Scatterplot block that lets the user pick the X and Y
 * variable names and writes them back on apply. init checks that it was given a Scatterplot,
 * stores it, and builds the controls. createComponents reads the plot's full variable list and its
 * two current names. It uses combo boxes when that list is non-empty and plain text fields when it
 * is empty, and records the choice in _remoteData. onApply reads whichever pair of controls was
 * built, passes a two-element array to setVariableNames and clears the modified flag, which the
 * inner listener sets again on every combo box selection, so createComponents must run before
 * onApply.
 */
package com.ralnoro.analytics.simulation.block.visual.scatterplot;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * Block attribute tab panel.
 */

public class ScatterplotAttrPage extends SimTabbedPage
{
    // Resource key names for internationalization
    private static final String VARIABLES_PANEL_TITLE   = "main.panel.title.txt";
    /**
     * Resource keys for the row labels, looked up through the plot's getResourceString.
     */
    private static final String X_VARNAME_LABEL         = "x.variable.name.label.txt";
    private static final String Y_VARNAME_LABEL         = "y.variable.name.label.txt";
    /**
     * Key for init's exception text; it is resolved against Scatterplot.class because a rejected
     * block gives no plot instance to ask.
     */
    private static final String INIT_ERROR_MSG          = "init.error.gui.msg.txt";

    // Scatterplot attributes
    private Scatterplot _plot;
    /**
     * Only one pair of input controls is created per build, chosen by _remoteData; the pair not
     * chosen stays null.
     */
    private JComboBox   _xVarNamesCBox;
    private JTextField  _xVarNameField;
    private JComboBox   _yVarNamesCBox;
    private JTextField  _yVarNameField;
    /**
     * Current names from the plot: index 0 is X and index 1 is Y, so the array must hold at least
     * two entries or createComponents throws ArrayIndexOutOfBoundsException.
     */
    private String[]    _varNames;
    /**
     * Offered as the items of both combo boxes; when it is empty the page falls back to text
     * fields.
     */
    private String[]    _allVarNames;     // all variable names
    /**
     * Recomputed on every createComponents call; onApply uses it to decide which pair of controls
     * to read.
     */
    private boolean     _remoteData = true;
            /**
             * Constructor for scatterplot attribute page.
             *
             * @param listener   state change listener
             */
            public ScatterplotAttrPage(ChangeListener listener)
            {
                super(listener);
            }
            public ScatterplotAttrPage()
            {
                super();
            }
            /*
             * Initialize tab page.
             *
             * @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#init(java.lang.Object)
             */
            @Override
			public void init(Object block)
            {
                // instanceof is false for null, so any null or non-Scatterplot block falls through
                // to the exception.
                if ( block != null && block instanceof Scatterplot )
                {
                    _plot = (Scatterplot )block;
                    // Must follow the assignment, since createComponents reads _plot for labels
                    // and names.
                    createComponents();

                    return;
                }

                throw new IllegalArgumentException(Scatterplot.getResourceString(Scatterplot.class,
                    INIT_ERROR_MSG));
            }
            /**
             * Create scatterplot attribute components.
             */
            public void createComponents()
            {
                // One listener instance is shared by both combo boxes; any selection change marks
                // the page modified.
                AttributeListener attrListener = new AttributeListener();

                // Set layout and borders
                setLayout(new BorderLayout());
                // Insets are top, left, bottom, right in pixels, leaving extra space under the
                // panel.
                setBorder(new EmptyBorder(25, 25, 50, 25));

                // Create main panel and set layout
                JPanel attrPanel = new JPanel();
                // Rows stack vertically as glue, X row, glue, Y row, glue, so spare height is
                // shared around them.
                attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));

                // Create border for sub-panel
                Border pborder = new CompoundBorder(BorderFactory.createTitledBorder(_plot.getResourceString(
                        VARIABLES_PANEL_TITLE)),new EmptyBorder(0, 20, 0, 10));
                attrPanel.setBorder(pborder);

                //Get variable names, including ones that are non-numeric
                _allVarNames = _plot.getDataVariableNames();
                _varNames = _plot.getVariableNames();
                // The plot's current X name preselects the control below.
                String xVarName = _varNames[0];
                // If variables are not available from remote server, use text fields 
                //   for variables instead of combo box.
                if (_allVarNames.length < 1)
                {
                    _remoteData = false;
                }
                else
                {
                    _remoteData=true;
                }

                // Populate X variable name info
                JPanel xVarPanel = new JPanel();
                xVarPanel.setLayout(new BoxLayout(xVarPanel, BoxLayout.X_AXIS));
                // Left alignment keeps each row flush with the panel's left edge inside the
                // vertical BoxLayout.
                xVarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

                JLabel xVarnameLabel = new JLabel(_plot.getResourceString(X_VARNAME_LABEL));
                xVarPanel.add(xVarnameLabel);

                if (!_remoteData)
                {
                    // create x variable name text field
                    _xVarNameField = createTextField(true);
                    // Fifteen columns set the preferred width, while the size stays between 100x10
                    // and 200x25 pixels.
                    _xVarNameField.setColumns(15);
                    _xVarNameField.setMaximumSize(new Dimension(200, 25));
                    _xVarNameField.setMinimumSize(new Dimension(100, 10));
                    _xVarNameField.setText(new String(xVarName));
                    // Uses the label text as the accessible name so assistive tools announce the
                    // field by its label.
                    _xVarNameField.getAccessibleContext().setAccessibleName(xVarnameLabel.getText());
                    xVarPanel.add(_xVarNameField);
                }
                else
                {
                    // create x variable name combo box
                    _xVarNamesCBox = new JComboBox(_allVarNames);
                    _xVarNamesCBox.setMaximumSize(new Dimension(200, 25));
                    _xVarNamesCBox.setMinimumSize(new Dimension(100, 10));
                    // For a non-editable JComboBox, a name that is not in _allVarNames leaves the
                    // selection on the first item.
                    _xVarNamesCBox.setSelectedItem(xVarName);
                    // Added after the initial selection, so preselecting the current name does not
                    // mark the page modified.
                    _xVarNamesCBox.addActionListener(attrListener);
                    _xVarNamesCBox.getAccessibleContext().setAccessibleName(xVarnameLabel.getText());
                    xVarPanel.add(_xVarNamesCBox);
                }
               
                // Glue on each side of the X row spreads spare vertical space evenly.
                attrPanel.add(Box.createVerticalGlue());
                attrPanel.add(xVarPanel);
                attrPanel.add(Box.createVerticalGlue());

                // Populate Y data variable name info
                String yVarName = _varNames[1];

                JPanel yVarPanel = new JPanel();
                yVarPanel.setLayout(new BoxLayout(yVarPanel, BoxLayout.X_AXIS));
                yVarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

                JLabel yVarnameLabel = new JLabel(_plot.getResourceString(Y_VARNAME_LABEL));
                yVarPanel.add(yVarnameLabel);

                if (!_remoteData)
                {
                    // create y variable name text field
                    _yVarNameField = createTextField(true);
                    _yVarNameField.setColumns(15);
                    _yVarNameField.setMaximumSize(new Dimension(200, 25));
                    _yVarNameField.setMinimumSize(new Dimension(100, 10));
                    _yVarNameField.setText(new String(yVarName));
                    _yVarNameField.getAccessibleContext().setAccessibleName(yVarnameLabel.getText());
                    yVarPanel.add(_yVarNameField);                    
                }
                else
                {
                    // create y variable name combo box
                    _yVarNamesCBox = new JComboBox(_allVarNames);
                    _yVarNamesCBox.setMaximumSize(new Dimension(200, 25));
                    _yVarNamesCBox.setMinimumSize(new Dimension(100, 10));
                    // Same rule as for X: an unlisted name leaves the first item selected.
                    _yVarNamesCBox.setSelectedItem(yVarName);
                    // Listener is attached after preselection for the same reason as the X box.
                    _yVarNamesCBox.addActionListener(attrListener);
                    _yVarNamesCBox.getAccessibleContext().setAccessibleName(yVarnameLabel.getText());
                    yVarPanel.add(_yVarNamesCBox);
                }

                // The final glue below the Y row balances the glue above the X row.
                attrPanel.add(yVarPanel);
                attrPanel.add(Box.createVerticalGlue());

                // Add main panel to page
                add(attrPanel, BorderLayout.CENTER);
            }
            /*
             * Save variable names.
             *
             * @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#onApply()
             */
            @Override
			public void onApply()
            {
                // save values from each attribute tab component
                String[] varNames = new String[2];
                String xVarName;
                String yVarName;
                // Reads the same controls that createComponents built, as recorded in _remoteData.
                if ( _remoteData )
                {
                    // The cast holds because the combo box items come from the String array
                    // _allVarNames.
                    xVarName = (String )_xVarNamesCBox.getSelectedItem();
                    yVarName = (String )_yVarNamesCBox.getSelectedItem();
                }
                else
                {
                    // Trimming drops surrounding blanks; an empty field yields an empty name that
                    // is passed on as is.
                    xVarName = _xVarNameField.getText().trim();
                    yVarName = _yVarNameField.getText().trim();
                }
                // Keeps the X-then-Y order in which createComponents read _varNames.
                varNames[0] = xVarName;
                varNames[1] = yVarName;

                // assign variable names to scatterplot
                _plot.setVariableNames(varNames);

                // Cleared only after the names have been written to the plot.
                setModified(false);
            }
            /**
             * Listener for changes to component values made through GUI.
             */
            class AttributeListener implements ActionListener
            {
                    /*
                     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                     */
                    @Override
					public void actionPerformed(ActionEvent event)
                    {
                        // Only flags the change; nothing is written to the plot until onApply.
                        setModified(true);
                    }
            }
}
