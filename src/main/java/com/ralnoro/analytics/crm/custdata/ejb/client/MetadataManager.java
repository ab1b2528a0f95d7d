package com.ralnoro.analytics.crm.custdata.ejb.client;

import com.ralnoro.analytics.crm.custdata.client.MetadataManagerInterface;

import javax.ejb.EJBObject;

/**
 * Remote interface for the Metadata Manager.
 *
 */
public interface MetadataManager
         extends EJBObject, MetadataManagerInterface
{
}
