package com.ralnoro.risk.common.mva;

import com.ralnoro.risk.common.RiskSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's bridge to the compute server (outside code): it takes the run of a
 * named code bundle with its arguments, keeps the job and reports its state. No compute server
 * runs the code here, so a job that answers with a table answers with an empty one.
 */
public class MvaBridge {

    /** A job that the bridge took: the bundle, its arguments, the user and its state. */
    public static final class Job {
        private final String bundle;
        private final Map<String, Object> args;
        private final String user;
        private final String state;

        Job(String bundle, Map<String, Object> args, String user, String state) {
            this.bundle = bundle;
            this.args = args;
            this.user = user;
            this.state = state;
        }

        public String getBundle() {
            return bundle;
        }

        public Map<String, Object> getArgs() {
            return args;
        }

        public String getUser() {
            return user;
        }

        public String getState() {
            return state;
        }
    }

    private static final List<Job> JOBS = Collections.synchronizedList(new ArrayList<Job>());

    /** The jobs taken so far, oldest first. */
    public static List<Job> getJobs() {
        synchronized (JOBS) {
            return new ArrayList<Job>(JOBS);
        }
    }

    protected Job execute(RiskSession session, String bundle, Map<String, Object> args) throws Exception {
        Job job = new Job(bundle, new LinkedHashMap<String, Object>(args), session == null || session.getUser() == null ? null : session.getUser().getName(), "completed");
        JOBS.add(job);
        return job;
    }

    protected List<Map<String, Object>> executeWithTableResult(RiskSession session, String bundle, Map<String, Object> args) throws Exception {
        execute(session, bundle, args);
        return new ArrayList<Map<String, Object>>();
    }
}
