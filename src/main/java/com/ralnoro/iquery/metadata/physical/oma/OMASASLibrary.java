/*
 * Represents a SAS library held in a remote metadata repository and answers questions about it:
 * libref, engine, flags, LIBNAME and pass-through connect statements, its tables, its parent
 * resource and its search strings. A resolved library asks the remote object omrLib through remote
 * calls and passes RemoteException or MdException to error(e). An unresolved copy answers from
 * values read back from a saved external reference instead: schema name and type, tables, and
 * accessing server. Search strings are built by walking up through parent resources, each
 * supplying its own used-by path.
 */
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.MetadataUnresolvedException;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.MetadataRepositoryResource;
import com.ralnoro.iquery.metadata.business.impl.OMRTemplates;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.LibraryResource;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.TableResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.iquery.util.AssociationListUtil;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.metadata.remote.MdOMIUtil;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import javax.annotation.CheckForNull;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class OMASASLibrary extends OMARelationalSchema 
                           implements SASLibrary, LibraryResource
{
    private static final long serialVersionUID = 1L;
	/**
	 * Typed handle to the remote library, set only by the three-argument constructor. The
	 * no-argument constructor leaves it null, so the methods that read it need the other
	 * constructor.
	 */
	private com.ralnoro.metadata.remote.SASLibrary omrLib;
	/**
	 * Server kept for an unresolved copy, set by setAccessingServerWhenUnresolved or
	 * setUnresolvedParentResource. It is read by getSoftwareServers and getParentResource.
	 */
	private OMASASWorkspaceServer _serverWhenV2Unresolved;
	/**
	 * Saved schema name and OMR schema type, filled by consumeExternalReferenceAttributes or
	 * setUnresolvedProperties. getUsedBySearchString uses them only when the library is unresolved
	 * and the name is non-null.
	 */
	private String _unresolvedSchemaName = null;
	private String _unresolvedOMASchemaType = null;
	/**
	 * Tables of an unresolved copy. The list starts empty, is replaced whole by
	 * consumeExternalReferenceRelatedItems and is appended to by addUnresolvedChildResource.
	 */
	private List _unresolvedAccessibleTablesWhenV2Unresolved = new ArrayList();

	public OMASASLibrary()
	{
		// Leaves omrLib null.
		super();
	}

	public OMASASLibrary(com.ralnoro.metadata.remote.SASLibrary omrLib, SessionContextInterface session, MetadataServerInterface metadataServer) throws MetadataException
    {
        super(omrLib, session, metadataServer);
        // Keeps a typed reference beside the one given to the superclass, so the
        // SASLibrary-specific getters can be called without a cast.
        this.omrLib = omrLib;
    }
	
	protected String getDefinitionElementName()
	{
		return "ReposSASLibrary";
	}

	protected @Override Class getServerType()
	{
		return OMASASWorkspaceServer.class;
	}
	
    public String getLibref() throws MetadataException
	{
	    // Runs before the remote call so unresolved libraries are handled by the shared check
	    // rather than by touching omrLib.
	    unresolvedCheck();

	    String libref = null;
		
	    try 
	    {
			libref = omrLib.getLibref();
		}
	    catch (RemoteException e) 
	    {
			// If error returns instead of throwing, libref stays null and null is returned.
			error(e);
		}
		
		return libref;
	}
	
    public String getEngine() throws MetadataException
	{
	    unresolvedCheck();
	    
	    String engine = null;
		
	    try 
	    {
			engine = omrLib.getEngine();
		} 
	    catch (RemoteException e) 
		{
	    	// As in getLibref, a returning error leaves the result null.
	    	error(e);
		}

	    return engine;
	}

    /**
     * Defaults to true. Only a server value of exactly 0 makes it false; any other value counts as
     * preassigned.
     */
    public boolean isPreassigned() throws MetadataException
	{
	    unresolvedCheck();
	    
	    // Starts true, so a remote failure that error does not turn into an exception reports the
	    // library as preassigned.
	    boolean result = true;
		try 
		{
		    int preassigned = omrLib.getIsPreassigned();
		    if (preassigned == 0)
		        result = false;
		}
		catch (RemoteException e)
		{
			error(e);
		}
		
		return result;
	}	
	
    /**
     * Same rule as isPreassigned: only 0 means false.
     */
    boolean isDBMSLibname() throws MetadataException
	{
	    unresolvedCheck();
	    
	    // As in isPreassigned, a returning error leaves the answer true.
	    boolean result = true;
		try 
		{
		    int isDBMSLibname = omrLib.getIsDBMSLibname();
		    if (isDBMSLibname == 0)
		        result = false;
		}
		catch (RemoteException e)
		{
			error(e);
		}
		
		return result;
	}
	
	public String getLibnameStatement() throws MetadataException
	{
	    // Both flags default to false: preassigned libraries are not ignored and the library is
	    // not forced read-only.
	    return getLibnameStatement(false, false);
	}
	
	public String getLibnameStatement(boolean ignorePreassigned) throws MetadataException
	{
	    return getLibnameStatement(ignorePreassigned, false);
	}
	
	/**
	 * Passwords are encoded and XML libraries get a generated file name. The two flags are passed
	 * straight to the generator.
	 */
	public String getLibnameStatement(boolean ignorePreassigned, boolean createAsReadonly) throws MetadataException
	{
        _logger.debug(">> getLibnameStatement");

	    unresolvedCheck();
	    
	    String stmt = null;
	    
	    try 
	    {
	        final boolean encodePasswords = true;
            final boolean genFileNameForXMLLibs = true;
            final UserContextInterface userContext = getSession().getUserContext();
            // The second argument is passed as null, and the generator gets all four flags. The
            // simpler overload used in getConnectStatementForExplicitPassThru takes only the first
            // two.
            final MdLibGenInterface generator = MdModelUtil.getInstance(userContext, null, encodePasswords, genFileNameForXMLLibs, ignorePreassigned, createAsReadonly);    
            // The generator builds the whole statement from the remote library; stmt stays null if
            // it fails and error returns.
            stmt = generator.genLibname(omrLib);
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("<< getLibnameStatement returning: " + stmt);
            }
                    
		} 
	    catch (MdException e) 
		{
			error(e);
		}
		catch (RemoteException e)
		{
			error(e);
		}
		
		return stmt;
	}
	
	/**
	 * For engine ORACLE, name c1 and options O this yields "  connect to ORACLE as c1  ( O  ); ".
	 * A null or blank name leaves out the "as" clause.
	 */
	public String getConnectStatementForExplicitPassThru(String connectionName) throws MetadataException
	{
        _logger.debug(">> getConnectStatementForExplicitPassThru");

        unresolvedCheck();
        
        // Stays empty if a remote call fails, so a returning error yields an empty string, not
        // null.
        StringBuffer connectStmt = new StringBuffer();
		
        try 
	    {
	        final boolean encodePasswords = true;
            final boolean genFileNameForXMLLibs = true;
            final UserContextInterface userContext = getSession().getUserContext();
            final MdLibGenInterface generator = MdModelUtil.getInstance(userContext, null, encodePasswords, genFileNameForXMLLibs);    
            // Options come from the generator and the engine name from the library itself. Both
            // are remote calls made before anything is appended.
            String dbmsOptions = generator.genConnectionOptions(omrLib);
            String dbms = omrLib.getEngine();
            
            connectStmt.append("  connect to "+dbms);
			// Example without a name: engine ORACLE with options O gives "  connect to ORACLE( O
			// ); ", with no space before the parenthesis.
			if (connectionName != null && connectionName.trim().length() > 0)
                connectStmt.append(" as "+connectionName+"  ");
            connectStmt.append("( "+dbmsOptions+" ");
            connectStmt.append(" ); ");
                    
		} 
		catch (MdException e)
		{
			error(e);
		}
		catch (RemoteException e)
		{
			error(e);
		}
			
		if (_logger.isDebugEnabled())
		{
			_logger.debug("<< getConnectStatementForExplicitPassThru returning: "+connectStmt);
		}
		
		return connectStmt.toString();
	}
	
	public List<Table> getAccessibleTables() throws MetadataException
	{
		_logger.debug(">> getAccessibleTables");
		
		List<Table> tables;
		
		// When unresolved, only the V2 relationship rules supply tables, taken from the saved
		// "Tables" related items. The list is copied so callers cannot change the stored one.
		if (isUnresolved())
		{
		    if (!getV2ResourceResolutionRelationshipsApply())
		        throw new MetadataUnresolvedException(this, IQModelImplUtilities.getMessageFormatter("BusinessModelUnresolvedCheck.txt"));
	        tables = new ArrayList(_unresolvedAccessibleTablesWhenV2Unresolved);
		}
		else
		{
			try
			{
			    List<PhysicalTable> omrTables;
			    
			    // Runs the table template before any association list is read below.
			    fetchAccessibleTables();
			    
			    // If this is not a DBMS libname then get the physical tables for this physical library.
			    
                if (omrLib.getIsDBMSLibname() == 0)
                {
                	// The snapshot keeps only PhysicalTable entries from the library's own table
                	// association.
                	omrTables = AssociationListUtil.filteredSnapshot(omrLib.getTables(), PhysicalTable.class);
                }
                else
                {
                    _logger.debug("  Tables are not hung off the library since this is a DBMS libname.");
                    if (_logger.isDebugEnabled())
                        _logger.debug("  Libname engine name:"+omrLib.getEngine());
                    
                    // DBMS libraries take their tables from the first RelationalSchema among the
                    // using packages instead.
                    RelationalSchema relationalSchemaToUse  = getRelationalSchema();
                    
                    if (relationalSchemaToUse != null)
                    {
                        _logger.debug("  Getting tables from OMR RelationalSchema object.");
                        omrTables = AssociationListUtil.filteredSnapshot(relationalSchemaToUse.getTables(), PhysicalTable.class);
                    }
                    else
                    {
                        // With no schema, null is handed to getReposObjects as is.
                        omrTables = null;
                    }
                }
                
                // Wraps each remote table in the model's Table type.
                tables = getReposObjects(omrTables, Table.class);
                
                if (_logger.isDebugEnabled())
    			{
    				_logger.debug("<< getAccessibleTables returning: " + tables);
    			}
			} 
			catch (MdException e)
			{
				// Unlike most methods here, failures are logged and rethrown as MetadataException
				// directly rather than passed to error.
				_logger.error("",e);
				throw new MetadataException(e);
			}
			catch (RemoteException e)
			{
				_logger.error("",e);
				throw new MetadataException(e);
			}
		}
		
		return tables;
	}
	
	/**
	 * Only the first RelationalSchema among the using packages is used. The result is null when
	 * unresolved or when there is none.
	 */
	public  RelationalSchema getRelationalSchema()  throws MetadataException
	{
	    RelationalSchema schema = null;
	    
	    // Unresolved libraries never query omrLib here. They get null, and callers such as
	    // writeExternalReference and setUnresolvedProperties then fall back to the saved schema
	    // values.
	    if (!isUnresolved())
	    {
            try
            {
                List<RelationalSchema> relationalSchemas = AssociationListUtil.filteredSnapshot(omrLib.getUsingPackages(), RelationalSchema.class);

                if (!relationalSchemas.isEmpty())
                    schema = relationalSchemas.get(0);
                
                if (_logger.isDebugEnabled() && schema != null)
                    _logger.debug("  Found an OMR "+schema.getCMetadataType()+" object to use to get the tables.");
            }			    
            catch (MdException e)
            {
                error(e);
            }
            catch (RemoteException e)
            {
                error(e);
            }
	    }
	    
	    return schema;
	}
	
	public List<Table> getTables() throws MetadataException
	{
	    // Same list as getAccessibleTables, including its unresolved behaviour.
	    return getAccessibleTables();
	}
	
	public String getType()
	{	
		// Display text comes from the message bundle key, not from the repository.
		return IQModelImplUtilities.getMessage("Type.SASLibrary.txt");
	}

	public ExternalResourceType getResourceType()
	{
		return ExternalResourceType.Library;
	}

	protected void addRelationshipsToUnresolvedResources(IdentityHashMap mapping)
	{
		// Uses the relation name "Tables", the same one consumeExternalReferenceRelatedItems reads
		// back.
		noteRelationshipsWithOtherUnresolvedResources(mapping, "Tables", _unresolvedAccessibleTablesWhenV2Unresolved);
	}

	public MetadataRepositoryResource getConstrainingResource() throws MetadataException
	{
		// A library has no constraining resource here.
		return null;
	}
	
	/**
	 * Writes the schema name and type that consumeExternalReferenceAttributes reads back. Those
	 * values let an unresolved copy still build search strings through its schema.
	 */
	protected void writeExternalReference( Element thisElement, WritingContext writingContext) throws MetadataException
	{
	    super.writeExternalReference(thisElement, writingContext);

	    // Because getRelationalSchema returns null when unresolved, the else branch below is
	    // reached only for unresolved copies or resolved libraries without a schema.
	    RelationalSchema schema = getRelationalSchema();
	    if (schema != null)
	    {
	    	// Label and OMR type are taken from the wrapped model object, so they match what a
	    	// resolved schema would report.
	    	OMAResourceImpl omaSchema = getReposObject(schema);
	    	IQModelImplUtilities.setAttr(thisElement, "schemaName", omaSchema.getLabel());
            IQModelImplUtilities.setAttr(thisElement, "schemaType", omaSchema.getResourceType().getOMRType());
	    }
	    else if (isUnresolved())
	    {
	        // An unresolved copy writes back the values it read, so a save and reload keeps them.
	        IQModelImplUtilities.setAttr(thisElement, "schemaName", _unresolvedSchemaName);
	        IQModelImplUtilities.setAttr(thisElement, "schemaType", _unresolvedOMASchemaType);
	    }
	}
	
	public void consumeExternalReferenceAttributes(AttributesProvider attrsProvider) throws SAXException
	{
	    super.consumeExternalReferenceAttributes(attrsProvider);

	    // Attribute names must match those written by writeExternalReference.
	    _unresolvedSchemaName = attrsProvider.consumeAttr("schemaName");
	    _unresolvedOMASchemaType = attrsProvider.consumeAttr("schemaType");
	}
	
	/**
	 * The tables must be assigned before the link step, because that step walks this list.
	 */
	public void consumeExternalReferenceRelatedItems(RelatedObjectListsHolder rilsHolder) throws SAXException
	{
	    super.consumeExternalReferenceRelatedItems(rilsHolder);
	    
	    // Replaces the list, dropping any tables added earlier by addUnresolvedChildResource.
	    _unresolvedAccessibleTablesWhenV2Unresolved = rilsHolder.consumeObjects("Tables", Table.class);
	    
	    setTableToAccessingLibraryLink();
	}
	
	private void setTableToAccessingLibraryLink()
	{
		// Entries that are not TableResource are left unlinked.
		for (int i = 0, size = _unresolvedAccessibleTablesWhenV2Unresolved.size(); i < size; i++)
		{
			Table unresolvedTable = (Table)_unresolvedAccessibleTablesWhenV2Unresolved.get(i);
			if (unresolvedTable instanceof TableResource)
				((TableResource)unresolvedTable).setAccessingSASLibraryWhenUnresolved(this);
		}
	}

	/**
	 * For V2-unresolved libraries this returns a list holding at most the one saved server. In
	 * other unresolved cases the method defers to unresolvedCheck, and returns null if that
	 * returns.
	 */
	public @Override List<SoftwareServer> getSoftwareServers() throws MetadataException
	{
		// Stays null if unresolvedCheck returns without throwing.
		List out = null;
		if (isUnresolved())
		{
			if (getV2ResourceResolutionRelationshipsApply())
			{
				// An empty list, not null, when no server was saved.
				out = new ArrayList();
				if (_serverWhenV2Unresolved != null)
					out.add(_serverWhenV2Unresolved);
			}
			else 
			{
				unresolvedCheck();
			}
		}
		else
		{
			out = super.getSoftwareServers();
		}

		return out;
	}

	public void setAccessingServerWhenUnresolved(SASWorkspaceServer server)
	{
		// The caller must pass an OMASASWorkspaceServer; any other SASWorkspaceServer makes this
		// cast throw ClassCastException.
		_serverWhenV2Unresolved = (OMASASWorkspaceServer)server;
	}
	
	public SASWorkspaceServer getAccessingServerWhenUnresolved()
	{
		return _serverWhenV2Unresolved;
	}
	
	private void fetchAccessibleTables() throws RemoteException, MdException
	{
		// The template is fetched on each call, so every table lookup costs a remote round trip.
		String template = OMRTemplates.getTablesInLibraryTemplate();
		// The OMI helper is reached through the library's own object store factory.
		MdOMIUtil omiUtil = omrLib.getObjectStore().getFactory().getOMIUtil();
		// Runs the tables-in-library template against omrLib before its table associations are
		// read below.
		omiUtil.getMetadataAllDepths(omrLib, null, null, template, 260);
	}

	/**
	 * Overrides the schema version to search accessible tables rather than contained tables.
	 */
	public @CheckForNull Table getTableWithLabel(String tableLabel) throws MetadataException
	{
		// Fetches the accessible tables from the repository on every call; the two-argument
		// overload does the matching.
		final List<Table> tables = getAccessibleTables();
		return getTableWithLabel(tableLabel, tables);
	}
	
	/**
	 * Lookup order: the unresolved server when unresolved. Otherwise the superclass parent, then
	 * the unresolved server, then, for non-DBMS libraries only, the first SASLibrary among the
	 * used-by packages. The result may still be null.
	 */
	public PhysicalResource getParentResource() throws MetadataException
	{
		PhysicalResource returnValue = null;
		
		if (isUnresolved())
		{
			// Unresolved copies have no other source, so the result may be null.
			returnValue = getAccessingServerWhenUnresolved();
		}
		else
		{
			returnValue = super.getParentResource();
			
			if (returnValue == null)
			{
				// The saved server also serves as a fallback for resolved libraries whose
				// superclass lookup finds nothing.
				returnValue = getAccessingServerWhenUnresolved();
			}
			
			try
			{
				// The remote flag is read only when no parent was found yet, so DBMS libraries
				// without one end up with null.
				if (returnValue == null && omrLib.getIsDBMSLibname() == 0)
				{
					List<com.ralnoro.metadata.remote.SASLibrary> sasLibraries = AssociationListUtil.filteredSnapshot(omrLib.getUsedByPackages(true), com.ralnoro.metadata.remote.SASLibrary.class);

					if (!sasLibraries.isEmpty())
					{
						// Always use the first association metadata object.
						com.ralnoro.metadata.remote.SASLibrary assocMetadata = sasLibraries.get(0);
						// Wraps the remote library; the cast assumes its model object is a
						// PhysicalResource.
						returnValue = (PhysicalResource)getReposObject(assocMetadata);
					}
				}
			}
			catch (RemoteException e)
			{
				error(e);
			}
			catch (MdException e)
			{
				error(e);
			}
		}
		
		return returnValue;
	}

	/**
	 * The type argument is ignored; children are always the accessible tables.
	 */
	public List getChildResources(ExternalResourceType type) throws MetadataException
	{
		// Triggers the same remote table fetch as getAccessibleTables.
		return getAccessibleTables();
	}
	
	public String getSearchString() throws MetadataException
	{
		// Example: label L with parent path P gives "*[@Name='L'][P]"; with no parent,
		// "*[@Name='L']".
		StringBuffer search = new StringBuffer("*[@Name='");
		
		String name = getLabel();
		
		// The parent must be an OMAResourceImpl, or this cast throws.
		OMAResourceImpl parent = (OMAResourceImpl)getParentResource();
		// The parent is asked for its path as seen from a Library.
		String parentSearchStr = parent != null ? parent.getUsedBySearchString(getResourceType()) : null;
		
		search.append(name);
		search.append("']");
		if (parentSearchStr != null)
		{
			search.append("[");
			search.append(parentSearchStr);
			search.append("]");
		}
		
		return search.toString();
	}
	
	public String getUsedBySearchString(ExternalResourceType usingType) throws MetadataException
	{
		String search = null;
		
		// An unresolved copy with a saved schema routes the path through that schema, because
		// getParentResource may find nothing for it.
		final boolean isUnresolvedSchema = isUnresolved() && _unresolvedSchemaName != null;

		if (isUnresolvedSchema)
		{
			ExternalResourceType schemaType = ExternalResourceType.getExternalResourceTypeForMetadataType(_unresolvedOMASchemaType);
			
			String associationName = usingType.getAssociationToTypeName(schemaType);
			
			StringBuffer buf = new StringBuffer(associationName);
			buf.append("/*[@Name='");
			buf.append(_unresolvedSchemaName);
			buf.append("']/");
			// The rest of the path is built as if the schema type were the user of this library.
			buf.append(getOMALibraryUsedBySearchString(schemaType));
			
			search = buf.toString();
		}
		else
		{
			// Resolved libraries, and unresolved ones without a saved schema name, use the direct
			// form.
			search = getOMALibraryUsedBySearchString(usingType);
		}
		
		return search;
	}
	
	private String getOMALibraryUsedBySearchString(ExternalResourceType usingType) throws MetadataException
	{
        OMAResourceImpl parent = (OMAResourceImpl)getParentResource();
        ExternalResourceType type = getResourceType();
        
        String associationName = usingType.getAssociationToTypeName(type);

        StringBuffer search = new StringBuffer(associationName);
        
        // Schema and library users name the SASLibrary step; other users match any type. Example:
        // association X, label L, parent path P gives "X/SASLibrary[@Name='L']/P".
        if (usingType == ExternalResourceType.DatabaseSchema || usingType == ExternalResourceType.RelationalSchema || usingType == ExternalResourceType.Library)
            search.append("/SASLibrary");
        else
            search.append("/*");
        
        search.append("[@Name='");
        search.append(getLabel());
        search.append("']");
        if (parent != null)
            search.append('/').append(parent.getUsedBySearchString(type));
        
        return search.toString();
	}
	
	/**
	 * Only OMATable children are kept, and one already present is skipped. Each added table is
	 * linked back to this library.
	 */
	public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException
	{
		// The only valid child resource is a Table
		if (childResource != null && childResource instanceof OMATable && !_unresolvedAccessibleTablesWhenV2Unresolved.contains(childResource))
		{
			// contains relies on equals, so an equal table already in the list is not added again.
			_unresolvedAccessibleTablesWhenV2Unresolved.add(childResource);
			((OMATable)childResource).setAccessingSASLibraryWhenUnresolved(this);
		}
	}
	
	public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException
	{
		// Any other parent type, and null, is ignored without error.
		if (parentResource != null && parentResource instanceof OMASASWorkspaceServer)
		{
			OMASASWorkspaceServer server = (OMASASWorkspaceServer)parentResource;
			setAccessingServerWhenUnresolved(server);
		}
	}
	
    /**
     * Copies the schema name and type from the source library. Its resolved schema is used first;
     * failing that, its own saved unresolved values are copied.
     */
    public void setUnresolvedProperties(PhysicalResource sourceResource) throws MetadataException
    {
        // Superclass properties are copied first; only the schema values are handled here.
        super.setUnresolvedProperties(sourceResource);
        
        if (sourceResource != null && sourceResource instanceof OMASASLibrary)
        {
            OMASASLibrary sourceLibrary = (OMASASLibrary) sourceResource;
            // For a resolved source this is a remote lookup; for an unresolved source it returns
            // null.
            RelationalSchema schema = sourceLibrary.getRelationalSchema();
            
            if (schema != null)
            {
                OMAResourceImpl omaSchema = getReposObject(schema);
                this._unresolvedSchemaName = omaSchema.getLabel();
                this._unresolvedOMASchemaType = omaSchema.getResourceType().getOMRType();
            }
            else if (sourceLibrary.isUnresolved() && sourceLibrary._unresolvedSchemaName != null)
            {
                // Saved values are copied only when the source is unresolved and actually has a
                // schema name.
                this._unresolvedSchemaName = sourceLibrary._unresolvedSchemaName;
                this._unresolvedOMASchemaType = sourceLibrary._unresolvedOMASchemaType;
            }
        }
    }
	
    /**
     * Returns the default value of the first connection property named "Host", ignoring case. The
     * result is null when there is no connection or no such property.
     */
    public String getDBMSHost() throws MetadataException
    {
        String host = null;
        
        try 
        {
            // A library without a connection gives null.
            SASClientConnection connection = omrLib.getLibraryConnection();
            if (connection != null)
            {
                List<Property> props = AssociationListUtil.filteredSnapshot(connection.getProperties(true), Property.class);
                for (Property prop : props)
                {
                    String propName = prop.getPropertyName();
                    if (propName.equalsIgnoreCase("Host"))
                    {
                        // The loop stops at the first match, so later properties with the same
                        // name are ignored.
                        host = prop.getDefaultValue();
                        break;
                    }
                }
            }
        } 
        catch (RemoteException e) { error(e); } 
        catch (MdException e) { error(e); }
        
        return host;
    }
    
    /**
     * Same lookup as getDBMSHost, for the property "Serv".
     */
    public String getDBMSPort() throws MetadataException
    {
        String port = null;
        
        try 
        {
            // Remote lookup; a missing connection leaves the port null.
            SASClientConnection connection = omrLib.getLibraryConnection();
            if (connection != null)
            {
                List<Property> props = AssociationListUtil.filteredSnapshot(connection.getProperties(true), Property.class);
                for (Property prop : props)
                {
                    String propName = prop.getPropertyName();
                    if (propName.equalsIgnoreCase("Serv"))
                    {
                        // As in getDBMSHost, the first match wins.
                        port = prop.getDefaultValue();
                        break;
                    }
                }
                
            }
        } 
        catch (RemoteException e) { error(e); } 
        catch (MdException e) { error(e); }
        
        return port;
    }

    public List<String> getTableLabels() throws MetadataException
    {
        List<Table> tables = getAccessibleTables();
        // Labels keep the order of getAccessibleTables, and duplicate labels are kept.
        List<String> labels = new ArrayList<String>(tables.size());
        
        for (Table table : tables)
        {
            labels.add(table.getLabel());
        }
        
        return labels;
    }

}
