package com.ralnoro.ci.services.common.report.render;

public class FontProperties {
	private boolean underline;
	private String urlLink;
	private String localGoto;
	private Object localDestination;
	private int size;
	private Object fontFace;
	private boolean bold;
	private boolean italic;
	private Object color;

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	public void setLocalGoto(String localGoto) {
		this.localGoto = localGoto;
	}

	public String getLocalGoto() {
		return localGoto;
	}

	public Object getLocalDestination() {
		return localDestination;
	}

	public String getUrlLink() {
		return urlLink;
	}

	public int getSize() {
		return size;
	}

	public Object getFontFace() {
		return fontFace;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public Object getColor() {
		return color;
	}

}
