/*
 * Shows the application's modal message, error, warning, confirmation and option dialogs. Most
 * public methods do their Swing work on the event thread: directly when already on it, otherwise
 * through invokeAndWait, which makes the caller wait until the dialog closes. Most paths build a
 * JOptionPane dialog and end in showAndPackDialog, which packs it, records modal dialogs in a
 * shared list, attaches listeners tied to any BusyGlassPanel of the parent window, and shows it.
 * Because a modal show returns only after the dialog is hidden, the chosen value can be read right
 * after. Errors with detail text use one shared, lazily built DetailsDialog, and owners pass
 * through correctOwnerForBug4255200 and getSuitableParent to find a visible window when none is
 * given.
 */
package com.ralnoro.analytics.cmp.ui.messages;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.components.BusyGlassPanel;
import com.ralnoro.analytics.cmp.ui.components.ButtonGridPanel;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.html.HTMLDocument;

public class UserMessage
{
    /**
     * Modal dialogs in the order showAndPackDialog showed them, newest last; doIt only ever reads
     * the last element, so that is the dialog raised when a watched window is activated.
     */
    protected static Vector _dialogsShowing = new Vector();
    /**
     * One shared listener instance, so addWindowListener and removeWindowListener attach and
     * detach the very same object on any window.
     */
    private static ModalToFront _mtf = new ModalToFront();
    /**
     * Lazily created shared DetailsDialog; whichever getDialogInstance overload runs first fixes
     * its parent window, and later calls reuse it whatever parent they pass.
     */
    private static DetailsDialog _instance = null;
 
    /**
     * Toggle-button labels, read per instance after the static block below has loaded the bundle;
     * being instance fields, they are why DetailsDialog is always created through a UserMessage
     * instance.
     */
    String _detailsMore = ResourceManager.getString( "UMK.Str.DetailsMore.txt" );
    String _detailsLess = ResourceManager.getString( "UMK.Str.DetailsLess.txt" );


    /**
     * Static initializers run in textual order, so this runs after the three static fields above
     * and before any instance field reads a string.
     */
    static
    {
       // Load the bundle so that we get any override that have been found.
       ResourceManager.loadBundle( UiMessagesKeys.class );
    }

    /**
     * Raises the newest recorded modal dialog above other windows; with nothing recorded,
     * lastElement throws NoSuchElementException, which is caught so the call does nothing.
     */
    private static void doIt( AWTEvent evt )
    {
        try
        {
            JDialog dlg = (JDialog)_dialogsShowing.lastElement();
            if ( dlg != null )
            {
                dlg.toFront();
            }
        }
        catch ( NoSuchElementException e )
        {
            // do nothing
        }
    }


    /**
     * Whenever a window carrying this listener becomes active, doIt brings the newest recorded
     * modal dialog in front of it again.
     */
    static class ModalToFront extends WindowAdapter
    {
        public void windowActivated( WindowEvent evt )
        {
            UserMessage.doIt( evt );
        }
    }


    /**
     * Modal information dialog with a read-only wrapped main text area over an HTML details pane
     * in a vertical split; the details pane starts hidden and the Details button toggles it. It is
     * an inner class so its field initializers can read the owning UserMessage's label strings.
     */
    class DetailsDialog extends JDialog
    {
        /**
         * Divider position saved when the details pane is hidden or the dialog is closed with it
         * open; -1 means none has been saved yet.
         */
        int _loc = -1;
        /**
         * True until the first display, which packs and centers the dialog once; later displays
         * keep whatever size and position it then has.
         */
        boolean _pack = true;

        JButton _btnOk = new JButton( ResourceManager.getString( "CommonStrOK.txt" ) );
        JButton _btnDetails = new JButton( _detailsMore );
        
        JTextArea _mainArea = new JTextArea();
        JEditorPane _detailsArea = new JEditorPane();
        HTMLDocument _htmlDoc = new HTMLDocument();
        JScrollPane _main = new JScrollPane( _mainArea );
        JScrollPane _details = new JScrollPane( _detailsArea );
        JSplitPane _split = new JSplitPane( JSplitPane.VERTICAL_SPLIT, _main, _details );

        ButtonGridPanel _buttons = new ButtonGridPanel( 10, 1 );
        
        
        /**
         * Configures the main message area: read-only, long lines wrapped at word boundaries,
         * painted in the dialog's background colour.
         */
        void setupTextArea( JTextArea area )
        {
            area.setEditable( false );
            area.setWrapStyleWord( true );
            area.setLineWrap( true );
            area.setBackground( this.getBackground() );        
        }
        
        /**
         * Parents the dialog on the system manager's main frame.
         */
        public DetailsDialog()
        {
            this( AbstractSystemManager.getInstance().getMainFrame() );
        }

        /**
         * Each parent-typed constructor creates a modal dialog titled from the
         * DialogTitleInfo.title resource and builds the layout; display replaces the title on
         * every show.
         */
        public DetailsDialog( Frame parent )
        {
            super( parent, ResourceManager.getString( "DialogTitleInfo.title" ), true );
            initGui();
        }

        public DetailsDialog( JFrame parent )
        {
            super( parent, ResourceManager.getString( "DialogTitleInfo.title" ), true );
            initGui();
        }

        public DetailsDialog( JDialog parent )
        {
            super( parent, ResourceManager.getString( "DialogTitleInfo.title" ), true );
            initGui();
        }
        
