package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.OutlierLabelLayout;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringPipedFormat;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import java.awt.Font;
import java.awt.FontMetrics;

public class QCBoxParmOverlay extends QCOverlay {

    protected ColorEncoder lineColorEncoder;
    private boolean numericL = true;

    private Variable xvalueVar;
    private Variable labelVar;

    private double intervalBoxWidth = -1.0;

    NumericVector mean = new NumericVector();
    private double meanTransparency = -1.0;
    private int meanSize = 9;
    private boolean meanOn = true;
    private double markerTransparency = -1.0;
    private int markerSize = 7;

    private LineAttrs outlineStyle = new LineAttrs();
    private TextStyle labelStyle = new TextStyle();

    private int runsTestMarkerType = 0;
    private Marker outliers;

    private OutlierLabelLayout layout;
    private boolean dataLabelHasBeenSplit = false;
    private NumericVector splitDataLabelHeight;
    private NumericVector splitDataLabelWidth;
    private double maxSplitDataLabelHeight;
    private double maxSplitDataLabelWidth;

    /**
     * Splits the data labels into multi-line labels and records their sizes.
     */
    private StringVector splitDataLabels(StringVector label) {

        StringPipe sp;
        // The format is applied only to non-numeric labels that have one; otherwise the labels are
        // read as they are.
        if (labelVar.getFormat() == null || this.numericL) {
            sp = label;
        } else {
            StringPipedFormat npf = new StringPipedFormat();
            npf.setFormat(labelVar.getFormat());
            npf.input.connectFrom((layout.label));
            sp = npf;
        }

        // The pipe has to be initialised before values can be read from it.
        sp.init(new AInitAction(null));

        FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

        StringVector sLabel = new StringVector();
        splitDataLabelHeight = new NumericVector();
        splitDataLabelWidth = new NumericVector();

        int num = label.getValueCount();
        // The maxima are reset on every call, so they describe only the latest labels.
        maxSplitDataLabelWidth = 0.0;
        maxSplitDataLabelHeight = 0.0;
        for (int i = 0; i < num; ++i) {
            try {
                String s = sp.getValue(i);

                s = makeMultiLineLabel(
                        splitLabel(s, true, -1.0, dataLabelSplitCharDrop, dataLabelSplitChar, fm), false);

                sLabel.addValue(s);

                double h = getTextHeight(fm, s);
                double w = getTextWidth(fm, s);

                splitDataLabelWidth.addValue(w);
                splitDataLabelHeight.addValue(h);

                maxSplitDataLabelWidth = Math.max(maxSplitDataLabelWidth, w);
                maxSplitDataLabelHeight = Math.max(maxSplitDataLabelHeight, h);
            } catch (MissingValueException mve) {
                // missing values get an empty label of no size
                sLabel.addValue("");
                splitDataLabelHeight.addValue(0.0);
                splitDataLabelWidth.addValue(0.0);
            }
        }
        dataLabelHasBeenSplit = true;
        return sLabel;
    }

    public boolean isOneDimensional() {
        return (xvalueVar == null);
    }

    public int getPreferredSizeOnDataLessSide() {
        // With the default sizes this is 5 * 9 = 45 pixels.
        int dls = 5 * Math.max(meanSize, markerSize);

        if (isOneDimensional()) {
            // TODO: Find the max label length and use it
        }

        if (labelVar != null) {
            Font f = labelStyle.getFont();
            FontMetrics fm = StatGraph.getFontMetrics(f);
            int len;

            if (dataLabelSplit) { // account for splitting data labels when computing width
                // This is the widest split label from the latest split, rounded to the nearest
                // pixel.
                len = (int) (maxSplitDataLabelWidth + 0.5);
            } else {
                // Without splitting, the width is that of the longest label written in wide
                // letters, an upper bound on the real text.
                int nchars = QCScatterOverlay.getMaxStringLength(model, 5, null);
                StringBuffer sb = new StringBuffer(nchars);
                for (int i = 0; i < nchars; ++i) {
                    sb = sb.append("W"); // wide letter
                }
                len = fm.stringWidth(sb.toString());
            }
            dls = Math.max(dls, len); // reserve room for the label
        }

        return dls;
    }

    public boolean isDegeneratedLegendContributor() {
        // Legend is degenerate unless column 3 is available.
        return !model.isAvailable(3);
    }


