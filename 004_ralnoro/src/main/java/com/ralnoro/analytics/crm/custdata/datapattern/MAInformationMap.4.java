package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * This class serves as a factory and wrapper to an underlying informationMap.
 *
 */
class MAInformationMap implements DataConstInterface, GenerationInformationMap {
	// all the variables within the InformationMap; the outputVariableList
	// returned per subject is built from these
	private Map<String, DataPatternVar> _varMap = new HashMap<String, DataPatternVar>();
	// values for MATables and MAMeta
	private String _maTablesLibname = null;
	private String _maMetaLibname = null;
	private List<SubjectDO> _subjectList = new ArrayList<SubjectDO>();
	private Map<String, SubjectDO> _subjectMap = new HashMap<String, SubjectDO>();
	/**
	 * Keyed by upper-cased source subject id. The values are lists of SubjectRelationship.
	 */
	private Map _subjectRelationshipMap = new HashMap();

	/**
	 * One outgoing relationship, held in _subjectRelationshipMap under the upper-cased source
	 * subject id. _subjectId is the upper-cased target id.
	 */
	class SubjectRelationship implements Serializable {
		private static final long	serialVersionUID	= 1L;
		public String _subjectId;
		public String _relationship;
	}

	/**
	 * Keyed by upper-cased subject id. The values are the raw prefix text.
	 */
	private Map _metadataTablePrefixMap = new HashMap();
	private StopWatch _watch = new StopWatch();
	private Map<String, ArrayList<DataPatternVar>> _varOutputMap = new HashMap<String, ArrayList<DataPatternVar>>();
	private Map<String, String> _subjectCodeMap = new HashMap<String, String>();
	private Boolean _extraBlankQueries = null;
	private TemporaryAttributes temporaryAttributes = null;
	/**
	 * A ConcurrentHashMap rejects null keys and values.
	 */
	private final Map<String, String> _dataSetOptions = new ConcurrentHashMap<String, String>();

