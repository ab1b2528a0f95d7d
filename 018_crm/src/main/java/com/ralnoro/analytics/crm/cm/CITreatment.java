package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ExternalTreatmentsRefDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to create, duplicate, load, save, release, delete and get
 * treatments.
 */
public class CITreatment extends LogAwareBean implements TreatmentInterface {

    /*
     * Creates a new in-memory treatment object, but doesn't save it.
     * The object will have the default values populated.
     */
    public TreatmentDO createTreatment(SID sid) throws ApplicationException {
        // Each call produces a treatment with a fresh UUID, so two calls never return the same id
        // even before anything is saved.
        TreatmentDO treatmentDO = new TreatmentDO(new UUID().getUUID());
		// A null session or business context is tolerated: the treatment then gets no business
		// context id and no generated code.
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
        if (maSession != null && maSession.getBusinessContext() != null) {
            treatmentDO.setBusinessContextId(maSession.getBusinessContext().getId());
            // A code is drawn from the configured sequence only when the context auto-generates
            // codes; otherwise the code is left at the TreatmentDO default.
            if (maSession.getBusinessContext().isAutoGenerateTreatmentCodes()) {
				MAConfigLocal config = MAConfigLocalFactory.getMAConfig();

	            String treatmentCode = config.getNextTreatmentCode(sid);
                treatmentDO.setCode(treatmentCode);            
            }            
        }
        //generate the surrogate key for the treatment
        treatmentDO.setSurrogateKeyNbr(AudienceDoSkHelper.generateTreatmentSK(treatmentDO.getRealVersion(), sid));
        	
        // A failed user lookup must not stop creation, so only ApplicationException is caught and
        // "unknown" is recorded instead.
        try {
            treatmentDO.setWhoModified(MASessionHelper.getMAUser(sid).getUserName());
        } catch (ApplicationException e) {
            treatmentDO.setWhoModified("unknown");
        }
        treatmentDO.setDateModified(new Date());
        return treatmentDO;
    }

    /*
     * Copies the description, custom details and asset link of an existing
     * treatment onto the given treatment and saves it.
     */
    public void duplicateTreatment(SID sid, TreatmentConciseInfoDO treatmentConcise, TreatmentDO treatment) throws ApplicationException {
		// The source is loaded read-only, so its real version is not incremented.
		TreatmentDO oldTreatment = loadTreatment(sid, treatmentConcise.getId(), true);
        if (oldTreatment != null) {
			getLog(sid).debug("Duplicating treatment, ID: " + oldTreatment.getId());
            treatment.setDescription(oldTreatment.getDescription());
            treatment.setCustomDetailList(oldTreatment.getCustomDetailList());
			treatment.setAssetLink(oldTreatment.getAssetLink());
            // do not copy the import details over
            treatment.setImportDetails(null);
            // Going through saveTreatment applies the validity, tag and name/code checks to the
            // copy as well.
            saveTreatment(sid, treatment);
        } else {
            getLog(sid).error("Unable to duplicate treatment.  Could not find original treatment, ID: " + treatmentConcise.getId());
        }
    }

	/**
	 * This deletes a treatment Object.  The deletion is published when
	 * publishing is available in the business context.
	 */
    public void deleteTreatment(SID sid, String id) throws ApplicationException {
		getLog(sid).debug("Deleting treatment, ID: " + id);
        StopWatch myWatch = startTimer();
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		BusinessContextDO context = maSession.getBusinessContext();
		// The context is dereferenced without a null check, so a session with a business context
		// is required here.
		boolean publishAvailable = context.isPublishAvailable();

        // The concise info is read before the delete because it is needed for publishing
        // afterwards; it stays null when publishing is unavailable.
        TreatmentConciseInfoDO concise = null;
        if (publishAvailable)
            concise = getConciseTreatment(sid, id);
        
		PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
		persistor.deleteObject(id);
        
        // A non-null concise means publishing was available, so a deletion is published only in
        // that case.
        if (concise != null) {
            Publisher publisher = new Publisher(sid, concise);
            publisher.publishTreatmentDeletion();
        }
        stopTimer(myWatch, "Treatment, ID: " + id + " deleted in ", false, sid);
    }
    
