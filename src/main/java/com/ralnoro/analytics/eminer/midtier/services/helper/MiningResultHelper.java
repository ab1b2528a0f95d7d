/*
 * Builds submission lines that call a project macro, copies mining result metadata objects from an
 * information service into transfer objects, registers a new mining result in a metadata
 * repository, and uploads a result package file. The three readers (getMiningResults,
 * getMiningResultByMetadataPath, getMiningResultDTO) share one fill path: scalar fields first,
 * then text stores, then tables. The table step fans out through columns, analytic columns,
 * targets and fit statistics, and each level creates its container list before appending to it.
 * registerMiningResult runs the other way: it writes a DTO's content into a new metadata entity
 * and deletes that entity if any step fails. The only shared state is the static logger, since
 * every method works only on its arguments.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.domain.EMTextStore;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargetInfo;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargets;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningAnalyticColumn;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningAnalyticColumns;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningAnalyticTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningAnalyticTables;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumn;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumns;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningFitStatistic;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningFitStatistics;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningPhysicalTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningRelationalTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningTarget;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningTargetInformation;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningTargetStat;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningResult;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningResultInterface;
import com.ralnoro.analytics.eminer.metadata.EMTextStoreDTO;
import com.ralnoro.analytics.eminer.midtier.services.xml.MiningResultLayoutParser;
import com.ralnoro.metadata.remote.AnalyticColumn;
import com.ralnoro.metadata.remote.AnalyticTable;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.FitStatistic;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.metadata.remote.Target;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.PropertyName;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.webdav.lib.Property;

/**
 * Holds only static methods and constants, so callers never create an instance.
 */
public class MiningResultHelper {
	private static Logger _logger = Logger.getLogger(MiningResultHelper.class);
	
	/**
	 * Action values passed to the project macro; only the get and delete actions are used by the
	 * submit builders below.
	 */
	public final static String MININGRESULT_ACTION_GETMININGRESULTS="getMiningResults";
	public final static String MININGRESULT_ACTION_GETFILENAME="getFileName";
	public final static String MININGRESULT_ACTION_DELETEMININGRESULT="deleteMiningResult";
	/**
	 * Output file name placed in the get-results macro call as its outfile argument.
	 */
	public final static String MININGRESULT_OUTPUT_GETMININGRESULTS_FILENAME="miningResultList.xml";	
    /**
     * Key names and types written into the XML from getFileNameInputXml; these fields are not
     * final, so a runtime assignment changes that XML.
     */
    public static String FILEKEY_MODELINPUT="MODELINPUT";
    public static String FILEKEY_MODELOUTPUT="MODELOUTPUT";
    public static String FILEKEY_MODELSTAT="MODELSTAT";
    public static String FILEKEY_MODELTARGET="MODELTARGET";
    public static String FILEKEY_MODELSCORE="MODELSCORE";
    public static String FILEKEY_MODELTRAINING="MODELTRAINING";
    public static String FILEKEY_MODELINFO="MODELINFO";
    public static String FILETYPE_DATA="DATA";
    public static String FILETYPE_FILE="FILE";

    /**
     * Map keys read from each target map in addMiningResultTarget; a key absent from a map leaves
     * that DTO field null.
     */
    public static final String TARGET_NAME = "Name";
    public static final String TARGET_SASSCALE = "SASScale";
    public static final String TARGET_SASCOLUMNTYPE = "SASColumnType";
    public static final String TARGET_SASFORMAT = "SASFormat";
    public static final String TARGET_SORTORDER = "SortOrder";

    /**
     * Appends three lines that point a fileref at the project source catalog entry, include it,
     * and then clear the fileref, so the macro is defined before the later call lines run.
     */
    public static void addProjectLoadMacro(SubmitLinesType submitLines) 
    {        
        submitLines.getSourceLine().add("filename _emproj catalog 'sashelp.emwip.em_project.source'; ");    
        submitLines.getSourceLine().add("%inc _emproj; ");
        submitLines.getSourceLine().add("filename _emproj; ");
    }
    
    /**
     * The loader lines must come first because the macro call appended next depends on the macro
     * they define; the call ends with the closing line, so this list can be submitted as it
     * stands.
     */
    public static void prepareSubmitGetMiningResults(SubmitLinesType submitLines, MiningProjectPath projectPath)
    { 
        addProjectLoadMacro(submitLines);
        submitLines.getSourceLine().add("%em_project(action="+MININGRESULT_ACTION_GETMININGRESULTS+",");
        // Path and name are passed through the macro encoding helper so that characters such as
        // commas or quotes in them cannot split the macro argument list.
        submitLines.getSourceLine().add("projpath="+MiningDiagramHelper.macroEncodedString(projectPath.getServerPath(), true)+",");
        submitLines.getSourceLine().add("projname="+MiningDiagramHelper.macroEncodedString(projectPath.getName(), true)+",");
        submitLines.getSourceLine().add("outfile="+MININGRESULT_OUTPUT_GETMININGRESULTS_FILENAME);
        submitLines.getSourceLine().add(");");
    }

    /**
     * Appends the delete action and the encoded project path and name. Each line ends with a
     * comma, and no loader lines are added here.
     */
    public static void prepareSubmitDeleteMiningResultsWS(SubmitLinesType submitLines, MiningProjectPath projectPath)
    { 
        submitLines.getSourceLine().add("%em_project(action="+MININGRESULT_ACTION_DELETEMININGRESULT+",");
        submitLines.getSourceLine().add("projpath="+MiningDiagramHelper.macroEncodedString(projectPath.getServerPath(), true)+",");
        submitLines.getSourceLine().add("projname="+MiningDiagramHelper.macroEncodedString(projectPath.getName(), true)+",");
    }

