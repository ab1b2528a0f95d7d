package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.QCShewhartChart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCLineConnector;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.Variable;

/**
 * Scatter overlay that, on an out-of-control chart, builds separate upper and lower polyline
 * lists. These trace the parts of the series beyond the control limits, with each part cut off
 * where it crosses a limit.
 */
public class QCScatterOverlay extends QCOverlay {

    /**
     * Only value 1 enables building the out-of-control segments.
     */
    protected int plotType = 0;

    // Out-of-control segment mappers and phases:
    protected ContinuousRangeToNumericMapper coutUpperXMapper = null;
    protected ContinuousRangeToNumericMapper coutUpperYMapper = null;
    protected ContinuousRangeToNumericMapper coutLowerXMapper = null;
    protected ContinuousRangeToNumericMapper coutLowerYMapper = null;
    /**
     * Entry for entry, these phase labels run parallel to the upper and lower segment lists.
     */
    protected StringVector coutUpperPhase = null;
    protected StringVector coutLowerPhase = null;

    protected boolean fillOn = false;
    protected FillAttrs fillStyle = new FillAttrs();
    private int connectOrder = 0;

    private Variable yplusVar;

    private NumericProperty lineWidth = new NumericProperty();
    private NumericProperty pointX = new NumericProperty();
    private NumericProperty pointY = new NumericProperty();
    private NumericProperty pointYPlus = new NumericProperty();
    public boolean selectable = true;

