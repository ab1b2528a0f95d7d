/*
 * Models a database column that is read from a remote metadata column object, or from a name, type
 * and owning table held locally once the column is marked unresolved. Each getter checks
 * isUnresolved and reads either the remote column or the matching WhenUnresolved field; getSasName
 * and getSasType keep their first non-null result in transient caches. Key lookups turn the remote
 * key and index lists into repository objects of a requested key type, and the is...Key checks
 * only test whether that list is empty. The name and type also travel through external-reference
 * XML elements, and getSearchString combines the name with the owning table's used-by clause.
 */
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.IQueryServicesRuntimeException;
import com.ralnoro.iquery.impl.IQSystemProperties;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.ForeignKey;
import com.ralnoro.iquery.metadata.physical.Index;
import com.ralnoro.iquery.metadata.physical.IndexKey;
import com.ralnoro.iquery.metadata.physical.Key;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.PrimaryKey;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.TableRelationshipKey;
import com.ralnoro.iquery.metadata.physical.UniqueKey;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;

public class OMAColumn extends OMAResourceImpl implements Column
{
    private static final long serialVersionUID = 1L;

    /**
     * Remote column behind the resolved getters; the constructor that takes a remote column sets
     * it, and the no-argument constructor leaves it unset.
     */
    private com.ralnoro.metadata.remote.Column _omrColumn;
    /**
     * Table returned by getOwningTable while the column is unresolved; set through setOwningTable
     * or setUnresolvedParentResource.
     */
    private OMATable _owningTableWhenUnresolved = null;
    /**
     * Cache for getSasName; transient, so it is null again after deserialization and is refilled
     * on the next call.
     */
    private transient String _colSasName = null;
    private transient String _colSasType = null;
    /**
     * Type code used while unresolved; setExternalReferenceInfo stores "N" or "C" here, and
     * getExpressionType maps those two codes.
     */
    private String _sasColumnTypeWhenUnresolved;
    private String _sasColumnNameWhenUnresolved;

    public OMAColumn()
    {
        super();
    }

    public OMAColumn(
        com.ralnoro.metadata.remote.Column omrColumn,
        SessionContextInterface session,
        MetadataServerInterface metadataServer)
        throws MetadataException
    {
        super(omrColumn,
              session,
              metadataServer);
        // Kept as the concrete remote Column type as well, so column-only calls such as
        // getColumnName or getKeys need no cast.
        _omrColumn = omrColumn;
    }

    protected String getDefinitionElementName()
    {
        return "ReposColumn";
    }

    public int getExpressionType()
    {
        // Any code other than "C" or "N", a null type, or a MetadataException leaves the result at
        // 0; for example, setExternalReferenceInfo(name, true) gives type "N" and so 2, provided
        // nothing was cached before.
        int outExprType = 0;
        try {
            String sasType = getSasType();
            if( sasType != null ) {
                if( sasType.equals("C") ) {
                    outExprType=3;
                } else if( sasType.equals("N")) {
                    outExprType=2;
                }
            }
        } catch( MetadataException e ) {
            if( _logger.isDebugEnabled() ) {
                _logger.debug(e.getMessage());
            }
        }
        return outExprType;
    }

    public static String dataTypeToString( int javaSqlDataType )
    {
        return IQModelImplUtilities.dataTypeToString(javaSqlDataType);
    }

    public static int dataTypeFromString(String stringFormOfJavaSqlDataType)
    {
        return IQModelImplUtilities.dataTypeFromString(stringFormOfJavaSqlDataType);
    }

    public Table getOwningTable()
        throws MetadataException
    {
        if( _logger.isDebugEnabled() && IQSystemProperties.isVerboseLoggingEnabled()) {
            _logger.debug(">> getOwningTable");
        }
        // Starts from the locally held table, so an unresolved column returns it without any
        // remote call; if error(e) returns instead of throwing, this value is what comes back.
        OMATable outTable = _owningTableWhenUnresolved;
        try {
            if( ! isUnresolved() ) {
                CMetadata omrTable = _omrColumn.getTable();
                // The remote table is mapped to its repository object, and that object must be an
                // OMATable or the cast throws.
                outTable = (OMATable)getReposObject(omrTable);
            }
        } catch( MdException e ) {
            error(e);
        } catch( RemoteException e ) {
            error(e);
        }
        if( _logger.isDebugEnabled() && IQSystemProperties.isVerboseLoggingEnabled()) {
            _logger.debug("<< getOwningTable returning: " + Utils.toString(outTable));
        }
        return outTable;
    }

