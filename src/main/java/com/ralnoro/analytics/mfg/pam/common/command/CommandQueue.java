package com.ralnoro.analytics.mfg.pam.common.command;

import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a group of commands that may or may not be
 * subject to prioritization or blocked due to capacity considerations;
 * this class either holds commands back until there is capacity or
 * starts them running right away; this class can tell a status of the commands
 * it is managing (waiting, running);
 * <br>class is thread safe (e.g. locks have been put in place)
 */
public class CommandQueue implements CommandListener {
    
    // Monitor lock object for this class.
    private Object synchLock = new Object();
    
    /**
     * isBatch selects the batch path (each command on its own thread, released by a releaser
     * thread) or the interactive path (run on the caller's thread); isWorkspaceServerUser turns on
     * the capacity limits.
     */
    private boolean isBatch, isWorkspaceServerUser;
    /**
     * Read by the releaser thread at each loop test; only deinitialize sets it false, after which
     * the releaser exits after its next wakeup.
     */
    private boolean keepBatchThreadGoing;
    /**
     * Set under synchLock when a command finishes; cleared by the releaser before its release pass.
     */
    private boolean releaseRequested;
    private ConfigProvider configProvider;
    
    /**
     * Both lists are guarded by synchLock, and a command moves from waiting to running only under
     * that lock. Index 0 of waitingCommands is the oldest waiting command.
     */
    private List<CommandBase> waitingCommands = new ArrayList<CommandBase>();
    private List<CommandBase> runningCommands = new ArrayList<CommandBase>();
    
    /**
     * Constructor for the object managing one of the four command groups.
     * 
     * @param configProvider
     *            the configuration object
     * @param isBatch
     *            is this a group for batch commands
     * @param isWorkspaceServerUser
     *            is this a group for WorkspaceServer user
     */
    public CommandQueue(ConfigProvider configProvider, boolean isBatch, boolean isWorkspaceServerUser) {
        this.configProvider = configProvider;
        this.isBatch = isBatch;
        this.isWorkspaceServerUser = isWorkspaceServerUser;
        // Each batch queue owns one releaser thread. It sleeps on synchLock and makes one release
        // pass after every wakeup, such as each finished command.
        if (isBatch) {
            this.keepBatchThreadGoing = true;
            Thread t = new Thread(new BatchJobReleaser());
            t.start();
        }
    }
    
    /**
     * Shut down any remaining threads.
     */
    public void deinitialize() {
        if (isBatch) {
            // The flag is cleared before notifyAll so the woken releaser sees false at its loop
            // test and exits instead of waiting again.
            synchronized (synchLock) {
                keepBatchThreadGoing = false;
                // release batch job thread that might be waiting and vacate
                synchLock.notifyAll();
            }
        }
    }

    /**
     * Submit a command to be run.
     * 
     * @param cmd
     *            the command.
     */
    public void submit(CommandBase cmd) {
        // Registering first means this queue's doCommandFinished runs when the command ends, which
        // frees its running slot and wakes waiters.
        cmd.setCommandListener(this);
        doCommandSubmitted(cmd);
        if (!isBatch) {
            // interactive
            submitInteractive(cmd);
        } else {
            // batch
            submitBatch(cmd);
        }
    }
    
    /**
     * Run an interactive command on the calling thread; WorkspaceServer user commands
     * first go through the capacity check and may wait.
     * 
     * @param cmd
     *            the interactive command.
     */
    private void submitInteractive(CommandBase cmd) {
        if (isWorkspaceServerUser) {
            // need to go through capacity check and possible wait
            doInteractiveCapacityCheckAndWaitLoop(cmd);
        } else {
        	// no capacity limit here, the command goes straight into the running queue
            synchronized (synchLock) {
                runningCommands.add(cmd);
            }
        }
        // if getting here then no (more) waiting is necessary
        cmd.run();
    }
    
