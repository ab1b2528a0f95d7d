/*
 * Turns a tree of graph nodes into a tree of NodeInfo, ContainerInfo and LinkInfo records, then
 * serializes that record tree with java.beans.XMLEncoder. buildDoc walks the tree through
 * processNode. processNode assigns hierarchical string IDs into _blockIds, records layout, labels,
 * ports and the readable and writable bean properties, and calls processEdgesIn and processPortsIn
 * for containers. After the walk, buildDoc uses those IDs to describe entity types and value
 * anchors on the root, then clears the per-document state, so IDs live only for one buildDoc call.
 * output runs buildDoc, registers persistence delegates for the value types gathered during the
 * walk, encodes the result and by default rewrites the encoded text before writing it.
 */
package com.ralnoro.analytics.simulation.app.action.file.utilities;

import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.visual.VisualVertex;
import com.ralnoro.analytics.simulation.block.BiPort;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.Connector;
import com.ralnoro.analytics.simulation.block.DefaultBiPort;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.NonPersistent;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.block.caster.Caster;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgendaEntry;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.ValueAnchor;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.EntityTypeHolder;
import com.ralnoro.analytics.simulation.entity.ResourceAdjustmentRule;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.persistence.AnchorInfo;
import com.ralnoro.analytics.simulation.persistence.BlockReaderMap;
import com.ralnoro.analytics.simulation.persistence.ContainerInfo;
import com.ralnoro.analytics.simulation.persistence.EntityTypeInfo;
import com.ralnoro.analytics.simulation.persistence.EnumDelegate;
import com.ralnoro.analytics.simulation.persistence.LinkInfo;
import com.ralnoro.analytics.simulation.persistence.NodeInfo;
import com.ralnoro.analytics.simulation.persistence.PersistenceConstants;
import com.ralnoro.analytics.simulation.persistence.PortInfo;
import com.ralnoro.analytics.simulation.persistence.SimModelInfo;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.beans.BeanInfo;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.PropertyDescriptor;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.JComponent;

/**
 * The purpose of this utility is to write (translate) a TreeGraphModel into an 
 * XML document persisted as an XML file. It is a companion to BlockReader. 
 * BlockReader takes an XML file and uses it to create a TreeGraphModel, BlockWriter 
 * takes a TreeGraphmodel and serializes it as XML.
 */

public class BlockWriter implements PersistenceConstants {

    /**
     * Capture type info about entity type instances before they are serialized.
     * When this information is rebuilt into an instance, we want certain
     * of the instance's state to be set (reconstructed) rather than just the
     * default behavior.
     */
    private class TmpEntityType extends EntityType {

        /**
         * Reads the state that EntityType.copyType put into this instance. When getAttributes
         * returns null, the info's attributes are left unset rather than set to an empty array.
         */
        protected EntityTypeInfo createInfo() {
            EntityTypeInfo info = new EntityTypeInfo();

            info.setName(getName());
            info.setEntityClass(getEntityClass().getName());
            info.setPrimaryAttrNames(getPrimaryAttributeNames());
            info.setPrimaryUsage(getPrimaryUsage());

            if (getAttributes() != null) {
                info.setAttributes(getAttributes().
                        toArray(new AttributeInfo[0]));
            }

            return info;
        }
    }

    /**
     * Model whose root buildDoc() starts from and whose collectEdgesIn supplies each container's
     * edges; buildDoc(node) returns null when this is null.
     */
    DefaultTreeGraphModel _tgm;

    /**
     * Only the model is kept here; IDs, the edge list and the value-type list are filled anew by
     * each buildDoc call.
     */
    public BlockWriter(DefaultTreeGraphModel tgm) {
        _tgm = tgm;
    }

