// Stand-in for the platform's com.ralnoro.metadata.AssociationList (outside code that cannot be had here): the
// objects associated with a metadata object, as a list.
package com.ralnoro.metadata;

public class AssociationList extends java.util.ArrayList
{
    private static final long serialVersionUID = 1L;

    // ---- members used by the CRM core
    /** The ids of the metadata objects that the list holds. */
    public java.util.List<String> getObjectIDs() throws MdException, java.rmi.RemoteException
    {
        java.util.List<String> ids = new java.util.ArrayList<String>();
        for (Object o : this) {
            if (o instanceof CMetadata) ids.add(((CMetadata) o).getId());
        }
        return ids;
    }

    // ---- members used by the CRM core's definition migrator: the list's Vector forms
    public void removeAllElements() { clear(); }
    @SuppressWarnings("unchecked")
    public void addElement(Object o) { add(o); }
}
