package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import java.awt.Color;
import java.util.HashMap;

public class QCScatterOverlay extends QCOverlay {

    // Common display properties
    protected int defaultMarkerWeight = 0;
    /**
     * A negative shape stops preProcessVars from binding markers to the response group.
     */
    protected short defaultMarkerShape = 0;
    protected Color defaultMarkerColor = new Color(132, 182, 148);
    protected double defaultMarkerScale = 0.0;
    protected double markerTransparency = -1.0;
    protected boolean joinVisible = false;

    protected LineAttrs lineStyle = new LineAttrs();
    protected LineAttrs errorBarStyle = new LineAttrs();
    protected TextStyle labelStyle = new TextStyle();
    protected boolean labelVisible = false;
    protected boolean labelsAsMarkers = false;

    protected boolean needleVisible = false;
    protected boolean needleBaseVisible = false;
    protected double needleBase = 0.0;
    protected double wideNeedleFactor = 0.0;

    protected int minMarkerSize = 7;
    protected int maxMarkerSize = 7;
    protected int adjustedMarkerSize = 7;

    protected byte joinType = 0;
    /**
     * This flag is read only by preProcessVars, where it also binds the fill color to the response
     * group.
     */
    private boolean filledOutlinedMarker = false;
    protected boolean verticalFill = true;

    //encoders
    protected ColorEncoder shapeColorEncoder;
    protected ColorEncoder shapeFillColorEncoder;
    protected ShapeEncoder shapeEncoder;
    protected ColorEncoder lineColorEncoder;
    protected LineEncoder lineEncoder;

    private int curveLabelLocation = 0;

    private int curveLabelPosition = 3;

    /**
     * Contains Y variables for multiple response plot
    */
    private NumericVariable[] multiResponseVars = null;

    private String[] multiResponseLabels = null;

    /**
     * These flags are cleared when the string response group takes over the matching attribute.
     */
    private boolean numericShapeColor = true;
    private boolean numericShapeFillColor = true;
    private boolean numericLineColor = true;
    private boolean numericShape = true;
    private boolean numericLine = true;

    private Variable yvalueVar;
    private Variable baseVar;
    private Variable shapeColorVar;
    private Variable shapeFillColorVar;
    private Variable cIndexVar;
    private Variable shapeVar;
    private Variable lineVar;
    private Variable lineColorVar;
    private Variable lIndexVar;
    private Variable groupVar;
    private Variable lcIndexVar;
    private Variable scIndexVar;

    private StringVariable stringGroupVar;

