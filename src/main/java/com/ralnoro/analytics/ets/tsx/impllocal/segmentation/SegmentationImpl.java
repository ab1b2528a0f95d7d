/*
 * Keeps an ordered list of data segments that all sit on one hierarchy level, and stores them
 * under a workspace directory named "segmentation" plus a number, with a SAS library named "_SN"
 * plus the same number. Each new query segment's query is chained onto the query of the segment
 * before it, so list order decides what data each segment sees; the last segment supplies the
 * unsegmented remainder. Deleting or rerunning a segment repoints the next segment's source and
 * reruns the segments after it. The `directory` field must be set, by `createDirectoryStructure`
 * or the opening constructor, before the library is assigned or `save` runs. Update status lives
 * in memory and in an UPDATE_STATUS data set: SAS code writes it and an SQL query reads it back.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.segmentation;

import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyManager;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.ChainedCompositeQuery;
import com.ralnoro.analytics.ets.tsx.impllocal.query.CompositeQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.segmentation.DataSegment;
import com.ralnoro.analytics.ets.tsx.segmentation.QueryDataSegment;
import com.ralnoro.analytics.ets.tsx.segmentation.Segmentation;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationException;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationManager;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathReference;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Implementation of a segmentation, which is a series of segments based on the same hierarchy-level.
 */
public class SegmentationImpl extends UpdatableElementAbstract implements Segmentation
{
    /**
     * Written to the persistence bean on save; `setName` only marks the segmentation unsaved.
     */
    String name;
    String description;
    /**
     * Workspace path of this segmentation's folder; segment folders sit beneath it, and the
     * libname statement and `save` both read it.
     */
    String directory;  
    /**
     * Stays null in the opening constructor when the bean has no by-variables;
     * `isAffectedByUpdateEvent` casts it to HierarchyLevelImpl.
     */
    HierarchyLevel level;
    
    /**
     * Source of the project and the workspace session used for directories, SAS code and SQL.
     */
    SegmentationManagerImpl manager;
    /**
     * Order matters: each query segment's query takes the previous segment's query as its source,
     * and the last entry yields the unsegmented hierarchy.
     */
    LinkedList<DataSegment> segments = new LinkedList<DataSegment>();
    
    // Prefix of the segmentation directory names
    static final String DIR_PREFIX = "segmentation";
    
    // The temporary Segment which holds all the unsegmented units from the last segment (basically a pseudo-segment).
    Unsegmented unsegmented = new Unsegmented(this);
    
    // The unsegmented portion as a hierarchy.
    Hierarchy unsegmentedHierarchy = null;
    
    // Flag used to determine whether saving is needed.
    boolean saved = false;
    
    /**
     * The library name is this prefix plus the directory number, so directory "segmentation3"
     * gives library "_SN3".
     */
    private static String LIBNAME_PREFIX = "_SN";
    private String libname;
    
    //  System assigned initial update status
    private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
    
    /**
     * Loaded from the resource bundle on first request and cached.
     */
    private String updatableType;
    
    private ResourceBundle rb;

	private static final Logger logger = Logger.getLogger(SegmentationImpl.class);

	
    /** Creates a new instance of SegmentationImpl */
    public SegmentationImpl(String name, SegmentationManagerImpl manager, HierarchyLevel level) throws SegmentationException
    {
        // Leaves `directory` and `libname` unset; `createDirectoryStructure` fills them in, and
        // `save` and `getAllLibnamesAssignments` both read `directory`.
        this.name = name;
        this.manager = manager;
        this.level = level;
    }
    
