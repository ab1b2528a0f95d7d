/*
 * Represents a reporting task kept as a folder in the model repository and turns its settings and
 * linked models into a generated SAS program. Settings such as report type, template name and code
 * paths are read and written as folder attributes through the inherited accessors. Linked models
 * are stored as a semicolon-terminated GUID string, resolved lazily to model objects through the
 * information service, and cached per instance. Report templates are loaded once per JVM into a
 * shared manager under a class-level lock. generateCode joins the precode (task directory, report
 * and resource librefs, per-model catalog entries, template precode file) with the template's code
 * file. setCodePath, setTemplatePath and setDSInfo must be called before code is generated.
 */
package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.Project;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModel;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.apps.session.ConfigurationReadException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.text.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * MMTask type to perform a Reporting Task for ModelManager.
 */
public class ReportingTask extends MMFolder implements ReportingTaskInterface                      
{
    private static final long serialVersionUID = 2L;
    
    private static Logger _log = Logger.getLogger(ReportingTask.class.getName());
    
    /*
     * Constants
     */
 	private static final String OUTLIB = "SMMRepor";
    /**
     * Libref for the first resource folder of the parent version; like OUTLIB, it is exported as a
     * macro variable by getReportResourceLibCode so report code can refer to it without knowing
     * the name.
     */
    private static final String RESOURCELIB = "SMMResrc";
 
    /**
     * Attribute key under which setModels writes the GUID string and from which getModelIds reads
     * the list back.
     */
    private static final String KEY_MODEL_IDS = "ModelIds";
    
    /**
     * Name of the dataset built by generateModelListDataset; the same name is also published as
     * the macro variable _MM_Model_Dataset.
     */
    private static final String MODEL_LIST_DATA = "modellist";
    
    /*
     * instance variables
     */
    private ReportType rType = ReportType.UNINITIALIZED;
    /**
     * Cache of resolved model objects, filled by getModels and cleared only by setModels; an empty
     * list is treated as "not loaded yet", so a task with no models refetches on every call.
     */
    private List modelList = new ArrayList();
    /**
     * Loaded from KEY_MODEL_IDS on first use; like modelList, emptiness doubles as the not-loaded
     * marker.
     */
    private List modelIdList = new ArrayList(); // stores list of GUIDs
    /**
     * Per-model data set statements: the first index is the model position as returned by
     * getModels, the second has five slots, and generateModelCatalogContent reads every slot, so
     * each model needs a row of at least five entries.
     */
    private String[][] dsInfo;
    
    
	/**
	 * Volatile because getTemplate reads it outside the lock while loadReportTemplates writes it
	 * inside, so a thread that sees true also sees the initialized manager.
	 */
	private static volatile boolean templatesInitialized = false;
    /**
     * Shared by every instance; assigned only inside loadReportTemplates.
     */
    private static ReportTemplateManager templateManager;
    /**
     * Per-instance cache set on the first getTemplate call and not reset anywhere in this class,
     * so a later change of the TemplateName attribute is not seen by this instance.
     */
    private ReportTemplate template;
    
    /*
     * static variables, set through setCodePath and setTemplatePath
     */
    private static String CodePath;
    /**
     * Both paths are static, so setting them through any task changes them for all tasks. CodePath
     * is prefixed to template file names by plain concatenation, so it must end with a separator;
     * TemplatePath is read only when templates are first loaded into an empty manager.
     */
    private static String TemplatePath;
    
    /*
	 * index.html and related constants
	 */
	protected static final String indexHtml = "index.html";
	protected static final String titleTag = "MM_TITLE";
	protected static final String descriptionTag = "MM_DESCRIPTION";
    
    /**
     * Construct a new, blank ReportingTask.
     */
    public ReportingTask() throws RemoteException
    {
        super();
    }
    
    /**
     * Construct a new to be contained in folder.
     */
    public ReportingTask(Object folder, Class type) throws RemoteException
    {
        super(folder, type);
    }
    
    /**
     * Construct a new logical object for a physical object that already exists
     * on the server.
     */
    public ReportingTask(Object object) throws RemoteException
    {
        super(object);
    }
    
    /**
     * Construct a new to be contained by a repository.
     */
    public ReportingTask(Class type) throws RemoteException
    {
        super(type);
    }
    
    public String getType() throws RemoteException
    {
        return "ReportingTask";
    }
    
    /**
     * Adds the task-specific values to the inherited property map; the frequency entry always
     * holds the fixed value from getFrequency.
     */
    public Map getProperties() throws RemoteException, ServiceException {
    	
    		Map propMap = super.getProperties();
    		propMap.put("LastTransformedDate", getLastTransformedDate());
    		propMap.put("LastTransformedBy", getLastTransformedBy());
    		propMap.put("TransformationFrequency", getFrequency());
    		propMap.put("ReportType", getReportType());
    		propMap.put("TemplateName", getTemplateName());
    		propMap.put("TemplatePath", super.getMMAttribute("TemplatePath"));
    		propMap.put("CodePath", super.getMMAttribute("CodePath"));
    		
    		return propMap;
    }
    
