package com.ralnoro.analytics.spkviewer.retrieve.spk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ralnoro.analytics.spkviewer.MiningResultsImpl;
import com.ralnoro.analytics.spkviewer.retrieve.Package;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

/** The results package reader on a package that holds only its metadata. */
class SpkTest {

    private static String writePackage(Path dir, String abstractText) throws Exception {
        ByteArrayOutputStream meta = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(meta);
        d.writeInt(2); // version 2: UTF-8 text
        d.writeDouble(0);
        d.writeDouble(0);
        byte[] abs = abstractText.getBytes("UTF-8");
        d.writeInt(abs.length);
        d.write(abs);
        d.writeByte(0); // no path
        d.writeInt(0);
        d.writeInt(0);
        d.close();
        String file = dir.resolve("results.spk").toString();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(file))) {
            ZipEntry entry = new ZipEntry("PackageMetaData");
            // the package's SAS block of keywords (none here)
            entry.setExtra(new byte[] { (byte) 0x80, 'G', 4, 0, 'S', 'A', 'S', 0 });
            z.putNextEntry(entry);
            z.write(meta.toByteArray());
            z.closeEntry();
        }
        return file;
    }

    @Test
    void readsThePackageMetadataAndItsAbstractInUtf8(@TempDir Path dir) throws Exception {
        Spk spk = new Spk();
        spk.setFileName(writePackage(dir, "Gewinn über Zeit"));
        Properties p = spk.getServerInfo();
        assertEquals("2", p.getProperty("VERSION"));
        assertEquals("Gewinn über Zeit", p.getProperty("ABSTRACT"));
        assertEquals("No path information", p.getProperty("PATH IDENTIFIER STRING"));
        Vector packages = spk.retrievePackage();
        Package pkg = (Package) packages.get(0);
        assertEquals("Gewinn über Zeit", pkg.getAbstract());
        assertEquals(1960, pkg.getYear(), "a create time of 0 is 1 January 1960");
    }

    @Test
    void theViewerRefusesAPackageWithoutMiningResults(@TempDir Path dir) throws Exception {
        String file = writePackage(dir, "no results");
        Throwable t = assertThrows(Throwable.class, () -> new MiningResultsImpl(file));
        assertTrue(t.getMessage().contains("is not a valid spk file"), t.getMessage());
    }

    @Test
    void anExtractedFolderWithTwoSubfoldersIsDeletedWhole(@TempDir Path dir) throws Exception {
        File root = dir.resolve("extracted").toFile();
        for (String sub : new String[] { "a", "b" }) {
            File d = new File(root, sub);
            d.mkdirs();
            new File(d, "entry.txt").createNewFile();
        }
        assertTrue(VisualUtilities.deleteDir(root));
        assertFalse(root.exists());
    }
}
