package com.ralnoro.analytics.crm.persistence.client;

import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.io.Serializable;
import java.util.List;

/**
 * What migrating one object did: its old and new name (no old name for a new object, no new
 * name for an obsolete one), whether it succeeded, whether it existed already, whether it was
 * saved, for a forced or test run, in a business context, with the problems found.
 */
public class MigrationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean _force;

    private boolean _test;

    private String _oldName;

    private String _newName;

    private boolean _success;

    private boolean _preexisting;

    private boolean _saved;

    private String _businessContextName;

    private ProblemReport _problemReport;

    public MigrationResult(boolean force, boolean test, String oldName, String newName, boolean success,
            boolean preexisting, boolean saved, String businessContextName, ProblemReport problemReport) {
        _force = force;
        _test = test;
        _oldName = oldName;
        _newName = newName;
        _success = success;
        _preexisting = preexisting;
        _saved = saved;
        _businessContextName = businessContextName;
        _problemReport = problemReport;
    }

    public boolean isForce() {
        return _force;
    }

    public boolean isTest() {
        return _test;
    }

    public String getOldName() {
        return _oldName;
    }

    public void setOldName(String oldName) {
        _oldName = oldName;
    }

    public String getNewName() {
        return _newName;
    }

    public void setNewName(String newName) {
        _newName = newName;
    }

    public boolean isSuccess() {
        return _success;
    }

    public boolean isPreexisting() {
        return _preexisting;
    }

    public boolean isSaved() {
        return _saved;
    }

    public String getBusinessContextName() {
        return _businessContextName;
    }

    public ProblemReport getProblemReport() {
        return _problemReport;
    }

    /** The migration failed (nothing was saved) with the problem. */
    public void setToFailure(MAProblem problem) {
        _success = false;
        _saved = false;
        if (problem != null) {
            _problemReport = ProblemReport.addProblem(problem, _problemReport);
        }
    }

    public String toString() {
        return "MigrationResult[old=" + _oldName + ", new=" + _newName + ", success=" + _success
                + ", preexisting=" + _preexisting + ", saved=" + _saved + ", force=" + _force + ", test=" + _test
                + (_businessContextName == null ? "" : ", businessContext=" + _businessContextName)
                + (ProblemReport.hasProblems(_problemReport) ? ", problems" : "") + "]";
    }

    /** One line a result, for the log. */
    public static String migrationResultsAsString(List<MigrationResult> results) {
        StringBuilder sb = new StringBuilder();
        if (results != null) {
            for (MigrationResult result : results) {
                sb.append(result).append('\n');
            }
        }
        return sb.toString();
    }
}