	/**
	 * Runs a full metadata search with the local context, then builds one DTO per hit. Repository
	 * name and id come from the secured context instead. A null search result gives an empty list.
	 * An exception on any single hit aborts the whole call, so callers get every result or an
	 * exception, never a partial list.
	 */
	public static MiningResultsDTO getMiningResults(InformationServiceInterface infoService, UserContextInterface uciLocal, UserContextInterface uciSecured) throws MiningResultExceptionHolder {
		_logger.debug("start getMiningResults");
	
	    MiningResultsDTO mrs = new MiningResultsDTO();
	    List<MiningResultDTO> mrList = mrs.getMiningResult();
	    
		Filter filter = getMiningResultFilter();
		List searchList = null;
		
		try {
			long beforeTimestamp = 0;
			long afterTimestamp = 0;
			long netTimestamp = 0;
			// Timestamps are taken only when debug logging is on, so the clock is not read
			// otherwise; the logged value is the search time in milliseconds.
			if (_logger.isDebugEnabled()) {
				beforeTimestamp = System.currentTimeMillis();
			}
			
			// Exceptions from the search are printed and wrapped by the exception helper into the
			// checked type this method declares.
			searchList = infoService.search(uciLocal, filter);
			
			if (_logger.isDebugEnabled()) {
				afterTimestamp = System.currentTimeMillis();
				netTimestamp = afterTimestamp - beforeTimestamp;
				_logger.debug("browsesearch last in millis : " + netTimestamp);
			}

		} catch(Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningResultException(e);
		}
		if (searchList == null) {
			_logger.debug("search list come back is null");
		} else {
			
			_logger.debug("search list come back is not null and search list size : " + searchList.size());

			for (int i=0; i < searchList.size(); i++) {
				_logger.debug(i + " : " + searchList.get(i).toString());
				MiningResultDTO mr = new MiningResultDTO();

				_logger.debug("search list back object type : " + searchList.get(i).getClass());
				// Each hit must implement the mining result metadata interface; any other type
				// causes a ClassCastException, which is not caught here and so ends the whole
				// call.
				EMMiningResultInterface emmr = (EMMiningResultInterface) searchList.get(i);
				_logger.debug("get EMMiningResult back");
				// Fields must be copied first because addMiningResultTable and the text stores
				// only add to the DTO; the target list is not filled on this path.
				try {
					addMiningResultFields(mr, emmr);	
					addMiningResultRepoInfo(mr, uciSecured);

					addMiningResultTextStore(mr, emmr);
					addMiningResultTable(mr, emmr);
					
					mrList.add(mr);
					_logger.debug("add mining result to mining result list");				
				} catch(Exception e) {
					e.printStackTrace();
					throw EMExceptionHelper.getMiningResultException(e);		
				}
			}
		}
		
		return mrs;
	}
	
	/**
	 * Fetches one metadata object by its path string and fills a DTO the same way getMiningResults
	 * does for each hit. A cast failure or a fetch failure is wrapped into the declared exception
	 * type.
	 */
	public static MiningResultDTO getMiningResultByMetadataPath(InformationServiceInterface infoService, UserContextInterface uci, UserContextInterface uciSecured, String metadataPath) throws MiningResultExceptionHolder {
		_logger.debug("start getMiningResultsLight");
	
		PathUrl path = new PathUrl(metadataPath);
	    EMMiningResultInterface emmr = null;

	    MiningResultDTO mr = new MiningResultDTO();
	    try {
			Object md = infoService.getObjectByPath(uci, path);
			emmr = (EMMiningResultInterface)md; 
			addMiningResultFields(mr, emmr);	
			addMiningResultRepoInfo(mr, uciSecured);

			addMiningResultTextStore(mr, emmr);
			addMiningResultTable(mr, emmr);
			
			return mr;

	    } catch(Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningResultException(e);
		}
	}
	
