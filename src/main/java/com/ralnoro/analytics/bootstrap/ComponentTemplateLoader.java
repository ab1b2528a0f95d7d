/*
 * Loads component template JSON files from the classpath and reconciles them with the remote
 * component service through the inherited tracked-resource loader, to which this class supplies
 * resources, media type, links and comparison hooks. rootApi is null until prepareForUpdates
 * fetches the service root, so getCollectionLink and getCreateLink need that call first. Local
 * templates are parsed, given default link types, stripped of fields the server would not echo
 * back, and may take their code from a sibling ".code" file. Fetched templates get the matching
 * server-side fields cleared so hasChanged compares like with like, and before an update the
 * server prototype's ID and revision are carried onto the local one.
 */
package com.ralnoro.analytics.bootstrap;

import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.ComponentState;
import com.ralnoro.analytics.components.representations.ComponentTemplate;
import com.ralnoro.analytics.components.representations.ComponentTemplateCollection;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestClientException;

@Component
public class ComponentTemplateLoader extends TrackedResourceLoader<ComponentTemplate> {

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * The classpath* prefix gathers every JSON file under component-template/v1 from all classpath
	 * roots, with the resource root defaulting to META-INF.
	 */
	@Value("classpath*:${bootstrap.resourceRoot:META-INF}/component-template/v1/*.json")
	private Resource[] componentTmplResources;

	/**
	 * Injection overrides the field initializer, and the property default holds the same path.
	 */
	@Value("${bootstrap.componentTemplatesContext:/analyticsComponents}")
	private String serviceContextPath = "/analyticsComponents";

	/**
	 * Holds the service root fetched by prepareForUpdates, which the collection and create links
	 * are read from.
	 */
	private Api rootApi = null;

	@Override
	protected Resource[] getAllResources() {
		return componentTmplResources;
	}

	@Override
	protected String getMediaType() {
		return "application/vnd.sas.analytics.component.template";
	}

	@Override
	protected void prepareForUpdates() throws RestClientException, URISyntaxException {
		this.rootApi = serviceRootUtil.getServiceRootApi(serviceContextPath);
	}

