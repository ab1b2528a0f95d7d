/*
 * Builds the analysis-options panel and keeps a map of option values in step with its widgets.
 * getOptions lazily creates the map with one null entry per option id. createComponent lays out
 * three radio groups, four numeric text fields, a combo box and a text field in a grid,
 * registering each under its id with setComponent. Each widget's listener writes the edited value
 * back into the map under the id that getComponentID returns for the source. doReset runs the
 * inherited reset and then selects the radio buttons whose stored id matches the map, while the
 * pca button keeps its label as a MessageFormat pattern so doCompression and setPCACompression can
 * rewrite it with the chosen compression percentage.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

public class RiskOptionsAnalysisTab extends RiskOptionsTab {
    
    private static final String              RESET      = "reset";
    
    private static final String              RBKEY      = "RiskOptionsAnalysisTab.";
    private static final ResourceBundle      RB         = ResourceManager.getResourceBundle(RiskOptionsAnalysisTab.class);
    
    // the IDs are aligned with the conform option set name.
    private Map                              _options;
    
    /**
     * Created once by getNumberFormatTextListener and shared by the ALPHA, EPSILON, HLWBND and
     * BANDWIDTH fields.
     */
    private TextListener _numberTextListener;
    
    /**
     * Created once by getItemListener and shared by the PCA, KERNEL and VARDEF radio groups.
     */
    private ItemListener _itemListener;
    
    public RiskOptionsAnalysisTab(
        RiskOptions options) {
        this(null, options);
    }
    
    public RiskOptionsAnalysisTab(
        Project project, RiskOptions option) {
        super(project, option);
    }
    
    /**
     * Builds the map on the first call and returns the same instance afterwards, so every
     * listener, doReset and the compression methods read and write one shared map. Each id starts
     * as null and stays null until something writes it; COMPRESS is written only by
     * setPCACompression, and EVTCUTOFF and VAROPTDROP get no widget from createComponent.
     */
    public Map getOptions() {
        if (_options != null)
            return _options;
        
        _options = new HashMap();
        _options.put("PCA", null);
        _options.put("COMPRESS", null);
        _options.put("KERNEL", null);
        _options.put("VARDEF", null);
        _options.put("ALPHA", null);
        _options.put("EPSILON", null);
        _options.put("HLWBND", null);
        _options.put("BANDWIDTH", null);
        _options.put("NDENSITY", null);
        _options.put("NBOOT", null);
        _options.put("EVTCUTOFF", null);
        _options.put("VAROPTDROP", null);
        return _options;
    }
    
    /**
     * doReset and setPCACompression read widgets back through getComponent, so they depend on this
     * method having registered them.
     */
    public Component createComponent() {
        // Simple UI at this time, just like the options sets options.
        int i = 0;
        JPanel pane = new JPanel();
        Insets inset = new Insets(7, 7, 7, 7);
        
        this.addPrincipalComponentAnalysisGroup(pane, inset);
        this.addKernelToUseForDensityEstimatesGroup(pane, inset);
        this.addDivisorForComputingVariancesGroup(pane, inset);
        // The three radio groups sit on fixed rows 0, 1 and 2, so the row counter starts at 3.
        // Each row method puts its label in columns 0–1 and its field in column 2 on row i and
        // returns i + 1, giving ALPHA row 3 up to NBOOT row 8 and the filler on row 9.
        i = 3;
        i = this.addPercentileForVaRComponent(pane, i, inset);
        i = this.addRelativePertubationForDeltaComponent(pane, i, inset);
        i = this.addLowerBoundForAbsolutePertubationComponent(pane, i, inset);
        i = this.addBandwidthForDensityEstimateComponent(pane, i, inset);
        i = this.addPointsForDensityEstimateComponent(pane, i, inset);
        this.addBootStrapSampleComponent(pane, i, inset);
        // FIXME: Add the others as needed
        
        return pane;
    }
    
    /**
     * One lazily created listener serves all three radio groups; it finds the option id from the
     * group that fired the event, so a single instance is enough.
     */
    private ItemListener getItemListener() {
        if (_itemListener != null)
            return _itemListener;
        
        _itemListener = new ItemListener() {
            
            public void itemStateChanged(ItemEvent evt) {
                // Ignoring DESELECTED events means only the newly chosen state is written.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    JButtonGroup source = (JButtonGroup)evt.getSource();
                    String id = getComponentID(source);
                    Object value;
                    
                    // locate the ID of the selected radio button directly, - there should be
                    // one.
                    value = null;
                    // The stored value is the selected button's risk.option.id property: a Boolean
                    // for PCA, an Integer 1–3 for KERNEL and 1–2 for VARDEF. If no button is
                    // selected, null is stored.
                    for (int i = 0; value == null && i < source.getButtonCount(); i++) {
                        AbstractButton button = (AbstractButton)source.getComponent(i);
                        if (button.isSelected())
                            value = button.getClientProperty("risk.option.id");
                    }
                    getOptions().put(id, value);
                }
            }
        };
        
        return _itemListener;
    }
    
    /**
     * Places the group on row 0 across three columns; nopca maps to false and pca to true in the
     * PCA option.
     */
    private void addPrincipalComponentAnalysisGroup(JPanel pane, Insets inset) {
        JButtonGroup grp = new JButtonGroup(new FlowLayout(FlowLayout.LEADING));
        Border b = BorderFactory.createTitledBorder(RB.getString(RBKEY + "pca.title"));
        grp.setBorder(b);
        GridBag.addTo(pane, grp, 0, 0, 3, 1, 0.0d, 0.0d, inset);
        
        String values[] = { "nopca", "pca" };
        for (int i = 0; i < values.length; i++) {
            String label = RB.getString(RBKEY + "pca.button." + values[i]);
            AbstractButton rb = new JRadioButton(label);
            // The pca button keeps its resource label as a MessageFormat pattern so the label can
            // later be rebuilt with the compression percentage, and clicking it opens the
            // compression dialog.
            if (values[i].equals("pca")) {
                // attach a special property here to be updated if the % changes.
                rb.putClientProperty("risk.option.id.format", label);
                
                rb.putClientProperty("risk.option.id", new Boolean(true));
                rb.putClientProperty("risk.option.id.compress", new Integer(1));
                rb.addActionListener(new ActionListener() {
                    
                    public void actionPerformed(ActionEvent arg0) {
                        doCompression((Component)arg0.getSource());
                    }
                });
            } else
                rb.putClientProperty("risk.option.id", new Boolean(false));
            grp.add(rb);
        }
        
        this.setComponent("PCA", grp);
        grp.addItemListener(this.getItemListener());
    }
    
    /**
     * Row 1; the option value is the button's 1-based position.
     */
    private void addKernelToUseForDensityEstimatesGroup(JPanel pane, Insets inset) {
        JButtonGroup grp = new JButtonGroup(new FlowLayout(FlowLayout.LEADING));
        Border b = BorderFactory.createTitledBorder(RB.getString(RBKEY + "kernel.title"));
        grp.setBorder(b);
        GridBag.addTo(pane, grp, 0, 1, 3, 1, 0.0d, 0.0d, inset);
        
        String values[] = { "normal", "triangular", "quadratic", };
        for (int i = 0; i < values.length; i++) {
            String label = RB.getString(RBKEY + "kernel.button." + values[i]);
            AbstractButton rb = new JRadioButton(label);
            // normal=1, triangular=2, and quadratic=3
            rb.putClientProperty("risk.option.id", new Integer(i + 1));
            grp.add(rb);
        }
        
        this.setComponent("KERNEL", grp);
        grp.addItemListener(this.getItemListener());
    }
    
    /**
     * Row 2; as with the kernel group, the value is the 1-based position.
     */
    private void addDivisorForComputingVariancesGroup(JPanel pane, Insets inset) {
        JButtonGroup grp = new JButtonGroup(new FlowLayout(FlowLayout.LEADING));
        Border b = BorderFactory.createTitledBorder(RB.getString(RBKEY + "vardef.title"));
        grp.setBorder(b);
        GridBag.addTo(pane, grp, 0, 2, 3, 1, 0.0d, 0.0d, inset);
        
        String values[] = { "freedom", "observations", };
        for (int i = 0; i < values.length; i++) {
            String label = RB.getString(RBKEY + "vardef.button." + values[i]);
            AbstractButton rb = new JRadioButton(label);
            // df=1, obs=2
            rb.putClientProperty("risk.option.id", new Integer(i + 1));
            grp.add(rb);
        }
        
        this.setComponent("VARDEF", grp);
        grp.addItemListener(this.getItemListener());
    }
    
    /**
     * Lazily created and shared by the four numeric text fields, so each field's id is taken from
     * the event source rather than bound per field.
     */
    private TextListener getNumberFormatTextListener() {
        if (_numberTextListener != null)
            return _numberTextListener;
        
        _numberTextListener = new TextListener() {
            
            public void textValueChanged(TextEvent evt) {
                JTextComponent source = (JTextComponent)evt.getSource();
                
                String text = source.getText();
                String id = getComponentID(source);
                
                // store the text as a double if it parses as a number,
                // otherwise keep the raw text.
                NumberFormat nf = NumberFormat.getNumberInstance();
                try {
                    // parse reads only a leading number in the default locale, so "12x" stores
                    // 12.0, while "" or "x" throws and the raw text is stored. The map can
                    // therefore hold either a Double or a String for these ids.
                    Number num = nf.parse(text);
                    getOptions().put(id, num.doubleValue());
                } catch (ParseException pe) {
                    getOptions().put(id, text);
                }
            }
        };
        
        return _numberTextListener;
    }
    
    /**
     * Unlike the other fields, this one is sized to 8 columns; the post-increment on the field's
     * row makes the method return the next free row.
     */
    private int addPercentileForVaRComponent(JPanel pane, int i, Insets inset) {
        JTextField txt;
        JLabel lbl;
        
        lbl = new JLabel(RB.getString(RBKEY + "label.alpha"));
        txt = new JTextField(8);
        GridBag.addTo(pane, lbl, 0, i, 2, 1, 0.0d, 0.0d, inset);
        GridBag.addTo(pane, txt, 2, i++, 1, 1, 0.0d, 0.0d, inset);
        this.setComponent("ALPHA", txt);
        
        TextChangeEventAdapter txtadp = new TextChangeEventAdapter(txt);
        txtadp.addTextListener(this.getNumberFormatTextListener());
        
        return i;
    }
    
    /**
     * Same row layout and shared number listener as the ALPHA row.
     */
    private int addRelativePertubationForDeltaComponent(JPanel pane, int i, Insets inset) {
        JTextField txt;
        JLabel lbl;
        
        lbl = new JLabel(RB.getString(RBKEY + "label.epsilon"));
        txt = new JTextField();
        GridBag.addTo(pane, lbl, 0, i, 2, 1, 0.0d, 0.0d, inset);
        GridBag.addTo(pane, txt, 2, i++, 1, 1, 0.0d, 0.0d, inset);
        this.setComponent("EPSILON", txt);
        
        TextChangeEventAdapter txtadp = new TextChangeEventAdapter(txt);
        txtadp.addTextListener(this.getNumberFormatTextListener());
        
        return i;
    }
    
    private int addLowerBoundForAbsolutePertubationComponent(JPanel pane, int i, Insets inset) {
        JTextField txt;
        JLabel lbl;
        
        lbl = new JLabel(RB.getString(RBKEY + "label.hlwbnd"));
        txt = new JTextField();
        GridBag.addTo(pane, lbl, 0, i, 2, 1, 0.0d, 0.0d, inset);
        GridBag.addTo(pane, txt, 2, i++, 1, 1, 0.0d, 0.0d, inset);
        this.setComponent("HLWBND", txt);
        
        TextChangeEventAdapter txtadp = new TextChangeEventAdapter(txt);
        txtadp.addTextListener(this.getNumberFormatTextListener());
        
        return i;
    }
    
    private int addBandwidthForDensityEstimateComponent(JPanel pane, int i, Insets inset) {
        JTextField txt;
        JLabel lbl;
        
        lbl = new JLabel(RB.getString(RBKEY + "label.bandwidth"));
        txt = new JTextField();
        GridBag.addTo(pane, lbl, 0, i, 2, 1, 0.0d, 0.0d, inset);
        GridBag.addTo(pane, txt, 2, i++, 1, 1, 0.0d, 0.0d, inset);
        this.setComponent("BANDWIDTH", txt);
        
        TextChangeEventAdapter txtadp = new TextChangeEventAdapter(txt);
        txtadp.addTextListener(this.getNumberFormatTextListener());
        
        return i;
    }
    
    private int addPointsForDensityEstimateComponent(JPanel pane, int i, Insets inset) {
        JLabel lbl;
        JComboBox combo;
        
        lbl = new JLabel(RB.getString(RBKEY + "label.ndensity"));
        
        // powers of two from 8 to 1024
        Vector values = new Vector();
        // Doubling from 8 gives eight choices; 2048 ends the loop.
        for (int j = 8; j <= 1024; j *= 2)
            values.add(new Integer(j));
        combo = new JComboBox(values);
        
        GridBag.addTo(pane, lbl, 0, i, 2, 1, 0.0d, 0.0d, inset);
        GridBag.addTo(pane, combo, 2, i++, 1, 1, 0.0d, 0.0d, inset);
        this.setComponent("NDENSITY", combo);
        
        // The combo already shows 8 before this listener is attached, so NDENSITY stays null until
        // the user picks a different entry.
        combo.addItemListener(new ItemListener() {
            
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    JComboBox source = (JComboBox)evt.getSource();
                    
                    Number option = (Number)source.getSelectedItem();
                    String id = getComponentID(source);
                    getOptions().put(id, option);
                }
            }
        });
        
        return i;
    }
    
    /**
     * Unlike the numeric fields, NBOOT is stored as raw text with no parsing. The reset button
     * shares row i in column 3, and the filler goes on the next row.
     */
    private void addBootStrapSampleComponent(JPanel pane, int i, Insets inset) {
        JTextField txt;
        JLabel lbl;
        JButton btn;
        
        lbl = new JLabel(RB.getString(RBKEY + "label.nboot"));
        txt = new JTextField();
        GridBag.addTo(pane, lbl, 0, i, 2, 1, 0.0d, 0.0d, inset);
        GridBag.addTo(pane, txt, 2, i, 1, 1, 0.0d, 0.0d, inset);
        this.setComponent("NBOOT", txt);
        
        TextChangeEventAdapter txtadp = new TextChangeEventAdapter(txt);
        txtadp.addTextListener(new TextListener() {
            
            public void textValueChanged(TextEvent evt) {
                JTextComponent source = (JTextComponent)evt.getSource();
                
                // FIXME:Make sure this is a positive integer.
                String text = source.getText();
                String id = getComponentID(source);
                getOptions().put(id, text);
            }
        });
        
        btn = new JButton(RB.getString(RBKEY + "button.reset"));
        btn.setActionCommand(RESET);
        GridBag.addTo(pane, btn, 3, i++, 1, 1, 0.0d, 0.0d, inset);
        btn.addActionListener(new ActionAdapter(this));
        
        // push up - avoid possible anchor and such.
        GridBag.addTo(pane, new JLabel(), 0, i, 5, 1, 1.0d, 1.0d, inset);
    }
    
    /**
     * Picks the analysis map out of a RiskOptions model, unlike getOptions(), which returns the
     * tab's own map of edited values.
     */
    public Map getOptions(RiskOptions ro) {
        return ro.getAnalysisOptions();
    }
    
    /**
     * After the inherited reset, each radio group selects the button whose risk.option.id equals
     * the map value. A null value matches no button, so that group's selection is left as it is.
     */
    public void doReset() {
        super.doReset();
        
        Map options = this.getOptions();
        JButtonGroup group;
        
        // locate the ids of the selected
        group = (JButtonGroup)this.getComponent("PCA");
        int i;
        for (i = 0; i < group.getButtonCount(); i++) {
            AbstractButton button = (AbstractButton)group.getComponent(i);
            // For example, with KERNEL holding Integer 2 the second kernel button, triangular, is
            // selected.
            if (button.getClientProperty("risk.option.id").equals(options.get("PCA")))
                button.setSelected(true);
            
            
            Object orgl;
            // Only the pca button carries the format property. Its label is rebuilt from the
            // pattern with COMPRESS, treating null as 0, so 0.25 fills {0} with "25.00%" in an
            // English locale. The percentage appears only where the pattern has a {0} placeholder.
            if ((orgl = button.getClientProperty("risk.option.id.format")) != null) {
                MessageFormat fmt = new MessageFormat((String)orgl);
                Number compress = (Number)options.get("COMPRESS");
                double ratio = 0d;
                if (compress != null)
                    ratio = compress.doubleValue();
                
                button.setText(fmt.format(new Object[] { formatPCACompression(ratio) }));
                // The compress property gets the map value as it is, which may be null.
                button.putClientProperty("risk.option.id.compress", compress);
            }
        }
        
        group = (JButtonGroup)this.getComponent("KERNEL");
        for (i = 0; i < group.getButtonCount(); i++) {
            AbstractButton button = (AbstractButton)group.getComponent(i);
            if (button.getClientProperty("risk.option.id").equals(options.get("KERNEL")))
                button.setSelected(true);
        }
        
        group = (JButtonGroup)this.getComponent("VARDEF");
        for (i = 0; i < group.getButtonCount(); i++) {
            AbstractButton button = (AbstractButton)group.getComponent(i);
            if (button.getClientProperty("risk.option.id").equals(options.get("VARDEF")))
                button.setSelected(true);
        }
        
    }
    
    /**
     * The dialog edits COMPRESS as a ratio from 0 to 1 on a slider of integer steps, and the label
     * above the slider shows the percentage as it moves.
     */
    protected void doCompression(Component comp) {
        JPanel pane = new JPanel(new BorderLayout()) {
            
            private static final long serialVersionUID = 1L;
            
            // Doubling the preferred width gives the slider twice the room it would otherwise get.
            public Dimension getPreferredSize() {
                Dimension dim = super.getPreferredSize();
                dim.width *= 2;
                return dim;
            }
        };
        final JSlider xl = new JSlider();
        final JLabel label = new JLabel("", SwingConstants.CENTER);
        pane.add(label, BorderLayout.NORTH);
        pane.add(xl, BorderLayout.SOUTH);
        
        // Slider value / 10000 is the ratio, so each step is 0.0001 (0.01%). Major ticks every
        // 1000 are 10% and minor ticks every 100 are 1%.
        final int granularity = 10000;
        xl.addChangeListener(new ChangeListener() {
            
            public void stateChanged(ChangeEvent evt) {
                int sval = xl.getValue();
                double compress = (double)sval / granularity;
                
                label.setText(formatPCACompression(compress));
            }
        });
        
        String title = RB.getString(RBKEY + "pca.compression.dialog.title");
        xl.setMinimum(0);
        xl.setMaximum(1 * granularity);
        xl.setMajorTickSpacing(granularity / 10);
        xl.setMinorTickSpacing(xl.getMajorTickSpacing() / 10);
        double ratio = getPCACompression();
        // The cast truncates, so a ratio of 0.12345 starts the slider at 1234.
        xl.setValue((int)(ratio * granularity));
        xl.setPaintTicks(true);
        int confirm = UIUtilities.showConfirmDialog(SwingUtilities.windowForComponent(comp), pane, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);
        // Only 0, the value of JOptionPane.OK_OPTION, commits the slider value; any other result
        // leaves COMPRESS and the button label unchanged.
        if (confirm == 0) {
            int sval = xl.getValue();
            setPCACompression((double)sval / granularity);
        }
    }
    
    /**
     * Returns the first button in the PCA group that carries a format pattern, which is the pca
     * button as built by addPrincipalComponentAnalysisGroup, or null if none has one.
     */
    protected AbstractButton getPCACompressionComponent() {
        JButtonGroup bgrp;
        AbstractButton abut;
        Object orgl;
        
        bgrp = (JButtonGroup)this.getComponent("PCA");
        for (int i = 0; i < bgrp.getButtonCount(); i++) {
            abut = (AbstractButton)bgrp.getComponent(i);
            
            if ((orgl = abut.getClientProperty("risk.option.id.format")) != null)
                return abut;
        }
        
        return null;
    }
    
    protected double getPCACompression() {
        Number compress = (Number)this.getOptions().get("COMPRESS");
        // no compression set yet counts as 0, as in doReset
        if (compress == null)
            return 0d;
        return compress.doubleValue();
    }
    
    /**
     * Stores the ratio as a Double under COMPRESS and rebuilds the pca label from its pattern. It
     * needs the PCA group built by createComponent, since it reads the button back.
     */
    protected void setPCACompression(double value) {
        Double compress = new Double(value);
        this.getOptions().put("COMPRESS", compress);
        AbstractButton button = getPCACompressionComponent();
        Object orgl = button.getClientProperty("risk.option.id.format");
        MessageFormat fmt = new MessageFormat((String)orgl);
        button.setText(fmt.format(new Object[] { formatPCACompression(value) }));
    }
    
    protected static String formatPCACompression(double ratio) {
        // "1000" has four characters, so digits is 2, enough to show each 0.0001 slider step as
        // 0.01%.
        int digits = String.valueOf(1000).length() - 2;
        // The percent format multiplies by 100, so 0.1234 becomes "12.34%" in an English locale.
        NumberFormat nfmt = NumberFormat.getPercentInstance();
        nfmt.setMinimumFractionDigits(digits);
        nfmt.setMaximumFractionDigits(digits);
        Double compress = new Double(ratio);
        return nfmt.format(compress);
    }
}
