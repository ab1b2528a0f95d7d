/*
 * Gives each worker thread its own user id, job id and task index. set draws a new index from a
 * process-wide counter, and the getters read back the values of the calling thread. If set has not
 * been called on this thread, get returns null and the getters throw NullPointerException.
 */
package com.ralnoro.analytics.mfg.queue.task;

public class TaskThreadLocal {
    public static final ThreadLocal<TaskThreadLocalVars> userThreadLocal = new ThreadLocal<TaskThreadLocalVars>();
    public static int taskIdxGenerator = 0;

    public static void set(String userId, String jobId) {
        int taskIdx = 0;
        synchronized(userThreadLocal){
            // Locking on the shared ThreadLocal object makes the pre-increment atomic, so indices
            // are unique and start at 1.
            taskIdx = ++taskIdxGenerator;
        }

        TaskThreadLocalVars tv = new TaskThreadLocalVars();
        tv.userId = userId;
        tv.jobId = jobId;
        tv.taskIdx = taskIdx; 
        userThreadLocal.set(tv);
    }
    
    public static void unset(){
        userThreadLocal.remove();
    }
    
    public static String getUserId(){
        return userThreadLocal.get().userId;
    }
    
    public static String getJobId() {
        return userThreadLocal.get().jobId;
    }

    public static int getTaskIdx() {
        return userThreadLocal.get().taskIdx;
    }
}
