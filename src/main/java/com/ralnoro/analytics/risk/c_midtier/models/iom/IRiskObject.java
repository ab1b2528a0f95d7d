package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.variables.IVarRiskFactor;
import com.ralnoro.analytics.risk.c_midtier.models.iom.variables.IVarRiskFactorCurve;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.InvalidSASNameException;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.SubmitModifyException;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.risk.common.dimensions.objs.RiskDimEnvironmentSummary;
import com.ralnoro.risk.common.dimensions.objs.RiskDimObject;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectTypeTrans;
import com.ralnoro.risk.dimensions.objs.IRiskDimObject;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 
 * Superclass for all RiskObjects. RiskObjects only need to implement getObjectType().
 * 
 * The IRiskObject.TAG... static fields should be used for toMappedList / fromMappedList methods. 
 *  There are no guarantees these are used consistently throughout the libraries, but as much as possible these static Strings should be used. 
 *
 */
public abstract class IRiskObject implements RiskObject, Cloneable, Comparable{
	

	/**
	 * Keys from the SList catalog tables
	 * {catalog table name} = {slist key}
	 */
	public static final String SLIST_DESC ="ENVDESC"; // DESC in DB table = DESC in proc catalog
	public static final String SLIST_MODIFIED ="MODIFIED"; // LASTMOD in DB table = MODIFIED in proc catalog
	public static final String SLIST_INHTYPE ="INHTYPE"; // INHERIT in DB table = INHTYPE in proc catalog (an integer lookup type)
	public static final String SLIST_ENVNAME ="ENVNAME"; 
	public static final String SLIST_ENVLIB ="ENVLIB"; 
	public static final String SLIST_ENVPATH ="ENVPATH"; 
	public static final String SLIST_ENVFULLNAME ="REALENV"; // ENVFNAME in DB table = REALENV in proc catalog 
	public static final String SLIST_DATA_LOCATION_LIB =  "SLIST_DATA_LOCATION_LIB"; // DBLOC in DB table = SLIST_DATA_LOCATION_LIB in proc catalog
	public static final String SLIST_DATA_LOCATION_OLDLIB =  "SLIST_DATA_LOCATION_LIB"; // DBLOC in DB table = SLIST_DATA_LOCATION_LIB in proc catalog
	
	
	/**
	 * Keys for macro calling and toMappedList / fromMappedList calling
	 * This list is not closed.
	 * These may be preceded or suffixed by additional characters, 
	 *        or followed by more specific requirements
	 * TAG... are usually constant, whereas SLIST... are usually not.
	 * 
	 */
	public static final String TAG_OBJTYPE = "OBJTYPE";
	public static final String TAG_PROPERTIES = "PROPERTIES";
	public static final String TAG_NAME = "NAME";
	public static final String TAG_DESC = "DESC";
	public static final String TAG_LONG_LABEL = "LONG_LABEL_TXT";
	public static final String TAG_UNKNOWN_LIST = "UNKNOWN_LIST"; 
	public static final String SLIST_JUSTCREATED = "JUSTCREATED";
	
	private boolean _justCreated = false;
	private String _originalName;
	private ISession _session;
	private boolean _propertiesLoaded;// whether properties have been copied from underlying DS and loaded into local attrs
	
	
	private boolean _renameCaseSensitive = false;    // used to distinguish change of case
	
	protected RiskDimObject _dataCarrier; // holds the object's properties
	protected Boolean _areDetailsFilled = Boolean.FALSE ; // whether or not the object has all known details (i.e. one data source load has been performed)
	protected Boolean _setDetailsLoading = Boolean.FALSE ; // true if details are being filled
	protected String _realEnvLocation = null;  // folder within the environment, e.g. _RISKCUR.EQ_US_NY
	
	/**
	 * protected constructor
	 */
	protected IRiskObject(ISession session){
		_session=session;
	}  
	/**
	 * hook up the dataCarrier
	 * @param session
	 * @param dataCarrier
	 */
	protected IRiskObject(ISession session,RiskDimObject dataCarrier){
		_session=session;
		_dataCarrier = dataCarrier;
	}
	
	/**
	 * 
	 * @return the dataCarrier for this riskObject
	 */
	public RiskDimObject getDataCarrier(){
		// The carrier is created on first use, with its type derived from getObjectType();
		// subclasses must return a type by then.
		if (_dataCarrier==null){
			_dataCarrier= new IRiskDimObject(RiskDimObjectTypeTrans.getObjectTypeFromSlist(getObjectType()));
		}
		return _dataCarrier;
	}
	
	/**
	 * Get the Resource Bundle for an IRiskObject
	 * @return The resource bundle.
	 */
	protected final ResourceBundle getRB(){
		return ResourceManager.getResourceBundle(this.getClass());
	}
	/**
	 * Get the Resource Bundle key prefix for an IRiskObject
	 * @return The resource key prefix.
	 */
	protected final String getRBKEY(){
		return ResourceManager.getResourcePrefix(this.getClass());
	}
	@Override
	public String getName(){
		// The name falls back to the original name while the carrier has none.
		String name = getDataCarrier().getName();
		return name != null ? name : _originalName; 
	}
	
	/**
	 * Gets the name this object was created with.
	 * @return The original name this object was created with.
	 */
	public String getOriginalName(){
		return _originalName != null ? _originalName : getDataCarrier().getName();
	}
	
	@Override
	public void setName(String name){
		// Only the first name given is kept as the original. Later renames leave it, and
		// validateName compares against it.
		if (_originalName == null){
			_originalName = name;
		}
		getDataCarrier().setName(name);
	}
		
	@Override
	public String getObjectTypeDescription() {
		String type = getObjectType();
		String description = null;
		// the object's own prefix first, then the base class prefix
		String[] rbkeys = new String[]{getRBKEY()	, ResourceManager.getResourcePrefix(IRiskObject.class)};
		// loop looking for object type
		for (int i = 0; i < rbkeys.length && description == null; i++) {
			try{
				// The key is the prefix plus objtype. plus the type. If no bundle has it, the raw
				// type is returned.
				description = getRB().getString(rbkeys[i] + "objtype." + type); // may throw MissingResourceException
			}catch(MissingResourceException mre){}
		}
		return description == null ? type : description;
	}
	