    /**
     * Flattens the multiple-response data into one long series per variable, so each response
     * becomes its own group of points. Requires multiResponseVars and multiResponseLabels to be
     * non-null, and multiResponseLabels to hold at least one entry.
     */
    private void preProcessVars() {
        int varCnt = numericX ? ((NumericVariable)xvalueVar).getValueCount() : ((StringVariable)xvalueVar).getValueCount();
        int respVarCnt = multiResponseVars.length;
        // Every response reuses the full set of X values. For example, 3 responses and 10 X values
        // give 30 points.
        int ptCnt = varCnt*respVarCnt;

        double[] xvalues = null;
        String[] catvalues = null;

        if (numericX) {
            xvalues = new double[ptCnt];
        } else {
            catvalues = new String[ptCnt];
        }

        double[] yvalues = new double[ptCnt];
        String[]  groups = new String [ptCnt];

        for (int k=0; k<respVarCnt; ++k) {
            // groups contain response variable label info
            String group = multiResponseVars[k].getLabel();
            // Response k fills the block that starts at k*varCnt. With varCnt = 10, point 4 of the
            // second response (k = 1) lands at index 14.
            int kVarCnt  = k*varCnt;

            for (int i=0; i<varCnt; ++i) {
                try {
                    if (numericX) {
                        xvalues[kVarCnt+i] = ((NumericVariable)xvalueVar).value.getValue(i);
                    } else {
                        catvalues[kVarCnt+i] = ((StringVariable)xvalueVar).value.getValue(i);

                    }
                } catch (MissingValueException e) {
                  // A missing X becomes NaN for numeric X or null for categorical X, so the point
                  // is kept and the arrays stay aligned with yvalues and groups.
                  if (numericX) {
                      xvalues[kVarCnt+i] = Double.NaN;
                  } else {
                      catvalues[kVarCnt+i] = null;
                  }
                }

                try {
                    yvalues[kVarCnt+i] = multiResponseVars[k].value.getValue(i);
                } catch (MissingValueException e) {
                    yvalues[kVarCnt+i] =  Double.NaN;
                }
                groups[kVarCnt+i] = group;
            }
        }
        // save the original label of the variable
        String varTitle = xvalueVar.getLabel();

        if (numericX) {
            // From here on, xvalueVar holds the flattened, longer vector instead of the caller's
            // variable.
            xvalueVar = new NumericVectorVariable();
            ((NumericVectorVariable)xvalueVar).connectFrom(xvalues);
        } else {
            xvalueVar = new StringVectorVariable();
            ((StringVectorVariable)xvalueVar).connectFrom(catvalues);
            ((StringVectorVariable)xvalueVar).setBlankMissing(false);
        }

        // our new values are longer...
        xvalueVar.setLabel(varTitle);

        yvalueVar = new NumericVectorVariable();
        ((NumericVectorVariable)yvalueVar).connectFrom(yvalues);
        // Labels are joined in order with " / ". For example, "A" and "B" give "A / B".
        String label = multiResponseLabels[0];
        for (int i = 1 ;i < multiResponseLabels.length; i++) {
            label += (" / " + multiResponseLabels[i]);
        }
        yvalueVar.setLabel(label);

        // The needle base reads the same yvalues array as the Y variable, not a copy of it.
        baseVar = new NumericVectorVariable();
        ((NumericVectorVariable)baseVar).connectFrom(yvalues);
        baseVar.setLabel("NeedleBase");

        groupVar = new StringVectorVariable();
        ((StringVectorVariable)groupVar).connectFrom(groups);
        groupVar.setLabel("Group");

        // The response label group drives the lines, and the markers when shown.
        lineVar = groupVar;
        lineColorVar = groupVar;
        numericLine=false;
        numericLineColor=false;
        // Lines and line colors always follow the response group. Markers follow it only when
        // defaultMarkerShape is not negative, and fill color only when filledOutlinedMarker is
        // also set.
        if (defaultMarkerShape >= 0) {
            shapeVar = groupVar;
            shapeColorVar = groupVar;
            numericShape = false;
            numericShapeColor = false;
            if (filledOutlinedMarker) {
                shapeFillColorVar = groupVar;
                numericShapeFillColor = false;
            }
        }

        // This cast always succeeds, because groupVar was just created as a StringVectorVariable.
        stringGroupVar = (StringVariable)groupVar;
    }

    /**
     * Prints a warning when any category or group cell holds more than one observation, meaning
     * the data was not pre-summarized. It only warns and does not change the data.
     */
    private void verifySummarizedData() {
        FrequencyVariable fr = new FrequencyVariable();
        Variable cat;
        // verticalFill chooses which category role is counted.
        if (verticalFill) {
            cat = connectCategory((short)10, missingCategoryOn);
        } else {
            cat = connectCategory((short)11, missingCategoryOn);
        }
        Variable grp = connectCategory((short)3, missingGroupOn);
        VariableProcessor vp = new VariableProcessor();
        vp.addGroupVariable(cat);
        // The group is part of the key only when a group variable exists, so without one the
        // counts are per category alone.
        if (groupVar!=null)
            vp.addGroupVariable(grp);
        vp.addVariable(fr, 2);
        addCRDWhereClause(vp);
        // A maximum frequency of exactly 1 means every cell is unique, so no warning is printed.
        if (fr.getMax()>1.0) {
            StatGraph.printWarning(RB.getStringResource("ScatterOverlay.", "nonsummarized.txt"));
        }
    }

    protected void makeElements() {
    }

    /**
     * Return the encoder used to encode the specified data dimension.
     * @param dimension the data dimension to be encoded.
     * @return a proper subclass of <CODE>Encoder</CODE>.  Will return
     * <CODE>null</CODE> if no encoding information is available.
     */
    public Encoder getEncoder(byte dimension) {
        // Several dimensions share the X and Y encoders. Any dimension not listed here returns
        // null.
        switch (dimension) {
        case 1:
        case 7:
        case 8:
            return xEncoder;
        case 2:
        case 9:
        case 10:
            return yEncoder;
        case 6:
            return shapeEncoder;
        case 15:
            return lineEncoder;
        case 16:
            return shapeColorEncoder;
        case 17:
            return lineColorEncoder;
        case 24:
            return shapeFillColorEncoder;
        }
        return null;
    }

