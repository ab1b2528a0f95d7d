/*
 * Runs the persistence readers and writers for data filters, project nodes and emerging issue
 * analyses against a fresh in-memory H2 database in each test. open loads the configuration under
 * a temporary ap.home, then creates the tables from the two SQL scripts found beside SQLUtil. Each
 * test sets the task thread local and the job log location first, works as alice through an
 * SQLUtil built on her session, and unsets the thread local in finally. Several tests insert
 * project and analysis rows by plain SQL and read them back through the readers.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskThreadLocal;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.SmartObjectInfo;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAnalysisReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeStatus;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Whole data filters and project nodes written to and read from the shipped USERDL tables on H2. */
class DataFilterPersistenceTest
{
  /**
   * Prepares a configuration home and returns an open connection to a new database in which both
   * table scripts have run. The caller closes the connection.
   */
  private static Connection open(File home) throws Exception
  {
    File appConfig = new File(home, "apps/SASWarrantyAnalysis/app.config");
    // The empty app.config must be created here. mkdirs returns false for directories that already
    // exist, so each call needs a fresh home.
    assertTrue(appConfig.getParentFile().mkdirs() && appConfig.createNewFile());
    String apHome = System.getProperty("ap.home");
    System.setProperty("ap.home", home.getPath());
    try
    {
      // The setting's value is not used. The call only makes the configuration get read while
      // ap.home points at home, and the property is restored right after.
      com.ralnoro.analytics.mfg.warranty.core.Configuration.ALLOW_LIB_OVERRIDES.getBooleanValue();
    }
    finally
    {
      if (apHome == null) System.clearProperty("ap.home"); else System.setProperty("ap.home", apHome);
    }
    // The nanoTime suffix gives each call its own named in-memory database, so the tests never see
    // each other's rows.
    Connection dbx = DriverManager.getConnection("jdbc:h2:mem:filters" + System.nanoTime());
    for (String tables : new String[] { "userdl-tables.sql", "parmsl-tables.sql" })
    {
      // Each script is read whole through the \A delimiter and passed to a single execute call.
      try (InputStream in = SQLUtil.class.getResourceAsStream(tables);
           Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
           Statement st = dbx.createStatement())
      {
        st.execute(s.next());
      }
    }
    return dbx;
  }

  @Test
  void dataFiltersAreSavedReadWithTheirComponentsAndReferences(@TempDir File home) throws Exception
  {
    TaskThreadLocal.set("alice", "J1"); // the queue's task thread, whose timings the readers write
    QueueUtil.setJobLogLocation(new File(home, "logs").getPath());
    // The connection and the statement close at the end of the try, before the thread local is
    // unset in finally.
    try (Connection dbx = open(home); Statement st = dbx.createStatement())
    {
      SessionInfo alice = new SessionInfo(new SecurityContext("alice", "alice", null), 0L);
      // Rows written through this SQLUtil get alice as their owner, as the read-back below
      // confirms.
      SQLUtil sql = new SQLUtil(alice, null);
      DataFilterWriter writer = new DataFilterWriter(sql, dbx);
      ArrayList smartObjects = new ArrayList();

      DataSelection engines = new DataSelection(DataSelectionType.PRODUCT, WorkspaceFlag.FILTER_WORKSPACE);
      engines.setName("Engines");
      ID enginesId = writer.persistDataFilter(engines, smartObjects);
      DataSelection claims = new DataSelection(DataSelectionType.CLAIM, WorkspaceFlag.PROJECT_WORKSPACE_COMP);
      claims.setName("Paid claims");
      ID claimsId = writer.persistDataFilter(claims, smartObjects);
      SimpleDataFilter filter = new SimpleDataFilter(WorkspaceFlag.FILTER_WORKSPACE);
      filter.setName("Engine claims");
      filter.setProductDataSelectionId(enginesId);
      filter.setClaimDataSelectionId(claimsId);
      ID filterId = writer.persistDataFilter(filter, smartObjects);

      // only the filters of the filter workspace get smart objects
      assertEquals(2, smartObjects.size());
      // The simple filter was written last, so its entry comes at index 1, after the engines
      // selection's entry.
      assertEquals("Engine claims", ((SmartObjectInfo) smartObjects.get(1)).getObjectName());

      DataFilterReader reader = new DataFilterReader(sql, dbx);
      SimpleDataFilter read = (SimpleDataFilter) reader.readDataFilter(filterId);
      assertEquals("Engine claims", read.getName());
      assertEquals("alice", read.getOwner().getInternalRep());
      // The simple filter's component IDs come back in product, then claim order.
      assertEquals(Arrays.asList(enginesId, claimsId), read.getDataFilterIds());
      assertEquals(WorkspaceFlag.FILTER_WORKSPACE, read.getWorkspaceFlag());
      assertEquals(enginesId, reader.readDataFilter(DataFilterType.PRODUCT, "Engines").getId());
      // Lookup by type and name is per owner. bob, with his own session, does not find alice's
      // Engines selection.
      assertNull(new DataFilterReader(new SQLUtil(new SessionInfo(new SecurityContext("bob", "bob", null), 0L), null), dbx)
          .readDataFilter(DataFilterType.PRODUCT, "Engines"));

      List ids = new ArrayList();
      for (Iterator itr = reader.readDataFilterComponents(filterId).iterator(); itr.hasNext();)
        ids.add(((DataFilter) itr.next()).getId());
      // The component list holds the filter itself first, then its selections in product, then
      // claim order.
      assertEquals(Arrays.asList(filterId, enginesId, claimsId), ids);

      DataFilterDescriptorReader references = new DataFilterDescriptorReader(sql, dbx);
      // referencedBy lists the filters that use the given one, and only the simple filter uses
      // engines.
      Collection ofEngines = references.referencedBy(reader.readDataFilter(enginesId));
      assertEquals(1, ofEngines.size());
      assertEquals(filterId, ((DataFilterDescriptor) ofEngines.iterator().next()).getId());
      // Nothing refers to the simple filter itself, which is passed here as its descriptor.
      assertTrue(references.referencedBy(references.readDataFilterDescriptor(filterId)).isEmpty());
    }
    finally
    {
      TaskThreadLocal.unset();
    }
  }

