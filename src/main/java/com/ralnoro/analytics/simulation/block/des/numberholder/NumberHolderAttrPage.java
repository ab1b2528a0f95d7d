/*
 * A Swing attribute page that lets the user edit a NumberHolder block's current value, default
 * value, display mode, propagation settings, data collection and capacity. init checks and stores
 * the block, then createComponents builds the controls, seeding each one from the block's present
 * state. Action listeners on the combo and checkboxes mark the page as modified and set
 * per-checkbox dirty flags. onApply copies the control values back into the block, but writes a
 * checkbox setting only when its flag is set. init must run before createComponents or onApply,
 * because both dereference the stored block.
 */
package com.ralnoro.analytics.simulation.block.des.numberholder;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

public class NumberHolderAttrPage extends SimTabbedPage {
	/**
	 * Title for attributes panel.
	 * @sasAttribute ResourceBundle
	 */
	private static final String VALUES_PANEL_TITLE = "values.panel.title.txt";
	/**
	 * Display Label for the current value.
	 * @sasAttribute ResourceBundle
	 */
	private static final String CURRENTVALUE_LABEL = "current.value.label.txt";
	/**
	 * Display Label for default value.
	 * @sasAttribute ResourceBundle
	 */
	private static final String DEFAULTVALUE_LABEL = "default.value.label.txt";
	/**
	 * Display Label for the display mode.
	 * @sasAttribute ResourceBundle
	 */
	private static final String DISPLAYVALUE_LABEL = "display.value.label.txt";

	/**
	 * Title for data collection panel.
	 * @sasAttribute ResourceBundle
	 */
	private static final String COLLECTION_PANEL_TITLE = "collection.panel.title.txt";
	/**
	 * Display Label for data collection.
	 * @sasAttribute ResourceBundle
	 */
	private static final String COLLECTION_LABEL = "collect.data.checkbox.label.txt";
	/**
	 * Capacity field label.
	 * @sasAttribute ResourceBundle
	 */
	private static final String CAPACITY_LABEL = "capacity.label.txt";
	/**
	 * Propagation field label.
	 * @sasAttribute ResourceBundle
	 */
	private static final String PROPAGATION_LABEL = "propagation.label.txt";
	/**
	 * Downstream checkbox label.
	 * @sasAttribute ResourceBundle
	 */
	private static final String TO_DOWNSTREAM_LABEL = "downstream.checkbox.label.txt";
	/**
	 * Upstream checkbox label.
	 * @sasAttribute ResourceBundle
	 */
	private static final String FROM_UPSTREAM_LABEL = "upstream.checkbox.label.txt";
	/**
	 * Message for exception.
	 * @sasAttribute ResourceBundle
	 */
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
	/**
	 * Invalid value message
	 * @sasAttribute ResourceBundle
	 */
	private static final String INVALID_VALUE_MSG = "invalid.value.msg.txt";
	/**
	 * Title for capacity GUI.
	 * @sasAttribute ResourceBundle
	 */
	private static final String CAPACITY_MSG = "capacity.gui.title.txt";
	/**
	 * Message for negative capacity value.
	 * @sasAttribute ResourceBundle
	 */
	private static final String NEGATIVE_CAPACITY_MSG = "negative.capacity.value.msg.txt";
	/**
	 * Message for current value.
	 * @sasAttribute ResourceBundle
	 */
	private static final String CURRENT_VALUE_MSG = "current.value.msg.txt";
	/**
	 * Message for default value.
	 * @sasAttribute ResourceBundle
	 */
	private static final String DEFAULT_VALUE_MSG = "default.value.msg.txt";

	
	/**
	 * The block being edited, set only by init; it is null until then.
	 */
	private NumberHolder _numHolder;
	private JFormattedTextField _currentField;
	private JFormattedTextField _defaultField;
	private JCheckBox _collectionCBox;
	private JFormattedTextField _capacityField;
	private JComboBox _displayModeCombo;
	/**
	 * Starts true, unlike the two propagation flags, so the first onApply writes the collection
	 * checkbox state even if the user never clicked it. The propagation settings are written only
	 * after their checkbox has been clicked.
	 */
	private boolean _collectionModified = true;
	private JCheckBox _downstreamCBox;
	private JCheckBox _upstreamCBox;
	/**
	 * Set by the matching listener and cleared by onApply right after the setting is written to
	 * the block.
	 */
	private boolean _downstreamModified = false;
	private boolean _upstreamModified = false;
	
	public NumberHolderAttrPage(ChangeListener listener) {
        super(listener);
        
	}
	public NumberHolderAttrPage() {
        super(); 
	}
	
