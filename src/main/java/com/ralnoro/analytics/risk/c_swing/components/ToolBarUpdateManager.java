/*
 * Revalidates toolbars in batches on the Swing event thread. update adds a toolbar to a shared
 * pending list and schedules one drain task if none is pending. The task empties the list, running
 * a ValidateActionCommand over every component in each toolbar, including those in nested
 * toolbars. The _updating flag is read and changed only under the list's lock, so at most one
 * drain is scheduled at a time.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.commands.ValidateActionCommand;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public final class ToolBarUpdateManager {

    private List _list;

    private boolean _updating;

    /**
     * The flag is cleared only once the list is empty and while the lock is still held, so a
     * toolbar added afterwards schedules a fresh run instead of waiting in the list.
     */
    private Runnable _runnable = new Runnable() {
        public void run() {
            synchronized (_list) {
                while (!_list.isEmpty()) {
                    JToolBar t = (JToolBar) _list.remove(0);
                    updateToolBar(t);
                }

                _updating = false;
            }
        }
    };

    private static ToolBarUpdateManager _manager = new ToolBarUpdateManager();

    private ToolBarUpdateManager() {
        _list = new ArrayList();
    }

    private JToolBar add(JToolBar toolbar) {
        if (toolbar != null) {
            synchronized (_list) {
                // A toolbar that is already queued moves to the end rather than appearing twice;
                // for example, [A, B] plus A becomes [B, A].
                int index = _list.indexOf(toolbar);
                if (index > -1) {
                    _list.remove(index);
                }

                _list.add(toolbar);

                if (!_updating) {
                    _updating = true;
                    SwingUtilities.invokeLater(_runnable);
                }
            }
        }

        return toolbar;
    }

    private static boolean updateToolBar(final JToolBar toolbar) {
        ValidateActionCommand validateCommand = new ValidateActionCommand() {

            @Override
            protected void doCommand(EventObject event, Object context) throws Exception {
                super.doCommand(event, context);
            }

            @Override
            public Component[] getComponents() {
                ArrayList<Component> list = new ArrayList<Component>();

                // Components are gathered when the command asks for them, with nested toolbars
                // flattened by the main window builder's find tool.
                MainWindowBuilder mwb = (MainWindowBuilder) JWindowBuilder.getJWindowBuilder((Container) MainView.getView().getComponent());
                mwb.getFindTool().retrieveAllComponentsWithinEmbeddedToolbars(toolbar, list);

                Component[] components = new Component[list.size()];
                components = list.toArray(components);
                return components;
            }
        };

        return validateCommand.execute();
    }

    /**
     * A null toolbar is ignored and schedules nothing.
     */
    public static void update(JToolBar toolbar) {
        _manager.add(toolbar);
    }
}
