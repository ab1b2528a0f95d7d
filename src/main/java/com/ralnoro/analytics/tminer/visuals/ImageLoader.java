/*
 * Loads images from the class path next to this class. getImage loads by a name relative to the
 * class. getIcon loads from an images/gif<size>/ folder and keeps each result in a static weak map
 * keyed by size and name, so repeated requests return the same Image.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

public class ImageLoader {

	private static WeakHashMap images = new WeakHashMap();
	private final static String SEARCHSTRING = "PropertyBundle.properties";
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	

	/**Loads an image resource relative to this class.*/
	public static Image getImage(String name)
	{
		Image image = Toolkit.getDefaultToolkit().getImage(
			ImageLoader.class.getResource(name));
		return image;
	}
	
	/**Loads an icon of the given size, caching it by size and name.*/
	public static Image getIcon(String name, int size)
	{
		
		
		// For example, size 16 and name open.gif give the key gif16/open.gif, which matches the
		// resource path without the images/ prefix.
		String key = "gif" + size + "/" + name;
		// A cached entry is returned only when it is present and non-null.
		if ( images.containsKey(key) && images.get(key) != null )
		{
			return (Image) images.get(key);
		} 
			URL first = ImageLoader.class.getResource("images/gif" + size + "/" + name);
			logger.debug("\nurl is:" + first);
			// When no resource exists at that path, the caller gets null and nothing is cached.
			if(first == null)
				return null;
			
			if ( first!= null )
			{
				Image image = Toolkit.getDefaultToolkit().getImage(first);
				// Toolkit.getImage may load the pixels lazily, so the cached Image can still be
				// loading when it is returned.
				images.put(key, image);
				return image;
			}	
		
		// Fallback lookup relative to the location of the property bundle.
		URL u=ImageLoader.class.getResource(SEARCHSTRING);
		String ustr=u.getPath();
		
		int index=ustr.indexOf("tmui.jar");
		boolean fromJars = index != -1;
		String dir;
		if(fromJars)
		{
			logger.debug("\n\nFrom jars");
			dir = ustr.substring(0, index ) + "images.jar";
			logger.debug("dir = " + dir);
			name = "gif" + size + "/" + name ; 
			logger.debug("name = " + name);
		}
		else
		{
			logger.debug("\n\nNot From jars");
			dir = "file://" + ustr.substring(0,ustr.length()-SEARCHSTRING.length())  + "images/gif" + size + "/";
			logger.debug("dir = " + dir);
			name = "images/gif" + size + "/" + name ; 
			logger.debug("name = " + name);
		}
			URL u2=null;
			try
			{
			u2=new URL(dir);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		ClassLoader cl = ImageLoader.class.getClassLoader();
			URLClassLoader url = new URLClassLoader(new URL[]
			    { u2}, cl);
		Image image = Toolkit.getDefaultToolkit().getImage(url.getResource(name));  
		images.put(key, image);
		return image; 
		
		  
	}
	
	
	
	
}
