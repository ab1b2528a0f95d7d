package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.AttributeFilterUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.project.ProjectNodeAttributeFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptorComparator;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.HashTree;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The ProjectNodeDescriptorReader reads all the 
 * <code>ProjectNodeDescriptor</code>s from the database.
 * 
 */
public class ProjectNodeDescriptorReader extends MetadataReader
   {
   public ProjectNodeDescriptorReader(SQLUtil sqlUtil, Connection dbx)
      {
      super(sqlUtil, dbx);
      }

   /**
    * Fetch a collection of <code>ProjectNodeDescriptor</code>s whose
    * user-visible attributes match the specified 
    * <code>ProjectNodeAttributeFilter</code>.  If there are no nodes
    * matching the filterspec, an empty <code>Collection</code> is
    * returned.
    * <p>
    * @param attrFilter  the specification that identifies a subset of
    *                    nodes
    * @return A <code>Collection</code> of
    *    <code>ProjectNodeDescriptor</code> objects.
    * @throws WarrantyException  if there is a data access error or
    *    other problem
    */
   public Collection readProjectNodeDescriptors(
      ProjectNodeAttributeFilter attrFilter)
      throws WarrantyException
      {
      if (attrFilter == null)
         {
         throw new IllegalArgumentException("null attribute filter");
         }
      // A HashSet keeps one of any descriptors that compare equal.
      HashSet descriptors = new HashSet();
      Statement stmt = null;
      try
         {
         AttributeFilterUtil afu = getSQLUtil().newAttributeFilterUtil(attrFilter);
         String whereClause = afu.getWhereClause();
         Object[] whereArgs = afu.getWhereArgs();

         String selectKey;
         // Any node type other than DATA_NODE reads from the analysis node select.
         if (attrFilter.getProjectNodeType().equals(ProjectNodeType.DATA_NODE))
            {
            selectKey = getSQLUtil().getSqlString("userdl.select.PROJECT_DATA_NODE");
            }
         else
            {
            selectKey = getSQLUtil().getSqlString("userdl.select.PROJECT_ANALYSIS_NODE");
            }
         stmt = getSQLUtil().executePreparedStatement(
            getSqlConnection(), selectKey, null, 
            whereClause, whereArgs, false);
         ResultSet rs = stmt.getResultSet();
        
         // With completeStatus false, a data node's status here reflects only whether a definition
         // ID is set.
         loadProjectNodeDescriptors(rs, descriptors, false);
         getSQLUtil().closeStatement(stmt);
         }
      catch (SQLException e)
         {
         throw new WarrantyException(ErrorCode.SQL_ERROR,
            "Problem fetching project node by attribute: " + attrFilter, e);
         }
      finally
         {
         getSQLUtil().closeStatement(stmt);
         }       

      // Only analysis node descriptors carry String types that need replacing.
      if (attrFilter.getProjectNodeType().equals(ProjectNodeType.ANALYSIS_NODE))
         {
         replaceMetaAnalysisTypes(descriptors);
         }

      return descriptors;
      }

   /**
    * Read all <code>ProjectNodeDescriptor</code> objects that 
    * reference the specified data filter.  If there are no nodes
    * referencing the filter, an empty <code>Collection</code> is
    * returned.
    * <p>
    * @param dataFilterId  the ID of the data filter
    * @param includeDataNodes  whether to include data nodes
    * @param includeProjects  whether to include projects
    * @return A <code>Collection</code> containing
    *         <code>ProjectNodeDescriptor</code> objects and/or
    *         <code>ProjectDescriptor</code> objects.
    * @throws WarrantyException  if there is a data access error or
    *    other problem
    */
   public Collection readReferencingDataNodes(
      ID dataFilterId, boolean includeDataNodes, boolean includeProjects)
      throws WarrantyException
      {
      if (dataFilterId == null)
         {
         throw new IllegalArgumentException("null dataFilterId");
         }
      else if ((!includeDataNodes) && (!includeProjects))
         {
         throw new IllegalArgumentException(
            "includeDataNodes and includeProjects are both false");
         }

      HashSet nodes = new HashSet();
      // The filter type is taken from the ID. A type matched by none of the branches below leaves
      // stmt null and gives an empty result.
      DataFilterType ftype = IDHelper.getDataFilterTypeFromFilterId(dataFilterId);
      
      // Collect the nodes that reference the complex, simple, or subsetting 
      // data filter, either directly or through a workspace link.
      Statement stmt = null;
      long startRS = -1;
      try
         {
         if (DataFilterType.SIMPLE.equals(ftype))
            {
            // The ID is bound twice: once for the node's own definition ID and once for its
            // workspace link, matching the two conditions of the where key.
            stmt = getSQLUtil().executeStatement(getSqlConnection(),
               "userdl.select.PROJECT_DATA_NODE.SDS", null,
               "userdl.where.PROJECT_DATA_NODE.SDS.DEFID.or.WSLINK.eq",
               new Object[] { dataFilterId, dataFilterId });
            }
         else if (DataFilterType.COMPLEX.equals(ftype))
            {
            stmt = getSQLUtil().executeStatement(getSqlConnection(), 
               "userdl.select.PROJECT_DATA_NODE.CDS", null, 
               "userdl.where.PROJECT_DATA_NODE.CDS.DEFID.or.WSLINK.eq",
               new Object[] { dataFilterId, dataFilterId });
            }
         else if (DataFilterType.SUBSETTING.equals(ftype))
            {
            stmt = getSQLUtil().executeStatement(getSqlConnection(), 
               "userdl.select.PROJECT_DATA_NODE.SUBSETTING", null, 
               "userdl.where.PROJECT_DATA_NODE.SUBSETTING.DEFID.or.WSLINK.eq",
               new Object[] { dataFilterId, dataFilterId });
            }
         else if (DataFilterType.isDataSelectionType(ftype))
            {
            String sqlKey;
            if (DataFilterType.PRODUCT.equals(ftype))
               {
               sqlKey = "userdl.where.PROJECT_DATA_NODE.PSC.PSCID.or.PSCWSLINK.eq";
               }
            else
               {
               sqlKey = "userdl.where.PROJECT_DATA_NODE.ESC.ESCID.or.ESCWSLINK.eq";
               }
            stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey,
               new Object[] { dataFilterId, dataFilterId }, null, null); 
               startRS = System.currentTimeMillis();
               ResultSet rs = stmt.getResultSet();
               HashSet nodeIds = new HashSet();
               while (rs.next())
                  {
                  ID nodeId = getSQLUtil().getIdColumnValue(rs, 1);
                  nodeIds.add(nodeId);
                  }
               getSQLUtil().closeStatement(stmt);
               // Clearing stmt keeps the finally block from closing it a second time. It also
               // stops a second timing entry when no node IDs were found.
               stmt = null;
               long finish = System.currentTimeMillis();
               QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);

            // Now select the data nodes with the collected IDs
            if (!nodeIds.isEmpty())
               {
               // With no IDs stmt stays null, so nothing is loaded and the result is empty.
               stmt = getSQLUtil().executeStatement(getSqlConnection(), 
                  "userdl.select.PROJECT_DATA_NODE.SDS", null,
                  "userdl.where.PROJECT_DATA_NODE.SDS.NODEID.in",
                  new Object[] { nodeIds });
               }
            }
         
         // Now get and load the project node descriptors
         if (stmt != null)
            {
            // The clock is restarted so the logged time covers reading the descriptor rows, not
            // the earlier ID query.
            startRS = System.currentTimeMillis(); 
            loadProjectNodeDescriptors(stmt.getResultSet(), nodes, true);
            }
         }
      catch (SQLException e)
         {
         throw new WarrantyException(ErrorCode.SQL_ERROR, 
            "Problem getting referencing project data nodes for: " + dataFilterId, e);
         }
      finally
         {
         getSQLUtil().closeStatement(stmt);
         // A timing entry is written only when a load statement was actually run.
         if (stmt != null)
            {
            long finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
            }
         }         

      HashSet rv = new HashSet();
      if (includeDataNodes)
         {
         rv.addAll(nodes);
         }
      // Projects are looked up from the project IDs of the found nodes. Several nodes in one
      // project put the same ID into the list more than once.
      if (includeProjects && !nodes.isEmpty())
         {
         // Load the project descriptors
         ArrayList projectIds = new ArrayList(nodes.size());
         Iterator itr = nodes.iterator();
         while (itr.hasNext())
            {
            ProjectNodeDescriptor pnd = (ProjectNodeDescriptor) itr.next();
            projectIds.add(pnd.getProjectId());
            }
         Collection projects = getProjectReader().readProjectDescriptors(projectIds);
         rv.addAll(projects);
         }
      return rv;
      }

   /**
    * Recursively find all data nodes that reference the specified data filter.  A filter may
    * be a component of other filters or be the base of derived filters; these are followed
    * upward until project workspace filters are reached, whose referencing data nodes are
    * collected.  If a node is already in the list, it is replaced by the newly found one
    * unless the existing one is subsetted.
    *<p>
    * @param f the data filter to check (a DataFilterDescriptor or full DataFilter).
    * @param referencing a list of referencing data nodes.
    * @throws WarrantyException if something goes wrong.
    */
   public void readAllReferencingDataNodes(Object  f, List referencing) throws WarrantyException 
      {
      // cast to correct thing
      ID        filterId;
      WorkspaceFlag wsFlag;
      // f must be a DataFilter or a DataFilterDescriptor; any other type fails the cast below.
      if (f instanceof DataFilter)
         {
         filterId = ((DataFilter) f).getId();
         wsFlag   = ((DataFilter) f).getWorkspaceFlag();
         }
      else
         {
         filterId = ((DataFilterDescriptor) f).getId();
         wsFlag   = ((DataFilterDescriptor) f).getWorkspaceFlag();
         }

      // Filter workspace filters have no data nodes of their own. Only the filters that contain
      // them or are derived from them are followed. A filter with neither workspace flag adds
      // nothing.
      if (WorkspaceFlag.isFilterWorkspaceFlag(wsFlag)) 
         {
         // look for parent
         Collection componentOf = getDataFilterDescriptorReader().componentOf(filterId);
         Iterator itr = componentOf.iterator();
         while (itr.hasNext()) 
            {
            DataFilterDescriptor descriptor = (DataFilterDescriptor) itr.next();
            // recursive
            readAllReferencingDataNodes(descriptor, referencing);
            }
         // look for derived filters
         Collection filtersBasedOnDSId = getDataFilterDescriptorReader().findDataFiltersBasedOnAnother(filterId);
         Iterator   itr1               = filtersBasedOnDSId.iterator();
         while (itr1.hasNext()) 
            {
            DataFilterDescriptor descriptor = (DataFilterDescriptor) itr1.next();
            // recursive
            readAllReferencingDataNodes(descriptor, referencing);
            }                
         } 
      else if (WorkspaceFlag.isProjectWorkspaceFlag(wsFlag)) 
         {
         // look for parent
         Collection componentOf = getDataFilterDescriptorReader().componentOf(filterId);
         // Project workspace filters are where the search ends. Their parents are still followed,
         // and then the nodes that reference this filter are merged into the list.
         Iterator   itr = componentOf.iterator();
         while (itr.hasNext()) 
            {
            DataFilterDescriptor descriptor = (DataFilterDescriptor) itr.next();
            // recursive
            readAllReferencingDataNodes(descriptor, referencing);
            }
         // now look for referencing ones
         Collection tmp = readReferencingDataNodes(filterId, true, false); 
         itr = tmp.iterator();
         while(itr.hasNext()) 
            {
            ProjectNodeDescriptor tmpNode = (ProjectNodeDescriptor) itr.next();
            // check to see if we should replace
            int idx = referencing.indexOf(tmpNode);
            // indexOf relies on the descriptor's equals. A match is replaced by the newly read
            // descriptor unless the one already listed is subsetted, so a subsetted entry always
            // survives.
            if (idx >= 0) 
               {
               ProjectNodeDescriptor refNode = (ProjectNodeDescriptor) referencing.get(idx);
               if (!refNode.isSubsetted()) 
                  {
                  referencing.set(idx, tmpNode);
                  }
            } 
            else 
               {
                referencing.add(tmpNode);
               }
             }                  
         }     
      }

   /**
    * Fetch the <code>ProjectNodeDescriptor</code> for a specific project node.
    * <p>
    * @param projectId  the ID of the project the node belongs to
    * @param nodeId  the ID of the project node
    * @return the <code>ProjectNodeDescriptor</code> or <code>null</code>
    *    if the project id and node id do not identify an existing node
    * @exception WarrantyException  if there is a data access error or other problem 
    */
   public ProjectNodeDescriptor readProjectNodeDescriptor(ID projectId, ID nodeId)
      throws WarrantyException
      {
      // Validate the IDs
      if ((projectId == null) || (!IDHelper.isProjectId(projectId)))
         {
         throw new IllegalArgumentException("invalid project ID: " + projectId);
         }

      // Load the node from the data nodes or the analysis nodes,
      // depending on the node type encoded in its ID.
      ArrayList nodesToLoad = new ArrayList(1); 
      // The node type is taken from the ID itself and decides which tables are read.
      ProjectNodeType ntype = IDHelper.getProjectNodeTypeFromProjectNodeId(nodeId);
      if (ProjectNodeType.DATA_NODE.equals(ntype))
         {
         loadDataNodes(projectId, nodeId, nodesToLoad);
         }
      else if (ProjectNodeType.ANALYSIS_NODE.equals(ntype))
         {
         loadAnalysisNodes(projectId, nodeId, nodesToLoad);
         }
      else
         {
         throw new IllegalArgumentException("not a project node id: " + nodeId);  
         }           

      if (nodesToLoad.isEmpty()
         || !projectId.equals(((ProjectNodeDescriptor) nodesToLoad.get(0)).getProjectId()))
         {
         // No matching row for this project and node gives null rather than an exception.
         return null;
         }   

      // Fix-up the meta-analysis types, if appropriate
      if (ProjectNodeType.ANALYSIS_NODE.equals(ntype))
         {
         replaceMetaAnalysisTypes(nodesToLoad);
         }
      // Only the first descriptor is returned. For a data node, loading stops as soon as one is
      // found.
      return (ProjectNodeDescriptor) nodesToLoad.get(0);
      }

   /**
    * Read the project hierarchy for the specified project.   
    * <p>The root node of the tree returned is a virtual 
    * node that visually represents the project itself.   
    * Its children are the data nodes. The descendents
    * of a data node are analysis nodes. 
    * <p>The optional <code>subtreeRootNodeId</code> argument specifies
    * a node which is the root for the retrieved subtree.
    * If provided, the resulting tree is rooted at that node
    * and contains its descendent nodes.  If no such node exists,
    * <code>null</code> is returned.
    * <p>
    * @param projectId  the ID of the project
    * @param subtreeRootNodeId  an optional project node
    * @return a <code>Tree</code>
    * @exception WarrantyException  if there is a data access error 
    *    or other problem 
    */
   public Tree readProjectHierarchy(ID projectId, ID subtreeRootNodeId)
      throws WarrantyException
      {
      // Validate the IDs
      if ((projectId == null) || (!IDHelper.isProjectId(projectId)))
         {
         throw new IllegalArgumentException("invalid project ID: " + projectId);
         }

      // Read in all data nodes and analysis nodes of the project
      ArrayList nodesToLoad = new ArrayList();
      loadDataNodes(projectId, null, nodesToLoad);
      loadAnalysisNodes(projectId, null, nodesToLoad);

      // Create a virtual ProjectNodeDescriptor as the root of our hierarchy
      ProjectNodeDescriptor rootNode = 
            new ProjectNodeDescriptor(ProjectNodeDescriptor.ROOT_ID, projectId, 
                  null, -1, ProjectNodeType.ROOT_NODE, ProjectNodeType.ROOT_NODE.toString(), 
                  ProjectNodeStatus.READY, AnalysisBatchType.NOW, 
                  null, null, false, false, false);
      // The virtual root has ROOT_ID, no parent and sequence -1. Top-level nodes are those whose
      // parent ID is null.
      HashTree hierarchy = new HashTree(rootNode);
      // A node whose parent ID matches no loaded node is never reached, so it is left out of the
      // tree.
      buildProjectHierarchy(null, nodesToLoad, hierarchy);
      
      // Fix-up the meta-analysis types
      replaceMetaAnalysisTypes(hierarchy.asList());

      // If subtreeRootNodeId is provided, return only the subtree rooted
      // at that node.
      if (subtreeRootNodeId == null)
         {
         return hierarchy;
         }
      else
         {
         List nodes = hierarchy.asList();
         int nNodes = nodes.size();
         // This is a linear scan over every node, including the virtual root. The first node with
         // a matching ID roots the returned subtree.
         for (int i = 0; i < nNodes; i++)
            {
            ProjectNodeDescriptor node = (ProjectNodeDescriptor) nodes.get(i);
            if (node.getNodeId().equals(subtreeRootNodeId))
               {
               return hierarchy.subTree(node);
               }
            }
         }

      // No node with that ID exists in this project's hierarchy.
      return null;
      }

   /**
    * Load the project nodes for the specified project and add them to 
    * the <code>ArrayList</code>.
    * <p>
    * @param projectId  the ID of the project
    * @param dataNodeId  the ID of a specific node to load or <code>null</code> 
    *    if all nodes for the project are to be loaded
    * @param nodesToLoad  an <code>ArrayList</code> to store the project 
    *    nodes loaded
    * @exception WarrantyException  if there is a data access error
    *    or other problem 
    */
   private void loadDataNodes(ID projectId, ID dataNodeId, Collection nodesToLoad)
      throws WarrantyException
      {
      Statement stmt = null;
      // The single bound argument is the node ID when one is given, else the project ID. The where
      // keys chosen below must match that choice.
      ID[] whereArg = (dataNodeId != null) ? new ID[] { dataNodeId } : new ID[] { projectId };
      try
         {
         long startRS = -1;
         try 
            {
            String whereKey = (dataNodeId != null) ? 
               "userdl.where.PROJECT_DATA_NODE.SDS.NODEID.eq" :
               "userdl.where.PROJECT_DATA_NODE.SDS.PROJECTID.eq";
            stmt = getSQLUtil().executeStatement(
               getSqlConnection(), "userdl.select.PROJECT_DATA_NODE.SDS",
               null, whereKey, whereArg);
            // The clock starts after execution, so SQLTime covers reading the rows. If execution
            // throws, the logged start is -1.
            startRS = System.currentTimeMillis();
            loadProjectNodeDescriptors(stmt.getResultSet(), nodesToLoad, true);
            }   
         finally
            {
            getSQLUtil().closeStatement(stmt);
            long finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
            }
         // For a single node the three queries stop as soon as the collection holds exactly one
         // descriptor. The test assumes the collection was empty on entry, which holds for the
         // callers here; with a non-empty list all three queries would run.
         if ((dataNodeId != null) && (nodesToLoad.size() == 1))
            {
            return;
            }
         startRS = -1;
         try 
            {
            String whereKey = (dataNodeId != null) ? 
               "userdl.where.PROJECT_DATA_NODE.CDS.NODEID.eq" :
               "userdl.where.PROJECT_DATA_NODE.CDS.PROJECTID.eq";
            stmt = getSQLUtil().executeStatement(
               getSqlConnection(), "userdl.select.PROJECT_DATA_NODE.CDS",
               null, whereKey, whereArg);
            startRS = System.currentTimeMillis();
            loadProjectNodeDescriptors(stmt.getResultSet(), nodesToLoad, true);
            }   
         finally
            {
            getSQLUtil().closeStatement(stmt);
            long finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
            }
         
         if ((dataNodeId != null) && (nodesToLoad.size() == 1))
            {
            return;
            } 
         try 
            {
            String whereKey = (dataNodeId != null) ? 
               "userdl.where.PROJECT_DATA_NODE.SUBSETTING.NODEID.eq" :
               "userdl.where.PROJECT_DATA_NODE.SUBSETTING.PROJECTID.eq";
            stmt = getSQLUtil().executeStatement(
               getSqlConnection(), "userdl.select.PROJECT_DATA_NODE.SUBSETTING",
               null, whereKey, whereArg);
            startRS = System.currentTimeMillis();
            loadProjectNodeDescriptors(stmt.getResultSet(), nodesToLoad, true);
            }   
         finally
            {
            getSQLUtil().closeStatement(stmt);
            long finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
            }         
         if ((dataNodeId != null) && (nodesToLoad.size() == 1))
            {
            return;
            }         
         }
      catch (SQLException e)
         {
         throw new WarrantyException(ErrorCode.SQL_ERROR,
               "Problem loading data node(s): " + projectId, e);
         }
      }


   /**
    * Load all the analysis nodes for the specified project, and add them to the
    * project nodes <code>Collection</code>.
    * <p>
    * @param projectId  the ID of the project
    * @param analNodeId  the ID of a specific node to load or <code>null</code> 
    *    if all nodes for the project are to be loaded
    * @param nodesToLoad  an <code>ArrayList</code> to store the project
    *     nodes loaded
    * @exception WarrantyException  if there is a data access error
    *    or other problem 
    */
   private void loadAnalysisNodes( ID projectId, ID analNodeId, Collection nodesToLoad )
      throws WarrantyException
      {
      Statement stmt = null;
      // Bound to the node ID when one is given, else the project ID, matching the where key chosen
      // below.
      ID[] whereArg = (analNodeId != null) ? new ID[] { analNodeId } : new ID[] { projectId };
      String whereKey = (analNodeId != null) ? 
         "userdl.where.PROJECT_ANALYSIS_NODE.NODEID.eq" :
         "userdl.where.PROJECT_ANALYSIS_NODE.PROJECTID.eq";
               
      try 
         {
         long startRS = -1;
         try 
            {
            stmt = getSQLUtil().executeStatement(
               getSqlConnection(), "userdl.select.PROJECT_ANALYSIS_NODE",
               null, whereKey, whereArg);
            startRS = System.currentTimeMillis();
            loadProjectNodeDescriptors(stmt.getResultSet(), nodesToLoad, true);
            }
	     finally
		    {
		    getSQLUtil().closeStatement(stmt);
		    long finish = System.currentTimeMillis();
		    QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
		    }
		}       	  
		
      catch (SQLException e)
         {
		 throw new WarrantyException(ErrorCode.SQL_ERROR,
			"Problem loading analysis nodes: " + projectId, e);
		 }
	  }

   /**
    * Read the project node rows of a <code>ResultSet</code>, build a
    * <code>ProjectNodeDescriptor</code> for each and add them to the
    * project nodes <code>Collection</code>.
    * <p>
    * @param rs the result set to read
    * @param nodes the collection to add the descriptors to
    * @param completeStatus whether the data node status is determined from
    *    the modification and refresh dates in the result set
    * @throws SQLException on any SQL error.
    * @throws WarrantyException on any Warranty error.
    */
   private void loadProjectNodeDescriptors(
      ResultSet rs, Collection nodes, boolean completeStatus)
      throws SQLException, WarrantyException
      {
      // One reader per result set, used only to derive data node status from the dates.
      ProjectNodeReader pnReader = new ProjectNodeReader(getSQLUtil(), getSqlConnection());
      while (rs.next())
         {

         ID projId = getSQLUtil().getIdColumnValue(rs, 1);
         ID nodeId = getSQLUtil().getIdColumnValue(rs, 2);
         ProjectNodeType ntype = getSQLUtil().getProjectNodeTypeColumnValue(rs, 3);
         String name = getSQLUtil().getStringColumnValue(rs, 4);
         int seqNo = rs.getInt(5);
         ID parentId = getSQLUtil().getIdColumnValue(rs, 6);

         // Defaults
         ID defId = getSQLUtil().getIdColumnValue(rs, 7);
         AnalysisBatchType batchType = AnalysisBatchType.NOW;
         Object defType = null;
         boolean hasSubsetting = false;
         boolean hasSubset = false;
         boolean hasFilterData = false;
         ProjectNodeStatus status;

         // The columns after the common first seven depend on the node type. Analysis rows carry
         // status, type name and batch type in columns 8 to 10. Data rows carry dates and data
         // source IDs in 8 to 12 and, for simple and complex filters only, subsetting columns 13
         // to 16.
         if (ProjectNodeType.ANALYSIS_NODE.equals(ntype))
            {
            AnalysisStatus analStatus = getSQLUtil().getAnalysisStatusColumnValue(rs, 8);
            // The type stays a String here; replaceMetaAnalysisTypes later swaps it for the
            // matching map entry.
            defType = getSQLUtil().getStringColumnValue(rs, 9);
            
            if (AnalysisStatus.NOT_READY.equals(analStatus))
               {
               status = ProjectNodeStatus.NOT_READY;
               }
            else if ((AnalysisStatus.SUBMITTED.equals(analStatus)) || 
                   (AnalysisStatus.UPDATING.equals(analStatus)))
               {
               // Submitted and updating analyses both show as UPDATING.
               status = ProjectNodeStatus.UPDATING;
               }
            else if (AnalysisStatus.READY.equals(analStatus))
               {
               status = ProjectNodeStatus.READY;
               }
            else
               {
               // Any other analysis status, including one not listed above, maps to ERROR.
               status = ProjectNodeStatus.ERROR;
               }
            batchType = getSQLUtil().getAnalysisBatchTypeColumnValue(rs, 10);
            }
         else // data node
            {
            // The definition type of a data node is the type of its data filter
            defType = IDHelper.getDataFilterTypeFromFilterId(defId);
            
            // Without completeStatus the date columns are not read. Status then only reflects
            // whether a filter is assigned: a null defId gives NOT_READY, otherwise READY.
            if (completeStatus)
               {
               Date dataFilterModDate = getSQLUtil().getDateColumnValue(rs, 8);
               Date basedOnDataFilterModDate = getSQLUtil().getDateColumnValue(rs, 9);
               Date warehouseRefreshDate = getSQLUtil().getDateColumnValue(rs, 10);
               Date etlRefreshDate = getSQLUtil().getDateColumnValue(rs, 11);
               List dataSourceIds = getSQLUtil().getIdListColumnValue(rs, 12); 

               if (DataFilterType.SIMPLE.equals(defType) ||
                  DataFilterType.COMPLEX.equals(defType))
                  {
                  // Set the hasSubsetting and hasSubset booleans
                  ID subsetDataSelectionId = getSQLUtil().getIdColumnValue(rs, 13);
                  if (subsetDataSelectionId != null)
                     {
                     hasSubsetting = true;
                     }
                  ID fsId = getSQLUtil().getIdColumnValue(rs, 14);
                  String fsVersion = getSQLUtil().getStringColumnValue(rs, 15);
                  // A subset needs both a filter ID and a non-empty version; an ID alone does not
                  // count.
                  hasSubset = ((fsId != null) && (!getSQLUtil().isNullOrEmpty(fsVersion)));
                  // Any non-zero value, negative included, counts as filter data. A SQL NULL reads
                  // as 0 through getDouble and so gives false.
                  hasFilterData = (rs.getDouble(16) == 0) ? false : true;    
                  }
               status = pnReader.determineDataNodeStatus(defId, dataFilterModDate, 
                  basedOnDataFilterModDate, warehouseRefreshDate, etlRefreshDate, 
                  dataSourceIds);
               }
            else if (defId == null)
               {
               status = ProjectNodeStatus.NOT_READY;
               }
            else
               {
               status = ProjectNodeStatus.READY;
               }
            }

         ProjectNodeDescriptor node = new ProjectNodeDescriptor(
            nodeId, projId, parentId, seqNo, ntype, name, status,
            batchType, defId, defType, hasSubsetting, hasSubset, hasFilterData);
         nodes.add(node);
         }
      }
   
   /**
    * Analysis nodes read from the database have definition types that are
    * Strings.  Replace these with the matching entries of the analysis types map.
    * <p>
    * @param projectNodeDescriptors the descriptors to update
    * @throws WarrantyException if the analysis types cannot be read
    */
   private void replaceMetaAnalysisTypes(Collection projectNodeDescriptors) throws WarrantyException
      {
      Map analTypes = null;
      Iterator itr = projectNodeDescriptors.iterator();
      while (itr.hasNext())
         {
         ProjectNodeDescriptor descriptor = (ProjectNodeDescriptor) itr.next();
         if (ProjectNodeType.ANALYSIS_NODE.equals(descriptor.getNodeType()))
            {
            Object defType = descriptor.getDefinitionType();
            // Types already replaced are no longer Strings and are skipped, so running this twice
            // on the same descriptors changes nothing further.
            if (defType instanceof String)
               {
               // The types map is fetched at most once per call. It is fetched only when some
               // analysis node still holds a String type.
               if (analTypes == null)
                  {
                  if (MetadataCache.isCachingActive())
                     {
                     analTypes = MetadataCache.instance().getAnalysisTypesMap(
                        getSQLUtil(), getSqlConnection(), null);
                     }
                  else
                     {
                     analTypes = getAnalysisTypesMap(null);
                     }
                  }
               // The string read from the database is the key; the descriptor gets whatever the
               // map holds for it.
               defType = analTypes.get(defType);
               descriptor.setDefinitiionType(defType);
               }
            }
         }
      }

   /**
    * Builds the project hierarchy by recursively adding the children of
    * the specified parent.
    * <p>
    * @param parent the parent node to find children for.  If <code>null</code> is
    *              passed in, then the top-level node(s) will be found and added
    *              under the root of the hierarchy.
    * @param nodesToSearch the nodes which should make up the hierarchy.
    * @param hierarchy the hierarchy to fill.
    */
   private void buildProjectHierarchy(
   
      // The parent node.  If <code>null</code>, the parent node(s) will be found.
      ProjectNodeDescriptor parent, 
      
      // Ultimately, all of the child/parent nodes should be in this list.
      List nodesToSearch, 
      
      // The hierarchy to fill.
      HashTree hierarchy)
      {
      // Find child nodesToSearch.
      Collection children = findChildNodes(parent, nodesToSearch);

      // Iterate over each.
      Iterator itr = children.iterator();
      while (itr.hasNext())
         {
         // Get the next child node and add it to the hierarchy.
         // If there is no parent, then it is the root -- the hierarchy already 
         // contains a virtual root.
         ProjectNodeDescriptor child = (ProjectNodeDescriptor) itr.next();
         hierarchy.add(parent == null ? hierarchy.getRoot() : parent, child);
         // The build is depth-first. Each call scans the full list, so building grows with the
         // square of the node count.
         buildProjectHierarchy(child, nodesToSearch, hierarchy);
         }
      }
   
   /**
    * Find project nodes with the specified parent.
    * <p>
    * @param parent the parentNode identifier
    * @param nodesToSearch the list of nodes to search
    * @return a Collection of all nodes with the specified parent
    */
   private Collection findChildNodes(
   
      // The parent node.  If <code>null</code>, the parent node(s) will be found.
      ProjectNodeDescriptor parent, 
      
      // Ultimately, all of the child/parent nodes should be in this array.
      List nodesToSearch)
      {
      // Used to keep track of children.  Use a tree set so children are sorted
      // by ID.
      TreeSet children = new TreeSet(new ProjectNodeDescriptorComparator(ProjectNodeDescriptorComparator.ID));
      
      // Find the children.
      int nNodes = nodesToSearch.size();
      for (int i = 0; i < nNodes; i++)
         {
         // Get the next node and see if matches the parent.
         ProjectNodeDescriptor child = (ProjectNodeDescriptor) nodesToSearch.get(i);
         
         // Was a root node specified?  If so, does this node NOT have a parent?
         // Or, did the client specify a parent?  Does this node have the same parent?
         if ((parent == null && child.getParentId() == null) || 
            (parent != null && parent.getNodeId().equals(child.getParentId())))
            {
            // The TreeSet orders children with the ID comparator; nodes it ranks as equal are kept
            // only once.
            children.add(child);
            }
         }
      
      return children;
      }
   
   /**
    * Checks to see whether any analysis node in the subtree of the specified node
    * is updating. Note: this is considerably more expensive than
    * just checking to see if an analysis node is updating.
    * <p>
    * @param projectId the ID of the project
    * @param nodeId the ID of the node to check
    * @param assertNotUpdating whether to throw an exception if a node is updating
    */
   public boolean isProjectNodeUpdating(ID projectId, ID nodeId, boolean assertNotUpdating) throws WarrantyException
      {
      // Get the tree.
      Tree subtree = readProjectHierarchy(projectId, nodeId);
      if (subtree != null)
         {
         // The subtree includes the given node itself, so its own status counts.
         List nodes = subtree.asList();
         int len = nodes.size();
         for (int i = 0; i < len; i++)
            {
            ProjectNodeDescriptor pnd = (ProjectNodeDescriptor) nodes.get(i);
            // Only analysis nodes are checked; a data node's own status never makes this return
            // true.
            if (ProjectNodeType.ANALYSIS_NODE.equals(pnd.getNodeType()))
               {
               if (ProjectNodeStatus.UPDATING.equals(pnd.getStatus()))
                  {
                  if (assertNotUpdating)
                     {
                     throw new WarrantyException(ErrorCode.UPDATE_WHILE_UPDATING_HIERARCHY_ERROR,
                        pnd.toString());
                     }
                  return true;
                  }
               }
            }
         }
      return false;
      }
   
   public ProjectNodeDescriptor getParentDataNode(ID projectId, ID nodeId) throws WarrantyException
      {
      Tree hierarchy = readProjectHierarchy(projectId, null);
      // The hierarchy will have a virtual root node.
      // The parent data nodes are each children of the virtual root.
      ProjectNodeDescriptor root = (ProjectNodeDescriptor) hierarchy.getRoot();
      // Each child of the virtual root is a top-level node. The one whose subtree contains nodeId
      // is returned, which is the node itself when nodeId is top-level.
      int nParentDataNodes = hierarchy.getChildCount(root);
      for (int i = 0; i < nParentDataNodes; i++)
         {
         ProjectNodeDescriptor parent = (ProjectNodeDescriptor) hierarchy.getChild(root, i);
         // Get a sub-tree and check all of the nodes - if we find this node then we have the
         // parent.
         Tree parentHierarchy = hierarchy.subTree(parent);
         Iterator itr = parentHierarchy.asList().iterator();
         while (itr.hasNext())
            {
            ProjectNodeDescriptor node = (ProjectNodeDescriptor) itr.next();
            if (node.getNodeId().equals(nodeId))
               {
               return parent;
               }
            }
         }
      // nodeId is not found in this project's hierarchy.
      return null;
      }
   }
