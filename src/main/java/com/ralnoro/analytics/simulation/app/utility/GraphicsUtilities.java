package com.ralnoro.analytics.simulation.app.utility;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Static drawing helpers for links, arrowheads, labels, colours and animation timing. The
 * traceLink overloads share the scratch masks below.
 */
public class GraphicsUtilities {

    /**
     * Scratch rectangles shared by every traceLink call and overwritten at its start; their
     * contents mean nothing outside a single call.
     */
    private static Rectangle2D _tmpMask1 = new Rectangle2D.Double();
    private static Rectangle2D _tmpMask2 = new Rectangle2D.Double();

    /**
     * Returns a GeneralPath outlining the shape of the link. When a port stud
     * size and angle are given, the start or end point is first moved out of
     * the corresponding node along that angle. If the straight line between
     * the points crosses either node, the path is routed around the nodes
     * using horizontal and vertical segments.
     */
    public static GeneralPath traceLink(
        float x1, float y1, float x2, float y2,
        Rectangle2D mask1, Rectangle2D mask2,
        float portStudSize1, float portStudSize2,
        float portStudAngle1, float portStudAngle2,
        GeneralPath path
    ) {
        // The margin is added on every side, so a 40x20 node at (10,10) becomes a 46x26 mask at
        // (7,7).
        int maskMargin = 3;
        ArrayList end2 = new ArrayList();

        // reuse the caller's path when given, so drawing doesn't have to
        // create a new path each time
        if (path == null) {
            path = new GeneralPath();
        }

        // if both masks are null, return a straight line
        if (mask1 == null && mask2 == null) {
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            return path;
        }

        // if one mask is null, create a surrogate rectangle (zero size)
        // with the same coordinates as its end point
        if (mask1 == null) {

            // A zero-size rectangle reports no intersection with any line and contains no point,
            // so a missing node never blocks routing. Its position still counts toward the outer
            // bounds used for the detour around both masks.
            _tmpMask1 = new Rectangle2D.Float(x1, y1, 0, 0);

        } else {

            // widen the mask by a small margin around the node
            _tmpMask1.setRect(
                mask1.getX() - maskMargin,
                mask1.getY() - maskMargin,
                mask1.getWidth() + 2*maskMargin,
                mask1.getHeight() + 2*maskMargin
            );

        }
        // From here mask1 is the widened scratch copy, so the collapse below and the routing tests
        // never alter the caller's rectangle.
        mask1 = _tmpMask1;

        if (mask2 == null) {

            _tmpMask2 = new Rectangle2D.Float(x2, y2, 0, 0);

        } else {

            // widen the mask by a small margin around the node
            _tmpMask2.setRect(
                mask2.getX() - maskMargin,
                mask2.getY() - maskMargin,
                mask2.getWidth() + 2*maskMargin,
                mask2.getHeight() + 2*maskMargin
            );

        }
        mask2 = _tmpMask2;

        // initial point
        path.moveTo(x1, y1);
        // The stud angle is in degrees, counterclockwise from the positive x axis. y is subtracted
        // because screen y grows downward, so size 10 at 90 degrees moves the start 10 pixels up.
        // A negative angle or a zero size skips the stud. Without a stud, a start inside the
        // widened mask collapses that mask to a zero-size rectangle at its centre. A zero-size
        // rectangle reports no intersection with any line, so the start node stops blocking the
        // route.
        if (portStudSize1 > 0 && portStudAngle1 >= 0) {
            double angle; angle = Math.toRadians(portStudAngle1);
            x1 = (float) (x1+portStudSize1*Math.cos(angle));
            y1 = (float) (y1-portStudSize1*Math.sin(angle));
            path.lineTo(x1, y1);
        } else if (mask1.contains(x1, y1)) {
            // start point lies inside the mask: collapse it to its center
            mask1.setRect(
                mask1.getCenterX(),
                mask1.getCenterY(), 0, 0
            );
        }

        // end points are collected here and appended after routing
        end2.add(new Point2D.Float(x2, y2));

        // Same rule as for the start. The stud point is stored after the real end, so the reversed
        // loop below draws it first.
        if (portStudSize2 > 0 && portStudAngle2 >= 0) {
            double angle; angle = Math.toRadians(portStudAngle2);
            x2 = (float) (x2+portStudSize2*Math.cos(angle));
            y2 = (float) (y2-portStudSize2*Math.sin(angle));
            end2.add(new Point2D.Float(x2, y2));
        } else if (mask2.contains(x2, y2)) {
            // end point lies inside the mask: collapse it to its center
            mask2.setRect(
                mask2.getCenterX(),
                mask2.getCenterY(), 0, 0
            );
        }

        // only reroute if the straight line collides with one of the masks
        if (mask1.intersectsLine(x1, y1, x2, y2) ||
                mask2.intersectsLine(x1, y1, x2, y2)) {
            float dx, dy, adx, ady;
            boolean done;
            dx = x2 - x1;
            dy = y2 - y1;
            adx = Math.abs(dx);
            ady = Math.abs(dy);
            done = false;

            // Candidates are tried in a fixed order, and the first whose every leg misses both
            // masks wins. The order is a Z through the x midpoint, a Z through the y midpoint, an
            // L turning at (x2, y1), an L turning at (x1, y2), then a detour past the left, right,
            // top or bottom of both masks. If none is clear, no bend is added and the end points
            // are joined straight across the node. All tests use the stud-shifted points.
            float xm, ym;
            // compute lines between the points, then select a line
            // which does not intersect the masks
            xm = (x1+x2)/2;
            ym = (y1+y2)/2;

            // horizontal first
            if (!done) {
                if (!mask1.intersectsLine(x1, y1, xm, y1) &&
                    !mask2.intersectsLine(x1, y1, xm, y1) &&
                    !mask1.intersectsLine(xm, y1, xm, y2) &&
                    !mask2.intersectsLine(xm, y1, xm, y2) &&
                    !mask1.intersectsLine(xm, y2, x2, y2) &&
                    !mask2.intersectsLine(xm, y2, x2, y2)
                ) {
                    path.lineTo(xm, y1);
                    path.lineTo(xm, y2);
                    done = true;
                }
            }
            // then vertical
            if (!done) {
                if (!mask1.intersectsLine(x1, y1, x1, ym) &&
                    !mask2.intersectsLine(x1, y1, x1, ym) &&
                    !mask1.intersectsLine(x1, ym, x2, ym) &&
                    !mask2.intersectsLine(x1, ym, x2, ym) &&
                    !mask1.intersectsLine(x2, ym, x2, y2) &&
                    !mask2.intersectsLine(x2, ym, x2, y2)
                ) {
                    path.lineTo(x1, ym);
                    path.lineTo(x2, ym);
                    done = true;
                }
            }
            // single corner
            if (!done) {
                // try horizontal line
                if (!mask1.intersectsLine(x1, y1, x2, y1) &&
                    !mask2.intersectsLine(x1, y1, x2, y1) &&
                    !mask1.intersectsLine(x2, y1, x2, y2) &&
                    !mask2.intersectsLine(x2, y1, x2, y2)
                ) {
                    path.lineTo(x2, y1);
                    done = true;
                }
            }
            if (!done) {
                // try vertical line
                if (!mask1.intersectsLine(x1, y1, x1, y2) &&
                    !mask2.intersectsLine(x1, y1, x1, y2) &&
                    !mask1.intersectsLine(x1, y2, x2, y2) &&
                    !mask2.intersectsLine(x1, y2, x2, y2)
                ) {
                    path.lineTo(x1, y2);
                    done = true;
                }
            }

            // go around the outside of both masks
            if (!done) {
                // space above, below, to the left and to the right
                float clearence = 2;
                // horizontal
                float xmin = (float) Math.min(mask1.getX(), mask2.getX()) -
                    clearence;
                // The masks already carry the 3-pixel margin, so the detour runs 5 pixels outside
                // the outermost node edge. A node whose left edge is at x=100 puts xmin at 95.
                float xmax = (float) Math.max(
                    mask1.getX() + mask1.getWidth(), mask2.getX() + mask2.getWidth()
                ) + clearence;

                // vertical
                float ymin = (float) Math.min(mask1.getY(), mask2.getY()) -
                    clearence;
                float ymax = (float) Math.max(
                    mask1.getY() + mask1.getHeight(), mask2.getY() + mask2.getHeight()
                ) + clearence;

                // try to the left
                if (!done) {
                    if (!mask1.intersectsLine(x1, y1, xmin, y1) &&
                        !mask2.intersectsLine(x1, y1, xmin, y1) &&
                        !mask1.intersectsLine(xmin, y1, xmin, y2) &&
                        !mask2.intersectsLine(xmin, y1, xmin, y2) &&
                        !mask1.intersectsLine(xmin, y2, x2, y2) &&
                        !mask2.intersectsLine(xmin, y2, x2, y2)
                    ) {
                        // go to the left limit and (vertically) over to y2
                        path.lineTo(xmin, y1);
                        path.lineTo(xmin, y2);
                        done = true;
                    }
                }
                // try to the right
                if (!done) {
                    if (!mask1.intersectsLine(x1, y1, xmax, y1) &&
                        !mask2.intersectsLine(x1, y1, xmax, y1) &&
                        !mask1.intersectsLine(xmax, y1, xmax, y2) &&
                        !mask2.intersectsLine(xmax, y1, xmax, y2) &&
                        !mask1.intersectsLine(xmax, y2, x2, y2) &&
                        !mask2.intersectsLine(xmax, y2, x2, y2)
                    ) {
                        // limit to within the same right clearence
                        path.lineTo(xmax, y1);
                        path.lineTo(xmax, y2);
                        done = true;
                    }
                }
                // try above
                if (!done) {
                    if (!mask1.intersectsLine(x1, y1, x1, ymin) &&
                        !mask2.intersectsLine(x1, y1, x1, ymin) &&
                        !mask1.intersectsLine(x1, ymin, x2, ymin) &&
                        !mask2.intersectsLine(x1, ymin, x2, ymin) &&
                        !mask1.intersectsLine(x2, ymin, x2, y2) &&
                        !mask2.intersectsLine(x2, ymin, x2, y2)
                    ) {
                        // limit to within the same top clearence
                        path.lineTo(x1, ymin);
                        path.lineTo(x2, ymin);
                        done = true;
                    }
                }
                // try below
                if (!done) {
                    if (!mask1.intersectsLine(x1, y1, x1, ymax) &&
                        !mask2.intersectsLine(x1, y1, x1, ymax) &&
                        !mask1.intersectsLine(x1, ymax, x2, ymax) &&
                        !mask2.intersectsLine(x1, ymax, x2, ymax) &&
                        !mask1.intersectsLine(x2, ymax, x2, y2) &&
                        !mask2.intersectsLine(x2, ymax, x2, y2)
                    ) {
                        // limit to within the same bottom clearence
                        path.lineTo(x1, ymax);
                        path.lineTo(x2, ymax);
                        done = true;
                    }
                }
            }
        }

        // append the end points, the stud point first
        for (int i=end2.size()-1; i>=0; i--) {
            // end2 holds the real end first and the stud point second. Walking it backwards
            // appends the stud point, then the real end. With no stud, only the real end is
            // appended.
            Point2D p = (Point2D) end2.get(i);
            path.lineTo((float) p.getX(), (float) p.getY());
        }

        return path;
    }

