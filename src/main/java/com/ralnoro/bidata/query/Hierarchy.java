/*
 * Models a hierarchy as an ordered list of CategoryColumn levels, where level 1 sits at list index
 * 0, along with a name, a label, an axis string and a list of drill values. Most methods walk the
 * levels and read or set flags on each level's ColumnUsage: visible, rolled up, absent, drilled
 * past, referred to and not for transfer. getHierarchyLevelMode combines those flags into one
 * HierarchyLevelMode per level. The constructors that take columns point them back at this
 * hierarchy through setHierarchy. Methods taking index1 expect a 1-based level; when it falls
 * outside the list they do nothing or return null or absent.
 */
package com.ralnoro.bidata.query;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public class Hierarchy {
	/**
	 * Level columns in depth order. getCategoryColumnLevelList hands this same list to callers,
	 * and the list constructor stores the caller's list here.
	 */
	private List<CategoryColumn> _levelColumnList = new ArrayList<CategoryColumn> ();
	private String _name;
	private String _label;
	/**
	 * Axis name. Only "page" changes behaviour here, through isOnPage, setAxis and setFullVisible.
	 * The single-column and list constructors keep this default when given a null axis.
	 */
	private String _axis = "column";

	/**
	 * Drill values by level from the top, so entry 0 belongs to level 1 as read by getDrillValue.
	 * Their count decides how many top levels addDesiredDepthRangeWithDataValues marks as drilled
	 * past.
	 */
	private List<String> _drillValueList = new ArrayList<String> ();

	/**
	 * Per-level state reported by getHierarchyLevelMode. It returns absent when no flag applies or
	 * the level does not exist.
	 */
	public enum HierarchyLevelMode {
		referencedByConsumer,
		absent,
		rolledUp,
		drilledPast,
		withDataValues
	};

	public Hierarchy() {
		
	}
	
	/**
	 * Copies another hierarchy. Each level is rebuilt with the CategoryColumn copy constructor and
	 * repointed at the new hierarchy, and the drill values go into a fresh list, so the two
	 * hierarchies never share their level or drill value lists. A null argument leaves the field
	 * defaults.
	 */
	public Hierarchy (Hierarchy hierarchy) {
		if (hierarchy != null) {
			_name = hierarchy._name;
			_label = hierarchy._label;
			
			_levelColumnList = new ArrayList<CategoryColumn> ();
			
			for (CategoryColumn c : hierarchy._levelColumnList) {
				CategoryColumn newCategoryColumn = new CategoryColumn (c);
				newCategoryColumn.setHierarchy (this);
				_levelColumnList.add (newCategoryColumn); 
			}
			
			_axis = hierarchy._axis;
			
			_drillValueList = new ArrayList<String> ();
			
			for (String s : hierarchy._drillValueList) {
				_drillValueList.add (s);
			}
		}
	}
	
	/**
	 * Builds name:label[mode:column...], taking each mode by position through
	 * getHierarchyLevelMode.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder ();
		
		s.append (_name);
		s.append (":");
		s.append (_label);
		
		s.append ("[");
		
		// i is the 1-based level passed to getHierarchyLevelMode, and it only advances for
		// non-null columns.
		int i = 1;
		
		for (CategoryColumn c : _levelColumnList) {
			if (c != null) {
				String modeString = getHierarchyLevelMode (i).toString ();

				s.append (modeString);
				s.append (":");
				s.append (c.toString ());

				i++;			
			}
		}
		
		s.append ("]");
		
		return s.toString ();
	}
	
	public boolean isOnPage () {
		boolean isOnPage = false;
		
		if (EqualsUtil.areEquals (_axis, "page") == true) {
			isOnPage = true;
		}
		
		return isOnPage;
	}
	
	/**
	 * True when every level is absent or rolled up, and also for a hierarchy with no levels. A
	 * single level that is neither makes it false, and the loop still reads the remaining levels
	 * afterwards.
	 */
	public boolean isRolledUpOrAbsent () {
		boolean isAbsentOrRolledUp = true;
		
		for (CategoryColumn c : _levelColumnList) {
			ColumnUsage columnUsage = c.getColumnUsage ();
			
			if ((columnUsage.isAbsent () == true)
			||
			(columnUsage.isRolledUp () == true)) {
				// fine so far
			} else {
				// set to false and no going back
				isAbsentOrRolledUp = false;
			}
		}
		
		return isAbsentOrRolledUp;
	}
	
	/**
	 * Wraps one column as a one-level hierarchy whose name and label come from that column. The
	 * column is shown unless the hierarchy is on the page axis.
	 */
	public Hierarchy(CategoryColumn categoryColumn, String axis) {
		_levelColumnList = new ArrayList<CategoryColumn> ();
		
		_levelColumnList.add (categoryColumn);
		
		// The axis must be set before the isOnPage check below, because that check reads _axis.
		if (axis != null) {
			_axis = axis;
		}

		// default - no name
		_name = null;
		
		if (categoryColumn != null) {
			_label = categoryColumn.getLabel ();  // default - no actual hierarchy!
			_name = categoryColumn.getName ();

			if (isOnPage() == false) {
				// not for the page
				categoryColumn.getColumnUsage ().setVisible (true);
			}
		
			categoryColumn.setHierarchy (this);
		}
	}	
	
	public Hierarchy(
	String dataItemIdentifier,
	String axis,
	//
	String label,
	String externalColumnName,
	String dataType,
	String format,
	String binOption,
	UniqueIdentifierProvider uniqueIdentifierProvider,
	String timeframe,
	String innerInterval,
	String outerInterval,
	//
	DataErrorHandlerInterface dataErrorHandler
	) {
		// Builds the single level column from the given attributes, passing
		// NumberUndefined.UNDEFINED_NUMBER and false as its last two arguments, then hands it with
		// the axis to the single-column constructor.
		this (
		new CategoryColumn (
		dataItemIdentifier,
		label,
		externalColumnName,
		dataType,
		format,
		binOption,
		uniqueIdentifierProvider,
		timeframe,
		innerInterval,
		outerInterval,
		dataErrorHandler,
		NumberUndefined.UNDEFINED_NUMBER,
		false),
		axis);
	}
	
	public Hierarchy (
	List<CategoryColumn> categoryColumnList,
	String axis,
	String label,
	String name) {
		// The caller's list is kept rather than copied, so later changes through either reference
		// show up in both.
		_levelColumnList = categoryColumnList;

		if (_levelColumnList != null) {
			for (CategoryColumn c : _levelColumnList) {
				if (c != null) {
					c.setHierarchy (this);
				}
			}
		}
		
		_label = label;
		
		if (axis != null) {
			_axis = axis;
		}
		
		_name = name;
	}
	
	public String getAxis () {
		return _axis;
	}
	
	/**
	 * Counts all levels, hidden ones included, unlike getVisibleCategoryColumnCount.
	 */
	public int getDepth () {
		return _levelColumnList.size ();
	}
	
	public List<CategoryColumn> getCategoryColumnLevelList () {
		return _levelColumnList;
	}
	
	public void setFullVisible () {
		// Moves a page hierarchy to the column axis before showing every level, which reverses the
		// hiding done by setAxis("page").
		if (isOnPage () == true) {
			// set to columns
			_axis = "column";
		}
		
		for (CategoryColumn columnMapping : _levelColumnList) {
			columnMapping.getColumnUsage ().setVisible (true);
		}
	}
	
	public void setNotForTransfer (boolean isNotForTransfer) {
		for (CategoryColumn columnMapping : _levelColumnList) {
			columnMapping.getColumnUsage ().setNotForTransfer (isNotForTransfer);
		}
	}
	
	/**
	 * Only visible levels get the rolled-up flag, the same check markAsRolledUpIfPresent makes.
	 */
	public void markVisibleColumnsRolledUp () {
		for (CategoryColumn columnMapping : _levelColumnList) {
			ColumnUsage columnUsage = columnMapping.getColumnUsage ();

			if (columnUsage.isVisible () == true) {
				columnUsage.setRolledUp ();
			}
		}
	}
	
	public List<CategoryColumn> getVisibleCategoryColumnLevelList () {
		List<CategoryColumn> visibleCategoryColumnList = new ArrayList<CategoryColumn> ();
		
		for (CategoryColumn columnMapping : _levelColumnList) {
			if (columnMapping.getColumnUsage ().isVisible () == true) {
				visibleCategoryColumnList.add (columnMapping);
			}
		}
		
		return visibleCategoryColumnList;
	}

	public int getVisibleCategoryColumnCount () {
		int visibleCategoryColumnCount = 0;
		
		List<CategoryColumn> visibleCategoryColumnList = getVisibleCategoryColumnLevelList ();
		
		if (visibleCategoryColumnList != null) {
			visibleCategoryColumnCount = visibleCategoryColumnList.size () ;
		}
		
		return visibleCategoryColumnCount;
	}

	/**
	 * Uses the explicit name when set, otherwise the first level's name. The result is null when
	 * neither exists, for example an unnamed hierarchy with no levels.
	 */
	public String getName () {
		String hierarchyName = null;
		
		if (_name != null) {
			hierarchyName = _name;
		} else if (_levelColumnList.size () > 0) {
			// get from first level
			
			CategoryColumn categoryColumn = _levelColumnList.get (0);
			
			if (categoryColumn != null) {
				hierarchyName = categoryColumn.getName ();
			}
		}
		
		return hierarchyName;
	}
	
	// level is indexed from 1 to N in a hierarchy.  The name returned is the name given to a categorical data item
	public String getLevelName (int index1) {
		String levelName = null;
		
		// Example: index1 2 reads list index 1, while 0, negatives and values past the depth give
		// null.
		if (index1 > 0) {
			int index = index1 - 1;
			
			if (_levelColumnList.size () > index) {
				levelName = _levelColumnList.get (index).getName ();
			}
		}
		
		return levelName;
	}
	
	public String getLabel () {
		return _label;
	}
	
	/**
	 * Shows levels lowestNumericLevel through highestNumericLevel, both 1-based and inclusive, and
	 * hides the rest. It then marks the first n levels drilled past, where n is the drill value
	 * count capped at the depth. Example with four levels, range 2 to 3 and one drill value:
	 * levels 2 and 3 become visible, levels 1 and 4 hidden, and level 1 drilled past. A null
	 * drillValueList keeps the earlier drill values.
	 */
	public void addDesiredDepthRangeWithDataValues (
	DataItemWithLevel dataItemWithLevel,
	List<String> drillValueList) {
		if (drillValueList != null) {
			_drillValueList = drillValueList;
		}
		
		int lowestNumericLevel = dataItemWithLevel.getLowestNumericLevel ();
		int highestNumericLevel = dataItemWithLevel.getHighestNumericLevel ();
		
		for (int k = 1; k <= _levelColumnList.size(); k++) {
			int j = k - 1;
			
			CategoryColumn columnMapping = _levelColumnList.get (j);

			if (columnMapping != null) {
				ColumnUsage columnUsage = columnMapping.getColumnUsage ();
				
				if ((k >= lowestNumericLevel)
				&&
				(k <= highestNumericLevel)) {
					columnUsage.setVisible (true);  // make it visible
				} else {
					if (columnUsage.isVisible () == true) {
						columnUsage.setVisible (false);
					}
				}
			}
		}
		
		// Only drill values with a matching level are applied; values beyond the depth are
		// ignored.
		if (_drillValueList != null) {			
			for (int k = 0; k < _drillValueList.size (); k++) {
				if ((k >= 0)
				&&
				(k < _levelColumnList.size ())) {
					CategoryColumn columnMapping = _levelColumnList.get (k);

					if (columnMapping != null) {
						ColumnUsage columnUsage = columnMapping.getColumnUsage ();

						columnUsage.setDrilledPast ();
					}
				}
			}
		}
	}
	
	/**
	 * Marks the 1-based level as referred to and ignores levels outside the list.
	 */
	public void addReferencedByConsumer (
	int index1) {
		int index = index1 -1;

		if ((index >= 0)
		&&
		(index < _levelColumnList.size ())) {
			CategoryColumn columnMapping = _levelColumnList.get (index);

			if (columnMapping != null) {
				ColumnUsage columnUsage = columnMapping.getColumnUsage ();

				columnUsage.setReferredTo (true);
			}
		}
	}

	/**
	 * Later checks overwrite earlier ones, so the precedence is withDataValues, then rolledUp,
	 * then drilledPast, then referencedByConsumer, then absent. Example: a level that is both
	 * referred to and rolled up reports rolledUp.
	 */
	public HierarchyLevelMode getHierarchyLevelMode (int index1) {
		HierarchyLevelMode hierarchyLevelMode = HierarchyLevelMode.absent;
		
		int index = index1 - 1;
		
		if ((index >= 0)
		&&
		(index < _levelColumnList.size ())) {
			CategoryColumn columnMapping = _levelColumnList.get (index);

			if (columnMapping != null) {
				ColumnUsage columnUsage = columnMapping.getColumnUsage ();
				
				if (columnUsage.isReferredTo () == true) {
					hierarchyLevelMode = HierarchyLevelMode.referencedByConsumer;
				}
				
				if (columnUsage.isDrilledPast () == true) {
					hierarchyLevelMode = HierarchyLevelMode.drilledPast;
				} 
	
				if (columnUsage.isRolledUp () == true) {
					hierarchyLevelMode = HierarchyLevelMode.rolledUp;
				}
	
				if (columnUsage.isVisible () == true) {
					hierarchyLevelMode = HierarchyLevelMode.withDataValues;
				}
			}
		}
		
		return hierarchyLevelMode;
	}
	

	// forces the levels with the given name to be visible, referred to and transferred
	public void markAsVisible (String columnName) {
		// Every level whose name matches is changed, so duplicate names are all marked, and no
		// match changes nothing.
		for (CategoryColumn c : _levelColumnList) {
			if (EqualsUtil.areEquals (c.getName (), columnName) == true) {
				ColumnUsage columnUsage = c.getColumnUsage ();

				columnUsage.setReferredTo (true);
				columnUsage.setVisible (true);
				
				columnUsage.setNotForTransfer (false);
			}
		}
	}

	public void markAsAbsent () {
		for (CategoryColumn columnMapping : _levelColumnList) {
			ColumnUsage columnUsage = columnMapping.getColumnUsage ();
			
			columnUsage.markAsAbsent ();
		}
	}

	public void markAsRolledUp () {  // rolls up all of them
		for (CategoryColumn columnMapping : _levelColumnList) {
			ColumnUsage columnUsage = columnMapping.getColumnUsage ();
			
			columnUsage.setRolledUp ();
		}
	}
	
	public void markAsRolledUpIfPresent () {  // rolls up any that are present rather than absent
		for (CategoryColumn columnMapping : _levelColumnList) {
			ColumnUsage columnUsage = columnMapping.getColumnUsage ();
			
			if (columnUsage.isVisible () == true) {  // present
				// make it rolled up instead
				columnUsage.setRolledUp ();  
			}
		}
	}
	
	/**
	 * Only an absent level on a non-page hierarchy is switched to rolled up; visible or already
	 * rolled-up levels keep their state.
	 */
	public void markAsRolledUpIfNotOnPage (
	int index1) {

		int index = index1 - 1;

		if ((isOnPage () == false)  // hierarchies on the page are not rolled up here
		&&
		(index >= 0)
		&&
		(index < _levelColumnList.size ())) {
			ColumnUsage columnUsage = _levelColumnList.get (index).getColumnUsage ();
			
			if (columnUsage.isAbsent () == true) {
				// make it rolled up instead
				columnUsage.setRolledUp ();  
			}
		}
	} 
	
	/**
	 * Sets the rolled-up flag on the 1-based level whatever its current state; values outside the
	 * list do nothing.
	 */
	public void markAsRolledUpAndRemoveDataItemWithLevel (
	int index1) {
	
		int index = index1 - 1;

		if ((index >= 0)
		&&
		(index < _levelColumnList.size ())) {
			ColumnUsage columnUsage = _levelColumnList.get (index).getColumnUsage ();
			
			columnUsage.setRolledUp ();
		}
	}
 
  // 1-based depth of the deepest visible level, 0 if none is visible
  public int getMaxVisibleDepth () {
		int maxVisibleDepth = 0;
		
		// The loop keeps overwriting, so the last visible level wins. With levels 1 and 3 visible
		// the result is 3, even though level 2 is hidden.
		for (int k = 0; k <  _levelColumnList.size (); k++) {
			CategoryColumn columnMapping = _levelColumnList.get (k);

			ColumnUsage columnUsage = columnMapping.getColumnUsage ();
			
			if (columnUsage.isVisible ()) {
				maxVisibleDepth = k + 1;
			}
		}
		
		return maxVisibleDepth;
	}
	
  // 1-based depth of the first visible level, 0 if none is visible
  public int getMinVisibleDepth () {
		int minVisibleDepth = 0;
		
		for (int k = 0; k <  _levelColumnList.size (); k++) {
			CategoryColumn columnMapping = _levelColumnList.get (k);

			ColumnUsage columnUsage = columnMapping.getColumnUsage ();
			
			// Stops at the first visible level, so with levels 2 and 4 visible the result is 2.
			if (columnUsage.isVisible ()) {
				minVisibleDepth = k + 1;
				break;
			}
		}
		
		return minVisibleDepth;
	}
  	
	/**
	 * Uses 1-based positions like the levels: index1 1 gives the first drill value, and anything
	 * outside the list gives null.
	 */
	public String getDrillValue (
	int index1) {
		String drillValue = null;
		
		int index = index1 - 1;
		
		if ((index >= 0)
		&&
		(_drillValueList != null)
		&&
		(index < _drillValueList.size ())) {
			drillValue = _drillValueList.get (index);
		}
		
		return drillValue;
	}
		
  /**
   * Returns the level column at 1-based index1, or null when index1 is outside the list.
   */
  public CategoryColumn getColumn (int index1) {
  	CategoryColumn categoryColumn = null;
  	
		int index = index1 - 1;
			
		if ((index >= 0)
		&&
		(_levelColumnList != null)
		&&
		(index < _levelColumnList.size ())) {
			categoryColumn = _levelColumnList.get (index);
		}
  	
  	return categoryColumn;
  }

  /**
   * Any axis is stored, but only "page" also hides every level. Switching back to another axis
   * does not show the levels again; setFullVisible does that.
   */
  public void setAxis (String axisType) {
  	_axis = axisType;
  	
		if (EqualsUtil.areEquals (_axis, "page") == true) {
			// set all to page
			for (int k = 0; k <  _levelColumnList.size (); k++) {
				CategoryColumn columnMapping = _levelColumnList.get (k);

				ColumnUsage columnUsage = columnMapping.getColumnUsage ();

				columnUsage.setVisible (false);
			}
		}
  }
  
  /**
   * An empty hierarchy counts as removed, and the loop stops at the first level that is not
   * removed.
   */
  public boolean isRemovedForPeriodCalculation () {
  	boolean isRemovedForPeriodCalculation = true;  // only if every level is removed
  	
  	for (CategoryColumn columnMapping : _levelColumnList) {
			ColumnUsage columnUsage = columnMapping.getColumnUsage ();
			
			if (columnUsage.isRemovedForPeriodCalculation () == true) {
				// fine so far
			} else {
				isRemovedForPeriodCalculation = false;
																				
				break;
			}
		}
  	
  	return isRemovedForPeriodCalculation;
  }
  
  /**
   * Matches the stored hierarchy name or the name of any non-null level, returning at the first
   * match.
   */
  public boolean isIdentifierOnHierarchy (String identifier) {
  	boolean identifierOnHierarchy = false;
  	
  	if (EqualsUtil.areEquals (_name, identifier) == true) {
  		return true;
  	}
  	
		for (CategoryColumn columnMapping : _levelColumnList) {
			if (columnMapping != null) {
				if (EqualsUtil.areEquals (columnMapping.getName (), identifier) == true) {
					return true;
				}
			}
		}

  	return identifierOnHierarchy;
  }
}
