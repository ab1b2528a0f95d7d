/*
 * A text field with a button beside it that opens a format selection dialog. Its text passes
 * through a DocumentSizeFilter built with 100. doFormats seeds the dialog with the current text
 * and writes the chosen format back only when the dialog returns code 0.
 */
package com.ralnoro.analytics.risk.c_swing.components.variables;

import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.FormatSelectPrompt;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.JTextFieldButton;

import javax.swing.text.DocumentFilter;

/**
 * A JTextFieldButton with a format dialog supplied as an action to the button.
 */
public class VariableFormatTextField extends JTextFieldButton
{
    /**
     * The contructor for the VariableFormatTextField.
     */
    public VariableFormatTextField()
    {
        super(4);
        addButtonActionListener(new ActionAdapter(this));
        DocumentFilter df1 = new DocumentSizeFilter(100);
        UIUtilities.addDocumentFilter(getTextField(),df1 );
        setButtonActionCommand("formats");
    }

    /**
     * Method that brings up the format dialog
     */
    public void doFormats()
    {
        JTextFieldButton field = this;
        String format = field.getText();

        // The dialog is modal, so setVisible blocks until it closes, and only then is the return
        // code read.
        FormatSelectPrompt prompt = new FormatSelectPrompt(this, format);
        prompt.setModal(true);
        prompt.setVisible(true);

        // Any code other than 0 leaves the existing text unchanged.
        switch (prompt.getReturnCode())
        {
            case 0:
                format = prompt.getFormat();
                field.setText(format);
                break;
        }
    }
}
