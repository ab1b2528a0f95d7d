/*
 * Builds the analysis options tab and keeps its values in a lazily made map keyed by the names in
 * OPTIONS. getAnalysisOptionsPanel gives each option a text field if listed in FIELD, a combo box
 * if listed in COMBO, or a check box otherwise; each widget is registered under its option key
 * with setComponent, so the shared listeners find that key again through getComponentID and write
 * typed values into the map. COMPRESS gets no row of its own: its formatted field sits beside the
 * PCA check box, is enabled only while PCA is checked, shows a percentage and stores a fraction.
 * doReset restores that percentage before the superclass reset runs.
 */
package com.ralnoro.analytics.risk.c_swing.components.options;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.TextChangeEventAdapter;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class RiskOptionsAnalysisTab extends RiskOptionsTab {
    
    private static final String RESET = "reset";
    private static final String RBKEY = "RiskOptionsAnalysisTab."; 
	/**
	 * Resource keys are built as RBKEY plus "label." or "button." plus the lowercased option, e.g.
	 * "RiskOptionsAnalysisTab.label.alpha" for ALPHA.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(RiskOptionsAnalysisTab.class);

    /**
     * Created by getOptions and shared by all listeners; values are Double or String from text
     * fields, Integer from combos, Boolean from check boxes and a Double fraction for COMPRESS.
     */
    private Map  _options;
    private TextListener _numberTextListener;
    private PropertyChangeListener _propertyChangeListener;
    /**
     * Stays null until getAnalysisOptionsPanel builds the PCA row, which is why setCompression and
     * the check box listener test it first.
     */
    private JFormattedTextField _compression = null;
    private JLabel _compressionLabel = null;
    
    /**
     * Array order is the row order on screen; the widget kind comes from membership in FIELD or
     * COMBO, with the rest becoming check boxes, and COMPRESS skipped in the loop.
     */
    public static final String[] OPTIONS = { 
            "BRUTEVAROPT",
            "CPTYPOSMATCH",
            "PCA",
            "COMPRESS",
            "VARDEF",
            "ALPHA",
            "PCTLDEF",
            "EPSILON",
            "HLWBND",
            "KERNEL",
            "BANDWIDTH",
            "NDENSITY",
            "NBOOT",
            "EVTCUTOFF",
            "VAROPTDROP",
            "PSDMETHOD"
        };

    public static final String[] FIELD = {
        "ALPHA",
        "EPSILON",
        "HLWBND",
        "BANDWIDTH",
        "NBOOT",
        "EVTCUTOFF",
        "VAROPTDROP"
    };
    
    public static final String[] COMBO = {
        "VARDEF",
        "PCTLDEF",
        "KERNEL",
        "NDENSITY",
        "PSDMETHOD"
    };
    
    /**
     * Row i lists the choices for COMBO[i], so the two arrays must stay the same length and order;
     * e.g. KERNEL, index 2, offers 1, 2 and 3.
     */
    public static final int[][] COMBO_VECTOR = {
        { 1, 2 },
        { 1, 2, 3, 4, 5 },
        { 1, 2, 3 },
        { 8, 16, 32, 64, 128, 256, 512, 1024 },
        {2, 3}
    };

    public RiskOptionsAnalysisTab(RiskOptions options) {
        this(null, options);
    }
    
    public RiskOptionsAnalysisTab(Project project, RiskOptions options) {
        super(project, options);
    }
    
    /**
     * The first call puts every option key in with a null value; later calls return the same map,
     * so edits from all widgets pile up in it.
     */
    public Map getOptions() {
        if (_options != null)
            return _options;

        _options = new HashMap();

        for (int i = 0; i < OPTIONS.length; i++)
            _options.put(OPTIONS[i], null);

        return _options;
    }
    
    /**
     * Three rows: the options grid, the reset button, then an empty label with weight 1.0 spanning
     * four columns that takes all spare space and keeps the content at the top left.
     */
    public Component createComponent() {

        JPanel panel = new JPanel(new GridBagLayout());
        
        int row = 0;
        
        // Analysis options
        GridBag.addTo(panel, getAnalysisOptionsPanel(), 0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(9, 9, 0, 9));

        GridBag.addTo(panel, getButtonPanel(),          0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.LAST_LINE_START,  GridBagConstraints.NONE, new Insets(6, 9, 9, 0));

        GridBag.addTo(panel, new JLabel(),              0, row++, 4, 1, 1.0, 1.0,                              new Insets(6, 9, 9, 0));

        return panel;

    }

    /**
     * Each option fills one grid row with label or check box in column 0 and its input in column
     * 1; row advances only when the second cell is placed, and top is 0 for the first row and 6
     * after.
     */
    private JPanel getAnalysisOptionsPanel() {

        JPanel panel  = new JPanel();
        JLabel  label  = null;
        JComboBox combobox = null;
        JTextField field = null;
        JPanel subPanel = null;
        int top = 0;
        
        int row = 0;
        for (int i = 0; i < OPTIONS.length; i++) {
            String option = OPTIONS[i];

            // handled separately
            if ( option.equals("COMPRESS") )
                continue;

            if ( isField(option) ) {

                // determine label text
                label = new JLabel( RB.getString(RBKEY + "label." + option.toLowerCase()));
                
                // add row to panel
                GridBag.addTo(panel, 
                              label, 
                              0, row, 1, 1, 0.0, 0.0,
                              new Insets(top, 6, 0, 0));
                
                // 2nd column will contain the text field

                field = new JTextField(8);
                
                GridBag.addTo(panel, 
                              field, 
                              1, row++, 1, 1, 0.0, 0.0,
                              new Insets(top, 3, 0, 0));
                
                // Add listener
                TextChangeEventAdapter textChangeAdapter = new TextChangeEventAdapter(field);
                // Every text field gets the same listener instance, which tells fields apart by
                // the key registered for them.
                textChangeAdapter.addTextListener(getNumberFormatTextListener());
                
                // Track
                setComponent(option, field);                

            } else if ( isCombo(option) ) {

                // determine label text
                label = new JLabel(RB.getString(RBKEY + "label." + option.toLowerCase()));
                
                // add row to panel
                GridBag.addTo(panel, 
                              label, 
                              0, row, 1, 1, 0.0, 0.0,
                              new Insets(top, 6, 0, 0));
                
                // 2nd column will contain the combo box
                combobox = getComboBox(option);
                
                GridBag.addTo(panel, 
                              combobox, 
                              1, row++, 1, 1, 0.0, 0.0,
                              new Insets(top, 3, 0, 0));
                
                // Track
                setComponent(option, combobox);
                
            } else {
                
                //determine button label text
                String text = RB.getString(RBKEY + "button." + option.toLowerCase());
                
                JCheckBox checkbox = new JCheckBox(text);
                // A new check box listener is made per call; it reads the option key from the box,
                // so all boxes behave alike.
                checkbox.addItemListener(getCheckButtonListener());
                
                // PCA gets an extra compression field, enabled when the checkbox is toggled on
                if ( !option.equals("PCA") ) {

                    // add row to panel
                    GridBag.addTo(panel, 
                                  checkbox, 
                                  0, row++, 1, 1, 0.0, 0.0,
                                  new Insets(top, 0, 0, 0));
                    
                } else {

                    // add sub panel (container) to panel
                    subPanel = new JPanel(new GridBagLayout());

                    GridBag.addTo(subPanel,
                                  checkbox,
                                  0, 0, 1, 1, 0.0, 0.0,
                                  new Insets(0, 0, 0, 0));
                    
                    _compressionLabel =  new JLabel(RB.getString(RBKEY + "label.compress"));
                    
                    GridBag.addTo(subPanel,
                            _compressionLabel,
                            1, 0, 1, 1, 0.0, 0.0,
                            new Insets(0, 0, 0, 0));
                    
                    _compressionLabel.setEnabled(false);


                    // The sub panel holding the PCA box and compression label takes column 0, and
                    // the compression field goes in column 1 of the same row, lining it up with
                    // the other inputs.
                    GridBag.addTo(panel,
                                  subPanel,
                                  0, row,
                                  1, 1, 0.0, 0.0,
                                  GridBagConstraints.FIRST_LINE_START,
                                  GridBagConstraints.NONE,
                                  new Insets(top, 0, 0, 0));
                    
                    // At least two decimals and no grouping, so 12.5 shows as "12.50" and 1500 as
                    // "1500".
                    NumberFormat format = NumberFormat.getNumberInstance();
                    format.setMinimumFractionDigits(2);
                    format.setGroupingUsed(false);
                    _compression = new JFormattedTextField(format);
                    // Starts disabled and transparent to match the unchecked PCA box; the check
                    // box listener switches these together with the label.
                    _compression.setEnabled(false);
                    _compression.setOpaque(false);
                    // Listening on "value" reacts only when the formatted field commits a value,
                    // not on each keystroke.
                    _compression.addPropertyChangeListener("value", getPropertyChangeListener());
                    

                    GridBag.addTo(panel,
                                  _compression,
                                  1, row++,     // same row as the sub panel
                                  1, 1, 0.0, 0.0,
                                  new Insets(top, 3, 0, 0));
                }
                        
                // Track
                setComponent(option, checkbox);
            }
            
            // padding
            top = 6;
        }
        return panel;
    }

    // Does the option have an accompanying text field?
    private boolean isField(String option) {
        for (int i = 0; i < FIELD.length; i++)
            if ( option.equals(FIELD[i]) )
                return true;
        return false;
    }
    
    // Does the option have an accompanying combo box?
    private boolean isCombo(String option) {
        for (int i = 0; i < COMBO.length; i++)
            if ( option.equals(COMBO[i]) )
                return true;
        return false;
    }
    
    // Vector to populate combo box
    private Vector getComboVector(String option) {

        // An option not found in COMBO gives an empty vector and so an empty combo box.
        Vector vector = new Vector();

        for (int i = 0; i < COMBO.length; i++)
            if ( option.equals(COMBO[i]) ) {
                for (int j = 0; j < COMBO_VECTOR[i].length; j++)
                    vector.add(new Integer(COMBO_VECTOR[i][j]) );
                break;
            }
        
        return vector;
    }
    
    // Combo box contains integers from COMBO_VECTOR.
    // Except for NDENSITY, integers are bound to localized labels.
    private JComboBox getComboBox(String option) {

        Vector vector      = getComboVector(option);
        JComboBox combobox = new JComboBox(vector);

       // NDENSITY shows its raw numbers; the other combos show localized text, e.g. VARDEF value 2
       // is shown from key "RiskOptionsAnalysisTab.label.vardef.2".
       if (!option.equals("NDENSITY")) {
           combobox.addFocusListener(UIUtilities_CMP.getFocusEventListener());
           combobox.setRenderer(new NestedListCellRenderer() {
    
               public Component getListCellRendererComponent(JList list,
                                                              Object value,
                                                              int index,
                                                              boolean isSelected,
                                                              boolean cellHasFocus) {
                    if ( value instanceof Number ) { 
                        String key = RBKEY + "label." + option.toLowerCase() + "." + value;
                        value = RB.getString(key);
                    }
                    
                    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                }
            } );
       }
        
        combobox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // A change fires DESELECTED for the old item and SELECTED for the new; only the
                // new one is written, so the map holds the chosen Integer.
                if ( e.getStateChange() == ItemEvent.SELECTED ) {
                    Object o = e.getItem();
                    getOptions().put(option, o);
                }
            }
        });
        
        return combobox;
    }

    
    private PropertyChangeListener getPropertyChangeListener() {

        if (_propertyChangeListener != null)
            return _propertyChangeListener;

        _propertyChangeListener = new PropertyChangeListener() {

            public void propertyChange(final PropertyChangeEvent e) {
                Object source = e.getSource();

                // _compression PropertyChange listener
                if ( source == _compression ) {

                    // The field shows a percentage but the map stores a fraction: entering 25
                    // stores 0.25.
                    Double compression = ((Number)_compression.getValue()).doubleValue();
                    getOptions().put("COMPRESS", compression / 100);
                }
            }
        };

        return _propertyChangeListener;
    }

    /*
     * Add a listener for the text operand.  This will place the new
     * text in options as a Double or a String if invalid.
     */
    private TextListener getNumberFormatTextListener() {

    	if ( _numberTextListener != null )
    		return _numberTextListener;
    	
    	_numberTextListener = new TextListener() {

    		public void textValueChanged(TextEvent e) {

    			JTextComponent c = (JTextComponent) e.getSource();
    			String text = c.getText();
    			String id = getComponentID(c);
    			// Parsing uses the default locale and reads a leading number, so "1.5x" stores
    			// 1.5, while empty or non-numeric text fails and is stored as the raw String.
    			NumberFormat nf = NumberFormat.getNumberInstance();

    			try {
    				Number n = nf.parse(text);
    				getOptions().put(id, n.doubleValue());
    			} catch (ParseException pe) {
    				// just treat it as a string
    				getOptions().put(id, text);
    			}
    		}
    	};
    	
    	return _numberTextListener;
    }
    
    private ItemListener getCheckButtonListener() {

        ItemListener itemListener =  new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                JComponent c = (JComponent) e.getSource();
                Boolean b =  e.getStateChange() == ItemEvent.SELECTED ? Boolean.TRUE : Boolean.FALSE;
                String id = getComponentID(c);
                getOptions().put(id, b);
                
                // Only the PCA box drives the compression label and field; the null check covers a
                // box toggled before the panel is built.
                if (id.equals("PCA") && _compression != null)
                    if (b.booleanValue() == true) {
                        _compressionLabel.setEnabled(true);
                        _compression.setEnabled(true);
                        _compression.setOpaque(true);
                    } else {
                        _compressionLabel.setEnabled(false);
                        _compression.setEnabled(false);
                        _compression.setOpaque(false);
                    }
            }
        };

        return itemListener;
    }
    
    private JPanel getButtonPanel() {

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        JButton button = null;

        int column = 0;

        button = new JButton(RB.getString(RBKEY + "button.reset"));
        button.setActionCommand(RESET);
        GridBag.addTo(buttonPanel,
                      button,
                      column++, 0, 1, 1, 0.0, 0.0,
                      new Insets(0, 0, 0, 0));
        // The button carries the RESET command string and hands its action to the adapter built on
        // this tab.
        button.addActionListener(new ActionAdapter(this));
        return buttonPanel;
    }
    
    /**
     * Reads the analysis sub-map of the given model, unlike getOptions(), which returns this tab's
     * edit map.
     */
    public Map getOptions(RiskOptions options) {
        return options.getAnalysisOptions();
    }

    /**
     * COMPRESS is pushed back into the field first, scaled from fraction to percentage, before the
     * superclass reset runs.
     */
    public void doReset() {
        Map options = getOptions();
        setCompression((Double) options.get("COMPRESS"));
        super.doReset();
    }
    
    /**
     * 0.25 is shown as 25.00; a null value or an unbuilt field leaves the display as it is.
     */
    private void setCompression(Double value) {
        if ( value != null && _compression !=null )
            _compression.setValue(new Double(value.doubleValue()) * 100);
    }

    
    protected double getPCACompression() {
        // This is the stored fraction, not the percentage shown in the field. Unset counts as 0.
        Double value = (Double) getOptions().get("COMPRESS");
        
        return value == null ? 0d : value;
    }
    
}
