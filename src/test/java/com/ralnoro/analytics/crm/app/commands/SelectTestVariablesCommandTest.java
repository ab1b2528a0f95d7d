/*
 * Calls SelectTestVariablesCommand's private removePackageCode by reflection on a two-level
 * pattern tree. It checks that only the variable "package.code" goes and that the nested pattern
 * stays in place.
 */
package com.ralnoro.analytics.crm.app.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

class SelectTestVariablesCommandTest
{
    /**
     * Builds a pattern whose name equals its id, with the given variables or patterns as its
     * children.
     */
    private static DataPatternDO pattern(String id, Object... children)
    {
        DataPatternDO p = new DataPatternDO(id);
        p.setName(id);
        p.setChildren(new ArrayList(Arrays.asList(children)));
        return p;
    }

    /** Removing the package code from a nested pattern keeps that pattern and its other variables. */
    @Test
    void packageCodeInANestedPatternIsRemovedAlone() throws Exception
    {
        DataPatternDO inner = pattern("details", new VarInfoDO("package.code"), new VarInfoDO("package.name"));
        DataPatternDO root = pattern("package", inner);
        Method remove = SelectTestVariablesCommand.class.getDeclaredMethod("removePackageCode", List.class);
        remove.setAccessible(true);
        // The list holds the single top pattern "package"; its child "details" holds
        // "package.code" and "package.name".
        remove.invoke(new SelectTestVariablesCommand(true, null, null), new ArrayList(Arrays.asList(root)));

        assertEquals(Arrays.asList(inner), root.getChildren());
        // A fresh VarInfoDO is compared here, so this needs VarInfoDO equality to match two
        // objects built from the same id.
        assertEquals(Arrays.asList(new VarInfoDO("package.name")), inner.getChildren());
    }
}
