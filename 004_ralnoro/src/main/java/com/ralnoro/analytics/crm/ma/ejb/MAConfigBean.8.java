package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MAConfigBean extends LogAwareBean implements MAConfigInterface
{
    /**
     * Removes the concise information for the staged Communication Definitions if staging is not available
     * (Inbound Manager not installed or no persistence engine).
     * @param sid
     * @param commDefs
     * @return defList
     */
    private List<CommunicationDefinitionConciseInfoDO> filterStagedCommunicationDefinitionConciseInfo(SID sid, List commDefs)
    {
    	// Null input gives null back. A list with no staged definitions is returned as the same
    	// instance rather than a copy, and a new list is built only when at least one definition
    	// is staged.
    	List defList = null;
    	if(commDefs != null)
    	{
    		boolean stagedDef = false;
    		Iterator it = commDefs.iterator();
    		while(it.hasNext())
    		{
    			CommunicationDefinitionConciseInfoDO def = (CommunicationDefinitionConciseInfoDO)it.next();
    			if(def.isStaging())
    			{
    				stagedDef= true;
    				break;
    			} 
    		}
    		if(stagedDef)
    		{
    			defList = new ArrayList();
    			boolean stagingAvailable = false;
    			// Any exception while checking the Inbound installation or the persistence engine
    			// counts as staging unavailable. Staged definitions are then dropped rather than
    			// the call failing.
    			try		{stagingAvailable = isInboundInstalled(sid) && !PersistenceManager.isNullPersistenceEngine();}
    			catch (Exception e) {stagingAvailable = false;}
    			Iterator filterIter = commDefs.iterator();
    			while(filterIter.hasNext())
    			{
    				CommunicationDefinitionConciseInfoDO def = (CommunicationDefinitionConciseInfoDO)filterIter.next();
    				// Non-staged definitions are always kept, in their original order. Staged ones
    				// survive only when staging is available.
    				if(!def.isStaging() || stagingAvailable)
    					defList.add(def);
    			}
    		}
    		else
    			defList = commDefs;
    	}
    	return defList;
    }
    
	/**
     * Returns a list of CommunicationDefinitionConciseInfoDOs that match the inputs channelId and subjectID.
     * @exception  com.ralnoro.analytics.crm.error.client.ApplicationException
     * @return  List of CommunicationDefinitionConciseInfoDO, or null on error
     * @param   sid - the SID for the current session
     * @param   channelId - the channel used to filter the return list
     * @param   subjectID - the subject used to filter the return list
     */
	public List getCommunicationDefinitionsConciseInfo(SID sid, String channelId, String subjectID) throws ApplicationException
	{
		// Create the persistence manager, get the list of CommunicationDefinitionConciseInfoDOs
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CommunicationDefinitionPersistenceManager persistor = new CommunicationDefinitionPersistenceManager(psdo);
		
		try
		{	
			// Get the concise info list from the persistence manager
			List defList = persistor.getFilteredConciseInfoList(channelId, subjectID);
			// Staged definitions are filtered out before channel codes are updated, so only the
			// definitions that are returned get updated. The filtered list is null when the
			// persistence manager returned null.
			List<CommunicationDefinitionConciseInfoDO> filteredDefList = filterStagedCommunicationDefinitionConciseInfo(sid, defList);
			updateCommDefChannelCodes(sid, filteredDefList);
			return(filteredDefList);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting concise communication definitions for channel "
					+ channelId + ".", e);
		}
		// Reached only if handleExceptionForEJB returns instead of throwing.
		return(null);
	}
   
    /**
     * This method is used to retrieve the values of an external list together with their display values.
     * @exception  com.ralnoro.analytics.crm.error.client.UserException
     * @param  sid
     * @param  ref -- a reference DO that defines the external list.
     * @return -- ArrayList of ListValueDisplayDO value/display pairs for display in a lov.
     * @throws ApplicationException if the library, table or value column is not found or the lookup fails
     */
    public List getExternalList(SID sid, ExternalListRefDO ref) throws ApplicationException
    {
        DataPatternManagerBean dpml = null;
        List rval = null;  // ArrayList of ListValueDisplayDO objects
        StopWatch watch = startTimer();
        try {
            dpml = WebAppContext.getDataPatternManagerBean();
            String[] columns = null;
            // columns[0] is always the value column. The display column is requested as columns[1]
            // only when it is non-empty, which is why column 1 is read below only when the result
            // has more than one column.
            if (ref.getDisplayColumn() != null && ref.getDisplayColumn().length() != 0) {
                 columns = new String[2];
                 columns[1] = ref.getDisplayColumn();
            }
            else{
                 columns = new String[1];
            }
            columns[0] = ref.getValueColumn();
             
            String librefStatement = "";
            String libref = "";
            String tableNameSave = "";
            String columnNameSave = "";

            try {
                SASLibraryInterface[] libRefs = getLibrefs(sid);
                for (int i = 0; i < libRefs.length; i++) {
                    // The library name must match exactly, including case, and only the first
                    // matching library is searched. The outer break below leaves the loop even
                    // when no table or column was found in that library.
                    if (!libRefs[i].getName().equals(ref.getLibname()))
                        continue;                
                    else {
                        librefStatement = libRefs[i].generateLibref();
                        libref = libRefs[i].getLibref();
                        DataTableInterface[] tables = getTables(libRefs[i], sid);
                        for (int t = 0; t < tables.length; t++) {
                            // A table whose name matches but lacks the value column leaves
                            // tableNameSave set and columnNameSave empty. The search then moves on
                            // to further tables of that name, and the request fails below if none
                            // of them has the column.
                            if (tables[t].getName().equals(ref.getTableName()))
                            {
								tableNameSave = tables[t].getName();
								ColumnInterface[] cols = getColumns(tables[t]);
								for (int c = 0; c < cols.length; c++)
								{
									if (cols[c].getName().equals(ref.getValueColumn()))
									{
										columnNameSave = cols[c].getName();
										break;
									}
								}
								// leave table loop
								if (columnNameSave.length() > 0)
								{
									break;
								}
                            } // if table name found
                        } // for each table

                        // leave libref loop
                        break;

                    } // if libref found
                } // for each libref
                // All three names must have been found, so an empty libref on the matched library
                // also fails the request. The query targets "libref.table": libref MYLIB with
                // table CUST gives "MYLIB.CUST", and the libref statement is passed along with it.
                if ((!(libref.length() == 0)) && !(tableNameSave.length() == 0) && !(columnNameSave.length() == 0)) {
                    String tableName = libref + "."  + ref.getTableName();
                    TableDataDO data = dpml.getTableColumnsData(sid, tableName, columns, librefStatement);
                    int rows = data.getNumRows();
                    String value = "";
                    String displayValue = "";
                    rval = new ArrayList();
                    for (int i = 0; i < rows; i++) {
                         // Values and display values are trimmed here, unlike
                         // getExternalValueList, which returns them as read.
                         value = data.getValue(i, 0).toString().trim();
                         if (data.getNumColumns() > 1)
                             displayValue = data.getValue(i, 1).toString().trim();
                         else
                             displayValue = "";
                         ListValueDisplayDO lvd = new ListValueDisplayDO(value, displayValue);
                         rval.add(lvd);                       
                    }                   
                }
                else
                {
                    throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
                }
            }
            catch (ServiceException e)
            {
                // Service failures become EXTERNAL_LIST_FAILED without the cause being logged.
                // Metadata and application failures are logged first, and remote failures become
                // an InfrastructureException instead.
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
            catch (RemoteException e)
            {
                throw new InfrastructureException(e);
            }
            catch (MdException e)
            {
                getLog(sid).error("Failed to get external list", e);
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
            catch (ApplicationException e)
            {
                getLog(sid).error("Failed to get external list", e);
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
        }
        finally
        {
            // Runs on success and on every exception, so the elapsed time is logged either way.
            stopTimer(watch, sid, "Dynamic list took: ");
        }
        return (rval);
    }
   
   
    /**
     * This method is used to retrieve the raw values of the value column of an external list.
     * @exception  com.ralnoro.analytics.crm.error.client.UserException
     * @param  sid
     * @param  ref -- a reference DO that defines the external list.
     * @return -- ArrayList of the untrimmed value strings.
     * @throws ApplicationException if the library, table or value column is not found or the lookup fails
     */
    public List getExternalValueList(SID sid, ExternalListRefDO ref) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException
    {
        DataPatternManagerBean dpml = null;
        List rval = null;  // ArrayList of String values
        StopWatch watch = startTimer();
        try {
            dpml = WebAppContext.getDataPatternManagerBean();
            String[] columns = null;
            if (ref.getDisplayColumn() != null && ref.getDisplayColumn().length() != 0) {
                 columns = new String[1];
            }
            else{
                 columns = new String[1];
            }
            columns[0] = ref.getValueColumn();
             
            String librefStatement = "";
            String libref = "";
            String tableNameSave = "";
            String columnNameSave = "";

            try {
                SASLibraryInterface[] libRefs = getLibrefs(sid);
                for (int i = 0; i < libRefs.length; i++) {
                    if (!libRefs[i].getName().equals(ref.getLibname()))
                        continue;                
                    else {
                        librefStatement = libRefs[i].generateLibref();
                        libref = libRefs[i].getLibref();
                        DataTableInterface[] tables = getTables(libRefs[i], sid);
                        for (int t = 0; t < tables.length; t++) {
                            if (tables[t].getName().equals(ref.getTableName()))
                            {
								tableNameSave = tables[t].getName();
								ColumnInterface[] cols = getColumns(tables[t]);
								for (int c = 0; c < cols.length; c++)
								{
									if (cols[c].getName().equals(ref.getValueColumn()))
									{
										columnNameSave = cols[c].getName();
										break;
									}
								}
								// leave table loop
								if (columnNameSave.length() > 0)
								{
									break;
								}
                            } // if table name found
                        } // for each table

                        // leave libref loop
                        break;

                    } // if libref found
                } // for each libref
                if ((!(libref.length() == 0)) && !(tableNameSave.length() == 0) && !(columnNameSave.length() == 0)) {
                    String tableName = libref + "."  + ref.getTableName();
                    TableDataDO data = dpml.getTableColumnsData(sid, tableName, columns, librefStatement);
                    int rows = data.getNumRows();
                    String origValue = "";
                    rval = new ArrayList();
                    for (int i = 0; i < rows; i++) {
                         // Values are kept untrimmed, one per row, in row order, and only the
                         // value column is requested.
                         origValue = data.getValue(i, 0).toString();
                         rval.add(origValue);                       
                    }                   
                }
                else
                {
                    throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
                }
            }
            catch (ServiceException e)
            {
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
            catch (RemoteException e)
            {
                throw new InfrastructureException(e);
            }
            catch (MdException e)
            {
                getLog(sid).error("Failed to get external list", e);
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
            catch (ApplicationException e)
            {
                getLog(sid).error("Failed to get external list", e);
                throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
            }
        }
        finally
        {
            stopTimer(watch, sid, "Dynamic list took: ");
        }
        return (rval);
    }

    /**
     * Getting the tables and columns of all available SAS libraries.
     * Returns a Map of library names (key), linking to a Map of table names (key),
     * linking to a Map of column names (key) to column attributes (value).
     *
     * @param sid
     * @return Map
     * @throws ApplicationException
     */
    public Map getLibnameTableColumns(SID sid) throws ApplicationException {
        // Keys at each level are names, so a later library, table or column with the same name
        // replaces the earlier entry. Libraries without tables still appear, with an empty table
        // map, unlike in getLibnameTables(SID).
        Map rval = new HashMap();  // Map of libraries (String key) to map of tables
        StopWatch watch = startTimer();
        try
        {   
            SASLibraryInterface[] librefs = getLibrefs(sid);
            for (int l = 0; l < librefs.length; l++)
            {
                Map tableMap = new HashMap();
                DataTableInterface[] tables = getTables(librefs[l], sid);
                for (int t = 0; t < tables.length; t++) {
                    Map columnList = new HashMap();
                    ColumnInterface[] cols = getColumns(tables[t]);
                    for (int c = 0; c < cols.length; c++) {
                        columnList.put(cols[c].getName(), cols[c].getColumnAttributes());
                    }
                    tableMap.put(tables[t].getName(), columnList);
                }
                rval.put(librefs[l].getName(), tableMap);
            }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables and columns took: ");
        }
        return rval;

    }

    /**
     * Getting table and column information for a specific library.
     *
     * @param sid
     * @param libName
     * @return Map with keys = tables (String), elements are lists of column names
     * @throws ApplicationException
     */
    public Map getLibnameTableColumns(SID sid, String libName) throws ApplicationException {
        Map tableMap= new HashMap();  // Map of tables (String key) to list of columns (List)
        StopWatch watch = startTimer();
        try
        {
            SASLibraryInterface[] librefs = getLibrefs(sid);
           
            for (int l = 0; l < librefs.length; l++)
            {
            		// Exact, case-sensitive match. Only the first matching library is read, and an
            		// unknown name gives an empty map.
            		if (librefs[l].getName().equals(libName))
                {
            			DataTableInterface[] tables = getTables(librefs[l], sid);
                    for (int t = 0; t < tables.length; t++) {
                        List columnList = new ArrayList();
                        ColumnInterface[] cols = getColumns(tables[t]);
                        for (int c = 0; c < cols.length; c++) {
                            columnList.add(cols[c].getName());
                        }
                        tableMap.put(tables[t].getName(), columnList);
                    }   
                    break;
                }      
            }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables and columns took: ");
        }
        return tableMap;

    }   
    
    /**
     * Gets the library reference statement that was used to define the metadata library metaObject.
     * @exception  com.ralnoro.analytics.crm.error.client.ApplicationException - if error is encountered
     * @param  sid — the SID for the current session.
     * @param libName the name of the LIBNAME / Metadata Library to get the libref for.
     * @return  The libref statement including the 'libname' command and following semicolon, or NULL if not found.
     */
    @Override
    public String getLibRefStatement(SID sid, String libName) throws com.ralnoro.analytics.crm.error.client.ApplicationException {
          String statement = null;
          StopWatch watch = startTimer();
          try
          {
              SASLibraryInterface[] librefs = getLibrefs(sid);
              for (int i = 0; i < librefs.length; i++)
              {
                  SASLibraryInterface thisLib = librefs[i];
                  String thisName = thisLib.getName();
                  // Matching here ignores case, and the method returns at the first library that
                  // yields a statement. Libraries with a null name are skipped.
                  if (thisName != null && thisName.equalsIgnoreCase(libName))
                  {
                	    // Prefer the statement generated from the SASLibrary metadata object when available
                	    String generatedLibref = thisLib.generateLibref();
                	    // When the metadata entity is a SASLibrary, the statement built by
                	    // IQueryUtil with the session's user context replaces the one from
                	    // generateLibref(). The generateLibref() call above still runs either way.
                	    if(thisLib.getRepositoryEntity() instanceof SASLibrary) {
                	    	SASLibrary sasLib = (SASLibrary) thisLib.getRepositoryEntity();
                	    	UserContextInterface userContext = com.ralnoro.analytics.crm.security.ejb.MASessionHelper.getMASession(sid).getSessionContext().getUserContext();
                	    	generatedLibref = com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil.generateLibnameStatement(userContext, sasLib);
                	    }
                	    // A library whose statement comes back null is passed over and the search
                	    // goes on. Null is returned only when no library of that name yields a
                	    // statement.
                	    if (generatedLibref != null) {
                	         //Ensure that the statement ends with a semicolon
                	           generatedLibref = generatedLibref.trim();

                			// A statement carrying an init string is returned without password
                			// encryption. Every other statement goes through
                			// MAUtil.encryptLibnamePasswords, and if that fails the unencrypted
                			// text is used and only a warning is logged.
                			if ( hasInitString(generatedLibref) )
                			{
                			    statement = generatedLibref;
                			}
                			else
	                		{
                				try
                				{
                					statement = com.ralnoro.analytics.crm.util.MAUtil.encryptLibnamePasswords(generatedLibref);
                				}
                				catch (com.ralnoro.analytics.crm.error.client.ApplicationException ae)
                				{
                					getLog(sid).warn("Could not encrypt libref passwd", ae);
                					statement = generatedLibref;
                				}
	                		}

                	           // Normalises the ending so the statement always closes with a
                	           // semicolon and a newline. For example "libname a base 'x'" becomes
                	           // "libname a base 'x';\n", and "libname a base 'x';" gains only the
                	           // "\n".
                	           if (statement.trim().endsWith(";"))
                	              statement = statement.trim() + "\n";
                	           else
                	              statement = statement.trim() + ";\n";
                	           return statement;
                       }
                  }
             }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        }
        catch(ServiceException e) {
            throw new ApplicationException(e);
        }
        catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Getting lib ref statement took: ");
        }
        return statement;
    }

	/**
	 * Checks if the given string contains an init string
	 * @param stmt The string to be searched
	 * @return true if statement has an INIT_STRING, false if not
	 */
	private boolean hasInitString(String stmt) {
		// The whole upper-cased statement must match, and '.' does not cross line breaks, so a
		// statement containing a line break never counts. After "INIT_STRING", optional spaces and
		// "=", at least two more characters are needed: "INIT_STRING='x';" matches, while
		// "INIT_STRING=;" does not.
		final String initStringPattern = ".*INIT_STRING *=.{2,}+";
		boolean hasInitString = false;
		if ( stmt != null && Pattern.matches(initStringPattern, stmt.toUpperCase()) )
			hasInitString = true;
		return hasInitString;
	}


	/**
     * Getting column information for a specific library and table.
     *
     * @param sid
     * @param libName
     * @param tableName
     * @return List of the column attributes of the matching table's columns
     * @throws ApplicationException
     */
    @Override
    public List getLibnameTableColumns(SID sid, String libName, String tableName) throws ApplicationException {
        List columnList = new ArrayList();
        StopWatch watch = startTimer();
        try
        {
            SASLibraryInterface[] librefs = getLibrefs(sid);
           
            for (int l = 0; l < librefs.length; l++)
            {
            		// Name matching ignores case, and this loop does not stop at a match. Columns
            		// from every library whose name differs only by case, such as "Sales" and
            		// "SALES", are appended to the same list.
            		if (librefs[l].getName().equalsIgnoreCase(libName))
                {
            			DataTableInterface[] tables = getTables(librefs[l], sid);
                	 	// Within each matching library, only the first table whose name matches,
                	 	// ignoring case, contributes its columns.
                	 	for (int t = 0; t < tables.length; t++) {
                            if (tables[t].getName().equalsIgnoreCase(tableName))
                            {
                                ColumnInterface[] cols = getColumns(tables[t]);
                                for (int c = 0; c < cols.length; c++) {
                                    columnList.add(cols[c].getColumnAttributes());
                                }
                                // leave table loop
                                break;
                            } // if table name found
                        } // for each table
                }      
            }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables and columns took: ");
        }
        return columnList;

    }   

    /**
     * Getting absolute path of the physical table.
     *
     * @param sid
     * @param libName
     * @param tableName
     * @return String of path, or null if the table is not found
     * @throws ApplicationException
     */
    public String getTableAbsolutePath(SID sid, String libName, String tableName) throws ApplicationException {
        StopWatch watch = startTimer();
        try
        {
            SASLibraryInterface[] librefs = getLibrefs(sid);
           
            for (int l = 0; l < librefs.length; l++)
            {
            		// Both names match ignoring case. The first matching table returns its
            		// absolute path at once, and the finally block still stops the timer.
            		if (librefs[l].getName().equalsIgnoreCase(libName))
                {
            			DataTableInterface[] tables = getTables(librefs[l], sid);
                	 	for (int t = 0; t < tables.length; t++) {
                            DataTableInterface table = tables[t];
                            if (table.getName().equalsIgnoreCase(tableName))
                            {
                            		PathUrl pathURL = table.getPathUrl();
                            		String strPath = pathURL.getAbsolutePath();
                            		return strPath;
                    	 	}

                        } // for each table
                }      
            }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables and columns took: ");
        }
        return null;

    }   

    /**
     * Getting a list of available tables in the SAS libRef library names/libref names.
     * Returns a Map of: LibRefName -> list of Table Names; libraries without tables are left out.
     *
     * @param sid
     * @return Map
     * @throws ApplicationException
     */
    public Map getLibnameTables(SID sid) throws ApplicationException {
        Map rval = new HashMap();
        StopWatch watch = startTimer();
        try
        {
            SASLibraryInterface[] librefs = getLibrefs(sid);

			for (int i = 0; i < librefs.length; i++)
			{
				DataTableInterface[] tables = getTables(librefs[i], sid);
				List tableNames = new ArrayList();
				// Get the list of tables
				for (int j = 0; j < tables.length; j++)
				{
					tableNames.add(tables[j].getName());
				}
				// Map libref name to its corresponding list of tables
				if (tableNames.isEmpty() == false)
				{
					String libRefName = librefs[i].getName();
					rval.put(libRefName, tableNames);	
				}
			}
        }
        catch(RemoteException rex) {
            throw new ApplicationException(rex);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables took: ");
        }
        return rval;
    }

    /**
     * Getting a list of available tables in the SAS libRef library names/libref names.
     * Returns a Map of: LibRefName -> list of Table Names
     *
     * @param sid
     * @param libName
     * @return Map keyed by 'libName' -> list of Table Names
     * @throws ApplicationException
     */
    public Map getLibnameTables(SID sid, String libName) throws ApplicationException {
    		Map tableMap= new HashMap(); 
        StopWatch watch = startTimer();
        try
        {
            SASLibraryInterface[] librefs = getLibrefs(sid);
           
            for (int l = 0; l < librefs.length; l++)
            {
                // Exact, case-sensitive match. A matching library is returned under its own name
                // even with an empty table list, while an unknown name gives an empty map.
                if (librefs[l].getName().equals(libName)) 
                {
	                	    DataTableInterface[] tables = getTables(librefs[l], sid);
	                	 	List tableNames = new ArrayList();
	                    for (int t = 0; t < tables.length; t++) {
	                        tableNames.add(tables[t].getName());
	                    }   
                    tableMap.put(librefs[l].getName(), tableNames);
                    return tableMap;
                }      
            }
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        } catch(ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
        finally
        {
            stopTimer(watch, sid, "Listing of available tables and columns took: ");
        }
        return tableMap;

    }

    /**
     * Getting the SAS libraries defined in the metadata repository of the current session.
     * @param sid
     * @return SASLibraryInterface[] libref array
     * @throws ApplicationException
     */
    
    public SASLibraryInterface[] getLibrefs(SID sid)  throws ApplicationException {
		// Each call searches the repository afresh for every object of type "SASLibrary". Every
		// library lookup in this class calls it, so nothing is kept between calls.
		try {

			MASessionInterface session = MASessionHelper.getMASession(sid);
			OMIRepositoryInterface infoRepo = (OMIRepositoryInterface) session.getRepository(session.getOMRRepositoryName());
			Filter filter = new Filter();
			filter.setType("SASLibrary");
			ServerInterface si = infoRepo.getServer().newChild(true);
  			List libList = si.search(filter);
  			ArrayList saslibs = new ArrayList();
  			Iterator iter = libList.iterator();
  			while (iter.hasNext()) {
  		  		SASLibraryInterface lib = (SASLibraryInterface) iter.next();
  		  		saslibs.add(lib);

  			}
  			return ((SASLibraryInterface[]) saslibs.toArray(new SASLibraryInterface[0]));
		} catch (ServiceException e) {
				throw new InfrastructureException(e);
		} catch (RemoteException e) {
					throw new InfrastructureException(e);
		}
	}
    
    /**
     * Resolves the tables of a library, falling back to its database schema when the library has
     * no tables attached directly.
     */
    private DataTableInterface[] getTables(SASLibraryInterface lib, SID sid) throws ServiceException,  MdException, RemoteException
    {
    		ArrayList sastbls = new ArrayList();
			lib.refresh();
			List tables = lib.getTables();
			// The fallback is taken only when the library lists no tables at all. If it lists
			// entries but none is a DataTableInterface, the result is empty.
			if (tables.size() > 0) {
				Iterator iter = tables.iterator();
				while (iter.hasNext()) {
					Object obj = iter.next();
					if (obj instanceof DataTableInterface) {
						DataTableInterface table = (DataTableInterface) obj;
						sastbls.add(table);
					}
				}
			}
			// there aren't any tables directly attached to the selected libref, so we need to use the usingpackages attribute of the libref to get
			// to the database schema.  Once we get the database schema we can pull out the tables and resolve them in metadata (as a SASTable)
			else {
    		
				// ok, get to the Schema
				List usingPackages = lib.getUsingPackages();
				if ( (usingPackages != null) && (usingPackages.size() > 0) )
				{
					// Only the first using package is consulted, and only when its entity is a
					// DatabaseSchema; any other shape yields no tables.
					MetadataInterface mi = (MetadataInterface)usingPackages.get(0);
					if ( (mi != null) &&  (mi.getRepository() != null) )
					{
						RepositoryInterface ri = mi.getRepository();
						if (mi.getRepositoryEntity() instanceof com.ralnoro.metadata.remote.DatabaseSchema)
						{
							com.ralnoro.metadata.remote.DatabaseSchema ds = (com.ralnoro.metadata.remote.DatabaseSchema)mi.getRepositoryEntity();
							List tableList = ds.getTables();
							if ( (tableList != null) && !tableList.isEmpty() )
							{
								for (Iterator tableIt = tableList.iterator(); tableIt.hasNext(); )
							    {
									DataTable dt = (DataTable)tableIt.next();
									// Each schema table is fetched back by a key of the form
									// "<FQID>/<metadata type>" so that it resolves as a
									// DataTableInterface. Null fetches are skipped silently, and
									// results of other types are logged and skipped.
									String key = dt.getFQID() + "/" + dt.getCMetadataType();

									// get the table from SASMeta
									ServerInterface si = ri.getServer();
									MetadataInterface sdt = si.fetch(key);
									if (sdt != null)
									{
										if (sdt instanceof com.ralnoro.services.information.metadata.DataTableInterface)
										{
											sastbls.add(sdt);
										}
										else
										{
											getLog(sid).warn("Table is not a DataTable ignoring: " +sdt.getName());
										}
									}
								}
							}
						}
					}
				}
			}      	
		
		// Never null; an empty array when nothing was found.
		return ((DataTableInterface[]) sastbls.toArray(new DataTableInterface[0]));
    }

}