    /**
     * Sets the specified properties as desired for the object.
     */
    public void setProperties(Map props) throws RemoteException, ServiceException
    {
    		// Captured before ReportType is removed, so the history entry lists the keys exactly
    		// as the caller passed them.
    		String keysBefore = props.keySet().toString();
    		// ReportType is taken out and put back as a plain string, so the inherited setter
    		// always receives its text form.
    		Object obj = props.remove("ReportType");
    		
    		if(obj != null){
	    		if(obj instanceof ReportType){
	    			ReportType rType = (ReportType)obj;
	    			setReportType(rType);
	    			// Only the enum form also updates the in-memory field; getReportType rereads
	    			// the stored attribute anyway.
	    			props.put("ReportType",rType.toString());
	    		}
	    		else if(obj instanceof String){
	    			boolean valid = false;
	    			String sType = (String)obj;
	    			// A string must match a known type's text exactly, case included, while
	    			// getReportType matches stored text ignoring case.
	    			for(Iterator i = ReportType.VALUES.iterator();i.hasNext();){
	    				ReportType rType = (ReportType)i.next();
	    				if(sType.equals(rType.toString())){
	    					valid = true;
	    					props.put("ReportType",sType);
	    					break;
	    				}
	    			}
	    			
	    			if(!valid){
	    				// Thrown before the inherited setter runs, so an invalid type leaves every
	    				// property unchanged.
	    				throw new ServiceException(Message.format(RB.getResources(), "rt.invalid.report.type.fmt.txt", sType));
	    			}
	    		}
    		}
    		
    		// The value must be a Long or absent; it is stored as its decimal text, e.g. 42L
    		// becomes "42".
    		Long date = (Long) props.get("LastTransformedDate");
    		
    		if(date != null){
    			props.put("LastTransformedDate", date.toString());
    		}
    		
    		super.setProperties(props);
    		
    		// A history entry is added only while the map still holds entries, so an empty map
    		// records nothing.
    		if(props.size() > 0){
	    		super.addHistory(RB.getStringResource("set.properties.txt"), 
	    						 Message.format(RB.getResources(), 
	    						 "set.properties.mmfolder.object.txt", this.getName(), keysBefore));
    		}
    }
    
    public ReportTemplate getTemplate() throws RemoteException, ServiceException
    {
		// Quick check without a lock; loadReportTemplates checks again under the class lock, and a
		// configuration failure surfaces here as a ServiceException carrying its message.
		if (!templatesInitialized) {
			try {
				loadReportTemplates();
			} catch (ConfigurationReadException e) {
				throw new ServiceException(e.getLocalizedMessage());
			}
		}
		
		// The template is looked up by the TemplateName attribute only once per instance and then
		// reused.
		if (template == null) {
			// get from properties
			template = templateManager.getReportTemplate(getTemplateName());
		}
		return template;
	
    }
    
    public String getTemplateName() throws RemoteException {
    	return super.getMMAttribute("TemplateName");
    }

    public String getReportCodeDirectoryPath() throws RemoteException {
    	return super.getMMAttribute("CodePath");
    }

    public String getReportTemplateDirectoryPath() throws RemoteException {
    	return super.getMMAttribute("TemplatePath");
    }
    
    /**
     * For a template with output file name "summary" and format "HTML", this yields the entity URL
     * followed by "/summary.html"; any format other than HTML or WORD gives a pdf extension.
     */
    public String getReportURL() throws RemoteException, ServiceException {
    	ReportTemplate rt = this.getTemplate();
    	// For output format WORD and output file name report, this gives the entity URL +
    	// "/" + "report.doc".
    	return super.getEntityURL() + "/" + rt.getOutputFilename() + "." + getFileExtension(rt.getOutputFileFormat());
    }
    
    public ReportType getReportType() throws RemoteException {
    	// The field is reset and the attribute reread on every call, so an earlier setReportType
    	// is overwritten with the stored value.
    	rType = ReportType.UNINITIALIZED;
    	String s = super.getMMAttribute("ReportType");
    	for(Iterator i = ReportType.VALUES.iterator();i.hasNext();){
    		ReportType rType = (ReportType)i.next();
    		// A missing attribute matches nothing and the result stays UNINITIALIZED.
    		if(s != null && s.equalsIgnoreCase(rType.toString())){
    			this.rType = rType;
    			break;
    		}
    	}
    	// The loop variable is out of scope here, so this returns the field.
    	return rType;
    }
    
    public List getModels() throws RemoteException, ServiceException {
    	
    	// A filled cache wins; otherwise GUIDs are loaded if needed, and no GUIDs means a fresh
    	// empty list is returned without touching the cache.
    	if(!modelList.isEmpty()){
    		return modelList;
    	}
    	else if(modelIdList.isEmpty()){
    		modelIdList = getModelIds();
    		if(modelIdList.isEmpty()){
    			return new ArrayList();
    		}
    	}
    		
    	UUIDInfo uuidInfo = UUIDInfoImpl.getInstance();
    	
    	AnalyticalModelInterface ami = null;
    	for(Iterator i = modelIdList.iterator();i.hasNext();){
    		String guid = (String)i.next();
    		String key = uuidInfo.getEntityKey(guid);
    		// Each GUID is turned into an entity key and fetched with the repository's user
    		// context, so the model order follows the stored GUID order.
    		ami = (AnalyticalModelInterface)Metadata.getInformationService().fetchEntityByKey(_repository.getUserContext(), key);
    		modelList.add(ami);
    	}
    	
    	// Returns the cached list itself, so callers share it with later calls.
    	return modelList;
    	
    }
    
    public void setModels(List models) throws RemoteException, ServiceException {
    	
    	// Both caches are emptied so the next getModels or getModelIds reloads from the stored
    	// attribute.
    	modelIdList.clear();
    	modelList.clear();
    	
    	if(models == null){ 
    		models = new ArrayList();
    	}
    	
    	Map props = new HashMap();
    	AnalyticalModelInterface ami = null;
    	StringBuffer sb = new StringBuffer();
    	
    	for(Iterator i = models.iterator();i.hasNext();){
    		
    		ami = (AnalyticalModelInterface)i.next();
    		// Two models with GUIDs g1 and g2 give "g1;g2;"; a null or empty list stores an empty
    		// string.
    		sb.append(ami.getGUID() + ";");
    	}
    	
    	props.put(KEY_MODEL_IDS, sb.toString());
		// Persisted through setProperties, which also records a history entry because the map
		// holds one key.
		setProperties(props);
    }
    
