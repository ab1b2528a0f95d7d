package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceRunStatus;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The process flow diagram of a workspace: one tool node a node of the workspace, one link an
 * input of a node. What is done on the diagram (adding, connecting, deleting, pasting nodes) is
 * done on the workspace; the view's selections go to the item listeners.
 */
@SuppressWarnings("serial")
public class Diagram extends JPanel implements ItemSelectable {

	private static final int PASTE_OFFSET = 30;

	private MiningWorkspace _workspace;
	private EMPFDView _view;
	private final Map<String, ToolNode> _nodes = new LinkedHashMap<String, ToolNode>();
	private final Clipboard _clipboard = new Clipboard("diagram");

	public Diagram(MiningWorkspace workspace) {
		super(new BorderLayout());
		_workspace = workspace;
		_view = new EMPFDView(this);
		add(new JScrollPane(_view), BorderLayout.CENTER);
		load();
	}

	/** Shows the nodes of the workspace's graph and the links to their inputs. */
	private void load() {
		Collection nodes = _workspace.getGraph().getNodes();
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			addToolNode((MiningNode) it.next());
		}
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			addLinks((MiningNode) it.next());
		}
	}

	private ToolNode addToolNode(MiningNode node) {
		ToolNode t = new ToolNode(this, node, new Point(node.getX(), node.getY()));
		_nodes.put(node.getID(), t);
		_view.getModel().addPrimitive(t);
		return t;
	}

	private void addLinks(MiningNode node) {
		ToolNode to = _nodes.get(node.getID());
		for (Iterator it = node.getParents(); it.hasNext();) {
			Object parent = it.next();
			String id = parent instanceof MiningNode ? ((MiningNode) parent).getID() : String.valueOf(parent);
			ToolNode from = _nodes.get(id);
			if (from != null && to != null) {
				link(from, to);
			}
		}
	}

	private void link(ToolNode from, ToolNode to) {
		_view.getModel().addPrimitive(new PFDLink(from.getOutputPort(), to.getInputPort()));
	}

	public MiningWorkspace getWorkspace() {
		return _workspace;
	}

	public EMPFDView getEMPFDView() {
		return _view;
	}

	/**
	 * Shows a node the workspace has just made.
	 */
	public void addNode(MiningNode node) {
		if (_nodes.containsKey(node.getID())) {
			return;
		}
		addToolNode(node);
		addLinks(node);
		_view.repaint();
	}

	public ToolNode getNode(String nodeid) {
		return _nodes.get(nodeid);
	}

	/** The text shown on the node (null for no such node). */
	public String getNodeLabel(String nodeid) {
		ToolNode t = _nodes.get(nodeid);
		return t == null ? null : t.getDescription();
	}

	public int getNodeCount() {
		return _nodes.size();
	}

	public PFDPrimitive[] getSelectedPrimitives() {
		PFDPrimitive[] p = _view.getSelectedPrimitives();
		return p == null ? new PFDPrimitive[0] : p;
	}

	public Object[] getSelectedObjects() {
		return getSelectedPrimitives();
	}

	/** The tool node selected alone (null when none, or more than one thing, is selected). */
	public ToolNode getSelectedNode() {
		PFDPrimitive[] p = getSelectedPrimitives();
		return p.length == 1 && p[0] instanceof ToolNode ? (ToolNode) p[0] : null;
	}

	private List<ToolNode> getSelectedNodes() {
		List<ToolNode> l = new ArrayList<ToolNode>();
		PFDPrimitive[] p = getSelectedPrimitives();
		for (int i = 0; i < p.length; i++) {
			if (p[i] instanceof ToolNode) {
				l.add((ToolNode) p[i]);
			}
		}
		return l;
	}

	public void clearSelections() {
		_view.clearSelection();
	}

	public void selectAllNodes() {
		_view.setSelectedPrimitives(_nodes.values().toArray(new PFDPrimitive[_nodes.size()]));
	}

	/**
	 * Asks which nodes to select.
	 */
	public void selectNode() {
		NodeSelectionDialog dlg = new NodeSelectionDialog(new Vector<ToolNode>(_nodes.values()), new Vector<ToolNode>(getSelectedNodes()));
		EMDialog.showDialog(dlg);
		if (dlg.getStatus() == EMDialog.OK) {
			_view.setSelectedPrimitives(dlg.getSelectedNodes());
		}
	}

	/**
	 * Selects, with the selected nodes, every node they are connected to (their group of the flow).
	 */
	public void groupNodes() {
		List<ToolNode> group = new ArrayList<ToolNode>(getSelectedNodes());
		for (int i = 0; i < group.size(); i++) {
			MiningNode n = group.get(i).getWorkspace().getNode(group.get(i).getName());
			for (Map.Entry<String, ToolNode> e : _nodes.entrySet()) {
				if (group.contains(e.getValue())) {
					continue;
				}
				MiningNode other = _workspace.getNode(e.getKey());
				if (isParent(n, other) || isParent(other, n)) {
					group.add(e.getValue());
				}
			}
		}
		_view.setSelectedPrimitives(group.toArray(new PFDPrimitive[group.size()]));
	}

	private static boolean isParent(MiningNode parent, MiningNode child) {
		if (parent == null || child == null) {
			return false;
		}
		for (Iterator it = child.getParents(); it.hasNext();) {
			Object p = it.next();
			String id = p instanceof MiningNode ? ((MiningNode) p).getID() : String.valueOf(p);
			if (parent.getID().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Connects the selected node to the nodes the user picks.
	 */
	public void connectNode() {
		ToolNode from = getSelectedNode();
		if (from == null) {
			return;
		}
		Vector<ToolNode> others = new Vector<ToolNode>();
		for (ToolNode t : _nodes.values()) {
			if (t != from) {
				others.add(t);
			}
		}
		NodeConnectionDialog dlg = new NodeConnectionDialog(from, others);
		EMDialog.showDialog(dlg);
		if (dlg.getStatus() != EMDialog.OK) {
			return;
		}
		ToolNode[] to = dlg.getSelectedToNodes();
		for (int i = 0; to != null && i < to.length; i++) {
			try {
				_workspace.connectNodes(from.getName(), to[i].getName());
				link(from, to[i]);
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
		_view.repaint();
	}

	/** Removes the link from the workspace and the diagram. */
	public void disconnectNode(PFDLink link) {
		PFDPort from = link.getFromPort();
		PFDPort to = link.getToPort();
		try {
			if (from != null && to != null && from.getParentNode() instanceof ToolNode && to.getParentNode() instanceof ToolNode) {
				_workspace.disconnectNodes(((ToolNode) from.getParentNode()).getName(), ((ToolNode) to.getParentNode()).getName());
			}
			_view.getModel().removePrimitive(link);
			_view.repaint();
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}

	public void disconnectSelectedLink() {
		PFDPrimitive[] p = getSelectedPrimitives();
		if (p.length == 1 && p[0] instanceof PFDLink) {
			disconnectNode((PFDLink) p[0]);
		}
	}

	public void disconnectSelectedLinks() {
		PFDPrimitive[] p = getSelectedPrimitives();
		for (int i = 0; i < p.length; i++) {
			if (p[i] instanceof PFDLink) {
				disconnectNode((PFDLink) p[i]);
			}
		}
	}

	/** Deletes the node, and its links, from the workspace and the diagram. */
	public void deleteNode(ToolNode node) {
		try {
			_workspace.deleteNode(node.getName());
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return;
		}
		removeLinksOf(node);
		_view.getModel().removePrimitive(node);
		_nodes.remove(node.getName());
		_view.repaint();
	}

	private void removeLinksOf(ToolNode node) {
		PFDPrimitive[] all = _view.getModel().getPrimitives();
		for (int i = 0; all != null && i < all.length; i++) {
			if (all[i] instanceof PFDLink) {
				PFDLink l = (PFDLink) all[i];
				if ((l.getFromPort() != null && l.getFromPort().getParentNode() == node)
						|| (l.getToPort() != null && l.getToPort().getParentNode() == node)) {
					_view.getModel().removePrimitive(l);
				}
			}
		}
	}

	/** Deletes the links, then the nodes, among the primitives. */
	public void deleteNode(PFDPrimitive[] primitives) {
		for (int i = 0; i < primitives.length; i++) {
			if (primitives[i] instanceof PFDLink) {
				disconnectNode((PFDLink) primitives[i]);
			}
		}
		for (int i = 0; i < primitives.length; i++) {
			if (primitives[i] instanceof ToolNode) {
				deleteNode((ToolNode) primitives[i]);
			}
		}
	}

	public Clipboard getClipboard() {
		return _clipboard;
	}

	/** Whether nodes were copied and can be pasted. */
	public boolean hasClipboardContents() {
		Transferable t = _clipboard.getContents(this);
		return t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	/** Copies the selected nodes (their ids) to the diagram's clipboard. */
	public void copyNode() {
		List<ToolNode> nodes = getSelectedNodes();
		if (nodes.isEmpty()) {
			return;
		}
		StringBuilder ids = new StringBuilder();
		for (ToolNode t : nodes) {
			ids.append(ids.length() > 0 ? "\n" : "").append(t.getName());
		}
		_clipboard.setContents(new StringSelection(ids.toString()), null);
	}

	/**
	 * Makes a node like each copied one (same tool, label and properties), a little below and to
	 * the right of it.
	 */
	public void pasteNode() {
		if (!hasClipboardContents()) {
			return;
		}
		String ids;
		try {
			ids = (String) _clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return;
		}
		for (String id : ids.split("\n")) {
			ToolNode source = _nodes.get(id);
			if (source == null || source.getToolInfo() == null) {
				continue;
			}
			try {
				Point p = source.getLocation();
				MiningNode copy = _workspace.createNode(source.getToolInfo().getName(),
						new Point(p.x + PASTE_OFFSET, p.y + PASTE_OFFSET), source.getDescription(),
						_workspace.getNodeProperties(id));
				addNode(copy);
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
	}

	private BufferedImage image() {
		int w = Math.max(1, _view.getWidth()), h = Math.max(1, _view.getHeight());
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(_view.getBackground());
		g.fillRect(0, 0, w, h);
		_view.paint(g);
		g.dispose();
		return img;
	}

	/** Puts a picture of the diagram on the system clipboard. */
	public void copyToClipboard() {
		final BufferedImage img = image();
		Transferable t = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.imageFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor f) {
				return DataFlavor.imageFlavor.equals(f);
			}

			public Object getTransferData(DataFlavor f) {
				return img;
			}
		};
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(t, null);
	}

	/** Writes a picture of the diagram to the file, in the format of the extension (png, bmp ...). */
	public void saveAsImage(File file, String extension) {
		try {
			if (!ImageIO.write(image(), extension, file)) {
				throw new IOException("No writer for " + extension);
			}
		} catch (IOException e) {
			ExceptionHandler.handle(e);
		}
	}

	public void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(_view, _view.getPageFormat());
		if (job.printDialog()) {
			try {
				job.print();
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
	}

	/** Shows the picture that print gives. */
	public void printPreview() {
		JOptionPane.showMessageDialog(this, new JScrollPane(new JLabel(new ImageIcon(image()))),
				_workspace.getName(), JOptionPane.PLAIN_MESSAGE);
	}

	/** Lays the nodes out across, by the flow. */
	public void applyLayout() {
		applyLayout(MiningWorkspace.DIAGRAM_LAYOUT_HORIZONTAL);
	}

	/**
	 * Lays the nodes out by the flow (the layered layout; the orientation, "Right" or "Down", is the
	 * layout strategy's own).
	 */
	public void applyLayout(String orientation) {
		LayeredLayoutStrategy layout = new LayeredLayoutStrategy();
		_view.setPFDLayout(layout);
		_view.doPFDLayout(true);
	}

	public void diagramEnabled(boolean enabled) {
		_view.PFDViewerEnabled(enabled);
	}

	public double getScale() {
		return _view.isScaleToFit() ? -1.0 : _view.getScale();
	}

	/** Zooms the diagram; a negative scale fits it to the window. */
	public void setScale(double scale) {
		if (scale < 0) {
			_view.setScaleToFit(true);
		} else {
			_view.setScaleToFit(false);
			_view.setScale(scale);
		}
	}

	/**
	 * Shows the state of each node in the run: running, updating, reporting, cancelled, failed, or
	 * else normal.
	 */
	public void setRunStatus(MiningWorkspaceRunStatus status) {
		for (ToolNode t : _nodes.values()) {
			t.setState(ToolNode.NORMAL);
		}
		if (status != null) {
			setStates(status.getRunningNodes(), ToolNode.RUNNING);
			setStates(status.getUpdatingNodes(), ToolNode.UPDATING);
			setStates(status.getReportingNodes(), ToolNode.REPORTING);
			setStates(status.getCancelledNodes(), ToolNode.CANCELLED);
			String failed = status.getFailedNode();
			if (failed != null && _nodes.containsKey(failed)) {
				_nodes.get(failed).setState(ToolNode.ERROR);
			}
		}
		_view.repaint();
	}

	private void setStates(String[] ids, int state) {
		for (int i = 0; ids != null && i < ids.length; i++) {
			ToolNode t = _nodes.get(ids[i]);
			if (t != null) {
				t.setState(state);
			}
		}
	}

	/** Shows the node as reporting. */
	public void setReportStatus(String nodeid) {
		setReportStatus(nodeid, ToolNode.REPORTING);
	}

	/** Shows the node in the state (one of ToolNode's states). */
	public void setReportStatus(String nodeid, int state) {
		ToolNode t = nodeid == null ? null : _nodes.get(nodeid);
		if (t != null) {
			t.setState(state);
			_view.repaint();
		}
	}

	/** Stores where each node stands, then saves the workspace. */
	public void save() {
		try {
			for (Map.Entry<String, ToolNode> e : _nodes.entrySet()) {
				MiningNode n = _workspace.getNode(e.getKey());
				if (n != null) {
					Point p = e.getValue().getLocation();
					n.setX(p.x);
					n.setY(p.y);
				}
			}
			_workspace.save();
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}

	public void addItemListener(ItemListener l) {
		_view.addItemListener(l);
	}

	public void removeItemListener(ItemListener l) {
		_view.removeItemListener(l);
	}

	public void addActionListener(ActionListener l) {
		_view.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		_view.removeActionListener(l);
	}

	public void dispose() {
		_nodes.clear();
		if (_view != null) {
			_view.dispose();
		}
		removeAll();
		_view = null;
		_workspace = null;
	}
}
