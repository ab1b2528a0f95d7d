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
     * Merges the properties into the entry of the name and drops the keys of remove. A missing
     * entry is made when create is set, else the update fails with IllegalStateException. The
     * registry keeps each entry's name and its creation and update times.
     */
    /** @return true when the entry was made by this call, false when it was there */
    boolean update(String name, Properties properties, Set<String> remove, boolean create);

    boolean delete(String name);

    /** Renames the entry; false when there is none of the name or one of the new name exists. */
    boolean rename(String name, String newName);
}
