/*
 * Swing action that only prints a fixed message to standard output when triggered.
 */
package com.ralnoro.analytics.simulation.block.des.visual;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TestAction extends AbstractAction
{ 
	public void actionPerformed(ActionEvent e)
	{	
		System.out.println("user action performed");
	}
}
