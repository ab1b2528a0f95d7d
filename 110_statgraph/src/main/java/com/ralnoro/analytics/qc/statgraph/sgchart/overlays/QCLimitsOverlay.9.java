package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Color;
import java.awt.Rectangle;

public class QCLimitsOverlay extends QCOverlay {

    private enum QCLimitStepType {
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT
    }

      ColorVector infillColorPipe=null;
  BooleanVector infillOnPipe=null ;

    protected ColorEncoder colorEncoder;

 protected boolean fillOn = true ;

        private QCLimit limits[] = new QCLimit[3];

        private QCVMask vmask = null ;

        protected FillAttrs  fillStyle = new FillAttrs();

        protected TextStyle phaseLimitStyle = new TextStyle();

        protected TextStyle zoneLabelStyle = new TextStyle();

        protected QCLimitScheme schemeType;

    // finds the index of the last non-missing value from the limits variable
    private int getLastNonMissingIndex(int iBand) {
        QCLimit limit = limits[iBand];

        // A band that is hidden, or has neither its line nor fill on, gets no label and no index.
        if ((!limit.display) || (!(limit.lineOn || fillOn)))
            {
            limit.labelOn = false ;
            return -1;
        }

        int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
        int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);
        int lastNonMissingIndex=-1;
        double lastNonMissingValue=Double.NaN;
        // A fixed limit is taken as present at the upper subgroup with its constant value.
        if (limit.fixed) {
            lastNonMissingIndex=igrpUpper;
            lastNonMissingValue=limit.value;
        } else {
            // start the loop at igrpUpper and proceed downward
            double[] values = model.getDoubleColumn(limit.role);
            // The scan runs downward from the upper subgroup. It keeps the first subgroup whose
            // position and limit value are both non-missing.
            if (igrpLower != igrpUpper) {
                for (int i=igrpUpper; i>=igrpLower; i--) {
                    double x = getSubgrp(i);
                    double y = values[i];
                    if ((!Double.isNaN(x)) && (!Double.isNaN(y))) {
                        lastNonMissingIndex = i;
                        lastNonMissingValue = y;
                        break;
                    }
                }
            } else {
                // just igrpUpper
                lastNonMissingIndex=igrpUpper;
                lastNonMissingValue = values[igrpUpper];
            }
        }
        limit.lastNonMissingIndex = lastNonMissingIndex;
        limit.lastNonMissingValue = lastNonMissingValue;

        // When no subgroup qualifies, the label is switched off.
        if (lastNonMissingIndex==-1) {
            limit.labelOn = false ;
        }