    /**
     * Returns a GeneralPath outlining the shape of the link. When a port stud
     * size is given, the start or end point is first moved out of the
     * corresponding node, away from the node's center along the dominant
     * axis. If the straight line between the points crosses either node, the
     * path is routed around the nodes using horizontal and vertical segments.
     */
    public static GeneralPath traceLink(
        float x1, float y1, float x2, float y2,
        Rectangle2D mask1, Rectangle2D mask2,
        float portStudSize1, float portStudSize2, GeneralPath path
    ) {
        int maskMargin = 3;
        ArrayList end2 = new ArrayList();

        // reuse the caller's path when given, so drawing doesn't have to
        // create a new path each time
        if (path == null) {
            path = new GeneralPath();
        }

        // if both masks are null, return a straight line
        if (mask1 == null && mask2 == null) {
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            return path;
        }

        // if one mask is null, create a surrogate rectangle (zero size)
        // with the same coordinates as its end point
        if (mask1 == null) {

            _tmpMask1 = new Rectangle2D.Float(x1, y1, 0, 0);

        } else {

            // widen the mask by a small margin around the node
            _tmpMask1.setRect(
                mask1.getX() - maskMargin,
                mask1.getY() - maskMargin,
                mask1.getWidth() + 2*maskMargin,
                mask1.getHeight() + 2*maskMargin
            );

        }
        mask1 = _tmpMask1;

        if (mask2 == null) {

            _tmpMask2 = new Rectangle2D.Float(x2, y2, 0, 0);

        } else {

            // widen the mask by a small margin around the node
            _tmpMask2.setRect(
                mask2.getX() - maskMargin,
                mask2.getY() - maskMargin,
                mask2.getWidth() + 2*maskMargin,
                mask2.getHeight() + 2*maskMargin
            );

        }
        mask2 = _tmpMask2;

        // initial point
        path.moveTo(x1, y1);
        // The stud moves away from the mask centre, using only the unit-vector component of the
        // dominant axis; on a tie both axes move. Example: centre (50,50), start (80,55) gives
        // dx=30, dy=5, d≈30.4. Size 10 then moves x by about 9.9 and leaves y alone. A start
        // exactly at the centre gets no stud and no extra segment, and its mask is not collapsed.
        // The widened mask shares its centre with the node.
        if (portStudSize1 > 0) {
            float cx = (float) mask1.getCenterX();
            float cy = (float) mask1.getCenterY();
            float dx = x1 - cx;
            float dy = y1 - cy;
            float adx = Math.abs(dx);
            float ady = Math.abs(dy);
            if (adx + ady > 0) {
                float d = (float) Math.sqrt(dx*dx + dy*dy);
                if (adx >= ady) {
                    x1 += portStudSize1*dx/d;
                }
                if(adx <= ady) {
                    y1 += portStudSize1*dy/d;
                }
                path.lineTo(x1, y1);
            }
        } else if (mask1.contains(x1, y1)) {
            // start point lies inside the mask: collapse it to its center
            mask1.setRect(
                mask1.getCenterX(),
                mask1.getCenterY(), 0, 0
            );
        }

        // end points are collected here and appended after routing
        end2.add(new Point2D.Float(x2, y2));

        // Same rule for the end; the shifted point goes second in end2 so it is drawn before the
        // real end.
        if (portStudSize2 > 0) {
            float cx = (float) mask2.getCenterX();
            float cy = (float) mask2.getCenterY();
            float dx = x2 - cx;
            float dy = y2 - cy;
            float adx = Math.abs(dx);
            float ady = Math.abs(dy);
            if (adx + ady > 0) {
                float d = (float) Math.sqrt(dx*dx + dy*dy);
                if (adx >= ady) {
                    x2 += portStudSize2*dx/d;
                }
                if(adx <= ady) {
                    y2 += portStudSize2*dy/d;
                }
                end2.add(new Point2D.Float(x2, y2));
            }
        } else if (mask2.contains(x2, y2)) {
            // end point lies inside the mask: collapse it to its center
            mask2.setRect(
                mask2.getCenterX(),
                mask2.getCenterY(), 0, 0
            );
        }

        // only reroute if the straight line collides with one of the masks
        if (mask1.intersectsLine(x1, y1, x2, y2) ||
                mask2.intersectsLine(x1, y1, x2, y2)) {
            float dx, dy, adx, ady;
            boolean done;
            dx = x2 - x1;
            dy = y2 - y1;
            adx = Math.abs(dx);
            ady = Math.abs(dy);
            done = false;

            float xm, ym;
            // compute lines between the points, then select a line
            // which does not intersect the masks
            xm = (x1+x2)/2;
            ym = (y1+y2)/2;

            // horizontal first
            if (!done) {
                if (!mask1.intersectsLine(x1, y1, xm, y1) &&
                    !mask2.intersectsLine(x1, y1, xm, y1) &&
                    !mask1.intersectsLine(xm, y1, xm, y2) &&
                    !mask2.intersectsLine(xm, y1, xm, y2) &&
                    !mask1.intersectsLine(xm, y2, x2, y2) &&
                    !mask2.intersectsLine(xm, y2, x2, y2)
                ) {
                    path.lineTo(xm, y1);
                    path.lineTo(xm, y2);
                    done = true;
                }
            }
            // then vertical
            if (!done) {
                if (!mask1.intersectsLine(x1, y1, x1, ym) &&
                    !mask2.intersectsLine(x1, y1, x1, ym) &&
                    !mask1.intersectsLine(x1, ym, x2, ym) &&
                    !mask2.intersectsLine(x1, ym, x2, ym) &&
                    !mask1.intersectsLine(x2, ym, x2, y2) &&
                    !mask2.intersectsLine(x2, ym, x2, y2)
                ) {
                    path.lineTo(x1, ym);
                    path.lineTo(x2, ym);
                    done = true;
                }
            }
            // single corner
            if (!done) {
                // try horizontal line
                if (!mask1.intersectsLine(x1, y1, x2, y1) &&
                    !mask2.intersectsLine(x1, y1, x2, y1) &&
                    !mask1.intersectsLine(x2, y1, x2, y2) &&
                    !mask2.intersectsLine(x2, y1, x2, y2)
                ) {
                    path.lineTo(x2, y1);
                    done = true;
                }
            }
            if (!done) {
                // try vertical line
                if (!mask1.intersectsLine(x1, y1, x1, y2) &&
                    !mask2.intersectsLine(x1, y1, x1, y2) &&
                    !mask1.intersectsLine(x1, y2, x2, y2) &&
                    !mask2.intersectsLine(x1, y2, x2, y2)
                ) {
                    path.lineTo(x1, y2);
                    done = true;
                }
            }

            // go around the outside of both masks
            if (!done) {
                // space above, below, to the left and to the right
                float clearence = 2;
                // horizontal
                float xmin = (float) Math.min(mask1.getX(), mask2.getX()) -
                    clearence;
                float xmax = (float) Math.max(
                    mask1.getX() + mask1.getWidth(), mask2.getX() + mask2.getWidth()
                ) + clearence;

                // vertical
                float ymin = (float) Math.min(mask1.getY(), mask2.getY()) -
                    clearence;
                float ymax = (float) Math.max(
                    mask1.getY() + mask1.getHeight(), mask2.getY() + mask2.getHeight()
                ) + clearence;

                // try to the left
                if (!done) {
                    if (!mask1.intersectsLine(x1, y1, xmin, y1) &&
                        !mask2.intersectsLine(x1, y1, xmin, y1) &&
                        !mask1.intersectsLine(xmin, y1, xmin, y2) &&
                        !mask2.intersectsLine(xmin, y1, xmin, y2) &&
                        !mask1.intersectsLine(xmin, y2, x2, y2) &&
                        !mask2.intersectsLine(xmin, y2, x2, y2)
                    ) {
                        // go to the left limit and (vertically) over to y2
                        path.lineTo(xmin, y1);
                        path.lineTo(xmin, y2);
                        done = true;
                    }
                }
                // try to the right
                if (!done) {
                    if (!mask1.intersectsLine(x1, y1, xmax, y1) &&
                        !mask2.intersectsLine(x1, y1, xmax, y1) &&
                        !mask1.intersectsLine(xmax, y1, xmax, y2) &&
                        !mask2.intersectsLine(xmax, y1, xmax, y2) &&
                        !mask1.intersectsLine(xmax, y2, x2, y2) &&
                        !mask2.intersectsLine(xmax, y2, x2, y2)
                    ) {
                        // limit to within the same right clearence
                        path.lineTo(xmax, y1);
                        path.lineTo(xmax, y2);
                        done = true;
                    }
                }
                // try above
                if (!done) {
                    if (!mask1.intersectsLine(x1, y1, x1, ymin) &&
                        !mask2.intersectsLine(x1, y1, x1, ymin) &&
                        !mask1.intersectsLine(x1, ymin, x2, ymin) &&
                        !mask2.intersectsLine(x1, ymin, x2, ymin) &&
                        !mask1.intersectsLine(x2, ymin, x2, y2) &&
                        !mask2.intersectsLine(x2, ymin, x2, y2)
                    ) {
                        // limit to within the same top clearence
                        path.lineTo(x1, ymin);
                        path.lineTo(x2, ymin);
                        done = true;
                    }
                }
                // try below
                if (!done) {
                    if (!mask1.intersectsLine(x1, y1, x1, ymax) &&
                        !mask2.intersectsLine(x1, y1, x1, ymax) &&
                        !mask1.intersectsLine(x1, ymax, x2, ymax) &&
                        !mask2.intersectsLine(x1, ymax, x2, ymax) &&
                        !mask1.intersectsLine(x2, ymax, x2, y2) &&
                        !mask2.intersectsLine(x2, ymax, x2, y2)
                    ) {
                        // limit to within the same bottom clearence
                        path.lineTo(x1, ymax);
                        path.lineTo(x2, ymax);
                        done = true;
                    }
                }
            }
        }

        // append the end points, the stud point first
        for (int i=end2.size()-1; i>=0; i--) {
            Point2D p = (Point2D) end2.get(i);
            path.lineTo((float) p.getX(), (float) p.getY());
        }

        return path;
    }

