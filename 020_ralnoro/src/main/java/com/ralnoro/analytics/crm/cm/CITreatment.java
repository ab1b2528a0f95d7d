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
 * Treatment module. This is the functionality that supports the CRUD operations
 * on the treatments list, as well as the treatment itself.
 * 
 */
public class CITreatment extends LogAwareBean implements TreatmentInterface {

	/**
	 * Creates a new treatment
	 * 
	 * @return TreatmentDO - New TreatmentDO
	 */
	public TreatmentDO createTreatment(SID sid) throws ApplicationException {
		// The ID is a fresh UUID; the surrogate key below is built from the new object's real
		// version.
		TreatmentDO treatmentDO = new TreatmentDO(new UUID().getUUID());

		MASessionInterface maSession = MASessionHelper.getMASession(sid);

		// Without a session or business context, the treatment gets no business context ID and no
		// generated code.
		if ((maSession != null) && (maSession.getBusinessContext() != null)) {
			// Set treatment business context
			treatmentDO.setBusinessContextId(maSession.getBusinessContext()
					.getId());

			// A code is drawn from the configured sequence only when the context has
			// auto-generation on; otherwise the code stays unset.
			if (maSession.getBusinessContext().isAutoGenerateTreatmentCodes()) {

				MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
				String treatmentCode = config.getNextTreatmentCode(sid);
				treatmentDO.setCode(treatmentCode);
			}
		}

		// Set the surrogate key nbr
		treatmentDO.setSurrogateKeyNbr(AudienceDoSkHelper
				.generateTreatmentSK(treatmentDO.getRealVersion(), sid));
		// If looking up the user throws an ApplicationException, the modifier is recorded as
		// "unknown" instead of failing creation.
		try {
			treatmentDO.setWhoModified(MASessionHelper.getMAUser(sid)
					.getUserName());
		} catch (ApplicationException e) {
			// if there is no user name I will just set it to unknown
			treatmentDO.setWhoModified("unknown");
		}
		treatmentDO.setDateModified(new Date());

		return treatmentDO;
	}

	/**
	 * Duplicates a treatment. Gets the old treatment and a new treatmentDO and
	 * takes the contents of the old treatment and sets them into the new
	 * treatment.
	 * 
	 * @param sid
	 *            - Session ID
	 * @param treatmentConcise
	 *            - TreatmentConciseInfoDO containing the info from the
	 *            treatment to be copied.
	 * @param treatment
	 *            - Empty TreatmentDO to put new info into and save
	 */
	public void duplicateTreatment(SID sid,
			TreatmentConciseInfoDO treatmentConcise, TreatmentDO treatment)
			throws ApplicationException {
		// Loaded read-only, so the original's real version and surrogate key are not incremented.
		// Only description, custom details and asset link are copied; the target keeps its own ID,
		// name and code, and import details are cleared.
		TreatmentDO oldTreatment = loadTreatment(sid,
				treatmentConcise.getId(), true);

		if (oldTreatment != null) {
			getLog(sid).debug(
					"Duplicating treatment, ID: " + oldTreatment.getId());

			treatment.setDescription(oldTreatment.getDescription());
			treatment.setCustomDetailList(oldTreatment.getCustomDetailList());
			treatment.setAssetLink(oldTreatment.getAssetLink());
			treatment.setImportDetails(null);

			saveTreatment(sid, treatment);
		} else {
			getLog(sid)
					.error(
							"Unable to duplicate treatment.  Could not find original treatment, ID: "
									+ treatmentConcise.getId());
		}
	}

	/**
	 * Deletes a treatment from the list. Deletes the persistent instance.
	 * 
	 * @param sid
	 *            - Session ID
	 * @param id
	 *            - Treatment ID
	 */
	public void deleteTreatment(SID sid, String id) throws ApplicationException {
		getLog(sid).debug("Deleting treatment, ID: " + id);
		StopWatch myWatch = startTimer();

		MASessionInterface maSession = MASessionHelper.getMASession(sid);

		BusinessContextDO context = maSession.getBusinessContext();
        
		boolean publishAvailable = context.isPublishAvailable();

		// remember the concise form of the object before it is deleted so we
		// can tell the publisher what was removed
		TreatmentConciseInfoDO concise = null;

        // Only fetched when publishing is available; otherwise concise stays null and no deletion
        // message is sent below.
        if(publishAvailable)
    		concise = getConciseTreatment(sid, id);

		// delete
		PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();

		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(
				psdo);

		persistor.deleteObject(id);

		// send removal message to the publisher
        if(concise != null)
        {
            Publisher publisher = new Publisher(sid, concise);
            
            publisher.publishTreatmentDeletion();
        }

		stopTimer(myWatch, "Treatment, ID: " + id + " deleted in ", false, sid);
	}

