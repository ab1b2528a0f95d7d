/*
 * Renders an HTML status page for the mid tier in the locale negotiated from the request headers.
 * When the shared MidtierContext is initialized, doGet builds configuration tables into one
 * buffer, then builds row strings for locks grouped by process, for server validation reports and
 * for sessions, and wraps each set in its table builder. Everything is substituted into the
 * status_full.htm template; otherwise status_partial.htm is filled with a not-available message.
 * All data is read from MidtierContext on each request, and the servlet keeps no per-request
 * fields.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web.status;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;
import com.ralnoro.analytics.ets.tsx.midtier.MidtierRequestContext;
import com.ralnoro.analytics.ets.tsx.midtier.MidtierSessionContext;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ConfigurableOptions;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LockManager;
import com.ralnoro.analytics.ets.tsx.midtier.transport.MidtierDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProductCapability;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ValidationReport;
import com.ralnoro.analytics.ets.tsx.midtier.transport.Version;
import com.ralnoro.analytics.ets.tsx.midtier.web.MidtierServlet;
import com.ralnoro.analytics.ets.tsx.midtier.web.WebappUtil;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.LocaleNegotiator;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Read-only status servlet; its only fields are constants, so concurrent requests share nothing
 * mutable here.
 */
public class MidtierStatusServlet extends MidtierServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Row markup used by every data cell: {0} is the CSS class prefix, {1} the image file under
	 * images/, {2} the localized alt text and {3} the displayed value, which callers escape when
	 * it comes from session or server data.
	 */
	private static final String DATA_ENTRY_FORMAT = "" +
	"      <div class=\"{0}_cell\"><img class=\"{0}_img\" src=\"images/{1}\" alt=\"{2}\"><span class=\"{0}_value\">{3}</span></div>\n";
	
	private static final Logger logger = Logger.getLogger(MidtierStatusServlet.class);
	
	/**
	 * Icon file names are kept as separate constants even where the file is the same (for example
	 * the checkbox images), so each status kind can change its image independently.
	 */
	private static final String USER_NAME_ICON = "User.gif";
	private static final String NAME_ICON = "UserComputer.gif";
	private static final String IDENTITY_ICON = "UserSession.gif";
	private static final String DESCRIPTION_ICON = "MessageInform_16.gif";
	private static final String ACTION_ALLOWED_ICON = "CheckBoxChecked.gif";
	private static final String ACTION_RESTRICTED_ICON = "CheckBoxEmpty.gif";
	private static final String SERVER_VALID_ICON = "CheckBoxChecked.gif";
	private static final String SERVER_INVALID_ICON = "CheckBoxEmpty.gif";
	private static final String LICENSE_VALID_ICON = "CheckBoxChecked.gif";
	private static final String LICENSE_INVALID_ICON = "CheckBoxEmpty.gif";
	private static final String COMPONENT_COMPATIBLE_ICON = "CheckBoxChecked.gif";
	private static final String COMPONENT_INCOMPATIBLE_ICON = "CheckBoxEmpty.gif";
	private static final String CREATED_ICON = "Time_new.gif";
	private static final String UPDATED_ICON = "RecentTimePeriod.gif";
	private static final String IDLE_ICON = "TypeTimeDescending.gif";
	private static final String LOCK_ICON = "LockClosed.gif";
	private static final String REQUESTS_ICON = "Job_run.gif";
	private static final String SAS_SESSION_ICON = "SAS92Application.gif";
	private static final String MIDTIER_SESSION_ICON = "Server.gif";
	
	private static final String MIDTIER_PROCESS_ICON = "TimeSeriesStudioApp_16.gif";
	private static final String TSS_JWS_ICON = "TimeSeriesStudioApp_16.gif";
	

	/**
	 * Adds nothing to the parent's initialization; the mid-tier context is obtained per request
	 * through getMidtierContext.
	 */
	@Override
	public void init() throws ServletException {
		super.init();
	}
	
	
	/**
	 * Answers every GET with one complete HTML page. The two query flags debugSessions and
	 * debugRequests are switched on by their mere presence, whatever their value, and add session
	 * keys and active non-daemon requests to the session table. The writer is closed at the end,
	 * which closes the response stream.
	 */
	@SuppressWarnings("resource")
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) 
	throws ServletException, IOException {
		// Autoflush is on, but nothing is printed until the whole page has been built, so the
		// headers set below still reach the client.
		PrintWriter out = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF8"), true);
		String acceptLanguage = request.getHeader("Accept-Language");
		String acceptCharset = request.getHeader("Accept-Charset");
		
		// Both Accept-Language and Accept-Charset may be absent; the negotiator then may yield a
		// null locale, handled just below.
		LocaleNegotiator negotiator = new LocaleNegotiator(acceptLanguage, acceptCharset);
		Locale locale = negotiator.getLocale();
		logger.info("Negotiated Locale: " + locale);
		response.setContentType("text/html; charset=utf-8");
		response.setHeader("X-Content-Type-Options", "nosniff");
		// Content-Language and Vary are sent only for a negotiated locale; with the JVM default
		// locale neither header is set.
		if (locale != null) {
			response.setHeader("Content-Language", locale.getLanguage());
			response.setHeader("Vary", "Accept-Language");
		} else {
			locale = Locale.getDefault();
		}
		// Every visible label comes from this bundle through getString, which throws
		// MissingResourceException for an absent key, so a new label needs a key in each localized
		// bundle.
		ResourceBundle rb = ResourceUtility.getPackageBundle(MidtierStatusServlet.class.getPackage(), null, locale);
		
		MidtierContext midtier = getMidtierContext();
		// Until the context reports itself initialized, none of its options, locks, reports or
		// sessions are read, and only the partial page is produced.
		if (midtier.initialized) {
			// getParameter returns non-null for an empty value too, so "?debugSessions" alone
			// enables the extra columns.
			boolean includeSessionIDs = request.getParameter("debugSessions") != null;
			boolean includeRequests = request.getParameter("debugRequests") != null;
			StringBuilder sb = new StringBuilder();
			// One-row table: the Java Web Start component name with its icon, paired with a link
			// to main.jnlp; labels and values are inserted unescaped so this markup renders.
			makeSimpleTable("comp", sb, rb.getString("status.header.components.txt"), new String[] { "<img class=\"jws_icon\" src=\"images/" + TSS_JWS_ICON + "\" alt=\"" + rb.getString("status.jws.component.name.txt") + "\"> " + rb.getString("status.jws.component.name.txt") }, new String[] { "<a id=\"jws_link\" href=\"main.jnlp\">" + rb.getString("status.jws.component.action.txt") + "</a>" });
			
			// The nine labels and nine values are paired by position, so an entry added to one
			// array must be added at the same index in the other.
			makeSimpleTable("desc", sb, rb.getString("status.header.desc.txt"),
					new String[] {
						rb.getString("status.desc.node.identifier.txt"),
						rb.getString("status.desc.location.txt"),
						rb.getString("status.desc.buildinfo.name.txt"),
						rb.getString("status.desc.product.name.txt"),
						rb.getString("status.desc.product.version.txt"),
						rb.getString("status.desc.build.name.txt"),
						rb.getString("status.desc.build.version.txt"),
						rb.getString("status.desc.build.time.txt"),
						rb.getString("status.desc.configuration.txt")
					},
					new String[] {
						midtier.lockManager.getLocalProcessIdentifier(),
						midtier.description.midtierServer.toString(),
						"<a id=\"buildinfo_link\" href=\"build/buildinfo.xml\">" + rb.getString("status.desc.buildinfo.action.txt") + "</a>",
						"SAS Time Series Studio Mid Tier",
						Version.getReleaseVersion(),
						midtier.description.build.product,
						midtier.description.build.version,
						midtier.description.build.date,
						MidtierDescription.CONFIG_NAME
					}
			);
			sb.append("\n");
			ConfigurableOptions opts = midtier.options;
			// Labels and values grow in lockstep; every helper below adds exactly one value per
			// label, which makeSimpleTable relies on when it indexes both arrays by the same i.
			ArrayList<String> labels = new ArrayList<String>();
			ArrayList<String> values = new ArrayList<String>();
			
			labels.add(rb.getString("status.config.timeout.limit.txt"));
			values.add(opts.timeoutLimit + "");
			
			labels.add(rb.getString("status.config.timeout.poll.delay.txt"));
			values.add(opts.timeoutPollDelay + "");

			labels.add(rb.getString("status.config.concurrent.request.limit.txt"));
			values.add(opts.sessionConcurrencyLimit + "");
			
			labels.add(rb.getString("status.config.allow.env.autoexec.txt"));
			values.add(opts.enableEnvironmentAutoexec + "");
			
			labels.add(rb.getString("status.config.allow.project.autoexec.txt"));
			values.add(opts.enableProjectAutoexec + "");
			
			labels.add(rb.getString("status.config.allow.manual.meta.lib.txt"));
			values.add(opts.enableManualMetadataLibraries + "");
			
			labels.add(rb.getString("status.config.allow.auto.env.lib.txt"));
			values.add(opts.enableAutomaticEnvironmentLibraries + "");

			labels.add(rb.getString("status.config.allow.config.env.lib.txt"));
			values.add(opts.enableConfiguredEnvironmentLibraries + "");
			
			// Multi-valued options expand to several rows, with the label only on the first; the
			// set helpers below do the expansion.
			addPatternSet(labels, values, opts.safeRemoteExceptions, rb.getString("status.config.safe.exceptions.txt"));
			addPatternSet(labels, values, opts.unsafeRemoteExceptions, rb.getString("status.config.unsafe.exceptions.txt"));
			addExtensionSet(labels, values, opts.archiveExcludeExtensions, rb.getString("status.config.archive.exclusions.txt"));
			addExtensionSet(labels, values, opts.archiveCportDataExtensions, rb.getString("status.config.archive.cport.datasets.txt"));
			addExtensionSet(labels, values, opts.archiveCportCatalogExtensions, rb.getString("status.config.archive.cport.catalogs.txt"));
			
			labels.add(rb.getString("status.config.archive.compression.level.txt"));
			// A null compression level shows the localized undefined label instead of "null".
			values.add(opts.archiveCompressionLevel == null ? rb.getString("status.config.undefined.value.label.txt") : opts.archiveCompressionLevel + "");
			
			labels.add(rb.getString("status.config.archive.cport.options.txt"));
			// The CPORT options string goes through nullFilter with the same undefined label as
			// fallback.
			values.add(ConversionUtility.nullFilter(opts.archiveCportOptions, rb.getString("status.config.undefined.value.label.txt")));
			
			// The lists are copied to arrays only now, after all rows are added, so the table
			// reflects every option above.
			makeSimpleTable("server_conf", sb, rb.getString("status.header.server.config.txt"), labels.toArray(new String[0]), values.toArray(new String[0]));
			sb.append("\n");

			// Fresh lists start the client configuration table; reusing the old ones would repeat
			// the server rows.
			labels = new ArrayList<String>();
			values = new ArrayList<String>();
			
			labels.add(rb.getString("status.config.jws.max.heap.size.txt"));
			values.add(opts.jwsMaxHeapSize);

			labels.add(rb.getString("status.config.jws.environment.url.txt"));
			values.add(ConversionUtility.nullFilter(opts.jwsEnvironmentURL, rb.getString("status.config.undefined.value.label.txt")));
			
			labels.add(rb.getString("status.config.jws.default.environment.txt"));
			values.add(ConversionUtility.nullFilter(opts.jwsDefaultEnvironment, rb.getString("status.config.undefined.value.label.txt")));
			
			labels.add(rb.getString("status.config.jws.lock.environment.txt"));
			values.add(opts.jwsLockEnvironment + "");
			
			labels.add(rb.getString("status.config.jws.keepalive.period.iwa.txt"));
			values.add(opts.jwsKeepalivePeriodIwa + "");

			// JVM arguments are shown as key=value rows, one per property.
			addPropertiesSet(labels, values, opts.jwsVMArgs, rb.getString("status.config.jws.vm.args.txt"));
			
			makeSimpleTable("client_conf", sb, rb.getString("status.header.client.config.txt"), labels.toArray(new String[0]), values.toArray(new String[0]));
			sb.append("\n");

			
			// TreeMap keys sort the lock table rows by process name; each process gets a HashSet,
			// so locks that are equal collapse into one entry and their order within a row is not
			// fixed.
			TreeMap<String, Set<HierarchalLock>> processLocks = new TreeMap<String, Set<HierarchalLock>>();
			for (HierarchalLock l : midtier.lockManager.getLocks()) {
				// The first lock seen for a process creates its set; later locks for that process
				// are added to the same set.
				Set<HierarchalLock> pset = processLocks.get(l.process);
				if (pset == null) {
					pset = new HashSet<HierarchalLock>();
					processLocks.put(l.process, pset);
				}
				pset.add(l);
			}
			
			// The array is sized to the number of distinct processes and filled in the TreeMap's
			// sorted key order, so each slot is written exactly once.
			String lrows[] = new String[processLocks.size()];
			int at = 0;
			// Each row takes the process name and its locks; makeLockTable later wraps these rows
			// with the banner, header and legend.
			for (String process : processLocks.keySet()) {
				lrows[at++] = makeLockTableRow(rb, process, processLocks.get(process));
			}
			
			// Server rows follow the iteration order of the validationReports map, one row per
			// server name.
			Map<String,ValidationReport> vreports = midtier.validationReports;
			String srows[] = new String[vreports.size()];
			at = 0;
			for (Map.Entry<String, ValidationReport> entry : vreports.entrySet()) {
				srows[at++] = makeServerTableRow(rb, entry.getKey(), entry.getValue());
			}
			
			// One row per session in sessionMap; the same locale and debug flags are passed so the
			// dates and optional columns match the session table header.
			Collection<MidtierSessionContext> sessions = midtier.sessionMap.values();
			String rows[] = new String[sessions.size()];
			at = 0;
			for (MidtierSessionContext mc : sessions) {
				rows[at++] = makeSessionTableRow(rb, mc, locale, includeSessionIDs, includeRequests);
			}
			// MessageFormat reads placeholders {0} to {6} from the template in the order passed
			// below and treats single quotes in the template as quoting, so the template must
			// double any literal apostrophe.
			String template = WebappUtil.loadTemplate("status_full.htm", getClass());
			// Argument {4} carries the configuration tables, and {5} carries the lock, server and
			// session tables, separated by newlines.
			String page = MessageFormat.format(template, 
					rb.getString("status.title.txt"), 
					rb.getString("status.subtitle.txt"), 
					rb.getString("status.product.logo.alt.txt"), 
					rb.getString("status.logo.alt.txt"), 
					sb.toString(), 
					makeLockTable(rb, lrows) + "\n" + makeServerTable(rb, srows) + "\n" + makeSessionTable(rb, rows, includeSessionIDs, includeRequests),
					rb.getString("status.copyright.txt"));
			out.println(page);
		} else {
			// The partial template takes six arguments, with {4} as the not-available message in
			// place of the tables.
			String template = WebappUtil.loadTemplate("status_partial.htm", getClass());
			String page = MessageFormat.format(template, 
					rb.getString("status.title.txt"), 
					rb.getString("status.subtitle.txt"), 
					rb.getString("status.product.logo.alt.txt"), 
					rb.getString("status.logo.alt.txt"), 
					rb.getString("status.not.available.message.txt"),
					rb.getString("status.copyright.txt"));
			out.println(page);
		}
		// Closing the writer also flushes it, so the page is fully sent before doGet returns.
		out.close();
	}
	
	// A single-element location is a writer lock; a session content type marks a reader lock.
	private String toLockLabel(HierarchalLock l) {
		if (l.location.length == 1) return l.location[0] + ":[WRITER]";
		if (l.location[1].equals(LockManager.ContentType.SESSION.key)) return l.location[0] + ":[READER]";
		// Any other lock names its resource with the first and third location elements, so such a
		// lock needs at least three; for example the location ["a", "b", "c"] with "b" not the
		// session key yields "a:c".
		return l.location[0] + ":" + l.location[2];
	}
	
	/**
	 * Replaces the five characters special in HTML text and attribute values with entities; for
	 * example Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;.
	 */
	private static String escapeHtml(String s) {
		// A null input returns null, and MessageFormat then prints that argument as the text
		// "null".
		if (s == null) return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Appends one label and one or more values for an array of regular expressions, showing each
	 * pattern's source text. For three patterns the labels are [label, &nbsp;, &nbsp;] and the
	 * values are [p0, p1, p2], so the label spans a visual group of rows.
	 */
	private void addPatternSet(List<String> labels, List<String> values, Pattern[] patterns, String label) {
		labels.add(label);
		// An empty array still yields one row holding a non-breaking space, so the option label is
		// always shown.
		if (patterns.length == 0) {
			values.add("&nbsp;");
		} else {
			values.add(patterns[0].pattern());
			// Continuation rows get a blank label so both lists stay the same length.
			for (int i = 1; i < patterns.length; i++) {
				labels.add("&nbsp;");
				values.add(patterns[i].pattern());
			}		
		}
	}
	
	/**
	 * Same row expansion as addPatternSet for a collection of extension strings, in the
	 * collection's iteration order.
	 */
	private void addExtensionSet(List<String> labels, List<String> values, Collection<String> extensions, String label) {
		labels.add(label);
		if (extensions.size() == 0) {
			values.add("&nbsp;");
		} else {
			boolean first = true;
			for (String ext : extensions) {
				// The first extension shares the row with the option label, and every later one
				// gets a blank label.
				if (first) first = false;
				else labels.add("&nbsp;");
				values.add(ext);
			}
	
		}
	}

	/**
	 * Lists each property as a key=value row, in the order the Properties table yields its
	 * entries, which is not sorted. Raw Map.Entry is used because Properties exposes Object keys
	 * and values.
	 */
	@SuppressWarnings("rawtypes")
	private void addPropertiesSet(List<String> labels, List<String> values, Properties properties, String label) {
		labels.add(label);
		if (properties.size() == 0) {
			values.add("&nbsp;");
		} else {
			boolean skipLabel = true;
			// The label row takes the first entry; each later entry is added with a blank label so
			// the label count matches the value count.
			for (Map.Entry e : properties.entrySet()) {
				if (skipLabel) skipLabel = false;
				else labels.add("&nbsp;");
				// String concatenation turns the Object key and value into text; for example the
				// key Xss with the value 2m gives the row value Xss=2m.
				values.add("" + e.getKey() + "=" + e.getValue());
			}
	
		}
	}
	
		
	/**
	 * Appends a two-column table whose id and cell classes use the prefix, for example
	 * server_conf_table and server_conf_label. Labels and values are inserted as given, so they
	 * may contain markup such as links. The values array must be at least as long as labels,
	 * because values are indexed by the label index, and extra values are ignored.
	 */
	private void makeSimpleTable(String prefix, StringBuilder sb, String title, String[] labels, String[] values) {
		// A null title omits the header div and leaves only the table.
		if (title != null) {
			sb.append("<div id=\"");
			sb.append(prefix);
			sb.append("_header\">");
			sb.append(title);
			sb.append("</div>\n");
		}
		sb.append("<table id=\""); sb.append(prefix); sb.append("_table\">");
		// One row per label, with the value at the same index.
		for (int i = 0; i < labels.length; i++) {
			sb.append("  <tr>\n");
			sb.append("    <td class=\""); sb.append(prefix); sb.append("_label\">"); sb.append(labels[i]); sb.append("</td>\n");
			sb.append("    <td class=\""); sb.append(prefix); sb.append("_value\">"); sb.append(values[i]); sb.append("</td>\n");
			sb.append("  </tr>\n");
		}
		sb.append("</table>\n");
	}
	
	/**
	 * Wraps the prebuilt session rows in a four-column table with a banner, column headers and a
	 * legend row. The legend entries must match what makeSessionTableRow emits for the same flags,
	 * so both take includeSessionIDs and includeRequests.
	 */
	private String makeSessionTable(ResourceBundle rb, String[] rows, boolean includeSessionIDs, boolean includeRequests) {
		StringBuilder sb = new StringBuilder();
		sb.append("<table class=\"session_table\">\n");
		sb.append("  <tr class=\"session_banner_row\">\n");
		sb.append("    <td class=\"session_banner_cell\" colspan=\"4\">"); sb.append(rb.getString("status.session.title.txt")); sb.append("</td>\n");
		sb.append("  </tr>\n");
		sb.append("  <tr class=\"session_header_row\">\n");
		sb.append("    <td class=\"session_user_label\">"); sb.append(rb.getString("status.session.user.txt")); sb.append("</td>\n");
		sb.append("    <td class=\"session_actions_label\">"); sb.append(rb.getString("status.session.actions.txt")); sb.append("</td>\n");
		sb.append("    <td class=\"session_details_label\">"); sb.append(rb.getString("status.session.details.txt")); sb.append("</td>\n");
		sb.append("    <td class=\"session_resources_label\">"); sb.append(rb.getString("status.session.resources.txt")); sb.append("</td>\n");
		sb.append("  </tr>\n");
		sb.append("  <tr class=\"session_legend_row\">\n");
		
		// The legend entry reuses the alt text {2} as the visible label, so only three arguments
		// are formatted.
		String entry = ""
			+ "      <div class=\"legend_cell\"><img class=\"{0}_img\" src=\"images/{1}\" alt=\"{2}\"><span class=\"legend_label\">{2}</span></div>\n";
			
		
		sb.append("    <td class=\"session_legend_cell\">\n");
		sb.append(MessageFormat.format(entry, "user_name", USER_NAME_ICON, rb.getString("status.username.alt.txt")));
		sb.append(MessageFormat.format(entry, "meta_name", NAME_ICON, rb.getString("status.name.alt.txt")));
		sb.append(MessageFormat.format(entry, "identity", IDENTITY_ICON, rb.getString("status.identity.alt.txt")));
		sb.append("    </td>\n");
		sb.append("    <td class=\"session_legend_cell\">\n");
		sb.append(MessageFormat.format(entry, "action_allowed", ACTION_ALLOWED_ICON, rb.getString("status.action.allowed.alt.txt")));
		sb.append(MessageFormat.format(entry, "action_restricted", ACTION_RESTRICTED_ICON, rb.getString("status.action.restricted.alt.txt")));
		sb.append("    </td>\n");
		sb.append("    <td class=\"session_legend_cell\">\n");
		// Session key legend entries appear only when session keys are included in the rows.
		if (includeSessionIDs) {
			sb.append(MessageFormat.format(entry, "sassession", SAS_SESSION_ICON, rb.getString("status.sas.session.id.alt.txt")));
			sb.append(MessageFormat.format(entry, "fssession", MIDTIER_SESSION_ICON, rb.getString("status.midtier.session.id.alt.txt")));
		}
		sb.append(MessageFormat.format(entry, "description", DESCRIPTION_ICON, rb.getString("status.description.alt.txt")));
		sb.append(MessageFormat.format(entry, "created", CREATED_ICON, rb.getString("status.created.alt.txt")));
		sb.append(MessageFormat.format(entry, "updated", UPDATED_ICON, rb.getString("status.updated.alt.txt")));
		sb.append(MessageFormat.format(entry, "idle", IDLE_ICON, rb.getString("status.idle.alt.txt")));
		sb.append(MessageFormat.format(entry, "call", REQUESTS_ICON, rb.getString("status.requests.alt.txt")));
		
		sb.append("    </td>\n");
		sb.append("    <td class=\"session_legend_cell\">\n");
		sb.append(MessageFormat.format(entry, "lock", LOCK_ICON, rb.getString("status.lock.alt.txt")));
		// The resources column gets a requests entry only when active requests are listed; the
		// details column above always has one for the request count.
		if (includeRequests) {
			sb.append(MessageFormat.format(entry, "call", REQUESTS_ICON, rb.getString("status.requests.alt.txt")));
		}
		
		sb.append("    </td>\n");
		sb.append("  </tr>\n");
		
		// Rows are appended in the order the caller built them.
		for (String r : rows) sb.append(r);
		
		sb.append("</table>\n");		
		return sb.toString();
	}
	
	/**
	 * Builds one four-cell row for a session: identity fields, one allowed or restricted mark per
	 * product capability, details with times and counts, and held locks with optional active
	 * requests. Free text from the session is HTML-escaped before insertion.
	 */
	private String makeSessionTableRow(ResourceBundle rb, MidtierSessionContext mc, Locale locale, boolean includeSessionIDs, boolean includeRequests) {
		StringBuilder sb = new StringBuilder();
		// A new DateFormat per row uses the negotiated locale, and no formatter instance is shared
		// between requests.
		DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
		sb.append("  <tr class=\"session_data_row\">\n");
		sb.append("    <td class=\"session_user_cell\">\n");
		sb.append("      <div class=\"user_cell\">\n");
		// The display name, name and identity token each go through escapeHtml, so a null field
		// shows as "null".
		sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "user_name", USER_NAME_ICON, rb.getString("status.username.alt.txt"), escapeHtml(mc.user.displayName)));
		sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "meta_name", NAME_ICON, rb.getString("status.name.alt.txt"), escapeHtml(mc.user.name)));
		sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "identity", IDENTITY_ICON, rb.getString("status.identity.alt.txt"), escapeHtml(mc.user.identityToken)));
		sb.append("      </div>\n");
		sb.append("    </td>\n");
		sb.append("    <td class=\"session_actions_cell\">\n");
		// Every capability in the enum gets a mark; the map lookup is unboxed to a boolean, so the
		// map must hold an entry for each capability.
		for (ProductCapability c : ProductCapability.values()) {
			String name = c.key;
			// The allowed and restricted marks show the capability key as plain text, not escaped.
			if (mc.user.capabilityMap.get(c)) {
				sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "action_allowed", ACTION_ALLOWED_ICON, rb.getString("status.action.allowed.alt.txt"), name));
			} else {
				sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "action_restricted", ACTION_RESTRICTED_ICON, rb.getString("status.action.restricted.alt.txt"), name));
			}
		}
		sb.append("    </td>\n");
		sb.append("    <td class=\"session_details_cell\">\n");
		sb.append("      <div class=\"details_cell\">\n");
		// Session keys are shown only with the debugSessions parameter.
		if (includeSessionIDs) {
			sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "sassession", SAS_SESSION_ICON, rb.getString("status.sas.session.id.alt.txt"), escapeHtml(mc.sasSessionKey)));
			sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "fssession", MIDTIER_SESSION_ICON, rb.getString("status.midtier.session.id.alt.txt"), escapeHtml(mc.key)));
		}
		sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "description", DESCRIPTION_ICON, rb.getString("status.description.alt.txt"), escapeHtml(mc.description)));
		sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "created", CREATED_ICON, rb.getString("status.created.alt.txt"), formatter.format(new Date(mc.startTime))));
		sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "updated", UPDATED_ICON, rb.getString("status.updated.alt.txt"), formatter.format(new Date(mc.lastAccessTime))));
		// getIdleTime is divided by 60 before being placed into the localized idle format string.
		sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "idle", IDLE_ICON, rb.getString("status.idle.alt.txt"), MessageFormat.format(rb.getString("status.session.idle.fmt.txt"), mc.getIdleTime() / 60)));
		sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "call", REQUESTS_ICON, rb.getString("status.requests.alt.txt"), "" + mc.getUserRequestCount()));
		sb.append("      </div>\n");
		sb.append("    </td>\n");
		sb.append("    <td class=\"session_resources_cell\">\n");
		sb.append("      <div class=\"resources_cell\">\n");
		// Locks are looked up by the session key through the lock manager of the session's own
		// mid-tier context.
		for (HierarchalLock l : mc.midtier.lockManager.getSessionLocks(mc.key)) {
			sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "lock", LOCK_ICON, rb.getString("status.lock.alt.txt"), escapeHtml(toLockLabel(l))));
		}
		// The current time is read once, so all requests in a row are measured against the same
		// instant.
		if (includeRequests) {
			long now = System.currentTimeMillis();
			for (MidtierRequestContext req : mc.getActiveRequests()) {
				// Daemon requests are skipped; elapsed time is shown in seconds with a fraction,
				// for example 2500 ms gives "t=2.5s".
				if (!req.daemon) sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "call", REQUESTS_ICON, rb.getString("status.requests.alt.txt"), escapeHtml(req.entryPointSimple + " t=" + ((now - req.startTime) / 1000.0) + "s")));
			}
		}
		sb.append("      </div>\n");
		sb.append("    </td>\n");
		sb.append("  </tr>\n");
		return sb.toString();
	}
	
	/**
	 * Wraps the server rows in a three-column table whose legend lists the name, license and
	 * compatibility marks used by makeServerTableRow.
	 */
	private String makeServerTable(ResourceBundle rb, String[] rows) {
		StringBuilder sb = new StringBuilder();
		sb.append("<table class=\"server_table\">\n");
		sb.append("  <tr class=\"server_banner_row\">\n");
		sb.append("    <td class=\"server_banner_cell\" colspan=\"3\">"); sb.append(rb.getString("status.server.title.txt")); sb.append("</td>\n");
		sb.append("  </tr>\n");
		sb.append("  <tr class=\"server_header_row\">\n");
		sb.append("    <td class=\"server_name_label\">"); sb.append(rb.getString("status.server.name.txt")); sb.append("</td>\n");
		sb.append("    <td class=\"server_license_label\">"); sb.append(rb.getString("status.server.license.txt")); sb.append("</td>\n");
		sb.append("    <td class=\"server_compatibility_label\">"); sb.append(rb.getString("status.server.compatibility.txt")); sb.append("</td>\n");
		sb.append("  </tr>\n");
		sb.append("  <tr class=\"server_legend_row\">\n");
		
		// The same legend entry format as the session table, where the alt text doubles as the
		// visible label.
		String entry = ""
			+ "      <div class=\"legend_cell\"><img class=\"{0}_img\" src=\"images/{1}\" alt=\"{2}\"><span class=\"legend_label\">{2}</span></div>\n";
			

		sb.append("    <td class=\"server_legend_cell\">\n");
		sb.append(MessageFormat.format(entry, "server_valid", SERVER_VALID_ICON, rb.getString("status.server.valid.alt.txt")));
		sb.append(MessageFormat.format(entry, "server_invalid", SERVER_INVALID_ICON, rb.getString("status.server.invalid.alt.txt")));
		sb.append("    </td>\n");
		sb.append("    <td class=\"server_legend_cell\">\n");
		sb.append(MessageFormat.format(entry, "license_valid", LICENSE_VALID_ICON, rb.getString("status.license.valid.alt.txt")));
		sb.append(MessageFormat.format(entry, "license_invalid", LICENSE_INVALID_ICON, rb.getString("status.license.invalid.alt.txt")));
		sb.append("    </td>\n");
		sb.append("    <td class=\"server_legend_cell\">\n");
		sb.append(MessageFormat.format(entry, "component_compatible", COMPONENT_COMPATIBLE_ICON, rb.getString("status.component.compatible.alt.txt")));
		sb.append(MessageFormat.format(entry, "component_incompatible", COMPONENT_INCOMPATIBLE_ICON, rb.getString("status.component.incompatible.alt.txt")));
		sb.append("    </td>\n");
		sb.append("  </tr>\n");
		// Rows are appended in the order the caller built them.
		for (String r : rows) sb.append(r);
		sb.append("</table>\n");
		return sb.toString();
	}
	
	/**
	 * Builds one three-cell row for a validated server: overall status with the server name, one
	 * mark per license entry, and compatibility marks for the server component and each macro.
	 */
	private String makeServerTableRow(ResourceBundle rb, String serverName, ValidationReport report) {
		StringBuilder sb = new StringBuilder();
		sb.append("  <tr class=\"server_data_row\">\n");
		sb.append("    <td class=\"server_name_cell\">\n");
		sb.append("      <div class=\"svr_name_cell\">\n");
		// The server counts as valid only when the report is both compatible and licensed; either
		// failing gives the invalid mark.
		if (report.isCompatible() && report.isLicensed()) {
			sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "server_valid", SERVER_VALID_ICON, rb.getString("status.server.valid.alt.txt"), escapeHtml(serverName)));
		} else {
			sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "server_invalid", SERVER_INVALID_ICON, rb.getString("status.server.invalid.alt.txt"), escapeHtml(serverName)));
		}
		sb.append("      </div>\n");
		sb.append("    </td>\n");
		sb.append("    <td class=\"server_licenses_cell\">\n");
		// Each license entry is marked valid only when its value is exactly 1, and any other
		// number is shown as invalid. Keys are shown in upper case.
		for (Map.Entry<String, Integer> setinit : report.setinit.entrySet()) {	
			// The Integer is unboxed for the comparison, so each entry in the map needs a non-null
			// value.
			if (setinit.getValue() == 1) {
				sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "license_valid", LICENSE_VALID_ICON, rb.getString("status.license.valid.alt.txt"), escapeHtml(setinit.getKey().toUpperCase())));
			} else {
				sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "license_invalid", LICENSE_INVALID_ICON, rb.getString("status.license.invalid.alt.txt"), escapeHtml(setinit.getKey().toUpperCase())));
			}
		}
		sb.append("    </td>\n");
		sb.append("    <td class=\"server_compatibility_cell\">\n");
		// The first compatibility entry reflects whether the report finished initialization, not a
		// version check.
		if (report.initialized) {
			sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "component_compatible", COMPONENT_COMPATIBLE_ICON, rb.getString("status.component.compatible.alt.txt"), "%tsxsrvr"));
		} else {
			sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "component_incompatible", COMPONENT_INCOMPATIBLE_ICON, rb.getString("status.component.incompatible.alt.txt"), "%tsxsrvr"));
		}
		// Each macro's array holds the expected version at index 0 and the found version at index
		// 1, and both are unboxed for the comparison.
		for (Map.Entry<String, Long[]> macro : report.macroVersion.entrySet()) {
			String mname = macro.getKey();
			// The label shows the found version; for example an entry with the name m and the
			// array [3, 5] gives "%m [5]".
			Long mver = macro.getValue()[1];
			Long mverExpected = macro.getValue()[0];
			String label = "%" + mname + " [" + mver + "]";
			// A found version equal to or above the expected one counts as compatible; with [4, 2]
			// the macro is marked incompatible.
			if (mver >= mverExpected) {
				sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "component_compatible", COMPONENT_COMPATIBLE_ICON, rb.getString("status.component.compatible.alt.txt"), escapeHtml(label)));
			} else {
				sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "component_incompatible", COMPONENT_INCOMPATIBLE_ICON, rb.getString("status.component.incompatible.alt.txt"), escapeHtml(label)));
				
			}
		}
	
		sb.append("    </td>\n");
		sb.append("  </tr>\n");
		return sb.toString();
	}
	
	/**
	 * Wraps the per-process lock rows in a table with a banner, process and resource headers, and
	 * a legend.
	 */
	private String makeLockTable(ResourceBundle rb, String[] rows) {
		StringBuilder sb = new StringBuilder();
		sb.append("<table class=\"lock_table\">\n");
		sb.append("  <tr class=\"lock_banner_row\">\n");
		sb.append("    <td class=\"lock_banner_cell\" colspan=\"3\">"); sb.append(rb.getString("status.locks.title.txt")); sb.append("</td>\n");
		sb.append("  </tr>\n");
		sb.append("  <tr class=\"lock_header_row\">\n");
		sb.append("    <td class=\"lock_process_label\">"); sb.append(rb.getString("status.locks.process.txt")); sb.append("</td>\n");
		sb.append("    <td class=\"lock_resource_label\">"); sb.append(rb.getString("status.locks.resource.txt")); sb.append("</td>\n");
		sb.append("  </tr>\n");
		sb.append("  <tr class=\"lock_legend_row\">\n");

		String entry = ""
			+ "      <div class=\"legend_cell\"><img class=\"{0}_img\" src=\"images/{1}\" alt=\"{2}\"><span class=\"legend_label\">{2}</span></div>\n";
	
		sb.append("    <td class=\"lock_legend_cell\">\n");
		sb.append(MessageFormat.format(entry, "process", MIDTIER_PROCESS_ICON, rb.getString("status.process.alt.txt")));
		sb.append("    </td>\n");
		sb.append("    <td class=\"lock_legend_cell\">\n");
		sb.append(MessageFormat.format(entry, "lock", LOCK_ICON, rb.getString("status.lock.alt.txt")));
		sb.append("    </td>\n");
		sb.append("  </tr>\n");
		// Rows arrive sorted by process name from doGet's TreeMap.
		for (String r : rows) sb.append(r);
		sb.append("</table>\n");
		return sb.toString();
	}
	
	/**
	 * Builds one row per process, with its escaped name in the first cell and one lock entry per
	 * lock in the second.
	 */
	private String makeLockTableRow(ResourceBundle rb, String process, Set<HierarchalLock> locks) {
		StringBuilder sb = new StringBuilder();
		sb.append("  <tr class=\"lock_data_row\">\n");
		sb.append("    <td class=\"lock_process_cell\">\n");
		sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "process", MIDTIER_PROCESS_ICON, rb.getString("status.process.alt.txt"), escapeHtml(process)));
		sb.append("    </td>\n");
		sb.append("    <td class=\"lock_resource_cell\">\n");
		// Each lock is shown through toLockLabel, the same labels that appear in the session
		// resources column.
		for (HierarchalLock l : locks) {
			sb.append(MessageFormat.format(DATA_ENTRY_FORMAT, "lock", LOCK_ICON, rb.getString("status.lock.alt.txt"), escapeHtml(toLockLabel(l))));
		}
		sb.append("    </td>\n");
		sb.append("  </tr>\n");
		return sb.toString();
	}
}
