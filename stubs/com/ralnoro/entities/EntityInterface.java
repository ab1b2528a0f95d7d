// Stand-in for the platform's entities library (com.ralnoro.entities.EntityInterface, outside code that cannot be had
// here): a named entity described by its attributes (the extended attributes of a business model object).
package com.ralnoro.entities;

public interface EntityInterface
{
    String getName();
    /** The descriptions (name and default value) of the entity's attributes. */
    AttributeDescriptorInterface[] getAttributeDescriptors() throws java.rmi.RemoteException;
}
