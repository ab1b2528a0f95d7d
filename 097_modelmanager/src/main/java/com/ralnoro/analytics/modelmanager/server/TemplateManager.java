/*
 * Keeps model, folder, report and lifecycle templates loaded in memory from a repository's
 * template folder. init wipes the local template directory, copies the repository's template
 * folder over WebDAV, then builds each kind through its factory and hands the result to its
 * manager; the report, folder and model getters run init on first use. Uploads and deletes change
 * the repository folders, then wipe and recopy the local ext directory and reload the affected
 * kind. Subclasses supply the repository, and the configuration and lifecycle manager must be set
 * before init, because loading reads its directories from the configuration and initializes the
 * injected lifecycle manager.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.FolderTemplateFactory;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplateFactory;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplate;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplateFactory;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplateManager;
import com.ralnoro.analytics.modelmanager.util.DAVUtility;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.text.Message;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public abstract class TemplateManager {

	private static final String className = TemplateManager.class.getName();
	private static Logger logger = Logger.getLogger(className);
	/**
	 * Taken from the singletons when the object is built; each load method assigns these fields
	 * again from getInstance, so they keep pointing at the shared instances.
	 */
	private ReportTemplateManager _reportTemplateManager = ReportTemplateManager.getInstance();
	private ModelTemplateManager _modelTemplateManager = ModelTemplateManager.getInstance();
	private FolderTemplateManager _folderTemplateManager = FolderTemplateManager.getInstance();
	/**
	 * Set only through the setter and never replaced by loading, unlike the three singleton-backed
	 * managers above.
	 */
	private LifecycleTemplateManager lifecycleTemplateManager;
	private Configuration configuration;
	/**
	 * Drops the simple class name and appends Resources, so the bundle is
	 * com.ralnoro.analytics.modelmanager.server.Resources.
	 */
	private static final String resourceBundleName = 
		className.substring(0, className.lastIndexOf(".")) + ".Resources";
	/**
	 * Repository paths; the folder lookups below turn them into object ids by appending
	 * "(Folder)".
	 */
	public static final String TEMPLATE_CONFIG_HOME = "SBIP://ModelManagerDefaultRepo/ConfigTemplates";
	public static final String TEMPLATE_EXT_FOLDER = "SBIP://ModelManagerDefaultRepo/ConfigTemplates/ext";
	public static final String TEMPLATE_EXT_SASCODE_FOLDER = "SBIP://ModelManagerDefaultRepo/ConfigTemplates/ext/SASCode";
	
	abstract MMRepositoryImpl getRepository() ;

	/**
	 * Becomes true only at the end of a successful init, so after a failure the next getter call
	 * runs the whole init again.
	 */
	private boolean initialized = false;
	
	public ReportTemplateManager getReportTemplateManager() throws ServiceException
	{ 
		if ( !initialized )
			init();
		// Resources are applied on every fetch, not only after loading.
		_reportTemplateManager.applyResources();
		return _reportTemplateManager; 
	}

	public FolderTemplateManager getFolderTemplateManager() throws ServiceException
	{ 
		if ( !initialized )
			init();
		_folderTemplateManager.applyResources();
		return _folderTemplateManager; 
	}
	
	public ModelTemplateManager getModelTemplateManager() throws ServiceException
	{ 
		if ( !initialized )
			init();
		return _modelTemplateManager; 
	}
	
	/**
	 * The replacement lasts only until the next loadModelTemplates, which assigns the singleton
	 * back to this field.
	 */
	public final void setModelTemplateManager(ModelTemplateManager modelTemplateManager)
	{ _modelTemplateManager = modelTemplateManager; }
	
	/**
	 * Writes an uploaded file into the repository ext folder (or its SASCode subfolder) and then
	 * reloads the matching template kind; an existing item is reused only when overwrite is true.
	 */
	public void uploadTemplate(byte[] file, String fileName, String templateType, String templateName, boolean overwrite)
	throws	ServiceException, ConfigurationReadException, DAVException, TemplateFactoryException,
			RemoteException,XMLParseException, UnsupportedEncodingException
	{
		// Special Logic to allow the upload of SAS files in the ext folder...reused the templateType here.
		FolderInterface targetFolder = getTemplatesExtFolder();
		// SAS code files skip parsing and name checks and go straight to the SASCode folder.
		if("sas file".equals(templateType)){
			targetFolder = getExtensionSasFolder();
		}else{
			// Parses the template and throws an exception if its name is already taken
			Document doc = XML.parse(new ByteArrayInputStream(file));
			validateTemplate(doc, fileName, templateType, templateName, overwrite);
			
			// Is this a ReportTemplate??
			// IF SO... validate the SourceCode
			if("ReportTemplate".equals(templateType)){
				// The check works on the raw text rather than the parsed document, decoding the
				// bytes as UTF-8.
				validateSourceCode(new String(file, "UTF-8"));
			}
		}

		// Save the file
		ContentInterface content = addFileToFolder(targetFolder, fileName, overwrite);
		// The stored content is the same UTF-8 decoding of the upload; update writes it, and the
		// refresh calls reload the item and its folder.
		String fileContent = new String(file, "UTF-8");
		content.setContent(fileContent);
		content.update();
		content.refresh();
		targetFolder.refresh();

		// Redeploy the files
		reloadTemplates(templateType);
	}

	// Verify that the SourceCode has PreCode and Code entries and that the SAS files they name exist.
	private void validateSourceCode(String template) throws ServiceException, RemoteException, TemplateFactoryException
	{
		// One message serves every failure below, whether the section, an attribute or a
		// referenced file is missing.
		final String errMsg = ResourceBundleHandler.getRBString("template.no.sourcecode.txt", resourceBundleName);
		// An absent or empty SourceCode section fails at once.
		String src = Utility.getStringValue(template, "<SourceCode>", "</SourceCode>");
		if(src == null || src.equals("")){
			throw new TemplateFactoryException(errMsg);
		}
		{
			// Takes the PreCode element text up to the closing marker, then its first
			// double-quoted value is the file name it refers to.
			String preCode = Utility.getStringValue(src,"<PreCode", "/>");
			if (preCode == null) {
				throw new TemplateFactoryException(errMsg);
			}

			preCode = Utility.getStringValue(preCode, "\"", "\"");
			if (preCode == null) {
				throw new TemplateFactoryException(errMsg);
			}
			String code = Utility.getStringValue(src, "<Code", "/>");
			if (code == null) {
				throw new TemplateFactoryException(errMsg);
			}

			code = Utility.getStringValue(code, "\"", "\"");
			if (code == null) {
				throw new TemplateFactoryException(errMsg);
			}
			boolean hasPreCode = false;	
			boolean hasCode = false;
			// An empty file name needs no lookup, so it counts as already satisfied.
			if(preCode.equals("")){
				hasPreCode = true;
			}
			if(code.equals("")){
				hasCode = true;
			}
			// Both names empty: nothing to look up, so the repository is not queried.
			if(hasCode && hasPreCode){
				return;
			}
			
			List<ContentInterface> sasFiles = getSasFiles();
			if(sasFiles != null){
				Iterator<ContentInterface> sasFileIterator = sasFiles.iterator();
				while(sasFileIterator.hasNext()){
					ContentInterface ci = sasFileIterator.next();
					// Names match case-insensitively against the items returned by getSasFiles;
					// the loop stops as soon as both names are resolved.
					if(!hasPreCode && ci.getName().equalsIgnoreCase(preCode)){
						hasPreCode = true;
					}else if(!hasCode && ci.getName().equalsIgnoreCase(code)){
						hasCode = true;
					}
					if(hasPreCode && hasCode){
						break;					
					}									
				}				
			}
			if(hasPreCode && hasCode){
				return;
			}			
		}
		// Reached when either name did not match any SAS file in the SASCode folder.
		throw new TemplateFactoryException(errMsg);		
	}
	public void deleteTemplate(String id) 
	throws ServiceException, RemoteException, ConfigurationReadException, DAVException
	{
		// The id must resolve to a content item; the parent is read before delete so the folder
		// can still be refreshed afterwards.
		ContentInterface template = (ContentInterface) getRepository().getObject(id);
		FolderInterface folder = template.getParent();
		template.delete();
		folder.refresh();
		// Reloads model and report templates only; folder and lifecycle templates stay as loaded.
		reloadTemplates();
	}
	
	public ModelTemplate getModelTemplate( String templateName ) throws ServiceException
	{ return getModelTemplateManager().getModelTemplate(templateName); }

	public List<ContentInterface> getSasFiles()
	throws RemoteException, ServiceException
	{
		List<ContentInterface> rtnVal = null;
		FolderInterface extentionSasFolder = getExtensionSasFolder();
		// Only content items whose names end in ".sas" (case-sensitive) are returned.
		rtnVal = getContentInFolder(extentionSasFolder, "sas");
		return rtnVal;
	}

	/**
	 * Returns a list of the available templates
	 * @return List<ContentInterface>
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<ContentInterface> getTemplates()
	throws RemoteException, ServiceException
	{
		// Results are ordered lifecycle, model, report, then ext templates, each limited to ".xml"
		// items.
		List<ContentInterface> rtnVal = new ArrayList<ContentInterface>();

		FolderInterface folder = getTemplatesConfigFolder();
		FolderInterface lifecycleTemplateFolder = folder.getSubfolder("lifecycleTemplates");
		List<ContentInterface> lifecycleTemplates = null;
		// The lifecycle subfolder is optional and skipped when absent; the other three subfolders
		// are read unconditionally.
		if (lifecycleTemplateFolder != null) {
			lifecycleTemplates = getContentInFolder(lifecycleTemplateFolder, "xml");
		}
		FolderInterface modelTemplateFolder = folder.getSubfolder("modelTemplates");
		List<ContentInterface> modelTemplates = getContentInFolder(modelTemplateFolder, "xml");
		FolderInterface reportTemplateFolder = folder.getSubfolder("reportTemplates");
		List<ContentInterface> reportTemplates = getContentInFolder(reportTemplateFolder, "xml");
		FolderInterface extFolder = folder.getSubfolder("ext");
		List<ContentInterface> userTemplates = getContentInFolder(extFolder, "xml");
		if (lifecycleTemplates != null) {
			rtnVal.addAll(lifecycleTemplates);
		}
		rtnVal.addAll(modelTemplates);
		rtnVal.addAll(reportTemplates);
		rtnVal.addAll(userTemplates);

		return rtnVal;
	}

	/**
	 * Gets the model template to be used as the base for creating the model.
	 * @param modelTemplateName
	 * @return ModelTemplate to use as the base configuration.
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws IOException
	 */
	public ModelTemplate getModelTemplateByName(String modelTemplateName)
	throws RemoteException, ServiceException, IOException,ModelValidationException {
		ModelTemplate template = null;
		// Uses the singleton directly rather than the field, so it does not trigger init.
		ModelTemplateManager modelTemplateManager = ModelTemplateManager.getInstance();
		// Null, empty or one-character names fall back to the default template; for example "A"
		// gives the default, "AB" is looked up by name.
		if (modelTemplateName != null && modelTemplateName.length() >= 2){ 
			template = modelTemplateManager.getModelTemplate(modelTemplateName);
		}else{
			template =  modelTemplateManager.getDefaultTemplate();
		}
		if(template == null)
		{
			// The message is formatted with the requested name, which may be null when the default
			// was missing.
			throw new ModelValidationException(MessageFormat.format(
					ResourceBundleHandler.getRBString(
							"mmrepo.model.template.nonexist.fmt.txt",
							resourceBundleName),
							modelTemplateName));
		}
		return template;
	}
	
	/**
	 * Loads Report templates
	 * @throws ConfigurationReadException
	 */
	public void loadReportTemplates()
	throws ConfigurationReadException
	{
		logger.info("loading ReportTemplates...");
		try{
			// The factory reads both the report template directory and the shared ext directory.
			ReportTemplateFactory factory = new ReportTemplateFactory(
					getConfiguration().getReportTemplateDirectory(), getConfiguration().getTemplateExtDirectory());
			List<ReportTemplate> templates = factory.getTemplates();
			_reportTemplateManager = ReportTemplateManager.getInstance();
			_reportTemplateManager.initialize(templates, factory);
		} catch (Throwable t){
			logger.error(t);
			throw new ConfigurationReadException(t);
		}
		logger.info("finished loading ReportTemplates");
	}
	
	public void moveFilesFromDavToLocal(File configRoot, String configUrl)
		throws ConfigurationReadException, DAVException, RemoteException 
		{
		// Credentials for the DAV connection come from the configuration.
		String user = getConfiguration().getSecureUserId();
		String pwd = getConfiguration().getPasswordOfSecureUser();
		// A null or empty URL is rejected before any connection is attempted.
		if (configUrl == null || configUrl.length() < 1) {
			throw new ConfigurationReadException(
					"The location of the ConfigTemplates URL in DAV was not able to be determined.");
		}
		DAVResource resource = new DAVResource(configUrl, user, pwd);
		DAVUtility.moveFilesToLocal(resource, configRoot);
		return;
	}

	/**
	 * Loads Model templates
	 * @throws ConfigurationReadException
	 */
	public void loadModelTemplates()
	throws ConfigurationReadException{
		logger.info("loading ModelTemplates...");
		try{			
			ModelTemplateFactory factory = new ModelTemplateFactory(
					getConfiguration().getModelTemplateDirectory(), getConfiguration().getTemplateExtDirectory());
			List<ModelTemplate> templates = factory.getTemplates();
			_modelTemplateManager = ModelTemplateManager.getInstance();
			// The model manager uses a differently named initializer from the other managers.
			_modelTemplateManager.initialModelTemplateManager(templates, factory);
			
			// Publishes the loaded functions to the UUIDInfoImpl singleton, so it only sees
			// functions from the latest load.
			UUIDInfoImpl.getInstance().setModelFunctions(_modelTemplateManager.getFunctions());
		} catch (Throwable t){
			logger.error(t);
			throw new ConfigurationReadException(t);
		}
		logger.info("finished loading ModelTemplates");
	}

	/**
	 * Loads Lifecycle templates
	 * @throws ConfigurationReadException
	 */
	public void loadLifecycleTemplates() throws ConfigurationReadException {
		logger.info("loading LifecycleTemplates...");
		try {
			LifecycleTemplateFactory factory = new LifecycleTemplateFactory(getConfiguration().getLifecycleTemplateDirectory(),
					getConfiguration().getTemplateExtDirectory());
			List<LifecycleTemplate> templates = factory.getTemplates();
			// Initializes the injected manager in place; this throws if
			// setLifecycleTemplateManager was never called, which is then wrapped like other
			// failures.
			lifecycleTemplateManager.initialize(templates, factory);
		} catch (Throwable t) {
			logger.error(t);
			throw new ConfigurationReadException(t);
		}
		logger.info("finished loading LifecycleTemplates");
	}

	/**
	 * Loads Folder templates
	 * @throws ConfigurationReadException
	 */
	public void loadFolderTemplates() throws ConfigurationReadException {
		logger.info("loading FolderTemplates...");
		try {
			FolderTemplateFactory factory = new FolderTemplateFactory(getConfiguration().getFolderTemplateDirectory(),
					getConfiguration().getTemplateExtDirectory());
			// The factory result is a raw List handed unchanged to the folder manager.
			List templates = factory.getTemplates();
			_folderTemplateManager = FolderTemplateManager.getInstance();
			_folderTemplateManager.initialize(templates);
		} catch (Throwable t) {
			logger.error(t);
			throw new ConfigurationReadException(t);
		}
		logger.info("finished loading FolderTemplates");
	}

	/**
	 * Refreshes the local ext folder from DAV and reloads the templates of the given type.
	 */
	private void reloadTemplates(String templateType) 
	throws RemoteException, ServiceException, ConfigurationReadException, DAVException
	{
		// Deletes the local ext directory before copying, so files removed in the repository
		// disappear locally as well.
		try {
			// Reload the local
			File extFolder = getConfiguration().getTemplateExtDirectory();
			FileUtils.deleteDirectory(extFolder);

			MMRepositoryImpl repo = getRepository();
			String configTemplatesExtUrl =
				repo.getTemplatesExtFolderUrl();
			moveFilesFromDavToLocal(extFolder, configTemplatesExtUrl);
			// Type strings must match exactly; any other value, such as "sas file", refreshes the
			// ext files but loads nothing.
			if("lifecycle template".equals(templateType))
			{
				loadLifecycleTemplates();
				// Lifecycle templates are also pushed back to the repository after loading.
				lifecycleTemplateManager.updateDAVTemplates(getRepository());
			}
			else if("model template".equals(templateType))
			{
				loadModelTemplates();
			}
			else if("ReportTemplate".equals(templateType) )
			{
				loadReportTemplates();
			}
		} catch (Exception e) {
			logger.error("reloadTemplates() failed", e);
			throw new RuntimeException(e);
		}
	}	

	/**
	* Private helper method to reload deployed model and report templates.
	*/
	private void reloadTemplates() 
	throws RemoteException, ServiceException, ConfigurationReadException, DAVException
	{
		// Each call deletes and recopies the ext directory, so the copy happens twice.
		reloadTemplates("model template");
		reloadTemplates("ReportTemplate");
	}
	
	/**
	 * Parses a new model or report template and verifies its name does not clash with an existing template
	 * @throws XMLParseException 
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	private void validateTemplate(Document doc, String fileName, String templateType, String templateName, boolean overwrite) 
	throws XMLParseException, TemplateFactoryException, RemoteException, ServiceException
	{
		// Template types other than the two handled here are not checked for name clashes.
		if ("model template".equals(templateType))
		{
			ModelTemplate modelTemplate = new ModelTemplate(doc.getDocumentElement());
			String name = modelTemplate.getName();
			List<ModelTemplate> modelTemplates = getModelTemplateManager().getModelTemplates();
			for (ModelTemplate template : modelTemplates) {
				// A clash fails unless overwrite is true and the existing template is an
				// extension; for example, with overwrite true, a same-named built-in template
				// still throws.
				if (template.getName().equals(name) && (!overwrite || !template.isExtension())) {
					String message =
						Message.format(
								ResourceBundleHandler.getRBString(
										"duplicate.modeltemplate.name.fmt.txt",
										resourceBundleName), name);
					throw new TemplateFactoryException(message);
				}
			}
		}
		else if("ReportTemplate".equals(templateType))
		{
			ReportTemplate reportTemplate = new ReportTemplate(doc.getDocumentElement());		
			String name = reportTemplate.getName();
			// getReportTemplateManager may run init first and applies resources before the list is
			// read.
			List<ReportTemplate> reportTemplates = getReportTemplateManager().getReportTemplates();
			for (ReportTemplate template : reportTemplates) {
				if (template.getName().equals(name) && (!overwrite || !template.isExtension())) {
					String message =
						Message.format(
								ResourceBundleHandler.getRBString(
										"duplicate.reporttemplate.name.fmt.txt",
										resourceBundleName), name);
					throw new TemplateFactoryException(message);
				}
			}
		}
	}

	private FolderInterface getTemplatesConfigFolder() throws RemoteException {
		String configHomeId = TEMPLATE_CONFIG_HOME + "(Folder)";
		return (FolderInterface) getRepository().getObject(configHomeId);
	}

	private FolderInterface getTemplatesExtFolder() throws RemoteException {
		String configHomeId = TEMPLATE_EXT_FOLDER + "(Folder)";
		return (FolderInterface) getRepository().getObject(configHomeId);
	}

	private FolderInterface getExtensionSasFolder() throws RemoteException {
		String extensionSasFolderId = TEMPLATE_EXT_SASCODE_FOLDER + "(Folder)";
		return (FolderInterface) getRepository().getObject(extensionSasFolderId);
	}

	/**
	 * With overwrite, a same-named content item is returned for reuse and a same-named item of
	 * another kind is an error; without overwrite, names are not checked here and a new item is
	 * always added.
	 */
	private ContentInterface addFileToFolder(FolderInterface folder, String fileName, boolean overwrite) throws ServiceException, RemoteException{
		ContentInterface content = null;
		List<MetadataInterface> children = folder.getChildren();
		for (MetadataInterface metadata : children) {
			if(fileName.equals(metadata.getName())&&(overwrite)){
				if(metadata instanceof ContentInterface){
					return (ContentInterface) metadata;
				}else{
					throw new ItemAlreadyExistsException("A file with same name exists.");
				}
			}
		}
		// Content is still null at this point, because every matching case has already returned or
		// thrown.
		if (content == null){
			content = (ContentInterface) folder.addNewItem(fileName, "Content");
		}
		return content;
	}

	private List<ContentInterface> getContentInFolder(FolderInterface folder, String extension) throws ServiceException, RemoteException{
		List<ContentInterface> rtnVal = new ArrayList<ContentInterface>();
		List<MetadataInterface> children = folder.getChildren();
		for (MetadataInterface metadata : children) {
			// The suffix match is case-sensitive and requires the dot, so "xml" matches "a.xml"
			// but not "a.XML" or "axml".
			if (metadata instanceof ContentInterface && metadata.getName().endsWith("."+extension)) {
				ContentInterface template = (ContentInterface) metadata;
				rtnVal.add(template);
			}
		}
		return rtnVal;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public LifecycleTemplateManager getLifecycleTemplateManager() throws ServiceException {
		return lifecycleTemplateManager;
	}

	public void setLifecycleTemplateManager(LifecycleTemplateManager lifecycleTemplateManager) {
		this.lifecycleTemplateManager = lifecycleTemplateManager;
	}
	
	/**
	 * Loads model, folder, report and lifecycle templates in that order, then gives the repository
	 * the freshly loaded model manager.
	 */
	public void init() throws ServiceException {
		try {
			// Deleting first means the local directory reflects only what the repository holds
			// now.
			FileUtils.deleteDirectory(getConfiguration().getLocalTemplateDirectory());
			MMRepositoryImpl repo = getRepository();
			String configTemplatesDir = "";
			configTemplatesDir = repo.getTemplatesFolderUrl();
			moveFilesFromDavToLocal(getConfiguration().getLocalTemplateDirectory(), configTemplatesDir);
			loadModelTemplates();
			loadFolderTemplates();
			loadReportTemplates();
			loadLifecycleTemplates();
			repo.setModelTemplateManager(_modelTemplateManager);
			initialized = true;
		} catch (java.io.IOException e) {
			logger.error(e.getLocalizedMessage());
			throw new ServiceException(e);
		} catch (ConfigurationReadException e1) {
			logger.error(e1.getLocalizedMessage());
			throw new ServiceException(e1);
		} catch (DAVException e2) {
			logger.error(e2.getLocalizedMessage());
			throw new ServiceException(e2);
		}
	}
}
