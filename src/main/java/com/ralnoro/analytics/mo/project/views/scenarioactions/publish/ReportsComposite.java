/*
 * Builds an SWT panel where the user puts together an ordered list of report models in a table,
 * then previews them together with free text as a PDF document. The table viewer's content
 * provider holds the list. The add, delete and move buttons change that list through the provider,
 * and the table's item count and selection then decide which buttons are enabled. Table selection
 * events reach handleSelectionEvent through the inner listener class. Code that changes the
 * selection itself calls handleSelectionEvent directly. Both preview buttons lead to
 * displayReports, which reads the message text area built by the options section.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions.publish;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.scenario.publish.wizard.PublishReportModel;
import com.ralnoro.analytics.mo.scenario.publish.wizard.PublishWizard;
import com.ralnoro.analytics.mo.scenario.publish.wizard.PublishWizardDialog;
import com.ralnoro.analytics.mo.scenario.runnables.DisplayPdfDocumentRunnable;
import com.ralnoro.analytics.mo.ui.labels.ReportNames;

import java.text.MessageFormat;
import java.util.List;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ReportsComposite extends Composite
{
   /**
    * Localized strings from Messages, used as tooltips, dialog titles and messages; the two names
    * ending in _1 are MessageFormat patterns that are always given exactly one argument.
    */
   public static final String PREVIEW_PDF_REPORT_DOCUMENT = Messages.PublishDialog_PUBLISH_DIALOG_PREVIEW_PDF_RPT_TOOLTIP_txt;
   public static final String MOVE_REPORT_DOWN = Messages.PublishDialog_PUBLISH_DIALOG_MOVE_RPT_DOWN_TOOLTIP_txt;
   public static final String MOVE_REPORT_UP = Messages.PublishDialog_PUBLISH_DIALOG_MOVE_RPT_UP_TOOLTIP_txt;
   public static final String DO_YOU_WANT_TO_DELETE_1 = Messages.PublishDialog_PUBLISH_DIALOG_CONF_DIALOG_MESSAGE_fmt_txt;
   public static final String CONFIRM_DELETE = Messages.PublishDialog_PUBLISH_DIALOG_CONF_DIALOG_TITLE_txt;
   public static final String DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES = Messages.PublishDialog_PUBLISH_DIALOG_CONF_DIALOG_MESSAGE_txt;
   public static final String DELETE_REPORT = Messages.PublishDialog_PUBLISH_DIALOG_DELETE_RPT_TOOLTIP_txt;
   public static final String ADD_REPORT = Messages.PublishDialog_PUBLISH_DIALOG_ADD_RPT_TOOLTIP_txt;
   public static final String REPORTS_IN_PDF_DOCUMENT = "Reports";
   public static final String TEXT_IN_PDF_DOCUMENT = Messages.PublishDialog_PUBLISH_DIALOG_TEXT_IN_PDF_DOC_LABEL_txt;
   public static final String ERROR = Messages.PublishDialog_PUBLISH_DIALOG_ERROR_txt;
   public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.PublishDialog_PUBLISH_DIALOG_ERROR_MESSAGE_fmt_txt;
   
   private boolean enablePublish;
   /**
    * Both lists are passed unchanged to every new PublishWizard that the add button opens.
    */
   private List allScenarios;
   private List myScenarios;

   /**
    * Its content provider holds the ordered reports that are previewed; every add, remove and
    * reorder goes through it.
    */
   private PublishedReportsTableViewer tableViewer;
   private Button addReportButton;
   private Button deleteReportButton;
   private Button moveReportUpButton;
   private Button moveReportDownButton;
   /**
    * The two preview buttons start disabled and are enabled only while the table holds at least
    * one report.
    */
   private Button previewPdfDocumentButton;
   private Button previewExcelDocumentButton;
   private Button publishToExcelCheckbox;
   private Button publishToPDFCheckbox;
   /**
    * Read by displayReports each time a preview is requested, so the latest typed text goes into
    * the document.
    */
   private Text messageText;

   public ReportsComposite(Composite parent, boolean enablePublish, List allScenarios, List myScenarios)
   {
      // The fields are assigned before layoutComponents so that the widgets and listeners built
      // there see them.
      super(parent, SWT.NONE );
      
      this.enablePublish = enablePublish;
      this.allScenarios = allScenarios;
      this.myScenarios = myScenarios;

      layoutComponents();
   }

   /**
    * A single-column grid stacks its children in the order they are created, so the report table
    * section sits above the publish options.
    */
   private void layoutComponents()
   {
      GridLayout layout = new GridLayout(1, false );
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      layout.verticalSpacing = 15;
      this.setLayout(layout);
      // Setting GridData here means the parent composite is expected to use a GridLayout.
      this.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );

      createAttachmentReportsTableComposite(this);
      createPublishOptionsComposite(this);
   }

   /**
    * Places the report table, with a preferred height of 250 pixels, above a row of action
    * buttons, in a composite with 20 and 15 pixel margins.
    */
   private void createAttachmentReportsTableComposite(Composite parent)
   {
      GridLayout layout;
      Composite composite;

      layout = new GridLayout(1, false );
      layout.marginHeight = 20;
      layout.marginWidth = 15;
      layout.verticalSpacing = 0;
      composite = new Composite(parent,SWT.NONE );
      composite.setLayout(layout);
      composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );
      
      // Routes the table's selection events to handleSelectionEvent so that the delete and move
      // buttons follow the current selection.
      PublishedReportsTableViewerSelectionListener selectionListener = new PublishedReportsTableViewerSelectionListener();
      tableViewer = new PublishedReportsTableViewer(composite, selectionListener);
      GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
      gridData.heightHint = 250;
      tableViewer.getTable().setLayoutData( gridData);
      
      createButtons( composite );
   }

   /**
    * The grid has eight columns to hold one row of eight controls: add, delete, separator, up,
    * down, separator, Excel preview and PDF preview (2 + 1 + 2 + 1 + 2 = 8).
    */
   private void createButtons( Composite parent )
   {
      GridLayout layout = new GridLayout(8, false );
      layout.marginTop = 0;
      layout.marginBottom = 0;
      layout.marginWidth = 0;
      layout.horizontalSpacing = 5;

      Composite composite = new Composite(parent,SWT.NONE );
      composite.setLayout(layout);
      composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, false, false ) );      

      createAddReportButton( composite );
      createDeleteReportButton( composite );

      createSeparatorLabel( composite );

      createMoveReportUpButton( composite );
      createMoveReportDownButton( composite );

      createSeparatorLabel( composite );
      
      createPreviewExcelDocumentButton( composite );
      createPreviewPdfDocumentButton( composite );
   }

   /**
    * The add button opens a PublishWizard in a modal dialog and appends the resulting model to the
    * end of the table only when the dialog closes with OK.
    */
   private void createAddReportButton( Composite parent)
   {
      GridData gridData;
      
      addReportButton = new Button(parent, SWT.NONE);
      addReportButton.setImage( ApplicationResources.getInstance().getAddButtonImage());
      gridData = new GridData();
      gridData.widthHint = 22;
      gridData.heightHint = 22;
      addReportButton.setLayoutData(gridData);
      addReportButton.setToolTipText( ADD_REPORT );
      addReportButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            PublishWizard wizard = new PublishWizard(allScenarios, myScenarios);
            PublishWizardDialog dialog = new PublishWizardDialog(Display.getCurrent().getActiveShell(), wizard);
            // On cancel the table and all button states stay as they were.
            if (dialog.open() == Window.OK)
            {
               PublishReportModel reportModel = wizard.getModel();
               // The cast relies on PublishedReportsTableViewer installing its own
               // TableContentProvider.
               PublishedReportsTableViewer.TableContentProvider contentProvider = (PublishedReportsTableViewer.TableContentProvider)tableViewer.getContentProvider();
               contentProvider.add( reportModel );

               // The table now holds at least one report, so previewing has something to render.
               previewExcelDocumentButton.setEnabled( true );
               previewPdfDocumentButton.setEnabled( true );
                   
               updateOkButtonStatus( true );
            }
         }
      });
   }
   
   /**
    * Called with true after a report is added, and after a delete with whether any reports remain;
    * it is public and non-final, so a subclass can override it to react to that state.
    */
   public void updateOkButtonStatus( boolean enabled )
   {
      // Does nothing here.
   }

   /**
    * The delete button starts disabled and is enabled by handleSelectionEvent whenever one or more
    * rows are selected.
    */
   private void createDeleteReportButton(Composite parent)
   {
      GridData gridData;

      deleteReportButton = new Button(parent, SWT.NONE);
      deleteReportButton.setImage( ApplicationResources.getInstance().getDeleteButtonImage());
      gridData = new GridData();
      gridData.widthHint = 22;
      gridData.heightHint = 22;
      deleteReportButton.setLayoutData(gridData);
      deleteReportButton.setToolTipText( DELETE_REPORT );
      deleteReportButton.setEnabled( false );
      deleteReportButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            IStructuredSelection selection = (IStructuredSelection)tableViewer.getSelection();
            String message = "";
            
            // With exactly one row selected, the confirmation names that report's type through
            // ReportNames; with two or more rows the generic plural message is used.
            if ( selection.size() == 1 )
            {
               PublishReportModel reportModel = (PublishReportModel)selection.getFirstElement();
               String reportName = ReportNames.getReportName( reportModel.getReport().getReportType() );
               message = MessageFormat.format(DO_YOU_WANT_TO_DELETE_1, new String[] { reportName } );
            }
            else
            {
               message = DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES;
            }
            
            // openConfirm returns true only when the user confirms; on false nothing is removed.
            boolean delete = MessageDialog.openConfirm(getShell(), CONFIRM_DELETE, message );
            if ( delete )
            {
               delete( selection.toList() );
            }
            // The preview state is recomputed even after a cancelled confirmation. The three
            // selection-dependent buttons are then disabled until the next selection event.
            boolean tableContainsReports = tableViewer.getTable().getItemCount() > 0;
            previewExcelDocumentButton.setEnabled( tableContainsReports );
            previewPdfDocumentButton.setEnabled( tableContainsReports );
            updateOkButtonStatus( tableContainsReports );

            moveReportDownButton.setEnabled(false);
            moveReportUpButton.setEnabled(false);
            deleteReportButton.setEnabled(false);
         }
      });
   }
   

   /**
    * Moves the single selected report one place up by removing it and inserting it again one index
    * lower. handleSelectionEvent enables this button only for one selected row at index 1 or
    * above, so selectedIndex - 1 is never negative.
    */
   private void createMoveReportUpButton(Composite parent)
   {
      GridData gridData;

      moveReportUpButton = new Button(parent, SWT.NONE);
      moveReportUpButton.setToolTipText( MOVE_REPORT_UP );
      moveReportUpButton.setImage( ApplicationResources.getInstance().getArrowUpImage());
      gridData = new GridData();
      gridData.widthHint = 22;
      gridData.heightHint = 22;
      moveReportUpButton.setLayoutData(gridData);
      moveReportUpButton.setEnabled( false );
      moveReportUpButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            int selectedIndex = tableViewer.getTable().getSelectionIndex();
            PublishedReportsTableViewer.TableContentProvider contentProvider = (PublishedReportsTableViewer.TableContentProvider)tableViewer.getContentProvider();
            // Example: with row 2 selected, the report is removed from index 2, inserted at index
            // 1, and row 1 is selected again.
            PublishReportModel reportModel = contentProvider.remove( selectedIndex );
            contentProvider.add( selectedIndex - 1, reportModel );
            // The refresh makes the table rows match the provider's new order before the row is
            // selected by index.
            tableViewer.refresh();
            // Clearing and then selecting the new index recomputes the button states for the moved
            // row's position.
            deselectAll();
            select( selectedIndex - 1);
         }
      });      }


   /**
    * Mirrors the move-up button: it is enabled only when one row is selected and that row is not
    * the last, so selectedIndex + 1 stays inside the list.
    */
   private void createMoveReportDownButton(Composite parent)
   {
      GridData gridData;

      // Move down button
      moveReportDownButton = new Button(parent, SWT.NONE);
      moveReportDownButton.setToolTipText( MOVE_REPORT_DOWN );
      moveReportDownButton.setImage(ApplicationResources.getInstance().getArrowDownImage());
      moveReportDownButton.setEnabled( false );
      gridData = new GridData();
      gridData.widthHint = 22;
      gridData.heightHint = 22;
      moveReportDownButton.setLayoutData(gridData);
      moveReportDownButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            // Example: with three rows and row 1 selected, the report moves to index 2;
            // handleSelectionEvent then disables down, because row 2 is the last row.
            int selectedIndex = tableViewer.getTable().getSelectionIndex();
            PublishedReportsTableViewer.TableContentProvider contentProvider = (PublishedReportsTableViewer.TableContentProvider)tableViewer.getContentProvider();
            PublishReportModel reportModel = contentProvider.remove( selectedIndex );
            contentProvider.add( selectedIndex + 1, reportModel );
            tableViewer.refresh();
            deselectAll();
            select( selectedIndex + 1);
         }
      });
   }
   
   /**
    * Disabled until a report is added; on click it previews all listed reports along with the
    * message text.
    */
   private void createPreviewPdfDocumentButton(Composite parent)
   {
      GridData gridData;

      previewPdfDocumentButton = new Button(parent, SWT.NONE);
      previewPdfDocumentButton.setToolTipText( PREVIEW_PDF_REPORT_DOCUMENT );
      previewPdfDocumentButton.setImage(ApplicationResources.getInstance().getPdfImage16());
      previewPdfDocumentButton.setEnabled( false );
      gridData = new GridData();
      gridData.widthHint = 22;
      gridData.heightHint = 22;
      previewPdfDocumentButton.setLayoutData(gridData);
      previewPdfDocumentButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            displayReports();
         }
      });
      
      
   }

   /**
    * Runs the same displayReports handler as the PDF preview button.
    */
   private void createPreviewExcelDocumentButton(Composite parent)
   {
      GridData gridData;

      previewExcelDocumentButton = new Button(parent, SWT.NONE);
      previewExcelDocumentButton.setToolTipText( PREVIEW_PDF_REPORT_DOCUMENT );
      previewExcelDocumentButton.setImage(ApplicationResources.getInstance().getExcelImage16());
      previewExcelDocumentButton.setEnabled( false );
      gridData = new GridData();
      gridData.widthHint = 22;
      gridData.heightHint = 22;
      previewExcelDocumentButton.setLayoutData(gridData);
      previewExcelDocumentButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            displayReports();
         }
      });
      
      
   }
   /**
    * Creates a vertical separator 25 pixels high that fills one column of the button grid.
    */
   private Label createSeparatorLabel(Composite parent)
   {
      Label separator;

      GridData gridData;

      // create label
      separator = new Label(parent,  SWT.SEPARATOR | SWT.VERTICAL);
      gridData = new GridData();
      gridData.heightHint = 25;
      separator.setLayoutData(gridData);
      return separator;
   }

   /**
    * Removes each selected model by object rather than by index, so earlier removals do not shift
    * the positions of later ones; an empty list removes nothing.
    */
   private void delete(List selectionList)
   {
      PublishedReportsTableViewer.TableContentProvider contentProvider = (PublishedReportsTableViewer.TableContentProvider)tableViewer.getContentProvider();
      for (int i = 0; i < selectionList.size(); i++)
      {
         PublishReportModel reportModel = (PublishReportModel)selectionList.get(i);
         contentProvider.remove( reportModel );
      }
   }
   
   /**
    * A non-static inner class, so it can call handleSelectionEvent on the enclosing panel.
    */
   class PublishedReportsTableViewerSelectionListener implements Listener
   {
      public void handleEvent(Event event)
      {
         handleSelectionEvent();
      }
   }

   /**
    * Delete is enabled for any selection, while up and down are enabled only for exactly one
    * selected row. Example: with three rows, selecting index 0 enables down only, index 1 enables
    * both, and index 2 enables up only.
    */
   private void handleSelectionEvent()
   {
      int itemCount = tableViewer.getTable().getItemCount();
      int selectionCount = tableViewer.getTable().getSelectionCount();
      deleteReportButton.setEnabled( selectionCount > 0 );

      // Both move buttons are reset first, so a selection of several rows, or none, leaves them
      // disabled.
      moveReportUpButton.setEnabled(false);
      moveReportDownButton.setEnabled(false);
      if ( selectionCount == 1 )
      {
         deleteReportButton.setEnabled( true );

         int selectedIndex = tableViewer.getTable().getSelectionIndex();
         if ( selectedIndex < itemCount - 1 )
         {
            moveReportDownButton.setEnabled(true);
         }
         else
         {
            moveReportDownButton.setEnabled(false);
         }
         if ( selectedIndex > 0 )
         {
            moveReportUpButton.setEnabled(true);
         }
         else
         {
            moveReportUpButton.setEnabled(false);
         }
      }
   }
   
   /**
    * Table.deselectAll does not fire a selection event, so the buttons that depend on the
    * selection are disabled here directly.
    */
   private void deselectAll()
   {
      tableViewer.getTable().deselectAll();
      deleteReportButton.setEnabled( false );
      moveReportUpButton.setEnabled(false);
      moveReportDownButton.setEnabled(false);
   }

   /**
    * Table.setSelection does not fire a selection event either, so handleSelectionEvent is called
    * to enable the buttons for the new row; an index of -1 leaves the selection empty.
    */
   private void select(int index)
   {
      if (index != -1)
      {
         tableViewer.getTable().setSelection(index);
         handleSelectionEvent();
      }
   }

    /**
    * Display the reports in the PDF viewer. 
    */
   private void displayReports()
   {
      // Takes the report list from the content provider and the current message text, so the
      // preview follows the table's current order.
      PublishedReportsTableViewer.TableContentProvider contentProvider = (PublishedReportsTableViewer.TableContentProvider)tableViewer.getContentProvider();
      String textInReport = messageText.getText();
      List reports = contentProvider.getReports();
      displayPdfDocument(textInReport, reports);
   }
   
   /**
    * Makes call model to create a pdf document.
    * 
    * @param textInReport text placed in the document
    * @param reports reports to include in the document
    */
   private void displayPdfDocument(String textInReport, List reports)
   {
      // The runnable runs on the UI thread (fork false) and cannot be cancelled. A failure can
      // surface in two ways: the runnable reports it through isSuccess and getException, or run
      // throws it. Both are shown in the same error dialog.
      try
      {
         DisplayPdfDocumentRunnable runnable = new DisplayPdfDocumentRunnable(textInReport, reports );
         ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
         dialog.run(false, false, runnable);
         if ( ! runnable.isSuccess() )
         {
            // The exception's toString is the single argument of the error pattern.
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { runnable.getException().toString() } ); 
            MessageDialog.openError(getShell(), ERROR, errorMessage);
         }
      }
      catch (Exception e)
      {
         String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() } ); 
         MessageDialog.openError(getShell(), ERROR, errorMessage);
      }
   }



   /**
    * Stacks two checkboxes with fixed English labels above the message area, in a single column
    * with 15 pixel side margins.
    */
   private void createPublishOptionsComposite(Composite parent)
   {
      GridLayout layout = new GridLayout(1, true );
      layout.marginHeight = 0;
      layout.marginWidth = 15;
      layout.verticalSpacing = 10;

      Composite composite = new Composite(parent, SWT.NONE );
      composite.setLayout(layout);
      composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );

      publishToExcelCheckbox = new Button( composite, SWT.CHECK );
      publishToExcelCheckbox.setText( "Publish reports to Excel file" );
      
      publishToPDFCheckbox = new Button( composite, SWT.CHECK );
      publishToPDFCheckbox.setText( "Publish reports to PDF file" );

      createMessageComposite(composite);
   }

   /**
    * Places a label above a 100-pixel-high text area that wraps lines and scrolls vertically,
    * indented by a 20 pixel side margin.
    */
   private void createMessageComposite(Composite parent)
   {
      GridData gridData;
      Label label;

      GridLayout layout = new GridLayout(1, true);
      layout.marginHeight = 0;
      layout.marginWidth = 20;
      layout.verticalSpacing = 0;

      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      label = new Label(composite, SWT.NONE);
      label.setText(TEXT_IN_PDF_DOCUMENT);
      label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false));

      messageText = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
      gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
      gridData.heightHint = 100;
      messageText.setLayoutData(gridData);
   }
   /**
    * Wraps a horizontal separator in its own full-width composite, so the separator spans the
    * whole parent row; the given text is set on the separator label.
    */
   private void createSeparator(Composite parent, String text)
   {
      GridLayout layout;
      Composite composite;
      Label separator;
      
      layout = new GridLayout(1, true );
      layout.marginTop = 0;
      layout.marginBottom = 0;
      layout.marginWidth = 0;
      
      composite = new Composite(parent, SWT.NONE );
      composite.setLayout(layout);
      composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );

      separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL );
      separator.setText(text);
      separator.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );
   }
}
