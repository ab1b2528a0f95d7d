/*
 * Stand-in for the platform's com.ralnoro.util.templates.TemplateUtil (outside code that cannot be had here):
 * merges a Velocity template with the values of context files (NAME=VALUE lines) into an output file.
 */
package com.ralnoro.util.templates;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.FileOutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class TemplateUtil
{
    public static void mergeTemplate(File template, File[] contexts, File output)
    {
        try
        {
            VelocityContext context = new VelocityContext();
            for (File f : contexts)
            {
                if (!f.exists())
                    continue;
                Properties p = new Properties();
                try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) { p.load(r); }
                for (String k : p.stringPropertyNames())
                    context.put(k, p.getProperty(k));
            }
            try (Reader in = new InputStreamReader(new FileInputStream(template), "UTF-8");
                 Writer out = new OutputStreamWriter(new FileOutputStream(output), "UTF-8"))
            {
                Velocity.evaluate(context, out, template.getName(), in);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException("Template " + template + " could not be merged", e);
        }
    }
}
