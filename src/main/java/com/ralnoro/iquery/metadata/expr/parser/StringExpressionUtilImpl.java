/*
 * Turns stored expression text into resource-aware expressions and turns expressions back into
 * stored, substituted or readable text. newExpression tokenizes the text into string parts, quoted
 * literals and <<...>> references. It has ResourceLocator resolve those references against the
 * model and wraps the pieces in a ResourceAwareStringExpression. The getText methods rebuild text
 * from those pieces, or from the expression kind for other expressions. getReadableText formats
 * time values and numeric constants with the SAS-style format of getSASFormat, and otherwise falls
 * back to readable text. The two fields hold the time zone and locale used whenever a call leaves
 * them out.
 */
package com.ralnoro.iquery.metadata.expr.parser;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItemWithIdentity;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.expr.AbstractTimeValueExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;

import java.text.DateFormat;
import java.text.Format;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The expression text layer. A stored text is expression text in which
 * <code>&lt;&lt;id&gt;&gt;</code> references a resource of the model: a business item by its ID
 * (<code>&lt;&lt;modelID.id&gt;&gt;</code> for one of a base model), a column by its data source and
 * label (<code>&lt;&lt;table.column&gt;&gt;</code>), an OLAP dimension, hierarchy, level or
 * measure by its labels; quoted literals ('...' or "...", a doubled quote standing for itself)
 * are taken as they are. The readable text writes each resolved reference with its label.
 */
public class StringExpressionUtilImpl extends StringExpressionUtil {

    /**
     * The default zone and locale are used by every getReadableText overload that has no zone or
     * locale argument of its own.
     */
    private TimeZone _formatTimeZone = TimeZone.getDefault();
    private Locale _formatLocale = Locale.getDefault();

    public StringExpressionUtilImpl() {
    }

    /** Splits a stored text into its string parts, quoted literals and resource references. */
    static ExpressionIdentifierList tokenize( String text ) {
	ExpressionIdentifierList list = new ExpressionIdentifierList();
	int length = text.length();
	int start = 0;
	int i = 0;
	// Start marks where the pending plain-string part began, and i is the scan position; whenever
	// a token ends, both move past it.
	while ( i < length ) {
	    char ch = text.charAt( i );
	    int end = -1;
	    if ( ch == '<' && text.startsWith( "<<", i ) ) {
		// The close is searched for after the opening pair, so "<<>>" is an empty reference. When
		// there is no later ">>", end stays -1 and the "<" is kept as plain text.
		int close = text.indexOf( ">>", i + 2 );
		if ( close >= 0 ) {
		    end = close + 2;
		}
	    } else if ( ch == '\'' || ch == '"' ) {
		end = i + 1;
		// The literal runs to the next lone quote of the same kind. A doubled quote is skipped as
		// part of the literal, so 'a''b' is one token. An unclosed literal runs to the end of the
		// text.
		while ( end < length ) {
		    if ( text.charAt( end ) == ch ) {
			if ( end + 1 < length && text.charAt( end + 1 ) == ch ) {
			    end += 2;
			    continue;
			}
			end++;
			break;
		    }
		    end++;
		}
	    }
	    // No token starts at this character, so it stays in the pending string part.
	    if ( end < 0 ) {
		i++;
		continue;
	    }
	    // Flushes the text since the last token as a STRING part before adding the token. For
	    // "a<<x>>'b'" this gives STRING "a" (0,1), reference "<<x>>" (1,6) and ESCAPE "'b'" (6,9).
	    if ( start < i ) {
		list.add( new ExpressionIdentifier( ExpressionIdentifier.STRING, text.substring( start, i ), start, i ) );
	    }
	    String token = text.substring( i, end );
	    if ( ch == '<' ) {
		list.add( ResourceIdentifier.parse( token, i, end ) );
	    } else {
		list.add( new ExpressionIdentifier( ExpressionIdentifier.ESCAPE, token, i, end ) );
	    }
	    start = i = end;
	}
	// Trailing text after the last token becomes the final STRING part; an empty text gives an
	// empty list.
	if ( start < length ) {
	    list.add( new ExpressionIdentifier( ExpressionIdentifier.STRING, text.substring( start ), start, length ) );
	}
	return list;
    }

