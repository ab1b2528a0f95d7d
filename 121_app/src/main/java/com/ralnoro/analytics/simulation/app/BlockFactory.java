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

public class BlockFactory
{
	/**
	 * Static, so calling setForBatchRun on any factory switches every factory. When set, creation
	 * returns the bare block instead of a view map.
	 */
	private static boolean _isForBatchRun = false;
	
  final void setForBatchRun(boolean value) 
  {
    _isForBatchRun = value;
  }

  public boolean isForBatchRun() 
  {
    return _isForBatchRun;
  }
	/**
	 * Creates an instance of Block registered under the given template and block names.
	 * 
	 * @param templateName the template name of the block
	 * @param blockName    the name of the block
	 */
	public Object 
	createBlock(final String templateName, final String blockName) 
    throws IllegalAccessException, InstantiationException
	{
		final BlockInfo info = 
      BlockMap.getInstance().getBlockInfo(templateName, blockName);
		return createBlock(info);
	}

	/**
	 * Creates an instance of Block from the given BlockInfo descriptor.
	 * 
	 * @param blockInfo	the block descriptor
	 */
	public Object 
	createBlock(final BlockInfo blockInfo) 
    throws IllegalAccessException, InstantiationException
	{
		// A Class prototype means a simple block. Any other non-null prototype is taken as a
		// compound block file whose path is its toString().
		if(blockInfo.getPrototypeInfo() == null)
			throw new IllegalArgumentException(
				SimulationAppProperties.NO_BLOCK_TYPE_ERROR_MESSAGE);

		if(blockInfo.getPrototypeInfo() instanceof Class)
			return instantiateASimpleBlock(blockInfo);
		return instantiateACompoundBlock(blockInfo);
	}

  /**
   * A block read from a stream has no BlockInfo, so its name and image stay as they were read.
   */
  public Object 
	createBlock(final InputStream blockPersistence) 
    throws IllegalAccessException, InstantiationException
	{
    return buildPersistedBlock(blockPersistence,null);
	}

	/**
	 * Instantiates a simple block. A simple block instance
	 * is expected to be a Block subclass.
	 * 
	 * @param blockInfo	the block descriptor
	 */
	private Object instantiateASimpleBlock(BlockInfo blockInfo) 
    throws IllegalAccessException, InstantiationException
	{
		Block block;

		final Class blockType = (Class) blockInfo.getPrototypeInfo();
		if (blockType == null || !(blockType instanceof Class))
			throw new IllegalArgumentException(
					SimulationAppProperties.NOT_A_SIMPLE_BLOCK_ERROR_MESSAGE);
		
		// The block class needs an accessible no-argument constructor, or newInstance throws one
		// of the declared exceptions.
		block = (Block) blockType.newInstance();
		if( isForBatchRun() )
			return block;
		
		// Outside batch runs the result is a map: VALUE_BLOCK holds the graph node, and
		// VALUE_JCOMPONENT holds the block's view when it supplies one.
		HashMap map = new HashMap();

		final TreeGraphNode v = new TreeGraphNode();
		// We use port count to find out 
		// if a block can have input or output connections
		v.setAcceptsInput(block.getInPortsCount() > 0);
		v.setAcceptsOutput(block.getOutPortsCount() > 0);
		v.setAllowsChildren(false); // no compound blocks
		v.setValue(BlockAttributes.VALUE_BLOCK, block);
		v.setUserObject(block);

		final BlockTypeKey typeKey = blockInfo.getTypeKey();
		v.setValue(BlockAttributes.VALUE_BLOCK_TYPE_KEY, typeKey);
		block.setName(typeKey.getBlockId());

		// The image must already be set, since its width and height size the vertex. AWT returns
		// -1 for both while the image is still loading.
		final Image image = blockInfo.getImage();
		v.setValue(BlockAttributes.VALUE_IMAGE, image);
		v.setValue(BlockAttributes.VALUE_SIZE, new Dimension(
				image.getWidth(null), image.getHeight(null)));
		v.setValue(BlockAttributes.VALUE_ACTIONS, blockInfo.getActions());
		v.setValue(BlockAttributes.VALUE_NAME, block.getName());
		v.setValue(BlockAttributes.VALUE_VISUAL, new VisualVertex(v));

		// Add ports
		for (int i = 0; i < block.getInPortsCount(); i++) {
			DefaultGraphPort gp = new DefaultGraphPort();
			gp.setAcceptsInput(true);
			gp.setAcceptsOutput(false);
			gp.setUserObject(block.getInPort(i));
			v.insertChildPort(gp);
		}
		// Output ports are inserted after all input ports, so the child ports list inputs first,
		// each in the block's own port order.
		for (int i = 0; i < block.getOutPortsCount(); i++) {
			DefaultGraphPort gp = new DefaultGraphPort();
			gp.setAcceptsInput(false);
			gp.setAcceptsOutput(true);
			gp.setUserObject(block.getOutPort(i));
			v.insertChildPort(gp);
		}

		map.put(BlockAttributes.VALUE_BLOCK, v);	
		// A view is requested only when the studio is in the context. Only a JComponent reply is
		// kept, and it is made non-focusable so it takes no keyboard focus.
		if (SimContext.get("SimulationStudio") != null) {
			Message msg = new Message(this, "init", 0.0);
			if (block.processMessage("GetView", msg)) {
				if ((msg.getReturnValue() != null)
						|| "notify".equals(msg.getReturnType())) {
					if (msg.getReturnValue() instanceof JComponent) {
						JComponent comp = (JComponent) msg.getReturnValue();
						comp.setFocusable(false);
						map.put(BlockAttributes.VALUE_JCOMPONENT, comp);
					}
				}
			}
		}
		return map;
	}

