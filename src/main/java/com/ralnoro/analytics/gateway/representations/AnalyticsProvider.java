package com.ralnoro.analytics.gateway.representations;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.ralnoro.commons.rest.representations.Link;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class is a registered analytics provider.  It has a name and a list of root links.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiModel(description = "Represents a discovered provider of analytic functionality")
public class AnalyticsProvider {

    /**
     * The API version
     */
    public static final int API_VERSION = 1;

    /**
     * The Media Type Value to be used in response headers
     */
    public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.analytics.provider";

    /**
     * The Media Type Value to be used in response headers as json
     */
    public static final String MEDIA_TYPE_VALUE_JSON = MEDIA_TYPE_VALUE + "+json";

    /*
     * Version of API
     */
    private int version = API_VERSION;


    /** The id of the provider. */
    @ApiModelProperty( value = "The id of the provider" )
    private String id;

    /** The service name of the provider. */
    @ApiModelProperty( value = "The provider's service name" )
    private String serviceName;

    /**
     * The provider root links
     */
    @ApiModelProperty( value = "List of root links of this provider" )
    private List<Link> providerRootLinks;

    /**
     * The registration detail sent back from registration routine
     */
    @ApiModelProperty( value = "The details object the provider sent back" )
    private AnalyticsProviderDetails analyticsProviderDetails;

    /**
     * List of products enabled
     */
    @ApiModelProperty( value = "The licensed products associated with the provider" )
    private List<LicensedProduct> licensedProducts = new ArrayList<LicensedProduct>();

    /**
     * Returns the provider id
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the provider id
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the service name
     * @return
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Sets the service name
     * @param serviceName
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Returns the provider root links.
     * @return
     */
    public List<Link> getProviderRootLinks() {
        return providerRootLinks;
    }

    /**
     * Sets the provider root links
     * @param providerRootLinks
     */
    public void setProviderRootLinks(List<Link> providerRootLinks) {
        this.providerRootLinks = providerRootLinks;
    }

    /**
     * Returns the provider details sent back from registry.
     * @return
     */
    public AnalyticsProviderDetails getAnalyticsProviderDetails() {
        return analyticsProviderDetails;
    }

    /**
     * Sets the analytics provider details
     * @param analyticsProviderDetails
     */
    public void setAnalyticsProviderDetails(AnalyticsProviderDetails analyticsProviderDetails) {
        this.analyticsProviderDetails = analyticsProviderDetails;
    }

    /**
     * Returns the enabled products.
     * @return
     */
    public List<LicensedProduct> getLicensedProducts() {
        return licensedProducts;
    }

    /**
     * Sets the enabled products.
     * @param licensedProducts
     */
    public void setLicensedProducts(List<LicensedProduct> licensedProducts) {
        if (licensedProducts == null) {
            this.licensedProducts.clear();
        } else {
            this.licensedProducts = licensedProducts;
        }

    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @lombok.Generated
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AnalyticsProvider)) return false;
        final AnalyticsProvider other = (AnalyticsProvider) o;
        if (!other.canEqual((Object) this)) return false;
        if (this.getVersion() != other.getVersion()) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$serviceName = this.getServiceName();
        final Object other$serviceName = other.getServiceName();
        if (this$serviceName == null ? other$serviceName != null : !this$serviceName.equals(other$serviceName))
            return false;
        final Object this$providerRootLinks = this.getProviderRootLinks();
        final Object other$providerRootLinks = other.getProviderRootLinks();
        if (this$providerRootLinks == null ? other$providerRootLinks != null : !this$providerRootLinks.equals(other$providerRootLinks))
            return false;
        final Object this$analyticsProviderDetails = this.getAnalyticsProviderDetails();
        final Object other$analyticsProviderDetails = other.getAnalyticsProviderDetails();
        if (this$analyticsProviderDetails == null ? other$analyticsProviderDetails != null : !this$analyticsProviderDetails.equals(other$analyticsProviderDetails))
            return false;
        final Object this$licensedProducts = this.getLicensedProducts();
        final Object other$licensedProducts = other.getLicensedProducts();
        if (this$licensedProducts == null ? other$licensedProducts != null : !this$licensedProducts.equals(other$licensedProducts))
            return false;
        return true;
    }

    @lombok.Generated
    protected boolean canEqual(final Object other) {
        return other instanceof AnalyticsProvider;
    }

    @lombok.Generated
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getVersion();
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $serviceName = this.getServiceName();
        result = result * PRIME + ($serviceName == null ? 43 : $serviceName.hashCode());
        final Object $providerRootLinks = this.getProviderRootLinks();
        result = result * PRIME + ($providerRootLinks == null ? 43 : $providerRootLinks.hashCode());
        final Object $analyticsProviderDetails = this.getAnalyticsProviderDetails();
        result = result * PRIME + ($analyticsProviderDetails == null ? 43 : $analyticsProviderDetails.hashCode());
        final Object $licensedProducts = this.getLicensedProducts();
        result = result * PRIME + ($licensedProducts == null ? 43 : $licensedProducts.hashCode());
        return result;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