    public Table getTable()
    {
        try {
            return getOwningTable();
        } catch( MetadataException e ) {
            // Wraps the checked exception so this getter can be called where MetadataException
            // cannot be declared.
            throw new IQueryServicesRuntimeException(e);
        }
    }

    public OMAResourceImpl getResourceContainer()
        throws MetadataException
    {
        return (OMAResourceImpl) getOwningTable();
    }

    public String getRelationshipNameFromKnownConstrainer()
    {
        return "Columns";
    }

    public String getLabel()
    {
        String outLabel = null;
        // An unresolved column has no description to read, so the stored name serves as the label.
        if (isUnresolved()){
            outLabel = _sasColumnNameWhenUnresolved;
        } else {
            outLabel = getDescription();
            // An empty description is handled like a missing one, so the superclass label is used
            // in both cases.
            if (outLabel == null || outLabel.length() == 0) {
                outLabel = super.getLabel();
            }
        }
        return outLabel;
    }
    
    public String getDbmsName()
        throws MetadataException
    {
        unresolvedCheck();
        String name = null; 
        try {
            name = _omrColumn.getColumnName();
        } catch( RemoteException e ) {
            error(e);
        }
        return name;
    }

    public int getDbmsType()
        throws MetadataException
    {
        return 0;
    }

    public int getDbmsLength()
        throws MetadataException
    {
        unresolvedCheck();
        int length = 0;
        try {
            length = _omrColumn.getColumnLength();
        } catch( RemoteException e ) {
            error(e);
        }
        return length;
    }

    public String getSasName()
        throws MetadataException
    {
        // The remote name is fetched only while the cache is null; when the column is unresolved,
        // the stored unresolved name is cached in its place.
        if( _colSasName == null ) {
            _colSasName = _sasColumnNameWhenUnresolved;
            try {
                if( ! isUnresolved() ) {
                    _colSasName = _omrColumn.getSASColumnName();
                }
            } catch( RemoteException e ) {
                error(e);
            }    
        }
        return _colSasName;
    }

    public String getSasType()
        throws MetadataException
    { 
        if( _colSasType == null ){ 
            // Begins with the unresolved type and swaps in the remote value only for a resolved
            // column; because a cached value is never cleared, later calls to
            // setExternalReferenceInfo do not change what is returned.
            _colSasType = _sasColumnTypeWhenUnresolved;
            try {
                if( ! isUnresolved() ) {
                    _colSasType = _omrColumn.getSASColumnType();
                }
            } catch( RemoteException e ) {
                error(e);
            }     
        }
        return _colSasType;
    }

    public int getSasLength()
        throws MetadataException
    {
        unresolvedCheck();
        int length = 0;
        try {
            length = _omrColumn.getSASColumnLength();
        } catch( RemoteException e ) {
            error(e);
        }
        return length;
    }

    public String getSasFormat()
        throws MetadataException
    {
        unresolvedCheck();
        String format = null;
        try {
            format = _omrColumn.getSASFormat();
        } catch( RemoteException e ) {
            error(e);
        }
        return format;
    }

    public List<Key> getKeys() throws MetadataException
    { 
        _logger.debug(">> getKeys");
        // Key.class goes to the general branch below, which combines relationship keys and index
        // keys.
        List<Key> results = getKeys(Key.class);
        if( _logger.isDebugEnabled() ) {
            _logger.debug("<< getKeys returning: " + results);
        }
        return results;
    }
    
