/*
 * Adds up to two reference lines to each axis of a chart through its generic property interface,
 * drawing the first line in blue and the second in red. Each constructor does all of its work
 * while it runs, and the instance keeps only the two colors. The first constructor handles X, Y
 * and Y2 and hides each line's label; the second, for a lattice, handles only X and Y and sends no
 * label request. Every array must be non-null, slot 1 is read only when slot 0 is set, and values
 * are parsed with new Double, so a non-numeric string throws NumberFormatException.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.graphics.silk.LatticeComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;

import java.awt.Color;
import java.util.logging.Logger;

public class GraphAddRefLines {
    /**
     * Color for the first line on each axis; color2 is used for the second.
     */
    private Color            color1 = Color.BLUE;
    private Color            color2 = Color.RED;
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	
	 // Property 238 selects the axis (0 = X, 1 = Y, 4 = Y2); property 243 edits that axis's reference lines.
	 public GraphAddRefLines(PropertyInterface bipPI,String[] x_refLines,String[] y_refLines,String[] y2_refLines ) {
        
	    // Example: x_refLines {"0.5", null} selects axis 0, adds a line at 0.5, hides its label,
	    // colors it blue and applies the changes; the second-line block is skipped.
	    if (x_refLines[0] != null)       {
	      logger.finest("GARL:  adding X reference line 1.....");
          bipPI.setPropertyValue (238,new Integer(0));
          // Each request is a fresh ReferenceLineObject whose action tells property 243 what to do
          // with value: add a line, set label visibility, or set a color.
          ReferenceLineObject rlo1 = new ReferenceLineObject();
          rlo1.value = new Double(x_refLines[0]);
          rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
          bipPI.setPropertyValue (243, rlo1);
          // The label and color requests come right after the ADD they go with; keep that pairing
          // when adding or reordering steps.
          ReferenceLineObject rlo = new ReferenceLineObject();
          rlo.value = Boolean.FALSE;  // False = do not show label, True=show label
          rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
          bipPI.setPropertyValue (243, rlo);
          ReferenceLineObject rlo2 = new ReferenceLineObject();
          rlo2.value = color1;
          rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
          bipPI.setPropertyValue (243, rlo2);
         // A second X line is added only when a first one was given; a value in slot 1 alone is
         // ignored.
         if (x_refLines[1] != null) {
             logger.finest("GARL:  adding X reference line 2.....");
             ReferenceLineObject rlo3 = new ReferenceLineObject();
             rlo3.value = new Double(x_refLines[1]);
             rlo3.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
             bipPI.setPropertyValue (243, rlo3);
             rlo = new ReferenceLineObject();
             rlo.value = Boolean.FALSE;  
             rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
             bipPI.setPropertyValue (243, rlo);
             ReferenceLineObject rlo4 = new ReferenceLineObject();
             rlo4.value = color2;
             rlo4.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
             bipPI.setPropertyValue (243, rlo4);
         }
         // Changes are applied once per axis, so each axis's requests take effect before property
         // 238 selects the next axis.
         bipPI.applyPropertyChanges();
	    }
        // The same sequence runs for the Y axis, index 1, whether or not X lines were given.
        if (y_refLines[0] != null)       {
        	logger.finest("GARL: adding Y reference line 1..... y_refLines[0]="+y_refLines[0]);
            bipPI.setPropertyValue (238,new Integer(1));
          ReferenceLineObject rlo1 = new ReferenceLineObject();
          rlo1.value = new Double(y_refLines[0]);
          rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
          bipPI.setPropertyValue (243, rlo1);
          ReferenceLineObject rlo = new ReferenceLineObject();
          rlo.value = Boolean.FALSE;  // False = do not show label, True=show label
          rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
          bipPI.setPropertyValue (243, rlo);
          ReferenceLineObject rlo2 = new ReferenceLineObject();
          rlo2.value = color1;
          rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
          bipPI.setPropertyValue (243, rlo2);
         if (y_refLines[1] != null) {
             logger.finest("GARL:  adding Y reference line 2.....");
             ReferenceLineObject rlo3 = new ReferenceLineObject();
             rlo3.value = new Double(y_refLines[1]);
             rlo3.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
             bipPI.setPropertyValue (243, rlo3);
             rlo = new ReferenceLineObject();
             rlo.value = Boolean.FALSE;  
             rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
             bipPI.setPropertyValue (243, rlo);
             ReferenceLineObject rlo4 = new ReferenceLineObject();
             rlo4.value = color2;
             rlo4.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
             bipPI.setPropertyValue (243, rlo4);
         }
         bipPI.applyPropertyChanges();
        }
        // The Y2 block follows the same steps. y2_refLines must be non-null even when no Y2 lines
        // are wanted, since slot 0 is always read.
        if (y2_refLines[0] != null)       {
       	 	logger.finest("GARL:  adding Y2 reference line 1.....");
            bipPI.setPropertyValue (238,new Integer(4));
          ReferenceLineObject rlo1 = new ReferenceLineObject();
          rlo1.value = new Double(y2_refLines[0]);
          rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
          bipPI.setPropertyValue (243, rlo1);
          ReferenceLineObject rlo = new ReferenceLineObject();
          rlo.value = Boolean.FALSE;  // False = do not show label, True=show label
          rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
          bipPI.setPropertyValue (243, rlo);
          ReferenceLineObject rlo2 = new ReferenceLineObject();
          rlo2.value = color1;
          rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
          bipPI.setPropertyValue (243, rlo2);
	     if (y2_refLines[1] != null) {
        	 logger.finest("GARL:  adding Y2 reference line 2.....");
            ReferenceLineObject rlo3 = new ReferenceLineObject();
            rlo3.value = new Double(y2_refLines[1]);
            rlo3.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
            bipPI.setPropertyValue (243, rlo3);
            rlo = new ReferenceLineObject();
            rlo.value = Boolean.FALSE;  
            rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
            bipPI.setPropertyValue (243, rlo);
            ReferenceLineObject rlo4 = new ReferenceLineObject();
            rlo4.value = color2;
            rlo4.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
            bipPI.setPropertyValue (243, rlo4);
         }
        
	    // This runs only when a first Y2 line was given, like the X and Y applies.
	    bipPI.applyPropertyChanges();
	    }
	 }
	   
	 /**
	  * Lattice variant: the same axis selection and add and color steps, for X and Y only. It
	  * sends no label-visibility request and takes no Y2 array.
	  */
	 public GraphAddRefLines(LatticeComponent lat,String[] x_refLines,String[] y_refLines ) {
		    if (x_refLines[0] != null)       {
	            lat.setPropertyValue (238,new Integer(0));
	            ReferenceLineObject rlo = new ReferenceLineObject();
	            rlo.value = new Double(x_refLines[0]);
	            rlo.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
	            lat.setPropertyValue (243, rlo);
	            ReferenceLineObject rlo1 = new ReferenceLineObject();
	            rlo1.value = color1;
	            rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
	            lat.setPropertyValue (243, rlo1);

	           // As above, slot 1 is used only when slot 0 is non-null.
	           if (x_refLines[1] != null) {
	               ReferenceLineObject rlo3 = new ReferenceLineObject();
	               rlo3.value = new Double(x_refLines[1]);
	               rlo3.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
	               lat.setPropertyValue (243, rlo3);
	               ReferenceLineObject rlo4 = new ReferenceLineObject();
	               rlo4.value = color2;
	               rlo4.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
	               lat.setPropertyValue (243, rlo4);
	           }
	           lat.applyPropertyChanges();
		    }
	        // The Y block runs independently of the X block and applies its own changes.
	        if (y_refLines[0] != null)       {
	            lat.setPropertyValue (238,new Integer(1));
	            ReferenceLineObject rlo = new ReferenceLineObject();
	            rlo.value = new Double(y_refLines[0]);
	            rlo.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
	            lat.setPropertyValue (243, rlo);
	            ReferenceLineObject rlo1 = new ReferenceLineObject();
	            rlo1.value = color1;
	            rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
	            lat.setPropertyValue (243, rlo1);
	            
	           if (y_refLines[1] != null) {
	               ReferenceLineObject rlo3 = new ReferenceLineObject();
	               rlo3.value = new Double(y_refLines[1]);
	               rlo3.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
	               lat.setPropertyValue (243, rlo3);
	               ReferenceLineObject rlo4 = new ReferenceLineObject();
	               rlo4.value = color2;
	               rlo4.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
	               lat.setPropertyValue (243, rlo4);
	           }
	           lat.applyPropertyChanges();
	        }
		 }
}
