package com.ralnoro.analytics.simulation.persistence;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.block.BiPort;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.Connector;
import com.ralnoro.analytics.simulation.block.DefaultBiPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.FactorAnchor;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.ResponseAnchor;
import com.ralnoro.analytics.simulation.designexperiment.ResponseDescription;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.EntityTypeHolder;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.utility.SimConstants;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

/**
 * SimModelReader is responsible for loading simulation documents and reverting them
 * to model objects. <br>
 * The main method is
 * {@link #loadSimModel loadSimModel(File)}. Before loads a simulation model
 * the builder may be set to ignore the block UIDs by calling setUIDEnabled(false).
 * By default the UIDs are enabled and correctly processed.
 */
public class SimModelReader implements PersistenceConstants {

  private boolean _isUIDEnabled = true;
  
  /**
   * All blocks of a document to be loaded
   */
  private HashMap _blocks = new HashMap();

  /** Default constructor 
   */
  public SimModelReader() {
  }

  /**
   * Configures the builder to use or not use the saved block UIDs.
   * @param isEnabled <code>true</code> if the saved block UIDs
   * must be processed; false otherwise
   */
  public void setUIDEnabled(boolean isEnabled) {
    _isUIDEnabled = isEnabled;
  }
  
  public boolean isUIDEnabled() {
    return _isUIDEnabled;
  }

  /**
   * Loads a simulation model, connects its blocks, sets properties of the
   * blocks and performs other necessary settings.
   * @param file A simulation description file.
   * @return A simulation model object of the simulation if
   * the simulation file is valid, null otherwise
   */
  public SimModel loadSimModel(File file) {
    ContainerInfo doc = inputDoc(file);
    if (doc == null) {
      return null;
    }
    return createSimModel(doc);
  }

  /**
   * Attemps to load a model from the specified file.
   * @param file A description file
   * @return ContainerInfo produced by the XMLDecoder
   */
  protected ContainerInfo inputDoc(File file) {

    ContainerInfo info = null;

    try {
      FileInputStream fstream = new FileInputStream(file);

      try {

        XMLDecoder istream = new ModelDecoder(fstream);

        try {
          info = (ContainerInfo) istream.readObject();
        }
        finally {
          istream.close();
        }

      }
      finally {
        fstream.close();
      }

    }
    catch (Exception ex) {
      System.out.println(ex);
      info = null;
    }

    return info;
  }

  /**
   * Creates a simulation model from the specified ContainerInfo
   * @param doc a <code>ContainerInfo</code> containing the
   * description of the model blocks to create.
   * @return A simulation model object of the simulation if
   * the simulation file is valid, null otherwise
   */
  protected SimModel createSimModel(ContainerInfo doc) {
    _blocks.clear();

    SimModel newSimModel = new DefaultSimModel();
    //register default builder if the existing builder is not associated with model
    RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
    if (RandomStreamBuilderFactory.getBuilder(newSimModel) == null) {
      RandomStreamBuilderFactory.newBuilder(newSimModel);
    }
    
    //set model specific builder as default
    RandomStreamBuilderFactory.setDefaultBuilder(newSimModel);
    
    try {
      //process document
      processContainerInfo(doc, (BlockContainer) newSimModel);
    } finally {
      try {
        //restore previous builder if any
        RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
      } catch (IllegalArgumentException e) {
        RandomStreamBuilderFactory.setDefaultBuilder(null);
        System.out.println("switched to default random stream builder");
      }
    }

    // Simulation Model types
    if (doc instanceof SimModelInfo) {
      SimModelInfo modelInfo = (SimModelInfo) doc;

      // Entity Types:
      EntityTypeInfo[] typeInfos = modelInfo.getEntityTypes();
      
      if (typeInfos != null && newSimModel instanceof EntityTypeHolder) {
        Collection<EntityType> types = new ArrayList<EntityType>();
        for (int i = 0; i < typeInfos.length; i++) {
          Class<? extends Entity> entityClass = Entity.class;
          try {
            Class<?> c = Class.forName(typeInfos[i].getEntityClass()).asSubclass(Entity.class);
            entityClass = (Class<? extends Entity>) c;
          } catch (ClassNotFoundException e) {
            throw new SimException("Entity class not found: '" + typeInfos[i].getEntityClass() + "'");
          } catch (ClassCastException e) {
          throw new SimException("Not an entity class: '" + typeInfos[i].getEntityClass() + "'");
        }
          EntityType et = EntityType.createType(typeInfos[i].getName(), typeInfos[i].getPrimaryUsage(), entityClass);
          if (typeInfos[i].getAttributes() != null) {
            for (AttributeInfo ai : typeInfos[i].getAttributes())
              et.addAttribute(ai.getName(), ai.getType(), ai.getDefaultValue());
          }
          if (typeInfos[i].getPrimaryAttrNames() != null) {
            for (String primAttrName : typeInfos[i].getPrimaryAttrNames())
              et.declarePrimaryAttribute(primAttrName);
          }
          types.add(et);
        }
        ((EntityTypeHolder)newSimModel).setEntityTypes(types);
      }

      // DOE factors:
      DOEService.register(newSimModel);
      Map<String, Object> anchorMap = DOEService.getFactorMap(newSimModel);
      AnchorInfo[] anchors = modelInfo.getFactorAnchors();
      if (anchors != null) {
        for (int i = 0; i < anchors.length; i++) {
          Object block = (Block) _blocks.get(anchors[i].getOwner());
          if (block != null) {
            Method method = findDOEValueMethod(block, anchors[i].getMethod(), true);
            if (method != null)
              anchorMap.put(anchors[i].getName(),
                  new FactorAnchor(anchors[i].getName(), block, method));
          }
        }
      }
      // DOE responses:
      anchorMap = DOEService.getResponseMap(newSimModel);
      anchors = modelInfo.getResponseAnchors();
      if (anchors != null) {
        for (int i = 0; i < anchors.length; i++) {
          Object block = (Block) _blocks.get(anchors[i].getOwner());
          if (block != null) {
            Method method = findDOEValueMethod(block, anchors[i].getMethod(), false);
            if (method != null)
              anchorMap.put(anchors[i].getName(),
                  new ResponseAnchor(anchors[i].getName(), block, method));
          }
        }
      }
    }

    return newSimModel;
  }

