package com.ralnoro.analytics.ets.tsx.impllocal.reduction;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.custom.CustomReductionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.custom.CustomReductionPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.descstat.DescStatReductionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.descstat.DescStatReductionImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAnalysisResultImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.reduction.Reduction;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionDescriptor;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionManager;
import com.ralnoro.analytics.ets.tsx.reduction.custom.CustomReduction;
import com.ralnoro.analytics.ets.tsx.reduction.descstat.DescStatReduction;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElementAnalysisResult;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.timeseries.commons.PathReference;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/** 
 * The implementation of the <code>ReductionManager</code> interface.
 */

public class ReductionManagerImpl implements ReductionManager {
	
	private TSXProjectImpl project = null;
	private LinkedHashMap<String,ReductionDescriptorImpl> reductionDescriptors = new LinkedHashMap <String,ReductionDescriptorImpl>();
	boolean isSaved = false;
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	private String updatableType;
	private ResourceBundle rb;
	private String directory;
	private String libname = "_RM";
	private static final Logger logger = Logger.getLogger(ReductionManagerImpl.class);


	/**
	 * Instantiates an empty <code>ReductionManagerImpl</code> object.
	 * @param projectImpl the project this reduction manager belongs to
	 * @throws ReductionException if the object was not correctly initialized
	 */
	public ReductionManagerImpl(TSXProjectImpl projectImpl) throws ReductionException{
		super();
		this.project = projectImpl;
		// The directory must be set before assignLibname(), because the LIBNAME statement is built
		// from it. Default reductions are created only after the library is assigned.
		this.directory=project.getReductionLocation();
		this.assignLibname();
		initializeDefaultReductions();
	}  // end constructor
	
	
	/**
	 * Instantiates an <code>ReductionManager</code> based on the information
	 * about reductions stored in the project persistence bean.
	 * 
	 * @param projectImpl the project this reduction manager belongs to
	 * @param bean  the persistence bean to restore the object
	 * @throws ReductionException if the object was not correctly initialized
	 */
	public ReductionManagerImpl(TSXProjectImpl projectImpl,ReductionManagerImplPersistenceBean bean) throws ReductionException{
		super();
		this.project = projectImpl;
		// This reads project.getReductionLocation() itself, so it can run before directory is set.
		// The bean argument is not read.
		initializeReductionDescriptors(bean);
		this.directory=project.getReductionLocation();
		// This must come after the directory assignment, since getAllLibnamesAssignments() reads
		// directory.
		this.assignLibname();
	} // end constructor
    
	
	/**
	 * Private helper function - works like constructor, but creates default reductions in project.
	 */
    private void initializeDefaultReductions() throws ReductionException{
    	
    	// This runs save() through createDescStatReduction, so a new manager writes its files
    	// while it is being constructed.
    	createDescStatReduction("DescriptiveStatistics");
    	
    }
    
