/*
 * Handles Enter for the query panel. Enter in a text field, combo box or list is consumed and does
 * nothing. On a button carrying the submit command it calls onSubmit, and on any other button it
 * calls onReset.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

class MRQueryKeyHandler extends KeyAdapter
{
  	private MRQuerySelection mrQuery;
    private ContainerOrderFocusTraversalPolicy policy;
  	
    MRQueryKeyHandler(MRQuerySelection mrQuery)
    {
    	this.mrQuery = mrQuery;
      policy = new ContainerOrderFocusTraversalPolicy();
    }
     
	public void keyPressed (KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getSource() instanceof JTextField
                                                  || e.getSource() instanceof JComboBox
                                                  || e.getSource() instanceof JList))
		{
			//Just consume the Enter key
			e.consume();		
		}
		else if (e.getKeyCode() == KeyEvent.VK_ENTER
             && e.getSource() instanceof JButton)
		{
			JButton button = (JButton)e.getSource();
			
			// Every button without the submit command counts as reset. The reset button sets no
			// action command, so its command falls back to its label text.
			if (button.getActionCommand().equals(MRQuerySelection.SUBMIT_COMMAND))
			{
				mrQuery.onSubmit();
				e.consume();
			}
			else
			{
				mrQuery.onReset();
				e.consume();
			}
			
		}
	}
}