    /**
     * This constructure opens an existing segmentation from the workspace.
     */    
    public SegmentationImpl(SegmentationManagerImpl manager, SegmentationImplPersistenceBean bean, String directory) throws SegmentationException 
    {        
        this.manager = manager;
        this.name = bean.getName();
        this.description = bean.getDescription();
        this.directory = directory;
        
        // The directory number is the text after the last "segmentation", once passed through
        // clipOptionalSlash; it must parse as an int, or parseInt throws NumberFormatException.
        // For example "segmentation12" gives id "12" and library "_SN12", and "segmentation007"
        // gives "_SN7".
        String dir = directory.substring(directory.lastIndexOf(DIR_PREFIX));        
        dir = PathUtility.clipOptionalSlash(dir);
        String id = dir.substring(DIR_PREFIX.length());
        libname = LIBNAME_PREFIX + Integer.parseInt(id);
        
        // the library name follows the number of the segmentation directory
        assignLibname();

        // With no stored by-variables, no hierarchy is opened and `level` remains null.
        String[] vars = bean.getLevelByVars();
        
        if (vars != null)
        {
            try
            {
                HierarchyManager hManager = manager.getProject().openHierarchyManager();
                Hierarchy hierarchy = hManager.openHierarchy(bean.getHierarchyName());
                // The level is found by the hierarchy's stored name plus its by-variable names, so
                // renaming either can break reopening.
                this.level = (HierarchyLevelImpl)hierarchy.getLevelByByVariableNames(vars);
            }
            catch (TSXProjectException pe)
        {
                throw new SegmentationException("Failed to get the project information ", pe);
        }
            catch (HierarchyException he)
        {
                throw new SegmentationException("Failed to get the hierarchy level using the byvars: " + Arrays.toString(vars), he);
        }
        }
        
        // Runs after `directory` is set, because it lists that directory's subfolders.
        initSegments();                
    }
    
    /**
     * Rebuilds the segment list from each subfolder whose name starts with "segment", reading its
     * QDATASEGMENT.XML bean. Segments are appended in the order the directory listing returns
     * them, and that order becomes the chaining order. A session failure on any one folder stops
     * the whole load.
     */
    void initSegments() throws SegmentationException
    {
        try
        {
            // get the names of the subdirectories of the Segmentation
            String[] dirs = manager.getWsSession().getDirectoryNames(directory);
            // A null listing leaves the segment list empty.
            if (dirs != null)
            {
                for (String segmentDir : dirs)
                {
                    if (segmentDir.startsWith("segment"))
                    {
                        try
                        {
                            String path = PathUtility.extendPath(directory, segmentDir, null, true);

                            String wsPath = PathUtility.extendPath(path, "QDATASEGMENT.XML", null, false);
                            QueryDataSegmentPersistenceBean bean = manager.getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(wsPath, QueryDataSegmentPersistenceBean.class);                            
                            
                            QueryDataSegmentImpl seg = new QueryDataSegmentImpl(this, bean, path);
                            segments.add(seg);
                        }
                        catch (TSXSessionException e)
                        {
                            throw new SegmentationException("Failed to open the segmentations on the workspace server", e);
                        }
                    }
                }
            }
        }
        catch (TSXFileSystemException e)
        {
            throw new SegmentationException("Failed to read the existing segmentation directories", e);
        }
    }
    
    /**
     * The name is trimmed before use. With no segments, the query gets no source. Otherwise the
     * query is created from the last segment's query, but only when that segment is a
     * QueryDataSegmentImpl; with any other type, neither branch calls createQuery.
     */
    public QueryDataSegment createQuerySegment(String name) throws SegmentationException
    {
        name = name.trim();
        
        QueryDataSegmentImpl segment = new QueryDataSegmentImpl(this, name);        
        
        // With existing segments, the new query is chained onto the query of the last segment
        if (segments.size() > 0)
        {
            DataSegment lastSegment = segments.getLast();
            
            if (lastSegment instanceof QueryDataSegmentImpl)
            {
                QueryDataSegmentImpl qds = (QueryDataSegmentImpl)lastSegment;
                CompositeQuery source = qds.getQuery();
                
                // create the query for source is query of the last segment
                segment.createQuery(name, source);
            }
        }
        // This scenrio represents  first segement creation
        else
        {
            segment.createQuery(name, null);
        }
        
        // The number is computed before the new segment is added, so the new segment is not
        // counted; with existing folders "segment1" and "segment3" the new one is numbered 4.
        segment.createDirectoryStructure(getNextSegmentNumber());
        
        segments.add(segment);
        // Clearing the flag makes `save` rewrite the segmentation bean and status as well as each
        // segment.
        saved = false;
        save();
        
        return segment;
    }    
    
