/*
 * Deploys one HTTP connection resource, named "ActiveSessionVariables", to the design server, but
 * only when the business context enables the external session-variable integration.
 * deployIfMissing looks the resource up by name and calls deploy only if none exists. deploy reads
 * the integration flag and URI from the business context, which must be supplied through the
 * constructor or setBusinessContext first. The resource's connection settings come from the
 * ConnectionProperty enum, one property per constant.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.resource;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetBusinessContextAware;
import com.ralnoro.analytics.crm.flow.inbound.client.HTTPConnectionPropertyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.HTTPConnectionResourceDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

public class DSActiveSessionVariablesResource implements
        DecisionServicesAsset,
        DecisionServicesAssetBusinessContextAware {

    private static Log log = LoggingService.getInstance().getLog(DSActiveSessionVariablesResource.class);

    /**
     * Read from LocaleHolder when each instance is created, not when it is used.
     */
    Locale locale = LocaleHolder.getLocale();
    ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);

    public static final String DS_RESOURCE_NAME = "ActiveSessionVariables";
    public static final String DS_RESOURCE_DISPLAY_NAME = "Active Session Variables";

    public DSActiveSessionVariablesResource() {

    }

    /**
     * Supplies the business context that deploy requires; the no-argument constructor leaves it
     * null until setBusinessContext is called.
     */
    public DSActiveSessionVariablesResource(BusinessContextDO bctx) {
        this.businessContext = bctx;
    }

    /**
     * Each constant's name becomes a property name and its string becomes the property value in
     * the deployed resource.
     */
    public static enum ConnectionProperty {
        HTTP_PROTOCOL_VERSION("HTTP/1.1"),
        HTTP_PROTOCOL_EXPECT_CONTINUE("false"),
        HTTP_PROTOCOL_COOKIE_POLICY("ignoreCookies"),
        HTTP_SOCKET_TIMEOUT("1000"),
        HTTP_TCP_NODELAY("true"),
        HTTP_CONNECTION_TIMEOUT("1000"),
        HTTP_CONNECTION_STALECHECK("false"),
        HTTP_CONNECTION_MANAGER_MAX_PER_HOST("1000"),
        HTTP_CONNECTION_MANAGER_MAX_TOTAL("1000"),
        HTTP_CONNECTION_MANAGER_TIMEOUT("1000"),
        HTTP_CONNECTION_MANAGER_CLASS("org.apache.commons.httpclient.MultiThreadedHttpConnectionManager");
        private String value;

        ConnectionProperty(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Contains every ConnectionProperty constant; used only to size the property list.
     */
    final private static EnumSet<ConnectionProperty> connectionProperty_Enum = EnumSet.allOf(ConnectionProperty.class);
    private BusinessContextDO businessContext;

    /**
     * {@inheritDoc }
     */
    @Override
    public void setBusinessContext(BusinessContextDO businessContext) {
        this.businessContext = businessContext;
    }

    @Override
    public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
        // Looks the resource up by DS_RESOURCE_NAME, the same value that buildResource uses for
        // both name and physical name, so a deployed resource is found on later calls.
        HTTPConnectionResourceDO resources = designServer.getHTTPConnectionResource(session, DSActiveSessionVariablesResource.DS_RESOURCE_NAME);
        if (resources != null) {
            return false;
        } else {
            // Returns false, without saving, when the integration flag is off.
            return deploy(session, designServer);
        }
    }

    @Override
    public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
        // Throws NullPointerException if no business context has been set.
        if (!businessContext.getUseCelebrusIntegration()) {
            return false;
        }
        HTTPConnectionResourceDO resource = buildResource(businessContext.getCelebrusURI());
        designServer.saveHttpConnectionResource(session, resource);
        return true;
    }

    private HTTPConnectionResourceDO buildResource(String uri) {
        HTTPConnectionResourceDO resource = new HTTPConnectionResourceDO();
        // Generates a new id on each call, so each deploy call saves a resource with a different
        // id.
        resource.setId(UUID.next());
        resource.setName(DS_RESOURCE_NAME);
        resource.setPhysicalName(DS_RESOURCE_NAME);
        resource.setDateModified(new Date());
        resource.setModifiedUser("SAS Trusted User");
        // The connection URI comes from the business context.
        resource.setUri(uri);
        resource.setHttpConnectionProperties(createPropertiesFromEnums());

        return resource;
    }

    private List<HTTPConnectionPropertyDO> createPropertiesFromEnums() {
        List<HTTPConnectionPropertyDO> properties = new ArrayList<HTTPConnectionPropertyDO>(connectionProperty_Enum.size());
        HTTPConnectionPropertyDO property;
        // Iterates in declaration order, so the properties start with HTTP_PROTOCOL_VERSION and
        // end with HTTP_CONNECTION_MANAGER_CLASS, eleven in all.
        for (ConnectionProperty p : ConnectionProperty.values()) {
            property = new HTTPConnectionPropertyDO();
            property.setName(p.name());
            property.setValue(p.getValue());
            properties.add(property);
        }
        return properties;
    }

    @Override
    public String getPhysicalName() {
        return DS_RESOURCE_NAME;
    }
}