	private void setupSubjectRelationship(InformationMap infoMap) throws ApplicationException {
		ProblemReport problems = null;

		Iterator keys = _subjectCodeMap.keySet().iterator();

		while (keys.hasNext()) {
			String subjectId = (String) keys.next();
			String code = _subjectCodeMap.get(subjectId);

			// A code for a subject id with no Subject_ID_ attribute is only logged. It is never
			// applied.
			if (!_subjectMap.containsKey(subjectId)) {
				StringBuffer buf = new StringBuffer();
				buf.append("Subject_Code_");
				buf.append(subjectId);
				buf.append(" = ");
				buf.append(code);
				buf.append(" is an unknown extended attribute in the map ");
				buf.append(infoMap.getLabel());
				getLog().warn(buf.toString());
			}
		}

		Iterator<SubjectDO> it = _subjectList.iterator();

		while (it.hasNext()) {
			SubjectDO sdo = it.next();

			List itemList = (List) _subjectRelationshipMap.get(sdo.getId());

			if (itemList != null) {
				Iterator it2 = itemList.iterator();

				while (it2.hasNext()) {
					SubjectRelationship sr = (SubjectRelationship) it2.next();

					if (sr != null) {
						SubjectDO sdo2 = _subjectMap.get(sr._subjectId);

						if (sdo2 != null) {
							// A relationship whose target subject is unknown is silently dropped.
							// The source receives a light clone of the target, not the shared
							// instance.
							sdo.addSubjectRelationship(sdo2.lightClone(), sr._relationship);
						}
					}
				}
			}

			Integer subjectCode = validateSubjectCodeValue(sdo.getId(), _subjectCodeMap.get(sdo.getId()));

			// Only codes from 0 to 98 are accepted. A missing, unparsable or out-of-range code
			// records two problems: the map is invalid, and which Subject_Code_ attribute is
			// missing.
			if ((subjectCode == null) || (subjectCode.intValue() < 0) || (subjectCode.intValue() >= 99)) {
				StringBuffer buf = new StringBuffer();
				buf.append("Subject code is not specified for ");
				buf.append("Subject_Code_");
				buf.append(sdo.getId());
				getLog().error(buf.toString());

				Serializable[] imapArgs = { getInformationMapUrl() };
				problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, new UserException(ErrorCode.INVALID_INFORMATION_MAP, imapArgs)), problems);

				Serializable[] args = { "Subject_Code_" + sdo.getId() };
				problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, new UserException(ErrorCode.MISSING_SUBJECT_CODE, args)), problems);
			} else {
				sdo.setCode(subjectCode);
			}
		}

		// Metadata table prefixes are assigned only when every subject has a valid code, because
		// generated defaults are built from the code.
		if (!ProblemReport.hasProblems(problems)) {
			final Set<String> usedNames = new HashSet<String>();
			final List<SubjectDO> needsDefault = new ArrayList<SubjectDO>(_subjectList.size());

			for (SubjectDO sdo: _subjectList) {
				final String tablePrefix = (String) _metadataTablePrefixMap.get(sdo.getId());

				if (MAUtil.isStringAllBlank(tablePrefix)) {
					needsDefault.add(sdo);
				} else {
					// Prefixes are compared case-insensitively to detect sharing.
					final String upcase = tablePrefix.toUpperCase();

					if (usedNames.contains(upcase)) {
						// Subjects are visited in _subjectList order, so the first subject to
						// claim a prefix keeps it and later ones fall back to a generated name.
						getLog().debug("The metadata prefix " + tablePrefix + " is shared between multiple subjects.  The subject '" + sdo.getName() + "' will use an automatically generated name.");
						needsDefault.add(sdo);
					} else {
						usedNames.add(upcase);
						sdo.setMetadataTablePrefix(tablePrefix);
					}
				}
			}

			if (!needsDefault.isEmpty()) {
				final StringBuilder defaultBuilder = new StringBuilder(128);

				for (SubjectDO sdo : needsDefault) {
					defaultBuilder.setLength(0);
					defaultBuilder.append("meta").append(_subjectCodeMap.get(sdo.getId()));

					final int defaultLength = defaultBuilder.length();
					int i = 1;

					while (usedNames.contains(defaultBuilder.toString().toUpperCase())) {
						defaultBuilder.setLength(defaultLength);
						defaultBuilder.append('_').append(i);

						// Candidate prefixes are "meta" plus the raw Subject_Code text, then "_1",
						// "_2" and so on while the upper-cased name is taken. For example, code
						// "3" gives "meta3", then "meta3_1" if that is used. The search gives up
						// only once suffix 1000 or more is also taken.
						if (usedNames.contains(defaultBuilder.toString().toUpperCase()) && (i >= 1000)) {
							throw new CodingException("Unable to create a default metadata table prefix!");
						}
						i++;
					}

					final String tablePrefix = defaultBuilder.toString();
					usedNames.add(tablePrefix.toUpperCase());
					sdo.setMetadataTablePrefix(tablePrefix);

					if (getLog().isDebugEnabled()) {
						getLog().debug(sdo.getName() + " is using the generated metadata prefix '" + tablePrefix + "'");
					}
				}
			}
		}

		// Problems do not throw when the system property sas.ci.allow44imap is "true". In that
		// case subjects with a bad code keep no code, and no metadata table prefixes are assigned
		// at all.
		if ((problems != null) && !System.getProperty("sas.ci.allow44imap", "false").equals("true")) {
			throw new UserException(problems);
		}
	}

	/**
	 * The result is decided once and then kept. The method is synchronized so concurrent callers
	 * cannot both compute it.
	 */
	private synchronized void setupDatabaseDefaults(InformationMap infoMap) throws ApplicationException {
		if (null == _extraBlankQueries) {
			// Iterate through each subject.
			List<SubjectDO> subjects = getSubjects();

			if ((subjects != null) && !subjects.isEmpty()) {
				Iterator<SubjectDO> iter = subjects.iterator();

				while (iter.hasNext()) {
					String subjectId = iter.next().getId();
					List<DataPatternVar> varList = getOutputVariableList(subjectId);

					if (null == varList) {
						continue;
					}

					// Find the first variable that has info data.
					MAInfoData infoData = null;
					Iterator<DataPatternVar> iterVar = varList.iterator();

					while (iterVar.hasNext()) {
						DataPatternVar dpVar = iterVar.next();
						infoData = IQueryUtil.getMAInfoData(getSid(), subjectId, dpVar.getId(), infoMap);

						if (infoData != null) {
							break;
						}
					}

					// The engine of that variable decides; Netezza needs extra blank queries.
					if (infoData != null) {
						if (null == _extraBlankQueries) {
							if (IQueryUtil.isEngineEqual(infoData.getEngine(), "NETEZZA")) {
								_extraBlankQueries = Boolean.TRUE;
							}
						}

						// Only the first subject that has a variable with info data decides. Any
						// engine other than Netezza leaves the value unset here, so it falls
						// through to FALSE.
						break;
					}
				}
			}

			// If we didn't find out during our looping, use a known reasonable default.
			if (null == _extraBlankQueries) {
				_extraBlankQueries = Boolean.FALSE;
			}
		}
	}

	/**
	 * Parse all the custom defined extended attributes
	 */
	private void parseEA(InformationMap infoMap) throws ApplicationException {
		try {
			EntityInterface ent = infoMap.getExtendedAttributes();

			if (ent != null) {
				AttributeDescriptorInterface[] extAttrs = ent.getAttributeDescriptors();

				for (int i = 0; i < extAttrs.length; i++) {
					// The entityKey attribute is skipped. The other names are compared
					// case-insensitively, and the first matching branch wins.
					if (!extAttrs[i].getName().equals("entityKey")) {
						String name = extAttrs[i].getName().trim();
						String uppercaseName = name.toUpperCase();
						String value = (String) extAttrs[i].getDefault();

						if (name.equalsIgnoreCase("Subject_Default")) {
							setDefaultSubjectId(value.toUpperCase());
						} else if (uppercaseName.startsWith("SUBJECT_ID_")) {
							// The subject id is the whole upper-cased attribute name, for example
							// "SUBJECT_ID_1". Prefix, code and relationship keys are reduced to
							// the same form.
							String id = uppercaseName;
							SubjectDO subjectDO = new SubjectDO(id);
							subjectDO.setName(value);
							_subjectList.add(subjectDO);
							_subjectMap.put(id, subjectDO);
						} else if (uppercaseName.startsWith("BULKLOADOPTIONS_")) {
							UploadOptionsDO uodo = getOrInitializeUploadOptions(uppercaseName.substring("BULKLOADOPTIONS_".length()));
							uodo.setDbdsoptions(value);
						} else if (uppercaseName.startsWith("BULKLOADSCHEMA_")) {
							UploadOptionsDO uodo = getOrInitializeUploadOptions(uppercaseName.substring("BULKLOADSCHEMA_".length()));
							uodo.setDbtempschema(value);
						} else if (uppercaseName.startsWith("BULKLOADUSETEMP_")) {
							UploadOptionsDO uodo = getOrInitializeUploadOptions(uppercaseName.substring("BULKLOADUSETEMP_".length()));
							uodo.setDbmstemp("true".equalsIgnoreCase(value));
						} else if (uppercaseName.startsWith("DATASETOPTIONS_")) {
							_dataSetOptions.put(uppercaseName.substring("DATASETOPTIONS_".length()), value);
						} else if (uppercaseName.startsWith("From_Subject_ID_".toUpperCase())) {
							String oldValue = value;
							value = getMapRelationship(value);

							if (null == value) {
								getLog().warn("Ignoring invalid map relationship " + name + "=" + oldValue);
							} else {
								// From_Subject_ID_<id>_To_Subject_ID_<id>
								// where <id> is the same that referenced in
								// individual "Subject_ID_<id>" EAs.
								int startFrom = "From_".length();
								// For "From_Subject_ID_1_To_Subject_ID_2", from is "SUBJECT_ID_1"
								// and to is "SUBJECT_ID_2", matching the ids built from the
								// Subject_ID_ attributes.
								int startTo = uppercaseName.indexOf("_To_".toUpperCase());
								String subjectIdFrom = name.substring(startFrom, startTo).toUpperCase();
								String subjectIdTo = name.substring(startTo + "_To_".length()).toUpperCase();

								SubjectRelationship relationship = new SubjectRelationship();
								relationship._subjectId = subjectIdTo;
								relationship._relationship = value;
								List itemList = (List) _subjectRelationshipMap.get(subjectIdFrom);

								if (itemList == null) {
									itemList = new ArrayList();
									_subjectRelationshipMap.put(subjectIdFrom, itemList);
								}

								itemList.add(relationship);
							}
						} else if (uppercaseName.startsWith("MetadataTable_Prefix_".toUpperCase())) {
							// Save the prefix per upper-cased subject id until all subjects information is initialized.
							final String subjectId = name.substring("MetadataTable_Prefix_".length()).toUpperCase();
							_metadataTablePrefixMap.put(subjectId, value);
						} else if (name.equalsIgnoreCase("MATables")) {
							_maTablesLibname = value;
						} else if (name.equalsIgnoreCase("MAMeta")) {
							_maMetaLibname = value;
						} else if (name.equalsIgnoreCase("CreateMetadataTable2")) {
							setIsCreateMetadataTable2(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("MaxVariableColumnWidth")) {
							// Numeric attributes go through Integer.parseInt, so a non-numeric
							// value throws NumberFormatException out of this method.
							setMaxVariableColumnWidth(Integer.parseInt(value));
						} else if (name.equalsIgnoreCase("MaxValueColumnWidth")) {
							setMaxValueColumnWidth(Integer.parseInt(value));
						} else if (name.equalsIgnoreCase("Verbose")) {
							checkVerboseValue(value);
						} else if (name.equalsIgnoreCase("IdListSeparator")) {
							setIdListSeparator(value);
						} else if (name.equalsIgnoreCase("MetadataTable")) {
							checkMetadataTableValue(value);
						} else if (name.equalsIgnoreCase("count(*)")) {
							setCountStar(!value.equalsIgnoreCase("false"));
						} else if (name.equalsIgnoreCase("MaxProcSummary")) {
							setMaxProcSummary(Integer.parseInt(value));
						} else if (name.equalsIgnoreCase("FullQueryProcSummary")) {
							setFullQueryProcSummary(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("OldWayUnivariateStats")) {
							setOldWayUniv(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("OldWayMapSql")) {
							setOldWayMapSql(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("PreserveRows")) {
							setPreserveRows(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("Metadata")) {
							temporaryAttributes.setMetadata(IQueryUtil.validateMetadataAttr(infoMap.getLabel(), name, value, getLog()));
						} else if (name.equalsIgnoreCase("DiscreteSql")) {
							setDiscreteSql(value);
						} else if (uppercaseName.startsWith("Subject_Code_Subject_ID_".toUpperCase())) {
							// For example, "Subject_Code_Subject_ID_1" is stored under
							// "SUBJECT_ID_1".
							String subjectId = name.substring("Subject_Code_".length()).trim().toUpperCase();
							_subjectCodeMap.put(subjectId, value);
						} else if (name.equalsIgnoreCase("MaxItemsForInQuery")) {
							setMaxItemsForInQuery(Integer.parseInt(value));
						} else if (name.equalsIgnoreCase("FilteredTableExport")) {
							setUseFilteredTableExport(new Boolean(value.equalsIgnoreCase("true")));
						} else if (name.equalsIgnoreCase("ForbidProblemUploads")) {
							setForbidProblemUploads(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("SPRefinementExport")) {
							setUseSPRefinement(value.equalsIgnoreCase("true"));
						} else if ("MaximumConcurrentMetagenProcesses".equalsIgnoreCase(name)) {
							setMaximumConcurrentMetagenProcesses(Integer.parseInt(value));
						} else if ("ExtraBlankQuery".equalsIgnoreCase(name)) {
							setExtraBlankQueries("true".equalsIgnoreCase(value));
						} else if ("UseJoinForSelectIn".equalsIgnoreCase(name)) {
							setUseJoinForSelectIn("true".equalsIgnoreCase(value));
						} else if ("UseTableForCountStar".equalsIgnoreCase(name)) {
							setUseTableForCountStar("true".equalsIgnoreCase(value));
						} else if ("ShowMissingValue".equalsIgnoreCase(name)) {
							temporaryAttributes.setShowMissingValue( "true".equalsIgnoreCase(value) );
						} else if ("UnivariateMethod".equalsIgnoreCase(name)) {
							temporaryAttributes.setUnivariateMethod(value);
					    } else if (uppercaseName.startsWith("CI360ExportIncludeSubject_".toUpperCase())) {
						    addCI360ExportWhiteListSubject(value);
					    } else if (uppercaseName.startsWith("CI360ExportExcludeSubject_".toUpperCase())) {
						    addCI360ExportBlackListSubject(value);
						} else {
							// Attributes whose names start with '_' are ignored without a warning.
							if (name.charAt(0) != '_') {
								getLog().warn("Warning: " + name + " = " + value + " is an unknown extended attribute in the map " + infoMap.getLabel());
							}
						}
					}
				}

				// These steps run only after every attribute is read, because codes, prefixes and
				// relationships may appear in any order relative to the Subject_ID_ entries.
				checkVerbose(infoMap);

				// setup default subject if not present in InfoMap
				setupDefaultSubject();

				// setup subject table relationships after each individual
				// subject relationship is set
				setupSubjectRelationship(infoMap);
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}

	/**
	 * Method to create the infomap url string use given a particular InfoMap to base it on.
	 * 
	 * @param sid - The SID which represents the session with which this InformationMap operates.
	 * @param repository - The repository where the InformationMap exists.
	 * @param folder - The folder in which the InformationMap exists.  If null an empty folder is used.
	 * @param infomapName - The name of the InfomMap.
	 * @return The fully qualified infomapUrl
	 * @throws ApplicationException
	 */
	public static String buildInformationMapUrl(final SID sid, String repository, String folder, final String infomapName) throws ApplicationException {
		// Runs of backslashes become a single '/', so "Shared Data\\Maps" becomes "Shared
		// Data/Maps".
		folder = null == folder ? "" : folder.replaceAll("\\\\+", "/");
		final SessionContextInterface session = MASessionHelper.getMASession(sid).getSessionContext();
		final String type = "BriefInformationMap";
		final String rootTree;

		if (folder.length() > 0) {
			int index = 0;

			// skip leading slashes
			for (; (index < folder.length()) && (folder.charAt(index) == '/'); index++) {
			}

			if (index > 0) {
				folder = folder.substring(index);
			}
		}

		// The first path segment becomes the root tree and the rest the folder. "/Shared
		// Data/Maps/Sub" gives root "Shared Data" and folder "Maps/Sub". A single segment leaves
		// the folder null.
		int index = folder.indexOf('/');

		if (-1 == index) {
			rootTree = folder;
			folder = null;
		} else {
			rootTree = folder.substring(0, index);
			folder = folder.substring(index + 1);
		}

		// The URL string is returned only after the metadata service confirms the map exists.
		PathUrl pathUrl = new PathUrl(repository, rootTree, folder, infomapName, type);

		try {
			IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
			MetadataInterface metadata = iqService.getMetadataInterface(session, pathUrl);

			if (metadata == null) {
				throw new ApplicationException("The specified mapUrl " + pathUrl + " does not exist.");
			}
		} catch (Exception me) {
			throw wrapExceptionIfNecessary(me);
		}

		return pathUrl.toString();
	}

	/**
	 * Accepts an absolute path, resolved against the proxy user's auth server, or a URL string. A
	 * null input returns null.
	 */
	public static String buildInformationMapUrl(final SID sid, final String infomapUrl) throws ApplicationException {
		if (null == infomapUrl) {
			return null;
		}

		SessionContextInterface session = MASessionHelper.getMASession(sid).getSessionContext();
		PathUrl pathUrl = null;

		try {
			if (PathUrl.isAbsolutePath(infomapUrl)) {
				pathUrl = PathUrl.newPathUrlFromAbsolutePath(MASessionHelper.getProxyUser().getAuthServer(), infomapUrl);
			} else {
				pathUrl = new PathUrl(infomapUrl);
			}

			// A URL without a type is treated as a BriefInformationMap.
			if (MAUtil.isStringAllBlank(pathUrl.getType())) {
				pathUrl.setType("BriefInformationMap");
			}

			IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
			MetadataInterface metadata = iqService.getMetadataInterface(session, pathUrl);

			if (metadata == null) {
				throw new ApplicationException("The specified mapUrl " + pathUrl + " does not exist.");
			}
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception me) {
			throw wrapExceptionIfNecessary(me);
		}

		return null == pathUrl ? "" : pathUrl.toString();
	}

	/**
	 * This only parses the URL and does not check that the map exists.
	 */
	public static MAInformationMapUrlDO getMAInformationMapUrlDO(final SID sid, final String infomapUrl) throws ApplicationException {
		PathUrl pathUrl = new PathUrl(infomapUrl);
		MAInformationMapUrlDO infomapUrlDO = null;

		try {
			// The folder is the root tree joined with the path, or the root tree alone when there
			// is no path.
			String folder = null == pathUrl.getPath() ? pathUrl.getRootTree() : pathUrl.getRootTree() + '/' + pathUrl.getPath();

			infomapUrlDO = new MAInformationMapUrlDO(
					infomapUrl,
					pathUrl.getRepository(), pathUrl.getRootTree(), folder, pathUrl.getName(), pathUrl.getType());
		} catch (Exception me) {
			throw wrapExceptionIfNecessary(me);
		}

		return infomapUrlDO;
	}

	private void startTimer() {
		startTimer(_watch);
	}

	private void stopTimer(String title) {
		stopTimer(_watch, title);
	}

	private void splitTimer(String message) {
		splitTimer(_watch, message);
	}

	/**
	 * The watch is reset before starting, so each timing covers only the current run.
	 */
	private void startTimer(StopWatch watch) {
		watch.reset();
		watch.start();
	}

	private void stopTimer(StopWatch watch, String title) {
		watch.stop();
		getLog().info(title + watch.toString());
	}

	private void splitTimer(StopWatch watch, String message) {
		watch.split();
		getLog().info(message + watch.splitToString());
	}

	@Override
	public List<DataPatternVar> getVarList() {
		// Returns a new list. Changing it does not affect _varMap.
		return null == _varMap ? null : new ArrayList<DataPatternVar>(_varMap.values());
	}

	/**
	 * Get a list of the variables which are tagged as to be included in the
	 * output data file for this information map.
	 * @param subjectId the subject to get the list for
	 * @return the list of variables which are to be output
	 * @throws ApplicationException if there is a problem getting the list
	 */
	@Override
	@Nonnull
	public synchronized List<DataPatternVar> getOutputVariableList(String subjectId) throws ApplicationException {
		// A null or empty subject id means the default subject.
		if ((subjectId == null) || (subjectId.length() == 0)) {
			subjectId = getDefaultSubjectId();
		}

		// try to get a cached copy
		ArrayList<DataPatternVar> varOutputList = _varOutputMap.get(subjectId);

		// The list is not cached
		if (varOutputList == null) {
			varOutputList = new ArrayList<DataPatternVar>();

			for (DataPatternVar dpVar : _varMap.values()) {
				if ((dpVar.getUseInSubjectId() != null) && dpVar.getUseInSubjectId().equalsIgnoreCase(subjectId)) {
					if (dpVar.isTopInSubjectId()) {
						// Top variables are inserted at the front, so several of them end up in
						// reverse of the map's iteration order, which HashMap leaves unspecified.
						varOutputList.add(0, dpVar);
					} else {
						varOutputList.add(dpVar);
					}
				}
			}

			// cache the list
			if (!varOutputList.isEmpty()) {
				_varOutputMap.put(subjectId, varOutputList);
			}
		}

		return varOutputList;
	}

	/**
	 * Builds an empty information map in selection1's data locale and gives the new selection the
	 * id modelId. selection1 itself is not otherwise used.
	 */
	public DataSelection createNewDataSelection(DataSelection selection1, String modelId) throws ApplicationException {
		try {
			IntelligentQueryMetadataServiceInterface iqService = getIQService();
			BusinessModel newBusinessModel = iqService.newInformationMap(getSessionContext(), selection1.getDataLocale());
			DataSelection outDS = DataSelectionFactory.newDataSelection(newBusinessModel);
			outDS.setID(modelId);
			return outDS;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

}
