/*
 * Implements a data segment whose members come from a chained composite query. It keeps a name,
 * description and workspace-server directory, and hands results, running, invalidation and
 * update-status work to that query. The query is opened by name from the project when a persisted
 * bean is loaded, or created once through createQuery for a new segment; until it exists, most
 * update methods return neutral values. Changing the name or description clears the saved flag, so
 * the next save writes the bean again. prepareForDeletion removes the query from the project, and
 * deleteDirectoryStructure removes the segment's files.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.segmentation;

import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.impllocal.query.ChainedCompositeQuery;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.query.QueryManager;
import com.ralnoro.analytics.ets.tsx.segmentation.DataSegment;
import com.ralnoro.analytics.ets.tsx.segmentation.QueryDataSegment;
import com.ralnoro.analytics.ets.tsx.segmentation.Segmentation;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ResourceBundle;

public class QueryDataSegmentImpl extends UpdatableElementAbstract implements QueryDataSegment {
	/**
	 * Fixed to QUERY for every instance and returned unchanged by getType.
	 */
	DataSegment.TYPE type = DataSegment.TYPE.QUERY;
	String name;
	String description;
	SegmentationImpl segmentation;
	ChainedCompositeQuery query;	//The query associated with the segmentation
	String directory;	//The directory (workspace server) where this segment is saved
	/**
	 * Starts false, so the first save always writes; both setters reset it, and save sets it again
	 * only after a successful store.
	 */
	boolean saved = false;
	
	/**
	 * Localized label, loaded lazily and cached by getUpdatableElementType; rb keeps the bundle it
	 * came from.
	 */
	private String updatableType;
	private ResourceBundle rb;
	
	/* package-private: Create new empty data segment based on query */
	QueryDataSegmentImpl(SegmentationImpl seg, String name) throws SegmentationException {
		// The query and directory stay null here; createQuery and createDirectoryStructure fill
		// them in later.
		this.segmentation = seg;
		this.name = name;
	}
	
	/* Package-private: Open existing data segment and store it locally*/
	QueryDataSegmentImpl(SegmentationImpl seg, QueryDataSegmentPersistenceBean bean, String dir) throws SegmentationException {
		this.segmentation = seg;
		name = bean.getName();
		description = bean.getDescription();
		// The bean supplies only the name, description and query name; the directory comes from
		// the caller.
		directory = dir;
		// The cast requires the query manager to return a ChainedCompositeQuery, and a
		// ClassCastException would pass through unwrapped.
		try {
			/* Get query from project and store it */
			this.query = (ChainedCompositeQuery) this.segmentation.getSegmentationManager().getProject().openQueryManager().openCompositeQuery(bean.getQueryName()) ;
		} catch (final TSXProjectException e) {
			// Both failure kinds are wrapped the same way, with the query name added to the
			// message.
			throw new SegmentationException("Failed to initialize the composite query associated with the segment: " + bean.getQueryName(), e);
		} catch (final QueryException e) {
			throw new SegmentationException("Failed to initialize the composite query associated with the segment: " + bean.getQueryName(), e);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.segmentation.QueryDataSegment#getResult(java.lang.String)
	 */
	@Override
	public UnitSelection getResult(String unitSelectionName) throws SegmentationException {
		UnitSelection results = null;
		try {
			// Relies on the query being set, either by the loading constructor or by createQuery;
			// the name selects which unit selection is returned.
			results = this.query.getResult(unitSelectionName);
		} catch (QueryException e) {
			throw new SegmentationException("Failed to get results from the CompositeQuery",e);
		}
		return results;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.segmentation.QueryDataSegment#getName()
	 */
	@Override
	public String getName() {
		return this.name;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.segmentation.QueryDataSegment#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) throws SegmentationException {
		this.name = name;
		// A new segment may not have a query yet, and then only the local name changes; otherwise
		// the query's name follows the segment name, and prepareForDeletion later deletes the
		// query by that name.
		if(this.query != null){
			try {
				this.query.setName(name);
			} catch (final QueryException e) {
				throw new SegmentationException("Failed to set set the name of the segment", e);
			}
		}
		// Marks the persisted bean as stale, even when the new name equals the old one.
		this.saved = false;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.segmentation.QueryDataSegment#getDescription()
	 */
	@Override
	public String getDescription() {
		return this.description;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.segmentation.QueryDataSegment#setDescription(java.lang.String)
	 */
	@Override
	public void setDescription(String desc) throws SegmentationException {
		this.description = desc;
		this.saved = false;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.segmentation.QueryDataSegment#getType()
	 */
	@Override
	public DataSegment.TYPE getType(){
		return this.type;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.segmentation.QueryDataSegment#getSegmentation()
	 */
	@Override
	public Segmentation getSegmentation() {
		return this.segmentation;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.segmentation.QueryDataSegment#getDirectory()
	 */
	public String getDirectory() {
		return this.directory;
	}
	
	/* Set the directory where this segment is saved */
	public void setDirectory(String dir){
		this.directory = dir;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.segmentation.QueryDataSegment#getQuery()
	 */
	@Override
	public CompositeQuery getQuery(){
		return this.query;
	}
	
	/* package-private: Create a CompositeQuery which reads from the unit selection of the Segmentation with a name given by the user*/
	CompositeQuery createQuery(String name, CompositeQuery source) throws SegmentationException {
		// A segment owns at most one query, so a second call throws and reports the existing
		// query's name.
		if(this.query == null){
			try {
				QueryManager qm = this.segmentation.getSegmentationManager().getProject().openQueryManager();
				// The new query is tied to this segmentation and its hierarchy level and reads
				// from the given source query.
				this.query =  (ChainedCompositeQuery)qm.createSegmentCompositeQuery(name, this.segmentation.getHierarchyLevel(), source, false, this.segmentation);
			} catch (final TSXProjectException e) {
				throw new SegmentationException("Failed to get access to the project", e);
			} catch (final QueryException e) {
				throw new SegmentationException("Failed to get the Query Manager", e);
			}
		}else{
			throw new SegmentationException("CompositeQuery already exists: " + this.query.getName());
		}
		return this.query;
	}
	
	/* package-private: Create the appropriate directory structure on the workspace server for the segment */
	void createDirectoryStructure(int dirID) throws SegmentationException {
		// For example, dirID 3 gives "segment3" under the segmentation's directory; the path
		// returned by the session is stored, not the bare subdirectory name.
		String subdir = "segment" + dirID;
		try {
			this.directory = this.getWsSession().createDirectory(this.segmentation.getDirectory(), subdir);
		} catch (final TSXFileSystemException e) {
			throw new SegmentationException("Failed to create segmenation directory: " + subdir + " under " + this.segmentation.getDirectory(), e);
		}
	}
	
	/* Delete the appropriate directory structure on the workspace server for the segment */
	public void deleteDirectoryStructure() throws SegmentationException {
		try {
			// Removes the whole segment directory, including the saved bean file.
			this.getWsSession().deleteRecursively(this.directory);
		} catch (final TSXFileSystemException e) {
			throw new SegmentationException("Failed to delete the directory: " + this.directory, e);
		}
	}
	
	/* Get the workspace session for this segment */
	public WsSessionImpl getWsSession() throws SegmentationException {
		// The session is looked up on every call through the segmentation, its manager and the
		// project, and the cast requires a TSXSessionImpl.
		TSXSessionImpl tsxSession = (TSXSessionImpl)this.segmentation.getSegmentationManager().getProject().getTSXSession();
		WsSessionImpl wsSession = null;
		try {
			wsSession = tsxSession.getWsSession();
		} catch (final TSXSessionException e) {
			throw new SegmentationException("Could not obtain workspaced session", e);
		}
		return wsSession;
	}
	
	/* Package-visible: Remove the CompositeQuery associated with this segmentation */
	void prepareForDeletion() throws SegmentationException{
		if(this.query != null){
			try {
				//remove CompositeQuery
				QueryManager qm = this.segmentation.getSegmentationManager().getProject().openQueryManager();
				// The field is cleared only after the delete succeeds, so a repeated call does
				// nothing, and after a failure the query stays set for a retry.
				qm.deleteCompositeQuery(this.query.getName());
				this.query = null;
			} catch (TSXProjectException e) {
				throw new SegmentationException("Failed to get access to the project", e);
			} catch (QueryException e) {
				throw new SegmentationException("Failed to delete the Query associated with this segment", e);
			}
		}
		
	}

	@Override
	public void run() throws SegmentationException {
		try {
			// Needs a non-null query, like getResult and invalidate.
			query.run();
		} catch (final QueryException e) {
			throw new SegmentationException("Failed to run the query: " + query.getName(), e);
		}
		
	}

	@Override
	public void invalidate() throws SegmentationException {
		try {
			query.setRun(0, false);	//Invalidate
		} catch (final QueryException e) {
			throw new SegmentationException("Failed to invalidate the query: " + query.getName(), e);
		}
		
	}

	@Override
	public void save() throws SegmentationException {
		// Skips the write when nothing has changed since the last successful save.
		if(!saved){
			try {
				QueryDataSegmentPersistenceBean bean = new QueryDataSegmentPersistenceBean(this);
				/* Using workspace server non-project access */
				String path = PathUtility.extendPath(this.directory, "QDATASEGMENT.XML", null, false);
				this.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
				// Set only after the store returns, so a failed write leaves the segment unsaved
				// and the next call tries again.
				saved = true;
			} catch (final TSXSessionException e) {
				throw new SegmentationException("Failed to save the query datasegement on the workspace server", e);
			}
		}
	}

	@Override
	public UpdatableElement getUpdatableParent() throws UpdateException {
		// In the update tree, the segmentation is this segment's parent, and the query's children
		// stand in as this segment's children.
		return this.segmentation;
	}

	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		if(this.query != null){
			return this.query.getUpdatableChildren();
		}else{
			// Without a query there is nothing to update, so there are no children and the status
			// below counts as up to date.
			return new UpdatableElement[0];
		}
	}

	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		if(this.query != null){
			return this.query.getUpdateStatus();
		}else{
			return UpdateStatus.UP_TO_DATE;
		}
	}

	@Override
	public void setUpdateStatus(UpdateStatus updateStatus)
			throws UpdateException {
		if(this.query != null){
			// Without a query the status is silently dropped.
			this.query.setUpdateStatus(updateStatus);
		}
	}

	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
			throws UpdateException {
		if(this.query != null){
			// Whether an event affects this segment is decided entirely by the query.
			return this.query.isAffectedByUpdateEvent(updateEvent);
		}else{
			return UpdateStatus.UP_TO_DATE;
		}
	}

	@Override
	public void updateCurrentElement() throws UpdateException {
		if(this.query != null){
			this.query.updateCurrentElement();
		}
	}

	@Override
	public String getUpdatableElementType() throws UpdateException {
		if(this.updatableType == null){
			// The bundle is read only on the first call; later calls return the cached label.
			this.rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.segmentation.resources");
			this.updatableType = rb.getString("QueryDataSegment.type.txt");
        }
		return this.updatableType;
	}

	@Override
	public String getUpdatableElementName() throws UpdateException {
		// Uses the segment name, which setName keeps in step with the query name.
		return this.getName();
	}

	public void readUpdateStatusFromPersistance() throws UpdateException {
		if(this.query != null){
			// These persistence hooks act only when a query exists.
			this.query.readUpdateStatusFromPersistance();
		}
	}

	public String getUpdateStatusCode(UpdateStatus uStatus)
			throws UpdateException {
		if(this.query != null){
			return this.query.getUpdateStatusCode(uStatus);
		}else{
			// An empty code stands in when there is no query to ask.
			return "";
		}
	}

	public void writeUpdateStatus() throws UpdateException {
		if(this.query != null){
			this.query.writeUpdateStatus();
		}
	}

}
