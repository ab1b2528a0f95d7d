package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.query.QueryManager;
import com.ralnoro.analytics.ets.tsx.segmentation.Segmentation;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.timeseries.commons.PathReference;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Tracks subset and segment queries of one project. Each query lives in its own directory, and
 * only its descriptor is held until the query itself is first opened.
 */
public class QueryManagerImpl extends UpdatableElementAbstract implements QueryManager{
  
  private TSXProject project;
  // The subsets and segments are kept in two different maps.
  private LinkedHashMap<String,CompositeQueryDescriptorImpl> subsets;
  /**
   * Both maps are keyed by directory name ("Q<n>" for subsets, "S<n>" for segments). LinkedHashMap
   * keeps creation or listing order, which is the order names and queries are returned in.
   */
  private LinkedHashMap<String,CompositeQueryDescriptorImpl> segments;
  /**
   * Starts false so that the first save() call actually writes to disk.
   */
  private boolean isSaved = false;
  
  private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
  /** Type of the Updatable element - Query Manager */
  private String updatableType;
  private ResourceBundle rb;

  private String directory;
  /**A libname that is assigned within the context of query manager */
  private String libname = "_QM";
  
  
  private final static Logger logger = Logger.getLogger(QueryManagerImpl.class);
  
  
  public QueryManagerImpl(TSXProjectImpl project) throws QueryException{
    this.project = project;
    //Any existing queries are first opened.
    openExistingQueries();
    directory = project.getQueriesLocation();
    assignLibname();
    
    
    
  }
  
  
  /**
   * Unlike the other constructor, this one also restores the persisted update status. That needs
   * the UPDATE_STATUS data set written by an earlier save().
   */
  public QueryManagerImpl(TSXProject project,QueryManagerImplPersistenceBean bean) throws QueryException{
    this.project = project;
    //Any existing queries are first opened.
    openExistingQueries();
    directory = project.getQueriesLocation();
    assignLibname();
    
    try {
      // Must follow assignLibname(), because the status is read through the _QM libname.
      readUpdateStatusFromPersistance();
    } catch (UpdateException e) {
      throw new QueryException("Cannot read update status", e);
    }
  
  }
  
  /**
   * Submits the libname statement so that SAS code and SQL using _QM can resolve it in the
   * workspace session.
   */
  private void assignLibname() throws QueryException {
    String s = getAllLibnamesAssignments();
    try {
      WsSessionImpl wsSess = getWsSession();
      wsSess.submitSASCode(s);
    } catch (TSXSessionException e) {
      throw new QueryException("Cannot assign query mananager libname", e);
    }
  }
  
  /**
   * Every occurrence of the project location inside the queries directory is replaced by the
   * &TSS_PROJECTDIR macro variable, which keeps the generated code portable. For example, project
   * "/p/proj" and directory "/p/proj/queries" yield: libname _QM "&TSS_PROJECTDIR/queries";
   */
  public String getAllLibnamesAssignments(){
    StringBuilder sb = new StringBuilder();
    sb.append(SasComment.getMinor("LIBNAMES FOR QUERIES."));
    String projectLocation = project.getProjectLocation();
    projectLocation = PathUtility.clipOptionalSlash(projectLocation);
    String libnameRelative = directory.replace(projectLocation, "&TSS_PROJECTDIR"); 
    sb.append("libname ").append(libname).append(" \"").append(libnameRelative).append("\";\n");
    return sb.toString();
  }
  
  
  /**
   * Populates subsets and segments maps from the existing subsets and segments directories.
   */
  // We need only the name of the directory to instantiate the CompositeQueryDescriptor.
  // use getDirectoryNames.
  private void openExistingQueries() throws QueryException {
    // The maps are rebuilt from scratch, so only directories present on disk become queries. A
    // null listing leaves that map empty.
    subsets = new LinkedHashMap<String,CompositeQueryDescriptorImpl>();
    segments = new LinkedHashMap<String,CompositeQueryDescriptorImpl>();    
    String subsetsLocation = project.getSubsetsLocation();
    String segmentsLocation = project.getSegmentsLocation();
    try {
      String[] subsetDirs = getWsSession().getDirectoryNames(subsetsLocation);
      if(subsetDirs!=null){
        for(int i=0; i<subsetDirs.length; i++){
          CompositeQueryDescriptorImpl cqd = openCompositeQueryDescriptor(subsetsLocation, subsetDirs[i]);
          subsets.put(subsetDirs[i], cqd);
        }
      }
      String[] segmentDirs = getWsSession().getDirectoryNames(segmentsLocation);
      if(segmentDirs!=null){
        for(int i=0; i<segmentDirs.length; i++){
          CompositeQueryDescriptorImpl cqd = openCompositeQueryDescriptor(segmentsLocation, segmentDirs[i]);
          segments.put(segmentDirs[i], cqd);
        }
      }
    } catch (TSXFileSystemException tfe) {
      throw new QueryException("Failed to read the existing query directories",tfe);
    }
}
  


  
  