    /**
     * Finds the point on a path at the specified relative location.
     * <p>
     * For example, a location of 0.5 (50% of the way along the path) finds
     * the point in the center of the path length. This method is not
     * optimized for repeatedly finding multiple points along the same path.
     * If the path is empty, an exception is thrown.
     *
     * @param path the path to search for the location point
     * @param t the relative location to find, from 0 to 1
     * @return a Point2D on the path at the location specified
     */
    public static Point2D findPoint(GeneralPath path, double t) {
        if (t < 0 || t > 1)
            throw new IllegalArgumentException("location out of bounds");
        if (path == null)
            throw new IllegalArgumentException("null path");

        Point2D p = new Point2D.Double();

        PathIterator pi = path.getPathIterator(null);
        if (pi.isDone())
            throw new IllegalArgumentException("empty path");

        // Get the first point so we can default it
        double[] coords = new double[6];
        // At t == 0 the first point is returned before any segment is read, so curved or malformed
        // paths are only rejected for t > 0.
        if (t == 0) {
            pi.currentSegment(coords);
            p.setLocation(coords[0], coords[1]);
            return p;
        }

        // Get the segment info
        int[] segTypes = new int[10];
        double[] xs = new double[20], ys = new double[20];
        int numPnts = 0, numSegs = 0;
        while (!pi.isDone()) {
            int segType = pi.currentSegment(coords);
            // The point arrays grow by 20 and the type array by 10 whenever they are full.
            if (numPnts >= xs.length) {
                double[] tmp = new double[xs.length + 20];
                System.arraycopy(xs, 0, tmp, 0, xs.length);
                xs = tmp;
                tmp = new double[ys.length + 20];
                System.arraycopy(ys, 0, tmp, 0, ys.length);
                ys = tmp;
            }
            if (numSegs >= segTypes.length) {
                int[] tmp = new int[segTypes.length + 10];
                System.arraycopy(segTypes, 0, tmp, 0, segTypes.length);
                segTypes = tmp;
            }
            // Only one leading MOVETO followed by straight LINETO segments is accepted. SEG_CLOSE
            // matches no case and is skipped, so a closing edge adds no length.
            switch (segType) {
                case PathIterator.SEG_MOVETO:
                    if (numPnts != 0)
                        throw new IllegalArgumentException(
                            "wrong path specification");
                    xs[numPnts] = coords[0];
                    ys[numPnts++] = coords[1];
                    segTypes[numSegs++] = segType;
                    break;
                case PathIterator.SEG_LINETO:
                    if (numPnts == 0)
                        throw new IllegalArgumentException(
                            "wrong path specification");
                    xs[numPnts] = coords[0];
                    ys[numPnts++] = coords[1];
                    segTypes[numSegs++] = segType;
                    break;
                case PathIterator.SEG_CUBICTO:
                case PathIterator.SEG_QUADTO:
                    throw new UnsupportedOperationException(
                        "curves not supported yet");
            }
            pi.next();
        }

        // Find the length of each line segment
        double[] length = new double[numSegs];
        double sum = 0;
        for (int i=1, k=0; i<numPnts; i++, k++) {
            double dx = xs[i] - xs[i-1];
            double dy = ys[i] - ys[i-1];
            length[k] = Math.sqrt(dx*dx + dy*dy);
            sum += length[k];
        }

        // Find the appropriate segment
        double targetLength = t * sum;
        sum = 0;
        boolean found = false;
        int b, e;
        e = b = 0;
        for (int k=0; !found && k<numSegs; k++) {
            sum += length[k];
            e = b;
            b++;
            if (targetLength <= sum) {
                // t is reused as the fraction of this segment lying between the target and the
                // segment's far end, measured back from xs[b] towards xs[e]. Example: one segment
                // (0,0)-(10,0) with t=0.3 gives targetLength 3, sum 10 and fraction 0.7, so x = 10
                // + 0.7*(0-10) = 3.
                t = (sum - targetLength) / length[k];
                p.setLocation(
                    xs[b] + t*(xs[e] - xs[b]),
                    ys[b] + t*(ys[e] - ys[b])
                );
                found = true;
            }
        }

        // Fallback: coords still hold the last point read, which is the end of the path.
        if (!found) p.setLocation(coords[0], coords[1]);

        return p;
    }

