package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskSequenceCleanupListener;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/*
 * The purpose of this class is to be extensible.  One example follows.
 *
 * In this case, the TaskSequence in question is an MACampaignProject
 * 
 * We map out the dependency graph.  If we have one task output from multiple 
 * MACampaign objects, then you want to make sure that 
 * 
 *      -Ordering is deterministic
 *      -1st task to execute creates
 *      -Subsequent appends (the -Outanchor in the TRANSP chain)
 * 
 * 1st, 2nd, etc are ordered by the longest path to create the output
 */

public class MAExecutionContext  {

    private SID _sid = null;
    //TODO:  Remove or rename to be not just the outputs; describes the write mode
    private Map<Object, List<Task>> _createdOutputs = new HashMap<Object, List<Task>>();
    /**
     * Keyed by the same output objects as _createdOutputs and holding the tasks that append to
     * each output.
     */
    private Map<Object, List<Task>> _appendedOutputs = new HashMap<Object, List<Task>>();
    private Log _log=null;
    private Map<String, Integer> _depthMap = null;
    /**
     * Maps a task name to the names of the tasks it waits on.
     */
    private Map<String, List<String>> _dependenciesByName = null;
    /**
     * ConcurrentHashMap rejects null keys and values.
     */
    private Map<String, Object> _userObjects = new ConcurrentHashMap<String, Object>();
    private final List<TaskSequenceCleanupListener> _cleanupListeners = new ArrayList<TaskSequenceCleanupListener>();

    //The newer "pendAllExports" functionality supersedes per-task configs.
    private boolean _pendAllExports = false;
    /**
     * Filled only while pendAllExports is on when an output is registered, so setPendAllExports
     * must be called before registration.
     */
    final List<Task> _allExportTasks = new ArrayList<Task>();
    final Set<String> _allExports = new HashSet<String>();

    //TODO:  Consider moving fields from external to this class.
    final Map<String,Set<String>> _tasksWithRemovedTables = new HashMap<String, Set<String>>();

    /**
     * Text added to note for tasks which are pended due to the pendAllExports MACampaignProject config
     */
    private static final String NOTE_PEND_ALL_EXPORTS  = " Pend";
    /**
     * Text added to note for tasks which must run first due to the fact that they're involved in an RTOA (they create the output).
     */
    private static final String NOTE_REPLACE_SHARED_RUNFIRST = " First";

    /**
     * Used to disable generation of tasks order from R to A based on CREATE/APPEND mode.
     */
    private static final String SYSPROP_DISABLE_APPENDSWITCH = "sas.crm.taskSequence.disableRtoA";

    
    public MAExecutionContext(SID sid) {
        _sid=sid;
    }

    public SID getSID() {
        return _sid;
    }

    public void setSID(SID sid) {
        _sid=sid;
    }

    /**
     * Orders tasks ascending by dependency depth. The subtraction cannot overflow because depths
     * are small positive counts.
     */
    private class TaskComparator implements Comparator<Task>  {
        public int compare(Task o1, Task o2) {

            MAQueryInterface t1=(MAQueryInterface)o1;
            MAQueryInterface t2=(MAQueryInterface)o2;

            int d1=getDepth(t1.getName());
            int d2=getDepth(t2.getName());

            return d1-d2;
        }
    }

    //Object can be MemberPattern or PathDescriptor
    public void setCreatedOutputs(Task task, Object o) {

        // Null outputs are ignored. The same task may be listed more than once for one output.
        if(null!=o) {
            List<Task> l=_createdOutputs.get(o);

            if(null==l) {
                l=new ArrayList<Task>();
                _createdOutputs.put(o, l);
            }

            l.add(task);

            if(isPendAllExports()) {
                _allExportTasks.add(task);
                _allExports.add(task.getName());
            }
        }
    }

    public void setAppendedOutputs(Task task, Object o) {

        if(null!=o) {
            List<Task> l=_appendedOutputs.get(o);

            if(null==l) {
                l=new ArrayList<Task>();
                _appendedOutputs.put(o, l);
            }

            l.add(task);

            if(isPendAllExports()) {
                _allExportTasks.add(task);
                _allExports.add(task.getName());
            }
        }
    }

