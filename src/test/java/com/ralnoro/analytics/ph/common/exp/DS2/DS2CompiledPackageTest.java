/*
 * Feeds DS2 source text to DS2CompiledPackage and checks what it reads out. Only the last package
 * in the text is read, and its quoted name is kept as written. Its method headers come back in
 * order, with their parameters, in_out flags, sizes and return types, and a commented-out method
 * is left out. It also checks that a method with no end raises RTDMException, and how findToken
 * finds endpackage.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ph.RTDMException;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A DS2 activity's package read as the server reads it when the activity is published. */
class DS2CompiledPackageTest
{
    @Test
    void lastPackageGivesNameMethodsParametersAndTypes()
    {
        // The first package is a decoy, so gone must not appear. The hidden method sits inside a
        // comment, which leaves only score and reset.
        DS2CompiledPackage pkg = new DS2CompiledPackage(
            "package old; method gone(); endpackage;\n"
            + "package \"Offer Scoring\" / overwrite=yes;\n"
            + "  method score(double age, in_out varchar(32) name, character c, int n, package tap_datetime due) returns double;\n"
            + "    return age; end;\n"
            + "  /* method hidden(); */\n"
            + "  method reset(); end;\n"
            + "endpackage;");

        assertEquals("\"Offer Scoring\"", pkg.getPackageName());
        List<ASTMethodHeader> methods = pkg.getMethodDefinitions();
        assertEquals(2, methods.size());
        ASTMethodHeader score = methods.get(0);
        assertEquals("score", score.getName());
        assertEquals("double", score.getReturnType().getName());
        List<ASTParameter> params = score.getParameters();
        assertEquals(5, params.size());
        assertEquals("name", params.get(1).getName());
        assertTrue(params.get(1).isInOut());
        assertTrue(params.get(1).getDataType().hasSize());
        assertEquals(32, params.get(1).getDataType().getSize());
        // char/character and int/integer come out as one type each, which the activity reader maps
        assertEquals(13, params.get(2).getDataType().getType());
        assertEquals(19, params.get(3).getDataType().getType());
        assertEquals("tap_datetime", params.get(4).getDataType().getName());
        assertEquals("reset", methods.get(1).getName());
        // A method with no returns clause has a null return type, not some void type.
        assertNull(methods.get(1).getReturnType());
        assertTrue(methods.get(1).getParameters().isEmpty());
    }

    @Test
    void methodWithoutEndAndTokenSearch()
    {
        // The header ends the text with no body and no end, so the constructor throws instead of
        // keeping a partial method.
        assertThrows(RTDMException.class, () -> new DS2CompiledPackage("package p; method m(double x) returns double"));

        String code = "package a; endpackage; package b; endpackage;";
        // Searching from index 5 with -1 gives the last " endpackage", the one that closes package
        // b. With 3 as the third argument the same search gives -1.
        assertEquals(code.lastIndexOf(" endpackage"), DS2CompiledPackage.findToken(code, 5, -1));
        assertEquals(-1, DS2CompiledPackage.findToken(code, 5, 3));
    }
}
