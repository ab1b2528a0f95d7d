/*
 * Builds the system options tab: checkboxes for on/off system and optimization flags, two rows
 * that embed an integer field inside a label, a checkbox for redisplaying save choices, and a
 * reset button. Values live in two ordered maps keyed by the SYSTEM and OPTIMIZATION ids, which
 * are joined into one view. The base class fills these maps from RiskOptions, checkbox changes
 * write Booleans into them, and save copies them back into the RiskOptions system and optimization
 * maps. The two numeric fields are read on save and written on reset, with 100 and 50 as
 * fallbacks.
 */
package com.ralnoro.analytics.risk.c_swing.components.options;

import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.env.LastEnvSaveUtil;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public
class RiskOptionsSystemTab extends RiskOptionsTab
{

private static
final java.util.ResourceBundle RB = com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getResourceBundle(RiskOptionsSystemTab.class);
private static
final String RBKEY = "RiskOptionsSystemTab.";
/**
 * getOptions() fills _options, _system and _optimization lazily, and the base constructor reaches
 * it through load(). These fields have no initializers, so those early assignments survive the
 * rest of construction.
 */
private Map _options;
private Map _system;
private Map _optimization;
private Map _joinedOptions;
/**
 * Holds the DISPLAY_SAVE_CHOICES metadata flag read in createComponent; doReset puts the redisplay
 * checkbox back to this value.
 */
private boolean _oldRedisplay;
private javax.swing.JCheckBox _redisplay;
/**
 * Array order is row order. PRGSNOTE and TRDSUBGRPSIZE become label-field-label rows and the rest
 * become checkboxes. Each id also forms the resource key "RiskOptionsSystemTab.button." plus the
 * lowercased id, with ".label" appended for the two numeric rows.
 */
public static
final String[] SYSTEM =
{
    "PRGSNOTE","TRDSUBGRPSIZE",
    "KEEPLIB",
    "AUTOSAVE",
    "AUTORES",
    "BACKSAVE",
    "SEARCH"
};
/**
 * Each id becomes a checkbox placed below all the system rows.
 */
public static
final String[] OPTIMIZATION =
{
    "OPT_RF_TRANS",
    "OPT_CACHE_OUT",
    "OPT_DROP_RFS",
    "OPT_DROP_OUT",
    "OPT_CP_TO_OUT"
};

public
RiskOptionsSystemTab(RiskOptions options)
{
    this(null, options);
}

public
RiskOptionsSystemTab(Project project, RiskOptions options)
{
    super(project, options);
}

public
Map getOptions()
{
    if (_options != null)
        return _options;
    // Keys start with null values that load() fills later, and LinkedHashMap keeps array order for
    // save's copy loops.
    _system = new LinkedHashMap();
    int i = 0;
    for (i = 0; i < SYSTEM.length; i++)
       _system.put(SYSTEM[i],null);
    _optimization = new LinkedHashMap();
    for (i = 0; i < OPTIMIZATION.length; i++)
       _optimization.put(OPTIMIZATION[i],null);
    // The joined map is cached, so later calls return the same maps and edits made through them
    // persist until save.
    return _options = new com.ralnoro.analytics.risk.c_shared.util.JoinedMap(_system,_optimization);
}

public
Component createComponent()
{
    final JPanel panel = new JPanel(new GridBagLayout());

    Insets insets = new Insets(7, 7, 7, 7);

    ItemListener itemListener = new ItemListener()
    {
        public void itemStateChanged(ItemEvent event)
        {
            // The id comes from the client property that setComponent stored on the checkbox.
            final JComponent c = (JComponent)event.getSource();
            final Boolean b = (event.getStateChange()==ItemEvent.SELECTED? Boolean.TRUE:Boolean.FALSE);
            String id = getComponentID(c);
            // For the two numeric ids, a selected state stores the field's parsed integer, while a
            // deselected state or a parse failure stores the default: 100 for PRGSNOTE, 50 for
            // TRDSUBGRPSIZE.
            if ("PRGSNOTE".equals(id) || "TRDSUBGRPSIZE".equals(id)) 
                {
                  int defaultValue;
                  if ("PRGSNOTE".equals(id))
                      defaultValue = 100;
                  else 
                      defaultValue = 50;
                  try
                    {
                      final javax.swing.JFormattedTextField field = (javax.swing.JFormattedTextField)getComponent("FIELD."+id);
                      final String s = field.getText();
                      final Number n = (Number)field.getFormatter().stringToValue(s);
                      if (b.booleanValue())
                            getOptions().put(id,n.intValue());
                      else
                            getOptions().put(id,defaultValue);
                    }
                  catch (ParseException e)
                    {
                      getOptions().put(id,defaultValue);
                    }
                }
            else
                {
                  // A checkbox stores Boolean.TRUE when SELECTED and Boolean.FALSE otherwise,
                  // under its own option id.
                  getOptions().put(id,b);
                }
        }
    };

    // The reset button below sends its "reset" action command through this adapter.
    java.awt.event.ActionListener actionListener = new ActionAdapter(this);

    String name;
    String btnLabel;
    AbstractButton button;
    int y=0;
    // The first row gets a top inset of 9, and every later row gets 6.
    int topInset = 9;
    int bottomInset = 0;

    for (int i = 0; i < SYSTEM.length; i++)
    {
        name = SYSTEM[i];
        if ("PRGSNOTE".equals(name) || "TRDSUBGRPSIZE".equals(name))
        {
            //Set up a panel with label {0} <field> label {1}
            JPanel p = new JPanel(new GridBagLayout());
            btnLabel = RB.getString(RBKEY + "button." + name.toLowerCase()+".label");
            // For example, a label "A {0} B" splits into "A " and " B". The resource text must
            // contain "{0}" followed by some text, or parts[1] does not exist.
            String[] parts = btnLabel.split("[{][0][}]");//Separates up to delimiters "{0}" so the 1st label goes before the field and the 2nd after.                 
            JLabel label0 = new JLabel(parts[0]);
            JLabel label1 = new JLabel(parts[1]);
    
            java.text.NumberFormat nf = java.text.NumberFormat.getIntegerInstance();
            // Grouping is turned off so a value like 1000 shows and parses as "1000" instead of
            // "1,000".
            nf.setGroupingUsed(false);
            JTextField field = new JFormattedTextField(nf);
            field.setColumns(4);
            // The field is registered as "FIELD."+id, not as id, so the base doReset, which looks
            // components up by option id, leaves it alone.
            setComponent("FIELD." + name, field);

            insets = new Insets(0,6, 0, 0);
            GridBag.addTo(p, label0, 0, 0, 1, 1, 0, 0, insets);
            insets = new Insets(0,3, 0, 0);
            GridBag.addTo(p, field, 1, 0, 1, 1, 0, 0, insets);
            
            insets = new Insets(0,3, 0, 0);
            GridBag.addTo(p, label1, 2, 0, 1, 1, 0, 0,insets);
            insets = new Insets(topInset, 9, 0, 9);
            GridBag.addTo(panel, p, 0, y++, 1, 1, 0, 0,GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, insets);
        }
        else 
            {
            btnLabel = RB.getString(RBKEY + "button." + name.toLowerCase());
            button = new JCheckBox(btnLabel);
            insets = new Insets(topInset, 9, 0, 9);
            GridBag.addTo(panel, button, 0, y++, 3, 1, 0, 0, insets);
            topInset = 6;
            setComponent(name, button);
            button.addItemListener(itemListener);
            }
        topInset = 6;
    }

    for (int i = 0; i < OPTIMIZATION.length; i++)
    {
        name = OPTIMIZATION[i];
        btnLabel = RB.getString(RBKEY + "button." + name.toLowerCase());
        button = new JCheckBox(btnLabel);
        insets = new Insets(topInset, 9, 0, 9);
        GridBag.addTo(panel, button, 0, y++, 3, 1, 0, 0, insets);
        setComponent(name, button);
        button.addItemListener(itemListener);
    }

    btnLabel = RB.getString(RBKEY + "button.redisplay");
    button = new JCheckBox(btnLabel);
    // This row reuses the insets left by the last optimization row.
    GridBag.addTo(panel, button, 0, y++, 3, 1, 0, 0, insets);
    try
        {
        // When the property is "true" the checkbox is hidden. On MetaDataException it stays
        // visible and _oldRedisplay stays false.
        String value = com.ralnoro.analytics.risk.c_shared.util.MetaData.getProperty(LastEnvSaveUtil.DISPLAY_SAVE_CHOICES);
        final boolean b = (""+true).equals(value);
        _oldRedisplay = b;
        button.setVisible(!b);
        }
    catch(com.ralnoro.analytics.risk.c_shared.util.MetaDataException e)
        {
        }
    // The checkbox is never passed to setComponent, so only this class's save and doReset touch
    // it.
    _redisplay = (javax.swing.JCheckBox)button;

    btnLabel = RB.getString(RBKEY + "button.reset");
    button = new JButton(btnLabel);
    button.setActionCommand("reset");
    button.addActionListener(actionListener);
    insets = new Insets(6, 9, 9, 9);
    GridBag.addTo(panel, button, 0, y++, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, insets);

    //filler
    GridBag.addTo(panel, new JLabel(), 0, y++, 5, 1, 1, 1, insets);

    return panel;
}

public
Map getOptions(RiskOptions options)
{
    // Cached after the first call, so any later RiskOptions argument is ignored.
    if (_joinedOptions != null) return _joinedOptions;
    _joinedOptions = new com.ralnoro.analytics.risk.c_shared.util.JoinedMap(options.getSystemOptions(),options.getOptimizationOptions());
    return _joinedOptions;
}

public
void save()
{
    try 
        { 
        // Requires createComponent to have run, since _redisplay and both fields come from it. A
        // failure here is ignored so that the option copy still happens.
        LastEnvSaveUtil.setDisplayChoices(_redisplay.isSelected());
        }
    catch(Exception xxx) 
        {
        }
    // Blank or non-numeric text throws ParseException and stores 100; text "250" stores 250.
    String id = "PRGSNOTE";
	{
    try
        {
            final javax.swing.JFormattedTextField field = (javax.swing.JFormattedTextField)getComponent("FIELD."+id);
            final String s = field.getText();
            final Number n = (Number)field.getFormatter().stringToValue(s);
            getOptions().put(id,n.intValue());
        }
    catch (ParseException e)
        {
            getOptions().put(id,100);
        }
    }
    id = "TRDSUBGRPSIZE";
	{
    try
        {
            final javax.swing.JFormattedTextField field = (javax.swing.JFormattedTextField)getComponent("FIELD."+id);
            final String s = field.getText();
            final Number n = (Number)field.getFormatter().stringToValue(s);
            getOptions().put(id,n.intValue());
        }
    catch (ParseException e)
        {
            getOptions().put(id,50);
        }
	}
    // Every key of _system and _optimization, null values included, overwrites the matching entry
    // in the RiskOptions maps.
    final RiskOptions options = getRiskOptions();
    final Map system = options.getSystemOptions();
    final Map optimization = options.getOptimizationOptions();
    for (java.util.Iterator i = _system.keySet().iterator();i.hasNext();)
    {
        Object key = i.next();
        Object value = _system.get(key);
        system.put(key,value);
    }
    
    for (java.util.Iterator i = _optimization.keySet().iterator();i.hasNext();)
    {
        Object key = i.next();
        Object value = _optimization.get(key);
        optimization.put(key,value);
    }
}

public
void doReset()
{
	{
	// This runs before super.doReset(), whose load() refreshes the working maps, so the fields
	// take the values the maps hold at this moment.
	final Map options = getOptions();
        Object o = options.get("PRGSNOTE");      
        final String value = o == null? null: String.valueOf(o).trim();
        javax.swing.JFormattedTextField field = (javax.swing.JFormattedTextField)getComponent("FIELD.PRGSNOTE");
        try
          {
            // A value "250" parses to 250 and shows "250"; a value that fails to parse resets the
            // text to "100".
            Number n = (Number)field.getFormatter().stringToValue(value);
            field.setText(""+n.intValue());
          }
        catch (ParseException e)
          {
            field.setText("100");
          }
        };
	{
	final Map options = getOptions();
        Object o = options.get("TRDSUBGRPSIZE");      
        final String value = o == null? null: String.valueOf(o).trim();
        javax.swing.JFormattedTextField field = (javax.swing.JFormattedTextField)getComponent("FIELD.TRDSUBGRPSIZE");
        try
          {
            Number n = (Number)field.getFormatter().stringToValue(value);
            field.setText(""+n.intValue());
          }
        catch (ParseException e)
          {
            field.setText("50");
          }
        };
    // The checkbox is restored first, then super.doReset() reloads the maps and resets the
    // registered checkboxes.
    _redisplay.setSelected(_oldRedisplay);
    super.doReset();
}

}
