/*
 * Builds and applies a Swing attribute page for an EntityGenerator block, covering entity and
 * batch limits, start and end times, how the first entity is created, and whether the next arrival
 * is scheduled. init checks and stores the block, then createComponents builds the widgets and
 * fills them from the generator, so it must run after init because every read goes through
 * _generator. The checkbox, radio-button and schedule listeners flag the page as modified. onApply
 * validates the field values in a fixed order and writes them back to the generator. "Infinite" is
 * stored as a sentinel: Integer.MAX_VALUE for both counts and Double.POSITIVE_INFINITY for the end
 * time.
 */
package com.ralnoro.analytics.simulation.block.des.entitygenerator;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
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

public class EntityGeneratorAttrPage extends SimTabbedPage
{
    /**
     * Each of these constants is a resource key passed to getResourceString for a label, title or
     * message. None of them is shown to the user directly.
     */
    private static final String LIMITS_PANEL_TITLE = "limits.panel.title.txt"; //$NON-NLS-1$
    private static final String MAX_ENTITIES_VALUE_LABEL = "max.entities.value.label.txt"; //$NON-NLS-1$
    private static final String MAX_BATCHES_VALUE_LABEL = "max.batches.value.label.txt"; //$NON-NLS-1$
    private static final String INFINITE_CBOX_LABEL = "infinite.checkbox.label.txt"; //$NON-NLS-1$
    private static final String STARTTIME_LABEL = "start.time.value.label.txt"; //$NON-NLS-1$
    private static final String ENDTIME_LABEL = "end.time.value.label.txt"; //$NON-NLS-1$
    private static final String TIMING_PANEL_TITLE = "timing.panel.title.txt"; //$NON-NLS-1$
    private static final String FIRST_ENTITY_PANEL_TITLE = "first.entity.panel.title.txt"; //$NON-NLS-1$
    private static final String START_TIME_LABEL = "start.time.label.txt"; //$NON-NLS-1$
    private static final String PULL_TIME_LABEL = "pull.time.label.txt"; //$NON-NLS-1$
    private static final String SIGNAL_TIME_LABEL = "signal.time.label.txt"; //$NON-NLS-1$
    private static final String SCHEDULE_NEXT_ARRIVAL = "schedule.next.arrival.lable.txt"; //$NON-NLS-1$
    private static final String INVALID_VALUE_MSG = "invalid.value.gui.msg.txt"; //$NON-NLS-1$
    private static final String MAX_ENTITIES_TITLE = "max.entities.gui.title.txt"; //$NON-NLS-1$
    private static final String MAX_BATCHES_TITLE = "max.batches.gui.title.txt"; //$NON-NLS-1$
    private static final String NEGATIVE_TIME_VALUE_MSG = "negative.time.value.gui.msg.txt"; //$NON-NLS-1$
    private static final String STARTTIME_TITLE = "start.time.gui.title.txt"; //$NON-NLS-1$
    private static final String ENDTIME_TITLE = "end.time.gui.title.txt"; //$NON-NLS-1$
    private static final String END_LT_START_MSG = "end.lessthan.start.gui.msg.txt"; //$NON-NLS-1$
    private static final String END_AND_START_TITLE = "end.start.gui.title.txt"; //$NON-NLS-1$
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt"; //$NON-NLS-1$

    /**
     * Block being edited, set by init. Every component reads its initial value from it and onApply
     * writes back to it.
     */
    private EntityGenerator _generator;
    private JFormattedTextField _maxEntitiesField;
    private JFormattedTextField _maxBatchesField;
    private JFormattedTextField _startField;
    private JFormattedTextField _endField;
    private JCheckBox _infiniteEntitiesCBox;
    private JCheckBox _infiniteBatchesCBox;
    private JCheckBox _infiniteEndTimeCBox;
    private JRadioButton _startTimeBtn;
    private JRadioButton _pullTimeBtn;
    private JRadioButton _signalTimeBtn;
    /**
     * Set only by FirstEntityListener when the user clicks a radio button, so onApply writes the
     * first-entity choice only after a real user change.
     */
    private boolean _firstEntityModified;
    private JCheckBox _ToScheduleNext;

    public EntityGeneratorAttrPage(ChangeListener listener)
    {
        super(listener);
    }

    public EntityGeneratorAttrPage()
    {
        super();
    }

