package com.ralnoro.analytics.crm.ma.ejb;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistencemanagers.ReplyDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceParameters;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.registry.client.ServiceType;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MAConfigBean extends LogAwareBean implements MAConfigInterface {

    // Returns the name of the database schema the library uses, or null if it has none
    public String getLibSchemaName(SASLibraryInterface lib, SID sid) throws ApplicationException {
        try {
            lib.refresh();
            List usingPackages = lib.getUsingPackages();
            // Only the first using package is examined. An empty or missing list means the library
            // has no schema, so null is returned rather than an error.
            if (usingPackages == null || usingPackages.size() <= 0)
                return null;
            MetadataInterface mi = (MetadataInterface) usingPackages.get(0);
            // The first package must have a repository and be backed by a DatabaseSchema. Any
            // other kind of package, such as a directory, yields null.
            if (mi == null || mi.getRepository() == null || !(mi.getRepositoryEntity() instanceof DatabaseSchema))
                return null;
            DatabaseSchema ds = (DatabaseSchema) mi.getRepositoryEntity();
            return ds.getName();
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        }
    }

    private ColumnInterface[] getColumns(DataTableInterface table) throws ServiceException, RemoteException {
        table.refresh();
        List cols = table.getColumns();
        ArrayList sascols = new ArrayList();
        Iterator iter = cols.iterator();
        while(iter.hasNext()){
            ColumnInterface col = (ColumnInterface)iter.next();
            sascols.add(col);
        }
        // Passing a zero-length ColumnInterface array makes toArray return an array of that
        // element type, so the cast cannot fail.
        return (ColumnInterface[]) sascols.toArray(new ColumnInterface[0]);
    }
	
    private List searchLibref(SID sid, String libref) throws ApplicationException{

        List saslibs=null;
        try{
            saslibs = new ArrayList();
            MASessionInterface session = MASessionHelper.getMASession(sid);
            OMIRepositoryInterface infoRepo = (OMIRepositoryInterface)session.getRepository(session.getOMRRepositoryName());
    
            Filter filter = new Filter("Libref", 0, libref);
            filter.setType("SASLibrary");
            
            ServerInterface si = infoRepo.getServer().newChild(true);
            List libList = si.search(filter);
            // The returned list always starts with a blank entry before the matching library
            // names. It therefore has at least one element even when nothing matches.
            saslibs.add("");
            Iterator iter = libList.iterator();
            while(iter.hasNext()){
                SASLibraryInterface lib = (SASLibraryInterface)iter.next();
                saslibs.add(lib.getName());
            }
        } catch (RemoteException e) {
          throw new ApplicationException(e);
        } catch (ServiceException e) {
          throw new ApplicationException(e);
        } 
        return saslibs;
    }
    
    
    
    public void setPersistenceFactoryInstance(String persistence_config_file) throws ApplicationException {
        // Always throws, whatever the argument.
        throw new CodingException("No longer supported");
    }

    private StopWatch startTimer(){
        StopWatch watch = new StopWatch();
        watch.start();
        return watch;
    }
    /**
     * The title is concatenated directly with the watch text, so callers end it with ": ". Output
     * is logged only at debug level.
     */
    private void stopTimer(StopWatch watch, SID sid, String title){
        watch.stop();
        getLog(sid).debug(title + watch.toString());
    }

    public List getLibListForMATables(SID sid) throws ApplicationException {
        return searchLibref( sid, "MATables" );
    }

    @Override
    public List getLibList(SID sid, MAConst.LibRef libref) throws ApplicationException {
        // A null libref is passed through as a null filter value instead of being rejected here.
        return searchLibref( sid, ( null == libref ? null : libref.name() ) );
    }

    public String getMATablesLibref(SID sid) throws ApplicationException{
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        BusinessContextDO bctx = maSession.getBusinessContext(); 
        if ( bctx == null )
            return null;
        return bctx.getMatablesLibref();
    }
    public String getLibref(SID sid, MAConst.LibRef libref) throws ApplicationException {
        if ( null == libref )
            return null;

        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        BusinessContextDO bctx = maSession.getBusinessContext(); 
        if ( null == bctx )
            return null;
        // Any LibRef constant without a case here falls through to null.
        switch ( libref ) {
            case MAMETA: {
                return bctx.getMametaLibref();
            }
            case MASTATIC: {
                return bctx.getMastaticLibref();
            }
            case MATABLES: {
                return bctx.getMatablesLibref();
            }
        }
        return null;
    }

    @Override
    public Boolean isLibrefConfigured(SID sid, MAConst.LibRef libref) throws ApplicationException {
        String name = getLibref( sid, libref );
        // A null libref, a missing business context, or a blank or whitespace-only libref all
        // count as not configured.
        return ( null != name && name.trim().length() > 0 );
    }

    public String getMATablesLibname(SID sid) throws ApplicationException{
        try{
            // The result is an empty string when no libref is set or the library is not found. If
            // generateLibref returns null, null is returned untrimmed.
            String libname = "";
            String libref = getMATablesLibref(sid);
            if(libref != null && libref.trim().length() > 0){
                SASLibraryInterface lib = LibraryHelper.getLib(sid, libref);
                if(lib!=null){
                    libname = lib.generateLibref();
                    if(libname!=null){
                        libname = libname.trim();
            }
        }
        }
        return libname;

        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }
    @Override
    public String getLibname(SID sid, MAConst.LibRef libref) throws ApplicationException {
        // Same contract as getMATablesLibname: an empty string when unconfigured or not found, and
        // null only if generateLibref returns null.
        String libname = "";
        String name = getLibref( sid, libref );
        if ( null != name && name.trim().length() != 0 ) {
            try {
                SASLibraryInterface lib = LibraryHelper.getLib( sid, name );
                if ( null != lib ) {
                    libname = lib.generateLibref();
                    if ( null != libname )
                        libname = libname.trim();
                }
                return libname;
            } catch (ServiceException e) {
                throw new ApplicationException(e);
            } catch (RemoteException e) {
                throw new ApplicationException(e);
            }
        }
        return libname;
    }

    public LibraryConciseDO getLibrary(SID sid, String name) throws ApplicationException, RemoteException {
        LibraryConciseDO lc = new LibraryConciseDO();

        try {
            SASLibraryInterface lib = LibraryHelper.getLib(sid, name);
            // Returns null when no library matches the name.
            lc  = getLibraryFromSASLibraryInterface(sid,lib);
            return lc;
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
    }

    public LibraryConciseDO getLibraryFromMetadataId(SID sid, String metadataId) throws ApplicationException, RemoteException {
        LibraryConciseDO lc = new LibraryConciseDO();

        try {
            SASLibraryInterface lib = LibraryHelper.getLibFromMetadataId(sid, metadataId);
            // Returns null when no library has this metadata id.
            lc  = getLibraryFromSASLibraryInterface(sid,lib);
            return lc;
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (MdException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Builds the full description of one library, including the metadata id and a libname
     * statement. Returns null for a null library.
     */
    private LibraryConciseDO getLibraryFromSASLibraryInterface(SID sid, SASLibraryInterface lib) throws ServiceException, RemoteException, MdException{
        if(lib == null){
            return null;
        }

        LibraryConciseDO lc = new LibraryConciseDO();

        lc.setLibref(lib.getLibref());
        lc.setName(lib.getName());
        lc.setDescription(lib.getDescription());
        lc.setMetadataId(lib.getIdentifier());

        DirectoryInterface directory = null;
        // The first DirectoryInterface among the using packages supplies the path. Later ones are
        // ignored.
        for (Object pkg : lib.getUsingPackages())
        {
            if(pkg instanceof DirectoryInterface)
            {
                directory = (DirectoryInterface)pkg;
                break;
            }
        }
        if(directory != null){
            String path = directory.getFilePath();
            // For example, libref MYLIB, engine BASE and path /data give: libname MYLIB BASE
            // "/data"
            String libStmt = "libname "+ lib.getLibref() + " "+lib.getEngine() +" \"" + path +"\"";
            lc.setLibStatement(libStmt);
        }else{
            // Any failure from generateLibref is swallowed and logged only at trace level. The
            // library is still returned, with no lib statement set.
            try
            {
                lc.setLibStatement(lib.generateLibref());
            }
            catch(Throwable t)
            {
                if (this.getLog().isTraceEnabled())
                    this.getLog().trace("Problem generating library statement.",t);
            }
        }
        List<TableConciseDO> tableList = new ArrayList<TableConciseDO>();
        DataTableInterface[] tables = getTables(lib,sid);
        for(int j=0;j<tables.length;j++)
        {
            TableConciseDO tbl = new TableConciseDO();
            tbl.setLibName(lib.getName());
            tbl.setName(tables[j].getName());
            tbl.setDescription(tables[j].getDescription());
            tbl.setTableName(MAUtil.getPhysicalTableName(tables[j]));
            tableList.add(tbl);
        }
        lc.setTables(tableList);
        return lc;
    }
    
    
    /**
     * Unlike getLibraryFromSASLibraryInterface, this sets no metadata id or lib statement. A
     * failure on any library aborts the whole list.
     */
    public List getLibraries(SID sid) throws ApplicationException {
		List<LibraryConciseDO> rval = new ArrayList<LibraryConciseDO>();
		StopWatch watch = startTimer();
		
		try {
			SASLibraryInterface[] librefs = getLibrefs(sid);
			
			for (int i=0;i<librefs.length;i++)
			{
				SASLibraryInterface lib = (SASLibraryInterface) librefs[i];
				LibraryConciseDO lc = new LibraryConciseDO();
				lc.setLibref(lib.getLibref());
				lc.setName(lib.getName());
				lc.setDescription(lib.getDescription());
				
				List<TableConciseDO> tableList = new ArrayList<TableConciseDO>();
				DataTableInterface[] tables = getTables(librefs[i],sid);
				for(int j=0;j<tables.length;j++)
				{
					TableConciseDO tbl = new TableConciseDO();
					tbl.setLibName(lib.getName());
					tbl.setName(tables[j].getName());
					tbl.setDescription(tables[j].getDescription());
					tbl.setTableName(MAUtil.getPhysicalTableName(tables[j]));
					tableList.add(tbl);
				}
				lc.setTables(tableList);
				
				rval.add(lc);
			}
			
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (MdException e) {
			throw new ApplicationException(e);
		}
        finally {
            // The timing is logged in finally, so it is recorded even when listing fails.
            stopTimer(watch, sid, "Listing of available libraries took: ");
        }
        
        return rval;
		
	}
    public String getLibnameForLibref(SID sid, String libref) throws ApplicationException, RemoteException {
        
        try{
            SASLibraryInterface[] libs = getLibrefs(sid);
            // The libref comparison ignores case and the first match wins. Null is returned when
            // no library matches.
            for ( SASLibraryInterface lib : libs ) {
                if ( libref.equalsIgnoreCase( lib.getLibref() ) ) {
                    return lib.getName();
                }
            }
            return null;

        } catch (RemoteException e) {
          throw new ApplicationException(e);
        } catch (ServiceException e) {
          throw new ApplicationException(e);
        } 
    }
    
	public List getTableColumns(SID sid, String libName, String tableName) throws ApplicationException {
		
		List<ColumnConciseDO> rv = new ArrayList<ColumnConciseDO>();
        StopWatch watch = startTimer();
        try {
            List<ColumnAttributes> cols = getLibnameTableColumns(sid, libName, tableName);
    		for (ColumnAttributes col : cols) {
    			ColumnConciseDO vc = new ColumnConciseDO();
    			vc.setName(col.getColumnName());
    			vc.setDescription(col.getDescription());
    			
    			vc.setType(col.getSasColumnType());
    			vc.setLength(col.getColumnLength());
    			
    			rv.add(vc);
    		}
        } finally {
            // Logged in finally, so a failed column lookup is still timed.
            stopTimer(watch, sid, "Listing of table columns took: ");
        }
		return rv;
	}
	
    public String getLibRefRepositoryId(SID sid, MAConst.LibRef libref) throws ApplicationException {
        String repositoryId = null;
        String name = getLibref( sid, libref );
        // Returns null when the libref is unconfigured or the library is not found. Otherwise the
        // id is trimmed.
        if ( null != name && name.trim().length() != 0 ) {
            try {
                SASLibraryInterface lib = LibraryHelper.getLib( sid, name );
                if ( null != lib ) {
                    repositoryId = lib.getReposId();
                    if ( null != repositoryId )
                        repositoryId = repositoryId.trim();
                }
                return repositoryId;
            } catch (RemoteException e) {
                throw new ApplicationException(e);
            }
        }
        return repositoryId;
    }
    
    public String getLibRefRepositoryId(SID sid, String libref)throws ApplicationException {
        String repositoryId = null;
        try
        {
            SASLibraryInterface lib = LibraryHelper.getLib( sid, libref );
            if(null!=lib)
            {
                repositoryId = lib.getReposId();
                if(null!=repositoryId)
                    repositoryId = repositoryId.trim();
            }       
            return repositoryId;                
        }
        catch (RemoteException e) {
            throw new ApplicationException(e);
        }          
    }

    @Override
    public String getMonitorWebServiceConnectionString() 
    {       
        // The MonitorWebServiceURL system property takes precedence. Metadata is consulted only
        // when it is absent.
        String result = System.getProperty("MonitorWebServiceURL");
        if (result == null)
        {
            try
            {
                DirectiveServiceInterface ds = CICoreContext.getInstance().getDirectiveService();
                ConfigurationServiceInterface configService = CICoreContext.getInstance().getConfigurationService();
                if ( ds != null && configService != null )
                {
                    //look for RTDM entry
                    Directive directive = ds.findDirective("MonitorWS", "Customer Intelligence Core 6.6");
                    ApplicationRegistration ciCoreReg = configService.getRegistration(directive.getAppName());
                    if (ciCoreReg != null && directive != null)
                    {
                        // The directive URI is appended directly to the external URL, with no
                        // separator added.
                        result = ciCoreReg.getExternalUrl() + directive.getUri();
                    }
                }
            }
            catch(Exception e)
            {
                // On any failure a warning is logged and the result stays null.
                getLog().warn("Could not get the RTDM Monitor Web Service URL from the metadata. Using alternate properties to find the value. " + e.getMessage());
            }
        }
        getLog().debug("Returning " + result + " for the RTDM Monitor Web Service URL.");
        return result;
    }

    @Override
    public String getBRMWebServiceConnectionString() 
    {
        // The BRMWebServiceURL system property takes precedence over the service registry.
        String result = System.getProperty("BRMWebServiceURL");
        if (result == null)
        {
            try
            {
                // Search for the "BrmRuleFlow REST" service
                ServiceRegistryInterface registry = WebAppContext.getServiceRegistry();
                ServiceParameters params = new ServiceParameters("BrmRuleFlow REST", ServiceType.REST);
                RegisteredService service = registry.getService(null, params);
                if (service != null)
                {
                    result = service.getUrl();
                    if (result != null)
                    {
                        // The service name is stripped first, then a trailing ruleFlows segment,
                        // so the result ends at the service's base path.
                        if (result.endsWith("BrmRuleFlow REST"))
                            result = result.replace("BrmRuleFlow REST", "");
                        
                        if (result.endsWith("ruleFlows"))
                            result = result.replace("ruleFlows", "");
                    }
                }
            }
            catch (Exception e)
            {
                // On any failure a warning is logged and the result stays null.
                getLog().warn("Could not get the Business Rules URL from the Service Registry. Is the service called BrmRuleFlow REST installed?" + e.getMessage());
            }
        }
        getLog().debug("Returning " + result + " for the Business Rules Web Service URL.");
        return result;
    }    

    @Override
    public String getBDMWebServiceConnectionString() {
        String result = System.getProperty("BDMWebServiceURL");
        if (null == result) {
            try {
                // just replace the brm with bdm
                String brmUrl = getBRMWebServiceConnectionString();
                // If the BRM address is null, the exception is caught below and the result stays
                // null. If the path segment is absent, the BRM address is returned unchanged.
                result = brmUrl.replaceFirst("/SASBusinessRulesManagerWeb/rest/", "/SASDecisionManager/rest/");
            } catch (Exception e) {
                getLog().warn("Could not get the Business Decision URL from the Service Registry. Is the service installed?" + e.getMessage());
            }
        }
        getLog().debug("Returning " + result + " for the Business Decision Web Service URL.");
        return result;
    }
    
    @Deprecated
    public FolderDO getRootProcessesFolder(SID sid) throws ApplicationException {
        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        return OMRFolderUtil.getRootProcessesFolder(psdo);

    }
    
    @Override
    public List getFolderTree(SID sid, FolderDO folder) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        return OMRFolderUtil.getFolderTree(psdo, folder);
    }
    
    /**
     * Loads a reply definition by id, falling back to its pre-migrated id. It then applies
     * business context code settings and migrates channel codes.
     */
    public ReplyDefinitionDO loadReplyDefinition(SID sid, String replyDefinitionId, boolean readOnly) throws ApplicationException {
        StopWatch watch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
        ReplyDefinitionDO definition = (ReplyDefinitionDO) persistor.loadObjectByID( replyDefinitionId, readOnly);
        /*
         * Check for the pre-migrated reply definition id
         */
        if ( null == definition )
            definition = (ReplyDefinitionDO) persistor.loadPreMigratedDefinitionByID(replyDefinitionId, readOnly);
        // Neither lookup found the definition, so a user-facing "does not exist" error is raised
        // instead of returning null.
        if (definition == null) {
            String defName = CmResources.getResource("Reply.defaultName.txt");
            Serializable[] args = {defName};
            throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
        }
        BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
        if ( context != null ){
        	boolean edit = context.isUserCanEditReplyCodes();
        	boolean auto = context.isAutoGenerateReplyCodes();
        	//only override what is in the BC of settings if it came from the BC
        	if(definition.getCodeSettingFromBC() 
        			&& (auto != definition.getCodeAutoGenerated()
        			|| edit != definition.getCodeEditable())){
	        	definition.setCodeAutoGenerated(auto);
	        	definition.setCodeEditable(edit);
        	}
        }
        
        if(!definition.isChannelCodesUpdated()){
            ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper( sid, this );
            ccnh.migrateChannelCodes( definition );
            // The flag is set only in memory. This method does not save the definition.
            definition.setChannelCodesUpdated(true);
        }
        
        stopTimer(watch,sid,"Time loading reply definition: ");
        return definition;
    }

    public void saveReplyDefinition(SID sid, ReplyDefinitionDO replyDefinitionDO) throws ApplicationException {
        // Custom detail tags are checked for uniqueness before anything is changed or saved.
        MAUtil.checkCustomDetailTagsUnique(replyDefinitionDO.getUserDefinedFields());
        this.updateAttachmentFlag(170009L, replyDefinitionDO.getId(), replyDefinitionDO);
        // Channel codes are brought up to date before persisting if the load-time migration has
        // not already marked them.
        if(!replyDefinitionDO.isChannelCodesUpdated())
            updateReplyDefChannelCode(sid,replyDefinitionDO);
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
        persistor.saveObject(replyDefinitionDO);
    }
    
    
    /**
     * Saves a copy of the given definition under a new id in the named folder and returns the
     * copy. Errors go to SystemCheck, and null is returned if that handling does not throw.
     */
    public ReplyDefinitionDO saveReplyDefinitionAs(SID sid, ReplyDefinitionDO replyDefDO, String folder) throws ApplicationException {

        // Kept outside the try so the error message can name the definition even when saving fails
        // early.
        String name = (replyDefDO==null ? "null" : replyDefDO.getName());
        
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());
            
            // replyDefDO is the existing object that is being cloned into a new reply
            ReplyDefinitionDO newReplyDefDO = (ReplyDefinitionDO) replyDefDO.fullClone();
            // The clone gets a fresh id so it is stored as a new object rather than overwriting
            // the source.
            newReplyDefDO.setId(getUUID());
            
            MASessionInterface maSession = MASessionHelper.getMASession(sid);
            BusinessContextDO bc = maSession.getBusinessContext();
            
        
            /* If the bctx is gone, leave the business context id unset rather
             * than fail in the call to setBusinessContextId.
             */
            if (maSession != null && bc != null){
            	// set to the current business context.
                newReplyDefDO.setBusinessContextId(bc.getId());
            }
            
            if(!newReplyDefDO.isChannelCodesUpdated())
                updateReplyDefChannelCode(sid,newReplyDefDO);
            
            // The flag is computed from the source definition's id but stored on the copy.
            this.updateAttachmentFlag(170009L, replyDefDO.getId(), newReplyDefDO);
            
            newReplyDefDO.setFolder(folderDO);
            // The copy is always writable, whatever the source's read-only state.
            newReplyDefDO.setReadOnly(false);
            

            ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
            // The source's id and shared id are passed along with the copy to saveAsObject.
            persistor.saveAsObject( replyDefDO.getId(), replyDefDO.getSharedId(), newReplyDefDO, folderDO); 
            
            // Refreshed after saving so the log shows the copy's name.
            name = newReplyDefDO.getName();
            
            getLog(sid).debug("Saved reply definition " + name + " in " + timer.toString());
            
            return newReplyDefDO;
            
        } catch (Exception e) {
            
            SystemCheck.handleExceptionForEJB(sid, "Error saving reply definition " + name + ".", e);
        }
        
        return null;

    }
    
    public void deleteReplyDefinition(SID sid, String replyDefinitionId) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ReplyDefinitionPersistenceManager persistor = new ReplyDefinitionPersistenceManager(psdo);
        persistor.deleteObject(replyDefinitionId);
    }
    
    
    
}