    public List getModelIds() throws RemoteException {
    	
    	// A cached non-empty list is returned as is; otherwise the stored attribute is parsed by
    	// the inherited getList.
    	if(!modelIdList.isEmpty()) {
    		return modelIdList;
    	}
 
    	modelIdList = super.getList(KEY_MODEL_IDS);
    	return modelIdList;
    	
    }
    
    public List getModelNames() throws RemoteException, ServiceException {
    	
    	List modelNameList = new ArrayList();
    	
    	// Filling the cache first lets the names come from the same objects, in the same order, as
    	// getModels.
    	if(modelList.isEmpty()) {
    		getModels();
    	}
    	
    	AnalyticalModelInterface ami = null;
    	for(Iterator i = modelList.iterator();i.hasNext();){
    		ami = (AnalyticalModelInterface)i.next();
    		modelNameList.add(ami.getName());
    	}
    	
    	return modelNameList;
    }
	
    public Long getLastTransformedDate() throws RemoteException {
    	return super.getLong("LastTransformedDate");
    }
    
    public String getLastTransformedBy() throws RemoteException {
    	return super.getString("LastTransformedBy");
    }
    
    /**
     * Always returns Frequency.UNINITIALIZED.
     */
    public Frequency getFrequency() throws RemoteException {
    	return Frequency.UNINITIALIZED;
    }
    
    /**
     * Returns the server name property.
     */
    public String getServerName() throws RemoteException {
    	return super.getString("ServerName");
    }
    
    /**
     * Returns the SAS code of the report transformation.
     */
    public String getSASCode() throws RemoteException, ServiceException {
    	
    	// The code, log and listing are stored as content items of this folder; a missing item
    	// yields an empty string.
    	ContentInterface ci = (ContentInterface) super.getItem("taskCode.sas");
    	return ci == null ? "" : ci.getContentAsString();
	
    }
    
    /**
     * Returns the SAS log of the report transformation.
     */
    public String getSASLog() throws RemoteException, ServiceException {
    	
    	ContentInterface ci = (ContentInterface) super.getItem("taskCode.log");
    	return ci == null ? "" : ci.getContentAsString();
    	
    }
    
    /**
     * Returns the SAS print output of the report transformation.
     */
    public String getSASOutput() throws RemoteException, ServiceException {
    	
    	ContentInterface ci = (ContentInterface) super.getItem("taskCode.lst");
    	return ci == null ? "" : ci.getContentAsString();
    	
    }
    
    public void setDSInfo(String[][] dsInfo) throws RemoteException, ServiceException {
    	// Stored as given with no check; it must be set before generateCode, since
    	// generateModelCatalogContent indexes it by model position.
    	this.dsInfo = dsInfo;
    }
    
    /**
     * The result is the precode, then the first transformation segment, then the postcode, which
     * is currently always empty.
     */
    public String generateCode() throws RemoteException, ServiceException {

    	String preCode = getPreCode();
    	String transformCode = "";
    	List trList = getTransformationCode();
    	if (trList !=null && trList.size() > 0) {
    		// Only the first segment is used; if the code file could not be read the list is empty
    		// and nothing is added.
    		transformCode = (String)trList.get(0);
    	}
    	String postCode = getPostCode();
    	
    	return new StringBuffer().
    			append(preCode).
    			append(transformCode).
    			append(postCode).
    			toString();
    }

    public String getPreCode() throws RemoteException, ServiceException {

    	StringBuffer sb = new StringBuffer();
    	String s;
		
    	// Publishes the task's entity URL as _MM_TaskDir before anything else, so the template
    	// code can use it.
    	s = new StringBuffer().
		append("\n%let _MM_TaskDir=").
		append(this.getEntityURL()).
		append(";\n").
		toString();
    	sb.append(s);
    	
    	// Report and resource librefs come before the model catalog, so the closeLibsAndFiles
    	// macro defined there can refer to both.
    	sb.append(getReportResourceLibCode());

    	sb.append(generateModelCatalogContent());
    
		ReportTemplate template = getTemplate();
		// The template's precode file is read from CodePath on every call.
		String path = CodePath + template.getPrecodeFilename();
		try {
		String seg = getReportSegment(path);
		sb.append(seg);
		}
		catch (IOException ioe) {
			_log.error("Unable to find and use the file " + path + ", the report has not been properly generated.");
		}
    
    	return sb.toString();
    	
    }
    
    /**
     * Returns a list of zero or one element: the contents of the template's code file, or nothing
     * if it could not be read.
     */
    public List getTransformationCode() throws RemoteException, ServiceException {
    	List trs = new ArrayList();
    	String seg;
    	ReportTemplate template = getTemplate();
    	String path = CodePath + template.getCodeFilename();
    	
    	try {
    		seg = getReportSegment(path);
    		trs.add(seg);
    	}
    	catch (IOException ioe) {
    		_log.error("Unable to find and use the file " + path + ", the report has not been properly generated.");
    	}
    	
    	return trs;
    } 
    
    public String getPostCode() throws RemoteException, ServiceException {
    	return "";
    }
    
