/*
 * Maps a name, such as an img src, to an Image or null.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Image;

public interface ImageProvider {
	Image getImage(String name);
}
