/*
 * Manages custom detail tag objects through AggregateObjectPersistenceManager by supplying its
 * cache key, description, object and public type strings, lock holder suffix and numeric type, and
 * marks the tags as not specific to a business context. The class map and cache listener are
 * static, so every instance shares the same cached tags. It also reads tags from the previous
 * release's folder for migration, resolves a business-context data repository and caches it on the
 * session, and checks tag names for uniqueness against the loaded tags.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.migration.MigrationFromOldToNewPersistenceInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * PersistenceManager for FieldInfoTagDO objects.
 */
public class FieldInfoTagPersistenceManager extends AggregateObjectPersistenceManager<FieldInfoTagDO> implements MigrationFromOldToNewPersistenceInterface<FieldInfoTagDO> {

	/**
	 * This key is also passed to the static listener below, so the listener and getCacheKey use
	 * the same key.
	 */
	private static String CACHE_KEY = "FieldInfoTag";
	private static ClassPersistenceManagerAllBCsMap<FieldInfoTagDO> myClassMap = new ClassPersistenceManagerAllBCsMap<FieldInfoTagDO>();
	/**
	 * Built once with the shared key and false; every instance returns this same listener from
	 * getCacheListener.
	 */
	private static AggregateObjectCacheListener listener = new AggregateObjectCacheListener(CACHE_KEY, false);
	
	public FieldInfoTagPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		// Delegates with createBcMaps set to TRUE, so the one-argument form always asks the
		// superclass to build the business context maps.
		this(persistenceSessionDO, Boolean.TRUE);
	}
	
	public FieldInfoTagPersistenceManager(PersistenceSessionDO persistenceSessionDO, Boolean createBcMaps) throws ApplicationException {
		super(persistenceSessionDO, createBcMaps);
	}
	
	protected boolean isBCSpecific() {
		return false;
	}

	@Override
	protected String getCacheKey() {
		return CACHE_KEY;
	}

	@Override
	protected String getDescription() {
		return "Custom Detail Tags";
	}

	@Override
	protected String getObjectString() {
		return "CICustomDetailsTag";
	}

	@Override
	protected String getLockHolderNameSuffix() {
		return "CustomDetailTagLocks";
	}

	@Override
	protected long getCiObjectType() {
		return 170005L;
	}

	@Override
	protected AggregateObjectCacheListener getCacheListener() {
		return listener;
	}

	/**
	 * Gets a list of DataObjectRecords corresponding to the data objects that were stored in the previous release folder.
	 * @return RetrievalResult<FieldInfoTagDO> instance.
	 */
	public RetrievalResult<FieldInfoTagDO> getDataObjectsFromPreviousRelease() throws ApplicationException {
		// Queries the session's foundation repository for Group objects of the tag public type
		// under the hardcoded previous-release folder path, with a template that loads notes,
		// trees and extensions.
		List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIList(getPersistenceSessionDO().getFoundationRepository(),
						"Group", "CICustomDetailsTag", "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>",
						"System\\Applications\\SAS Customer Intelligence\\Configuration\\Custom Details Tags", false, true);
		RetrievalResult<FieldInfoTagDO> result = this.getDataObjectsFromMIList(null, miList);
		return result;
	}
	
	private RepositoryInterface getBCDataRepository() throws ApplicationException {
		RepositoryInterface foundationRepository = getPersistenceSessionDO().getFoundationRepository();
		RepositoryInterface bcDataRepository = getPersistenceSessionDO().getBcRelatedRepository();

		try {
			// The repository is looked up at most once per session: when none is cached and the
			// session has a data folder path, the root folder's repository is resolved and stored
			// on the session; without a data folder path the method returns null.
			if (bcDataRepository == null) {
				String rootBCDataFolder = getPersistenceSessionDO().getDataFolderPath();
				if (rootBCDataFolder != null) {
					ServerInterface serverInterface = foundationRepository.getServer();
					FolderInterface bcRootFI = OMRFolderUtil.getOMRRootFolder(serverInterface,rootBCDataFolder);
					bcDataRepository = bcRootFI.getRepository();
					getPersistenceSessionDO().setBcRelatedRepository(bcDataRepository);
				}
			}
		} catch (RemoteException e) {
			// Remote and service failures are both wrapped in ApplicationException, so callers
			// handle one checked type.
			throw new ApplicationException(e);
		} catch (ServiceException se) {
			throw new ApplicationException(se);
		}
		return bcDataRepository;		
    }

	protected String getPublicType() {
		return "CICustomDetailsTag";
	}
	
	protected String getPreviousVersionFolderNameFromObject(BaseDO notUsed) {
		return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Custom Details Tags";
	}
	
	/**
     * Performs an object uniqueness check for FieldInfoTagDO objects. 
     * @param sid The SID that initiated the call.
     * @param fieldInfoTag The candidate FieldInfoTagDO object.
     * @return boolean Indicates whether or not the candidate field info tag is unique.
     */
	public boolean checkFieldInfoTagNameForUniqueness(SID sid, FieldInfoTagDO fieldInfoTag)
			throws ApplicationException {
		// Loop through the existing tags checking for uniqueness.
		FieldInfoTagDO tagdo;
		String tagdoId;
		boolean output = true;
		List<FieldInfoTagDO> tags = getDataObjects(false);
		// With no tags loaded there is nothing to clash with, so a null or empty list yields true.
		if (tags == null || tags.size() == 0) {
			return output;
		}
		for (int i = 0; i < tags.size(); i++) {
			tagdo = tags.get(i);
			tagdoId = tagdo.getId();
			// Names compare case-insensitively, and a tag with the same id is skipped, so saving
			// an existing tag under its own name passes; a tag named "Region" fails when a
			// different tag is named "region".
			if (fieldInfoTag.getName()
					.equalsIgnoreCase(tagdo.getName())
					&& !fieldInfoTag.getId().equals(tagdoId)) {
				output = false;
				break;
			}
		}
		return output;
	}

	/*
	 * The class map is static so that the cache is shared among all instances of the FieldInfoTagPersistenceManager.
	 */
	protected ClassPersistenceManagerAllBCsMap<FieldInfoTagDO> getClassMap() {
		return myClassMap;
	}
}