  @Test
  void dataNodesAreReadWithTheirDataFilterAndAnUpdatingAnalysisUnderOneIsRefused(@TempDir File home) throws Exception
  {
    TaskThreadLocal.set("alice", "J1"); // the queue's task thread, whose timings the readers write
    QueueUtil.setJobLogLocation(new File(home, "logs").getPath());
    try (Connection dbx = open(home); Statement st = dbx.createStatement())
    {
      SQLUtil sql = new SQLUtil(new SessionInfo(new SecurityContext("alice", "alice", null), 0L), null);
      SimpleDataFilter filter = new SimpleDataFilter(WorkspaceFlag.PROJECT_WORKSPACE_DN);
      filter.setName("Node filter");
      // Passing null for the smart object list works for this project-workspace filter.
      String fid = new DataFilterWriter(sql, dbx).persistDataFilter(filter, null).getInternalRep();
      st.execute("INSERT INTO USERDL.PROJECT_WORKSPACE (ID, NAME, OWNER) VALUES ('PR1', 'Engines', 'alice')");
      // ND1, with node type 1, is read back below as a data node. NA1, with type 2, is not.
      st.execute("INSERT INTO USERDL.PROJECT_NODE (PROJECT_ID, NODE_ID, NODE_TYPE, NAME, SEQ_NO, DEFINITION_ID) VALUES ('PR1', 'ND1', 1, 'Data', 1, '" + fid + "')");
      st.execute("INSERT INTO PARMSL.ANALYSIS_TYPE (META_NAME, LABEL, SEQ_NO, REPORT_GROUP) VALUES ('PARETO', 'Pareto', 1, 1)");
      // While AN1 has status 3, the updating check on ND1 throws. Once the status is changed to 4,
      // the same check returns false.
      st.execute("INSERT INTO USERDL.ANALYSIS (ID, ANALYSIS_TYPE, WARRANTY_TYPE, STATUS) VALUES ('AN1', 'PARETO', 'AUTO', 3)");
      // The analysis node hangs under ND1 through PARENT_ID and points at AN1.
      st.execute("INSERT INTO USERDL.PROJECT_NODE (PROJECT_ID, NODE_ID, NODE_TYPE, NAME, SEQ_NO, PARENT_ID, DEFINITION_ID) VALUES ('PR1', 'NA1', 2, 'Pareto', 3, 'ND1', 'AN1')");

      ProjectNodeReader nodes = new ProjectNodeReader(sql, dbx);
      DataNode data = nodes.readDataNode(new ID("ND1"));
      assertEquals(fid, data.getDataFilterId().getInternalRep());
      assertEquals(DataFilterType.SIMPLE, data.getDataFilterType());
      assertEquals(ProjectNodeStatus.READY, data.getStatus());
      // Reading the analysis node as a data node gives null and raises no error.
      assertNull(nodes.readDataNode(new ID("NA1")));

      ProjectNodeDescriptorReader descriptors = new ProjectNodeDescriptorReader(sql, dbx);
      assertEquals(3, descriptors.readProjectHierarchy(new ID("PR1"), null).asList().size());
      // With status 3 on the analysis under ND1, the check with true throws rather than returning
      // true.
      assertThrows(WarrantyException.class, () -> descriptors.isProjectNodeUpdating(new ID("PR1"), new ID("ND1"), true));
      st.execute("UPDATE USERDL.ANALYSIS SET STATUS = 4");
      assertFalse(descriptors.isProjectNodeUpdating(new ID("PR1"), new ID("ND1"), true));

      // The filter is referenced by the project whose node uses it, and that project comes back as
      // a descriptor named Engines.
      Collection references = new DataFilterDescriptorReader(sql, dbx).referencedBy(new ID(fid));
      assertEquals(1, references.size());
      assertEquals("Engines", ((ProjectDescriptor) references.iterator().next()).getName());
    }
    finally
    {
      TaskThreadLocal.unset();
    }
  }
  @Test
  void aNodeOfAnotherProjectOrMissingFromTheProjectIsNotFound(@TempDir File home) throws Exception
  {
    TaskThreadLocal.set("alice", "J1"); // the queue's task thread, whose timings the readers write
    QueueUtil.setJobLogLocation(new File(home, "logs").getPath());
    try (Connection dbx = open(home); Statement st = dbx.createStatement())
    {
      SQLUtil sql = new SQLUtil(new SessionInfo(new SecurityContext("alice", "alice", null), 0L), null);
      st.execute("INSERT INTO PARMSL.ANALYSIS_TYPE (META_NAME, LABEL, SEQ_NO, REPORT_GROUP) VALUES ('PARETO', 'Pareto', 1, 1)");
      st.execute("INSERT INTO USERDL.ANALYSIS (ID, ANALYSIS_TYPE, WARRANTY_TYPE, STATUS) VALUES ('AN1', 'PARETO', 'AUTO', 4)");
      // No workspace row is inserted for PR1, yet the descriptor reader finds NA1 from its node
      // row alone.
      st.execute("INSERT INTO USERDL.PROJECT_NODE (PROJECT_ID, NODE_ID, NODE_TYPE, NAME, SEQ_NO, DEFINITION_ID) VALUES ('PR1', 'NA1', 2, 'Pareto', 1, 'AN1')");

      ProjectNodeDescriptorReader descriptors = new ProjectNodeDescriptorReader(sql, dbx);
      assertEquals("PR1", descriptors.readProjectNodeDescriptor(new ID("PR1"), new ID("NA1")).getProjectId().getInternalRep());
      // The same node ID under another project gives null.
      assertNull(descriptors.readProjectNodeDescriptor(new ID("PR2"), new ID("NA1")));
      // A node ID with no row is reported as not updating, and no error is raised.
      assertFalse(descriptors.isProjectNodeUpdating(new ID("PR1"), new ID("NA2"), true));
    }
    finally
    {
      TaskThreadLocal.unset();
    }
  }

