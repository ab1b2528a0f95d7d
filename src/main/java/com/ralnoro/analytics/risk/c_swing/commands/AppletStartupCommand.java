package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.JRiskException;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveToolPrompt;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.JApplet;
import javax.swing.JLabel;

/**
 * This command represents the sequence of command needed to 
 * startup Risk.
 * 
 * 
 */
public class AppletStartupCommand extends Command 
{
/**
 * The splash panel is built on first request and then reused for the rest of the run.
 */
private static Container _splashScreen;

/**
 * Lazily creates the splash panel: a JPanel with the sasrisk.gif image in the centre.
 */
public static Container getSplashScreen()
{
	if ( _splashScreen != null ) return _splashScreen;
	
	_splashScreen = JWindowBuilder.create("javax.swing.JPanel");
	JWindowBuilder windowBuilder = JWindowBuilder.getJWindowBuilder( _splashScreen );

	Component label = new JLabel( ImageCache.getIcon("sasrisk.gif") );

	windowBuilder.add("Center", label);
	return _splashScreen;
}


// Instance Members
private static Cursor _cursor;
/**
 * The credentials are passed unchanged to SessionConnectCommand when the command runs.
 */
private String _username, _password;

public AppletStartupCommand(String username, String password)
{
	// Keep the login information for the connect command.
	_username = username;
	_password = password;

	// Listener that shows the splash screen when the command starts.
	CommandListener listener = new CommandListener()
	{
		// On start, the applet's whole content pane is replaced by the splash panel.
		protected void commandStart(Command command, PropertyChangeEvent evt) 
		{
			// Add the splashscreen
			{
				Container splashScreen = getSplashScreen();
				View mainView = MainView.getView();
				JApplet applet = (JApplet )mainView.getComponent();
				Container contentpane = applet.getContentPane();
				contentpane.removeAll();
				contentpane.setLayout( new BorderLayout() );
				contentpane.add(splashScreen, BorderLayout.CENTER);

				// Remember the cursor before forcing the wait cursor.
				_cursor = splashScreen.getCursor();
				// The previous cursor is kept in the static _cursor before the wait cursor
				// replaces it.
				splashScreen.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
				// Revalidating the applet's parent lays out the swapped content.
				applet.getParent().validate();
			}
		}
		protected void commandException(Command command, PropertyChangeEvent evt) 
		{
		}
		protected void commandFinished(Command command, PropertyChangeEvent evt) 
		{
			// The listener detaches itself when the command finishes, so it serves one run only.
			command.removePropertyChangeListener(this);
			command.removeVetoableChangeListener(this);
		} 
	};
	// It is registered as both a property and a vetoable listener, matching the two removals in
	// commandFinished.
	addPropertyChangeListener( listener );
	addVetoableChangeListener( listener );
}

protected boolean canDoCommand(EventObject event, Object context) throws Exception
{
	boolean doIt = super.canDoCommand( event, context );
	return doIt;
}

@Override
protected void doCommand(EventObject event, Object context) throws Exception
{
	// Startup stages:
	// 0. Log in and authenticate user
	// 1. Connect
	// 2. Create initial environment

	Command loginCommand=new LoginCommand();
	// The connect command is chained onto the login command. The returned reference is used below
	// to attach listeners to it.
	Command sessionConnectCommand=loginCommand.add(new SessionConnectCommand(_username, _password, null, null));
	loginCommand.addPropertyChangeListener(new CommandListener(){
		protected void commandFinished(Command theCommand,PropertyChangeEvent event){
	          if(theCommand.isCanceled()){
	            // A canceled login ends the application.
	            CommandDispatcher.dispatchCommand(new ShutdownCommand(), null,null,0);
	          }
        	}
	});

	// If the connect command fails, then we'll offer the user an opportunity to change the
	// connection settings. This can be done easily be showing the Preferences command.
	sessionConnectCommand.addPropertyChangeListener( new CommandListener()
	{
		protected void commandException(Command command, PropertyChangeEvent evt) 
		{
			Throwable throwable = command.getException();
			JRiskException riskException = new JRiskException( throwable ); 
			UIUtilities.showMessageDialog(null, riskException);
			CommandDispatcher.dispatchCommand( new PreferencesCommand(), null, null );
		}
		protected void commandFinished(Command command, PropertyChangeEvent evt) 
		{
			// Only a successful connect continues startup; any other outcome dispatches a
			// shutdown.
			if ( command.isSuccessful() ) {
				processStartup(command, evt);
			} else {
				// The connection failed, so shut down.
				CommandDispatcher.dispatchCommand(new ShutdownCommand(), null,null,0);
				return;
			}
		} 
	} );
	
	// PostConnectCommand is chained onto the connect command after its listeners are attached.
	sessionConnectCommand.add(new PostConnectCommand());
	CommandDispatcher.dispatchCommand(loginCommand,null,null,1);
}
/**
 * This is called once the connect succeeds. It installs the listener that swaps the splash panel
 * for the curve tool, then dispatches creation of the initial environment.
 */
protected void processStartup(Command command, PropertyChangeEvent evt)
{
	View mainView = MainView.getView();
	Session session = mainView.getSession();

	// The main view will have one of two contents: the splashscreen or
	// the real main view. Up to this point, the main view has the
	// splashscreen. Now we can swap in the real main view.
	session.addPropertyChangeListener( new PropertyChangeListener()
	{
		// Cached curve tool panel, kept while connected and cleared on every "connected" change.
		private Component _curvetool;
		public void propertyChange(PropertyChangeEvent evt)
		{
			// Every currentEnvironment change replaces the applet content with the curve tool
			// panel, reusing the cached one when present.
			if ( "currentEnvironment".equals( evt.getPropertyName() ) ) {
				JApplet applet = (JApplet )MainView.getView().getComponent();
				Container contentpane = applet.getContentPane();
				contentpane.removeAll();
				contentpane.setLayout( new BorderLayout() );
				contentpane.add(getCurveTool(), BorderLayout.CENTER);
				applet.getParent().validate();
				applet.repaint();
			} else if ( "connected".equals( evt.getPropertyName() ) ) {
				// While logged in, our curve tool window will not change. 
				// However, once we disconnect, we will require a new curve 
				// tool window.
				_curvetool = null; // make sure it gets created on next login
			}
		}
		private Component getCurveTool()
		{
			if ( _curvetool != null ) return _curvetool;
			_curvetool = createCurveTool();
			return _curvetool;
		}
		private Component createCurveTool()
		{
			CurveToolPrompt prompt = new CurveToolPrompt();
			// Building the window as a JPanel lets it sit inside the applet content pane.
			prompt.setWindowClassName("javax.swing.JPanel");

			return prompt.getWindow();
		}

	});
	// The session listener is already in place for any currentEnvironment change this command
	// causes.
	Command initialEnv = new InitialEnvironmentCommand();
	CommandDispatcher.dispatchCommand( initialEnv, null, mainView );

	mainView.updateState();
}

}
