package com.ralnoro.analytics.simulation.block.des.valueholder;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/*****************************************************************************
 * Attribute page for a ValueHolder block. It lets the user choose the value
 * type (number, string or boolean), edit the default and current values,
 * set the propagation of values to downstream and from upstream blocks, and
 * configure data collection and its capacity.
 *****************************************************************************/
public class ValueHolderAttrPage extends SimTabbedPage
{
    private static final String VALUES_PANEL_TITLE = "values.panel.title.txt"; //$NON-NLS-1$
    private static final String CURRENTVALUE_LABEL = "current.value.label.txt"; //$NON-NLS-1$
    private static final String DEFAULTVALUE_LABEL = "default.value.label.txt"; //$NON-NLS-1$

    private static final String COLLECTION_PANEL_TITLE = "collection.panel.title.txt"; //$NON-NLS-1$
    private static final String COLLECTION_LABEL = "collect.data.checkbox.label.txt"; //$NON-NLS-1$
    private static final String CAPACITY_LABEL = "capacity.label.txt"; //$NON-NLS-1$

    private static final String PROPAGATION_LABEL = "propagation.label.txt"; //$NON-NLS-1$
    private static final String TO_DOWNSTREAM_LABEL = "downstream.checkbox.label.txt"; //$NON-NLS-1$
    private static final String FROM_UPSTREAM_LABEL = "upstream.checkbox.label.txt"; //$NON-NLS-1$

    private static final String VALUE_TYPES_LABEL = "value.types.label.txt"; //$NON-NLS-1$
    private static final String VALUE_TYPES_NUMBER_VALUE = "value.types.number.value.txt"; //$NON-NLS-1$
    private static final String VALUE_TYPES_STRING_VALUE = "value.types.string.value.txt"; //$NON-NLS-1$
    private static final String VALUE_TYPES_BOOLEAN_VALUE = "value.types.boolean.value.txt"; //$NON-NLS-1$
    private static final String DEFAULT_STRING_VALUE = "default.string.value.txt"; //$NON-NLS-1$
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt"; //$NON-NLS-1$
    private static final String INVALID_VALUE_MSG = "invalid.value.msg.txt"; //$NON-NLS-1$
    private static final String CAPACITY_MSG = "capacity.gui.title.txt"; //$NON-NLS-1$
    private static final String NEGATIVE_CAPACITY_MSG = "negative.capacity.value.msg.txt"; //$NON-NLS-1$
    private static final String CURRENT_VALUE_MSG = "current.value.msg.txt"; //$NON-NLS-1$
    private static final String DEFAULT_VALUE_MSG = "default.value.msg.txt"; //$NON-NLS-1$
    
    private ValueHolder _valHolder;

    // Controls in the SimTabbedPage
    private JComboBox _valueType;   // types of values the ValueHolder block

    // Default value for the value type to be either a string or number or boolean, and its associated editor
    private JComponent[] _defaultValueEditors = new JComponent[3];
    private Object[] _defaultValues;  // Temporary storage for default values
    private JRadioButton _defTrueValueBtn = new JRadioButton(Boolean.TRUE.toString(), true);  // Radio button for 'true' value
    private JRadioButton _defFalseValueBtn = new JRadioButton(Boolean.FALSE.toString()); // Radio button for 'false' value
    private Object _currentDefaultValue;  // Current value of the default value editor
    // Current value for the value type to be either a string or number or boolean, and its associated editor
    private JComponent[] _currentValueEditors = new JComponent[3];
    private Object[] _currentValues;  // Temporary storage for current values
    private JRadioButton _curTrueValueBtn = new JRadioButton(Boolean.TRUE.toString(), true);  // Radio button for 'true' value
    private JRadioButton _curFalseValueBtn = new JRadioButton(Boolean.FALSE.toString()); // Radio button for 'false' value
    private Object _currentValue;   // Current value of the current value editor

    // Data Collection controls
    private JCheckBox _collectionCBox;
    private JFormattedTextField _capacityField;