    public void mainpulateTaskDependencies(TaskSequence taskSeq) throws ApplicationException {
        // Dropped-table dependencies are removed first so that the graph built next does not
        // include them.
        removeDroppedTableDependencies(taskSeq);
        createAdditionalTaskDependencies(taskSeq);
    }

    /**
     * Drop dependencies on tasks which create temporary tables.  This is important because if the dependency stays in place,
     * that can result in a deadlock.
     */
    private void removeDroppedTableDependencies(TaskSequence taskSeq) throws ApplicationException {
        if(null==taskSeq) {
            return;
        }

        /*
         * Real tables are simply the Task name
         * Dropped are using an FQTableName.  
         * 
         * This code should probably be refactored to the MACampaignProject
         */
        final Map<String,String> tableNameToQuery = new HashMap<String, String>((int) Math.ceil(1.75 * taskSeq.size()));
        // The map above is sized at 1.75 times the task count, for example 14 for 8 tasks. With
        // the default 0.75 load factor this holds every entry without a rehash.
        final List<MAQueryInterface> castQueries = new ArrayList<MAQueryInterface>(taskSeq.size());

        for(Task t:taskSeq) {
            if(t instanceof MAQueryInterface) {
                MAQueryInterface query = (MAQueryInterface) t;

                castQueries.add(query);

                // Only queries with a non-blank member own a table. If two queries share a table,
                // the later one's name wins.
                if(!MAUtil.isStringAllBlank(query.getMember()) ) {
                    //TODO:  This should probably be in the command layer.
                    tableNameToQuery.put(IQueryUtil.makeFQTableName(query.getMember()), query.getName());
                }
            }
        }

        // This is a second pass so that each query sees the full table map, including tables of
        // queries later in the sequence.
        for(MAQueryInterface query: castQueries) {
            query.removeUnnecessaryDependencies(tableNameToQuery);
        }
    }