  /**
   * Restores a container element of the document ContainerInfo. It is the parent
   * of children block nodes: ContainerInfo and/or other NodeInfo blocks.
   * @param containerInfo defines a container node
   * @param blockContainer an instance of a newly created BlockContainer container to fill or
   * null to create a new CompoundBlock
   * @return a model that is restored from this container or null if there is
   * an error restoring this container
   */
  private BlockContainer processContainerInfo(ContainerInfo containerInfo, BlockContainer blockContainer) {

    if (containerInfo == null) {
      return null;
    }
    if (blockContainer == null) {
      blockContainer = new CompoundBlock();
    }

    Block block = null;
    if (blockContainer instanceof Block) {
      block = (Block) blockContainer;
      _blocks.put(containerInfo.getId(), blockContainer);
      processPorts(containerInfo, block);
      processBlockProperties(containerInfo, block);
    }

    NodeInfo[] children = containerInfo.getChildren();

    //create each child node stored in container
    for (int i = 0; i < children.length; i++) {
      NodeInfo docNode = children[i];

      Block childBlock = null;

      if (ContainerInfo.class.isInstance(docNode)) {
        childBlock = new CompoundBlock();
        processContainerInfo((ContainerInfo) docNode, (BlockContainer) childBlock);

      } else {
        childBlock = processBlockElement(docNode);
      }

      if (childBlock != null) {
        blockContainer.addBlock(childBlock);
      }

    }

    processLinks(containerInfo);

    return (blockContainer);
  }

  /**
   * Attempts to load a block of the specified class and to apply the saved properties
   * to it. The block class or compound block file is taken from the key read from the doc;
   * ID, properties and block name are initialized using data read from the doc.
   * @param blockInfo An element containing saved block properties
   * @return an initialized Block or null if the block can't be loaded
   */
  private Block processBlockElement(NodeInfo blockInfo) {

    Block block = null;

    try {
      String blockTypeKey = blockInfo.getKey();
      String path = blockTypeKey.substring(blockTypeKey.lastIndexOf(SimConstants.BLOCK_TYPE_KEY_DELIMITER)+1);
      
      if (path.endsWith(".class")) {
        String className = path.substring(0, path.lastIndexOf(".class"));
        Class blockClass = Class.forName(className).asSubclass(Block.class);
        block = (Block) blockClass.newInstance();
      }
      else if (path.endsWith(".cblk")) {
        block = (Block) instantiateACompoundBlock(path);
      }
      else {
        throw new IOException("block can't be loaded");
      }
      
      if (block != null) {
        String blockId = blockInfo.getId();
        _blocks.put(blockId, block);

        if(Submodel.class.isInstance(block)) {
          processPorts(blockInfo, block);
        }
        processBlockProperties(blockInfo, block);
      }

    } catch (Exception ex) {
      block = null;
      ex.printStackTrace();
    }

    return block;
  }

