/*
 * Draws each pair of consecutive observations as a step: a horizontal run at the first point's y
 * out to the midpoint x, then a run at the second point's y from that midpoint to the second x.
 * renderPolylineGroup draws each polyline of a group through drawStep, while
 * drawSelectableGeometry draws the step from the last stored index of the current polyline to a
 * new point. reset draws the stored render indices stretched to the left and right edges of a
 * frame. When phase frames are set, each reset uses the frame at iPhase and then advances it, so
 * initPhaseFlags must be called to start again from the first frame. prevPointX and prevPointY
 * carry the right end of one reset's drawing into the next reset.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ALineConnector;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.ResetAction;
import com.ralnoro.graphics.util.gtk.gl.Transform;

import java.awt.Color;
import java.util.Vector;

/**
 * A line connector that draws its observations as steps.
 */
public class QCStepConnector extends ALineConnector {

	public static final byte LINE = 0;
	public static final byte STEP_LEFT = 1;
	public static final byte STEP_RIGHT = 2;
	public static final byte STEP_CENTER = 3;

	/**
	 * Shared scratch vectors that are overwritten for every segment; drawSelectableGeometry also
	 * writes its first point into v2.
	 */
	private Vec3d v1 = new Vec3d();
	private Vec3d v2 = new Vec3d();

	protected Color myColor = ColorProperty.getDefaultColor();
	protected Color myFillColor = ColorProperty.getDefaultColor();
	protected float myLineWidth;

	protected BBox frame = null;
	/**
	 * Index of the phase frame that the next reset will use.
	 */
	protected int iPhase = 0;
	/**
	 * Right end of the last step drawn by reset; NaN means there is nothing to carry over.
	 */
	protected double prevPointX;
	protected double prevPointY;
	protected boolean outOfRange = false;
	protected BBox[] phaseFrames = null;

	public QCStepConnector() {
		super(new Transform());
		prevPointX = Double.NaN;
		prevPointY = Double.NaN;
	}

	public void setFrame(BBox frame) {
		this.frame = frame;
	}

	public void setPhaseFrames(BBox[] frames) {
		phaseFrames = frames;
	}

	public void setPhase(int phase) {
		iPhase = phase;
	}
	
	public void initPhaseFlags(){
		iPhase = 0;
	}

	/**
	 * The last element of the current polyline is the previous observation's value index. The
	 * right half is drawn first, then the name switches to the previous observation, then the left
	 * half is drawn, then the name switches to valueIndex.
	 */
	protected void drawSelectableGeometry(Channel channel, int valueIndex,
			boolean fill, double lineWidth, Vec3d point2) {

		Vector v = getCurrentPolyline();
		if (v == null)
			return;

		Vec3d point1 = v2;

		int previousValueIndex = ((Integer) v.elementAt(v.size() - 1))
				.intValue();
		try {
			point1.x = pointX.getValue(previousValueIndex);
			point1.y = pointY.getValue(previousValueIndex);
			point1.z = pointZ.getValue(previousValueIndex);

			channel.glLineWidth((float) lineWidth);

			double midx = point1.x + (point2.x - point1.x) / 2;
			double midy = point1.y + (point2.y - point1.y) / 2;

			channel.glBegin(1);
			channel.glVertex(midx, point2.y, point2.z);
			channel.glVertex(point2.x, point2.y, point2.z);
			channel.glEnd();

			replaceObservation(channel, previousValueIndex);

			channel.glBegin(1);
			channel.glVertex(point1.x, point1.y, point1.z);
			channel.glVertex(midx, point1.y, point1.z);
			channel.glEnd();

			replaceObservation(channel, valueIndex);

		} catch (MissingValueException e) {
			// skip
		}
	}

