package com.ralnoro.analytics.crm.webservices.integration.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

/**
 * This class represents a Credentials JSON/XML request and response.
 *
 */
public class CredentialsRep {
	/**
	 * REST API VERSION.
	 */
	private static final int API_VERSION = 1;

	/**
	 * Media type for Credentials objects.
	 */
	public static final String CREDENTIALS_MEDIA_TYPE = "application/vnd.com.sas.analytics.crm.webservices.integration.credentials";

	/**
	 * XML representation for Credentials objects.
	 */
	public static final String CREDENTIALS_XML_VALUE = CREDENTIALS_MEDIA_TYPE + "+xml";

	/**
	 * JSON representation for Credentials objects.
	 */
	public static final String CREDENTIALS_JSON_VALUE = CREDENTIALS_MEDIA_TYPE + "+json";

	/**
	 * Unlike the other representations here, this class carries no JAXB annotations.
	 */
	private String _id = null;
	private String _name = null;
	private String _password = null;
	private Links _links = new Links();

	public CredentialsRep() {}

	public CredentialsRep(String id, String name, String password) {
		_id = id;
		_name = name;
		_password = password;

		// The id is concatenated as given; a null id gives "/credentials/null".
		Link link = new Link("GET", "self", "/credentials/" + id);
		link.setType(CREDENTIALS_MEDIA_TYPE);
		_links.add(link);
	}

	/**
	 * The account that the REST services sign on to the core with: the settings (system properties)
	 * crm.integration.user and crm.integration.password, by default the built-in cidemo account.
	 */
	public static CredentialsRep serviceAccount() {
		return new CredentialsRep("12345", System.getProperty("crm.integration.user", "cidemo"),
				System.getProperty("crm.integration.password", "<password>"));
	}

	public String getId() {
		return _id;
	}

	public String getName() {
		return _name;
	}

	/**
	 * Returns the password exactly as passed to the constructor, or null after the no-argument
	 * constructor.
	 */
	public String getPassword() {
		return _password;
	}
}