	@Override
	public String getDescription() {
		if (!_propertiesLoaded){
			loadProperties(); 
		}
		return getDataCarrier().getDescription();
	}

	
	@Override
	public String getDuplicateName(){
		try{
			return getEnvSummary().getDuplicateName(this.getRiskObjectType(), this.getName());
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String getLongDescription(){
		if (!_propertiesLoaded){
			loadProperties(); 
		}
		
		return getDataCarrier().getLongDescription();
	}

	@Override
	public void setDescription(String description) {	
		getDataCarrier().setDescription(description);
	}
	
	@Override
	public void setLongDescription(String longDescription){
		getDataCarrier().setLongDescription(longDescription);
	}
	
	/**
	 * TODO the next 3 methods should be resolved and deleted. And get/setenv... 
	 * @return the environment library name
	 */
	public String getEnvironmentLibrary() {
		return getDataCarrier().getEnvironmentLibraryName();
	}
	
	@Override
	public String getEnvironmentLibraryName(){
		return getDataCarrier().getEnvironmentLibraryName();
	}
	
	/**
	 * TODO: get rid of this
	 * @return the real location of the environment.
	 */
	protected String getRealEnvLocation() {
		return _realEnvLocation;
	}
	
	/**
	 * TODO: get rid of this
	 * Sets the real location of the environment.
	 * @param realEnvLocation
	 */
	protected void setRealEnvLocation(String realEnvLocation){
		_realEnvLocation = realEnvLocation;
	}
	
	/**
	 * TODO: redesign this
	 * returns the datalocation lib in use for the underlying data
	 * @return the library 
	 */
	protected String getDataLocationLib(){
		return _dataLocationLib != null ? _dataLocationLib : getEnvironment().getEnvironmentSummary().getDetailLib(); 
	}

	/**
	 * The library that holds the object's data where its list names one (SLIST_DATA_LOCATION_LIB).
	 */
	private String _dataLocationLib;

	protected void setDataLocationLib(String dataLocationLib){
		_dataLocationLib = dataLocationLib;
	}

	/**
	 * The "lib.env" key of the environment whose details hold the object's data: its own environment.
	 */
	protected String getDataLocationEnvKey(){
		return getEnvironment() == null ? null : getEnvironment().getNameWithLibRef();
	}

	/**
	 * Returns the library and full db name of the object's details in the environment from the provided sas property list dbloc object.
	 * @param properties
	 * @param shortDBTableName
	 * @return the db library and table, or null
	 * @throws RiskException
	 */
	public static String getFullDBTableName(ISession session, MappedList properties,String shortDBTableName) throws RiskException{
		return getFullDBTableName(session,properties,shortDBTableName,SLIST_DATA_LOCATION_LIB);
	}

	/**
	 * 
	 * @param session
	 * @param properties from proc-catalog or db-index table
	 * @param shortDBTableName
	 * @param dblockey The key of the entry holding the library part.
	 * @return the db library and table specified by shortDBTableName
	 * @throws RiskException
	 */
	public static String getFullDBTableName(ISession session, MappedList properties,String shortDBTableName,String dblockey) throws RiskException{
		// Lookup order: the top-level key, then the nested PROPERTIES list, then the session's
		// current environment. Null or empty properties return null at once.
		if ((properties == null) || (properties.size() == 0)){
			return null;
		}		
		String dbLib = (String)properties.get(dblockey);
		if ((dbLib != null) && (dbLib.length() != 0)){
			// A non-empty short name is appended after a dot: lib RDLIB and IDX give RDLIB.IDX.
			// Otherwise the lib alone is returned.
			return (shortDBTableName != null) && (shortDBTableName.length() != 0) ? dbLib + "." + shortDBTableName : dbLib;
		}  
		// At the top level only the exact value "TRUE" stops the lookup.
		if (properties.containsKey(SLIST_JUSTCREATED) && properties.get(SLIST_JUSTCREATED).equals("TRUE")){
			return null;
		} 
		if (!properties.containsKey(SLIST_ENVFULLNAME)){
			// Without REALENV at the top level, the lookup moves into the nested PROPERTIES list,
			// which must be a MappedList.
			properties = (MappedList)properties.get(TAG_PROPERTIES);
		}
		if ((properties == null) || (properties.size() == 0)){
			return null;
		} 
		dbLib = (String)properties.get(dblockey); // over-ride the top level in favor of TAG_PROPERTIES
		if ((dbLib != null) && (dbLib.length() != 0)){
			return (shortDBTableName != null) && (shortDBTableName.length() != 0) ? dbLib + "." + shortDBTableName : dbLib;
		}
		// At the nested level the mere presence of JUSTCREATED stops the lookup, whatever its
		// value.
		if (properties.containsKey(SLIST_JUSTCREATED)){
			return null;
		}	
		// As a last resort the current environment's detail lib is used. With detail lib DLIB and
		// short name IDX this gives DLIB.IDX; a blank lib gives just IDX.
		String dsLib= session.getCurrentEnvironment().getEnvironmentSummary().getDetailLib(); 
		if ((shortDBTableName == null) || (shortDBTableName.length() == 0)){
			return dsLib;
		}
		return (dsLib != null && dsLib.trim().length() > 0 ? dsLib + "."  : "")+ shortDBTableName;
	}
	
	
	@Override
	public Date getModificationDate() {
		if (!_propertiesLoaded){ 
			loadProperties(); 
		}
		return getDataCarrier().getModificationDate();
	}


	@Override
	public void setModificationDate(Date date) {
		getDataCarrier().setModificationDate(date);
	}
	
	/**
	 * Stores the modification date as a Date object. 
	 * @param ndate A SAS datetime value
	 */
	protected void setModificationDate(Number ndate){
		// Null and 0 are both ignored, so 0 means unset rather than the SAS epoch.
		if (ndate == null){
			return;
		}
		double sasDateTime = ndate.doubleValue();
		if (sasDateTime != 0){
			setModificationDate(SASDate.fromSASDateTime(sasDateTime));
		}
	}
	
	@Override
	public RiskDimInheritanceType getInheritance() {
		if (!_propertiesLoaded){ 
			loadProperties(); 
		}	
		return getDataCarrier().getInheritance();
	}


	@Override
	public String getInheritanceStatus() {
		if (!_propertiesLoaded){ 
			loadProperties(); 
		}			
		RiskDimInheritanceType it = getDataCarrier().getInheritance();
		// Null, and any type other than NEW, OVERWRITE or INHERIT, is reported as NEW.
		if (it==null){
			
			return InheritanceType.NEW.getID();
		}
		if (it.equals(RiskDimInheritanceType.NEW)){
			return InheritanceType.NEW.getID();
		}
		if (it.equals(RiskDimInheritanceType.OVERWRITE)){
			return InheritanceType.OVERWRITE.getID();
		}
		if (it.equals(RiskDimInheritanceType.INHERIT)){
			return InheritanceType.INHERIT.getID();
		}		 
		return InheritanceType.NEW.getID();
	}

	/**
	 * Sets the inheritance status of the object.
	 * @param ihstatus The inheritance type.
	 */
	protected void setInheritanceStatus(String ihstatus) {
		// Null or unrecognised status strings leave the type as NEW.
		RiskDimInheritanceType it  = RiskDimInheritanceType.NEW;
		if (ihstatus != null){
			if (InheritanceType.NEW.equals(ihstatus)) 
				it = RiskDimInheritanceType.NEW; 
			if (InheritanceType.INHERIT.equals(ihstatus)) 
				it = RiskDimInheritanceType.INHERIT;
			if (InheritanceType.OVERWRITE.equals(ihstatus)) 
				it = RiskDimInheritanceType.OVERWRITE;
			if (InheritanceType.UNKNOWN.equals(ihstatus)) 
				it = RiskDimInheritanceType.UNKNOWN;
		}		
		getDataCarrier().setInheritanceType(it);
	}
	
	@Override
	public void setInheritanceType(RiskDimInheritanceType t){
		getDataCarrier().setInheritanceType(t);
	}
	
	@Override
	public String getEnvironmentName() {
		// TODO should just remove the method!
		return getEnvironmentShortName();
	}
	
	@Override
	public String getEnvironmentShortName(){
		if (!_propertiesLoaded){ 
			loadProperties(); 
		}
		return getDataCarrier().getEnvironmentShortName();
	} 
	
	@Override
	public String getEnvironmentFullName(){
		if (!_propertiesLoaded){ 
			loadProperties(); 
		}
		return getDataCarrier().getEnvironmentFullName();
	}
	
	
	/**
	 * Sets the short name of the environment. The name is case sensitive.
	 * @param envName - String the name of the environment
	 */
	protected void setEnvironmentName(String envName){
		getDataCarrier().setEnvironmentShortName(envName);
	}
	
	@Override
	public void setEnvironmentShortName(String envName){
		getDataCarrier().setEnvironmentShortName(envName);
	}
	
	@Override
	public void setEnvironmentLibraryName(String libName){
		getDataCarrier().setEnvironmentLibraryName(libName);
	}
	
	/**
	 * Sets the renameCaseSensitive flag, indicating that the name uses case.
	 * @param renameCaseSensitive
	 */
	protected void setRenameCaseSensitive(boolean renameCaseSensitive) {
		_renameCaseSensitive = renameCaseSensitive;
	}

	@Override
	public String getEnvironmentPath() {
		if (!_propertiesLoaded){ 
			loadProperties(); 
		}	
		return getDataCarrier().getEnvironmentPath();
	}
	
	@Override
	public void setEnvironmentPath(String envPath){
		getDataCarrier().setEnvironmentPath(envPath);
	}
	
	@Override
	public Environment getEnvironment() {
		Environment env = getSession().getCurrentEnvironment();
		return env;
	}
	
	/**
	 * 
	 * @return the RiskDimEnvironmentSummary of the underlying environment, for now this is used for lookups ie. too long etc.
	 */
	public RiskDimEnvironmentSummary getEnvSummary(){
		return getEnvironment().getEnvironmentSummary();
	}
	
	@Override
	public IWorkspace getWorkspace() throws RiskException{
		return getEnvironment().getSession().getWorkspace();
	}


	@Override
	public int compareTo(Object other) {
		// Anything that is not a RiskObject sorts before this object. RiskObjects are ordered by
		// name, case-sensitively.
		if (!(other instanceof RiskObject)) {
			return 1;
		}
		RiskObject that = (RiskObject) other;
		return getName().compareTo(that.getName());
	}


	/**
	 * 
	 * @throws RiskException if the name is invalid
	 */
	@Override
	public void validateName() throws RiskException{
		final String name = getName();
		final String originalName = getOriginalName();
		// if the original name is not the same (ignoring case) as the name we have now, then ...
		if (originalName == null || !originalName.equalsIgnoreCase(name)){
			validateName(name); // validate it
		}
	}
	
	@Override
	public void validateName(String propectiveName) throws RiskException{
		if(!Names.isValidSASName(propectiveName, false)){
			throw new InvalidSASNameException(propectiveName);
		}
	}

	@Override
	public void validate() throws RiskException {
		// do nothing
	}
	
	@Override
	public void rename(String newName) throws RiskException {
				
		renameWNewObject(newName);	
	
	}


	@Override
	public RiskObject renameWNewObject(String newName) throws RiskException{
		// objects with mappings are deleted before the new object is saved, others after
		String name = getName();
		// Names are compared case-sensitively, so a change of case alone still goes through. An
		// identical name returns null and changes nothing.
		if (newName.equals(name)) return null;
		
		boolean hasRefMaps = false;
		// Objects with mappings are deleted without refresh before the new object saves. All
		// others save first and are then deleted with refresh.
		if (this instanceof IVarRiskFactor){  
			IVarRiskFactor v  = (IVarRiskFactor) this;
			if (v.getMappings() != null){
				hasRefMaps = true;
			}
		}else
		if (this instanceof IVarRiskFactorCurve){
			IVarRiskFactorCurve v = (IVarRiskFactorCurve) this;
			if (v.getMappings()!= null){
				hasRefMaps = true;
			}
		}
		// build the new object
		IRiskObject newObject = null;
		try{
			// The clone is shallow. Copying the carrier keeps setName and the other setters on the
			// copy from changing this object. The clone also inherits _originalName, which
			// validateName compares against.
			newObject = (IRiskObject)clone(); // shallow copy
			if (_dataCarrier != null){
				newObject._dataCarrier = ((IRiskDimObject) _dataCarrier).copy(); // deep copy
			}
		}catch(CloneNotSupportedException e){
			throw new RiskException(e.getMessage());
		}
		newObject.fillDetails(); // fill in anything missing from index so other fields don't get blown away when we rename this object
		newObject.setName(newName);  // new object now has new name	        	 
		newObject.validateName();	 // can throw an exception if the name is invalid
		// delete the original
		if (hasRefMaps){
			deleteAndRefresh(false); // delete but no reload
		}

		newObject.save();
		if (!hasRefMaps){
			delete(); // delete the original
		}
		// set the new name as used to get properties from the environment
		this.setName(newName);        
        return newObject;  
	}


	/**
	 * @return a saved copy of the object under a generated duplicate name.
	 * @throws RiskException if there is a validation issue with the new object
	 */
	@Override
	public RiskObject duplicate() throws RiskException{
		String newName = getDuplicateName();
		return duplicate(newName,getDescription());
	}

	@Override
	public RiskObject duplicate(String newName, String newDescription) throws RiskException{
		return duplicate(newName, newDescription,true); 
	}


	@Override
	public RiskObject duplicate(String newName, String newDescription,boolean save) throws RiskException {
		
		RiskObject newObject = buildCopy(newName, newDescription);		
		if (save){
			newObject.save();
		}
		return newObject;
	}
	

	protected RiskObject buildCopy(String newName, String newDescription) throws RiskException{
		
		IRiskObject newObject = null;
		try{
			newObject = (IRiskObject)clone(); // shallow copy		
			if (_dataCarrier != null){
				newObject._dataCarrier = ((IRiskDimObject) _dataCarrier).copy(); // deep copy
			}
		}catch(CloneNotSupportedException e){
			throw new RiskException(e.getMessage());
		}
		newObject.fillDetails(); // fill in anything missing from index so other fields don't get blown away in the copy
		newObject.setName(newName);        
        if (newDescription != null){
        	newObject.setDescription(newDescription);
        }
        // The copy is marked as new with NEW inheritance. Detail queries then treat it as
        // uncommitted until it is saved.
        newObject.setWasJustCreated(true);  // "new" object
        newObject.setInheritanceStatus(InheritanceType.NEW.toString());
        // The name check runs after the rename. It validates only when the new name differs,
        // ignoring case, from the inherited original name.
        newObject.validateName();	 // can throw an exception if the name is invalid
        return newObject;  
	}

   /**
    * 
    * @return the name of the datasource index table to be used to query data.
    */
	protected String getIndexDBTableName() {
		return null;
	}
	/**
	 * @return ObjectType or null
	 */
	protected ObjectType getObjectTypeEnum() {
		final String ot = getObjectType();
		if (ot == null) {
			return null;
		}
		try {
			return ObjectType.lookup(ot);
		} catch (Exception w) {
			// not every object type has an ObjectType entry
			return null;
		}
	}
	
	@Override
	public RiskDimObjectType getRiskObjectType(){

		// getObjectType() must resolve through ObjectType.lookup here, because a null enum is
		// dereferenced.
		return RiskDimObjectTypeTrans.getObjectTypeFromSlist(getObjectTypeEnum().getSlistTag());
	}

	@Override
	public abstract String getObjectType();
	
	/**
	 * Uses the environment index to populate a list of names only. 
	 */
	@Override
	public List<String> getOtherNames() throws RiskException {
		String[] names = getEnvironment().getRiskObjectsNamesAndDesc(getObjectTypeEnum(),false);
		// A new mutable list is always returned, empty when the environment has no names.
		if (names == null) {return new ArrayList<String>();}
		if (names.length == 0){return new ArrayList<String>();}
		List<String> result = new ArrayList<String>();
		List<String> namesList = Arrays.asList(names);	
		result.addAll(namesList);
		return result;
	}

	@Override
	public final void save() throws RiskException {
		save(false);	
	}
	
	@Override
	public void saveWithEnvSaveReload() throws RiskException{
		save(true);
	}

	/**
	 * Save the object 
	 * @param saveAndReload When the save is finished, update the environment
	 * @throws RiskException
	 */
	@Override
	public void save(boolean saveAndReload) throws RiskException {
		save(saveAndReload,true);
	}
	
	
	/**
	 * 
	 * @param saveAndReload If the object cannot do a 'quick-reload of indices' force a full environment reload after saving.
	 * @param writelists Whether or not the index lists are written.
	 * @throws RiskException
	 */
	@Override
	public void save(boolean saveAndReload,boolean writelists) throws RiskException{
		
		// Validation order: name (off by default), then validate (on by default, a no-op here).
		// Only then is anything submitted.
		if (saveValidatesName()) { 
			validateName();
		}
		if (saveValidates()){
			validate();
		}
		try{
			internalSave(saveAndReload,writelists);
		} catch (RiskException exception) {
			// When index lists are written, a failed save is logged through an empty submit.
			// Errors while logging are swallowed so the original exception is rethrown.
			if (writelists) {
				// report the failed save; errors while reporting are ignored
				try {
					submitSASCodeForObject("", true, false, true, false, false, 2, "LogComments.riskobject.save.failed.txt");
				} catch (RiskException ee ) {
				}
			}
			throw exception;
		}
		// Modified is flagged only when the environment was not saved and reopened as part of this
		// save.
		if (getEnvironment() != null && !saveAndReload){
			getEnvironment().setModified(true);
		}
	}
	
	public boolean saveViaFile(){
		return false;
	}
	
	public boolean saveValidatesName(){
		return false;
	}
	
	public boolean saveValidates(){
		return true;
	}
	
	/**
	 * @throws RiskException
	 */
	protected final void internalSave() throws RiskException{
		this.internalSave(false);
	}
	/**
	 * 
	 * @param saveAndReload If the object cannot perform a 'quick save' force a full environment save after saving.	
	 * @throws RiskException
	 */
	protected void internalSave(boolean saveAndReload) throws RiskException{
		internalSave(saveAndReload, true);
	}
	
	
	
	/**
	 * @param saveAndReloadEnv Force or prevent the environment save.
	 * @param writeLists
	 * @throws RiskException
	 */
	protected void internalSave(boolean saveAndReloadEnv, boolean writeLists) throws RiskException{ 
		/*
		 * the default implementation works for any object that saves its details via macro;
		 * such objects just override getSaveMacroName(), others must override internalSave.
		 */
		StringBuffer macroCall  = new StringBuffer();
		addMacroValues(macroCall);
		// Built as %M(args);. With macro name M and a name A, this gives %M(object_name=A).
		final String code ="%"+getSaveMacroName()+"("+macroCall.toString()+");";

		// With save-and-reopen, indices are not written by the submit, because the reopen follows
		// at once.
		if(saveAndReloadEnv){
			submitSASCodeForObject(code, true, false, false, false, saveViaFile(), 2, "LogComments.riskobject.save.txt");
			getEnvironment().saveAndReopen("");
		}else{
			submitSASCodeForObject(code, true, false, writeLists, false, saveViaFile(), 2, "LogComments.riskobject.save.txt");
		}
		
	}
	
	/**
	 * Used for subclasses of this class, objects must override to do internal saves
	 * @return the macro to call to save the riskobject, objects must implement this for the default save to work
	 */
	protected String getSaveMacroName(){
		return "";
	}

	@Override
	public void deleteWithEnvSaveReload() throws RiskException {
		// delete existing version
		deleteAndRefresh(false,true);
	}
	
	@Override
	public void delete() throws RiskException {
		deleteAndRefresh(true);
	}
	
	
	@Override
	public void deleteAndRefresh(boolean refresh) throws RiskException {
		deleteAndRefresh(refresh,false);
	}
	
	
	/**
	 * Default delete for objects, should be overridden by those wanting specific deletes
	 * @param refresh Whether or not to refresh the environment after delete.  If misused, this can lead to inconsistency between SAS and Java.
	 * @param environmentSaveAndReload Whether the delete runs as part of an environment save and reopen.
	 */
	protected void deleteAndRefresh(boolean refresh, boolean environmentSaveAndReload) throws RiskException{		
		StringBuilder code = new StringBuilder();
		// Produces %rdui_delete(object_type=T,object_name=N);. The name is inserted unquoted.
		code.append("%rdui_delete(object_type=");
		code.append(getObjectType());
		code.append(",");
		code.append("object_name=");
		code.append(getName());
		code.append(");");
		// During an environment save-and-reopen, the delete code is handed to the reopen instead
		// of being submitted here.
		if (environmentSaveAndReload){
			getEnvironment().saveAndReopen(code.toString());
		}else{
			// Indices are written only when refreshing.
			submitSASCodeForObject(code.toString(), true, false, refresh,false,false,3,"LogComments.riskobject.delete.txt");
			if (refresh) {
				getEnvironment().refresh();
			}
			getEnvironment().setModified(true);
		}
	}

	/**
	 * Used to submit code through an environment but with no progress bar or anything
	 * @param codeToSubmit
	 * @param wrapInRiskProc
	 * @param saveEnv
	 * @param writeIndices
	 * @param saveViaFile
	 * @return the log of the submit
	 * @throws RiskException
	 */
	public String submitSASCodeForObject(String codeToSubmit, boolean wrapInRiskProc,boolean saveEnv,boolean writeIndices,boolean saveViaFile) throws RiskException { 
		return submitSASCodeForObject(codeToSubmit, wrapInRiskProc, saveEnv, writeIndices,false,saveViaFile);
	}
	public String submitSASCodeForObject(String codeToSubmit, boolean wrapInRiskProc,boolean saveEnv,boolean writeIndices,boolean clientFastListOpen,boolean saveViaFile) throws RiskException { 
		return submitSASCodeForObject(codeToSubmit, wrapInRiskProc, saveEnv, writeIndices,clientFastListOpen,saveViaFile,1);
	}
	
	public String submitSASCodeForObject(String codeToSubmit,boolean wrapInRiskProc,boolean saveEnv,boolean writeIndices,boolean clientFastListOpen,boolean saveViaFile,int action) throws RiskException{
		return submitSASCodeForObject(codeToSubmit, wrapInRiskProc, saveEnv, writeIndices,clientFastListOpen,saveViaFile,action,null);
	}
	
	
	/**
	 * this method is used internally to submit the SAS code, the calling methods use various optional settings for environment save etc.
	 * @param codeToSubmit
	 * @param wrapInRiskProc
	 * @param saveEnv
	 * @param writeIndices
	 * @param clientFastListOpen
	 * @param saveViaFile
	 * @param action
	 * @param preceedComment
	 * @return the log of the submit
	 * @throws RiskException
	 */
	public String submitSASCodeForObject(String codeToSubmit,boolean wrapInRiskProc,boolean saveEnv,boolean writeIndices,boolean clientFastListOpen,boolean saveViaFile,int action,String preceedComment) throws RiskException{
		SubmitHelper sh= null;
		try{
			sh = getSession().createSubmitHelper(codeToSubmit,getEnvironment(), wrapInRiskProc,saveEnv, writeIndices,clientFastListOpen,saveViaFile);
	        // Action 1 is the default and is never set on the helper. Save passes 2 and delete
	        // passes 3.
	        if (action != 1)sh.setActionCode(action);			
	        sh.setCommentToPreceedSubmit(preceedComment);
			sh.submit();		
		}catch(SubmitModifyException sse){
			// A SubmitModifyException is tagged with this object's name and type before rethrow.
			// Other RiskExceptions pass through unchanged.
			sse.setObjectName(getName());
			sse.setObjectType(getObjectTypeEnum());
			throw sse;
		}
		return sh.getLog();
	} 

	/**
	 * the default method does nothing
	 */
	public void toMappedList(MappedList mlist) throws RiskException{
		// do nothing
	}

	/**
	 * loads the object's properties from its index table
	 */
	protected void loadProperties() {
		// The flag is set before loading, so a failed lookup is not retried by every later getter.
		// A RiskException leaves the carrier's current values as they were.
		_propertiesLoaded=true;
		MappedList list=null;
		final String name = getName();		
		try{
			if (name != null){
				list = pullPropertiesFromDataSourceFromDB(getSession(),getIndexDBTableName(),getName());
			}
			// With no name, or no row and no table, an empty list reaches setPropertiesFromList,
			// which then only sets the loaded flag.
			if (list==null){
				list = new NoNullMappedList();			
			}
		}catch(RiskException re){
			return;// failed to lookup properties
		}
		setPropertiesFromList(list);
	}
	
	protected void loadPropertiesFromResultSet(ResultSet rs) {
		_propertiesLoaded=true;
		DefaultMappedList list = new NoNullMappedList();
		try{
			fillMappedListFromIndexTableResultSet(rs,list,getSession());
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		setPropertiesFromList(list);
	}
	
	/**
	 * 
	 * @param session
	 * @param indexDBTableName
	 * @param objectName
	 * @return the properties of the object
	 * @throws RiskException
	 */
	public static MappedList pullPropertiesFromDataSourceFromDB(ISession session, String indexDBTableName,String objectName) throws RiskException{
		MappedList list = new NoNullMappedList();		
		if (indexDBTableName != null){
			ResultSet rs =null;
			try{
				// The name is trimmed, upper-cased and has single quotes doubled before it is
				// quoted, so "ab'c " gives where NAMEUP='AB''C'. Only the first matching row is
				// read. objectName must not be null.
				final String where = "where NAMEUP='"+objectName.trim().toUpperCase().replace("'", "''")+"'";
				rs = session.getQueryUtil().getUnformattedResultSet(indexDBTableName, where);
				rs = TrimmedResultSetProxy.newInstance(rs);
				if (rs.next()){	
					fillMappedListFromIndexTableResultSet(rs,list,session);
				}	
			}catch(Exception e){
				System.out.println(objectName+" db data pull exception "+e.getMessage() +" table="+indexDBTableName);
				e.printStackTrace();
				throw new RiskException("Error retrieving property data for " + objectName, e);
			}finally{
				try{
					if (rs!= null){rs.close();}
				}catch(Exception e){}
			}				
		} 
		// Absence of INHTYPE means no index row was read, and the defaults added then include
		// JUSTCREATED=TRUE.
		if (!list.containsKey(SLIST_INHTYPE)){ // objects without index data need some minimal properties;
			// SLIST_INHTYPE is required by getInheritanceStatus()
			newObjectProperties(list,session);
		}
		return list;
	}
	/**
	 * method to be used for pulling basic columns for derived objects while allowing them to bring along their remaining properties
	 * keeps us from having to redundantly iterate metadata for multiple headers
	 * @param rs
	 * @param detailsLibExists = Boolean Array of size 1 were 'true' is set as boolean[0] if the result set contains the DBLOC column -- 
	 *  	the boolean array must be newed before this is called. 
	 * @return the columns other than the base columns
	 * @throws SQLException
	 */
	public static CaseInsensitiveList getColumnsToProcessFromResultSet(ResultSet rs, boolean[] detailsLibExists) throws SQLException{
		// The flag is reset first, so a reused array never carries an earlier result.
		detailsLibExists[0] = false;
		CaseInsensitiveList columns = new CaseInsensitiveList();
		ResultSetMetaData metadata = rs.getMetaData();
		int numColumns = metadata.getColumnCount();	
		for(int i=1; i <= numColumns;i++){
			String colName = metadata.getColumnName(i).trim() ;
			columns.add(colName);
			if (colName.equalsIgnoreCase("DBLOC")){
				detailsLibExists[0] = true;
			}
		} 			
		// base columns are read separately
		columns.remove(TAG_NAME); columns.remove(TAG_DESC); columns.remove(TAG_LONG_LABEL); 
		columns.remove(SLIST_ENVNAME);columns.remove(SLIST_ENVPATH);columns.remove(SLIST_ENVLIB); 
		// DBLOC is not removed, so it is also passed on as an extra column.
		columns.remove("ENVFNAME");columns.remove("INHERIT");columns.remove("LASTMOD");
		return columns;		
	}

	protected static void fillMappedListFromIndexTableResultSet(ResultSet rs,MappedList list,ISession session) throws SQLException{
		fillMappedListFromIndexTableResultSet(rs, list, session, null, false);
	}
	
	public static void fillMappedListFromIndexTableResultSet(ResultSet rs,MappedList list,ISession session,CaseInsensitiveList columns,boolean detailsLibExists) throws SQLException{
		DefaultMappedList unknowns = new NoNullMappedList();
		// When no column list is passed, it is derived from the metadata, and detailsLibExists is
		// overwritten from that scan.
		if (columns==null){
			boolean[] detailsExists= new boolean[1]; 
			columns = getColumnsToProcessFromResultSet(rs,detailsExists);
			detailsLibExists = detailsExists[0];
		}	
		// adding base columns	
		String name = rs.getString("NAME");
		// The NAME column must be non-null; trimming a null name throws before anything else is
		// added.
		name =name.trim();
		list.add(TAG_NAME, name);
		// Rows from the index table are marked as not just created. This stops getFullDBTableName
		// and setPropertiesFromList from treating them as new.
		list.add(SLIST_JUSTCREATED,"FALSE");
		String desc = "";
		desc = rs.getString("DESC");
		list.add(TAG_DESC, desc);
		String longlbl = "";
		try{
			longlbl= rs.getString("LONG_LABEL_TXT");
		}catch(Exception e){
			// not available in every table
		}
		list.add(TAG_LONG_LABEL, longlbl);
		list.add(SLIST_DESC, desc);
		list.add(SLIST_ENVNAME,rs.getString("ENVNAME"));
		list.add(SLIST_ENVPATH,rs.getString("ENVPATH"));
		list.add(SLIST_ENVLIB,rs.getString("ENVLIB"));
		String dataFullEnvName = rs.getString("ENVFNAME");
		list.add(SLIST_ENVFULLNAME,dataFullEnvName);
		// The current environment's detail lib is added first. A non-null DBLOC value is then
		// added under the same key. A missing DBLOC column or a null value throws inside the try,
		// which leaves only the default.
		list.add(SLIST_DATA_LOCATION_LIB,session.getCurrentEnvironment().getEnvironmentSummary().getDetailLib());
		try{
			list.add(SLIST_DATA_LOCATION_LIB,rs.getString("DBLOC").trim());
		}catch(Exception w){}
		// JDBC getDouble returns 0 for SQL NULL, so a null INHERIT is looked up as type 0.
		// intValue truncates, so 1.0 becomes 1.
		Double inhType = rs.getDouble("INHERIT"); // inheritance is stored as a number
		list.add(SLIST_INHTYPE,InheritanceType.lookup(Integer.valueOf(inhType.intValue())).getID());
		try{
			// LASTMOD is kept as a raw SAS datetime number. setModificationDate(Number) converts
			// it later and treats 0 as unset.
			Double timeMod = rs.getDouble("LASTMOD");
			list.add(SLIST_MODIFIED,timeMod);
		}catch(Exception e){}
		
		if (columns.size()>0){
			try{
				// A failure on any extra column stops the loop. Columns read before it stay in
				// unknowns, and the list is still added below.
				for(int i=0;i< columns.size();i++){
					String colName = ((String)columns.get(i)).trim();
					Object value = rs.getObject(colName);
					if (value instanceof String){
						value = ((String)value).trim();
					}
					unknowns.add(colName, value);
					
				}
				
			}catch(Exception e){
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
			list.add(TAG_UNKNOWN_LIST, unknowns);
	
		}
	}
 
	protected void setPropertiesFromList(MappedList list) {
		if (list==null){
			return;
		}
		// "PROPERTIES" is the same key as TAG_PROPERTIES, so up to two levels of nesting are
		// unwrapped before reading.
		MappedList pList = (MappedList)list.get("PROPERTIES");
		if (pList != null){
			list = pList;
		} 
		// The flag is set even for an empty list, so an empty load is not repeated.
		_propertiesLoaded=true;
		if ((list == null) || (list.size() == 0))
			return;
		MappedList properties = (MappedList)list.get(TAG_PROPERTIES);
		if (properties != null) list = properties;
		// Only the exact string "TRUE" marks the object as just created; any other value or no key
		// resets it to false.
		if ((list.containsKey(SLIST_JUSTCREATED)) && (list.get(SLIST_JUSTCREATED).equals("TRUE"))){
			_justCreated = true;
		}else{
			_justCreated = false;
		}
		// Each property is set in its own try, so a missing or wrongly typed value skips only that
		// property.
		try{
			String description = (String)list.get(SLIST_DESC);
			if (description != null){
				setDescription(description); // this is for slist description
			}
		}catch(Exception ignore){
		}		
		try{
			String longlabel = (String)list.get(TAG_LONG_LABEL);
			if (longlabel != null){
				setLongDescription(longlabel);
			}
		}catch(Exception ignore){}
		try{
			String realLocale = (String)list.get(SLIST_ENVFULLNAME);
			if (realLocale != null){
				setRealEnvLocation(realLocale);
			}
		}catch(Exception ignore){}
		try{
			String lib = (String)list.get(SLIST_ENVLIB);
			if (lib != null){
				setEnvironmentLibraryName(lib);
			}
		}catch(Exception ignore){}
		
		try{
			Number number = (Number)list.get(SLIST_MODIFIED);
			if (number != null){
				setModificationDate(number);
			}else{
				// A missing MODIFIED entry stamps the current time.
				setModificationDate(new Date(System.currentTimeMillis()));
			}
		}catch(Exception ignore){}
		try{
			setInheritanceStatus((String)list.get(SLIST_INHTYPE));
		}catch(Exception ignore){}
		try{			
			// A null environment name throws on trim and is skipped by the catch.
			setEnvironmentName(((String)list.get(SLIST_ENVNAME)).trim());
		}catch(Exception ignore){}
		try{			
			setEnvironmentPath((String)list.get(SLIST_ENVPATH));
		}catch(Exception ignore){}
	}

	protected ISession getSession() {
		return _session;
	}
	

	@Override
	public boolean equals(Object other){
		if(! (other instanceof IRiskObject)){
			return false;
		}
		return toString().equals(other.toString());
	}
	
	@Override
	public int hashCode(){
		return super.hashCode();
	}

	/**
	 * Method used to generate a MappedList for passing to a macro for field data pulling
	 * @param name
	 * @param objType
	 * @param dbIndexTable
	 * @param session
	 * @return the mapped list
	 * @throws RiskException
	 */
	public static MappedList createDBPullMappedList(String name,String objType,String dbIndexTable, ISession session) throws RiskException{
		MappedList mlist= new NoNullMappedList(); // this will be subsequently passed to the macro
		mlist.add(TAG_NAME,name);
		if (objType != null)mlist.add(TAG_OBJTYPE,objType);
		if (dbIndexTable != null){ 
			MappedList properties = pullPropertiesFromDataSourceFromDB(session,dbIndexTable,name);
			// Properties are nested only when non-empty. The pull always adds defaults when there
			// is no row.
			if ((properties != null)&&(properties.size()!=0))mlist.add(TAG_PROPERTIES,properties);
		}
		return mlist;
	}
	

	protected void addMacroValues(StringBuffer macroCall) {
		baseMacroValues(macroCall);
	}
	
	/**
	 * Returns the label quoted for submitting, with single quotes doubled
	 * @param desc
	 * @return the quoted label
	 */
	public static String getLabelForSubmit(String desc){
		if (desc == null){
			desc="";
		}else{
			// Single quotes are doubled, then the text is trimmed and quoted: "it's " gives
			// 'it''s'. Null gives ''.
			desc = desc.replaceAll("[']","''");
		}
		return "'"+desc.trim()+"'";
	}

	/**
	 * add the baseline macro arguments to the buffer
	 * @param macroCall the buffer containing the current set of arguments
	 */
	protected void baseMacroValues(StringBuffer macroCall){
		// A comma is added only when earlier arguments are already in the buffer.
		if(macroCall.length()>0){
			macroCall.append(",");
		}
		String name = getName();
		// A missing name falls back to the environment default. If that fails, the text null is
		// written.
		if (name == null){
			try{
				name = getDefaultName();
			}catch(Exception e){
				// keep the null name
			}
		}
		
		macroCall.append("object_name="+name);
		// The description and long label may trigger loadProperties. Empty values are left out of
		// the call.
		String desc = getDescription();
		if ((desc != null) && (desc.length() > 0)){
			desc = getLabelForSubmit(desc);
			macroCall.append(",object_label="+desc);
		}
		String longlabel = getLongDescription();
		if ((longlabel != null) && (longlabel.length() > 0)){
			longlabel = getLabelForSubmit(longlabel);
			macroCall.append(",long_label="+longlabel);
		}	
	}
	
	/**
	 * Verifies that details have been filled
	 * 
	 * This is a bad method for bulk, no need to sync and check unsync for each one
	 * 
	 */
	public void verifyDetailsFilled(){
		// Objects not yet saved have no stored details, so they are marked filled without a load.
		if (wasJustCreated()){
			_areDetailsFilled= Boolean.TRUE ; // new objects have no details to fill
			return;
		}
		// Guards against fillDetails re-entering through getters while a load is in progress.
		if (areDetailsLoading()){
			return;// prevent bad recursion
		}
		synchronized(this){
			if (!_areDetailsFilled){
				try{
					fillDetails();
				}catch(RiskException re){
					throw new RuntimeException(re);
				}
			}
			// Reached only when fillDetails did not throw. A failed fill leaves the flag false, so
			// the next call retries.
			_areDetailsFilled = Boolean.TRUE;
		}
	}
	
	/**
	 * Sets the details loaded flag for the object. This does not actually do a load, but sets the status to loaded.
	 * @param loaded True if details have been filled, false if not.
	 */
	public void setDetailsLoaded(boolean loaded){
		_areDetailsFilled = loaded;
	}
	
	
	/**
	 * fillDetails. This method is to be overridden by RiskObjects that have "child" or "detail" data much like a core table and an
	 * indexed table in the environment.  this method will fill details of the object from the details library.
	 * 
	 * The default implementation by design is to do nothing, and will only cause a performance
	 * drain if overridden, and is provided to save the hassle of checking for areDetailsFilled everywhere when 
	 * a generic reference to the object is made and no need to fill details is encountered.
	 * @throws RiskException
	 */
	protected void fillDetails() throws RiskException{
		// to override in objects
	}
		
	/**
	 * Used internally to prevent infinite recursion
	 */
	protected void setDetailsLoading(boolean loading){
		_setDetailsLoading = loading;
	}
	/***
	 * 
	 * @return whether or not <code>setDetailsLoading</code> has been called with argument true
	 */
	protected boolean areDetailsLoading(){
		return _setDetailsLoading;
	}
	
	/**
	 * This method can be used to get a good attempt at representing the current properties
	 * of a risk object via a mapped list.
	 * 
	 * @return a mappedList with all common properties of a risk object.
	 */
	protected MappedList getPropertiesAsMappedList(){
		MappedList list = new NoNullMappedList();
		list.add(TAG_NAME,getName());
		list.add(TAG_DESC,getDescription());
		list.add(TAG_LONG_LABEL,getLongDescription());
		String envName = getEnvironmentShortName();
		// With a known environment, the list is built from current values, and the full name is
		// formed as _RISKCUR. plus the short name.
		if ((envName != null) && (envName.length() > 0)){
			list.add(SLIST_DESC,getDescription());
			list.add(SLIST_ENVNAME,getEnvironmentShortName());
			list.add(SLIST_ENVPATH,getEnvironmentPath());
			list.add(SLIST_ENVLIB,getEnvironmentLibrary());
			list.add(SLIST_ENVFULLNAME,"_RISKCUR."+getEnvironmentShortName());
			list.add(SLIST_DATA_LOCATION_LIB,getDataLocationLib());
			list.add(SLIST_INHTYPE,getInheritanceStatus());
			if (getModificationDate() != null){
				// The date is stored as a SAS datetime Double, the same form the index table's
				// LASTMOD column is read into.
				list.add(SLIST_MODIFIED, Double.valueOf(SASDate.toSASDateTime(getModificationDate())));
			}
		}else{ 
			// Without an environment name the list gets the new-object defaults, including
			// JUSTCREATED=TRUE.
			newObjectProperties(list, getSession());
		}
		return list;
	}

	/**
	 * Set the new object properties on a mapped list based on the current environment. 
	 * @param list
	 * @param session
	 */
	public static void newObjectProperties(MappedList list, ISession session){
		Environment currEnvironment = session.getCurrentEnvironment();			
		list.add(SLIST_ENVNAME, currEnvironment.getNameNoLibRef());
		// A failing path or lib lookup leaves that key out. The remaining defaults are still
		// added.
		try{
			list.add(SLIST_ENVPATH, currEnvironment.getPath());
		}catch(Exception ignore){};
		try{
			list.add(SLIST_ENVLIB, currEnvironment.getLibName());
		}catch(Exception ignore){};
		list.add(SLIST_ENVFULLNAME,currEnvironment.getNameWithLibRef());
		list.add(SLIST_ENVFULLNAME,"_RISKCUR."+currEnvironment.getNameNoLibRef());
		list.add(SLIST_INHTYPE, InheritanceType.NEW);
		list.add(SLIST_DATA_LOCATION_LIB, session.getCurrentEnvironment().getEnvironmentSummary().getDetailLib());
		
		list.add(SLIST_MODIFIED, Double.valueOf(SASDate.toSASDateTime(new Date(System.currentTimeMillis())))); 
		// Marks the list so getFullDBTableName returns null and setPropertiesFromList sets the
		// just-created flag.
		list.add(SLIST_JUSTCREATED, "TRUE");
	}

	/**
	 * True if this object was just created in Java and not yet saved via the environment.
	 * This is used in queries for detail libraries to determine whether or not to vend queries against detail libs
	 * or provide blank/uncommitted results.
	 * 
	 * This is primarily used to treat "brand new" settings as nulls for queries, and is frequently unused.
	 * 
	 * @return true if this object has not yet been saved to the environment.
	 */
	public boolean wasJustCreated(){
		return _justCreated;
	}
	
	/**
	 * 
	 * @param justCreated whether the risk object is treated as just created (default false)
	 */
	protected void setWasJustCreated(boolean justCreated){
		_justCreated = justCreated;
	}
	
	/**
	 * Returns whether the object's current name is already used in the environment.
	 * @return true if the name is in use, false if available.
	 * @throws RiskException
	 */
	public boolean isNameInUse() throws RiskException{	
		return getEnvironment().doesRiskObjectExist(getName(), getObjectType());
	}
	
	/**
	 * Returns a default name for the object.
	 * @return The default name.
	 * @throws RiskException
	 */
	@Override
	public String getDefaultName() throws RiskException{		
		return getEnvironment().getDefaultName(getRiskObjectType(), Locale.getDefault());
	}

	/**
	 * Converts a list of name to a string and appends it to the provided stringBuffer.
	 * This convenience method is used for naming list that the macro expects as a space delimited string.
	 * E.g. name_list lag_list etc.
	 * 
	 * @param sb The string buffer to append to.
	 * @param label  The keyword label 
	 * @param names The list of names
	 */
	protected void nameListToString(StringBuffer sb, String label, List names){
		if ((names == null) || (names.size() < 1)) return;
		// Names are space-separated inside parentheses: label lag_list with [A, B] gives "
		// lag_list= (A B)". Null or empty lists append nothing.
		sb.append(" "+label+"= (" + nameListToString(names) + ")");
	}
	
	protected String nameListToString(List names){
		// Returns null, not an empty string, for no names.
		if ((names == null) || (names.size() < 1)) return null;
		String str = (String)names.get(0);
		int n = names.size();
		for(int i = 1;i < n;i++){
			str+= " " + (String)names.get(i);
		}
		return str;
	}
	/***
	 * 
	 * @param properties
	 * @param listName
	 * @return a new List containing the names of items in the MappedList name list
	 * stored under listName, or null if there are none
	 */
	protected List<String> getNameListFromMappedList(MappedList properties, final String listName){
		// get name list from property list
		MappedList sub = null;
		List<String> names = new CaseInsensitiveList2();
		try{
			MappedList.Entry entry = properties.getEntry(listName);
			// A value that is not a MappedList is ignored. The method then returns null rather
			// than an empty list.
			if (entry.getValue() instanceof MappedList) sub = (MappedList)entry.getValue();
		}catch(IndexOutOfBoundsException ibex){} // it's ok if there's no such list, code works off of null

		if ((sub != null) && (sub.size() > 0)){
			int n = sub.size();
			String name;
			for(int i = 0;i < n;i++){
				name = (String)sub.get(i);
				names.add(name);
			}
		}
		return (names.size() > 0) ? names : null;
	}
	
	/**
	 * Adds each of the names to the mapped list.
	 * @param list The list to add to
	 * @param names The list of names.
	 */
	protected void nameListToMappedList(MappedList list, String[] names){
		if (names == null) return;
		nameListToMappedList(list, Arrays.asList(names));
	}
	
	/**
	 * Adds each of the names to the mapped list.
	 * @param list The list to add to
	 * @param names The list of names.
	 */
	private void nameListToMappedList(MappedList list, List names){
		if (names == null) return;
		String name;
		for(int i = 0;i < names.size();i++){
			name = (String)names.get(i);
			// Names are added as values without keys.
			list.add(name);
		}
	}
	

	
	/**
	 * Reads the basic properties of all objects (or only one) from the index table
	 * and groups the object names by their data location.
	 * @param objs - empty map that'll hold name keys and MappedList vals with RiskObject data
	 * @param dblocs - empty map with dblocs as keys and Lists of all the names from objs with that dbloc as vals
	 * @param iSession
	 * @param onlythisone
	 * @throws RiskException
	 */
	public static void getBulkBasics(Map<String, MappedList> objs, Map<String, List<String>> dblocs, ISession iSession,  String onlythisone, String dbindextable, ObjectType ot) throws RiskException{
		// get all the records from the db
		String wh = "";
        if (!StringUtility.isNullOrEmpty(onlythisone)) {
            // Unlike the single-object pull, the name is not trimmed here. Double quotes are
            // doubled inside a double-quoted literal, so ab"c gives NAMEUP = "AB""C". A null or
            // empty name leaves the clause blank, which reads every row.
            wh = " NAMEUP = \"" + onlythisone.toUpperCase().replace("\"", "\"\"") + "\"";
        }
        ResultSet rs = null;
		try{
			rs = iSession.getQueryUtil().getUnformattedResultSet(dbindextable, wh);
			rs = TrimmedResultSetProxy.newInstance(rs);
			while (rs.next()) {
				
				MappedList properties = new NoNullMappedList();
				fillMappedListFromIndexTableResultSet(rs, properties, iSession);

				final String name = (String) properties.get(TAG_NAME);

				final MappedList mlist = new NoNullMappedList();
				mlist.add(TAG_PROPERTIES, properties);
				// Each entry holds the properties twice: nested under PROPERTIES and flattened at
				// the top level. getFullDBTableName and setPropertiesFromList can read either
				// shape.
				mlist.addAll(properties);
				mlist.add(TAG_NAME, name);
				mlist.add(TAG_OBJTYPE,ot);
				// Map keys are upper-cased names, so names that differ only in case share one
				// entry and the later row wins.
				objs.put(name.toUpperCase(), mlist);
	
				// build the dblocs index
				String dbloc = properties.get(SLIST_DATA_LOCATION_LIB).toString().toUpperCase();
				List<String> li = dblocs.get(dbloc);			
				if (li == null){
					li = new ArrayList<String>();
					dblocs.put(dbloc,li);
				}
				li.add(name.toUpperCase());
			}
			
		}catch(Exception e){
			throw new RiskException(e);
		}finally{
			try{
				rs.close();
			}catch(Exception e){}
		}
    }

	
	/**
	 * 
	 * @param dblocs
	 * @param dblocName
	 * @param orderbyclause
	 * @return a where clause selecting the parents stored at dblocName
	 */
	protected static String getBulkWhereClause(Map<String,List<String>> dblocs, String dblocName, String orderbyclause){
		StringBuffer sb = new StringBuffer();
		List<String> names = dblocs.get(dblocName);
		// dblocName must be a key in dblocs. For names [a, b] and order by X, the result is '
		// PARENT_NM in ("A","B") order by  X'.
		for(int i = 0;i<names.size();i++){
			if(i!=0){
				sb.append(",");
			}
			sb.append('"'+names.get(i).toUpperCase().trim()+'"');
		}
		String whereclause = 
			" PARENT_NM in (" + sb + ") order by  " + orderbyclause;
		return whereclause.toString();
	}

	public void fromMap(Map<String, Object> map){
		// no default mapping
	}
	
	public Map<String, Object> toMap(){
		// no default mapping
		return null;
	}
	/**
	 * @param loaded
	 */
	public void setPropertiesLoaded(boolean loaded){
		_propertiesLoaded =loaded;
	}
	

	/**
	 * Compares this object with the one of the earlier (5.2) data; an empty string when they match,
	 * else one line per difference. Subclasses add their own properties.
	 */
	public String d52dataMatch(Object d52data) {
		StringBuffer results = new StringBuffer();
		RiskObject d52 = (RiskObject) d52data;
		d52cmpStr(d52.getName(), getName(), "name", results);
		d52cmpStr(d52.getDescription(), getDescription(), "description", results);
		return results.toString();
	}

	protected void d52cmpStr(String d52, String d53, String label, StringBuffer results) {
		if (d52 == null ? d53 != null : !d52.equals(d53)) {
			results.append(" 52 " + label + " =" + d52 + " not 53 =" + d53 + "\n");
		}
	}

	protected void d52cmpStr(String[] d52, String[] d53, String label, StringBuffer results) {
		if (!Arrays.equals(d52, d53)) {
			results.append(" 52 " + label + " =" + Arrays.toString(d52) + " not 53 =" + Arrays.toString(d53) + "\n");
		}
	}
}
