/*
 * Rebuilds a simulation model or a compound block from an XML document of node, container and link
 * descriptions. Decoding yields a tree of descriptions. processContainerInfo walks that tree depth
 * first: it instantiates each block, applies its ports and bean properties, and records the block
 * by id in a shared map, and processLinks then wires ports between recorded blocks. After the tree
 * is built, entity types and design-of-experiment factor and response anchors are attached, and
 * chart blocks are removed. The id map and chart set are reader fields that are cleared at the
 * start of each build.
 */
package com.ralnoro.analytics.simulation.persistence;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimModel;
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
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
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
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

public class BasicModelReader implements SimModelReader {
    
    /**
     * When true, a UID property entry is discarded and a stored UUID string is applied to the
     * block. Nested compound-block files are read with this set to false.
     */
    private boolean _isUIDEnabled = true;

    /**
     * Maps document node ids to the blocks built for them during the current build. Links look up
     * their source and target blocks here, and anchors look up their owner blocks.
     */
    private HashMap _blocks;
    /**
     * Collects blocks of the chart block type. They are removed from the finished model or
     * compound block only after links and anchors are resolved.
     */
    private HashSet<Block> _chartBlocks;

    /**
     * Resolved once by name. It stays null when that class cannot be loaded, and then no block is
     * treated as a chart block.
     */
    private static Class _chartBlockType;
    static {
        try {
            _chartBlockType = Class.forName("com.ralnoro.analytics.simulation.block.visual.ChartBlock");
        }
        catch (Exception ex) {
            _chartBlockType = null;
        }
    }

    public BasicModelReader() {
        _blocks = new HashMap();
        _chartBlocks = new HashSet<Block>();
    }

    public void setUIDEnabled(boolean isEnabled) {
        _isUIDEnabled = isEnabled;
    }

    public boolean isUIDEnabled() {
        return _isUIDEnabled;
    }

