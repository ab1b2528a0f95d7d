/*
 * Builds a Swing attribute tab for a VBarChart block: an X variable plus a frequency source that
 * is either a plain count or a numeric frequency variable. init checks the block type, stores it
 * and calls createComponents. createComponents reads all variable names for X, numeric names for
 * frequency and the chart's current names, whose length picks the preselected radio button. It
 * uses combo boxes when data variables are available and text fields otherwise, recording the
 * choice in _remoteData. UpdateFreqSourceListener enables or disables the frequency controls on
 * each radio click, AttributeListener marks combo box edits, and onApply writes a one-element
 * array in count mode or a two-element array in variable mode.
 */
package com.ralnoro.analytics.simulation.block.visual.vbarchart;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

/**
 * Block attribute tab panel.
 */

public class BarChartAttrPage extends SimTabbedPage
{
    // Resource key names for internationalization
    private static final String VARIABLES_PANEL_TITLE   = "main.panel.title.txt";
    /**
     * Resource keys for the X label, the frequency label, the frequency group title and the two
     * radio button texts.
     */
    private static final String X_VARNAME_LABEL         = "x.variable.name.label.txt";
    private static final String FREQ_VARNAME_LABEL      = "freq.variable.name.label.txt";
    private static final String FREQUENCY_SRC_LABEL     = "freq.src.name.label.txt";
    private static final String COUNT_FREQ_LABEL        = "count.freq.name.label.txt";
    private static final String VARIABLE_FREQ_LABEL     = "variable.freq.name.label.txt";
    /**
     * Resolved against VBarChart.class because a rejected block gives no chart instance to ask.
     */
    private static final String INIT_ERROR_MSG          = "init.error.gui.msg.txt";

    // Bar chart attributes
    private VBarChart _barchart;
    /**
     * Either the combo box or the text field for each variable is created, never both; _remoteData
     * tells which.
     */
    private JComboBox   _xVarNamesCBox;
    private JTextField  _xVarNameField;
    /**
     * Kept as a field so the frequency source listener can grey it out together with its input
     * control.
     */
    private JLabel      _freqVarLabel;
    private JComboBox   _freqVarNamesCBox;
    private JTextField  _freqVarNameField;
    /**
     * Both buttons share one ButtonGroup, so after createComponents exactly one is selected, and
     * that choice fixes the array length in onApply.
     */
    private JRadioButton _byCountFreqBtn;
    private JRadioButton _byVariableFreqBtn;
    /**
     * Current names: length 1 means count frequency, otherwise index 1 holds the frequency
     * variable.
     */
    private String[]    _varNames;
    private String[]    _allVarNames;           //all variable names
    /**
     * Only numeric names are offered for the frequency variable, while X may be any variable.
     */
    private String[]    _allNumericVarNames;    //only numeric variable names
    /**
     * Set once per createComponents and read by onApply and UpdateFreqSourceListener to find the
     * live controls.
     */
    private boolean     _remoteData = true;
            /**
             * Constructor for bar chart attribute page.
             *
             * @param listener   state change listener
             */
            public BarChartAttrPage(ChangeListener listener)
            {
                super(listener);
            }
            public BarChartAttrPage()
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
                // instanceof already rejects null, so any null or non-VBarChart block reaches the
                // exception.
                if ( block != null && block instanceof VBarChart )
                {
                    _barchart = (VBarChart )block;
                    // Called after _barchart is set because every label and name below is read
                    // from it.
                    createComponents();

                    return;
                }

