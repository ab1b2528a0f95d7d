/*
 * Provides a two-table chooser in which rows move between an "available" list and a "selected"
 * list through toolbar buttons or double-clicks, with up/down buttons that reorder the selected
 * list. Both viewers take the two backing lists directly as input, so every move changes those
 * lists in place and then refreshes the viewers. The _selectMode flag, set from whichever table
 * the user last selected in, decides which way move and moveAll transfer rows and which arrow
 * images are shown. In single-select mode only the available table is visible: each click there
 * replaces the single selected value, and the result is shown in a read-only text field with a
 * clear button. Each move fires a change event to registered listeners, and each refresh of the
 * selected table updates the templates panel's save-as state.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableRefreshedListener;
import com.ralnoro.analytics.mfg.warranty.app.table.TableColumnFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.TableFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.templates.TemplatesLinkPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A panel that is made of two tables (available values and selected values) that allows to move values between these two tables. The panel has labels
 * and buttons that are situated between the two tables. It also has a text field which contains the last moved value and two buttons for changing the
 * order of values in the selected table.
 * @see CustomTableViewer
 */
public class SelectTablePanel extends Composite {
  private CustomTableViewer _availableViewer;
  private CustomTableViewer _selectedViewer;

  private ITableColumnProvider _availableProvider;
  private ITableColumnProvider _selectedProvider;

  private List _availableValues = new ArrayList();
  private List _selectedValues = new ArrayList();
  /**
   * Lower bound is only stored here; none of the methods in this class check it.
   */
  private int _minSelectedValues = 0;
  /**
   * Checked only when adding in select mode: an add is refused once the target already holds this
   * many values.
   */
  private int _maxSelectedValues = Integer.MAX_VALUE;
  /**
   * Shown by Message.showMessage when the maximum stops a move.
   */
  private String _maxSelectedValuesMsg;

  private Label _availableLabel;
  private Label _selectedLabel;
  private Label _selectedFieldLabel;

  private TableFilterPanel _filterPanel;
  private TableColumnFilterPanel _colFilterPanel;

  private ToolItem _moveButton;
  private ToolItem _moveAllButton;
  private ToolItem _upButton;
  private ToolItem _downButton;
  private Button _clearButton;

  private Text _selectedField;

  private TemplatesLinkPanel _templatesPanel;

  /** A flag specifying if the panel is in "select" mode (true) or "deselect" mode (false). */
  private boolean _selectMode;

  private boolean _selectionRequired = false;
  private boolean _copyMode = false;
  /**
   * Re-entrancy guard: set while a selection change or a single-select move is being handled, so
   * the setSelection and deselectAll calls made inside do not run the handling again.
   */
  private boolean _selectionChanging = false;
  private boolean _singleSelectMode = false;

  private boolean _availableHeaderVisible = true;
  private boolean _selectedHeaderVisible = true;
  private boolean _availableLinesVisible = false;
  private boolean _selectedLinesVisible = false;

  private boolean _allowTemplates;

  private List _listeners = new ArrayList();

  /**
   * Placeholder shown in the selected-value field when nothing has been chosen or a null element
   * is passed.
   */
  private MetaOptionType _defaultSelElement = MetaOptionType.NONE;

  /**
   * Every setter below runs before init, while the viewers are still null, so at this point they
   * only store their values and init applies them to the widgets. The single-select flag has to be
   * computed first because init and setSelectedHeaderVisible depend on it.
   */
  public SelectTablePanel(Composite parent, int style, int selectionStyle, boolean selectionRequired, List availableValues, List selectedValues,
      ITableColumnProvider availableProvider, ITableColumnProvider selectedProvider, boolean allowTemplates) {
    super(parent, style);
    _singleSelectMode = (selectionStyle & SWT.SINGLE) == SWT.SINGLE;
    setSelectionRequired(selectionRequired);
    setAvailableValues(availableValues);
    setSelectedValues(selectedValues);
    setAvailableColumnProvider(availableProvider);
    setSelectedColumnProvider(selectedProvider);
    setSelectedHeaderVisible(!_singleSelectMode);
    _allowTemplates = allowTemplates;
    init();
  }