    /**
     * Creates "segmentation<dirID>" under the project's segmentations location, records the
     * returned path and assigns the matching library; dirID 5 gives folder "segmentation5" and
     * library "_SN5".
     */
    void createDirectoryStructure(int dirID) throws SegmentationException
    {
        String base = manager.getProject().getSegmentationsLocation();
        
        String subdir = DIR_PREFIX + dirID;
        
        // create the sub-directory under the segmenations base directory
        try
        {
            // `directory` is stored before assignLibname runs, because the generated libname
            // statement is built from it.
            directory = manager.getWsSession().createDirectory(base, subdir);            
            
            // assign it a library name based on its directory number
            libname = LIBNAME_PREFIX + dirID;
            
            // set the libname for the newly created directory
            assignLibname();
        }
        catch (TSXFileSystemException e)
        {
            throw new SegmentationException("Failed to create segmenation directory: " + subdir + "under " + base, e);
        }
    }
    
    /**
     * Removes the folder recursively, including the segment subfolders, but leaves the in-memory
     * segment list as it is; `prepareForDeletion` clears the list.
     */
    public void deleteDirectoryStructure() throws SegmentationException
    {
        try
        {
            manager.getWsSession().deleteRecursively(directory);
        }
        catch (TSXFileSystemException e)
        {
            throw new SegmentationException("Failed to delete the directory: " + directory, e);
        }
    }    
    
    String getDirectory()
    {
        return this.directory;
    }

    /**
     * Returns one more than the highest number found in any segment's folder or name, or 1 when
     * there are none. Gaps are not reused: folders "segment2" and "segment5" yield 6.
     */
    private int getNextSegmentNumber()
    {                
        int number = 1;
        if (segments != null && segments.size() > 0)
        {            
            for (DataSegment seg : segments)
            {
                String name = null;
                if (seg instanceof QueryDataSegmentImpl)
                {
                    // Query segments are numbered by their directory path; other segments are
                    // numbered by their name.
                    name = ((QueryDataSegmentImpl)seg).getDirectory();
                }
                else
                {
                    name = seg.getName();
                }
                
                PathReference ref = PathReference.parse(name, null, true);
                int start = 0;
                // Skips the leading non-digit characters; the rest of the filename, from the first
                // digit on, must parse as an Integer.
                while (!Character.isDigit(ref.filename.charAt(start)))
                {
                    start++;
                }
                
                String intString = ref.filename.substring(start); 
                Integer integer = new Integer(intString);
                int newNumber = integer.intValue() + 1;
                if (newNumber > number)
                {
                    number = newNumber;
                }
            }
        }
        
        return number;
    }
    
    /**
     * Returns null on an empty list, unlike `getUnsegmentedHierarchy`, which throws.
     */
    public DataSegment getLastSegment()
    {
        DataSegment last = null;
        if (segments.size() > 0)
        {            
            last = segments.getLast();            
        }
        return last;
    }
    
