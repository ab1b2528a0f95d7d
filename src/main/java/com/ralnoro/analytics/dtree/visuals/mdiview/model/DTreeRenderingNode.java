package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeNodeStatistics;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.TargetValues;
import com.ralnoro.analytics.dtree.model.TreeViewDisplayOptions;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.util.SplitRuleUtils;
import com.ralnoro.graphics.silk.interfaces.TreeNodeInterface;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.tree.TreeNode;

/**
 * DTreeRenderingNode wraps a DTreeNode for display in the tree view and
 * builds its node text, tooltip and branch labels.
 * 
 */
public class DTreeRenderingNode implements TreeNodeInterface, TreeNode {

	// DTree properties.
	private DTreeProperties _properties;

	// Whether there is an active validation data set.
	private boolean _hasValid;

	// Whether there are Multiple Targets.
	private boolean _hasMultiTargets;
	
	// The current DTreeNode
	private DTreeNode _node;
	// A mapping of node IDs to UI nodes
	private Map _nodeMap;
	// A vector of the children of this node.
	private Vector<TreeNode> _children;
	
	private int _linkWidth = -1;
	private double _nodeColor = 0.0;
	private double _nodeSize = 0.0;
	private String _text;
	private String _tooltipText;
	private String _aboveText;
	private String _belowText;
	private String _targetEvent;
	private DTreeRenderingModel _tree;
	private Variable _targetVariable;
	private TargetValues _targetVals;
	private Rule _parentPrimaryRule;
	private DTreeNodeStatistics _nodeStat;

	// (For tooltip) In case this node contains multiple lines, add newline
	// character at the end of each line. And use tab character, instead of spaces, to separate
	// data for proper formatting.  
	private static final String LINEBREAK = "\n";
	private static final String TAB = "\t";
	// Decimal formatters
	private DecimalFormat decfForCount;
	private DecimalFormat decfForPercent;
	private DecimalFormat decf;

	private static Logger logger = Logger.getLogger(DTreeRenderingNode.class.getPackage().toString());

	/**
	 * DTreeRenderingNode constructor.
	 * @param node - The data node this rendering node represents.
	 * @param nodes - A mapping of node IDs to rendering nodes.
	 * @param parentPrimaryRule - The parent primary rule of this node.
	 */
	protected DTreeRenderingNode(DTreeNode node, Map nodes, Rule parentPrimaryRule) {
				
		// The shared application properties must already be loaded: validation presence, target
		// count and target values are all read from them here.
		_properties = DecisionTreeMDIApp.getDT().getProperties();
		_hasValid = _properties.hasValidationDataSet();
		// This flag is computed here but never read; appendTarget repeats the same test.
		if (_properties.getVariables().getTargetVariables().length > 1) {
			_hasMultiTargets = true;
		} else {
			_hasMultiTargets = false;
		}

		decf = new DecimalFormat("#0.000");
		decfForCount = new DecimalFormat("#######");
		decfForPercent = new DecimalFormat("#0.0%");

		_node = node;
		_nodeMap = nodes;
		_parentPrimaryRule = parentPrimaryRule;

		// The node's selected target must be non-null. Both lookups below are keyed by its name:
		// the target values map by the raw name, the statistics map by the trimmed name.
		_targetVariable=node.getSelectedTarget();
		_targetVals = _properties.getTargetValuesMap().get(_targetVariable.getName());
		_nodeStat = _node.getNodeStatistics().get(_targetVariable.getName().trim());

		// Link width and node size both start from the training count, so they match until a
		// setter changes one of them.
		_linkWidth = _nodeStat.getCount();
		
		// An interval target colours the node by its training average. A categorical target
		// colours it by the probability of the predicted class, e.g. 0.82.
		if(_targetVariable.isInterval()){
			_nodeColor = _nodeStat.getAverage();
		}else{
			int probCount = _nodeStat.getProbabilityCount();
			int predictedIdx = _nodeStat.getPredictedTargetIndex();
			// With no class probabilities the colour stays 0.0, and the predicted index is never
			// used to read the list.
			if(probCount>0){
				_nodeColor = _nodeStat.getProbabilityList().get(predictedIdx).doubleValue();
			}
		}

		_nodeSize =  _nodeStat.getCount();

	}

