/*
 * Builds a statistics table for a single tree node: a label column, a training column and, when
 * the properties report a validation data set, a validation column. createColumns sets those
 * headers before addRows fills the rows, because DefaultTableModel sizes each added row to the
 * current column count. addRows lists the node's selected target first and, when there are several
 * targets, each other target after a blank separator row. addTargetStatRows writes each target's
 * block: a count row, then average and deviation rows for an interval target, or prediction,
 * per-level percentage and percent-correct rows for a categorical one.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeNodeStatistics;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.TargetValues;
import com.ralnoro.analytics.dtree.model.Variable;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class NodeDetailsStatTableModel extends DefaultTableModel
{
    /**
     * addRows and createColumns both read _node and _properties; they stay null if the constructor
     * returns early.
     */
    private DTreeNode _node;
    private DecimalFormat decf;
    private DecimalFormat decfForPercent;
    private DecimalFormat decfForCount;
    private DTreeProperties _properties;


    public NodeDetailsStatTableModel(DTreeNode node, DTreeProperties properties)
    {
        super();
        // A null node or properties returns before any field or header is set, leaving an empty
        // model.
        if (node==null){
            return;
        }
        if (properties == null) {
            return;
        }
        _node = node;
        _properties = properties;
        // decf shows three decimals (12.34567 as 12.346); decfForPercent multiplies by 100 and
        // keeps one decimal, so 0.4237 shows as 42.4%.
        decf = new DecimalFormat("####0.000");
        decfForPercent = new DecimalFormat("#0.0%");
        createColumns();
        addRows();
    }


    public void updateTableModel(DTreeNode node, DTreeProperties properties)
    {
        if (node==null){
            return;
        }
        // The node is stored before the properties check, so a null properties argument keeps the
        // new node but leaves the earlier rows in place.
        _node = node;
        if (properties == null) {
            return;
        }
        _properties = properties;
        createColumns();
        addRows();
        // Listeners are notified only here; during construction none can be registered yet.
        this.fireTableDataChanged();
    }


    protected void addRows()
    {
        // removeRow shifts later rows up, so each pass removes only every other row; the outer
        // while repeats until the table is empty.
        while (getRowCount()>0){
            for (int i=0; i<getRowCount();i++){
                removeRow(i);
            }
        }
        Variable selectedTarget = _node.getSelectedTarget();

        Variable[] targets = _properties.getVariables().getTargetVariables();
        // A single target gets no heading row; with zero targets neither branch runs and the table
        // stays empty.
        if (targets.length == 1) {
            // only includes selected target
            addTargetStatRows(selectedTarget,false);

        }else if (targets.length > 1) {
            // The selected target is added first, with a heading row,
            // regardless of its position in the targets array.
            addTargetStatRows(selectedTarget,true);

            // also include other targets.
            for (int i=0; i<targets.length;i++){
                // Only print those targets which are not the selected target.
                if (!targets[i].getName().trim().equalsIgnoreCase(selectedTarget.getName().trim())) {

                    // Add a blank line to separate the info for each additional target.
                    Vector<Object> blankRow = new Vector<Object>();
                    // DefaultTableModel pads this one-cell row to the column count when it is
                    // added.
                    blankRow.add("");
                    this.addRow(blankRow);
                    addTargetStatRows(targets[i],true);
                }
            }
        }
    }

    /**
     * Public and static so other code can get the same heading labels; true gives the
     * selected-target label.
     */
    public static String getTargetTableCellString(boolean isTargetSelected)
    {
        if (isTargetSelected) {
            return RB.getString("NodeDetailsStatTableModel-targetSelected.txt");
        }
        return RB.getString("NodeDetailsStatTableModel-target.txt");
    }


    private void addTargetStatRows(Variable target, boolean hasMultiTargets)
    {
        String targetName = target.getName().trim();
        // Statistics are looked up by trimmed target name; the node must hold an entry for it,
        // because every row below reads stat.
        DTreeNodeStatistics stat = _node.getNodeStatistics().get(targetName);
        boolean hasValid = _properties.hasValidationDataSet();

        Vector<Object> v;   // re-used for each row added
        int probSize;

        // Heading line
        // Only added if there are multiple targets (i.e. hasMultiTargets==true).
        // The selected target gets the "Target Selected" heading,
        // every other target gets the "Target" heading.
        v = new Vector<Object>();
        // The heading repeats the target name under both the training and validation columns; the
        // selected target is found by the same trimmed, case-insensitive name match that addRows
        // uses.
        if (hasMultiTargets) {
            if ( targetName.equalsIgnoreCase(_node.getSelectedTarget().getName().trim()) ) {
                v.add(getTargetTableCellString(true));
            } else {
                v.add(getTargetTableCellString(false));
            }
            v.add(targetName);
            if (hasValid) {
                v.add(targetName);
            }
            this.addRow(v);
        }

        // Data presented in all cases.  This line is present for all variables and all target levels.
        v = new Vector<Object>();
        v.add(RB.getString("NodeDetailsStatTableModel-count.txt"));
        v.add(new Integer(stat.getCount()));
        if(hasValid) {
            v.add(new Integer(stat.getCountForValidation()));
        }
        this.addRow(v);

        // Interval targets get average and deviation rows; other targets get the categorical rows
        // in the else branch.
        if (target.isInterval()) {
            v = new Vector<Object>();
            v.add(RB.getString("NodeDetailsStatTableModel-average.txt"));
            v.add(getFormattedData(decf,Double.valueOf(stat.getAverage())));
            if(hasValid) {
                v.add(getFormattedData(decf,Double.valueOf(stat.getAverageForValidation())));
            }
            this.addRow(v);

            // std dev = RASE
            v = new Vector<Object>(); // re-use for each row added
            v.add(RB.getString("NodeDetailsStatTableModel-standardDeviation.txt"));
            // RASE is shown under the standard-deviation label.
            v.add(getFormattedData(decf,Double.valueOf(stat.getRASE())));
            if(hasValid) {
                v.add(getFormattedData(decf,Double.valueOf(stat.getRASEForValidation())));
            }
            this.addRow(v);
		} else {

            // Level values are read at the same positions as the probability lists, so position j
            // names the level whose probability is shown.
            TargetValues targetVals = _properties.getTargetValuesMap()
                    .get(targetName);

            // Outputs "Predicted Class Value" for this target level.
            addRow(getPredictedTargetValue(stat, targetVals, hasValid));

            // Outputs a percentage for every target level in the group.
            probSize = stat.getProbabilityList().size();
            // One row per level; the count comes from the training probability list, and the
            // validation list is read at the same indices, so it needs at least as many entries.
            MessageFormat msgFmt = new MessageFormat(
                  RB.getString("NodeDetailsStatTableModel-percentWithTarget.fmt.txt"));
            Object msgArgs[] = new Object[1];
            for (int j=0; j<probSize; j++) {
                v = new Vector<Object>(); // re-use for each row added
                msgArgs[0] = targetVals.get(j);
                v.add(msgFmt.format(msgArgs));
                v.add(getFormattedData(decfForPercent,
                                       stat.getProbabilityList().get(j)));
                if(hasValid) {
                    v.add(getFormattedData(decfForPercent,
                         stat.getProbabilityListForValidation().get(j)));
                }
                this.addRow(v);
            }

            v = new Vector<Object>(); // re-use for each row added
            v.add(RB
                  .getString("NodeDetailsStatTableModel-percentCorrect.txt"));
            // Percent correct reuses the predicted level's probability, and the validation cell
            // reads its list at the training predicted index.
            v.add(getFormattedData(decfForPercent,
                    stat.getProbabilityList().get(
                            stat.getPredictedTargetIndex())));
            if(hasValid) {
                v.add(getFormattedData(decfForPercent,
                        stat.getProbabilityListForValidation().get(
                                stat.getPredictedTargetIndex())));
            }
            this.addRow(v);

        }
    }

    /**
     * Training and validation predictions use their own predicted indices, so the two cells can
     * show different levels.
     */
    private Vector<Object> getPredictedTargetValue(DTreeNodeStatistics stat,
            TargetValues targetVals, boolean hasValid)
    {
        Vector<Object> v = new Vector<Object>();
        v.add(RB.getString("NodeDetailsStatTableModel-prediction.txt"));
        v.add(targetVals.get(stat.getPredictedTargetIndex()));
        if(hasValid) {
            v
                    .add(targetVals.get(stat
                            .getPredictedTargetIndexForValidation()));
        }
        return v;
    }

    private String getFormattedData(DecimalFormat decf, Double data){
        // NaN becomes the localized not-applicable text instead of a formatted number.
        if (data.isNaN()){
            return RB.getString("NodeDetailsStatTableModel-notApplicable.txt");
        } else {
            return decf.format(data);
        }
    }

    protected void createColumns()
    {
       // Removes all Columns from the model and then adds
       // the correct columns according to which validation needs
       // to be displayed.
        columnIdentifiers.removeAllElements();
        addColumn(RB.getString("NodeDetailsStatTableModel-statistics.txt"));
        addColumn(RB.getString("NodeDetailsStatTableModel-train.txt"));
        // The table has two or three columns; every row in addTargetStatRows adds its validation
        // cell under the same condition.
        if (_properties.hasValidationDataSet()){
            addColumn(RB.getString("NodeDetailsStatTableModel-validation.txt"));
        }
    }

    /**
     * Returning false for every cell keeps the table read-only.
     */
    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

}