    /**
     * Submits the LIBNAME assignment of the reduction manager to the workspace session.
     */
    private void assignLibname() throws ReductionException{
    	String s = this.getAllLibnamesAssignments();
        try {
			getWsSession().submitSASCode(s);
		} catch (TSXSessionException e) {
			throw new ReductionException("Cannot assign reduction mananager libname", e);
		}
    	return;
    }
    
    
    /**
     *
     * @return The SAS code for all LIBNAME assignments for the Reduction Package
     */
    public String getAllLibnamesAssignments (){
    	StringBuilder sb = new StringBuilder();

    	sb.append(SasComment.getMinor("LIBNAMES FOR REDUCTIONS."));
    	String projectLocation = project.getProjectLocation();
    	projectLocation = PathUtility.clipOptionalSlash(projectLocation);
    	
    	// Only a leading project location is replaced. For example, project /p/proj and
    	// directory /p/proj/red give libname _RM
    	// "&TSS_PROJECTDIR/red";
    	String libnameRelative = directory.replaceFirst("^" + Pattern.quote(projectLocation) + "(?=[/\\\\]|$)", "&TSS_PROJECTDIR");
    	sb.append("libname ").append(libname).append(" \"").append(libnameRelative).append("\";").append("\n");
    	
    	return sb.toString();
    }
    
    
    /**
     * Populate the information about available reductions
     * from the reduction directories on the workspace server.
     * @param beanNotYetUsed a reference to the persistence bean for the project 
     * instantiating this reduction manager
     * @throws ReductionException 
     */
    private void initializeReductionDescriptors(
    		ReductionManagerImplPersistenceBean beanNotYetUsed) throws ReductionException{
    	    	

    	String reductionLocation = project.getReductionLocation();
    	
    	String [] reductionDirNames = getReductionDirsNamesFromFileSystem(reductionLocation);
    	
        String path;
    	String dir;
        
    	
        for(int i=0; i<reductionDirNames.length; i++) {
        	
        	dir = reductionDirNames[i];
        	path = PathUtility.extendPath(reductionLocation,dir,null,true);
        	String wsPath =PathUtility.extendPath(path,"ReductionDescriptor.XML",null,false);
            
            ReductionDescriptorPersistenceBean bean = null;
            try {
				bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(
					wsPath, ReductionDescriptorPersistenceBean.class);
			} catch (TSXSessionException e) {
				throw new ReductionException(
						"Cannot retrieve reduction from workspace server: "+wsPath, e);
			}
		
			// A directory whose descriptor file yields no bean is skipped. A session failure
			// aborts the whole load.
			if(bean!=null){
				ReductionDescriptorImpl descriptor = new ReductionDescriptorImpl(bean);
				// Keys are reduction directory names, while getName() on the descriptor is the
				// display name. The map keeps the order in which getDirectoryNames returned them.
				this.reductionDescriptors.put(reductionDirNames[i], descriptor);
			}
		
        }
        
        return;	
	}
    
    
    private String[] getReductionDirsNamesFromFileSystem( 
    		String reductionLocation)throws ReductionException{
    	try {
    		return this.getWsSession().getDirectoryNames(reductionLocation);
		} catch (TSXFileSystemException e1) {
			throw new ReductionException(
					"Cannot retrieve reduction names.", e1);
		}	
    }
    
    
    
    
    /**
     * 
     * @return the project this reduction manager belongs to
     */
    public TSXProject getProject() throws ReductionException{
    	return this.project;
    }

    
    
    /*
     * @inheritDoc
     */
    @Override
    public void save() throws ReductionException{
    	// Nothing is written while isSaved is true. isSaved is set only after every write
    	// succeeds, so a failed save is retried in full next time.
    	if(isSaved==false){
    		//save all reductions:
    		Reduction reduction;
        	Set <String> keysCT = reductionDescriptors.keySet();
        	Iterator<String> iter = keysCT.iterator();
        	String key; ReductionDescriptorImpl descriptor;
        	while(iter.hasNext()){
        		key = iter.next(); 
        		descriptor = reductionDescriptors.get(key);
        		reduction = descriptor.getReductionImpl();
        		// Only reductions that are currently open are saved. Descriptors without an
        		// implementation are skipped.
        		if(reduction!=null){
        			reduction.save();
        		}
        	}
        	
    		//save the reduction manager
    		ReductionManagerImplPersistenceBean peristenceDelegate = 
    			new ReductionManagerImplPersistenceBean();
    		try {
    			String path = PathUtility.extendPath(project.getReductionLocation(),
    					ReductionManagerImplPersistenceBean.FILE_NAME,null,false);
    			getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(
    					path, peristenceDelegate);
    		}catch (TSXSessionException e) {
    			throw new ReductionException("Cannot save ReductionManager.", e);
    		}
    		isSaved = true;
    	}
    } // end save()
    
    
    /**
     * Queries the save status of the <code>ReductionManager</code>.
     * 
     * @return true if the reduction manager is saved, false otherwise
     */
    public boolean isSaved() 
    	throws com.ralnoro.analytics.ets.tsx.reduction.ReductionException{
    	return isSaved;
    } // end isSaved
    
    
    /**
     * Closes this reduction manager. All open reductions are also closed. 
     * @throws ReductionException if a problem occurs.
     */
    public void close() throws ReductionException{
    	//close all reductions:
		Reduction reduction;
    	Set <String> keysCT = reductionDescriptors.keySet();
    	Iterator<String> iter = keysCT.iterator();
    	String key; ReductionDescriptorImpl descriptor;
    	while(iter.hasNext()){
    		key = iter.next(); 
    		descriptor = reductionDescriptors.get(key);
    		reduction = descriptor.getReductionImpl();
    		if(reduction!=null){
    			reduction.close();
    			descriptor.setReductionImpl(null);
    			// put on an existing key is not a structural change to the LinkedHashMap, so it
    			// does not break the running iterator.
    			reductionDescriptors.put(key,descriptor);
    		}
    	}
    	return;
    	
    }
    
    
    
