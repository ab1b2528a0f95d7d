package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.common.rule.ClassRule;
import com.ralnoro.analytics.eminer.visuals.common.rule.IntervalRule;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.Rule;
import com.ralnoro.analytics.eminer.visuals.common.rule.RulesetRuleImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RBUtility;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModel;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModelAdapter;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItemImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleTreeNode;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *
 * The RuleTree extends the JTree and provides functionality for deleting,
 * creating and dragging the nodes in the tree.
 *
 */
public class RuleTree extends JTree implements Autoscroll{
	private Insets insets;	//Insets for autoscrolling the tree.
	private int top = 0;	//Top of the scroll pane. Used for autocrolling the tree.
	private int bottom = 0; //Bottom of the scroll pane. Used for autocrolling the tree.
	private int topRow = 0	;//Top row. Used for autocrolling the tree.
	private int bottomRow = 0;	//Bottom row. Used for autocrolling the tree.
	private Point clickOffset = new Point();	//Clicked point during selection
	private BufferedImage ghostImage;	//Image that is constructed at runtime during dragging of the nodes
	private TreePath sourcePath;	//Path of the source node.
	private int nodeIndex = 0;
	private RulesTreeModel	_store = null;
	/**
	 * Node being dragged; set when a drag starts and removed when the drop succeeds.
	 */
	RuleTreeNode selection = null;
	private int indexOfDuplicateNode  = 0; //Index of the duplicate node in case ful rules builder tree is dropped to create if node 
	private SelectionMediator _mediator;  //mediator object to update the program editor text pan on node operations
	public RuleTree( RulesTreeModel store, SelectionMediator mediator )
	{
		_store = store;
		_mediator = mediator;
		setModel( _store );
		DragSource dragSource = DragSource.getDefaultDragSource();
		// Only move drags are recognised; the tree is both drag source and drop target.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, new TreeDragGestureListener());
		new DropTarget(this,new TreeDropTargetListener());
	}

	/**
	 * Delete rule data and deletes the nodes form Jtree.
	 * @see RuleItem
	 */
	public void deleteSelectedNode( ) {
		TreePath selectedPath = getSelectionPath();
		if(selectedPath != null) {
			Object o = selectedPath.getLastPathComponent();
			if ( o != null )
			{
				RuleTreeNode selectedNode = (RuleTreeNode) o;
				//Update the model and Jtree. Only if deleting the object is successful.
				if( selectedNode.getParent() != null && deleteItem ( selectedNode ) ){
					((DefaultTreeModel)getModel()).removeNodeFromParent ( selectedNode );
				}
			}
		}
    }

	/**
	 * Decides whether the given node may be deleted. Currently every deletion is allowed.
	 * @param selectedNode Node which has to be deleted.
	 * @see RuleItem
	 */
	private boolean deleteItem( RuleTreeNode selectedNode ) {
		boolean success = true;
		return success;
	}

