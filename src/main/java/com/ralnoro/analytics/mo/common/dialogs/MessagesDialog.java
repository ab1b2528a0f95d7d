package com.ralnoro.analytics.mo.common.dialogs;

import com.ralnoro.analytics.mo.common.table.DBTableViewerFactory;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.DBColumn;
import com.ralnoro.analytics.mo.model.inputdata.DBColumnType;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.DBTableRow;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Message dialog with table based message viewer.
 * 
 */
@SuppressWarnings("restriction")
public class MessagesDialog extends Dialog {
    private int dialogWidth;
    private int dialogHeight;
    private String title = "";
    private Image headerImage;
    private String headerText = "";
    private String tableHeaderText = "";
    /**
     * Passed as-is to the table viewer factory.
     */
    private int columnWidth;
    private String columnHeaderText = "";
    /**
     * Raw list; each element becomes the single cell of one table row, in list order.
     */
    private List messages;
    private String helpContextId = "";

    /**
     * Creates a message dialog.
     * 
     * @param parentShell
     *            the shell which will be the parent of the new instance
     * @param title
     *            the message dialog's title.
     * @param headerImage
     *            the header image.
     * @param headerText
     *            the dialog's header message.
     * @param tableHeaderText
     *            the dialog table's header message.
     * @param columnWidth
     *            the width of the message column
     * @param columnHeaderText
     *            the header text of the message column
     * @param messages
     *            the messages to be shown in the table.
     * @param helpContextId
     *            the help context id
     */
    public MessagesDialog(Shell parentShell, int dialogWidth, int dialogHeight, String title, Image headerImage, String headerText, String tableHeaderText, int columnWidth,
            String columnHeaderText, List messages, String helpContextId) {
        super(parentShell);
        this.dialogWidth = dialogWidth;
        this.dialogHeight = dialogHeight;
        this.title = title;
        this.headerImage = headerImage;
        this.headerText = headerText;
        this.tableHeaderText = tableHeaderText;
        this.columnWidth = columnWidth;
        this.columnHeaderText = columnHeaderText;
        this.messages = messages;
        this.helpContextId = helpContextId;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(title);
        // Title and product images are applied to the shell before its contents are created.
        newShell.setImages(ProductUtil.getProductImages());
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // create layout
        GridLayout gridLayout = new GridLayout(1, false);

        // set layout properties
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 5;

        GridData gridData = new GridData();

        // The dialog area asks for the width and height given to the constructor whatever the number
        // of messages; the table is sized within that space.
        gridData.widthHint = dialogWidth;
        gridData.heightHint = dialogHeight;

        // create dialog area composite
        Composite composite = new Composite(parent, SWT.NONE);
        // Children are created as header, table, separator, which is their top-to-bottom order in
        // this one-column grid.
        composite.setLayout(gridLayout);
        composite.setLayoutData(gridData);

        // create header
        createHeader(composite);

        // create table viewer
        createTableViewer(composite);

        // create separator
        createSeparator(composite);

        return composite;
    }

    /**
     * Creates header label.
     * 
     * @param parentComposite
     *            the parent composite to contain the header label
     */
    private void createHeader(Composite parentComposite) {
        Composite composite = new Composite(parentComposite, SWT.NONE);

        // create layout
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 10;
        gridLayout.marginWidth = 15;
        composite.setLayout(gridLayout);
        // The header takes the full width but only its natural height.
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        CLabel headerLabel = new CLabel(composite, SWT.NONE);
        headerLabel.setText(headerText);

        final GridData headerLabelPlacement = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
        headerLabel.setLayoutData(headerLabelPlacement);

    }

    /**
     * Creates table viewer.
     * 
     * @param parentComposite
     *            the parent composite to contain the table viewer
     */
    private void createTableViewer(Composite parentComposite) {
        Composite composite = new Composite(parentComposite, SWT.NONE);

        // create layout
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 15;
        gridLayout.verticalSpacing = 0;
        gridLayout.horizontalSpacing = 5;
        composite.setLayout(gridLayout);
        // This is the only child that grabs vertical space, so any extra height goes to the table.
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // create table viewer
        List dbTableRows = new ArrayList();

        // messages must not be null, since size() is called on it. An empty list gives a table
        // with its column but no rows.
        for (int i = 0; i < messages.size(); i++) {
            List tableRow = new ArrayList();
            tableRow.add(messages.get(i));
            // Each row holds one element, matching the single column defined below.
            dbTableRows.add(new DBTableRow(tableRow));
        }

        DBTable dbTable = new DBTable();
        DBColumn messageColumn = new DBColumn(columnHeaderText, DBColumnType.STRING);
        List dbTableColumns = new ArrayList();
        dbTableColumns.add(messageColumn);

        // Set columns and rows
        dbTable.setColumns(dbTableColumns);
        dbTable.setRows(dbTableRows);

        TableViewer viewer = DBTableViewerFactory.getInstance().createTableViewer(composite, dbTable, columnWidth);

        final GridData tablePlacement = new GridData(SWT.FILL, SWT.FILL, true, true);
        viewer.getTable().setLayoutData(tablePlacement);

        TableColumn[] tableColumns = viewer.getTable().getColumns();

        // Every column except the first is packed to its contents, so the first keeps the width
        // from the factory call. With only the message column defined above, nothing is packed
        // unless the viewer holds more columns.
        for (int i = 0; i < tableColumns.length; i++) {
            if (i != 0) {
                tableColumns[i].pack();
            }
        }
    }

    /**
     * Creates separator.
     * 
     * @param parentComposite
     *            the parent composite to contain the separator
     */
    private void createSeparator(Composite parentComposite) {

        // create layout
        GridLayout gridLayout = new GridLayout(1, true);

        // set layout properties
        gridLayout.marginTop = 15;
        // A 15-pixel top margin separates the line from the table; nothing is added below it.
        gridLayout.marginBottom = 0;
        gridLayout.marginWidth = 0;

        // create separator composite
        Composite composite = new Composite(parentComposite, SWT.NONE);
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // create separator label
        Label horizsep = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
        horizsep.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK Button            
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);

        // Help Button
        createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
        // Dialog.buttonPressed acts only on OK and Cancel, so the help button does not close the
        // dialog. Its effect comes from this listener alone, added after the button exists.
        getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get(this.helpContextId)));

    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    @Override
    protected void okPressed() {
        super.okPressed();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#buttonPressed(int)
     */
    @Override
    protected void buttonPressed(int buttonId) {
        super.buttonPressed(buttonId);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#close()
     */
    @Override
    public boolean close() {
        return super.close();
    }

}
