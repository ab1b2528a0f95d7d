/*
 * Adapts a SQLExpressionDO to an ILMTree for editing. init converts the stored root with
 * TreeConverter, and getSQLExpression converts the tree back. As the tree's item examiner, the
 * model returns a classification string and a display value for each leaf and column. It creates
 * new leaves as FilterItems with operator equals, and it applies cell edits. A new data item may
 * reset the operator to equals and clears the value when the variable differs. An operator change
 * clears the value when the old and new operators are incompatible. Value edits pass through the
 * panel's TableValidator.
 */
package com.ralnoro.analytics.crm.app.multiselect;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.TableValidator;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.models.itemlistmanager.tree.ILMTree;
import com.ralnoro.models.itemlistmanager.tree.ILMTreeNode;
import com.ralnoro.models.itemlistmanager.tree.ItemExaminerInterface;

import java.util.Arrays;

/**
 * Tree model behind the SQL expression editor. Each leaf holds a FilterItem
 * shown in the data item, operator and value columns.
 */
public class SQLExpressionModel implements ItemExaminerInterface {

	/**
	 * Used only to get the TableValidator when a value cell is edited.
	 */
	private SQLExpressionPanel _expPanel;
	private ILMTree _tree;

	// constants for ILMTree columns
	private static final int DATA_ITEM_COL = 0;
	private static final int OPERATOR_COL = 1;
	private static final int VALUE_COL = 2;

	// column headers (displayed on top of ItemListManager's columns)
	private static final String[] COL_NAMES = {
		AppResources.getResource("MultiSelectDialog.dataItemCol.txt"),
		AppResources.getResource("MultiSelectDialog.operatorCol.txt"),
		AppResources.getResource("MultiSelectDialog.valueCol.txt")
	};

	public SQLExpressionModel(SQLExpressionDO sqlExp, SQLExpressionPanel expPanel) {
		_expPanel = expPanel;
		init(sqlExp);
	}

	public SQLExpressionDO getSQLExpression() {
		SQLExpressionDO rval = null;
		ILMTreeNode root = _tree.getRootNode();
		// An empty tree yields null rather than an expression with no root.
		if(root != null) {
			rval = new SQLExpressionDO();
			rval.setRootNode( TreeConverter.ilmNodeToMANode(root) );
		}
		return rval;
	}

	/** Returns the tree model. */
	public ILMTree getTreeModel() {
		return _tree;
	}

	/** This method is required for ItemExaminerInterface. */
	public String getClassification(ILMTreeNode leaf, int columnIndex) {
		// Returns null for a null leaf, a leaf whose item is not a FilterItem, or an unknown
		// column.
		String rval = null;
		if(leaf != null) {
			Object userObj = leaf.getItem();
			if(userObj instanceof FilterItem) {
				FilterItem data = (FilterItem)userObj;
				VarRefDO varRef = data.getVarRef();
				switch(columnIndex) {

					case DATA_ITEM_COL:
						rval = "DataItem";
						break;

					case OPERATOR_COL:
						// For example, a discrete Char variable without metadata gets
						// DiscreteCharOperator and a discrete variable with metadata gets
						// DiscreteOperator. A non-discrete Date gets IntervalDateOperator, and any
						// other variable gets IntervalOperator. A leaf with no variable yet gets
						// DefaultOperator. resetOperator uses the same rules.
						if(varRef != null) {
							String varType = varRef.getType();
							if( varRef.isDiscrete() ) {
								// character variables without metadata also allow "like" comparisons
								if (varType.equals("Char") && varRef.isNoMetadata())
									rval = "DiscreteCharOperator";
								else
									rval = "DiscreteOperator";
							}
							else if (varType.equals("Date")){
								rval = "IntervalDateOperator";
							}else{
								rval = "IntervalOperator";
							}
						}
						else {
							rval = "DefaultOperator";
						}
						break;

					case VALUE_COL:
						if(varRef != null) {
							// Missing operators take no value. Discrete variables with metadata
							// and a non-like operator get MetadataValue. Other cases get
							// DefaultValue, and a leaf with no variable is not editable.
							if( Operator.isMissingOperator( data.getOperator() ) ) {
								rval = "NonEditableValue";
							}
							else if( varRef.isDiscrete() &&
								!varRef.isNoMetadata() &&
								!Operator.isLikeOperator( data.getOperator() )
							) {
								rval = "MetadataValue";
							}
							else {
								rval = "DefaultValue";
							}
						}
						else {
							rval = "NonEditableValue";
						}
						break;
				}
			}
		}
		return rval;
	}

