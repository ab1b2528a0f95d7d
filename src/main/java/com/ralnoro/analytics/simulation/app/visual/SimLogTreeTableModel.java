package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;

import java.util.logging.Level;

import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The model used by the log display for presenting log information in
 * the table/tree component.  The {@code SimLogRecord}s are displayed organized by
 * experiment design case and replication number.
 */
public class SimLogTreeTableModel extends DefaultTreeModel implements SimTreeTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Node that represents a single log record at the leaf of the tree in the table/tree model.
	 */
	public class LogRecordNode extends DefaultMutableTreeNode {
		private static final long serialVersionUID = 1L;
		private Object _source = null;
		private Object _time = null;
		private Level _level = null;
		private String _description;
		
		/**
		 * Default constructor.
		 * 
		 * @param record Log record with all the data for this node.
		 */
		public LogRecordNode (SimLogRecord record) {
			// Parameters are read by position: index 0 is the source and index 1 is the time.
			// Either one stays null if absent.
			if (record.getParameters() != null) {
				_source = record.getParameters()[0];
				if (record.getParameters().length > 1) {
					_time = record.getParameters()[1];
				}
			}
			_level = record.getLevel();
			_description = record.getMessage();
		}
		
		/** 
		 * @return The first parameter of the log record, or {@code null}.
		 */
		public Object getSource () { return _source; }
		
		/** 
		 * @return The second parameter of the log record, or {@code null}.
		 */
		public Object getTime () { return _time; }
		
		/** 
		 * @return The level of the log record.
		 */
		public Object getLogLevel () {  return _level; }
		
		/** 
		 * @return The message of the log record.
		 */
		public Object getDescription () { return _description; }
		
	}
	
	/**
	 * Default constructor.  Required root node will be created where the displayed tree hierarchy begins.
	 */
	public SimLogTreeTableModel () {
		// Placeholder root. reset replaces it with a root holding the experiment.
		super(new DefaultMutableTreeNode());
	}
	
	/**
	 * Initialize the model so that it will display log values for this experiment.  Each model
	 * presents information for only one experiment.
	 * 
	 * @param experiment For which this model presents log information.
	 */
	public void reset (Experiment experiment) {
		// Replaces the whole tree, adding one child per selected design point in ascending index
		// order. With no selection, both selection bounds are -1 and no point nodes are added.
		DefaultMutableTreeNode rootNode;
		rootNode = new DefaultMutableTreeNode(experiment);
		setRoot(rootNode);
		
		DesignMatrix dm = experiment.getDesignMatrix();
		ListSelectionModel psm = dm.getPointSelectionModel();
		int minIdx = psm.getMinSelectionIndex();
		int maxIdx = psm.getMaxSelectionIndex();
		
		for (int i = minIdx; i <= maxIdx; i++) {
			if (psm.isSelectedIndex(i)) {
				DesignPoint point = dm.getPoint(i);
				DefaultMutableTreeNode pointNode = new DefaultMutableTreeNode(point);
				rootNode.add(pointNode);
			}
		}
	}
	
	/**
	 * Find or create the nodes required for the specified design point index and replicate
	 * index and add the record as a child of the replicate node.
	 * 
	 * @param experiment For which this record was generated.
	 * @param designPointIndex Index of the design point for which this record was generated.
	 * @param replicateIndex Sequence number for the replicate during which this record was generated.
	 * @param record The log record to add.
	 * 
	 * @return New node that represents the log record.
	 */
	public DefaultMutableTreeNode processRecord (Experiment experiment, int designPointIndex, int replicateIndex, SimLogRecord record) {
		// Tree shape: root, then design point, then replicate (Integer, 1-based), then records.
		// Point and replicate children are kept sorted ascending. Searches run from the end, where
		// the newest entries sit.
		DesignMatrix dm = experiment.getDesignMatrix();
		DesignPoint point = dm.getPoint(designPointIndex);
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)getRoot();
		DefaultMutableTreeNode pointNode = null;
		
		int searchStart = rootNode.getChildCount() - 1;
		if (searchStart < 0) {
			pointNode = new DefaultMutableTreeNode(point);
			insertNodeInto(pointNode, rootNode, 0);
		}
		
		// Walks backward until a match is found or a node is inserted. Example: children with
		// point indexes 1, 3, 5 and a new point 4. At i=2, 5 > 4, so the walk continues. At i=1, 3
		// < 4, so 4 is inserted at 2, giving 1, 3, 4, 5. A match requires the same DesignPoint
		// instance.
		for (int i = searchStart; (pointNode == null) && (i >= 0); i--) {
			pointNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
			
			if (pointNode.getUserObject() == point) {
				break;
			}
			
			DesignPoint existingPoint = (DesignPoint)pointNode.getUserObject();
			if (existingPoint.getPointIndex() < point.getPointIndex()) {
				pointNode = new DefaultMutableTreeNode(point);
				insertNodeInto(pointNode, rootNode, i + 1);
			} else {
				if (i == 0) {
					pointNode = new DefaultMutableTreeNode(point);
					insertNodeInto(pointNode, rootNode, 0);
				} else {
					pointNode = null;
				}
			}
		}
		
		DefaultMutableTreeNode replicateNode = null;
		searchStart = -1;
		// Replicate nodes hold replicateIndex + 1; for example, index 0 is shown as replicate 1.
		int replicateValue = replicateIndex + 1;
		// Fast path: when replicates 1..n are all present, the child at replicateIndex already
		// holds replicateValue. Otherwise the backward search starts just below that position.
		if (pointNode.getChildCount() > replicateIndex) {
			replicateNode = (DefaultMutableTreeNode)pointNode.getChildAt(replicateIndex);
			if (!replicateNode.getUserObject().equals(replicateValue)) {
				replicateNode = null;
				searchStart = replicateIndex - 1;
			}
		} else {
			searchStart = pointNode.getChildCount() - 1;
		}
		if ((replicateNode == null) && (searchStart < 0)) {
			replicateNode = new DefaultMutableTreeNode(replicateValue);
			insertNodeInto(replicateNode, pointNode, 0);
		}
		
		for (int k = searchStart; (replicateNode == null) && (k >= 0); k--) {
			replicateNode = (DefaultMutableTreeNode)pointNode.getChildAt(k);
			
			// Replicate user objects are always the Integers created in this method.
			int existingValue = (Integer)replicateNode.getUserObject();
			if (existingValue == replicateValue) {
				break;
			}
			if (existingValue < replicateValue) {
				replicateNode = new DefaultMutableTreeNode(replicateValue);
				insertNodeInto(replicateNode, pointNode, k + 1);
			} else {
				if (k == 0) {
					replicateNode = new DefaultMutableTreeNode(replicateValue);
					insertNodeInto(replicateNode, pointNode, 0);
				} else {
					replicateNode = null;
				}
			}
		} 
		
		LogRecordNode recordNode = new LogRecordNode(record);
		// Records are appended in arrival order. insertNodeInto fires the model events that update
		// the view.
		insertNodeInto(recordNode, replicateNode, replicateNode.getChildCount());
		
		return recordNode;
	}
	
	/**
	 * Columns that appear in the table/tree representation of the logged information.
	 */
	public enum TableColumnName {
		/** Tree column holding the design point and replicate hierarchy. */
		Message,
		
		/** Log level of the message. */
		Level, 
		
		/** Message text of the log record. */
		Description, 
		
		/** Source that created the log message. */
		Source, 
		
		/** Time when the message was generated. */
		Time;
		
		/**
		 * Resource string that provides the name to display when representing this
		 * column as a table header.
		 * 
		 * @return Resource string for the column header.
		 */
		public String getDisplayName () {
			String tag;
			
			// For example, Level maps to the resource key "LogTableLevel.header.title".
			tag = "LogTable" + this + ".header.title";
			
			return GUIUtilities.getResourceString(tag);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getColumnCount() { return TableColumnName.values().length; }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getColumnName(int columnIndex) { return TableColumnName.values()[columnIndex].getDisplayName(); }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class getColumnClass(int columnIndex) { 
		TableColumnName column;
		
		column = TableColumnName.values()[columnIndex];
		
		switch (column) {
			// Reporting SimTreeTableModel.class marks Message as the tree column, as opposed to a
			// data column.
			case Message:
				return SimTreeTableModel.class;
			case Time:
				return Double.class;
			default:
			    return String.class;
		}

	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCellEditable(TreeNode node, int columnIndex) { 
		TableColumnName column;
		
		column = TableColumnName.values()[columnIndex];
		
		// Only the tree column reports editable. setValueAt discards the value, so the data never
		// changes.
		if (column == TableColumnName.Message) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValueAt(Object aValue, TreeNode node, int columnIndex) {
		// Edited values are ignored
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValueAt(TreeNode node, int columnIndex) {
		// Exact class test: design point and replicate rows show no cell values.
		if (node.getClass() != LogRecordNode.class) {
			return null;
		}
		
		LogRecordNode recordNode = (LogRecordNode)node;
		Object result = null;
		TableColumnName column;
		
		column = TableColumnName.values()[columnIndex];
		
		switch (column) {
			case Message:
				result = null;
				break;
			case Time:
				result = recordNode.getTime();
				break;
			case Description:
				result = recordNode.getDescription();
				break;
			case Level:
				// Shown as the level's localized name, not its constant name.
				result = ((Level)recordNode.getLogLevel()).getLocalizedName();
				break;
			case Source:
				result = recordNode.getSource();
				break;
		}
		
		return result;
	}
}
