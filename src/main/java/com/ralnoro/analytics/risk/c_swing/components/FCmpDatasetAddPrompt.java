/*
 * An abstract Yes/No/Help prompt that asks whether to add to an FCMP entity's inherit dataset.
 * Both constructors store the view, item, dataset name and entity names, and the single-name
 * constructor wraps its name in a one-element array. The message is built from a pattern that the
 * subclass supplies through getResourceTag. That pattern is filled with the dataset name and the
 * first entity name, and it is shown in a read-only text area that wraps its lines.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks a question about adding to an FCMP entity's inherit dataset.
 */

public abstract class FCmpDatasetAddPrompt extends PromptBuilder
{
    protected View _view;
    protected RiskItem _item;
    protected String _fullDatasetName;
    protected String [] _fullEntityNames;
    
    /**
     * Returned by the getPromptButtonTypes override, so this prompt always shows these three
     * buttons.
     */
    protected String [] _buttonTypes = { "Yes", "No", "Help" };
    
    public FCmpDatasetAddPrompt(View view, RiskItem item, String fullDatasetName, String fullEntityName)
    {
        this(view, item, fullDatasetName, new String [] { fullEntityName });
    }
    
    public FCmpDatasetAddPrompt(View view, RiskItem item, String fullDatasetName, String [] fullEntityNames)
    {
        super((Frame) getTopLevelWindow(view.getComponent()));
        
        setSize(new Dimension(350,325));
        
        _view = view;
        _item = item;
        _fullDatasetName = fullDatasetName;
        _fullEntityNames = fullEntityNames;
    }
    
    protected String [] getPromptButtonTypes() { return _buttonTypes; }
    
    public RiskItem getRiskItem() { return _item; }
    
    /**
     * No single object backs this prompt, so it always returns null.
     */
    public RiskObject getRiskObject() { return null; }
    
    public void busyPrompt(boolean busy, String text)
    {
        this.setBusy(busy, text);
    }
    
    protected Component createPromptContents()
    {
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();
        
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());    
        // The larger top inset leaves space above the question text.
        Insets insets = new Insets(15,7,7,7);  
        
        // Copies a JLabel's colours and font onto an uneditable, word-wrapping text area with no
        // border, so long names wrap while the text still looks like a label.
        JTextArea textArea = new JTextArea();
        JLabel tmpL = new JLabel();
        textArea.setForeground(tmpL.getForeground());
        textArea.setBackground(tmpL.getBackground());
        textArea.setFont(tmpL.getFont());
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setBorder(BorderFactory.createEmptyBorder());
        
        // The entity array must hold at least one name. With two names such as {"A","B"}, multiple
        // is true, and the pattern gets the dataset name as {0} and "A" as {1}.
        boolean multiple = _fullEntityNames.length>1;
        String tag = this.getResourceTag(multiple);
        textArea.setText(MessageFormat.format(tag, _fullDatasetName, _fullEntityNames[0]));
        
        JScrollPane sp = new JScrollPane(textArea);
        sp.setBorder(BorderFactory.createEmptyBorder());
        
        GridBag.addTo(panel, sp,   0, 0,   1,1,  1.0,1.0,  insets);
        
        return panel;
    }    
    
    /**
     * Returns the MessageFormat pattern, choosing the plural wording when multiple is true.
     */
    public abstract String getResourceTag(boolean multiple);
}
