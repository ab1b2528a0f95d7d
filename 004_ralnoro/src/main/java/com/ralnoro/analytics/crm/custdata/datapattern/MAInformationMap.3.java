package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.metadata.Cardinality;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessRule;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the data items, subjects and sas server details read from one information map;
 * validateInfo and setupRules depend on _varMap and the subject list being filled first.
 */
class MAInformationMap
    implements DataConstInterface, GenerationInformationMap
{

    
    /**
     * Map of all variables in the information map: [id, DataPatternVar]
     */
    private Map<String,DataPatternVar> _varMap = new HashMap<>();
   
    /**
     * Identifies the sas server for the information map.
     */
    private String        _sasServerName = null;
    
    /**
     * Fully qualified Id of the base server for the sas server.
     */
    private String        _baseSasServerFQID  = null;
    
    /**
     * The list of subject definitions in the information map
     */
    private List<SubjectDO> _subjectList = new ArrayList<>();

    
    /**
     * Clears UseInOptimization settings that name an unknown subject or a subject
     * outside the valid subjects of the data item.
     * @param infoMap
     * @throws ApplicationException
     */
    private void validateInfo(InformationMap infoMap) throws ApplicationException
    {
        // Invalid UseInOptimization values are cleared and logged, never thrown, so validation
        // always completes for every item.
        for (Iterator varIter = _varMap.values().iterator(); varIter.hasNext();)
        {
            DataPatternVar dpVar = (DataPatternVar)varIter.next();
            String        subjectId = dpVar.getUseInOptimization();
            if (subjectId != null)
            {
                boolean isValidSubjectId = false;
                for (Iterator subjectIter = getSubjects().iterator(); subjectIter.hasNext();)
                {
                    SubjectDO sdo = (SubjectDO)subjectIter.next();
                    // Subject ids are matched ignoring case.
                    if (sdo.getId().equalsIgnoreCase(subjectId))
                    {
                        isValidSubjectId = true;
                        break;
                    }
                }
                
                //This subject id is not in the information map.
                if (!isValidSubjectId)
                {
                    String msg = MessageFormat.format("UseInOptimization={0} at data item <{1}> is invalid because {2} is not a valid subject id in the map {3}.",
                                                      subjectId, dpVar.getName(), subjectId, infoMap.getLabel());
                    getLog().error("\nError: " + msg);
                    dpVar.setUseInOptimization(null);
                }
                else
                {
                    //This is a valid subject in the information map.
                    //Check if this use is allowed.
                    boolean       validOptimization = false;
                    // A subject that exists in the map must also be one of the item's own valid
                    // subjects.
                    List          validSubjectIdList = dpVar.getVarInfoDO().getValidSubjects();
                    for (Iterator validIdIter = validSubjectIdList.iterator(); validIdIter.hasNext();)
                    {
                        String validSubjectId = (String)validIdIter.next();
                        if (validSubjectId.equalsIgnoreCase(subjectId))
                        {
                            validOptimization = true;
                            break;
                        }
                    }

                    if (!validOptimization)
                    {
                        // The folder name is empty when the item belongs to no data pattern.
                        String folderName = ((dpVar.getDataPattern() != null)?dpVar.getDataPattern().getName():""); 
                        String msg = MessageFormat.format("UseInOptimization={0} at data item <{1}> is not allowed because {2} is not within the valid subject list {3} for the folder {4} in the map {5}.",
                                                          subjectId, dpVar.getName(), subjectId, validSubjectIdList.toString(), folderName, infoMap.getLabel());
                        getLog().error("\nError: " + msg);
                        //This use is not allowed.
                        dpVar.setUseInOptimization(null);
                    }
                }
            }                
        }
    }
    
    /**
     * Sets up the subject tables, the rules and the cardinality with each subject for every data item.
     * @param infoMap
     * @throws ApplicationException
     */
    private void setupRules(InformationMap infoMap)
      throws ApplicationException
    {
        for (Iterator iter = getSubjects().iterator(); iter.hasNext();)
        {
            SubjectDO sdo = (SubjectDO)iter.next();
            String subjectId = sdo.getId();
            
            for (Iterator varIter = _varMap.values().iterator(); varIter.hasNext();)
            {
                DataPatternVar dpVar = (DataPatternVar)varIter.next();
                if (dpVar.getUseInSubjectId() != null && dpVar.getUseInSubjectId().equalsIgnoreCase(subjectId))
                {
                    // With several key variables for one subject, the first one met in the map's
                    // iteration order supplies the table. Subjects with no match get no entry and
                    // later resolve to a null table.
                    getSubjectTableMap().put(subjectId, dpVar.getTableName());
                    break;
                }
            }
        }

        Map<String, Map<String,Cardinality>> joinCardinalityTable = new HashMap<>();
        for (Iterator iter = infoMap.getObjects( false, BusinessRule.class ).iterator(); iter.hasNext();) 
        {
            Object rule = iter.next();
            if (rule instanceof Join)
            {
                Join   joinRule = (Join)rule;
                try
                {
                    StringBuilder tableName = new StringBuilder(40);
                    String leftTableName = null;
                    String rightTableName = null;
                    AccessPathToRelationalData data = (AccessPathToRelationalData)joinRule.getLeftDataSource().getAccessPath();
                    SASLibrary sasLibrary = (SASLibrary)data.getRelationalSchema();
                    tableName.setLength(0);
                    // Keys have the form libref.sasName, for example MYLIB.CUSTOMER.
                    tableName.append(sasLibrary.getLibref()).append('.').append(joinRule.getLeftDataSource().getSasName());
                    leftTableName = tableName.toString();

                    data = (AccessPathToRelationalData)joinRule.getRightDataSource().getAccessPath();
                    sasLibrary = (SASLibrary)data.getRelationalSchema();
                    tableName.setLength(0);
                    tableName.append(sasLibrary.getLibref()).append('.').append(joinRule.getRightDataSource().getSasName());
                    rightTableName = tableName.toString();
                    
                    if (leftTableName != null && rightTableName != null)
                    {
                        Cardinality cardinality = joinRule.getCardinality();
                        // A second join between the same two tables overwrites the cardinality
                        // from the first.
                        Map<String, Cardinality> innerMap = joinCardinalityTable.get(leftTableName);
                        if (innerMap == null)
                        {
                            innerMap = new HashMap<>();
                            joinCardinalityTable.put(leftTableName, innerMap);
                        }
                        innerMap.put(rightTableName, cardinality);

                        //Swap direction
                        innerMap = joinCardinalityTable.get(rightTableName);
                        if (innerMap == null)
                        {
                            innerMap = new HashMap<>();
                            joinCardinalityTable.put(rightTableName, innerMap);
                        }                    
                        Cardinality reverse;
                        // Swapping the sides turns ONE_TO_MANY into MANY_TO_ONE and back; anything
                        // unrecognised is stored as UNKNOWN.
                        if (cardinality.equals(Cardinality.MANY_TO_MANY))
                        {
                            reverse = Cardinality.MANY_TO_MANY;                            
                        }
                        else if (cardinality.equals(Cardinality.ONE_TO_MANY))
                        {
                            reverse = Cardinality.MANY_TO_ONE;
                        }
                        else if (cardinality.equals(Cardinality.MANY_TO_ONE))
                        {
                            reverse = Cardinality.ONE_TO_MANY;
                        }
                        else if (cardinality.equals(Cardinality.ONE_TO_ONE))
                        {
                            reverse = Cardinality.ONE_TO_ONE;
                        }
                        else
                        {
                            reverse = Cardinality.UNKNOWN;
                        }
                        
                        innerMap.put(leftTableName, reverse);                    
                    }
                }
                catch (MetadataException me)
                {
                    //The relationship can't be determined, so the join is skipped.
                    continue;
                }
            }            
        }

        //Now get the transitive cardinality table.
        for (String table : joinCardinalityTable.keySet())
        {
            Map<String, Cardinality> innerMap = joinCardinalityTable.get(table);
            Set<String> visitedTables = new HashSet<>();
            // Derived entries are merged into the same inner map, so a direct entry is replaced
            // only when a transitive path reaches the same table.
            innerMap.putAll(getDerivedCardinality(null, table, visitedTables, joinCardinalityTable));
        }
                
        // The same two list instances are handed to every item and subject, so changing one
        // changes the rules of every item that shares it.
        List anyList = new ArrayList();
        anyList.add("Any");
        List everyList = buildAllRules();

        for (Iterator varIterator = _varMap.values().iterator(); varIterator.hasNext();)
        {
            DataPatternVar dpVar = (DataPatternVar)varIterator.next();
            
            // Calculated items get neither rules nor a cardinality.
            if (dpVar.getVarInfoDO().isCalculatedItem())
                continue;
            
            List<String> validSubjects = dpVar.getVarInfoDO().getValidSubjects();

            for (Iterator subjectIdIter = validSubjects.iterator(); subjectIdIter.hasNext();)
            {
               // build the rules, there will have to be one set of rules for
               // each subject
               String subjectId = (String)subjectIdIter.next();

               String subjectTableName = (String)getSubjectTableMap().get(subjectId);  
               // A missing subject table is logged but not fatal; the item then falls through to
               // the "Any" rules and "Unknown" cardinality.
               if (subjectTableName == null)
               {
                  String subjectString = ((subjectId == null) || (subjectId.equals(""))) ? "null" : subjectId;
                   
                  getLog().error("The subject table for item " + dpVar.getName() +
                                 " and subject " + subjectString + " is not found. " +
                                 "Check that the Subject_ID_* value is set properly for the data item or folder and " +
                                 "that UseInSubjectID is set correctly for the key variables for the subject." );
               }
               
               //Rule set : varObject is not a filter item and
               //           varObject is in a table other than the subject table
               if ((!dpVar.isFilterItem()) && subjectTableName != null && 
                   !subjectTableName.equalsIgnoreCase(dpVar.getTableName()))
               {
                   dpVar.getVarInfoDO().setRules( subjectId, everyList );                                                   
               }
               //Rule set : default if no more specific rule set applied
               else
               {
                   dpVar.getVarInfoDO().setRules( subjectId, anyList );                     
               }

			   //Deduce and set relationship cardinality
               if ((subjectTableName == null) || (dpVar.getTableName() == null))
               {
                   dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "Unknown");
               }
               else if (subjectTableName.equalsIgnoreCase(dpVar.getTableName()))
               {
                   //Same table or columns in subject table itself
                   dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "OneToOne");
               }
               else
               {
                    // Unlike the case-insensitive comparison above, this map lookup is
                    // case-sensitive, so the table names must match exactly.
                    Map<String, Cardinality> innerMap = joinCardinalityTable.get(dpVar.getTableName());
                    if (innerMap != null)
                    {
                        Cardinality cardinality = innerMap.get(subjectTableName);
                        if (cardinality == null)
                        {
                            //No relation is known
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "Unknown" );
                        }
                        else if (cardinality.equals(Cardinality.MANY_TO_MANY))
                        {
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "ManyToMany" );                            
                        }
                        else if (cardinality.equals(Cardinality.ONE_TO_MANY))
                        {
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "OneToMany" );                            
                        }
                        else if (cardinality.equals(Cardinality.MANY_TO_ONE))
                        {
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "ManyToOne" );                            
                        }
                        else if (cardinality.equals(Cardinality.ONE_TO_ONE))
                        {
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "OneToOne" );                            
                        }
                        else
                        {
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "Unknown" );
                        }
                    }
                    else
                    {
                        dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "Unknown");                        
                    }               	     
               }
			  
            }
         }
    }
    
    /**
     * Returns the tables reachable from currentTable through joins whose cardinalities combine
     * into a known result. Example: A-B ONE_TO_MANY and B-C ONE_TO_MANY give A a C entry of
     * ONE_TO_MANY. Each table in joinCardinalityTable also appears as a key on the far side of its
     * joins, so innerMap is never null here.
     */
    private Map<String, Cardinality> getDerivedCardinality(Cardinality currentCardinality, String currentTable, Set<String> visitedNodes, Map<String, Map<String,Cardinality>> joinCardinalityTable)
    {
        Map<String, Cardinality> ret = new HashMap<>();
        
        // visitedNodes is shared by the whole walk from one start table, so a table reached once
        // is never reached again by another path; the first path to it decides its cardinality.
        if (visitedNodes.contains(currentTable))
        {
            return ret;
        }
        visitedNodes.add(currentTable);
        
        Map<String, Cardinality> innerMap = joinCardinalityTable.get(currentTable);
        for (String rightTable : innerMap.keySet())
        {
            Cardinality cardinality = innerMap.get(rightTable);
            
            if (currentCardinality == null)
            {
                // Only the first hop is filtered this way; deeper hops follow only the
                // combinations handled below, so MANY_TO_MANY and UNKNOWN never spread
                // transitively.
                if (cardinality.equals(Cardinality.MANY_TO_MANY) || cardinality.equals(Cardinality.UNKNOWN))
                {
                    //We don't want to traverse
                    continue;
                }
                
                // Direct neighbours are not added to ret because the caller's map already holds
                // them; only tables further out are added.
                ret.putAll(getDerivedCardinality(cardinality, rightTable, visitedNodes, joinCardinalityTable));
            }
            else if (currentCardinality.equals(cardinality))
            {
                //current cardinality and this cardinality are the same: calculate nested.
                ret.put(rightTable, cardinality);
                ret.putAll(getDerivedCardinality(cardinality, rightTable, visitedNodes, joinCardinalityTable));
            }
            else 
            {
                //Swap logic is not necessary, because it has a mirror.  Just one logic for transitive.
                if (currentCardinality.equals(Cardinality.ONE_TO_ONE))
                {
                    if (cardinality.equals(Cardinality.ONE_TO_MANY))
                    {
                        ret.put(rightTable, Cardinality.ONE_TO_MANY);
                        ret.putAll(getDerivedCardinality(Cardinality.ONE_TO_MANY, rightTable, visitedNodes, joinCardinalityTable));
                    }
                    else if (cardinality.equals(Cardinality.MANY_TO_ONE))
                    {
                        ret.put(rightTable, Cardinality.MANY_TO_ONE);
                        ret.putAll(getDerivedCardinality(Cardinality.MANY_TO_ONE, rightTable, visitedNodes, joinCardinalityTable));
                    }
                }
                else if (currentCardinality.equals(Cardinality.ONE_TO_MANY))
                {                    
                    if (cardinality.equals(Cardinality.ONE_TO_ONE))
                    {
                        ret.put(rightTable, Cardinality.ONE_TO_MANY);
                        ret.putAll(getDerivedCardinality(Cardinality.ONE_TO_MANY, rightTable, visitedNodes, joinCardinalityTable));
                    }
                }
                else if (currentCardinality.equals(Cardinality.MANY_TO_ONE))
                {
                    if (cardinality.equals(Cardinality.ONE_TO_ONE))
                    {
                        ret.put(rightTable, Cardinality.MANY_TO_ONE);
                        ret.putAll(getDerivedCardinality(Cardinality.MANY_TO_ONE, rightTable, visitedNodes, joinCardinalityTable));
                    }
                }            
            }
        }
        
        return ret;
    }
    
    private static List<String> buildAllRules()
    {
       List<String> everyList = new ArrayList<String>();
       everyList.add("Any");
       everyList.add("One");
       everyList.add("MoreThanOne");
       everyList.add("None");
       everyList.add("All");
       
       return everyList;
    }

    
    /**
     * Derive the host using the information map and return the
     * full host:port where this information map will be deployed.
     * @param sid
     * @return the host and port as host:port
     * @throws ApplicationException
     */
    public synchronized String getDefaultWorkspaceHostPort(SID sid)
        throws ApplicationException
    {
        //initialize information map
        loadDataPatterns( sid );
  
        // The same resObject must be passed to releaseInformationMap below, so the map borrowed
        // here is the one handed back.
        MASessionInterface session = MASessionHelper.getMASession(sid);
        Object           resObject = new Object();
        InformationMap   infoMap = session.getInformationMapPool().acquireInformationMap(resObject, false);
  
        try
        {
            StringBuilder hostPort = new StringBuilder(128);
            
            List<DataPatternVar>  outVarsList = MAUtil.nonNullList(getOutputVariableList(getDefaultSubjectId()));
            // Only the first output variable of the default subject is used to find the server;
            // with none, no host can be found.
            DataItem dataItem = outVarsList.isEmpty() ? null : IQueryUtil.getDataItemByName( infoMap, outVarsList.get(0).getId(), true);
            if (dataItem != null)
            {
                // table to server...
                List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
   
                if (!cols.isEmpty())
                {
                    Column firstColumn = (Column)cols.get(0);
                    Table table = firstColumn.getOwningTable();
                    DataSourceTable dataSource = (DataSourceTable)table;
                    List<ServerContextInterface> serverContexts = MAUtil.nonNullList(((SoftwareServer)dataSource.getServer()).getLogicalServerInterface().getServed());
                    
                    if (!serverContexts.isEmpty())
                    {
                        //retrieve the host and port of the first server component
                        //of the matching logical server in the server context
                        serverLoop: for (Object candidate : serverContexts.get(0).getServers())
                        {
                            if (candidate instanceof LogicalServerInterface)
                            {
                                LogicalServerInterface lsi = (LogicalServerInterface)candidate;
                                // The class identifier is compared ignoring case.
                                if ("440196d4-90f0-11d0-9f41-00a024bb830c".equalsIgnoreCase(lsi.getClassIdentifier()))
                                {
                                    List servers = MAUtil.nonNullList(lsi.getServers());
                                    
                                    for (Object server : servers)
                                    {
                                        if (server instanceof ServerComponentInterface)
                                        {
                                            ServerComponentInterface sci = (ServerComponentInterface)server;
                                            // For host srv1 and port 8591 the result is
                                            // "srv1:8591".
                                            hostPort.append(sci.getHost()).append(':').append(sci.getTcpPort());
                                            break serverLoop;
                                        }
                                    
                                    }
                                }
                            }
                        }
                   }                  
                }
            }
  
            // Reached when any lookup above found nothing. This unchecked exception is not wrapped
            // in an ApplicationException, but the finally block still releases the map.
            if (hostPort.length() == 0)
            {
                throw new IllegalStateException();
            }
            return hostPort.toString();
        }
        catch (MetadataException e)
        {
            throw new ApplicationException(e);
        }
        catch (ServiceException e)
        {
            throw new ApplicationException(e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationException(e);
        }
        finally
        {
            // Runs on both success and failure, so the borrowed map always goes back to the pool.
            session.getInformationMapPool().releaseInformationMap(resObject, infoMap);
        }
    }
    
    /**
     * Initializes the sas server name and the base server id at initialization time.
     */
    private void setupSasServer(InformationMap infoMap)
        throws ApplicationException
    {
        DataItem dataItem = null;
        // The default subject id must be non-blank and resolve to a subject; otherwise the error
        // is logged and thrown before any server lookup.
        if ((getDefaultSubjectId() == null) || (getDefaultSubjectId().trim().length() == 0) || (getDefaultSubject() == null))
        {
            Serializable[] args = new Serializable[] {infoMap.getLabel()};
            UserException ue = new UserException(ErrorCode.MISSING_SUBJECT_DEFAULT, args);
            
            getLog().error(ErrorCodeHelper.getErrorMessage(ue));
            
            throw ue;
        }

        List    outVarsList = getOutputVariableList(getDefaultSubjectId());
        // Only the first output variable is tried; the loop always ends after one pass.
        for (Iterator outVarIter = outVarsList.iterator(); outVarIter.hasNext();)
        {
            DataPatternVar dpVar = (DataPatternVar)outVarIter.next();
            dataItem = getDataItemById(dpVar.getId());
            break;
        }

        
        // Falls back to whatever data item the map lists first when the default subject yields
        // none.
        if (dataItem == null)
        {
            //try something else...
            List  dataItemList = infoMap.getObjects( false, DataItem.class );
            
            for (Iterator dataItemIter = dataItemList.iterator(); dataItemIter.hasNext();)
            {
                dataItem = (DataItem)dataItemIter.next();
                
                //just take the first one. 
                //Expectation is that all of the dataitems will reference the same server.
                //Note: if that's not the situation then what do we pick? The server of the first dataitem
                //      in a random search through the information map.
                break;
            }
        }
        
        if (dataItem != null)
        {
            try
            {
                //A DataItem object maps to a single column in the database. To get further information,
                //like the server, service etc. we need to look at the QualifiedColumns defined in the DataItem.
                //
                //
                //Assume that all of these qualified columns are relevant to the same DBMS instance, even if not
                //the same table (we might need to ensure this later)
                LogicalServerInterface logicalServer = getLogicalServer(dataItem);
                // Null means the data item has no qualified columns.
                if( logicalServer == null )
                {
                    Serializable[] args = new Serializable[] {getInformationMapUrl()};
                    UserException ue = new UserException(ErrorCode.INFOMAP_LOGICAL_SERVER_ERROR, args);
                    
                    getLog().error(ErrorCodeHelper.getErrorMessage(ue));
                    
                    throw ue;
                }
                else
                {
                    String baseServerIdentifier = null;
                    List<ServerContextInterface> serverContexts = logicalServer.getServed();
                    
                    // With no served context the base server FQID is set to null while the server
                    // name is still set.
                    if (null != serverContexts && !serverContexts.isEmpty())
                    {
                        baseServerIdentifier = serverContexts.get(0).getIdentifier();
                    }

                    //TODO: does FQID handle the point difference?
                    setSasServerName(logicalServer.getName());
                    setBaseSasServerFQID(baseServerIdentifier);
                    
                    getLog().info("\n-----Logical Server : "+_sasServerName+" - server "+_baseSasServerFQID);
                }
            }
            catch (RemoteException re)
            {
                throw new ApplicationException(re);
            }
            catch (ServiceException e)
            {
                throw new ApplicationException(e);
            }
        }
        else
        {
            Serializable[] args = new Serializable[] {getInformationMapUrl()};
            UserException ue = new UserException(ErrorCode.INFOMAP_LOGICAL_SERVER_ERROR, args);
            
            getLog().error(ErrorCodeHelper.getErrorMessage(ue));
            
            throw ue;
        }     
    }
    
    
    /**
     * Finds the logical server from the first qualified column of the data item only; returns null
     * when the item has no qualified columns, and callers treat null as an error.
     */
    private LogicalServerInterface getLogicalServer(DataItem dataItem)
        throws ApplicationException
    {
        LogicalServerInterface logicalServer;
        try
        {
            //A DataItem object maps to a single column in the database. To get further information,
            //like the server, service etc. we need to look at the QualifiedColumns defined in the DataItem.
            List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
            
            //Assume that all of these qualified columns are relevant to the same DBMS instance, even if not
            //the same table (we might need to ensure this later)
            if (!cols.isEmpty())
            {
                {
                    // assume 1 ...
                    Column firstColumn = (Column)cols.get(0);
                    Table table = firstColumn.getOwningTable();
                    DataSourceTable dataSource = (DataSourceTable)table;
                    logicalServer = ((SoftwareServer)dataSource.getServer()).getLogicalServerInterface();
                    return logicalServer;
                }
            }
        }
        catch (MetadataException me)
        {
            throw new ApplicationException(me);
        }
        
        logicalServer = null;
        return logicalServer;
    }

    /**
     * Updates the subject list to put the default subject at the first position.
     */
    private void setupDefaultSubject()
    {
        // Builds a new list so the default subject moves to the front while the others keep their
        // relative order. Example: [a, B, c] with default B gives [B, a, c].
        List<SubjectDO> subjects = new ArrayList<>(_subjectList.size());
        for (SubjectDO sdo : _subjectList)
        {
            // The upper-cased id is compared exactly, so a default id holding lower-case letters
            // never matches and the order is left unchanged.
            if (sdo.getId().toUpperCase().equals(getDefaultSubjectId()))
            {
                //this is the default subject
                //it is the first subject in the list
                subjects.add(0, sdo);
            }
            else
            {
                subjects.add(sdo);
            }
        }
        
        _subjectList = subjects;
    }
    
}
