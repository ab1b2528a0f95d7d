/*
 * A model request limited to one selection list; the filter is "selections " followed by the
 * list's SAS name.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;

import java.util.ArrayList;
import java.util.Iterator;

public class RetrieveModelsInSelectionList extends RetrieveModels
{
  private HpfModelSelectionList _selectionList;
  
  public RetrieveModelsInSelectionList(HpfModelSelectionList selectionList)
  {
    _selectionList = selectionList;
  }
  
  protected void appendFilter(StringBuffer buff)
  {
    buff.append("selections ");
    
    // A null selection list passed to the constructor fails here with a NullPointerException.
    buff.append(_selectionList.getSASName());
  }
  
  /**
   * Always an empty iterator, whatever the selection list holds.
   */
  public Iterator getModels()
  {
    return new ArrayList().iterator();
  }
}