  /**
   * Reads only CQ_DESC.XML, the light descriptor. The full query (CQ.XML) is loaded later, on
   * demand.
   */
  private CompositeQueryDescriptorImpl openCompositeQueryDescriptor
  (String queriesLocation, String queryDirectoryName) throws QueryException{
    CompositeQueryDescriptorImpl descriptor=null;
    try {
      String path = PathUtility.extendPath(queriesLocation, queryDirectoryName, null, true);
      String wsPath = PathUtility.extendPath(path, "CQ_DESC.XML", null, false);
      CompositeQueryDescriptorPersistenceBean bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(
          wsPath, CompositeQueryDescriptorPersistenceBean.class);
      descriptor = new CompositeQueryDescriptorImpl(bean);
    } catch (TSXSessionException e) {
      throw new QueryException("Cannot open composite query descriptor", e);
    }
    return descriptor;
  }
  
  private WsSessionImpl getWsSession() throws QueryException{
    // The project's session must be a TSXSessionImpl, or the cast fails.
    TSXSessionImpl sessionImpl = (TSXSessionImpl) getProject().getTSXSession();
    WsSessionImpl wsSession=null;
    try {
      wsSession = sessionImpl.getWsSession();
    } catch (TSXSessionException e) {
      throw new QueryException("Could not obtain workspace session", e);
    }
    return wsSession;
  }
  
  
  public CompositeQuery createCompositeQuery(String name, HierarchyLevel hierarchyLevel) throws QueryException {
    return createSubsetCompositeQuery(name, hierarchyLevel);
  }
  
  
  public CompositeQuery createSubsetCompositeQuery(String name, HierarchyLevel hierarchyLevel) throws QueryException {
    // Creating the CompositeQueryImpl object. It is not linked to any existing series.
    // The name of the composite query is part of the instruction.
    CompositeQueryImpl query = new CompositeQueryImpl(this, name, (HierarchyLevelImpl) hierarchyLevel);
    //Query is saved on disk in a new directory.
    int nextQuery = getNumberForNextSubset();
    String queryDir = "Q" + nextQuery;
    query.createDirectoryStructure(queryDir, project.getSubsetsLocation()); 
    CompositeQueryDescriptorImpl descriptor = query.getDescriptor();
    //Descriptor is added to the map.
    subsets.put(queryDir, descriptor);
    // save() does nothing while isSaved is true, so the flag is cleared first to force the new
    // query to be written.
    this.isSaved = false;
    this.save();
    return query;
  }
  
  @Override
  public CompositeQuery createSegmentCompositeQuery(String name, 
          HierarchyLevel hierarchyLevel, 
          CompositeQuery source, 
          boolean matched,
          Segmentation seg) throws QueryException{
  ChainedCompositeQuery query = null;
    
    query = new ChainedCompositeQuery(this, name, source, matched, (HierarchyLevelImpl) hierarchyLevel);
    query.setSegmentation(seg);
    //A new directory for the query is created in the segments directory.
    int nextQuery = getNumberForNextSegment();
    String queryDir = "S" + nextQuery;
    //CompositeQueryImpl's createDirectoryStructure with the name queryDir
    //is used to create the directory structure.
    query.createDirectoryStructure(queryDir, project.getSegmentsLocation());
    //The CQ descriptor is added to the map
    CompositeQueryDescriptorImpl descriptor = query.getDescriptor();
    segments.put(queryDir, descriptor);
    // Cleared so that the following save() is not skipped.
    this.isSaved = false;
    this.save();
    return query;
  }
  
