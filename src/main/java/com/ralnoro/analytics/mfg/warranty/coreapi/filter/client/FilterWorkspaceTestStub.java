/*
 * Implements the remote filter workspace interface as a singleton whose filter, data-source and
 * import operations throw UnsupportedOperationException, while the disk-usage operations answer
 * from a static map built when the class loads. That map, _diskUsage, links each seeded user
 * identity to a map from FilterSubset to its list of usage records. getUsersDiskUsage totals sizes
 * per user through createUserDiskUsage and then calls getDataSetInfo to summarize the chosen
 * user's subsets. getDataSetUsage returns one subset's records, and deleteFilterSubsets removes
 * subsets from every user. Each disk-usage operation sleeps before answering, and the shared map
 * is read and changed without locking; only getInstance is synchronized.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ReportGroupType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Package-private, and the constructor is private, so the only instance is the one held in
 * _instance.
 */
class FilterWorkspaceTestStub implements RemoteFilterWorkspaceInterface {
   
   /**
    * Compile-time false, which makes methodEnabled answer false for every method name.
    */
   private static final boolean STUB_ENABLED = false;
   private static final FilterWorkspaceTestStub _instance = new FilterWorkspaceTestStub();
   
   static final synchronized FilterWorkspaceTestStub getInstance() {
      return _instance;
   }
   
   /**
    * Returns STUB_ENABLED and never examines methodName, so every query gets the same answer.
    */
   static final boolean methodEnabled(String methodName) {
      
      if (STUB_ENABLED) {
            return true;
      }
      return false;
   }
   
   private FilterWorkspaceTestStub() { 
   }
   
   public ID addDataFilter(SessionInfo sessionInfo, DataFilter dataFilter)
         throws WarrantyException {
      // Like the other unsupported operations here, this fails with an unchecked exception rather
      // than WarrantyException, so a caller catching only WarrantyException will see it propagate.
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public void close(SessionInfo sessionInfo) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public ID copyDataFilter(SessionInfo sessionInfo, ID id)
         throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public void deleteDataFilter(SessionInfo sessionInfo, ID dataFilterId)
         throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public List getAllDataFilters(SessionInfo sessionInfo)
         throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public String getAttributeValueString(SessionInfo sessionInfo, ID dataFilterId,
         ID attributeId, boolean ignoreUpstreamFilters,
         List complexDataFilterDrillCopies) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public DataFilter getDataFilter(SessionInfo sessionInfo, ID componentId)
         throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public List getDataFilterComponents(SessionInfo sessionInfo,
         ID complexDataFilterId) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public List getDataFilterComponents(SessionInfo sessionInfo,
         List dataFmartTableIds) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public List getDataFilterComponents(SessionInfo sessionInfo,
         DataFilter complexDataFilterComponent) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public List getDataFilters(SessionInfo sessionInfo,
         RetrievalFilter retrievalFilter) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public InputFieldHolder getDataSelectionAttributeDefaultValues(
         SessionInfo sessionInfo, DataType dataType)
         throws WarrantyException, WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public InputFieldHolder getDataSelectionAttributes(SessionInfo sessionInfo,
         DataType dataType) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public List getDataSourceGroups(SessionInfo sessionInfo)
         throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public List getDataSources(SessionInfo sessionInfo,
         DataSourceGroup dataSourceGroup) throws WarrantyException,
         WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public List getDataSources(SessionInfo sessionInfo)
         throws WarrantyException, WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public List getDataTypes(SessionInfo si, DataSource dataSource,
         DataSelectionType dataSelectionType) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public BaseFieldHolder getLookupTableAttributes(SessionInfo sessionInfo,
         DataType dataType) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }
   
   public BaseFieldHolder getOtherLookupTableAttributes(SessionInfo sessionInfo)
   throws WarrantyException {
      // Returns null instead of throwing, so callers of this one lookup get no attributes rather
      // than an exception.
      return null;
   }

