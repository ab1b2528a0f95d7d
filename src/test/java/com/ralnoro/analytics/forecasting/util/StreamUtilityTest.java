/*
 * Checks that createPath asks the file service to make each directory along the path in order,
 * first /2024 and then /2024/sales. It does so even though the first component starts with a
 * digit.
 */
package com.ralnoro.analytics.forecasting.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.iom.SAS.IFileService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Creating a directory path on the server, one component after the other.
 */
class StreamUtilityTest
{
    @Test
    void createPathMakesAFirstDirectoryWhoseNameStartsWithADigit()
    {
        final List<String> made = new ArrayList<String>();
        IFileService fs = (IFileService) Proxy.newProxyInstance(IFileService.class.getClassLoader(),
                new Class[] { IFileService.class }, new InvocationHandler()
                {
                    public Object invoke(Object proxy, Method m, Object[] args)
                    {
                        if (m.getName().equals("MakeDirectory"))
                        {
                            // The first two arguments are joined into one entry, and the expected
                            // list reads these entries as full directory paths.
                            made.add(args[0] + "" + args[1]);
                        }
                        return null;
                    }
                });

        StreamUtility.createPath(fs, "/2024/sales");

        assertEquals(Arrays.asList("/2024", "/2024/sales"), made);
    }
}
