/*
 * Adds one or two reference lines to each of up to three axes of an existing graph, working only
 * through numbered property settings. For each axis whose first array entry is non-null, the code
 * writes a per-axis number to property 238: 0 in the X branch, 1 for Y and 4 for Y2. It then sends
 * a series of ReferenceLineObject values through property 243 and calls applyPropertyChanges once
 * for that axis. Each line is an ADD action carrying the parsed number, then a label-hiding action
 * in the first constructor, then a color action in both. The second constructor does the same on a
 * LatticeComponent, but only for X and Y, without hiding labels or logging.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.graphics.silk.LatticeComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;

import java.awt.Color;

import org.apache.log4j.Logger;

/**
 * Adds reference lines to the axes of an existing graph.
 */
public class GraphAddRefLines {
    
    /**
     * Color of the first reference line on every axis; field initializers run before either
     * constructor body, so both colors are set by the time the constructors use them.
     */
    private Color color1 = Color.BLUE;
    /**
     * Color of the second reference line on every axis, used only when the second array entry is
     * non-null.
     */
    private Color color2 = Color.RED;
    private static Logger logger = Logger.getLogger(GraphAddRefLines.class);
    
    /**
     * All the work happens in the constructor, so creating the object is what changes the graph.
     * Each array must be non-null with at least one element, and with at least two whenever its
     * first element is set, since index 1 is then read. Entries are parsed with Double.valueOf, so
     * "2.5" becomes 2.5, while non-numeric text throws NumberFormatException after any earlier
     * axes have already been applied.
     */
    public GraphAddRefLines(PropertyInterface bipPI, String[] x_refLines, String[] y_refLines, String[] y2_refLines) 
    {
        // A null first entry skips the whole X axis, including its second entry.
        if (x_refLines[0] != null) 
        {
            logger.debug("GARL:  adding X reference line 1.....");
            // select the axis to modify
            bipPI.setPropertyValue(238, 0);
                 
            // reference line #1 
            ReferenceLineObject rlo1 = new ReferenceLineObject();
            // The label and color objects that follow are given only a value and an action, so
            // they are sent directly after this ADD and before the next line is added.
            rlo1.value = Double.valueOf(x_refLines[0]);
            rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
            bipPI.setPropertyValue(243, rlo1);
			
			// Turn off labels
            ReferenceLineObject rlo = new ReferenceLineObject();
            rlo.value = Boolean.FALSE;
			rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
			bipPI.setPropertyValue(243, rlo);
			
            // Add color
            ReferenceLineObject rlo2 = new ReferenceLineObject();
            rlo2.value = color1;
            rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
            bipPI.setPropertyValue(243, rlo2);


            // The second line is checked only when the first was added; it repeats the same three
            // steps with color2, so an axis with both lines gets a blue first line and a red
            // second one.
            if (x_refLines[1] != null) 
            {
                // reference line #2 
				logger.debug("GARL:  adding X reference line 2.....");
                ReferenceLineObject rlo3 = new ReferenceLineObject();
                rlo3.value = Double.valueOf(x_refLines[1]);
                rlo3.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
                bipPI.setPropertyValue(243, rlo3);
				
				// Turn off labels
				rlo = new ReferenceLineObject();
				rlo.value = Boolean.FALSE;
				rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
				bipPI.setPropertyValue(243, rlo);
				
				// Add color
				ReferenceLineObject rlo4 = new ReferenceLineObject();
				rlo4.value = color2;
				rlo4.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
				bipPI.setPropertyValue(243, rlo4);
            }
		
			// One apply covers both lines on this axis and happens before property 238 is given
			// the next axis number.
			bipPI.applyPropertyChanges();
        }
        
        
        if (y_refLines[0] != null) 
        {
            logger.debug("GARL: adding Y reference line 1..... y_refLines[0]=" + y_refLines[0]);
            // Same sequence as the X block with 1 written to property 238; this debug message also
            // logs the raw first value.
            bipPI.setPropertyValue(238, 1);
                 
            // reference line #1 
            ReferenceLineObject rlo1 = new ReferenceLineObject();
            rlo1.value = Double.valueOf(y_refLines[0]);
            rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
            bipPI.setPropertyValue(243, rlo1);
			
			// Turn off labels
			ReferenceLineObject rlo = new ReferenceLineObject();
			rlo.value = Boolean.FALSE;
			rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
			bipPI.setPropertyValue(243, rlo);
            
			// Add color
			ReferenceLineObject rlo2 = new ReferenceLineObject();
			rlo2.value = color1;
			rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
			bipPI.setPropertyValue(243, rlo2);


            if (y_refLines[1] != null) 
            {
                // reference line #2 
				logger.debug("GARL:  adding Y reference line 2.....");
                ReferenceLineObject rlo3 = new ReferenceLineObject();
                rlo3.value = Double.valueOf(y_refLines[1]);
                rlo3.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
                bipPI.setPropertyValue(243, rlo3);
				
				// Turn off labels
				rlo = new ReferenceLineObject();
				rlo.value = Boolean.FALSE;
				rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
				bipPI.setPropertyValue(243, rlo);
				
				// Add color
				ReferenceLineObject rlo4 = new ReferenceLineObject();
				rlo4.value = color2;
				rlo4.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
				bipPI.setPropertyValue(243, rlo4);
            }
			
			bipPI.applyPropertyChanges();
        }
        
        // The Y2 block repeats the same steps with 4 written to property 238 and runs whether or
        // not X or Y were set.
        if (y2_refLines[0] != null) 
        {
        	logger.debug("GARL:  adding Y2 reference line 1.....");
            bipPI.setPropertyValue(238, 4);
                 
            // reference line #1 
            ReferenceLineObject rlo1 = new ReferenceLineObject();
            rlo1.value = Double.valueOf(y2_refLines[0]);
            rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
            bipPI.setPropertyValue(243, rlo1);
			
			// Turn off labels
			ReferenceLineObject rlo = new ReferenceLineObject();
			rlo.value = Boolean.FALSE;
			rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
			bipPI.setPropertyValue(243, rlo);
			
			// Add color
			ReferenceLineObject rlo2 = new ReferenceLineObject();
			rlo2.value = color1;
			rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
			bipPI.setPropertyValue(243, rlo2);


            if (y2_refLines[1] != null) 
            {
                // reference line #2 
				logger.debug("GARL:  adding Y2 reference line 2.....");
                ReferenceLineObject rlo3 = new ReferenceLineObject();
                rlo3.value = Double.valueOf(y2_refLines[1]);
                rlo3.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
                bipPI.setPropertyValue(243, rlo3);
				
				// Turn off labels
				rlo = new ReferenceLineObject();
				rlo.value = Boolean.FALSE;
				rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
				bipPI.setPropertyValue(243, rlo);
				
				// Add color
				ReferenceLineObject rlo4 = new ReferenceLineObject();
				rlo4.value = color2;
				rlo4.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
				bipPI.setPropertyValue(243, rlo4);
            }
			
			bipPI.applyPropertyChanges();
        }
	}
    
