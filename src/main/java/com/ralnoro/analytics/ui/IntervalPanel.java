/*
 * Swing form that edits a single Interval object and shows a readable name and a description of
 * it. A constructor parses or copies the interval but builds no widgets. createPromptContents
 * builds them once, and it must run before any state is pushed into them. User edits on the combo
 * boxes, spinners, weekend list and check box are written straight into the Interval. The
 * Interval's property-change events then call updateState, which copies the model back into every
 * control and rebuilds the description. The Interval is the single shared state that both
 * directions of this loop read and write.
 */
package com.ralnoro.analytics.ui;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.ets.common.interval.IntervalParsingException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel used to define an Interval. To retrieve the current state use the
 * getInterval() method.
 * 
 * <p>The parameters that can be edited depend on the interval type selected.
 * For 'Weekday', the user can select which day(s) of the week are
 * considered weekend days. For custom intervals the parameters are disabled.
 * </p>
 */  
public class IntervalPanel extends JPanel
{
    static { ResourceManager.loadBundle(EtsUiKeys.class); }
    /**
     * Model that every control edits and reads back from; getInterval hands out this same
     * instance.
     */
    private Interval _interval;
    private JComboBox _type;
    private JComboBox _alignment; 
    private JSpinner _multiplier;
    private JSpinner _shift;
    /**
     * Kept apart from its spinner so that processIntervalChange and updateState can move the shift
     * maximum and value directly.
     */
    private SpinnerNumberModel _smodel;
    private SpinnerNumberModel _mmodel;
    private JList _weekends;
    private JCheckBox _datetime;
    private JLabel _name;
    private JLabel _description;
    /**
     * Guards createPromptContents so the widgets and the property listener are created and
     * registered at most once.
     */
    private boolean _componentsCreated = false;

    /**
     * Creates an IntervalPanel
     */
    public IntervalPanel(String interval) 
    {
        // disable alignments by default
        this(interval, false);
    }

    /**
     * Creates an IntervalPanel
     */
    public IntervalPanel(Interval interval) 
    {
        // disable alignments by default
        this(interval, false);
    }
    
    
    /**
     * Creates an IntervalPanel
     */
    public IntervalPanel(String interval, boolean enableAlignments) 
    {
        try
        {
            // A null string yields a default Interval, and the alignment flag is only passed to
            // the parsing constructor. So an Interval-based caller's alignment setting is rebuilt
            // from its toString form plus the flag given here.
            _interval = interval != null ? new Interval(interval,enableAlignments) : new Interval();
        }
        catch( IntervalParsingException e )
        {
            // A string that the Interval constructor cannot parse surfaces as an unchecked
            // exception, so no panel exists for bad input.
            throw new RuntimeException(e);
        }

        // Both the preferred size and the current size are set, so the panel starts at 680 by 270
        // whether or not a layout manager sizes it.
        setPreferredSize(new Dimension(680, 270));
        setSize(680, 270);
    }

    /**
     * Creates an IntervalPanel
     */
    public IntervalPanel(Interval interval, boolean enableAlignments) 
    {
        // The object is round-tripped through its string form into the String constructor, so the
        // panel edits a new Interval and not the caller's instance.
        this(interval != null ? interval.toString() : null, enableAlignments);
    }

    /**
     * Creates the prompted components.
     */
    public java.awt.Component createPromptContents()
    {
        // we only create components once so just return this Panel as the "enclosed" component
        if( _componentsCreated )
        {
            // components have already been created
            return this;
        }

        // The flag is set before any widget is built, so a re-entrant call during construction
        // returns this panel instead of building a second set.
        _componentsCreated = true;

        JLabel label = new JLabel(ResourceManager.getString("IntervalPrompt.label.name.txt"));
        _name = new JLabel();
        Insets insets = new Insets(8, 8, 8, 8);
        // Row 0 holds the name and row 1 the description; the value labels span two columns and
        // fill their cells.
        GridBag.addTo(this, label, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
        GridBag.addTo(this, _name, 1, 0, 2, 1, 0.3, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);
        label = new JLabel(ResourceManager.getString("IntervalPrompt.label.description.txt"));
        _description = new JLabel();
        GridBag.addTo(this, label, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
        GridBag.addTo(this, _description, 1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);

        // Every property change on the model, including ones caused by this panel's own controls,
        // goes back through processIntervalChange and refreshes the whole form.
        _interval.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e)
            {
                processIntervalChange(e);
            }
        });

