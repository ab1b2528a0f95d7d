package com.ralnoro.analytics.simulation.app.utility;

import com.ralnoro.analytics.simulation.StringUtils;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

/**
 * Class for hold a label for a block in the Experiment.
 *
 */
public class BlockLabel 
{
  /**
   * Section id for a label placed east of the block
   */
  private static final int EAST  = 0x0;
  /**
   * Section id for a label placed west of the block
   */
  private static final int WEST  = 0x1;
  /**
   * Section id for a label placed south of the block
   */
  private static final int SOUTH = 0x2;
  /**
   * Section id for a label placed north of the block
   */
  private static final int NORTH = 0x3;

  private static final double PI_BY_4 = Math.PI / 4.0;
  private static final double PI_BY_2 = Math.PI / 2.0;
 
  /**
   * These are angle ranges per section index (EAST, WEST, SOUTH, NORTH), each a quarter turn. East
   * is -PI/4..PI/4, north PI/4..3PI/4, west 3PI/4..5PI/4 and south 5PI/4..7PI/4. Angles run
   * counterclockwise with y pointing up and are mirrored into screen y when drawing.
   */
  private static final double[][] SECTIONS_BOUNDS = 
  {
    {-0.7853981633974483, 0.7853981633974483},
    { 2.356194490192345, 3.9269908169872414},
    { 3.9269908169872414, 5.497787143782138},
    { 0.7853981633974483, 2.356194490192345},
  };

  private String m_text;
  private boolean m_isVisible;
  private double m_refX;
  private double m_refY;

  protected double m_anchorX;
  protected double m_anchorY;
  protected double m_refDirAngle;

  /**
   * Label notes.
   */
  private String note;

  /**
   * Note is visible if <code>true</code>. Label is visible if <code>isVisible</code> is
   * <code>true</code>.
   */
  private boolean noteVisible;

  /**
   * Build a void label
   */
  public BlockLabel()
  {
    m_text      = "";
    m_isVisible = true;
    m_refX      = 0.0;
    // The default reference direction (0, 1) is already of unit length.
    m_refY      = 1.0;
    m_anchorX   = 0.5;
    m_anchorY   = 0.0;
    m_refDirAngle = 0.0;
    note = "";
    noteVisible = false;
  }
  
  /**
   * Build a label with the given text 
   */
  public BlockLabel(final String text)
  {
    this();
    m_text = text;
  }

  /**
   * Set this BlockLabel's text to the given String
   */
  public void setText(final String text)
  {
    m_text = text;
  }

  /**
   * Return this BlockLabel's text
   */
  public String getText()
  {
    return m_text;
  }

  @Override
  public String toString()
  {
    return m_text;
  }

  /**
   * Set this BlockLabel's visibility
   */
  public void setVisible(final boolean isVisible)
  {
    m_isVisible = isVisible;
  } 

  /**
   * Return true if this BlockLabel is visible, 
   * return false otherwise.
   */
  public boolean isVisible()
  {
    return m_isVisible;
  } 

  /**
   * Set the label note.
   */
  public void setNote(final String s) {
    this.note = s;
  }

  /**
   * Return the label note.
   */
  public String getNote() {
    return this.note;
  }

  /**
   * Set the label note's visibility.
   */
  public void setNoteVisible(final boolean isNoteVisible) {
    this.noteVisible = isNoteVisible;
  }

  /**
   * Return true if this BlockLabel's note is visible, 
   * return false otherwise.
   */
  public boolean isNoteVisible() {
    return this.noteVisible;
  }

  /**
   * Set the direction from which the label will be displayed.
   * The direction is normalized to 1.
   */
  public void setReferenceDir(final double x, final double y) 
  {
    m_refX = x;
    m_refY = y;
    // normalize input
    final double length = Math.sqrt(x * x + y * y);
    // A near-zero vector is kept as given rather than divided by zero. Example: (3, 4) becomes
    // (0.6, 0.8).
    if(length > 1e-16) {
      m_refX /= length;
      m_refY /= length;
    }
  }

  /**
   * Return the X coordinate of the reference direction.
   */
  public double getReferenceDirX() 
  {
    return m_refX;
  }

  /**
   * Return the Y coordinate of the reference direction.
   */
  public double getReferenceDirY() 
  {
    return m_refY;
  }

   /**
   * Set the angle of the direction from which the label will be displayed.
   */
  public void setReferenceDirAngle(final double angle) 
  {
    m_refDirAngle = angle;
  }

