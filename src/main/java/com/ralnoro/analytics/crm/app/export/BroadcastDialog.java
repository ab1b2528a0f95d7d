/*
 * Modal, resizable dialog for picking a broadcast from a folder tree. A private panel subclass
 * fetches broadcasts for a tree node through a command the first time that node is visited and
 * refilters already loaded data on later visits. The dialog listens to the panel: selection
 * changes enable or disable OK, and a value-selected action acts like pressing OK.
 */
package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.GetBroadcastsCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class BroadcastDialog extends BaseDialog 
	                         implements ActionListener {
	private AppBroadcastPanel _broadcastPanel;

	private class AppBroadcastPanel extends BroadcastPanel {
		public AppBroadcastPanel() {
			super();
		}
		
		protected void getBroadcasts( DefaultMutableTreeNode node ) {
			// _doneTheseNodes holds nodes already fetched; a node not yet in it is loaded by a
			// command built from the node and its folder path, while a known node is only
			// refiltered and the table told its data changed.
			if ( !_doneTheseNodes.contains( node ) ) {
				GetBroadcastsCommand cmd = new GetBroadcastsCommand();
				cmd.setNode( node );
				cmd.setPath( getFolderPathFromTreeNode( node ) );
				cmd.execute( this );
			} else {
				refreshFilteredBroadcastsForNodeSelection( node );
				_tableModel.fireTableDataChanged();
			}
		}
	}
	
	/**
	 * The panel must exist and have this dialog as its listener before layoutUI, which places it
	 * and reads its selection to set the initial OK state.
	 */
	public BroadcastDialog( Dialog owner ) {
		super( owner );
		_broadcastPanel = new AppBroadcastPanel();
		_broadcastPanel.addActionListener( this );
		initialize();
		layoutUI();
	}
	
	private void initialize() {
		setResizable( true );
		setModal( true );
		setTitle( AppResources.getResource( "BroadcastDialog.title" ));
	}

	private void layoutUI() {
		JPanel mainPanel = new JPanel( new BorderLayout() );
		getContentPane().add( mainPanel, BorderLayout.CENTER );
		
		mainPanel.add( _broadcastPanel, BorderLayout.CENTER );
		mainPanel.add( createButtonPanel(), BorderLayout.SOUTH );
		setOKButtonEnabled( getSelectedBroadcast() != null );	
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.X_AXIS ));
		buttonPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ));
		buttonPanel.add( Box.createHorizontalGlue() );
		buttonPanel.add( createOKButton() );
		buttonPanel.add( Box.createHorizontalStrut( Const.BUTTON_GAP ));
		buttonPanel.add( createCancelButton() );
		buttonPanel.add( Box.createHorizontalStrut( Const.BUTTON_GAP ));
		buttonPanel.add( createHelpButton( "maug_select_broadcast" ));			
		return buttonPanel;
	}

	public BroadcastDO getSelectedBroadcast() {
		return _broadcastPanel.getSelectedBroadcast();
	}
	
	public void actionPerformed( ActionEvent e ) {
		BroadcastDO broadcast = getSelectedBroadcast();
		String cmd = e.getActionCommand();
		// "stateChanged" keeps OK enabled only while a broadcast is selected; "valueSelected"
		// marks OK as clicked and runs the OK handling directly.
		if( cmd.equals( "stateChanged" ))
			setOKButtonEnabled( broadcast != null );
		else if( cmd.equals( "valueSelected" )) {
			setOKClicked();
			handleOKClicked();
		}
	}
}