    /**
     * Return the position index for the curve label.
     */
    public int getCurveLabelLocation() {
        return curveLabelLocation;
    }

    /**
     * Set the curve label location.
     * @param location the location.
    */
    public void setCurveLabelLocation(int location) {
        this.curveLabelLocation = location;
    }

    /**
    * Return curve label position
    */
    public int getCurveLabelPosition(){
        return curveLabelPosition;
    }

    /**
     * Set the curve label position.
     * @param position the position.
    */
    public void setCurveLabelPosition(int position) {
        this.curveLabelPosition = position;
    }

    /**
     * Set the default marker shape.
     * @param aDefaultMarkerShape the new marker shape
     */
    public void setDefaultMarkerShape(short aDefaultMarkerShape) {
        defaultMarkerShape = aDefaultMarkerShape;
    }

    /**
     * Set the marker weight.
     * @param aDefaultMarkerWeight the new marker weight
     */
    public void setDefaultMarkerWeight(int aDefaultMarkerWeight) {
        defaultMarkerWeight = aDefaultMarkerWeight;
    }

    /**
     * Set the join visible flag.
     */
    public void setJoinVisible(boolean aJoinVisible) {
        joinVisible = aJoinVisible;
    }

    /**
     * set the join type
     */
    public void setJoinType(byte type){
        this.joinType = type;
    }

    /**
     * Set flag that determines whether needle visible.
     */
    public void setNeedleVisible(boolean aNeedleVisible) {
        needleVisible = aNeedleVisible;
    }

    /**
     * Set flag that determines whether to fill in the base area of a needle plot.
     */
    public void setNeedleBaseVisible(boolean visible) {
        needleBaseVisible = visible;
    }

    /**
     * Set the needle base.
     */
    public void setNeedleBase(double aNeedleBase) {
        needleBase = aNeedleBase;
    }

    /**
     * Set the wide needle factor.
     */
    public void setWideNeedleFactor(double aWideNeedleFactor) {
        wideNeedleFactor = aWideNeedleFactor;
    }

    /**
     * Return the current marker size.
     */
    public int getMarkerSize() {
        // Interpolates between the minimum and maximum size. With min 5, max 15 and scale 0.4, the
        // size is 5 + 0.4*10 = 9.
        double scale = minMarkerSize+defaultMarkerScale*(maxMarkerSize-minMarkerSize);

        // For label markers the size is rounded after scaling, for example 9 * 1.5 * 1.0 = 13.5
        // becomes 14. Otherwise the fractional part is truncated.
        if(labelsAsMarkers) {
            // scale the size by the data DPI and size factors
            scale = (int)Math.round(scale*StatGraph.dataDPIScaleFactor*StatGraph.dataSizeScaleFactor);
        }
        return (int)scale;
    }

    /**
     * Set the minimum marker size.
     */
    public void setMinMarkerSize(int aMinMarkerSize) {
        minMarkerSize = aMinMarkerSize;
    }

    /**
     * Set the maximum marker size.
     */
    public void setMaxMarkerSize(int aMaxMarkerSize) {
        maxMarkerSize = aMaxMarkerSize;
    }

    public void setAdjustedMarkerSize(int aSize) {
        adjustedMarkerSize=aSize;
    }

    /**
     * Set the default marker scale.
     */
    public void setDefaultMarkerScale(double aDefaultMarkerScale) {
        defaultMarkerScale = aDefaultMarkerScale;
    }

    /**
     * Set the default marker color.
     */
    public void setDefaultMarkerColor(Color aDefaultMarkerColor) {
        defaultMarkerColor = aDefaultMarkerColor;
    }

    /**
     * Return the style information for the line.
     */
    public LineAttrs getLineStyle() {
        return lineStyle;
    }

    /**
     * Set the line style.
     * @param aLineStyle the new style information for the line.
     */
    public void setLineStyle(LineAttrs aLineStyle) {
        lineStyle = aLineStyle;
    }

