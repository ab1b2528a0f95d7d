package com.ralnoro.analytics.mo.util;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;

/**
 * The product's window images, for the client's dialogs.
 */
public class ProductUtil
{
    /** The images that the workbench takes from the product for its windows. */
    public static Image[] getProductImages()
    {
        return Window.getDefaultImages();
    }
}
