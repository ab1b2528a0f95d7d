// Stand-in for the platform's com.ralnoro.metadata.AssociationList (outside code that cannot be had here): the
// objects associated with a metadata object, as a list.
package com.ralnoro.metadata;

public class AssociationList extends java.util.ArrayList<Object>
{
    private static final long serialVersionUID = 1L;
}
