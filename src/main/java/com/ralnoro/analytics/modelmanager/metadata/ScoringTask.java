/*
 * Stores a model-scoring job as a repository folder whose attributes record the assigned models,
 * the input and output tables and their library statements, the column maps and the task type.
 * Callers assign models and tables through the setters, and each setter writes its attributes and
 * persists them through the inherited update and refresh calls. The generated SAS program joins
 * three parts in order: the pre code, the first model's score code and the post code. The pre and
 * post code each hold a generated block between fixed start and end markers, followed by the
 * user's own text from a stored file. The setters for that user text strip the generated blocks
 * first, so only the user part is saved. Model IDs and model objects are cached in two lists that
 * setModels resets.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.folder.RB;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.text.Message;

import java.io.FileNotFoundException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents the scoring task for an analytical model.
 */
public class ScoringTask extends MMFolder implements ScoringTaskInterface {
	private static final long serialVersionUID = 1L;
	/**
	 * Used only by setDataMap, to warn when a key or value list is missing.
	 */
	private static LoggerInterface _log = Logger.getLogger(com.ralnoro.analytics.modelmanager.metadata.ScoringTask.class.getName());

    /**
     * Attribute holding the assigned model GUIDs as one semicolon-terminated string, as written by
     * setModels.
     */
    private static final String KEY_MODEL_IDS = "ModelIds";
    private static final String KEY_MM_DAV_SOURCE_LIBSTMT = "MmSourceDavLibStmt";
    private static final String KEY_MM_DAV_TARGET_LIBSTMT = "MmTargetDavLibStmt";
    /**
     * Fixed librefs for the WebDAV library statements; for TEST tasks the target one replaces the
     * stored output libref.
     */
    private static final String SMM_DAV_SOURCE_LIBREF = "SMMDavS";
    private static final String SMM_DAV_TARGET_LIBREF = "SMMDavT";
    /**
     * Cache of fetched model objects, filled by getModels in the order of modelIdList and emptied
     * by setModels.
     */
    private java.util.List modelList = new ArrayList();
    /**
     * Cache of model IDs read from the ModelIds attribute; an empty list means the attribute is
     * read again on the next call.
     */
    private List modelIdList = new ArrayList();

	public ScoringTask()
	throws RemoteException
	{
        super();
    }
    
	public ScoringTask(Class realClass)
	throws RemoteException
	{
        super(realClass);
    }
    
    public ScoringTask(Object pub)
    throws RemoteException
    {
        super(pub);
    }
    
    public ScoringTask(Object pub, Class realClass) throws RemoteException 
    {
		super(pub, realClass);
	}

	public String getType()
	  throws RemoteException
	{
	  return "ScoringTask";
	}

	public Map getProperties() 
	throws RemoteException, ServiceException 
	{
		// The parent's map is extended in place. The two task types are returned as
		// ScoringTaskType objects and the date as a Long; setProperties turns these back into
		// strings.
		Map properties = super.getProperties();
		properties.put("InputDSKey", this.getInputDSKey());
		properties.put("InputDSName", this.getInputDSName());
		properties.put("InputDSMap", this.getInputDSMap());
		properties.put("LastTransformedBy", this.getLastTransformedBy());
		properties.put("LastTransformedDate", this.getLastTransformedDate());
		// The key "MmModel" carries the model library statement. The target libref and statement
		// below are the derived WebDAV values when the task type is TEST.
		properties.put("MmModel", this.getMmModelLibStmt());
		properties.put("MmSourceLibRef", this.getMmSourceLibRef());
		properties.put("MmSourceLibStmt", this.getMmSourceLibStmt());
		properties.put("MmTargetLibRef", this.getMmTargetLibRef());
		properties.put("MmTargetLibStmt", this.getMmTargetLibStmt());
		properties.put("Notes", this.getNotes());
		properties.put("OutputDSKey", this.getOutputDSKey());
		properties.put("OutputDSName", this.getOutputDSName());
		properties.put("OutputDSMap", this.getOutputDSMap());
		properties.put("ScoringTaskType", this.getScoringTaskType());
		properties.put("ScoringTaskExecutionType", this.getScoringTaskExecutionType());
		properties.put("ServerName", this.getServerName());
		return properties;
	}