    /**
     * Removes the segment with the trimmed name and closes the gap in the chain. For a segment in
     * the middle, its source library and data set are passed to the next segment's chained query.
     * That segment is then rerun, the segments after it are rerun, and update events go out from
     * it onward. With A→B→C, deleting B points C at B's source, which is A's output.
     */
    public void deleteSegment(String name) throws SegmentationException
    {
        name = name.trim();
        
        // source information of the deleted segment, handed on to the next segment
        String newSourceLibname = null;
        String newSourceDatasetName = null;
        
        // delete it and make necessary adjustments to the segments
        QueryDataSegmentImpl segmentToBeDeleted = null;
        int index = 0;
        
        // if the segment is last, delete it, and do not ask its child..
        DataSegment lastSeg = segments.getLast();
        // For the last segment, index is size-1; after removal index equals the new size, so no
        // successor is adjusted.
        if (lastSeg.getName().equals(name))
        {
            segmentToBeDeleted = (QueryDataSegmentImpl) lastSeg;
            index = segments.size() - 1;
        }
        // this is a segment in the middle, delete it and ask next to set its source to the source pointed by this segment
        else
        {
            // `index` counts the entries before the match. If no name matches, or the match is not
            // a QueryDataSegmentImpl, nothing is deleted and only `save` runs.
            for (DataSegment seg : segments)
            {
            	if (seg.getName().equals(name))
            	{
     	           if (seg instanceof QueryDataSegmentImpl) 
     	           {            		   
                       segmentToBeDeleted = (QueryDataSegmentImpl)seg;
               
                   // save this information to setup the next segement 
                   try 
                   {
                       newSourceLibname = ((ChainedCompositeQuery)segmentToBeDeleted.getQuery()).getSourceLibname();
                       newSourceDatasetName = ((ChainedCompositeQuery)segmentToBeDeleted.getQuery()).getSourceDataset();
                       
                   }
                   catch (QueryException e) 
                   {
                       throw new SegmentationException("Failed to retrieve the current source info", e);
                   }
     	           }
                   break;
            	}                         
            	index++;
            }
        }
        
        if (segmentToBeDeleted != null)
        {
        	QueryDataSegmentImpl qSeg = segmentToBeDeleted;
        	// The segment is prepared and its folder deleted before it leaves the list.
        	qSeg.prepareForDeletion();
        	qSeg.deleteDirectoryStructure();
        	// After removal, the former successor shifts into position `index`.
        	segments.remove(qSeg);

	        // update the next segment to have the source set to this one's 
	        // but only if it's not the last segment and it is a query Date segmnet
	        if (index < segments.size())
	        {
	            DataSegment nextSegment = segments.get(index);
	            if (nextSegment != null && nextSegment instanceof QueryDataSegmentImpl)
	            {
	                QueryDataSegmentImpl qds = (QueryDataSegmentImpl)nextSegment;
	                ChainedCompositeQuery query = (ChainedCompositeQuery)qds.getQuery();
	                try
	                {
	                	query.setSource(newSourceLibname, newSourceDatasetName);
	                }
	                catch (QueryException e) 
	                {
	                	throw new SegmentationException("Failed to retrieve the current source info", e);
	                }							
	                // The successor is run here because `update` reruns only the segments after
	                // the one it is given.
	                nextSegment.run();
	                                
	                // `update` may itself delete the successor if its query has no last
	                // individual, which calls deleteSegment again.
	                update(nextSegment);
	                createUpdateEvents(nextSegment, UpdateEvent.ACTION.UPDATE_DELETE);
	            }
	        }
        }        
        
        saved = false;
        save();
    }
    

    /**
     * Creates and processes one project update event per segment, from the given segment through
     * the end of the list. Each of those segments is cast to QueryDataSegment. A segment not in
     * the list raises SegmentationException.
     */
    public void createUpdateEvents(DataSegment source, UpdateEvent.ACTION action) throws SegmentationException
    {
        // find the position of the given segment
        int matchIndex = segments.indexOf(source);
        
        if (matchIndex > -1)
        {
        	for (int i = matchIndex; i < segments.size(); i++)
        	{
        		DataSegment seg = segments.get(i);			
        		
        		try
        		{                  			
        			TSXProject tsxProject = getSegmentationManager().getProject();
        			QueryDataSegment qds = (QueryDataSegment)seg;        			
        			UpdateEvent ue = tsxProject.createUpdateEvent(qds.getQuery(), action);
        			tsxProject.processUpdateEvent(ue);				
        		}
        		catch (TSXProjectException e) 
        		{
        			e.printStackTrace();
        			throw new SegmentationException("Cannot open project", e);
        		} 
        		catch (UpdateException e) 
        		{			
        			e.printStackTrace();
        			throw new SegmentationException("Cannot create new update event", e);
        		}
        	}
        }
        else
        {
            throw new SegmentationException("DataSegment does not exist: " + source.getName());
        }
    }    
    
