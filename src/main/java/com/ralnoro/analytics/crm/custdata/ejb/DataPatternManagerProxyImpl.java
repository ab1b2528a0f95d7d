/*
 * Serves client requests for data patterns, subjects, data items, information map details and
 * metadata generation. Most public methods read the caller's user and SID from the base class and
 * get a data pattern manager, either from DataPatternManagerFactory for that user or from the
 * WebAppContext beans. They call it with the SID and convert the returned domain objects into
 * value objects. RemoteException and ApplicationException, or any Throwable in the later methods,
 * go to handleException; if that returns, the method returns what it has so far, an empty list,
 * empty string or null. Metadata generation validates the map URL, resolves a library statement
 * and picks SQL or Summary for each table kind. It then hands a runnable to the security executor,
 * and on failure sends an alert before handling the error.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerProxy;
import com.ralnoro.analytics.crm.custdata.client.DataPatternVO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectVO;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoVO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationConfiguration;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.MetadataGenerationFactory;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.notification.ejb.MAAlertsHelper;
import com.ralnoro.analytics.crm.security.SecurityRunnable;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.bctx.MetadataGenerationVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.scheduler.api.oma.MetaUtilities;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Implementation class for DataPatternManagerProxy interface to get data patterns, subjects, data items and information map details
 *
 */
public class DataPatternManagerProxyImpl extends BaseProxyImpl implements DataPatternManagerProxy {
	// Logging
	private static Log logger = LoggingService.getInstance().getLog(DataPatternManagerProxyImpl.class);

	public DataPatternManagerProxyImpl() {}

	/**
	 * Return all data patterns as value objects.
	 */
	@Override
	public List<DataPatternVO> getDataPatterns() throws CIException {
		MAUser user = getMAUser();
		SID sid = getSID();
		// The list is created before the try, so if handleException returns, the caller gets the
		// patterns converted so far rather than null.
		List<DataPatternVO> retList = new ArrayList<DataPatternVO>();
		try {
			// The business interface implementation is chosen by the user, while the SID goes with
			// each call on it.
			DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			List<DataPatternDO> dataPatterns = dpm.getDataPatterns(sid);
			for (DataPatternDO dpDO : dataPatterns) {
				retList.add(dpDO.toDataPatternVO(null, false, null, false));
			}
		} catch (RemoteException e) {
			handleException(e);
		} catch (ApplicationException e) {
			handleException(e);
		}
		return retList;
	}

	/**
	 * Get all data patterns that are suitable for seedlist creation.  Date data items are stripped out of the data pattern tree.
	 */
	@Override
	public List<DataPatternVO> getDataPatternsForSeedLists() throws CIException {
		MAUser user = getMAUser();
		SID sid = getSID();
		List<DataPatternVO> retList = new ArrayList<DataPatternVO>();
		try {
			DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			List<DataPatternDO> dataPatterns = dpm.getDataPatterns(sid);
			// One set of visited pattern ids is shared across all top-level patterns, so a pattern
			// id already stripped under an earlier tree is skipped later.
			Set<String> processedDataPatternVos = new HashSet<String>();
			for (DataPatternDO dpDO : dataPatterns) {
				DataPatternVO dpVO = dpDO.toDataPatternVO(null, false, null, false);
				// Date items are stripped from the converted value object, not from the domain
				// object, before it is added to the result.
				removeDates(processedDataPatternVos, dpVO);
				retList.add(dpVO);
			}
		} catch (RemoteException e) {
			handleException(e);
		} catch (ApplicationException e) {
			handleException(e);
		}
		return retList;
	}

	/**
	 * Return all data patterns, converted with respect to the given subject ID.
	 */
	@Override
	public List<DataPatternVO> getDataPatternsWithOneEntryPerSubject(String subjectId) throws CIException {
		MAUser user = getMAUser();
		SID sid = getSID();
		List<DataPatternVO> retList = new ArrayList<DataPatternVO>();
		try {
			DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			List<DataPatternDO> dataPatterns = dpm.getDataPatterns(sid);
			for (DataPatternDO dpDO : dataPatterns) {
				// Same conversion as getDataPatterns except that subjectId is passed as an extra
				// argument.
				retList.add(dpDO.toDataPatternVO(null, false, null, subjectId, false));
			}
		} catch (RemoteException e) {
			handleException(e);
		} catch (ApplicationException e) {
			handleException(e);
		}
		return retList;
	}