  @Test
  void aCopiedDataFilterInADataNodeIsRefreshedFromTheFilterItIsBasedOn(@TempDir File home) throws Exception
  {
    TaskThreadLocal.set("alice", "J1"); // the queue's task thread, whose timings the readers write
    QueueUtil.setJobLogLocation(new File(home, "logs").getPath());
    try (Connection dbx = open(home); Statement st = dbx.createStatement())
    {
      SQLUtil sql = new SQLUtil(new SessionInfo(new SecurityContext("alice", "alice", null), 0L), null);
      DataFilterWriter writer = new DataFilterWriter(sql, dbx);
      DataFilterReader reader = new DataFilterReader(sql, dbx);
      SimpleDataFilter filter = new SimpleDataFilter(WorkspaceFlag.FILTER_WORKSPACE);
      filter.setName("Engine claims");
      ID filterId = writer.persistDataFilter(filter, null);

      // the project's copy, linked to the workspace filter
      ID copyId = writer.copyDataFilter(reader.readDataFilter(filterId), WorkspaceFlag.PROJECT_WORKSPACE_DN, false, null, false);
      DataFilter copy = reader.readDataFilter(copyId);
      assertEquals(WorkspaceFlag.PROJECT_WORKSPACE_DN, copy.getWorkspaceFlag());
      copy.setName("Node copy");
      // The based-on ID ties the copy to the workspace filter. Both the node's status and the
      // refresh below follow that link.
      copy.setBasedOnDataSelectionId(filterId);
      writer.updateDataFilterDefinition(copy, null);
      st.execute("INSERT INTO USERDL.PROJECT_WORKSPACE (ID, NAME, OWNER) VALUES ('PR1', 'Engines', 'alice')");
      st.execute("INSERT INTO USERDL.PROJECT_NODE (PROJECT_ID, NODE_ID, NODE_TYPE, NAME, SEQ_NO, DEFINITION_ID) VALUES ('PR1', 'ND1', 1, 'Data', 1, '" + copyId.getInternalRep() + "')");
      ProjectNodeReader nodes = new ProjectNodeReader(sql, dbx);
      // Right after linking, the node is READY.
      assertEquals(ProjectNodeStatus.READY, nodes.readDataNode(new ID("ND1")).getStatus());

      // The pause keeps the next update from falling in the same clock tick as the earlier writes.
      Thread.sleep(20);
      DataFilter changed = reader.readDataFilter(filterId);
      changed.setDescription("Paid engine claims");
      writer.updateDataFilterDefinition(changed, null);
      // Changing only the description of the filter the copy is based on makes the node
      // OUTDATED_DEF.
      assertEquals(ProjectNodeStatus.OUTDATED_DEF, nodes.readDataNode(new ID("ND1")).getStatus());

      Thread.sleep(20);
      // The refresh takes the base's description into the node's filter but keeps the copy's own
      // name and based-on link, as the checks below show.
      new ProjectNodeWriter(sql, dbx).refreshDataNodeDefinition(new ID("PR1"), new ID("ND1"), new ArrayList());
      DataFilter refreshed = reader.readDataFilter(copyId);
      assertEquals("Node copy", refreshed.getName());
      assertEquals("Paid engine claims", refreshed.getDescription());
      assertEquals(filterId, refreshed.getBasedOnDataSelectionId());
      assertEquals(ProjectNodeStatus.READY, nodes.readDataNode(new ID("ND1")).getStatus());
    }
    finally
    {
      TaskThreadLocal.unset();
    }
  }

