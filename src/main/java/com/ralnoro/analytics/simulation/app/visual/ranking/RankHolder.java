/*
 * Holds a ranked object together with its numeric value, display color and lock flag, with value,
 * row and column storage inherited from SparseCell; the model sorts holders through compareTo to
 * assign their columns.
 */
package com.ralnoro.analytics.simulation.app.visual.ranking;

import java.awt.Color;

public class RankHolder extends SparseCell<Double> implements Comparable<RankHolder> {
  private Object _rankable;  
  /**
   * New holders draw in blue until setColor changes it; a null color makes the point view fall
   * back to its default color.
   */
  private Color _color = Color.BLUE;
  private boolean _isLocked;

  public RankHolder() {
  }

  public RankHolder(Object rankable) {
    _rankable = rankable;
  }

  public Object getRankable() {
    return _rankable;
  }

  public void setColor(Color color) {
    _color = color;
  }

  public Color getColor() {
    return _color;
  }

  public void setLocked(boolean isLocked) {
    _isLocked = isLocked;
  }

  public boolean isLocked() {
    return _isLocked;
  }
  
  
  public String toString() {
    if( _rankable != null ) {
      return _rankable.toString();       
    }
    return super.toString();
  }


  /**
   * Orders by ascending value for Arrays.sort; a NaN value compares equal to everything because
   * neither test holds.
   */
  public int compareTo(RankHolder o) {
    double myValue = getValue().doubleValue();
    double otherValue = o.getValue().doubleValue();
    if( myValue < otherValue ) {
      return -1;      
    }
    else if( myValue > otherValue ) {
      return 1;
    }
    else {
      return 0;
    }
  }

}
