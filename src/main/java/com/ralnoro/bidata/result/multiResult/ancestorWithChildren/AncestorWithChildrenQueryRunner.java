/*
 * Splits a data definition into one ancestor query and one query per child definition, and
 * registers the ancestor's result with the inherited multi-result. The ancestor must be
 * initialized before the children are. During initialization every child is first given the
 * ancestor, and only then is any child initialized.
 */
package com.ralnoro.bidata.result.multiResult.ancestorWithChildren;

import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankDefinition;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.multiResult.InternalMultiResult;
import com.ralnoro.bidata.util.Rom.RomUtilDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.ArrayList;
import java.util.List;

public class AncestorWithChildrenQueryRunner extends InternalMultiResult
{
	/**
	 * Child runners kept in definition order; entry 0 comes from definition 1.
	 */
	private List<ChildOfAncestorQueryRunner> _childQueryList = new ArrayList<ChildOfAncestorQueryRunner>();
	/**
	 * This stays null when no definitions with queries are found.
	 */
	private InternalResultInterface _ancestorQuery = null;
	
	private QueryProperties _queryProperties = null;
	/**
	 * Properties used for the ancestor only; the stop check in initialize reads the overall
	 * properties instead.
	 */
	private QueryProperties _ancestorQueryProperties = null;

	
	public AncestorWithChildrenQueryRunner(QueryProperties overallQueryProperties, QueryProperties ancestorQueryProperrties)
	{
		super(overallQueryProperties.getDataErrorHandler());
		
		_queryProperties = overallQueryProperties;
		_ancestorQueryProperties = ancestorQueryProperrties;
		
		List<RomDataDefinition> definitionList = RomUtilDataDefinition.findDataDefinitionsWithQueries(overallQueryProperties.getRomDataDefinition(),false);
		boolean splitOutChildren = false;
		// With this operator, the ancestor appends one key column per named child, whose cell
		// values join the child's name and the row number with "#".
		if (overallQueryProperties.isDataStepOperatorAskedFor(DataStepOperators.splitChildrenDatasets))
		{
			splitOutChildren = true;
		}
		
		if (definitionList.size()>0)
		{
			// Set up the Ancestor
			List<RomDataDefinition> childrenDefinitionList = new ArrayList<RomDataDefinition>(); 
			// Index 0 is the ancestor, so children start at 1. Three definitions give two
			// children, and the ancestor's row limit becomes maxSparkTables / 2.
			for (int index = 1;index < definitionList.size();index++)
			{
				childrenDefinitionList.add(definitionList.get(index));
			}
			_ancestorQuery = new AncestorQueryRunner(ancestorQueryProperrties,childrenDefinitionList,splitOutChildren);
			for (int index = 0;index < childrenDefinitionList.size();index ++)
			{
				RomDataDefinition childDefinition = childrenDefinitionList.get(index);
				
				// Each child works on its own copy, so its definition, rank and measure changes
				// don't reach the overall properties or other children.
				QueryProperties childQueryProperties = new QueryProperties(overallQueryProperties);
				childQueryProperties.setRomDataDefinitionAndInitializeInternalModel(childDefinition,overallQueryProperties.getUserInjectedDataSteps());
				RankDefinition rankDefinition  = overallQueryProperties.getRankDefinition();
				childQueryProperties.setRankDefinition(rankDefinition);
				childQueryProperties.addReferencedItemsAndSupportingInformationForRank(rankDefinition);
				childQueryProperties.removeCountDistinctMeasures();
				
				ChildOfAncestorQueryRunner childQuery = new ChildOfAncestorQueryRunner(childQueryProperties,splitOutChildren,this);
				_childQueryList.add(childQuery);
			}
		}
	}

	
	public QueryProperties getQueryPropertiesForPrimaryDefinition()
	{
		return _ancestorQueryProperties;
	}


	@Override
	public void initialize()
	{
		// initialize the ancestor
		_ancestorQuery.initialize();
		
		// The ancestor is registered before the stop check, so a stopped query still exposes the
		// ancestor's result.
		add(_ancestorQueryProperties, _ancestorQuery);
		
		// if the query should stop executing, we simply stop the process
		if (QueryHelper.shouldQueryStopExecution(_queryProperties))
		{
			// Stopping here leaves the children without an ancestor and uninitialized.
			return;
		}
		
		// Now go through and initialize all of the children: the ancestor first, then the children
		for (ChildOfAncestorQueryRunner childQuery:_childQueryList)
		{
			childQuery.setAncestor(_ancestorQuery);
		}
		
		// the ancestor has definitively been initialized at this point, so the children can rely on it
		for (ChildOfAncestorQueryRunner childQuery:_childQueryList)
		{
			childQuery.initialize();
		}
	}
	
}
