/*
 * Checks that the deployment generator reads a properties file, fills the configuration templates
 * from the template folder it names, and writes both the filled files and an AddMetadata request
 * into the output folder it names. The test builds both folders and a set of small templates under
 * a temporary directory. It then writes properties that point at them, runs the generator once,
 * and reads the outputs back as UTF-8 text to look for the substituted values.
 */
package com.ralnoro.analytics.crm.services.deployment;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JPSDeploymentGeneratorTest {

    /**
     * JUnit gives each test a fresh temporary directory and deletes it afterwards, so no templates
     * or outputs carry over between runs.
     */
    @TempDir
    File dir;

    /**
     * FileWriter uses the platform's default charset; the templates here are plain ASCII, so
     * reading them back as UTF-8 gives the same text.
     */
    private void write(File f, String text) throws IOException {
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
    }

    private String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    void writesTheConfigurationAndTheAddMetadataRequest() throws Exception {
        File tpl = new File(dir, "tpl");
        File out = new File(dir, "out");
        // Both folders are created up front because the properties file points the generator at
        // them, and the outputs are read from the output folder.
        tpl.mkdirs();
        out.mkdirs();
        // Templates hold numbered placeholders in braces that the generator replaces; the user
        // template uses only the third and fourth, and the repository id it receives is checked in
        // user.xml.
        write(new File(tpl, "logging.template"), "<Logging level=\"{0}\" file=\"{1}\" target=\"{2}\"/>");
        write(new File(tpl, "information.template"), "<Information host=\"{0}\" port=\"{1}\" repository=\"{2}\"/>");
        write(new File(tpl, "user.template"), "<User repositoryId=\"{2}\" domain=\"{3}\"/>");
        write(new File(tpl, "session.template"), "<Session rootUser=\"{0}\"/>");
        write(new File(tpl, "login-config.template"), "PFS host={0} port={1}");
        write(new File(tpl, "policy.template"), "grant all");
        // ConfigTemplateDir and ConfigOutputDir tie the generator to the two temporary folders;
        // the other keys supply the values that end up in the templates and the request.
        File props = new File(dir, "deploy.properties");
        write(props, "DeploymentName=CRM Services\nOmrHostName=localhost\nOmrPortNumber=8561\n"
                + "RepositoryName=Foundation\nRepositoryId=A0000001.A5ZZZZZZ\nLoggingLevel=INFO\n"
                + "LogTarget=console\nLogFileName=jps.log\nAuthenticationDomain=DefaultAuth\n"
                + "RootSessionUserName=sasadm\nConfigTemplateDir=" + tpl.getPath() + "\nConfigOutputDir=" + out.getPath() + "\n");

        // The arguments are the properties path, then -o with the request's file name; the request
        // is read back from the configured output folder, not from the working directory.
        new JPSDeploymentGenerator(DocumentBuilderFactory.newInstance().newDocumentBuilder(),
                new String[] {props.getPath(), "-o", "deploy.xml"}).run();

        // the template values: console logging is target A1
        assertTrue(read(new File(out, "logging.xml")).contains("target=\"A1\""));
        assertTrue(read(new File(out, "user.xml")).contains("A0000001.A5ZZZZZZ"));
        String request = read(new File(out, "deploy.xml"));
        // Each assertion passes the whole request text as its message, so a failure shows the
        // generated document.
        assertTrue(request.startsWith("<AddMetadata>"), request);
        assertTrue(request.contains("<Reposid>A0000001.A5ZZZZZZ</Reposid>"), request);
        assertTrue(request.contains("Name=\"CRM Services\""), request);
        // the logging service carries the generated configuration as its stored text
        assertTrue(request.contains("StoredText=\"&lt;Logging level=&quot;INFO&quot;"), request);
    }
}
