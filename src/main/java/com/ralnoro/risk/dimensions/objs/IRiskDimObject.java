package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.risk.common.dimensions.objs.RiskDimMapKeys;
import com.ralnoro.risk.common.dimensions.objs.RiskDimObject;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectTypeTrans;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of the base RiskDimension Domain object.
 */
public class IRiskDimObject implements Cloneable, RiskDimObject, RiskDimMapKeys {

	/** The name */
	protected String _name;
	/** The description */
	protected String _description;
	/** The long description */
	protected String _longDescription;
	/** The modification date */
	protected Date _modificationDate;
	/** The inheritance type */
	protected RiskDimInheritanceType _inheritType;
	/** The object type */
	protected RiskDimObjectType _objectType;

	/** The environment short name */
	protected String _envShortName;
	/** The environment library name */
	protected String _envLibraryName;
	/** The environment path */
	protected String _envPath;
	/** Cached Session Details */
	protected Session _riskSession = null;
	
	/**
	 * Constructor to create a risk dimension object.
	 * 
	 * @param name - the name
	 * @param description - the description
	 * @param longDescription - the long description
	 * @param modDate - the modification date
	 * @param itype - the inheritance type
	 * @param otype - the object type
	 * @param envLibName - the environment library name
	 * @param envName - the environment name
	 * @param envPath - the environment path
	 */
	protected IRiskDimObject(final String name, final String description, final String longDescription, final Date modDate, 
			final RiskDimInheritanceType itype, final RiskDimObjectType otype, final String envLibName, final String envName, final String envPath) {
		// Fields keep the given references; the Date is not copied, so later changes to it by the
		// caller show here.
		_name = name;
		_description = description;
		_longDescription = longDescription;
		_modificationDate = modDate;
		_inheritType = itype;
		_objectType = otype;
		_envShortName = envName;
		_envLibraryName = envLibName;
		_envPath = envPath;
	}	

	/**
	 * Constructor to create a risk diemnsion object.
	 * 
	 * @param name - the name
	 * @param otype - the object type
	 * @param envLibName - the environment library name
	 * @param envShortName - the environment name
	 * @param envPath - the environment path
	 */
	protected IRiskDimObject(final String name, final RiskDimObjectType otype,
			final String envLibName, final String envShortName, final String envPath) {

		// Description, long description, date and inheritance stay null. toMap writes a null
		// inheritance as NEW.
		_name = name;
		_objectType = otype;
		_envShortName = envShortName;
		_envLibraryName = envLibName;
		_envPath = envPath;
	 
	}

