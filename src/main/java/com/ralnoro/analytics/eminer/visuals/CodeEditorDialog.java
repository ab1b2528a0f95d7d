/*
 * A text-editor dialog backed by a ProgramEditor with line numbers, whose text is read and set
 * through getText and setText. After the parent's layout, layoutWidgets adds the editor to
 * mainPanel and reworks its popup menu. It drops the item at index 3, disables items whose action
 * command ends the Find and Replace resource text, and puts a Print item at index 3. It then sizes
 * the dialog to three quarters of the screen and centers it.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.apps.session.visuals.dms.ProgramEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.beans.EventHandler;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CodeEditorDialog extends AbstractTextEditorDialog {

	protected ProgramEditor editor;

	@Override
	protected String getText() {
		return editor.getText();
	}

	@Override
	protected void layoutWidgets() {
		super.layoutWidgets();
		editor = new ProgramEditor( this );
		addEditor( editor );
		editor.setLineNumbers( true );
		
		//adjust the edit popup: remove item 3, disable Find and Replace, add Print
		
		Class<ActionListener> action = ActionListener.class;
		JMenuItem jm = new JMenuItem();
		
		// The component is looked up in the editor pane's popup and removed from the delegate's
		// popup.
		Component comp = editor.getDelegate().getEditorPane().getPopupMenu().getComponent(3);
		editor.getDelegate().getPopupMenu().remove(comp);
		
		JPopupMenu popup = editor.getDelegate().getPopupMenu();
		
		int cnt = popup.getComponentCount();
		
		for(int i=0;i<cnt;i++)
		{
			Object	ob = popup.getComponent(i);
			if(ob instanceof JMenuItem)
			{
				JMenuItem jmn = (JMenuItem)ob;
				if(com.ralnoro.apps.session.visuals.dms.RB.getStringResource( "menus.findandreplace.txt" ).endsWith(jmn.getActionCommand()))
				{
					jmn.setEnabled(false);
				}
				
			}
		}
		
		
		//create print action
	
		ActionListener printAL = EventHandler.create( action, editor,"print" );
		// EventHandler builds a listener proxy that calls editor.print() with no arguments on each
		// action.
		jm.addActionListener( printAL);
		VisualUtilities.setup( jm, RB.getString("menus.print.txt" ));
	
		// Index 3 is the slot left free by the removal above.
		popup.insert(jm,3);	
		
		Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1920×1080 screen gives a 1440×810 dialog.
		int w = ssize.width * 3 / 4;
		int h = ssize.height * 3 / 4;
		this.setSize( w, h );
		VisualUtilities.center( this );
	}

	protected void addEditor( ProgramEditor editor ) {
		mainPanel.add( editor );
		 // The search panel is built on the editor's delegate and is neither kept in a field nor
		 // added to a container here.
		 TextSearchPanel tsp = new TextSearchPanel( editor.getDelegate() );
	}

	@Override
	protected void setText( String s ) {
		editor.setText( s );
	}

}