    /**
     * The returned array is a new snapshot; changing it does not touch the segment list.
     */
    @Override
    public DataSegment[] getSegments() throws SegmentationException
    {
        return segments.toArray(new DataSegment[]{});
    }
    
    /**
     * Returns the segment with the specified name.
     */
    public DataSegment getSegment(String name) throws SegmentationException
    {
        DataSegment segment = null;
        
        for (DataSegment seg : segments)
        {
            if (seg.getName().equals(name.trim()))
            {
                segment = seg;
            }
        }
        
        return segment;
    }

    @Override
    public DataSegment getUnsegmented() 
    {        
        return unsegmented;
    }

    /**
     * Takes the unmatched hierarchy from the last segment's query, which is cast to
     * CompositeQueryImpl. An empty list surfaces as the "segmentation is empty"
     * SegmentationException.
     */
    public Hierarchy getUnsegmentedHierarchy() throws SegmentationException
    {
        try
        {            
            DataSegment lastSegment = segments.getLast();
            
            if (lastSegment != null && lastSegment instanceof QueryDataSegmentImpl)
            {
                QueryDataSegmentImpl qseg = (QueryDataSegmentImpl)lastSegment;
                CompositeQueryImpl cq = (CompositeQueryImpl)qseg.getQuery();
                return cq.getUnmatchedHierarchy();
            }
            else
            {
                throw new SegmentationException("Failed to retrieve the last segment");
            }            
        }
        catch (NoSuchElementException e) 
        {
            throw new SegmentationException("No segments are defined, segmentation is empty!", e);
        }
        catch (QueryException e) 
        {
            throw new SegmentationException("Failed to update hierarchy with unsegmented portion", e);
        }
    }
    /**
     * Returns the last segment's unmatched result as a unit selection, or null when the last
     * segment is not a QueryDataSegmentImpl. With an empty list, get(-1) throws
     * IndexOutOfBoundsException, which is not caught here.
     */
    public UnitSelection getUnsegmentedOLD(String unitSelectionName) throws SegmentationException
    {
        UnitSelection unseg = null;
        
        DataSegment lastSegment = segments.get(segments.size() - 1);
        if (lastSegment != null && lastSegment instanceof QueryDataSegmentImpl)
        {
            QueryDataSegmentImpl qseg = (QueryDataSegmentImpl)lastSegment;
            CompositeQuery cq = qseg.getQuery();
            try 
            {
                unseg = cq.getUnmatchedResult(unitSelectionName);
            } 
            catch (QueryException e) 
            {
                throw new SegmentationException("Failed to retrieve the unsegmented portion from the segment: " + qseg.name, e);
            }
        }
        
        return unseg;
    }
    
    /**
     * Prepares each query segment and then empties the list; the folders on disk are removed
     * separately by `deleteDirectoryStructure`.
     */
    void prepareForDeletion() throws SegmentationException
    {
        for (DataSegment seg : segments)
        {
            if (seg instanceof QueryDataSegmentImpl)
            {
                QueryDataSegmentImpl qSeg = (QueryDataSegmentImpl)seg;
                qSeg.prepareForDeletion();
            }
        }
        segments.clear();
    }
    
