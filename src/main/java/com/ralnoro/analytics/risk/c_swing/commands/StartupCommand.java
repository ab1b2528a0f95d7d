package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile;
import com.ralnoro.analytics.cmp.ui.logon.LogonListener;
import com.ralnoro.analytics.cmp.ui.logon.LogonView;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.profile.RiskConnectionProfile;
import com.ralnoro.analytics.risk.c_swing.profile.RiskConnectionProfilePanel;
import com.ralnoro.analytics.risk.c_swing.util.SASHTMLHelpRisk;
import com.ralnoro.analytics.sasio.WorkspaceFactoryNoServerException;
import com.ralnoro.services.connection.Credential;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This Command startup complete application, including the setting up of 
 * listeners, commands, and other initial state information.
 */
public class StartupCommand
  extends 
    Command
  implements 
    LogonListener
{
  /**
   * These are static and shared by every StartupCommand, including retries. _cursor keeps the
   * splash cursor from before the wait cursor was set, so processStartup can restore it.
   */
  private static Container _splashScreen;
  private static Cursor _cursor;
  
  // Resource Bundle support
  private static ResourceBundle RB;
  private static String RBKEY;
  static {
    // intialize resource bundle support
    RB = ResourceManager.getResourceBundle( StartupCommand.class );
    // Message keys below are built as RBKEY plus a suffix, such as "message.connecting.fmt".
    RBKEY = ResourceManager.getResourcePrefix( StartupCommand.class );
  }
  
  /**
   *  Get the splash screen.
   *  
   *  @return a Container object;
   *<code>null</code> if an error occurs.
   */
  public static Container getSplashScreen()
  {
    // The splash is built lazily as an undecorated frame holding the splash image. The field is
    // assigned only here and never reset, so every later call returns this same Container, even
    // after processStartup has destroyed it.
    if( _splashScreen != null )
      return( _splashScreen );
    _splashScreen = 
      JWindowBuilder.create( "javax.swing.JFrame" );
    ((JFrame) _splashScreen).setUndecorated( true );
    JWindowBuilder builder = 
      JWindowBuilder.getJWindowBuilder( _splashScreen );
    final JLabel label = new JLabel( 
        ImageCache.getIcon( "sasrisk.gif" ) );
    builder.add( BorderLayout.CENTER, label );
    return( _splashScreen);
  }
  
  // Instance data
  private LogonView _logonView = null;
  private RiskConnectionProfilePanel _connectionProfilePanel = null;
  /**
   * When true, doCommand skips the logon dialog and connects directly.
   */
  private boolean _sspi = false; // Windows integrated security
  /**
   * When true, as on the retry after a failed direct connect, doCommand shows the logon dialog.
   */
  private boolean _retry = false;
  
  /**
   *  Constructor.
   * 
   *  @param sspi - boolean indicating if Windows integrated authentication
   *  is to be used.
   */
  public StartupCommand(boolean sspi)
  {
    this._sspi = sspi;
    // Field initializers such as _connectMsgs run before this body, so init() can register them.
    init();  // initialize common data
  }
  
  /**
   *  Constructor.
   */
  public StartupCommand()
  {
    // Each constructed StartupCommand registers its own splash listener and its own status
    // listener on the Session.
    init();  // initialize common data
  }
  
  /*
   *  Method for initializing required instance data.
   */
  private void init()
  {
    // register underlying mechanism to display splash screen
    CommandListener listener = new CommandListener()
    {
      @Override
	protected void commandStart( Command command, PropertyChangeEvent event )
      {
        // The splash appears when this command starts, showing a wait cursor. The cursor it had
        // before is kept for processStartup.
        final Container splashScreen = getSplashScreen();
        JWindowBuilder.centerWindow( splashScreen );
        splashScreen.setVisible( true );
        _cursor = splashScreen.getCursor();
        splashScreen.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
      }

      @Override
	protected void commandFinished( Command command, PropertyChangeEvent event )
      {
        // The listener detaches itself when the command finishes, so it serves a single run only.
        command.removePropertyChangeListener( this );
        command.removeVetoableChangeListener( this );
      }
      
      @Override
	protected void commandException(
          Command command, 
          PropertyChangeEvent event )
      {
        // Exceptions from this command are reported with no parent component.
        UnhandledExceptionPrompt.handleUnhandledException( 
            null, command.getException() );
      }
    };
    // Connection status messages from the Session are passed on to the logon dialog.
    // This listener is removed after a successful connect, and before a retry adds its own.
    MainView.getView()
      .getSession()
        .addPropertyChangeListener( _connectMsgs );
    addPropertyChangeListener( listener );
    addVetoableChangeListener( listener );
  }

  /**
   * @param event the event that instigated the 
   *<code>public Runnable getRunnable()<code/> method call;
   *   may be null.
   * @param context a generic context object; may be null.
   * @return true if doCommand() is executable;
   *<code>false</code> otherwise.
   * @throw Exception thrown to indicate and error.
   * @see canDoCommand
   */
  protected boolean canDoCommand( EventObject event, Object context )
    throws Exception
  {
    // This defers entirely to the inherited state check.
    return( super.canDoCommand( event, context ) );
  }
  
  /**
   * 
   * @param event the event that instigated the 
   *<code>public Runnable getRunnable()<code/> method call;
   *   may be null.
   * @param context a generic context object; may be null.
   * @throw Exception thrown to indicate and error.
   * @see doCommand
   */
  protected void doCommand( final EventObject event, final Object context )
    throws Exception
  {
    boolean sspi = isSSPI();
    View view = MainView.getView(); 
    final Session session = view.getSession();
    // integrated or manual connections skip the logon dialog, except on a retry
    if( sspi || ( session.isManualConnection() && !_retry ) )
    {
      // SSPI or manual connections connect directly. _connectProcessor then chains
      // PostConnectCommand on success or dispatches a new StartupCommand on failure.
      final Command c = new SessionConnectCommand();
      c.addPropertyChangeListener( _connectProcessor );
      CommandDispatcher.dispatchCommand( 
          c, null, null, 2 );
      // The logon dialog is never built on this path, so _logonView stays null.
      return;
    }
    
    // "splash screen" is the container
    final JFrame frame = (_splashScreen instanceof JFrame) ? (JFrame) _splashScreen : null;
    // The splash frame provides the dialog's owner, icon and title. When no splash exists yet, the
    // dialog gets a null frame.
    if( frame != null ) {
        frame.setIconImage( ImageCache.getImage(MetaData.getProperty("MainView.icon")) );
        frame.setTitle( MainWindowBuilder.getApplicationName() );
    }
    
    RiskConnectionProfile profile = new RiskConnectionProfile();
    // Profile defaults come from MetaData. updateConnectionProfile writes edits back with
    // copyToMetaData.
    profile.copyFromMetaData();
    // The password field starts empty and the user name comes from the profile.
    _logonView = new LogonView( frame,
                                profile.getUserName(),
                                "",
                                AbstractSystemManager.getInstance().getApplicationName(), 
                                profile );
    _logonView.setAllowProfileEditing( true );
    // This object receives the dialog's logon, cancel and profile callbacks.
    _logonView.setLogonListener( this );
    _logonView.getDialog();
    _logonView.show();
  }
  
  // manner to get connection status inserted into connect msg dialog
  private PropertyChangeListener _connectMsgs = new PropertyChangeListener()
  {
    public void propertyChange( PropertyChangeEvent evt )
    {
      // Messages are dropped when the value is null or empty, or while no logon dialog exists, as
      // on the direct connect path.
      if( evt != null && 
          evt.getPropertyName().equalsIgnoreCase( "CONNECT_STATUS_MSG" ) )
      {
        Object o = evt.getNewValue();
        if( o == null )
          return;
        String msg = o.toString();
        if( msg.length() != 0 && 
            _logonView != null )
        {
          _logonView.displayMessage( msg );
        }
      }
    }
  };
  
  /*
   * Runs the application startup once the PostConnectCommand has finished.
   */
  private CommandListener _startupProcessor = new CommandListener(
      1 )
  {
    @Override
	protected void commandFinished( Command command, PropertyChangeEvent event )
    {
      // processStartup runs only after PostConnectCommand finishes.
      StartupCommand.this.processStartup();
    }
  };
  
  /*
   * Continues with the PostConnectCommand when the SessionConnectCommand 
   * succeeds; otherwise dispatches a new StartupCommand to allow the user to 
   * re-attempt to login.
   */
  private CommandListener _connectProcessor = 
    new CommandListener( 1)
  {
    // commandException sets this flag and commandFinished reads it and clears it, so the next run
    // starts clean.
    private boolean _exception = false;
    
    @Override
	protected void commandException( Command command, PropertyChangeEvent event)
    {
      _exception = true;
    }
    
    @Override
	protected void commandFinished( Command command, PropertyChangeEvent event )
    {
      // On success, status routing stops and PostConnectCommand is dispatched, which leads to
      // processStartup.
      if( !_exception )
      {
        StartupCommand.this.removePropertyChangeListener( this );
        View view = MainView.getView();
        view.getSession()
            .removePropertyChangeListener( StartupCommand.this._connectMsgs );
        PostConnectCommand cmd = new PostConnectCommand();
        cmd.addPropertyChangeListener( _startupProcessor );
        CommandDispatcher.dispatchCommand( 
            cmd, null, null, 1 );
      }
      else
      {
        // The retry uses the no-argument constructor, so SSPI is off, and is marked as a retry,
        // so the logon dialog is shown even for a manual connection. The new command also re-runs
        // init(), adding another splash listener and another status listener, so this one's status
        // listener is removed first.
        MainView.getView().getSession()
            .removePropertyChangeListener( StartupCommand.this._connectMsgs );
        StartupCommand cmd = new StartupCommand();
        cmd._retry = true;
        CommandDispatcher.dispatchCommand( 
            cmd, null, null, 2 );
      }
      // reset flag
      _exception = false;
    }
  };

  /**
   *  Method for performing application startup.
   */
  protected void processStartup()
  {
    // open the UI
    View view = MainView.getView();
    // register the dispatcher for the window events
    Component comp = view.getComponent();
    // Window events go through a CommandDispatcher. On opening, WindowOpenedCommand runs first,
    // then the splash is removed, then InitialEnvironmentCommand runs.
    Window w = JWindowBuilder.getTopLevelWindow( comp );
    w.addWindowListener( new CommandDispatcher( 1 ) );
    // register for the opened event
    Command c = CommandList.addCommand( 
        w, view, new WindowOpenedCommand() );
    // if splash screen is being displayed, remove
    c = c.add( new Command()
    {
      @Override
	protected void doCommand( EventObject event, Object context ) 
      throws Exception
      {
        // The cursor saved at commandStart is restored before the splash is destroyed. _cursor is
        // cleared, but _splashScreen keeps pointing at the destroyed container.
        final Container splashScreen = getSplashScreen();
        if( splashScreen != null )
        {
          splashScreen.setCursor( _cursor );
          JWindowBuilder builder = 
            JWindowBuilder.getJWindowBuilder( splashScreen );
          builder.destroy();
          _cursor = null;
        }
      }
    } );
    // initialize all the running environment data
    c.add( new InitialEnvironmentCommand() );
    // register for the close event
    c = CommandList.addCommand( 
        w, view, new WindowClosingCommand() );
    // On closing, ShutdownCommand is chained after WindowClosingCommand.
    c.add( new ShutdownCommand() );
    // Set the size and location of the window.
    JWindowBuilder.getJWindowBuilder( w );
    // -1 in x or y means no saved position, and the window is centred instead. Width and height
    // are not checked.
    Rectangle bounds = MainView.getMainViewBounds();
    if( bounds.x != -1 && 
        bounds.y != -1 )
      w.setBounds( bounds );
    else
      JWindowBuilder.centerWindow( w, false );
    // The bounds are applied before the window becomes visible.
    comp.setVisible( true );
    w.setVisible( true );
    w.toFront();
    view.updateState();
    // load help support
    try { SASHTMLHelpRisk.getInstance().initialize(); } 
      catch( Throwable t ) { /* ignored */ }
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // Interface implementation: LogonListener
  //////////////////////////////////////////////////////////////////////////////
  
  /**
   *  Method invocation when the user cancels the logon dialog.
   */
  public void cancelLogon()
  {
    // Cancelling the logon shuts the application down, and ShutdownCommand still offers the
    // environment save query first.
    CommandDispatcher.dispatchCommand( 
        new ShutdownCommand(), null, null, 
        0 );
  }
  
  /**
   * Returns the name of the ConnectionProfile.  Allows the implementation of 
   * the name to be obtained for purposes of display
   * 
   * @param connectionProfile the profile data to provide the display name.
   * @return the display text
   */
  public String getConnectionProfileName( ConnectionProfile connectionProfile )
  {
    // Profiles of any other type get null.
    String retval = null;
    if( connectionProfile instanceof RiskConnectionProfile )
      retval = "Risk Dimensions";
    return( retval );
  }

  /**
   * Returns the panel for the ConnectionProfile.
   * 
   * @param connectionProfile the profile data to provide the display name.
   * @return the panel object
   */
  public JPanel getConnectionProfilePanel(
      ConnectionProfile connectionProfile )
  {
    // The panel is built once from the first profile passed in and then reused.
    // updateConnectionProfile reads from it, so this must run first.
    if( _connectionProfilePanel == null )
      _connectionProfilePanel = 
        new RiskConnectionProfilePanel(
            (RiskConnectionProfile) connectionProfile );
    return( _connectionProfilePanel );
  }

  /**
   * Performs a logon.
   * 
   * @param accountID the account identifier
   * @param accountPWD the account password
   * @param connectionProfile the profile to use for the logon
   * @return boolean indicating if the logon was successful.
   */
  public boolean logon(
      final String accountID, 
      final String accountPWD, 
      final ConnectionProfile connectionProfile )
  {
    // This always returns true. The outcome of the connect arrives later through the listeners
    // below.
    boolean result = true;
    View view = MainView.getView();
    final Session session = view.getSession();

    // This completes the dialog once the Session reports "connected" as TRUE, showing the OMR host
    // from the dialog's current profile.
    final PropertyChangeListener connectedListener = new PropertyChangeListener()
    {
      public void propertyChange( PropertyChangeEvent evt )
      {
        if( "connected".equals( evt.getPropertyName() ) &&
            Boolean.TRUE.equals( evt.getNewValue() ) )
        {
          session.removePropertyChangeListener( this );
          String s = RB.getString( RBKEY + "message.connected.fmt" );
          MessageFormat f = new MessageFormat( s );
          Object[] args = 
          { 
            ((RiskConnectionProfile) _logonView.getCurrentProfile()).getOMRHost() 
          };
          s = f.format( args );
          _logonView.displayMessage( s );
          _logonView.logonProcessCompleted();
        }
      }
    };
    session.addPropertyChangeListener( connectedListener );

    // The dialog is busy while connecting, and commandException clears this.
    _logonView.setBusy( true );
    String message = RB.getString( RBKEY + "message.connecting.fmt" );
    MessageFormat f = new MessageFormat( message );
    Object[] args = { ((RiskConnectionProfile) connectionProfile).getOMRHost() };
    message = f.format( args );
    _logonView.displayMessage( message );
    // The logon dialog is passed along with the credentials and the profile.
    Command c = new SessionConnectCommand( 
        accountID, accountPWD, _logonView.getDialog(),
        (RiskConnectionProfile) connectionProfile );
    c.addPropertyChangeListener( new CommandListener(
        1)
    {
      private boolean _exception = false;
      
      @Override
	protected void commandException( Command command, PropertyChangeEvent event)
      {
        // Busy is cleared before any error prompt is shown.
        _logonView.setBusy( false );
        _exception = true;
        session.removePropertyChangeListener( connectedListener );
        // NoServerException suppressed because it's a  
        // communication error, displayed elsewhere
        if( ( command.getException() == null ||
              !(command.getException() instanceof WorkspaceFactoryNoServerException ) ) &&
            ( command.getException().getCause() == null ||
              !(command.getException().getCause() instanceof WorkspaceFactoryNoServerException ) ) ){
          UnhandledExceptionPrompt.handleUnhandledException(
                  _logonView.getDialog(), command.getException(), false, true );
        }
      }
      @Override
	protected void commandFinished( Command command, PropertyChangeEvent event )
      {
        // On failure, no PostConnectCommand follows and only the flag is reset.
        if( !_exception )
        {
          StartupCommand.this.removePropertyChangeListener( this );
          session.removePropertyChangeListener( StartupCommand.this._connectMsgs );
          PostConnectCommand cmd = new PostConnectCommand();
          cmd.addPropertyChangeListener( _startupProcessor );
          CommandDispatcher.dispatchCommand( 
              cmd, null, null, 1 );
        }
        _exception = false;
      }
    } );
    CommandDispatcher.dispatchCommand( 
        c, null, null, 2 );
    return( result );
  }

  /**
   * Updates the ConnectionProfile with the data changed in the ConnectionProfilePanel.
   * 
   * @param connectionProfile the profile that should be updated.
   * @throw ClassCastException if the ConnectionProfile classes do not match
   * @see getConnectionProfilePanel
   * @see ConnectionProfilePanel 
   */
  public void updateConnectionProfile(
      ConnectionProfile connectionProfile )
  {
    // The cast throws ClassCastException for a profile that is not a Risk profile.
    // _connectionProfilePanel must already exist. The OMR logical server maps to SasLogicalName.
    RiskConnectionProfile profile = (RiskConnectionProfile) connectionProfile;
    profile.setConnectionType( _connectionProfilePanel.getConnectionType() );
    profile.setOMRDomain( _connectionProfilePanel.getOMRDomain() );
    profile.setOMRHost( _connectionProfilePanel.getOMRHostMachine() );
    profile.setOMRPort(_connectionProfilePanel.getOMRPort() );
    profile.setOMRRepository( _connectionProfilePanel.getOMRRepository() );
    profile.setSasLogicalName( _connectionProfilePanel.getOMRLogicalServer() );
    profile.setSelectSasLogicalName( _connectionProfilePanel.getOMRSelectLogicalServer() );
    // The edits persist to MetaData, the same source doCommand reads with copyFromMetaData.
    profile.copyToMetaData();
  }

  /**
   * Returns the use of Single Sign On
   * 
   * @return true if SSO should be used; false otherwise.
   */
  public boolean isSSPI()
  {
    return( _sspi );
  }

  /**
   * Allows the setting of  Single Sign On (Windows Integrated 
   * Authentication).
   * 
   * @param sspi the boolean authentication flag
   */
  public void setSSPI( boolean sspi )
  {
    // This takes effect only on the next doCommand.
    this._sspi = sspi;
  }

  /**
   * Returns the validity of the ConnectionProfile.
   * 
   * @param connectionProfile the profile to check
   * @return always true.
   */
  public boolean isConnectionProfileValid(
      ConnectionProfile connectionProfile)
  {
    return( true );
  }

  /**
   * Perform a logon using the domain.  This is an integrated windows authentication
   * method, which is not supported.
   * 
   * @param domain the domain to use for logon
   * @param accountID the account identifier to use for logon
   * @param connectionProfile the profile to use for logon
   * @param cred the credentials to use
   * @return never returns normally.
   * @throw UnsupportedOperationException always
   */
  public boolean iwaLogon(
      String domain, String accountID, Credential cred, 
      ConnectionProfile connectionProfile )
  {
    throw new UnsupportedOperationException();
  }
}
