package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.Response;
import com.ralnoro.analytics.simulation.designexperiment.ResponseCandidate;
import com.ralnoro.analytics.simulation.designexperiment.ResponseType;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog for picking a response candidate from a block of the simulation model and matching it to
 * a project response. The details table has three columns: row labels, the current candidate and
 * the current response.
 */
public class ResponseAnchorBuilderDialog extends SimDialog {

	private static final long serialVersionUID = 1L;
	private static final String BLOCKS = "Blocks";
	private static final String RESPONSES = "Responses";
	private static final String RESPONSE = "Response";
	private static final String CANDIDATES = "Candidates";
	private static final String CANDIDATE = "Candidate";
	private static final String DETAILS = "Details";
	private static final String NAME = "Name:";
	private static final String LABEL = "Label:";
	private static final String GOAL_TYPE = "Goal type:";
	private static final String GOAL_VALUES= "Values:";
	  private Object _project;
	  private Object _simModel;
	  private Block _currentBlock;
	  private ResponseCandidate _currentCandidate;
	  private Response _currentResponse;
	  private JTree _modelView;
	  private JList _responseList;
	  private JList _candidateList;
	  private JTable _detailsTable;
	  private JButton _addResponseBtn;
	  
	  /**
	   * Constructs the response anchor builder dialog
	   */
	  public ResponseAnchorBuilderDialog(Object project, Object simModel, Frame owner,
	                                 String title, boolean modal ) {
	      // init() below uses the tree, the lists and the table, which are only created in
	      // installMainPanel, so those components must exist before the constructor reaches
	      // init().
	      super( owner, title, modal );
	      setOptionSet(OptionSet.APPLY_CLOSE);
	      _project = project;
	      _simModel = simModel;
	      // Opens with no anchor, block or candidate preselected, so the response list falls back
	      // to selecting its last entry.
	      init(null, null, null);
	  }

	  /**
	   * Initializes the dialog based on the input parameters.
	   * @param anchorName  Name of the anchor to be edited; may be null
	   * @param block  Block to be initially selected in the block view; may be null
	   * @param rcName  Name of the response candidate to be edited; may be null.  
	   */
	  public void init(String anchorName, Object block, String rcName ) 
	  {
	        // While this flag is set, the setCurrent* methods also push the selection into the
	        // tree and lists. It must be cleared at the end, otherwise later user picks would be
	        // echoed back into the widgets.
	        setInitializing(true);
	        
	        // Build the model hierarchy
	        if (_simModel != null && _simModel instanceof BlockContainer)
	        {
	    	    DefaultMutableTreeNode treeRoot = 
	    	         buildBlockNodes((BlockContainer)_simModel);
	            // Null means no block anywhere has candidates; the bare model then becomes the
	            // root so the tree is not left without one.
	            if (treeRoot == null)
	                treeRoot = new DefaultMutableTreeNode(_simModel);
	    	    ((DefaultTreeModel)_modelView.getModel()).setRoot(treeRoot);
	        }

	        // If we have a block, install the candidates it can produce
	        if (block != null && block instanceof Block)
	            setCurrentBlock((Block)block);
	        else
	            clearCandidateContents();

	        // If we have a candidate name, make its candidate current
	        ResponseCandidate rc = null;
	        // The candidate is looked up by the class of the given block, so a non-null rcName
	        // needs a non-null block.
	        if (rcName != null)
	            rc = Block.getResponseCandidate(
	                        block.getClass(), rcName);
	        // An unknown name gives null, which leaves the first candidate chosen by
	        // setCurrentBlock in place.
	        if (rc != null)
	                setCurrentResponseCandidate(rc);

	        // Initialize the response list
	        initResponseList(anchorName);

	        // Set the table labels
	        _detailsTable.setValueAt(NAME, 0, 0);
	        // Only rows 0-3 get labels. Rows added later for extra target values have a blank
	        // first column.
	        _detailsTable.setValueAt(LABEL, 1, 0);
	        _detailsTable.setValueAt(GOAL_TYPE, 2, 0);
	        _detailsTable.setValueAt(GOAL_VALUES, 3, 0);
	        
	        setInitializing(false);
	    }
	  
