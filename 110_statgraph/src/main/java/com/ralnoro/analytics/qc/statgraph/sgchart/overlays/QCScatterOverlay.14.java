package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.awt.Image;

public class QCScatterOverlay extends QCOverlay {

    /*  Plot Types */
    protected int plotType = 0;
    /*  Markers */
    protected short defaultMarkerShape = 0;
    protected Color defaultMarkerColor = new Color(132, 182, 148);
    /**
     * Values of -1 mean no marker transparency is set.
     */
    protected double markerTransparency = -1d; // -1: no marker transparency set
    /*  Flag accounts for whether the legend item markers are hidden & just line is shown. */
    protected boolean legendMarkers = true;
    private boolean filledOutlinedMarker = false;
    private boolean expandFilledOutlinedMarkers = false;
    /**
     * Cycled through, in this order, by getQCModifiedMarkerShapes.
     */
    private int[] qcFilledOutlinedMarkers = {
        188, 19, 22
    };
    private LineAttrs markerOutlineStyle = new LineAttrs();
    private boolean useMarkerAttrsColor = false;
    // use the marker outline thickness in the legend when it is below 1
    private boolean useMarkerOutlineAttrsThickness = false;
    /* FixedPosition of Labels if Specified */
    private int fixedDataLabelPosition = -1;
    /*  Skins */
    private Image skinImage = null;
    private Variable shapeColorVar;
    private Variable cIndexVar;
    private Variable shapeVar;
    private Variable lineVar;
    private Variable lineColorVar;
    private Variable groupVar;


    // returns the index of the last observation whose formatted group value
    // equals the given value, or -1 if there is none.
    private int getLastOccurringValueIndex(String value) {
        // Column 3 holds the group values. This local hides the groupVar field.
        Variable groupVar = connectRaw((short) 3);
        SASFormat format = getFormat(3);
        // Scans from the end, so the first match is the last observation.
        for (int n = groupVar.getValueCount() - 1; n >= 0; n--)	{
            String str = null;
            try {
                if (groupVar instanceof NumericVariable) {
                    double d = ((NumericVariable)groupVar).value.getValue(n);
                    if (format == null) {
                        str = DataModel.formatNumber(d);
                    } else {
                        // Numeric formatted values are trimmed and string formatted values are
                        // not, so the value being searched for must match that form.
                        str = format.format(new Double(d)).trim();
                    }
                } else if (groupVar instanceof StringVariable) {
                    String s = ((StringVariable)groupVar).value.getValue(n);
                    if (format == null) {
                        str = s;
                    } else {
                        str = format.format(s);
                    }
                }
            }
            catch (MissingValueException me) {
                // Missing observations get a label only when missingGroupOn is set. Otherwise str
                // stays null and never matches.
                String dm =	(groupVar instanceof NumericVariable) ? StatGraph.missingOption: StatGraph.missingCharacter;
                if (missingGroupOn) {
                    if (format == null) {
                        str = dm;
                    } else {
                        String m = (groupVar instanceof NumericVariable) ? format.format(new Double(Double.NaN)) : format.format(" ");
                        // The default missing label is used when the format returns null or
                        // renders missing the same way.
                        if (m == null || m.equals(dm)) {
                            str = dm;
                        } else {
                            str = m;
                        }
                    }
                }
            }
            if (value.equals(str)) return n;
        }
        return -1;
    }



    public double getMarkerTransparency() {
        return markerTransparency;
    }


    public void setMarkerTransparency(double markerTransparency) {
        this.markerTransparency = markerTransparency;
    }