  @Test
  void aDataNodeIsSavedAsASimpleFilterInTheFilterWorkspaceAndItsProjectDeleted(@TempDir File home) throws Exception
  {
    TaskThreadLocal.set("alice", "J1"); // the queue's task thread, whose timings the readers write
    QueueUtil.setJobLogLocation(new File(home, "logs").getPath());
    try (Connection dbx = open(home); Statement st = dbx.createStatement())
    {
      SQLUtil sql = new SQLUtil(new SessionInfo(new SecurityContext("alice", "alice", null), 0L), null);
      DataFilterWriter writer = new DataFilterWriter(sql, dbx);
      DataFilterReader reader = new DataFilterReader(sql, dbx);
      SimpleDataFilter filter = new SimpleDataFilter(WorkspaceFlag.PROJECT_WORKSPACE_DN);
      filter.setName("Node filter");
      // The product and claim selections are written with the project component flag and then
      // become the simple filter's two parts.
      filter.setProductDataSelectionId(writer.persistDataFilter(new DataSelection(DataSelectionType.PRODUCT, WorkspaceFlag.PROJECT_WORKSPACE_COMP), null));
      filter.setClaimDataSelectionId(writer.persistDataFilter(new DataSelection(DataSelectionType.CLAIM, WorkspaceFlag.PROJECT_WORKSPACE_COMP), null));
      ID filterId = writer.persistDataFilter(filter, null);
      // The project row is inserted by SQL under a generated ID, and the node is then written
      // through ProjectNodeWriter.
      ID projectId = com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper.newProjectId();
      st.execute("INSERT INTO USERDL.PROJECT_WORKSPACE (ID, NAME, OWNER) VALUES ('" + projectId.getInternalRep() + "', 'Engines', 'alice')");
      // The node starts with a null ID, and persistProjectNode returns the ID it is stored under.
      DataNode node = new DataNode(null, projectId, "Data", null);
      node.setDataFilterId(filterId);
      ProjectNodeWriter nodes = new ProjectNodeWriter(sql, dbx);
      ID nodeId = nodes.persistProjectNode(node);
      assertEquals(filterId, new ProjectNodeReader(sql, dbx).readDataNode(nodeId).getDataFilterId());
      // The copy name for a node named Data is Data 1.
      assertEquals("Data 1", new ProjectNodeReader(sql, dbx).createProjectNodeCopyName(node));

      ArrayList created = new ArrayList();
      // saved[0] is the new simple filter in the filter workspace, named Claims. saved[1] and
      // saved[2] are its product and claim parts, and the claim part is named Paid. All three are
      // added to created.
      ID[] saved = nodes.saveDataNodeAsSimpleFilter(projectId, nodeId, "Claims", "Engines", "Paid", created, new ArrayList());
      assertEquals(3, created.size());
      SimpleDataFilter ws = (SimpleDataFilter) reader.readDataFilter(saved[0]);
      assertEquals(WorkspaceFlag.FILTER_WORKSPACE, ws.getWorkspaceFlag());
      assertEquals(Arrays.asList(saved[1], saved[2]), ws.getDataFilterIds());
      assertEquals("Paid", reader.readDataFilter(saved[2]).getName());
      // The node's own filter now points at the new workspace filter as its base.
      assertEquals(saved[0], reader.readDataFilter(filterId).getBasedOnDataSelectionId());

      // Deleting the project removes the node's filter but keeps the filter saved to the
      // workspace.
      new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectDestructor(sql, dbx).deleteProject(projectId, new ArrayList());
      assertNull(reader.readDataFilter(filterId));
      assertEquals("Claims", reader.readDataFilter(saved[0]).getName());
    }
    finally
    {
      TaskThreadLocal.unset();
    }
  }