    /**
     * Decodes the first object of the stream as a NodeInfo. The decoder and then the stream are
     * closed whatever happens, and any failure is printed and returns null instead of throwing.
     */
    public NodeInfo inputDoc(InputStream inputStream) {
        NodeInfo info = null;
        try {
            try {
                XMLDecoder xmlStream = new ModelDecoder(inputStream);
                try {
                    info = (NodeInfo) xmlStream.readObject();
                } finally {
                    xmlStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
        return info;
    }

    /**
     * inputDoc reports a read failure only as null, so that case is turned into a SimException
     * here.
     */
    public SimModel loadSimModel(File file) {
        ContainerInfo doc = (ContainerInfo)this.inputDoc(file);
        if (doc == null) {
            throw new SimException("Model file can't be read: '" + file + "'");
        }
        return this.createSimModel(doc);
    }

    /**
     * Any failure to open the file, such as a missing path, returns null, the same as a decode
     * failure.
     */
    public NodeInfo inputDoc(File file) {
        try {
            return this.inputDoc((InputStream) (new FileInputStream(file)));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The built model becomes the user object of the root node of a new tree graph model.
     */
    public DefaultTreeGraphModel createTreeGraphModel(NodeInfo doc) {
        TreeGraphNode rootNode = new TreeGraphNode();
        Object newSimModel = this.createSimModel((ContainerInfo)doc);
        rootNode.setUserObject(newSimModel);
        DefaultTreeGraphModel tgm = new DefaultTreeGraphModel(rootNode);
        return tgm;
    }

    /**
     * Order matters here: the whole block tree must exist before anchors are resolved, because
     * anchors find their owner blocks through the id map that is filled during building.
     */
    protected SimModel createSimModel(ContainerInfo doc) {
        this._blocks.clear();
        this._chartBlocks.clear();
        DefaultSimModel newSimModel = new DefaultSimModel();
        // Remembers the current default random stream builder so it can be restored once the
        // blocks are built.
        RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
        // Gives the new model its own random stream builder if it has none yet, and makes that
        // builder the default while the block tree is constructed.
        if (RandomStreamBuilderFactory.getBuilder(newSimModel) == null) {
            RandomStreamBuilderFactory.newBuilder(newSimModel);
        }
        RandomStreamBuilderFactory.setDefaultBuilder((Object)newSimModel);
        try {
            this.processContainerInfo(doc, (BlockContainer)newSimModel);
        } finally {
            // The restore step runs even when building throws. If the remembered builder is
            // rejected, the default is reset with null instead.
            try {
                RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
            } catch (IllegalArgumentException e) {
                RandomStreamBuilderFactory.setDefaultBuilder(null);
                System.out.println("switched to default random stream builder");
            }
        }
        // Only a SimModelInfo document carries entity types and anchors. A plain container goes
        // straight to chart-block removal.
        if (doc instanceof SimModelInfo) {
            SimModelInfo modelInfo = (SimModelInfo)doc;
            EntityTypeInfo[] typeInfos = modelInfo.getEntityTypes();
            AnchorInfo[] anchors;
            if (typeInfos != null && newSimModel instanceof EntityTypeHolder) {
                Collection<EntityType> types = new ArrayList<EntityType>();

                for (int i = 0; i < typeInfos.length; ++i) {
                    // Each declared class must load and extend Entity; otherwise the build stops
                    // with a SimException that names the class.
                    Class<? extends Entity> entityClass = Entity.class;
                    try { entityClass = Class.forName(typeInfos[i].getEntityClass()).asSubclass(Entity.class); }
                    catch (ClassNotFoundException e) { throw new SimException("Entity class not found: '" + typeInfos[i].getEntityClass() + "'"); }
                    catch ( ClassCastException e) { throw new SimException("Not an entity class: '" + typeInfos[i].getEntityClass() + "'"); }
                    EntityType et = EntityType.createType(
                            typeInfos[i].getName(),
                            typeInfos[i].getPrimaryUsage(),
                            entityClass
                    );
                    // Attributes and primary attribute names are both optional, and a null array
                    // adds nothing. Attributes are added before the primary names are declared.
                    if (typeInfos[i].getAttributes() != null) {
                        for (AttributeInfo ai : typeInfos[i].getAttributes()) {
                            et.addAttribute(ai.getName(),ai.getType(),ai.getDefaultValue());
                        }
                    }
                    if (typeInfos[i].getPrimaryAttrNames() != null) {
                        for (String primAttrName : typeInfos[i].getPrimaryAttrNames()) {
                            et.declarePrimaryAttribute(primAttrName);
                        }
                    }
                    types.add(et);
                }
                newSimModel.setEntityTypes(types);
            }

            // Registers the model with the DOE service, whose factor and response maps are filled
            // in place below.
            DOEService.register(newSimModel);
            Map<String, Object> anchorMap = DOEService.getFactorMap(newSimModel);
            anchors = modelInfo.getFactorAnchors();
            if (anchors != null) {
                for (int i = 0; i < anchors.length; ++i) {
                    // An anchor is skipped without notice when its owner id matches no built
                    // block, or when no method with its name carries the required annotation.
                    Object block = (Block) this._blocks.get(anchors[i].getOwner());
                    if (block != null) {
                        Method method = this.findDOEValueMethod(block, anchors[i].getMethod(), true);
                        if (method != null) {
                            anchorMap.put(anchors[i].getName(), new FactorAnchor(anchors[i].getName(), block, method));
                        }
                    }
                }
            }
            // Responses are resolved the same way, except that the method must carry
            // ResponseDescription instead of FactorDescription.
            anchorMap = DOEService.getResponseMap(newSimModel);
            anchors = modelInfo.getResponseAnchors();
            if (anchors != null) {
                for (int i = 0; i < anchors.length; ++i) {
                    Object block = (Block) this._blocks.get(anchors[i].getOwner());
                    if (block != null) {
                        Method method = this.findDOEValueMethod(block, anchors[i].getMethod(), false);
                        if (method != null) {
                            anchorMap.put(anchors[i].getName(), new ResponseAnchor(anchors[i].getName(), block, method));
                        }
                    }
                }
            }
        }
        // Chart blocks were registered and wired like any other block, and they are dropped from
        // the model only at this point.
        for (Block chartBlock : this._chartBlocks) {
            newSimModel.removeBlock(chartBlock);
        }
        return newSimModel;
    }

    /**
     * Builds one container level. If the container is itself a block, it is registered and gets
     * its ports and properties. Each child is then added: a nested container becomes a new
     * compound block filled recursively, and any other node goes through processBlockElement. This
     * level's links are wired last, so links can reach children and any block inside nested
     * containers, because those levels finish first. Returns null only for a null description.
     */
    private BlockContainer processContainerInfo(ContainerInfo containerInfo, BlockContainer blockContainer) {
        if (containerInfo == null) {
            return null;
        } else {
            // A model root that is not a Block skips registration, ports and properties, and only
            // its children and links are processed.
            if (blockContainer == null) {
                blockContainer = new CompoundBlock();
            }
            Block block = null;
            if (blockContainer instanceof Block) {
                block = (Block) blockContainer;
                this._blocks.put(containerInfo.getId(), blockContainer);
                if (blockContainer instanceof Submodel) {
                    ((Submodel)blockContainer).setReaderType(this.getClass());
                }
                this.processPorts(containerInfo, block);
                this.processBlockProperties(containerInfo, block);
            }
            NodeInfo[] children = containerInfo.getChildren();
            // getChildren always returns an array, possibly empty, so no null check is needed.
            for (int i = 0; i < children.length; ++i) {
                NodeInfo docNode = children[i];
                Block childBlock = null;
                if (docNode instanceof ContainerInfo) {
                    childBlock = new CompoundBlock();
                    this.processContainerInfo((ContainerInfo)docNode, (BlockContainer)childBlock);
                } else {
                    childBlock = this.processBlockElement(docNode);
                }
                // A child that failed to build is left out, and the rest of the load continues.
                if (childBlock != null) {
                    blockContainer.addBlock(childBlock);
                }
            }
            this.processLinks(containerInfo);
            return blockContainer;
        }
    }

    /**
     * Creates a block from the last segment of its type key. A .class suffix names a Block class,
     * which is instantiated through its no-argument constructor; a .cblk suffix is a compound
     * block file, which is read by a separate reader. The new block is registered by id and
     * configured. Any failure, including an unknown suffix, is printed and the method returns
     * null.
     */
    private Block processBlockElement(NodeInfo BlockInfo) {
        Block block = null;

        try {
            String blockTypeKey = BlockInfo.getKey();
            // the key ends either in a block class name (".class") or a compound block file path (".cblk")
            String path = blockTypeKey.substring(blockTypeKey.lastIndexOf(SimConstants.BLOCK_TYPE_KEY_DELIMITER) + 1);
            // If the key has no delimiter, lastIndexOf gives -1, so the whole key is used as the
            // path. For example, pkg.Gain.class loads the class pkg.Gain.
            if (path.endsWith(".class")) {
                String className = path.substring(0, path.lastIndexOf(".class"));
                Class blockClass = Class.forName(className).asSubclass(Block.class);
                block = (Block) blockClass.newInstance();
            } else if (path.endsWith(".cblk")) {
                block = this.instantiateACompoundBlock(path);
            } else {
                throw new IOException("block can't be loaded");
            }

            if (block != null) {
                String blockId = BlockInfo.getId();
                this._blocks.put(blockId, block);
                // Among plain blocks, only Submodel blocks get custom ports processed here.
                if (block instanceof Submodel) {
                    this.processPorts(BlockInfo, block);
                    ((Submodel)block).setReaderType(this.getClass());
                }
                this.processBlockProperties(BlockInfo, block);
                try {
                    // A chart block is still registered and given its properties so that links to
                    // it resolve; it is removed after the build.
                    if (_chartBlockType != null && _chartBlockType.isAssignableFrom(block.getClass())) {
                        this._chartBlocks.add(block);
                    }
                }
                catch (Exception ex) {}
            }
        } catch (Exception ex) {
            block = null;
            ex.printStackTrace();
        }

        return block;
    }

    /**
     * Connects each link whose source and target block ids are both in the id map. A source port
     * id is looked up among out ports first and, for a compound block, then among its in tunnels.
     * A target port id is looked up among in ports and then among out tunnels. Links with a null
     * or unknown port are skipped. A successful link is recorded on both ends, as a target on the
     * source port and as a source on the target port.
     */
    private void processLinks(ContainerInfo element) {
        LinkInfo[] linkInfos = element.getLinks();
        OutPort pSource = null;
        InPort pTarget = null;
        for (int i = 0; i < linkInfos.length; ++i) {
            LinkInfo eLink = linkInfos[i];
            String eSource = eLink.getSourceBlock();
            String eTarget = eLink.getTargetBlock();
            Block bSource;
            Block bTarget;
            if ( ((bSource = (Block)_blocks.get(eSource)) != null) &&
                 ((bTarget = (Block)_blocks.get(eTarget)) != null) ) {
                pSource = null;
                String portId = eLink.getSourcePort();
                if (portId != null) {
                    pSource = bSource.getOutPort(portId);
                    if (pSource == null && bSource instanceof CompoundBlock) {
                        pSource = ((CompoundBlock)bSource).getInTunnel(portId);
                    }
                }
                pTarget = null;
                portId = eLink.getTargetPort();
                if (portId != null) {
                    pTarget = bTarget.getInPort(portId);
                    if (pTarget == null && bTarget instanceof CompoundBlock) {
                        pTarget = ((CompoundBlock)bTarget).getOutTunnel(portId);
                    }
                }
                if ( (pSource != null) && (pTarget != null) ) {
                    pSource.addTarget( pTarget );
                    pTarget.addSource( pSource );
                }
            }
        }
    }

    private class MyUIDInputStream extends ObjectInputStream {
        private int _unique;
        private long _time;
        private short _count;

        MyUIDInputStream(String uid) throws IOException {
            super();
            try {
                StringTokenizer st = new StringTokenizer(uid, ":");
                _unique = Integer.parseInt(st.nextToken(), 16);
                _time = Long.parseLong(st.nextToken(), 16);
                _count = Short.parseShort(st.nextToken(), 16);
            }
            catch (Exception ex) {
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
     * Applies a node's stored properties to a block. If the map is null, the block is left
     * untouched, including its name. Special keys are handled and removed first. Then every
     * writable bean property declared below Block is set from the remaining map entry of the same
     * name, and any keys still left are reported as not settable.
     */
    private void processBlockProperties(NodeInfo blockInfo, Block block) {
        Map propMap = blockInfo.getPropertyMap();
        if (propMap == null) {
            return;
        }
        Object label = blockInfo.getLabel();
        if (label != null) {
            block.setName(label.toString());
        }
        // With UIDs enabled, the UID key is discarded and a UUID string is parsed and set on the
        // block. With UIDs disabled, both keys stay in the map and go through bean property
        // matching.
        if (this.isUIDEnabled()) {
            propMap.remove("UID");
            Object uid = propMap.get("UUID");
            if (uid != null) {
                block.setUUID(UUID.fromString(uid.toString()));
                propMap.remove("UUID");
            }
        }
        // A blank file name is ignored, but the finally block removes the key in either case.
        Object filePath = propMap.get("saveFileName");
        if (filePath != null) {
            try {
                String fileName = filePath.toString().trim();
                if (fileName.length() > 0) {
                    block.setOutputFile(new File(fileName));
                }
            }
            finally {
                propMap.remove("saveFileName");
            }
        }
        Object hostAlias = propMap.get("serviceHostAlias");
        if (hostAlias != null) {
            try {
                block.setServiceHostAlias(hostAlias.toString());
            }
            finally {
                propMap.remove("serviceHostAlias");
            }
        }
        // A Connector block takes its id and value type from the description string stored under
        // portInfo, which PortInfo parses.
        if (block instanceof Connector) {
            PortInfo pi = new PortInfo();
            pi.setDescription(propMap.get("portInfo").toString());
            Connector c = (Connector)block;
            c.setId(pi.getId());
            c.setValueType(pi.getValueType());
            propMap.remove("portInfo");
        }

        try {
            /*
             * We're specifying Block.class as the stopping point so that it won't get
             * propertydescriptor data from the base class, e.g. Object.
             */
            BeanInfo beanInfo = Introspector.getBeanInfo(block.getClass(), Block.class);
            PropertyDescriptor[] pd = beanInfo.getPropertyDescriptors();
            // A single argument array is reused for every one-argument setter call.
            Object values[] = new Object[1];
            for (int i = 0; i < pd.length; ++i) {
                String propName = pd[i].getName();
                values[0] = propMap.get(propName);
                if (values[0] != null) {
                    Method setMethod = pd[i].getWriteMethod();
                    if (setMethod != null) {
                        try {
                            // A key is removed only after its setter succeeds, so a setter that
                            // throws leaves its key to appear in the report below.
                            setMethod.invoke(block, values);
                            propMap.remove(propName);
                        }
                        catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Keys with null values are not reported. For example, leftover keys a and b print
            // "property a  b   can't be set for block " followed by the class.
            if (!propMap.isEmpty()) {
                Object[] wrongPropertyNames = propMap.keySet().toArray();
                String s = "";
                for (int i = 0; i < wrongPropertyNames.length; ++i) {
                    values[0] = propMap.get(wrongPropertyNames[i]);
                    if (values[0] != null) {
                        s += wrongPropertyNames[i].toString() + "  ";
                    }
                }
                if (s.length() > 0) {
                    s = "property " + s + " can't be set for block " + block.getClass();
                    System.out.println(s);
                }
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds custom tunnels from the node's port list to a compound block. Entries that are neither
     * in nor out tunnels are ignored.
     */
    private void processPorts(NodeInfo blockInfo, Block block) {
        Vector pis = blockInfo.getCustomPorts();
        if (pis == null) {
            return;
        }
        for (int i = 0; i < pis.size(); ++i) {
            PortInfo pi = (PortInfo) pis.get(i);

            // Without a class path, a DefaultBiPort is created; otherwise the named Port class is
            // instantiated and given the id and value type name. If loading fails, the error is
            // printed and the port is skipped.
            if (pi.getClassPath() == null) {
                if (pi.isInTunnel()) {
                    ((CompoundBlock)block).addInTunnel(new DefaultBiPort(pi.getId(), pi.getValueTypeName()));
                } else if (pi.isOutTunnel()) {
                    ((CompoundBlock)block).addOutTunnel(new DefaultBiPort(pi.getId(), pi.getValueTypeName()));
                }
            } else {
                try {
                    Class portClass = Class.forName(pi.getClassPath()).asSubclass(Port.class);
                    Port p = (Port) portClass.newInstance();
                    p.setId(pi.getId());
                    p.setType(pi.getValueTypeName());

                    if (pi.isInTunnel()) {
                        ((CompoundBlock)block).addInTunnel((BiPort)p);
                    } else if (pi.isOutTunnel()) {
                        ((CompoundBlock)block).addOutTunnel((BiPort)p);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks the public methods of the owner's class, then of each superclass up to but not
     * including Block, and returns the first method with the given name that carries
     * FactorDescription for a factor or ResponseDescription for a response. Returns null when
     * nothing matches.
     */
    private Method findDOEValueMethod(Object owner, String name, boolean isForFactor) {
        for (Class c = owner.getClass(); c != Block.class; c = c.getSuperclass()) {
            Method[] methods = c.getMethods();
            for (int i = 0; i < methods.length; ++i) {
                if (methods[i].getName().equals(name) && (isForFactor && methods[i].getAnnotation(FactorDescription.class) != null || (!isForFactor && (methods[i].getAnnotation(ResponseDescription.class) != null)))) {
                    return methods[i];
                }
            }
        }
        return null;
    }

    public TreeGraphNode createTreeGraphNode(NodeInfo doc, DefaultTreeGraphModel tgm, TreeGraphNode parentNode) {
        return null;  // Method not yet implemented.
    }

    /**
     * Builds a compound block from a document, with a temporary random stream builder set as the
     * default. Afterwards the previous default is restored, the temporary builder is removed, and
     * chart blocks are dropped. Entity types and anchors are not processed here.
     */
    public CompoundBlock createCompoundBlock(ContainerInfo doc) {
        this._blocks.clear();
        this._chartBlocks.clear();
        RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
        // A string made from the current time serves as the key object that owns the temporary
        // builder, so it is removed again by that same key.
        Object dummy = "tmpRngBuilder2" + System.currentTimeMillis();
        RandomStreamBuilderFactory.setDefaultBuilder( RandomStreamBuilderFactory.newBuilder(dummy) );

        CompoundBlock block = new CompoundBlock();
        this.processContainerInfo(doc, block);
        RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
        RandomStreamBuilderFactory.removeBuilder(dummy);
        for (Block chartBlock : this._chartBlocks) {
            block.removeBlock(chartBlock);
        }
        return block;
    }

    /**
     * Loads a compound block from a .cblk path. Missing files and unreadable documents raise
     * InstantiationException, which processBlockElement turns into a null block.
     */
    private CompoundBlock instantiateACompoundBlock(String path) throws InstantiationException {
        CompoundBlock block = null;
        File inFile = new File(path);
        if (!inFile.exists()) {
            throw new InstantiationException("Compound block file does not exist");
        }
        // Using a fresh reader gives the nested build its own id map and chart set, so this
        // reader's maps are not cleared mid-build. UIDs are disabled, so UUIDs stored in the
        // nested file are not applied.
        BasicModelReader builder = new BasicModelReader();
        builder.setUIDEnabled(false);
        ContainerInfo doc= (ContainerInfo)builder.inputDoc(inFile);
        if (doc == null) {
            throw new InstantiationException("Can't obtain a builder for the compound block");
        }
        new TreeGraphNode();
        block = builder.createCompoundBlock(doc);
        if (block == null) {
            throw new InstantiationException("Can't input the compound block");
        }
        return block;
    }

}