	  /**
	   * Initializes the response list from the responses of the project.
	   * @param anchorName  Name of the given anchor, if any. 
	   */
	  private void initResponseList(String anchorName)
	  {
	        // The cast relies on the DefaultListModel installed in installMainPanel.
	        DefaultListModel listModel = (DefaultListModel)_responseList.getModel();
	        listModel.removeAllElements();  
	        // Clears the response column before the list is refilled.
	        setCurrentResponse(null);

	        // Get the responses defined in the project
	        Map<String, Object> responseMap = DOEService.getResponseMap(_project);
	        if (responseMap == null || responseMap.isEmpty())
	            return;

	        // List order is the map's value iteration order.
	        Object[] responses = responseMap.values().toArray();
	        Response r = null;
	        for (int i=0; i<responses.length; i++)
	        {
	            listModel.addElement(r = new Response((Response)responses[i]));
	            // A null anchorName never matches, because equals(null) is false.
	            if (r.getName().equals(anchorName))
	                setCurrentResponse(r);
	        }

	        // With no match, the last added response is selected. Its selection event then makes
	        // it current through the list listener.
	        if (getCurrentResponse() == null && r != null)
	            _responseList.setSelectedValue(r, true);
	    
	  }
	  
	  @Override
	  protected void installMainPanel(JPanel mainPanel) {
		    // Create all components first.
		    _modelView = new JTree();
		    _modelView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		    
		    _candidateList = new JList() ;
		    _candidateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		    
		    _responseList = new JList( new DefaultListModel() );
		    _responseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		    
		    _addResponseBtn = new JButton("Add Response");
		    
		    // Four rows, one each for name, label, goal type and the first target value. More rows
		    // are added on demand. No cell is editable.
		    DefaultTableModel tm = new DefaultTableModel(
		        new Object[] {"", CANDIDATE, RESPONSE}, 4) {
		    	public boolean isCellEditable(int row, int column) {
		            return false;  
		         };
		    };
		    
		    _detailsTable = new JTable( tm );
		    
		    // Now add the components to the main panel
		    mainPanel.setLayout( new BorderLayout() );
		    JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		    // A value below 1 asks the split pane to honour the top component's preferred size
		    // (pickers 300 high, details 100).
		    splitter.setDividerLocation(-200);
		    splitter.setDividerSize(12);
		    mainPanel.add( splitter, BorderLayout.CENTER );
		    
		    // Add the pickers splitter 
		    splitter.setLeftComponent(arrangePickers());
		    splitter.setOneTouchExpandable(true);
		    
		    // Add the details panel
		    JPanel detailPanel = new JPanel( new BorderLayout() );
		    splitter.setRightComponent( detailPanel );
		    detailPanel.add(new JScrollPane(_detailsTable), BorderLayout.CENTER);
		    detailPanel.setBorder( new TitledBorder(DETAILS) );
		    detailPanel.setPreferredSize(new java.awt.Dimension(200, 100));
		    
		    // Add listeners to the components on the dialog
		    TreeSelectionListener tsl = new TreeSelectionListener() {
		        public void valueChanged(TreeSelectionEvent e) {
		            TreePath path = e.getPath();
		            Block block;
		            try {
		            	// The cast fails when the selected node holds the model itself or nothing
		            	// at all. The block then becomes null, which clears the candidates.
		            	block = (Block)((DefaultMutableTreeNode)
		                      path.getLastPathComponent()).getUserObject();
		            } catch (Exception ex) {
		            	block = null;
		            }
		             setCurrentBlock(block);
		            setModified(true);
		        }
		      };
		      _modelView.addTreeSelectionListener(tsl);

		      ListSelectionListener lsl = new ListSelectionListener() {
		          public void valueChanged(ListSelectionEvent e) {
		             // Skips intermediate events while the selection is still being dragged.
		             if (e.getValueIsAdjusting())
		                 return;
		             ResponseCandidate fc = (ResponseCandidate)_candidateList.getSelectedValue();
		             // A null selection comes from emptying the list in clearCandidateContents. It
		             // is ignored so the cleared state stays.
		             if (fc == null)
		                 return;
		             setCurrentResponseCandidate( fc );
		             setModified(true);
		          }
		      };
		      
		      _candidateList.getSelectionModel().addListSelectionListener(lsl);
		      
		      lsl = new ListSelectionListener() {
		          public void valueChanged(ListSelectionEvent e) {
		             if (e.getValueIsAdjusting())
		                 return;
		             // A null selection is passed on and blanks the response column.
		             setCurrentResponse((Response)_responseList.getSelectedValue() );
		             setModified(true);
		          }
		      };
		      
		      _responseList.getSelectionModel().addListSelectionListener(lsl);
		      
		      ActionListener al = new ActionListener()
		      {
		          public void actionPerformed( ActionEvent e ) 
		          {
		              // Prefill a new response from the current candidate
		              ResponseCandidate rc = getCurrentCandidate();
		              // Without a current candidate, the dialog opens on a blank response.
		              Response r = new Response();
		              if (rc != null)
		              {
		            	  r.setName(rc.getName());
		            	  ResponseType rt = r.getType();
		            	  rt.setLabel(rc.getLabel());
		            	  rt.setGoalType(rc.getGoalType());
		            	  rt.setTargetValues(rc.getTargetValues());
		              }
		              
		              // The dialog is modal, so the response list is rebuilt only after it closes,
		              // and only on OK. Passing null makes the last response the selected one.
		              ResponseTypeDialog responseDlg = new ResponseTypeDialog(_project, null, "Responses", true);
		              responseDlg.addResponse(r);
		              responseDlg.setVisible(true);
		              if (responseDlg.isOk())
		            	  initResponseList(null);
		          }
		     };
		     
		     _addResponseBtn.addActionListener(al);

		  }
		  
