// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.ImageHandler): where the images
// of a rendered report are written and the URL they are read from. Only the members that 111's report renderers call.
package com.ralnoro.report.render;

import java.io.File;

public class ImageHandler
{
    private String imageProcessingUrl;
    private File imageTempDirectory;

    /** The URL of an image, with {$imagename} and {$imagetype} in place of its name and type. */
    public void setImageProcessingUrl(String url)
    {
        imageProcessingUrl = url;
    }

    public void setImageTempDirectory(File directory)
    {
        imageTempDirectory = directory;
    }
}
