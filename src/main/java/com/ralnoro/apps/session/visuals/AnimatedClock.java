/*
 * A Swing label that shows the sasTimer.gif icon, either alone on a white background or beside
 * left-aligned HTML text. Calling start runs a background thread that sleeps in 100 ms steps until
 * stop interrupts it.
 */
package com.ralnoro.apps.session.visuals;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class AnimatedClock extends JLabel {

	private static final long serialVersionUID = -5738536753296030773L;

	/**
	 * Loaded once, when the class is initialised, and shared by every instance.
	 */
	private static Icon icon = new ImageIcon(getImage("images/sasTimer.gif"));

	private static Image getImage(String s) {
		// Resolves the path relative to this class and caches the Class object in
		// animatedClockClass on first use.
		return Toolkit.getDefaultToolkit().getImage(
				((animatedClockClass == null) ? (animatedClockClass = classForName("com.ralnoro.apps.session.visuals.AnimatedClock")) : animatedClockClass).getResource(s));
	}

	public static void main(String[] astring) {
		JFrame jframe = new JFrame();
		AnimatedClock animatedclock = new AnimatedClock(RB.getStringResource("AnimatedClock.message.txt"));
		jframe.getContentPane().add(animatedclock);
		jframe.getContentPane().setBackground(Color.white);
		animatedclock.start();
		jframe.pack();
		jframe.setVisible(true);
	}

	public AnimatedClock() {
		super(icon);
		setBackground(Color.white);
	}

	public AnimatedClock(String s) {
		// The text is not escaped, so any HTML in s is rendered as markup.
		super("<HTML><p align='left'>" + s + "</p></HTML>", icon, SwingConstants.CENTER);
		// Puts 20 pixels between the icon and the text.
		setIconTextGap(20);
	}

	public void start() {
		m_thread = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		};
		m_thread.setName(getClass().getName());
		// Runs one level below the caller's priority, so 5 becomes 4; a caller already at the
		// minimum priority would make setPriority throw.
		m_thread.setPriority(m_thread.getPriority() - 1);
		m_thread.start();
	}

	public void stop() {
		if (m_thread != null)
			m_thread.interrupt();
		// Clearing the reference lets a later start create a fresh thread; calling stop before
		// start does nothing.
		m_thread = null;
	}
	static Class animatedClockClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	private Thread m_thread;

}
