package com.ralnoro.analytics.app.mds.form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;

/** The SPK import form names the model after the chosen package file when no name is typed (run under Xvfb). */
class EMSPKImportFormTest {

    @Test
    void namesTheModelAfterAnUpperCaseSpkFile() throws Exception {
        File dir = Files.createTempDirectory("spk").toFile();
        File spk = new File(dir, "Churn.SPK");
        spk.createNewFile();
        try {
            EMSPKImportForm form = new EMSPKImportForm();
            for (Component c : form.getComponents()) {
                if (c instanceof JFileChooser) ((JFileChooser) c).setSelectedFile(spk);
            }
            assertEquals("Churn", form.getName());
        } finally {
            spk.delete();
            dir.delete();
        }
    }
}
