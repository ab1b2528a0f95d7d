/*
 * Builds the new-environment dialog: a two-row grid with a name field and a description field,
 * each given a DocumentSizeFilter sized 32 and 40. The getters read the fields back trimmed, and
 * getInheritedEnvironments copies out whatever the internal list model holds.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This prompt provides a dialog for creating a new Env.
 * The view itself is the one that adds the result
 * 
 */
public class EnvironmentNewPrompt extends PromptBuilder
{
    private View _view;
    /**
     * getInheritedEnvironments casts this list's model to DefaultListModel, so any replacement
     * model must stay of that type.
     */
    private JList _list = new JList(new DefaultListModel());
    private JTextField _name;
    private JTextField _description;

    public EnvironmentNewPrompt(View view)
    {        
        // The cast requires the view's top-level window to be a Frame; any other window type
        // throws ClassCastException here.
        super((Frame)getTopLevelWindow(view.getComponent()));
        _view = view;
    }

    public RiskItem getRiskItem() { return null; } 
    
    protected Component createPromptContents()
    {
        JPanel panel = new JPanel();
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        
        Insets insets = new Insets(7,7,7,7);

        JLabel label = new JLabel(rb.getString(rbkey+"label.name"));
        // The text fields exist only after createPromptContents runs, so getName and
        // getDescription must not be called before it.
        _name = new JTextField();
        UIUtilities.addDocumentFilter(_name, new DocumentSizeFilter(32));
        GridBag.addTo(panel,label,0,0,1,1,0.0,0.0,insets);
        GridBag.addTo(panel,_name,1,0,1,1,0.0,0.0,insets);

        label = new JLabel(rb.getString(rbkey+"label.description"));
        _description = new JTextField();
        UIUtilities.addDocumentFilter(_description, new DocumentSizeFilter(40));
        GridBag.addTo(panel,label,0,1,1,1,0.0,0.0,insets);
        GridBag.addTo(panel,_description,1,1,1,1,0.0,0.0,insets);

        return panel;
    }

    public String getName()
    {
        String value =_name.getText();
        // Trimming turns "  abc " into "abc", and a null text becomes "".
        value =  value == null ? "" : value.trim();
        return value;
    }

    public String getDescription() 
    { 
        String value =_description.getText();
        value =  value == null ? "" : value.trim();
        return value;
    }

    public String[] getInheritedEnvironments()
    {
        DefaultListModel model = (DefaultListModel)_list.getModel();
        int size = model.getSize();
        // An empty list yields null rather than an empty array, so callers must check for null.
        if(size == 0)
            return null;
        
        String[] envs = new String[size];
        // copyInto fills envs in list order.
        model.copyInto(envs);
        return envs;
    }
}