	public void setProperties(Map properties) 
	throws RemoteException, ServiceException 
	{
	    // The model IDs and both column maps are dropped, so they change only through setModels
	    // and the data map setters. This also keeps a map from getProperties from being written
	    // back as a plain property.
	    properties.remove(KEY_MODEL_IDS);
		properties.remove("InputDSMap");
		properties.remove("OutputDSMap");
		
		// Captured before the type and date values are rewritten, so the history entry lists the
		// keys the caller passed, minus the three removed above.
		String propertyNameList = properties.keySet().toString();
	      
		// The date is stored as the decimal text of its milliseconds, e.g. 1500 becomes "1500".
		Long ms = (Long)properties.get("LastTransformedDate");
		if (ms != null)
			properties.put("LastTransformedDate", ms.toString());
		
		// Each type is stored as the string of its hashCode; getScoringTaskType and
		// getScoringTaskExecutionType map that integer back by comparing hash codes.
		ScoringTaskType type = (ScoringTaskType)properties.get("ScoringTaskType");
	    if (type  != null)
	    	properties.put("ScoringTaskType", Integer.toString(type.hashCode()));
	    
	    type = (ScoringTaskType)properties.get("ScoringTaskExecutionType");
	    if (type  != null)
	    	properties.put("ScoringTaskExecutionType", Integer.toString(type.hashCode()));
	    
		super.setProperties(properties);
		// A history entry is recorded only when at least one property is left after the removals
		// above.
		if (properties.size() > 0) 
	      super.addHistory(RB.getStringResource("set.properties.txt"), Message.format(RB.getResources(), "set.properties.mmfolder.object.txt", this.getName(), propertyNameList));
	}

	public Map<String, String> getSchedulingProperties() 
	throws RemoteException 
	{
		Map<String, String> scheduling = new HashMap<String, String>();
		try 
		{
			// Reads the raw inherited properties rather than this class's getProperties, so only
			// stored attributes are scanned. Keys starting with "JES_" or "JF_" are kept, and
			// their values are cast to String.
			for (Object entry : super.getProperties().entrySet())
			{
				String key = (String)((Map.Entry)entry).getKey();
				if (key.startsWith("JES_") || key.startsWith("JF_"))
					scheduling.put(key, (String)((Map.Entry)entry).getValue());
			}
		}
		catch (ServiceException e) 
		{
			throw new RemoteException(e.getMessage(), e);
		}
		return scheduling;
	}

	public void updateSchedulingProperties(Map<String, String> schedulingProperties) 
	throws RemoteException, ServiceException 
	{
		// The map is copied because setProperties removes and replaces entries in the map it
		// receives.
		setProperties(new HashMap<String, String>(schedulingProperties));
	}

	public java.util.List getModels()
	throws RemoteException, ServiceException
	{
		
		// A filled cache is returned as is; the caller gets the internal list itself, not a copy.
		if (!this.modelList.isEmpty()) {
			return this.modelList;
		}
		else if (this.modelIdList.isEmpty()) {
			// IDs are reloaded only when both caches are empty. With no IDs a fresh empty list is
			// returned and nothing is cached.
			this.modelIdList = getModelIds();
			if (this.modelIdList.isEmpty()) {
				return new ArrayList();
			}
		}
		
		UUIDInfo uuidInfo = UUIDInfoImpl.getInstance();
		// Each ID is turned into an entity key and fetched with the repository's user context. The
		// results are appended in ID order, so element 0 is the model that getModel and
		// generateCode use.
		for (String modelId: (List<String>)this.modelIdList) {
			String entityKey = uuidInfo.getEntityKey(modelId);
			AnalyticalModelInterface ami = (AnalyticalModelInterface)Metadata.getInformationService().fetchEntityByKey(super._repository.getUserContext(), entityKey);
			modelList.add(ami);
		}
		
		return modelList;
	}

	public void setModels(java.util.List models)
	throws RemoteException, ServiceException
	{
		// Both caches are emptied so the next getModels and getModelIds read the newly stored IDs.
		this.modelIdList.clear();
		this.modelList.clear();
		if (models == null) {
			models = new ArrayList();
		}
		Map properties = new HashMap();
		StringBuffer sBuff = new StringBuffer();
		AnalyticalModelInterface mami = null;
		for (Iterator iterator = models.iterator(); iterator.hasNext();) {
			mami = (AnalyticalModelInterface) iterator.next();
			// Each GUID is followed by a semicolon, e.g. models with GUIDs A and B give "A;B;". A
			// null or empty list stores an empty string.
			sBuff.append(mami.getGUID() + ";");
		}
		properties.put(KEY_MODEL_IDS, sBuff.toString());
		super.setMMAttributes(properties);
		// The attribute is persisted and then reloaded before the method returns.
		super.update();
		super.refresh();
	}

	public java.util.List getModelIds()
	throws RemoteException
	{
		if (!this.modelIdList.isEmpty()) {
			return this.modelIdList;
		}
		else {
			// The list is built by the inherited getList from the ModelIds attribute and kept as
			// the cache.
			this.modelIdList = super.getList(KEY_MODEL_IDS);
		}
		return this.modelIdList;
	}