    public ExpressionInterface newExpression( BusinessModel model, String valTxt, int expType, ResourceScope scope )
    throws MetadataException {
	// A null text is tokenized as empty, but the expression still keeps the given valTxt.
	ExpressionIdentifierList identifiers = tokenize( valTxt == null ? "" : valTxt );
	// Resolution is only asked for when at least one reference was found.
	if ( identifiers.getResourceIdentifiers().size() > 0 ) {
	    ResourceLocator.resolveResources( model, identifiers, scope );
	}
	ResourceAwareStringExpression expression = new ResourceAwareStringExpression( model, valTxt, identifiers );
	expression.setExpressionType( expType );
	return expression;
    }

    public ExpressionInterface newExpression( BusinessModel model, String valTxt, int expType )
    throws MetadataException {
	return newExpression( model, valTxt, expType, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE );
    }

    /** The type is left unspecified (0). */
    public ExpressionInterface newExpression( BusinessModel model, String valTxt )
    throws MetadataException {
	return newExpression( model, valTxt, 0 );
    }

    /**
     * Gives the stored form, with items written by ID rather than label.
     */
    public String getText( ExpressionInterface expression ) throws MetadataException {
	return getText( expression, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE, null );
    }

    /** Items of another model than the given one are written qualified by their model's ID. */
    public String getText( ExpressionInterface expression, ResourceScope scope, BusinessModel model )
    throws MetadataException {
	// The scope argument is not used; the call goes to the stored, non-readable form.
	return getText( expression, model, false );
    }

    public String getText( ResourceAwareStringExpression expression, Map<BusinessModelResource, String> resourceNames )
    throws MetadataException {
	StringBuilder buf = new StringBuilder();
	// Each piece is appended in order. A resolved reference whose business resource has an entry
	// in the map is replaced by that name, so with {x → "Sales"} the text "a<<x>>" becomes
	// "aSales". Every other piece keeps its own text.
	for ( ExpressionIdentifier identifier : expression.getIdentifiers().getIdentifiers() ) {
	    String name = null;
	    if ( identifier.isResource() && ( ( ResourceIdentifier )identifier ).getResource() != null ) {
		name = resourceNames.get( ( ( ResourceIdentifier )identifier ).getResource().getBusinessModelResource() );
	    }
	    buf.append( name != null ? name : identifier.getText() );
	}
	return buf.toString();
    }

    private String getText( ExpressionInterface expression, BusinessModel model, boolean readable )
    throws MetadataException {
	String text;
	// A null expression gives the empty string rather than failing.
	if ( expression == null ) {
	    text = "";
	} else if ( expression instanceof ResourceAwareStringExpression && readable ) {
	    StringBuilder buf = new StringBuilder();
	    for ( ExpressionIdentifier identifier : ( ( ResourceAwareStringExpression )expression ).getIdentifiers().getIdentifiers() ) {
		Resource resource = identifier.isResource() ? ( ( ResourceIdentifier )identifier ).getResource() : null;
		// Only resolved references to items with an identity are rewritten, as <<label>>;
		// unresolved references and all other pieces keep their original text.
		if ( resource != null && resource.getBusinessModelResource() instanceof ModelItemWithIdentity ) {
		    buf.append( "<<" ).append( ( ( ModelItemWithIdentity )resource.getBusinessModelResource() ).getLabel() ).append( ">>" );
		} else {
		    buf.append( identifier.getText() );
		}
	    }
	    text = buf.toString();
	} else if ( expression instanceof StringExpression ) {
	    text = ( ( StringExpression )expression ).getText();
	} else if ( expression instanceof ConstantExpression ) {
	    ConstantExpression constant = ( ConstantExpression )expression;
	    text = constant.getValue();
	    // Constants of type 3 are written as a quoted literal, with inner quotes doubled so
	    // tokenize reads them back as one token: it's → 'it''s'.
	    if ( constant.getExpressionType() == 3 && text != null ) {
		text = "'" + text.replace( "'", "''" ) + "'";
	    }
	} else if ( expression instanceof QualifiedColumn ) {
	    QualifiedColumn column = ( QualifiedColumn )expression;
	    text = "<<" + column.getDataSource().getID() + "." + column.getLabel() + ">>";
	} else if ( expression instanceof BusinessModelObject ) {
	    BusinessModelObject item = ( BusinessModelObject )expression;
	    BusinessModel itemModel = item.getBusinessModel();
	    // The model ID prefix is added only when a model is given and the item belongs to a
	    // different, known model. That gives <<m2.id>> for an item of model m2.
	    String prefix = ( model != null && itemModel != null && itemModel != model ) ? itemModel.getID() + "." : "";
	    text = "<<" + prefix + ( readable ? item.getLabel() : item.getID() ) + ">>";
	} else if ( expression instanceof Level ) {
	    // OLAP members are written bare, by unique name or, when readable, by label.
	    text = readable ? ( ( Level )expression ).getLabel() : ( ( Level )expression ).getLevelUniqueName();
	} else if ( expression instanceof Hierarchy ) {
	    text = readable ? ( ( Hierarchy )expression ).getLabel() : ( ( Hierarchy )expression ).getHierarchyUniqueName();
	} else if ( expression instanceof Dimension ) {
	    text = readable ? ( ( Dimension )expression ).getLabel() : ( ( Dimension )expression ).getDimensionUniqueName();
	} else {
	    text = expression.toString();
	}
	return text;
    }