  public CustomTableViewer getAvailableTableViewer() {
    return _availableViewer;
  }

  public CustomTableViewer getSelectedTableViewer() {
    return _selectedViewer;
  }

  /**
   * Only valid after construction, because the filter panel is created in init.
   */
  public void setFindFilterColumns(int[] columnIds) {
    _filterPanel.setFilterColumns(columnIds);
  }

  /**
   * The column filter panel starts excluded from the layout; clearing exclude here makes it take
   * space once a column is set.
   */
  public void setColumnFilterColumn(int columnId) {
    _colFilterPanel.setFilterColumn(columnId);
    ((GridData)_colFilterPanel.getLayoutData()).exclude = false;
  }

  /**
   * A null list keeps the current one. A non-null list is used as it is, not copied, so later
   * moves add to it and remove from it directly.
   */
  public void setAvailableValues(List availableValues) {
    if (availableValues != null) {
      _availableValues = availableValues;
    }
    if (_availableViewer != null) {
      _availableViewer.setInput(_availableValues);
      _availableViewer.refresh();
      selectFirstValue();
    }
  }

  /**
   * Same null handling as setAvailableValues; the given list becomes the live selected list that
   * the move methods edit.
   */
  public void setSelectedValues(List selectedValues) {
    if (selectedValues != null) {
      _selectedValues = selectedValues;
    }
    if (_selectedViewer != null) {
      _selectedViewer.setInput(_selectedValues);
      _selectedViewer.refresh();
    }
  }

  public void setMinSelectedValues(int minimum) {
    _minSelectedValues = minimum;
  }

  public int getMinSelectedValues() {
    return _minSelectedValues;
  }

  public void setMaxSelectedValues(int maximum) {
    _maxSelectedValues = maximum;
  }

  public int getMaxSelectedValues() {
    return _maxSelectedValues;
  }

  public void setAvailableColumnProvider(ITableColumnProvider availableProvider) {
    if (availableProvider != null) {
      _availableProvider = availableProvider;
      if (_availableViewer != null) {
        setTableViewerProperties(_availableViewer, _availableProvider, true);
      }
    }
  }

  public void setSelectedColumnProvider(ITableColumnProvider selectedProvider) {
    if (selectedProvider != null) {
      _selectedProvider = selectedProvider;
      if (_selectedViewer != null) {
        setTableViewerProperties(_selectedViewer, _selectedProvider, false);
      }
    }
  }

  /**
   * Adds values without a max check, and fires no change event itself. In copy mode the available
   * list keeps its entries, and the first added value is then selected and revealed in the
   * available table. An empty list resets the selected-value field to the placeholder.
   */
  public void selectValues(List values) {
    if (!_copyMode) {
      _availableValues.removeAll(values);
    }
    _selectedValues.addAll(values);
    _availableViewer.refresh();
    _selectedViewer.refresh();
    if (!values.isEmpty()) {
      Object obj = values.get(0);
      if (_copyMode) {
        _availableViewer.setSelection(new StructuredSelection(obj), true);
      }
    }
    else {
      setSelectedFieldInput(_defaultSelElement, null);
    }
  }

  /**
   * Returns the live list, so changes made by the caller are seen by the viewers on their next
   * refresh.
   */
  public List getSelectedValues() {
    return _selectedValues;
  }

  public void setAvailableLabel(String text) {
    _availableLabel.setText(text);
  }

  /**
   * Sets both labels, because the table label is hidden in single-select mode and the field label
   * is hidden otherwise.
   */
  public void setSelectedLabel(String text) {
    _selectedLabel.setText(text);
    _selectedFieldLabel.setText(text);
  }

  public void setMaxSelectedValuesMessage(String text) {
    _maxSelectedValuesMsg = text;
  }

