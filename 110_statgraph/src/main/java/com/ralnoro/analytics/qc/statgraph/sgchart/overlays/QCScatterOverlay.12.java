package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Internal representation of $SCATTER output, including connected scatter.
 * 
 */
public class QCScatterOverlay extends QCOverlay {

/*** If type of curve label requested, use this string ***/
protected String curveLabelString = null;

/*** Position of the curve label ***/
private int curveLabelPosition = 3;
    
/*** Highlight copies of variables ***/
private Variable xvalueVar_hilite;
private Variable yvalueVar_hilite;
private Variable shapeVar_hilite;
private Variable sIndexVar_hilite;
private Variable sizeVar_hilite;
private Variable lineVar_hilite;
private Variable lIndexVar_hilite;
private Variable xOriginVar_hilite;
private Variable yOriginVar_hilite;

/*** Other variables used in chart ***/
private Variable yvalueVar;

private Variable shapeVar;
private Variable sIndexVar;
private Variable sizeVar;

private Variable lineVar;
private Variable lineColorVar;
private Variable lIndexVar;

private Variable curveLabelVar;

private Variable xOriginVar;
private Variable yOriginVar;

private Variable groupVar;

/*** Numeric x values used when x is discrete numeric ***/
private NumericVectorVariable numericXVar;

/*** Vector of curve labels ***/
private Variable pointCurveLabelVar = null;
    
/*** Vector of x location of curve label ***/
private Variable pointCurveXVar = null;

/*** Vector of y location of curve label ***/
private Variable pointCurveYVar = null;
	
/*** Vector of curve label colors ***/
private Variable pointCurveColorVar = null;
    
/*** Map of group values to their first two distinct observations ***/
private HashMap twoObservations = null;

/*** Minimum distance, as a fraction of the axis range, for two observations of a group to count as apart ***/
static double MIN_DIST_PCT = 0.05;
 
/**
 * Create the variables needed to put labels on the ends of the curves (one per group)
 *
 */
private void createPointCurveLabelVariables() {
    // When labels come from curveLabelString, the work is handed to the overload, and the string
    // is cleared so it is not applied twice.
    if (curveLabelVar == null) {                    // labels from CRD
        createPointCurveLabelVariables(curveLabelString);
        curveLabelString = null;                    // no longer useful after creating point variables
        return;
    }

    /*** Find min and max for X and Y from the mappers, converted to doubles ***/
    Variable x0;
    Variable x1;
    double xmin;
    double xmax;
    ValueMap xvalueMap = super.xEncoder.getValueMap();
    // numericX is tested first, so it takes precedence over numericDiscreteX. Each branch casts
    // the map to the type matching that branch.
    if (numericX) {
        x0 = new NumericVariable();
        ((NumericVariable)x0).connectFrom((NumericVariable)xvalueVar);
        x1 = new NumericVariable();
        ((NumericVariable)x1).connectFrom((NumericVariable)x0);
        xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
        xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax();
    } else if (numericDiscreteX) {
        x0 = new NumericVariable();
        ((NumericVariable)x0).connectFrom(numericXVar);
        SASFormat fmt = getFormat(10);
        if (fmt == null) fmt = DataModel.defaultFormat;       // continuous numeric var to discretized x
        ((NumericVariable)x0).setFormat(new GTKFormat(fmt));
        // x1 holds the formatted strings because the discrete x map is keyed by string. They are
        // trimmed when read below so that padded formatted values still match the map keys.
        x1 = new StringVariable();                          // grab the formatted values
        ((StringVariable)x1).connectFrom((NumericVariable)x0);
        xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
        xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
    } else {
        x0 = new StringVariable();
        ((StringVariable)x0).connectFrom((StringVariable)xvalueVar);
        x1 = new StringVariable();
        ((StringVariable)x1).connectFrom((StringVariable)x0);
        xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
        xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
    }
           
    Variable y0;
    Variable y1;
    double ymin;
    double ymax;
    ValueMap yvalueMap = super.yEncoder.getValueMap();
    if (numericY) {
        y0 = new NumericVariable();
        ((NumericVariable)y0).connectFrom((NumericVariable)yvalueVar);
        y1 = new NumericVariable();
        ((NumericVariable)y1).connectFrom((NumericVariable)y0);
        ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
        ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax();
    } else {
        y0 = new StringVariable();
        ((StringVariable)y0).connectFrom((StringVariable)yvalueVar);
        y1 = new StringVariable();
        ((StringVariable)y1).connectFrom((StringVariable)y0);
        ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
        ymax = ((StringToNumericMap)yvalueMap).getOutputMax();
    }
    
    // The ranges are taken as absolute values so that the closeness limits stay positive even if
    // min exceeds max.
    double xdist = Math.abs(xmax - xmin);
    double ydist = Math.abs(ymax - ymin);

    /*** Copies of the group variable ***/
    Variable g0;
    Variable g1;
    if (groupVar instanceof NumericVariable) {
        g0 = new NumericVariable();
        ((NumericVariable)g0).connectFrom((NumericVariable)groupVar);
        g1 = new NumericVariable();
        ((NumericVariable)g1).connectFrom((NumericVariable)g0);
    } else {
        g0 = new StringVariable();
        ((StringVariable)g0).connectFrom((StringVariable)groupVar);
        g1 = new StringVariable();
        ((StringVariable)g1).connectFrom((StringVariable)g0);
    }
					
    StringVariable l0 = new StringVariable();
    l0.connectFrom((StringVariable)curveLabelVar);
    StringVariable l1 = new StringVariable();
    l1.connectFrom(l0);

    StringVariable c0 = new StringVariable();
    StringVariable c1 = new StringVariable();
    if (lineColorVar != null) {
    	c0.connectFrom((StringVariable)lineColorVar);
    	c1.connectFrom(c0);
    }
    	    
    // The x sort is applied only when the connect order is 1 and x is numeric or discrete numeric.
    // x1 is chained from x0, so vp1 groups the rows on top of whatever order vp0 set.
    if (getConnectOrder() == 1) if (numericX || numericDiscreteX) {
        VariableProcessor vp0 = new VariableProcessor();
        vp0.addVariable(x0);
        vp0.addVariable(y0);
        vp0.addVariable(l0);
        vp0.addVariable(g0);
        if (lineColorVar != null) vp0.addVariable(c0);
        vp0.setSort(x0,1);                    // sort by x value
    }

    VariableProcessor vp1 = new VariableProcessor();
    vp1.addVariable(x1);
    vp1.addVariable(y1);
    vp1.addVariable(l1);
    vp1.addVariable(g1);
   	if (lineColorVar != null) vp1.addVariable(c1);
    vp1.setSort(g1,1);                        // sort by group value
    
    // Insertion order matches the lCount order of lab, xval, yval and col, so map entries line up
    // with the label vectors.
    twoObservations = new LinkedHashMap();
    // Each new group raises lCount once, so lCount never exceeds the number of unique group
    // values.
    int num = g1.getUniqueValueCount();
    
    Object[] lab = new Object[num];
   	Object[] col = new Object[num];
    Object[] xval = new Object[num];
    Object[] yval = new Object[num];
    
    int n = x1.getValueCount();
    String v;
    Object xObj;
    Object yObj;
    
    /*** Groups whose later points are all close to the first one, with the last such point ***/
    HashMap removedObs = new HashMap();
    
   	int lCount = 0;
    for (int j=0; j<n; j++) {
        // Groups are kept together by the group sort, so the first row met for a group is its
        // anchor point. When curveLabelPosition is 2 the walk runs forward, so the anchor is the
        // group's first point; otherwise it runs backward, so the anchor is its last point.
        int i = (curveLabelPosition == 2) ? j : n-1-j;
        String group = null;
        try {
        	// Group keys are always Strings, with numeric groups converted by String.valueOf, so
        	// the String cast on removedObs keys below holds. All missing groups share one key.
        	group = (g1 instanceof NumericVariable) ?
        		  String.valueOf(((NumericVariable)g1).value.getValue(i)) :
        		  ((StringVariable)g1).value.getValue(i);
        } catch (MissingValueException mve) {
        	group = (g1 instanceof NumericVariable) ?
        			  StatGraph.missingOption :
        				  StatGraph.missingCharacter;
        }
        // A missing label, x, y or color value skips the row entirely through the empty catch, so
        // such a row can neither register a group nor supply a second point.
        try {
       	 	v = l1.value.getValue(i);
        	xObj = (numericX) ? new Double(((NumericVariable)x1).value.getValue(i)) : ((StringVariable)x1).value.getValue(i);
	       	// Discrete numeric x arrives as formatted text, and the padding must be removed before
	       	// it is used as a map key.
	       	if (!numericX && numericDiscreteX) xObj = ((String)xObj).trim();
	      	yObj = (numericY) ? new Double(((NumericVariable)y1).value.getValue(i)) : ((StringVariable)y1).value.getValue(i);
	      	if (!numericY && numericDiscreteY) yObj = ((String)yObj).trim();
              
            if (twoObservations.get(group) == null) {                   // first time group encountered
               	Object[] obs = new Object[2];
           	   	obs[0] = new Object[] {xObj,yObj};
               	obs[1] = null;                                          // do not know second occurrence
               	twoObservations.put(group,obs);                     
        	   	lab[lCount] = v;
               	xval[lCount] = xObj;
               	yval[lCount] = yObj;
               	if (lineColorVar != null) col[lCount] = c1.value.getValue(i);
               	lCount++;
          	} else {                                                // already have one occurrence
               	Object[] obs = (Object[]) twoObservations.get(group);
               	if (obs[1] == null) {                                // no distant second point yet
     	           	
               		Object xObj0 = ((Object[])obs[0])[0];
               		Object yObj0 = ((Object[])obs[0])[1];
               	
                    double dx;
                    if (numericX)
                        dx = ((ContinuousRangeToNumericMap)xvalueMap).getValue((Double)xObj0) -
                             ((ContinuousRangeToNumericMap)xvalueMap).getValue((Double)xObj);
                    else
                        dx = ((StringToNumericMap)xvalueMap).getValue((String)xObj0) -
                             ((StringToNumericMap)xvalueMap).getValue((String)xObj);
                    double dy;
                    if (numericY)
                        dy = ((ContinuousRangeToNumericMap)yvalueMap).getValue((Double)yObj0) -
                             ((ContinuousRangeToNumericMap)yvalueMap).getValue((Double)yObj);
                    else
                        dy = ((StringToNumericMap)yvalueMap).getValue((String)yObj0) -
                             ((StringToNumericMap)yvalueMap).getValue((String)yObj);

                    // Points within 5% of the axis range on both axes count as close. Example:
                    // xdist 200 and ydist 100 give limits of 10 and 5, so a move of (8, 3) is
                    // close and (12, 0) is distant. Each close point overwrites the fallback, so
                    // the fallback is the last close point seen before any distant one.
                    if (Math.abs(dx) < xdist*MIN_DIST_PCT && Math.abs(dy) < ydist*MIN_DIST_PCT)
                    	
                      /*** A point close to the first point is kept as a fallback second point ***/
   	                    removedObs.put(group,new Object[] {xObj,yObj});
                    
                    else {                                          // another reasonably distant point found
                        obs[1] = new Object[] {xObj,yObj};          // store second occurrence
                 	    removedObs.remove(group);					
                    }
               }
          }
        } catch (MissingValueException m) {
        }
    }
    
    /*** Use the fallback second point only if no distant point was found ***/
    for (Iterator keys = removedObs.keySet().iterator(); keys.hasNext();) {
    	String group = (String)keys.next();
    	Object[] obs = (Object[]) twoObservations.get(group);
    	// The fallback is used only when no distant second point was found, so obs[1] may still
    	// end up null for a group with a single usable point.
    	if (obs[1] == null) obs[1] = (Object[])removedObs.get(group);
    }
    
    // With no labelled rows, the point vectors stay null and curveLabelVar is not cleared.
    if (lCount == 0) return;
    
    pointCurveLabelVar = new StringVectorVariable();    // string vars to hold labels within the group
    connectValuesToVariable(pointCurveLabelVar,lab,lCount);
	((StringVectorVariable)pointCurveLabelVar).setBlankMissing(false);
    
    /*** x and y values for the candidates ***/
    if (numericX)
        pointCurveXVar = new NumericVectorVariable();
    else {
        pointCurveXVar = new StringVectorVariable();
	    ((StringVectorVariable)pointCurveXVar).setBlankMissing(false);
    }

    connectValuesToVariable(pointCurveXVar,xval,lCount);

    if (numericY)
        pointCurveYVar = new NumericVectorVariable();
    else {
        pointCurveYVar = new StringVectorVariable();
    }
    connectValuesToVariable(pointCurveYVar,yval,lCount);

    if (lineColorVar != null) {
        pointCurveColorVar = new StringVectorVariable();
       	connectValuesToVariable(pointCurveColorVar,col,lCount);
    	((StringVectorVariable)pointCurveColorVar).setBlankMissing(false);
    }

    // Clearing curveLabelVar sends any later call to the first branch.
    curveLabelVar = null;
    return;
}

/**
 * Connect an array of Objects to a vector variable
 *
 * @param var vector variable to connect to
 * @param values array of Objects with values to use
 * @param count the number of elements to use
 */
protected static void connectValuesToVariable(Variable var,Object[] values,int count) {
    // Only the first count entries are used. Entries must be Strings or Doubles to match the
    // vector type, and any other variable type is left unconnected.
    if (var instanceof StringVectorVariable) {
        String[] s = new String[count];
        for (int i = 0; i < count; i++)
            s[i] = (String)values[i];
        ((StringVectorVariable)var).connectFrom(s);
    } else if (var instanceof NumericVectorVariable) {
        double[] d = new double[count];
        for (int i = 0; i < count; i++)
            d[i] = ((Double)values[i]).doubleValue();
        ((NumericVectorVariable)var).connectFrom(d);
    }
    return;
}

/**
 * Determine the curve label position that should be used for this line 
 *
 * @param xmapper map from characteristic to numeric for x (may be string)
 * @param ymapper same for y
 * @param obs Object[] with two observations, each an {x, y} pair
 * @param curveLabelPosition position of the curve label
 * @param stepCenter whether line is stepped from center, not left
 *
 * @return label candidate position
 */
protected static int getCurveCandidate(
        NumericMapper xmapper,
        NumericMapper ymapper,
        Object[] obs,
        int curveLabelPosition,
        boolean stepCenter) {
    
    // The default is 1 when curveLabelPosition is 2 and 0 otherwise. It is also returned when
    // either point is null or a value is missing.
    int candidate = (curveLabelPosition == 2) ? 1 : 0;
    
    Object[] obs1 = (Object[])obs[0];
    Object[] obs2 = (Object[])obs[1];
    // obs1 is the anchor point and obs2 the second point stored for the group.
    if (obs1 == null || obs2 == null) return candidate;

    try {           // May be unavailable due to missing value in x or y
        
        double x1,x2,y1,y2;
        if (xmapper instanceof ContinuousRangeToNumericMapper) {
            double xd1 = ((Double)obs1[0]).doubleValue();
            double xd2 = ((Double)obs2[0]).doubleValue();
            x1 = ((ContinuousRangeToNumericMapper)xmapper).getValue(xd1);
            x2 = ((ContinuousRangeToNumericMapper)xmapper).getValue(xd2);
        } else {
            x1 = ((StringToNumericMapper)xmapper).getValue(obs1[0]);
            x2 = ((StringToNumericMapper)xmapper).getValue(obs2[0]);
        }
        
        if (ymapper instanceof ContinuousRangeToNumericMapper) {
            double yd1 = ((Double)obs1[1]).doubleValue();
            double yd2 = ((Double)obs2[1]).doubleValue();
            y1 = ((ContinuousRangeToNumericMapper)ymapper).getValue(yd1);
            y2 = ((ContinuousRangeToNumericMapper)ymapper).getValue(yd2);
        } else {
            y1 = ((StringToNumericMapper)ymapper).getValue(obs1[1]);
            y2 = ((StringToNumericMapper)ymapper).getValue(obs2[1]);
        }
        
        double dx = x1 - x2;
        // Halving dx makes the slope steeper when the line is stepped from the center.
        if (stepCenter) dx *= 0.5;
        double dy = y1 - y2;
        
        // A vertical segment (dx 0) gets plus or minus 90 degrees instead of dividing by zero.
        // With dx >= 0 that gives candidate 5 for dy >= 0 and candidate 7 for dy < 0.
        double atan = (dx == 0.) ?
                (dy >= 0.) ? Math.PI/2. : -Math.PI/2. :
                Math.atan(dy/dx);
        
        double half = Math.PI/2;        // 90 degrees
        double twelfth = half/6.;       // 15 degrees
                
        // The angle is binned at 15 and 75 degrees, and the sign of dx picks the candidate table.
        // dx is anchor minus second point, so dx >= 0 means the anchor lies right of (or level
        // with) the second point. Example: dx 10, dy 10 is 45 degrees and gives 0; dx -10, dy 10
        // is -45 degrees and gives 1.
        if (dx >= 0.) {
            if (atan < -half+twelfth)
                candidate = 7;
            else if (atan >= -half+twelfth && atan < -twelfth)
                candidate = 2;
            else if (atan >= -twelfth && atan < twelfth)
                candidate = 4;
            else if (atan >= twelfth && atan < half-twelfth)
                candidate = 0;
            else if (atan >= half-twelfth)
                candidate = 5;
        } else {
            if (atan < -half+twelfth)
                candidate = 5;
            else if (atan >= -half+twelfth && atan < -twelfth)
                candidate = 1;
            else if (atan >= -twelfth && atan < twelfth)
                candidate = 6;
            else if (atan >= twelfth && atan < half-twelfth)
                candidate = 3;
            else if (atan >= half-twelfth)
                candidate = 7;
        }
    } catch (MissingValueException m) {
    }
    
    return candidate;
}

/**
 * Find maximum numerical or string length of values
 *
 * @param crd CRD with the data
 * @param role role of values needed
 * @param fmt format to use (may be null)
 *
 * @return maximum length not considering plot area
 */
public static int getMaxStringLength(CRD crd, int role, SASFormat fmt) {
    ColumnMetadata cmd = (ColumnMetadata)crd.getColumnLabel(role);
    // A supplied format wins, then the column's own format, then the longest data string for type
    // 2 columns. Otherwise the default format's width is used.
    if (fmt == null) {
        if (cmd.getFormat() != null)                // prescribed format
            return cmd.getFormat().getWidth();
        else if (cmd.getType() == 2)                // string variable (no format)
            return crd.getMaxStringLength(role);
        else                                        // numeric variable without format
            return DataModel.defaultFormat.getWidth();
    } else
        return fmt.getWidth();                      // format supplied
}

/**
 * Create highlight copies of variables and the highlight processor
 *
 */
private void createHighlightVariables() {
        
        // Each data variable gets its own copy for this processor. Optional copies are made only
        // when the source variable is non-null; otherwise the matching _hilite field stays null.
        hiliteProcessor = new VariableProcessor();
        
        /*** Make copies of any variables needed for the data ***/
        if (xvalueVar instanceof NumericVariable) {
            xvalueVar_hilite = new NumericVariable();
            ((NumericVariable)xvalueVar_hilite).connectFrom((NumericVariable)xvalueVar);
        } else {
            xvalueVar_hilite = new StringVariable();
            ((StringVariable)xvalueVar_hilite).connectFrom((StringVariable)xvalueVar);
        }
        hiliteProcessor.addVariable(xvalueVar_hilite);
        
        if (yvalueVar instanceof NumericVariable) {
            yvalueVar_hilite = new NumericVariable();
            ((NumericVariable)yvalueVar_hilite).connectFrom((NumericVariable)yvalueVar);
        } else {
            yvalueVar_hilite = new StringVariable();
            ((StringVariable)yvalueVar_hilite).connectFrom((StringVariable)yvalueVar);
        }
        hiliteProcessor.addVariable(yvalueVar_hilite);
        
        if (shapeVar != null)  {
            if (shapeVar instanceof NumericVariable) {
                shapeVar_hilite = new NumericVariable();
                ((NumericVariable)shapeVar_hilite).connectFrom((NumericVariable)shapeVar);
            } else {
                shapeVar_hilite = new StringVariable();
                ((StringVariable)shapeVar_hilite).connectFrom((StringVariable)shapeVar);
            }
            hiliteProcessor.addVariable(shapeVar_hilite);
        }
        
        if (sIndexVar != null) {
            if (sIndexVar instanceof NumericVariable) {
                sIndexVar_hilite = new NumericVariable();
                ((NumericVariable)sIndexVar_hilite).connectFrom((NumericVariable)sIndexVar);
            } else {
                sIndexVar_hilite = new StringVariable();
                ((StringVariable)sIndexVar_hilite).connectFrom((StringVariable)sIndexVar);
            }
            hiliteProcessor.addVariable(sIndexVar_hilite);
        }
        
        if (sizeVar != null) {
            if (sizeVar instanceof NumericVariable) {
                sizeVar_hilite = new NumericVariable();
                ((NumericVariable)sizeVar_hilite).connectFrom((NumericVariable)sizeVar);
            } else {
                sizeVar_hilite = new StringVariable();
                ((StringVariable)sizeVar_hilite).connectFrom((StringVariable)sizeVar);
            }
            hiliteProcessor.addVariable(sizeVar_hilite);
        }
        
        if (lineVar != null) {
            if (lineVar instanceof NumericVariable) {
                lineVar_hilite = new NumericVariable();
                ((NumericVariable)lineVar_hilite).connectFrom((NumericVariable)lineVar);
            } else {
                lineVar_hilite = new StringVariable();
                ((StringVariable)lineVar_hilite).connectFrom((StringVariable)lineVar);
            }
            hiliteProcessor.addVariable(lineVar_hilite);
        }
        
        if (lIndexVar != null) {
            if (lIndexVar instanceof NumericVariable) {
                lIndexVar_hilite = new NumericVariable();
                ((NumericVariable)lIndexVar_hilite).connectFrom((NumericVariable)lIndexVar);
            } else {
                lIndexVar_hilite = new StringVariable();
                ((StringVariable)lIndexVar_hilite).connectFrom((StringVariable)lIndexVar);
            }
            hiliteProcessor.addVariable(lIndexVar_hilite);
        }
        
        // The origin variables are always treated as numeric.
        if (xOriginVar != null)  {
            xOriginVar_hilite = new NumericVariable();
            ((NumericVariable)xOriginVar_hilite).connectFrom((NumericVariable)xOriginVar);
            hiliteProcessor.addVariable(xOriginVar_hilite);
        }
        
        if (yOriginVar != null)  {
            yOriginVar_hilite = new NumericVariable();
            ((NumericVariable)yOriginVar_hilite).connectFrom((NumericVariable)yOriginVar);
            hiliteProcessor.addVariable(yOriginVar_hilite);
        }
    }
}