    /**
     * Walks the line from the destination point towards the source point
     * over the arrow head image and returns the last point, inside the image,
     * whose pixel is not fully opaque. If there is none, the point where the
     * walk stopped is returned.
     */
    public static Point findArrowTip(
        Point from, Point to, BufferedImage image, Point anchor
    ) {
        int width = image.getWidth(null), height = image.getHeight(null);

        // use the the top left as the anchor and move to zero
        int x0 = anchor.x, y0 = anchor.y;

        // need a translated destination point relative the anchor
        int x1 = to.x - x0, y1 = to.y - y0;

        // need a translated source point relative the anchor
        int x2 = from.x - x0, y2 = from.y - y0;

        // use Bresenham's algorithm to go down the line
        Point p = null;
        boolean found = false; int x, y, dx, dy, ax, ay, sx, sy, d;
        
        // Deltas are doubled so the Bresenham error term stays an integer. The walk starts at the
        // destination and steps toward the source along the major axis.
        dx = x2 - x1; ax = Math.abs(dx) << 1; sx = dx < 0 ? -1 : 1;
        dy = y2 - y1; ay = Math.abs(dy) << 1; sy = dy < 0 ? -1 : 1;
        x = x1; y = y1;
        
        if (ax > ay) {
            d = ay - (ax >> 1);
            while (!found) {
                // if this pixel is within the bounds of the arrow, check
                // if it is not fully opaque. if so, remember the coords
                if (x >= 0 && x < width && y >= 0 && y < height) {
                    // getRGB returns ARGB, so the top byte is alpha; any pixel with alpha below
                    // 255 becomes the candidate. p keeps the last such pixel met, the one nearest
                    // the source before the walk ends.
                    if ((image.getRGB(x, y) & 0xff000000) != 0xff000000) {
                        if (p == null) p = new Point();
                        p.setLocation(x+x0, y+y0);
                    }
                } else {
                    // The walk ends at the first pixel outside the image, or when the source's
                    // major coordinate is reached. If to lies outside the image the walk stops at
                    // once, and with no candidate to itself is returned.
                    found = true; // line is out of the image
                }
                if (x == x2) break; // reached end so there is no other option
                if (d >= 0) { y += sy; d -= ax; }
                x += sx; d += ay;
            }
        } else {
            d = ax - (ay >> 1);
            while (!found) {
                // if this pixel is within the bounds of the arrow, check
                // if it is not fully opaque
                if (x >= 0 && x < width && y >= 0 && y < height) {
                    if ((image.getRGB(x, y) & 0xff000000) != 0xff000000) {
                        if (p == null) p = new Point();
                        p.setLocation(x+x0, y+y0);
                    }
                } else {
                    found = true; // line is out of the image
                }
                if (y == y2) break;
                if (d >= 0) { x += sx; d -= ay; }
                y += sy; d += ax;
            }
        }
        // No translucent pixel was met, so the point where the walk stopped is returned; it may
        // lie just outside the image.
        if (p == null) p = new Point(x+x0, y+y0);
        return p;
    }

