package com.ralnoro.analytics.crm.flow.inbound.generation.templates;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Renders the code templates of the generated decision flows: the template of a name is the
 * resource {@code <name>.vm} beside this class, filled with the given properties.
 */
public class TemplateLoader {

    private static final VelocityEngine ENGINE = new VelocityEngine();

    static {
        ENGINE.init();
    }

    public static String createCode(String templateName, Map<String, Object> properties) {
        InputStream in = TemplateLoader.class.getResourceAsStream(templateName + ".vm");
        if (in == null) {
            throw new IllegalArgumentException("No code template " + templateName);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StringWriter out = new StringWriter();
            ENGINE.evaluate(new VelocityContext(properties), out, templateName, reader);
            return out.toString();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read code template " + templateName, e);
        }
    }
}
