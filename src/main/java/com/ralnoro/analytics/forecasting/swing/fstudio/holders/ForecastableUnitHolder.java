package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.FittedModelList;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingModelException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.SeriesTransformations;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.models.ModelComponentList;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelLiteInfo;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.GoalSeekAnalysisEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ScenarioAnalysisEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.viewmodels.ModelStringGenerator;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NumberFormatUtils;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * 
 * @brief  This class is a wrapper for a ForecastableUnit that implements the TreeNode.
 *
 */
public class ForecastableUnitHolder extends AbstractDomainHolder implements TreeNode{
	private ForecastableUnit unit;
	private String title;
	private String depVarDisplayName;
	private String timeIdName;
	private String timeIdDisplayName;
	private String name;
	/**
	 * Cached accessible child count. -1 means not yet computed.
	 */
	private int leafStatus = -1;
	private String note;
	/**
	 * Null until scenarios are loaded or one is created. The add and remove cache methods do
	 * nothing while it is null.
	 */
	private ArrayList<ScenarioAnalysisHolder> scenarioList; 
	private ArrayList<GoalSeekHolder> goalSeekList;
	private String rootName;
	private static ResourceBundle rb = 
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.holders.resources");
	/**
	 * Filled on first model lookup and reused afterward.
	 */
	private ModelsRepository permanentUnitModelRepo = null;
	
	/**
	 * Package-private, so holders are created only within this package.
	 */
	ForecastableUnitHolder(ForecastableUnit unit) throws ForecastingException
	{
		this.unit = unit;
	}
	
	/**
	 * getUnit
	 * 
	 * @return The ForecastableUnit object that is encapsulated by this Holder.
	 */
	public ForecastableUnit getUnit()
	{
		return unit;
	}
	
	public void cleanup()
	{
		// After cleanup, methods that check for a unit return defaults or cached values, while the
		// others dereference unit directly and throw NullPointerException.
		unit = null;
	}
		
	public ForecastHolder getBaselineForecastHolder() throws ForecastingException
	{
		return DomainHolderMap.getBaselineForecastHolder(unit);
	}
	
	public ForecastHolder getReconciledForecastHolder() throws ForecastingException
	{
		return DomainHolderMap.getReconciledForecastHolder(unit);
	}
	
	public ForecastHolder getFinalForecastHolder() throws ForecastingException
	{
		return DomainHolderMap.getFinalForecastHolder(unit);
	}
	
	public ForecastHolder getForecastHolderByModelName(String fittedModelName) throws ForecastingException
	{
		return DomainHolderMap.getForecastHolderForModel(unit,fittedModelName);
	}
	
	/**
	 * getStatisticalOverrideHolder
	 * 
	 * @return The StatisticalOverrideHolder contained by this ForecastableUnitHolder.
	 * @throws ForecastingException
	 */
	public StatisticalOverrideHolder getStatisticalOverrideHolder() throws ForecastingException
	{
		return DomainHolderMap.getStatisticalOverrideHolder(unit);
	}
	
	public FittedModelListHolder getFittedModelListHolder() throws ForecastingException
	{
		return DomainHolderMap.getFittedModelListHolder(unit);
	}
	
	public FittedModelHolder getFittedModelHolder(String fittedModelName) throws ForecastingException
	{
		return DomainHolderMap.getFittedModelHolder(unit,fittedModelName);
	}
	
	public String getNote() throws ForecastableUnitException
	{
		// Without a unit, the note last read is returned, which keeps working after cleanup.
		if(unit != null)
			note = unit.getNote();
		return note;
	}
	
	public FittedModelHolder getBaselineFittedModel() throws ForecastingException{
		// The holder is looked up by the baseline model's SAS name. A unit without a baseline
		// model fails on this line.
		String baselineModel = unit.getBaselineFittedModel().getSASName();
		return DomainHolderMap.getFittedModelHolder(unit, baselineModel);
	}
	
	
	public void selectModel() throws ForecastableUnitException
	{
		unit.selectModel();
	}
	
	public void deleteModelSelectionList() throws ForecastableUnitException{		
		unit.deleteModelSelectionList();
	}
	
	public void diagnose() throws ForecastableUnitException
	{
		unit.diagnose();
	}
	
	public void forecast() throws ForecastableUnitException
	{
		unit.forecast();
	}
	
	public void fitModels() throws ForecastableUnitException
	{
		unit.fitModels();
	}
	
	public boolean isInactive() throws ForecastableUnitException
	{
		if( unit == null)
			return false;
		else
			return unit.isInactive();
	}
	
	public void setInactive(boolean inactive) throws ForecastableUnitException
	{
		unit.setInactive(inactive);
	}
	
    /**
     * This function returns a list of ForecastableUnitHolders corresponding to the ForecastableUnits 
     * returned by the toList of the current forecastable unit.
     *  
     * @return 
     *           List of forecastable unit holders, or null if they could not be obtained.
     */
	public ArrayList toList() 
	{
		ArrayList list = null;
		
		try 
		{
			// Any failed lookup discards the partial list and returns null, not an empty list.
			ArrayList unitList = unit.toList();
			list = new ArrayList(unitList.size());
			
			for(int i=0; i<unitList.size(); i++)
			{
				list.add(DomainHolderMap.getUnitHolder((ForecastableUnit)unitList.get(i)));
			}
		} catch (ForecastingException e) 
		{
			
		}
		return list;
	}
	
	/**
	 * setNote
	 * 
	 * @brief User-defined note for this unit.
	 * @param note 
	 * 					The User-defined note to be assigned.
	 */
	public void setNote(String note)
	{
		try 
		{
			// A null note is ignored, so a note cannot be cleared by passing null. Errors from the
			// unit are reported to the user.
			if(note != null && unit != null)
				unit.setNote(note);
		} catch (ForecastableUnitException ex) 
		{
			if(! ApplicationErrorHandler.handleException(ex)){
				GenericOptionPane.showErrorDialog(rb.getString("ForecastableUnitHolder.errorDetail.txt"),rb.getString("ForecastableUnitHolder.errorTitle.txt"), ex);
			}
		}
	}
	/**
	 * hasNote
	 * 
	 * @return 
	 *      True: 
	 *              The unit has an associated non-blank note.
	 *      False:
	 *              No note is associated with the unit.
	 */
	public boolean hasNote()
	{
		//do a fresh pull for the note to ensure note is up to date.
		if(unit != null)
		{
			try 
			{
				// Refreshes the cached note. If the read fails, the previous cached value is used.
				getNote();
			} catch (ForecastableUnitException e) 
			{
			}	
		}
		
		if(note == null)
		{
			return false;
		}else
		{
			// A note made only of whitespace counts as no note.
			if(note.trim().compareToIgnoreCase("") == 0)
				return false;
			else
				return true;
		}
			
	}
	
	private String getPath(ForecastableUnit currentUnit){
		// Recursion stops at a unit with no parent or one that is its own parent, so a
		// self-parented root cannot loop forever.
		if(currentUnit.getParent() != null && currentUnit.getParent() != currentUnit)
		{
			return getPath(currentUnit.getParent()) + "/" + getName(currentUnit);
		}
		else
		{
			return getName(currentUnit);
		}
	}
	public String getPathAsTitle()
	{
		if(title == null)
		{
			// The title is built once and cached, so later renames are not picked up. The first
			// path segment, the root's name, is dropped: "R/A/B" becomes "A/B". A root alone has
			// no "/", so indexOf gives -1, the start is 0 and the whole path is kept.
			String path = getPath(unit);
			int startIndex = path.indexOf("/") + 1;
			title = path.substring(startIndex);
		}
		return title;	
	}

