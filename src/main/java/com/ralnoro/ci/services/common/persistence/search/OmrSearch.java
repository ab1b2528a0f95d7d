package com.ralnoro.ci.services.common.persistence.search;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * A search of the metadata server of the current service context for the objects of a metadata type
 * (and public type), narrowed by conditions on their attributes (equals, contains, startsWith).
 */
public class OmrSearch {

	private final String metadataType;
	private final String publicType;
	private final List<String[]> conditions = new ArrayList<String[]>();

	public OmrSearch() {
		this(null, null);
	}

	public OmrSearch(String metadataType) {
		this(metadataType, null);
	}

	public OmrSearch(String metadataType, String publicType) {
		this.metadataType = metadataType;
		this.publicType = publicType;
	}

	public OmrSearch equals(String attribute, String value) {
		conditions.add(new String[] { "=", attribute, value });
		return this;
	}

	public OmrSearch contains(String attribute, String value) {
		conditions.add(new String[] { "contains", attribute, value });
		return this;
	}

	public OmrSearch startsWith(String attribute, String value) {
		conditions.add(new String[] { "startsWith", attribute, value });
		return this;
	}

	public <T> List<T> execute() {
		return execute(false);
	}

	/** The objects found; with fullObjects, each with all its attributes (the server returns them so). */
	@SuppressWarnings("unchecked")
	public <T> List<T> execute(boolean fullObjects) {
		List<T> found = new ArrayList<T>();
		try {
			MetadataServerInterface server = ServiceContext.get().getMetadataServer();
			if (server == null) {
				return found;
			}
			List<?> all = server.search(new Filter(metadataType, null));
			if (all == null) {
				return found;
			}
			for (Object o : all) {
				if (o instanceof MetadataInterface && matches((MetadataInterface) o)) {
					found.add((T) o);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return found;
	}

	private boolean matches(MetadataInterface mi) throws Exception {
		String type = attribute(mi, "PublicType");
		if (publicType != null && type != null && !publicType.equals(type)) {
			return false;
		}
		for (String[] c : conditions) {
			String value;
			if ("name".equalsIgnoreCase(c[1])) {
				value = mi.getName();
			} else if ("id".equalsIgnoreCase(c[1])) {
				value = mi.getReposId();
			} else {
				value = attribute(mi, c[1]);
			}
			if (value == null || c[2] == null) {
				if (value != c[2]) {
					return false;
				}
			} else if ("=".equals(c[0]) ? !value.equals(c[2])
					: "contains".equals(c[0]) ? !value.contains(c[2]) : !value.startsWith(c[2])) {
				return false;
			}
		}
		return true;
	}

	/** The attribute's value, or null where the object keeps no such attribute. */
	private static String attribute(MetadataInterface mi, String name) throws Exception {
		try {
			return mi.getAttribute(name);
		} catch (UnsupportedOperationException e) {
			return null;
		}
	}
}