        /**
         * Builds the layout once: the split pane fills the center and the OK and Details buttons
         * sit below it. Details visibility and divider size are left to display, which resets them
         * on every show.
         */
        public void initGui()
        {
            setupTextArea( _mainArea );
            
            _detailsArea.setEditable( false );
            _detailsArea.setBackground( this.getBackground() );        
            
            // With the HTML content type, text later passed as details is parsed as HTML rather
            // than shown as plain text.
            _detailsArea.setDocument( _htmlDoc );           
            _detailsArea.setEditable( false );           
            _detailsArea.setContentType( "text/html" );           
            
            _btnDetails.addActionListener( 
                new ActionListener()
                {
                    // Toggles the details pane. Before hiding, it saves the divider position; when
                    // showing, it restores that position or, if none was saved, halves the current
                    // one, so a divider at 300 pixels moves to 150. The button label and divider
                    // size then follow the new visibility.
                    public void actionPerformed( ActionEvent evt )
                    {
                        if ( _details.isVisible() )
                        {
                            _loc = _split.getDividerLocation();                            
                        }
                        _details.setVisible( !_details.isVisible() );
                        _btnDetails.setText( _details.isVisible() ? _detailsLess : _detailsMore );
                        if ( _details.isVisible() )
                        {
                            if ( _loc == -1 )
                            {
                                _split.setDividerLocation( _split.getDividerLocation() / 2 );
                            }
                            else
                            {
                                _split.setDividerLocation( _loc );                            
                            }
                        }
                        // A zero-size divider while details are hidden leaves no draggable bar
                        // under the main text.
                        _split.setDividerSize( _details.isVisible() ? 10 : 0);
                    }
                } 
            );

           _btnOk.addActionListener( 
                new ActionListener()
                {
                    // Saves the divider position if details are open, so the next expand reopens
                    // at the same split, then hides the dialog, which lets the blocking show in
                    // showAndPackDialog return.
                    public void actionPerformed( ActionEvent evt )
                    {
                        if ( _details.isVisible() )
                        {
                            _loc = _split.getDividerLocation();   
                        }
                    
                        setVisible( false );
                    }
                } 
            );
            
            // OK is also set as the root pane's default button below, so Enter closes the dialog.
            _btnOk.setDefaultCapable( true );
            
            // Both panes prefer 400 by 150 pixels, which sets the size pack gives on the first
            // display.
            _main.setPreferredSize( new Dimension(400, 150) );
            _details.setPreferredSize( new Dimension(400, 150) );

            _buttons = new ButtonGridPanel( 10, 1 );
            _buttons.add( _btnOk );
            _buttons.add( _btnDetails );
            
            JPanel main = new JPanel( new BorderLayout( 5, 5 ) );
            main.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
            main.add( _split, BorderLayout.CENTER );
            main.add( _buttons, BorderLayout.SOUTH );
            
            getContentPane().add( main );
            
            this.getRootPane().setDefaultButton( _btnOk );
        }
        
        /**
         * Fills the shared dialog for one message and shows it modally. On every call details are
         * hidden and the label reset. The Details button is present only when msgDetails has
         * non-whitespace text, so null or a single space removes it. showAndPackDialog is told not
         * to pack, keeping any size from an earlier display.
         */
        private void display( Component owner, String title, String msgMain, String msgDetails )
        {
            setTitle( title );
            _mainArea.setText( msgMain );
            
            _detailsArea.setText( msgDetails );
            
            _htmlDoc.setPreservesUnknownTags( false );
            
            _details.setVisible( false );
            _btnDetails.setText( _detailsMore );

            if ( msgDetails != null && msgDetails.trim().length() > 0 )
            {
                _buttons.add( _btnDetails );
            }
            else
            {
                _buttons.remove( _btnDetails );
            }
            // No visible divider to start with, matching the hidden details pane.
            _split.setDividerSize( 0 );

            if ( _pack )
            {
                pack();
                UIUtilities_CMP.centerOnScreen( this );
                _pack = false;
            }

            validate();

            UserMessage.showAndPackDialog( this, false, true );
        }

        /**
         * Runs display on this dialog on the event thread, directly when already there and
         * otherwise through invokeAndWait, which blocks the caller until the modal dialog closes.
         * An interrupt, or an exception thrown inside display, is logged at INFO and the method
         * returns normally.
         */
        private void showDialog( final Component owner, final String title, final String msgMain, final String msgDetails )
        {        
            if ( _instance == null )
            {
                _instance = (new UserMessage()).new DetailsDialog();
            }

            if ( SwingUtilities.isEventDispatchThread() )
            {
                display( owner, title, msgMain, msgDetails );
            }
            else
            {
                try
                {
                    SwingUtilities.invokeAndWait( 
                        new Runnable()
                        {
                            public void run()
                            {
                                display( owner, title, msgMain, msgDetails );                        
                            }
                        }
                    );
                }
                catch ( InterruptedException e )
                {
                    AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
                }
                catch ( InvocationTargetException e )
                {
                    AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
                }
            }
        }
    }
    
    /**
     * The three getDialogInstance overloads share one _instance; the parent argument matters only
     * on the very first call, when the dialog is constructed with it.
     */
    private static DetailsDialog getDialogInstance()
    {
        if ( _instance == null )
        {
            _instance = (new UserMessage()).new DetailsDialog();
        }
        
        return _instance;
    }
    
    private static DetailsDialog getDialogInstance( JFrame parent )
    {
        if ( _instance == null )
        {
            _instance = (new UserMessage()).new DetailsDialog( parent );
        }
        
        return _instance;
    }
    
    private static DetailsDialog getDialogInstance( JDialog parent )
    {
        if ( _instance == null )
        {
            _instance = (new UserMessage()).new DetailsDialog( parent );
        }
        
        return _instance;
    }
    
