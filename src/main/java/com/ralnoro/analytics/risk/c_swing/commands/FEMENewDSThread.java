/*
 * Applies a data source change to the current environment on a background thread while the window
 * shows a busy cursor. The change either adds the source to the environment's inheritance or
 * reloads all inherited models. run shows the cursor on the event thread and, for inheritance
 * updates, registers an environment status listener. It waits for that, does the environment work
 * on this thread, then queues the cleanup back onto the event thread. The static
 * refreshChildRiskItems helper re-reads one level of the item tree after a change and is also
 * called by the delete thread.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.env.EnvStatusPropertyChangeListener;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Thread used to update the data sources using FEME UI.
 *
 */
public class FEMENewDSThread extends Thread
{
    String _msg = "";
    boolean _updateEnv = false;
    Environment _env = null;
    String _newDS = null;
    boolean _isFunctions = false;
    Component _windowComponent = null;
    /**
     * Null unless updateEnv was true and an environment was current at construction.
     */
    EnvStatusPropertyChangeListener _statusChange;

    public FEMENewDSThread(String msg, boolean updateEnv, String dsFullName,
                           boolean isFunctions)
    {
        _msg = msg;
        _updateEnv = updateEnv;
        _env = MainView.getView().getSession().getCurrentEnvironment();
        _windowComponent = MainView.getView().getComponent();

        if(updateEnv && _env!=null)
        {
            _statusChange = new EnvStatusPropertyChangeListener (_env.getNameWithLibRef(),_windowComponent);
        }

        _newDS = dsFullName;
        _isFunctions = isFunctions;

    }


    public void run()
    {
        // Utilize SwingUtilties.invokeAndWait so that we can show the busy cursor strictly on the AWT-Swing thread.
        try {
            // Blocking here guarantees the listener is registered before updateAddToInheritance
            // can fire any status changes.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    UIUtilities.setBusy(_windowComponent, true, _msg);
                    if (_updateEnv)
                    {
                        MainView.getView().getSession().addPropertyChangeListener ( _statusChange );
                    }
                }
            });
            try
            {
                // Add the new data source to the environment's inheritance,
                // or otherwise reload the environment's models.
                if (_updateEnv)
                {
                    _env.updateAddToInheritance(_newDS);
                }
                else
                {
                    // reload all the inherited model repositories.
                    _env.reloadModels();
                }

            }
            catch(Exception re)
            {
                // Failures in the environment work are shown to the user; the finally block still
                // runs, so the cursor is cleared and the listener removed either way.
                UnhandledExceptionPrompt.handleUnhandledException(_windowComponent, re);
            }
            finally
            {
                // Hide the busy cursor (on AWT Swing thread).
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Refresh user defined (unless SAS functions changed)
                        refreshChildRiskItems(_windowComponent,_isFunctions);
                        if (_updateEnv)
                        {
                            MainView.getView().getSession().removePropertyChangeListener(_statusChange);
                        }
                        UIUtilities.setBusy(_windowComponent, false, _msg);
                   }
                });
            }

        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Convenience method to refresh any of the risk items.
     */
    public static void refreshChildRiskItems(Component windowComponent,boolean isFunctions)
    {
        // Finds the main window builder for the given window; if there is none, nothing is
        // refreshed.
        MainWindowBuilder _windowBuilder = (MainWindowBuilder)JWindowBuilder.getJWindowBuilder((Container)windowComponent);

        if(_windowBuilder == null){
            return;
        }

        // isFunctions selects the configuration tab, otherwise the risk models tab; a tab that has
        // not been created yet, or one with no root, is left alone.
        String tabName =
                (isFunctions ?
                        MainWindowBuilder.
                                getConfigurationTabName() :
                        MainWindowBuilder.
                                getRiskModelsTabName());

        if (!_windowBuilder.hasTabBeenCreated(tabName))
        {
            return;
        }

        RiskItem root = _windowBuilder.getRoot(tabName);

        if (root == null)
        {
            return;
        }

        if (isFunctions)
        {
            // Refresh just the SAS functions folder.
            RiskItem riskItemToSearchFor = new RiskItem();
            riskItemToSearchFor.setObjectType(FunctionLibraryType.SAS.getType());
            RiskItem sasFunctions = root.find(riskItemToSearchFor);
            if (sasFunctions != null)
            {
                sasFunctions.refresh();
            }
        }
        else
        {
            // get the model groups
            RiskItem[] children = root.getGroups();

            if (children == null)
            {
                return;
            }

            // We only need to refresh one level.
            for (int i = 0; i < children.length; i++)
            {
                // Refresh each model folder
                children[i].refresh();
            }
        }

    }
}
