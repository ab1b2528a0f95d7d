package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Object containing data related to export definitions.
 */
public class ExportDefinitionDO
	extends DefinitionDO
{
	private static final Logger log = Logger.getLogger(ExportDefinitionDO.class);
	private static final long serialVersionUID = 7L;

    //begin fields in conciseDO
	private String _channelID;
	private Date _dateCreated; 
	private String _createdBy;
	private String _subjectID;
	private String _subjectName;
	private String _infoMapUrl; 
	int _outputType;
	public List<String> getFieldsInConciseDO(){
		// Adds this class's concise field names to those of the parent. Each name is the bean
		// property name without the leading underscore.
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}

	/**
	 * These names must stay in step with the getters of the fields marked as concise above.
	 */
	private static List<String> fieldsInConciseDO = Arrays.asList(
    		"channelID",
    		"dateCreated",
    		"createdBy",
    		"subjectID",
    		"subjectName",
    		"infoMapUrl",	
    		"outputType"
	);
    //end fields in conciseDO

	private String _path;
	private Boolean _append;
	private Boolean _shared;
	private Boolean _uniqueFile;
	private Boolean _includeColumnHeadings;
	private String _exportByVarID;
	int _exportByType;
	private String _adapterClass;
	private List _adapterConfiguration; 
	private Boolean _headerRow; 	
	private Boolean _removeDups; 
	private String _delimiter = null;
	/**
	 * "S" is the one-letter code that setQuoteOption() stores for SAS_CHOOSE_QUOTE.
	 */
	private String _quoteOption = "S";
	private List<ExportDefinitionLineItemDO> _lineItems;

	private LiveSeedsDO _liveSeedsDO;   
		
	private Boolean _diagramCriteriaApplied;
		
	private List<String> _calculatedItemsReferenced; 

//--- constructors ---

	public ExportDefinitionDO() 
	{
			
		//create Boolean wrappers
		_append = new Boolean(false);
		_shared = new Boolean(false);
		_includeColumnHeadings = new Boolean(false);
		_uniqueFile = new Boolean(false);
		_diagramCriteriaApplied = new Boolean(false);
		_headerRow = new Boolean(false);
		_removeDups = new Boolean(true);
	}

	public ExportDefinitionDO(String id) 
	{
		this(); 
	    setId(id);
	}

	/**
	 * Create an object of this class and assign the values of the 
	 * parameter object to it.
     * We call the parent class first so it can copy over its internal fields.
	 *
	 * @param existingExportDefinitionDO to copy
	 */
	public ExportDefinitionDO(ExportDefinitionDO existingExportDefinitionDO)
		throws ApplicationException
	{
		// The parent copies its own fields first. The id and the export fields are then taken from
		// the source.
		super(existingExportDefinitionDO);
		setId(existingExportDefinitionDO.getId());
		this.copyFrom(existingExportDefinitionDO);
	}

	/**
	 * Boolean flags are rewrapped, strings, the date and the adapter configuration are copied by
	 * reference, and line items are cloned.
	 */
	public void copyFrom(ExportDefinitionDO existingExportDefinitionDO) 
	{
		setName(existingExportDefinitionDO.getName());	
		setDescription(existingExportDefinitionDO.getDescription());	
		_append = new Boolean(existingExportDefinitionDO.isAppend());
		_channelID = existingExportDefinitionDO.getChannelID();
		_shared = new Boolean(existingExportDefinitionDO.isShared());
		_dateCreated = existingExportDefinitionDO.getDateCreated();
		_createdBy = existingExportDefinitionDO.getCreatedBy();
		_includeColumnHeadings = new Boolean(existingExportDefinitionDO.isIncludeColumnHeadings());
		_exportByVarID = existingExportDefinitionDO.getExportByVarID();
		_path = existingExportDefinitionDO.getPath();
		_subjectID = existingExportDefinitionDO.getSubjectID();
		_subjectName = existingExportDefinitionDO.getSubjectName();
		_uniqueFile = new Boolean(existingExportDefinitionDO.isUniqueFile());
		
		_adapterClass = existingExportDefinitionDO.getAdapterClass();
		// The adapter configuration list is assigned by reference, so both definitions share the
		// same list, while the line items below are cloned one by one.
		_adapterConfiguration = existingExportDefinitionDO.getAdapterConfiguration();
		_diagramCriteriaApplied = new Boolean(existingExportDefinitionDO.isDiagramCriteriaApplied());
		_outputType = existingExportDefinitionDO.getOutputType();
		_exportByType = existingExportDefinitionDO.getExportByType();
		_delimiter = existingExportDefinitionDO.getDelimiter();
		_quoteOption = existingExportDefinitionDO.getQuoteOption();
		_headerRow = new Boolean(existingExportDefinitionDO.isHeaderRow());
		_removeDups = new Boolean(existingExportDefinitionDO.isRemoveDups());
		_infoMapUrl = existingExportDefinitionDO.getInfoMapUrl();
		
		//copy LiveSeedsDO to this exportDO
		_liveSeedsDO = existingExportDefinitionDO.getLiveSeedsDO();				
		if (_liveSeedsDO != null) {
		//keep the original seed lists before they are replaced
		List<String> seedListIds = _liveSeedsDO.getSeedListIds();
		List<String> seedListPathNames = _liveSeedsDO.getSeedListPathNames();
		// The LiveSeedsDO object itself is shared with the source, so swapping in fresh lists here
		// also changes what the source sees. The contents stay the same, but the source no longer
		// holds its former list objects.
		_liveSeedsDO.setSeedListIds(new ArrayList<String>());
		_liveSeedsDO.setSeedListPathNames(new ArrayList<String>());
		// When the source has no seed list IDs, both lists end up empty, even if path names were
		// present. Path names are copied only alongside IDs.
		if (seedListIds != null ){
		    _liveSeedsDO.getSeedListIds().addAll(seedListIds );  
		    _liveSeedsDO.getSeedListPathNames().addAll(seedListPathNames );
		}
		
		}
		//deep copy lineItemDO
		List<ExportDefinitionLineItemDO> defLineItems = existingExportDefinitionDO.getLineItems();
		
		//deep copy if defLineItems not null
		if(null != defLineItems ){
			List<ExportDefinitionLineItemDO> newDefLineItems = new ArrayList<ExportDefinitionLineItemDO>();
			for(ExportDefinitionLineItemDO defLineItem: defLineItems){
				try{
					ExportDefinitionLineItemDO itemDO = (ExportDefinitionLineItemDO) defLineItem.clone();
					newDefLineItems.add(itemDO);
				}catch(CloneNotSupportedException ex){
					//ignore
				}
			}
			this.setLineItems(newDefLineItems);
		}
	}
	
// ------ BEAN ACCESSORS
	public boolean isAppend() { 
		return _append; 
	}

	public String getChannelID() { 
		return _channelID; 
	}
	
	public String getSubjectID() { 
		return _subjectID; 
	}
	
	public String getSubjectName() { 
		return _subjectName; 
	}
	
	public void setAppend(boolean flag) { 
		_append = flag; 
	}

	public void setAppend(Boolean flag) { 
		_append = flag; 
	}

	public void setChannelID(String channelID) { 
		_channelID = channelID; 
	}
	
	public void setSubjectID(String subjectID){
		// Subject IDs are stored upper case, e.g. "cust" becomes "CUST". The marker
		// "sAsSubjectNotDefined" and null are stored unchanged.
		if(null != subjectID && !"sAsSubjectNotDefined".equals(subjectID)){
			subjectID = subjectID.toUpperCase();
		}
		_subjectID = subjectID; 	
	}
	
	public void setSubjectName(String subjectName){
		_subjectName = subjectName; 	
	}
	

	public List<ExportDefinitionLineItemDO> getLineItems() { 
		return _lineItems; 
	}

	/**
	 * This is the one and only master list of items to export
	 * @param list - of ExportDefinitionLineItemDO
	 */
	public void setLineItems(List<ExportDefinitionLineItemDO> list){
		_lineItems = list;
	}
			
	/**
	 * Indicates if this object is shared, or unshared
	 * @return boolean
	 */
	public boolean isShared()
	{
		return _shared.booleanValue();
	}

	/**
	 * Set the shared flag.
	 * @param newVal
	 */
	public void setShared(boolean newVal)
	{
		_shared = Boolean.valueOf(newVal);
	}

	/**
	 * Set the shared flag.
	 * @param newVal
	 */
	public void setShared(Boolean newVal)
	{
		_shared = newVal;
	}

   /**
    * Set the unique file name flag.
    * @param newVal
    */
   public void setUniqueFile(boolean newVal)
   {
      _uniqueFile = Boolean.valueOf(newVal);
   }

   public void setUniqueFile(Boolean newVal)
   {
      _uniqueFile = newVal;
   } 
     
	/**
	 * isUniqueFile
	 * @return boolean the unique file name flag
	 */
	public boolean isUniqueFile()
	{
		return _uniqueFile.booleanValue();
	}
	

	/**
	 * Get the Date the export definition was created
	 * @return
	 */
	public Date getDateCreated()
	{
		return _dateCreated;
	}
    
	public void setDateCreated(Date createDate)
	{
		_dateCreated = createDate;
	}
	
	/**
	 * @return Filed key identifying the entity to map the export to 
	 */
	public String getMapExportToVarID() { 
		// This is an alias of getExportByVarID(). Both read and write the same field.
		return _exportByVarID; 
	}
	
	public String getExportByVarID() { 
		return _exportByVarID; 
	}

	/**
	 * @param varID Filed key identifying the entity to map the export to 
	 */
	public void setMapExportToVarID(String varID) { 
		_exportByVarID = varID;
	}
	
	public void setExportByVarID(String varID) { 
		_exportByVarID = varID;
	}	
	
    public int getOutputType() {
    	return _outputType;
    }
    
    public int getExportByType() {
       return _exportByType;  
    }

    public void setOutputType(int outputType) {
    	_outputType = outputType;
    }

    public void setExportByType(int exportByType) {
       _exportByType = exportByType;
    }

	/**
     * Get user who created the export def
	 * @return user
	 */
    public String getCreatedBy()
	{
     	return _createdBy;
    }
    
    public void setCreatedBy( String user )
    {
      _createdBy = user;
    }
    
    public boolean isIncludeColumnHeadings()
	{
		return _includeColumnHeadings.booleanValue();
	}
	
	
	public void setIncludeColumnHeadings( boolean newVal )
	{
		_includeColumnHeadings = Boolean.valueOf( newVal );
	}

	
	public void setIncludeColumnHeadings( Boolean newVal )
	{
		_includeColumnHeadings = newVal;
	}
	
	/**
	 * Get the System path of the file that is the output
	 * @return String
	 */
	public String getPath() { 
		return _path; 
	}

	/**
	 * Set the System path of the file that is the output
	 * @param path
	 */
	public void setPath(String path) { 
		_path = path; 
	}
	
	/**
	 * Set the class that will build this export's output. 
	 * @param cls
	 */
	public void setAdapterClass(String cls){
		_adapterClass = cls;
	}
			
	/**
	 * Get the class that will build this export's output. 
	 * @return class name
	 */
	public String getAdapterClass(){
		return _adapterClass;
	}
	
	/**
	 * Set the configuration for the adapter
	 * @param config - List
	 */
	public void setAdapterConfiguration(List config){
		_adapterConfiguration = config;
	}
	
	/**
	 * Gets the list of configuration parameters/values for this adapter
	 * @return List
	 */
	public List getAdapterConfiguration(){
		return _adapterConfiguration;
	}
	
    /**
   	 * Indicates what kind of criteria was applied for this Export.
     * @return boolean
     */
    public boolean isDiagramCriteriaApplied()
    {
        return _diagramCriteriaApplied.booleanValue();
    }

    public void setDiagramCriteriaApplied(boolean newVal)
    {
        _diagramCriteriaApplied = Boolean.valueOf(newVal);
    }

    public void setDiagramCriteriaApplied(Boolean newVal)
    {
        _diagramCriteriaApplied = newVal;
    }
    
    public boolean isHeaderRow()
    {
        return _headerRow.booleanValue();
    }

    public void setHeaderRow(boolean newVal)
    {
        _headerRow = Boolean.valueOf(newVal);
    }

    public void setHeaderRow(Boolean newVal)
    {
        _headerRow = newVal;
    }
    
    public boolean isRemoveDups()
    {
        return _removeDups.booleanValue();
    }

    public void setRemoveDups(boolean newVal)
    {
        _removeDups = Boolean.valueOf(newVal);
    }

    public void setRemoveDups(Boolean newVal)
    {
        _removeDups = newVal;
    }
    
	/**
	 * {@inheritDoc}
	 */
	public String toString()		
	{
		// The display text is the definition name alone.
		return getName();	
	}
	
	/**
	 * Gets the InfoMap URL.
	 * @return InfoMap URL
	 */
	public String getInfoMapUrl(){
		return _infoMapUrl;
	}

	/**
	 * Sets the InfoMap URL.
	 * @param infoMapUrl InfoMap URL
	 */
	public void setInfoMapUrl(String infoMapUrl){
		_infoMapUrl = infoMapUrl;
	}

    /* Live Seeds DO
     */
	public LiveSeedsDO getLiveSeedsDO()
	{	    
	    return _liveSeedsDO;
	}

	public void setLiveSeedsDO(LiveSeedsDO liveSeedsDO)
	{_liveSeedsDO = liveSeedsDO;
	}

    /**
     * @return List of external Seed List IDs, or empty list
     */
    public List<String> getSeedListsReferenced() {
        // Without a LiveSeedsDO an empty list is returned instead of null.
        if (this.getLiveSeedsDO() == null) {
            return new ArrayList<String>();
        }
        return this.getLiveSeedsDO().getSeedListIds();
    }
    
    public boolean isDataItemExport() {
        // Each of the is...Export checks below returns true as soon as one line item matches.
        // Missing line items give false.
        List<ExportDefinitionLineItemDO> lineItems = getLineItems();
        if (lineItems == null) {
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItems.iterator();
        while (lineItemIterator.hasNext()) {
            ExportDefinitionLineItemDO lido = lineItemIterator.next();
            if (lido.isFieldDB()) {
            	return true;
            }
        }
    	return false;
    }
    
	public boolean isCommSpecificDBExport(String commID) throws ApplicationException {
        List<ExportDefinitionLineItemDO> lineItems = getLineItems();
        if (lineItems == null) {
            return false;
        }
        // A null communication ID throws only when line items exist. With no line items the answer
        // is false first.
        if (commID == null) {
        	throw new CodingException("isDataItemExport(String commID) called with a null communication ID");
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItems.iterator();
        while (lineItemIterator.hasNext()) {
            ExportDefinitionLineItemDO lido = lineItemIterator.next();
            if (lido.isFieldCommSpecificDB(commID)) {
            	return true;
            }
        }
		return false;		
	}
    
    public boolean isCommSpecificDBExport() throws ApplicationException {
        List<ExportDefinitionLineItemDO> lineItems = getLineItems();
        if (lineItems == null) {
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItems.iterator();
        while (lineItemIterator.hasNext()) {
            ExportDefinitionLineItemDO lido = lineItemIterator.next();
            if (lido.isFieldCommSpecificDB()) {
            	return true;
            }
        }
		return false;		
	}
    
    public boolean isCampaignExport() {
        List<ExportDefinitionLineItemDO> lineItems = getLineItems();
        if (lineItems == null) {
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItems.iterator();
        while (lineItemIterator.hasNext()) {
            ExportDefinitionLineItemDO lido = lineItemIterator.next();
            if (lido.isFieldCampaignDOInfo()) {
            	return true;
            }
        }
		return false;		
	}    
        
    public boolean isCommunicationExport() {
        List<ExportDefinitionLineItemDO> lineItems = getLineItems();
        if (lineItems == null) {
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItems.iterator();
        while (lineItemIterator.hasNext()) {
            ExportDefinitionLineItemDO lido = lineItemIterator.next();
            if (lido.isFieldCommunicationDOInfo()) {
            	return true;
            }
        }
		return false;		
	}

    public boolean isCommunicationUDFExport(String commName) throws ApplicationException{
        List<ExportDefinitionLineItemDO> lineItems = getLineItems();
        if (lineItems == null) {
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItems.iterator();
        while (lineItemIterator.hasNext()) {
            ExportDefinitionLineItemDO lido = lineItemIterator.next();
            // Any communication tag item counts regardless of the name. A communication UDF item
            // counts when commName is null or matches its definition name.
            if (lido.isFieldCommunicationTag()) {
            	return true;
            }
            if (lido.isFieldCommunicationUDF()) {
            	if(commName == null || commName.equals(lido.getExportFieldKey().getDefinitionName()))
            	   return true;
            }
        }
		return false;		
	}
    
    public boolean isCellInfoExport() throws ApplicationException {
        List<ExportDefinitionLineItemDO> lineItems = getLineItems();
        if (lineItems == null) {
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItems.iterator();
        while (lineItemIterator.hasNext()) {
            ExportDefinitionLineItemDO lido = lineItemIterator.next();
            if (lido.isFieldCellInfo()) {
            	return true;
            }
        }
		return false;		
	}
    
    public boolean isCampaignUDFExport() {
        List<ExportDefinitionLineItemDO> lineItems = getLineItems();
        if (lineItems == null) {
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItems.iterator();
        while (lineItemIterator.hasNext()) {
            ExportDefinitionLineItemDO lido = lineItemIterator.next();
            // Campaign tag items count the same as campaign UDF items.
            if (lido.isFieldCampaignUDF() || lido.isFieldCampaignTag()) {
            	return true;
            }
        }
		return false;		
	}
    
    /**
     * Unlike the other checks, the answer here comes from the first line item alone.
     */
    public boolean isCallerSuppliedValueExport() {
    	//only the first line item is inspected
        List<ExportDefinitionLineItemDO> lineItems = getLineItems();
        if (lineItems != null && !lineItems.isEmpty()) {
            ExportDefinitionLineItemDO lido = lineItems.get(0);
            if(lido != null){
            	ExportFieldKeyDO key = lido.getExportFieldKey();
            	if(key != null)
            	   return key.isFieldCallerSuppliedValue();
            }        
        }
		return false;		
	}
    
    public boolean isCustomerLevelExport() {
    	List<ExportDefinitionLineItemDO> lineItemList = getLineItems();
        if (lineItemList == null){
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItemList.iterator();
        while (lineItemIterator.hasNext()){
        	ExportDefinitionLineItemDO exportDefinitionLineItemDO = lineItemIterator.next();
            if(exportDefinitionLineItemDO.isFieldCustomerLevel())
            	return true;
        }
        return false;
    }
    
    public boolean isCampaignLevelExport() {
    	List<ExportDefinitionLineItemDO> lineItemList = getLineItems();
        if (lineItemList == null){
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItemList.iterator();
        while (lineItemIterator.hasNext()){
        	ExportDefinitionLineItemDO exportDefinitionLineItemDO = lineItemIterator.next();
            if(exportDefinitionLineItemDO.isFieldCampaignLevel())
            	return true;
        }
        return false;
    }   
    
    public boolean isCommunicationLevelExport() {
    	List<ExportDefinitionLineItemDO> lineItemList = getLineItems();
        if (lineItemList == null){
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItemList.iterator();
        while (lineItemIterator.hasNext()){
        	ExportDefinitionLineItemDO exportDefinitionLineItemDO = lineItemIterator.next();
            if(exportDefinitionLineItemDO.isFieldCommunicationLevel())
            	return true;
        }
        return false;
    } 
        
    public boolean isTreatmentPackageLevelExport() {
    	List<ExportDefinitionLineItemDO> lineItemList = getLineItems();
        if (lineItemList == null){
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItemList.iterator();
        while (lineItemIterator.hasNext()){
        	ExportDefinitionLineItemDO exportDefinitionLineItemDO = lineItemIterator.next();
            if(exportDefinitionLineItemDO.isFieldTreatmentPackageLevel())
            	return true;
        }
        return false;
    }   
        
    public boolean isCellLevelExport() {
    	List<ExportDefinitionLineItemDO> lineItemList = getLineItems();
        if (lineItemList == null){
            return false;
        }
        Iterator<ExportDefinitionLineItemDO> lineItemIterator = lineItemList.iterator();
        while (lineItemIterator.hasNext()){
        	ExportDefinitionLineItemDO exportDefinitionLineItemDO = lineItemIterator.next();
            if(exportDefinitionLineItemDO.isFieldCellLevel())
            	return true;
        }
        return false;
    } 
    
    /**
     * This get method should be used when setting up the value of a type
     * delimSelectOrCustomSelectBox, 
     * which has the values 'export_delimiter_comma', 'export_delimiter_tab',
     * or a custom string (the custom string only needs to be set up if the 
     * delimiter is not one of the predefined delimiters). Use this field 
     * instead of getDelimiterChar to set the value of a 
     * delimSelectOrCustomSelectBox
     * 
	 * @return String of 'export_delimiter_tab', 'export_delimiter_comma', 
	                     or the value to place in the Custom_Select text box
	 */
    public String getDelimiter() {
    	//a delimited file (output type 7) without a delimiter uses a space
    	if(_delimiter == null && _outputType == 7){
    		return " ";
    	}
    	else{
    		return _delimiter;
    	}
    }
    
    /**
     * This should always be used when you are setting a delimiter option in a 
     * delimSelectOrCustomSelectBox  Can pass in the 'export_delimiter_tab',
     * 'export_delimiter_comma', or a custom value (only if a custom value has values 
     * other than 'export_delimiter_tab' or 'export_delimiter_comma')
	 * @param delimiter String of 'export_delimiter_tab', 'export_delimiter_comma', 
                                  or a custom string value
	 */
    public void setDelimiter(String delimiter) {
    	// Only the space choice is turned into its character here. Comma and tab tokens are stored
    	// as given, e.g. "export_delimiter_comma" stays as the token and getDelimiterChar() turns
    	// it into ",".
    	if(ExportDefinitionDO.isDelimiterSpace(delimiter)){
    		this._delimiter = ExportDefinitionDO.getDelimiterChar(delimiter);
    	}
    	else{
    	   this._delimiter = delimiter;
    	}
    }
    
    /**
     * This should be the default way to get the delimiter of an export since the actual
     * delimiter that the user expects may differ based on whether one of the pre-defined
     * delimiters was selected, or a custom delimiter was passed in. 
     * Returns '\t' or ',' if the Export's delimiter is one of the delimiter options 
     * 'export_delimiter_tab' / 'export_delimiter_comma' or else it will
     * simply return the state of the delimiter field of the Export DO  
     *  
	 * @return String of the character or String delimiter for the Export
	 */
    public String getDelimiterChar() {
    	// Same space fallback as getDelimiter(). Otherwise tokens become their characters, e.g.
    	// "export_delimiter_tab" gives "\t", and a custom delimiter such as "|" is returned as is.
    	if(_delimiter == null && _outputType == 7){
    		return " ";
    	}
    	else{
    		return ExportDefinitionDO.getDelimiterChar(this._delimiter);
    	}
    }
    
    /**
     * Maps either a token or its character to the token, e.g. "," gives "export_delimiter_comma".
     * A custom value or null comes back unchanged.
     */
    public static String getDelimiterType(String delimiter){
    	if(ExportDefinitionDO.isDelimiterComma(delimiter))
    		return "export_delimiter_comma";
    	else if(ExportDefinitionDO.isDelimiterTab(delimiter))
    		return "export_delimiter_tab";
    	else if(ExportDefinitionDO.isDelimiterSpace(delimiter))
    		return "export_delimiter_space";
    	else
    		return delimiter;
    }
    
    /**
     * 
     * @param delimiter
     * @return String the delimiter character, or the given value if it is custom
     */
    public static String getDelimiterChar(String delimiter){
    	if(ExportDefinitionDO.isDelimiterComma(delimiter))
    		return ",";
    	else if(ExportDefinitionDO.isDelimiterTab(delimiter))
    		return "\t";
    	else if(ExportDefinitionDO.isDelimiterSpace(delimiter))
    		return " ";
    	else
    		return delimiter;
    }
    
    /**
     * This is true only for comma, tab or space, whether given as token or character.
     */
    public static boolean isDelimiterPredefined(String delimiter){
        return ExportDefinitionDO.isDelimiterComma(delimiter) ||
               ExportDefinitionDO.isDelimiterTab(delimiter) ||
               ExportDefinitionDO.isDelimiterSpace(delimiter);
    }
    
    /**
     * Both the token and the character itself are accepted, e.g. "export_delimiter_comma" and ",".
     * Null is never a match.
     */
    public static boolean isDelimiterComma(String delimiter){
    	if(delimiter == null)
    		return false;
    	else if(!delimiter.equals("export_delimiter_comma") && !delimiter.equals(","))
    	    return false;
    	return true;    	    	
    }
    
    public static boolean isDelimiterTab(String delimiter){
    	if(delimiter == null)
    		return false;
    	else if(!delimiter.equals("export_delimiter_tab") && !delimiter.equals("\t"))
    	    return false;
    	return true;    	    	
    }    
    
    public static boolean isDelimiterSpace(String delimiter){
    	if(delimiter == null)
    		return false;
    	else if(!delimiter.equals("export_delimiter_space") && !delimiter.equals(" "))
    	    return false;
    	return true;    	    	
    }
    
    public final static String QUOTE_OPTION_ALWAYS_QUOTE = "ALWAYS_QUOTE";
    public final static String QUOTE_OPTION_NEVER_QUOTE = "NEVER_QUOTE";
    public final static String QUOTE_OPTION_SAS_CHOOSE_QUOTE = "SAS_CHOOSE_QUOTE";
    /**
     * The method gets the value to use as the key of the combo box to 
     * get the actual quote value that would be used in SAS code if 
     * the corresponding selection was made
     * @return valid values: "A", "N" or "S"
     */
    public String getQuoteOption(){
    	return _quoteOption;
    }    
            
    /**
     * The method sets the value to use in the key of the combo box to 
     * get the actual quote value that would be used in SAS code if 
     * the corresponding selection was made
     * @param quoteOption These string values are valid entries : QUOTE_OPTION_ALWAYS_QUOTE,
     * QUOTE_OPTION_NEVER_QUOTE, QUOTE_OPTION_SAS_CHOOSE_QUOTE, "A", "N" or "S"
     * @throws CodingException Thrown if value passed in is not valid
     */
    public void setQuoteOption(String quoteOption) 
        throws CodingException
    {
    	// The long constants are stored as their one-letter codes, e.g. ALWAYS_QUOTE becomes "A".
    	// The codes "A", "N" and "S" are also accepted directly. Null or anything else throws,
    	// leaving the current value untouched.
    	if(quoteOption != null && quoteOption.equals(QUOTE_OPTION_ALWAYS_QUOTE)){
    		_quoteOption = "A";
    	}
    	else if(quoteOption != null && quoteOption.equals(QUOTE_OPTION_NEVER_QUOTE)){
    		_quoteOption = "N";
    	}
    	else if(quoteOption != null && quoteOption.equals(QUOTE_OPTION_SAS_CHOOSE_QUOTE)){
    		_quoteOption = "S";
    	}
    	else if (quoteOption != null && (quoteOption.equals("A") || quoteOption.equals("N") ||  quoteOption.equals("S")) ){
    		_quoteOption = quoteOption;
    	}
    	else{
    		throw new CodingException("Invalid Quote Type Option:" + quoteOption);
    	}
    }

    public void updateFromVO(ExportDefinitionVO exportVO, Map fieldKeys){
    	setDescription(exportVO.description);
    	setOutputType(exportVO.outputType);
    	setSubjectID(exportVO.subjectId);
    	// This test relies on setOutputType having run first. Output type 8 takes its path from
    	// sdmLibname, every other type from outputPath.
    	if(8 == getOutputType())
    		setPath(exportVO.sdmLibname);
    	else
    	    setPath(exportVO.outputPath);

    	setDelimiter(exportVO.delimiter);
    	// An invalid or null quote option is dropped here, so the previous quote option (default
    	// "S") stays in place.
    	try{
    	  setQuoteOption(exportVO.quoteOption);
    	}catch(CodingException ex){
    		//Ignore
    	}
    	setHeaderRow(exportVO.useHeaderRow);
    	setRemoveDups(exportVO.removeDups);
    	setIncludeColumnHeadings(exportVO.useVariableLabels);
    	
    	//Since the map modifed in the function
        Map<String, ExportFieldKeyDO> keyToFieldsMap = new HashMap<String, ExportFieldKeyDO>(fieldKeys);

        // Add export line item keys to the map since they may not be on the exportFieldKeyVOs.
        List<ExportDefinitionLineItemDO> defLineItems = getLineItems();        
        if (defLineItems != null) {
        	Iterator<ExportDefinitionLineItemDO> lineItemIterator = defLineItems.iterator();
        	ExportDefinitionLineItemDO defLineItem;
        	ExportFieldKeyDO key;
        	while (lineItemIterator.hasNext()) {
        		defLineItem = lineItemIterator.next();
        		key = defLineItem.getExportFieldKey();
        		// Keys from the current line items overwrite any caller entry with the same string
        		// key. They must be read before setLineItems replaces the list further down.
        		keyToFieldsMap.put(ExportHelper.getKeyAsString(key), key);
        	}
        }
          	   
        List<ExportFieldVO> exportFields = exportVO.exportFields;
        if(exportFields != null){    	
            List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>(exportFields.size());
            ExportDefinitionLineItemDO lineItem;

            for (ExportFieldVO exportField : exportFields) {
            	lineItem = new ExportDefinitionLineItemDO();
            	lineItem.updateExportDO(exportField, keyToFieldsMap);
            	lineItems.add(lineItem);
            }
            // When the VO carries no fields, the existing line items are kept instead of cleared.
            setLineItems(lineItems);    
        }
        
        // A LiveSeedsDO is created on demand so the VO's seeds always have somewhere to go.
        if(getLiveSeedsDO()==null){
        	setLiveSeedsDO(new LiveSeedsDO());
        }
        getLiveSeedsDO().updateSeedsDO(exportVO.seeds);		
    }

	public ExportDefinitionVO toVO(String rootFolderPath, Map<String,SeedListDO> seedListMap, Map<String, VarInfoDO> varMap) {
		return toVO(new ExportDefinitionVO(), rootFolderPath, seedListMap, varMap);
	}

		
    public ExportDefinitionVO toVO(ExportDefinitionVO exportVO, String rootFolderPath, Map<String,SeedListDO> seedListMap, Map<String, VarInfoDO> varMap) {
    	
    	super.updateLockableVO(exportVO);   	
    	
    	// The folder is sent only when both a root path and a folder are present.
    	if(null != rootFolderPath && null != getFolder())
    		exportVO.folder = this.getFolder().toFolderVO(rootFolderPath);
    	
    	Locale locale = LocaleHolder.getLocale();
    	
		exportVO.subjectId = getSubjectID();	
    	
		exportVO.outputType = getOutputType();
		exportVO.outputTypeLabel = getOutputTypeString(this.getOutputType(), locale);
		exportVO.outputPath = getPath();
		// outputPath is always filled. For output type 8 the same path is also sent as sdmLibname,
		// matching how updateFromVO reads it back.
		if(8 == getOutputType()) {
			exportVO.sdmLibname = getPath();
		}
		
		// The raw field is used rather than getDelimiter(), so a delimited export with no
		// delimiter goes out as null, not as a space.
		exportVO.delimiter = getDelimiterType(_delimiter);
		exportVO.quoteOption = this.getQuoteOption();
		exportVO.useHeaderRow = isHeaderRow();
		exportVO.removeDups = isRemoveDups();
		exportVO.useVariableLabels = isIncludeColumnHeadings();
		
		List<ExportDefinitionLineItemDO> lineItems = this.getLineItems();
		if(null != lineItems){
			List<ExportFieldVO> exportFields = new ArrayList<ExportFieldVO>(lineItems.size());
		        // One resource helper is built for the current locale and shared by every line
		        // item conversion.
		        ResourceHelper helper = new ResourceHelper(CmResources.class.getName(), locale);
			for(ExportDefinitionLineItemDO lineItem: lineItems){
				exportFields.add(lineItem.toExportFieldVO(helper));
			}
		    exportVO.exportFields = exportFields;
        }  
		
		// Seeds are left unset on the VO when this definition has no LiveSeedsDO.
		if(getLiveSeedsDO()!=null){
			SeedsDO seedsDO = getLiveSeedsDO().toSeedsDO(seedListMap);
			exportVO.seeds = seedsDO.toDataVO(rootFolderPath, varMap);
		}	
		
		return exportVO;
	}

    public String getDefaultNamePrefix() {
        return CmResources.getResource("ExportDefinition.defaultName.fmt");
    }
    
    public List<String> getCalculatedItemsReferenced() {
        return _calculatedItemsReferenced;
    }
    
    public void setCalculatedItemsReferenced(List<String> calculatedItemsReferenced ) {
        this._calculatedItemsReferenced = calculatedItemsReferenced;
    }

    private boolean _combineSameNamedCampaignUDFs = false;
    public boolean isCombineSameNamedCampaignUDFs(){
    	return _combineSameNamedCampaignUDFs;
    }
    
    public void setCombineSameNamedCampaignUDFs(boolean combineSameNamedCampaignUDFs){
        this._combineSameNamedCampaignUDFs = combineSameNamedCampaignUDFs;
    }
        
    private boolean _combineSameNamedCommunicationUDFs = false;
    public boolean isCombineSameNamedCommunicationUDFs(){
    	return _combineSameNamedCommunicationUDFs;
    }
    
    public void setCombineSameNamedCommunicationUDFs(boolean combineSameNamedCommunicationUDFs){
        this._combineSameNamedCommunicationUDFs = combineSameNamedCommunicationUDFs;
    }
    
    /**
     * Known codes run from 2 to 8. Any other code is logged and gives an empty label rather than
     * an exception.
     */
    public static String getOutputTypeString(int outputType, Locale locale){
    	ResourceHelper helper = new ResourceHelper(CmResources.class.getName(), locale);
    	switch(outputType){
    		case 2:
    			return helper.getResource("OutputType.excel.txt");
    		case 3:
    			return helper.getResource("OutputType.table.txt");
    		case 4:
    			return helper.getResource("OutputType.blank.txt");
    		case 5:
    			return helper.getResource("OutputType.sas.txt");
    		case 6:
    			return helper.getResource("OutputType.xml.txt");
    		case 7:
    			return helper.getResource("OutputType.delimited.txt");
    		case 8:
    			return helper.getResource("OutputType.sdm.txt");	
    		default:
    		    log.warn("Unknown output type: " + outputType);
    		    return "";
    	}	
    }
      
    /**
     * This is the reverse of getOutputTypeString for the same locale. The label must match the
     * localized text exactly, and an unrecognised label throws instead of returning a default.
     */
    public static int getOutputTypeInt(String outputTypeString, Locale locale) {
    	ResourceHelper helper = new ResourceHelper(CmResources.class.getName(), locale);
    	if (outputTypeString.equals(helper.getResource("OutputType.excel.txt"))) {
    		return 2;
    	} else if (outputTypeString.equals(helper.getResource("OutputType.table.txt"))) {
    		return 3;	
    	} else if(outputTypeString.equals(helper.getResource("OutputType.blank.txt"))){
    		return 4;
    	} else if (outputTypeString.equals(helper.getResource("OutputType.sas.txt"))) {
    		return 5;
    	} else if (outputTypeString.equals(helper.getResource("OutputType.xml.txt"))) {
    		return 6;
    	} else if (outputTypeString.equals(helper.getResource("OutputType.delimited.txt"))) {
    		return 7;
    	} else if (outputTypeString.equals(helper.getResource("OutputType.sdm.txt"))) {
    		return 8;	
    	} else {
    		// A null label is not accepted here, since equals is called on it.
    		throw new RuntimeException("Unknown output type: " + outputTypeString);
    	}
    }

	/** The ids of the seed lists the export uses (its live seeds). */
	public List<String> getSeedListIds() {
		return _liveSeedsDO != null ? _liveSeedsDO.getSeedListIds() : new java.util.ArrayList<String>();
	}

	/** The paths and names of the seed lists the export uses (its live seeds). */
	public List<String> getSeedListPathNames() {
		return _liveSeedsDO != null ? _liveSeedsDO.getSeedListPathNames() : new java.util.ArrayList<String>();
	}
}