	/**
	 * 
	 * @see javax.swing.tree.TreeNode#children()
	 */
	public Enumeration children() 
	{
		// Only accessible children are listed. A child whose check or holder lookup fails is
		// printed and skipped, so the rest still show. getChildAt and getIndex depend on this
		// filtered order.
		Vector childHolderList = new Vector();
		
		if (unit == null)
			return childHolderList.elements();
		
		ArrayList childrenList = unit.getChildren();
		ForecastableUnit childUnit;
		
		for(int i=0; i<childrenList.size(); i++)
		{
			childUnit = (ForecastableUnit)childrenList.get(i);
			try 
			{
				if(childUnit.isAccessible())
				{
					ForecastableUnitHolder childHolder = DomainHolderMap.getUnitHolder(childUnit);
					childHolderList.add(childHolder);
				}
			} catch (ForecastingException e) 
			{
				e.printStackTrace();
			}			
		}
		return childHolderList.elements();

	}
	
	public ArrayList getChildrenList(){
		Enumeration childrenEnum = children();
		ArrayList childrenList = new ArrayList();
		while(childrenEnum != null && childrenEnum.hasMoreElements()){
			childrenList.add((ForecastableUnitHolder)childrenEnum.nextElement());
		}
		return childrenList;
	}

	/**
	 * 
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * 
	 * @see javax.swing.tree.TreeNode#getChildAt(int)
	 */
	public TreeNode getChildAt(int childIndex) 
	{
		// The child list is rebuilt on each call, so getChildAt costs a full pass over the
		// children. An index below 0 or past the end gives null.
		Enumeration enumUnits = children();
		int i=0;
		
		while(enumUnits!=null && enumUnits.hasMoreElements())
		{
			ForecastableUnitHolder unitHolder = (ForecastableUnitHolder)enumUnits.nextElement();
			if(i==childIndex)
			{
				return unitHolder;
			}
			i++;
		}
		return null;
	}