    /**
     * Maps each block (or the tree node itself when it has no block) to the
     * ID assigned to it, so that edges and value anchors can later look up
     * the IDs of the blocks they refer to.
     */
    private HashMap<Object,String> _blockIds = new HashMap<Object,String>();
    /**
     * Filled by processEdgesIn for one container at a time, and cleared before each use and again
     * at the end of buildDoc.
     */
    private ArrayList _tmpArrayList = new ArrayList();         // reused
    private Edge[] EMPTY_EDGES = new Edge[0];               // need for toArray
    /**
     * When true, buildDoc produces a SimModelInfo root and each leaf Block gets a UUID property.
     * When false, the root is a ContainerInfo carrying the compound block's UUID, or a plain
     * NodeInfo, and leaf blocks get no UUID.
     */
    private boolean _isUIDEnabled = true;
    /**
     * Value classes that need a custom persistence delegate. buildDoc resets the list to three
     * fixed classes, processNode appends each enum class found among property values, and output
     * reads it afterwards, so it must be read after buildDoc for the same document.
     */
    private ArrayList<Class> _unsupportedValueTypes = new ArrayList<Class>();

    public void setUIDEnabled(boolean isEnabled) {
        _isUIDEnabled = isEnabled;
    }

    public boolean isUIDEnabled() {
        return _isUIDEnabled;
    }

    /**
     * Serializes the whole model from its root; returns null if the root has no user object.
     */
    public NodeInfo buildDoc() {
        return buildDoc(_tgm.getRoot());
    }

    /**
     * Processing entry point for the node passed in and children beneath 
     * the node passed in. The subtree is processed recursively through processNode.
     * @param node first node (top of tree) to be processed
     */
    public NodeInfo buildDoc(TreeGraphNode node) {
        // A null model, a null node or a node without a user object yields null without touching
        // any state.
        if (_tgm == null || node == null) {
            return (NodeInfo) null;
        }

        NodeInfo info = null;
        Object block = node.getUserObject();

        if (block == null) {
            return null;
        }

        // Reset before the walk so that enum classes gathered for an earlier document don't carry
        // over into this one.
        _unsupportedValueTypes.trimToSize();
        _unsupportedValueTypes.clear();
        _unsupportedValueTypes.add(ResourceAdjustmentRule.class);
        _unsupportedValueTypes.add(ResourceAgendaEntry.Type.class);
        _unsupportedValueTypes.add(ResourceAgendaEntry.class);
        
        if (isUIDEnabled()) {
            info = new SimModelInfo();
        } else {
            if (block instanceof CompoundBlock) {
                info = new ContainerInfo();

                info.putProperty("UUID", ((Block) block).getUUID().toString());
            } else {
                info = new NodeInfo();
            }
        }

        // Must run before the anchor lookups below, because it fills _blockIds with the IDs that
        // anchor owners are resolved to.
        processNode(node, info);

        if (info instanceof SimModelInfo) {
            SimModelInfo modelInfo = (SimModelInfo) info;

            if (block instanceof EntityTypeHolder) {
                Collection<EntityType> types =
                        ((EntityTypeHolder) block).getEntityTypes();

                if ((types != null) && (types.size() > 0)) {
                    ArrayList<EntityTypeInfo> typeInfos = new ArrayList<EntityTypeInfo>();

                    for (EntityType et : types) {
                        boolean toOutput = false;
                        String usage = et.getPrimaryUsage();

                        // A type is written when its usage is one of these two kinds. Otherwise it
                        // is written only when it differs from a fresh instance of its own class,
                        // or when that instance can't be created. For example, a type with another
                        // usage that equals its default instance is skipped.
                        toOutput = "Regular Entity".equals(usage) ||
                                "Resource Entity".equals(usage);

                        if (!toOutput) {
                            try {
                                Class type = et.getClass();
                                EntityType prototype = (EntityType) type.newInstance();
                                toOutput = !et.equals(prototype);
                            } catch (Exception ex) {
                                toOutput = true;
                            }
                        }

                        if (toOutput) {
                            // The state is copied into a TmpEntityType so that its createInfo can
                            // build the record. A type that can't be copied is reported and
                            // skipped, and the remaining types continue.
                            TmpEntityType tmpType = new TmpEntityType();

                            try {
                                EntityType.copyType(et, tmpType);
                            } catch (CloneNotSupportedException ex) {
                                System.out.println("WARNING:  can't output entity type '" +
                                        et.getName() + "'");

                                continue;
                            }

                            typeInfos.add(tmpType.createInfo());
                        }
                    }

                    // This is set even when every type was skipped, which gives an empty array.
                    modelInfo.setEntityTypes(typeInfos.toArray(new EntityTypeInfo[0]));
                }
            }

            // map values are the ValueAnchors

            Map<String, Object> anchorMap = DOEService.getFactorMap(block);

            // Each factor anchor is recorded by its name, the ID processNode gave its owner block
            // and the name of its anchored method. The owner therefore has to lie inside the
            // subtree just walked.
            if ((anchorMap != null) && !anchorMap.isEmpty()) {
                ValueAnchor[] anchors = anchorMap.values().toArray(new ValueAnchor[0]);
                AnchorInfo[] anchorInfos = new AnchorInfo[anchors.length];

                for (int i = 0; i < anchors.length; i++) {
                    anchorInfos[i] = new AnchorInfo(anchors[i].getName(),
                            _blockIds.get(anchors[i].getOwner()).toString(),
                            anchors[i].getMethod().getName());
                }

                modelInfo.setFactorAnchors(anchorInfos);
            }

            // Response anchors are resolved in the same way as factor anchors but stored
            // separately.
            anchorMap = DOEService.getResponseMap(block);

            if ((anchorMap != null) && !anchorMap.isEmpty()) {
                ValueAnchor[] anchors = anchorMap.values().toArray(new ValueAnchor[0]);
                AnchorInfo[] anchorInfos = new AnchorInfo[anchors.length];

                for (int i = 0; i < anchors.length; i++) {
                    anchorInfos[i] = new AnchorInfo(anchors[i].getName(),
                            _blockIds.get(anchors[i].getOwner()).toString(),
                            anchors[i].getMethod().getName());
                }

                modelInfo.setResponseAnchors(anchorInfos);
            }
        }

        // reset per-document state

        _blockIds.clear();
        // Because the IDs are cleared here, a later buildDoc call numbers its blocks from scratch.
        _tmpArrayList.clear();
        return info;
    }
    