    /** Compute the number which should be used for next Reduction.
     * @return a number which should be used for next Reduction.
     * @throws ReductionException
     */
    private int getNumberForReduction() throws ReductionException{
    	String name;
    	int number = 1;
    	// This returns one more than the largest number found in any key, or 1 when the map is
    	// empty. For example, keys ending in 2 and 5 give 6.
    	if(reductionDescriptors!=null && reductionDescriptors.size()>0){
    		Set <String> keys = reductionDescriptors.keySet();
    		Iterator<String> it = keys.iterator();
    		int i;
    		while(it.hasNext()){
    			name = it.next();
    			// Every key's filename must contain a digit, and everything from the first digit
    			// on must parse as an int.
    			PathReference ref = PathReference.parse(name, null, true);
    			// skip the non-numeric prefix of the directory name
    			for(i=0; Character.isDigit(ref.filename.charAt(i))==false; i++);
    				// The for loop above has an empty body, so these lines run once per key.
    				String intString= ref.filename.substring(i);
    				Integer integer = new Integer(intString);
    				int newNumber=integer.intValue()+1;
    			if(newNumber>number){
    				number = newNumber;
    			}
    		}
    	}
    	return number;
    } // end getNumberForReduction
    
    
    
    
    /* see com.ralnoro.analytics.ets.tsx.reduction.ReductionManager#getReductionNames()
     */
    public String[] getReductionNames()
        throws com.ralnoro.analytics.ets.tsx.reduction.ReductionException{
    	
    	Set <String> keys = reductionDescriptors.keySet();
    	Iterator<String> iterator = keys.iterator();
    	int counter=0;
    	// Names come back in map insertion order and may repeat, because the match against
    	// getName() is not on the key.
    	String[] names = new String[keys.size()];
    	String key; ReductionDescriptor descriptor;
    	
    	while(iterator.hasNext()){
    		key = iterator.next();
    		descriptor = reductionDescriptors.get(key);
    		names[counter] = descriptor.getName();
    		counter++;
    	}
        return names;
    } // end getReductionNames
    
    
    