	/**
	 * 
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	public int getChildCount() {
		// Builds every child holder just to count them, unlike isLeaf, which counts without
		// holders.
		ArrayList childrenList = getChildrenList();
		return childrenList.size();
		
	}

	/**
	 * 
	 * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
	 */
	public int getIndex(TreeNode node) {
		// Matches with equals against holders taken fresh from the holder map.
		Enumeration enumUnits = children();
		int i=0;
		
		while(enumUnits!=null && enumUnits.hasMoreElements())
		{
			ForecastableUnitHolder unitHolder = (ForecastableUnitHolder)enumUnits.nextElement();
			if(unitHolder.equals(node))
			{
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * 
	 * @see javax.swing.tree.TreeNode#getParent()
	 */
	public TreeNode getParent() {
		ForecastableUnitHolder holder = null;
		if(unit != null )
		{
			try 
			{
				// Lookup failures are printed and null is returned, the same result as having no
				// unit.
				holder = DomainHolderMap.getUnitHolder(unit.getParent());
			} catch (ForecastingException e) 
			{
				e.printStackTrace();
			}			
		}
		return holder;
	}

	/**
	 * 
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf() {
		// -1 means not yet computed. The accessible child count is taken once and never reset, so
		// isLeaf keeps its first answer even if children change later.
		if(leafStatus == -1)
		{
			leafStatus = getChildCountFromUnit();
		}
		return (leafStatus == 0);
		
	}
	
	private int getChildCountFromUnit(){
		// Counts with the same isAccessible filter as children() but without creating holders, so
		// isLeaf matches getChildCount when first asked.
		int childCount = 0;
		ArrayList childrenList = unit.getChildren();
		ForecastableUnit childUnit = null;
		for(int i=0; i<childrenList.size(); i++)
		{
			try 
			{
			  
				childUnit = (ForecastableUnit) childrenList.get(i);
				if(childUnit.isAccessible())
				{
					childCount++;
				}
				
			}
			catch(ForecastableUnitException e)
			{
				// inaccessible children are not counted
			}
		}
		return childCount;
	}

	/**
	 * Has no effect.
	 */
	public void setUserObject(Object object) {
	}
	
	private String getName(ForecastableUnit currUnit)
	{
		if( currUnit != null)
		{
			// A unit without a parent is the root and shows the library and data set names instead
			// of its own name. That text is cached in rootName on first success.
			if(currUnit.getParent() == null)
			{
				if( rootName != null)
					return rootName;
					
				//This is the root. We want to replace its name with
				//"<Library><separator><Original DataSet>"
				ForecastingHierarchy hierarchy = currUnit.getCreator();
				if(hierarchy != null){
					DataSpecification dataSpec = hierarchy.getCreator();
					if(dataSpec != null && dataSpec != null)
					{
						rootName = dataSpec.getOriginalLibName() + rb.getString("ForecastableUnitHolder.rootName.separator.txt")+dataSpec.getOriginalDataSetName();
						return rootName;
					}
				}
			}
			
			// Also stores the result in the name field. A null unit returns whatever name was
			// stored last, which may be null.
			name = currUnit.getFormattedName();
			// Blank names and a lone "." are shown as "_ _" so the tree never shows an empty
			// label.
			if(name == null || name.trim().length() == 0 || name.trim().compareTo(".") == 0)
				name = "_ _";
		}
		
		return name;
	}

	public String getName(){	
		return getName(unit);
	}
	/**
	 * Gets the child of the desired name. This function returns 
	 * "this" (the ForecastableUnitHolder on which it was called) if it is 
	 * a leaf or if no child has the desired name. 
	 * @param childName
	 * @return If this node has a child that is named like
	 * the sought-after name, that child is returned. Otherwise, "this" is returned.
	 */
	public TreeNode getChildNamed(String childName){
		// Matching uses toString, the display name, so a blank-named child must be sought as "_
		// _". A leaf, or a node with no match, returns this rather than null.
		if(this.isLeaf()){
			return this;
		}
		
		ArrayList children = this.getChildrenList();
		for(int i=0; i<children.size(); i++){
			TreeNode child = (TreeNode)children.get(i);
			if(child.toString().equals(childName)){
				return child;
			}
		}
		
		return this;
	}
	
	/**
	 * getDependentVariable
	 * 
	 * @return 
	 *       The dependent variable associated with the ForecastableUnit.
	 * @throws ForecastableUnitException
	 */
	public DependentVariable getDependentVariable() throws ForecastableUnitException
	{
		return unit.getDependentVariable();
	}
	
	public String getDependentVariableDisplayName()
	{
		if ( depVarDisplayName == null )
		{
			// Set to "" before the lookup, so a failed or missing lookup is cached as "" and never
			// retried. Uses the system name, not a label.
			depVarDisplayName = "";
			try 
			{
				if( unit != null)
				{
					//get the dependent variable
					DependentVariable var = unit.getDependentVariable();
					
					if( var != null )
					{
						//use the system name of the variable
						depVarDisplayName = var.getSystemName();
					}
				}
			} catch (ForecastableUnitException e){
			}
		}
		return depVarDisplayName;
	}
	
	public String getTimeIDVariableName()
	{
		if ( timeIdName == null )
		{
			// Cached the same way: "" is stored first and kept if any link in the hierarchy chain
			// is missing.
			timeIdName = "";
			
	  		// get the hierarchy from the unit
	  		ForecastingHierarchy hierarchy = unit.getCreator();
	  		if ( hierarchy != null ) 
	  		{
	  			// get the DataSpec from the hierarchy
	  			DataSpecification dataSpec = hierarchy.getCreator();
	    		if( dataSpec != null )
	    		{
	    			// get the time ID from the data spec
	    		    TimeID timeId = dataSpec.getTimeID();
	    		    if( timeId != null)
	    		    {
	    		    	//get the variable meta-data from the time ID
	    		    	VariableMetaData metadata = timeId.getVariableMetaData();
	    		    	if( metadata != null )
	    		    	{
	    		    		timeIdName = metadata.getName();
	    		    	}
	    		    }
	    		}
	  		}	 	  				
		}
		return timeIdName;
	}
	
	public String getTimeIdVariableDisplayName()
	{
		if ( timeIdDisplayName == null )
		{
			timeIdDisplayName = "";
		
	  		// get the hierarchy from the unit
	  		ForecastingHierarchy hierarchy = unit.getCreator();
	  		if ( hierarchy != null ) 
	  		{
	  			// get the DataSpec from the hierarchy
	  			DataSpecification dataSpec = hierarchy.getCreator();
	    		if( dataSpec != null )
	    		{
	    			// get the time ID from the data spec
	    		    TimeID timeId = dataSpec.getTimeID();
	    		    if( timeId != null)
	    		    {
	    		    	//get the variable meta-data from the time ID
	    		    	VariableMetaData metadata = timeId.getVariableMetaData();
	    		    	if( metadata != null)
	    		    	{
	    		    		//get the label
	    		    		timeIdDisplayName = metadata.getLabel();
							
							//if the label doesn't exist, use name instead
							if( (timeIdDisplayName == null) ||
								(timeIdDisplayName.trim().compareToIgnoreCase("") == 0) )
								timeIdDisplayName = metadata.getName();
	    		    	}
	    		    }
	    		}
	  		}	 	  		
		}
		return timeIdDisplayName;
	}
	/**
	 * isAccessible
	 * 
	 * @return 
	 * 				True if the object is accessible
	 * 				False if the object is not accessible
	 */
	public boolean isAccessible()
	{
		boolean flag = false;
		try {
			// An exception is reported as not accessible.
			flag = unit.isAccessible();
		} catch (ForecastableUnitException e) {
			return flag;
		}
		return flag;
	
	}
	
	/**
	 * isBestFittedBaselineModel
	 * 
	 * @return True if the model selection list of this unit has a baseline model
     *
     * @throws ForecastingException
	 */
	public boolean isBestFittedBaselineModel(String criteria) throws ForecastingException{
		
		boolean isBest = false;
		if( unit != null )
		{
			//get the model selection list holder
			ModelSelectionListHolder mslh = getModelSelectionListHolder();
			
			if(mslh != null)
			{
				// The result depends only on whether the model selection list has a baseline
				// model. The criteria argument plays no part.
				isBest = mslh.hasBaselineModel();
			}
		}
		
		return isBest;
	}

	
	/**
	 * getSeasonality
	 * 
	 * @return The seasonality for the current unit.
	 */
	public int getSeasonality()
	{
		return unit.getSeasonality();
	}
	
    /**
    *
    * getCriteriaValue 
    * @description The value of the Criteria requested on the forecast of the unit
    *
    * @param criteria
    * 			The criterion for which to get the statistics of fit value.
    * @return value:The formatted selection criteria value on the forecast.
    * @throws ForecastableUnitException
    * @throws StatisticsOfFitException
    */
   public Object getCriteriaValue(String criteria) throws ForecastableUnitException,
   StatisticsOfFitException 
   {
	  Object value=null;
	  StatisticsOfFit sof=null;
	  if( unit != null )
		  sof = unit.getStatisticsOfFit(100);
	  if (sof !=null) {
	      // A SAS format registered for the criterion takes precedence, and the criterion's own
	      // pattern is used only when none exists.
	      SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteria);      
	      if(sasfmt != null){
	              value = sasfmt.format(new Double(sof.getValue(criteria)));
	      }else{
	    	  value = NumberFormatUtils.getFormattedDouble(sof.getValue(criteria), StatisticsOfFit.getFormattingPattern(criteria), false);
	    	  
	      }
	     
	  }
	  return value;
	  
   }
   
   /**
   *
   * getReconciledCriteriaValue 
   * @description The value of the Criteria requested on the reconciled forecasts of the unit
   *
   * @param criteria
   * 			The criterion for which to get the statistics of fit value.
   * @return value:The formatted selection criteria value on the reconciled forecast.
   * @throws ForecastableUnitException
   * @throws StatisticsOfFitException
   */
  public Object getReconciledCriteriaValue(String criteria) throws ForecastableUnitException,
  StatisticsOfFitException 
  {
	  Object value=null;
	  StatisticsOfFit sof=null;
	  if( unit != null )
		  sof = unit.getStatisticsOfFit(103);
	  if (sof !=null) {
	      SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteria);      
	      if(sasfmt != null){
	              value = sasfmt.format(new Double(sof.getValue(criteria)));
	      }else{
	    	  value = NumberFormatUtils.getFormattedDouble(sof.getValue(criteria), StatisticsOfFit.getFormattingPattern(criteria), false);
	      }
	  }
	  return value;
	  
	  
  }
   
   /**
    *
    * getBackRangeReconciledCriteriaValue 
    * @description The value of the Criteria requested on the back range of the reconciled forecast of the unit
    *
    * @param criteria
    * 			The criterion for which to get the statistics of fit value.
    * @return value:The formatted selection criteria value on the reconciled forecast.
    * @throws ForecastableUnitException
    * @throws StatisticsOfFitException
    */
   public Object getBackRangeReconciledCriteriaValue(String criteria) throws ForecastableUnitException,
   StatisticsOfFitException 
   {
	  Object value=null;
	  StatisticsOfFit sof=null;
	  if( unit != null )
		  sof = unit.getStatisticsOfFit(104);	  
	  
	  if (sof !=null)
	  {
	      SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteria);      
	      if( sasfmt != null )
	      {
	        value = sasfmt.format(new Double(sof.getValue(criteria)));
	      }
	      else
	      {
	    	  value = NumberFormatUtils.getFormattedDouble(sof.getValue(criteria), StatisticsOfFit.getFormattingPattern(criteria), false);
	      }
	  }
	  return value;
   }
  
    /**
    *
    * getBackRangeCriteriaValue 
    * @description The value of the Criteria requested on the back range of the forecast of the unit
    *
    * @param criteria
    * 			The criterion for which to get the statistics of fit value.
    * @return value:The formatted selection criteria value on the forecast.
    * @throws ForecastableUnitException
    * @throws StatisticsOfFitException
    */
   public Object getBackRangeCriteriaValue(String criteria) throws ForecastableUnitException,
   StatisticsOfFitException 
   {
	  Object value=null;
	  StatisticsOfFit sof=null;
	  if( unit != null)
		  sof = unit.getStatisticsOfFit(101);
	  if (sof !=null) {
	      SASFormat sasfmt = StatisticsOfFit.getSASFormatToApply(criteria);      
	      if(sasfmt != null){
	              value = sasfmt.format(new Double(sof.getValue(criteria)));
	      }
	      else
	      {
	    	  value = NumberFormatUtils.getFormattedDouble(sof.getValue(criteria), StatisticsOfFit.getFormattingPattern(criteria), false);
	      }
	  }
	  return value;
   }
 
