/*
 * Runs a stand-alone demo of NewBusyIndicatorWindow. main builds a frame with a test button, and
 * the button drives ten simulated steps through the window's progress, status and stop calls. The
 * class passes itself to the window as the WaitWindowActionHandler, so a cancel from the window
 * sets isCancelled, which the step loop reads to skip further work.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.timeseries.apvisual.VisualUtil;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/*
 * a busy indicator example
 */
public class BusystateIndicatorTester implements WaitWindowActionHandler {
/*************************
 * this test method is for running a test
 *************************/
public void test(){
	// If the system look and feel cannot be set, the default one stays and the stack trace is only
	// printed.
	try {
	javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager
		.getSystemLookAndFeelClassName());
	} catch(Exception e) {
	e.printStackTrace();
	}

	
   JFrame frame1 = new JFrame("Busy Indicator Tester"); 
	frame1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame1.addWindowListener(new WindowAdapter() {
      // Closing the frame ends the whole JVM, not just this window.
      public void windowClosing(WindowEvent e) { System.exit(0); }
    });
    
    
	frame1.setSize(ScreenSettings.getScreenSize());    
	
	JPanel buttonPanel = new JPanel();
	JButton b = new JButton("test");
		b.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// Runs inside the button's listener, so the whole loop, sleeps included, runs on
				// the Swing event thread.
				testBusy(frame1);
			}
		});
	buttonPanel.add(b);
	GridBag.addTo(buttonPanel, b, 0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6));

	GridBag.addTo(buttonPanel, new JLabel(""), 0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 6));

	frame1.getContentPane().add(new JLabel("    "), BorderLayout.NORTH);
	frame1.getContentPane().add(buttonPanel, BorderLayout.CENTER);

	  VisualUtil.center(frame1);
	  frame1.setVisible(true);
	  
	}

   private boolean isCancelled=false;
   
   public void testBusy (JFrame frame1) {
   	NewBusyIndicatorWindow tempWindow1 = new NewBusyIndicatorWindow(frame1);
   	// The progress range is 0 to 10, one unit per step.
   	tempWindow1.setBusy(true, "Test batch indicator", "Message Here", this, true, 0, 10);
   	tempWindow1.updateProgress(10);
   	boolean sucess = true;
   	for (int i=0; i<10; i++) {
   		tempWindow1.updateProgress(i);
   		tempWindow1.intermediateStatus("Handling proj Proj_" + i);
		tempWindow1.updateProgressText("Handling proj Proj_" + i);
   		// After a cancel the work is skipped, and sucess keeps its value from the last attempted
   		// step, which then decides whether Completed is still written.
   		if (!isCancelled) {
   			try {
   				// Steps 2 and 7 throw a plain Exception, step 5 an ArithmeticException from
   				// division by zero and step 9 a NullPointerException. The catch takes Throwable,
   				// so each of these is reported as Failed. The other six steps sleep three seconds
   				// and end Completed.
   				if (i==2||i==7)
   					throw (new Exception("Testing............"));
				else if (i==5) {
					int x = 99/0;
				}
				else if (i==9) {
					Object obj = null;
					obj.toString();
				}
				else
					Thread.sleep(3000);
				sucess = true;
			} catch (Throwable ex) {
				sucess = false;
				tempWindow1.space(3);
				tempWindow1.updateStatus(ex, "Failed");
			}
   		}
		if (sucess) {
			tempWindow1.space(3);
			tempWindow1.updateStatus("Completed");
		}
   	}
   	// Fills the bar and ends the busy state once all ten steps have run.
   	tempWindow1.updateProgress(10);
   	tempWindow1.stopProcess();
   }

	/**
	 * Called by the busy window when the user cancels; only the steps after that see the flag.
	 */
	public void waitCancelled() {
		isCancelled=true;
	}

	public boolean waitCancelledConfirmation() {
		return false;
	}

/** ***********************
 * running test method 
 **************************/
public static void main(String[] args){
	BusystateIndicatorTester tester= new BusystateIndicatorTester();
	tester.test();
}

}