    /* see com.ralnoro.analytics.ets.tsx.reduction.ReductionManager#getReductionDescriptors
     */
    public ReductionDescriptor[] getReductionDescriptors()
        throws com.ralnoro.analytics.ets.tsx.reduction.ReductionException{
    	
    	Set <String> keys = reductionDescriptors.keySet();
    	Iterator<String> iterator = keys.iterator();
    	int counter=0;
    	ReductionDescriptor []  descriptors = new ReductionDescriptor[keys.size()];
    	String key; ReductionDescriptor descriptor;
    	
    	while(iterator.hasNext()){
    		key = iterator.next();
    		descriptor = reductionDescriptors.get(key);
    		descriptors[counter] = descriptor;
    		counter++;
    	}
        return descriptors;
    } //end getReductionDescriptors
    
    
    
    
    /* see com.ralnoro.analytics.ets.tsx.reduction.ReductionManager#openReduction
     * @param name
     * @return
     */
    @Override
    public Reduction openReduction(String name) throws ReductionException{
    	
    	ReductionImpl reductionImpl = null;
    	//locate reductionDescriptorImpl of desired reduction:
            String key=null;
    		ReductionDescriptorImpl reductionDescriptorImpl=null;
    		Set <String> keys = reductionDescriptors.keySet();
    		Iterator<String> iterator = keys.iterator();
    		while(iterator.hasNext()){
    			key = iterator.next();
    			reductionDescriptorImpl =reductionDescriptors.get(key);
    			logger.info(reductionDescriptorImpl.getName());
    			// Names are matched ignoring case.
    			if(reductionDescriptorImpl!=null && reductionDescriptorImpl.getName().equalsIgnoreCase(name)){
    				reductionImpl = reductionDescriptorImpl.getReductionImpl();
    				if(reductionImpl!=null){
    					// An already open reduction is kept in reductionImpl and the scan goes on.
    					// It is returned unless a later descriptor also matches and gets opened.
    					continue;
    				}
    			//open new reduction:
    			String reductionLocation = project.getReductionLocation();
    			reductionImpl = openReductionFromFileSystem(
    					reductionLocation,
    				key);
    			if(reductionImpl==null){
    				throw new ReductionException("Cannot open Reduction: "+name);
    			}
    	
    			// The implementation is cached on the descriptor before open() is called. Later
    			// lookups reuse it until the reduction is closed.
    			reductionDescriptorImpl.setReductionImpl(reductionImpl);
    			reductionImpl.open();
    			break;
    		}
    	}
    	// When no descriptor matches the name, the result is null.
    	return (Reduction)reductionImpl;
    } // end openReduction
    
    
    private ReductionImpl openReductionFromFileSystem(String reductionsLocation, String subDirectory) throws ReductionException{
    	ReductionImpl reductionImpl = null;
    	
        try {
    		String path = PathUtility.extendPath(reductionsLocation,subDirectory,null,true);
    		String wsPath =PathUtility.extendPath(path,"Reduction.XML",null,false);
    		
    		
    		ReductionImplPersistenceBean bean = 
    			getWsSession().getPersistenceBeanHelper().
    			loadWorkspaceBean(
    			wsPath, 
    			ReductionImplPersistenceBean.class);        
            
            // The result is null when no bean is loaded or when the bean is neither of the two
            // known types.
            if(bean!=null){
            	if(bean instanceof DescStatReductionImplPersistenceBean){
            		StringBuilder sb = new StringBuilder();
                	sb.append(reductionsLocation).append(subDirectory);
            		reductionImpl = new DescStatReductionImpl(this, 
            				sb.toString(), 
            				subDirectory, 
            				(DescStatReductionImplPersistenceBean)bean);
            	}else if(bean instanceof CustomReductionPersistenceBean){
            		StringBuilder sb = new StringBuilder();
                	sb.append(reductionsLocation).append(subDirectory);
            		reductionImpl = new CustomReductionImpl(this, 
            				sb.toString(), 
            				subDirectory, 
            				(CustomReductionPersistenceBean)bean);
            	}
            }
        }catch (TSXSessionException e) {
    		throw new ReductionException(
    				"Cannot open Reduction.", e);
    		}
    	
        return reductionImpl;
    }
    
    
    /* see com.ralnoro.analytics.ets.tsx.reduction.ReductionManager#closeReduction
     * (java.lang.String)
     */
    //TODO: implement asset reference counting - prevent closing if the 
    //reduction is referenced by other assets
    /**
     * 
     * @param name name of a reduction in the reduction manager
     * @throws ReductionException thrown if the reduction cannot be closed
     */    
    public void closeReduction(String name) throws ReductionException{
    	
    	Reduction reduction;
    	Set <String> keysCT = reductionDescriptors.keySet();
    	Iterator<String> iter = keysCT.iterator();
    	String key; ReductionDescriptorImpl descriptor;
    	while(iter.hasNext()){
    		key = iter.next(); 
    		descriptor = reductionDescriptors.get(key);
    		// Every descriptor whose name matches, ignoring case, is closed, not just the first.
    		if(descriptor.getName().equalsIgnoreCase(name)){
	    		reduction = descriptor.getReductionImpl();
	    		if(reduction!=null){
	    			reduction.close();
	    			descriptor.setReductionImpl(null);
	    			reductionDescriptors.put(key,descriptor);
	    		}
    		}
    	}
    	return;
    }
        
    
    public void deleteReduction(String name) throws ReductionException{
    	
    	Reduction reduction;
    	Set <String> keysCT = reductionDescriptors.keySet();
    	Iterator<String> iter = keysCT.iterator();
    	String key; ReductionDescriptorImpl descriptor;
    	String dir = null;
    	while(iter.hasNext()){
    		key = iter.next(); 
    		descriptor = reductionDescriptors.get(key);
    		// Only the first descriptor whose name matches is deleted. If nothing matches, nothing
    		// happens.
    		if(descriptor.getName().equalsIgnoreCase(name)){
	    		//this is the reduction to delete.
    			
	    		reduction = descriptor.getReductionImpl();
	    		
	    		// The reduction is closed before its directory is removed.
	    		if(reduction!=null){
	    			reduction.close();
	    			descriptor.setReductionImpl(null);
	    			reductionDescriptors.put(key,descriptor);
	    		}
	    		dir=key;
	    		break;
    		}
    	}
    	// Exclude from the reduction manager
    	if(dir!=null){
    		// Removal happens after the loop, because removing through the map during keySet
    		// iteration would throw ConcurrentModificationException.
    		reductionDescriptors.remove(dir);
        	// The subdirectory path under the reduction location is what gets passed for recursive deletion.
        	// The descriptor has already left the map, even if the deletion fails.
        	deleteFromFileSystem(PathUtility.extendPath(project.getReductionLocation(),dir,null,true));
    	}
    	
    	return;
    	    	
    	
    	
    }    
    
