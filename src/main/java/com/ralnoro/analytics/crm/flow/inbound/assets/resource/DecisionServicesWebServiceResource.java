/*
 * Describes one web-service resource through setters: physical name, localisation keys, WSDL path
 * suffix, configuration service and application name. It deploys or refreshes that resource on the
 * design server. The WSDL URI is always computed as the named application's registered external
 * URL followed by wsdlAddress. deploy saves a freshly built resource. deployIfMissing builds one
 * only when none exists under the physical name; otherwise it rewrites the stored WSDL URI if it
 * differs from the computed one. A system property turns that rewrite off.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.resource;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

public class DecisionServicesWebServiceResource
        implements DecisionServicesAsset {

    private static final Log log = LoggingService.getInstance().getLog(DecisionServicesWebServiceResource.class);
    /**
     * Acts as the lookup key in deployIfMissing and is copied into each built resource; it must be
     * set before either deploy method is called.
     */
    private String physicalName = null;
    private String wsdlAddress = null;
    /**
     * Resource keys resolved through CmResources when the resource is built, not stored as literal
     * text.
     */
    private String nameKey = null;
    private String descriptionKey = null;
    private ConfigurationServiceInterface configService;
    private String applicationName;

    public void setWsdlAddress(String wsdlAddress) {
        this.wsdlAddress = wsdlAddress;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public void setDescriptionKey(String descriptionKey) {
        this.descriptionKey = descriptionKey;
    }

    public void setConfigService(ConfigurationServiceInterface configService) {
        this.configService = configService;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * Always returns true after saving, because buildResource never returns null.
     */
    @Override
    public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
        WebServiceResourceDO resource = buildResource();
        if (resource == null) {
            return false;
        }
        designServer.saveWebServiceResource(session, buildResource());
        return true;
    }

    @Override
    public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
        // 6 is the web service resource type
        ResourceDO resource = designServer.getResource(session, physicalName, 6);
        if (resource != null) {
            // Boolean.getBoolean is true only if this system property is set to "true"
            // (case-insensitive); then an existing resource is never touched.
            if (Boolean.getBoolean("com.ralnoro.analytics.crm.flow.inbound.assets.no_override_wsdl")) {
                return false;
            }
            // A resource of another class under this name is left as is.
            if (!(resource instanceof WebServiceResourceDO)) {
                return false;
            }
            WebServiceResourceDO webServiceResource = (WebServiceResourceDO) resource;
            String currentWsdl = webServiceResource.getWsdlUri();
            // A stored resource without a WSDL URI is not repaired here; only a warning is logged.
            if ((currentWsdl == null) || (currentWsdl.length() == 0)) {
                log.warn("Current resoruce Wdsl unexpectedly null for resource " + resource.getName());
                return false;
            }
            // Null when the configured application is not found, in which case nothing is changed.
            String actualWdsl = applicationWsdlUrl();
            if ((actualWdsl == null) || (actualWdsl.length() == 0)) {
                log.warn("Application object Wdsl unexpectedly null for resource " + resource.getName());
                return false;
            }
            // Returns true only when the stored URI differed and was replaced. For example, a
            // stored ".../old?wsdl" against a computed ".../app/svc?wsdl" triggers a save.
            if (currentWsdl.equals(actualWdsl)) {
                return false;
            } else {
                log.info("Current resource Wdsl (" + currentWsdl
                        + ") for resource " + resource.getName() + " doesn't match actual Wdsl (" + actualWdsl + ")."
                        + "  Setting Wdsl to actual one and saving resource.");
                // Changes only the WSDL URI on the fetched object; its other stored fields are
                // saved back unchanged.
                webServiceResource.setWsdlUri(actualWdsl);
                designServer.saveWebServiceResource(session, webServiceResource);
                return true;
            }
        } else {
            return deploy(session, designServer);
        }
    }

    @Override
    public String getPhysicalName() {
        return physicalName;
    }

    public void setPhysicalName(String physicalName) {
        this.physicalName = physicalName;
    }

    private WebServiceResourceDO buildResource() {
        String wsdlUrl = applicationWsdlUrl();
        WebServiceResourceDO resource = new WebServiceResourceDO();
        resource.setPhysicalName(physicalName);
        // Each call looks the text up again, so the current resource bundle decides the name and
        // description.
        resource.setName(CmResources.getResource(nameKey));
        resource.setDescription(CmResources.getResource(descriptionKey));
        resource.setWsdlUri(wsdlUrl);
        // Always sets proxy port 0 on new resources.
        resource.setProxyPort(0);
        return resource;
    }

    private String applicationWsdlUrl() {
        // Throws NullPointerException if setConfigService was not called.
        Application reportingApp = this.configService.getApplication(applicationName);
        if (reportingApp == null) {
            log.warn("Application object is unexpectedly null.");
            return null;
        }
        // Plain string concatenation with no separator added, so wsdlAddress must supply any
        // leading "/". For example, external URL ".../app" and suffix "/svc?wsdl" give
        // ".../app/svc?wsdl".
        String wsdlUrl = reportingApp.getRegistration().getExternalUrl() + wsdlAddress;
        return wsdlUrl;
    }
}
