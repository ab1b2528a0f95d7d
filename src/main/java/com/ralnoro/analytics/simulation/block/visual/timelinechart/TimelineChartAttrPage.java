package com.ralnoro.analytics.simulation.block.visual.timelinechart;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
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

public class TimelineChartAttrPage extends SimTabbedPage
{
    private static final String VARIABLES_PANEL_TITLE   = "main.panel.title.txt";
    private static final String VARIABLE_NAME_LABEL     = "name.variable.name.label.txt";
    private static final String INIT_ERROR_MSG          = "init.error.gui.msg.txt";

    /**
     * Either the combo box or the text field is created, never both. _remoteData records which
     * one, and onApply reads only that one.
     */
    private TimelineChart   _timelineplot;
    private JComboBox       _varNamesCBox;
    private JTextField      _varNameField;
    private String[]        _varNames;

    // if false, then variable data cannot be retrieved from remote server 
    private boolean _remoteData = true;

            /**
             * Constructor for line chart attribute page.
             *
             * @param listener   state change listener
             */
            public TimelineChartAttrPage(ChangeListener listener)
            {
                super(listener);
            }
            public TimelineChartAttrPage()
            {
                super();
            }
            /**
             * Initialize tab page.
             *
             * @param block   block instance
             */
            @Override
			public void init(Object block)
            {
                // A null block, or one that is not a TimelineChart, is rejected with a localized
                // IllegalArgumentException. createComponents needs _timelineplot set first.
                if ( block != null && block instanceof TimelineChart )
                {
                    _timelineplot = (TimelineChart )block;
                    createComponents();

                    return;
                }

                throw new IllegalArgumentException(
                    TimelineChart.getResourceString(TimelineChart.class, INIT_ERROR_MSG));
            }
            /**
             * Create line chart attribute components.
             */
            public void createComponents()
            {
                AttributeListener attrListener = new AttributeListener();

                // Set layout and border
                setLayout(new BorderLayout());
                setBorder(new EmptyBorder(25, 25, 50, 25));

                // Create main panel, border and set layout
                JPanel attrPanel = new JPanel();
                Border border = new CompoundBorder(BorderFactory.createTitledBorder(
                    _timelineplot.getResourceString(VARIABLES_PANEL_TITLE)),
                    new EmptyBorder(0, 20, 0, 10));

                attrPanel.setBorder(border);
                // A single horizontal row holds the label and the one input widget side by side,
                // and 0.5f centres the panel vertically.
                attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.X_AXIS));
                attrPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
                attrPanel.setAlignmentY(0.5f);

                // Get variable names before creating combo box
                _varNames = _timelineplot.getDataNumericVariableNames();

                // Add variable name label to panel
                attrPanel.add(new JLabel(_timelineplot.getResourceString(VARIABLE_NAME_LABEL)));

                // Add variable name text field to panel
                if ( _varNames.length < 1 )
                {
                    // if variables are not available from remote server, use a text field 
            	    //     for variable instead		
                	_remoteData = false;
            	    _varNameField = createTextField(true);
            	    _varNameField.setColumns(15);
            	    _varNameField.setMaximumSize(new Dimension(150, 20));
            	    _varNameField.setMinimumSize(new Dimension(100, 10));
            	    // The field starts with the block's stored name, so applying without edits
            	    // keeps that name.
            	    _varNameField.setText(_timelineplot.getVariableName());
                    attrPanel.add(_varNameField);
                }
                else
                {
                    // if variables are available from remote server, use a combo box 
		     		//    for availble variables
                	_remoteData = true;
		     		_varNamesCBox = new JComboBox(_varNames);
		     		_varNamesCBox.setMaximumSize(new Dimension(200, 20));
		     		_varNamesCBox.setMinimumSize(new Dimension(100, 10));
		     		// A stored name absent from the list leaves the first entry selected, and that
		     		// entry is what onApply saves.
		     		_varNamesCBox.setSelectedItem(_timelineplot.getVariableName());
		     		// The listener is added after the initial selection so that building the page
		     		// does not mark it modified.
		     		_varNamesCBox.addActionListener(attrListener);
                    attrPanel.add(_varNamesCBox);                    
                }

                // Add main panel to page
                add(attrPanel, BorderLayout.CENTER);
            }
            /*
             * @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#onApply()
             */
            @Override
			public void onApply()
            {
                // save agent variable name
                String varName;
                // This depends on createComponents having run, since only the widget matching
                // _remoteData exists.
                if ( _remoteData )
                {
                    // Get variable name from combo box
                    varName = (String )_varNamesCBox.getSelectedItem();
                }
                else
                {
                	// Get variable name from text field
                    varName = _varNameField.getText().trim();
                }

                // assign variable name to line chart
                _timelineplot.setVariableName(varName);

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
                        setModified(true);
                    }
            }
	}
