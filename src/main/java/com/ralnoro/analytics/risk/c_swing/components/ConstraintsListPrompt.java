package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.DoubleUtils;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A dialog for taking the user input for the creation of a list of constraints.
 * The input is made up of a FROM value setting the initial level, a TO value setting the maximum level and
 * a BY value setting the step. These values are then used to produce a list of numbers starting at the
 * FROM value and ending at the TO value in increments set by the BY value.
 * e.g from: 1.0    to: 5    by: 0.5    would produce the values 1, 1.5, 2, 2.5, 3, 3.5, 4, 4.5, 5
 *
 */
public class ConstraintsListPrompt extends PromptBuilder {

    private JTextField _from, _to, _by;

    /**
     * These defaults are shown in the fields at creation. They change only when a field loses
     * focus, so getVector reads the last committed values, not the live text.
     */
    private double _fromValue = 1.0;
    private double _toValue = 1.0;
    private double _byValue = 1.0;

    protected static final String _rbkey = "ConstraintsListPrompt.";
    protected static final ResourceBundle _rb = ResourceManager.getResourceBundle(ConstraintsListPrompt.class);
    /**
     * Uses the default locale, so the decimal and grouping separators the user must type follow
     * that locale. It is shared by all instances.
     */
    protected static final NumberFormat _numberFormat = NumberFormat.getNumberInstance();

    public ConstraintsListPrompt(View view) {
        super((Frame)getTopLevelWindow(view.getComponent()));
        setSize(500, 150);
    }

    protected Component createPromptContents() {

        JPanel panel = new JPanel();

        //create the three text fields we will need for the user entry of values  
        createFromTextField();
        createToTextField();
        createByTextField();

        //add the text box entry fields
        panel.setLayout(new GridBagLayout());

        Insets insets = new Insets(8, 8, 8, 8);

        int col = 0;
        GridBag.addTo(panel, new JLabel(_rb.getString(_rbkey + "label.from")), col++, 0, 1, 1, 1.0, 0.0, insets);
        GridBag.addTo(panel, _from, col++, 0, 1, 1, 1.0, 0.0, insets);

        GridBag.addTo(panel, new JLabel(_rb.getString(_rbkey + "label.to")), col++, 0, 1, 1, 1.0, 0.0, insets);
        GridBag.addTo(panel, _to, col++, 0, 1, 1, 1.0, 0.0, insets);

        GridBag.addTo(panel, new JLabel(_rb.getString(_rbkey + "label.by")), col++, 0, 1, 1, 1.0, 0.0, insets);
        GridBag.addTo(panel, _by, col++, 0, 1, 1, 1.0, 0.0, insets);

        setTitle(_rb.getString(_rbkey + "label.window"));

        return panel;
    }

    public RiskItem getRiskItem() {
        return null;
    }

    /** Routine to return the string value of the From box - may not be numeric */
    public String getFrom() {
        // Raw field text. It can differ from the stored FROM value until the field loses focus.
        return _from.getText();
    }
    /**called when the user clicks the ok button */
    public void doOK() {
        super.doOK();
    }

    /** Method to return the built constraints list as a Vector object.
     */
    public Vector getVector() {
        // The list always starts with Integer 1, even when the range is empty. So FROM greater
        // than TO still yields one element, and FROM 1 yields 1 twice (Integer, then Double).
        Vector v = new Vector();

        //add a default value of 1
        v.add(new Integer(1));

        //calculate the constraints list based on the fields on this component
        DoubleUtils dutil = DoubleUtils.getInstance();
        // Runs from FROM while the value is at most TO, stepping through DoubleUtils.add. Example:
        // from 1, to 2, by 0.5 adds 1.0, 1.5, 2.0 after the leading 1.
        for (double d = _fromValue; d <= _toValue; d = dutil.add(d, _byValue)) {
            v.add(new Double(d));
        }
        return v;
    }

    private void createFromTextField() {
        _from = new JTextField(3);
        UIUtilities.addDocumentFilter(_from, new DocumentSizeFilter(3));
        _from.setText(_numberFormat.format(_fromValue));
        _from.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                try {
                    // NumberFormat.parse reads a leading number and ignores trailing text, so "2x"
                    // stores 2. Text with no leading number falls to the catch.
                    Number num = _numberFormat.parse(_from.getText());
                    _fromValue = num.doubleValue();
                } catch (ParseException e1) {
                    //set the entry to 1 as default
                    _fromValue = 1.0;
                } finally {
                    // Rewrites the field with the stored value so the box always shows what
                    // getVector will use.
                    _from.setText(_numberFormat.format(_fromValue));
                }
            }
        });
    }

    private void createToTextField() {
        _to = new JTextField(3);
        UIUtilities.addDocumentFilter(_to, new DocumentSizeFilter(3));
        _to.setText(_numberFormat.format(_toValue));
        _to.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                try {
                    Number num = _numberFormat.parse(_to.getText());
                    _toValue = num.doubleValue();
                } catch (ParseException e1) {
                    //set the entry to 1 as default
                    _toValue = 1.0;
                } finally {
                    _to.setText(_numberFormat.format(_toValue));
                }
            }
        });
    }

    private void createByTextField() {
        _by = new JTextField(3);
        UIUtilities.addDocumentFilter(_by, new DocumentSizeFilter(3));
        _by.setText(_numberFormat.format(_byValue));
        _by.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                try {
                    Number num = _numberFormat.parse(_by.getText());
                    _byValue = num.doubleValue();
                } catch (ParseException e1) {
                    //set the entry to 1 as default
                    _byValue = 1.0;
                } finally {
                    // A zero or negative step would never move the loop past TO, so such a step
                    // is replaced by 1 whether it was typed or parsed.
                    if (_byValue <= 0.0) _byValue = 1.0;
                    _by.setText(_numberFormat.format(_byValue));
                }
            }
        });
    }
}