  public void setAvailableHeaderVisible(boolean visible) {
    _availableHeaderVisible = visible;
    if (_availableViewer != null) {
      setHeaderVisible(_availableViewer, _availableHeaderVisible);
    }
  }

  public void setSelectedHeaderVisible(boolean visible) {
    _selectedHeaderVisible = visible;
    if (_selectedViewer != null) {
      setHeaderVisible(_selectedViewer, _selectedHeaderVisible);
    }
  }

  public void setAvailableLinesVisible(boolean visible) {
    _availableLinesVisible = visible;
    if (_availableViewer != null) {
      setLinesVisible(_availableViewer, _availableLinesVisible);
    }
  }

  public void setSelectedLinesVisible(boolean visible) {
    _selectedLinesVisible = visible;
    if (_selectedViewer != null) {
      setLinesVisible(_selectedViewer, _selectedLinesVisible);
    }
  }

  /**
   * If set to true, the selected values are not removed from available values on selection.
   * @param flag
   *          the copy mode flag (true or false)
   */
  public void setCopyMode(boolean flag) {
    _copyMode = flag;
  }

  /**
   * Clear-button visibility follows this flag: a required selection hides the button by excluding
   * it from the layout.
   */
  public void setSelectionRequired(boolean selectionRequired) {
    _selectionRequired = selectionRequired;
    if (_clearButton != null) {
      ((GridData)_clearButton.getLayoutData()).exclude = _selectionRequired;
    }
  }

  public void addChangeListener(IChangeListener l) {
    _listeners.add(l);
  }

  public void removeChangeListener(IChangeListener l) {
    _listeners.remove(l);
  }

  /**
   * Hook applied to each row before it is added to a target list. Returning null skips the add,
   * but move still removes the row from its source unless it is a copy-mode select.
   */
  protected Object convertValue(Object value) {
    return value;
  }