    /**
	 * This method adds the rule to the selected node as a new child node, together with a child node
	 * holding the rule's outcome.
	 * @param path    Selected tree path
	 * @param item    Item whose rule is added
	 */
	public boolean createInSelectedNode( TreePath path, RuleItem item) {

		TreePath  selectedPath = null;
		if( path != null){
			selectedPath = path;
		}
		else{
			selectedPath = getSelectionPath();
		}

		if(selectedPath != null) {
			Object o = selectedPath.getLastPathComponent();
			if ( o != null ){
				RuleTreeNode selectedNode = (RuleTreeNode) o;
				// A node with more than one child takes the next rule as ELSE; with zero or one
				// child it takes it as IF.
				if(selectedNode.getChildCount() > 1){
					selectedNode.setIF(false);
				}
				else{
					selectedNode.setIF(true);
				}
			    //If the node being dropped is already present then show an error message and return. Do not patch the node.
				Rule creatingRule = (Rule)item.getData();
				// Checked before any id is computed or node inserted, so a duplicate leaves the
				// tree unchanged. It also records indexOfDuplicateNode.
				if(checkForDuplicateRules(creatingRule, selectedNode)){
					JOptionPane.showMessageDialog(this,RB.getString("message.rulesbuilder.duplicateError.txt"));
					return false;
				}

	    		// finally, create the node
			    Object newId = new Integer(Math.max(getNodeId((RuleTreeNode)_store.getRoot()), getMaxNodeId((RuleTreeNode)_store.getRoot()))+1);
			    RuleItem ruleItem = new RuleItemImpl(newId,false);
			    Rule rule = (Rule)item.getData();

			    // check if it is a first rule coming, then it is IF else ELSE
			    if(selectedNode.isIF()){
			    	ruleItem.setExpressionType(1);
			    	selectedNode.setIF(false);
			    } else {
			    	ruleItem.setExpressionType(2);
			    }

			    ruleItem.setData(rule);
			    ruleItem.setParentId(((RuleItem) (selectedNode.getUserObject())).getId()); // need to set parent id
			    RuleTreeNode newChild = new RuleTreeNode(ruleItem);

			    ((RulesTreeModelAdapter)getModel()).insertNodeInto(newChild, selectedNode , selectedNode.getChildCount());
			    // set an outcome for this
			    Object outcomeId = new Integer(((Integer)newId).intValue() + 1);
			    RuleItem outcomeItem = new RuleItemImpl(outcomeId,false);
			    outcomeItem.setData(((Rule)item.getData()).getOutcome());
			    outcomeItem.setParentId(newId);
			    RuleTreeNode outcomeChild = new RuleTreeNode(outcomeItem);
			    ((RulesTreeModelAdapter)getModel()).insertNodeInto(outcomeChild, newChild , newChild.getChildCount());

			    // Selecting the new rule node here is what dropNodeRecurvively relies on: it reads
			    // the selection path to know where copied children belong.
			    TreePath newPath = selectedPath.pathByAddingChild(newChild);
			    setSelectionPath(newPath);
			    startEditingAtPath(newPath);
			}
		}
		return true;
	}

	@Override
	public void setModel( TreeModel newModel ) {
		getModel();
		super.setModel( newModel );
	}

	/**
	 * Return the auto scroll Insets. Used by the Autoscroll object.
	 * @return scroll Insets.
	 */
	public Insets getAutoscrollInsets() {
		return insets;
	}

	/**
	 * Called by the autoscroll object to scroll the tree.
	 * @param location Clicked point.
	 */
	public void autoscroll(Point location) {
		// Scroll band lies 10px inside the visible area. Example: tree at y=-300 in a 400px parent
		// gives top=310 and bottom=690.
		top = Math.abs(getLocation().y) + 10;
		bottom = top + getParent().getHeight() - 20;
		if(location.y < top) {
			// The post-decrement scrolls to the current row, then moves the counter.
			int next = topRow--;
			bottomRow++;
			scrollRowToVisible(next);
		}else if(location.y > bottom) {
			int next = bottomRow++;
			topRow--;
			scrollRowToVisible(next);
		}
	}

	/**
	 * Detaches the mediator from this tree.
	 */
	public void removeMediator() {
		_mediator = null;
	}

	/* (non-Javadoc)
	 * This class is responsible for implementing the functionality for
	 * dragging the tree node and handling the events associated with it.
	 */
	private class TreeDragGestureListener implements DragGestureListener{


