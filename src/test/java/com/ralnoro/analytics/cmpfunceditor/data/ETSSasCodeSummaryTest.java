/*
 * Checks that loadDetailsFromDataset reports FeEntityDetailsNotFoundException on a first call and
 * again on a second when the data model manager fails. The manager is a dynamic proxy whose
 * isEncrypted call throws.
 */
package com.ralnoro.analytics.cmpfunceditor.data;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class ETSSasCodeSummaryTest
{
    /** A read of the details that fails is tried again by the next call, which fails as well. */
    @Test
    void aFailedReadOfTheDetailsIsTriedAgain()
    {
        try
        {
            AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
        }
        catch (RuntimeException alreadyInstalled)
        {
            // another test of this run installed one
        }
        DataModelManager dmm = (DataModelManager) Proxy.newProxyInstance(DataModelManager.class.getClassLoader(),
                new Class<?>[] { DataModelManager.class }, (proxy, method, args) -> {
                    // Other boolean methods answer false, because a null return for a primitive
                    // type makes the proxy throw; the rest return null.
                    if (method.getName().equals("isEncrypted"))
                        throw new Exception("the details data set is not available");
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        ETSFunctionSummary function = new ETSFunctionSummary(dmm, "SASUSER", "FUNCS", "PKG", "area");

        assertThrows(FeEntityDetailsNotFoundException.class, function::loadDetailsFromDataset);
        // The second call must fail the same way rather than return quietly or throw another type.
        assertThrows(FeEntityDetailsNotFoundException.class, function::loadDetailsFromDataset);
    }
}
