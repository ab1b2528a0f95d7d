/*
 * Draws boxes over a chart whose x extents, y extents, mean and labels come from per-row columns
 * of the overlay's data model, with optional fill, outline, header band and text, mean marker and
 * connecting lines. setModel reads those columns in connectVars, turns the 1-based start and end
 * row indices into x values from the subgroup model's x column, and then rebuilds the x data
 * range. The first draw after a model or encoder change runs connectNetwork, which builds value
 * mappers from the x and y encoders. buildConnector then wires those mappers, the styles and the
 * flags into a QCPhaseBoxConnector added to the network root. The boolean fields hold the
 * configured state: the partial draw methods narrow the connector's copies to one element and then
 * restore them from these fields.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCPhaseBoxConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * The connector keeps its own copies of the display flags; the setters below update those copies
 * at once, while style objects are read only when buildConnector runs.
 */
public class QCPhaseBoxOverlay extends QCOverlay {
    public static final String RB_KEY = "QCPhaseBoxOverlay.";

    /**
     * Only getLegendHeight and the inner margin methods read boundingBox; while it is false, both
     * preferred insets stay zero.
     */
    protected boolean boundingBox;
    protected boolean fill, outline, header, connectBox, connectMean, mean;
    protected boolean legend;
    protected float opacity;
    /**
     * When the subgroup model has its x column, connectVars replaces xMinVar and xMaxVar with
     * vectors of x values. buildConnector casts yMinVar and yMaxVar to NumericVariable, so those
     * columns must have been connected before connectNetwork succeeds.
     */
    protected Variable xMinVar = null, xMaxVar = null, yMinVar = null, yMaxVar = null;
    protected Variable meanVar = null, connectVar = null;
    protected Variable markerVar = null, indexVar = null, valueVar = null, labelVar = null;
    protected int phaseBoxLabelHeight = 0;

    private FillAttrs fillStyle = new FillAttrs();
    private FillAttrs altFillStyle = new FillAttrs();
    private FillAttrs headerStyle = new FillAttrs();
    private LineAttrs borderStyle = new LineAttrs();
    private LineAttrs connectStyle = new LineAttrs();
    private TextStyle labelStyle = new TextStyle();
    private MarkerAttrs meanStyle = new MarkerAttrs();
    private LineAttrs meanOutlineStyle = new LineAttrs();

    //Marker Draw Style
    private MarkerAttrs markerStyle = new MarkerAttrs();
    private LineAttrs markerOutlineStyle = new LineAttrs();

    private TextStyle unicodeStyle;
    protected Font scaledLabelFont, uniCodeFont, scaledUniCodeFont;

    /**
     * Created once on the first successful connect and reused afterwards; the flag setters push
     * changes into it only after it exists.
     */
    private QCPhaseBoxConnector connector;
    /**
     * Supplies the x column that both the x variable and the translation of phase index columns
     * into x values read from.
     */
    protected CRD subgrpModel = null;
    protected DataRange xRange = null;
    private NumericVectorVariable numericXVar = null;

    /**
     * computeTrackHeight fills trackAscent, trackDescent and trackHeight. trackHeightPad is added
     * twice to trackHeight and once more into the connector's y offset.
     */
    protected int trackHeight = 0, trackHeightPad = 0, trackAscent = 0, trackDescent = 0;
    protected int legendHeight = 0;
    protected int xOffset = 0, yOffset = 0;
    /**
     * These start at opposite extremes so that the first non-NaN value replaces them; if a column
     * has no rows or only NaN values, the sentinel remains.
     */
    private double yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;

    public QCPhaseBoxOverlay() {
        super();
        opacity = 1.0f;

    }


    /**
     * Only PositionEncoder instances are accepted, and instanceof is false for null, so a null
     * encoder leaves the current one in place without requesting a reconnect.
     */
    public void setEncoder(byte dimension, Encoder encoder) {


        // Dimension 1 is the x axis and dimension 2 is the y axis.
        if (dimension == 1) {
            if (encoder instanceof PositionEncoder == false)
                return;
            // Passing the same encoder again returns early, so no reconnect is requested.
            if (encoder != null && encoder.equals(xEncoder))
                return;
            xEncoder = (PositionEncoder) encoder;
        } else if (dimension == 2) {
            if (encoder instanceof PositionEncoder == false)
                return;
            if (encoder != null && encoder.equals(yEncoder))
                return;
            yEncoder = (PositionEncoder) encoder;
        }


        // Reached after an accepted x or y change and also for any other dimension value; the
        // network is then rebuilt on the next draw.
        needConnect = true;
    }

