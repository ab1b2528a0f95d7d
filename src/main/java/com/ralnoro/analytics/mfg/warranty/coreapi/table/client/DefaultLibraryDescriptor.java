package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/**
 * Default implementation of {@link LibraryDescriptor}.
 */
public class DefaultLibraryDescriptor extends BaseDTO implements
		LibraryDescriptor {
	private static final long serialVersionUID = 16448L;

	private String _name;

	private String _label;

	/**
	 * Constructor.
	 *
	 * @param name
	 *            the library's name
	 * @param label
	 *            the library's label or <code>null</code> to use the name
	 * @throws IllegalArgumentException
	 *             if <code>name</code> is null
	 */
	public DefaultLibraryDescriptor(String name, String label) {
		// The name must be non-null because equals and hashCode dereference it.
		if (name == null) {
			throw new IllegalArgumentException("null library name");
		}
		if (label == null) {
			// A missing label falls back to the name, so getLabel never returns null.
			label = name;
		}
		_name = name;
		_label = label;
	}

	@Override
	public String getLabel() {
		return _label;
	}

	@Override
	public String getName() {
		return _name;
	}

	/**
	 * A library is only considered equal to another if their names match.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DefaultLibraryDescriptor) {
			// The label is ignored, so two descriptors with the same name and different labels are
			// equal.
			return _name.equals(((DefaultLibraryDescriptor) o)._name);
		}

		return false;
	}

	/**
	 * Hash code is generated via library name.
	 */
	@Override
	public int hashCode() {
		return _name.hashCode();
	}

	public void setName(String name) {
		_name = name;
	}

	public void setLabel(String label) {
		_label = label;
	}
}