    private void createAdditionalTaskDependencies(TaskSequence taskSeq) throws ApplicationException {

        // Rebuilt on every call from the tasks' current strategies.
        _dependenciesByName = new HashMap<String, List<String>>();

        /*
         * 1st build up the dependencies as they are defined (strictly by what the caller or parent
         * process defined).
         */
        for(Task t:taskSeq) {
            List<String> deps = getDependencyList(t);

            if(null!=deps) {
                _dependenciesByName.put(t.getName(), deps);
            }
        }

        //See computation below
        Map<String, Set<String>> _directDependencies = new HashMap<String, Set<String>>(2*taskSeq.size());
        // The first map is keyed by a task name and holds the tasks that list it directly; the
        // second holds every task that reaches it transitively. For example, if C waits on B and B
        // waits on A, A maps to {B} and {B, C}.
        Map<String, Set<String>> _totalDependencies = new HashMap<String, Set<String>>(2*taskSeq.size());

        for(Task t:taskSeq) {
            List<String> direct = _dependenciesByName.get(t.getName());

            if(null!=direct) {
                for(String tName:direct) {
                    Set<String> d = _directDependencies.get(tName);

                    if(null==d) {
                        d=new TreeSet<String>();
                        _directDependencies.put(tName,d);
                    }

                    d.add(t.getName());
                }
            }

            Set<String> dependencies = buildDependencySet(direct);

            if(null!=dependencies) {
                for(String dependentTaskName:dependencies) {
                    Set<String> total = _totalDependencies.get(dependentTaskName);

                    if(null==total) {
                        total=new TreeSet<String>();
                        _totalDependencies.put(dependentTaskName,total);
                    }
                    total.add(t.getName());
                }
            }
        }

        //Now set the number of direct and total dependencies a task has.

        for(Task t:taskSeq) {
            Set<String> s = _directDependencies.get(t.getName());

            if(null!=s) {
                // Tasks that no other task depends on are left with whatever counts they already
                // had.
                t.setNumDirectDependents(s.size());
            }

            s = _totalDependencies.get(t.getName());

            if(null!=s) {
                t.setTotalNumDependents(s.size());
            }
        }

        // These returns come after the dependent counts so that the counts are always set.
        if(_createdOutputs.isEmpty() && _appendedOutputs.isEmpty()) {
            //No need to do the logic below.
            return;
        }

        // Only the presence of the property is checked, so any value, even an empty one, disables
        // create/append ordering.
        if(System.getProperty(SYSPROP_DISABLE_APPENDSWITCH)!=null) {
            //Ok, turn off ALL rto a
            return;
        }

        //===========================================================
        //If only 1 append for a table, then task will run on its own output
        //and there is no reason to divide up the list into a 'create' and 'append' task

        /*
         * The "created" list is used for 'REPLACE' or 'CREATE' semantics.
         * The appended list is used to mean that the output will be created 'some other time'
         */

        /*
         * Select the lowest task in terms of dependencies; order deterministically.
         * This task will be allowed to create the output
         *
         * Other tasks are considered to be appended.
         */
        Iterator<Map.Entry<Object, List<Task>>> eIter=_createdOutputs.entrySet().iterator();

        while(eIter.hasNext()) {
            Map.Entry<Object, List<Task>> entry = eIter.next();
            Object o = entry.getKey();

            List<Task> tasks = entry.getValue();

            if(tasks.size()>0) {
                //Remove any of the tasks out of the 'replace' list that would deadlock or not work because of
                //dependency on an append task.

                if(_appendedOutputs.containsKey(o)) {
                    //if this is the case, we want to know about tasks in the 'created' list which dependend on tasks in the 'append' list.
                    //if it does, move it to the 'append' list but don't touch the mode.

                    Iterator<Task> iter=tasks.iterator();

                    while(iter.hasNext()) {
                        Task t = iter.next();
                        Set<String> deps = buildDependencySet(getDependencyList(t));

                        if(null==deps) {
                            continue;
                        }

                        // A task moved here keeps its own mode because setOutputAppended is not
                        // called for it. iter.remove takes it off the create list, and the break
                        // stops it being added a second time when it depends on several appenders.
                        for(Task a:_appendedOutputs.get(o)) {
                            if(deps.contains(a.getName())) {
                                if(getLog().isWarnEnabled()) {
                                    StringBuffer sb = new StringBuffer(1024);
                                    sb.append("Task ").append(t.getName()).append(" is REPLACE but depends on task ")
                                    .append(a.getName()).append(" which is APPEND.  Moving task to 'append list' without changing append type.");
                                    getLog().warn(sb);
                                }
                                //found a dependency on an 'append' task
                                _appendedOutputs.get(o).add(t);
                                iter.remove();
                                break;
                            }
                        }
                    }
                }

                // After sorting by depth, the shallowest task keeps create mode and the rest
                // become appenders. For example, with depths 3, 1 and 2, the depth 1 task creates.
                // Collections.sort is stable, so tasks of equal depth keep their registration
                // order.
                if(tasks.size()>1) {
                    Collections.sort(tasks, new TaskComparator());

                    //Set all tasks except the 1st one to append
                    for(Task t:tasks.subList(1, tasks.size())) {
                        t.setOutputAppended();
                    }

                    //Move all but the 1st task from 'create' to 'append' list.
                    List<Task> appendList=new ArrayList<Task>(tasks.subList(1, tasks.size()));

                    if(!_appendedOutputs.containsKey(o)) {
                        _appendedOutputs.put(o, appendList);
                    } else {
                        //insert at the beginning, going from DEEP to highest.
                        //addAll doesnt affect the contents of appendList
                        _appendedOutputs.get(o).addAll(0, appendList);
                    }


                }
            }
            // Outputs left with no create task are dropped, so the lookup of a creator below finds
            // none for them.
            if(tasks.isEmpty()) {
                eIter.remove();
            }
        }

        //at this point a task is in one list or the other:  created or appended.

        for(Map.Entry<Object, List<Task>> entry:_appendedOutputs.entrySet()) {

            List<Task> tasks = entry.getValue();
            if (tasks.size() > 1) {
                // Sorting puts the names passed to the strategies below in depth order.
                Collections.sort(tasks, new TaskComparator());
            }

            //See if we have a creator we need to build a dependency to which needs to run 1st.
            TaskExecutionStrategyInterface sharedStrategy = null;

            // When the output has a creator, every appender also waits on the head of the create
            // list.
            List<Task> cTask = _createdOutputs.get(entry.getKey());
            if (null != cTask && !cTask.isEmpty()) {
                List<String> headTaskName = new ArrayList<String>(1);
                headTaskName.add(cTask.get(0).getName());

                sharedStrategy = new TaskListSingleStatusStrategy(headTaskName);
                sharedStrategy.setNote(NOTE_REPLACE_SHARED_RUNFIRST);
            }

            //Now build the strategy
            List<String> names = new ArrayList<String>(tasks.size());

            for(Task t:tasks) {
                if(null==t) {
                    continue;
                }
                names.add(t.getName());
            }

            // A single appender needs no exclusion against others. The combined strategy is one
            // instance shared by every appender of this output.
            if(names.size()>1) {
                NoConcurrentExecutionStrategy noExecutionStrategy = new NoConcurrentExecutionStrategy(names);

                if(null!=sharedStrategy) {
                    sharedStrategy = new CompoundExecutionStrategy(sharedStrategy, noExecutionStrategy);
                } else {
                    sharedStrategy = noExecutionStrategy;
                }
            }

            if(null!=sharedStrategy) {
                //Distribute it
                for(Task t:tasks) {
                    if(null!=t) {
                        addStrategy(t, sharedStrategy);
                    }
                }
            }
        }
        
        // Export tasks that do not depend, directly or transitively, on another export all wait on
        // the union of their direct dependencies. For example, if E1 waits on A and E2 waits on B,
        // both end up waiting on A and B.
        if(isPendAllExports()) {
            Set<String> allExportSharedDependencies = new HashSet<String>();
            List<Task> tasksForDependencyAddition = new ArrayList<Task>();
            
            for(Task t:_allExportTasks) {
                List<String> directDependencies = getDependencyList(t);
                
                Set<String> dependencySet = buildDependencySet(directDependencies);
                
                // Export tasks with no dependencies are never given the shared pend strategy.
                if(null==dependencySet) {
                    continue;
                }
                
                boolean hasExportDependency=false;
                
                for(String export:_allExports) { 
                    if(dependencySet.contains(export)) {
                        hasExportDependency=true;
                        break;
                    }
                }
                
                if(!hasExportDependency) {
                    tasksForDependencyAddition.add(t);
                    allExportSharedDependencies.addAll(directDependencies);
                }
            }
            
            if(!allExportSharedDependencies.isEmpty()) {
                // A lone task already waits on all of these names, so a shared strategy adds
                // nothing.
                if(tasksForDependencyAddition.size()>1) {   //We only care about lists with multiple tasks
                    List<String> names = new ArrayList<String>(allExportSharedDependencies);
                    
                    TaskExecutionStrategyInterface sharedStrategy = new TaskListSingleStatusStrategy(names);
                    sharedStrategy.setNote(NOTE_PEND_ALL_EXPORTS);
                    
                    for(Task t:tasksForDependencyAddition) {
                        addStrategy(t, sharedStrategy);
                    }
                }
            }
            
        }
    }

