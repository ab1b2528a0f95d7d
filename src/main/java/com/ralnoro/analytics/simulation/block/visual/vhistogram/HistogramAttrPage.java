package com.ralnoro.analytics.simulation.block.visual.vhistogram;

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
 * HistogramAttrPage implements a GUI of attribute page from the Preferences page for the Attribute Editor.
 */
@SuppressWarnings("serial")
public class HistogramAttrPage extends SimTabbedPage  {
    
    private static final String VARIABLES_PANEL_TITLE = "main.panel.title.txt";
	private static final String VARIABLE_NAME_LABEL = "name.variable.name.label.txt";
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

	private VHistogram _histogram;
    private JComboBox _varNamesCBox;
    private JTextField _varNameField; //when no data set provided
    private String[] _varNames;
	/**
	 * True when the combo box was built and false when the text field was built. Only the widget
	 * matching this flag is non-null, and onApply reads from that widget alone.
	 */
	private boolean _remoteData = true;
    
    public HistogramAttrPage(ChangeListener listener) {
        super(listener);
    }

    public HistogramAttrPage() { }
    
    /**
     * @param block
     *            - the VHistogram whose attributes are edited
     */
    @Override
    public void init(Object block) {
        // Null or any type other than VHistogram is rejected with IllegalArgumentException, so the
        // fields used by createComponents are set only for a VHistogram.
        if (block != null && block instanceof VHistogram) {
            _histogram = (VHistogram) block;
            createComponents();
        }
        else {
            throw new IllegalArgumentException(VHistogram.getResourceString(VHistogram.class,INIT_ERROR_MSG)); 
        }
    }

    /**
     * Creates the variable name panel. A listener is registered with the
     * combo box to mark the page as modified.
     */
    public void createComponents() {
        AttributeListener attrListener = new AttributeListener();
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(25, 25, 50, 25));
        JPanel attrPanel = new JPanel();
        Border border = new CompoundBorder(
							BorderFactory.createTitledBorder(_histogram.getResourceString(VARIABLES_PANEL_TITLE)),
                            new EmptyBorder(0, 20, 0, 10));
		attrPanel.setBorder(border);
        attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.X_AXIS));
        attrPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        attrPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
        // An empty array selects free-text entry; otherwise the user can pick only from the listed
        // numeric variables.
        _varNames = _histogram.getDataNumericVariableNames();
    	attrPanel.add(new JLabel(_histogram.getResourceString(VARIABLE_NAME_LABEL)));
        if (_varNames.length<1) {
        	_remoteData = false;
            _varNameField = createTextField(true);
            _varNameField.setColumns(15);
            _varNameField.setMaximumSize(new Dimension(150, 20));
            _varNameField.setMinimumSize(new Dimension(100, 10));
            _varNameField.setText(_histogram.getVariableName());
        	attrPanel.add(_varNameField);
        } else {  //normal case
        	_remoteData = true;
        	_varNamesCBox = new JComboBox(_varNames);
        	_varNamesCBox.setMaximumSize(new Dimension(200, 20));
        	_varNamesCBox.setMinimumSize(new Dimension(100, 10));
        	// For a non-editable JComboBox, a name missing from the list leaves the current
        	// selection unchanged, so the first listed variable stays selected.
        	_varNamesCBox.setSelectedItem(_histogram.getVariableName());
        	// The listener is added after the initial selection because setSelectedItem fires an
        	// action event, which would otherwise mark the page modified on creation.
        	_varNamesCBox.addActionListener(attrListener); 
        	attrPanel.add(_varNamesCBox);	      
        }
        add(attrPanel, BorderLayout.CENTER); 
    }
    
    /**
     * Sets new attribute value on the histogram after Apply(OK) is clicked.
     * Removes or creates a chart for the new variable name.
     */
    @Override
    public void onApply() {
    	String varName;
    	if (_remoteData) {
    		varName = (String)_varNamesCBox.getSelectedItem();
    	} else {
    		// The typed name is trimmed, so surrounding blanks never reach setVariableName; an
    		// unknown name is reported there through a warning label.
    		varName = _varNameField.getText().trim();
    	}
		_histogram.setVariableName(varName);
		//removing warning labels and chart is done in set variable name method
		setModified(false);
    }
    
    /**
     * Implement ActionListener interface to detect attribute changes
     */
    class AttributeListener implements ActionListener {
        /**
         * Any combo box action marks the page modified, even reselecting the original name.
         */
        public void actionPerformed(ActionEvent ae)  {
        	setModified(true);
        }
    }
}
