/*
 * Exercises IFormat against a workspace built entirely from dynamic proxies. The workspace hands
 * out utilities, the utilities hand out a format service, and the service enumerates $CHAR twice,
 * first as a format and then as an informat. Load answers IDs 7 and 8, and character values are
 * echoed back unchanged. Each test gives its workspace its own identifier, and workspaces compare
 * by identity.
 */
package com.ralnoro.analytics.cmp.sasio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.iom.SAS.IFormatEnumerator;
import com.ralnoro.iom.SAS.IFormatService;
import com.ralnoro.iom.SAS.IFormatServicePackage.FormattingMethod;
import com.ralnoro.iom.SAS.IFormatServicePackage.FormattingMethodSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.IFType;
import com.ralnoro.iom.SAS.IFormatServicePackage.IFTypeSeqHolder;
import com.ralnoro.iom.SAS.IUtilities;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/** Formats of a workspace's format service: one character format, $CHAR, whose values the server keeps as given. */
class IFormatTest
{
    /**
     * Wraps a handler as an instance of one interface, defined by the test's class loader.
     */
    private static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler)
    {
        return Proxy.newProxyInstance(IFormatTest.class.getClassLoader(), new Class[] {type}, handler);
    }

    /** The format service of a server that knows $CHAR as format 7 and as informat 8. */
    private static IWorkspace workspace(String id)
    {
        // A one-element array lets the lambda advance a counter that marks which of the two
        // entries GetInfo describes next.
        final int[] index = {0};
        final IFormatEnumerator formats = (IFormatEnumerator) proxy(IFormatEnumerator.class, (p, m, a) -> {
            if ("CurrentIndex".equals(m.getName()))
                return index[0];
            // Two entries, matching the format and informat that GetInfo fills in turn.
            if ("NumFormats".equals(m.getName()))
                return 2;
            // GetInfo: the format first, then the informat
            ((IFTypeSeqHolder) a[2]).value = new IFType[] {index[0] == 0 ? IFType.IFTypeFormat : IFType.IFTypeInformat};
            ((StringSeqHolder) a[3]).value = new String[] {"$CHAR"};
            ((FormattingMethodSeqHolder) a[13]).value = new FormattingMethod[] {FormattingMethod.FormattingMethodCharacter};
            // Each GetInfo call moves to the next entry, so the first call reports IFTypeFormat
            // and the second IFTypeInformat.
            index[0]++;
            return null;
        });
        final IFormatService service = (IFormatService) proxy(IFormatService.class, (p, m, a) -> {
            switch (m.getName())
            {
                case "EnumerateFormats":
                    return formats;
                case "Load":
                    ((LongSeqHolder) a[2]).value = new int[] {7, 8};
                    return null;
                case "FormatCharacterValues":
                case "InformatCharacterValues":
                    // Values go back as given; an ID that is not this call's kind is reported as an exception.
                    int expected = "FormatCharacterValues".equals(m.getName()) ? 7 : 8;
                    // For example, a FormatCharacterValues call that sends ID 8 leaves the result
                    // holder unset and returns "unknown ID 8" in the message holder.
                    if (((int[]) a[0])[0] == expected)
                        ((VariableArray2dOfStringHolder) a[3]).value = (String[][]) a[2];
                    else
                        ((StringSeqHolder) a[7]).value = new String[] {"unknown ID " + ((int[]) a[0])[0]};
                    return null;
                default:
                    return null;
            }
        });
        // Every IUtilities method returns the same format service.
        final IUtilities utilities = (IUtilities) proxy(IUtilities.class, (p, m, a) -> service);
        return (IWorkspace) proxy(IWorkspace.class, (p, m, a) -> {
            switch (m.getName())
            {
                case "Utilities":
                    return utilities;
                case "UniqueIdentifier":
                    return id;
                // hashCode and equals are answered by identity, because the default null would
                // make these primitive-returning calls throw NullPointerException.
                case "hashCode":
                    return System.identityHashCode(p);
                case "equals":
                    return p == a[0];
                default:
                    return null;
            }
        });
    }

    @Test
    void formatsAnIntegerArrayWithACharacterFormat()
    {
        IFormat format = new IFormat(workspace("format"), "$CHAR8.");
        // The service only echoes its input, so this checks that IFormat turns the Integers into
        // "1" and "2" before sending them.
        assertArrayEquals(new String[] {"1", "2"}, format.format(new Integer[] {1, 2}));
    }

    @Test
    void readsAOneCharacterStringThroughTheInformat() throws Exception
    {
        IFormat format = new IFormat(workspace("informat"), "$CHAR8.");
        // A format-ID call would come back as an error, so an echoed "a" shows that parsing went
        // through the informat, ID 8.
        assertEquals("a", format.parseObject("a"));
    }
}
