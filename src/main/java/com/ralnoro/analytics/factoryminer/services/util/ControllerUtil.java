package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.analytics.factoryminer.services.domain.BaseDomain;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

/**
 * Utilities.
 *
 */
public class ControllerUtil {

	/**
	 * Parse an HTTP accept header and look for application/pdf or
	 * application/rtf. If not found, return application/pdf.
	 * 
	 * @param acceptHeader The accept header to parse.
	 * @return An HTTP mime-type for a report.
	 */
	public static String getReportType(final String acceptHeader) {

		// Quick string tokenizer to look for the first application/pdf or
		// application/rtf
		// and default to pdf if neither are found.
		final String[] types = acceptHeader.split(",\\s*", -1);
		// The first matching token wins in header order, and q-values are not weighed. For
		// example, "application/rtf;q=0.5,application/pdf" yields application/rtf. acceptHeader
		// must not be null.
		for (final String type : types) {
			if (type.startsWith("application/pdf")) {
				return "application/pdf";
			}

			if (type.startsWith("application/rtf")) {
				return "application/rtf";
			}
		}

		// Also reached for an empty header, because splitting "" yields one empty token.
		return "application/pdf";
	}

	/**
	 * Parse an HTTP accept header and look for media-types ending with "json"
	 * or "xml". If not found, return "json".
	 * 
	 * @param acceptHeader The accept header to parse.
	 * @return The preferred suffix, "json" or "xml".
	 */
	public static String getPreferredAcceptTypeSuffix(final String acceptHeader) {

		// Quick string tokenizer to look for the first xml or json
		// consuming preferences
		// as seperated by ';'.
		final String[] types = acceptHeader.split(",", -1);

		// Parameters after ';' are dropped before the suffix test, so
		// "application/vnd.sas.x+json;q=0.9" counts as json. The first json or xml token in the
		// header wins.
		for (String type : types) {

			// Strip off any preferences (noted by ';');
			type = type.replaceFirst(";.*", "");
			if (type.endsWith("json")) {
				return "json";
			}

			if (type.endsWith("xml")) {
				return "xml";
			}
		}

		// Also reached for an empty header.
		return "json";
	}

	/**
	 * Resolve hyperlinks by appending the first {@code json} or {@code xml}
	 * suffix parsed from the {@code Accept} header to the {@link Link}
	 * 's {@code type}.
	 * 
	 * @param accept The {@code Accept} header.
	 * @param links The links.
	 * @return The links.
	 */
	public static List<Link> resolveLinks(final String accept,
			final List<Link> links) {

		// Get the preferred json or xml type from accept header.
		final String suffix = getPreferredAcceptTypeSuffix(accept);

		// Links are changed in place and the same list is returned. For example, with suffix json,
		// application/vnd.sas.project becomes application/vnd.sas.project+json.
		for (final Link link : links) {

			// We only check links with 'type'.
			final String type = link.getType();

			// If null or fully resolved, skip to next.
			if (null == type || isFullyResolved(type)) {
				continue;
			}

			// We have a non null non fully resolved type. Add
			// its suffix from the payload accept's json or xml.
			link.setType(type + "+" + suffix);
		}

		return links;
	}

	/**
	 * Resolve the supplied collection's Hyperlinks. Note that the links are
	 * modified in place.
	 * 
	 * @param accept The {@code Accept} header.
	 * @param collection The collection to augment with resolved hyperlinks
	 */
	public static void resolveCollectionLinks(final String accept,
			final ResourceCollection<? extends BaseDomain<?>> collection) {

		// Resolve the collection links.
		resolveLinks(accept, collection.getLinks());

		// Resolve each item's links
		for (final BaseDomain<?> domain : collection.getItems()) {

			// The header is parsed again for each item, but it always gives the same suffix, so
			// every item matches the collection.
			resolveLinks(accept, domain.getLinks());
		}
	}

	/**
	 * Is this {@code type} fully resolved? Types ending with json or xml are
	 * resolved; other application/vnd.sas. types are not.
	 * 
	 * @param type The string type for testing. Must not be null.
	 * @return {@code false} only if the type starts with application/vnd.sas.
	 *         and does not end with json or xml.
	 */
	static boolean isFullyResolved(final String type) {

		// Check if it already has json or xml
		if (type.endsWith("json") || type.endsWith("xml")) {

			// This suffix test comes first so that application/vnd.sas.x+xml counts as resolved
			// despite its vendor prefix.
			return true;
		}

		// If not and it has application/vnd.sas. assume it is not
		// resolved.
		if (type.startsWith("application/vnd.sas.")) {
			return false;
		}

		// Types outside the vendor prefix, such as text/plain, are never given a suffix.
		return true;
	}
}
