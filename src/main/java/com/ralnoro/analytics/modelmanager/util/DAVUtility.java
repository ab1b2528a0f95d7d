/*
 * Copies a WebDAV collection tree to a local directory: main builds a DAVResource, makes a
 * _mm_Config folder under the system temp directory and hands both to moveFilesToLocal, which
 * walks the tree. One DAVResource object serves the whole walk. Its path is repointed at each
 * child before that child is read, so recursing into a folder changes a path that the caller's
 * loop resets on its next item.
 */
package com.ralnoro.analytics.modelmanager.util;

import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The utility class that contains the webDAV-like functions that assists accessing
 * the metadata resources.
 * 
 * 
 */
public class DAVUtility {
	private final static Logger LOGGER = Logger.getLogger(DAVUtility.class);
	public static void main(String[] args) throws Exception {
		String url = "http://dav-host.example:8080/SASContentServer/repository/default/ModelManager/ConfigTemplates";
		DAVResource resource = new DAVResource(url,"<USERNAME>","<PASSWORD>");
		String tmpDirName = System.getProperty("java.io.tmpdir");
		File configRoot = new File(new File(tmpDirName),"_mm_Config");
    	if (!configRoot.isDirectory())
    		configRoot.mkdir();
		System.out.println(configRoot.getAbsolutePath());
		DAVUtility.moveFilesToLocal(resource, configRoot);
		System.out.println("it is done");
		System.exit(0);
	}
	
	public static void moveFilesToLocal(DAVResource resource, File parent) throws DAVException, RemoteException{
		if (resource ==null ) return;
		// The child list is fetched once before the loop, so repointing the shared resource below
		// does not change which items are visited.
		List<String> children = resource.getChildrenList(resource.getPath());
		InputStream inStream = null;
		File localFile = null;
		File dir = null;
		FileOutputStream outFile = null;
		for (String item :children){
			resource.setPath(item);
			if(!resource.isCollection()) { //document
				inStream = resource.getContentsInputStream();
				try{
					localFile = new File(parent,Utility.getUrlLastToken(item));
					localFile.createNewFile();
					outFile = new FileOutputStream(localFile);
					byte[] buf = new byte[2048];
					int len;
					// read returns -1 at end of stream, and each pass writes only the len bytes
					// actually read, so a short final chunk adds no stale bytes.
					while ((len = inStream.read(buf)) != -1) {
		                outFile.write(buf,0,len);
		            }
					LOGGER.debug("write " + item);
				}catch(IOException e){ //report the failure to the caller
					LOGGER.error("Failed to write " + item, e);
					// An IOException stops the whole copy, but the finally block still closes both
					// streams.
					throw new RemoteException("Failed to write " + item, e);
				}finally{
					try{
						inStream.close();
						if (outFile != null) outFile.close();
					}catch(IOException e){}
				}
				
			}else{ //folder
				if( !parent.isDirectory()) parent.mkdir();
				dir = new File(parent,Utility.getUrlLastToken(item));
				dir.mkdir();
				LOGGER.debug("Create " + dir.getName());
				moveFilesToLocal(resource, dir);
			}
		}
		
	}
}
