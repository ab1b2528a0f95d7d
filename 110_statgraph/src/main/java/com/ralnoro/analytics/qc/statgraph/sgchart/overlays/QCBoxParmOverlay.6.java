package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class QCBoxParmOverlay extends QCOverlay {

	private boolean numericL = true;

	// CRD Variables
	private Variable xvalueVar;
	private Variable yvalueVar;
	private Variable labelVar;
	private Variable groupFillVar;
	private Variable groupLineVar;
	private Variable urlVar;

    // internal variables
    private Variable tukeyYVar;
    private Variable tukeyXVar;
    private Variable outlierXVar;
    private Variable outlierYVar;
    private Variable outlierGVar;
    private double[] tukeyY;
    private boolean[] graphed;
    private double[] extremeMin;
    private double[] extremeMax;
    private double[] dataMin;
    private double[] dataMax;
    private double[] sumWgt;
    private StringVector labels;
    private StringVector allLabels;
    private NumericVector refValues;
    NumericVector minWhisker = new NumericVector();
    NumericVector quartile1  = new NumericVector();
    NumericVector median     = new NumericVector();
    NumericVector quartile3  = new NumericVector();
    NumericVector maxWhisker = new NumericVector();
    NumericVector mean       = new NumericVector();
    StringVector nob         = new StringVector();
    NumericVector std         = new NumericVector();
    NumericVector sumWgtPipe  = new NumericVector();
    NumericVector dataMinPipe = new NumericVector();
    NumericVector dataMaxPipe = new NumericVector();
    StringVector  tukeyURL  = null;
    StringVector  outlierURL  = null;
    StringVector xPipe = new StringVector();
    StringVectorVariable tukeyGroupFillVar = new StringVectorVariable();
    StringVectorVariable tukeyGroupLineVar = new StringVectorVariable();
    NumericVector oocPipe = new NumericVector();
    NumericVector runstestPipe = new NumericVector();
    private boolean labelFar = false;
    private boolean[] hide;
    private boolean spread = false;
    private HashMap[] outliersMap;
    private int[] groupFillsPerCategory;
    private ArrayList[] groupFillCategoryLists;
    private HashMap groupFillValue2Category;
    private boolean removeEmptyGroupFills = true;
    private int[] groupLinesPerCategory;
    private ArrayList[] groupLineCategoryLists;
    private HashMap groupLineValue2Category;
    private boolean removeEmptyGroupLines = true;
    private boolean dataLabelHasBeenSplit = false;
    


    // Builds the box-plot statistics, outlier lists and group categories from the CRD columns.
    private void createInternalVariables() {
        tukeyYVar = null;
        tukeyXVar = null;
        outlierYVar = null;
        outlierXVar = null;

        CRD crd = model;
        int numX = 1;
        if (xvalueVar != null)
            numX = getSubsettedUniqueValueCount(xvalueVar,
                    (short) 10, numericX || numericDiscreteX);
        int num = getSubsettedValueCount(yvalueVar, (short) 11, true);
        double[] vals = getSubsettedDoubleColumn((short) 11);
        String[] stats = getSubsettedStringColumn((short) 47);
        String[] labs = null;
        if (labelVar != null) {
            allLabels = new StringVector();
            labels = new StringVector();
            refValues = new NumericVector();
            if (numericL)
                labs = getSubsettedDoubleAsClassColumn((short) 5);
            else
                labs = getSubsettedStringAsClassColumn((short) 5);
        }
        String[] groupFills = null;
        IntegerPipe groupFillCategory = null;
        // The group fill strings come straight from the model and are used only to remap
        // categories through removeEmptyGroupFills.
        String[] groupFillString = (crd.isAvailable(3)) ? crd.getStringAsClassColumn(3, true) : null;
        if (groupFillVar != null) {
            updateNumberOfGroupFillsPerCategory();
            if (groupFillVar instanceof NumericVariable)
                groupFills = getSubsettedDoubleAsClassColumn((short) 3);
            else
                groupFills = getSubsettedStringAsClassColumn((short) 3);
            if (groupFillVar instanceof NumericVariable)
                groupFillCategory = ((NumericVariable)groupFillVar).category;
            else
                groupFillCategory = ((StringVariable)groupFillVar).category;
        }
        String[] groupLines = null;
        IntegerPipe groupLineCategory = null;
        String[] groupLineString = (crd.isAvailable(46)) ? crd.getStringAsClassColumn(46, true) : null;
        if (groupLineVar != null) {
            updateNumberOfGroupLinesPerCategory();
            if (groupLineVar instanceof NumericVariable)
                groupLines = getSubsettedDoubleAsClassColumn((short) 46);
            else
                groupLines = getSubsettedStringAsClassColumn((short) 46);
            if (groupLineVar instanceof NumericVariable)
                groupLineCategory = ((NumericVariable)groupLineVar).category;
            else
                groupLineCategory = ((StringVariable)groupLineVar).category;
        }
        String[] urls = null;
        if (urlVar != null)
            urls = getSubsettedStringColumn((short) 52);

        // There is one box per x category. With a group fill, each x category holds as many boxes
        // as it has fill groups, so the box count is the sum of groupFillsPerCategory. For
        // example, counts [2,3] give 5 boxes.
        int totalTukey = numX;
        if (groupFillVar != null) {
            totalTukey = 0;
            for (int i=0; i<numX; i++)
                totalTukey += groupFillsPerCategory[i];
        }

        Vector outliersY = new Vector();
        Vector outliersX = new Vector();
        Vector outliersG = new Vector();
        if (urlVar != null)
            this.outlierURL = new StringVector();
        // Each box owns seven consecutive slots, in the order MIN, Q1, MEDIAN, Q3, MAX, MEAN, N,
        // so slot s of box b is at b*7+s. For example, the median of box 2 is at 2*7+2 = 16. The
        // stat dispatch below and the output loop at the end both depend on this order.
        tukeyY = new double[totalTukey*7];
        graphed = new boolean[totalTukey*7];
        for (int i=0; i<totalTukey; i++)
            for (int j=0; j<7; j++) {
                tukeyY[i*7+j] = Double.NaN;
                graphed[i*7+j] = true;
            }
        extremeMin = new double[totalTukey];
        extremeMax = new double[totalTukey];
        dataMin = new double[totalTukey];
        dataMax = new double[totalTukey];
        sumWgt = new double[totalTukey];
        String[] q1URL = new String[totalTukey];
        for (int i=0; i<totalTukey; i++) {
            // The extremes start at opposite limits so that the first outlier replaces both. A box
            // with no outliers keeps these starting values.
            extremeMin[i] = Double.MAX_VALUE;
            extremeMax[i] = -Double.MAX_VALUE;
            dataMin[i] = Double.NaN;
            dataMax[i] = Double.NaN;
            sumWgt[i]  = Double.NaN;
            // "." is the URL a box gets when it has no Q1 row with a URL.
            q1URL[i] = ".";
        }
        double[] stdValues = new double[totalTukey];
        for (int i=0; i<totalTukey; i++)
            stdValues[i]=Double.NaN;
        int[] oocValues = new int[totalTukey];
        for (int i=0; i<totalTukey; i++)
            oocValues[i]=0;
        int[] runstestValues = new int[totalTukey];
        for (int i=0; i<totalTukey; i++)
            runstestValues[i]=0;


        String[] gFillStr = null;
        String[] gLineStr = null;
        if (groupFillVar != null) {
            gFillStr = new String[totalTukey];
            groupFillValue2Category = new HashMap();
        }
        if (groupLineVar != null) {
            gLineStr = new String[totalTukey];
            groupLineValue2Category = new HashMap();
        }
        String[] xStr = null;
        if ((groupFillVar != null) || (groupLineVar != null))
            xStr = new String[totalTukey];

        if (xvalueVar!=null && numericX) {
            double[] xvals = getSubsettedDoubleColumn((short) 10);
            double[] tukeyX = new double[totalTukey*7];
            for (int i=0; i<num; i++) {
                // A missing numeric x is skipped unless missing values form their own category.
                if (!missingCategoryOn && Double.isNaN(xvals[i]))
                    continue;
                double xval = xvals[i];
                int xIdx = getValueIndex(xval);
                if (xIdx == -1) {
                    xIdx = -1;
                } else {
                    int gIdx = 0;
                    int gcat = 0;
                    xIdx = getValueIndex(xval);
                    if (groupFillVar != null) {
                        // If the group category value is missing, gIdx stays 0, so the row lands
                        // in the first box of its x category.
                        try {
                            gcat = groupFillCategory.getValue(i);
                            if (groupFillString != null)
                                gcat = removeEmptyGroupFills(gcat,groupFillString[i]);
                            gIdx = groupFillCategoryLists[xIdx].indexOf(new Integer(gcat));
                        } catch (MissingValueException e) {
                        }
                        int xIdx2 = 0;
                        // The box index is the number of boxes in all earlier x categories plus
                        // the group's position within this category. For example, with counts
                        // [2,3], x index 1 and group position 2, the index is 2+2 = 4.
                        for (int ii=0; ii<xIdx; ii++)
                            xIdx2 += groupFillsPerCategory[ii];
                        xIdx = xIdx2 + gIdx;
                        gFillStr[xIdx] = groupFills[i];
                        try {
                            xStr[xIdx] = ((NumericVariable)xvalueVar).formattedValue.getValue(i);
                        } catch (MissingValueException e) {
                        }
                        String group = groupFills[i];
                        // The first category seen for a group value is kept. In the numeric x
                        // branch, "Empty" groups are not recorded.
                        if ((!group.equalsIgnoreCase("Empty")) && (!groupFillValue2Category.containsKey(group)))
                            groupFillValue2Category.put(group, new Integer(gcat));
                    }
                    // The fill block above replaced xIdx with a box index, so it is reset to the
                    // plain x category before the group line offset is computed.
                    xIdx = getValueIndex(xval);
                    if (groupLineVar != null) {
                        try {
                            gcat = groupLineCategory.getValue(i);
                            if (groupLineString != null)
                                gcat = removeEmptyGroupLines(gcat,groupLineString[i]);
                            gIdx = groupLineCategoryLists[xIdx].indexOf(new Integer(gcat));
                        } catch (MissingValueException e) {
                        }
                        int xIdx2 = 0;
                        for (int ii=0; ii<xIdx; ii++)
                            xIdx2 += groupLinesPerCategory[ii];
                        xIdx = xIdx2 + gIdx;
                        gLineStr[xIdx] = groupLines[i];
                        try {
                            xStr[xIdx] = ((NumericVariable)xvalueVar).formattedValue.getValue(i);
                        } catch (MissingValueException e) {
                        }
                        String group = groupLines[i];
                        if ((!group.equalsIgnoreCase("Empty")) && (!groupLineValue2Category.containsKey(group)))
                            groupLineValue2Category.put(group, new Integer(gcat));
                    }
                }
                // Every row of a box writes the same x value into all seven slots. This keeps
                // tukeyX parallel to tukeyY, one x per slot.
                for (int j=0; j<7; j++) {
                    tukeyX[xIdx*7+j]=xvals[i];
                }
                // Rows with no statistic name still set the box's x position above, but carry no y
                // value.
                if (stats[i] == null) continue;
                stats[i] = stats[i].trim();

                // Statistic names are matched after trimming and ignoring case. Any name not
                // listed is skipped without error.
                int tIdx;
                if (stats[i].equalsIgnoreCase("MIN"))
                    tIdx = xIdx*7+0;
                else if (stats[i].equalsIgnoreCase("Q1"))
                    tIdx = xIdx*7+1;
                else if (stats[i].equalsIgnoreCase("MEDIAN"))
                    tIdx = xIdx*7+2;
                else if (stats[i].equalsIgnoreCase("Q3"))
                    tIdx = xIdx*7+3;
                else if (stats[i].equalsIgnoreCase("MAX"))
                    tIdx = xIdx*7+4;
                else if (stats[i].equalsIgnoreCase("MEAN"))
                    tIdx = xIdx*7+5;
                else if (stats[i].equalsIgnoreCase("N"))
                    tIdx = xIdx*7+6;
                else if (stats[i].equalsIgnoreCase("STD"))
                    { stdValues[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("SUMWGT"))
                    { sumWgt[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("DATAMIN"))
                    { dataMin[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("DATAMAX"))
                    { dataMax[xIdx] = vals[i]; continue; }
                else if ((stats[i].equalsIgnoreCase("OUTLIER")) || (stats[i].equalsIgnoreCase("FAROUTLIER"))) {
                    // This first pass updates the extremes from every outlier, including outliers
                    // of boxes that will later be hidden. The second pass repeats the update,
                    // which is harmless because min and max give the same result when applied
                    // twice.
                    extremeMin[xIdx] = Math.min(vals[i],extremeMin[xIdx]);
                    extremeMax[xIdx] = Math.max(vals[i],extremeMax[xIdx]);
                    continue;
                } else if (stats[i].equalsIgnoreCase("OOC"))
                    { oocValues[xIdx] = (int) vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("RUNSTEST"))
                    { runstestValues[xIdx] = (int) vals[i]; continue; }
                else
                    continue;
                tukeyY[tIdx] = vals[i];
                // Only the URL on the Q1 row becomes the box's URL.
                if ((urlVar != null) && stats[i].equalsIgnoreCase("Q1") && (urls[i] != null))
                    q1URL[xIdx] = urls[i];
            }
            /*
             * validate the tukey box data.
             */
            hide = validateTukeyBoxData(totalTukey,stdValues);

            outliersMap = new HashMap[totalTukey];
            // Second pass, run after validation. It collects outliers and their labels for visible
            // boxes only. Box indices are rebuilt here using the group fill alone.
            for (int i=0; i<num; i++) {
                if (!missingCategoryOn && Double.isNaN(xvals[i]))
                    continue;
                int xIdx = getValueIndex(xvals[i]);
                if (stats[i] == null) continue;

                int gcat = 0;
                if (groupFillVar != null) {
                    int gIdx = 0;
                    try {
                        gcat = groupFillCategory.getValue(i);
                        if (groupFillString != null)
                            gcat = removeEmptyGroupFills(gcat,groupFillString[i]);
                        gIdx = groupFillCategoryLists[xIdx].indexOf(new Integer(gcat));
                    } catch (MissingValueException e) {
                    }
                    int xIdx2 = 0;
                    for (int ii=0; ii<xIdx; ii++)
                        xIdx2 += groupFillsPerCategory[ii];
                    xIdx = xIdx2 + gIdx;
                }

                if (!hide[xIdx]) {
                    if (stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")) {
                        // outliersY, outliersX, outlierURL, labels, refValues and allLabels each
                        // gain one entry per visible outlier, in the same order. This lets an
                        // index into one list refer to the same outlier in the others.
                        outliersY.add(new Double(vals[i]));
                        outliersX.add(new Double(xvals[i]));
                        String gstr = null;
                        if (groupFillVar != null)
                            gstr = groupFills[i];
                        else if (groupLineVar != null)
                            gstr = groupLines[i];
                        if (gstr != null)
                            outliersG.add(gstr);
                        extremeMin[xIdx] = Math.min(vals[i],extremeMin[xIdx]);
                        extremeMax[xIdx] = Math.max(vals[i],extremeMax[xIdx]);
                        if (urlVar != null) {
                            String url = (urls[i] == null) ? " " : urls[i];
                            outlierURL.addValue(url);
                        }
                        if (labelVar != null) {
                            if (stats[i].equalsIgnoreCase("OUTLIER")) {
                                // When labelFar is set, ordinary outliers get an empty label, so
                                // only far outliers are labelled. A null label, or "." in a
                                // numeric label column, also gives an empty label.
                                if (labelFar || labs[i] == null ||
                                       (numericL && labs[i].equals(".")))
                                    labels.addValue("");
                                else
                                    labels.addValue(labs[i]);
                            }
                            if (stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                if (labs[i] == null ||
                                       (numericL && labs[i].equals(".")))
                                    labels.addValue("");
                                else
                                    labels.addValue(labs[i]);
                            }
                            // Each labelled outlier records the Q1 of its box. If the box had no
                            // Q1 row, this is NaN.
                            refValues.addValue(tukeyY[xIdx*7+1]);
                            if (stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                // allLabels ignores labelFar and keeps the label of every outlier.
                                if (labs[i] == null ||
                                    (numericL && labs[i].equals(".")))
                                        allLabels.addValue("");
                                else
                                    allLabels.addValue(labs[i]);
                            }
                        }
                        // When spread is on, the map counts repeated outlier values per box. Two
                        // outliers at 5.0 in the same box leave {5.0 → 2}. Equal values are
                        // matched through Double keys.
                        if (spread) {
                            if (outliersMap[xIdx] == null)
                                outliersMap[xIdx] = new HashMap();
                            Object obj = new Double(vals[i]);
                            int n=1;
                            if (outliersMap[xIdx].containsKey(obj)) {
                                n = ((Integer)outliersMap[xIdx].get(obj)).intValue();
                                n++;
                            }
                            outliersMap[xIdx].put(obj,new Integer(n));
                        }
                    }
                }
            }
            outlierXVar = new NumericVectorVariable();
            ((NumericVectorVariable)outlierXVar).connectFrom(outliersX);

            tukeyXVar = new NumericVectorVariable();
            ((NumericVectorVariable)tukeyXVar).connectFrom(tukeyX);
        } else {
            // In this branch x is either class-valued or absent. With no x variable, every row
            // belongs to box 0, plus any group offset.
            String[] xvals = null;
            if (xvalueVar != null) {
                if (this.numericDiscreteX)
                    xvals = getSubsettedDoubleAsClassColumn((short) 10);
                else
                    xvals = getSubsettedStringAsClassColumn((short) 10);
            }
            String[] tukeyX = new String[totalTukey*7];
            for (int i=0; i<num; i++) {
                // Rows with a missing class x are skipped in both passes.
                if ((xvals!=null) && xvals[i]==null) continue;

                int xIdx = (xvalueVar==null) ? 0 : getValueIndex(xvals[i]);

                if (groupFillVar != null) {
                    int gIdx = 0;
                    int gcat = 0;
                    try {
                        gcat = groupFillCategory.getValue(i);
                        if (groupFillString != null)
                            gcat = removeEmptyGroupFills(gcat,groupFillString[i]);
                        gIdx = groupFillCategoryLists[xIdx].indexOf(new Integer(gcat));
                    } catch (MissingValueException e) {
                    }
                    int xIdx2 = 0;
                    for (int ii=0; ii<xIdx; ii++)
                        xIdx2 += groupFillsPerCategory[ii];
                    xIdx = xIdx2 + gIdx;
                    gFillStr[xIdx] = groupFills[i];
                    if (xvalueVar != null)
                        xStr[xIdx] = xvals[i];
                    String group = groupFills[i];
                    // "Empty" groups are mapped here as well
                    if (group.equalsIgnoreCase("Empty")) {}
                    if (! groupFillValue2Category.containsKey(group))
                        groupFillValue2Category.put(group, new Integer(gcat));
                }
                if (groupLineVar != null) {
                    int gIdx = 0;
                    int gcat = 0;
                    try {
                        gcat = groupLineCategory.getValue(i);
                        if (groupLineString != null)
                            gcat = removeEmptyGroupLines(gcat,groupLineString[i]);
                        gIdx = groupLineCategoryLists[xIdx].indexOf(new Integer(gcat));
                    } catch (MissingValueException e) {
                    }
                    int xIdx2 = 0;
                    for (int ii=0; ii<xIdx; ii++)
                        xIdx2 += groupLinesPerCategory[ii];
                    xIdx = xIdx2 + gIdx;
                    gLineStr[xIdx] = groupLines[i];
                    if (xvalueVar != null)
                        xStr[xIdx] = xvals[i];
                    String group = groupLines[i];
                    // "Empty" groups are mapped here as well
                    if (group.equalsIgnoreCase("Empty")) {}
                    if (! groupLineValue2Category.containsKey(group))
                        groupLineValue2Category.put(group, new Integer(gcat));
                }

                // "a" is the single shared x label used when there is no x variable.
                String X = (xvalueVar==null) ? "a" : xvals[i];
                for (int j=0; j<7; j++)
                    tukeyX[xIdx*7+j]=X;

                if (stats[i] == null) continue;
                stats[i] = stats[i].trim();

                int tIdx;
                if (stats[i].equalsIgnoreCase("MIN"))
                    tIdx = xIdx*7+0;
                else if (stats[i].equalsIgnoreCase("Q1"))
                    tIdx = xIdx*7+1;
                else if (stats[i].equalsIgnoreCase("MEDIAN"))
                    tIdx = xIdx*7+2;
                else if (stats[i].equalsIgnoreCase("Q3"))
                    tIdx = xIdx*7+3;
                else if (stats[i].equalsIgnoreCase("MAX"))
                    tIdx = xIdx*7+4;
                else if (stats[i].equalsIgnoreCase("MEAN"))
                    tIdx = xIdx*7+5;
                else if (stats[i].equalsIgnoreCase("N"))
                    tIdx = xIdx*7+6;
                else if (stats[i].equalsIgnoreCase("STD"))
                    { stdValues[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("OOC"))
                    { oocValues[xIdx] = (int) vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("RUNSTEST"))
                    { runstestValues[xIdx] = (int) vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("SUMWGT"))
                    { sumWgt[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("DATAMIN"))
                    { dataMin[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("DATAMAX"))
                    { dataMax[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")) {
                    extremeMin[xIdx] = Math.min(vals[i],extremeMin[xIdx]);
                    extremeMax[xIdx] = Math.max(vals[i],extremeMax[xIdx]);
                    continue;
                } else
                    continue;
                // Only the seven box statistics reach this line. Every other name has already
                // continued.
                tukeyY[tIdx] = vals[i];
                if ((urlVar != null) && stats[i].equalsIgnoreCase("Q1") && (urls[i] != null))
                    q1URL[xIdx] = urls[i];
            }
            /*
             * validate the tukey box data.
             */
            hide = validateTukeyBoxData(totalTukey, stdValues);

            outliersMap = new HashMap[totalTukey];
            for (int i=0; i<num; i++) {
                if ((xvals!=null) && (xvals[i]==null))
                    continue;
                int xIdx = (xvalueVar==null) ? 0 : getValueIndex(xvals[i]);
                if (stats[i] == null) continue;
                String X = (xvalueVar==null) ? "a" : xvals[i];

                int gcat = 0;
                if (groupFillVar != null) {
                    int gIdx = 0;
                    try {
                        gcat = groupFillCategory.getValue(i);
                        if (groupFillString != null)
                            gcat = removeEmptyGroupFills(gcat,groupFillString[i]);
                        gIdx = groupFillCategoryLists[xIdx].indexOf(new Integer(gcat));
                    } catch (MissingValueException e) {
                    }
                    int xIdx2 = 0;
                    for (int ii=0; ii<xIdx; ii++)
                        xIdx2 += groupFillsPerCategory[ii];
                    xIdx = xIdx2 + gIdx;
                }

                if (!hide[xIdx]) {
                    if (stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")) {
                        outliersY.add(new Double(vals[i]));
                        outliersX.add(X);
                        if (groupFillVar != null)
                            outliersG.add(groupFills[i]);
                        extremeMin[xIdx] = Math.min(vals[i],extremeMin[xIdx]);
                        extremeMax[xIdx]=Math.max(vals[i],extremeMax[xIdx]);
                        if (urlVar != null) {
                            String url = (urls[i] == null) ? " " : urls[i];
                            outlierURL.addValue(url);
                        }
                        if (labelVar != null) {
                            if (stats[i].equalsIgnoreCase("OUTLIER")) {
                                if (labelFar || labs[i] == null ||
                                   (numericL && labs[i].equals(".")))
                                    labels.addValue("");
                                else
                                    labels.addValue(labs[i]);
                            }
                            if (stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                if (labs[i] == null ||
                                   (numericL && labs[i].equals(".")))
                                    labels.addValue("");
                                else
                                    labels.addValue(labs[i]);
                            }
                            refValues.addValue(tukeyY[xIdx*7+1]);
                            if (stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                if (labs[i] == null ||
                                        (numericL && labs[i].equals(".")))
                                    allLabels.addValue("");
                                else
                                    allLabels.addValue(labs[i]);
                            }
                        }
                        if (spread) {
                            if (outliersMap[xIdx] == null)
                                outliersMap[xIdx] = new HashMap();
                            Object obj = new Double(vals[i]);
                            int n=1;
                            if (outliersMap[xIdx].containsKey(obj)) {
                                n = ((Integer)outliersMap[xIdx].get(obj)).intValue();
                                n++;
                            }
                            outliersMap[xIdx].put(obj,new Integer(n));
                        }
                    }
                }
            }
            outlierXVar = new StringVectorVariable();
            ((StringVectorVariable)outlierXVar).connectFrom(outliersX);
            ((StringVectorVariable)outlierXVar).setBlankMissing(false);

            tukeyXVar = new StringVectorVariable();
            ((StringVectorVariable)tukeyXVar ).connectFrom(tukeyX);
            ((StringVectorVariable)tukeyXVar ).setBlankMissing(false);
        }

        // The y outputs are shared by both branches. Only the x outputs differ in type between
        // numeric and class x.
        outlierYVar = new NumericVectorVariable();
        ((NumericVectorVariable)outlierYVar ).connectFrom(outliersY);
        tukeyYVar   = new NumericVectorVariable();
        ((NumericVectorVariable)tukeyYVar   ).connectFrom(tukeyY);
        if ((groupFillVar != null) || (groupLineVar != null)) {
            outlierGVar = new StringVectorVariable();
            ((StringVectorVariable)outlierGVar  ).connectFrom(outliersG);
            ((StringVectorVariable)outlierGVar  ).setBlankMissing(false);
        }
        if (groupFillVar != null) {
            tukeyGroupFillVar.connectFrom(gFillStr);
            tukeyGroupFillVar.setBlankMissing(false);
        }

        if (groupLineVar != null) {
            tukeyGroupLineVar.connectFrom(gLineStr);
            tukeyGroupLineVar.setBlankMissing(false);
        }

        // The pipes are fields that are reused across rebuilds, so they are emptied before being
        // refilled. Otherwise values from the previous build would remain.
        minWhisker.removeAllValues();
        quartile1.removeAllValues();
        median.removeAllValues();
        quartile3.removeAllValues();
        maxWhisker.removeAllValues();
        mean.removeAllValues();
        nob.removeAllValues();
        std.removeAllValues();
        sumWgtPipe.removeAllValues();
        dataMinPipe.removeAllValues();
        dataMaxPipe.removeAllValues();
        xPipe.removeAllValues();
        if (urlVar != null)
            tukeyURL = new StringVector();
        // The output loop walks one box per step of seven, producing one entry per box in each
        // pipe.
        for (int i=0; i<tukeyY.length; i+=7) {
            // i is always a multiple of 7, so this is the exact box number. For example, i = 14
            // gives box 2.
            int no = (int) (i/7.0);
            // graphed is set true for every slot when it is created, so here only hide decides
            // whether a box shows. A hidden box yields NaN for every box statistic.
            if (graphed[i] && !hide[no])
                minWhisker.addValue(tukeyY[i]);
            else
                minWhisker.addValue(Double.NaN);
            if (graphed[i+1] && !hide[no])
                quartile1.addValue(tukeyY[i+1]);
            else
                quartile1.addValue(Double.NaN);
            if (graphed[i+2] && !hide[no])
                median.addValue(tukeyY[i+2]);
            else
                median.addValue(Double.NaN);
            if (graphed[i+3] && !hide[no])
                quartile3.addValue(tukeyY[i+3]);
            else
                quartile3.addValue(Double.NaN);
            if (graphed[i+4] && !hide[no])
                maxWhisker.addValue(tukeyY[i+4]);
            else
                maxWhisker.addValue(Double.NaN);
            if (graphed[i+5] && !hide[no])
                mean.addValue(tukeyY[i+5]);
            else
                mean.addValue(Double.NaN);
            // STD, SUMWGT, DATAMIN and DATAMAX are passed through even for hidden boxes.
            std.addValue(stdValues[no]);
            sumWgtPipe.addValue(sumWgt[no]);
            dataMinPipe.addValue(dataMin[no]);
            dataMaxPipe.addValue(dataMax[no]);
            // The count is shown as an integer string, and a hidden box shows ".". A visible box
            // with no N row has NaN here, and NaN converts to 0, so it shows "0".
            if (graphed[i+6] && !hide[no])
                nob.addValue(Integer.toString(new Double(tukeyY[i+6]).intValue()));
            else
                nob.addValue(".");
            // x labels are emitted only when a group fill and an x variable are both present. In
            // that case, xPipe has one label per box.
            if ((groupFillVar != null) && (xvalueVar != null))
                xPipe.addValue(xStr[no]);
            if (urlVar != null) {
                // A null URL becomes a single blank, so tukeyURL stays one entry per box.
                String url = (q1URL[no] == null) ? " " : q1URL[no];
                tukeyURL.addValue(url);
            }
        }
        oocPipe.removeAllValues();
        // OOC and RUNSTEST values were truncated to int when they were read. Boxes without them
        // report 0.
        for (int i=0; i<totalTukey; i++)
            oocPipe.addValue(oocValues[i]);

        runstestPipe.removeAllValues();
        for (int i=0; i<totalTukey; i++)
            runstestPipe.addValue(runstestValues[i]);
        // The outlier label lists were just rebuilt, so any earlier splitting of them no longer
        // applies.
        dataLabelHasBeenSplit = false;
    }

}
