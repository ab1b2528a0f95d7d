package com.ralnoro.analytics.eminer.metalib;

/**
 * An object of the SAS session's libraries: a library, a member of it, or a catalog entry.
 */
public interface MetadataInterface {

	/** The object's own name (a member's name without its library). */
	public String getName();

	/** The name that SAS code uses for it (LIBRARY.MEMBER, LIBRARY.CATALOG.ENTRY.TYPE). */
	public String getFullName();

	/** The object's label, or an empty text. */
	public String getDescription();

	/** The library that holds the object (a library is its own). */
	public MetaLibrary getMetaLibrary();
}