	@Override
	protected Link getCollectionLink() {
		// The message is resolved before the search even when the link is found, so the lambda
		// only has to capture it.
		final String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.ERROR_OBTAINING_COMPONENT_TEMPLATE_COLLECTION_LINK);
		Link link = rootApi.getLinks().stream()
				.filter(LinkPredicates.hasRel("componentTemplates")).findFirst()
				.orElseThrow(() -> new BootstrapException(serverLocaleMessage));
		// The found link is copied into a new Link so that setting the response item type leaves
		// the link held by rootApi untouched.
		Link result = new Link();
		BeanUtils.copyProperties(link, result);
		result.setResponseItemType("application/vnd.sas.analytics.component.template");
		return result;
	}
	
	@Override
	protected Class<? extends ResourceCollection<ComponentTemplate>> getCollectionClass() {
		return ComponentTemplateCollection.class;
	}

	@Override
	protected Link getCreateLink(String id) {
		return expandApiLink(rootApi, id, "createOrUpdateComponentTemplate", "application/vnd.sas.analytics.component.template", null);
	}

	@Override
	protected Link getUpdateLink(final String id, final ComponentTemplate existingResource) {
		// Updates go to the link on the fetched resource itself, not one built from rootApi, and a
		// resource without an "update" link stops the bootstrap.
		final Link updateLink = existingResource.findLink("update")
				.orElseThrow(() -> new BootstrapException(auditHelper.getServerLocaleMessage(LogMessages.MISSING_UPDATE_LINK_ON_RESOURCE_FMT, id)));
		return updateLink;
	}

	@Override
	protected ComponentTemplate getLocalResource(final String id, final Resource source, final String localResourceContents) {
		ComponentTemplate template;
		try {
			// A file that cannot be parsed is reported with its source resource and wrapped in a
			// BootstrapException.
			template = objectMapper.readValue(localResourceContents, ComponentTemplate.class);
		} catch (IOException e) {
			String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.INVALID_BOOTSTRAP_RESOURCE_FMT, source);
			throw new BootstrapException(serverLocaleMessage, e);
		}
		AnalyticsComponent prototype = template.getPrototype();
		if (prototype != null) {
			//Set defaults for links provided by the prototype
			prototype.getLinks().stream().filter(LinkPredicates.hasRel("validateProperties"))
					.forEach(link -> {
						if (link.getType() == null) {
							link.setType("application/vnd.sas.analytics.validation.request");
						}
						if (link.getResponseType() == null) {
							link.setResponseType("application/vnd.sas.analytics.validation.response");
						}
					});
			prototype.getLinks().stream().filter(LinkPredicates.hasRel("validationModel"))
					.forEach(link -> {
						if (link.getType() == null) {
							link.setType("application/vnd.sas.analytics.validation.model");
						}
					});
			//Remove 'create' links that return a component.
			prototype.getLinks().removeIf(LinkPredicates.hasRel("create")
					.and(LinkPredicates.returnsMediaType("application/vnd.sas.analytics.component")));
			//Clear fields on the prototype that only repeat the template's values
			if (Objects.equals(prototype.getClassification(), template.getClassification())) {
				prototype.setClassification(null);				
			}
			if (Objects.equals(prototype.getGroup(), template.getGroup())) {
				prototype.setGroup(null);
			}
		}
		// Code loading runs after normalization and may fill the prototype's code from the sibling
		// file.
		loadExternalCode(id, source, template);
		return template;
	}
	//Clear server-populated prototype fields so the fetched representation compares against the local one.
	@Override
	protected Optional<ComponentTemplate> getExistingResource(String id, Class<ComponentTemplate> clazz) {
		Optional<ComponentTemplate> opt = super.getExistingResource(id, clazz);
		if (opt.isPresent()) {
			ComponentTemplate template = opt.get();
			AnalyticsComponent prototype = template.getPrototype();
			if (prototype != null) {
				prototype.setValidationModel(null);
				prototype.setStatus(ComponentState.UNDEFINED);
				prototype.setClassification(null);
				prototype.setGroup(null);
			}
		}
		return opt;
	}

	/**
	 * Compares the resources while ignoring the ID of the existing prototype.
	 * @param existingResource the resource as fetched from the server
	 * @param localResource the resource represented on-disk
	 */
	@Override
	protected boolean hasChanged(ComponentTemplate existingResource, ComponentTemplate localResource) {
		String prototypeId = null;
		AnalyticsComponent existingPrototype = existingResource.getPrototype();
		if (existingPrototype != null) {
			//To normalize the main comparison, null out the prototype ID and restore it later
			prototypeId = existingPrototype.getId();
			// The fetched object is changed in place, so the finally block puts the ID back even
			// if the comparison throws; preprocessUpdate later reads this ID from the same object.
			existingPrototype.setId(null);
		}
		boolean changed;
		try {
			changed = !compareTrackedResources(ComponentTemplate.class, existingResource, localResource);
		} finally {
			//Restore ID on the object we just fetched from the server
			if (prototypeId != null) {
				// prototypeId is only non-null when it was read from existingPrototype, so the
				// prototype is present here.
				assert existingPrototype != null;
				existingPrototype.setId(prototypeId);
			}
		}
		return changed;
	}
	/**
	 * Copies the existing prototype's ID and revision onto the local prototype before the update is sent.
	 */
	@Override
	@Nonnull
	protected ComponentTemplate preprocessUpdate(@Nonnull ComponentTemplate existingRep, @Nonnull ComponentTemplate localRep) {
		AnalyticsComponent existingPrototype = existingRep.getPrototype();
		AnalyticsComponent localPrototype = localRep.getPrototype();
		if (existingPrototype != null && localPrototype != null) {
			// Carrying the server's ID and revision makes the update address the existing
			// prototype rather than look like a new one.
			localPrototype.setId(existingPrototype.getId());
			localPrototype.setRevision(existingPrototype.getRevision());
		}
		return super.preprocessUpdate(existingRep, localRep);
	}

	/**
	 * For template id "x" this looks for "x.code" beside the JSON source and reads it as UTF-8
	 * into the prototype's code, but only when the template has a prototype and its inline code is
	 * null or empty; with inline code present the file is ignored and a warning is logged.
	 */
	private void loadExternalCode(final @NotNull String id, final @NotNull Resource source, final @NotNull ComponentTemplate template) {
		final Resource codeResource;
		try {
			String siblingStr = String.format("%s.code", id);
			// createRelative resolves the name against the source's location, so the code file
			// must sit in the same directory as the JSON file.
			codeResource = source.createRelative(siblingStr);
		} catch (IOException e) {
			String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.ERROR_CHECKING_EXTERNAL_CODE_FMT, source);
			throw new BootstrapException(serverLocaleMessage, e);
		}
		if (codeResource.exists() && template.getPrototype() != null) {
			final AnalyticsComponent prototype = template.getPrototype();
			//If there's code defined inline and a code file, warn the user.
			if (StringUtils.isEmpty(prototype.getCode())) {
				logger.debug("Loading component template code from {}", codeResource);
				final String code;
				// try-with-resources closes the stream whether or not reading succeeds.
				try (InputStream in = codeResource.getInputStream()) {
					code = StreamUtils.copyToString(in, StandardCharsets.UTF_8);
				} catch (IOException e) {
					String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.ERROR_READING_BOOTSTRAP_RESOURCE_FMT, codeResource);
					throw new BootstrapException(serverLocaleMessage, e);
				}
				prototype.setCode(code);
			} else {
				String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.ERROR_DEFINING_CODE_INLINE_FMT, source, codeResource);
				logger.warn(serverLocaleMessage);
			}
		}
	}

}
