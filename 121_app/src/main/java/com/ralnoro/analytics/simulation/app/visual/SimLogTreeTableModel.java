/*
 * Keeps a three-level tree of simulation log output under an Experiment root: design point nodes
 * sorted by point index, under each the replicate nodes holding replicate numbers in ascending
 * order, and under those LogRecordNode leaves in arrival order. reset rebuilds the root from the
 * design matrix's selected points. processRecord then files each incoming record, creating any
 * missing point or replicate node through insertNodeInto so tree listeners see every insertion.
 * The column methods show record fields as a table beside the tree, and non-record rows stay
 * blank.
 */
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

public class SimLogTreeTableModel extends DefaultTreeModel implements SimTreeTableModel
{
    private static final long serialVersionUID = 1L;

    /**
     * Leaf for one log record: the record's first parameter is taken as the source and the second,
     * when present, as the time, while level and message are copied as they are.
     */
    public class LogRecordNode extends DefaultMutableTreeNode
    {
        private static final long serialVersionUID = 1L;
        private Object _source = null;
        private Object _time = null;
        private Level _level = null;
        private String _description;

        public LogRecordNode(SimLogRecord record)
        {
            // With no parameters, source and time stay null and show as empty cells.
            if( record.getParameters() != null )
            {
                _source = record.getParameters()[0];
                if( record.getParameters().length > 1 )
                    _time = record.getParameters()[1];
            }
            _level = record.getLevel();
            _description = record.getMessage();
        }

        public Object getSource()
        {
            return _source;
        }
        public Object getTime()
        {
            return _time;
        }
        public Object getLogLevel()
        {
            return _level;
        }
        public Object getDescription()
        {
            return _description;
        }
    }

    public SimLogTreeTableModel()
    {
        super(new DefaultMutableTreeNode());
    }

    /**
     * setRoot replaces the whole tree, so records filed before are dropped. Only indices between
     * the lowest and highest selected ones are scanned and each is tested, so a selection of 2 and
     * 5 adds just those two points.
     */
    public void reset( Experiment experiment )
    {
        // root = experiment
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode( experiment );
        setRoot( rootNode );
        // put all design points in the selected range [min,max]
        DesignMatrix dm = experiment.getDesignMatrix();
        ListSelectionModel psm = dm.getPointSelectionModel();
        int minIdx = psm.getMinSelectionIndex();
        int maxIdx = psm.getMaxSelectionIndex();
        for( int i = minIdx; i <= maxIdx; ++i )
        {
            if( psm.isSelectedIndex(i) )
            {
                DesignPoint point = dm.getPoint(i);
                DefaultMutableTreeNode pointNode = new DefaultMutableTreeNode(point);
                rootNode.add(pointNode);
            }
        }
    }