  private void init() {
    // Multi mode uses four columns: available table, move buttons, selected table, order buttons.
    // Single mode stacks everything in one column.
    final int numColumn = _singleSelectMode ? 1 : 4;

    GridLayout layout = new GridLayout(numColumn, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    setLayout(layout);

    // GridLayout places children in creation order, so this order decides whether the label comes
    // above or below the filter panels.
    if (_singleSelectMode) {
      _availableLabel = new Label(this, SWT.NONE);
      _colFilterPanel = new TableColumnFilterPanel(this, SWT.NONE);
      _filterPanel = new TableFilterPanel(this, SWT.NONE);
    }
    else {
      _colFilterPanel = new TableColumnFilterPanel(this, SWT.NONE);
      _filterPanel = new TableFilterPanel(this, SWT.NONE);
      _availableLabel = new Label(this, SWT.NONE);
    }

    GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
    gd.horizontalSpan = numColumn;
    gd.exclude = true;
    _colFilterPanel.setLayoutData(gd);

    gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
    gd.horizontalSpan = numColumn;
    _filterPanel.setLayoutData(gd);

    gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
    gd.horizontalSpan = 2;
    _availableLabel.setText(RB.getStringResource("SelectTablePanel.available.control.label"));
    _availableLabel.setLayoutData(gd);

    gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
    gd.horizontalSpan = 2;
    gd.exclude = _singleSelectMode;
    _selectedLabel = new Label(this, SWT.NONE);
    _selectedLabel.setText(RB.getStringResource("SelectTablePanel.selected.control.label"));
    _selectedLabel.setLayoutData(gd);

    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.widthHint = 200;
    gd.heightHint = 300;
    _availableViewer = new CustomTableViewer(this, SWT.FULL_SELECTION | SWT.BORDER | (_singleSelectMode ? SWT.SINGLE : SWT.MULTI));
    _availableViewer.getTable().setLayoutData(gd);
    _availableViewer.setCustomizeAllowed(false);
    _availableViewer.setContentProvider(new ArrayContentProvider());
    setTableViewerProperties(_availableViewer, _availableProvider, true);
    _availableViewer.setInput(_availableValues);
    // In single-select mode a selection in the available table moves the row at once.
    // onSelectionChange runs first so that _selectMode is true, then the guard flag stops the
    // setSelection inside move from starting another move.
    _availableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        if (_singleSelectMode && !_selectionChanging) {
          onSelectionChange(_availableViewer);
          _selectionChanging = true;
          move();
          _selectionChanging = false;
        }
        else {
          onSelectionChange(_availableViewer);
        }
      }
    });
    _availableViewer.addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent event) {
        move();
      }
    });
    // Both filter panels act on the available table only; moveAll reads that viewer's filters so
    // it transfers just the visible rows.
    _filterPanel.setTableViewer(_availableViewer);
    _filterPanel.setColumnProvider(_availableProvider);
    _colFilterPanel.setColumnProvider(_availableProvider);
    _colFilterPanel.setTableViewer(_availableViewer);

    createMoveButtons(this);

    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.widthHint = 200;
    gd.heightHint = 300;
    gd.exclude = _singleSelectMode;
    // The selected table is added without a sorter, so the order set by the up/down buttons is the
    // order shown.
    _selectedViewer = new CustomTableViewer(this, SWT.FULL_SELECTION | SWT.BORDER | (_singleSelectMode ? SWT.SINGLE : SWT.MULTI));
    _selectedViewer.getTable().setLayoutData(gd);
    _selectedViewer.setCustomizeAllowed(false);
    _selectedViewer.setContentProvider(new ArrayContentProvider());
    setTableViewerProperties(_selectedViewer, _selectedProvider, false);
    _selectedViewer.setInput(_selectedValues);
    _selectedViewer.refresh();
    _selectedViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        onSelectionChange(_selectedViewer);
      }
    });
    _selectedViewer.addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent event) {
        move();
      }
    });
    // Runs after every refresh of the selected table, which keeps the templates save-as state in
    // step with every change path.
    _selectedViewer.addTableRefreshedListener(new ITableRefreshedListener() {
      public void tableRefreshed() {
        updateTemplatesPanel();
      }
    });

    setHeaderVisible(_availableViewer, _availableHeaderVisible);
    setLinesVisible(_availableViewer, _availableLinesVisible);
    setHeaderVisible(_selectedViewer, _selectedHeaderVisible);
    setLinesVisible(_selectedViewer, _selectedLinesVisible);

    createOrderButtons(this);

    layout = new GridLayout(3, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    gd = new GridData(SWT.FILL, SWT.TOP, true, false);
    gd.exclude = !_singleSelectMode;
    Composite selectedFieldPanel = new Composite(this, SWT.NONE);
    selectedFieldPanel.setLayout(layout);
    selectedFieldPanel.setLayoutData(gd);

    _selectedFieldLabel = new Label(selectedFieldPanel, SWT.NONE);
    _selectedFieldLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    _selectedFieldLabel.setText(RB.getStringResource("SelectTablePanel.selected.control.label"));

    _selectedField = new Text(selectedFieldPanel, SWT.BORDER | SWT.READ_ONLY);
    _selectedField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    // Shows the placeholder; the viewer argument is not used for a MetaOptionType element.
    setSelectedFieldInput(_defaultSelElement, null);

    gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
    gd.widthHint = Const.DEFAULT_BUTTON_SIZE.x;
    gd.heightHint = Const.DEFAULT_BUTTON_SIZE.y;
    gd.exclude = _selectionRequired;
    _clearButton = new Button(selectedFieldPanel, SWT.PUSH);
    _clearButton.setLayoutData(gd);
    _clearButton.setText(RB.getStringResource("SelectTablePanel.clearButton.txt"));
    _clearButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        clearSelected();
      }
    });

    // In multi mode the two fillers take the first two cells of the last row, which puts the
    // templates panel in the third column under the selected table.
    gd = new GridData(SWT.FILL, SWT.FILL, false, false);
    Label filler = new Label(this, SWT.NONE);
    filler.setLayoutData(gd);
    filler.setVisible(true);

    if (!_singleSelectMode) {
      gd = new GridData(SWT.FILL, SWT.FILL, false, false);
      Label filler2 = new Label(this, SWT.NONE);
      filler2.setLayoutData(gd);
      filler2.setVisible(true);

    }

    layout = new GridLayout(1, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.horizontalSpacing = 2;
    gd = new GridData(SWT.FILL, SWT.TOP, true, false);
    gd.exclude = !_allowTemplates;
    _templatesPanel = new TemplatesLinkPanel(this, SWT.NONE) {
      @Override
      public List getAvailableTemplateValues() {
        // Selected values come first, followed by available values, giving every value the panel
        // knows about.
        ArrayList availableTemplateValues = new ArrayList();
        if (_selectedValues != null) {
          availableTemplateValues.addAll(_selectedValues);
        }
        if (_availableValues != null) {
          availableTemplateValues.addAll(_availableValues);
        }
        return availableTemplateValues;
      }

      @Override
      public List getSelectedTemplateValues() {
        return _selectedValues != null ? _selectedValues : Collections.EMPTY_LIST;
      }

      @Override
      public void setTemplateValues(List values) {
        // Rebuilds the available list. Current selections missing from the new values go back to
        // available, then all new values are taken out. Example: available [A], selected [B, C],
        // values [C, D] gives available [A, B] and selected [C, D]. Selected entries are cast to
        // InputFieldValue, so this requires the selected list to hold only that type.
        ArrayList newAvailableValues = new ArrayList(_availableValues);
        for (int i = 0, len = _selectedValues.size(); i < len; i++) {
          InputFieldValue v = (InputFieldValue)_selectedValues.get(i);
          if (!TemplatesLinkPanel.contains(v, values) && !TemplatesLinkPanel.contains(v, newAvailableValues)) {
            newAvailableValues.add(v);
          }
        }
        for (int i = 0, len = values.size(); i < len; i++) {
          Object v = values.get(i);
          newAvailableValues.remove(v);
        }
        setSelectedValues(values);
        setAvailableValues(newAvailableValues);
      }
    };

    _templatesPanel.setLayout(layout);
    _templatesPanel.setLayoutData(gd);

    // A single-select panel starts with nothing chosen, so the clear button starts disabled.
    if (_singleSelectMode) {
      _clearButton.setEnabled(false);
    }
    else {
      selectFirstValue();
    }

    // The message is built once, from the maximum at this point (Integer.MAX_VALUE after
    // construction). Later setMaxSelectedValues calls do not rebuild it, so matching text has to
    // come from setMaxSelectedValuesMessage.
    _maxSelectedValuesMsg = AppUtil.format(RB.getStringResource("SelectTablePanel.maxSelectedValuesMsg.fmt"), Integer.toString(_maxSelectedValues));
  }

  /**
   * Forces deselect mode for one moveAll so every selected value returns to available (except in
   * copy mode, where they are just dropped), then restores the previous direction.
   */
  private void clearSelected() {
    boolean oldSelectMode = _selectMode;
    _selectMode = false;
    moveAll();
    _selectMode = oldSelectMode;
    setSelectedFieldInput(_defaultSelElement, null);
    _clearButton.setEnabled(false);
  }

  private void createMoveButtons(Composite parent) {
    Composite panel = new Composite(parent, SWT.NONE);

    GridData gd = new GridData(SWT.CENTER, SWT.CENTER, false, false);
    gd.exclude = _singleSelectMode;
    panel.setLayoutData(gd);
    panel.setLayout(new FillLayout(SWT.VERTICAL));

    ToolBar toolBar = new ToolBar(panel, SWT.FLAT | SWT.VERTICAL);

    _moveButton = new ToolItem(toolBar, SWT.PUSH);
    _moveButton.setEnabled(false);
    _moveButton.setToolTipText(RB.getStringResource("SelectTablePanel.moveTip.txt"));
    _moveButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        move();
      }
    });

    _moveAllButton = new ToolItem(toolBar, SWT.PUSH);
    _moveAllButton.setEnabled(false);
    _moveAllButton.setToolTipText(RB.getStringResource("SelectTablePanel.moveAllTip.txt"));
    _moveAllButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        moveAll();
      }
    });

    setMoveButtonImages();
  }

  private void createOrderButtons(Composite parent) {
    Composite panel = new Composite(parent, SWT.NONE);

    GridData gd = new GridData(SWT.CENTER, SWT.TOP, false, false);
    gd.exclude = _singleSelectMode;
    panel.setLayoutData(gd);
    panel.setLayout(new FillLayout(SWT.VERTICAL));

    ToolBar toolBar = new ToolBar(panel, SWT.FLAT | SWT.VERTICAL);

    _upButton = new ToolItem(toolBar, SWT.PUSH);
    _upButton.setImage(SWAPlugin.getImage("icons/ArrowUp.gif"));
    _upButton.setEnabled(false);
    _upButton.setToolTipText(RB.getStringResource("SelectTablePanel.moveUpTip.txt"));
    _upButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        moveUp();
      }
    });

    _downButton = new ToolItem(toolBar, SWT.PUSH);
    _downButton.setImage(SWAPlugin.getImage("icons/ArrowDown.gif"));
    _downButton.setEnabled(false);
    _downButton.setToolTipText(RB.getStringResource("SelectTablePanel.moveDownTip.txt"));
    _downButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        moveDown();
      }
    });
  }

  /**
   * Keeps the two tables' selections exclusive and sets the transfer direction from the table that
   * changed. Up/down are only enabled for the selected table. Example: with three selected rows
   * and rows {0, 2} chosen, both first and last are hit, so both buttons are disabled. The loop
   * stops early once all three flags are set.
   */
  private void onSelectionChange(TableViewer source) {
    if (_selectionChanging) {
      return;
    }

    _selectionChanging = true;

    if (source == _availableViewer) {
      _selectedViewer.getTable().deselectAll();
      if (!_selectMode) {
        _selectMode = true;
        setMoveButtonImages();
      }
      _upButton.setEnabled(false);
      _downButton.setEnabled(false);
    }
    else {
      _availableViewer.getTable().deselectAll();
      if (_selectMode) {
        _selectMode = false;
        setMoveButtonImages();
      }
      boolean rowsSel = false;
      boolean firstRowSel = false;
      boolean lastRowSel = false;
      int[] selRows = _selectedViewer.getTable().getSelectionIndices();
      for (int i = 0; i < selRows.length; i++) {
        if (rowsSel && firstRowSel && lastRowSel) {
          break;
        }
        rowsSel = true;
        if (selRows[i] == 0) {
          firstRowSel = true;
        }
        if (selRows[i] == _selectedValues.size() - 1) {
          lastRowSel = true;
        }
      }
      _upButton.setEnabled(rowsSel && !firstRowSel);
      _downButton.setEnabled(rowsSel && !lastRowSel);
    }

    // Move and move-all depend only on whether the source table has a selection, not on the max
    // limit.
    IStructuredSelection sel = (IStructuredSelection)source.getSelection();
    _moveButton.setEnabled(!sel.isEmpty());
    _moveAllButton.setEnabled(!sel.isEmpty());
    if (_singleSelectMode) {
      _clearButton.setEnabled(!sel.isEmpty());
    }
    _selectionChanging = false;
  }

  private void setMoveButtonImages() {
    if (_selectMode) {
      _moveButton.setImage(SWAPlugin.getImage("icons/ArrowRightAdd.gif"));
      _moveAllButton.setImage(SWAPlugin.getImage("icons/ArrowRightAddAll.gif"));
    }
    else {
      _moveButton.setImage(SWAPlugin.getImage("icons/ArrowLeftRemove.gif"));
      _moveAllButton.setImage(SWAPlugin.getImage("icons/ArrowLeftRemoveAll.gif"));
    }
  }

  private void selectFirstValue() {
    if (_availableViewer != null) {
      _availableViewer.selectFirstRow();
    }
  }

  /**
   * Transfers the source table's selected rows in the current direction, working on the viewers'
   * input collections, which are the two backing lists.
   */
  private void move() {
    TableViewer source;
    TableViewer target;

    if (_selectMode) {
      source = _availableViewer;
      target = _selectedViewer;
    }
    else {
      source = _selectedViewer;
      target = _availableViewer;
    }
    Collection targetCollection = (Collection)target.getInput();
    Collection sourceCollection = (Collection)source.getInput();
    IStructuredSelection sel = (IStructuredSelection)source.getSelection();

    for (Iterator iter = sel.iterator(); iter.hasNext();) {
      // Checked before each row. Example: with max 3 and three values already selected, 3 + 1 > 3
      // shows the message and stops, leaving the remaining rows where they are.
      if (!_singleSelectMode && _selectMode && targetCollection.size() + 1 > _maxSelectedValues) {
        Message.showMessage(_maxSelectedValuesMsg);
        break;
      }
      Object obj = iter.next();
      // In copy mode the available list never gave up the value, so a deselect just drops it from
      // the selected list.
      if (!_selectMode && _copyMode) {
        sourceCollection.remove(obj);
        continue;
      }

      Object value = convertValue(obj);
      if (value != null) {
        // Single-select keeps at most one value: the old selection goes back to the source (unless
        // copy mode) before the new value replaces it.
        if (_singleSelectMode) {
          if (!_copyMode) {
            sourceCollection.addAll(targetCollection);
          }
          targetCollection.clear();
        }
        targetCollection.add(value);
      }

      if (_selectMode && _copyMode) {
        continue;
      }
      sourceCollection.remove(obj);
    }
    // May be null when nothing was selected; setSelectedFieldInput then shows the placeholder.
    Object obj = sel.getFirstElement();

    setSelectedFieldInput(obj, target);

    // Selection is read before the refresh and put back afterward, with reveal, to restore what
    // refresh may clear.
    ISelection prevSel = source.getSelection();
    source.refresh();
    target.refresh();
    source.setSelection(prevSel, true);

    fireChangeEvent();
  }

  /**
   * Select mode moves only the rows that pass every viewer filter, capped by the max through
   * addValues. In non-copy mode, each value now in the selected list is then removed from
   * available by equality. Deselect mode returns all selected values (converted, with no cap),
   * then empties the selected list.
   */
  private void moveAll() {
    TableViewer source;
    if (_selectMode) {
      source = _availableViewer;
      Object[] elements = _availableValues.toArray();
      ViewerFilter[] filters = _availableViewer.getFilters();
      for (int i = 0; i < filters.length; i++) {
        elements = filters[i].filter(_availableViewer, (Object)null, elements);
      }
      addValues(Arrays.asList(elements), _selectedValues);
      if (!_copyMode) {
        for (Iterator iter = _selectedValues.iterator(); iter.hasNext();) {
          _availableValues.remove(iter.next());
        }
      }
    }
    else {
      source = _selectedViewer;
      if (!_copyMode) {
        addValues(_selectedValues, _availableValues);
      }
      _selectedValues.clear();
    }
    ISelection prevSel = source.getSelection();
    _availableViewer.refresh();
    _selectedViewer.refresh();
    source.setSelection(prevSel, true);

    fireChangeEvent();
  }

  /**
   * The max check applies only in select mode, so values going back to available are never capped.
   */
  private void addValues(List values, List target) {
    for (Iterator iter = values.iterator(); iter.hasNext();) {
      if (_selectMode && target.size() + 1 > _maxSelectedValues) {
        Message.showMessage(_maxSelectedValuesMsg);
        break;
      }
      Object obj = iter.next();
      Object value = convertValue(obj);
      if (value != null) {
        target.add(value);
      }
    }
  }

  /**
   * Rows are processed in ascending order, so adjacent selected rows move together. Example: A,B,C
   * with rows [1,2] becomes B,A,C, then B,C,A, and rows [0,1] stay selected. Requires row 0 to be
   * unselected, which onSelectionChange ensures by disabling the button.
   */
  private void moveUp() {
    int[] selRows = _selectedViewer.getTable().getSelectionIndices();
    Arrays.sort(selRows);
    for (int i = 0; i < selRows.length; i++) {
      Object value = _selectedValues.remove(selRows[i]);
      selRows[i]--;
      _selectedValues.add(selRows[i], value);
    }
    _selectedViewer.refresh();
    _selectedViewer.getTable().deselectAll();
    _selectedViewer.getTable().select(selRows);
    // Called directly because a programmatic select does not fire selectionChanged, and the
    // up/down enablement has to be recomputed for the new row positions.
    onSelectionChange(_selectedViewer);
  }

  private void moveDown() {
    int[] selRows = _selectedViewer.getTable().getSelectionIndices();
    Arrays.sort(selRows);
    // Descending order mirrors moveUp so adjacent rows shift together; requires the last row to be
    // unselected.
    for (int i = selRows.length - 1; i >= 0; i--) {
      Object value = _selectedValues.remove(selRows[i]);
      selRows[i]++;
      _selectedValues.add(selRows[i], value);
    }
    _selectedViewer.refresh();
    _selectedViewer.getTable().deselectAll();
    _selectedViewer.getTable().select(selRows);
    onSelectionChange(_selectedViewer);
  }

  /**
   * Only the available table gets a sorter; the selected table keeps list order so reordering
   * stays visible.
   */
  private void setTableViewerProperties(CustomTableViewer tableViewer, ITableColumnProvider columnProvider, boolean sortable) {
    tableViewer.setLabelProvider(new DefaultTableLabelProvider(columnProvider));
    tableViewer.setColumnProvider(columnProvider);
    if (sortable) {
      tableViewer.setComparator(new DefaultTableSorter(columnProvider));
    }
  }

  private void setHeaderVisible(TableViewer tableViewer, boolean visible) {
    tableViewer.getTable().setHeaderVisible(visible);
  }

  private void setLinesVisible(TableViewer tableViewer, boolean visible) {
    tableViewer.getTable().setLinesVisible(visible);
  }

  /**
   * A null element falls back to the placeholder, and a MetaOptionType is shown by its string
   * form. Any other element is shown as its column texts joined with single spaces, e.g. columns
   * "X" and "Y" give "X Y". That path requires the viewer to be a CustomTableViewer whose label
   * provider is an ITableLabelProvider.
   */
  private void setSelectedFieldInput(Object obj, TableViewer tableViewer) {
    StringBuffer sb = new StringBuffer();
    if (obj == null) {
      obj = _defaultSelElement;
    }
    if (obj instanceof MetaOptionType) {
      sb.append(obj);
    }
    else {
      ITableLabelProvider labelProvider = (ITableLabelProvider)tableViewer.getLabelProvider();
      int nCols = ((CustomTableViewer)tableViewer).getColumnProvider().getNumColumns();
      for (int i = 0; i < nCols; i++) {
        if (sb.length() > 0) {
          sb.append(" ");
        }
        String colText = labelProvider.getColumnText(obj, i);
        sb.append(colText);
      }
    }
    _selectedField.setText(sb.toString());
  }

  private void fireChangeEvent() {
    ChangeEvent evt = new ChangeEvent(this);
    // Iterates from the end so that a listener removing itself during notification does not cause
    // another to be skipped.
    for (int i = _listeners.size() - 1; i >= 0; i--) {
      ((IChangeListener)_listeners.get(i)).stateChanged(evt);
    }
  }

  private void updateTemplatesPanel() {
    Collection input = (Collection)_selectedViewer.getInput();
    // Save-as is enabled only while the selected table's input holds at least one value.
    _templatesPanel.setSaveAsEnabled(input != null && input.size() > 0);
  }
}