		  // Lays out the block tree, the candidate list and the response list
		  // in splitter panes within titled panels.
		  private JPanel arrangePickers()
		  {
			// Setup required panel size.  Used to set the divider location
			int preferredWidth = 600;
		    JPanel result = new JPanel( new BorderLayout());
		    result.setPreferredSize( new Dimension(preferredWidth, 300));

		    // Create a horizontal splitter
		    JSplitPane splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		    // 600/3 = 200 px for the tree. The second splitter below also sits at 200 px within
		    // the remaining 400, so each list gets about half.
		    splitter.setDividerLocation(preferredWidth/3);
		    splitter.setDividerSize(4);
		    result.add(splitter, BorderLayout.CENTER);

		    // Add the model view to the left part of the hor. splitter.
		    JPanel p = new JPanel( new BorderLayout());
		    splitter.setLeftComponent(p);
		    p.add(new JScrollPane(_modelView), BorderLayout.CENTER);
		    p.setBorder( new TitledBorder(BLOCKS) );
		    
		    //Create the candidate list and the response list
		    JPanel ListsPanel = new JPanel( new BorderLayout());
		    splitter.setRightComponent(ListsPanel);
		    
		    JSplitPane splitter1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		    ListsPanel.add( splitter1, BorderLayout.CENTER);
		    splitter1.setDividerLocation(preferredWidth/3);
		    splitter1.setDividerSize(4);
		    
		    // Add the candidate list to the left part of the second hor. splitter.
		    p = new JPanel( new BorderLayout());
		    p.add(new JScrollPane(_candidateList), BorderLayout.CENTER);
		    p.setBorder( new TitledBorder(CANDIDATES) );
		    splitter1.setLeftComponent(p);
		    
		    // Add the response list to the right part of the second hor. splitter.
		    p = new JPanel( new BorderLayout());
		    p.add(new JScrollPane(_responseList), BorderLayout.CENTER);
		    p.add( _addResponseBtn, BorderLayout.SOUTH);
		    p.setBorder( new TitledBorder(RESPONSES) );
		    splitter1.setRightComponent(p);

		    result.setPreferredSize( new Dimension(600, 300));

		    return result;
		  }

	  
	  /**
	   * Builds the tree nodes under a given model
	   * @param bc  The simulation model
	   * @return  A tree node with all block containers that have a 
	   *        non-zero number of response candidates in their subtree.
	   *        Returns null if no candidates are present.
	   */
	  private DefaultMutableTreeNode buildBlockNodes(BlockContainer bc)
	  {
	      // Null in gives null out, which callers treat as "no candidates".
	      if (bc == null)
	          return null;

	      DefaultMutableTreeNode node = null;
	      
	      // Test the container itself, if it's a block
	      if ((bc instanceof Block) && 
	          (!Block.getResponseCandidates(bc.getClass()).isEmpty()))
	          node = new DefaultMutableTreeNode(bc);

	      // Recurse into the model tree
	      Block[] childBlocks = bc.getBlocks();
	      DefaultMutableTreeNode childNode;
	      for (int i=0; i<childBlocks.length; i++)
	      {
	          if (childBlocks[i] instanceof BlockContainer)
	          {
	        	  // We need to exclude Submodels
	        	  if (childBlocks[i].getClass() == Submodel.class) 
	    	          continue;
	              // look at the children
	              childNode = buildBlockNodes((BlockContainer)childBlocks[i]);
	          }
	      	  else
	          {
	              // it's a regular block. If it has candidates, make a node
	              if (!Block.getResponseCandidates(
	                      childBlocks[i].getClass()).isEmpty())
	                  childNode = 
	                     new DefaultMutableTreeNode(childBlocks[i]);
	              else 
	            	  childNode = null;
	          }
	          
	      	  // The container's node is created only once a child qualifies. Branches without
	      	  // candidates are therefore pruned, and null is returned when nothing qualifies.
	      	  if (childNode != null)
	      	  {
	      		  // Let's have a node for the current block container
	      		  if (node == null)
	      			 node = new DefaultMutableTreeNode(bc);
	              // add child to parent node
	      		  node.add(childNode);
	      	  }
	      }

	      return node;
	  }