	public void reset(AResetAction resetAction) {
		// Returns before the base reset and before resetRenderIndices, so nothing is drawn or
		// cleared in multiple-group mode.
		if (multipleGroup){
			return ;
		}
		
		super.reset(resetAction);
		ResetAction ra = (ResetAction) resetAction;
		Channel channel = ra.getChannel();

		int polyLineCount = renderIndices.size();
		if (polyLineCount <= 0)
			return;

		double extremeXMin;
		double extremeXMax;
		// Phase frames take priority over the single frame; an exhausted or null phase frame ends
		// reset without drawing or clearing the indices.
		if (phaseFrames != null) {
			int nPhase = phaseFrames.length;
			if ((iPhase >= nPhase) || (phaseFrames[iPhase] == null))
				return;
			extremeXMin = phaseFrames[iPhase].getULX();
			extremeXMax = phaseFrames[iPhase].getLRX();
			// Each reset uses up one frame: with 3 phase frames, a fourth reset without
			// initPhaseFlags finds iPhase 3 and returns.
			iPhase++;
		} else {
			if (frame == null)
				return;
			extremeXMin = frame.getULX();
			extremeXMax = frame.getLRX();
		}

		Color c = ColorProperty.getDefaultColor();
		Color fc = ColorProperty.getDefaultColor();
		float w = 1;
		boolean isFill = false;
		// Style comes from the first index only; if a lookup fails, the values read before it are
		// kept and the remaining ones stay at their defaults.
		int firstIndex = this.getFirstIndex();
		try {
			w = this.lineWidth.getValue(firstIndex);
			c = this.color.getValue(firstIndex);
			fc = this.fillColor.getValue(firstIndex);
			isFill = this.fillOn.getValue(firstIndex);
		} catch (MissingValueException mve) {
			// take defaults
		}

		// Saves the attribute state so that glPopAttrib at the end restores the line width, color
		// and stipple.
		channel.glPushAttrib(0);

		channel.glLineWidth(w);
		channel.glColor(c);
		channel.lineCapStyle(0);
		channel.setLineJoinStyle(1);

		if (stippleFactor > 0) {
			channel.glEnable(6);
			channel.glLineStipple(stippleFactor, (short) stipplePattern);
		}
		
		double endX = Double.NaN;
		double beginX = Double.NaN;
		
		// Stays set across every polyline, so only the very first segment of the whole reset is
		// pulled to extremeXMin.
		boolean extendLeft = false;
		boolean extendRight = false;
		
		for (int i = 0; i < polyLineCount; i++) {
			Vector v = (Vector) renderIndices.elementAt(i);
			if (v == null)
				continue;

			int intersectionCount = v.size();
			if (intersectionCount == 0)
				continue;
		
			int index;
			try{
				index = ((Integer) v.elementAt(0)).intValue();
				beginX = pointX.getValue(index);
			}catch (MissingValueException e) {
				//skip
			}
			
			try{
				index = ((Integer) v.elementAt(intersectionCount -1)).intValue();
				endX = pointX.getValue(index);
			}catch (MissingValueException e) {
				//skip
			}			
			
			for (int j = 1; j < intersectionCount; j++) {

				try {
					int index1 = ((Integer) v.elementAt(j - 1)).intValue();

					v1.x = pointX.getValue(index1);
					v1.y = pointY.getValue(index1);
					v1.z = pointZ.getValue(index1);

					index1 = ((Integer) v.elementAt(j)).intValue();

					v2.x = pointX.getValue(index1);
					v2.y = pointY.getValue(index1);
					v2.z = pointZ.getValue(index1);

				} catch (MissingValueException e) {
					// skip
				}

				// the first segment starts at the left edge of the frame
				if (!extendLeft){
					v1.x = extremeXMin;
					extendLeft = true;
					
					// A right end left by the previous reset is emitted as a single vertex before
					// the first segment.
					if (!(Double.isNaN(prevPointX) || Double.isNaN(prevPointY) )) {
						channel.glBegin(1);
						channel.glVertex(prevPointX, prevPointY, 0);
						channel.glEnd();
						
						prevPointX = Double.NaN;
						prevPointY = Double.NaN;
					}	
				}
				
				// the last segment ends at the right edge of the frame
				if (i == polyLineCount -1 && j == intersectionCount -1){
					v2.x = extremeXMax;
					
					// Saved so the next reset, for example the next phase, can emit this point.
					prevPointX = v2.x;
					prevPointY = v2.y;
										
				}
				
				// Example: v1.x pulled to 0 and v2.x of 4 give midx 2, so the runs go from 0 to 2
				// at v1.y and from 2 to 4 at v2.y.
				double midx = v1.x + (v2.x - v1.x) / 2;
				double midy = v1.y + (v2.y - v1.y) / 2;

				channel.glBegin(1);
				channel.glVertex(v1.x, v1.y, v1.z);
				channel.glVertex(midx, v1.y, v1.z);
				channel.glEnd();
				
				channel.glBegin(1);
				channel.glVertex(midx, v2.y, v1.z);
				channel.glVertex(v2.x, v2.y, v2.z);
				channel.glEnd();
			}
		}


		channel.glPopAttrib();
		// Clears the indices so the next pass starts with an empty set.
		resetRenderIndices();
	}