	public List getModelNames()
	throws RemoteException, ServiceException
	{
		List names = new ArrayList();
		// getModels fills modelList as a side effect; its return value is not needed here.
		if (this.modelList.isEmpty()) {
			this.getModels();
		}
		AnalyticalModelInterface mami = null;
		for (Iterator iterator = this.modelList.iterator(); iterator.hasNext();) {
			mami = (AnalyticalModelInterface) iterator.next();
			names.add(mami.getName());
		}
		return names;
	}

	public Long getLastTransformedDate()
	  throws RemoteException
	{
	  return super.getLong("LastTransformedDate");
	}

	public String getLastTransformedBy()
	  throws RemoteException
	{
	  return super.getString("LastTransformedBy");
	}

	public Frequency getFrequency()
	  throws RemoteException
	{
	  // A constant; the frequency is not read from any stored attribute.
	  return Frequency.UNINITIALIZED;
	}

	public String getServerName()
	  throws RemoteException
	{
	  return super.getString("ServerName");
	}

	public String generateCode()
	throws RemoteException, ServiceException
	{
		// pre code + score code of the first model + post code
		String preCode = getPreCode();
		String scoreCode = (String) getTransformationCode().get(0);
		String postCode = getPostCode();
		return preCode + scoreCode + postCode;
	}
	
	public void clearInputDataMap()
	throws RemoteException, ServiceException
	{
		// Clearing writes an empty string to the attribute and persists it at once.
		super.setMMAttribute("InputDSMap", "");
		super.update();
		super.refresh();
	}
	
	public void clearOutputDataMap()
	throws RemoteException, ServiceException
	{
		super.setMMAttribute("OutputDSMap", "");
		super.update();
		super.refresh();
	}
	
	public String findInputDataMapEntry(String searchKey)
	throws RemoteException
	{
		Map dsMap = getInputDSMap();
		// A null map gives null; so does a key that is absent from the map.
		return (dsMap == null ? null : (String)dsMap.get(searchKey)); 
	}
	
	public String findOutputDataMapEntry(String searchKey)
	throws RemoteException
	{
		Map dsMap = getOutputDSMap();
		return (dsMap == null ? null : (String)dsMap.get(searchKey)); 
	}
	
	public void setInputDataMap(List keys, List values)
	throws RemoteException, ServiceException
	{
		setDataMap(keys, values, true);
	}
	
	public void setOutputDataMap(List keys, List values)
	throws RemoteException, ServiceException
	{
		setDataMap(keys, values, false);
	}
	
	public String getOutputDBTableName()
	throws RemoteException
	{		
		// For a TEST task this is the WebDAV target libref, not the stored one.
		String ml = getMmTargetLibRef();
		String dn = getOutputDSName();
		// Both parts are needed, e.g. libref "OUT" and table "SCORES" give "OUT.SCORES"; if either
		// is null or empty the result is "".
		if (ml == null || "".equals(ml) || dn == null || "".equals(dn)) 
			return "";
		return ml + "." + dn; 
	}
	
	public void setInputDS(SASLibraryInterface library, PhysicalTableInterface table)
	throws RemoteException, ServiceException
	{
		Map changes = new HashMap();
		// A null table or library clears the related attributes with empty strings instead of
		// leaving the old values.
		if (table == null) {
			changes.put("InputDSKey", "");
			changes.put("InputDSName", "");
		}
		else {
			changes.put("InputDSKey", table.getReposId());
			changes.put("InputDSName", table.getName());
		}
		if (library == null) {
			changes.put("MmSourceLibRef", "");
			changes.put("MmSourceLibStmt", ""); 
			changes.put("MmSourceDavLibStmt", "");
		}
		else {
			changes.put("MmSourceLibRef", library.getLibref());
			changes.put("MmSourceLibStmt", library.generateLibref());
			// The WebDAV statement is built from this task under the fixed source libref and is
			// stored next to the library's own statement.
			changes.put("MmSourceDavLibStmt", Utility.getWebdavLibStatement(this, SMM_DAV_SOURCE_LIBREF, false, false));
		}
		changes.put("InputDSLibraryName", library == null ? "" : library.getName());
		// "true" only when a table was given; isInputDSFromMetadataServer reads this flag.
		changes.put("InputDSFromMetadataServer", Boolean.toString(table != null));
		// Routed through setProperties, so the change is recorded in the task history.
		setProperties(changes);
	}
	
