/*
 * Sends a Model Manager registration to a remote URL on a separate thread and records the outcome
 * on the project's stored registration through ProjectService. On a response, its status is saved,
 * with "failed" in place of a blank status. When the request throws, the registration is marked
 * failed, with a description taken from the error body when there is one. Both paths first re-read
 * the project and do nothing if its registration is already cancelled. One TicketingRestTemplate
 * is built on first use and reused afterwards. Request and status-update failures are logged
 * rather than thrown, since the caller does not wait.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RegistrationEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.FCMRMediaType;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.ModelManagerAsynchronousHelperService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ModelManagerRegistration;
import com.ralnoro.commons.rest.cas.TicketingRestTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;

@Service
@Transactional
public class ModelManagerAsynchronousHelperServiceImpl implements ModelManagerAsynchronousHelperService {
	private static final Logger logger = Logger.getLogger(ModelManagerAsynchronousHelperServiceImpl.class);

	/** created lazily in #getTemplate() **/
	private TicketingRestTemplate template = null;

	@Autowired
	private ProjectRepository projectRepository;

	@Autowired
	private ProjectService projectService;

	@Autowired
	private EnumerationService enumerationService;

	@Async	
	@Override
	public void register(final ModelManagerRegistration registration, final String registrationUrl,
			final String registrationUrlPath, final Locale locale) {
		logger.debug("start registration for projectId " + registration.getId());

		HttpHeaders requestHeaders = new HttpHeaders();
		// Accept lists the custom registration media type first and plain JSON second, so the
		// server may answer in either.
		List<MediaType> types = new ArrayList<>();
		types.add(FCMRMediaType.MODEL_MANAGER_REGISTRATION_JSON);
		types.add(MediaType.APPLICATION_JSON);
		requestHeaders.setAccept(types);
		requestHeaders.setContentType(MediaType.APPLICATION_JSON);
		// For example, Locale en_US gives the header value "en-US".
		requestHeaders.set("Accept-Language", getAcceptLanguageHeader(locale));

		HttpEntity<ModelManagerRegistration> requestEntity = new HttpEntity<>(registration, requestHeaders);
		HttpEntity<ModelManagerRegistration> response = null;

		try {
			// The template is created from registrationUrlPath only on the first call, and any
			// RestClientException ends the call through the failure handler.
			response = getTemplate(registrationUrlPath).exchange(registrationUrl, HttpMethod.POST, requestEntity,
					ModelManagerRegistration.class);
		} catch (RestClientException e) {
			handleErrorDuringRegistration(registration, e);
			return;
		}

		ModelManagerRegistration registrationResponse = response.getBody();
		logger.debug("Model Manager registration request completed with status code " + registrationResponse.getStatus());

		// A missing or empty status becomes "failed", so a blank status is never written.
		if (registrationResponse.getStatus() == null || registrationResponse.getStatus().isEmpty()) {
			registrationResponse.setStatus("failed");
		}

		// The project is read again after the remote call; if it no longer exists, the status is
		// only logged.
		ProjectEntity entity = projectRepository.findOne(registration.getId());
		if (entity == null) {
			String msg = MessageFormat.format(
					RB.getString("model.manager.registration.status.update.failed.project.not.found.fmt"),
					registrationResponse.getStatus(), registration.getId());
			logger.error(msg);
			return;
		}
		RegistrationEntity r = entity.getRegistration();
		// A cancel stored while the request was in flight takes precedence, and the response is
		// then discarded.
		if (!isCanceled(r)) {
			// mark project with the updated status from Model Manager registration response

			try {
				// The update is keyed by the id in the response, not the id that was sent.
				projectService.updateRegistration(registrationResponse.getId(), registrationResponse);
			} catch (FactoryMinerException e) {
				String msg = MessageFormat.format(RB.getString("model.manager.registration.status.update.failed.fmt"),
						registrationResponse.getStatus());
				logger.error(msg, e);
			}
		}
	}

	/**
	 * Lazily initialized template.
	 * 
	 * @param urlPath
	 *            Ticketing REST API path.
	 * @return Create template.
	 */
	private TicketingRestTemplate getTemplate(String urlPath) {
		// Whichever urlPath arrives first fixes the template for the life of this bean; later
		// paths are ignored.
		if (this.template == null) {
			template = new TicketingRestTemplate(urlPath);
		}

		return this.template;
	}

	/**
	 * Marks the registration as failed after the registration request could not be completed.
	 * 
	 * @param registration
	 *            registration that was sent
	 * @param e
	 *            error raised by the request
	 */
	private void handleErrorDuringRegistration(ModelManagerRegistration registration, Exception e) {
		logger.error(e.getMessage());
		ProjectEntity entity = projectRepository.findOne(registration.getId());
		if (entity == null) {
			String msg = MessageFormat.format(
					RB.getString("model.manager.registration.status.update.failed.project.not.found.fmt"), "failed",
					registration.getId());
			logger.error(msg);
			return;
		}
		RegistrationEntity r = entity.getRegistration();
		// When cancelled, nothing is updated and the cancelled status stands.
		if (!isCanceled(r)) {
			// HTTP status errors get a description parsed from the response body, while any other
			// error uses the exception message.
			registration.setStatus("failed");
			if (e instanceof HttpStatusCodeException) {
				registration.setDescription(getErrorDescription((HttpStatusCodeException) e));
			} else {
				registration.setDescription(e.getMessage());
			}
		} else {
			return;
		}
		try {
			// Here the update is keyed by the id of the registration that was sent.
			projectService.updateRegistration(registration.getId(), registration);
		} catch (FactoryMinerException e1) {
			String msg = MessageFormat.format(RB.getString("model.manager.registration.status.update.failed.fmt"),
					"failed");
			logger.error(msg, e1);
		}
	}

	private String getErrorDescription(HttpStatusCodeException e) {
		logger.error(e.getResponseBodyAsString());
		// This default text is returned when the body cannot be read as an Error object, for
		// example an HTML error page; a parsed Error with a null message yields null.
		String result = RB.getString("model.manager.registration.failed.no.message.txt");
		ObjectMapper mapper = new ObjectMapper();
		com.ralnoro.commons.rest.util.Error error = null;
		try {
			error = mapper.readValue(e.getResponseBodyAsByteArray(), com.ralnoro.commons.rest.util.Error.class);
			result = error.getMessage();
		} catch (JsonParseException e1) {
			logger.error(result, e1);
		} catch (JsonMappingException e1) {
			logger.error(result, e1);
		} catch (IOException e1) {
			logger.error(result, e1);
		}
		return result;
	}

	/**
	 * Test to see if asynch registration canceled.
	 * 
	 * @param registration
	 *            registration entity
	 * @return true if canceled, i.e. cancelled status
	 */
	private boolean isCanceled(RegistrationEntity registration) {
		// Starts as false, so if the "cancelled" status cannot be resolved the error is logged and
		// the registration counts as not cancelled, which lets the update go ahead.
		boolean result = false;

		try {
			// Compares the stored status entity with the one the enumeration service resolves for
			// "cancelled".
			result = registration.getRegistrationStatus().equals(
					enumerationService.toRegistrationStatusEntity("cancelled"));
		} catch (FactoryMinerException e1) {
			logger.error(RB.getString("model.manager.registration.internal.error.txt"), e1);
		}

		return result;
	}

	/**
	 * Make sure that locale contains a suitable Accept-Language header value: language-country. Example for US English
	 * is en-US
	 * 
	 * @param locale
	 *            desired locale
	 * @return settings to insert in header
	 */
	private String getAcceptLanguageHeader(Locale locale) {
		// Locale.toString joins language and country with an underscore, so replacing it turns
		// en_US into en-US.
		return locale.toString().replaceAll("_", "-");
	}
}
