package com.ralnoro.analytics.mo.inputdata.wizard;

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
 * <code>InputDataLibraryValidationMessagesDialog</code> creates a dialog box, which
 * contains a table viewer, to present library validation error messages to the
 * user.
 * 
 */
public class InputDataLibraryValidationMessagesDialog extends Dialog {

    private String title = ""; //$NON-NLS-1$
    private String headerMessage = ""; //$NON-NLS-1$
    @SuppressWarnings("rawtypes")
    private List messages;

    /**
     * Constructor
     * 
     * @param parentShell
     *            The parent shell for this dialog object.
     * @param title
     *            The title of this dialog.
     * @param headerMessage
     *            The explanation of the problem.
     * @param messages
     *            A list containing problem details.
     */
    @SuppressWarnings("rawtypes")
    public InputDataLibraryValidationMessagesDialog(Shell parentShell, String title, String headerMessage, List messages) {
        super(parentShell);

        // Arguments replace the empty defaults as given, including null.
        this.title = title;
        this.headerMessage = headerMessage;
        this.messages = messages;
    }

    /**
     * Assigns the dialog title.
     * 
     * @param newShell
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);

        // set the title and image
        newShell.setText(title);
        newShell.setImages(ProductUtil.getProductImages());
    }

    /** {@inheritDoc} */
    protected Control createDialogArea(Composite parent) {
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginTop = 5;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 0;
        GridData gridData = new GridData();
        // The dialog area is held at 250 pixels high however many messages there are.
        gridData.heightHint = 250;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(gridLayout);
        composite.setLayoutData(gridData);

        // The call order is the top-to-bottom order in the one-column grid: header, then table,
        // then separator.
        createHeaderMessage(composite);
        createTableViewer(composite);
        createSeparator(composite);

        return composite;
    }

    /**
     * Creates the header message.
     * 
     * @param parent
     *            The parent for the header message composite.
     */
    private void createHeaderMessage(Composite parent) {
        // create the top level header composite
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 5;
        layout.marginBottom = 5;
        layout.marginWidth = 15;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // create the wrapping header message
        Label label = new Label(composite, SWT.WRAP);
        label.setText(headerMessage);
        GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
        // A width hint lets SWT.WRAP break the message into lines. Without a hint, the label asks
        // for the width of its whole text on one line.
        gridData.widthHint = 730;
        label.setLayoutData(gridData);
    }

    /**
     * Creates the table viewer.
     * 
     * @param parent
     *            The parent for the table viewer.
     */
    private void createTableViewer(Composite parent) {
        // create top level composite which holds the table viewer
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginTop = 0;
        layout.marginBottom = 10;
        layout.marginWidth = 15;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 5;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        LibraryMessagesTableViewer tableViewer = new LibraryMessagesTableViewer(composite, messages);

        // allow the table viewer to expand horizontally and vertically
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // This is slightly wider than the 730-pixel header hint. Both sit inside 15-pixel side
        // margins.
        gridData.widthHint = 750;
        tableViewer.getTable().setLayoutData(gridData);

        // The table gets focus so the keyboard can scroll the messages right away.
        tableViewer.getTable().setFocus();

        TableColumn[] columns = tableViewer.getTable().getColumns();

        // have all columns other than the first column fit
        for (int i = 0; i < columns.length; i++) {
            // The first column keeps the width the viewer gave it. The others are packed to fit
            // their content.
            if (i != 0)
                columns[i].pack();
        }
    }

    /**
     * Creates the separator line.
     * 
     * @param parent
     *            The parent for the separator label.
     */
    private void createSeparator(Composite parent) {
        GridLayout layout = new GridLayout(1, true);
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginWidth = 0;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // create horizontal separator line
        Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    }

    /**
     * Overrides this method to define the buttons for the dialog.
     * 
     * @param parent
     *            The parent for the buttonBar.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // just create an OK button.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    /** {@inheritDoc} */
    @Override
    protected void okPressed() {
        // These overrides only call the superclass, so behavior is the JFace default.
        super.okPressed();
    }

    /** {@inheritDoc} */
    @Override
    protected void buttonPressed(int buttonId) {
        super.buttonPressed(buttonId);
    }

    /** {@inheritDoc} */
    @Override
    public boolean close() {
        return super.close();
    }

}