  /**
   * Connects blocks of the model after all its blocks are input.
   * The source and the target nodes of the saved link are searched in the
   * collection of all blocks collected on the first pass of the document.
   * If both source and target are found, they get eich other as connected
   * block.
   * @param element The container element from which the list of link tags
   * may be parsed
   */
  private void processLinks(ContainerInfo element) {

    LinkInfo[] linkInfos = element.getLinks();

    OutPort pSource = null;
    InPort pTarget = null;

    for (int i = 0; i < linkInfos.length; i++) {

      LinkInfo eLink = linkInfos[i];

      // Get block IDs from the link
      String eSource = eLink.getSourceBlock();
      String eTarget = eLink.getTargetBlock();

      Block bSource;
      Block bTarget;
      // Search blocks by using the IDs
      if ((bSource = (Block) _blocks.get(eSource)) != null &&
          (bTarget = (Block) _blocks.get(eTarget)) != null) {

        pSource = null;
        String portId = eLink.getSourcePort();
        if (portId != null) {
          pSource = bSource.getOutPort(portId);
          if (pSource == null && bSource instanceof CompoundBlock)
            pSource = ((CompoundBlock)bSource).getInTunnel(portId);
        }
        
        pTarget = null;
        portId = eLink.getTargetPort();
        if (portId != null) {
          pTarget = bTarget.getInPort(portId);
          if (pTarget == null && bTarget instanceof CompoundBlock)
            pTarget = ((CompoundBlock)bTarget).getOutTunnel(portId);
        }

        if (pSource != null && pTarget != null) {
          // Create reference between block and input
          pSource.addTarget(pTarget);
          pTarget.addSource(pSource);
        }

      }
    }
  }

  /**
   * Allows to restore a block UID from the String representing,
   * for example: "00d2e50c:100b8e06a6b:-8000"
   */
  private class MyUIDInputStream extends ObjectInputStream {

    private int _unique;
    private long _time;
    private short _count;

    MyUIDInputStream(String uid) throws IOException {
      super();
      try {
        StringTokenizer st = new StringTokenizer(uid, ":");
        _unique = Integer.parseInt(st.nextToken(),16);
        _time = Long.parseLong(st.nextToken(), 16);
        _count = Short.parseShort(st.nextToken(), 16);
      } catch (Exception ex) {
        throw new IOException("wrong UID string");
      }
    }

    public int readInt() throws IOException {
      return _unique;
    }

    public long readLong() throws IOException {
      return _time;
    }

    public short readShort() throws IOException {
      return _count;
    }
  }

  /**
   * Applies saved properties to a block and renames it:
   * <li>finds block savedPropertyMap in a BlockInfo,
   * <li>invokes save methods using reflection
   * <li>renames block
   * @param blockInfo contains block attributes list.
   * N.B:Properties which are not found as writable methods in the
   * instantiated block are NOT passed with exception.
   * @param block A block which is initialized with properties
   */
  private void processBlockProperties(NodeInfo blockInfo, Block block) {

    Map propMap = blockInfo.getPropertyMap();
    if (propMap == null) {
      return;
    }
    
    BlockLabel label = blockInfo.getLabel();
    if (label != null) {
      block.setName(label.getText());
    }

    if (isUIDEnabled()) {
      //remove legacy UID if present. It is unused
      propMap.remove("UID");

      //set assigned UUID
      Object uid = propMap.get("UUID");
      if (uid != null) {
        block.setUUID(UUID.fromString(uid.toString()));
        propMap.remove("UUID");
      }
    }

    Object filePath = propMap.get("saveFileName");
    if (filePath != null) {
      try {
        String fileName = filePath.toString().trim();
        if (fileName.length() > 0) {
          block.setOutputFile(new File(fileName));
        }
      } finally {
        propMap.remove("saveFileName");
      }
    }

    Object hostAlias = propMap.get("serviceHostAlias");
    if (hostAlias != null) {
      try {
        block.setServiceHostAlias(hostAlias.toString());
      } finally {
        propMap.remove("serviceHostAlias");
      }
    }

    //restore special PortInfo properties in Connector block
    if (Connector.class.isInstance(block)) {
      PortInfo pi = new PortInfo();
      //PortInfo.setDescription sets port id,name,classPath, valueType properties
      pi.setDescription(propMap.get("portInfo").toString());
      Connector c = (Connector)block;
      c.setId(pi.getId());
      c.setValueType(pi.getValueType());
      propMap.remove("portInfo");
    }

    try {
      BeanInfo beanInfo = Introspector.getBeanInfo(block.getClass(), Block.class);
      PropertyDescriptor[] pd = beanInfo.getPropertyDescriptors();
      Object[] values = new Object[1];

      for (int i = 0; i < pd.length; i++) {
        String propName = pd[i].getName();

        values[0] = propMap.get(propName);

        //set property if found
        if (values[0] != null) {
          Method setMethod = pd[i].getWriteMethod();

          if (setMethod != null) {
            try {
              setMethod.invoke(block, values);
              //succefully invoked - remove processed property
              propMap.remove(propName);
            } catch (IllegalArgumentException e2) {
              e2.printStackTrace();
            } catch (IllegalAccessException e2) {
              e2.printStackTrace();
            } catch (InvocationTargetException e2) {
              e2.printStackTrace();
            }
          }
        }

      } //end 'for'

      //report properties that could not be applied
      if (!propMap.isEmpty()) {
        Object[] properties = propMap.keySet().toArray();
        String s = "";
        for (int i = 0; i < properties.length; i++) {
          values[0] = propMap.get(properties[i]);
          if (values[0] != null) {
            s += properties[i].toString() + "  ";
          }
        }
        if (s.length() > 0) {
          s = "property " + s + " can't be set for block " + block.getClass();
          System.out.println(s);
        }
      }

    } catch (IntrospectionException e1) {
      e1.printStackTrace();
    }

  }