  /**
   * Return the reference direction's angle
   */
  public double getReferenceDirAngle() 
  {
    return m_refDirAngle;
  }

  /**
   * Draw this label
   */
  public void drawLabelFor(final Graphics2D g2, final int x, final int y, final double radius, final FontRenderContext frc)
  {
    // The text is placed radius pixels from (x, y) along the unit reference direction, using the
    // stored anchors.
    GraphicsUtilities.drawString(g2, frc, m_text, x + radius * m_refX, y + radius * m_refY, m_anchorX, m_anchorY, 0.0);  
  }

  /**
   * Draw this label
   */
  public void drawLabelFor(final Graphics2D g2, final int targetX, final int targetY, final int halfTargetWidth, final int halfTargetHeight, 
                           double refDirAngle, final FontRenderContext frc)
  {
    // don't draw if neither label nor note is visible
    if(!m_isVisible && !noteVisible) return;

    // The label comes first and the note goes on a following line. Each part is used only if it is
    // visible and non-empty, so text can still end up empty.
    String text = "";
    if(m_isVisible && m_text != null && m_text.length() > 0) {
      text = m_text;
    }

    if(noteVisible && note != null && note.length() > 0) {
      text =  text.length() > 0 ? text + "\n" + note : note;
    }

    // bring the angle to at least -PI/4
    while(refDirAngle < -0.7853981633974484) {
      refDirAngle += 2.0 * Math.PI;
    }
    // bring the angle to at most 7PI/4
    while(refDirAngle > SECTIONS_BOUNDS[SOUTH][1]) {
      refDirAngle -= 2.0 * Math.PI;
    }
 
    // The angle now lies in -PI/4..7PI/4. An angle outside the west, south and north ranges takes
    // the east branch.
    double x = 0;
    double y = 0;
    double ax = 0;
    double ay = 0;
    final int spacing = 2;

    // Each branch puts the point on the matching side of the block, 2 pixels out, and slides it
    // along that side by the tangent of the angle. The anchor fraction moves linearly across the
    // quarter turn. Example: at 3PI/2, ax is 0.5 and x equals targetX.
    if(refDirAngle > SECTIONS_BOUNDS[SOUTH][0] && refDirAngle <= SECTIONS_BOUNDS[SOUTH][1]) {
      int sectionId = SOUTH;
      ay = 0.0;
      ax = (SECTIONS_BOUNDS[sectionId][1]- refDirAngle) / PI_BY_2;
      x = targetX - halfTargetWidth * Math.tan(PI_BY_2 - refDirAngle);
      y = targetY + halfTargetHeight + spacing;
    } else if(refDirAngle > SECTIONS_BOUNDS[WEST][0]  && refDirAngle <= SECTIONS_BOUNDS[WEST][1]) {
      int sectionId = WEST;
      ax = 1.0;
      ay =(SECTIONS_BOUNDS[sectionId][1] - refDirAngle) / PI_BY_2;
      x = targetX - halfTargetWidth - spacing;
      y = targetY + halfTargetHeight * Math.tan(refDirAngle);
    } else if(refDirAngle > SECTIONS_BOUNDS[NORTH][0] && refDirAngle <= SECTIONS_BOUNDS[NORTH][1])  {
      int sectionId = NORTH;
      ay = 1.0;
      ax = (refDirAngle - SECTIONS_BOUNDS[sectionId][0]) / PI_BY_2;
      // shift multi-line text up so that its last line stays next to the block
      final int numLines = StringUtils.countOccurrences(text, '\n');
      final int fontHeight = g2.getFontMetrics().getHeight();
      x = targetX + halfTargetWidth * Math.tan(PI_BY_2 - refDirAngle);
      // Example: a label plus a visible note contains one newline, so y moves up by one font
      // height.
      y = targetY  - halfTargetHeight - spacing - numLines * fontHeight; 
    } else {
      int sectionId = EAST;
      ax = 0.0;
      ay = (refDirAngle - SECTIONS_BOUNDS[sectionId][0]) / PI_BY_2;
      x = targetX + halfTargetWidth + spacing;
      // Screen y grows downward, hence the minus: a positive angle lifts the point. At angle 0, ay
      // is 0.5 and y equals targetY.
      y = targetY - halfTargetHeight * Math.tan(refDirAngle); 
    }

    if(text.length() > 0) {
      // Coordinates are truncated to whole pixels.
      GraphicsUtilities.drawString(g2, frc, text, (int)x, (int)y, ax, ay, 0.0);  
    }
  }

}
