package com.ralnoro.iquery;

import com.ralnoro.iquery.metadata.MetadataException;

import javax.annotation.Nonnull;

/**
 * Denotes a generic builder
 *
 * @param <T> The type of object the builder constructs
 */
public interface Builder<T> {

	/**
	 * Finalize the construction.
	 *
	 * @return the fully constructed object
	 * @throws MetadataException on a metadata error
	 */
	@Nonnull
	T build()   throws MetadataException;
}