	/**
	 * Instantiates a compound block.
	 * 
	 * @param blockInfo	the block descriptor
	 */
	private Object 
  instantiateACompoundBlock(final BlockInfo blockInfo) 
    throws InstantiationException
  {
		// The file must exist and open for reading; both failures are reported as
		// InstantiationException.
		final File inFile = new File(blockInfo.getPrototypeInfo().toString());
		if (!inFile.exists()) 
			throw new InstantiationException(
					SimulationAppProperties.FIND_COMPOUND_BLOCK_FILE_ERROR_MESSAGE);
		FileInputStream blockInputStream = null;
		try {
			blockInputStream = new FileInputStream(inFile);
		} catch (Exception e) {
			throw new InstantiationException(
					SimulationAppProperties.ACCESS_COMPOUND_BLOCK_FILE_ERROR_MESSAGE);
		}

    return buildPersistedBlock(blockInputStream, blockInfo);
	}

	private Object 
	buildPersistedBlock(
    final InputStream    blockInputStream, 
    final BlockInfo      blockInfo) 
    throws InstantiationException
	{ 
		final BlockReader builder = new BlockReader();
		// The UID must not be re-generated
		builder.setUIDEnabled(false);
		final NodeInfo doc = builder.inputDoc(blockInputStream);
		if (doc == null)
			throw new InstantiationException(
					SimulationAppProperties.OBTAIN_COMPOUND_BLOCK_BUILDER_ERROR_MESSAGE);

		// A non-null dummy root for the read node
		final TreeGraphNode root = new TreeGraphNode();
		final DefaultTreeGraphModel tgm = new DefaultTreeGraphModel(root);
		final TreeGraphNode node = builder.createTreeGraphNode(doc, tgm, root);
		if (node == null)
			throw new InstantiationException(
					SimulationAppProperties.INPUT_COMPOUND_BLOCK_ERROR_MESSAGE);

		// The read node's user object must be a Block, and in batch runs a CompoundBlock, or the
		// cast throws ClassCastException.
		final Block block = (Block) node.getUserObject();
		if( isForBatchRun() )
			return (CompoundBlock) node.getUserObject();
		HashMap map = new HashMap();
		map.put(BlockAttributes.VALUE_BLOCK, node);

		// Detach the node from the dummy root
		// so that it can be passed to other model containers
		if(node.getParent() != null)
			tgm.removeNodeFromParent(node);

		// Edges are read from the dummy-root model. The links entry is left out when there are
		// none.
		final Edge[] edges = tgm.getEdges();
		if(edges.length > 0)
			map.put(BlockAttributes.VALUE_LINKS, edges);
	
		if (blockInfo != null) {
			// The blockInfo is null for blocks read from a stream
			final BlockTypeKey typeKey = blockInfo.getTypeKey();
			// Set the name of the reference block
			// (i.e. block to be created) 
			block.setName(typeKey.getBlockId());

			// Set the name of the compound node
			node.setValue(BlockAttributes.VALUE_NAME, block.getName());

			if (blockInfo.getImage() != null)
				node.setValue(BlockAttributes.VALUE_IMAGE, blockInfo.getImage());			
		}
		return map;
	}
}