    /**
     * Picks a visible frame to parent a dialog: the main frame when it is showing, otherwise the
     * first visible frame in getFrames order, or null when no frame is visible.
     */
    private static Container getSuitableParent()
    {
        Container retval = null;
        Frame defaultFrame = AbstractSystemManager.getInstance().getMainFrame();
        if ( defaultFrame != null && defaultFrame.isVisible() )
        {
            retval = defaultFrame;
        }
        if ( retval == null )
        {
            // getFrames is the static Frame method, so every frame of the application is
            // considered, not only JFrames.
            Frame[] frames = JFrame.getFrames();
            for ( int i=0; i<frames.length; i++ )
            {
                if ( frames[ i ] != null && frames[ i ].isVisible() )
                {
                    retval = frames[ i ];
                    break;
                }
            }
        }
        return retval;
    }

    /**
     * Maps an owner to its enclosing window. A top-level window has no ancestor, so
     * getWindowAncestor yields null and the owner itself is returned; a null owner falls back to
     * the visible-frame search.
     */
    private static Component getSuitableParent( Component owner )
    {
        if ( owner == null )
        {
            return getSuitableParent();
        }

        Component retval = SwingUtilities.getWindowAncestor( owner );
        if ( retval == null )
        {
            retval = owner;
        }


        return retval;
    }
    
    /**
     * Attaching the shared ModalToFront listener makes activating this window raise the newest
     * recorded modal dialog over it.
     */
    public static void addWindowListener( Window window )
    {
        window.addWindowListener( _mtf );
    }

    public static void removeWindowListener( Window window )
    {
        window.removeWindowListener( _mtf );
    }

    
    /**
     * Wraps long single-line text for option panes. Null becomes an empty string, and text of 120
     * characters or fewer, or with any newline already in it, comes back unchanged. Otherwise a
     * newline goes in front of the first space at or after each 100-character step.
     */
    public static String insertNewLinesIfNeeded( String message )
    {
        if ( message == null )
        {
            return "";
        }
        if ( message.length() > 120 && message.indexOf( '\n' ) == -1 )
        {
            final int lengthOfLine = 100;
            StringBuffer msg = new StringBuffer( message );

            // Example: a 250-character message with spaces at 103 and 210. i starts at 100 and the
            // newline goes in at 103, shifting that space to 104. i becomes 203 and the next
            // newline lands at 211, where the old 210 now sits. When no space remains past i,
            // indexOf returns -1 and the loop stops.
            for ( int i = lengthOfLine; i < msg.length(); i += lengthOfLine )
            {
                i = msg.indexOf( " ", i );
                if ( i < 0 ) break;

                msg.insert( i, '\n' );
            }

            message = msg.toString();
        }
        
        return message;
    }

    /**
     * Shorthands that always set resizability, to true in the two-argument form.
     */
    public static void showAndPackDialog( JDialog dlg, boolean pack )
    {
        showAndPackDialog( dlg, pack, true, true );
    }

    public static void showAndPackDialog( JDialog dlg, boolean pack, boolean isResizeable )
    {
        showAndPackDialog( dlg, pack, true, isResizeable );
    }

    /**
     * Common show path for each dialog this class displays. It optionally sets resizability and
     * packs, records modal dialogs in _dialogsShowing, wires the busy-panel listeners and shows
     * the dialog. For a modal dialog the show blocks until the dialog is hidden, so callers can
     * read its result right after this returns.
     */
    public static void showAndPackDialog( JDialog dlg, boolean pack, boolean setResizeable, boolean isResizeable )
    {
        if ( setResizeable )
        {
            dlg.setResizable( isResizeable );
        }

        if ( pack )
        {
            dlg.pack();
        }

        if ( dlg.isModal() )
        {
            _dialogsShowing.add( dlg );
        }

        // When an OK message is shown, ProgressDialogs should be shown again if one were showing before this.
        BusyGlassPanel bgp = getBusyGlassPanel( dlg.getParent() );
        // The panel is looked up from the dialog's owner window, not the dialog itself. If the
        // panel's flag was set, it is cleared and the panel is handed to the close listeners;
        // otherwise the listeners get null.
        if ( bgp != null )
        {
            if ( bgp.shouldShowProgressDialog() )
            {
                bgp.setShouldShowProgressDialog( false );
            }
            else
            {
                // The BusyGlassPanel was hiding the ProgressDialog, so we will ignore this
                //   BusyGlassPanel so that the ProgressDialog won't be reshown.
                bgp = null;
            }
        }

        BGPCloseAdapter wl = null;

        // The dialog itself also gets the ModalToFront listener, so activating it brings the
        // newest recorded modal dialog forward.
        addWindowListener( dlg );
        wl = new BGPCloseAdapter( bgp, dlg );
        // The window and component listeners are linked to each other in both directions before
        // being added, so each can reach the other.
        BGPComponentListener cl = new BGPComponentListener( bgp, dlg );
        wl.setComponentListener( cl );
        cl.setWindowListener( wl );

        dlg.addWindowListener( wl );
        dlg.addComponentListener( cl );
        
        // show is the older AWT call; on a modal dialog it does not return until the dialog is
        // hidden.
        dlg.show();
    }

    /**
     * Walks up from the component to the first JDialog or JFrame and returns that window's glass
     * pane when it is a BusyGlassPanel. The walk stops at that first such window even if its glass
     * pane is something else. It returns null for a null start or when no such window lies above.
     */
    private static BusyGlassPanel getBusyGlassPanel( Component dlg )
    {
        BusyGlassPanel bgp = null;
        Component comp = dlg;
        while ( comp != null && bgp == null )
        {
            if ( comp instanceof JDialog )
            {
                if ( ( (JDialog)comp ).getGlassPane() instanceof BusyGlassPanel )
                {
                    bgp = (BusyGlassPanel)( (JDialog)comp ).getGlassPane();
                }
                comp = null;
            }
            else if ( comp instanceof JFrame )
            {
                if ( ( (JFrame)comp ).getGlassPane() instanceof BusyGlassPanel )
                {
                    bgp = (BusyGlassPanel)( (JFrame)comp ).getGlassPane();
                }
                comp = null;            
            }
            else
            {
                comp = comp.getParent();
            }
        }

        return bgp;
    }

