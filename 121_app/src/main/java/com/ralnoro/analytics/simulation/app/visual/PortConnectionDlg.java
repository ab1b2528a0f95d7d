/*
 * Shows the connections of one visual port as a table, lets the user reorder or remove them, and
 * on Apply rewrites the simulation port's connection lists and the editor's view to match. Table
 * edits are only staged: moving a row only shifts it, and removing a row records the other port in
 * one of two sets. applyPressed then empties the port's sources or targets, re-adds them in row
 * order, destroys the view edges of removed ports and rebuilds the model's edge order. Selecting a
 * row highlights the matching edges in the edited view through toggleConnectionInView, so table
 * and view selection stay in step until the dialog closes.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.block.Connector;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.graph.DefaultGraph;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.DefaultVertex;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.Graph;
import com.ralnoro.analytics.simulation.graph.GraphPort;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * <p>
 * Title: PortConnectionDlg.java
 * </p>
 * 
 * <p>
 * Description: Port connection management dialog.
 * </p>
 * 
 */

public class PortConnectionDlg extends SimDialog {
	// provide an adjust panel for port connections
	private class AdjustBtnPanel extends JPanel {
		/**
		 * The three buttons act on the single selected row of _connections and stay disabled until
		 * the selection listener below sees a row selected.
		 */
		JButton _removeBtn = new JButton(new ImageIcon(Toolkit
				.getDefaultToolkit().getImage("resources/images/16x16/Delete.gif")));
		JButton _upBtn = new JButton(new ImageIcon(Toolkit
				.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallUp.gif")));
		JButton _downBtn = new JButton(new ImageIcon(Toolkit
				.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallDown.gif")));

		public AdjustBtnPanel() {
			_removeBtn.setToolTipText(SimulationAppProperties.CONNECTION_REMOVE_TOOLTIP);
			_upBtn.setToolTipText(SimulationAppProperties.CONNECTION_UP_TOOLTIP);
			_downBtn.setToolTipText(SimulationAppProperties.CONNECTION_DOWN_TOOLTIP);

			_removeBtn.setEnabled(false);
			_upBtn.setEnabled(false);
			_downBtn.setEnabled(false);

			// A GridLayout with zero rows and one column stacks the buttons vertically, and
			// placing it NORTH in a BorderLayout keeps them at their preferred height instead of
			// stretching them over the panel.
			JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
			btnGrid.add(_upBtn);
			btnGrid.add(_downBtn);
			btnGrid.add(_removeBtn);

			JPanel btnPanel = new JPanel(new BorderLayout());
			btnPanel.add(btnGrid, BorderLayout.NORTH);
			setLayout(new BorderLayout());
			add(btnPanel, BorderLayout.EAST);

			// listeners
			_removeBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int row = _connections.getSelectedRow();
					if (row < 0) {
						return; // no selected
					}

					DefaultTableModel tm = (DefaultTableModel) _connections
							.getModel();
					// Column 2 holds the connected Port object and column 3 its direction; both
					// are read before the row is removed.
					Object removedPort = tm.getValueAt(row, 2);
					Object direction = tm.getValueAt(row, 3);
					// Removal is only recorded here; applyPressed later destroys the matching view
					// edges and detaches the other port.
					// Deselect first so the selection handler still reaches this row's view edges.
					_connections.clearSelection();
					tm.removeRow(row);
					// An IN row means the shown port is an input, so the removed entry is one of
					// its sources (an OutPort); an OUT row is one of its targets (an InPort).
					if (DIRECTION_IN.equals(direction)) {
						_removedSourcePorts.add((OutPort) removedPort);
					}
					if (DIRECTION_OUT.equals(direction)) {
						_removedTargetPorts.add((InPort) removedPort);
					}

					setModified(true);
				}
			});

			_upBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int row = _connections.getSelectedRow();
					if (row <= 0) {
						return; // no selected or first row selected
					}

					DefaultTableModel tm = (DefaultTableModel) _connections
							.getModel();
					// moveRow carries the row's order number in column 0 along with it, so the
					// numbers look out of sequence until applyPressed renumbers them, e.g. moving
					// row 2 up shows orders 0, 2, 1.
					tm.moveRow(row, row, row - 1);
					// The selection change covers both swapped rows, so the table handler
					// deselects the view edges of the row that moved down and selects those of the
					// moved row.
					_connections.getSelectionModel().setSelectionInterval(
							row - 1, row - 1);
					setModified(true);			
				}
			});
			