    private boolean _collectionModified;    // _collectionCBox modified by the user; default true
    
    // Propagation controls (for _pushDownstream and _pullUpstream)
    private JCheckBox _downstreamCBox;
    private JCheckBox _upstreamCBox;
    
    // Values for storing boolean changes as the user selects the 'modified' buttons
    private boolean _downstreamModified;    // _downstreamCBox was modified by the user; default false
    private boolean _upstreamModified;      // _upstreamCBox was modified by the user; default false
    
/**
 * Constructs a ValueHolderAttrPage (to set the values associated with a value holder block)
 * 
 * <p>
 * No pre/post condition 
 * </p>
 * 
 * @param listener listener notified of changes on this page
 */
       public ValueHolderAttrPage(ChangeListener listener) {
           super(listener);
           // The collection flag starts true, so the first apply always writes the collect-data
           // setting even if the checkbox was never touched. The propagation flags start false, so
           // those settings are written only after the user clicks their checkboxes.
           _collectionModified = true;
           _downstreamModified = false;
           _upstreamModified = false;
       }

/**
 * Constructs a ValueHolderAttrPage (to set the values associated with a value holder block)
 * 
 * <p>
 * No pre/post condition
 * </p>
 */
       public ValueHolderAttrPage() {
           super();
           // Same starting flags as the listener constructor: collect-data is written on the first
           // apply, propagation only after a click.
           _collectionModified = true;
           _downstreamModified = false;
           _upstreamModified = false;
       }

/**
 * Initializes the value type and value editors
 * 
 * <p>
 * pre: @param block is an instance of ValueHolder
 * post:    Default values for the current and default values have been set 
 * </p>
 * 
 * @param block the ValueHolder block edited by this page
 */
       @Override
           public void init(Object block) {
               // Set up the values and the collection controls from the _valHolder class
               if (null == block || !(block instanceof ValueHolder)) {
                  throw new IllegalArgumentException(
                          ValueHolder.getResourceString(ValueHolder.class, INIT_ERROR_MSG));
               }
               // Any object that is not a ValueHolder, including null, is rejected with a
               // localized message before any field is set.
               _valHolder = (ValueHolder) block;

               // Create Value Type combo box entries
               _valueType = new JComboBox(new Object[]
                                      {_valHolder.getResourceString(VALUE_TYPES_NUMBER_VALUE),
                                       _valHolder.getResourceString(VALUE_TYPES_STRING_VALUE),
                                       _valHolder.getResourceString(VALUE_TYPES_BOOLEAN_VALUE)});

               // Initial default and current values for each value type
               _defaultValues = new Object[] {   new Double(0.0), _valHolder.getResourceString(DEFAULT_STRING_VALUE), Boolean.TRUE.booleanValue() };
               // Both arrays use the combo order: number, string, boolean. createComponents reads
               // the combo box and these arrays, so they must exist before it runs.
               _currentValues = new Object[] {   new Double(0.0), _valHolder.getResourceString(DEFAULT_STRING_VALUE), Boolean.TRUE.booleanValue() };

               // Create the editors (components that can accept user values)
               createComponents();
           }

/**
 * Creates the components and sets default values for the header fields in this SimTabbedPage
 * 
 * <p>
 * No Pre/Post Condition
 * </p>
 */
       public void createComponents() {
           // Create an attribute listener (it is not registered on any component)
           new AttributeListener();

           // Create our panel and add a border for it
           setLayout(new BorderLayout());
           // Leaves a 20-pixel margin on every side of the page.
           setBorder(new EmptyBorder(20,20,20,20));

           // Create a panel for everything except the data collection panel
           JPanel attrPanel = new JPanel();
           // The titled border wraps an inner margin of 35 pixels on the left and 20 on the right.
           attrPanel.setBorder( new CompoundBorder(BorderFactory.createTitledBorder(_valHolder.getResourceString(VALUES_PANEL_TITLE)), new EmptyBorder(0,35,0,20)));
           attrPanel.setLayout(new BoxLayout(attrPanel,BoxLayout.Y_AXIS));
           attrPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

           // Create a panel for the value types, default, and current values           
           JPanel valuesPanel = new JPanel();
           valuesPanel.setLayout(new BoxLayout(valuesPanel,BoxLayout.X_AXIS));
           valuesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

           // Create a panel for the value type combo box
           JPanel valueTypePanel = new JPanel();
           valueTypePanel.setLayout(new BoxLayout(valueTypePanel,BoxLayout.X_AXIS));
           valueTypePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
           valueTypePanel.setAlignmentY(Component.CENTER_ALIGNMENT);

           // Create the Value Type combo box
           _valueType.setMaximumSize(_valueType.getPreferredSize());
           valueTypePanel.add(_valueType);
           valueTypePanel.add(Box.createGlue());

           // Create a panel for the default value
           JPanel defValPanel = new JPanel();
           defValPanel.setLayout(new BoxLayout(defValPanel,BoxLayout.X_AXIS));
           defValPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
           defValPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
           
           // Add a formatted text field editor for the number and string value types
           // (only the editor matching the selected value type is shown)
           JFormattedTextField defaultField = null;

           // Creates two fields: index 0 for numbers and index 1 for strings. Both start hidden
           // until a refresh shows the one for the selected type.
           for (int i=0; i<2; i++) {
               defaultField = createFormattedTextField(
                   null,
                   true);
               _defaultValueEditors[i] = defaultField;
               defaultField.setColumns(15);
               // Each text field may shrink to 50x20 and grow to at most 100x20 in the BoxLayout
               // row.
               defaultField.setMaximumSize(new Dimension(100,20));
               defaultField.setMinimumSize(new Dimension(50,20));
               defaultField.setValue( _defaultValues[i]);
               defaultField.setVisible(false);
               defValPanel.add(defaultField);
           }

           // Create a panel for the boolean editor
           // Radio button for 'true'; Radio button for 'false'
           JPanel defBooleanPanel = new JPanel();
           defBooleanPanel.setLayout(new BoxLayout(defBooleanPanel, BoxLayout.X_AXIS));
           defBooleanPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
           _defTrueValueBtn.setBorder(new EmptyBorder(0,0,0,0));
           _defFalseValueBtn.setBorder(new EmptyBorder(0,0,0,0));
           ButtonGroup btnGroup = new ButtonGroup();
           btnGroup.add(_defTrueValueBtn);
           btnGroup.add(_defFalseValueBtn);
           defBooleanPanel.add( _defTrueValueBtn );
           defBooleanPanel.add(Box.createGlue());
           defBooleanPanel.add( _defFalseValueBtn );
           defBooleanPanel.add(Box.createGlue());
           // After the loop, defaultField is the string field, so the boolean panel's preferred
           // size becomes that field's 50x20 minimum and the row keeps the same height.
           defBooleanPanel.setPreferredSize(defaultField.getMinimumSize());
           defValPanel.add(defBooleanPanel);
           _defaultValueEditors[2] = defBooleanPanel;
           
           // User has already entered some values; set to what is in the block
           if (null != _valHolder.getDefaultValue()) {
               if (_valHolder.getDefaultValue() instanceof Number) {
                   _valueType.setSelectedIndex( 0 );
                   defaultField = (JFormattedTextField) _defaultValueEditors[0];
                   defaultField.setValue( _valHolder.getDefaultValue() );
                   _defaultValues[0] = _valHolder.getDefaultValue();
               } else if (_valHolder.getDefaultValue() instanceof String) {
                   _valueType.setSelectedIndex( 1 );
                   defaultField = (JFormattedTextField) _defaultValueEditors[1];
                   defaultField.setValue( _valHolder.getDefaultValue() );
                   _defaultValues[1] = _valHolder.getDefaultValue();
               } else if (_valHolder.getDefaultValue() instanceof Boolean) {
                   _valueType.setSelectedIndex( 2 );
                   if (_valHolder.getDefaultValue().equals( Boolean.TRUE ) ) {
                       _defTrueValueBtn.setSelected(true);
                       _defFalseValueBtn.setSelected(false);
                   } else {
                       _defTrueValueBtn.setSelected(false);
                       _defFalseValueBtn.setSelected(true);
                   }
                   _defaultValues[2] = _valHolder.getDefaultValue();
               }
           }
           // Runs after the editors and any block values are in place, since it reads the selected
           // index and the matching editor. The value-type listeners are added only after this, so
           // loading the page does not mark it modified.
           refreshDefaultValue();

           // Add action listeners to the value type combo box and default value editor fields
           ActionListener defaultListener = new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent e)
               { setModified(true); refreshDefaultValue(); }}; 
           // The combo box carries both this listener and the current-value listener, so changing
           // the type refreshes the default and the current editors together.
           _valueType.addActionListener( defaultListener );
           _defTrueValueBtn.addActionListener( defaultListener );
           _defFalseValueBtn.addActionListener( defaultListener );
           defValPanel.add(Box.createGlue());

           // Create a panel for the current value
           JPanel curValPanel = new JPanel();
           curValPanel.setLayout(new BoxLayout(curValPanel,BoxLayout.X_AXIS));
           curValPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
           curValPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
           
           // Add a formatted text field editor for the number and string value types
           // (only the editor matching the selected value type is shown)
           JFormattedTextField currentField = null;

           // Same layout as the default value: index 0 is the number field, index 1 the string
           // field, both hidden until a refresh.
           for (int i=0; i<2; i++) {
               currentField = createFormattedTextField(
                   null,
                   true);
               _currentValueEditors[i] = currentField;
               currentField.setColumns(15);
               currentField.setMaximumSize(new Dimension(100,20));
               currentField.setMinimumSize(new Dimension(50,20));
               currentField.setValue( _currentValues[i]);
               currentField.setVisible(false);
               curValPanel.add(currentField);
           }

           // Create a panel for the boolean editor
           // Radio button for 'true'; Radio button for 'false'
           JPanel curBooleanPanel = new JPanel();
           curBooleanPanel.setLayout(new BoxLayout(curBooleanPanel, BoxLayout.X_AXIS));
           curBooleanPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
           _curTrueValueBtn.setBorder(new EmptyBorder(0,0,0,0));
           _curFalseValueBtn.setBorder(new EmptyBorder(0,0,0,0));
           ButtonGroup curBtnGroup = new ButtonGroup();
           curBtnGroup.add(_curTrueValueBtn);
           curBtnGroup.add(_curFalseValueBtn);
           curBooleanPanel.add( _curTrueValueBtn );
           curBooleanPanel.add(Box.createGlue());
           curBooleanPanel.add( _curFalseValueBtn );
           curBooleanPanel.add(Box.createGlue());
           // currentField is the string field after the loop, so the boolean panel is sized to its
           // 50x20 minimum.
           curBooleanPanel.setPreferredSize(currentField.getMinimumSize());
           curValPanel.add(curBooleanPanel);
           _currentValueEditors[2] = curBooleanPanel;
           
           // User has already entered some values; set to what is in the block
           if (null != _valHolder.getValue()) {
               if (_valHolder.getValue() instanceof Number) {
                   currentField = (JFormattedTextField) _currentValueEditors[0];
                   currentField.setValue( _valHolder.getValue() );
                   _currentValues[0] = _valHolder.getValue();
               } else if (_valHolder.getValue() instanceof String) {
                   currentField = (JFormattedTextField) _currentValueEditors[1];
                   currentField.setValue( _valHolder.getValue() );
                   _currentValues[1] = _valHolder.getValue();
               } else if (_valHolder.getValue() instanceof Boolean) {
                   if (_valHolder.getValue().equals( Boolean.TRUE ) ) {
                       _curTrueValueBtn.setSelected(true);
                       _curFalseValueBtn.setSelected(false);
                   } else {
                       _curTrueValueBtn.setSelected(false);
                       _curFalseValueBtn.setSelected(true);
                   }
                   _currentValues[2] = _valHolder.getValue();
               }
           }
           // Shows the current-value editor that matches the selected type and records its value.
           refreshCurrentValue();

           // Add action listeners to the value type combo box and current value editor fields
           ActionListener currentListener = new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent e)
               { setModified(true); refreshCurrentValue(); }}; 
           _valueType.addActionListener( currentListener );
           _curTrueValueBtn.addActionListener( currentListener );
           _curFalseValueBtn.addActionListener( currentListener );
           curValPanel.add(Box.createGlue());

           // Create a panel for the labels
           JPanel labelPanel = new JPanel(new GridLayout(0,1,2,2));
           labelPanel.add( new JLabel(_valHolder.getResourceString(VALUE_TYPES_LABEL)));
           labelPanel.add( new JLabel(_valHolder.getResourceString(DEFAULTVALUE_LABEL)));
           labelPanel.add( new JLabel(_valHolder.getResourceString(CURRENTVALUE_LABEL)));

           // Create a panel for the fields
           JPanel fieldPanel = new JPanel(new GridLayout(0,1,2,2));
           fieldPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
           // This order must match the label order: value type, default value, current value.
           fieldPanel.add( valueTypePanel );
           fieldPanel.add( defValPanel );
           fieldPanel.add( curValPanel );

           // Add everything to the values panel
           valuesPanel.add( labelPanel );
           valuesPanel.add( fieldPanel );
           valuesPanel.add( Box.createGlue());

           // Add the values panel and glue to the attributes panel
           attrPanel.add( valuesPanel );
           attrPanel.add( Box.createGlue());

           // Create the checkboxes to allow the user to select how data is propagated
           JPanel propagationPanel = new JPanel();
           propagationPanel.setLayout( new BoxLayout( propagationPanel, BoxLayout.X_AXIS ) );
           propagationPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
           // Create a label to tell the user what the checkboxes are for
           propagationPanel.add( new JLabel( _valHolder.getResourceString(PROPAGATION_LABEL )));
           // To downstream blocks...
           _downstreamCBox = new JCheckBox( _valHolder.getResourceString(TO_DOWNSTREAM_LABEL ) );
           _downstreamCBox.setAlignmentX( Component.CENTER_ALIGNMENT );
           // The checkbox is preselected before its listener is attached, so the block's stored
           // setting does not count as a user change.
           if( _valHolder.getPushDownstream() ){ _downstreamCBox.setSelected( true ); }
           _downstreamCBox.addActionListener( new DownstreamListener() );
           // Add glue to roughly separate the labels from the checkboxes
           // Add downstream checkbox
           propagationPanel.add(Box.createGlue());
           propagationPanel.add( _downstreamCBox );
           propagationPanel.add(Box.createGlue());
           // From upstream blocks
           _upstreamCBox = new JCheckBox( _valHolder.getResourceString(FROM_UPSTREAM_LABEL ) );
           _upstreamCBox.setAlignmentX( Component.CENTER_ALIGNMENT );
           // Same as downstream: the stored setting is shown without setting _upstreamModified.
           if( _valHolder.getPullUpstream() ){ _upstreamCBox.setSelected( true ); }
           _upstreamCBox.addActionListener( new UpstreamListener() );
           // Add upstream checkbox
           propagationPanel.add(Box.createGlue());
           propagationPanel.add( _upstreamCBox );
           propagationPanel.add(Box.createGlue());
           // Add propagation panel to attribute panel
           attrPanel.add( propagationPanel );
           // Add vertical glue to the attrPanel to keep the attributes aligned upwards
           attrPanel.add( Box.createVerticalGlue() );
           
           // Create the data collection panel
           JPanel dataCollectionPanel = new JPanel();
           // The titled border wraps an inner margin of 5 pixels above and below and 20 on each
           // side.
           dataCollectionPanel.setBorder( new CompoundBorder( BorderFactory.createTitledBorder(_valHolder.getResourceString(COLLECTION_PANEL_TITLE)), new EmptyBorder(5,20,5,20) ) );
           dataCollectionPanel.setLayout(new BoxLayout(dataCollectionPanel, BoxLayout.X_AXIS));
           dataCollectionPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
           dataCollectionPanel.setAlignmentY(Component.TOP_ALIGNMENT);
           // Create the data collection checkbox
           _collectionCBox = new JCheckBox( _valHolder.getResourceString(COLLECTION_LABEL ) );
           _collectionCBox.setAlignmentX( Component.CENTER_ALIGNMENT );
           // _collectionCBox is selected if the block collects data
           if( _valHolder.getCollectData() ){ _collectionCBox.setSelected( true ); }
           // Create a listener to alert us when the CBox is checked
           _collectionCBox.addActionListener( new CollectionListener() );
           // Add glue to separate the label and field
           dataCollectionPanel.add(Box.createGlue());
           dataCollectionPanel.add( _collectionCBox );
           dataCollectionPanel.add(Box.createGlue());
           // Create the Capacity label
           dataCollectionPanel.add( new JLabel( _valHolder.getResourceString(CAPACITY_LABEL) ) );
           // Create the capacity text field
           _capacityField = createFormattedTextField(
               null,
               true);
           _capacityField.setColumns( 10 );
           _capacityField.setMaximumSize(new Dimension(75,20));
           // The capacity field starts from the block's stored capacity.
           _capacityField.setValue( _valHolder.getCapacity() );
           // Add a textfield for the user to enter the capacity (i.e., number of data values)
           dataCollectionPanel.add( _capacityField );
           dataCollectionPanel.add( Box.createGlue());

           // Add the data collection panel and the attributes panel to the page
           add( dataCollectionPanel, BorderLayout.PAGE_END );
           add( attrPanel, BorderLayout.CENTER );
       }

       /**
        * Chooses the default value to be used based on the valueType combo box
        * selection. 
        * @return the default value of the selected value type
        */
       private Object refreshDefaultValue() { 
           int selectedIdx = _valueType.getSelectedIndex();
           // Visibility is swapped only when the selected editor is hidden. Afterwards exactly one
           // of the three editors is visible, and index 0, 1 or 2 must match the number, string
           // and boolean order of the combo items.
           if (!_defaultValueEditors[selectedIdx].isVisible()) {
               for (int i=0; i<3; i++) {
                   _defaultValueEditors[i].setVisible(selectedIdx == i);
               }
               // Showing or hiding a component changes the BoxLayout sizes, so the panel is laid
               // out again before the editor is read.
               invalidate();
               validate();
           }
           // Indexes 0 and 1 are formatted text fields. Index 2 is a panel, not a text field, so
           // it is never cast.
           if (selectedIdx != 2) {
               _currentDefaultValue = ((JFormattedTextField)_defaultValueEditors[selectedIdx]).getValue();
           } else {
               // The button group keeps exactly one of the pair selected, so reading only the
               // 'true' button is enough.
               _currentDefaultValue = _defTrueValueBtn.isSelected() ? Boolean.TRUE : Boolean.FALSE; 
           }
           // The per-type slot is overwritten with the value just read, so each type keeps its own
           // last value while the user switches types.
           _defaultValues[selectedIdx] = _currentDefaultValue;
           return _currentDefaultValue;
       }

       /**
        * Chooses the current value to be used based on the valueType combo box
        * selection. 
        * @return the current value of the selected value type
        */
       private Object refreshCurrentValue() { 
           int selectedIdx = _valueType.getSelectedIndex();
           // Same visibility rule as the default editors: only the editor for the selected index
           // stays visible, then the page is laid out again.
           if (!_currentValueEditors[selectedIdx].isVisible()) {
               for (int i=0; i<3; i++) {
                   _currentValueEditors[i].setVisible(selectedIdx == i);
               }
               invalidate();
               validate();
           }
           if (selectedIdx != 2) {
               _currentValue = ((JFormattedTextField)_currentValueEditors[selectedIdx]).getValue();
           } else {
               _currentValue = _curTrueValueBtn.isSelected() ? Boolean.TRUE : Boolean.FALSE; 
           }
           // Keeps the last value per type, indexed like the combo box items.
           _currentValues[selectedIdx] = _currentValue;
           return _currentValue;
       }

       /**
        * Stores the settings
        */
        @Override
            public void onApply() {
                    // Both refresh calls read the editor for the selected type at apply time, so
                    // the block gets what the visible editor holds, not only what the last action
                    // event recorded.
                    _valHolder.setDefaultValue( refreshDefaultValue()  );
                    _valHolder.setValue( refreshCurrentValue()  );
                
                // Check for a change in downstream propagation
                if( _downstreamModified ) {
                    // The flag is cleared after writing, so later applies write this setting only
                    // if the checkbox is clicked again.
                    _valHolder.setPushDownstream( _downstreamCBox.isSelected() );
                    _downstreamModified = false;
                }
                
                // Check for a change in upstream propagation
                if( _upstreamModified ) {
                    // The flag is cleared after writing; only a new click makes a later apply
                    // write it again.
                    _valHolder.setPullUpstream( _upstreamCBox.isSelected() );
                    _upstreamModified = false;
                }
                
                // Check for a change in the data collection
                if( _collectionModified ) {
                    // Cleared after writing, so unlike the first apply, later applies write
                    // collect-data only after a checkbox click.
                    _valHolder.setCollectData( _collectionCBox.isSelected() );
                    _collectionModified = false;
                }
                
                // The capacity is narrowed with Number.intValue, so a fractional entry is
                // truncated toward zero; for example 12.7 is stored as 12.
                int capacity = ((Number) _capacityField.getValue()).intValue();
                // A negative capacity shows an error and returns before the capacity is stored and
                // before setModified(false), so the page stays modified. The default and current
                // values and the propagation and collection flags written above are kept. Zero is
                // accepted.
                if (capacity < 0) {
                    // The window that holds the capacity field is the parent of the dialog.
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_capacityField), 
                            _valHolder.getResourceString(INVALID_VALUE_MSG,
                                    _valHolder.getResourceString(NEGATIVE_CAPACITY_MSG)), 
                            _valHolder.getResourceString(CAPACITY_MSG,
                                    ValueHolder.class.getSimpleName()), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                _valHolder.setCapacity( capacity );
                // Reached only when the capacity is valid, so the page is marked unmodified only
                // after every setting has been stored.
                setModified(false);
           }

        //--------------------------------------------------------------------------------
        // Listener class for all components (used for setModified(true)).
        //--------------------------------------------------------------------------------
        class AttributeListener implements ActionListener
        {
            @Override
                public void actionPerformed(ActionEvent ae)
                {
                    setModified(true);
                }
        }

        //--------------------------------------------------------------------------------
        // Listener for the data collection checkbox (used to set boolean when checked)
        //--------------------------------------------------------------------------------
        class CollectionListener implements ActionListener
        {
            @Override
                public void actionPerformed(ActionEvent ae)
                {
                    // Marks the collect-data setting to be written on the next apply.
                    _collectionModified = true;
                    setModified(true);
                }
        }
        
        //--------------------------------------------------------------------------------
        // Listeners for the propagation checkboxes
        //--------------------------------------------------------------------------------
        
        // Listener for the downstream data propagation checkbox
        class DownstreamListener implements ActionListener
        {
            @Override
                public void actionPerformed(ActionEvent ae)
                {
                    // Marks the downstream setting to be written on the next apply.
                    _downstreamModified = true;
                    setModified(true);
                }
        }
        
        // Listener for the upstream data propagation checkbox
        class UpstreamListener implements ActionListener
        {
            @Override
                public void actionPerformed(ActionEvent ae)
                {
                    // Marks the upstream setting to be written on the next apply.
                    _upstreamModified = true;
                    setModified(true);
                }
        }
}
