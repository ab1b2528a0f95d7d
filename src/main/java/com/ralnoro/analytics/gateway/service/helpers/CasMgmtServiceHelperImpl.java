/*
 * Works with caslibs on data servers through REST links built under the servers path. It creates
 * and deletes caslibs, looks one up by server and caslib name, reads a server's name from its id,
 * and writes a caslib's access controls back. createCasLib ties a project folder to its caslib by
 * writing the server and caslib names into the folder's properties, and verifyDataSource later
 * reads those properties to find the caslib again. Every request goes through call, which maps URI
 * and HTTP status failures to resource exceptions.
 */
package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.ExceptionBuilder;
import com.ralnoro.analytics.commons.utils.ExceptionMapper;
import com.ralnoro.analytics.commons.utils.LinkMutators;
import com.ralnoro.analytics.commons.utils.LinkUtils;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.gateway.representations.ErrorCode;
import com.ralnoro.casmanagement.caslib.representations.Caslib;
import com.ralnoro.casmanagement.server.representations.CasServer;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.folders.representations.Folder;

import java.net.URISyntaxException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The CAS libraries (caslibs) that hold the data of analytics projects, through the CAS
 * management service.
 */
@Component
public class CasMgmtServiceHelperImpl implements CasMgmtServiceHelper {

    /**
     * Base path for server resources. The trailing slash lets server names and ids be appended
     * directly.
     */
    private static final String SERVERS = "/casManagement/servers/";
    private static final String CASLIB_MEDIA_TYPE = "application/vnd.sas.cas.caslib";

    @Autowired
    private RestLinkUtil restLinkUtil;

    @Autowired
    private CasAccessMgmtServiceHelper casAccessMgmtServiceHelper;

    /**
     * Read by getAttribute. ConcurrentHashMap rejects null keys, so a null name throws rather than
     * returning null.
     */
    private final Map<Object, Object> attributes = new ConcurrentHashMap<>();

    private AuditHelper auditHelper = AuditHelperLocal.getInstance();

    @Override
    public Caslib createCaslib(String casServerName, Caslib casLibrary, boolean awaitStateActive) {
        Link create = LinkBuilder.builder(SERVERS + casServerName + "/caslibs", HttpMethod.POST, "createCaslib")
                .type(CASLIB_MEDIA_TYPE).responseType(CASLIB_MEDIA_TYPE).create();
        // When the service returns no body, the caslib that was passed in is returned as it is.
        return call(create, casLibrary, Caslib.class).orElse(casLibrary);
    }

    @Override
    public void deleteCaslib(Link caslibLink) {
        // Deletion reuses a copy of the given link with its method switched to DELETE. No response
        // type is given, and the result is ignored.
        call(LinkUtils.copy(caslibLink, link -> link.setMethod(HttpMethod.DELETE.name())), null, null);
    }

    /** The project's caslib, named by the properties dataServerName and dataSourceName of its folder. */
    @Override
    public Optional<Caslib> verifyDataSource(Folder folder) {
        return findCaslib(folder.getProperties().get("dataServerName"), folder.getProperties().get("dataSourceName"));
    }

    @Override
    public Optional<Caslib> verifyDataSource(AnalyticsProject project) {
        return findCaslib(project.getDataServerName(), project.getDataSourceName());
    }

    private Optional<Caslib> findCaslib(String serverName, String caslibName) {
        // A missing server name or caslib name means there is no data source, so empty is returned
        // without sending any request.
        if (serverName == null || caslibName == null) {
            return Optional.empty();
        }
        Link get = LinkBuilder.builder(SERVERS + serverName + "/caslibs/" + caslibName, HttpMethod.GET, "self")
                .type(CASLIB_MEDIA_TYPE).create();
        try {
            return call(get, null, Caslib.class);
        } catch (com.ralnoro.commons.rest.exceptions.ResourceException e) {
            // Only a 404 is read as "the caslib does not exist". Any other resource error is
            // rethrown.
            if (e.getHttpStatus() == HttpStatus.NOT_FOUND) {
                return Optional.empty();
            }
            throw e;
        }
    }

    @Override
    public void syncAccessControls(Folder folder, String datasourceServerName, String datasourceCaslibName) {
        // Reads the caslib's current access controls and writes that same set back through the
        // access management helper.
        casAccessMgmtServiceHelper.setAccessControls(datasourceServerName, datasourceCaslibName,
                casAccessMgmtServiceHelper.getAccessControls(datasourceServerName, datasourceCaslibName));
    }

    @Override
    public Object getAttribute(Object name) {
        return attributes.get(name);
    }

    @Override
    public String getCasServerName(String casServerId) {
        Link get = LinkBuilder.builder(SERVERS + casServerId, HttpMethod.GET, "self")
                .type("application/vnd.sas.cas.server").create();
        // The server is fetched by id and only its name is kept. An empty body becomes a server
        // error.
        return call(get, null, CasServer.class).map(CasServer::getName).orElseThrow(() -> new com.ralnoro.commons.rest.exceptions.http.ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_CAS_SERVER_NAME_TXT)));
    }

    @Override
    public Caslib createCasLib(String casServerId, String path, Folder folder, String dataMediaType, String dataSourceName,
            String dataSourceUri, String projectId, boolean toTemp) {
        // Builds a caslib of type PATH on the given path. It is named after the data source and
        // its description includes the project id.
        Caslib caslib = new Caslib();
        caslib.setName(dataSourceName);
        caslib.setPath(path);
        caslib.setType("PATH");
        caslib.setDescription(auditHelper.getClientLocaleMessage(MessageKey.CONTAINS_DATA_PRODUCED_BY_ANALYTICS_PROJECT_FMT, projectId));
        // The server id is turned into a name because the create request is addressed by server
        // name.
        Caslib created = createCaslib(getCasServerName(casServerId), caslib, true);
        // The server name and the caslib name the service actually returned are stored in the
        // folder's properties, which verifyDataSource reads back. The folder itself is not saved
        // by this method.
        folder.getProperties().put("dataServerName", getCasServerName(casServerId));
        folder.getProperties().put("dataSourceName", created.getName());
        return created;
    }

    @Override
    public Link getLinkWithQueryParamsInUri(Link link, MultiValueMap<String, String> queryParams) {
        // Appends the query parameters to the link's URI (for example, /a with limit=10 becomes
        // /a?limit=10) and returns a copy of the link with that URI.
        String uri = UriComponentsBuilder.fromUriString(link.getUri()).queryParams(queryParams).build().toUriString();
        return LinkUtils.copy(link, LinkMutators.withUri(uri));
    }

    /**
     * URI syntax errors become invalid-link errors that carry the bad input, and HTTP status
     * errors become resource exceptions. An empty Optional is left for each caller to handle.
     */
    private <T> Optional<T> call(Link link, Object body, Class<T> type) {
        try {
            return restLinkUtil.executeRestLink(link, body, type, null);
        } catch (URISyntaxException e) {
            throw ExceptionMapper.convert(ExceptionBuilder.builder()
                    .message(auditHelper.getClientLocaleMessage(MessageKey.INVALID_LINK_URI_FMT, e.getInput()))
                    .cause(e)
                    .errorCode(ErrorCode.INVALID_LINK.code)
                    .build());
        } catch (HttpStatusCodeException e) {
            throw ExceptionMapper.newResourceException(e);
        }
    }
}
