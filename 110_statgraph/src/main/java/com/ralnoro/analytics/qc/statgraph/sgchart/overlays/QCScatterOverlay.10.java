package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import java.awt.Color;
import java.util.HashMap;

public class QCScatterOverlay extends QCOverlay {

    protected int plotType = 0;
    protected int defaultMarkerWeight = 0;
    protected short defaultMarkerShape = 0;
    protected Color defaultMarkerColor = new Color(132,182,148);
    protected double markerTransparency = -1d;
    protected LineAttrs lineStyle = new LineAttrs();
    protected boolean labelsAsMarkers = false;
    protected TextStyle markerCharacterStyle = new TextStyle();
    private FillAttrs markerFillStyle = new FillAttrs();
    private LineAttrs markerOutlineStyle = new LineAttrs();
    private boolean useMarkerOutlineAttrsColor = false;
    protected boolean useLabelColor = false;
    protected int useErrorBarStyle = 0;
    protected boolean useCurveLabelColor = false;
    protected ColorEncoder shapeColorEncoder;
    protected ColorEncoder shapeFillColorEncoder;
    protected ShapeEncoder shapeEncoder;
    /**
     * In getCurveEndPoints only the value 1 scans from the end; this default of 3 scans from the
     * start.
     */
    private int curveLabelPosition = 3;
    private int groupOrder = 0;

    private String[] multiResponseLabels = null;

    private int connectOrder = 0;

    private Variable yvalueVar;
    private Variable shapeColorVar;
    private Variable shapeFillColorVar;
    private Variable cIndexVar;
    private Variable shapeVar;
    private Variable sIndexVar;
    private Variable lineVar;
    private Variable lineColorVar;

    private Variable groupVar;
    private Variable scIndexVar;