    /**
     * Returns a new image based on the source image with a translucent alpha
     * level
     *
     * @param     image the image to convert
     * @param     imageType the type used to create the translucent image
     * @param     alphaValue the level at which to set each pixel ranging from
     *                       0-255.  0 -> fully transparent, 255 fully opaque
     *
     * @return    BufferedImage the new translucent image
     */
    public static BufferedImage makeTranslucentImage(
        Image image, int imageType, int alphaValue) {
        return ImageHelper.makeTranslucentImage(image, imageType, alphaValue);
    }

    /**
     * Same as {@link #makeTranslucentImage(Image, int, int)}.
     */
    public static BufferedImage makeBufferedImage(
        Image image, int imageType, int alphaValue) {
        return ImageHelper.makeTranslucentImage(image, imageType, alphaValue);
    }

    /**
     * Waits for an image to be loaded and then returns.
     *
     * @param image the image to wait for
     * @return the result reported by ImageHelper
     */
    public static boolean waitForImage(Image image) {
        return ImageHelper.waitForImage(image);
    }

    /**
     * Draws an arrowhead with the tip at the specified location, pointing
     * in the direction specified.
     *
     * @param x, y the arrow tip coordinates
     * @param dx, dy the direction
     */
    public static void drawArrow(Graphics g, int x, int y, int dx, int dy) {
        double d = Math.sqrt(dx*dx + dy*dy);
        // Directions of length 4 or less draw nothing.
        if (d > 4) {
            double dx0 = dx/d, dy0 = dy/d; // unit vector
            // pixels may be reached twice, so only draw if the point
            // actually changes
            double dx1 = 3*dx0, dy1 = 3*dy0;
            // The barbs sit 9 pixels back along the direction and 3 to each side. For dx=10, dy=0
            // they are (x-9, y-3) and (x-9, y+3).
            int p1x = (int) (x + (-dx1*3 + dy1) + 0.5);
            int p1y = (int) (y + (-dy1*3 - dx1) + 0.5);
            int p2x = (int) (x + (-dx1*3 - dy1) + 0.5);
            int p2y = (int) (y + (-dy1*3 + dx1) + 0.5);
            // Sentinel far off-screen, so the first point always draws.
            int p0x = -100000, p0y = -100000;
            // Lines from six points, 0 to 5 pixels back along the axis, to each barb fill the
            // head.
            for (int j=0; j<6; j++) {
                int x0 = (int) (x - j*dx0 + 0.5);
                int y0 = (int) (y - j*dy0 + 0.5);
                if (p0x != x0 || p0y != y0) {
                    g.drawLine(x0, y0, p1x, p1y);
                    g.drawLine(x0, y0, p2x, p2y);
                    p0x = x0;
                    p0y = y0;
                }
            }
        }
    }

