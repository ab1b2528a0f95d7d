package com.ralnoro.analytics.simulation.app.utility;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

/**
 * Text label placed around a target, either at a radius along a unit reference direction or on the
 * border of the target's box at a given angle.
 */
public class BlockLabel {
    private static final int EAST = 0;
    private static final int WEST = 1;
    private static final int SOUTH = 2;
    private static final int NORTH = 3;
    private static final double PI_BY_4 = Math.PI / 4.0;
    private static final double PI_BY_2 = Math.PI / 2.0;
    /**
     * Angle ranges indexed by EAST, WEST, SOUTH and NORTH, each a quarter turn centred on its
     * axis. Screen y grows downward, so SOUTH (around 3π/2) is below the target.
     */
    private static final double[][] SECTIONS_BOUNDS = {{-PI_BY_4, PI_BY_4},
            {3 * PI_BY_4, 5 * PI_BY_4},
            {5 * PI_BY_4, 7 * PI_BY_4},
            {PI_BY_4, 3 * PI_BY_4},
            };

    private String m_text = "";
    private boolean m_isVisible = true;
    private double m_refX = 0;
    private double m_refY = 1;
    protected double m_anchorX = 0.5;
    protected double m_anchorY = 0.0;
    protected double m_refDirAngle = 0.0;

    public BlockLabel() {}

    public BlockLabel(String text) {
        m_text=text;
    }

    public void setText(String text) {
        m_text = text;
    }

    public String getText() {
        return m_text;
    }

    @Override
    public String toString() {
        return m_text;
    }

    public void setVisible(boolean isVisible) {
        m_isVisible = isVisible;
    }

    public boolean isVisible() {
        return m_isVisible;
    }

    /**
     * The direction is scaled to unit length so that radius*m_refX is a pixel distance, e.g. (3,4)
     * becomes (0.6,0.8). A near-zero vector is kept as given.
     */
    public void setReferenceDir(double x, double y) {
        m_refX = x;
        m_refY = y;
        double length = Math.sqrt(x*x+y*y);
        if (length>1.0e-16) {
            m_refX /= length;
            m_refY /= length;
        }
    }

    public double getReferenceDirX() {
        return m_refX;
    }

    public double getReferenceDirY() {
        return m_refY;
    }

    public void setReferenceDirAngle(double angle) {
        // angle is counter-clock-wise
        m_refDirAngle = angle;
    }

    public double getReferenceDirAngle() {
        return m_refDirAngle;
    }

    public void drawLabelFor(Graphics2D g2, int x, int y, double radius, FontRenderContext frc) {
        GraphicsUtilities.drawString(g2, frc, m_text, x+radius*m_refX, y+radius*m_refY,
                m_anchorX, m_anchorY, 0.0);
    }

    /**
     * Draws this label with given position and size for its target
     *
     * @param g2 the graphic context
     * @param targetX the X position of the label-target
     * @param targetY the Y position of the label-target
     * @param halfTargetWidth the target's half width
     * @param halfTargetHeight the target's half height
     * @param refDirAngle the angle spanned by the axis-X and the label-reference-dir
     * with the target being the active center
     * @param frc the font-render context
     */
    public void drawLabelFor(Graphics2D g2, int targetX, int targetY,
                             int halfTargetWidth, int halfTargetHeight,
                             double refDirAngle, FontRenderContext frc) {
        while (refDirAngle<-0.7853981633974484) refDirAngle+=2*Math.PI;
        while (refDirAngle>SECTIONS_BOUNDS[SOUTH][1]) refDirAngle-=2*Math.PI;
        // The loops above bring the angle into [-π/4, 7π/4], so each angle matches its own section.
        int sectionId = 0;
        double ax = 0;
        double ay = 0;
        double x=0,y=0;
        // Gap in pixels between the target's border and the label.
        int delta = 2;
        if (refDirAngle>SECTIONS_BOUNDS[SOUTH][0] && refDirAngle<=SECTIONS_BOUNDS[SOUTH][1]) {
            sectionId = SOUTH;
            ay = 0;
            // The anchor slides from 1 to 0 across the section. At 3π/2, ax = (7π/4-3π/2)/(π/2) =
            // 0.5, which centres the text under the target.
            ax = (SECTIONS_BOUNDS[sectionId][1]-refDirAngle)/PI_BY_2;
            // At 5π/4, tan gives 1 and x = targetX-halfTargetWidth (left corner). At 7π/4 it gives
            // -1 (right corner).
            x=  targetX - halfTargetWidth*Math.tan(PI_BY_2-refDirAngle);
            y= targetY + halfTargetHeight+delta;
        } else if (refDirAngle>SECTIONS_BOUNDS[WEST][0] && refDirAngle<=SECTIONS_BOUNDS[WEST][1]) {
            sectionId = WEST;
            ax = 1;
            ay = (SECTIONS_BOUNDS[sectionId][1]-refDirAngle)/PI_BY_2;
            x = targetX - halfTargetWidth - delta;
            // At 3π/4 y is at the top edge and at 5π/4 at the bottom edge.
            y= targetY + halfTargetHeight*Math.tan(refDirAngle);
        } else if (refDirAngle>SECTIONS_BOUNDS[NORTH][0] && refDirAngle<=SECTIONS_BOUNDS[NORTH][1]) {
            sectionId = NORTH;
            ay = 1;
            ax = (refDirAngle-SECTIONS_BOUNDS[sectionId][0])/PI_BY_2;
            x=  targetX + halfTargetWidth * Math.tan((PI_BY_2-refDirAngle));
            y= targetY - halfTargetHeight - delta;
        } else {
            sectionId = EAST;
            ax = 0;
            ay = (refDirAngle-SECTIONS_BOUNDS[sectionId][0])/PI_BY_2;
            x = targetX + halfTargetWidth + delta;
            y= targetY - halfTargetHeight*Math.tan(refDirAngle);
        }
        GraphicsUtilities.drawString(g2, frc, m_text, (int)x, (int)y, ax, ay, 0.0);
    }
}