    protected void connectVars() {
        // Reconnects the subgroup x variable first, without printing an error, because the index
        // translation below reads the subgroup model's x values.
        connectSubgrpVar(false);
        int i;
        int j;
        double[] xvalue = null;
        Object value = null;
        String[] xstring = null;
        // The x extents are rebuilt only when a subgroup model with column 10 exists; otherwise
        // xMinVar and xMaxVar keep whatever they held.
        if (subgrpModel != null && subgrpModel.isAvailable(10)) {
            int nvalue = subgrpModel.getRowCount();
            int nindex = model.getRowCount();

            value = (nvalue > 0) ? Variable.getValue(xvalueVar, 0, false) : null;
            value = (nvalue > 1) ? Variable.getValue(xvalueVar, 1, false) : null;
            xvalue = subgrpModel.getDoubleColumn(10);

            double[] istart = null;
            double[] iend = null;
            // Sized by the overlay model's row count and zero-filled by Java, so if either index
            // column is absent every box keeps x start and x end at 0.
            double[] xstart = new double[nindex];
            double[] xend = new double[nindex];

            if (model.isAvailable(754)) {
                xMinVar = (NumericVariable) connectRaw((short) 754);
                value = (nindex > 0) ? Variable.getValue(xMinVar, 0, false) : null;
                value = (nindex > 1) ? Variable.getValue(xMinVar, 1, false) : null;
                istart = model.getDoubleColumn(754);
            }

            if (model.isAvailable(755)) {
                xMaxVar = (NumericVariable) connectRaw((short) 755);
                value = (nindex > 0) ? Variable.getValue(xMaxVar, 0, false) : null;
                value = (nindex > 1) ? Variable.getValue(xMaxVar, 1, false) : null;
                iend = model.getDoubleColumn(755);
            }

            // Phase start/end are 1-based row indices into the subgroup values
            for (i = 0; istart != null && iend != null && i < nindex; i++) {
                // Example: istart[i] = 3 reads xvalue[2]. A fractional index is truncated by the
                // cast, so 2.9 reads xvalue[1]. An index outside 1..nvalue throws
                // ArrayIndexOutOfBoundsException.
                j = (int) istart[i] - 1;
                xstart[i] = xvalue[j];
                j = (int) iend[i] - 1;
                xend[i] = xvalue[j];
            }

            // Replaces the raw index variables with vectors of x values, so buildConnector's x
            // mappers receive x coordinates rather than row numbers.
            xMinVar = new NumericVectorVariable();
            ((NumericVectorVariable)xMinVar).connectFrom(xstart);
            xMaxVar = new NumericVectorVariable();
            ((NumericVectorVariable)xMaxVar).connectFrom(xend );
        }

        // Every remaining column is read from the overlay model, not from the subgroup model.
        int nx = model.getRowCount();
        if (model.isAvailable(765)) {
            indexVar = (NumericVariable) connectRaw((short) 765);
            value = (nx > 0) ? Variable.getValue(indexVar, 0, false) : null;
            value = (nx > 1) ? Variable.getValue(indexVar, 1, false) : null;
            xvalue = model.getDoubleColumn(765);
        }
        if (model.isAvailable(766)) {
            valueVar = connectRaw((short) 766);
            value = (nx > 0) ? Variable.getValue(valueVar, 0, false) : null;
            value = (nx > 1) ? Variable.getValue(valueVar, 1, false) : null;
            xstring = model.getStringColumn(766);
        }
        if (model.isAvailable(767)) {
            labelVar = connectRaw((short) 767);
            value = (nx > 0) ? Variable.getValue(labelVar, 0, false) : null;
            value = (nx > 1) ? Variable.getValue(labelVar, 1, false) : null;
            xstring = model.getStringColumn(767);
        }
        if (model.isAvailable(778)) {
            yMinVar = (NumericVariable) connectRaw((short) 778);
            value = (nx > 0) ? Variable.getValue(yMinVar, 0, false) : null;
            value = (nx > 1) ? Variable.getValue(yMinVar, 1, false) : null;
            xvalue = model.getDoubleColumn(778);

            // Scans for the smallest non-NaN lower y edge; with values 4, NaN, 2 this gives yMin =
            // 2. getPreferredInnerMarginInsets uses the result for the bottom inset.
            yMin = Double.MAX_VALUE;
            for (i = 0; i < nx; i++) {
                double d = xvalue[i];
                if (Double.isNaN(d))
                    continue;
                yMin = Math.min(yMin, d);
            }
        }
        if (model.isAvailable(779)) {
            yMaxVar = (NumericVariable) connectRaw((short) 779);
            value = (nx > 0) ? Variable.getValue(yMaxVar, 0, false) : null;
            value = (nx > 1) ? Variable.getValue(yMaxVar, 1, false) : null;
            xvalue = model.getDoubleColumn(779);

            // Same scan for the largest non-NaN upper y edge, which feeds the top inset.
            yMax = -Double.MAX_VALUE;
            for (i = 0; i < nx; i++) {
                double d = xvalue[i];
                if (Double.isNaN(d))
                    continue;
                yMax = Math.max(yMax, d);
            }
        }
        if (model.isAvailable(780)) {
            meanVar = (NumericVariable) connectRaw((short) 780);
            value = (nx > 0) ? Variable.getValue(meanVar, 0, false) : null;
            value = (nx > 1) ? Variable.getValue(meanVar, 1, false) : null;
            xvalue = model.getDoubleColumn(780);
        }
        if (model.isAvailable(781)) {
            connectVar = (NumericVariable) connectRaw((short) 781);
            value = (nx > 0) ? Variable.getValue(connectVar, 0, false) : null;
            value = (nx > 1) ? Variable.getValue(connectVar, 1, false) : null;
            xvalue = model.getDoubleColumn(781);
        }
    }

