/*
 * Wraps a hierarchy object read from the metadata server and answers for its unique name and its
 * levels by asking that object. The levels come back as shared wrappers through the base class's
 * lookup. Reading the name or the levels first runs unresolvedCheck. The owning dimension is not
 * read from the server: it is whatever setOwningDimension or setUnresolvedParentResource stored
 * last, and both the parent resource and the container are taken from it.
 */
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.ExpressionUtil;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Wraps a repository hierarchy of a dimension: its unique name and levels. While unresolved, its
 * dimension is the one that it was read under.
 */
public class OMAHierarchy extends OMAResourceImpl implements Hierarchy
{
    private static final long serialVersionUID = 1L;

    /**
     * The same server object that the base class holds as a CMetadata, kept here under its
     * hierarchy type so that its unique name and levels can be read.
     */
    private com.ralnoro.metadata.remote.Hierarchy _omrHierarchy;
    /**
     * Null until one of the two setters runs; while it is null, getParentResource and
     * getResourceContainer give null.
     */
    private Dimension _owningDimension;

    public OMAHierarchy()
    {
        super();
    }

    public OMAHierarchy(com.ralnoro.metadata.remote.Hierarchy omrHierarchy, SessionContextInterface session,
        MetadataServerInterface metadataServer) throws MetadataException
    {
        super(omrHierarchy, session, metadataServer);
        // The super call has already registered this wrapper for the object, so later lookups of
        // the same hierarchy reuse it.
        _omrHierarchy = omrHierarchy;
    }

    protected String getDefinitionElementName()
    {
        return "ReposHierarchy";
    }

    public String getHierarchyUniqueName() throws MetadataException
    {
        unresolvedCheck();
        String name = null;
        try
        {
            name = _omrHierarchy.getUniqueName();
        }
        catch (MdException e)
        {
            // Whatever error() does with the exception, if it returns, the method returns null.
            error(e);
        }
        catch (RemoteException e)
        {
            error(e);
        }
        return name;
    }

    public List<Level> getLevels() throws MetadataException
    {
        unresolvedCheck();
        List<Level> levels = null;
        try
        {
            // getReposObjects keeps only the items that wrap to a Level and gives an empty list
            // when the server returns no list.
            levels = getReposObjects(_omrHierarchy.getLevels(), Level.class);
        }
        catch (MdException e)
        {
            error(e);
        }
        catch (RemoteException e)
        {
            error(e);
        }
        return levels;
    }

    public Dimension getOwningDimension()
    {
        return _owningDimension;
    }

    public void setOwningDimension(Dimension dimension)
    {
        _owningDimension = dimension;
    }

    /** A hierarchy as an expression has the type of its dimension's and levels' members (1). */
    public int getExpressionType()
    {
        return ExpressionUtil.getExprType(1);
    }

    public OMAResourceImpl getResourceContainer() throws MetadataException
    {
        // A dimension that is not an OMAResourceImpl counts as no container, so getSearchString
        // adds no container clause.
        return _owningDimension instanceof OMAResourceImpl ? (OMAResourceImpl) _owningDimension : null;
    }

    public PhysicalResource getParentResource() throws MetadataException
    {
        return _owningDimension;
    }

    public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException
    {
        // Any other kind of parent is ignored, and the dimension set before stays.
        if (parentResource instanceof Dimension)
            setOwningDimension((Dimension) parentResource);
    }

    public ExternalResourceType getResourceType()
    {
        return ExternalResourceType.Hierarchy;
    }

    public String getRelationshipNameFromKnownConstrainer()
    {
        return "Hierarchies";
    }

    public String getType()
    {
        return IQModelImplUtilities.getMessage("Type.Hierarchy.txt");
    }
}
