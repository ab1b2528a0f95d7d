/*
 * Runs a data source deletion on a background thread while the window shows a busy cursor. When
 * the source is also being removed from the environment's inheritance, an environment status
 * listener is kept on the session for the duration. run first blocks on the event thread to show
 * the cursor and register the listener, then does the deletion on this thread. It then queues
 * cleanup on the event thread: that refreshes the item tree through
 * FEMENewDSThread.refreshChildRiskItems, removes the listener and clears the cursor. The
 * environment and window are captured in the constructor, so the thread acts on whichever
 * environment was current at creation.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.env.EnvStatusPropertyChangeListener;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Thread used to delete a data source.
 *
 */
public class FEMEDeleteDSThread extends Thread
{
    String _msg = "";
    Environment _env = null;
    String _newDS = null;
    boolean _isFunctions = false;
    Component _windowComponent = null;

    boolean _partOfInheritance = false;
    boolean _removeFromInheritance = false;

    ETSEntitySummary _itemToDelete = null;

    /**
     * Created only when removing from inheritance with a current environment; the same instance is
     * added to and later removed from the session, so those two calls must pair up.
     */
    EnvStatusPropertyChangeListener _statusChange;


    public FEMEDeleteDSThread(String msg, boolean partOfInheritance,
                              boolean removeFromInheritance, String dsFullName,
                              boolean isFunctions, ETSEntitySummary toDelete)
    {
        _msg = msg;
        _itemToDelete = toDelete;

        _partOfInheritance = partOfInheritance;
        _removeFromInheritance = removeFromInheritance;
        _env = MainView.getView().getSession().getCurrentEnvironment();
        _windowComponent = MainView.getView().getComponent();

        if(_removeFromInheritance && _env!=null)
        {
            _statusChange = new EnvStatusPropertyChangeListener (
            _env.getNameWithLibRef(),_windowComponent);
        }

        _newDS = dsFullName;
        _isFunctions = isFunctions;
    }


    public void run()
    {
        // Utilize SwingUtilties.invokeAndWait so that we can show the busy cursor strictly on the AWT-Swing thread.
        try {
            // invokeAndWait makes the busy cursor and listener exist before any environment work
            // starts; if it throws, both the deletion and the cleanup below are skipped and the
            // exception is only printed.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    UIUtilities.setBusy(_windowComponent, true, _msg);
                    if (_removeFromInheritance)
                    {
                        MainView.getView().getSession().addPropertyChangeListener ( _statusChange );
                    }
                }
            });
            try
            {
                // Three cases: removing from inheritance updates the environment first and then
                // deletes the entity; a source in inheritance that stays there is deleted and then
                // all models are reloaded; otherwise only the entity is deleted.
                if(_removeFromInheritance)
                {
                    _env.updateDeleteFromInheritance(_newDS);
                }

                _itemToDelete.getDataModelManager().deleteEntity(_itemToDelete);

                if(_partOfInheritance && !_removeFromInheritance)
                {
                    _env.reloadModels();
                }

            }
            catch(Exception re)
            {
                UnhandledExceptionPrompt.handleUnhandledException(_windowComponent, re);
            }
            finally
            {
                // Hide the busy cursor (on AWT Swing thread).

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Refresh user defined (unless SAS functions changed)
                        FEMENewDSThread.refreshChildRiskItems(MainView.getView().getComponent()
                                ,_isFunctions);
                        if(_removeFromInheritance)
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

}
