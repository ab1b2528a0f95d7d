package com.ralnoro.analytics.simulation.block.des.valuegenerator;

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
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

/**
 * A property page for the ValueGenerator block.  This page
 * modifies the block by setting the following
 * attributes:
 * <ul>
 * <li>Maximum Values</li>
 * <li>Default Value</li>
 * <li>Start Time</li>
 * <li>End Time</li>
 * <li>First Value Creation Point
 * </ul>
 * <p>
 *
 * The maximum values attribute controls how many values are put into
 * a variable.  The default value attribute controls what value is put
 * into the variable.  The start and end time attributes control when
 * the values start and stop being generated during the simulation.
 * The first value creation point attribute sets the creation point for
 * the first value.  This attribute can be set to either
 * StartTime for the first value to be created at the specified start
 * time, or PullTime for the first value to be created after the first
 * request for the value is issued.
 */
public class ValueGenAttrPage extends SimTabbedPage
{

    // *********************************************************************
    //                        Private Attributes
    // *********************************************************************

    private static final String VALUES_PANEL_TITLE = "values.panel.title.txt"; //$NON-NLS-1$
    private static final String MAXVALUES_VALUE_LABEL = "max.values.value.label.txt"; //$NON-NLS-1$
    private static final String INFINITE_CBOX_LABEL = "infinite.checkbox.label.txt"; //$NON-NLS-1$
    private static final String INFINITY_LABEL = "infinity.txt"; //$NON-NLS-1$
    private static final String VALUE_TYPES_LABEL = "value.types.label.txt"; //$NON-NLS-1$
    private static final String VALUE_TYPES_NUMBER_VALUE = "value.types.number.value.txt"; //$NON-NLS-1$
    private static final String VALUE_TYPES_STRING_VALUE = "value.types.string.value.txt"; //$NON-NLS-1$
    private static final String VALUE_TYPES_BOOLEAN_VALUE = "value.types.boolean.value.txt"; //$NON-NLS-1$
    private static final String DEFAULT_STRING_VALUE = "default.string.value.txt"; //$NON-NLS-1$
    private static final String DEFAULTVALUE_LABEL = "default.value.label.txt"; //$NON-NLS-1$
    private static final String STARTTIME_LABEL = "start.time.value.label.txt"; //$NON-NLS-1$
    private static final String ENDTIME_LABEL = "end.time.value.label.txt"; //$NON-NLS-1$
    private static final String TIMING_PANEL_TITLE = "timing.panel.title.txt"; //$NON-NLS-1$
    private static final String FIRST_VALUE_PANEL_TITLE = "first.value.panel.title.txt"; //$NON-NLS-1$
    private static final String FIRST_VALUE_CREATE_LABEL = "first.value.create.label.txt"; //$NON-NLS-1$
    private static final String START_TIME_LABEL = "start.time.label.txt"; //$NON-NLS-1$
    private static final String PULL_TIME_LABEL = "pull.time.label.txt"; //$NON-NLS-1$

    private static final String INVALID_VALUE_MSG = "invalid.value.gui.msg.txt"; //$NON-NLS-1$
    private static final String MAX_VALUES_TITLE = "max.values.gui.title.txt"; //$NON-NLS-1$
    private static final String NEGATIVE_TIME_VALUE_MSG = "negative.time.value.gui.msg.txt"; //$NON-NLS-1$
    private static final String STARTTIME_TITLE = "start.time.gui.title.txt"; //$NON-NLS-1$
    private static final String ENDTIME_TITLE = "end.time.gui.title.txt"; //$NON-NLS-1$
    private static final String END_LT_START_MSG = "end.lessthan.start.gui.msg.txt"; //$NON-NLS-1$
    private static final String END_AND_START_TITLE = "end.start.gui.title.txt"; //$NON-NLS-1$

    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt"; //$NON-NLS-1$
    private static final String DEFAULT_VALUE_MSG = "default.value.msg.txt"; //$NON-NLS-1$

    private ValueGenerator _valueGen;

    private JFormattedTextField _maxField;
    private JFormattedTextField _startField;
    private JFormattedTextField _endField;

    private JCheckBox _infiniteEntitiesCBox;
    private JCheckBox _infiniteEndTimeCBox;
    private JRadioButton _startTimeBtn;
    private JRadioButton _pullTimeBtn;
    private boolean _firstValueModified;