    private void deleteFromFileSystem(String reductionSubDirectory) throws ReductionException{
    	try {
    		// Deletes the directory and everything under it.
    		this.getWsSession().deleteRecursively(reductionSubDirectory);
            return;        
		} catch (TSXFileSystemException e) {
			throw new ReductionException(
					"Cannot delete directory: "+e);
		}
    }

    /*
     * @inheritDoc
     */
    public void setIsSaved(boolean isSaved)
    	throws com.ralnoro.analytics.ets.tsx.reduction.ReductionException{
    	this.isSaved = isSaved;
    }
    

    
    
    /**
     * Helper function that returns a references to the <code>WsSessionImpl
     * </code>object associated with the Tsx session this reduction manager.
     * 
     * @return the <code>WsSessionImpl</code>object associated with the Tsx 
     * session this reduction manager is using to access persistence.
     */
    private WsSessionImpl getWsSession()
        throws ReductionException{
        TSXSessionImpl sessionImpl = 
            (TSXSessionImpl) getProject().getTSXSession();
        WsSessionImpl wsSession = null;
        try {
            wsSession = sessionImpl.getWsSession();
        } catch (TSXSessionException e) {
            throw new ReductionException(
            	"Could not obtain workspace session", e);
        }
        return wsSession;        
    } // end getWsSession()   
    
    
    /**
     * 
     * @return directory of the ReductionManager
     */
    public String getDirectory(){
    	return project.getReductionLocation();
    }


	/*
	 * @inheritDoc
	 */
	public DescStatReduction createDescStatReduction(String name)
			throws ReductionException {
    	
    	DescStatReductionImpl reductionImpl = null;
    	try{
	    	reductionImpl = new DescStatReductionImpl(this,name);
	    	// The number is taken before the new directory is registered, so it is unique among
	    	// the keys present.
	    	int numberForNextReduction = this.getNumberForReduction();
	    	String directory = reductionImpl.createDirectoryStructure(numberForNextReduction);
	    	ReductionDescriptor descriptor = reductionImpl.getDescriptor();
	    	// The descriptor is keyed by the directory returned from createDirectoryStructure,
	    	// which matches how loading keys descriptors.
	    	reductionDescriptors.put(directory, (ReductionDescriptorImpl)descriptor);
			// Clearing the flag forces save() to actually write.
			this.isSaved = false;
			save();
    	} catch(ReductionException e){
			// Failures from construction, directory creation and save() are all rewrapped with the
			// reduction name.
			throw new ReductionException(
					"Cannot create composite Reduction: "+name,e);
		}
		return reductionImpl;
	}


	/*
	 * @inheritDoc
	 */
	public CustomReduction createCustomReduction(String name)
			throws ReductionException {
    	
    	CustomReductionImpl reductionImpl = null;
    	try{
	    	reductionImpl = new CustomReductionImpl(this,name);
	    	int numberForNextReduction = this.getNumberForReduction();
	    	String directory = reductionImpl.createDirectoryStructure(numberForNextReduction);
	    	ReductionDescriptor descriptor = reductionImpl.getDescriptor();
	    	reductionDescriptors.put(directory, (ReductionDescriptorImpl)descriptor);
			this.isSaved = false;
			save();
    	} catch(ReductionException e){
			throw new ReductionException(
					"Cannot create custom Reduction: "+name,e);
		}
		return reductionImpl;
	}





	

