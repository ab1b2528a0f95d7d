package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.physical.LibraryResource;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

import org.xml.sax.SAXException;

/**
 * See Class: <b>SASWorkspaceServer</b> for purpose and description of this component.
 **/
public class OMASASWorkspaceServer extends OMASoftwareServer implements
        SASWorkspaceServer {

    /**
     * private - The serialVersionUID of this class.
     **/
    private final static long serialVersionUID = 1;

    /**
     * private - The list of unresolved SASLibraries as known at this point in time
     **/
    private List _unresolvedSASLibrariesWhenV2Unresolved;
    
    /**
     * private - the pooled instance of this logical server.
     *      It is a LogicalServer instance because it is never exposed upward
     *      through the API
     **/
    private LogicalServer _logicalPooledWorkspaceServer;

    /** 
     * Verbose (no-op) constructor.
     **/
    public OMASASWorkspaceServer () {
        super();
    }

    /**
     * Constructor to build the object with enough information to instantiate it as
     *  an un-connected component (it is not a JFS component so it does not need to, 
     *  and probably cannot, be connected to the metadata server).
     * 
     * @param inputServerContext           the serverContext instance description of this component
     * @param inputLogicalServer           the logicalServerInterface instance description of this component
     * @param pooledWorkspaceServer        the pooled logicalServer instance of this component    
     * @param session                      the JFS session object used to access this object    
     * @param metadataServer               The MetadataServerInterface object that will be used
     *                                      to retrieve addtional information about relationships
     *                                      to other objects
     * @exception                          MetadataException
     **/
    public OMASASWorkspaceServer (ServerContext           inputServerContext,
                                  LogicalServer           inputLogicalServer,
                                  LogicalServer           pooledWorkspaceServer,
                                  SessionContextInterface session, 
                                  MetadataServerInterface metadataServer)  throws MetadataException
    {
        // The base constructor takes the logical server before the server context, the reverse of
        // this constructor's parameter order.
        super(inputLogicalServer, inputServerContext, session, metadataServer);
        
        // The pooled server may be null. In that case getPooledLogicalServerInterface returns
        // null, and getOMAObject has no fallback.
        this._logicalPooledWorkspaceServer = pooledWorkspaceServer;
        
    }

    /** 
     * Method to return the name of the XML element which is used to store
     *  the model's payload. This important in resurrecting the appropriate XML
     *  subclass representing this resource.
     * 
     * @return     <code>String</code> at the name of the element, like which this
     *              object is represented in a definition file.
     **/
    protected String      getDefinitionElementName() {
        return "ReposWorkspaceServer";
    }

    /**
     * Method to get the SAS Library objects that are available from this
     * workspace server.
     *
     * @throws MetadataException
     * @return    possibly empty <code>List</code> of SASLibrary objects  
     */
    @Nonnull
    public List<SASLibrary> getSasLibraries() throws MetadataException
    {
        _logger.debug(">> getSasLibraries"); 

        List<SASLibrary> outLibs = null;

        if (isUnresolved())
        {
            if (getV2ResourceResolutionRelationshipsApply()) {
                // Under V2 rules an unresolved server returns a copy of the consumed library list,
                // which must be non-null here.
                outLibs = new ArrayList<SASLibrary>(_unresolvedSASLibrariesWhenV2Unresolved);
            }
            else
            {
                unresolvedCheck();
            }
        }
        else
        {
            outLibs = getDataPackageObjects(SASLibrary.class);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("<< getSasLibraries returning: " + outLibs);
        }
        // This is checked only when assertions are enabled. outLibs is non-null only if one of the
        // branches above assigned it.
        assert (outLibs != null);
        return outLibs;
    }

    /**
     * Method to return the Type of SASWorkspaceServer.
     *
     * @return  An internationalized String describing the type of this physical
     *          resource.
     */
    public String getType() {
        return IQMetadataResourceBundle
                .getStringResource("Type.SASWorkspaceServer.txt");
    }

    /**
     * Method to identify this resource as an WORKSPACE SERVER.
     *
     * @return Enumerated type indicating this is an WORKSPACE Server
     * */
    public ExternalResourceType getResourceType()
    {
        return ExternalResourceType.WorkspaceServer;
    }
    
    /**
     * Method to accept a list of possible related (pertinent to the class or subclasses)
     * objects contained within the same underlying XML definition element from which this
     * class originated. This set of related objects can be consumed by this class.
     * 
     * @param rilsHolder             the relatedItemsHolder to be used to collect possible
     *                               model classes related to this object
     * @throws SAXException          when the related objects cannot be consumed
     **/  
    public void consumeExternalReferenceRelatedItems(RelatedObjectListsHolder rilsHolder) throws SAXException {
        
        super.consumeExternalReferenceRelatedItems(rilsHolder);

       // This replaces any list built by addUnresolvedChildResource. Elements may be any
       // SASLibrary, not only LibraryResource.
       this._unresolvedSASLibrariesWhenV2Unresolved = rilsHolder.consumeObjects("SASLibraries", SASLibrary.class);
        
        setLibraryToAccessingServerLink();
    }
  
    /**
     * Method to "bless" the unresolved relationships between the physical libraries and access server
     *  (object will have been unresolved at time of creation)
     **/    
    private void setLibraryToAccessingServerLink() {
        
        SASLibrary unresolvedLib;
        // The list must be non-null here. It is read by index, in stored order.
        int size = this._unresolvedSASLibrariesWhenV2Unresolved.size();
        for (int i = 0; i < size; i++)
        {
            unresolvedLib = (SASLibrary)_unresolvedSASLibrariesWhenV2Unresolved.get(i);
            // Only LibraryResource implementations get the back-link to this server; other
            // SASLibrary objects are left unlinked.
            if (unresolvedLib instanceof LibraryResource) {
                ((LibraryResource)unresolvedLib).setAccessingServerWhenUnresolved(this);
            }
        }
    }
    
    /** 
     * Method to add references about relationships with unresolved resources. This method
     * acts as a point for subclasses to add unresolved object (sub-)lists to the total
     * model unresolved list.
     * 
     * @param unresolvedMap     map in which relationships with unresolved resources are noted  
     **/
    @SuppressWarnings("unchecked")
    protected void addRelationshipsToUnresolvedResources(IdentityHashMap unresolvedMap) {
        super.addRelationshipsToUnresolvedResources(unresolvedMap);
        // The "SASLibraries" key must match the one passed to consumeObjects.
        noteRelationshipsWithOtherUnresolvedResources(unresolvedMap, "SASLibraries", _unresolvedSASLibrariesWhenV2Unresolved);      
    }  
    
    /**
     * Method to retrieve child resources of a certain parameterized type 
     * 
     * @param type          the class type identifer indicating what type of resources should
     *                      be found
     **/
    public List getChildResources(ExternalResourceType type) throws MetadataException {
        
        List returnValue = super.getChildResources(type);

        // is it the type of resource we're holding?
        if (type == ExternalResourceType.Library)
        {
            // For libraries the base-class result is replaced rather than merged, which differs
            // from the OLAP server, where entries are added.
            returnValue = getSasLibraries();
        }

        return returnValue;
    }    
    
    /** 
     * Method to add an unresolved child to this parent resource, but does so in a safe manner
     * 
     * @param childResource     resource to add (holistically) as a possible child to this object
     * 
     * @throws                  MetadataException thrown if object is invalid
     **/
    public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException {
        
        super.addUnresolvedChildResource(childResource);
        
        if (childResource != null && childResource instanceof SASLibrary)
        {
            if (this._unresolvedSASLibrariesWhenV2Unresolved == null)
            {
                this._unresolvedSASLibrariesWhenV2Unresolved = new ArrayList();
            }
            
            // Duplicates are ignored. Unlike consumeExternalReferenceRelatedItems, no back-link to
            // this server is set here.
            if (!this._unresolvedSASLibrariesWhenV2Unresolved.contains(childResource))
            {
                this._unresolvedSASLibrariesWhenV2Unresolved.add((SASLibrary)childResource);
            }
        }
    }

    /**
     * Method for retrieving the pooled JFS Interface object representing the
     * version of this Logical Server. This is intended to be used by low level
     * API methods, notably those that need to access the table data for SAS data.
     * 
     * @throws MetadataException   when logical server object itself cannot be retrieved successfully
     **/
    public LogicalServerInterface getPooledLogicalServerInterface() throws MetadataException
    {
        LogicalServerInterface outServer = null;
        
        try {
            // Returns null when no pooled server was supplied, for example through the no-arg
            // constructor.
            if (this._logicalPooledWorkspaceServer != null) {
                outServer = (LogicalServerInterface) newJFSObject(this._logicalPooledWorkspaceServer);
            }
            return outServer;
        } catch (ServiceException e)  {
            throw new MetadataException(e);
        }
        catch (RemoteException e)
        {
            throw new MetadataException(e);
        }
    }
    
    /**
     * Falls back to the pooled server when the base class holds no OMA object. Returns null only
     * if both are absent.
     */
    public CMetadata getOMAObject() {
        CMetadata out = super.getOMAObject();
        if (out == null)
        {
            out = this._logicalPooledWorkspaceServer;
        }
        return out; 
    }

    /**
     * Returns a List of JFSResources that can be cast to com.ralnoro.iquery.metadata.Schema objects.
     * In this case, the results of this method are the same as {@link #getSasLibraries()}
     * 
     * @return the List of JFSResource objects as com.ralnoro.iquery.metadata.Schema objects
     * @throws MetadataException
     */
    public List<Schema> getSchemas() throws MetadataException {
        List<SASLibrary> sasLibraries = getSasLibraries();

        // Copying widens List<SASLibrary> to List<Schema>, since generic lists are not covariant.
        List<Schema> schemas = new ArrayList<Schema>(sasLibraries);
        return schemas;
    }
    
    /**
     * Returns a single Schema with the provided label.
     * 
     * If multiple Schemas exist with the same label, the first one found will be returned.
     * 
     * @param tableLabel        libref/description of desired Schema
     * @return Schema we found, or null if not found.
     * @throws MetadataException
     */
    public Schema getSchemaWithLabel(String tableLabel) throws MetadataException {
        // The first match in getSasLibraries order wins. Null entries are skipped, labels compare
        // ignoring case, and a null tableLabel never matches.
        List schemas = getSchemas();
        Schema schema = null;
        
        for (Iterator iterator = schemas.iterator(); iterator.hasNext();) {
            Schema check = (Schema) iterator.next();
            if (check != null && check.getLabel().equalsIgnoreCase(tableLabel)) {
                schema = check;
                break;
            }
        }
        
        return schema;
    }
}
