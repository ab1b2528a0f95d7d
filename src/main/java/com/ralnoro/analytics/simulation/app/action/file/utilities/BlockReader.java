/*
 * Rebuilds a block diagram from a persisted model description: a NodeInfo tree decoded from XML
 * becomes a tree of TreeGraphNode objects whose user objects are blocks, with graph ports, edges,
 * visual state, entity types and design-of-experiment factor and response anchors. Both public
 * build methods clear two shared instance fields, the id-to-node map _blocks and the
 * _pendingSimExceptions list, then descend through processContainerInfo and processBlockElement.
 * Links and anchors are resolved afterwards by looking ids up in _blocks, so every node must be
 * registered before the step that links it. Most load errors are collected rather than thrown and
 * shown together in one dialog with duplicate messages merged. The default random stream builder
 * is swapped for the duration of a build and restored in finally blocks; because this state lives
 * in fields, one reader should build one document at a time.
 */
package com.ralnoro.analytics.simulation.app.action.file.utilities;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.BlockFactory;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.utility.ComponentResizer;
import com.ralnoro.analytics.simulation.app.utility.GraphicsUtilities;
import com.ralnoro.analytics.simulation.app.visual.VisualPort;
import com.ralnoro.analytics.simulation.app.visual.VisualVertex;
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
import com.ralnoro.analytics.simulation.graph.DefaultEdge;
import com.ralnoro.analytics.simulation.graph.DefaultGraphPort;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.GraphPort;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.persistence.AnchorInfo;
import com.ralnoro.analytics.simulation.persistence.ContainerInfo;
import com.ralnoro.analytics.simulation.persistence.EntityTypeInfo;
import com.ralnoro.analytics.simulation.persistence.LinkInfo;
import com.ralnoro.analytics.simulation.persistence.ModelDecoder;
import com.ralnoro.analytics.simulation.persistence.NodeInfo;
import com.ralnoro.analytics.simulation.persistence.PortInfo;
import com.ralnoro.analytics.simulation.persistence.SimModelInfo;
import com.ralnoro.analytics.simulation.persistence.SimModelReader;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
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

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * This class reads xml code from an input source and creates nodes and a graph model for a new block diagram in
 * accordance with the given code.
 */
public class BlockReader implements SimModelReader {
    /**
     * Placed between the lead text of an error message and the offending value, so the value
     * appears on its own indented line in the dialog.
     */
    @SuppressWarnings("nls")
    private static final String ERROR_MESSAGE_INDENT = "\n     ";

    /**
     * Used by processBlockElement to instantiate a block from its BlockMap entry; the returned
     * map's "entity" and "JComponent" entries are read from it.
     */
    private BlockFactory _blockFactory = new BlockFactory();
    /**
     * When true, a "UUID" property is applied to each block and createTreeGraphNode makes a
     * temporary builder the default. When false, "UID" and "UUID" stay in the property map and are
     * treated like any other property, and the current builder is put in auto-seeding-only mode
     * instead.
     */
    private boolean _isUIDEnabled = true;

    /**
     * Maps each block id from the document to its TreeGraphNode. It is filled during processing
     * and read by processLinks and by anchor resolution. It is cleared at the start of each build,
     * so ids only resolve within one document.
     */
    private HashMap _blocks = new HashMap();

    // the list of all exceptions happening while loading diagram from xml document
    private ArrayList<SimException> _pendingSimExceptions = new ArrayList<SimException>();

    /**
     * Read at the start of a build and again in its finally block, so set it before calling
     * createTreeGraphNode.
     */
    public void setUIDEnabled(boolean isEnabled) {
        _isUIDEnabled = isEnabled;
    }

    public boolean isUIDEnabled() {
        return _isUIDEnabled;
    }


