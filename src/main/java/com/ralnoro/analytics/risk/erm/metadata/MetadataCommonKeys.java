package com.ralnoro.analytics.risk.erm.metadata;

/**
 * This class is here as a convenience to have a common place to collect all of
 * the constant values used by the TRM metadata utility objects.
 */

public class MetadataCommonKeys {

	/** Typical label used for portlet type collection. */
	public static final String COLLECTION_PORTLET_TYPE = "Collection";

	public static final String BOOKMARKS_PORTLET_TYPE = "Bookmarks";

	public static final String COLLECTION_GROUP_NAME = "Portal Collection";

	/**
	 * This value is used as a marker to demark the original page template
	 * assinged to a sticky page, and value can be also be used as a part of a
	 * description (possibly more than one) assinged to the Collection portlet
	 * on the page when that portlet has the potential to be longer than can fit
	 * in a description.
	 */
	public static final String ORIGINAL_TEMPLATE_PROPERTY_MARKER = "OriginalPageTemplate";
	public static final String STICKY_MARKER = "Sticky";
	public static final String PUBLIC = "PUBLIC";

	public static final String SECURITY_CHAIN_READ_ACCESS_TOKEN = "::read";
	public static final String SECURITY_CHAIN_WRITE_ACCESS_TOKEN = "::write";

	public static final String USER_SCOPE = "user";

	public static final String GROUP_SCOPE = "group";

	protected static final String STICKY_TEMPLATE_KEY = "StickyTemplateKey";

	protected static final String DEFAULT_TEMPLATE_KEY = "DefaultTemplateKey";

	/**
	 * The leading space is part of the value. Callers append it straight to a user or group name,
	 * so "TestUser" becomes "TestUser Permissions Tree"; trimming it would change every tree name
	 * searched for.
	 */
	protected static final String PERMISSIONS_TREE = " Permissions Tree"; 		// becomes
																				// "<username>"
																				// +
																				// PERMISSIONS_TREE
																				// (.e.g
																				// "TestUser
																				// Permissions Tree")
	protected static final String ROLES_TREE = "RolesTree"; // when attached to
															// a group this is
															// where the roles
															// are stored as a
															// sub tree
	protected static final String SASUSERS = "sasusers";
	protected static final String PORTAL_APPLICATION_TREE = "Portal Application Tree";

	// The following values may not be used by the portal
	protected static final String OMR_READMETADATA_STRING = "ReadMetadata";
	protected static final String OMR_WRITEMETADATA_STRING = "WriteMetadata";
	protected static final String OMR_DELETE_STRING = "Delete";
	protected static final String OMR_GRANT_PRIVILEGE = "GRANT";
	protected static final String OMR_DENY_PRIVILEGE = "DENY";
	/**
	 * getAdminsIdentityGroup looks this name up as an IdentityGroup, and the match on name ignores
	 * case.
	 */
	protected static final String OMR_PORTAL_ADMINS_NAME = "Portal Admins";
	// end may not be used values

	protected static final String IDENTITYGROUP_EXTENSION_NAME =	"PortalBootstrapped";

	// All roles names must begin with the following token
	public static final String ROLE_PREFIX = "CriskRole";

	// Name of the system role group
	public static final String SYSTEM_GROUP_MAIN = "main";

	public final static String GROUP_TOKEN = "_"; // separator between
													// namespace and role names

	protected static final String STICKY_PAGES_TREE = "Sticky";
	protected static final String DEFAULT_PAGES_TREE = "Default";

	protected static final String OMR_ACCESS = "access";

	protected static final String BIP_SERVICE = "BIP Service";
	protected static final String EXTENSION_TAG = "SharedPage";
	protected static final String STICKY_PAGE_KEY = "StickyPageKey";
	protected static final String DEFAULT_PAGE_KEY = "DefaultPageKey";

	/**
	 * getUserPermissionsTree requires a user's permissions tree to have a member group with
	 * exactly this name. A tree without that member is not found.
	 */
	public static final String OMR_DESKTOP_PAGEHISTORY_GROUP = "DESKTOP_PAGEHISTORY_GROUP";
	public static final String OMR_DESKTOP_PAGEHISTORY_DESC = "Page History";
	public static final String OMR_DESKTOP_PORTALPAGES_GROUP = "DESKTOP_PORTALPAGES_GROUP";
	public static final String OMR_DESKTOP_PORTALPAGES_DESC = "Portal Pages";
	
	// constants
	public static final String PORTLET_PREFIX_PARAM = "portlet-prefix";
	public static final String PORTLET_DEPLOY_DIR_PARAM = "portlet-deploy-dir";
	

	public static final String METADATA_USERNAME_PARAM = "metadata-username";
	
	public static final String METADATA_ADMIN_USERNAME_PARAM = "metadata-adminusername";
	
	public static final String METADATA_ADMIN_USERID_PARAM = "metadata-adminuserid";
	public static final String METADATA_ADMIN_PASSWORD_PARAM = "metadata-adminpwd";
	public static final String REMOTE_WAIT_SEC_PARAM = "remote-wait-sec";
	
	public static final String PORTLET_DTD_URL = "portlet-descriptor-url";
	public static final String WIZARD_DTD_URL = "wizard-descriptor-url";	
	public static final String SUPPORT_DEPENDANT_REPOSITORIES = "support-dependant-repositories";	
	public static final String PORTLET_DTD_SYSTEM_ID = "http://www.ralnoro.com/idp/portlet.dtd";
	public static final String WIZARD_DTD_SYSTEM_ID = "http://www.ralnoro.com/idp/wizard.dtd";
	public static final String DAV_XYTHOS = "dav-xythos";
	public static final String AUTHENTICATION_REPOSITORY = "authentication-repository";
	public static final String NAME_IN_BANNER = "name-in-banner";
	public static final String AUTH_MODULE = "AuthenticationModule";
	public static final String HELP_DOCSET = "help-document-set";

	 public static final String FOUNDATION_REPOSITORY_ONLY_GROUP_NAME ="FoundationOnly";	 
	 public static final String FOUNDATION_REPOSITORY_ONLY_GROUP_DESC = "Foundation Repository";
	
	/**
	 * @return the name of the permissions tree
	 */
	public static final String getPermissionsTreeName() {
		// Callers concatenate this with no separator of their own, so the leading space in the
		// value is the only separator between the name and "Permissions Tree".
		return PERMISSIONS_TREE;
	}
}
