/*
 * Combines several SearchItems into one test that passes only when all of them pass. Each typed
 * isMatch widens its argument to Object for the private match. That method checks the runtime
 * type, calls the corresponding isMatch of every contained item and ANDs the results, stopping at
 * the first failure. An empty list matches any value. setToDateMode passes the date handler on to
 * every item.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MultipleSearchItem
    extends SearchItem
{
  public MultipleSearchItem()
  {
    searchItemsNotNull();
  }

  /**
   * Kept non-null: the constructor and setSearchItems both replace null with an empty list, so
   * setSearchItems(null) clears the items.
   */
  List<SearchItem> _searchItems = null;

  private void searchItemsNotNull()
  {
    if (_searchItems == null)
    {
      _searchItems = new ArrayList<SearchItem>();
    }
  }

  public List<SearchItem> getSearchItems()
  {
    searchItemsNotNull();
    return _searchItems;
  }

  public void setSearchItems(List<SearchItem> searchItems)
  {
    _searchItems = searchItems;
    searchItemsNotNull();
  }

  public void addSearchItem(SearchItem si)
  {
    searchItemsNotNull();
    _searchItems.add(si);
  }

  public boolean isMatch(Boolean valToTest) throws ApplicationException
  {
    boolean match = match((Object) valToTest);
    return match;
  }

  public boolean isMatch(Date valToTest) throws ApplicationException
  {
    boolean match = match((Object) valToTest);
    return match;
  }

  public boolean isMatch(Integer valToTest) throws ApplicationException
  {
    boolean match = match((Object) valToTest);
    return match;
  }

  public boolean isMatch(String valToTest) throws ApplicationException
  {
    boolean match = match((Object) valToTest);
    return match;
  }

  // All contained items must match; stops at the first one that does not
  private boolean match(Object obj) throws ApplicationException
  {
    boolean match = true;
    Iterator<SearchItem> iter = _searchItems.iterator();
    while (iter.hasNext())
    {
      SearchItem si = iter.next();
      // A null argument fits none of the branches, so match stays true and the whole test passes.
      if (obj instanceof Boolean)
      {
        match &= si.isMatch((Boolean) obj);
      }
      else if (obj instanceof Date)
      {
        match &= si.isMatch((Date) obj);
      }
      else if (obj instanceof Integer)
      {
        match &= si.isMatch((Integer) obj);
      }
      else if (obj instanceof String)
      {
        match &= si.isMatch((String) obj);
      }
      if (!match)
      {
        break;
      }
    }
    return match;
  }

  public void setToDateMode(DateHandler dh) throws ApplicationException
  {
    searchItemsNotNull();
    Iterator<SearchItem> iter = _searchItems.iterator();
    while (iter.hasNext())
    {
      SearchItem si = iter.next();
      si.setToDateMode(dh);
    }
  }
}