    /**
     * Builds a closed arrowhead with its tip at (x, y), pointing along (dx, dy). The side points
     * lie halfWidth squared back along the axis and halfWidth to each side; the middle point lies
     * length back. Example: width 8, length 10, direction (1,0) gives (x,y), (x-16,y-4), (x-10,y),
     * (x-16,y+4). A zero direction gives NaN coordinates.
     */
    public static GeneralPath buildArrow(
        float x, float y, float dx, float dy, float width, float length
    ) {
        GeneralPath arrow = new GeneralPath();
        float halfWidth = width/2;
        float d = (float) Math.sqrt(dx*dx + dy*dy);
        float dx0 = dx/d, dy0 = dy/d; // unit vector
        float dx1 = halfWidth*dx0, dy1 = halfWidth*dy0;
        arrow.reset();
        arrow.moveTo(x, y);
        arrow.lineTo(
            x + (-dx1*halfWidth + dy1),
            y + (-dy1*halfWidth - dx1)
        );
        arrow.lineTo(
            x - length*dx0,
            y - length*dy0
        );
        arrow.lineTo(
            x + (-dx1*halfWidth - dy1),
            y + (-dy1*halfWidth + dx1)
        );
        arrow.closePath();
        return arrow;
    }

    /**
     * Renders a string based on its anchor center location (nx,ny) which
     * indicates where it should be painted relative to the string's own
     * bounding box. The location (x,y) is used to specify the x and y location
     * where the string will be painted.
     *
     * @param g the target graphics
     * @param text the text to paint
     * @param frc the font render context to use
     * @param x the draw location x of the string
     * @param y the draw location y of the string
     * @param nx the normalized [0..1] x in a bounding box of the draw
     *        x-location of the string
     * @param ny the normalized [0..1] y in a bounding box of the draw
     *        y-location of the string
     * @param angle the angle of rotation
     */
    public static void drawString(
        Graphics2D g, FontRenderContext frc,
        String text, double x, double y, double nx, double ny, double angle
    ) {
        if (frc == null) {
            frc = g.getFontRenderContext();
        }
        LineMetrics lm = g.getFont().getLineMetrics(text, frc);
        drawString(
            g, frc,
            text, x, y, nx, ny, angle, lm.getAscent(), lm.getDescent()
        );
    }

