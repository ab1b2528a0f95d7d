package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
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

/**
 * Class in charge of loading the method programs and getting the argument names from them.
 * 
 */
public class IMethodPrograms
{
    protected ISession _session;

    public static IMethodPrograms newInstance(ISession session)
    {
        return new IMethodPrograms(session);
    }

    protected IMethodPrograms(ISession session)
    {
        _session = session;
    }
    
    protected ISession getISession()
    {
        return _session;
    }

    /**
     * Returns a map from upper-case method name to a case-insensitive list of argument names. The
     * caller's list is modified: the first exact "*Delta-Gamma*" entry is removed.
     */
    public Map getMethodProgramArgumentNames(List methodNames) throws RiskException
    {
    	// If there is no methods its done.
    	if(methodNames==null) return new HashMap();
    	// This method can not be triggered by delta gamma
    	methodNames.remove("*Delta-Gamma*");
    	String []names = new String[methodNames.size()];
    	names = (String[])methodNames.toArray(names);
    	// Example: [a, O'b] becomes "('A','O''B')". An empty list becomes "('')".
    	String namesS = java.util.Arrays.toString(names);
    	// Escape quotes so names stay inside their string literals
    	namesS = namesS.replace("'", "''");
    	namesS = namesS.replace(", ", "','");
    	namesS = namesS.replace("]", "')").replace("[","('");
    	namesS = namesS.toUpperCase();
        // Map to save environment name -> method names in that environment.
        Map methodsInEnv = new HashMap();
        // Map to save environment name -> table holding the method details.
        Map tablesForLib = new HashMap();
        // Retrieve the index And find the libraries
        ResultSet rs = null;
        try
        {
	        rs = 
                getISession().getUnformattedResultSet(
                    IMethodProgram.DB_INDEX_TABLE, 
                    " where nameup in "+ namesS+" and nameup ne '*DELTA-GAMMA*'");
        	// Trimmed values keep padding out of the ENVFNAME keys and the stored names.
        	rs = TrimmedResultSetProxy.newInstance(rs);
	        while(rs.next())
	        {
	        	List list = (List) methodsInEnv.get(rs.getString("ENVFNAME"));
	        	if(list==null)
	        	{
	        		list = new ArrayList();
	        		methodsInEnv.put(rs.getString("ENVFNAME"), list);
	        	}
	        	list.add(rs.getString("NAME"));
	        }
        }
        catch(Exception e)
        {
        	throw new RiskException(e);
        }
        finally
        {
        	try{rs.close();}catch(Exception e1){}
        }

        // Find the details table for each environment
        Set keys = methodsInEnv.keySet();
        Iterator iter = keys.iterator();
        while(iter.hasNext())
        {
        	String fullEnvName = (String)iter.next();
        	//We need to use the Details library instead of the Data library
        	String dsLib = getISession().getCurrentEnvironment().getEnvironmentSummary().getDetailLib();
        	String dbTable =  (((dsLib!=null)&&(dsLib.trim().length()>0))?dsLib+".":"") + "Rd_Method";
        	tablesForLib.put(fullEnvName, dbTable);
        }
        // Get the data from all the libraries
        HashMap methodArgs = new HashMap();
        Set libKeys = tablesForLib.keySet();
        iter = libKeys.iterator();
        while(iter.hasNext())
        {
        	String envName = (String)iter.next();
        	String dbTable = (String) tablesForLib.get(envName);
        	List methodNamesL = (List) methodsInEnv.get(envName);

        	if(methodNamesL==null || methodNamesL.size()==0) continue;
        	ResultSet argsRs = null;
	        try
	        {
	        	// The keys carry a "T." prefix, so ["A","B"] becomes "('T.A','T.B')".
	        	String inNames = toInNames(methodNamesL, true);
				argsRs = 
				    getISession().getUnformattedResultSet(dbTable,
			        "where Type='VariableList'"+
					"   and _Key_ in "+inNames +
			        " order by _KEY_,sequence");
				boolean xmlDone = false;
				StringBuffer xmlValue = new StringBuffer();
				while(argsRs.next())
				{
			        // The name from the completing row, upper-cased, becomes the map key.
			        String name = argsRs.getString("Name").trim().toUpperCase();
					int xmlContinued = argsRs.getInt("Continue");
					// A Continue of 0 or 2 marks a row as completing an XML value, which is then
					// parsed.
					if((xmlContinued==0)||(xmlContinued==2))
					{
						xmlDone=true;
					}
			        
			        xmlValue.append(argsRs.getString("Value"));
				
					if(xmlDone)
					{
	     		        // The xml is full, save the argument names
	     		        List args = (List)methodArgs.get(name);
			        	if(args==null)
			        	{
			        		// Values for the same name accumulate into one case-insensitive list.
			        		args = new CaseInsensitiveList();
			        		methodArgs.put(name, args);
			        	}
	     		        addXmlArguments(xmlValue,args);
	     		        xmlValue = new StringBuffer();
	     		        xmlDone = false;
					}					
				}	     		        
	        }
	        catch(Exception e)
	        {
	        	throw new RiskException(e);
	        }
	        finally
	        {
	        	try{argsRs.close();}catch(Exception e1){}
	        }
        }
    	return methodArgs;
    }
    
    private static String toInNames(List list, boolean addT)
    {
    	// Callers skip empty lists, so the "" result never reaches a query here.
    	if((list==null)||(list.size()==0)) return "";
    	String []names = new String[list.size()];
    	names = (String[])list.toArray(names);
    	String namesS = java.util.Arrays.toString(names);
    	// Escape quotes so names stay inside their string literals
    	namesS = namesS.replace("'", "''");
    	namesS = namesS.replace(", ", addT?"','T.":"','");
    	namesS = namesS.replace("]", "')").replace("[",""+(addT?"('T.":"('"));
    	namesS = namesS.toUpperCase();
    	return namesS;
    }
    protected void addXmlArguments(StringBuffer xmlValue, List args)
    {
    	// A null or empty buffer adds nothing.
    	if((xmlValue==null)||(xmlValue.length()==0)) return;
        // Read the XML into a mapped list and take the variable names from it.
		MappedList ml = MappedListUtils.toMappedList(xmlValue.toString());
		String varNames = (String)ml.get("VarNames");
		// VarNames is comma-separated. The split keeps any spaces around each name.
		List argNames = Arrays.asList(varNames.split(","));
		if((argNames!=null)&&(argNames.size()>0))
		{
			args.addAll(argNames);
		}				
    }    
}
