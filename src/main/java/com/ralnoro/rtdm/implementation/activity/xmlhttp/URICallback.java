package com.ralnoro.rtdm.implementation.activity.xmlhttp;

import com.ralnoro.rtdm.implementation.activity.Payload;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.HttpParameterType;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.ParameterInfo;
import com.ralnoro.rtdm.implementation.resource.HttpResourceHandle;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.web.util.UriTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * URICallback builds the request URI from the base URI, the method's URI
 * template and the URI parameters of the payload.
 * 
 * 
 */
public class URICallback implements HttpResourceHandle.URIHandler, Serializable {
	private static final Logger _logger = Logger.getLogger(URICallback.class);
	private final String _uriTemplate;
	private final List<ParameterInfo> _parameters;

	public URICallback(String uriTemplate, List<ParameterInfo> parameters) {
		_uriTemplate = uriTemplate;
		_parameters = parameters;
	}

	/**
	 * An extension of the parent {@link UriTemplate} which uses a special
	 * encoding for HTTP URLs.
	 * 
	 */
	private static class HttpUrlTemplate extends UriTemplate {
		private static final long serialVersionUID = 1L;

		public HttpUrlTemplate(String uriTemplate) {
			super(uriTemplate);
		}

		/**
		 * Encodes the template as an HTTP URL in UTF-8, then expands it with each variable
		 * value strictly encoded as data.
		 */
		@Override
		public URI expand(Map<String, ?> uriVariables) {
			return UriComponentsBuilder.fromHttpUrl(toString()).encode(StandardCharsets.UTF_8).buildAndExpand(uriVariables).toUri();
		}

		/**
		 * Encodes the expanded string as an HTTP URL in UTF-8. A result that is still not a valid
		 * URI becomes an IllegalArgumentException.
		 */
		protected URI encodeUri(String uri) {
			try {
				String encoded = UriComponentsBuilder.fromHttpUrl(uri).build().encode(StandardCharsets.UTF_8).toUriString();
				return new URI(encoded);
			} catch (URISyntaxException ex) {
				throw new IllegalArgumentException("Could not create HTTP URL from [" + uri + "]: " + ex, ex);
			}
		}
	}

	/**
	 * The base is prepended by plain concatenation with no slash handling. Base "/svc" and
	 * template "/orders/{id}" give "/svc/orders/{id}", so exactly one of the two should carry the
	 * separating slash.
	 */
	@Override
	public URI buildURI(String uriBase, Payload payload) {
		StringBuilder sb = new StringBuilder();
		sb.append(uriBase);
		sb.append(_uriTemplate);
		String newTemplate = sb.toString();
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("Building URI with template:" + newTemplate + " payload:" + payload.toString());
		}
		HttpUrlTemplate template = new HttpUrlTemplate(newTemplate);
		Map<String, Object> map = new HashMap<String, Object>();

		// Only URI-type parameters fill the template. The key is the parameter's location, which
		// must equal a template variable name, and the value is looked up in the payload under the
		// parameter's name.
		for (ParameterInfo parameter : _parameters) {
			if (parameter.getHttpParameterType() == HttpParameterType.URI) {
				map.put(parameter.getLocation(), payload.getObject(parameter.getName()));
			}
		}
		return template.expand(map);
	}

}