    private Color[] getGroupLineColors(String[] groups, Color[] lc) {
        if (getGroupRangeMapper() != null) return lc;
        if (!model.isAvailable(3)) return lc;


        // Colors are remapped only when there are several and their count differs from the group
        // count. Each group takes the color at the position of its last observation's line color
        // value among the unique values. Groups with no observation or no match are left null.
        if (lc.length > 1 && lc.length != groups.length) {
            String values[] = getUniqueValues((short) 46);
            Color[] colors = new Color[groups.length];
            StringVectorVariable lineColorVar = (StringVectorVariable)connectCategory((short) 46, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable)lineColorVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                colors[i] = lc[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {}
                }
            }
            return colors;
        } else {
            return lc;
        }
    }


    private int[] getGroupLinePatterns(String[] groups, int[] p) {
        // Unmatched groups keep pattern 0.
        if (p.length > 1 && p.length != groups.length) {
            String values[] = getUniqueValues((short) 36);
            int[] patterns = new int[groups.length];
            StringVectorVariable lineVar = (StringVectorVariable)connectCategory((short) 36, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable)lineVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                patterns[i] = p[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {}
                }
            }
            return patterns;
        } else {
            return p;
        }
    }


    private Color[] getGroupMarkerColors(String[] groups, Color[] mc) {
        if (getGroupRangeMapper() != null) return mc;
        if (!model.isAvailable(3)) return mc;

        if (mc.length > 1 && mc.length != groups.length) {
            String values[] = getUniqueValues((short) 45);
            Color[] colors = new Color[groups.length];
            StringVectorVariable shapeColorVar = (StringVectorVariable)connectCategory((short) 45, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable)shapeColorVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                colors[i] = mc[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {}
                }
            }
            return colors;
        } else {
            return mc;
        }
    }


    private Color[] getCombinedMarkerColor(String[] values, int[] shape, Color[] color, Color[] fColor) {
        int n = values.length;
        Color[] combinedColor = new Color[n];

        // Indices cycle by each array's length, so every array must be non-empty. An empty shape
        // array throws ArithmeticException.
        for (int i = 0; i < n; i++) {
            int s = shape[i % shape.length];

            if (Markers.isFilled(s)) {
                combinedColor[i] = fColor[i % fColor.length];
            } else if (this.useMarkerAttrsColor) {
                combinedColor[i] = applyDataTransparency(this.defaultMarkerColor, this.markerTransparency);
            } else {
                combinedColor[i] = color[i % color.length];
            }
        }

        return combinedColor;
    }


    private int getModifiedMarkerShape(int shape) {
        int s;

        // Only shapes 0 and 16 are replaced, by 187 and 188.
        if (shape == 0) {
            s = 187;
        } else if (shape == 16) {
            s = 188;
        } else {
            s = shape;
        }

        return s;
    }


    // cycles through the filled outlined markers, changing every 12 observations
    // (or control indexes when those are available)
    private int[] getQCModifiedMarkerShapes(int[] shape) {
        if (groupVar == null) return shape;
        int[] s = null;
        try {
            // loop through all obs
            int n = xvalueVar.getValueCount();
            s = new int[n];
            int shape0 = shape[0];

            // With one shape other than 188, block 0 keeps that shape and later blocks cycle
            // through the table, skipping an entry equal to it. For shape 19: positions 0-11 get
            // 19, 12-23 get 188, 24-35 get 22 (19 is skipped), 36-47 get 22, 48-59 get 188.
            if (shape.length == 1 && shape0 != 188) {
                for (int i = 0; i < n; i++) {
                    int j = model.isAvailable(41) ? (int)((NumericVariable)cIndexVar).value.getValue(i) - 1 : i;
                    j /= 12;
                    if (j == 0) s[i] = shape0;
                    else {
                        int k = (j - 1) % qcFilledOutlinedMarkers.length;
                        if(qcFilledOutlinedMarkers[k] == shape0) {
                            k = (k + 1) % qcFilledOutlinedMarkers.length;
                        }
                        s[i] = qcFilledOutlinedMarkers[k];
                    }
                }
            } else {
                // Otherwise every block comes from the table starting at its first entry: 0-11 get
                // 188, 12-23 get 19, 24-35 get 22, then repeat.
                for (int i = 0; i < n; i++) {
                    int j = model.isAvailable(41) ? (int)((NumericVariable)cIndexVar).value.getValue(i) - 1 : i;
                    j /= 12;
                    int k = j % qcFilledOutlinedMarkers.length;
                    s[i] = qcFilledOutlinedMarkers[k];
                }
            }
        } catch (MissingValueException e) {
            s = shape;
        }
        return s;
    }


    private int[] getModifiedMarkerShapes(int[] shapes) {
        // Null or empty input is returned as is.
        if (shapes == null || shapes.length < 1) {
            return shapes;
        } else {
            int[] s = new int[shapes.length];
            for (int i = 0; i < shapes.length; i++) s[i] = getModifiedMarkerShape(shapes[i]);
            return s;
        }
    }




    /**
     * Get the unique labels in their current order.
     * @param rcm the range color mapper of the group
     * @param userLabel whether to return the mapper's labels instead of the raw values
     */
    public String [] getUniqueGroupRangeLabels(RangeColorMapper rcm, boolean userLabel) {
        StringVectorVariable svv = getRangeLabelVariable(rcm, (short) 3);
        String [] values = new String[svv.getUniqueValueCount()];
        for (int i=0; i<values.length; i++) {
            try {
                if (userLabel) values[i] = rcm.getLabel(svv.uniqueValue.getValue(i));
                else           values[i] = svv.uniqueValue.getValue(i);
            } catch (MissingValueException mve) {
                // A missing value becomes "", which getLegendItems drops from the legend.
                values[i] = "";
            }
        }
        return values;
    }


    public RangeColorMapper getGroupRangeMapper() {
        RangeAttrMapper ram = null;
        if (hasAttrVar("GROUP")) {
            AttrMapper attrMapper = getAttrVarMapper("GROUP");
            // Only a RangeAttrMapper on GROUP counts. Any other mapper yields null.
            if (attrMapper instanceof RangeAttrMapper) ram = (RangeAttrMapper)attrMapper;
        }

        if (ram != null) {
            SASFormat fmt = model.getColumnFormat((short) 3);
            if (fmt == null) fmt = DataModel.defaultFormat;
            // Rebuilds the color mapper from the column's min and max on every call, and each
            // group helper calls this method again.
            ram.createColorMapper(model.getColumnMin((short) 3), model.getColumnMax((short) 3), true, fmt);
            return ram.getRangeColorMapper();
        }
        return null;
    }


    private int[] getGroupMarkerSymbols(String[] groups, int[] s) {
        if (getGroupRangeMapper() != null) return s;
        if (!model.isAvailable(3)) return s;

        // Symbols are remapped only when there are fewer than the groups, not whenever the counts
        // differ.
        if (s.length > 1 && s.length < groups.length) {
            String values[] = getUniqueValues((short) 8);
            int[] symbols = new int[groups.length];
            StringVectorVariable shapeVar = (StringVectorVariable)connectCategory((short) 8, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable)shapeVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                symbols[i] = s[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {}
                }
            }
            return symbols;
        } else return s;
    }



    public boolean hasLegend(int attrType) {

        switch (attrType) {

            case 0:
                return true;

            case 1:
            case 2:
            case 3:
            case 9:
                // Marker legend types need a non-negative default shape or a shape column. Line
                // types need a plot type other than 0.
                return (defaultMarkerShape >= 0 || shapeVar != null) ? true : false;


            case 4:
            case 5:
            case 6:
            case 10:
                return (getPlotType() != 0) ? true : false;

            case 7:
                return isFillOn();

            default:
                return false;
        }
    }



    public LegendItem[] getLegendItems(int attrType) {
        // No legend is given when plot type is 0, there is no group column, and a marker color or
        // shape column is present.
        if (attrType == 0 && plotType == 0 &&
                !model.isAvailable(3) && (model.isAvailable(45) || model.isAvailable(8))) return null;

        if (hideLegendItems) return null;

        String[] values;
        switch (attrType) {
        case 1:
            if (shapeVar != null) {
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) values = getUniqueGroupRangeLabels(rcm, true);
                else values = getUniqueValues((short) 8);
            } else {
                values = getGroupValues();
            }
            break;
        case 3:
            if (shapeColorVar != null) {
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) values = getUniqueGroupRangeLabels(rcm, true);
                else values = getUniqueValues((short) 45);
            } else {
                values = getGroupValues();
            }
            break;
        case 4:
            if (lineColorVar != null) {
                values = getUniqueValues((short) 46);
            } else {
                values = getGroupValues();
            }
            break;
        case 5:
            if (lineVar != null) {
                values = getUniqueValues((short) 36);
            } else {
                values = getGroupValues();
            }
            break;
        default:
            RangeColorMapper rcm = getGroupRangeMapper();
            if (rcm != null) values = getUniqueGroupRangeLabels(rcm, true);
            else values = getGroupValues();
            break;
        }

        // With no usable values, a single item uses the legend label. With no label, there is no
        // legend.
        if (values == null || values.length == 0 || (values.length == 1 && values[0] == null)) {
            String value = getLegendLabel();
            values = value == null ? null : new String[] { value };
        }
        int n = (values == null)? 0: values.length;

        if (n == 0) return null;

        int nvalid = 0;
        // Empty labels are skipped, and entries is sized to the non-empty count so ivalid fills it
        // exactly.
        for (int i = 0; i < n; i++) if (!values[i].equals("")) nvalid++;

        LegendItem[] entries = new LegendItem[nvalid];


        // Line colors get a quarter less transparency above 0.5: 0.8 becomes 0.6, while 0.4 stays
        // 0.4.
        double transparency = (dataTransparency > 0.5) ? (dataTransparency * 0.75) : dataTransparency;
        Color[] colors = getLineColors(transparency);
        Color[] lcolor = getGroupLineColors(values, colors);
        int[] pattern = getGroupLinePatterns(values, getLinePatterns());
        int[] width = getLineWidths();

        int[] shape = getMarkerShapes();

        // Order matters: the remap runs before the QC expansion, which reads shape[0]. A shape of
        // 16 becomes 188 and so takes the branch that starts the cycle at 188.
        if(filledOutlinedMarker)
            shape = getModifiedMarkerShapes(shape);
        if(expandFilledOutlinedMarkers && groupVar != null)
            shape = getQCModifiedMarkerShapes(shape);

        Color[] color = null;
        Color[] olcolor = null;

        // Types 4, 5 and 10 show lines without markers.
        boolean lineOnly = (attrType == 5 ||
                attrType == 4 || attrType == 10);

        // With markers hidden, each item is created with type 5 and carries only its label.
        if (!legendMarkers) {
            int ivalid = 0;
            for (int i = 0; i < n; i++) {
                if (values[i].equals("")) continue;
                entries[ivalid++] = new LegendItem(5, values[i]);
            }
        } else if (shape.length == 0 || lineOnly) {

            color = getFillColors();
            int ivalid = 0;
            for (int i = 0; i < n; i++) {
                if (values[i].equals("")) continue;
                LineAttrs attr = new LineAttrs();
                if (lcolor.length > 0) attr.setColor(lcolor[i % lcolor.length]);
                if (pattern.length > 0) attr.setLinePattern(pattern[i % pattern.length]);
                if (width.length > 0) {
                    int wmax = width[i % width.length];
                    // Width is capped at 3 whatever the plot type.
                    if (plotType == 2) wmax = Math.min(wmax, 3);
                    else wmax = Math.min(wmax, 3);
                    attr.setWidth(wmax);
                }
                attr.setTransparency(dataTransparency);

                // With fill colors present, items show fill and line. Otherwise they show a line
                // that may be skinned.
                if (color.length > 0) {
                    FillAttrs fillattr = new FillAttrs();
                    fillattr.setColor(color[i % color.length]);
                    fillattr.setTransparency(dataTransparency);
                    entries[ivalid++] = new LegendItem(fillattr, attr, values[i], null);
                } else {
                    entries[ivalid++] = new LegendItem(attr, null, values[i], null, drawSkinnedLine());
                }

            }
        } else {
            // Runs after the QC expansion, so a per-observation shape array can be replaced by one
            // symbol per legend value.
            shape = getGroupMarkerSymbols(values, shape);
            int[] size = getMarkerWidths();
            int[] weight = getMarkerWeights();
            color = getGroupMarkerColors(values, getMarkerColors());
            if (filledOutlinedMarker) {
                Color[] fcolor = getGroupMarkerColors(values, getMarkerFillColors());
                // Passing the marker colors as both arguments makes filled shapes take the marker
                // color as their outline.
                olcolor = getCombinedMarkerColor(values, shape, color, color);
                // Filled shapes take the fill color and other shapes take the marker color. This
                // must follow the outline step, which still needs the unmixed colors.
                color = getCombinedMarkerColor(values, shape, color, fcolor);
            }

            int ivalid = 0;
            for (int i = 0; i < n; i++) {
                if (!values[i].equals("")) {
                    MarkerAttrs attr = new MarkerAttrs();
                    int j = i % shape.length;
                    attr.setShape(shape[j]);
                    if (color.length > 0) attr.setColor(color[i % color.length]);
                    if (size.length > 0) attr.setSize(size[i % size.length]);
                    if (weight.length > 0) attr.setWeight(weight[i % weight.length]);
                    attr.setTransparency(dataTransparency);

                    // A line is drawn with the marker only when color, pattern and width lists are
                    // all non-empty.
                    if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                        LineAttrs attr2 = new LineAttrs();
                        attr2.setColor(lcolor[i % lcolor.length]);
                        attr2.setLinePattern(pattern[i % pattern.length]);
                        attr2.setWidth(width[i % width.length]);
                        entries[ivalid] = new LegendItem(attr, attr2, values[i], null, skinImage, skinType, drawSkinnedLine());
                    } else {
                        entries[ivalid] = new LegendItem(attr, null, values[i], null, skinImage, skinType);
                    }

                    if(filledOutlinedMarker) {
                        LineAttrs outlineAttrs = null;
                        int s = shape[i % shape.length];
                        if (Markers.isFilled(s)) {
                            outlineAttrs = new LineAttrs();
                            outlineAttrs.setColor(olcolor[i % olcolor.length]);
                            // An outline thinner than 1 is used only when the flag is set.
                            // Otherwise outlines are 1 wide.
                            if (useMarkerOutlineAttrsThickness && this.markerOutlineStyle.getWidth() < 1) {
                                outlineAttrs.setWidth(this.markerOutlineStyle.getWidth());
                            } else {
                                outlineAttrs.setWidth(1);
                            }
                            entries[ivalid].setMarkerOutlineAttrs(outlineAttrs);
                        }
                    }
                    ivalid++;
                }
            }
        }
        return entries;
    }

    public Range[] getColorModelRanges(int type) {

        // Type 1 has no color model ranges.
        if (type == 1) return null;
        // Encoder 16 takes precedence over encoder 17.
        ColorEncoder ce = (ColorEncoder)getEncoder((byte) 16);
        if (ce != null && ce.getInput() instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange)ce.getInput();
            if (hasAttrVar("MARKERCOLORGRADIENT")) {
                RangeAttrMapper mapper = (RangeAttrMapper)getAttrVarMapper("MARKERCOLORGRADIENT");
                String error = mapper.createColorMapper(range.getMin(), range.getMax(), true);
                // The mapper's ranges are used only when createColorMapper returns no error.
                // Otherwise the ramp colors span one range, inclusive at both ends.
                if (error == null) return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
            }

            Color[] colors = ce.rampColors;

            Range[] colorModelRanges = new Range[1];

            RangeBound low = new RangeBound(range.getMin(), true);
            RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }

        ColorEncoder le = (ColorEncoder)getEncoder((byte) 17);
        if (le != null && le.getInput() instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange)le.getInput();
            if (hasAttrVar("COLORRESPONSE")) {
                RangeAttrMapper mapper = (RangeAttrMapper)getAttrVarMapper("COLORRESPONSE");
                String error = mapper.createColorMapper(range.getMin(), range.getMax(), true);
                if (error == null) return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
            }

            Color[] colors = le.rampColors;

            Range[] colorModelRanges = new Range[1];

            RangeBound low = new RangeBound(range.getMin(), true);
            RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }
        return null;
    }


    public SASFormat getContinuousLegendFormat() {
        ColorEncoder ce = (ColorEncoder)getEncoder((byte) 16);
        if (ce != null && ce.getInput() instanceof ContinuousRange) return ce.getInput().getFormat();
        return null;
    }


    /**
     * Positions 2, 5 and 7 shift left by half the size plus half the extra padding, and 3, 6 and 8
     * shift right. With x = 100, size = 10 and padding 4, the left shift gives 100 - 5 - 2 = 93.
     * Positions 0, 1, 4 and 9-12 keep x, and any other position, including -1, returns null.
     */
    private NumericPipe makeDataLabelXOffset(NumericPipe x, NumericPipe size) {
        NumericPipe offset = null;
        switch (fixedDataLabelPosition) {
        case 0:
        case 1:
        case 4:
            offset = x;
            break;
        case 2:
        case 5:
        case 7:
            offset = new Calculator("inA-inB/2-inC");
            ((Calculator)offset).inA.connectFrom(x);
            ((Calculator)offset).inB.connectFrom(size);
            ((Calculator)offset).inC.setValue(StatGraph.getExtraPadding() / 2);
            break;
        case 3:
        case 6:
        case 8:
            offset = new Calculator("inA+inB/2+inC");
            ((Calculator)offset).inA.connectFrom(x);
            ((Calculator)offset).inB.connectFrom(size);
            ((Calculator)offset).inC.setValue(StatGraph.getExtraPadding() / 2);
            break;
        case 9:
        case 10:
        case 11:
        case 12:
            offset = x;
            break;

        }
        return offset;
    }


    private NumericPipe makeDataLabelYOffset(NumericPipe y, NumericPipe size, int labelPos) {
        // Sets the label position only for the inner call and restores the stored position
        // afterwards.
        int save = fixedDataLabelPosition;
        fixedDataLabelPosition = labelPos;
        NumericPipe offset = makeDataLabelYOffset(y, size);
        fixedDataLabelPosition = save;
        return offset;
    }
}