    /**
     * Returns sas code that is required to access the model and model metadata.
     * 
     * The code contains:
     * 
     *      1. %let statements with useful macro variables
     *      2. a work.mdlInfo catalog entry per model with its macro variables, librefs and filerefs
     *      3. helper macros to read the model information and to close the libraries and files
     * 
     */
    protected String generateModelCatalogContent() throws RemoteException, ServiceException { 
    	// The global macro variables are first set to empty or default names, so they exist even
    	// when there are no models; the per-model values are written into catalog entries that
    	// report code loads one at a time.
    	StringBuffer sb = new StringBuffer(8192);
    	
    	sb.append("\n/* The Model Information */\n\n");
        
    	sb.append("%let _MM_ModelLabel=;\n");
    	sb.append("%let _MM_TargetVar=;\n");
    	sb.append("%let _MM_PosteriorVar=;\n");
    	sb.append("%let _MM_TargetEvent=;\n");
        sb.append("%let _MM_ScoreCodeType=;\n\n");
    	
    	sb.append("%let _MM_ModelLib = SMMModel;\n");
    	sb.append("%let _MM_Input    = SMMInput;\n");
    	sb.append("%let _MM_Output   = SMMOutpu;\n");
    	sb.append("%let _MM_Target   = SMMTarge;\n");
    	sb.append("%let _MM_Score    = SMMScore;\n");
        sb.append("%let _MM_OutModel = SMMOutMo;\n\n");

    	sb.append("%let _MM_InputLib =;\n");
    	sb.append("%let _MM_InputDS  =;\n\n");

    	sb.append("%let _MM_OutputLib =;\n");
    	sb.append("%let _MM_OutputDS  =;\n\n");

        sb.append("%let _MM_PerformanceLib =;\n");
        sb.append("%let _MM_PerformanceDS  =;\n\n");
        
        sb.append("%let _MM_TestLib =;\n");
        sb.append("%let _MM_TestDS  =;\n\n");

    	sb.append("%let _MM_TrainLib =;\n");
        sb.append("%let _MM_TrainDS  =;\n\n");
    	
    	String s = null;
    	int i = 0;
    	AnalyticalModel am = null;
    	// The counter starts at 0 and names the catalog entries mi0, mi1 and so on; it also picks
    	// the row of dsInfo for the model.
    	for(Iterator models = getModels().iterator();models.hasNext();i++){
        	am = (AnalyticalModel)models.next();
        	 
        	// The parent project supplies fallback values when the model has none of its own.
        	ProjectInterface prjIt = am.findParentProject();
        	           	
        	s = am.getModelLabel();
        	// A blank or missing label falls back to the model name, as in
        	// generateModelListDataset.
        	s = (s == null || s.trim().length() < 1) ? am.getName() : s;
            // Each model gets its own catalog source entry, written by a data _null_ step whose
            // put lines become the entry's text.
            sb.append("filename mdlInfo catalog \"work.mdlInfo.mi").append(i).append(".source\";\n");
            sb.append("data _null_;\n");
            sb.append("    file mdlInfo;\n");
    		sb.append("        put '%let _MM_ModelLabel=").append(toMacroPutText(s)).append(";';\n");

    		s = am.getMMAttribute("TargetVariable");
    		// A blank model target variable falls back to the project's ClassTargetVar.
    		s = (s == null || s.trim().length() < 1) ? prjIt.getMMAttribute("ClassTargetVar") : s;
    		sb.append("        put '%let _MM_TargetVar=").append(toMacroPutText(s)).append(";';\n");

            // The project names its event probability variable; the model's variable map
            // translates it, and no map gives an empty value.
            s = prjIt.getMMAttribute("EventProbabilityRole");
            if (s != null) {
                // map the project's event probability variable to the model's variable
                Map project_model_map = am.getModelProjectVarMap();
                if (project_model_map != null) {
                    s = (String)project_model_map.get(s);
                } else {
                    s = null;
                }
            }
    		sb.append("        put '%let _MM_PosteriorVar=").append(toMacroPutText(s)).append(";';\n");

    		s = am.getMMAttribute("TargetEvent");
    		s = (s == null || s.trim().length() < 1) ? prjIt.getMMAttribute("ClassTargetEvent") : s;
    		sb.append("        put '%let _MM_TargetEvent=").append(toMacroPutText(s)).append(";';\n");

            // The score code type is written as returned, without the %nrstr wrapping used for the
            // other values.
            sb.append("        put '%let _MM_ScoreCodeType=").append(am.getScoreCodeType()).append(";';\n\n");
           
            // Score Code.
            if (am.getSourceCodeAsString() == null) {
            	// A model without score code gets statements that clear the librefs and filerefs,
            	// so including its entry does not leave references set by another model.
            	sb.append("        put 'libname &_MM_ModelLib;';\n");
            	sb.append("        put 'filename &_MM_Input;';\n");
            	sb.append("        put 'filename &_MM_Output;';\n");
            	sb.append("        put 'filename &_MM_Target;';\n");
            	sb.append("        put 'filename &_MM_Score;';\n");
            	sb.append("        put 'filename &_MM_OutModel;';\n\n");
            	
            } else {
            	// Each statement is split into two put lines with its quoted path doubled by
            	// writeLibnameToString or writeFilenameToString.
            	sb.append(writeLibnameToString(Utility.getWebdavLibStatement(am, "&_MM_ModelLib", false, false),"&_MM_ModelLib"));
            	sb.append(writeFilenameToString(Utility.getUrlFileStatement(am, "&_MM_Input","inputvar.xml",false, false),"&_MM_Input"));
            	sb.append(writeFilenameToString(Utility.getUrlFileStatement(am, "&_MM_Output","outputvar.xml",false, false),"&_MM_Output"));
                sb.append(writeFilenameToString(Utility.getUrlFileStatement(am, "&_MM_Target","targetvar.xml",false, false),"&_MM_Target"));
                sb.append(writeFilenameToString(Utility.getUrlFileStatement(am, "&_MM_Score","score.sas",false, false),"&_MM_Score"));
                sb.append(writeFilenameToString(Utility.getUrlFileStatement(am, "&_MM_OutModel","outmodel.sas7bdat",false, false),"&_MM_OutModel"));
            }
                 
            // Five data set slots per model are written, even when a slot holds no statements.
            for(int j=0;j<5;j++){
            	/*
            	 * dsInfo is a String[][] where:
            	 * 1st index is model index
            	 * 2nd index is a particular data set (total of 5 possible data sets)
            	 */
            	s = dsInfo[i][j];
            	sb.append("\n");
            	// A slot line holding several statements is split at semicolons, and each
            	// statement becomes its own put line.
            	for(Iterator k = splitStatements(s).iterator();k.hasNext();){
        			String stmt = (String)k.next();
                	sb.append("        put '").append(stmt).append("';\n");
            	}
            }

            // Ends the data step and clears the mdlInfo fileref so the next model can reassign it
            // to its own entry.
            sb.append("run;\n");
            sb.append("filename mdlInfo;\n\n");
            
    	}

        // Turns the catalog's contents listing into the dataset work.mdlInfo, one observation per
        // entry, only if the catalog exists.
        sb.append("%macro mmCatCheck;\n");
        sb.append("    %if %sysfunc(cexist(work.mdlInfo)) %then %do;\n");
        sb.append("        proc catalog;\n");
        sb.append("            contents c=work.mdlInfo out=work.mdlInfo;\n");
        sb.append("        run;\n");
        sb.append("        quit;\n");
        sb.append("    %end;\n");
        sb.append("%mend mmCatCheck;\n");
        sb.append("%mmCatCheck;\n");
             	
        // nModelObs is global so it survives calls to getNumModelObs; it is zero when there are no
        // models.
        sb.append("%global nModelObs;\n");
        sb.append("%let nModelObs=0;\n\n");

        // Counts the observations of work.mdlInfo, which equals the number of catalog entries
        // written above.
        sb.append("%macro getNumModelObs();\n");
        sb.append("    %if %sysfunc(exist(work.mdlInfo)) %then %do;\n");
        sb.append("        %let mydataid=%sysfunc(open(work.mdlInfo,i));\n");
        sb.append("        %let nModelObs=%sysfunc(attrn(&mydataid,nobs));\n");
            sb.append("        %let rc=%sysfunc(close(&mydataid));\n");
        sb.append("    %end;\n");
        sb.append("    %else %let nModelObs=0;\n");
        sb.append("%mend;\n\n");

        // Includes entry mi<n>, setting the model's macro variables, librefs and filerefs; n
        // follows the numbering that starts at 0.
        sb.append("%macro getModelInfo(n);\n");
        sb.append("    %if %sysfunc(exist(work.mdlInfo)) %then %do;\n");
        sb.append("        filename mdlInfo catalog \"work.mdlInfo.mi&n..source\";\n");
        sb.append("        %inc mdlInfo;\n");
        sb.append("        filename mdlInfo;\n");
        sb.append("    %end;\n");
        sb.append("%mend;\n\n");
        
        // Clears every libref and fileref this code may have assigned; closeLibname skips librefs
        // whose macro variable is empty.
        sb.append("%macro closeLibsAndFiles();\n");
        sb.append("    %closeLibname(&_MM_ReportLib);\n");
        sb.append("    %closeLibname(&_MM_ResourcesLib);\n");
        sb.append("    %closeLibname(&_MM_InputLib);\n");
        sb.append("    %closeLibname(&_MM_OutputLib);\n");
        sb.append("    %closeLibname(&_MM_PerformanceLib);\n");
        sb.append("    %closeLibname(&_MM_TestLib);\n");
        sb.append("    %closeLibname(&_MM_TrainLib);\n");
        sb.append("    %closeLibname(&_MM_ModelLib);\n");
        sb.append("    filename &_MM_Score;\n");
        sb.append("    filename &_MM_Input;\n");
        sb.append("    filename &_MM_Output;\n");
        sb.append("    filename &_MM_Target;\n");
        sb.append("    filename &_MM_OutModel;\n");
        sb.append("%mend;\n\n");

        // The empty-value test keeps a blank macro variable from producing a libname statement
        // without a libref.
        sb.append("%macro closeLibname(name);\n");
        sb.append("    %if &name ne %then\n");
        sb.append("        %do;\n");
        sb.append("            libname &name;\n");
        sb.append("        %end;\n");
        sb.append("%mend;\n\n");
        
        return sb.toString();
    }
    
