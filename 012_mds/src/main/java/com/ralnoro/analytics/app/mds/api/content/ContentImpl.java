package com.ralnoro.analytics.app.mds.api.content;

import com.ralnoro.analytics.app.mds.api.interfaces.Content;

/**
 * <p>
 *          This class is the wrapper for the Content itself. (i.e. its the wrapper for the actual bits that make up the document, image, etc.)
 */

public class ContentImpl extends AbstractContent implements Content {



     public ContentImpl(Object remoteObject){
        super(remoteObject);
     }


	public String getType() {
		// Fixed type name for every content wrapper.
		return "Content";
	}



}
