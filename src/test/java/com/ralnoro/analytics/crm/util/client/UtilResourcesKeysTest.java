/*
 * Collects every string constant of the form Utilities.….txt or .fmt from the compiled classes
 * under the util package tree and adds the eight usage keys built at run time. It then fails with
 * a list of each key that the utilities' resource bundle lacks or holds blank.
 */
package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.stream.Stream;

import javassist.bytecode.ClassFile;
import javassist.bytecode.ConstPool;

import org.junit.jupiter.api.Test;

/** The utilities' bundle has a value for every key that the built utilities read from it. */
class UtilResourcesKeysTest
{
    @Test
    void everyKeyTheUtilitiesReadHasAValue() throws Exception
    {
        // The code source of Utilities is the folder of compiled classes when tests run from build
        // output; the walk below covers util and all of its subpackages.
        Path util = Paths.get(Utilities.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolve("com/ralnoro/analytics/crm/util");
        TreeSet<String> keys = new TreeSet<>();
        // DeleteOrphanedLinkableCells reads its usage lines as "Utilities.DeleteLinkNodes.usage" + 1..8 + ".txt".
        for (int i = 1; i <= 8; i++)
        {
            keys.add("Utilities.DeleteLinkNodes.usage" + i + ".txt");
        }
        List<Path> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(util))
        {
            // The key constants are inlined into their callers, so UtilResources' own constants count where a caller uses them.
            files.filter(p -> p.toString().endsWith(".class") && !p.endsWith("UtilResources.class")).forEach(classes::add);
        }
        for (Path c : classes)
        {
            try (InputStream in = Files.newInputStream(c))
            {
                ConstPool pool = new ClassFile(new DataInputStream(in)).getConstPool();
                // Constant pool entries start at index 1. Only CONST_String entries are string
                // literals, such as Utilities.DeleteLinkNodes.usage1.txt, which the pattern below
                // accepts.
                for (int i = 1; i < pool.getSize(); i++)
                {
                    if (pool.getTag(i) == ConstPool.CONST_String)
                    {
                        String s = pool.getStringInfo(i);
                        if (s.matches("Utilities\\.[\\w.-]+\\.(txt|fmt)"))
                        {
                            keys.add(s);
                        }
                    }
                }
            }
        }
        ResourceBundle bundle = ResourceBundle.getBundle(UtilResources.BUNDLE_NAME);
        List<String> missing = new ArrayList<>();
        for (String key : keys)
        {
            // A key counts as missing when neither the bundle nor its parents has it, or when its
            // value is only whitespace.
            if (!bundle.containsKey(key) || bundle.getString(key).trim().isEmpty())
            {
                missing.add(key);
            }
        }
        // Comparing with an empty list makes a failure print the missing keys in sorted TreeSet
        // order; the message gives how many keys were checked.
        assertEquals(new ArrayList<String>(), missing, keys.size() + " keys read");
    }
}
