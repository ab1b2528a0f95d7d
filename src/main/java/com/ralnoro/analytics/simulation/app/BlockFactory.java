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
 * A Factory to create a block instance from the block
 * definition (a BlockInfo object, which is the block
 * prototype's information). Upon creating, object 
 * information of the new block (such as images, actions,
 * etc.) will be attached to the block unless the 
 * factory is set for a batch run.  
 */
public class BlockFactory {
    
  /**
   * The flag is static, so setting it on one factory changes it for every factory.
   */
  final void setForBatchRun(boolean value) {

      _isForBatchRun = value;
  }

  public boolean isForBatchRun() {
      
    return _isForBatchRun;
  }

  /**
   *  Create a new block according to an existing block 
   *  definition (a BlockInfo object which holds the 
   *  block's prototype information) 
   * 
   * @param templateName  String: the template name 
   * @param blockName     String: the block name
   * 
   * @return the new created block instance 
   *          (could be a compound block).
   * 
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public Object createBlock(String templateName,
                            String blockName)
              throws IllegalAccessException,
                     InstantiationException {

    BlockInfo info = BlockMap.getInstance().getBlockInfo(
                            templateName, blockName);
                            
    return createBlock(info);
  }
  
  /**
   *  Create a new block according to an existing block 
   *  definition (a BlockInfo object, which holds the 
   *  block's prototype information)
   *  
   * @param blockInfo BlockInfo: the prototype 
   *          information for this block
   * 
   * @return the new created block instance of the 
   *          blockInfo type.
   * 
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public Object createBlock(BlockInfo blockInfo) 
            throws IllegalAccessException,
                     InstantiationException {

    // A Class prototype means a simple block. Any other prototype is taken as the path of a
    // persisted compound block file.
    if (blockInfo.getPrototypeInfo() == null) {
      
      throw new IllegalArgumentException(
              "No block type specified");
    }
    
    if (blockInfo.getPrototypeInfo() instanceof Class) {

      return instantiateASimpleBlock(blockInfo);
      
    } else {
            
        return instantiateACompoundBlock(blockInfo);
      }
    }
  
  
  /**
   * Create a block from its persisted form.
   * 
   * @param blockPersistence InputStream: the block
   *          persistence information
   * 
   * @return Object: the new Object created from the
   *         block's persistence information
   * 
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public Object createBlock(InputStream blockPersistence)
          throws IllegalAccessException,
                   InstantiationException {

    // With no BlockInfo, the renaming and image steps in buildPersistedBlock are skipped.
    return buildPersistedBlock(blockPersistence, null);
  }
  

  @SuppressWarnings("rawtypes")
  private Object instantiateASimpleBlock(
            BlockInfo blockInfo) 
                throws IllegalAccessException,
                       InstantiationException {

    @SuppressWarnings("unchecked")
    Class blockType = (Class) blockInfo
                                .getPrototypeInfo();

    if (blockType == null || !(blockType instanceof Class)) {

      throw new IllegalArgumentException(
              "Not a simple block type");
    }

    // Finally instantiate the Block
    Block block = (Block) blockType.newInstance();
    
    // In a batch run the bare Block is returned. Otherwise the caller gets a map with the graph
    // node under "entity", plus the view under "JComponent" when one is available.
    if (isForBatchRun()) {  // a batch process.
      
      return block;
    }
    
    
    // Not a batch process run:

    HashMap map = new HashMap();

    TreeGraphNode v = new TreeGraphNode();
    // A vertex accepts links only on the sides where the block has ports.
    v.setAcceptsInput((block.getInPortsCount() > 0));
    v.setAcceptsOutput((block.getOutPortsCount() > 0));
    v.setAllowsChildren(false);
    v.setValue("entity", block);
    v.setUserObject(block);

    BlockTypeKey typeKey = blockInfo.getTypeKey();
    v.setValue("block type key", typeKey);
    // The block takes its name from the type key's block id, and the vertex records that name
    // below.
    block.setName(typeKey.getBlockId());
    
    Image image = blockInfo.getImage();
    if (image != null) {

      v.setValue("image", image);

      Dimension d = new Dimension(image.getWidth(null),
              image.getHeight(null));
      v.setValue("size", d);
    }

    v.setValue("actions", blockInfo.getActions());

    v.setValue("block name", block.getName());
    
    VisualVertex vv = new VisualVertex(v);
    v.setValue("visual", vv);

    DefaultGraphPort gp;
    // Input ports are inserted before output ports, each in port index order, so the child ports
    // follow that order.
    for (int i = 0; i < block.getInPortsCount(); i++) {

      gp = new DefaultGraphPort();
      gp.setAcceptsInput(true);
      gp.setAcceptsOutput(false);
      gp.setUserObject(block.getInPort(i));
      v.insertChildPort(gp);
    }

    for (int i = 0; i < block.getOutPortsCount(); i++) {

      gp = new DefaultGraphPort();
      gp.setAcceptsInput(false);
      gp.setAcceptsOutput(true);
      gp.setUserObject(block.getOutPort(i));
      v.insertChildPort(gp);
    }

    map.put("entity", v);
    

    // Views are requested only when running inside the interactive studio.
    if (SimContext.get("SimulationStudio") != null)
    {    // running in the interactive UI
      
        Message msg = new Message(this, "init", 0.0);
        // The view is kept only when the block handles "GetView" and returns a JComponent; other
        // return values are ignored.
        if (block.processMessage("GetView", msg)
              && (msg.getReturnValue() != null
                      || "notify".equals(msg.getReturnType()))) {
          
  
            if (msg.getReturnValue() instanceof JComponent) {
    
              JComponent c = (JComponent) msg.getReturnValue();
              // Made non-focusable so the embedded view does not take keyboard focus.
              c.setFocusable(false);
              map.put("JComponent", c);
            }
        } 
    }

    return map;
  }

  private Object instantiateACompoundBlock(BlockInfo blockInfo)
                     throws InstantiationException {

    File inFile = new File(
    blockInfo.getPrototypeInfo().toString());
    // Checked first so that a missing file gives its own message instead of the generic access
    // failure below.
    if (!inFile.exists()) {

      throw new InstantiationException(
              "Compound block file does not exist");
    }

    FileInputStream blockInputStream = null;
    try {

      blockInputStream = new FileInputStream(inFile);

    } catch (Exception ex) {

      throw new InstantiationException(
              "Can't access the the compound block file");
    }

    return buildPersistedBlock(blockInputStream, blockInfo);
  }

  private Object buildPersistedBlock(
          InputStream blockInputStream,
          BlockInfo blockInfo)
                     throws InstantiationException {

    BlockReader builder =
            new BlockReader();
    builder.setUIDEnabled(false);

    NodeInfo doc = builder.inputDoc(blockInputStream);

    if (doc == null) {

      throw new InstantiationException(
              "Can't obtain a builder for the compound block");
    }

    TreeGraphNode root = new TreeGraphNode();

    DefaultTreeGraphModel tgm =
            new DefaultTreeGraphModel(root);

    TreeGraphNode node = builder
            .createTreeGraphNode(doc, tgm, root);
            
    if (node == null) {

      throw new InstantiationException(
              "Can't input the compound block");
    }

    Block block = (Block) node.getUserObject();
    
    
    // Batch runs get the block itself, which must be a CompoundBlock here.
    if (isForBatchRun()) {  // a batch process.
      
      return (CompoundBlock) node.getUserObject();
    }
    

    // Not a batch process run:

    HashMap map = new HashMap();
    map.put("entity", node);

    // The reader builds the node under the temporary root; detaching it leaves the node free to be
    // inserted elsewhere.
    if (node.getParent() != null) {

        // detach the node from the dummy root
        tgm.removeNodeFromParent(node);
    }

    Edge edges[] = tgm.getEdges();
    if (edges.length > 0) {

      // Links are added to the map only when the block has internal edges.
      map.put("links", edges);
    }
    
    // Only blocks created from a BlockInfo are renamed after the type key, and they get its image
    // when it has one.
    if (blockInfo != null) {
        
        BlockTypeKey typeKey = blockInfo.getTypeKey();
        block.setName(typeKey.getBlockId());
        
        node.setValue("block name", block.getName());
        
        if (blockInfo.getImage() != null) {
          
            node.setValue("image", blockInfo.getImage());
        }
    }

    return map;
  }

  // batch run flag
  private static boolean _isForBatchRun = false;
  
  
} // end of class
