/*
 * Gives the client UI remote access to New Model data, exported over the port and SSL socket
 * factories looked up for this class. Run groups, a run group's header, its hierarchy, a result
 * table for a hierarchy node and graphic results each come from a command built from the call's
 * arguments and cast to the declared return type. Session listener registration and removal are
 * delegated to one RemoteListenerHelper held per instance; that helper is the only state the
 * facade keeps. A nested helper class builds fixed in-memory values: one run group, a header, a
 * three-level product hierarchy, a two-column lookup table and a graph result from a reflectively
 * loaded sample class.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.teradata.FetchTeradataGraphicResultsCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.teradata.FetchTeradataHierarchyCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.teradata.FetchTeradataRunGroupHeaderCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.teradata.FetchTeradataRunGroupsCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.teradata.FetchTeradataTableCommand;
import com.ralnoro.analytics.mfg.warranty.core.stub.ISampleGraphData;
import com.ralnoro.analytics.mfg.warranty.core.table.RemoteTableImpl;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ReportGroupType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.FreeTextInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelHierarchyNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelResultFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelResults;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteNewModelInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultLibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.HashTree;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.RemoteListenerHelper;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The facade exposed to the client UI to provide functionality for accessing New Model data.
 * 
 */
public class RemoteNewModelImpl extends UnicastRemoteObject implements RemoteNewModelInterface {

  private static final long serialVersionUID = 16512L;

  /**
   * Holds the sessions registered through addRemoteListener until deleteRemoteListener removes
   * them.
   */
  private RemoteListenerHelper _listenerHelper = new RemoteListenerHelper();