 /**
  * getUnformatedBackRangeCriteriaValue
  * @param criteria
  * @return Unformatted back range value for the criteria
  * @throws ForecastableUnitException
  * @throws StatisticsOfFitException
 */
  public Double getUnformatedBackRangeCriteriaValue(String criteria) throws ForecastableUnitException,
   StatisticsOfFitException {
	  Double value=null;
	  StatisticsOfFit sof=null;
	  if(unit !=null) {
		  sof = unit.getStatisticsOfFit(101);
	  }
	  if (sof !=null) {
	        value =new Double(sof.getValue(criteria));
	    }
	  return value;
  }
  
  public Double getUnFormattedCriteriaValue(String criteria) throws ForecastableUnitException,
  StatisticsOfFitException {
	  Double value=null;
	  StatisticsOfFit sof=null;
	  if(unit !=null) {
		  sof = unit.getStatisticsOfFit(100);
	  }
	  if (sof !=null) {
	        value =new Double(sof.getValue(criteria));
	    }
	  return value;
 }
  public Double getUnFormattedReconciledCriteriaValue(String criteria) throws ForecastableUnitException,  StatisticsOfFitException 
  {
	  Double value=null;
	  StatisticsOfFit sof=null;
	  if(unit !=null
			  ) {
		  sof = unit.getStatisticsOfFit(103);
	  }
	  if (sof !=null) {
	        value =new Double(sof.getValue(criteria));
	    }
	  return value;
  }
  public Double getUnFormattedBackRangeCriteriaValue(String criteria) throws ForecastableUnitException,  StatisticsOfFitException 
  {
	  Double value=null;
	  StatisticsOfFit sof=null;
	  if(unit !=null
			  ) {
		  sof = unit.getStatisticsOfFit(101);
	  }
	  if (sof !=null) {
	        value =new Double(sof.getValue(criteria));
	    }
	  return value;
  }


 /**
    * getNMiss
    * 
    * @return 
    * 			Formatted number of missing data points in the source series.
    * @throws ForecastableUnitException
    */
   public Object getNMiss() throws ForecastableUnitException{
       Object value=null;
       DescriptiveStatistics dsof=getDescriptiveStatistics();
       if (dsof !=null) {
           SASFormat sasfmt = DescriptiveStatistics.getSASFormatToApply("NMISS");
           if(sasfmt != null){
               value = sasfmt.format(new Double(dsof.getNMiss()));
       }else{
    	   // Counts fall back to the whole-number pattern "###", while measured values below use
    	   // "###.####".
    	   value = NumberFormatUtils.getFormattedDouble(dsof.getNMiss(), "###", false);
       }
          }  
       return value;  
   }
   /**
    * getUnFormattedNMiss
    * Description: This is the same a getNMiss but will return a numeric value.
    * @return 
    * 			Number of missing data points in the source series.
    * @throws ForecastableUnitException
    */
   public Integer getUnFormattedNMiss() throws ForecastableUnitException{
       Integer value=null;
       DescriptiveStatistics dsof=getDescriptiveStatistics();
       if (dsof !=null) {
           value = new Integer(dsof.getNMiss());
       }  
       return value;          
   }
   
   /**
    * getN
    * 
    * @return
    *           Formatted number of nonmissing data points in the source series.
   * @throws ForecastableUnitException
   */  
  public Object getN() throws ForecastableUnitException{
  	  Object value=null;
      DescriptiveStatistics dsof=getDescriptiveStatistics();
      if (dsof !=null) {
          SASFormat sasfmt = DescriptiveStatistics.getSASFormatToApply("N");
          if(sasfmt != null){
              value = sasfmt.format(new Double(dsof.getN()));
      }else{
    	  
    	  value = NumberFormatUtils.getFormattedDouble(dsof.getN(), "###", false);
      }  
          }
      return value;              
  }
  
  /**
   * getUnFormattedN
   * Description: This is the same as getN but will return a numeric value.
   * 
   * @return
   *           Number of nonmissing data points in the source series.
  * @throws ForecastableUnitException
  */  
 public Integer getUnFormattedN() throws ForecastableUnitException{
 	  Integer value=null;
     DescriptiveStatistics dsof=getDescriptiveStatistics();
     if (dsof !=null) {
         value = new Integer(dsof.getN());
     }
     return value;              
 }
  
  /**
   * getNObs
   * 
   * @return
   *           Formatted number of data points in the source series.
  * @throws ForecastableUnitException
  */  
 public Object getNObs() throws ForecastableUnitException{
 	  Object value=null;
     DescriptiveStatistics dsof=getDescriptiveStatistics();
     if (dsof !=null) {
         SASFormat sasfmt = DescriptiveStatistics.getSASFormatToApply("NOBS");  
         if(sasfmt != null){
             value = sasfmt.format(new Double(dsof.getNObs()));
      
     }else{
   	  
   	  value = NumberFormatUtils.getFormattedDouble(dsof.getNObs(), "###", false);
     }
     }
     return value;              
 }
 
 /**
  * getUnFormattedNObs
  * Description: This is the same as getNobs but will return a numeric value.
  * @return
  *           Number of data points in the source series.
 * @throws ForecastableUnitException
 */  
public Integer getUnFormattedNObs() throws ForecastableUnitException{
	  Integer value=null;
	DescriptiveStatistics dsof=getDescriptiveStatistics();
    if (dsof !=null) {
        value = new Integer(dsof.getNObs());
    }
    return value;              
}
   
   
    /**
    * getMin
    * 
    * @return 
    *           Formatted minimum observed value of the source series.
    * @throws ForecastableUnitException
    */
   public Object getMin() throws ForecastableUnitException{
       Object value=null;
       DescriptiveStatistics dsof=getDescriptiveStatistics();
       if (dsof !=null) {
           SASFormat sasfmt = DescriptiveStatistics.getSASFormatToApply("MIN");
           if(sasfmt != null){
               value = sasfmt.format(new Double(dsof.getMin()));
               
       } else{
	   	  
    	  value = NumberFormatUtils.getFormattedDouble(dsof.getMin(), "###.####", false);
       }
     
       }  
       return value;         
   }   
   /**
    * getUnFormattedMin
    * Description: Same as getMin but will return a numeric value
    * @return 
    *           Minimum observed value of the source series.
    * @throws ForecastableUnitException
    */
   public Double getUnFormattedMin() throws ForecastableUnitException{
	   Double value=null;
       DescriptiveStatistics dsof=getDescriptiveStatistics();
       if (dsof !=null) {
           value = new Double(dsof.getMin());
       }  
       return value;         
   }   
   
   /**
    * getMax
    * 
    * @return
    *           Formatted maximum observed value of the source series.
    * @throws ForecastableUnitException
    */   
   public Object getMax() throws ForecastableUnitException{
       Object value=null;
       DescriptiveStatistics dsof=getDescriptiveStatistics();
       if (dsof !=null) {
           SASFormat sasfmt = DescriptiveStatistics.getSASFormatToApply("MAX");
           if(sasfmt != null){
               value = sasfmt.format(new Double(dsof.getMax()));
       }else{
  	   	  
      	  value = NumberFormatUtils.getFormattedDouble(dsof.getMax(), "###.####", false);
         }
          }  
       return value;        
   }  
   
   /**
    * getUnFormattedMax
    * Description: This is the same as getMax but will return a numeric value.
    * @return
    *           Maximum observed value of the source series.
    * @throws ForecastableUnitException
    */   
   public Double getUnFormattedMax() throws ForecastableUnitException{
       Double value=null;
       DescriptiveStatistics dsof=getDescriptiveStatistics();
       if (dsof !=null) {
           value = new Double(dsof.getMax());
       }  
       return value;        
   }  
   
