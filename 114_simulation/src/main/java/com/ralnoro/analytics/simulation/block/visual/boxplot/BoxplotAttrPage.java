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

/**
 * An {@link SimTabbedPage} subclass for configuring {@link Boxplot} instances.
 * 
 */
public class BoxplotAttrPage extends SimTabbedPage {
    
    private static final String VARIABLES_PANEL_TITLE = "main.panel.title.txt";
    
    private static final String Y_VARNAME_LABEL = "y.variable.name.label.txt";
    
    private static final String GROUP_VARNAME_LABEL = "group.variable.name.label.txt";
    
    private static final String USE_GROUP_LABEL = "use.groups.cbox.label.txt";
    
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
    
    private Boxplot _boxplot;
    
    private JComboBox _yVarNamesCBox;
    
    private JTextField _yVarNameField;
    
    private JLabel _groupVarLabel;
    
    private JComboBox _groupVarNamesCBox;
    
    private JTextField _groupVarNameField;
    
    private JCheckBox _useGroupCheckBox;
    
    private String[] _varNames;
    
    private String[] _allVarNames;
    
    private String[] _allNumericVarNames;
    
    /**
     * Reassigned in createComponents; true selects combo boxes and false selects text fields,
     * here, in onApply and in the group listener.
     */
    private boolean _remoteData = true;
    
    /**
     * Secondary constructor.
     * @param listener the listener for page modification state changes
     */
    public BoxplotAttrPage(ChangeListener listener) {
        super(listener);
    }
    
    /**
     * Parameterless constructor.
     */
    public BoxplotAttrPage() {}
    
    /**
     * {@inheritDoc}
     */
    public void init(Object block) {
    	// A null or non-Boxplot argument is rejected; components are built only after _boxplot is
    	// set, since createComponents reads from it.
    	if (block != null && block instanceof Boxplot) {
    		_boxplot = (Boxplot) block;
    		createComponents();
    	} else {
            throw new IllegalArgumentException(Boxplot.getResourceString(Boxplot.class, INIT_ERROR_MSG));
        }
    }