	/** This method is required for ItemExaminerInterface. */
	public Object getValueAt(ILMTreeNode leaf, int columnIndex) {
		Object rval = null;
		if(leaf != null) {
			Object userObj = leaf.getItem();
			if(userObj instanceof FilterItem) {
				FilterItem data = (FilterItem)userObj;
				switch(columnIndex) {
					case DATA_ITEM_COL:
						rval = data.getVarRef();
						break;
					case OPERATOR_COL:
						// A new Operator is built on each call; its toString supplies the label.
						rval = new Operator( data.getOperator() );
						break;
					case VALUE_COL:
						rval = data.getValue();
						break;
				}
			}
		}
		return rval;
	}

	/** This method is required for ItemExaminerInterface. */
	public Object newDefaultItem() {
		FilterItem data = new FilterItem();
		// equals appears in every operator list, so a new leaf starts with a valid operator and no
		// variable or value.
		data.setOperator("equals");
		return data;
	}

	/** This method is required for ItemExaminerInterface. */
	public Object setValueAt(ILMTreeNode leaf, int columnIndex, Object newValue) {
		Object oldValue = null;
		// Returns the column's previous value. leaf must not be null. A data-item or operator
		// value of the wrong type leaves the item unchanged but still returns the old value.
		Object userObj = leaf.getItem();
		if(userObj instanceof FilterItem) {
			FilterItem data = (FilterItem)userObj;
			switch(columnIndex) {

				case DATA_ITEM_COL:
					oldValue = data.getVarRef();
					if(newValue instanceof VarData) {
						data.setVarRef( ((VarData)newValue).getVarRef() );
						data.setSubjectId( ((VarData)newValue).getSubjectId() );
						data.setMetaData( ((VarData)newValue).getMetaData() );
						resetOperator(data);
						// The operator passed here is the one left after resetOperator, so the
						// compatibility test compares it with itself. As a result, the value is
						// cleared exactly when AppUtil.areEqual reports that the variable differs.
						resetValue( (VarRefDO)oldValue, data.getOperator(), data );
					}
					break;
				case OPERATOR_COL:
					oldValue = data.getOperator();
					if(newValue instanceof Operator) {
						data.setOperator( ((Operator)newValue).getOperator() );
						// For example, lessThan to greaterThanEquals keeps the value, while equals
						// to inRange clears it.
						resetValue( data.getVarRef(), (String)oldValue, data );
					}
					break;
				case VALUE_COL:
					oldValue = data.getValue();
					TableValidator tv = _expPanel.getTableValidator();
					// The parsed result is stored only when the validator accepts the input;
					// otherwise the old value stays.
					if( tv.validateValue( newValue, columnIndex, data ) ) {
						data.setValue((Value) tv.getParsedValue());
					}
					break;
			}
		}
		return oldValue;
	}

	private void init(SQLExpressionDO sqlExp) {
		_tree = new ILMTree();
		_tree.setLogicalConditionList( Arrays.asList(LogicCondition.COND_LIST) );
		_tree.setDefaultLogicalCondition(LogicCondition.AND);
		_tree.setColumnList(COL_NAMES);
		_tree.setItemExaminer(this);
		// A null expression, or one without a root, leaves the tree empty.
		if(sqlExp != null && sqlExp.getRootNode() != null) {
			_tree.setRoot( TreeConverter.maNodeToILMNode( sqlExp.getRootNode() ) );
		}
	}

	/** Resets the operator to make sure it is compatible with the specified item */
	private void resetOperator(FilterItem item) {
		Operator currentOp = new Operator( item.getOperator() );
		VarRefDO varRef = item.getVarRef();
		Operator[] validOps;
		if(varRef.isDiscrete()) {
			if (varRef.getType().equals("Char")&& varRef.isNoMetadata())
				 validOps = Operator.DISCRETE_CHAR_OPS;
			else
				validOps = Operator.DISCRETE_OPS;
		}else if (varRef.getType().equals("Date")){
			validOps = Operator.INTERVAL_DATE_OPS;
		}else {
			validOps = Operator.INTERVAL_OPS;
		}
		// For example, a lessThan operator carried over to a discrete variable is not in
		// DISCRETE_OPS, so it becomes equals.
		if( !AppUtil.arrayContains(validOps, currentOp) ) {
			item.setOperator("equals");
		}
	}

	/** Resets the value to make sure it is compatible with the specified item */
	private void resetValue(VarRefDO oldVarRef, String oldOp, FilterItem item) {
		// A changed variable reference or an incompatible operator pair sets the value to null,
		// and getValueAt then shows nothing for that cell.
		if(
			! AppUtil.areEqual(oldVarRef, item.getVarRef())
			|| !Operator.areCompatible(oldOp, item.getOperator())
		) {
			item.setValue(null);
		}
	}
}
