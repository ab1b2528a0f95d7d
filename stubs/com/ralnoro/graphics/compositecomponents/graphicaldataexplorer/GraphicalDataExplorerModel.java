// Stand-in for the platform graphical data explorer's model
// (com.ralnoro.graphics.compositecomponents.graphicaldataexplorer.GraphicalDataExplorerModel): the explorer's viewers, its
// cell selection, its action provider and the actions of its areas, and the tool bar settings that its callers set.
package com.ralnoro.graphics.compositecomponents.graphicaldataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListSelectionModel;

public class GraphicalDataExplorerModel {
    private List _viewerModels = new ArrayList();
    private final DefaultListSelectionModel _selectionModel = new DefaultListSelectionModel();
    private final SwingActionProvider _actionProvider = new SwingActionProvider();
    private final Map<String, List> _areaActions = new HashMap<String, List>();
    private final Set<String> _disabledToolBarItems = new HashSet<String>();
    private boolean _repositoryEnabled;
    private boolean _statusBarVisible = true;
    private int _toolBarButtonType;
    private boolean _floatableToolbar;
    private int _toolBarPlacement;
    private boolean _localXMLEnabled = true;

    public List getViewerModels() {
        return _viewerModels;
    }

    public void setViewerModels(List viewerModels) {
        _viewerModels = viewerModels;
    }

    public DefaultListSelectionModel getSelectionModel() {
        return _selectionModel;
    }

    public SwingActionProvider getActionProvider() {
        return _actionProvider;
    }

    /** The actions of an area (made empty on first use). */
    public List getActionList(String area) {
        List list = _areaActions.get(area);
        if (list == null) {
            list = new ArrayList();
            _areaActions.put(area, list);
        }
        return list;
    }

    public void addAreaAction(BaseAction action, String area) {
        getActionList(area).add(action);
    }

    /** Takes the actions of the given type out of every area. */
    public void removeActionFromAllAreas(String actionType) {
        for (List list : _areaActions.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                Object a = list.get(i);
                if (a instanceof BaseAction && actionType.equals(((BaseAction) a).getActionType())) {
                    list.remove(i);
                }
            }
        }
    }

    public void setToolBarItemEnabled(String name, boolean enabled) {
        if (enabled) {
            _disabledToolBarItems.remove(name);
        } else {
            _disabledToolBarItems.add(name);
        }
    }

    public boolean isToolBarItemEnabled(String name) {
        return !_disabledToolBarItems.contains(name);
    }

    public void setRepositoryEnabled(boolean enabled) {
        _repositoryEnabled = enabled;
    }

    public void setStatusBarVisible(boolean visible) {
        _statusBarVisible = visible;
    }

    public void setToolBarButtonType(int type) {
        _toolBarButtonType = type;
    }

    public void setFloatableToolbar(boolean floatable) {
        _floatableToolbar = floatable;
    }

    public void setToolBarPlacement(int placement) {
        _toolBarPlacement = placement;
    }

    public void setLocalXMLEnabled(boolean enabled) {
        _localXMLEnabled = enabled;
    }
}
