/*
 * Builds the output-format panel, one labeled text field with a button per option, and keeps a map
 * of format strings in step with it. getOptions lazily creates an ordered map of the four format
 * ids. createComponent walks its keys to add one row each, registering each text field under its
 * id with setComponent. Typing in a field stores the raw text under that id, while the button
 * opens a modal FormatSelectPrompt given the current text and, when it returns 0, stores the
 * chosen format and writes it back to the field.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JTextFieldButton;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class RiskOptionsFormatsTab extends RiskOptionsTab {
    
    private static final ResourceBundle      RB           = ResourceManager.getResourceBundle(RiskOptionsFormatsTab.class);
    
    private static final String              RBKEY        = "RiskOptionsFormatsTab.";
    
    // the IDs are aligned with the conform option set name.
    private Map                              _options;
    
    
    public RiskOptionsFormatsTab(
        RiskOptions options) {
        this(null, options);
    }
    
    public RiskOptionsFormatsTab(
        Project project, RiskOptions option) {
        super(project, option);
    }

    
    /**
     * A LinkedHashMap keeps insertion order, so the rows appear as FMTDATE, FMTVALUE, FMTPERCENT
     * and FMTNUMERIC on rows 0 to 3.
     */
    public Map getOptions() {
        if (_options != null)
            return _options;
        
        _options = new LinkedHashMap();
        _options.put("FMTDATE", null);
        _options.put("FMTVALUE", null);
        _options.put("FMTPERCENT", null);
        _options.put("FMTNUMERIC", null);
        
        return _options;
    }
    
    public Component createComponent() {
        // Simple UI at this time, just like the options sets options.
        JLabel lbl;
        JTextField txt;
        JTextFieldButton txtButton;
        JButton btn;
        int i = 0;
        
        JPanel pane = new JPanel();
        // This reads _options directly, so getOptions() must have been called before
        // createComponent; otherwise the field is still null.
        Iterator keys = _options.keySet().iterator();
        Insets inset = new Insets(7, 7, 7, 7);
        
        
        // action listener for any format selection
        ActionListener buttonListener = new ActionListener() {
            
            // The prompt is modal, so setVisible returns only once it closes; an exception from
            // showing it is printed and the return code is read anyway. Return code 0 is handled
            // as OK, and anything else discards the prompt.
            public void actionPerformed(ActionEvent evt) {
                JTextFieldButton source = (JTextFieldButton)evt.getSource();
                
                String id = getComponentID(source.getTextField());
                String format = source.getText();
                
                FormatSelectPrompt prompt = new FormatSelectPrompt(MainView.getView(), format);
                prompt.setModal(true);
                
                try {
                    prompt.setVisible(true);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                
                switch (prompt.getReturnCode()) {
                    case 0: // ok
                        format = prompt.getFormat();
                        getOptions().put(id, format);
                        source.setText(format);
                        break;
                    default: // cancel
                        break;
                }
            }
            
        };
        
        // manage direct editing and rectify.
        TextListener textListener = new TextListener() {
            
            // Direct typing stores the raw text under the field's id, with no validation.
            public void textValueChanged(TextEvent evt) {
                JTextComponent source = (JTextComponent)evt.getSource();
                
                String id = getComponentID(source);
                
                getOptions().put(id, source.getText());
            }
        };
        
        // one labeled format field per option
        while (keys.hasNext()) {
            String lblKey = (String)keys.next();
            // The resource key is the option id in lower case, for example
            // RiskOptionsFormatsTab.label.fmtdate.
            String label = RB.getString(RBKEY + "label." + lblKey.toLowerCase());
            
            lbl = new JLabel(label);
            txtButton = new JTextFieldButton();
            
            txtButton.addButtonActionListener(buttonListener);
            txt = txtButton.getTextField();
            this.setComponent(lblKey, txt);
            
            TextChangeEventAdapter txtadp = new TextChangeEventAdapter(txt);
            txtadp.addTextListener(textListener);
            
            // Labels span columns 0–2, and the text field with its button sits in column 3, one
            // row per option.
            GridBag.addTo(pane, lbl, 0, i, 3, 1, 0.0d, 0.0d, inset);
            GridBag.addTo(pane, txtButton, 3, i++, 1, 1, 0.0d, 0.0d, inset);
        }
        
        // show the reset button
        String label = RB.getString(RBKEY + "button.reset");
        btn = new JButton(label);
        String resetKey = "reset";
        btn.setActionCommand(resetKey);
        
        ActionAdapter actionAdapter = new ActionAdapter(this);
        btn.addActionListener(actionAdapter);
        
        // With four options, the reset button lands in column 4 on row 4, and the filler label,
        // which takes all the extra weight, goes on row 5.
        GridBag.addTo(pane, btn, 4, i++, 1, 1, 0.0d, 0.0d, inset);
        
        // spanning finalizer.
        GridBag.addTo(pane, new JLabel(), 0, i++, 6, 1, 1.0d, 1.0d, inset);
        
        return pane;
    }
    
    public Map getOptions(RiskOptions ro) {
        return ro.getOutputOptions();
    }
}
