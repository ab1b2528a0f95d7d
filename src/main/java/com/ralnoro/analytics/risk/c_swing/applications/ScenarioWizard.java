/*
 * Runs the client as an applet that takes its connection settings from applet parameters. init
 * installs the system manager and prepares a read-only status field; start then works on the event
 * thread, reading eight named parameters. If all are present, go copies them into MetaData, builds
 * the session and a MainView whose window builder targets the applet itself, and dispatches an
 * AppletStartupCommand with the username and password; otherwise the missing names are shown in
 * the status field. stop tears down the builder and session so that a later start builds fresh
 * ones. Startup errors are reduced to the root cause's message, or its stack trace, and shown in a
 * dialog.
 */
package com.ralnoro.analytics.risk.c_swing.applications;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.SessionFactory;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_swing.commands.AppletStartupCommand;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskLookAndFeel;
import com.ralnoro.analytics.risk.c_swing.components.env.LastEnvSaveUtil;
import com.ralnoro.analytics.risk.c_swing.util.RiskSystemManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.JMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ScenarioWizard extends JApplet 
{
    /**
     * Not reassigned anywhere in this class, so isApplet returns true once this class is loaded.
     */
    private static boolean _isApplet = true;
    
    SessionFactory  _factory;
    Session         _session;
    MainView        _view;
    JTextField      _textField;
    MainWindowBuilder _builder;
    boolean         _initialMsgShown = false;
    
    public static boolean isApplet(){ return _isApplet; }

    @Override
    public void init()
    {
        // Startup Sequence
        // Create the SwingSystem installing it with the system manager
        RiskSystemManager manager = new RiskSystemManager();
        AbstractSystemManager.installSystemManager(manager);
        this._textField = new JTextField();
        this._textField.setEditable(false);
        this._textField.setText("initializing... ");
    }
    
    @Override
    public void start()
    {
        try
        {
            // invokeAndWait blocks start until the Runnable has finished on the event thread; any
            // exception it throws is discarded.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                @Override
                public void run()
                {
                    Properties parameters = new Properties(); // parameters for scenario wizard
                    Properties missingParameters = new Properties();
                    boolean readyToRun = getParameters(parameters, missingParameters);
                    if(readyToRun == true)
                        go(parameters);
                    else 
                    {
                        // Properties.toString lists keys with empty values, e.g. a missing port
                        // and autoexec give "Missing Parameters: {Session.port=,
                        // Session.autoexec=}", in no fixed order.
                        _textField.setText("Missing Parameters: " + missingParameters.toString());
                        getContentPane().add(_textField, BorderLayout.CENTER);
                    }
                }
            });
        }
        catch (Exception e){}
    }
    
    @Override
    public void stop(){
        // The null checks cover a start that never reached go; clearing the fields lets the next
        // start build everything again.
        if (_builder != null)
            _builder.destroy();
        if (this._session != null)
            this._session.disconnect();
        this._builder = null;
        this._session = null;
        this._factory = null;
        this._view = null;
    }
    
    @Override
    public void destroy()
    {
    }
    
    /**
     * Every name is checked even after one is missing, so the message reports all missing
     * parameters at once; an empty string counts as present.
     */
    private boolean getParameters(Properties retValue, Properties missingParameters)
    {
        boolean readyToRun = true;
        String [] propertyNames = { "Session.host",
                                    "Session.port",
                                    LastEnvSaveUtil.LAST_SAVE_ENV_FILENAME,
                                    "Session.password",
                                    LastEnvSaveUtil.DISPLAY_SAVE_CHOICES,
                                    "Session.username",
                                    "LoginCommand.prompt.suppress",
                                    "Session.autoexec"
                                    };

        for (int i=0; i<propertyNames.length; ++i)
        {
            String prop = propertyNames[i];
            String val  = getParameter(prop);
            if(val == null) {
                // Properties does not accept null values
                missingParameters.setProperty(prop, "");
                readyToRun = false;
            }
            else
                retValue.setProperty(prop, val);
        }
        
        return readyToRun;
    }
    
    private void go(Properties parameters)
    {
        try
        {
            //copy the parameters to the MetaData properties.
            if(parameters != null)
            {
                // Each key and value is copied into MetaData as its string form.
                Iterator iter = parameters.keySet().iterator();
                while(iter.hasNext())
                {
                    Object objKey = iter.next();
                    Object objValue = parameters.get(objKey);
                    MetaData.setReadOnly(true);
                    MetaData.setProperty(String.valueOf(objKey), String.valueOf(objValue));
                }
            }
            this._factory = SessionFactory.newFactory();
            // Create the session.
            this._session = _factory.newSession();
            this._session.setSubmitHelperCreator(new SwingSubmitHelperCreate());
            // Set the look-and-feel
            RiskLookAndFeel.setLookAndFeel();
            //Create the MainView here in order to provide an override mechanism
            //for how the main window gets constructed.
            this._view = new MainView(_session)
            {
                @Override
                public Component createComponent()
                {
                    _builder = new MainWindowBuilder(this)
                        {
                            @Override
                            public void setCurrentEnvironment(Environment env)
                            {
                                // environment changes are ignored in the applet
                            }
                        };
                        
                    // The applet itself is handed to the builder as the window to fill.
                    _builder.setWindow(ScenarioWizard.this);
                    
                    return _builder.getWindow();
                }
            };
            // Create the appropriate startup command.
            Command cmd = new AppletStartupCommand(parameters.getProperty("Session.username"),
                                                   parameters.getProperty("Session.password") );
            // Dispatch the startup command
            CommandDispatcher.dispatchCommand(cmd, null, _view);
        }
        catch(Exception ex){
            Exception rootCause = ex;
            Throwable actualExcp;
            // Walks down the cause chain while each cause is an Exception, stopping at an Error or
            // a null cause; e.g. a RuntimeException wrapping an IOException with message "refused"
            // reports "refused".
            while((actualExcp = rootCause.getCause()) != null && (actualExcp instanceof Exception))
            {
                rootCause = (Exception)actualExcp;
            }
                
            Object bestMessage = rootCause.getMessage();
            // A null or blank message is replaced by the full stack trace in a scrollable label,
            // whose width is capped at 80 columns only when the text is longer than 80 characters.
            if(bestMessage == null || String.valueOf(bestMessage).trim().length() == 0)
            {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw, true);
                rootCause.printStackTrace(pw);
                
                JMultiLineLabel multiLine = new JMultiLineLabel();
                String   errorMsg = sw.toString();
                if(errorMsg.length() > 80)
                    multiLine.setColumns(80);
                
                multiLine.setText(errorMsg);
                bestMessage = new JScrollPane(multiLine);
            }
            // The dialog receives either the message string or the scroll pane built above.
            showMessageDialog(bestMessage);
        }
    }
    
    private void showMessageDialog(Object o){
        UIUtilities.showMessageDialog(null, o);
    }
}