    /**
     * Causes an update to start from the segment following the passed segment, and carry on via sequential segment-run 
     * invocations.
     */
    public void update(DataSegment source) throws SegmentationException 
    {
    	// first of all, the given segment can be a queryData, and can need to be deleted descides of updating other segments
    	if (source != null && source instanceof QueryDataSegment)
    	{
    		// A query segment whose query has no last individual is removed through deleteSegment,
    		// and the rerun is skipped. deleteSegment then reruns the segment that followed it.
    		QueryDataSegment qds = (QueryDataSegment) source;
    		// Every failure here, including a SegmentationException from deleteSegment, is wrapped
    		// with the "0 queries" message.
    		try
    		{
				if (qds.getQuery().getLastIndividual() == null)
				{
					// empty select statements, delete this segment
					deleteSegment(source.getName());
					return;
				}
    		}
    		catch(Exception e)
    		{
    			throw new SegmentationException("Failed to delete the Query Data Segment with 0 queries: " + source.getName(), e);
    		}
    	}
    	
        // find the position of the given segment        
        int matchIndex = segments.indexOf(source);
        
        // The source itself is not rerun; the loop starts at the next entry, so for the last
        // segment nothing runs.
        if (matchIndex > -1)
        {
        	matchIndex++;
        	for (int i = matchIndex; i < segments.size(); i++)
        	{
        		DataSegment seg = segments.get(i);
        		// Each later segment is invalidated and run in list order, so each one runs after
        		// its predecessor in the chain has been rerun.
        		seg.invalidate();

        		seg.run();
        	}
        }
        else
        {
            throw new SegmentationException("DataSegment does not exist: " + source.getName());
        }
    }    
    
    @Override
    public String getName() 
    {
        return this.name;
    }

    /**
     * Only marks the segmentation unsaved; the change reaches the workspace on the next `save`.
     */
    public void setName(String name) throws SegmentationException 
    {
        this.name = name;
        saved = false;
    }

    public String getDescription() 
    {
        return this.description;
    }

    public void setDescription(String desc) throws SegmentationException 
    {
        this.description = desc;
        saved = false;
    }

    @Override
    public HierarchyLevel getHierarchyLevel() throws SegmentationException 
    {
        return this.level;
    }

    public SegmentationManager getSegmentationManager() 
    {
        return this.manager;
    }

    public String[] getSegmentNames() throws SegmentationException 
    {
        String[] names = new String[segments.size()];
        
        for (int i = 0; i < names.length; i++)
        {
            names[i] = segments.get(i).getName();
        }
        
        return names;
    }
   
    /**
     * Saves each segment on every call. The segmentation bean and update status are written only
     * when unsaved, and `saved` becomes true only after both succeed, so a failure leaves it
     * unsaved for the next call.
     */
    @Override
    public void save() throws SegmentationException 
    {
        // save all the sub-segements     
        for (DataSegment segment : segments)
        {
            segment.save();
        }
        
        if (!saved)
        {
            try 
            {
                // The bean captures the name, description, hierarchy name and level by-variables;
                // writeUpdateStatus then stores the in-memory status.
                SegmentationImplPersistenceBean bean = new SegmentationImplPersistenceBean(this);
                String path = PathUtility.extendPath(directory, SegmentationImplPersistenceBean.FILE_NAME, null, false);
                manager.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
                
                // Also persist the status
                writeUpdateStatus();
                
                saved = true;
            } 
            catch (TSXSessionException e) 
            {
                throw new SegmentationException("Failed to save the segmentation: " + name, e);
            } 
            catch (UpdateException e) 
            {
                throw new SegmentationException("Failed to update the status", e);
            }
        }
    }    
    
   
    /**
     * This assigns the libname to the corresponding libname path on the directory.
     */
    private void assignLibname() throws SegmentationException
    {
        // Submits a libname statement for this segmentation's library only, despite the method
        // name it calls.
        String s = getAllLibnamesAssignments();       
        try 
        {
            manager.getWsSession().submitSASCode(s);
        }
        catch (TSXSessionException e) 
        {
            throw new SegmentationException("Cannot assign segmenation libname: " + libname, e);
        }
    }
	
