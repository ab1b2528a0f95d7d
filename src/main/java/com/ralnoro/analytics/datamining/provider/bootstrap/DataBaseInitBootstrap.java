/*
 * Grants the data mining database user access to its schema as a service bootstrap step. It logs
 * the current tenant first, then relies on DataMiningResultsDatabaseConfiguration to resolve the
 * user and schema and to run the grants.
 */
package com.ralnoro.analytics.datamining.provider.bootstrap;

import com.ralnoro.analytics.datamining.provider.configuration.DataMiningResultsDatabaseConfiguration;
import com.ralnoro.commons.context.tenancy.TenantHolder;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.service.bootstrap.support.ServiceBootstrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataBaseInitBootstrap implements ServiceBootstrapper {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private DataMiningResultsDatabaseConfiguration dataMiningResultsDatabaseConfiguration;

    /**
     * Any ServerErrorException from resolving the user or schema, or from running a grant,
     * propagates out of this step unchanged.
     */
    public void bootstrap() throws ServerErrorException {
        logger.debug("Database configuration for tenant id {}", TenantHolder.get());
        dataMiningResultsDatabaseConfiguration.grantUserSchemaAccess();
    }
}