    /**
     * Returns true only after both mappers and the connector are built. Every false return leaves
     * needConnect set, so each draw path retries the connection.
     */
    public boolean connectNetwork() {
        // The subgroup x variable is reconnected before the range is rebuilt, because the range is
        // computed from that variable.
        if (needSubgrpConnect) {
            connectSubgrpVar(true);
            // Size may have changed. Update.
            updateXRange();
        }
        // Without an x range there is nothing to map x against; this happens, for example, when
        // the subgroup model lacks column 10 and xvalueVar is null.
        if (xRange == null) {
            return false;
        }

        if (xEncoder != null && yEncoder != null) {
            ValueMap xMap = xEncoder.getValueMap();

            // numericX, set in connectSubgrpVar, selects continuous mapping. Discrete x, including
            // numeric discrete x, goes through string-to-numeric mapping, and the encoder's map
            // must be of the matching type.
            if (numericX) {

                if (xMap instanceof ContinuousRangeToNumericMap == false) {
                    return false;
                }
                // An existing mapper of the right type is reused and only its map is replaced; a
                // mapper of the wrong type is swapped for a new one.
                if (xvalueMapper instanceof ContinuousRangeToNumericMapper == false) {
                    xvalueMapper = new ContinuousRangeToNumericMapper();
                }
                ((ContinuousRangeToNumericMapper) xvalueMapper).setMap(
                        (ContinuousRangeToNumericMap) xMap);
            } else {
                if (xMap instanceof StringToNumericMap == false) {
                    return false;
                }
                if (xvalueMapper instanceof StringToNumericMapper == false) {
                    xvalueMapper = new StringToNumericMapper();
                }
                ((StringToNumericMapper) xvalueMapper).setMap(
                        (StringToNumericMap) xMap);
            }
            // The cast of xvalueVar must agree with numericX, which holds because connectSubgrpVar
            // connects a category variable exactly when it clears numericX for discrete x.
            if (numericX) {
                ((ContinuousRangeToNumericMapper) xvalueMapper).input.connectFrom(
                    ((NumericVariable) xvalueVar).value);
            } else {
                ((StringToNumericMapper) xvalueMapper).input.connectFrom(
                    ((StringVariable) xvalueVar).value);
            }
            ValueMap yMap = yEncoder.getValueMap();
            // The y axis must be continuous; any other map aborts the connection.
            if (yMap instanceof ContinuousRangeToNumericMap == false) {
                return false;
            }

            // Same reuse rule as for x, with an explicit null check as well.
            if (yvalueMapper == null
                    || yvalueMapper instanceof ContinuousRangeToNumericMapper == false) {
                yvalueMapper = new ContinuousRangeToNumericMapper();
            }
            ((ContinuousRangeToNumericMapper) yvalueMapper).setMap((ContinuousRangeToNumericMap) yMap);


            // Now that we have the mappers we build the GTKNetwork
            buildConnector();

             // Cleared only after buildConnector has finished, so a failure inside it leaves the
             // network marked for another attempt.
             needConnect = false;

        } else {
            return false;
        }
       return true;
    }

