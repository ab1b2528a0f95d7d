/*
 * Adapts a MiningProject into a Swing TreeModel with a fixed shape. The project is the root, and
 * its four children are the category arrays for data sources, workspaces, mining results and user
 * sessions in slots 0..3. The elements of those arrays are the leaves, and the cached array
 * objects themselves serve as the middle nodes, so every path is built as {project, array} or
 * {project, array, element}. The arrays are fetched from the project the first time getChildCount
 * is called, and again when projectEvent receives an event for that category; projectEvent then
 * finds the element by id, notifies registered TreeModelListeners and moves the selection through
 * Main.window. After dispose detaches the listeners and nulls the caches, projectEvent and refresh
 * return without doing anything.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.apps.session.SessionInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The constructor registers this model with the project, and getDataSources and getWorkspaces
 * register it with each fetched element. propertyChange ignores the events those elements send.
 */
public class ProjectTreeModel implements PropertyChangeListener, ProjectListener, TreeModel {
    /**
     * Holds TreeModelListeners in registration order. addTreeModelListener rejects duplicates, and
     * the fire methods walk the list by index.
     */
    private ArrayList _listeners = new ArrayList();
    private MiningProject _project;
    /**
     * Each cache starts as an empty array, so getChild and getChildCount see length 0 before any
     * fetch instead of null. Each fetch assigns whatever array the project returns, and paths
     * built afterwards hold that array object as their middle node.
     */
    private volatile MiningDataSource _dataSources[] = new MiningDataSource[0];
    private volatile MiningResults[] _results = new MiningResults[0];
    private volatile MiningWorkspace[] _workspaces = new MiningWorkspace[0];
    private SessionInfo[] _users = new SessionInfo[0];
    /**
     * Lazy-fetch guards used by getChildCount, one per category. refresh clears them so that the
     * next getChildCount reloads from the project.
     */
    private boolean _dsFetched = false;
    private boolean _resultsFetched = false;
    private boolean _wsFetched = false;
    private boolean _usersFetched = false;
    /**
     * Set by dispose. projectEvent, getChildCount and refresh check it and stop early.
     */
    private boolean _disposing = false;
    /**
     * Events can arrive as soon as this registration is made, but the caches stay empty until
     * getChildCount or an event triggers a fetch.
     */
    public ProjectTreeModel(MiningProject project) {
        _project = project;
        _project.addProjectListener(this);
    }

