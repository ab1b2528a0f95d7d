/*
 * Looks up the argument names that each requested method declares. It first queries the method
 * index table and groups the requested names by the environment that holds them. Each environment
 * is then resolved to its Rd_Method table. Each table's VariableList rows are read in key and
 * sequence order, values split over several rows are rejoined, and the parsed names are collected
 * under the upper-cased method name.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMethodPrograms extends IDatasetLookup {
	protected static IMethodPrograms newInstance(ISession session) {
		return new IMethodPrograms(session);
	}
	/** NB: use IMethodPrograms.newInstance();
	 */
	protected IMethodPrograms(ISession session) {super(session);}

	public Map getMethodProgramArgumentNames(List methodNames) throws RiskException
	{	
		if( methodNames == null )
			return new HashMap( );
		
		// The caller's list is changed here, so that list no longer holds this entry after the
		// call.
		methodNames.remove( "*Delta-Gamma*");
		
		String[] names = new String[methodNames.size() ];
		
		names = (String[]) methodNames.toArray( names );
		
		// Quote characters inside names are doubled for the SQL literals.
		for( int i = 0; i < names.length; i++ )
			if( names[i] != null )
				names[i] = names[i].replace("'", "''");
		
		// Turns the array into a quoted, upper-cased SQL list. For example, [a, b] becomes
		// [a','b], then ('a','b'), then ('A','B'). An empty list gives ('').
		String namesS = Arrays.toString( names );
		
		namesS = namesS.replace(", ", "','");
		namesS = namesS.replace("]", "')").replace("[", "('");
		namesS = namesS.toUpperCase();
		
		Map methodsInEnv = new HashMap();
		Map tablesForLib = new HashMap();		
		
		ResultSet rs = null;
		
		try
		{
			// Find the environments that hold the requested methods
			rs = getISession().getUnformattedResultSet( IMethodProgram.DB_INDEX_TABLE,
					" where nameup in " + namesS + " and nameup ne '*DELTA-GAMMA*'");
			
			rs = TrimmedResultSetProxy.newInstance( rs );
	
			while (rs.next())
			{
				// Methods are grouped by ENVFNAME so that each environment's table is queried only
				// once later on.
				List l = (List) methodsInEnv.get( rs.getString("ENVFNAME"));
				
				if( l == null)
				{
					 l = new ArrayList();
					 methodsInEnv.put( rs.getString("ENVFNAME"), l );
				}
				
				l.add( rs.getString("NAME"));
				
			}
		}
		catch( Exception e)
		{  throw new RiskException( e ); }
		finally
		{
			try
			{	if (rs != null)
					rs.close();
			} catch( Exception t) {}
		}
			
			// OK.  At this point we have map that has
			// key: environmentfullname  value:  List<String> namesNUP
		
			// Now we need to convert the fullnames into table names:
		
		Set keys = methodsInEnv.keySet();
		Iterator iter = keys.iterator();
	
		while( iter.hasNext() )
		{
			String fullEnvName = (String) iter.next();
			// Records the Rd_Method table name for each environment that holds at least one
			// requested method.
			String dbTable = IRiskObject.getFullDBTableName( getISession(), fullEnvName, "Rd_Method" );
			tablesForLib.put( fullEnvName, dbTable );
		}
		
			// OK.  At this point we have map that has
			// key: environment_full_name	value: rd_method db table that contains the methods
			
			// Now we need to query and get out the argument names:
		
		HashMap methodArgs = new HashMap();
		
		Set libKeys = tablesForLib.keySet();
		iter = libKeys.iterator();
		
		while( iter.hasNext() )
		{
			String envName = (String) iter.next();
			String dbTable = (String) tablesForLib.get( envName );
			
			List methodNamesL = (List) methodsInEnv.get( envName );  // Get out methodName from environment
			
			if( methodNamesL == null || methodNamesL.size() == 0 )
				continue;
			
			ResultSet argRs = null;
			
			try
			{
				// With addT set, each key is prefixed with T., so the list [m1] becomes ('T.M1').
				String inNames = toInNames( methodNamesL, true );
				
				
				argRs = getISession().getUnformattedResultSet( dbTable,
								"where Type='VariableList'  " +
								" and _Key_ in " + inNames +
								" order by _KEY_,sequence");
				
		
				boolean xmlDone = false;		
				StringBuffer xmlValue = new StringBuffer();
				
				while (argRs.next())
				{
					// Keys in the result come from the Name column, trimmed and upper-cased, not
					// from the _Key_ column.
					String name = argRs.getString("Name").trim().toUpperCase();
					
					// A Continue value of 0 or 2 ends a value. Other values mean the value goes on
					// in the next row, which the sequence order makes the next one read, so its
					// pieces keep building up in xmlValue.
					int xmlContinued = argRs.getInt("Continue");		        
			        if (xmlContinued == 0 || xmlContinued == 2)
			        	xmlDone = true;
			        
			        xmlValue.append(argRs.getString("Value"));
			        
			        if (xmlDone)
			        {	List args = (List) methodArgs.get( name );
			        	
					    if( args == null )
					    {
					    	args = new CaseInsensitiveList();
							methodArgs.put( name, args );
					    }
					    
			        	addXmlArguments(xmlValue, args);
			        	// A fresh buffer is needed so that the next value's pieces are not joined
			        	// onto the one just parsed.
			        	xmlValue = new StringBuffer();
			        	xmlDone = false;
			        }
				}
			}
			catch( Exception w)
			{
				throw new RiskException( w );
			}
			finally
			{
				try
				{	argRs.close();
				} catch( Exception w) {}
			}
		}
		
		return methodArgs;
	}    
	
	/**
	 * Builds the same quoted, upper-cased IN list as the main method, with an optional T. prefix
	 * on each name. A null or empty list gives an empty string, but the caller skips empty lists
	 * before calling.
	 */
	private static String toInNames( List l, boolean addT )
	{
		if( l == null || l.size() == 0 )
			return "";
		
		String[] names = new String[ l.size()];
		names = (String[]) l.toArray( names );
		
		// Quote characters inside names are doubled for the SQL literals.
		for( int i = 0; i < names.length; i++ )
			if( names[i] != null )
				names[i] = names[i].replace("'", "''");
		
		String namesS = Arrays.toString( names );
		
		namesS = namesS.replace(", ", addT ? "','T." : "','" );
		namesS = namesS.replace("]", "')").replace("[", "" + ( addT ? "('T." : "('" ));
		namesS = namesS.toUpperCase();
	
		return namesS;
	}
	

	/**
	 * Parses the joined value into a MappedList and splits its VarNames entry on commas. For
	 * example, X,Y adds X and Y to args. A null or empty buffer adds nothing.
	 */
	protected void addXmlArguments(StringBuffer xmlValue, List args)    
	{

	    if ((xmlValue == null) || (xmlValue.length() == 0))
	    	return; 

		MappedList ml = MappedListUtils.toMappedList( xmlValue.toString() );
		
		String varNames = (String)ml.get( "VarNames");
		
		List f = Arrays.asList( varNames.split(","));
		
		if( f != null && f.size() > 0 )
			args.addAll( f );
	}
	
}