    /**
     * Tasks without an execution rule are skipped. An existing strategy is wrapped together with
     * the new one rather than replaced, unless it already holds that strategy.
     */
    private void addStrategy(Task task, TaskExecutionStrategyInterface strategy) {

        if(null==task || null==strategy) {
            return;
        }

        if(null!=task.getExecutionRule()) {
            TaskExecutionRule rule=task.getExecutionRule();

            if(rule.getExecutionStrategy()==null) {
                rule.setExecutionStrategy(strategy);
            } else if(!rule.getExecutionStrategy().hasStrategy(strategy)) {
                CompoundExecutionStrategy cs = new CompoundExecutionStrategy(rule.getExecutionStrategy(), strategy);
                task.getExecutionRule().setExecutionStrategy(cs);
            }
        }
    }

    /**
     * Returns a new mutable list that may contain duplicates. It is null for a null task or when
     * there is no TaskListSingleStatusStrategy, and a missing execution rule throws
     * CodingException.
     */
    private List<String> getDependencyList(Task t) throws ApplicationException {
        if(null==t) {
            return null;
        }

        TaskExecutionRule executionRule = t.getExecutionRule();

        if(null==executionRule) {
            //A task without an execution rule is not supported here.
            throw new CodingException("We need to handle this case (no ExecutionRule)");
        }

        //Grab the list of dependent tasks, if any.
        if(null!=executionRule) {
            if(null!=executionRule.getExecutionStrategy()) {
                List<TaskListSingleStatusStrategy> taskStrategies = executionRule.getExecutionStrategy().getChildrenOfType(TaskListSingleStatusStrategy.class);

                if(null!=taskStrategies) {
                    //Make a list, which is mutable
                    List<String> names = new ArrayList<String>();

                    for(TaskListSingleStatusStrategy s:taskStrategies) {
                        List<String> l=s.getPrecedenceTasks();

                        if(null!=l) {
                            names.addAll(l);
                        }
                    }

                    return names;
                }
            }
        }
        return null;
    }