   /**
    * getMean
    * 
    * @return
    *           Formatted mean value of the source series.
    * @throws ForecastableUnitException
    */
   public Object getMean() throws ForecastableUnitException{
       Object value=null;
       DescriptiveStatistics dsof=getDescriptiveStatistics();
       if (dsof !=null) {
           SASFormat sasfmt = DescriptiveStatistics.getSASFormatToApply("MEAN");
           if(sasfmt != null){
               value = sasfmt.format(new Double(dsof.getMean()));
    	   }else{
    		   
        	  value = NumberFormatUtils.getFormattedDouble(dsof.getMean(), "###.####", false);
         }
       }  
       return value;        
   }  
   
   /**
    * getUnFormattedMean
    * Description: This is the same as getMean but will return a numeric value.
    * @return
    *           Mean value of the source series.
    * @throws ForecastableUnitException
    */
   public Double getUnFormattedMean() throws ForecastableUnitException{
       Double value=null;
       DescriptiveStatistics dsof=getDescriptiveStatistics();
       if (dsof !=null) {
           value = new Double(dsof.getMean());
       }  
       return value;        
   }  
   
   /**
    * getSumOfValue 
    * 
    * @return 
    *           Formatted sum of values of the source series.
    * @throws ForecastableUnitException
    */      
   public Object getSumOfValue() throws ForecastableUnitException{
       Object value=null;
       DescriptiveStatistics dsof=getDescriptiveStatistics();
       if (dsof !=null) {
           SASFormat sasfmt = DescriptiveStatistics.getSASFormatToApply("SUM");
           if(sasfmt != null){
               value = sasfmt.format(new Double(dsof.getSum()));
    	   }else{
    		 
        	  value = NumberFormatUtils.getFormattedDouble(dsof.getSum(), "###.####", false);
         }
      
       }  
       return value;        
   }
   /**
    * getUnFormattedSumOfValues 
    * Description: This is the same as getSumOfValue but will return a numeric value.
    * @return 
    *           Sum of values of the source series.
    * @throws ForecastableUnitException
    */      
   public Double getUnFormattedSumOfValues() throws ForecastableUnitException{
       Double value=null;
       DescriptiveStatistics dsof=getDescriptiveStatistics();
       if (dsof !=null) {
           value = new Double(dsof.getSum());
    	   }  
      
       return value;        
   }

   
   /**
    * getStdDev 
    * 
    * @return 
    *           Formatted standard deviation of the series.
    * @throws ForecastableUnitException
    */   
   public Object getStdDev() throws ForecastableUnitException{       
       Object value=null;
       DescriptiveStatistics dsof=getDescriptiveStatistics();
       if (dsof !=null) {
           SASFormat sasfmt = DescriptiveStatistics.getSASFormatToApply("STDDEV");
           if(sasfmt != null){
               value = sasfmt.format(new Double(dsof.getStdDev()));
    	   }else{
    		   
        	  value = NumberFormatUtils.getFormattedDouble(dsof.getStdDev(), "###.####", false);
         }
      
       }  
       return value;        
   }
   
   public Double getFormattedStdDev() throws ForecastableUnitException{       
	     Double value=null;
	     DescriptiveStatistics dsof=getDescriptiveStatistics();
	     if (dsof !=null) {
	         value = new Double(dsof.getStdDev());
	      
	     }  
	     return value;        
	 }
   
   /**
    * getStart 
    * 
    * @return
    *           Double using SAS date format representing the first nonmissing data point for a series.
    * @throws ForecastableUnitException
    */   
   public double getStart() throws ForecastableUnitException{
       // Requires a unit: getDescriptiveStatistics returns null without one, and this call
       // dereferences it.
       return getDescriptiveStatistics().getStart();
   }
   
   /**
    * hasOverrides
    * Checks whether the Statistical Overrides were added on the forecastable unit
    * 
    * @return 
    * 		boolean value: 'true' if Overrides are present on the forecastable unit 'false' if Overrides are not present.
    * @throws ForecastableUnitException
    */      
   public boolean hasOverrides() throws ForecastableUnitException{
	    if(unit != null){
	    	// Any positive count means overrides exist. Without a unit the answer is false.
	    	int overrideCount = unit.getStatisticalOverrideCount();
	        if( overrideCount > 0){
	            return true;
	        }else{
	            return false;
	    	}
	    }
	    return false;
    	}
   
   public void deleteStatisticalOverrides()throws ForecastableUnitException{
	   unit.deleteStatisticalOverrides();
   }

   /**
    * isPointInPrediction
    * 
    * @param i passed index
    * @return 
    * 			if the point is in prediction or not.
    * 
    */   
   public boolean isPointInPrediction(int i) throws ForecastingException{
       boolean isInPrediction=false;
       if(unit!=null){
            // True from the horizon start index onward. Each call walks the baseline forecast
            // again, so callers testing many points pay that cost per point.
            isInPrediction = getHorizonStartIndex() <= i ;
       }   
       return isInPrediction;
       
   }
   /**
    * isPointinFuture for multi Step
    * @param i
    * @return
    * @throws ForecastingException
    * Description: We use this function to determine if we need to plot the point between 
    * start of prediction and multi Step horizon
    */   
   public boolean isPointinFuture(int i) throws ForecastingException{
       boolean inFuture=false;
	   // Unlike isPointInPrediction, there is no check for a missing unit here.
	   inFuture = getFutureStartIndex() <= i ;
       return inFuture;
       
   }
   
	
	/**
	   * getHorizon
	   * 
	   * @return 
	   *           The last actual observation before the forecast horizon window as a SAS date value,
	   *           which can be NaN.
	   * @throws ForecastableUnitException
	*/      
   public double getHorizon() throws ForecastableUnitException{
        // May be NaN, which the start index methods handle by using the observation count.
        return getDescriptiveStatistics().getHorizon();
   }
   
      /**
     * @brief The last actual observation before the multi-step forecast horizon window.
     */
   public double getMultiStepHorizon() throws ForecastableUnitException{
	   return getDescriptiveStatistics().getMultiStepHorizon();
   }
   
   /**
   * getBack
   * 
   * @return 
   *           Number of observations specified as holdout
   * @throws ForecastableUnitException
   */      
   public int getBack() throws ForecastableUnitException{
        return getDescriptiveStatistics().getBack();
   }
   
   /**
    * isSeriesPositive
    * 
    * @return 
    * 			false only if there is a negative value
    */      
   public boolean isSeriesPositive() throws ForecastableUnitException
    {
	    // A minimum of exactly zero counts as positive. A NaN minimum fails the comparison and
	    // gives false.
	    return  getDescriptiveStatistics().getMin()>=0.0 ;	   
	}
	   
   
   /**
    * isMeanZero
    * 
    * @return 
    * 		boolean value: 'true' if mean is zero. 'false' if mean is non-zero.
    * @throws ForecastableUnitException
    */
   public boolean isMeanZero() throws ForecastableUnitException{ 

	   // The Double is unboxed here, so this needs a unit with descriptive statistics. Only an
	   // exact 0.0 counts as zero.
	   double seriesMean = getUnFormattedMean();
	   if(seriesMean == 0){
		   return true;
	   }
	   else{
		   return false;
	   }   
   }
        
