package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectReader;
import com.ralnoro.analytics.mfg.warranty.core.security.CheckAuthorizationTask;
import com.ralnoro.analytics.mfg.warranty.core.security.FetchAuthorizedTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Command to retrieve descriptors for one or more projects.
 * <p>
 * @see ProjectDescriptor
 * 
 */
public class FetchProjectDescriptorCommand extends BaseCommand
{
    /**
     * Constructor which initialized the command for fetching a single project descriptor
     * with an identifier specified by <tt>projectId</tt> parameter.
     * <p>
     *
     * @param si <tt>SessionInfo</tt> object identifying session for current request and appropriate
     * security context
     * @param projectId Identifier of project to be fetched
     * @throws IllegalArgumentException if null project identifier is specified.
     */
	public FetchProjectDescriptorCommand (SessionInfo si, ID projectId)
	{
		super(si);
		if (projectId == null)
		    throw new IllegalArgumentException ("null project ID");
		// Holds either an ID or a RetrievalFilter. Its runtime type picks the tasks in preprocess
		// and the return shape in postprocess.
		_filteringObject = projectId;
	}
	
	/**
	 * Constructor which initialized the command for fetching multiple project descriptors
	 * per the rules specified by the <code>RetrievalFilter</code> object.
	 * <p>
	 *
     * @param si <tt>SessionInfo</tt> object identifying session for current request and appropriate
     * security context
	 * @param rf <tt>RetrievalFilter</tt> object describing which descriptors to retrieve
	 * from the system
	 * @throws IllegalArgumentException if null <code>RetrievalFilter</code> object is specified.
	 */
    public FetchProjectDescriptorCommand (SessionInfo si, RetrievalFilter rf)
    {
    	super(si);
    	if (rf == null)
    	    throw new IllegalArgumentException ("null retrieval filter");
    	_filteringObject = rf;
    }
    
    /**
     * Method implements <code>BaseCommand</code> abstract method, which is called
     * automatically to obtain the individual task objects associated with this
     * command.  In this implementation, <code>CheckAuthorizationTask</code> is used
     * to assert that the requesting user has "read" permission on the project being fetched.
     *
     * @see CheckAuthorizationTask
     */
    protected List preprocess () throws WarrantyException
	{
		// Both branches queue exactly two tasks: an authorization task first, then the fetch.
		ArrayList tasks = new ArrayList(2);
		if (_filteringObject instanceof ID)
		{
			//
			// Retrieve a single project with specified identifier
			//
			tasks.add (new CheckAuthorizationTask("WarrantyProject", "Read",
											  (ID)_filteringObject));	
			// The "Read" check on the project is queued ahead of the fetch.
			tasks.add (new FetchProjectDescriptorTask (getSessionInfo(),
									(ID)_filteringObject));
		}
		else
		{
		    //
		    // Retrieve zero or more project descriptors from the system
		    // based on the restrictions specified by the retrieval filter
		    //
			tasks.add (
				new FetchAuthorizedTask(
							ProjectDescriptor.class, (RetrievalFilter)_filteringObject));
			// A null project ID makes the task take its IDs from the FetchAuthorizedTask result
			// instead.
			tasks.add (new FetchProjectDescriptorTask (getSessionInfo(), null));
		}
		return tasks;
	}
    
    /**
     * Method implements <code>BaseCommand</code> abstract method which is
     * called by the framework upon conclusion of all tasks.  The return value
     * of this method is obtained by the calling component.  In this implementation,
     * depending upon the filtering criteria which was in effect upon construction
     * of this object, one of the following may be returned:
     * <ul>
     * <li> A collection of <code>ProjectDescriptor</code> objects
     * <li> A single <code>ProjectDescriptor</code> object
     * <li> A null value, if filtering criteria was a project ID and the indicated project does not exist in the system
     * </ul>
     */
    @SuppressWarnings("unchecked")
	protected Object postprocess (JobInterface job) throws WarrantyException
	{
		Collection result = null;
		try
		{
			result = (Collection) job.getInterTaskResult(
					FetchProjectDescriptorTask.KEY);
			// Copies a non-List collection into an ArrayList so get(0) below works. A null result
			// would make that copy throw NullPointerException.
			if (!(result instanceof List))
				result = new ArrayList(result);
			if (_filteringObject instanceof ID)
			{
				// For a single ID, an empty list means the project was not found or is not owned
				// by the session user, so null is returned; otherwise the first element is
				// returned.
				if (result.isEmpty())
					return null;
				else
					return (ProjectDescriptor)((List)result).get(0);
			}
		}
		catch (QueuingException qe)
		{
		    throw new WarrantyException ("Failed to retrieve results in postprocess", qe);
		}	
		// For a retrieval filter the whole list, possibly empty, is returned.
		return result;		
	}
	
    static class FetchProjectDescriptorTask extends BaseSqlTask
    {
    	public FetchProjectDescriptorTask
    		(SessionInfo si, ID projId)
    	{
    		super(si);
    		_projId = projId;
    	}
    	
    	/**
    	 * Publishes the result under KEY, which is the key postprocess reads back.
    	 */
    	public String getResultName()
    	{
    		return KEY;
    	}
    	
    	@SuppressWarnings("unchecked")
    	protected Object doExecute(Connection dbx)
			throws WarrantyException
    	{
    		Collection projectIds;
    		if (_projId != null)
        	{
        		projectIds = new ArrayList(1);
        		projectIds.add(_projId);
        	}
        	else
        	{
        		//
        		// Fetch the project identifiers from the system that are
        		// authorized for the current user
        		//
        		projectIds = 
    				(Collection)getInterTaskResult(FetchAuthorizedTask.class.getName(), false);
        	}
        	
        	// No authorized IDs gives an empty list. An empty collection is returned as-is, so the
        	// database is not queried.
        	if (projectIds == null)
        	    return new ArrayList(0);
        	else if (projectIds.isEmpty())
        	{
        		return projectIds;
        	}
        	
        	UserIdentity userIdentity = getSessionInfo().getUserIdentity();
        	ProjectReader reader = new ProjectReader (getSQLUtil(), dbx);
        	Collection projectDescriptors = reader.readProjectDescriptors (projectIds);
        	
        	// Only want to return the projects owned by the logged in user
        	Iterator i = projectDescriptors.iterator();        	
        	// Drops every descriptor whose owner is not the session user, so authorized projects
        	// owned by others are excluded too. Removal goes through the iterator to avoid
        	// ConcurrentModificationException, which requires the reader's collection to support
        	// remove.
        	while (i.hasNext())
        	{
        		ProjectDescriptor project = (ProjectDescriptor)i.next();
        		if ( !project.getOwner().equals(userIdentity) )
        		{
        			i.remove();
        		}	
        	}
        	return projectDescriptors;
    	}
    	
    	/**
    	 * Inter-task result key shared by the task and postprocess.
    	 */
    	public static final String KEY = "itcProjectDescriptor";
    
    	private ID _projId;
    }
    
    private Object _filteringObject; // either project ID or retrieval filter 
}