    /**
     * Set the label style.
     */
    public void setLabelStyle(TextStyle style) {
        // A null style is ignored, and the previous label style is kept.
        if(style == null)
            return;

        labelStyle = style;
    }

    /**
     * Return the visibility state of the label.
     */
    public boolean isLabelVisible() {
        return labelVisible;
    }

    /**
     * Set the visibility of the label.
     */
    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
    }

    /**
     * Return the style information for the error bar line.
     */
    public LineAttrs getErrorBarStyle() {
        return errorBarStyle;
    }

    /**
     * Set the error bar line style.
     * @param aErrorBarStyle the new style information for the error bar line.
     */
    public void setErrorBarStyle(LineAttrs aErrorBarStyle) {
        errorBarStyle = aErrorBarStyle;
    }

    /**
     * Return all fill colors used in this plot.
     */
    public Color[] getFillColors() {
        // This overlay always reports no fill colors.
        Color[] fc = new Color[0];
        return fc;
    }

    public Color[] getLineColors(double transparency) {
        // Overrides dataTransparency just for this call and restores it before returning, so later
        // color lookups use the previous value.
        double save = dataTransparency;
        dataTransparency = transparency;
        Color[] lc = getLineColors();
        dataTransparency = save;
        return lc;
    }

    /**
     * Return all line colors used in this plot.
     */
    public Color[] getLineColors() {
        // Plot type 0 has no separate line colors, so it reports the marker colors.
        if (getPlotType() == 0) {
            return getMarkerColors();
        } else {
            Color[] lc;
            // Without a line color variable, without an encoder, or with a gradient color, the
            // whole plot uses the single line style color.
            if (lineColorVar == null || lineColorEncoder == null || isGradientVectorColor()) {
                lc = new Color[1];
                lc[0] = applyDataTransparency(lineStyle.getColor());
            } else if (cIndexVar != null || lcIndexVar != null) {
                lc = getIndexedColors((short)46);
            } else {
                HashMap ht   = lineColorEncoder.colorList;
                String[] values = getLineColorValues();
                lc = new Color[values.length];
                for (int i=0; i<values.length; ++i) {
                    DiscreteAttrMapper attrMapper = null;
                    // A LINECOLORGROUP attribute map takes precedence over a GROUP map.
                    if (hasAttrVar("LINECOLORGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINECOLORGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                    if (attrMapper!=null) {
                        Color c = attrMapper.getLineColor(values[i]);
                        if (c!=null) {
                            lc[i] = applyDataTransparency(c);
                        } else {
                            // When the map has no color for this value, fall back to the encoder's
                            // color list. Only colors that come from the map get data transparency
                            // applied here.
                            lc[i] = (Color)ht.get(values[i]);
                        }
                    } else {
                        lc[i] = (Color)ht.get(values[i]);
                    }
                }
            }
            return lc;
        }
    }

    /**
     * Return all line patterns used in this plot.
     */
    public int[] getLinePatterns() {
        if (getPlotType() == 0){
            return new int[0];
        } else {
            int[] lp;
            // With no line variable or encoder, a single pattern from the line style is returned.
            if (lineVar == null || lineEncoder == null) {
                lp = new int[1];
                lp[0] = lineStyle.getLinePattern();
            } else if (lIndexVar != null) {
                lp = getIndexedLinePatterns();
            } else {
                HashMap ht   = lineEncoder.styleList;
                String[] values = getLinePatternValues();
                lp = new int[values.length];
                for (int i=0; i<values.length; ++i) {
                    DiscreteAttrMapper attrMapper = null;
                    if (hasAttrVar("LINEPATTERNGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINEPATTERNGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                    if (attrMapper!=null) {
                        int p = attrMapper.getLinePattern(values[i]);
                        // A negative pattern from the attribute map means none is defined, so the
                        // encoder's style for this value is used instead.
                        if (p>=0) {
                            lp[i] = p;
                        } else {
                            LineAttrs ls = (LineAttrs)ht.get(values[i]);
                            lp[i] = ls.getLinePattern();
                        }
                    } else {
                        LineAttrs ls = (LineAttrs)ht.get(values[i]);
                        lp[i] = ls.getLinePattern();
                    }
                }
            }
            return lp;
        }
    }

    /**
     * Builds one color per unique value of the given role, ordered the way the group sort orders
     * them. Returns null when the role has no data, and a one-element null array or an empty array
     * when the encoder is absent.
     */
    private Color[] getIndexedColors(short role) {

        double transparency = dataTransparency;

        if (!model.isAvailable(role)) {
            StatGraph.printDebug(null);
            return null;
        }

        Color[] cl;
        short indexRole;
        if (role==45) {
            if(shapeColorEncoder == null)
                return new Color[]{null};

            cl = shapeColorEncoder.colorArray;
            // colorIndex takes precedence over index if both were specified
            indexRole = (scIndexVar!=null) ? (short)109 : (short)41;
        } else if (role==69) {
            if(shapeFillColorEncoder == null)
                    return new Color[0];

            cl = shapeFillColorEncoder.colorArray;
            // colorIndex takes precedence over index if both were specified
            indexRole = (scIndexVar!=null) ? (short)109 : (short)41;
            // Fill colors use the marker transparency instead of the data transparency.
            transparency = markerTransparency;
        } else {
            // Line color
            if (lineColorEncoder == null)
                return new Color[]{null};

            cl = lineColorEncoder.colorArray;
            // colorIndex takes precedence over index if both were specified
            indexRole = (lcIndexVar!=null) ? (short)110 : (short)41;
        }
        boolean numericColor = (model.getColumnClass(role) == Double.class);

        StringVectorVariable colors = (StringVectorVariable)connectCategory(role, true);
        NumericVectorVariable indices = (NumericVectorVariable)connectRaw(indexRole);

        // Raw and formatted group variables
        Variable rawGroup = connectRaw((short)3);
        Variable fmtGroup = connectCategory((short)3, true);

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(colors);
        vp.addVariable(indices);
        vp.addVariable(rawGroup);
        vp.addVariable(fmtGroup);
        if (getGroupOrder() != 0) {
            int sort =(getGroupOrder() == 1 ) ? 1 : 2;
            if (groupVar instanceof NumericVariable)
                vp.setSort(rawGroup, sort);
            else
                vp.setSort(fmtGroup, sort);
        }

        // Unless missing groups are enabled, observations whose group is missing are filtered out.
        if (!missingGroupOn) vp.setWhereExpression("^("+rawGroup.getName()+" IS MISSING)");

        Color[] lc = new Color[colors.getUniqueValueCount()];
        for (int i=0; i<colors.getUniqueValueCount(); i++) {
            // If a value or index is missing, the entry for that value is skipped and stays null.
            try {
                DiscreteAttrMapper attrMapper = null;
                // An attribute map is looked up only for role 45. For the other roles attrMapper
                // stays null and the indexed color is used.
                if (role==45) {
                    if (hasAttrVar("MARKERCOLORGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                }
                if (attrMapper!=null) {
                   String g = colors.uniqueValue.getValue(i);
                   Color c = null;
                   if (role==45) {
                       c = attrMapper.getMarkerColor(g);
                       if (c!=null) {
                           lc[i] = applyDataTransparency(c);
                           continue;
                       }
                   } else if (role==69) {
                       c = attrMapper.getFillColor(g);
                       if (c!=null) {
                           lc[i] = applyDataTransparency(c, transparency);
                           continue;
                       }
                   } else if (role==70) {
                       c = attrMapper.getLineColor(g);
                       if (c!=null) {
                           lc[i] = applyDataTransparency(c, transparency);
                           continue;
                       }
                   } else {
                       c = attrMapper.getLineColor(g);
                       if (c!=null) {
                           lc[i] = applyDataTransparency(c);
                           continue;
                       }
                   }
                }
                // The color index is read from the first observation that has this unique value.
                int obs = colors.getFirstOccurringValueIndex(i);
                int idx = (int)indices.value.getValue(obs);
                // Index values are 1-based and wrap around the palette. With 5 colors, index 7
                // gives 6 % 5 = 1, which is the second color.
                idx--;
                lc[i] = applyDataTransparency(cl[idx%cl.length]);
            } catch (MissingValueException mve) {
            }
        }

        return lc;
    }

    private int[] getIndexedLinePatterns() {
        LineAttrs[] ll = lineEncoder.styleArray;
        boolean numericLine = model.getColumnClass(36) == Double.class;

        StringVectorVariable lines = (StringVectorVariable)connectCategory((short)36, true);
        NumericVectorVariable indices = (NumericVectorVariable)connectRaw((short)43);

        // Raw and formatted group variables
        Variable rawGroup = connectRaw((short)3);
        Variable fmtGroup = connectCategory((short)3, true);

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(lines);
        vp.addVariable(indices);
        vp.addVariable(rawGroup);
        vp.addVariable(fmtGroup);
        if (getGroupOrder() != 0) {
            int sort =(getGroupOrder() == 1 ) ? 1 : 2;
            if (groupVar instanceof NumericVariable)
                vp.setSort(rawGroup, sort);
            else
                vp.setSort(fmtGroup, sort);
        }

        if (!missingGroupOn) vp.setWhereExpression("^("+rawGroup.getName()+" IS MISSING)");

        // One pattern per unique line value. A missing value or index leaves that entry at 0.
        int[] lp = new int[lines.getUniqueValueCount()];
        for (int i=0; i<lines.getUniqueValueCount(); ++i) {
            try {
                DiscreteAttrMapper attrMapper = null;
                if (hasAttrVar("LINEPATTERNGROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINEPATTERNGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                // A LINEPATTERNGROUP map takes precedence over GROUP. A negative pattern falls
                // through to the 1-based, wrapping index into the encoder's style array.
                if (attrMapper!=null) {
                    String g = lines.uniqueValue.getValue(i);
                    int p = attrMapper.getLinePattern(g);
                    if (p>=0) {
                        lp[i] = p;
                        continue;
                    }
                }
                int obs = lines.getFirstOccurringValueIndex(i);
                int idx = (int)indices.value.getValue(obs);
                idx--;
                lp[i] = ll[idx%ll.length].getLinePattern();
            } catch (MissingValueException mve) {
            }
        }
        return lp;
    }

    private int[] getIndexedMarkerShapes() {
        int[] sl = shapeEncoder.shapeArray;
        boolean numericShape = (model.getColumnClass(8) == Double.class);

        StringVectorVariable shapes = (StringVectorVariable)connectCategory((short)8, true);
        NumericVectorVariable indices = (NumericVectorVariable)connectRaw((short)42);

        // Raw and formatted group variables
        Variable rawGroup = connectRaw((short)3);
        Variable fmtGroup = connectCategory((short)3, true);

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(shapes);
        vp.addVariable(indices);
        vp.addVariable(rawGroup);
        vp.addVariable(fmtGroup);
        if (getGroupOrder() != 0) {
            int sort =(getGroupOrder() == 1 ) ? 1 : 2;
            if (groupVar instanceof NumericVariable)
                vp.setSort(rawGroup, sort);
            else
                vp.setSort(fmtGroup, sort);
        }

        if (!missingGroupOn) vp.setWhereExpression("^("+rawGroup.getName()+" IS MISSING)");

        // One shape per unique shape value. A missing value or index leaves that entry at 0.
        int[] sp = new int[shapes.getUniqueValueCount()];
        for (int i=0; i<shapes.getUniqueValueCount(); ++i) {
            try {
                DiscreteAttrMapper attrMapper = null;
                if (hasAttrVar("MARKERSYMBOLGROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERSYMBOLGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                // A MARKERSYMBOLGROUP map takes precedence over GROUP. A negative symbol falls
                // through to the 1-based, wrapping index into the encoder's shape array.
                if (attrMapper!=null) {
                    String s = shapes.uniqueValue.getValue(i);
                    int shape = attrMapper.getMarkerSymbol(s);
                    if (shape>=0) {
                        sp[i] = shape;
                        continue;
                    }
                }
                int obs = shapes.getFirstOccurringValueIndex(i);
                int idx = (int)indices.value.getValue(obs);
                idx--;
                sp[i] = sl[idx%sl.length];
            } catch (MissingValueException mve) {
            }
        }
        return sp;
    }

    // creates a new color based on the specified transparency
    private Color applyNewTransparency(Color c, double transparency) {
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();
        Color c2 = new Color(r,g,b);
        return applyDataTransparency(c2, transparency);
    }

}
