/*
 * Turns caught exceptions and error strings into message dialogs, with a localized title picked by
 * exception type. Plain messages and most checked exceptions end in an error box queued on the
 * event thread. Remote, network, runtime and Error throwables go to handleUnexpected, which prints
 * the stack and then either ends the process or shows an HTML dialog whose links open a detail
 * dialog. Server exceptions that carry a log open ServerExceptionDialog. While the volatile
 * criticalInProgress flag is set, the entry points return at once without reporting.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.CriticalServerError;
import com.ralnoro.analytics.eminer.DeletedResourceException;
import com.ralnoro.analytics.eminer.LockedResourceException;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.SharedResourceException;
import com.ralnoro.analytics.eminer.UnavailableResourceException;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.apps.session.NetworkException;
import com.ralnoro.apps.session.PersistenceException;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class ExceptionHandler {
	
	private static volatile int consecutiveNetworkErrors = 0;
	/**
	 * Set while a critical server error or a fatal network error is handled. It is cleared only on
	 * the critical-server-error path, once a session exists and closing the open project does not
	 * throw.
	 */
	private static volatile boolean criticalInProgress = false;
	private static volatile long lastNetworkError = -1;
	
	/**
	 * Matches messages that start with a dotted class name and a colon. For example,
	 * "java.io.IOException: disk full" gives group 2 " disk full". A prefix without a dot, such as
	 * "Foo: x", does not match.
	 */
	private static Pattern EXCEPTION_PATTERN = Pattern.compile("^(\\w+\\.)+\\w+:(.*)");
    
    /**
     * The first matching instanceof test picks the title. Remote and network failures share one
     * title, and unlisted types or a null argument get the general title.
     */
    private static String getTitleForException(Throwable t) {
        if (t instanceof java.rmi.RemoteException)
            return RB.getString("titles.exceptions.rmi.txt");
        else if (t instanceof NetworkException)
            return RB.getString("titles.exceptions.rmi.txt");
        else if (t instanceof PersistenceException)
            return RB.getString("titles.exceptions.persistence.txt");
        else if (t instanceof MiningServerException)
            return RB.getString("titles.exceptions.server.txt");
        else if (t instanceof LockedResourceException)
            return RB.getString("titles.exceptions.lockedResource.txt");
        else if (t instanceof DeletedResourceException)
            return RB.getString("titles.exceptions.deletedResource.txt");
        else if (t instanceof SharedResourceException)
            return RB.getString("titles.exceptions.sharedResource.txt");
        else if (t instanceof UnavailableResourceException)
            return RB.getString("titles.exceptions.unavailableResource.txt");
        else
            return RB.getString("titles.exceptions.general.txt");
    }

	public static void handle(String msg) {
		if (criticalInProgress) {
			return;
		}
        handle(msg, RB.getString("titles.error.txt"), Main.window);
    }

	public static void handle(String msg, Component c) {
		if (criticalInProgress) {
			return;
		}
        handle(msg, RB.getString("titles.error.txt"), c);
    }

	public static void handle(String msg, String title) {
		handle(msg, title, Main.window);
    }

	/**
	 * Every message path ends here. The dialog is queued with invokeLater, so this method returns
	 * before the dialog shows and can be called from any thread.
	 */
	public static void handle(final String msg, final String title, final Component c) {
		if (criticalInProgress) {
			return;
		}
		
        SwingUtilities.invokeLater ( new Runnable() {
            public void run() {
                Util.showMessageDialog(c, msg, title, JOptionPane.ERROR_MESSAGE);
            }
        });
    }

	public static void handle(String msg, Throwable t) {
		if (criticalInProgress) {
			return;
		}
        handle(msg, t, Main.window);
    }

	/**
	 * The cause text is merged in through the reason format only when extractMessage yields a
	 * non-null reason. The title always follows t's type.
	 */
	public static void handle(String msg, Throwable t, Component c) {
		if (criticalInProgress) {
			return;
		}
        if (t != null) {
            String reason = extractMessage(t);
            if (reason != null) {
                msg = MessageFormat.format(
                        RB.getString("exceptions.reason.fmt.txt"), 
                        new Object[]{ msg, reason });
            }
        }
        String title = getTitleForException(t);
        handle(msg, title, c);
    }
    
    public static void handle(Throwable t) {
		if (criticalInProgress) {
			return;
		}
		handle(t, Main.window);
    }
    
    public static void handle(Throwable t, Component c) {
		if (criticalInProgress) {
			return;
		}
        
        // Unchecked, Error, remote and network throwables count as unexpected, and server
        // exceptions get their own dialog. Any other throwable has its stripped message shown.
        if (t instanceof java.rmi.RemoteException
			|| t instanceof Error
			|| t instanceof NetworkException
			|| t instanceof RuntimeException) {
            
            handleUnexpected(t, c);
        }
        else if (t instanceof MiningServerException) {
            handleServerException((MiningServerException)t, c);
        }
        else {
            String msg = t.getLocalizedMessage();
            String reason = extractMessage(t);
            String secondReason = null;
            Throwable cause = t;
            Throwable lastCause = null;
            // Stops at the first cause whose stripped message is non-null and does not end with
            // t's own reason. For example, t "load failed" with cause "timeout" stops at that
            // cause, while a cause that repeats "load failed" is skipped.
            while ((cause = cause.getCause()) != null) {
                secondReason = extractMessage(cause);
                if (secondReason != null && (reason == null || !secondReason.endsWith(reason))) {
                    lastCause = cause;
                    break;
                }
            }
            // When that cause is of a different class, its reason is appended to t's reason and
            // its type sets the title. Otherwise t's reason is shown alone under t's title.
            if (lastCause != null && !lastCause.getClass().equals(t.getClass())) {
                handle(reason, lastCause, c);
            }
            else {
                handle(reason, getTitleForException(t), c);
            }
        }
    }

	/**
	 * Any failure while closing the session is printed and ignored, and the JVM then exits with
	 * status 0.
	 */
	protected final static void handleCriticalServerError() {
		if (criticalInProgress) {
			return;
		}
        
		try {
            Main.session.close();
        }
		catch (Exception e) {
            e.printStackTrace();
        }
        
        System.exit(0);
    }
    
    private static void handleServerException(final MiningServerException e, final Component c) {
		if (criticalInProgress) {
			return;
		}
        final String message = e.getLocalizedMessage();
		
        // The log dialog is offered only when the exception asks for it and its log holds
        // non-blank text. Otherwise a plain error box shows the localized message.
        if (e.showLog() && e.getLog() != null && !e.getLog().trim().equals("")) {
            // give option to see full log
            Window window = VisualUtilities.getWindowForComponent(c);
            // The log dialog is owned by the component's window and built with the Frame or Dialog
            // constructor to match that window.
            if (window instanceof Frame) {
                SwingUtilities.invokeLater ( new Runnable() {
                    public void run() {
                        EMDialog.showDialog(new ServerExceptionDialog(e, (Frame)window));
                    }
                });
            }
            else {
				SwingUtilities.invokeLater ( new Runnable() {
					public void run() {
						EMDialog.showDialog(new ServerExceptionDialog(e, (Dialog)window));
					}
				});
            }
        }
        else {
            final String title = RB.getString("titles.exceptions.server.txt");
            SwingUtilities.invokeLater ( new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog (c, message, title, JOptionPane.ERROR_MESSAGE);
                }
            });
        }
	}

    public static void handleUnexpected(Throwable t) {
		if (criticalInProgress) {
			return;
		}
		handleUnexpected(t, Main.window);
	}
	
	public static void handleUnexpected(final Throwable t, final Component c) {
		
		if (criticalInProgress) {
			return;
		}
		// The stack trace is printed before any dialog appears, even on paths that end the
		// process.
		t.printStackTrace(System.err);
		
		String msg = t.getLocalizedMessage();
				
		// Falls back to a generic text when the throwable has no message.
		if (msg == null) {
			msg = RB.getString("exceptions.em.txt");
		}
		// The critical dialog is queued on the event thread while the flag blocks further reports
		// and the open project is force-closed. If there is no session, the flag stays set.
		if (t instanceof CriticalServerError) {
			criticalInProgress = true;
			
			SwingUtilities.invokeLater ( new Runnable() {
				public void run() {
					Util.showMessageDialog (c,
					RB.getString("exceptions.criticalservererror.txt"),
					RB.getString("titles.exceptions.server.txt"), JOptionPane.ERROR_MESSAGE);
				}
			});
			
			if (Main.session != null) {
				try {
					MiningProject p = ProjectAction.project;
					if (p != null) {
						ProjectAction.CLOSE.closeProject(p, true);
						ProjectAction.project = null;
					}
					criticalInProgress = false;
				}
				catch (Throwable cause) {
					// won't try anymore
					cause.printStackTrace();
				}
			}
			return;
		}
		if (t instanceof java.rmi.RemoteException
			|| t instanceof NetworkException) {
			
			// Remote and network failures end the process. The flag blocks further reports, the
			// message depends on whether the text contains "invalid method hash", and halt(0) then
			// stops the JVM without running shutdown hooks.
			long currentTime = System.currentTimeMillis();
			criticalInProgress = true;
				t.getMessage();
				if (msg != null && msg.indexOf("invalid method hash") > -1) {
					Util.showMessageDialog (c,
					RB.getString("exceptions.rmi.invalid.method.txt"),
					RB.getString("titles.exceptions.rmi.txt"), JOptionPane.ERROR_MESSAGE);
				}
				else {
					Util.showMessageDialog (c,
					RB.getString("exceptions.rmi.needtoexit.txt"),
					RB.getString("titles.exceptions.rmi.txt"), JOptionPane.ERROR_MESSAGE);
				}
				Runtime.getRuntime().halt(0);
        } else if (t instanceof MiningServerException) {
            handleServerException((MiningServerException)t, c);
            return;
        } else {
			// For other throwables, a cause of a different class has its raw message added through
			// the HTML reason format.
			Throwable cause = t.getCause();
			if (cause != null && !cause.getClass().equals(t.getClass())) {
				msg = MessageFormat.format
                      (RB.getString("exceptions.reason.html.fmt.txt"),
                       new Object[]{ msg, cause.getMessage() });
			}
		}
		
		String title = getTitleForException(t);
		
		// The details format and an HTML body wrapper make the editor pane render the text as
		// HTML.
		msg = MessageFormat.format
              (RB.getString("exceptions.details.html.fmt.txt"),
               new Object[]{ msg });
		msg = "<html><body><font face=system>" + msg + "</body></html>";
		
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JEditorPane editor = new JEditorPane("text/html", msg);
        editor.setEditable(false);
        
        JScrollPane scroll = new JScrollPane(editor);
        
        panel.add(scroll, BorderLayout.NORTH);
        
        JOptionPane pane = new JOptionPane(panel,
                                           JOptionPane.ERROR_MESSAGE);

		// The editor takes the dialog's content background so the HTML blends into the message
		// area. The scroll pane is then fixed at 200 by 100 pixels.
		JDialog dialog = pane.createDialog(c, title);
        
        // set background of msg to background of page
        editor.setBackground(dialog.getContentPane().getBackground());
        scroll.setPreferredSize(new Dimension(200,100));

        pane.setMessage(panel);

		// Only ACTIVATED events open GeneralExceptionDialog for the throwable, owned by the
		// component's Frame or Dialog. If the window is neither, nothing opens.
		editor.addHyperlinkListener (
		new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					Window window = VisualUtilities.getWindowForComponent(c);
					if (window instanceof Frame) {
						EMDialog.showDialog(new GeneralExceptionDialog(t, (Frame)window));
					}
					else if (window instanceof Dialog) {
						EMDialog.showDialog(new GeneralExceptionDialog(t, (Dialog)window));
					}
				}
			}
		});
		// Unlike the other paths, this dialog is shown directly rather than queued. A JOptionPane
		// dialog is modal, so this call blocks until the user closes it.
		dialog.pack();
		dialog.show();
    }    
	
	/**
	 * Returns the localized message with any leading class-name prefix removed and the rest
	 * trimmed, or null when the throwable has no message. Passing null throws
	 * IllegalArgumentException.
	 */
	private static String extractMessage(Throwable t) {
		if (t == null) {
			throw new IllegalArgumentException("null argument");
		}
		String msg = t.getLocalizedMessage();
		if (msg == null) {
			return null;
		}
		Matcher matcher = EXCEPTION_PATTERN.matcher(msg);
		if (matcher.matches()) {
			return matcher.group(2).trim();
		}
		else {
			return msg.trim();
		}
	}
}
