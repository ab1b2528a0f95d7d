package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.spkviewer.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 *	Handler for all Exceptions encountered in the application.
 *	This class exists to provide a common point for handling exceptions.
 */
public class ExceptionHandler {
	private static volatile int consecutiveNetworkErrors = 0;
	/**
	 * Once set by a RemoteException in handleUnexpected, every handle method returns at once. It
	 * is never reset, because the process halts right after.
	 */
	private static volatile boolean criticalInProgress = false;
	private static volatile long lastNetworkError = -1;
	
	/**
	 * Matches messages that start with a dotted class name and a colon, e.g. "java.io.IOException:
	 * disk full"; group 2 is the text after the colon.
	 */
	private static Pattern EXCEPTION_PATTERN = Pattern.compile("^(\\w+\\.)+\\w+:(.*)");
	
	
	/*------------------- private helpers ---------------------------*/
	
	static private String getTitleForException( Throwable t ) {
		// RemoteException gets its own title; anything else, including null, gets the general one.
		if( t instanceof RemoteException )
			return RB.getString( "titles.exceptions.rmi.txt" );
		else
			return RB.getString( "titles.exceptions.general.txt" );
	}
	
	/*--------------------- handle(String) ------------------------*/

	/**
	 *	Handles a simple error message (no details) using a default title and under a JFrame.
	 *	@param msg the error message.
	 */
	public static void handle( String msg ) {
		if( criticalInProgress ) return;
		handle( msg, RB.getString( "titles.error.txt" ), new JFrame() ); 
	}

	/**
	 *	Handles a simple error message (no details) using a default title and under the given component.
	 *	@param msg the error message.
	 *	@param c the parent of the error message dialog.
	 */
	public static void handle( String msg, Component c ) {
		if( criticalInProgress ) return;
		handle( msg, RB.getString( "titles.error.txt" ), c ); 
	}

	/**
	 *	Handles a simple error message (no details).
	 *	@param msg the error message.
	 *	@param title the error message title.
	 */
	public static void handle( String msg, String title ) {
		// This overload does not check criticalInProgress itself; the three-argument overload it
		// calls does.
		handle( msg, title, new JFrame() ); 
	}
	
