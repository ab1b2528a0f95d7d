/*
 * Holds a text label and an optional overlay glyph string, turns them into attributed strings
 * styled from a text style, draws them with Java 2D and measures them. The constructors and
 * setText copy the attribute vectors and call build, which produces labelAS and glyphAS; draw
 * paints the glyph string slightly above the baseline and then the label on it.
 * Character-replacement ranges are transparent in the label and visible in the otherwise
 * transparent glyph string, so those ranges show glyph characters instead. Size getters lazily
 * call getTextLayout, which measures the plain label and caches bounds and font metrics.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCStylizedTextElement;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class QCStylizedText {

	/**
	 * Only the first character of the platform line separator is matched by
	 * getLineDelimiterLocations; with a two-character separator the second character is never
	 * compared.
	 */
	protected static final char[] DELIM_LINE;
	
	static {
		DELIM_LINE = System.getProperty("line.separator").toCharArray();
	}
	
	/**
	 * The text to display.
	 */
	public String label;
	
	/**
	 * An ordered array of QC-defined text attributes.
	 */
	public Vector<QCStylizedTextElement> labelAttributes;
	
	/**
	 * A QC-defined AttributedString. This value is constructed from {@link #label} and {@link #labelAttributes}.
	 */
	public AttributedString labelAS;

	/**
	 * An extended glyph sequence that is drawn over the label, offset upward.
	 */
	public String glyph;
	
	/**
	 * An ordered array of QC-defined text attributes.
	 */
	public Vector<QCStylizedTextElement> glyphAttributes;
	
	/**
	 * A QC-defined AttributedString. This value is constructed from {@link #glyph} and {@link #glyphAttributes}.
	 */
	public AttributedString glyphAS;
	
	/**
	 * Base style: its font and colour are the defaults in build, the drawing font and colour in
	 * draw, and the measuring font in getTextLayout.
	 */
	protected TextStyle		textStyle;

	/**
	 * Optional style whose font is used for FONT ranges not marked QCFONT; when null, the base
	 * font is used for them.
	 */
	protected TextStyle		unicodeStyle;

	/**
	 * Flag set if the bounds must be recomputed. The latter is performed lazily. 
	 */
	private boolean		updateTextLayout;
	
	/**
	 * Measured size, always placed at (0,0); zeroed at the start of each getTextLayout and left
	 * zero when there is no label or no graphics context.
	 */
	protected Rectangle bounds;
	
	/**
	 * Height of the label's visual bounding box, as opposed to ascent, which is the font ascent
	 * reported by the layout.
	 */
	protected float		ascentReal;

	protected float		ascent;

	protected float		descent;

	protected float		leading;

	/**
	 * Default origin for draw(Graphics2D), set through setOrigin and (0,0) until then.
	 */
	protected int x;
	protected int y;
	
	public QCStylizedText() {
		super();

		textStyle = new TextStyle( );
		bounds = new Rectangle( );
	
		updateTextLayout = true;
	}

	public QCStylizedText( String _label ) {
		this();
		
		label 				= _label;
		labelAttributes		= null;

		glyph				= null;
		glyphAttributes		= null;

		build( );
	}

	/**
	 * The vectors are copied (their elements are shared), so later additions to or removals from
	 * the caller's vector do not change this text.
	 */
	public QCStylizedText( String _label, Vector _labelAttributes ) {
		this();
		
		label 				= _label;
		labelAttributes		= (_labelAttributes==null) ? null : new Vector(_labelAttributes);

		glyph				= null;
		glyphAttributes		= null;

		build( );
	}

	public QCStylizedText( String _label, Vector _labelAttributes, String _glyph, Vector _glyphAttributes ) {
		this();
		
		label 				= _label;
		labelAttributes		= (_labelAttributes==null) ? null : new Vector(_labelAttributes);

		glyph 				= _glyph;
		glyphAttributes		= (_glyphAttributes==null) ? null : new Vector(_glyphAttributes);

		build( );
	}

	public void dispose( ) {
		
	}
	
	/**
	 * Rebuilds the attributed strings at once but defers measuring: the flag makes the next size
	 * getter call getTextLayout. The glyph fields keep their old values and glyphAS is rebuilt
	 * from them.
	 */
	public void setText( String _label, Vector _labelAttributes ) {
		label 				= _label;
		labelAttributes		= (_labelAttributes==null) ? null : new Vector(_labelAttributes);

		build( );
		updateTextLayout = true;
	}
	
	public void setText( String _label, Vector _labelAttributes, String _glyph, Vector _glyphAttributes ) {
		label 				= _label;
		labelAttributes		= (_labelAttributes==null) ? null : new Vector(_labelAttributes);

		glyph 				= _glyph;
		glyphAttributes		= (_glyphAttributes==null) ? null : new Vector(_glyphAttributes);

		build( );
		updateTextLayout = true;
	}

	public void setUnicodeStyle( TextStyle _unicodeStyle ) {
		unicodeStyle = _unicodeStyle;
	}

	/**
	 * Has nothing to do and always returns true; draw calls it before painting.
	 */
	public boolean buildJ2D() {
		return true;
	}
	
	public boolean build() {
		// A fully transparent colour hides characters while they still take up their advance
		// width.
		Color transparentColor = new Color( 0f, 0f, 0f, 0f );

		// Font for FONT ranges not marked QCFONT: the unicode style's font when that style is set,
		// otherwise the base font.
		Font uniCodeFont = ( unicodeStyle == null ) ? textStyle.getFont( ) : unicodeStyle.getFont( );

		Font labelFont = textStyle.getFont( );
		Color labelColor = textStyle.getColor( );

		double adjustSize = 1.0;
		// Sans symbol font at the base size; getQCFont returns null when the symbol family cannot
		// be loaded.
		Font qcFontSans = getQCFont( textStyle, adjustSize, false );
		getQCFont( textStyle, adjustSize, true );

		/*
		 * Create the label attributed string - labelAS
		 */
		if( labelAttributes != null ) {			
			// The field is assigned only after every attribute is applied. If labelAttributes is
			// null, labelAS is cleared.
			AttributedString labelAS = new AttributedString( label );
			labelAS.addAttribute( TextAttribute.FONT, labelFont );
			labelAS.addAttribute( TextAttribute.FOREGROUND, labelColor );

			int nAttr = labelAttributes.size( );

			for( int j = 0; j < nAttr; j++ ) {
				// Elements are applied in vector order, so where ranges overlap a later element
				// overrides an earlier one.
				QCStylizedTextElement ue = labelAttributes.get( j );

				// Each element spans index[0] inclusive to index[1] exclusive; AttributedString
				// throws IllegalArgumentException for a range outside the text or an empty range.
				if( ue.attr == TextAttribute.FONT ) {					
					labelAS.addAttribute( ue.attr, uniCodeFont, ue.index[0], ue.index[1] );

					if( ue.value.equalsIgnoreCase( "QCFONT" ) ) {
						labelAS.addAttribute( ue.attr, qcFontSans, ue.index[0], ue.index[1] );
					} else {
						labelAS.addAttribute( ue.attr, uniCodeFont, ue.index[0], ue.index[1] );
					}

				} else if( ue.attr == TextAttribute.CHAR_REPLACEMENT ) {
					// Hides the replaced characters in the label; the matching range of glyphAS is
					// made visible in the label colour instead.
					labelAS.addAttribute( TextAttribute.FOREGROUND, transparentColor, ue.index[0], ue.index[1] );
				}
			}

			this.labelAS = labelAS;
		} else {
			this.labelAS = null;
		}
		
		/*
		 * Create the glyph attributed string - glyphAS
		 */
		if (glyph != null) {			
			// The glyph string's base colour is transparent, so only its CHAR_REPLACEMENT ranges
			// show.
			AttributedString glyphAS = new AttributedString( glyph );
			this.glyphAS = glyphAS;
			
			this.glyphAS.addAttribute( TextAttribute.FONT, labelFont );
			this.glyphAS.addAttribute( TextAttribute.FOREGROUND, transparentColor );

			if (glyphAttributes != null) {
				
				int nAttr = glyphAttributes.size( );
				
				for( int j = 0; j < nAttr; j++ ) {
					QCStylizedTextElement ue = glyphAttributes.get( j );
	
					if( ue.attr == TextAttribute.FONT ) {
	
						if( ue.value.equalsIgnoreCase( "QCFONT" ) ) {
							glyphAS.addAttribute( ue.attr, qcFontSans, ue.index[0], ue.index[1] );
						} else {
							glyphAS.addAttribute( ue.attr, uniCodeFont, ue.index[0], ue.index[1] );
						}
	
					} else if( ue.attr == TextAttribute.CHAR_REPLACEMENT ) {
						glyphAS.addAttribute( TextAttribute.FOREGROUND, labelColor, ue.index[0], ue.index[1] );
					}
				}
			}
		} else {
			this.glyphAS = null;
		}

		return true;
	}

	/**
	 * Draws at the origin last given to setOrigin.
	 */
	public void draw(Graphics2D g) {
		draw(g, x, y);
	}
	
	/**
	 * Returns without drawing when g is null. The antialiasing hint and stroke are saved and
	 * restored, while the font and colour stay set to the base style afterwards.
	 */
	public void draw(Graphics2D g, int x, int y) {

		if (g == null) { return; }
		
		Stroke oldStroke = g.getStroke();
		
		Font labelFont = textStyle.getFont( );
		Color labelColor = textStyle.getColor( );

		Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g.setStroke(new BasicStroke(1f));
		g.setFont(labelFont);
		g.setColor(labelColor);

		buildJ2D();
		
		// Without label attributes the label is drawn as one plain string and no glyph string is
		// drawn.
		if (labelAS == null) {
			if (label != null && label.length() > 0) {
				g.drawString(label, x, y);
			}
		} else {	
			AttributedCharacterIterator iter;

			/* 
			 * Glyph - if any - is drawn first
			 */
			iter = (glyphAS == null) ? null : glyphAS.getIterator();

			if (iter != null) {

				// compute offset from a 'ghost' text layout 
				
				FontRenderContext frc  			= g.getFontRenderContext();
				// The glyph is lifted by half the height of the combining double overline in the
				// label font: a bounds height of 3.2 gives (3.2 + 0.5) / 2 = 1.85, truncated to 1
				// pixel.
				TextLayout seed		 			= new TextLayout("\u033f", labelFont, frc); // the combining double overline
				Rectangle2D r2			 		= seed.getBounds();
				double hbar2			 		= r2.getHeight();
				int glyphOffset				= (int)((hbar2 + 0.5) / 2.0);

				g.drawString(iter, x, y - glyphOffset);
			}

			/* 
			 * Label - if any - is drawn last
			 */
			iter = labelAS.getIterator();
			// The label is drawn after the glyph, so it paints over it where both are visible.
			g.drawString(iter, x, y);
		}
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
		g.setStroke(oldStroke);
	}

	/**
	 * Always remeasures, whatever the lazy flag says, and returns the shared Rectangle, which
	 * later measurements overwrite in place.
	 */
	public Rectangle getBounds() {
		getTextLayout( ); // update bounds if needed
		return bounds;
	}
	
	public TextLayout getTextLayout() {

		/*
		 * Learn the font and update the metric members
		 */
		bounds.x = 0;
		bounds.y = 0;
		bounds.width = 0;
		bounds.height = 0;

		// These early returns leave updateTextLayout set, so the next getter tries to measure
		// again.
		if (label == null || label.length() == 0) { return null; }
		
		Graphics graphics = StatGraph.getGraphics();
		if (graphics == null) { return null; }
		
		Graphics2D g	 = (Graphics2D) graphics;
			
		Font labelFont				 = textStyle.getFont( );
		
		g.setFont(labelFont);
		FontRenderContext frc	 = g.getFontRenderContext();

		// Measuring uses an identity transform with antialiasing and fractional metrics off, so
		// sizes do not depend on the shared graphics context's settings.
		frc = new FontRenderContext( null, false, false );

		TextLayout tl;
		
		if( labelAS == null ) {
			tl = ( label == null || label.length( ) == 0 ) ? null : new TextLayout( label, labelFont, frc );
		} else {
			tl = getStringLayout(frc, labelAS);
		}

		// Bounds come from the plain label in the label font, so attribute fonts do not affect the
		// measured size.
		tl = new TextLayout( label, labelFont, frc );

		Rectangle2D r  = tl.getBounds();

		ascentReal = (float)r.getHeight();
		ascent = tl.getAscent( );
		descent = tl.getDescent( );
		leading = tl.getLeading( );

		// Height is truncated and width rounded: ascent 9.6, descent 2.5 and leading 0.4 give
		// height 12, and an advance of 40.5 gives width 41.
		int height = (int)( ascent + descent + leading );
		int width = (int)( tl.getAdvance( ) + 0.5 );

		bounds.x = 0;
		bounds.y = 0;
		bounds.width = width;
		bounds.height = height;

		updateTextLayout = false;

		return tl;
	}
	
	/**
	 * Visual bounds of the whole attributed string laid out as one TextLayout; an empty string
	 * makes TextLayout throw IllegalArgumentException.
	 */
	public static final Rectangle2D getStringBounds(FontRenderContext frc, AttributedString as) {
		AttributedCharacterIterator iter	= as.getIterator( );
		TextLayout t						= new TextLayout( iter, frc );
		Rectangle2D r = t.getBounds();
		
		return r;
	}
	
	/**
	 * Gives the same result as getStringBounds.
	 */
	public static final Rectangle2D sizeString( FontRenderContext frc, AttributedString as ) {
		return getStringBounds(frc, as);
	}

	public static final TextLayout getStringLayout( FontRenderContext frc, AttributedString as ) {
		AttributedCharacterIterator iter	= as.getIterator( );
		TextLayout t						= new TextLayout( iter, frc );

		return t;
	}

	/**
	 * Builds a font from a style element, adding style and weight into the Font style bits. The
	 * size is scaled and rounded unless adjust is -1.0: size 11 with adjust 1.5 gives (int)(16.5 +
	 * 0.5) = 17.
	 */
	public static final Font getFont( TextStyleElement s, double adjust ) {
		String family	= s.getFontFamily( );
		int size		= s.getFontSize( ).getSizeValue( );
		int style		= s.getFontStyle( );
		int weight		= s.getFontWeight( );

		if( adjust != -1.0 ) {
			size = (int) ( size * adjust + 0.5 );
		}

		return new Font( family, style + weight, size );
	}

	public static final Font getFont( TextStyleElement s  ) {
		return( getFont( s, 1.0 ) );
	}

	/**
	 * Only the family comes from uni; size, style and weight come from s.
	 */
	public static final Font getFont( TextStyleElement uni, TextStyleElement s, double adjust ) {
		String family	= uni.getFontFamily( );
		int size		= s.getFontSize( ).getSizeValue( );
		int style		= s.getFontStyle( );
		int weight		= s.getFontWeight( );

		if( adjust != -1.0 ) {
			size = (int) ( size * adjust + 0.5 );
		}

		return new Font( family, style + weight, size );
	}

	public static final Font getFont( TextStyleElement uni, TextStyleElement s ) {
		return( getFont( uni, s, 1.0 ) );
	}

	/**
	 * Chooses the serif or sans symbol family at the base font's size and style, scaled as in
	 * getFont. When FontManager returns a font with another name it prints a notice and returns
	 * null, so callers must allow for null.
	 */
	public static final Font getQCFont( TextStyle s, double adjust, boolean serif ) {
		Font qcFont;
		int size	= s.getFont( ).getSize( );
		int style	= s.getFont().getStyle( );
		int weight	= Font.PLAIN;

		if( adjust != -1.0 ) {
			size = (int) ( size * adjust + 0.5 );
		}

		s.getFont( ).getFamily( );

		String qcFamily	= ( serif ) ? "Times New Roman Symbol" : "Arial Symbol"; 

		qcFont = FontManager.getFont( qcFamily, style + weight, size );

		if( !qcFont.getName( ).equalsIgnoreCase( qcFamily ) ) {
			System.out.println( "Unable to load " + qcFamily + " font." );
			System.out.println( qcFont.getName( ) + "loaded instead." );
		}

		return( qcFont.getName( ).equalsIgnoreCase( qcFamily ) ) ? qcFont : null;
	}

	public static final Font getQCFont( TextStyle s ) {
		return( getQCFont( s, 1.0, false ) );
	}

	public static final Font getQCFont( TextStyle s, double adjust ) {
		return( getQCFont( s, adjust, false ) );
	}

	public static final Font getQCFont( TextStyle s, boolean serif ) {
		return( getQCFont( s, 1.0, serif ) );
	}
	
	public void setOrigin(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Measures only when the flag is set; the other metric getters below follow the same rule.
	 */
	public int getHeight() {
		
		if (updateTextLayout) {
			getTextLayout();
		}
		
		return (bounds.height);
	}
	
	public int getWidth() {
		
		if (updateTextLayout) {
			getTextLayout();
		}
		
		return (bounds.width);
	}
	
	public float getBoundsAscent( ) {
		
		if (updateTextLayout) {
			getTextLayout();
		}
		
		return ascentReal;
	}
	
	public float getFontAscent( ) {
		
		if (updateTextLayout) {
			getTextLayout();
		}
		
		return ascent;
	}
	
	public float getFontDescent( ) {
		
		if (updateTextLayout) {
			getTextLayout();
		}
		
		return descent;
	}
	
	public float getLeading( ) {
		
		if (updateTextLayout) {
			getTextLayout();
		}
		
		return leading;
	}
	
    /**
     * Returns the index of each character equal to the separator's first character, in order, then
     * endIndex - 1 as the end of the last line. For the text ab, newline, cd with a newline
     * separator this gives [2, 4]; an empty iterator starting at 0 gives [-1]. The iterator is
     * left at its end.
     */
    protected int[] getLineDelimiterLocations(AttributedCharacterIterator aci) {
    	
        List<Integer> lineDelimiterList   = new ArrayList<Integer>();
        
        // find all line separators 
        for (char c = aci.first(); ; c = aci.next()) {
        	
            if (c == CharacterIterator.DONE) {
                break;
            }
            
            if (c == DELIM_LINE[0]) { 
            	lineDelimiterList.add(Integer.valueOf(aci.getIndex()));
            }
        }

        // end of run is a delimiter 
        lineDelimiterList.add(Integer.valueOf(aci.getEndIndex() - 1));

        int [] lineDelimiterLocations = new int[lineDelimiterList.size()];
        
        for (int i = 0; i < lineDelimiterList.size(); i++) {
            lineDelimiterLocations[i] = lineDelimiterList.get(i).intValue();
        }
        
        return lineDelimiterLocations;
    }
}
