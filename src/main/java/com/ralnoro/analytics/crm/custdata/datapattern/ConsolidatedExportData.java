package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.flow.DataPatternBaseAndPrecedence;
import com.ralnoro.analytics.crm.flow.QueryInterfaceAndPrecedenceList;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Class for holding all export data needed for a consolidated statistics node
 */
public class ConsolidatedExportData implements Comparable<ConsolidatedExportData>
{
	private final TreeSet<String> refinementNodes;
	private final QueryInterfaceAndPrecedenceList refinementQueryInterfaceAndPrecedence;
	/**
	 * One list per input table, kept in name order. Repeated output names are appended again, not
	 * merged.
	 */
	final Map<String, List<TableMapping>> memberTables = new TreeMap<String, List<TableMapping>>();  // Member table name is key, tableMapping is list of mapping to output table name
	private List<DataPatternBaseAndPrecedence> dpbapList = new ArrayList<DataPatternBaseAndPrecedence>();

	/**
	 * Consolidated data holder constructor
	 * @param refinementNodes	Set of flow node id's with a refinement override
	 * @param refinementQueryInterfaceAndPrecedence	query interface and precedence list of the refinement
	 */
	public ConsolidatedExportData(Set<String> refinementNodes, QueryInterfaceAndPrecedenceList refinementQueryInterfaceAndPrecedence)
	{
		// The ids are copied into a sorted set, so later changes by the caller do not affect
		// ordering, and compareTo can walk both sets in the same order.
		this.refinementNodes = (null == refinementNodes) ? new TreeSet<String>() : new TreeSet<String>(refinementNodes);
		this.refinementQueryInterfaceAndPrecedence = refinementQueryInterfaceAndPrecedence;
	}

	/**
	 * Add a table mapping
	 * @param inTableName	input table name
	 * @param outTableName	output table name for this input table
	 * @param cellDO		cell data object (required to look up stat node info)
	 */
	public void addTableMapping(String inTableName, String outTableName, MarketingCellNodeDataDO cellDO)
	{
		if((null == inTableName) || (null == outTableName))
		{
			StringBuilder sb = new StringBuilder(24);
			if(null == inTableName)
				sb.append("null inTableName");
			if(null == outTableName)
				sb.append(" null outTableName");
			// With both names null the message reads "null inTableName null outTableName".
			throw new IllegalArgumentException(sb.toString());
		}

		// Add an output table to this member table
		List<TableMapping> mappings = memberTables.get(inTableName);
		if(null == mappings)
		{
			mappings = new ArrayList<TableMapping>();
			memberTables.put(inTableName, mappings);
		}
		mappings.add(new TableMapping(outTableName, cellDO));
	}

	/**
	 * Return the set of refinement node id mapped to this export data holder (unmodifiable)
	 * @return refinement node id set
	 */
	public Set<String> getRefinementNodes()
	{
		return Collections.unmodifiableSet(this.refinementNodes);
	}

	/**
	 * Return input to output table name mapping (unmodifiable)
	 * @return input to output table name mapping (unmodifiable)
	 */
	public Map<String, List<TableMapping>> getTableMapping()
	{
		// Only the map is wrapped; the lists it holds are the live per-table lists.
		return Collections.unmodifiableMap(memberTables);
	}

	/**
	 * Get the query interface object
	 * @return query interface object
	 */
	public QueryInterfaceAndPrecedenceList getQueryInterfaceAndPrecedence()
	{
		return this.refinementQueryInterfaceAndPrecedence;
	}

	public void addDataPatternBaseAndPrecedence(DataPatternBaseAndPrecedence dpbap)
	{
		dpbapList.add(dpbap);
	}

	public List<DataPatternBaseAndPrecedence> getDataPatternBaseAndPrecedence()
	{
		return Collections.unmodifiableList(dpbapList);
	}

	/**
	 * Get the ALL dependences from ALL stats and ALL tables in this ExportData.
	 * @return ALL dependences from ALL stats and tables
	 */
	public List<String> getAllPrecedence()
	{
		// Duplicates are kept. Tasks from the data pattern entries come first, in the order they
		// were added, then the refinement's precedence lists.
		List<String> rv = new ArrayList<String>();
		
		//  Consolidate the preceding task lists for given stats and tables.
		for (DataPatternBaseAndPrecedence mainDpbap :getDataPatternBaseAndPrecedence())
		{
			List<String> precedentTasks = mainDpbap.getPrecedentTaskList();
			if (null != precedentTasks)
			{
				rv.addAll(precedentTasks);
			}
		}

		//  Consolidate all overridden precedent task lists associated with query interface objects.
		if (null != refinementQueryInterfaceAndPrecedence)
		{
			List<List<String>> precListList = MAUtil.nonNullList(refinementQueryInterfaceAndPrecedence.getPrecedenceList());
			for (List<String> precList : precListList)
			{
				if (null != precList)
				{
					rv.addAll(precList);
				}
			}
		}

		return rv;
	}

	/**
	 * Compares this object to the specified object. The result is:
	 * 1) negative integer if this object is less than the specified object.
	 * 2) zero if they are equal.
	 * 3) positive integer if this object is greater than the specified object.
	 * @param o	object to be compared.
	 * @return negative integer, zero, and positive integer if this object is less than, equal to, or greater than the specified object.
	 */
	public int compareTo(ConsolidatedExportData o)
	{
		// A null argument orders before any instance.
		if(null == o)
			return 1;

		// Different sets of node Id's are deterministic
		if(this.refinementNodes.size() == o.refinementNodes.size())
		{
			Iterator<String> myIter = refinementNodes.iterator();
			Iterator<String> oIter = o.refinementNodes.iterator();
			while(myIter.hasNext())
			{
				String myEntry = myIter.next();
				// Safe because both sets have the same size.
				String oEntry = oIter.next();
				int compInt = myEntry.compareTo(oEntry);
				if(0 != compInt)
					return compInt;
			}
			return 0;  // Both sets of node id's are identical.
		}
		else
			return (this.refinementNodes.size() - o.refinementNodes.size());
	}

	/**
	 * Override of Object's equals method
	 * @param o		compare this object to another
	 * @return		true/false for equality of objects
	 */
	public boolean equals(Object o)
	{
		if(o instanceof ConsolidatedExportData)
		{
			ConsolidatedExportData ced = (ConsolidatedExportData) o;
			return (0 == this.compareTo(ced));
		}
		else
			return false;
	}

	/**
	 * Override of Object's hashCode method
	 * @return		hash code based on the refinement node id's
	 */
	public int hashCode()
	{
		return this.refinementNodes.hashCode();
	}

	/**
	 * Class that maps an output table name to the cell data object in which the output table is
	 * defined.
	 * <p>CellDO is needed to look up the stat node info
	 */
	public class TableMapping
	{
		private final String outputTableName;
		private final MarketingCellNodeDataDO cellDO;

		/**
		 * TableMapping constructor
		 * @param outputTableName output table name
		 * @param cellDO cellDO where output table was defined
		 */
		public TableMapping(String outputTableName, MarketingCellNodeDataDO cellDO)
		{
			this.outputTableName = outputTableName;
			this.cellDO = cellDO;
		}

		/**
		 * Return the output table name
		 * @return output table name
		 */
		public String getOutputTableName()
		{
			return this.outputTableName;
		}

		/**
		 * return cell data object in which the output table is defined
		 * @return cell data object
		 */
		public MarketingCellNodeDataDO getCellDO()
		{
			return this.cellDO;
		}
	}
}
