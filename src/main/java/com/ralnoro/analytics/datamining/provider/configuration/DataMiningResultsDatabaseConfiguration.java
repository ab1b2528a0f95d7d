/*
 * Resolves connection details for the data mining results database and grants its user access to
 * the schema. Server, port, name and schema come from the current tenant's entry in the
 * multi-tenant data source when that bean exists, and otherwise from the spring.datasource.url
 * property or a fixed schema name; the user and password always come from the warehouse
 * credentials. Every getter logs the failing key and throws a ServerErrorException when its value
 * is empty, so getResultsDatabaseConfigurationMap and grantUserSchemaAccess fail on the first
 * missing piece. The three GRANT statements run through the JdbcTemplate one at a time.
 */
package com.ralnoro.analytics.datamining.provider.configuration;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.commons.context.tenancy.TenantHolder;
import com.ralnoro.commons.db.tenancy.jdbc.MultiTenantDataSource;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

@Configuration
@EnableConfigurationProperties(DataMiningWarehouseCredentials.class)
public class DataMiningResultsDatabaseConfiguration {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final String JDBC_PREFIX = "jdbc:";
    private final String COLON = ":";
    private final String QUESTION_MARK = "?";
    private final String SSL_URI_PARAMETER = "ssl";
    private final String SLASH = "/";

    /**
     * Both placeholders in each template are filled by String.format, with the schema first and
     * the user second.
     */
    private final String SCHEMA_GRANT_SQL_TEMPLATE =
            "GRANT ALL PRIVILEGES ON SCHEMA %s TO %s;";

    private final String SEQUENCE_GRANT_SQL_TEMPLATE =
            "GRANT ALL ON ALL SEQUENCES IN SCHEMA %s TO %s;";

    private final String TABLE_GRANT_SQL_TEMPLATE =
            "GRANT SELECT, INSERT, UPDATE, DELETE ON ALL TABLES IN SCHEMA %s TO %s;";

    /**
     * Has no default, so the application context fails to start when spring.datasource.url is
     * unset; getDatabaseUri still guards against a null value.
     */
    @Value("${spring.datasource.url}")
    private String dbUrl;

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private DataMiningWarehouseCredentials dataMiningWarehouseCredentials;

    /**
     * Optional bean whose presence alone selects the multi-tenant path in the getters for server,
     * port, name and schema; it is null in a single-tenant setup.
     */
    @Autowired(required = false)
    private MultiTenantDataSource multiTenantDataSource;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Builds a fresh map of seven entries under fixed dm_ keys. The getters run in put order, so
     * the first missing value (server first, password last) throws and no map is returned. The SSL
     * flag is stored as "true" or "false".
     */
    public Map<String, String> getResultsDatabaseConfigurationMap() throws ServerErrorException {
        Map<String, String> configurationMap = new HashMap<>();
        configurationMap.put("dm_dbServer", getDbServer());
        configurationMap.put("dm_dbPort", getDbPort());
        configurationMap.put("dm_dbName", getDbName());
        configurationMap.put("dm_dbSchema", getDbSchema());
        configurationMap.put("dm_dbUser", getDatabaseUser());
        configurationMap.put("dm_dbPswd", getDatabasePassword());
        configurationMap.put("dm_dbSSLModeEnabled", Boolean.toString(isSSLEnabled()));

        return configurationMap;
    }

    /**
     * Resolves user and schema once and reuses them for all three grants, which run in order:
     * schema privileges, then sequences, then tables. If one fails, runSqlUpdateCommand throws and
     * the later grants are not attempted.
     */
    public void grantUserSchemaAccess() throws ServerErrorException {
        String user = getDatabaseUser();
        String schema = getDbSchema();

        logger.debug("Granting access to user {} to schema {}", user, schema);

        runSqlUpdateCommand(String.format(SCHEMA_GRANT_SQL_TEMPLATE, schema, user), schema, user);
        runSqlUpdateCommand(String.format(SEQUENCE_GRANT_SQL_TEMPLATE, schema, user), schema, user);
        runSqlUpdateCommand(String.format(TABLE_GRANT_SQL_TEMPLATE, schema, user), schema, user);
    }

