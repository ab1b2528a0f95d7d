/*
 * Unchecked Error naming a file that was not found on the classpath.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

public class FileNotFoundInClasspath extends Error
{
    public FileNotFoundInClasspath(String fileName)
    {
        super("File was not found on the classpath: " + fileName);
    }
}