        return lastNonMissingIndex;
    }

    // builds the line points of one limit band (0 = upper, 1 = lower)
    private int initBand(int iBand, int firstTemp, int lastTemp,
        boolean consolidate)
        {
        QCLimit limit = limits[iBand];

        boolean fixed = limit.fixed ;

        // These fields are reset before any early return, so a hidden band never keeps points from
        // an earlier call.
        limit.model = model;
        limit.data = (double[][])null ;
        limit.dataN = 0 ;
        limit.values = fixed ? null : model.getDoubleColumn(limit.role) ;
        limit.phaseTest = Double.NaN ;

        if ((!limit.display) || (!(limit.lineOn || fillOn))) return 0 ;

        int nObs = model.getRowCount();
        // A value of -1 means the whole range. Any other bound is clamped into 0..nObs-1.
        if (firstTemp == -1) firstTemp = 0 ;
        else {
            firstTemp = Math.min(nObs - 1, firstTemp);
            firstTemp = Math.max(0, firstTemp);
        }
        int first = firstTemp;

        if (lastTemp == -1) lastTemp = nObs - 1 ;
        else {
            lastTemp = Math.min(nObs - 1, lastTemp);
            lastTemp = Math.max(0, lastTemp);
        }
        int last = lastTemp;

        int nSubgrp = last - first + 1;

        // Each later subgroup adds at most two points, and the last one adds a third, so 2*nSubgrp
        // is the upper bound. For example, 3 subgroups give 1 + 2 + (2 + 1) = 6 points.
        int nPts = fixed ? 2 : 2 * nSubgrp ;

        boolean step = !fixed ;

        // This only happens for a stepped limit when the clamped range is empty.
        if (nPts == 0) return 0 ;

        double[][] pLine = new double[nPts][2];
        if (pLine == null) return 0 ;

        // main loop
        int j=0;
        if (fixed) {
            limit.phaseTest = limit.value ;
            // first point
            pLine[j][0] = getSubgrp(first);
            pLine[j][1] = limit.value ;
            j++;
            // last point
            pLine[j][0] = getSubgrp(last);
            pLine[j][1] = limit.value ;
            j++;

        } else {
            double[] d = model.getDoubleColumn(limit.role) ;

            if (nSubgrp==1) {
                limit.phaseTest = limit.value ;
                // first point
                pLine[j][0] = getSubgrp(first);
                pLine[j][1] = d[first];
                j++;
                // last point
                pLine[j][0] = getSubgrp(last);
                pLine[j][1] = d[last];
                j++;

            } else {

                // first point
                QCLimitStepType stepType = QCLimitStepType.ALIGN_CENTER;
                double[] prev = new double[2];
                int i = first;
                double x = getSubgrp(i);
                double y = d[i];

                if (Double.isNaN(y)) {
                    this.phaseBreak=true;
                }

                pLine[j][0] = x;
                pLine[j][1] = y;

                limit.phaseTest = y ; // initial value

                i++;
                j++;

                for (; i <= last; i++) {
                    prev[0] = x;
                    prev[1] = y;

                    x = getSubgrp(i);
                    y = d[i];

                    if (Double.isNaN(y)) {
                        this.phaseBreak=true;
                    }

                    if (step) {
                        // A repeated value adds only its point and no riser, so flat runs stay one
                        // segment. NaN never equals NaN, so missing values are never merged.
                        if ((consolidate == true) && (y == prev[1])){
                            // just add it
                          pLine[j][0] = x;
                          pLine[j][1] = y;
                          j++;

                        } else {
                            // A NaN phaseTest records that this limit changes value inside the
                            // range. It keeps its first value only while every later value is
                            // consolidated.
                            limit.phaseTest = Double.NaN ; // stepped, no longer fixed

                            double xStep;

                            switch (stepType) {

                            case ALIGN_CENTER:
                                // add previous step
                                xStep = (prev[0] + x) / 2.0;

                                pLine[j][0] = xStep;
                                pLine[j][1] = prev[1];
                                j++;

                                pLine[j][0] = xStep;
                                pLine[j][1] = y;
                                j++;
                                break;

                            case ALIGN_RIGHT:
                                // add step just prior to this point
                                pLine[j][0] = x;
                                pLine[j][1] = prev[1];
                                j++;

                                pLine[j][0] = x;
                                pLine[j][1] = y;
                                j++;
                                break;

                            // This case puts the riser at the previous x. ALIGN_RIGHT puts it at
                            // the current x.
                            case ALIGN_LEFT:
                                // add step to just before previous point
                                pLine[j][0] = prev[0];
                                pLine[j][1] = prev[1];
                                j++;

                                pLine[j][0] = prev[0];
                                pLine[j][1] = y;
                                j++;
                                break;
                            }

                            // if last, add this point
                            if (i == last) {
                                pLine[j][0] = x;
                                pLine[j][1] = y;
                                j++;
                            }
                        }
                    } else {
                        pLine[j][0] = x;
                        pLine[j][1] = y;
                        j++;
                    }
                }
            }
        }

        // store result in the limit for later display
        limit.data = pLine;
        limit.dataN = j ;

        return j ;
    }

    private boolean isOOC(double y, int iBand, int igrp) {
        double u, l ;
        QCLimit ucl,lcl ;
        boolean ooc=false;

        // Band 0 is checked against the upper limit and band 1 against the lower. A missing limit
        // never flags a point, and any other band returns false.
        switch (iBand) {
        case 0:
            ucl = limits[ 0 ] ;
            u = ucl.getValue(igrp);
            if (!Double.isNaN(u))
                if (y > u) {
                    ooc=true;
                }
            break;

        case 1:
            lcl = limits[ 1 ] ;
            l = lcl.getValue(igrp);
            if (!Double.isNaN(l))
                if (y < l) {
                    ooc=true;
                }
            break;
        }

        return ooc;
    }

    public boolean isOutOfControl( QCOverlay response) {

        boolean ooc=false;
            // Two-sided schemes are tested against the V-mask. Every other scheme is tested
            // against the Shewhart limits.
            switch (schemeType) {
           case SCHEME_TWOSIDED:
               ooc = isVMaskOutOfControl(response) ;
               break;
            default:
               ooc = isShewhartOutOfControl(response) ;
            }

        return ooc;
    }

    private boolean isShewhartOutOfControl( QCOverlay response)
    {
        CRD rm = response.getModel();
        int nObs = rm.getRowCount();
        QCShewhart.getNPts();

        String rmName = rm.getSrcModel().name ;
        int rmNObs = rm.getSrcModel().getRowCount() ;

        String lmName = model.getSrcModel().name ;
        int lmNObs = model.getSrcModel().getRowCount() ;

        QCLimit lcl = limits[ 1 ] ;
        QCLimit ucl = limits[ 0 ] ;

        // limit add obs require a complete re-draw
        if ((rmName.equalsIgnoreCase(lmName)) &&
            (rmNObs == lmNObs)) {

        } else {

            boolean varying = (!lcl.fixed() || !ucl.fixed()) ;

            if (varying) return true ;
        }

        boolean ooc = false ;
        double valuesOOC[] = null;

        // if its been calced before, use it
        valuesOOC = (rm.isAvailable(796)) ?
            rm.getDoubleColumn(796) : null;

        // When no flags are stored, the result is false without scanning any rows.
        if (valuesOOC==null)
            {
            return false ;
            }

        response.getDoubleColumn(10) ;
        double[] y = response.getDoubleColumn(11) ;

        int first=0;
        // last is exclusive, so every response row is visited.
        int last=nObs;

        for (int i = first; i < last; i++) {
            double d = y[i] ;
            // Missing response values are skipped and never count as out of control.
            if (Double.isNaN(d)) continue ;

            if (valuesOOC==null) {
                double l = lcl.getValue(i) ;
                if (!Double.isNaN(l))
                    if (d < l) {
                        ooc = true ;
                        break ;
                    }

                double u = ucl.getValue(i);
                if (!Double.isNaN(u))
                    if (d > u) {
                        ooc = true ;
                        break ;
                    }
            } else
                if (valuesOOC[i] != 0.0) {
                    ooc = true;
                    break ;
                }
        }

        // This call pairs with getNPts at the start of the method.
        QCShewhart.resetNPts() ;

        return ooc ;
    }

    private boolean isVMaskOutOfControl( QCOverlay response)
    {
        CRD rm = response.getModel();
        int nObs = rm.getRowCount();
        QCShewhart.getNPts();

        boolean ooc = false ;
        double valuesOOC[] = null;

        // if its been calced before, use it
        valuesOOC = (rm.isAvailable(796)) ?
            rm.getDoubleColumn(796) : null;

        if (valuesOOC==null && !(response instanceof QCBoxParmOverlay)) {}

        double[] x = response.getDoubleColumn(10) ;
        double[] y = response.getDoubleColumn(11) ;

        int first=0;
        int last=nObs;

        for (int i = first; i < last; i++) {
            double d = y[i] ;
            if (Double.isNaN(d)) continue ;

            if (valuesOOC==null) {
                // The V-mask limits depend on the row's x position rather than its row index.
                double l = vmask.getLCL(x[i]);
                if (!Double.isNaN(l))
                    if (d < l) {
                        ooc = true ;
                        break ;
                    }

                double u = vmask.getUCL(x[i]);
                if (!Double.isNaN(u))
                    if (d > u) {
                        ooc = true ;
                        break ;
                    }
            } else
                if (valuesOOC[i] != 0.0) {
                    ooc = true;
                    break ;
                }
        }

        QCShewhart.resetNPts() ;

        return ooc ;
    }

    public void setSchemeType( QCLimitScheme type) {
        this.schemeType = type ;
    }

    public void setSchemeType( String scheme) {
        this.schemeType = QCLimitScheme.fromString(scheme);
    }

    public QCLimitScheme getSchemeType() {
        return schemeType ;
    }

    public QCVMask getVMask() {
        return vmask ;
    }

    public void setVMask(QCVMask vm, QCLimitScheme type) {
        this.vmask = vm ;
        // vm is dereferenced here, so a null mask throws. The scheme is stored on both the mask
        // and this overlay.
        vmask.schemeType = type ;
        this.schemeType = type;
    }

    @Override
    public QCClipType getClipType() {
        QCClipType rc ;

        switch (schemeType) {
        case SCHEME_TWOSIDED:
            rc = QCClipType.VMASK ;
            break ;
        default:
            rc = QCClipType.OUTER ;
            break ;
        }
        return rc ;

    }

    @Override
    public void setDrawingArea( Rectangle inner, Rectangle inner2,
    Rectangle outer)
    {
        super.setDrawingArea(inner,inner2,outer) ;

        if (vmask != null) {
            int x = outerAxisBounds.x ;
            int width = outerAxisBounds.width ;
            // The inner y is added to the outer y, so the inner bounds act as an offset within the
            // outer area. The mask spans the outer width but only the inner height.
            int y = outerAxisBounds.y + innerAxisBounds.y ;
            int height = innerAxisBounds.height ;
            Rectangle r = new Rectangle(x,y,width,height) ;

            vmask.setDrawingArea(r) ;
        }
    }

    public TextStyle getPhaseLimitStyle() {
        return phaseLimitStyle ;
    }
    public void setPhaseLimitStyle(TextStyle ts)
    {
        phaseLimitStyle=ts ;
    }

    public TextStyle getZoneLabelStyle() {
        return zoneLabelStyle ;
    }
    public void setZoneLabelStyle(TextStyle ts)
    {
        zoneLabelStyle=ts ;
    }

        public Color getInfillColor() {
            Color infill = applyDataTransparency(fillStyle);
            return infill;
            }

    /**
     * Fills the infill color and infill-on pipes with one entry per subgroup,
     * based on the fill index column. Subgroups with fill index -99 or -98 get
     * the background color and no infill; all others get the fill color.
     */
    public void createInfillColorPipe() {
        // Without an encoder or a fill index column, the pipes are left unchanged.
        if (colorEncoder==null) return ;

        double[] fillIndex = model.getDoubleColumn(770);
        if (fillIndex == null)
            return;

            Color defaultColor = fillStyle.getColor();
            Color backgroundColor = backgroundStyle.getColor();
            Color[] cl = colorEncoder.colorArray;
            int ncolor = cl.length;

            // The pipes are created once and only appended to. Each call adds nObs more entries.
            if (infillColorPipe == null) {
                infillColorPipe = new ColorVector();
            }

            if (infillOnPipe == null) {
                infillOnPipe = new BooleanVector();
            }

            int nObs = model.getRowCount();
            for (int i=0; i<nObs; i++) {
                // The cast truncates toward zero, so fractional indices such as -98.5 become -98.
                int j = (int)fillIndex[i];
                switch (j) {
                // Subgroups with these codes are drawn in the background color with infill off.
                case -99:
                case -98:
                    infillColorPipe.addValue(backgroundColor);
                    infillOnPipe.addValue(false);
                    break;
                default:
                        j = (j % ncolor);
                        infillColorPipe.addValue(defaultColor);
                        infillOnPipe.addValue(true);
                }
            }
        }

}
