/*
 * The parser turns VARIABLE elements into VariableAttribute entries in document order. It matches
 * element names in any case, as the mix of variables, VARIABLE and variable shows. An attribute
 * that is absent, here JOB's Length, is read back as null.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttribute;
import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttributes;

import java.util.List;

import org.junit.jupiter.api.Test;

class VariableAttributeParserTest {

    /** The server's variable list (VARIABLES/VARIABLE with Name, Type, Length) becomes VariableAttributes. */
    @Test
    void readsEachVariableWithItsAttributes() throws Exception {
        VariableAttributes parsed = new VariableAttributeParser().parse(new StringBuffer(
                "<variables><VARIABLE Name=\"AGE\" Type=\"N\" Length=\"8\"/><variable Name=\"JOB\" Type=\"C\"/></variables>"));
        List<VariableAttribute> vars = parsed.getVariableAttribute();
        assertEquals(2, vars.size());
        assertEquals("AGE", vars.get(0).getName());
        assertEquals("8", vars.get(0).getLength());
        assertEquals("C", vars.get(1).getType());
        assertEquals(null, vars.get(1).getLength());
    }
}
