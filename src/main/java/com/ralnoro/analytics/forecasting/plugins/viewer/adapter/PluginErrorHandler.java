/*
 * Turns plugin throwables into user-facing error dialogs. The two cause-chain helpers let callers
 * find the innermost cause or the first cause of a given type. handleException picks a message
 * from the root cause and shows it in an error dialog. It returns whether it did so, so callers
 * can fall back to their own handling.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.adapter;

import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.OkDetailsDialog;
import com.ralnoro.console.plugins.PluginNavigationInterface;

import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/*
 * Handles all errors relating to the plugin
 */
public class PluginErrorHandler {

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PropertyBundle");

    private static final int CONNECTION_FAILURE_EXIT_CODE = 1;
    private static final int APPLICATION_ERROR_EXIT_CODE = 2;
    
    /**
     * Follows getCause() to the end of the chain. For example, a RuntimeException wrapping an
     * IOException that wraps a ConnectException yields the ConnectException. A throwable with no
     * cause is returned as is, and null gives null.
     */
    public static Throwable getRootCause(Throwable t) {
        if (t == null)
        {
            return t;
        }
        
        Throwable c = t.getCause();
        while(c != null) {
            t = c;
            c = t.getCause();
        }
        return t;
    }

    /**
     * Checks only the causes, never t itself, and returns the first one that is an instance of
     * cls. For example, searching an IOException for IOException.class returns null unless some
     * deeper cause is also an IOException. Null input or a chain with no match gives null.
     */
    public static Throwable search(Throwable t, Class cls) {
        Throwable found = null;
        if (t == null)
        {
            return found;
        }
        Throwable c = t.getCause();
        while(c != null) 
        {
            if (cls.isAssignableFrom(c.getClass())) 
            {
                found = c;
                break;
            }
            t = c;
            c = t.getCause();
            
        }
        return found;
    }

    public static void showErrorDialog(String msg, Throwable t) {
        GenericOptionPane.showErrorDialog(null,msg,rb.getString("FsApp.default.title"),t);
    }

    public static void showErrorDialog(String msg, Throwable t, ActionListener l) 
    {
        OkDetailsDialog.createDialog(null, msg, t, l, null).show();
    }
    private static Exception tempException = new Exception(); 

    /**
     * Only connection failures and Errors found at the root get a message. Anything else, such as
     * a root IllegalStateException, returns false without a dialog.
     */
    public static boolean handleException(Throwable t)
    {
        String errorMsg = null;
        boolean exitOnClose = false;
        int exitCode = 0;

        Throwable root = getRootCause(t);
        ActionListener listener = null;
        // For example, a remote call failing with an exception caused by a ConnectException
        // reaches this branch. The dialog then shows the ConnectException rather than the wrapper.
        if (root instanceof java.net.ConnectException ||
                root instanceof java.net.SocketException ||
                root instanceof java.rmi.ConnectException)
        {
            errorMsg = rb.getString("PluginErrorHandler.ConnectException.txt");
                    
            //For these 3 listed exception instances
            //this is just a pass-through exception indicating the root is connection exception.
            //We just want to display the root exception's message.
            t = root;

            exitOnClose = true;
            exitCode = CONNECTION_FAILURE_EXIT_CODE;
        }
        else
        {
            if (root instanceof Error)
            {
                errorMsg = rb.getString("PluginErrorHandler.SeriousError.txt");
                exitOnClose = true;
                exitCode = APPLICATION_ERROR_EXIT_CODE;
                // An OutOfMemoryError keeps its own message text. The original throwable is
                // wrapped in a new Exception that carries its message, and that Exception goes to
                // the dialog.
                if(root instanceof OutOfMemoryError)
                {
                	errorMsg = rb.getString("PluginErrorHandler.OutOfMemoryError.txt");
                	tempException = new Exception(t.getMessage(),t);
                	t = tempException;
                }
            }
        }

        boolean handled = false;
        // A dialog is shown only when a message was chosen above, and that is also the only case
        // that returns true.
        if (errorMsg != null)
        {
            GenericOptionPane.showErrorDialog(errorMsg,rb.getString("AppMainWindow.default.title"),t);
            handled = true;
        }
        return handled;
    }

    private static PluginNavigationInterface myplugin;
    
    PluginErrorHandler(PluginNavigationInterface mplugin)
    {
        myplugin = mplugin;
    }
}