    /**
     * Returns all SAS code that defines all reductions in this 
     * reduction manager. 
     * The statements of the assembled SAS job are separated by semicolons and 
     * end of line characters. Various SAS comments explain the sections and 
     * help navigating the assembled SAS job. 
     * @param includeGlobalLibnameStatements true for including global 
     * LIBNAME declarations in the code, false otherwise.
     * @return the assembled SAS code to define and access all reductions.
     * @throws ReductionException
     */
    @Override
    public String getCode(boolean includeGlobalLibnameStatements) throws ReductionException{
    	
    	StringBuilder sb = new StringBuilder();
    	sb.append(SasComment.getMajor("BATCH CODE FOR ALL REDUCTIONS - START"));

    	if(includeGlobalLibnameStatements){
    		sb.append(getAllLibnamesAssignments());
    	}
    	
    	String[] reductionNames = getReductionNames();
    	
    	for(int i=0; i<reductionNames.length; i++){
    		
    		// Every reduction is opened to get its code and stays open afterwards.
    		Reduction r  = openReduction(reductionNames[i]);
    		
    		String rCode = r.getCode(includeGlobalLibnameStatements);
    		
    		sb.append(rCode);
    		
    	} // end for
    	
    	try{
    		// The generated job ends by recording UP_TO_DATE in the status data set.
    		sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
    	}catch (UpdateException e) {
			throw new ReductionException("Cannot generate code.",e);
			
		}
    	sb.append(SasComment.getMajor("BATCH CODE FOR ALL REDUCTIONS - END"));
    	
    	return sb.toString();
    	
    }
    
    


