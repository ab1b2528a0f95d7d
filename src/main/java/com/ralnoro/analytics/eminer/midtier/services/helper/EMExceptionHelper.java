package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.exception.MissingIdentityException;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.DecisionTreeException;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.EnterpriseMinerException;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningProjectException;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningResultException;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;

/**
 * Builds the errors that the mid tier's services hand to their clients: each service's error holds
 * a message and an id (the name of the failure, or the name the service gives it), and keeps the
 * failure as its cause. Also reads the macro variables that the server's SAS code sets, among them
 * the error text of the server's own code (EMExceptionString).
 */
public final class EMExceptionHelper {

    /** The macro variable that the server's SAS code sets to the text of its error. */
    public static final String EM_EXCEPTION_STRING = "EMExceptionString";

    /** The id of an error given by its message alone. */
    public static final String GENERAL_EXCEPTION_ID = "Exception";

    private EMExceptionHelper() {
    }

    private static String messageOf(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    /**
     * The DecisionTree service's error for a failure: its message, and the failure's class name as its id.
     * A failure that already is the service's error is given back as it is.
     */
    public static DecisionTreeExceptionHolder getDecisionTreeException(Throwable e) {
        if (e instanceof DecisionTreeExceptionHolder) {
            return (DecisionTreeExceptionHolder) e;
        }
        return getDecisionTreeException(e, e.getClass().getSimpleName());
    }

    public static DecisionTreeExceptionHolder getDecisionTreeException(Throwable e, String exceptionId) {
        DecisionTreeException decisionTreeException = new DecisionTreeException();
        decisionTreeException.setExceptionMessage(messageOf(e));
        decisionTreeException.setExceptionId(exceptionId);
        return new DecisionTreeExceptionHolder(decisionTreeException, e);
    }

    public static DecisionTreeExceptionHolder getDecisionTreeException(String message) {
        return getDecisionTreeException(message, GENERAL_EXCEPTION_ID);
    }

    public static DecisionTreeExceptionHolder getDecisionTreeException(String message, String exceptionId) {
        DecisionTreeException decisionTreeException = new DecisionTreeException();
        decisionTreeException.setExceptionMessage(message);
        decisionTreeException.setExceptionId(exceptionId);
        return new DecisionTreeExceptionHolder(decisionTreeException);
    }
    /**
     * The EnterpriseMiner service's error for a failure: its message, and the failure's class name as its id.
     * A failure that already is the service's error is given back as it is.
     */
    public static EnterpriseMinerExceptionHolder getEnterpriseMinerException(Throwable e) {
        if (e instanceof EnterpriseMinerExceptionHolder) {
            return (EnterpriseMinerExceptionHolder) e;
        }
        return getEnterpriseMinerException(e, e.getClass().getSimpleName());
    }

    public static EnterpriseMinerExceptionHolder getEnterpriseMinerException(Throwable e, String exceptionId) {
        EnterpriseMinerException enterpriseMinerException = new EnterpriseMinerException();
        enterpriseMinerException.setExceptionMessage(messageOf(e));
        enterpriseMinerException.setExceptionId(exceptionId);
        return new EnterpriseMinerExceptionHolder(enterpriseMinerException, e);
    }

    public static EnterpriseMinerExceptionHolder getEnterpriseMinerException(String message) {
        return getEnterpriseMinerException(message, GENERAL_EXCEPTION_ID);
    }

    public static EnterpriseMinerExceptionHolder getEnterpriseMinerException(String message, String exceptionId) {
        EnterpriseMinerException enterpriseMinerException = new EnterpriseMinerException();
        enterpriseMinerException.setExceptionMessage(message);
        enterpriseMinerException.setExceptionId(exceptionId);
        return new EnterpriseMinerExceptionHolder(enterpriseMinerException);
    }
    /**
     * The MiningDataSource service's error for a failure: its message, and the failure's class name as its id.
     * A failure that already is the service's error is given back as it is.
     */
    public static MiningDataSourceExceptionHolder getMiningDataSourceException(Throwable e) {
        if (e instanceof MiningDataSourceExceptionHolder) {
            return (MiningDataSourceExceptionHolder) e;
        }
        return getMiningDataSourceException(e, e.getClass().getSimpleName());
    }

    public static MiningDataSourceExceptionHolder getMiningDataSourceException(Throwable e, String exceptionId) {
        MiningDataSourceException miningDataSourceException = new MiningDataSourceException();
        miningDataSourceException.setExceptionMessage(messageOf(e));
        miningDataSourceException.setExceptionId(exceptionId);
        return new MiningDataSourceExceptionHolder(miningDataSourceException, e);
    }

    public static MiningDataSourceExceptionHolder getMiningDataSourceException(String message) {
        return getMiningDataSourceException(message, GENERAL_EXCEPTION_ID);
    }

    public static MiningDataSourceExceptionHolder getMiningDataSourceException(String message, String exceptionId) {
        MiningDataSourceException miningDataSourceException = new MiningDataSourceException();
        miningDataSourceException.setExceptionMessage(message);
        miningDataSourceException.setExceptionId(exceptionId);
        return new MiningDataSourceExceptionHolder(miningDataSourceException);
    }
    /**
     * The MiningProject service's error for a failure: its message, and the failure's class name as its id.
     * A failure that already is the service's error is given back as it is.
     */
    public static MiningProjectExceptionHolder getMiningProjectException(Throwable e) {
        if (e instanceof MiningProjectExceptionHolder) {
            return (MiningProjectExceptionHolder) e;
        }
        return getMiningProjectException(e, e.getClass().getSimpleName());
    }

    public static MiningProjectExceptionHolder getMiningProjectException(Throwable e, String exceptionId) {
        MiningProjectException miningProjectException = new MiningProjectException();
        miningProjectException.setExceptionMessage(messageOf(e));
        miningProjectException.setExceptionId(exceptionId);
        return new MiningProjectExceptionHolder(miningProjectException, e);
    }

    public static MiningProjectExceptionHolder getMiningProjectException(String message) {
        return getMiningProjectException(message, GENERAL_EXCEPTION_ID);
    }

    public static MiningProjectExceptionHolder getMiningProjectException(String message, String exceptionId) {
        MiningProjectException miningProjectException = new MiningProjectException();
        miningProjectException.setExceptionMessage(message);
        miningProjectException.setExceptionId(exceptionId);
        return new MiningProjectExceptionHolder(miningProjectException);
    }
    /**
     * The MiningResult service's error for a failure: its message, and the failure's class name as its id.
     * A failure that already is the service's error is given back as it is.
     */
    public static MiningResultExceptionHolder getMiningResultException(Throwable e) {
        if (e instanceof MiningResultExceptionHolder) {
            return (MiningResultExceptionHolder) e;
        }
        return getMiningResultException(e, e.getClass().getSimpleName());
    }

    public static MiningResultExceptionHolder getMiningResultException(Throwable e, String exceptionId) {
        MiningResultException miningResultException = new MiningResultException();
        miningResultException.setExceptionMessage(messageOf(e));
        miningResultException.setExceptionId(exceptionId);
        return new MiningResultExceptionHolder(miningResultException, e);
    }

    public static MiningResultExceptionHolder getMiningResultException(String message) {
        return getMiningResultException(message, GENERAL_EXCEPTION_ID);
    }

    public static MiningResultExceptionHolder getMiningResultException(String message, String exceptionId) {
        MiningResultException miningResultException = new MiningResultException();
        miningResultException.setExceptionMessage(message);
        miningResultException.setExceptionId(exceptionId);
        return new MiningResultExceptionHolder(miningResultException);
    }

    /**
     * The error of a server for which the user has no stored identity in the server's
     * authentication domains: it names the server and the domains.
     */
    public static EnterpriseMinerExceptionHolder getMissingIdentityException(MissingIdentityForDomainException e,
            String serverName) {
        MissingIdentityException missingIdentity = new MissingIdentityException();
        missingIdentity.setExceptionMessage(messageOf(e));
        missingIdentity.setExceptionId(e.getClass().getSimpleName());
        missingIdentity.setServerName(serverName);
        missingIdentity.getDomains().addAll(e.getMissingIdentityForDomainInfo().getDomains());
        return new EnterpriseMinerExceptionHolder(missingIdentity, e);
    }

    /**
     * The value of the named macro variable (names compare without case, as SAS's do); null when
     * it was not returned.
     */
    public static String getEMMacroVariable(MacroVariables variables, String name) {
        if (variables == null) {
            return null;
        }
        for (NameValuePair variable : variables.getVariable()) {
            if (variable.getName() != null && variable.getName().equalsIgnoreCase(name)) {
                return variable.getValue();
            }
        }
        return null;
    }

    /**
     * The error text that the server's SAS code left in EMExceptionString; null when there is
     * none (not returned, or blank).
     */
    public static String getEMExceptionString(MacroVariables variables) {
        String value = getEMMacroVariable(variables, EM_EXCEPTION_STRING);
        return value == null || value.trim().length() == 0 ? null : value;
    }
}
