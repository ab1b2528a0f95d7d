/*
 * Carries an optional list of column indices for a paged table view; when none was given,
 * getColumnIndices returns an empty list, so callers need no null check.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import java.util.Collections;
import java.util.List;

public class PagedTableColumnValueView extends AnalysisView
{
   private static final long serialVersionUID = 16448L;

   private List _colIndices;

   public PagedTableColumnValueView()
   {
      this(null);
   }

   public PagedTableColumnValueView(List columnIndices)
   {
      _colIndices = columnIndices;
   }
   
   public List getColumnIndices()
   {
      return (_colIndices != null ? _colIndices : Collections.EMPTY_LIST);
   }

}
