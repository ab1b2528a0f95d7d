/*
 * Hosts one mining workspace's diagram in an internal frame and drives the workspace's runs,
 * reports, node updates and results windows from it. Most editing and view calls pass straight to
 * the Diagram. Runs and reports are started on background threads after the frame registers itself
 * as a workspace listener. workspaceEvent then receives the start, success, cancel, failure,
 * report and reset notifications and updates the diagram and status panel, mostly through
 * invokeLater. While a run is active, a poll thread reads the run status at growing intervals and
 * reports which nodes are busy. lock and unlock disable the diagram and drop target for the length
 * of a run or report. m_lastMsg holds the last status text so that activating the frame again can
 * restore it.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.MiningWorkspaceRunStatus;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.impl.MiningProjectImpl;
import com.ralnoro.analytics.eminer.messaging.SessionContextMessage;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.actions.FileAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.InteractiveResultsContentProvider;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsAction;
import com.ralnoro.analytics.eminer.visuals.results.ResultsContentProvider;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.apps.session.visuals.ErrorDialog;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import lombok.SneakyThrows;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WorkspaceFrame extends EMInternalFrame implements InternalFrameListener,
        ItemSelectable, ItemListener, FocusListener, MiningWorkspaceListener, MouseListener, PropertyChangeListener, WindowListener {
    /**
     * Set to true only while closeWindows disposes the registered dialogs, so that registerWindow
     * and deregisterWindow calls made during that loop leave _windows alone.
     */
    private boolean _clearing = false;
    /**
     * Dialogs added through registerWindow. Each appears at most once, and closeWindows disposes
     * all of them together.
     */
    private ArrayList _windows =new ArrayList();
    /**
     * Threshold compared with the run status's getLastAlive() in the poll loop. Going above it
     * brings up the stop-run prompt, once per run.
     */
    private int ALIVE_TIMEOUT=3600;
    
    /**
     * Built by refreshTitle from the workspace name. internalFrameActivated shows it when no
     * m_lastMsg has been recorded.
     */
    private String m_defaultMsg;

    /**
     * The diagram that most methods delegate to. dispose sets it to null, and close, unlock,
     * removeItemListener and several queued callbacks test for that.
     */
    private Diagram m_diagram;

    /**
     * Listeners that fireItemEvent notifies. They are read under the frame's monitor, and dispose
     * sets the field to null.
     */
    private Vector m_itemListeners = new Vector();

    /**
     * Volatile because the poll thread and background callbacks write it while the event thread
     * reads it on activation and in queued runnables.
     */
    private volatile String m_lastMsg;

    /**
     * The current poll thread. It is cleared when the loop ends and on close, but nothing here
     * interrupts it.
     */
    private volatile Thread m_pollThread;
    
    /**
     * The poll loop reads this flag at the top of each pass and again after each sleep. Setting it
     * therefore ends polling no later than the end of the current sleep.
     */
    private volatile boolean _stopPolling = false;

    private Integer m_pollThreadLock = new Integer(0);
    
    /**
     * Keeps the stale-server prompt to one per run. runNode resets it when a run starts, and a No
     * answer resets it so the prompt can appear again.
     */
    private boolean m_promptedForDeadServer = false;

    /**
     * Maps a node id, as passed to results(String), to its open results viewer. results reuses
     * entries, cleanup removes them and closeWindows clears the map.
     */
    private Map m_resultsWindows = new HashMap();

    private MiningWorkspace m_workspace;
    
    /**
     * Returned as-is by getDefaultResultsViewer. The local variables named viewer in other methods
     * shadow it.
     */
    private DefaultResultsViewer viewer = null;	

    private static final Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    /**
     * Read once when the class loads, so a later change to the logger level does not change which
     * debug lines in workspaceEvent run.
     */
    private static final boolean _debug = logger.isLoggable(Level.FINEST);
    /**
     * runNode empties _runNodeOptionPane after a confirmed run. dispose empties both panes and
     * sets them to null.
     */
    JOptionPane _runNodeOptionPane = null;
    JOptionPane _displayMsgOptionPane = null;

    /**
     * Builds the frame for an existing workspace and restores the locked or polling state when
     * that workspace is already running or reporting.
     */
    public WorkspaceFrame(MiningWorkspace ws) {
    	_runNodeOptionPane = new JOptionPane();
    	_displayMsgOptionPane = new JOptionPane();
    	
        m_workspace = ws;
        // Property changes reach propertyChange, which queues refreshTitle on the event thread.
        m_workspace.addPropertyChangeListener(this);
        
        // Runs before the status check because it also fills m_defaultMsg, which the not-running
        // branch shows.
        refreshTitle();
        
        // The close button does not dispose the frame directly. internalFrameClosing sends the
        // request through WorkspaceAction.CLOSE instead.
        setDefaultCloseOperation(WorkspaceFrame.DO_NOTHING_ON_CLOSE);	
        setFrameIcon(new ImageIcon(ImageLoader.getIcon("EnterpriseMinerDiagram.gif", 16)));

        Container contentPane = getContentPane();
        
        addInternalFrameListener(this);
        addFocusListener(this);
        addMouseListener(this);
        
        try {
            // Any failure from this point on goes to ExceptionHandler, and the frame is still
            // constructed.
            m_diagram = new Diagram(m_workspace);
            // Diagram item events come back through itemStateChanged and are passed on by
            // fireItemEvent.
            m_diagram.addItemListener(this);
            
            contentPane.add(m_diagram);

            //  Check the run status of the workspace...
            int status = ws.refreshStatus();
            
            // 8: running bit, 0x10: reporting bit
            if ((status & 8) == 0 &&
            		(status & 0x10) == 0) {
            	//  not running... set the status
            	m_diagram.setRunStatus(ws.getRunStatus());
                // The workspace is idle here, so the status panel shows the open message built by
                // refreshTitle.
                StatusPanel.getInstance().setText(m_defaultMsg);

            } else { 
            	//  running or reporting...
            	ws.addWorkspaceListener(this);
            	// The listener added just above lets workspaceEvent unlock the frame when the run
            	// or report ends. Until then, editing and drops are disabled.
            	lock();

            	// With the masks used here, status 0x18 takes this branch, and 0x10 on its own
            	// goes to setReportStatus.
            	if ((status & 8) != 0) {

                	//  running... start polling, unless the run is already
                	//  pending cancellation (status 10), in which case the
                	//  stop button is disabled.
                	MiningWorkspaceRunStatus stat = this.m_workspace.getRunStatus();
                	// Polling would only report the pending cancel again, so the diagram and
                	// status panel are set once here instead.
                	if (stat.getStatus() != 10) {
                		startStatusPolling();
                	} else {
                		//  Disable stop button.
                		NodeAction.STOPRUN.setEnabled(false);
                		m_diagram.setRunStatus(stat);
                        // Kept in m_lastMsg so that reactivating the frame shows the
                        // cancel-pending text again.
                        m_lastMsg = RB.getString("messages.diagram.status.cancelPending.txt");
                        StatusPanel.getInstance().setText(m_lastMsg);
                	}
                	
            	} else {
            		//  Not running, but has the reporting bit set.
            		setReportStatus();
            	}
            }
        } catch (Throwable e) {
        	// Errors from diagram creation or status reads are reported, and the constructor still
        	// returns normally.
        	ExceptionHandler.handle(e);
        }
    }

    /**
     * Action listeners are registered on the diagram itself.
     */
    public void addActionListener(ActionListener actionListener) {
        m_diagram.addActionListener(actionListener);
    }

    public void addItemListener(ItemListener itemListener) {
        // Registers directly on the diagram, so this listener gets the diagram's events without
        // going through fireItemEvent.
        m_diagram.addItemListener(itemListener);
    }

    /**
     * Creates a node on the server by tool name and places it at the drop point. The main window
     * stays disabled for the whole call.
     */
    public void addNode(String toolName, String info, Point p) {
        // The finally block re-enables the main window on every path, including creation failures
        // and the silent return.
        Main.setEnabled(false);
        try  {
            String nodeid = "";
            MiningNode node = null;
            // A DataSource tool is created with a properties map that carries the dropped info
            // under the key "DataSource".
            if ("DataSource".equals(toolName)) {
            	//	Create the node with its data source property...
            	Map properties = new HashMap();
            	properties.put("DataSource", info);
            	try	{
            		// If creation throws, the error is shown against this frame and node stays
            		// null.
            		node = m_workspace.createNode(toolName, properties);
            	} catch(Throwable e2)	{
            		ExceptionHandler.handle(e2, this);
            	}
                //	Set the node name based on the datasource name.
            	if (DataSourceAction.datasource != null)
            	    node.setLabel(DataSourceAction.datasource.getName());
            } else {
	            //	Create the node by tool name...
            	try	{
                	// This form of createNode returns the new node's id, and the node object is
                	// then looked up in the workspace graph.
                	nodeid = m_workspace.createNode(toolName);
                    node = m_workspace.getGraph().getNode(nodeid);
            	} catch(Throwable e2)	{
            		ExceptionHandler.handle(e2, this);
            	}
            }	
            
            // Only a node that was actually created gets coordinates. The drop point's double
            // values are truncated to int.
            if (node != null)	{
	            node.setX((int)p.getX());
	            node.setY((int)p.getY());
	            m_diagram.addNode(node);
            }
        } catch (Throwable t) {
        	// Any other throwable ends the method without a message, and the finally block still
        	// runs.
        	return;
        } finally {
        	Main.setEnabled(true);
        }
    }

    /**
     * Places a node that already exists. A null node is ignored.
     */
    public void addNode(MiningNode node, Point p) {
        if (node != null) {
            node.setX((int)p.getX());
            node.setY((int)p.getY());
            m_diagram.addNode(node);
        }
    }
    
    /**
     * Reached from both windowClosing and windowClosed, so it can run twice for one viewer. The
     * second call finds no map entry to remove.
     */
    private void cleanup(WindowEvent we) {
		DefaultResultsViewer viewer = (DefaultResultsViewer)we.getSource();
		if (viewer == null ){
			return;
		}
		// m_resultsWindows is null after dispose, so events that arrive late stop here.
		if (m_resultsWindows == null ){
			return;
		}
		if (viewer.getNode() == null ){
			return;
		}
		// Drops the entry under the viewer's node, so a later results() call for that node opens a
		// new viewer.
		this.m_resultsWindows.remove(viewer.getNode());
		viewer.removeWindowListener(this);
		viewer.removeNotify();
       
    }
    
    public void close() {
    	// The one-argument form saves the diagram before closing.
    	close(true);
    }

    /**
     * Tears down the frame: it unsubscribes first so no events arrive during shutdown, then stops
     * polling, closes child windows, optionally saves, closes the workspace and disposes.
     */
    public void close(boolean save) {
    	// A null diagram means dispose has already run, which makes a repeated close a no-op.
    	if (m_diagram == null)
    		return;
    	
    	m_workspace.removePropertyChangeListener(this);

    	m_workspace.removeWorkspaceListener(this);
        // The poll thread sees this flag after its current sleep, since it is not interrupted.
        _stopPolling = true;
        closeWindows();
        m_pollThread = null;
        // The save has to come before m_workspace.close() and dispose, because it goes through the
        // diagram, which dispose sets to null.
        if (save)
        	m_diagram.save();
        
        try	{
        	// A failure while closing the workspace is reported, and the frame is still disposed.
        	m_workspace.close();
        } catch (Throwable e)	{
        	ExceptionHandler.handle(e);
        }
        
        dispose();
    }

    public void closeWindows() {
    	//	Close any workspace windows
		Iterator iterator = m_resultsWindows.values().iterator();
		// Disposes every open results viewer. The map is cleared only after the loop has finished.
		while (iterator.hasNext()) {
			DefaultResultsViewer viewer = (DefaultResultsViewer) iterator.next();
			viewer.dispose();
		}
		m_resultsWindows.clear();
		
		// close other opened dialogs.
    	_clearing = true;
    	for (int i=0; i < _windows.size(); i++) {
    		((Window)_windows.get(i)).dispose();
    	}
    	_windows.clear();
    	_clearing = false;
    }
    

    protected void connectNode() {
		m_diagram.connectNode();
    }

    public void copy()	{
    	m_diagram.copyNode();
		// Paste becomes available once something has been copied.
		NodeAction.PASTE.setEnabled(true);
    }
    
    protected void copyNode() {
		m_diagram.copyNode();
    }

    public void cut() {
        // Copies first, then deletes with cut=true. That skips the confirmation unless a results
        // window is open for one of the nodes.
        copy();
        deleteSelectedItems(true);
        NodeAction.PASTE.setEnabled(true);
    }
    
    /**
     * Deletes the selected primitives. It counts the tool nodes among them and notes whether any
     * of those nodes has an open results window.
     */
    protected void deleteNode(PFDPrimitive[] primitives, boolean cut)	{
    	int numNodes = 0;
        ToolNode node = null;
        boolean killResultsWindows = false;
        
        for (int i=0; i < primitives.length; i++) {
			PFDPrimitive p = primitives[i];
			if (p instanceof ToolNode) {
				numNodes++;
				node = (ToolNode)p;
				if (!killResultsWindows && this.m_resultsWindows.containsKey(node.getName()))
					killResultsWindows = true;
			}
		}


        // A single node goes to the single-node overload, which has its own prompt and wording.
        if (numNodes == 1)	{
            deleteNode(node, cut);
            return;
        }
        
        // With several nodes, open results windows always bring up a prompt, even for a cut.
        // Without them, only a plain delete prompts. For example, cutting three nodes with no
        // windows open deletes them without asking.
        if (numNodes > 1) {
            if (killResultsWindows) {
            	if (JOptionPane.showConfirmDialog(this, RB.getString(
        	            "messages.diagram.deleteConfirmMultiple2.txt"), 
            	     RB.getString("titles.confirmDialog.delete.txt"), 
				     JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION)
				return;
            } else {
            	if (!cut) {
            		if (JOptionPane.showConfirmDialog(this, RB.getString(
	                        "messages.diagram.deleteConfirmMultiple.txt"), 
                     RB.getString("titles.confirmDialog.delete.txt"), 
				     JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION)
				return;
            	}
            }
        }

		// Delete from pfd.
		m_diagram.deleteNode(primitives);
		
		//	Close the results windows of the deleted nodes.
		if (killResultsWindows) {
			// Disposes the viewers of the deleted nodes. The map entry is left to cleanup, which
			// windowClosed calls.
			for (int i=0; i < primitives.length; i++) {
				PFDPrimitive p = primitives[i];
				if (p instanceof ToolNode) {
					node = (ToolNode)p;
		            String nodeLabel = node.getName();
					if (m_resultsWindows.containsKey(nodeLabel)) {
		    			DefaultResultsViewer viewer = (DefaultResultsViewer)m_resultsWindows.get(nodeLabel);
		    			viewer.dispose();
					}
				}
			}
		}
    }

    /**
     * Deletes one node after confirmation. A cut skips the prompt unless the node has an open
     * results window, and in that case the window is closed as well.
     */
    protected void deleteNode(ToolNode toolNode, boolean cut)	{
		String msg=null;
		boolean killResultWindow = false;
		
		boolean prompt = !cut;
		
		String nodeLabel = toolNode.getName();
		if (m_resultsWindows.containsKey(nodeLabel))	{
		    msg = MessageFormat.format(RB.getString("messages.diagram.deleteConfirm2.fmt.txt"), toolNode.getTitleText());
		    killResultWindow = true;
		    prompt = true;
		} else {
			msg = MessageFormat.format(RB.getString("messages.diagram.deleteConfirm.fmt.txt"), toolNode.getTitleText());
		}
		
	    int result = -1;
	    // The result stays -1 when no prompt is shown, so the window-closing step below runs only
	    // after an explicit Yes.
	    if (prompt) {
		    result = 	JOptionPane.showConfirmDialog(Main.window, msg, 
				    RB.getString("titles.confirmDialog.delete.txt"), 
				     JOptionPane.YES_NO_OPTION,
				     JOptionPane.WARNING_MESSAGE);	
	    }
	    if (!prompt || result == JOptionPane.YES_OPTION) {
			// Delete from pfd.
			m_diagram.deleteNode(toolNode);
	    }
	    // killResultWindow implies that a prompt was shown, so this depends only on the user's
	    // answer.
	    if (killResultWindow && result == JOptionPane.YES_OPTION) {
			DefaultResultsViewer viewer = (DefaultResultsViewer)m_resultsWindows.get(nodeLabel);
			viewer.dispose();
	    }
    }


    protected void deleteSelectedItems(boolean cut) {
        // Deletes whatever the diagram currently has selected, nodes and links alike.
        deleteNode(getSelectedPrimitives(), cut);
    }

    
    /**
     * Ignored while closeWindows is running, which then clears the whole list itself.
     */
    public void deregisterWindow(Window w) {
    	
    	if (_clearing)
    		return;
    	
    	if (_windows.contains(w)) {
    		_windows.remove(w);
    	}
    }
    
    protected void disconnectNode(PFDLink link) {
        m_diagram.disconnectNode(link);
    }
    
    protected void disconnectSelectedLink() {
        m_diagram.disconnectSelectedLink();
    }
    
    protected void disconnectSelectedLinks() {
        m_diagram.disconnectSelectedLinks();
    }
    
    protected void copyToClipboard() {
        m_diagram.copyToClipboard();
    }

    private void displayStatusMessage(String cmsg, String nodeid, int type, 
    		Action action)
    {
    	displayStatusMessage(cmsg, nodeid, type, action, null);
    }
    
    /**
     * Shows a modal status dialog with the message, the diagram title and the node title, and
     * mirrors the message on the status panel. When an action is given, a second button runs it
     * after the dialog closes.
     */
    private void displayStatusMessage(String cmsg, String nodeid, int type, 
    		Action action, String optionLabel) {
        // The frame has been disposed, so there is no diagram to look the node up in.
        if (m_diagram == null)
            return;

        JPanel msg;	
        ToolNode node = m_diagram.getNode(nodeid);
        // A node id that is not in the diagram is shown with the localized unknown-node name.
        String nodename = (node != null ?  node.getTitleText() : RB.getString("names.node.unknown.txt"));
       	
        msg = new JPanel();
        msg.setLayout(new BorderLayout());

        JTextArea tf = new JTextArea(cmsg);
        tf.setFocusable(false);
        tf.setEditable(false);
        // Borrows a JLabel's font so the multi-line text area reads like a label.
        tf.setFont(new JLabel("x").getFont());
        msg.add(tf, BorderLayout.NORTH);
        
        JPanel details = new JPanel();
        details.setLayout(new GridBagLayout());
        LayoutHelper.add(new JLabel(RB.getString("labels.common.diagram.txt")), details, 0, 0, 1, 1, 1);
        LayoutHelper.add(new JLabel(this.getTitle()), details, 1, 0, 1, 1, 1);
        
        // Error dialogs label the row as the node. Every other type labels it as the path.
        if (type == JOptionPane.ERROR_MESSAGE)	{
	        LayoutHelper.add(new JLabel(RB.getString("labels.common.node.txt")), details, 0, 1, 1, 1, 1);
        } else {
	        LayoutHelper.add(new JLabel(RB.getString("labels.common.path.txt")), details, 0, 1, 1, 1, 1);
        }
        LayoutHelper.add(new JLabel(nodename), details, 1, 1, 1, 1, 1);
        
        msg.add(details, BorderLayout.WEST);

        StatusPanel.getInstance().setText(cmsg);

        //Call the dialog
        JOptionPane pane = new JOptionPane(msg, type);
        JDialog dg = pane.createDialog(Main.window, RB.getString("titles.status.run.txt"));

        if (action != null) {
        	// Falls back to the action's NAME property when no label is passed.
        	if (optionLabel == null)
        		optionLabel = (String) action.getValue(Action.NAME);
        	pane.setOptions(new Object[]{RB.getString("buttons.common.ok.txt"), optionLabel});
	    	// Asks for focus on the first child of each of the pane's components, casting each of
	    	// them to JPanel.
	    	for (int i = 0; i < pane.getComponentCount(); i++ ) {
	    		for ( int j = 0; j < ((JPanel)pane.getComponent(i)).getComponentCount(); j++) {
	    			if ( j == 0 ) {
	    				((JPanel)pane.getComponent(i)).getComponent(j).requestFocus();	
	    			}
		    	}
	    	}
        }
        // Set after the dialog exists so the text area can take on the dialog's own background.
        tf.setBackground(dg.getContentPane().getBackground());
        pane.setMessage(msg);
        dg.pack();
        // The dialog from createDialog is modal, so this call returns only after the user answers.
        dg.show();

        // getValue returns the chosen option object, so matching the label means the action button
        // was pressed.
        if (action != null && optionLabel != null && optionLabel.equals(pane.getValue())) {
        	action.actionPerformed(null);
        }

   }

    private void displayStatusMessage(String cmsg, String nodeid, int type)	{
    	displayStatusMessage(cmsg, nodeid, type, null);
    }

    /**
     * Releases listeners, the diagram, the option panes and the global NodeAction diagram
     * reference, then disposes the frame. m_workspace itself stays referenced.
     */
    public void dispose() {
    	
    	this.m_defaultMsg = null;
    	this.m_lastMsg = null;
    	this.m_pollThread = null;
    	if (m_itemListeners != null)	{
	    	m_itemListeners.clear();
    	}
    	this.m_itemListeners = null;
    	if (m_resultsWindows != null)	{
    		m_resultsWindows.clear();
    	}
    	this.m_resultsWindows = null;
    	m_workspace.removePropertyChangeListener(this);
        removeInternalFrameListener(this);
        removeFocusListener(this);
        removeMouseListener(this);
        if (m_diagram != null)	{
        	m_diagram.removeItemListener(this);
	        m_diagram.dispose();
        }
        // close tests for this null to turn a repeated close into a no-op.
        m_diagram = null;
        if (_runNodeOptionPane != null)	{
        	_runNodeOptionPane.removeAll();
        }
        _runNodeOptionPane = null;
        if (_displayMsgOptionPane != null)	{
        	_displayMsgOptionPane.removeAll();
        }
        _displayMsgOptionPane = null;
        NodeAction.setDiagram(null);
        super.dispose();
    }

    /**
     * Copies the listeners while holding the lock and calls them after releasing it, so a listener
     * can add or remove listeners while events are delivered.
     */
    private void fireItemEvent(ItemEvent e) {
        int count;
        ItemListener[] listeners;
        synchronized (this) {
            count = m_itemListeners.size();
            listeners = new ItemListener[count];
            m_itemListeners.copyInto(listeners);
        }

        for (int i = 0; i < count; i++)
            listeners[i].itemStateChanged(e);
    }

    public void focusGained(FocusEvent e) {
        // Makes this frame's workspace the target of the global workspace actions.
        WorkspaceAction.setWorkspace(m_workspace);
    }
    
    public void focusLost(FocusEvent e) {
    }

    protected Clipboard getClipboard() {
        return m_diagram.getClipboard();
    }
    
    public Diagram getDiagram(){
        return m_diagram;
    }
    
    public Component getDndDropTarget() {
        return m_diagram.getEMPFDView();
    }

    protected int getNodeCount()	{
        return m_diagram.getNodeCount();
    }
    
    public String getNodeLabel(String nodeid) {
    	// A null id returns null without asking the diagram.
    	if (nodeid == null)
    		return null;
        return m_diagram.getNodeLabel(nodeid);
    }
    
    public double getScale() {
        return m_diagram.getScale();
    }
    
    protected ToolNode getSelectedNode()	{
        return m_diagram.getSelectedNode();
    }
    
    public Object[] getSelectedObjects() {
        return m_diagram.getSelectedObjects();
    }
    
    protected PFDPrimitive[] getSelectedPrimitives() {
        return m_diagram.getSelectedPrimitives();
    }
    
    protected MiningWorkspace getWorkspace() {
        return m_workspace;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.InternalFrameListener#internalFrameActivated(javax.swing.event.InternalFrameEvent)
     */
    public void internalFrameActivated(InternalFrameEvent e) {
        // Enable CLOSE workspace menu item.
    	FileAction.CLOSE.setTarget(WorkspaceAction.CLOSE);
    	// Routes File > Close to the workspace close, and points the global workspace and node
    	// actions at this frame.
    	WorkspaceAction.setWorkspace(m_workspace);
        NodeAction.setDiagram(m_diagram);
        
        // Restores the latest run or report message, falling back to the open message.
        String msg = (m_lastMsg == null ? m_defaultMsg : m_lastMsg);
        StatusPanel.getInstance().setText(msg);
        Main.window.getToolsTab().setEnabled(true);
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.InternalFrameListener#internalFrameClosed(javax.swing.event.InternalFrameEvent)
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        // Reports the closed diagram by title on the status panel.
        Main.window.getToolsTab().setEnabled(false);
        StatusPanel.getInstance().setText(
            MessageFormat.format(RB.getString("messages.diagram.closed.fmt.txt"), getTitle()));
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.InternalFrameListener#internalFrameClosing(javax.swing.event.InternalFrameEvent)
     */
    public void internalFrameClosing(InternalFrameEvent e) {
        // The close button ends up here because of DO_NOTHING_ON_CLOSE. The frame names itself as
        // the target and then runs the shared close action.
        Main.window.getToolsTab().setEnabled(false);
        m_workspace.removePropertyChangeListener(this);    
        WorkspaceAction.setWorkspace(m_workspace);
    	WorkspaceAction.CLOSE.execute();
        StatusPanel.getInstance().setText(
            MessageFormat.format(RB.getString("messages.diagram.closed.fmt.txt"), getTitle()));
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.InternalFrameListener#internalFrameDeactivated(javax.swing.event.InternalFrameEvent)
     */
    public void internalFrameDeactivated(InternalFrameEvent e) {
    	// Clears the selection and disables the tools tab when another frame takes focus.
    	m_diagram.clearSelections();
        Main.window.getToolsTab().setEnabled(false);
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.InternalFrameListener#internalFrameDeiconified(javax.swing.event.InternalFrameEvent)
     */
    public void internalFrameDeiconified(InternalFrameEvent e) {
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.InternalFrameListener#internalFrameIconified(javax.swing.event.InternalFrameEvent)
     */
    public void internalFrameIconified(InternalFrameEvent e) {
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.InternalFrameListener#internalFrameOpened(javax.swing.event.InternalFrameEvent)
     */
    public void internalFrameOpened(InternalFrameEvent e) {
    }

    /**
     * Every drag over this frame is accepted. lock turns off the drop target itself instead.
     */
    public boolean isDragAcceptable(DropTargetDragEvent event) {
        return true;        
    }

    public boolean isDropAcceptable(DropTargetDropEvent event) {
        return true;
    }

    public void itemStateChanged(ItemEvent e) {
        // Passes diagram item events on to the frame's own listeners.
        fireItemEvent(e);        
    }

    protected void layoutNodes() {
        m_diagram.applyLayout();
    }

    protected void layoutNodes(String orientation) {
        m_diagram.applyLayout(orientation);
    }

    /**
     * Disables diagram editing and turns off the drop target. unlock reverses both. Both are
     * called around runs and reports.
     */
    public void lock() {
        m_diagram.diagramEnabled(false);
        
        DropTarget dropTarget = getDropTarget();
	    if (dropTarget != null)
	    	dropTarget.setActive(false);
    }
        
	/**
	 * Registered in the constructor, but the mouse callbacks do nothing.
	 */
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

    public void paste() {
		m_diagram.pasteNode();
    }

    protected void pasteNode() {
		m_diagram.pasteNode();
    }
    
	@SneakyThrows
	public void pathToSASCode(){
		final ExportBatchCodeDialog dlg = new ExportBatchCodeDialog();
		EMDialog.showDialog( dlg );
		
		// A dialog status of -1 means the user backed out, so nothing is requested.
		if ( dlg.getStatus() == -1 ) {
			return;
		} 
		
		com.ralnoro.analytics.eminer.visuals.Process p = new com.ralnoro.analytics.eminer.visuals.Process() {
			public void run() throws Throwable
			{
				try
				{
					// Waits half a second before starting. An interrupt is ignored and the work
					// carries on.
					Thread.sleep(500);
				} catch (InterruptedException ie) {
				}
				
				StringBuffer args = new StringBuffer("<Arguments ");
				Map options = dlg.getOptions();
				
				// The options must hold Boolean values for both keys, because unboxing a missing
				// entry would throw.
				Boolean run = (Boolean)options.get("Run");
				Boolean report = (Boolean)options.get("Report");
				
				// For Run=true and Report=false the argument string is <Arguments Run="Y"
				// Report="N"/>.
				args.append("Run=\"").append( run.booleanValue() == true ? "Y" : "N" );					
				args.append("\" Report=\"").append( report.booleanValue() == true ? "Y" : "N" ).append("\"/>");
				
				// The target is the node id that NodeAction currently holds, not this frame's
				// selection.
				String nodeid = NodeAction.node;
				BufferedReader reader = null;
				PrintWriter writer = null;
				try
				{

					// The reply is XML whose root element's File attribute names the server-side
					// file to fetch.
					String xml = m_workspace.doRequest( nodeid, "getBatchCode", args.toString() );
					Document doc = XML.parse( xml );
					Node root = doc.getDocumentElement();
					NamedNodeMap attrs = root.getAttributes();
					String remoteFile = XML.getAttribute( attrs, "File" );
											
					String localFile = (String)options.get("File");
					
					//	Now read the file line by line from the server and write to local file...
					reader = new BufferedReader( Main.getActiveProject().getSASWorkspace().getReader( remoteFile ));
					// FileWriter replaces an existing local file, and println ends each copied
					// line with the platform line separator.
					writer = new PrintWriter( new BufferedWriter( new FileWriter( localFile ) ) );	
					do {										
						String s = reader.readLine();
						if (s == null ) 
							break;
						writer.println(s);
					} while (true);

					// The streams are closed here and again in finally. The second close of an
					// already closed stream does nothing.
					reader.close();
					writer.close();
					
				} finally	{
					if (reader != null)	{
						try {
							reader.close();
						} catch (Throwable t) {
							ExceptionHandler.handle(t);
						}
					}
					if (writer != null)	{
						try {
							writer.close();
						} catch (Throwable t) {
							ExceptionHandler.handle(t);
						}
					}
					reader = null;
					writer = null;
				}
			}
		};
		ProcessRunner.run(p, RB.getString("messages.common.savingfile.txt"), this);			
	}
	
    public void performUpdate() {
        // An update request does the same work as updateNode.
        updateNode();
    }

    public void print() {
        m_diagram.print();
    }
    
    public void printPreview() {
        m_diagram.printPreview();
    }
    
    public void propertyChange(PropertyChangeEvent pce) {


	// Property events can arrive on any thread, so the title refresh is queued on the event
	// thread.
	SwingUtilities.invokeLater(new Runnable()	{
		public void run()	{
		    refreshTitle();
		};
	});
        
    }

    /**
     * Sets the frame title to the workspace name and rebuilds m_defaultMsg. If getName throws, the
     * title becomes a single space and the old default message stays.
     */
    public void refreshTitle()	{

	String title=" ";
    	try	{
    		title=m_workspace.getName();
            m_defaultMsg = MessageFormat.format(RB.getString("messages.diagram.status.open.fmt.txt"), title);
    	    
    	} catch (Exception e)	{
    		e.printStackTrace();
    	}
		
    	setTitle(title);
    }

    

	public void registerWindow(Window w) {
		
    	if (_clearing)
    		return;
	
		// Adding the same window twice has no effect, and calls made while closeWindows is running
		// are ignored.
		if ( !_windows.contains( w ) ) {
			_windows.add(w);
		}
	}
    
    public void removeActionListener(ActionListener actionListener) {
        m_diagram.removeActionListener(actionListener);
    }
    
    public void removeItemListener(ItemListener itemListener) {
        // Does nothing once dispose has set the diagram to null.
        if (m_diagram != null)
            m_diagram.removeItemListener(itemListener);
    }

    /**
     * Asks for a report name that is not already used by the project's results, then saves and
     * starts an asynchronous report of the selected node on a new thread.
     */
    public void reportNode() {
        ToolNode tn = getSelectedNode();
        if( tn == null )
        	return;
        
        // The frame stays locked until the report events unlock it, or until the user cancels one
        // of the prompts.
        lock();

        String newName1 = JOptionPane.showInputDialog(Main.window, RB.getString("labels.report.name.txt"));
		if (newName1 == null) {
			unlock();
			NodeAction.refresh();
			return;
		}
		
		// check if name is used already  
		try	{
			MiningResults mr[] = Main.getActiveProject().getMiningResults();
			boolean checkDuplicate = true;
			while (checkDuplicate)	{
				checkDuplicate = false;
				if (mr != null && mr.length > 0)	{
					for (int i = 0; i < mr.length; i++)	{
						// The check ignores case and trims only the entered name. For example, "
						// Sales" matches an existing "sales", while "Sales" does not match an
						// existing "Sales ". Each new entry starts the whole scan again.
						if (newName1.trim().equalsIgnoreCase(mr[i].getName()))	{
							newName1 = JOptionPane.showInputDialog(Main.window, RB.getString("labels.report.name.duplicated.txt"));
							checkDuplicate = true;
						}
					}
				}
			}
		} catch(Exception e)	{
		
		}
		// Also reached when the user cancels the duplicate-name prompt. The frame is unlocked and
		// the actions refreshed, just as after the first prompt.
		if (newName1 == null) {
			unlock();
			NodeAction.refresh();
			return;
		}
		final String newName = newName1;
		
	    Map props = tn.getProperties();
	    System.out.println("props."+props.toString());
		// The diagram save and the server request both run off the event thread.
		new Thread()	{
	        public void run() {
	            m_diagram.save();
	
	            Map options = new HashMap();
	            // A blank name is left out of the options altogether.
	            if (!newName.trim().equals(""))
	                options.put("Name", newName);
	            
	        	try	{
	    	      	// Only the JScore, CScore and JavaPackageName preferences that are present are
	    	      	// copied across. Any failure while reading them is ignored.
	    	      	Map prefs = Main.em.getPreferences();
	    	      	if (prefs != null)
	    	      	{
	    	      	    if (prefs.containsKey("JScore"))
	    	      	        options.put("JScore", prefs.get("JScore"));
	    	      	    if (prefs.containsKey("CScore"))
	    	      	        options.put("CScore", prefs.get("CScore"));
	    	      	    if (prefs.containsKey("JavaPackageName"))
	    	      	        options.put("JavaPackageName", prefs.get("JavaPackageName"));	    	      	        
	    	      	}
	        	} catch(Exception e)	{
	        		
	        	}
	            
	            String nodeid = tn.getName();
	            // Registered before the request so that the report started, succeeded and error
	            // events reach workspaceEvent.
	            m_workspace.addWorkspaceListener(WorkspaceFrame.this);
	            try	{
		            m_workspace.reportNodeAsynch(nodeid, options);
	            } catch (Throwable e)	{
	            	ExceptionHandler.handle(e);
	            }
	        }
			
		}.start();
    }

    public void results() {
    	// Opens results for the node id that NodeAction currently holds.
    	results(NodeAction.node);
    }
    
    public void results(String node) {
    	
		// A node that already has a viewer gets that viewer brought to the front instead of a
		// second one.
		if (m_resultsWindows.containsKey(node)) {
			
			DefaultResultsViewer viewer = (DefaultResultsViewer)m_resultsWindows.get(node);
			viewer.toFront();	
			return;
		}

		ResultsContentProvider cp = new InteractiveResultsContentProvider(m_workspace);
		ToolNode tn = m_diagram.getNode(node);
		// An id that is not in the diagram opens nothing.
		if (tn == null)
			return;
		
		String desc = tn.getTitleText();
		desc = MessageFormat.format(RB.getString("results.title.desc.fmt.txt"), desc, this.getTitle());
		DefaultResultsViewer viewer = new DefaultResultsViewer(desc);
		// Listening for window events lets cleanup remove the entry when the viewer closes.
		viewer.addWindowListener(this);
		// Stored before display, so an error during display still leaves the viewer in the map.
		m_resultsWindows.put(node, viewer);
		viewer.display(cp, node);
    }

    public boolean isResultsWindowOpen(){
    	// True while any results viewer is still in the map.
    	return !m_resultsWindows.isEmpty();
    }

    /**
     * Confirms a run of the selected node, closes any results windows, locks the frame, and then
     * saves and starts the run on a new thread. Events from the workspace then drive polling and
     * unlocking.
     */
    public void runNode() {
    	
        final ToolNode tn = getSelectedNode();
        if( tn == null )
        	return;
    	
        String nodeid = tn.getName();
        String nodename = tn.getTitleText();        
        String packageName = (String)tn.getProperties().get("PackageName");

        String cmsg=null;

		//	Open a JOptionPane to confirm the Run node action.
		
    	if (!m_resultsWindows.isEmpty())
    		cmsg = RB.getString("messages.diagram.closeWindowsBeforeRun.txt");
		else
			cmsg = RB.getString("messages.diagram.runconfirm.txt");
        JPanel msg;	

        msg = new JPanel();
        msg.setLayout(new BorderLayout());

        msg.add(new JLabel(cmsg), BorderLayout.NORTH);

        JPanel details = new JPanel();
        details.setLayout(new GridBagLayout());
        LayoutHelper.add(new JLabel(RB.getString("labels.common.diagram.txt")), details, 0, 0, 1, 1, 1);
        LayoutHelper.add(new JLabel(this.getTitle()), details, 1, 0, 1, 1, 1);
        LayoutHelper.add(new JLabel(RB.getString("labels.common.path.txt")), details, 0, 1, 1, 1, 1);
        LayoutHelper.add(new JLabel(nodename), details, 1, 1, 1, 1, 1);
        
        msg.add(details, BorderLayout.WEST);

        JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE);
        pane.setOptionType(JOptionPane.YES_NO_OPTION);
        pane.setMessage(msg);
        JDialog dg = pane.createDialog(Main.window, RB.getString("titles.messageDialog.confirm.txt"));
        dg.show();

        Object value = pane.getValue(); 
        // Closing the dialog without pressing a button leaves a value that is not an Integer,
        // which counts as a refusal.
        if (!(value instanceof Integer))	{
        	NodeAction.refresh();
        	NodeAction.refresh();
        	dg=null;
        	return;
        }
        int choice = ((Integer)value).intValue();	
        if (choice != JOptionPane.YES_OPTION)	{
        	NodeAction.refresh();
        	NodeAction.refresh();
        	dg=null;
        	return;
        }
        
        // Empties the confirmation panels now that the answer has been read.
        details.removeAll();
        msg.removeAll();
        _runNodeOptionPane.removeAll();
        dg = null;

        // Open viewers are closed before the run, as the prompt said they would be.
        if ( !m_resultsWindows.isEmpty())
        	closeWindows();
        
        lock();
    	
    	new Thread()	{
    	    public void run() {
				// Saves first so that the run works on the current diagram.
				save();
				// A new run may bring up the stale-server prompt again.
				m_promptedForDeadServer = false;
				m_workspace.addWorkspaceListener(WorkspaceFrame.this);
	
				try {
					// Grid processing flag from the user preferences
					Map preferences = Main.getUserPrefs();
					Map options = new HashMap();
					String myPref = (String)preferences.get("GridProcessing");
					// A missing or empty GridProcessing preference is sent as "N".
					if (myPref == null||myPref.length() ==0)
						myPref="N";
				    options.put("GridProcessing", myPref);
				    options.put("GridUserId", Main.em.getSession().getUserid());
				    options.put("GridPwd", Main.em.getSession().getPassword());
                    // The JavaPackageName preference is sent only when the node's PackageName is
                    // DEFAULT, in any case.
                    if("DEFAULT".equalsIgnoreCase(packageName)){
                        String javaPackageName = (String)preferences.get("JavaPackageName");
                        options.put("JavaPackageName", javaPackageName);
                    }
	                // Only starts the run. The run-started event is what begins polling.
	                m_workspace.runNodeAsynch(nodeid, options);
				} catch (Throwable e) {
					ExceptionHandler.handle(e);
				}
    	    }
		}.start();
    }
    
    public void save() {
        m_diagram.save();
    }
           
    public void saveAsImage(File file, String extension) {
        m_diagram.saveAsImage(file, extension);
    }
    
    public void selectAll() {
        m_diagram.selectAllNodes();
    }

    protected void selectAllNodes() {
        m_diagram.selectAllNodes();
    }

    protected void groupNodes() {
        m_diagram.groupNodes();
    }

    protected void selectNode() {
        m_diagram.selectNode();
    }
    
    public void setNodeLabel(String newname) {
        // Does nothing when no node is selected. Otherwise the new text becomes the node's
        // description.
        ToolNode tn = getSelectedNode();
        if( tn == null )
        	return;
        tn.setDescription(newname);
    }
	
	/**
	 * Marks the workspace's action node as reporting and records the in-process message.
	 */
	private void setReportStatus()	{
		try	{
			String nodeid = m_workspace.getActionNode();
            m_diagram.setReportStatus(nodeid);
            m_lastMsg = RB.getString("messages.report.inprocess.txt");
            StatusPanel.getInstance().setText(m_lastMsg);
		} catch (Exception e)	{
			ExceptionHandler.handle(e);
		}
	}

	private void setReportStatusCompleted()	{
		try	{
			String nodeid = m_workspace.getActionNode();
            // Marks the action node with the value 7 and records the success message.
            m_diagram.setReportStatus(nodeid, 7);
            m_lastMsg = RB.getString("messages.report.success.txt");
            StatusPanel.getInstance().setText(m_lastMsg);
		} catch (Exception e)	{
			ExceptionHandler.handle(e);
		}
	}

	private void setRunStatusCancelled()	{
		try	{
			String nodeid = m_workspace.getActionNode();
            // Makes the same value-7 call as on report completion but records no message. stopRun
            // calls it just before asking the server to stop.
            m_diagram.setReportStatus(nodeid, 7);
		} catch (Exception e)	{
			ExceptionHandler.handle(e);
		}
	}

	public void setScale(double scale) {
        m_diagram.setScale(scale);
    }

    /**
     * Starts a thread that repeatedly sleeps, reads the run status and updates the status text and
     * diagram until _stopPolling is set or a status read fails.
     */
    public void startStatusPolling() {
        _stopPolling = false;
    	
        m_pollThread = new Thread()
		{
			public void run()
			{
				try{
				
			        // Counts passes from 1. Up to pass 300 the sleep grows with the count, after
			        // that it is fixed in bands, and the first status read comes only after the
			        // first sleep.
			        int pollingCount = 1;			
			        DateFormat df = new SimpleDateFormat("MM.dd.yyyy 'at' HH:mm:ss z");
	                logger.finest("Start Polling : " + df.format(new Date()));
			        while (!_stopPolling) {					
			            try
			            {
			            	// the polling interval grows with the number of polls
			            	int a=pollingCount/60+1;	

			            	if ( pollingCount <= 300) {					            			            
					            if (WorkspaceFrame.this.isSelected()) {
				            		Thread.sleep(1000*a);		
				        			logger.finest("polling 1 second times "+a + " at "+pollingCount);
				            	} else {
				            		Thread.sleep(2000*a);	
				        			logger.finest("polling 2 seconds times "+a + " at "+pollingCount);
				            	}			            		
			            	} else if (pollingCount > 300 && pollingCount <=1000) {
			            		// Passes 301 to 1000 sleep 10 seconds, passes 1001 to 1250 sleep
			            		// 100 seconds, and later passes sleep 300 seconds.
			            		Thread.sleep(10000); // 10 seconds
			            		logger.finest("polling 10 seconds");
			            	} else if (pollingCount > 1000 && pollingCount <=1250) {
			            		Thread.sleep(100000); // 100 seconds
			            		logger.finest("polling 100 seconds");
			            	} else if (pollingCount > 1250) {
			            		Thread.sleep(300000); // 300 seconds
			            		logger.finest("polling 300 seconds");
			            	}
			            	pollingCount++;
			            	
					        // Checked after the sleep, so a stop requested during the sleep ends
					        // the loop before another status request.
					        if (_stopPolling) {	
								m_pollThread = null;
								break;
							}

			    			 /***************************************************************
			    			 *  Check for stale workspace/server
			    			 ****************************************************************/
					         
							MiningWorkspaceRunStatus statusTemp=null;
							try{
							 // Any error while reading the status ends polling without a message.
							 statusTemp = m_workspace.getRunStatus();
							}catch (Exception e1){
								m_pollThread = null;
								break;
							}
							 final MiningWorkspaceRunStatus status = statusTemp;
							
							
							logger.finest("polling and last alive : "+status.getLastAlive()); 
				
			        		// The prompt runs on the event thread. A Yes calls stopRun on a
			        		// separate thread so that its workspace calls do not block the event
			        		// thread.
			        		if (!m_promptedForDeadServer && status.getLastAlive() > ALIVE_TIMEOUT ) {  
							m_promptedForDeadServer = true;
								

							// pop up dialog, and stop the workspace if the server does not respond
							SwingUtilities.invokeLater(new Runnable() {
								public void run()
								{
									if (JOptionPane.showConfirmDialog(
                                        Main.window,
										RB.getString("messages.diagram.noresponse.txt"),
										RB.getString("titles.messageDialog.confirm.txt"),
										JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
										{
											// no
											m_promptedForDeadServer = false;
						// Clearing the flag lets a later pass prompt again while the server still
						// looks stale.
						logger.finest("user click no");
										} else
										{
											// yes
						logger.finest("user click yes, stop the process");
											new Thread() {
						
												public void run() {
												WorkspaceFrame.this.stopRun();
												}
						
											}.start();
										}
								}
							});
						}
				
						
	//					 	use status to get nodes in each stage
			            String[] running = status.getRunningNodes();
							// Running nodes take precedence over updating nodes, and updating
							// nodes over reporting ones. One node is named by its title, falling
							// back to its id; several are given as a count. For example, two
							// updating nodes and nothing running produce the nodes-updating
							// message with "2".
							String[] updating = status.getUpdatingNodes();
			            	String[] reporting = status.getReportingNodes();

			            	// Used as it is when no list has any nodes in it.
			            	String statusString = RB.getString("messages.diagram.status.running.txt");
			                int intStatus = status.getStatus();
							// 10: cancel pending
							if (intStatus == 10)	{
								// During a pending cancel, the stop button is disabled and the
								// status panel is written from this thread. The diagram is not
								// updated in this branch.
								NodeAction.STOPRUN.setEnabled(false);
								m_lastMsg = RB.getString("messages.diagram.status.cancelPending.txt");
								StatusPanel.getInstance().setText(m_lastMsg);
							} else	{
								if (running.length == 1) {
				        		String nodeid = running[0];
				        		ToolNode node = m_diagram.getNode(nodeid);
				        		if (node != null)
				        			nodeid = node.getTitleText();
		            			statusString = MessageFormat.format(RB.getString("messages.diagram.status.noderunning.fmt.txt"), nodeid);
				            } else if (running.length > 0) {
				        		statusString = MessageFormat.format(RB.getString("messages.diagram.status.nodesrunning.fmt.txt"), Integer.toString(running.length));
							} else if (updating.length == 1) {
									String nodeid = updating[0];
									ToolNode node = m_diagram.getNode(nodeid);
									if (node != null)
										nodeid = node.getTitleText();
									statusString = MessageFormat.format(RB.getString("messages.diagram.status.nodeupdating.fmt.txt"), nodeid);
							} else if (updating.length > 0) {
									statusString = MessageFormat.format(RB.getString("messages.diagram.status.nodesupdating.fmt.txt"), Integer.toString(updating.length));
							} else if (reporting.length == 1) { 
				        		String nodeid = reporting[0];
				        		ToolNode node = m_diagram.getNode(nodeid);
				        		if (node != null)
				        			nodeid = node.getTitleText();
		            			statusString = MessageFormat.format(RB.getString("messages.diagram.status.nodereporting.fmt.txt"), nodeid);
				            } else if (reporting.length > 0) {
				        		statusString = MessageFormat.format(RB.getString("messages.diagram.status.nodesreporting.fmt.txt"), Integer.toString(reporting.length));
				            }

				        	m_lastMsg = statusString;

				        	// The runnable reads m_lastMsg when it runs, so a newer message
				        	// written in the meantime is the one shown.
				        	SwingUtilities.invokeLater(new Runnable()	{
								public void run()	{
									// Only the selected frame writes to the shared status panel.
									// The diagram is updated in every case.
									if (WorkspaceFrame.this.isSelected())	{
											StatusPanel.getInstance().setText(m_lastMsg);
									}
									// The frame may have been disposed before the runnable ran.
									if (m_diagram != null )
						              	m_diagram.setRunStatus(status);
								};
				        	});
						}
			            	
  					        
			            }
			            catch (InterruptedException e)
			            {
			                // An interrupt during a sleep ends polling.
			                break;
			            };
			        }
				} catch (Throwable t_)	{
					// Any other error is reported and the thread reference cleared.
					ExceptionHandler.handle(t_);
				    m_pollThread = null;
					return;
				}
			    m_pollThread = null;
		    }
		};
		m_pollThread.start();
    }

    /**
     * Stops polling, which also unlocks the frame, and disables the stop button. It then asks the
     * server to stop only if the refreshed status still has the running bit set.
     */
    public void stopRun() {
    	stopStatusPolling();
    	NodeAction.STOPRUN.setEnabled(false);

    	//  At this point, we refresh the run status...  iff we are
    	//  in a state where we can stop...
    	int status = m_workspace.refreshStatus();

    	// 8 & 9 evaluates to 8, so this tests the same running bit as the constructor does.
    	if ((status & 8 &
    			9) == 0)	{
    		// No run is in progress, so the user is only told that it has already finished.
    		SwingUtilities.invokeLater(new Runnable()	{
    			public void run()	{
    				//  Cannot stop a workspace that is not in the run state.
    				JOptionPane.showMessageDialog(Main.window, RB.getString("messages.diagram.runalreadydone.txt"),
    			      	RB.getString("titles.status.txt"), JOptionPane.INFORMATION_MESSAGE);
    			};
    		});
    	} else {
            m_lastMsg = RB.getString("messages.diagram.status.cancelPending.txt");
            StatusPanel.getInstance().setText(m_lastMsg);
		    // Registered so that the run-cancelled event reaches workspaceEvent, which removes the
		    // listener again.
		    m_workspace.addWorkspaceListener(this);

		    new Thread() {
    			public void run() {
					try	{
						//	Update run status...
						setRunStatusCancelled();
		        	    // The stop request runs on its own thread. The workspace actions are
		        	    // refreshed afterwards whether or not it failed.
		        	    m_workspace.stopRun();
					} catch (Throwable e)	{
						ExceptionHandler.handle(e);
					} finally	{
						WorkspaceAction.refresh();
					}
    			}
    		}.start();	
    	}
    }
    
    private void stopStatusPolling()    {

	  // Unlocks before setting the flag. The poll thread finishes its current sleep before it
	  // notices.
	  unlock();
        _stopPolling = true;
    }

    public void unlock() {
	    // The diagram may already be disposed when a late event calls this.
	    if ( m_diagram != null ) 
	    	m_diagram.diagramEnabled(true);
	    DropTarget dropTarget = this.getDropTarget();
	    if (dropTarget != null)
	    	dropTarget.setActive(true);
    }
    
    /**
     * Updates the selected node through ProcessRunner with a progress message, then shows a
     * success dialog on the event thread.
     */
    public void updateNode() {

    	final ToolNode tn = getSelectedNode();
        if( tn == null )
        	return;
        
        final String nodeid = tn.getName();

        // A false return from ProcessRunner.run skips the success message.
        if (!ProcessRunner.run(new Process(){
			public void run() throws Throwable
			{
	    		m_workspace.updateNode(nodeid);
			}
		
        }, RB.getString("messages.updating.inprocess.txt"), this))
            return;

        SwingUtilities.invokeLater(new Runnable()	{
			public void run()	{
		        m_lastMsg = RB.getString("messages.updating.success.txt");

	        	// Ends the status panel's animation, leaving the success message on display.
	        	StatusPanel.getInstance().stopAnimation(m_lastMsg);

				JOptionPane.showMessageDialog(Main.window, m_lastMsg,
					RB.getString("titles.status.txt"), JOptionPane.INFORMATION_MESSAGE);
			};
        });
    }    
    
    public void resetDiagram()	{
    	try	{
    		// A reset failure is reported, and the run status is still read afterwards.
    		m_workspace.resetDiagram();
    	} catch (Exception e)	{
			ExceptionHandler.handle(e);
    	} finally	{
    		try	{
				//			get run status
            	final MiningWorkspaceRunStatus status = m_workspace.getRunStatus();
            	System.out.println("WorkspaceFrame get run status : "+status.getStatus());
            	
            	m_diagram.setRunStatus(status);
    		} catch (Exception e1)	{
    			e1.printStackTrace();
    		} 
    	}
    	
    }

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent we) {
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent we) {
		// Closing a results viewer removes its map entry and its listener.
		this.cleanup(we);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent we) {
		// Also handled on closing, because cleanup tolerates being called a second time.
		this.cleanup(we);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent we) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent we) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent we) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent we) {
	}

/* (non-Javadoc)
 * @see com.ralnoro.analytics.eminer.MiningWorkspaceListener#workspaceEvent(com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent)
 */
public void workspaceEvent(MiningWorkspaceEvent we) {
        // Reacts to workspace run and report events. Terminal events remove this listener, so
        // every new run, report or stop registers it again before starting. Swing updates are
        // mostly queued with invokeLater, and the dialogs they show are modal.
        if (_debug)
            logger.finest("workspaceFrame - got workspaceEvent " + we);
            
		final MiningWorkspace workspace = we.getWorkspace();
        if (_debug)
            logger.finest("workspace is " + workspace);
		int id = we.getID();
		final String nodeid = we.getNode();
        logger.finest("nodeid is " + nodeid);
        logger.finest("calling workspace.getName()");
        // Keeps the frame title when the workspace name cannot be read.
        String wsname = this.getTitle();
        try {
            wsname = workspace.getName();
        } catch (Exception e) {
        }
        logger.finest("back from calling workspace.getName()");
		final String titlefmt = 
			(wsname == null ? RB.getString("titles.status.txt") : 
			  MessageFormat.format(RB.getString("titles.diagramstatus.fmt.txt"), wsname));
		
		switch (id) {
			case 10: // run started
				// runNode has usually locked the frame already. Locking again does no harm, and
				// polling starts here.
				lock();
				startStatusPolling();
				
				break;
			case 11: // run succeeded
				// Removing the listener first stops further events, and stopStatusPolling also
				// unlocks the frame.
				workspace.removeWorkspaceListener(this);
				stopStatusPolling();
				
				//	get run status
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
				        		try {
				        			m_diagram.setRunStatus(m_workspace.getRunStatus());
				        		} catch (Throwable t) {
                                }	    	
				        		m_lastMsg = RB.getString("messages.diagram.run.success.txt");
				        		Action action = null;
				        		// A view-results button is offered only for a known node whose id
				        		// does not start with "CNTRL".
				        		if (nodeid != null && !nodeid.startsWith("CNTRL")) {
				        			action = new AbstractAction() {
				        				public void actionPerformed(ActionEvent ae) {
					            			results(nodeid);
				        				}
				        			};
				        			VisualUtilities.setupAction(action,
				        					RB.getString("buttons.results.view.txt"));
				        		}
								displayStatusMessage(m_lastMsg, nodeid, 
									JOptionPane.INFORMATION_MESSAGE, action);
							}
						});
				
        		break;
			case 12: // run cancelled

				workspace.removeWorkspaceListener(this);
				stopStatusPolling();
				
				//	get run status
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
				        		try {
				        			// The frame may have been closed by the time this runs.
				        			if (m_diagram != null && m_workspace != null) 
				        				m_diagram.setRunStatus(m_workspace.getRunStatus());
				        		} catch (Throwable t) {
                                    ExceptionHandler.handle(t);}	    	
								
				        		m_lastMsg = RB.getString("messages.diagram.run.cancelled.txt");
								displayStatusMessage(m_lastMsg, nodeid, 
									JOptionPane.WARNING_MESSAGE);
							}
						});

				break;
			case 13: // run failed

				workspace.removeWorkspaceListener(this);
				stopStatusPolling();

				//	get run status
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								MiningWorkspaceRunStatus status = null; 
				        		try {
				        			status = m_workspace.getRunStatus();
				        			
				        			m_diagram.setRunStatus(status);
				        			// Nodes reported as cancelled are marked with 7, but only when
				        			// the status names a non-blank failed node.
				        			if (status.getFailedNode() != null && !status.getFailedNode().trim().equals("")) {
							        	// mark the cancelled nodes
							        		String[] cancelled= status.getCancelledNodes();
							        		for (int i=0; i < cancelled.length; i++){
							        			m_diagram.setReportStatus(cancelled[i], 7);
							        		}
							        }	    	
				        		} catch (Throwable t) {
                                    ExceptionHandler.handle(t);}	    	
								Exception e = we.getException();
								//	If e is a MiningServerException, check if workspace log
								//	should be shown instead of a failure message.
								boolean displayed = false;
				        		Action action = null;
				        		String actionText = null;
								// A server exception that asks for its log, and has one, is shown
								// in the error dialog, and that replaces the plain failure
								// message.
								if (e != null && e instanceof com.ralnoro.analytics.eminer.MiningServerException)	{
									MiningServerException ee = (MiningServerException)e;
									if (ee.showLog())	{
										final String log = ee.getLog();
										if (log != null)	{
											displayed = true;
											ErrorDialog.show(Main.window, null, ee.getLocalizedMessage(), log);
										}
									}
								}
								//	Display the failure message unless the log was shown.
								String failedNode = nodeid;
								// When the status could be read, the message is built from its
								// failure text, reusing the exception id so the localized text
								// matches. Otherwise the exception itself is reported, unless its
								// log was already shown.
								if (status != null) {
									failedNode = status.getFailedNode();
									MiningServerException mse = new MiningServerException(status.getFailureMessage(), Main._products.getPropertyBundle(Main.clientLocale, true));
									if (e != null && e instanceof MiningServerException) {
										mse.setExceptionId(((MiningServerException)e).getExceptionId());
									}
									m_lastMsg = mse.getLocalizedMessage();
								} else {
									if (!displayed) {
										ExceptionHandler.handle(e);
									}
									m_lastMsg = RB.getString("messages.diagram.run.failed.txt");
								}
								// action and actionText are still null here, so the failure dialog
								// has only the OK button.
								if (!displayed)
				        			displayStatusMessage(m_lastMsg, failedNode, 
				        				JOptionPane.ERROR_MESSAGE, action, actionText);
							}
						});
				
        		break;
			case 20: // report started
				// Locks the frame for the report and marks the reporting node.
				lock();
				setReportStatus();
				try {
					// Only logs how many results the project had before this report.
					MiningResults mr[] = Main.getActiveProject().getMiningResults();
					if (mr != null)	{
						logger.finest("mining results size before create new one : "+mr.length);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			case 21: // report succeeded
				// The terminal report event unlocks the frame at once. The dialog and diagram
				// refresh are queued.
				workspace.removeWorkspaceListener(this);
				unlock();
				setReportStatusCompleted();
	        	// 	get run status
				SwingUtilities.invokeLater(new Runnable() {
					public void run()	{
		            	try {
		            		m_diagram.setRunStatus(m_workspace.getRunStatus());
		            	} catch (Throwable t) {
                            ExceptionHandler.handle(t);}	    	
                		m_lastMsg = RB.getString("messages.report.success.txt");
						Action action = null;
		            	try {
				            // When results come back, they are handed to MiningResultsAction
				            // through its static field, and its OPEN action becomes the dialog's
				            // second button.
				            MiningResults[] results = we.getResults(Main.getActiveProject());
				            if (results != null)	{
				            	MiningResultsAction.result = results;
		            			action = MiningResultsAction.OPEN;
				            }
					    } catch(Throwable t){
					        logger.severe(t.getMessage());
					    }

				        
				        String reportId = we.getReportId();
				        // Tells the active project that results were added under this report id.
				        SessionContextMessage message = new SessionContextMessage("EnterpriseMiner.MiningProject.MiningResultsAdded", null, reportId, null);
					    ((MiningProjectImpl)Main.getActiveProject()).messageReceived(message);

            			displayStatusMessage(m_lastMsg, nodeid, 
            				JOptionPane.INFORMATION_MESSAGE, action);
					}
   	        	});
        		break;
			case 23: // report error
				workspace.removeWorkspaceListener(this);
				unlock();
				// The exception is captured now for the queued runnable to report.
				final Exception ex = we.getException();
				logger.finest("calling getRunStatus()");	
                try {
                    // The status is read before queuing. If the read fails, the error is handled
                    // here and no status dialog is shown.
                    final MiningWorkspaceRunStatus runStatus = m_workspace.getRunStatus();
                    logger.finest("back from getRunStatus()");	
                    
                    SwingUtilities.invokeLater(new Runnable() {
	                    
                        public void run() {
				        //	get run status
		                		try {
		                			m_diagram.setRunStatus(runStatus);
		                		} catch (Throwable t) {
                                    ExceptionHandler.handle(t);}	    	
		                		if (ex != null)
		                			ExceptionHandler.handle(ex);
		                		m_lastMsg = RB.getString("messages.report.error.txt");
                    			displayStatusMessage(m_lastMsg, nodeid, 
                    				JOptionPane.ERROR_MESSAGE);
                        }
                    });      
                } catch (Throwable t)  {
                    ExceptionHandler.handle(t);
                }    
								
					
				break;
			case 30: // reset
                // A reset ends any polling and refreshes the diagram from the server's status.
                System.out.println("WorkspaceFrame reset diagram");
				workspace.removeWorkspaceListener(this);
				stopStatusPolling();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
			        	try {
		                    if (m_diagram != null && m_workspace != null) {
		                    m_diagram.setRunStatus(m_workspace.getRunStatus());
		                    }
		        	    } catch (Throwable t) {
		                    ExceptionHandler.handle(t);
		                }
					}
				});
				break;
        }
        // Runs for every event id, handled or not, so the workspace and node actions match the new
        // state.
        logger.finest("calling WorkspaceAction.refresh()");
        WorkspaceAction.refresh();
        logger.finest("calling NodeAction.refresh()");        
        NodeAction.refresh();
        logger.finest("returning");    		
}

	public DefaultResultsViewer getDefaultResultsViewer() {
		// Returns the field, which nothing in this class assigns.
		return viewer;
		
	}

}
