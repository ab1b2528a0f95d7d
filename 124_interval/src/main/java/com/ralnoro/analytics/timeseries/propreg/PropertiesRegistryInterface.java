package com.ralnoro.analytics.timeseries.propreg;

import java.util.Properties;
import java.util.Set;

/**
 * Named sets of properties.
 */
public interface PropertiesRegistryInterface
{
    /** Every entry. */
    Properties[] readAll(boolean trusted);

    /** The entry of the name, or null. */
    Properties read(String name, boolean trusted);

    /**
     * Writes the properties under the name: with replace the entry becomes exactly them, else they
     * are merged into it; the keys of remove are dropped.
     */
    void update(String name, Properties properties, Set<String> remove, boolean replace);

    boolean delete(String name);

    /** False when there is no entry of the name or one of the new name exists. */
    boolean rename(String name, String newName);
}