    /**
     * Renders a string based on its anchor center location (nx,ny) which
     * indicates where it should be painted relative to the string's own
     * bounding box. The location (x,y) is used to specify the x and y location
     * where the string will be painted.
     *
     * @param g the target graphics
     * @param text the text to paint
     * @param frc the font render context to use
     * @param x the draw location x of the string
     * @param y the draw location y of the string
     * @param nx the normalized [0..1] x in a bounding box of the draw
     *        x-location of the string
     * @param ny the normalized [0..1] y in a bounding box of the draw
     *        y-location of the string
     * @param angle the angle of rotation
     * @param ascent the ascent of the string
     * @param descent the descent of the string
     */
    public static void drawString(
        Graphics2D g, FontRenderContext frc,
        String text, double x, double y, double nx, double ny, double angle,
        float ascent, float descent
    ) {
        // initialize scope
        if (frc == null) {
            frc = g.getFontRenderContext();
        }

        // Bounds are relative to the anchor, and adding the ascent to the top gives the baseline.
        // Example: width 40, height 12, ascent 9, nx=ny=0.5 at (100,50). The text then starts at
        // x=80 with its baseline at 53.
        Rectangle2D r2 = getStringBounds(g, frc, text, nx, ny);

        // apply rotation if required
        boolean rotated = false;
        // angle is in radians, as Graphics2D.rotate expects; turns within ±0.1 are drawn
        // unrotated.
        if (angle > 0.1 || angle < -0.1) {
            // Rotating about (x, y) rather than the origin keeps the anchor fixed. The reverse
            // steps below restore g's transform for later drawing.
            g.translate(x, y); // centre of rotation
            g.rotate(angle);
            g.translate(-x, -y);
            rotated = true;
        }

        // draw string
        g.drawString(text, (int) (r2.getX() + x + 0.5), (int) (r2.getY() + y + ascent + 0.5));

        // reset rotation
        if (rotated) {
            g.translate(x, y); // centre of unrotation
            g.rotate(-angle);
            g.translate(-x, -y);
        }
    }