    /**
     * Returns the SAS code of a data step that writes the given update status
     * into the UPDATE_STATUS data set of the reduction manager library.
     */
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
		
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Updating status."));
		// For example, with libname _RM and UP_TO_DATE this gives data _RM.UPDATE_STATUS; ...
		// status='UP_TO_DATE'; run;
		sb.append("data ").append(this.getLibname());
		sb.append(".UPDATE_STATUS;\n");
		sb.append(" format status $char32.;\n");
		sb.append(" label status='UpdateStatus';\n");
		sb.append(" status='");
		// The status is written through its toString() value.
		sb.append(uStatus);
		sb.append("';\n run;\n");
		return sb.toString();
	}

	
    /**
     * Gets the parent element of this reduction manager, which is the project
     * it is attached to.
     */
    public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			return this.getProject();
		} catch (ReductionException e) {
			throw new UpdateException("Cannot retrieve project.",e);
		}
	}
	
    /**
     * Returns the children of this ReductionManager for the update process.
     * This is the UpdatableElement[] array of the reductions associated with this reduction manager.
     */
    @Override
    public UpdatableElement[] getUpdatableChildren() throws UpdateException {
   	
       	ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();
    	
        // add all reductions of this reduction manager
    	try{
    		String[] reductionNames = this.getReductionNames();
    		for(int i=0; i<reductionNames.length; i++){
    			Reduction r;
					// Getting the children opens every reduction as a side effect.
					r = this.openReduction(reductionNames[i]);
				listOfUpdatableElements.add(r);
    		}
    	} catch(TSXException e){
    		throw new UpdateException(
    				"Cannot open parts of project for update process.",
					146, 
					null, e);
    	}
   	
    	// Children follow the order of getReductionNames().
    	return listOfUpdatableElements.toArray(new UpdatableElement[0]);
    }

    /**
     * Returns the last known update status of this entity
     */
    @Override
    public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}

    /**
     * Sets the last known updates status of this element.
     */
	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		this.updateStatus = updateStatus;
	}

	/**
	 * Determines whether the reduction manager is affected by the given update event.
	 * The reduction manager itself is never affected, so this always returns <code>null</code>.
	 * @param updateEvent Event triggered
	 * @return always <code>null</code>
	 */
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		// Because this is always null, the update methods never report the manager itself, only
		// its children.
		return null;
	}
	
    @Override
    public UpdatableElement[] processUpdateEvent(UpdateEvent updateEvent) throws UpdateException{
    	ArrayList<UpdatableElement> elements = new ArrayList<UpdatableElement>();
    	UpdateStatus updateStatus = null;
    	
    	updateStatus = this.isAffectedByUpdateEvent(updateEvent);
    	// This branch never runs while isAffectedByUpdateEvent returns null.
    	if(updateStatus!=null){
    		this.setUpdateStatus(updateStatus);
			elements.add(this);
    	}
    
		UpdatableElement[] childElements = getUpdatableChildren();
		if(childElements!=null && childElements.length>0){
			for(int i=0; i< childElements.length; i++){
				logger.info(childElements[i]);
				// Results from each child are appended in child order. An exception from any child
				// aborts the whole event.
				UpdatableElement[] uElements = childElements[i].processUpdateEvent(updateEvent);
				for(int j=0; j<uElements.length; j++){
					elements.add(uElements[j]);
				}
			}
		}
		return  elements.toArray(new UpdatableElement[0]);
    }

	/**
	 * Updates the reduction manager. If its update status is lower than
	 * <code>UP_TO_DATE</code> but not <code>INVALID</code>, it is set to
	 * <code>UP_TO_DATE</code>. Afterwards all reductions are updated.
	 */
	@Override
	public void update() throws UpdateException {
		// INVALID is left as it is. Any other status below UP_TO_DATE is promoted before the
		// children are updated.
		if (this.getUpdateStatus().isLower(UpdateStatus.UP_TO_DATE) && 
				this.getUpdateStatus() != UpdateStatus.INVALID){
			this.setUpdateStatus(UpdateStatus.UP_TO_DATE);
		}
		UpdatableElement[] updatableElements = this.getUpdatableChildren();
        if (updatableElements != null && updatableElements.length>0){
        	for (int i=0; i<updatableElements.length; i++) {
        		logger.info(updatableElements[i]);
        		// Children are updated in order, and an exception stops the remaining ones.
        		updatableElements[i].update();
        	}
        }		
	}

	/**
	 * Returns an array of <code>UpdatableElementAnalysisResult</code> that
	 * indicates which assets are affected and with what update status.
	 */
	@Override
	public UpdatableElementAnalysisResult[] analyzeUpdateEvent(
			UpdateEvent updateEvent) throws UpdateException {
		ArrayList<UpdatableElementAnalysisResult> elements = 
			new ArrayList<UpdatableElementAnalysisResult>();
    	UpdatableElementAnalysisResultImpl uear = 
			new UpdatableElementAnalysisResultImpl();
    	
    	UpdateStatus analysisUpdateStatus = this.isAffectedByUpdateEvent(updateEvent);
    	if(analysisUpdateStatus!=null){
    		uear.setUpdatableElement(this);
			uear.setUpdateAnalysisStatus(analysisUpdateStatus);
    		
			elements.add(uear);
    	}
    
		UpdatableElement[] childElements = getUpdatableChildren();
		if(childElements!=null && childElements.length>0){
			for(int i=0; i< childElements.length; i++){
				logger.info(childElements[i]);
				UpdatableElementAnalysisResult[] uElements = 
					childElements[i].analyzeUpdateEvent(updateEvent);
				for(int j=0; j<uElements.length; j++){
					elements.add(uElements[j]);
				}
			}
		}
		
		return elements.toArray(new UpdatableElementAnalysisResult[0]);
	}

	/**
	 * Returns an array of updatable element objects
     * whose <code>UpdateStatus</code> is not UP_TO_DATE.
	 */
	@Override
	public UpdatableElement[] listUpdateProblems() throws UpdateException {
		ArrayList<UpdatableElement> elements = new ArrayList<UpdatableElement>();
		// The manager lists itself whenever its own status is anything other than UP_TO_DATE.
		if(this.getUpdateStatus()!=UpdateStatus.UP_TO_DATE){
			elements.add(this);
		}		
		UpdatableElement[] childElements = getUpdatableChildren();
		if(childElements!=null && childElements.length>0){
			for(int i=0; i< childElements.length; i++){
				logger.info(childElements[i]);
				UpdatableElement[] uElements = 
					childElements[i].listUpdateProblems();
				for(int j=0; j<uElements.length; j++){
					elements.add(uElements[j]);
				}
			}
		}
		return elements.toArray(new UpdatableElement[0]);
	}


	/**
	 * Returns the type of the updatable element.
	 * @return the type of the updatable element.
	 */
	public String getUpdatableElementType() throws UpdateException {
		
		if(this.updatableType==null){
	    	// The bundle and the type text are loaded on the first call and cached. A missing
	    	// bundle or key throws MissingResourceException.
	    	rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.reduction.resources");
	    	updatableType = rb.getString("ReductionManager.type.txt");
		}
		
		return updatableType;
	}


	/**
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableElementName()
	 */
	public String getUpdatableElementName() throws UpdateException {
		
		return "Reduction Manager";
	
	}

	
	public String getLibname() {
		return libname;
	}
}
