/*
 * Builds a Swing tab that edits a StringHolder block's current and default text, its downstream
 * and upstream propagation flags, its data-collection flag and its capacity. init checks the block
 * type and then calls createComponents, which fills each widget from the holder's getters and
 * attaches listeners that call setModified(true) on edits. onApply copies the page back into the
 * holder: both text values on every call, each check box only when its own listener has flagged
 * it, and capacity only when it is not negative. A negative capacity shows an error dialog and
 * returns before setModified(false), so the page stays marked as modified.
 */
package com.ralnoro.analytics.simulation.block.des.stringholder;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class StringHolderAttrPage extends SimTabbedPage
{
	/**
	 * These are resource keys, not display text; each is resolved through the holder's
	 * getResourceString.
	 */
	private final static String VALUES_PANEL_TITLE       = "values.panel.title.txt";
	private final static String CURRENTVALUE_LABEL       = "current.value.label.txt";
	private final static String DEFAULTVALUE_LABEL       = "default.value.label.txt";
	private final static String COLLECTION_PANEL_TITLE   = "collection.panel.title.txt";
	private final static String COLLECTION_LABEL         = "collect.data.checkbox.label.txt";
	private final static String CAPACITY_LABEL           = "capacity.label.txt";
	private final static String PROPAGATION_LABEL        = "propagation.label.txt";
	private final static String TO_DOWNSTREAM_LABEL      = "downstream.checkbox.label.txt";
	private final static String FROM_UPSTREAM_LABEL      = "upstream.checkbox.label.txt";
	private final static String INIT_ERROR_MSG           = "init.error.gui.msg.txt";
	private final static String INVALID_VALUE_MSG        = "invalid.value.msg.txt";
	private final static String CAPACITY_MSG             = "capacity.gui.title.txt";
	private final static String NEGATIVE_CAPACITY_MSG    = "negative.capacity.value.msg.txt";

	private StringHolder _strHolder;
	private JTextField _currentField;
	private JTextField _defaultField;
	private JCheckBox _collectionCBox;
	private JFormattedTextField _capacityField;
	
	/**
	 * Starts true so the first onApply writes the collection box state even if the user never
	 * clicks it, unlike the two propagation flags, which start false.
	 */
	private boolean _collectionModified = true;
	
	private JCheckBox _downstreamCBox;
	private JCheckBox _upstreamCBox;
	
	private boolean _downstreamModified = false;
	private boolean _upstreamModified = false;

	public StringHolderAttrPage(ChangeListener l)
	{
		super(l);
	}
	public StringHolderAttrPage(){}
	/**
	 * A null block also fails the instanceof test and gets the same localized
	 * IllegalArgumentException; _strHolder must be set before createComponents, which reads every
	 * initial value from it.
	 */
	public void init(Object block)
	{
		if(block== null || !(block instanceof StringHolder))
		{
			throw new IllegalArgumentException(
					StringHolder.getResourceString(StringHolder.class,
							INIT_ERROR_MSG));
		}
		_strHolder = (StringHolder) block;
		createComponents();
	}
	/**
	 * Depends on init having set _strHolder; every widget is seeded from the holder's current
	 * state.
	 */
	public void createComponents()
	{
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(20,20,20,20));
        
        JPanel attrPanel = new JPanel();
        attrPanel
                .setBorder(new CompoundBorder(
                BorderFactory.createTitledBorder(_strHolder
                        .getResourceString(VALUES_PANEL_TITLE)),
                new EmptyBorder(0, 35, 0, 20)));
        attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));
        attrPanel.setAlignmentX(0.0f);
        
        JPanel curValPanel = new JPanel();
        curValPanel.setLayout(new BoxLayout(curValPanel, BoxLayout.X_AXIS));
        curValPanel.setAlignmentX(0.0f);
        curValPanel.add(new JLabel(_strHolder.getResourceString(CURRENTVALUE_LABEL)));
        _currentField = new JTextField(10);
        _currentField.setMaximumSize(new Dimension(150, 50));
		// toString is called on getValue() and getDefaultValue(), so both must be non-null when
		// the page is built.
		_currentField.setText(_strHolder.getValue().toString());
		curValPanel.add(_currentField);
        attrPanel.add(Box.createVerticalGlue());
        attrPanel.add(curValPanel);
        attrPanel.add(Box.createVerticalGlue());
        
        JPanel defValPanel = new JPanel();
        defValPanel.setLayout(new BoxLayout(defValPanel, BoxLayout.X_AXIS));
        defValPanel.setAlignmentX(0.0f);
        defValPanel.add(new JLabel(_strHolder.getResourceString(DEFAULTVALUE_LABEL)));
        _defaultField = new JTextField(10);
        _defaultField.setMaximumSize(new Dimension(150, 50));
		_defaultField.setText(_strHolder.getDefaultValue().toString());
		defValPanel.add(_defaultField);
        attrPanel.add(defValPanel);
        attrPanel.add(Box.createVerticalGlue());
        
        JPanel propagationPanel = new JPanel();
        propagationPanel.setLayout(new BoxLayout(propagationPanel,BoxLayout.X_AXIS));
        propagationPanel.setAlignmentX(0.0f);

        JLabel propagationLabel = new JLabel(_strHolder.getResourceString(PROPAGATION_LABEL));
        propagationPanel.add(propagationLabel);
        
        _downstreamCBox = new JCheckBox(_strHolder.getResourceString(TO_DOWNSTREAM_LABEL));
        _downstreamCBox.setAlignmentX(0.5f);
        // A box is ticked only when the holder's flag is true; otherwise it keeps Swing's
        // unselected default.
        if (_strHolder.getPushDownstream())
   		 _downstreamCBox.setSelected(true);
        // The per-box listener records which flag the user touched, so onApply writes only that
        // flag.
        _downstreamCBox.addActionListener(new DownstreamListener());
        // Screen readers announce the check box together with its group label
        _downstreamCBox.getAccessibleContext().setAccessibleName(
                propagationLabel.getText() + " " + _downstreamCBox.getText());
        propagationPanel.add(Box.createGlue());
        propagationPanel.add(_downstreamCBox);
        propagationPanel.add(Box.createGlue());
        _upstreamCBox = new JCheckBox(_strHolder.getResourceString(FROM_UPSTREAM_LABEL));
        _upstreamCBox.setAlignmentX(0.5f);
        if (_strHolder.getPullUpstream())
		 _upstreamCBox.setSelected(true);
        _upstreamCBox.addActionListener(new UpstreamListener());
        _upstreamCBox.getAccessibleContext().setAccessibleName(
                propagationLabel.getText() + " " + _upstreamCBox.getText());
        propagationPanel.add(Box.createGlue());
        propagationPanel.add(_upstreamCBox);
        propagationPanel.add(Box.createGlue());
        attrPanel.add(propagationPanel);
        attrPanel.add(Box.createVerticalGlue());
        
        JPanel dataCollectionPanel = new JPanel();
        dataCollectionPanel.setBorder(new CompoundBorder(BorderFactory
                .createTitledBorder(_strHolder.getResourceString(COLLECTION_PANEL_TITLE)),
                new EmptyBorder(5, 20, 5, 20)));
        dataCollectionPanel
                .setLayout(new BoxLayout(dataCollectionPanel, BoxLayout.X_AXIS));
        dataCollectionPanel.setAlignmentX(0.5f);
        dataCollectionPanel.setAlignmentY(0);
        _collectionCBox = new JCheckBox(_strHolder.getResourceString(COLLECTION_LABEL));
        _collectionCBox.setAlignmentX(0.5f);
        if (_strHolder.getCollectData())
			 _collectionCBox.setSelected(true);
        _collectionCBox.addActionListener(new CollectionListener());
        dataCollectionPanel.add(Box.createGlue());
        dataCollectionPanel.add(_collectionCBox);
        dataCollectionPanel.add(Box.createGlue());

        dataCollectionPanel.add(new JLabel(_strHolder.getResourceString(CAPACITY_LABEL)));
        // The capacity field's value is later read back as a Number in onApply, so it must stay
        // numeric.
        _capacityField = createFormattedTextField(null, true);
        _capacityField.setColumns(10);
		_capacityField.setMaximumSize(new Dimension(75,20));
		_capacityField.setValue(_strHolder.getCapacity());
		dataCollectionPanel.add(_capacityField);
        dataCollectionPanel.add(Box.createGlue());
        
        // The collection panel sits at the bottom edge and the value and propagation panel fills
        // the center.
        this.add(dataCollectionPanel,BorderLayout.PAGE_END);
        add(attrPanel, BorderLayout.CENTER);
        // One listener serves both text fields and marks the page modified on any insert, removal
        // or attribute change; it is attached after setText, so filling in the initial values does
        // not flag a change.
        DocumentListener dl= new DocumentListener(){

			public void changedUpdate(DocumentEvent e) {
				setModified(true);
			}

			public void insertUpdate(DocumentEvent e) {
				setModified(true);
			}

			public void removeUpdate(DocumentEvent e) {
				setModified(true);
			}
        	
        };
        _currentField.getDocument().addDocumentListener(dl);
        _defaultField.getDocument().addDocumentListener(dl);
	}

	/**
	 * Steps run in order: text values, then flagged check boxes, then capacity, so a rejected
	 * capacity still leaves the earlier changes applied.
	 */
	public void onApply()
	{
		// Both text values are written on every apply, whether or not they were edited.
		_strHolder.setDefaultValue(_defaultField.getText());
		_strHolder.setValue(_currentField.getText());
		// Each flag is cleared right after its value is written, so a later apply skips that box
		// until it is clicked again.
		if(_downstreamModified){
			_strHolder.setPushDownstream(_downstreamCBox.isSelected());
       		_downstreamModified = false;
		}
		if(_upstreamModified){
			_strHolder.setPullUpstream(_upstreamCBox.isSelected());
       		_upstreamModified = false;
		}			
		if (_collectionModified)
		{
			_strHolder.setCollectData(_collectionCBox.isSelected());
			_collectionModified = false;
		}
		// intValue drops any fraction, so a Double value of 3.7 would be stored as 3.
		int capacity = ((Number)_capacityField.getValue()).intValue();
		// For example, with -5 the dialog appears, the holder keeps its previous capacity, and
		// setModified(false) is skipped, so the page stays modified.
		if (capacity < 0)
		{
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_capacityField),
					_strHolder.getResourceString(INVALID_VALUE_MSG,_strHolder.getResourceString(NEGATIVE_CAPACITY_MSG)),
					_strHolder.getResourceString(CAPACITY_MSG, "StringHolder"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		_strHolder.setCapacity(capacity);

		setModified(false);
	}
	/**
	 * Marks the page modified without setting any of the per-field flags.
	 */
	class AttributeListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			setModified(true);
		}
	}

	/**
	 * Sets the flag that makes the next onApply write the collection box state.
	 */
	class CollectionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			_collectionModified = true;
			setModified(true);
		}
	}
	/**
	 * Sets the flag that makes the next onApply copy the downstream box into setPushDownstream.
	 */
	class DownstreamListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			_downstreamModified = true;
			setModified(true);
		}
	}
	/**
	 * Sets the flag that makes the next onApply copy the upstream box into setPullUpstream.
	 */
	class UpstreamListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			_upstreamModified = true;
			setModified(true);
		}
	}
}