  /**
   * @return A number that can be used to create a name for the next query.
   */
  private int getNumberForNextSubset() {
    // Returns one more than the highest number already used, or 1 when there are no subsets. Keys
    // Q1 and Q3 give 4, and the gap at Q2 is not reused. Q12 parses as 12 and gives 13.
    int number=1;
    if(subsets!= null && subsets.size()>0)
    {
      String intString,name;
      
      Set<String> keys = subsets.keySet();
      Iterator<String> iterator = keys.iterator();
      
      while(iterator.hasNext()){
        name = iterator.next();
        PathReference ref = PathReference.parse(name, null, true);
        //ref.filename is of the type Q\d.
        int start=0;
        while(!Character.isDigit(ref.filename.charAt(start)))++start;
        intString = ref.filename.substring(start);
        Integer integer = new Integer(intString);
        int newNumber = integer.intValue()+1;
        if(newNumber>number) number = newNumber;
      }
    }
    return number;
  }
  
  /**
   * @return A number that can be used to create a name for the next segment.
   */
  private int getNumberForNextSegment() {
    // Same rule as for subsets: keys S2 and S5 give 6, and an empty map gives 1.
    int number=1;
    
    if(segments!= null && segments.size()>0)
    {
      String intString,name;
      
      Set<String> keys = segments.keySet();
      Iterator<String> iterator = keys.iterator();
      
      while(iterator.hasNext()){
        name = iterator.next();
        PathReference ref = PathReference.parse(name, null, true);
        //ref.filename is of the type S\d.
        int start=0;
        while(!Character.isDigit(ref.filename.charAt(start)))++start;
        intString = ref.filename.substring(start);
        Integer integer = new Integer(intString);
        int newNumber = integer.intValue()+1;
        if(newNumber>number) number = newNumber;
      }
    }
    return number;
  }
  
  
  @Override
  //Subsets are searched first, then segments.
  public void deleteCompositeQuery(String name) throws QueryException {
    // A segment is tried only when no subset carries the name.
    if(!deleteSubsetCompositeQuery(name)){
      deleteSegmentCompositeQuery(name);
    }
  }
  
  /*
   * Steps in the deletion of a subset
   * Delete the updated and unmatched hierarchy.
   * Process a delete update event.
   * Remove the individuals and delete the directory.
   */
  public boolean deleteSubsetCompositeQuery(String name) throws QueryException {
    
    CompositeQuery cq;
    // Names are compared exactly after trimming here. The open methods compare ignoring case.
    name = name.trim();
    
    Set<String> names = this.subsets.keySet();
   
    Iterator<String> iterator = names.iterator();
    
    String dir;
    CompositeQueryDescriptorImpl cqd;
    while(iterator.hasNext()){
      dir = iterator.next();
      cqd = subsets.get(dir);
      if(cqd.getName().equals(name)){
        cq = cqd.getCompositeQuery();
        if(cq==null){
          cq = openCompositeQuery(name);
          if(cq == null) throw new QueryException("Failed to access the query : " + name );
        }
        prepareForDeletion(cq);
        // Safe to modify the map mid-iteration only because the method returns right after, before
        // the iterator is used again.
        subsets.remove(dir);
        //The above removal of query from the Map may not be enough to have it 
        //collected in the gc cycle.
        cq = null;
        return true;
      }
    }
    return false;
  }
  