    /**
     * Synchronized on the same monitor as getDataSources and getWorkspaces, so event handling and
     * those two refetches never interleave. The event object is treated as the id string of the
     * affected item.
     */
    public synchronized void projectEvent(ProjectEvent event) {
		if (this._disposing)
			return;
        int id = event.getID();
        Object o = event.getObject();
        switch (id) {
        case 5: { // workspace changed
            // Refetches before searching, so the changed workspace is looked up in the current
            // list.
            getWorkspaces();
            String wsid = (String) o;
            final String wsID = wsid;

            int pos = -1;
            MiningWorkspace ws = null;
            // Finds the workspace whose id equals the event's id. pos stays -1 when no workspace
            // matches.
            for (int i = 0; i < _workspaces.length && ws == null; i++) {
                if (_workspaces[i].getId().equals(wsid)) {
                    ws = _workspaces[i];
                    pos = i;
                    break;
                }
            }
            // Final copies let the anonymous Runnable capture the search result.
            final int index = pos;
            final MiningWorkspace wsFound = ws;
            // Tree notification and selection are deferred to the Swing event thread, and they
            // read _workspaces at the time run executes.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // A structure change under {project, workspaces} is fired only when the
                    // workspace was found.
                    if (index != -1) {
                        fireTreeStructureChanged(new TreeModelEvent(
                                ProjectTreeModel.this,
                                new TreePath(new Object[] { _project,
                                        _workspaces }), new int[] { index },
                                _workspaces));
                    }
                    TreePath newTreePath = null;
                    // When no workspace matched, the workspaces category node itself becomes the
                    // selection.
                    if (wsFound == null) {
                        newTreePath = new TreePath(new Object[] { _project,
                                _workspaces });
                    }
                    else {
                        newTreePath = new TreePath(new Object[] { _project,
                                _workspaces, wsFound });
                    }
                    
                    // Remembers the selected path under the workspace id in Main.window's map
                    // before applying it.
                    Main.window.workspaceTreePathMap.put(wsID, newTreePath);
                    // Any exception from selecting the path is swallowed, so run still finishes.
                    try {
                        Main.window.setSelectionPathOnProjectTree(newTreePath);
                    }
                    catch (Exception x) {
                    }
                    
                }
            });
            
        }
            break;
            
        case 6: // workspace removed
            // Searches the cached array before it is refetched, so the removed workspace can still
            // be found at the index it held in the tree.
            String wsid = (String) o;

            MiningWorkspace ws = null;
            int pos = -1;
            for (int i = 0; i < _workspaces.length && ws == null; i++) {
                if (_workspaces[i].getId().equals(wsid)) {
                    ws = _workspaces[i];
                    pos = i;
                }
            }
            getWorkspaces();
            if (ws != null) {
                // Detaches the listener that getWorkspaces attached, then reports the removal at
                // the old position.
                ws.removePropertyChangeListener(this);
                if (pos != -1)
                    fireTreeNodesRemoved(new TreeModelEvent(
                            this,
                            new TreePath(new Object[] { _project, _workspaces }),
                            new int[] { pos }, _workspaces));
            }

            // set selected node
            TreePath treePath = null;
            // An empty list selects the category node; otherwise a workspace leaf is chosen below.
            if (_workspaces.length <= 0){
                treePath = new TreePath(new Object[] { _project, _workspaces });
            }
            else{
                // When isAnyOPenWorkspaceFrame returns false, the desktop's active workspace
                // becomes the leaf; otherwise the first cached workspace does.
                if (Main.window.getDesktop().isAnyOPenWorkspaceFrame() == false) {
                    treePath = new TreePath(new Object[] { _project,
                            _workspaces,
                            Main.window.getDesktop().getActiveWorkspace() });
                }
                else {
                    treePath = new TreePath(new Object[] { _project,
                            _workspaces, _workspaces[0] });
                }            
            }
                        
            Main.window.setSelectionPathOnProjectTree(treePath);
            break;
        case 7: // workspace cannot be deleted
            // Only shows an error dialog with text from RB; the tree is not changed.
            JOptionPane
                    .showMessageDialog(Main.window, RB
                            .getString("messages.diagram.cannotdelete.txt"),
                            RB.getString("titles.error.txt"),
                            JOptionPane.ERROR_MESSAGE);
            break;
        case 11: { // data source added
            // Refetches, then scans until the data source whose id matches the event is found.
            getDataSources();
            String dsid = (String) o;

            int pos2 = -1;
            MiningDataSource ds = null;
            for (int i = 0; i < _dataSources.length && ds == null; i++) {
                if (_dataSources[i].getId().equals(dsid)) {
                    pos2 = i;
                    ds = _dataSources[i];
                }
            }

            // Fires a structure change at the found index under {project, dataSources}.
            if (pos2 != -1) {
                fireTreeStructureChanged(new TreeModelEvent(
                        this,
                        new TreePath(new Object[] { _project, _dataSources }),
                        new int[] { pos2 }, _dataSources));
            }
            TreePath treePath2 = null;
            
            MainWindow window = Main.window;
            // The selection and the node-changed notification happen only when Main.window's
            // isDatasourceAddedMain flag is set; otherwise only the structure event above is
            // fired.
            if(window.isDatasourceAddedMain){
                if (ds == null)
                    treePath2 = new TreePath(new Object[] { _project, _dataSources });
                else
                    treePath2 = new TreePath(new Object[] { _project,
                            _dataSources, ds });
                
                Main.window.setSelectionPathOnProjectTree(treePath2);
                // Calls valueForPathChanged to fire treeNodesChanged for the new leaf at its index
                // in the cache.
                valueForPathChanged(treePath2, ds);
            }
            
            break;
        }
            
        case 12: // data source removed
            // As in the workspace removal, the search runs before the refetch, so it reports the
            // position the data source held before removal.
            String dsid = (String) o;

            int pos2 = -1;
            MiningDataSource ds = null;
            for (int i = 0; i < _dataSources.length && ds == null; i++) {
                if (_dataSources[i].getId().equals(dsid)) {
                    pos2 = i;
                    ds = _dataSources[i];
                    break;
                }
            }

            getDataSources();

            if (ds != null) {
                ds.removePropertyChangeListener(this);
            }
            if (pos2 != -1){
                fireTreeNodesRemoved(new TreeModelEvent(this, new TreePath(
                        new Object[] { _project, _dataSources }),
                        new int[] { pos2 }, _dataSources));
            }            
            // set selected node
            TreePath treePath2 = null;
            // After removal, an empty list selects the category node; otherwise the first data
            // source is selected.
            if (_dataSources.length <= 0) {
                treePath2 = new TreePath(new Object[] { _project, _dataSources });
            }
            else {
                treePath2 = new TreePath(new Object[] { _project, _dataSources,
                        _dataSources[0] });
            }
            Main.window.setSelectionPathOnProjectTree(treePath2);
            break;
        case 13: { // mining results added
            // Refetches, finds the result by getID, fires an insertion at that index, and then
            // selects it, or selects the results category when it is not found.
            getMiningResults();
            MiningResults mr = null;
            String msid = (String) o;
            int pos3 = -1;
            for (int i = 0; i < _results.length && pos3 < 0; i++) {
                if (_results[i].getID().equals(msid)) {
                    pos3 = i;
                    mr = _results[i];
                    break;
                }
            }
            if (pos3 != -1)
                fireTreeNodesAdded(new TreeModelEvent(this, new TreePath(
                        new Object[] { _project, _results }),
                        new int[] { pos3 }, _results));


            // set selected node
            TreePath treePath3 = null;
            if (mr == null)
                treePath3 = new TreePath(new Object[] { _project, _results });
            else
                treePath3 = new TreePath(new Object[] { _project, _results,
                        mr });
            Main.window.setSelectionPathOnProjectTree(treePath3);
            
            break;
        }

        case 14: // mining results removed
            // Searches the old array before refetching, so the removal is reported at the index
            // the result used to have.
            String msid = (String) o;
            int pos4 = -1;
            MiningResults mr = null;
            for (int i = 0; i < _results.length && pos4 < 0; i++) {
                if (_results[i].getID().equals(msid)) {
                    pos4 = i;
                    mr = _results[i];
                    break;
                }
            }
            getMiningResults();
            if (pos4 != -1)
                fireTreeNodesRemoved(new TreeModelEvent(this, new TreePath(
                        new Object[] { _project, _results }),
                        new int[] { pos4 }, _results));

            // set selected node
            TreePath treePath4 = null;
            // The category node is selected when no results remain; otherwise the first result is
            // selected.
            if (_results.length <= 0) {
                treePath4 = new TreePath(new Object[] { _project, _results });
            }
            else {
                treePath4 = new TreePath(new Object[] { _project, _results,
                        _results[0] });
            }
            Main.window.setSelectionPathOnProjectTree(treePath4);
            
            break;

        case 3: // user session added
            {

                // Sessions are matched by comparing their toString with the event string. An
                // insertion is fired only when a match exists, and the selection is left
                // unchanged.
                getUsers();
                String usid = (String) o;
                int index = -1;
                SessionInfo info = null;
                for (int i = 0; i < _users.length && index < 0; i++) {
                    if (_users[i].toString().equals(usid)) {
                        index = i;
                        info = _users[i];
                        break;
                    }
                }
                if (index != -1)
                    fireTreeNodesAdded(new TreeModelEvent(this, new TreePath(new Object[] { _project, _users }),
                                                          new int[] {index}, _users));
                break;
            }

        case 4: // user session removed
            {
                // Refetches the sessions before searching, in the same way as the session-added
                // case.
                getUsers();
                String usid = (String) o;
                int index = -1;
                SessionInfo info = null;
                for (int i = 0; i < _users.length && index < 0; i++) {
                    if (_users[i].toString().equals(usid)) {
                        index = i;
                        info = _users[i];
                        break;
                    }
                }
                if (index != -1)
                    fireTreeNodesRemoved(new TreeModelEvent(this,
                                                          new TreePath(new Object[] { _project, _users }),
                                                          new int[] { index }, _users));
                break;
            }

        }

    }
    
    /**
     * For a category array, the child comes from the cached field of that category, not from the
     * array passed in; an out-of-range n throws ArrayIndexOutOfBoundsException. For the project,
     * slots 0..3 give the four category arrays, and any other slot gives null.
     */
    public Object getChild(Object object, int n) {
        if (object instanceof MiningDataSource[]) {
            return _dataSources[n];
        }
        if (object instanceof MiningWorkspace[]) {
            return _workspaces[n];
        }
        if (object instanceof MiningResults[]) {
            return _results[n];
        }
        if (object instanceof SessionInfo[]) {
            return _users[n];
        }
        if (object instanceof MiningProject) {
            try {
                MiningProject p = (MiningProject) object;
                switch (n) {
                case 0:
                    return _dataSources;
                case 1:
                    return _workspaces;                    
                case 2:
                    return _results;
                case 3:
                    return _users;
                default:
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
    
    /**
     * Runs dispose when the garbage collector finalizes this model.
     */
    protected void finalize () throws Throwable
    {
        dispose();
        super.finalize();
    }
    
    /**
     * The flag is set first, so events arriving during teardown return early. Listeners are
     * removed from the project and from every cached data source and workspace before the caches
     * are nulled; results and sessions never had listeners attached.
     */
    public void dispose ()
    {
        _disposing = true;
        _project.removeProjectListener(this);
        for (int i=0;i<_dataSources.length;i++) {
            _dataSources[i].removePropertyChangeListener(this);
        }
        for (int i=0;i<_workspaces.length;i++) {
            _workspaces[i].removePropertyChangeListener(this);
        }
        _project = null;
        _dataSources = null;
        _workspaces = null;
        _results = null;
        _users = null;
    }

    /**
     * contains uses equals, so a listener that is already registered is not added a second time.
     */
    public void addTreeModelListener(TreeModelListener treeModelListener) {
        if (!_listeners.contains(treeModelListener))
            _listeners.add(treeModelListener);
    }

    /**
     * The project always reports 4 children, even after dispose, because that check comes before
     * the _disposing check. The first call for a category fetches it and sets its flag, and later
     * calls return the cached length until refresh clears the flag. For example, if the first call
     * on the data source array fetches 3 items, it returns 3 and later calls skip the fetch.
     */
    public int getChildCount(Object object) {
        if (object instanceof MiningProject) {
            return 4;
        }
        if (_disposing)
            return 0;
        if (object instanceof Object[]) {
            try {
                if (object instanceof MiningDataSource[]) {
                    if (!_dsFetched) {
                        getDataSources();
                        _dsFetched = true;
                    }
                    return _dataSources.length;
                }
                if (object instanceof MiningWorkspace[]) {
                    if (!_wsFetched) {
                        getWorkspaces();
                        _wsFetched = true;
                    }
                    return _workspaces.length;
                }
                if (object instanceof MiningResults[]) {
                    if (!_resultsFetched) {
                        getMiningResults();
                        _resultsFetched = true;
                    }
                    return _results.length;
                }
                if (object instanceof SessionInfo[]) {
                    // Only the first fetch of sessions starts a background thread that runs
                    // checkUsersSession, while the session list itself is loaded on the calling
                    // thread.
                    if (!_usersFetched) {
                        //check sessions still alive
                        (new Thread() {
                          public void run() {
                            try {
                              checkUsersSession();
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                          }
                        }).start();

                        getUsers();
                    }
                    _usersFetched = true;
                    return _users.length;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Any other Object[], or a category whose fetch threw, falls back to the length of the
            // array that was passed in.
            return ((Object[]) object).length;
        } else
            return 0;
    }

    /**
     * Category arrays map to fixed slots 0..3. Elements are matched by identity (==) in the
     * current array, and -1 is returned when nothing matches in it.
     */
    public int getIndexOfChild(Object object, Object child) {
        // Category arrays get their slot from the type of the child, whatever the parent is, and
        // these slots match the ones getChild uses.
        if (child instanceof MiningDataSource[])
            return getIndexOfChildDataSource();
        if (child instanceof MiningWorkspace[])
            return getIndexOfChildWorkspace();
        if (child instanceof MiningResults[])
            return getIndexOfChildMiningResults();
        if (child instanceof SessionInfo[])
            return getIndexOfChildSessionInfo();
        if (object instanceof Object[]) {

            // Replaces the parent with the cached array of the same category, so an array instance
            // held by an older path is searched using the current contents. A SessionInfo[] parent
            // is searched as passed.
            if (object instanceof MiningResults[])
                object = _results;
            else if (object instanceof MiningDataSource[])
                object = _dataSources;
            else if (object instanceof MiningWorkspace[])
                object = _workspaces;
            Object[] objs = (Object[]) object;

            // After dispose the cached field is null, and 0 is returned for it.
            if (objs == null)
                return 0;

            for (int i = 0; i < objs.length; i++)
                if (objs[i] == child)
                    return i;
            return -1;
        }
        // A parent that is not an array, with a child that is not a category array, gives 0.
        return 0;
    }

    private int getIndexOfChildDataSource() {
        return 0;
    }

    private int getIndexOfChildWorkspace() {
        return 1;
    }

    private int getIndexOfChildMiningResults() {
        return 2;
    }

    private int getIndexOfChildSessionInfo() {
        return 3;
    }

    public Object getRoot() {
        return _project;
    }

    /**
     * Only element types are leaves. The project and the category arrays are never leaves, even
     * when the arrays are empty.
     */
    public boolean isLeaf(Object object) {
        return ((object instanceof MiningDataSource)
                || (object instanceof MiningWorkspace)
                || (object instanceof MiningResults) || (object instanceof SessionInfo));
    }

    /**
     * Property changes from data sources and workspaces are received but not acted on.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    }

    public void removeTreeModelListener(TreeModelListener treeModelListener) {
        if (_listeners.contains(treeModelListener))
            _listeners.remove(treeModelListener);
    }
    /**
     * The object argument is ignored. The event carries the full path given, including the node,
     * and the node's index in the cached array of its category. Nodes of other types give index -1
     * and null children.
     */
    public void valueForPathChanged(TreePath treePath, Object object) {
        int index = -1;
        Object[] arrayPath = null;
        Object node = treePath.getLastPathComponent();
        if (node instanceof MiningDataSource) {
            index = getIndexOfChild(_dataSources, node);
            arrayPath = _dataSources;
        } 
        else if (node instanceof MiningWorkspace) {
            index = getIndexOfChild(_workspaces, node);
            arrayPath = _workspaces;
        } 
        
        fireTreeNodesChanged(new TreeModelEvent(this, treePath,
                new int[] { index }, arrayPath));
        
    }

    /**
     * Each fire method calls the listeners synchronously on the caller's thread, in the order they
     * registered.
     */
    protected void fireTreeNodesAdded(TreeModelEvent event) {
        for (int i = 0; i < _listeners.size(); i++)
            ((TreeModelListener) _listeners.get(i)).treeNodesInserted(event);
    }

    protected void fireTreeNodesRemoved(TreeModelEvent event) {
        for (int i = 0; i < _listeners.size(); i++)
            ((TreeModelListener) _listeners.get(i)).treeNodesRemoved(event);
    }
    
    protected void fireTreeNodesChanged(TreeModelEvent event) {
        for (int i = 0; i < _listeners.size(); i++)
            ((TreeModelListener) _listeners.get(i)).treeNodesChanged(event);
    }

    protected void fireTreeStructureChanged(TreeModelEvent event) {
        for (int i = 0; i < _listeners.size(); i++)
            ((TreeModelListener) _listeners.get(i)).treeStructureChanged(event);
    }

    
    /**
     * Passes true to the project, attaches this model to each returned data source, and sorts the
     * array in place with VisualUtilities. If the project call throws, the previous array is kept,
     * and failures are only printed.
     */
    private synchronized void getDataSources()
    {
        try {
            _dataSources = _project.getDataSources(true);
            for(int i=0;i<_dataSources.length;i++){
                _dataSources[i].addPropertyChangeListener(this);
            }
            VisualUtilities.sort(_dataSources);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same steps as getDataSources, applied to workspaces.
     */
    private synchronized void getWorkspaces ()
    {
        try
        {
            _workspaces = _project.getWorkspaces(true);
            for (int i=0;i<_workspaces.length;i++) {
                _workspaces[i].addPropertyChangeListener(this);
            }
            VisualUtilities.sort(_workspaces);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * Results are sorted but get no property listener, and this method is not synchronized.
     */
    private void getMiningResults ()
    {
        try
        {
            _results = _project.getMiningResults();
            VisualUtilities.sort(_results);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * Sessions are kept in the order the project returns them, without sorting.
     */
    private void getUsers ()
    {
        try
        {
            _users = _project.getSessions();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * An unset or empty check.user.session property, or "Yes", gives multiplier 1, and "No" stops
     * at once. Any other value is parsed as an integer; a non-numeric value throws
     * NumberFormatException, which is caught and printed. For example, "3" makes the first sleep
     * 1000*60*2*3 = 360000 ms, that is 6 minutes. Whatever happens, the finally block calls
     * removeAliveSessionStatus, including after the early "No" return.
     */
    private void checkUsersSession(){
      try {
          String checkUserSession = System.getProperty("check.user.session");
          int checkTime = 1;
          if (checkUserSession==null || checkUserSession.length()==0) {
            checkTime = 1; //default multiplier
          } 
          else if ("No".equalsIgnoreCase(checkUserSession)) {
              return;
          } 
          else if ("Yes".equalsIgnoreCase(checkUserSession)) {
              checkTime = 1; //default multiplier
          } 
          else {
              checkTime = Integer.parseInt(checkUserSession);
          }

        Thread.sleep(1000 * 60 * 2 * checkTime); //Delay 2 minutes, then check again

        // Asks the project to check sessions, then removes terminated sessions only if the status
        // never shows every session alive while needRemoveTerminatedSession polls.
        _project.checkAliveSessions();
        
        if (needRemoveTerminatedSession(checkTime)) {
            _project.removeTerminatedSession();
        }
      }
      catch (Throwable t) {
          t.printStackTrace();
      }
      finally {
          try {
            _project.removeAliveSessionStatus();
          } catch (Throwable t) {
              t.printStackTrace();
          }
      }

    }

    /**
     * Polls in four rounds of 5 attempts, with gaps of 1, 2, 5 and 10 seconds scaled by checkTime,
     * and returns false at the first status in which all sessions are alive. The worst case with
     * checkTime 1 is 5*(1+2+5+10) = 90 seconds before it returns true.
     */
    private boolean needRemoveTerminatedSession(int checkTime) throws Exception {
        
        //loop 5 times: 1 second interval
        Map status;
        for (int i=0;i<5; i++) {
            Thread.sleep(1000*checkTime);
            status = _project.getAliveSessionStatus();
            if (isAllSessionAlive(status)) {
                return false;
            }
        }

        //loop 5 times: 2 seconds interval
        for (int i=0;i<5; i++) {
            Thread.sleep(2000*checkTime);

            status = _project.getAliveSessionStatus();
            if (isAllSessionAlive(status)) {
                return false;
            }
        }

        //loop 5 times: 5 seconds interval
        for (int i = 0; i < 5; i++) {
            Thread.sleep(5000 * checkTime);

            status = _project.getAliveSessionStatus();
            if (isAllSessionAlive(status)) {
                return false;
            }
        }

        //loop 5 times: 10 seconds interval
        for (int i = 0; i < 5; i++) {
            Thread.sleep(10000 * checkTime);

            status = _project.getAliveSessionStatus();
            if (isAllSessionAlive(status)) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * A null map counts as all alive. Any value equal to "No", ignoring case, makes the result
     * false. Values are cast to String, so a value of another type throws ClassCastException,
     * which reaches the catch in checkUsersSession.
     */
    private boolean isAllSessionAlive(Map status) {
        boolean bSessionAlive = true; //default is true
        if (status == null) {
            return bSessionAlive;
        }
        Iterator iter = status.keySet().iterator();
        Object key;
        while (iter.hasNext()) {
            key = iter.next();
            if ("No".equalsIgnoreCase((String)status.get(key))) {
                bSessionAlive = false;
                break;
            }
        }
        return bSessionAlive;
    }
    
    /**
     * Clears every fetch flag and fires a structure change rooted at the project. Listeners that
     * query the model again call getChildCount, which then refetches each category.
     */
    public void refresh() {
		if (_disposing)
			return;
        _dsFetched = false;
        _resultsFetched = false;
        _wsFetched = false;
        _usersFetched = false;
        fireTreeStructureChanged(new TreeModelEvent(this,
                new Object[] { _project }));
    }

	/**
	 * An element's parent is the current cached array of its category, and a category array's
	 * parent is the project. The project and any other object give null.
	 */
	public Object getParent(Object node) {
		if (node instanceof MiningDataSource[] ||
			node instanceof MiningWorkspace[] ||
			node instanceof MiningResults[] ||
			node instanceof SessionInfo[])
			return _project;
		else if (node instanceof MiningDataSource)	
			return _dataSources;
		else if (node instanceof MiningWorkspace)	
			return _workspaces;
		else if (node instanceof MiningResults)	
			return _results;
		else if (node instanceof SessionInfo)	
			return _users;
		else
			return null;
	}

    /**
     * Paths are assembled from the current cached arrays, so the middle component is the array
     * cached at the time of the call. A null node or an unknown type gives null.
     */
    public TreePath getPathToRoot(Object node) {
        if (node == null)
            return null;
        if (node instanceof MiningProject)
            return new TreePath(new Object[] {_project});
        if (node instanceof MiningDataSource)
            return new TreePath(new Object[] {_project, _dataSources, node});
        if (node instanceof MiningWorkspace) 
            return new TreePath(new Object[] {_project, _workspaces, node});
        if (node instanceof MiningResults)
            return new TreePath(new Object[] {_project, _results, node});
        if (node instanceof SessionInfo)
            return new TreePath(new Object[] {_project, _users, node});
        if (node instanceof MiningDataSource[])
            return new TreePath(new Object[] {_project, _dataSources});
        if (node instanceof MiningWorkspace[])
            return new TreePath(new Object[] {_project, _workspaces});
        if (node instanceof MiningResults[])
            return new TreePath(new Object[] {_project, _results});
        if (node instanceof SessionInfo[])
            return new TreePath(new Object[] {_project, _users});
        return null;
    }

}
