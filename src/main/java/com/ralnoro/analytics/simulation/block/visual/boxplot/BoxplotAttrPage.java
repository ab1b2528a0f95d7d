/*
 * Lets the user edit a Boxplot block's y variable and optional group variable. init accepts only a
 * Boxplot and then builds the controls, so createComponents needs _boxplot to be set first. If the
 * block reports no data variable names, the page shows text fields for typing names; otherwise it
 * shows combo boxes, with numeric names for y and all names for the group. Each listener marks the
 * page modified, and the checkbox also enables or disables the group controls. onApply reads
 * whichever controls exist into a one- or two-element array, passes it to setVariableNames, and
 * clears the modified flag.
 */
package com.ralnoro.analytics.simulation.block.visual.boxplot;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

public class BoxplotAttrPage extends SimTabbedPage 
{

    /** attribute tab keys */
    private static final String VARIABLES_PANEL_TITLE = "main.panel.title.txt";
    private static final String Y_VARNAME_LABEL = "y.variable.name.label.txt";
    private static final String GROUP_VARNAME_LABEL = "group.variable.name.label.txt";
    private static final String USE_GROUP_LABEL = "use.groups.cbox.label.txt";
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
    
    /** Block the tab page is attached to */
    private Boxplot _boxplot;

    private JComboBox _yVarNamesCBox;
    private JTextField _yVarNameField;
    private JLabel _groupVarLabel;
    private JComboBox _groupVarNamesCBox;
    private JTextField _groupVarNameField;    
    private JCheckBox _useGroupCheckBox;

    /**
     * Names currently assigned to the block: index 0 is the y variable, and index 1, when present,
     * is the group variable; the array's length decides whether grouping starts checked.
     */
    private String[] _varNames;
    private String[] _allVarNames;
    private String[] _allNumericVarNames; 
    /**
     * Set once in createComponents and read again by onApply and GroupVariableListener; it decides
     * which of each field/combo pair was created, so the other one of the pair stays null.
     */
    private boolean _remoteData = true;
    
    public BoxplotAttrPage(ChangeListener changeListener)
    {
        super(changeListener);
    }

    /**
     *  Default constructor.
     */
	public BoxplotAttrPage()
    {
    }    
    
    /**
     * Initialize the Proc Boxplot attribute page with the Block reference of the component using the attribute page.
     * @param block a reference to the component that will be installing the attribute page. (Required)
     */
    @Override
	public void init(Object block)
    {
        // instanceof is already false for null, so any argument that is not a Boxplot is rejected
        // with a localized message before any component is built.
        if (block != null && block instanceof Boxplot)
            _boxplot = (Boxplot)block;
        else
        	throw new IllegalArgumentException(Boxplot.getResourceString(Boxplot.class, INIT_ERROR_MSG));
        
        createComponents();
    }