  /* Steps in the deletion of a segment are the same as for a subset.
   */
  public boolean deleteSegmentCompositeQuery(String name) throws QueryException {
    CompositeQuery cq;
    name = name.trim();
    Set<String> names = this.segments.keySet();
    
    Iterator<String> iterator = names.iterator();
    String dir;
    CompositeQueryDescriptorImpl cqd;
    while(iterator.hasNext()){
      dir = iterator.next();
      cqd = segments.get(dir);
      //Descriptor of the same name may exist both in the subsets and segments maps.
      if(cqd.getName().equals(name)){
        cq = cqd.getCompositeQuery();
        if(cq==null){
          cq = openCompositeQuery(cqd, getProject().getSegmentsLocation(), dir);
          if(cq == null) throw new QueryException("Failed to access the query : " + name );
        }
        
        
        prepareForDeletion(cq);
        // Returns immediately after removal so the iterator is never advanced on the modified map.
        segments.remove(dir);
        //The above removal of query from the Map may not be enough to have it 
        //collected in the gc cycle.
        cq = null;
        return true;
      }
    }
    return false;
    
  }
  
  //Steps common to the deletion of a segment as well as subset.
  private void prepareForDeletion(CompositeQuery cq) throws QueryException{
    // The directory is captured before the query is dismantled. When it is null, no files are
    // touched and only the hierarchies and the update event are processed.
    String cqDir = cq.getDirectory();
    try {
      //In both the cases the updated and unmatched hierarchy are deleted.
      
      cq.deleteUpdatedHierarchy();
      
      cq.deleteUnmatchedHierarchy();
      
      
      
      //Create an update event that would force the project to delete the series.
      //So, this step should be done before the directories are deleted.
      TSXProject tsxProject = getProject();
      UpdateEvent ue = tsxProject.createUpdateEvent(cq, UpdateEvent.ACTION.UPDATE_DELETE);
      // The project must see the delete event while the query still holds its series and its
      // directory exists.
      project.processUpdateEvent(ue);
      
      //After the update event is processed, the series in the cq are removed
      //and the directory removed from the disk.
      if(cqDir!=null){
        cq.removeAllIndividuals();
        getWsSession().deleteRecursively(cqDir);
      }
      
    } catch (TSXFileSystemException e) {
      throw new QueryException("Failed to delete the directory: " + cqDir, e);
    } catch (TSXProjectException e) {
      throw new QueryException("Failed to open project.", e);
    } catch (UpdateException e) {
      throw new QueryException("Failed create update event.", e);
    }
  }
  
  @Override
  public TSXProject getProject() throws QueryException {
    return project;
  }
  
  public String[] getCompositeQueryNames() throws QueryException{
    ArrayList<String> cqNames = new ArrayList<String>();
    Collection<CompositeQueryDescriptorImpl> cqDescriptors = subsets.values();
    Iterator<CompositeQueryDescriptorImpl> iterator = cqDescriptors.iterator();
    CompositeQueryDescriptorImpl cqd;
    while(iterator.hasNext()){
      cqd = iterator.next();
      cqNames.add(cqd.getName());
    }
    cqDescriptors = segments.values();
    iterator = cqDescriptors.iterator();
    
    
    while(iterator.hasNext()){
      cqd = iterator.next();
      cqNames.add(cqd.getName());
    }
    return cqNames.toArray(new String[0]);
  }
  
 
  public String[] getSubsetNames() throws QueryException {
    ArrayList<String> cqNames = new ArrayList<String>();
    Collection<CompositeQueryDescriptorImpl> cqDescriptors = subsets.values();
    Iterator<CompositeQueryDescriptorImpl> iterator = cqDescriptors.iterator();
    CompositeQueryDescriptorImpl cqd;
    while(iterator.hasNext()){
      cqd = iterator.next();
      cqNames.add(cqd.getName());
    }
    
    return cqNames.toArray(new String[0]);
  }
  
  public String[] getSegmentNames() throws QueryException {
    ArrayList<String> cqNames = new ArrayList<String>();
    Collection<CompositeQueryDescriptorImpl> cqDescriptors = segments.values();
    Iterator<CompositeQueryDescriptorImpl> iterator = cqDescriptors.iterator();
    CompositeQueryDescriptorImpl cqd;
    while(iterator.hasNext()){
      cqd = iterator.next();
      cqNames.add(cqd.getName());
    }
    
    return cqNames.toArray(new String[0]);
  }
  
  
  
  
  