    /**
     * Writes a libname statement as put statements, split into two parts at its quoted path.
     * 
     * The single quotes around the path are doubled so that they survive inside the put strings, e.g.
     * 
     * 		libname modelLib webdav 'https://reports.example/models/performanceTable';
     * 
     * becomes:
     * 
     * 		put 'libname modelLib webdav ''https://reports.example/models/performanceTable''';
     * 		put '         ;';
     * 
     * If the statement is empty, a put that clears the libref is written instead.
     */
    protected String writeLibnameToString(String statement, String macroLibref) {
    	StringBuffer sb = new StringBuffer(256);
    	
    	if (statement	 == null || statement.length() < 1) {
    		sb.append("        put 'libname ").append(macroLibref).append(";';\n");
    		return sb.toString();
    	}
    	  
    	// If splitLibname cannot use the statement it returns an empty list, and nothing is
    	// written for it.
    	Iterator it = splitLibname(statement).iterator();
    	while (it.hasNext()) {
    		sb.append("        put '").append((String)it.next()).append("';\n");
    	}
    	
    	return sb.toString();    
    }
    
    /**
     * Works like writeLibnameToString, but for filename statements; an empty statement yields a
     * put that clears the fileref.
     */
    protected String writeFilenameToString(String statement, String macroFileref) {
    	StringBuffer sb = new StringBuffer(256);
    	
    	if (statement == null || statement.length() < 1) {
    		sb.append("        put 'filename ").append(macroFileref).append(";';\n");
    		return sb.toString();
    	}
    	
    	Iterator it = splitFilename(statement).iterator();
    	while (it.hasNext()) {
    		sb.append("        put '").append((String)it.next()).append("';\n");
    	}
    	
    	return sb.toString();	
    }
    
