/*
 * Turns a DOM element that describes a phase-box overlay into a configured QCPhaseBoxOverlay for a
 * StatGraph. The two-argument load reuses the overlay already tied to the element, or makes a new
 * one, and passes it to the three-argument load. That load works in a fixed order: it finds the
 * dataset named by the xStart attribute, turns the display keywords into drawing flags, and maps
 * variable roles to column indices. It then builds an optional subgroup model from a Roles child
 * element, applies style defaults and overrides, and reads the _internal options. Last, it
 * installs the main model. Most failures call drawable.removeNamedGraph on the plot before
 * returning false.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCPhaseBoxOverlay;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.gtk.TextStyle;

import org.w3c.dom.Element;

/**
 * QCPhaseBox parser class.
 */
public final class QCPhaseBoxParser
{
	//
	// Parse internal options.
	//

	static void loadInternal( StatGraph drawable, QCPhaseBoxOverlay plot, Element internal )
	{
		// A missing _internal child leaves the plot's phase-box response and legend label as they
		// were.
		if( internal == null )
			return;

		QCParserUtils.getBoolean( "debug", internal, false );
		QCParserUtils.getBoolean( "rotate", internal, false );
		// Of the flags read here, only phaseBoxResponse reaches the plot, and it defaults to
		// false.
		boolean phaseBoxResponse = QCParserUtils.getBoolean( "phaseBoxResponse", internal, false );

		plot.setPhaseBoxResponse( phaseBoxResponse );

		String legendLabel = null;
		// An absent legendLabel gives null, which setLegendLabel receives as is.
		legendLabel = QCParserUtils.getString( "legendLabel", internal, null );

		plot.setLegendLabel( legendLabel );
	}

	public static final String RB_KEY = "QCPhaseBoxParser.";

	//
	// Load a QCPhaseBoxOverlay; returns null when the element cannot be parsed.
	//

	public static QCPhaseBoxOverlay load( StatGraph drawable, Element elem )
	{
		// Reusing the overlay tied to the element lets a re-parse update the same object. If that
		// object is some other class, the cast throws ClassCastException.
		QCPhaseBoxOverlay plot = (QCPhaseBoxOverlay)drawable.getObjectFromElement( elem );
		if( plot == null ) {
			plot = new QCPhaseBoxOverlay();
		}

		// The three-argument load changes the plot as it goes, so a reused overlay may be partly
		// updated even when null is returned.
		boolean success = load( drawable, plot, elem );
		if( !success ) {
			plot = null;
		}
		return (plot);
	}