    /**
     * Per-value colours need a colour variable and encoder and a non-gradient colour; an index
     * variable switches to indexed colours; otherwise one colour is returned. Lookup order is the
     * group range mapper, then a MARKERCOLORGROUP attribute map over a GROUP one, then the
     * encoder's colorList.
     */
    public Color[] getMarkerColors() {
        Color[] mc;
        if (!(shapeColorVar == null || shapeColorEncoder == null || isGradientMarkerColor())) {
            if (cIndexVar == null && scIndexVar == null) {
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) {
                    String[] values = getUniqueGroupRangeLabels(rcm,false);
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++)
                        mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
                }
                else {
                    DiscreteAttrMapper attrMapper = null;
                    if (hasAttrVar("MARKERCOLORGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                    HashMap ht = shapeColorEncoder.colorList;
                    String[] values = getMarkerColorValues();
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++) {
                        Color c;
                        if (attrMapper != null) {
                            c = attrMapper.getMarkerColor(values[i]);
                            if (c != null)
                                mc[i] = applyDataTransparency(c);
                            else
                                mc[i] = (Color)ht.get(values[i]);
                        }
                        else {
                            mc[i] = (Color)ht.get(values[i]);
                        }
                    }
                }
            }
            else
                mc = getIndexedColors((short) 45);
        }
        else {
            mc = new Color[1];
            if (labelsAsMarkers)
                mc[0] = markerCharacterStyle.getColor();
            else
                mc[0] = defaultMarkerColor;
            // Data transparency is applied to the single colour whether it came from the label
            // text style or the default.
            mc[0] = applyDataTransparency(mc[0]);
        }
        return mc;
    }

    public Color[] getMarkerFillColors() {
        Color[] mc;
        // Same selection as getMarkerColors, but the attribute-map fill colour takes
        // markerTransparency explicitly.
        if (!(shapeFillColorVar == null || shapeFillColorEncoder == null || isGradientMarkerColor())) {
            if (cIndexVar == null && scIndexVar == null) {
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) {
                    String[] values = getUniqueGroupRangeLabels(rcm,false);
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++)
                        mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
                }
                else {
                    DiscreteAttrMapper attrMapper = null;
                    if (hasAttrVar("MARKERCOLORGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                    HashMap ht = shapeFillColorEncoder.colorList;
                    String[] values = getMarkerFillColorValues();
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++) {
                        Color c;
                        if (attrMapper != null) {
                            c = attrMapper.getFillColor(values[i]);
                            if (c != null)
                                mc[i] = applyDataTransparency(c,markerTransparency);
                            else
                                mc[i] = (Color)ht.get(values[i]);
                        }
                        else
                            mc[i] = (Color)ht.get(values[i]);
                    }
                }
            }
            else
                mc = getIndexedColors((short) 69);
        }
        else {
            mc = new Color[1];
            mc[0] = applyDataTransparency(markerFillStyle.getColor(),markerTransparency);
        }
        return mc;
    }

    public Color[] getMarkerOutlineColors() {
        Color[] mc;
        // A set useMarkerOutlineAttrsColor always yields the single outline colour, even when a
        // marker colour variable exists.
        if (!useMarkerOutlineAttrsColor && (!(shapeColorVar == null || shapeColorEncoder == null || isGradientMarkerColor()))) {

            // the availability check is queried but always overridden
            boolean soColor = model.isAvailable(70);
            soColor = true;
            // Because soColor is forced true, getIndexedColors below is reached only when
            // cIndexVar or scIndexVar is set.
            if (cIndexVar == null && scIndexVar == null || (!soColor)) {
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) {
                    String[] values = getUniqueGroupRangeLabels(rcm,false);
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++)
                        mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
                }
                else {
                    DiscreteAttrMapper attrMapper = null;
                    if (hasAttrVar("MARKERCOLORGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                    HashMap ht = shapeColorEncoder.colorList;
                    String[] values = getMarkerColorValues();
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++) {
                        Color c;
                        if (attrMapper != null) {
                            // Outlines take the line colour of the attribute map and use the
                            // outline transparency in place of the data transparency.
                            c = attrMapper.getLineColor(values[i]);
                            if (c != null)
                                mc[i] = applyDataTransparency(c,markerOutlineStyle.getTransparency());
                            else
                                mc[i] = applyNewTransparency((Color)ht.get(values[i]),markerOutlineStyle.getTransparency());
                        }
                        else
                            mc[i] = applyNewTransparency((Color)ht.get(values[i]),markerOutlineStyle.getTransparency());
                    }
                }
            }
            else
                mc = getIndexedColors((short) 70);
        }
        else {
            mc = new Color[1];
            if (useMarkerOutlineAttrsColor || isGradientMarkerColor())
                mc[0] = markerOutlineStyle.getColor();
            else
                mc[0] = markerOutlineStyle.getColor();
            mc[0] = applyDataTransparency(mc[0],markerOutlineStyle.getTransparency());
        }
        return mc;
    }

    public boolean hasSpecLimits() {
        return false;
    }

    @Override
    public int[] getMarkerShapes() {
        // This class always answers false, so only an override of hasSpecLimits reaches the
        // inherited shapes here.
        if (hasSpecLimits())
            return super.getMarkerShapes();

        int[] ms;
        if (shapeVar != null && shapeEncoder != null) {
            if (sIndexVar == null) {
                AttrMapper attrMapper = null;
                RangeColorMapper rcm = getGroupRangeMapper();
                if (hasAttrVar("MARKERSYMBOLGROUP"))
                    attrMapper = (AttrMapper)getAttrVarMapper("MARKERSYMBOLGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = getAttrVarMapper("GROUP");

                // The range mapper wins even when an attribute map was found above.
                if (rcm != null) {
                    String[] values = getUniqueGroupRangeLabels(rcm,false);
                    ms = new int[values.length];
                    for (int i=0; i<values.length; i++)
                        ms[i] = rcm.getMappedMarkerAttrs(values[i]).getShape();
                }
                else {
                    HashMap ht = shapeEncoder.shapeList;
                    String[] values = getMarkerShapeValues();
                    ms = new int[values.length];
                    for (int i=0; i<values.length; i++) {
                        if (attrMapper != null) {
                            int s = ((DiscreteAttrMapper)attrMapper).getMarkerSymbol(values[i]);
                            // A negative symbol means the attribute map has no entry, so shapeList
                            // is used. Every value must then have an entry in shapeList, because
                            // the Integer is unboxed.
                            if (s >= 0)
                                ms[i] = s;
                            else
                                ms[i] = ((Integer)ht.get(values[i])).intValue();
                        }
                        else
                            ms[i] = ((Integer)ht.get(values[i])).intValue();
                    }
                }
            }
            else
                ms = getIndexedMarkerShapes();
        }
        else if (isLabelsAsMarkers()) {
            ms = new int[1];
            ms[0] = 19;
        }
        else {
            // A negative default shape gives code 19 for plotType 0 and the inherited shapes
            // otherwise.
            if (defaultMarkerShape < 0) {
                if (plotType == 0)
                    return new int[]{19};
                else
                    return super.getMarkerShapes();
            }
            else {
                ms = new int[1];
                ms[0] = defaultMarkerShape;
            }
        }
        return ms;
    }

    public int[] getMarkerWidths() {
        int[] ms = new int[1];

        // Width 0 pairs with the plotType 0, negative-default-shape case that getMarkerShapes
        // answers with 19.
        if (plotType == 0 && defaultMarkerShape < 0 && !isLabelsAsMarkers())
            ms[0] = 0;
        else
            ms[0] = getMarkerSize();

        return ms;
    }

    public int[] getMarkerWeights() {
        int[] wt = new int[1];
        wt[0] = defaultMarkerWeight;
        return wt;
    }

    public int[] getLineWidths() {
        int[] lt = new int[1];
        lt[0] = lineStyle.getWidth();
        return lt;
    }

    @Override
    public String[] getRawUniqueValues(short role) {
        // Callers share this one array for every role, so changing it changes every role's values.
        if (isMultiResponse()) {
            return multiResponseLabels;
        }

        return super.getRawUniqueValues(role);
    }

    /**
     * Multi-response data returns the shared label array for every role. Otherwise null means no
     * category variable could be connected for the role.
     */
    @Override
    public String[] getUniqueValues(short role) {
        if (isMultiResponse())
            return multiResponseLabels;
        else {
            StringVariable group = null;
            Variable rawGroup;
            Variable fmtGroup;
            if (StatGraph.isOLAP()) {
                group = StatGraph.getOLAPLevelVar(model,role);
            }
            else {
                group =  (StringVectorVariable)connectCategory(role,true);
            }
            if (group == null)
                return null;

            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(group);

            if (groupVar != null && !StatGraph.isOLAP()) {
                rawGroup = connectRaw((short) 3);
                fmtGroup = connectCategory((short) 3,true);
                vp.addVariable(rawGroup);
                vp.addVariable(fmtGroup);

                // groupOrder 0 keeps data order, 1 maps to sort 1, and any other nonzero value to
                // sort 2.
                if (getGroupOrder() != 0) {
                    int sort = getGroupOrder() == 1 ? 1 : 2;
                    // Numeric groups sort on the raw value, so 9 comes before 10 instead of the
                    // text order "10" before "9".
                    if (groupVar instanceof NumericVariable)
                        vp.setSort(rawGroup,sort);
                    else
                        vp.setSort(fmtGroup,sort);
                }
                // With missing groups turned off, rows whose raw group is missing are dropped
                // before unique values are counted.
                if (!missingGroupOn) {
                    vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
                }
            }

            // A unique value that reads as missing leaves a null entry at its index.
            String[] gv = new String[group.getUniqueValueCount()];
            for (int i=0; i<gv.length; i++)
                try {
                    gv[i] = group.uniqueValue.getValue(i);
                }
                catch (MissingValueException mve) {
                }
            return gv;
        }
    }

    public String[] getGroupValues() {
        if (isMultiResponse())
            return multiResponseLabels;

        // The role is picked by priority: group, then marker colour unless gradient, shape, line
        // colour unless gradient, and line pattern. Null is returned when none of these variables
        // is set.
        short role = -1;
        if (groupVar != null)
            role = 3;
        else if (shapeColorVar != null && !isGradientMarkerColor())
            role = 45;
        else if (shapeVar != null)
            role = 8;
        else if (lineColorVar != null && !isGradientVectorColor())
            role = 46;
        else if (lineVar != null)
            role = 36;

        if (role < 0)
            return null;
        else if (role == 3 && groupOrder != 0)
            return getUniqueGroupValues(role,groupOrder == 1 ? 1 : 2);
        else
            return getUniqueGroupValues(role);
    }

    public String[] getMarkerShapeValues() {
        return getUniqueValues((short) 8);
    }

    public String[] getLinePatternValues() {
        return getUniqueValues((short) 36);
    }

    public String[] getMarkerColorValues() {
        return getUniqueValues((short) 45);
    }

    public String[] getMarkerFillColorValues() {
        return getUniqueValues((short) 69);
    }

    public String[] getLineColorValues() {
        return getUniqueValues((short) 46);
    }

    public void setUseLabelColor(boolean b) {
        useLabelColor = b;
    }

    public void setUseCurveLabelColor(boolean b) {
        useCurveLabelColor = b;
    }

    public int getUseErrorBarStyle() {
        return useErrorBarStyle;
    }

    /**
     * Flags accumulate by OR; for example, set(1) then set(4) gives 5 until clearUseErrorBarStyle
     * resets the value to 0.
     */
    public void setUseErrorBarStyle(int b) {
        useErrorBarStyle |= b;
    }

    public void clearUseErrorBarStyle() {
        useErrorBarStyle = 0;
    }

    public int getConnectOrder() {
        return connectOrder;
    }

    public void setConnectOrder(int order) {
        connectOrder = order;
    }


    //
    // Type conversions
    //
    public static double[] objects2doubles(Object[] vals) {
        // Every element must be a Double; any other element, or null, makes the cast or unboxing
        // throw.
        double[] dv = new double[vals.length];
        for (int i = 0; i < vals.length; i++)
            dv[i] = ((Double) vals[i]).doubleValue();
        return dv;
    }

    public static String[] objects2strings(Object[] vals) {
        String[] sv = new String[vals.length];
        // Null elements pass through as null.
        for (int i = 0; i < vals.length; i++)
            sv[i] = (String) vals[i];
        return sv;
    }


    /**
     * Fills xEnds[0] and yEnds[0] with one data point for the curve label, so both arrays need at
     * least one slot. Points outside the numeric axis ranges are skipped, but the last candidate
     * tried is taken even when out of range. A missing value at any point, including the last one,
     * is skipped. With no usable point, or n == 0, the arrays are left as they were.
     */
    private void getCurveEndPoints(Object[] xEnds,Object[]yEnds,int position) {
        // Tolerance on the range test, so a point sitting on an axis end despite rounding still
        // counts as inside. For example, with xMax = 10, x = 10.0000005 is kept.
        double delta = 1.0e-6;
        // These 0..1 bounds stand only for non-numeric axes, where the range tests are never
        // evaluated because they are guarded by numericX and numericY.
        double xMin = 0;
        double xMax = 1;
        double yMin = 0;
        double yMax = 1;
        if (numericX) {
            xMin = ((ContinuousRangeToNumericMap)(Object)xEncoder.getValueMap()).getInputMin();
            xMax = ((ContinuousRangeToNumericMap)(Object)xEncoder.getValueMap()).getInputMax();
        }
        if (numericY) {
            yMin = ((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap()).getInputMin();
            yMax = ((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap()).getInputMax();
        }
        if (xEncoder.isReversed() && numericX) {
            double tmp = xMin;
            xMin = xMax;
            xMax = tmp;
        }
        if (yEncoder.isReversed() && numericY) {
            double tmp = yMin;
            yMin = yMax;
            yMax = tmp;
        }

        int n = xvalueVar.getValueCount();
        Variable sortedX,sortedY;
        if(numericX) {
            sortedX = new NumericVariable();
            ((NumericVariable)sortedX).connectFrom((NumericVariable)xvalueVar);
        }
        else {
            sortedX = new StringVariable();
            ((StringVariable)sortedX).connectFrom((StringVariable)xvalueVar);
        }

        if(numericY) {
            sortedY = new NumericVariable();
            ((NumericVariable)sortedY).connectFrom((NumericVariable)yvalueVar);
        }
        else {
            sortedY = new StringVariable();
            ((StringVariable)sortedY).connectFrom((StringVariable)yvalueVar);
        }


        // Y is registered on the same processor as X so that it follows the X sort. Only numeric X
        // is sorted; string X stays in data order.
        if (numericX) {
            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(sortedX);
            vp.addVariable(sortedY);
            vp.setSort(sortedX,1);
        }

        sortedX.getValueCount();
        // Take the last (or first) point inside the axis ranges; the final candidate is used regardless
        if (curveLabelPosition == 1) {
            // Position 1 walks back from the last point; index 0 skips the range test, so it is
            // taken if reached.
            for (int j = n - 1; j >= 0; j--)
                try {
                    if (j > 0) {
                        if ((numericX && (((NumericVariable)sortedX).value.getValue(j) < xMin - delta ||
                                          ((NumericVariable)sortedX).value.getValue(j) > xMax + delta)) ||
                            (numericY && (((NumericVariable)sortedY).value.getValue(j) < yMin - delta ||
                                          ((NumericVariable)sortedY).value.getValue(j) > yMax + delta)))
                            continue;
                    }

                    if (numericX)
                        xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
                    else
                        xEnds[0] = ((StringVariable)sortedX).value.getValue(j);

                    if (numericY)
                        yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
                    else
                        yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
                    return;
                }
                catch (MissingValueException mve) {
                }
        }
        else {
            // Every other position walks forward from the first point; index n-1 skips the range
            // test.
            for (int j = 0; j < n; j++)
                try {
                    if (j < n - 1) {
                        if ((numericX && (((NumericVariable)sortedX).value.getValue(j) < xMin - delta ||
                                          ((NumericVariable)sortedX).value.getValue(j) > xMax + delta)) ||
                            (numericY && (((NumericVariable)sortedY).value.getValue(j) < yMin - delta ||
                                          ((NumericVariable)sortedY).value.getValue(j) > yMax + delta)))
                            continue;
                    }
                    if (numericX)
                        xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
                    else
                        xEnds[0] = ((StringVariable)sortedX).value.getValue(j);

                    if (numericY)
                        yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
                    else
                        yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
                    return;
                }
                catch (MissingValueException mve) {
                }
        }
    }

}
