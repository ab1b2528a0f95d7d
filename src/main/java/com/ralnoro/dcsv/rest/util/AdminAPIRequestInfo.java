package com.ralnoro.dcsv.rest.util;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.rtdm.implementation.AuditLogger;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * What the administration interface knows of the request that the current thread serves: the
 * repository it reads, the user it serves and the audit logger of its changes. The repository's
 * name is the administration's, the same for every request.
 */
public final class AdminAPIRequestInfo
{
    private static final ThreadLocal<RDMRepositoryInterface> _repository = new ThreadLocal<RDMRepositoryInterface>();
    private static final ThreadLocal<AuditLogger> _auditLogger = new ThreadLocal<AuditLogger>();
    private static volatile String _repositoryName;

    private AdminAPIRequestInfo()
    {
    }

    public static RDMRepositoryInterface getRepository()
    {
        return _repository.get();
    }

    public static void setRepository(RDMRepositoryInterface repository)
    {
        _repository.set(repository);
    }

    public static void setRepositoryName(String repositoryName)
    {
        _repositoryName = repositoryName;
    }

    /**
     * The platform session of the user signed in on the request's security context; the
     * administration's repository opened through it.
     */
    public static void setRepositoryAndUser(UserSessionFactory sessionFactory) throws Exception
    {
        SessionContextInterface session = sessionFactory.getLocalSession(SecurityContextHolder.getContext());
        _repository.set(RDMRepositoryFactory.connect(_repositoryName, session));
    }

    public static AuditLogger getAuditLogger()
    {
        return _auditLogger.get();
    }

    public static void setAuditLogger(AuditLogger auditLogger)
    {
        _auditLogger.set(auditLogger);
    }

    /**
     * A global variable's value is set only by a signed-in user.
     */
    public static void checkSetVariableValuePermissions()
    {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null || !authentication.isAuthenticated())
        {
            throw new SecurityException("Setting a variable's value needs a signed-in user.");
        }
    }
}
