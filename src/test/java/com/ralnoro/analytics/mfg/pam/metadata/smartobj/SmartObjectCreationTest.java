/*
 * Smart objects are built against an in-process foundation repository, with no metadata server
 * running. The implementation class is looked up from the type constant and built reflectively.
 * Its four-argument constructor takes the repository, the name, the database key and the folder.
 * The result is then read back through the stub interface and through its underlying Document. Two
 * other tests check the refusals: a null key, an unknown type, and a Document without an external
 * identity.
 */
package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.pam.metadata.PAMPublicTypeConst;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.services.information.LocalFoundationRepository;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import org.junit.jupiter.api.Test;

import java.rmi.RemoteException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * A smart object of a public type, made as the metadata helper makes it: the class that the public types name for the
 * type, created in the metadata server's repository and a folder of it, holding its database key in the Document's external
 * identity.
 */
class SmartObjectCreationTest
{
    @Test
    void createsTheSmartObjectOfTheTypeInItsFolderWithItsKey() throws Exception
    {
        LocalFoundationRepository repository = new LocalFoundationRepository();
        // The new tag explorer object is created in this folder under the Products root.
        FolderInterface folder = repository.<FolderInterface>getRootFolder("Products").getSubfolder("Tag Explorers");

        Class<?> implClass = PAMPublicTypeConst.getImplementationClassForType(PAMPublicTypeConst.PAMTYPE_TAG_EXPLORER);
        // The name and the key are passed in that order. The name ends up as the Document's
        // description and the key as its database key.
        BaseDocumentSmartObjectStubInterface smartObject = (BaseDocumentSmartObjectStubInterface) implClass
                .getConstructor(RepositoryInterface.class, String.class, String.class, FolderInterface.class)
                .newInstance(repository, "Pump 7 tags", "TE42", folder);

        assertEquals("TE42", smartObject.getDatabaseKey());
        // Creating the object adds it to the folder, where it is the first member.
        assertSame(smartObject, folder.getMembers().get(0));
        Document document = (Document) smartObject.getRepositoryEntity();
        assertEquals("Pump 7 tags", document.getDesc());
        // The Document's text role holds the public type constant.
        assertEquals(PAMPublicTypeConst.PAMTYPE_TAG_EXPLORER, document.getTextRole());

        // The key can be changed after creation, and the new value is what is read back.
        smartObject.setDatabaseKey("TE43");
        assertEquals("TE43", smartObject.getDatabaseKey());
    }

    @Test
    void refusesASmartObjectWithoutDatabaseKeyAndAnUnknownType()
    {
        // A null database key is refused when the object is constructed.
        assertThrows(IllegalArgumentException.class,
                () -> new RemoteDataSelectionConSOImpl(new LocalFoundationRepository(), "Pump 7", null, null));
        // A type string that has no implementation class gives IllegalArgumentException instead of
        // null.
        assertThrows(IllegalArgumentException.class, () -> PAMPublicTypeConst.getImplementationClassForType("Unknown"));
    }

    @Test
    void aSmartObjectWithoutExternalIdentityHasNoKey() throws RemoteException
    {
        // The constructor accepts a bare Document with no external identity, but reading the key
        // from it then fails.
        RemoteAnalyticCaseConSOImpl smartObject = new RemoteAnalyticCaseConSOImpl(new Document());
        RemoteException e = assertThrows(RemoteException.class, smartObject::getDatabaseKey);
        // The RemoteException message is the fixed prefix followed by the text of the
        // missing-identity failure.
        assertEquals("Failed to get database key of Smart Object of class: "
                + "Expected to find an ExternalIdentity within a Document for the Smart Object", e.getMessage());
    }
}