		public void dragGestureRecognized(DragGestureEvent e) {
			JTree tree = (JTree)e.getComponent();
			 //Get the selected node for this event
			TreePath selectedPath = tree.getSelectionPath();
			if(selectedPath == null) {
				tree.getToolkit().beep();
			}else {
				// Kept in a field so dragDropEnd removes exactly the node that was dragged.
				selection = (RuleTreeNode)selectedPath.getLastPathComponent();
				// If the leaf node don't allow dragging. This can be modified if it is required to drag the leaf nodes too.
				if((selection.isLeaf() && ((RuleItem) selection.getUserObject()).getData() instanceof OutcomeImpl )|| selection == getModel().getRoot()) {
					tree.getToolkit().beep();
				}else {
					//Creating the image while dragging the nodes.
					Point pt = e.getDragOrigin();
					TreePath path = tree.getPathForLocation(pt.x,pt.y);
					// A drag that starts off any row is dropped without a beep.
					if(path == null) {
						return;
					}
					Rectangle raPath = tree.getPathBounds(path);
					// Keeps the ghost at the point where the row was grabbed. Example: row bounds
					// at (40,60) and a click at (55,68) give an offset of (15,8).
					clickOffset.setLocation(pt.x-raPath.x,pt.y-raPath.y);
					JLabel lbl = (JLabel)tree.getCellRenderer().getTreeCellRendererComponent(tree , selectedPath.getLastPathComponent(), false , isExpanded(path) , (tree.getModel()).isLeaf(path.getLastPathComponent()), 0 , false);
					// The renderer component is not laid out, so it must be sized by hand before
					// painting.
					lbl.setSize((int)raPath.getWidth(), (int)raPath.getHeight());    //<-- The layout manager is not active
					ghostImage = new BufferedImage((int)raPath.getWidth(),(int)raPath.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
					Graphics2D g2 = ghostImage.createGraphics();
					// SRC at 0.5 paints the label at half opacity into the premultiplied image.
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,0.5f));
					lbl.paint(g2);

					Icon icon = lbl.getIcon();
					// Text starts after the icon and the gap. Example: a 16px icon with a 4px gap
					// gives 20.
					int nStartOfText = (icon == null) ? 0 : icon.getIconWidth() + lbl.getIconTextGap();
					// DST_OVER puts the gradient behind the label, fading from the shadow colour
					// to transparent across the tree width.
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OVER,0.5f));
					g2.setPaint(new GradientPaint(nStartOfText , 0  , SystemColor.controlShadow , getWidth() , 0  , new Color(255,255,255,0)));
					g2.fillRect(nStartOfText , 0 , getWidth() , ghostImage.getHeight());
					g2.dispose();
					sourcePath = path;
					e.startDrag(null , ghostImage, new Point(5,5) ,selection , new MyDragSourceListener((RuleTree)tree));
				}
			}
		}
	}

	/**
	 * This class is responsible for implementing the functionality for
	 * dropping the tree node and handling the events associated with it.
	 */
	private class TreeDropTargetListener implements DropTargetListener{
		private Rectangle2D ghostRectangle = new Rectangle2D.Float();
 		private Point lastMouseLocation = new Point();
 		private Rectangle2D cueLine = new Rectangle2D.Float();
 		private Color cueLineColor = new Color(SystemColor.controlShadow.getRed(),SystemColor.controlShadow.getGreen(),SystemColor.controlShadow.getBlue(),64);

		public void dragEnter( DropTargetDragEvent dropTargetDragEvent ) {
			// Records the visible band and its rows at drag entry; the insets are derived from
			// them.
			top = Math.abs(getLocation().y);
			bottom = top + getParent().getHeight();
			topRow = getClosestRowForLocation(0,top);
			bottomRow = getClosestRowForLocation(0,bottom);
			insets = new Insets(top + 10, 0 , bottom - 10 , getWidth());
		}

		public void dragExit( DropTargetEvent dropTargetEvent ) {
			// Clear the cue line or the ghost dragging indicator
			if(!DragSource.isDragImageSupported()) {
				repaint(ghostRectangle.getBounds());
			}
		}

		public void dragOver( DropTargetDragEvent dropTargetDragEvent ) {
			Point pt = dropTargetDragEvent.getLocation();
			// Repeated events at the same point are ignored to avoid redrawing.
			if(pt.equals(lastMouseLocation)) {
				return;
			}

			lastMouseLocation = pt;
			// Draws straight onto the component outside the paint cycle; paintImmediately first
			// wipes the previous ghost.
			Graphics2D g2 = (Graphics2D)getGraphics();
			if(ghostImage != null) {
				if(!DragSource.isDragImageSupported()) {	//Only do our own image drawing if drag isnot supported by the platform.
					paintImmediately(ghostRectangle.getBounds());
					ghostRectangle.setRect(pt.x-clickOffset.x,pt.y-clickOffset.y,ghostImage.getWidth() , ghostImage.getHeight());
					g2.drawImage(ghostImage ,AffineTransform.getTranslateInstance(ghostRectangle.getX() ,ghostRectangle.getY()) , null);
				}else {
					paintImmediately(cueLine.getBounds());
				}
			}
			TreePath path = getPathForLocation(pt.x ,pt.y);
			Rectangle raPath = getPathBounds(path);
			// Off any row the cue line keeps its last position.
			if(raPath != null) {
				// A 2px line across the full width, just below the hovered row.
				cueLine.setRect(0,raPath.y + (int)raPath.getHeight() ,getWidth(),2);
			}


			g2.setColor(cueLineColor);
			g2.fill(cueLine);
			g2.dispose();
			// The union makes the next paintImmediately erase both the ghost and the cue line.
			ghostRectangle = ghostRectangle.createUnion(cueLine);


			if(path == null) {
				dropTargetDragEvent.rejectDrag();
				return;
			}

			// Don't allow copying onto self or descendants
			if(path.equals(sourcePath)) {
				dropTargetDragEvent.rejectDrag();
				return;
			}

			// Don't allow drops on descendants of the source path
			if(sourcePath.isDescendant(path)) {
				dropTargetDragEvent.rejectDrag();
				return;
			}
			dropTargetDragEvent.acceptDrag(dropTargetDragEvent.getDropAction());
		}

		public void dropActionChanged( DropTargetDragEvent dropTargetDragEvent ) {
		}

		/**
		 * If the node being dragged is successfully dropped then the children and the elements associated with the
		 * dragged node are added. Add method is called as we have to add the whole tree being dragged to the tree being dropped.
		 */
		public synchronized void drop( DropTargetDropEvent dropTargetDropEvent ) {
			Point pt = dropTargetDropEvent.getLocation();
			TreePath path = getPathForLocation(pt.x ,pt.y);
			RuleTreeNode node = (RuleTreeNode) path.getLastPathComponent();

			/* First check if the node on which we are dropping is a leaf node */
			if(!((TreeNode) node).isLeaf())
			{
				try
				{
					Transferable tr = dropTargetDropEvent.getTransferable();
					if(tr.isDataFlavorSupported(RuleTreeNode.RULEITEM_FLAVOR))
					{
						// The drop is accepted before the transfer data is read, as the drop
						// protocol expects.
						dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_MOVE);
						Object userObject = tr.getTransferData(RuleTreeNode.RULEITEM_FLAVOR);
						boolean bDropped = addNodeRecursively(path,userObject);
						if(bDropped) {
							dropTargetDropEvent.dropComplete(true);
						}
						else{
							dropTargetDropEvent.dropComplete(false);
							repaint();
			 				invalidate();
						}
					}
				}
				catch(IOException io)
				{
					ExceptionHandler.handle(io);
					dropTargetDropEvent.dropComplete(false);
					repaint();
	 				invalidate();
				}
				catch(UnsupportedFlavorException ufe)
				{
					ExceptionHandler.handle(ufe);
					dropTargetDropEvent.dropComplete(false);
					repaint();
	 				invalidate();
				}
				catch(Exception ex)
				{
					ExceptionHandler.handle(ex);
					dropTargetDropEvent.dropComplete(false);
					repaint();
	 				invalidate();
				}
			}
			else
			{
				dropTargetDropEvent.rejectDrop();
			}
		}
	}

	/**
	 * This method adds the transferable data to the tree and also adds the child nodes of each of the dragged node recursively.
	 * This is because Add method adds the node and its value only. In order to add the whole subTree we need to add every child node recursively.
	 *
	 * @param path Path of the node the data is dropped on.
	 * @param userObj
	 * @return True if added successfully False otherwise.
	 */
	public boolean addNodeRecursively(TreePath path, Object userObj) throws Exception
	{
		boolean bDropped = false;
		if(userObj instanceof RuleTreeNode)
		{
			RuleTreeNode droppedNode = (RuleTreeNode)userObj;
			RuleItem nodeRuleItem = (RuleItem)droppedNode.getUserObject();

			//If the node being dropped is the ancestor of the node in which we are dropping it then throw an error.
			RuleTreeNode draggedNode = (RuleTreeNode)path.getLastPathComponent();
			// Throwing rather than returning false lets the drop handler report the message
			// through ExceptionHandler and reject the drop.
			if(draggedNode.isNodeAncestor(droppedNode))
			{
				bDropped = false;
				throw new Exception(RB.getString("message.rulesbuilder.cannotaddparenttochilderror.txt"));
			}
			// This returns false only for a duplicate rule; in that case no children are copied.
			bDropped = createInSelectedNode(path,nodeRuleItem);
			if(!bDropped)
				return false;
			dropNodeRecurvively(droppedNode);
		}
		else
		{
			//For simple Rule leaf nodes just add them.
			bDropped = createInSelectedNode(path,(RuleItem)userObj);
		}
		return bDropped;
	}

	/**
	 * Recursively goes to the child of the dropped node until we reach a leaf node.
	 * Call the createInSelectedNode method to create the node in respective computed location.
	 */
	private boolean dropNodeRecurvively(RuleTreeNode droppedNode)
	{
		boolean bDropped = false;
		Enumeration enu = droppedNode.children();
		// Read once before the loop; createInSelectedNode has just selected the new copy, so the
		// rule children handled in this loop are created under that copy, not under the drop
		// target.
		TreePath droppedNodePath = getSelectionPath();
		while(enu.hasMoreElements())
		{
			RuleTreeNode child = (RuleTreeNode)enu.nextElement();
			RuleItem childRuleItem = (RuleItem) child.getUserObject ();
			Object dataObj = childRuleItem.getData();
			// Outcome children are skipped because createInSelectedNode already creates an outcome
			// for each rule it adds.
			if(dataObj instanceof Rule)
			{
				bDropped = createInSelectedNode(droppedNodePath,childRuleItem);
			}
			// The recursive call reads the selection again, which now points at the node created
			// last.
			if(child.getChildCount() > 1)
			{
				dropNodeRecurvively(child);
			}
		}
		return bDropped;
	}

	/**
	 * Receives the drag source events. Sets the drag cursor on entering and, when the drag ends,
	 * removes a successfully dropped node from its old place and updates the program editor.
	 * @see DragSourceListener
	 */
	private class MyDragSourceListener implements DragSourceListener {
 		RuleTree _tree = null;
 		public MyDragSourceListener(RuleTree tree) {
          super();
          _tree = tree;
   		}
		/* (non-Javadoc)
		 * @see java.awt.dnd.DragSourceListener#dragDropEnd(java.awt.dnd.DragSourceDropEvent)
		 */
		public void dragDropEnd( DragSourceDropEvent dragSourceDropEvent ) {
			// The drop inserted a copy, so the original node is removed only on success, which
			// completes the move. The program editor is updated in either case.
			if(dragSourceDropEvent.getDropSuccess()) {
				//Update both the Jtree View and Model when the item is dragged and successfully dropped.
				((DefaultTreeModel)getModel()).removeNodeFromParent(selection);
				updateUI();
			}
			// Update the program editor text pane whenever the rule is moved  to different locations
			_mediator.updateProgramEditor();
			
		}

		/* (non-Javadoc)
		 * @see java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent)
		 */
		public void dragEnter( DragSourceDragEvent dragSourceDragEvent ) {
			DragSourceContext context = dragSourceDragEvent.getDragSourceContext();
			int dropAction = dragSourceDragEvent.getDropAction();
			// Copy is tested before move, so an action with both bits shows the copy cursor.
			if((dropAction & DnDConstants.ACTION_COPY) != 0) {
				context.setCursor(DragSource.DefaultCopyDrop);
			}
			else if((dropAction & DnDConstants.ACTION_MOVE) != 0) {
				context.setCursor(DragSource.DefaultMoveDrop);
			}
			else {
				context.setCursor(DragSource.DefaultCopyNoDrop);
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent)
		 */
		public void dragExit( DragSourceEvent dragSourceEvent ) {
		}

		/* (non-Javadoc)
		 * @see java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent)
		 */
		public void dragOver( DragSourceDragEvent dragSourceDragEvent ) {
		}

		/* (non-Javadoc)
		 * @see java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent)
		 */
		public void dropActionChanged( DragSourceDragEvent dragSourceDragEvent ) {
		}
	}


	/**
	 * This method computes the id from the rule tree
	 * @param node
	 * @return
	 */
	public int getNodeId(RuleTreeNode node) {
		// Counts every descendant of the node, not the node itself, so a leaf gives 0.
		int total = node.getChildCount();

		Enumeration e = node.children();

		while( e.hasMoreElements() ) {
			node = (RuleTreeNode) e.nextElement();
			total += getNodeId( node );
		}
		return total;
	}

	private int getMaxNodeId(RuleTreeNode node) {
		int max = 0;
		Object obj = node.getUserObject();
		if(obj instanceof RuleItem && ((RuleItem) obj).getId() instanceof Integer) {
			max = ((Integer)((RuleItem) obj).getId()).intValue();
		}
		Enumeration e = node.children();
		while( e.hasMoreElements() ) {
			max = Math.max(max, getMaxNodeId((RuleTreeNode) e.nextElement()));
		}
		return max;
	}

	/**
	 * This method checks for the duplicate rules. It iterates all over the node to get each of the Rule and checks for
	 * the presence of the rule.
	 * @param creatingRule Rule to be created
	 * @param selectedNode Selected node.
	 * @return True if duplicate false otherwise.
	 */
	public boolean checkForDuplicateRules(Rule creatingRule, RuleTreeNode selectedNode){

		boolean flag = false;
		// Only direct children of the selected node are compared; children without a Rule are
		// skipped.
		Enumeration itrNodes = selectedNode.children();
		while(itrNodes.hasMoreElements()) {

			RuleTreeNode node = (RuleTreeNode)itrNodes.nextElement();
			if(!(((RuleItem) node.getUserObject ()).getData() instanceof Rule )){
				continue;
			}
			Rule existingRule = (Rule)(((RuleItem) node.getUserObject ()).getData());
			//If the variable name , operator and values are equal then it is taken as a duplicate node.
			if(checkVariableName(creatingRule,existingRule) && checkVariabbleOperator(creatingRule,existingRule) && checkVariableValues(creatingRule,existingRule)){
				flag = true;
				// Set only when a match is found; otherwise the value from the previous match
				// stays.
				indexOfDuplicateNode = selectedNode.getIndex(node);
				break;
			}
		}

		return flag;
	}

	/**
	 * Checks wether the variable name is equal
	 * @param creatingRule Creating Rule.
	 * @param existingRule Existing Rule.
	 * @return True if the name is equal and false otherwise.
	 */
	private boolean checkVariableName(Rule creatingRule, Rule existingRule){

		if(creatingRule.getVariable().getName().equals(existingRule.getVariable().getName())){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Checks whether the operator is equal.
	 * @param creatingRule Creating Rule
	 * @param existingRule Existing Rule
	 * @return true if the operators are equal false otherwise.
	 */
	private boolean checkVariabbleOperator(Rule creatingRule, Rule existingRule){

		if(creatingRule.getOperator().equals(existingRule.getOperator())){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Checks wether the comparison value of interval (numeric type)variable or the values of
	 * the class (non numeric type) variable are same.
	 * @param creatingRule Creating Rule
	 * @param existingRule Existing Rule
	 * @return true if the values are equal false otherwise.
	 */
	private boolean checkVariableValues(Rule creatingRule, Rule existingRule){

		String newValue = null;
		String oldValue = null;
		// if the existing rule is a ruleset rule it is never taken as a duplicate
		if( existingRule instanceof RulesetRuleImpl){
			return false;
		}

		//If the types of the both the variables are interval type
		if(creatingRule.getVariable().isIntervalType() && existingRule.getVariable().isIntervalType()){
			// Interval values are compared through their string form.
			newValue = String.valueOf(((IntervalRule)creatingRule).getComparisonValue());
			oldValue = String.valueOf(((IntervalRule)existingRule).getComparisonValue());
		}

		//If the types of both the variables are non numeric types
		else if(!(creatingRule.getVariable().isIntervalType()) && !(existingRule.getVariable().isIntervalType())){
			newValue = RBUtility.getStringRepresentation(((ClassRule)creatingRule).getValues());
			oldValue = RBUtility.getStringRepresentation(((ClassRule)existingRule).getValues());
		}

		if(newValue.equals(oldValue)){
			return true;
		}
		else{
			return false;
		}
	}
	/**
	 * this method returns the index of the node of which child node is matching with the new created node, when
	 * a magic box of fulle rules builder is dragged and dropped to create if node
	 * @return
	 */
	public int getIndexOfDuplicateNode(){
		return indexOfDuplicateNode;
	}
}