    /**
     * Only DataAccessException is translated: it becomes a ServerErrorException with localized
     * error and remediation messages. The log entry carries the schema, the user and the original
     * cause, which the thrown exception does not.
     */
    private void runSqlUpdateCommand(String sql, String schema, String user) throws ServerErrorException{
        try {
            logger.debug("Running sql {}", sql);
            jdbcTemplate.update(sql);
        } catch (DataAccessException e) {
            ServerErrorException toThrow =
                    new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GRANTING_DB_USER_SCHEMA_ACCESS),
                            16764,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

            logger.error(LogMessages.ERROR_GRANTING_DB_USER_SCHEMA_ACCESS,
                         new Object[] {schema, user, e});

            throw toThrow;
        }
    }

    private String getDbServer() throws ServerErrorException {
        URI databaseUri = getDatabaseUri();
        String dbServer = null;

        // If a multi-tenant data source exists, use it. Otherwise parse the property from the database url.
        if (multiTenantDataSource == null) {
            logger.debug("single tenant environment -- get hostname from datasource url");
            dbServer = databaseUri.getHost();
        } else {
            logger.debug("multi-tenant environment -- get hostname from multi tenant data source");
            dbServer = multiTenantDataSource.getDatabaseConnectionInformationForCurrentTenant().getHost();
        }

        // A null or empty dbUrl becomes an empty URI whose host is null, which ends here as a
        // ServerErrorException.
        if (StringUtils.isEmpty(dbServer)) {
            ServerErrorException toThrow =
                    new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_DB_CONNECTION_INFORMATION),
                            16425,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

            logger.error(LogMessages.ERROR_GETTING_DB_CONNECTION_INFORMATION,
                    "dm_dbServer", toThrow);

            throw toThrow;
        }

        logger.debug("dbServer: {}", dbServer);

        return dbServer;
    }

    private String getDbPort() throws ServerErrorException {
        Integer dbPort = null;

        // If a multi-tenant data source exists, use it. Otherwise parse the property from the database url.
        if (multiTenantDataSource != null) {
            logger.debug("multi-tenant environment -- get port from multi tenant data source");
            dbPort = multiTenantDataSource.getDatabaseConnectionInformationForCurrentTenant().getPort();
        } else {
            logger.debug("single-tenant environment -- parse port from data source url");
            URI databaseUri = getDatabaseUri();
            dbPort = databaseUri.getPort() == -1 ? null : databaseUri.getPort();
        }

        if (dbPort == null) {
            ServerErrorException toThrow =
                    new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_DB_CONNECTION_INFORMATION),
                            16425,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

            logger.error(LogMessages.ERROR_GETTING_DB_CONNECTION_INFORMATION,
                    "dm_dbPort", toThrow);

            throw toThrow;
        }

        return Integer.toString(dbPort);
    }

    private String getDbName() throws ServerErrorException {
        String dbName = null;

        // If a multi-tenant data source exists, use it. Otherwise parse the property from the database url.
        if (multiTenantDataSource != null) {
            logger.debug("Multi-tenant environment -- get db name from multi tenant data source");
            dbName = multiTenantDataSource.getDatabaseConnectionInformationForCurrentTenant().getDatabase();
        } else {
            logger.debug("Single tenant environment -- parse db name from url");
            URI databaseUri = getDatabaseUri();
            dbName = databaseUri.getPath();

            // trim down the path to just the db name value
            dbName = dbName.startsWith(SLASH) ? dbName.substring(SLASH.length()) : dbName;
            // Cuts at the first colon or question mark only when it lies past index 0, so "mydb:x"
            // becomes "mydb" while a leading ":x" is kept as is.
            dbName = dbName.indexOf(COLON) > 0 ?
                    dbName.substring(0, dbName.indexOf(COLON)) :
                    dbName;
            dbName = dbName.indexOf(QUESTION_MARK) > 0 ?
                    dbName.substring(0, dbName.indexOf(QUESTION_MARK)) :
                    dbName;
        }

        if (StringUtils.isEmpty(dbName)) {
            ServerErrorException toThrow =
                    new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_DB_CONNECTION_INFORMATION),
                            16425,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

            logger.error(LogMessages.ERROR_GETTING_DB_CONNECTION_INFORMATION,
                    "dm_dbName", toThrow);

            throw toThrow;
        }

        return dbName;
    }

    private String getDbSchema() throws ServerErrorException {
        String schema = null;

        // If a multi-tenant data source exists, use it. Otherwise, default the schema to a hardcoded value.
        if (multiTenantDataSource != null) {
            logger.debug("Multi-tenant environment -- get schema from multi-tenant data source");
            schema = multiTenantDataSource.getDatabaseConnectionInformationForCurrentTenant().getSchema();
        } else {
            logger.debug("Single tenant environment -- return hardcoded schema");
            // Single-tenant setups always use this fixed schema name, so the emptiness check below
            // can only fail in the multi-tenant branch.
            schema = "data_mining_warehouse";
        }

        if (StringUtils.isEmpty(schema)) {
            ServerErrorException toThrow =
                    new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_DB_CONNECTION_INFORMATION),
                            16425,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

            logger.error(LogMessages.ERROR_GETTING_DB_CONNECTION_INFORMATION,
                    "dm_dbSchema", toThrow);

            throw toThrow;
        }

        return schema;
    }

    /**
     * The credentials user is accepted unchanged for the provider tenant. For any other tenant it
     * must contain the tenant id as a substring, e.g. tenant "t1" accepts "dm_t1_user" but rejects
     * "dm_user", which is nulled and then thrown as missing.
     */
    private String getDatabaseUser() throws ServerErrorException {
        String dbUser = dataMiningWarehouseCredentials.getDbUser();

        if (TenantHolder.isProvider()) {
            logger.debug("No additional validation for provider tenant database user {}", dbUser);
        } else if (StringUtils.isEmpty(dbUser)) {
            logger.debug("Database user for tenant {} has not been provided", TenantHolder.get());
        } else {
            String tenantId = TenantHolder.get();
            if (dbUser.contains(tenantId)) {
                logger.debug("Database user {} is valid for tenant {}", dbUser, tenantId);
            } else {
                logger.debug("The database user {} for tenant {} is not valid", dbUser, tenantId);
                // Nulling rather than throwing here lets the single emptiness check below report
                // rejected and missing users the same way.
                dbUser = null;
            }
        }

        if (StringUtils.isEmpty(dbUser)) {
            ServerErrorException toThrow =
                    new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_DB_CONNECTION_INFORMATION),
                            16425,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

            logger.error(LogMessages.ERROR_GETTING_DB_CONNECTION_INFORMATION,
                    "dm_dbUser", toThrow);

            throw toThrow;
        }

        return dbUser;
    }

    private String getDatabasePassword() throws ServerErrorException {
        // Only emptiness is checked; the password is returned as configured, with no tenant check
        // like the one applied to the user.
        String dbPassword = dataMiningWarehouseCredentials.getDbPassword();

        if (StringUtils.isEmpty(dbPassword)) {
            ServerErrorException toThrow =
                    new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_DB_CONNECTION_INFORMATION),
                            16425,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

            logger.error(LogMessages.ERROR_GETTING_DB_CONNECTION_INFORMATION,
                    "dm_dbPswd", toThrow);

            throw toThrow;
        }

        return dbPassword;
    }

    private URI getDatabaseUri() {
        String databaseUrl = dbUrl == null ? "" : dbUrl;

        // remove the leading "jdbc:" from the url if it exists
        String strippedUrl = databaseUrl.startsWith(JDBC_PREFIX) ?
                                databaseUrl.substring(JDBC_PREFIX.length()) :
                                databaseUrl;

        return URI.create(strippedUrl);
    }

    /**
     * Reads the ssl query parameter. Exactly one value is passed to Boolean.valueOf, so "ssl=true"
     * gives true and "ssl=1" gives false. No parameter, or a repeated one as in
     * "ssl=true&ssl=true", gives false.
     */
    private boolean isSSLEnabled() {
        boolean sslEnabled = false;

        UriComponents uriComponents = UriComponentsBuilder.fromUri(getDatabaseUri()).build();
        List<String> values = uriComponents.getQueryParams().get(SSL_URI_PARAMETER);

        if (values == null || values.size() == 0) {
            logger.debug("No ssl query parameter found -- ssl is not enabled");
        } else if (values.size() == 1) {
            logger.debug("Found ssl query parameter with value {}", values.get(0));
            sslEnabled = Boolean.valueOf(values.get(0));
        } else {
            logger.debug("Multiple ssl query parameters found -- assume ssl is not enabled");
        }

        return sslEnabled;
    }
}