	protected void renderPolylineGroup(
			ABuildAction buildAction,
			FilledLineConnector.PolylineGroup group,
			boolean fillOn) {

		BuildAction ba = BuildAction.castBuildAction(buildAction);
		Channel channel = ba.getChannel();
		int polyLineCount = group.getPolylineCount();
		if (polyLineCount <= 0)
			return;

		for (int i = 0; i < polyLineCount; i++) {
			Vector line = group.getPolyline(i);
			if (line == null)
				continue;
			// Each non-null polyline is drawn with the build action's name-stack setting.
			drawStep(channel, line, ba.isUseNameStack());

		}
	}

	/**
	 * Draws all steps of a polyline in a single line batch, or falls back to
	 * drawStep when the name stack is used.
	 */
	private void drawJoinedStep(Channel channel, Vector aLine,
			boolean useNameStack) {
		if (useNameStack) {
			drawStep(channel, aLine, useNameStack);
			return;
		}

		int intersectionCount = aLine.size();

		// All segments share one begin/end pair, with four vertices per step, so no names can be
		// loaded in between.
		channel.glBegin(1);

		for (int j = 1; j < intersectionCount; j++) {

			try {
				int index = ((Integer) aLine.elementAt(j - 1)).intValue();

				v1.x = pointX.getValue(index);
				v1.y = pointY.getValue(index);
				v1.z = pointZ.getValue(index);

				index = ((Integer) aLine.elementAt(j)).intValue();

				v2.x = pointX.getValue(index);
				v2.y = pointY.getValue(index);
				v2.z = pointZ.getValue(index);

			} catch (MissingValueException mve) {
				// skip
			}

			double midx = v1.x + (v2.x - v1.x) / 2;
			double midy = v1.y + (v2.y - v1.y) / 2;

			// 1st horizontal
			channel.glVertex(v1.x, v1.y, v1.z);
			channel.glVertex(midx, v1.y, v1.z);

			channel.glVertex(midx, v2.y, v1.z);
			channel.glVertex(v2.x, v2.y, v2.z);
		}
		channel.glEnd();
	}

	/**
	 * Draws each step of a polyline as two half segments, loading the
	 * observation names when the name stack is used.
	 */
	private void drawStep(Channel channel, Vector aLine, boolean useNameStack) {
		// If a lookup throws, the indices and coordinates from the previous iteration are kept.
		int index1 = 0;
		int index2 = 0;
		int intersectionCount = aLine.size();

		for (int j = 1; j < intersectionCount; j++) {

			try {
				index1 = ((Integer) aLine.elementAt(j - 1)).intValue();

				v1.x = pointX.getValue(index1);
				v1.y = pointY.getValue(index1);
				v1.z = pointZ.getValue(index1);

				index2 = ((Integer) aLine.elementAt(j)).intValue();

				v2.x = pointX.getValue(index2);
				v2.y = pointY.getValue(index2);
				v2.z = pointZ.getValue(index2);

			} catch (MissingValueException mve) {
				// skip
			}

			double midx = v1.x + (v2.x - v1.x) / 2;
			double midy = v1.y + (v2.y - v1.y) / 2;

			// The left half is named after the earlier observation and the right half after the
			// later one, each followed by the current group name.
			if (useNameStack) {
				replaceObservation(channel, index1);
				channel.glLoadName(currentGroup);
			}

			channel.glBegin(1);
			// 1st horizontal
			channel.glVertex(v1.x, v1.y, v1.z);
			// The left half ends at midx. For example, v1.x 2 and v2.x 6 give 2
			// to 4 here, then 4 to 6.
			channel.glVertex(midx, v1.y, v1.z);
			channel.glEnd();

			if (useNameStack) {
				replaceObservation(channel, index2);
				channel.glLoadName(currentGroup);
			}

			channel.glBegin(1);
			channel.glVertex(midx, v2.y, v1.z);
			channel.glVertex(v2.x, v2.y, v2.z);
			channel.glEnd();
		}
	}
}
