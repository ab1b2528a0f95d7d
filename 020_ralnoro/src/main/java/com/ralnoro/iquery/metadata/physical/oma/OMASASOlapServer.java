package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.JFSResourceFactory;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.iquery.util.AssociationListUtil;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * See Class: <b>SASOlapServer</b> for purpose and description of this component.
 **/
public class OMASASOlapServer extends OMASoftwareServer implements
        SASOlapServer {

    /**
     * private - The serialVersionUID of this class.
     **/
    private final static long serialVersionUID = 1;

    /**
     * private - The list of unresolved OlapSchemas as known at this point in time
     **/
    private List _unresolvedOLAPSchemasWhenV2Unresolved;

    /** 
     * Verbose (no-op) constructor.
     **/
    public OMASASOlapServer () {
        super();
    }

    /**
     * Constructor to build the object with enough information to instantiate it as
     *  an un-connected component (it is not a JFS component so it does not need to, 
     *  and probably cannot, be connected to the metadata server).
     * 
     * @param inputServerContext           the serverContext instance description of this component
     * @param inputLogicalServer           the logicalServerInterface instance description of this component
     * @param session                      the JFS session object used to access this object    
     * @param metadataServer               The MetadataServerInterface object that will be used
     *                                      to retrieve addtional information about relationships
     *                                      to other objects
     * @exception                          MetadataException
     **/
    public OMASASOlapServer (ServerContext           inputServerContext,
                             LogicalServer           inputLogicalServer,
                             SessionContextInterface session, 
                             MetadataServerInterface metadataServer)  throws MetadataException
    {
        // The base constructor takes the logical server before the server context, the reverse of
        // this constructor's parameter order.
        super(inputLogicalServer, inputServerContext, session, metadataServer);    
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
        return "ReposSASOlapServer";
    }

    /**
     * Method to get the OlapSchemas found beneath this server. An OlapSchema
     * is the form of access to a given OLAP Schema.
     *
     * @throws MetadataException    
     *
     * @return   <code>List</code> of OlapSchemas        
     */
    public List getOlapSchemas() throws MetadataException {
        _logger.debug(">> getOlapSchemas"); 

        List schemas = null;

        // An unresolved server has no live metadata, so under V2 rules its schemas come from the
        // list filled by consumeExternalReferenceRelatedItems or addUnresolvedChildResource. That
        // list must be non-null here, and callers get a copy they can change without touching it.
        if (isUnresolved())
        {
            if (getV2ResourceResolutionRelationshipsApply()) {
                schemas = new ArrayList(_unresolvedOLAPSchemasWhenV2Unresolved);
            }
            else
            {
                // schemas stays null on this path, so if unresolvedCheck returns normally this
                // method returns null.
                unresolvedCheck();
            }
        }
        else
        {
            schemas = getDataPackageObjects(OlapSchema.class);
        }
        // The guard skips building the string form of the whole list when debug logging is off.
        if (_logger.isDebugEnabled())
        {
            _logger.debug("<< getOlapSchemas returning: " + schemas);
        }
        return schemas;
    }

    /**
     * Method to return the Type of SASOLAPServer.
     *
     * @return  An internationalized String describing the type of this physical
     *          resource.
     */
    public String getType() {
        return IQModelImplUtilities
                .getMessage("Type.SASOLAPServer.txt");
    }

    /**
     * Method to identify this resource as an OLAP SERVER.
     *
     * @return Enumerated type indicating this is an OLAP Server
     * */
    public ExternalResourceType getResourceType()
    {
        return ExternalResourceType.OLAPServer;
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
        
        // The base class consumes its own related lists first, before this class takes the
        // "Schemas" list.
        super.consumeExternalReferenceRelatedItems(rilsHolder);

        // This replaces any list built earlier by addUnresolvedChildResource. The "Schemas" key
        // must match the one used in addRelationshipsToUnresolvedResources.
        _unresolvedOLAPSchemasWhenV2Unresolved = rilsHolder.consumeObjects("Schemas", OMAOlapSchema.class);
        
        // This must run after the field is assigned, so that every consumed schema points back to
        // this server.
        setSchemasToServerLinks();
    }
    
    /**
     * Method to "bless" the unresolved relationships between the OLAP schemas and this server
     *  (object will have been unresolved at time of creation)
     **/    
    private void setSchemasToServerLinks() {
        
        OMAOlapSchema unresolvedSchema;
        // The list must be non-null. Each element is cast to OMAOlapSchema, the class passed to
        // consumeObjects.
        Iterator it = _unresolvedOLAPSchemasWhenV2Unresolved.iterator(); 
        while (it.hasNext()) {
            unresolvedSchema = (OMAOlapSchema)it.next();
            unresolvedSchema.setAccessingServerWhenUnresolved(this);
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
        // The same "Schemas" key and list that consumeExternalReferenceRelatedItems fills.
        noteRelationshipsWithOtherUnresolvedResources(unresolvedMap, "Schemas", _unresolvedOLAPSchemasWhenV2Unresolved);      
    }
   
    
    /**
      * Method to retrieve child resources of a certain parameterized type 
      * 
      * @param type           the class type identifier indicating what type of resources should be found
      * 
     **/
    public List getChildResources(ExternalResourceType type) throws MetadataException
    {
        // Later branches add to this list in place, so the list returned by the base class must be
        // modifiable.
        List returnValue = super.getChildResources(type);
        
        if (type == ExternalResourceType.StoredProcess)
        {
            try {
                // Stored processes are collected only when exactly one server context is served.
                // With zero or several contexts, nothing beyond the base-class result is added.
                List serverContextServers = AssociationListUtil.getCopyIfASL(getNonPooledLogicalServerInterface().getServed());
                if (serverContextServers.size() == 1)
                {
                    ServerContextInterface server = (ServerContextInterface)serverContextServers.get(0);
                    List servers = server.getServers();
                    Iterator iter = servers.iterator();
                    List spList = new ArrayList();
                            
                    while (iter.hasNext()) {
                        LogicalServerInterface element = (LogicalServerInterface) iter.next();
                        
                        // Only logical servers whose class identifier matches one of these two
                        // fixed values supply stored processes. The comparison ignores case.
                        if ( (element.getClassIdentifier().equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c")) ||
                                (element.getClassIdentifier().equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c"))) {
                            List stps = IQModelImplUtilities.getAvailableStoredProcesses(element);
                            for (Iterator iterator = stps.iterator(); iterator.hasNext();) {
                                MetadataInterface c = (MetadataInterface) iterator.next();
        
                                // The same stored process can be reached through several logical
                                // servers, so it is kept once, by equals.
                                if (!spList.contains(c))
                                    spList.add(c);
                            }
                        }
                    }    
                    // Collected entries become JFS resource objects and are added unless already
                    // present in the base-class result.
                    IQModelImplUtilities.addButNoDuplicates(returnValue,
                            JFSResourceFactory.getJFSResourceObjects(spList,
                                    this.session));
                    
                }
            } catch (RemoteException e) {
                // RemoteException, ServiceException and MdException are all rethrown as
                // MetadataException, with the original as cause.
                MetadataException ex = new MetadataException(e);
                ex.initCause(e);
                throw ex;
            } catch (ServiceException e) {
                MetadataException ex = new MetadataException(e);
                ex.initCause(e);
                throw ex;
            } catch (MdException e) {
                MetadataException ex = new MetadataException(e);
                ex.initCause(e);
                throw ex;
            }
        }
        else if (type == ExternalResourceType.OLAPSchema)
        {
            // This follows the same resolved and unresolved rules as getOlapSchemas.
            List schemas = getOlapSchemas();
            returnValue.addAll(schemas);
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
        
        // Only OMAOlapSchema children are tracked here; the base class alone handles every other
        // type.
        if (childResource != null && childResource instanceof OMAOlapSchema)
        {
            // The list is created lazily because this can run before, or without,
            // consumeExternalReferenceRelatedItems.
            if (this._unresolvedOLAPSchemasWhenV2Unresolved == null)
            {
                this._unresolvedOLAPSchemasWhenV2Unresolved = new ArrayList();
            }
            
            // Duplicates are ignored, so the back-link to this server is set only on the first
            // add.
            if (!this._unresolvedOLAPSchemasWhenV2Unresolved.contains(childResource))
            {
                this._unresolvedOLAPSchemasWhenV2Unresolved.add(childResource);
                ((OMAOlapSchema)childResource).setAccessingServerWhenUnresolved(this);
            }
        }
    }

    /**
     * Returns a List of JFSResources that can be cast to com.ralnoro.iquery.metadata.physical.Schema objects.
     * In this case, the results of this method are the same as {@link #getOlapSchemas()}
     * 
     * @return the List of JFSResource objects as com.ralnoro.iquery.metadata.Schema objects
     * @throws MetadataException
     */
    public List<Schema> getSchemas() throws MetadataException {
        List<OlapSchema> olapSchemas = getOlapSchemas();

        // Copying widens List<OlapSchema> to List<Schema>, since generic lists are not covariant.
        List<Schema> schemas = new ArrayList<Schema>(olapSchemas);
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
        // The first match in getSchemas order wins. Null entries are skipped, labels compare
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