    /**
     * Construct the gui components.
     */
    public void createComponents()
    {
    	AttributeListener attrListener = new AttributeListener();
    	
    	setLayout(new java.awt.BorderLayout());
        setBorder(new EmptyBorder(25, 25, 50, 25));

        JPanel attrPanel = new JPanel();
        attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));

        Border border = new CompoundBorder(
                BorderFactory.createTitledBorder(
                        _boxplot.getResourceString(VARIABLES_PANEL_TITLE)),
                new EmptyBorder(0, 20, 0, 10));
        attrPanel.setBorder(border);                
        
        // The three name arrays are read once here, when the page is built.
        _allVarNames = _boxplot.getDataVariableNames();     // all data variable names
        _allNumericVarNames = _boxplot.getDataNumericVariableNames(); //all numeric variable names
        _varNames = _boxplot.getVariableNames();            // names assigned to proc - y, group   
        // Requires getVariableNames to return at least one name, since element 0 is read
        // unconditionally.
        String yVarName = _varNames[0];
        
        // Example: a block with no data connected returns an empty array, so _remoteData is false
        // and the user types names instead of picking them.
        if (_allVarNames.length < 1)
        	_remoteData = false;
        else
        	_remoteData = true;
        
        JPanel yVarPanel = new JPanel();
        yVarPanel.setLayout(new BoxLayout(yVarPanel, BoxLayout.X_AXIS));
        yVarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        JLabel yVarLabel = new JLabel(_boxplot.getResourceString(Y_VARNAME_LABEL));
        yVarPanel.add(yVarLabel);
        
        if (!_remoteData)
        {
         	// The typed field is prefilled with the current y name.
         	_yVarNameField = createTextField(true);
            _yVarNameField.setColumns(15);
            _yVarNameField.setMaximumSize(new Dimension(200, 25));
            _yVarNameField.setMinimumSize(new Dimension(100, 10));            
            _yVarNameField.setText(new String(yVarName));
            _yVarNameField.getAccessibleContext().setAccessibleName(yVarLabel.getText());
            yVarPanel.add(_yVarNameField);                 
        }
        else
        {
            // The y list holds only numeric variables, while the group list holds every variable.
            // If yVarName is not in the list, setSelectedItem leaves the combo's default
            // selection, which is its first item.
            _yVarNamesCBox = new JComboBox(_allNumericVarNames);
            _yVarNamesCBox.setMaximumSize(new Dimension(200, 25));
            _yVarNamesCBox.setMinimumSize(new Dimension(100, 10));            
            // The selection is made before the listener is attached, so preselecting the stored
            // name does not mark the page modified.
            _yVarNamesCBox.setSelectedItem(yVarName);
            _yVarNamesCBox.addActionListener(attrListener);
            _yVarNamesCBox.getAccessibleContext().setAccessibleName(yVarLabel.getText());
            yVarPanel.add(_yVarNamesCBox);
        }

        attrPanel.add(Box.createVerticalGlue());
        attrPanel.add(yVarPanel);
        attrPanel.add(Box.createVerticalGlue());      
        
        JPanel groupPanel = new JPanel();
        groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.Y_AXIS));
        groupPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        
        JPanel groupVarPanel = new JPanel();
        groupVarPanel.setLayout(new BoxLayout(groupVarPanel, BoxLayout.X_AXIS));
        groupVarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        _groupVarLabel = new JLabel(_boxplot.getResourceString(GROUP_VARNAME_LABEL));
        groupVarPanel.add(_groupVarLabel);
        
        if (!_remoteData)
        {
            _groupVarNameField = createTextField(true);
            _groupVarNameField.setColumns(15);
            _groupVarNameField.setMaximumSize(new Dimension(200, 25));
            _groupVarNameField.setMinimumSize(new Dimension(100, 10));            
            _groupVarNameField.addActionListener(attrListener);
            _groupVarNameField.getAccessibleContext().setAccessibleName(_groupVarLabel.getText());
            groupVarPanel.add(_groupVarNameField);                 
        }
        else
        {
            _groupVarNamesCBox = new JComboBox(_allVarNames);
            _groupVarNamesCBox.setMaximumSize(new Dimension(200, 25));
            _groupVarNamesCBox.setMinimumSize(new Dimension(100, 10));
            _groupVarNamesCBox.addActionListener(attrListener);
            _groupVarNamesCBox.getAccessibleContext().setAccessibleName(_groupVarLabel.getText());
            groupVarPanel.add(_groupVarNamesCBox);
        }       
       
        _useGroupCheckBox = new JCheckBox(_boxplot.getResourceString(USE_GROUP_LABEL));
        _useGroupCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        if (_varNames.length > 1)
            _useGroupCheckBox.setSelected(true);
        _useGroupCheckBox.addActionListener(new GroupVariableListener());
        groupVarPanel.add(_useGroupCheckBox);
        groupPanel.add(groupVarPanel);
        
        // A single stored name means no grouping, so the checkbox is cleared and the group
        // controls are disabled. Otherwise the page assumes a second name exists, enables the
        // controls and shows _varNames[1].
        if (_varNames.length == 1)     
        {
            _useGroupCheckBox.setSelected(false);
            _groupVarLabel.setEnabled(false);
            if (!_remoteData)
            	_groupVarNameField.setEnabled(false);
            else
            	_groupVarNamesCBox.setEnabled(false);
        }
        else
        {
            _useGroupCheckBox.setSelected(true);
            _groupVarLabel.setEnabled(true);
            
            if (!_remoteData)
            {
            	_groupVarNameField.setEnabled(true);
            	 _groupVarNameField.setText(new String(_varNames[1]));
            }            
            else
            {
            	_groupVarNamesCBox.setEnabled(true);
            	// The listener is detached around the programmatic selection so that showing the
            	// stored group name does not fire setModified.
            	_groupVarNamesCBox.removeActionListener(attrListener);
            	_groupVarNamesCBox.setSelectedItem(_varNames[1]);
            	_groupVarNamesCBox.addActionListener(attrListener);
            }           
        }

        attrPanel.add(groupPanel);
        attrPanel.add(Box.createVerticalGlue());
        
        add(attrPanel, BorderLayout.CENTER);
    }

    /**
     * Save the variable names from the UI components in the associated component.
     */
    @Override
	public void onApply()
    {
        // get the variable names from the UI components     
    	String[] varNames;
    	    	
    	// The value source follows the branch taken in createComponents. Example: with combo
    	// boxes, y "Height", the checkbox checked and group "Region" gives {"Height", "Region"};
    	// with the checkbox unchecked the result is {"Height"} and the group choice is ignored.
    	if (_remoteData)
    	{
    		String xVarName = (String)_yVarNamesCBox.getSelectedItem();
        
    		if (_useGroupCheckBox.isSelected())
    		{
    			String freqVarName = (String)_groupVarNamesCBox.getSelectedItem();
    			varNames = new String[2];
    			varNames[0] = xVarName;
    			varNames[1] = freqVarName;
    		}
    		else
    		{
    			varNames = new String[1];
       			varNames[0] = xVarName;
       		} 
    	}
    	else
    	{
           	// Typed names are trimmed, but an empty result is passed on as is.
           	String xVarName = _yVarNameField.getText().trim();
           	
           	if (_useGroupCheckBox.isSelected())
    		{
    			String freqVarName = _groupVarNameField.getText().trim();
    			varNames = new String[2];
    			varNames[0] = xVarName;
    			varNames[1] = freqVarName;
    		}
    		else
    		{
    			varNames = new String[1];
       			varNames[0] = xVarName;
       		} 
           	
    	}
                
        _boxplot.setVariableNames(varNames);
  
        // Called after the names are stored, so the page reports no pending edits.
        setModified(false);
    }


    /**
     *  Listens for changes make on the Attribute GUI and marks the page as modified.
     */
    class AttributeListener implements ActionListener
    {
    	/**
    	 * Fires on a combo selection or on Enter in a typed field and only records that something
    	 * changed.
    	 */
    	@Override
		public void actionPerformed(ActionEvent ae)   	
        {
            setModified(true);
        }
    }
    
    /**
     *  Listens for checking/unchecking the Use for group checkbox.
     */
    class GroupVariableListener implements ActionListener
    {
        @Override
		public void actionPerformed(ActionEvent ae)
        {
            setModified(true);

            // The enabled state of the label and group control mirrors the checkbox. Unchecking
            // keeps the group value in its control, but onApply then ignores it.
            if (_useGroupCheckBox.isSelected())
            {
                _groupVarLabel.setEnabled(true);
                if (_remoteData)
                	_groupVarNamesCBox.setEnabled(true);
                else
                	_groupVarNameField.setEnabled(true);
            }   
            else
            {
            	_groupVarLabel.setEnabled(false);
                if (_remoteData )
                	_groupVarNamesCBox.setEnabled(false);
                else
                	_groupVarNameField.setEnabled(false);
            }
        }    	
    }    
}
