/*
 * Shows a modal dialog where the user builds an ordered list of reports, adds introductory text
 * for a PDF document, and can email that PDF to the members of one user group. The table viewer's
 * content provider holds the report list; the add, delete, move and preview buttons change or read
 * that list, and handleSelectionEvent keeps the buttons' enabled state in step with the table
 * selection. On OK the PDF is shown first. Then, if the email checkbox is ticked, publishReports
 * reads the widgets into a PublishReportsRequest and runs it under a progress dialog. The dialog
 * closes only when that step succeeds or email is off.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions.publish;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.publish.PublishReportsRequest;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.model.user.UserGroup;
import com.ralnoro.analytics.mo.scenario.publish.pdf.PdfReportAttachment;
import com.ralnoro.analytics.mo.scenario.publish.wizard.PublishReportModel;
import com.ralnoro.analytics.mo.scenario.publish.wizard.PublishWizard;
import com.ralnoro.analytics.mo.scenario.publish.wizard.PublishWizardDialog;
import com.ralnoro.analytics.mo.scenario.runnables.DisplayPdfDocumentRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.PublishReportsRunnable;
import com.ralnoro.analytics.mo.ui.labels.ReportNames;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.FileUtil;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to publish reports via email.
 * 
 */
public class PublishDialog extends Dialog {

    public static final String ERROR = Messages.PublishDialog_PUBLISH_DIALOG_ERROR_txt; //$NON-NLS-1$

    /**
     * A MessageFormat pattern whose {0} is filled with the exception's toString() in both error
     * paths, preview and publish.
     */
    public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.PublishDialog_PUBLISH_DIALOG_ERROR_MESSAGE_fmt_txt; //$NON-NLS-1$

    public static final String PREVIEW_PDF_REPORT_DOCUMENT = Messages.PublishDialog_PUBLISH_DIALOG_PREVIEW_PDF_RPT_TOOLTIP_txt; //$NON-NLS-1$

    public static final String MOVE_REPORT_DOWN = Messages.PublishDialog_PUBLISH_DIALOG_MOVE_RPT_DOWN_TOOLTIP_txt; //$NON-NLS-1$

    public static final String MOVE_REPORT_UP = Messages.PublishDialog_PUBLISH_DIALOG_MOVE_RPT_UP_TOOLTIP_txt; //$NON-NLS-1$

    /**
     * A MessageFormat pattern whose {0} is filled with the report name when exactly one row is
     * selected for deletion. The plain variant below is used for multi-row deletes.
     */
    public static final String DO_YOU_WANT_TO_DELETE_1 = Messages.PublishDialog_PUBLISH_DIALOG_CONF_DIALOG_MESSAGE_fmt_txt; //$NON-NLS-1$

    public static final String CONFIRM_DELETE = Messages.PublishDialog_PUBLISH_DIALOG_CONF_DIALOG_TITLE_txt; //$NON-NLS-1$

    public static final String DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES = Messages.PublishDialog_PUBLISH_DIALOG_CONF_DIALOG_MESSAGE_txt; //$NON-NLS-1$

    public static final String DELETE_REPORT = Messages.PublishDialog_PUBLISH_DIALOG_DELETE_RPT_TOOLTIP_txt; //$NON-NLS-1$

    public static final String ADD_REPORT = Messages.PublishDialog_PUBLISH_DIALOG_ADD_RPT_TOOLTIP_txt; //$NON-NLS-1$

    public static final String REPORTS_IN_PDF_DOCUMENT = Messages.PublishDialog_PUBLISH_DIALOG_REPORTS_IN_PDF_DOC_LABEL_txt; //$NON-NLS-1$

    public static final String TEXT_IN_PDF_DOCUMENT = Messages.PublishDialog_PUBLISH_DIALOG_TEXT_IN_PDF_DOC_LABEL_txt; //$NON-NLS-1$

    public static final String EMAIL_MESSAGE = Messages.PublishDialog_PUBLISH_DIALOG_EMAIL_MSG_LABEL_txt; //$NON-NLS-1$

    public static final String SUBJECT = Messages.PublishDialog_PUBLISH_DIALOG_SUBJECT_LABEL_txt; //$NON-NLS-1$

