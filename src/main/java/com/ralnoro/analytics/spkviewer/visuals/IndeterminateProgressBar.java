/*
 * Draws an indeterminate progress indicator: a gradient bar a third of the panel wide slides one
 * pixel per paint to an edge, fades in place, then slides back. start hands a loop to
 * WorkerThreadPool that repaints about every 50 ms until stop sets the notified flag and wakes it,
 * or a later start bumps runCount. All animation state is advanced inside paint, so each paint is
 * one frame, and stop clears that state so the next start begins at the left edge.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class IndeterminateProgressBar extends JPanel {
    Color barColor = new Color(0, 0, 128);
    int barPos = 0;
    boolean gradientDir = false;
    /**
     * Reused for every frame and set to the bar's current bounds in paint.
     */
    private Rectangle2D.Float m_rectangle = new Rectangle2D.Float(0,0,0,0);
    private boolean isStarted = false;
    private Image mImage;
    
    // Whether the bar is fading out after it has hit a boundary,
    // and how far that fade has progressed.
    boolean reversing = false;
    /**
     * Counts fade frames; the fade ends when it reaches the bar width.
     */
    int revIncr = 0;
    boolean toTheRight = true;
    
    public Dimension getPreferredSize()  {
        return new Dimension(30, 20);
    }
    
    public void paint(Graphics g) {
        Dimension d = getSize();
        // Example: a 90-pixel-wide panel gives a 30-pixel bar, which moves right until barPos 60,
        // where 60 + 30 reaches the width.
        int barWidth = (d.width / 3);
        g.setColor(getBackground());
        g.fillRect(0, 0, d.width, d.height);
        // Before start and after stop, only the background is drawn.
        if (!isStarted) 
         return;

        int height = d.height;
        int width = d.width;
        Graphics2D g2 = (Graphics2D) g;
        GradientPaint gp;
        // create a rectangle at barPos
        m_rectangle.setRect(barPos, 0, barWidth, height);
        if (reversing) {
            if (toTheRight) {
                // Each fade frame shifts one end of the gradient a further pixel by revIncr while
                // barPos stays put, so with a 30-pixel bar the fade takes 30 paints.
                gp = new GradientPaint(barPos+revIncr++, 0, barColor, 
                                        barPos+barWidth, 0, getBackground());                                
            }
            else {
                gp = new GradientPaint(barPos, 0, getBackground(),
                                       barPos+barWidth-revIncr++, 0, barColor);
            }
            if (revIncr == barWidth) {
              reversing = false;
              revIncr = 0;
            }
        }
        else {
            gp = new GradientPaint(barPos, 0,
                                   toTheRight ? getBackground() : barColor, 
                                   barPos+barWidth, 0, 
                                   toTheRight ? barColor : getBackground());
        }
        g2.setPaint(gp);
        g2.fill(m_rectangle);
        g2.setPaint(getBackground());
        // The bar moves only when it is not fading.
        if (!reversing) {
          barPos = toTheRight ? barPos + 1 : barPos-1;
        }
        // At the left edge the bar starts fading toward the right; this is set again on each frame
        // while it stays at 0, and once the fade ends the next frame moves it to 1.
        if (barPos == 0) {
            reversing = true;
            toTheRight = true;
        }
        else if (toTheRight && (barPos + barWidth >= width) && 
                  (revIncr == 0)){
            reversing = true;
            toTheRight = false;
        }

    }

    private void reset() {
        barPos = 0;
        revIncr = 0;
        gradientDir = false;
        reversing = false;
        toTheRight = true;
    }

    public synchronized void start() {
        if (isStarted)
            return;
        isStarted = true;
        // Cleared so that a loop from this start is not ended by an earlier stop.
        setNotified(false);
        // Each start gets its own number, and a loop whose number no longer matches exits, so only
        // the newest loop keeps repainting.
        final int myRun = ++runCount;
        Runnable runnable = new Runnable() {
            public void run() {
                while (true) {
                    if (isNotified() || myRun != runCount) break;
                    repaint();
                    try {
                        synchronized (IndeterminateProgressBar.this) {
                            // Waiting on this monitor lets stop's notifyAll end the pause early;
                            // any exception, an interrupt included, ends the loop.
                            IndeterminateProgressBar.this.wait(50);
                        }
                    }
                    catch (Exception e) {
                        break;
                    }
                }
            }
        };
        WorkerThreadPool.getInstance().execute(runnable);
    }
    
    
    private boolean isNotified = false;
    private volatile int runCount = 0;
    /**
     * isNotified
     *
     * @return boolean
     */
    protected boolean isNotified() {
      return isNotified;
    }
    /**
     * setNotified
     *
     * @param isNotified boolean
     */
    protected void setNotified(boolean isNotified) {
      this.isNotified = isNotified;
    }
    
    public synchronized void stop() {
      synchronized (this) {
        // Setting the flag and notifying under the lock wakes a waiting loop, which then sees the
        // flag and exits.
        setNotified(true);
        this.notifyAll();
      }
        isStarted = false;
        reset();
        // Draws only the background, because isStarted is now false.
        repaint();
    }
    
    public void update(Graphics graphics) {
        Dimension d = getSize();
        // Each frame is drawn into a new off-screen image of the current size and then copied
        // across in one step.
        mImage = createImage(d.width, d.height);
        Graphics g = mImage.getGraphics();
        paint(g);
        graphics.drawImage(mImage, 0, 0, null);
        g.dispose();
    }

    
}
