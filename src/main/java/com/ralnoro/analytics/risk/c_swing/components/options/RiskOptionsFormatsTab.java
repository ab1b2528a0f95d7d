/*
 * Builds the output formats tab: one row per key in OPTIONS with a label and a text field with a
 * button, and a reset button below. Typing writes the text into a lazily made map under the key
 * the field was registered with. The button opens a modal format prompt seeded with the current
 * text, and on OK writes the chosen format to both the map and the field.
 */
package com.ralnoro.analytics.risk.c_swing.components.options;

import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.FormatSelectPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.TextChangeEventAdapter;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JTextFieldButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class RiskOptionsFormatsTab extends RiskOptionsTab {
    
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(RiskOptionsFormatsTab.class);
    private static final String RBKEY = "RiskOptionsFormatsTab.";
    private Map _options;
    
    /**
     * Order is the row order; each label comes from RBKEY plus "label." plus the lowercased key,
     * e.g. "RiskOptionsFormatsTab.label.fmtdate".
     */
    public static final String[] OPTIONS = {
        "FMTDATE",
        "FMTTIME",
        "FMTDATETIME",
        "FMTVALUE",
        "FMTPERCENT",
        "FMTNUMERIC",
        "FMTCFNOTE"
    };
    
    
    public RiskOptionsFormatsTab(RiskOptions options) {
        this(null, options);
    }

    public RiskOptionsFormatsTab(Project project, RiskOptions options) {
        super(project, options);
    }
    
    /**
     * The first call puts every key in with a null value; later calls return the same map, so
     * edits pile up.
     */
    public Map getOptions() {
        if (_options != null)
            return _options;

        _options = new HashMap();

        for (int i = 0; i < OPTIONS.length; i++)
            _options.put(OPTIONS[i], null);

        return _options;
    }

    public Component createComponent() {

        JPanel     panel  = new JPanel();
        JLabel     label  = null;
        JTextFieldButton  field = null;
        JButton    button = null;
        Insets     insets = null;
        
        int row = 0;

        ActionListener buttonListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // The event source is the composite field, but the key was registered on its inner
                // text field, so the lookup goes through getTextField.
                JTextFieldButton f = (JTextFieldButton) e.getSource();
                String id = getComponentID(f.getTextField());
                String format = f.getText();
                FormatSelectPrompt prompt = new FormatSelectPrompt(MainView.getView(), format );
                prompt.setModal(true);
                try {
                    prompt.setVisible(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Any return code but OK_OPTION leaves both the map and the field unchanged.
                switch (prompt.getReturnCode()) {
                    case JOptionPane.OK_OPTION:
                        format = prompt.getFormat();
                        getOptions().put(id, format);
                        f.setText(format);
                        break;
                }
            }
        };
        
        TextListener textListener = new TextListener() {

            public void textValueChanged(TextEvent e) {

                JTextComponent f = (JTextComponent) e.getSource();
                String id = getComponentID(f);

                getOptions().put(id, f.getText());
            }
        };

        int top = 9;
        row = 0;
        // After the loop row equals OPTIONS.length, 7, so the reset button lands on row 7 and the
        // spacer on row 8.
        for (row = 0; row < OPTIONS.length; row++) {
            
            String key =  OPTIONS[row];
            // determine label text
            String text = RB.getString(RBKEY + "label." + key.toLowerCase());
            
            // add row to panel
            label = new JLabel(text);

            // 2nd column will contain the text field button
            field = new JTextFieldButton();
            field.setColumns(20);
            field.addButtonActionListener(buttonListener);
            JTextField textField = field.getTextField();
            // Track
            setComponent(key, textField);
            
            // Add listener
            TextChangeEventAdapter adapter = new TextChangeEventAdapter(textField);
            adapter.addTextListener(textListener);

            insets = new Insets(top, 9, 0, 0);
            GridBag.addTo(panel, label, 0, row, 1, 1, 0.0, 0.0, insets);

            insets = new Insets(top, 3, 0, 9);
            GridBag.addTo(panel, field, 1, row, 1, 1, 0.0, 0.0, insets);
            
            // The first row uses a top inset of 9 and each later row 6.
            top = 6;
        }
        
        String text = RB.getString(RBKEY + "button.reset");
        button = new JButton(text);
        button.setActionCommand("reset");
        ActionListener actionAdapter = new ActionAdapter(this);
        button.addActionListener(actionAdapter);
        insets = new Insets(6, 9, 9, 9);
        GridBag.addTo(panel, button, 0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, insets);

        // The empty label takes weight 1.0 on both axes and spans four columns, pushing the rows
        // and button to the top left.
        GridBag.addTo(panel, new JLabel(), 0, row++, 4, 1, 1.0, 1.0, insets);

        return panel;
    }

    /**
     * Reads the output sub-map of the given model, unlike getOptions(), which returns this tab's
     * edit map.
     */
    public Map getOptions(RiskOptions options) {
        return options.getOutputOptions();
    }
}
