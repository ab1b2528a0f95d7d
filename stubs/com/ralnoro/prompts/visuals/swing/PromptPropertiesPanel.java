/*
 * Stand-in for the platform's com.ralnoro.prompts.visuals.swing.PromptPropertiesPanel (outside code that cannot be had
 * here), a small working Swing replacement: a row for each shown prompt of the values' group, its label and a text field
 * with its value; what is typed is set as the prompt's value.
 */
package com.ralnoro.prompts.visuals.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.ralnoro.prompts.DataProviderInterface;
import com.ralnoro.prompts.DefaultPromptPropertiesPanelModel;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

public class PromptPropertiesPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    private DefaultPromptPropertiesPanelModel model;

    public PromptPropertiesPanel(DefaultPromptPropertiesPanelModel model)
    {
        super(new GridBagLayout());
        setModel(model);
    }

    public DefaultPromptPropertiesPanelModel getModel() { return model; }

    /** The values shown, or null when none are. */
    public PromptValuesInterface getPromptValues() { return model == null ? null : model.getPromptValues(); }

    /** Shows the values (none when null), their dynamic values served by the data provider. */
    public void setPromptValues(PromptValuesInterface values, DataProviderInterface dataProvider, Locale locale)
    {
        setModel(values == null ? null : new DefaultPromptPropertiesPanelModel(values, dataProvider, locale));
    }

    public void setPromptValues(PromptValuesInterface values)
    {
        setPromptValues(values, null, Locale.getDefault());
    }

    private void setModel(DefaultPromptPropertiesPanelModel model)
    {
        this.model = model;
        removeAll();
        PromptValuesInterface values = getPromptValues();
        if (values != null && values.getPromptGroup() != null)
        {
            GridBagConstraints gc = new GridBagConstraints();
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new Insets(0, 0, 6, 5);
            for (PromptDefinitionInterface d : values.getPromptGroup().getPromptDefinitions(true))
            {
                if (d.isHidden()) continue;
                Object label = d.getPromptLabel(model.getLocale());
                gc.gridwidth = 1;
                gc.weightx = 0;
                gc.fill = GridBagConstraints.NONE;
                add(new JLabel(String.valueOf(label != null ? label : d.getPromptName())), gc);
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.weightx = 1;
                gc.fill = GridBagConstraints.HORIZONTAL;
                add(valueField(values, d), gc);
            }
            gc.weighty = 1;
            add(new JPanel(), gc);
        }
        revalidate();
        repaint();
    }

    private JTextField valueField(final PromptValuesInterface values, final PromptDefinitionInterface d)
    {
        Object v = null;
        try { if (values.isPromptValueSet(d)) v = values.getPromptValue(d); }
        catch (PromptValueNotFoundException ex) { v = null; }
        final JTextField field = new JTextField(v == null ? "" : v.toString());
        field.setEditable(!d.isFixed());
        field.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e) { changed(); }
            public void removeUpdate(DocumentEvent e) { changed(); }
            public void changedUpdate(DocumentEvent e) { changed(); }
            private void changed()
            {
                try
                {
                    if (field.getText().length() == 0) values.clearPromptValue(d);
                    else values.setPromptValue(d, field.getText(), model.getLocale());
                }
                catch (InvalidPromptValueException ex)
                {
                    field.setToolTipText(ex.getMessage());
                }
            }
        });
        return field;
    }
}
