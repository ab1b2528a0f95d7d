package com.ralnoro.analytics.mfg.warranty.app.admin;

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
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIStatus;
import com.ralnoro.nls.collator.SASStringComparator;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Table panel for displaying <tt>EIAnalysis</tt> objects.
 * 
 */
public class EIAnalysisTablePanel extends Composite implements IPreferencesProvider
{
    /**
     * Column IDs shared by the column provider, the value switch, the label provider and the
     * filter panel; VALID_COL is still listed in the filter columns when that column is not added.
     */
    protected static final int NAME_COL = 0;
    protected static final int DESCRIPTION_COL = 1;
    protected static final int CREATION_COL = 2;
    protected static final int MODIFIED_COL = 3;
    protected static final int RUN_DATE_COL = 4;
    protected static final int VALID_COL = 5;
    protected static final int ANALYSIS_ID_COL = 6;

    protected CustomTableViewer _tableViewer;
    /**
     * Stays false with the two-argument constructor, so the valid column is left out.
     */
    private boolean _showValidColumn =false;

    /**
     * Constructor.
     * 
     * @param parent parent composite
     * @param style style
     */
   public EIAnalysisTablePanel(Composite parent, int style)
   {
      super(parent, style);
      // init() creates _tableViewer; every other method dereferences it, so it must run in every
      // constructor.
      this.init();
   }

   /**
     * Constructor.
     * 
     * @param parent parent composite
     * @param style style
     * @param showValidColumn whether to show the valid column
     */
    public EIAnalysisTablePanel(Composite parent, int style,boolean showValidColumn) 
    {
      super(parent, style);
      // Must be assigned before init(), because init() builds the column provider from this flag.
      _showValidColumn =showValidColumn;
      this.init();
    }

    public void addSelectionChangedListener( ISelectionChangedListener listener )
    { _tableViewer.addSelectionChangedListener(listener); }
    public void removeSelectionChangedListener( ISelectionChangedListener listener )
    { _tableViewer.removeSelectionChangedListener(listener); }

    /**
     * Sets the <tt>EIAnalysis</tt> objects to display in the table.
     * 
     * @param analyses <tt>List</tt> of <tt>EIAnalysis</tt> objects
     */
    public void setAnalysisList( List analyses )
    {
        //Set the list
        _tableViewer.setInput(analyses);
        // Refresh after setting the input so the rows are relabelled and resorted at once.
        _tableViewer.refresh();
    }

    /**
     * 
     * @return unmodifiable <tt>List</tt> containing all of the <tt>EIAnalysis</tt> objects in the table
     */
    public List getAnalysisList()
    {
        //The input should always be a List
        List analyses = (List)_tableViewer.getInput();
        // The result is a read-only view of the viewer's input rather than a copy, so later
        // changes to that list show through; a null input yields an empty list.
        return (analyses != null ? Collections.unmodifiableList(analyses) : Collections.EMPTY_LIST);
    }

    /**
     * 
     * @return <tt>EIAnalysis</tt> currently selected by the user; null if none selected
     */
    public EIAnalysis getSelectedAnalysis()
    {
        ISelection selection = _tableViewer.getSelection();
        // Assumes a structured selection; getFirstElement() gives null when nothing is selected,
        // and SWT.SINGLE keeps it to one row.
        return (EIAnalysis)((IStructuredSelection)selection).getFirstElement();
    }

    /**
     * Causes the <tt>EIAnalysis</tt> to be selected in the table, if present.
     * If the selected <tt>EIAnalysis</tt> is not present in the table, no selection
     * is made; if the parameter is null, the selection is cleared.
     * 
     * @param analysis analysis to be selected
     */
    public void setSelectedAnalysis( EIAnalysis analysis )
    {
        // A null argument clears the selection; a non-null one with no match leaves the current
        // selection unchanged.
        if (analysis != null)
        {
            //Find the matching EIAnalysis object (based on analysis ID)
            List analyses = this.getAnalysisList();
            Iterator i = analyses.iterator();
            while (i.hasNext())
            {
                EIAnalysis anal = (EIAnalysis)i.next();
                // Matches on the internal form of the analysis ID rather than object identity, so
                // a separately loaded copy selects the instance held in the table.
                if (anal.getAnalysisId().getInternalRep().equals(analysis.getAnalysisId().getInternalRep()))
                {
                    // Passing true scrolls the selected row into view.
                    _tableViewer.setSelection(new StructuredSelection(anal), true);
                    return;
                }
            }
        }
        else
        {
            _tableViewer.setSelection(StructuredSelection.EMPTY, true);
        }
    }

