/*
 * Lets the user pick rows from a paged lookup table, with a collapsible search panel on top, the
 * paged table in the middle and a panel of chosen rows below. Checking or selecting rows in the
 * table refreshes the selections panel, and removing rows there unchecks them in the table, so the
 * two stay in step. Rows passed to the constructor are checked when createUI builds the controls.
 * saveData copies the selections panel's values back into the selected-row list and records the
 * label column index, which getSelectedRowsAsString then reads. When an input field and its holder
 * are given, a read-only table of related fields' current values is shown above the search panel.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.PagedTableSearchAppliedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.PagedTableSearchClearedCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.lookup.ILookupTableRowRemovalListener;
import com.ralnoro.analytics.mfg.warranty.app.lookup.LookupTableRowRemovalEvent;
import com.ralnoro.analytics.mfg.warranty.app.lookup.LookupTableRowSelectionPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.NonInteractiveTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.IPagedTableSearchListener;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchEvent;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroupChildType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class InputFieldLookupTableDialog
  extends BaseDialog
  implements IPagedTableSearchListener
{
  private static final String ID = "InputFieldLookupTableDialog";
  private ExpandablePanel _searchExpPanel;
  private PagedTableSearchPanel _searchPanel;
  private PagedTablePanel _tablePanel;
  private ExpandablePanel _selectionsExpPanel;
  private LookupTableRowSelectionPanel _selectionPanel;
  private InputFieldHolder _holder;
  private InputField _field;
  /**
   * Stays 0 until saveData copies it from the table panel; getSelectedRowsAsString uses it to pick
   * the label column of each row.
   */
  private int _labelColumnIndex; 
  /**
   * Integer.MAX_VALUE leaves the count of checked rows effectively unlimited; the value is handed
   * to the table panel only inside createUI, so it must be set before the controls are built.
   */
  private int _maxSelectedValues = Integer.MAX_VALUE;
  /**
   * Null unless set; like the maximum, it reaches the table panel only when createUI runs.
   */
  private String _maxSelectedValuesMsg;
  
  private TableProxy _tableProxy;
  private LookupTableMetadata _tableMeta;
  private Page _page;
  /**
   * Raw list of Row objects: first the rows to pre-check, then replaced by the selections panel's
   * values in saveData; may be null, which getSelectedRows turns into an empty list.
   */
  private List _selectedRows;
  
  /**
   * Supplying the field and holder is what enables the related-fields table in createUI; the rest
   * of the setup is done by the shorter constructor.
   */
  public InputFieldLookupTableDialog(Shell parentShell, TableProxy tableProxy, 
    LookupTableMetadata tableMeta, Page page, List selectedRows, InputField field, InputFieldHolder holder)
  {
    this(parentShell, tableProxy, tableMeta, page, selectedRows);
    _field = field;
    _holder = holder;
    setDialogTitle(RB.getStringResource("InputFieldLookupTableDialog.title.txt"));
  }
  
  /**
   * Opens resizable at 750 by 800 pixels.
   */
  public InputFieldLookupTableDialog(Shell parentShell, TableProxy tableProxy, 
    LookupTableMetadata tableMeta, Page page, List selectedRows)
  {
    super(parentShell);
    _tableProxy = tableProxy;
    _tableMeta = tableMeta;
    _page = page;
    _selectedRows = selectedRows;
    setDialogTitle(RB.getStringResource("InputFieldLookupTableDialog.title.txt"));
    setResizable(true);
    setInitialSize(new Point(750, 800));
  }
  
  /**
   * Only takes effect if called before createUI, which copies it into the table panel.
   */
  public void setMaxSelectedValues(int maximum)
  {
    _maxSelectedValues = maximum;
  }
  
  public void setMaxSelectedValuesMessage(String text)
  {
    _maxSelectedValuesMsg = text;
  }
  
  public LookupTableMetadata getLookupTableMetadata()
  {
    return _tableMeta;
  }
  
  public InputField getInputField()
  {
    return _field;
  }
  
  public PagedTablePanel getPagedTablePanel()
  {
    return _tablePanel;
  }
  
  public PagedTableSearchPanel getPagedTableSearchPanel()
  {
    return _searchPanel;
  }
  
  public LookupTableRowSelectionPanel getLookupTableRowSelectionPanel()
  {
    return _selectionPanel;
  }
  
  public List getSelectedRows()
  {
    // Returns the shared immutable empty list when no rows were ever given, so callers must not
    // add to the result.
    return _selectedRows != null ? _selectedRows : Collections.EMPTY_LIST;
  }
  
  /**
   * Maps each selected Row to the String in its label column; the index is the one saveData
   * recorded, so before saveData it reads column 0.
   */
  public List getSelectedRowsAsString()
  {
    List vals = new ArrayList();
    Iterator i = _selectedRows.iterator();
    while (i.hasNext())
    {
      Row row = (Row)i.next();
      String value = (String)row.getColumnValue(_labelColumnIndex);
      vals.add(value);
    }
    return vals;
  }
  
  /**
   * Runs the search against the table, shows the clear icon so the search can be undone by
   * double-clicking it, and makes OK the default button again so Enter confirms the dialog.
   */
  public void searchApplied(PagedTableSearchEvent event)
  {
    PagedTableSearchAppliedCommand cmd = new PagedTableSearchAppliedCommand(                            _tablePanel, _searchPanel);
    cmd.run();
    _searchExpPanel.showClearIcon(true);
    AppUtil.getActiveShell().setDefaultButton(getButton(IDialogConstants.OK_ID));
  }
  
  /**
   * Restores the unfiltered table, hides the clear icon because no search is active, and makes OK
   * the default button again.
   */
  public void searchCleared(PagedTableSearchEvent event)
  {
    PagedTableSearchClearedCommand cmd = new PagedTableSearchClearedCommand(_tablePanel);
    cmd.run();
    _searchExpPanel.showClearIcon(false);
    AppUtil.getActiveShell().setDefaultButton(getButton(IDialogConstants.OK_ID));
  }
  
  public void searchRowsSelected(PagedTableSearchEvent event)
  {
    // Checks every table row; the resulting check-state changes reach the selections panel through
    // the table listeners set up in createUI.
    _tablePanel.checkAllTableRows();
  }
  
  /**
   * The order matters: every panel and listener is created before the table is filled, the maximum
   * and its message are set before the initial rows are checked, and the selections panel is
   * seeded from the rows the table actually checked rather than from the list passed in.
   */
  protected void createUI(Composite parent)
  {
    // Both are set only by the longer constructor.
    if ((_field != null) && (_holder != null)) {
      createTopPanel(parent);
    }
    _searchExpPanel = new ExpandablePanel(parent, 0, true, false);
    _searchExpPanel.setText(RB.getStringResource("InputFieldLookupTableDialog.searchOptions.control.label"));
    GridData gd = new GridData(4, 4, true, false);
    _searchExpPanel.setLayoutData(gd);
    _searchPanel = new PagedTableSearchPanel(_searchExpPanel, 2048);
    _searchPanel.setShowEditLink(true);
    
    _searchPanel.setShowSelectAllLink(true);
    _searchPanel.addTableSearchListener(this);
    _searchPanel.setLayoutData(new GridData(4, 4, true, true));
    _searchExpPanel.setClient(_searchPanel);
    // Starts collapsed with the clear icon hidden, since no search has been applied yet.
    _searchExpPanel.setExpanded(false);
    _searchExpPanel.showClearIcon(false);
    
    // Double-clicking the clear icon clears the search and hides the icon here directly.
    _searchExpPanel.addClearDoubleClickListener(new Listener()
    {
      public void handleEvent(Event event)
      {
        InputFieldLookupTableDialog.this._searchPanel.clearSearch();
        InputFieldLookupTableDialog.this._searchExpPanel.showClearIcon(false);
      }
    });
    Label resultsLabel = new Label(parent, 0);
    resultsLabel.setText(RB.getStringResource("InputFieldLookupTableDialog.resultsTable.header.txt"));
    resultsLabel.setLayoutData(new GridData(4, 16777216, true, false));
    // The table panel is given the name of the column the metadata marks as the label column.
    String labelColumnName = _tableMeta.getColumnMetadata(_tableMeta.getLabelColumnIndex()).getName();
    _tablePanel = new PagedTablePanel("InputFieldLookupTableDialog", parent, 0, true, labelColumnName);
    
    // Restricts sorting to one column at a time.
    _tablePanel.getTableViewer().setMultiSortAllowed(false);
    gd = new GridData(4, 4, true, true);
    gd.heightHint = 300;
    gd.minimumHeight = 150;
    _tablePanel.setLayoutData(gd);
    // These listeners use _selectionPanel, which is assigned further down before any data is
    // loaded into the table.
    _tablePanel.addPageRowSelectionChangedListener(new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent event)
      {
        InputFieldLookupTableDialog.this._selectionPanel.refresh();
      }
    });
    _tablePanel.addPageRowCheckStateListener(new ICheckStateListener()
    {
      public void checkStateChanged(CheckStateChangedEvent event)
      {
        InputFieldLookupTableDialog.this._selectionPanel.refresh();
      }
    });
    _tablePanel.setLabel(_tableMeta.getTableDescriptor().getLabel());
    _tablePanel.setLabelVisible(true);
    _selectionsExpPanel = new ExpandablePanel(parent, 0);
    gd = new GridData(4, 4, true, true);
    gd.heightHint = 150;
    gd.minimumHeight = 150;
    _selectionsExpPanel.setLayoutData(gd);
    _selectionPanel = new LookupTableRowSelectionPanel(_selectionsExpPanel, 0);
    _selectionPanel.setLayoutData(new GridData(4, 4, true, true));
    // Keeps the table's check marks matching the selections panel: removing all rows clears every
    // check, removing some unchecks just those rows.
    _selectionPanel.addLookupTableRowRemovalListener(new ILookupTableRowRemovalListener()
    {
      public void allRowsRemoved(LookupTableRowRemovalEvent event)
      {
        InputFieldLookupTableDialog.this._tablePanel.clearCheckedTableRows();
      }
      
      public void rowsRemoved(LookupTableRowRemovalEvent event)
      {
        InputFieldLookupTableDialog.this._tablePanel.setCheckedTableRows(event.getRows(), false);
      }
    });
    _selectionsExpPanel.setClient(_selectionPanel);
    _selectionsExpPanel.setExpanded(true);
    _tablePanel.setTableData(_tableProxy, _tableMeta, _page, false, true);
    _tablePanel.setMaxCheckedTableRows(_maxSelectedValues);
    _tablePanel.setMaxCheckedTableRowsMsg(_maxSelectedValuesMsg);
    _tablePanel.setCheckedTableRows(_selectedRows, true);   
    _searchPanel.setTableMetadata(_tableMeta);
    // The selections panel labels each row with the same column the table panel uses.
    _selectionPanel.setLabelColumnIndex(_tablePanel.getLabelColumnIndex());
    _selectionPanel.setValues(_tablePanel.getCheckedTableRows());
  }
  
  /**
   * Replaces the selected rows with what the selections panel holds and records the label column
   * index for getSelectedRowsAsString.
   */
  protected void saveData()
  {
    _selectedRows = _selectionPanel.getValues();
    _labelColumnIndex = _tablePanel.getLabelColumnIndex();
  }
  
  /**
   * Two-column provider for the related-fields table: column 0 shows a field's label, column 1 its
   * current value string.
   */
  private class InputFieldColumnProvider
    extends AbstractColumnProvider
  {
    private static final int ATTRIBUTE_COL = 0;
    private static final int SELECTIONS_COL = 1;
    
    public InputFieldColumnProvider()
    {
      addColumn(new ColumnInfo(0, RB.getStringResource("InputFieldLookupTableDialog.previousSelections.attributesCol.txt")));
      
      addColumn(new ColumnInfo(1, RB.getStringResource("InputFieldLookupTableDialog.previousSelections.selectionsCol.txt")));
    }
    
    public Object getColumnValue(Object obj, int id)
    {
      // Any id other than 0 or 1 yields null.
      Object rval = null;
      InputField field = (InputField)obj;
      switch (id)
      {
      case 0: 
        rval = field.getLabel();
        break;
      case 1: 
        rval = field.getCurrentValueString();
      }
      return rval;
    }
  }
  
  /**
   * Looks up the group of the dialog's field and, only for a RELATED_FIELDS group, lists the other
   * members that already have current values in an expanded, non-interactive table. Example: a
   * group of three fields where one other member has values and another has none gives a one-row
   * table; if no other member has values, nothing is added.
   */
  private void createTopPanel(Composite parent)
  {
    ID groupId = _field.getGroupId();
    Tree groups = _holder.getGroups();
    InputFieldGroup group = InputFieldHolder.findGroup(groupId, groups);
    if ((group != null) && (InputFieldGroupChildType.RELATED_FIELDS.equals(group.getChildType())))
    {
      List members = _holder.findMembers(groupId);
      int nMembers = members.size();
      // A single member can only be the dialog's own field, so there is nothing to show.
      if (nMembers > 1)
      {
        // Sized for every member except the dialog's own field.
        List previousSelections = new ArrayList(nMembers - 1);
        Iterator iter = members.iterator();
        while (iter.hasNext())
        {
          InputField field = (InputField)iter.next();
          if ((!_field.equals(field)) && (!field.getCurrentValues().isEmpty())) {
            previousSelections.add(field);
          }
        }
        if (!previousSelections.isEmpty())
        {
          InputFieldColumnProvider colProvider = new InputFieldColumnProvider();
          GridData gd = new GridData(4, 4, true, true);
          gd.heightHint = 50;
          ExpandablePanel prevSelPanel = new ExpandablePanel(parent, 0, false);
          prevSelPanel.setLayoutData(gd);
          prevSelPanel.setText(RB.getStringResource("InputFieldLookupTableDialog.previousSelections.control.label"));
          
          NonInteractiveTableViewer tableViewer = new NonInteractiveTableViewer(prevSelPanel, 0);
          tableViewer.getControl().setLayoutData(gd);
          tableViewer.setContentProvider(new ArrayContentProvider());
          tableViewer.setLabelProvider(new DefaultTableLabelProvider(colProvider));
          tableViewer.setColumnProvider(colProvider);
          tableViewer.setInput(previousSelections);
          tableViewer.refresh();
          gd = new GridData(4, 4, true, true);
          gd.heightHint = 50;
          ((ScrolledComposite)tableViewer.getControl()).getContent().setLayoutData(gd);
          prevSelPanel.setClient(tableViewer.getControl());
          prevSelPanel.setExpanded(true);
        }
      }
    }
  }
}
