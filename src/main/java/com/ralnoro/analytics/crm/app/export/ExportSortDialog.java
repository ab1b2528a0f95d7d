/*
 * A dialog that edits the output sort of a list of export line items through an ExportSortPanel.
 * OK stays disabled until the panel reports a changed sort. The caller reads okClicked after
 * showing the dialog and then calls updateLineItems to copy the panel's settings into the list.
 */
package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Sort dialog for exports.
 */
public class ExportSortDialog extends BaseDialog {
    private ExportSortPanel _sortPanel;

    /**
     * Creates a new sort dialog.
     * @param owner the dialog that owns this dialog.
     * @param lineItems the line items to edit the output sort properties of.
     */
    public ExportSortDialog(Dialog owner, List lineItems) {
        super(owner);
        setTitle(AppResources.getResource("ExportSortDialog.title"));
        init(lineItems);
    }

    /**
     * Writes the panel's sort settings into the given list. ExportPanel calls it only after OK.
     */
    public void updateLineItems(List lineItems) {
        _sortPanel.updateLineItems(lineItems);
    }

    private void init(List lineItems) {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        _sortPanel = new ExportSortPanel(lineItems);
        // Each panel event re-evaluates OK, so returning the sort to its starting state disables
        // OK again.
        _sortPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setOKButtonEnabled(_sortPanel.hasSortChanged());
            }
        });
        mainPanel.add(_sortPanel, BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // OK starts disabled because the sort has not changed yet.
        setOKButtonEnabled(false);
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createCancelButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        // The help button opens the "maug_export_sort" help topic next to OK and Cancel.
        buttonPanel.add(createHelpButton("maug_export_sort"));
        return buttonPanel;
    }

}
