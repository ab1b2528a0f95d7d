package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * An MAPO is a simple object graph wrapper dedicated to persistance of
 * BaseDO trees on a MANAGER_DAV.  The contained object, _properties, is of type
 * HashMap<String, Object>. For HashMap keys and values where the value is itself
 * an BaseDO object or a Collection of BaseDO objects, a new MAPO wrapper instance
 * too will be instantiated.
 */
public class MAPO implements Serializable {

    private static final long serialVersionUID = 1L;

    // If we find an MAPO at a version other than than current,
    // then we do an upgrade stream
    private String _version;
    private String _className;
    private String _id;
    private String _description;
    // if this MAPO is persisted to DAV, which Folder does it live in there.
    private FolderDO _folderDO;
    /**
     * getProperties returns this map itself, not a copy, so migrations that edit it change this
     * MAPO.
     */
    private Map _properties;
    // If the dav content cannot be found in the Manager Dav folder,
    // we will be returning an empty instance.
    private boolean _contentNotFound = true;
    
    //the old DAV folder of the wrapped DO, passed on when saving.
    private FolderDO _oldDavFolder = null;

	/**
	 * When nothing is loaded, an empty wrapper with only the id is returned, and contentNotFound
	 * stays true.
	 */
	public static MAPO newInstance(String idMoniker, RepositoryInterface trustedRI, boolean useLogging) throws ApplicationException{
		IODavUtil ioDavUtil = new IODavUtil(useLogging);
		MAPO m  =  ioDavUtil.loadMAPOFromDav(idMoniker, trustedRI);
		if ( m != null ){
			m.setContentNotFound(false);
		}
		else{
			m  = new MAPO(idMoniker);
		}
		return m;
	}
	
    public static MAPO newInstance(String idMoniker, RepositoryInterface trustedRI) throws ApplicationException{
			IODavUtil ioDavUtil = new IODavUtil();
			MAPO m  =  ioDavUtil.loadMAPOFromDav(idMoniker, trustedRI);
			if ( m != null ){
				m.setContentNotFound(false);
			}
			else{
				m  = new MAPO(idMoniker);
			}
			return m;
	}
    
    /**
     * Unlike the other factories, the id is always set to idMoniker, even on content that was
     * loaded.
     */
    public static MAPO newInstance( String idMoniker, byte[] byteContent ) throws ApplicationException {
		IODavUtil ioDavUtil = new IODavUtil();
		MAPO m = ioDavUtil.loadMAPOFromByteContent( idMoniker, byteContent );
		if ( m != null ){
			m.setContentNotFound(false);
		}
		else{
			m  = new MAPO(idMoniker);
		}
        m.setId( idMoniker );
        return m;
    }

	/**
	 * baseDO must not be null. The check below only guards version stamping, while later lines
	 * dereference baseDO unconditionally.
	 */
	public MAPO( String idMoniker, BaseDO baseDO, String description /*optional*/ ) throws ApplicationException{
		_version  = BaseDO.getLatestVersionNumber();
		if(null != baseDO){
			// Already-current DOs get an empty old version. Older ones record their prior version
			// and are restamped, so the passed DO is changed.
			if ( _version.equals( baseDO.getVersionNumber() ) ){
				baseDO.setOldVersionNumber("");
			}else{
				baseDO.setOldVersionNumber(baseDO.getVersionNumber());
				baseDO.setVersionNumber(_version);
			}
		}
		_className   = baseDO.getClass().getName();
		_id = idMoniker;
		_description = description;
		MAPOHelper mAPOHelper = MAPOHelper.getInstance();
        // The persisting flag must be set before conversion so the old DAV folder is filled. It is
        // read after conversion and before the flag is cleared.
        baseDO.setPersisting(true); //so we get the oldDavFolders
		_properties = mAPOHelper.convertDOToMAPO( baseDO );
		_oldDavFolder = baseDO.getOldDavFolder();
		baseDO.setPersisting(false); //unset it
	}
	
	public MAPO( BaseDO baseDO ) throws ApplicationException{
		// Empty id and null description.
		this( "", baseDO, null );
	}

	/**
	 * Leaves version, class name and properties null; used only for not-found results.
	 */
	private MAPO( String idMoniker ){
		_id = idMoniker;
	}

    public String getId() {
        return _id;
    }

    public void setId( String idMoniker ) {
        _id = idMoniker;
    }

    public String getClassName() {
        return _className;
    }

    public void setClassName( String className ) {
        _className = className;
    }

    public String getVersion() {
        return _version;
    }

    public void setVersion( String version ) {
        _version = version;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription( String description ) {
        _description = description;
    }

    public Map getProperties() {
        return _properties;
    }

    public void setProperties( Map properties ) {
        _properties = properties;
    }

    public boolean getContentNotFound() {
        return _contentNotFound;
    }

    public boolean isContentNotFound() {
        return _contentNotFound;
    }

    public void setContentNotFound( boolean contentNotFound ) {
        _contentNotFound = contentNotFound;
    }

    public BaseDO toDO( Map migrationMap ) throws ApplicationException {
    	return toDO( migrationMap, true );
    }

	/** The data object of the type that the caller takes. */
	@SuppressWarnings("unchecked")
	public <T extends BaseDO> T toDO( Map migrationMap, boolean useLogging ) throws ApplicationException {
		MAPOHelper mAPOHelper = MAPOHelper.getInstance( useLogging );
		// The third argument is always true; useLogging only selects the helper instance.
		BaseDO DO = mAPOHelper.convertMAPOToDO( this, migrationMap, true );
		return (T) DO;
	}

	public void save( RepositoryInterface trustedRI, InformationServiceInterface trustedIS ) throws ApplicationException {
		save( trustedRI,trustedIS, true );
	}

	public void save( RepositoryInterface trustedRI, InformationServiceInterface trustedIS, boolean useLogging ) throws ApplicationException {
        IODavUtil ioDavUtil = new IODavUtil(useLogging);
        // The old folder comes from construction or setOldDavFolder.
        ioDavUtil.persistMAPOtoDav(this, trustedRI, _oldDavFolder );
	}
	
	public FolderDO getOldDavFolder() {
		return _oldDavFolder;
	}
	
	public void setOldDavFolder(FolderDO oldDavFolder) {
		this._oldDavFolder = oldDavFolder;
	}
}