  /**
   * Subsets come first, then segments. Every query is opened and cached as a side effect.
   */
  public CompositeQuery[] getComposites(HierarchyLevel level)
      throws QueryException {
    
    ArrayList<CompositeQuery> composites = new ArrayList<CompositeQuery>(
        Arrays.asList(getSubsets(level)));
    List<CompositeQuery> segments = Arrays.asList(getSegments(level));
    if (segments.size() > 0)
      composites.addAll(segments);
    return composites.toArray(new CompositeQuery[0]);
  }
  
  public CompositeQuery[] getSubsets(HierarchyLevel level)
      throws QueryException {
    
    ArrayList<CompositeQuery> composites = new ArrayList<CompositeQuery>();
    CompositeQuery cq;
    CompositeQueryDescriptorImpl cqd;
    for (String dir : subsets.keySet()) {
      cqd = subsets.get(dir);
      cq = openCompositeQuery(cqd, 
          getProject().getSubsetsLocation(), dir);
      try {
        // The level passed in must be a HierarchyLevelImpl, or the cast fails.
        if (((HierarchyLevelImpl) cq.getHierarchyLevel())
            .isSimilar((HierarchyLevelImpl) level)) {
          composites.add(cq);
        }
      } catch (HierarchyException e) {
        throw new QueryException("Failed to compare the hierarchy levels", e);
      }
    }
    return composites.toArray(new CompositeQuery[0]);
  }
  
  public CompositeQuery[] getSegments(HierarchyLevel level)
      throws QueryException {
    
    ArrayList<CompositeQuery> composites = new ArrayList<CompositeQuery>();
    CompositeQuery cq;
    CompositeQueryDescriptorImpl cqd;
    for (String dir : segments.keySet()) {
      cqd = segments.get(dir);
      cq = openCompositeQuery(cqd, 
          getProject().getSegmentsLocation(), dir);
      try{
        if (((HierarchyLevelImpl) cq.getHierarchyLevel())
            .isSimilar((HierarchyLevelImpl) level)) {
          composites.add(cq);
      }
      } catch (HierarchyException e) {
        throw new QueryException("Failed to compare the hierarchy levels", e);
      }
    }
    return composites.toArray(new CompositeQuery[0]);
  }

  
  /**
   * Used to find a query with only the name. Both subsets and segments are searched.
   * @return A composite query or null if none is found. 
   * @throws QueryException
   */
  @Override
  public CompositeQuery openCompositeQuery(String name) throws QueryException{
    
    CompositeQuery cq=null;
    //Search in subsets map?
    if((cq=openSubsetCompositeQuery(name))==null){
      //Search in segments map?
      cq = openSegmentCompositeQuery(name);
    }
    return cq;
  }

  /**
   * Matching ignores case, and the first match in map order wins. A loaded query is cached on its
   * descriptor, so later calls return the same object.
   */
  public CompositeQuery openSubsetCompositeQuery(String name)
      throws QueryException {
    //A composite query is loaded on demand, but may not exist.
    String base;
    CompositeQueryImpl cq=null;
    // The descriptor is used to find a queries name and the subsets directory
    // string.
    CompositeQueryDescriptorImpl cqd;
    for(String dir : subsets.keySet()){
      if (dir == null)
        continue;
      cqd = subsets.get(dir);
      if (cqd != null && cqd.getName().equalsIgnoreCase(name)) {
        cq = cqd.getCompositeQuery();
        if (cq == null) {
          base = getProject().getSubsetsLocation();
          cq = openCompositeQuery(cqd, base, dir);
          cqd.setCompositeQuery(cq);
        }
        break;
      }
    }
    return cq;
    
  }
  
