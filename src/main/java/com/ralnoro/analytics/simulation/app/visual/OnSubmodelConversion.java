package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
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
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.ValueAnchor;
import com.ralnoro.analytics.simulation.graph.DefaultEdge;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.GraphPort;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * OnSubmodelConversion takes care of menu options for converting
 * between a compound block and a submodel block.
 */
class OnSubmodelConversion {

	private SimTreeGraph _treeGraphView;
	/**
	 * Used to add a new vertex to the graph when a new
	 * block is created.
	 */
	private SimTreeGraphEditor _editorPanel;

	/**
	 * Creates the conversion handler for the given graph view and editor.
	 * 
	 * @param treeGraphView
	 * @param editorPanel
	 */
	public OnSubmodelConversion(SimTreeGraph treeGraphView, SimTreeGraphEditor editorPanel) {
		_treeGraphView = treeGraphView;
		_editorPanel = editorPanel;
	}

	/*
	 * A private helper method that returns true 
	 * if the given compound block node or any of
	 * its descendents have at least one DOE factor 
	 * or response value.  This is used to prevent
	 * a destructive action with respect to broken
	 * DOE associations.
	 */
	private boolean hasDOEAnchorIn(TreeGraphNode compoundNode) {
		// An anchor counts only when its owner sits somewhere below the compound block in the
		// container chain. An owner that is the compound block itself is not matched, because the
		// walk starts at the owner's container.
		boolean result = false;
		Object compoundBlock = compoundNode.getUserObject();
		Map<String, Object> factorMap 
		   = DOEService.getFactorMap(_treeGraphView.getModel().getRoot().getUserObject());
		Block block;
		BlockContainer parent;
		if(factorMap != null) {
			Object[] anchors = factorMap.values().toArray();
			for(int i=0; i<anchors.length; i++) {
				ValueAnchor anchor = (ValueAnchor)anchors[i];
				// An anchor whose owner is not a Block, or whose walk throws, is skipped.
				try {
					block = (Block)anchor.getOwner();
					parent = block.getContainer();
					while(parent!=null) {
						if(parent==compoundBlock) {
							result = true;
							break;
						}
						parent = parent.getContainer();
					}
				}
				catch(Exception ex) {}
			}
		}
		// A factor match skips the response-map scan.
		if(result) {
			return result;
		}
		Map<String, Object> responseMap 
		   = DOEService.getResponseMap(_treeGraphView.getModel().getRoot().getUserObject());
		if(responseMap != null) {
			Object[] anchors = responseMap.values().toArray();
			for(int i=0; i<anchors.length; i++) {
				ValueAnchor anchor = (ValueAnchor)anchors[i];
				try {
					block = (Block)anchor.getOwner();
					parent = block.getContainer();
					while(parent!=null) {
						if(parent==compoundBlock) {
							result = true;
							break;
						}
						parent = parent.getContainer();
					}
				}
				catch(Exception ex) {}
			}
		}
		return result;
	}