			_downBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int row = _connections.getSelectedRow();
					if (row < 0 || row == (_connections.getRowCount() - 1)) {
						return; // no selected or last row selected
					}

					DefaultTableModel tm = (DefaultTableModel) _connections
							.getModel();
					tm.moveRow(row, row, row + 1);
					_connections.getSelectionModel().setSelectionInterval(
							row + 1, row + 1);	
					setModified(true);
				}
			});

			_connections.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							if (e.getValueIsAdjusting()) {
								return;
							}

							// All three buttons are enabled together whenever a row is selected;
							// the up and down handlers check for the first and last row
							// themselves.
							boolean toEnable = !_connections.getSelectionModel()
									.isSelectionEmpty();
							_removeBtn.setEnabled(toEnable);
							_upBtn.setEnabled(toEnable);
							_downBtn.setEnabled(toEnable);
						}
					});
		}
	}

	// inner class to handle port table selection
	// if a port is selected in the table, select the related connections in the view
	private class PortTableSelectionHandler implements ListSelectionListener {
		/**
		 * Runs for every selection change, including ones made by code such as the move buttons
		 * and clearSelection, and mirrors each affected row's selected state onto its view edges.
		 */
		public void valueChanged(ListSelectionEvent e) {
			// only process once when adjusting is done
			if (e.getValueIsAdjusting()) {
				return;
			}

			if (_connections.getRowCount() == 0) {
				return; // no ports in the table
			}

			ListSelectionModel portTableSelections = _connections
					.getSelectionModel();
			// The event's index range can reach past the current row count after a row was
			// removed, so the loop also stops at getRowCount.
			for (int row = e.getFirstIndex(); row <= e.getLastIndex()
					&& row < _connections.getRowCount(); ++row) {
				Object selectedPort = _connections.getValueAt(row, 2);
				Edge[] edges;
				// Rows for an input port's sources are drawn as edges entering the port, so they
				// are looked up among in-edges; every other row uses out-edges.
				if (DIRECTION_IN.equals(_connections.getValueAt(row, 3))) {
					edges = getInEdges();
				} else {
					edges = getOutEdges();
				}
				toggleConnectionInView(selectedPort, edges, portTableSelections
						.isSelectedIndex(row));
			}
		}
	}

	/**
	 * Direction tags stored in column 3 of each row; they are compared with equals, so rows and
	 * lookups must use these same strings.
	 */
	private static String DIRECTION_IN = "IN";
	private static String DIRECTION_OUT = "OUT";
    
	private JTable _connections;
	private SimTreeGraphEditor _treeGraphEditor;
	private VisualPort _visualPort;
	/**
	 * The visual ports whose graph edges stand for incoming and outgoing connections; for an
	 * ordinary port both can equal _visualPort, for a connector they can be different visual ports
	 * sharing one simulation port.
	 */
	private VisualPort _visualInPort;
	private VisualPort _visualOutPort;
	/**
	 * Ports whose rows were removed since the last Apply; applyPressed consumes and then clears
	 * both sets.
	 */
	private HashSet<InPort> _removedTargetPorts = new HashSet<InPort>();
	private HashSet<OutPort> _removedSourcePorts = new HashSet<OutPort>();

	public PortConnectionDlg(VisualPort visualPort,
			SimTreeGraphEditor treeGraphEditor, Frame owner, boolean modal) {
		super(owner, SimulationAppProperties.PORT_CONNECTIONS_WINDOW_TITLE,
				modal);
		setOptionSet(OptionSet.APPLY_CLOSE);

		_visualPort = visualPort;
		_treeGraphEditor = treeGraphEditor;

		// declare table model
		DefaultTableModel tm = new DefaultTableModel() {
			{
				// constructor
				addColumn(SimulationAppProperties.ORDER_HEADER_TITLE);
				addColumn(SimulationAppProperties.CONNECTED_BLOCK_HEADER_TITLE);
				addColumn(SimulationAppProperties.CONNECTED_PORT_HEADER_TITLE);
				addColumn(SimulationAppProperties.DIRECTION_HEADER_TITLE);
			}

			// Declaring column 0 as Integer makes JTable use its Number renderer, which
			// installMainPanel centres.
			public Class getColumnClass(int column) {
				return (column == 0) ? Integer.class : super
						.getColumnClass(column);
			}

			public boolean isCellEditable(int row, int column) {
				// no user editing
				return false;
			}
		};

		// setup the port table
		_connections.setModel(tm);
		_connections.getAccessibleContext().setAccessibleName(
				SimulationAppProperties.PORT_CONNECTIONS_WINDOW_TITLE);

		// row keeps counting across both loops, so a port that is both input and output gets one
		// continuous order sequence, with its sources numbered before its targets.
		int row = 0;
		int inputCount = 0;
		if (_visualPort.getSimPort() instanceof InPort) {
			// input port
			InPort inPort = (InPort) _visualPort.getSimPort();
			for (int i = 0; i < inPort.getSourcesCount(); ++i, ++row) {
				OutPort outPort = inPort.getSource(i);
				// The Port object itself is stored in column 2; later lookups compare it by
				// identity with the user objects of view vertices.
				tm.addRow(new Object[] { row, outPort.getBlock().getName(),
						outPort, DIRECTION_IN });
				++inputCount;
			}
			// _visualInPort is set only when the port has at least one source, so a port without
			// sources leaves it null unless the connector branch below sets it.
			if (inputCount > 0) {
				_visualInPort = _visualPort;
			}
		}

		int outputCount = 0;
		if (_visualPort.getSimPort() instanceof OutPort) {
			// output port
			OutPort outPort = (OutPort) _visualPort.getSimPort();
			for (int i = 0; i < outPort.getTargetsCount(); ++i, ++row) {
				InPort inPort = outPort.getTarget(i);
				tm.addRow(new Object[] { row, inPort.getBlock().getName(),
						inPort, DIRECTION_OUT });
				++outputCount;
			}
			if (outputCount > 0) {
				_visualOutPort = _visualPort;
			}
		}

		// special handling for connectors
		Vertex blockVertex = _visualPort.getDecorated().getOwner();
		// For a connector, the simulation port can appear in several entries of the owner vertex's
		// "ports" array. The forward loop leaves _visualInPort at the last match and the backward
		// loop leaves _visualOutPort at the first; with matches at indexes 1 and 3, in-edges come
		// from index 3 and out-edges from index 1.
		if (blockVertex.getUserObject() instanceof Connector) {
			VisualPort[] visualPorts = (VisualPort[]) blockVertex
					.getValue("ports");

			for (int i = 0; i < visualPorts.length; ++i) {
				if (visualPorts[i].getSimPort() == _visualPort.getSimPort()) {
					_visualInPort = visualPorts[i];
				}
			}

			for (int i = visualPorts.length - 1; i >= 0; --i) {
				if (visualPorts[i].getSimPort() == _visualPort.getSimPort()) {
					_visualOutPort = visualPorts[i];
				}
			}
		}
	}

	/*
	 * @see com.ralnoro.analytics.simulation.visual.SimDialog#installMainPanel(javax.swing.JPanel)
	 */
	protected void installMainPanel(JPanel mainPanel) {
		mainPanel.setLayout(new BorderLayout(8, 8));
		setPreferredSize(new Dimension(500, 300));

		_connections = new JTable();
		// The move and remove buttons act only on getSelectedRow, so single selection keeps the
		// table and view highlight about one connection.
		_connections.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_connections.getSelectionModel().addListSelectionListener(new PortTableSelectionHandler());
		AdjustBtnPanel btns = new AdjustBtnPanel();
		mainPanel.add(new JScrollPane(_connections), BorderLayout.CENTER);
		mainPanel.add(btns, BorderLayout.EAST);

		// The default Number renderer is a JLabel, so centring it centres the order column that
		// the model declares as Integer.
		TableCellRenderer renderer = _connections
				.getDefaultRenderer(Number.class);
		((JLabel) renderer).setHorizontalAlignment(JLabel.CENTER);
		_connections.setDefaultRenderer(Number.class, renderer);
	}

	/*
	 * get the in-edges of the visual port
	 */
	private Edge[] getInEdges() {
		// Prefers the in-edges of _visualInPort and falls back to those of _visualOutPort when the
		// first gives none, which covers connectors whose incoming edges attach to the other
		// visual port.
		Edge[] edges = null;
		if (_visualInPort != null) {
			GraphPort graphPort = (GraphPort) _visualInPort.getDecorated();
			edges = graphPort.getInEdges();
		}
		if ((edges == null || edges.length == 0) && _visualOutPort != null) {
			GraphPort graphPort = (GraphPort) _visualOutPort.getDecorated();
			edges = graphPort.getInEdges();
		}

		return edges;
	}

	/*
	 * get the out-edges of the visual port
	 */
	private Edge[] getOutEdges() {
		// Mirror of getInEdges: out-edges of _visualOutPort first, then those of _visualInPort
		// when the first gives none.
		Edge[] edges = null;
		if (_visualOutPort != null) {
			GraphPort graphPort = (GraphPort) _visualOutPort.getDecorated();
			edges = graphPort.getOutEdges();
		}
		if ((edges == null || edges.length == 0) && _visualInPort != null) {
			GraphPort graphPort = (GraphPort) _visualInPort.getDecorated();
			edges = graphPort.getOutEdges();
		}

		return edges;
	}

	/*
	 * toggle the selection state of the specified port connection (view)
	 */
	private void toggleConnectionInView(Object connectedPort, Edge[] edges, boolean toSelect) {
		ListSelectionModel edgeSelections = _treeGraphEditor.getEditedView()
				.getEdgeSelectionModel();
		for (int i = 0; i < edges.length; ++i) {
			// An edge belongs to the connection if either end carries the connected port, so the
			// same check serves both in-edges and out-edges.
			if (edges[i].getTail().getUserObject() == connectedPort
					|| edges[i].getHead().getUserObject() == connectedPort) {
				int edgeIndex = SimTreeGraph.Utilities.findEdgeIndex(
						_treeGraphEditor.getEditedView(), edges[i]);
				// An edge the edited view cannot index gets a negative value and is skipped.
				if (edgeIndex < 0) {
					continue;
				}

				// toggle selection and request repaint if there is a change
				if (edgeSelections.isSelectedIndex(edgeIndex) != toSelect) {
					if (edgeSelections.isSelectedIndex(edgeIndex)) {
						edgeSelections.removeSelectionInterval(edgeIndex,
								edgeIndex);
					} else {
						edgeSelections.setSelectionInterval(edgeIndex,
								edgeIndex);
					}
					_treeGraphEditor.getEditedView().repaint();
				}
			}
		}
	}

	/*
	 * @see com.ralnoro.analytics.simulation.visual.SimDialog#applyPressed()
	 */
	protected void applyPressed() {
		super.applyPressed();

		Port simPort = (Port) _visualPort.getSimPort();
		InPort inPort = (simPort instanceof InPort) ? (InPort) simPort : null;
		OutPort outPort = (simPort instanceof OutPort) ? (OutPort) simPort
				: null;

		// remove all connections
		if (inPort != null) {
			while (inPort.getSourcesCount() > 0) {
				inPort.removeSource(inPort.getSource(0));
			}
		}
		if (outPort != null) {
			while (outPort.getTargetsCount() > 0) {
				outPort.removeTarget(outPort.getTarget(0));
			}
		}

		// add new connections
		for (int i = 0; i < _connections.getRowCount(); ++i) {
			Object direction = _connections.getValueAt(i, 3);
			Object connectedPort = _connections.getValueAt(i, 2);
			// IN rows exist only when the port is an InPort and OUT rows only when it is an
			// OutPort, so the matching local is set for every row that reaches it.
			if (DIRECTION_IN.equals(direction)) {
				inPort.addSource((OutPort) connectedPort);
			}

			if (DIRECTION_OUT.equals(direction)) {
				outPort.addTarget((InPort) connectedPort);
			}
		}
		
		// removed edges
		ListSelectionModel esm = _treeGraphEditor.getEditedView().getEdgeSelectionModel();
		// The view still holds edges for the removed connections, and they are found here by the
		// removed port at their far end.
		Edge[] edges = getInEdges();
		for (OutPort sourcePort : _removedSourcePorts) {
			for (int i = 0; i < edges.length; ++i) {
				if (edges[i].getTail().getUserObject() == sourcePort) {
					int edgeIndex = SimTreeGraph.Utilities.findEdgeIndex(_treeGraphEditor.getEditedView(), edges[i]);
					if (edgeIndex < 0) {
						continue;
					}
					
					if (esm.isSelectedIndex(edgeIndex)) {
						esm.removeIndexInterval(edgeIndex, edgeIndex);
					}
					
					_treeGraphEditor.destroyEdge(edges[i]);
				}
			}
			
			// update simulation block
			sourcePort.removeTarget(inPort);
		}
		
		edges = getOutEdges();
		for (InPort targetPort : _removedTargetPorts) {
			for (int i = 0; i < edges.length; ++i) {
				if (edges[i].getHead().getUserObject() == targetPort) {
					int edgeIndex = SimTreeGraph.Utilities.findEdgeIndex(_treeGraphEditor.getEditedView(), edges[i]);
					if (edgeIndex < 0) {
						continue;
					}
					
					if (esm.isSelectedIndex(edgeIndex)) {
						esm.removeIndexInterval(edgeIndex, edgeIndex);
					}
					
					_treeGraphEditor.destroyEdge(edges[i]);
				}
			}
			
			// update simulation block
			targetPort.removeSource(outPort);
		}
		
		// clear after applying
		_removedTargetPorts.clear();
		_removedSourcePorts.clear();
		
		// Edge order is rebuilt only after all removals, so destroyed edges are not part of the
		// order graph.
		adjustGlobalOrder();
		
		// update connection order to represent global order
		for (int i = 0; i < _connections.getRowCount(); ++i) {
			_connections.setValueAt(i, i, 0);
		}
	}
	
	/*
	 * update port connection order for the block inducing order adjustment
	 */
	private void adjustGlobalOrder() {
		// Builds a graph whose vertices are view edges and whose edges mean "comes before", walks
		// it depth-first, and removes and re-inserts the model's edges in that order. For an input
		// whose sources are linked by edges e0, e1 and e2, the order graph is e0→e1→e2, the
		// post-order list is [e2, e1, e0], and the backward loop re-inserts e0, then e1, then e2.
		DefaultTreeGraphModel tgm = _treeGraphEditor.getEditedView().getModel();
		Edge[] allEdges = tgm.getEdges();
		HashSet visited = new HashSet();
		DefaultGraph orderGraph = new DefaultGraph();
		addOrderInfo(orderGraph, _visualPort.getSimPort(), allEdges, visited);
		
		visited.clear();
		ArrayList<Vertex> newOrder = new ArrayList<Vertex>();
		Vertex[] orderVertices = orderGraph.getVertices();
		if (orderVertices != null) {
			for (int i = 0; i < orderVertices.length; ++i) {
				if (!visited.contains(orderVertices[i])) {
					DFSearchOrderGraph(orderVertices[i], newOrder, visited);
					// Stops the outer loop once every order vertex has been reached, since any
					// remaining vertex would be skipped as visited.
					if (orderVertices.length <= visited.size()) {
						break;
					}
				}
			}
		}
		
		// Re-arrange edge data model: edges of newOrder are removed and re-added
		for (int i = newOrder.size() - 1; i >= 0; --i) {
			Edge e = (Edge) newOrder.get(i).getUserObject();
			tgm.removeEdge(e);
			tgm.insertEdge(e);
		}
	}
	
	/*
	 * convert to a graph model with vertices representing the order info edges and edges representing the order
	 */
	private void addOrderInfo(Graph orderGraph, Port simPort, Edge[] allEdges, HashSet visitedPorts) {
		// Passing null lets the first call create the edge-to-vertex map that all its recursive
		// calls then share.
		addOrderInfoImpl(orderGraph, simPort, allEdges, visitedPorts, null);
	}
	
	/*
	 * add order info edges to the order graph
	 */
	private void addOrderInfoImpl(Graph orderGraph, Port simPort, Edge[] allEdges, HashSet visitedPorts, HashMap<Edge, Vertex> convertedEdges) {
		// visitedPorts stops the walk from entering a port twice, which would otherwise recurse
		// forever between two ports connected to each other.
		if (visitedPorts.contains(simPort)) {
			return;
		}
		if (convertedEdges == null) {
			convertedEdges = new HashMap<Edge, Vertex>();
		}
		
		InPort inPort = (simPort instanceof InPort) ? (InPort) simPort : null;
		OutPort outPort = (simPort instanceof OutPort) ? (OutPort) simPort : null;
		visitedPorts.add(simPort);
		
		if (inPort != null) {
			Vertex v1 = null;
			for (int i = 0; i < inPort.getSourcesCount(); ++i) {
				OutPort sourcePort = inPort.getSource(i);
				// Only the first view edge joining this pair is used; if none is found, this
				// connection is left out of the chain and v1 keeps the previous edge, so its
				// neighbours are still linked.
				for (int j = 0; j < allEdges.length; ++j) {
					Edge e = allEdges[j];
					if (e.getHead().getUserObject() == inPort && e.getTail().getUserObject() == sourcePort) {
						Vertex v2;
						// convertedEdges maps each view edge to a single vertex, so an edge
						// reached from both its input end and its output end adds its ordering
						// links to the same vertex.
						if (convertedEdges.containsKey(e)) {
							v2 = convertedEdges.get(e);
						} else {
							v2 = new DefaultVertex();
							v2.setUserObject(e);
							orderGraph.add(v2);
							convertedEdges.put(e, v2);
						}
						
						// add edge from v1 to v2
						if (v1 != null) {
							orderGraph.add(v1, v2);
						}
						
						v1 = v2; // next edge connecting from v2
						break;
					}
				}
				
				// Recursing into each connected port spreads the ordering over the whole connected
				// part of the model, because that port's own connection lists add further chains.
				addOrderInfoImpl(orderGraph, sourcePort, allEdges, visitedPorts, convertedEdges);
			}
		}
		
		if (outPort != null) {
			Vertex v1 = null;
			for (int i = 0; i < outPort.getTargetsCount(); ++i) { 
				InPort targetPort = outPort.getTarget(i);
				for (int j = 0; j < allEdges.length; ++j) {
					Edge e = allEdges[j];
					// Mirror of the input case, chaining this output's edges in target order.
					if (e.getTail().getUserObject() == outPort && e.getHead().getUserObject() == targetPort) {
						Vertex v2;
						if (convertedEdges.containsKey(e)) {
							v2 = convertedEdges.get(e);
						} else {
							v2 = new DefaultVertex();
							v2.setUserObject(e);
							orderGraph.add(v2);
							convertedEdges.put(e, v2);
						}
						
						// add edge from v1 to v2
						if (v1 != null) {
							orderGraph.add(v1, v2);
						}
						
						v1 = v2; // next edge connecting from v2
						break;
					}
				}
				
				addOrderInfoImpl(orderGraph, targetPort, allEdges, visitedPorts, convertedEdges);
			}
		}
	}
	
	/**
	 * Post-order depth-first search: a vertex is appended only after every vertex reachable from
	 * it, so the list runs against the "comes before" links and the caller reads it backwards.
	 */
	private void DFSearchOrderGraph(Vertex root, ArrayList<Vertex> result, HashSet visitedVertices) {
		if (visitedVertices.contains(root)) {
			return; 
		}
		
		visitedVertices.add(root);
		
		Edge[] outEdges = root.getOutEdges();
		for (int i = 0; i < outEdges.length; ++i) {
			DFSearchOrderGraph(outEdges[i].getHead(), result, visitedVertices);
		}
		
		result.add(root);
	}

	/*
	 * @see com.ralnoro.analytics.simulation.visual.SimDialog#closePressed()
	 */
	protected void closePressed() {
		// Clearing the table selection first lets the selection handler deselect the view edges
		// highlighted for the selected row before the dialog closes.
		_connections.clearSelection();
		super.closePressed();
	}
}
