// Stand-in for the platform's collections (com.ralnoro.collection.DictionaryInterface): named values that a
// template fills in.
package com.ralnoro.collection;

public interface DictionaryInterface
{
    /** The value of the name, or null. */
    Object get(Object name);
}