	/**
	 * Convert a compound block into an external submodel block.
	 * If a submodel path is not specified, choose one.
	 * Move the compound block to a sub-graph, the top level
	 * root of which is a sub-graph instance node.
	 * Save the subgraph vertices and edges in an sgsubmodel file.
	 *
	 * @param e
	 */
	void fromCompound(ActionEvent e, SimTreeGraphEditPopup.OnSaveAs onSaveAs) {
		TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
		if(nodes==null || nodes.length==0) return;
		
		// Only the first selected node is checked. The exception is thrown outside the try below,
		// so it reaches the caller.
		if(hasDOEAnchorIn(nodes[0])) {
			throw new IllegalArgumentException(SimulationAppProperties.CONVERSION_FAILED_ERROR_MESSAGE);
		}
		
		File outFile = onSaveAs.chooseOutFilePath(_treeGraphView, nodes[0]);
		// A cancelled file choice leaves the model unchanged.
		if(outFile==null) {
			return;
		}

		for(int i=0; i<nodes.length; i++) {
			if(nodes[i].getAllowsChildren()) {
				VisualVertex vv 
					= (VisualVertex)nodes[i].getValue("visual");

				// Need to be in expanded format to get all edges.
				if(vv.isCollapsed()) {
					_editorPanel.toggleCompoundNode(nodes[i], !vv.isCollapsed());
				}

				try {
					// The output stream is opened before the model is changed.
					OutputStream os = onSaveAs.getOutputStream(outFile);
					if(os==null) {
						break;
					}
					// Change compound node to an expanded submodel block node.
					Object block = _editorPanel.m_blockFactory.createBlock("Advanced", "Submodel");
					CompoundBlock cblk = (CompoundBlock)vv.getDecorated().getUserObject();
					// The new block is dropped at the center of the compound's collapsed bounds.
					Point location = new Point(
							(int)vv.getCollapsedBounds().getCenterX(),
							(int)vv.getCollapsedBounds().getCenterY());
					TreeGraphNode newNode = _editorPanel._onDrop.dropBlockAt(block, location);
					_editorPanel.renameNode(newNode, (TreeGraphNode)nodes[i].getParent(), newNode.toString());
					Submodel toSubmodel = (Submodel)newNode.getUserObject();
					// Move submodel block node out of model graph.
					if(newNode.getParent()!=null) {
						TreeGraphNode parent = (TreeGraphNode)newNode.getParent();
						parent.remove(newNode);
					}
					// Move submodel block out of block contain.  No need to remove
					// the root block to a block container, because it has one for
					// the entire graph.
					if(toSubmodel.getContainer()!=null) {
						toSubmodel.getContainer().removeBlock(toSubmodel);
					}

					// Move child graph nodes from model graph to temporary submodel graph.
					TreeGraphNode dummyRootNode = new TreeGraphNode();
					DefaultTreeGraphModel subTgm = new DefaultTreeGraphModel(dummyRootNode);
					DefaultTreeGraphModel tgm = _treeGraphView.getModel();

					// Determine the compound node's edges that must be moved to the submodel.
					ArrayList<Edge> internalEdges = tgm.collectEdgesIn(nodes[i], -1, null);
					// Find all edges connected to anything in compound block.
					HashSet<Edge> externalEdges = tgm.collectEdgesLinkedTo(nodes[i], null);

					// Edges lying wholly inside the compound move to the submodel graph. Dropping
					// them from externalEdges leaves only the edges that cross the boundary.
					for(Edge edge : internalEdges) {
						tgm.removeEdge(edge);
						subTgm.insertEdge(edge);
						if(externalEdges.contains(edge)) {
							externalEdges.remove(edge);
						}
					}
	
					// Position any objects in the compound node before saving.
					Rectangle2D compoundRect = vv.getExpandedBounds();
					// Shifts the expanded contents so their top-left corner lands at (20,20) in
					// the saved file. For example, bounds at (150,80) give dx=-130, dy=-60. Shifts
					// of one pixel or less are skipped.
					double dx = 20 - compoundRect.getX();
					double dy = 20 - compoundRect.getY();
					if(dx>1 || dx<-1 || dy>1 || dy<-1) {
						_editorPanel.positionCompoundNode(nodes[i], dx, dy, false);
					}

					// The container is kept in a local so the submodel block can be added to it
					// after the compound block is removed.
					BlockContainer blockContainer = cblk.getContainer();
					blockContainer.removeBlock(cblk);
					// Listener is removed before Submodel.convert and before the compound node
					// leaves the model graph.
					_treeGraphView.registerBlockListener(nodes[i], false);

					Submodel.convert(nodes[i], tgm, newNode, subTgm);
	
					blockContainer.addBlock(toSubmodel);
					TreeGraphNode parent = (TreeGraphNode)nodes[i].getParent();
					// newNode takes the compound node's slot under the same parent.
					int idx = tgm.getIndexOfChild(parent, nodes[i]);
					tgm.insertNodeInto(newNode, parent, idx);
					// Refreshes the graph ports so newNode.getChildPort finds the tunnel ports
					// used below.
					SimTreeGraph.updatePorts(_treeGraphView.getModel(), newNode);

					// Tie link edges between model graph and sub-graph to source/target ports along tunnels.
					BiPort[] inTunnels2 = cblk.getInTunnels();
					for(int k=0; k<inTunnels2.length; k++) {
						BiPort biPort2 = inTunnels2[k];
						// Takes the submodel-side tunnel as the last source added to the compound
						// tunnel, which is the pairing Submodel.convert is relied on to leave
						// behind.
						BiPort biPort1 = (BiPort)biPort2.getSource(biPort2.getSourcesCount()-1);
						GraphPort oldHead = nodes[i].getChildPort(biPort2);
						GraphPort newHead = newNode.getChildPort(biPort1);
						Edge edges[] = oldHead.getInEdges();
						for(Edge edge : edges) {
							// Rewired edges are removed from externalEdges so the tunnel-creation
							// loop below handles only edges without an existing tunnel.
							if(externalEdges.contains(edge)) {
								InPort inPort2 = (InPort)edge.getHead().getUserObject();
								OutPort outPort2 = (OutPort)edge.getTail().getUserObject();
								outPort2.replaceTarget(inPort2, biPort1);
								biPort1.addSource(outPort2);
								edge.setHead(newHead);
								edge.setValue("target port", biPort1);
								oldHead.removeInEdge(edge);
								newHead.addInEdge(edge);
								externalEdges.remove(edge);
							}
						}
					}
					BiPort[] outTunnels2 = cblk.getOutTunnels();
					for(int k=0; k<outTunnels2.length; k++) {
						BiPort biPort2 = outTunnels2[k];
						BiPort biPort1 = (BiPort)biPort2.getTarget(biPort2.getTargetsCount()-1);
						GraphPort oldTail = nodes[i].getChildPort(biPort2);
						GraphPort newTail = newNode.getChildPort(biPort1);
						Edge edges[] = oldTail.getOutEdges();
						for(Edge edge : edges) {
							if(externalEdges.contains(edge)) {
								InPort inPort2 = (InPort)edge.getHead().getUserObject();
								OutPort outPort2 = (OutPort)edge.getTail().getUserObject();
								inPort2.replaceSource(outPort2, biPort1);
								biPort1.addTarget(inPort2);
								edge.setTail(newTail);
								edge.setValue("source port", biPort1);
								oldTail.removeOutEdge(edge);
								newTail.addOutEdge(edge);
								externalEdges.remove(edge);
							}
						}
					}

					// Create new tunnels for any third-party tunnels that connect
					// upstream nodes with downstream nodes.  This is possible when
					// things like splitters create many-to-many relationships.
					BiPort[] tunnels = cblk.getInTunnels();
					// Existing tunnel names are collected so createName avoids them. Each new
					// tunnel is appended so later new tunnels avoid it too.
					ArrayList inTunnels = new ArrayList();
					for(BiPort t : tunnels) {
						inTunnels.add(t);
					}
					tunnels = cblk.getOutTunnels();
					ArrayList outTunnels = new ArrayList();
					for(BiPort t : tunnels) {
						outTunnels.add(t);
					}
					// Edges left here join an outside node directly to a node inside the compound
					// block, with no tunnel. Each gets a new tunnel pair. Edges touching neither
					// side are set to null only to skip the visibility step below; the set itself
					// is not changed.
					for(Edge edge : externalEdges) {
						TreeGraphNode headNode = (TreeGraphNode)edge.getHead().getOwner();
						TreeGraphNode tailNode = (TreeGraphNode)edge.getTail().getOwner();
						if(nodes[i].isNodeDescendant(headNode)) {
							InPort inPort2 = (InPort)edge.getHead().getUserObject();
							OutPort outPort2 = (OutPort)edge.getTail().getUserObject();
							// For a port with id "in1" the candidate name is "_in1", which
							// createName may change if that name is taken.
							String tunnelName = "_"+inPort2.getId();
							tunnelName = SimUtilities.createName(tunnelName, inTunnels);
							Port.ValueType portType = inPort2.getType();
							// Port types named "SgDataModel", in any case, become Port.DATA_MODEL.
							if("SgDataModel".equalsIgnoreCase(portType.getName())) {
								portType = Port.DATA_MODEL;
							}
							// Update the compound block.
							BiPort biPort2 = new DefaultBiPort(tunnelName, portType); 
							cblk.addInTunnel(biPort2);
							inTunnels.add(biPort2);
							// Update the submodel block.
							BiPort biPort1 = new DefaultBiPort(biPort2.getId(), portType);
							toSubmodel.addInTunnel(biPort1);
							// Cross click tunnels in the compound block.
							biPort2.addTarget(inPort2);
							inPort2.replaceSource(outPort2, biPort2);
							// Cross click tunnels in the submodel block.
							biPort1.addTarget(biPort2);
							biPort2.addSource(biPort1);
							outPort2.replaceTarget(inPort2, biPort1);
							biPort1.addSource(outPort2);
							// Update the graph.
							Vertex oldHead = edge.getHead();
							GraphPort newHead = newNode.getChildPort(biPort1);
							edge.setHead(newHead);
							edge.setValue("target port", biPort1);
							oldHead.removeInEdge(edge);
							newHead.addInEdge(edge);
							// Update the compound node in the graph.
							SimTreeGraph.updatePorts(_treeGraphView.getModel(), nodes[i]);
							// The inner edge, from the new compound tunnel to the original head,
							// belongs to the saved subgraph and is not part of the model graph.
							Edge newEdge = new DefaultEdge(nodes[i].getChildPort(biPort2), oldHead);
							subTgm.insertEdge(newEdge);
							newEdge.setValue("source port", biPort2);
							newEdge.setValue("target port", inPort2);
						}
						else if(nodes[i].isNodeDescendant(tailNode)) {
							InPort inPort2 = (InPort)edge.getHead().getUserObject();
							OutPort outPort2 = (OutPort)edge.getTail().getUserObject();
							String tunnelName = "_"+outPort2.getId();
							tunnelName = SimUtilities.createName(tunnelName, outTunnels);
							Port.ValueType portType = outPort2.getType();
							if("SgDataModel".equalsIgnoreCase(portType.getName())) {
								portType = Port.DATA_MODEL;
							}
							// Update the compound block.
							BiPort biPort2 = new DefaultBiPort(tunnelName, portType); 
							cblk.addOutTunnel(biPort2);
							outTunnels.add(biPort2);
							// Update the submodel block.
							BiPort biPort1 = new DefaultBiPort(biPort2.getId(), portType);
							toSubmodel.addOutTunnel(biPort1);
							// Cross click tunnels in the compound block.
							biPort2.addSource(outPort2);
							outPort2.replaceTarget(inPort2, biPort2);
							// Cross click tunnels in the submodel block.
							biPort1.addSource(biPort2);
							biPort2.addTarget(biPort1);
							inPort2.replaceSource(outPort2, biPort1);
							biPort1.addTarget(inPort2);
							// Update the graph.
							Vertex oldTail = edge.getTail();
							GraphPort newTail = newNode.getChildPort(biPort1);
							edge.setTail(newTail);
							edge.setValue("source port", biPort1);
							oldTail.removeOutEdge(edge);
							newTail.addOutEdge(edge);
							// Update the compound node in the graph.
							SimTreeGraph.updatePorts(_treeGraphView.getModel(), nodes[i]);
							Edge newEdge = new DefaultEdge(oldTail, nodes[i].getChildPort(biPort2));
							subTgm.insertEdge(newEdge);
							newEdge.setValue("source port", outPort2);
							newEdge.setValue("target port", biPort2);
						}
						else {
							edge = null;
						}
						
						// With show-all-links off, a rewired edge between two Connector blocks is
						// forced visible.
						if(edge!=null && !_treeGraphView.isShowAllLinksOn()) {
							Object headBlock = headNode.getUserObject(); 
							Object tailBlock = tailNode.getUserObject();
							if(headBlock instanceof Connector && tailBlock instanceof Connector) {
								VisualEdge ve = (VisualEdge)edge.getValue("visual");
								if(ve!=null) {
									ve.setVisible(true);
								}
							}
						}
					}

					// The compound node goes under the dummy root, which is the layout toCompound
					// expects when it reads the first child of the loaded root.
					subTgm.getRoot().add(nodes[i]);
					// The stream was opened before the model was changed.
					if(os!=null) {
						onSaveAs.save(nodes[i], subTgm, os);
					}

					toSubmodel.setSubmodelPath(outFile.getPath());

					// Only the first selected compound node is converted.
					break;
				}
				catch(Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(
							null, ex.getMessage(),
							SimulationAppProperties.SUBMODEL_CONVERSION_ERROR_WINDOW_TITLE,
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		_editorPanel.repaint();
	}

	/*
	 * Restore a compound block from the model submodel block.
	 * 
	 * @param e
	 */
	void toCompound(ActionEvent e) {
		DefaultTreeGraphModel tgm = _treeGraphView.getModel();

		TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
		for(int i=0; i<nodes.length; i++) {
			if(nodes[i].getUserObject() instanceof Submodel) {
				// Save all edges connected to anything in submodel block.
				HashSet<Edge> externalEdges = tgm.collectEdgesLinkedTo(nodes[i], null);

				// Create a compound block from the submodel subgraph saved in sgsubmodel.
				Submodel fromSubmodel = (Submodel)nodes[i].getUserObject();
				DefaultTreeGraphModel subTgm = fromSubmodel.loadSubmodel();
				// If the submodel fails to load, the selected node is left as it is.
				if(subTgm!=null) {
					TreeGraphNode newNode = (TreeGraphNode)subTgm.getRoot().getFirstChild();
					CompoundBlock toCblk = (CompoundBlock)newNode.getUserObject();
					ArrayList<Edge> internalEdges = subTgm.collectEdgesIn(newNode, -1, null);
					// Move edges for internal nodes to model graph from submodel graph.
					for(Edge edge : internalEdges) {
						subTgm.removeEdge(edge);
						tgm.insertEdge(edge);
					}

					TreeGraphNode parentNode = (TreeGraphNode)nodes[i].getParent();
					// Bounds are read before the nodes are swapped.
					Rectangle submodelRect = SimTreeGraph.Utilities.findVertexBounds(nodes[i], null);
					Rectangle compoundRect = SimTreeGraph.Utilities.findVertexBounds(newNode, null);
					int idx = tgm.getIndexOfChild(parentNode, nodes[i]);
					tgm.removeNodeFromParent(nodes[i]);
					tgm.insertNodeInto(newNode, parentNode, idx);
					SimTreeGraph.updatePorts(_treeGraphView.getModel(), newNode);

					// Reposition the compound block in the position of the prior submodel.
					double dx = submodelRect.getCenterX() - compoundRect.getCenterX();
					double dy = submodelRect.getCenterY() - compoundRect.getCenterY();
					if(dx>1 || dx<-1 || dy>1 || dy<-1) {
						_editorPanel.positionCompoundNode(newNode, dx, dy, false);
					}

					// Reconnect edges that crossed the boundary to nodes inside the submodel.
					BiPort[] inTunnels2 = fromSubmodel.getInTunnels();
					for(int k=0; k<inTunnels2.length; k++) {
						BiPort biPort2 = inTunnels2[k];
						// Each outside source is wired straight to the inner target port, and the
						// tunnel is then dropped from that port's sources, bypassing the submodel
						// tunnel.
						InPort inPort1 = biPort2.getTarget(biPort2.getTargetsCount()-1);
						for(int j=0; j<biPort2.getSourcesCount(); j++) {
							biPort2.getSource(j).replaceTarget(biPort2, inPort1);
							inPort1.addSource(biPort2.getSource(j));
						}
						inPort1.removeSource(biPort2);
						GraphPort oldHead = nodes[i].getChildPort(biPort2);
						GraphPort newHead = newNode.getChildPort(inPort1);
						Edge edges[] = oldHead.getInEdges();
						for(Edge edge : edges) {
							if(externalEdges.contains(edge)) {
								edge.setHead(newHead);
								edge.setValue("target port", inPort1);
								oldHead.removeInEdge(edge);
								newHead.addInEdge(edge);
								externalEdges.remove(edge);
							}
						}
					}
					BiPort[] outTunnels2 = fromSubmodel.getOutTunnels();
					for(int k=0; k<outTunnels2.length; k++) {
						BiPort biPort2 = outTunnels2[k];
						OutPort outPort1 = biPort2.getSource(biPort2.getSourcesCount()-1);
						for(int j=0; j<biPort2.getTargetsCount(); j++) {
							biPort2.getTarget(j).replaceSource(biPort2, outPort1);
							outPort1.addTarget(biPort2.getTarget(j));
						}
						outPort1.removeTarget(biPort2);
						GraphPort oldTail = nodes[i].getChildPort(biPort2);
						GraphPort newTail = newNode.getChildPort(outPort1);
						Edge edges[] = oldTail.getOutEdges();
						for(Edge edge : edges) {
							if(externalEdges.contains(edge)) {
								edge.setTail(newTail);
								edge.setValue("source port", outPort1);
								oldTail.removeOutEdge(edge);
								newTail.addOutEdge(edge);
								externalEdges.remove(edge);
							}
						}
					}

					// The block swap happens after all port wiring is done.
					BlockContainer blockContainer = fromSubmodel.getContainer();
					blockContainer.removeBlock(fromSubmodel);
					blockContainer.addBlock(toCblk);
					_treeGraphView.registerBlockListener(newNode, true);

					ProjectManager pm = SimulationStudio
						.getInstance()
						.getProjectManager();
					// Structure change stamps are refreshed on the root block after the graph is
					// restructured.
					pm.adjustStructureChangeStamps(tgm.getRoot().getUserObject());
				}
			}
		}
		_editorPanel.repaint();
	}

}
