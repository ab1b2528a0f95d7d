// Stand-in for the platform's com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO: the base of the data access
// objects that read and write the metadata server.
package com.ralnoro.svcs.common.client.dao.omr;

public abstract class AbstractOmrDAO {
}