    /**
     * returns a List of Strings containing two parts of a potentially long libname statement
     */
    protected List splitLibname(String libnameStatement) {
    	List listOfSplitStatements = new ArrayList();
    	
    	/* initial fix and splitting */
    	libnameStatement = libnameStatement.replaceAll("\n", ""); // single line
    	// Splitting at single quotes gives three parts for a statement with one quoted path, e.g.
    	// "libname m webdav 'p' ;" gives "libname m webdav ", "p" and " ;".
    	String[] splitLineB = libnameStatement.split("'");
    	// Any other count is rejected, including a quote inside the path or nothing after the
    	// closing quote, because split drops trailing empty strings.
    	if (splitLineB.length != 3) { // this is not a libname statement that we can use
    		return listOfSplitStatements;
    	}
    	
    	/* rebuild the statements */
    	listOfSplitStatements.add(new StringBuffer().
    			append(splitLineB[0]).
    			append("''").
    			append(splitLineB[1]).
    			append("''").
    			toString());
    	// For the example above the result is "libname m webdav ''p''" and nine spaces followed by
    	// " ;".
    	listOfSplitStatements.add(new StringBuffer().
    			append("         ").
    			append(splitLineB[2]).
    			toString());
    	
    	return listOfSplitStatements;
    }
    
    /**
     * Same split-and-rebuild as splitLibname, applied to a filename statement with one quoted
     * path.
     */
    protected List splitFilename(String filenameStatement) {
    	List listOfSplitStatements = new ArrayList();
    	
    	filenameStatement = filenameStatement.replaceAll("\n", "");
    	String[] splitLineB = filenameStatement.split("'");
    	if (splitLineB.length != 3) { // this is not a filename statement that we can use
    		return listOfSplitStatements;
    	}
    		
    	listOfSplitStatements.add(new StringBuffer().
    			append(splitLineB[0]).
    			append("''").
    			append(splitLineB[1]).
    			append("''").
    			toString());
    	listOfSplitStatements.add(new StringBuffer().
    			append("         ").
    			append(splitLineB[2]).
    			toString());
    	
    	return listOfSplitStatements;
    }
    
    /**
     * returns a List of Strings containing an individual statement split up if more than one statement 
     * is stored in one line (multiple data set options on one line for now)
     */
    protected List splitStatements(String statementLine) {
    	List splitStatements = new ArrayList();
    	statementLine = statementLine.replaceAll("\n", "");
    	// "a;b;" splits into "a" and "b", each getting its semicolon back; an empty line gives the
    	// single statement ";".
    	String[] statements = statementLine.split(";");
    	int statCount = statements.length;
    		
    	for (int i = 0; i < statCount; i++) {
    		splitStatements.add(new StringBuffer().append(statements[i]).
    				append(";").
    				toString());
    				
    	}	
    	return splitStatements;
    }
    
