package com.ralnoro.analytics.crm.flow.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Extension of NodeDO that is used to indicate that a node has been linked
 */

public class LinkedNodeDO extends NodeDO implements Serializable {

	private static final long serialVersionUID = 3L;

	private List _inputNodes;

	private List _outputNodes;

	
	/**
	 * No Argument Constructor
	 */
	public LinkedNodeDO() {

		_inputNodes = new ArrayList();
		_outputNodes = new ArrayList();
	} // end LinkedNodeDO()


	/**
	 * Constructor that accepts the node id
	 * 
	 * @param id
	 *            id of node
	 */
	public LinkedNodeDO(String id) {
		super(id);

		_inputNodes = new ArrayList();
		_outputNodes = new ArrayList();
	} // end LinkedNodeDO()


	/**
	 * Constructor that accepts a non-linked node DO that we want to convert to
	 * a linked node DO
	 * 
	 * @param ndo
	 *            non-linked node DO that we want to convert
	 */
	public LinkedNodeDO(NodeDO ndo) {

		super(ndo.getId());

		// Input and output nodes are not taken from ndo; the converted node starts with both lists
		// empty.
		_inputNodes = new ArrayList();
		_outputNodes = new ArrayList();

		this.setNodeType(ndo.getNodeType());
		this.setNodeName(ndo.getNodeName());
		this.setLabel(ndo.getLabel());
		this.setIconPath(ndo.getIconPath());
		this.setExcludeIconPath(ndo.getExcludeIconPath());
		this.setCount(ndo.getCount());

		// Fresh lists, so adding or removing tags or attributes on the copy leaves ndo's lists
		// unchanged; the elements themselves are shared.
		List nodeTags = new ArrayList();
		nodeTags.addAll(ndo.getNodeTags());
		this.setNodeTags(nodeTags);

		this.setX(ndo.getX());
		this.setY(ndo.getY());
		this.setNodeState(ndo.getNodeState());
		this.setExclude(ndo.isExclude());
		this.setExcludeCount(ndo.getExcludeCount());

		List nodeAttrs = new ArrayList();
		nodeAttrs.addAll(ndo.getNodeAttributes());
		this.setNodeAttributes(nodeAttrs);

		this.setSubjectID(ndo.getSubjectID());
		this.setAcceptsUserOutputLinks(ndo.isAcceptsUserOutputLinks());
		this.setGeneratedNode(ndo.isGeneratedNode());
		this.setWarningMessages(ndo.getWarningMessages());
		this.setHiddenModificationFlag(ndo.isHiddenModificationFlag());
	}


	/**
	 * @return getInputNodes() list of nodes whose output moves to node
	 */
	public List getInputNodes() {
		return _inputNodes;
	} // end getInputNodes()


	/**
	 * @param nodeList
	 *            list of nodes contributing to input of node
	 */
	public void setInputNodes(List nodeList) {

		_inputNodes = nodeList;
	} // end setInputNodes()


	/**
	 * @return getOutputNodes() list of nodes whose input moves to node
	 */
	@Override
	public List getOutputNodes() {
		return _outputNodes;
	} // end getOutputNodes()


	/**
	 * @param nodeList
	 *            list of nodes whose input moves to node
	 */
	@Override
	public void setOutputNodes(List nodeList) {

		_outputNodes = nodeList;
	} // end setOutputNodes()


