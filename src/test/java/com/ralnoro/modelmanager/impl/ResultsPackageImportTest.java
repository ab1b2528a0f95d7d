/*
 * Builds results packages in memory as nested zips and imports the same package twice into a new
 * version's Models folder through the repository service. It then reads back each model's files
 * and score code, and the project's retrainable models list. Each nested package is a zip whose
 * bytes become the data of an entry in the zip that holds it. The test needs its own root folder,
 * project and version.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ModelFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Import Results Package through the host's services (ModelManagerWebHost on a free port, after another host in this
 * process): a mining results package (.spk) imported into a version's Models folder makes a model that keeps the
 * package and its score code, twice into the same folder; the retrain wizard's list holds both.
 */
class ResultsPackageImportTest {

    /** Writes a zip entry with its keyword block (zip extra field) as 123's Spk reads it. */
    private static void put(ZipOutputStream zip, String name, String keywords, byte[] data) throws Exception {
        // The extra field is an 8-byte header followed by the UTF-8 keywords. Byte 2 holds the
        // keyword length plus four, so a 10-byte keyword string gives 14. Bytes 3 and 7 stay zero.
        // The cast keeps only the low eight bits of that length.
        byte[] k = keywords.getBytes(StandardCharsets.UTF_8);
        byte[] extra = new byte[8 + k.length];
        extra[0] = (byte) 0x80;
        extra[1] = 'G';
        extra[2] = (byte) (k.length + 4);
        extra[4] = 'S';
        extra[5] = 'A';
        extra[6] = 'S';
        System.arraycopy(k, 0, extra, 8, k.length);
        ZipEntry entry = new ZipEntry(name);
        entry.setExtra(extra);
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    /** A package described as desc, with entries given as (name, keywords, bytes). */
    private static byte[] spk(String desc, Object... entries) throws Exception {
        // Every package starts with a PackageMetaData entry that has no data and whose keywords
        // carry the description in quotes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            put(zip, "PackageMetaData", "__desc__=\"" + desc + "\"", new byte[0]);
            // The entries are read as flat triples, so their count must be a multiple of three. A
            // String, String, byte[] order is required, or the casts fail.
            for (int i = 0; i < entries.length; i += 3) put(zip, (String) entries[i], (String) entries[i + 1], (byte[]) entries[i + 2]);
        }
        return out.toByteArray();
    }

    @Test
    void importsAResultsPackageTwiceIntoAModelsFolder() throws Exception {
        // A host is started and stopped once first, so that the host under test is not the first
        // in this process.
        new ModelManagerWebHost().start(0).stop();
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            // The property must be set before the client registry context is rebuilt, so that the
            // client's services reach this host's port.
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            FolderImpl folder = (FolderImpl) new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder("Packages " + System.nanoTime(), "");
            Project project = folder.addChildProjectTask("Churn", "", "Classification",
                    Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
            String projectId = ((MetadataDTO) project.getRemoteObject()).getId();
            MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", projectId);
            // Index 1 of the version's children is taken to be the Models folder.
            ModelFolderImpl models = (ModelFolderImpl) new VersionImpl(version).getChildObjects().get(1);
            // The package nests three levels deep: the outer package holds METADATA.spk and
            // SCORE.spk, and SCORE.spk holds CODE.spk, which holds the score text.
            byte[] spk = spk("Tree",
                    "METADATA.spk", "__type__=package", spk("Mining Result Metadata", "MININGRESULT", "__type__=binfile",
                            "<MiningResult><_ROOT_ NodeId='Tree' MiningFunction='CLASSIFICATION' MiningAlgorithm='DECISIONTREE'/></MiningResult>".getBytes("UTF-8")),
                    "SCORE.spk", "__type__=package", spk("Path score code",
                            "CODE.spk", "__type__=package", spk("SAS Score Code", "SASCODE", "__type__=txtfile", "P_churn1 = 0.25;".getBytes("UTF-8"))));

            for (String name : new String[] { "tree", "tree 2" }) {
                // The same bytes are imported under two names into one folder. The final string is
                // the source location given with the upload.
                ServiceClientFactory.getMMRepositoryService().addModel(spk, ((MetadataDTO) models.getRemoteObject()).getId(), name, new HashMap<String, Object>(), "host:/tmp/tree.spk");
            }

            StringBuilder listed = new StringBuilder();
            for (MetadataDTO model : ServiceClientFactory.getMMFolderService().getSubfolders(((MetadataDTO) models.getRemoteObject()).getId(), false)) {
                // A TreeSet sorts the file names, so the expected listing does not depend on the
                // order in which the service returns content items.
                TreeSet<String> files = new TreeSet<String>();
                for (MetadataDTO file : ServiceClientFactory.getMMFolderService().getContentItems(model.getId(), false)) files.add(file.getName());
                // as the model's code view reads its score code
                String code = ServiceClientFactory.getMMContentService().getStringVersion(ServiceClientFactory.getAnalyticalModelService().getScoreCode(model.getId()).getId(), null);
                listed.append(model.getName()).append(' ').append(files).append(": ").append(code);
            }
            // Each model's score code reads back with a trailing newline added to the uploaded
            // text.
            assertEquals("tree [miningresult.spk, score.sas]: P_churn1 = 0.25;\ntree 2 [miningresult.spk, score.sas]: P_churn1 = 0.25;\n", listed.toString());
            StringBuilder retrainable = new StringBuilder();
            // Each retrainable model is a map, and only its Name entry is joined here.
            for (Map<String, String> model : ServiceClientFactory.getMMRepositoryService().retrieveRetrainableModels(projectId)) retrainable.append(model.get("Name")).append(';');
            assertEquals("tree;tree 2;", retrainable.toString());
        } finally {
            host.stop();
        }
    }
}
