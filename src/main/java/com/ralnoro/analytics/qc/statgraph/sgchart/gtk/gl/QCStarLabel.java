/*
 * Draws a raster label only for observations whose value index falls inside an optional, inclusive
 * subgroup range, and otherwise leaves the base raster label's rendering unchanged. The nested
 * StarLabel enum converts label modes to and from integer codes.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;

import java.awt.Color;

/**	Implements a Raster Label that renders only observations
 * 	within an optional lower/upper subgroup index range
 */
public class QCStarLabel extends RasterLabel {
	
	public static boolean drawLabel = true;
	public final BooleanProperty labelsOn = new BooleanProperty( this, true );
	/**
	 * Codes 0 to 5 map both ways to NONE through OUT; toInteger gives 6 for DEFAULT, and
	 * fromInteger sends 6 or any other unmatched value to the caller's default.
	 */
	public static enum StarLabel {
		NONE, FIRST, ALL, LOW, HIGH, OUT, DEFAULT;
		/**
		 * With NONE as the fallback, toInteger(DEFAULT) is 6, and fromInteger(6) comes back as
		 * NONE.
		 */
		public static StarLabel fromInteger(int value) {
			return StarLabel.fromInteger(value, NONE);
		}
		public static StarLabel fromInteger(int value, StarLabel dflt) {
			StarLabel rc = NONE;
			switch (value) {
			case 0:	rc = NONE;		break;
			case 1: rc = FIRST; 	break;
			case 2:	rc = ALL;		break;
			case 3:	rc = LOW;		break;
			case 4:	rc = HIGH;		break;
			case 5:	rc = OUT;		break;
	
			default:
				rc = dflt;
			}
			return rc;
		}
		public static int toInteger(StarLabel type) {
			int rc = 0;
			switch (type) {
			case NONE:	rc = 0;	break;
			case FIRST:	rc = 1;	break;
			case ALL:	rc = 2;	break;
			case LOW:	rc = 3;	break;
			case HIGH:	rc = 4;	break;
			case OUT:	rc = 5;	break;
			default:
				rc = 6;
				break;
			}
			return rc;
		}
	};
	public StarLabel labelType = StarLabel.NONE;
	
	/**
	 * A value of -1 leaves that side of the range open; the setters store any index without
	 * checking it.
	 */
	private int igrpLower = -1;
	private int igrpUpper = -1;
	
	public void setLowerSubgrpIndex(int index) {
		igrpLower = index;
	}
	public void setUpperSubgrpIndex(int index) {
		igrpUpper = index;
	}
	
	public void render(ABuildAction buildAction)
		throws MissingValueException {
		
		BuildAction ba = BuildAction.castBuildAction(buildAction);
		ba.getChannel();
		int index = ba.getValueIndex();
		
		// Both bounds are inclusive; with lower 3 and upper 7, indices 3 to 7 render and index 8
		// is skipped without error.
		if ((igrpLower == -1 || (index >= igrpLower)) &&
			(igrpUpper == -1 || (index <= igrpUpper)))
			super.render(buildAction);
	}
	
	public Color getColor() {
		return color.getValue();
	}
	
	/**
	 * Falls back to black when the color property has no value for this index, instead of passing
	 * the MissingValueException on.
	 */
	public Color getColor(int index) {
		Color c;
		try {
			c = color.getValue(index);
		} catch(MissingValueException mve) {
			c = Color.BLACK;
		}
		return c;
	}
	
	public void setFont(TextStyle ts) {
		setFont(ts.getFont());
	}

}
