/*
 * Builds a dialog for editing a project's cash-flow options and its list of cash-flow buckets. The
 * constructor seeds an options map from the Project and copies each bucket into a private list.
 * createPromptContents builds the widgets and registers each one under its option key. It then
 * installs listeners and pushes every stored option into its widget through setOption. From then
 * on each listener writes the user's changes back through setOption, and the bucket table edits
 * the copied buckets through BucketTableModel. Callers read the results through getOptions and
 * getCashFlowBuckets, and the distribution ratio itself is kept as a client property on the ratio
 * radio button.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTableItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowBucket;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.JDateChooserUtil;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JDateChooser;
import com.ralnoro.analytics.ui.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

public class CashFlowOptionsPrompt extends PromptBuilder
{
    /**
     * Created on first use by getCFBuckets and reused after that, so every caller works on the
     * same table and model.
     */
    private JTable                 _cfbuckets;

    /**
     * Maps each option key to its widget. The four distribution radio buttons are also stored here
     * under lowercase keys such as "cfdist.ratio", which setOption and the ratio methods look up.
     */
    private Map<String, JComponent> _componentMap;

    /**
     * Current option values, keyed by the same uppercase keys used in _componentMap. getOptions
     * hands out this live map, not a copy.
     */
    private Map<String, Object>    _options;

    private RiskItem               _item;

    private Project                _project;

    /**
     * Ratio resolution read once per class load. The slider and the clamping use ten times this
     * value as their step count.
     */
    private static final int GRANULARITY;
    
    private static final Format    SASDATEFORMAT = JDateChooserUtil.getGlobalDateFormat();

    /**
     * Any failure, whether the property is absent (so parseInt gets null) or not a number, falls
     * back to 1000.
     */
    static
    {
        int granularity;
        
        try
        {
            String s = MetaData.getProperty("CFDIST.ratio.granularity");
            granularity = Integer.parseInt(s);
        }
        catch(Exception e)
        {
            granularity = 1000;
        }
        
        GRANULARITY = granularity;
    }

    /**
     * Captures the project's current settings into _options and into a list of fresh bucket
     * objects, so table edits change only these copies and not the project's own buckets.
     */
    public CashFlowOptionsPrompt(View view, RiskItem item, Project project)
    {
        super((Frame)getTopLevelWindow(view.getComponent()));
        _item = item;
        _project = project;

        _options = new HashMap<String, Object>();
        // The booleans and numbers are boxed into the exact types that setOption and the listeners
        // cast back to: Boolean for checkboxes, Integer for the distribution index, Double for the
        // ratio and Long for the maximum size.
        _options.put("ALTYPE", _project.hasAssetLiabilityAnalysis() ? Boolean.TRUE : Boolean.FALSE);
        _options.put("VALUETYPE", _project.getValueType() ? Boolean.TRUE : Boolean.FALSE);
        _options.put("CFDIST", new Integer(_project.getCashFlowDistribution()));
        _options.put("CFDISTRATIO", new Double(_project.getCashFlowDistributionRatio()));
        _options.put("CFMAXSIZE", new Long(_project.getMaximumCashFlowSize()));
        CashFlowBucket[] buckets = _project.getCashFlowBuckets();
        _buckets = new ArrayList<CashFlowBucket>();
        
        // A null bucket array leaves the list empty. Only the cash-flow type, start date, start
        // type and time-grid name are carried over to each copy.
        if(buckets != null)
        for(int i = 0; i < buckets.length; i++)
        {
            CashFlowBucket bucket = new CashFlowBucket(project);
            bucket.setCashFlowType(buckets[i].getCashFlowType());
            bucket.setStartDate(buckets[i].getStartDate());
            bucket.setStartType(buckets[i].getStartType());
            bucket.setTimeGridName(buckets[i].getTimeGridName());
            _buckets.add(bucket);
        }
        
        _componentMap = new HashMap<String, JComponent>();
    }

    public RiskItem getRiskItem()
    {
        return _item;
    }

    public Map<String, Object> getOptions()
    {
        return _options;
    }

    public void doOK()
    {
        super.doOK();
    }

    /**
     * Working copies of the buckets. The same list backs BucketTableModel, so rows added or
     * removed in the table show up here.
     */
    private List<CashFlowBucket> _buckets;

    public List<CashFlowBucket> getCashFlowBuckets()
    {
        return _buckets;
    }

    protected JComponent getOptionComponent(String key)
    {
        return _componentMap.get(key);
    }
    
    /**
     * Also tags the widget with its key under the "OPTION" client property, so a widget can be
     * traced back to the option it edits.
     */
    protected JComponent mapOptionComponent(String key, JComponent c)
    {
        c.putClientProperty("OPTION", key);
        _componentMap.put(key, c);
        
        return c;
    }
    
    /**
     * Stores the value first and then reflects it in whichever kind of widget is mapped to the
     * key. Keys with no widget, such as CFDISTRATIO, are only stored.
     */
    protected void setOption(String key, Object value)
    {
        _options.put(key, value);
        Component c = getOptionComponent(key);
        
        if(c instanceof JCheckBox)
        {
            // Any value that is not a Boolean, null included, leaves the checkbox unselected.
            Boolean selected = value instanceof Boolean ? (Boolean)value : Boolean.FALSE;
            ((JCheckBox)c).setSelected(selected.booleanValue());
        }
        else if(c instanceof JList)
        {
            ((JList)c).setSelectedValue(value, true);
        }
        else if(c instanceof JComboBox)
        {
            ((JComboBox)c).setSelectedItem(value);
        }
        else if(c instanceof JTextComponent)
        {
            ((JTextComponent)c).setText(String.valueOf(value));
        }
        else if(c instanceof JButtonGroup)
        {
            // Button groups take a Number index. The index is turned into the lowercase key of the
            // matching radio button, because the buttons are registered under those keys rather
            // than by position.
            Number index = (Number)value;
            JRadioButton button;
            
            if("CFDIST".equals(key))
            {
                key = key.toLowerCase();
                
                // For example, index 2 gives "cfdist.prorate". Any index other than 0, 1 or 2
                // selects the ratio button.
                switch(index.intValue())
                {
                    case 0:
                        key = key + ".backward";
                        break;
                    case 1:
                        key = key + ".forward";
                        break;
                    case 2:
                        key = key + ".prorate";
                        break;
                    default:
                        key = key + ".ratio";
                        break;
                }
                
                button = (JRadioButton)getOptionComponent(key);
            }
            else if("CFBUCKETTYPE".endsWith(key))
            {
                key = key.toLowerCase();
                
                switch(index.intValue())
                {
                    case 0:
                        key = key + ".absolute";
                        break;
                    case 1:
                        key = key + ".relative";
                        break;
                    default:
                        key = key + ".date";
                        break;
                }
                
                button = (JRadioButton)getOptionComponent(key);
            }
            else
            {
                // Any other group selects its child by position, so the index must lie within the
                // group's component count.
                button = (JRadioButton)((JButtonGroup)c).getComponent(index.intValue());
            }
            
            button.setSelected(true);
        }
    }
    
    /**
     * Widgets are laid out on a grid: the asset/liability checkbox, the maximum-size field, the
     * distribution group, and a bucket panel holding the table, its add and remove buttons and the
     * value-type checkbox.
     */
    protected Component createPromptContents()
    {
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();

        JPanel panel = new JPanel();
        Insets insets = new Insets(7, 7, 7, 7);
        AbstractButton button = new JCheckBox(rb.getString(rbkey + "altype.checkbox"));
        mapOptionComponent("ALTYPE", button);
        GridBag.addTo(panel, button, 0, 0, 2, 1, 1.0, 0.0, insets);

        JLabel label = new JLabel(rb.getString(rbkey + "cfmaxsize.label"));
        JTextField field = new JTextField();
        mapOptionComponent("CFMAXSIZE", field);
        GridBag.addTo(panel, label, 0, 2, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, field, 2, 2, 1, 1, 1.0, 0.0, insets);

        // Two-by-two grid for the four distribution choices. The group's item listener is added
        // later, in installListeners.
        JButtonGroup group = new JButtonGroup(new GridLayout(2, 2));
        group.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey + "cfdist.label")));
        mapOptionComponent("CFDIST", group);

        String[] cfdist = {"backward", "forward", "prorate", "ratio"};

        for(int i = 0; i < cfdist.length; i++)
        {
            String text = rb.getString(rbkey + "cfdist." + cfdist[i] + ".radio");
            button = new JRadioButton(text);
            button.setActionCommand(cfdist[i]);
            // The button is registered before the ratio check below, because
            // setCashFlowDistributionRatio finds the ratio button through this map to set its
            // label and its "RATIO" property.
            mapOptionComponent("cfdist." + cfdist[i], button);
            group.add(button);
            
            if("ratio".equals(cfdist[i]))
            {
                // The ratio button therefore starts with the project's ratio in both its text and
                // its client property, ready for getCashFlowDistributionRatio.
                Double d = (Double)getOptions().get("CFDISTRATIO");
                setCashFlowDistributionRatio(d.doubleValue());
            }
        }

        GridBag.addTo(panel, group, 0, 3, 3, 1, insets);

        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey + "bucket.label")));
        // The bucket panel is added with no vertical insets, and the values are then set back to 7
        // for the widgets added after it.
        insets.bottom = 0;
        insets.top = 0;
        GridBag.addTo(panel, p, 0, 4, 3, 1, 0.0, 1.0, insets);
        insets.bottom = 7;
        insets.top = 7;
        JTable table = getCFBuckets();
        JScrollPane scrollpane = new JScrollPane(table);
        ActionAdapter adapter = new ActionAdapter(this);
        List<String> cfbucket = getCFBucket();
        button = new JButton(rb.getString(rbkey + "bucket.add.button"));
        button.setActionCommand("add");
        // Adding needs at least one time-grid name, because doAdd gives a new bucket the first
        // name in that list.
        button.setEnabled(!cfbucket.isEmpty());
        button.addActionListener(adapter);
        GridBag.addTo(p, button, 0, 1, 1, 1, 0.0, 0.0, insets);
        button = new JButton(rb.getString(rbkey + "bucket.remove.button"));
        button.setActionCommand("remove");
        // Remove starts enabled only if a row is selected. After that, the table's selection
        // listener keeps it in step.
        button.setEnabled(table.getSelectedRowCount() > 0);
        button.addActionListener(adapter);
        _remove = button;
        GridBag.addTo(p, button, 0, 2, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(p, scrollpane, 1, 1, 5, 4, 1.0, 1.0, insets);
        button = new JCheckBox(rb.getString(rbkey + "valuetype.checkbox"));
        mapOptionComponent("VALUETYPE", button);
        GridBag.addTo(p, button, 0, 7, 2, 1, 1.0, 0.0, insets);
        
        // Listeners go in before the stored values are pushed, because getOptionComponent only
        // returns widgets that are already mapped. The pushes below also pass through these
        // listeners, which write the same values back.
        installListeners();
        
        // HashMap order is unspecified, so no option may depend on another being applied first.
        Map<String, Object> map = getOptions();
        Iterator<String> iterator = map.keySet().iterator();
        while(iterator.hasNext())
        {
            String key = iterator.next();
            setOption(key, map.get(key));
        }
        
        return panel;
    }

    /**
     * Must run after createPromptContents has mapped every widget it looks up, or the casts here
     * would be applied to null.
     */
    protected void installListeners()
    {
        AbstractButton button = (AbstractButton)getOptionComponent("ALTYPE");
        
        button.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                setOption("ALTYPE", e.getStateChange() == ItemEvent.SELECTED ? Boolean.TRUE : Boolean.FALSE);
            }
        });
        
        JTextField field = (JTextField)getOptionComponent("CFMAXSIZE");
        // The adapter reports changes to the field's text. The listener below turns each change
        // into a Long option.
        TextChangeEventAdapter textChangeEventAdapter = new TextChangeEventAdapter(field);
        textChangeEventAdapter.addTextListener(new TextListener()
        {
            public void textValueChanged(TextEvent e)
            {
                if(e.getSource() instanceof JTextField)
                {
                    String text = ((JTextField)e.getSource()).getText();

                    try
                    {
                        long longNum = Long.parseLong(text);

                        // Zero and negative numbers are sent into the same cleanup as text that
                        // cannot be parsed.
                        if(longNum < 1)
                        { throw new java.lang.NumberFormatException(); }
                        
                        setOption("CFMAXSIZE", new Long(longNum));
                    }
                    catch(java.lang.NumberFormatException nfe)
                    {
                        // keep only the digits, dropping trailing ones until the value fits in a long
                        String s = ((JTextField)e.getSource()).getText();
                        // Cleanup keeps only the digits. For example, "12a3" becomes "123", and
                        // "-5" becomes "5", which is then stored.
                        s = s.replaceAll("[^\\d]", "");
                        long longNum = -1;

                        // Text with no digits at all keeps longNum at -1, which is stored as 0.
                        if(s.length() != 0)
                        {
                            Exception retry;
                            
                            do
                            {
                                retry = null;
                                
                                try
                                {
                                    longNum = Long.parseLong(s);
                                }
                                catch(java.lang.NumberFormatException parseError)
                                {
                                    retry = parseError;
                                    // A string of digits too long for a long loses its last digit
                                    // on each try until it parses. For example, a 20-digit string
                                    // is cut to 19 digits or fewer.
                                    s = s.substring(0, s.length() - 1);
                                }
                            }
                            while(retry != null);
                        }
                        
                        // Anything still below 1, such as "0", is stored as 0.
                        setOption("CFMAXSIZE", new Long(longNum < 1 ? 0 : longNum));
                    }
                }
            }
        });

        JButtonGroup group = (JButtonGroup)getOptionComponent("CFDIST");
        
        group.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Each change in a button group fires a deselect for the old button and a select
                // for the new one. Only the select is acted on.
                if(e.getStateChange() == ItemEvent.DESELECTED) return;

                ButtonModel m = (ButtonModel)e.getItem();
                String s = m.getActionCommand();
                Integer i = null;

                // Maps the action command set in createPromptContents to the same index setOption
                // uses: backward 0, forward 1, prorate 2, ratio 3.
                if("ratio".equals(s))
                {
                    i = new Integer(3);
                }
                else if("backward".equals(s))
                {
                    i = new Integer(0);
                }
                else if("forward".equals(s))
                {
                    i = new Integer(1);
                }
                else if("prorate".equals(s))
                {
                    i = new Integer(2);
                }
                setOption("CFDIST", i);
            }
        });
        // Clicking the ratio button opens the ratio dialog each time. Whatever the dialog leaves
        // on the button is then copied into CFDISTRATIO.
        button = (AbstractButton)getOptionComponent("cfdist.ratio");
        
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doRatio();
                Double d = new Double(getCashFlowDistributionRatio());
                setOption("CFDISTRATIO", d);
            }
        });
        button = (AbstractButton)getOptionComponent("VALUETYPE");
        
        button.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                setOption("VALUETYPE", e.getStateChange() == ItemEvent.SELECTED ? Boolean.TRUE : Boolean.FALSE);
            }
        });
    }
    
    /**
     * Any edit in progress is committed first, so it goes to its own row before the new row is
     * appended.
     */
    public void doAdd()
    {
        JTable cfbuckets = getCFBuckets();
        TableCellEditor editor = cfbuckets.getCellEditor();
        
        if(editor != null)
        {
            editor.stopCellEditing();
        }
        
        ListTableModel model = (ListTableModel)cfbuckets.getModel();
        CashFlowBucket bucket = new CashFlowBucket(_project);
        List<String> cfbucket = getCFBucket();
        // Uses the first time-grid name, which requires a non-empty list; the add button is
        // disabled when there is none.
        bucket.setTimeGridName(cfbucket.get(0));
        List<String> bucketTypes = getCFBucketBys();
        
        // A bucket whose project offers no cash-flow types gets an empty type string instead.
        if(bucketTypes != null && bucketTypes.size() > 0)
        {
            bucket.setCashFlowType(bucketTypes.get(0));
        }
        else
        {
            bucket.setCashFlowType("");
        }
        
        model.add(bucket);
        // The new row is the last one. Selecting it also enables the remove button through the
        // selection listener.
        int index = model.size() - 1;
        cfbuckets.getSelectionModel().setSelectionInterval(index, index);
    }

    /**
     * Commits any pending edit, removes the selected row if there is one, and then selects
     * whatever row is now last.
     */
    public void doRemove()
    {
        JTable cfbuckets = getCFBuckets();
        TableCellEditor editor = cfbuckets.getCellEditor();
        
        if(editor != null)
        {
            editor.stopCellEditing();
        }
        
        ListTableModel model = (ListTableModel)cfbuckets.getModel();
        int index = cfbuckets.getSelectedRow();
        
        if(index > -1)
        {
            model.remove(index);
        }
        
        // After removing, the last remaining row is selected. An empty table is left with no
        // selection, and the selection listener then disables remove.
        index = model.size() - 1;
        
        if(index > -1)
        {
            cfbuckets.getSelectionModel().setSelectionInterval(index, index);
        }
    }
    
    /**
     * Shows a slider dialog for picking the ratio. OK saves the slider value through
     * setCashFlowDistributionRatio, and Cancel leaves the current ratio alone.
     */
    protected void doRatio()
    {
        final JLabel label = new JLabel("", SwingConstants.CENTER);
        // Doubling the preferred width gives the slider room beyond the label's natural width.
        JPanel panel = new JPanel(new BorderLayout())
        {
            public Dimension getPreferredSize()
            {
                Dimension dim = super.getPreferredSize();
                dim.width *= 2;
                return dim;
            }
        };
        final JSlider slider = new JSlider();
        panel.add(label, BorderLayout.NORTH);
        panel.add(slider, BorderLayout.SOUTH);
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();
        // With the default of 1000 this is 10000 steps, so one slider unit is 0.0001 of the ratio.
        final int granularity = GRANULARITY * 10;
        slider.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                int value = slider.getValue();
                double ratio = (double)value / granularity;
                // The label follows the slider live, for example showing 25.00% when the value is
                // 2500 of 10000.
                label.setText(formatCashFlowDistributionRatio(ratio));
            }
        });
        String title = rb.getString(rbkey + "cfdist.ratio.dialog.title");
        
        // The range of 1 to granularity-1 keeps the ratio strictly between 0 and 1, matching the
        // clamping in setCashFlowDistributionRatio. With 10000 steps the major ticks fall every
        // 1000 and the minor ticks every 100.
        slider.setMinimum(1);
        slider.setMaximum(granularity-1);
        slider.setMajorTickSpacing(granularity/10);
        slider.setMinorTickSpacing(slider.getMajorTickSpacing()/10);
        double ratio = getCashFlowDistributionRatio();
        // A ratio of 0.25 places the slider at 2500.
        slider.setValue((int)(ratio*granularity));
        slider.setPaintTicks(true);

        if(UIUtilities.showConfirmDialog(getWindow(), panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null) == JOptionPane.OK_OPTION)
        {
            int value = slider.getValue();
            setCashFlowDistributionRatio((double)value/granularity);
        }
    }

    /**
     * Formats the ratio as a percentage. The number of decimals comes from the digit count of
     * GRANULARITY, so the text matches the slider's step size.
     */
    protected static String formatCashFlowDistributionRatio(double ratio)
    {
        // For 1000 (four digits) this gives 2 decimals, so 0.0001 is shown as 0.01%. A granularity
        // of 10000 would give 3.
        int fraction = String.valueOf(GRANULARITY).length() - 2;
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(fraction);  // this ties the GRANULARITY to the display format! just as below:
        format.setMaximumFractionDigits(fraction);
        Double d = new Double(ratio);
        return format.format(d);
    }
    
    /**
     * Reads the ratio stored on the ratio button, which setCashFlowDistributionRatio must have set
     * before this is called.
     */
    protected double getCashFlowDistributionRatio()
    {
        AbstractButton button = (AbstractButton)getOptionComponent("cfdist.ratio");
        Number ratio = (Number)button.getClientProperty("RATIO");
        return ratio.doubleValue();
    }
    
    /**
     * Clamps the ratio, writes it into the button's label through the message pattern from the
     * resource bundle, and stores it as the button's "RATIO" client property.
     */
    protected void setCashFlowDistributionRatio(double ratio)
    {
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();
        String text;
        text = rb.getString(rbkey + "cfdist.ratio.radio");
        AbstractButton button = (AbstractButton)getOptionComponent("cfdist.ratio");
        MessageFormat format = new MessageFormat(text);

        int granularity = GRANULARITY * 10;
        // keep the ratio strictly between 0 and 1
        ratio = Math.max(ratio, 1.0/granularity);
        // With the default granularity, 0 becomes 0.0001 and 1 becomes 0.9999.
        ratio = Math.min(ratio, (double)(granularity-1)/granularity);
        
        String formattedCFDIST = formatCashFlowDistributionRatio(ratio);
        Double d = new Double(ratio);
        text = format.format(new Object[]
        {formattedCFDIST});
        button.setText(text);
        button.putClientProperty("RATIO", d);
    }
    
    /**
     * Formats the date with the shared global date format, the same one the bucket table uses for
     * start dates.
     */
    protected static String formatCashFlowStartDate(Date date)
    {
        return SASDATEFORMAT.format(date);
    }
    
    /**
     * Reads the "DATE" client property from the widget mapped as "cfbuckettype.date". It returns
     * null if no date was ever stored on it.
     */
    protected Date getCashFlowStartDate()
    {
        AbstractButton button = (AbstractButton)getOptionComponent("cfbuckettype.date");
        Date date = (Date)button.getClientProperty("DATE");
        return date;
    }
    
    /**
     * Works like setCashFlowDistributionRatio: it fills the bundle's message pattern with the
     * formatted date and stores the Date itself on the button.
     */
    protected void setCashFlowStartDate(Date date)
    {
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();
        String text;

        text = rb.getString(rbkey + "cfbuckettype.date.radio");
        AbstractButton button = (AbstractButton)getOptionComponent("cfbuckettype.date");
        MessageFormat format = new MessageFormat(text);
        String formattedDate = formatCashFlowStartDate(date);
        text = format.format(new Object[]
        {formattedDate});
        button.setText(text);
        button.putClientProperty("DATE", date);
    }

    /**
     * The remove button, kept so the table's selection listener can enable it only while a row is
     * selected.
     */
    private AbstractButton         _remove;

    /**
     * Each list and combo below is built once, on its first request, and reused after that.
     */
    private List<String>           _timeGridNames;

    private List<String>           _bucketTypes;

    private List<String>           _bucketStarts;

    private JComboBox              _bucketByCombo;

    private JComboBox              _bucketCombo;

    private JComboBox              _bucketTypeCombo;

    private JDateChooser           _dateChooser;

    /**
     * Builds the table once: a combo editor for each of the first three columns, and for column 3
     * a date editor or a plain default editor, chosen per row by the model. Single selection keeps
     * the selected row unambiguous for doRemove.
     */
    private JTable getCFBuckets()
    {
        if(_cfbuckets != null)
        { return _cfbuckets; }

        final BucketTableModel model = new BucketTableModel(getCashFlowBuckets());
        _cfbuckets = new JTable(model){
            // Each row is as tall as the editor component of cell (0,0), the time-grid combo, so
            // an opened combo fits its row. This is recomputed on every call.
            public int getRowHeight()
            {
                TableCellEditor e = getCellEditor(0, 0);
                Component c = e.getTableCellEditorComponent(_cfbuckets, "", false, 0, 0);
                return c.getPreferredSize().height;
            }};
        TableColumnModel tcmodel = _cfbuckets.getColumnModel();
        tcmodel.getColumn(0).setCellEditor(createCellEditor(getBucketCombo()));
        tcmodel.getColumn(1).setCellEditor(createCellEditor(getBucketByCombo()));
        tcmodel.getColumn(2).setCellEditor(createCellEditor(getBucketTypeCombo()));
        // The model gets the column model and both column-3 editors, because getValueAt swaps
        // column 3's editor according to the bucket being read.
        model.setTableColumnModel(tcmodel);
        model.setDateEditor(createCellEditor(getDateChooser()));
        model.setDefaultEditor(new JComponentCellEditor());
        _cfbuckets.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Item events from the adapter drive the remove button's enabled state.
        ItemEventAdapter adapter = new JTableItemEventAdapter(_cfbuckets);
        adapter.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                JTable t = getCFBuckets();
                _remove.setEnabled(t.getSelectedRowCount() > 0);
            }
        });

        return _cfbuckets;
    }

    /**
     * Time-grid names come from the item's environment. A RiskException or a null array leaves the
     * list empty, and the add button is then disabled.
     */
    private List<String> getCFBucket()
    {
        if(_timeGridNames == null)
        {
            _timeGridNames = new ArrayList<String>();

            try
            {
                String[] grids = getRiskItem().getEnvironment().getTimeGridNames();

                if(grids != null)
                { _timeGridNames.addAll(Arrays.asList(grids)); }
            }
            catch(RiskException ex)
            {}
        }

        return _timeGridNames;
    }

    /**
     * The cash-flow types offered are those a fresh bucket for this project reports as available.
     */
    private List<String> getCFBucketBys()
    {
        if(_bucketTypes == null)
        {
            CashFlowBucket bucket = new CashFlowBucket(_project);
            _bucketTypes = bucket.getAvailableCashFlowTypes();
        }

        return _bucketTypes;
    }

    /**
     * Display names of the start types, taken from the resource bundle. Their order differs from
     * the model's start-type table, but that does not matter: setValueAt looks the chosen name up
     * by text, not by position.
     */
    private List<String> getCFBucketTypes()
    {
        if(_bucketStarts == null)
        {
            _bucketStarts = new ArrayList<String>();
            ResourceBundle rb = ResourceManager.getResourceBundle(CashFlowOptionsPrompt.class);
            String[] names =
            {"date", "absolute", "relative"};
            for(int i = 0; i < names.length; i++)
            {
                _bucketStarts.add(rb.getString("CashFlowOptionsPrompt.cfbuckettype." + names[i]));
            }
        }

        return _bucketStarts;
    }

    private TableCellEditor createCellEditor(JComboBox combobox)
    {
        return new DefaultCellEditor(combobox);
    }

    private JDateChooser getDateChooser()
    {
        if(_dateChooser == null)
        {
            _dateChooser = JDateChooserUtil.createDateChooser();
        }

        return _dateChooser;
    }

    private TableCellEditor createCellEditor(JDateChooser dateChooser)
    {
        return new DateCellEditor(dateChooser);
    }

    /**
     * Table model over the bucket list. Columns are time grid, cash-flow type, start type and
     * start date. Each row object is the bucket itself, and each column reads or writes one of its
     * properties.
     */
    private static class BucketTableModel extends ListTableModel
    {
        private static com.ralnoro.analytics.risk.c_shared.util.Enum _buckettype;

        private static com.ralnoro.analytics.risk.c_shared.util.Enum _columnNames;

        private static ResourceBundle                            _rb = ResourceManager.getResourceBundle(CashFlowOptionsPrompt.class);

        private TableColumnModel _tcmodel;

        private TableCellEditor  _dateEditor;

        private TableCellEditor  _defaultEditor;

        /**
         * Column headers and start-type names are looked up once per class load. The order
         * absolute, relative, date fixes the start-type codes 0, 1 and 2.
         */
        static
        {
            String[] names =
            {"cfbucket", "cfbucketby", "cfbuckettype", "cfbucketstart"};

            for(int i = 0; i < names.length; i++)
            {
                names[i] = _rb.getString("CashFlowOptionsPrompt." + names[i] + ".header");
            }

            _columnNames = new com.ralnoro.analytics.risk.c_shared.util.Enum(names);
            names = new String[]
            {"absolute", "relative", "date"};
            for(int i = 0; i < names.length; i++)
            {
                names[i] = _rb.getString("CashFlowOptionsPrompt.cfbuckettype." + names[i]);
            }
            _buckettype = new com.ralnoro.analytics.risk.c_shared.util.Enum(names);
        }

        private BucketTableModel(List list)
        {
            super(list);
        }

        public void setTableColumnModel(TableColumnModel tcmodel)
        {
            _tcmodel = tcmodel;
        }

        public void setDateEditor(TableCellEditor dateEditor)
        {
            _dateEditor = dateEditor;
        }

        public void setDefaultEditor(TableCellEditor defaultEditor)
        {
            _defaultEditor = defaultEditor;
        }

        public int getColumnCount()
        {
            return _columnNames.size();
        }

        public String getColumnName(int column)
        {
            return _columnNames.valueOf(column);
        }

        /**
         * Fetches the row's bucket through column 0 of the list model and returns the property
         * that matches the requested column.
         */
        public Object getValueAt(int row, int column)
        {
            CashFlowBucket bucket = (CashFlowBucket)super.getValueAt(row, 0);

            switch(column)
            {
                case 0:
                    return bucket.getTimeGridName();
                case 1:
                    return bucket.getCashFlowType();
                case 2:
                    // Start types are stored as codes and shown by name. For example, code 2 reads
                    // as the localized "date" name.
                    return _buckettype.valueOf(bucket.getStartType());
                case 3:
                    // Only a date-start bucket shows a date, and a missing one shows as today.
                    // Reading this cell also installs the matching editor on the whole column 3,
                    // so the editor follows the row most recently read.
                    if(bucket.getStartType() == 2)
                    {
                        Date date = bucket.getStartDate();
                        date = date == null ? new Date() : date;
                        _tcmodel.getColumn(3).setCellEditor(_dateEditor);
                        return SASDATEFORMAT.format(date);
                    }
                    _tcmodel.getColumn(3).setCellEditor(_defaultEditor);
                    return "";
                default:
                    throw new IllegalArgumentException(String.valueOf(column));
            }
        }

        /**
         * Writes a cell's value into the row's bucket and then notifies listeners. Rows that
         * cannot be fetched are ignored.
         */
        public void setValueAt(Object value, int row, int column)
        {
            CashFlowBucket bucket;

            try
            {
                bucket = (CashFlowBucket)super.getValueAt(row, 0);
            }
            catch(IndexOutOfBoundsException e)
            {
                bucket = null;
            }

            if(bucket == null)
            { return; }

            boolean toggle = false;

            switch(column)
            {
                case 0:
                    bucket.setTimeGridName((String)value);
                    break;
                case 1:
                    bucket.setCashFlowType((String)value);
                    break;
                case 2:
                    try
                    {
                        // The combo's chosen name is turned back into its code. If that lookup
                        // throws IndexOutOfBoundsException, the start type is left unchanged.
                        int type = _buckettype.valueOf((String)value);
                        // A change in start type also changes what column 3 shows and whether it
                        // can be edited, so it must be redrawn too.
                        toggle = type != bucket.getStartType();
                        bucket.setStartType(type);
                    }
                    catch(IndexOutOfBoundsException e)
                    {}
                    break;
                case 3:
                    Date date;

                    // The date editor returns a Date, but other values are parsed as text in the
                    // shared format. Text that fails to parse stores null, which then shows as
                    // today's date.
                    if(value instanceof Date)
                    {
                        date = (Date)value;
                    }
                    else
                    {
                        try
                        {
                            date = UIUtilities.parseDate(SASDATEFORMAT, String.valueOf(value));
                        }
                        catch(ParseException ex)
                        {
                            date = null;
                        }
                    }

                    bucket.setStartDate(date);
                    break;
                default:
                    throw new IllegalArgumentException(String.valueOf(column));
            }

            // The bucket has already been changed in place. The super call and the row events let
            // the list model and the table see the change.
            super.setValueAt(bucket, row, column);
            fireTableModelRowsChanged(row, row, column);

            if(toggle)
            {
                fireTableModelRowsChanged(row, row, column + 1);
            }
        }

        /**
         * The first three columns can always be edited. The start date can be edited only for
         * date-start buckets, so a missing row or any other start type is read-only.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            if(columnIndex < 3)
            { return true; }

            CashFlowBucket bucket;

            try
            {
                bucket = (CashFlowBucket)super.getValueAt(rowIndex, 0);
            }
            catch(IndexOutOfBoundsException e)
            {
                bucket = null;
            }

            if(bucket == null)
            { return false; }
            return bucket.getStartType() == 2;
        }
    }

    /**
     * The three combos below ignore case and are each built once from their lazily loaded lists.
     */
    private JComboBox getBucketCombo()
    {
        if(_bucketCombo == null)
        {
            _bucketCombo = new CaseInsensitiveJComboBox(getCFBucket());
        }

        return _bucketCombo;
    }

    private JComboBox getBucketByCombo()
    {
        if(_bucketByCombo == null)
        {
            _bucketByCombo = new CaseInsensitiveJComboBox(getCFBucketBys());
        }

        return _bucketByCombo;
    }

    private JComboBox getBucketTypeCombo()
    {
        if(_bucketTypeCombo == null)
        {
            _bucketTypeCombo = new CaseInsensitiveJComboBox(getCFBucketTypes());
        }

        return _bucketTypeCombo;
    }

    /**
     * Cell editor that lets a date chooser edit the start-date column. It swaps in its own
     * delegate so values pass between the chooser and the table as Dates.
     */
    private static class DateCellEditor extends JComponentCellEditor
    {
        private JDateChooser _chooser;

        public DateCellEditor(JDateChooser component)
        {
            super(component);
            _chooser = component;
            delegate = new EditorDelegate(){

                public void setValue(Object value)
                {
                    try
                    {
                        // Accepts either a Date or the formatted text the model returns for column
                        // 3, parsing the text with the chooser's own format.
                        Date selectedDate = value instanceof Date ? (Date)value : null;

                        if(selectedDate == null)
                        {
                            String text = (String)value;
                            selectedDate = _chooser.getDateFormat().parse(text);
                        }
                        _chooser.setSelectedDate(selectedDate);

                    }
                    catch(ParseException e)
                    {
                        // Text that cannot be parsed clears the chooser's field instead of keeping
                        // an old date.
                        _chooser.getJTextField().setText("");
                    }
                }

                public Object getCellEditorValue()
                {
                    try
                    {
                        // Returns the chooser's date as the cell value. If the chooser cannot
                        // parse its text, null is returned, and setValueAt stores null, which is
                        // shown as today.
                        return _chooser.getSelectedDate();
                    }
                    catch(ParseException ex)
                    {
                        return null;
                    }
                }

                public boolean isCellEditable(EventObject anEvent)
                {
                    return true;
                }};
                // Registers the new delegate for the chooser's mouse and motion events, since the
                // delegate was replaced after the superclass constructor ran.
                _chooser.addMouseListener((EditorDelegate)delegate);
                _chooser.addMouseMotionListener((EditorDelegate)delegate);
        }
    }
}