    /**
     * Builds the transitive closure of the given names; null or empty input gives null, not an
     * empty set.
     */
    private Set<String> buildDependencySet(List<String> initial) {
        if(null==initial || initial.isEmpty()) {
            return null;
        }
        Set<String> rv = new HashSet<String>();
        buildDependencySetR(rv, initial, _dependenciesByName);
        return rv;
    }

    private static void buildDependencySetR(Set<String> rv, List<String> initial, Map<String, List<String>> dependenciesByName) {
        if(null==initial || initial.isEmpty()) {
            return;
        }

        for(String n:initial) {
            // Checking for names already collected stops revisits and ends recursion on cycles.
            if(!rv.contains(n)) {
                rv.add(n);
                buildDependencySetR(rv, dependenciesByName.get(n), dependenciesByName);
            }
        }
    }

    /**
     * Tasks with no dependencies are level 1.  Returns depth of task looking up the dependency tree.
     */
    private int getDepth(String taskName) {

        // Depth is 1 plus the largest depth among direct dependencies. For example, A with no
        // dependencies is 1, B on A is 2, and C on A and B is 3. Dependencies must be acyclic,
        // because a depth is cached only after all of its dependencies have been computed. Tasks
        // of depth 1 are not cached.
        if(null==_depthMap) {
            _depthMap=new HashMap<String, Integer>();
        }

        Integer rv = _depthMap.get(taskName);

        if(null==rv) {
            //Actually compute it
            List<String> deps=_dependenciesByName.get(taskName);

            if(null==deps || deps.isEmpty()) {
                return 1;
            }

            int max=1;

            for(String name:deps) {
                int cur=getDepth(name);

                if(cur>max) {
                    max=cur;
                }
            }

            rv = max+1;
            _depthMap.put(taskName, rv);
        }

        return rv;
    }

    public Log getLog()  {
        if (_log == null)  {
            LoggingService ls = LoggingService.getInstance();
            // The log is created on first use with the SID held at that moment; a later setSID
            // does not change the log already obtained.
            String className = this.getClass().getName();
            _log = ls.getLog(_sid, className);
        }
        return _log;
    }

    public void putUserObject(String key, Object value) {
        _userObjects.put(key, value);
    }

    public Object getUserObject(String key) {
        return _userObjects.get(key);
    }

    /**
     * Listeners run in registration order. Every Throwable, including Errors, is logged and does
     * not stop the rest.
     */
    public void cleanupTaskSequence() {
        // Notify all registered listeners; a failing listener does not stop the others.
        for (TaskSequenceCleanupListener listener : _cleanupListeners) {
            try {
                listener.cleanupTaskSequence();
            } catch (Throwable t) {
                getLog().error("Problem cleaning up task sequence: ", t);
            }
        }
    }

    /**
     * No deduplication is done; a listener added twice is called twice.
     */
    public void addTaskSequenceCleanupListener(TaskSequenceCleanupListener listener) {
        _cleanupListeners.add(listener);
    }

    public void setPendAllExports(boolean b) {
        _pendAllExports = b;
    }
    
    public boolean isPendAllExports() {
        return _pendAllExports;
    }
}
