/*
 * Extends the Tukey box element with a QC response context and two parallel sets of eleven on/off
 * flags for the box parts. The graph flags are the ones in effect, and the save flags are the
 * copies that RESET puts back. Each part setter and each non-RESET draw mode first records the
 * flags and then switches them. With setDrawMode a caller can draw the box in separate passes,
 * such as fill only, outline, means or outliers, and then return to the recorded flags with RESET.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.graphics.util.gtk.ATransform;
import com.ralnoro.graphics.util.gtk.ATukeyBox;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.gl.Marker;

public abstract class AQCTukeyBox extends ATukeyBox {

    /**
     * These are the draw passes setDrawMode accepts. RESET restores the recorded flags, and every
     * other constant keeps a subset of the current flags and turns the rest off.
     */
    public enum QCTukeyDrawMode {
        RESET,
        INFILL,
        MEANS,
        OUTLIERS,
        OUTLINE,
        OUTLINE_OUTLIER, 
        OUTLINE_MEANS
    }

    
    protected QCOverlay.QCResponseContext context = QCOverlay.QCResponseContext.Y;

    /**
     * Flags in effect for each box part; all start true.
     */
    protected boolean graphFill     = true;
    protected boolean graphOutline  = true;
    protected boolean graphWhiskers = true;
    protected boolean graphOutliers = true;
    protected boolean graphMin      = true;
    protected boolean graphQ1       = true;
    protected boolean graphMedian   = true;
    protected boolean graphQ3       = true;
    protected boolean graphMax      = true;
    protected boolean graphMean     = true;
    protected boolean graphCap     = true;
    /**
     * Recorded copies of the graph flags. save() and the part setters write them, and reset() and
     * the draw modes read them back.
     */
    protected boolean saveFill     = true;
    protected boolean saveOutline     = true;
    protected boolean saveWhiskers     = true;
    protected boolean saveOutliers     = true;
    protected boolean saveMin     = true;
    protected boolean saveQ1     = true;
    protected boolean saveMedian     = true;
    protected boolean saveQ3     = true;
    protected boolean saveMax     = true;
    protected boolean saveMean     = true;
    protected boolean saveCap     = true;
    public NumericProperty runsTests = new NumericProperty();
    public Marker runsTestMarker = null;
    public Marker meanMarker = null;
    public final ColorProperty meanEdgeColor = new ColorProperty( this, true );
    public final BooleanProperty outlineOn = new BooleanProperty( this, true );


    protected AQCTukeyBox (ATransform xform) {
        super(xform);
    }

    /**
     * Each part setter stores the flag's prior value in its save slot, so a RESET with no mode
     * call in between undoes only the latest setter call; for example, with graphFill true,
     * setFill(false) then RESET gives graphFill true again. A setter called between a mode and
     * RESET overwrites that slot, so RESET then restores the mode's value for that part.
     */
    public void setFill(boolean idraw){
        saveFill = graphFill;
        graphFill = idraw;   
    }
    
    public void setOutline(boolean idraw){
        saveOutline = graphOutline;
        graphOutline = idraw;   
    }

    public void setWhiskers(boolean idraw){
        saveWhiskers = graphWhiskers;
        graphWhiskers = idraw;   
    }
    
    public void setOutliers(boolean idraw){
        saveOutliers = graphOutliers;
        graphOutliers = idraw;   
    }

    public void setMin(boolean idraw){
        saveMin = graphMin;
        graphMin = idraw;   
    }
    
    public void setQ1(boolean idraw){
        saveQ1 = graphQ1;
        graphQ1 = idraw;   
    }
    
    public void setMedian(boolean idraw){
        saveMedian = graphMedian;
        graphMedian = idraw;   
    }

    public void setQ3(boolean idraw){
        saveQ3 = graphQ3;
        graphQ3 = idraw;   
    }
    
    public void setMax(boolean idraw){
        saveMax = graphMax;
        graphMax = idraw;   
    }
    
    public void setMean(boolean idraw){
        saveMean = graphMean;
        graphMean = idraw;   
    }

    public void setCap(boolean idraw){
        saveCap = graphCap;
        graphCap = idraw;   
    }
    
    public void setBoxStyle(QCOverlay.QCResponseContext icontext){
        context = icontext;
    }
    
    /**
     * Copies every graph flag into its save slot. Each non-RESET mode calls it first, so it
     * overwrites every slot.
     */
    private void save(){
        saveFill = graphFill;
        saveOutline = graphOutline;
        saveWhiskers = graphWhiskers;
        saveOutliers = graphOutliers;
        saveMin = graphMin;
        saveQ1 = graphQ1;
        saveMedian = graphMedian;
        saveQ3 = graphQ3;
        saveMax = graphMax;
        saveMean = graphMean;
        saveCap = graphCap;
    }
    /**
     * Inverse of save(): puts every recorded flag back in effect.
     */
    private void reset(){
        graphFill = saveFill;
        graphOutline = saveOutline;
        graphWhiskers = saveWhiskers;
        graphOutliers = saveOutliers;
        graphMin = saveMin;
        graphQ1 = saveQ1;
        graphMedian = saveMedian;
        graphQ3 = saveQ3;
        graphMax = saveMax;
        graphMean = saveMean;
        graphCap = saveCap;
    }
    
    /**
     * The recorded flags hold only one level, so two modes in a row without RESET record the first
     * mode's flags, and RESET returns to those. Trace with all flags true: INFILL leaves only fill
     * on. MEANS then records that state and turns everything off, since the recorded mean is
     * false. RESET then turns only fill back on.
     */
    public void setDrawMode(QCTukeyDrawMode idrawMode){
        switch(idrawMode){
            case INFILL:
                save();
                // After save(), each saved flag equals the current one, so assigning it keeps that
                // part as it was; here only fill can stay on.
                graphFill = saveFill;
                graphOutline = false;
                graphWhiskers = false;
                graphOutliers = false;
                graphMin = false;
                graphQ1 = false;
                graphMedian = false;
                graphQ3 = false;
                graphMax = false;
                graphMean = false;
                graphCap = false;
                break;
            // Keeps the outline, whiskers, five summary marks and cap as they were, and turns
            // fill, outliers and mean off.
            case OUTLINE:
                save();
                graphFill = false;
                graphOutline = saveOutline;
                graphWhiskers = saveWhiskers;
                graphOutliers = false;
                graphMin = saveMin;
                graphQ1 = saveQ1;
                graphMedian = saveMedian;
                graphQ3 = saveQ3;
                graphMax = saveMax;
                graphMean = false;
                graphCap = saveCap;
                break;
            // Only the mean may stay on.
            case MEANS:
                save();
                graphFill = false;
                graphOutline = false;
                graphWhiskers = false;
                graphOutliers = false;
                graphMin = false;
                graphQ1 = false;
                graphMedian = false;
                graphQ3 = false;
                graphMax = false;
                graphMean = saveMean;
                graphCap = false;
                break;
            // Keeps every part except fill as it was.
            case OUTLINE_MEANS:
                save();
                graphFill = false;
                graphOutline = saveOutline;
                graphWhiskers = saveWhiskers;
                graphOutliers = saveOutliers;
                graphMin = saveMin;
                graphQ1 = saveQ1;
                graphMedian = saveMedian;
                graphQ3 = saveQ3;
                graphMax = saveMax;
                graphMean = saveMean;
                graphCap = saveCap;
                break;
            // Only the outliers may stay on.
            case OUTLIERS:
                save();
                graphFill = false;
                graphOutline = false;
                graphWhiskers = false;
                graphOutliers = saveOutliers;
                graphMin = false;
                graphQ1 = false;
                graphMedian = false;
                graphQ3 = false;
                graphMax = false;
                graphMean = false;
                graphCap = false;
                break;
            // Like OUTLINE, but the outliers keep their state.
            case OUTLINE_OUTLIER:
                save();
                graphFill = false;
                graphOutline = saveOutline;
                graphWhiskers = saveWhiskers;
                graphOutliers = saveOutliers;
                graphMin = saveMin;
                graphQ1 = saveQ1;
                graphMedian = saveMedian;
                graphQ3 = saveQ3;
                graphMax = saveMax;
                graphMean = false;
                graphCap = saveCap;
                break;
            // Does not call save(), so the recorded flags stay as they are and a later RESET
            // restores them again.
            case RESET:
                reset();
                break;
            default:
        }
        
    }
}