    /**
     * A MessageFormat pattern whose {0} is filled with the report consumer group's name to form
     * the checkbox label.
     */
    public static final String PUBLISHED_REPORTS_ARE_SENT_VIA_EMAIL_TO_USERS_IN_USER_GROUP_1 = Messages.PublishDialog_PUBLISH_DIALOG_LABEL_fmt_txt; //$NON-NLS-1$

    public static final String PUBLISH_REPORTS = Messages.PublishDialog_PUBLISH_DIALOG_TITLE_txt; //$NON-NLS-1$

    /**
     * Passed as the attachment name in the publish request; it is not used for the temporary PDF
     * file.
     */
    public static final String PUBLISH_EMAIL_ATTACHMENT_FILENAME = Messages.PublishDialog_PUBLISH_DIALOG_EMAIL_ATTACHMENT_FILENAME_txt; //$NON-NLS-1$

    /**
     * Sets the checkbox's initial selection and enabled state and the initial enabled state of the
     * subject and email text fields. When false, the user cannot turn email on at all.
     */
    private boolean enablePublish;

    /**
     * Must be non-null before the dialog opens: its name labels the checkbox, and its members
     * supply the recipient addresses.
     */
    private UserGroup reportConsumerUserGroup;

    /**
     * Both scenario lists are only handed to each new PublishWizard, which lets the user pick a
     * report to add.
     */
    private List allScenarios;

    private List myScenarios;

    private Button publishReportsViaEmailCheckbox;

    private Text subjectText;

    private Text emailMessageText;

    /**
     * The introductory text placed in the PDF document, for both preview and attachment. It is
     * read untrimmed, unlike the email subject and body.
     */
    private Text messageText;

    /**
     * Its content provider holds the ordered list of PublishReportModel entries that becomes the
     * PDF; every button below changes or reads that list.
     */
    private PublishedReportsTableViewer tableViewer;

    private Button addReportButton;

    private Button deleteReportButton;

    private Button moveReportUpButton;

    private Button moveReportDownButton;

    private Button previewPdfDocumentButton;

    /**
     * Creates the publish dialog.
     * 
     * @param parentShell
     */
    public PublishDialog(final Shell parentShell, final boolean enablePublish, final UserGroup reportConsumerUserGroup, final List allScenarios,
            final List myScenarios) {
        super(parentShell);
        this.enablePublish = enablePublish;
        this.reportConsumerUserGroup = reportConsumerUserGroup;
        this.allScenarios = allScenarios;
        this.myScenarios = myScenarios;
    }

    /**
     * Configure the Shell
     * 
     * @param newShell
     */
    @Override
    protected void configureShell(final Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(PUBLISH_REPORTS);
        newShell.setImages(ProductUtil.getProductImages());
    }

    /**
     * Creates the contents of the dialog.
     * 
     * @param parent
     *            the parent composite to contain the dialog area
     * @return the dialog area control
     */
    protected Control createDialogArea(final Composite parent) {

        // One column, so each section below stacks vertically. The 800-pixel width hint sets the
        // dialog's preferred width.
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 10;
        layout.marginWidth = 0;
        layout.verticalSpacing = 10;

        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.widthHint = 800;

        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);