   private Date getDependentVariableEndDate() 
   {
	   Date date = null;
	   DependentVariable dependent = null;
	   try
	   {
		   dependent = unit.getDependentVariable();
		   double enddate = dependent.getEndDate();
		   date = SASDate.fromSASDate(enddate);
	   }
	   catch(ForecastableUnitException ex){
		   
	   }
	   return date;
   }
   

   /**
    * getHorizonStartIndex
    * 
    * @return 
    *           Index at which the prediction begins.
    * @throws ForecastingException
    */      
   public int getHorizonStartIndex() throws ForecastingException{
   	   
	   // The start is recomputed from the baseline forecast on every call. With ten points and a
	   // horizon after every time ID, the last point is skipped, index 8 matches and the result is
	   // 9.
	   int index = 0;
	   ForecastHolder forecastHolder = getBaselineForecastHolder();
	   long	   index1 = forecastHolder.getNumPoints();
	   index1 = index1 - 1;
	   double endDate = getHorizon();
       if(!Double.isNaN(endDate))
       {
	       // Walks backward from the last point. The first point whose time ID is before the
	       // horizon makes the next index the start, except at the last point itself, and an exact
	       // match starts at that point. With ten points, a horizon equal to the time ID at index
	       // 6 gives 6, and a horizon between the time IDs at 6 and 7 gives 7.
	       for(int i = (int)index1 ; i>=0 ; i--)           
	       {
	       	  // the prediction begins after the last time id before the horizon
	       	  if( forecastHolder.getTimeId(i) < endDate && i < (int)index1)
	       	  {
	       	      return i + 1;
	       	  }
	       	  if( forecastHolder.getTimeId(i) == endDate )
	       	  {
	       		  return i; 
	       	  }
	       }
       }
       // Reached when the horizon is NaN or every time ID is after it. The observation count is
       // used, or the last index stays when there are no statistics.
       if(getDescriptiveStatistics() != null)
       {
    	   index1 = getDescriptiveStatistics().getNObs();    	         	   
       }
       index = (int) index1;
        return index;      
   }
   
   /**
    * getMultiStepHorizonStartIndex
    * 
    * @return 
    *           Index at which the prediction begins for multi step forecasts.
    * @throws ForecastingException
    */      
   public int getMultiStepHorizonStartIndex() throws ForecastingException{
   	    	   
	   int index = 0;
	   ForecastHolder forecastHolder = getBaselineForecastHolder();
	   long	   index1 = forecastHolder.getNumPoints();
	   index1 = index1 - 1;
	   // The multi-step horizon is read without a null check, so this needs a unit with
	   // descriptive statistics, unlike the fallback below.
	   double endDate = getDescriptiveStatistics().getMultiStepHorizon();
       if(!Double.isNaN(endDate))
       {
	       // Same backward search as getHorizonStartIndex, run against the multi-step horizon
	       // instead of the horizon.
	       for(int i = (int)index1 ; i>=0 ; i--)           
	       {
	       	  // the prediction begins after the last time id before the horizon
	       	  if( forecastHolder.getTimeId(i) < endDate && i < (int)index1)
	       	  {
	       	      return i + 1;
	       	  }
	       	  if( forecastHolder.getTimeId(i) == endDate )
	       	  {
	       		  return i; 
	       	  }
	       }
       }
       
       if(getDescriptiveStatistics() != null)
       {
    	   index1 = getDescriptiveStatistics().getNObs();    	         	   
       }
       index = (int) index1;
        return index;   
       
   }
   
    /**
     * Finds the index right after the end date of the dependent variable.
     * 
     * @return the integer index at which a graphical marker to indicate the beginning of the future should be placed.
     * @throws ForecastingException
     */
    public int getFutureStartIndex() throws ForecastingException
    {
    	
    	ForecastHolder forecastHolder = getBaselineForecastHolder();
	   int index1 = (int) forecastHolder.getNumPoints();
	   index1 = index1 - 1;
	   
	   // Null when the dependent variable lookup fails, which sends the search to the fallback
	   // below.
	   Date datasetEnddate = getDependentVariableEndDate();
	   if(datasetEnddate != null)
       {
		   double endDate = SASDate.toSASDate(datasetEnddate);
	       // Only an exact time ID match counts here, and the future starts one past it. An end
	       // date equal to the time ID at index 7 gives 8.
	       for(int i = index1 ; i>=0 ; i--)           
	       {
	       
	       	  if( forecastHolder.getTimeId(i) == endDate )
	       	  {
	       		  return i + 1; // the future begins right after the end date
	       	  }
	       }
	       
       }
	   // With no matching time ID or no end date, falls back to the observation count, or to the
	   // last index when statistics are missing.
	   if(getDescriptiveStatistics() != null)
       {
    	   index1 = getDescriptiveStatistics().getNObs();    	         	   
       }
       return index1;  

    }
           
    
    /**
     * getODSXML
     * 
     * @param plotPrint              : The list of ODS graphs to be rendered.
     * @param decompType             : The type of decomposition to be performed.
     * @param crossVarName           : The name of the cross-sectional variable.
     * @param seriesTransformations  : Any transformations to be performed.
     * @returns byte[][] : The ODS xml returned by the forecastable unit.
     * @throws ForecastableUnitException
     */ 
    public byte[][] getODSXML(String plotPrint, DecompType decompType, String crossVarName,SeriesTransformations seriesTransformations) throws ForecastableUnitException
    {
    	return unit.getODSXML(plotPrint, decompType, crossVarName, seriesTransformations);
    }
    
    public byte[][] getODSXML(String sasModelName, String sasPlotPrint) throws ForecastableUnitException
    {
    	return unit.getODSXML(sasModelName, sasPlotPrint);
    }
    
    public byte[][] getODSXML(String plotPrint, DecompType decompType, String crossVarName,SeriesTransformations seriesTransformations,  
    		                  SeriesTransformations independantTransformations) throws ForecastableUnitException
    {
    	return unit.getODSXML(plotPrint, decompType, crossVarName, seriesTransformations, independantTransformations);
    }
    
    public ModelComponentList getModelComponentList()throws ForecastableUnitException{
    	return unit.getModelComponentList();
    }
    
    public ModelComponentList getForecastImpact(String modelName)throws ForecastableUnitException{
    	return unit.getForecastImpact(modelName);
    }
    
    public String getSelectionCriteriaType(){
    	String type=null;
    	try{
    		// Any failure is printed and gives null, so callers must handle a missing criterion
    		// type.
    		ProcedureSettings settings = unit.openUnitPreferences().getProcedureSettings();
    		if(settings != null){
    			type = settings.getProcedureSettingValue("CriterionOption");
    		}
    	}
    	catch (Exception exp){
    		exp.printStackTrace();
    	}
    	
    	return type;
    }
    
    public double getFittedModelCriteriaValue(String fittedModelName, String criteriaName){
    	// NaN when there are no statistics or reading fails. The error dialog shows only if the
    	// application handler does not take the exception.
    	double result = Double.NaN;
    	StatisticsOfFit sof = getFittedModelStatisticsOfFit(fittedModelName);
    	try{
    		if(sof != null){
    			result = sof.getValue(criteriaName);
    		}
    	}catch(Exception exp){
    		if(! ApplicationErrorHandler.handleException(exp)){
        		GenericOptionPane.showErrorDialog(rb.getString("ForecastableUnitHolder.errorDetail.txt"),rb.getString("ForecastableUnitHolder.errorTitle.txt"),exp);
    		}
    	}
    	return result;
    }
    