    public String getDefaultLegendTitle() {
        if (isDegeneratedLegendContributor()) {
            return null;
        }

        // Column 3 is known to be available here, since the degenerate case returned above.
        ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(3);
        // A label, when set, is trimmed; otherwise the column name is used.
        return (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
    }

    public double getMeanTransparency() {
        return meanTransparency;
    }

    public void setMeanTransparency(double transparency) {
        this.meanTransparency = transparency;
    }

    public double getMarkerTransparency() {
        return markerTransparency;
    }

    public void setMarkerTransparency(double transparency) {
        this.markerTransparency = transparency;
    }

    public ColorEncoder getLineColorEncoder() {
        return lineColorEncoder;
    }

    @Override
    public QCClipType getClipType() {
        return QCClipType.OUTER;
    }

    protected void computeGlyphWidth(boolean estimate) {
        computeGlyphWidth(estimate, false);
    }

    /**
     * Computes the glyph width from the interval width, the context and the
     * phase box offset.
     *
     * @param estimate if true, the interval width is estimated rather than
     * calculated exactly
     * @param innerMargin if true, the glyph offset and inner margin are updated too
     */
    protected void computeGlyphWidth(boolean estimate, boolean innerMargin) {
        // check for bounding box for the purpose of ensuring
        // that sub-groups do not overlap disconnected sub-phases
        QCPhaseBoxOverlay phaseBox = chart.getPhaseBoxOverlay();
        boolean bbox = (phaseBox == null) ? false : phaseBox.getBoundingBox();
        double phaseBoxOffset = (bbox) ? QCShewhart.getPhaseBoxOffset((byte) 1) : 0;

        double interval;
        double minWidth;
        double maxWidth;
        // A positive fixed box width pins the interval, minimum and maximum width to that one
        // value; the default of -1 means they are computed from the x encoder and margins.
        if (intervalBoxWidth > 0) {
            interval = intervalBoxWidth;
            minWidth = intervalBoxWidth;
            maxWidth = intervalBoxWidth;
        } else {
            interval = getIntervalWidth(xEncoder, estimate);
            minWidth = QCMargins.getMinGlyphSize();
            maxWidth = QCMargins.getMaxBoxSize();
        }
        // room for block outlines on either side
        double gap = 2 * QCMargins.getBlockX();

        double maxOffset = getMaxOffset(interval, minWidth, gap);

        switch (context) {
            case BOXPOINTSBOX:
                // We need to adjust for marker position in points&box
                glyphWidth = Math.floor(meanSize * 1.25 + 0.5);
                glyphWidth = Math.max(glyphWidth, markerSize);
                glyphWidth = glyphWidth + (double) QCMargins.getPointsBoxInnerX();
                break;

            case BOXPOINTSJOIN:
            case BOXPOINTSJOINID:
                glyphWidth = ((double) outlineStyle.getWidth());
                break;

            default:
                // No room for any offset means the glyph falls back to a single pixel.
                if (maxOffset > 0.0) {
                    glyphWidth = getGlyphWidth(maxOffset, maxWidth);
                } else {
                    glyphWidth = 1;
                }
        }

        // check for phase box overlap
        double testWidth = 2 * (glyphWidth + phaseBoxOffset);
        if (testWidth <= interval) {
            ; // fine
        } else {
            // When it does not fit, the offset is taken out of the glyph instead; with the numbers
            // above the glyph becomes 7 and the block offset is set to -1.
            testWidth = glyphWidth - phaseBoxOffset;
            // If removing the offset leaves one pixel or less, the glyph collapses to one pixel
            // and the block offset is set to 1.
            if (testWidth <= 1.0D) {
                QCShewhart.setBlockOffset(1);
                glyphWidth = 1.0F;
            } else {
                QCShewhart.setBlockOffset(-1);
                glyphWidth = testWidth;
            }
        }

        // The outline width or the shrink steps can give less than one pixel, so this floor always
        // applies.
        glyphWidth = Math.max(glyphWidth, 1.0F); // needs to be at least 1 pixel

        if (innerMargin) {
            // The offset is half the glyph, rounded down, so a 7-pixel glyph gives 3.
            double glyphOffset = Math.floor(glyphWidth / 2.0D);
            QCShewhart.resetGlyphOffset(glyphOffset);

            glyphInnerMargin = glyphWidth + 2 * StatGraph.getExtraPadding();
            if (maximizeInnerMargin) {
                // adjust for phase box offset that is driving boxparm
                maxOffset = maxOffset - 2 * phaseBoxOffset;
                glyphOffset = Math.max(maxOffset, glyphOffset);
                double expandMult = 1.5;

                // For example a 10-pixel glyph with 2 pixels of padding gives 14, expanded to 21.
                glyphInnerMargin = glyphInnerMargin * expandMult;
            }
        }

    }

    @Override
    public double getPhaseBoxMargin(byte dim) {
        double margin = 0;
        if (isaPhaseBoxResponse()) {


            // Dimension 1 takes half the glyph width; dimension 2 takes half the largest marker;
            // any other dimension gets no margin.
            switch (dim) {
                case 1:
                    margin = glyphWidth;
                    // Ensure phase bins are wide enough for pointsbox.

                    margin = margin / 2; // split the difference on the block

                    switch (context) {
                        case BOXPOINTSBOX:
                            margin += (double) QCMargins.getPointsBoxInnerX();
                            break;
                    }
                    break;

                case 2:
                    double mean = 0;
                    double outlier = 0;

                    if (meanOn) {
                        mean = (double) meanSize;
                        mean /= 2;
                    }
                    if (outliers == null) {
                        outlier = 0.0D;
                    } else {
                        outlier = (double) outliers.size.getValue();
                        // The outlier size is adjusted for DPI and truncated to whole pixels
                        // before being halved.
                        outlier = (int) QCMargins.adjustForDPI(outlier);
                        outlier /= 2;
                    }
                    margin = Math.max(mean, margin);
                    margin = Math.max(outlier, margin);

                    switch (context) {
                        case BOXPOINTSBOX:
                            margin += (double) QCMargins.getPointsBoxInnerY();
                            break;
                    }
                    break;

                default:
                    margin = 0.0D;
                    break;
            }
        }
        return margin;
    }

    public void setRunsTestMarkerType(int i) {
        runsTestMarkerType = i;
    }

    public int getRunsTestMarkerType() {
        return runsTestMarkerType;
    }

}