    /**
     * Create the page's visual components.
     */
    public void createComponents() {
    	// Create listener.
        AttributeListener attrListener = new AttributeListener();
        JLabel yVarLabel;
        JPanel attrPanel;

        // Main page layout.
        setLayout(new BorderLayout());
        // Margins of 25 pixels top, left and right, and 50 at the bottom.
        setBorder(new EmptyBorder(25, 25, 50, 25));

        attrPanel = new JPanel();
        attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));
        // Add titled border to panel.

        Border border = new CompoundBorder(BorderFactory.createTitledBorder(_boxplot.getResourceString(VARIABLES_PANEL_TITLE)), new EmptyBorder(0, 20, 0, 10));
        attrPanel.setBorder(border);

        _allVarNames = _boxplot.getDataVariableNames();
        _allNumericVarNames = _boxplot.getDataNumericVariableNames();
        // Boxplot keeps one or two names, so index 0 is always present; index 1 exists only when
        // grouping is in use.
        _varNames = _boxplot.getVariableNames();
        String yVarName = _varNames[0];
                
        // Combo boxes are used only when the data variable names are known; otherwise text fields are used.
        if ( _allVarNames.length < 1 ) {
        	_remoteData = false;
        } else {
        	_remoteData = true;
        }
        
        // Y Variable name label and field/combo box.
        JPanel yVarPanel = new JPanel();
        yVarPanel.setLayout(new BoxLayout(yVarPanel, BoxLayout.X_AXIS));
        yVarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        yVarLabel = new JLabel(_boxplot.getResourceString(Y_VARNAME_LABEL));
        yVarPanel.add(yVarLabel);
        // Without known variable names we use a simple text field for obtaining the variable name.
        if ( ! _remoteData ) {
        	_yVarNameField = createTextField(true);
        	_yVarNameField.setColumns(15);
        	// BoxLayout honours the maximum size, so the field grows no larger than 200 by 25
        	// pixels.
        	_yVarNameField.setMaximumSize(new Dimension(200, 25));
            _yVarNameField.setMinimumSize(new Dimension(100, 10));
        	_yVarNameField.setText(new String(yVarName));
            _yVarNameField.getAccessibleContext().setAccessibleName(yVarLabel.getText());
        	yVarPanel.add(_yVarNameField);
        } else {
            // With known variable names we populate a combo box. Only numeric variables are offered here.
        	_yVarNamesCBox = new JComboBox<String>(_allNumericVarNames);
        	_yVarNamesCBox.setMaximumSize(new Dimension(200, 25));
            _yVarNamesCBox.setMinimumSize(new Dimension(100, 10));
        	// The selection is set before the listener is attached, so building the page does not
        	// mark it modified.
        	_yVarNamesCBox.setSelectedItem(yVarName);
        	_yVarNamesCBox.addActionListener(attrListener);
            _yVarNamesCBox.getAccessibleContext().setAccessibleName(yVarLabel.getText());
        	yVarPanel.add(_yVarNamesCBox);
        } // End of remote data source check.
              
        attrPanel.add(Box.createVerticalGlue());
        attrPanel.add(yVarPanel);
        attrPanel.add(Box.createVerticalGlue());

        // The group checkbox will set the group label and the group combo box / text field enabled or disabled.
        // We must therefore first create all three objects before we place them on the GUI. 
        JPanel groupPanel = new JPanel();
        groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.Y_AXIS));
        groupPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        JPanel groupVarPanel = new JPanel();
        groupVarPanel.setLayout(new BoxLayout(groupVarPanel, BoxLayout.X_AXIS));
        groupVarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        _groupVarLabel = new JLabel(_boxplot.getResourceString(GROUP_VARNAME_LABEL));
        groupVarPanel.add(_groupVarLabel);
        // Without known variable names we use a simple text field for obtaining the variable name.
        if ( ! _remoteData ) {
        	_groupVarNameField = createTextField(true);
        	_groupVarNameField.setColumns(15);
        	_groupVarNameField.setMaximumSize(new Dimension(200, 25));
            _groupVarNameField.setMinimumSize(new Dimension(100, 10));
        	_groupVarNameField.addActionListener(attrListener);
            _groupVarNameField.getAccessibleContext().setAccessibleName(_groupVarLabel.getText());
        	groupVarPanel.add(_groupVarNameField);
        } else {
            // With known variable names we populate a combo box with all variables.
        	_groupVarNamesCBox = new JComboBox<String>(_allVarNames);
        	_groupVarNamesCBox.setMaximumSize(new Dimension(200, 25));
            _groupVarNamesCBox.setMinimumSize(new Dimension(100, 10));
        	_groupVarNamesCBox.addActionListener(attrListener);
            _groupVarNamesCBox.getAccessibleContext().setAccessibleName(_groupVarLabel.getText());
        	groupVarPanel.add(_groupVarNamesCBox);
        } // End of remote data source check.
        _useGroupCheckBox = new JCheckBox(_boxplot.getResourceString(USE_GROUP_LABEL));
        _useGroupCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        if ( _varNames.length > 1 ) {
        	_useGroupCheckBox.setSelected(true);;
        }
        _useGroupCheckBox.addActionListener(new GroupVariableListener());
        groupVarPanel.add(_useGroupCheckBox);
        groupPanel.add(groupVarPanel);
        // Enable or disable the group controls to match the current variable names.
        if ( _varNames.length == 1 ) {
        	_useGroupCheckBox.setSelected(false);;
           	_groupVarLabel.setEnabled(false);
           	if ( ! _remoteData ) {
        		_groupVarNameField.setEnabled(false);
        	} else {
        		_groupVarNamesCBox.setEnabled(false);
        	}
        } else {
        	_useGroupCheckBox.setSelected(true);
           	_groupVarLabel.setEnabled(true);
           	if ( ! _remoteData ) {
        		_groupVarNameField.setEnabled(true);
        		_groupVarNameField.setText(new String(_varNames[1]));
        	} else {
        		_groupVarNamesCBox.setEnabled(true);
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
     * {@inheritDoc}
     */
    public void onApply() {

        String[] varNames;
        // For remote data we use combo boxes for the variable selection.
        if (_remoteData) {
        	// The first name is the plotted variable; the second, present only while the box is
        	// checked, is the grouping variable.
        	String xVarName = (String) _yVarNamesCBox.getSelectedItem();
        	if (_useGroupCheckBox.isSelected()) {
        		String freqVarName = (String) _groupVarNamesCBox.getSelectedItem();
        		varNames = new String[]{xVarName, freqVarName};
        	} else {
        	    varNames = new String[]{xVarName};
        	}
        } else {
        	// Otherwise we use text fields.
        	String xVarName = _yVarNameField.getText().trim();
        	if (_useGroupCheckBox.isSelected()) {
        		String freqVarName = _groupVarNameField.getText().trim();
        		varNames = new String[]{xVarName, freqVarName};
        	} else {
        	    varNames = new String[]{xVarName};
        	}
        } // End of remote data source check.

        // The array always holds one or two names, so the length check in setVariableNames never
        // throws from here; unknown names still count as applied.
        _boxplot.setVariableNames(varNames);

        setModified(false);
    }
    
    /**
     * Marks the page as modified on variable selection actions.
     */
	class AttributeListener implements ActionListener {
		/**
		 * Any combo selection, or Enter in the group text field, marks the page modified.
		 */
		public void actionPerformed(ActionEvent ae) {
			setModified(true);
		}
	}
    
    /**
     * Listen for group checkbox related actions.
     */
    class GroupVariableListener implements ActionListener {
        /**
         * Disabling keeps the controls' values; onApply ignores them while the box is unchecked.
         */
        public void actionPerformed(ActionEvent ae) {
        	setModified(true);
        	if ( _useGroupCheckBox.isSelected() ) {
              _groupVarLabel.setEnabled(true);
              if ( _remoteData ) {
                  _groupVarNamesCBox.setEnabled(true);
              } else {
            	_groupVarNameField.setEnabled(true);
              }
        	} else {
               _groupVarLabel.setEnabled(false);
               if ( _remoteData ) {
                   _groupVarNamesCBox.setEnabled(false);
               } else {
               	_groupVarNameField.setEnabled(false);
               }
        	}
        }
    }
}