   public List getProductBuildOptions(SessionInfo si, ProductBuildOptionVariableTableMetadata metadata, List selectedLookupIds)
         throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public List getWarrantyTypes(SessionInfo sessionInfo)
         throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public ComplexDataFilter newComplexDataFilter(SessionInfo sessionInfo)
         throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public DataSelectionHolder newDataSelection(SessionInfo sessionInfo, DataSelectionType dataSelectionType)
         throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }
   
   public DataSelectionHolder newDataSelection(SessionInfo sessionInfo, DataType dataType)
   throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public SimpleDataFilter newSimpleDataFilter(SessionInfo sessionInfo)
         throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public void updateDataFilterDefinition(SessionInfo sessionInfo,
         DataFilter dataFilter) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public void updateDataFilterDescription(SessionInfo sessionInfo,
         DataFilter dataFilter) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public void updateDataSelectionAttributeDefaultValues(
         SessionInfo sessionInfo, DataType dataType, List attributeValues)
         throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public ValidatedInputFields validateDataSelectionAttributeValues(
         SessionInfo sessionInfo, List attributeValues)
         throws WarrantyException, WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }
   
   /**
    * Maps a UserIdentity to a Map from FilterSubset to a List of usage records; filled by the
    * static block and changed by deleteFilterSubsets, and all access to it is unsynchronized.
    */
   static HashMap _diskUsage = new HashMap();
   
   /**
    * Declared before the static block because static initializers run in textual order;
    * addFilterSubsetUsage reads both constants while that block runs.
    */
   static AnalysisType PARETO = new AnalysisType("PARETO", "Pareto", ReportGroupType.MAIN, 1, new ArrayList(0));
   static AnalysisType TIMEOFCLAIM = new AnalysisType("TIMEOFCLAIM", "Time Of Claim", ReportGroupType.MAIN, 2, new ArrayList(0));
   
   static {
      // Both seeded users share these two timestamps for every subset.
      Date warehouseRefresh = new Date(); // the date the DW was refreshed
      Date etlRefresh = new Date();
      // Each user causes eight createID calls at 500 ms each (two subset IDs plus three usage IDs
      // per subset), so seeding both users sleeps about 8 seconds during class initialization.
      addUserDiskUsage(new UserIdentity("jsmith", "Jordan Smith"), warehouseRefresh, etlRefresh);
      addUserDiskUsage(new UserIdentity("sasdemo", "SAS Demo User"), warehouseRefresh, etlRefresh);
   }
   
   private static void addUserDiskUsage(UserIdentity user, Date warehouseRefresh, Date etlRefresh) {
      
      // Seeds two filter subsets per user; createID sleeps between calls, so the two subsets get
      // different IDs even though both have version "001".
      HashMap userDiskUsage = new HashMap();
      
      addFilterSubsetUsage(user, warehouseRefresh, etlRefresh, createID("SF"), "001", "2844853760",userDiskUsage);
      addFilterSubsetUsage(user, warehouseRefresh, etlRefresh, createID("SF"), "001", "46029824",userDiskUsage);
      _diskUsage.put(user, userDiskUsage);      
   }
   
   private static void addFilterSubsetUsage(UserIdentity user, Date warehouseRefresh, Date etlRefresh,
         ID fsId, String fsVer, String fsSize, Map userDiskUsage) {
      
      // The size string is parsed to a long, so a non-numeric size would throw
      // NumberFormatException during class initialization.
      FilterSubset fs = new FilterSubset(fsId, fsVer, new Long(fsSize).longValue(), warehouseRefresh, etlRefresh);
      ArrayList fsUsage = new ArrayList();
      // Appending the int 1 concatenates it to the string, so a representation R gives the
      // analysis name R1.
      fsUsage.add(createProjectAnalysisFilterSubsetUsage("Project 1 for " + user.getUserDisplayName(),
                  PARETO.getStringRepresentation()+1, createID("AN")));
      fsUsage.add(createProjectAnalysisFilterSubsetUsage("Project 2 for " + user.getUserDisplayName(),
            TIMEOFCLAIM.getStringRepresentation()+1, createID("AN")));
      // Each subset ends up with three records: two project usages with different project names
      // and one report usage, which getDataSetInfo counts as projectCount 2, reportCount 1 and
      // eiAnalysisCount 0.
      fsUsage.add(createReportAnalysisFilterSubsetUsage(PARETO.getStringRepresentation() + " Report 1", createID("R"), PARETO));
      userDiskUsage.put(fs, fsUsage);      
   }
   
   private static ProjectAnalysisFilterSubsetUsage createProjectAnalysisFilterSubsetUsage(String projectName, String analNodeName,
         ID analId) {
      // Every seeded project usage is READY and is not marked as a subset analysis.
      ProjectAnalysisFilterSubsetUsage u = new ProjectAnalysisFilterSubsetUsage();
      u.setAnalysisName(analNodeName);
      u.setAnalysisId(analId);
      u.setAnalysisStatus(AnalysisStatus.READY);
      u.setProjectName(projectName);
      u.setProjectDescription("Description of " + projectName);
      u.setSubsetAnalysis(false);
      return u;
   }
   
   private static ReportAnalysisFilterSubsetUsage createReportAnalysisFilterSubsetUsage(String reportName, ID reportId, AnalysisType analType) {
      ReportAnalysisFilterSubsetUsage u = new ReportAnalysisFilterSubsetUsage();
      u.setAnalysisName(reportName);
      u.setReportDescription("Description of " + reportName);
      u.setAnalysisId(reportId);
      u.setAnalysisStatus(AnalysisStatus.READY);
      u.setAnalysisType(analType);
      return u;
   }
   
   /**
    * Builds the prefix plus the current millisecond clock in hex, with everything uppercased; for
    * example, prefix "AN" at 255 ms gives "ANFF". The 500 ms sleep first means successive IDs come
    * from different clock readings.
    */
   private static ID createID(String prefix) {
      insertDelay(500);
      long currTime = System.currentTimeMillis();
      StringBuffer sb = new StringBuffer(prefix);
      sb.append(Long.toHexString(currTime));
      return new ID(sb.toString().toUpperCase());
   }
   
   /**
    * If the sleep is interrupted, the stack trace is printed and the method returns early.
    */
   private static void insertDelay(long milliseconds) {
    try {
      Thread.sleep(milliseconds);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
   }

   /**
    * Admins get one UserDiskUsage per seeded user with a nonzero total, plus subset details and
    * the list index for the target user. Non-admins may ask only about themselves and get at most
    * one entry, at index 0. When the target has no usage, the holder carries index -1.
    */
   public DiskUsageHolder getUsersDiskUsage(SessionInfo sessionInfo,
         UserIdentity user) throws WarrantyException {
      
      insertDelay(2000);
      UserPrivs privs = sessionInfo.getUserPrivs();
      ArrayList userDiskUsage = new ArrayList();
      if (privs.isSWAAdmin()) {
         // if user parameter not specified, default to current user
         if (user == null) {
            user = sessionInfo.getUserIdentity();
         }
         // Stays -1 unless the target user is among the listed owners; it is set after the add, so
         // size()-1 is that entry's position. HashMap key order decides the list order.
         int filterSubsetInfoDiskUsageIndex = -1;
         Iterator itr = _diskUsage.keySet().iterator();
         while (itr.hasNext()) {
           UserDiskUsage du = createUserDiskUsage((UserIdentity) itr.next());
            // Keys come from _diskUsage itself, so du is never null here; users whose subsets were
            // all deleted total 0 and are left out.
            if (du.getTotalDiskUsage() > 0) {
               userDiskUsage.add(du);
               if (du.getOwner().equals(user)) {
                  filterSubsetInfoDiskUsageIndex = userDiskUsage.size()-1;
               }
            }
         }
         DiskUsageHolder holder;
         // Subset details are fetched only when the target has an entry, because getDataSetInfo
         // looks up that user's map and iterates it.
         if (filterSubsetInfoDiskUsageIndex > -1) {
            List dsInfo =  getDataSetInfo(sessionInfo, user);
            holder = new DiskUsageHolder(userDiskUsage, dsInfo, filterSubsetInfoDiskUsageIndex);
         }
         else {
            holder = new DiskUsageHolder(userDiskUsage, null, -1);
         }
         return holder;
      }
      else {
         // A non-admin naming any other user is refused with an unchecked exception; the
         // comparison uses UserIdentity.equals.
         if (user != null && !user.equals(sessionInfo.getUserIdentity())) {
            throw new IllegalArgumentException("user not same as non-admin caller");
         }

         // As in the admin branch, a null user is replaced by the caller.
         if (user == null) {
            user = sessionInfo.getUserIdentity();
         }
         UserDiskUsage du = createUserDiskUsage(user);
         DiskUsageHolder holder;
         // du is null when the caller has no entry in _diskUsage; both that case and a zero total
         // produce a holder with null lists and index -1.
         if (du != null && du.getTotalDiskUsage() > 0) {
            userDiskUsage.add(du);
            List dsInfo =  getDataSetInfo(sessionInfo, user);
            holder = new DiskUsageHolder(userDiskUsage, dsInfo, 0);
         }
         else {
            // pass null for filter set info since if du == null then there should be no filter sets either
            holder = new DiskUsageHolder(null, null, -1);
         }
         return holder;
      }
      
   }

   /**
    * Sums getSize over the user's filter subsets; for example, subsets of 100 and 50 give 150.
    * Returns null for a user with no entry and a zero total for a user whose map is empty.
    */
   private UserDiskUsage createUserDiskUsage(UserIdentity user) {
      long totalDiskUsage = 0;
      Map userDiskUsage = (Map) _diskUsage.get(user);
      // no recorded usage for this user
      if (userDiskUsage == null) {
         return null;
      }
      Iterator itr = userDiskUsage.keySet().iterator();
      while (itr.hasNext()) {
         FilterSubset fs = (FilterSubset) itr.next();
         totalDiskUsage += fs.getSize();
      }
      UserDiskUsage du = new UserDiskUsage();
      du.setOwner(user);
      du.setTotalDiskUsage(totalDiskUsage);
      return du;   }
   
   /**
    * Produces one FilterSubsetInfo per subset of the user, in the map's iteration order. The user
    * must have an entry in _diskUsage, since its map is iterated directly.
    */
   public List getDataSetInfo(SessionInfo sessionInfo, UserIdentity user)
         throws WarrantyException {
      insertDelay(2000);
      ArrayList rv = new ArrayList();
      HashSet reportIds = new HashSet();
      HashSet projectNames = new HashSet();
      HashSet eiAnalysisIds = new HashSet();
      Map userDiskUsage = (Map) _diskUsage.get(user);
      Iterator itr = userDiskUsage.entrySet().iterator();
      while (itr.hasNext()) {
         // The three sets are reused across subsets, so clearing them here keeps each count per
         // subset rather than cumulative.
         reportIds.clear();
         projectNames.clear();
         eiAnalysisIds.clear();
         Map.Entry entry = (Map.Entry) itr.next();
         FilterSubset fs = (FilterSubset) entry.getKey();
         List fsUsage = (List) entry.getValue();
         int len = fsUsage.size();
         for (int i = 0; i < len; i++) {
            FilterSubsetUsage fsu = (FilterSubsetUsage) fsUsage.get(i);
            // Reports are counted by distinct analysis ID, projects by distinct name and EI
            // analyses by distinct analysis ID, so two usages in one project count once. Records
            // of any other type are ignored.
            if (fsu instanceof ReportAnalysisFilterSubsetUsage) {
               reportIds.add(((ReportAnalysisFilterSubsetUsage)fsu).getAnalysisId());
            }
            else if (fsu instanceof ProjectAnalysisFilterSubsetUsage) {
               projectNames.add(((ProjectAnalysisFilterSubsetUsage)fsu).getProjectName());
            }
            else if (fsu instanceof EIAnalysisFilterSubsetUsage) {
               eiAnalysisIds.add(((EIAnalysisFilterSubsetUsage)fsu).getAnalysisId());
            }
         }
         
         FilterSubsetInfo fsi = new FilterSubsetInfo();
         fsi.setFilterSubset(fs);
         // Sharing, the filter name and the representative filter ID are fixed values, not derived
         // from the usage records.
         fsi.setShared(false);
         fsi.setDataFilterName("TODO");
         fsi.setRepresentativeDataFilterId(null);
         fsi.setReportCount(reportIds.size());
         fsi.setProjectCount(projectNames.size());
         fsi.setEiAnalysisCount(eiAnalysisIds.size());
         rv.add(fsi);
      }
      return rv;
   }

   public List getDataSetUsage(SessionInfo sessionInfo, UserIdentity user,
         FilterSubset fs) throws WarrantyException {
      // Returns the stored list itself, so changes the caller makes to it alter _diskUsage.
      // Returns null when the subset is not a key, and the user must have an entry.
      insertDelay(3000);
      Map userDiskUsage = (Map)_diskUsage.get(user);
      List fsUsage = (List) userDiskUsage.get(fs);
      return fsUsage;
   }

   public void deleteFilterSubsets(SessionInfo sessionInfo, List filterSubsets)
   throws WarrantyException {
      insertDelay(2000);
      // Removes each listed subset from every user's map by key lookup, so a passed subset must
      // match a stored key. Afterwards a user's total can drop to 0, which removes that user from
      // the admin listing.
      Iterator itr = _diskUsage.entrySet().iterator();
      while (itr.hasNext()) {
         Map.Entry entry = (Map.Entry) itr.next();
         Map userDiskUsage = (Map) entry.getValue();
         int len = filterSubsets.size();
         for (int i = 0; i < len; i++) {
            FilterSubset fs = (FilterSubset) filterSubsets.get(i);
            userDiskUsage.remove(fs);
         }
      }
   }

   public ImportFilterResult importFilter(SessionInfo sessionInfo, ID cdfId)
   throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

   public List<ImportFilterResult> importFilters(SessionInfo sessionInfo,
         List<ID> cdfIds) throws WarrantyException {
      throw new UnsupportedOperationException("operation not supported by stub");
   }

	public Map<ID, Boolean> hasDataFilterAccess(SessionInfo si, List<ID> dataFilterIds)
			throws WarrantyException {
		throw new UnsupportedOperationException("operation not supported by stub");
	}

	public boolean isDataFilterAccessible(SessionInfo info, ID dataFilterId)
			throws WarrantyException {
		throw new UnsupportedOperationException("operation not supported by stub");
	}

	/**
	 * This three-argument overload returns without doing anything, unlike the two-argument
	 * overload, which throws.
	 */
	public void updateDataFilterDefinition(SessionInfo sessionInfo,
			DataFilter dataFilter, ID representativeDataFilterID)
			throws WarrantyException {
		
	}
   
}