  /**
   * Same lookup as for subsets, over the segments map and directory.
   */
  public CompositeQuery openSegmentCompositeQuery(String name)
      throws QueryException {
    //A composite query is loaded on demand, but may not exist.
    String base;
    CompositeQueryImpl cq=null;
    // The descriptor is used to find a queries name and the segments directory
    // string.
    CompositeQueryDescriptorImpl cqd;
    for(String dir : segments.keySet()){
      if (dir == null)
        continue;
      cqd = segments.get(dir);
      if (cqd != null && cqd.getName().equalsIgnoreCase(name)) {
        cq = cqd.getCompositeQuery();
        if (cq == null) {
          base = getProject().getSegmentsLocation();
          cq = openCompositeQuery(cqd, base, dir);
          cqd.setCompositeQuery(cq);
        }
        break;
      }
    }
    return cq;
    
  }
 
 
  
  /**
   * Both the subset and segment queries are opened in similar situation.
   * 
   * @param cqd
   * @param base
   * @param dir
   * @return
   * @throws QueryException
   */
  private CompositeQueryImpl openCompositeQuery(
      CompositeQueryDescriptorImpl cqd, String base, String dir) 
      throws QueryException
       {
    // Returns the query already cached on the descriptor if there is one. Otherwise CQ.XML is
    // loaded from base/dir and the result is cached.
    CompositeQueryImpl cq = null;
    cq = cqd.getCompositeQuery();
    if (cq == null) {
      String path;
      try {
        path = PathUtility.extendPath(base, dir, null, true);
        String wsPath = PathUtility.extendPath(path, "CQ.XML", null, false);
        CompositeQueryImplPersistenceBean bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(
            wsPath, CompositeQueryImplPersistenceBean.class);
        // The chained bean type is tested first, so such beans build a ChainedCompositeQuery and
        // not a plain CompositeQueryImpl. Any other bean type yields null, which is still cached.
        if(bean instanceof ChainedCompositeQueryPersistenceBean){
          cq = new ChainedCompositeQuery(this, 
              (ChainedCompositeQueryPersistenceBean)bean, cqd, path);
        }else if(bean instanceof CompositeQueryImplPersistenceBean){
          cq = new CompositeQueryImpl(this, 
              bean, cqd, path);
        }else {
          cq = null;
        }
        // open() runs only after construction has bound the query to its descriptor and path.
        if(cq!=null) cq.open();
      } catch (TSXSessionException e) {
        throw new QueryException("Failed to find the file: CQ.XML", e);
      }
      // Caching here means the on-disk file is read at most once per descriptor.
      cqd.setCompositeQuery(cq);
    }
    return cq;
  }
  
  
  public void closeCompositeQuery(String name) throws QueryException {
    // Intentionally does nothing.
  }
  
  public boolean isSaved() throws QueryException {
    return isSaved;
  }
  
  @Override
  public void save() throws QueryException {
    // Only queries already loaded are saved. Descriptors that were never opened are left as they
    // are on disk.
    if (!this.isSaved) {
      Collection<CompositeQueryDescriptorImpl> descriptors;
      descriptors = subsets.values();
      for (CompositeQueryDescriptorImpl cqd : descriptors) {
        CompositeQuery q = cqd.getCompositeQuery();
        if (q != null)
          q.save();
      }
      descriptors = segments.values();
      for (CompositeQueryDescriptorImpl cqd : descriptors) {
        CompositeQuery q = cqd.getCompositeQuery();
        if (q != null)
          q.save();
      }
      
      // The bean carries no fields. The file it writes only marks the queries location, since the
      // queries themselves are found by listing directories.
      QueryManagerImplPersistenceBean bean = new QueryManagerImplPersistenceBean();
      try {
        String path = PathUtility.extendPath(this.project.getQueriesLocation(), 
            QueryManagerImplPersistenceBean.FILE_NAME, null, false);
        getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
        writeUpdateStatus();
      } catch (TSXSessionException e) {
        throw new QueryException("Cannot save query manager.", e);
      } catch (UpdateException e) {
        throw new QueryException("Cannot save query manager.", e);
      }
      // Set only after every write succeeded. If any step throws, the flag stays false and the
      // next call retries the whole save.
      this.isSaved = true;
    }
    
  }
  
