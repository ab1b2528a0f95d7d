package com.ralnoro.analytics.crm.persistence.logicalobject;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.services.information.metadata.MetadataInterface;

import org.junit.jupiter.api.Test;

class CILockableLogicalObjectTest
{
    /** An object whose lock cannot be read is taken as locked, so it cannot be deleted. */
    @Test
    void unreadableLockCountsAsLocked() throws Exception
    {
        CILockableLogicalObject object = new CILockableLogicalObject((Group) null, null, null)
        {
            @Override
            public MetadataInterface getSmartObject() throws ApplicationException
            {
                throw new ApplicationException("repository unavailable");
            }

            @Override
            protected String getMAVersion()
            {
                return null;
            }
        };

        assertTrue(object.isLocked());
    }
}