    public StatisticsOfFit getFittedModelStatisticsOfFit(String fittedModelName){
    	StatisticsOfFit sof = null;
    	try {
    		FittedModelList fmList = unit.getFittedModelList();
    		// Fitted model statistics come from set 102. On either failure the error is reported
    		// and null is returned.
    		sof = fmList.getStatisticsOfFit(102, fittedModelName);
    	}catch(ForecastingModelException e){
    		if(! ApplicationErrorHandler.handleException(e)){
        		GenericOptionPane.showErrorDialog(rb.getString("ForecastableUnitHolder.errorDetail.txt"),rb.getString("ForecastableUnitHolder.errorTitle.txt"), e);
    		}
    		  sof = null;
    	}
    	catch(ForecastableUnitException e){
    		if(! ApplicationErrorHandler.handleException(e)){
        		GenericOptionPane.showErrorDialog(rb.getString("ForecastableUnitHolder.errorDetail.txt"),rb.getString("ForecastableUnitHolder.errorTitle.txt"), e);
    		}
    		  sof = null;
    	}
        
      
    	return sof;
    }
    
    public String toString(){
    	return getName();
    }
    
   /**
   * getDescriptiveStatistics
   * @return
    * Returns the DescriptiveStatistics of the unit, or null if there is no unit.
   * @throws ForecastableUnitException
   */
   public DescriptiveStatistics getDescriptiveStatistics() 
    	throws ForecastableUnitException {
    	
	   DescriptiveStatistics dsf = null;
			// Null without a unit. The formatted and raw getters above return null in that case.
			if(unit!=null)
			{
			  dsf=unit.getDescriptiveStatistics();
			 
			}
     
	  return dsf;
    }
    
    /**
     * getTimeSeries
     * @return The time Series of the unit for the named variable.
     * @throws ForecastableUnitException
     */
    public TimeSeries getTimeSeries(String variableName)
    throws ForecastableUnitException
    {      
   		return unit.getTimeSeries(variableName);   	
   	}
    
    
	/**
	   * getEnd
	   * 
	   * @return 
	   *     Double using SAS date representing the last non missing observation of the source series.
	   * @throws ForecastableUnitException
	*/
   public double getEnd()
       throws ForecastableUnitException{
        return getDescriptiveStatistics().getEnd();
   }
   
   /**
    * getModelSelectionListHolder
    * 
    * @return ModelSelectionListHolder 
    *                  The ModelSelectionListHolder for the current unit
    * @throws ForecastingException
    */
   public ModelSelectionListHolder getModelSelectionListHolder()
   throws ForecastingException
   {	  
	       return DomainHolderMap.getModelSelectionListHolder(unit);  
   }
   

   public ModelSelectionListHolder getModelSelectionListHolder(boolean verifyIntegrity)
   throws ForecastingException
   {	  
	       return DomainHolderMap.getModelSelectionListHolder(this.unit, verifyIntegrity);  
   }
  
   public ModelsRepositoryHolder getModelsRepositoryHolder()
   throws ForecastingException
   {	
	 // Walks from the unit to its hierarchy, then to the data specification and the session's
	 // current project. Every link must be present.
	 ForecastingProject project = unit.getCreator().getCreator().getForecastingSession().getCurrentProject();
       return DomainHolderMap.getModelsRepositoryHolder(project);  
   }
   
   public ForecastableUnitEvent createDomainEvent(int tag)
   {
	   return FSDomainEventFactory.createForecastableUnitEvent(unit, tag);
   }
   
   public HierarchySelectionEvent createHierarchySelectionEvent()
   {
	   return FSDomainEventFactory.createHierarchySelectionEvent(unit);
   }
   
   public MSLEvent createMSLEvent(String[] modelNames, int tag)
   {
	   return FSDomainEventFactory.createMSLEvent(unit, modelNames, tag);
   }
   
   public ScenarioAnalysisEvent createScenarioEvent(String[] scenarioNames, int tag)
   {
	   return FSDomainEventFactory.createScenarioEvent(unit, scenarioNames, tag);
   }

   public GoalSeekAnalysisEvent createGoalSeekEvent(String[] goalSeekNames, int tag)
   {
	   return FSDomainEventFactory.createGoalSeekEvent(unit, goalSeekNames, tag);
   }
   
/* 
    * getBaseName 
    * 
    * @return Details: Returns the BaseName of the unit, or null if there is no unit.
    * @throws ForecastableUnitException
    */
   public String getBaseName() throws ForecastableUnitException{
       String baseName=null;
       if(unit != null){
      	  baseName=unit.getBaseName();
       }
       return baseName;
   }
  
   public int getForecastStatus() throws ForecastableUnitException{
	   
	   int forecastStatus = 0;
	   if( unit != null )
		   forecastStatus = unit.getForecastStatus();
	   
	   return forecastStatus;
   }
   
   /**
    * isStdDevZero.
    * 
    * @return 
    * 		boolean value: 'true' if Standard Deviation is zero or NaN. 'false' if Standard Deviation is non-zero.
    * @throws ForecastableUnitException
    */
   
   public boolean isStdDevZero() throws ForecastableUnitException{ 

	   // Reads the raw standard deviation despite the variable's name. NaN is treated the same as
	   // zero.
	   double seriesMean = getFormattedStdDev();
	   if(seriesMean == 0 || Double.isNaN(seriesMean)){
		   return true;
	   }
	   else{
		   return false;
	   }   
   }    
  
	
   public String getModelType(String modelName) throws ForecastableUnitException, ModelsRepositoryException
   {
	ModelLiteInfo liteInfo = null;
	String type = "";
	   if(unit != null)
	   {
	   	  // The permanent repository is fetched once and shared by getModelType, both
	   	  // getModelFamily forms that use it, and renderModelAsText. It is never refreshed
	   	  // afterward.
	   	  if(this.permanentUnitModelRepo == null)
	   	  {
	   		permanentUnitModelRepo = unit.getPermamentUnitModelRepository();
	   	  }
	   	  liteInfo = permanentUnitModelRepo.getLiteModelInfoForModelNamed(modelName);
	   }
	   // An unknown model or a missing unit gives "" rather than null.
	   if(liteInfo != null)
	   {
		   type = liteInfo.getSourceType();
	   }
	   return type;
   }
	
   public String getModelFamily(String modelName) throws ForecastableUnitException, ModelsRepositoryException
   {
	ModelLiteInfo liteInfo = null;
	String type = "";
	   if(unit != null)
	   {
	   	  if(this.permanentUnitModelRepo == null)
	   	  {
	   		permanentUnitModelRepo = unit.getPermamentUnitModelRepository();
	   	  }
	   	  liteInfo = permanentUnitModelRepo.getLiteModelInfoForModelNamed(modelName);
	   }
	   if(liteInfo != null)
	   {
		   type = liteInfo.getModelFamily();
	   }
	   return type;
   }

   
   public String getModelFamily(ModelSpecification modelSpec) 
   {
      // Checks run in this order and the first true flag wins. A spec with none of the flags set
      // is reported as "INACTIVE".
      if (modelSpec.isArima())
         return "ARIMA";
      if (modelSpec.isEsm())
         return "ESM";
      if (modelSpec.isIdm())
         return "IDM";
      if (modelSpec.isUcm())
         return "UCM";
      return "INACTIVE";
   }
	
