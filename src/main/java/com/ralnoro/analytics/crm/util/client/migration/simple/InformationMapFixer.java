package com.ralnoro.analytics.crm.util.client.migration.simple;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.MAUtility;
import com.ralnoro.analytics.crm.util.client.UtilResources;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.AssociationList;
import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.TextStore;
import com.ralnoro.metadata.Transformation;
import com.ralnoro.metadata.Tree;
import com.ralnoro.services.util.XMLUtil;
import com.ralnoro.util.SasPasswordString;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Logs the folder path, name and MAMeta extended attribute of every relational
 * InformationMap found in the metadata repositories.
 */

public class InformationMapFixer implements MAUtility {

	private static final int OPT_TRIGGER = 1;

	private static final int OPT_OLDPATH = 2;

	private static final int OPT_NEWPATH = 3;

	/** The information map movement utility trigger argument. */
	public static final String TRIGGER_ARG = "fixinformationmaps";

	/** The old search path pattern. */
	public static final String ARG_OLDPATH = "oldpath";

	/** The new search path pattern. */
	public static final String ARG_NEWPATH = "newpath";

	/** Marker name for maps that have no MAMeta library. */
	private static final String NO_MAMETA = "SaS_NOMAMETALIB";

	/**
	 * Immutable name/value pair cached per map FQID. The name "SaS_NOMAMETALIB" with a null value
	 * marks a map that was checked and has no MAMeta.
	 */
	class ExtendedAttribute {

		private final String _name;

		private final String _value;

		public ExtendedAttribute(String name, String value) {

			_name = name;
			_value = value;
		}

		public String getName() {
			return _name;
		}

		public String getValue() {
			return _value;
		}

		@Override
		public String toString() {

			return getName() + "  " + getValue();
		}
	}

	private UtilityLog _logger = null;

	private Connection _conn = null;

	private UtilResources _helper = null;

	private String _userid = null;

	private String _password = null;

	private String _domain = "DefaultAuth";

	private String _metaserver = null;

	private Integer _metaport = 8561;

	private boolean _debug = false;

	private String _logFileName = "C:/temp/tempLogMakeParam.txt";

	private Map<String, ExtendedAttribute> _mametaMap = new HashMap<String, ExtendedAttribute>();

	private Map<String, String> _absolutePath = new HashMap<String, String>();

	/**
	 * Execute the Utility
	 * 
	 * @param theArgs
	 *            the command line arguments
	 * @return always 0; errors are logged.
	 */
	@Override
	public int execute(String[] theArgs) {
		// Declared outside the try so the finally block can dispose it even when the connection or
		// the repository query fails.
		MdObjectStore store = null;
		try {
			parseArgs(theArgs);
			_conn = new Connection();
			final IOMI theOMI = _conn.makeOMRConnection(_userid, _password, _metaserver, _metaport.toString(), _domain,
					false);
			// The logger exists only after the connection succeeds, so earlier failures are
			// printed to stderr by the catch block.
			_logger = new UtilityLog(_logFileName);
			_logger.logMessage(getResource("Utilities.Connection.ok.txt"));

			store = MdObjectFactory.createObjectStore();
			final int flags = 388;
			final StringBuilder options = new StringBuilder(1024);
			// Selects only relational information maps; the template limits the returned
			// attributes to id, name and public type.
			options.append("<xmlselect search=\"@PublicType='InformationMap.Relational'\"/><templates>");
			options.append("<Transformation id=\"\" name=\"\" publictype=\"\"/>");
			options.append("</templates>");

			// Should we use this to filter out the var with no TextStore?
			final Map<String, TextStore> initialMap = new HashMap<String, TextStore>();

			// A null repository list leaves no maps to process, so the log gets only a single
			// newline.
			final List<CMetadata> repositories = MetadataUtil.getRepositories(theOMI);
			final List<Transformation> potentialMaps = new ArrayList<Transformation>();
			if (null != repositories) {
				for (final CMetadata repo : repositories) {

					final List<Transformation> maps = MetadataUtil.getMetadataObjectsSubset(theOMI, store,
							repo.getFQID(), "Transformation", flags, options.toString(), false);

					if (null != maps) {
						potentialMaps.addAll(maps);
					}
				}
			}

			// One line per map with MAMeta, in the form folder|map|attribute|value, e.g.
			// "/Shared/Maps/|Customers|MAMeta|X".
			final StringBuilder maplog = new StringBuilder(1024);
			maplog.append('\n');
			char delimiter;
			for (final Transformation map : potentialMaps) {

				_logger.logMessage("Processing : " + getAbsolutePath(map) + map.getName());

				// This call clears and rewrites the shared options buffer, so the repository query
				// text is gone after the first map.
				findMapMAMeta(theOMI, map, options);
				// Null here means no TextStore, no mention of mameta, or the no-MAMeta marker;
				// such maps appear only in the "Processing" line.
				if (null != getMapMAMeta(map)) {
					delimiter = '|';
					maplog.append(getAbsolutePath(map)).append(delimiter);// Folder
					maplog.append(map.getName()).append(delimiter);// Map name
					final InformationMapFixer.ExtendedAttribute ea = getMapMAMeta(map);
					maplog.append(ea.getName()).append(delimiter);
					maplog.append(ea.getValue()).append('\n');
				}
			}

			_logger.logMessage(maplog.toString());

		} catch (final Exception e) {
			if (null != _logger) {
				_logger.logException(e);
			} else {
				e.printStackTrace();
			}
		} finally {
			if (null != store) {
				try {
					store.dispose();
				} catch (final Exception e) {
					// suppress dispose exception
				}
			}
			if (null != _conn) {
				try {
					_conn.closeOMRConnection();
				} catch (final Exception e) {
					if (null != _logger) {
						_logger.logException(e);
					} else {
						e.printStackTrace();
					}
				}
			}
		}
		// Always 0, even after an error; failures are only logged.
		return 0;
	}

