/*
 * Tests that ConfigWizardRmi, when shown, selects the software component already saved in the
 * wizard's properties. The deployment file is pointed at a temporary file through the
 * ap.deployment.config system property. The wizard's properties hold "Second", and the static
 * component list is set before the page is built. clear undoes both the system property and the
 * static list after each test, because both outlive a single test.
 */
package com.ralnoro.analytics.eminer.visuals.configwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigWizardRmiTest {

    /**
     * setSoftwareComponents is static, so the list is reset to null here to keep it from reaching
     * other tests.
     */
    @AfterEach
    void clear() {
        System.clearProperty("ap.deployment.config");
        ConfigurationWizard.setSoftwareComponents(null);
    }

    /** Shown again with the list of components, the page keeps the deployment saved before. */
    @Test
    void showingThePageKeepsTheSavedDeployment() throws Exception {
        // An empty temporary file serves as the deployment file and is deleted when the JVM exits.
        File f = Files.createTempFile("deploy", ".properties").toFile();
        f.deleteOnExit();
        System.setProperty("ap.deployment.config", f.getPath());
        ConfigurationWizard wizard = new ConfigurationWizard();
        wizard.getProperties().put("software_component", "Second");
        ConfigurationWizard.setSoftwareComponents(Arrays.asList("First", "Second"));

        ConfigWizardRmi page = new ConfigWizardRmi(wizard);
        // The page must select "Second", the saved value, rather than the first entry of the list.
        page.showPage(1);
        assertEquals("Second", find(page, JComboBox.class).getSelectedItem());
    }

    /**
     * Searches depth first in component order, returns the first component of the given type, and
     * returns null if there is none.
     */
    private static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
