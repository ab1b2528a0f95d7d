/*
 * Shows the available report categories in a check-box table, with the categories passed in
 * checked at the start, so the user can pick which ones apply. The table loads its saved
 * preferences once the dialog UI is built and saves them again in close. validate rejects more
 * than MAX_CAT checked rows. saveData replaces the selected list with a new list built from the
 * checked rows, and getSelectedReportCategories returns that list.
 */
package com.ralnoro.analytics.mfg.warranty.app.report;

import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog asks the user to select report categories.
 */
public class SelectReportCategoryDialog 
    extends BaseDialog
{

    public static final int LABEL_COL   = 0; 
    public static final int DESC_COL    = 1; 

    /**
     * Upper limit for validate: three checked categories pass, while four or more show a message
     * and fail.
     */
    private static final int MAX_CAT    = 3;

    private CustomTableViewer   _tableViewer;
    private List                _availableCategories;
    private List                _selectedCategories;

    /**
     * Creates a category dialog.
     * 
     * @param parentShell The parent shell.
     * @param availableCategories All of the available categories.
     * @param selectedCategories The selected categories.
     */
    public SelectReportCategoryDialog( Shell parentShell, 
            List availableCategories,
            List selectedCategories  )
    {
        super( parentShell );
        setDialogTitle( RB.getStringResource("SelectReportCategoryDialog.dialogTitle.txt", UserUtil.getUserLocale())); //$NON-NLS-1$
        setInitialSize( new Point( 300, 400 ) );
        _availableCategories = availableCategories;
        // Both lists are kept as passed in. The selected list is only read by createUI until
        // saveData replaces it with a new list.
        _selectedCategories = selectedCategories;
    }


    /**
     * Returns the selected report categories.
     * 
     * @return The selected report categories.
     */
    public List getSelectedReportCategories()
    {
        // Returns the constructor's list unless saveData has already run, in which case it returns
        // the new list of checked categories.
        return _selectedCategories;
    }


    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#close()
     */
    @Override
    public boolean close()
    {
        // The shell is hidden before the preferences save runs.
        getShell().setVisible( false );
        boolean rval = false;
        try
        {
            // Save report category dialog preferences.
            SavePreferencesCommand cmd = new SavePreferencesCommand( _tableViewer );
            cmd.run();
        }
        finally
        {
            // Placed in finally so the dialog still closes if the save command throws. rval then
            // carries the result of the base close.
            rval = super.close();
        }
        return rval;
    }


    /**
     * Creates the UI components in the dialog.
     * 
     * @param parent The parent composite for the UI components.
     */
    @Override
    protected void createUI( Composite parent )
    {
        // Message label.
        Label headerLabel = new Label( parent, SWT.WRAP  );
        headerLabel.setText( RB.getStringResource("SelectReportCategoryDialog.headerLabel.txt")); //$NON-NLS-1$

        ReportCategoryColumnProvider colProvider = new ReportCategoryColumnProvider();

        // Report category viewer.
        _tableViewer = new CustomTableViewer( parent, 
                SWT.FULL_SELECTION |
                SWT.CHECK |
                SWT.BORDER );
        _tableViewer.getTable().setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
        _tableViewer.getTable().setHeaderVisible( false );
        _tableViewer.setContentProvider( new ArrayContentProvider() );
        _tableViewer.setLabelProvider( new DefaultTableLabelProvider( colProvider ) );
        _tableViewer.setComparator( new DefaultTableSorter( colProvider ) );
        // The same column provider drives the labels, the sorting and the viewer's column set, so
        // column ids stay consistent across all three.
        _tableViewer.setColumnProvider( colProvider );
        
        // Input is set and refreshed before the checks are applied, so the rows to be checked
        // already exist in the viewer.
        _tableViewer.setInput( _availableCategories );

        _tableViewer.refresh();

        // Checks are applied by element, so only selected categories that are also among the
        // available ones show as checked.
        _tableViewer.setCheckedElements( _selectedCategories.toArray() );

        // The key must be set before the load command below runs, and the save in close uses the
        // same viewer and key.
        _tableViewer.setPreferencesKey( "selectReportCategoryTable" );

        // Load the report category dialog preferences.
        LoadPreferencesCommand cmd = new LoadPreferencesCommand( _tableViewer );
        cmd.run();

    }


    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#saveData()
     */
    @Override
    protected void saveData()
    {
        // Get the selected categories from the table viewer and put them into a list.
        _selectedCategories = new ArrayList( Arrays.asList( _tableViewer.getCheckedElements() ) );
    }


    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#validate()
     */
    @Override
    protected boolean validate()
    {
        super.validate();

        // Test if we have more than MAX_CAT selections.
        List values = new ArrayList( Arrays.asList( _tableViewer.getCheckedElements() ) );
        // For example, checking four categories gives a size of 4, which is more than 3, so the
        // message shows and false is returned.
        if ( values.size() > MAX_CAT )
        {
            Message.showMessage( RB.getStringResource("SelectReportCategoryDialog.tooManyCategories.txt") ); 
            return false;
        }

        return true;
    }


    /* ************************  Inner Classes  ************************ */

    // Report Category Column Provider
    private class ReportCategoryColumnProvider extends AbstractColumnProvider
    {

        /** Default constructor. */
        public ReportCategoryColumnProvider()
        {
            super();
            // Only the label column is added, which matches the hidden header: the table shows
            // just one column of labels.
            addColumn( new ColumnInfo( LABEL_COL, RB.getStringResource("SelectReportCategoryDialog.labelCol.txt", UserUtil.getUserLocale()), SWT.LEFT ) ); //$NON-NLS-1$
        }


        /*
         * (non-Javadoc)
         * @see com.ralnoro.analytics.mfg.warranty.app.table.IColumnProvider#getColumnValue(java.lang.Object, int)
         */
        public Object getColumnValue( Object obj, int id )
        {
            Object rval = null;

            // Each input element is cast to ReportCategory, so any other element type in the
            // available list throws ClassCastException here.
            ReportCategory reportCategory = (ReportCategory)obj ;
            switch( id )
            {
            case LABEL_COL:           
                rval = reportCategory.getLabel();
                break;

            case DESC_COL:           
                rval = reportCategory.getDescription();
                break;

            // Any column id other than LABEL_COL or DESC_COL falls through and returns null.
            default:
                break;
            }

            return rval;
        }

    }

}
