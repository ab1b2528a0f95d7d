package com.ralnoro.analytics.app.mds.api.folder.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.SetAsChallengerModelAction;
import com.ralnoro.analytics.app.mds.api.ModelTemplateImpl;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.folder.AbstractMMFolder;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.function.ClassificationFunctionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.function.ClusteringFunctionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.function.PredictionFunctionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AnalyticModelTemplate;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFunction;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClusteringModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;

import java.awt.Dimension;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Implementation of the API to analytical models.
 * Implements an Interface extending from {@link ServerObj}
 */
public class ModelImpl extends AbstractMMFolder implements Model {
	ModelFunction mf = null;
	/**
	 * Built by getVersionList and cleared by resetChoiceList.
	 */
	ChoiceList versionChoiceList;

	private boolean isEMModelwithSPK = false;
	private String modelTool = null;
	/**
	 * Defaults to true, so the tool is fetched again unless the template marks it as read-only.
	 */
	private boolean isModelToolEditable = true;
	/**
	 * Constructor for the ModelImpl object.
	 * 
	 * @param serverObject
	 */
	public ModelImpl(Object serverObject) {
		super(serverObject);
		// Models of any other type leave mf null, and getModelFunctions then returns null.
		if (serverObject instanceof ClassificationModelInterface) {
			mf = new ClassificationFunctionImpl(
					(ClassificationModelInterface) serverObject);
		} else if (serverObject instanceof PredictionModelInterface) {
			mf = new PredictionFunctionImpl(
					(PredictionModelInterface) serverObject);
		} else if (serverObject instanceof ClusteringModelInterface) {
			mf = new ClusteringFunctionImpl(
					(ClusteringModelInterface) serverObject);
		}
		// The fields and the methods share their names, and the parentheses select the private
		// method. Both values are computed once here with remote calls and never refreshed, so a
		// template change is not seen until a new ModelImpl is built.
		isEMModelwithSPK = this.isEMModelwithSPK();
		isModelToolEditable = this.isModelToolEditable();
	}
	
	/**
	 * Return if the model's template contains an uploaded SPK file (miningresult.spk).
	 * 
	 * @return true if the model's template lists the SPK file
	 */
	private boolean isEMModelwithSPK() {
		AnalyticalModelServiceInterface analyticalModel = ServiceClientFactory.getAnalyticalModelService();

		// first get the object ID:
		MetadataDTO remoteObject = null;
		String templateName = null;
		ModelTemplate mt = null;

		// Any failure, including a missing remote object or template, yields false. The file name
		// comparison ignores case.
		try {
			remoteObject = (MetadataDTO) this.getRemoteObject();
			String id = remoteObject.getId();

			templateName = analyticalModel.getModelTemplateName(id);
			mt = RepositoryImpl.getModelTemplate(templateName);
			if (mt != null) {
				List<FileDescriptor> l = mt.getAllFileList();
				Iterator<FileDescriptor> iter = l.iterator();
				FileDescriptor element;
				while (iter.hasNext()) {
					element = iter.next();
					if (element.getName().equalsIgnoreCase("miningresult.spk"))
						return true;
				}
				return false;
			} else {
				return false;
			}
		} catch (Throwable e) {
			return false;
		}
	}
	