	/**
	 * Call this only after every rendering node is in the node map, because children are found
	 * there by ID. When local is true the existing child list is kept unchanged.
	 */
	protected void postProcess(DTreeRenderingModel tree, boolean local) {
		_tree = tree;
		if (!local) {
			DTreeNode[] nodes = _node.getChildren();
			_children = new Vector(nodes.length);
			for (int i = 0; i < nodes.length; i++) {
				// Keys are decimal ID strings, the same form getId returns; an ID with no entry
				// adds a null child.
				_children.add((TreeNode) _nodeMap.get(Integer.toString(nodes[i].getID())));
			}
		}

		// This runs last because the below text depends on the child count set just above.
		updateBranchText();
	}

	/**
	 * Returns the children of the receiver as an Enumeration.
	 * 
	 * @return Enumeration of the children of the receiver
	 */
	public Enumeration children() {
		return _children.elements();

	}

	/**
	 * Returns true since nodes in the tree can have children.
	 * 
	 * @return True because nodes in this tree can have child nodes.
	 */
	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * Returns the child TreeNode at index childIndex.
	 * 
	 * @param childIndex
	 *            The desired child of this node.
	 * @return The child node at the desired index.
	 */
	public TreeNode getChildAt(int childIndex) {
		// An out-of-range index raises IllegalArgumentException with a localized message, not the
		// Vector's own index exception.
		if (childIndex >= 0 && childIndex < _children.size()) {
			return _children.get(childIndex);
		} else {
			throw new IllegalArgumentException(
					RB.getString("DTreeRenderingNode-invalidIndex.txt")); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the number of children TreeNodes the receiver contains.
	 * 
	 * @return The number of children.
	 */
	public int getChildCount() {
		if (_children != null) {
			return _children.size();
		} else {
			return 0;
		}
	}

	public int getIndex(TreeNode node) {
		return _children.indexOf(node);
	}

	/**
	 * Returns the parent TreeNode of the receiver.
	 * 
	 * @return The parent of this node.
	 */
	public TreeNode getParent() {
		// Returns null when no node is registered under the parent's ID.
		String parentId = Integer.toString(_node.getParentID());
		return (TreeNode) _nodeMap.get(parentId);
	}

	/**
	 * Returns true if the receiver is a leaf.
	 * 
	 * @return True if the node is a leaf (has no children).
	 */
	public boolean isLeaf() {
		return _children.size() < 1;
	}

	public Object getId() {
		return Integer.toString(_node.getID());
	}

	public Object getParentId() {
		return Integer.toString(_node.getParentID());
	}

	public String getNodeText() {
		return _text;
	}
    
	public boolean setNodeText(String text) {
		_text = text;
		return true;
	}

	public int getLinkWidth() {
		return _linkWidth;
	}

	public boolean setLinkWidth(int linkWidth) {
		_linkWidth = linkWidth;
		return true;
	}
    
	public String getAboveText() {
		return _aboveText;
	}

	public boolean setAboveText(String text) {
		_aboveText = text;
		return true;
	}

	public String getBelowText() {
		return _belowText;
	}

	public boolean setBelowText(String text) {
		_belowText = text;
		return true;
	}

	public void setTargetEvent(String event) {
		_targetEvent = event;
	}

	public double getNodeColorValue() {
		return _nodeColor;
	}

	public boolean setNodeColorValue(double value) {
		_nodeColor = value;
		return true;
	}

	public double getNodeSize() {
		return _nodeSize;
	}

	public boolean setNodeSize(double size) {
		_nodeSize = size;
		return true;
	}

	public double[] getGraphData() {
		return null;
	}

	public String getSurrogateString() {
		return RB.getString("DTreeRenderingNode-surrogate.txt"); //$NON-NLS-1$
	}

	public String getToolTipText() {
		return _tooltipText;
	}

	public boolean setToolTipText(String text) {
		_tooltipText = text;
		return true;
	}

	public DTreeNode getDataNode() {
		return _node;
	}
	
	public Rule getParentPrimaryRule() {
		return _parentPrimaryRule;
	}

	/**
	 * Make the current node label for what split rule applies to the node using the 
	 * parent node as a reference.
	 */
	private void updateBranchText() {
		// The above text describes the split rule that leads into this node from its parent.
		_aboveText = SplitRuleUtils.getSplitRuleText(_node, 20);

		// Only internal nodes with a primary rule get below text; otherwise the previous value,
		// null at first, is kept.
		if (getChildCount() > 0 && _node.getPrimaryRule() != null) {
			_belowText = _node.getPrimaryRule().toString();
		}
	}

	/**
	 * buildNodeText creates the label for this node depending on selected
	 * tree options. This is the nodeText that appears in the GTree Node.
	 * 
	 * @return String representation of this node.
	 */
	public String buildNodeText(DisplayOptions dispOpts, TreeViewDisplayOptions treeDispOpts) {
		// Rows are always added in the same order: ID, target, header, statistics, count. Every
		// row starts with a line break, so a non-empty result begins with one.
		StringBuilder sb = new StringBuilder();

		appendNodeID(treeDispOpts, sb);
		appendTarget(treeDispOpts, sb);
		appendNodeHeader(treeDispOpts, sb);

		if (_targetVariable.isInterval()) {
			// Append interval node statistics.
			appendIntervalNodeText(sb, dispOpts, treeDispOpts);
			appendNinNode(treeDispOpts, sb);
		} else {
			// Append categorical node statistics.
			appendCategoricalNodeText(sb, dispOpts, treeDispOpts);
			appendNinNode(treeDispOpts, sb);
		}
		_text = sb.toString();
		// The tooltip always matches the node text after each rebuild.
		_tooltipText = sb.toString();
		return sb.toString();
	} // End buildNodeText

	/**
	 * Add Target Text
	 */
	private void appendTarget(TreeViewDisplayOptions treeDispOpts, StringBuilder sb) {
		// Add Target text
		if (treeDispOpts.showTarget && _properties.getVariables().getTargetVariables().length > 1) {
			String targetText = RB.getString("DTreeRenderingNode-target.txt") + TAB + _node.getTargetName(); //$NON-NLS-1$
			if(_hasValid) {
				// With validation data, a leading blank cell is added so the row has the same
				// column count as the label/train/validation rows.
				sb.append(LINEBREAK + " " + TAB + targetText); //$NON-NLS-1$
			} else {
				sb.append(LINEBREAK + targetText);
			}
		}
	} // End appendTarget
	
	/**
	 * Add nodeID text 
	 */
	private void appendNodeID(
			TreeViewDisplayOptions treeDispOpts, StringBuilder sb) {
		if (treeDispOpts.showNodeID) {
			String idText = RB.getString("DTreeRenderingNode-nodeID.txt") + TAB + _node.getID(); //$NON-NLS-1$
			if(_hasValid) {
				// The blank first cell keeps this row in step with the three-column statistics
				// rows.
				sb.append(LINEBREAK + " " + TAB + idText); //$NON-NLS-1$
			} else {
				sb.append(LINEBREAK + idText);
			}
		}
	} // End appendNodeID

	/**
	 *
	 * Determine if header text for the node should be printed.  If number in node 
	 * or fit statistics are chosen to be displayed, this text will be displayed
	 */
	private void appendNodeHeader(TreeViewDisplayOptions treeDispOpts, StringBuilder sb) {
		// Determine if Header text should be used -- it needs to be used only if
		// a column will be printed
		if (treeDispOpts.showNInNode) {
			// The header row is added when at least one statistics row will follow.
			// buildHeaderText writes it only when validation data exists.
			buildHeaderText(sb);
		} else if (_targetVariable.isInterval()) {
				if (treeDispOpts.showAverage || treeDispOpts.showStandardDeviation) {
					buildHeaderText(sb);
				}
		} else {
				if (treeDispOpts.showPredictedValue || treeDispOpts.showPercentageCorrect ||
						treeDispOpts.showPercentTargetEqualsValue || treeDispOpts.showCountPerClass) {
					buildHeaderText(sb);
				}		
		}
	} // End appendNodeHeader

	/**
	 * Print a header for the statistics if there is a validation data table
	 */
	private void buildHeaderText(StringBuilder sb) {
		if (_hasValid) {
			// Header columns: label, then training, then validation.
			sb.append(LINEBREAK + RB.getString("DTreeRenderingNode-statistics.txt") + TAB + //$NON-NLS-1$
					RB.getString("DTreeRenderingNode-train.txt") + TAB + //$NON-NLS-1$
					RB.getString("DTreeRenderingNode-validation.txt")); //$NON-NLS-1$
		}
	}

	/**
	 * Append number in node to the text.
	 */
	private void appendNinNode(TreeViewDisplayOptions treeDispOpts, StringBuilder sb) {
		// Number in node
		if (treeDispOpts.showNInNode) {
			if (_hasValid) {
				// "#######" prints whole numbers with no grouping, e.g. 1234.0 → "1234".
				sb.append(LINEBREAK + RB.getString("DTreeRenderingNode-count.txt") + TAB + //$NON-NLS-1$
						decfForCount.format(_nodeStat.getCount()) + TAB +
						decfForCount.format(_nodeStat.getCountForValidation()));
			} else {
				sb.append(LINEBREAK + RB.getString("DTreeRenderingNode-count.txt") + TAB + //$NON-NLS-1$
						decfForCount.format(_nodeStat.getCount()));
			}
		}
	} // End appendNinNode

	/**
	 * Append the statistics that are shown on a GTree Node
	 * with an interval target.
	 */
	public void appendIntervalNodeText(StringBuilder sb, final DisplayOptions displayOptions,
			final TreeViewDisplayOptions treeDisplayOptions) {
		// Append the average.
		if (treeDisplayOptions.showAverage) {
			// Average comes before standard deviation.
			appendAverage(sb);
		}
		// Append the standard deviation.
		if (treeDisplayOptions.showStandardDeviation) {
			appendStandardDeviation(sb);
		}
	} // End appendIntervalNodeText

	/**
	 * Append the average to the node text.
	 */
	private void appendAverage(StringBuilder sb) {
		// Check if validation data exists
		if (_hasValid) {
			sb.append(LINEBREAK + RB.getString("DTreeRenderingNode-average.txt") +			//$NON-NLS-1$ 
					TAB +	getFormattedData(decf, Double.valueOf(_nodeStat.getAverage())) + 
					TAB +	getFormattedData(decf, Double.valueOf(_nodeStat.getAverageForValidation())));
		} else {
			sb.append(LINEBREAK + RB.getString("DTreeRenderingNode-average.txt") +			//$NON-NLS-1$ 
					TAB +	getFormattedData(decf, Double.valueOf(_nodeStat.getAverage())));
		}
	} // End appendAverage

	/**
	 * Append the standard deviation to the node text
	 */
	private void appendStandardDeviation(StringBuilder sb) {
		// Check if validation data exists
		if (_hasValid) {
			// The standard deviation row shows the RASE statistics for training and validation.
			sb.append(LINEBREAK +	RB.getString("DTreeRenderingNode-standardDeviation.txt") +	 //$NON-NLS-1$ 
					TAB + getFormattedData(decf, Double.valueOf(_nodeStat.getRASE())) + 
					TAB + getFormattedData(decf, Double.valueOf(_nodeStat.getRASEForValidation())));
		} else {
			sb.append(LINEBREAK +	RB.getString("DTreeRenderingNode-standardDeviation.txt") +	 //$NON-NLS-1$ 
					TAB + getFormattedData(decf, Double.valueOf(_nodeStat.getRASE())));
		}
	} // End appendStandardDeviation

	/**
	 * Append the statistics that are shown on a GTree Node
	 * with a nominal target.
	 */
	public void appendCategoricalNodeText(StringBuilder sb, final DisplayOptions displayOptions,
			final TreeViewDisplayOptions treeDisplayOptions) {
		// Append prediction to text.
		if (treeDisplayOptions.showPredictedValue) {
			appendPrediction(sb);
		}
		// Append target class counts or target event percents.
		if (treeDisplayOptions.showCountPerClass && treeDisplayOptions.showPercentTargetEqualsValue){
			// When both options are on, a single combined percent (count) row per class replaces
			// the two separate row types.
			appendCountPercentPerLevel(sb);
		} else if (treeDisplayOptions.showCountPerClass) {
			appendCountPerClass(sb);
		} else if (treeDisplayOptions.showPercentTargetEqualsValue)  {
			appendTargetEqualsValue(sb);
		}
		// Append percent correct to text.
		if (treeDisplayOptions.showPercentageCorrect) {
			appendPercentCorrect(sb);
		}
	} // End appendCategoricalNodeText

	/**
	 * Append the predicted target value to the node text.
	 */
	private void appendPrediction(StringBuilder sb) {
		// If validation data exists, we display prediction results
		// for both train and validation
		if (_hasValid) {
			// Training and validation predictions are looked up separately, so the two columns can
			// show different classes.
			sb.append(LINEBREAK + RB.getString("DTreeRenderingNode-prediction.txt") +	TAB + _targetVals.get(_nodeStat.getPredictedTargetIndex()) +
					TAB + _targetVals.get(_nodeStat.getPredictedTargetIndexForValidation()));
		} else {
			sb.append(LINEBREAK + RB.getString("DTreeRenderingNode-prediction.txt") +	TAB + _targetVals.get(_nodeStat.getPredictedTargetIndex()));
		}
	} // End appendPrediction

	/**
	 * Append percent correct to the node text.
	 */
     private void appendPercentCorrect(StringBuilder sb) {
    	 // Append the percent correct.
    	 StringBuilder pctCorrectStr = new StringBuilder();
    	 StringBuilder pctCorrectForValidationStr = null;
    	 // Percent correct is the training probability of the predicted class, e.g. 0.734 →
    	 // "73.4%".
    	 if (_nodeStat.getProbabilityList().size() > 0) {
    		 pctCorrectStr.append(getFormattedData(decfForPercent,_nodeStat.getProbabilityList().get(_nodeStat.getPredictedTargetIndex())));
    	 } else {
    		 pctCorrectStr.append(getFormattedData(decfForPercent, Double.valueOf(Double.NaN)));
    	 }
    	 // If validation data exists
    	 if(_hasValid) {
    		 pctCorrectForValidationStr = new StringBuilder();
    		 // The validation value is read at the training predicted index, not the validation
    		 // one.
    		 if (_nodeStat.getProbabilityListForValidation().size() > 0) {
    			 pctCorrectForValidationStr.append(
    					 getFormattedData(decfForPercent,_nodeStat.getProbabilityListForValidation().get(_nodeStat.getPredictedTargetIndex())));
    		 } else {
    			 pctCorrectForValidationStr.append(getFormattedData(decfForPercent, Double.valueOf(Double.NaN)));
    		 }
    		 sb.append(LINEBREAK + RB.getString("DTreeRenderingNode-percentCorrect.txt") +	TAB + pctCorrectStr.toString() +
    				 TAB + pctCorrectForValidationStr.toString());
    	 } else {
    		 sb.append(LINEBREAK + RB.getString("DTreeRenderingNode-percentCorrect.txt") +	TAB + pctCorrectStr.toString());
    	 }
	} // End appendPercentCorrect

     /**
      * Append the target class counts to the node text.
      */
	private void appendCountPerClass(StringBuilder sb) {
		// Get target names and append classes and class counts to sb.
		int probSize =  _nodeStat.getProbabilityList().size();
		StringBuilder countStr = null;
		StringBuilder countForValidationStr = null;
		for(int i=0;i<probSize;i++){
			countStr = new StringBuilder();
			// Class count = class probability × node count, e.g. 0.25 × 80 = 20. Non-integer
			// results are rounded by the format, e.g. 3.33 → "3".
			countStr.append(
					getFormattedData(decfForCount,Double.valueOf(_nodeStat.getProbabilityList().get(i).doubleValue() * _nodeStat.getCount()))) ;
			// If validation data exists
			if(_hasValid) {
				countForValidationStr = new StringBuilder();
				countForValidationStr.append(
						getFormattedData(decfForCount,Double.valueOf(_nodeStat.getProbabilityListForValidation().get(i).doubleValue() * _nodeStat.getCountForValidation()))) ;
				sb.append(LINEBREAK + _targetVals.get(i) + RB.getString("DTreeRenderingNode-colon.txt") +	TAB + countStr +
						TAB + countForValidationStr);
			} else {
				sb.append(LINEBREAK + _targetVals.get(i) + RB.getString("DTreeRenderingNode-colon.txt") +	TAB + countStr);
			}
		}
	} // End appendCountPerClass

	/**
	 * Append Target Event percent to the node text.
	 */
	private void appendTargetEqualsValue(StringBuilder sb) {
		// Get target names and append classes and percents to sb.
		int probSize =  _nodeStat.getProbabilityList().size();
		StringBuilder percentStr = null;
		StringBuilder percentForValidationStr = null;
		for (int i = 0; i < probSize; i++) {
			percentStr = new StringBuilder();
			// Percent format, e.g. 0.256 → "25.6%".
			percentStr.append(getFormattedData(decfForPercent,_nodeStat.getProbabilityList().get(i)));
			// If validation data exists
			if(_hasValid) {
				percentForValidationStr = new StringBuilder();
				percentForValidationStr.append(getFormattedData(decfForPercent,_nodeStat.getProbabilityListForValidation().get(i)));
				sb.append(LINEBREAK + _targetVals.get(i) + RB.getString("DTreeRenderingNode-colon.txt") +	TAB + percentStr +
						TAB + percentForValidationStr);
			} else {
				sb.append(LINEBREAK + _targetVals.get(i) + RB.getString("DTreeRenderingNode-colon.txt") +	TAB + percentStr); 
			}
		}
	} // End appendTargetEqualsValue

	/**
	 * Append Target event percent (number in each level) to the node text
	 */
	 private void appendCountPercentPerLevel(StringBuilder sb) {
		// Get target names and append classes and percents to sb		 
		int probSize =  _nodeStat.getProbabilityList().size();
		StringBuilder countStr = null;
		StringBuilder countForValidationStr = null;
		StringBuilder percentStr = null;
		StringBuilder percentForValidationStr = null;
		for(int i=0;i<probSize;i++) {
			percentStr = new StringBuilder();
			countStr = new StringBuilder();
			percentStr.append(getFormattedData(decfForPercent,_nodeStat.getProbabilityList().get(i)));
			// Each row shows percent and count together, e.g. 0.4 of 50 gives "40.0%" with count
			// 20.
			countStr.append(getFormattedData(decfForCount,Double.valueOf(_nodeStat.getProbabilityList().get(i).doubleValue() * _nodeStat.getCount()))) ;
			// If validation data exists
			if(_hasValid) {
				percentForValidationStr = new StringBuilder();
				countForValidationStr = new StringBuilder();
				percentForValidationStr.append(getFormattedData(decfForPercent,_nodeStat.getProbabilityListForValidation().get(i)));
				countForValidationStr.append(getFormattedData(decfForCount,Double.valueOf(_nodeStat.getProbabilityListForValidation().get(i).doubleValue() * _nodeStat.getCountForValidation()))) ;
				sb.append(LINEBREAK + _targetVals.get(i) +  " " + RB.getString("DTreeRenderingNode-percentAndCount.txt") +	TAB + 
						percentStr.toString() + RB.getString("DTreeRenderingNode-openParenthesis.txt") + countStr.toString() + RB.getString("DTreeRenderingNode-closeParenthesis.txt") +	TAB +
						percentForValidationStr.toString() + RB.getString("DTreeRenderingNode-openParenthesis.txt") + countForValidationStr.toString() + RB.getString("DTreeRenderingNode-closeParenthesis.txt"));
			}
			else {
				sb.append(LINEBREAK + _targetVals.get(i) + " "+ RB.getString("DTreeRenderingNode-percentAndCount.txt") + TAB + 
						percentStr.toString() + RB.getString("DTreeRenderingNode-openParenthesis.txt") + countStr.toString() + RB.getString("DTreeRenderingNode-closeParenthesis.txt") );  
			}
		}
	} // End appendCountPercentPerLevel

	/**
	 * Formats the value with the given formatter, or returns the
	 * "not applicable" text if the value is NaN.
	 */
	private String getFormattedData(DecimalFormat decf, Double data) {
		// NaN values show the not-applicable text instead of a number. Data must not be null.
		if((data.isNaN()))
			return RB.getString("DTreeRenderingNode-notApplicable.txt"); //$NON-NLS-1$
		else
			return decf.format(data);
	}

	/**
	 * A null value gives a label-only row with no tab.
	 */
	protected void appendRow(StringBuilder sb, String name, Object value) {
		if (value != null) {
			sb.append(LINEBREAK + name + TAB + value);
		}
		else {
			sb.append(LINEBREAK + name);
		}
	}

	protected void appendRow(StringBuilder sb, String name) {
		appendRow(sb, name, null);
	}

} // End DTreeRenderingNode
