/*
 * Tests CILockableLogicalObject through anonymous subclasses that replace getSmartObject and
 * getMAVersion, so no repository is needed. One test makes getSmartObject throw and expects
 * isLocked to report true. The others feed serialized Java objects, through proxy import
 * operations, to fetchAccessControls and unpackCalculatedItems, and expect a serialized MAPO to be
 * read back while a serialized java.io.File is refused with InvalidClassException.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.ListUserAndGroupDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CILockableLogicalObjectTest
{
    /** An object whose lock cannot be read is taken as locked, so it cannot be deleted. */
    @Test
    void unreadableLockCountsAsLocked() throws Exception
    {
        CILockableLogicalObject object = new CILockableLogicalObject((Group) null, null, null)
        {
            @Override
            public MetadataInterface getSmartObject() throws ApplicationException
            {
                // Fails the way an unreachable repository would, with ApplicationException.
                throw new ApplicationException("repository unavailable");
            }

            @Override
            protected String getMAVersion()
            {
                return null;
            }
        };

        // The failure to read the lock must not surface as an exception; isLocked answers true
        // instead.
        assertTrue(object.isLocked());
    }

    /** Import content of the classes an export writes is read back; content of any other class is refused unread. */
    @Test
    void accessControlsImportReadsOnlyExportedClasses() throws Exception
    {
        // One access-control entry named Sales, which is wrapped in a MAPO and serialized under
        // the key CIACL below.
        ListUserAndGroupDO acl = new ListUserAndGroupDO(Collections.singletonList(
                new UserAndGroupDO("Sales", true, false, true, true, "g1")));
        // No calculated item stream is needed for reading access controls, so null is passed.
        ImportOperationInterface operation = importOperation(null);

        ListUserAndGroupDO read = newObject().fetchAccessControls(operation,
                Collections.<String, InputStream>singletonMap("CIACL", serialized(new MAPO(acl))));
        assertEquals("Sales", read.getUsersAndGroups().get(0).getName());
        // The same key holding a serialized java.io.File must be refused with
        // InvalidClassException.
        assertThrows(InvalidClassException.class, () -> newObject().fetchAccessControls(operation,
                Collections.<String, InputStream>singletonMap("CIACL", serialized(new File("acl.txt")))));
    }

    @Test
    void calculatedItemsImportRefusesClassesAnExportDoesNotWrite() throws Exception
    {
        // Here the File arrives as the stream of calculated item g1, the one name listed in the
        // package's CalculatedItems text.
        assertThrows(InvalidClassException.class, () -> newObject().unpackCalculatedItems("o1",
                importOperation(serialized(new File("item.txt")))));
    }

    /**
     * An object whose getSmartObject returns null instead of failing, used by the import tests.
     */
    private static CILockableLogicalObject newObject() throws Exception
    {
        return new CILockableLogicalObject((Group) null, null, null)
        {
            @Override
            public MetadataInterface getSmartObject()
            {
                return null;
            }

            @Override
            protected String getMAVersion()
            {
                return null;
            }
        };
    }

    /** An import of security metadata whose package holds the calculated item g1 as calcItem. */
    private static ImportOperationInterface importOperation(final InputStream calcItem)
    {
        // Answers getTextContent with a CalculatedItems reader listing g1, built anew on each
        // call, and any other method with a map from CalculatedItems_g1 to the given stream.
        final ContentHandlerInterface contents = (ContentHandlerInterface) Proxy.newProxyInstance(
                ContentHandlerInterface.class.getClassLoader(), new Class<?>[] { ContentHandlerInterface.class },
                (proxy, method, args) -> method.getName().equals("getTextContent")
                        ? Collections.singletonMap("CalculatedItems", new StringReader("g1\n"))
                        : Collections.singletonMap("CalculatedItems_g1", calcItem));
        // The import operation hands out that content handler, a do-nothing Log for getLogger and
        // Boolean.TRUE for every other method; a method declared to return some other type would
        // get a ClassCastException from the proxy.
        return (ImportOperationInterface) Proxy.newProxyInstance(
                ImportOperationInterface.class.getClassLoader(), new Class<?>[] { ImportOperationInterface.class },
                (proxy, method, args) -> method.getName().equals("getContentHandler") ? contents
                        : method.getName().equals("getLogger") ? new Log() { } : Boolean.TRUE);
    }

    /**
     * Writes one object with Java serialization into memory and returns a stream over the bytes,
     * the form both import readers are given.
     */
    private static InputStream serialized(Object content) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(content);
        out.close();
        return new ByteArrayInputStream(bytes.toByteArray());
    }
}