	/**
	 * Case-insensitive substring test used as a cheap filter before the stored text is parsed as
	 * XML.
	 */
	private static final Pattern metaPattern = Pattern.compile("mameta", Pattern.CASE_INSENSITIVE);

	private static final Pattern metaLibnamePattern = Pattern.compile("libname +mameta[^;]+;", Pattern.CASE_INSENSITIVE);

	/**
	 * Reads the cache only. A map not yet passed to findMapMAMeta also yields null.
	 */
	protected InformationMapFixer.ExtendedAttribute getMapMAMeta(Transformation map) {

		// Only maps already checked and found to have MAMeta are returned.
		ExtendedAttribute rv = _mametaMap.get(map.getFQID());
		if (null == rv || "SaS_NOMAMETALIB".equals(rv.getName())) {

			return null;
		}

		return rv;

	}

	/**
	 * Find MAMeta variable in TextStore code associated with
	 * InformationMap/Custom Relationship and cache the result.
	 * 
	 * @param theOMI
	 *                      current connection to a repository
	 * @param theMap
	 *                      InformationMap to check for MAMeta TS code
	 * @param theBuilder
	 *                      buffer reused to build the query options
	 */
	protected void findMapMAMeta(IOMI theOMI, Transformation theMap, StringBuilder theBuilder)
			throws MdException, RemoteException, MetadataException, XPathExpressionException, com.ralnoro.services.ServiceException {

		// Cleared first because the caller's buffer still holds the previous query text.
		theBuilder.setLength(0);
		theBuilder.append("<xmlselect search=\"*[AssociatedTransformation/Transformation[@id='");
		theBuilder.append(theMap.getFQID());
		theBuilder.append("']]\"/><templates><TextStore storedText=\"\"/></templates>");
		ExtendedAttribute mameta = _mametaMap.get(theMap.getFQID());
		// Each map is queried once; later calls for the same FQID do nothing.
		if (null == mameta) {

			// This marker is what gets cached when no TextStore is found or its text never
			// mentions mameta or holds no XML.
			mameta = new ExtendedAttribute("SaS_NOMAMETALIB", null);
			final MdObjectStore store = MdObjectFactory.createObjectStore();
			try {
				final int flags = 388;
				final String repoId = MetadataUtil.getReposIdFromMetadataObject(theMap);
				final List<TextStore> allTS = MetadataUtil.getMetadataObjectsSubset(theOMI, store, repoId, "TextStore",
						flags, theBuilder.toString(), false);

				if (null != allTS && !allTS.isEmpty()) {

					// Only the first associated TextStore is examined.
					final TextStore ts = allTS.get(0);
					if (metaPattern.matcher(ts.getStoredText()).find() && ts.getStoredText().indexOf('<') >= 0) {

						// Parsing starts at the first '<', skipping any text in front of the XML.
						final Document doc = XMLUtil.convertStringToDocument(
								ts.getStoredText().substring(ts.getStoredText().indexOf('<')));
						final XPath path = XPathFactory.newInstance().newXPath();
						final XPathExpression expression = path
								.compile("/InformationMap/ExtendedAttributes//AttributeDescriptor");
						final NodeList nodes = (NodeList) expression.evaluate(doc, XPathConstants.NODESET);
						// Once mameta appears in the text, the default becomes this placeholder
						// with an empty value. getMapMAMeta does return it, so such maps are
						// logged under this name.
						mameta = new ExtendedAttribute("TODO: i18n UNKNOWN", "");
						if (nodes != null && 0 < nodes.getLength()) {

							for (int i = 0; i < nodes.getLength(); i++) {

								final Node node = nodes.item(i);
								final NamedNodeMap attrs = node.getAttributes();
								// get normal attributes for MAMeta
								final Node nameAttr = attrs.getNamedItem("name");
								final String name = nameAttr.getNodeValue().trim();
								// Names are compared trimmed and case-insensitively, but the name
								// is stored as written. If several descriptors match, the last one
								// wins.
								if ("MAMeta".equalsIgnoreCase(name)) {

									final Node valueAttr = attrs.getNamedItem("defaultValue");
									mameta = new ExtendedAttribute(name, valueAttr.getNodeValue().trim());
								}
							}
						}

					}
				}
			} finally {
				// Caching happens in finally, so a failed query or parse still records the current
				// result and the exception propagates; each call disposes its own store.
				_mametaMap.put(theMap.getFQID(), mameta);
				store.dispose();
			}
		}
	}

