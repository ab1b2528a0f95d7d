package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface {
    
    protected ShewhartComponent shewhart = null;
    protected ShewhartChart chart = null;
    protected TransformInterface trans = null;
    protected Axes yAxis = null;
    protected int[] xAxisPosition = new int[2];

    // COMMON PLOT ATTRIBUTES
    protected double[] bandValue = new double[3]; // 0 upper, 1 lower, 2 center
    protected boolean[] bandOn = new boolean[3];
    protected boolean fillIn; // fill zones with color
    protected boolean zoneLinesOn; // draw zone lines
    protected boolean zoneLabelsOn; // show zone labels
    protected boolean zoneValuesOn; // show values of zones
    protected boolean zoneIndependent; // calculate the zones independently in up and down directions.  
    protected int zoneValuePos;
    private int schemeType;
    protected double zoneStdDev;
    
    /**
     * Zone arrays have six slots. Slots 0 to 2 are the upper zones from outermost to innermost,
     * and slots 3 to 5 the lower zones from innermost to outermost, as drawZoneLabels reads them.
     * A null string or box skips that zone.
     */
    public String zoneLabels[] = new String[6];
    public double zoneValues[] = new double[6];
    public String zoneValStr[] = new String[6];
    public String zoneLabValStr[] = new String[6];
    protected Rectangle zoneLabelsBox[] = new Rectangle[6];
    protected Rectangle zoneValStrBox[] = new Rectangle[6];
    protected Rectangle zoneLabValStrBox[] = new Rectangle[6];

    private double hScaled;
    private double kAdjust;
    private double originX;
    private double originY;

    protected boolean clipChartArea;
    protected int clipAreaX;
    protected int clipAreaY;
    protected int clipAreaWidth;
    protected int clipAreaHeight;
    
    protected Color zoneLineColor[];
    protected Color zoneFillColor[];
    
    protected BasicStroke zoneLineStroke; // Stroke for zone lines
    
    // ZONE LABEL ATTRIBUTES
    protected Color zoneLabelColor;
    protected Font zoneLabelFont;

    /**
     * Inputs for one drawZoneLabels pass. zl holds the screen y of the lower zone boundaries. pos
     * picks placement: 2 right-aligned inside the right edge, 3 outside it, anything else at the
     * left. center chooses centring within the zone.
     */
    public class ZoneLabelInfo {
        String s[];
        Rectangle rect[];
        int pos;
        int x;
        double zc;
        double zl[];
        double dyUpper;
        double dyLower;
        boolean center;

        public ZoneLabelInfo() {
        }

        public ZoneLabelInfo(double zc, double[] zl, double dyUpper, double dyLower) {
            this.zc = zc;
            this.zl = zl;
            this.dyUpper = dyUpper;
            this.dyLower = dyLower;
        }
    }

    /**
     * A null graphics draws nothing; otherwise it must be a Graphics2D. Only the stroke is
     * restored at the end.
     */
    public void drawZones(Object gfx) {
        double z[] = new double[3]; // z = line locations of zone boundaries going ABOVE zoneCenter
        double zp[] = new double[3]; // zp = line location go below center
        double zt[] = new double[3];

        if (gfx == null) {
            return;
        }
        Graphics2D g = (Graphics2D)gfx;
        
        // Save stroke and restore at end of method
        Stroke oldStroke = g.getStroke();

        Rectangle r = yAxis.getScreenArea();
        xAxisPosition[0] = r.x;
        xAxisPosition[1] = r.x + r.width;

        if (clipChartArea) {
            clipAreaX = r.x;
            clipAreaY = r.y;
            // Without the extra pixel, lines drawn at r.x + r.width or r.y + r.height would fall
            // outside a clip that covers only width by height pixels.
            clipAreaWidth = r.width + 1;
            clipAreaHeight = r.height + 1;
            g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
        } else {
            g.setClip(null);
        }

        // Calculate initial zone location => zoneCenter
        
        trans.project(0, bandValue[2], 0, zt);
        double zc = zt[1]; // zc = location of zoneCenter
        
        trans.project(0, bandValue[0], 0, zt);
                
        // Screen y grows downward, so an upper limit above the centre gives a positive dy, and
        // each upper zone is one third of that span. For example, a centre at 300 and an upper
        // limit at 240 give dy = 20, with boundaries at 240, 260 and 280 above and 320 and 340
        // below.
        double dy = zc - zt[1];
        dy /= 3.0;
        
        // dyLower equals dyUpper unless zones are independent, so in the other modes the lower
        // zone height copies the upper one.
        double dyUpper = dy, dyLower = dy;

        // Calculate z locations
        boolean zonesIndependent = zoneIndependent;
        double dz = zoneStdDev;
        
        // Independent zones take their inner boundaries from zoneValues: indices 0 and 1 above the
        // centre, 4 and 5 below. Indices 2 and 3 are not read here.
        if (zonesIndependent) {
            
            trans.project(0, bandValue[0], 0, zt);
            z[0] = zt[1];
            
            dyUpper = zc - zt[1];
            dyUpper /= 3.0;

            trans.project(0, zoneValues[0], 0, zt);
            z[1] = zt[1];

            trans.project(0, zoneValues[1], 0, zt);
            z[2] = zt[1];

            trans.project(0, zoneValues[4], 0, zt);
            zp[0] = zt[1];

            trans.project(0, zoneValues[5], 0, zt);
            zp[1] = zt[1];
                        
            trans.project(0, bandValue[1], 0, zt);
            zp[2] = zt[1];
            
            dyLower = zt[1] - zc;
            dyLower /= 3.0;
            
        } else if (Double.isNaN(dz)) {
            
            // With zoneStdDev NaN, the zones are equal thirds of the centre-to-upper-limit
            // distance, mirrored below, while zp[2] is the real lower limit.
            trans.project(0, bandValue[0], 0, zt);
            z[0] = zt[1];
            z[1] = zc - (2.0 * dy);
            z[2] = zc - (1.0 * dy);

            trans.project(0, bandValue[1], 0, zt);
            zp[0] = zc + (1.0 * dy);
            zp[1] = zc + (2.0 * dy);
            zp[2] = zt[1];
            
        } else {
            
            // Here boundaries lie one and two zoneStdDev from the centre in data units, and each
            // is projected separately.
            trans.project(0, bandValue[0], 0, zt);
            z[0] = zt[1]; // upper display limit (CL_upper)
            
            trans.project(0.0, bandValue[2] + 2*dz, 0.0, zt);
            z[1] = zt[1];
            trans.project(0.0, bandValue[2] + 1*dz, 0.0, zt);
            z[2] = zt[1];
            
            trans.project(0.0, bandValue[2] - 1*dz, 0.0, zt);
            zp[0] = zt[1];        
            trans.project(0.0, bandValue[2] - 2*dz, 0.0, zt);
            zp[1] = zt[1];            
            
            trans.project(0, bandValue[1], 0, zt);
            zp[2] = zt[1]; // lower display limit (CL_lower)
            
        }
        
        // Retrieve Y position of zones
        int x0 =  xAxisPosition[0];
        int x1 = xAxisPosition[1];
        
        int y0 = (int) z[0];
        int y1 = (int) zp[2];

        // Draw fill, lines and text from top down
        g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        if (fillIn) {
            boolean useFillPolygon = true;

            if (useFillPolygon) {
                GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
                
                if (bandOn[1] && bandOn[0]) {
                    for (int i = 0; i < 3; i++) {
                        g.setColor(zoneFillColor[2 - i]);
                        // Zones are filled as nested rectangles from the outermost inward. Each
                        // later, smaller fill paints over the middle of the one before, leaving a
                        // band of each colour. zoneFillColor[2] ends up on the outer zone and [0]
                        // on the inner one. The min keeps a lower edge from going below the lower
                        // limit, since larger y is further down.
                        double d = Math.min(zp[2 - i], zp[2]);
                        // Move to starting point
                        polygon.moveTo(x0, (float) z[i]);
                        polygon.lineTo(x1, (float) z[i]);
                        polygon.lineTo(x1, (float) d);
                        polygon.lineTo(x0, (float) d);
                        polygon.closePath();
                        g.fill(polygon);
                        polygon.reset();
                    }
                }
                else if (bandOn[0]) {
                    for (int i = 0; i < 3; i++) {
                        g.setColor(zoneFillColor[2 - i]);
                        polygon.moveTo(x0, (float) z[i]);
                        polygon.lineTo(x1, (float) z[i]);
                        polygon.lineTo(x1, (float) zc);
                        polygon.lineTo(x0, (float) zc);
                        polygon.closePath();
                        g.fill(polygon);
                        polygon.reset();
                    }
                }
                else if (bandOn[1]) {
                    for (int i = 0; i < 3; i++) {
                        g.setColor(zoneFillColor[2 - i]);
                        polygon.moveTo(x0, (float) zc);
                        polygon.lineTo(x1, (float) zc);
                        polygon.lineTo(x1, (float) zp[2 - i]);
                        polygon.lineTo(x0, (float) zp[2 - i]);
                        polygon.closePath();
                        g.fill(polygon);
                        polygon.reset();
                    }
                }
                
            } 
            else    // Rectangle fill
            {
                for (int i = 0; i < 3; i++) {
                    g.setColor(zoneFillColor[2 - i]);
                    
                    // Draw fill for both top and bottom zones
                    if (bandOn[1] && bandOn[0]) {
                        double d = Math.min(zp[2 - i], zp[2]);    // don't draw lower band below CL_lower                        
                        int h = (int)(d - z[i] + .5);
                        g.fillRect(x0, (int) z[i], x1 - x0, h);
                    } // draw only top half
                    else if (bandOn[0]) {
                        int h = (int)(zc - z[i] + .5);
                        g.fillRect(x0, (int) z[i], x1 - x0, h);
                    } // draw only bottom half
                    else if (bandOn[1]) {
                        int h = (int)(zp[2 - i] - zc + .5);
                        g.fillRect(x0, (int) zc, x1 - x0, h);
                    }
                }
            }
        }

        if (zoneLinesOn) {
            g.setStroke(zoneLineStroke);
            
            if (bandOn[0]) {
                // Don't draw at i=0 as that is the CL_Upper line
                for (int i = 1; i < 3; i++) {
                    // zoneLineColor[1] colours the outer boundary and [0] the inner one, on both
                    // sides.
                    g.setColor(zoneLineColor[2 - i]);
                    y0 = (int) z[i];
                    g.drawLine(x0, y0, x1, y0);
                }
            }

            if (bandOn[1]) {
                // Don't draw zp[2] as that is the CL_Lower line
                for (int i = 1; i < 3; i++) {
                    g.setColor(zoneLineColor[2 - i]);
                    y1 = (int) zp[2 - i];
                    // Only boundaries strictly above the lower limit are drawn, so no zone line
                    // lands on or below it.
                    if (y1 < (int) zp[2])
                        g.drawLine(x0, y1, x1, y1);
                }
            }
        }

        // Label placement gets the lower boundaries (zp) so lower labels can be fitted between the
        // actual lines. Upper labels use only dyUpper steps.
        ZoneLabelInfo info = new ZoneLabelInfo(zc, zp, dyUpper, dyLower);
        
        // Position 2 puts labels at the left and right-aligned values at the right edge. Position
        // 3 puts values just outside the right edge. Any other value writes one combined or single
        // string at the left.
        switch (zoneValuePos) {
            case 2:

                if (zoneLabelsOn) {
                    info.x = x0;
                    info.s = zoneLabels;
                    info.rect = zoneLabelsBox;
                    info.pos = 1;
                    info.center = true;
                    drawZoneLabels(gfx, info);
                }

                if (zoneValuesOn) {
                    info.x = x1;
                    info.s = zoneValStr;
                    info.rect = zoneValStrBox;
                    info.pos = 2;
                    info.center = false;
                    drawZoneLabels(gfx, info);
                }

                break;

            case 3:

                if (zoneLabelsOn) {
                    info.x = x0;
                    info.s = zoneLabels;
                    info.rect = zoneLabelsBox;
                    info.pos = 1;
                    info.center = true;
                    drawZoneLabels(gfx, info);
                }

                if (zoneValuesOn) {
                    info.x = x1;
                    info.s = zoneValStr;
                    info.rect = zoneValStrBox;
                    info.pos = 3;
                    info.center = false;
                    drawZoneLabels(gfx, info);
                }

                break;

            default:

                if (zoneValuesOn && zoneLabelsOn) {
                    info.x = x0;
                    info.s = zoneLabValStr;
                    info.rect = zoneLabValStrBox;
                    info.pos = 1;
                    info.center = true;
                    drawZoneLabels(gfx, info);
                } else if (zoneLabelsOn) {
                    info.x = x0;
                    info.s = zoneLabels;
                    info.rect = zoneLabValStrBox;
                    info.pos = 1;
                    info.center = true;
                    drawZoneLabels(gfx, info);
                } else if (zoneValuesOn) {
                    info.x = x0;
                    info.s = zoneValStr;
                    info.rect = zoneLabValStrBox;
                    info.pos = 1;
                    info.center = false;
                    drawZoneLabels(gfx, info);
                }

                break;
        }

        if (clipChartArea) {
            g.setClip(null);
        }

        // Restore previous state and exit
        g.setStroke(oldStroke);
    }

    private void drawZoneLabels(Object gfx, ZoneLabelInfo data) {
        if (gfx == null) {
            return;
        }
        Graphics2D g = (Graphics2D)gfx;

        String s[] = data.s;
        Rectangle rect[] = data.rect;
        int pos = data.pos;
        int x = data.x;
        double zc = data.zc;
        double z[] = data.zl;
        double dyUpper = data.dyUpper;
        double dyLower = data.dyLower;
        // The lowest baseline a lower label may have is two pixels above the lower limit.
        double yLower = z[2] - 2;
        // yPrev holds the inner boundary of the current lower zone. A label whose top would rise
        // above it is dropped, so it cannot overlap the label of the zone inside it.
        double yPrev = zc;

        Object oldHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int i;

        Color c = shewhart.getBackground();
        ColorUtilities.brighter(c, 0.2);

        int xoff = ShewhartMargins.getDefaultX();
        int yoff = ShewhartMargins.getDefaultY();
        
        BasicStroke stroke = new BasicStroke(1.0f); 
        g.setStroke(stroke); 

        g.setFont(zoneLabelFont);
        g.setColor(zoneLabelColor);
        
        // Clearing the clip lets text placed beyond the right edge show, so labels are never cut
        // by the chart-area clip.
        g.setClip(null);

        switch (pos) {
            case 2:

                // x moves in from the right edge by the default margin, and each string ends there
                // because it is drawn at x minus its box width.
                x -= xoff;

                for (i = 0; i < 3; i++) {
                    //draw upper labels
                    if ((bandOn[0]) && s[2 - i] != null && rect[2 - i] != null) {
                        int y0;
                        double height = rect[2 - i].height;

                        if (data.center) {
                            // The baseline is the zone's middle plus half the text height, which
                            // centres the text in the zone. For a centre of 300, dyUpper 20,
                            // height 12 and i = 0: 300 - 10 + 6 + .5 = 296.5, truncated to 296.
                            double jj = (double) (i + .5) * dyUpper;
                            y0 = (int) (zc - jj + height / 2.0 + .5);
                        } else {
                            double jj = (double) (i + .0) * dyUpper;
                            // Non-centred upper text has its baseline one text height above the
                            // zone's inner boundary.
                            y0 = (int) (zc - jj - height);
                        }

                        g.drawString(s[2 - i], x - rect[2 - i].width, y0);
                    }

                    //draw lower labels
                    if ((bandOn[1]) && s[3 + i] != null && rect[3 + i] != null) {
                        int y0;
                        double height = rect[3 + i].height;

                        if (data.center) {
                            double jj = (double)i;
                            // Centred lower labels use the real boundary pair rather than dyLower:
                            // the midpoint of the two boundaries, with one clamped to yLower, plus
                            // half the text height. For i = 0 the inner boundary is the centre
                            // line.
                            jj = (jj == 0.0 ? (zc + Math.min(z[i], yLower)) : (z[i] + Math.min(z[i - 1], yLower)));
                            y0 = (int) ((jj + (double)height) / 2. + .5);
                        } else {
                            double jj = (double) (i + .0) * dyLower;
                            // Non-centred lower text sits below the zone's inner boundary by one
                            // text height plus the default vertical margin.
                            y0 = (int) ((double)zc + (double)jj + (double)height + (double)yoff);
                        }

                        //don't draw labels below the lower limit or above the adjacent labels.
                        if ((y0 <= yLower) && (y0 - height >= yPrev)) {
                            g.drawString(s[3 + i], x - rect[3 + i].width, y0);
                        }

                        // yPrev advances even when the label was skipped, so the next zone is
                        // checked against its own inner boundary.
                        yPrev = z[i];
                    }
                }

                break;

            case 3:

                x += xoff;

                for (i = 0; i < 3; i++) {
                    
                    //draw upper labels
                    if ((bandOn[0]) && s[2 - i] != null && rect[2 - i] != null) {
                        
                        int y0;
                        double height = rect[2 - i].height;

                        if (data.center) {
                            double jj = (double) (i + .5) * dyUpper;
                            y0 = (int) (zc - jj + height / 2.0 + .5);
                        } else {
                            double jj = (double)(i + .0) * dyUpper;
                            // In position 3, non-centred text is vertically centred on the
                            // boundary line itself, which is the centre line for i = 0.
                            y0 = (int) (zc - jj + height / 2.0);
                        }

                        g.drawString(s[2 - i], x, y0);
                    }

                    //draw lower labels
                    if ((bandOn[1]) && s[3 + i] != null && rect[3 + i] != null) {
                        
                        int y0;
                        double height = rect[3 + i].height;

                        if (data.center) {
                            double jj = (double) (i + .5) * dyLower;
                            y0 = (int) (zc + jj + height / 2.0 + .5);
                        } else {
                            double jj = (double)(i + .0) * dyLower ;
                            y0 = (int) ((double)zc + (double)jj + (double)height / 2.0);
                        }

                        //don't draw labels below the lower limit or above the adjacent labels.
                        if ((y0 <= yLower) && (y0 - height >= yPrev)) {
                            g.drawString(s[3 + i], x, y0);
                        }

                        yPrev = (double)z[i];
                    }
                }

                break;

            default:

                x += xoff;

                for (i = 0; i < 3; i++) {
                    //draw upper labels
                    if ((bandOn[0]) && s[2 - i] != null && rect[2 - i] != null) {
                        
                        int y0;
                        double height = rect[2 - i].height;

                        if (data.center) {
                            double jj = (double)(i + .5) * dyUpper;
                            y0 = (int) (zc - jj + height/2.0 + .5);
                        } else {
                            double jj = (double)(i + .0) * dyUpper;
                            y0 = (int) (zc - jj - height);
                        }

                        g.drawString(s[2 - i], x, y0);
                    }

                    //draw lower labels
                    if ((bandOn[1]) && s[3 + i] != null && rect[3 + i] != null) {
                        int y0;
                        double height = rect[3 + i].height;

                        if (data.center) {
                            double jj = (double)i;
                            jj = ((double)jj == 0.0 ? (zc + Math.min(z[i], yLower)) : (z[i] + Math.min(z[i - 1], yLower)));
                            y0 = (int) ((jj + height)/2.0 + .5);
                        } else {
                            double jj = (double)(i + 0.0) * dyLower;
                            y0 = (int) ((double)zc + (double)jj + (double)height + (double)yoff);
                        }

                        //don't draw labels below the lower limit or above the adjacent labels.
                        if ((y0 <= yLower) && (y0 - height >= yPrev)) {
                            g.drawString(s[3 + i], x, y0);
                        }

                        yPrev = z[i];
                    }
                }

                break;
        }

        // Restore initial settings and exit
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);

        return;
    }

    public Area getInfillArea(boolean maskMissingPhases, boolean useAxisOffsets, boolean useExtendedRange) {
    
        return getInfillArea(null, maskMissingPhases, useAxisOffsets, useExtendedRange);
    
    }

    public Area getInfillArea(Rectangle r, boolean maskMissingPhases, boolean useAxisOffsets, boolean useExtendedRange) {
        
        Area area = null;
        
        // Scheme types 1 and 2 use the CUSUM infill area
        if (this.schemeType == 1 || this.schemeType == 2)
            area = getCusumInfillArea(r, maskMissingPhases, useAxisOffsets);
        else                                
            area = getShewhartInfillArea(r, maskMissingPhases, useAxisOffsets, useExtendedRange);
        
        return area;
    
    }

    /**
     * Scheme 2 gives a band between originY ± hScaled at the origin whose edges spread apart
     * toward the left axis edge. Any other scheme gives a full-width rectangle from hScaled down
     * to the bottom of r.
     */
    public Area getCusumInfillArea(Rectangle r, boolean maskMissingPhases, boolean useAxisOffsets) {
        Area area = null;
        GeneralPath polygon = null;
        double[] temp = new double[3];

        if (r == null) {
            r = yAxis.getScreenArea();
        }

        int xLeft = r.x;
        int xRight = r.x + r.width;
        int yTop = r.y;
        int yBottom = r.y + r.height;

        if (useAxisOffsets) {
            yTop += chart.getDefaultAxisOffset(4);
            yBottom -= chart.getDefaultAxisOffset(4);
        }

        if (this.schemeType == 2) {
            // Compute the dy term
            trans.project(this.originX, 0.0, 0.0, temp);
                   
            double xScale = this.shewhart.getXScale();
            
            // Calculate offset in pixels from axis to starting point
            double dx = (temp[0] - xLeft) / xScale;
            double yScale = this.chart.getYScale();
            
            // dy is how far each edge opens between the origin and the left edge. For example, an
            // origin 200 px right of the edge, xScale 10, yScale 2 and kAdjust 0.5 give dx 20 and
            // dy 20.
            double dy = yScale * this.kAdjust * dx;
            
            // Get the coordinates of top line
            trans.project(this.originX, this.originY + this.hScaled, 0.0, temp);
            double vUpper = temp[1];
            
            // Get the coordinates of bottom line
            trans.project(this.originX, this.originY - this.hScaled, 0.0, temp);
            double vLower = temp[1];
            
            polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
            // The path starts above the upper line at the left and ends below the lower one, so
            // the shape widens toward the left.
            polygon.moveTo(xLeft, (float)(vUpper - dy));
            polygon.lineTo((float)temp[0], (float)vUpper);
            polygon.lineTo((float)temp[0], (float)vLower);
            polygon.lineTo(xLeft, (float)(vLower + dy));
            polygon.closePath();
            
            area = new Area(polygon);
        
        } else {
            trans.project(0.0, this.hScaled, 0.0, temp);
            double dx = (double)r.width;
            double dy = (double)yBottom - temp[1];
            // The +1 includes the bottom pixel row. With hScaled at y 100 and yBottom 400, the
            // height is 301.
            area = new Area(new Rectangle(xLeft, (int)temp[1], (int)dx, (int)dy + 1));
        }
                
        return(area);
    
    }
}