	  // set current block
	  private void setCurrentBlock(Block block) 
	  {
		  // Candidates are cleared only on a real change, so reselecting the same block keeps the
		  // candidate choice.
		  if (_currentBlock != block)
			  clearCandidateContents();
	      _currentBlock = block;
	      if (block == null)	      // unselected
	          return;
	     
	     // if called from init, let's make the block selected in the tree
	      if (isInitializing())
	      {
	          // Need to select it in the tree
	          java.util.ArrayList path = new java.util.ArrayList();
	          path.add(block);
	          BlockContainer container = block.getContainer();
	          // Collects the containers from the model root down to the block, excluding the model
	          // itself. Any intermediate container that is not a Block cannot be walked and is
	          // reported as a lookup failure.
	          while (container != null && container != _simModel)
	          {
	              path.add(0, container);
	              try {
	                  container = ((Block)container).getContainer();
	              } catch (Exception ex)
	              {
	                  throw new IllegalArgumentException(
	                      "can't locate the block in the simulation model");
	              }
	          }
	          DefaultMutableTreeNode blockNode = (DefaultMutableTreeNode)
	               _modelView.getModel().getRoot();
	          // Descends one level per path element, matching by identity. For a path [submodel,
	          // block] this goes root → submodel → block. An element with no matching child leaves
	          // the search at the current node.
	          for (int i=0; i<path.size(); i++)
	          {
	              for (int j=0; j<blockNode.getChildCount(); j++)
	              {
	                  DefaultMutableTreeNode child =
	                       (DefaultMutableTreeNode)blockNode.getChildAt(j);
	                  if (child.getUserObject() == path.get(i) )
	                  {
	                      blockNode = child;
	                      break;
	                  }
	              }
	          }

	          _modelView.setSelectionPath(new TreePath(blockNode.getPath()));
	      }

	      Map<String, ResponseCandidate> rcs = null;
	      
	      // A block without candidates leaves the list empty. Otherwise selecting index 0 fires
	      // the list listener, which makes the first candidate current.
	      if (!((rcs = block.getAllResponseCandidates()).isEmpty()))
	      {
	          _candidateList.setListData(rcs.values().toArray());
	          _candidateList.setSelectedIndex(0);
	      }
	  }
	  
