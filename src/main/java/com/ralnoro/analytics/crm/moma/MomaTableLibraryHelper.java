package com.ralnoro.analytics.crm.moma;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides helper methods for getting, adding (creating) and removing (deleting) data from the SAS MOMA
 * Library. There is one MOMA library (i.e., collection of 1+ tables) per each campaign group.
 *
 * @see MOMABridgeServiceInterface
 */
@SuppressWarnings("checkstyle:javadocmethod")
public class MomaTableLibraryHelper {

	private static Log getLog(SID sid) {
		LoggingService ls = LoggingService.getInstance();
		String className = MomaTableLibraryHelper.class.getSimpleName();
		return ls.getLog(sid, className);
	}
	/**
	 * An existing library is kept while its metadata ID still resolves to a named SAS library;
	 * otherwise a new one is created. The new DO is returned but not stored on cgDO here.
	 */
	public static LibraryConciseDO setupMomaTableLibrary(SID sid, CampaignGroupDO cgDO)
			throws ApplicationException, RemoteException {

		OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();
		LibraryConciseDO momaLibDO = optSumDO.getMomaLibrary();

		if (momaLibDO == null) {
			momaLibDO = createMomaTableLibrary(sid, cgDO);
		} else {
			String libraryName;
			try {
				final SASLibraryInterface sasLib = LibraryHelper.getLibFromMetadataId(sid, momaLibDO.getMetadataId());
				libraryName = sasLib.getName();
			} catch (final Throwable t) {
				// Any failure during the lookup counts the same as a library with no name.
				libraryName = null;
			}
			if (libraryName == null) {
				// The flag is cleared before the replacement library is created.
				optSumDO.setOptimizationDataExists(false);
				momaLibDO = createMomaTableLibrary(sid, cgDO);
				getLog(sid).error("setupMomaTableLibrary(): Existing MOMA library for " + cgDO.getName()
						+ " is no longer valid - created a new one (" + momaLibDO.getName() + " with libStatement=" + momaLibDO.getLibStatement() + ".)");
			}
		}

		return momaLibDO;
	}

	/**
	 * Use the MOBridge to create a new MOMA Library.
	 * 
	 * @param sid the caller's identity
	 * @param cgDO the campaign group the library is created for
	 * @return a DO representing the MOMA library that was created
	 * @throws ApplicationException if the library could not be created or located
	 */
	private static LibraryConciseDO createMomaTableLibrary(SID sid, CampaignGroupDO cgDO) throws ApplicationException, RemoteException {
		String libraryMetaId = null;
		try {
			// Any failure from the bridge, including runtime errors, is logged and rethrown
			// wrapped in an ApplicationException.
			final MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
			// createInputDataLibrary returns the metadata ID of the new library
			libraryMetaId = momaBridgeService.createInputDataLibrary(cgDO.getName(), cgDO.getDescription(), LocaleHolder.getLocale());
		} catch (Throwable t) {
			getLog(sid).error("createMomaTableLibrary(): Unable to create MOMA library via MOMABridgeServiceInterface", t);
			throw new ApplicationException(t);
		}

		final MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		LibraryConciseDO libDO = maConfig.getLibraryFromMetadataId(sid, libraryMetaId);
		// A created library that cannot be found, or that has no libref, fails with
		// MAMO_UNABLE_TO_LOCATE_LIBRARY naming the campaign group.
		if (libDO == null || libDO.getLibref() == null) {
			getLog(sid).error("createMomaTableLibrary(): Unable to get locate SASLibrary associated with metadata ID: " + libraryMetaId);
			throw new ApplicationException(ErrorCode.MAMO_UNABLE_TO_LOCATE_LIBRARY, new Serializable[] { cgDO.getName() });
		}
		return libDO;
	}

	/**
	 * Delete all tables from the MOMA Library associated with this campaign group
	 * 
	 * @param sid the caller's identity
	 * @param cgDO the campaign group whose MOMA library tables are deleted
	 * @throws ApplicationException if the library tables could not be deleted
	 */
	public static void deleteMomaLibraryTables(SID sid, CampaignGroupDO cgDO) throws ApplicationException {

		OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();
		LibraryConciseDO momaLibDO = optSumDO.getMomaLibrary();
		// A campaign group with no MOMA library is left untouched.
		if (momaLibDO != null) {
			@SuppressWarnings("PMD.PreserveStackTrace")
			SASLibraryInterface sasLib = LibraryHelper.getLibFromMetadataId(sid, momaLibDO.getMetadataId());
			try {
				// The library is checked out before its tables are removed, then checked in and
				// updated afterwards.
				sasLib.checkout();

				// Iterating over a copy means removeTable does not change the collection being
				// looped over.
				List<DataTableInterface> tables = new ArrayList<>(sasLib.getTables());
				Throwable tableFailure = null;
				for (DataTableInterface table : tables) {
					try {
						sasLib.removeTable(table);
					} catch (Throwable t) {
						getLog(sid).error("deleteMomaLibraryTables(): Could not delete MOMA table " + table.getName()
								+ " associated with campaign group: " + cgDO.getName() + ".", t);
						if (tableFailure == null) {
							tableFailure = t;
						}
					}
				}

				sasLib.checkin();
				sasLib.update();
				if (tableFailure != null) {
					throw tableFailure;
				}
			} catch (Throwable t) {
				getLog(sid).error("deleteMomaLibraryTables(): Unable to delete MOMA library tables", t);
				throw new ApplicationException(t);
			}
		}

	}
}