    public void init(Object block)
    {
        // Rejects anything that is not an EntityGenerator, null included, before any component is
        // built, so createComponents never runs with a missing generator.
        if (block == null || !(block instanceof EntityGenerator))
            throw new IllegalArgumentException(EntityGenerator.getResourceString(EntityGenerator.class, INIT_ERROR_MSG));
        
        _generator = (EntityGenerator) block;
        createComponents();
    }

    public void createComponents()
    {
        setLayout(new BorderLayout());
        JPanel attrPanel = new JPanel();
        Border pborder = new EmptyBorder(5, 5, 5, 5);
        attrPanel.setBorder(pborder);
        attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));
        // Layout the limits
        String resString = MAX_ENTITIES_VALUE_LABEL;
        JLabel maxEntitiesLabel = new JLabel(_generator.getResourceString(resString));
        // Uses an integer NumberFormat, so the field holds whole numbers; onApply reads its value
        // back as a Number and widens it to long.
        _maxEntitiesField = createFormattedTextField(NumberFormat.getIntegerInstance(), true);
        maxEntitiesLabel.setLabelFor(_maxEntitiesField);
        // Create the check box and layout the field & box
        _infiniteEntitiesCBox = new JCheckBox(_generator.getResourceString(INFINITE_CBOX_LABEL));
        int currentMaxEntities = _generator.getMaxEntities();
        // Integer.MAX_VALUE is the "no limit" sentinel, so a generator holding it opens with the
        // infinite box ticked and the field disabled.
        if (currentMaxEntities == Integer.MAX_VALUE)
        {
            _infiniteEntitiesCBox.setSelected(true);
            // The disabled field still gets the sentinel, so unticking the box re-enables a field
            // that shows Integer.MAX_VALUE rather than an empty value.
            _maxEntitiesField.setValue(Integer.MAX_VALUE);
            _maxEntitiesField.setEnabled(false);
        }
        else
        {
            _maxEntitiesField.setValue(currentMaxEntities);
        }
        _infiniteEntitiesCBox.addActionListener(new UpdateMaxEntitiesListener());
        resString = MAX_BATCHES_VALUE_LABEL;
        JLabel maxBatchesLabel = new JLabel(_generator.getResourceString(resString));
        _maxBatchesField = createFormattedTextField(NumberFormat.getIntegerInstance(), true);
        maxBatchesLabel.setLabelFor(_maxBatchesField);
        // Create the check box and layout the field & box
        _infiniteBatchesCBox = new JCheckBox(_generator.getResourceString(INFINITE_CBOX_LABEL));
        int currentMaxBatches = _generator.getMaxBatches();
        // Same sentinel handling as the entity limit: Integer.MAX_VALUE means unlimited batches.
        if (currentMaxBatches == Integer.MAX_VALUE)
        {
            _infiniteBatchesCBox.setSelected(true);
            _maxBatchesField.setValue(Integer.MAX_VALUE);
            _maxBatchesField.setEnabled(false);
        }
        else
        {
            _maxBatchesField.setValue(currentMaxBatches);
        }
        _infiniteBatchesCBox.addActionListener(new UpdateMaxBatchesListener());

        JPanel limitsPanel = new JPanel();
        attrPanel.add(limitsPanel);
        Border border = new CompoundBorder(BorderFactory.createTitledBorder(_generator.getResourceString(LIMITS_PANEL_TITLE)), new EmptyBorder(10, 10, 10, 10));
        limitsPanel.setBorder(border);
        limitsPanel.setLayout(new BoxLayout(limitsPanel, BoxLayout.X_AXIS));
        limitsPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        // Each limit field is wrapped with its own infinite checkbox in one horizontal row, sized
        // by layoutInfiniteField.
        JPanel maxEntitiesPanel = layoutInfiniteField(_maxEntitiesField, _infiniteEntitiesCBox);
        JPanel maxBatchesPanel = layoutInfiniteField(_maxBatchesField, _infiniteBatchesCBox);
        // Associate labels with their corresponding field panels
        maxEntitiesLabel.setLabelFor(maxEntitiesPanel);
        maxBatchesLabel.setLabelFor(maxBatchesPanel);

        // Labels and field rows sit in two single-column grids with the same row count and gaps,
        // so row n of the labels lines up with row n of the fields.
        JPanel labelPanel = new JPanel(new GridLayout(0, 1, 2, 2));
        labelPanel.add(maxEntitiesLabel);
        labelPanel.add(maxBatchesLabel);
        JPanel fieldPanel = new JPanel(new GridLayout(0, 1, 2, 2));
        fieldPanel.add(maxEntitiesPanel);
        fieldPanel.add(maxBatchesPanel);

        limitsPanel.add(labelPanel);
        limitsPanel.add(fieldPanel);
        limitsPanel.add(Box.createGlue());

        JPanel timesPanel = new JPanel();
        border = new CompoundBorder(BorderFactory.createTitledBorder(_generator.getResourceString(TIMING_PANEL_TITLE)), new EmptyBorder(10, 10, 10, 10));
        timesPanel.setBorder(border);
        timesPanel.setLayout(new BoxLayout(timesPanel, BoxLayout.Y_AXIS));
        timesPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        JPanel startTimePanel = new JPanel();
        startTimePanel.setLayout(new BoxLayout(startTimePanel, BoxLayout.X_AXIS));
        startTimePanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        JLabel startTimeLabel = new JLabel(_generator.getResourceString(STARTTIME_LABEL));
        startTimePanel.add(startTimeLabel);
        _startField = createFormattedTextField(null, true);
        startTimeLabel.setLabelFor(_startField);
        _startField.setColumns(15);
        _startField.setMaximumSize(new Dimension(100, 20));
        _startField.setMinimumSize(new Dimension(50, 20));
        // The start time has no infinite option; it is always a finite number that onApply checks
        // for being negative.
        _startField.setValue(_generator.getStartTime());
        startTimePanel.add(_startField);

        startTimePanel.add(Box.createGlue());
        timesPanel.add(startTimePanel);
        _endField = createFormattedTextField(null, true);
        _endField.setColumns(15);
        _endField.setMaximumSize(new Dimension(100, 20));
        _endField.setMinimumSize(new Dimension(50, 20));
        _infiniteEndTimeCBox = new JCheckBox(_generator.getResourceString(INFINITE_CBOX_LABEL));
        double currentEndTime = _generator.getEndTime();
        // Double.POSITIVE_INFINITY is the "no end" sentinel, mirrored by the checkbox the same way
        // as the count limits.
        if (currentEndTime == Double.POSITIVE_INFINITY)
        {
            _infiniteEndTimeCBox.setSelected(true);
            _endField.setValue(Double.POSITIVE_INFINITY);
            _endField.setEnabled(false);
        }
        else
        {
            _endField.setValue(currentEndTime);
        }
        JPanel endTimePanel = new JPanel();
        endTimePanel.setLayout(new BoxLayout(endTimePanel, BoxLayout.X_AXIS));
        endTimePanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        JLabel endTimeLabel = new JLabel(_generator.getResourceString(ENDTIME_LABEL));
        endTimeLabel.setLabelFor(_endField);
        endTimePanel.add(endTimeLabel);
        endTimePanel.add(_endField);
        // Gives the checkbox an accessible name that combines the end field's name with the
        // checkbox's own, so a screen reader can tell this infinite box apart from the two in the
        // limits panel.
        _infiniteEndTimeCBox.getAccessibleContext().setAccessibleName(_endField.getAccessibleContext().getAccessibleName() + " " + _infiniteEndTimeCBox.getAccessibleContext().getAccessibleName()); //$NON-NLS-1$
        endTimePanel.add(_infiniteEndTimeCBox);
        _infiniteEndTimeCBox.addActionListener(new UpdateEndTimeListener());

        endTimePanel.add(Box.createGlue());
        timesPanel.add(endTimePanel);

        attrPanel.add(Box.createVerticalStrut(10));
        attrPanel.add(timesPanel);

        // First Entity panel
        JPanel FEPanel = new JPanel();
        FEPanel.setLayout(new BoxLayout(FEPanel, BoxLayout.Y_AXIS));
        FEPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        TitledBorder titledBorder = BorderFactory.createTitledBorder(_generator.getResourceString(FIRST_ENTITY_PANEL_TITLE));
        FEPanel.setBorder(new CompoundBorder(titledBorder, new EmptyBorder(10, 10, 10, 10)));
        JPanel firstEntityPanel = new JPanel();
        firstEntityPanel.setLayout(new BoxLayout(firstEntityPanel, BoxLayout.X_AXIS));
        firstEntityPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        // Add radio buttons
        FirstEntityListener updateFEListener = new FirstEntityListener();
        _startTimeBtn = new JRadioButton(_generator.getResourceString(START_TIME_LABEL));
        // Prefixes each radio button's accessible name with the panel title, so assistive tools
        // announce the context along with the short button label.
        _startTimeBtn.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " "  //$NON-NLS-1$
                + _startTimeBtn.getAccessibleContext().getAccessibleName());
        _startTimeBtn.addActionListener(updateFEListener);

        _pullTimeBtn = new JRadioButton(_generator.getResourceString(PULL_TIME_LABEL));
        _pullTimeBtn.addActionListener(updateFEListener);
        _pullTimeBtn.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " "  //$NON-NLS-1$
                + _pullTimeBtn.getAccessibleContext().getAccessibleName());

        _signalTimeBtn = new JRadioButton(_generator.getResourceString(SIGNAL_TIME_LABEL));
        _signalTimeBtn.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " "  //$NON-NLS-1$
                + _signalTimeBtn.getAccessibleContext().getAccessibleName());
        _signalTimeBtn.addActionListener(updateFEListener);

        // The group keeps the three buttons mutually exclusive, so at most one is selected when
        // onApply checks them in order.
        ButtonGroup valueSrc = new ButtonGroup();
        valueSrc.add(_startTimeBtn);
        valueSrc.add(_pullTimeBtn);
        valueSrc.add(_signalTimeBtn);

        firstEntityPanel.add(_startTimeBtn);
        firstEntityPanel.add(_pullTimeBtn);
        firstEntityPanel.add(_signalTimeBtn);

        firstEntityPanel.add(Box.createGlue());
        String firstAt = _generator.getCreateFirstAt();
        // Any stored value other than "FirstAtStart" or "FirstAtInterarrival", including null,
        // selects the signal button.
        if ("FirstAtStart".equals(firstAt)) //$NON-NLS-1$
        {
            _startTimeBtn.setSelected(true);
        }
        else if ("FirstAtInterarrival".equals(firstAt)) //$NON-NLS-1$
        {
            _pullTimeBtn.setSelected(true);
        }
        else
        {
            _signalTimeBtn.setSelected(true);
        }
        // Programmatic setSelected does not fire ActionEvents, but the flag is cleared here
        // anyway. The generator's stored value is then kept on apply unless the user clicks a
        // button. An unrecognised value shown as "signal" is therefore not rewritten to
        // "FirstAtSignaled" just by applying.
        _firstEntityModified = false;
        FEPanel.add(firstEntityPanel);
        attrPanel.add(Box.createVerticalStrut(10));
        attrPanel.add(FEPanel);

        // Schedule Next开关
        _ToScheduleNext = new JCheckBox(_generator.getResourceString(SCHEDULE_NEXT_ARRIVAL));
        attrPanel.add(_ToScheduleNext);
        _ToScheduleNext.setSelected(_generator.isToScheduleNext());
        // The listener only flags the page as modified; the checkbox state is read and written to
        // the generator in onApply.
        _ToScheduleNext.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e)
            {
                setModified(true);
            }

            });

        add(attrPanel, BorderLayout.CENTER);
    }

    /**
     * Gives the field a fixed size range and lays it out left to right with its checkbox, with
     * glue so extra width goes to the right of both.
     */
    private JPanel layoutInfiniteField(JFormattedTextField field, JCheckBox infiniteCheckBox)
    {
        field.setColumns(15);
        field.setMaximumSize(new Dimension(100, 20));
        field.setMinimumSize(new Dimension(50, 20));
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        panel.add(field);
        panel.add(infiniteCheckBox);
        panel.add(Box.createGlue());
        return panel;
    }

    /**
     * Validates in order: entity limit, batch limit, start time, end time, then end against start.
     * The first failure shows an error dialog and stops. Values that passed earlier checks have
     * already been written to the generator by then, so a later failure does not undo them.
     */
    public void onApply()
    {
        // Update the generator with the latest changes.
        long max;
        double starttime;
        // The value is held as a long so that typed numbers beyond int range can be detected
        // before the cast to int.
        if (_infiniteEntitiesCBox.isSelected())
        {
            max = Integer.MAX_VALUE;
        }
        else
        {
            max = ((Number) _maxEntitiesField.getValue()).longValue();
        }
        // Example: typing 3000000000 gives max = 3000000000 > 2147483647, so the dialog shows that
        // number and nothing from this point on is applied. Typing -5 is rejected the same way.
        if (max < 0 || max > Integer.MAX_VALUE)
        {
            // The dialog is parented to the window that contains the page, found through the start
            // field, so it appears over the editor.
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_startField), _generator.getResourceString(INVALID_VALUE_MSG, Long.valueOf(max)),
                    _generator.getResourceString(MAX_ENTITIES_TITLE, _generator.getName()), JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            // The cast is safe here because max was just checked to lie in 0..Integer.MAX_VALUE.
            _generator.setMaxEntities((int) max);

            // Batch limit follows the same rules as the entity limit, but its error path uses an
            // early return instead of the else branch.
            if (_infiniteBatchesCBox.isSelected())
            {
                max = Integer.MAX_VALUE;
            }
            else
            {
                max = ((Number) _maxBatchesField.getValue()).longValue();
            }
            if (max < 0 || max > Integer.MAX_VALUE)
            {
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_startField), _generator.getResourceString(INVALID_VALUE_MSG, Long.valueOf(max)),
                        _generator.getResourceString(MAX_BATCHES_TITLE, _generator.getName()), JOptionPane.ERROR_MESSAGE);
                return;
            }

            _generator.setMaxBatches((int) max);
            // The start field has no infinite box, so its value is always read and converted to
            // double.
            starttime = ((Number) _startField.getValue()).doubleValue();
            if (starttime < 0)
            {
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_startField), _generator.getResourceString(NEGATIVE_TIME_VALUE_MSG),
                        _generator.getResourceString(STARTTIME_TITLE, _generator.getName()), JOptionPane.ERROR_MESSAGE);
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
            // A ticked infinite box gives POSITIVE_INFINITY, which passes both this check and the
            // comparison with the start time.
            if (endtime < 0)
            {
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_endField), _generator.getResourceString(NEGATIVE_TIME_VALUE_MSG),
                        _generator.getResourceString(ENDTIME_TITLE, _generator.getName()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Example: start 10.0 and end 5.0 fails here. Start 10.0 with end 10.0 passes, so a
            // zero-length window is allowed.
            if (endtime < starttime)
            {
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_endField), _generator.getResourceString(END_LT_START_MSG),
                        _generator.getResourceString(END_AND_START_TITLE, _generator.getName()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Only a user click on a radio button sets this flag; otherwise the generator's stored
            // choice is left as it was.
            if (_firstEntityModified)
            {
                if (_startTimeBtn.isSelected())
                {
                    _generator.setCreateFirstAt("FirstAtStart"); //$NON-NLS-1$
                }
                else if (_pullTimeBtn.isSelected())
                {
                    _generator.setCreateFirstAt("FirstAtInterarrival"); //$NON-NLS-1$
                }
                else if (_signalTimeBtn.isSelected())
                {
                    _generator.setCreateFirstAt("FirstAtSignaled"); //$NON-NLS-1$
                }
                // Cleared after writing, so a later apply with no new click does not write the
                // choice again.
                _firstEntityModified = false;
            }
            // The schedule-next flag is written on every successful apply, whether or not its
            // checkbox was touched.
            _generator.setToScheduleNext(_ToScheduleNext.isSelected());

            // Start and end times are written last, only after both have passed every check, so
            // the generator never gets an end time earlier than its start time from this page.
            _generator.setStartTime(starttime);
            _generator.setEndTime(endtime);
            // Marks the page clean only after all values were written; every failed check returns
            // before this line, so the page stays modified.
            setModified(false);
        }
    }

    /**
     * Keeps the entity field's enabled state in step with its infinite box and flags the page as
     * changed. The field keeps its value, but onApply ignores it while the box is ticked.
     */
    class UpdateMaxEntitiesListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            setModified(true);
            if (_infiniteEntitiesCBox.isSelected())
                _maxEntitiesField.setEnabled(false);
            else
                _maxEntitiesField.setEnabled(true);
        }

    }

    /**
     * Same behaviour as the entity listener, written as one negated call: the field is disabled
     * exactly when the box is ticked.
     */
    class UpdateMaxBatchesListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            setModified(true);
            _maxBatchesField.setEnabled(!(_infiniteBatchesCBox.isSelected()));
        }

    }

    /**
     * Disables the end field while the infinite box is ticked; onApply then uses POSITIVE_INFINITY
     * instead of the field's value.
     */
    class UpdateEndTimeListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            setModified(true);
            if (_infiniteEndTimeCBox.isSelected())
                _endField.setEnabled(false);
            else
                _endField.setEnabled(true);
        }
    }

    /**
     * Records that the first-entity choice changed, so that onApply writes the selected button's
     * value to the generator.
     */
    class FirstEntityListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            _firstEntityModified = true;
            setModified(true);
        }
    }
}
