package com.ralnoro.analytics.app.mds.template.editor.models.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplate;

import java.io.File;
import java.io.Serializable;

/**
 * The base of the editor's templates: name, description, type and the file that holds the template,
 * with the conversions of the templates' yes/no and true/false attribute values.
 */
public abstract class Template implements ITemplate, Serializable, Cloneable {
	protected String name = "";
	protected String description = "";
	protected String templateType;
	protected File file;

	public String getTemplateType() {
		return templateType;
	}

	/**
	 * The type under which the template is uploaded: its own type.
	 */
	protected String getUploadedTemplateType() {
		return getTemplateType();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String s) {
		this.description = s;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File value) {
		this.file = value;
	}

	/**
	 * "yes", "y" and "true" (in any case) are true; any other text, and none, is false.
	 */
	public static Boolean TextToBoolean(String s) {
		if (s == null) return Boolean.FALSE;
		s = s.trim();
		return Boolean.valueOf(s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("y") || s.equalsIgnoreCase("true"));
	}

	public static String booleanToYesNo(Boolean b) {
		return Boolean.TRUE.equals(b) ? "yes" : "no";
	}

	public static String booleanToTrueFalse(Boolean b) {
		return Boolean.TRUE.equals(b) ? "true" : "false";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((templateType == null) ? 0 : templateType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Template other = (Template) obj;
		return eq(name, other.name) && eq(description, other.description) && eq(templateType, other.templateType);
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Sends the template to the model manager's server under the file name, with the type under which
	 * it is uploaded (the server puts it in the folder of that type); overwrite replaces a template of
	 * that name.
	 */
	public void upload(String fileName, boolean overwrite) throws Exception {
		byte[] content;
		if (this instanceof UnsupportTemplate) {
			content = ((UnsupportTemplate) this).getByteArray();
		} else {
			org.jdom.output.Format format = org.jdom.output.Format.getPrettyFormat();
			format.setExpandEmptyElements(true);
			content = new org.jdom.output.XMLOutputter(format).outputString(new org.jdom.Document(createElement())).getBytes("UTF-8");
		}
		com.ralnoro.modelmanager.client.ServiceClientFactory.getRemoteModelManagementService()
				.uploadTemplate(content, fileName, getUploadedTemplateType(), null, overwrite);
	}

	/**
	 * The template's XML element; none for a template that is not XML.
	 */
	public org.jdom.Element createElement() {
		return null;
	}

	/**
	 * A template without items of its own: its names are not checked.
	 */
	public String getNamevalidityInfo() {
		return "";
	}

	/**
	 * A copy of the template's fields (the templates copy their items themselves).
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