    /*
     * Returns the SAS code that assigns the libname of this segmentation
     */
    public String getAllLibnamesAssignments()
    {        
        StringBuilder sb = new StringBuilder();
        sb.append(SasComment.getMinor("LIBNAMES FOR SEGMENTATION"));
        
        String projectLocation = PathUtility.clipOptionalSlash(manager.getProject().getProjectLocation());
        // The project location prefix is replaced by the SAS macro reference &TSS_PROJECTDIR,
        // which resolves inside the double quotes used below. With project "/p/proj" and directory
        // "/p/proj/segmentations/segmentation2", the statement is: libname _SN2
        // "&TSS_PROJECTDIR/segmentations/segmentation2";
        String libnameRelative = directory.replace(projectLocation, "&TSS_PROJECTDIR");
                
        sb.append("libname ").append(libname).append(" \"").append(libnameRelative).append("\";\n");

        return sb.toString();
    }
    
	public UpdatableElement getUpdatableParent() throws UpdateException
	{
		// return the segmentation manager
		return this.manager;
	}

	/**
	 * The children are the segments in list order, followed by the unsegmented pseudo-segment.
	 * With no segments the result is empty and the unsegmented element is left out as well.
	 */
	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException
	{
		if (segments.size() > 0)
		{
        	UpdatableElement[] allSegments = new UpdatableElement[segments.size() + 1];
        	for (int i = 0; i < segments.size(); i++)
		    {
        		allSegments[i] = (UpdatableElement)segments.get(i);
		    }
        	// add the unsegmented element to the end
        	allSegments[segments.size()] = unsegmented;
        	
        	return allSegments;
		}
		else
		{
			return new UpdatableElement[] {};
		}
	}

	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException
	{		
		return this.updateStatus;
	}

	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException
	{
		// Set the updateStatus
		this.updateStatus = updateStatus;
	}

