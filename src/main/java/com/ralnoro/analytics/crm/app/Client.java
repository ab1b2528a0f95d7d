package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.commands.LoginCommand;

/**
 * Class Client provides the main driver to the application.
 * 
 * @see MainFrame for more information on the application.
 *
 */
public class Client
{   
    // The command line argument used to dump the usage of the application
    private static final String COMMAND_LINE_HELP_ARG = "-help";
    
    /**
     * This is the method that is called to start the Marketing Automation
     * application.
     * 
     * @param args The command line arguments, checked for the help option.
     */
    public static void main(String[] args) {
        // First, if we are dumping the help, print it and exit. Else, launch
        // the application.
        dumpHelpText(args);
        
        // Create the application.
        MainFrame frame = new MainFrame();
        // The main window is created and shown before any login is attempted.
        frame.setVisible(true);
        
        // A user may already be set by the time the frame exists. In that case no login command
        // runs.
        MAApp app = MAApp.getInstance();
        if (app.getMAUser() == null) {
            // If there is no user, run the login command
            // so that the user can login with the correct information.
            LoginCommand cmd = new LoginCommand();
            // execute receives null because no triggering event exists at startup.
            cmd.execute(null);
        }
    }

    /**
     * The method is called to dump the usage of the application.
     * 
     * @param args The command line arguments
     */
    private static void dumpHelpText( String[] args ) {
        // Any argument equal to -help in any case, at any position, prints the help text and exits
        // with status 0 before any window is created. All other arguments are ignored, because
        // startup options are read as -D system properties.
        for ( int i = 0; i < args.length; i++ )
        {
            if ( args[i].equalsIgnoreCase( COMMAND_LINE_HELP_ARG ) )
            {
                // Create a textual description of all the startup options and
                // the resulting actions
                String helpText = "The following startup options are available. Please precede these options " +
                        "with -D as in -DmaUser=userid.\n\t" +
                        "maCampaignId=value   where value is the campaign ID " +
                        "to be opened at startup.\n\t" +
                        "maFlowId=value   where value is the diagram ID to be " +
                        "opened at startup\n\t" +
                        "maNewCampaign=value   where value is campaign " +
                        "definition ID to be used to create the new campaign.\n\t" +
                        "maNewFlow=value   value is ignored and a new diagram " +
                        "is opened.\n\t" +
                        "maBusContext=value   where value is the name of the " +
                        "Business Context that should be used at startup.\n\t" +
                        "maPFSSessionID=value   where value is an existing " +
                        "Platform Session ID. This is used instead of maUser " +
                        "and maPassword.\n\t" +
                        "maAuthDomain=value   where value is the " +
                        "Authentication Domain used the create the Platform " +
                        "Session ID. Used with maPFSSessionID.\n\t" +
                        "maUser=value   where value is the user ID to login " +
                        "with at startup. Do not use with maPFSSessionID.\n\t" +
                        "maPassword=value   where value is the password that " +
                        "goes with maUser account to login with at startup. " +
                        "Do not use with maPFSSessionID.";
                
                // The help text goes to standard output.
                System.out.println( helpText );
                
                // Exit here since we're not going to do anything else.
                System.exit( 0 );
            }
        }
    }
}
