package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.action.file.utilities.BlockReader;
import com.ralnoro.analytics.simulation.app.visual.VisualVertex;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.graph.DefaultGraphPort;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.persistence.NodeInfo;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * A helper factory for instantiating blocks. Compound blocks are always
 * instantiated from their persistence file.
 *
 *
 */
public class BlockFactory {

    /**
     * Creates an instance of the BlockFactory class. Call this factory's
     * createBlock method instantiate a block.
     */
    public BlockFactory() {
    }

    /**
     * The state for indicating whether the factory is being used to create
     * blocks for a batch simulation run.
     */
    private static boolean _isForBatchRun = false;

    /**
     * The factory method that sets the state for indicating whether the factory
     * is being used to create blocks for a batch simulation run.
     *
     * @param value true if creating blocks for a batch simulation run
     */
    final void setForBatchRun(boolean value) {
        // The flag is static, so setting it on any factory changes what every BlockFactory
        // returns, not just this one.
        _isForBatchRun = value;
    }

    /**
     * Returns true if the factory is being used to create blocks for a batch
     * simulation run.
     *
     * @return true if the factory is being used to create blocks for a batch
     * simulation run
     */
    public boolean isForBatchRun() {
        return _isForBatchRun;
    }

    /**
     * Creates an instance of a block given it's template and block identifiers.
     *
     * @param templateId the block's template identifier.
     * @param blockId the block's identifier in the template.
     * @return an instance of the block in a HashMap.
     * @throws IllegalAccessException if the block cannot be instantiated.
     * @throws InstantiationException if the block cannot be instantiated.
     */
    public Object createBlock(String templateId, String blockId) throws IllegalAccessException, InstantiationException {
        BlockInfo info = BlockMap.getInstance().getBlockInfo(templateId, blockId);
        return createBlock(info);
    }

    /**
     * Creates an instance of a block for the given block information.
     *
     * @param blockInfo the block's information.
     *
     * @return an instance of the block in a HashMap.
     *
     * @throws IllegalAccessException if the block cannot be instantiated.
     * @throws InstantiationException if the block cannot be instantiated.
     */
    public Object createBlock(BlockInfo blockInfo) throws IllegalAccessException, InstantiationException {

        // Check the block information.
        if (blockInfo.getPrototypeInfo() == null) {
            // A missing prototype is reported as an unchecked IllegalArgumentException, not as
            // either declared exception.
            throw new IllegalArgumentException(SimulationAppProperties.NO_BLOCK_TYPE_ERROR_MESSAGE);
        }

        // Create a simple block.
        if (blockInfo.getPrototypeInfo() instanceof Class) {
            return instantiateASimpleBlock(blockInfo);
        } // Create a compound block.
        else {
            return instantiateACompoundBlock(blockInfo);
        }
    }

    /**
     * Creates an instance of a persisted compound block from a persisted block
     * input stream.
     *
     * @param blockPersistence the input stream of a persisted block.
     * @return an instance of the persisted compound block in a HashMap.
     *
     * @throws InstantiationException if the block cannot be built.
     * @throws IllegalAccessException if the block cannot be instantiated.
     */
    public Object createBlock(InputStream blockPersistence) throws IllegalAccessException, InstantiationException {

        // Build the compound block.
        return buildPersistedBlock(blockPersistence, null);
    }

    /**
     * Instantiates a simple block.
     *
     * @param blockInfo the block's information.
     * @return the block itself for a batch run, otherwise the block in a HashMap.
     * @throws IllegalAccessException if the block cannot be instantiated.
     * @throws InstantiationException if the block cannot be instantiated.
     */
    private Object instantiateASimpleBlock(BlockInfo blockInfo) throws IllegalAccessException, InstantiationException {
        Class blockType = (Class<?>) blockInfo.getPrototypeInfo();

        // Check the block type.
        if (blockType == null || !(blockType instanceof Class)) {
            throw new IllegalArgumentException(SimulationAppProperties.NOT_A_SIMPLE_BLOCK_ERROR_MESSAGE);
        }

        // Create a new instance of the simple block.
        Block block = (Block) blockType.newInstance();

        // Return the simple block.
        if (isForBatchRun()) {
            return block;
        } // Return block information.                                
        else {

            // Create the block info.
            HashMap map = new HashMap();

            // Create the root node for the simple block.
            TreeGraphNode vertex = new TreeGraphNode();
            // A vertex accepts links only in directions for which the block has at least one port.
            vertex.setAcceptsInput(block.getInPortsCount() > 0);
            vertex.setAcceptsOutput(block.getOutPortsCount() > 0);
            vertex.setAllowsChildren(false);            
            vertex.setValue("entity", block);
            vertex.setUserObject(block);

            // Set the block's name.
            BlockTypeKey typeKey = blockInfo.getTypeKey();
            vertex.setValue("block type key", typeKey);
            // The block's name is always reset to the template's block id.
            block.setName(typeKey.getBlockId());

            // Set the block's image and the image's size.
            Image image = blockInfo.getImage();
            vertex.setValue("image", image);
            // The size is taken from the image's pixel dimensions, so a 32x32 icon gives
            // Dimension(32, 32).
            vertex.setValue("size", new Dimension(image.getWidth(null), image.getHeight(null)));

            // Set the block's actions.
            vertex.setValue("actions", blockInfo.getActions());

            // Set the block's name.
            vertex.setValue("block name", block.getName());

            // Set the block's visual.
            vertex.setValue("visual", new VisualVertex(vertex));

            // Create the simple block's input and output ports.
            for (int i = 0; i < block.getInPortsCount(); i++) {
                DefaultGraphPort gp = new DefaultGraphPort();
                gp.setAcceptsInput(true);
                gp.setAcceptsOutput(false);
                gp.setUserObject(block.getInPort(i));
                vertex.insertChildPort(gp);
            }
            for (int i = 0; i < block.getOutPortsCount(); i++) {
                DefaultGraphPort gp = new DefaultGraphPort();
                gp.setAcceptsInput(false);
                gp.setAcceptsOutput(true);
                gp.setUserObject(block.getOutPort(i));
                vertex.insertChildPort(gp);
            }

            // Return the simple block as a HashMap.
            map.put("entity", vertex);

            // Get the block's view if present.
            if (SimContext.get("SimulationStudio") != null) {
                Message msg = new Message(this, "init", 0.0);
                // The view is kept only when the block handled "GetView" and returned a
                // JComponent. It is made non-focusable so it does not take keyboard focus inside
                // the graph.
                if (block.processMessage("GetView", msg) && (msg.getReturnValue() != null || "notify".equals(msg.getReturnType())) && msg.getReturnValue() instanceof JComponent) {
                    JComponent comp = (JComponent) msg.getReturnValue();
                    comp.setFocusable(false);
                    map.put("JComponent", comp);
                }
            }
            return map;
        }
    }