    /**
     * Returns sas code that is required to access the model and model metadata for one or more models.
     * 
     * @return Array of three elements, or an empty array if there are no models.
     *         String[0] - libname and filename statements required to access each model's metadata.
     *         String[1] - sas code for the data step creating the modellist dataset
     *         String[2] - libname and filename statements that clear those librefs and filerefs.
     */
    public String[] generateModelListDataset() throws RemoteException, ServiceException {
    	// Model numbering here starts at 1, so the first model's references are score1, input1 and
    	// model1, unlike the 0-based catalog entries.
    	int i = 1;
    	
    	List models = getModels();
    	/* check for no models.  return empty array */
    	if (models == null || models.size() < 1) {
    		// Callers must check the length, since no models gives an empty array rather than
    		// three empty strings.
    		return new String[] {};
    	}
    	
    	StringBuffer webdavLibrefs = new StringBuffer();
    	StringBuffer modelMetadataFilerefSts = new StringBuffer();
    	StringBuffer modelListDataset = new StringBuffer();
    	String scoreFileref = null;
    	String inputFileref = null;
    	String outputFileref = null;
    	String targetFileref = null;
    	String modelFileref = null;
    	String scoreStmt = null;
    	String inputStmt = null;
    	String outputStmt = null;
    	String targetStmt = null;
    	String s = null;
    	String preCode;
    	
    	// The length statement fixes each column's width before any values are assigned.
    	modelListDataset.append("\ndata ").append(MODEL_LIST_DATA).append(";");
    	modelListDataset.append("\nlength ");
    	modelListDataset.append("modelLabel").append(" $").append(20).append(" ");
    	modelListDataset.append("targetVar").append(" $").append(32).append(" ");
    	modelListDataset.append("posteriorVar").append(" $").append(32).append(" ");
    	modelListDataset.append("targetEvent").append(" $").append(40).append(" ");
    	modelListDataset.append("filerefScoreCode").append(" $").append(8).append(" ");
    	modelListDataset.append("inputFileref").append(" $").append(8).append(" ");
    	modelListDataset.append("outputFileref").append(" $").append(8).append(" ");
    	modelListDataset.append("targetFileref").append(" $").append(8).append(" ");
    	modelListDataset.append("modelLibRef").append(" $").append(8).append(" ");
        modelListDataset.append("scoreCodeType").append(" $").append(20).append(" ");
    	modelListDataset.append("preCode").append(" $").append(2048).append(" ");
    	modelListDataset.append(";\n");
		
		// The task's own parent project, not each model's, supplies the fallback target, event and
		// posterior role.
		Project project = (Project) findParentProject();
		AnalyticalModel am = null;
		for(Iterator it = getModels().iterator(); it.hasNext(); i++) {
			am = (AnalyticalModel)it.next();
			
			scoreFileref = "score" + i;
			inputFileref = "input" + i;
			outputFileref = "output" + i;
			targetFileref = "target" + i;
			modelFileref = "model" + i;	
			scoreStmt = null;
			inputStmt = null;
			outputStmt = null;
			targetStmt = null;
	    			
			// For a model with source code, add its libref and filerefs and the statements that clear them.
			if (am.getSourceCodeAsString() != null) {
	
				// Generate the webdav library reference for model metadata.			
				modelMetadataFilerefSts.append(Utility.getWebdavLibStatement(am, modelFileref, false, false));
								   	
				// Generate the libname statement that clears the libref. 
				webdavLibrefs.append("\nlibname ").append(modelFileref).append(";");
				
				// Generate the filename statements to access the model files. 
				scoreStmt = Utility.getUrlFileStatement(am, scoreFileref,"score.sas",false, false);
				inputStmt = Utility.getUrlFileStatement(am, inputFileref,"inputvar.xml",false, false);
				outputStmt = Utility.getUrlFileStatement(am, outputFileref,"outputvar.xml",false, false);
				targetStmt = Utility.getUrlFileStatement(am, targetFileref,"targetvar.xml",false, false);
				
				// Only statements longer than five characters are emitted, each paired with a
				// filename statement that clears its fileref.
				if (scoreStmt.length() > 5) {
					modelMetadataFilerefSts.append(scoreStmt);
					webdavLibrefs.append("\nfilename ").append(scoreFileref).append(";");
				}
				if (inputStmt.length() > 5) {
					modelMetadataFilerefSts.append(inputStmt);
					webdavLibrefs.append("\nfilename ").append(inputFileref).append(";");
				}
				if (outputStmt.length() > 5) {
					modelMetadataFilerefSts.append(outputStmt);
					webdavLibrefs.append("\nfilename ").append(outputFileref).append(";");
				}
				if (targetStmt.length() > 5) {
					modelMetadataFilerefSts.append(targetStmt);
					webdavLibrefs.append("\nfilename ").append(targetFileref).append(";");
				}
			}
	          
			// generate the observation of the modellist dataset for this model
		   	        	    	
			s = "";
			// Values in single quotes are escaped for SAS by cleanStringConstantForSAS; a blank
			// label falls back to the model name.
			modelListDataset.append("\nmodelLabel='");
			s = am.getModelLabel();
			s = (s == null || s.trim().length() < 1) ? am.getName() : s;
			if(s != null)
				modelListDataset.append(Utility.cleanStringConstantForSAS(s,'\''));
			
			modelListDataset.append("';\ntargetVar='");
			s = am.getMMAttribute("TargetVariable");
			s = (s == null || s.trim().length() < 1) ? project.getMMAttribute("ClassTargetVar") : s;
			if(s != null)
				modelListDataset.append(Utility.cleanStringConstantForSAS(s,'\''));  
	    	
	    	// Without a role or mapping the posteriorVar value stays empty.
	    	modelListDataset.append("';\nposteriorVar='");
			s = project.getMMAttribute("EventProbabilityRole");
			if(s != null){
				Map project_model_map = am.getModelProjectVarMap();
				if(project_model_map != null){
					s = (String)project_model_map.get(s);
				} else {
					s = null;
				}

				if(s != null)
					modelListDataset.append(Utility.cleanStringConstantForSAS(s,'\''));
			}
	    	
	    	modelListDataset.append("';\ntargetEvent='");
			s = am.getMMAttribute("TargetEvent");
			s = (s == null || s.trim().length() < 1) ? project.getMMAttribute("ClassTargetEvent") : s;
			if(s != null)
				modelListDataset.append(Utility.cleanStringConstantForSAS(s,'\''));
	    	
	    	
	    	// The fileref columns are filled whenever the statement was generated, which happens
	    	// only for models with source code.
	    	modelListDataset.append("';\nfilerefScoreCode=\"");
			if (scoreStmt != null)
				modelListDataset.append(scoreFileref);
	    	
	    	modelListDataset.append("\";\ninputFileref=\"");
			if (inputStmt != null)
				modelListDataset.append(inputFileref); 
	    	
	    	modelListDataset.append("\";\noutputFileref=\"");
			if (outputStmt != null)
				modelListDataset.append(outputFileref); 
	   	
	    	modelListDataset.append("\";\ntargetFileref=\"");
			if (targetStmt != null)
				modelListDataset.append(targetFileref); 
	    	
	    	modelListDataset.append("\";\nmodelLibRef=\"");
	    	// The model libref name is set for every model, while its libname statement appears in
	    	// the first returned string only for models with source code.
	    	modelListDataset.append(modelFileref);	    				    	
	    	modelListDataset.append("\";\nscoreCodeType=\"");
	    	modelListDataset.append(am.getScoreCodeType());

            // A null precode becomes empty, and the text is escaped before being placed in the
            // single-quoted preCode value.
            preCode = am.generatePreCode();
            if (preCode == null) {
                preCode = "";
            }
            if (preCode != null || preCode.length() > 0) {
                preCode = Utility.cleanStringConstantForSAS(preCode,'\'');
                modelListDataset.append("\";\npreCode='").append(preCode);
            }
			
			// Closes the quoted preCode value and writes one observation for this model.
			modelListDataset.append("';\noutput;\n");	
	   	
		}

		modelListDataset.append("run;\n");
		// Publishes the dataset name so report code can read it without hard-coding it.
		modelListDataset.append("%let ").append("_MM_Model_Dataset").append("=").append(MODEL_LIST_DATA).append(";\n");
    	 	
    	// Element 0 assigns the references, element 1 builds the dataset, and element 2 clears
    	// them, so they are meant to run in that order.
    	return new String[] {modelMetadataFilerefSts.toString(),
    						 modelListDataset.toString(),
    						 webdavLibrefs.toString()};  	
	}