    public void createInternalVariables() {
        NumericVector coutUpperX = null;
        NumericVector coutUpperY = null;
        NumericVector coutLowerX = null;
        NumericVector coutLowerY = null;
        double[] valuesX = null;
        double[] valuesY = null;
        double[] valuesOOC = null;

        // With numeric x every value is a group. Otherwise each distinct value is one group.
        int nGroups = (numericX) ? xvalueVar.getValueCount() : xvalueVar
                .getUniqueValueCount();
        QCShewhartChart chart = QCShewhart.getCurrentChart();
        QCLimitsOverlay limits = chart.getLimitsOverlay();
        // Nothing is built unless limits exist and report this overlay as out of control. In that
        // case the segment mapper and phase fields keep whatever they held before.
        if (limits != null && limits.isOutOfControl(this)) {
            if (model.isAvailable(10))
                valuesX = model.getDoubleColumn(10);
            else
                valuesX = null;

            // Column 797 takes precedence over column 11 when both are available.
            if (model.isAvailable(797))
                valuesY = model.getDoubleColumn(797);
            else if (model.isAvailable(11))
                valuesY = model.getDoubleColumn(11);
            else
                valuesY = null;

            if (model.isAvailable(796))
                valuesOOC = model.getDoubleColumn(796);
            else
                valuesOOC = null;

            // Segments are only built for plot type 1 with out-of-control outlines enabled.
            if (plotType == 1
                    && oocLineType != QCOverlay.QCOutlineType.FALSE) {
                QCLimit ucl = null;
                QCLimit lcl = null;
                QCLimit ctl = null;
                coutUpperX = new NumericVector();
                coutUpperY = new NumericVector();
                coutLowerX = new NumericVector();
                coutLowerY = new NumericVector();
                coutUpperPhase = new StringVector();
                coutLowerPhase = new StringVector();

                // Limits 0 and 1 are read as the upper and lower limits, evaluated per group
                // index.
                ucl = limits.getLimit(0);
                lcl = limits.getLimit(1);
                ctl = limits.getLimit(2);
                boolean oocPrevLCL = false;
                boolean oocPrevUCL = false;
                double xPrev = Double.NaN;
                double yPrev = Double.NaN;
                double xNext = Double.NaN;
                double yNext = Double.NaN;
                double xUCL = Double.NaN;
                double xLCL = Double.NaN;
                int nu = 0;
                int nl = 0;
                // Each x/y addValue is matched by one phase addValue and one nu or nl increment,
                // so a list's x, y and phase vectors always have the same length. The upper and
                // lower lists grow independently of each other.
                for (int igrp = 0; igrp < nGroups; igrp++) {
                    try {
                        // The x comes from column 10 only when x is numeric and that column is
                        // available. Otherwise the group index is the x.
                        double x = (numericX) ? (valuesX != null) ? valuesX[igrp]
                                : igrp
                                : igrp; // xval
                        double y = valuesY[igrp];
                        double yUCL = ucl.getValue(igrp);
                        double yLCL = lcl.getValue(igrp);
                        double yUCLNext, yLCLNext;
                        // The last group has no successor. Its NaN next values make the
                        // next-crossing blocks below skip.
                        if (igrp < nGroups - 1) {
                            xNext = (numericX) ? (valuesX != null) ? valuesX[igrp + 1]
                                    : igrp + 1
                                    : igrp + 1; // xval
                            yNext = valuesY[igrp + 1];
                            yUCLNext = ucl.getValue(igrp + 1);
                            yLCLNext = lcl.getValue(igrp + 1);
                        } else {
                            xNext = Double.NaN;
                            yNext = Double.NaN;
                            yUCLNext = Double.NaN;
                            yLCLNext = Double.NaN;
                        }
                        boolean ooc;
                        if (valuesOOC == null) {
                            ooc = false;
                        } else {
                            ooc = valuesOOC[igrp] != 0.0;
                        }

                        // Phase label of this group:
                        String phase = " ";
                        // A group whose phase value is missing or not a String keeps the
                        // single-space label.
                        if (phaseVar != null) {
                            Object o = Variable.getValue(
                                    phaseVar, igrp, true);
                            if (o instanceof String) {
                                phase = ((String) (String) o)
                                        .toString();
                            }
                        }
                        if (y > yUCL) {
                            // Previous limit crossing:
                            if (!Double.isNaN(xPrev)
                                    && !Double.isNaN(yPrev)) {
                                // Only when entering from inside the limits, so a run of points
                                // above the UCL gets exactly one entry crossing, at its first
                                // point.
                                if (!oocPrevUCL) {
                                    // Draw line from previous limit crossing:
                                    double dy = y - yPrev;
                                    double dx = x - xPrev;
                                    // Two points with equal x have no slope, and then no crossing
                                    // and no point is added for that side.
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        // The entry crossing uses the previous group's UCL, and
                                        // yUCL keeps that value for the next-point test below.
                                        yUCL = ucl.getValue(igrp - 1);
                                        // Worked example: previous point (1, 8), this point (2,
                                        // 12) and previous group's UCL 10 give m = 4 and b = 12 -
                                        // 4*2 = 4, so the crossing is at x = (10 - 4) / 4 = 1.5.
                                        xUCL = (yUCL - b) / m; // ucl limit
                                        // crossing:
                                        coutUpperX
                                                .addValue(Double.NaN);
                                        coutUpperY
                                                .addValue(Double.NaN);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                        // The NaN entry just added opens a new segment, so this
                                        // run is not joined to the points of an earlier run.
                                        coutUpperX.addValue(xUCL);
                                        coutUpperY.addValue(yUCL);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                        coutUpperX.addValue(x);
                                        coutUpperY.addValue(y);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                    }
                                }
                            }

                            // Next point crossing:
                            if (!Double.isNaN(xNext)
                                    && !Double.isNaN(yNext)) {
                                // Back inside at this group's limit: the segment ends at the
                                // crossing, and the NaN entry after it breaks the line.
                                if (yNext <= yUCL) {
                                    // Draw line to next limit crossing:
                                    double dy = y - yNext;
                                    double dx = x - xNext;
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        xUCL = (yUCL - b) / m; // ucl limit
                                        // crossing:
                                        coutUpperX.addValue(xUCL);
                                        coutUpperY.addValue(yUCL);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                        coutUpperX
                                                .addValue(Double.NaN);
                                        coutUpperY
                                                .addValue(Double.NaN);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                    }
                                } else if (yNext <= yUCLNext) {
                                    // Draw line to next limit crossing:
                                    double dy = y - yNext;
                                    double dx = x - xNext;
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        yLCL = yLCLNext;
                                        xLCL = (yLCL - b) / m; // lcl limit
                                        // crossing:
                                        coutUpperX.addValue(xLCL);
                                        coutUpperY.addValue(yLCL);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                        coutUpperX
                                                .addValue(Double.NaN);
                                        coutUpperY
                                                .addValue(Double.NaN);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                    }
                                } else {
                                    // The next point is still above the limit, so it is appended
                                    // with no break. oocPrevUCL is then true on the next pass, so
                                    // that point is not added again and the run stays one
                                    // polyline.
                                    coutUpperX.addValue(xNext);
                                    coutUpperY.addValue(yNext);
                                    coutUpperPhase.addValue(phase);
                                    nu++;
                                }
                            }
                            // The next group's entry-crossing test reads these flags.
                            oocPrevUCL = true;
                            oocPrevLCL = false;
                        } else if (y < yLCL) {
                            // Previous limit crossing:
                            if (!Double.isNaN(xPrev)
                                    && !Double.isNaN(yPrev)) {
                                // Mirror of the upper case: one entry crossing per run below the
                                // LCL, taken at the previous group's LCL.
                                if (!oocPrevLCL) {
                                    // Draw line from previous limit crossing:
                                    double dy = y - yPrev;
                                    double dx = x - xPrev;
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        yLCL = lcl.getValue(igrp - 1);
                                        xLCL = (yLCL - b) / m; // lcl limit
                                        // crossing:
                                        coutLowerX
                                                .addValue(Double.NaN);
                                        coutLowerY
                                                .addValue(Double.NaN);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                        coutLowerX.addValue(xLCL);
                                        coutLowerY.addValue(yLCL);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                        coutLowerX.addValue(x);
                                        coutLowerY.addValue(y);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                    }
                                }
                            }

                            // Next point crossing:
                            if (!Double.isNaN(xNext)
                                    && !Double.isNaN(yNext)) {
                                // Back above this group's LCL: the segment ends at the crossing
                                // and is followed by a NaN break.
                                if (yNext >= yLCL) {
                                    // Draw line to next limit crossing:
                                    double dy = y - yNext;
                                    double dx = x - xNext;
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        xLCL = (yLCL - b) / m; // lcl limit
                                        // crossing:
                                        coutLowerX.addValue(xLCL);
                                        coutLowerY.addValue(yLCL);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                        coutLowerX
                                                .addValue(Double.NaN);
                                        coutLowerY
                                                .addValue(Double.NaN);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                    }
                                } else if (yNext >= yLCLNext) {
                                    // Draw line to next limit crossing:
                                    double dy = y - yNext;
                                    double dx = x - xNext;
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        yUCL = yUCLNext;
                                        xUCL = (yUCL - b) / m; // ucl limit
                                        // crossing:
                                        coutLowerX.addValue(xUCL);
                                        coutLowerY.addValue(yUCL);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                        coutLowerX
                                                .addValue(Double.NaN);
                                        coutLowerY
                                                .addValue(Double.NaN);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                    }
                                } else {
                                    // The next point is still below the limit, so it is appended
                                    // without a break.
                                    coutLowerX.addValue(xNext);
                                    coutLowerY.addValue(yNext);
                                    coutLowerPhase.addValue(phase);
                                    nl++;
                                }
                            }
                            oocPrevUCL = false;
                            oocPrevLCL = true;
                        } else {
                            // An in-control group adds a NaN to both lists, so no segment bridges
                            // it.
                            oocPrevUCL = false;
                            oocPrevLCL = false;
                            coutUpperX.addValue(Double.NaN);
                            coutUpperY.addValue(Double.NaN);
                            coutUpperPhase.addValue(phase);
                            nu++;
                            coutLowerX.addValue(Double.NaN);
                            coutLowerY.addValue(Double.NaN);
                            coutLowerPhase.addValue(phase);
                            nl++;
                        }
                        // Only reached when no MissingValueException was thrown. A skipped group
                        // leaves the point and flags of the last good group in place, so the next
                        // crossing is computed from that earlier point.
                        xPrev = x;
                        yPrev = y;
                        Variable.getValue(xvalueVar, igrp, true);

                        x = pointX.getValue(igrp);
                        y = (yplusVar != null) ? pointYPlus
                                .getValue(igrp) : pointY
                                .getValue(igrp);
                    } catch (MissingValueException mve) {
                    }
                }
                // Each mapper shares the overlay's own x or y map, so segment coordinates land on
                // the same scale as the plotted points. The casts require those mappers to be
                // ContinuousRangeToNumericMapper.
                coutUpperXMapper = new ContinuousRangeToNumericMapper();
                coutUpperXMapper.input.connectFrom(coutUpperX);
                coutUpperXMapper
                        .shareMap((ContinuousRangeToNumericMapper) xvalueMapper);

                coutUpperYMapper = new ContinuousRangeToNumericMapper();
                coutUpperYMapper.input.connectFrom(coutUpperY);
                coutUpperYMapper
                        .shareMap((ContinuousRangeToNumericMapper) yvalueMapper);

                coutLowerXMapper = new ContinuousRangeToNumericMapper();
                coutLowerXMapper.input.connectFrom(coutLowerX);
                coutLowerXMapper
                        .shareMap((ContinuousRangeToNumericMapper) xvalueMapper);

                coutLowerYMapper = new ContinuousRangeToNumericMapper();
                coutLowerYMapper.input.connectFrom(coutLowerY);
                coutLowerYMapper
                        .shareMap((ContinuousRangeToNumericMapper) yvalueMapper);
            }
        }
    }

    /**
     * Creates a QCLineConnector for the out-of-control segments.
     */
    private QCLineConnector createCoutConnector(
            ContinuousRangeToNumericMapper xoutMapper,
            ContinuousRangeToNumericMapper youtMapper, ColorProperty cout,
            NumericProperty wout, IntegerProperty pattern) {
        QCLineConnector coutConnector = new QCLineConnector();
        coutConnector.pointX.connectFrom(xoutMapper);
        coutConnector.pointY.connectFrom(youtMapper);
        // The subgroup bounds come from the model, so the connector covers the same subgroup range
        // as the chart.
        int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
        int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);
        coutConnector.setLowerSubgrpIndex(igrpLower);
        coutConnector.setUpperSubgrpIndex(igrpUpper);

        coutConnector.setSkinType(getSkinType());
        coutConnector.setSelectionInterpolationEnabled(false);

        coutConnector.setMultipleGroup(true);
        coutConnector.setConnectionOrder(connectOrder);
        coutConnector.setSkipMissingOn(true);
        coutConnector.setUserData(probe);

        // Pick up plot attributes:
        coutConnector.color.connectFrom(cout);
        coutConnector.lineWidth.connectFrom(wout);
        coutConnector.linePattern.connectFrom(pattern);
        coutConnector.setStippleScaleFactor(StatGraph
                .getStippleScaleFactor());
        coutConnector.selectEnabled.setValue(selectable);

        // Pick up fill attributes:
        coutConnector.fillOn.setValue(fillOn);
        // The fill color passes through applyDataTransparency, so fillStyle's color is not used as
        // is.
        coutConnector.fillColor.setValue(applyDataTransparency(fillStyle));

        return coutConnector;
    }

    /**
     * This overload uses the out-of-control color and this overlay's line width. It also passes a
     * new IntegerProperty holding the pattern of the out-of-control line style.
     */
    private QCLineConnector createCoutConnector(
            ContinuousRangeToNumericMapper xoutMapper,
            ContinuousRangeToNumericMapper youtMapper) {
        int lp = oocLineStyle.getLinePattern();
        IntegerProperty pattern = new IntegerProperty();
        pattern.setValue(lp);
        return createCoutConnector(xoutMapper, youtMapper, oocLineColor,
                lineWidth, pattern);
    }
}
