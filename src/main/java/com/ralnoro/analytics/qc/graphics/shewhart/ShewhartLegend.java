/*
 * Sizes and paints a chart legend in which each entry can carry up to three candidate label texts,
 * plus per-entry visibility, bold and index arrays that run parallel, by position, to the base
 * class's entries. getRequiredSize measures the title, picks the first label variant that fits the
 * width left beside it, and then computes column count, row count, per-column widths and the total
 * size. draw paints background, border, title and each shown entry's band, line, marker and label,
 * using the layout fields that getRequiredSize left behind, so sizing must run before drawing.
 * compressEntries can hide entries whose index value is not found among the graphed observations.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.graphics.silk.band.Band;
import com.ralnoro.graphics.silk.interfaces.BandStyleInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MarkerRenderer;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.Hashtable;

public class ShewhartLegend extends LegendObjectJ2D {

    public final static int LIMITNLT = 101;
    public final static int LIMITNEQ = 102;
    public final static int LIMITNGT = 103;
    public final static int MACONMEAN = 104;

    /**
     * Only when true does compressEntries recompute entryVisible; otherwise visibility is left as
     * set by the caller.
     */
    public boolean entryCompress;
    /**
     * Numeric keys per entry; compressEntries compares each one, as a double, with the indexVar
     * values of graphed observations.
     */
    public int[] entryIndex;
    /**
     * Null means every entry counts as shown; a false slot gives that entry zero label width and
     * makes draw skip it without advancing the row or column.
     */
    public boolean[] entryVisible = null;
    public boolean[] entryBold = null;

    public String[] entryContext;
    public int[] entryMarkers;
    /**
     * Type codes searched from the front by the getSubgrpN lookups; slot i refers to
     * getValues()[i].
     */
    public int[] entryType;
    /**
     * Per-column entry widths filled by getRequiredSize; in the single-column and one-per-row
     * cases only element 0 is set.
     */
    public int[] entryWidth;
    /**
     * Element 0 is the horizontal gap between columns and element 1 the vertical gap between rows;
     * both are reloaded from ShewhartMargins on each sizing pass.
     */
    public int[] entryMargin = new int[2];
    /**
     * Element 0 is the gap between the title and the first entry column, unless userTitleMargin
     * overrides it; element 1 is copied from the base title margin and subtracted from the title
     * baseline in draw.
     */
    public int[] titleMargin = new int[2];
    
    public int userTitleWidth = -1; // user specified title width or -1 if not set
    public int userTitleMargin = -1; // user specified title margin or -1 if not set

    public Object var, indexVar;
    /**
     * When true, draw adds a dashed black rectangle around the legend bounds.
     */
    public boolean regionOutlines;
    /**
     * Used only when no entry has a visible symbol: it adds markerAndLabelGap to each entry width,
     * and draw shifts the first entry's label by that gap.
     */
    public boolean padWithoutLines;

    /**
     * Three label variants per entry, tried in order real, alt, alt2 by getRequiredSize until one
     * fits the available width; the setters accept only String or AttributedString arrays.
     */
    public Object[] valuesReal;
    public Object[] valuesAlt;
    public Object[] valuesAlt2;

    public ShewhartLegend() {
    }

    /**
     * Sizes every per-entry array to len, with each entry visible and not bold; entryType and
     * entryWidth stay null, so the getSubgrpN lookups return null or -1 until entryType is
     * assigned.
     */
    public ShewhartLegend(int len) {
    	this.entryCompress = false;
        this.entryIndex = new int[len];
        this.entryVisible = new boolean[len];
        this.entryBold = new boolean[len];
        this.entryContext = new String[len];
        this.entryMarkers = new int[len];
        // need to define arrays based on length passed in 
        this.valuesReal = new Object[len];
        this.valuesAlt = new Object[len];
        this.valuesAlt2 = new Object[len];
        for (int i=0; i<len; i++) {
            this.entryVisible[i] = true;
            this.entryBold[i] = false;
        }
        this.regionOutlines = false;
        this.padWithoutLines = false;
    }

    /**
     * Stores the caller's array by reference; it must be at least as long as the entry list,
     * because hasSymbols, getRequiredSize and draw index it by entry number.
     */
    public void setEntryVisible(boolean[] bArray) { this.entryVisible = bArray; }

    /**
     * Ignored when no visibility array exists; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setEntryVisible(int legentry, boolean bValue) {
        if (this.entryVisible != null) this.entryVisible[legentry] = bValue;
    }

    public void setEntryBold(boolean[] bArray) { this.entryBold = bArray; }

    public void setEntryBold(int legentry, boolean bValue) {
        if (this.entryBold != null) this.entryBold[legentry] = bValue;
    }

    /*
     * set all entries to be bold
     */
    public void setBold(boolean bValue) {
    	if (this.entryBold != null) {
    		int len = this.entryBold.length;
    		for (int i=0; i<len; i++) {
    			entryBold[i] = bValue;
    		}
    	}
    }

    /**
     * Returns the marker style of the first entry whose entryType equals type, e.g. with entryType
     * {5, 7, 7} and type 7 it returns getValues()[1]'s marker style; null when there is no match,
     * when the match lies beyond the values array, or when either array is null or empty.
     */
    public MarkerStyleInterface getSubgrpNMarkerStyle(int type)
    {
        LegendEntryInterface[] values = getValues();
        if ( (values == null) || (this.entryType == null) )  {
            return null;
        }

        MarkerStyleInterface msi = null;

        int nValues = values.length;
        int nTypes = this.entryType.length;
        if ((nValues == 0) || (nTypes == 0)) {
            return null;
        }

        for (int i1=0; i1<nTypes; i1++) {
            if (this.entryType[i1] == type) {
                msi = i1 < nValues ? values[i1].getSymbolMarkerStyle() : null;
                break;
            }
        } // for (i1=0; i1<nTypes; i1++)
        return msi;
    }

    /**
     * Same first-match search as getSubgrpNMarkerStyle, but returns the entry itself.
     */
    public LegendEntryInterface getSubgrpNLegendEntry(int type)
    {
        LegendEntryInterface[] values = getValues();
        if ( (values == null) || (this.entryType == null) )  {
            return null;
        }

        LegendEntryInterface lei = null;

        int nValues = values.length;
        int nTypes = this.entryType.length;
        if ((nValues == 0) || (nTypes == 0)) {
            return null;
        }

        for (int i1=0; i1<nTypes; i1++) {
            if (this.entryType[i1] == type) {
                lei = (i1 < nValues) ? values[i1] : null;
                break;
            }
        } // for (i1=0; i1<nTypes; i1++)
        return lei;
    }

    /**
     * Same first-match search, returning the matching position, or -1 for no match, a match beyond
     * the values array, or null or empty arrays.
     */
    public int getSubgrpNLegendEntryIndex(int type)
    {
        LegendEntryInterface[] values = getValues();
        if ( (values == null) || (this.entryType == null) )  {
            return (-1);
        }

        int index = -1;

        int nValues = values.length;
        int nTypes = this.entryType.length;
        if ((nValues == 0) || (nTypes == 0)) {
            return (-1);
        }

        for (int i1=0; i1<nTypes; i1++) {
            if (this.entryType[i1] == type) {
                index = (i1 < nValues) ? i1 : -1;
                break;
            }
        } // for (i1=0; i1<nTypes; i1++)
        return index;
    }

    /**
     * For each entry it starts from hidden and turns visible on the first graphed observation
     * whose indexVar value equals entryIndex[i], so the cost is entries times observations;
     * entryVisible and entryIndex must be at least as long as getValues().
     */
    public void compressEntries(DataFilterReadInterface dataFilter) {

        if (!this.entryCompress) return;

        int i1,j1;
        double index;
        LegendEntryInterface[] values;
        
        int nObs = dataFilter.getNumberObservations(indexVar);
        int varId = dataFilter.getVariableIndex(indexVar);

        values = getValues();
        int n = values.length;

        for (i1=0; i1<n; i1++) {
            entryVisible[i1] = false;
            // The local shadows the field; widening the int to double lets it compare exactly with
            // the numeric value read from the filter.
            double entryIndex = this.entryIndex[i1];
            for (j1=0; j1<nObs; j1++) {
                // Observations that are not graphed are ignored, so an entry matched only by such
                // rows stays hidden.
                if (dataFilter.isGraphed(j1)) {
                    index = dataFilter.getNumericValue(varId, j1);
                    if (index == entryIndex) {
                        entryVisible[i1] = true;
                        break;
                    } // if (index == entryIndex)
                } // if (dataFilter.isGraphed(j1))
            } // for (j1=0; j1<nObs; j1++)
        } // for (i1=0; i1<n; i1++)
    }

    public void setEntryIndex(int[] index) { entryIndex = index; }
    public void setEntryIndex(int leg, int index) { entryIndex[leg] = index; }
    public void setVar(Object var) { this.var = var; }
    public void setIndexVar(Object indexVar) { this.indexVar = indexVar; }
    public Object getVar() { return var; }
    /**
     * indexVar is cast to String, so any other type throws ClassCastException; an empty string is
     * reported as null, the same as no index variable.
     */
    public Object getIndexVar() {
        if (indexVar == null) return null;
        String s =  (String)indexVar;
        if ( s.equals("") || (s.length() == 0) ) return null;
        return indexVar;
    }

    public int getTitleWidth() {
        // A userTitleWidth of -1 means unset, so the measured titleWidth from getTitleSize is
        // used.
        return ( userTitleWidth == -1 ? titleWidth : userTitleWidth);
    }

    public Dimension getTitleSize() { return getTitleSize(null); }

    /**
     * Measures the title with the graphics' FontRenderContext, or with a default one when graphics
     * is null; width and ascent are rounded up and any shadow offset is added to both. For example
     * ascent 9.2, descent 2.1 and offset 2 give titleHeight 12, titleDescent 3 and a returned
     * height of 15.
     */
    public Dimension getTitleSize(Object graphics) {
        Graphics2D g = (Graphics2D)graphics;
        FontRenderContext fr = (g != null) ? g.getFontRenderContext() : new FontRenderContext(null, false, false);
        if (fr == null) {
            return null;
        }

        if (!this.visible || (entries == null) )  {
            return nullDim; // zero size if not visible or empty values
        }

        Font f; TextLayout tl; String s;
        if ((this.title.isVisible())
            && ((f = getTitleFont()) != null)
            && ((s = getTitleString()) != null)
            && (s.length() > 0)
            && ((tl = new TextLayout(s, f, fr)) != null)) {

            titleHeight = (int) Math.ceil(tl.getAscent());
            titleDescent = (int) Math.ceil(tl.getDescent());
            titleWidth = (int) Math.ceil((tl.getBounds()).getWidth());

            if ((super.title != null) && (super.title.areShadowsOn())) {
                int offset = super.title.getShadowOffset();
                titleWidth += offset;
                titleHeight += offset;
            }
        }
        else {
            titleHeight = 0;
            titleWidth = 0;
            noShowTitle = true;
        }

        int tw = titleWidth;
        int th = titleHeight + titleDescent;
        // A title larger than the allowed box is suppressed and reported as zero size rather than
        // clipped.
        if ( (titleWidth > maxWidth) || (titleHeight > maxHeight) ) {
            noShowTitle = true;
            tw = th = 0;
        }

        return ( new Dimension(tw, th) );
    }

    public Dimension getRequiredSize() { return getRequiredSize(null); }

    /**
     * True as soon as one shown entry with a non-null value has a visible line, marker or band
     * style; false when the legend is hidden or has no entries.
     */
    public boolean hasSymbols()
    {
        int n = 0;
        boolean hasSymbols = false;
        if ( !this.visible || (entries == null) ) return false;

        if ((n = entries.size()) <= 0) return false;
        int i1;
        LegendEntryInterface le;
        Object entryValue;
        for (i1=0; i1<n; i1++) {
            if ((entryValue = getValue(i1)) == null) {
                continue;
            }

            if ((this.entryVisible != null) && (this.entryVisible[i1] == false)) {
                continue;
            }

            if ( (le = getEntry(i1)) != null) {
                LineStyleInterface lineStyle = le.getSymbolLineStyle();
                if ((lineStyle != null) && (lineStyle.isVisible())) {
                    hasSymbols = true;
                    break;
                }
                MarkerStyleInterface markerStyle = le.getSymbolMarkerStyle();
                if ((markerStyle != null) && (markerStyle.isVisible())) {
                    hasSymbols = true;
                    break;
                }
                BandStyleInterface bandStyle = le.getSymbolBandStyle();
                if ((bandStyle != null) && (bandStyle.isVisible())) {
                    hasSymbols = true;
                    break;
                }
            } // if (le != null)
        } // for (i1=0; i1<n; i1++)

        return hasSymbols;
    }


    public boolean setValues(Object[] v, MarkerStyleInterface[] ms, LineStyleInterface[] ls, boolean continuous)
    {
        // The real labels are stored first, so getRequiredSize can later fall back from them to
        // the alt variants; band styles are passed to the base as null.
        setValuesReal(v);
        return super.setValues(v, ms, ls, null, continuous);
    }


    public Object getValueReal(int i) {
        if (this.valuesReal == null) return null;
        if (i < 0 || i >= this.valuesReal.length) return null;
        return this.valuesReal[i];
    }

    public Object[] getValuesReal() { return this.valuesReal; }

    /**
     * Silently does nothing for a missing array, an index out of range, or a value that is neither
     * String nor AttributedString.
     */
    public void setValueReal(Object value, int i) {
        if (this.valuesReal == null) return;
        if (i < 0 || i >= this.valuesReal.length) return;
        if (value instanceof String)               this.valuesReal[i] = (String)value;
        else if (value instanceof AttributedString) this.valuesReal[i] = (AttributedString)value;
    }

    /**
     * The array is kept by reference; an array of any other runtime type, including a plain
     * Object[] holding strings, leaves the current labels unchanged.
     */
    public void setValuesReal(Object[] v) {
        if (v instanceof String[])                this.valuesReal = (String[])v;
        else if (v instanceof AttributedString[]) this.valuesReal = (AttributedString[])v;
    }

    public Object getValueAlt(int i) {
        if (this.valuesAlt == null) return null;
        if (i < 0 || i >= this.valuesAlt.length) return null;
        return this.valuesAlt[i];
    }

    public Object[] getValuesAlt() { return this.valuesAlt; }

    public void setValueAlt(Object value, int i) {
        if (this.valuesAlt == null) return;
        if (i < 0 || i >= this.valuesAlt.length) return;
        if (value instanceof String)               this.valuesAlt[i] = (String)value;
        else if (value instanceof AttributedString) this.valuesAlt[i] = (AttributedString)value;
    }

    public void setValuesAlt(Object[] v) {
        if (v instanceof String[])                this.valuesAlt = (String[])v;
        else if (v instanceof AttributedString[]) this.valuesAlt = (AttributedString[])v;
    }

    public Object getValueAlt2(int i) {
        if (this.valuesAlt2 == null) return null;
        if (i < 0 || i >= this.valuesAlt2.length) return null;
        return this.valuesAlt2[i];
    }

    public Object[] getValuesAlt2() { return this.valuesAlt2; }

    public void setValueAlt2(Object value, int i) {
        if (this.valuesAlt2 == null) return;
        if (i < 0 || i >= this.valuesAlt2.length) return;
        if (value instanceof String)               this.valuesAlt2[i] = (String)value;
        else if (value instanceof AttributedString) this.valuesAlt2[i] = (AttributedString)value;
    }

    public void setValuesAlt2(Object[] v) {
        if (v instanceof String[])                this.valuesAlt2 = (String[])v;
        else if (v instanceof AttributedString[]) this.valuesAlt2 = (AttributedString[])v;
    }

    /**
     * Computes the legend size and the layout fields draw depends on: nrows, ncols, entryWidth,
     * markerSize, markerAndLabelGap, hasLines and the margins. It first fits as many entries as
     * possible on one line, then narrows the column count until the total width fits maxWidth.
     */
    public Dimension getRequiredSize(Object graphics)
    {
        int i, j, n = 0, tallest = 0, widest = 0;
        int nVisible = 0;
        Dimension dim = super.nullDim;
        boolean balanceEntries = false;
        Rectangle2D rect = null;
        int start;

        // Returns the cached size until updateRequired is set again; a successful pass clears it
        // at the end.
        if (!updateRequired) return (new Dimension(width, height));
        Graphics2D g = (Graphics2D)graphics;
        FontRenderContext fr = (g != null) ? g.getFontRenderContext() : new FontRenderContext(null, false, false);
        if (fr == null) {
            return null;
        }
        noShow = true;
        noShowTitle = false;
        hasLines = false;
        nrows = ncols = 0;
        titleWidth = titleHeight = 0;
        // noShow stays true on this path, so draw paints nothing.
        if (!this.visible || (entries == null) ) {
            return (nullDim);
        }
        n = entries.size();
        // With no entries only the title is sized, and noShow is cleared so the title can still be
        // drawn.
        if (n == 0) {
            dim = getTitleSize(g);
            noShow = false;
            titleMargin[0] = (this.userTitleMargin == -1 ? ShewhartMargins.getSublegendX() : this.userTitleMargin);
            titleMargin[1] = super.titleMargin;
            return (dim);
        }
        
        // determine the number of symbols that will be visible/shown 
        // (note: this is not the same as the number of legend entries that will be created)
        if (this.entryVisible == null)  {
        	// A null visibility array means all n entries are shown.
        	nVisible = n;
        }
        else {
        	for (i=0; i<this.entryVisible.length; i++) {
        		nVisible += this.entryVisible[i] ? 1 : 0;
        	}
        }

        dim = getTitleSize(g);
        int tw = ((this.userTitleWidth == -1) ? dim.width : this.userTitleWidth);
        Font f;
        if ((f = getLabelFont()) != null) {
            fontSize = f.getSize(); // default size
        }

        if (isContinuous) {
        }
        ncols = nrows = 0;
        // Entry height and marker size come from the bounds of "X" in the label font, with a
        // minimum of 6 pixels.
        rect =  (new TextLayout("X", f, fr)).getBounds();
        tallest = (int) Math.ceil( (rect.getHeight()) );
        entryHeight = markerSize = (tallest < 6 ? 6 : tallest);
        
        
        // The gap between symbol and label is half the marker size, truncated: markerSize 11 gives
        // 5.
        markerAndLabelGap = (int)(markerSize * 0.5);
        titleMargin[0] = (this.userTitleMargin == -1 ? ShewhartMargins.getSublegendX() : this.userTitleMargin);
        titleMargin[1] = super.titleMargin;
        entryMargin[0] = ShewhartMargins.getSublegendBetweenEntryX();
        entryMargin[1] = ShewhartMargins.getSublegendBetweenEntryDefault();
        borderMargin = ShewhartMargins.getSublegendBorder();
        // start is where the entries begin horizontally, e.g. title width 40 and margin 6 give 46,
        // and with maxWidth 300 labels may be at most 254 wide.
        start = (tw == 0) ? 0 : tw + titleMargin[0];
        int maxLabelWidth = maxWidth - start; // maximum label width allowed
        int[] labelWidth = new int[n];
        width = start;

        widest = tw;
        LegendEntryInterface[] values = getValues();
        boolean debug = false;
        // determine labelWidths and possibly adjust text values
        for (i=0; i<n; i++) {
            // Hidden entries get width 0, so their real label always counts as fitting; otherwise
            // the real label is kept if it fits, then alt, and alt2 is used whatever its width.
            // When alt2 is null too, labelWidth stays 0 and the entry keeps its previous text.
            Object s = getValueReal(i);
            if ( s == null ) {
                continue;
            }
            int w;
            if ( ( this.entryVisible != null ) && ( this.entryVisible[i] == false ) ) {
            	w = 0;
            } else {
            	w = getValueWidth(s, f, fr);
            }
            if ( debug ) {
            	labelWidth[i] = w;
            } 
            else {
                if (w <= maxLabelWidth) { labelWidth[i] = w; values[i].setValue(s); textUpdated(null); continue; }
                s = getValueAlt(i);
                if (s != null) {
                    w = getValueWidth(s, f, fr);
                    if (w <= maxLabelWidth) { labelWidth[i] = w; values[i].setValue(s); textUpdated(null); continue; } 
                }
                s = getValueAlt2(i);
                if (s != null) {
                    w = getValueWidth(s, f, fr);
                    labelWidth[i] = w; values[i].setValue(s); textUpdated(null); continue;
                }
            }
        }

        LineStyleInterface ls;
        MarkerStyleInterface ms;
        BandStyleInterface bs;
        // Greedy first-row fit: an entry's size is its label plus two marker widths and the gap
        // once any symbol is seen, e.g. label 60, markerSize 10, gap 5 gives 85.
        for (i=0; i<n; i++) {
            Object entryValue;

            if ((entryValue = getValue(i)) == null) {
            	continue;
            }

            if ((this.entryVisible != null) && (this.entryVisible[i] == false)) {
            	continue;
            }

            int size = labelWidth[i];
            LegendEntryInterface le;
            if ( ( (le = getEntry(i)) != null)
                && ( (((ls = le.getSymbolLineStyle()) != null) && (ls.isVisible()))
                     || (((ms = le.getSymbolMarkerStyle()) != null) && (ms.isVisible()))
                     || (((bs = le.getSymbolBandStyle()) != null) && (bs.isVisible())) )) {
                    // hasLines only turns on and is never reset within the loop, so entries after
                    // the first one with a visible symbol are all sized with symbol room.
                    hasLines = true;
            }
            entrySize = size;
            if (hasLines)
                entrySize += markerSize + markerAndLabelGap + markerSize;
            else if (this.padWithoutLines)
                entrySize +=  markerAndLabelGap;
            labelWidth[i] = size;
            widest = Math.max(widest, labelWidth[i]);

            // The first entry is always placed; later entries stop the row once the running width
            // would pass maxWidth.
            if (i != 0 && (width + entryMargin[0] + entrySize > maxWidth)) {
                break;
            }

            width += (ncols == 0) ? entrySize : entryMargin[0] + entrySize;
            // If the first entry alone overflows, ncols becomes -1, which selects the
            // one-entry-per-row layout below.
            if (width <= maxWidth) ncols++; else ncols = -1;
        } // for (i=0; i<n; i++)

        entryWidth = new int[n];
        boolean done = false;
        // No entry was placed, so the legend is a single row as wide as the title or widest label.
        if (ncols == 0) {
            entryWidth[0] = widest;
            nrows = 1;
            width = widest;
            height = nrows * (entryHeight + entryMargin[1]) - entryMargin[1] + (2 * borderMargin);
        }
        else if (ncols == -1) { // one per row
            entryWidth[0] = widest;
            nrows = nVisible + 1; // title and entries
            width = widest;
            height = nrows * (entryHeight + entryMargin[1]) - entryMargin[1] + (2 * borderMargin);
        }
        else { // multi-column
            // Each column is as wide as its widest label among entries j with j % ncols equal to
            // the column, plus symbol room; columns are removed one at a time until the total is
            // under maxWidth or one column remains.
            while (!done) {
                width = start;
                for (i=0; i<ncols; i++) {
                    int colWidth = 0;
                    for (j=0; j<n; j++) {
                        if ((j % ncols) == i)
                            colWidth = Math.max(colWidth, labelWidth[j]);
                    }
                    entryWidth[i] = colWidth;
                    if (hasLines)
                        entryWidth[i] += markerSize + markerAndLabelGap + markerSize;
                    else if (this.padWithoutLines)
                        entryWidth[i] += markerAndLabelGap;
                    width += (ncols == 1) ? entryWidth[i] : entryMargin[0] + entryWidth[i];
                } // for (i=0; i<ncols; i++)
                if (ncols == 1 || width < maxWidth) {
                    // one column or legend fits, no need to modify number of columns
                    done = true;
                }
                else { // remove one column and go through again
                    ncols--;
                }

                // rows needed for the visible entries
                int tmp  = nVisible % ncols;
                // Rows round up: 5 shown entries in 2 columns give 2 + 1 = 3 rows.
                nrows = (nVisible / ncols) + ((tmp == 0) ? 0 : 1);

                if (balanceEntries) {
                    int xEven = (nrows * ncols) - n;
                    xEven = (xEven / nrows);

                    if (xEven > 0) {
                        ncols -= xEven;
                        done = false;
                    }
                }
            } // while (!done)

            width = start;
            // With more than one column every column, including the first, adds entryMargin[0]
            // before its width; a single column adds none.
            for (i=0; i<ncols; i++) width += (ncols == 1) ? entryWidth[i] : entryMargin[0] + entryWidth[i];
            height = nrows * (entryHeight + entryMargin[1]) - entryMargin[1] + (2 * borderMargin);
        } // else multi-column

        // Clearing updateRequired caches this size, and setting redrawRequired flags that the
        // layout changed for the next paint.
        dim = new Dimension(width, height);
        noShow = false;
        redrawRequired = true;
        updateRequired = false;

        return (dim);
    } // getRequiredSize()

    /**
     * Paints the legend at start using the layout from getRequiredSize, and does nothing while
     * noShow is set or the target is not a Graphics2D; color, font and composite are put back
     * afterwards.
     */
    public void draw(Object graphics, boolean drawHighlight)
    {
        int n, i, ix, iy, x0, irow, icol;
        double transparency;
        String s;
        Color c1, c2 = null;
        Composite cp = null;
        int shape;
        Font f, oldFont = null;
        int xoff;
        boolean outlineOn;
        Color outlineColor;
        int ms;
        LineStyleInterface olsi = null;

        if ( (noShow) || !this.visible
             || (graphics == null) || !(graphics instanceof Graphics2D) )
            return;
        if (entries == null) return;
        
        n = entries.size();

        Graphics2D g = (Graphics2D)graphics;
        Color c;

        // fill background
        if ((bgOpacity > 0.0f) && ((c = getBackgroundColor()) != null) ) {
            if (bgOpacity < 1.0f) {
                cp = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, bgOpacity));
            }
            c2 = g.getColor();
            g.setColor(c);
            g.fillRect(start.x, start.y, width, height);
            g.setColor(c2);
            if (cp != null) g.setComposite(cp);
        }


        // used to outline regions for development
        if (this.regionOutlines) {
            float dash[] = {4.0f};
            BasicStroke bsDash = new BasicStroke(1.0f,
                    BasicStroke.CAP_SQUARE,
                    BasicStroke.JOIN_MITER,
                    4.0f, dash, 1.0f);
            g.setStroke(bsDash);
            g.setColor(Color.BLACK);
            g.drawRect(start.x, start.y, width, height);
        }

        // border
        Color bdrColor = null;
        // Only border style code 101 draws a rectangle; every other code leaves the legend without
        // a border.
        switch (getBorderStyle()) {
            case 101:
                c1 = bdrColor = getBorderColor();
                if (c1 != null) {
                    c2 = g.getColor();
                    bdrColor = c1;
                    g.setColor(c1);
                    g.drawRect(start.x, start.y, width, height);
                    g.setColor(c2);
                }
        }

        // Cleared so the label color step below starts with no saved color to restore.
        c2 = null;
        iy = start.y + borderMargin;
        // Symbol area width before the label: two marker sizes when lines or bands are shown,
        // since those span 2 * markerSize.
        ms = hasLines ? 2 * markerSize : markerSize;

        // draw title
        if ( (!this.noShowTitle) && (this.title.isVisible())
             && (this.titleWidth > 0) && (this.titleHeight > 0)
             && ((s = getTitleString()) != null) ) {
            s = s.trim();
            if ((f = getTitleFont()) != null) {
                oldFont = g.getFont();
                g.setFont(f);
            }
            // Code 1 places the title at the left inside the border, code 2 at the right, and any
            // other code centers it.
            switch (getTitleJustification()) {
                case 1:
                    ix = start.x + borderMargin;
                    break;
                case 2:
                    ix = start.x + width - titleWidth - borderMargin;
                    break;
                default:
                    ix = start.x + ((width - titleWidth) / 2);
                    break;
            }
            // The baseline is the top plus border plus title ascent, lifted by titleMargin[1].
            iy += titleHeight - titleMargin[1];
            // With a single row the entries follow the title on the same line, so the title is
            // forced to the left edge.
            if (nrows == 1) {
                ix = start.x + borderMargin;
            }
            drawShadow(g, s, ix, iy, this.title);
            if ((c1 = getTitleColor()) != null) {
                c2 = g.getColor();
                if ((transparency = this.title.getTransparency()) < 1.0) {
                    // Transparency maps linearly to alpha and is clamped: 0.5 gives 127.
                    c1 = new Color(c1.getRed(), c1.getGreen(), c1.getBlue(), Math.max(0, Math.min(255, (int)(255.0 * transparency))));
                }
                g.setColor(c1);
            }
            g.drawString(s, ix, iy);
            // Boolean title properties 9010 and 9009 add a horizontal line a third of the title
            // height above the baseline and on the baseline respectively.
            if (getBooleanProperty(this.title, 9010, false))
                g.drawLine(ix, iy - titleHeight / 3, ix + titleWidth, iy - titleHeight / 3);
            if (getBooleanProperty(this.title, 9009, false))
                g.drawLine(ix, iy, ix + titleWidth, iy);
            if (c2 != null) g.setColor(c2);
            // iy returns to the top so multi-column entries start on the title's row, to the right
            // of it.
            iy = start.y + borderMargin;
            if (oldFont != null) g.setFont(oldFont);
            oldFont = null;
        } // if (Title)

        // set color and font for entry labels
        c2 = null;
        if ((c1 = getLabelColor()) != null) {
            c2 = g.getColor();
            if ((transparency = label.getTransparency()) < 1.0) {
                c1 = new Color(c1.getRed(), c1.getGreen(), c1.getBlue(), Math.max(0, Math.min(255, (int)(255.0 * transparency))));
            }
            g.setColor(c1);
        }
        if ((f = getLabelFont()) != null) {
            oldFont = g.getFont();
            // The font is resized to the fontSize that getRequiredSize took from the label font.
            if (f.getSize() != fontSize)
                f = new Font(f.getName(), f.getStyle(), fontSize);
            g.setFont(f);
        }
        else
            f = g.getFont();

        if (isContinuous) {
        }
        else { // marker legend
            boolean markerOn = false;
            irow = icol = 0;
            entryBounds = new Hashtable<>();
            ix = start.x + borderMargin;
            
            // One-per-row layout starts the entries one row below the title; otherwise they start
            // after the title width and titleMargin[0].
            if (ncols == -1) {
                iy += entryHeight + entryMargin[1];
            }
            else {
                ix += (userTitleWidth == -1 ? titleWidth : userTitleWidth);
                ix += ((userTitleWidth == -1 ? titleWidth : userTitleWidth) == 0 ? 0 : this.titleMargin[0]);
            }
            x0 = ix;
            if ((bdrColor = getBorderColor()) == null) bdrColor = Color.black;
            for (i=0; i<n; i++) {
            	if (this.entryVisible != null && this.entryVisible[i] == false) continue;

                // drawing markers
                MarkerStyleInterface msi = getMarkerSymbol(i);
                if (msi != null) olsi = msi.getOutline();
                LineStyleInterface lsi = getLineSymbol(i);
                BandStyleInterface bsi = getBandSymbol(i);
                // Entries with no marker, line or band style are skipped entirely, label included,
                // and do not take a layout slot.
                if ((msi == null) && (lsi == null) && (bsi == null)) continue;

                Object entryValue = getValue(i);
                // Hit rectangles are keyed by entry value, so two entries with equal values keep
                // only the later rectangle.
                entryBounds.put(entryValue, new Rectangle(ix, iy, entryWidth[icol], entryHeight));
                
                if (hasLines) {
                    // Draw band
                    if ( (bsi != null) && (bsi.isVisible())
                         && (bsi.getColor() != null) ) {
                        // The band fills a box two marker sizes wide and one tall; the line below
                        // crosses the same box at half height.
                        Band.draw(g, ix, iy, markerSize << 1, markerSize,
                                  bsi.getOpacity(), bsi.getColor());

                    }
                        // Draw line
                    if ( (lsi != null) && (lsi.isVisible())
                         && (lsi.getColor() != null) ) {
                        g.setColor(lsi.getColor());
                        Stroke oldStroke = g.getStroke();
                        g.setStroke(SASLinePatterns.getStroke(lsi.getPattern(), lsi.getWidth()));
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                           RenderingHints.VALUE_ANTIALIAS_ON);
                        g.drawLine(ix, iy + (markerSize / 2),
                                   ix + (markerSize << 1), iy + (markerSize / 2));
                        g.setStroke(oldStroke);
                    }
                } // if (hasLines)

                // Draw Marker
                outlineOn = true;
                // Without an outline style, markers are outlined in the border color, or black
                // when there is none.
                outlineColor = bdrColor; // default marker outline color
                if (olsi != null) {
                    outlineOn = olsi.isVisible();
                    outlineColor = olsi.getColor();
                }
                markerOn = (msi == null) ? false : msi.isVisible();
                if (markerOn) {
				
					boolean bold = (this.entryBold != null) ? this.entryBold[i] : false;
					int weight = (this.entryBold != null) ? (this.entryBold[i] ? 2 : 0) : 0;
                    shape = msi.getShapeInt();
                    Color fillColor = msi.getColor();
                    // With lines the marker is centered in the two-marker symbol area: markerSize
                    // 10 puts its center at ix + 10 instead of ix + 5.
                    xoff = (hasLines ? (markerSize >> 1) : 0);
                    if ( bold ) {
						Markers.draw(g, fillColor, outlineColor, shape, markerSize, 
							ix + (markerSize >> 1 ) + xoff, iy + (markerSize >> 1), true, 2, 0);
					} else {
                    	MarkerRenderer.drawStandardMarker(g, ix + (markerSize >> 1) + xoff, iy + (markerSize >> 1), fillColor, 
                        	outlineColor, shape, outlineOn, markerSize, (markerSize >> 1), (olsi != null ? olsi.getWidth() : 1));
                    }
                } // if (markerOn)

                // drawing labels
                g.setColor(c1);
                // Labels start after the symbol area and gap when lines are present;
                // padWithoutLines shifts only the first entry's label.
                int px = hasLines ? ix + ms + markerAndLabelGap : this.padWithoutLines && i == 0 ? ix + markerAndLabelGap : ix;
                // Text is drawn with its baseline at the bottom of the entry row.
                int py = iy + entryHeight;
                drawText(g, entryValue, new Point(px, py));

                if (ncols == -1) { // one column per row
                    irow++;
                    iy += entryHeight + entryMargin[1];
                }
                else { // arrange entries in columns
                    // Advances to the next column and wraps to the first column of the next row
                    // after ncols shown entries.
                    ix += entryWidth[icol] + entryMargin[0];
                    icol++;
                    if (icol >= ncols) {
                        irow++;
                        icol = 0;
                        ix = x0;
                        iy += entryHeight + entryMargin[1];
                    }
                }
            } // for (i=0; i<n; i++)
        } // else markers
        if (c2 != null) { g.setColor(c2); }
        if (oldFont != null) { g.setFont(oldFont); }
        redrawRequired = false;
    } // draw()


    @Override
    protected String getValueString(Object value) {
        // Rich text has no plain-string form here; drawText and getValueWidth handle
        // AttributedString values themselves.
        if (value instanceof AttributedString) return null;
        return super.getValueString(value);
    }

    /**
     * AttributedString widths come from UniCodeUtilities; a null plain string measures 0, and an
     * empty one is measured as "X" so it still reserves width.
     */
    protected int getValueWidth(Object value, Font f, FontRenderContext frc) {
        int size = 0;
        Rectangle2D rect = null;

        if (value instanceof AttributedString) {
            AttributedString as = (AttributedString)value;
            size = UniCodeUtilities.sizeString(frc, as).getBounds().width;
        }
        else {
            String s = super.getValueString(value);
            if (s == null) return 0;
            if (s.length() <= 0) s = "X";
            TextLayout tl;
            if ((tl = new TextLayout(s, f, frc)) == null) size = 0;
            else if ((rect = tl.getBounds()) == null) size = 0;
            else size = (int) Math.ceil(rect.getWidth());
        }
        return size;
    }

    /**
     * AttributedString labels are drawn through UniCodeUtilities and all other values through the
     * label's text style.
     */
    protected void drawText(Graphics2D g, Object value, Point point) {
        if (value instanceof AttributedString)
            UniCodeUtilities.drawString(g, (AttributedString)value, point);
        else
            label.drawText(g, getValueString(value), point);
    }


    /**
     * Looks up the named data style element in style, converts it to a text style and applies the
     * resulting font to the legend title.
     */
    public void setTitleFont(Style style, String element) {
        DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, element);
        TextStyleElement tse = s.getAsTextStyle();
        Font font = ShewhartStyleUtilities.getFont(tse, -1D);
        getTitle().setFont(font);
    }


} // class ShewhartLegend