    private JComboBox _valueType;
    /**
     * Slot 0 holds the number field, slot 1 the string field and slot 2 the boolean panel. This
     * order must match the combo box items and _defaultValues, because refreshDefaultValue indexes
     * all three by the selected index.
     */
    private JComponent[] _defaultValueEditors = new JComponent[3];
    // Array to remember the default values set for different types of values
    private Object[] _defaultValues;
    // Store the two radio buttons for Boolean datasource
    private JRadioButton _trueValueBtn = new JRadioButton(Boolean.TRUE.toString(), true);
    private JRadioButton _falseValueBtn = new JRadioButton(Boolean.FALSE.toString());
    private Object _currentDefaultValue;

    // *********************************************************************
    //                        Constructors
    // *********************************************************************

    /**
    * Construct a new page for the specified listener.
    */
    public ValueGenAttrPage(ChangeListener listener)
    {
        super(listener);
    }

    public ValueGenAttrPage()
    {
        super();
    }

    @Override
    public void init(Object block)
    {
        if (block != null && (block instanceof ValueGenerator))
        {
            _valueGen = (ValueGenerator) block;
            _valueType = new JComboBox(new Object[]{_valueGen.getResourceString(VALUE_TYPES_NUMBER_VALUE),
                                                _valueGen.getResourceString(VALUE_TYPES_STRING_VALUE),
                                                _valueGen.getResourceString(VALUE_TYPES_BOOLEAN_VALUE)});
            // The initial defaults per type are 1 for number, a resource string for string and
            // TRUE for boolean. createComponents overwrites the matching slot with the block's
            // current default when it has one.
            _defaultValues = new Object[]{1, _valueGen.getResourceString(DEFAULT_STRING_VALUE), Boolean.TRUE};
        }
        else
        {
            // Any argument that is not a ValueGenerator, including null, is rejected before any
            // component is built.
            throw new IllegalArgumentException(ValueGenerator.getResourceString(ValueGenerator.class, INIT_ERROR_MSG));
        }

        // createComponents reads _valueGen, _valueType and _defaultValues. It only works after the
        // assignments above.
        createComponents();
    }