	private boolean isModelToolEditable (){
		try {
			// propertyTemplate is an inherited field that this method fills as a side effect and
			// reuses on later calls. Any remote or runtime failure, a missing template, or a
			// template without a "Tool" descriptor all count as editable.
			if (propertyTemplate == null) {
				String templateKey = ServiceClientFactory.getMMFolderService().getPropertyTemplateName(((MetadataDTO) getRemoteObject()).getId());
				if (templateKey != null){
					FolderTemplateManager ftmgr = ServiceClientFactory.getRemoteModelManagementService().getFolderTemplateManager();
					Map<String, FolderTemplate> templates = ftmgr.getTemplates();
					propertyTemplate = templates.get(templateKey);
				}
			}
			if (propertyTemplate!=null){
				PropertyDescriptor[] pds = propertyTemplate.getPropertyDescriptors();
				for (int i=0; i< pds.length; i++){
					PropertyDescriptor pd = pds[i];
					if ("Tool".equals(pd.getName())){
						return pd.isEditAllowed();
					}
				}
				return true;
			}else{
				return true;
			}
		} catch (RemoteException e) {
			return true;
		} catch (ServiceException e) {
			return true;
		}
		catch (RuntimeException e){
			return true;
		}
	}
	/** 
	 * Returns the full path name of the default input score data set of a track.
	 * @param searchParent flag if a parent track is to be searched for a default table in case a valid table cannot be found for the model itself.
	 * @return the full path name of a default input score data set of a track.
	 */
	public String getDefaultIDS(boolean searchParent) {
		// Authorization failures are passed to an InfoListener, and all other failures to an
		// ExceptionListener with the general message. In both cases null is returned. Most getters
		// below follow the same pattern.
		try {
			return ServiceClientFactory.getAnalyticalModelService()
					.getDefaultScoringTaskInputTable(
							((MetadataDTO) getRemoteObject()).getId(), searchParent);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Returns the full path name of the default score output data set of a track.
	 * @param searchParent flag if a parent track is to be searched for a default table in case a valid table cannot be found for the model itself.
	 * @return the full path name of the default score output data set of a track.
	 */
	public String getDefaultODS(boolean searchParent) {
		try {
			return ServiceClientFactory.getAnalyticalModelService()
					.getDefaultScoringTaskOutputTable(
									((MetadataDTO) getRemoteObject()).getId(), searchParent);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Returns the default input score table of a track
	 * @return the default input score table of a track
	 */
	public Table getDefaultIDSTable() {
		// Always asks the service to look in the parent track when the model has no valid table of
		// its own.
		String libDotTblName = getDefaultIDS(true);
		return getTableFromLibDotTableName(libDotTblName);
	}

	/**
	 * Returns the default output score table of a track
	 * @return the default output score table of a track
	 */
	public Table getDefaultODSTable() {
		String libDotTblName = getDefaultODS(true);
		return getTableFromLibDotTableName(libDotTblName);
	}

	/**
	 * Returns the algorithm used by an analytical model
	 * @return the algorithm used by an analytical model
	 */
	public String getAlgorithm() {
		try {
			return ServiceClientFactory.getAnalyticalModelService().getModelAlgorithm(
					((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Returns the source code of a selected analytical model.
	 * @return source code of a selected analytical model
	 */
	public String getCodeSource() {
		try {
			return ServiceClientFactory.getAnalyticalModelService()
					.getSourceCodeAsString(((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}
	
	/**
	 * Returns the given version of the score code of a selected analytical model.
	 * @return the given version of the score code of a selected analytical model.
	 */
	public String getCodeSource(String version) {
		try {
			MMContentServiceInterface contentService = ServiceClientFactory.getMMContentService();
			// The version is read from the model's score code content item, not from the model
			// itself.
			MetadataDTO content = ServiceClientFactory.getAnalyticalModelService().getScoreCode(((MetadataDTO) getRemoteObject()).getId());
			return contentService.getStringVersion(content.getId(), version);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}


	/**
	 * Saves the source code of the selected analytical model.
	 * @param code the source code of a selected analytical model 
	 * @return true if the source code was saved; otherwise return false 
	 */
	public boolean saveCodeSource(String code) {
		boolean rtnVal = false;
		try {
			ServiceClientFactory.getAnalyticalModelService().setScorecode(((MetadataDTO) getRemoteObject()).getId(), code);
			// Reached only if the service call returned without an exception.
			rtnVal = true;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = RB.getString("ModelImpl.save.code.string.fail.txt");
			new ExceptionListener().exceptionThrown(msg,e);
		}
		return rtnVal;
	}

	/**
	 * Get the full path to the model file 
	 * @return the full path to the model file
	 */
	public String getModelPath() {
		try {
			return ServiceClientFactory.getAnalyticalModelService().getMMPath(((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Get a map of the project columns to model input and output variables 
	 * @return a map of the project columns to model input and output variables
	 */
	public Map<String, String> getProjectVariablesMap() {
		Map<String, String> varMap = null;
		try {
			varMap = ServiceClientFactory.getAnalyticalModelService()
					.getModelProjectVarMap(((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}

		return varMap;
	}

	/**
	 * Sets the map of project columns to model input and output variables
	 * @param varMap a map of the project columns to model input and output variables
	 */
	public void setProjectVariablesMap(Map<String, String> varMap) {
		try {
			ServiceClientFactory.getAnalyticalModelService().setModelProjectVarMap(
					((MetadataDTO) getRemoteObject()).getId(), varMap);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Gets the Model ID of the analytic model which was used to create a copy.
	 * @return the Model ID of the analytic model which was used to create a copy.
	 */
	public String getCopyFrom() {
		try {
			return ServiceClientFactory.getAnalyticalModelService().getCopyFrom(
					((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Get the expiration date of the model.
	 * @return the expiration date of the model.
	 */
	public Date getExpirationDate() {
		try {
			Object date = ServiceClientFactory.getAnalyticalModelService()
					.getExpirationDate(((MetadataDTO) getRemoteObject()).getId());

			// A missing date and any failure both fall back to Util.getStandardBaseTime() instead
			// of null.
			if (date == null) { return Util.getStandardBaseTime(); }
			return (Date) date;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return Util.getStandardBaseTime();
	}

	/**
	 * Get the model item of a specific type.
	 * @param item the type of model item to be returned
	 * @return the model item of a specific type.
	 * @throws NullPointerException if the requested item does not exist.
	 */
	public MetadataDTO getItem(String item) throws NullPointerException {
		try {
			MetadataDTO content = ServiceClientFactory.getAnalyticalModelService()
					.getItem(((MetadataDTO) getRemoteObject()).getId(), item);

			if (content == null) { throw new NullPointerException(); }
			return content;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (NullPointerException e) {
			throw e;
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Get the model items
	 * @return the model items
	 */
	public List getItems() {
		try {
			return ServiceClientFactory.getAnalyticalModelService().getItems(
					((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Get the ModelFunction attribute of the analytical model.
	 * @return the ModelFunction attribute of the analytical model.
	 */
	public String getModelFunction() {
		try {
			return ServiceClientFactory.getAnalyticalModelService()
					.getModelFunction(((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Get the project variables that this model takes as inputs.
	 * @return the project variables that this model takes as inputs.
	 */
	public Variable[] getModelInput() {
		try {
			return ServiceClientFactory.getAnalyticalModelService()
					.getModelInput(((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Get the project variables that this model returns as outputs.
	 * @return the project variables that this model returns as outputs.
	 */
	public Variable[] getModelOutput() {
		try {
			return ServiceClientFactory.getAnalyticalModelService()
					.getModelOutput(((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Get the model tool, meaning software that created the model originally (e.g. Enterprise Miner, R, SAS)
	 * @return the model tool, meaning software that created the model originally (e.g. Enterprise Miner, R, SAS)
	 */
	public String getModelTool() {
		try {
			// The cached tool is reused only when the template marks the Tool property as not
			// editable. An editable tool may change on the server, so it is fetched again on every
			// call. A null result is also fetched again on the next call.
			if (modelTool == null || isModelToolEditable) modelTool = ServiceClientFactory.getAnalyticalModelService().getModelTool(
					((MetadataDTO) getRemoteObject()).getId());
			return modelTool;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Get the creator of the analytical model.
	 * @return the creator of the analytical model.
	 */
	public String getModelCreator() {
		try {
			return ServiceClientFactory.getAnalyticalModelService().getModeler(
					((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Gets the model type of the analytical model.
	 * @return the model type of the analytical model.
	 */
	public String getModelType() {
		try {
			return ServiceClientFactory.getAnalyticalModelService().getAttribute(
					((MetadataDTO) getRemoteObject()).getId(), AnalyticalModelInterface.MODEL_TYPE);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}
	
	/**
	 * Gets the repository ID of the analytical model.
	 * @return the repository ID of the analytical model.
	 */
	public String getRepositoryID() {
		try {
			// This method has no separate authorization branch, so authorization failures are
			// reported as general errors.
			return ServiceClientFactory.getAnalyticalModelService().getReposId(
					((MetadataDTO) getRemoteObject()).getId());
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	/**
	 * Get ScoreCode file of the analytical model. The ScoreCode can be retrieved
	 * as MetadataDTO.
	 * 
	 * @return MetadataDTO object with score code.
	 */	
	public MetadataDTO getScoreCode() {
		MetadataDTO scoreCodeFileDTO = null;
		
		MetadataDTO modelDTO = null;
		try {
			modelDTO = (MetadataDTO) getRemoteObject();
			scoreCodeFileDTO = ServiceClientFactory.getAnalyticalModelService().getScoreCode(modelDTO.getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable cause) {
			String message = null;
			String detailMessage = BaseTXT.getThrowableAsString(cause);
			// A NullPointerException from the service is taken to mean the model has no score
			// code. It gets its own message, and every other failure gets the general one. This
			// method shows a modal dialog directly rather than going through a listener, and
			// returns null on failure.
			if(cause instanceof NullPointerException){
				// there is no sas code available
				message = RB.getString("message_no_score_sas_file_error.txt");
			}else {
				message = BaseERR.GENERAL;
			}
			AppDialog dialog = new AppInfoDetailsDialog();
			dialog.setMessage(message);
			dialog.setMessageDetails(detailMessage);
			dialog.setVisible(true);
		}		
		return scoreCodeFileDTO;
	}
	

	/**
	 * Returns the Type of the score code of the analytical model.
	 * @return the type of the score code of the analytical model.
	 */
	public String getScoreCodeType() {
		try {
			return ServiceClientFactory.getAnalyticalModelService()
					.getScoreCodeType(((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}
	
	/**
	 * Return the version that the model belongs to.
	 * @return the version that the model belongs to.
	 */
	public Version getTrack() {
		Version t = null;

		try {
			VersionDTO versionDTO = ServiceClientFactory.getAnalyticalModelService()
					.findParentVersion(((MetadataDTO) getRemoteObject()).getId());
			if (!MetadataDTO.isDTOEmpty(versionDTO)) {
				t = new VersionImpl(versionDTO);
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return t;
	}

	/**
	 * Get all scoring tasks belonging to the analytical model.
	 * @return all scoring tasks belonging to the analytical model.
	 */
	public List getScoringTaskInfo() {
		// Starting from an empty list means a null result from the service, or a failure, gives an
		// empty list.
		List stInfo = new ArrayList();

		try {
			if (ServiceClientFactory.getAnalyticalModelService().getScoringTaskInfo(
					((MetadataDTO) getRemoteObject()).getId()) != null) {
				stInfo = ServiceClientFactory.getAnalyticalModelService().getScoringTaskInfo(
						((MetadataDTO) getRemoteObject()).getId());
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return stInfo;
	}

	/**
	 * Gets the ModelFunction interface for the type of 
	 * ModelFunction of this model.
	 * @return the ModelFunction interface for the type of ModelFunction of this model.
	 */
	public ModelFunction getModelFunctions() {
		return mf;
	}
	
	/**
	 * Resets the cached list of versions.
	 */
	public void resetChoiceList() {
		versionChoiceList = null;
	}
	
	/**
	 * Gets the versions list of an object.
	 */
	public ChoiceList getVersionList() {
		Object selected = null;

		// The selected entry is kept only when the old list had entries. It is then selected again
		// in the rebuilt list, if that list contains it.
		if ((versionChoiceList != null) && (versionChoiceList.getSize() > 0)) {
			selected = versionChoiceList.getSelectedItem();
		}

		List modelList = getVersionsList();
		if (modelList == null) {
			modelList = new ArrayList();
		}
		// The list is rebuilt on every call from the server's names, in the reverse of the order
		// the content service returns them.
		versionChoiceList = new ChoiceList(reverse(modelList).toArray());

		if (selected != null) {
			versionChoiceList.setSelectedItem(selected);
		}

		return versionChoiceList;
	}

	private List getVersionsList() {
		List versions = new ArrayList();

		try {
			MMContentServiceInterface contentService = ServiceClientFactory.getMMContentService();
			MetadataDTO content = ServiceClientFactory.getAnalyticalModelService()
					.getScoreCode(((MetadataDTO) getRemoteObject()).getId());

			versions = contentService.getPreviousVersionNames(content.getId());

			// Reading the history has a side effect: when the score code has no previous versions,
			// the version number is raised on the server and the names are read again, so the list
			// is not left empty. A null result is returned as it is, without raising the number.
			if ((versions != null) && versions.isEmpty()) {
				contentService.increaseVersionNumber(content.getId());
				versions = contentService.getPreviousVersionNames(content.getId());
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return versions;
	}

	private ArrayList reverse(final List orig) {
		// Builds a new list and leaves the original unchanged. An empty list gives an empty list.
		ArrayList reversed = new ArrayList();

		for (int i = orig.size() - 1; i >= 0; i--) {
			Object obj = orig.get(i);
			reversed.add(obj);
		}

		return reversed;
	}
	
	/**
	 * Return true if the model is the champion of its scoring task.
	 * @return true if the model is the champion; otherwise return false.
	 */
	public boolean isChampion() {
		try {
			// Failures return false, so a caller cannot tell "not champion" apart from "could not
			// check". isChallenger behaves the same way.
			return ServiceClientFactory.getAnalyticalModelService().isChampion(((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}

	/**
	 * Return true if the model is challenger.
	 * @return true if the model is challenger; otherwise return false.
	 */
	public boolean isChallenger() {
		try {
			return ServiceClientFactory.getAnalyticalModelService().isChallenger(((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}

	/**
	 * Returns the type of this object.
	 * 
	 * @return the type of the remote object, or the constant TYPE_MODEL_ANALYTICAL
	 *         if there is no remote object.
	 */
	public String getType() {
		MetadataDTO dto = (MetadataDTO)getRemoteObject();
		// Without a remote object the type falls back to TYPE_MODEL_ANALYTICAL, so getMenu and
		// getIcon still work.
		if(dto== null){
			return ServerObj.TYPE_MODEL_ANALYTICAL;
		}
		return dto.getType();

	}
	
	public String getModelTypeDisplayName(){
		MetadataDTO dto = (MetadataDTO)getRemoteObject();
		// Without a remote object this returns the type constant, not a display name.
		if(dto== null){
			return ServerObj.TYPE_MODEL_ANALYTICAL;
		}
		return dto.getTypeDisplayName();
		
	}

	/**
	 * Gets the tooltip for this type.
	 * 
	 * @return the tooltip.
	 */
	public String getTooltip() {
		return SetAsChallengerModelAction.getTooltip();
	}

	/**
	 * Gets the menu for this type.
	 * 
	 * @return the menu.
	 */
	public JMenu getMenu() {
		// Prediction and classification models share the function popup. Clustering and all other
		// types get the plain model popup.
		if (getType().equals(ServerObj.TYPE_MODEL_PREDICTION)) return UIFactory
				.createMenu("model-function-popup");
		if (getType().equals(ServerObj.TYPE_MODEL_CLASSIFICATION)) return UIFactory
				.createMenu("model-function-popup");
		return UIFactory.createMenu("model-popup");
	}

	/**
	 * Gets the icon for this type.
	 * 
	 * @return the icon.
	 */
	public Icon getIcon() {
		if (getType().equals(ServerObj.TYPE_MODEL_PREDICTION)) return ServerObj.ICON_MODEL_PREDICTION;
		if (getType().equals(ServerObj.TYPE_MODEL_CLASSIFICATION)) return ServerObj.ICON_MODEL_CLASSIFICATION;
		if (getType().equals(ServerObj.TYPE_MODEL_CLUSTERING)) return ServerObj.ICON_MODEL_CLUSTER;
		else
			return ServerObj.ICON_MODEL;
	}

	/**
	 * Enables or disables the actions according to the state and tool of the model.
	 */
	public void updateActions() {
		super.updateActions();

		// The challenger toolbar flag starts disabled and is enabled below only for non-champions.
		// super.updateActions() runs first, so the settings here override the base class.
		flagChallenger.setEnabled(false);
		clearDefault.setEnabled(true);

		// For a champion, clearDefault means clearing the champion, and setDefault is left as the
		// base class set it. For other models, clearDefault is enabled only when the model is a
		// challenger, and then it means unsetting the challenger.
		if (isChampion()) {
			clearDefault.setShortDescription(RB.getString("action_clear_default.txt"));
			setChallenger.setEnabled(false);
		} else {
			setDefault.setEnabled(true);
			setDefault.setShortDescription(RB.getString("action_set_champion.txt"));

			flagChallenger.setEnabled(SetAsChallengerModelAction.shouldEnableToolbar());
			setChallenger.setEnabled(SetAsChallengerModelAction.shouldEnableMenu());

			if (!isChallenger()) {
				clearDefault.setEnabled(false);
			} else {
				clearDefault.setShortDescription(RB.getString("action_unset_challenger.txt"));
			}
		}

		// The tool names are compared without regard to case. A null tool falls into the last
		// branch.
		String tool = getModelTool();

		if ((tool != null) && tool.equalsIgnoreCase("pmml")) {
			createOutput.setEnabled(true);
			createOutputTableToolbar.setEnabled(true);
			exportModel.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
			exportModelToolbar
					.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
			modelAdvanceView.setEnabled(false);
			modelAdvanceViewToolbar.setEnabled(false);
		} else if ((tool != null) && tool.equalsIgnoreCase("r")) {
			createOutput.setEnabled(true);
			createOutputTableToolbar.setEnabled(true);
			exportModel.setEnabled(false);
			exportModelToolbar.setEnabled(false);
			modelAdvanceView.setEnabled(false);
			modelAdvanceViewToolbar.setEnabled(false);
		} else {
			createOutput.setEnabled(true);
			createOutputTableToolbar.setEnabled(true);
			exportModel.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
			exportModelToolbar.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
			// The advanced view depends on the SPK flag taken at construction time, not on a fresh
			// check.
			if (isEMModelwithSPK) {
				modelAdvanceView.setEnabled(true);
				modelAdvanceViewToolbar.setEnabled(true);
			} else {
				modelAdvanceView.setEnabled(false);
				modelAdvanceViewToolbar.setEnabled(false);
			}
			// publishUDF is only ever enabled here. When the check is false, it keeps whatever
			// state the base class gave it.
			if(isDataStepOfModelSASCodeType()){
				publishUDF.setEnabled(true);			
			}
		}
	}
	
	/**
	 * Returns the model or template for this object, if one exists, otherwise null.
	 * @return Returns the model or template for this object, if one exists, otherwise null.
	 */
	public AnalyticModelTemplate getTemplate() {
		AnalyticalModelServiceInterface analyticalModel = ServiceClientFactory.getAnalyticalModelService();

		// first get the object ID:
		MetadataDTO remoteObject = null;
		String templateName = null;
		ModelTemplate mt = null;

		AnalyticModelTemplate wrappedTemplate = null;

		try {
			remoteObject = (MetadataDTO) this.getRemoteObject();
			String id = remoteObject.getId();

			templateName = analyticalModel.getModelTemplateName(id);
			mt = RepositoryImpl.getModelTemplate(templateName);
			// Returns null when the model has no template on the server, and also when the lookup
			// fails.
			if (mt == null) { return null; }
			wrappedTemplate = new ModelTemplateImpl(mt);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}

		return wrappedTemplate;
	}

	/**
	 * Adds a file to the given FileDescriptor and registers it, using the default encoding.
	 * @param descriptor a FileDescriptor stating the type of the file to be added to the model object
	 * @param file the file to be associated with the given FileDescriptor and added to the model object 
	 * @return the meta data object attached to the model folder
	 */
	public MetadataDTO addFile(FileDescriptor descriptor, File file) {
		return addFile(descriptor, file, null);
	}

	/**
	 * Adds a file to the given FileDescriptor and registers it.
	 * @param descriptor a FileDescriptor stating the type of the file to be added to the model object
	 * @param file the file to be associated with the given FileDescriptor and added to the model object 
	 * @param encoding the encoding to be used when reading the file (only applicable when the file is text)
	 * @return the meta data object attached to the model folder
	 */
	public MetadataDTO addFile(FileDescriptor descriptor, File file, String encoding) {
		AnalyticalModelServiceInterface analyticalModel = ServiceClientFactory.getAnalyticalModelService();
		// Always overwrite an existing element for the same descriptor.
		boolean overwrite = true;
		MetadataDTO remoteObject = null;
		MetadataDTO metadataDTO = null;

		try {
			remoteObject = (MetadataDTO) this.getRemoteObject();
			String id = remoteObject.getId();
			// The path recorded on the server combines this machine's host name with the local
			// file path.
			String clientPath = Utility.getFormatedHostnamePlusPath(Utility.getHostName(), file.getPath());
			
			// Only descriptors whose type is exactly "text" are read as a string with the given
			// encoding. All others are sent as raw bytes.
			if (descriptor.getType().equals("text")) {
				String input = Util.getTextFromFile(file, encoding);

				metadataDTO = analyticalModel.addFileElement(id, 
						descriptor, 
						input, 
						clientPath, 
						overwrite);
			} else {
				byte[] input = Util.getBytesFromFile(file);

				metadataDTO = analyticalModel.addFileElement(id, 
						descriptor, 
						input, 
						clientPath, 
						overwrite);
			}
		} catch (ServiceException e) {
			if (e.getMessage() == null) {
				new ExceptionListener().exceptionThrown(e);
			} else {
				// The busy state is cleared before the modal dialog opens. A ServiceException
				// without a message goes to the general listener instead.
				App.setWorking(false);
	            AppInfoDetailsDialog infoDialog = new AppInfoDetailsDialog();

	            infoDialog.setMessage(e.getMessage());
	            infoDialog.setMessageDetails( BaseTXT.getThrowableAsString(e));
	            infoDialog.setSize(new Dimension(450, 225));
	            infoDialog.setVisible(true);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}

		return metadataDTO;
	}
	
	private Table getTableFromLibDotTableName(String libDotTblName) {
		TableDTO tableDTO = null;
		// A null or empty name yields a TableImpl wrapping null without a remote call. A failed
		// lookup also wraps null, so callers always get a Table, never null.
		if (libDotTblName == null || "".equals(libDotTblName)) {
			return new TableImpl(null);
		}
		
		ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
		try {
			tableDTO = modelManagementService.getPhysicalTableDTO(libDotTblName);
		} catch (Exception e) {
			new ExceptionListener().exceptionThrown(e);
		}

		return new TableImpl(tableDTO);
	}

	public boolean hasValidInput() {
		AnalyticalModelServiceInterface analyticalModel = ServiceClientFactory.getAnalyticalModelService();
		try {
			// Any failure is reported and yields false. hasValidOutput, verifyModelInputVar and
			// verifyModelMapping behave the same way.
			return analyticalModel.modelHasValidInput(((MetadataDTO) this.getRemoteObject()).getId());
		} catch (Exception e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}

	public boolean hasValidOutput() {
		AnalyticalModelServiceInterface analyticalModel = ServiceClientFactory.getAnalyticalModelService();
		try {
			return analyticalModel.modelHasValidOutput(((MetadataDTO) this.getRemoteObject()).getId());
		} catch (Exception e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}
	
	public boolean verifyModelInputVar(Variable vars[]) {
		AnalyticalModelServiceInterface analyticalModel = ServiceClientFactory.getAnalyticalModelService();
		try {
			return analyticalModel.verifyModelInputVar(((MetadataDTO) this.getRemoteObject()).getId(), vars);
		} catch (Exception e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}

	public boolean verifyModelOutput(Variable vars[]) {
		// Checks the mapping stored on the server. If that fetch fails, the null map is passed on
		// unchanged.
		Map<String, String> model2Proj = this.getProjectVariablesMap();
		return this.verifyModelMapping(model2Proj, vars);
	}

	/**
	 * Verifies the given variable mapping against the given model.
	 * */
	public boolean verifyModelMapping(Map<String, String> varMapping, Variable pOutput[]) {
		AnalyticalModelServiceInterface analyticalModel = ServiceClientFactory.getAnalyticalModelService();
		try {
			return analyticalModel.verifyModelMapping(((MetadataDTO) this.getRemoteObject()).getId(), varMapping, pOutput);
		} catch (Exception e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}
	
	/**
	 * Returns true if the model is of SASCodeType. 
	 * @return returns true if the model is of SASCodeType, else returns false.
	 */
	public boolean isDataStepOfModelSASCodeType (){
		AnalyticalModelServiceInterface analyticalModel = ServiceClientFactory.getAnalyticalModelService();
		boolean sasCodeType = false;
		try {
			// Any failure is reported and treated as not a SAS code type.
			sasCodeType = analyticalModel.isDataStepOfModelSASCodeType(((MetadataDTO) this.getRemoteObject()).getId());
		} catch (Exception e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return sasCodeType;
	}


}
