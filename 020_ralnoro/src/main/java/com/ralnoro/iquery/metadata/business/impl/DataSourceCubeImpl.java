/*
 * Represents a business-model data source backed by an OLAP cube, holding an access path and a
 * Cube. The access path is either an AccessPathToOlapData (a server and schema pair) or some other
 * AccessPath, and reading, writing, reference accumulation and reference replacement all branch on
 * that distinction. When the path is an AccessPathToOlapData, writeDefinition emits Server and
 * Schema elements; otherwise it emits one AccessPath element. consumeRelatedObjects turns a Server
 * and Schema pair back into an AccessPathToOlapData. Structural queries such as dimensions,
 * measures, cube name and type delegate straight to the cube. isDrillThroughEnabled opens a
 * short-lived OLAP connection, asks the server about the cube and releases everything in a finally
 * block.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution.ConnectionResources;
import com.ralnoro.iquery.execution.OLAPConnectionResource;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.CopyFromInterface;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.AccessPathToOlapData;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.OlapServer;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.physical.Server;
import com.ralnoro.iquery.metadata.physical.StructuredData;
import com.ralnoro.iquery.metadata.physical.oma.OMACube;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.OLAPConnectionInfoUtil;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.Preconditions;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.storage.olap.CubeInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Implements a OLAP cube data source.
 * @see DataSourceCube
 */
public class DataSourceCubeImpl extends DataSourceImpl implements DataSourceCube, CopyFromInterface
{

  /**
   * Create a instance of a DataSourceCube.
   */
  public DataSourceCubeImpl()
  {
    // Leaves _accessPath and _cube null; they must be filled by consumeRelatedObjects or
    // readDefinitionV1 before methods that dereference them, such as getAccessPath or getCubeName,
    // are called.
    super();
  }
  
  /**
   * Create a instance of a DataSourceCube.
   * @precondition parent != null
   */
  DataSourceCubeImpl(AbstractBusinessModel parent)
  {
    super(parent);
  }
  
