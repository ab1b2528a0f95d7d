/*
 * Wraps an IRiskDimTimeGrid data carrier as a time grid risk object, with every value operation
 * delegated to that carrier. newInstance searches the current environment summary by name and
 * returns the first match, or a new unsaved grid when nothing matches. Saving turns the values
 * into a time_series macro argument and fails unchecked when there are none. Deletion first
 * removes this grid's cash flow buckets from every associated project and saves those projects,
 * and only then deletes the grid.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.TimeGrid;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.risk.common.dimensions.objs.RiskDimEnvironmentSummary;
import com.ralnoro.risk.common.dimensions.objs.RiskDimObject;
import com.ralnoro.risk.common.dimensions.objs.RiskDimTimeGrid;
import com.ralnoro.risk.common.dimensions.objs.RiskDimTimeGridValues;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimTimeGridUnitType;
import com.ralnoro.risk.dimensions.objs.IRiskDimTimeGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ITimeGrid extends IRiskObject implements TimeGrid
{
	static public TimeGrid newInstance(ISession session) throws RiskException
	{
		// A null name makes getTimeGrids fetch every time grid, and the first one found is
		// returned.
		return newInstance(session, null);
	}
	
	static public TimeGrid newInstance(ISession session, String name) throws RiskException
	{
		ITimeGrid[] timegrids = getTimeGrids(session, name);
		// With no match, a new grid with an empty data carrier and the requested name is returned.
		if (timegrids == null || timegrids.length == 0)
			return new ITimeGrid(session, name);
		else
			return (TimeGrid)timegrids[0];
	}
	
	public final static String DB_INDEX_TABLE = ObjectType.OBJ_TIMEGRID.getTableName();
	protected static final String DB_TABLE = "Rd_timegrid_item";  
	
	protected ITimeGrid(ISession session, String name)
	{
		super(session, new IRiskDimTimeGrid());
		setName(name);
	}
	
	protected ITimeGrid(ISession session, IRiskDimTimeGrid grid)
	{
		super(session, grid);
	}
	
	public RiskObject duplicate() throws RiskException
	{
		try {
		// The copy's name comes from the environment summary's getDuplicateName for this object
		// type and name, and the description is kept.
		return super.duplicate(
				getEnvSummary().getDuplicateName(getRiskObjectType(), getName()),
				getDescription());
		}
		catch (RiskException re) {
			//bubble up
			throw re;
		}
		catch (Exception e) {
			// Any other exception is wrapped so callers see only this package's RiskException.
			throw new RiskException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_shared.models.TimeGrid#deleteAndRemoveFromProjects(java.util.Locale, java.lang.StringBuffer)
	 */
	public void deleteAndRemoveFromProjects(Locale locale, StringBuffer returnMsg)
			throws RiskException {
		try {
		// Only this grid's name is queried, and only the first map value's list of project names
		// is used below.
		Map<String,List<String>> xrefs = getEnvSummary().getProjectNamesAssociated(RiskDimObjectType.RISKD_TIME_GRID,new String[] {getName()});
		
		//errors from updating the projects, the first one is thrown after the delete
		List<RiskException> excep = new ArrayList<RiskException>();
		
		//loop thru and update the projects directly.
		//we are using remove Cash flow bucket from the project to 
		//remove the buckets based on this time grid
		if (xrefs != null && xrefs.size() > 0) {
			List<String> projectNames = xrefs.values().iterator().next();
			for (int i=0; i<projectNames.size(); i++) {
				String name = projectNames.get(i);
				// A failure on one project is recorded and the loop moves on, so the other
				// projects are still updated.
				try {
					Project project = getEnvironment().getProject(name);
					project.removeCashFlowBucketsForTimeGrid(getName());
					project.save(false, false);
				}
				catch (RiskException w) {
					excep.add(w);
				}
			}
		}

		//all done at this point
		deleteAndRefresh(false, false);
		
		// The grid has already been deleted at this point; only the first recorded project failure
		// is then thrown.
		if (excep.size() > 0) {
			throw excep.get(0);
		}
		}
		catch (RiskException re) {
			throw re;
		}
		catch (com.ralnoro.risk.common.RiskException e) {
			// The common RiskException type is wrapped in this package's RiskException.
			throw new RiskException(e);
		}
	}
	
	public String getObjectType() {
		return OBJECT_TYPE;
	}
	
	protected String getIndexDBTableName() 
	{
		return DB_INDEX_TABLE;
	}
	
	public void addMacroValues(StringBuffer macroValues)
	{
        //add timegrid values
        StringBuffer series = new StringBuffer();
        // Each value becomes "number unit", comma-separated, so two values give "n1 u1,n2 u2".
        RiskDimTimeGridValues[] values = getValues();
        for (int i=0; values != null && i<values.length; i++) {
        	if (i > 0) 
        		series.append(",");
        	series.append(values[i].getNumber());
        	series.append(" ");
        	series.append(values[i].getUnit());
        }
        
        // Base macro values go first so that time_series follows them in the argument string.
        super.addMacroValues(macroValues);
        if (series.toString().trim().length() != 0)
        	macroValues.append(",time_series=(" + series.toString() + ")");
        else {
            // A grid without values cannot be saved; the error is an unchecked RuntimeException
            // wrapping a RiskException with the resource message.
            throw new RuntimeException(new RiskException(getRB().getString("ITimeGrid.errmsg.valuesRequired.txt")));
        }
	}
	
	/**
	 * @return the dbms macro
	 */
	public String getSaveMacroName()
	{
		return "rdui_time_series_save";
	}

	protected RiskDimTimeGrid getTimeGridDataCarrier()
	{
		return (RiskDimTimeGrid)getDataCarrier();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_shared.models.TimeGrid#validate()
	 */
	public void validate() throws RiskException
	{
		// must have some values
        RiskDimTimeGridValues[] av = getTimeGridDataCarrier().getValues();
        // Throws the same unchecked wrapper as addMacroValues, even though the method declares
        // RiskException.
        if (av == null || av.length == 0) {
             throw new RuntimeException(new RiskException(getRB().getString("ITimeGrid.errmsg.valuesRequired.txt")));
        }        
	}
	
	 public static ITimeGrid[] getTimeGrids(
	            ISession iSession,
	            String thisone)
	        throws RiskException
	    {
	        // Searches only the session's current environment.
	        RiskDimEnvironmentSummary envsum = iSession.getCurrentEnvironment().getEnvironmentSummary();
	        List<RiskDimObject> objs;

	        try
	        {
	            // A null name passes a null filter, requesting all time grids.
	            objs = envsum.getRiskDimObjs(
	            		RiskDimObjectType.RISKD_TIME_GRID, 
	            		thisone == null ? null : new String[] {thisone});
	        }
	        catch(com.ralnoro.risk.common.RiskException e)
	        {
	        	// The caught exception is rethrown unchanged when it is already this package's
	        	// RiskException, and wrapped otherwise.
	        	if (e instanceof RiskException)
	        		throw (RiskException)e;
	            throw new RiskException(e);
	        }

	        List<TimeGrid> tglist = new ArrayList<TimeGrid>();
	        IRiskDimTimeGrid rdo;
	        ITimeGrid tg;
	        for(int i = 0; i < objs.size(); i++)
	        {
	            // Each returned object is cast to IRiskDimTimeGrid and becomes the data carrier of
	            // a new wrapper.
	            rdo = (IRiskDimTimeGrid)objs.get(i);
	            tg = new ITimeGrid(iSession, rdo);
	            // Marks each grid's properties as loaded, since the data carrier arrives already
	            // filled from the summary.
	            tg.setPropertiesLoaded(true);
	            tglist.add(tg);
	        }

			ITimeGrid[] tgs = new ITimeGrid[tglist.size()];
			tgs = tglist.toArray(tgs);
			return tgs;

	    }

	/**
	 * This and the value methods below hold no state of their own; they read and change the data
	 * carrier.
	 */
	public RiskDimTimeGridValues[] getValues() {
		return getTimeGridDataCarrier().getValues();
	}

	public void setValues(RiskDimTimeGridValues[] values) {
		getTimeGridDataCarrier().setValues(values);
	}

	public void addValue(RiskDimTimeGridValues value) {
		getTimeGridDataCarrier().addValue(value);
	}

	public void removeValue(RiskDimTimeGridValues value) {
		getTimeGridDataCarrier().removeValue(value);
	}
	public void addValue(RiskDimTimeGridUnitType t, double doubleValue) {
		getTimeGridDataCarrier().addValue(t, doubleValue);
	}
	public RiskDimTimeGridValues createTimeGridValue(
		RiskDimTimeGridUnitType t,
		double doubleValue) {
		return getTimeGridDataCarrier().createTimeGridValue(t,doubleValue);
	}
	public RiskDimTimeGridValues createValue(RiskDimTimeGridUnitType t, double doubleValue) {
		return getTimeGridDataCarrier().createValue(t, doubleValue);
	}
}
