/*
 * A toggle button that can rebuild itself into a panel of stacked labels, moving its text and icon
 * onto them, and then mark selection by switching the panel's border between etched and empty.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class AppToggleButton extends JToggleButton
{
	JLabel label1;
	JLabel label2;
	JPanel panel;
	
	public AppToggleButton(Action a)
	{
		super(a);
	}
	
	public void convertToPerspective()
	{
		this.panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		
		this.setOpaque(false);
		this.setLayout( new BorderLayout() );
		
		String txt = this.getText();
		// Splits only at the first space: text "Open Model View" gives "Open" with the icon in the
		// centre and "Model View" beneath it.
		String[] labels = txt.split( " ", 2);
		 
		label1 = new JLabel(labels[0]);
		label1.setIcon( this.getIcon() );
		formatLabel( label1 );
		panel.add( label1, BorderLayout.CENTER );
		
		if ( labels.length == 2 )
		{
			label2 = new JLabel( labels[1]);
			formatLabel( label2 );
			panel.add( label2, BorderLayout.SOUTH );
		}
		
		this.add( panel, BorderLayout.CENTER );
		
		// Clearing the button's own text and icon keeps them from drawing again under the labels.
		this.setText(null);
		this.setIcon(null);
		this.invalidate();
	}
	
	
	protected void formatLabel( JLabel label )
	{
		label.setHorizontalAlignment( JLabel.CENTER );
		label.setHorizontalTextPosition( JLabel.CENTER );
		label.setVerticalTextPosition( JLabel.BOTTOM );
		label.setOpaque(false);
	}
	
	public void setTogglePanelSelected( boolean selected )
	{
		LogUtil.out( "panel selected" );
		// Does nothing until convertToPerspective has created the panel.
		if ( panel != null )
		{
			if ( selected == true )
			{
				panel.setBorder(BorderFactory.createEtchedBorder());
			}
			else
			{
				panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			}
			this.panel.invalidate();
		}
	}
}