    /**
	 * Returns a concise treatment object with the given id from the database.
     * 
	 * @param id - the id of the treatment to load.
     * @pre id != null
	 */
    public TreatmentConciseInfoDO getConciseTreatment(SID sid, String id) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
		return (TreatmentConciseInfoDO)persistor.getConciseByID(id);
    }

    /*
     * Retrieves the current version of the treatment from the object store.
     * The readOnly parameter determines whether the real version number is
     * incremented or not.  If the treatment does not exist, it will throw
     * an user error.
     */
    public TreatmentDO loadTreatment(SID sid, String id, boolean readOnly) throws ApplicationException {
		getLog(sid).debug("Loading treatment, ID: " + id);
        StopWatch myWatch = startTimer();
        
		MASessionInterface session = MASessionHelper.getMASession(sid);
		PersistenceSessionDO psdo = session.getPersistenceSessionDO();
		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
		// A writable load (readOnly false) goes through the persistor in read-write mode; callers
		// must later save or release the treatment.
		TreatmentDO treatment = (TreatmentDO)persistor.loadObjectByID(id, readOnly);

		//if not found throw an object-does-not-exist error
		if (treatment == null)
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
		
	     //to generate the surrogate key for the result if writable and not Migration Session
         try {
			// A writable load bumps the real version and rewrites the version part of the
			// surrogate key. Any value under "CISessionIsMigrating" suppresses this; only the
			// attribute's presence matters.
			if (!readOnly && null == session.getSessionContext().getAttribute("CISessionIsMigrating")) {
				treatment.incrementRealVersion();
				treatment.setSurrogateKeyNbr( 
						AudienceDoSkHelper.replaceTreatmentSKVersion(treatment.getSurrogateKeyNbr().longValue(), treatment.getRealVersion()));
			}
		} catch (RemoteException e) {
			 // RemoteException from the session context is rethrown wrapped, so callers see only
			 // ApplicationException.
			 throw new ApplicationException(e);
		}
		
        stopTimer(myWatch, "Treatment, ID: " + id + ", name: " + treatment.getName() + " loaded in ", false, sid);    
        return treatment;
    }

    /*
     * Releases a database lock on a treatment.  This method should be invoked
     * by any task when that task no longer needs a treatment in read-write
     * mode.
     */
    public void releaseTreatment(SID sid, String id) throws ApplicationException {
		getLog(sid).debug("Releasing treatment, ID: " + id );

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
		persistor.releaseObject(id);
    }

    /*
     * Saves the current version of the treatment to the object store.  An
     * unchanged treatment is only released.  When this method saves the
     * treatment, it will record who modified it.
     */
    public void saveTreatment(SID sid, TreatmentDO treatment) throws ApplicationException {
        if (treatment != null) {
			//set the version number to be 'latest'
			treatment.setVersionNumber(BaseDO.getLatestVersionNumber());
            if (!treatment.isValid()) {
                throw new ApplicationException("Treatment, ID: " + treatment.getId() + ", name: " + treatment.getName() + " cannot be saved because it is not valid.");
            } else {
				TreatmentDO oldTreatmentDO = null;
				// Any load failure, including a treatment that does not exist yet, leaves the old
				// copy null, so a new treatment is always saved.
				try {
					// The stored copy is read read-only so the comparison does not bump its real
					// version.
					oldTreatmentDO = loadTreatment(sid, treatment.getId(), true);
				} catch (Exception e) {
				}
				
				if (oldTreatmentDO != null && isEquivalent(treatment,oldTreatmentDO)) {
					//don't save an equvialent object
					getLog(sid).debug("Not saving treatment because no changes made, ID: " + treatment.getId() + ", name: " + treatment.getName());
					// The lock is released even when nothing is written, since the caller is done
					// with the treatment.
					releaseTreatment(sid, treatment.getId());
					return;
				} else { 
				    // check for duplicate tags
					MAUtil.checkCustomDetailTagsUnique(treatment.getCustomDetailList());			   
		
					getLog(sid).debug("Saving treatment, ID: " + treatment.getId() + ", name: " + treatment.getName());
		            String whoModified;
					try {
						whoModified = MASessionHelper.getMAUser(sid).getUserName();
					} catch (ApplicationException e) {
					    whoModified = "unknown";
					}
					// The modifier is recorded only on a real save, not when an unchanged
					// treatment is released.
					treatment.recordModification(whoModified);
					
					//determine if in Migration
					MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();

					EnvironmentDataDO env = maconfig.getSystemEnvironment(sid);
					// During migration the name/code uniqueness lookup is bypassed and both
					// results are taken as valid.
					boolean inMigration = env.isMigrationInProgress();
					boolean[] output = null;
					// do not perform duplicate name/code checks when in migration
					if (inMigration) {
						output= new boolean[] {true, true};
					} else {
	                    // check for duplicate treatment names/codes
    	                output = checkTreatmentNameAndCodeForUniqueness(sid, treatment);
					}
					if (!output[0]) {
						throw new ApplicationException("Treatment, ID: " + treatment.getId() + ", name: " + treatment.getName() + " cannot be saved because its name is not unique.");
					}
					if (!output[1]) {
						throw new ApplicationException("Treatment, ID: " + treatment.getId() + ", code: " + treatment.getCode() + " cannot be saved because its code is not unique.");
					}
                    
	                StopWatch myWatch = startTimer();
        
		            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
					TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
					persistor.saveObject(treatment);
				
	                stopTimer(myWatch, "Treatment, ID: " + treatment.getId() + ", name: " + treatment.getName() + ", code: " + treatment.getCode() + ", real version: " + treatment.getRealVersion() + " saved in ", false, sid);

				}
			}
        } else {
            throw new ApplicationException("Tried to save null treatment.");
        }
    }
	
	/**
	 * Returns a list containing all the treatment objects in the 
	 * system.  The list includes TreatmentConciseInfoDO objects that 
	 * have the name and id of the treatment.
	 * @return A List of TreatmentConciseInfoDO objects
	 */
	public List getAllTreatmentConcise(SID sid) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
		return persistor.getConciseInfoList();
	}
	
	/**
	 * Retrieves an in-memory representation of a treatment with a specified name.
	 */
	public TreatmentDO loadTreatmentUsingName(SID sid, String name) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
		return (TreatmentDO)persistor.loadObjectByName(name, true);
	}

    public TreatmentDO loadTreatmentUsingCode(SID sid, String code) throws ApplicationException {

		TreatmentDO treatmentDO = null;
		// A null code returns null without touching the store.
		if (code != null) {   
			getLog(sid).debug("Checking if treatment using code: " + code + ", exists.");
			String treatmentId = null;
			StopWatch myWatch = startTimer();
			// Every concise treatment is scanned linearly. The match is a case-sensitive equals,
			// and the first treatment with that code wins.
			List treatments = getAllTreatmentConcise(sid);
			if(null != treatments && treatments.size()>0) {
				for (int i=0;i < treatments.size();i++) {
					TreatmentConciseInfoDO tcido = (TreatmentConciseInfoDO)treatments.get(i);
					String tcidoCode = tcido.getCode();
					if (code.equals(tcidoCode)) {
						treatmentId = tcido.getId();
						break;
					}
				}
			}
			// An unknown code returns null rather than throwing, unlike loadTreatment.
			if (null!=treatmentId) {
				treatmentDO = loadTreatment(sid, treatmentId, true);
				stopTimer(myWatch, "Treatment found, ID: " + treatmentId +", code: " + code + ", name: " + treatmentDO.getName() + " loaded in ", false, sid);			
			} else {
				getLog(sid).debug("Treatment with code: " + code + " does not exist.");
			}
		}
		return treatmentDO;
    }
    
    
	/**
	 * 
	 * Checks if a given treatment's name and/or code are not in use 
     * by any other treatment.
     * 
     * Return values:
     * =======================
     * { true,  true} = valid name and code
     * { true,  false} = valid name and INVALID code
     * { false, true } = INVALID name and valid code
     * { false, false } = name and code already in use
	 * 
	 * @return boolean array with validity of name and code
	 */
	public boolean[] checkTreatmentNameAndCodeForUniqueness(SID sid, TreatmentDO treatmentDO) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);
		return persistor.checkTreatmentNameAndCodeForUniqueness(sid, treatmentDO);
	}
 
    /**
     * Returns a list of treatmentDOs read from the external treatment table
     * configured in the business context.
     */
    public List getExternalTreatments(SID sid) throws ApplicationException {
		DataPatternManagerLocal dpml = null;
		List rval = null;
		StopWatch myWatch = startTimer();
        try {
			dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			ExternalTreatmentsRefDO ref = maSession.getBusinessContext().getExternalTreatmentsRef();			
			// Without a configured external table, an empty list is returned; the finally block
			// still stops the timer.
			if (ref == null) {
				return new ArrayList();
			}
			
			String [] columns;
			// Column layout is 0 = surrogate key, 1 = name, 2 = code, then any configured optional
			// columns. A null or empty name means not configured. Description comes before asset
			// when both are set. Example: only an asset column gives {sk, name, code, asset}.
			if (ref.getDescriptionColumn() == null || ref.getDescriptionColumn().length() == 0 || ref.getAssetColumn() == null || ref.getAssetColumn().length() == 0) {
				if (ref.getDescriptionColumn() == null || ref.getDescriptionColumn().length() == 0) {
					if (ref.getAssetColumn() == null || ref.getAssetColumn().length() == 0) {
						columns = new String[3];
					} else {
						columns = new String[4];
						columns[3] = ref.getAssetColumn();				
					}
				} else {
					columns = new String[4];
					columns[3] = ref.getDescriptionColumn();				
				}
			} else {
				columns = new String[5];
				columns[3] = ref.getDescriptionColumn();
				columns[4] = ref.getAssetColumn();				
			}
			columns[0] = ref.getSurrogateKeyColumn();
			columns[1] = ref.getNameColumn();
			columns[2] = ref.getCodeColumn();
			
			 try {
				 
				MAConfigLocal config = MAConfigLocalFactory.getMAConfig();

				SASLibraryInterface[] libRefs = config.getLibrefs(sid);
				String librefStatement = "";
				String libref = "";
				// The library is matched by exact name against the reference's libname; only the
				// first match is used.
				for(int i=0;i<libRefs.length;i++) {
					if (libRefs[i].getName().equals(ref.getLibname())) {
						librefStatement =  libRefs[i].generateLibref(); //can throw ServiceException
						libref = libRefs[i].getLibref();
						break;
					}
				}
				// An empty libref means no library matched, which is reported as
				// EXTERNAL_LIST_FAILED.
				if(libref.length()==0) {
					throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
				}
				
				String tableName = libref + "." + ref.getTableName();
								
				 TableDataDO data = dpml.getTableColumnsData(sid, tableName, columns, librefStatement);

				int rows = data.getNumRows();
				
				rval = new ArrayList();
				
				List skList = new ArrayList();//surrogate keys already seen in the external table
				
				for (int i=0;i<rows;i++) {
					
					Object tmpKeyNbr = data.getValue(i,0); 			
					// The surrogate key column must come back as a Double; any other type,
					// including a missing value, fails the whole load.
					if (!(tmpKeyNbr instanceof Double)) {
						throw new UserException(ErrorCode.EXTERNAL_TREATMENT_SK_VALUE_HAS_WRONG_TYPE);
					}

					// longValue truncates toward zero, so 12.9 becomes key 12 and can collide with
					// a real 12.
					Long surrogateKeyNbr = new Long(((Double)tmpKeyNbr).longValue()); 			
					// A key seen again removes the treatment added for it and adds nothing.
					// Because the key stays in skList, a key that occurs two or more times never
					// yields a treatment.
					if(skList.contains(surrogateKeyNbr)) {
						//Note: if a duplicate surrogatekeynbr exists in the table, the treatment
						//already added with that key is removed and the duplicate row is not added
						Iterator iter = rval.iterator();
						while(iter.hasNext()) {
							TreatmentDO tdo = (TreatmentDO)iter.next(); 
							if(tdo.getSurrogateKeyNbr().equals(surrogateKeyNbr)) {
								iter.remove(); //remove the old one
								break; 
							}
						}
					} else {
						skList.add(surrogateKeyNbr);
						String name = data.getValue(i,1).toString().trim(); 
	
						String code = data.getValue(i,2).toString().trim(); 
			
						String description = null;
						String asset = null;
						// This branching must match the column layout above: index 3 is the
						// description when one is configured, otherwise the asset.
						if (ref.getDescriptionColumn() == null || ref.getDescriptionColumn().length() == 0 || ref.getAssetColumn() == null || ref.getAssetColumn().length() == 0) {
							if (ref.getDescriptionColumn() == null || ref.getDescriptionColumn().length() == 0) {
								if (ref.getAssetColumn() != null && ref.getAssetColumn().length() != 0) {
									asset = data.getValue(i,3).toString().trim();				
								}
							} else {
								description = data.getValue(i,3).toString().trim(); 
							}
						} else {
							description = data.getValue(i,3).toString().trim(); 
							asset = data.getValue(i,4).toString().trim();				
						}
						
						// The id is derived from the key, e.g. key 42 gives "TREAT42", so a given
						// external row keeps the same id across loads.
						TreatmentDO treatmentDO = new TreatmentDO("TREAT" + surrogateKeyNbr.toString());	
		                //the surrogate key of generated treatment obj 
						treatmentDO.setSurrogateKeyNbr(surrogateKeyNbr);
						
						treatmentDO.setName(name);
		                treatmentDO.setCode(code);
		                treatmentDO.setWhoModified("");
		                treatmentDO.setDateModified(new Date());
						treatmentDO.setDescription(description);
						// An asset link is always set, even when no asset column is configured and
						// asset is null.
						treatmentDO.setAssetLink(new LinkDO(asset,""));
		
						// Rows that fail validation are dropped silently rather than reported.
						if(treatmentDO.isValid()) {//if valid
							rval.add(treatmentDO);
						}
					}
				}	
			}				
			catch (ServiceException e) {
					throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
			} catch (NumberFormatException e) {
				throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
			} catch (RemoteException e) {
				throw new InfrastructureException(e);
			} catch (UserException e) {
				throw e;
			} catch (ApplicationException e) {
				getLog(sid).error("Failed to get external list", e);
				throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
			}
        } finally {
		    // This runs on every exit, including the early empty-list return and all exceptions.
		    stopTimer(myWatch, "External Treatment loaded in ", false, sid);
        }
		return rval;
    }

    /**
     * Starts a stop watch which can be used to time how long an operation takes.
     * @postReturn the stop watch that was started
     */
    private StopWatch startTimer() {
		//start the timer
		StopWatch watch = new StopWatch();
		// The watch is reset before starting so the elapsed time covers only this operation.
		watch.reset();
		watch.start();
		return watch;
    }
    
    /**
     * Stops the timer that was passed in.
     * @param watch - the stop watch to stop
     * @param title - the message to display the results of the timing.
     * @param infoLevel - true indicates that the timing results will be logged at the INFO level
     * @pre watch != null
     */
    protected void stopTimer(StopWatch watch, String title, boolean infoLevel, SID sid) {
		watch.stop();
		// Every caller in this class passes false, so timings are logged at debug level.
		if (infoLevel) {
			getLog(sid).info(title + watch.toString());
		} else {
			getLog(sid).debug(title + watch.toString());
		}
    }


    /*
     * @param conciseDOList - list of TreatmentConciseInfoDO objects
     * @return List of TreatmentDO objects
     * @throws ApplicationException
     */
    public List getTreatmentDOFromConciseDO(SID sid, List conciseDOList) throws ApplicationException {
		//load the treatments from the concise list
		List treatmentDOList = new ArrayList();
		// A null or empty input gives an empty list. Input order is kept, and one missing id
		// throws and aborts the whole list.
		if (conciseDOList != null && conciseDOList.size() > 0) {
			Iterator conciseIter = conciseDOList.iterator();
			while (conciseIter.hasNext()) {
				TreatmentConciseInfoDO conciseDO = (TreatmentConciseInfoDO)conciseIter.next();
				TreatmentDO treatmentDO = loadTreatment(sid, conciseDO.getId(),true);
				treatmentDOList.add(treatmentDO);
			}
		}

		return treatmentDOList;
    }


	/**
	 * Nulls count as equal only to nulls. Only name, code, description, folder, custom details,
	 * asset link and version are compared; id, real version, surrogate key, modifier, date and
	 * import details are ignored. The old treatment must not be null.
	 */
	public boolean isEquivalent(TreatmentDO newTreatmentDO, TreatmentDO oldTreatmentDO){

		if(newTreatmentDO==null){
			return false;
		}

		if(oldTreatmentDO.getName() != null){
			if(!oldTreatmentDO.getName().equals(newTreatmentDO.getName())){
				return false;
			}
		}else if(newTreatmentDO.getName() != null){
			return false;
		}

		if(oldTreatmentDO.getCode() != null){
			if(!oldTreatmentDO.getCode().equals(newTreatmentDO.getCode())){
				return false;
			}
		}else if(newTreatmentDO.getCode() != null){
			return false;
		}

		if(oldTreatmentDO.getDescription() != null){
			if(!oldTreatmentDO.getDescription().equals(newTreatmentDO.getDescription())){
				return false;
			}
		}else if(newTreatmentDO.getDescription() != null){
			return false;
		}

		if(oldTreatmentDO.getFolder() != null){
			if(!oldTreatmentDO.getFolder().equals(newTreatmentDO.getFolder())){
				return false;
			}
		}else if(newTreatmentDO.getFolder() != null){
			return false;
		}

		if(oldTreatmentDO.getCustomDetailList() != null){
			if(!oldTreatmentDO.getCustomDetailList().equals(newTreatmentDO.getCustomDetailList())){
				return false;
			}
		}else if(newTreatmentDO.getCustomDetailList() != null){
			return false;
		}

		if(oldTreatmentDO.getAssetLink() != null){
			if(!oldTreatmentDO.getAssetLink().equals(newTreatmentDO.getAssetLink())){
				return false;
			}
		}else if(newTreatmentDO.getAssetLink() != null){
			return false;
		}

		if(oldTreatmentDO.getVersionNumber() != null){
			if(!oldTreatmentDO.getVersionNumber().equals(newTreatmentDO.getVersionNumber())){
				return false;
			}
		}else if(newTreatmentDO.getVersionNumber() != null){
			return false;
		}
		
		//at this point it is DO is equivvialent to one in DB
    	return true;
	}

    /**
     * Checks to see that the name is valid.
     * A null Treatment name is not permitted, nor are names containing the
     * treatment export delimiter or "=".  The name must also be a valid CI name.
 */
    public boolean isValidTreatmentName(SID sid, String name) throws ApplicationException{
        if(name==null){
            return false;
        }
        // The name must not contain the export delimiter configured for this session.
        if(name.indexOf(FlowUtility.getTreatmentExportDelimiterValue(sid)) !=-1) return false; 
        if(name.indexOf("=") !=-1) return false; 
        CINameValidatorImpl ciNameValidator = new CINameValidatorImpl();			
        return ciNameValidator.isValidCIName(name);
        
    }
     
}
