/*
 * Looks up the names, descriptions and index rows of stored risk objects by querying per-type
 * index datasets through the session's query utility and JDBC connection. Most public name getters
 * pass an object type and up to three filter values to getNames or getNamesL. Those go through
 * getNamesDescFromDataset to the general getIndexInfo reader, which turns each row into a
 * RiskObjectIdxProperties keyed by name. Unfiltered reads add upper-case name to {name,
 * description} pairs to _cache, which later unfiltered lookups and convertToMixedCaseNamesAndDesc
 * reuse until clearCache empties it. Other methods read cross-reference tables, result listings,
 * object counts and an environment list written by a submitted macro call.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IMethodProgram;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.AggrMap;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisSet;
import com.ralnoro.analytics.risk.c_shared.models.BatchReport;
import com.ralnoro.analytics.risk.c_shared.models.CounterpartyType;
import com.ralnoro.analytics.risk.c_shared.models.CrossClassification;
import com.ralnoro.analytics.risk.c_shared.models.DistortionMeasure;
import com.ralnoro.analytics.risk.c_shared.models.EnvShortInfo;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FittedModel;
import com.ralnoro.analytics.risk.c_shared.models.Function_CPackage;
import com.ralnoro.analytics.risk.c_shared.models.Function_SASPackage;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentType;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.MitigationType;
import com.ralnoro.analytics.risk.c_shared.models.ModelSpecification;
import com.ralnoro.analytics.risk.c_shared.models.NameLists;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrix;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioStatistics;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.ProjectSequence;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioCF;
import com.ralnoro.analytics.risk.c_shared.models.TimeGrid;
import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class INameLists implements NameLists 
{

	/**
	 * For use by {@link #retrieveCachedMap(Object)} and {@link #handleCaching(Map, Object)}
	 * as well as subclasses - if included in {@link #clearCache()}.  So, subclasses SHOULD NOT use
	 * unless they have the ability to expire cache contents when the underlying data changes.
	 */
	protected Hashtable <String, TreeMap <String, String[]>> _cache = new Hashtable<String, TreeMap <String, String[]>>();
		
	/**
	 * Session that supplies the query utility, JDBC connection and submit helper for every query
	 * in this class; it is only set by the constructor.
	 */
	protected ISession _session = null;

	/**
	 * Returns a new instance bound to session, with its own empty cache.
	 */
	protected static INameLists newInstance(ISession session)
	{
		return new INameLists(session);
	}

	protected INameLists(ISession session)
	{
		this._session = session;
	}
	
	@Override
	public String[] getNamesDesc(Object objectType )
	{
		return getNamesDesc(objectType, null, null, null );
	}
	
	/**
	 * Each entry is the name joined to its description by one space, then trimmed, so a null or
	 * empty description leaves just the name. Entries follow the key order of the map from
	 * getNamesDescFromDataset, which is a TreeMap on every path except the function package
	 * listing.
	 */
	public String[] getNamesDesc(Object objectType, String col1, String col2, String col3 )
	{	
		Map<String, String> namesDesc = getNamesDescFromDataset(objectType, col1, col2, col3 );

		if ( namesDesc == null || namesDesc.size() == 0 )
			return new String[]{};
		
		int size = namesDesc.size();
		String[] returnValues = new String[size];
		
		Set<String> keys = namesDesc.keySet();
		Iterator<String> keysi = keys.iterator();
		int i = 0;
		while ( keysi.hasNext() )
		{
			String name = keysi.next();
			String desc = namesDesc.get(name);
			// Example: name A1 with description Base case gives "A1 Base case", and name B2 with a
			// null description gives "B2".
			returnValues[ i ] = (name + " " + ( desc != null ? desc : "" )).trim(); 
			i++;
		}
		return returnValues;
	}
	
	/**
	 * Clears any internal caching being performed.
	 */
	public void clearCache() 
	{
		// After clearing, the next unfiltered lookup of each type rereads its index dataset,
		// because getNamesDescFromDataset only uses cache entries that hold at least one name.
		if ( this._cache != null )
		         this._cache.clear();
	}


	@Override
	public String[] getMarketDataSourceNames()
	{
		// Unfiltered, so the names may come from the cache; on a miss the read adds them to the
		// cache.
		return getNames(MarketDataSource.OBJECT_TYPE); 
	}
	
	@Override
	public List<String>[] getMarketDataSourceNamesAndTypes()
	{		
		// Two lists aligned by index: position i of the name list and of the type list describe
		// the same row.
		List<String>[] retLists = new List[2];
		retLists[0] = new ArrayList<String>();
		retLists[1] = new ArrayList<String>();
		
		// The market data source index is read directly, in dataset order, without the cache; NAME
		// supplies the name and ADD1 the type.
		String datasetName = getDatasetName(MarketDataSource.OBJECT_TYPE);

		ResultSet rs = null;
		try
		{
			rs = getSession().getQueryUtil().getUnformattedResultSet( datasetName );
			rs = TrimmedResultSetProxy.newInstance(rs);

			while ( rs.next() )
			{
				String name = rs.getString("NAME");
				String type = rs.getString("ADD1");
				retLists[0].add(name);
				retLists[1].add(type);
			}
		}
		catch ( Exception w )
		{
			// Any failure, including a missing dataset, is rethrown unchecked.
			throw new RuntimeException( w );
		}
		finally
		{
			try
			{
				if ( rs != null )
					rs.close();
			}
			catch ( Exception w )
			{
			}
		}
		return retLists;
	}

	
	@Override
	public String[] getMarketDataSourceNames(String type)
	{
		// The type is matched against the first index column, Add1. Because a filter is present,
		// the cache is neither read nor written.
		return getNames(MarketDataSource.OBJECT_TYPE, type, null, null );
	}

	@Override
	public List<String> getMarketDataSourceNamesList()
	{
		// Same names as getMarketDataSourceNames, as the list that getNamesL sorts.
		return getNamesL(MarketDataSource.OBJECT_TYPE); 
	}
	
	@Override
	public String[] getPortfolioFileNames()
	{
		return getNames(PortfolioFile.OBJECT_TYPE);
	}
	
	@Override
	public List<String> getPortfolioFileNamesList()
	{
		return getNamesL(PortfolioFile.OBJECT_TYPE); 
	}
	
	@Override
	public String[] getPortfolioFilterNames()
	{
		return getNames(PortfolioFilter.OBJECT_TYPE);
	}
	
	@Override
	public List<String> getPortfolioFilterNamesList()
	{
		return getNamesL(PortfolioFilter.OBJECT_TYPE); 
	}
	
	@Override
	public String[] getTimeGridNames()
	{
		return getNames(TimeGrid.OBJECT_TYPE);
	}
	
	@Override
	public List<String> getTimeGridNamesList()
	{
		return getNamesL(TimeGrid.OBJECT_TYPE); 
	}

	@Override
	public String[] getPortfolioInputListNames()
	{
		return getNames(PortfolioInputList.OBJECT_TYPE);
	}
	
	@Override
	public List<String> getPortfolioInputListNamesList()
	{
		return getNamesL(PortfolioInputList.OBJECT_TYPE); 
	}
	
	@Override
	public String[] getProjectNames()
	{
		return getNames(Project.OBJECT_TYPE); 
	}
	
	@Override
	public List<String> getProjectNamesList()
	{
		return getNamesL(Project.OBJECT_TYPE); 
	}
	
	public List<String> getNamesUtilizedByContainer(String idxTblName, String itemColName) throws RiskException
	{
		List<String> names = new ArrayList<String>();
		ResultSet rs = null;
		try
		{
			// Reads the distinct values of itemColName from the cross-reference table
			// _RSKJTMP.idxTblName, so a name used by several containers appears once.
			rs = getSession().getUnformattedResultSetDistinct(itemColName, "_RSKJTMP." + idxTblName, "", "");
			while ( rs.next() )
			{
				String itemName = rs.getString(itemColName);
				// Null or empty values are skipped and the rest are trimmed.
				if ( !StringUtility.isNullOrEmpty( itemName ) )
					names.add(itemName.trim());
			}
			
		}
		catch ( SQLException e )
		{
			throw new RiskException(e);
		}
		catch ( SQLQueryUtilException e)
		{
			throw new RiskException(e);
		}
		finally
		{
			Statement stmt = null;
			if ( rs != null )
			{
				try
				{
					// The statement is taken from the result set before the set is closed, since
					// JDBC lets getStatement throw on a closed result set; both are then closed,
					// and close errors are ignored.
					stmt = rs.getStatement();
				}
				catch ( Exception e )
				{
				}
				
				try
				{
					rs.close();
				}
				catch ( Exception e )
				{
				}
			}
			
			
			if ( stmt != null )
			{
				try
				{
					stmt.close();
				}
				catch(Exception e )
				{}
			}
		}

		return names;
	}
	
	public List<String> getAnalysisNamesUtilizedByAnalysisSet() throws RiskException
	{
		// Analysis names found in ANALYSIS_NAME_UP of the analysis group cross-reference, which
		// means every analysis that some analysis set includes.
		return getNamesUtilizedByContainer("_riskj_analgrp_xref", "ANALYSIS_NAME_UP");
	}
	
	public List<String> getProjectNamesUtilizedBySequences() throws RiskException
	{
		// Project names found in PROJECT_NAME_UP of the project sequence cross-reference, which
		// means every project that some sequence includes.
		return getNamesUtilizedByContainer("_riskj_projseq_xref", "PROJECT_NAME_UP");
	}
	
	/**
	 * 
	 * @param sequenceNames
	 * @return
	 * @throws RiskException
	 */
	public Map<String, List<String>> getProjectNamesUtilizedBySequences(List<String> sequenceNames) throws RiskException
	{
		// Maps each requested SEQ_NAME_UP value to its projects in POSITION_IDX order; a null or
		// empty list returns every sequence in the table.
		return getNamesUtilizedByTheContainer( sequenceNames, "SEQ_NAME_UP", "PROJECT_NAME_UP", "_riskj_projseq_xref");
	}

	/**
	 * 
	 * @param names
	 * @param containerColName
	 * @param itemColName
	 * @param idxTableName
	 * @return
	 * @throws RiskException
	 */
	public Map<String, List<String>> getNamesUtilizedByTheContainer(List<String> names, String containerColName, String itemColName, String idxTableName ) throws RiskException
	{
		// Only containers that have rows get a key, so a requested name with no rows is absent
		// from the map rather than mapped to an empty list.
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		
		ResultSet rs = null;
		try
		{
			StringBuffer whereSB = new StringBuffer();
			// Names are quoted and joined with commas exactly as given, with no change of case.
			// Example: S1 and S2 give where SEQ_NAME_UP in ("S1","S2") when containerColName is
			// SEQ_NAME_UP.
			if ( names != null && names.size() != 0 )
				for ( int i = 0; i < names.size(); i++ )
				{
					if ( i > 0 )
						whereSB.append(",");
					whereSB.append(quoteName(names.get(i)));
				}

			// An empty clause means no filter, so every row of the table is read.
			String where = whereSB.length() == 0 ? "" : "where " + containerColName + " in (" + whereSB + ")";
			// Items are appended in the order rows arrive, so ordering by the container column and
			// then POSITION_IDX gives each container's list in POSITION_IDX order.
			rs = getSession().getUnformattedResultSetOrderBy("_RSKJTMP." + idxTableName, where, "order by " + containerColName + ",POSITION_IDX");

			while ( rs.next() )
			{
				// Both the container and the item values are trimmed before use, so trailing
				// blanks in the table do not create separate keys.
				String containerName = rs.getString(containerColName).trim();
				String itemName = rs.getString(itemColName).trim();
				List<String> items = map.get(containerName);
				if ( items == null )
				{
					items = new ArrayList<String>();
					map.put(containerName, items);
				}
				items.add(itemName);
			}

		}
		catch ( SQLException e )
		{
			throw new RiskException(e);
		}
		catch ( SQLQueryUtilException e)
		{
			throw new RiskException(e);
		}
		finally
		{
			if ( rs != null )
			{
				try
				{
					rs.close();
				}
				catch ( Exception e )
				{
				}
			}
		}

		return map;
		
	}
	
	/**
	 * Returns the names of the {@link ProjectSequence}s included in the {@link Project} with the 
	 * name {@code project}.  Does a case-insensitive search for a match.
	 * 
	 * @param project
	 * @return
	 * @throws RiskException
	 */
	public List<String> getProjectSequenceNames(String project) throws RiskException
	{
		
		List<String> sequenceNames = new ArrayList<String>();
		// A null or empty project returns an empty list without querying.
		if ( StringUtility.isNullOrEmpty( project ) )
			return sequenceNames;
		
		ResultSet rs = null;
		try
		{
			// The project is upper-cased and any embedded double quote doubled before it is
			// compared with PROJECT_NAME_UP, so the match ignores case. Example: my"proj becomes
			// "MY""PROJ". Names come back in SEQ_NAME_UP order and hold that column's values.
			rs = getSession().getUnformattedResultSetDistinct("SEQ_NAME_UP","_RSKJTMP._riskj_projseq_xref", "where PROJECT_NAME_UP = \"" + project.toUpperCase().replace("\"", "\"\"") + "\"","order by SEQ_NAME_UP");
			while ( rs.next() )
			{
				String sequenceName = rs.getString("SEQ_NAME_UP");
				if ( !StringUtility.isNullOrEmpty( sequenceName ) )
					sequenceNames.add(sequenceName.trim());
			}

		}
		catch ( SQLException e )
		{
			throw new RiskException(e);
		}
		catch ( SQLQueryUtilException e)
		{
			throw new RiskException(e);
		}
		finally
		{
			if ( rs != null )
			{
				try
				{
					rs.close();
				}
				catch ( Exception e )
				{
				}
			}
		}


		return sequenceNames;
	}
	
	@Override
	public String[] getProjectSequenceNames()
	{
		return getNames(ProjectSequence.OBJECT_TYPE);
	}
	
	@Override
	public List<String> getProjectSequenceNamesList()
	{
		return getNamesL(ProjectSequence.OBJECT_TYPE); 
	}

	@Override
	public List<String> getMethodProgramNamesList(String programType)
	{
		// Method programs are filtered on Add1 equal to programType; a null programType lists all
		// of them.
		return getNamesL(IMethodProgram.OBJECT_TYPE, programType, null, null); 
	}

	/**
	 * @see NameLists#getMethodProgramNamesDescs(String)
	 */
	@Override
	public Map<String, String> getMethodProgramNamesDescs(String programType)
	{
		return getNamesDescFromDataset(IMethodProgram.OBJECT_TYPE, programType, null, null);
	}
	
	@Override
	public String[] getMethodProgramNamesDescsAsStrings(String dbKeyProgramType, boolean labels)
	{
		// The name to description map is turned into sorted strings, with descriptions added only
		// when labels is true.
		Map<String, String> namesLabels = getNamesDescFromDataset( IMethodProgram.OBJECT_TYPE, dbKeyProgramType, null, null );		
		return convertToNameLabelMapToStringArray(namesLabels, labels);
	}
	
	@Override
	public String[][] getMethodProgramNamesDescsKind()
	{
		return getMethodProgramNamesWithDescKind();
	}

	@Override
	public String[] getTransformationSetNames()
	{
		return getNames(TransformationSet.OBJECT_TYPE);
	}
	
	@Override
	public List<String> getTransformationSetNamesList()
	{
		return getNamesL(TransformationSet.OBJECT_TYPE); 
	}

	@Override
	public String[] getResultNames()
	{
		return getNames(com.ralnoro.analytics.risk.c_shared.models.Results.OBJECT_TYPE );
	}

	public String[] getResultProjSeqNames()
	{
		// true keeps results whose Add3 is not empty; see getResultNames(boolean).
		return getResultNames(true);
	}
	
	public String[] getResultStandAloneNames()
	{
		// false keeps results whose Add3 is empty; see getResultNames(boolean).
		return getResultNames(false);
	}
	
	protected String[] getResultNames(boolean seq )
	{
		// Reads NAME from the results index with a filter on Add3. seq true keeps rows with a
		// non-empty Add3 and false keeps rows where it is empty, so the two calls split the index
		// between them. Names come back in dataset order without the cache, and failures are
		// rethrown unchecked.
		List<String> names = new ArrayList<String>();
		String datasetName = getDatasetName(com.ralnoro.analytics.risk.c_shared.models.Results.OBJECT_TYPE);

		ResultSet rs = null;
		try
		{
			rs = getSession().getQueryUtil().getUnformattedResultSet( datasetName, seq ? "where Add3 NOT EQ \"\"" : "where Add3 EQ \"\"" );
			rs = TrimmedResultSetProxy.newInstance(rs);

			while ( rs.next() )
			{
				String name = rs.getString("NAME");
				names.add(name);
			}
		}
		catch ( Exception w )
		{
			throw new RuntimeException( w );
		}
		finally
		{
			try
			{
				if ( rs != null )
					rs.close();
			}
			catch ( Exception w )
			{
			}
		}

		String[] namesA = new String[names.size()];
		namesA = names.toArray( namesA );
		
		return namesA;
	}
	
	
	@Override
	public List<String> getResultNamesList()
	{
		return getNamesL(com.ralnoro.analytics.risk.c_shared.models.Results.OBJECT_TYPE); 
	}
	
	
	@Override
	public String[] getCrossClassificationNames()
	{
		return getNames(CrossClassification.OBJECT_TYPE);
	}

	@Override
	public List<String> getCrossClassificationNamesList()
	{
		return getNamesL(CrossClassification.OBJECT_TYPE); 
	}

	@Override
	public String[] getPortfolioStatisticNames()
	{
		return getNames(PortfolioStatistics.OBJECT_TYPE);
	}
	
	@Override
	public List<String> getPortfolioStatisticNamesList()
	{
		return getNamesL( PortfolioStatistics.OBJECT_TYPE );
	}

	/**
	 * retrieves the parameter matrices which are for linear transformations
	 * @see NameLists#getParameterMatrixNames()
	 */
	@Override
	public String[] getLinearTransformationParameterMatrixNames()
	{
		// Add1 must equal RFTRANS; since a filter is present, the cache is neither read nor
		// written.
		return getNames(ParameterMatrix.OBJECT_TYPE, "RFTRANS", null, null);
	}

	/**
	 * retrieves the parameter matrices which are for linear transformations
	 * @see NameLists#getParameterMatrixNames()
	 */
	@Override
	public List<String> getLinearTransformationParameterMatrixNamesL()
	{
		return getNamesL(ParameterMatrix.OBJECT_TYPE, "RFTRANS", null, null);
	}
	
	/**
	 * @see NameLists#getParameterMatrixNames()
	 */
	@Override
	public String[] getParameterMatrixNames()
	{
		return getNames(ParameterMatrix.OBJECT_TYPE, null, null, null );
	}

	@Override
	public String[] getParameterMatrixNames(boolean dynamic)
	{
		// Filters on Add2 only: dynamic true matches 1 and false matches 0. A row with any other
		// Add2 value appears in neither list but does appear in getParameterMatrixNames().
		return getNames( ParameterMatrix.OBJECT_TYPE, null, dynamic ? "1" : "0", null );
	}
	
	/**
	 * @see NameLists#getParameterMatrixNames()
	 */
	@Override
	public List<String> getParameterMatrixNamesL()
	{
		return getNamesL( ParameterMatrix.OBJECT_TYPE, null, null, null );
	}

	/**
	 * @see NameLists#getAggrMapNames()
	 */
	@Override
	public String[] getAggrMapNames()
	{
		return getNames( AggrMap.OBJECT_TYPE, null, null, null );
	}
	
	/**
	 * @see NameLists#getAggrMapNames()
	 */
	@Override
	public List<String> getAggrMapNamesL()
	{
		return getNamesL( AggrMap.OBJECT_TYPE, null, null, null );
	}
	
	@Override
	public String[] getDistortionMeasureNames()
	{
		return getNames( DistortionMeasure.OBJECT_TYPE, null, null, null);
	}
	
	@Override
	public List<String> getDistortionMeasureNamesL()
	{
		return getNamesL( DistortionMeasure.OBJECT_TYPE, null, null, null);
	}
	
	@Override
	public String[] getAnalysisNames() 
	{
		return getNames( Analysis.OBJECT_TYPE, null, null, null );
	}
	
	@Override
	public List<String> getAnalysisNamesL() 
	{
		return getNamesL( Analysis.OBJECT_TYPE, null, null, null );
	}

	@Override
	public List<String> getAnalysisSetNamesL() 
	{
		return getNamesL( AnalysisSet.OBJECT_TYPE, null, null, null );
	}
	
	/**
	 * @see NameLists#getScenarioCFNames()
	 */
	@Override
	public String[] getScenarioCFNames()
	{
		return getNames(ScenarioCF.OBJECT_TYPE, null, null, null);
	}

	/**
	 * @see NameLists#getScenarioCFNames()
	 */
	@Override
	public List<String> getScenarioCFNamesL()
	{
		return getNamesL(ScenarioCF.OBJECT_TYPE, null, null, null );
	}

	/**
	 * Returns the names of the AnalysisSets included in the {@link Analysis} with the 
	 * name {@code analysis}.  Does a case-insensitive search for a match.
	 * 
	 * @param analysis
	 * @return
	 * @throws RiskException
	 */
	public List<String> getAnalysisSetNames(String analysis) throws RiskException
	{
		List<String> setNames = new ArrayList<String>();
		if ( StringUtility.isNullOrEmpty( analysis ) )
			return setNames;
 
		ResultSet rs = null;
		try
		{
			// The analysis name is upper-cased and any embedded double quote doubled before it is
			// compared with ANALYSIS_NAME_UP, so the match ignores case. Set names come back in
			// GROUP_NAME_UP order, non-empty and trimmed.
			rs = getSession().getUnformattedResultSetDistinct("GROUP_NAME_UP","_RSKJTMP._riskj_analgrp_xref", "where ANALYSIS_NAME_UP = \"" + analysis.toUpperCase().replace("\"", "\"\"") + "\"","order by GROUP_NAME_UP");
			while ( rs.next() )
			{
				String setName = rs.getString("GROUP_NAME_UP");
				if ( !StringUtility.isNullOrEmpty( setName ) )
					setNames.add(setName.trim());
			}

		}
		catch ( SQLException e )
		{
			throw new RiskException(e);
		}
		catch ( SQLQueryUtilException e)
		{
			throw new RiskException(e);
		}
		finally
		{
			if ( rs != null )
			{
				try
				{
					rs.close();
				}
				catch ( Exception e )
				{
				}
			}
		}


		return setNames;
	}
	
	/**
	 * 
	 * <li> first element is list of analysis names
	 * <li> 2nd element is list of types
	 * 
	 * @return
	 */
	@Override
	public List<String>[] getAnalysisNamesAndTypesL() 
	{
		// Parallel lists read in dataset order: index i of the name list (NAME) and of the type
		// list (ADD2) come from the same analysis row.
		List<String>[] retLists = new List[2];
		retLists[0] = new ArrayList<String>();
		retLists[1] = new ArrayList<String>();
		
		String datasetName = getDatasetName(Analysis.OBJECT_TYPE);

		ResultSet rs = null;
		try
		{
			rs = getSession().getQueryUtil().getUnformattedResultSet( datasetName );
			rs = TrimmedResultSetProxy.newInstance(rs);

			while ( rs.next() )
			{
				String name = rs.getString("NAME");
				String type = rs.getString("ADD2");
				retLists[0].add(name);
				retLists[1].add(type);
			}
		}
		catch ( Exception w )
		{
			throw new RuntimeException( w );
		}
		finally
		{
			try
			{
				if ( rs != null )
					rs.close();
			}
			catch ( Exception w )
			{
			}
		}
		return retLists;
	}

	@Override
	public String[] getAnalysisSimulationNames()
	{
		// Analyses are kept only when Add1 equals SIMULATION.
		return getNames( Analysis.OBJECT_TYPE, "SIMULATION", null, null );
	}
	
	@Override
	public List<String> getAnalysisSimulationNamesL()
	{
		return getNamesL( Analysis.OBJECT_TYPE, "SIMULATION", null, null );
	}
	
	/**
	 * @see NameLists#getAnalysisScenarioNames()
	 */
	@Override
	public String[] getAnalysisScenarioNames()
	{
	     // Analyses are kept only when Add2 equals T5, whatever their Add1 value.
	     return getNames( Analysis.OBJECT_TYPE, null, "T5", null );
	}
	
	/**
	 * @see NameLists#getAnalysisScenarioNames()
	 */
	@Override
	public List<String> getAnalysisScenarioNamesL()
	{
		return getNamesL( Analysis.OBJECT_TYPE, null, "T5", null );
	}
	
	/**
	 * @see NameLists#getPortfolioInstDataSourceNames()
	 */
	@Override
	public String[] getPortfolioInstDataSourceNames()
	{
		return getNames(PortfolioInstDataSource.OBJECT_TYPE, null, null, null);
	}

	/**
	 * @see NameLists#getPortfolioInstDataSourceNames()
	 */
	@Override
	public List<String> getPortfolioInstDataSourceNamesL()
	{
		return getNamesL( PortfolioInstDataSource.OBJECT_TYPE, null, null, null );
	}
	

	/**
	 * @see NameLists#getPortfolioCptyDataSourceNames()
	 */
	@Override
	public String[] getPortfolioCptyDataSourceNames()
	{
		return getNames(PortfolioCptyDataSource.OBJECT_TYPE, null, null, null);
	}

	/**
	 * @see NameLists#getPortfolioCptyDataSourceNames()
	 */
	@Override
	public List<String> getPortfolioCptyDataSourceNamesL()
	{
		return getNamesL( PortfolioCptyDataSource.OBJECT_TYPE, null, null, null );
	}

	/**
	 * @see NameLists#getPortfolioMitDataSourceNames()
	 */
	@Override
	public String[] getPortfolioMitDataSourceNames()
	{
		return getNames(PortfolioMitDataSource.OBJECT_TYPE, null, null, null);
	}

	/**
	 * @see NameLists#getPortfolioMitDataSourceNames()
	 */
	@Override
	public List<String> getPortfolioMitDataSourceNamesL()
	{
		return getNamesL( PortfolioMitDataSource.OBJECT_TYPE, null, null, null );
	}

	/**
	 * @see NameLists#getMitigationTypeNames()
	 */
	@Override
	public String[] getMitigationTypeNames()
	{
		return getNames(MitigationType.OBJECT_TYPE, null, null, null);
	}

	/**
	 * @see NameLists#getMitigationTypeNames()
	 */
	@Override
	public List<String> getMitigationTypeNamesL()
	{
		return getNamesL( MitigationType.OBJECT_TYPE, null, null, null );
	}
	
	/**
	 * @see NameLists#getCounterpartyTypeNames()
	 */
	@Override
	public String[] getCounterpartyTypeNames()
	{
		return getNames(CounterpartyType.OBJECT_TYPE, null, null, null);
	}

	/**
	 * @see NameLists#getCounterpartyTypeNames()
	 */
	@Override
	public List<String> getCounterpartyTypeNamesL()
	{
		return getNamesL( CounterpartyType.OBJECT_TYPE, null, null, null );
	}

	/**
	 * @see NameLists#getInstrumentTypeNames()
	 */
	@Override
	public String[] getInstrumentTypeNames()
	{
		return getNames(InstrumentType.OBJECT_TYPE, null, null, null);
	}

	/**
	 * Names of the instrument type along with the text representing the type of model as represented by 
	 * the 'alias'. 
	 * 
	 * @see NameLists#getInstrumentTypeNamesDescs(String alias)
	 */
	@Override
	public String[] getInstrumentTypeNamesDescs(String aliasType)
	{
		// The alias type is turned by InstrumentTypeAlias.lookup into a DB key, and that key is
		// used as the Add1 filter for the instrument type names and descriptions.
		InstrumentTypeAlias alias = InstrumentTypeAlias.lookup(aliasType);
		return getNamesDesc(InstrumentType.OBJECT_TYPE, alias.getDBKey(), null, null);
	}
	
	
	
	/**
	 * @see NameLists#getInstrumentTypeNames()
	 */
	@Override
	public List<String> getInstrumentTypeNamesL()
	{
		return getNamesL( InstrumentType.OBJECT_TYPE, null, null, null );
	}
	
	/**
	 * This method returns the list of type 'BatchReport'
	 * @return
	 */
	@Override
	public List<String> getReportNamesL()
	{
		return getNamesL( BatchReport.OBJECT_TYPE, null, null, null );
	}

	/**
	 * This method returns the list of reports of the given type
	 * @return
	 */
	@Override
	public List<String> getReportNamesL(String type)
	{
		// Batch reports are filtered on Add1 equal to type; a null type gives the same list as
		// getReportNamesL().
		return getNamesL( BatchReport.OBJECT_TYPE, type, null, null );
	}
	
	/**
	 * @see NameLists#getTransitionMatrixNames()
	 */
	@Override
	public String[] getTransitionMatrixNames()
	{
		return getNames(TransitionMatrix.OBJECT_TYPE, null, null, null);
	}

	/**
	 * @see NameLists#getTransitionMatrixNames()
	 */
	@Override
	public List<String> getTransitionMatrixNamesL()
	{
		return getNamesL( TransitionMatrix.OBJECT_TYPE, null, null, null );
	}
	
	@Override
	public Map<String,String> getTransitionMatrixNamesDescs()
	{
		return getNamesDescFromDataset( TransitionMatrix.OBJECT_TYPE, null, null, null );
	}
	
	/**
	 * @see NameLists#getMarketDataSourceTypeDescriptions()
	 */
	@Override
	public String[] getMarketDataSourceTypeDescriptions()
	{
		// MARKET_DS_TYPES resolves in getDatasetName to the shared _RSKJTMP._RISKJ_CODES table,
		// and MDSF filters Add1, so only that group of codes is returned, as descriptions rather
		// than names.
		return getDescNotNames( "MARKET_DS_TYPES", "MDSF", null, null );
	}

	/**
	 * @see NameLists#getMarketDataSourceTypeDescriptions()
	 */
	@Override
	public List<String> getMarketDataSourceTypeDescriptionsL()
	{
		return getDescNotNamesL( "MARKET_DS_TYPES", "MDSF", null, null );
	}
	
	@Override
	public Map<String,String> getMarketDataSourceTypeNamesDescs()
	{
		return getNamesDescFromDataset( "MARKET_DS_TYPES", "MDSF", null, null );
	}

	/**
	 * @see NameLists#getGeneratorDescriptions()
	 */
	@Override
	public String[] getGeneratorDescriptions()
	{
		// Same codes table as the market data source types, filtered on Add1 equal to GENC.
		return getDescNotNames( "GENERATORS_TYPES", "GENC", null, null );
	}

	/**
	 * @see NameLists#getGeneratorDescriptions()
	 */
	@Override
	public List<String> getGeneratorDescriptionsL()
	{
		return getDescNotNamesL( "GENERATORS_TYPES", "GENC", null, null );
	}
	
	/**
	 * @see NameLists#getGeneratorNamesDescs()
	 */
	@Override
	public Map<String,String> getGeneratorNamesDescs()
	{
		return getNamesDescFromDataset( "GENERATORS_TYPES", "GENC", null, null );
	}
		
	public String[] getDescNotNames( String objType, String col1, String col2, String col3)
	{
		// Array form of getDescNotNamesL, in the same order.
		List<String> namesL = getDescNotNamesL( objType, col1, col2, col3);
		String[] names = new String[namesL.size()];
		return namesL.toArray(names);
	}
	
	protected List<String> getDescNotNamesL( String objType, String col1, String col2, String col3)
	{
		// Collects the descriptions, not the keys, of the name to description map and skips null
		// ones. With the TreeMap from the index path, the descriptions follow name order, not
		// description order.
		List<String> cl = new CaseInsensitiveList2();
		Map<String, String> map = getNamesDescFromDataset( objType, col1, col2, col3 );
		Iterator<String> keys = map != null ? map.keySet().iterator() : null;
		if ( keys != null && map != null )
		{
			while ( keys.hasNext() )
			{
				String name = keys.next();
				String desc = map.get(name);
				if ( desc != null )
				     cl.add( desc );
			}
		}
		return cl;

	}
	
	@Override
	public String[] getNames(Object objectType)
	{
		return getNames( objectType, null, null, null );
	}
	
	/**
	 * Returns names of the objects of the 
	 * {@code objectType} one, two or three columns indexed values matching
	 * almost like an '=' operation for each argument (arguments matching to index columns 1,2 and 3 accordingly). 
	 * @param col1
	 * @param col2
	 * @param col3
	 * @return
	 */
	@Override
	public String[] getNames( final Object objectType, String col1, String col2, String col3 ) 
	{
		List<String> l = getNamesL( objectType, col1, col2, col3 );
		if ( l == null )
			return new String[]{};
		return l.toArray(new String[l.size()]);
	}

	@Override
	public List<String> getNamesL( final Object objectType)
	{
		return getNamesL(objectType, null, null, null );
	}
	
	/**
	 * Returns names of the objects of the 
	 * {@code objectType} one, two or three columns indexed values matching
	 * almost like an '=' operation for each argument (arguments matching to index columns 1,2 and 3 accordingly). 
	 * @param col1
	 * @param col2
	 * @param col3
	 * @return
	 */
	protected List<String> getNamesL( final Object objectType, String col1, String col2, String col3 ) 
	{
		// Only the map's keys are used, and the list is then sorted with Collections.sort and no
		// comparator, whatever order the map had.
		Map<String, String> nameDesc = getNamesDescFromDataset( objectType, col1, col2, col3 );
		List<String> list = new CaseInsensitiveList2();
		
		if ( nameDesc == null )
			return list;
		if ( nameDesc.keySet() == null )
			return list;
		
		Iterator<String> keys = nameDesc.keySet().iterator();
		if ( keys == null )
			return list;
		
		while ( keys.hasNext() )
		{
			String name = keys.next();
			list.add( name );
		}
		
		Collections.sort(list);
		
		return list;
	}
	
	protected Map<String, String> getNamesDescFromDataset( final Object objectType, String col1, String col2, String col3 )
	{
		// Resolution order: the cache for a request with no filters, then the full-name listing
		// for the two function package types, then the index reader with the given filters. Every
		// path yields name to description.
		Map<String, String> nameDesc = new TreeMap<String, String>();
		
		
		//if like a nearly unconstrained search, can consider cache
		if ( col1 == null && col2 == null && col3 == null )
		{
			// Cache values hold {stored name, description} under upper-cased keys, so rebuilding
			// from data[0] restores the stored case. An empty cached map is treated as a miss and
			// falls through to a fresh read.
			Map<String, String[]> items = retrieveCachedMap(objectType);
			if ( items != null && items.size() > 0 )
			{
				Iterator<String[]> vals = items.values().iterator();
				while ( vals.hasNext() )
				{
					String[] data = vals.next();
					nameDesc.put( data[0], data[1] );
				}
				return nameDesc;
			}
		}
		
		//function packages are listed with their full names
		if ( Function_SASPackage.OBJECT_TYPE.equals(objectType) 
				 		|| Function_CPackage.OBJECT_TYPE.equals(objectType)
				)
		{
			// Function packages are keyed ENVFNAME.NAME, so a package name used in two
			// environments gives two entries; this map is a HashMap with no ordering.
			return getNameDescWithFullName( objectType );			
		}
		
		//else deal with index table
		else
		{
			// With all three filters null, this read also adds its rows to the cache for
			// objectType.
			Map<String, RiskObjectIdxProperties> indexData = getIndexInfo(objectType, col1, col2, col3 );
			// A null map (no dataset name, or the error-code-145 case) and an empty map both give
			// an empty result.
			if ( indexData == null || indexData.size() == 0 )
				return nameDesc;
			
			//format data to only return name and desc
			RiskObjectIdxProperties[] values = new RiskObjectIdxProperties[indexData.size()];
			values = indexData.values().toArray(values);
			for ( int i = 0; i < values.length; i++ )
			{
				RiskObjectIdxProperties row = values[i];
				// Keys here come from getName again, not from the keys of indexData, which may
				// carry an environment prefix; rows that share a short name overwrite each other,
				// and the last one in key order wins.
				nameDesc.put( row.getName(), row.getDescription());
			}
			return nameDesc;
		}	
	}
	
	/**
	 * Returns the index information for the objects named in {@code forThese}.
	 */
	public Map<String, RiskObjectIdxProperties> getIndexInfo(final Object objectType, final List<String> forThese )
	{
		// Builds NAMEUP in (...) from the deduplicated, quoted names; a null or empty list leaves
		// the clause empty, so the whole dataset is read. The call goes through the three-argument
		// overload, so the rows are also merged into the cache.
		String whereClause = newlineNameClause(forThese);
		if ( whereClause != null && whereClause.length() > 0 )
			whereClause = " NAMEUP in (" + whereClause + ") ";
		Map<String, RiskObjectIdxProperties> indexData = getIndexInfo(objectType, whereClause, null);
		return indexData;
	}

	/**
	 * @see NameLists#getIndexInfo(Object, String, String, String)
	 */
	@Override
	public Map<String, RiskObjectIdxProperties> getIndexInfo(Object objectType, String col1, String col2, String col3 )
	{
		return getIndexInfo( objectType, col1, col2, col3, false);
	}
	
	/**
	 * @see NameLists#getIndexInfo(Object, String, String, String)
	 */
	public Map<String, RiskObjectIdxProperties> getIndexInfo(Object objectType, String col1, String col2, String col3, boolean fullproperties )
	{

		// Each non-null filter becomes Addn='value', with the value trimmed and single quotes
		// doubled, and the filters are joined with AND. Example: col1 RFTRANS and col2 1 give
		// where Add1='RFTRANS' AND Add2='1', plus order by NAMEUP when objectType is an
		// ObjectType.
		ArrayList<String> whereL = new ArrayList<String>();
		String finalWhere = "";
				
		if ( col1 != null )
			whereL.add("Add1='" + col1.trim().replace("'", "''") + "'");
		if ( col2 != null )
			whereL.add("Add2='" + col2.trim().replace("'", "''") + "'");
		if ( col3 != null )
			whereL.add("Add3='" + col3.trim().replace("'", "''") + "'");
		
		if ( whereL.size() != 0 )
		{
			StringBuffer where = new StringBuffer();
			for ( int i = 0; i < whereL.size(); i++ )
				where.append( (i == 0 ? "" : " AND ") + whereL.get(i) );
		
			if ( where.length() > 0 )
			{
				// NAMEUP ordering is added only for ObjectType instances; other type objects, such
				// as the String code groups, get no order by clause.
				if ( objectType instanceof com.ralnoro.analytics.risk.c_shared.models.ObjectType )
					finalWhere = "where " + where + " order by NAMEUP";
				else
					finalWhere = "where " + where;
			}
		}
		
		//When no column is provided this is the same as a full search,
		//so the result is cached.
		return getIndexInfo( objectType, finalWhere, null, col1 == null && col2 == null && col3 == null, 0, -1, fullproperties );
	}
	
	/**
	 * Get the index information for the {@code objectType}.
	 * Optional calling of an {@code additionalWorker} for additional processing of each index row.
	 * <P>
	 * Calling this method (refer to {@link #getIndexInfo(Object, String, com.ralnoro.analytics.risk.c_midtier.models.iom.INameLists.IdxAdditionalWorker, boolean)})
	 * ensures that the result (map of {@link RiskObjectIdxProperties#getName()} to {@link RiskObjectIdxProperties} objects) are cached during the call
	 * and may be retrieved using {@link #retrieveCachedMap(Object)}.
	 * 
	 * @param objectType The non-null object type to retrieve information for.
	 * @param finalWhere The where clause to be applied when executing the data set, prefix with 'where ' as necessary to indicate the clause.
	 * @param additionalWorker An optional worker called during iteration of the result set.
	 * @return A map of {@link RiskObjectIdxProperties#getName()} to {@link RiskObjectIdxProperties} objects, or null if the data set can't be found.
	 */
	public Map<String, RiskObjectIdxProperties> getIndexInfo(Object objectType, String finalWhere, IdxAdditionalWorker additionalWorker  )
	{
		// Passes cacheNames as true, so calls with a where clause also merge their rows into the
		// cache for objectType.
		return getIndexInfo( objectType, finalWhere, additionalWorker, true);
	}
	
	/**
	 * @see #getIndexInfo(Object, String, IdxAdditionalWorker)
	 * 
	 * @param objectType
	 * @param finalWhere
	 * @param additionalWorker
	 * @param cacheNames
	 * @return
	 */
	public Map<String, RiskObjectIdxProperties> getIndexInfo(Object objectType, String finalWhere, IdxAdditionalWorker additionalWorker, boolean cacheNames  )
	{
		return getIndexInfo( objectType, finalWhere, additionalWorker, cacheNames, 0, -1 );
	}
	
	public Map<String, RiskObjectIdxProperties> getResultsIndexInfo() throws RiskException
	{
		// A LinkedHashMap keeps the order produced by the query below instead of sorting by name.
		Map<String, RiskObjectIdxProperties> map = new LinkedHashMap<String, RiskObjectIdxProperties>();
		
		String datasetName = getDatasetName(com.ralnoro.analytics.risk.c_shared.models.Results.OBJECT_TYPE);
		
		//Results of project sequences are sorted by sequence name and then newest first,
		//stand-alone results are sorted by name.
		String SQL = new StringBuilder().append( " select * , ADD3 as sortkey, (0-LastMod) as sortkey2 from " )
				.append( datasetName )
				.append( " where ADD3 NOT EQ \"\" ")
				.append( " union " )
				.append( " select *, NAMEUP as sortkey, 0 as sortkey2 from " )
				.append( datasetName )
				.append( " where ADD3 EQ \"\" ")
		        .append( " order by sortkey,  sortkey2 ").toString();
		
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			// A scroll-insensitive, read-only statement is created here; it is closed in the
			// finally block after its result set.
			stmt = getSession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(SQL);
			rs = TrimmedResultSetProxy.newInstance(rs);


			while ( rs.next() )
			{
				RiskObjectIdxProperties indexRow = new IRiskObjectIdxProperties( rs );
				String name = indexRow.getName();
				// Rows with a blank name are skipped, and for a repeated name the first row, the
				// newest, is kept.
				if (  name == null || name.length() == 0 || map.containsKey( name ) )
					continue;
				
				map.put( name, indexRow );

			}
		}
		catch ( Exception e)
		{
			// A RiskException found in the cause chain is rethrown as it is; any other failure is
			// wrapped in a new RiskException.
			RiskException re = RiskException.findRiskException(e);
			if ( re != null )
				throw re;
			throw new RiskException( e );
		}
		finally
		{
			if ( rs != null )
			{
				try
				{
				    rs.close();
				}
			    catch ( Exception w )
			    {}
			}
			
			if ( stmt != null )
			{
				try
				{
					stmt.close();
				}
				catch ( Exception w )
				{ }
			}
		}
		return map;
	}

	/**
	 * @see #getIndexInfo(Object, String, IdxAdditionalWorker)
	 * 
	 * @param objectType
	 * @param finalWhere
	 * @param additionalWorker
	 * @param cacheNames
	 * @param startIndex The index (starting from 0) of the row to start with for the result set.
	 * @param count The number of rows to read.  Values less than 1 go through the end of the result set.
	 * @return
	 */
	public Map<String, RiskObjectIdxProperties> getIndexInfo(Object objectType, String finalWhere, IdxAdditionalWorker additionalWorker, boolean cacheNames, int startIndex, int count )
	{
		return getIndexInfo( objectType, finalWhere, additionalWorker, cacheNames, startIndex, count, false );
	}
	
	/**
	 * 
	 * @param objectType
	 * @param finalWhere
	 * @param additionalWorker
	 * @param cacheNames
	 * @param startIndex
	 * @param count
	 * @param fullProperties true when the full columns from the itemstor need to be returned
	 * @return
	 */
	public Map<String, RiskObjectIdxProperties> getIndexInfo(Object objectType, String finalWhere, IdxAdditionalWorker additionalWorker, boolean cacheNames, int startIndex, int count, boolean fullProperties )
	{
		// A TreeMap, so entries are sorted by key; keys may carry an environment prefix (see
		// below), and rows with blank names are left out.
		Map<String, RiskObjectIdxProperties> map = new TreeMap<String, RiskObjectIdxProperties>();
				
		String datasetName = getDatasetName(objectType);
		
		//if can't get it, return null
		if ( datasetName == null || datasetName.trim().length() == 0 )
			return null;
		
		ResultSet rs = null;
		boolean preprocess = true;
		
		Statement stmt = null;
		
		try
		{
			rs = getSession().getQueryUtil().getUnformattedResultSet( datasetName, finalWhere );
			// Paging: with count > 0, endIndex is startIndex+count and inc is 1, so exactly count
			// rows are consumed. Example: startIndex 2 and count 3 give endIndex 5, and rows 3, 4
			// and 5 (1-based) are read as startIndex goes 2, 3, 4, 5.
			int endIndex = startIndex + 1;
			boolean shouldSkipNext = false;
			int inc = 0;
			if ( count > 0 )
			{
				endIndex = startIndex + count;
				inc = 1;
			}
			rs = TrimmedResultSetProxy.newInstance(rs);
			// absolute positions on row startIndex+1, since JDBC numbers rows from 1. When it
			// succeeds, the first pass must not call next, or that row would be skipped; when it
			// fails, the loop falls back on next.
			shouldSkipNext = rs.absolute(startIndex+1);
			// With count < 1, inc stays 0, so startIndex never reaches endIndex and the loop reads
			// to the end. A row later dropped for a blank name still uses one of the count slots,
			// because startIndex is advanced first.
			while ( (shouldSkipNext || rs.next()) && startIndex < endIndex )
			{
				startIndex+=inc;
				shouldSkipNext = false;

				if ( additionalWorker != null )
				{
					try
					{
						// setupForProcessing runs just before the first row is handled, so with no
						// rows it is never called, while teardownFromProcessing below still is.
						// Exceptions from the worker are printed and do not stop the read.
						if ( preprocess )
						{
							additionalWorker.setupForProcessing(rs);
							preprocess = false;
						}
						
						additionalWorker.processIdxResultSet(rs);
					}
					catch (Exception e )
					{
						e.printStackTrace();
					}
				}
				
				
				// fullProperties chooses IRiskObjectProperties, which the parameter docs describe
				// as carrying the full itemstor columns, instead of the plain index row.
				RiskObjectIdxProperties indexRow = fullProperties ?
				                new IRiskObjectProperties( rs ) :
							       new IRiskObjectIdxProperties( rs );
				String name = indexRow.getName();
				if ( objectType.equals( ModelSpecification.OBJECT_TYPE ) 
						|| objectType.equals( FittedModel.OBJECT_TYPE )
						|| objectType.equals( Function_SASPackage.OBJECT_TYPE )
						|| objectType.equals( Function_CPackage.OBJECT_TYPE ) 
				  )
				{
					// For these four types the key becomes envlib.envname.name, so equal names in
					// different environments stay distinct. indexRow.getName() is unchanged, so
					// the cache stores the short name.
					name = rs.getString("envlib") + "." + rs.getString("envname") + "." + name;
				}
				if ( objectType.equals( ObjectType.OBJ_VARIABLE ) )
				{
					// The _DATE_ variable is dropped whatever its letter case.
					if ( name.toUpperCase().equals( "_DATE_" )  )
						name = null;
				}
				if ( name == null || name.length() == 0 )
					continue;
				map.put( name, indexRow );

			}
			
			if ( additionalWorker != null )
			{
				try
				{
					additionalWorker.teardownFromProcessing( rs );
				}
				catch ( Exception w )
				{
					w.printStackTrace();
				}
			}
			
			// Caching happens only after the whole read succeeds, so a failed read leaves the
			// cache unchanged.
			if ( cacheNames )
				handleCaching( map, objectType );
		}
		catch ( Exception e)
		{
			if (e instanceof SQLQueryUtilException) {
				// If the exception is because there's no dataset, we don't
				// consider it an exception.
				e.printStackTrace();
				Throwable cause = e.getCause();
				if (cause instanceof SQLException) {
					// For an SQLQueryUtilException whose cause is an SQLException with error code
					// 145, the current environment name and dataset are logged and null is
					// returned. If the environment lookup itself fails, the logged environment
					// name is null.
					if (((SQLException) cause).getErrorCode() == 145) {
						Environment env = null;
						String envFullName = null;
						try {
							env = getSession().getCurrentEnvironment();
							envFullName = env.getNameWithLibRef();
						} catch (Exception w) {

						}
						System.err.println(envFullName + "  NO TABLE OF THE NAME " +datasetName);
						return null;
					}
				}
			}
			// Every other failure is thrown unchecked: a RiskException found in the cause chain is
			// wrapped as it is, otherwise a new one is made from e.
			RiskException re = RiskException.findRiskException(e);
			if ( re != null )
				throw new RuntimeException(re);
			throw new RuntimeException( new RiskException( e ) );
		}
		finally
		{
			if ( stmt == null )
			{
				try
				{
					// The statement is taken from the result set before the set is closed, since
					// JDBC lets getStatement throw on a closed set; both are closed, and close
					// errors are ignored.
					if ( rs != null )
						stmt = rs.getStatement();
				}
				catch ( Exception w )
				{
				}
			}
			
			
			
			try
			{
				if ( rs != null )
					rs.close();
			}
			catch ( Exception w )
			{
			}
			
			try
			{
				if ( stmt != null )
					stmt.close();
			}
			catch ( Exception w )
			{
			}
		}
		
		return map;
	}
	
	/**
	 * Returns the name of the dataset in rskj for the given object
	 * @param objectType
	 * @return
	 */
	public static String getDatasetName( Object objectType )
	{
		String table = null;
		// The three code group strings, matched ignoring case, share _RSKJTMP._RISKJ_CODES.
		// OBJ_RISKREPORT, OBJ_HTML_REP and OBJ_EIS share the OBJ_RISKREPORT table, and OBJ_DRIVER
		// uses its own. Anything else goes through ObjectType.lookup, which can leave the result
		// null.
		if ( objectType instanceof String )
		{
			String ot = (String)objectType;
			if ( "ERROR_MODELS_TYPE".equalsIgnoreCase(ot)
				 || "MARKET_DS_TYPES".equalsIgnoreCase(ot)
				 || "GENERATORS_TYPES".equalsIgnoreCase(ot) 
			   )
				table = "_RSKJTMP." + "_RISKJ_CODES";
		}
		else
		{
			if ( com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_RISKREPORT.equals(objectType) 
					|| com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_HTML_REP.equals(objectType)
					|| com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_EIS.equals(objectType)
				)
				table = com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_RISKREPORT.getTableName();
			
			else if ( com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_DRIVER.equals(objectType) )
				table = com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_DRIVER.getTableName();
		}
		if ( table == null )
		{
			ObjectType type = ObjectType.lookup(objectType);
			if ( type != null )
				 table = type.getTableName();
		}
		
		return table;
	}

	
	protected String[][] getMethodProgramNamesWithDescKind()
	{
		// Each row becomes {NAME, DESC, ADD1}, in dataset order, without the cache; failures are
		// rethrown unchecked.
		String datasetName = getDatasetName(IMethodProgram.OBJECT_TYPE);
		ResultSet rs = null;
		List<String[]> list = new ArrayList<String[]>();
		try
		{
			rs = getSession().getQueryUtil().getUnformattedResultSet(datasetName );
			rs = TrimmedResultSetProxy.newInstance(rs);

			while ( rs.next() )
			{
				String name = rs.getString("NAME");
				String desc = rs.getString("DESC");
				String type = rs.getString("ADD1");
				list.add(new String[]{name,desc,type});
			}
		}
		catch ( Exception w )
		{
			throw new RuntimeException( w );
		}
		finally
		{
			try
			{
				if ( rs != null )
					rs.close();
			}
			catch ( Exception w )
			{
			}
		}
		// The inner arrays allocated here are replaced by the row arrays from the list, so only
		// the outer length matters.
		String[][] abcd = new String[list.size()][3];
		for ( int i =0; i < list.size(); i++ )
		{
			abcd[i] = list.get(i);
		}
		
		return abcd;
	}
	
	
	public static String[] convertToNameLabelMapToStringArray(Map<String, String> namesLabels, boolean withLabels) 
	{
		// A null or empty map gives an empty array.
		if ( namesLabels == null || namesLabels.size() == 0 )
			 return new String[] {};
		
		String[] results = new String[namesLabels.size()];
		Set<String> keys = namesLabels.keySet();
		Iterator<String> iter = keys.iterator();
		int i = 0;
		while ( iter.hasNext() )
		{
			String name = iter.next();
			String desc = namesLabels.get(name);
			// The label is added only when withLabels is true and the description is not blank.
			// Example: M1 with Mean gives "M1 Mean" with labels and "M1" without.
			if ( desc != null && desc.trim().length() != 0 && withLabels )
		         results[i] = name + " " + desc;
			else
				results[i] = name;
			i++;
		}
		// Sorting happens after labels are attached, so the whole "name label" string is compared
		// using the comparator from StringOp.
		Arrays.sort( results, StringOp.getLocaleAwareCaseInsensitiveComparator() );
		return results;
	}
	
	
	
	/**
	 * 
	 * @param allEnvNames
	 * @param sampEnvNames
	 * @throws RiskException
	 */
	@Override
	public void getEnvironmentNames(List<String> allEnvNames, List<String> sampEnvNames) throws RiskException
	{
		// Forces a reload through getLibraryEnvInfo(true), so each call submits the macro again.
		// Every environment's full name is appended to allEnvNames and each sample one also to
		// sampEnvNames; the caller's lists are not cleared first.
		List<EnvShortInfo> envs = getLibraryEnvInfo( true  );
		if ( envs == null )
			return;
		
		for ( int i = 0; i < envs.size(); i++ )
		{
			EnvShortInfo esi = envs.get(i);
			allEnvNames.add( esi.getEnvFullName() );
			if ( esi.isSample() )
				sampEnvNames.add( esi.getEnvFullName() );
		}
		
	}
		

	/**
	 * This returns the list of all viewable environments as produced on the
	 * macro language side.
	 * @param reload
	 * @return
	 * @throws RiskException
	 */
	public synchronized List<EnvShortInfo> getLibraryEnvInfo( boolean reload ) throws RiskException
	{
		
		// The method is synchronized because a reload rewrites this shared dataset, which is then
		// read back; without reload, the list last written is read as it is.
		String outputDSName = "_RSKJTMP._RD_ENV_LIST_";
		
		if ( reload )
		{
			// The macro call writes its list to outputDSName, and submit is called before the
			// dataset is read below.
			SubmitHelper sb = getSession().createSubmitHelper( "%rdui_envlist(outputDS=" + outputDSName + ");", null, false, false, false );
			sb.setCommentToPreceedSubmit("LogComments.writeEnvList.txt");
			sb.submit();			
		}
		
		List<EnvShortInfo> results = new ArrayList<EnvShortInfo>();
		
		CaseInsensitiveList2 namesProcessed = new CaseInsensitiveList2();
		ResultSet rs = null;
		try
		{
			rs = getSession().getQueryUtil().getUnformattedResultSet( outputDSName );
			rs = TrimmedResultSetProxy.newInstance(rs);

			while ( rs.next() )
			{
				String fullName = rs.getString("ENV_LIB_AND_NAME").trim();
				// An environment counts as a sample when IS_SAMPLE is 1 or its full name starts
				// with RISKSAMP., in any letter case.
				boolean isSample = rs.getString("IS_SAMPLE").trim().equals("1");
				if ( fullName.toUpperCase().startsWith("RISKSAMP.") )
				     isSample = true;

				String path = "";
				try
				{
					path = rs.getString("ENV_PATH");
						//keep only the folder that holds the environment
						int indexOf = path.lastIndexOf("/");
						if ( indexOf == path.length() - 1) 
						{
							indexOf = path.lastIndexOf("/", path.length() - 2);
							if (indexOf != -1) indexOf += 1;
						}
						if ( indexOf != -1 ) 
							path = path.substring(0, indexOf);
				}
				catch ( Exception w ){};
				
				EnvShortInfo esi = new IEnvShortInfo(fullName, "", -1L, path, "", isSample);
				// A repeated full name keeps only its first row; namesProcessed tracks the names
				// already added.
				if ( !namesProcessed.contains(fullName) )
				{
					namesProcessed.add(fullName);
		            results.add( esi );
				}
			}
		}
		catch( Throwable e )
		{
			// Failure details, including the SQL error codes and states along the cause chain, are
			// printed before the error is rethrown as a RiskException.
			System.err.println("--------------------------------------");
			System.err.println("FAILED: " + e.getMessage() );
			for (Throwable s = e; s != null; 
							s = s.getCause())
			{
					System.out.println( s.getMessage() );
					if (s instanceof SQLException) 
					{
						System.out.println(" sql error code " + ((SQLException)s).getErrorCode() );
						System.out.println(" sql error code2 " + ((SQLException)s).getSQLState() );
					}
			}
			e.printStackTrace();
			throw new RiskException("Retrieving environments in the workspace failed.", e );
		}
		
		finally
		{
			try
			{
				if ( rs != null )
					rs.close();
			}
			catch ( Exception w )
			{
			}
		}
		
		return results;
	}

		@Override
		public Hashtable<String,Integer> getCounts() 
		{
			// Builds slist tag to object count from _riskj_objcnts, plus tag_add1 entries when
			// ADD1_COL holds an integer. Example: a row with count 4, ADD1_COL " 2" and type tag X
			// gives X=4 and X_add1=2. Rows whose type is not found are skipped, and any read error
			// returns the entries gathered so far.
			Hashtable<String,Integer> ht = new Hashtable<String,Integer>();

			String datasetName = "_RSKJTMP." + "_riskj_objcnts";

			ResultSet rs = null;
			try
			{
				rs = getSession().getQueryUtil().getUnformattedResultSet( datasetName );
				rs = TrimmedResultSetProxy.newInstance(rs);

				while ( rs.next() )
				{
					Integer type = rs.getInt("OBJECT_TYPE");
					Integer num =  rs.getInt("OBJECT_CNT");
					String add1 =  rs.getString("ADD1_COL");
					
					ObjectType ot = ObjectType.lookup(type);
					if ( ot != null )

					{
						ht.put(ot.getSlistTag(), num);
						// A non-numeric ADD1_COL fails parseInt, and only that row's _add1 entry
						// is skipped.
						if ( add1.length() > 0 )
						{
							try
							{
								ht.put( ot.getSlistTag() + "_add1", Integer.parseInt(add1.trim()) );
							}
							catch ( Exception e ){}
						}
					}
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				return ht;
			}
			finally
			{
				try
				{
					if ( rs != null )
						rs.close();
				}
				catch ( Exception w )
				{
				}
			}
			return ht;
		}
	
	
	protected void handleCaching( Map<String, RiskObjectIdxProperties> map, Object objectType )
	{
		// Rows are merged into the cache for this type and old entries are never removed here.
		// Keys are upper-cased names, so a lookup in any case finds them, and the values keep
		// {name, description} as stored. A null map leaves the cache untouched.
		if ( map != null )
		{
			String hashKey = buildCacheKey(objectType);
			TreeMap<String, String[]> names = _cache.get(hashKey);
			if ( names == null )
			{
				names = new TreeMap<String, String[]>();
				_cache.put( hashKey, names );
			}
			
			Iterator<String> keys = map.keySet().iterator();
			while ( keys.hasNext() ) 
			{
				RiskObjectIdxProperties obj = map.get( keys.next() );
				if ( obj != null )
			         names.put( obj.getName().toUpperCase(), new String[]{obj.getName(), obj.getDescription()} );
			}
	    }
	}


	/**
	 * Builds a unique key used for identifying the Object in the internal caching mechanism
	 * @param objectType
	 * @return
	 */
	protected static String buildCacheKey(Object objectType)
	{
		// A null type gives a null key, which retrieveCachedMap treats as no cache; otherwise the
		// key is String.valueOf(objectType).
		if ( objectType == null )
			return null;
		
		return String.valueOf(objectType);
	}

	/**
	 * Hooks called while the rows of the index are read in
	 * {@link INameLists#getIndexInfo(Object, String, IdxAdditionalWorker, boolean, int, int, boolean)}.
	 */
	public interface IdxAdditionalWorker
	{
		/**
		 * Called once, before the first row is processed.
		 */
		public void setupForProcessing(ResultSet rs) throws RiskException;

		/**
		 * Called for each row of the {@link ResultSet}.
		 */
		public void processIdxResultSet(ResultSet rs) throws RiskException;
		
		/**
		 * Called after all rows were read.
		 */
		public void teardownFromProcessing(ResultSet rs ) throws RiskException;
	}
	
	/**
	 * Retrieves a cached map of results for this request
	 * if is an available cached value, else returns 
	 * <code>null</code>.
	 * <p>
	 * Note the "cached map" is set with calls to 
	 * {@link #getIndexInfo(Object, String, com.ralnoro.analytics.risk.c_midtier.models.iom.INameLists.IdxAdditionalWorker, boolean)}
	 * with {@code cacheNames} as {@code true}.
	 * 
	 * @param objectType
	 * @return
	 */
	protected Map<String, String[]> retrieveCachedMap(Object objectType)
	{
		// Returns the cached TreeMap itself, keyed by upper-cased name; a null or empty key gives
		// null.
		String hashKey = buildCacheKey(objectType);
		if ( hashKey == null || hashKey.length() == 0 )
			return null;
		return _cache.get(hashKey);
	}
	
	public String[] convertToMixedCaseNamesAndDesc(ObjectType objectType, String[] theseNames)
	{
		// A null type or a null array gives null, and an empty array is returned as passed.
		if ( objectType == null )
			return null;
		
		if ( theseNames == null )
			return null;
		
		if ( theseNames.length == 0  )
			return theseNames;
		
		String[] results = new String[theseNames.length];
		
		// Variables are converted by the current environment's variable list; if that throws, the
		// cached index path below is used instead.
		if (ObjectType.OBJ_VARIABLE.equals(objectType)) {
			try {
				return getSession().getCurrentEnvironment().getVariables().convertNamesToMixedCase(theseNames);
			} catch (Exception w) {
				w.printStackTrace();
			}
		}

		// On a cache miss, an unfiltered getIndexInfo fills the cache. If there is still no cache,
		// the result is an array of nulls the same length as theseNames.
		Map<String, String[]> map = retrieveCachedMap(objectType);
		if ( map == null )
			getIndexInfo(objectType, null, null, null);
		map = retrieveCachedMap(objectType);
		if ( map == null )
			return results;
		String[] nameDesc = null;
	
		
		for ( int i =0; i < theseNames.length; i++ )
		{
			// Lookup is by upper-cased name, and names not found are returned unchanged. Example:
			// a cache entry ABC holding {Abc, ...} turns abc into Abc.
			nameDesc = map.get(theseNames[i].toUpperCase());
			results[i] = ( nameDesc == null || nameDesc[0] == null ) ? theseNames[i] : nameDesc[0];
		}
		return results;
	}
	
	/**
	 * Returns a map of the full names (environment name and object name)
	 * to the descriptions.
	 * 
	 * @param objectType
	 * @return
	 */
	protected Map<String, String> getNameDescWithFullName(Object objectType)
	{
		// Keys are ENVFNAME.NAME; a failure prints the stack trace and returns the entries read so
		// far.
		Map<String, String> map = new HashMap<String,String>();
		ResultSet rs = null;
		String datasetName = getDatasetName(objectType);
		try {
			rs = getSession().getQueryUtil().getUnformattedResultSet(
					datasetName);
			rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next()) {
				String name = rs.getString("ENVFNAME") + "."
				                 + rs.getString("NAME");
				String desc = rs.getString("DESC");
				map.put( name, desc );
			}

		} catch (Exception w) {
			w.printStackTrace();
			return map;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception w) {
			}
		}
		return map;
	}
	
	/**
	 * Returns the names of the objects grouped by their DBLOC.
	 * 
	 * @param objectType
	 * @return - List of name in DBLOC <-> name map
	 */
	protected Map<String,List<String>> getDBLocWithName(Object objectType)
	{
		// Groups NAMEUP values under their DBLOC in dataset order; a failure returns the partial
		// map.
		Map<String,List<String>> map = new HashMap<String, List<String>>();
		ResultSet rs = null;
		String datasetName = getDatasetName(objectType);
		try {
			rs = getSession().getQueryUtil().getUnformattedResultSet(
					datasetName);
			rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next()) {
				String name = rs.getString("NAMEUP");
				String dbloc = rs.getString("DBLOC");
				List<String> dbLocContents = map.get(dbloc);
				if ( dbLocContents == null )
				{
					dbLocContents = new ArrayList<String>();
					map.put( dbloc, dbLocContents );
				}
				
				dbLocContents.add( name );
			}

		} catch (Exception w) {
			w.printStackTrace();
			return map;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception w) {
			}
		}
		return map;
	}


	protected ISession getSession()
	{
		return _session;
	}
	
	

	/**
	 * Returns a string of the list of names in {@code forThese} which is buffered by newlines for readability.
	 * Duplicates are removed.
	 * 
	 * @param forThese
	 * @return
	 */
	protected String newlineNameClause( List<String> forThese )
	{
		String whereClause = "";
		
		if ( forThese == null )
			return whereClause;
		
		if ( forThese.size() == 0 )
			return whereClause;
		
		// Duplicates are removed by exact string equality, keeping the first appearance, so abc
		// and ABC both remain.
		List<String> nodups = new ArrayList<String>();
		for (int i = 0; i < forThese.size(); i++) {
				String name = forThese.get(i);
				if ( !nodups.contains(name) )
                     nodups.add(name); 
		}
		
		// A newline goes before the comma when the current line plus the comma plus the next
		// quoted name would exceed 100 characters. Example: a line already 95 characters long and
		// a next name quoted to 8 characters give 95+1+8=104, so the next line starts with
		// ,"name".
		final int maxlen = 100;
		StringBuilder clause = new StringBuilder();
		int lineStart = 0;
		for ( int i = 0; i < nodups.size(); i++ )
		{
			// A null entry is quoted as the text null, since String.valueOf maps a null reference
			// to "null".
			String quoted = quoteName(String.valueOf(nodups.get(i)));
			if ( i > 0 )
			{
				if ( clause.length() - lineStart + 1 + quoted.length() > maxlen )
				{
					clause.append("\n");
					lineStart = clause.length();
				}
				clause.append(",");
			}
			clause.append(quoted);
		}
		whereClause = clause.toString();

		return whereClause;
	}

	private static String quoteName( String name )
	{
		// Wraps the name in double quotes and doubles any embedded ones; null becomes an empty
		// quoted string. Example: ab"c gives "ab""c".
		return "\"" + (name == null ? "" : name.replace("\"", "\"\"")) + "\"";
	}
}
