/*
 * Stand-in for the platform desktop-application framework's date editor panel
 * (com.ralnoro.analytics.avp.swing.table.editor.DateEditPanel): a small working replacement on a Swing date spinner
 * that starts on the given date. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.editor;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class DateEditPanel extends JPanel
{
    private final SpinnerDateModel model = new SpinnerDateModel();

    /** The editor of the date (the cell editor that the panel serves is not needed here). */
    public DateEditPanel(Date date, MultiEditor editor)
    {
        super(new BorderLayout());
        if (date != null) model.setValue(date);
        add(new JSpinner(model), BorderLayout.CENTER);
    }

    /** The date entered. */
    public Date getDate() { return model.getDate(); }
}
