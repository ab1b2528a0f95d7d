package com.ralnoro.analytics.mfg.warranty.app.ei;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A new subscription, not yet saved, has no ID; its cache object must still be found in a list.
 */
class EIAlertSubscriptionCacheObjectTest {

    @Test
    void anUnsavedSubscriptionIsFoundInAList() {
        EIAlertSubscriptionCacheObject cacheObj = new EIAlertSubscriptionCacheObject(new EIAlertSubscription());
        List list = new ArrayList();
        list.add(cacheObj);

        assertTrue(cacheObj.equals(cacheObj));
        assertTrue(list.contains(cacheObj));
    }
}