    /**
     * Returns the live list, not a copy, so output sees the enum classes gathered by the latest
     * buildDoc.
     */
    public ArrayList<Class> getUnsupportedValueType() {
    	return _unsupportedValueTypes;
    }

    /**
     * Recursively assign IDs to nodes.
     * This process assumes the tree mimics the actual containment hierarchy, 
     * and not some rendered (e.g. expand/contracted) version.
     * @param node    node being processed
     * @param subroot Xml node corresponding to node as above
     */
    protected void processNode(TreeGraphNode node, NodeInfo subroot) {
        // When a block type key is present, its string form becomes the record's key.
        Object value = node.getValue("block type key");

        if (value != null) {
            subroot.setKey(value.toString());
        }

        // Only nodes that allow children give IDs to their children and links and get tunnel
        // ports. A leaf node gets ports only when its block is a Submodel.
        if (node.getAllowsChildren()) {
            Object idKey = node.getUserObject();

            if (idKey == null) {
                idKey = node;
            }

            // The root has no entry, so its children get bare prefixes. A node without a user
            // object is keyed by the tree node itself, matching how its ID was stored.
            String subrootId = _blockIds.get(idKey);

            // Child IDs are the parent's ID (if any) followed by ':' and
            // 'C' for containers or 'B' for blocks, plus the child index.

            String newContainerIdPrefix = (subrootId == null)
                    ? "C" : (subrootId + ":" + "C");
            String newBlockIdPrefix = (subrootId == null)
                    ? "B" : (subrootId + ":" + "B");

            // The index is the child's position among all children, not among its own kind. A
            // container at index 0 and a block at index 1 get C0 and B1, and a block at index 2
            // inside C0 gets C0:B2.
            for (int i = 0; i < node.getChildCount(); i++) {
                TreeGraphNode childNode = (TreeGraphNode) node.getChildAt(i);

                NodeInfo child;
                String newId;

                if (childNode.getAllowsChildren()) {
                    child = new ContainerInfo();
                    newId = newContainerIdPrefix + String.valueOf(i);
                } else {
                    child = new NodeInfo();
                    newId = newBlockIdPrefix + String.valueOf(i);
                }

                ((ContainerInfo) subroot).addChild(child);
                idKey = childNode.getUserObject();

                if (idKey == null) {
                    idKey = childNode;
                }

                // The ID is stored before recursing because the child's own children and links
                // derive their IDs from it.
                _blockIds.put(idKey, newId);
                child.setId(newId);
                processNode(childNode, child);
            }

            // Edges are handled after all children, since each link's endpoints look up the
            // children's IDs.
            processEdgesIn(node, (ContainerInfo) subroot);
            processPortsIn(node, subroot);
        } else // endif node allows children
        if (node.getUserObject() instanceof Submodel) {
            processPortsIn(node, subroot);
        }

        VisualVertex vv = (VisualVertex) node.getValue("visual");
        Dimension size = (Dimension) node.getValue("size");

        // Layout is written only when the node has a size value; the collapsed and viewer-visible
        // flags come from the visual vertex.
        if (size != null) {
            subroot.setCollapsed(vv.isCollapsed());
            subroot.setViewerVisible(vv.isViewerVisible());

            Rectangle2D rect2D = vv.getCollapsedBounds();

            // Only store collapsed info if not null.

            if (node.getAllowsChildren() && (rect2D != null)) {
                subroot.setCollapsedBounds(new Rectangle((int) rect2D.getX(),
                        (int) rect2D.getY(), (int) rect2D.getWidth(),
                        (int) rect2D.getHeight()));
            }

            rect2D = vv.getExpandedBounds();

            if (rect2D != null) {
                subroot.setExpandedBounds(new Rectangle((int) rect2D.getX(),
                        (int) rect2D.getY(), (int) rect2D.getWidth(),
                        (int) rect2D.getHeight()));
            }

            // Persist the current size, centered on the node's location, as
            // the collapsed or expanded bounds depending on the current state.

            double cx = 0;
            double cy = 0;

            value = node.getValue("x");

            if (value != null) {
                cx = ((Number) value).doubleValue();
            }

            value = node.getValue("y");

            if (value != null) {
                cy = ((Number) value).doubleValue();
            }

            // For example, a node at x=100, y=50 with size 40 by 20 gives the rectangle (80, 40,
            // 40, 20). A missing x or y counts as 0, and the halves use integer division, so a
            // width of 41 is offset by 20.
            Rectangle bounds = new Rectangle((int) (cx - (size.width / 2)),
                    (int) (cy - (size.height / 2)), size.width, size.height);

            // Only the bounds for the current state are overwritten; the stored rectangle for the
            // other state is kept.
            if (vv.isCollapsed()) {
                subroot.setCollapsedBounds(bounds);
            } else {
                subroot.setExpandedBounds(bounds);
            }
        }

        // A node shown through a Swing component also records that component's current bounds.
        JComponent viewer = (JComponent) node.getValue("JComponent");

        if (viewer != null) {
            subroot.setViewBounds(viewer.getBounds());
        }

        BlockLabel label = (BlockLabel) node.getValue("vertex label");

        if (label != null) {
            subroot.setLabel(label);
        }

        if ((vv != null) && (vv.getImagePath() != null)) {
            subroot.setImagePath(vv.getImagePath());
        }

        // Also, persist the block's regular JavaBean properties.

        Object block = node.getUserObject();

        // Properties are written only for leaf nodes whose user object is a Block.
        if (node.getAllowsChildren() == false &&
                ((block != null) && block instanceof Block)) {
            if (isUIDEnabled()) {
                subroot.putProperty("UUID", ((Block) block).getUUID().toString());
            }

            // Connectors store a description of their in-port, and Casters of their out-port, or
            // "undefined" when there is none. These two kinds skip the output-file and host-alias
            // handling.
            if (block instanceof Connector) {
                Connector connector = (Connector) block;

                PortInfo portInfo = buildPortInfo(connector.getInPort(),
                        PortInfo.Usage.CONNECTOR);

                subroot.putProperty("portInfo", portInfo.getDescription());
            } else if (block instanceof Caster) {
                Caster caster = (Caster) block;

                PortInfo portInfo = buildPortInfo(caster.getOutPort(),
                        PortInfo.Usage.OUT_PORT);

                if (portInfo == null) {
                    subroot.putProperty("portInfo", "undefined");
                } else {
                    subroot.putProperty("portInfo", portInfo.getDescription());
                }
            } else {
                boolean isServiceDependent;

                // Blocks with an output file record only the file's name, not its path, and only
                // when the name isn't blank. They are also treated as service dependent, so their
                // host alias is considered.
                if (block instanceof OutputFileAccess) {
                    isServiceDependent = true;

                    File file = ((OutputFileAccess) block).getOutputFile();

                    if ((file != null) && (file.getName().trim().length() > 0)) {
                        subroot.putProperty("saveFileName", file.getName());
                    }
                } else {
                    isServiceDependent = block instanceof SASServiceDependent;
                }

                // Only record a service host alias that is not the local host.

                if (isServiceDependent) {
                    String hostAlias = ((SASServiceDependent) block).getServiceHostAlias();

                    if ((hostAlias != null) && (hostAlias.length() > 0) &&
                            !"localhost".equalsIgnoreCase(hostAlias)) {
                        subroot.putProperty("serviceHostAlias", hostAlias);
                    }
                }
            }

            try {
                // Using Block as the stop class leaves out properties declared on Block and its
                // superclasses, so only properties added by subclasses are written.
                BeanInfo beanInfo = Introspector.getBeanInfo(block.getClass(), Block.class);
                PropertyDescriptor[] pd = beanInfo.getPropertyDescriptors();
                                
                for (int i = 0; i < pd.length; i++) {
                    // A property is written only when it has both a setter and a getter and
                    // neither carries the NonPersistent annotation, so read-only properties are
                    // never written.
                    if (pd[i].getWriteMethod() != null &&
                    		pd[i].getWriteMethod().isAnnotationPresent(NonPersistent.class) == false) {
                    	Method getMethod = pd[i].getReadMethod();
                    	if (getMethod != null &&
                    			getMethod.isAnnotationPresent(NonPersistent.class) == false) {
	                        Object o;
	                        try {
	                            o = getMethod.invoke(block);
	                        
	                            // Each enum class is added to the list once, so that output
	                            // registers an enum delegate for it.
	                            if (o instanceof Enum) {
	                        		if (!_unsupportedValueTypes.contains(o.getClass())) {
	                        			_unsupportedValueTypes.add(o.getClass());
	                        		}
	                        	}
	                            // The value is stored as returned, null included. A getter that
	                            // throws is reported, and only that one property is skipped.
	                            subroot.putProperty(pd[i].getName(), o);
	                    	} catch (IllegalArgumentException e) {
									e.printStackTrace();
							} catch (IllegalAccessException e) {
									e.printStackTrace();
							} catch (InvocationTargetException e) {
									e.printStackTrace();
							}
                    	}
                    }
                }
            } catch (IntrospectionException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Returns null for a null port. The three default port classes are described by ID, type and
     * usage only; any other port class also records its fully qualified class name. The test is on
     * the exact class, so a subclass of a default port counts as custom.
     */
    protected PortInfo buildPortInfo(Port port, PortInfo.Usage usage) {
        PortInfo portInfo;

        if (port == null) {
            return null;
        }

        portInfo = new PortInfo();

        Class portClass = port.getClass();

        if ((portClass == DefaultInPort.class) || (portClass == DefaultOutPort.class) ||
                (portClass == DefaultBiPort.class)) {
            portInfo.setAttributes(port.getId().toString(), port.getType(), usage);
        } else {
            portInfo.setAttributes(port.getId().toString(), port.getType(), usage,
                    port.getClass().getName());
        }

        return portInfo;
    }

    /**
     * Process any custom ports belonging to the current node.
     * @param node     tree node being processed
     * @param subRoot  Xml node corresponding to node
     */
    protected void processPortsIn(TreeGraphNode node, NodeInfo subRoot) {
        // In-tunnels are added before out-tunnels, each in the order the block returns them.
        // Nothing is set when a compound block has no tunnels.
        Vector<PortInfo> customPorts = null;

        // Only compound blocks have custom (tunnel) ports...

        if (node.getUserObject() instanceof CompoundBlock) {
            customPorts = new Vector<PortInfo>();

            CompoundBlock cBlock = (CompoundBlock) node.getUserObject();

            PortInfo.Usage usage = PortInfo.Usage.IN_TUNNEL;
            BiPort[] bps = cBlock.getInTunnels();

            for (int i = 0; i < bps.length; i++) {
                customPorts.add(buildPortInfo(bps[i], usage));
            }

            usage = PortInfo.Usage.OUT_TUNNEL;
            bps = cBlock.getOutTunnels();

            for (int i = 0; i < bps.length; i++) {
                customPorts.add(buildPortInfo(bps[i], usage));
            }
        }

        if ((customPorts != null) && (customPorts.size() > 0)) {
            subRoot.setCustomPorts(customPorts);
        }
    }

    /**
     * Collect the edges contained in the given node and record each as a link
     * between the IDs of its source and target blocks.
     * @param node    tree node whose edges are processed
     * @param subRoot Xml node corresponding to node
     */
    protected void processEdgesIn(TreeGraphNode node, ContainerInfo subRoot) {
        // The shared list is cleared first because it still holds the edges of the previous
        // container.
        _tmpArrayList.clear();
        _tgm.collectEdgesIn(node, 0, _tmpArrayList);

        if (_tmpArrayList.size() == 0) {
            return;
        }

        Vertex sourceNode;
        Vertex targetNode;
        Edge[] edges = (Edge[]) _tmpArrayList.toArray(EMPTY_EDGES);

        if (edges.length > 0) {
            String myLinkPrefix;
            Object idKey = node.getUserObject();

            if (idKey == null) {
                idKey = node;
            }

            // Link IDs follow the container's ID: the third edge inside C0 gets C0:L2, and edges
            // in the root get L0, L1 and so on.
            String nodeId = _blockIds.get(idKey);

            if (nodeId != null) {
                myLinkPrefix = nodeId + ":" + "L";
            } else {
                myLinkPrefix = "L";
            }

            for (int i = 0; i < edges.length; i++) {
                Edge edge = edges[i];
                // The tail is the link's source and the head its target.
                sourceNode = edge.getTail();
                targetNode = edge.getHead();

                LinkInfo link = new LinkInfo();
                subRoot.addLink(link);

                String linkId = myLinkPrefix + String.valueOf(i);
                link.setId(linkId);

                // find the IDs of the nodes the link is connected to...

                idKey = sourceNode.getOwner().getUserObject();

                if (idKey == null) {
                    idKey = sourceNode.getOwner();
                }

                // A vertex is mapped to a block ID through its owner, keyed by the owner's user
                // object or by the owner itself, just as processNode stored them.
                nodeId = _blockIds.get(idKey);

                link.setSourceBlock(nodeId);

                // only record a port when the vertex is not its own owner...
                if (sourceNode.getOwner() != sourceNode) {
                    // The port is recorded as the string form of the vertex's user object.
                    link.setSourcePort(sourceNode.getUserObject().toString());
                }

                idKey = targetNode.getOwner().getUserObject();

                if (idKey == null) {
                    idKey = targetNode.getOwner();
                }

                nodeId = _blockIds.get(idKey);

                link.setTargetBlock(nodeId);

                if (targetNode.getOwner() != targetNode) {
                    link.setTargetPort(targetNode.getUserObject().toString());
                }
            }
        }
    }

    /**
     * Takes the buffered, post-processed path.
     */
    public void output(TreeGraphNode node, OutputStream os) throws IOException {
    	boolean old = false;
    	output(node, os, old);
    }
    
    /**
     * When old is true, the encoder writes straight to os and the text is not rewritten. Otherwise
     * the XML is buffered, rewritten and then written. In both cases os is closed before
     * returning.
     */
    public void output(TreeGraphNode node, OutputStream os, boolean old) throws IOException {
        NodeInfo outContainer = buildDoc(node);

        // temporarily use a dummy default random stream builder while encoding
        RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
        Object dummy = "dummy";
        RandomStreamBuilder rnsDummyBuilder =
                RandomStreamBuilderFactory.newBuilder(dummy);

        // While encoding, the factory's default builder is a temporary one keyed by a plain
        // string. It is removed, and the saved builder restored, after the streams are closed.
        RandomStreamBuilderFactory.setDefaultBuilder(dummy);

        XMLEncoder encoder = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        if (old) {
	    	encoder = new XMLEncoder(os);
	    } else {
	    	encoder = new XMLEncoder(baos);
	    }
        ArrayList<Class> types = getUnsupportedValueType();

        // Enum classes get the shared EnumDelegate. ResourceAgendaEntry gets a delegate that
        // writes the default property statements and then a setType call carrying the entry's
        // type. Other listed classes keep the encoder's default handling.
        for (Class t : types) {
        	if (t.isEnum()) {
        		encoder.setPersistenceDelegate(t, EnumDelegate.getInstance());
        	} else {
        		if (t == ResourceAgendaEntry.class) {
        			PersistenceDelegate pd = new DefaultPersistenceDelegate() {
        				@Override
	        			protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out) {
	        	            // Calling super first keeps the default property statements, and the
	        	            // setType statement is added after them.
	        	            super.initialize(type, oldInstance, newInstance, out);
		        			ResourceAgendaEntry m = (ResourceAgendaEntry)oldInstance;
	        				out.writeStatement(new Statement(oldInstance, "setType", new Object[]{m.getType()}));
	        			}
	        		};
	        		encoder.setPersistenceDelegate(t, pd);
        		}
        	}
        }
        
        if (old) {
        	encoder.setOwner(System.out);
		}
        encoder.writeObject(outContainer);
        encoder.close();
        if (!old) {
        	String outputString = baos.toString("UTF-8");
        	// Collapses whitespace around a class== token, so "class == x" becomes "class==x".
        	outputString = outputString.replaceAll("class\\s*==\\s*", "class==");
        	Map<String, String> dealmap = BlockReaderMap.dealiasMap;
	     	// Each dealias key, both as written and with all whitespace removed, is matched as a
	     	// regular expression and replaced by its mapped value.
	     	for (Iterator<Map.Entry<String, String>> it = dealmap.entrySet().iterator(); it.hasNext(); ) {
	     		Map.Entry<String, String> pair = it.next();
	     		outputString = outputString.replaceAll(Matcher.quoteReplacement(pair.getKey()), pair.getValue());
	     		outputString = outputString.replaceAll(Matcher.quoteReplacement(
	     										pair.getKey().replaceAll("\\s+", "")), pair.getValue());
	         }
       		// A fixed header line is put before the encoded text, and the whole text is written as
       		// UTF-8.
       		outputString = "<Created with SAS Simulation Studio 14.3>\n" 
							+ outputString;
       		byte [] b = outputString.getBytes("UTF-8");
       		os.write(b);
        }
        encoder.setOwner(null);
        // The caller's stream is closed here, so callers can't write to it after this method
        // returns.
        os.close();
        baos.close();
        // Restoring the saved default builder and removing the temporary one undo the swap made
        // before encoding.
        RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
        RandomStreamBuilderFactory.removeBuilder(rnsDummyBuilder);
    }
}
