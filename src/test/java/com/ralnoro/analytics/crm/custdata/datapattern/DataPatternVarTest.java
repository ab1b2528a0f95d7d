/*
 * Checks that DataPatternVar objects sort by id through Collections.sort, and that the subject set
 * for filtering survives Java serialization and comes back upper-cased.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The variables of a data pattern.
 */
class DataPatternVarTest
{
    @Test
    void varsMadeWithTheirIdsSortById()
    {
        DataPattern dp = new DataPattern("customers");
        List<DataPatternVar> vars = new ArrayList<DataPatternVar>(Arrays.asList(
                new DataPatternVar("region", dp), new DataPatternVar("age", dp)));
        // Collections.sort needs DataPatternVar to be Comparable. Region was added first, so age
        // at index 0 shows the order comes from the ids.
        Collections.sort(vars);
        assertEquals("age", vars.get(0).getId());
        assertEquals("region", vars.get(1).getId());
    }

    @Test
    void varWithAFilterSubjectSurvivesSerialization() throws Exception
    {
        DataPatternVar var = new DataPatternVar("region", new DataPattern("customers"));
        var.setSubjectUsedWithFilter("household");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(var);
        out.close();
        // Writing to a byte array and reading it back gives a new object, so the assertion reads
        // restored state, and "household" set in lower case is expected as HOUSEHOLD.
        DataPatternVar copy = (DataPatternVar) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("HOUSEHOLD", copy.getSubjectUsedWithFilter());
    }
}
