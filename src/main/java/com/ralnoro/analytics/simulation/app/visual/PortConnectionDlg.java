/*
 * Shows the connections of one simulation port in a table and lets the user reorder or remove
 * them, then applies the changes to the simulation model and the edited graph view. The
 * constructor fills the table with one row per source (IN) and per target (OUT) of the port. It
 * also picks the visual ports whose graph ports supply the matching edges. While the dialog is
 * open, table selection is mirrored onto the edge selection of the edited view. Removals are only
 * recorded in two sets until applyPressed rebuilds the port's connection lists in table order,
 * destroys the edges of removed connections, and reorders the model's edges through a dependency
 * graph searched depth-first.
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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * This dialog displays the connections for the <code>VisualPort</code>.
 */
public class PortConnectionDlg extends SimDialog
{
   /**
    * Direction labels stored in column 3 of each row; rows are classified by equals against these,
    * so the stored strings must stay these instances' values.
    */
   private static String DIRECTION_IN   = "IN";
   private static String DIRECTION_OUT  = "OUT";

   // ********************************************************************
   //          Fields (private)
   // ********************************************************************
   private JTable _connections;
   /**
    * Editor whose edited view holds the edges that are highlighted, destroyed and reordered.
    */
   private SimTreeGraphEditor _treeGraphEditor;
   private VisualPort _visualPort;
   
   /**
    * Visual port whose graph port supplies in edges for IN rows; null when the port has no sources
    * and its block is not a Connector.
    */
   private VisualPort _visualInPort;
   /**
    * Visual port whose graph port supplies out edges for OUT rows; null under the same conditions
    * for targets.
    */
   private VisualPort _visualOutPort;
   
   /**
    * Keeps track of ports whose connection was removed but the change is 
    * not yet applied.
    */
   private HashSet<InPort>  _removedTargetPorts = new HashSet<InPort>();
   private HashSet<OutPort> _removedSourcePorts = new HashSet<OutPort>();

 	// ********************************************************************
	//          Constructors
	// ********************************************************************   
   public PortConnectionDlg(VisualPort visualPort, SimTreeGraphEditor treeGraphEditor, Frame owner, boolean modal)
   {
      // _connections is not created in this constructor but in installMainPanel, and it is already
      // used below, so it must exist once this call returns.
      super(owner, SimulationAppProperties.PORT_CONNECTIONS_WINDOW_TITLE, modal);
      setOptionSet(OptionSet.APPLY_CLOSE);
      
      _visualPort = visualPort;
      _treeGraphEditor = treeGraphEditor;
      
      // initialize connectionTable
      DefaultTableModel tm = new DefaultTableModel()
      {{
         addColumn(SimulationAppProperties.ORDER_HEADER_TITLE);
         addColumn(SimulationAppProperties.CONNECTED_BLOCK_HEADER_TITLE);
         addColumn(SimulationAppProperties.CONNECTED_PORT_HEADER_TITLE);
         addColumn(SimulationAppProperties.DIRECTION_HEADER_TITLE);
      }
      // Reporting Integer for the order column makes JTable use the Number renderer, which
      // installMainPanel centres.
      public Class getColumnClass(int column)
      {
         return column == 0? Integer.class : super.getColumnClass(column);
      }
      // No cell is editable; rows change only through the adjust buttons.
      public boolean isCellEditable(int row, int column)
      {
         return false;
      }};
      
      // The table's model is replaced here, so rows added below appear in the table created by
      // installMainPanel.
      _connections.setModel(tm);
      _connections.getAccessibleContext().setAccessibleName(SimulationAppProperties.PORT_CONNECTIONS_WINDOW_TITLE);
      
      // setup visual ports for in/out edge searching later
      int row = 0;
      // row is shared by both loops, so OUT rows continue the numbering after IN rows; for
      // example, 2 sources and 1 target give orders 0, 1, 2.
      int inputCount = 0;
      if(_visualPort.getSimPort() instanceof InPort)
      {
         InPort inPort = (InPort) _visualPort.getSimPort();         
         // Each source becomes an IN row holding the source OutPort in column 2, in the port's own
         // source order.
         for(int i = 0; i < inPort.getSourcesCount(); ++i)
         {
            OutPort outPort = inPort.getSource(i);
            
            tm.addRow(new Object[] 
                  { 
                     Integer.valueOf(row),
                     outPort.getBlock().getName(),
                     outPort,
                     DIRECTION_IN
                  });
            
            ++inputCount;
            ++row;
         }
         
         if(inputCount > 0)
         {
            _visualInPort = _visualPort;
         }
      }
      
      int outputCount = 0;
      if(_visualPort.getSimPort() instanceof OutPort)
      {
         OutPort outPort = (OutPort) _visualPort.getSimPort();
         // Each target becomes an OUT row holding the target InPort in column 2, in the port's own
         // target order.
         for(int i = 0; i < outPort.getTargetsCount(); ++i)
         {
            InPort inPort = outPort.getTarget(i);
            
            tm.addRow(new Object[] 
                  { 
                     Integer.valueOf(row),
                     inPort.getBlock().getName(),
                     inPort,
                     DIRECTION_OUT 
                  });
            
            ++outputCount;
            ++row;
         }
         
         if(outputCount > 0)
         {
            _visualOutPort = _visualPort;
         }
      }
      
      // check if the visual port belongs to a connector block
      Vertex blockVertex = _visualPort.getDecorated().getOwner();
      // For Connector blocks, the ports array replaces any in/out assignment made above, even when
      // a count was zero.
      if(blockVertex.getUserObject() instanceof Connector)
      {
         // get the visual ports of this connector and find the right visual port as in or out edge endpoint 
         VisualPort[] visualPorts = (VisualPort[]) blockVertex.getValue("ports");
         // This forward scan leaves _visualInPort at the last visual port sharing the sim port,
         // and the backward scan below leaves _visualOutPort at the first; with matches at indexes
         // 0 and 2, in = ports[2] and out = ports[0].
         for(int i = 0; i < visualPorts.length; ++i)
         {
            if(visualPorts[i].getSimPort() == _visualPort.getSimPort())
            {
               _visualInPort = visualPorts[i];
            }
         }

         for(int i = visualPorts.length - 1; i >= 0; --i)
         {
            if(visualPorts[i].getSimPort() == _visualPort.getSimPort())
            {
               _visualOutPort = visualPorts[i];
            }
         }
      }
   }

