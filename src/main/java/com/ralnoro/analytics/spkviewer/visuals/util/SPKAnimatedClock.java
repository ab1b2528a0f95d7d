/*
 * A label showing an animated icon, optionally beside HTML-wrapped text, that serves as a busy
 * indicator. start submits a task to the shared worker pool that does nothing but wait in 100 ms
 * steps until stop sets the shared flag and wakes it.
 */
package com.ralnoro.analytics.spkviewer.visuals.util;

import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SPKAnimatedClock extends JLabel {

    private static final long serialVersionUID = -5738536753296030773L;

    private static Image getImage(String resource) {
        Image image = Toolkit.getDefaultToolkit().getImage(SPKAnimatedClock.class.getResource(resource));
        return image;
    }

    /**
     * Loaded once from a path relative to this class and shared by every instance.
     */
    private static Icon icon = new ImageIcon(getImage("images/sasTimer.gif"));
    private boolean isNotified = false;
    
	public static void main(String[]args) 
	{
		javax.swing.JFrame f = new javax.swing.JFrame();
		SPKAnimatedClock clock = new SPKAnimatedClock(VisualUtilities.RB.getString("AnimatedClock.message.txt"));
		f.getContentPane().add(clock);
		f.getContentPane().setBackground(java.awt.Color.white);
		clock.start();
		f.pack();
		f.setVisible(true);
	}
	public SPKAnimatedClock() {
		super(icon);
		setBackground(Color.white);
	}
	
	public SPKAnimatedClock(String text) {
		// Renders the text as left-aligned HTML, centered with the icon, which sits 20 pixels away
		// from it.
		super("<HTML><p align='left'>" + text + "</p></HTML>", icon, SwingConstants.CENTER);
		setIconTextGap(20);
	}
	
	public void start() {
		Runnable task = new Runnable() {
			public void run() {
				setNotified(false);
				// wait until stop() is called
				while (!isNotified()) {
					try {
						synchronized (SPKAnimatedClock.this) {
							SPKAnimatedClock.this.wait(100);
						}
					}
					catch (Exception e) {
						return;
					}
				}
			}
		};
		WorkerThreadPool.getInstance().execute(task);
	}
	public void stop() {
		synchronized (this) {
			setNotified(true);
			notifyAll();
		}
	}
	protected boolean isNotified() {
		return isNotified;
	}
	protected void setNotified(boolean isNotified) {
		this.isNotified = isNotified;
	}
    
}