  @Override
  public void close() throws QueryException{
    // Only loaded queries are closed. Descriptors stay in the maps, so queries can be reopened
    // later.
    Set<String> queries = subsets.keySet();
    Iterator<String> iterator = queries.iterator();
    String query;
    CompositeQuery q;
    CompositeQueryDescriptorImpl descriptor;
    while(iterator.hasNext()){
     query = iterator.next();
     descriptor = subsets.get(query);
     q = descriptor.getCompositeQuery();
     if(q!=null) q.close();
    }
    queries = segments.keySet();
    iterator = queries.iterator();
    
    while(iterator.hasNext()){
      query = iterator.next();
      descriptor = segments.get(query);
      q = descriptor.getCompositeQuery();
      if(q!=null) q.close();
    }
  }
  
  @Override
  public String getCode(boolean includeLibnameDeclarations) 
          throws QueryException{
    
    StringBuilder sb = new StringBuilder();
    sb.append(SasComment.getMajor("BATCH CODE FOR ALL QUERIES - START"));
    // Libname lines appear once at the top and are also passed down to each query's code.
    if(includeLibnameDeclarations) sb.append(getAllLibnamesAssignments());
    //all the queries have to retrieved and their code gathered.
    String[] compositeQueryNames = getCompositeQueryNames();
    CompositeQuery cq;

    for(int i=0;i<compositeQueryNames.length;i++){
      cq =null;
      try {
        // Lookup is by name, so if two subsets or two segments share a name ignoring case, the
        // first found is emitted for both.
        cq = (i < subsets.size()) ? openSubsetCompositeQuery(compositeQueryNames[i])
            : openSegmentCompositeQuery(compositeQueryNames[i]);
      } catch (QueryException e) {
        //Queries that fail to open are skipped and the processing continues.
      }
      if(cq!=null){
        sb.append(cq.getCode(includeLibnameDeclarations));          
      }
    }
    
    
    try {
      // The batch code always records UP_TO_DATE, regardless of the current status field.
      sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
    } catch (UpdateException e) {
      throw new QueryException("Cannot get update status code.", e);
    }
    
    sb.append(SasComment.getMajor("BATCH CODE FOR ALL QUERIES - END"));
    return sb.toString();
  }

  
  /**
   * @return The {@link TSXProject} is the parent of this query manager and can
   * thus be returned safely.
   * @throws UpdateException if the project could not be retrieved.
   * @see UpdatableElement#getUpdatableParent()
   */  
  public UpdatableElement getUpdatableParent() throws UpdateException {
    try{
      return getProject();
    }catch(QueryException qe){
      throw new UpdateException("Cannot retrieve project", qe);
    }
  }

  
  /**
   * @return The updatable offspring of this query manager, i.e. the subset
   * {@link CompositeQueryImpl}s that are present in this query manager. These are returned as
   * {@link UpdatableElement}s and not object of the particular class.
   */
  @Override
  public UpdatableElement[] getUpdatableChildren() throws UpdateException {
    // Only subsets are returned as children. Segments are not part of the update tree here.
    ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();
    
    try {
      // Open up the subset queries within this query manager.
      String[] compositeQueryNames = getSubsetNames();
      UpdatableElement compositeQuery;
      
      // Iterate through the composite query names to open up each composite query.
      for(int i = 0; i < compositeQueryNames.length; i++){
        try {
          // Open each composite query.
          CompositeQuery cq = openCompositeQuery(compositeQueryNames[i]);
          compositeQuery = cq;
          // Add the subset as an updatable element in the list.
          listOfUpdatableElements.add(compositeQuery);
        } catch (QueryException e) {
          // Queries that fail to open are skipped and the processing continues.
        }
      }
     
    } catch (TSXException couldNotOpenQueries) {
      throw new UpdateException("Cannot open parts of project for update process.", 
              146, null, couldNotOpenQueries);
    }
    
    // Return results as an array of updatable elements.
    return listOfUpdatableElements.toArray(new UpdatableElement[0]);
  }

  /**
   * @return The update status, which is initially UpdateStatus.UP_TO_DATE.
   * @see UpdatableElement#getUpdateStatus()
   */
  @Override
  public UpdateStatus getUpdateStatus() throws UpdateException {
    return updateStatus;
  }