  /**
   * Restores ports for dynamic port capable blocks and adds them
   * to the InTunnel/OutTunnel set of the block.
   */
  private void processPorts(NodeInfo blockInfo, Block block) {

    Vector pis = blockInfo.getCustomPorts();
    if (pis == null) {
      return;
    }

    for (int i = 0; i < pis.size(); i++) {
      PortInfo pi = (PortInfo) pis.get(i);

      if (pi.getClassPath() == null) {
        if (pi.isInTunnel()) {
          ((CompoundBlock) block).addInTunnel(new DefaultBiPort(pi.getId(), pi.getValueTypeName()));
        } else if (pi.isOutTunnel()) {
          ((CompoundBlock) block).addOutTunnel(new DefaultBiPort(pi.getId(), pi.getValueTypeName()));
        }
      } else {
        try {
          Class portClass = Class.forName(pi.getClassPath()).asSubclass(Port.class);
          Port p = (Port) portClass.newInstance();
          p.setId(pi.getId());
          p.setType(pi.getValueTypeName());
          if (pi.isInTunnel()) {
            ((CompoundBlock) block).addInTunnel((BiPort) p);
          } else if (pi.isOutTunnel()) {
            ((CompoundBlock) block).addOutTunnel((BiPort) p);
          }
        } catch (Exception ex) {
          System.out.println("port " + pi.getId() + " can't be restored for block "
              + block.getClass() + ": " + ex);
        }
      }

    }

  }
  
  private Method findDOEValueMethod(Object owner, String name, boolean isForFactor) {
    Class c = owner.getClass();
    while (c != Block.class) {
      Method[] methods = c.getMethods();
      for (int i = 0; i < methods.length; i++) {
        if (methods[i].getName().equals(name)) {
          if (isForFactor && methods[i].getAnnotation(FactorDescription.class) != null ||
              !isForFactor && methods[i].getAnnotation(ResponseDescription.class) != null)
            return methods[i];
        }
      }
      c = c.getSuperclass();
    }
    return null;
  }

  private CompoundBlock createCompoundBlock(ContainerInfo doc) {
    _blocks.clear();
    
    RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
    Object dummy = "tmpRngBuilder2"+System.currentTimeMillis();
    RandomStreamBuilderFactory.setDefaultBuilder(RandomStreamBuilderFactory.newBuilder(dummy));

    CompoundBlock block = new CompoundBlock();

    //create blocks of the model
    processContainerInfo(doc, block);

    RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
    RandomStreamBuilderFactory.removeBuilder(dummy);
    return block;
  }

  /**
   * Tries to parse saved document and construct a compound block
   * @param path path of the destination file
   * @return a reference to a compound block instantiated from a file;
   */
  private CompoundBlock instantiateACompoundBlock(String path) throws InstantiationException {

    CompoundBlock block = null;
    File inFile = new File(path);
    if (inFile.exists()) {
      SimModelReader builder = new SimModelReader();
      builder.setUIDEnabled(false);
      ContainerInfo doc = builder.inputDoc(inFile);
      
      if (doc != null) {
        new TreeGraphNode();
        block = builder.createCompoundBlock(doc);
      }
      else
        throw new InstantiationException("Can't obtain a builder for the compound block");

      if (block == null)
        throw new InstantiationException("Can't input the compound block");
      
    } else {
      throw new InstantiationException("Compound block file does not exist");
    }

    return block;
  }

}
