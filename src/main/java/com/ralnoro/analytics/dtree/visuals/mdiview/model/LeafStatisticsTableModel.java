/*
 * Builds a table of per-leaf statistics for one target from the application's decision tree.
 * updateTableDataModel fetches the tree properties and leaves and rebuilds the headers with
 * createColumns. It then fills rows through a categorical or interval builder chosen by the
 * target's type. Each row starts with the leaf ID as a string, followed by counts and formatted
 * training values, plus validation columns only when the properties report a validation data set.
 * Rows are sorted ascending by numeric leaf ID, and findRowByNodeID maps a node ID back to its
 * row.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeNodeStatistics;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.TargetValues;
import com.ralnoro.analytics.dtree.model.Variable;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class LeafStatisticsTableModel extends  DefaultTableModel
        implements  Comparator
{
    /**
     * Column 0 holds the leaf ID as a String; findRowByNodeID and compare both read it.
     */
    private static final int COLUMN_NODEID = 0;
    private static final int COLUMN_NCASES = 1;

    /**
     * Three decimals and at least one integer digit, so 81.25 formats as 81.250.
     */
    private DecimalFormat decfmt = new DecimalFormat("##0.000");
    private DTreeProperties _properties;

    /**
     * Fills the model during construction, so the application's decision tree and properties must
     * already be reachable through DecisionTreeMDIApp.
     */
    public LeafStatisticsTableModel(Variable target)
    {
        super();
        updateTableDataModel(target);
    }

    public void updateTableDataModel(Variable selectedTarget)
    {
        // _properties must be set before createColumns, which reads it to decide whether
        // validation headers are added.
        _properties = DecisionTreeMDIApp.getDT().getProperties();
        DTreeNode[] leaves = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getLeaves();
        createColumns(selectedTarget);
        addRows(selectedTarget,leaves);
    }

    protected void addRows(Variable selectedTarget, DTreeNode[] leaves)
    {
        // The target's type picks the row layout, matching the headers createColumns chose for the
        // same target.
        if (selectedTarget.isInterval()){
            createRowsIntervalTarget(selectedTarget,leaves);
        }else {
            createRowsCategoricalTarget(selectedTarget,leaves);
        }
    }


    /**
     * For Categorical Targets add the following cell data for this tree.
     */
    private void createRowsCategoricalTarget(Variable target, DTreeNode[] leaves)
    {

        // removeRow shifts later rows up, so one pass removes only every other row; the outer
        // while repeats until none remain.
        while (this.getRowCount()>0){
            for (int i=0;i<this.getRowCount(); i++){
                removeRow(i);
            }
        }
        int leafLength = leaves.length;

        boolean hasValid = _properties.hasValidationDataSet();

        String selTarget = target.getName().trim();

        for (int i=0; i<leafLength; i++){
            DTreeNode leaf = leaves[i];
            // The target's level values are looked up by trimmed name; the predicted index below
            // selects which level fills the predicted-value column.
            TargetValues targetVals = _properties.getTargetValuesMap()
                    .get(selTarget);

            DTreeNodeStatistics leafStats = leaf.getNodeStatistics().get(selTarget);
            // Holds the index of the predicted level, used both for its label and for its
            // probability.
            int predictedProb = leafStats.getPredictedTargetIndex();

            Vector<Object> v = new Vector<Object>();
            v.add(Integer.toString(leaf.getID()));
            v.add(targetVals.get(predictedProb).getValue());
            v.add(Integer.toString(leafStats.getCount()));
            // Training percent correct is the predicted level's probability times 100, e.g. 0.8125
            // shows as 81.250.
            v.add(getFormattedData(decfmt,
                        100.0 * leafStats.getProbabilityList().get(predictedProb)));
            if(hasValid){
                v.add(Integer.toString(leafStats.getCountForValidation()));
                // If the validation list is null or too short to contain the predicted index, NaN
                // is passed and the cell shows the not-applicable text.
                v.add(getFormattedData(decfmt,
                            (leafStats.getProbabilityListForValidation() == null
                                || leafStats.getProbabilityListForValidation().size() <= predictedProb)
                            ? Double.NaN
                            : 100.0 * leafStats.getProbabilityListForValidation().get(predictedProb)));
            }
            this.addRow(v);
        }

        // compare puts the rows into ascending leaf-ID order before listeners are notified.
        Collections.sort(this.dataVector, this);
        this.fireTableDataChanged();
    }


    /**
     * For Interval Targets add the following cell data for this tree.
     */
    private void createRowsIntervalTarget(Variable target, DTreeNode[] leaves)
    {
        while (this.getRowCount()>0){
            for (int i=0;i<this.getRowCount(); i++){
                removeRow(i);
            }
        }

        for (int i=0; i<leaves.length; i++){
            DTreeNode leaf = leaves[i];
            Vector<String> v = new Vector<String>();
            v.add(Integer.toString(leaf.getID()));
            // Interval rows hold count, average and RASE for training, then the same three for
            // validation when a validation data set exists.
            DTreeNodeStatistics leafStats = leaf.getNodeStatistics().get(target.getName());

            v.add(Integer.toString(leafStats.getCount()));
            v.add(getFormattedData(decfmt,leafStats.getAverage()));
            v.add(getFormattedData(decfmt,leafStats.getRASE()));
            if (_properties.hasValidationDataSet()){
                v.add(Integer.toString(leafStats.getCountForValidation()));
                v.add(getFormattedData(decfmt,leafStats.getAverageForValidation()));
                v.add(getFormattedData(decfmt,leafStats.getRASEForValidation()));
            }
            this.addRow(v);

            Collections.sort(this.dataVector, this);
            this.fireTableDataChanged();
        }
   }

    protected void createColumns(Variable target)
    {
        // Headers mirror the row layouts built above: categorical tables put the predicted value
        // before frequency and percent correct, and validation headers follow only when a
        // validation data set exists.
        columnIdentifiers.removeAllElements();
        addColumn(RB.getString("LeafStatisticsTableModel-nodeID.txt"));
        if (target.isInterval()){
            addColumn(RB.getString("LeafStatisticsTableModel-trainFrequency.txt"));
            addColumn(RB.getString("LeafStatisticsTableModel-trainAverageTarget.txt"));
            addColumn(RB.getString("LeafStatisticsTableModel-trainRootAve.txt"));
        } else {
            addColumn(RB.getString("LeafStatisticsTableModel-predictedTargetValue.txt"));
            addColumn(RB.getString("LeafStatisticsTableModel-trainFrequency.txt"));
            addColumn(RB.getString("LeafStatisticsTableModel-trainPercentCorrect.txt"));
        }

        if (_properties.hasValidationDataSet()) {
            addColumn(RB.getString("LeafStatisticsTableModel-validationFrequency.txt"));
            if (target.isInterval()){
                addColumn(RB.getString("LeafStatisticsTableModel-validationAverageTarget.txt"));
                addColumn(RB.getString("LeafStatisticsTableModel-validationRootAve.txt"));
            } else {
                addColumn(RB.getString("LeafStatisticsTableModel-validationPercentCorrect.txt"));
            }
        }

    }

    /**
     * Find the row in the leftmost column that contains the given
     * nodeID string and return its row number.
     */
    public int findRowByNodeID(int nodeID)
    {
        // Matches by string equality against column 0 and returns the first matching row, or -1
        // when no row has that ID.
        String stnodeid = Integer.toString(nodeID);
        int row = -1;
        String snodeid;
        for (int i=0; i< this.getRowCount(); i++){
            snodeid = (String)this.getValueAt(i,COLUMN_NODEID);
            if (stnodeid.equals(snodeid)) {
                row = i;
                break;
            }
        }
        return row;
    }


    private String getFormattedData(DecimalFormat decf, Double data){
        // NaN becomes the localized not-applicable text instead of a formatted number.
        if (data.isNaN()){
            return RB.getString("LeafStatisticsTableModel-notApplicable.txt");
        } else {
            return decf.format(data);
        }
    }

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


        // IDs are parsed as integers, so leaf 10 follows leaf 9 instead of preceding it as the
        // string "10" would.
        Integer d1 = Integer.parseInt(v1.get(0).toString().trim());
        Integer d2 = Integer.parseInt(v2.get(0).toString().trim());

        if (d1==d2){
            return 0;
        }

        if (d1 > d2){
            return 1;
        }else{
            return -1;
        }
    }
}
