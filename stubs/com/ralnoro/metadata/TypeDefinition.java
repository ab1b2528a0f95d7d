// Stand-in for the platform's com.ralnoro.metadata.TypeDefinition (outside code that cannot be had here): the
// definition of a public object type in a metadata repository; only the members that the suite's callers use.
package com.ralnoro.metadata;

public interface TypeDefinition
{
    String getTypeName();

    String getName();

    /** The type's properties (Property objects). */
    AssociationList getProperties() throws MdException;

    /** The type's notes (TextStore objects). */
    AssociationList getNotes() throws MdException;

    /** Deletes the type definition from its metadata server. */
    void delete() throws MdException;
}