	/**
	 * Rejects a null block or one that is not a NumberHolder with an IllegalArgumentException
	 * whose message comes from the resource bundle, then builds the UI from the accepted block.
	 */
	public void init(Object block) {
        if ((block == null) || !(block instanceof NumberHolder))
            throw (new IllegalArgumentException
                    (NumberHolder.getResourceString(NumberHolder.class, INIT_ERROR_MSG)));
        
        _numHolder = (NumberHolder)block;
        createComponents();

	}
	/**
	 * Places a titled values panel in CENTER and a titled data collection panel at PAGE_END. The
	 * controls reflect the block only as it is at the time of this call.
	 */
	public void createComponents(){
		AttributeListener attrListener = new AttributeListener();
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(20, 20, 20, 20));
        JPanel attrPanel = new JPanel();
        attrPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(_numHolder.getResourceString(VALUES_PANEL_TITLE)), 
        										new EmptyBorder(0, 35, 0, 20)));
        
        attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));
        attrPanel.setAlignmentX(0);

        //current value panel
        JPanel curValPanel = new JPanel();
        curValPanel.setLayout(new BoxLayout(curValPanel, BoxLayout.X_AXIS));
        curValPanel.setAlignmentX(0);

        curValPanel.add(new JLabel(_numHolder.getResourceString(CURRENTVALUE_LABEL)));
        _currentField = createFormattedTextField(null, true);
        _currentField.setColumns(10);
        _currentField.setMaximumSize(new Dimension(150, 50));
        // onApply casts this field's value to Number, so the value stored here is read back as the
        // new current value.
        _currentField.setValue(_numHolder.getValue());
        curValPanel.add(_currentField);

        // Glue before and after each row spreads spare vertical space evenly between the rows.
        attrPanel.add(Box.createVerticalGlue());
        attrPanel.add(curValPanel);
        attrPanel.add(Box.createVerticalGlue());

        //default value panel
        JPanel defValPanel = new JPanel();
        defValPanel.setLayout(new BoxLayout(defValPanel, BoxLayout.X_AXIS));
        defValPanel.setAlignmentX(0);

        defValPanel.add(new JLabel(_numHolder.getResourceString(DEFAULTVALUE_LABEL)));
        _defaultField = createFormattedTextField(null, true);
        _defaultField.setColumns(10);
        _defaultField.setMaximumSize(new Dimension(150, 50));
        _defaultField.setValue(_numHolder.getDefaultValue());
        defValPanel.add(_defaultField);

        attrPanel.add(defValPanel);
        attrPanel.add(Box.createVerticalGlue());

        //display mode
        JPanel displayValPanel = new JPanel();
        displayValPanel.setLayout(new BoxLayout(displayValPanel, BoxLayout.X_AXIS));
        displayValPanel.setAlignmentX(0);

        JLabel displayValLabel = new JLabel(_numHolder.getResourceString(DISPLAYVALUE_LABEL));
        displayValPanel.add(displayValLabel);

        // Lists NumberHolder.displayOptions and preselects the block's mode. On this non-editable
        // combo, a mode missing from the options leaves the default first selection in place.
        _displayModeCombo = new JComboBox(NumberHolder.displayOptions);
        _displayModeCombo.setMaximumSize(new Dimension(150, 40));
        _displayModeCombo.setSelectedItem(_numHolder.getDisplayMode());
        // The listener only marks the page dirty. onApply writes the selected mode on every apply,
        // so no separate flag is needed.
        _displayModeCombo.addActionListener(attrListener);
        displayValLabel.setLabelFor(_displayModeCombo);
        displayValPanel.add(_displayModeCombo);
        attrPanel.add(displayValPanel);
        attrPanel.add(Box.createVerticalGlue());
        
        // propagation
        JPanel propagationPanel = new JPanel();
        propagationPanel.setLayout(new BoxLayout(propagationPanel, BoxLayout.X_AXIS));
        propagationPanel.setAlignmentX(0);
       
        JLabel propagationLabel = new JLabel(_numHolder.getResourceString(PROPAGATION_LABEL));
        propagationPanel.add(propagationLabel);
        
        _downstreamCBox = new JCheckBox(_numHolder.getResourceString(TO_DOWNSTREAM_LABEL));
        _downstreamCBox.setAlignmentX((float)0.5);
        // Unchecked by default, so the box starts checked only when the block already pushes
        // downstream.
        if(_numHolder.getPushDownstream()){
        	_downstreamCBox.setSelected(true);
        }
        _downstreamCBox.addActionListener(new DownstreamListener());
         
        // Combines the shared propagation label with the checkbox's own text, so assistive
        // technology announces both parts for each box.
        _downstreamCBox.getAccessibleContext().setAccessibleName(propagationLabel.getText() + " " + _downstreamCBox.getText());

        // Glue on both sides of each checkbox centers it within its share of the row.
        propagationPanel.add(Box.createGlue());
        propagationPanel.add(_downstreamCBox);
        propagationPanel.add(Box.createGlue());
        
        // Built the same way as the downstream box, but reads getPullUpstream and has its own
        // dirty flag.
        _upstreamCBox = new JCheckBox(_numHolder.getResourceString(FROM_UPSTREAM_LABEL));
        _upstreamCBox.setAlignmentX((float)0.5);
        if(_numHolder.getPullUpstream()){
        	_upstreamCBox.setSelected(true);
        }
        _upstreamCBox.addActionListener(new UpstreamListener());
        
        _upstreamCBox.getAccessibleContext().setAccessibleName(propagationLabel.getText() + " " + _upstreamCBox.getText());
        
        propagationPanel.add(Box.createGlue());
        propagationPanel.add(_upstreamCBox);
        propagationPanel.add(Box.createGlue());

        attrPanel.add(propagationPanel);
        attrPanel.add(Box.createVerticalGlue());

        //data collection panel
        JPanel dataCollectionPanel = new JPanel();
        dataCollectionPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(_numHolder.getResourceString(COLLECTION_PANEL_TITLE)), new EmptyBorder(5, 20, 5, 20)));
        dataCollectionPanel.setLayout(new BoxLayout(dataCollectionPanel, BoxLayout.X_AXIS));
        dataCollectionPanel.setAlignmentX((float)0.5);
        dataCollectionPanel.setAlignmentY(0);
        // Starts checked when the block already collects data. Its listener sets
        // _collectionModified so the state is written on apply.
        _collectionCBox = new JCheckBox(_numHolder.getResourceString(COLLECTION_LABEL));
        _collectionCBox.setAlignmentX((float)0.5);
        if(_numHolder.getCollectData())
        	_collectionCBox.setSelected(true);
        _collectionCBox.addActionListener(new CollectionListener());
        dataCollectionPanel.add(Box.createGlue());
        dataCollectionPanel.add(_collectionCBox);
        dataCollectionPanel.add(Box.createGlue());
        dataCollectionPanel.add(new JLabel(_numHolder.getResourceString(CAPACITY_LABEL)));
        _capacityField = createFormattedTextField(null, true);
        _capacityField.setColumns(10);
        // A smaller maximum size than the value fields, so it fits on the same row as the
        // checkbox.
        _capacityField.setMaximumSize(new Dimension(75, 20));
        _capacityField.setValue(_numHolder.getCapacity());
        dataCollectionPanel.add(_capacityField);
        dataCollectionPanel.add(Box.createGlue());

        // ok, we're done so lay out everything
        add(dataCollectionPanel, BorderLayout.PAGE_END);
        add(attrPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Writes the default value, current value and display mode on every call, then only the
	 * checkbox settings whose dirty flags are set, and finally the capacity. Each flag is cleared
	 * right after its setting is written.
	 */
	public void onApply(){
		Number currentVal = (Number)_currentField.getValue();
        Number defaultVal = (Number)_defaultField.getValue();
        
		_numHolder.setDefaultValue(defaultVal);
		_numHolder.setValue(currentVal);
		_numHolder.setDisplayMode((String)_displayModeCombo.getSelectedItem());
		if(_downstreamModified){
			_numHolder.setPushDownstream(_downstreamCBox.isSelected());
			_downstreamModified = false;
		}
		if(_upstreamModified){
			_numHolder.setPullUpstream(_upstreamCBox.isSelected());
			_upstreamModified = false;
		}
		if(_collectionModified){
			_numHolder.setCollectData(_collectionCBox.isSelected());
			_collectionModified = false;
		}
		// intValue truncates toward zero. For example, 3.7 becomes 3, and -0.5 becomes 0 and
		// passes the check below.
		int capacity = ((Number) _capacityField.getValue()).intValue();

        // A negative capacity, such as -5, shows an error dialog and returns before setCapacity
        // and setModified(false). The values and settings written above stay applied, and the page
        // stays marked modified.
        if (capacity < 0)  {
            // The dialog is parented to the window that contains the capacity field. Its message
            // and title come from resource lookups.
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_capacityField),
            		_numHolder.getResourceString(INVALID_VALUE_MSG, _numHolder.getResourceString(NEGATIVE_CAPACITY_MSG)),
            		_numHolder.getResourceString(CAPACITY_MSG, "NumberHolder"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
		_numHolder.setCapacity(capacity);
		
		// Clearing the modified state only here means the page counts as clean only after every
		// value, including a valid capacity, has been written.
		setModified(false);
		
	}
	
	/**
	 * Handles the display mode combo. It needs no dirty flag because onApply writes the selected
	 * mode every time.
	 */
	class AttributeListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			setModified(true);
		}
	}
	
	/**
	 * Records that the collection checkbox changed so onApply writes its state, and marks the page
	 * modified.
	 */
	class CollectionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			_collectionModified = true;
			setModified(true);
		}
	}
	
	/**
	 * Records a downstream checkbox click so onApply calls setPushDownstream, and marks the page
	 * modified.
	 */
	class DownstreamListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			_downstreamModified = true;
			setModified(true);
		}
	}
	
	/**
	 * Records an upstream checkbox click so onApply calls setPullUpstream, and marks the page
	 * modified.
	 */
	class UpstreamListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			_upstreamModified = true;
			setModified(true);
		}
	}
	
}
