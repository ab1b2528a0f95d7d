package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.pam.metadata.PAMPublicTypeConst;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.ExternalIdentity;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import org.junit.jupiter.api.Test;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * A smart object of a public type, made as the metadata helper makes it: the class that the public types name for the
 * type, created in a repository and folder, holding its database key in the Document's external identity.
 */
class SmartObjectCreationTest
{
    /** A repository of the metadata server that creates the Documents and external identities asked for. */
    static class Repository extends OMIRepositoryInterface
    {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T createMetadata(String name, String type)
        {
            if ("Document".equals(type))
            {
                return (T) new Document();
            }
            return (T) new ExternalIdentity()
            {
                private String identifier;

                public String getIdentifier() { return identifier; }
                public void setIdentifier(String identifier) { this.identifier = identifier; }
                public void delete() { }
            };
        }
    }

    @Test
    void createsTheSmartObjectOfTheTypeInItsFolderWithItsKey() throws Exception
    {
        final List<MetadataInterface> folderItems = new ArrayList<MetadataInterface>();
        FolderInterface folder = new FolderInterface()
        {
            public void addItem(MetadataInterface item) { folderItems.add(item); }
            public String getName() { return "Tag Explorers"; }
        };

        Class<?> implClass = PAMPublicTypeConst.getImplementationClassForType(PAMPublicTypeConst.PAMTYPE_TAG_EXPLORER);
        BaseDocumentSmartObjectStubInterface smartObject = (BaseDocumentSmartObjectStubInterface) implClass
                .getConstructor(RepositoryInterface.class, String.class, String.class, FolderInterface.class)
                .newInstance(new Repository(), "Pump 7 tags", "TE42", folder);

        assertEquals("TE42", smartObject.getDatabaseKey());
        assertSame(smartObject, folderItems.get(0));
        Document document = (Document) smartObject.getRepositoryEntity();
        assertEquals("Pump 7 tags", document.getDesc());
        assertEquals(PAMPublicTypeConst.PAMTYPE_TAG_EXPLORER, document.getTextRole());

        smartObject.setDatabaseKey("TE43");
        assertEquals("TE43", smartObject.getDatabaseKey());
    }

    @Test
    void refusesASmartObjectWithoutDatabaseKeyAndAnUnknownType()
    {
        assertThrows(IllegalArgumentException.class,
                () -> new RemoteDataSelectionConSOImpl(new Repository(), "Pump 7", null, null));
        assertThrows(IllegalArgumentException.class, () -> PAMPublicTypeConst.getImplementationClassForType("Unknown"));
    }

    @Test
    void aSmartObjectWithoutExternalIdentityHasNoKey() throws RemoteException
    {
        RemoteAnalyticCaseConSOImpl smartObject = new RemoteAnalyticCaseConSOImpl(new Document());
        RemoteException e = assertThrows(RemoteException.class, smartObject::getDatabaseKey);
        assertEquals("Failed to get database key of Smart Object of class: "
                + "Expected to find an ExternalIdentity within a Document for the Smart Object", e.getMessage());
    }
}
