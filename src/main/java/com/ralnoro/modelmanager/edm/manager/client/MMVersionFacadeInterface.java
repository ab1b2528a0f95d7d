/*
 * An interface with no members; a class implementing it takes on no obligations.
 */
package com.ralnoro.modelmanager.edm.manager.client;

public interface MMVersionFacadeInterface
{
}
