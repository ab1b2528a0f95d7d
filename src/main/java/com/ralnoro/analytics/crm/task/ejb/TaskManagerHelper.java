/*
 * Runs task sequences and relays their events. executeAsync marks a sequence pseudoSync false and
 * submits it to the TaskManagerBean from the web application context. executeSync adds it to the
 * session's TaskCache, marks it pseudoSync true and runs it on the calling thread through
 * executeTaskSequence. The pseudoSync flag makes both notify methods skip every notification for
 * synchronous runs. A static concurrent map also holds results or exceptions of asynchronous
 * calls, keyed by session and call key, until each is fetched once.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.notification.ejb.MAAlertsHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskManagerHelper {

    public static void executeAsync(SID sid, TaskSequence taskSequence) throws ApplicationException {
        TaskManagerBean taskMgr = getTaskManager();
        // Set before submitting, so the notify methods find false for this sequence and send their
        // events.
        taskSequence.addProperty("pseudoSync", new Boolean(false));
        taskMgr.submitTaskSequence(sid, taskSequence);
    }

    /**
     * execute a single task sequence synchronously with regard to the cache execution threads
     */
    public static void executeSync(SID sid, TaskSequence taskSequence) throws ApplicationException {
        TaskCache.getInstance(sid).addTaskSequence(taskSequence);
        // True makes both notify methods return early, so a synchronous run sends no task events
        // or alerts.
        taskSequence.addProperty("pseudoSync", new Boolean(true));
        executeTaskSequence(taskSequence);
    }

    public static TaskManagerBean getTaskManager() throws ApplicationException {
        return WebAppContext.getTaskManagerBean();
    }

    /** Results of the session's asynchronous calls, by session and call key, until fetched. */
    private static final Map<String, Object[]> asyncResults = new ConcurrentHashMap<String, Object[]>();

    private static String asyncResultKey(SID sid, String key) {
        // Joins session and call key with a slash; session "s1" and key "k" give "s1/k".
        return sid.asString() + "/" + key;
    }

    /** Keeps the result of the session's asynchronous call until the client fetches it. */
    public static void registerResult(SID sid, String key, Object result) {
        // Stored as a pair of result and error; registering again under the same key replaces the
        // earlier entry.
        asyncResults.put(asyncResultKey(sid, key), new Object[] { result, null });
    }

    /** Keeps the failure of the session's asynchronous call; fetching its result throws it. */
    public static void registerException(SID sid, String key, Exception e) {
        asyncResults.put(asyncResultKey(sid, key), new Object[] { null, e });
    }

    /**
     * Hands out, once, the result that the session's asynchronous call registered (null when none
     * was); a registered failure is thrown.
     */
    public static Object fetchResult(SID sid, String key) throws ApplicationException {
        // Removal makes each fetch one-shot, so a second fetch for the same key returns null, just
        // as it does when nothing was registered or the result was null.
        Object[] entry = asyncResults.remove(asyncResultKey(sid, key));
        if (entry == null) {
            return null;
        }
        if (entry[1] != null) {
            if (entry[1] instanceof ApplicationException) {
                throw (ApplicationException) entry[1];
            }
            // Failures of other types are wrapped in an ApplicationException.
            throw new ApplicationException((Exception) entry[1]);
        }
        return entry[0];
    }

    // ////////////////////////////////////////////////////////////////////////
    // Package Visible Methods
    // ////////////////////////////////////////////////////////////////////////

    static void executeTaskSequence(TaskSequence taskSeq) {
        SID sid = taskSeq.getSID();
        // notify listeners
        notifyTaskEventListeners(taskSeq, 401);
        try {
            notifyTaskEventListeners(taskSeq, 400);

            taskSeq.execute(true);

        } catch (Exception e) {
            // Any failure is logged with its stack trace and recorded as an MAProblem on the
            // sequence rather than thrown, so execution errors never propagate from this method.
            getLog(sid).error("Execution error from task sequence: " + taskSeq.getName(), e);
            if (e.getStackTrace() != null) {
                MAUtil.logStackTrace(getLog(sid), e);
            }
            try {
                taskSeq.addProblem(new MAProblem(null, null, null, null, e));
            } catch (Exception ee) {
                getLog(sid).error("Unable to create error message for TaskSequence", e);
            }
        }
    }

    static void notifyTaskEventListeners(TaskSequence taskSeq, int evt) {
        Boolean isPseudoSync = (Boolean) taskSeq.getProperty("pseudoSync");
        if (isPseudoSync != null && isPseudoSync.booleanValue()) {
            if (getLog(taskSeq.getSID()).isDebugEnabled()) {
                StringBuffer stb = new StringBuffer();
                stb.append("Skipping sending message type ");
                stb.append(evt);
                stb.append(" for TaskSequence ");
                stb.append(taskSeq.getName());
                stb.append(" because executing pseudoSync");
                getLog(taskSeq.getSID()).debug(stb);
            }
            return;
        }

        // Sequences of type TASK_TYPE_NOEVENT fire nothing.
        if (TaskType.TASK_TYPE_NOEVENT.equals(taskSeq.getTaskType()))
            return;
        try {
            TaskManagerBean taskMgr = getTaskManager();
            // A failure to fire the event is logged and swallowed, so notification problems do not
            // stop execution.
            taskMgr.fireTaskEvent(taskSeq.getSID(), evt, taskSeq.getId());
        } catch (Exception e) {
            getLog(taskSeq.getSID()).error("Problem firing event " + evt + " for task sequence: " + taskSeq.getName(), e);
        }
    }

    static void notifyClientEventListeners(TaskSequence taskSeq, int evt) {
        Boolean isPseudoSync = (Boolean) taskSeq.getProperty("pseudoSync");
        if (isPseudoSync != null && isPseudoSync.booleanValue()) {
            Log lg = getLog(taskSeq.getSID());
            if (lg.isDebugEnabled()) {
                StringBuffer stb = new StringBuffer();
                stb.append("Skipping sending message type ");
                stb.append(evt);
                stb.append(" for TaskSequence ");
                stb.append(taskSeq.getName());
                stb.append(" because executing as pseudoSync");
                lg.debug(stb);
            }
            return;
        }
        try {
            // The "FailedResults" alert is sent only when campaign name, action name and the
            // session user's name are all present; otherwise an error is logged. evt appears only
            // in the failure message.
            String campName = (String) taskSeq.getProperty("CampaignName");
            String actName = (String) taskSeq.getProperty("ActionName");
            MAUser maUser = MASessionHelper.getMAUser(taskSeq.getSID());
            String subscName = null;
            if (maUser != null) {
                subscName = maUser.getUserName();
            }
            if (campName != null && subscName != null && actName != null){
                MAAlertsHelper.sendAlertNotification(taskSeq.getSID(), subscName, campName, actName, "FailedResults");
            } else {
                getLog(taskSeq.getSID()).error("Cannot get campaign name or subscriber for alert - campaignName=" +campName + " subscriber="+ subscName);               
            }
        } catch (Exception e) {
            getLog(taskSeq.getSID()).error("Problem firing alert " + evt + " for task sequence " + taskSeq.getName(), e);
        }
    }

    static Log getLog(SID sid) {
        // Looks the logger up anew on every call.
        return LoggingService.getInstance().getLog(sid, TaskManagerHelper.class.getName());
    }

}