  @Override
  public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
    if (this.updateStatus != updateStatus) this.isSaved = false;
    this.updateStatus = updateStatus;
  }

  @Override
  public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
      throws UpdateException {
    return null;
  }


  /**
   * Method that sets the current element's update status to UpdateStatus.UP_TO_DATE.
   */
  @Override
  public void updateCurrentElement() throws UpdateException {
    // Setting UpdateStatus equal to UP_TO_DATE.
    setUpdateStatus(UpdateStatus.UP_TO_DATE);
  }

   /**
   * Method for determining the type of this element. The value is read from the
   * resource bundle once and cached in a private field of this class.
   * @return an updatable object type
   * @throws UpdateException when there is a problem determining the type of this element
   */  
  public String getUpdatableElementType() throws UpdateException {
    // The bundle is read on the first call only. A missing bundle or key makes ResourceBundle
    // throw MissingResourceException.
    if (updatableType == null) {
      rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.query.resources"); 
      updatableType = rb.getString("QueryManager.type.txt");
    }
    return updatableType;
  }


  /**
   * Method for determining name of this query manager.
   * @return query manager (updatable element) name
   * @throws UpdateException when there is a problem determining the name of this element
   */
  public String getUpdatableElementName() throws UpdateException {
    return "Query Manager";
  }
  /**
   * This method is used to get the libname that is assigned within the scope
   * of query manager.
   * @return the query manager libname
   */
  public String getLibname(){
    return libname;
  }
  
  
  /**
   * Requires the _QM libname to be assigned and UPDATE_STATUS to exist. If there are several rows,
   * the last one wins. If there are none, the status becomes null.
   */
  public void readUpdateStatusFromPersistance() throws UpdateException{
    UpdateStatus uStatus = null;

    StringBuilder sqlCode = new StringBuilder();
    sqlCode
	    .append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");

    try {
      Connection sqlConnection = getWsSession().getSQLConnection();

      Statement statement = sqlConnection.createStatement(
	      ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      try {
      logger.info("SQL: " + sqlCode.toString());
      ResultSet rs = statement.executeQuery(sqlCode.toString());
      while (rs.next()) {
	      // The SAS character value is trimmed because valueOf needs the exact constant name, and
	      // any surrounding blanks would make it throw IllegalArgumentException.
	      String status = rs.getString("status").trim();
	      logger.info("\"" + status + "\"");
	      uStatus = UpdateStatus.valueOf(status);
      }

      rs.close();
      } finally {
        statement.close();
      }

    } catch (SQLException e) {
      throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
    } catch (QueryException qe){
      throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", qe); 
    }
    logger.info(uStatus);
    this.updateStatus = uStatus;
  }
  
  /**
   * Builds the SAS code that writes the given update status to the UPDATE_STATUS data set.
   * @return the SAS code
   */
  public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException{
    // Writes a one-row data set that readUpdateStatusFromPersistance reads back with valueOf, so
    // the status text must be the enum constant's name. For UP_TO_DATE it writes
    // status='UP_TO_DATE' into _QM.UPDATE_STATUS, with the column limited to 32 characters.
    StringBuilder sb = new StringBuilder();
    sb.append(SasComment.getMinor("Updating status."));
    sb.append("data ");
    sb.append(getLibname());
    sb.append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
    sb.append(uStatus);
    sb.append("';\n run;\n");
    return sb.toString();
  }
  

  public void writeUpdateStatus() throws UpdateException{
    // Runs as part of save(), after the manager file is stored, so a failure here also leaves
    // isSaved false.
    logger.info("Will write update status to data set as: "+ updateStatus);
    String code = getUpdateStatusCode(updateStatus);
    try {
      getWsSession().submitSASCode(code);
    } catch (TSXSessionException e) {
      throw new UpdateException("Cannot persist update status", e);
    } catch (QueryException qe){
      throw new UpdateException("Cannot persist update status", qe);
    }
    
  }
  
}
