/*
 * Wraps a cube from the metadata repository. Most getters first call unresolvedCheck and then ask
 * the remote cube, turning its results through getReposObjects into wrappers of the requested
 * interface. An MdException or RemoteException is passed to error, and the getter returns null if
 * error returns. The owning schema is the stored unresolved schema when the cube is unresolved,
 * and the repository's first schema otherwise. getResourceContainer and the parent handling both
 * build on that owning schema.
 */
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Wraps a repository cube: its name and kind, its dimensions and measures, and the OLAP schema that
 * holds it. When the cube is unresolved, its schema is the one that it was read under.
 */
public class OMACube extends OMAResourceImpl implements Cube
{
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the wrapping constructor.
     */
    private com.ralnoro.metadata.remote.Cube _omrCube;
    /**
     * Read only when the cube is unresolved or when the repository lists no schema for it.
     */
    private OlapSchema _owningSchemaWhenUnresolved;

    public OMACube()
    {
        super();
    }

    public OMACube(com.ralnoro.metadata.remote.Cube omrCube, SessionContextInterface session,
        MetadataServerInterface metadataServer) throws MetadataException
    {
        super(omrCube, session, metadataServer);
        _omrCube = omrCube;
    }

    protected String getDefinitionElementName()
    {
        return "ReposCube";
    }

    public String getCubeName() throws MetadataException
    {
        // The cube's name is its label.
        return getLabel();
    }

    public String getCubeType() throws MetadataException
    {
        // The check comes before any use of the remote cube.
        unresolvedCheck();
        String type = null;
        try
        {
            type = _omrCube.getCubeType();
        }
        catch (MdException e)
        {
            error(e);
        }
        catch (RemoteException e)
        {
            error(e);
        }
        return type;
    }

    public List<Dimension> getDimensions() throws MetadataException
    {
        unresolvedCheck();
        List<Dimension> dimensions = null;
        try
        {
            // getReposObjects wraps each remote dimension as a Dimension; the measures below go
            // the same way.
            dimensions = getReposObjects(_omrCube.getDimensions(), Dimension.class);
        }
        catch (MdException e)
        {
            error(e);
        }
        catch (RemoteException e)
        {
            error(e);
        }
        return dimensions;
    }

    public List<Measure> getMeasures() throws MetadataException
    {
        unresolvedCheck();
        List<Measure> measures = null;
        try
        {
            measures = getReposObjects(_omrCube.getMeasures(), Measure.class);
        }
        catch (MdException e)
        {
            error(e);
        }
        catch (RemoteException e)
        {
            error(e);
        }
        return measures;
    }

    /** The first OLAP schema that holds the cube. */
    public OlapSchema getOwningOlapSchema() throws MetadataException
    {
        // Starts from the stored schema, so an unresolved cube answers without a remote call. A
        // resolved cube whose repository lists no schema also falls back to this stored value,
        // which may be null.
        OlapSchema schema = _owningSchemaWhenUnresolved;
        if (!isUnresolved())
        {
            try
            {
                List<OlapSchema> schemas = getReposObjects(_omrCube.getSchemas(), OlapSchema.class);
                if (!schemas.isEmpty())
                    schema = schemas.get(0);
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

    public void setOwningOlapSchema(OlapSchema schema)
    {
        // Stored whatever the cube's state; it is only read in the cases given for the field.
        _owningSchemaWhenUnresolved = schema;
    }

    /**
     * Whether the cube has been built on its OLAP server: the metadata server has the cube's
     * services object only once it is built.
     */
    public boolean isOLAPCubeBuilt()
    {
        boolean built = false;
        try
        {
            // isLive is tested first, so getJFSObject and its unresolved check run only for a live
            // cube. A MetadataException from either one is logged at debug level and gives false.
            built = isLive() && getJFSObject() != null;
        }
        catch (MetadataException e)
        {
            _logger.debug(e.getMessage());
        }
        return built;
    }

    /** The metadata server's services object of the cube. */
    public MetadataInterface getJFSObject() throws MetadataException
    {
        unresolvedCheck();
        try
        {
            // Unlike the other getters, a ServiceException or RemoteException here is wrapped and
            // thrown as a MetadataException rather than passed to error.
            return (MetadataInterface) newJFSObject(_omrCube);
        }
        catch (ServiceException e)
        {
            throw new MetadataException(e);
        }
        catch (RemoteException e)
        {
            throw new MetadataException(e);
        }
    }

    public OMAResourceImpl getResourceContainer() throws MetadataException
    {
        OlapSchema schema = getOwningOlapSchema();
        // Null when there is no owning schema or it is not a repository wrapper, for example an
        // in-memory one.
        return schema instanceof OMAResourceImpl ? (OMAResourceImpl) schema : null;
    }

    public List getChildResources(ExternalResourceType type) throws MetadataException
    {
        // Measure gives the measures; every other type, including null, gives the dimensions.
        return type == ExternalResourceType.Measure ? getMeasures() : getDimensions();
    }

    public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException
    {
        // A parent that is not an OlapSchema leaves the stored schema unchanged.
        if (parentResource instanceof OlapSchema)
            _owningSchemaWhenUnresolved = (OlapSchema) parentResource;
    }

    public String getRelationshipNameFromKnownConstrainer()
    {
        return "Cubes";
    }

    public String getType()
    {
        return IQModelImplUtilities.getMessage("Type.Cube.txt");
    }
}
