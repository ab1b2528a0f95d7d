/*
 * Extends the folder holder with model details read from an analytical model object. These are the
 * score code type, modeler, tool and algorithm properties, input and output variables, parent
 * version and project, and a template looked up by name. Both constructors fill the same fields.
 * One derives the champion or challenger role from the model, and the other takes the role from
 * the caller.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class ModelDTO extends MMFolderDTO {
	/**
	 * transient keeps the logger out of the serialized form.
	 */
	transient private Logger logger = Logger.getLogger(getClass());
	private static final long serialVersionUID = 310L;

	public String scoringTaskInputTable;
	public String scoringTaskOutputTable;
	public String performanceTable;
	public String trainTable;
	public Date expirationDate;
	public String modelLabel;
	public String subject;
	public String algorithm;
	public String function;
	public String modeler;
	public String tool;
	public String toolVersion;
	public String scoreCodeType;
	public String templateName;
	public String copiedFrom;
	public String targetVariable;
	public AnalyticalModelInterface.Role role;
	public String versionName;
	public String projectId;
	public String projectName;
	public String projectUUID;

	public ModelTemplate template;
	public String versionId;
	public Date lastPublished;
	public Variable[] modelInput;
	public Variable[] modelOutput;
	
	public ModelDTO() {
		super();
	}
	
	public ModelDTO(AnalyticalModelInterface model) throws ServiceException, RemoteException {
		super(model);
		this.scoreCodeType = model.getScoreCodeType();
		this.copiedFrom = model.getCopyFrom();
		this.expirationDate = model.getExpirationDate();
		this.modeler = model.getModeler();
		this.function = model.getModelFunction();
		// Tool and Algorithm are read from the model's property map and cast to String.
		Map<String, Object> props = model.getProperties();
		this.tool = (String) props.get("Tool");
		// Both the parent version and the parent project must exist, since their path URLs are
		// dereferenced directly.
		VersionInterface vi = model.findParentVersion();
		this.versionId = vi.getPathUrl().toString();
		this.versionName = vi.getName();
		ProjectInterface pi = model.findParentProject();
		this.projectId = pi.getPathUrl().toString();
		this.projectUUID = pi.getGUID();
		this.projectName = pi.getName();
		this.lastPublished = model.getPublishedDate();
		
		this.modelInput = model.getModelInput();
		this.modelOutput = model.getModelOutput();
		this.algorithm = (String) props.get("Algorithm");
		this.templateName = model.getModelTemplateName();
		// The template is resolved through the ModelTemplateManager singleton by the name just
		// read, so templateName must be set before this line.
		this.template = ModelTemplateManager.getInstance().getModelTemplate(templateName);
		
		// Champion is checked first, so a model reporting both champion and challenger is recorded
		// as champion; one reporting neither becomes PLAIN.
		if (model.isChampion()) {
			this.role = AnalyticalModelInterface.Role.CHAMPION;
		} else if (model.isChallenger()) {
			this.role = AnalyticalModelInterface.Role.CHALLENGER;
		} else {
			this.role = AnalyticalModelInterface.Role.PLAIN;
		}
	}
		
	/**
	 * Copies the same fields as the first constructor but keeps the role given as r without asking
	 * the model, so r may differ from the model's own state.
	 */
	public ModelDTO(AnalyticalModelInterface model, AnalyticalModelInterface.Role r) throws ServiceException, RemoteException {
		super(model);
		this.scoreCodeType = model.getScoreCodeType();
		this.copiedFrom = model.getCopyFrom();
		this.expirationDate = model.getExpirationDate();
		this.modeler = model.getModeler();
		this.function = model.getModelFunction();
		Map<String, Object> props = model.getProperties();
		this.tool = (String) props.get("Tool");
		VersionInterface vi = model.findParentVersion();
		this.versionId = vi.getPathUrl().toString();
		this.versionName = vi.getName();
		ProjectInterface pi = model.findParentProject();
		this.projectId = pi.getPathUrl().toString();
		this.projectUUID = pi.getGUID();
		this.projectName = pi.getName();
		this.lastPublished = model.getPublishedDate();
		
		this.modelInput = model.getModelInput();
		this.modelOutput = model.getModelOutput();
		this.algorithm = (String) props.get("Algorithm");
		this.templateName = model.getModelTemplateName();
		this.template = ModelTemplateManager.getInstance().getModelTemplate(templateName);
		
		this.role = r;
	}

}
