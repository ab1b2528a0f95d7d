/*
 * Shows an image centred on the screen in an undecorated window owned by the given parent, using a
 * bundled GIF when no URL is given. The constructor pushes a new event queue, then schedules
 * showing and raising the window on the event dispatch thread. Callers close it with dispose.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class Splash extends JWindow {

	private Runnable _waitRunner;

	private boolean _stopRequest = false;

	public Splash(URL resource, Window parent) {
		super(parent);
		if (resource == null)
			resource = Splash.class
					.getResource("images/16SAS9App16.gif");
		JLabel l = new JLabel(new ImageIcon(resource));
		getContentPane().add(l, BorderLayout.CENTER);
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension labelSize = l.getPreferredSize();
		// Centres on the label's preferred size; for example, a 200x100 image on a 1920x1080
		// screen is placed at 860,490.
		setLocation(screenSize.width / 2 - (labelSize.width / 2),
				screenSize.height / 2 - (labelSize.height / 2));
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(
				new EventQueue());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setVisible(true);
				toFront();
			}
		});
	}

	// for testing
	public static void main(String[] args) {
		Splash splash = new Splash(null, new JFrame());
		System.out.println("sleeping...");
		try {
			Thread.sleep(5000);
		} catch (Throwable t) {
		}
		System.out.println("stopping");
		splash.dispose();
	}

}
