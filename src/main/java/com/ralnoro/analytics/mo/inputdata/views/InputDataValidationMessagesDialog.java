/*
 * Shows validation messages in a table above a horizontal separator, with OK and Help buttons. The
 * constructor only stores the message list. The table is built later, when the dialog creates its
 * area: createDialogArea adds the table block first and the separator second, so they stack in
 * that order.
 */
package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Input Data Validation Messages Dialog
 *
 */
public class InputDataValidationMessagesDialog extends Dialog {

    public static final String MESSAGES = Messages.InputDataValidationMessagesDialog_INPUT_DATA_VALIDATION_MSGS_DIALOG_LABEL_txt;
    /**
     * Used as the window title in configureShell.
     */
    public static final String INPUT_DATA_VALIDATION_MESSAGES = Messages.InputDataValidationMessagesDialog_INPUT_DATA_VALIDATION_MSGS_DIALOG_TITLE_txt;

    /**
     * Raw list handed unchanged to the table viewer, whose label provider casts each element to
     * InputDataValidationMessage.
     */
    private List messages;

    /**
     * Constructor.
     * 
     * @param parentShell the control's parent shell.
     * @param messages a list of the input data validation messages.
     */
    public InputDataValidationMessagesDialog(Shell parentShell, List messages) {
        super(parentShell);
        // Only stored here; no widgets exist yet, so the list must be complete before the dialog
        // area is created.
        this.messages = messages;
    }

    /*
     * @see Window#configureShell(Shell)
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(INPUT_DATA_VALIDATION_MESSAGES);
        // Gives the dialog window the same icons as the product.
        newShell.setImages(ProductUtil.getProductImages());
    }

    /*
     * @see Dialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent) {
        GridLayout gridLayout = new GridLayout(1, false);
        // Zero outer margins let the inner table and separator composites set their own padding,
        // with 5 pixels between them.
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 5;

        GridData gridData = new GridData();
        // Fixes the preferred height at 400 pixels, whatever the number of messages.
        gridData.heightHint = 400;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(gridLayout);
        composite.setLayoutData(gridData);

        // Add the table viewer
        createTableViewer(composite);

        // Add the separator
        createSeparator(composite);

        return composite;
    }

    /**
     * Create a table viewer.
     * 
     * @param parent the control's parent.
     */
    private void createTableViewer(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginBottom = 0;
        // Top margin 15 and side margins 15, with bottom margin 0, so the separator sits directly
        // under the table.
        layout.marginTop = 15;
        layout.marginWidth = 15;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 5;
        composite.setLayout(layout);
        // Fills and grabs in both directions, so the table block takes any extra space when the
        // window is resized.
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Create a viewer for the table
        InputDataValidationMessagesTableViewer tableViewer = new InputDataValidationMessagesTableViewer(composite, messages);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Preferred width 750, narrower than the 1100 that the constant column widths add up to (0
        // + 100 + 1000).
        gridData.widthHint = 750;
        tableViewer.getTable().setLayoutData(gridData);

        // Resizes columns 1 and 2 to fit their contents and skips the dummy column, so it keeps
        // its width of 0.
        TableColumn[] tableColumns = tableViewer.getTable().getColumns();
        for (int i = 0; i < tableColumns.length; i++) {
            if (i != InputDataValidationMessagesTableViewerConstants.DUMMY_INDEX) {
                tableColumns[i].pack();
            }
        }
    }

    /**
     * Create a separator.
     * 
     * @param parent the control's parent.
     */
    private void createSeparator(Composite parent) {
        GridLayout layout = new GridLayout(1, true);
        // Puts 5 pixels above the separator line and none below it.
        layout.marginTop = 5;
        layout.marginBottom = 0;
        layout.marginWidth = 0;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // Horizontal line that separates the table from the button bar.
        Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    }

    /*
     * @see Dialog#createButtonsForButtonBar(Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {

        // The true flag makes OK the default button, so pressing Enter activates it.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
        // Needs createButton to have run first, since getButton only finds buttons that already
        // exist; the listener is built from the help entry for key INPUTVALIDMSG.
        getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties
                .get("INPUTVALIDMSG")));
    }

    /**
     * Called when the "OK" button is pressed.
     */
    @Override
    protected void okPressed() {
        super.okPressed();
    }

    /**
     * When a button is pressed.
     */
    @Override
    protected void buttonPressed(int buttonId) {
        super.buttonPressed(buttonId);
    }

    /*
     * @see Dialog#close()
     */
    @Override
    public boolean close() {
        return super.close();
    }

}
