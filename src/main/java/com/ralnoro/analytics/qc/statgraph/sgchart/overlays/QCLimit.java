package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;

import java.awt.Graphics2D;
import java.awt.Point;

/**       A single Limit (UCL, CTL, or LCL) in the QCLimitsOverlay.
*         Note that this could be treated as a Glyph, but it is not
*         used that way.
*
**/

public class QCLimit  {

  /**
   * The int constants below mirror these ordinals (UCL=0, LCL=1, CTL=2; UPPER=0, LOWER=1,
   * CENTER=2). Keep the declaration order in step with them.
   */
  public static enum Type {UCL, LCL, CTL};
  public static enum Name {UPPER, LOWER, CENTER};

  public static final int UCL = 0;
  public static final int LCL = 1;
  public static final int CTL = 2;
  public static final int UPPER = 0;
  public static final int LOWER = 1;
  public static final int CENTER = 2;

  protected QCStylizedText text = new QCStylizedText();  // text with style container. Mimics
                                                          // OverlayText for our inner style
                                                          // needs.
  protected Point origin = new Point();             // absolute (x, y) location of text
  /**
   * The role is also the column key passed to model.isAvailable and getDoubleColumn. isValueOOC
   * tests it against 751 and 752.
   */
  protected short role;                            // the name of this limit
  protected boolean display = true;               // whether or not to display the limit line
                                                    // NOTE: if isFixed, then this setting is
                                                    // irrelevant, quite confusing.
  protected boolean labelOn = true;               // text defaults to on
  protected boolean lineOn = true;               // line defaults to on
  protected LineAttrs lineStyle = new LineAttrs();  // line attributes are the same for all
  protected boolean fixed = false;                // whether the limit is displayed for
                                                  // a fixed (constant) value or a function.
  protected double value = Double.NaN;            // fixed value to draw limit line at.
                                                  // initialized to "not available".
  protected double[] values = null;               // extra initialization vector, used,
                                                  // for example, when this is subset.
  protected double[][] data = null;
  protected int dataN = 0;

  public boolean phaseLimits = false;
  /**
   * Indexed as [column][iPhase][igrp]. phaseDataN holds the observation count for each phase.
   */
  public double[][][] phaseData = null;           // phase overlap limits. [column][iPhase][igrp]
  public int[] phaseDataN = null;                 // observation numbers per phase [iPhase]
  public boolean[] phaseFixed = null;             // phase overlap limits fixed settings
  public double[] phaseValue = null;              // phase overlap limits fixed values
  public double phaseTest = Double.NaN;

  protected DataRange range;                            // data range

  /**
   * -1 and NaN mean no non-missing cell has been recorded.
   */
  protected int lastNonMissingIndex=-1;           // index of nonMissing cell
  protected double lastNonMissingValue=Double.NaN;// value of nonMissing cell

  protected CRD model = null;                           // Handle to overlay's associated 'model'
  protected Variable xVar;                              // category variable
  protected NumericVariable var;                        // data variable

  protected String varID;


  public QCLimit () {
  }

  public void setModel(CRD aModel) {
    model = aModel;
  }

  public void setUnicodeStyle(TextStyle style) {
    text.setUnicodeStyle(style);
  }

  /**
   * Sets this limits label flag.
   * true displays limit and false does not.
   */

  public void setLabel( boolean on ) {
    labelOn = on;
  }

  /**
   * Returns this limits label flag
   */

  public boolean getLabelOn( ) {
    return labelOn;
  }


  /**
   * Sets this limits line flag.
   * true displays limit and false does not.
   */

  public void setLineOn( boolean on ) {
    lineOn = on;
  }

  /**
   * Returns this limits line flag
   */

  public boolean getLineOn( ) {
    return lineOn;
  }



  /**
   * Set this limit's variable (input = output), if we need it later
   */

  public void setVariable (NumericVariable v) {
    var=v;
  }

  public NumericVariable getVariable () {
    return var;
  }

  public void setXVar (Variable v) {
    xVar=v;
  }

  public Variable getXVar () {
    return xVar;
  }