	  // return current block
	  public Block getCurrentBlock() {
	      return _currentBlock;
	  }

	  // Set the current response candidate
	  private void setCurrentResponseCandidate(ResponseCandidate newCandidate) 
	  {
		  _currentCandidate = newCandidate;
	      if (newCandidate != null)
	      { 
	          _detailsTable.setValueAt(newCandidate.getName(), 0, 1);
	          _detailsTable.setValueAt(newCandidate.getLabel(), 1, 1);
	          _detailsTable.setValueAt(newCandidate.getGoalType().toString(), 2, 1);
	          double[] targetValues = newCandidate.getTargetValues();
	          // Values go to rows 3 onward, and rows are appended as needed. For example, 3 values
	          // fill rows 3-5 and grow the table to 6 rows.
	          for (int i=0, row=3; i<targetValues.length; i++, row++)
	          {
		         if (row >= _detailsTable.getRowCount())
		             ((DefaultTableModel)_detailsTable.getModel()).addRow((Object[])null);
	             _detailsTable.setValueAt(String.valueOf(targetValues[i]), row, 1);
	          }
	          for (int row=3+targetValues.length; row<_detailsTable.getRowCount(); row++)
	             _detailsTable.setValueAt(null, row, 1);
	          
	          // During init the list is made to match. Otherwise the list itself is where the
	          // selection came from.
	          if (isInitializing())
	              _candidateList.setSelectedValue(_currentCandidate, true);

	      } else
	      {
	          // A null candidate blanks the whole candidate column.
	          for (int i=0; i< _detailsTable.getRowCount(); i++)
	              _detailsTable.setValueAt(null, i, 1);
	      }
	  }

	  // Return the current response candidate
	  public ResponseCandidate getCurrentCandidate() {
	      return _currentCandidate;
	  }
	  
	  /**
	   * Sets the current response.
	   * @param response  Current response.
	   */
	  private void setCurrentResponse(Response response) 
	  {
	      _currentResponse = response;
	      if (response != null)
	      { 
	          _detailsTable.setValueAt( response.getName(), 0, 2);
	          ResponseType rt = response.getType();
	          _detailsTable.setValueAt(rt.getLabel(), 1, 2);
	          _detailsTable.setValueAt(rt.getGoalType().toString(), 2, 2);
	          double[] goalValues = rt.getTargetValues();
	          // Same row growth as for candidates, but filling column 2.
	          for (int i=0, row=3; i<goalValues.length; i++, row++)
	          {
	             if (row >= _detailsTable.getRowCount())
	                 ((DefaultTableModel)_detailsTable.getModel()).addRow((Object[])null);
	             _detailsTable.setValueAt(String.valueOf(goalValues[i]), row, 2);
	          }
	          for (int row=3+goalValues.length; row<_detailsTable.getRowCount(); row++)
	             _detailsTable.setValueAt(null, row, 2);
	          
	          // As with candidates, the list is synced only while initializing.
	          if (isInitializing())
	              _responseList.setSelectedValue(response, true);

	      } else
	      {
	          for (int i=0; i< _detailsTable.getRowCount(); i++)
	              _detailsTable.setValueAt(null, i, 2);
	      }
	  }

	  // Return the current response
	  public Response getCurrentResponse() 
	  {
	      return _currentResponse;
	  }
	  
	  // Clear the candidate list and the candidate column of the details table
	  private void clearCandidateContents() 
	  {
	      // Emptying the list fires a null selection, which the candidate listener ignores.
	      _candidateList.setListData(new Object[0]);
	      _currentCandidate = null;
	      for (int i=0; i< _detailsTable.getRowCount(); i++)
	          _detailsTable.setValueAt(null, i, 1);
	  }

}