	/**
	 * Remove all data items whose type or subtype is Date, descending into child data patterns.
	 */
	private void removeDates(Set<String> processedDpVos, DataPatternVO dpVo) throws RemoteException, ApplicationException {
		// A pattern id seen before is skipped, which also stops the recursion if a pattern appears
		// among its own descendants.
		if (processedDpVos.contains(dpVo.id)) {
			return;
		}
		processedDpVos.add(dpVo.id);
		if (CollectionUtil.hasEntries(dpVo.children)) {
			// A ListIterator is used so that it.remove() can drop items while iterating; removing
			// through the list itself would throw ConcurrentModificationException.
			ListIterator<BaseVO> it = dpVo.children.listIterator();
			while (it.hasNext()) {
				BaseVO ob = it.next();
				if (ob instanceof VarInfoVO) {
					VarInfoVO viVO = (VarInfoVO) ob;
					// The constant is on the left so a null type or subtype does not throw. An
					// item goes if either field is exactly "Date".
					if ("Date".equals(viVO.varType) || "Date".equals(viVO.varSubType)) {
						it.remove();
					}
				} else if (ob instanceof DataPatternVO) {
					removeDates(processedDpVos, (DataPatternVO) ob);
				}
			}
		}
	}

	/**
	 * Get data patterns that should be shown in the display of calculated items, with paths built from the root '/'.
	 */
	@Override
	public List<DataPatternVO> getDataPatternsForCalculatedItems() throws CIException {
		MAUser user = getMAUser();
		SID sid = getSID();
		List<DataPatternVO> retList = new ArrayList<DataPatternVO>();
		try {
			DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			// Unlike the other getters, the manager's result passes through MAUtil.nonNullList
			// before it is iterated.
			List<DataPatternDO> dataPatterns = MAUtil.nonNullList(dpm.getDataPatterns(sid));
			StringBuilder rootBuilder = new StringBuilder(128);
			rootBuilder.append('/');
			// resetLength is 1, the length of "/". After each top-level pattern the builder is cut
			// back to it, so whatever the conversion appended for one pattern, say
			// "/Customers/...", is gone and the next pattern starts again at "/".
			int resetLength = rootBuilder.length();
			for (DataPatternDO dpDO : dataPatterns) {
				retList.add(dpDO.toDataPatternVO(null, false, rootBuilder, false));
				rootBuilder.setLength(resetLength);
			}
		} catch (RemoteException e) {
			handleException(e);
		} catch (ApplicationException e) {
			handleException(e);
		}
		return retList;
	}

	/**
	 * Returns a list of known subjects from the data pattern manager.
	 */
	@Override
	public List<SubjectVO> getSubjects() throws CIException {
		MAUser user = getMAUser();
		SID sid = getSID();
		List<SubjectVO> retList = new ArrayList<SubjectVO>();
		try {
			DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			List<SubjectDO> subjDOs = dpm.getSubjects(sid);
			for (SubjectDO subjDO : subjDOs) {
				retList.add(subjDO.toSubjectVO());
			}
		} catch (RemoteException e) {
			handleException(e);
		} catch (ApplicationException e) {
			handleException(e);
		}
		return retList;
	}

	/**
	 * Given a subject ID, get the subject details
	 */
	@Override
	public SubjectVO getSubject(String subjectId) throws CIException {
		MAUser user = getMAUser();
		SID sid = getSID();
		try {
			DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			// The manager's SubjectDO is converted directly; null comes back only through the path
			// after handleException.
			return dpm.getSubject(sid, subjectId).toSubjectVO();
		} catch (RemoteException e) {
			handleException(e);
		} catch (ApplicationException e) {
			handleException(e);
		}
		return null;
	}

	/**
	 * Given a data item ID, retrieve information about that data item.
	 */
	@Override
	public VarInfoBriefVO getDataItem(String dataItemId) throws CIException {
		MAUser user = getMAUser();
		SID sid = getSID();
		try {
			DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			return dpm.getVarInfo(sid, dataItemId).toVarInfoBriefVO();
		} catch (RemoteException e) {
			handleException(e);
		} catch (ApplicationException e) {
			handleException(e);
		}
		return null;
	}

	/**
	 * Get details about the given information map.
	 */
	@Override
	public String getInformationMapDetails(String infoMapUrl) throws CIException {
		SID sid = getSID();
		// Stays empty when the diagnostics lookup returns null or no items.
		String details = "";
		try {
			// The URL is replaced by its validated form before the diagnostics lookup uses it.
			infoMapUrl = WebAppContext.getDataPatternManagerBean().validateInformationMapUrl(sid, infoMapUrl);

			List<?> items = WebAppContext.getDiagnosticsBean().getAndValidateInformationMap(sid, infoMapUrl);
			if (null != items && items.size() > 0) {
                // Only the first item's toString() is returned; any further items are ignored.
                details = items.get(0).toString();
            }
		} catch (Throwable e) {
			handleException(e);
		}
		return details;
	}

