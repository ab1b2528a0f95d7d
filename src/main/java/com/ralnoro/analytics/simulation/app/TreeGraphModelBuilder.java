/*
 * Mirrors a block container's nesting as a tree of nodes, one node per block, in the order
 * getBlocks returns them. The public build makes a fresh empty root, fills it recursively and
 * wraps it in a DefaultTreeGraphModel.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;

/**
 * Loads a TreeGraphModel from a simulation model
 */
public class TreeGraphModelBuilder {
    /**
     * Builds a tree graph model from the simulation model.
     */
    public static DefaultTreeGraphModel build(BlockContainer simModel) {
        TreeGraphNode root = build(simModel, new TreeGraphNode());
        return new DefaultTreeGraphModel(root);
    }

    private static TreeGraphNode build(BlockContainer container,
                                       TreeGraphNode root) {
        Block[] blocks = container.getBlocks();

        for (int i = 0; i < blocks.length; i++) {
            Block block = blocks[i];
            TreeGraphNode node = new TreeGraphNode();

            root.add(node);

            // Container blocks become nodes that allow children and carry no user object; other
            // blocks become leaves holding their id. For example, blocks [A, C containing B] give
            // the root a leaf A and a node C with the leaf B under it.
            if (block instanceof BlockContainer) {
                node.setAllowsChildren(true);
                build((BlockContainer) block, node);
            } else {
                node.setAllowsChildren(false);
                node.setUserObject(block.getId());
            }
        }

        return root;
    }
}
