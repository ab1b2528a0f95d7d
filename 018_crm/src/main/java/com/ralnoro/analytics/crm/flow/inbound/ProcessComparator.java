/*
 * Collects, per process name, a snapshot of the change flags that a ProcessValidator recorded, and
 * reports which processes changed. addProcess wraps each ProcessDO and its validator in a private
 * Process holder that copies the flags once. The validator must therefore finish its validate or
 * reloadSetup work before the process is added. The four per-name queries read those copies and
 * return false for a null or unknown name. getChangedProcesses gathers every entry that has any
 * flag set.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcessComparator {

    /**
     * Holds the ProcessDO used for reporting plus the four flags as they stood when the holder was
     * built; later changes to the validator do not reach it.
     */
    private class Process
    {

        ProcessDO _process;
        boolean _processChanged;
        boolean _processUUIDOnlyChanged;
        boolean _processLibnameChanged;
        boolean _processTableNameChanged;


        private Process(ProcessDO process, ProcessValidator processValidator)
        {
            _process = process;
            // When the validator recorded a changed process, which is the stored copy it loaded,
            // that copy replaces the in-memory one, so getChangedProcesses hands back the stored
            // version.
            if (processValidator.getChangedProcess() != null)
            {
                _process = processValidator.getChangedProcess();
            }
            _processChanged = processValidator.isProcessChangedSinceSave();
            _processUUIDOnlyChanged = processValidator.isProcessUUIDChangedSinceSave();
            _processLibnameChanged = processValidator.isProcessLibnameChangedSinceSave();
            _processTableNameChanged = processValidator.isProcessTableNameChangedSinceSave();
        }


        private ProcessDO getProcess()
        {
            return _process;
        }

        private boolean isProcessChanged()
        {
            return _processChanged;
        }


        private boolean isProcessUUIDOnlyChanged()
        {
            return _processUUIDOnlyChanged;
        }

        private boolean isProcessLibnameChanged()
        {
            return _processLibnameChanged;
        }

        private boolean isProcessTableNameChanged()
        {
            return _processTableNameChanged;
        }
    }


    /**
     * Keyed by ProcessDO name; both constructors create it before any process is added.
     */
    private Map<String,Process> _processes = null;


    // CONSTRUCTORS

    public ProcessComparator()
    {
        initializeProcesses();
    }

    public ProcessComparator(ProcessDO process, ProcessValidator processValidator)
    {
        initializeProcesses();
        addProcess(process, processValidator);
    }


    // PUBLIC METHODS

    public void addProcess(ProcessDO processDO, ProcessValidator processValidator)
    {
        Process process = new Process(processDO, processValidator);
        // Keyed by name, so adding a second process with the same name replaces the earlier entry
        // and its flags; processDO must be non-null because its name is read here.
        getProcesses().put(processDO.getName(), process);
    }

    /**
     * Returns false rather than throwing for a null name or a name never added; the other three
     * flag queries follow the same pattern.
     */
    public boolean isProcessChanged(String processName)
    {
        if ((getProcesses() == null) ||
            (processName == null))
        {
            return false;
        }

        Process process = getProcesses().get(processName);
        if (process == null)
        {
            return false;
        }

        return process.isProcessChanged();
    }


    public boolean isProcessUUIDOnlyChanged(String processName)
    {
        if ((getProcesses() == null) ||
            (processName == null))
        {
            return false;
        }

        Process process = getProcesses().get(processName);
        if (process == null)
        {
            return false;
        }

        return process.isProcessUUIDOnlyChanged();
    }


    public boolean isProcessLibnameChanged(String processName)
    {
        if ((getProcesses() == null) ||
            (processName == null))
        {
            return false;
        }

        Process process = getProcesses().get(processName);
        if (process == null)
        {
            return false;
        }

        return process.isProcessLibnameChanged();
    }


    public boolean isProcessTableNameChanged(String processName)
    {
        if ((getProcesses() == null) ||
            (processName == null))
        {
            return false;
        }

        Process process = getProcesses().get(processName);
        if (process == null)
        {
            return false;
        }

        return process.isProcessTableNameChanged();
    }


    /**
     * Returns the snapshot's ProcessDO, which may be the validator's changed copy rather than the
     * one passed to addProcess, or null for an unknown name.
     */
    private ProcessDO getProcess(String processName)
    {
        if ((getProcesses() == null) ||
            (processName == null))
        {
            return null;
        }

        Process process = getProcesses().get(processName);
        if (process == null)
        {
            return null;
        }

        return process.getProcess();
    }



    /**
     * Returns null when no process has any flag set. With several changed processes, the one
     * returned is whichever the HashMap iterates first, which does not follow insertion order.
     */
    public ProcessDO getChangedProcess()
    {
        List<ProcessDO> changedProcesses = getChangedProcesses();
        if (changedProcesses == null)
        {
            return null;
        }

        return changedProcesses.get(0);
    }



    /**
     * Returns null rather than an empty list when nothing changed, so callers must check for null.
     * A process counts as changed when any of its four flags is true; for example, one whose only
     * change was its libname still yields an entry.
     */
    public List<ProcessDO> getChangedProcesses()
    {
        if (getProcesses() == null)
        {
            return null;
        }

        List<ProcessDO> changedProcesses = null;

        Iterator<String> iter = getProcesses().keySet().iterator();
        while (iter.hasNext())
        {
            String processName = iter.next();

            if (isProcessChanged(processName) ||
                isProcessUUIDOnlyChanged(processName) ||
                isProcessLibnameChanged(processName) ||
                isProcessTableNameChanged(processName))
            {
                // The list is created lazily so that the no-change result stays null.
                if (changedProcesses == null)
                {
                    changedProcesses = new ArrayList<ProcessDO>();
                }

                changedProcesses.add(getProcess(processName));
            }
        }

        return changedProcesses;
    }



    // PRIVATE METHODS

    private void initializeProcesses()
    {
        _processes = new HashMap<String, Process>();
    }


    private Map<String,Process> getProcesses()
    {
        return _processes;
    }

}