    public String getReadableText( ExpressionInterface expression ) throws MetadataException {
	return getReadableText( expression, null, _formatTimeZone, _formatLocale );
    }

    public String getReadableText( ExpressionInterface expression, TimeZone targetTimeZone ) throws MetadataException {
	return getReadableText( expression, null, targetTimeZone, _formatLocale );
    }

    public String getReadableText( ExpressionInterface expression, String sasFormatText ) throws MetadataException {
	return getReadableText( expression, sasFormatText, _formatTimeZone, _formatLocale );
    }

    public String getReadableText( ExpressionInterface expression, String sasFormatText, TimeZone targetTimeZone )
    throws MetadataException {
	return getReadableText( expression, sasFormatText, targetTimeZone, _formatLocale );
    }

    public String getReadableText( ExpressionInterface expression, Locale targetLocale ) throws MetadataException {
	return getReadableText( expression, null, _formatTimeZone, targetLocale );
    }

    public String getReadableText( ExpressionInterface expression, TimeZone targetTimeZone, Locale targetLocale )
    throws MetadataException {
	return getReadableText( expression, null, targetTimeZone, targetLocale );
    }

    public String getReadableText( ExpressionInterface expression, String sasFormatText, Locale targetLocale )
    throws MetadataException {
	return getReadableText( expression, sasFormatText, _formatTimeZone, targetLocale );
    }

    /**
     * Date, time and datetime values are formatted with the given format (the type's default
     * when none is given) in the given time zone; numeric constants with the given format.
     */
    public String getReadableText( ExpressionInterface expression, String sasFormatText,
				   TimeZone targetTimeZone, Locale targetLocale )
    throws MetadataException {
	// The value stays null unless the expression is a time value or a parsable numeric constant; a
	// null value means no format is applied.
	Object value = null;
	String formatText = sasFormatText;
	if ( expression instanceof AbstractTimeValueExpression ) {
	    value = ( ( AbstractTimeValueExpression )expression ).getValue();
	    if ( formatText == null ) {
		formatText = getDefaultSASFormatText( expression.getExpressionType() );
	    }
	} else if ( expression instanceof ConstantExpression && expression.getExpressionType() == 2
		    && formatText != null && ( ( ConstantExpression )expression ).getValue() != null ) {
	    try {
		// The text is trimmed first, so " 12.5 " parses as 12.5. Text that does not parse leaves
		// the value null.
		value = Double.valueOf( ( ( ConstantExpression )expression ).getValue().trim() );
	    } catch ( NumberFormatException e ) {
		// not a number: the text is shown as it is
	    }
	}
	// A null locale argument falls back to the default locale.
	Format format = value == null ? null : getSASFormat( formatText, targetLocale == null ? _formatLocale : targetLocale );
	if ( format == null ) {
	    return getText( expression, null, true );
	}
	// The zone is set on a clone, so the format object that getSASFormat returned is left
	// unchanged. With no target zone, the format's own zone is kept.
	if ( format instanceof DateFormat && targetTimeZone != null ) {
	    format = ( Format )format.clone();
	    ( ( DateFormat )format ).setTimeZone( targetTimeZone );
	}
	return format.format( value );
    }

    public TimeZone getFormatTimeZone() {
	return _formatTimeZone;
    }

    public void setFormatTimeZone( TimeZone defaultTimezone ) {
	_formatTimeZone = defaultTimezone;
    }

    public Locale getFormatLocale() {
	return _formatLocale;
    }

    public void setFormatLocale( Locale locale ) {
	_formatLocale = locale;
    }
}