    public <T extends Key> List<T> getKeys(@Nonnull Class<T> type)
        throws MetadataException
    { 
        if( _logger.isDebugEnabled() ) {
            _logger.debug(">> getKeys");
        }
        unresolvedCheck();
        // A null type, or one that is not a Key type, skips every branch and reaches the
        // IllegalArgument exception at the end, even though the parameter is marked @Nonnull.
        if( type != null && Key.class.isAssignableFrom(type) )
        {
            final List<T> results; 
            try {
                // Each test asks whether the requested type is a subtype of the key kind, and the
                // first match wins, so a type that implements more than one key interface is
                // handled by the earliest branch.
                if( PrimaryKey.class.isAssignableFrom(type) )
                {
                    // The remote key list is turned into repository objects of the requested type
                    // by getReposObjects.
                    results = getReposObjects(_omrColumn.getKeys(), type);
                }
                else if( UniqueKey.class.isAssignableFrom(type) )
                {
                    results = getReposObjects(_omrColumn.getKeys(), type);
                }
                else if( ForeignKey.class.isAssignableFrom(type) )
                {
                    results = getReposObjects(_omrColumn.getKeys(), type);
                }
                else if( TableRelationshipKey.class.isAssignableFrom(type) )
                {
                    results = getReposObjects(_omrColumn.getKeys(), type);
                }
                else if( IndexKey.class.isAssignableFrom(type) )
                {
                    // Index keys come from the column's indexes rather than its key list, one key
                    // per index.
                    List<Index> indexes = getReposObjects(_omrColumn.getIndexes(), Index.class);
                    results = new ArrayList<T>(indexes.size());
                    for( Index index : indexes )
                    {
                        final IndexKey indexKey = index.getKey();
                        // Class.cast throws ClassCastException when an index key is not of the
                        // requested type, while a null key passes through and is added.
                        results.add(type.cast(indexKey));
                    }
                }
                else
                {   
                    if( !Key.class.isAssignableFrom(type) )
                    {
                        throw new IQueryServicesIllegalArgumentException(IQMetadataResourceBundle.getMessageFormatter(
                                "OMAColumn.illegalType.fmt.txt", 
                                Key.class.getName()
                                ));
                    }
                    // A general key: relationship keys plus index keys
                    results = new ArrayList<T>();
                    // Each recursive call runs unresolvedCheck and opens its own remote lookup
                    // again; the unchecked casts depend on T being a supertype of both key kinds.
                    results.addAll((List<T>) getKeys(TableRelationshipKey.class));
                    results.addAll((List<T>) getKeys(IndexKey.class));
                }
            } catch( MdException e ) {
                // The remote failure is logged and then rethrown as a MetadataException carrying
                // it as the cause.
                _logger.error("",e);
                throw new MetadataException(e);
            } catch( RemoteException e ) {
                _logger.error("",e);
                throw new MetadataException(e);
            }
            if( _logger.isDebugEnabled() ) {
                _logger.debug("<< getKeys returning: " + results);
            }
            return results;
        }
        throw new IQueryServicesIllegalArgumentException(IQMetadataResourceBundle.getMessageFormatter(
                "OMAColumn.illegalType.fmt.txt", 
                Key.class.getName()
                ));
    }

    public void writeExternalReference(Element thisElement, WritingContext resources)
        throws MetadataException
    {
        // The superclass writes the common reference first, then the generic name attribute is
        // swapped for the column's own name and type, read through the cached getters.
        super.writeExternalReference(thisElement, resources);
        IQModelImplUtilities.removeAttr(thisElement, "name");
        IQModelImplUtilities.setAttr(thisElement, "sasName", getSasName());
        IQModelImplUtilities.setAttr(thisElement, "sasType", getSasType());
    }

    protected void readExternalReferenceV1(Element element, ReadingContext readingContext)
        throws MetadataException
    {
        super.readExternalReferenceV1(element, readingContext);
        // These attributes are read as sasColumnType and sasColumnName, while
        // writeExternalReference writes sasType and sasName.
        _sasColumnTypeWhenUnresolved =  IQModelImplUtilities.getAttr(element, "sasColumnType");
        _sasColumnNameWhenUnresolved = IQModelImplUtilities.getAttr(element, "sasColumnName");        
    }

    public void setOwningTable(OMATable inputOwningTable) {
        _owningTableWhenUnresolved = inputOwningTable;
    }
    
    /**
     * A true typeIsNumeric stores "N" and false stores "C", the two codes getExpressionType
     * recognises; the column is then marked unresolved, so the getters guarded by unresolvedCheck
     * go through that check.
     */
    public void setExternalReferenceInfo(String sasName, boolean typeIsNumeric)
    {
        _sasColumnNameWhenUnresolved = sasName;
        _sasColumnTypeWhenUnresolved = typeIsNumeric ? "N" : "C";
        setUnresolved();
    }    
    
    @Override
    public boolean isUniqueKey() throws MetadataException {
        boolean returnValue = false;
        // True when at least one unique key is found; this goes through getKeys, so its
        // unresolvedCheck and remote calls apply here too.
        List keys = getKeys(UniqueKey.class);
        if (keys.size() > 0) {
            returnValue = true;
        }
        return returnValue;
    }

