package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.nls.collator.SASStringComparator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the given filters read-only and records the ID of the one the user picks. With a non-empty
 * preferences key, the panel's preferences are loaded when the UI is built and saved when the
 * dialog closes.
 */
public class SelectFilterDialog extends BaseDialog {
    private List _filters;
    private FilterListPanel _filterPanel;
    private ID _selFilterId;
    private List _viewFilters = new ArrayList();
    private static String _defaultTitle = RB.getStringResource("SelectFilterDialog.dialogTitle.default.txt");
    private static String _productSelectionTitle = RB.getStringResource("SelectFilterDialog.dialogTitle.product.txt");
    private static String _claimSelectionTitle = RB.getStringResource("SelectFilterDialog.dialogTitle.claim.txt");
    private static SASStringComparator _comparator = UserUtil.getComparator();
    private String _preferencesKey;

    
    /**
     * Constructor. This creates a select filter dialog for selecting a filter to use for a 
     * view or request.
     * 
     * @param parent the parent Shell for this dialog
     * @param filters the list of filters from which to select
     */
    public SelectFilterDialog(Shell parent, List filters) {
        this(parent, filters, null);
    }
    
    
    /**
     * Constructor. This creates a select filter dialog for selecting a filter to use for a 
     * view or request.
     * 
     * @param parent the parent Shell for this dialog
     * @param filters the list of filters from which to select
     * @param preferencesKey a key used to store/retrieve the panel preferences (or null)
     */
    public SelectFilterDialog(Shell parent, List filters, String preferencesKey) {
        super(parent);
        _filters = filters;
        _preferencesKey = preferencesKey;
        setDialogTitle(_defaultTitle);
        setInitialSize(new Point(600,400));
    }
    
    
    /**
     * This method gets the Id of the Filter selected by the user when the dialog is closed.
     * 
     * @return the ID of the selected Filter, or null if no Filter was selected.
     */
    public ID getSelectedFilterId() {
        return _selFilterId;
    }
    
    
    /**
     * This method sets a list of views that are reliant on the currently selected filter.
     * 
     * @param viewFilters a List of view Filters
     */
    public void setViewFilters(List viewFilters) {
        // This only takes effect if called before createUI, because the list is handed to the
        // panel only there. The same applies to the filter list given to the constructor.
        _viewFilters = viewFilters;
    }
    
    
    /**
     * Called when this dialog is closed; saves the panel preferences if a preferences key is set.
     * 
     * @return true if the dialog was closed successfully.
     */
    public boolean close() {
        // This is the same condition createUI uses to load preferences, so saving only happens
        // when loading could have happened. It runs before super.close() while the panel still
        // exists.
        if (!AppUtilShared.isEmpty(_preferencesKey)) {
            SavePreferencesCommand cmd = new SavePreferencesCommand(_filterPanel);
            cmd.run();
        }
        return super.close();
    }
    
    
    /**
     * Creates the UI for this page.
     *  
     * @param parent the parent Composite for the UI
     */
    protected void createUI(Composite parent) {
        _filterPanel = new FilterListPanel(parent, SWT.NONE, false);
        _filterPanel.setReadOnly(true);
        _filterPanel.setFilterList(_filters);
        _filterPanel.setViewFilters(_viewFilters);
        _filterPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        // set the double-click listener on the table
        _filterPanel.addDoubleClickListener(new IDoubleClickListener() {

            public void doubleClick(DoubleClickEvent event) {
                // auto-close this dialog and save the selected filter when the user double-clicks
                // a selected filter on the table
                if (!event.getSelection().isEmpty()) {
                    // A double-click on empty space has an empty selection and leaves the dialog
                    // open.
                    okPressed();
                }
            }
        });
        
        // apply the persistent preferences, if available
        if (!AppUtilShared.isEmpty(_preferencesKey)) {
            // The key is put on the panel before the load command runs, because the command
            // receives only the panel.
            _filterPanel.setPreferencesKey(_preferencesKey);
            LoadPreferencesCommand cmd = new LoadPreferencesCommand(_filterPanel);
            cmd.run();
        }
    }
    
    
    /**
     * This method saves the data on this page.
     */
    protected void saveData() {
        // get the selected filter and save the Id
        _selFilterId = _filterPanel.getSelectedFilterId();
    }
    
    
    /**
     * This method validates the data on this page.
     */
    protected boolean validate() {
        boolean rval = true;
        
        // validate that a filter is selected
        if (_filterPanel.getSelectedFilter() == null) {
            // Without a selected filter the user sees a message and the result is false.
            rval = false;
            Message.showMessage(RB.getStringResource("SelectFilterDialog.noSelectionMsg.txt"));
        }
        
        return rval;
    }

    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#getHelpContextId()
     */
    protected String getHelpContextId() {
        // The help ID is the class name plus a suffix taken from the title: "2" for the product
        // title, "3" for the claim title, and nothing for any other title. The comparison uses the
        // user's collator, so only a title set to exactly one of those resource strings gets a
        // suffix.
        String helpId = SelectFilterDialog.class.getName();
        String secondaryId = "";
        
        // find out which type of filters we are selecting here (product or claim) and select the help id accordingly
        String title = getDialogTitle();
        if (title != null) {
            if (_comparator.compare(title, _productSelectionTitle) == 0) {
                secondaryId = "2";
            } else if (_comparator.compare(title, _claimSelectionTitle) == 0) {
                secondaryId = "3";
            }
        }
        helpId += secondaryId;
        return HelpUtil.getHelpContextId(helpId);
    }
}