	/**
	 *	Handles a simple error message (no details).
	 *	@param msg the error message.
	 *	@param title the error message title.
	 *	@param c the parent of the error message dialog.
	 */
	public static void handle( final String msg, final String title,  final Component c ) {
		if( criticalInProgress ) return;
		// The dialog is shown later on the event thread, so callers on any thread return at once.
		// criticalInProgress is checked only at call time, not when the dialog appears.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				Util.showMessageDialog( c, msg, title, JOptionPane.ERROR_MESSAGE );
			}
		} );
	}
	
	/*--------------------- handle(String, Throwable) ------------------------*/
	
	/**
	 *	Handles a proper Exception with more details.
	 *	@param msg the error message.
	 *	@param t the cause of the error: an exception whose message is used if non-null.
	 */
	public static void handle( String msg, Throwable t ) {
		if( criticalInProgress ) return;
		handle( msg, t, new JFrame() ); 
	}

	/**
	 *	Handles a proper Exception with more details.
	 *	@param msg the error message.
	 *	@param t the cause of the error: an exception whose message is used if non-null.
	 *	@param c the parent of the error message dialog.
	 */
	public static void handle( String msg, Throwable t, Component c ) {
		if( criticalInProgress ) return;
		// A null t, or one with no message, leaves msg unchanged; otherwise the reason is
		// formatted in after it.
		if( t != null ) {
			String reason = extractMessage( t );
			if( reason != null )
				msg = MessageFormat.format( RB.getString( "exceptions.reason.fmt.txt" ), msg, reason );
		}
		
		String title = getTitleForException( t );
		handle( msg, title, c );
	}
	
	/*--------------------- handle(Throwable) ------------------------*/
	
	/**
	 *	Handles a proper Exception with no specific error message.
	 *	@param t the cause of the error, whose message is displayed as a reason.
	 */
	public static void handle( Throwable t ) {
		if( criticalInProgress ) return;
		handle( t, new JFrame() ); 
	}

	/**
	 *	Handles a proper Exception with no specific error message.
	 *	@param t the cause of the error, whose message is displayed as a reason.
	 *	@param c the component which is the parent of the error message dialog.
	 */
	public static void handle( Throwable t, Component c ) {
		if( criticalInProgress ) return;
		boolean simple = false;
		// RemoteException, Error and RuntimeException go to the detailed dialog; checked
		// exceptions get a plain message.
		if( t instanceof RemoteException || t instanceof Error || t instanceof RuntimeException ) {
			simple = false;
		} else {
			simple = true;
		}
		
		if( !simple ) {
			handleUnexpected( t, c );
		} else {
			String msg1 = extractMessage( t );
			String msg2 = null;
			// try to find a 'cause' that has an error message that is different from this
			Throwable t2 = t;
			Throwable cause = null;
			while( true ) {
				t2 = t2.getCause();
				if( t2 == null )
					break;	//  no such cause
				msg2 = extractMessage( t2 );
				if( msg2 != null && ( msg1 == null || !msg2.endsWith(msg1) ) ) {
					cause = t2; //  found one 			
					break;
				}
			}
			
			// A cause of the same class as t is not reported separately; only t's message is
			// shown.
			if ( cause != null && !cause.getClass().equals( t.getClass() ) ) {
				handle( msg1, cause, c );
			} else {
				handle( msg1, getTitleForException( t ), c );
			}
		}
	}	
	
	/**
	 * Ends the JVM with status 0, unless a critical error is already being reported.
	 */
	protected final static void handleCriticalServerError() {
		if( criticalInProgress ) return;
		System.exit( 0 );
	}

	/*--------------------- handleUnexpected(Throwable) --------------------*/
	
	/**
	 *	Handles a proper Exception with no specific error message, under a new JFrame.
	 *	@param t the cause of the error, whose message is displayed as a reason.
	 */
	public static void handleUnexpected( Throwable t ) {
		if( criticalInProgress ) return;
		handleUnexpected( t, new JFrame() ); 
	}
	
	/**
	 *	Handles a proper Exception with no specific error message, under the given component.
	 *	@param t the cause of the error, whose message is displayed as a reason.
	 *	@param c the component which is the parent of the error message dialog.
	 */
	public static void handleUnexpected( final Throwable t, final Component c ) {
		if( criticalInProgress ) return;
		// The trace is printed before any dialog, so it reaches stderr even when halt follows.
		t.printStackTrace( System.err );
		
		final String msg;
		String msgTmp = t.getLocalizedMessage();
		if( msgTmp == null )
			msgTmp = RB.getString( "exceptions.em.txt" );

		if ( t instanceof RemoteException ) {
			long now = System.currentTimeMillis();

			// Set before the message dialog, so every other handle call made meanwhile is dropped.
			// halt(0) then ends the JVM without running shutdown hooks.
			criticalInProgress = true;
			Util.showMessageDialog( c, 
					RB.getString( "exceptions.rmi.needtoexit.txt" ), 
					RB.getString( "titles.exceptions.rmi.txt" ), JOptionPane.ERROR_MESSAGE );
			Runtime.getRuntime().halt( 0 );

		} else {
			Throwable cause = t.getCause();
			// The cause's message is appended only when the cause is of a different class than t.
			if ( cause != null && !cause.getClass().equals( t.getClass() ) ) {
				msgTmp = MessageFormat.format( RB.getString( "exceptions.reason.html.fmt.txt" ), msgTmp, cause.getMessage() );
			} 
		}
		msg = msgTmp;

		final String title = getTitleForException( t );


		String tbText = MessageFormat.format( RB.getString( "exceptions.details.html.fmt.txt" ), msg );
		// Wrapped in an HTML body so the JEditorPane renders the markup and any link in the
		// formatted text.
		tbText = "<html><body><font face=system>"+tbText+"</body></html>";
		
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		final JEditorPane tf = new JEditorPane("text/html", tbText);
		tf.setEditable( false );
		final JScrollPane jsp = new JScrollPane( tf );
		
		panel.add(jsp,BorderLayout.NORTH);

		JOptionPane pane = new JOptionPane( panel, JOptionPane.ERROR_MESSAGE );
		final JDialog dg = pane.createDialog( c, title );
		
		// Uses the dialog's background so the read-only text blends into the message area.
		tf.setBackground( dg.getContentPane().getBackground() );
		jsp.setPreferredSize( new Dimension(200, 100) );
		
		pane.setMessage( panel );
		tf.addHyperlinkListener( new HyperlinkListener() {

			public void hyperlinkUpdate(HyperlinkEvent e) {

				// Activating a link opens the full trace dialog under the window holding c. If
				// that window is neither a Frame nor a Dialog, nothing opens.
				if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) {
					Window w = VisualUtilities.getWindowForComponent( c );
					if( w instanceof Frame )
						EMDialog.showDialog(new GeneralExceptionDialog(t, (Frame) w));
					else if( w instanceof Dialog )
						EMDialog.showDialog(new GeneralExceptionDialog(t, (Dialog) w));
				}
				
			}
		} );
		dg.pack();
		// A JOptionPane dialog is modal, so this blocks until the user closes it.
		dg.show();
	}
	


	/**
	 *	Returns the simple error message out of the given exception without
	 *	the hierarchy information attached to it.  This is useful because a reason
	 *	or details do not need to see the exception class name.
	 *	@param t a throwable with a message.
	 */
	private static String extractMessage( Throwable t ) {
		// Callers check t before calling. The result is trimmed, or null when t has no message;
		// e.g. "java.sql.SQLException: timeout " gives "timeout".
		if( t == null )
			throw new IllegalArgumentException( "null argument" );
		
		String msg = t.getLocalizedMessage();
		if( msg == null )
			return null;
			
		Matcher m = EXCEPTION_PATTERN.matcher( msg );
		if( m.matches() ) {
			return m.group( 2 ).trim();
		} 
			
		return msg.trim();
	}
}
