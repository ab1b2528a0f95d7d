/*
 * Draws one star glyph per value index of a quality-control chart through a GL channel. render
 * skips indices outside the optional subgroup range and picks the fill colour by asking the
 * current Shewhart chart whether the response at that index is out of control. It then passes
 * colours, stipples and flags to drawStar. drawStar paints, in order, the filled polygon, the
 * reference circles, the spokes and the edge, so later layers cover earlier ones; drawLabels runs
 * afterwards. The setters forward data, mappers, styles and per-spoke vectors to the shared data
 * and graph models that render reads.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.QCShewhartChart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCStar;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.Transform;

import java.awt.Color;

public class QCStar extends AQCStar {
    /**
     * references to the circles drawn inside a starburst chart
     */
    public QCStarCircle[] refs;
    /**
     * Text labels for the vertices of the star.
     */
    public QCStarLabel[] labels;
    /**
     * Line connector.
     */
    public QCLineConnector connect;
    /**
     * should we use transparency on the fill
     */
    public boolean useColorAlpha;
    /**
     * the transparency for the fill, between 0 and 1
     */
    public float infillOpacity;

    /**
     * The type is stored before the models receive this view, so a model that reads the view's
     * type during later setup sees the requested kind.
     */
    public QCStar(AQCStar.StarType type) {
        super(new Transform());
        this.type = type;
        dataModel.setView(this);
        graphModel.setView(this);
    }

    public void render(ABuildAction buildAction) throws MissingValueException
    {
        BuildAction ba = BuildAction.castBuildAction(buildAction);
        ba.getChannel();
        int index = ba.getValueIndex();

        // -1 turns a bound off. With igrpLower 2 and igrpUpper 5, indices 0, 1 and 6 upward return
        // here, so neither the star nor its labels are drawn.
        if (igrpLower != -1) { if ( index < igrpLower ) return; }
        if (igrpUpper != -1) { if ( index > igrpUpper ) return; }

        QCShewhartChart chart = QCShewhart.getCurrentChart();
        // The body is drawn if any of edge, spokes or fill is on; labels are checked separately
        // below and can appear without a star.
        boolean starOn = this.edgeOn.getValue(index) || this.spokesOn.getValue(index) || 
                         this.fillOn.getValue(index);

        if (starOn)
        {
            // Offsets are relative to the glyph centre. The corona arrays may be null, and
            // drawStar then uses only the vertex points.
            double[] vx = this.graphModel.getVertexX(index);
            double[] vy = this.graphModel.getVertexY(index);
            double[] cx = this.graphModel.getCoronaX(index);
            double[] cy = this.graphModel.getCoronaY(index);
            //interior fill
            Color cFill = null;

            // With outfill on, the fill becomes outfillColor when the chart reports this index's
            // response value as out of control.
            if (outfillOn.getValue(index) == true) {
                NumericVectorVariable yVar = (NumericVectorVariable)this.dataModel.getY();
                double y = yVar.value.getValue(index);

                if (chart.isResponseOOC(y, index) == true) {
                    cFill = outfillColor.getValue(index);
                } else {
                    cFill = color.getValue(index);
                }
            } else {
                cFill = color.getValue(index);
            }

            // Alpha is truncated: infillOpacity 0.5 gives (int)127.5 = 127. An opacity outside 0
            // to 1 gives an alpha outside 0 to 255, which the Color constructor rejects with
            // IllegalArgumentException.
            if ( (cFill != null) && (useColorAlpha == true) ) {
                int alpha = (int)(255.0 * infillOpacity);
                cFill = new Color(cFill.getRed(), cFill.getGreen(), cFill.getBlue(), alpha);
            }

            //vertex separator lines
            int nVertex = graphModel.nVertex;
            // A null spoke colour list makes drawStar use the edge colour for every spoke.
            ColorVector cSpoke = graphModel.spokeColorList;
            Color cSpokeOut = outspokeColor.getValue(index);
            //edge color
            Color cEdge = edgeColor.getValue(index);
            Color cFillOut = outfillColor.getValue(index);

            // drawStar reads these per-vertex vectors without a null check whenever spokes are on,
            // so they must be set through the setters first.
            IntegerVector spokeStipplePattern = graphModel.spokeStipplePattern;
            IntegerVector spokeStippleFactor = graphModel.spokeStippleFactor;
            int oocstipplePattern = this.getOOCStipplePattern();
            int oocstippleFactor = this.getOOCStippleFactor();

            if ( (cFillOut != null) && (useColorAlpha == true) ) {
                int alpha = (int)(255.0 * infillOpacity);
                cFillOut = new Color(cFillOut.getRed(), cFillOut.getGreen(), cFillOut.getBlue(), alpha);
            }
            this.drawStar(ba,
                          xCenter.getValue(index),
                          yCenter.getValue(index),
                          vx,
                          vy,
                          cx,
                          cy,
                          cFill,
                          cEdge,
                          cSpoke,
                          cFillOut,
                          cSpokeOut,
                          (float)lineWidth.getValue(index),
                          spokeStipplePattern,
                          spokeStippleFactor,
                          oocstipplePattern,
                          oocstippleFactor,
                          edgeOn.getValue(index),
                          spokesOn.getValue(index),
                          spokeOutOn.getValue(index),
                          fillOn.getValue(index));
        }

        // now do labels
        if (labelsOn.getValue(index) == true) {
            // Runs even when the star body was skipped, provided this index passed the subgroup
            // bounds.
            this.drawLabels(ba);
        }
    }

    private void drawStar(BuildAction ba,
                          double xCenter,
                          double yCenter,
                          double[] vx,
                          double[] vy, 
                          double[] cx,
                          double[] cy,
                          Color color,
                          Color edgeColor,
                          ColorVector spokeColorList,
                          Color outColor,
                          Color outspokeColor,
                          float lineWidth,
                          IntegerVector spokeStipplePatternList,
                          IntegerVector spokeStippleFactorList,
                          int oocstipplePattern,
                          int oocstippleFactor,
                          boolean edgeOn,
                          boolean spokesOn,
                          boolean outSpokeOn,
                          boolean fillOn) throws MissingValueException {
        Channel ch = ba.getChannel();
        int index = ba.getValueIndex();
        int nVertex = this.graphModel.nVertex;
        // Corona mode needs both arrays. The vertices and corona points are then interleaved, so
        // five vertices emit ten points in the fill and in the edge: v0, c0, v1, c1 and so on.
        boolean corona = ( cx != null && cy != null );
        //set edge stipple factor & color
        boolean edgeStippleOn = (this.stippleFactor > 0);
        boolean spokeStippleOn = false;

        // Initialize settings for drawing
        ch.glPushAttrib(0);
        ch.setLineJoinStyle(2);
        ch.setLineCapStyle(1);
        // Polygon color fill & outline
        if (fillOn && (color != null)) {
            ch.glColor(color);

            ch.glBegin(2);
            ch.glNormal(0.0, 0.0, 1.0);

            for (int i = 0; i < nVertex; i++) {
                ch.glVertex(xCenter + vx[i], 
                            yCenter + vy[i], 
                            0.0);

                if (corona) {
                    ch.glVertex(xCenter + cx[i], 
                                yCenter + cy[i], 
                                0.0);
                }
            }

            ch.glEnd();
        }


        //draw ref lines
        if (this.refsOn.getValue(index)) {
            this.drawRefs(ba);
        }


        if (spokesOn){//draw radial lines
           // Spokes use spokeWidth; the edge later sets lineWidth again, so each width applies
           // only to its own lines.
           double width = this.spokeWidth.getValue();
           // The graph model's radii place spoke endpoints through computeVertex. The data model's
           // radii are compared with each vertex's data radius to classify the spoke.
           double innerpx = graphModel.getRadiusInner();
           double outerpx = graphModel.getRadiusOuter();
           double inner = dataModel.getRadiusInner();
           double outer = dataModel.getRadiusOuter();

           Color spokeColor;
           double xi, yi, xo, yo, rValue;
           double[] temp = new double[3];
           
           ch.glLineWidth((float)width);

           int spokeStippleFactor, spokeStipplePattern;

           for (int i=0; i<nVertex; i++) {
              spokeColor = (spokeColorList == null)? edgeColor:spokeColorList.getValue(i);
              spokeStippleFactor = spokeStippleFactorList.getValue(i);
              spokeStipplePattern = spokeStipplePatternList.getValue(i);
              // The stipple switch is per vertex. In the out-of-range branches it also gates the
              // out-of-control pattern, so a vertex with factor 0 draws those segments solid.
              spokeStippleOn = (spokeStippleFactor > 0);

              graphModel.computeVertex(i, innerpx, temp);
              xi = xCenter + temp[0];
              yi = yCenter + temp[1];
              rValue = this.dataModel.getRValue(index, i);

              // Example with inner 1 and outer 3: an rValue of 0.5 paints the whole spoke in the
              // out-of-control colour and stipple. 4 splits the spoke at the outer radius, and 2
              // draws one in-range spoke.
              if (outSpokeOn) {
                 // Break out spokes by inner, middle, outer ranges
                 if (rValue < inner) {
                    ch.glBegin(1);
                    ch.glColor(outspokeColor);
                    if (spokeStippleOn) {
                       ch.glEnable(6);
                       ch.glLineStipple(oocstippleFactor, (short)oocstipplePattern);
                    }
                    // SPOKE stars start each spoke at the inner-radius point, and every other type
                    // starts at the glyph centre.
                    if (this.type == AQCStar.StarType.SPOKE) {
                       ch.glVertex(xi, yi);
                    } else {
                       ch.glVertex(xCenter, yCenter);
                    }
                    ch.glVertex(xCenter + vx[i], 
                                yCenter + vy[i]);
                    ch.glEnd();
                    if (spokeStippleOn) {
                       ch.glDisable(6);
                    }
                 } else if (rValue > outer) {
                    // The split point is the outer-radius point along this vertex's direction. The
                    // part up to it is drawn solid in the spoke colour even if this vertex has a
                    // stipple, and the rest uses the out-of-control colour and stipple.
                    graphModel.computeVertex(i, outerpx, temp);
                    xo = xCenter + temp[0];
                    yo = yCenter + temp[1];          
                    // Start in-range spoke
                    ch.glBegin(1);
                    ch.glColor(spokeColor);
                    if (this.type == AQCStar.StarType.SPOKE) {
                       ch.glVertex(xi, yi);
                    } else {
                       ch.glVertex(xCenter, yCenter);
                    }
                    ch.glVertex(xo, yo);
                    ch.glEnd();
                    // Start out-of-range spoke
                    ch.glBegin(1);
                    ch.glColor(outspokeColor);
                    if (spokeStippleOn) {
                       ch.glEnable(6);
                       ch.glLineStipple(oocstippleFactor, (short)oocstipplePattern);
                    }
                    ch.glVertex(xo, yo);
                    ch.glVertex(xCenter + vx[i], 
                                yCenter + vy[i]);
                    ch.glEnd();
                    if (spokeStippleOn) {
                       ch.glDisable(6);
                    }
                 } else {
                    // draw full in-range spoke
                    ch.glBegin(1);
                    ch.glColor(spokeColor);
                    if (spokeStippleOn) {
                       ch.glEnable(6);
                       ch.glLineStipple(spokeStippleFactor, (short)spokeStipplePattern);
                    }
                    if (this.type == AQCStar.StarType.SPOKE) {
                       ch.glVertex(xi, yi);
                    } else {
                       ch.glVertex(xCenter, yCenter);
                    }
                    ch.glVertex(xCenter + vx[i], 
                                yCenter + vy[i]);
                    ch.glEnd();
                    if (spokeStippleOn) {
                       ch.glDisable(6);
                    }
                 }
              } else {
                 // full spokes without regard for range
                 ch.glBegin(1);
                 ch.glColor(spokeColor);
                 if (spokeStippleOn) {
                    ch.glEnable(6);
                    ch.glLineStipple(spokeStippleFactor, (short)spokeStipplePattern);
                 }
                 if (this.type == AQCStar.StarType.SPOKE) {
                    ch.glVertex(xi, yi);
                 } else {
                    ch.glVertex(xCenter, yCenter);
                 }
                 ch.glVertex(xCenter + vx[i], 
                             yCenter + vy[i]);
                 ch.glEnd();
                 if (spokeStippleOn) {
                    ch.glDisable(6);
                 }
              }
           }
        }


        //draw edge (after spokes so drawn on top)
        if (edgeOn && edgeColor != null) {
            ch.glColor(edgeColor);
            ch.glLineWidth(lineWidth);

            // handle edge stipple
            if (edgeStippleOn) {
            ch.glEnable(6);
            ch.glLineStipple(this.stippleFactor, (short)this.stipplePattern);
            }

            ch.glBegin(1);
            ch.glNormal(0.0, 0.0, 1.0);

            // The point after the loop repeats vertex 0 to close the outline. With corona on, that
            // closing segment starts from the last corona point.
            for (int i = 0; i < nVertex; i++)
            {
            ch.glVertex(xCenter + vx[i], 
                        yCenter + vy[i], 
                        0.0);

                if (corona) {
                    ch.glVertex(xCenter + cx[i], 
                                yCenter + cy[i], 
                                0.0);
                }
            }

            // Connect from last to first vertex
            ch.glVertex(xCenter + vx[0], 
                        yCenter + vy[0], 
                        0.0);
            ch.glEnd();

            // Stop line stippling in case something else must be drawn
            if (edgeStippleOn) {
            ch.glDisable(6);
            }
        }



        // Each stipple enable in this method is disabled again before this pop.
        ch.glPopAttrib();
    }

    /**
     * Renders each non-null circle with the same build action, and each circle applies its own
     * subgroup bounds and static drawCircle switch. refs must be non-null whenever refsOn is set,
     * because its length is read directly.
     */
    private void drawRefs(BuildAction ba) throws MissingValueException
    {
        Channel ch = ba.getChannel();
        ba.getValueIndex();
        ch.glPushAttrib(0);
        int n = refs.length;

        for (int i=0; i<n; i++) {
            QCStarCircle ref = refs[i];

            if (ref != null) {
                ref.render(ba);
            }
        }

        ch.glPopAttrib();
    }

    private void drawLabels(BuildAction ba) throws MissingValueException
    {
        Channel ch = ba.getChannel();
        int index = ba.getValueIndex();
        // The numeric label type is truncated to int before fromInteger maps it to an enum value.
        int i = (int)labelType.getValue(index);
        QCStarLabel.StarLabel type = QCStarLabel.StarLabel.fromInteger(i);

        // These cases return before the attribute push, so no pop is needed.
        if (labels == null ||
                type == QCStarLabel.StarLabel.NONE ||
                type == QCStarLabel.StarLabel.DEFAULT) {
            return;
        }

        ch.glPushAttrib(0);
        int nVertex = this.graphModel.nVertex;
        boolean draw = false;

        // labels needs at least nVertex entries, and null entries are skipped. The loop reuses i
        // after the label type was read from it.
        for (i=0; i<nVertex; i++) {
            QCStarLabel label = labels[i];

            if (label != null) {
                // Check state of this group & vertex
                switch (type) {
                    // FIRST labels every vertex, but only on the glyph at index 0.
                    case FIRST:
                        draw = (index == 0);

                        break;

                    case ALL:
                        draw = true;

                        break;

                    // LOW, HIGH and OUT draw a vertex label only when the data model's matching
                    // flag is set for this index and vertex.
                    case LOW:
                        draw = this.dataModel.getVLow(index, i);

                        break;

                    case HIGH:
                        draw = this.dataModel.getVHigh(index, i);

                        break;

                    case OUT:
                        draw = this.dataModel.getVOut(index, i);

                        break;

                    
                    default:
                        draw = false;
                }

                // Render the label if needed
                if (draw) {
                    label.render(ba);
                }
            }
        }

        ch.glPopAttrib();
    }

    /**
     * render reads the vertex and corona arrays from the graph model, so the star shows only what
     * the latest build produced.
     */
    public void updateGraphModel() {
        this.graphModel.build();
    }

    public void setY(Variable y) {
        this.dataModel.setY(y);
    }

    /**
     * drawStar and drawLabels loop over the graph model's vertex count but index data-model arrays
     * with it, so both models must agree on the number of vertices.
     */
    public void setVertexVars(Variable[] vars) {
        this.dataModel.setVertexVars(vars);
    }

    public void setSubgrpMapper(NumericMapper mapper) {
        this.graphModel.setSubgrpMapper(mapper);
    }

    public void setResponseMapper(NumericMapper mapper) {
        this.graphModel.setResponseMapper(mapper);
    }

    public void setEncoder(byte dimension, Encoder encoder) {
        this.graphModel.setEncoder(dimension, encoder);
    }

    public void init() {
        this.graphModel.init();
    }

    public void setLabelStyle(TextStyle style) {
        this.graphModel.labelStyle = style;
    }

    /**
     * A null vector here makes every spoke take the edge colour.
     */
    public void setSpokeColors(ColorVector v) {
        this.graphModel.spokeColorList = v;
    }

    public void setSpokePatterns(NumericVector v) {
        this.graphModel.spokePatternList = v;
    }

    /**
     * drawStar reads one entry per vertex, so this vector needs as many entries as the star has
     * vertices.
     */
    public void setSpokeStipplePatterns(IntegerVector v) {
        this.graphModel.spokeStipplePattern = v;
    }

    public void setSpokeStippleFactors(IntegerVector v) {
        this.graphModel.spokeStippleFactor = v;
    }
}