    /**
     * Causes the <tt>EIAnalysis</tt> with the given analysis ID to be selected in the table, if present.
     * If the selected <tt>EIAnalysis</tt> is not present in the table, or the analysis ID is null,
     * the first row in the table will be selected.
     * 
     * @param analysisId analysis ID of the analysis to be selected
     */
	public void setSelectedAnalysis(String analysisId)
	{
        boolean isFound = false;

        // Unlike the EIAnalysis overload, a null ID or an ID with no match falls back to selecting
        // the first row rather than leaving the selection alone.
        if(analysisId != null)
        {
            //Find the matching EIAnalysis object (based on analysis ID), and select it
            SASStringComparator comparator = UserUtil.getComparator();

            List elements = _tableViewer.getElements();
            for (int index = 0; index < elements.size(); index++)
            {
                Object result = elements.get(index);
                // Elements that are not EIAnalysis are skipped.
                if (result instanceof EIAnalysis) {
                    ID id = ((EIAnalysis)result).getAnalysisId();
                    // Compares the ID's string form using the user's collator; a hit is passed to
                    // the object overload, which matches again on the internal ID.
                    if (comparator.compare(id.toString(), analysisId) == 0) {
                        setSelectedAnalysis((EIAnalysis)result);
                        isFound = true;
                        break;
                    }
                }
            }
        }

        //If no selection has been made, select the first analysis
        if (!isFound)
        {
            this.selectFirstAnalysis();
        }
	}

    /** Select the first analysis, if present in the table. */
	public void selectFirstAnalysis()
	{
		_tableViewer.selectFirstRow();
	}

	/** @return the underlying <tt>CustomTableViewer</tt> instance */
    public CustomTableViewer getTableViewer()
    { return _tableViewer; }

    @Override
    public String getPreferencesKey()
    {
        // All preference handling is delegated to the table viewer.
        return _tableViewer.getPreferencesKey();
    }
    @Override
    public void setPreferencesKey( String preferencesKey )
    {
        _tableViewer.setPreferencesKey(preferencesKey);
    }
    @Override
    public void loadPreferences() throws Exception
    {
        _tableViewer.loadPreferences();
    }
    @Override
    public void savePreferences() throws Exception
    {
        _tableViewer.savePreferences();
    }

    /*------------------------------------------------------------*/