    @Override
    public boolean isPrimaryKey() throws MetadataException {
        boolean returnValue = false;
        List keys = getKeys(PrimaryKey.class);
        if (keys.size() > 0) {
            returnValue = true;
        }
        return returnValue;
    }

    @Override
    public boolean isForeignKey() throws MetadataException {
        boolean returnValue = false;
        List keys = getKeys(ForeignKey.class);
        if (keys.size() > 0) {
            returnValue = true;
        }
        return returnValue;
    }

    @Override
    public boolean isIndex() throws MetadataException {
        boolean returnValue = false;
        // Counts one entry per index on the column, so any index, whether unique or not, makes
        // this true.
        List keys = getKeys(IndexKey.class);
        if (keys.size() > 0) {
            returnValue = true;
        }
        return returnValue;
    }
    
    public String getType() {
        return IQModelImplUtilities.getMessage("Type.Column.txt");
    }
    
    public ExternalResourceType getResourceType() {
        return ExternalResourceType.Column;
    }
    
    /**
     * Returns true if the column in this object 'represents' the same db column
     * as does the one in the incoming object.
     */
    @Override
    public boolean isPhysicallyEquivalent(PhysicalResource res)
        throws MetadataException
    {
        boolean returnValue = false;
        // Identity short-circuits before either object's type or name is fetched.
        if (this == res) { // Same object?  By definition, then this column represents the same db column.
            returnValue = true;
        } else if (res instanceof OMAColumn) { // The resource is a column.
            OMAColumn oColumn = (OMAColumn)res;
            // Types are compared before names, and names are fetched only when the types match;
            // for example, types "N" and "n" with names "AGE" and "age" are equivalent, because
            // both comparisons ignore case.
            if (IQModelImplUtilities.sameIgnoreCase(getSasType(), oColumn.getSasType())) {
                // Same SAS type: equivalent when the SAS names match, ignoring case
                String tName = getSasName();
                String oName = oColumn.getSasName();
                returnValue = IQModelImplUtilities.sameIgnoreCase(tName, oName);
            }
        }
        return returnValue;
    }

    /**
     * Columns do not contain child resources.
     */
    public List getChildResources(ExternalResourceType type)
        throws MetadataException
    {
        return null;
    }

    public PhysicalResource getParentResource()
        throws MetadataException
    {
        PhysicalResource returnValue = getOwningTable();
        return returnValue;
    }

    public void addUnresolvedChildResource(PhysicalResource childResource)
        throws MetadataException
    {
        // Child resources are ignored, which agrees with getChildResources returning null.
        return;
    }

    public void setUnresolvedParentResource(PhysicalResource parentResource)
        throws MetadataException
    {
        // Any parent that is not an OMATable, null included, is ignored, so the table held earlier
        // is kept.
        if (parentResource != null && parentResource instanceof OMATable) {
            OMATable parent = (OMATable) parentResource;
            setOwningTable(parent);
        }
    }

    /**
     * Copies the unresolved properties of the incoming resource to this object,
     * including the SAS column name and type when it is a column.
     */
    public void setUnresolvedProperties(PhysicalResource sourceResource)
        throws MetadataException
    {
        super.setUnresolvedProperties(sourceResource);
        if (sourceResource != null && sourceResource instanceof OMAColumn) {
            OMAColumn sourceColumn = (OMAColumn) sourceResource;
            // Values come through the source's getters, so a resolved source gives its remote name
            // and type; this object's own caches are not cleared by this call.
            this._sasColumnTypeWhenUnresolved = sourceColumn.getSasType();
            this._sasColumnNameWhenUnresolved = sourceColumn.getSasName();
        }
    }

    public String getSearchString()
    throws MetadataException
    {
        // For example, the name AGE produces *[@Name='AGE'][ followed by the parent's used-by
        // clause for columns and a closing bracket; the name is inserted as it is, without
        // escaping.
        StringBuffer search = new StringBuffer("*[@Name='");
        search.append(getSasName()).append("'][");
        // The container is the owning table, so for an unresolved column it is the table set
        // through setOwningTable.
        OMAResourceImpl parent = getResourceContainer();
        // Restrict the match to columns used by the containing resource
        ExternalResourceType ctype = getResourceType();
        search.append(parent.getUsedBySearchString(ctype)).append("]");
        return search.toString();
    }


}
