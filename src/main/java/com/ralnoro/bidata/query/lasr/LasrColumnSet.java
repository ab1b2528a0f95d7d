/*
 * Groups the four lists that describe a query's columns into one object that is passed around as a
 * unit: data elements, measures, hierarchies and referenced named columns.
 */
package com.ralnoro.bidata.query.lasr;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.NamedColumnInterface;

import java.util.List;

public class LasrColumnSet 
{
   private List<LasrQueryDataElement> _queryDataElementList;
   private List<MeasureColumn> _measureList;
   private List<Hierarchy> _hierarchyList;	
   private List<NamedColumnInterface> _referencedNamedColumnList;
   
   public LasrColumnSet (List<LasrQueryDataElement> queryDataElementList, 
		                   List<MeasureColumn> measureList,
		                   List<Hierarchy> hierarchyList, 		   
                         List<NamedColumnInterface> referencedColumnList)
   {
      // The lists are stored by reference without copying, so each getter hands back the caller's
      // own list and later changes to it show through; null lists are kept as given.
      _queryDataElementList = queryDataElementList;
      _measureList = measureList;
      _hierarchyList = hierarchyList;
      _referencedNamedColumnList = referencedColumnList;
   }
   
   public List<LasrQueryDataElement> getQueryDateElementList()
   {
	   return _queryDataElementList;
   }
	
   public List<MeasureColumn> getMeasureColumnList()
   {
	   return _measureList;
   }
   
   public List<Hierarchy> getHierarchyList()
   {
	   return _hierarchyList;
   }
   
   public List<NamedColumnInterface> getReferencedNamedColumnList()
   {
	   return _referencedNamedColumnList;
   }
   
}
