package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Prompt asking whether the environment should be saved.
 */
public class QueryEnvironmentSavePrompt extends PromptBuilder {

    private RiskItem _item;
    private RiskObject _object;

    /**
     * Constructor.
     */
    public QueryEnvironmentSavePrompt(View view, RiskItem item) {
        // Call super class and give it the window that this is
        // going to modally block for.
        super((Frame) getTopLevelWindow(view.getComponent()));
        _item = item;
        // _object is set only when the item's object class is a RiskObject, so getRiskObject
        // returns null for any other kind of item.
        _object = ClassOp.isA(item.getObjectClass(), RiskObject.class) ? (RiskObject)item.getObject() : null;

        // Set prompt button types.
        setPromptButtonTypes(new String[] {"Yes", "No"});
    }

    @Override
    public RiskItem getRiskItem() {
        return _item;
    }

    public RiskObject getRiskObject() {
        return _object;
    }


    /**
     * The base class will call this when it needs a component to put into
     * the prompt window.
     */
    @Override
    protected Component createPromptContents() {

        // Get resource bundle.
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();

        // The bundle key is the prefix from getRBKEY followed by "message".
        MessageFormat format = new MessageFormat(rb.getString(rbkey + "message"));

        // This single argument fills placeholder {0} of that pattern with the environment name,
        // including its libref.
        Object[] args = { _item.getEnvironment().getNameWithLibRef() };

        // Create label to display message.
        JLabel label = new JLabel("", SwingUtilities.CENTER);

        label.setText(format.format(args));
        int border = 7;
        label.setBorder(BorderFactory.createEmptyBorder(border, border, border, border));

        // Add a little padding by sizing dialog to a little more than
        // the prefered height and width.
        Dimension dim = label.getPreferredSize();
        // For example, a 300 by 20 label gives a 340 by 80 dialog.
        setSize(dim.width + 40, 4 * dim.height);

        return label;

    }

}
