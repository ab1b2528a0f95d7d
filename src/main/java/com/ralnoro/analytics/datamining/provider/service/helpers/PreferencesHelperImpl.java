/*
 * Reads and writes preferences through the REST service found at the "/preferences" service root.
 * getUserPreferences follows the root's "preferences" link, adds a "filter" query parameter when
 * one is given, and returns the items or null. updateUserPreference finds the preference with an
 * equality filter on its id. It then either sends a new Preference to a create address built from
 * the collection URI plus "/" plus the id, or overwrites the single match and sends it to that
 * preference's own "update" link. URI syntax and HTTP status failures are logged and rethrown as
 * ServerErrorException with localized messages.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.representations.PreferenceCollection;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.preferences.representations.Preference;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

@Component
public class PreferencesHelperImpl implements PreferencesHelper {

	/**
	 * Logger keyed to the runtime class, so a subclass logs under its own name.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private RestLinkUtil restLinkUtil;

	@Autowired
	private AuditHelper auditHelper;

	@Autowired
	private ServiceRootUtil serviceRootUtil;

	@Autowired
	private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

	@Autowired
	private MethodArgumentValidator methodArgumentValidator;

	@Autowired
	private FilterBuilder filterBuilder;
	/**
	 * Field name given to the filter builder, so updateUserPreference matches preferences whose id
	 * equals the requested id.
	 */
	private static final String ID_FIELD = "id";

	/**
	 * Retrieves the preferences of the current user that match the given filter.
	 *
	 * @param filterExpression
	 *            - filter expression for the preference.
	 * @return - list of preferences which match the filter, or <code>null</code> if none match.
	 * @throws ServerErrorException
	 *             - if there is an error communicating with the server or the method fails for any other reason.
	 */
	@Override
	public List<Preference> getUserPreferences(final String filterExpression) throws ServerErrorException {

		// Left null unless the service returns at least one item, so callers see null, not an
		// empty list, when nothing matches.
		List<Preference> preferenceList = null;
		PreferenceCollection preferencesCollection = null;
		final Link preferencesLink = getPreferencesLink();
		// Stays null for a null or empty filter expression, so the request then carries no query
		// parameters at all.
		MultiValueMap<String, String> uriParameters = null;

		if (filterExpression != null && !filterExpression.isEmpty()) {
			uriParameters = new LinkedMultiValueMap<>();
			uriParameters.add("filter", filterExpression);
		}

		// Two failure types are translated here, a malformed URI and a non-success HTTP status;
		// each becomes a ServerErrorException that is logged before it is thrown.
		try {
			preferencesCollection = restLinkUtil.executeRestLink(preferencesLink, null, PreferenceCollection.class,
					null, uriParameters)
					.get();
		} catch (final URISyntaxException e) {
			// The URISyntaxException's input, reason and index fill both the client message and
			// the log line, and the original exception is kept as the cause.
			final ServerErrorException serverErrorException = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(),
							e.getIndex()),
					16411,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
					serverErrorException);
			throw serverErrorException;
		} catch (final HttpStatusCodeException e) {
			final ServerErrorException serverErrorException = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_USER_PREFERENCES),
					16564,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

			// The filter expression is logged so the failing query can be identified.
			logger.error(LogMessages.ERROR_RETRIEVING_USER_PREFERENCES, filterExpression, serverErrorException);
			throw serverErrorException;
		}

		// A null body, a null item list and an empty item list are treated alike: logged at debug
		// level and reported to the caller as null.
		if (preferencesCollection == null || preferencesCollection.getItems() == null || preferencesCollection.getItems().isEmpty()) {
			logger.debug("Requested preferences not set for the user for filter {}", filterExpression);
		} else {
			preferenceList = preferencesCollection.getItems();
		}

		return preferenceList;
	}

	/**
	 * Call the preferences service to set a particular preference identified by <code>id</code>. If the preference
	 * already exists it is updated with the new value. If the preference has not been set earlier for this user for
	 * the given <code>id</code> then a new preference is created.
	 *
	 * @param id
	 *            - id of the preference to be set. Cannot be <code>null</code>.
	 * @param value
	 *            - value of the preference to be set. Cannot be <code>null</code>.
	 * @return - preference created or updated.
	 * @throws BadRequestException
	 *             - if the id of the preference is null or empty, or the value is null.
	 * @throws ServerErrorException
	 *             - if the service API is not available, if there is an error communicating with the server or if the
	 *             method fails for any other reason.
	 */
	@Override
	public Preference updateUserPreference(final String id, final String value)
			throws BadRequestException, ServerErrorException {

		// The id must be non-null and non-empty, but the value is only checked for null, so an
		// empty string is an accepted value.
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "id", id);
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "value", value);

		// The filter is logged so the exact query sent to the service can be seen.
		final String preferenceFilter = filterBuilder.buildEqualityFilter(ID_FIELD, id, true);
		logger.debug("Filter expression for preferences is {}", preferenceFilter);

		// Reuses the read path, so its URI and HTTP failures surface here unchanged; a null result
		// means nothing matched.
		final List<Preference> preferenceList = getUserPreferences(preferenceFilter);

		Preference updatedPreference = null;

		// No match means the preference is created rather than updated.
		if (preferenceList == null || preferenceList.isEmpty()) {
			logger.debug("No preference was found for filter {}", preferenceFilter);

			// The create address is built from the collection URI and the id, not taken as-is from
			// the createPreference link.
			final Link preferenceCreateLink = getSetPreferenceLink(id);

			// The body carries a fixed application name together with the requested id and value.
			final Preference newPreference = new Preference("SAS\u00ae Visual Pipeline", id, value);

			logger.debug("Got preference link {}", preferenceCreateLink.toString());
			logger.debug("New preference to create: id: {}, value: {}", newPreference.getId(),
					newPreference.getValue());

			try {
				// An empty response body is turned into a ServerErrorException by the factory's
				// supplier, naming the application and the create URI, so updatedPreference is
				// never null after this call.
				updatedPreference = restLinkUtil.executeRestLink(preferenceCreateLink, newPreference,
						Preference.class, null)
						.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
								MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
								LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
								16472,
								MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList("SAS\u00ae Visual Pipeline"),
								Collections.singletonList(preferenceCreateLink.getUri())));
			} catch (final URISyntaxException e) {
				final ServerErrorException serverErrorException = new ServerErrorException(auditHelper
						.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(),
								e.getIndex()),
						16411,
						auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

				logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
						serverErrorException);
				throw serverErrorException;
			} catch (final HttpStatusCodeException e) {
				final ServerErrorException serverErrorException = new ServerErrorException(
						auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATING_PREFERENCE),
						16696,
						auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

				// The requested id and value are logged with the failure.
				logger.error(LogMessages.ERROR_UPDATING_PREFERENCE, id, value, serverErrorException);
				throw serverErrorException;
			}

			logger.debug("Preference with id {} and value {} was created", updatedPreference.getId(),
					updatedPreference.getValue());
		} else {
			// More than one match is rejected before anything is written: with two matches for the
			// id, the method throws rather than pick one.
			if (preferenceList.size() > 1) {
				logger.debug("There are {} preferences matching filter {}.", preferenceList.size(), preferenceFilter);

				final ServerErrorException serverErrorException = new ServerErrorException(
						auditHelper.getClientLocaleMessage(
								MessageKey.ERROR_MULTIPLE_USER_PREFERENCES_FOR_EXPRESSION, preferenceList.size()),
						16697,
						auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

				logger.error(LogMessages.ERROR_MULTIPLE_USER_PREFERENCES_FOR_EXPRESSION, preferenceList.size(),
						preferenceFilter, serverErrorException);
				throw serverErrorException;
			}

			// Exactly one match remains here, and that object is updated in place.
			final Preference preferenceToUpdate = preferenceList.get(0);
			logger.debug("A single preference was found with id {} and value {}", preferenceToUpdate.getId(),
					preferenceToUpdate.getValue());

			// The update link comes from the links on the preference the service returned; if none
			// has rel "update", a ServerErrorException is thrown before any field is changed.
			final Link preferenceUpdateLink = getUpdatePreferenceLink(preferenceToUpdate);
			// Overwrites application, id and value on the fetched object and keeps its other
			// properties, then sends that object as the request body.
			preferenceToUpdate.setApplication("SAS\u00ae Visual Pipeline");
			preferenceToUpdate.setId(id);
			preferenceToUpdate.setValue(value);

			try {
				// Same empty-body handling as the create path, but naming the update URI.
				updatedPreference = restLinkUtil.executeRestLink(preferenceUpdateLink, preferenceToUpdate,
						Preference.class, null)
						.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
								MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
								LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
								16472,
								MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList("SAS\u00ae Visual Pipeline"),
								Collections.singletonList(preferenceUpdateLink.getUri())));
			} catch (final URISyntaxException e) {
				final ServerErrorException serverErrorException = new ServerErrorException(auditHelper
						.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(),
								e.getIndex()),
						16411,
						auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

				logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
						serverErrorException);
				throw serverErrorException;
			} catch (final HttpStatusCodeException e) {
				final ServerErrorException serverErrorException = new ServerErrorException(
						auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATING_PREFERENCE),
						16696,
						auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

				// Logged after the setters ran, so these are the requested id and value.
				logger.error(LogMessages.ERROR_UPDATING_PREFERENCE, preferenceToUpdate.getId(),
						preferenceToUpdate.getValue(), serverErrorException);
				throw serverErrorException;
			}

			logger.debug("Preference with id {} and value {} was updated", updatedPreference.getId(),
					updatedPreference.getValue());
		}

		// Holds the service's response, either the created or the updated preference.
		return updatedPreference;
	}

	/**
	 * Picks the first root link with rel "preferences"; if there is none, the factory-built
	 * ServerErrorException reports the missing link.
	 */
	private Link getPreferencesLink() throws ServerErrorException {
		final Api preferencesApi = getPreferencesRoot();
		return preferencesApi.getLinks().stream()
				.filter(LinkPredicates.hasRel("preferences"))
				.findFirst()
				.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
						MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
						16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList("/preferences", "preferences"), Arrays.asList("/preferences", "preferences")));
	}

	/**
	 * Takes every property except href and uri from the root's createPreference link, then points
	 * both at the collection URI followed by "/" and the id. For example, with collection URI
	 * /preferences/preferences and id theme, both become /preferences/preferences/theme. The
	 * service root is fetched twice here, once directly and once through getPreferencesLink.
	 */
	private Link getSetPreferenceLink(final String id) throws ServerErrorException {
		final Api preferencesApi = getPreferencesRoot();

		final Link setPreferenceLink = preferencesApi.getLinks().stream()
				.filter(LinkPredicates.hasRel("createPreference"))
				.findFirst()
				.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
						MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
						16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList("/preferences", "createPreference"),
						Arrays.asList("/preferences", "createPreference")));

		final Link getPreferenceLink = getPreferencesLink();
		final StringBuilder setPreferenceLinkName = new StringBuilder("");
		setPreferenceLinkName.append(getPreferenceLink.getUri());
		setPreferenceLinkName.append("/");
		setPreferenceLinkName.append(id);

		final Link updatedSetPreferenceLink = new Link();
		// Copying into a new Link leaves the root's createPreference link unchanged when href and
		// uri are replaced.
		BeanUtils.copyProperties(setPreferenceLink, updatedSetPreferenceLink);
		updatedSetPreferenceLink.setHref(setPreferenceLinkName.toString());
		updatedSetPreferenceLink.setUri(setPreferenceLinkName.toString());

		logger.debug("Set preference link after update {}", updatedSetPreferenceLink.toString());

		return updatedSetPreferenceLink;
	}

	/**
	 * Reads only the preference's own links, so no service root call is made; the first link with
	 * rel "update" is used.
	 */
	private Link getUpdatePreferenceLink(final Preference preference) throws ServerErrorException {
		return preference.getLinks().stream()
				.filter(LinkPredicates.hasRel("update"))
				.findFirst()
				.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
						MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
						16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList("/preferences", "update"), Arrays.asList("/preferences", "update")));
	}

	/**
	 * Fetches the preferences service root on every call; nothing is cached in this class.
	 */
	private Api getPreferencesRoot() throws ServerErrorException {
		Api preferencesApi = null;

		try {
			preferencesApi = serviceRootUtil.getServiceRootApi("/preferences");
		} catch (final URISyntaxException e) {
			final ServerErrorException serverErrorException = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(),
							e.getIndex()),
					16411,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);

			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
					serverErrorException);
			throw serverErrorException;
		}

		// A null root is reported as a ServerErrorException saying the preferences service cannot
		// be contacted.
		if (preferencesApi == null) {
			final ServerErrorException e = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.CANNOT_CONTACT_SERVICE, "preferences"),
					16508,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

			logger.error(LogMessages.CANNOT_CONTACT_SERVICE, "preferences", e);
			throw e;
		}

		return preferencesApi;
	}

}
