package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A scatter overlay that works out how much inner and outer margin its curve labels, point labels
 * and data labels need.
 */
public class QCScatterOverlay extends QCOverlay {

    protected int plotType = 0;

    // markers
    protected short defaultMarkerShape = 0;
    protected double defaultMarkerScale = 0.0;
    protected int minMarkerSize = 7;
    protected int maxMarkerSize = 7;

    protected double barWidth = 0.85;
    protected int barLineAnchor = 0;
    protected double discreteOffset = 0.0;

    // curve labels
    protected String curveLabelString = null;
    protected boolean verticalFill = true;
    protected TextStyle curveLabelStyle = new TextStyle();
    private int curveLabelLocation = 0;
    private int curveLabelPosition = 3;
    private IntegerVector curveLabelClosestAxis = null;
    private int[] groupsPerCategory;
    private ArrayList[] groupCategoryLists;
    private String overlayID;
    private double clusterWidth = 0.85;
    private double scale = 10.0;
    private Variable sizeVar;
    private Variable curveLabelVar;
    private Variable groupVar;


    // point curve labels
    private Variable pointCurveLabelVar = null;
    private Variable pointCurveXVar = null;
    private Variable pointCurveYVar = null;
    private HashMap twoObservations = null;
    private int[] candidates = null;
    double strideX = 0.0d;