        // The alignment combo is created only when the model enables alignment, so _alignment
        // stays null otherwise. createParameterPanel checks the same flag before placing it.
        createTypeComboBox();
        // Create the combo only if enabled. If alignment is disabled the
        // combo box is hidden in the ui.
        if (_interval.isAlignmentEnabled()) createAlignmentComboBox();
        
        // These calls must come before createParameterPanel, which places the widgets they create,
        // and before updateState, which reads every one of them.
        createSpinners();
        createWeekendsListBox();
        createDateTimeCheckBox();
        // The parameter panel takes the third row across all three columns and gets most of the
        // vertical weight, so extra height goes to it.
        GridBag.addTo(this, createParameterPanel(), 0, 2, 3, 1, 0.3, 0.7, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);
        // Loads the model's current values into the new controls and fills in the name and
        // description.
        updateState();
        return this;
    }

    /**
     * Returns the current 'interval' string as defined by the Interval class.
     */
    public String getIntervalString()
    {
        return _interval.toString();
    }

    /**
     * Returns the current 'interval' object as defined by the Interval class.
     */
    public Interval getInterval()
    {
        return _interval;
    }

    /**
     * Callback for the model's property-change events. It refreshes the entire form from the
     * model, whichever property changed.
     */
    private void processIntervalChange(PropertyChangeEvent event)
    {
        String propertyName = event.getPropertyName();
        if( "multiplier".equals(propertyName) )
        {
            // The largest allowed shift depends on the multiplier, so the shift spinner's upper
            // bound is reset before the refresh.
            _smodel.setMaximum(new Integer(_interval.getMaxShift()));
        }
        updateState();
    }

    /**
     * Builds seven entries, each the day number followed by its localized name. List index i
     * therefore holds day number i+1, a mapping the weekend list relies on.
     */
    private List getDayNames()
    {
        
        List names = new ArrayList();
        for( int i = 1; i <= 7; ++i )
        {
            String name = i + " " + ResourceManager.getString("IntervalPrompt.dayName." + i + ".txt");
            names.add(name);
        }
        return names;
    }

    private void createTypeComboBox()
    {
        // Offers every base name of Interval, sorted in the model, so the combo shows them in sort
        // order of their raw names.
        ListComboBoxModel model = new ListComboBoxModel();
        model.addAll(Arrays.asList(Interval.getBaseNames()));
        Collections.sort(model);
        _type = new JComboBox(model);
        _type.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event)
            {
                // Item listeners also receive the DESELECTED event for the previous item; only the
                // newly selected item is pushed into the model.
                if( event.getStateChange() == ItemEvent.SELECTED )
                {
                    String name = String.valueOf(event.getItem());
                    processTypeChange(name);
                }
            }
        });

        // Shows the localized label when the resource bundle has one for the base name, and
        // otherwise shows the raw base name.
        _type.setRenderer(new NestedListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                String key = "IntervalPrompt.interval."+value+".txt";
                value = ResourceManager.containsKey(key) ? 
                        ResourceManager.getStringWithoutException(key) :
                        value ;
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        });
    }

    private void processTypeChange(String type)
    {
        _interval.setBaseName(type);
    }

    private void createAlignmentComboBox()
    {
        // Same pattern as the type combo, but the renderer looks up each alignment's label with
        // getString and has no fallback to the raw value.
        ListComboBoxModel model = new ListComboBoxModel();
        model.addAll(Arrays.asList(Interval.getAlignments()));
        Collections.sort(model);
        _alignment = new JComboBox(model);
        _alignment.setRenderer(new NestedListCellRenderer() {
          public java.awt.Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
          {
              String key = "IntervalPrompt.interval.alignemnt."+value+".txt";
              value =  ResourceManager.getString(key);
              java.awt.Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
              return c;
          }
        } );
        // The current alignment is selected before the listener is added, so this first selection
        // is not written back into the model.
        _alignment.setSelectedItem(getInterval().getAlignment());
        _alignment.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event)
            {
                if( event.getStateChange() == ItemEvent.SELECTED )
                {
                    String name = String.valueOf(event.getItem());
                    processAlignmentChange(name);
                }
            }
        });
    }

    private void processAlignmentChange(String alignment)
    {
        _interval.setAlignment(alignment);
    }

    private void createSpinners()
    {
        // Both spinners start at the model's values with a range of 1 to 999999 in steps of 1. The
        // shift maximum is later narrowed from getMaxShift.
        _smodel = new SpinnerNumberModel(_interval.getShift(), 1, 999999, 1);
        _mmodel = new SpinnerNumberModel(_interval.getMultiplier(), 1, 999999, 1);

        _shift = new JSpinner(_smodel);
        java.awt.Dimension d = new Dimension(60, 20);
        _shift.setPreferredSize(d);
        _multiplier = new JSpinner(_mmodel);
        _multiplier.setPreferredSize(d);
        Integer iobjMult = new Integer(1);
        _shift.addChangeListener( new ChangeListener()
        {
            public void stateChanged(ChangeEvent event)
            {
               JSpinner spinner = (JSpinner)event.getSource();
               // Copies the spinner's number into the model's shift; the model's resulting event
               // then refreshes the form.
               _interval.setShift( ((SpinnerNumberModel) spinner.getModel()).getNumber().intValue());
            }
        });
        
        _multiplier.addChangeListener( new ChangeListener()
        {
            public void stateChanged(ChangeEvent event)
            {
                // The value is cast to Integer and passed on, which may trigger
                // processIntervalChange to move the shift maximum.
                SpinnerNumberModel model = (SpinnerNumberModel)((JSpinner)event.getSource()).getModel();
                Integer iobjMult = (Integer)model.getNumber();
                _interval.setMultiplier(iobjMult);
            }
        });
    }
    
    /**
     * Multi-select list of the seven days. Its selection is kept in step with the model's
     * weekend-day string in both directions.
     */
    private void createWeekendsListBox()
    {
        List list = getDayNames();
        _weekends = new JList(new ListListModel(list));
        _weekends.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event)
            {
                
                // Only the final selection event of a gesture is acted on; updateWeekendList also
                // relies on this to mark its own programmatic changes as adjusting.
                if( !event.getValueIsAdjusting() )
                {
                    int[] si = _weekends.getSelectedIndices();
                    StringBuffer sb = new StringBuffer();
                    for( int i = 0; i < si.length; ++i )
                    {
                        int digit = si[i];
                        // Turns each zero-based index into a one-based day digit, so selecting
                        // indices 0 and 6 builds the string "17".
                        sb.append(digit+1);
                    }
                    String dayNumbers = sb.toString();
                    try {
                        _interval.setWeekendDays(dayNumbers);    
                    } catch( IntervalParsingException e )
                    {
                        // should never be called because we always pass in a numeric string
                    }
                }
            }
        });
    }
    
    private void createDateTimeCheckBox()
    {
        _datetime = new JCheckBox();
        // An action listener fires on user clicks but not on setSelected, so updateState can set
        // the box without writing back to the model.
        _datetime.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                _interval.setDateTime( _datetime.isSelected() );
            }
        });
    }
    
    /**
     * Lays out type, multiplier and shift side by side on row 1, alignment on row 2 when enabled,
     * and the date-time box on row 3. The weekends list takes column 6 across rows 1 to 3.
     */
    private JComponent createParameterPanel()
    {
        JPanel panel = new JPanel();
        JLabel label;
        String text;
        
        int colOffset = 0;
        Insets insets = new Insets(7, 7, 7, 7);
        JLabel lblType = new JLabel(ResourceManager.getString("IntervalPrompt.label.type.txt"));
        GridBag.addTo(panel, lblType, colOffset, 1, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _type, colOffset+1, 1, 1, 1, 0.0, 0.0,insets);

        JLabel lblMultiplier = new JLabel(ResourceManager.getString("IntervalPrompt.label.multiplier.txt"));
        GridBag.addTo(panel, lblMultiplier, colOffset+2, 1, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _multiplier, colOffset+3, 1, 1, 1, 0.0, 0.0,insets);

        JLabel lblShift = new JLabel(ResourceManager.getString("IntervalPrompt.label.shift.txt"));
        GridBag.addTo(panel, lblShift, colOffset+4, 1, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _shift, colOffset+5, 1, 1, 1, 0.0, 0.0,insets);

        // weekends list sits in its own column to the right
        JLabel lblWk = new JLabel(ResourceManager.getString("IntervalPrompt.label.weekends.txt"));
        // The weekend label sits in row 0 above the list, and the list spans three rows beside the
        // other controls.
        GridBag.addTo(panel, lblWk, 6, 0, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _weekends, 6, 1, 1, 3, 0.0, 0.0,insets);

        // Must match the check in createPromptContents; otherwise _alignment would be null when it
        // is placed here.
        if (_interval.isAlignmentEnabled())
        {
          JLabel lblAlgn = new JLabel(ResourceManager.getString("IntervalPrompt.label.alignment.txt"));
          GridBag.addTo(panel, lblAlgn, 0, 2, 1, 1, 0.0, 0.0, insets);
          GridBag.addTo(panel, _alignment, 1, 2, 1, 1, 0.0, 0.0, insets);
        }

        text = ResourceManager.getString("IntervalPrompt.label.includeTime.txt");
        _datetime.setText(text);
        GridBag.addTo( panel, _datetime, 0, 3, 3, 1, 0.0, 0.0, insets );
        
        label = new JLabel();
        // An empty label spanning all seven columns with vertical weight 1.0 takes the spare
        // height, pushing the controls to the top.
        GridBag.addTo(panel, label, 0, 4, 7, 1, 0.0, 1.0,insets);

        return panel;                            
    }

    // run through the current interval object and update the state accordingly
    private void updateState()
    {
        // Pushes every model value into the controls; updateState needs createPromptContents to
        // have built all of them first.
        _datetime.setSelected( _interval.getDateTime() );
        _type.setSelectedItem(_interval.getBaseName());
        _mmodel.setValue(new Integer(_interval.getMultiplier()));
        _smodel.setValue(new Integer(_interval.getShift()));
        // The maximum is set after the value, using the same getMaxShift bound that
        // processIntervalChange applies.
        _smodel.setMaximum(new Integer(_interval.getMaxShift()));
        String weekendDays = "";
        String baseName = _interval.getBaseName();
        // Custom intervals disable every parameter control. The non-custom branch below then
        // re-enables them per base type.
        boolean custom = _interval.isCustom();
        _weekends.setEnabled(!custom);
        _datetime.setEnabled(!custom);
        _multiplier.setEnabled(!custom);
        _shift.setEnabled(!custom);    
        if( !custom )
        {
            // Only the Weekday type uses weekend days: its selection is loaded from the model and
            // its day names go into the description.
            if( "Weekday".equals(baseName) )
            {
                String dayNumbers = _interval.getWeekendDays();
                weekendDays = updateWeekendList( dayNumbers);
                _weekends.setEnabled(true);
            }
            else
            {
                // Other types clear the list, so a stale selection is neither shown nor described.
                _weekends.clearSelection();
                _weekends.setEnabled(false);
            }
            
            // Quarter intervals cannot toggle date-time, while every other non-custom type can.
            if( "Quarter".equals(baseName) )
            {
                _datetime.setEnabled(false);
            }
            else
            {
                _datetime.setEnabled(true);
            }
            
        }
        
        
        // weekendDays stays empty unless the Weekday branch ran, which keeps the weekend wording
        // out of the description.
        _name.setText(_interval.getName());
        _description.setText(getDescription(weekendDays));
    }
    
    /**
     * Parses the model's day digits into list indices and builds a comma-separated list of
     * localized day names for the description. For "26" it selects indices 1 and 5 and returns "
     * <name 2>, <name 6>".
     */
    private String updateWeekendList(String dayNumbers)
    {
        StringBuffer dayNames = new StringBuffer();

        int n = dayNumbers.length();
        int[] si = new int[n];
        for( int i = 0;i < n; ++i )
        {
            char ch = dayNumbers.charAt(i); 
            int digit = Character.digit( ch, 10);
            // Day digit d maps to list index d-1, the reverse of the listener's indices+1
            // encoding.
            si[i]=digit-1;
            dayNames.append(" ");
            // The resource key uses the raw character, so each digit 1 to 7 must have a dayName
            // entry in the bundle.
            dayNames.append(ResourceManager.getString("IntervalPrompt.dayName."+ch+".txt"));
            if( i < n - 1 )
            {
                dayNames.append(",");
            }
        }
        
        // The selection is changed inside an adjusting bracket, so the list's listener skips the
        // intermediate events.
        _weekends.setValueIsAdjusting(true);
        _weekends.setSelectedIndices(si);
        _weekends.setValueIsAdjusting(false);

        // The day string "17" returns an empty text, so getDescription treats it as having no
        // weekend days and picks a template without weekend wording.
        return dayNumbers.equals("17") ? "" : dayNames.toString();
    }

    // Given the current interval generate a user friendly description
    private String getDescription(String weekendDays)
    {
        // Builds the message arguments from the model and picks one resource template from the
        // type, custom flag, multiplier, shift and weekend presence.
        int multiplier = _interval.getMultiplier();
        int shift = _interval.getShift();
        String baseName = _interval.getBaseName();
        String localBaseName = _interval.getLocalizedBaseName();
        
        String ddatetime = ResourceManager.getString("IntervalPrompt.description.datetime.txt");
        String ddatei = ResourceManager.getString("IntervalPrompt.description.date.txt");
        // Argument 0 is always either the date-time or the date-only phrase, chosen by the model's
        // date-time flag.
        String dateStr = _interval.getDateTime()? ddatetime : ddatei ;

        // Slots are positional template parameters. Unused ones stay null, and each template key
        // decides which indices it reads.
        Object[] args = { dateStr, 
                          /*1*/ null, 
                          /*2*/ null, 
                          /*3*/ null, 
                          /*4*/ null, 
                          /*5*/ null, 
                          /*6*/ null, 
                          /*7*/ null, 
                          /*8*/ null, 
                          /*9*/ null, 
                          /*10*/null 
                        };


        String messageTemplate=null;
        
        // special description for Tenday interval
        if( baseName.equals("Tenday"))
        {
            // display the "Begin on:" portion only if the shift is > 1
            if( shift > 1 )
            {
                // With a shift above 1, the start offset is ten days per shift step past the
                // first; shift 3 gives "20".
                args[1]=String.valueOf((shift-1)*10);
                args[2]=String.valueOf(localBaseName);
                messageTemplate="IntervalPrompt.description.tenday.beginOn.fmt.txt";
            }
            else
            {
                // no shift
                args[1]=String.valueOf(multiplier*10);
                // Without a shift, the span is ten days per multiple; multiplier 2 gives "20".
                messageTemplate="IntervalPrompt.description.tenday.fmt.txt";
            }
        }
        else
        {
            // Argument 1 defaults to the singular localized name, and a multiplier above 1
            // overrides it below.
            args[1]=String.valueOf(localBaseName);
            // Blank or single-character weekend text counts as no weekend days and becomes null.
            // The template choices below test that null.
            weekendDays =  weekendDays.length() > 1 ? weekendDays : null;
            args[7]=weekendDays;
            // Custom intervals skip the shift and multiplier arguments, and choose only between
            // the plain and the weekend template.
            if( _interval.isCustom())
            {
                messageTemplate="IntervalPrompt.description.custom.fmt.txt";
                if( weekendDays != null )
                {
                    messageTemplate="IntervalPrompt.description.custom.weekend.fmt.txt";
                }
            }
            else
            {
                // display the "Begin on:" portion only if the shift is > 1
                String shiftStr = shift > 1 ? String.valueOf(shift) : null;
                // Arguments 5 and 6 carry the shift number and the lowercased localized shift
                // unit, both null when the shift is 1 or less.
                args[5]=shiftStr;
                args[6]=shift > 1 ? _interval.getLocalizedShiftInterval().toLowerCase() : null; 
                // With a multiplier above 1, argument 1 becomes the count and argument 2 the
                // plural base name. For multiplier 3, shift 2 and no weekends, the
                // multiple.beginOn template is chosen.
                if( multiplier > 1 )
                {
                    args[1]=String.valueOf(multiplier);
                    args[2]=String.valueOf(_interval.getLocalizedPluralBaseName());
                    // The four branches cover every combination of shift present or absent and
                    // weekends present or absent, so exactly one template is chosen.
                    if( shiftStr == null &&  weekendDays == null )
                    {
                        messageTemplate ="IntervalPrompt.description.multiple.fmt.txt";
                    }
                    else if( shiftStr == null &&  weekendDays != null )
                    {
                        messageTemplate ="IntervalPrompt.description.multiple.weekend.fmt.txt";
                    }
                    else if( shiftStr != null &&  weekendDays == null )
                    {
                        messageTemplate ="IntervalPrompt.description.multiple.beginOn.fmt.txt";
                    }
                    else if( shiftStr != null &&  weekendDays != null )
                    {
                        messageTemplate ="IntervalPrompt.description.multiple.beginOn.weekend.fmt.txt";
                    }
                }
                else
                {
                    // Single-unit case with the same four-way choice; argument 2 stays null
                    // because the singular name is already in argument 1.
                    if( shiftStr == null &&  weekendDays == null )
                    {
                        messageTemplate ="IntervalPrompt.description.single.fmt.txt";
                    }
                    else if( shiftStr == null &&  weekendDays != null )
                    {
                        messageTemplate ="IntervalPrompt.description.single.weekend.fmt.txt";
                    }
                    else if( shiftStr != null &&  weekendDays == null )
                    {
                        messageTemplate ="IntervalPrompt.description.single.beginOn.fmt.txt";
                    }
                    else if( shiftStr != null &&  weekendDays != null )
                    {
                        messageTemplate ="IntervalPrompt.description.single.beginOn.weekend.fmt.txt";
                    }
                }
            }
        }


       // Fills the chosen template with the positional arguments; every branch above has assigned
       // messageTemplate before this point.
       String result =  ResourceManager.getString(messageTemplate,args);
       return result;
    }

}
