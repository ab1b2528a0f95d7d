/*
 * Wraps a SelectTablePanel in a dialog that moves values from an available list into a selected
 * list. The constructors and setters only store settings in fields. createUI builds the panel and
 * passes on those settings, sending the optional ones only when they were set, so the setters take
 * effect only if called before the UI is created. When a selection is required, validate rejects a
 * selection smaller than the minimum and shows a message. saveData copies the panel's selection
 * back, and getSelectedValues returns it. The help context id depends on the selection mode and on
 * whether a selection is required.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
* Dialog containing a {@link SelectTablePanel}.
* 
*/
public class SelectTableDialog
     extends BaseDialog
{
    //////////////////////////////////////////////////////////////////////////////////////////

    public static final String SINGLE_SELECTION_REQUIRED = "SingleSelectionReq"; //$NON-NLS-1$

    /**
     * Suffix appended to the class name in getHelpContextId when single selection is optional.
     */
    public static final String SINGLE_SELECTION_OPTIONAL = "SingleSelectionOpt"; //$NON-NLS-1$

    /**
     * Suffix used in getHelpContextId for multi-selection.
     */
    public static final String MULTI_SELECTION = "MultiSelection"; //$NON-NLS-1$

    //////////////////////////////////////////////////////////////////////////////////////////
    
    private SelectTablePanel _selectPanel;

    /**
     * Values offered for selection; passed to the panel when it is created.
     */
    private List _availableValues;

    /**
     * Starts as the caller's initial selection and is replaced by the panel's selection in
     * saveData.
     */
    private List _selectedValues;

    private ITableColumnProvider _availableProvider;

    private ITableColumnProvider _selectedProvider;

    private String _availableLabelText;

    private String _selectedLabelText;

    /**
     * Column ids used by the find filter; null means the panel is not told.
     */
    private int[] _findFilterColumnIds;

    /**
     * The value -1 means no column filter column has been set, so the panel is not told.
     */
    private int _columnFilterColumnId = -1;

    private boolean _copyMode = false;

    private boolean _selectionRequired = false;

    /**
     * After the constructor, this holds only SWT.MULTI or SWT.SINGLE.
     */
    private int _selectionStyle;

    /**
     * Values to preselect in the panel; they are passed on only when non-null.
     */
    private List _selectValues;

    /**
     * The default of 0 means no minimum; validate enforces it only when a selection is required.
     */
    private int _minSelectedValues = 0;

    /**
     * Integer.MAX_VALUE means no practical maximum; the value is always passed to the panel.
     */
    private int _maxSelectedValues = Integer.MAX_VALUE;

    /**
     * Used only by validate; when it is empty, validate builds a default text and stores it here.
     */
    private String _minSelectedValuesMsg;

    /**
     * Passed to the panel only when non-null.
     */
    private String _maxSelectedValuesMsg;

    private boolean _allowTemplates;

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public SelectTableDialog(Shell parentShell,
                             int selectionStyle,
                             boolean selectionRequired,
                             List availableValues,
                             List selectedValues,
                             ITableColumnProvider availableProvider,
                             ITableColumnProvider selectedProvider,
                             String dialogTitle,
                             boolean allowTemplates)
    {
        super(parentShell);
        // Reduces any style to one of two modes: any style with the SWT.MULTI bit becomes
        // SWT.MULTI, and everything else becomes SWT.SINGLE. For example, SWT.MULTI | SWT.BORDER
        // gives SWT.MULTI, and SWT.NONE gives SWT.SINGLE.
        _selectionStyle = ((selectionStyle & SWT.MULTI) == SWT.MULTI) ? SWT.MULTI : SWT.SINGLE;
        _selectionRequired = selectionRequired;
        _availableValues = availableValues;
        _selectedValues = selectedValues;
        _availableProvider = availableProvider;
        _selectedProvider = selectedProvider;
        _allowTemplates = allowTemplates;
        setDialogTitle(dialogTitle);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public SelectTableDialog(Shell parentShell,
                             int selectionStyle,
                             List availableValues,
                             List selectedValues,
                             ITableColumnProvider availableProvider,
                             ITableColumnProvider selectedProvider,
                             boolean allowTemplates)
    {
        // The shorter constructor never requires a selection and uses the default resource title.
        this(parentShell,
             selectionStyle,
             false,
             availableValues,
             selectedValues,
             availableProvider,
             selectedProvider,
             RB.getStringResource("SelectTableDialog.dialogTitle.txt"), //$NON-NLS-1$
             allowTemplates);
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void setFindFilterColumns(int[] columnIds)
    {
        _findFilterColumnIds = columnIds;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void setColumnFilterColumn(int columnId)
    {
        _columnFilterColumnId = columnId;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void setMinSelectedValues(int minimum)
    {
        _minSelectedValues = minimum;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void setMinSelectedValuesMessage(String text)
    {
        _minSelectedValuesMsg = text;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void setMaxSelectedValues(int maximum)
    {
        _maxSelectedValues = maximum;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void setMaxSelectedValuesMessage(String text)
    {
        _maxSelectedValuesMsg = text;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void selectValues(List values)
    {
        _selectValues = values;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void setAvailableLabel(String text)
    {
        _availableLabelText = text;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void setSelectedLabel(String text)
    {
        _selectedLabelText = text;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void setAvailableColumnProvider(ITableColumnProvider provider)
    {
        _availableProvider = provider;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void setSelectedColumnProvider(ITableColumnProvider provider)
    {
        _selectedProvider = provider;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public void setCopyMode(boolean flag)
    {
        _copyMode = flag;
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    
    // - Get Methods -------------------------------------------------------------------------
    
    public List getSelectedValues()
    {
        // A null selection is returned as Collections.EMPTY_LIST, so callers always get a list.
        return (_selectedValues != null) ? _selectedValues : Collections.EMPTY_LIST;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    protected String getHelpContextId()
    {
        // The help key is the runtime class name plus a mode suffix, so a subclass gets its own
        // key. For example, single selection with a selection required gives the class name
        // followed by SingleSelectionReq.
        String helpKey = getClass().getName();
    
        String suffix = null;
        if ((_selectionStyle == SWT.SINGLE) && (_selectionRequired))
        {
            suffix = SINGLE_SELECTION_REQUIRED;
        }
        else if ((_selectionStyle == SWT.SINGLE) && (!_selectionRequired))
        {
            suffix = SINGLE_SELECTION_OPTIONAL;
        }
        else if (_selectionStyle == SWT.MULTI)
        {
            suffix = MULTI_SELECTION;
        }
        else
        {
            throw new IllegalStateException("Invalid help key suffix: " + //$NON-NLS-1$
                                            "selectionStyle=" + _selectionStyle + " selectionRequired=" + _selectionRequired); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }        
                                          
        String helpId = HelpUtil.getHelpContextId(helpKey + suffix);
        // Falls back to the base dialog's help id when no id is found for the built key.
        if (helpId == null)
        {
            helpId = super.getHelpContextId();
        }
        return helpId;
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    protected boolean validate()
    {
        boolean valid = true;

        // The minimum is checked only when a selection is required; the maximum is not checked
        // here and is passed to the panel instead.
        if (_selectionRequired)
        {
            if (_selectPanel.getSelectedValues().size() < _minSelectedValues)
            {
                valid = false;
                // Builds a default message from a resource with the minimum filled in and caches
                // it in the field, so later failures reuse it. With a minimum of 2 and one value
                // selected, the dialog is invalid and the message is shown.
                if (AppUtilShared.isEmpty(_minSelectedValuesMsg))
                {
                    _minSelectedValuesMsg = AppUtil.format(RB.getStringResource("SelectTablePanel.minSelectedValuesMsg.fmt"),  //$NON-NLS-1$
                                                           Integer.toString(_minSelectedValues));
                }
                Message.showMessage(_minSelectedValuesMsg);
            }
        }

        return valid;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    protected void saveData()
    {
        // Replaces the stored list with the panel's current selection, which getSelectedValues
        // then returns.
        _selectedValues = _selectPanel.getSelectedValues();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    protected void createUI(Composite parent)
    {
        // The panel is built from the field values stored at this point, so later setter calls do
        // not reach it.
        _selectPanel = new SelectTablePanel(parent,
                                            SWT.NONE,
                                            _selectionStyle,
                                            _selectionRequired,
                                            _availableValues,
                                            _selectedValues,
                                            _availableProvider,
                                            _selectedProvider, 
                                            _allowTemplates);
        _selectPanel.setCopyMode(_copyMode);
        // Optional settings are passed on only when they differ from their unset markers; the
        // minimum and maximum, set below, are always passed.
        if (_findFilterColumnIds != null)
        {
            _selectPanel.setFindFilterColumns(_findFilterColumnIds);
        }
        if (_columnFilterColumnId != -1)
        {
            _selectPanel.setColumnFilterColumn(_columnFilterColumnId);
        }
        if (_availableLabelText != null)
        {
            _selectPanel.setAvailableLabel(_availableLabelText);
        }
        if (_selectedLabelText != null)
        {
            _selectPanel.setSelectedLabel(_selectedLabelText);
        }
        if (_selectValues != null)
        {
            _selectPanel.selectValues(_selectValues);
        }
        if (_maxSelectedValuesMsg != null)
        {
            _selectPanel.setMaxSelectedValuesMessage(_maxSelectedValuesMsg);
        }
        _selectPanel.setMinSelectedValues(_minSelectedValues);
        _selectPanel.setMaxSelectedValues(_maxSelectedValues);
        _selectPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    protected SelectTablePanel getSelectPanel()
    {
        // For subclasses; returns null until createUI has run.
        return _selectPanel;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
}