  /**
   * Set the absolute location of the text design.
   *
   * @param x as x-coordinate
   * @param y as y-coordinate
   */
  public void setTextOrigin (int x, int y) {
    origin.x = x;
    origin.y = y;
  }

  /**
   * Draws this limit label at the stored text origin.
   * <p>
   *
   * @param g as graphics context to draw into
   */
  public void drawText (Graphics2D g) {
    drawText( g, origin.x, origin.y );
  }

  /**
   * Draws this limit label at the given location.
   * <p>
   *
   * @param g as graphics context to draw into
   */
  public void drawText (Graphics2D g, int x, int y) {
    text.draw(g, x, y);
  }


  /**
   * Returns the limits fixed flag.
   */

  public boolean fixed () {
    return fixed;
  }


  /**
   * Returns the limits value. NOTE: this is required only for a
   * "fixed" Limit.
   *
   * Can be fixed function of the data generically.
   * @return fixed value (a Double.NaN if not fixed)
   */

  public double getValue ( ) {
    // Returns NaN when the limit is not fixed. Comparisons against NaN are always false, so
    // callers must test with Double.isNaN.
    return fixed ? value : Double.NaN;
  }


  /**
   * Simply returns the output of the non-fixed function.
   * This can be fixed function of the data generically.
   *
   * @param igrp index of the subgroup to access.
   * @return fixed value for the given subgroup
   */

  public double getValue (int igrp) {
    // Lookup order: the fixed value, then the subset values array, then the model column for this
    // role, else NaN. igrp is not range-checked. Unless the limit is fixed or values is set, model
    // must be non-null when display is on.
    double d;
    if (fixed) {
      d = value;
    } else if (display) {
      d = (values != null) ? values[igrp] :       // could be subset
              model.isAvailable(role) ? model.getDoubleColumn(role)[igrp] : Double.NaN;
    } else {
      d = Double.NaN;                        // limits can be turned off (display==false)
    }
    return d;
  }

  /**
   * Given a specific y-value return if it is out of limits
   */

  public boolean isValueOOC(double y, int igrp) {
    boolean rc;
    double limit = getValue(igrp);
    // Only role 751 flags values above the limit and only 752 flags values below it. Any other
    // role is never out of control. A NaN limit (missing or display off) makes both comparisons
    // false, so a missing limit never flags a point.
    switch (role) {
      case 751: rc = y > limit;
                break;
      case 752: rc = y < limit;
                break;
      default:  rc = false;
    }
    return rc;
  }

  /**
   * Given a specific y-value return if it is > limit
   */

  public boolean isValueGT (double y, int igrp) {
    // Returns false whenever the limit for igrp is NaN.
    double limit = getValue(igrp);
    return y > limit;
  }

  /**
   * Given a specific y-value return if it is < limit
   */

  public boolean isValueLT (double y, int igrp) {
    // Returns false whenever the limit for igrp is NaN.
    double limit = getValue(igrp);
    return y < limit;
  }

  /**
   * Get a network element that maps this limit
   *
   * @param encoder as the encoder providing the value map to use
   * @return a class to map this limit
   */
  public ContinuousRangeToNumericMapper getMapper (PositionEncoder encoder) {

    ContinuousRangeToNumericMapper mapper = new ContinuousRangeToNumericMapper();
    // A fixed limit feeds its constant value into the mapper. Otherwise the mapper input is wired
    // to var, so setVariable must have been called first. In both branches the encoder's value map
    // must be a ContinuousRangeToNumericMap, or the cast throws.
    if (fixed) {
      mapper.input.setValue(value);
      mapper.setMap( (ContinuousRangeToNumericMap) encoder.getValueMap() );
    } else {
      ValueMap valueMap = encoder.getValueMap();
      mapper.setMap((ContinuousRangeToNumericMap) valueMap);
      mapper.input.connectFrom( var.value );
    }
    return mapper;

  }

  public int getLastNonMissingIndex() {
    return lastNonMissingIndex;
  }

  public double getLastNonMissingValue() {
    return lastNonMissingValue;
  }

  /**
   * This class has no end point and always returns NaN.
   */
  public double getEndPoint() {
    return Double.NaN;
  }
}