    // Builds the phase box connector and adds it to the network root
    private void buildConnector() {

        // The connector object persists, but each call creates fresh edge mappers and rewires its
        // inputs.
        if (connector == null) connector = new QCPhaseBoxConnector();

        ContinuousRangeToNumericMapper xMinMapper =
            new ContinuousRangeToNumericMapper();

        ContinuousRangeToNumericMapper xMaxMapper =
            new ContinuousRangeToNumericMapper();
        ContinuousRangeToNumericMapper yMinMapper =
            new ContinuousRangeToNumericMapper();
        ContinuousRangeToNumericMapper yMaxMapper =
            new ContinuousRangeToNumericMapper();

        // The edge mappers share the maps of the value mappers, so box corners use the same
        // data-to-screen transform as the points. The x edge mappers do so only for numeric x.
        if (numericX) {
            xMinMapper.shareMap((ContinuousRangeToNumericMapper) xvalueMapper);
            xMaxMapper.shareMap((ContinuousRangeToNumericMapper) xvalueMapper);
        }
        yMinMapper.shareMap((ContinuousRangeToNumericMapper) yvalueMapper);
        yMaxMapper.shareMap((ContinuousRangeToNumericMapper) yvalueMapper);

        // For discrete x, the x edge mappers get neither a shared map nor an input; only numeric x
        // boxes are wired to xMinVar and xMaxVar here.
        if (numericX) {
            xMinMapper.input.connectFrom(((NumericVariable) xMinVar).value);
            xMaxMapper.input.connectFrom(((NumericVariable) xMaxVar).value);
        }
        yMinMapper.input.connectFrom(((NumericVariable) yMinVar).value);
        yMaxMapper.input.connectFrom(((NumericVariable) yMaxVar).value);


        // The connector reads its four box edges from these mappers in screen coordinates.
        connector.pointXMin.connectFrom(xMinMapper);
        connector.pointXMax.connectFrom(xMaxMapper);
        connector.pointYMin.connectFrom(yMinMapper);
        connector.pointYMax.connectFrom(yMaxMapper);

        connector.outline = outline;
        connector.fill = fill;
        connector.header = header;
        // Header text is tied to the header flag, so text is drawn only together with the header
        // band.
        connector.text = header;
        connector.connectBox = connectBox;
        connector.connectMean = connectMean;
        connector.mean = mean;

        connector.outlineColor = borderStyle.getColor();
        connector.fillColor = fillStyle.getColor();


        // Header colors, font and the label variable are assigned only when the header is on. The
        // label variable is valueVar (column 766), not labelVar.
        if (header) {
            connector.headerColor = headerStyle.getColor();
            connector.labelFont = labelStyle.getFont();
            connector.labelColor = labelStyle.getColor();
            connector.labelVar = valueVar;
        }

        // The mean marker is built whenever the mean or either connect mode is on, and meanVar
        // must then be connected. Otherwise the marker and connectVar are set to null so the
        // connector holds no stale references.
        if (mean || connectBox || connectMean) {
            ContinuousRangeToNumericMapper meanMapper =
                new ContinuousRangeToNumericMapper();

            // Shares the y map so that the mean sits at the same screen scale as the box edges.
            meanMapper.shareMap((ContinuousRangeToNumericMapper) yvalueMapper);
            meanMapper.input.connectFrom(((NumericVariable) meanVar).value);

            Marker meanMarker = new Marker();
            meanMarker.setSVGRender(StatGraph.VGF);

            int i;
            i = meanStyle.getShape();
            meanMarker.type.setValue(i);
            i = meanStyle.getSize();
            meanMarker.size.setValue(i);
            meanMarker.coordY.connectFrom(meanMapper);
            Color color;
            color = meanStyle.getColor();
            // Both fill and edge colors pass through applyDataTransparency. The edge weight comes
            // from meanStyle, not from meanOutlineStyle.
            meanMarker.color.setValue(applyDataTransparency(color));

            color = meanOutlineStyle.getColor();
            meanMarker.edgeColor.setValue(applyDataTransparency(color));
            meanMarker.edgeWeight.setValue(meanStyle.getWeight());
            meanMarker.edgeWidth.setValue(1);
            meanMarker.weightedEdgeEnabled.setValue(false);
            connector.meanMarker = meanMarker;
            connector.connectVar = connectVar;
        }
        else {
            connector.meanMarker = null;
            connector.connectVar = null;
        }


        if (connectBox || connectMean) {
            double d;
            Color color = connectStyle.getColor();
            d = connectStyle.getTransparency();
            // Transparency is applied only for values in [0, 1): 0.3 is applied, while 1.0 or a
            // negative value keeps the color unchanged.
            if (d >= 0.0 && d < 1) {
                connector.connectColor = applyTransparency(color, d);
            } else {
                connector.connectColor = color;
            }
            // Width, stipple factor and line pattern are copied as plain values, so later changes
            // to connectStyle need another buildConnector call.
            connector.connectWidth = connectStyle.getWidth();
            connector.connectFactor = connectStyle.getStippleFactor();
            connector.connectPattern = connectStyle.getLinePattern();
        }

        double dx, dy;
        dx = 0.0;
        // Example: with a block offset of 4, trackAscent of 10 and trackHeightPad of 0, the
        // connector gets xOffset = 4 and yOffset = -(10 + 0) - 0.5 = -10.5.
        dx += QCShewhart.getBlockOffset((byte) 1);
        dy = 0.0;
        double yFuzz; // fudge factor value

        //XXXX Fudge factors
        yFuzz = -0.5;
        dy -= (trackAscent + trackHeightPad);
        dy += yFuzz;

        connector.xOffset = dx;
        connector.yOffset = dy;

        // trackHeight is current only if computeTrackHeight has run, through getLegendHeight,
        // before the network was built.
        connector.headerHeight = trackHeight;
        connector.innerMarginX = getInnerMarginX();
        connector.innerMarginY = getInnerMarginY();
        
        // Each successful connect adds the connector to the network root again.
        networkRoot.addElement(connector);
    }



    /**
     * Also refreshes xOffset, yOffset and, through computeTrackHeight, the track metrics. Example:
     * with a header track of 15 and a y margin of 5, the result is 20 when boundingBox is on and
     * 15 when it is off.
     */
    public int getLegendHeight() {
        xOffset = (int) getInnerMarginX();
        yOffset = (int) getInnerMarginY();
        if (header) {
            computeTrackHeight();
            legendHeight = trackHeight;
        } else
            legendHeight = 0;

        if (boundingBox) {
            legendHeight += yOffset;
        }

        return legendHeight;
    }

    
    /**
     * A glyph offset of at most 2 counts as no glyph and gives 0. Otherwise the result is the
     * chart's phase box x margin plus the inner x margin; for example, a glyph offset of 3 with
     * margins 6 and 2 gives 8.
     */
    public double getInnerMarginX() {
        double innerMarginX;
        
        double fuzz = 2.0;
        double glyphOffsetX = QCShewhart.getGlyphOffset((byte) 1);

        if (glyphOffsetX <= fuzz) {
            innerMarginX =  0.0;
        } else {
            innerMarginX = chart.getPhaseBoxMargin((byte) 1);
            innerMarginX +=  QCMargins.getPhaseBoxInnerX();
        }
        
        
        return innerMarginX;
    }
    
    /**
     * Unlike x, the y margin is always the chart margin plus the inner y margin, with no glyph
     * test.
     */
    public double getInnerMarginY() {
        double innerMarginY = chart.getPhaseBoxMargin((byte) 2);
        innerMarginY += QCMargins.getPhaseBoxInnerY();
        return innerMarginY;
    }

    /**
     * Needs the channel so that the font metrics come from the selected font; the label style's
     * font is the one used. Example: ascent 11 and descent 3 give descent 4 after the fudge of 1
     * and trackHeight = 15, plus 2 * trackHeightPad.
     */
    private void computeTrackHeight() {
        if (header) {
            boolean useScaledFonts = false;
            Font font = useScaledFonts ? scaledLabelFont : labelStyle.getFont();
            channel.glSelect2DFont(font);
            final int FUZZ = 1;
            trackDescent = (int) channel.glGetTextDescent() + FUZZ;
            trackAscent = (int) channel.glGetTextAscent();
            trackHeight = trackAscent + trackDescent;


            trackHeight += 2 * trackHeightPad;
        } else {
            trackDescent = trackAscent = trackHeight = 0;
        }
    }