    private void init()
    {
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        // 3 pixels between the filter panel and the table.
        layout.verticalSpacing = 3;
        this.setLayout(layout);

        GridData gd;

        //************************************************************
        //Filter panel...
        //************************************************************
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        // The filter panel is created before the table so that the one-column grid places it above
        // the table.
        TableFilterPanel filterPanel = new TableFilterPanel(this, SWT.NONE);
        filterPanel.setLayoutData(gd);

        //************************************************************
        //Table...
        //************************************************************
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // SWT.SINGLE allows at most one selected row; FULL_SELECTION highlights the whole row.
        _tableViewer = new CustomTableViewer(this, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        _tableViewer.getTable().setLayoutData(gd);

        //Table settings
        _tableViewer.setContentProvider(new ArrayContentProvider());
        // The one provider instance is shared by the label provider, the sorter and the viewer, so
        // all three see the same column set.
        EIAnalysisColumnProvider colProvider = new EIAnalysisColumnProvider(_showValidColumn);
        _tableViewer.setLabelProvider(new EITableLabelProvider(colProvider));

        _tableViewer.setComparator(new DefaultTableSorter(colProvider));
        _tableViewer.setColumnProvider(colProvider);

        //Filter panel settings
        filterPanel.setTableViewer(_tableViewer);
        // Reads the provider back from the viewer, so setColumnProvider() above must run first.
        filterPanel.setColumnProvider(_tableViewer.getColumnProvider());
        filterPanel.setFilterColumns(new int[] {NAME_COL, DESCRIPTION_COL, CREATION_COL, MODIFIED_COL, RUN_DATE_COL, VALID_COL, ANALYSIS_ID_COL});
    }

    /*------------------------------------------------------------*/

    /**
     * Column provider for <tt>EIAnalysis</tt> objects.
     */
    private class EIAnalysisColumnProvider extends AbstractColumnProvider
    {
        //Default column widths
        private static final int NAME_COL_WIDTH = 100;
        private static final int DESCRIPTION_COL_WIDTH = 200;
        private static final int CREATION_COL_WIDTH = 100;
        private static final int MODIFIED_COL_WIDTH = 100;
        private static final int RUN_DATE_COL_WIDTH = 100;
        private static final int VALID_COL_WIDTH = 100;
        private static final int ANALYSIS_ID_COL_WIDTH = 100;


        public EIAnalysisColumnProvider(boolean showValidColumn)
        {
            this.addColumn(new ColumnInfo(NAME_COL, RB.getStringResource("EmergingIssuesAnalysisColumnProvider.name.txt"), SWT.LEFT, NAME_COL_WIDTH));
            this.addColumn(new ColumnInfo(DESCRIPTION_COL, RB.getStringResource("EmergingIssuesAnalysisColumnProvider.description.txt"), SWT.LEFT, DESCRIPTION_COL_WIDTH));
            this.addColumn(new ColumnInfo(CREATION_COL, RB.getStringResource("EmergingIssuesAnalysisColumnProvider.creation.txt"), SWT.RIGHT, CREATION_COL_WIDTH));
            this.addColumn(new ColumnInfo(MODIFIED_COL, RB.getStringResource("EmergingIssuesAnalysisColumnProvider.modified.txt"), SWT.RIGHT, MODIFIED_COL_WIDTH));
            this.addColumn(new ColumnInfo(RUN_DATE_COL, RB.getStringResource("EmergingIssuesAnalysisColumnProvider.runDate.txt"), SWT.RIGHT, RUN_DATE_COL_WIDTH));
            // The valid column is only added when requested; the other six are always present.
            if(showValidColumn)
            {
            this.addColumn(new ColumnInfo(VALID_COL, RB.getStringResource("EmergingIssuesAnalysisColumnProvider.valid.txt"), SWT.LEFT, VALID_COL_WIDTH));
            }
            this.addColumn(new ColumnInfo(ANALYSIS_ID_COL, RB.getStringResource("EmergingIssuesAnalysisColumnProvider.analysisId.txt"), SWT.LEFT, ANALYSIS_ID_COL_WIDTH));
        }

        /**
         * Rows are cast to EIAnalysis, so the input may hold only EIAnalysis objects; an unmatched
         * column ID returns null.
         */
        public Object getColumnValue( Object obj, int colIndex )
        {
            Object rval = null;

            EIAnalysis row = (EIAnalysis)obj;
            switch (colIndex)
            {
                case NAME_COL:
                    rval = row.getName();
                    break;
                case DESCRIPTION_COL:
                    rval = row.getDescription();
                    break;
                case CREATION_COL:
                    // The three date columns are right-aligned and shown in date-time format.
                    rval = new FormattedDate(FormattedDate.DATE_TIME, row.getCreatedDate());
                    break;
                case MODIFIED_COL:
                    rval = new FormattedDate(FormattedDate.DATE_TIME, row.getModifiedDate());
                    break;
                case RUN_DATE_COL:
                    rval = new FormattedDate(FormattedDate.DATE_TIME, row.getRunDate());
                    break;
                case VALID_COL:
                	if(row.isValidated())
                		rval=RB.getStringResource("EIAnalysisTablePanel.valid.txt");
                	else
                		rval=RB.getStringResource("EIAnalysisTablePanel.invalid.txt");
                	break;
                
                case ANALYSIS_ID_COL:
                	// Shows the current analysis table ID, not the value from getAnalysisId() that
                	// the selection methods match on.
                	rval=row.getCurrentAnalysisTableId();
                	break;
            }

            return rval;
        }
    }

    /*------------------------------------------------------------*/

    /**
     * Label provider for <tt>EIAnalysis</tt> objects.
     */
    private class EITableLabelProvider extends DefaultTableLabelProvider
    {
    	 public EITableLabelProvider(ITableColumnProvider columnProvider)
         {
      	   super(columnProvider);
         }

        /**
         * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
         */
        @Override
		public Image getColumnImage( Object element, int colIndex )
        {
            Image img = null;
            
            // Only the name column gets the report icon; the other columns use the default image.
            if (colIndex == NAME_COL)
            {
                EIAnalysis report = (EIAnalysis)element;
                String baseImagePath = "icons/Report.gif";
                String overlayImagePath = null;
                
                //Add a warning overlay for EI analyses with an outdated definition
                EIStatus status = report.getEIStatus();
                // Calling equals() on the constant keeps this safe when the status is null; any
                // status but OUTDATED_DEF leaves the overlay path null.
                if(EIStatus.OUTDATED_DEF.equals(status))
                {
                    overlayImagePath = "icons/Attention_overlay.gif";
                }

                img = AppUtil.createImage(baseImagePath, overlayImagePath);
            }
            else
            {
            	img = super.getColumnImage(element, colIndex);
            }

            return img;
        }
    }
}