    /**
     * Do the check on running WorkspaceServer based interactive commands, and if capacity does
     * not allow another one begin, the caller will wait until some command drains from running
     * commands and then re-evaluate to see that it can begin.
     * 
     * @param cmd
     *            the interactive command.
     */
    private void doInteractiveCapacityCheckAndWaitLoop(CommandBase cmd) {
        // the capacity check is done within the synchronization block, and if we need to wait
        // we wait on the synchronization lock
        boolean isWaiting = false;
        synchronized (synchLock) {
            // Example: with a max of 3 and 3 running, the command joins the end of the waiting
            // list; with 2 running it takes a slot at once.
            if (runningCommands.size() >= configProvider.getMaxInteractiveWSPSCommands()) {
                waitingCommands.add(cmd);
                isWaiting = true;
            } else {
                runningCommands.add(cmd);
            }
        }
        // An interactive command waits on the submitting thread, which blocks here until the
        // command is first in line and a slot is free.
        while (isWaiting) {
            synchronized (synchLock) {
                // waiting releases the lock so that finishing commands can notify
                try {
                    // Every finished command wakes all waiters and each one re-checks capacity, so
                    // an early or interrupted wakeup just loops again.
                    synchLock.wait();
                } catch (Throwable ie) {
                    // ignore
                }
                // check if capacity is there and this command is first in line to run
                if (runningCommands.size() < configProvider.getMaxInteractiveWSPSCommands()) {
                    if (waitingCommands.size() > 0) {
                        // Only the head of the waiting list may take a slot, so interactive
                        // commands start in submission order and the others wait for the next
                        // notify.
                        if (waitingCommands.get(0).equals(cmd)) {
                            waitingCommands.remove(cmd);
                            runningCommands.add(cmd);
                            isWaiting = false;
                            synchLock.notifyAll();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Submit a batch command to the batch Queue.
     * 
     * @param cmd
     *            the batch command.
     */
    private void submitBatch(CommandBase cmd) {
        // WorkspaceServer user commands may have to wait in the queue; a waiting command is started
        // later by the batch job releaser thread
        boolean isWaiting = false;
        // Non-WorkspaceServer batch commands have no limit and always start at once.
        if (isWorkspaceServerUser) {
            isWaiting = doBatchCapacityCheckAndWaitProcess(cmd);
        }
        if (!isWaiting) {
            // Passing true is needed because this command is not yet in runningCommands.
            startBatchCommandRunning(cmd, true);
        }
    }
    
    /**
     * Do the check on running WorkspaceServer based batch commands, and if capacity does
     * not allow another one begin, the caller will just know that it will not start.
     * 
     * @param cmd
     *            the batch command that is submitting.
     * @return a boolean indicating true if the caller needs to wait (meaning not allowed to proceed in this
     * call) and false if the caller has proven it is ok to proceed.
     */
    private boolean doBatchCapacityCheckAndWaitProcess(CommandBase cmd) {
        // we do the capacity check within synchronization block
        boolean isWaiting = false;
        synchronized (synchLock) {
            // check capacity to decide if this command should be put in wait queue
            int overallMax = configProvider.getMaxStandardBatchWSPSCommands();
            // The standard max caps all running commands in this queue, heavy and standard
            // together; heavy commands also face the heavy max.
            if (runningCommands.size() >= overallMax) {
                // if overall max is reached, we wait (can apply to heavy or other style)
                waitingCommands.add(cmd);
                isWaiting = true;                
            }
            if (!isWaiting) {
                // only specifically put in waiting if it is type = heavy batch
                if (cmd.getCommandType().equalsIgnoreCase("BATCHHEAVY")) {
                    int countForHeavyBatch = getCountForType("BATCHHEAVY");
                    // Example: overall max 10 and heavy max 2, with 5 running of which 2 are
                    // heavy. A new heavy command waits while a new standard one starts.
                    if (countForHeavyBatch >= configProvider.getMaxHeavyBatchWSPSCommands()) {
                        waitingCommands.add(cmd);
                        isWaiting = true;
                    }
                }
            }
        }
        return (isWaiting);
    }
    
    /**
     * This method is the controller that figures out what waiting commands to release for running after
     * a batch job has finished and there is room in the queue for more.
     * 
     */
    private void releaseNextBatchCommandsToRun() {
        // we do the capacity check within synchronization block so only one thread can consider
        // and be in the middle of determining that a command needs to be moved from waitingCommands
        // into runningCommands
        List<CommandBase> commandsToStart = new ArrayList<CommandBase>();
        // Commands are moved under the lock, but their threads are started after it is released.
        synchronized (synchLock) {
            // there are restrictions; heavy batch jobs need to meet both standard and heavy
            // queue size limits before being removed from the waitingCommands
            boolean keepTrying = true;
            int batchStandardMax = configProvider.getMaxStandardBatchWSPSCommands();
            int batchHeavyMax = configProvider.getMaxHeavyBatchWSPSCommands();
            // Each pass moves at most one command and recounts. The loop stops at the overall cap,
            // when nothing waits, or when no waiting command is eligible.
            while (keepTrying && waitingCommands.size() > 0 && runningCommands.size() < batchStandardMax) {
                // selecting a waiting command to go; heavy jobs first
                CommandBase commandToStart = null;
                // The heavy count is recounted every pass, because a heavy command moved on the
                // previous pass raises it.
                int countForHeavyBatch = getCountForType("BATCHHEAVY");
                // Heavy commands go first whenever a heavy slot is free; the first waiting heavy
                // command in list order is taken.
                if (countForHeavyBatch < batchHeavyMax) {
                    for (int i = 0; commandToStart == null && i < waitingCommands.size(); i++) {
                        CommandBase testCmd = waitingCommands.get(i);
                        if (testCmd.getCommandType().equalsIgnoreCase("BATCHHEAVY")) {
                            commandToStart = testCmd;
                        }
                    }
                }
                // next try to find a standard batch command to release
                for (int i = 0; commandToStart == null && i < waitingCommands.size(); i++) {
                    CommandBase testCmd = waitingCommands.get(i);
                    if (testCmd.getCommandType().equalsIgnoreCase("BATCHSTANDARD")) {
                        commandToStart = testCmd;
                    }
                }
                if (commandToStart != null) {
                    // we found one to release; move it
                    waitingCommands.remove(commandToStart);
                    // The command is added to running inside the lock so other capacity checks
                    // count it before its thread starts.
                    runningCommands.add(commandToStart);
                    commandsToStart.add(commandToStart);
                } else {
            		// we did not find any more to release, abort the loop
                    keepTrying = false;
                }
            }
        }
        for (CommandBase cmd : commandsToStart) {
        	// start the command, but there is no need to add the command to the running queue because
        	// it was already moved there from the waiting queue
            startBatchCommandRunning(cmd, false);
        }
    }

    /**
     * Return a list of command status objects that represent the waiting and running commands.
     * 
     * @param waitCommands
     *            the list of waiting commands that gets updated.
     * @param runCommands
     *            the list of running commands that gets updated.
     */
    public void getCommandStati(List<CommandStatus> waitCommands, List<CommandStatus> runCommands) {
        // Statuses are built under the lock so the lists cannot change during iteration. The
        // caller's lists are appended to, never cleared.
        synchronized (synchLock) {
            // add waiting commands
            for (CommandBase cmd : waitingCommands) {
                CommandStatus stat = PAMUtil.getCommandStatusFromCommand(cmd);
                waitCommands.add(stat);
            }
            // add running commands
            for (CommandBase cmd : runningCommands) {
                CommandStatus stat = PAMUtil.getCommandStatusFromCommand(cmd);
                runCommands.add(stat);
            }
        }
    }

    /**
     * Called from submit before the command is queued, so the submitted notice comes before any
     * waiting.
     */
    public void doCommandSubmitted(CommandBase cmd) {
        try {
            cmd.notifySubmitted();
        } catch (Exception e) {
            // ignore any exceptions at this point, command might be null
        }
    }
    
    @Override
    public void doCommandStarted(CommandBase cmd) {
        // Exceptions from the notice are swallowed so a failing notification cannot stop the
        // command.
        try {
            cmd.notifyStarted();
        } catch (Exception e) {
            // ignore any exceptions at this point, command might be null
        }
    }
    
    @Override
    public void doCommandFinished(CommandBase cmd) {
        // Removing the command frees a slot. notifyAll wakes both waiting interactive submitters
        // and the batch releaser, and each re-checks capacity itself.
        synchronized (synchLock) {
            runningCommands.remove(cmd);
            releaseRequested = true;
            synchLock.notifyAll();
        }
    }

    /**
     * Start a non-interactive command to run.
     * 
     * @param cmd
     *            the command.
     * @param addToRunningList
     *            add command to the running list.
     */
    private void startBatchCommandRunning(CommandBase cmd, boolean addToRunningList) {
        // Pass false when the releaser already moved the command into runningCommands; adding it
        // again would count it twice.
        if (addToRunningList) {
            synchronized (synchLock) {
                runningCommands.add(cmd);
            }
        }
        // The command runs on a new thread, so submit returns without waiting for it to finish.
        Thread t = new Thread(cmd);
        t.start();
    }
    
    /**
     * Get a count of the commands of given type in the running sized commands list.
     * 
     * @param ct
     *            command type as "INTERACTIVE", "BATCHHEAVY", or "BATCHSTANDARD".
     *            
     * @return the count of how many of the parm type are running.
     */
    private int getCountForType(String ct) {
        // Callers hold synchLock, because runningCommands may only be iterated under it.
        int countForType = 0;
        for (CommandBase testCommand : runningCommands) {
            if (testCommand.getCommandType().equalsIgnoreCase(ct)) {
                countForType++;
            }
        }
        return countForType;
    }
    
    /**
     * This thread controls the release of waiting batch job commands to run.
     */
    private class BatchJobReleaser implements Runnable {
        
        @Override
        public void run() {
            // Each finished command, and the wakeup from deinitialize, causes one release pass; the
            // flags are checked under the lock before waiting.
            while (keepBatchThreadGoing) {
                synchronized (synchLock) {
                    while (keepBatchThreadGoing && !releaseRequested) {
                        try {
                            synchLock.wait();
                        } catch (Throwable ie) {
                            // ignore
                        }
                    }
                    releaseRequested = false;
                }
                releaseNextBatchCommandsToRun();
            }
        }
        
    }

}