    /**
     * The top or bottom inset is taken from the preferred insets only when boundingBox is on and
     * the chart reports no other inner margin overlays on that side. Left and right are always 0.
     */
    public Insets getPreferredInnerMargin(double glyphHeight) {
        Insets insets = new Insets(0, 0, 0, 0);

        Insets preferred = getPreferredInnerMarginInsets(glyphHeight);
        if (boundingBox) {
            int nTop = chart.getInnerMarginOverlaySize(1);
            int nBottom = chart.getInnerMarginOverlaySize(2);
            if (nTop == 0) {
                insets.top = preferred.top;
            }
            if (nBottom == 0) {
                insets.bottom = preferred.bottom;
            }
        }
        return insets;
    }

    /**
     *  Returns the preferred inner margin insets for a glyph height of 0.
     */
    public Insets getPreferredInnerMarginInsets() {
        return getPreferredInnerMarginInsets(0.0);
    }

    /**
     * Computes the amount of space that will be required by the header tracks
     * to print text.
     */
    public Insets getPreferredInnerMarginInsets(double glyphHeight) {
        int top = 0;
        int bottom = 0;
        // Requires yEncoder to hold a ContinuousRangeToNumericMap. The insets grow only as far as
        // needed for the header above the highest box and the footer below the lowest box to fit
        // inside the axis.
        if (boundingBox) {
            ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap) yEncoder.
                    getValueMap();

            double omax = map.getOutputMax();
            double omin = map.getOutputMin();
            double imax = map.getInputMax();
            double imin = map.getInputMin();

            // ratio is the number of screen units per data unit. Example: output 0..400 over input
            // 0..100 gives ratio 4.
            double d, ratio = Math.abs((omax - omin) / (imax - imin));

            int headerSpace;
            //Compute the amount of space that will be taken up by the the fill in
            //de-transformed Y coordinates.
            headerSpace = getLegendHeight();
            // The footer starts as one block offset and is doubled at the next step, so an offset
            // of 4 reserves 8.
            int footer = QCShewhart.getBlockOffset((byte) 1);
            d = yMax;

            // Screen space between the highest box top and the axis maximum. Example: imax 100,
            // yMax 95 and ratio 4 give 20; with glyphHeight 0 and headerSpace 25, top becomes
            // ceil(25 - 20) = 5.
            d = imax - d;
            d = Math.max(d * ratio, 0);
            d -= glyphHeight;

            // When the free space exactly equals the need, the ceiling of 0 adds nothing.
            if (d <= headerSpace) {
                d = Math.ceil(headerSpace - d);
                top += (int) d;
            }

            footer += QCShewhart.getBlockOffset((byte) 1);

            d = yMin;
            // De-transform y coordinates
            d = d - imin;
            // Example: yMin 2, imin 0 and ratio 4 give 8 units of space; with a footer of 8,
            // bottom gets ceil(0) = 0.
            d = Math.max(d * ratio, 0);
            d -= glyphHeight;
            if (d <= footer) {
                d = Math.ceil(footer - d);
                bottom += (int) d;
            }
        }
        return new Insets(top, 0, bottom, 0);
    }

    public void draw(Graphics g) {
        // Nothing is drawn before a network root exists; a failed connect also skips the frame.
        if (networkRoot == null) return;
        Channel channel = networkRoot.getChannel();

        if (needConnect && !connectNetwork()) return;

        Rectangle clip;
        // On multi-page output, INNER clipping uses the inner axis bounds and every other type
        // uses the outer bounds. This class's getClipType returns OUTER_X, so the outer bounds
        // apply unless it is overridden.
        if (!QCShewhart.singlePage()) {
            QCOverlay.QCClipType clipType = getClipType();
            switch (clipType) {
                case INNER:
                    clip = innerAxisBounds;
                    break;
                default:
                    clip = outerAxisBounds;
                    break;
            }
        } else {
            clip = outerAxisBounds;
        }

        // Reinitialised before each draw so that the connector picks up its current flags,
        // including any set by the partial draw methods.
        connector.init();

        g.setClip(clip);
        // The push and pop bracket the network draw so that attribute changes made while drawing
        // do not leak to later overlays.
        channel.glPushAttrib(0);
        networkRoot.draw(channel, false);
        channel.glPopAttrib();

    }

    /**
     * Draws only the fill by narrowing the connector flags, then restores every flag from the
     * overlay fields. Skips entirely when fill is off.
     */
    public void drawWall(Graphics g, boolean highlightDraw) {
       if (needConnect && !connectNetwork()) return;
       if (!fill) return;

        connector.fill = true;
        connector.outline = false;
        connector.text = false;
        connector.mean = false;
        connector.connectBox = false;
        connector.connectMean = false;
        // Goes through the two-argument draw with the narrowed flags still set, so the restore
        // below must follow it.
        draw(g, highlightDraw);
        connector.fill = fill;
        connector.outline = outline;
        connector.text = header;
        connector.mean = mean;
        connector.connectBox = connectBox;
        connector.connectMean = connectMean;

    }

    /**
     * Outline-only counterpart of drawWall, skipped when outline is off.
     */
    public void drawOutline(Graphics g, boolean highlightDraw) {
        if (needConnect && !connectNetwork()) return;
        if (!outline) return;

        connector.fill = false;
        connector.outline = true;
        connector.text = false;
        connector.mean = false;
        connector.connectBox = false;
        connector.connectMean = false;
        draw(g, highlightDraw);
        connector.fill = fill;
        connector.outline = outline;
        connector.text = header;
        connector.mean = mean;
        connector.connectBox = connectBox;
        connector.connectMean = connectMean;

    }

    /**
     * Skipped when the header is off, because text depends on the header flag.
     */
    public void drawText(Graphics g, boolean highlightDraw) {
        // draws only the text of the block
        if (needConnect && !connectNetwork()) return;
        if (!header) return;
        connector.fill = false;
        connector.outline = false;
        connector.text = true;
        connector.mean = false;
        connector.connectBox = false;
        connector.connectMean = false;
        draw(g, highlightDraw);
        connector.fill = fill;
        connector.outline = outline;
        connector.text = header;
        connector.mean = mean;
        connector.connectBox = connectBox;
        connector.connectMean = connectMean;

    }

    /**
     * Mean-marker-only pass; the marker exists only if buildConnector saw mean or a connect flag
     * on.
     */
    public void drawMean(Graphics g, boolean highlightDraw) {
        if (needConnect && !connectNetwork()) return;
        if (!mean) return;
        connector.fill = false;
        connector.outline = false;
        connector.text = false;
        connector.mean = true;
        connector.connectBox = false;
        connector.connectMean = false;
        draw(g, highlightDraw);
        connector.fill = fill;
        connector.outline = outline;
        connector.text = header;
        connector.mean = mean;
        connector.connectBox = connectBox;
        connector.connectMean = connectMean;

    }

    /**
     * Keeps whichever connect modes are configured rather than forcing both on, and skips when
     * neither is set.
     */
    public void drawConnect(Graphics g, boolean highlightDraw) {
        if (needConnect && !connectNetwork()) return;
        if (!connectBox && !connectMean) return;
        connector.fill = false;
        connector.outline = false;
        connector.text = false;
        connector.mean = false;
        connector.connectBox = connectBox;
        connector.connectMean = connectMean;
        draw(g, highlightDraw);
        connector.fill = fill;
        connector.outline = outline;
        connector.text = header;
        connector.mean = mean;
        connector.connectBox = connectBox;
        connector.connectMean = connectMean;

    }




    public double getOffsetX() {
        double offset;
        offset = QCMargins.getPhaseBoxInnerX() + QCMargins.getPhaseBoxOuterX();

        offset = 0.0;

        return offset;
    }

    public double getOffsetY() {
        double offset;
        offset = QCMargins.getPhaseBoxInnerY() + QCMargins.getPhaseBoxOuterY();

        offset = 0.0;

        return offset;
    }



    public boolean overrideGTLRenderingOrder(boolean highlight) {
        return true;
    }


    /**
     * Style setters replace the object without touching the connector or needConnect, so colors
     * and widths captured by buildConnector change only on the next connect.
     */
    public FillAttrs getFillAttrs() {
        return fillStyle;
    }

    public void setFillAttrs(FillAttrs style) {
        this.fillStyle = style;
    }

    public FillAttrs getAltFillAttrs() {
        return altFillStyle;
    }

    public void setAltFillAttrs(FillAttrs style) {
        this.altFillStyle = style;
    }

    public LineAttrs getBorderAttrs() {
        return borderStyle;
    }

    public void setBorderAttrs(LineAttrs style) {
        this.borderStyle = style;
    }

    public LineAttrs getConnectAttrs() {
        return connectStyle;
    }

    public void setConnectAttrs(LineAttrs style) {
        this.connectStyle = style;

    }

    public TextStyle getLabelStyle() {
        return labelStyle;
    }

    public void setLabelStyle(TextStyle style) {
        this.labelStyle = style;
    }

    public TextStyle getUnicodeLabelStyle() {
        return unicodeStyle;
    }

    public void setUnicodeLabelStyle(TextStyle style) {
        this.unicodeStyle = style;
    }

    public FillAttrs getHeaderAttrs() {
        return headerStyle;
    }

    public void setHeaderAttrs(FillAttrs style) {
        this.headerStyle = style;
    }

    public MarkerAttrs getMeanAttrs() {
        return meanStyle;
    }

    public void setMeanAttrs(MarkerAttrs style) {
        this.meanStyle = style;
    }

    public LineAttrs getMeanOutlineAttrs() {
        return meanOutlineStyle;
    }

    public void setMeanOutlineAttrs(LineAttrs style) {
        this.meanOutlineStyle = style;
    }

    public MarkerAttrs getMarkerAttrs() {return markerStyle;}

    public void setMarkerAttrs(MarkerAttrs style) {markerStyle = style;}

    public LineAttrs getMarkerOutlineAttrs(){return markerOutlineStyle;}

    public void setMarkerOutlineAttrs(LineAttrs style){markerOutlineStyle = style;}

    /**
     * Connects xvalueVar from the subgroup model's column 10. needSubgrpConnect is cleared only on
     * completion, so an early return keeps it set and connectNetwork tries again.
     */
    public void connectSubgrpVar(boolean printError) {
        needSubgrpConnect = true;
        boolean test = true;
        CRD primaryModel = (test) ? subgrpModel : QCShewhart.getPrimaryModel();

        if (primaryModel == null) {
            if (printError) {
                boolean supress = !printError;
                StatGraph.printError("The primaryModel is null in QCBlockOverlay.connectSubgrpVar().",
                                     supress);
            }
            // Returning here leaves xvalueVar unchanged and needSubgrpConnect true.
            return;
        }


        if (primaryModel.isAvailable(10)) {
            // model is swapped temporarily because connectRaw, connectCategory and the column
            // reads below work on the current model; it is restored before leaving the branch.
            CRD save = model;
            model = primaryModel;
            // A Double column class makes x numeric; any other class is treated as non-numeric.
            numericX = model.getColumnClass(10) == Double.class;
            xvalueVar = (discreteX) ?
                connectCategory((short) 10, missingCategoryOn) :
                connectRaw((short) 10);

            // For numeric values shown as categories, a numeric vector with the column's format is
            // kept for makeOrdinalRange in updateXRange.
            if (numericX && discreteX) {
                numericXVar = new NumericVectorVariable();

                numericXVar.connectFrom(model.getDoubleColumn(10));
                SASFormat fmt = ((ColumnMetadata) model.getColumnLabel(10)).getFormat();
                // Falls back to the data model's default format when the column metadata has none.
                if (fmt == null) {
                    fmt = DataModel.defaultFormat;
                }
                numericXVar.setFormat(new GTKFormat(fmt));

            }

            // numericDiscreteX remembers the numeric source, and numericX is cleared so that
            // mapping and range building take the string path.
            if (discreteX) {
                numericDiscreteX = numericX;
                numericX = false;
            }


            model = save;
        } else {
            // Without an x column, updateXRange yields a null range and connectNetwork returns
            // false until a usable subgroup model arrives.
            xvalueVar = null;
        }

        needSubgrpConnect = false;
    }
    
    
    /**
     * The first subgroup model set, when no primary model exists yet, also becomes the chart-level
     * primary model; later calls leave the primary model unchanged.
     */
    public void setSubgrpModel(CRD model) {
        subgrpModel = model;
        
        // Set the primary model here to catch low level controllers
        // This is the chart level model. Charts may have separate subgrp models
        if (QCShewhart.getPrimaryModel() == null) {
            QCShewhart.setPrimaryModel(model);
        }
    }

    public boolean hasSubgrpModel() {
        return subgrpModel != null;
    }
    
    public CRD getSubgrpModel() {
        return subgrpModel;
    }
    
        /***********************************************************
         * Maintenance of data range
         */


    protected void updateXRange() {
        // The range is built from xvalueVar's current values, and a range event is fired for
        // dimension 1 on every call.
        DataRange newRange = null;
        DataRange oldRange = xRange;

        if (xvalueVar != null) {
            int num;
            // Numeric x counts every value, while discrete x counts unique categories; for
            // example, categories A, B, A give 2.
            num = (numericX) ? xvalueVar.getValueCount() : xvalueVar.
                getUniqueValueCount();

            if (num > 0) {

                if (numericX) {
                    // The negated xUnionAllPages flag is passed to each range builder below.
                    newRange = makeContinuousRange((NumericVariable) xvalueVar,
                        (short) 10, !xUnionAllPages);
                } else {
                    if (numericDiscreteX) {
                        newRange = makeOrdinalRange((StringVariable) xvalueVar,
                                                    num, numericXVar, (short) 10,
                                                    !xUnionAllPages);
                    } else {
                        newRange = makeDiscreteRange((StringVariable) xvalueVar,
                                                     num, (short) 10,
                                                     !xUnionAllPages);
                    }
                }

                // The range takes the x variable's label, so axis titles follow the subgroup
                // column.
                if (newRange != null) {
                    newRange.setLabel(xvalueVar.getLabel());
                }

            } else {
                newRange = null;
            }

        }

        setFormat(newRange, 10);

        // An equal new range is dropped in favour of the old instance, so the stored range and the
        // event's new value remain the same object as before.
        if (newRange != null && newRange.equals(oldRange)) {
            newRange = oldRange;
        }

        xRange = newRange;

        fireRangeEvent((byte) 1, oldRange, newRange);
    }


    /**
     * Same as updateXRange() except that model points to targetModel while the range is built; the
     * previous model is restored after the event fires.
     */
    protected void updateXRange(CRD targetModel) {
        DataRange newRange = null;
        DataRange oldRange = xRange;
        CRD save = model;
        model = targetModel;
        
        if (xvalueVar != null) {
            int num;
            num = (numericX) ? xvalueVar.getValueCount() : xvalueVar.
                getUniqueValueCount();

            if (num > 0) {

                if (numericX) {
                    newRange = makeContinuousRange((NumericVariable) xvalueVar,
                        (short) 10, !xUnionAllPages);
                } else {
                    if (numericDiscreteX) {
                        newRange = makeOrdinalRange((StringVariable) xvalueVar,
                                                    num, numericXVar, (short) 10,
                                                    !xUnionAllPages);
                    } else {
                        newRange = makeDiscreteRange((StringVariable) xvalueVar,
                                                     num, (short) 10,
                                                     !xUnionAllPages);
                    }
                }

                if (newRange != null) {
                    newRange.setLabel(xvalueVar.getLabel());
                }

            } else {
                newRange = null;
            }

        }

        setFormat(newRange, 10);

        if (newRange != null && newRange.equals(oldRange)) {
            newRange = oldRange;
        }

        xRange = newRange;

        fireRangeEvent((byte) 1, oldRange, newRange);
        // Restored only at the very end, so the range builders and the event both see targetModel.
        model = save;
        
    }
    
    
    /**
     * The order matters: the superclass stores the model, connectVars reads its columns, and the x
     * range is then rebuilt from the subgroup model when there is one.
     */
    public void setModel(CRD aModel) {
        super.setModel(aModel);
        connectVars();
        if (subgrpModel != null) {
            updateXRange(subgrpModel);
          } else updateXRange();
    }


    public boolean getBoundingBox() {
        return boundingBox;
    }

    /**
     * The connector is not updated; the new value takes effect the next time legend height or
     * margins are computed.
     */
    public void setBoundingBox(boolean b) {
        boundingBox = b;
    }

    public boolean getFill() {
        return fill;
    }

    public void setFill(boolean b) {
        // Updates the live connector too, so the change shows on the next draw without a
        // reconnect.
        fill = b;
        if (connector != null) connector.fill = fill;
    }

    public boolean getOutline() {
        return outline;
    }

    public void setOutline(boolean b) {
        outline = b;
        if (connector != null) connector.outline = outline;
    }

    public boolean getHeader() {
        return header;
    }

    public void setHeader(boolean b) {
        header = b;
        if (connector != null) connector.header = header;
    }

    /**
     * True when either connect mode is on.
     */
    public boolean getConnect() {
        return connectBox || connectMean;
    }

    public boolean getConnectBox() {
        return connectBox;
    }

    public void setConnectBox(boolean b) {
        connectBox = b;
        if (connector != null) connector.connectBox = connectBox;
    }

    public boolean getConnectMean() {
        return connectMean;
    }

    public void setConnectMean(boolean b) {
        connectMean = b;
        if (connector != null) connector.connectMean = connectMean;
    }

    public boolean getMean() {
        return mean;
    }

    public void setMean(boolean b) {
        mean = b;
        if (connector != null) connector.mean = mean;
    }



    /**
     * OUTER_X is not INNER, so draw clips to the outer axis bounds on multi-page output.
     */
    public QCOverlay.QCClipType getClipType() {
        return QCOverlay.QCClipType.OUTER_X;
    }

    /**
     * A null label turns the legend off, so getLegendItems returns null.
     */
    public void setLegendLabel(String aString) {
        legendLabel = aString;
        legend = aString != null;
    }

    /**
     * Builds at most one legend item, which combines the mean marker and the connect line. It
     * returns null when the legend is off, or when neither mean nor a connect mode is on.
     */
    public LegendItem[] getLegendItems(int attrType) {
        if (!legend) return null;
        LegendItem[] entries = null;
        boolean filledOutlinedMarker = true;
        boolean connect = connectBox || connectMean;
        boolean hasEntries = false;
        MarkerAttrs markerAttrs = null;
        LineAttrs lineAttrs = null;
        LineAttrs outlineAttrs = null;
        
        if (mean) {
           markerAttrs = new MarkerAttrs();
           hasEntries = true;
           
           Color color;
           color = meanStyle.getColor();
           double d;
           d = meanStyle.getTransparency();
           // The same [0, 1) transparency rule as in buildConnector; here the marker color honours
           // meanStyle's transparency directly.
           if (d >= 0.0 && d < 1) {
               color = applyTransparency(color, d);
           }
           markerAttrs.setColor(color);
           
           int i;
           i = meanStyle.getShape();
           markerAttrs.setShape(i);
           i = meanStyle.getSize();
           markerAttrs.setSize(i);
           i = meanStyle.getWeight();
           markerAttrs.setWeight(i);                      
            
            // The marker outline always has width 1 and uses meanOutlineStyle's color after the
            // transparency rule.
            if (filledOutlinedMarker) {
                outlineAttrs = new LineAttrs();
                color = meanOutlineStyle.getColor();
                d = meanOutlineStyle.getTransparency();
                if (d >= 0.0 && d < 1) {
                    color = applyTransparency(color, d);
                }
                outlineAttrs.setColor(color);
                outlineAttrs.setWidth(1);
             }
        }

        if (connect) {
            lineAttrs = new LineAttrs();
            hasEntries = true;
            Color color;
            color = connectStyle.getColor();
            double d;
            d = connectStyle.getTransparency();
            if (d >= 0.0 && d < 1) {
                color = applyTransparency(color, d);
            }
            lineAttrs.setColor(color);
            int i;
            i = connectStyle.getLinePattern();
            lineAttrs.setLinePattern(i);
            i = connectStyle.getWidth();
            // The legend line is capped at width 3; for example, a width of 5 shows as 3 and a
            // width of 2 stays 2.
            i = Math.min(i, 3);
            lineAttrs.setWidth(i);
        }

        if (hasEntries) {
            entries = new LegendItem[1];
            String label = getLegendLabel();
            // Without a mean, the item carries only the line attributes; with a mean, it carries
            // the marker plus the line attributes, which stay null when connect is off.
            entries[0] = (markerAttrs == null) ?
                new LegendItem(lineAttrs, null, label, null) :
                    new LegendItem(markerAttrs, lineAttrs, label, null);

        // With no mean marker, outlineAttrs is still null here, so the item gets a null marker
        // outline.
        entries[0].setMarkerOutlineAttrs(outlineAttrs);
            
        }
        return entries;
    }

}