	/**
	 * Returns the concise info of a treatment itemfrom the one with the
	 * specified ID
	 * 
	 * @param sid
	 *            - Session ID
	 * @param id
	 *            - Treatment ID
	 * @return TreatmentConciseInfoDO - TreatmentConciseInfoDO of Treatment ID provided
	 */
	public TreatmentConciseInfoDO getConciseTreatment(SID sid, String id) throws ApplicationException {

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);

		return (TreatmentConciseInfoDO) persistor.getConciseByID(id);
	}

	/**
	 * Loads the treatment with the specified ID. When not loaded read-only,
	 * the real version and the surrogate key are incremented.
	 * 
	 * @param id
	 *            - Treatment ID
	 * @return TreatmentDO - the loaded treatment
	 */
	public TreatmentDO loadTreatment(SID sid, String id, boolean readOnly)
			throws ApplicationException {

		getLog(sid).debug("Loading treatment, ID: " + id);
		StopWatch myWatch = startTimer();


		MASessionInterface session = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = session.getPersistenceSessionDO();

		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);

		TreatmentDO treatment = (TreatmentDO) persistor.loadObjectByID(id,
				readOnly);

		// A missing treatment always throws OBJECT_DOES_NOT_EXIST, so callers never receive null
		// from this method.
		if (treatment == null) {
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
		}

		// Change the surrogate key nbr to contain the new current version nbr
		try {
            // The version is bumped only for editable loads outside a migrating session. The
            // surrogate key embeds the real version, so it is rewritten to match; read-only loads
            // leave both untouched.
            if (!(readOnly) && (null == session.getSessionContext().getAttribute("CISessionIsMigrating")))
            {
				treatment.incrementRealVersion();
				treatment
						.setSurrogateKeyNbr(AudienceDoSkHelper
								.replaceTreatmentSKVersion(treatment
										.getSurrogateKeyNbr().longValue(),
										treatment.getRealVersion()));
			}
        }
		catch (RemoteException e) 
        {
			throw new ApplicationException(e);
		}

		stopTimer(myWatch, "Treatment, ID: " + id + ", name: "
				+ treatment.getName() + " loaded in ", false, sid);

		return treatment;
	}

	/**
	 * Release the treatment with the specified ID and remove it from the temp
	 * data cache
	 * 
	 * @param id
	 *            - Treatment ID to release
	 */
	public void releaseTreatment(SID sid, String id)
			throws ApplicationException {
		getLog(sid).debug("Releasing treatment, ID: " + id);

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);

		persistor.releaseObject(id);
	}

	/**
	 * Sets the version number of the treatment to the latest version number
	 * and saves it, unless nothing changed
	 * 
	 * @param treatment - TreatmentDO to save
	 */
	public void saveTreatment(SID sid, TreatmentDO treatment)
			throws ApplicationException {
		if (treatment != null) {

            // The version number is stamped before the equivalence check, and isEquivalent
            // compares version numbers. A treatment stored under an older version number is
            // therefore always resaved, even with no field changes.
            treatment.setVersionNumber(BaseDO.getLatestVersionNumber());
			
			if (!treatment.isValid()) {
				throw new ApplicationException("Treatment, ID: "
						+ treatment.getId() + ", name: " + treatment.getName()
						+ " cannot be saved because it is not valid.");
			}

			TreatmentDO oldTreatmentDO = null;

			// Any failure to load, not only a missing ID, is treated as a new treatment and leads
			// to a full save.
			try {
				//pass true boolean to load read-only
				oldTreatmentDO = loadTreatment(sid, treatment.getId(),true);
			} catch (Exception e) {
				// treatment is new, oldTreatmentDO was not found
			}

			if (oldTreatmentDO != null && isEquivalent(treatment,oldTreatmentDO)) {
				getLog(sid).debug(
						"Not saving treatment because no changes made, ID: "
								+ treatment.getId() + ", name: "
								+ treatment.getName());

				// release read-only copy so its safe to proceed.
				releaseTreatment(sid, treatment.getId());

			} else {
				
                // Duplicate custom detail tags are rejected before anything is written.
                MAUtil.checkCustomDetailTagsUnique(treatment.getCustomDetailList());			
                
				getLog(sid).debug("Saving treatment, ID: " + treatment.getId()
						+ ", name: " + treatment.getName());

				// set modifier person and username
                String whoModified;
                
                try
                {
                    whoModified = MASessionHelper.getMAUser(sid).getUserName();
                }
                catch(ApplicationException e)
                {
                    whoModified = "unknown";
                }
				treatment.recordModification(whoModified);

				MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
				
				EnvironmentDataDO env = maconfig.getSystemEnvironment(sid);
				boolean inMigration = env.isMigrationInProgress();
				
				// check for uniqueness of code and name
				boolean isTreatmentNameAndCodeUnique[] = null;
				
				// During migration the uniqueness query is skipped and both flags are taken as
				// true.
				if(inMigration)
				{
					isTreatmentNameAndCodeUnique = new boolean[]{true, true};
				}
				else
				{
				    isTreatmentNameAndCodeUnique = 
				    	checkTreatmentNameAndCodeForUniqueness(sid, treatment);
				}
				
				if (!isTreatmentNameAndCodeUnique[0]) {
					throw new ApplicationException("Treatment, ID: "
							+ treatment.getId() + ", name: " + treatment.getName()
							+ " cannot be saved because its name is not unique.");
				}
				if (!isTreatmentNameAndCodeUnique[1]) {
					throw new ApplicationException("Treatment, ID: "
							+ treatment.getId() + ", code: " + treatment.getCode()
							+ " cannot be saved because its code is not unique.");
				}

				// save it
				StopWatch myWatch = startTimer();

				PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

				TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);

				persistor.saveObject(treatment);

				stopTimer(myWatch, "Treatment, ID: " + treatment.getId()
						+ ", name: " + treatment.getName() + ", code: "
						+ treatment.getCode() + ", real version: "
						+ treatment.getRealVersion() + " saved in ", false, sid);
			}
		} else {
			throw new ApplicationException("Tried to save null treatment.");
		}
	}

	/**
	 * Return a list of TreatmentConciseInfoDO containing the most basic
	 * snapshot of a treatment
	 * 
	 * @return List - Returns list of TreatmentConciseInfoDO objects
	 */
	public List getAllTreatmentConcise(SID sid) throws ApplicationException {

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);

		return persistor.getConciseInfoList();
	}

	/**
	 * Find a treatment in the treatment list with the specified name and load
	 * it
	 * 
	 * @param name
	 *            - find the treatment using this name
	 * @return TreatmentDO - the read-only copy in temp data store
	 */
	public TreatmentDO loadTreatmentUsingName(SID sid, String name)
			throws ApplicationException {

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);

		return (TreatmentDO) persistor.loadObjectByName(name, true);
	}

	/**
	 * Using the code, finds the treatment in the treatment list that has the
	 * specified code and loads that treatment.
	 * 
	 * @param code
	 *            - find the treatment using this code
	 * @return TreatmentDO - the read-only copy in temp data store
	 */
	public TreatmentDO loadTreatmentUsingCode(SID sid, String code)
			throws ApplicationException {
		// Returns null when the code is null or no treatment carries it.
		TreatmentDO treatmentDO = null;

		// don't bother searching if we have no code to use
		if (code != null) {
			getLog(sid).debug("Checking if treatment using code: " + code + ", exists.");

			String treatmentId = null;

			StopWatch myWatch = startTimer();

			// get a list of all treatments
			List treatments = getAllTreatmentConcise(sid);

			// if list has items
			if (null != treatments) {
				if (treatments.size() > 0) {
					// go through list of treatments to test each for code match
					for (int i = 0; i < treatments.size(); i++) {
						// cast item as TreatmentConciseInfoDO
						TreatmentConciseInfoDO tcido = (TreatmentConciseInfoDO) treatments
								.get(i);

						// get code from ConciseInfoDO
						String tcidoCode = tcido.getCode();

						// check if given code matches code in list
						if (code.equals(tcidoCode)) {
							// if so, store id
							treatmentId = tcido.getId();
							// First match wins; later treatments with the same code are not
							// considered.
							break;
						}
					}
				}
			}

			// if found a treatmentDO with the given code
			if (null != treatmentId) {
				// load the treatmentDO
				treatmentDO = loadTreatment(sid, treatmentId, true);

				stopTimer(myWatch, "Treatment found, ID: " + treatmentId
						+ ", code: " + code + ", name: "
						+ treatmentDO.getName() + " loaded in ", false, sid);
			} else {
				getLog(sid).debug("Treatment with code: " + code + " does not exist.");
			}
		}

		return treatmentDO;
	}

	/**
	 * Checks to see if treatment name and code are unique.
	 * 
	 * @param treatmentDO
	 *            - TreatmentDO to check against the rest of the list
	 * @return boolean[] - 0=name unique, 1=code unique.
	 */
	public boolean[] checkTreatmentNameAndCodeForUniqueness(SID sid, TreatmentDO treatmentDO)
			throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psdo);

		return persistor.checkTreatmentNameAndCodeForUniqueness(sid, treatmentDO);
	}

	/**
	 * Reads the treatments from the external treatment table referenced by
	 * the business context. Rows sharing a surrogate key are dropped.
	 * 
	 * @return List - TreatmentDOs built from the external table rows
	 * @throws ApplicationException 
	 */
	public List getExternalTreatments(SID sid) throws ApplicationException {
		DataPatternManagerLocal dpml = null;
		List rval = null;
		StopWatch myWatch = startTimer();
		try {

			dpml = DataPatternManagerLocalFactory.getDataPatternManager();
			ExternalTreatmentsRefDO ref = MASessionHelper.getMASession(sid)
					.getBusinessContext().getExternalTreatmentsRef();

			// A missing external reference yields an empty list, not null.
			if (ref == null) {
				// if external references are not defined, return
				// empty list
				return new ArrayList();
			}

			// Column layout: 0 surrogate key, 1 name, 2 code. Index 3 holds the description, or
			// the asset if only the asset column is set, and 4 holds the asset when both are set.
			// For example, with only an asset column the request has 4 columns and the asset is
			// read from index 3. The row-reading branches below must use the same conditions.
			String[] columns;

			// both description and asset columns are defined
			if (ref.getDescriptionColumn() != null
					&& ref.getDescriptionColumn().length() != 0
					&& ref.getAssetColumn() != null
					&& ref.getAssetColumn().length() != 0) {
				columns = new String[5];
				columns[3] = ref.getDescriptionColumn();
				columns[4] = ref.getAssetColumn();
			}
			// only the description column is defined
			else if (ref.getDescriptionColumn() != null
					&& ref.getDescriptionColumn().length() != 0) {
				columns = new String[4];
				columns[3] = ref.getDescriptionColumn();
			}
			// only the asset column is defined
			else if (ref.getAssetColumn() != null
					&& ref.getAssetColumn().length() != 0) {
				columns = new String[4];
				columns[3] = ref.getAssetColumn();
			}
			// otherwise there are just the 3 required columns
			else {
				columns = new String[3];
			}

			columns[0] = ref.getSurrogateKeyColumn();
			columns[1] = ref.getNameColumn();
			columns[2] = ref.getCodeColumn();

			try {

				MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
				SASLibraryInterface[] libRefs = config.getLibrefs(sid);

				// Stays empty when no configured library's name matches the reference's libname,
				// which is reported as EXTERNAL_LIST_FAILED.
				String libref = "";
				String librefStatement = "";

				for (int i = 0; i < libRefs.length; i++) {
					if (libRefs[i].getName().equals(ref.getLibname())) {
						librefStatement = libRefs[i].generateLibref();
						libref = libRefs[i].getLibref();
						break;
					}
				}

				if (libref.length() == 0) {
					throw new UserException(
							ErrorCode.EXTERNAL_LIST_FAILED);
				}

				// The table name is qualified by the libref, e.g. libref MYLIB and table TREATS
				// give MYLIB.TREATS.
				String tableName = libref + '.' + ref.getTableName();
				TableDataDO data = dpml.getTableColumnsData(sid, tableName,
						columns, librefStatement);

				int rows = data.getNumRows();

				rval = new ArrayList();
				List<Long> skList = new ArrayList<Long>();

				for (int i = 0; i < rows; i++) {
					// A non-numeric surrogate key fails the whole read instead of skipping the
					// row.
					Object tmpKeyNbr = data.getValue(i, 0);
					
					// if key number is not a numeric type
					if(!(tmpKeyNbr instanceof Number))
					{
						throw new UserException(ErrorCode.EXTERNAL_TREATMENT_SK_VALUE_HAS_WRONG_TYPE);
					}
					else if ((tmpKeyNbr instanceof Double) && Double.isNaN((Double)tmpKeyNbr))
				    {
				        // skip rows whose surrogate key is NaN
				        continue;
				    }
						
					// longValue truncates any fraction, so a key of 12.7 becomes 12.
					Long surrogateKeyNbr = new Long(((Number)tmpKeyNbr).longValue());
					
					// A key seen before removes every treatment already built with it, and the key
					// stays in skList, so all rows sharing a key are dropped. For example, keys 5,
					// 7, 5, 5 leave only the treatment for 7.
					if (skList.contains(surrogateKeyNbr)) {
						// there are duplicates that did not have a unique
						// treatment id for each row.
						// loop through rval to remove the duplicates with
						// this key
						
						Iterator iter = rval.iterator();
						while (iter.hasNext()) {
							TreatmentDO tdo = (TreatmentDO) iter.next();
							if (tdo.getSurrogateKeyNbr().equals(surrogateKeyNbr)) {
								iter.remove();
							}
							else {
								continue;
							}
							
						}
						continue;
					}
					// The key is recorded before the row is validated, so an invalid first row
					// still causes later rows with that key to be dropped.
					skList.add(surrogateKeyNbr);
					
					String name = data.getValue(i, 1).toString().trim();
					String code = data.getValue(i, 2).toString().trim();
					// description and asset will remain null if
					// their column is not defined
					String description = null;
					String asset = null;
					// retrieve description and asset if their column
					// name is defined
					if (ref.getDescriptionColumn() != null
							&& ref.getDescriptionColumn().length() != 0
							&& ref.getAssetColumn() != null
							&& ref.getAssetColumn().length() != 0) {
						description = data.getValue(i, 3).toString()
								.trim();
						asset = data.getValue(i, 4).toString().trim();

					} else if (ref.getDescriptionColumn() != null
							&& ref.getDescriptionColumn().length() != 0) {
						// description column is first extra column
						description = data.getValue(i, 3).toString()
								.trim();
					} else if (ref.getAssetColumn() != null
							&& ref.getAssetColumn().length() != 0) {
						// asset column is first extra column
						asset = data.getValue(i, 3).toString().trim();

					}

					// The ID is derived from the key, e.g. key 42 gives TREAT42, so equal keys
					// would give equal IDs.
					TreatmentDO treatmentDO = new TreatmentDO("TREAT"
							+ surrogateKeyNbr.toString());
					treatmentDO.setSurrogateKeyNbr(surrogateKeyNbr);
					treatmentDO.setName(name);
					treatmentDO.setCode(code);
					treatmentDO.setWhoModified("");
					treatmentDO.setDateModified(new Date());
					treatmentDO.setDescription(description);
					treatmentDO.setAssetLink(new LinkDO(asset,""));
					// Rows that fail validation are left out without an error.
					if(treatmentDO.isValid())
					{
						rval.add(treatmentDO);
					}
				}

			} catch (ServiceException e) {
				throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);			
			} catch (NumberFormatException e) {
				throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
			} catch (RemoteException e) {
				throw new InfrastructureException(e);
			}catch (UserException e) {
				throw e;
			}catch (ApplicationException e) {
				getLog(sid).error("Failed to get external list", e);
				throw new UserException(ErrorCode.EXTERNAL_LIST_FAILED);
			}
		} finally {
			stopTimer(myWatch,
					"External Treatment loaded in ", false, sid);

		}
		return rval;

	}

	/**
	 * Creates and starts a stopwatch
	 */
	private StopWatch startTimer() {
		StopWatch watch = new StopWatch();
		watch.reset();
		watch.start();

		return watch;
	}

	/**
	 * Stops the stopwatch and logs the elapsed time after the title
	 * 
	 * @param watch
	 *            - stopwatch to stop
	 * @param title
	 *            - text logged before the elapsed time
	 * @param infoLevel
	 *            - log at info level instead of debug
	 */
	protected void stopTimer(StopWatch watch, String title, boolean infoLevel,
			SID sid) {
		watch.stop();

		if (infoLevel) {
			getLog(sid).info(title + watch.toString());
		} else {
			getLog(sid).debug(title + watch.toString());
		}
	}

	/**
	 * returns a list of TreatmentDOs from a list of concise treatments
	 * 
	 * @param conciseDOList -
	 *            TreatmentConciseInfoDO List to use as base for TreatmentDOs
	 * @return List - Contains TreatmentDOs loaded from the Treatment ID
	 *         Concise DOs to load
	 */
	public List getTreatmentDOFromConciseDO(SID sid, List conciseDOList)
			throws ApplicationException {
		List treatmentDOList = new ArrayList();

		if (conciseDOList != null && conciseDOList.size() > 0) {
			TreatmentConciseInfoDO conciseDO;
			Iterator conciseIter = conciseDOList.iterator();
			TreatmentDO treatmentDO;

			while (conciseIter.hasNext()) {
				conciseDO = (TreatmentConciseInfoDO) conciseIter.next();
				// Each ID is loaded read-only; one missing ID throws and no partial list is
				// returned.
				treatmentDO = loadTreatment(sid, conciseDO.getId(),true);
				treatmentDOList.add(treatmentDO);

			}

		}

		return treatmentDOList;
	}

	/**
	 * Compares the user editable fields and the version number of two
	 * treatments.
	 * 
	 * @param newTreatmentDO
	 * @param oldTreatmentDO
	 * @return true if no differences were found
	 */
	public boolean isEquivalent(TreatmentDO newTreatmentDO,
			TreatmentDO oldTreatmentDO) {
		// oldTreatmentDO must not be null. Each field is compared null-safely: both null counts as
		// equal, one null as a difference.
		if (newTreatmentDO == null)
			return false;
		if (oldTreatmentDO.getName() != null) {
			if (!(oldTreatmentDO.getName().equals(newTreatmentDO.getName()))) {
				return false;
			}
		} else if (newTreatmentDO.getName() != null) {
			return false;
		}

		if (oldTreatmentDO.getCode() != null) {
			if (!(oldTreatmentDO.getCode().equals(newTreatmentDO.getCode()))) {
				return false;
			}
		} else if (newTreatmentDO.getCode() != null) {
			return false;
		}

		if (oldTreatmentDO.getDescription() != null) {
			if (!(oldTreatmentDO.getDescription().equals(newTreatmentDO
					.getDescription()))) {
				return false;
			}
		} else if (newTreatmentDO.getDescription() != null) {
			return false;
		}

		if (oldTreatmentDO.getFolder() != null) {
			if (!(oldTreatmentDO.getFolder().equals(newTreatmentDO.getFolder()))) {
				return false;
			}
		} else if (newTreatmentDO.getFolder() != null) {
			return false;
		}

		if (oldTreatmentDO.getCustomDetailList() != null) {
			if (!(oldTreatmentDO.getCustomDetailList().equals(newTreatmentDO.getCustomDetailList()))) {
				return false;
			}
		} else if (newTreatmentDO.getCustomDetailList() != null) {
			return false;
		}

		if (oldTreatmentDO.getAssetLink() != null) {
			if (!(oldTreatmentDO.getAssetLink().equals(newTreatmentDO
					.getAssetLink()))) {
				return false;
			}
		} else if (newTreatmentDO.getAssetLink() != null) {
			return false;
		}

		if (oldTreatmentDO.getVersionNumber() != null) {
			if (!(oldTreatmentDO.getVersionNumber().equals(newTreatmentDO.getVersionNumber()))) {
				return false;
			}
		} else if (newTreatmentDO.getVersionNumber() != null) {
			return false;
		}


		return true;
	}

	public boolean isValidTreatmentName(SID sid, String name)
			throws ApplicationException {
		// Null names and names containing the treatment export delimiter or "=" are rejected
		// before the general name rules are applied.
		if (name == null) {
			return false;
		} else if (name.indexOf(FlowUtility.getTreatmentExportDelimiterValue(sid)) != -1) {
			return false;
		}
		else if (name.indexOf("=") != -1)
		{
			return false;
		}
		
		CINameValidatorImpl ciNameValidator = new CINameValidatorImpl();
		return ciNameValidator.isValidCIName(name);
	}
}