    /**
     * Instantiates a persisted compound block.
     *
     * @param blockInfo the block's information.
     * @return the compound block for a batch run, otherwise the block in a HashMap.
     * @throws InstantiationException if the persistence file cannot be found,
     * accessed or built.
     */
    private Object instantiateACompoundBlock(BlockInfo blockInfo) throws InstantiationException {

        // Get the persistence file.
        File inFile = new File(blockInfo.getPrototypeInfo().toString());
        // The prototype's toString() is used as the file path of the persisted compound block.
        if (!inFile.exists()) {
            throw new InstantiationException(SimulationAppProperties.FIND_COMPOUND_BLOCK_FILE_ERROR_MESSAGE);
        }           
        
        FileInputStream blockInputStream = null;
       
        try {
            blockInputStream = new FileInputStream(inFile);
        }        
        catch(Exception ex) {
            // Any failure to open the file is reported as InstantiationException.
            throw new InstantiationException(SimulationAppProperties.ACCESS_COMPOUND_BLOCK_FILE_ERROR_MESSAGE);
        }

        // Build the compound block.
        return buildPersistedBlock(blockInputStream, blockInfo);
    }

    /**
     * Builds an instance of a persisted compound block from a persisted block
     * input stream.
     *
     * @param blockInputStream the input stream of a persisted block.
     * @param blockInfo the template info for the persisted block.
     * @return an instance of the persisted compound block in a HashMap.
     *
     * @throws InstantiationException if the block cannot be built.
     */
    private Object buildPersistedBlock(InputStream blockInputStream, BlockInfo blockInfo) throws InstantiationException {

        // Get the block's builder.
        // Disable the unique identifier's for a persisted block.
        BlockReader builder = new BlockReader();
        builder.setUIDEnabled(false);

        // Build the compound block.
        NodeInfo doc = builder.inputDoc(blockInputStream);
        if (doc == null) {
            throw new InstantiationException(SimulationAppProperties.OBTAIN_BLOCK_BUILDER_ERROR_MESSAGE);
        }

        // Set the image.
        if (doc.getImagePath() == null && blockInfo != null && blockInfo.getImagePath() != null && !blockInfo.getImagePath().startsWith("/com/ralnoro/analytics/simulation/resources/images/")) {
            doc.setImagePath(blockInfo.getImagePath());
        }

        // Create the root node for the compound block.
        TreeGraphNode root = new TreeGraphNode();

        // Create a tree model for the builder.
        DefaultTreeGraphModel treeModel = new DefaultTreeGraphModel(root);

        // Create and return the compound block's root node.
        TreeGraphNode node = builder.createTreeGraphNode(doc, treeModel, root);
        if (node == null) {
            throw new InstantiationException(SimulationAppProperties.INPUT_COMPOUND_BLOCK_ERROR_MESSAGE);
        }

        // Return the block.
        Block block = (Block) node.getUserObject();
        if (isForBatchRun()) {
            // Batch runs get the bare block. This cast throws ClassCastException if the built
            // root's user object is not a CompoundBlock.
            return (CompoundBlock) node.getUserObject();
        } // Return block information.        
        else {

            // Create the block info.
            HashMap map = new HashMap();
            map.put("entity", node);

            // Detach the node from the tree model that was used to build the
            // node structure.
            if (node.getParent() != null) {
                // Detaches the built node from the temporary root so the caller can insert it into
                // another graph. The edges are still read from the build model below.
                treeModel.removeNodeFromParent(node);
            }

            // Get the edges built with the root node.
            Edge[] edges = treeModel.getEdges();

            // Add the node's edges to the block map.
            if (edges.length > 0) {
                // The "links" key is present only when the build produced at least one edge.
                map.put("links", edges);
            }

            // Set the block's name if the template information is present.
            if (blockInfo != null) {
                BlockTypeKey typeKey = blockInfo.getTypeKey();

                // Set the block's name.
                block.setName(typeKey.getBlockId());
                node.setValue("block name", block.getName());

                // Set the block's image.
                if (blockInfo.getImage() != null) {
                    // Replaces the image only when the template has one. Otherwise the persisted
                    // image stays.
                    node.setValue("image", blockInfo.getImage());
                }
            }

            // Return the compound block as a HashMap.
            return map;
        }
    }
}