	/**
	 * @return boolean indicating if root node (no input nodes specified)
	 */
	public boolean isRootNode() {
		// True only when the input list is empty. A null input list throws NullPointerException.
		boolean isRootNode = (_inputNodes.isEmpty());

		return isRootNode;
	} // end isRootNode()

	
	// tracks whether serialization of a linked node graph is already in
	// progress on this thread, so that linked nodes are only written once
	private static ThreadLocal<Boolean> serializeContext = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			// Starts false, so get() never yields null for the unboxing checks.
			return false;
		}
	};


	private void writeObject(ObjectOutputStream out) throws IOException {

		// Only the outermost LinkedNodeDO written on a thread walks the graph. Nodes written from
		// inside the map see the flag set and write only their own fields.
		if (!serializeContext.get()) {
			// build a map of all upstream/downstream nodes
			Map<String, LinkedNodeDO> storedObjects = new HashMap<String, LinkedNodeDO>();
			try {
				serializeContext.set(true);

				LinkedList<LinkedNodeDO> queue = new LinkedList<LinkedNodeDO>();

				storedObjects.put(this.getId(), this);
				queue.add(this);

				// Breadth-first walk over the input and output lists that replaces each
				// LinkedNodeDO entry with its id in the live list. Until the write ends every
				// reachable node holds ids, not node objects, in these lists.
				while (!queue.isEmpty()) {
					LinkedNodeDO item = queue.removeFirst();

					if (null != item.getInputNodes()) {

						ListIterator<Object> iter = item
								.getInputNodes().listIterator();

						while (iter.hasNext()) {
							Object o1 = iter.next();

							if (o1 instanceof LinkedNodeDO) {

								LinkedNodeDO lndo = (LinkedNodeDO) o1;
								String id = lndo.getId();
								iter.set(id);

								// only walk nodes not yet visited, so cycles
								// terminate
								if (false == storedObjects.containsKey(id)) {

									storedObjects.put(id, lndo);
									queue.add(lndo);
								}
							}
						}
					}

					if (null != item.getOutputNodes()) {

						ListIterator<Object> iter = item
								.getOutputNodes().listIterator();

						while (iter.hasNext()) {
							Object o1 = iter.next();

							if (o1 instanceof LinkedNodeDO) {

								LinkedNodeDO lndo = (LinkedNodeDO) o1;
								String id = lndo.getId();
								iter.set(id);

								// only walk nodes not yet visited, so cycles
								// terminate
								if (false == storedObjects.containsKey(id)) {

									storedObjects.put(id, lndo);
									queue.add(lndo);
								}
							}
						}
					}
				}

				// This node is written by defaultWriteObject itself, so only the other reachable
				// nodes go in the map.
				storedObjects.remove(this.getId());

				out.defaultWriteObject();

				// The map is written after this node's own fields, and readObject reads them back
				// in the same order.
				out.writeObject(storedObjects);// empty or not.
			} finally {
				// Cleared even if writing throws, so the next serialization on this thread walks
				// the graph again.
				serializeContext.remove();
				storedObjects.put(this.getId(), this);
				for (LinkedNodeDO node : storedObjects.values()) {
					relink(node.getInputNodes(), storedObjects);
					relink(node.getOutputNodes(), storedObjects);
				}
			}
		} else {// already serializing remaining items
			out.defaultWriteObject();
		}
	}


	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {

		in.defaultReadObject();

		// Checked after defaultReadObject. Nodes read from inside the map find the flag set and
		// keep their id lists for the outer call to resolve.
		if (!serializeContext.get()) {
			try {
				serializeContext.set(true);
				Map<String, LinkedNodeDO> storedObjects = (Map<String, LinkedNodeDO>) in
						.readObject();

				// Sizing at twice the map keeps the set under its 0.75 load factor. For example,
				// 10 stored nodes plus this one is 11 ids, within the 15 allowed for a capacity of
				// 20, so no rehash occurs.
				Set<String> enqueuedNodes = new HashSet<String>(
						2 * storedObjects.size()); // adjust size to take load
													// factor into account
				LinkedList<LinkedNodeDO> queue = new LinkedList<LinkedNodeDO>();

				// use ids to identify if we are already in the queue

				queue.add(this);
				enqueuedNodes.add(this.getId());
				storedObjects.put(this.getId(), this);

				while (!queue.isEmpty()) {
					LinkedNodeDO item = queue.removeFirst();

					if (null != item.getInputNodes()) {
						ListIterator<Object> iter = item
								.getInputNodes().listIterator();

						while (iter.hasNext()) {
							Object o = iter.next();

							if (o instanceof String) {

								String s = (String) o;
								LinkedNodeDO lndo = storedObjects.get(s);

								// ids not found in the map are left as they are
								if (null != lndo) {
									iter.set(lndo);

									if (!enqueuedNodes.contains(lndo.getId())) {

										enqueuedNodes.add(lndo.getId());
										queue.add(lndo);
									}
								}
							}
						}
					}

					if (null != item.getOutputNodes()) {

						ListIterator<Object> iter = item
								.getOutputNodes().listIterator();

						while (iter.hasNext()) {
							Object o = iter.next();

							if (o instanceof String) {

								String s = (String) o;
								LinkedNodeDO lndo = storedObjects.get(s);

								// ids not found in the map are left as they are
								if (null != lndo) {
									iter.set(lndo);

									if (!enqueuedNodes.contains(lndo.getId())) {

										enqueuedNodes.add(lndo.getId());
										queue.add(lndo);
									}
								}
							}
						}
					}
				}
			} finally {
				serializeContext.remove();
			}
		}
	}

	/**
	 * @return the node as the diagram shows it (toNodeVO) with the nodes linked to it, each node
	 *         once (a node met again through another link is the same value object)
	 */
	public LinkedNodeVO toLinkedNodeVO() {
		return toLinkedNodeVO(new HashMap<String, LinkedNodeVO>());
	}

	private static void relink(List nodes, Map<String, LinkedNodeDO> byId) {
		if (null == nodes) {
			return;
		}
		ListIterator<Object> iter = nodes.listIterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			if (o instanceof String && byId.containsKey(o)) {
				iter.set(byId.get(o));
			}
		}
	}

	private LinkedNodeVO toLinkedNodeVO(Map<String, LinkedNodeVO> made) {
		LinkedNodeVO vo = toLinkedNodeVO(toNodeVO());
		made.put(getId(), vo);
		vo.inputNodes = toLinkedNodeVOs(_inputNodes, made);
		vo.outputNodes = toLinkedNodeVOs(_outputNodes, made);
		return vo;
	}

	private static List<LinkedNodeVO> toLinkedNodeVOs(List nodes, Map<String, LinkedNodeVO> made) {
		List<LinkedNodeVO> vos = new ArrayList<LinkedNodeVO>();
		for (Object node : (nodes == null) ? new ArrayList() : nodes) {
			LinkedNodeVO vo = (node instanceof NodeDO) ? made.get(((NodeDO) node).getId()) : null;
			if (vo == null && node instanceof LinkedNodeDO) {
				vo = ((LinkedNodeDO) node).toLinkedNodeVO(made);
			} else if (vo == null && node instanceof NodeDO) {
				// a node without its links (e.g. an input node of a single linked node)
				vo = toLinkedNodeVO(((NodeDO) node).toNodeVO());
				vo.inputNodes = new ArrayList<LinkedNodeVO>();
				vo.outputNodes = new ArrayList<LinkedNodeVO>();
			}
			if (vo != null) {
				vos.add(vo);
			}
		}
		return vos;
	}

	private static LinkedNodeVO toLinkedNodeVO(NodeVO node) {
		LinkedNodeVO vo = new LinkedNodeVO();
		vo.id = node.id;
		vo.nodeType = node.nodeType;
		vo.nodeSubType = node.nodeSubType;
		vo.nodeName = node.nodeName;
		vo.count = node.count;
		vo.x = node.x;
		vo.y = node.y;
		vo.nodeState = node.nodeState;
		vo.droppedCount = node.droppedCount;
		vo.exclude = node.exclude;
		vo.nodeAttributes = node.nodeAttributes;
		vo.subjectID = node.subjectID;
		vo.generatedNode = node.generatedNode;
		vo.acceptsUserOutputLinks = node.acceptsUserOutputLinks;
		vo.iconPath = node.iconPath;
		vo.excludeIconPath = node.excludeIconPath;
		vo.remainderOutputCellID = node.remainderOutputCellID;
		vo.liveCount = node.liveCount;
		vo.liveDroppedCount = node.liveDroppedCount;
		vo.liveSinceLastClearCount = node.liveSinceLastClearCount;
		vo.liveSinceLastClearDroppedCount = node.liveSinceLastClearDroppedCount;
		vo.warnings = node.warnings;
		return vo;
	}

	/**
	 * Adds to the diagram model the nodes reached from this node through their outputs, each once
	 * (its id put in visited), and the links between them, depth first: a node, then for each of its
	 * outputs in order that output's part and the link to it (the order of the links that enter a
	 * node is kept). The flow's head node (MAHEAD, IBHEAD) and its links are not shown, as the
	 * desktop client's diagram leaves them out.
	 */
	public void getDiagramModel(List model, Set<String> visited) {
		if (!visited.add(getId())) {
			return;
		}
		boolean head = getNodeType() == NodeTypes.MAHEAD || getNodeType() == NodeTypes.IBHEAD;
		if (!head) {
			model.add(toNodeVO());
		}
		for (Object output : (_outputNodes == null) ? new ArrayList() : _outputNodes) {
			if (output instanceof LinkedNodeDO) {
				LinkedNodeDO child = (LinkedNodeDO) output;
				child.getDiagramModel(model, visited);
				if (!head) {
					NodeLinkVO link = new NodeLinkVO();
					link.linkFromId = getId();
					link.linkToId = child.getId();
					model.add(link);
				}
			}
		}
	}

} // end class LinkedNodeDO
