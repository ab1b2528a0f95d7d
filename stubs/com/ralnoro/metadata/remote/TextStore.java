// Stand-in for the platform's com.ralnoro.metadata.remote.TextStore (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata.remote;

public class TextStore implements Root
{
    public TextStore() { }
    /** The text that the note keeps. */
    private String storedText;
    public <T> T setStoredText(java.lang.String text) { storedText = text; return null; }

    // ---- members used by the smart objects
    public String getName() throws java.rmi.RemoteException { return name; }
    public String getStoredText() throws java.rmi.RemoteException { return storedText; }

    // ---- members used by the CRM core
    private String id;
    private String name;
    private String textRole;
    private String textType;
    private String metadataUpdated;
    private final AssociationList objects = new AssociationList();
    private final AssociationList referencedObjects = new AssociationList();
    public String getId() throws java.rmi.RemoteException { return id; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) throws MdException, java.rmi.RemoteException { this.name = name; }
    public String getTextRole() throws MdException, java.rmi.RemoteException { return textRole; }
    public void setTextRole(String textRole) throws MdException, java.rmi.RemoteException { this.textRole = textRole; }
    public String getTextType() throws MdException, java.rmi.RemoteException { return textType; }
    public void setTextType(String textType) throws MdException, java.rmi.RemoteException { this.textType = textType; }
    /** The objects that the note belongs to. */
    public AssociationList getObjects() throws MdException, java.rmi.RemoteException { return objects; }
    /** The custom associations that refer to the note. */
    public AssociationList getReferencedObjects() throws MdException, java.rmi.RemoteException { return referencedObjects; }
    /** When the note was last written on the metadata server. */
    public String getMetadataUpdated() throws java.rmi.RemoteException { return metadataUpdated; }
    /** Deletes the note from its metadata server: no metadata server is reached here. */
    public void delete() throws java.rmi.RemoteException { throw new java.rmi.RemoteException("No metadata server is available"); }
}