	public static boolean load( StatGraph drawable, QCPhaseBoxOverlay plot, Element elem )
	{
		//
		// Optional AG parsing for layout overlay.
		//

		LayoutOverlayParser.parseGraphOpts( drawable, elem, plot );

		//
		// Get input dataset for role information.
		//

		String dName = StatGraph.getDataName( elem.getAttribute( "xStart" ) );
		// The main dataset name comes from the xStart attribute, so every main role is looked up
		// in that one dataset. This early exit returns false without calling removeNamedGraph.
		DataModel data = drawable.getData( dName );
		if( data == null )
			return (false);
		CRD crd = null;

		// Collects the role-to-column pairs for the main model; they take effect only when the map
		// is placed in a CRD at the end.
		RoleColumnMap map = new RoleColumnMap();

		//
		// Get attributes.
		//

		int i;

		i = QCParserUtils.getInteger( "fitType", elem );
		QCBlockOverlay.LabelFit.fromInteger( i, QCBlockOverlay.LabelFit.TRUNCATED );

		boolean bBoundingBox = false;
		boolean bOutline = false;
		boolean bFill = false;
		boolean bHeader = false;
		boolean bConnectBox = false;
		boolean bConnectMean = false;
		boolean bMean = false;

		// An empty value or standard turns on bounding box, outline, fill and header. The value
		// all turns on those four plus mean and connect-box, but not connect-mean.
		String display = QCParserUtils.getString( "display", elem );
		if( display.length() == 0 || display.equalsIgnoreCase( "standard" ) ) {
			bBoundingBox = true;
			bOutline = true;
			bFill = true;
			bHeader = true;
		}
		else if( display.equalsIgnoreCase( "all" ) ) {
			bBoundingBox = true;
			bOutline = true;
			bFill = true;
			bHeader = true;
			bMean = true;
			bConnectBox = true;
		}
		else {
			// Otherwise each listed keyword is matched without regard to case, and unknown
			// keywords are ignored. For example, a list of fill and means sets bBoundingBox, bFill
			// and bMean, and the other four stay false.
			String[] list = StatGraph.parseList2String( display );

			// Every keyword here except connectmean and means also turns on the bounding box. The
			// loop reuses i and display as scratch variables.
			for( i = 0; i < list.length; ++i ) {
				display = list[i];
				if( display.equalsIgnoreCase( "outline" ) ) {
					bBoundingBox = true;
					bOutline = true;
				}
				else if( display.equalsIgnoreCase( "fill" ) ) {
					bBoundingBox = true;
					bFill = true;
				}
				else if( display.equalsIgnoreCase( "values" ) ) {
					bBoundingBox = true;
					bHeader = true;
				}
				else if( display.equalsIgnoreCase( "connectbox" ) ) {
					bBoundingBox = true;
					bConnectBox = true;
				}
				else if( display.equalsIgnoreCase( "connectmean" ) ) {
					bConnectMean = true;
				}
				else if( display.equalsIgnoreCase( "means" ) ) {
					bMean = true;
				}
			}
		}

		// All seven flags are written every time, so values left on a reused plot are always
		// overwritten.
		plot.setBoundingBox( bBoundingBox );
		plot.setOutline( bOutline );
		plot.setFill( bFill );
		plot.setHeader( bHeader );
		plot.setConnectBox( bConnectBox );
		plot.setConnectMean( bConnectMean );
		plot.setMean( bMean );

		//
		// Parse required roles.
		//

		String role = "XSTART";
		String value;
		String varID;
		int cIndex;
		Object label;
		// xStart and xEnd are required. If checkVariable rejects a column's label, the plot is
		// dropped and parsing fails.
		value = elem.getAttribute( "xStart" );
		varID = StatGraph.getVarID( value );
		// The column index is not checked before it is used to fetch the label; the label then
		// goes to checkVariable.
		cIndex = data.getColumn( varID );
		label = data.getColumnLabel( cIndex );
		if( !StatGraph.checkVariable( role, label, null, 1, true ) ) {
			drawable.removeNamedGraph( plot );
			return (false);
		}
		map.map( 754, cIndex ); // Role.XSTART
		plot.addRole( role, label );

		role = "XEND";
		value = elem.getAttribute( "xEnd" );
		varID = StatGraph.getVarID( value );
		cIndex = data.getColumn( varID );
		label = data.getColumnLabel( cIndex );
		if( !StatGraph.checkVariable( role, label, null, 1, true ) ) {
			drawable.removeNamedGraph( plot );
			return (false);
		}
		map.map( 755, cIndex ); // Role.XEND
		plot.addRole( role, label );

		//
		// Parse optional roles.
		//

		role = "PHASEINDEX";
		value = elem.getAttribute( "phaseIndex" );
		// phaseIndex is optional: an attribute that is not a valid variable just skips this role.
		// bTrend has no other use.
		boolean bTrend = StatGraph.isValidVar( value );
		if( bTrend ) {
			varID = StatGraph.getVarID( value );
			cIndex = data.getColumn( varID );
			label = data.getColumnLabel( cIndex );
			if( !StatGraph.checkVariable( role, label, null, 1, true ) ) {
				drawable.removeNamedGraph( plot );
				return (false);
			}
			map.map( 765, cIndex ); // Role.PHASEINDEX
			plot.addRole( role, label );
		}

		// The phase value is required.
		role = "PHASEVALUE";
		value = elem.getAttribute( "phaseValue" );
		// Unlike the other roles in this group, phaseValue is required. The same column is also
		// registered under the block role.
		boolean bYaxis = StatGraph.isValidVar( value );
		if( bYaxis ) {
			varID = StatGraph.getVarID( value );
			cIndex = data.getColumn( varID );
			label = data.getColumnLabel( cIndex );
			if( !StatGraph.checkVariable( role, label, null, 1, true ) ) {
				drawable.removeNamedGraph( plot );
				return (false);
			}
			map.map( 766, cIndex ); // Role.PHASEVALUE
			plot.addRole( role, label );

			// Also map the phase value to the block role.
			map.map( 5, cIndex ); // Role.BLOCK
			plot.addRole( "BLOCK", label );
		}
		else {
			drawable.removeNamedGraph( plot );
			return (false);
		}

		role = "PHASELABEL";
		value = elem.getAttribute( "class" );
		// The class attribute is optional. When present, one column fills both the phase-label
		// role and the group role.
		boolean bClass = StatGraph.isValidVar( value );
		if( bClass ) {
			varID = StatGraph.getVarID( value );
			cIndex = data.getColumn( varID );
			label = data.getColumnLabel( cIndex );
			if( !StatGraph.checkVariable( role, label, null, 1, true ) ) {
				drawable.removeNamedGraph( plot );
				return (false);
			}
			map.map( 767, cIndex ); // Role.PHASELABEL
			plot.addRole( role, label );
			map.map( 3, cIndex ); // Role.GROUP
			plot.addRole( "GROUP", label );
		}

		//
		// Parse internal roles.
		//

		Element roleElem = StatGraph.getOptionAttrsElement( elem, "Roles" );
		// Without a Roles child, no phase-box min, max, mean, connect or subgroup roles are
		// mapped, and parsing can still succeed. Each entry is looked up under its INTERNAL_ name
		// but registered under the name without that prefix.
		if( roleElem != null ) {
			QCLayoutOverlayParser.parseRoleNames( roleElem, data, plot );

			//
			// Create PhaseBox min.
			//

			role = "INTERNAL_PHASEBOX_MIN";
			value = QCLayoutOverlayParser.getRoleValue( roleElem, role );
			if( value == null ) {
				drawable.removeNamedGraph( plot );
				return (false);
			}
			role = "PHASEBOX_MIN";
			varID = StatGraph.getVarID( value );
			// Internal roles check hasColumn before getColumn. A missing min or max column fails
			// the whole parse.
			if( !data.hasColumn( varID ) ) {
				drawable.removeNamedGraph( plot );
				return (false);
			}
			cIndex = data.getColumn( varID );
			label = data.getColumnLabel( cIndex );
			map.map( 778, cIndex ); // Role.PHASEBOX_MIN
			plot.addRole( role, label );

			//
			// Create PhaseBox max.
			//

			role = "INTERNAL_PHASEBOX_MAX";
			value = QCLayoutOverlayParser.getRoleValue( roleElem, role );
			if( value == null ) {
				drawable.removeNamedGraph( plot );
				return (false);
			}
			role = "PHASEBOX_MAX";
			varID = StatGraph.getVarID( value );
			if( !data.hasColumn( varID ) ) {
				drawable.removeNamedGraph( plot );
				return (false);
			}
			cIndex = data.getColumn( varID );
			label = data.getColumnLabel( cIndex );
			map.map( 779, cIndex ); // Role.PHASEBOX_MAX
			plot.addRole( role, label );

			//
			// Create Mean.
			//

			role = "INTERNAL_PHASEBOX_MEAN";
			value = QCLayoutOverlayParser.getRoleValue( roleElem, role );
			// An absent mean entry is skipped whether or not means are displayed.
			if( value != null ) {
				role = "PHASEBOX_MEAN";
				varID = StatGraph.getVarID( value );
				if( !data.hasColumn( varID ) ) {
					// A missing mean column is only an error when means are displayed.
					if( bMean ) {
						drawable.removeNamedGraph( plot );
						return (false);
					}
				}
				else {
					cIndex = data.getColumn( varID );
					label = data.getColumnLabel( cIndex );
					map.map( 780, cIndex ); // Role.PHASEBOX_MEAN
					plot.addRole( role, label );
				}
			}

			//
			// Create PhaseBox connect.
			//

			role = "INTERNAL_PHASEBOX_CONNECT";
			value = QCLayoutOverlayParser.getRoleValue( roleElem, role );
			if( value != null ) {
				role = "PHASEBOX_CONNECT";
				varID = StatGraph.getVarID( value );
				// A connect entry whose column is missing is ignored, even when connect-box
				// display is on.
				if( !data.hasColumn( varID ) ) {
					// Do Nothing
				}
				else {
					cIndex = data.getColumn( varID );
					label = data.getColumnLabel( cIndex );
					map.map( 781, cIndex ); // Role.PHASEBOX_CONNECT
					plot.addRole( role, label );
				}
			}

			//
			// Create subgrp.
			//

			role = "INTERNAL_SUBGRP";
			value = QCLayoutOverlayParser.getRoleValue( roleElem, role );
			if( value == null ) {
				drawable.removeNamedGraph( plot );
				return (false);
			}
			// The subgroup entry's value names both the dataset and the variable inside it. Role
			// names are parsed against that dataset even when it is null.
			dName = StatGraph.getDataName( value );
			DataModel xdata = drawable.getData( dName );
			QCLayoutOverlayParser.parseRoleNames( roleElem, xdata, plot );
			// If the subgroup dataset is not found, no subgroup model is set and parsing still
			// goes on.
			if( xdata != null ) {
				// The subgroup column goes into its own map under the X role. It gets its own CRD,
				// separate from the main model.
				RoleColumnMap xmap = new RoleColumnMap();

				//
				// Instead of Role.BLOCK use Role.X.
				//

				role = "X";

				varID = StatGraph.getVarID( value );
				if( !xdata.hasColumn( varID ) ) {
					drawable.removeNamedGraph( plot );
					return (false);
				}
				cIndex = xdata.getColumn( varID );
				label = xdata.getColumnLabel( cIndex );
				xmap.map( 10, cIndex ); // Role.X
				plot.addRole( role, label );

				crd = new CRD();
				crd.setSrcModel( xdata );
				crd.setSrcMap( xmap );

				// Where filtering is applied to the subgroup CRD on its own, apart from the main
				// CRD.
				LayoutOverlayParser.parseWhere( drawable, crd, plot );

				plot.setSubgrpModel( crd );
			}
		}

		//
		// Parse style options.
		//

		String contextName = drawable.style.getContextName();
		// The context name is copied from the drawable's current style.
		plot.setContextName( contextName );

		TextStyle textStyle = new TextStyle();
		// The Unicode label style uses only style defaults, with no attribute from the element.
		GraphStyle.setDefaultTextStyle( drawable, null, textStyle, "UnicodeText" );
		plot.setUnicodeLabelStyle( textStyle );

		// Each attribute set follows one pattern: first defaults from a named style entry, seeded
		// by the element's attribute, then overrides from a matching options child if present.
		// Running the overrides last lets them win.
		FillAttrs fAttrs = plot.getBackgroundAttrs();
		GraphStyle.setDefaultFillStyle( drawable, elem.getAttribute( "wallAttrs" ), fAttrs, "WallFill" );
		Element internal = StatGraph.getOptionAttrsElement( elem, "WallAttrs" );
		if( internal != null )
			StatGraph.parseFillAttrs( drawable, internal, fAttrs );

		LineAttrs lAttrs = plot.getBorderAttrs();
		GraphStyle.setDefaultDataLineStyle( drawable, elem.getAttribute( "outlineAttrs" ), lAttrs, "Reference" );
		internal = StatGraph.getOptionAttrsElement( elem, "OutlineAttrs" );
		if( internal != null )
			StatGraph.parseLineAttrs( drawable, internal, lAttrs );

		lAttrs = plot.getConnectAttrs();
		GraphStyle.setDefaultDataLineStyle( drawable, elem.getAttribute( "connectAttrs" ), lAttrs, "Fit" );
		internal = StatGraph.getOptionAttrsElement( elem, "ConnectAttrs" );
		if( internal != null )
			StatGraph.parseLineAttrs( drawable, internal, lAttrs );

		TextStyle tAttrs = plot.getLabelStyle();
		GraphStyle.setDefaultTextStyle( drawable, elem.getAttribute( "labelAttrs" ), tAttrs, "ValueText" );
		internal = StatGraph.getOptionAttrsElement( elem, "LabelAttrs" );
		if( internal != null )
			StatGraph.parseTextAttrs( drawable, internal, tAttrs );

		fAttrs = plot.getFillAttrs();
		// The fill, alternate fill and header fills all use PhaseBox as their default style entry,
		// and only the attribute and options child differ.
		GraphStyle.setDefaultFillStyle( drawable, elem.getAttribute( "fillAttrs" ), fAttrs, "PhaseBox" );
		internal = StatGraph.getOptionAttrsElement( elem, "FillAttrs" );
		if( internal != null )
			StatGraph.parseFillAttrs( drawable, internal, fAttrs );

		fAttrs = plot.getAltFillAttrs();
		GraphStyle.setDefaultFillStyle( drawable, elem.getAttribute( "altFillAttrs" ), fAttrs, "PhaseBox" );
		internal = StatGraph.getOptionAttrsElement( elem, "AltFillAttrs" );
		if( internal != null )
			StatGraph.parseFillAttrs( drawable, internal, fAttrs );

		fAttrs = plot.getHeaderAttrs();
		GraphStyle.setDefaultFillStyle( drawable, elem.getAttribute( "labelFillAttrs" ), fAttrs, "PhaseBox" );
		internal = StatGraph.getOptionAttrsElement( elem, "LabelFillAttrs" );
		if( internal != null )
			StatGraph.parseFillAttrs( drawable, internal, fAttrs );

		// The mean and data marker styles, with their outlines, all default from GraphDataStyle1.
		MarkerAttrs mAttrs = plot.getMeanAttrs();
		GraphStyle.setDefaultMarkerStyle( drawable, elem.getAttribute( "meanAttrs" ), mAttrs, "GraphDataStyle1" );
		internal = StatGraph.getOptionAttrsElement( elem, "MeanAttrs" );
		if( internal != null )
			StatGraph.parseMarkerAttrs( drawable, internal, mAttrs );

		lAttrs = plot.getMeanOutlineAttrs();
		GraphStyle.setDefaultLineStyle( drawable, elem.getAttribute( "meanOutlineAttrs" ), lAttrs, "GraphDataStyle1" );
		internal = StatGraph.getOptionAttrsElement( elem, "MeanOutlineAttrs" );
		if( internal != null )
			StatGraph.parseLineAttrs( drawable, internal, lAttrs );

		mAttrs = plot.getMarkerAttrs();
		GraphStyle.setDefaultMarkerStyle( drawable, elem.getAttribute( "markerAttrs" ), mAttrs, "GraphDataStyle1" );
		internal = StatGraph.getOptionAttrsElement( elem, "MarkerAttrs" );
		if( internal != null )
			StatGraph.parseMarkerAttrs( drawable, internal, mAttrs );

		lAttrs = plot.getMarkerOutlineAttrs();
		GraphStyle.setDefaultLineStyle( drawable, elem.getAttribute( "markerOutlineAttrs" ), lAttrs, "GraphDataStyle1" );
		internal = StatGraph.getOptionAttrsElement( elem, "MarkerOutlineAttrs" );
		if( internal != null )
			StatGraph.parseLineAttrs( drawable, internal, lAttrs );

		// The _internal child is read after the styles. loadInternal does nothing when the child
		// is absent.
		Element internalOpts = ParserUtils.getChildWithTagName( "_internal", elem );
		loadInternal( drawable, plot, internalOpts );

		//
		// Set the source data and map.
		//

		crd = new CRD();
		crd.setSrcModel( data );
		crd.setSrcMap( map );

		// Where filtering is applied to the main CRD before setModel installs it.
		LayoutOverlayParser.parseWhere( drawable, crd, plot );

		plot.setModel( crd );

		// Success means all required roles resolved. Optional roles that were missing or skipped
		// do not affect the result.
		return (true);
	}
}