   public String renderModelAsText(String modelName, Locale locale) throws ForecastableUnitException, ModelsRepositoryException
   {
	String modelTxt = "";
	   // Without a unit the text is "", and the repository is not touched.
	   if(unit != null){
	   	  if(this.permanentUnitModelRepo == null)
	   	  {
	   		permanentUnitModelRepo = unit.getPermamentUnitModelRepository();
	   	  }
	   	  modelTxt = ModelStringGenerator.getModelString(permanentUnitModelRepo, modelName,locale);
	   }
	   
	   return modelTxt;
   }
   public String[] getAllScenarioNames() throws ScenarioAnalysisException
   {
	   
  	  return unit.getScenarioAnalysisNames();
   }
   
   public ScenarioAnalysisHolder[] getAllScenarios() throws ForecastingException
   {
	   ScenarioAnalysisHolder [] scenarios = DomainHolderMap.getAllScenarios(unit);
	   if(scenarios == null)
	   {
		   return null;
	   }
	   // Replaces the cache with a fresh copy from the holder map. A null result leaves the old
	   // cache in place and returns null.
	   scenarioList = new ArrayList<ScenarioAnalysisHolder>(Arrays.asList(scenarios));
	  return getAllScenariosFromCache();
   }
   
   public ScenarioAnalysisHolder[] getAllScenariosFromCache()
   {
	   // Needs the cache filled first, by getAllScenarios or createScenarioAnalysis. Returns a
	   // sorted copy and leaves the cache order unchanged. Sorting requires the holders to be
	   // Comparable.
	   ScenarioAnalysisHolder[] scenariosArr =
		scenarioList.toArray(new ScenarioAnalysisHolder[scenarioList.size()]);
	   Arrays.sort(scenariosArr); 
	   return scenariosArr;
   }
   
   public ScenarioAnalysisHolder getScenarioAnalysis(String scenarioName) throws ForecastingException
   {
  	   return DomainHolderMap.getScenarioAnalysis(unit,scenarioName);
   }
   
   public ScenarioAnalysisHolder createScenarioAnalysis(String scenarioName) throws ForecastingException
   {
	   ScenarioAnalysisHolder scenarioholder = DomainHolderMap.createScenarioAnalysis(unit,scenarioName); 
	   // Creates the cache lazily, so creating a scenario before any load starts the cache with
	   // just that one.
	   if( scenarioList == null)
		    scenarioList = new ArrayList<ScenarioAnalysisHolder>();
	   scenarioList.add(scenarioholder);
	   return scenarioholder;
   }
   
   /**
    * Deletes the named ScenarioAnalysis from the unit and removes it from the Cache
    * @param scenarioName The name of the scenario analysis to be deleted
    */
   
   public void deleteScenarioAnalysis(String scenarioName) throws ScenarioAnalysisException
   {
   // The unit is changed first, so if the delete throws, the cache is left as it was.
   unit.deleteScenarioAnalysis(scenarioName);
   if( scenarioList != null){
	   	Iterator i = scenarioList.iterator();		   
	   	while(i.hasNext()){
	   		ScenarioAnalysisHolder scenarioholder = (ScenarioAnalysisHolder) i.next();
	   		// Names match case-insensitively and only the first match is removed. The break is
	   		// required: continuing the iterator after a direct remove would throw
	   		// ConcurrentModificationException.
	   		if( scenarioholder.getName().equalsIgnoreCase(scenarioName))
	   		{
	   			scenarioList.remove(scenarioholder);
	   			break;
	   		}
	   	}
   }
   }
   
   private boolean isCommonVar(String copy, String[] orig)
	{
		for(int i = 0; i < orig.length; i++)
		{
			if(orig[i].equals(copy))
				return true;
		}
		return false;
	}
   
   /**
    * Add ScenarioAnalysis to the Cache
    * @param scenarioholder The ScenarioAnalysisHolder to be cached
    */
   public void addScenarioAnalysistoCache(ScenarioAnalysisHolder scenarioholder)
   {
	   // Ignored until the cache is loaded, since the next getAllScenarios rebuilds it from the
	   // unit anyway.
	   if( scenarioList != null)
		    scenarioList.add(scenarioholder);
   } 
   
   /**
    * Remove ScenarioAnalysis from the Cache
    * @param scenarioholder The ScenarioAnalysisHolder to be removed from the cache
    */
   public void removeScenarioAnalysisfromCache(ScenarioAnalysisHolder scenarioholder)
   {
	   if( scenarioList != null)
		    scenarioList.remove(scenarioholder);
   }
   
   public String[] getAllGoalSeekNames() throws GoalSeekingAnalysisException
   {
	   return unit.getGoalSeekingAnalysisNames();
   }

   /**
    * The goal seeking analyses of the unit, sorted by name; they also replace the cache. Null when
    * the unit has none (the cache is left as it was).
    */
   public GoalSeekHolder[] getAllGoalSeeks() throws ForecastingException
   {
	   GoalSeekHolder[] goalSeeks = DomainHolderMap.getAllGoalSeeks(unit);
	   if(goalSeeks == null)
	   {
		   return null;
	   }
	   goalSeekList = new ArrayList<GoalSeekHolder>(Arrays.asList(goalSeeks));
	   return getAllGoalSeeksFromCache();
   }

   /** The cached goal seeking analyses (filled by getAllGoalSeeks or createGoalSeekAnalysis), sorted by name. */
   public GoalSeekHolder[] getAllGoalSeeksFromCache()
   {
	   GoalSeekHolder[] goalSeekArr = goalSeekList.toArray(new GoalSeekHolder[goalSeekList.size()]);
	   Arrays.sort(goalSeekArr);
	   return goalSeekArr;
   }

   public GoalSeekHolder getGoalSeekAnalysis(String goalSeekName) throws ForecastingException
   {
	   return DomainHolderMap.getGoalSeekAnalysis(unit, goalSeekName);
   }

   public GoalSeekHolder createGoalSeekAnalysis(String goalSeekName) throws ForecastingException
   {
	   GoalSeekHolder goalSeekHolder = DomainHolderMap.createGoalSeekAnalysis(unit, goalSeekName);
	   if( goalSeekList == null)
		   goalSeekList = new ArrayList<GoalSeekHolder>();
	   goalSeekList.add(goalSeekHolder);
	   return goalSeekHolder;
   }

   /**
    * Deletes the named goal seeking analysis from the unit and removes it from the cache.
    */
   public void deleteGoalSeekAnalysis(String goalSeekName) throws GoalSeekingAnalysisException
   {
	   unit.deleteGoalSeekingAnalysis(goalSeekName);
	   if( goalSeekList != null){
		   for(GoalSeekHolder goalSeekHolder : goalSeekList){
			   if( goalSeekHolder.getName().equalsIgnoreCase(goalSeekName))
			   {
				   goalSeekList.remove(goalSeekHolder);
				   break;
			   }
		   }
	   }
   }

   public void addGoalSeekAnalysistoCache(GoalSeekHolder goalSeekHolder)
   {
	   if( goalSeekList != null)
		   goalSeekList.add(goalSeekHolder);
   }

   public void removeGoalSeekAnalysisfromCache(GoalSeekHolder goalSeekHolder)
   {
	   if( goalSeekList != null)
		   goalSeekList.remove(goalSeekHolder);
   }

 	public String getLevelRepoName() throws ForecastableUnitException,HierarchyLevelException{
 		
 		return unit.getHierarchyLevel().getPermamentLevelModelsRepositoryName();
 	}
   
	/** The unit's PRINT diagnostics, as ODS XML documents. */
	public byte[][] getPrintHPFDiagnostics() throws ForecastableUnitException {
		return unit.getPRINTDiagnostics();
	}

	public boolean isDiagnoseNeeded() throws ForecastableUnitException {		
		return unit.isDiagnoseNeeded();
	}
    
}
