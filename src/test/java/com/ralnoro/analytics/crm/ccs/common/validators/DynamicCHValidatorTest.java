/*
 * Checks that DynamicCHValidator keeps a character UDF's value when no external column is given.
 * The validator reads its treatments separator from the static CICommonEnvironment.environment
 * field. Before each test an environment holding only ";" as that separator is put into the field
 * through reflection, and afterwards the earlier value is restored.
 */
package com.ralnoro.analytics.crm.ccs.common.validators;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The validator reads the treatments separator from the CICommon environment, which is started against the platform;
 * here an environment with just that separator is put in place for the test.
 */
class DynamicCHValidatorTest {

    /**
     * Holds the environment that was in the static field before the test, possibly null, so that
     * it can be restored.
     */
    private Object hostsEnvironment;

    private static Field environmentField() throws Exception {
        Field f = CICommonEnvironment.class.getDeclaredField("environment");
        f.setAccessible(true);
        return f;
    }

    @BeforeEach
    void putAnEnvironmentWithASeparatorInPlace() throws Exception {
        hostsEnvironment = environmentField().get(null);
        // Unsafe.allocateInstance creates a CICommonEnvironment without running any of its
        // constructors, so nothing is started against the platform. Every field except the
        // separator set below keeps its default value.
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        CICommonEnvironment env = (CICommonEnvironment) unsafeClass.getMethod("allocateInstance", Class.class)
                .invoke(theUnsafe.get(null), CICommonEnvironment.class);
        env.setTreatmentsSeparator(";");
        // The field is static, so the validator sees this environment, and every test in the JVM
        // would see it too unless it is restored.
        environmentField().set(null, env);
    }

    @AfterEach
    void restoreTheEnvironment() throws Exception {
        environmentField().set(null, hostsEnvironment);
    }

    @Test
    void aCharUdfWithoutAnExternalColumnKeepsItsValue() throws Exception {
        DynamicCHValidator validator = new DynamicCHValidator();
        Map<String, String> dataMap = new HashMap<String, String>();
        // One treatment code and one UDF written as NAME=value ("CHANNEL=Twitter"), with null for
        // the external-column arguments and false for the last flag.
        validator.validateTricklingDataParameters(null, "287600010100", new String[] { "726001" }, null, null,
                new String[] { "CHANNEL=Twitter" }, null, null, dataMap, false);
        String xml = validator.getTreatmentUDFXML();
        // The UDF XML is expected to carry "Twitter" as CHAR_UDF_VAL, taken from the right-hand
        // side of the NAME=value pair.
        assertTrue(xml.contains("CHAR_UDF_VAL=\"Twitter\""), xml);
    }
}
