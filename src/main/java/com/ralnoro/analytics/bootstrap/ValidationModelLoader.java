/*
 * Reads validation model XML files from the classpath and syncs them with the validation service:
 * each file is unmarshalled with JAXB into a ValidationModel and compared with the copy the
 * service already holds. The base loader drives the flow, and this class supplies the files, the
 * media type, the collection, create and update links, and the comparison rule. prepareForUpdates
 * must run before any link is requested, because every link is looked up on the service root API
 * that it stores. Item IDs on the fetched model are cleared, so only real content differences
 * trigger an update.
 */
package com.ralnoro.analytics.bootstrap;

import com.ralnoro.analytics.commons.utils.LinkMutators;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.LinkUtils;
import com.ralnoro.analytics.validation.representations.ValidationGroup;
import com.ralnoro.analytics.validation.representations.ValidationItem;
import com.ralnoro.analytics.validation.representations.ValidationModel;
import com.ralnoro.analytics.validation.representations.ValidationModelCollection;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;

import java.io.StringReader;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Optional;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;

@Component
public class ValidationModelLoader extends TrackedResourceLoader<ValidationModel> {

    /**
     * Stays null until prepareForUpdates runs; getCollectionLink and getCreateLink read it.
     */
    private Api rootApi = null;

    /** Points to the validation model XML files bootstrapped by this resource loader. */
    @Value(
        "classpath*:${bootstrap.resourceRoot:META-INF}/component-validation/v1/*.xml"
    )
    private Resource[] validationResources;
    
    /** Determines the service context for the instance. */
    @Value("${bootstrap.validationModelsContext:/analyticsValidation}")
    private String serviceContextPath = "/analyticsValidation";
    
    /**
     * Built once in the constructor and shared by every getLocalResource call.
     */
    private final Unmarshaller unmarshaller;

    public ValidationModelLoader() {
        try {
            final JAXBContext jaxbContext = JAXBContext.newInstance(ValidationModel.class);
            this.unmarshaller = jaxbContext.createUnmarshaller();
        } catch (JAXBException e) {
            // A JAXB setup failure surfaces as a BootstrapException, so the component cannot be
            // constructed.
            final String auditMessage =
                    auditHelper.getServerLocaleMessage(LogMessages.JAXB_INIT_UNMARSHAL_ERROR);
            throw new BootstrapException(auditMessage, e);
        }
    }

    @Override
    protected Resource[] getAllResources() {
        return validationResources;
    }

    @Override
    protected String getMediaType() {
        return "application/vnd.sas.analytics.validation.model+xml";
    }

    @Override
    protected void prepareForUpdates() throws RestClientException, URISyntaxException {
        // Resolved once per update pass from the configured context path, which defaults to
        // /analyticsValidation.
        rootApi = serviceRootUtil.getServiceRootApi(serviceContextPath);
    }

    @Override
    protected Link getCollectionLink() {
        // The message is built up front so the orElseThrow lambda below can capture it.
        final String auditMessage =
                auditHelper.getServerLocaleMessage(
                        LogMessages.ERROR_OBTAINING_VALIDATION_MODEL_COLLECTION_LINK);
        Link link =
                rootApi.getLinks()
                        .stream()
                        .filter(LinkPredicates.hasRel("validationModels"))
                        .findFirst()
                        .orElseThrow(() -> new BootstrapException(auditMessage));
        // The copy carries the validation model media type as its collection response type. The
        // base class builds its Accept-Item header from this link, so the collection query asks
        // for items of that type.
        link =
                LinkUtils.copy(
                        link,
                        LinkMutators.withCollectionResponseType(
                                "application/vnd.sas.analytics.validation.model"));
        return link;
    }

    @Override
    protected Class<? extends ResourceCollection<ValidationModel>> getCollectionClass() {
        return ValidationModelCollection.class;
    }

    @Override
    protected Link getCreateLink(String id) {
        // Expanded from the root API relation createOrUpdateValidationModel with the XML suffix,
        // the same format the local files are parsed from.
        return expandApiLink(
                rootApi,
                id,
                "createOrUpdateValidationModel",
                "application/vnd.sas.analytics.validation.model",
                Link.TypeSuffix.XML);
    }

    @Override
    protected Link getUpdateLink(String id, ValidationModel existingResource) {
        // Taken from the existing resource, so an update needs that resource's update link. A
        // resource without one fails with a message naming its id.
        Link link =
                existingResource
                        .findLink("update")
                        .orElseThrow(
                                () ->
                                        new BootstrapException(
                                                auditHelper.getServerLocaleMessage(
                                                        LogMessages
                                                                .MISSING_UPDATE_LINK_ON_RESOURCE_FMT,
                                                        id)));
        // The request and response types are both set to the XML-qualified form of the link's own
        // type, keeping updates in the same XML format.
        link =
                LinkUtils.copy(
                        link,
                        LinkMutators.withType(getQualifiedType(link.getType(), Link.TypeSuffix.XML)),
                        LinkMutators.withResponseType(getQualifiedType(link.getType(), Link.TypeSuffix.XML)));
        return link;
    }

    /**
     * Reset the ID on each ValidationItem in the response so that the tracked resource can be
     * compared to the local, bootstrap resource.
     */
    @Override
    protected Optional<ValidationModel> getExistingResource(
            String id, Class<ValidationModel> clazz) {
        final Optional<ValidationModel> opt = super.getExistingResource(id, clazz);
        // Does nothing when no resource with this id exists. The base lookup throws if it finds
        // more than one.
        opt.ifPresent(validationModel -> resetItemIds(validationModel.getItems()));
        return opt;
    }

    /** Unmarshals the given resource contents into {@link ValidationModel}. */
    @Override
    protected ValidationModel getLocalResource(
            String id, Resource source, String localResourceContents) {
        try {
            // The cast assumes the XML root maps to ValidationModel, the only class the JAXB
            // context was created with.
            final ValidationModel result =
                    (ValidationModel)
                            unmarshaller.unmarshal(new StringReader(localResourceContents));
            return result;
        } catch (JAXBException e) {
            final String auditMessage =
                    auditHelper.getServerLocaleMessage(LogMessages.INVALID_BOOTSTRAP_RESOURCE);
            throw new BootstrapException(auditMessage, e);
        }
    }

    /**
     * compareTrackedResources ignores revision, etag and TrackedResource properties, and it also
     * requires each local link to exist on the service copy. So a changed local link counts as a
     * change too.
     */
    @Override
    protected boolean hasChanged(ValidationModel existingResource, ValidationModel localResource) {
        // Save an update only if the representations have material differences.
        return !compareTrackedResources(ValidationModel.class, existingResource, localResource);
    }

    /**
     * Walks the item tree depth first, clearing each item's ID and recursing into every
     * ValidationGroup's own items.
     */
    private void resetItemIds(Collection<ValidationItem> items) {
        // A model or group with no items leaves a null collection, which is skipped rather than
        // iterated.
        if (items != null) {
            items.forEach(
                    item -> {
                        item.setId(null);
                        if (item instanceof ValidationGroup) {
                            resetItemIds(((ValidationGroup) item).getItems());
                        }
                    });
        }
    }
}