    /**
     * Plain error message with the DialogTitleError.title resource as title and no details.
     */
    public static void showErrorMessage( Component owner, String pMessage )
    {
        showErrorMessage( owner, pMessage, ResourceManager.getString( "DialogTitleError.title" ), false );
    }
    
    /**
     * With isDetails true, the third argument is detail text and the details dialog is used under
     * the default error title; otherwise it is the dialog title.
     */
    public static void showErrorMessage( Component owner, String pMessage, String titleOrDetails, boolean isDetails )
    {
        if ( isDetails )
        {
            showErrorMessage( owner, pMessage, titleOrDetails );
            return;
        }

        String pMsg2;
        // Null messages, and messages starting with the html tag in any letter case, are passed
        // unchanged so no newline is inserted into markup; a message opening with Html in mixed
        // case uppercases to the tag and matches.
        if ( pMessage == null || ( pMessage != null && pMessage.length() >= 6 && pMessage.substring( 0, 6 ).toUpperCase().equals( "<HTML>" ) ) )
        {
            pMsg2 = pMessage;
        }
        else
        {
            pMsg2 = insertNewLinesIfNeeded( pMessage );
        }
        // Copied to a final local so the anonymous Runnable below can capture it.
        final String msg = pMsg2;

        // On the event thread the dialog is built and shown directly. Elsewhere invokeAndWait runs
        // the same code and blocks until the dialog closes, and an interrupt or thrown exception
        // is logged at INFO.
        if ( SwingUtilities.isEventDispatchThread() )
        {
            JOptionPane opt = new JOptionPane( msg, JOptionPane.ERROR_MESSAGE );
            JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), titleOrDetails );
            showAndPackDialog( dlg, true, true );
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( 
                    new Runnable()
                    {
                        public void run()
                        {
                            JOptionPane opt = new JOptionPane( msg, JOptionPane.ERROR_MESSAGE );
                            JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), titleOrDetails );
                            showAndPackDialog( dlg, true, true );
                        }
                    }
                );
            }
            catch ( InterruptedException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
            catch ( InvocationTargetException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
        }
    }


    /**
     * Error with details under the default error title, through the shared details dialog.
     */
    public static void showErrorMessage( Component owner, String pMessage, String details )
    {
        showErrorMessage( owner, ResourceManager.getString( "DialogTitleError.title" ), pMessage, details );        
    }

    /**
     * Clears the busy panel's flag while the details dialog is open and sets it again afterwards.
     * Because showDialog blocks until the modal dialog closes, the flag comes back only after the
     * user dismisses it. Off the event thread the same steps run inside invokeAndWait.
     */
    public static void showErrorMessage( final Component owner, final String title, final String pMessage, final String details )
    {
        if ( SwingUtilities.isEventDispatchThread() )
        {
            BusyGlassPanel bgp = getBusyGlassPanel( owner );
            if ( bgp != null )
            {
                bgp.setShouldShowProgressDialog( false );
            }
            
            // getSuitableParent turns the owner into its window, or into a visible frame when
            // owner is null, before it reaches showDialog.
            getDialogInstance().showDialog( getSuitableParent( owner ), title, pMessage, details );
            
            if ( bgp != null )
            {
                bgp.setShouldShowProgressDialog( true );
            }
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( 
                    new Runnable()
                    {
                        public void run()
                        {
                            BusyGlassPanel bgp = getBusyGlassPanel( owner );
                            if ( bgp != null )
                            {
                                bgp.setShouldShowProgressDialog( false );
                            }
                            
                            getDialogInstance().showDialog( getSuitableParent( owner ), title, pMessage, details );
                            
                            if ( bgp != null )
                            {
                                bgp.setShouldShowProgressDialog( true );
                            }
                        }
                    }
                );
            }
            catch ( InterruptedException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
            catch ( InvocationTargetException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
        }
    }

    /**
     * Same sequence as the Component version, except that the shared dialog, if not yet built, is
     * parented on this frame.
     */
    public static void showErrorMessage( final JFrame parent, final String title, final String pMessage, final String details )
    {
        if ( SwingUtilities.isEventDispatchThread() )
        {
            BusyGlassPanel bgp = getBusyGlassPanel( parent );
            if ( bgp != null )
            {
                bgp.setShouldShowProgressDialog( false );
            }
            
            getDialogInstance( parent ).showDialog( getSuitableParent( parent ), title, pMessage, details );
            
            if ( bgp != null )
            {
                bgp.setShouldShowProgressDialog( true );
            }
        }
        else
        {
            try
            {
                // run on the event thread for the user that this thread works for
                SwingUtilities.invokeAndWait( AbstractSystemManager.getNewRunnable(
                    new Runnable()
                    {
                        public void run()
                        {
                            BusyGlassPanel bgp = getBusyGlassPanel( parent );
                            if ( bgp != null )
                            {
                                bgp.setShouldShowProgressDialog( false );
                            }
                            
                            getDialogInstance( parent ).showDialog( getSuitableParent( parent ), title, pMessage, details );
                            
                            if ( bgp != null )
                            {
                                bgp.setShouldShowProgressDialog( true );
                            }
                        }
                    })
                );
            }
            catch ( InterruptedException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
            catch ( InvocationTargetException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
        }
    }

    /**
     * Same sequence, with the dialog passed straight through as owner instead of being resolved by
     * getSuitableParent.
     */
    public static void showErrorMessage( final JDialog parent, final String title, final String pMessage, final String details )
    {
        if ( SwingUtilities.isEventDispatchThread() )
        {
            BusyGlassPanel bgp = getBusyGlassPanel( parent );
            if ( bgp != null )
            {
                bgp.setShouldShowProgressDialog( false );
            }
            
            getDialogInstance( parent ).showDialog( parent, title, pMessage, details );
            
            if ( bgp != null )
            {
                bgp.setShouldShowProgressDialog( true );
            }
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( 
                    new Runnable()
                    {
                        public void run()
                        {
                            BusyGlassPanel bgp = getBusyGlassPanel( parent );
                            if ( bgp != null )
                            {
                                bgp.setShouldShowProgressDialog( false );
                            }
                            
                            getDialogInstance( parent ).showDialog( parent, title, pMessage, details );
                            
                            if ( bgp != null )
                            {
                                bgp.setShouldShowProgressDialog( true );
                            }
                        }
                    }
                );
            }
            catch ( InterruptedException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
            catch ( InvocationTargetException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
        }
    }

    
    
    // Is Owner means dialog boxes are centered with this component. If null, centered
    // to main window.
    public static void showInformationDialog( Component owner, Object pMessage )
    {
        // The owner is mapped here and again in the three-argument overload. A JFrame becomes its
        // root pane here, and that root pane is then resolved to its window ancestor, the frame
        // itself.
        showInformationDialog( correctOwnerForBug4255200(owner), pMessage, AbstractSystemManager.getInstance().getApplicationName() );
    }
    
    // Is Owner means dialog boxes are centered with this component. If null, centered
    // to main window.
    public static void showInformationDialog( Component owner, Object pMessage, String title )
    {
        // Strings are wrapped and shown with the information icon; any other object, such as a
        // component, is shown as a plain message without an icon.
        final Object msg;
        if ( pMessage instanceof String )
        {
            msg = insertNewLinesIfNeeded( (String)pMessage );
        }
        else
        {
            msg = pMessage;
        }

        if ( SwingUtilities.isEventDispatchThread() )
        {
            if ( msg instanceof String )
            {
                JOptionPane opt = new JOptionPane( msg, JOptionPane.INFORMATION_MESSAGE );
                JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), title );
                showAndPackDialog( dlg, true, true );
            }
            else
            {
                JOptionPane opt = new JOptionPane( msg, JOptionPane.PLAIN_MESSAGE );
                JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), title );
                showAndPackDialog( dlg, true, true );
            }            
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( 
                    new Runnable()
                    {
                        public void run()
                        {
                            if ( msg instanceof String )
                            {
                                JOptionPane opt = new JOptionPane( msg, JOptionPane.INFORMATION_MESSAGE );
                                JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), title );
                                showAndPackDialog( dlg, true, true );
                            }
                            else
                            {
                                JOptionPane opt = new JOptionPane( msg, JOptionPane.PLAIN_MESSAGE );
                                JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), title );
                                showAndPackDialog( dlg, true, true );
                            }            
                        }
                    }
                );
            }
            catch ( InterruptedException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
            catch ( InvocationTargetException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }       
        }
    }

    // Is Owner means dialog boxes are centered with this component. If null, centered
    // to main window.
    public static int showConfirmationDialog( Component owner, String pMessage )
    {
        // Yes and No buttons; the result is whatever loopConfirmDialog derives from the pressed
        // button.
        return showConfirmationDialog( owner, pMessage, JOptionPane.YES_NO_OPTION );
    }

    // Is Owner means dialog boxes are centered with this component. If null, centered
    // to main window.
    public static int showConfirmationDialog( Component owner, Object pMessage, int buttonOptions )
    {
        // Only String messages are wrapped; components and other objects go through untouched. The
        // message type passed on is PLAIN_MESSAGE, so no icon appears even though showIcon is
        // true.
        Object msg = pMessage;
        if ( pMessage instanceof String )
        {
            msg = insertNewLinesIfNeeded( (String)pMessage );
        }
        return showConfirmationDialog( owner, msg, AbstractSystemManager.getInstance().getApplicationName(), buttonOptions, JOptionPane.PLAIN_MESSAGE, true );
    }

    // Is Owner means dialog boxes are centered with this component. If null, centered
    // to main window.
    public static int showConfirmationDialog( Component owner, Object pMessage, String title, int buttonOptions, int msgType )
    {
        return showConfirmationDialog( owner, pMessage, title, buttonOptions, msgType, true );
    }

    // Is Owner means dialog boxes are centered with this component. If null, centered
    // to main window.
    public static int showConfirmationDialog( Component owner, Object pMessage, String title, int buttonOptions, int msgType, boolean showIcon )
    {
        return showConfirmationDialog( owner, pMessage, title, buttonOptions, msgType, showIcon, null, null );
    }

    // Is Owner means dialog boxes are centered with this component. If null, centered
    // to main window.
    public static int showConfirmationDialog( Component owner, Object pMessage, String title, int buttonOptions, int msgType, boolean showIcon, ConfirmMessageVerifier verifier )
    {
        return showConfirmationDialog( owner, pMessage, title, buttonOptions, msgType, showIcon, null, verifier );
    }

    // Is Owner means dialog boxes are centered with this component. If null, centered
    // to main window.
    public static int showConfirmationDialog( final Component owner, final Object pMessage, final String title, final int buttonOptions, final int msgType, 
        final boolean showIcon, final Object[] options, final ConfirmMessageVerifier verifier )
    {
        // Single-element array so the Runnable can hand its result back; if invokeAndWait is
        // interrupted or the dialog code throws, CANCEL_OPTION is returned.
        final int[] retVal = new int[ 1 ];
        retVal[ 0 ] = JOptionPane.CANCEL_OPTION;
        
        if ( SwingUtilities.isEventDispatchThread() )
        {
            // With showIcon false the message type is forced to PLAIN_MESSAGE, which drops the
            // type's icon.
            int lType = msgType;
            if ( !showIcon )
            {
                lType = JOptionPane.PLAIN_MESSAGE;
            }

            // The null option is the icon that may be passed in.
            JOptionPane opt = new JOptionPane( pMessage, lType, buttonOptions, null, options );
            retVal[ 0 ] = loopConfirmDialog( opt, owner, title, pMessage, options, verifier );           
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( 
                    new Runnable()
                    {
                        public void run()
                        {
                            int lType = msgType;
                            if ( !showIcon )
                            {
                                lType = JOptionPane.PLAIN_MESSAGE;
                            }

                            // The null option is the icon that may be passed in.
                            JOptionPane opt = new JOptionPane( pMessage, lType, buttonOptions, null, options );
                            retVal[ 0 ] = loopConfirmDialog( opt, owner, title, pMessage, options, verifier );           
                        }
                    }
                );
            }
            catch ( InterruptedException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
            catch ( InvocationTargetException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
        }

        return retVal[ 0 ];
    }

    /**
     * Shows the option pane modally and turns its value into an int. Without a verifier,
     * JOptionPane's own dialog is used. With one, a bare modal JDialog holds the pane so a
     * property listener can decide whether a button press may close it.
     */
    private static int loopConfirmDialog( JOptionPane opt, Component owner, String title, Object message, Object[] options, final ConfirmMessageVerifier verifier )
    {
        final JDialog dlg;
        Component realOwner = correctOwnerForBug4255200(owner);
        if ( verifier != null )
        {
            // A root pane or other plain component is replaced by its window, since the JDialog
            // constructors here take a Frame or Dialog owner; with neither, the dialog is created
            // without an owner.
            if ( !( realOwner instanceof Frame ) && !( realOwner instanceof Dialog ) )
            {
                realOwner = SwingUtilities.getWindowAncestor( realOwner );
            }            

            if ( realOwner instanceof Frame )
            {
                dlg = new JDialog( (Frame)realOwner, title, true );
            }
            else if ( realOwner instanceof Dialog )
            {
                dlg =  new JDialog( (Dialog)realOwner, title, true );
            }
            else
            {
                dlg = new JDialog( (Dialog)null, title, true );
            }
            
            dlg.setContentPane( opt );

            final Object finalMessage = message;
            
            PropertyChangeListener pcl =
                                new PropertyChangeListener()
                                    {
                                        // Guards against the VALUE_PROPERTY event fired by the
                                        // reset below; without it, that event's non-numeric
                                        // UNINITIALIZED_VALUE would reach the else branch and
                                        // close the dialog.
                                        private boolean _processing = false;

                                        public void propertyChange( PropertyChangeEvent e )
                                        {
                                            if ( _processing )
                                            {
                                                return;
                                            }
                            
                                            String prop = e.getPropertyName();

                                            // Only value changes from this pane while it is
                                            // showing are handled. A numeric value the verifier
                                            // rejects is reset so the dialog stays open. Any other
                                            // value, including a custom option object, closes the
                                            // dialog and detaches this listener.
                                            if ( dlg.isVisible() && ( e.getSource() == opt ) && ( prop.equals(JOptionPane.VALUE_PROPERTY) ) )
                                            {
                                                Object selectedValue = opt.getValue();

                                                if ( selectedValue != null && selectedValue instanceof Number
                                                        && verifier.verifyInput( dlg, finalMessage, ( (Number)selectedValue ).intValue() ) == false )
                                                {
                                                    // Resetting the value keeps the dialog open.
                                                    _processing = true;
                                                    opt.setValue( JOptionPane.UNINITIALIZED_VALUE );
                                                    _processing = false;
                                                }
                                                else
                                                {
                                                    opt.removePropertyChangeListener( this );
                                                    dlg.setVisible( false );
                                                }
                                            }
                                        }
                                    };
            opt.addPropertyChangeListener( pcl );
        }
        else
        {
            // A dialog from createDialog hides itself when the pane's value changes, so this path
            // needs no listener of its own.
            dlg = opt.createDialog( realOwner, title );
        }
        
        // Closing from the title bar goes through the listener below instead of hiding the dialog
        // outright.
        dlg.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
        dlg.addWindowListener(
            new WindowListener() {
                public void windowIconified(WindowEvent we){}
                public void windowDeiconified(WindowEvent we){}
                public void windowClosed(WindowEvent we){}

                // A focused component whose InputVerifier refuses to yield focus blocks the close.
                // Otherwise any verifier is told about a cancel, its answer ignored, and the
                // dialog is disposed, which also ends the modal show.
                public void windowClosing(WindowEvent we) {
                    Component c = dlg.getFocusOwner();
                    boolean shouldCancel = true;

                    if ( c instanceof JComponent )
                    {
                        JComponent jc = (JComponent)c;

                        if ( jc.getInputVerifier() != null )
                        {
                            if ( !jc.getInputVerifier().shouldYieldFocus(jc) )
                            {
                                shouldCancel = false;
                            }
                        }
                    }
                    
                    if ( shouldCancel )
                    {
                        if ( verifier != null )
                        {
                            opt.getValue();
                            verifier.verifyInput( dlg, message, JOptionPane.CANCEL_OPTION );
                        }
                        dlg.dispose();
                    }
                }

                public void windowDeactivated(WindowEvent we){}
                public void windowOpened(WindowEvent we){}
                public void windowActivated(WindowEvent we){}
            }
        );
        // Positioned explicitly: centered on screen without an owner, otherwise relative to the
        // owner window.
        dlg.pack();
        dlg.validate();
        if ( realOwner == null )
        {
            UIUtilities_CMP.centerOnScreen( dlg );
        }
        else
        {
            dlg.setLocationRelativeTo( realOwner );
        }
        UserMessage.showAndPackDialog( dlg, true, true );

        // Default result is CANCEL_OPTION, or with custom options one past the end, so 3 options
        // give 4, which is no valid index. A numeric value is returned as is; a non-numeric one is
        // matched by equals against options, the last match winning.
        int ret = JOptionPane.CANCEL_OPTION;
        if ( options != null )
        {
            ret = options.length + 1;
        }
        // showAndPackDialog above blocks until the modal dialog is hidden, so the pane now holds
        // the final value.
        Object selectedValue = opt.getValue();

        if ( selectedValue != null )
        {
            if ( selectedValue instanceof Number )
            {
                ret = ( (Number)selectedValue ).intValue();
            }
            else if ( options != null )
            {
                for ( int i=0; i<options.length; i++ )
                {
                    if ( options[ i ].equals( selectedValue ) )
                    {
                        ret = i;
                    }
                }
            }
        }
        // Disposed only after the value has been read, in both the verifier and createDialog
        // paths.
        dlg.dispose();

        return ret;
    }

    /**
     * Each of the four invalid-value messages shows a resource caption and an instruction as two
     * lines of one error dialog.
     */
    public static void showInvalidAmountValueMessage()
    {
        showErrorDialogInternal( ResourceManager.getString( "UMK.Str.InvalidAmountEntered.txt" ), ResourceManager.getString( "UMK.Str.PleaseEnterAValidAmountValue.txt" ) );
    }

    public static void showInvalidDateValueMessage()
    {
        showErrorDialogInternal( ResourceManager.getString( "UMK.Str.InvalidDateEntered.txt" ), ResourceManager.getString( "UMK.Str.PleaseEnterAValidDateValue.txt" ) );
    }

    public static void showInvalidValueMessage()
    {
        showErrorDialogInternal( ResourceManager.getString( "UMK.Str.InvalidValueEntered.txt" ), ResourceManager.getString( "UMK.Str.PleaseEnterAValidValue.txt" ) );
    }

    public static void showInvalidYearValueMessage()
    {
        showErrorDialogInternal( ResourceManager.getString( "UMK.Str.InvalidYearEntered.txt" ), ResourceManager.getString( "UMK.Str.PleaseEnterAValidYearValue.txt" ) );
    }

    public static void showPlainDialog( Component owner, Object pMessage )
    {
        showPlainDialog( owner, pMessage, AbstractSystemManager.getInstance().getApplicationName() );
        
    }

    public static void showPlainDialog( Component owner, Object pMessage, String title )
    {
        showPlainDialog( owner, pMessage, title, null, null, true );
    }

    /**
     * Plain message dialog with optional borders: optionPaneBorder goes on the option pane, and
     * dialogBorder on the dialog's content pane, which is cast to JPanel for that.
     */
    public static void showPlainDialog( final Component owner, final Object pMessage, final String title, final Border optionPaneBorder, final Border dialogBorder, final boolean resizeable )
    {
        final Object msg;
        if ( pMessage instanceof String )
        {
            msg = insertNewLinesIfNeeded( (String)pMessage );
        }
        else
        {
            msg = pMessage;
        }

        if ( SwingUtilities.isEventDispatchThread() )
        {
            JOptionPane opt = new JOptionPane( msg, JOptionPane.PLAIN_MESSAGE );
            if ( optionPaneBorder != null )
            {
                opt.setBorder( optionPaneBorder );
            }
            // The owner is mapped through correctOwnerForBug4255200, as for the other option-pane
            // dialogs here.
            JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), title );
            if ( dialogBorder != null )
            {
                ( (JPanel)dlg.getContentPane() ).setBorder( dialogBorder );
            }
            showAndPackDialog( dlg, true, resizeable );
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( 
                    new Runnable()
                    {
                        public void run()
                        {
                            JOptionPane opt = new JOptionPane( msg, JOptionPane.PLAIN_MESSAGE );
                            if ( optionPaneBorder != null )
                            {
                                opt.setBorder( optionPaneBorder );
                            }
                            JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), title );
                            if ( dialogBorder != null )
                            {
                                ( (JPanel)dlg.getContentPane() ).setBorder( dialogBorder );
                            }
                            showAndPackDialog( dlg, true, resizeable );
                        }
                    }
                );
            }
            catch ( InterruptedException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
            catch ( InvocationTargetException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
        }
    }

    /**
     * Only this overload wraps the text; the three-argument form shows pMessage exactly as given.
     */
    public static void showWarningDialog( Component owner, String pMessage )
    {
        String msg = insertNewLinesIfNeeded( pMessage );
        showWarningDialog( owner, msg, AbstractSystemManager.getInstance().getApplicationName() );
    }
    
    public static void showWarningDialog( final Component owner, final Object pMessage, final String title )
    {
        if ( SwingUtilities.isEventDispatchThread() )
        {
            JOptionPane opt = new JOptionPane( pMessage, JOptionPane.WARNING_MESSAGE );
            JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), title );
            showAndPackDialog( dlg, true, true );
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( 
                    new Runnable()
                    {
                        public void run()
                        {
                            JOptionPane opt = new JOptionPane( pMessage, JOptionPane.WARNING_MESSAGE );
                            JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), title );
                            showAndPackDialog( dlg, true, true );
                        }
                    }
                );
            }
            catch ( InterruptedException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
            catch ( InvocationTargetException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
        }
    }

    /**
     * Option dialog run through showAndPackDialog. It returns CANCEL_OPTION when the pane's value
     * is null, a numeric value as is, the index of a matching custom option, or -1 when the value
     * matches none.
     */
    public static int showOptionDialog( final Component owner, final Object pMessage, final String title, final int optionType, final int messageType, 
        final Icon icon, final Object[] options, final Object initialValue )
    {
        final int[] retVal = new int[ 1 ];
        retVal[ 0 ] = JOptionPane.CANCEL_OPTION;
        
        if ( SwingUtilities.isEventDispatchThread() )
        {
            JOptionPane opt = new JOptionPane( pMessage, messageType, optionType, icon, options, initialValue );
            JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), title );

            // showAndPackDialog blocks until the modal option dialog closes, so getValue then
            // holds the user's choice.
            showAndPackDialog( dlg, true, true );
            Object selectedValue = opt.getValue();

            if ( selectedValue != null )
            {
                retVal[ 0 ] = findIndexedValue( options, selectedValue );
            }
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( 
                    new Runnable()
                    {
                        public void run()
                        {
                            JOptionPane opt = new JOptionPane( pMessage, messageType, optionType, icon, options, initialValue );
                            JDialog dlg = opt.createDialog( correctOwnerForBug4255200(owner), title );

                            showAndPackDialog( dlg, true, true );
                            Object selectedValue = opt.getValue();

                            if ( selectedValue != null )
                            {
                                retVal[ 0 ] = findIndexedValue( options, selectedValue );
                            }
                        }
                    }
                );
            }
            catch ( InterruptedException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
            catch ( InvocationTargetException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
        }

        return retVal[ 0 ];
    }

    /**
     * Converts a selected value to an int: numbers by intValue, other objects by equals against
     * options, keeping the last match; -1 when options is null or nothing matches.
     */
    private static int findIndexedValue( Object[] options, Object selectedValue )
    {
        int retval = -1;

        if ( selectedValue instanceof Number )
        {
            retval = ( (Number)selectedValue ).intValue();
        }
        else if ( options != null )
        {
            for ( int i=0; i<options.length; i++ )
            {
                if ( options[ i ].equals( selectedValue ) )
                {
                    retval = i;
                }
            }
        }

        return retval;
    }

    /**
     * Passes no owner, so JOptionPane places the dialog on its shared root frame, titled with the
     * application name; the newline makes the two captions separate lines.
     */
    private static void showErrorDialogInternal( final String boldCaption, final String caption )
    {
        if ( SwingUtilities.isEventDispatchThread() )
        {
            JOptionPane opt = new JOptionPane( boldCaption + "\n" + caption, JOptionPane.ERROR_MESSAGE );
            JDialog dlg = opt.createDialog( null, AbstractSystemManager.getInstance().getApplicationName() );
            showAndPackDialog( dlg, true, true );            
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( 
                    new Runnable()
                    {
                        public void run()
                        {
                            JOptionPane opt = new JOptionPane( boldCaption + "\n" + caption, JOptionPane.ERROR_MESSAGE );
                            JDialog dlg = opt.createDialog( null, AbstractSystemManager.getInstance().getApplicationName() );
                            showAndPackDialog( dlg, true, true );            
                        }
                    }
                );
            }
            catch ( InterruptedException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }
            catch ( InvocationTargetException e )
            {
                AbstractSystemManager.getInstance().getLogger().log( Level.INFO, e.getMessage(), e );
            }        
        }
    }

    /**
     * Resolves an owner with getSuitableParent, except that a RootPaneContainer such as a JFrame
     * or JDialog is replaced by its own root pane. A text field inside a frame yields that frame,
     * while the frame itself yields its root pane.
     */
    public static Component correctOwnerForBug4255200( Component c )
    {
        Component retval = getSuitableParent( c );
        if ( c != null && c instanceof RootPaneContainer )
        {
            retval = ( (RootPaneContainer)c ).getRootPane();
        }

        return retval;
    }

    
    
    /**
     * Manual check of the details dialog with a testing system manager. It shows a long message
     * with details, then null details and whitespace-only details (both remove the Details
     * button), then details again. Each call blocks until its dialog is closed, and the process
     * then exits with status 1.
     */
    public static void main( String[] args )
    {
        AbstractSystemManager.installSystemManager( new com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager() );
        UserMessage.getDialogInstance().showDialog( 
            null, 
            ResourceManager.getString( "DialogTitleInfo.title" ), 
            "Main Message with details.  Of course, this has an extremely long message to see what exactly this component will do if it encounters such a message.  But it really needs to be done anyway.",
            "Details are sketchy!"
        );
        
        UserMessage.getDialogInstance().showDialog( 
            null, 
            ResourceManager.getString( "DialogTitleError.title" ), 
            "Main Message with null details.",
            null
        );
        
        UserMessage.getDialogInstance().showDialog( 
            null, 
            ResourceManager.getString( "DialogTitleError.title" ), 
            "Main Message with empty details.",
            " "
        );

        UserMessage.getDialogInstance().showDialog( 
            null, 
            ResourceManager.getString( "DialogTitleInfo.title" ), 
            "Back to Main Message with details.",
            "Details are still sketchy!"
        );
        
        System.exit(1);
    }
}