	/**
	 * Determines whether this Segmentation is affected by a update event or not, if 
     * it is it returns the status, otherwise null is returned which makes the 
     * calling object ask the next child and so on.
	 */
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException
	{	
    	// INVALID does not change: once invalid, every event returns INVALID without being
    	// inspected.
    	if (this.updateStatus == UpdateStatus.INVALID)
    	{
    		// this node is already invalid, don't tell me anything else
    		return this.updateStatus;
    	}
		
		UpdateStatus updateStatus = null;
		Object o = updateEvent.getSource();
		boolean isAffected = false;
		
		// A level event matches when its unique ID equals this level's ID; a hierarchy event is
		// compared with this level's hierarchy in the same way. Both are cast to the Impl classes.
		if (o instanceof HierarchyLevel)
		{
            HierarchyLevelImpl myLevel = (HierarchyLevelImpl)level;
            HierarchyLevelImpl eventLevel = (HierarchyLevelImpl)o;
            if (myLevel.getUniqueID()==eventLevel.getUniqueID())
            {
                isAffected = true;
            }			
		}
		else if (o instanceof Hierarchy)
		{
			try
			{
				HierarchyImpl myHierarchy = (HierarchyImpl)level.getHierarchy();
				HierarchyImpl eventHierarchy = (HierarchyImpl)o;
				if (myHierarchy.getUniqueID()==eventHierarchy.getUniqueID())
				{
					isAffected = true;
				}
			}
			catch (HierarchyException e) 
			{
				throw new UpdateException("Failed to determine the hierarchy", e);				
			}					
		}
		else if (o instanceof VariableSpecification)
		{			
			// any variable specification change affects the segmentation
			isAffected = true;
		}
		
		// UPDATE_STRUCTURE_INTACT gives UPDATE_NEEDED, while UPDATE_STRUCTURE_CHANGED and
		// UPDATE_DELETE give INVALID. Any other action, or an event that does not affect this
		// segmentation, returns null so the caller asks the next child.
		if (isAffected)
		{						
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT)
			{
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			}
			else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED)
			{
				updateStatus = UpdateStatus.INVALID;
			}
            else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE)
            { 
                updateStatus = UpdateStatus.INVALID;
            }
		}		
		
		return updateStatus;						
	}

	/**
	 * Marks this segmentation as up to date.
	 */
	@Override
	public void updateCurrentElement() throws UpdateException
	{
		// Sets the status in memory only; it reaches UPDATE_STATUS through writeUpdateStatus,
		// which `save` calls only when unsaved.
		this.setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	public String getUpdatableElementType() throws UpdateException
	{
        if (updatableType == null)
        {
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.segmentation.resources");
            updatableType = rb.getString("Segmentation.type.txt");
        }
        
        return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException
	{
		// return the name of the segmentation
		return name;
	}

	
	public String getLibname()
	{
		return libname;
	}
	
	/**
	 * Closes each resource separately and logs failures instead of throwing, so one failed close
	 * neither skips the other nor hides an exception from the try block.
	 */
	private static void closeQuietly(ResultSet rs, Statement statement)
	{
		try
		{
			if (rs != null)
			{
				rs.close();
			}
		}
		catch (SQLException e)
		{
			logger.warn("Cannot close result set.", e);
		}
		try
		{
			if (statement != null)
			{
				statement.close();
			}
		}
		catch (SQLException e)
		{
			logger.warn("Cannot close statement.", e);
		}
	}

	/**
	 * Reads UPDATE_STATUS from this segmentation's library over SQL and keeps the value of the
	 * last row read. With no rows, the status becomes null. The value is trimmed because valueOf
	 * needs the exact constant name; an unknown name throws IllegalArgumentException, which is not
	 * caught. The result set and statement are closed here and again in closeQuietly; JDBC treats
	 * closing an already closed object as a no-op.
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException
	{
		// Read the updateStatus from the persistence (i.e. the UPDATE_STATUS data set), then cast it to enum
		
		UpdateStatus uStatus = null;
    	Connection sqlConnection;
		StringBuilder sqlCode = new StringBuilder();
	    sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");
	    String status;
	    
		Statement statement = null;
		ResultSet rs = null;
		try
		{
			sqlConnection = manager.getWsSession().getSQLConnection();
			
			// A scroll-insensitive, read-only statement; rows are only read forward.
			statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			logger.info("SQL: " + sqlCode.toString());
			rs = statement.executeQuery(sqlCode.toString());
			
			// Set updateStatus to what was read!
			while (rs.next())
			{
				status = rs.getString("status").trim(); // need to trim (for some reason we have white spaces, need to match exactly)
				logger.info("\"" + status  + "\"");
				uStatus = UpdateStatus.valueOf(status);
			}

			rs.close();
			statement.close();
				
		}
		catch (SQLException e) 
		{
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		}
		catch (SegmentationException e) 
		{
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		}
		finally
		{
			closeQuietly(rs, statement);
		}
		
		logger.info(uStatus);
		// set the found value to status
		this.updateStatus = uStatus;
		
	}
	
	
	/**
	 * Builds a data step that replaces UPDATE_STATUS with one row holding the enum name in the
	 * character variable `status`. For UP_TO_DATE in library _SN3, the data step writes
	 * _SN3.UPDATE_STATUS with status='UP_TO_DATE'.
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException
	{
		// Builds the data step that writes the status data set
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ");
		sb.append(this.getLibname());
		sb.append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
		sb.append(uStatus);
		sb.append("';\n run;\n");
		
		return sb.toString();	
	}
	
	
	/**
	 * Submits the data step for the current in-memory status; a session failure becomes an
	 * UpdateException.
	 */
	public void writeUpdateStatus() throws UpdateException
	{		
		// write the updateStatus to the persistence (i.e. to the UPDATE_STATUS data set)
		logger.info("Will write update status to data set as: " + this.updateStatus);
		
		String code = this.getUpdateStatusCode(this.updateStatus);
		
		try
		{
			manager.getWsSession().submitSASCode(code);
		}
		catch (TSXSessionException e) 
		{
			throw new UpdateException("Cannot persist update status", e);
		}
		catch (SegmentationException e) 
		{
			throw new UpdateException("Cannot persist update status", e);
		}	
		
		
	}
	
}