  /**
   * Create a instance of a DataSourceCube.
   * The label will be set based on the supplied cube.
   * 
   * @precondition parent != null
   * @precondition inputAccessPath  != null
   * @precondition inputCube != null
   * @throws MetadataException 
   */
  DataSourceCubeImpl(AbstractBusinessModel parent, AccessPathToOlapData inputAccessPath, Cube inputCube) throws MetadataException
  {
    super(parent);
    // Both arguments are checked before any field is set, so a null argument fails with no partial
    // state.
    Preconditions.ensureNonNull(inputAccessPath, "inputAccessPath");
    Preconditions.ensureNonNull(inputCube, "inputCube");
    // Goes through setAccessPath, so the stored path is the result of inputAccessPath.copy()
    // rather than the caller's object.
    this.setAccessPath(inputAccessPath);
    _cube = inputCube;
    // Label and description start out as the cube's own and can be changed afterwards
    // independently of it.
    this.setLabel(_cube.getLabel());
    this.setDescription(_cube.getDescription());    
  }

  
  /**
   * @see DataSourceImpl#accumulateDirectlyReferencedItemsInDownwardDefinition
   * 
   */
  protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList)
  {
    // For an OLAP path the server and schema are reported as separate referenced items instead of
    // the path wrapper; any other path kind is reported as a single item.
    if (_accessPath instanceof AccessPathToOlapData )
    {
      intoList.add(_accessPath.getServer());
      intoList.add( _accessPath.getSchema());      
    }
    else
    {
      intoList.add(_accessPath);
    }
    // The cube is reported in both branches, even when it is null.
    intoList.add(_cube);
  }

  /**
   * @see DataSourceImpl#accumulateReasonsItemItselfIsUnusable
   */
  protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
  {
    super.accumulateReasonsItemItselfIsUnusable(reasons);
    // A data source without a cube is reported unusable, with its identity string passed for the
    // message.
    if (_cube == null)
    {
      Reason r = new Reason(this, 2, 39, "DataSourceCubeImpl.NoCubeDefinedForDataSource.fmt.txt", getIdentityString());
      reasons.add(r);
    }
  }  

  /**
   * @see CopyFromInterface#copyFrom
   */
  protected void checksForCopyingFromObject(Object obj) throws MetadataException
  {
    super.checksForCopyingFromObject(obj);
    
    // The cast throws ClassCastException if obj is not a DataSourceCubeImpl.
    DataSourceCubeImpl fromCube = (DataSourceCubeImpl)obj;
    AccessPath fromAccessPath = fromCube.getAccessPath();
    // Copying is allowed only when the access paths are equal by equals() and both sources refer
    // to the identical Cube instance; an equal but distinct Cube object is rejected.
    if ( ! (_accessPath.equals(fromAccessPath)  && _cube == fromCube._cube ))
    {
      MessageFormatter formatter = IQModelImplUtilities.getMessageFormatter("DataSourceCubeImpl.CannotCopyBetweenCubeDataSourceHavingDifferentServerSchemaOrCube.txt");
      throw new MetadataException(formatter);
    }
  }

  /**
   * @see DataSourceImpl#clone
   */
  public Object clone() throws CloneNotSupportedException
  {
    // The superclass clone shares field references, so the access path is copied here;
    // replaceDirectReferences mutates server and schema in place, and without the copy that would
    // also change the original. The cube reference stays shared.
    DataSourceCubeImpl dsc = (DataSourceCubeImpl)super.clone();
    if (_accessPath != null)
    {
      dsc._accessPath = (AccessPath)_accessPath.copy();
    }
    return dsc;
  }

  /**
   * @see DataSourceImpl#consumeRelatedObjects
   */
  public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
  {
    super.consumeRelatedObjects(riHolder);
    // Server and Schema are optional here (default null) and take precedence over an AccessPath
    // element.
    Server server = (Server)riHolder.consumeObject("Server", null);
    Schema schema = (Schema) riHolder.consumeObject("Schema", null);
    AccessPath accessPath = (AccessPath) riHolder.consumeObject("AccessPath", null);
    // Only when both are present is a new AccessPathToOlapData built; if either is missing, the
    // AccessPath element is used, and that can itself be null.
    if ( (server != null) && (schema != null ))
      _accessPath = new AccessPathToOlapData(server,schema);
    else
      _accessPath = accessPath;
    // The cube is consumed without a default value, unlike the three items above.
    _cube = (Cube)riHolder.consumeObject("Cube");
  }

  /**
   * @see CopyFromInterface#copyFrom
   */
  public void copyFrom(Object obj) throws MetadataException
  {
    _copyFrom(obj);
  }

  /**
   * @see DataSourceCube#getAbstractAccessPath
   */
  public AccessPath getAbstractAccessPath()
  {
    // Delegates to getAccessPath, so it has the same cast behaviour and likewise returns a copy.
    return this.getAccessPath();
  }

  /**
   * @see DataSourceCube#getAccessPath
   */
  public AccessPathToOlapData getAccessPath()
  {
    // Works only when the stored path is an AccessPathToOlapData, because the cast fails for any
    // other kind; the copy keeps callers from mutating the stored path.
    return(AccessPathToOlapData)_accessPath.copy();
  }
  
  /**
   * Returns the cube's access path as a single-element list.
   */
  @Nonnull
  public List<AccessPath> getAccessPaths()
  {
    // The list always has exactly one element; the assert records that getAccessPath is expected
    // never to return null.
    final AccessPath path = getAccessPath();
    assert path != null;
    return Collections.singletonList(path);
  }

  /**
   * @see DataSourceCube#getCube
   */
  public Cube getCube()
  {
    return _cube;
  }

  /**
   * @see DataSourceCube#getCubeName()
   */
  public String getCubeName() throws MetadataException
  {
    return _cube.getCubeName();
  }

  /**
   * @see DataSourceCube#getCubeType()
   */
  public String getCubeType() throws MetadataException
  {
    return _cube.getCubeType();
  }    
  
  /**
   * @see ManagedObject#getDefaultIDPrefix
   */
  protected String getDefaultIDPrefix()
  {
    // Prefix used for generated ids of cube data sources.
    return "DSC_";
  }

  /**
   * @see DataSource#getDefinitionElementName
   */
  protected String getDefinitionElementName()
  {
    // XML element name under which this data source's definition is written and read.
    return "DataSourceCube";
  }

  /**
   * @see DataSourceOLAP#getDimensions
   */
  public List<Dimension> getDimensions() throws MetadataException
  {
    return _cube.getDimensions();
  }

  /**
   * @see DataSourceOLAP#getMeasures
   */
  public List<Measure> getMeasures() throws MetadataException
  {
    return _cube.getMeasures();
  }

  /**
   * @see DataSourceOLAP#getOwningOlapSchema()
   */
  public OlapSchema getOwningOlapSchema() throws MetadataException
  {
    return _cube.getOwningOlapSchema();
  }

  /**
   * @see DataSource#getStructure
   */
  public StructureOfData getStructure()
  {
    StructureOfData sod;
    // Cubes that implement StructuredData supply their own structure; any other cube, including a
    // null one, reports StructureOfData.OLAP.
    if (_cube instanceof StructuredData)
      sod = ((StructuredData)_cube).getStructure();
    else
      sod = StructureOfData.OLAP;
    return sod;
  }

  /**
   * @see DataSourceCube#isDrillThroughEnabled()
   */
  public boolean isDrillThroughEnabled()
    throws MetadataException
  {
    // Every failure path logs at WARN and returns false rather than throwing, so false can mean
    // either "disabled" or "could not be determined".
    boolean retValue = false;
    
    BusinessModel businessModel = this.getBusinessModel();
    
    final Locale computationalLocale = LocaleUtilities.getDefaultComputationalLocale(businessModel);
        
    OLAPConnectionResource  olapConnection = null;    
    MetadataInterface  meta = null;
    
    try
    {
      // A fresh policy with connection lifetime 0 is used only for this one lookup.
      final RetrievalPolicy policy = new RetrievalPolicy();
      policy.getConnectionConfiguration().setConnectionLifetime(0);
  
      // Acquired outside the try/finally below, so a failure here leaves nothing to release.
      olapConnection = OLAPConnectionInfoUtil.getConnection(businessModel,policy,computationalLocale);
    }
    catch ( IQueryServicesException  e)
    {
        MessageFormatter mf = IQModelImplUtilities.getMessageFormatter("DataSourceTableImpl.NoMetadataInterfaceRetrieval.fmt.txt",getServer().getLabel() );
        if (_logger.isEnabledFor(Level.WARN))
        {
          _logger.warn(mf.toString(), e);
        }                 
        return false;
    }
    
    try
    {           
      // A null connection counts as a failure; the MetadataException is only built to give the
      // warning a stack trace and is never thrown.
      if (olapConnection == null)
      {
        if (_logger.isEnabledFor(Level.WARN))
        {
          String msg = IQDataServicesResourceBundle.getStringResource("OLAPConnectionInfoUtilBadDataSource.txt");
          MetadataException e = new MetadataException(msg);
          _logger.warn(msg, e);
        }
        return false;
      }

      Cube cube = this.getCube();
      
      // Passed unchanged as the constructor argument to createMetadataInterface.
      String constructor = "IGNOREISESSION";        

      try
      {
        meta = olapConnection.createMetadataInterface(businessModel,constructor,cube,false,false,null);          
      }
      catch (GenerationException e)
      {
        if (_logger.isEnabledFor(Level.WARN))
        {
          MessageFormatter mf = IQModelImplUtilities.getMessageFormatter("DataSourceTableImpl.NoMetadataInterfaceRetrieval.fmt.txt",getServer().getLabel() );
          _logger.warn(mf.toString(), e);
        }                 
        return false;
      }
      catch (ExecutionException e)
      {
        if (_logger.isEnabledFor(Level.WARN))
        {
          MessageFormatter messageFormatter = IQModelImplUtilities.getMessageFormatter("DataSourceTableImpl.NoMetadataInterfaceRetrieval.fmt.txt",getServer().getLabel() );
          _logger.warn(messageFormatter.toString(), e);
        }                 
        return false;        
      }
      
      try
      {
        Filter f = new Filter();
        // The filter narrows the server query to this cube's name.
        f.setCubeName(this.getCubeName());
        
        CubeInterface[] cubes = meta.getCubes(f);
        
        // Only the first matching cube is consulted; when nothing matches, a warning is logged and
        // retValue stays false.
        if (cubes != null && cubes.length > 0)
          retValue = cubes[0].isDrillThroughEnabled();
        else
        {
          if (_logger.isEnabledFor(Level.WARN))
          {
            MessageFormatter mf = IQModelImplUtilities.getMessageFormatter("DataSourceTableImpl.NoCubesFoundForName.fmt.txt",getCubeName());
            _logger.warn(mf.toString());
          }
        }
        
      }
      catch (OLAPException e)
      {
        if (_logger.isEnabledFor(Level.WARN))
        {
          MessageFormatter messageFormatter = IQModelImplUtilities.getMessageFormatter("DataSourceTableImpl.NoMetadataInterfaceRetrieval.fmt.txt",getLabel());
          _logger.warn(messageFormatter.toString(), e);
        }
        return false;
      }
    }
    finally
    {
      // Runs on every exit, including the early returns above; the metadata interface is released
      // before the connection is closed.
      if (meta != null)
      {
         BusinessQueryOLAPUtil.releaseMetadataInterface(meta);
      }
      if(olapConnection != null)
      {
        ConnectionResources.close(olapConnection);
      }
    
    }
    return retValue;    
  }

  /**
   * @see Model#readDefinitionV1
   */
  protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
  {
    super.readDefinitionV1(thisElement, readingContext);
    // Version-1 definitions store server, schema and cube as subelements restricted to OlapServer,
    // OlapSchema and Cube.
    Server server = (OlapServer)v1_readItemUnderSubelement(thisElement, readingContext, "Server", new Class[]{OlapServer.class});
    Schema schema = (OlapSchema)v1_readItemUnderSubelement(thisElement, readingContext, "Schema", new Class[]{OlapSchema.class});
    _cube = (Cube)v1_readItemUnderSubelement(thisElement, readingContext, "Cube", new Class[]{Cube.class});
    // A missing schema is taken from the cube's owning OLAP schema, so this path needs a cube to
    // have been read.
    if (schema == null)
    {
      schema = _cube.getOwningOlapSchema();
    }   
    // Version-1 reading always yields an AccessPathToOlapData, never the generic path form.
    _accessPath = new AccessPathToOlapData(server, schema);
  }
  
  /**
   * @see ManagedObject#replaceDirectReferences
   */
  protected void replaceDirectReferences(Object oldObject, Object newObject)
  {
    // For an OLAP path, server and schema are replaced in place on the existing path object; each
    // setter is called only when replace returned a different object.
    if (_accessPath instanceof AccessPathToOlapData )
    {
      Server oldServer = _accessPath.getServer();
      Server newServer = (Server)replace( oldServer, oldObject, newObject);
      if (oldServer != newServer)
      {
        _accessPath.setServer(newServer);
      }
      Schema oldSchema = _accessPath.getSchema(); 
      Schema newSchema = (Schema)replace( oldSchema, oldObject, newObject);
      if (oldSchema != newSchema)
      {
        _accessPath.setSchema(newSchema);
      }
    }
    else
    {
      // Any other path kind is swapped as a whole object.
      _accessPath = (AccessPath)replace(_accessPath, oldObject,newObject);
    }
    // The cube is replaced in both branches.
    _cube = (Cube)replace(_cube, oldObject, newObject);    
  }
  
  /**
   * Replaces an old Resource reference with a new Resource reference.
   * The related objects are also affected.
   * 
   * @param oldResource
   * @param newResource
   * @param model        BusinessModel whose resources should be searched
   */
  public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
          throws MetadataException
  {
    // Convenience overload that always requests the model check.
    replaceResource(oldResource, newResource, model, true);
  }
  

  /**
   * Replaces an old Resource reference with a new Resource reference.
   * The related objects are also affected.
   * 
   * @param oldResource
   * @param newResource
   * @param model        BusinessModel whose resources should be searched
   */
  public void replaceResource(
    BusinessModelResource oldResource, 
    BusinessModelResource newResource, 
    BusinessModel model,
   boolean           doModelCheck)
    throws MetadataException
  {
    // changeableCheck runs first, so an unchangeable data source fails before any reference is
    // touched; inherited resources are replaced before the access path and cube.
    changeableCheck();
    super.replaceResource(oldResource, newResource, model,doModelCheck);
    _accessPath = (AccessPath)Utils.replaceResource( _accessPath, oldResource, newResource,model,doModelCheck);
    _cube = (Cube)Utils.replaceResource( _cube, oldResource, newResource,model,doModelCheck);
  }  
 
  
  /**
   * @see DataSourceCube#setAccessPath
   */
  public void setAccessPath(AccessPathToOlapData path) throws MetadataException
  {
    // A null path is rejected; a copy is stored so later changes to the caller's path do not reach
    // this data source.
    Preconditions.ensureNonNull( path, "cube access path");
    _accessPath = path.copy();
  }  

  /**
   * @see DataSource#writeDefinition
   */
  protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
  {
    super.writeDefinition(thisElement, writingContext);
    // An OLAP path is written as separate Server and Schema elements, the form
    // consumeRelatedObjects rebuilds into an AccessPathToOlapData.
    if (_accessPath instanceof AccessPathToOlapData)
    {
      Server server = _accessPath.getServer();    
      Schema schema = _accessPath.getSchema();
      writeRelatedObject(server, thisElement, writingContext, "Server");
      writeRelatedObject(schema, thisElement, writingContext, "Schema");
    }
    else
    {
      // Any other path is written as one AccessPath element, and the writing context's model
      // version is adjusted to VERSION_94.
      writeRelatedObject(_accessPath, thisElement, writingContext, "AccessPath");
      writingContext.adjustModelVersion(ModelVersion.VERSION_94);
    }
    // The cube is written last in both branches.
    writeRelatedObject(_cube, thisElement, writingContext, "Cube");
  }
  
  /**
   * Either an AccessPathToOlapData or another AccessPath kind; null until a constructor argument,
   * setter or reader sets it.
   */
  private AccessPath _accessPath;
  /**
   * The cube this data source exposes; a null value makes the data source unusable, as
   * accumulateReasonsItemItselfIsUnusable reports.
   */
  private Cube _cube;
  private static final Logger _logger = Logger.getLogger( DataSourceCubeImpl.class );  
  
  /**
   * For a DataSourceCubeImpl that refers to an OMA cube,
   * returns true if the SAS OLAP Cube has been built successfully.
   * Returns false for all other cube types.
   */
  public boolean isOLAPCubeBuilt()
  {
    boolean returnValue = false;
    
    // Only OMACube instances are asked whether they are built; every other cube type, and a null
    // cube, yields false without a call.
    if (_cube instanceof OMACube)
    {
      returnValue = _cube.isOLAPCubeBuilt();
    }
    
    return returnValue;
  }
}