	/*
	 * Get the absolute folder path of an information map from the metadata
	 * repo, caching the result.
	 */
	private String getAbsolutePath(Transformation theMeta) throws MdException {

		// Walks from the first tree up through its parents, caching the result per FQID. E.g.
		// "Maps" under "Shared" builds "/spaM/derahS/", which reverses to "/Shared/Maps/". A map
		// with no trees gets "/".
		String rv = _absolutePath.get(theMeta.getFQID());
		if (null == rv) {

			final StringBuilder b = new StringBuilder(512);
			b.append('/');

			final AssociationList trees = theMeta.getTrees();
			if (null != trees) {

				Tree tree = (Tree) trees.get(0);
				while (null != tree) {

					final String name = tree.getName();
					if (null != name) {

						// names are appended reversed; the whole buffer is reversed at the end
						for (int i = name.length() - 1; i >= 0; i--) {

							b.append(name.charAt(i));
						}
						b.append('/');
					}
					tree = tree.getParentTree();
				}
			}

			rv = b.reverse().toString();
			_absolutePath.put(theMeta.getFQID(), rv);
		}

		return rv;
	}

	/**
	 * Parse the command line args.
	 * 
	 * @param theArgs
	 *            the command line arguments
	 * @throws ApplicationException
	 *             on error.
	 */
	protected void parseArgs(String[] theArgs) throws ApplicationException {
		final GetOpt opts = buildDefaultOptions(getHelper(),
				getResource("Utilities.help.findalltables.txt"), false/* allow floating args */);

		opts.parseArgsExitOnFail(theArgs);

		try {
			// The option numbers must match those registered in buildDefaultOptions; the trigger
			// and unknown options fall to default.
			for (GetOpt.Argument arg = opts.getNextOption(); null != arg; arg = opts.getNextOption()) {
				switch (arg.getOptionNum()) {
				case -6: {
					// A non-numeric port throws NumberFormatException, which is wrapped below
					// after the help is printed.
					_metaport = Integer.parseInt(arg.getParameter());
					break;
				}
				case -5: {
					_metaserver = arg.getParameter();
					break;
				}
				case -7: {
					_domain = arg.getParameter();
					break;
				}
				case -2: {
					// Utilities require an encoded password
					final String p = arg.getParameter();
					// Values already encoded pass through unchanged, so either form is accepted.
					_password = SasPasswordString.isEncoded(p) ? p : SasPasswordString.encode(p);
					break;
				}
				case -1: {
					_userid = arg.getParameter();
					break;
				}
				case -3: {
					// Each occurrence flips the flag, so giving -debug twice leaves it off.
					_debug = !_debug;
					break;
				}

				default:
					break;
				}
			}

		} catch (final Exception e) {
			// Help is printed before rethrowing; an ApplicationException is rethrown as is and
			// anything else is wrapped.
			opts.printHelp(e);
			if (e instanceof ApplicationException) {
				throw (ApplicationException) e;
			} else {
				throw new ApplicationException(e);
			}
		}
	}

	private UtilResources getHelper() {
		if (null == _helper) {
			_helper = new UtilResources();
		}
		return _helper;
	}

	/**
	 * Build the default application options using a ResourceHelper for
	 * localization in the correct locale.
	 * 
	 * @param theHelper
	 *            the helper assist with localization.
	 * @param theDescription
	 *            the description for a properties file
	 * @param allowFloatingArgs
	 *            true if file input is allowed
	 * @return the default options
	 */
	public static GetOpt buildDefaultOptions(ResourceHelper theHelper, String theDescription,
			boolean allowFloatingArgs) {

		// These option numbers are shared with the switch in parseArgs, so both must change
		// together.
		final GetOpt rv = new GetOpt(theDescription, allowFloatingArgs);
		rv.addOption(OPT_TRIGGER, TRIGGER_ARG, false/* not required */, false/* no parameter */,
				theHelper.getResource("Utilities.help.triggerarg.txt"));
		rv.addOption(-1, "-userid", true/* required */, true/* has parameter */,
				theHelper.getResource("Utilities.help.userid.txt"));
		rv.addOption(-2, "-password", true/* required */, true/* has parameter */,
				theHelper.getResource("Utilities.help.password.txt"));
		rv.addOption(-3, "-debug", true/* required */, false/* no parameter */,
				theHelper.getResource("Utilities.help.debug.txt"));
		rv.addOption(-5, "-metaserver", true/* required */, true/* has parameter */,
				theHelper.getResource("Utilities.help.metaserver.txt"));
		rv.addOption(-6, "-metaport", true/* required */, true/* has parameter */,
				theHelper.getResource("Utilities.help.metaport.txt"));
		rv.addOption(-7, "-metadomain", true/* required */, true/* has parameter */,
				theHelper.getResource("Utilities.help.metadomain.txt"));
		return rv;
	}

	public String getResource(String key) {

		return getHelper().getResource(key);
	}

	public String getResource(String key, String[] args) {
		return getHelper().getResource(key, args);
	}
}
