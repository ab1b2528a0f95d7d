package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.VisibilityType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A table action definition holding its labels, scope and parameters.
 * The invoker of the action is to set the actual parameter values and the target rows.
 * @see TableActionParameter
 */
public class DefaultTableAction extends BaseDTO implements TableAction
{
  private static final long serialVersionUID = 0x4040;

  private String _dialogTitle;
  private String _headerLabel;
  private String _menuItemLabel;
  private TableActionScope _scope;
  private List/*TableActionParameter*/ _parameters;
  private List/*TableActionParameter*/ _hiddenParameters;

  /**
   * Returns true if any of the provided parameters are NOT HIDDEN.
   * @param parameters the parameters to check
   * @return true if one or more of the listed parameters are NOT HIDDEN.
   */
  public static boolean containsNonHiddenParameters( List/*TableActionParameter*/ parameters )
  {
    Iterator itr = parameters.iterator();
    while( itr.hasNext() ) {
      TableActionParameter p = (TableActionParameter)itr.next();
      // A parameter whose visibility is null counts as not hidden, because the comparison starts
      // from HIDDEN. An empty list gives false.
      if (!VisibilityType.HIDDEN.equals(p.getVisibility())) {
        return true;
      }
    }
    return false;
  }

  private List _rowKeys = new ArrayList();


  public DefaultTableAction(String dialogTitle, String headerLabel, String menuItemLabel,
                            TableActionScope scope, List parameters, List hiddenParameters)
  {
    super();

    // Only the menu item label and scope are required. The title and header label may be null.
    if (menuItemLabel == null) throw new IllegalArgumentException("null menuItemLabel");
    if (scope == null) throw new IllegalArgumentException("null scope");

    _dialogTitle = dialogTitle;
    _headerLabel = headerLabel;
    _menuItemLabel = menuItemLabel;
    _scope = scope;
    // A null list becomes an empty list. A list that was supplied is kept without copying, so
    // later changes through setParameters also alter the caller's list.
    _parameters = parameters != null ? parameters : new ArrayList/*TableActionParameter*/(0);
    _hiddenParameters = hiddenParameters != null ? hiddenParameters : new ArrayList/*TableActionParameter*/(0);
  }

  /**
   * Returns the title to be used for the dialog box in which the parameters are to be displayed.
   *
   * @return the dialog title.
   */
  public String getDialogTitle()
  {
    return _dialogTitle;
  }

  /**
   * Returns the header label.
   *
   * @return the header label
   */
  public String getHeaderLabel() { return _headerLabel; }

  /**
   * Returns the menu item label
   * @return the menu item label
   */
  public String getMenuItemLabel()
  {
    return _menuItemLabel;
  }

  /**
   * Returns the scope of the action.
   *
   * @return the scope of the action.
   */
  public TableActionScope getScope()
  {
    return _scope;
  }

  /**
   * Returns the parameters
   *
   * @return the parameters
   */
  public List getParameters()
  {
    return _parameters;
  }

  /**
   * Returns the hidden parameters
   *
   * @return the hidden parameters
   */
  public List getHiddenParameters() { return _hiddenParameters; }

  /**
   * called to reset the set of parameter values
   *
   * @param params replacement parameters or null if none
   */
  public void setParameters(List params)
  {
    // The existing list is cleared and refilled rather than replaced. A null or empty argument
    // leaves the action with no parameters.
    if (params == _parameters) return;
    _parameters.clear();
    if (params != null && !params.isEmpty()) {
      _parameters.addAll(params);
    }
  }

  /**
   * used to set the key for the row to be targeted with the action
   *
   * @param rowKey the row for the action; must not be null, and the action must not have TABLE scope
   */
  public void setRowKey(RowKey rowKey)
  {
    if (rowKey == null) throw new IllegalArgumentException("null rowKey");
    // Any scope other than TABLE accepts a single key. This call replaces all earlier keys,
    // leaving exactly one.
    if (_scope.equals(TableActionScope.TABLE)) throw new IllegalArgumentException("This action has TABLE scope");

    _rowKeys.clear();
    _rowKeys.add(rowKey);
  }

  public void setRowKeys(List rowKeys)
  {
    if (rowKeys == null || rowKeys.isEmpty()) throw new IllegalArgumentException("null or emtpy rowKeys: " + rowKeys);
    // Only MULTI_ROW actions accept a list, and it must have at least one key. Earlier keys are
    // dropped.
    if (!_scope.equals(TableActionScope.MULTI_ROW)) throw new IllegalArgumentException("This action does not have MULTI_ROW scope");
    if (rowKeys == _rowKeys) return;
    _rowKeys.clear();
    _rowKeys.addAll(rowKeys);
  }

  public List getRowKeys()
  {
    return _rowKeys;
  }

  /**
   * Returns the number of rows in scope for this action
   *
   * @return the number of rows in scope for this action.
   */
  public int rowsInScope()
  {
    // This is 0 until setRowKey or setRowKeys has been called.
    return _rowKeys.size();
  }

  /**
   * Returns true if the action contains parameters that are not HIDDEN, false otherwise.
   * @return true if the action contains parameters that are not HIDDEN, false otherwise.
   */
  public boolean containsNonHiddenParameters() {
    // Only the main parameter list is checked here, not the hidden parameter list.
    return containsNonHiddenParameters( _parameters );
  }

  public String toString() {
    return _menuItemLabel;
  }
}