	/**
	 * Constructor to create an empty risk dimension object of the given type.
	 * 
	 * @param objectType - the object type
	 */
	public IRiskDimObject(final RiskDimObjectType objectType) {
		// Every other field is null, so getEnvironmentFullName needs a short name set before it is
		// called.
		_objectType = objectType;
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#getName()
	 */
	public String getName() {
		return _name;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#getDescription()
	 */
	public String getDescription() {
		return _description;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#getLongDescription()
	 */
	public String getLongDescription() {
		return _longDescription;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#getModificationDate()
	 */
	public Date getModificationDate() {
		return _modificationDate;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#getInheritance()
	 */
	public RiskDimInheritanceType getInheritance() {
		return _inheritType;
	}	
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#getRiskObjectType()
	 */
	public RiskDimObjectType getRiskObjectType() {
		return _objectType;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#getEnvironmentShortName()
	 */
	public String getEnvironmentShortName() {
		return _envShortName;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#getEnvironmentLibraryName()
	 */
	public String getEnvironmentLibraryName() {
		return _envLibraryName;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#getEnvironmentFullName()
	 */
	public String getEnvironmentFullName() {
		String libName = getEnvironmentLibraryName();
		// A null or empty library name gives just the short name. For example, lib "WORK" and
		// short " ENV " give "WORK.ENV". The short name must be non-null because it is trimmed.
		libName = StringUtility.isNullOrEmpty(libName) ? "" : libName + ".";
		return libName + getEnvironmentShortName().trim();
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#getEnvironmentPath()
	 */
	public String getEnvironmentPath() {
		return _envPath;
	}
	/**
	 * Converts this object into a map of its properties.
	 * 
	 * @return the property map
	 */
	public Map<String, Object> toMap() {
	    final HashMap<String, Object> map = new HashMap<String, Object>();
	    
	    String name = getName();
	    
	    // A null name is stored as "" so the upper-cased copy under "nameupcase" can always be
	    // built.
	    name = (name == null ? "" : name);
	    map.put("name", name);
	    map.put("nameupcase", name.toUpperCase());
	    map.put("description", getDescription());
	    map.put("descriptionLong", getLongDescription());
	    
	    RiskDimInheritanceType inheritance = getInheritance();
	    // A null inheritance is written as NEW, the same default fromMap applies when reading.
	    inheritance = (inheritance == null ? RiskDimInheritanceType.NEW : inheritance);
	    map.put("inherit", inheritance.toString());
	    map.put("modificationDate", getModificationDate());
	    
	    final RiskDimObjectType objectType = getRiskObjectType();
	    // String.valueOf writes "null" for a missing type instead of throwing.
	    map.put("riskDimObjectType", String.valueOf(objectType));
	    map.put("type", RiskDimObjectTypeTrans.getSlistValue(objectType));
	    
	    map.put("environmentLibName", getEnvironmentLibraryName());
	    map.put("environmentShortName", getEnvironmentShortName());
	    map.put("environmentPath", getEnvironmentPath());

	    String envname = getEnvironmentLibraryName();
	    // Here the library name is trimmed, not the short name. For example, lib "LIB " and short
	    // "ENV" give "LIB.ENV". fromMap can split this value back when the separate keys are
	    // absent.
	    envname = (!StringUtility.isNullOrEmpty(envname) ? envname.trim() + "." : "");
	    envname += (getEnvironmentShortName() == null ? "" : getEnvironmentShortName());
	    map.put("environmentName", envname);
	    
	    return map;
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#setName(java.lang.String)
	 */
	public void setName(final String name) {
		_name = name;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#setDescription(java.lang.String)
	 */
	public void setDescription(final String description) {
		_description = description;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#setLongDescription(java.lang.String)
	 */
	public void setLongDescription(final String longDescription) {
		_longDescription = longDescription;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#setModificationDate(java.util.Date)
	 */
	public void setModificationDate(final Date modDate) {
		_modificationDate = modDate;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#setInheritanceType(com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType)
	 */
	public void setInheritanceType(final RiskDimInheritanceType type) {
		_inheritType = type;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#setEnvironmentShortName(java.lang.String)
	 */
	public void setEnvironmentShortName(final String shortName) {
		_envShortName = shortName;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#setEnvironmentLibraryName(java.lang.String)
	 */
	public void setEnvironmentLibraryName(final String libraryName) {
		_envLibraryName = libraryName;
	}
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimObject#setEnvironmentPath(java.lang.String)
	 */
	public void setEnvironmentPath(final String path) {
		_envPath = path;
	}
	
	/**
	 * Loads this object's properties from the given map.
	 * 
	 * @param map - the property map
	 */
	public void fromMap(final Map<String, Object> map) {
	    // Text values must be Strings and the date a Date, or the casts throw ClassCastException.
	    // Missing text fields become "" rather than null.
	    String name = (String) map.get("name");
	        name = (name == null ? "" : name);
	    setName(name);

	    String description = (String) map.get("description");
	        description = (description == null ? "" : description);
	    setDescription(description);

	    String longdesc = (String) map.get("descriptionLong");
	        longdesc = (longdesc == null ? "" : longdesc);
	    setLongDescription(longdesc);

	    // Inheritance is accepted either as the enum or as its name, which toMap writes with
	    // toString(). An unrecognised value falls back to NEW.
	    Object inherit = map.get("inherit");
	    RiskDimInheritanceType it = RiskDimInheritanceType.NEW;
	    if (null != inherit) {
	    	if (inherit instanceof RiskDimInheritanceType) {
	    		it = (RiskDimInheritanceType)inherit;
	    	}
	    	else {
	    		try {
	    			it = RiskDimInheritanceType.valueOf(String.valueOf(inherit));
	    		}
	    		catch (Exception ex) {
	    			it = RiskDimInheritanceType.NEW;
	    		}
	    	}
	    }
	    setInheritanceType(it);
	    
	    Date modDate = (Date) map.get("modificationDate");
	    // A missing date is replaced by the current time, so a map without one stamps the object
	    // with the moment of loading.
	    modDate = (modDate == null ? new Date(System.currentTimeMillis()): modDate);
	    setModificationDate(modDate);
	    
	    String envlib = (String) map.get("environmentLibName");
	    String envds = (String) map.get("environmentShortName");
	    String envpath = (String) map.get("environmentPath");
	    
	    // Without library and short names, split the full "lib.name" environment name
	    String fullname = (String) map.get("environmentName");
	    if (StringUtility.isNullOrEmpty(envlib) && StringUtility.isNullOrEmpty(envds) && !StringUtility.isNullOrEmpty(fullname)) {
	        // The split is at the first dot only. "LIB.ENV.X" gives library "LIB" and short name
	        // "ENV.X". A name without a dot becomes the short name and leaves the library as read.
	        int index = fullname.indexOf('.');
	        envds = fullname;
	        if (index != -1) {
	            envlib = fullname.substring(0, index);
	            envds = fullname.substring(index + 1);
	        }
	    }
	    else {
		    setEnvironmentLibraryName(envlib);
		    setEnvironmentShortName(envds);
	    }
	    
	    setEnvironmentShortName(envds);
	    setEnvironmentLibraryName(envlib);
	    setEnvironmentPath(envpath);

	}
	
	/**
	 * Creates a copy of the object.
	 * 
	 * @return RiskDimObject - a copy of this object
	 * @throws CloneNotSupportedException - if this cannot be copied.
	 */
	public IRiskDimObject copy() throws CloneNotSupportedException {
		// Object.clone is shallow, so the Date and any arrays or lists held by subclasses are
		// shared with the copy.
		final IRiskDimObject copied = (IRiskDimObject)clone();
		return copied;
	}
	
}