  @Test
  void anEmergingIssueAnalysisIsSavedReadAndRunsItsCopiedAnalysis(@TempDir File home) throws Exception
  {
    TaskThreadLocal.set("alice", "J1"); // the queue's task thread, whose timings the readers write
    QueueUtil.setJobLogLocation(new File(home, "logs").getPath());
    try (Connection dbx = open(home); Statement st = dbx.createStatement())
    {
      // The EITHRESHOLD type row is inserted first, so that MetadataReader can return it below.
      st.execute("INSERT INTO PARMSL.ANALYSIS_TYPE (META_NAME, LABEL, SEQ_NO, REPORT_GROUP) VALUES ('EITHRESHOLD', 'Threshold', 1, 1)");
      SQLUtil sql = new SQLUtil(new SessionInfo(new SecurityContext("alice", "alice", null), 0L), null);
      EIAnalysisWriter writer = new EIAnalysisWriter(sql, dbx);
      EIAnalysisReader reader = new EIAnalysisReader(sql, dbx);
      EIAnalysis anal = new EIAnalysis();
      // The analysis ID is set before persisting, and later reads use the same ID.
      anal.setAnalysisId(com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper.newAnalysisId());
      anal.setName("Engine alerts");
      anal.setAnalysisType(new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader(sql, dbx).getAnalysisType("EITHRESHOLD"));
      anal.setWarrantyType(new com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType("AUTO", "AUTO"));
      writer.persistAnalysis(anal);
      // An error line in the automated status leaves the analysis OUTDATED_DEF and not validated,
      // as the read-back shows.
      writer.updateAutomatedStatus(anal, Arrays.asList("ERROR: no data"));

      EIAnalysis read = reader.readEIAnalysis(anal.getAnalysisId(), true);
      assertEquals("Engine alerts", read.getName());
      assertEquals("alice", read.getOwner().getInternalRep());
      assertEquals(EIStatus.OUTDATED_DEF, read.getEIStatus());
      assertFalse(read.isValidated());
      // With the EITHRESHOLD type, the analysis is listed under THRESHOLD and not under AUTOMATED.
      assertEquals(1, reader.readEIAnalyses(EIType.THRESHOLD).size());
      assertTrue(reader.readEIAnalyses(EIType.AUTOMATED).isEmpty());

      // The clone gets a new ID and names the original as its previous instance, as a copied
      // analysis does.
      Analysis copy = (Analysis) anal.clone();
      copy.setAnalysisId(com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper.newAnalysisId());
      copy.setPreviousInstanceId(anal.getAnalysisId());
      writer.updateForCopiedAnalysis(anal.getAnalysisId(), copy);
      // Looked up by the original ID as its alert key, the analysis now names the copy's ID as its
      // current table and the original as its previous instance.
      read = reader.getEIAnalysisByAlertKeyId(anal.getAnalysisId(), null);
      assertEquals(copy.getAnalysisId(), read.getCurrentAnalysisTableId());
      assertEquals(anal.getAnalysisId(), read.getPreviousInstanceId());
    }
    finally
    {
      TaskThreadLocal.unset();
    }
  }
}