    public void setPreCode(String preCode) throws RemoteException, ServiceException {}

    public void setPostCode(String postCode) throws RemoteException, ServiceException {}
    
    public void setCodePath(String path) throws RemoteException {
        // Takes effect on the next code generation for every task, since the field is static.
        CodePath = path;
    }

    public void setTemplatePath(String path) throws RemoteException {
        // Used only by the first template load, and only if the shared manager has no templates
        // yet.
        TemplatePath = path;
    }
    
    protected void setReportType(ReportType rType) throws RemoteException {
    	// Null maps to UNINITIALIZED so the field is never null.
    	if(rType != null){
    		this.rType = rType;
    	} else{
    		this.rType = ReportType.UNINITIALIZED;
    	}
    }
    
    protected String getReportSegment(String pathName) throws IOException {
		
		StringBuffer sb = new StringBuffer();
    	
		// The file is read with the platform default charset; the stream is closed in the finally
		// block even when reading fails, and IOExceptions propagate to the caller.
		FileInputStream fis = new FileInputStream(new File(pathName));
		try {
		InputStreamReader reader = new InputStreamReader(fis);
		int len = 0;
    	char[] buffer = new char[1024];
    		
    	while ((len = reader.read(buffer)) != -1) {
    		sb.append(buffer, 0, len);
    		
    	}
		} finally {
    	fis.close();
		}
    	
    	return sb.toString();
    }
    
	protected String getReportResourceLibCode() throws RemoteException, ServiceException {
		StringBuffer sb = new StringBuffer();
		
		// Report output code.
		sb.append(Utility.getWebdavLibStatement(this, OUTLIB,false, false));
		// The report output libref points at this task's own entity, and its name is exported as
		// _MM_ReportLib.
		sb.append("\n%let ").append("_MM_ReportLib").append("=").append(OUTLIB).append(";\n");

		// Resources code.
		List resources = this.findParentVersion().getResourceFolders();
		            
		// Without a resource folder list no resource libref is written; when there is one, only
		// its first folder is used.
		if(resources != null) {
			MMFolderInterface mmfi = (MMFolderInterface)resources.get(0);
        
			if(mmfi != null) {
				sb.append(Utility.getWebdavLibStatement(mmfi,RESOURCELIB,false, false));
				sb.append("\n%let ").append("_MM_ResourcesLib").append("=").append(RESOURCELIB).append(";\n");	
			}  	
		}
        
		return sb.toString();
	}
   
    private void loadReportTemplates() throws ConfigurationReadException {
    	 
    	// Locking the class object serializes loading across all instances; the second check keeps
    	// threads that waited on the lock from loading again.
    	synchronized(ReportingTask.class) { // force this Class object to be locked
    		
	    	if (!templatesInitialized) {
	    		_log.debug("loading ReportTemplates...");
				
	    		try {
	    			// the templates are loaded once and shared by all instances
	    			
	    			templateManager = ReportTemplateManager.getInstance();
			    	
			    	// A manager that already holds templates is reused without reading
			    	// TemplatePath.
			    	if (templateManager.getReportTemplateNames().isEmpty()) {
			    		ReportTemplateFactory factory = new ReportTemplateFactory(new File(TemplatePath), null);
			    		List templates = factory.getTemplates();
			    		templateManager.initialize(templates);
			    	}
			    	
			    	templatesInitialized = true; // set only once loading has finished, so threads
			    								 // waiting on the lock find the templates ready
			    	    	
	    		} catch (Throwable t) {
					_log.error(t);
					templatesInitialized = false; // reset so that a later call can retry
					throw new ConfigurationReadException(t);
				}
	    		
				_log.debug("finished loading ReportTemplates");
			}
    	}
    } 

    /**
     * Returns the value as a %nrstr macro literal, written for use inside a single-quoted put string.
     */
    private static String toMacroPutText(String value) {
    	// Null is passed through unchanged.
    	if (value == null) {
    		return null;
    	}
    	StringBuffer sb = new StringBuffer("%nrstr(");
    	for (int i = 0; i < value.length(); i++) {
    		char c = value.charAt(i);
    		// Special characters get a preceding percent sign and single quotes are doubled, e.g.
    		// it's 5% becomes %nrstr(it%''s 5%%), which stays balanced inside the single-quoted
    		// put string.
    		if (c == '%' || c == '(' || c == ')' || c == '\'' || c == '"') {
    			sb.append('%');
    		}
    		sb.append(c);
    		if (c == '\'') {
    			sb.append('\'');
    		}
    	}
    	sb.append(')');
    	return sb.toString();
    }

    private String getFileExtension(String formatType) {
    	
    	// The match is exact: "HTML" gives html, "WORD" gives doc, and any other value gives pdf.
    	if (formatType.equals("HTML"))
    		return "html";
    	else if (formatType.equals("WORD"))
    		return "doc";
    	else 
    		return "pdf";
    }
}