   /**
    * Install the components onto the <code>mainPanel</code>.
    */
   protected void installMainPanel(JPanel mainPanel) 
   {
      mainPanel.setLayout(new BorderLayout(8, 8));
      setPreferredSize(new Dimension(500, 300));
      
      _connections = new JTable();
      _connections.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Registered before AdjustBtnPanel adds its own listener to the same selection model.
      _connections.getSelectionModel().addListSelectionListener(new PortTableSelectionHandler());
      
      AdjustBtnPanel btns = new AdjustBtnPanel();
      
      mainPanel.add(new JScrollPane(_connections), BorderLayout.CENTER);
      mainPanel.add(btns, BorderLayout.EAST);
      
      // The default Number renderer is a JLabel subclass, so the cast holds; centring it affects
      // the order column because column 0 reports Integer.
      TableCellRenderer renderer = _connections.getDefaultRenderer(Number.class);
      ((JLabel) renderer).setHorizontalAlignment(SwingConstants.CENTER);
      _connections.setDefaultRenderer(Number.class, renderer);
   }
   
   /**
    * Returns the in edges of the input visual port.
    * @return Edge[]
    */
   private Edge[] getInEdges()
   {
      // Uses the in edges of _visualInPort, falling back to the in edges of _visualOutPort when
      // there are none; returns null when neither visual port is set.
      Edge[] edges = null;
      if(_visualInPort != null)
      {
         GraphPort graphPort = _visualInPort.getDecorated();
         edges = graphPort.getInEdges();
      }
      
      if((edges == null || edges.length == 0) && _visualOutPort != null)
      {
         GraphPort graphPort = _visualOutPort.getDecorated();
         edges = graphPort.getInEdges();
      }
      
      return edges;
   }
   
   /**
    * Returns the out edges of the output visual port.
    * @return Edge[]
    */
   private Edge[] getOutEdges()
   {
      // Mirror of getInEdges: uses the out edges of _visualOutPort first, then those of
      // _visualInPort, and returns null when neither is set.
      Edge[] edges = null;
      if(_visualOutPort != null)
      {
         GraphPort graphPort = _visualOutPort.getDecorated();
         edges = graphPort.getOutEdges();
      }
      
      if((edges == null || edges.length == 0) && _visualInPort != null)
      {
         GraphPort graphPort = _visualInPort.getDecorated();
         edges = graphPort.getOutEdges();
      }
      
      return edges;
   }

