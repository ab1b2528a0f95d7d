/*
 * Models a SAS library held in memory: its libref (stored as the label), engine, path, options,
 * preassigned flag, workspace server and list of tables. writeExternalReference writes these
 * values as XML attributes, and consumeExternalReferenceAttributes reads them back. Tables arrive
 * as related items. When usePlatformServices is set, table lookups go to the shared
 * InMemoryFactory with the session context and workspace server, so setSessionContext and
 * setSASWorkspaceServer must be called first. getAccessibleTables caches the fetched list and sets
 * _hasCurrentListOfTables; after that, and whenever platform services are off, lookups scan
 * _tables.
 */
package com.ralnoro.iquery.metadata.physical.inmemory;

import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.MetadataRepositoryResource;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.ResourceRelationshipInterface;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.LibraryResource;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.iquery.util.impl.ListUtils;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.CheckForNull;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class InMemorySASLibrary extends InMemorySchema implements SASLibrary, LibraryResource {

    /**
     * The factory.
     */
    InMemoryFactory _factory = InMemoryFactory.getInstance();

    private String _engine;

    private String _path;

    private String _options;

    private boolean _isPreassigned;

    private List<InMemoryTable> _tables;

    private SASWorkspaceServer _server;

    private SessionContextInterface _session;

    private IntelligentQueryMetadataServiceInterface _service;

    /**
     * Becomes true only after getAccessibleTables has fetched the list from the platform services.
     * From then on getTableWithLabel and getTableLabels search _tables instead of calling the
     * factory. No method in this class resets it, setTables included.
     */
    private boolean _hasCurrentListOfTables = false;

    /**
     * Chooses whether table information comes from the factory or from _tables. It is saved as the
     * usePlatformServices attribute, and validate requires it to be true.
     */
    private boolean _usePlatformServices = false;

    /**
     * Leaves the libref unset and both boolean flags false; callers supply values through the
     * setters or by consuming XML attributes.
     */
    public InMemorySASLibrary() {
        _tables = new ArrayList<InMemoryTable>();
        _engine = null;
        _path = null;
        _options = null;
    }

    /**
     * Copy constructor.
     * 
     * @param lib The SASLibrary to copy. Cannot be <code>null</code>.
     */
    public InMemorySASLibrary(InMemorySASLibrary lib) {
        super(lib);
        // The copy gets its own list holding the same table objects, so adding or removing tables
        // on one library leaves the other unchanged. The session, service and
        // _hasCurrentListOfTables are not carried over, so a platform-services copy fetches its
        // tables again once it has a session.
        _tables = new ArrayList<InMemoryTable>();
        _engine = lib._engine;
        _path = lib._path;
        _options = lib._options;
        _isPreassigned = lib._isPreassigned;
        _server = lib._server;
        _usePlatformServices = lib._usePlatformServices;

        _tables.addAll(lib._tables);

    }

    /**
     * The libref is stored as the resource label, which getLibref returns.
     */
    public InMemorySASLibrary(String libref, String path, String engine, String options) {
        _tables = new ArrayList<InMemoryTable>();

        this.setLabel(libref);
        this._engine = engine;
        this._path = path;
        this._options = options;
    }

    @Override
    protected String getDefinitionElementName() {
        return "InMemoryLibrary";
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    protected void writeExternalReference(Element thisElement, WritingContext writingContext)
            throws MetadataException {
        super.writeExternalReference(thisElement, writingContext);

        // Boolean.getBoolean is true only when the system property exists and equals "true"
        // ignoring case; in every other case VERSION_93 is passed to
        // writingContext.adjustModelVersion.
        boolean suppressVersion93 = Boolean.getBoolean("SASQueryServices.suppressVersion93");
        if (!suppressVersion93) {
            writingContext.adjustModelVersion(ModelVersion.VERSION_93);
        }

        // Null or whitespace-only strings are passed to setAttr as null rather than as the blank
        // text; for example, a path of "  " gives null for location.
        IQModelImplUtilities.setAttr(thisElement, "location", _path != null && _path.trim().length() != 0 ? _path
                : null);
        IQModelImplUtilities.setAttr(thisElement, "engine", _engine != null && _engine.trim().length() != 0 ? _engine
                : null);
        IQModelImplUtilities.setAttr(thisElement, "options", _options != null && _options.trim().length() != 0 ? _options
                : null);
        IQModelImplUtilities.setBooleanAttr(thisElement, "preassigned", _isPreassigned, false);
        IQModelImplUtilities.setBooleanAttr(thisElement, "usePlatformServices", _usePlatformServices, false);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void consumeExternalReferenceAttributes(AttributesProvider attrsProvider) throws SAXException {
        super.consumeExternalReferenceAttributes(attrsProvider);

        // Reads back the attributes that writeExternalReference writes; the two boolean flags
        // default to false, the same defaults used when writing.
        this._path = attrsProvider.consumeAttr("location");
        this._engine = attrsProvider.consumeAttr("engine");
        this._options = attrsProvider.consumeAttr("options");
        this._isPreassigned = attrsProvider.consumeBooleanAttr("preassigned", false);
        this._usePlatformServices = attrsProvider.consumeBooleanAttr("usePlatformServices", false);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void consumeExternalReferenceRelatedItems(RelatedObjectListsHolder rilsHolder) throws SAXException {
        super.consumeExternalReferenceRelatedItems(rilsHolder);

        // Appends to the tables the list already holds, and the loop below then sets the
        // back-pointer on every table in the list, not only on the newly consumed ones.
        this._tables.addAll(rilsHolder.consumeObjects("Tables", InMemoryTable.class));

        // Set the backpointer so that unresolved tables can be looked up on their parent libraries
        for (InMemoryTable table : _tables) {
            table.setAccessingSASLibraryWhenUnresolved(this);
        }
    }

    @Override
    public String getLibref() throws MetadataException {
        return this.getLabel();
    }

    @Override
    public String getEngine() throws MetadataException {
        // Never returns null: an unset engine becomes the empty string, just as getPath and
        // getOptions do for their values.
        String engine = _engine != null ? _engine : "";

        return engine;
    }

    @Override
    public boolean isPreassigned() throws MetadataException {
        return this._isPreassigned;
    }

    @Override
    public String getLibnameStatement() throws MetadataException {
        return getLibnameStatement(false);
    }

    @Override
    public String getLibnameStatement(boolean ignorePreassigned) throws MetadataException {
        return getLibnameStatement(ignorePreassigned, false);
    }

    @Override
    public String getLibnameStatement(boolean ignorePreassigned, boolean createAsReadonly) throws MetadataException {
        StringBuilder returnValue;
        // A preassigned library needs no LIBNAME statement, so the empty string is returned unless
        // the caller asks to ignore the preassigned flag.
        if (_isPreassigned && !ignorePreassigned) {
            returnValue = new StringBuilder();
        } else {
            returnValue = new StringBuilder();
            returnValue.append("LIBNAME ");
            String label = this.getLabel();
            if (label != null) {
                returnValue.append(this.getLabel() + " ");
            }

            // getEngine and getOptions never return null, so the engine is always appended with a
            // trailing space and the options are always appended. Example: libref SALES, engine
            // V9, path /data and no options give "LIBNAME SALES V9 '/data' ;", and with
            // createAsReadonly they give "LIBNAME SALES V9 '/data'  ACCESS=READONLY;".
            String engine = this.getEngine();
            if (engine != null) {
                returnValue.append(this.getEngine() + " ");
            }

            String path = this.getPath();
            // The path is quoted and added only when it is non-empty, so a library with no
            // location produces no quoted part.
            if (path != null && path.length() > 0) {
                returnValue.append("'" + path + "' ");
            }

            String options = this.getOptions();
            if (options != null) {
                returnValue.append(options);
            }
            returnValue.append(createAsReadonly ? " ACCESS=READONLY;" : ";");

        }
        return returnValue.toString();

    }

    @Override
    public String getConnectStatementForExplicitPassThru(String connectionName) throws MetadataException {
        // Explicit pass-through connections are not offered for this library; every call throws
        // with a localized message.
        throw new UnsupportedOperationException(IQMetadataResourceBundle.getStringResource("InMemorySASLibrary.ConnectToStatement.txt"));
    }

    @Override
    public List<SoftwareServer> getSoftwareServers() {
        // Returns an immutable list with zero or one element, depending on whether a workspace
        // server is set.
        List<SoftwareServer> servers = _server == null ? Collections.<SoftwareServer> emptyList()
                : Collections.<SoftwareServer> singletonList(_server);
        return servers;
    }

    /**
     * Returns the live internal list without the platform-services fetch that getAccessibleTables
     * performs, so changes made by the caller change this library's tables.
     */
    public List<InMemoryTable> getTables() throws MetadataException {

        return _tables;
    }

    @Override
    public List<Table> getAccessibleTables() throws MetadataException {
        // With platform services on, the first call replaces _tables with the factory's list and
        // marks it current. Later calls, and all calls without platform services, use _tables as
        // it is. An ExecutionException is wrapped in a MetadataException and leaves the flag
        // false, so the next call tries again.
        if (usePlatformServices() && !_hasCurrentListOfTables) {

            List<InMemoryTable> inMemoryTables;
            // Get the current list from the platform services

            try {
                inMemoryTables = _factory.newTables(getSessionContext(), getSASWorkspaceServer(), this);
            } catch (ExecutionException e) {
                throw new MetadataException(e);
            }

            this._tables = inMemoryTables;
            this._hasCurrentListOfTables = true;
        }

        // A fresh copy is returned, so callers may modify it without touching _tables.
        List<Table> tables = new ArrayList<Table>(_tables);

        return tables;
    }

    @Override
    public List<Table> getContainedTables() throws MetadataException {

        // Contained and accessible tables are the same set here, including the platform-services
        // fetch.
        return getAccessibleTables();
    }

    /**
     * {@inheritDoc}
     * <p>
     * Information about accessible tables is retrieved from the platform services, if usePlatformServices==true
     * and a list of tables have not already been retrieved.
     * 
     * @param tableLabel Table label to search for. Cannot be <code>null</code>.
     */
    @Override
    @CheckForNull
    public Table getTableWithLabel(String tableLabel) throws MetadataException {

        InMemoryTable inMemoryTable;

        Table outTable = null;

        // Until the full list has been fetched, each call asks the factory for just the named
        // table and keeps no result, so repeated lookups repeat the factory call.
        if (usePlatformServices() && !_hasCurrentListOfTables) {
            // Get the table from the platform services

            try {
                inMemoryTable = _factory.newTable(getSessionContext(), getSASWorkspaceServer(), this, tableLabel);
                outTable = inMemoryTable;
            } catch (ExecutionException e) {
                throw new MetadataException(e);
            }
        } else {
            for (Table table : _tables) {
                // Labels are compared ignoring case. A second match, such as "Sales" and "SALES",
                // throws a MetadataException with a Reason instead of picking one. If nothing
                // matches, null is returned.
                if (IQModelImplUtilities.sameIgnoreCase(table.getLabel(), tableLabel)) {
                    if (outTable != null) {
                        final Object[] args = new Object[] {tableLabel, this};
                        final String msgKey = "OMARelationalSchema.DuplicateTableFound.fmt.txt";
                        MessageFormatter errorMsg = IQModelImplUtilities.getMessageFormatter(msgKey, args);
                        Reason reason = new Reason(this, 6, 80, msgKey, args);
                        MetadataException me = new MetadataException(errorMsg, Arrays.asList(reason));
                        throw me;
                    }
                    outTable = table;
                }
            }
        }
        return outTable;

    }

    /**
     * Sets the list of tables.
     * 
     * @param tables the list of tables.
     */
    public void setTables(List<InMemoryTable> tables) {
        // Stores the caller's list itself, so later changes to it show through here;
        // _hasCurrentListOfTables keeps its value.
        this._tables = tables;
    }

    /**
     * Only the first SASWorkspaceServer in the list is taken and the other entries are ignored. A
     * null list, or one with no such server, leaves the current server unchanged.
     */
    public void setSoftwareServers(List servers) {
        if (servers != null) {
            for (Object obj : servers) {
                if (obj instanceof SASWorkspaceServer) {
                    setSASWorkspaceServer((SASWorkspaceServer) obj);
                    return;
                }
            }
        }
    }

    public SASWorkspaceServer getSASWorkspaceServer() {
        return this._server;
    }

    public void setSASWorkspaceServer(SASWorkspaceServer server) {
        this._server = server;
    }

    public String getPath() {
        String path = _path != null ? _path : "";
        return path;
    }

    public String getOptions() {
        String options = _options != null ? _options : "";
        return options;
    }

    public void setIsPreassigned(boolean flag) {
        this._isPreassigned = flag;
    }

    public boolean usePlatformServices() {
        return _usePlatformServices;

    }

    public void setUsePlatformServices(boolean usePlatformServices) {
        this._usePlatformServices = usePlatformServices;
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInNonDownwardDefinition(List<? super ModelItem> intoList) {
    }

    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject) {
        // The server check runs first, so an object that is both a SASWorkspaceServer and a Table
        // is replaced only as the server.
        if (oldObject instanceof SASWorkspaceServer) {
            _server = (SASWorkspaceServer) newObject;
        } else if (oldObject instanceof Table) {
            replaceInList(_tables, oldObject, newObject);
        }
    }

    @Override
    public String getDBMSHost() throws MetadataException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDBMSPort() throws MetadataException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType() {
        return IQModelImplUtilities.getMessage("Type.SASLibrary.txt");
    }

    /**
     * This method is not supported by InMemorySASLibrary, since it has no unresolved objects, it
     * cannot have an unresolved tables. Tables (children) can be added to an SASLibrary using
     * <code>setTables(...)</code>.
     */
    @Override
    public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException {
    }

    @Override
    public List<PhysicalResource> getChildResources(ExternalResourceType type) throws MetadataException {
        // The type argument is ignored; every table in _tables is returned in a new list typed as
        // PhysicalResource.
        return ListUtils.<InMemoryTable, PhysicalResource> newList(_tables);
    }

    @Override
    public PhysicalResource getParentResource() throws MetadataException {
        // The workspace server acts as this library's parent, so a library with no server has a
        // null parent.
        return _server;
    }

    @Override
    public String getSearchString() throws MetadataException {
        // Needs _server set to an object implementing ResourceRelationshipInterface, otherwise the
        // cast or the call fails. For libref SALES the result is "*[@Name='SALES'][" followed by
        // the server's used-by string for the Library type and a closing "]".
        StringBuilder search = new StringBuilder("*[@Name='");
        search.append(getLabel());
        search.append("'][");
        ResourceRelationshipInterface parent = (ResourceRelationshipInterface) _server;
        ExternalResourceType ctype = getResourceType();
        search.append(parent.getUsedBySearchString(ctype));
        search.append("]");
        return search.toString();
    }

    @Override
    public String getUsedBySearchString(ExternalResourceType usingType) throws MetadataException {
        ResourceRelationshipInterface parent = (ResourceRelationshipInterface) _server;
        ExternalResourceType type = getResourceType();
        String associationName = usingType.getAssociationToTypeName(type);
        StringBuilder search = new StringBuilder(associationName);
        search.append("/*[@Name='").append(getLabel()).append("']/").append(parent.getUsedBySearchString(type));
        return search.toString();
    }

    /**
     * This method is not supported by an InMemorySASLibrary since it has no unresolved state. Setting
     * the parentResource after resolution has no meaning because the resolution state is
     * unmodifiable.
     */
    @Override
    public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException {
    }

    /**
     * This method is not supported by an InMemorySASLibrary since it has no unresolved state. Setting
     * the properties after resolution has no meaning because the resolution state is unmodifiable.
     */
    @Override
    public void setUnresolvedProperties(PhysicalResource sourceResource) throws MetadataException {
    }

    @Override
    public MetadataRepositoryResource getConstrainingResource() throws MetadataException {
        return null;
    }

    @Override
    public String getRelationshipNameFromKnownConstrainer() {
        return "SASLibraries";
    }

    @Override
    public void setAccessingServerWhenUnresolved(SASWorkspaceServer server) {
        // Writes the same field as setSASWorkspaceServer, so resolved and unresolved server access
        // share one value.
        _server = server;
    }

    @Override
    public SASWorkspaceServer getAccessingServerWhenUnresolved() {
        return _server;
    }

    @Override
    public ExternalResourceType getResourceType() {
        return ExternalResourceType.Library;
    }

    public SessionContextInterface getSessionContext() {
        return _session;
    }

    public void setSessionContext(SessionContextInterface session) {
        this._session = session;
    }

    public IntelligentQueryMetadataServiceInterface getService() {
        return _service;
    }

    public void setService(IntelligentQueryMetadataServiceInterface service) {
        this._service = service;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Information about accessible tables is retrieved from the platform services, if usePlatformServices==true
     * and a list of tables have not already been retrieved.
     * 
     */
    @Override
    public List<String> getTableLabels() throws MetadataException {

        List<String> tableLabels;

        // As in getTableWithLabel, until the full list is fetched every call asks the factory for
        // data set names and keeps none of them. Afterwards the labels come from _tables in list
        // order.
        if (usePlatformServices() && !_hasCurrentListOfTables) {

            // Get the current list from the platform services

            try {
                tableLabels = _factory.getDataSetNames(getSessionContext(), getSASWorkspaceServer(), this);
            } catch (ExecutionException e) {
                throw new MetadataException(e);
            }
        } else {
            tableLabels = new ArrayList<String>();
            for (Table table : _tables) {
                tableLabels.add(table.getLabel());
            }
        }

        return tableLabels;
    }

    public void validate() throws MetadataException {
        SASWorkspaceServer workspaceServer = getSASWorkspaceServer();
        SessionContextInterface sessionContext = getSessionContext();

        // A library not backed by platform services cannot be validated and always fails here,
        // before the factory is called. Otherwise an ExecutionException from the factory is thrown
        // again as a MetadataException.
        if (!_usePlatformServices) {
            String msg = IQMetadataResourceBundle.getStringResource("InMemorySASLibrary.ValidateNonPfsLibrary.txt");
            MetadataException me = new MetadataException(msg);
            throw me;

        }

        try {
            _factory.validate(sessionContext, workspaceServer, this);
        } catch (ExecutionException e) {
            throw new MetadataException(e);
        }
    }
}