    /**
     * Returns a rectangle tranformed from the anchor center location (nx, ny)
     * which indicates where it should be painted relative to the string's own
     * bounding box.
     *
     * @param g the target graphics
     * @param text the text to paint
     * @param frc the font render context to use
     * @param nx the normalized [0..1] x in a bounding box of the draw
     *        x-location of the string
     * @param ny the normalized [0..1] y in a bounding box of the draw
     *        y-location of the string
     */
    public static Rectangle2D getStringBounds(
        Graphics2D g, FontRenderContext frc,
        String text, double nx, double ny
    ) {
        // initialize scope
        if (frc == null) {
            frc = g.getFontRenderContext();
        }

        Rectangle2D r2 = g.getFont().getStringBounds(text, frc);

        // transform rectangle using net (-w*nx,-h*ny) and (w, h).
        double width = r2.getWidth();
        double height = r2.getHeight();
        // Moves the box so the anchor point is the origin. nx=0 puts the left edge on the anchor,
        // 1 the right edge and 0.5 the centre; ny does the same for top and bottom.
        r2.setRect(-width*nx, -height*ny, width, height);

        // return rectangle
        return r2;
    }

    /**
     * Creates a new color based on the source color but with the brightness
     * scaled by a specified amount.
     *
     * @param sourceColor the color to base the new color on
     * @param brightness the scale factor of the brightness, where 0.0 is
     *                   black and 1.0 is the original color
     * @return a new Color based on the source color but with the brightness
     *         scaled by a specified amount. If the provided color is null,
     *         null is returned.
     */
    public static Color createColor(Color sourceColor, float brightness) {
        if (sourceColor == null) return null;
        return createColor(sourceColor.getRGB(), brightness);
    }

    /**
     * Creates a new color based on the source color but with the brightness
     * scaled by a specified amount.
     *
     * @param rgb the color to base the new color on
     * @param brightness the scale factor of the brightness, where 0.0 is
     *                   black and 1.0 is the original color
     * @return a new Color based on the source color but with the brightness
     *         scaled by a specified amount.
     */
    public static Color createColor(int rgb, float brightness) {
        float[] hsb = Color.RGBtoHSB(
            (rgb >> 16) & 0xff, (rgb >> 8 ) & 0xff, rgb & 0xff, null
        );
        // Only brightness is scaled; hue and saturation are kept. The result is opaque whatever
        // alpha rgb carried. Brightness 0.5 halves the B component.
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]*brightness);
    }

    /**
     * Default limits shared by every caller of calcAnimationDelay(int).
     */
    private static int _minSpeed;
    private static int _maxSpeed;

    public static double calcAnimationDelay(
        int minSpeed, int maxSpeed, int speedValue
    ) {
        // Integer.MIN_VALUE marks no speed and yields NaN.
        if (speedValue == Integer.MIN_VALUE) {
            return Double.NaN;
        }

        // function limits
        double a = maxSpeed-minSpeed;
        // Only the span max-min enters, and speedValue is compared with that span, not offset by
        // minSpeed. With span 100, b is 250: speed 100 gives 0, speed 50 about 33.5 and speed 0
        // gives 250. Speeds outside 0..2*span, or an empty span, give NaN.
        double b = 2.5*a;

        // circular curve: y = b-b*sqrt(1-((x-a)/a)^2)
        double delay = b-b*Math.sqrt(
            1-Math.pow((speedValue-a)/a, 2)
        );
        return delay;
    }

    public static void setDefaultSpeedGear(
        int minSpeed, int maxSpeed, int speedValue
    ) {
        // Stores the limits used by calcAnimationDelay(int). Until this is called both are 0, so
        // that overload returns NaN.
        _minSpeed = minSpeed;
        _maxSpeed = maxSpeed;
    }

    public static double calcAnimationDelay(int speedValue) {
        return calcAnimationDelay(_minSpeed, _maxSpeed, speedValue);
    }
}