    /* Code to create all the components for this property page. This method is invoked
    when the first time this property page is created */
    public void createComponents()
    {
        //The panel consisting of all the panels
        setLayout(new BorderLayout());
        JPanel attrPanel = new JPanel();
        Border pborder = new EmptyBorder(5, 5, 5, 5);
        attrPanel.setBorder(pborder);
        attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));

        JPanel valuesPanel = new JPanel();
        pborder = new CompoundBorder(BorderFactory.createTitledBorder(_valueGen.getResourceString(VALUES_PANEL_TITLE)),
                                     new EmptyBorder(0, 10, 5, 10));
        valuesPanel.setBorder(pborder);
        valuesPanel.setLayout(new BoxLayout(valuesPanel, BoxLayout.X_AXIS));
        valuesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        //The panel consisting of fields which can accept values
        //Panel created for each field which can accept values, so that by default, the field components
        //do not fill up the entire panel space, and get aligned properly according to the corresponding labels
        //also used set the minimum size for all field components
        JPanel maxValuesPanel = new JPanel();
        maxValuesPanel.setLayout(new BoxLayout(maxValuesPanel, BoxLayout.X_AXIS));
        maxValuesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        maxValuesPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
        _maxField = createFormattedTextField(null, true);
        _maxField.setColumns(15);
        _maxField.setMaximumSize(new Dimension(100, 20));
        _maxField.setMinimumSize(new Dimension(50, 20));

        //This check is done to support infinite entities/values
        _infiniteEntitiesCBox = new JCheckBox(_valueGen.getResourceString(INFINITE_CBOX_LABEL));
        int currentMaxEntities = _valueGen.getMaxValues();
        // Integer.MAX_VALUE is the block's marker for an unlimited number of values. onApply
        // writes it back when the checkbox is selected.
        if (currentMaxEntities == Integer.MAX_VALUE)
        {
            _infiniteEntitiesCBox.setSelected(true); //Set the checkbox true
            // The field keeps a non-null value so onApply still has an Integer if the checkbox is
            // cleared. After clearing, the field shows Integer.MAX_VALUE until edited.
            _maxField.setValue(Integer.MAX_VALUE); //In this case, set the max value to Integer.MAX_VALUE
            _maxField.setEnabled(false); //All the infinite data supplied via the checkbox
        }
        else //Some finite value
        {
            _maxField.setValue(currentMaxEntities); //Display that
        }
        maxValuesPanel.add(_maxField);
        maxValuesPanel.add(_infiniteEntitiesCBox);
        _infiniteEntitiesCBox.addActionListener(new UpdateMaxValuesListener());
        maxValuesPanel.add(Box.createGlue()); //Extra glue to allocate left over space

        //Valuetype panel
        JPanel valueTypePanel = new JPanel();
        valueTypePanel.setLayout(new BoxLayout(valueTypePanel, BoxLayout.X_AXIS));
        valueTypePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        valueTypePanel.setAlignmentY(Component.CENTER_ALIGNMENT);
        _valueType.setMaximumSize(_valueType.getPreferredSize());
        // Add to the panel
        valueTypePanel.add(_valueType);
        valueTypePanel.add(Box.createGlue()); //Extra glue to allocate left over space

        //DefaultValue panel
        JPanel defValPanel = new JPanel();
        defValPanel.setLayout(new BoxLayout(defValPanel, BoxLayout.X_AXIS));
        defValPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        defValPanel.setAlignmentY(Component.CENTER_ALIGNMENT);

        JFormattedTextField defaultField = null;
        // Only slots 0 and 1 are text fields. Slot 2 is filled with the boolean panel below.
        for (int i = 0; i < 2; i++)
        {
            defaultField = createFormattedTextField(null, true);
            _defaultValueEditors[i] = defaultField;
            defaultField.setColumns(15);
            defaultField.setMaximumSize(new Dimension(100, 20));
            defaultField.setMinimumSize(new Dimension(50, 20));
            defaultField.setValue(_defaultValues[i]);
            defaultField.setVisible(false);
            defValPanel.add(defaultField);
        }

        // Panel for TRUE and FALSE radio buttons for 3rd default field
        JPanel booleanPanel = new JPanel();
        booleanPanel.setLayout(new BoxLayout(booleanPanel, BoxLayout.X_AXIS));
        booleanPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        _trueValueBtn.setBorder(new EmptyBorder(0, 0, 0, 0));
        _falseValueBtn.setBorder(new EmptyBorder(0, 0, 0, 0));
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(_trueValueBtn);
        btnGroup.add(_falseValueBtn);
        booleanPanel.add(_trueValueBtn);
        booleanPanel.add(Box.createGlue()); //Extra glue to allocate left over space
        booleanPanel.add(_falseValueBtn);
        booleanPanel.add(Box.createGlue()); //Extra glue to allocate left over space
        // defaultField is the string field created last in the loop. The boolean panel takes its
        // minimum size so it lines up with the text editors.
        booleanPanel.setPreferredSize(defaultField.getMinimumSize());

        defValPanel.add(booleanPanel);
        _defaultValueEditors[2] = booleanPanel;

        //Now initialize the values
        //Default value has been set, so its type must be set properly
        if (_valueGen.getDefaultValue() != null)
        {
            if (_valueGen.getDefaultValue() instanceof Number)
            {
                _valueType.setSelectedIndex(0);
                defaultField = (JFormattedTextField) _defaultValueEditors[0];
                defaultField.setValue(_valueGen.getDefaultValue());
                // Store the value in the cache
                _defaultValues[0] = _valueGen.getDefaultValue();
            }
            else if (_valueGen.getDefaultValue() instanceof String)
            {
                _valueType.setSelectedIndex(1);
                defaultField = (JFormattedTextField) _defaultValueEditors[1];
                defaultField.setValue(_valueGen.getDefaultValue());
                // Store the value in the cache
                _defaultValues[1] = _valueGen.getDefaultValue();
            }
            else if (_valueGen.getDefaultValue() instanceof Boolean)
            {
                _valueType.setSelectedIndex(2);
                if (_valueGen.getDefaultValue().equals(Boolean.TRUE))
                {
                    _trueValueBtn.setSelected(true);
                    _falseValueBtn.setSelected(false);
                }
                else
                {
                    _trueValueBtn.setSelected(false);
                    _falseValueBtn.setSelected(true);
                }
                // Store the value in the cache
                _defaultValues[2] = _valueGen.getDefaultValue();
            }
        }
        // This runs before the listeners below are attached. The setSelectedIndex calls above
        // therefore do not mark the page modified.
        refreshDefaultValue();

        ActionListener al = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A change of value type or a boolean button click marks the page modified and
                // re-caches the value shown for the selected type.
                ValueGenAttrPage.this.setModified(true);
                refreshDefaultValue();
            }
        };
        _valueType.addActionListener(al);
        _trueValueBtn.addActionListener(al);
        _falseValueBtn.addActionListener(al);

        defValPanel.add(Box.createGlue()); //Extra glue to allocate left over space

        JPanel labelPanel = new JPanel(new GridLayout(0, 1, 2, 2));
        JLabel maxValuesLabel = new JLabel(_valueGen.getResourceString(MAXVALUES_VALUE_LABEL));
        // setLabelFor must come first. The field's accessible name is taken from this label and is
        // used in the checkbox name on the next line.
        maxValuesLabel.setLabelFor(_maxField);
        _infiniteEntitiesCBox.getAccessibleContext().setAccessibleName(_maxField.getAccessibleContext().getAccessibleName() + " " //$NON-NLS-1$
                               + _infiniteEntitiesCBox.getAccessibleContext().getAccessibleName());

        JLabel valueTypeLabel = new JLabel(_valueGen.getResourceString(VALUE_TYPES_LABEL));
        valueTypeLabel.setLabelFor(_valueType);

        JLabel defaultValueLabel = new JLabel(_valueGen.getResourceString(DEFAULTVALUE_LABEL));
        // All three editors get the same accessible name, because only one of them is visible at a
        // time.
        for (int i = 0; i < _defaultValueEditors.length; i++)
        {
            //Set the name for accessibility
            _defaultValueEditors[i].getAccessibleContext().setAccessibleName(defaultValueLabel.getText());
        }

        labelPanel.add(maxValuesLabel);
        labelPanel.add(valueTypeLabel);
        labelPanel.add(defaultValueLabel);



        JPanel fieldPanel = new JPanel(new GridLayout(0, 1, 2, 2));
        fieldPanel.add(maxValuesPanel);
        fieldPanel.add(valueTypePanel);
        fieldPanel.add(defValPanel);

        valuesPanel.add(labelPanel);
        valuesPanel.add(fieldPanel);
        valuesPanel.add(Box.createGlue());

        //Add the values panel to the main property page
        attrPanel.add(valuesPanel);

        //Timing panel
        JPanel timesPanel = new JPanel();
        pborder = new CompoundBorder(BorderFactory.createTitledBorder(_valueGen.getResourceString(TIMING_PANEL_TITLE)),
                                     new EmptyBorder(5, 10, 5, 10));
        timesPanel.setBorder(pborder);
        timesPanel.setLayout(new BoxLayout(timesPanel, BoxLayout.Y_AXIS));
        timesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        //Start time panel
        JPanel startTimePanel = new JPanel();
        startTimePanel.setLayout(new BoxLayout(startTimePanel, BoxLayout.X_AXIS));
        startTimePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel startTimeLabel = new JLabel(_valueGen.getResourceString(STARTTIME_LABEL));
        startTimePanel.add(startTimeLabel);
        _startField = createFormattedTextField(null, true);
        startTimeLabel.setLabelFor(_startField);
        _startField.setColumns(15);
        _startField.setMaximumSize(new Dimension(100, 20));
        _startField.setMinimumSize(new Dimension(50, 20));
        _startField.setValue(_valueGen.getStartTime());
        startTimePanel.add(_startField);
        startTimePanel.add(Box.createGlue());
        timesPanel.add(startTimePanel);

        //End time
        JPanel endTimePanel = new JPanel();
        endTimePanel.setLayout(new BoxLayout(endTimePanel, BoxLayout.X_AXIS));
        endTimePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel endTimeLabel = new JLabel(_valueGen.getResourceString(ENDTIME_LABEL));
        endTimePanel.add(endTimeLabel);
        _endField = createFormattedTextField(null, true);
        // Same ordering: the label is attached before the checkbox's accessible name is built from
        // the field's name.
        endTimeLabel.setLabelFor(_endField);
        _endField.setColumns(15);
        _endField.setMaximumSize(new Dimension(100, 20));
        _endField.setMinimumSize(new Dimension(50, 20));
        _infiniteEndTimeCBox = new JCheckBox(_valueGen.getResourceString(INFINITE_CBOX_LABEL));
        _infiniteEndTimeCBox.getAccessibleContext().setAccessibleName(_endField.getAccessibleContext().getAccessibleName() + " "//$NON-NLS-1$
                                  + _infiniteEndTimeCBox.getAccessibleContext().getAccessibleName());

        double currentEndTime = _valueGen.getEndTime();
        // Positive infinity marks an end time with no limit.
        if (currentEndTime == Double.POSITIVE_INFINITY)
        {
            _infiniteEndTimeCBox.setSelected(true);
            // If the checkbox is later cleared, the field still holds infinity. onApply then reads
            // an infinite end time until the user enters a number.
            _endField.setValue(Double.POSITIVE_INFINITY);
            _endField.setEnabled(false);
        }
        else
        {
            _endField.setValue(currentEndTime);
        }
        endTimePanel.add(_endField);
        endTimePanel.add(_infiniteEndTimeCBox);
        _infiniteEndTimeCBox.addActionListener(new UpdateEndTimeListener());
        endTimePanel.add(Box.createGlue());

        timesPanel.add(endTimePanel);
        attrPanel.add(Box.createVerticalStrut(5));
        attrPanel.add(timesPanel);

        //First value panel
        JPanel FVPanel = new JPanel();
        FVPanel.setLayout(new BoxLayout(FVPanel, BoxLayout.Y_AXIS));
        FVPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        TitledBorder titledBorder = BorderFactory.createTitledBorder(_valueGen.getResourceString(FIRST_VALUE_PANEL_TITLE));
        FVPanel.setBorder(new CompoundBorder(titledBorder, new EmptyBorder(10, 10, 10, 30)));
        JPanel firstValuePanel = new JPanel();
        firstValuePanel.setLayout(new BoxLayout(firstValuePanel, BoxLayout.X_AXIS));
        firstValuePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel firstValueCreateLabel = new JLabel(_valueGen.getResourceString(FIRST_VALUE_CREATE_LABEL));
        firstValuePanel.add(firstValueCreateLabel);

        FirstValueListener updateFEListener = new FirstValueListener();
        _startTimeBtn = new JRadioButton(_valueGen.getResourceString(START_TIME_LABEL));
        _startTimeBtn.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " //$NON-NLS-1$
                      + firstValueCreateLabel.getText() + " " + _startTimeBtn.getText());//$NON-NLS-1$
        _startTimeBtn.addActionListener(updateFEListener);
        _pullTimeBtn = new JRadioButton(_valueGen.getResourceString(PULL_TIME_LABEL));
        _pullTimeBtn.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " //$NON-NLS-1$
                      + firstValueCreateLabel.getText() + " " + _pullTimeBtn.getText());//$NON-NLS-1$
        _pullTimeBtn.addActionListener(updateFEListener);

        ButtonGroup valueSrc = new ButtonGroup();
        valueSrc.add(_startTimeBtn);
        valueSrc.add(_pullTimeBtn);
        firstValuePanel.add(_startTimeBtn);
        firstValuePanel.add(_pullTimeBtn);
        firstValuePanel.add(Box.createGlue());
        if (_valueGen.getCreateAtStart())
        {
            _startTimeBtn.setSelected(true);
        }
        else
        {
            _pullTimeBtn.setSelected(true);
        }
        // Setting the selection in code does not fire an ActionEvent. Clearing the flag here keeps
        // the initial state from counting as a user change.
        _firstValueModified = false;

        FVPanel.add(firstValuePanel);

        attrPanel.add(Box.createVerticalStrut(5));
        attrPanel.add(FVPanel);
        add(attrPanel, BorderLayout.CENTER);
    }

    private Object refreshDefaultValue()
    {
        // Now if the type of the Value has changed, display the appropriate editor
        // and also initialize it properly
        int selectedIdx = _valueType.getSelectedIndex();

        // Visibility is rebuilt only when the chosen editor is hidden, so clicks on the boolean
        // buttons do not re-layout the page. The text fields start hidden and the boolean panel
        // starts visible. An initial Boolean default therefore needs no change here, while index 0
        // or 1 shows its field and hides the other two.
        if (!_defaultValueEditors[selectedIdx].isVisible())
        {
            for (int i = 0; i < 3; i++)
            {
                _defaultValueEditors[i].setVisible(i == selectedIdx);
            }
            this.invalidate();
            this.validate();
        }

        // Obtain the appropriate new value and store it in the array so that toggling between
        // different value types keeps the value entered for each type
        if (selectedIdx != 2)
        {
            // getValue returns the field's last committed value, not text still being typed. That
            // value is cached in _defaultValues, so switching type and back restores what was
            // entered for each type.
            _currentDefaultValue = ((JFormattedTextField) _defaultValueEditors[selectedIdx]).getValue();
        }
        else
        {
            // Only the true button is read. The two buttons share a ButtonGroup, so false is the
            // same as the false button being selected.
            _currentDefaultValue = _trueValueBtn.isSelected();
        }

        _defaultValues[selectedIdx] = _currentDefaultValue;
        return _currentDefaultValue;
    }

    @Override
    public void onApply()
    {
        int max = 0;
        if (_infiniteEntitiesCBox.isSelected())
        {
            max = Integer.MAX_VALUE;
        }
        else
        {
            // With the checkbox cleared, the field's committed value is unboxed as an Integer.
            max = (Integer) _maxField.getValue();
        }

        // A negative count is rejected. The block is left unchanged and super.onApply is not
        // reached.
        if (max < 0 || max > Integer.MAX_VALUE)
        {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_startField),
                                          _valueGen.getResourceString(INVALID_VALUE_MSG, new Integer(max)),
                                          _valueGen.getResourceString(MAX_VALUES_TITLE, _valueGen.getName()),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Setting the max values
        _valueGen.setMaxValues(max);
        // Setting the default value
        _valueGen.setDefaultValue(refreshDefaultValue());

        // Any Number subtype in the field is accepted and widened to double.
        double starttime = ((Number) _startField.getValue()).doubleValue();

        // A negative start time stops the apply here. The max values and default value written
        // above remain set.
        if (starttime < 0)
        {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_startField),
                                          _valueGen.getResourceString(NEGATIVE_TIME_VALUE_MSG),
                                          _valueGen.getResourceString(STARTTIME_TITLE, _valueGen.getName()),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        double endtime;
        if (_infiniteEndTimeCBox.isSelected())
        {
            endtime = Double.POSITIVE_INFINITY;
        }
        else
        {
            endtime = ((Number) _endField.getValue()).doubleValue();
        }

        if (endtime < 0)
        {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_endField),
                                          _valueGen.getResourceString(NEGATIVE_TIME_VALUE_MSG),
                                          _valueGen.getResourceString(ENDTIME_TITLE, _valueGen.getName()),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // This compares against positive infinity when the end checkbox is selected, so an
        // infinite end time always passes.
        if (endtime < starttime)
        {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_endField),
                                          _valueGen.getResourceString(END_LT_START_MSG),
                                          _valueGen.getResourceString(END_AND_START_TITLE, _valueGen.getName()),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The creation point is written only when a radio button was clicked since the page was
        // built or last applied. Otherwise the block's own setting is left untouched.
        if (_firstValueModified)
        {
            if (_startTimeBtn.isSelected())
            {
                _valueGen.setCreateAtStart(true);
            }
            else
            {
                _valueGen.setCreateAtStart(false);
            }
            _firstValueModified = false;
        }

        // Start and end are written together only after both pass the checks, so the block never
        // gets an end time earlier than its start.
        _valueGen.setStartTime(starttime);
        _valueGen.setEndTime(endtime);

        // The superclass apply runs only when every check above has passed.
        super.onApply();
    }

    //Inner class to enable/disable Max Values field based on the infinite checkbox
    class UpdateMaxValuesListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            ValueGenAttrPage.this.setModified(true);
            // Disabling the field keeps its value. onApply ignores the field while the checkbox is
            // selected.
            if (_infiniteEntitiesCBox.isSelected())
            {
                _maxField.setEnabled(false);
            }
            else
            {
                _maxField.setEnabled(true);
            }
        }
    }

    //Inner class to enable/disable End Time field based on the infinite checkbox
    class UpdateEndTimeListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            ValueGenAttrPage.this.setModified(true);
            // Disabling the field keeps its value. onApply uses positive infinity while the
            // checkbox is selected.
            if (_infiniteEndTimeCBox.isSelected())
            {
                _endField.setEnabled(false);
            }
            else
            {
                _endField.setEnabled(true);
            }
        }
    }

    // Inner class to listen to changes in first value creation time buttons
    class FirstValueListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // Only user clicks set this flag. onApply uses it to decide whether the creation point
            // is written.
            _firstValueModified = true;
            ValueGenAttrPage.this.setModified(true);
        }
    }
}
