package com.ralnoro.analytics.mfg.warranty.app.report;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.TableFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.FormattedDate;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportStatus;
import com.ralnoro.nls.collator.SASStringComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A panel containing a report table viewer.
 */
public class ReportTablePanel
    extends Composite
    implements IPreferencesProvider
{

    /**
     * Column ids shared by the column provider, the switch in getColumnValue, the icon logic and
     * the filter list. Each value must stay distinct and match the ColumnInfo it belongs to.
     */
    public static final int REPORT_NAME_COL                 = 0; 
    public static final int REPORT_ID_COL                   = 1;
    public static final int DESCRIPTION_COL                 = 2;
    public static final int CATEGORIES_COL                  = 3;
    public static final int DATA_SELECTION_NAME_COL         = 4; 
    public static final int ANALYSIS_TYPE_COL               = 5; 
    public static final int CREATED_DATE_COL                = 6; 
    public static final int OWNER_COL                       = 7; 
    public static final int AUTO_UPDATE_COL                 = 8; 
    public static final int STATUS_COL                      = 9; 
    public static final int PUBLISHED_COL                   = 10;

    /** The table viewer to display the report list. */
    private CustomTableViewer   _tableViewer;
    /** Set to true to auto-select the first report. */
    private boolean             _firstReportAutoSelectEnabled = false;

    /** Report icon images. */
    private static final String REPORT_IMAGE            = "icons/Report.gif"; 
    /**
     * Base icon for reports whose auto-update type is STATIC.
     */
    private static final String READ_ONLY_REPORT_IMAGE  = "icons/Report_readOnly.gif";

    /** Icon image overlays. */
    private static final String ATTENTION_OVERLAY       = "icons/Attention_overlay.gif";     
    /**
     * Overlays are independent and may be combined on one icon.
     */
    private static final String FILTER_SUBSET_OVERLAY   = "icons/SubsetData_overlay16.gif";
    private static final String ERROR_OVERLAY           = "icons/Error_overlay.gif";


    /**
     * Creates a panel containing a report table viewer.
     * 
     * @param parent The parent of the panel.
     * @param style The style.
     */
    public ReportTablePanel( Composite parent, int style )
    {
        super(parent, style);
        // Builds the viewer, so every other method depends on the constructor having run init
        // first.
        init();
    }


    /**
     * Adds a listener to be notified when the table selection changes.
     * 
     * @param listener The selection chaged listener to add.
     */
    public void addSelectionChangedListener( ISelectionChangedListener listener )
    {
        _tableViewer.addSelectionChangedListener( listener );
    }


    /**
     * Removes the specified listener.
     * 
     * @param listener The selection changed listener to remove.
     */
    public void removeSelectionChangedListener( ISelectionChangedListener listener )
    {
        _tableViewer.removeSelectionChangedListener( listener );
    }


    /**
     * Called to display a list of reports.
     * 
     * @param reports The reports to display.
     */
    public void setReportList( List reports )
    {
        // The list becomes the viewer input as is. The refresh redraws rows even when the same
        // list instance is passed again.
        _tableViewer.setInput( reports );
        _tableViewer.refresh();
    }


    /**
     * Gets the report list.
     * 
     * @return The report list.
     */
    public List getReportList()
    {
        // Assumes the input was set as a List through setReportList. Any other input type fails
        // this cast.
        List reports = (List)_tableViewer.getInput();
        // Returns a read-only view of the input list, not a copy. With no input yet it returns an
        // empty list rather than null.
        return ( reports != null ? Collections.unmodifiableList( reports ) : Collections.EMPTY_LIST );
    }


    /**
     * Returns the first selected report or null if no reports are selected.
     * 
     * @return The selected report or null.
     */
    public ReportDescriptor getSelectedReport()
    {
        // Null when nothing is selected. Assumes every row is a ReportDescriptor.
        IStructuredSelection selection = (IStructuredSelection)_tableViewer.getSelection();
        return (ReportDescriptor)selection.getFirstElement();
    }


    /**
     * Returns a list of selected report objects.
     * 
     * @return A list of selected report descriptors.
     */
    public List getSelectedReports()
    {
        IStructuredSelection selection = (IStructuredSelection)_tableViewer.getSelection();
        return selection.toList();
    }


    /**
     * Selects the specified report.
     * 
     * @param report The report to select. To clear the selection pass null.
     */
    public void setSelectedReport( ReportDescriptor report )
    {
        if ( report != null )
        {
            // Passing true scrolls the selected row into view.
            _tableViewer.setSelection( new StructuredSelection( report ), true );
        }
        else
        {
            // A null report clears the selection.
            _tableViewer.setSelection( StructuredSelection.EMPTY, true );
        }
    }


    /**
     * Selects the report with the specified ID. If the table does not contain the
     * specified id then the first report is selected.
     * 
     * @param reportId The identifier of the report to select.
     */
    public void setSelectedReport( String reportId )
    {
        boolean isFound = false;

        if ( reportId != null )
        {
            // Ids are matched with the user's collator rather than String.equals. The first row
            // that compares equal wins.
            SASStringComparator comparator = UserUtil.getComparator();
            List elements = _tableViewer.getElements();
            for ( int index = 0 ; index < elements.size() ; index++ )
            {
                Object result = elements.get( index );
                // Rows that are not reports are skipped.
                if( result instanceof ReportDescriptor )
                {
                    ID id = ((ReportDescriptor)result).getId();

                    // A report with a null id would throw here.
                    if ( comparator.compare( id.toString(), reportId ) == 0 )
                    {
                        setSelectedReport( (ReportDescriptor)result );
                        isFound = true;
                        break;
                    }
                }           
            }
        }

        // If the requested reportId was not found select the first
        // report if there are any reports.
        if ( !isFound )
        {
            // Also runs when reportId is null, so any failed lookup falls back to the first row.
            selectFirstReport();
        }
    }


    /**
     * Returns the number of visible reports.
     * 
     * @return Number of visible reports.
     */
    public int getVisibleReportCount()
    {
        int rval = 0;
        List elements = _tableViewer.getElements();
        if ( elements != null )
        {
            // No elements yields 0.
            rval = elements.size();
        }
        return rval;
    }


    /** Select the first report if there is one. */
    public void selectFirstReport()
    {
        _tableViewer.selectFirstRow();
    }


    /**
     * Returns whether the first report will be automatically selected.
     * The default is false. 
     * 
     * @return True if the first report will be automatically selected.
     */
    public boolean isFirstReportAutoSelectEnabled()
    {
        return _firstReportAutoSelectEnabled;
    }


    /**
     * Sets whether the first report will be automatically selected.
     * 
     * @param autoSelectEnabled Set to true to auto-select the first report.
     */
    public void setFirstReportAutoSelectEnabled( boolean autoSelectEnabled )
    {
        _firstReportAutoSelectEnabled = autoSelectEnabled;
    }


    /**
     * Returns the table viewer displaying the list of reports.
     * 
     * @return The table viewer.
     */
    public CustomTableViewer getTableViewer()
    {
        return _tableViewer;
    }


    /* ********************  IPreferencesProvider Methods  ******************** */


    public String getPreferencesKey()
    {
        // Preference handling is delegated to the table viewer. The panel keeps no preference
        // state of its own.
        return _tableViewer.getPreferencesKey();
    }


    public void setPreferencesKey( String preferencesKey )
    {
        _tableViewer.setPreferencesKey( preferencesKey );
    }


    public void loadPreferences()
        throws Exception
    {
        // Failures from the viewer propagate to the caller unchanged.
        _tableViewer.loadPreferences();
    }


    public void savePreferences()
        throws Exception
    {
        _tableViewer.savePreferences();
    }



    /* ************************  Private Methods  ************************ */


    /** Initializes the report table panel. */
    private void init()
    {
        // Panel layout.
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        // No outer margin, and a 3-pixel gap between the filter panel and the table.
        layout.verticalSpacing = 3;
        setLayout( layout );

        // Panel layout data.
        GridData gd = new GridData( SWT.LEFT, SWT.CENTER, false, false );

        // Table Filter Panel.
        TableFilterPanel filterPanel = new TableFilterPanel( this, SWT.NONE );
        // The filter panel keeps its natural size and does not stretch.
        filterPanel.setLayoutData( gd );

        // Panel layout data.
        gd = new GridData( SWT.FILL, SWT.FILL, true, true );

        // Table.
        _tableViewer = new CustomTableViewer( this, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI );
        // The table takes all remaining space in both directions.
        _tableViewer.getTable().setLayoutData( gd );

        // Create the column provider.
        _tableViewer.setContentProvider( new ArrayContentProvider() );
        // One provider instance drives labels, sorting and filtering, so all three see the same
        // columns and values.
        ReportColumnProvider colProvider = new ReportColumnProvider();
        _tableViewer.setLabelProvider( new ReportTableLabelProvider( colProvider ) );
        _tableViewer.setComparator( new DefaultTableSorter( colProvider ) );
        _tableViewer.setColumnProvider( colProvider );

        // Add the column provider to the filter panel.
        filterPanel.setTableViewer( _tableViewer );
        // This is the same colProvider instance set on the viewer above.
        filterPanel.setColumnProvider( _tableViewer.getColumnProvider() );
        // Every column is offered for filtering. The ids listed here must exist in the column
        // provider.
        filterPanel.setFilterColumns( new int[] {
                REPORT_NAME_COL, 
                REPORT_ID_COL,
                DESCRIPTION_COL, 
                CATEGORIES_COL,
                DATA_SELECTION_NAME_COL,
                ANALYSIS_TYPE_COL,
                CREATED_DATE_COL,
                OWNER_COL,
                AUTO_UPDATE_COL,
                STATUS_COL,
                PUBLISHED_COL});

    }

    /** Column Provider **/
    private class ReportColumnProvider extends AbstractColumnProvider
    {

        public ReportColumnProvider()
        {
            super();
            // Columns are added in id order. Widths are initial sizes in pixels, and only the
            // created date column is right-aligned.
            addColumn( new ColumnInfo( REPORT_NAME_COL, RB.getStringResource("ReportTablePanel.reportNameCol.txt"), SWT.LEFT, 150 ) ); //$NON-NLS-1$
            addColumn( new ColumnInfo( REPORT_ID_COL, RB.getStringResource("ReportTablePanel.reportIdCol.txt") , SWT.LEFT, 150 ) ); //$NON-NLS-1$
            addColumn( new ColumnInfo( DESCRIPTION_COL, RB.getStringResource("ReportTablePanel.descriptionCol.txt"), SWT.LEFT, 200 ) ); //$NON-NLS-1$
            addColumn( new ColumnInfo( CATEGORIES_COL, RB.getStringResource("ReportTablePanel.categoriesCol.txt"), SWT.LEFT, 200 ) ); //$NON-NLS-1$
            addColumn( new ColumnInfo( DATA_SELECTION_NAME_COL, RB.getStringResource("ReportTablePanel.dataSelectionNameCol.txt"), SWT.LEFT, 150 ) ); //$NON-NLS-1$
            addColumn( new ColumnInfo( ANALYSIS_TYPE_COL, RB.getStringResource("ReportTablePanel.analysisTypeCol.txt"), SWT.LEFT, 150 ) ); //$NON-NLS-1$
            addColumn( new ColumnInfo( CREATED_DATE_COL, RB.getStringResource("ReportTablePanel.createdDateCol.txt"), SWT.RIGHT, 100 ) ); //$NON-NLS-1$
            addColumn( new ColumnInfo( OWNER_COL, RB.getStringResource("ReportTablePanel.ownerCol.txt"), SWT.LEFT, 100 ) ); //$NON-NLS-1$
            addColumn( new ColumnInfo( AUTO_UPDATE_COL, RB.getStringResource("ReportTablePanel.autoUpdateCol.txt"), SWT.LEFT, 100 ) );    //$NON-NLS-1$          
            addColumn( new ColumnInfo( STATUS_COL, RB.getStringResource("ReportTablePanel.outdatedCol.txt"), SWT.LEFT, 150 ) ); //$NON-NLS-1$ 
            addColumn( new ColumnInfo( PUBLISHED_COL, RB.getStringResource("ReportTablePanel.publishedCol.txt"), SWT.LEFT, 100 ) ); //$NON-NLS-1$   

        }


        /**
         * Assumes obj is a ReportDescriptor. An unknown colIndex returns null.
         */
        public Object getColumnValue( Object obj, int colIndex )
        {
            Object rval = null;
            ReportDescriptor report = (ReportDescriptor)obj;
            switch( colIndex )
            {
            case REPORT_NAME_COL:               
                rval = report.getName();
                break;
            case REPORT_ID_COL:             
                // Returns the ID object itself, not its string form.
                rval = report.getId();                
                break;
            case DESCRIPTION_COL:               
                rval = report.getDescription(); 
                break;
            case CATEGORIES_COL:
                rval = AppUtil.concatenate( report.getReportCategories(), null );
                break;
            case DATA_SELECTION_NAME_COL:               
                rval = report.getDataFilterName();
                break;                
            case ANALYSIS_TYPE_COL:             
                rval = report.getAnalysisType();                
                break;
            case CREATED_DATE_COL:              
                // Keeps the create date as a FormattedDate in date-and-time format rather than a
                // plain string.
                rval = new FormattedDate(FormattedDate.DATE_TIME, report.getCreateDate());; 
                break;
            case OWNER_COL:             
                // Throws if the report has no owner.
                rval = report.getOwner().getUserDisplayName();                
                break;
            case AUTO_UPDATE_COL:              
                // Throws if the auto-update type or status is null.
                rval = report.getAutoUpdateType().toString(); 
                break;
            case STATUS_COL:            
                rval = report.getStatus().toString();                
                break;
            case PUBLISHED_COL:             
                // Defaults to the published text and switches only for reports that are not
                // shared.
                rval = RB.getStringResource("ReportTablePanel.published.txt"); //$NON-NLS-1$
                if ( !report.getIsShared() ) 
                {
                    rval = RB.getStringResource("ReportTablePanel.notPublished.txt"); //$NON-NLS-1$
                }               
                break;

            default:
                break;
            }
            return rval;
        }
    }


    /** Label provider. */
    private class ReportTableLabelProvider
    extends DefaultTableLabelProvider
    {

        public ReportTableLabelProvider( ITableColumnProvider columnProvider )
        {
            super( columnProvider );
        }


        /*
         * (non-Javadoc)
         * @see com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider#getColumnImage(java.lang.Object, int)
         */
        @Override
        public Image getColumnImage( Object element, int colIndex )
        {
            // Only the report name column gets the composite icon. Every other column uses the
            // default provider.
            Image img = null;

            if ( colIndex == REPORT_NAME_COL )
            {
                ReportDescriptor report = (ReportDescriptor)element;

                String baseImagePath = REPORT_IMAGE;
                // STATIC reports get the read-only base icon.
                if ( AutoUpdateType.STATIC.equals( report.getAutoUpdateType() ) )
                {
                    baseImagePath = READ_ONLY_REPORT_IMAGE;
                }
                // At most three overlays can be added. Their order in this list is the order
                // passed to createImage.
                ArrayList overlayPaths = new ArrayList(4);
                ReportStatus status = report.getStatus();
                // Both outdated states share the attention overlay. ERROR is a separate status, so
                // at most one of these two overlays applies.
                if ( ReportStatus.OUTDATED_DATA.equals(status) || 
                        ReportStatus.OUTDATED_DEF.equals(status)) 
                {
                    overlayPaths.add( ATTENTION_OVERLAY );
                }
                if ( ReportStatus.ERROR.equals ( status ) )
                {
                    overlayPaths.add( ERROR_OVERLAY );
                }
                // The filter overlay is independent of status.
                if ( report.hasFilterData() )
                {
                    overlayPaths.add( FILTER_SUBSET_OVERLAY );
                }

                img = AppUtil.createImage( baseImagePath, overlayPaths );
            }
            else
            {
                img = super.getColumnImage( element, colIndex );
            }

            return img;
        }
    };

}
