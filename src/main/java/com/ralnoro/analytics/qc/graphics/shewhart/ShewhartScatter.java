/*
 * Extends the scatter layer of a Shewhart chart with picking, selection toggling and tooltip text.
 * Point and rectangle picks run the inherited pick, then turn the markers left in the pick vector
 * into observation indexes. pickListMerge toggles markers in a running list and mirrors each
 * toggle into the data filter's selection. Tooltip and URL text is assembled from the owning
 * ShewhartComponent's subgroup and process labels and values. When more than one chart is visible,
 * the observation's process value is projected into each other chart so its marker can be picked
 * there as well.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.util.Marker;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class ShewhartScatter extends ScatterObjectJ2D {

    /**
     * Set by casting the data source, so it is null after the no-argument constructors; the
     * tooltip and pick-content methods dereference it and need it set.
     */
    public ShewhartComponent shewhart          = null;
    protected String      []  tipLabels;
    protected String      []  tipValues;
    protected int         []  tipSeparators;
    protected Marker          tipMarker;
    
    public ShewhartScatter(Object dataSource, boolean singleUseIn) {
        super(dataSource, singleUseIn);
        // Throws ClassCastException for any data source that is not a ShewhartComponent.
        shewhart = (ShewhartComponent) dataSource;
        tipLabels = new String[10];
        tipValues = new String[10];
    }

    public ShewhartScatter(boolean singleUseIn) {
        this((Object) null, singleUseIn);
    }

    public ShewhartScatter() {
        this((Object) null, false);
    }

    public void buildJ2D(Graphics2D g2) {
    }

    public void dispose() {
    }

    public boolean setStyle(Object style) {
        return true;
    }

    /**
     * Two passes: the first iterator only counts selections to size the Vector, and a fresh
     * iterator is taken for the fill pass because the first is exhausted. A null iterator yields
     * an empty Vector.
     */
    public Vector getSelectedMarkers() {
    	SelectionIterator itr = dataFilter.getSelections();
    	int n = 0;
        if (itr != null)
        	while( itr.hasMoreSelections() ) {
        		itr.nextSelectedIndex();
        		++n;
        	}
        Vector v = new Vector(n);
    	itr = dataFilter.getSelections();
        if (itr != null)
        	while( itr.hasMoreSelections() ) {
        		int i = itr.nextSelectedIndex();
        		Marker o = getMarker(i);
        		v.add(o);
        	}
        return v;
    }

    public String getToolTipText( MouseEvent event) {
    	return null;
    }

    /**
     * Uses only the first element of v, so an empty vector throws IndexOutOfBoundsException. Slot
     * 0 gets the subgroup entry and slots after it get the process entries, padding the shorter
     * array with " ". For example, 2 labels and 3 values fill slots 1 to 3 with label[3] = " ".
     * Both arrays need at least 1 + max(nl, nv) slots.
     */
    public int [] getPickContents(Vector v, String [] labels, String [] values) {
        Object o = v.get(0);
        if( !(o instanceof Marker) ) return null;
        Marker marker = ((Marker) v.get(0));
        int igrp = marker.getObsIndex();
        for(int i = 0; i < labels.length; i++) labels[i] = null;
        for( int i = 0; i < values.length; i++) values[i] = null;
        int i = 0;
        labels[i] = shewhart.getSubgrpTipLabel();
        values[i] = shewhart.getSubgrpTipValue(igrp);
        i++;
        String [] processLabels = shewhart.getProcessTipLabels();
        String [] processValues = shewhart.getProcessTipValues(igrp);
        int nl = (processLabels == null) ? 0 : processLabels.length;
        int nv = (processValues == null) ? 0 : processValues.length;
        int n = (nl > nv) ? nl : nv;
        for( int j = 0; j < n; j++) {
        	labels[i] = (j  < nl) ? processLabels[j] : (" ");
        	values[i] = (j  < nv) ? processValues[j] : (" ");
        	i++;
        }
        tipSeparators = null;
        tipMarker = marker;
        // The marker is kept in tipMarker, and the returned separators are null.
        return tipSeparators;
    }

    /**
     * Reads back the markers the inherited pick left in pickList and maps each to its observation
     * index; returns null rather than an empty array when nothing was hit.
     */
    public int [] pickList(int xloc, int yloc, boolean allPickables, int mask,
    		boolean displayOnly, boolean ignoreMarkers, Vector pickList) {
    	super.pick(xloc, yloc, null, allPickables, mask, displayOnly, ignoreMarkers, pickList);
        int count = pickList.size();
        int [] obsList = null;
        if( count > 0 ) {
        	obsList = new int[count];
        	for(int i = 0; i < count; i++){
        		Marker marker = (Marker) pickList.get(i);
        		obsList[i] = marker.getObsIndex();
        	}
        }
    	return obsList;
    }

    public int [] pickList(Rectangle rect, boolean allPickables, int mask,
    		boolean displayOnly, boolean ignoreMarkers, Vector pickList) {
    	// The rectangle variant passes 0,0 as the point, so the pick is driven by rect.
    	super.pick(0, 0, rect, allPickables, mask, displayOnly, ignoreMarkers, pickList);
        int count = pickList.size();
        int [] obsList = null;
        if( count > 0 ) {
        	obsList = new int[count];
        	for(int i = 0; i < count; i++){
        		Marker marker = (Marker) pickList.get(i);
        		obsList[i] = marker.getObsIndex();
        	}
        }
    	return obsList;
    }

    /**
     * Toggles the markers in add against list, matching them by numeric key cast to int, and keeps
     * the data filter selection in step. Returns null without touching list when add is empty. For
     * example, list keys {1,2} with add {2,3} first append 3 and select it, then remove 2 and
     * deselect it, leaving {1,3}.
     */
    public int [] pickListMerge(Vector list, Vector add) {
    	int nAdd = add.size();
    	int nList = list.size();
    	if( nAdd == 0) return null;
    	if( nList == 0 ) {
    		for( int i = 0; i < nAdd; i++) {
    			Marker mark_i = (Marker) add.get(i);
    			list.add( mark_i );
    			int igrp = (int) mark_i.getNumericKeyValue();
    			dataFilter.setSelected(igrp, true);
    		}
    	}
    	else {
    		// First pass appends only keys absent from the original nList entries.
    		for( int i = 0; i < nAdd; i++) {
    			Marker mark_i = (Marker) add.get(i);
    			int igrp = (int) mark_i.getNumericKeyValue();
    			boolean found = false;
    			for (int j = 0; j < nList; j++ ) {
    				Marker mark_j = (Marker) list.get(j);
    				int jgrp = (int) mark_j.getNumericKeyValue();
    				if( igrp == jgrp ) {
    					found = true;
    					break;
    				}
    			}
    			if( !found ) {
    				list.add( mark_i );
    				dataFilter.setSelected(igrp, true);
    			}
    		}
    		// The nList bound keeps this pass to the original entries, so the markers just
    		// appended are not removed again. It is decremented after each removal because remove
    		// shifts later items left.
    		for( int i = 0; i < nAdd; i++) {
    			Marker mark_i = (Marker) add.get(i);
    			int igrp = (int) mark_i.getNumericKeyValue();
    			for (int j = 0; j < nList; j++ ) {
    				Marker mark_j = (Marker) list.get(j);
    				int jgrp = (int) mark_j.getNumericKeyValue();
    				if( igrp == jgrp ) {
    					list.remove(j);
    					dataFilter.setSelected(igrp, false);
    					nList--;
    					break;
    				}
    			}
    		}
    	}
        // The result holds observation indexes, not the numeric keys used for matching above.
        int count = list.size();
        int [] obsList = null;
        if( count > 0 ) {
        	obsList = new int[count];
        	for(int i = 0; i < count; i++){
        		Marker mark_i = (Marker) list.get(i);
        		obsList[i] = mark_i.getObsIndex();
        	}
        }
    	return obsList;
    }

    /**
     * Picks at the point with display-only markers; it returns 0 if nothing is hit. With several
     * visible charts, each later chart gets a y position by projecting this observation's process
     * value, and is picked at (xloc, y).
     */
    public int getToolTipStrings(int xloc, int yloc, Vector tipList, String [] tipStrings) {
    	int [] l = pickList(xloc, yloc, false, 0, true, false, tipList);
    	int count = (l == null) ?  0 : l.length;
    	if( count == 0 || tipList.size() == 0) return 0;

    	boolean allCharts = (shewhart.getNVisible() > 1 );
        if (allCharts) {
    		double temp [] = new double[3];
    		String tips[] = new String[2];
    		ShewhartChart [] charts = shewhart.getCharts();
    		int nCharts = charts.length;
            ShewhartChart chart = charts[0];
            ShewhartScatter scatter = chart.scatter;
    		scatter.getPickContents(tipList, tips);

    		Object o = tipList.get(0);
    		int igrp = ((Marker) o).getObsIndex();
    		for( int i = 1; i < nCharts; i++) {
    			chart = charts[i];
    			double d = dataFilter.getNumericValue(chart.processVar,igrp);
    			chart.project(0, d, 0, temp);
    			int y = (int) temp[1];
    			// tipList is refilled by each chart's pick, so count and the returned value
    			// reflect the last chart picked.
    			l = chart.scatter.pickList(xloc, y, false, 0, true, false, tipList);
    			count = (l == null) ? 0 : l.length;
    			if( count > 0 && tipList.size() > 0) {
    				chart.scatter.getPickContents(tipList,tipStrings);
    				// Slot i+1 takes the second entry gathered from the first chart.
    				tipStrings[i+1] = tips[1];
    			}
    		}
    	}
    	else {
    		getPickContents(tipList,tipStrings);
    	}
    	return count;
    }

    /**
     * Joins the tip lines with newlines, for example {"Subgroup = 3", "Mean = 4.2"} becomes
     * "Subgroup = 3\nMean = 4.2". The 10-slot buffer fits at most nine process entries. Tabs
     * become spaces unless subgroup is true.
     */
    public String getURLTip(int igrp, boolean subgroup) {
    	String [] tips = new String [10];
    	int n = getTipContents(igrp,tips);
    	if( n == 0 ) return null;
    	String tip = tips[0];
    	for( int i = 1; i < n; i++ ) {
    		tip += "\n" + tips[i] ;
    	}
    	if( !subgroup && tip != null ) {
    		tip = tip.replaceAll("\t", " ");
    	}
    	return tip;
    }

    /**
     * Fills slot 0 from the Category variable and slot 1 from Response, each as "description =
     * formatted value", or null when the variable is absent. It returns 0 in every case.
     */
    public int getPickContents(int iObs, String [] contents) {
        Object var = getVariable("Category");
        if( var == null ){
        	contents[0] = null;
        }
        else {
            Object varDesc = dataFilter.getVariableDescription(var);
            String s1 = varDesc.toString();
            String s2 = dataFilter.getFormattedValue(var, iObs, null);
        	contents[0] = s1 + " = " + s2;
        }
        var = getVariable("Response");
        if( var == null ){
        	contents[1] = null;
        }
        else {
            Object varDesc = dataFilter.getVariableDescription(var);
            String s1 = varDesc.toString();
            String s2 = dataFilter.getFormattedValue(var, iObs, null);
        	contents[1] = s1 + " = " + s2;
        }
    	return 0;
    }


    /**
     * Writes "label = value" lines, the subgroup first, and pads the shorter process array with "
     * ". It returns 1 + max(nl, nv), for example 3 for two labels and one value.
     */
    public int getTipContents(int iObs, String [] contents) {
    	int i = 0;
        String label = shewhart.getSubgrpTipLabel();
        String value = shewhart.getSubgrpTipValue(iObs);
        contents[i] = label + " = " + value;
        String [] labels = shewhart.getProcessTipLabels();
        String [] values = shewhart.getProcessTipValues(iObs);
        int nl = (labels == null) ? 0 : labels.length;
        int nv = (values == null) ? 0 : values.length;
        int n = (nl > nv) ? nl : nv;
        for( int j = 0; j < n; j++) {
        	i++;
        	label = (j  < nl) ? labels[j] : (" ");
        	value = (j  < nv) ? values[j] : (" ");
        	contents[i] = label + " = " + value;
        }
    	return i+1;
    }

    /**
     * Returns the field array itself, so callers share and can modify it.
     */
    public String [] getTipLabels() {
    	return tipLabels;
    }

    public String [] getTipValues() {
    	return tipValues;
    }
}