    /**
     * Opening the file and decoding are both inside the try, so a missing file or any other
     * failure yields null instead of an exception; callers must check for null.
     */
    public NodeInfo inputDoc(File file) {
        try {
            return inputDoc(new FileInputStream(file));
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Decodes exactly one object with ModelDecoder and casts it to NodeInfo. The nested finally
     * blocks close the decoder first and then the raw stream, even when readObject fails. Any
     * exception, including a ClassCastException when the root object is not a NodeInfo, is printed
     * and null is returned.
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


    public SimModel loadSimModel(File file) {
        NodeInfo doc = inputDoc(file);
        if (doc == null) {
            // The dialog is modal and parentless; it only reports the failure.
            JOptionPane.showMessageDialog(null, "Cannot read model file: " + ERROR_MESSAGE_INDENT + file,
                    "Model loading error", JOptionPane.ERROR_MESSAGE);
        }
        // Passing no model object makes the root's user object a new DefaultSimModel, which is
        // what the cast below returns.
        DefaultTreeGraphModel tgm = createTreeGraphModel(doc);
        TreeGraphNode rootNode = tgm.getRoot();
        return (SimModel) rootNode.getUserObject();
    }


    /**
     * Creates a tree graph model for the given document, with a new <code>DefaultSimModel</code> as the user object
     * of the root node.
     */
    @Override
    public DefaultTreeGraphModel createTreeGraphModel(NodeInfo doc) {
        return createTreeGraphModel(doc, null);
    }


    /**
     * Builds a whole model. The root node carries newSimModel, or a new DefaultSimModel when it is
     * null. The container tree is processed into that root. For a SimModelInfo document, entity
     * types and factor and response anchors are then copied into the model. Anchors rely on
     * _blocks having been filled by the container pass, so that pass must run first.
     */
    public DefaultTreeGraphModel createTreeGraphModel(NodeInfo doc, Object newSimModel) {
        // Drops ids from any earlier load, so links and anchors cannot resolve to nodes of a
        // previous document.
        _blocks.clear();
		TreeGraphNode rootNode = new TreeGraphNode();

        if (newSimModel == null) {
            newSimModel = new DefaultSimModel();
        }
		rootNode.setUserObject(newSimModel);

        // Keeps the current default so the finally block after the container pass can put it back.
        RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
        // Gives the model its own builder if it has none and makes that the default while its
        // blocks are constructed.
        if (RandomStreamBuilderFactory.getBuilder(newSimModel) == null) {
            RandomStreamBuilderFactory.newBuilder(newSimModel);
        }
        RandomStreamBuilderFactory.setDefaultBuilder(newSimModel);

		DefaultTreeGraphModel tgm = new DefaultTreeGraphModel(rootNode);

        _pendingSimExceptions.clear();

        // push top-level container info into block hierarchy
        try {
			// The root already carries newSimModel, so processContainerInfo uses it as the
			// container instead of creating a CompoundBlock; it must therefore be a
			// BlockContainer.
			processContainerInfo((ContainerInfo) doc, rootNode, tgm);
        } catch (SimException ex) {
            // A SimException escaping the container pass is queued. The anchor passes still run
            // against whatever nodes were registered before the failure.
            _pendingSimExceptions.add(ex);
        } finally {
            // Restored on success and failure alike, so the global default is not left pointing at
            // this model's builder.
            RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
        }


        // ============= copy top-level uses info into model
        if (doc instanceof SimModelInfo) {
            SimModelInfo modelInfo = (SimModelInfo) doc;
            // grab entity types
            EntityTypeInfo[] typeInfos = modelInfo.getEntityTypes();
            // Types are applied only when the model can hold them. A type that fails is skipped
            // and its error queued, while the others are kept.
            if (typeInfos != null && newSimModel instanceof EntityTypeHolder) {
                Collection<EntityType> types = new ArrayList<EntityType>();
                int i = 0;
                while (i < typeInfos.length) {
                    try {
                        Class<? extends Entity> entityClass = Entity.class;
                        try {
							// A missing class gives "Entity class not found", and a class not
							// extending Entity gives "Not an entity class"; either one skips this
							// type only.
							entityClass = Class.forName(typeInfos[i].getEntityClass()).asSubclass(Entity.class);
                        } catch (ClassNotFoundException e) {
                            throw new SimException(
                                    "Entity class not found: " + ERROR_MESSAGE_INDENT + "'" + typeInfos[i].getEntityClass() + "'");
                        } catch (ClassCastException e) {
                            throw new SimException(
                                    "Not an entity class: " + ERROR_MESSAGE_INDENT + "'" + typeInfos[i].getEntityClass() + "'");
                        }
                        // Attributes are added before primary attributes are declared; a null list
                        // in either case means none.
                        EntityType et = EntityType.createType(typeInfos[i].getName(), typeInfos[i].getPrimaryUsage(), entityClass);
                        if (typeInfos[i].getAttributes() != null) {
                            for (AttributeInfo ai : typeInfos[i].getAttributes()) {
                                et.addAttribute(ai.getName(), ai.getType(), ai.getDefaultValue());
                            }
                        }
                        if (typeInfos[i].getPrimaryAttrNames() != null) {
                            for (String primAttrName : typeInfos[i].getPrimaryAttrNames()) {
                                et.declarePrimaryAttribute(primAttrName);
                            }
                        }
                        types.add(et);
                    } catch (SimException ex) {
                        _pendingSimExceptions.add(ex);
                    }
                    i += 1;
                }
                ((EntityTypeHolder) newSimModel).setEntityTypes(types);
            }

            // load factor and response anchors

            // (a) add samples of all DOE annotated methods to the map
            DOEService.register(newSimModel);

            // (b) replace default anchors with real factor anchors
            @SuppressWarnings("unchecked")
			Map<String, Object> anchorMap = DOEService.getFactorMap(newSimModel);
            // For each factor anchor, the owner id is looked up in _blocks, and the owner's public
            // method with that name carrying @FactorDescription is bound into the factor map. An
            // unknown owner, a node without a user object, or no matching method skips the anchor
            // silently.
            AnchorInfo[] anchors = modelInfo.getFactorAnchors();
            if (anchors != null) {
                TreeGraphNode node;
                Object block;
                Method method;
                int i = 0;
                while (i < anchors.length) {
                    try {
						node = (TreeGraphNode) _blocks.get(anchors[i].getOwner());
                        if (node != null) {
                            block = node.getUserObject();
                            if (block != null) {
                                method = findDOEValueMethod(block, anchors[i].getMethod(), true);
                                if (method != null) {
                                    // Keyed by anchor name; a later anchor with the same name
                                    // overwrites an earlier entry.
                                    anchorMap.put(anchors[i].getName(), new FactorAnchor(anchors[i].getName(), block, method));
                                }
                            }
                        }
                    } catch (SimException ex) {
                        _pendingSimExceptions.add(ex);
                    }
                    i += 1;
                }
            }

            // copy pending response anchors into model response map
            @SuppressWarnings("unchecked")
			Map<String, Object> anchorMap1 = DOEService.getResponseMap(newSimModel);
            // Same resolution for response anchors, except that the method must carry
            // @ResponseDescription; the anchors variable is reused.
            anchors = modelInfo.getResponseAnchors();
            if (anchors != null) {
                TreeGraphNode node;
                Object block;
                Method method;
                int i = 0;
                while (i < anchors.length) {
                    try {
						node = (TreeGraphNode) _blocks.get(anchors[i].getOwner());
                        if (node != null) {
                            block = node.getUserObject();
                            if (block != null) {
                                method = findDOEValueMethod(block, anchors[i].getMethod(), false);
                                if (method != null) {
                                    anchorMap1.put(anchors[i].getName(), new ResponseAnchor(anchors[i].getName(), block, method));
                                }
                            }
                        }
                    } catch (SimException ex) {
                        _pendingSimExceptions.add(ex);
                    }
                    i += 1;
                }
            }
        }
        // show all exceptions, if any
        if (_pendingSimExceptions.size() > 0) {
            // The HashSet merges identical messages, so ten blocks failing with the same image
            // path give one line. Lines follow the set's iteration order, not the order the errors
            // occurred.
            HashSet<String> msgSet = new HashSet<String>();
            for (SimException ex : _pendingSimExceptions) {
                msgSet.add(ex.getMessage());
            }
            String msgs = "";
            for (String msg : msgSet) {
                msgs += msg + "\n";
            }
            JOptionPane.showMessageDialog(null, msgs, "Model loading error:   " + newSimModel.toString(),
                    JOptionPane.ERROR_MESSAGE);
            // Cleared so a later build does not show these messages again.
            _pendingSimExceptions.clear();
        }

        return tgm;
    }


    /**
     * Builds one node and its subtree from doc and attaches it under parentNode. If there is no
     * parent, it becomes the root of an empty tgm; otherwise it goes under tgm's existing root.
     * Unlike createTreeGraphModel, no entity types or anchors are read here.
     */
    public TreeGraphNode createTreeGraphNode(NodeInfo doc, DefaultTreeGraphModel tgm, TreeGraphNode parentNode) {
        _blocks.clear();
        _pendingSimExceptions.clear();

        // The current default is saved, and a temporary builder is registered under a unique key
        // made from a fixed prefix and the current time; the finally block removes it.
        RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
        final Object dummy = "dummy2" + System.currentTimeMillis();
        RandomStreamBuilderFactory.newBuilder(dummy);
        try {
            // With UIDs disabled, the current builder stays the default but is limited to
            // auto-seeding. With UIDs enabled, the temporary builder becomes the default while the
            // new blocks are created.
            if (!isUIDEnabled()) {
                rnsbuilder.setAutoSeedingOnly(true);
            } else {
                RandomStreamBuilderFactory.setDefaultBuilder(dummy);
            }
            // push top-level block info into block hierarchy
            TreeGraphNode graphNode = null;
            // A keyed container is first tried as a specific block type through BlockMap. If that
            // throws a SimException or yields no node, it is built as a generic container with a
            // new CompoundBlock.
            if (doc instanceof ContainerInfo) {
                try {
                    if (doc.getKey() != null) {
                        // try to find mapping between this container class and a specific block implementation
                        // if yes, then create a node for the block.
                        graphNode = processBlockElement(doc);
                    }
                } catch (SimException ex) {
                    // no block mapping for this key; processed as a container below
                } finally {
                    if (graphNode == null) {
                        // A null parent makes processContainerInfo create the node; tgm is passed
                        // so the container's links are inserted into it.
                        graphNode = processContainerInfo((ContainerInfo) doc, null, tgm);
                    }
                }
            } else {
                // For a non-container doc, a SimException is not queued: it leaves this method
                // after the finally block restores the builder.
                graphNode = processBlockElement(doc);
            }
            // Reset here and again in finally, so the flag is cleared on both the normal and the
            // exceptional path.
            if (!isUIDEnabled()) {
                rnsbuilder.setAutoSeedingOnly(false);
            }

            // The new node goes under parentNode, becomes the root of an empty model, or is
            // appended under the existing root.
            if (parentNode != null) {
                parentNode.add(graphNode);
            } else if (tgm.getRoot() == null) {
                tgm.setRoot(graphNode);
            } else {
                TreeGraphNode topNode = tgm.getRoot();
                topNode.add(graphNode);
            }

            // show all exceptions, if any
            if (_pendingSimExceptions.size() > 0) {
                HashSet<String> msgSet = new HashSet<String>();
                for (SimException ex : _pendingSimExceptions) {
                    msgSet.add(ex.getMessage());
                }
                String msgs = "";
                for (String msg : msgSet) {
                    msgs += msg + "\n";
                }
                JOptionPane.showMessageDialog(null, msgs, "Compound Block loading error:   " + graphNode.toString(),
                        JOptionPane.ERROR_MESSAGE);
                _pendingSimExceptions.clear();
            }
            return graphNode;
        } finally {
            if (!isUIDEnabled()) {
                rnsbuilder.setAutoSeedingOnly(false);
            }
            // Runs on every path: the saved default is restored and the temporary builder is
            // removed.
            RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
            RandomStreamBuilderFactory.removeBuilder(dummy);
        }
    }


    /**
     * Not supported; always throws <code>UnsupportedOperationException</code>.
     */
    public CompoundBlock createCompoundBlock(ContainerInfo doc) {
        throw new UnsupportedOperationException();
    }


    // ================================= implementation =====================================
    /**
     * Recursively scans a Block Definition Document for entities and links.
     * 
     * @param container
     *            points at a Container Block Element.
     */
    private TreeGraphNode processContainerInfo(ContainerInfo container, TreeGraphNode graphNode, DefaultTreeGraphModel tgm) {
        // A null container returns the node as passed, which may itself be null.
        if (container == null) {
            return graphNode;
        }
        if (graphNode == null) {
            graphNode = new TreeGraphNode();
        }

        // A node that already has a user object must hold a BlockContainer. A fresh node has none,
        // so a new CompoundBlock becomes its container.
        Object userObject = ((BlockContainer) graphNode.getUserObject());
        if (userObject == null) {
            userObject = new CompoundBlock();
            graphNode.setUserObject(userObject);
        }
        // Mirrors the user object under "entity", the same key BlockFactory's map uses for block
        // nodes.
        graphNode.setValue("entity", userObject);

        // Only containers that are Blocks are registered by id and get ports and properties. A
        // root model that is not a Block cannot be the end of a link or the owner of an anchor.
        if (userObject instanceof Block) {
            String blockId = container.getId();
            _blocks.put(blockId, graphNode);

            if (userObject instanceof Submodel) {
                ((Submodel) userObject).setReaderType(getClass());
            }
            // Custom tunnel ports are created before links are processed, because processLinks
            // looks tunnels up by port id.
            processPorts(container, graphNode);
            processBlockProperties(container, (Block) userObject);
        }

        // recursively descend into this container
        NodeInfo[] children = container.getChildren();
        // getChildren must return an array, empty when there are no children.
        for (int i = 0; i < children.length; i++) {
            try {
                NodeInfo docNode = children[i];
                TreeGraphNode childGraphNode = null;
                // A nested container gets a fresh node, so it receives its own CompoundBlock. The
                // recursion registers its id and inserts its own links before returning.
                if (docNode instanceof ContainerInfo) {
					childGraphNode = new TreeGraphNode();
					processContainerInfo((ContainerInfo) docNode, childGraphNode, tgm);
                } else {
					childGraphNode = processBlockElement(docNode);
                }
                // The child is appended as the last tree child, and its block is added to the
                // container, which keeps both lists in the same order; the child's user object
                // must be a Block.
                if (childGraphNode != null) {
                    graphNode.insert(childGraphNode, graphNode.getChildCount());
                    ((BlockContainer) userObject).addBlock((Block) childGraphNode.getUserObject());
                }
            } catch (SimException ex) {
                // An error in one child is queued, and the remaining siblings are still processed.
                _pendingSimExceptions.add(ex);
            }
        }

        // Runs after the children and properties, so the port sync inside processVisuals sees the
        // block's final set of ports.
        processVisuals(container, graphNode);

        // process links
        processLinks(container, tgm);
        return graphNode;
    }


    /**
     * Instantiates a Block and associates a block element with it.
     * 
     * @param blockInfo
     *            points at a Block Info Element.
     */
    private TreeGraphNode processBlockElement(NodeInfo blockInfo) {
        // Goes from the info key through BlockTypeKey and BlockMap to the factory. It registers
        // the resulting node by id, attaches a resizer to any viewer component, gives only
        // submodels their custom ports, and then applies properties and visuals. Any exception
        // becomes a SimException carrying only the original message, so callers see a single
        // exception type.
        TreeGraphNode graphNode = null;
        try {
			// then instantiate an object of respective block class and create a new node for this object
            BlockTypeKey typeKey = new BlockTypeKey(blockInfo.getKey());
            // An unknown key or a factory failure lands in the catch below.
            Map map = (Map) _blockFactory.createBlock(BlockMap.getInstance().getBlockInfo(typeKey));
            graphNode = (TreeGraphNode) map.get("entity");

            String blockId = blockInfo.getId();
            _blocks.put(blockId, graphNode);

            JComponent c = (JComponent) map.get("JComponent");
            if (c != null) {
                graphNode.setValue("JComponent", c);
                ComponentResizer.addResizerTo(c);
            }
            Object block = graphNode.getUserObject();
            if (block != null) {

                // Other leaf blocks keep the ports their class defines.
                if (block instanceof Submodel) {
                    processPorts(blockInfo, graphNode);
                    ((Submodel) block).setReaderType(getClass());
                }
                if (block instanceof Block) {
                    processBlockProperties(blockInfo, (Block) block);
                }
            }
            processVisuals(blockInfo, graphNode);
        } catch (Exception ex) {
            graphNode = null;
            // re-create exception
            ex.printStackTrace();
            // The stack trace is printed first, because the new exception does not keep the
            // original as its cause.
            throw new SimException("can't load block: " + ERROR_MESSAGE_INDENT + ex.getMessage());
        }
        return graphNode;
    }


    /**
     * Each link whose two block ids resolve in _blocks becomes a DefaultEdge. Each end is narrowed
     * from the block node to the graph port whose user object's text equals the link's port id.
     * The model ports are also wired to each other when both sides resolve.
     */
    private void processLinks(ContainerInfo element, DefaultTreeGraphModel tgm) {
        String eSource;
        String eTarget;

        LinkInfo[] linkInfos = element.getLinks();
        Vertex gSource;
        Vertex gTarget;
        OutPort pSource = null;
        InPort pTarget = null;
        for (int i = 0; i < linkInfos.length; i++) {
            LinkInfo eLink = linkInfos[i];
			eSource = eLink.getSourceBlock();
			eTarget = eLink.getTargetBlock();
            // A link naming an unknown source or target id is dropped without an error.
            if ((gSource = (TreeGraphNode) _blocks.get(eSource)) != null) {
				if ((gTarget = (TreeGraphNode) _blocks.get(eTarget)) != null) {
                    GraphPort[] gps;
                    //get source port
                    pSource = null;
					String portId = eLink.getSourcePort();
                    if (portId != null) {
                        // On a Connector block only output-accepting graph ports qualify; on any
                        // other block, every port whose id matches qualifies.
                        gps = gSource.getChildPorts(false);
                        Vertex sourceNode = gSource;
                        for (int j = 0; j < gps.length; j++) {
                            if (portId.equals(gps[j].getUserObject().toString())) {
                                if (gps[j].acceptsOutput()
                                        || !(sourceNode.getUserObject() instanceof Connector)) {
                                    Block block = (Block) sourceNode.getUserObject();
                                    // Looks up an out port by id; a compound block with no such
                                    // out port falls back to its in tunnel of that id.
                                    pSource = block.getOutPort(portId);
                                    if (pSource == null && block instanceof CompoundBlock) {
                                        pSource = ((CompoundBlock) block).getInTunnel(portId);
                                    }
                                    // The edge end moves to each matching graph port. The scan
                                    // stops early only when that port holds the resolved model
                                    // port, so with duplicate ids the bound port wins; otherwise
                                    // the last match is used.
                                    gSource = gps[j];
                                    if (gSource.getUserObject() == pSource) {
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // get target connector
                    pTarget = null;
                    portId = eLink.getTargetPort();
                    // Mirrors the source side: input-accepting ports on connectors, getInPort
                    // first, then the compound block's out tunnel.
                    gps = gTarget.getChildPorts(false);
                    Vertex targetNode = gTarget;
                    if (portId != null) {
                        for (int j = 0; j < gps.length; j++) {
                            if (portId.equals(gps[j].getUserObject().toString())) {
                                if (gps[j].acceptsInput()
                                        || !(targetNode.getUserObject() instanceof Connector)) {
                                    Block block = (Block) targetNode.getUserObject();
                                    pTarget = block.getInPort(portId);
                                    if (pTarget == null && block instanceof CompoundBlock) {
                                        pTarget = ((CompoundBlock) block).getOutTunnel(portId);
                                    }
                                    gTarget = gps[j];
                                    if (gTarget.getUserObject() == pTarget) {
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // The edge is inserted even when a port id was null or unmatched; that end
                    // then stays on the block node itself.
                    DefaultEdge edge = new DefaultEdge(gSource, gTarget);
                    tgm.insertEdge(edge);
					// Stored on the edge so that the model ports behind it can be found from the
					// edge.
					if (pSource != null) {
						edge.setValue("source port", pSource);
                    }
					if (pTarget != null) {
						edge.setValue("target port", pTarget);
                    }

                    // Wired in both directions only when both ends resolved; otherwise the edge
                    // exists in the graph alone.
                    if (pSource != null && pTarget != null){
                        pSource.addTarget(pTarget);
                        pTarget.addSource(pSource);
					}
                }
            }
        }
    }


    /**
     * Reuses or creates the node's VisualVertex, copies collapse state, visibility and bounds, and
     * derives centre and size from them. It then applies viewer bounds, label and image, and
     * finally syncs the graph ports with the block's ports.
     */
    private void processVisuals(NodeInfo blockInfo, TreeGraphNode graphNode) {
        VisualVertex vv = (VisualVertex) graphNode.getValue("visual");
        if (vv == null) {
            vv = new VisualVertex(graphNode);
            graphNode.setValue("visual", vv);
        }

        vv.setCollapsed(blockInfo.isCollapsed());
        vv.setViewerVisible(blockInfo.isViewerVisible());
        if (blockInfo.getExpandedBounds() != null) {
            vv.setExpandedBounds(blockInfo.getExpandedBounds());
        }
		// Collapsed bounds apply only to nodes that can have children.
		if (graphNode.getAllowsChildren() && blockInfo.getCollapsedBounds() != null) {
            vv.setCollapsedBounds(blockInfo.getCollapsedBounds());
        }
        Rectangle2D bounds = vv.getBounds();
        if (bounds != null) {
            // The node stores its centre: bounds x=100, y=40, width 60, height 20 give x=130 and
            // y=50. The size becomes 60x20, with fractional parts truncated.
            graphNode.setValue("x", new Double(bounds.getX() + bounds.getWidth() / 2));
            graphNode.setValue("y", new Double(bounds.getY() + bounds.getHeight() / 2));
            Dimension size = new Dimension((int) bounds.getWidth(), (int) bounds.getHeight());
            graphNode.setValue("size", size);
        }
        if (blockInfo.getViewBounds() != null) {
            // Applied only when processBlockElement stored a viewer component for this node.
            JComponent viewer = (JComponent) graphNode.getValue("JComponent");
            if (viewer != null) {
                viewer.setBounds(blockInfo.getViewBounds());
            }
        }

        // The label's text becomes the block name here as well, so the name is set even when there
        // is no property map.
        BlockLabel label = (BlockLabel) blockInfo.getLabel();
        if (label != null) {
            graphNode.setValue("vertex label", label);
			if (graphNode.getUserObject() != null && graphNode.getUserObject() instanceof Block) {
                ((Block) graphNode.getUserObject()).setName(label.getText());
            }
        }

        if (blockInfo.getImagePath() != null) {
            String imagePath = blockInfo.getImagePath();
            // The path is stored on the visual vertex before loading, so it is kept even when the
            // image cannot be used.
            vv.setImagePath(imagePath);
            try {
                // Toolkit loads images asynchronously; waitForImage blocks until loading finishes.
                // The image is kept only when it loaded with a positive width and height;
                // otherwise an error naming the label, when there is one, is queued.
                Image image = Toolkit.getDefaultToolkit().getImage(blockInfo.getImagePath());
                if (image != null && GraphicsUtilities.waitForImage(image) && image.getWidth(null) > 0 && image.getHeight(null) > 0) {
                    graphNode.setValue("image", image);
                } else {// put exception to a list
                    if (label != null) {
                        _pendingSimExceptions
                                .add(new SimException("Cannot load block image for " + label.getText() + " :   " + blockInfo.getImagePath()));
                    } else {
                        _pendingSimExceptions.add(new SimException("Cannot load block image: " + blockInfo.getImagePath()));
                    }
                }
            } catch (Exception ex) {
                // put exception to a list
                _pendingSimExceptions.add(new SimException(ex.getMessage(), ex));
            }
        }

		// Port sync needs a Block, since updatePorts casts the user object.
		if (graphNode.getUserObject() != null && graphNode.getUserObject() instanceof Block) {
            updatePorts(graphNode);
        }
    }


    /**
     * An ObjectInputStream that reads nothing from a source: it parses a colon-separated UID
     * string of hex fields once and returns those fields from readInt, readLong and readShort, in
     * that order of fields.
     */
    private class MyUIDInputStream extends ObjectInputStream {
        private int _unique;
        private long _time;
        private short _count;


        /**
         * Uses the protected no-argument constructor meant for subclasses. For example, "1f:a:3"
         * gives 31, 10 and 3. Fewer than three tokens or an out-of-range field, such as a count
         * above 7fff, gives IOException; extra tokens are ignored.
         */
        MyUIDInputStream(String uid) throws IOException {
            super();
            try {
                StringTokenizer st = new StringTokenizer(uid, ":");
                _unique = Integer.parseInt(st.nextToken(), 16);
                _time = Long.parseLong(st.nextToken(), 16);
                _count = Short.parseShort(st.nextToken(), 16);
            } catch (Exception ex) {
                throw new IOException("wrong UID string");
            }
        }


        /**
         * Returns the same parsed value on every call, whatever has been read before.
         */
        @Override
        public int readInt() throws IOException {
            return _unique;
        }


        @Override
        public long readLong() throws IOException {
            return _time;
        }


        @Override
        public short readShort() throws IOException {
            return _count;
        }
    }


    /**
     * Sets the properties specified in the property map of the given block info on the block.
     * 
     * @param blockInfo
     *            points at a Block Element.
     */
    private void processBlockProperties(NodeInfo blockInfo, Block block) {
        // get a map of properties
        Map propMap = blockInfo.getPropertyMap();
        // With no property map, nothing is applied here, not even the label.
        if (propMap == null) {
            return;
        }

        BlockLabel label = (BlockLabel) blockInfo.getLabel();
        if (label != null) {
            block.setName(label.getText());
        }

        // The "UID" entry is discarded, and the "UUID" entry is parsed and applied. Both are
        // removed so the bean loop below does not see them. A malformed UUID throws
        // IllegalArgumentException, which processBlockElement turns into a SimException.
        if (isUIDEnabled()) {
            propMap.remove("UID");
            Object uid = propMap.get("UUID");
            if (uid != null) {
                block.setUUID(UUID.fromString(uid.toString()));
                propMap.remove("UUID");
            }
        }
        // try to set output file name
        Object filePath = propMap.get("saveFileName");
        if (filePath != null) {
            try {
                // Blank or whitespace-only names are ignored; the entry is removed in finally even
                // if setOutputFile throws.
                String fileName = filePath.toString().trim();
                if (fileName.length() > 0) {
                    block.setOutputFile(new File(fileName));
                }
            } finally {
                propMap.remove("saveFileName");
            }
        }

        // try to set service host alias
        Object hostAlias = propMap.get("serviceHostAlias");
        if (hostAlias != null) {
            try {
                // Removed in finally, so it is never reported as an unknown property, even when
                // the setter throws.
                block.setServiceHostAlias(hostAlias.toString());
            } finally {
                propMap.remove("serviceHostAlias");
            }
        }

        // try to set port details for connectors
        if (block instanceof Connector) {
            // Connectors require a "portInfo" entry; its text is parsed by PortInfo, and the id
            // and value type are copied onto the connector.
            PortInfo pi = new PortInfo();
            pi.setDescription(propMap.get("portInfo").toString());
            Connector c = (Connector) block;
            c.setId(pi.getId());
            c.setValueType(pi.getValueType());
            propMap.remove("portInfo");
        }

        BeanInfo beanInfo;
        try {
            // Introspection stops at Block, so only properties declared below Block are
            // candidates. Each one with a non-null map entry and a setter is invoked, and its
            // entry is removed on success.
            beanInfo = Introspector.getBeanInfo(block.getClass(), Block.class);
            PropertyDescriptor[] pd = beanInfo.getPropertyDescriptors();
            // One array is reused as the argument list for every setter call.
            Object[] values = new Object[1];
            String propName;
            Method setMethod;
            for (int i = 0; i < pd.length; i++) {
                propName = pd[i].getName();
                values[0] = propMap.get(propName);
                if (values[0] != null) { // property found
                    // look for it's setter
                    setMethod = pd[i].getWriteMethod();
                    if (setMethod != null) {
                        try {
                            // set value of property via its setter
                            setMethod.invoke(block, values);
                            propMap.remove(propName);
                        } catch (IllegalArgumentException e) {
                            // A failed setter is queued, and its entry stays in the map, so it is
                            // also listed as unset below.
                            _pendingSimExceptions.add(new SimException("can't set property " + propName + " for block " + block.getClass(), e));
                        } catch (IllegalAccessException e) {
                            _pendingSimExceptions.add(new SimException("can't set property " + propName + " for block " + block.getClass(), e));
                        } catch (InvocationTargetException e) {
                            _pendingSimExceptions.add(new SimException("can't set property " + propName + " for block " + block.getClass(), e));
                        }
                    }
                }
            }
            // Entries still left with non-null values are only printed to the console; they are
            // not queued for the dialog.
            if (!propMap.isEmpty()) {
                Object[] wrongPropertyNames = propMap.keySet().toArray();
                String s = "";
                for (int i = 0; i < wrongPropertyNames.length; i++) {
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
            // An introspection failure leaves all bean properties unset and is only printed.
            e.printStackTrace();
        }
    }


    /**
     * Sets ports for blocks with dynamic set of ports.
     * 
     * @param blockInfo
     *            points at a Block Element.
     */
    private void processPorts(NodeInfo blockInfo, TreeGraphNode graphNode) {

        // Entries without a class path become DefaultBiPort tunnels. Entries with a class path are
        // instantiated reflectively and must be a Port with a no-argument constructor, and a
        // BiPort when used as a tunnel. An entry marked neither in nor out tunnel adds nothing,
        // and a tunnel entry requires the block to be a CompoundBlock.
        Vector pis = blockInfo.getCustomPorts();
        if (pis == null) {
            return;
        }

        if ((graphNode.getUserObject() != null) && (graphNode.getUserObject() instanceof Block)) {
            Block block = (Block) graphNode.getUserObject();

            PortInfo pi;
            for (int i = 0; i < pis.size(); i++) {
                pi = (PortInfo) pis.get(i);
                if (pi.getClassPath() == null) {
                    if (pi.isInTunnel()) {
                        ((CompoundBlock) block).addInTunnel(new DefaultBiPort(pi.getId(), pi.getValueTypeName()));
                    } else if (pi.isOutTunnel()) {
                        ((CompoundBlock) block).addOutTunnel(new DefaultBiPort(pi.getId(), pi.getValueTypeName()));
                    }
                } else {
                    try {
                        // Any failure in this branch, whether from lookup, instantiation or a
                        // cast, is queued as "can't load port" and the loop goes on.
                        Class portClass = Class.forName(pi.getClassPath()).asSubclass(Port.class);
                        Port port = (Port) portClass.newInstance();
                        port.setId(pi.getId());
                        port.setType(pi.getValueTypeName());

                        if (pi.isInTunnel()) {
                            ((CompoundBlock) block).addInTunnel((BiPort) port);
                        } else if (pi.isOutTunnel()) {
                            ((CompoundBlock) block).addOutTunnel((BiPort) port);
                        }
                    } catch (Exception ex) {
                        _pendingSimExceptions.add(new SimException("can't load port: " + ERROR_MESSAGE_INDENT + pi.getClassPath(), ex));
                    }
                }
            }
        }
    }


    /**
     * Reconciles the node's graph ports with the block's in and out ports by identity (==, not
     * equals). Graph ports whose user object is not one of the block's ports are removed, and a
     * DefaultGraphPort with a VisualPort is added for each block port that has none. For example,
     * a block with in ports A and B and out port C, on a node holding graph ports for A and X,
     * ends with graph ports for A, B and C.
     */
    private void updatePorts(TreeGraphNode node) {
        Block block = (Block) node.getUserObject();

        // get ports currently bound to block's node
        GraphPort[] oldPorts = node.getChildPorts(false);

        // array sized for all of the block's ports
        GraphPort[] gps = new GraphPort[block.getInPortsCount() + block.getOutPortsCount()];

        // delete all node's ports that are absent in the port set of user object
        for (int i = 0; i < oldPorts.length; i++) {
            // oldPorts is a snapshot taken before removals. The checks below still scan removed
            // entries, but those hold no block port, so they cannot match.
            Object p = oldPorts[i].getUserObject();
            boolean found = false;
            int j = 0;
            while ((j < block.getInPortsCount()) && !found) {
				if (p == block.getInPort(j)) {
                    found = true;
                }
                j++;
            }
            j = 0;
            while (!found && j < block.getOutPortsCount()) {

				if (p == block.getOutPort(j)) {
                    found = true;
                }
                j++;
            }
            if (!found) {
                node.removeChildPort(oldPorts[i]);
            }
        }

        // add a graph port for each in port of user object having no port nodes
        int j;
        for (int i = 0; i < block.getInPortsCount(); i++) {
            Object p = block.getInPort(i);
            boolean found = false;
            j = 0;
            while (!found && j < oldPorts.length) {
                if (p == oldPorts[j].getUserObject()) {
                    found = true;
                }
                j++;
            }
            if (!found) {
                // create DefaultGraphPort and VisualPort for in port
                DefaultGraphPort gp = new DefaultGraphPort();
                // In ports accept input only; out ports below accept output only. processLinks
                // relies on these flags for connectors.
                gp.setAcceptsInput(true);
                gp.setAcceptsOutput(false);
                gp.setUserObject(p);
                node.insertChildPort(gp);
                VisualPort vp = new VisualPort(gp);
                gp.setValue("visual", vp);
            }
        }

        // add a graph port for each out port of user object having no port nodes
        for (int i = 0; i < block.getOutPortsCount(); i++) {
            // Same check and creation as for in ports, with the direction flags reversed.
            Object p = block.getOutPort(i);
            boolean found = false;
            j = 0;
            while (!found && j < oldPorts.length) {
                if (p == oldPorts[j].getUserObject()) {
                    found = true;
                }
                j++;
            }

            if (!found) {
                // create DefaultGraphPort and VisualPort for out port
                DefaultGraphPort gp = new DefaultGraphPort();
                gp.setAcceptsInput(false);
                gp.setAcceptsOutput(true);
                gp.setUserObject(p);
                node.insertChildPort(gp);
                VisualPort vp = new VisualPort(gp);
                gp.setValue("visual", vp);
            }
        }
    }


    private Method findDOEValueMethod(Object owner, String name, boolean isForFactor) {
        Class c = owner.getClass();
        while (c != Block.class) {
            Method[] methods = c.getMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(name)
                        && (isForFactor && methods[i].getAnnotation(FactorDescription.class) != null || !isForFactor
                                && methods[i].getAnnotation(ResponseDescription.class) != null)) {
                    return methods[i];
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }


}