	/**
	 * Generate metadata tables for numeric, character, histogram and date histogram variables, and optionally clear the cache
	 * for the given infomap.
	 */
	@Override
	public void runMetadataGeneration(String bcId, String mapURL, MetadataGenerationVO settings, boolean clearCache) throws CIException {
		SID sid = getSID();
		try {
			String infoMapUrl = WebAppContext.getDataPatternManagerBean().validateInformationMapUrl(sid, mapURL);

			// When no table kind is selected, nothing is generated; the cache is cleared only if
			// requested, using the validated but unsanitized URL.
			if (!(settings.generateCharacter || settings.generateDateHistogram || settings.generateHistogram || settings.generateNumeric)) {
				if (clearCache) {
					WebAppContext.getDataPatternManagerBean().clearCache(sid, infoMapUrl);
				}
			} else {
				DataPatternManagerInterface dpmBean = WebAppContext.getDataPatternManagerBean();
				List<?> messages = new ArrayList<Object>();

				String maMeta = settings.selectedMetadataLibrary;
				// The sanitized URL is the one used for the info map reset, the libname lookup and
				// the runnable below.
				infoMapUrl = MAUtil.sanitizeInformationMapURL(infoMapUrl);
				
				// Make the business context id available to the metadata generation through the session.
				Map<String, Object> sessionAttrs = BaseProxyImpl.getSessionAttributes();
				sessionAttrs.put("metaGenBCID", bcId);

				if (MAUtil.isStringAllBlank(maMeta)) {
					// No explicit libname given, so get it from the info map:
					WebAppContext.getDataPatternManagerBean().resetInformationMap(sid, infoMapUrl, true);
					maMeta = DataPatternManager.getInstance().getMAMetaLibname(sid, infoMapUrl);
					if (maMeta == null) {
						throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMETA_NOT_IN_INFOMAP));
					}
				} else {
					// we DO input an explicit libname:
					maMeta = WebAppContext.getMAConfigBean().getLibnameStatement(sid, maMeta);
				}

				// Every kind starts Disabled. An enabled kind uses SQL if its useSQL flag is set,
				// else Summary. For example, generateNumeric true with useSQLForNumeric false
				// gives Summary, while generateCharacter false leaves Disabled whatever
				// useSQLForCharacter says.
				VarConst.Method stNumeric = VarConst.Method.Disabled;
				VarConst.Method stCharacter = VarConst.Method.Disabled;
				VarConst.Method stHistogram = VarConst.Method.Disabled;
				VarConst.Method StDateHistogram = VarConst.Method.Disabled;

				if (settings.generateNumeric) {
					stNumeric = settings.useSQLForNumeric ? VarConst.Method.SQL : VarConst.Method.Summary;
				}

				if (settings.generateCharacter) {
					stCharacter = settings.useSQLForCharacter ? VarConst.Method.SQL : VarConst.Method.Summary;
				}
				if (settings.generateHistogram) {
					stHistogram = settings.useSQLForHistogram ? VarConst.Method.SQL : VarConst.Method.Summary;
				}
				if (settings.generateDateHistogram) {
					StDateHistogram = settings.useSQLForDateHistogram ? VarConst.Method.SQL : VarConst.Method.Summary;
				}

				// This branch is reached only when at least one generate flag is true, so at least
				// one method here is non-Disabled.
				if (stNumeric != VarConst.Method.Disabled || stCharacter != VarConst.Method.Disabled
						|| stHistogram != VarConst.Method.Disabled || StDateHistogram != VarConst.Method.Disabled) {
					// The runnable is built in Replace mode and carries clearCache, so in this
					// branch the cache clearing is left to it. It is passed to the security
					// executor's execute together with the caller's SID.
					SecurityRunnable r = MetadataGenerationFactory.createMetadataGenerationRunnable(infoMapUrl, maMeta, stCharacter, stNumeric, stHistogram,
							StDateHistogram, GenerationConfiguration.Mode.Replace, null, clearCache);
					WebAppContext.getSecurityExecutorService().execute(sid, r);
				}
			}
		} catch (Throwable e) {
			// The alert is sent before handleException so it is still attempted if handleException
			// throws.
			sendMetadatGenerationFailedAlert();
			handleException(e);
		}
	}
	
	/**
	 * Validates the map URL first and clears the cache for the validated form; any error goes to
	 * handleException.
	 */
	@Override
	public void clearCache(String mapURL) throws CIException {
		SID sid = getSID();
		try {
			String infoMapUrl = WebAppContext.getDataPatternManagerBean().validateInformationMapUrl(sid, mapURL);

			WebAppContext.getDataPatternManagerBean().clearCache(sid, infoMapUrl);
		} catch (Throwable e) {
			handleException(e);
		}
	}


	/**
	 * Splits the info map path into folder and name, builds a job name, deploys the metadata
	 * tables under it and returns that name. A null path returns null without deploying.
	 */
	@Override
	public String scheduleMetadataGeneration(String bcId, String bcRootFolder, String infoMapPath) throws CIException {
		SID sid = getSID();
		try {
			String infoPath;
			String infoName;
			if (infoMapPath == null) {
                return null;
            }
			int forwardSlash = infoMapPath.lastIndexOf('/');
			// A forward slash is preferred; backslashes count only when no forward slash sits past
			// index 0. For example, "/Shared/Maps/Cust" gives lastSlash 12, path "/Shared/Maps"
			// and name "Cust", while "/Cust" gives -1, name "InfoMap" and path "/Cust".
			int lastSlash = forwardSlash > 0 ? forwardSlash : infoMapPath.lastIndexOf('\\');
			if (lastSlash > 0) {
				infoName = infoMapPath.substring(lastSlash + 1);
				infoPath = infoMapPath.substring(0, lastSlash);
			} else {
				infoName = "InfoMap";
				infoPath = infoMapPath;
			}
			DataPatternManagerBean dpmBean = WebAppContext.getDataPatternManagerBean();
			// Builds the fixed suffix "Nume-Char-Hist-Date" from the first four characters of each
			// table kind.
			StringBuffer tableStr = new StringBuffer();
			tableStr.append("NumericDiscrete".substring(0, 4));
			tableStr.append('-');
			tableStr.append("CharDiscrete".substring(0, 4));
			tableStr.append('-');
			tableStr.append("HistogramsInterval".substring(0, 4));
			tableStr.append('-');
			tableStr.append("DateHistogramsInterval".substring(0, 4));

			// For example, "/Shared/Maps" and "Cust" give "/Shared/Maps.Cust Nume-Char-Hist-Date"
			// before invalid flow-name characters are replaced.
			String jobName = infoPath + '.' + infoName;
			jobName = jobName + ' ' + tableStr.toString();
			jobName = MetaUtilities.replaceInvalidCharactersInFlowName(jobName);
			// Deployment gets the folder path and the cleaned job name, not the full info map
			// path; the same cleaned name is returned.
			dpmBean.deployMetadataTables(sid, bcId, infoPath, jobName);
			return jobName;
		} catch (Throwable e) {
			handleException(e);
			return null;
		}
	}

	@Override
	public String getMetadataLibraryDetails(String infoMapUrl, String libname) throws CIException {
		SID sid = getSID();
		try {
			// A blank libname means it is read from the validated info map, without the reset done
			// in runMetadataGeneration. Otherwise the config bean turns the given libname into a
			// statement.
			if (MAUtil.isStringAllBlank(libname)) {
				String mapURL = WebAppContext.getDataPatternManagerBean().validateInformationMapUrl(sid, infoMapUrl);
				String maMeta = DataPatternManager.getInstance().getMAMetaLibname(sid, mapURL);
				if (maMeta == null) {
					throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMETA_NOT_IN_INFOMAP));
				}
				return maMeta;
			} else {
				return WebAppContext.getMAConfigBean().getLibnameStatement(sid, libname);
			}

		} catch (Throwable e) {
			handleException(e);
		}
		return null;
	}
	
	/**
	 * Looks up the user for the current SID and sends a "MetadataGenerationAction"/"FailedResults"
	 * alert to that user name, logging instead when there is no name. Every exception is logged
	 * here and never rethrown, so the caller's catch always goes on to handleException.
	 */
	private void sendMetadatGenerationFailedAlert(){
		try {
			MAUser maUser = MASessionHelper.getMAUser(getSID());
			String subscName = null;
			if (maUser != null){
				subscName = maUser.getUserName();
			}
			if (subscName != null) {
				MAAlertsHelper.sendAlertNotification(getSID(), subscName, null, "MetadataGenerationAction", "FailedResults");
			} else {
				StringBuilder errMsg = new StringBuilder();
				// subscName is always null on this branch, so the logged message ends with
				// "subscriber=null".
				errMsg.append("Cannot get subscriber for Metadata Generation alert - subscriber=");
				errMsg.append(subscName);
				getLog(getSID()).error(errMsg);
			}
		} catch (Exception e1) {
			getLog(getSID()).error("Problem firing alert for metadata generation failure", e1);
		}
	}  
}
