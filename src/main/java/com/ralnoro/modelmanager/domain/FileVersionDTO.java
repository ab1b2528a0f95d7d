/*
 * Serializable public-field record describing one stored file version: identifiers, URLs, name,
 * modification date and version label, with no behaviour of its own.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.Date;

public class FileVersionDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String entityKey;
	public String entityUrl;
	public String type;
	public String uuid;
	public String resourceUrl;
	public String name;
	public Date modificationDate;
	public String fileVersion;
	public String smmPath;
}