	public void setOutputDS(SASLibraryInterface library, PhysicalTableInterface table)
	throws RemoteException, ServiceException
	{
		Map changes = new HashMap();
		if (table == null) {
			changes.put("OutputDSKey", "");
			changes.put("OutputDSName", "");
		}
		else {
			changes.put("OutputDSKey", table.getReposId());
			changes.put("OutputDSName", table.getName());
		}
		if (library == null) {
			changes.put("MmTargetLibRef", "");
			changes.put("MmTargetLibStmt", "");
			changes.put("MmTargetDavLibStmt", "");
		}
		else {
			changes.put("MmTargetLibRef", library.getLibref());
			changes.put("MmTargetLibStmt", library.generateLibref());
			// Only TEST tasks use this stored statement, through getMmTargetLibStmt.
			changes.put("MmTargetDavLibStmt", Utility.getWebdavLibStatement(this, SMM_DAV_TARGET_LIBREF, false, false));
		}
		changes.put("OutputDSLibraryName", library == null ? "" : library.getName());
		changes.put("OutputDSFromMetadataServer", Boolean.toString(table != null));
		setProperties(changes);
	}

	public Long getCreationDate()
	throws RemoteException
	{
		return super.getLong("CreationDate");
	}

	public String getInputDSKey()
	throws RemoteException
	{
		return super.getString("InputDSKey");
	}

	/** The name of the input table's library (set with the input table). */
	public String getInputLibraryName()
	throws RemoteException
	{
		return super.getString("InputDSLibraryName");
	}

	/** The name of the output table's library (set with the output table). */
	public String getOutputLibraryName()
	throws RemoteException
	{
		return super.getString("OutputDSLibraryName");
	}

	/** Whether the input table is a table of the metadata server (as those set with setInputDS are). */
	public boolean isInputDSFromMetadataServer()
	{
		return isTrue("InputDSFromMetadataServer");
	}

	/** Whether the output table is a table of the metadata server (as those set with setOutputDS are). */
	public boolean isOutputDSFromMetadataServer()
	{
		return isTrue("OutputDSFromMetadataServer");
	}

