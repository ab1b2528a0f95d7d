package com.ralnoro.ci.services.common.report.render;

import java.awt.Color;

/**
 * The font of a piece of text: face, size (in the renderer's units), colour, bold, italic, underline,
 * and the link that the text carries (an address, a place in the document to go to, or the name of the
 * place that the text is).
 */
public class FontProperties implements Cloneable {

	/** The faces of the report fonts. */
	public enum FontFace {
		SERIF, SANSSERIF, COURIER
	}

	private boolean bold;
	private boolean italic;
	private boolean underline;
	private FontFace fontFace;
	private int size;
	private Color color;
	private String urlLink;
	private String localGoto;
	private String localDestination;

	public FontProperties(boolean bold, FontFace fontFace, int size, Color color) {
		this.bold = bold;
		this.fontFace = fontFace;
		this.size = size;
		this.color = color;
	}

	/** The colour as six hexadecimal digits, "FF0000" for red. */
	public FontProperties(boolean bold, FontFace fontFace, int size, String color) {
		this(bold, fontFace, size, RenderUtils.getColor(color));
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public FontFace getFontFace() {
		return fontFace;
	}

	public int getSize() {
		return size;
	}

	public Color getColor() {
		return color;
	}

	public String getUrlLink() {
		return urlLink;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	public String getLocalGoto() {
		return localGoto;
	}

	public void setLocalGoto(String localGoto) {
		this.localGoto = localGoto;
	}

	public String getLocalDestination() {
		return localDestination;
	}

	public void setLocalDestination(String localDestination) {
		this.localDestination = localDestination;
	}

	/** A copy whose settings can change without changing this one's. */
	@Override
	public FontProperties clone() {
		try {
			return (FontProperties) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