	/**
	 * Fills a DTO from an already loaded metadata object without any repository lookup, so
	 * repository name and id stay unset. Unlike the other readers, it also copies targets.
	 */
	public static MiningResultDTO getMiningResultDTO(EMMiningResultInterface emmr) throws MiningResultExceptionHolder {
		_logger.debug("start getMiningResultDTO");
	
	    MiningResultDTO mr = new MiningResultDTO();
		try {
			addMiningResultFields(mr, emmr);	

			addMiningResultTextStore(mr, emmr);
			addMiningResultTable(mr, emmr);
			
			// A failure while copying targets is only printed, so the DTO is still returned,
			// holding whatever target entries were added before the failure.
			try {
				addMiningResultTarget(mr, emmr);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningResultException(e);
		}
		
		return mr;
	}
	
	/**
	 * Uses browseSearch, which returns lightweight browse objects, and copies only name,
	 * description and entity key. This avoids loading tables and text stores for each result.
	 */
	public static MiningResultsDTO getMiningResultsLight(InformationServiceInterface infoService, UserContextInterface uci) throws MiningResultExceptionHolder {
		_logger.debug("start getMiningResultsLight");
	
	    MiningResultsDTO mrs = new MiningResultsDTO();
	    List<MiningResultDTO> mrList = mrs.getMiningResult();
	    
		Filter filter = getMiningResultFilter();
		List searchList = null;
		
		try {
			long beforeTimestamp = 0;
			long afterTimestamp = 0;
			long netTimestamp = 0;
			if (_logger.isDebugEnabled()) {
				beforeTimestamp = System.currentTimeMillis();
			}
			
			searchList = infoService.browseSearch(uci, filter);
			
			if (_logger.isDebugEnabled()) {
				afterTimestamp = System.currentTimeMillis();
				netTimestamp = afterTimestamp - beforeTimestamp;
				_logger.debug("browsesearch last in millis : " + netTimestamp);
			}

		} catch(Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningResultException(e);
		}
		if (searchList == null) {
			_logger.debug("search list come back is null");
		} else {
			
			_logger.debug("search list come back is not null and search list size : " + searchList.size());

			for (int i=0; i < searchList.size(); i++) {
				_logger.debug(i + " : " + searchList.get(i).toString());
				MiningResultDTO mr = new MiningResultDTO();

				_logger.debug("search list back object type : " + searchList.get(i).getClass());
				// Each hit must be a BrowseMetadata; the entity key from it becomes the DTO id,
				// whereas the full readers use the metadata object's own id.
				BrowseMetadata md = (BrowseMetadata)searchList.get(i);
				_logger.debug("get EMMiningResult back");
				try {
					_logger.debug("get Mining result : " + md.getName());
					mr.setName(md.getName());
					mr.setDescription(md.getDescription());
					mr.setId(md.getISEntityKey());
					
					mrList.add(mr);
					_logger.debug("add mining result to mining result list");				
				} catch(Exception e) {
					e.printStackTrace();
					throw EMExceptionHelper.getMiningResultException(e);		
				}
			}
		}
		
		return mrs;
	}
	
	/*
	 * get basic information from Data miner model and model repository and write these information to MiningResult objects
	 */
	public static void registerMiningResult(InformationServiceInterface infoService, UserContextInterface uciLocal, UserContextInterface uciSecured, MiningResultDTO mr, MiningResultRegisterAttribute mrAttributes) throws MiningResultExceptionHolder{
		// The parent folder is resolved from the attribute's path when it is non-blank; a null or
		// all-whitespace value falls back to the secured user's home folder. Service and remote
		// errors in either lookup are wrapped into the declared exception before any metadata is
		// written.
		String parentFolderId = mrAttributes.getParentFolder();
		FolderInterface fi = null;
		if ((parentFolderId != null) && (parentFolderId.trim().length() != 0)) {
			PathUrl url = new PathUrl (parentFolderId);

			FolderInterface folder = null;
			
			try{
				// The object at the path is cast to a folder, so a path naming a non-folder object
				// raises a ClassCastException, which these catch clauses do not handle.
				folder = (FolderInterface)uciSecured.getAuthServer().getObjectByPath(url);
		 		fi = folder;
			} catch (ServiceException e) {
				e.printStackTrace();
				throw EMExceptionHelper.getMiningResultException(e);				
			} catch (RemoteException e) {
				e.printStackTrace();
				throw EMExceptionHelper.getMiningResultException(e);				
			}
			
		} else {
			try {
				// The home folder identifier replaces the blank value only for the debug log
				// below; the later steps use the folder object itself.
				FolderInterface homeFolder = uciSecured.getAuthServer().getHomeFolder(null, null, null);
				fi = homeFolder;
				parentFolderId = homeFolder.getIdentifier();
				_logger.debug("parentFilderId as default home folder : " + parentFolderId);
			} catch (ServiceException e) {
				e.printStackTrace();
				throw EMExceptionHelper.getMiningResultException(e);				
			} catch (RemoteException e) {
				e.printStackTrace();
				throw EMExceptionHelper.getMiningResultException(e);				
			}
		}
		
		EMMiningResultInterface mrmeta = null;
		RepositoryInterface repo = null;
		try {
			_logger.debug("folder name : " + fi.getName());
			_logger.debug("parent folder name : " + fi.getParent().getName());
			_logger.debug("folder repository name : " + fi.getRepositoryName());
			repo = fi.getRepository();
			_logger.debug("auth repository name : " + repo.getISName());
			// The entity is created in the folder's repository and saved once before its
			// attributes and associations are attached.
			mrmeta = new EMMiningResult(repo, mrAttributes.getName(), fi);
			mrmeta.update();
			
			// Attributes, extension, notes and score code are all built from the DTO by the
			// repository helper. Score code lines are joined by getString, so a list holding "a"
			// and "b" is stored as "a\nb\n".
			mrmeta.addEMAttributes(ModelRepositoryHelper.getEMAttribute(mr, mrAttributes));

			mrmeta.addEMExtension(repo, ModelRepositoryHelper.getEMExtension(mr));
			
			for (NameValuePair nv: mr.getEmNotes()) {
				ModelRepositoryHelper.addEMNotes(mrmeta, repo, nv.getName(), nv.getValue());
			}
			
			mrmeta.addEMSourceCode(repo, getString(mr.getScoreCode()));
			
			String reportFileName = mr.getWebDavFileName();
			// When the DTO has no WebDAV file name, the report location is built from the
			// repository base, the result key and the package file name. For example, base
			// "/dav/", key "k1" and file "r.spk" give "/dav/k1/r.spk".
			if (reportFileName == null || reportFileName.length() == 0)
				reportFileName = repo.getBase() + mr.getKey() + "/" + mr.getSpkFileName();
			mrmeta.addEMMiningReports(repo, reportFileName);
			
			// Each table string from the DTO becomes its own table association on the entity, in
			// the order input, output, target, training.
			ModelRepositoryHelper.addEMInputTable(mrmeta, mr.getInputTableString(), repo);
			ModelRepositoryHelper.addEMOutputTable(mrmeta, mr.getOutputTableString(), repo);
			ModelRepositoryHelper.addEMTargetTable(mrmeta, mr.getTargetTableString(), repo);
			ModelRepositoryHelper.addEMTrainingTable(mrmeta, mr.getTrainingTableString(), repo);
			
			// A second update saves the associations before the entity is added to the repository;
			// addEntity runs only when every earlier step succeeded.
			mrmeta.update();
			repo.addEntity(mrmeta);
		}
		catch (IllegalArgumentException e) {
			_logger.error("MiningResultHelper registerMiningResult error : " + e.getMessage());
			e.printStackTrace();
			// Cleanup updates and then deletes a partly built entity. Errors during cleanup are
			// only printed, so the exception thrown afterwards is always the original one.
			try {
				if (mrmeta != null) {
					mrmeta.update();
					mrmeta.delete();
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			throw EMExceptionHelper.getMiningResultException(e);				
		}
		catch (Exception e1){
			e1.printStackTrace();
			try {
				if (mrmeta != null) {
					mrmeta.update();
					mrmeta.delete();
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			throw EMExceptionHelper.getMiningResultException(e1);				
		}
	}
	
	
	/**
	 * The search filter matches objects whose PublicType component equals "MiningResults" with
	 * operator code 0 and whose type is "MiningResult". getMiningResults and getMiningResultsLight
	 * both use it.
	 */
	private static Filter getMiningResultFilter(){
		String mrPublicType = "MiningResults";
		Filter filter = new Filter();
		FilterComponent fc1 = new FilterComponent("PublicType", 0, mrPublicType);
		filter.setFilterComponent(fc1);
		filter.setType("MiningResult");
		return filter;
	}
	
	/**
	 * Copies scalar metadata onto the DTO. Creator and developer both come from getDeveloper, and
	 * the create date becomes raw epoch milliseconds as a string, so a date 1000 ms after the
	 * epoch is stored as "1000".
	 */
	private static void addMiningResultFields(MiningResultDTO mr, EMMiningResultInterface emmr) throws Exception {
		_logger.debug("get Mining result : " + emmr.getName());
		mr.setName(emmr.getName());
		mr.setDescription(emmr.getDescription());
		mr.setId(emmr.getId());
		mr.setCreatedBy(emmr.getDeveloper());
		mr.setDeveloper(emmr.getDeveloper());
		mr.setCreatedTime(emmr.getCreateTime());
		long createTime = emmr.getCreateDate().getTime();
		mr.setCreatedTimeRaw(Long.toString(createTime));
		
		mr.setUUID(emmr.getModelKey());
		// A usage version, when present, is shown as major dot minor, so major 3 and minor 1 give
		// "3.1"; otherwise the tool version string is used as is.
		if (emmr.getUsageVersion() != null) {
			String version = emmr.getUsageVersion().getMajorVersion() + "." + emmr.getUsageVersion().getMinorVersion();
			mr.setVersion(version);
		} else {
			mr.setVersion(emmr.getToolVersion());
		}
		
		mr.setKey(emmr.getKey());
		
		mr.setMiningAlgorithm(emmr.getMiningAlgorithm());
		mr.setMiningFunction(emmr.getMiningFunction());
		mr.setMiningResultType(emmr.getType());
		mr.setModelKey(emmr.getModelKey());
		mr.setNodeID(emmr.getNodeId());
		mr.setNodeType(emmr.getNodeDescription());
		mr.setScoreCodeType(emmr.getScoreCodeType());
		
		mr.setRepositoryKey(emmr.getReposKey());
		mr.setWorkspaceName(emmr.getWorkspaceName());
	    String modelNodeId = null;
	    // Any exception from getModelNodeId is ignored, and both that case and a null result fall
	    // back to the plain node id below.
	    try {
	    	modelNodeId = emmr.getModelNodeId();
	    } catch (Exception e) {
	    	//ignore
	    }
	    if (modelNodeId != null)
	    	mr.setModelNodeID(modelNodeId);
	    else
	    	mr.setModelNodeID(emmr.getNodeId());
	}
	
	/**
	 * Takes the foundation repository from the auth server; when there is none, it uses the
	 * context's repository list only if that list holds exactly one entry. With no repository
	 * found, the two fields stay unset and no error is raised.
	 */
	public static void addMiningResultRepoInfo(MiningResultDTO mr, UserContextInterface uci) throws Exception{
		try {
			RepositoryInterface repo = uci.getAuthServer().getFoundationRepository();
			if (repo == null) {
				List repos = uci.getRepositories();
				if (repos != null && repos.size() == 1) {
					repo = (RepositoryInterface) repos.get(0);
				}
			}

			if (repo != null) {
				mr.setRepositoryName(repo.getISName());
				// The model repository id is host and repository name joined by a colon, so host
				// "h1" with name "Foundation" gives "h1:Foundation".
				String modelRepoId = repo.getHost()+":"+repo.getISName();
				mr.setModelRepositoryId(modelRepoId);
			}
			
		} catch (Exception e) {
			_logger.debug("addMiningResultRepoInfo : " + e.getMessage(), e);
			throw e;
		}
	}
	
	/**
	 * Converts each target map into a target info entry. A null array from getTargets makes the
	 * for-each throw a NullPointerException, which is logged and rethrown like any other failure.
	 */
	private static void addMiningResultTarget(MiningResultDTO mr, EMMiningResultInterface emmr) throws Exception {
		try {
			MRTargets mrTargets = new MRTargets();
			// The container is attached before the loop, so if a later map fails, the entries
			// already added stay on the DTO.
			mr.setMrTargets(mrTargets);

			Map[] targets = emmr.getTargets();
			for (Map target : targets) {
				MRTargetInfo targetInfo = new MRTargetInfo();
				targetInfo.setNodeId((String)target.get(TARGET_NAME));
				targetInfo.setLevel((String)target.get(TARGET_SASSCALE));
				targetInfo.setType((String)target.get(TARGET_SASCOLUMNTYPE));
				targetInfo.setFormat((String)target.get(TARGET_SASFORMAT));
				targetInfo.setOrder((String)target.get(TARGET_SORTORDER));

				mrTargets.getMRTarget().add(targetInfo);
			}
		} catch (Exception e) {
			_logger.debug("addMiningResultTarget : " + e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Copies each text store in a fixed order (batch code, macro code, PMML, source code, outfit,
	 * diagram layout, report name). A store is copied only when both the store and its value are
	 * non-null; otherwise the DTO field keeps its prior value.
	 */
	private static void addMiningResultTextStore(MiningResultDTO mr, EMMiningResultInterface emmr) throws Exception{
		try {
			EMTextStoreDTO dto = emmr.getBatchCode();
			if (dto != null && dto.getValue() != null) {
				mr.setBatchCode(dto.getValue());
			}
			
			dto = emmr.getMacroCode();
			if (dto != null && dto.getValue() != null) {
				mr.setMacroCode(dto.getValue());
			}

			dto = emmr.getPMML();
			if (dto != null && dto.getValue() != null) {
				mr.setPmml(dto.getValue());
			}

			dto = emmr.getSourceCode();
			if (dto != null && dto.getValue() != null) {
				// Source code is stored as a one-item list, which getString later joins with a
				// trailing newline.
				StringList list = new StringList();
				list.getItem().add(dto.getValue());
				mr.setScoreCode(list);
			}
			
			dto = emmr.getOutfit();
			if (dto != null && dto.getValue() != null) {
				mr.setOutfit(dto.getValue());
			}
			
			dto = emmr.getDiagramLayout();
			if (dto != null && dto.getValue() != null) {
				// The layout text is parsed into a Layout object. A parse error is rethrown, so
				// the report name that comes after it in the order is then not copied.
				MiningResultLayoutParser parser = new MiningResultLayoutParser();
				Layout layout = parser.parse(dto.getValue());
				mr.setDiagramLayout(layout);
			}
			
			dto = emmr.getMiningReportName();
			if (dto != null && dto.getValue() != null) {
				mr.setSpkFileName(dto.getValue());
			}
			
		} catch (Exception e) {
			_logger.debug("addMiningResultTextStore : " + e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Flattens every store array of the map, in the map's iteration order, into one list; the map
	 * keys are not used. The list is appended to, so calling this twice on the same DTO repeats
	 * the entries. A null map or a null array value raises a NullPointerException.
	 */
	public static void addMetadataTargetStat(MiningResultDTO mr, Map<String, EMTextStoreDTO[]> targetStat) throws ServiceException, RemoteException, MdException {
		MiningTargetStat mts = mr.getTargetStat();
		if (mts == null) {
			mts = new MiningTargetStat();
		}
		List<EMTextStore> mrTargetStat = mts.getMiningTargetStat();
		
		for (Map.Entry<String, EMTextStoreDTO[]> ts : targetStat.entrySet()) {
			EMTextStoreDTO[] dtos = ts.getValue();
			for (EMTextStoreDTO tsdto : dtos) {
				EMTextStore emts = new EMTextStore();
				emts.setId(tsdto.getID());
				emts.setName(tsdto.getName());
				emts.setRole(tsdto.getRole());
				emts.setType(tsdto.getType());
				emts.setValue(tsdto.getValue());
				mrTargetStat.add(emts);
			}
		}
		mr.setTargetStat(mts);
	}
	
	/**
	 * Input and output tables are read from the maps under the keys "InputTable" and
	 * "OutputTable"; a null map leaves that DTO table unset. The target and training tables, by
	 * contrast, are always set, and are empty when there is no data.
	 */
	private static void addMiningResultTable(MiningResultDTO mr, EMMiningResultInterface emmr) throws Exception{
		_logger.debug("add mining result table");
		Map input = emmr.getInputTable();
		if (input != null) {
			addMetadataInputTable(mr, (RelationalTable)input.get("InputTable"));
	
		}
		
		Map output = emmr.getOutputTable();
		if (output != null) {
			addMetadataOutputTable(mr, (RelationalTable)output.get("OutputTable"));
			
		}
		
		addMetadataTargetTable(mr, emmr.getTargetTable());
		addMetadataTrainingTable(mr, emmr.getTrainingTable());
		addMetadataTargetStat(mr, emmr.getTargetStat());
	}
	
	/**
	 * Always stores a new table object on the DTO; with a null source table it holds neither a
	 * name nor columns. The output and target variants below work the same way.
	 */
	public static void addMetadataInputTable(MiningResultDTO mr, RelationalTable rTable) throws RemoteException, MdException, ServiceException {
		MiningRelationalTable mTable = new MiningRelationalTable();
		
		if (rTable != null) {
			mTable.setName(rTable.getName());
	
			AssociationList cols = rTable.getColumns();
	
			addMetadataColumns(mTable, cols);
		}
		
		mr.setInputTable(mTable);
	}
	
	public static void addMetadataOutputTable(MiningResultDTO mr, RelationalTable rTable) throws RemoteException, ServiceException, MdException{
		MiningRelationalTable mTable = new MiningRelationalTable();
		
		if (rTable != null) {
			mTable.setName(rTable.getName());
	
			AssociationList cols = rTable.getColumns();
	
			addMetadataColumns(mTable, cols);
		}
		
		mr.setOutputTable(mTable);
	}
	
	public static void addMetadataTargetTable(MiningResultDTO mr, RelationalTable rTable) throws ServiceException, RemoteException, MdException{
		MiningRelationalTable mTable = new MiningRelationalTable();
		
		if (rTable != null) {
			mTable.setName(rTable.getName());
	
			AssociationList cols = rTable.getColumns();
	
			addMetadataColumns(mTable, cols);
		}
		
		mr.setTargetTable(mTable);
	}
	
	/**
	 * Every physical table in the map is written into the same MiningPhysicalTable. Scalar fields
	 * such as name and row count therefore keep the last entry's values, while analytic tables
	 * accumulate across all entries.
	 */
	public static void addMetadataTrainingTable(MiningResultDTO mr, Map table) throws RemoteException, MdException{
		MiningPhysicalTable mTable = new MiningPhysicalTable();
		if (table != null) {
			for (Iterator it = table.keySet().iterator(); it.hasNext();){
				PhysicalTable pTable = (PhysicalTable)table.get(it.next());
				addMetadataPhysicalTable(mTable, pTable);
			}			
		}
		
		mr.setTrainingTable(mTable);
	}
	
	/**
	 * Appends one MiningColumn per source column, creating the column container on first use. The
	 * association list must not be null, since its size is read without a check.
	 */
	public static void addMetadataColumns(MiningRelationalTable mTable, AssociationList cols) throws ServiceException, RemoteException, MdException {
		MiningColumns mcs = mTable.getMiningColumns();
		if (mcs == null) {
			mcs = new MiningColumns();
			mTable.setMiningColumns(mcs);
		}
		List jCols = mcs.getMiningColumn();
		for (int i=0; i<cols.size(); i++) {
			Column col = (Column)cols.get(i);
			MiningColumn mCol = new MiningColumn();
			mCol.setName(col.getName());
			mCol.setDesc(col.getDesc());
			mCol.setColumnName(col.getColumnName());
			mCol.setColumnLength(col.getColumnLength());
			mCol.setSASColumnLength(col.getSASColumnLength());
			mCol.setSASColumnName(col.getSASColumnName());
			mCol.setSASColumnType(col.getSASColumnType());
			mCol.setSASFormat(col.getSASFormat());
			mCol.setSASInformat(col.getSASInformat());
			
			MiningAnalyticColumns aCols = mCol.getMiningAnalyticColumns();
			if(aCols == null) {
				aCols = new MiningAnalyticColumns();
				mCol.setMiningAnalyticColumns(aCols);
			}
			// The analytic container is guaranteed non-null by the lines just above, so the helper
			// can fill it directly.
			addMetadataAnalyticColumn(mCol.getMiningAnalyticColumns(), col.getAnalyticColumns());
	
			jCols.add(mCol);
		}
	}
	
	/**
	 * Only the first analytic column of the association is copied; an empty or null list returns
	 * early and leaves the container without an analytic column.
	 */
	public static void addMetadataAnalyticColumn(MiningAnalyticColumns aCols, AssociationList list) throws RemoteException, MdException {
		if (list == null || list.size() <= 0) {
			return;
		}
		
		AnalyticColumn aCol = (AnalyticColumn)list.get(0);
		MiningAnalyticColumn mCol = aCols.getMiningAnalyticColumn();
		if (mCol == null) {
			mCol = new MiningAnalyticColumn();
			aCols.setMiningAnalyticColumn(mCol);
		}
		
		mCol.setCreator(aCol.getCreator());
		mCol.setFamily(aCol.getFamily());
		mCol.setIsReport(aCol.getIsReport());
		mCol.setLevel(aCol.getLevel());
		mCol.setLowerLimit(aCol.getLowerLimit());
		mCol.setName(aCol.getName());
		mCol.setOrder(aCol.getOrder());
		mCol.setUpperLimit(aCol.getUpperLimit());
		mCol.setRole(aCol.getAnalyticColumnRole());
		
		addMetadataTargetInfos(mCol, aCol.getTargetInformations());
	}
	
	/**
	 * Builds one target information entry per target, each wrapping a MiningTarget with its name
	 * and fit statistics; an empty or null list adds nothing.
	 */
	public static void addMetadataTargetInfos(MiningAnalyticColumn mCol, AssociationList list) throws RemoteException, MdException {
		if (list == null || list.size() <= 0) {
			return;
		}
		
		List<MiningTargetInformation> jList = mCol.getMiningTargetInformation();
		for (int i=0; i<list.size(); i++) {
			MiningTargetInformation targetInfo = new MiningTargetInformation();
			Target target = (Target)list.get(i);
			MiningTarget mTarget = new MiningTarget();
			mTarget.setName(target.getName());
			
			addMetadataFitStats(mTarget, target.getFitStatistics());
			
			targetInfo.setMiningTarget(mTarget);
			jList.add(targetInfo);
		}
	}
	
	/**
	 * The fit statistics container is created only when there is at least one statistic, so a
	 * target with none keeps a null container.
	 */
	public static void addMetadataFitStats(MiningTarget mTarget, AssociationList list) throws RemoteException {
		if (list == null || list.size() <= 0) {
			return;
		}
		
		MiningFitStatistics mfs = mTarget.getMiningFitStatistics();
		if (mfs == null) {
			mfs = new MiningFitStatistics();
			mTarget.setMiningFitStatistics(mfs);
		}
		
		List jList = mTarget.getMiningFitStatistics().getMiningFitStatistic();
		for (int i=0; i<list.size(); i++) {
			FitStatistic fitStat = (FitStatistic)list.get(i);
			MiningFitStatistic mFitStat = new MiningFitStatistic();
			mFitStat.setFitStatisticValue(fitStat.getFitStatisticValue());
			mFitStat.setName(fitStat.getName());
			mFitStat.setRole(fitStat.getRole());

			jList.add(mFitStat);
		}
	}
	
	/**
	 * Shortens a stored report name for display. Null or blank gives "", and a name starting with
	 * "http" is returned whole. Otherwise everything after the first slash is returned, but only
	 * when that slash is past index 0: "k1/r.spk" gives "r.spk", while "/r.spk" is returned
	 * unchanged.
	 */
	public static String getSpkFileName(String name) {
		if (null == name || name.trim().length() == 0) {
			return "";
		}
		if (name.startsWith("http")) {
			//full path, return it directly
			return name;
		}
		if (name.indexOf("/")>0) {
			int beginIndex = name.indexOf("/");
			return name.substring(beginIndex+1);
		}
		return name;
	}
	
	/**
	 * Copies a physical table's fields, reading the column count from its description. The text is
	 * parsed as a double, so "12" gives 12.0, and non-numeric text throws NumberFormatException.
	 * An empty or null description leaves the count unset.
	 */
	public static void addMetadataPhysicalTable(MiningPhysicalTable mTable, PhysicalTable pTable) throws RemoteException, MdException {
		mTable.setName(pTable.getName());
		String numCols = pTable.getDesc();
		if (numCols != null && numCols.length() > 0) {
			mTable.setNumColumns(Double.parseDouble(numCols));
		}
		mTable.setMemberType(pTable.getMemberType());
		mTable.setNumRows(pTable.getNumRows());
		mTable.setSASTableName(pTable.getSASTableName());
		
		addMetadataAnalyticTable(mTable, pTable.getAnalyticTables());
	}
	
	/**
	 * Appends one analytic table per association entry, taking the libname from the entry's
	 * description. The list must be non-null, since its size is read without a check.
	 */
	public static void addMetadataAnalyticTable(MiningPhysicalTable mTable, AssociationList list) throws RemoteException {
		MiningAnalyticTables mats = mTable.getMiningAnalyticTables();
		if (mats == null) {
			mats = new MiningAnalyticTables();
			mTable.setMiningAnalyticTables(mats);
		}
		List<MiningAnalyticTable> l = mTable.getMiningAnalyticTables().getMiningAnalyticTable();
		for (int i=0; i<list.size(); i++) {
			AnalyticTable aTable = (AnalyticTable)list.get(i);
			MiningAnalyticTable maTable = new MiningAnalyticTable();
			maTable.setName(aTable.getName());
			maTable.setLibname(aTable.getDesc());
			maTable.setAnalyticTableRole(aTable.getAnalyticTableRole());
			maTable.setSamplingRate(aTable.getSamplingRate());
			maTable.setSegment(aTable.getSegment());
			maTable.setUseExternalData(aTable.getUseExternalData());

			l.add(maTable);
		}

	}

    /**
     * Builds the XML argument document listing seven keys. MODELINPUT, MODELOUTPUT, MODELSTAT,
     * MODELTARGET, MODELTRAINING and MODELINFO are typed DATA, and MODELSCORE is typed FILE. Key
     * values are appended without escaping, so they must not contain quotes or angle brackets.
     */
    public static String getFileNameInputXml() {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?> ");
        buf.append("<_ROOT_>");
        buf.append("<ARGS>");
        buf.append("<Keys>");
        
        //data file type keys
        buf.append("<key Name=\"");
        buf.append(FILEKEY_MODELINPUT);
        buf.append("\"");
        buf.append(" Type=\"");
        buf.append(FILETYPE_DATA);
        buf.append("\"");
        buf.append(" ></key>");

        buf.append("<key Name=\"");
        buf.append(FILEKEY_MODELOUTPUT);
        buf.append("\"");
        buf.append(" Type=\"");
        buf.append(FILETYPE_DATA);
        buf.append("\"");
        buf.append(" ></key>");

        buf.append("<key Name=\"");
        buf.append(FILEKEY_MODELSTAT);
        buf.append("\"");
        buf.append(" Type=\"");
        buf.append(FILETYPE_DATA);
        buf.append("\"");
        buf.append(" ></key>");

        buf.append("<key Name=\"");
        buf.append(FILEKEY_MODELTARGET);
        buf.append("\"");
        buf.append(" Type=\"");
        buf.append(FILETYPE_DATA);
        buf.append("\"");
        buf.append(" ></key>");

        buf.append("<key Name=\"");
        buf.append(FILEKEY_MODELTRAINING);
        buf.append("\"");
        buf.append(" Type=\"");
        buf.append(FILETYPE_DATA);
        buf.append("\"");
        buf.append(" ></key>");
        
        buf.append("<key Name=\"");
        buf.append(FILEKEY_MODELINFO);
        buf.append("\"");
        buf.append(" Type=\"");
        buf.append(FILETYPE_DATA);
        buf.append("\"");
        buf.append(" ></key>");

        // file type keys
        buf.append("<key Name=\"");
        buf.append(FILEKEY_MODELSCORE);
        buf.append("\"");
        buf.append(" Type=\"");
        buf.append(FILETYPE_FILE);
        buf.append("\"");
        buf.append(" ></key>");

        buf.append("</Keys>");
        buf.append("</ARGS>");
        buf.append("</_ROOT_>");

        return buf.toString();
    }

	/**
	 * Stores the package file under the name webDavUrl + resultId + "_miningresult.spk";
	 * "/tmp/dav/" with id "42" gives "/tmp/dav/42_miningresult.spk". That string is first tried as
	 * a local file path, then as a WebDAV resource without credentials, then with credentials. A
	 * true result means the file was written or an existing COUNT property was incremented.
	 */
	public static boolean addSpkFileToWebDav(File spkFile, String spkFileName, String webDavUrl, String resultId, String userid, String password) throws Exception {
		_logger.debug("MiningResultService addSpkFileToWebDav spkFileName: " + spkFileName);
		boolean added = false;
		InputStream input = new FileInputStream(spkFile);
		BufferedOutputStream os = null;
		try {
			// Succeeds only when the URL string is usable as a local file path; for an http URL,
			// opening the stream throws and control moves on to the WebDAV attempts.
			os = new BufferedOutputStream(new FileOutputStream(webDavUrl+resultId+"_"+"miningresult.spk"));

			int b;
			// Copies the file one byte at a time through the buffered stream and returns true at
			// once, without touching WebDAV.
			while ((b= input.read()) != -1) {
				os.write(b);
			}
			input.close();
			os.close();
			
			return true;
		} catch (Exception e) {
			//eat this exception, try webdav
			_logger.info("MiningResultService addSpkFileToWebDav using filesystem output stream error : " + e.getMessage(), e);
			// The local write error is logged at info level and not rethrown, so a failed file
			// write always leads to the WebDAV attempts.
			try {
				if (os != null)
					os.close();
			} catch (Exception ce) {
				_logger.error(ce.getLocalizedMessage());
			}
		}
	
		DAVResource davResource = null;
    	try {
    		try {
    			//add COUNT property here
    			_logger.debug("MiningResultService addSpkFileToWebDav without userid/password : " + webDavUrl+resultId+"_"+"miningresult.spk");
    			davResource = new DAVResource(webDavUrl+resultId+"_"+"miningresult.spk");
    			// When the resource already exists and has a COUNT property, the count is raised
    			// by one and the method returns without uploading, so COUNT "3" becomes "4". A
    			// non-numeric COUNT value throws NumberFormatException, which sends control to the
    			// credentialed retry.
    			if (davResource.exists()) {
    				Property[] props = davResource.getProperties();
    				for (int i=0; i<props.length; i++) {
    					String name = props[i].getName();
    					String propString = props[i].getPropertyAsString();
    					if (name.equals("COUNT")) {
    						Integer count = Integer.valueOf(propString);
    						int newCount = count.intValue()+1;
    						davResource.setProperty(new PropertyName(name), String.valueOf(newCount));
    						added = true;
    						return added;
    					}
    				}
    			}
     			// A 401 status is turned into an exception so that control moves to the retry with
     			// the user id and password.
     			int rc = davResource.getStatusCode();
     			// Check for "401 Unauthorized"
     			if (rc == 401) {
     				_logger.error(davResource.getStatusMessage());
     				throw new Exception(davResource.getStatusMessage());
     			}
    			
    			// Uploads the contents and marks a new resource with COUNT "1"; a 401 from the
    			// property write also sends control to the credentialed retry.
    			davResource.setContents(input);
    			//add count here
    			rc = davResource.getStatusCode();
    			PropertyName prop = new PropertyName("COUNT");
    			davResource.setProperty(prop, "1");
    			rc = davResource.getStatusCode();
     			// Check for "401 Unauthorized"
     			if (rc == 401) {
     				_logger.error(davResource.getStatusMessage());
     				throw new Exception(davResource.getStatusMessage());
     			}
    			
    			added = true;
    		} catch (Exception ee) {
    			_logger.info("MiningResultService addSpkFileToWebDav user password : " + webDavUrl+resultId+"_"+"miningresult.spk");
    			_logger.info("Exception : " + ee.getMessage(), ee);
    			
    			// The unauthenticated resource is closed and replaced by one opened with
    			// credentials, then the same count-or-upload steps run again.
    			try {
	    			//add COUNT property here
	    			try {
	    				if (davResource != null)
	    					davResource.close();
	    			} catch (RemoteException re) {
	    				_logger.error(re.getLocalizedMessage());
	    			}
	    			davResource = null;
	    			davResource = new DAVResource(webDavUrl+resultId+"_"+"miningresult.spk", userid,  password);
	    			if (davResource.exists()) {
	    				Property[] props = davResource.getProperties();
	    				for (int i=0; i<props.length; i++) {
	    					String name = props[i].getName();
	    					String propString = props[i].getPropertyAsString();
	    					if (name.equals("COUNT")) {
	    						Integer count = Integer.valueOf(propString);
	    						int newCount = count.intValue()+1;
	    						davResource.setProperty(new PropertyName(name), String.valueOf(newCount));
	    						added = true;
	    						return added;
	    					}
	    				}
	    			}
	     			int rc = davResource.getStatusCode();
	     			// Check for "401 Unauthorized"
	     			if (rc == 401) {
	     				_logger.error(davResource.getStatusMessage());
	     				throw new Exception(davResource.getStatusMessage());
	     			}
	    			
	    			// The input stream is reopened so that this upload starts from the beginning
	    			// of the file.
	    			input.close();
	    			input = new FileInputStream(spkFile);
	    			davResource.setContents(input);
	    			//add count here
	    			rc = davResource.getStatusCode();
	    			PropertyName prop = new PropertyName("COUNT");
	    			davResource.setProperty(prop, "1");
	    			rc = davResource.getStatusCode();
	     			// Check for "401 Unauthorized"
	     			if (rc == 401) {
	     				_logger.error(davResource.getStatusMessage());
	     				throw new Exception(davResource.getStatusMessage());
	     			}
	    			
	    			added = true;
			} catch (DAVException e) {
				// DAV, number format and remote errors from the retry are logged and rethrown as
				// plain exceptions carrying the original message; other exceptions, such as the
				// 401 one, propagate unchanged.
				_logger.error(e.getMessage(), e);
				throw new Exception(e.getLocalizedMessage());
			} catch (NumberFormatException e) {
				_logger.error(e.getMessage(), e);
				throw new Exception(e.getLocalizedMessage());
			} catch (RemoteException e) {
				_logger.error(e.getMessage(), e);
				throw new Exception(e.getLocalizedMessage());
			}
    		}
    	} finally {
			// Runs on every exit from the WebDAV attempts, including the early returns after a
			// COUNT increment, and closes both the resource and the input stream, logging any
			// close error.
			try {
				if (davResource != null) 
					davResource.close(); 
			} catch (RemoteException e) {
				_logger.error(e.getLocalizedMessage());
			}
			try {
				input.close();
			} catch (Exception e) {
				_logger.error(e.getLocalizedMessage());
			}
    	}
    	
		return added;
	}

	/**
	 * Joins the list with a newline after each item; an empty list gives "".
	 */
	private static String getString(StringList list) {
		StringBuffer sb = new StringBuffer();
		for (String s : list.getItem()) {
			sb.append(s);
			sb.append("\n");
		}
		
		return sb.toString();
	}
}
