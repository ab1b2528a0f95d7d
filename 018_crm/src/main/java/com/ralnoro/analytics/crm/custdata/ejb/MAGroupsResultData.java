/*
 * Turns the break values in breaks.txt into contiguous interval groups. After a header line, the
 * first break ends a group unbounded below with an inclusive upper bound. Each later break ends a
 * group that starts at the previous break (inclusive) and stops at this break (exclusive). A final
 * group runs from the last break (inclusive) upward without bound, and every group then gets a
 * priority from 1 in list order. Files other than status.txt and breaks.txt are skipped without
 * changing the OK flag.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the base result data objects to get the group bounds from the
 * {@link StoredProcessResult}.
 * 
 * 
 */
public class MAGroupsResultData extends MAResultData
{
	static final long serialVersionUID = 1L;

	private final String MYNAME = "cluster";
	/**
	 * Groups are appended here; handleResults never clears this list.
	 */
	private List _groupList = new ArrayList();

	/**
	 * returned groups data from ma stored process
	 */
	public MAGroupsResultData(SID sid)
	{
		super(sid);
		setName(MYNAME);
	}

	/**
	 * returned groups data from ma stored process
	 */
	public MAGroupsResultData(SID sid, String name)
	{
		super(sid, name);
		this._name = name;
	}
	
	/**
	 * Get list of groups.
	 * @return the list of groups
	 */
	public List getGroups(){
		return _groupList;
	}
		
	public void handleResults(StoredProcessResult[] results)
	{
		setResultsOK(true);
		for (int i = 0; i < results.length && (getResultsOK()); i++)
		{
			if (results[i].getName().equals("status.txt"))
			{
				setResultsOK(checkStatusResult(results[i].getStream()));
			}
			else if ( results[i].getName().equals("breaks.txt"))
			{
				BufferedReader in =
					new BufferedReader(new InputStreamReader(results[i].getStream()));
				try {				
					/*
					 * Skip the header line.
					 */
					String line = in.readLine();
										
					/*
					 * The remaining lines contain group boundaries.
					 */
					double lastBreakValue = 0;
					IntervalLineItemDO group;
					int b = 0;
					// For breaks 10 and 20 this builds (-inf, 10], [10, 20) and [20, +inf) with
					// priorities 1, 2 and 3.
					while ( (line = in.readLine()) != null) {
						double breakValue = Double.parseDouble(line);
					
						// b counts breaks read so far, so only the first break takes the unbounded
						// lower end.
						if( b==0 ){
							group = makeFirstGroup(breakValue);
						} else {
							group = makeMiddleGroup(lastBreakValue,breakValue);
						}
						_groupList.add(group);
						b++;
						lastBreakValue = breakValue;
					}
					// With no break lines, lastBreakValue is still 0, so the only group is [0,
					// +inf).
					_groupList.add(makeLastGroup(lastBreakValue));
					
					in.close();
					
					//Set Priorities
					for( int priority = 0; priority < _groupList.size(); priority++ ){
						((IntervalLineItemDO)_groupList.get(priority)).setPriority(priority+1);	
					}					
				}
				catch (NumberFormatException e) {
					// On a parse failure, groups added before the bad line stay in the list
					// without priorities, because the priority loop is skipped.
					setResultsOK(false);
				}
				catch (IOException e) {
					setResultsOK(false);
				}
				finally {
					try { in.close(); } catch (IOException e) { }
				}
			}
		} /* for loop */
	} /* handleResults */

	private IntervalLineItemDO makeFirstGroup(double breakValue){
		IntervalLineItemDO group = new IntervalLineItemDO();

		//lower bound is infinite
		group.setLowerBound(FlowConst.INFINITE_BOUND); 
		group.setUpperBound(new Double(breakValue));
		group.setUpperBoundInclusive(true);
		
		return group;
	}
	
	private IntervalLineItemDO makeLastGroup(double breakValue){
		IntervalLineItemDO group = new IntervalLineItemDO();

		group.setLowerBound(new Double(breakValue));
		group.setLowerBoundInclusive(true);		
		//upper bound is infinite
		group.setUpperBound(FlowConst.INFINITE_BOUND); 
		
		return group;
	}
	
	private IntervalLineItemDO makeMiddleGroup(double breakValue1,double breakValue2){
		IntervalLineItemDO group = new IntervalLineItemDO();

		group.setLowerBound(new Double(breakValue1));
		group.setLowerBoundInclusive(true);
		
		group.setUpperBound(new Double(breakValue2));
		group.setUpperBoundInclusive(false);
		
		return group;
	}


} // MAGroupsResultData
