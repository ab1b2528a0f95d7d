/*
 * Feeds a bar-chart view with one row per tree leaf: the leaf ID, then a training value and a
 * validation value for one target. updateDataModelPerTarget takes the leaves from the
 * application's decision tree model and rebuilds the headers from the caller's label list. It then
 * clears the old rows and appends a row from getRowVector for each leaf whose statistics contain
 * the target. Finally it sorts the rows with this class's own compare and notifies listeners.
 * Interval targets contribute averages, and categorical targets contribute the chosen event's
 * probability as a percentage.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeNodeStatistics;
import com.ralnoro.analytics.dtree.model.Variable;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * DefaultTableModel to support the LeafStatisticsBarChartView
 */
public class LeafStatisticsBarModel extends DefaultTableModel
        implements Comparator<Object>
{

    /**
     * Index of the training value in each row; column 0 holds the leaf ID string, so sorting keys
     * on the training figure.
     */
    private final static int DATACOL = 1;
    private final static double ZERO = 0.0;
    private static Logger logger = Logger.getLogger(LeafStatisticsBarModel.class.getPackage().toString());

    /**
     * Replaces all headers with a fixed leaf-ID label from the resource bundle, then one header
     * per entry of targetListString, in order.
     */
    private void createColumns(String targetListString[])
    {
        columnIdentifiers.removeAllElements();
        addColumn(com.ralnoro.analytics.dtree.RB.getSTRING("LeafStatisticsBarChartView-leafNodeID.txt"));

        for (int i=0;i < targetListString.length; i++){
            this.addColumn(targetListString[i]);
        }
    }

    /**
     * Passes its arguments unchanged to updateDataModelPerTarget; event is the index into the
     * probability lists used for categorical targets.
     */
    public void updateDataModelPerEvent(Variable target, int event,String targetListString[])
    {
        updateDataModelPerTarget(target,event,targetListString);
    }

    /**
     * updateDataModelPerTarget
     * Rebuilds the model with one row per leaf that has statistics for the target,
     * sorted in descending order by the first data column.
     */
    public void updateDataModelPerTarget(Variable target, int barEvent,String targetListString[])
    {

        DTreeNode[] leaves = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getLeaves();

        createColumns(targetListString);

        // removeRow shifts later rows up, so each forward pass skips every other row; the outer
        // while repeats passes until the table is empty.
        while (this.getRowCount() > 0) {
            for (int i=0; i<this.getRowCount(); i++){
                removeRow(i);
            }
        }

        // With a null leaf array the model keeps only the new headers and no rows.
        if (leaves != null) {
            int size = leaves.length;
            for (int i = 0;i < size; i++){
                DTreeNode leaf = leaves[i];
                Map<String, DTreeNodeStatistics> nodeStats = leaf.getNodeStatistics();

                if (nodeStats != null) {
                    DTreeNodeStatistics targetStat = nodeStats.get(target.getName());
                    if (targetStat != null) {
                        int leafID =  leaf.getID();
                        this.addRow(getRowVector(target,barEvent,targetStat,leafID));
                    }
                }
            }
        }

        // dataVector is sorted in place with compare, so the row with the largest training value
        // comes first; listeners are then told the whole table changed.
        Collections.sort(this.dataVector,this);
        this.fireTableDataChanged();
    }

    private Vector<Object> getRowVector(Variable target,int barEvent,
                                       DTreeNodeStatistics targetStat,
                                       int leafNodeID)
    {
        Vector<Object> v = new Vector<Object>();
        // A null statistic gives an empty row after a logged warning.
        if (targetStat==null) {
            logger.warn("WARNING: targetStat is null.");
            return v;
        }

        String nodeID = Integer.toString(leafNodeID);
        v.add(nodeID);

        // Interval targets use the averages as they are, without scaling.
        if (target.isInterval()) {
            // add two columns for training and validation data.
            v.add(new Double(targetStat.getAverage()));
            v.add(new Double(targetStat.getAverageForValidation()));

        } else {
            // add two columns for training and validation data.
            if (targetStat.getProbabilityList()==null || targetStat.getProbabilityList().size()==0){
                v.add(new Double(ZERO));
            } else{
                v.add(new Double(targetStat.getProbabilityList().get(barEvent) * 100.0));
            }

            if (targetStat.getProbabilityListForValidation() == null ||
              targetStat.getProbabilityListForValidation().size()==0) {
                v.add(new Double(ZERO));
            } else {
                v.add(new Double(targetStat.getProbabilityListForValidation().get(barEvent) * 100.0));
            }
        }
        return v;
    }

    /**
     * comparer for sorting the row data in descending order by the content of column[DATACOL]
     * which contains the target data.
     * @param o1 row data as a Vector object
     * @param o2 row data as a Vector object
     * @return negative, zero or positive for descending order
     */
    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2)
    {
        Vector v1 = (Vector)o1;
        Vector v2 = (Vector)o2;
        // Null rows sort after non-null ones.
        if (v1 == null && v2 == null){
            return 0;
        }
        if (v1 == null){
            return 1;
        }
        if (v2 == null){
            return -1;
        }
        // Both rows must hold a Double at DATACOL, as getRowVector builds them; for training
        // values 75.0 and 20.0 this returns -1, placing 75.0 first.
        Double d1 = (Double)v1.get(DATACOL);
        Double d2 = (Double)v2.get(DATACOL);

        if (d1.doubleValue() == d2.doubleValue()){
            return 0;
        }
        if (d1.doubleValue() < d2.doubleValue()){
            return 1;
        }
        return -1;
    }

}