    /**
     * Lattice variant with the same array length and parsing rules as the first constructor,
     * covering only the X and Y arrays; it sends no label-visibility action.
     */
    public GraphAddRefLines(LatticeComponent lat, String[] x_refLines, String[] y_refLines) 
    {
        if (x_refLines[0] != null) 
        {
            lat.setPropertyValue(238, 0);
                 
            // reference line #1 
            ReferenceLineObject rlo = new ReferenceLineObject();
            // new Double parses the string the same way Double.valueOf does and throws
            // NumberFormatException on text that is not a number.
            rlo.value = new Double(x_refLines[0]);
            rlo.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
            lat.setPropertyValue(243, rlo);
            
            // Add color
            ReferenceLineObject rlo1 = new ReferenceLineObject();
            rlo1.value = color1;
            rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
            lat.setPropertyValue(243, rlo1);


            if (x_refLines[1] != null) 
            {
                // reference line #2 
                ReferenceLineObject rlo3 = new ReferenceLineObject();
                rlo3.value = Double.valueOf(x_refLines[1]);
                rlo3.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
                lat.setPropertyValue(243, rlo3);
                
                // Add color
                ReferenceLineObject rlo4 = new ReferenceLineObject();
                rlo4.value = color2;
                rlo4.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
                lat.setPropertyValue(243, rlo4);
            }
        
            // Applied once per axis, after both X lines are queued.
            lat.applyPropertyChanges();
        }
        
        
        if (y_refLines[0] != null) 
        {
            // The Y axis uses 1 for property 238, as in the first constructor.
            lat.setPropertyValue(238, 1);
                 
            // reference line #1 
            ReferenceLineObject rlo = new ReferenceLineObject();
            rlo.value = new Double(y_refLines[0]);
            rlo.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
            lat.setPropertyValue(243, rlo);
            
            // Add color
            ReferenceLineObject rlo1 = new ReferenceLineObject();
            rlo1.value = color1;
            rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
            lat.setPropertyValue(243, rlo1);


            if (y_refLines[1] != null) 
            {
                // reference line #2 
                ReferenceLineObject rlo3 = new ReferenceLineObject();
                rlo3.value = Double.valueOf(y_refLines[1]);
                rlo3.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
                lat.setPropertyValue(243, rlo3);
                
                // Add color
                ReferenceLineObject rlo4 = new ReferenceLineObject();
                rlo4.value = color2;
                rlo4.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
                lat.setPropertyValue(243, rlo4);
            }
        
            lat.applyPropertyChanges();
        }
    }
}
