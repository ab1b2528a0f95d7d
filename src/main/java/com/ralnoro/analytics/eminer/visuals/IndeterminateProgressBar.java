/*
 * Animates a gradient block sliding back and forth across a panel to signal work of unknown
 * length. start launches a minimum-priority thread that calls repaint every 50 ms. Each paint
 * draws one frame and moves the block one pixel, so speed follows the repaint rate. update paints
 * into an offscreen image before copying it to the screen. stop interrupts the thread and resets
 * the motion state, after which paint only clears the background.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Mimics an indeterminate progress bar.
 */
public class IndeterminateProgressBar extends JPanel{
	
	Color barColor = new Color(0, 0, 128); 
	int barPos = 0;
	boolean gradientDir = false;
	private Rectangle2D.Float m_rectangle = new Rectangle2D.Float(0,0,0,0);
	private Thread m_thread;
	private Image mImage;
	
	boolean reversing = false;
	int revIncr =0;
	boolean toTheRight = true;

    public Dimension getPreferredSize(){
        return new Dimension(30,20);
    }

    
    public void paint(Graphics g){
    	
    	Dimension d = this.getSize();
    	// The block is one third of the width; a 90-pixel panel gives a 30-pixel block.
    	int barWidth = d.width/3;

    	g.setColor(getBackground());
    	g.fillRect(0, 0, d.width, d.height);
    	// With no running thread, only the cleared background is drawn.
    	if(m_thread == null) return;
    	int height = d.height;
    	int width = d.width;
    	Graphics2D g2 = (Graphics2D) g;
    	m_rectangle.setRect(barPos, 0, barWidth, height);

    	GradientPaint gp;

    	// While reversing, the block stays put and the bright end of the gradient moves one pixel
    	// per frame until revIncr reaches barWidth, so the shading flips direction before motion
    	// resumes.
    	if(reversing) {
    		if(toTheRight)
    			gp = new GradientPaint(barPos+(revIncr++), 0, barColor, barPos+barWidth, 0, getBackground());
    		else
    			gp = new GradientPaint(barPos, 0, getBackground(), barPos+barWidth-(revIncr++), 0, barColor);
    		if(revIncr == barWidth) {
    			reversing = false;
    			revIncr = 0;	
    		} 
    	}
    	else {
    		gp = new GradientPaint(barPos, 0, toTheRight ? getBackground() : barColor, barPos+barWidth, 0, toTheRight ? barColor : getBackground());
    	}

    	g2.setPaint( gp );
    	g2.fill( m_rectangle );
    	g2.setPaint( getBackground() );
    	
    	// The position is frozen during a reversal.
    	if(!reversing) barPos+=toTheRight ? 1 : -1;

    	// Reaching the left edge starts a reversal toward the right. The right edge triggers once
    	// barPos + barWidth reaches the width, and only when no reversal is under way.
    	if(barPos == 0) {
    		reversing = true;
    		toTheRight = true;
    	}
    	else if(toTheRight && barPos+barWidth >= width && revIncr == 0){
    		reversing = true;
    		toTheRight = false;
    	} 
     }
    
    private void reset(){
    	barPos = 0;
    	revIncr = 0;
    	gradientDir = false;
    	reversing = false;
    	toTheRight = true;
    }
    
    public synchronized void start() {
		if (m_thread != null)
			return;
		// The loop ends on interruption, whether it is seen by the flag check or thrown out of
		// sleep.
		m_thread = new Thread() {
			public void run() {
				for (;;) {
					if (Thread.interrupted())
						break;
					repaint();
					try {
						Thread.sleep(50L);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		};
		m_thread.setPriority(Thread.MIN_PRIORITY);
		m_thread.start();
	}
    
    public synchronized void stop() {
		if (m_thread != null)
			m_thread.interrupt();
		// Clearing the thread lets a later start create a new one; both methods are synchronized,
		// so they do not interleave.
		m_thread = null;
		reset();
		repaint();
	}
    
    public void update(Graphics graphics)
	{
		// A new offscreen image of the current size is made on every update, so size changes need
		// no extra handling.
		Dimension d = getSize();

		// Create a new image that we can use, the same size as the component.
		mImage = createImage(d.width, d.height);

		// Get a graphics context for the image.
		Graphics g = mImage.getGraphics();

		// Paint the actual image
		paint(g);

		// Paint the changes onto the component
		graphics.drawImage(mImage, 0, 0, null);
		
		// Dispose
		g.dispose();
	}


}
