/*
 * Works out, for a chart overlay, which group values exist, how many groups fall in each x
 * category and which color each group gets. createGroupVariables is the entry point: it counts
 * groups per x category, records the largest count in a map kept on the source model under a key
 * built from two column names, builds per-category lists of group category numbers, and then maps
 * each group value to the category of its first observation. Values equal to "Empty" are
 * renumbered after all other groups, and "Empty" or "None" groups get no color. The group,
 * group-string and color-encoder variables are set separately before use.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.util;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class QCGroup
{
	/**
	 * Ordering codes for groupOrder; only the non-DATA codes are passed on, as 1 for ascending and
	 * 2 for descending.
	 */
	protected final static int DATA = 0;
	protected final static int ASCENDING = 1;
	protected final static int DESCENDING = 2;
	
	protected QCOverlay overlay;
	protected CRD model;
	protected Variable xvalueVar;
	protected ColorEncoder colorEncoder;
	protected Variable groupVar;
	protected Variable groupIndexVar;	
	protected StringVariable groupStringVar;

	/**
	 * Selects data order or sorted order; outside data order, group categories map to themselves
	 * and each category list is sorted.
	 */
	private int groupOrder = DATA;
	
	/**
	 * Number of groups in each x category, filled by updateNumberOfGroupPerCategory; getIndexColor
	 * treats null as not yet prepared.
	 */
	private int[] groupsPerCategory;
	/**
	 * Each list holds group category numbers in the order they first appear in the data.
	 */
	private ArrayList[] groupCategoryLists;	// index is for xvalueVar category
	/**
	 * Indexed by unique value of groupStringVar; holds that value's position in getGroupValues()
	 * after Empty groups are moved last.
	 */
	private int[] subToColumnGroupCategory; // for matching GroupVar and GroupStringVar category
	/**
	 * Maps each group value to the group category of its first observation; built by
	 * createGroupVariables and read by getIndexColor.
	 */
	private HashMap groupValue2Category;
	/**
	 * Key into the source model's maxGroupsPerCategory map, so groups built on the same pair of
	 * columns share one maximum.
	 */
	private String overlayID;
	
	/**
	 * Group values reordered with every "Empty" value after the rest; a value's index here becomes
	 * its renumbered category.
	 */
	private String[] tableEmptyGroups = null;
	private boolean removeEmptyGroups = true;
	public int nEmptyGroups = 0;
	
	/**
	 * Starts with no group or index variable and takes the overlay's x variable; colorEncoder and
	 * groupStringVar are not set here.
	 */
	public QCGroup(QCOverlay o, CRD m)
	{
		this.overlay = o;
		this.model = m;
		
		this.groupVar = null;
		this.groupIndexVar = null;
		this.xvalueVar = overlay.xvalueVar;
	}
	
	public void setColorEncoder(ColorEncoder encoder)
	{
		this.colorEncoder = encoder;
	}
	
	public ColorEncoder getColorEncoder()
	{
		return this.colorEncoder;
	}
	
	public void setXVar(Variable var)
	{
		this.xvalueVar = var;
	}
	
	public void setGroupVar(Variable var) 
	{
		this.groupVar = var;
	}
	
	public void setGroupStringVar(StringVariable var) 
	{
		this.groupStringVar = var;
	}

	public void setGroupIndexVar(Variable var) 
	{
		this.groupIndexVar = var;
	}
	
	// update the groupsPerCategory
	public void createGroupVariables(short role, boolean parmPlot)
	{	
		// Without a group variable nothing is computed and groupValue2Category is left as it was.
		if (this.groupVar == null)
			return;

		String[] groups = null;
		IntegerPipe groupCategory = null;
		
		// String class column for the role, read only when the model has it; it feeds the Empty
		// renumbering in the loop.
		String[] gString = (this.model.isAvailable(role)?this.model.getStringAsClassColumn(role, true):null);
		// Must run before the loop: besides counts and category lists it calls sortEmptyGroups,
		// which fills tableEmptyGroups and nEmptyGroups for removeEmptyGroups.
		updateNumberOfGroupPerCategory(parmPlot);
		
		if(this.groupVar instanceof NumericVariable)
			groups = this.overlay.getSubsettedDoubleAsClassColumn(role);
		else
			groups = this.overlay.getSubsettedStringAsClassColumn(role);
		
		if(this.groupVar instanceof NumericVariable)
			groupCategory = ((NumericVariable) this.groupVar).category;
		else
			groupCategory = ((StringVariable) this.groupVar).category;
		
		this.groupValue2Category = new HashMap(); // key: value, value: unique group category

		// With no x variable only the first observation is read, so the map holds at most one
		// group value.
		int nobs = (this.xvalueVar ==  null)?1:groups.length;
		for (int i=0; i<nobs; i++)
		{
		  String group = groups[i];
		  int gcat = 0;
          // A missing category leaves gcat at 0, and that 0 is still recorded for the group.
          try{
			gcat = groupCategory.getValue(i);
			if(gString != null)
				gcat = removeEmptyGroups(gcat, gString[i]);
          }catch(MissingValueException mse) {}
            
		  // Empty and None are never mapped, and the first observation of a value wins: groups B,
		  // A, B with categories 1, 0, 1 map B to 1 and A to 0.
		  if (!group.equalsIgnoreCase("Empty") && !group.equalsIgnoreCase("None")
				  && !this.groupValue2Category.containsKey(group))
		  {
		  		this.groupValue2Category.put(group, new Integer(gcat));
		  }
		}
	}
	
	public String[] getGroupValues()
	{
		return getGroupValues(false);
	}
	
	// return unique group values
	public String[] getGroupValues(boolean deleteEmpty)
	{
		if (this.groupVar == null)
			return new String[0];
		
		String[] values;
		// Group values always come from model role 3; outside data order the overlay is asked for
		// sorted values.
		if (this.groupOrder == DATA)
			values = this.overlay.getUniqueGroups((short) 3);
		else
			values = this.overlay.getUniqueGroups((short) 3, (this.groupOrder == ASCENDING)?1:2);
		
		if(!deleteEmpty)
				return values;
		
		// delete group value 'Empty' or 'None'
		int n = values.length;
		int nEmpty = 0;
		
		
		// Counting first sizes the result exactly; "Empty" and "None" match in any case, so A,
		// none, B gives A, B.
		for (int i=0; i<n; i++)
		{
			String gval = values[i];
			if (gval.equalsIgnoreCase("Empty") || gval.equalsIgnoreCase("None"))
				nEmpty++;
		}

		// Also covers an empty input, which returns a new empty array.
		if (n == nEmpty)	// all are empty groups
			return new String[0];
		
		String[] gv = new String[n-nEmpty];
		int j = 0;
		
		for (int i=0; i<n; i++)
		{
			String gval = values[i];
			if (gval.equalsIgnoreCase("Empty") || gval.equalsIgnoreCase("None"))
				continue;
			else
				gv[j++] = values[i];
		}

		return gv;
	}

	public Color[] getGroupColors(ColorAttr colorAttrs)
	{
		Color[] colors = new Color[0];			

		HashMap ht = this.colorEncoder.colorList;
		// Uses the undeleted list so colors line up index for index with getGroupValues(); Empty
		// and None slots stay null.
		String values[] = getGroupValues();
		colors = new Color[values.length];			

		for (int i=0; i<values.length; i++)
		{
			String gval = values[i];
			
			if (gval.equalsIgnoreCase("Empty") || gval.equalsIgnoreCase("None"))
			{
				colors[i] = null;
				continue;
			}
			
			if (colors[i] == null)
			{
				// Without an index variable the color is looked up by value in the encoder's map,
				// giving null for values it lacks; otherwise getIndexColor chooses it.
				if (this.groupIndexVar == null)
					colors[i] = (Color)ht.get(gval);
				else
				  colors[i] = getIndexColor(this.colorEncoder, gval, colorAttrs);
			}
		}
		
		return colors;
	}
		
  //**********************************************************************************
  // this method assumes that Main-C is sorted AND Main-SCLASS is sorted
  private void updateNumberOfGroupPerCategory(boolean parmPlot)
  {
	if (this.groupVar == null)
		return;
		   
	//***********************************************************
	// 	1. update maxGroupsPerCategory
	//***********************************************************
	if (this.model.getSrcModel().maxGroupsPerCategory == null)
		this.model.getSrcModel().maxGroupsPerCategory = new HashMap();

	// Builds the shared key from the role 11 and role 3 column names joined by a dot.
	this.overlayID = this.model.getColumnName((short) 11) + "."
					+ this.model.getColumnName((short) 3);

	// keep a separate entry when missing groups are shown
	if (this.overlay.isMissingGroupOn())
		this.overlayID += ".MissingGroup";
	
	// Starts from the stored maximum, or 1 when none is stored, and only raises it, so the shared
	// value never shrinks here.
	int maxGroups = -1;
	if (this.model.getSrcModel().maxGroupsPerCategory.get(this.overlayID) != null)
		maxGroups = ((Integer)this.model.getSrcModel().maxGroupsPerCategory.get(this.overlayID)).intValue();
	else
		maxGroups = 1;

	if (parmPlot)
	{	
		// Main-XVARIABLE
		Variable xvar = null;
		// Counts on new variables connected to the x and group data, carrying over the x format so
		// formatted x values are compared below.
		if (xvalueVar instanceof NumericVariable)
		{
			xvar = new NumericVariable();
			((NumericVariable)xvar).connectFrom((NumericVariable)xvalueVar);
			((NumericVariable)xvar).setFormat(((NumericVariable)xvalueVar).getFormat());
		} 
		else if (xvalueVar instanceof StringVariable)
		{
			xvar = new StringVariable();
			((StringVariable)xvar).connectFrom((StringVariable)xvalueVar);
			((StringVariable)xvar).setFormat(((StringVariable)xvalueVar).getFormat());	
		}
		
		// Main-SCLASS
		StringVariable gvar = new StringVariable();
		if (groupVar instanceof NumericVariable)
			gvar.connectFrom((NumericVariable)groupVar);
		else
			gvar.connectFrom((StringVariable)groupVar);
		
		VariableProcessor vp = new VariableProcessor();
		if (xvar != null)
			vp.addVariable(xvar);
		
		vp.addVariable(gvar);
		vp.addVariable(gvar, (short)0);
		if (xvar != null)
			vp.addGroupVariable(xvar);
		
		vp.addGroupVariable(gvar);

		// count for each category
		int numCats = (xvar == null) ? 1:xvar.getUniqueValueCount();
		// An x variable with no categories returns before counts, the shared maximum and the
		// category lists are updated.
		if(numCats == 0)
			return;
		
		this.groupsPerCategory = new int[numCats];
		if (xvar == null)
		{
			// With no x variable there is one category, counted as the number of distinct group
			// values.
			int gCount = gvar.getUniqueValueCount();
			this.groupsPerCategory[0] = gCount;
			
			if (gCount > maxGroups)
				maxGroups = gCount;
			
				
		}
		else
		{
			// Counts runs of equal formatted x values, so the data must be sorted by x: values 1,
			// 1, 2, 2, 2, 3 give counts 2, 3, 1 and a maximum of 3.
			int gCount = 1;
			int gIdx = 0;
			String catV = null;
			int nx = xvar.getValueCount();
			
			for (int i=0; i<nx; i++)
			{
				// Missing values are skipped without ending the current run; if every value is
				// missing, the single stored count is 1.
				try{

					String xv = (xvar instanceof StringVariable)?
								((StringVariable)xvar).value.getValue(i):
								((NumericVariable)xvar).formattedValue.getValue(i);
								
					if(catV == null)
						catV = xv;
					else if (xv.equals(catV))
					{
						gCount++;
					}
					else
					{
						// A new value closes the run; if one x value came back in a second run,
						// gIdx would pass the array length and the store would throw.
						this.groupsPerCategory[gIdx] = gCount;
						if (gCount > maxGroups)
							maxGroups = gCount;
											
						gIdx++;
						gCount = 1;
						catV = xv;
					}					
				}catch (MissingValueException mse) { }
			}
			
			// Stores the last run, which the loop never closes.
			this.groupsPerCategory[gIdx] = gCount;
			if (gCount > maxGroups)
				maxGroups = gCount;
		}
	}
	else 
	{
		// count for each category
		int numCats = (this.xvalueVar == null) ? 1:this.xvalueVar.getUniqueValueCount();
		if(numCats == 0)
			return;
		
		// Without parameter plotting each x category gets one group and the stored maximum is
		// written back unchanged.
		this.groupsPerCategory = new int[numCats];
		
		int nx = numCats;
		for (int i=0; i<nx; i++)
			this.groupsPerCategory[i] = 1;
	}
	
	this.model.getSrcModel().maxGroupsPerCategory.put(this.overlayID, new Integer(maxGroups));
	
	
	// get the list of group category for each category
	this.groupCategoryLists = getGroupCategoryLists();	
  }

  //**********************************************************************************
  // this method assumes that Main-C is sorted AND Main-SCLASS is sorted
  private void updateNumberOfGroupPerCategory()
  {
	if (this.groupVar == null)
		return;
		   
	int numCats = (this.xvalueVar == null) ? 1:this.xvalueVar.getUniqueValueCount();
	if(numCats == 0)
		return;

	//***********************************************************
	// 	1. update maxGroupsPerCategory
	//***********************************************************
	if (this.model.getSrcModel().maxGroupsPerCategory == null)
		this.model.getSrcModel().maxGroupsPerCategory = new HashMap();

	this.overlayID = this.model.getColumnName((short) 11) + "."
								 + this.model.getColumnName((short) 3);
	
	// keep a separate entry when missing groups are shown
	if (this.overlay.isMissingGroupOn())
		this.overlayID += ".MissingGroup";

	int maxGroups = -1;
	if (this.model.getSrcModel().maxGroupsPerCategory.get(this.overlayID) != null)
		maxGroups = ((Integer)this.model.getSrcModel().maxGroupsPerCategory.get(this.overlayID)).intValue();
	else
		maxGroups = 1;

	// count for each category
	this.groupsPerCategory = new int[numCats];

	int nx = this.xvalueVar.getValueCount();
	for (int i=0; i<nx; i++)
		this.groupsPerCategory[i] = 1;
	
	this.model.getSrcModel().maxGroupsPerCategory.put(this.overlayID, new Integer(maxGroups));

	this.groupCategoryLists = getGroupCategoryLists();	
  }
 
	
  //**********************************************************************************
  private ArrayList[] getGroupCategoryLists()
  {
	// Slots are sized by the group variable's distinct values and filled from groupStringVar's
	// unique values, so groupStringVar must be set first.
	int nGrp = this.groupVar.getUniqueValueCount();
	String[] gvalues = getGroupValues();
	// Called for its side effect: it resets and refills tableEmptyGroups and nEmptyGroups, which
	// every later removeEmptyGroups call reads.
	sortEmptyGroups(gvalues);
	
	this.subToColumnGroupCategory = new int[nGrp];
	
	this.groupStringVar.getUniqueValueCount();
	HashMap value2ColumnCategory = new HashMap();
	
	for (int i=0; i<nGrp; i++)
	{
	  try{	
			// In data order the i-th unique string is placed by its position in the group values,
			// then renumbered: for Empty, A, B, A goes from 1 to 0 and Empty from 0 to 2.
			if (this.groupOrder == DATA)
			{
				String v = this.groupStringVar.uniqueValue.getValue(i);
				int groupCategory_column = getGroupCategoryInDataColumn(v, gvalues);
				groupCategory_column = removeEmptyGroups(groupCategory_column, v);
				value2ColumnCategory.put(v, new Integer(groupCategory_column));
				this.subToColumnGroupCategory[i] = groupCategory_column;
			}
			else
				this.subToColumnGroupCategory[i] = i;
	  }catch (MissingValueException mse) { }
	}
	
	// if no xvalueVar, return one category
	if (this.xvalueVar == null)
	{
		ArrayList list = new ArrayList(); // group category
		// The list runs from 0 to the group count minus 1 and is already ascending, so sorting
		// leaves it as is.
		for (int i=0; i<this.groupVar.getUniqueValueCount(); i++)
			list.add(new Integer(i));
		
		if (this.groupOrder != DATA)
			Collections.sort(list);
		
		return new ArrayList[]{list};
	} 
					
	int nCat = (this.xvalueVar instanceof StringVariable)?
					((StringVariable)this.xvalueVar).getUniqueValueCount():
					((NumericVariable)this.xvalueVar).getUniqueValueCount();
				
	ArrayList [] list = new ArrayList[nCat];
	
	for (int i=0; i<nCat; i++)
		list[i] = new ArrayList();
	
	IntegerPipe xvalueCategory;
	if (this.xvalueVar instanceof NumericVariable)
		xvalueCategory = ((NumericVariable)this.xvalueVar).category;
	else
		xvalueCategory = ((StringVariable)this.xvalueVar).category;

	IntegerPipe groupCategory;
	if (this.groupVar instanceof NumericVariable)
		groupCategory = ((NumericVariable)this.groupVar).category;
	else
		groupCategory = ((StringVariable)this.groupVar).category;
	
	// Group strings are read only when Empty groups exist, since removeEmptyGroups returns gcat
	// unchanged otherwise.
	String[] gString = (this.nEmptyGroups>0?this.model.getStringAsClassColumn((short) 3, true):null);

	int n = this.xvalueVar.getValueCount();
	
	// An observation with a missing value is skipped, and later observations are still added.
	for (int i=0; i<n; i++)
	{
		try{
		  int xcat = xvalueCategory.getValue(i);
		  int gcat = groupCategory.getValue(i);
		  
		  if(gString != null)
			gcat = removeEmptyGroups(gcat, gString[i]);
		  
		  // Each category keeps each group category once, in order of first appearance; contains
		  // compares Integer values with equals.
		  Integer IG = new Integer(gcat);
		  if (!list[xcat].contains(IG))
			list[xcat].add(IG);
	   }catch(MissingValueException mse) {}
	}

	// Outside data order each category's group numbers are sorted ascending.
	if(this.groupOrder != DATA)
	{
		for (int i=0; i<nCat; i++)
			Collections.sort(list[i]);
	}
	
	return list;
  }
  
  /**
   * Picks a palette color from the index variable's value at the first observation of the value's
   * group category; a value with no recorded category returns null.
   */
  protected Color getIndexColor(ColorEncoder encoder,
                                String value, ColorAttr defaultAttr)
  {
    Color[] cl = encoder.colorArray;
	
	if (this.groupsPerCategory == null)
		return Color.PINK;		// should not happen
	
    Integer gCat = (Integer)this.groupValue2Category.get(value);
    Color c = null;
    
    if (gCat != null)
	{
      int gcat = gCat.intValue();
	  int obs = (this.groupVar instanceof StringVariable)?
					((StringVariable)this.groupVar).getFirstOccurringValueIndex(gcat):
					((NumericVariable)this.groupVar).getFirstOccurringValueIndex(gcat);
      try
	  {
        // Index values are 1-based and wrap around the palette: with five colors, 7 gives idx 6
        // and color 1; 0 or less gives a negative remainder and an out-of-range index.
        int idx = (int)((NumericVariable)this.groupIndexVar).value.getValue(obs) - 1;
		// A negative transparency on the attributes means the overlay's data transparency is used
		// instead of a fixed value.
		if (defaultAttr.getTransparency() < 0)
          c = this.overlay.applyDataTransparency(cl[idx % cl.length]);
		else
          c = Overlay.applyTransparency(cl[idx % cl.length], defaultAttr.getTransparency());
      }
	  catch (MissingValueException e)
	  {
        // A missing index value falls back to the given attributes with the overlay's data
        // transparency.
        c = this.overlay.applyDataTransparency(defaultAttr);
      }
    }

    return c;
  }
  
  
  //**********************************************************************************  
  public boolean isGroupAllMissings()
  {
	  // can check no sclass means all missing groups.
	  if (this.model == null)
	  	return true;
	  
	  if (!this.model.isAvailable((short) 3) && !this.model.isAvailable((short) 3))
	  	return false;  	
	
	  return false;
  }
  
  //**********************************************************************************    
  public int getGroupCategoryInDataColumn(String gv, String[] gvalues)
  {
  	// Linear search with exact, case-sensitive matching; the first equal entry wins and -1 means
  	// not found.
  	for (int g=0; g<gvalues.length; g++)
	{
		if(gvalues[g].equals(gv))
			return g;
	}
  	
  	return -1;
  }
  
   //**********************************************************************************
  public boolean isEmptyGroup(String gval)
  {
	  // Only "Empty" in any case counts here, not "None"; with removal off every value counts as
	  // non-empty.
	  if (!this.removeEmptyGroups) 
		  return false;

	  if (this.groupVar != null && gval.equalsIgnoreCase("Empty"))
	  {
		  return true;
	  }
	  
	  return false;
  }
  
  public void sortEmptyGroups(String[] gvalues)
  {
	  // Resets before the checks, so with removal off or no group variable the table is null and
	  // the count is 0.
	  this.nEmptyGroups = 0;
	  this.tableEmptyGroups = null;

	  if (!this.removeEmptyGroups) 
		  return;
	  
	  if (this.groupVar != null && gvalues != null)
  	  {
		  // Two passes keep the original order within each part: A, Empty, B becomes A, B, Empty
		  // with one empty group, and "None" stays in the first part.
		  int n = gvalues.length;
		  this.tableEmptyGroups = new String[n];
		  int iempty = 0;
		  for (int i=0; i<n; i++)
		  {
			String gval = gvalues[i];
			 if (gval.equalsIgnoreCase("Empty"))
				;	// skip
			 else
				this.tableEmptyGroups[iempty++] = gvalues[i];
		  }
		  
		  for (int i=0; i<n; i++)
		  {
			String gval = gvalues[i];
			if (gval.equalsIgnoreCase("Empty"))
			{
				this.tableEmptyGroups[iempty++] = gvalues[i];
				this.nEmptyGroups++;
			}
		  }
	  }
  }
  
  public int removeEmptyGroups(int gcat, String gval)
  {
	  // Returns the value's index in tableEmptyGroups when empty groups exist and the value is
	  // found; otherwise the given category passes through unchanged.
	  if (this.groupVar != null && this.nEmptyGroups != 0)
	  {
		  if (this.tableEmptyGroups == null)
			  return gcat;
		  
		  int n = this.tableEmptyGroups.length;
		  for (int i=0; i<n; i++)
		  {
			String value = this.tableEmptyGroups[i];
			if(gval.equals(value))
			{
				gcat = i;
				break;
			}
		  }			
		  return gcat;
	  }				

	  return gcat;
  }
  
  
}