                throw new IllegalArgumentException(VBarChart.getResourceString(VBarChart.class, INIT_ERROR_MSG));
            }
            /**
             * Create bar chart attribute components.
             */
            public void createComponents()
            {
                // One listener shared by the X and frequency combo boxes to mark the page
                // modified.
                AttributeListener attrListener = new AttributeListener();

                // Set layout and borders
                setLayout(new BorderLayout());
                // Outer insets of 25, 25, 50, 25 pixels (top, left, bottom, right).
                setBorder(new EmptyBorder(25, 25, 50, 25));

                // Create main panel and set layout
                JPanel attrPanel = new JPanel();
                // Stacks glue, X row, glue, frequency group, glue from top to bottom.
                attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));

                // Create border for sub-panel
                Border pborder = new CompoundBorder(BorderFactory.createTitledBorder(_barchart.getResourceString(
                        VARIABLES_PANEL_TITLE)),new EmptyBorder(0, 20, 0, 10));
                attrPanel.setBorder(pborder);

                //Get variable names, including ones that are non-numeric
                _allVarNames = _barchart.getDataVariableNames();
                //Get variable names, excluding ones that are non-numeric
                _allNumericVarNames = _barchart.getDataNumericVariableNames();
                // Index 0 is read next, so an empty array here would throw
                // ArrayIndexOutOfBoundsException.
                _varNames = _barchart.getVariableNames();

                //Use first variable by default
                String xVarName = _varNames[0];

                // If variables are not available from remote server, use text fields 
                //    for variables instead of combo boxes.
                if (_allVarNames.length < 1)
                {
            	    // No data variables are available, so every input falls back to a free-text
            	    // field.
            	    _remoteData = false;
                }
                else
                {
                    _remoteData = true;
                }

                // Populate X variable name info
                JPanel xVarPanel = new JPanel();
                xVarPanel.setLayout(new BoxLayout(xVarPanel, BoxLayout.X_AXIS));
                // Left alignment lines the row up with the frequency group in the vertical
                // BoxLayout.
                xVarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

                JLabel xVarnameLabel = new JLabel(_barchart.getResourceString(X_VARNAME_LABEL));
                xVarPanel.add(xVarnameLabel);
                if (!_remoteData)
                {
                    // create x variable name text field
                    _xVarNameField = createTextField(true);
                    _xVarNameField.setColumns(15);
                    _xVarNameField.setMaximumSize(new Dimension(200, 25));
                    _xVarNameField.setMinimumSize(new Dimension(100, 10));
                    // Text fields start with the chart's current X name.
                    _xVarNameField.setText(new String(xVarName));
                    _xVarNameField.getAccessibleContext().setAccessibleName(xVarnameLabel.getText());
                    xVarPanel.add(_xVarNameField);
                }
                else
                {
                    // create x variable name combo box
                    _xVarNamesCBox = new JComboBox(_allVarNames);
                    _xVarNamesCBox.setMaximumSize(new Dimension(200, 25));
                    _xVarNamesCBox.setMinimumSize(new Dimension(100, 10));
                    // On this non-editable combo box, a name missing from _allVarNames leaves the
                    // first item selected.
                    _xVarNamesCBox.setSelectedItem(xVarName);
                    // Attached after preselection so the initial value does not mark the page
                    // modified.
                    _xVarNamesCBox.addActionListener(attrListener);
                    _xVarNamesCBox.getAccessibleContext().setAccessibleName(xVarnameLabel.getText());
                    xVarPanel.add(_xVarNamesCBox);
                }
                   
                // Glue above and below the X row shares spare height evenly.
                attrPanel.add(Box.createVerticalGlue());    
                attrPanel.add(xVarPanel);
                attrPanel.add(Box.createVerticalGlue());

                // Set up frequency info
                JPanel freqPanel = new JPanel();
                // Kept in a variable because its title is reused in the accessible names below.
                TitledBorder freqTitledBorder = BorderFactory.createTitledBorder(_barchart
                    .getResourceString(FREQUENCY_SRC_LABEL));
                // Reassigning pborder does not affect attrPanel, which already holds its own
                // border object.
                pborder = new CompoundBorder(freqTitledBorder, new EmptyBorder(0, 10, 0, 10));
                freqPanel.setBorder(pborder);


                freqPanel.setLayout(new BoxLayout(freqPanel, BoxLayout.Y_AXIS));
                // Top alignment anchors the frequency group when extra vertical space is given to
                // it.
                freqPanel.setAlignmentY(Component.TOP_ALIGNMENT);


                // Create panel with button group to specify source of frequency information
                JPanel freqSrcPanel = new JPanel();
                freqSrcPanel.setLayout(new BoxLayout(freqSrcPanel, BoxLayout.X_AXIS));
                freqSrcPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

                // A single instance serves both radio buttons, so either click runs the same
                // enable and disable logic.
                UpdateFreqSourceListener updateFSListener = new UpdateFreqSourceListener();

                _byCountFreqBtn = new JRadioButton(_barchart.getResourceString( 
                    COUNT_FREQ_LABEL));
                // The accessible name joins the group title and the button text with a space, so
                // title T and text B give "T B".
                _byCountFreqBtn.getAccessibleContext()
                .setAccessibleName(freqTitledBorder.getTitle() + " " + _byCountFreqBtn.getText()); 
                _byCountFreqBtn.addActionListener(updateFSListener);

                _byVariableFreqBtn = new JRadioButton(_barchart.getResourceString(
                    VARIABLE_FREQ_LABEL));
                _byVariableFreqBtn.getAccessibleContext()
                .setAccessibleName(freqTitledBorder.getTitle() + " " + _byVariableFreqBtn.getText());
                _byVariableFreqBtn.addActionListener(updateFSListener);

                // The group makes the buttons mutually exclusive; neither is selected until the
                // length check below.
                ButtonGroup freqSrc = new ButtonGroup();
                freqSrc.add(_byCountFreqBtn);
                freqSrc.add(_byVariableFreqBtn);

                freqSrcPanel.add(_byCountFreqBtn);
                freqSrcPanel.add(_byVariableFreqBtn);


                // Set up variable for frequency info
                JPanel freqVarPanel = new JPanel();
                freqVarPanel.setLayout(new BoxLayout(freqVarPanel, BoxLayout.X_AXIS));
                freqVarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

                // The label is enabled and disabled together with the frequency input so the whole
                // row greys out.
                _freqVarLabel = new JLabel( _barchart.getResourceString(FREQ_VARNAME_LABEL));
                freqVarPanel.add(_freqVarLabel);

                if (!_remoteData)
                {
                    // create freq variable name text field
                    _freqVarNameField = createTextField(true);
                    _freqVarNameField.setColumns(15);
                    _freqVarNameField.setMaximumSize(new Dimension(200, 25));
                    _freqVarNameField.setMinimumSize(new Dimension(100, 10));
                    // In text mode the field stays blank here and gets text only in variable mode.
                    _freqVarNameField.getAccessibleContext().setAccessibleName(
                        freqTitledBorder.getTitle() + " " + _freqVarLabel.getText());
                    freqVarPanel.add(_freqVarNameField);
                }
                else
                {
                    // create freq variable name combo box
                    _freqVarNamesCBox = new JComboBox(_allNumericVarNames);
                    // Same size limits as the X controls so the two rows line up.
                    _freqVarNamesCBox.setMaximumSize(new Dimension(200, 25));
                    _freqVarNamesCBox.setMinimumSize(new Dimension(100, 10));
                    _freqVarNamesCBox.getAccessibleContext().setAccessibleName(
                        freqTitledBorder.getTitle() + " " + _freqVarLabel.getText());
                    freqVarPanel.add(_freqVarNamesCBox);
                }


                // Exactly one current name selects count mode; any longer array selects variable
                // mode and uses index 1.
                if (_varNames.length == 1)
                {
                    // setSelected fires no ActionEvent, so the listener does not run and the
                    // enabled states are set by hand below.
                    _byCountFreqBtn.setSelected(true);

                    // Count mode ignores the frequency variable, so its label and input start
                    // disabled.
                    _freqVarLabel.setEnabled(false);
                    if (!_remoteData)
                    {
                        _freqVarNameField.setEnabled(false);                        
                    }
                    else
                    {
                        _freqVarNamesCBox.setEnabled(false);
                    }

                }
                else
                {
                    // Variable mode starts with the frequency controls enabled and showing the
                    // current frequency name.
                    _byVariableFreqBtn.setSelected(true);

                    _freqVarLabel.setEnabled(true);
                    if (!_remoteData)
                    {
                        _freqVarNameField.setEnabled(true);
                        // Copies the chart's current frequency variable name into the field.
                        _freqVarNameField.setText(new String(_varNames[1]));
                    }
                    else
                    {
                        _freqVarNamesCBox.setEnabled(true);
                        // A name that is not among the numeric names leaves the first numeric item
                        // selected.
                        _freqVarNamesCBox.setSelectedItem(_varNames[1]);
                    }
                }

                // Added after preselection so the initial value does not mark the page modified.
                if (_remoteData)
                {
                    _freqVarNamesCBox.addActionListener(attrListener);
                }

                // Radio buttons sit above the frequency variable row inside the titled group.
                freqPanel.add(freqSrcPanel);
                freqPanel.add(freqVarPanel);
                
                // Trailing glue balances the glue above the X row.
                attrPanel.add(freqPanel);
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
                String[] varNames;

                // Reads the same kind of controls that createComponents built.
                if (_remoteData)
                {
                		String xVarName = (String)_xVarNamesCBox.getSelectedItem();

                        // The selected radio, not the enabled state of the controls, decides the
                        // array length.
                        if (_byVariableFreqBtn.isSelected())
                        {
                			// Cast holds because the items come from the String array
                			// _allNumericVarNames.
                			String freqVarName = (String)_freqVarNamesCBox.getSelectedItem();
                			 
                			varNames = new String[2];
                			varNames[0] = xVarName;
                			varNames[1] = freqVarName;
                	    }
                		else
                		{
                			// In count mode only X is written, and the frequency control's value
                			// is dropped.
                			varNames = new String[1];
                			varNames[0] = xVarName;                  			
                		}
                }
                else
                {

                	// Trimmed text; an empty field yields an empty name that is passed on
                	// unchanged.
                	String xVarName = _xVarNameField.getText().trim();


                	if (_byVariableFreqBtn.isSelected())
                	{
                		// Read only in variable mode, so stale text in a disabled field is never
                		// saved.
                		String freqVarName = _freqVarNameField.getText().trim();
                		 
                		varNames = new String[2];
                		varNames[0] = xVarName;
                		varNames[1] = freqVarName;
                	}
            		else
            		{
            			// A one-element array is the count-mode form that createComponents
            			// recognizes on the next build.
            			varNames = new String[1];
            			varNames[0] = xVarName;   
            		}
                }


                // assign variable names to bar chart
                _barchart.setVariableNames(varNames);

                // Cleared only after the names have been handed to the chart.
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
                        // Only flags the change; the chart is updated in onApply.
                        setModified(true);
                    }
            }
            /**
             * Enables or disables the frequency variable components to match the selected frequency source.
             */
            class UpdateFreqSourceListener implements ActionListener
            {
                    /**
                     * Runs on every radio click, even a click on the button that is already
                     * selected.
                     */
                    @Override
					public void actionPerformed(ActionEvent event)
                    {
                        // Marks the page modified because switching the source changes what
                        // onApply writes.
                        setModified(true);
                        // Enabled state follows the selected radio, using whichever control type
                        // _remoteData says was built.
                        if (_byVariableFreqBtn.isSelected())
                        {
                            _freqVarLabel.setEnabled(true);
                            if (_remoteData)
                            {
                                _freqVarNamesCBox.setEnabled(true);
                            }
                            else
                            {
                                _freqVarNameField.setEnabled(true);
                            }
                        }
                        else
                        {
                            // Count selected: the frequency row is greyed out but keeps its value,
                            // which onApply ignores.
                            _freqVarLabel.setEnabled(false);
                            if (_remoteData)
                            {
                                _freqVarNamesCBox.setEnabled(false);
                            }
                            else
                            {
                                _freqVarNameField.setEnabled(false);
                            }
                        }
                    }
            }
}
