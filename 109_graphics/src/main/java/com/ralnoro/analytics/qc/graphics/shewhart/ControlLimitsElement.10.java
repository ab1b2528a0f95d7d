package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.IndexInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * Display element for the control limit bands of a shewhart chart
 * and for the areas bounded by them.
 */

public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface {

    /**
     * schemeType 1 and 2 select the cusum areas. Only 2 uses the origin, hScaled and kAdjust arms,
     * and it also skips stretching limit lines to the right edge.
     */
    private int schemeType;
    /**
     * hScaled is the y offset of the arms from originY for scheme 2, and the y level of the filled
     * limit for other cusum schemes.
     */
    private double hScaled;
    /**
     * kAdjust is the arm slope, applied per x-scale unit of distance from the origin.
     */
    private double kAdjust;
    /**
     * originX and originY are the data coordinates where the arms start.
     */
    private double originX;
    private double originY;

    /**
     * Root reference for access to parent.
     */
    protected ShewhartComponent shewhart=null;
    
    /**
     * The shewhart chart this element belongs to.
     */
    protected ShewhartChart chart=null;

    /**
     * Scope: transform manager for shewhart chart
     * determines x-y projection parameters
     */
    protected TransformInterface trans=null;
    
    /**
     * Scope: x-axis for shewhart chart
     * properties of projection in x-direction
     */
    protected Axes xAxis=null;
    /**
     * Scope: y-axis for shewhart chart
     * properties of projection in y-direction
     */
    protected Axes yAxis=null;
    
    /**
     * Subgroup variable used in chart definition.
     */
    protected Object  subgrpVar=null;

    /**
     * Specifies whether each band is displayed.
     */
    protected boolean [] bandOn=new boolean[3];

    /**
     * Line data for up to three bands; band 0 is the upper limit, band 1 the lower limit.
     * Each point holds the x-axis value at [0] and the y-axis value at [1].
     */
    protected double [][][] data=new double[3][][];

    /**
     * Number of data points in each line.
     */
    protected int [] nData=new int[3];

    /**
     * Phase limits for up to three bands, per phase.
     */
    protected double [][][][] phaseLimits=new double[3][][][];

    /**
     * Number of points in each phase line.
     */
    protected int [][] nPhaseLimits=new int[3][];

    /**
     * Specifies for each phase whether limits are displayed.
     */
    protected boolean [] phaseLimitsOn;

    /**
     * Index information for each band.
     */
    protected IndexInfo [][] indices = new IndexInfo[3][];
    
    /**
     * Optional offset on decorations to account for glyphs.
     */
    protected int glyphOffset=0;

    /**
     * This is a reference to shared data processing utility.
     */
    protected DataFilterReadInterface dataFilter;

    /**
     * Returns the area between the upper and lower limit bands, optionally
     * including the full height of phases that have no limits.
     */
    public Area getShewhartInfillArea(Rectangle region, boolean maskMissingPhases, boolean applyOffset, boolean interpolateAtPhasePoints) {
        // project writes the screen x to [0] and the screen y to [1].
        double [] temp=new double[3];
        Area area=new Area();
        GeneralPath inFieldPath=null;
        // With no region given, the y-axis screen area bounds the fill.
        if(region==null) {
            region=yAxis.getScreenArea();
        }
        int blockStartX=region.x;
        int blockEndX=region.x+region.width;

        int topY=region.y;
        int bottomY=region.y+region.height;

        if(applyOffset) {
            topY=topY+yAxis.getEndOffset();
            bottomY=bottomY-yAxis.getStartOffset();
        }
        // The +1 counts both the top and bottom rows, e.g. topY 10 and bottomY 110 give 101.
        int blockHeight=bottomY-topY+1;
        
        int blockOffset=shewhart.getBlockOffset();
        int offset=0;

        BlockLegendElement phase = shewhart.getPhaseLegend();
        dataFilter.getVariableIndex(subgrpVar);
        dataFilter.isNumericVariable(subgrpVar);
        
        boolean usePhaseLimits;
        int nPhase;
        ShewhartIndex[] indices;
        int[] refList;
        // A phase legend switches to per-phase lines from phaseLimits, with refList holding the
        // boundary indices passed to getSubgrp. Without one, the chart is a single phase drawn
        // from data.
        if(phase != null) {
            usePhaseLimits=true;
            nPhase = phase.nIndices;
            indices = phase.indices;
            refList=phase.getPhaseBoundaries();
        }
        else {
            usePhaseLimits=false;
            nPhase = 1;
            indices=null;
            refList=null;
        }
        // The result is the union of one even-odd path per phase. It runs along the upper line
        // left to right and back along the lower line right to left.
        for(int xband=0;xband<nPhase;xband++) {
            int nUpper;
            int nLower;
            if(usePhaseLimits) {
                ShewhartIndex index = indices[xband];
                // A phase with limits off never adds a limit band. When maskMissingPhases is set,
                // it adds a full-height rectangle spanning the phase instead.
                if(!phaseLimitsOn[xband]) {
                    //Include 'masked' band if 'maskMissingPhases=true'.
                    if(maskMissingPhases) {
                        int x1;
                        // The first phase starts at the block's left edge and the last ends at its
                        // right edge. Inner boundaries are the projected subgroup x shifted left
                        // by glyphOffset + blockOffset, taken one index later when
                        // interpolateAtPhasePoints is set.
                        if(xband==0) {
                            x1=blockStartX;
                        }
                        else {
                            int index0=(interpolateAtPhasePoints? refList[xband]+1: refList[xband]);
                            double x=shewhart.getSubgrp(index0);
                            trans.project(x, 0.0, 0.0, temp);
                            int offs=glyphOffset + blockOffset;
                            x1=(int)temp[0]-offs;
                        }
                        int x2;
                        if(xband==(nPhase-1)) {
                            x2=blockEndX;
                        }
                        else {
                            int index0=(interpolateAtPhasePoints? refList[xband+1]+1: refList[xband+1]);
                            double x=shewhart.getSubgrp(index0);
                            trans.project(x, 0.0, 0.0, temp);
                            int offs=glyphOffset + blockOffset;
                            x2=(int)temp[0]-offs;
                        }
                        // The +1 makes the rectangle include the column at x2.
                        int wd=(x2-x1)+1;
                        Area band = new Area(new Rectangle(x1,topY,wd,blockHeight));
                        area.add(band);
                    }
                    continue;
                }
                //1. upper band
                nUpper=nPhaseLimits[0][xband];
                //2. lower band
                nLower=nPhaseLimits[1][xband];
            }
            else {
                nUpper=nData[0];
                nLower=nData[1];
            }

            // A phase with no points in either line adds nothing.
            if(nUpper==0 && nLower==0){
                continue;
            }

            // The capacity only sizes the path for both lines plus the edge points.
            inFieldPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nUpper+nLower+4);
            if(bandOn[0]) {
                boolean okpt=false;
                int iLast=-1;
                double [][] pline=usePhaseLimits? phaseLimits[0][xband]: data[0];
                if(pline!=null){
                    // start the path at the first non-missing point
                    int i=0;
                    while(i<nUpper){
                        double x=pline[i][0];
                        double y=pline[i][1];
                        // NaN values are skipped, and later points are joined straight across the
                        // gap.
                        if(Double.isNaN(y)) {
                            i++;
                            continue;
                        }
                        trans.project(x, y,0.0, temp);
                        okpt=true;
                        iLast=i;
                        // Only point 0 of the first phase is pulled to the block's left edge.
                        // Elsewhere a phase's point 0 is shifted left by glyphOffset +
                        // blockOffset.
                        if(xband==0 && i==0) {
                            inFieldPath.moveTo(blockStartX, (float) temp[1]);
                        }
                        else {
                            int offs=i==0?glyphOffset + blockOffset:offset;
                            float x1=((float) temp[0])-offs;
                            inFieldPath.moveTo(x1, (float) temp[1]);
                        }
                        i++;
                        break;
                    }
                    // If every upper value is NaN, the whole phase is skipped, its lower band
                    // included.
                    if(!okpt) {continue;}

                    for( ;i<nUpper;i++) {
                        double x=pline[i][0];
                        double y=pline[i][1];
                        if(!Double.isNaN(y)) {
                            trans.project(x, y,0.0, temp);
                            int offs=i==0?blockOffset:offset;
                            float xp=((float) temp[0])-offs;
                            inFieldPath.lineTo(xp, (float) temp[1]);
                            iLast=i;
                        }
                    }

                    //Check for end of line -- extend to the right edge or to the next phase boundary
                    if(xband==nPhase-1) {
                        // The line is stretched to the right edge only when its final point is
                        // present; temp still holds that point's projection. schemeType 2 is never
                        // stretched.
                        if(schemeType!=2 && iLast>=0 && iLast==nUpper-1) {
                            inFieldPath.lineTo(blockEndX, (float) temp[1]);
                        }
                    }
                    else if(usePhaseLimits && iLast>=0 && iLast==nUpper-1) {
                        int index0=(interpolateAtPhasePoints? refList[xband+1]+1: refList[xband+1]);
                        double x=shewhart.getSubgrp(index0);
                        double y=pline[iLast][1];
                        trans.project(x, y,0.0, temp);
                        int offs=glyphOffset + blockOffset;
                        float x1=((float) temp[0])-offs;
                        inFieldPath.lineTo(x1, (float) temp[1]);
                    }
                }
            }
            else {
                inFieldPath.moveTo(blockStartX, topY);
                inFieldPath.lineTo(blockEndX, topY);
            }

            if(bandOn[1]) {
                double [][] pline=usePhaseLimits? phaseLimits[1][xband]: data[1];
                if(pline!=null) {
                    // lower band is traversed backwards to close the region
                    int i=nLower-1;
                    // For schemeType other than 2, the first non-missing point from the end
                    // decides the turn. In the last phase it goes to the right edge, and otherwise
                    // to the next phase boundary, but only when that point is the final one. The
                    // loop breaks without consuming the point, so the loop below still draws it.
                    if(schemeType!=2) {
                        while(i>=0){
                            double x=pline[i][0];
                            double y=pline[i][1];
                            if(Double.isNaN(y)) {
                                i--;
                                continue;
                            }
                            if(xband==nPhase-1 && i==nLower-1) {
                                trans.project(x, y,0.0, temp);
                                inFieldPath.lineTo(blockEndX, (float) temp[1]);
                                break;
                            }
                            if(usePhaseLimits && i==nLower-1) {
                                int index0=(interpolateAtPhasePoints? refList[xband+1]+1: refList[xband+1]);
                                x=shewhart.getSubgrp(index0);
                                trans.project(x, y,0.0, temp);
                                int offs=glyphOffset + blockOffset;
                                float x1=((float) temp[0])-offs;
                                inFieldPath.lineTo(x1, (float) temp[1]);
                            }
                            break;
                        }
                    }
                    int iLast=-1;
                    for( ;i>=0;i--) {
                        double x=pline[i][0];
                        double y=pline[i][1];
                        if(!Double.isNaN(y)) {
                            trans.project(x, y,0.0, temp);
                            int offs=i==0?glyphOffset + blockOffset:offset;
                            float xp=((float) temp[0])-offs;
                            inFieldPath.lineTo(xp, (float) temp[1]);
                            iLast=i;
                        }
                    }

                    // The lower line reaches the left edge only in the first phase and only when
                    // point 0 is present.
                    if(xband==0 && iLast==0) {
                        inFieldPath.lineTo(blockStartX, (float) temp[1]);
                    }
                    inFieldPath.closePath();
                }
            }
            else {
                inFieldPath.lineTo(blockEndX, bottomY);
                inFieldPath.lineTo(blockStartX, bottomY);
                inFieldPath.closePath();
            }

            Area band = new Area(inFieldPath);
            area.add(band);
        }
        
        return area;
    }

    public Area getOutfillArea(boolean maskMissingPhases, boolean applyOffset) {
        Area area=null;
        // schemeType 1 and 2 both use the cusum outfill; any other value uses the limit lines.
        if(schemeType==1)
        {
            area=getCusumOutfillArea(maskMissingPhases, applyOffset);
        }
        else if(schemeType==2)
        {
            area=getCusumOutfillArea(maskMissingPhases, applyOffset);
        }
        else {
            //include other Shewhart
            area=getShewhartOutfillArea(maskMissingPhases, applyOffset);
        }
        return area;
    }    
    
    public Area getCusumOutfillArea(boolean maskMissingPhases, boolean applyOffset) {
        Area area = null;
        GeneralPath currentRegion=null;
        double [] temp=new double[3];
        Rectangle r=yAxis.getScreenArea();
        double t=0.0;

        float blockStartX = r.x;
        float blockEndX = (float)(r.x + r.width);
        float v0 = r.y;
        float v1 = (float) (r.y + r.height);
        if(applyOffset) {
            v0 = v0 +(float)chart.getDefaultAxisOffset(4);
            v1 = v1 -(float)chart.getDefaultAxisOffset(4);
        }
        // The region covers the whole block except the wedge that opens leftward from the origin,
        // between the arm through originY+hScaled and the arm through originY-hScaled. Each arm is
        // cut at the top edge v0 or the bottom edge v1 when it leaves the block.
        if(schemeType==2) {
            trans.project(originX, 0.0, 0.0, temp);
            float vOrigin = (float) temp[0];
            double h0 = shewhart.getXScale();
            // dx is the pixel distance from the block start to the origin divided by the x scale,
            // and dd is how far each arm spreads at the left edge. For example, an origin 300 px
            // right of the start, an x scale of 10, a y scale of 2 and kAdjust 0.5 give dx = 30
            // and dd = 30 px.
            double dx = (temp[0]-blockStartX)/h0;
            double dd= chart.getYScale()*kAdjust*dx;

            trans.project(originX, originY+hScaled, 0.0, temp);
            float vOriginUpper = (float) temp[1];
            float vUpper = (float) (vOriginUpper - dd);
            
            trans.project(originX, originY-hScaled, 0.0, temp);
            float vOriginLower = (float) temp[1];
            float vLower = (float) (vOriginLower + dd);
            currentRegion = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 8);

            // The upper arm starts above the top edge, so the top of the region runs only from the
            // right edge to the origin column.
            if(vOriginUpper<v0) {
                currentRegion.moveTo((float) blockEndX, (float) v0);
                currentRegion.lineTo((float) vOrigin, (float) v0);
            }
            else if(vUpper<v0) {
                currentRegion.moveTo((float) blockEndX, (float) vUpper);
                currentRegion.lineTo((float) blockStartX, (float) vUpper);
                currentRegion.lineTo((float) vOrigin, (float) vOriginUpper);
            }
            else {
                currentRegion.moveTo((float) blockEndX, (float) v0);
                currentRegion.lineTo((float) blockStartX, (float) v0);
                currentRegion.lineTo((float) blockStartX, (float) vUpper);
                currentRegion.lineTo((float) vOrigin, (float) vOriginUpper);
            }

            // These three cases mirror the upper ones for the lower arm against the bottom edge
            // v1.
            if(vOriginLower>v1) {
                currentRegion.lineTo(vOrigin, v1);
                currentRegion.lineTo(blockEndX, v1);
            }
            else if(vLower>v1) {
                currentRegion.lineTo(vOrigin, vOriginLower);
                currentRegion.lineTo((float) blockStartX, vLower);
                currentRegion.lineTo(blockEndX, vLower);
            }
            else {
                currentRegion.lineTo(vOrigin, vOriginLower);
                currentRegion.lineTo((float) blockStartX, vLower);
                currentRegion.lineTo(blockStartX, v1);
                currentRegion.lineTo(blockEndX, v1);
            }
            currentRegion.closePath();
            area = new Area(currentRegion);
        }
        else {
            // This fills the full width from the block top down to the projected hScaled level. If
            // that level projects above v0, dy is negative and java.awt.Rectangle yields an empty
            // Area.
            trans.project(t,hScaled, 0.0, temp);
            double h = temp[1];
            double dx=(((double) r.width));
            double dy=(h-v0);
            area=new Area(new Rectangle((int)blockStartX,(int) v0,(int)dx,(int)dy));
        }
        
        return(area);
    }
    
    public Area getShewhartOutfillArea(boolean maskMissingPhases, boolean applyOffset) {
        double [] temp=new double[3];
        Area area = new Area();
        GeneralPath currentRegion=null;
        
        Rectangle r=yAxis.getScreenArea();
        // Unlike the infill, the horizontal extent leaves out the x-axis start and end offsets.
        int blockStartX=r.x+xAxis.getStartOffset();
        int blockEndX=r.x+r.width-xAxis.getEndOffset();
        int topY=r.y;
        int bottomY=r.y+r.height;
        if(applyOffset) {
            topY=topY+yAxis.getEndOffset();
            bottomY=bottomY-yAxis.getStartOffset();
        }
            
        int blockOffset=shewhart.getBlockOffset();
        int offset=0;

        BlockLegendElement phase = shewhart.getPhaseLegend();
        
        boolean usePhaseLimits;
        int nPhase;
        ShewhartIndex[] indices;
        int [] refList;
        if(phase != null) {
            usePhaseLimits=true;
            nPhase = phase.nIndices;
            indices = phase.indices;
            refList=phase.getPhaseBoundaries();
        }
        else {
            usePhaseLimits=false;
            nPhase = 1;
            indices=null;
            refList=null;
        }
        
        // Phase ends always use the subgroup one index after each boundary.
        boolean interpolateAtPhasePoints=true;
        for(int xband=0;xband<nPhase;xband++) {
            int nUpper;
            int nLower;
            if(usePhaseLimits) {
                // A phase with limits off adds no outfill, whatever maskMissingPhases is.
                if(!phaseLimitsOn[xband]) {
                    continue;
                }
                //1. upper band
                nUpper=nPhaseLimits[0][xband];
                //2. lower band
                nLower=nPhaseLimits[1][xband];
            }
            else {
                nUpper=nData[0];
                nLower=nData[1];
            }

            if(nUpper==0 && nLower==0){
                continue;
            }

            //band 1: region above the upper limit
            double [][] pline=usePhaseLimits?phaseLimits[0][xband]:data[0];
            if(pline!=null && bandOn[0])
            {
                // The path follows the upper line from xl to xm, then goes up to topY and back, so
                // it covers everything above the limit.
                boolean okpt=false;
                currentRegion = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nUpper+4);
                float xl=0;
                float xm=0;
                int i=0;
                while(i<nUpper)
                {
                    double x=pline[i][0];
                    double y=pline[i][1];
                    if(Double.isNaN(y))
                    {
                        i++;
                        continue;
                    }
                    trans.project(x, y,0.0, temp);
                    okpt=true;
                    // In the first phase the region starts at the left edge even when leading
                    // values are missing.
                    if(xband==0)
                    {
                        xl=blockStartX;
                        currentRegion.moveTo(xl, (float) temp[1]);
                    }
                    else
                    {
                        int offs=i==0?glyphOffset + blockOffset:offset;
                        xl=(float) temp[0]-offs;
                        currentRegion.moveTo(xl, (float) temp[1]);
                    }
                    i++;
                    break;
                }
                if(okpt){
                    for( ;i<nUpper;i++){
                        double x=pline[i][0];
                        double y=pline[i][1];
                        if(!Double.isNaN(y))
                        {
                            trans.project(x, y,0.0, temp);
                            int offs=i==0?blockOffset:offset;
                            xm=(float) temp[0]-offs;
                            currentRegion.lineTo(xm, (float) temp[1]);
                        }
                    }

                    // schemeType 2 is not stretched to the right edge, so xm stays at the last
                    // drawn point.
                    if(xband==nPhase-1) {
                        if(schemeType!=2) {
                            xm=blockEndX;
                            currentRegion.lineTo(xm, (float) temp[1]);
                        }
                    }
                    else if(usePhaseLimits) {
                        int index0=(interpolateAtPhasePoints? refList[xband+1]+1: refList[xband+1]);
                        double x=shewhart.getSubgrp(index0);
                        double y=pline[i-1][1];
                        trans.project(x, y,0.0, temp);
                        int offs=glyphOffset + blockOffset;
                        xm=(float) temp[0]-offs;
                        currentRegion.lineTo((float) temp[0]-offs, (float) temp[1]);
                    }
                    currentRegion.lineTo(xm, topY);
                    currentRegion.lineTo(xl, topY);
                    currentRegion.closePath();
                    area.add(new Area(currentRegion));
                }
            }

            //band 2: region below the lower limit
            pline=usePhaseLimits?phaseLimits[1][xband]:data[1];
            if(pline!=null && bandOn[1])
            {
                // This mirrors the upper region and closes against bottomY instead.
                boolean okpt=false;
                currentRegion = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nLower+4);
                float xl=0;
                float xm=0;
                int i=0;
                while(i<nLower)
                {
                    double x=pline[i][0];
                    double y=pline[i][1];
                    if(Double.isNaN(y))
                    {
                        i++;
                        continue;
                    }
                    trans.project(x, y,0.0, temp);
                    okpt=true;
                    if(xband==0)
                    {
                        xl=blockStartX;
                        currentRegion.moveTo(xl, (float) temp[1]);
                    }
                    else
                    {
                        int offs=i==0?glyphOffset + blockOffset:offset;
                        xl=(float) temp[0]-offs;
                        currentRegion.moveTo(xl, (float) temp[1]);
                    }
                    i++;
                    break;
                }
                if(okpt){
                    for( ;i<nLower;i++) {
                        double x=pline[i][0];
                        double y=pline[i][1];
                        if(!Double.isNaN(y))
                        {
                            trans.project(x, y,0.0, temp);
                            int offs=i==0?blockOffset:offset;
                            xm=(float) temp[0]-offs;
                            currentRegion.lineTo(xm, (float) temp[1]);
                        }
                    }

                    if(xband==nPhase-1) {
                        if(schemeType!=2) {
                            xm=blockEndX;
                            currentRegion.lineTo(xm, (float) temp[1]);
                        }
                    }
                    else if(usePhaseLimits) {
                        int index0=(interpolateAtPhasePoints? refList[xband+1]+1: refList[xband+1]);
                        double x=shewhart.getSubgrp(index0);
                        double y=pline[i-1][1];
                        trans.project(x, y,0.0, temp);
                        int offs=glyphOffset + blockOffset;
                        xm=(float) temp[0]-offs;
                        currentRegion.lineTo(xm, (float) temp[1]);
                    }
                    currentRegion.lineTo(xm, bottomY);
                    currentRegion.lineTo(xl, bottomY);
                    currentRegion.closePath();
                    area.add(new Area(currentRegion));
                }
            }
        }

        return(area);
    }

    /**
     * Returns the regions where the first band has missing values,
     * or null if there are none.
     */
    public Area getMissingAreas() {

        Area area=null;

        BlockLegendElement phase = shewhart.getPhaseLegend();
        boolean usePhaseLimits=phase!=null;

        int iBand=0;
        
        double [] temp=new double[3];
        
        Rectangle r=yAxis.getScreenArea();
        double topX = r.x;
        double topY = r.y;
        int width = r.width;
        int height = r.height;
        double bottomX = topX + width;
        double bottomY = topY + height;
        shewhart.getBlockOffset();
        int offset=0;
      
        // Only the single-phase line is scanned; with a phase legend the result is always null.
        if(usePhaseLimits!=true)
        {
            int nPts=nData[iBand];
            double [][] pline=data[iBand];
            int i=0;
            double x=pline[i][0];
            double y=pline[i][1];
            boolean blank=false;
            for(i=0;i<nPts;i++)
            {
                x=pline[i][0];
                y=pline[i][1];
                trans.project(x, y,0.0, temp);
                // blank flips at each change between a present and a missing projected y. The
                // first missing point opens a full-height rectangle at its x, and the next present
                // point closes it at its own x. For example, missing from x = 150 and present
                // again at x = 210 gives x 150, width 60.
                if(blank?!Double.isNaN(temp[1]):Double.isNaN(temp[1]))
                {
                    double dx=((double)offset);
                    float tx=(float) (temp[0]-dx);
                    float ty=(float) (temp[1]);
                    if(blank)
                    {
                        //complete the region
                        r.width=(int) (tx-r.x);
                        if(area==null){
                            area=new Area();
                        }
                        area.add(new Area(r));
                        blank=false;
                    }
                    else
                    {
                        //start a new region
                        r=new Rectangle();
                        r.x=(int) tx;
                        r.y=(int) topY;
                        r.height=height;
                        blank=true;
                    }
                }
            }
        }
        return(area); 
    }

    /**
     * Returns the regions where the first band has values, or null
     * if no missing value splits it.
     */
    public Area getNonMissingAreas() {

        Area area=null;

        BlockLegendElement phase = shewhart.getPhaseLegend();
        boolean usePhaseLimits=phase!=null;

        int iBand=0;
        
        double [] temp=new double[3];
        
        Rectangle r=yAxis.getScreenArea();
        int width = r.width;
        int height = r.height;
        double topX = r.x;
        double topY = r.y;
        double bottomX = topX + width;
        double bottomY = topY + height;
        // For schemeType 2 the rectangles stay inside the default axis offsets 3 at the top and 4
        // at the bottom.
        if(schemeType==2){
            int dfltTopOffset = chart.getDefaultAxisOffset(3);
            int dfltBottomOffset = chart.getDefaultAxisOffset(4);
            topY=topY+dfltTopOffset;
            height=height-(dfltTopOffset + dfltBottomOffset);
        }
        shewhart.getBlockOffset();
        int offset=0;
        double [][] pline=data[iBand];
      
        if(usePhaseLimits!=true && pline!=null)
        {
            int nPts=nData[iBand];
            int i=0;
            double x=pline[i][0];
            double y=pline[i][1];
            // blank starts from the first point, so a leading gap adds no empty rectangle.
            boolean blank=Double.isNaN(y);
            for(i=0;i<nPts;i++)
            {
                x=pline[i][0];
                y=pline[i][1];
                trans.project(x, y,0.0, temp);
                double dx=offset;
                float tx=(float) (temp[0]-dx);
                float ty=(float) (temp[1]);
                if(Double.isNaN(temp[1]))
                {
                    // Each switch from present to missing closes a rectangle that starts one pixel
                    // right of topX and ends at the missing point's x. For example, topX 100 and a
                    // missing point at 250 give x 101, width 149.
                    if(!blank)
                    {
                        if(area==null){
                            area=new Area();
                        }
                        r=new Rectangle();
                        //complete the region
                        r.x=(int)topX+1;
                        r.y=(int) topY;
                        r.width=(int) (tx-r.x);
                        r.height=height;
                        area.add(new Area(r));
                        blank=true;
                    }
                }
                else
                {
                    if(blank)
                    {
                        // After a gap, the next rectangle starts at the first present point.
                        topX=tx;
                    }
                    blank=false;
                }
            }
            // The trailing present run is added only when a gap was found, so an unbroken line
            // returns null.
            if(area!=null && !blank) {
                r=new Rectangle();
                r.x=(int) topX+1;
                r.y=(int) topY;
                r.width=(int) (bottomX-r.x);
                r.height=height;
                area.add(new Area(r));
            }
        }

        return(area); 
    }

    public Area getMaskingArea(int id) {
        Area area=null;
        // This uses the same split as getOutfillArea: 1 and 2 are cusum, and anything else is
        // Shewhart.
        if (schemeType==1 || schemeType==2) {
            area=getCusumMaskingArea(id);
        }
        else {
            area=getShewhartMaskingArea(id);
        }
        return area;
    }
    

}