        // The call order sets the visual order: PDF text, report table and its buttons, a
        // separator, then the email fields and a closing separator.
        createMessageComposite(composite);
        createAttachmentReportsTableComposite(composite);
        createSeparator(composite);
        createSendToComposite(composite);
        createSubjectComposite(composite);
        createEmailMessageComposite(composite);
        createSeparator(composite);
        return composite;
    }

    /**
     * Creates the widgets for the 'Send to' field.
     * 
     * @param parent
     *            the parent composite
     */
    private void createSendToComposite(final Composite parent) {

        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;

        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(layout);

        publishReportsViaEmailCheckbox = new Button(composite, SWT.CHECK);
        // With enablePublish false the box is both unchecked and disabled, so the subject and
        // message fields can never become enabled.
        publishReportsViaEmailCheckbox.setSelection(enablePublish);
        publishReportsViaEmailCheckbox.setEnabled(enablePublish);
        String message = MessageFormat.format(PUBLISHED_REPORTS_ARE_SENT_VIA_EMAIL_TO_USERS_IN_USER_GROUP_1, new String[] { reportConsumerUserGroup.getName() });
        publishReportsViaEmailCheckbox.setText(message);
        publishReportsViaEmailCheckbox.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

        // Ticking or unticking the box enables or disables both email fields together. Their
        // contents are kept, and okPressed only reads them when the box is ticked.
        publishReportsViaEmailCheckbox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                subjectText.setEnabled(publishReportsViaEmailCheckbox.getSelection());
                emailMessageText.setEnabled(publishReportsViaEmailCheckbox.getSelection());
            }
        });

    }

    /**
     * Creates the widgets for the 'Subject' field.
     * 
     * @param parent
     *            the parent composite
     */
    private void createSubjectComposite(final Composite parent) {

        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 0;

        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

        Label label = new Label(composite, SWT.NULL);
        label.setText(SUBJECT);
        label.setLayoutData(new GridData(GridData.BEGINNING, SWT.BOTTOM, true, false));

        subjectText = new Text(composite, SWT.BORDER);
        subjectText.setEnabled(enablePublish);
        // The subject is capped at 32 characters at entry time; publishReports also trims it.
        subjectText.setTextLimit(32);
        subjectText.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
    }

    /**
     * Creates the widgets for the 'Message' field.
     * 
     * @param parent
     *            the parent composite
     */
    private void createEmailMessageComposite(final Composite parent) {

        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 0;

        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

        Label label = new Label(composite, SWT.NULL);
        label.setText(EMAIL_MESSAGE);
        label.setLayoutData(new GridData(GridData.BEGINNING, SWT.BOTTOM, true, false));

        emailMessageText = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        emailMessageText.setEnabled(enablePublish);
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
        gridData.heightHint = 60;
        emailMessageText.setLayoutData(gridData);
    }

    /**
     * Creates the widgets for the PDF attachment message.
     * 
     * @param parent
     *            the parent composite
     */
    private void createMessageComposite(final Composite parent) {

        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 0;

        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

        Label label = new Label(composite, SWT.NULL);
        label.setText(TEXT_IN_PDF_DOCUMENT);
        label.setLayoutData(new GridData(GridData.BEGINNING, SWT.BOTTOM, true, false));

        messageText = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        GridData messageGridData = new GridData(GridData.FILL, GridData.FILL, true, false);
        messageGridData.heightHint = 60;
        messageText.setLayoutData(messageGridData);
    }

    /**
     * Creates the widgets for a table listing the reports that will be attached to the email message.
     * 
     * @param parent
     *            the parent composite
     */
    private void createAttachmentReportsTableComposite(final Composite parent) {
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 0;

        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

        Label label = new Label(composite, SWT.NULL);
        label.setText(REPORTS_IN_PDF_DOCUMENT);
        label.setLayoutData(new GridData(GridData.BEGINNING, SWT.BOTTOM, true, false));

        // The listener is handed to the viewer so that table events reach handleSelectionEvent,
        // which sets the enabled state of the delete and move buttons.
        PublishedReportsTableViewerSelectionListener selectionListener = new PublishedReportsTableViewerSelectionListener();
        tableViewer = new PublishedReportsTableViewer(composite, selectionListener);
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.heightHint = 200;
        tableViewer.getTable().setLayoutData(gridData);

        createButtons(composite);
    }

    /**
     * Creates the widgets for the buttons used to manipulate the report attachment list.
     * 
     * @param parent
     *            the parent composite
     */
    private void createButtons(final Composite parent) {

        // Seven columns match the seven controls added below (add, delete, separator, up, down,
        // separator, preview), so all of them sit on one row.
        GridLayout layout = new GridLayout(7, false);
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 5;

        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));

        createAddReportButton(composite);
        createDeleteReportButton(composite);

        createSeparatorLabel(composite);

        createMoveReportUpButton(composite);
        createMoveReportDownButton(composite);

        createSeparatorLabel(composite);

        createPreviewPdfDocumentButton(composite);
    }

    /**
     * Creates the widgets for the 'Add report' button.
     * 
     * @param parent
     *            the parent composite
     */
    private void createAddReportButton(final Composite parent) {
        // Add is the only list button that starts enabled, because an empty table needs it to get
        // its first entry.
        addReportButton = new Button(parent, SWT.NULL);
        addReportButton.setImage(ApplicationResources.getInstance().getAddButtonImage());

        GridData gridData = new GridData();
        gridData.widthHint = 22;
        gridData.heightHint = 22;
        addReportButton.setLayoutData(gridData);
        addReportButton.setToolTipText(ADD_REPORT);
        addReportButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {

                // A new wizard is built on each click, so no choices carry over from an earlier
                // add.
                PublishWizard wizard = new PublishWizard(allScenarios, myScenarios);

                PublishWizardDialog dialog = new PublishWizardDialog(getShell(), wizard);
                // Only a wizard finished with OK adds anything. The model is appended at the end
                // of the list, and the table selection and move buttons are left as they were.
                if (dialog.open() == Window.OK) {
                    PublishReportModel reportModel = wizard.getModel();
                    PublishedReportsTableViewer.TableContentProvider contentProvider = (PublishedReportsTableViewer.TableContentProvider)tableViewer.getContentProvider();
                    contentProvider.add(reportModel);

              		// Once at least one report exists, preview and OK become usable; OK starts
              		// disabled in createButtonsForButtonBar.
              		previewPdfDocumentButton.setEnabled(true);
              		updateOkButtonStatus(true);
                }
            }
        });

    }

    /**
     * Enables or disables the dialog's OK button. It relies on the button bar already existing,
     * which is true once the dialog is open, so it is only called from widget listeners.
     */
    public void updateOkButtonStatus(final boolean enabled) {
    	getButton(IDialogConstants.OK_ID).setEnabled(enabled);
	}

	/**
     * Creates the widgets for the 'Delete report' button.
     * 
     * @param parent
     *            the parent composite
     */
    private void createDeleteReportButton(final Composite parent) {
        deleteReportButton = new Button(parent, SWT.NULL);
        deleteReportButton.setImage(ApplicationResources.getInstance().getDeleteButtonImage());
        GridData gridData = new GridData();
        gridData.widthHint = 22;
        gridData.heightHint = 22;
        deleteReportButton.setLayoutData(gridData);
        deleteReportButton.setToolTipText(DELETE_REPORT);
        // Starts disabled because nothing is selected yet; handleSelectionEvent enables it
        // whenever at least one row is selected.
        deleteReportButton.setEnabled(false);
        deleteReportButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {

                // The button is only enabled with a selection, so the selection normally holds one
                // or more PublishReportModel entries.
                IStructuredSelection selection = (IStructuredSelection)tableViewer.getSelection();

                String message = "";
                // One selected row gets a confirmation naming its report type via ReportNames; any
                // larger selection gets the generic question.
                if (selection.size() == 1) {
                    PublishReportModel reportModel = (PublishReportModel)selection.getFirstElement();
                    String reportName = ReportNames.getReportName(reportModel.getReport().getReportType());
                    message = MessageFormat.format(DO_YOU_WANT_TO_DELETE_1, new String[] { reportName });
                } else {
                    message = DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES;
                }
                boolean delete = MessageDialog.openConfirm(getShell(), CONFIRM_DELETE, message);
                // Entries are removed only after confirmation; Cancel leaves the list as it is.
                if (delete) {
                    delete(selection.toList());
                }

                // Preview and OK are recomputed from the remaining row count either way. Deleting
                // the last row turns both off, so an empty document cannot be previewed or
                // confirmed.
                boolean tableContainsReports = tableViewer.getTable().getItemCount() > 0;
          		previewPdfDocumentButton.setEnabled(tableContainsReports);
          		updateOkButtonStatus(tableContainsReports);
                
          		// All three selection buttons are turned off after the click, even when the user
          		// cancelled, and return on the next selection event.
          		moveReportDownButton.setEnabled(false);
                moveReportUpButton.setEnabled(false);
                deleteReportButton.setEnabled(false);
            }
        });
    }

    /**
     * Creates the widgets for the 'Move report up' button.
     * 
     * @param parent
     *            the parent composite
     */
    private void createMoveReportUpButton(final Composite parent) {
        moveReportUpButton = new Button(parent, SWT.NULL);
        moveReportUpButton.setToolTipText(MOVE_REPORT_UP);
        moveReportUpButton.setImage(ApplicationResources.getInstance().getArrowUpImage());
        GridData gridData = new GridData();
        gridData.widthHint = 22;
        gridData.heightHint = 22;
        moveReportUpButton.setLayoutData(gridData);
        // Starts disabled; handleSelectionEvent enables it only for a single selected row that is
        // not the first, so selectedIndex - 1 is never below zero here.
        moveReportUpButton.setEnabled(false);

        moveReportUpButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // Moves by removing the row and re-inserting it one place higher. Example: rows A,
                // B, C with C at index 2: remove(2) leaves A, B; add(1, C) gives A, C, B; index 1
                // is then selected.
                int selectedIndex = tableViewer.getTable().getSelectionIndex();
                PublishedReportsTableViewer.TableContentProvider contentProvider = (PublishedReportsTableViewer.TableContentProvider)tableViewer.getContentProvider();
                PublishReportModel reportModel = contentProvider.remove(selectedIndex);
                contentProvider.add(selectedIndex - 1, reportModel);
                // refresh makes the viewer re-read the provider's list so the table shows the new
                // order.
                tableViewer.refresh();

                // The table is cleared and the moved row is re-selected, so the button states are
                // recomputed for its new position. That lets the user click again to keep moving
                // it.
                deselectAll();
                select(selectedIndex - 1);
            }
        });

    }

    /**
     * Creates the widgets for the 'Move report down' button.
     * 
     * @param parent
     *            the parent composite
     */
    private void createMoveReportDownButton(final Composite parent) {
        moveReportDownButton = new Button(parent, SWT.NULL);
        moveReportDownButton.setToolTipText(MOVE_REPORT_DOWN);
        moveReportDownButton.setImage(ApplicationResources.getInstance().getArrowDownImage());
        // Starts disabled; handleSelectionEvent enables it only for a single selected row above
        // the last, so selectedIndex + 1 stays within the list.
        moveReportDownButton.setEnabled(false);
        GridData gridData = new GridData();
        gridData.widthHint = 22;
        gridData.heightHint = 22;
        moveReportDownButton.setLayoutData(gridData);

        moveReportDownButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // Mirror of move up. Example: rows A, B, C with A at index 0: remove(0) leaves B,
                // C; add(1, A) gives B, A, C; index 1 is then selected.
                int selectedIndex = tableViewer.getTable().getSelectionIndex();
                PublishedReportsTableViewer.TableContentProvider contentProvider = (PublishedReportsTableViewer.TableContentProvider)tableViewer.getContentProvider();
                PublishReportModel reportModel = contentProvider.remove(selectedIndex);
                contentProvider.add(selectedIndex + 1, reportModel);
                tableViewer.refresh();

                deselectAll();
                select(selectedIndex + 1);
            }
        });
    }

    /**
     * Creates the widgets for the 'Preview PDF Report Document' button.
     * 
     * @param parent
     *            the parent composite
     */
    private void createPreviewPdfDocumentButton(final Composite parent) {
        previewPdfDocumentButton = new Button(parent, SWT.NULL);
        previewPdfDocumentButton.setToolTipText(PREVIEW_PDF_REPORT_DOCUMENT);
        previewPdfDocumentButton.setImage(ApplicationResources.getInstance().getPdfImage16());
        // Starts disabled and is enabled by adding a report. After a delete it tracks whether any
        // rows remain.
        previewPdfDocumentButton.setEnabled(false);
        GridData gridData = new GridData();
        gridData.widthHint = 22;
        gridData.heightHint = 22;
        previewPdfDocumentButton.setLayoutData(gridData);
        previewPdfDocumentButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // Shows the same PDF that okPressed shows, built from the current text and report
                // order, without publishing anything.
                displayReports();
            }
        });
    }

    /**
     * Creates a separator Label.
     * 
     * @param parent
     *            the parent composite of the Label.
     * @return the separator Label.
     */
    private Label createSeparatorLabel(final Composite parent) {

        // A vertical bar between button groups. The 25-pixel height hint is a little taller than
        // the 22-pixel buttons beside it; callers ignore the returned Label.
        Label separator = new Label(parent, SWT.SEPARATOR | SWT.VERTICAL);

        GridData gridData = new GridData();
        gridData.heightHint = 25;
        separator.setLayoutData(gridData);
        return separator;
    }

    /**
     * Removes each selected model from the provider by object rather than by index. The positions
     * of later entries shift as earlier ones go, so index-based removal in this loop would hit the
     * wrong rows.
     */
    private void delete(final List selectionList) {
        PublishedReportsTableViewer.TableContentProvider contentProvider = (PublishedReportsTableViewer.TableContentProvider)tableViewer.getContentProvider();
        for (int i = 0; i < selectionList.size(); i++) {
            PublishReportModel reportModel = (PublishReportModel)selectionList.get(i);
            contentProvider.remove(reportModel);
        }
    }

    /**
     * Creates the separator that divides the top and bottom of the dialog.
     * 
     * @param parent
     *            the parent composite
     */
    private void createSeparator(final Composite parent) {

        GridLayout layout = new GridLayout(1, true);
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginWidth = 0;

        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

        Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
    }

    /**
     * Creates the buttons for the button bar.
     * 
     * @param parent
     *            the parent composite
     */
    protected void createButtonsForButtonBar(final Composite parent) {

        // The help button opens the help topic looked up under the PUBLISHREPORT key, through its
        // own listener rather than through buttonPressed.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
    	getButton(IDialogConstants.HELP_ID).addSelectionListener(
    			new HelpSelectionAdapter(HelpProperties.get("PUBLISHREPORT")));
        // OK is disabled until a report is added, because a publish or preview needs at least one
        // report in the list.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
    }

    /**
     * Event handler
     * 
     * @param buttonId
     */
    @Override
    protected void buttonPressed(final int buttonId) {
        // Delegates to Dialog, which routes OK and Cancel to okPressed and cancelPressed; Help is
        // served by its own listener.
        super.buttonPressed(buttonId);
    }

    /**
     * Event handler for the 'Ok' button.
     */
    @Override
    protected void okPressed() {

        // The PDF preview always opens on OK, even when the email checkbox is off, and it runs
        // before publishing. A preview failure is shown in an error box and does not stop the
        // publish step. The dialog stays open when publishReports returns false, so the user can
        // retry.
        displayReports();

        // With the email box unticked, OK closes the dialog right after the preview.
        if (publishReportsViaEmailCheckbox.getSelection()) {
            // A false return means an error box has already been shown, so the dialog stays open
            // with its fields intact.
            if (!publishReports()) {
                return;
            }
        }
        super.okPressed();
    }

    private void displayReports() {
        // Reads the PDF text and the current report order straight from the widgets, so a preview
        // always matches what the dialog shows at that moment.
        PublishedReportsTableViewer.TableContentProvider contentProvider = (PublishedReportsTableViewer.TableContentProvider)tableViewer.getContentProvider();
        String textInReport = messageText.getText();
        List reports = contentProvider.getReports();

        displayPdfDocument(textInReport, reports);
    }

    private void displayPdfDocument(final String introduction, final List reports) {

        try {
            DisplayPdfDocumentRunnable runnable = new DisplayPdfDocumentRunnable(introduction, reports);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
            // fork=false runs the runnable in the UI thread and cancelable=false hides the cancel
            // button. The runnable reports its own failure through isSuccess and getException
            // rather than by throwing.
            dialog.run(false, false, runnable);
            // A failure inside the runnable and an exception from the progress dialog itself end
            // in the same error box. Neither is passed to the caller, so okPressed goes on to
            // publish anyway.
            if (!runnable.isSuccess()) {

                String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { runnable.getException().toString() });
                MessageDialog.openError(getShell(), ERROR, errorMessage);
            }
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
            MessageDialog.openError(getShell(), ERROR, errorMessage);
        }
    }

    /**
     * Sends the PDF report document via email to the users of the report consumer group.
     * 
     * @return Returns <code>true</code> if the reports were published successfully, otherwise <code>false</code>.
     */
    private boolean publishReports() {

        boolean validOperation = false;
        try {
            // Every widget value is read here, in the UI thread, before the forked progress run,
            // because SWT widgets may only be accessed from the thread that created them.
            String subject = subjectText.getText().trim();
            // The sender is the logged-in session user's email address.
            String fromEmailAddress = Session.getInstance().getUser().getEmail();
            String[] toEmailAddresses = createToEmailAddresses(reportConsumerUserGroup);
            String emailMessage = emailMessageText.getText().trim();
            // The whole PDF is built and read into memory before the progress dialog opens. An
            // MOException or IOException from that step lands in the catch below and returns
            // false.
            byte[] attachmentByteArray = createAttachmentByteArray();

            PublishReportsRequest request = new PublishReportsRequest();
            request.setSubject(subject);
            request.setFromEmailAddress(fromEmailAddress);
            request.setToEmailAddresses(toEmailAddresses);
            request.setEmailMessage(emailMessage);
            request.setAttachmentName(PUBLISH_EMAIL_ATTACHMENT_FILENAME);
            request.setAttachmentByteArray(attachmentByteArray);

            PublishReportsRunnable runnable = new PublishReportsRunnable(request);
            ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(getShell());
            // fork=true runs the send in a separate thread while the dialog shows progress;
            // cancelable=false means the user cannot stop it midway.
            progressDialog.run(true, false, runnable);
            // Only this branch sets the result to true. A runnable failure or any exception shows
            // an error box and leaves it false.
            if (runnable.isSuccess()) {
                validOperation = true;
            } else {
                String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { runnable.getException().toString() });
                MessageDialog.openError(getShell(), ERROR, errorMessage);
            }
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
            MessageDialog.openError(getShell(), ERROR, errorMessage);
        }
        return validOperation;
    }

    /**
     * Collects the email of each group member whose address is not empty according to
     * StringUtil.isEmpty. Example: three members, one without an address, give an array of two. A
     * group with no addresses yields an empty array, and the request is still built.
     */
    private String[] createToEmailAddresses(final UserGroup reportConsumerUserGroup) {
        ArrayList emailAddresses = new ArrayList();
        for (int i = 0; i < reportConsumerUserGroup.getMembers().size(); i++) {
            User user = reportConsumerUserGroup.getMembers().get(i);
            if (!StringUtil.isEmpty(user.getEmail())) {
                emailAddresses.add(user.getEmail());
            }
        }
        return (String[])emailAddresses.toArray(new String[emailAddresses.size()]);
    }

    /**
     * This method creates the byte array for the report attachment.
     * 
     * @return byte[]
     * @throws MOException
     * @throws IOException
     */
    private byte[] createAttachmentByteArray() throws MOException, IOException {

        // Uses the untrimmed PDF text and the provider's report order, the same inputs as the
        // preview, so the attachment matches what was previewed.
        String textInReport = messageText.getText();

        PublishedReportsTableViewer.TableContentProvider contentProvider = (PublishedReportsTableViewer.TableContentProvider)tableViewer.getContentProvider();
        List reports = contentProvider.getReports();

        // PdfReportAttachment writes the document to a file, which is then read fully into a byte
        // array for the request.
        PdfReportAttachment reportAttachment = new PdfReportAttachment(textInReport, reports);
        File reportAttachmentFile = reportAttachment.getReportAttachmentFile();
        byte[] buffer = FileUtil.getBytesFromFile(reportAttachmentFile);
        return buffer;
    }

    /**
     * Forwards each event it receives from the table viewer to handleSelectionEvent, which sets
     * the enabled state of the delete and move buttons.
     */
    class PublishedReportsTableViewerSelectionListener implements Listener {

        public void handleEvent(final Event event) {
            handleSelectionEvent();
        }
    }

    /**
     * Recomputes the delete and move button states from the table's current selection. It is also
     * called directly after programmatic selection, because SWT's setSelection does not fire
     * selection events.
     */
    private void handleSelectionEvent() {
        int itemCount = tableViewer.getTable().getItemCount();
        int selectionCount = tableViewer.getTable().getSelectionCount();
        // Delete works for any non-empty selection, while moving needs exactly one row, so both
        // move buttons are first turned off.
        deleteReportButton.setEnabled(selectionCount > 0);
        moveReportUpButton.setEnabled(false);
        moveReportDownButton.setEnabled(false);
        // Example with three rows: index 0 enables only down, index 1 enables both, and index 2
        // enables only up. A single-row table enables neither.
        if (selectionCount == 1) {
            deleteReportButton.setEnabled(true);
            int selectedIndex = tableViewer.getTable().getSelectionIndex();
            // Only items above the last one can move down
            if (selectedIndex < itemCount - 1) {
                moveReportDownButton.setEnabled(true);
            } else {
                moveReportDownButton.setEnabled(false);
            }
            // Only items below the first one can move up
            if (selectedIndex > 0) {
                moveReportUpButton.setEnabled(true);
            } else {
                moveReportUpButton.setEnabled(false);
            }
        }
    }

    /**
     * Clears the table selection and disables the three selection buttons directly, because SWT's
     * deselectAll fires no event that would update them.
     */
    private void deselectAll() {
        tableViewer.getTable().deselectAll();
        deleteReportButton.setEnabled(false);
        moveReportUpButton.setEnabled(false);
        moveReportDownButton.setEnabled(false);
    }

    private void select(final int index) {
        // An index of -1 means no row, so nothing is selected and the buttons stay off as
        // deselectAll left them.
        if (index != -1) {
            tableViewer.getTable().setSelection(index);
            handleSelectionEvent();
        }
    }
}
