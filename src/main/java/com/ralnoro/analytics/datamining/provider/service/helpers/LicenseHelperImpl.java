/*
 * Decides whether a product is licensed by asking the licenses service. isLicensed reads the
 * service's API root, follows its products link with the product's id as a query parameter, and
 * counts any non-empty result collection as licensed. Missing links, empty bodies, malformed URIs
 * and HTTP failures all surface as ServerErrorException with a numeric code.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.model.ProductLicenseCollection;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Component for querying the Licenses service.
 *
 */
@Component
public class LicenseHelperImpl implements LicenseHelper {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private AuditHelper auditHelper;
    
    @Autowired
    private RestLinkUtil restLinkUtil;
    
    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;
    
    @Autowired
    private ApiHelper apiHelper;

    @Override
    public boolean isLicensed(Product product) throws ServerErrorException {
        // The API root is fetched again on every call; nothing is cached in this class.
        Api licensesApi = apiHelper.getAPI(LICENSE_SERVICE_URI);

        // A root without a products link raises 16531, with the product's name and id among the
        // message arguments.
        Link productsLink = licensesApi.getLinks().stream()
        		.filter(LinkPredicates.hasRel(LICENSED_PRODUCTS_REL)).findFirst()
				.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                    MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND, 16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                    Arrays.asList(product.getProductName(),"products"),
                    Arrays.asList(product.getProductId(), "products")));
        
        MultiValueMap<String,String> uriParameters = new LinkedMultiValueMap<>();
        // Only the product id is sent to the service; the name is used only in error messages.
        uriParameters.add(PRODUCT_ID_PARAMETER, product.getProductId());
        
        ProductLicenseCollection products = null;
        try {
        	// An empty body raises 16472 with the link's method and URI, so products is never null
        	// once this block completes.
        	products = restLinkUtil.executeRestLink(productsLink, null, ProductLicenseCollection.class, null, uriParameters)
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                		MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, LogMessages.ERROR_METHOD_RETURNS_NULL,
                        16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Collections.singletonList(LICENSE_SERVICE_NAME), 
                        Arrays.asList(productsLink.getMethod(), productsLink.getUri())));
        } catch (URISyntaxException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),  16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            // HTTP errors map to 16743; the client message names the product and the log entry
            // records its id.
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_PRODUCT_LICENSE, product.getProductName()), 16743, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_RETRIEVING_PRODUCT_LICENSE, product.getProductId(), toThrow);
            throw toThrow;
        }
        
        // licensed if a non-empty product license collection was retrieved
        return !(products.getItems() == null || products.getItems().isEmpty());
    }

}
