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
 * Class to display and modify user settable properties for the <code>TimelineChart</code>
 * block in the Simulation Manager.
 */
public class TimelineChartAttrPage extends SimTabbedPage {
    // Constants
    private static final String VARIABLES_PANEL_TITLE="main.panel.title.txt"; //$NON-NLS-1$
    private static final String VARIABLE_NAME_LABEL="name.variable.name.label.txt"; //$NON-NLS-1$
    private static final String INIT_ERROR_MSG="init.error.gui.msg.txt"; //$NON-NLS-1$
    // Instance variables
    private TimelineChart _timelineplot;
    private JComboBox _varNamesCBox;
    private JTextField _varNameField;
    private String [] _varNames;
    /**
     * True when the data source lists numeric variables, which selects a combo box. False selects
     * a free-text field.
     */
    private boolean _remoteData = true;
    
    /**
     * The default constructor - creates a <code>TimelineChartAttrPage</code> object
     * for an empty <code>TimelineChart</code> block.
     */
    public TimelineChartAttrPage() {
        // required for auto-creation in page factory - do nothing
        super();
    }
    
    /**
     * The constructor for an empty <code>TimelineChart</code> block with the specified <code>ChangeListener</code>.
     * @param listener   <code>ChangeListener</code> registered with this object.
     */
    public TimelineChartAttrPage(ChangeListener listener) {
        super( listener );
    } 

    // Overrides method in SimTabbedPage
    @Override
    public void init(Object sourceBlock) {
        // Any argument that is not a TimelineChart, including null, is rejected with a localized
        // message.
        if ((sourceBlock == null) || !(sourceBlock instanceof TimelineChart)) {
            throw new IllegalArgumentException(TimelineChart.getResourceString(TimelineChart.class,INIT_ERROR_MSG));
        }
        _timelineplot = (TimelineChart) sourceBlock;
        createComponents();
    }
    
    /**
     * Creates the GUI components.
     */
    public void createComponents() {
        AttributeListener attrListener =  new AttributeListener();
        // Set layout for this JPanel
        this.setLayout(new BorderLayout());    
        this.setBorder(new EmptyBorder(25,25,50,25));
        JPanel attrPanel = new JPanel();
        javax.swing.border.Border border = new CompoundBorder(BorderFactory.createTitledBorder(
                _timelineplot.getResourceString(VARIABLES_PANEL_TITLE)),new EmptyBorder(0,20,0,10));
        attrPanel.setBorder(border);
        attrPanel.setLayout(new BoxLayout(attrPanel,BoxLayout.X_AXIS));
        attrPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        attrPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
        // Only numeric variables are offered, since the chosen one is plotted on the Y axis.
        _varNames = _timelineplot.getDataNumericVariableNames();  
        // setup GUI components for the variable names
        JLabel varNamesLabel = new JLabel(_timelineplot.getResourceString(VARIABLE_NAME_LABEL));
        attrPanel.add(varNamesLabel);
        // An empty list falls back to a text field, so a name can be entered before any variables
        // are known. The field has no listener, so typing does not mark the page modified.
        if (_varNames.length < 1) {
            _remoteData = false;
            _varNameField = createTextField(true);
            _varNameField.setColumns(15);
            _varNameField.setMaximumSize(new Dimension(150,20));
            _varNameField.setMinimumSize(new Dimension(100,10));
            _varNameField.setText(_timelineplot.getVariableName());
            attrPanel.add(_varNameField);
        }
        else {
            _remoteData = true;
            _varNamesCBox = new JComboBox(_varNames);
            _varNamesCBox.setMaximumSize(new Dimension(200,20));
            _varNamesCBox.setMinimumSize(new Dimension(100,10));
            // If the stored name is not listed, the combo box stays on its first entry, which
            // onApply will then apply.
            _varNamesCBox.setSelectedItem(_timelineplot.getVariableName());
            // The listener is added after the initial selection, so restoring the stored name does
            // not mark the page modified.
            _varNamesCBox.addActionListener(attrListener);
            attrPanel.add(_varNamesCBox);
        }
	add(attrPanel,BorderLayout.CENTER);
        
    } 
    
    // Overrides  method in SimTabbedPage 
    @Override
    public void onApply() {
        String varName;
        if (_remoteData)
            varName = (String) _varNamesCBox.getSelectedItem();
        else
            varName = _varNameField.getText().trim();
        // An unknown name is not rejected here. The block shows its own warning and the modified
        // flag is still cleared.
        _timelineplot.setVariableName(varName);
        this.setModified(false);
    }   
        
        
    /**
    * Listener to update the GUI components when another option is selected for the 
    * variable name used for plotting. 
    */
    class AttributeListener implements ActionListener{ 
        public void actionPerformed(ActionEvent ae) {       
            // Only flags the page as changed. The block is updated in onApply.
            setModified(true); 
        }
    }
    
}
