/*
 * Resource bundle for the dtree package. It gives its package prefix and hands out one lazily
 * created shared instance. The static shortcuts forward lookups of strings, icons, URLs, files and
 * the class loader to that instance's BaseRB methods.
 */
package com.ralnoro.analytics.dtree;

import com.ralnoro.analytics.dtree.visuals.avp.BaseRB;

import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/*****************************************************************************
* Extends the Base Resoruce Bundle adding an instance to produce resources.
*****************************************************************************/
public class RB extends BaseRB
{
	@Override
	public final String getPackage(){return "com.ralnoro.analytics.dtree.";}
	
	@Override
	public final BaseRB getBundle(){return RB.getInstance();}
	
	//INSTANCE
	private static volatile RB instance=null;
	/**
	 * Double-checked locking. The volatile field lets other threads see the fully built instance,
	 * and the second null check inside the lock stops two threads that both saw null from each
	 * creating one.
	 */
	public static final RB getInstance(){
		  if (instance==null)
		  {
			  synchronized(RB.class){
				  if (instance==null){
					  instance=new RB();
				  }
			  }
		  }
		   return instance;
		}
	
	//STATIC CONVENIENCE METHODS
	public static String getSTRING(String rbKey){return RB.getInstance().getString(rbKey);}
	public static ImageIcon getICON(String rbKey){return RB.getInstance().getIcon(rbKey);}
	public static URL getImageURL(String rbKey){
		return RB.getInstance().getImageUrl(rbKey);
	}
	public static URL getURL(String name) { return RB.getInstance().getUrl(name); }
	public static File getFILE(String fileName){
		return RB.getInstance().getFile(fileName);
	}
	public static ClassLoader getCLASSLOADER(){return RB.getInstance().getClassLoader();}
}