  public RemoteNewModelImpl() throws RemoteException {
    // Same export pattern as the other remote facades: 0 is given to the port lookup, and both
    // socket factories are resolved for this class.
    super(SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteNewModelImpl.class), SSLRMISocketFactories.getInstance()
      .getRMIClientSocketFactoryForClass(RemoteNewModelImpl.class), SSLRMISocketFactories.getInstance()
      .getRMIServerSocketFactoryForClass(RemoteNewModelImpl.class));
  }


  @Override
  public void addRemoteListener(RemoteSession session) {
    _listenerHelper.addRemoteListener(session);
  }


  @Override
  public void deleteRemoteListener(RemoteSession session) {
    _listenerHelper.deleteRemoteListener(session);
  }


  @Override
  public List getRunGroups(SessionInfo si) throws WarrantyException, RemoteException {

    // use the command
    FetchTeradataRunGroupsCommand cmd = new FetchTeradataRunGroupsCommand(si);
    // The command's result is cast to a raw List; its element type depends on the command.
    return (List)cmd.execute();
  }


  @Override
  public EIHeaderInformation getRunGroupHeaderInformation(SessionInfo si, ID runGroupId) throws WarrantyException, RemoteException {

    // use the command
    FetchTeradataRunGroupHeaderCommand cmd = new FetchTeradataRunGroupHeaderCommand(si, runGroupId);

    // The run-group id is passed to the command as given; this method checks nothing itself.
    EIHeaderInformation header = (EIHeaderInformation)cmd.execute();

    return header;
  }


  @Override
  public Tree getHierarchy(SessionInfo si, ID id, boolean asTree) throws WarrantyException, RemoteException {

    // use the command
    FetchTeradataHierarchyCommand cmd = new FetchTeradataHierarchyCommand(si, id, asTree);

    Tree hierarchy = (Tree)cmd.execute();

    return hierarchy;
  }


  @Override
  public RemoteTableInterface getTable(SessionInfo si, NewModelHierarchyNode node, NewModelResultFilter resultFilter) throws WarrantyException,
                                                                                                                     RemoteException {

    // use the command
    FetchTeradataTableCommand cmd = new FetchTeradataTableCommand(si, node, resultFilter);

    // The table comes back already built as a remote object, so the client can page and filter it
    // through RemoteTableInterface.
    return (RemoteTableInterface)cmd.execute();
  }


  @Override
  public NewModelResults getGraphics(SessionInfo si, TableDescriptor deviceOccurrenceTable, List rowKeys) throws WarrantyException, RemoteException {

    // use the command
    FetchTeradataGraphicResultsCommand cmd = new FetchTeradataGraphicResultsCommand(si, deviceOccurrenceTable, rowKeys);

    return (NewModelResults)cmd.execute();
  }


  /**
   * The facade keeps no per-session resources, so there is nothing to release.
   */
  @Override
  public void close(SessionInfo si) throws RemoteException {
  }

  /**
   * A class that provides some dummy data for use when developing the code.
   * 
   */
  private static class NewModelMockData {

    /**
     * The field is not final: the static block fills the list and then replaces the reference with
     * an unmodifiable view, so any later add throws UnsupportedOperationException.
     */
    private static List RUN_GROUPS = new ArrayList();
    static {
      // The date is the moment the class is initialized, so every use of this mock run group
      // reports the same timestamp.
      EIAlertOrganizer eiao = new EIAlertOrganizer(new ID("MOCK-NEW-MODEL"), EIType.NEWMODEL, "New Model Run Group 1", new Date(), 0, 0);
      RUN_GROUPS.add(eiao);

      RUN_GROUPS = Collections.unmodifiableList(RUN_GROUPS);

    }


    private static EIHeaderInformation mockNewModelHeaderInfo(ID runGroupId) {
      // The status is a fixed string and the date is the time of the call.
      return new EIHeaderInformation(runGroupId, new Date(), "status", 0);
    }


    /**
     * Two nodes are added without a parent, "Hidden" and "Products". Only "Products" gets
     * children, three levels deep, with names built by appending to the parent label.
     */
    private static Tree mockNewModelHierarchy(ID runGroupId) {
      Tree hierarchy = new HashTree();

      NewModelHierarchyNode hiddenRoot = new NewModelHierarchyNode(runGroupId, new ID("Hidden"), "Hidden");
      hierarchy.add(hiddenRoot);

      NewModelHierarchyNode hierarchyRoot = new NewModelHierarchyNode(runGroupId, new ID("Products"), "Products");
      hierarchy.add(hierarchyRoot);

      addLevel1(runGroupId, hierarchy, hierarchyRoot);

      return hierarchy;
    }


    private static void addLevel1(ID runGroupId, Tree hierarchy, NewModelHierarchyNode parent) {

      // Each label is used both as the node's ID and as its display label, so IDs are unique only
      // as long as the labels are.
      String label = "Prod A";
      NewModelHierarchyNode node = new NewModelHierarchyNode(runGroupId, new ID(label), label);
      hierarchy.add(parent, node);
      addLevel2(runGroupId, hierarchy, node);

      label = "Prod B";
      node = new NewModelHierarchyNode(runGroupId, new ID(label), label);
      hierarchy.add(parent, node);
      addLevel2(runGroupId, hierarchy, node);

      label = "Prod C";
      node = new NewModelHierarchyNode(runGroupId, new ID(label), label);
      hierarchy.add(parent, node);
      addLevel2(runGroupId, hierarchy, node);
    }


    /**
     * Children are named by appending "1" and "2" to the parent label; for example, "Prod B" gives
     * "Prod B1" and "Prod B2".
     */
    private static void addLevel2(ID runGroupId, Tree hierarchy, NewModelHierarchyNode parent) {

      String name = parent.getLabel() + "1";
      NewModelHierarchyNode node = new NewModelHierarchyNode(runGroupId, new ID(name), name);
      hierarchy.add(parent, node);
      addLevel3(runGroupId, hierarchy, node);

      name = parent.getLabel() + "2";
      node = new NewModelHierarchyNode(runGroupId, new ID(name), name);
      hierarchy.add(parent, new NewModelHierarchyNode(runGroupId, new ID(name), name));
      addLevel3(runGroupId, hierarchy, node);
    }


    /**
     * This is the leaf level, with suffixes "a", "b" and "c"; for example, "Prod A1" gives "Prod
     * A1a", "Prod A1b" and "Prod A1c".
     */
    private static void addLevel3(ID runGroupId, Tree hierarchy, NewModelHierarchyNode parent) {
      String name = parent.getLabel() + "a";
      hierarchy.add(parent, new NewModelHierarchyNode(runGroupId, new ID(name), name));

      name = parent.getLabel() + "b";
      hierarchy.add(parent, new NewModelHierarchyNode(runGroupId, new ID(name), name));

      name = parent.getLabel() + "c";
      hierarchy.add(parent, new NewModelHierarchyNode(runGroupId, new ID(name), name));
    }


    private static RemoteTableInterface mockNewModelTable(SessionInfo si, NewModelHierarchyNode node, NewModelResultFilter resultFilter)
        throws RemoteException {

      // Both columns share one free-text validator in the JVM default locale, not the session
      // locale, and share the same free-text search options.
      FreeTextInputFieldValidator fieldValidator = new FreeTextInputFieldValidator(Locale.getDefault());
      List searchOptions = Arrays.asList(SearchOption.getSearchOptionsByInputFieldType(InputFieldType.FREE_TEXT));

      DefaultLibraryDescriptor ld = new DefaultLibraryDescriptor("SWADMREF", "SWADMREF");
      DefaultTableDescriptor td = new DefaultTableDescriptor(ld, "REPLACED_MATERIAL_V", "Values for attribute: Replaced Part ID");

      // The two columns differ only in their name, label, boolean flag and trailing number; those
      // values go to DefaultTableColumnMetadata unchanged.
      DefaultTableColumnMetadata idCol = new DefaultTableColumnMetadata("MATERIAL_ID", "Replaced Part ID Value", InputFieldType.FREE_TEXT, fieldValidator,
                                                                        searchOptions, true, 1);

      DefaultTableColumnMetadata nameCol = new DefaultTableColumnMetadata("MATERIAL_NM", "Replaced Part ID Label", InputFieldType.FREE_TEXT, fieldValidator,
                                                                          searchOptions, false, 2);
      ArrayList colMetadata = new ArrayList(2);
      colMetadata.add(idCol);
      colMetadata.add(nameCol);

      DefaultPagination pagination = new DefaultPagination(10000, 250);
      LookupTableMetadata tableMeta = new LookupTableMetadata(td, colMetadata, pagination, null);
      // This is a plain RemoteTableImpl, not the My-EI subclass, so filters applied to it get none
      // of the stored-filter handling.
      RemoteTableImpl table = new RemoteTableImpl(si, tableMeta, 6);
      return table;
    }


    private static NewModelResults mockNewModelGraphs(SessionInfo si, TableDescriptor td, List rowKeys) throws WarrantyException {

      AnalysisResult results = null;

      try {
        // load the stub reflectively
        Class theClass = Class.forName("com.ralnoro.analytics.mfg.warranty.core.data.SampleGraphData");
        ISampleGraphData stub = (ISampleGraphData)theClass.newInstance();

        AnalysisType atype = new AnalysisType(EIType.NEWMODEL.getMetadataName(), EIType.NEWMODEL.getLabel(), ReportGroupType.EMERGINGISSUES, 0,
              Collections.EMPTY_LIST);
        // The sample result uses the session's locale, unlike the mock table, which uses the
        // default locale.
        results = stub.createSampleResult(atype, si.getLocale());
      } catch (Exception e) {
        throw new WarrantyException("Error while executing in stub mode", e);
      }

      // The title is a fixed string that matches the label of the single mock run group in
      // RUN_GROUPS.
      return new NewModelResults("SAS Warranty Analysis: New Model Results: New Model Run Group 1: Segments 20 and 22", results);
    }

  }
}