    /**
     * Returns the new leaf for the record, finding or creating its point node and replicate node
     * on the way.
     */
    public DefaultMutableTreeNode processRecord(
        Experiment    experiment,
        int           designPointIndex,
        int           replicateIndex,
        SimLogRecord  record
        )
    {
        DesignMatrix dm = experiment.getDesignMatrix();
        DesignPoint point = dm.getPoint(designPointIndex);
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) getRoot();
        DefaultMutableTreeNode pointNode = null;
        // Point nodes stay sorted by point index and are searched from the last one backwards.
        // With points 1, 3 and 5 present, a record for point 4 skips 5, finds 3 < 4 and inserts at
        // position 2, giving 1, 3, 4, 5.
        int searchStart = rootNode.getChildCount()-1;
        if( searchStart < 0 )
        {
            pointNode = new DefaultMutableTreeNode(point);
            insertNodeInto( pointNode, rootNode, 0 );
        }
        for( int i = searchStart; pointNode == null && i >= 0; --i )
        {
            pointNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            // Nodes are matched by identity with the DesignPoint object held by the matrix, not by
            // index.
            if( pointNode.getUserObject() == point )
                break;
            DesignPoint dp0 = (DesignPoint) pointNode.getUserObject();
            if( dp0.getPointIndex() < point.getPointIndex() )
            {
                pointNode = new DefaultMutableTreeNode(point);
                insertNodeInto( pointNode, rootNode, i+1 );
            }
            else if(i == 0)
            {
                pointNode = new DefaultMutableTreeNode(point);
                insertNodeInto( pointNode, rootNode, 0 );
            }
            else
            {
                // Resetting to null keeps the loop running towards lower positions.
                pointNode = null;
            }
        }
        DefaultMutableTreeNode replicateNode = null;
        searchStart = -1;
        // Replicate nodes hold the one-based number, so replicate index 2 is shown as 3.
        int replicateValue = replicateIndex+1;
        // When replicates 1 to n are all present, their numbers match their positions, so the
        // child at replicateIndex is tried first. Numbers are distinct and start at 1, so if that
        // child is not a match the wanted number can only sit lower, and the backward search
        // starts just below it.
        if( pointNode.getChildCount() > replicateIndex )
        {
            replicateNode = (DefaultMutableTreeNode) pointNode.getChildAt(replicateIndex);
            if( !replicateNode.getUserObject().equals( Integer.valueOf(replicateValue) ) )
            {
                replicateNode = null;
                searchStart = replicateIndex-1;
            }
        }
        else
        {
            searchStart = pointNode.getChildCount()-1;
        }
        if( replicateNode == null && searchStart < 0 )
        {
            replicateNode = new DefaultMutableTreeNode( Integer.valueOf(replicateValue) );
            insertNodeInto(replicateNode, pointNode, 0);
        }
        for( int k = searchStart; replicateNode == null && k >= 0; --k )
        {
            replicateNode = (DefaultMutableTreeNode) pointNode.getChildAt(k);
            // Uses the same ordered backward search as for point nodes, now comparing replicate
            // numbers.
            int repValue0 = (Integer) replicateNode.getUserObject();
            if( repValue0 == replicateValue )
                break;
            if( repValue0 < replicateValue )
            {
                replicateNode = new DefaultMutableTreeNode( Integer.valueOf(replicateValue) );
                insertNodeInto(replicateNode, pointNode, k+1);
            }
            else if( k == 0 )
            {
                replicateNode = new DefaultMutableTreeNode( Integer.valueOf(replicateValue) );
                insertNodeInto(replicateNode, pointNode, 0);
            }
            else
            {
                replicateNode = null;
            }
        }
        LogRecordNode recordNode = new LogRecordNode(record);
        // Records are appended, so each replicate keeps them in the order processRecord received
        // them.
        insertNodeInto(recordNode, replicateNode, replicateNode.getChildCount());

        return recordNode;
    }

    /**
     * Logging tree table column name
     */
    public enum TableColumnName
    {
        Message,
        Level,
        Description,
        Source,
        Time;

        /**
         * Looks up the localized header by key, such as LogTableTime.header.title for the Time
         * column.
         */
        public String getDisplayName()
        {
            String tag = "LogTable"+this+".header.title";
            return GUIUtilities.getResourceString(tag);
        }

    }

    @Override
    public int getColumnCount()
    {
        // Columns follow the enum's declaration order, so column 0 is Message and column 4 is
        // Time.
        return TableColumnName.values().length;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return TableColumnName.values()[columnIndex].getDisplayName();
    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        TableColumnName column = TableColumnName.values()[columnIndex];
        // Message reports the model interface type rather than a value type; Time is Double and
        // every other column is String.
        switch( column )
        {
        case Message:
            return SimTreeTableModel.class;
        case Time:
            return Double.class;
        default:
            return String.class;
        }
    }

    @Override
    public boolean isCellEditable(TreeNode node, int columnIndex)
    {
        TableColumnName column = TableColumnName.values()[columnIndex];
        if( column == TableColumnName.Message )
            return true;
        return false;
    }

    @Override
    public void setValueAt(Object aValue, TreeNode node, int columnIndex)
    {
    }

    @Override
    public Object getValueAt(TreeNode node, int columnIndex)
    {
        // The exact-class test gives null in every column for the root, point and replicate nodes.
        if( node.getClass() != LogRecordNode.class )
            return null;
        LogRecordNode recordNode = (LogRecordNode) node;
        Object result = null;
        TableColumnName column = TableColumnName.values()[columnIndex];
        switch( column )
        {
        // The Message column never carries a value of its own.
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
            result = recordNode.getLogLevel();
            break;
        case Source:
            result = recordNode.getSource();
            break;
        }
        return result;
    }
}