    /**
     * Returns how many pixels, per side, point curve labels extend beyond the encoder output
     * range. It also fills candidates with the placement chosen for each label.
     */
    private Insets getPointCurveLabelMargin() {
        Insets labelMargin = new Insets(0, 0, 0, 0);
        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
        // The label height includes the same extra padding that is used for widths.
        int h = fm.getHeight() + StatGraph.getExtraPadding();
        double lineOffsetValue = 0.0d, xCategoryOffsetValue = 0.0d, yCategoryOffsetValue = 0.0d;
        double xmin = xEncoder.getOutputMin();
        double xmax = xEncoder.getOutputMax();
        double ymin = yEncoder.getOutputMin();
        double ymax = yEncoder.getOutputMax();
        // create numeric mappers
        NumericMapper xMapper, yMapper;
        // A discrete axis adds the category offset, which is a fraction of the stride and is
        // negated on a reversed axis. For example, discreteOffset 0.2 with stride 50 gives 10
        // pixels.
        if (numericX) {
            xMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) xMapper).setMap((ContinuousRangeToNumericMap) xEncoder.getValueMap());
            ((ContinuousRangeToNumericMapper) xMapper).input.connectFrom(((NumericVariable) pointCurveXVar).value);
        } else {
            xMapper = new StringToNumericMapper();
            ((StringToNumericMapper) xMapper).setMap((StringToNumericMap) xEncoder.getValueMap());
            ((StringToNumericMapper) xMapper).input.connectFrom(((StringVariable) pointCurveXVar).value);
            // ==== DISCRETE X ====
            // discrete xOffset
            double stride = ((StringToNumericMap) xEncoder.getValueMap()).getStrideValue();
            if (plotType == 5 && verticalFill && plotType == 5) {
                // vertical bar anchor line (x2 offset)
                lineOffsetValue = getLineTopOffset(barWidth * stride);
            }
            xCategoryOffsetValue = discreteOffset * stride;
            if (xEncoder.isReversed()) {
                xCategoryOffsetValue = -xCategoryOffsetValue;
            }
        }
        if (numericY) {
            yMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) yMapper).setMap((ContinuousRangeToNumericMap) yEncoder.getValueMap());
            ((ContinuousRangeToNumericMapper) yMapper).input.connectFrom(((NumericVariable) pointCurveYVar).value);
        } else {
            yMapper = new StringToNumericMapper();
            ((StringToNumericMapper) yMapper).setMap((StringToNumericMap) yEncoder.getValueMap());
            ((StringToNumericMapper) yMapper).input.connectFrom(((StringVariable) pointCurveYVar).value);
            // ==== DISCRETE Y ====
            // discrete yOffset
            double stride = ((StringToNumericMap) yEncoder.getValueMap()).getStrideValue();
            if (plotType == 5 && !verticalFill && plotType == 5) {
                // horizontal bar anchor line (y2 offset)
                lineOffsetValue = getLineTopOffset(barWidth * stride);
            }
            yCategoryOffsetValue = discreteOffset * stride;
            if (yEncoder.isReversed()) {
                yCategoryOffsetValue = -yCategoryOffsetValue;
            }
        }


        NumericPipe groupPosition = null;
        if (groupVar != null && this.getGroupDisplayInUse() == 0) {
            groupPosition = new NumericVector();
            int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID));
            // This local strideX shadows the field of the same name.
            double strideX;
            if (xvalueVar instanceof StringVariable) {
                strideX = ((StringToNumericMap) xEncoder.getValueMap()).getStrideValue();
            } else {
                double intvl = getMinimumInterval((short) 10);
                // An interval of zero means there is no spacing to measure, so a quarter of the
                // axis range is used instead.
                if (intvl == 0.0d) {
                    strideX = 0.25d * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                } else {
                    strideX = getDefaultIntervalClusterSize(intvl, xEncoder, true);
                }
            }
            // Each group gets an equal, pixel-rounded share of the clustered width. For example, a
            // stride of 100 with clusterWidth 0.85 and 4 groups gives round(21.25) = 21.
            double groupSize = Math.round(strideX * clusterWidth / maxGroups);

            // groups[i] is paired with the i-th point, so there must be at least as many keys as
            // points.
            Object[] groups = twoObservations.keySet().toArray();

            for (int i = 0; i < pointCurveXVar.getValueCount(); i++) {
                try {
                    double x;
                    int xvalueCategory = -1;
                    if (xvalueVar instanceof StringVariable) {
                        String xStr = ((StringVariable) pointCurveXVar).value.getValue(i);
                        for (int j = 0; j < ((StringVariable) xvalueVar).getUniqueValueCount(); j++) {
                            if (((StringVariable) xvalueVar).uniqueValue.getValue(j).equals(xStr)) {
                                xvalueCategory = j;
                                break;
                            }
                        }
                        x = ((StringToNumericMapper) xMapper).getValue(i);
                    } else {
                        double dVal = ((NumericVariable) pointCurveXVar).value.getValue(i);
                        for (int j = 0; j < ((NumericVariable) xvalueVar).getUniqueValueCount(); j++) {
                            try {
                                if (((NumericVariable) xvalueVar).uniqueValue.getValue(j) == dVal) {
                                    xvalueCategory = j;
                                    break;
                                }
                            } catch (MissingValueException e) {
                                // a missing unique value is skipped
                            }
                        }
                        x = ((ContinuousRangeToNumericMapper) xMapper).getValue(i);
                    }
                    int groupCategory = -1;
                    if (groupVar instanceof NumericVariable) {
                        // find the index of this group's value
                        for (int j = 0; j < ((NumericVariable) groupVar).getUniqueValueCount(); j++) {
                            // Numeric group values are matched against the keys by their string
                            // form, so a key must look like String.valueOf(double), for example
                            // "1.0".
                            if (String.valueOf(((NumericVariable) groupVar).uniqueValue.getValue(j)).equals(groups[i])) {
                                groupCategory = j;
                                break;
                            }
                        }
                    } else {
                        for (int j = 0; j < ((StringVariable) groupVar).getUniqueValueCount(); j++) {
                            if (((StringVariable) groupVar).uniqueValue.getValue(j).equals(groups[i])) {
                                groupCategory = j;
                                break;
                            }
                        }
                    }
                    // The back-up is truncated to whole pixels. With 3 groups in a category and
                    // groupSize 20, this subtracts (1.5 - 0.5) * 20 = 20, and the next line adds
                    // 0, 20 or 40, giving -20, 0 and +20 around the category centre.
                    // xvalueCategory must have matched a unique x value, because -1 is not a valid
                    // index.
                    x -= (int) ((groupsPerCategory[xvalueCategory] / 2.0d - 0.5d) * groupSize);//Back up.  Adding back below centers the first group in the granular category.
                    // indexOf returns -1 when the group is absent from this category's list, which
                    // would shift the point one group to the left.
                    x += groupSize * groupCategoryLists[xvalueCategory].indexOf(groupCategory);//Figure out the offset for this group within the granular category.
                    ((NumericVector) groupPosition).addValue(x);
                } catch (MissingValueException m) {
                    // points with missing values are skipped
                }
            }
            groupPosition = makeOffsetCalculator(xCategoryOffsetValue, groupPosition);
        }

        double rightmost = xmax;
        double leftmost = xmin;
        double topmost = ymax;
        double bottommost = ymin;

        // Holds one placement candidate per point label. It is replaced on every call.
        candidates = new int[pointCurveLabelVar.getValueCount()];
        Object[] obs;
        Object xObj, yObj;
        double x1, x2, y1, y2;

        //go through the points and get the max and min positions, determining position using the candidate array
        Object[] group = twoObservations.keySet().toArray();
        for (int i = 0; i < pointCurveLabelVar.getValueCount(); i++) {
            try {
                String lab = ((StringVariable) pointCurveLabelVar).value.getValue(i);
                // The spaces and extra padding keep a gap between the label and its marker.
                int w = fm.stringWidth(" " + lab.trim() + " ") + StatGraph.getExtraPadding(); //add some space between the label and the marker.

                // obs[0] holds the (x, y) pair that anchors this label.
                obs = ((Object[]) twoObservations.get(group[i]));
                xObj = ((Object[]) obs[0])[0];
                yObj = ((Object[]) obs[0])[1];

                if (numericX) {
                    x1 = x2 = ((ContinuousRangeToNumericMapper) xMapper).getValue(((Double) xObj).doubleValue());
                } else {
                    if (groupPosition == null) {
                        x1 = x2 = ((StringToNumericMapper) xMapper).getValue(xObj) + xCategoryOffsetValue;
                    } else {
                        x1 = x2 = groupPosition.getValue(i);
                    }
                }

                if (numericY) {
                    y1 = y2 = ((ContinuousRangeToNumericMapper) yMapper).getValue(((Double) yObj).doubleValue());
                } else {
                    y1 = y2 = ((StringToNumericMapper) yMapper).getValue(yObj) + yCategoryOffsetValue;
                }

                // The candidate picks which side of the point the label box sits on. The cases
                // below grow the box's bounds by w and h on that side, with y increasing upward: 4
                // and 6 are centred vertically, 5 and 7 are centred horizontally, and the default
                // is right and above.
                candidates[i] = getCurveCandidate(xMapper, yMapper, obs, curveLabelPosition, false);
                switch (candidates[i]) {
                    case 1:
                        x1 = x1 - w;
                        y2 = y2 + h;
                        break;
                    case 2:
                        x2 = x2 + w;
                        y1 = y1 - h;
                        break;
                    case 3:
                        x1 = x1 - w;
                        y1 = y1 - h;
                        break;
                    case 4:
                        x2 = x2 + w;
                        y2 = y2 + h * 0.5;
                        y1 = y1 - h * 0.5;
                        break;
                    case 5:
                        x2 = x2 + w * 0.5;
                        x1 = x1 - w * 0.5;
                        y2 = y2 + h;
                        break;
                    case 6:
                        x1 = x1 - w;
                        y1 = y1 - h * 0.5;
                        y2 = y2 + h * 0.5;
                        break;
                    case 7:
                        x2 = x2 + w * 0.5;
                        x1 = x1 - w * 0.5;
                        y1 = y1 - h;
                        break;
                    default:
                        x2 = x2 + w;
                        y2 = y2 + h;
                        break;
                }

                //add a category offset if we are using a lineBarLabel due to category offset in either the x or y direction
                if (plotType == 5 && lineOffsetValue != 0.0d) {
                    if (verticalFill) {
                        if (curveLabelPosition == 2) {
                            x1 += lineOffsetValue;
                        } else {
                            x2 += lineOffsetValue;
                        }
                    } else {
                        if (curveLabelPosition == 2) {
                            y1 += lineOffsetValue;
                        } else {
                            y2 += lineOffsetValue;
                        }
                    }
                }

                rightmost = Math.max(x2, rightmost);
                leftmost = Math.min(x1, leftmost);
                topmost = Math.max(y2, topmost);
                bottommost = Math.min(y1, bottommost);
            } catch (MissingValueException m) {
                // points with missing values are skipped
            }
        }

        // The extents start at the plot bounds, so each margin is zero or more. It is the number
        // of pixels the labels stick out past that side, rounded up.
        labelMargin.top = (int) Math.ceil(topmost - ymax);
        labelMargin.bottom = (int) Math.ceil(ymin - bottommost);
        labelMargin.left = (int) Math.ceil(xmin - leftmost);
        labelMargin.right = (int) Math.ceil(rightmost - xmax);

        return labelMargin;
    }

    /**
     * Computes the margins needed for curve-end labels from each label's closest plot edge, then
     * adds room for the discrete category offset.
     */
    private Insets getLabelMargin() {
        Insets labelMargin = new Insets(0, 0, 0, 0);

        int xl = (int) xEncoder.getOutputMin(),
                xu = (int) xEncoder.getOutputMax();
        int yl = (int) yEncoder.getOutputMin(),
                yu = (int) yEncoder.getOutputMax();
        java.awt.Rectangle bounds = new java.awt.Rectangle(xl, yl, xu - xl, yu - yl);
        java.awt.Polygon px = new java.awt.Polygon(), px2 = new java.awt.Polygon();
        java.awt.Polygon py = new java.awt.Polygon(), py2 = new java.awt.Polygon();
        com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph.getPartitions(bounds, px, px2, py, py2);

        String[] cLabels;
        Object[] xEnds, yEnds;
        if (curveLabelVar != null) {
            int nCurves = groupVar.getUniqueValueCount();
            cLabels = new String[nCurves];
            xEnds = new Object[nCurves];
            yEnds = new Object[nCurves];
            String[] groups = getCurveEndPoints(groupVar, (StringVectorVariable) curveLabelVar,
                    cLabels, xEnds, yEnds, curveLabelPosition);

            //remove null endpoints
            int cnt = 0;
            // Curves with no x or y end point get no label, so they are dropped while keeping the
            // parallel arrays aligned.
            for (int i = 0; i < xEnds.length; i++) {
                if (xEnds[i] == null || yEnds[i] == null) {
                    cnt++;
                }
            }
            if (cnt > 0) {
                //define new arrays
                int newLen = cLabels.length - cnt;
                String[] newCLabels = new String[newLen];
                String[] newGroups = new String[newLen];
                Object[] newXEnds = new Object[newLen];
                Object[] newYEnds = new Object[newLen];
                int idx = 0;
                for (int i = 0; i < xEnds.length; i++) {
                    if (xEnds[i] == null || yEnds[i] == null) {
                        continue;
                    }
                    newGroups[idx] = groups[i];
                    newCLabels[idx] = cLabels[i];
                    newXEnds[idx] = xEnds[i];
                    newYEnds[idx] = yEnds[i];
                    idx++;
                }
                groups = newGroups;
                cLabels = newCLabels;
                xEnds = newXEnds;
                yEnds = newYEnds;
            }
        } else {
            cLabels = new String[1]; 
            xEnds = new Object[1];
            yEnds = new Object[1];
            cLabels[0] = curveLabelString;
            getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
        }

        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());

        // The closest axis is computed on the first call and cached. Later calls reuse each stored
        // axis so labels do not jump between sides as the margins change.
        boolean required = true;
        if (curveLabelClosestAxis == null) {
            curveLabelClosestAxis = new IntegerVector();
        } else {
            required = false;
        }

        double ms = 0.0d;
        if (defaultMarkerShape >= 0) {
            // The marker size is interpolated between min and max by the scale. For example, with
            // 5 and 9 at scale 0.5 it is 7. It stays 0 when the shape is negative.
            ms = this.minMarkerSize + defaultMarkerScale * (this.maxMarkerSize - this.minMarkerSize);
        }

        int xmin_space = 0, xmax_space = 0;
        if (numericX) {
            if (xEncoder.isReversed()) {
                // On a reversed axis the data maximum maps to the low output end, so the left gap
                // is measured from the maximum.
                xmin_space = (int) (((ContinuousRangeToNumericMap) xEncoder.getValueMap()).getValue(((NumericVariable) this.xvalueVar).getMax()) - xl - ms / 2.0d);
            } else {
                xmin_space = (int) (((ContinuousRangeToNumericMap) xEncoder.getValueMap()).getValue(((NumericVariable) this.xvalueVar).getMin()) - xl - ms / 2.0d);
            }
        }
        // Clamped so that the subtraction below can only shrink a margin, never enlarge it.
        if (xmin_space < 0) {
            xmin_space = 0;
        }
        if (numericX) {
            if (xEncoder.isReversed()) {
                xmax_space = (int) (xu - ((ContinuousRangeToNumericMap) xEncoder.getValueMap()).getValue(((NumericVariable) this.xvalueVar).getMin()) - ms / 2.0d);
            } else {
                xmax_space = (int) (xu - ((ContinuousRangeToNumericMap) xEncoder.getValueMap()).getValue(((NumericVariable) this.xvalueVar).getMax()) - ms / 2.0d);
            }
        }
        if (xmax_space < 0) {
            xmax_space = 0;
        }

        double x, y;

        for (int i = 0; i < cLabels.length; i++) {
            if (xEnds[i] == null || yEnds[i] == null) {
                continue;
            }

            if (numericX) {
                x = ((ContinuousRangeToNumericMap) xEncoder.getValueMap()).getValue((Double) xEnds[i]);
            } else {
                try {
                    x = ((StringToNumericMap) xEncoder.getValueMap()).getValue((String) xEnds[i]);
                } catch (MissingValueException mve) {
                    // A category that is not in the map is measured as if it sat at output 0.
                    x = 0.0d;
                }
            }
            if (numericY) {
                y = ((ContinuousRangeToNumericMap) yEncoder.getValueMap()).getValue((Double) yEnds[i]);
            } else {
                try {
                    y = ((StringToNumericMap) yEncoder.getValueMap()).getValue((String) yEnds[i]);
                } catch (MissingValueException mve) {
                    y = 0.0d;
                }
            }
            int axis;
            if (required) {
                axis = com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph.closestAxis((int) x, (int) y, px, px2, py, py2);
                curveLabelClosestAxis.addValue(axis);
            } else {
                int prev_axis = -1;
                try {
                    // A slot that was never set throws, which leaves prev_axis at -1 and forces a
                    // fresh lookup.
                    prev_axis = curveLabelClosestAxis.getValue(i);
                } catch (MissingValueException mve) {
                    // Handled by 'if' statement after this 'catch' block.
                }
                if (prev_axis >= 0) {
                    axis = prev_axis;
                } else {
                    axis = com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph.closestAxis((int) x, (int) y, px, px2, py, py2);
                    curveLabelClosestAxis.setValueAt(axis, i);
                }
            }
            updateLabelMargin(labelMargin, " " + cLabels[i] + " ", axis, fm);
            // With location 0, the gap between the outermost data point and the plot edge can hold
            // part of the label, so that gap is subtracted from the margin on that side.
            if (curveLabelLocation == 0) {
                if (axis == 2) {
                    labelMargin.left -= xmin_space;
                } else if (axis == 3) {
                    labelMargin.right -= xmax_space;
                }
            }
        }


        if (this.discreteOffset != 0.0d) {
            ValueMap vm = xEncoder.getValueMap();
            if (vm instanceof StringToNumericMap) {
                int n = ((StringToNumericMap) vm).getUniqueValueCount();
                if (n > 1) {
                    double d = Math.abs(this.discreteOffset);
                    double offsetValue,
                            L = xEncoder.getUpperLimit() - xEncoder.getLowerLimit();
                    // This is the shift a discrete offset causes at the end category. For example,
                    // d 0.25, L 600 and n 4 give 0.25 * 600 / (3 + 0.5) = 42.86, which truncates
                    // to 42 pixels. With a single category there is no stride, so nothing is
                    // added.
                    offsetValue = d * L / (n - 1 + 2.0d * d);
                    // A positive offset on a forward axis, or a negative offset on a reversed one,
                    // pushes toward the high end.
                    if ((this.discreteOffset > 0.0d && !xEncoder.isReversed())
                            || (this.discreteOffset < 0.0d && xEncoder.isReversed())) {
                        labelMargin.right += (int) offsetValue;
                    } else {
                        labelMargin.left += (int) offsetValue;
                    }
                }
            }

            vm = yEncoder.getValueMap();
            if (vm instanceof StringToNumericMap) {
                int n = ((StringToNumericMap) vm).getUniqueValueCount();
                if (n > 1) {
                    double d = Math.abs(this.discreteOffset);
                    double offsetValue,
                            L = yEncoder.getUpperLimit() - yEncoder.getLowerLimit();
                    offsetValue = d * L / (n - 1 + 2 * d);
                    if ((this.discreteOffset > 0.0d && !yEncoder.isReversed())
                            || (this.discreteOffset < 0.0d && yEncoder.isReversed())) {
                        labelMargin.top += (int) offsetValue;
                    } else {
                        labelMargin.bottom += (int) offsetValue;
                    }
                }
            }


        }

        return labelMargin;
    }

    /**
     * Only labels placed outside the plot (location not 0) reserve outer margin.
     */
    public Insets getPreferredOuterMargin() {
        if (curveLabelVar != null || curveLabelString != null) {
            if (curveLabelLocation != 0) {
                return getLabelMargin();
            }
            else {
                return zeroInsets;
            }
        }
        return zeroInsets;
    }

    @Override
    public Insets getPreferredInnerMargin() {
        // The following steps start from the superclass margin and widen it.
        Insets pim = super.getPreferredInnerMargin();
        if (phaseBoxResponse) {
            QCPhaseBoxOverlay phaseBox = chart.getPhaseBoxOverlay();
            if (phaseBox != null) {
                // This local scale shadows the field of the same name.
                double scale = QCMargins.getAxisInnerY();
                Insets pbim = phaseBox.getPreferredInnerMargin(scale);
                pim.top = Math.max(pim.top, pbim.top);
                pim.bottom = Math.max(pim.bottom, pbim.bottom);
            }
        }

        if (isConditionalHilited()) {
            pim.left = Math.max(pim.left, RPFUtil.getCalloutTagWidth());
            pim.bottom = Math.max(pim.bottom, RPFUtil.getCalloutTagHeight());
        }

        // The point curve label variables must exist before isPointCurveLabeled and
        // getPointCurveLabelMargin read them.
        if (this.isCurveLabeled() && curveLabelLocation == 0 &&
                (curveLabelPosition == 2 || curveLabelPosition == 3)) {
            //create the variables for the point curve labels
            createPointCurveLabelVariables();
        }
        if (this.isPointCurveLabeled()) {
            Insets lm = getPointCurveLabelMargin();
            // When bars, grouped clusters or discrete offsets already reserve room on a side, the
            // label margin is merged by maximum. Otherwise it is added on top of the existing
            // margin.
            if ((plotType == 5 && barLineAnchor != 0) ||
                    (groupVar != null && this.getGroupDisplayInUse() == 0) ||
                    discreteOffset != 0.0) {
                pim.left = Math.max(pim.left, lm.left);
                pim.right = Math.max(pim.right, lm.right);
                pim.top = Math.max(pim.top, lm.top);
                pim.bottom = Math.max(pim.bottom, lm.bottom);
            }
            else {
                pim.left += lm.left;
                pim.right += lm.right;
                pim.top += lm.top;
                pim.bottom += lm.bottom;
            }
        }

        // datalabels might now stick out, we need to adjust the
        // margins of the overlay accordingly.
        if (this.isLabelVisible() && (!this.isLabelCollisionAvoidance()) && !(isLabelsAsMarkers())) {
            double ms = minMarkerSize + (defaultMarkerScale) * (maxMarkerSize - minMarkerSize);
            // With a size variable, markers can reach the maximum size, so the largest size is
            // used for the worst case.
            if (sizeVar != null) {
                ms = (double) maxMarkerSize;
            }
            Insets lm = getDataLabelPreferredInsets((int) ms, 9);
            pim.left = Math.max(pim.left, lm.left);
            pim.right = Math.max(pim.right, lm.right);
            pim.top = Math.max(pim.top, lm.top);
            pim.bottom = Math.max(pim.bottom, lm.bottom);
        }

        if (!(curveLabelVar != null || curveLabelString != null)) {
            return pim;
        }
        // Location 1 puts labels outside the plot, and that is handled by getPreferredOuterMargin.
        if (curveLabelLocation == 1) {
            return pim;
        }

        Insets lm = getLabelMargin();
        int halfMarkerSize = 0;
        // Half a marker is allowed only for curve-end labels, because point label widths already
        // include their own padding.
        if (!this.isPointCurveLabeled()) {
            halfMarkerSize = (defaultMarkerShape >= 0) ? maxMarkerSize / 2 : 0;
        }
        pim.left = Math.max(pim.left, lm.left + halfMarkerSize);
        pim.right = Math.max(pim.right, lm.right + halfMarkerSize);
        pim.top = Math.max(pim.top, lm.top + halfMarkerSize);
        pim.bottom = Math.max(pim.bottom, lm.bottom + halfMarkerSize);

        int ichart = chart.getChartLevel();
        // User offsets are applied last, after all the maximum merges, so they always add to the
        // final margin.
        pim = QCShewhart.addUserOffsets(pim, ichart);

        return pim;
    }

}