	/**
	 * Any value other than "true" in any letter case, including a missing one, reads as false. The
	 * remote failure is rethrown unchecked because the public flag getters declare no checked
	 * exceptions.
	 */
	private boolean isTrue(String attribute)
	{
		try {
			return Boolean.parseBoolean(super.getString(attribute));
		}
		catch (RemoteException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public String getInputDSName()
	throws RemoteException
	{
		return super.getString("InputDSName");
	}

	public java.util.Map getInputDSMap()
	throws RemoteException
	{
		return super.getMap("InputDSMap");
	}

	public String getMmModelLibStmt()
	  throws RemoteException
	{
	  return super.getString("MmModel");
	}

	public String getMmSourceLibRef()
	  throws RemoteException
	{
	  return super.getString("MmSourceLibRef");
	}

	public String getMmSourceLibStmt()
	  throws RemoteException
	{
	  return super.getString("MmSourceLibStmt");
	}

	public String getMmTargetLibRef()
	  throws RemoteException
	{
		// TEST tasks always write to the WebDAV target library, whatever output library is stored.
		if (this.getScoringTaskType() == ScoringTaskType.TEST) {
			return SMM_DAV_TARGET_LIBREF;
		}
		return super.getString("MmTargetLibRef");
	}

	public String getMmTargetLibStmt()
	  throws RemoteException
	{
	  if (this.getScoringTaskType() == ScoringTaskType.TEST) {
	      return super.getString(KEY_MM_DAV_TARGET_LIBSTMT);
	  }
		
	  return super.getString("MmTargetLibStmt");
	}

	public String getNotes()
	  throws RemoteException
	{
	  return super.getString("Notes");
	}

	public String getOutputDSKey()
	  throws RemoteException
	{
	  return super.getString("OutputDSKey");
	}

	public String getOutputDSName()
	  throws RemoteException
	{
	  return super.getString("OutputDSName");
	}

	public java.util.Map getOutputDSMap()
	  throws RemoteException
	{
	  return super.getMap("OutputDSMap");
	}

	public ScoringTaskType getScoringTaskType()
	  throws RemoteException
	{
		// The stored integer is matched against each type's hashCode, the same form setProperties
		// writes. A value that matches none of TYPE_VALUES yields TEST, which also sends output to
		// the WebDAV library.
		int val = super.getInteger("ScoringTaskType");
	    ScoringTaskType type = null;
	    for (Iterator iterator = ScoringTaskType.TYPE_VALUES.iterator(); iterator.hasNext();) {
	    	type = (ScoringTaskType) iterator.next();
	    	if (val == type.hashCode()) {
	    		return type;	
	    	}
	      
	    }
	    return ScoringTaskType.TEST;
	}
	
	public ScoringTaskType getScoringTaskExecutionType()
	  throws RemoteException
	{
		// Same matching as getScoringTaskType, but over EXECUTION_TYPE_VALUES and with
		// UNINITIALIZED as the fallback.
		int val = super.getInteger("ScoringTaskExecutionType");
	    ScoringTaskType type = null;
	    for (Iterator iterator = ScoringTaskType.EXECUTION_TYPE_VALUES.iterator(); iterator.hasNext();) {
	    	type = (ScoringTaskType) iterator.next();
	    	if (val == type.hashCode()) {
	    		return type;	
	    	}
	      
	    }
	    return ScoringTaskType.UNINITIALIZED;
	}

	public String getNumberOfObs()
	throws RemoteException
	{
		return this.getString("NumberOfObs");
	}

	public String getPostCode()
	throws RemoteException, ServiceException
	{
		// Throws a ServiceException when no model is assigned; the score code type must be set on
		// the model as well.
		AnalyticalModelInterface model = getModel();
		
		final String type = model.getMMAttribute("ScoreCodeType");
		if (type == null || "".equals(type))
			throw new ServiceException("ScoreCodeType not specified.");

		final Map outputMap = getOutputDSMap();

		StringBuffer postCode = new StringBuffer();
		final StringBuffer keep = new StringBuffer();

	    postCode.append("/* Start of SMM Generated Code */\n");

		// Any type other than "Data Step" gets a new data step that reads and rewrites
		// &_MM_OutputDS, because the score code has already ended its own step.
		if (!"Data Step".equals(type)) {
			
			postCode.delete(0, postCode.length()); // clear old stuff;
			postCode.append("/* Start of SMM Generated Code */\n");
			postCode.append("data &_MM_OutputDS;\n");
			postCode.append(" set &_MM_OutputDS;\n");
			// The keep list is built from the map's values, e.g. the map {score=P_1} gives "keep
			// P_1 ;".
			if (outputMap != null && outputMap.size() > 0) {
				keep.append("keep ");
				for (final Iterator k = outputMap.keySet().iterator(); k.hasNext();) {
					final String mk = (String) k.next();
					final String mv = (String) outputMap.get(mk);
					keep.append(mv);
					keep.append(" ");
				}
				keep.append(";\n");
			}
			// "keep " alone is five characters, so the list is added only when the map had at
			// least one entry.
			if (keep.length() > 5) { // some keeping happened
				postCode.append(keep.toString());
			}
			boolean first = true;
			final Map renameMap = outputMap == null ? new HashMap() : outputMap;
			for (final Iterator k = renameMap.keySet().iterator(); k.hasNext();) {
				final String mk = (String) k.next();
				final String mv = (String) renameMap.get(mk);
				// A pair whose key and value are equal needs no rename. The others become
				// value=key, e.g. {score=P_1} gives "rename P_1=score;", so the output columns
				// take the map's keys.
				if (mv.equals(mk))
					continue;
				if (first) {
					first = false;
					postCode.append("rename");
				}
				postCode.append(" " + mv + "=" + mk);
			}
			if (!first)
				postCode.append(";\n");

		} else {

			// The data step opened in getPreCode is still open here. This branch adds only key =
			// value assignments and a keep list. It needs at least one map entry.
			if (outputMap != null && outputMap.size() > 0) {
				keep.append("keep ");
				for (final Iterator k = outputMap.keySet().iterator(); k.hasNext();) {
					final String mk = (String) k.next();
					final String mv = (String) outputMap.get(mk);
					// Here the keys are kept and each key is assigned from its value, e.g.
					// {score=P_1} gives "score = P_1;" and "keep score _WARN_;".
					keep.append(mk);
					keep.append(" ");
					postCode.append(mk);
					postCode.append(" = ");
					postCode.append(mv);
					postCode.append(";\n");
				}
				// _WARN_ is added once so it stays in the output unless a key already named it.
				if (keep.indexOf(" _WARN_") == -1)
					keep.append("_WARN_");
				keep.append(";\n");
			}
			if (keep.length() > 0) { // some keeping happened
				postCode.append(keep.toString());
			}
		}

		// The generated block ends here. Everything after the end marker is user text, which
		// removeMDSGenerated and withUserCodeVersion depend on.
		postCode.append("run;\n");
	    postCode.append("/* End of SMM Generated Code */\n");
		
		ContentInterface content = (ContentInterface)this.getItem("postScoreCode.sas");
		String addScoreCode = content == null ? "" : content.getContentAsString();
		// With no stored or empty postScoreCode.sas, a default univariate step is appended
		// instead.
		if (addScoreCode == null || "".equals(addScoreCode))
			postCode.append("title 'Univariate for the numerical variables';\n" + "proc univariate;\n" + "run;\n\n");
		else
			postCode.append(addScoreCode);

		return postCode.toString();
	}

	public String generatePreCodeAssignments()
	throws RemoteException, ServiceException
	{
		String inputDS = getInputDSName();
		String outputDS = getOutputDSName();
		String libStmt = getMmSourceLibStmt();
		String inputLibRef = getMmSourceLibRef();
		String outputLibStmt = getMmTargetLibStmt();
		String outputLibRef = getMmTargetLibRef();
		
		// Missing attributes become empty strings, so the concatenations below never print "null".
		if (inputDS == null) inputDS = "";
		if (outputDS == null) outputDS = "";
		if (libStmt == null) libStmt = "";
		if (inputLibRef == null) inputLibRef = "";
		if (outputLibStmt == null) outputLibStmt = "";
		if (outputLibRef == null) outputLibRef = "";

		StringBuffer preCode = new StringBuffer();

		// Identical statements, compared without regard to case, are emitted only once so the same
		// library is not assigned twice; two empty statements add nothing.
		if (libStmt.equalsIgnoreCase(outputLibStmt))
			preCode.append(libStmt);
		else {
			preCode.append(libStmt);
			preCode.append(outputLibStmt);
		}

		// A %let is emitted only when its libref is set, e.g. libref "IN" and table "CUST" give
		// "%let _MM_InputDS=IN.CUST;\n". An empty table name still yields "IN." followed by
		// nothing.
		preCode.append("".equals(inputLibRef) ? "" : "%let _MM_InputDS=" + inputLibRef + "." + inputDS + ";\n");
		preCode.append("".equals(outputLibRef) ? "" : "%let _MM_OutputDS=" + outputLibRef + "." + outputDS + ";\n");

		return preCode.toString();		
	}
	
	public String getPreCode()
	throws RemoteException, ServiceException
	{
		StringBuffer preCode = new StringBuffer();
		preCode.append("/* Start of SMM Generated Code */\n");
		
		preCode.append(generatePreCodeAssignments());

		preCode.append(getModel().generatePreCode());

		final String type = getModel().getMMAttribute("ScoreCodeType");
		if (type == null || "".equals(type))
			throw new ServiceException("ScoreCodeType not specified.");
		
		if ("SAS Program".equals(type)) {
			
			// In TEST mode the row limit comes from NumberOfObs. A null value, or one that
			// Integer.parseInt rejects such as "abc", becomes "1000"; "250" is kept and gives
			// "option obs=250;".
			if (this.getScoringTaskType() == ScoringTaskType.TEST) {
				String nObs = getNumberOfObs();
				if (nObs == null) {
					nObs = "1000";
				}
				else {
					try {
						Integer.parseInt(nObs);
					}
					catch (NumberFormatException e) {
						nObs = "1000";
					}
				}
				preCode.append("option obs=" + nObs + ";\n");	
			}
			
		} else if ("Data Step".equals(type))
		{
			// The data step is left open here; getPostCode's "Data Step" branch adds the
			// assignments and the closing run.
			preCode.append("data &_MM_OutputDS;\n");
			preCode.append(" set &_MM_InputDS");
			if (this.getScoringTaskType() == ScoringTaskType.TEST) {
				String nObs = getNumberOfObs();
				if (nObs == null) {
					nObs = "1000";
				}
				else {
					try {
						Integer.parseInt(nObs);
					}
					catch (NumberFormatException e) {
						nObs = "1000";
					}
				}
				// The limit is added as a data set option on the input, e.g. " set
				// &_MM_InputDS(obs=1000);".
				preCode.append("(obs=" + nObs + ")");	
			}
			preCode.append(";\n");
		}

		preCode.append("/* End of SMM Generated Code */\n");
		
		ContentInterface content = (ContentInterface)this.getItem("preScoreCode.sas");
		String addPreCode = content == null ? "" : content.getContentAsString();
		// The user's preScoreCode.sas text follows the end marker, so setPreCode can later strip
		// the generated part.
		if (addPreCode != null && !"".equals(addPreCode))
			preCode.append(addPreCode);

		return preCode.toString();
	}

	public String getPreCode(String versionName)
	throws RemoteException, ServiceException
	{
		return withUserCodeVersion(getPreCode(), "preScoreCode.sas", versionName);
	}

	public String getPostCode(String versionName)
	throws RemoteException, ServiceException
	{
		return withUserCodeVersion(getPostCode(), "postScoreCode.sas", versionName);
	}

	/**
	 * The code with its user part (the file's text, at its end) replaced by the named previous version of the file.
	 * Without a name, a file or such a version, the code is given as it is.
	 */
	private String withUserCodeVersion(String code, String fileName, String versionName)
	throws RemoteException, ServiceException
	{
		MMContentInterface content = (MMContentInterface)this.getItem(fileName);
		List names = content == null || versionName == null ? null : content.getPreviousVersionNames();
		// The position found among the version names is used to index getPreviousVersions, so both
		// lists must be in the same order.
		int index = names == null ? -1 : names.indexOf(versionName);
		if (index < 0)
			return code;
		String current = content.getContentAsString();
		String kept = ((ContentInterface)content.getPreviousVersions().get(index)).getContentAsString();
		// The current user text is cut off only when the code really ends with it. For example,
		// code "GENcur", current "cur" and kept "old" give "GENold". Otherwise the kept text is
		// simply appended.
		String generated = current != null && code.endsWith(current) ? code.substring(0, code.length() - current.length()) : code;
		return generated + (kept == null ? "" : kept);
	}

	public String getSASCode()
	throws RemoteException, ServiceException
	{
		ContentInterface content = (ContentInterface)this.getItem("taskCode.sas");
		return (content == null ? "" : content.getContentAsString());
	}

	public String getSASLog()
	throws RemoteException, ServiceException
	{
		ContentInterface content = (ContentInterface)this.getItem("taskCode.log");
		return (content == null ? "" : content.getContentAsString());
	}

	public String getSASOutput()
	throws RemoteException, ServiceException
	{
		ContentInterface content = (ContentInterface)this.getItem("taskCode.lst");
		return (content == null ? "" : content.getContentAsString());
	}

	public List getTransformationCode()
	throws RemoteException, ServiceException
	{
		ArrayList scoreCodes = new ArrayList();
		String scoreCode = "";
		// One entry per model in getModels order; a model without score code adds "" so positions
		// stay aligned with the models.
		for (Iterator iter = getModels().iterator(); iter.hasNext();)
		{
			ContentInterface ci = ((AnalyticalModelInterface)iter.next()).getScoreCode();
			scoreCode = "";
			if (ci != null)
				scoreCode = ci.getContentAsString();
			scoreCodes.add(scoreCode);
		}
		return scoreCodes;
	}

	public void setPostCode(String postCode)
	throws RemoteException, ServiceException
	{
		// Generated blocks are removed so that only the user part is stored; getPostCode adds the
		// current generated code again.
		postCode = this.removeMDSGenerated(postCode);
		
		ContentInterface content = null;
		try {
			content = super.getContent("postScoreCode.sas");
		}
		catch (FileNotFoundException e) {
			;
		}
		if (content == null) {
			super.addTextFile(new ReaderAdapter(new StringReader(postCode)), "postScoreCode.sas", false);
		}
		else 
		{
			// Unchanged text is not written again, which avoids an update and refresh round trip.
			if (postCode.equals(content.getContentAsString())) {
				return;
			}
			content.setContent(postCode);
			content.update();
			content.refresh();
		}
	}

	public void setPreCode(String preCode)
	throws RemoteException, ServiceException
	{
		// Same handling as setPostCode: strip the generated blocks, create the file if absent, and
		// skip unchanged text.
		preCode = this.removeMDSGenerated(preCode);
		
		ContentInterface content = null;
		try {
			content = super.getContent("preScoreCode.sas");
		}
		catch (FileNotFoundException e) {
			;
		}
		if (content == null) {
			super.addTextFile(new ReaderAdapter(new StringReader(preCode)), "preScoreCode.sas", false);
		}
		else {
			if (preCode.equals(content.getContentAsString())) {
				return;
			}
			content.setContent(preCode);
			content.update();
			content.refresh();
		}
	}

	public void setSASCode(String sasCode)
	throws RemoteException, ServiceException
	{
		// The SAS code, log and output setters keep the text as given, with no stripping, and
		// otherwise follow the same create-or-update steps.
		ContentInterface content = null;
		try {
			content = super.getContent("taskCode.sas");
		}
		catch (FileNotFoundException e) {
			;
		}
		
		if (content == null) {
			super.addTextFile(new ReaderAdapter(new StringReader(sasCode)), "taskCode.sas", false);
		}
		else {
			if (sasCode.equals(content.getContentAsString())) {
				return;
			}
			content.setContent(sasCode);
			content.update();
			content.refresh();
		}
	}

	public void setSASLog(String sasLog)
	throws RemoteException, ServiceException
	{
		ContentInterface content = null;
		try {
			content = super.getContent("taskCode.log");
		}
		catch (FileNotFoundException e) {
			;
		}
		if (content == null) {
			super.addTextFile(new ReaderAdapter(new StringReader(sasLog)), "taskCode.log", false);
		}
		else {
			if (sasLog.equals(content.getContentAsString())) {
				return;
			}
			content.setContent(sasLog);
			content.update();
			content.refresh();
		}
	}

	public void setSASOutput(String sasOutput)
	throws RemoteException, ServiceException
	{
		ContentInterface content = null;
		try {
			content = super.getContent("taskCode.lst");
		}
		catch (FileNotFoundException e) {
			;
		}
		if (content == null) {
			super.addTextFile(new ReaderAdapter(new StringReader(sasOutput)), "taskCode.lst", false);
		}
		else {
			if (sasOutput.equals(content.getContentAsString())) {
				return;
			}
			content.setContent(sasOutput);
			content.update();
			content.refresh();
		}
	}

	public AnalyticalModelInterface getModel()
	throws RemoteException, ServiceException
	{
		AnalyticalModelInterface mami = null;
		List models = this.getModels();
		// The first model in ID order is the task's model; with none assigned a localized
		// ServiceException is thrown.
		if (models.size() < 1) {
			throw new ServiceException(RB.getStringResource("scoringtask.model.not.assigned.txt"));
		}
		mami = (AnalyticalModelInterface)models.get(0);
		return mami;
	}

	public void setModel(AnalyticalModelInterface model)
	throws RemoteException, ServiceException
	{
		List list = new ArrayList();
		// Replaces every assigned model with this one.
		list.add(model);
		this.setModels(list);
	}
	
	public String getModelId()
	throws RemoteException, ServiceException
	{
		String modelId = "";
		// Reads only the ID list, so no model is fetched from the information service.
		List modelIds = getModelIds();
		if (modelIds.size() > 0) {
			modelId = (String)modelIds.get(0);
		}
		return modelId;
	}

	public String getModelName()
	throws RemoteException
	{
		String modelName = "";
		try
		{
			List modelNames = getModelNames();
			if (modelNames.size() > 0) {
				modelName = (String)modelNames.get(0);
			}
		}
		catch (ServiceException ex)
		{
			// The ServiceException is rethrown as a RemoteException with its localized message.
			throw new RemoteException(ex.getLocalizedMessage());
		}
		return modelName;
	}

	// Strips every generated block (start marker up to end marker) from the text.
	private String removeMDSGenerated(String oldValue)
	{
	    String newValue = null;
	    
	    // Text without an end marker is returned unchanged, even if it contains a start marker.
	    if (oldValue == null || "".equals(oldValue) || oldValue.indexOf("/* End of SMM Generated Code */\n") == -1) {
	        return oldValue;
	    }
	    
	    newValue = oldValue;
	    // While a start marker remains, everything up to and including the first end marker is
	    // dropped, including any text before the block. For example, "x" + start + "gen" + end +
	    // "user" leaves "user".
	    for (int startIndex = newValue.indexOf("/* Start of SMM Generated Code */\n") ; startIndex != -1 ; 
	                startIndex = newValue.indexOf("/* Start of SMM Generated Code */\n")) {
	        newValue = newValue.substring(newValue.indexOf("/* End of SMM Generated Code */\n") + "/* End of SMM Generated Code */\n".length());
	    }
	    return newValue;
	}

	private void setDataMap(List dsKeys, List dsValues, boolean isInputMap)
	throws RemoteException, ServiceException
	{
		final String attributeName = (isInputMap ? "InputDSMap" : "OutputDSMap");

		// With a missing list nothing is changed, and the stored map keeps its old entries.
		if (dsKeys == null || dsValues == null) {
			_log.warn("Either or both of the 'keys' and 'values' List objects were null for the " + attributeName + ".");
			return;
		}

		// The size check comes before clearing, so a mismatch also leaves the stored map as it
		// was.
		if (dsKeys.size() != dsValues.size())
			throw new ServiceException("The sizes of the list of key does not match the size of the list of values for the " + attributeName + ".");

	    if (isInputMap) {
	    	// The clear is persisted first, so empty lists leave an empty map stored.
	    	this.clearInputDataMap();
	    }
	    else {
	    	this.clearOutputDataMap();
	    }
		
		if (dsKeys.size() < 1)
			return;

		final Map map = new HashMap();
		Object key = null;
		Object value = null;
		for (int i = 0; i < dsKeys.size(); i++) {
			key = dsKeys.get(i);
			value = dsValues.get(i);
			// entries with a missing key or value are skipped
			if (key == null || "".equals(key) || value == null || "".equals(value)) {
				continue;
			}
			// Keys and values are stored as their toString text; a repeated key keeps its last
			// value.
			map.put(key.toString(), value.toString());
		}

		final Map changes = new HashMap();
		// The map is serialized to a single string by the inherited convertMapToString and then
		// persisted.
		changes.put(isInputMap ? "InputDSMap" : "OutputDSMap", convertMapToString(map));

		super.setMMAttributes(changes);
		super.update();
		super.refresh();
	}
}