 	// ********************************************************************
	//          Inner Classes
	// ********************************************************************      
   /**
    * Buttons for the port connection adjusting actions:
    *  - remove a single connection
    *  - change the orders of the connections    
    */
   private class AdjustBtnPanel extends JPanel
   {
      /**
       * Toolkit.getImage with a plain path loads the file relative to the process working
       * directory.
       */
      JButton _removeBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/Delete.gif")));
      JButton _upBtn     = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallUp.gif")));
      JButton _downBtn   = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallDown.gif")));
      
      public AdjustBtnPanel()
      {
         _removeBtn.setToolTipText(SimulationAppProperties.CONNECTION_REMOVE_TOOLTIP);
         _upBtn.setToolTipText(SimulationAppProperties.CONNECTION_UP_TOOLTIP);
         _downBtn.setToolTipText(SimulationAppProperties.CONNECTION_DOWN_TOOLTIP);
         
         // Buttons start disabled and are enabled only while a row is selected, by the listener
         // added below.
         _removeBtn.setEnabled(false);
         _upBtn.setEnabled(false);
         _downBtn.setEnabled(false);
         
         // One column with as many rows as buttons and 4-pixel gaps; placing it at NORTH of a
         // BorderLayout keeps the buttons at their preferred height instead of stretching them.
         JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
         btnGrid.add(_upBtn);
         btnGrid.add(_downBtn);
         btnGrid.add(_removeBtn);
         
         JPanel btnPanel = new JPanel(new BorderLayout());
         btnPanel.add(btnGrid, BorderLayout.NORTH);
         
         setLayout(new BorderLayout());
         add(btnPanel, BorderLayout.EAST);
         
         _removeBtn.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               int row = _connections.getSelectedRow();
               if(row < 0)
               {
                  return;
               }
               
               DefaultTableModel tm = (DefaultTableModel) _connections.getModel();
               // Port and direction are read before the row is removed, since the row index is
               // invalid afterwards.
               Object removedPort = tm.getValueAt(row, 2);
               Object direction   = tm.getValueAt(row, 3);
               
               // Deselect first so the selection handler still reaches this row's view edges.
               _connections.clearSelection();
               tm.removeRow(row);
               
               // An IN row holds a source OutPort, so its removal is recorded in
               // _removedSourcePorts; an OUT row holds a target InPort and goes to
               // _removedTargetPorts.
               if(PortConnectionDlg.DIRECTION_IN.equals(direction))
               {
                  _removedSourcePorts.add((OutPort) removedPort);
               }
               
               if(PortConnectionDlg.DIRECTION_OUT.equals(direction))
               {
                  _removedTargetPorts.add((InPort) removedPort);
               }
               
               // Nothing in the simulation model or view changes yet; applyPressed performs the
               // actual disconnection.
               setModified(true);
            }
         });
         
         _upBtn.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               int row = _connections.getSelectedRow();
               // A value of 0 or less covers both no selection (-1) and the top row, which cannot
               // move up.
               if(row <= 0)
               {
                  return;
               }
               
               DefaultTableModel tm = (DefaultTableModel) _connections.getModel();
               // Moves the single row up by one; its order number in column 0 stays stale until
               // applyPressed renumbers it.
               tm.moveRow(row, row, row - 1);
               
               // Moving the selection with the row fires the selection handler for both rows, so
               // the highlighted edges follow the moved connection.
               _connections.getSelectionModel().setSelectionInterval(row - 1, row - 1);
               setModified(true);
            }
         });
         
         _downBtn.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               int row = _connections.getSelectedRow();
               // Returns when nothing is selected or the last row is selected, since that row
               // cannot move down.
               if(row < 0 || row == _connections.getRowCount() - 1)
               {
                  return;
               }
               
               DefaultTableModel tm = (DefaultTableModel) _connections.getModel();
               tm.moveRow(row, row, row + 1);
               
               _connections.getSelectionModel().setSelectionInterval(row + 1, row + 1);
               setModified(true);
            }
         });
         
         _connections.getSelectionModel().addListSelectionListener(new ListSelectionListener()
         {
            public void valueChanged(ListSelectionEvent e)
            {
               // Intermediate events, such as those during a mouse drag, are skipped; only the
               // final selection updates the buttons.
               if(e.getValueIsAdjusting())
               {
                  return;
               }
               
               boolean toEnable = !_connections.getSelectionModel().isSelectionEmpty();   
               _removeBtn.setEnabled(toEnable);
               _upBtn.setEnabled(toEnable);
               _downBtn.setEnabled(toEnable);
            }
         });
      }
   }
   
   /**
    * Handle the table selection to select/unselect the associated edges.
    */
   private class PortTableSelectionHandler implements ListSelectionListener 
   {
      public void valueChanged(ListSelectionEvent e) 
      {
         if(e.getValueIsAdjusting())
            return;
         
         // An empty table, for example after the last row was removed, has no rows to sync.
         if(_connections.getRowCount() == 0)
            return;
         
         ListSelectionModel portTableSelections = _connections.getSelectionModel();
         // The event range spans every row whose selection may have changed; the row count bound
         // is needed because the range can still name rows that were just removed.
         for(int row = e.getFirstIndex(); row <= e.getLastIndex() && row < _connections.getRowCount(); ++row)
         {
            Object selectedPort = _connections.getValueAt(row, 2);
            
            Edge[] edges;
            // IN rows look among in edges and OUT rows among out edges; which visual port supplies
            // them is decided by getInEdges and getOutEdges.
            if(PortConnectionDlg.DIRECTION_IN.equals(_connections.getValueAt(row, 3)))
            {
               edges = getInEdges();
            }
            else
            {
               edges = getOutEdges();
            }
            
            // Sets each row's edges to the row's current table selection, so a row that lost
            // selection has its edges unselected in the view.
            toggleConnectionInView(selectedPort, edges, portTableSelections.isSelectedIndex(row));
         }
      }
   }
   
   /**
    * Selects or unselects in the edited view the edges among <code>edges</code>
    * that end at <code>connectedPort</code>.
    */
   private void toggleConnectionInView(Object connectedPort, Edge[] edges, boolean toSelect)
   {
      // Both ends are tested because an IN connection has the connected port at the edge tail and
      // an OUT connection has it at the head.
      ListSelectionModel edgeSelections = _treeGraphEditor.getEditedView().getEdgeSelectionModel();
      for(int i = 0; i < edges.length; ++i)
      {
         if(edges[i].getTail().getUserObject() == connectedPort || edges[i].getHead().getUserObject() == connectedPort)
         {
            int edgeIndex = SimTreeGraph.Utilities.findEdgeIndex(_treeGraphEditor.getEditedView(), edges[i]);
            // Edges missing from the view (-1) or already in the wanted state are skipped, so the
            // view is repainted only on a real change.
            if(edgeIndex >= 0 && edgeSelections.isSelectedIndex(edgeIndex) != toSelect)
            {
               if(edgeSelections.isSelectedIndex(edgeIndex))
               {
                  edgeSelections.removeSelectionInterval(edgeIndex, edgeIndex);
               }
               else
               {
                  edgeSelections.setSelectionInterval(edgeIndex, edgeIndex);
               }
               
               _treeGraphEditor.getEditedView().repaint();
            }
         }
      }
   }
   
 	// ********************************************************************
	//          Event Handlers
	// ********************************************************************  
   protected void applyPressed()
   {
      super.applyPressed();
      
      Port simPort = _visualPort.getSimPort();
      
      InPort inPort    = (simPort instanceof InPort) ? (InPort) simPort : null;
      OutPort outPort  = (simPort instanceof OutPort) ? (OutPort) simPort : null;

      // All sources are removed from index 0 until the count is zero and then re-added in row
      // order, so the port's source list order ends up equal to the table order.
      if(inPort != null)
      {
         while(inPort.getSourcesCount() > 0)
         {
            inPort.removeSource(inPort.getSource(0));
         }
      }

      if(outPort != null)
      {
         while(outPort.getTargetsCount() > 0)
         {
            outPort.removeTarget(outPort.getTarget(0));
         }
      }

      // IN rows exist only when the sim port is an InPort and OUT rows only when it is an OutPort,
      // so the matching local is non-null in each branch.
      for(int i = 0; i < _connections.getRowCount(); ++i)
      {
         Object direction   = _connections.getValueAt(i, 3);
         Object connectedPort = _connections.getValueAt(i, 2);

         if(DIRECTION_IN.equals(direction))
         {
            inPort.addSource((OutPort) connectedPort);
         }

         if(DIRECTION_OUT.equals(direction))
         {
            outPort.addTarget((InPort) connectedPort);
         }            
      }
      
      // destroy extra edges
      ListSelectionModel esm = _treeGraphEditor.getEditedView().getEdgeSelectionModel();
      // Edges are fetched once, before any is destroyed; a removed source's edges are those whose
      // tail holds that OutPort.
      Edge[] edges = getInEdges();
      for(OutPort sourcePort : _removedSourcePorts)
      {
         for(int i = 0; i < edges.length; ++i)
         {
            if(edges[i].getTail().getUserObject() == sourcePort)
            {
               int edgeIndex = SimTreeGraph.Utilities.findEdgeIndex(_treeGraphEditor.getEditedView(), edges[i]);
               if(edgeIndex >= 0)
               {
                  if(esm.isSelectedIndex(edgeIndex))
                  {
                     // removeIndexInterval drops the index from the selection model and shifts
                     // higher selected indices down by one, unlike removeSelectionInterval, which
                     // would only unselect it.
                     esm.removeIndexInterval(edgeIndex, edgeIndex);
                  }
                  
                  _treeGraphEditor.destroyEdge(edges[i]);
               }
            }
         }
         // The removed row was not re-added above, so this port no longer lists the source; this
         // removes the reverse link on the source's side.
         sourcePort.removeTarget(inPort);
      }
      
      edges = getOutEdges();
      for(InPort targetPort : _removedTargetPorts)
      {
         for(int i = 0; i < edges.length; ++i)
         {
            if(edges[i].getHead().getUserObject() == targetPort)
            {
               int edgeIndex = SimTreeGraph.Utilities.findEdgeIndex(_treeGraphEditor.getEditedView(), edges[i]);
               if(edgeIndex >= 0)
               {
                  if(esm.isSelectedIndex(edgeIndex))
                  {
                     esm.removeIndexInterval(edgeIndex, edgeIndex);
                  }
                  
                  _treeGraphEditor.destroyEdge(edges[i]);
               }
            }
         }
         // Same for a removed target: its edges are those whose head holds it, and its reverse
         // link to this port is dropped.
         targetPort.removeSource(outPort);
      }
      
      // Clearing the sets keeps a later Apply from trying to destroy the same connections again.
      _removedTargetPorts.clear();
      _removedSourcePorts.clear();
      
      // The port's connection lists already reflect the table at this point, and adjustGlobalOrder
      // reads them to order the model's edges.
      adjustGlobalOrder();
      
      for(int i = 0; i < _connections.getRowCount(); ++i)
      {
         // Renumbers the order column to 0..n-1 after reordering; the int i autoboxes to Integer,
         // matching getColumnClass.
         _connections.setValueAt(i, i, 0);
      }
   }

   /**
    * Adjust the global connection order to be consistent with the order in the table.
    */
   private void adjustGlobalOrder()
   {
      DefaultTreeGraphModel tgm = _treeGraphEditor.getEditedView().getModel();
      Edge[] allEdges = tgm.getEdges();
      
      // build an order graph from the edges of the edited port to the connected ports respectively
      HashSet visited = new HashSet();
      // Vertices of this graph wrap model edges, and an arc runs from one edge to the next edge at
      // the same port, following that port's source or target order.
      DefaultGraph orderGraph = new DefaultGraph();
      addOrderInfo(orderGraph, _visualPort.getSimPort(), allEdges, visited);
      
      // search through the order graph to get a dependency ordering
      visited.clear();
      ArrayList<Vertex> newOrder = new ArrayList<Vertex>();
      
      Vertex[] orderVertices = orderGraph.getVertices();
      if(orderVertices != null)
      {
         for(int i = 0; i < orderVertices.length; ++i)
         {
            if(!visited.contains(orderVertices[i]))
            {
               DFSearchOrderGraph(orderVertices[i], newOrder, visited);
               // Stops once every order vertex has been reached, since later roots would add
               // nothing.
               if(orderVertices.length <= visited.size())
               {
                  break;
               }
            }
         }
      }
      
      // adjust the edge order in the model according to the dependency ordering
      for(int i = newOrder.size() - 1; i >= 0; --i)
      {
         // Walking the post-order list backwards gives each edge before its successors; for
         // example, sources S1, S2, S3 give edges e1→e2→e3, the search from e1 yields [e3, e2,
         // e1], and e1, e2, e3 are removed and re-inserted in that order.
         Edge e = (Edge) newOrder.get(i).getUserObject();
         tgm.removeEdge(e);
         tgm.insertEdge(e);
      }      
   }
   
   /**
    * Adds to <code>orderGraph</code> the ordering of the edges reachable from <code>simPort</code>.
    */
   private void addOrderInfo(Graph orderGraph, Port simPort, Edge[] allEdges, HashSet visitedPorts)
   {
      // Passing null makes the implementation create one edge-to-vertex map that is shared by the
      // whole recursion.
      addOrderInfoImpl(orderGraph, simPort, allEdges, visitedPorts, null);
   }
   
   private void addOrderInfoImpl(Graph orderGraph, Port simPort, Edge[] allEdges, HashSet visitedPorts, HashMap<Edge, Vertex> convertedEdges)
   {
      // Each port is expanded once; this also ends the recursion when connections form a cycle.
      if(visitedPorts.contains(simPort))
      {
         return;
      }
      
      if(convertedEdges == null)
      {
         // Created only at the top-level call and passed down, so an edge reached from both its
         // head and its tail maps to a single vertex, joining the two ports' chains.
         convertedEdges = new HashMap<Edge, Vertex>();
      }
      
      InPort inPort    = (simPort instanceof InPort) ? (InPort) simPort : null;
      OutPort outPort  = (simPort instanceof OutPort) ? (OutPort) simPort : null;

      visitedPorts.add(simPort);
      
      if(inPort != null)
      {
         // v1 is the vertex of the previous source's edge; if no edge matches a source, v1 stays
         // unchanged and the chain links past that source.
         Vertex v1 = null;
         
         for(int i = 0; i < inPort.getSourcesCount(); ++i)
         {
            OutPort sourcePort = inPort.getSource(i);
            for(int j = 0; j < allEdges.length; ++j)
            {
               Edge e = allEdges[j];
               if(e.getHead().getUserObject() == inPort && e.getTail().getUserObject() == sourcePort)
               {
                  // add a corresponding vertex to the order graph
                  Vertex v2;
                  if(convertedEdges.containsKey(e))
                  {
                     v2 = convertedEdges.get(e);
                  }
                  else
                  {
                     v2 = new DefaultVertex();
                     v2.setUserObject(e);
                     
                     orderGraph.add(v2);
                     convertedEdges.put(e, v2);
                  }
                  
                  if(v1 != null)
                  {
                     orderGraph.add(v1, v2);
                  }
                  v1 = v2;
                  
                  // Only the first model edge matching a source and this port is used for the
                  // order.
                  break;
               }
            }
            
            // Recursing into the source port adds that port's own target order to the graph as
            // well.
            addOrderInfoImpl(orderGraph, sourcePort, allEdges, visitedPorts, convertedEdges);
         }
      }
      
      if(outPort != null)
      {
         // Same chaining for the targets of an output port, matching edges by tail on this port
         // and head on the target.
         Vertex v1 = null;
         
         for(int i = 0; i < outPort.getTargetsCount(); ++i)
         {
            InPort targetPort = outPort.getTarget(i);
            for(int j = 0; j < allEdges.length; ++j)
            {
               Edge e = allEdges[j];
               if(e.getTail().getUserObject() == outPort && e.getHead().getUserObject() == targetPort)
               {
                  // add a corresponding vertex to the order graph
                  Vertex v2;
                  if(convertedEdges.containsKey(e))
                  {
                     v2 = convertedEdges.get(e);
                  }
                  else
                  {
                     v2 = new DefaultVertex();
                     v2.setUserObject(e);
                     
                     orderGraph.add(v2);
                     convertedEdges.put(e, v2);
                  }
                  
                  if(v1 != null)
                  {
                     orderGraph.add(v1, v2);
                  }
                  v1 = v2;
                  
                  break;
               }
            }
            
            // Recursing into each target adds that port's source order to the graph as well.
            addOrderInfoImpl(orderGraph, targetPort, allEdges, visitedPorts, convertedEdges);
         }
      }
      
   }

   /**
    * Depth-first search from <code>root</code>, adding vertices to <code>result</code> in post-order.
    */
   private void DFSearchOrderGraph(Vertex root, ArrayList<Vertex> result, HashSet visitedVertices)
   {
      // The visited set stops revisits, so each vertex enters the result once even when it is
      // reachable along several paths.
      if(visitedVertices.contains(root))
      {
         return;
      }
      
      visitedVertices.add(root);
      
      // Out edges of an order vertex point to the edges ordered after it at a shared port.
      Edge[] outEdges = root.getOutEdges();
      for(int i = 0; i < outEdges.length; ++i)
      {
         DFSearchOrderGraph(outEdges[i].getHead(), result, visitedVertices);
      }
      
      // Post-order adds a vertex only after all its successors, so it appears after everything
      // ordered after it.
      result.add(root);
   }
   
   protected void closePressed()
   {
      // Clearing the selection first fires the selection handler, which unselects the view edges
      // this dialog highlighted before it closes.
      _connections.clearSelection();
      super.closePressed();
   }
}
