/*
 * Shows a throwable's message above a read-only, scrollable stack trace, with a button that copies
 * the trace to the system clipboard. Each constructor passes its owner to EMDialog and then calls
 * setup to build the content. getButtons, the CommonDialog hook, creates the copy button with this
 * dialog as its listener, so actionPerformed can match the event source against it.
 * ExceptionHandler opens this dialog through EMDialog.showDialog when the link in its error pane
 * is activated.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;

/**
 *	Dialog showing the message and stack trace of an exception.
 */
class GeneralExceptionDialog extends EMDialog implements ActionListener {
	private JButton _btnCopy;
	private JTextPane _jtp;
	
/*----------------------------- constructors ---------------------------------*/
	public GeneralExceptionDialog( Throwable e, Dialog dlg ) {
		super( dlg );
		// setup must run after super because it uses mainPanel, btnCancel and btnHelp.
		setup( e );
	}
	
	public GeneralExceptionDialog( Throwable e, Frame frame ) {
		super( frame );
		setup( e );
	}
	
/*------------------------- ActionListener ------------------------------*/

	public void actionPerformed( ActionEvent ae ) {
		// Only the copy button is handled; events from any other source are ignored.
		if( ae.getSource() == _btnCopy ) {
			copyToClipboard();
		}
	}
	
/*--------------------------- further overrides --------------------------*/

	private void copyToClipboard() {
		// Copies the full trace text shown in the pane; a null owner means no callback when the
		// clipboard contents are later replaced.
		StringSelection ss = new StringSelection( _jtp.getText() );
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents( ss, null );
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.spkviewer.visuals.common.CommonDialog#getButtons()
	 */
	protected List<JButton> getButtons() {
		isEqualSizeButton = false;
		
		List<JButton> list = new ArrayList<JButton>();
		
		_btnCopy = new JButton();
		VisualUtilities.setup( _btnCopy, RB.getString( "buttons.exceptionHandler.clipboard.txt" ) );
		_btnCopy.addActionListener( this );
		list.add( _btnCopy );
		
		// The copy button comes before OK in the returned order.
		list.add( btnOk );
		
		return list;
	}
	
	private void setup( Throwable e ) {
		setTitle( RB.getString( "titles.exceptions.general.txt" ) );
		setSize( 500, 300 );
		setResizable( true );
		
		Border etched = BorderFactory.createEtchedBorder();
		Border titled = BorderFactory.createTitledBorder( etched, RB.getString( "labels.common.traceback.txt" ) );
		
		StringWriter s = new StringWriter();
		// Captures the trace, including any chained causes, as text for the pane.
		e.printStackTrace( new PrintWriter( s ) );
		
		mainPanel.setBorder( titled );
		mainPanel.setLayout( new BorderLayout() );
		
		String message = e.getLocalizedMessage();
		// A null or blank message falls back to a generic resource string, so the label is never
		// empty.
		if( message == null || message.trim().isEmpty() )
			message = RB.getString( "exceptions.general.txt" );
		// the message may itself be a resource key
		if( message.endsWith( ".txt" ) ) {
			// If the lookup throws, the raw message stays; for example, a message "foo.txt" with
			// no matching key is shown as "foo.txt".
			try {
				message = RB.getString( message );
			} catch( Throwable t ) {
			}
		}
		
		JLabel l = new JLabel( message );
		
		// The label goes directly into the content pane, outside mainPanel's titled border.
		getContentPane().add( l, BorderLayout.NORTH );
		
		_jtp  =  new JTextPane();
		_jtp.setText( s.toString() );
		_jtp.setEditable( false );
		
		mainPanel.add( new JScrollPane( _jtp ) );
		// The caret is reset after setText so the view opens at the top of the trace.
		_jtp.setCaretPosition( 0 );
		
		// This leaves only Copy and OK visible.
		btnCancel.setVisible( false );
		btnHelp.setVisible( false );
	}
	
}
