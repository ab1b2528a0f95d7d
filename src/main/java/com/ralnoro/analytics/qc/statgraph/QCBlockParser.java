/*
 * Builds and configures a QC block overlay from an XML layer element. The two-argument load reuses
 * the overlay already tied to the element or creates one, then hands it to the three-argument
 * load. That method maps the role columns it finds into a RoleColumnMap while registering each
 * role name on the overlay, applies the "_internal" child through loadInternal, reads the display
 * and style options, and finally wraps the data model and role map in a CRD set as the overlay's
 * model. If a variable check fails or no valid blockValue variable is given, the overlay is
 * removed from the graph and false is returned. A missing data set returns false without removing
 * anything.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.gtk.TextStyle;

import org.w3c.dom.Element;

/**
 * Defines the the legend block included in QCShewhart.java.
 */
public final class QCBlockParser
{
    public static final String RB_KEY = "QCBlockParser.";

    //----------------------------------------------------------------------------

    /**
     * Load block module.
     * @return a new QCBlockOverlay object
     */
    public static QCBlockOverlay load(StatGraph graph, Element elem)
    {
        // Reuses the object the graph already associates with this element, so reloading the same
        // element updates one overlay instead of adding another; the cast assumes that object is a
        // QCBlockOverlay.
        QCBlockOverlay block = (QCBlockOverlay)graph.getObjectFromElement(elem);
        if (block == null)
            block = new QCBlockOverlay();
        // Callers get null rather than a half-configured overlay when the boolean load rejects the
        // element.
        return load(graph, block, elem) ? block : null;
    }

    /**
     * Load block module.
     */
    public static boolean load(StatGraph graph, QCBlockOverlay plot, Element elem)
    {
        // parse graph options (needed for "dot-names");
        LayoutOverlayParser.parseGraphOpts(graph, elem, plot);

        //
        // Check the required roles.
        //
        String dataName;
        int col;
        String str, varID;
        Object label;

        // The data set named in the xStart reference supplies every column mapped below, so xEnd,
        // blockIndex, blockValue, class and the role-option columns are all looked up in that same
        // model.
        dataName = StatGraph.getDataName( elem.getAttribute("xStart") );
        DataModel model = graph.getData(dataName);
        if (model == null)
            return false;

        // Collects column indices under numeric role keys; it is wrapped in the CRD built near the
        // end, so every mapping must be made before that point.
        RoleColumnMap roleMap = new RoleColumnMap();

        // XSTART
        str = elem.getAttribute("xStart");
        varID = StatGraph.getVarID(str);
        col = model.getColumn(varID);
        label = model.getColumnLabel(col);
        // A failed check removes the overlay from the graph before returning, so no partly parsed
        // layer is left registered.
        if( ! StatGraph.checkVariable("XSTART", label, null, 1, true) ){
            graph.removeNamedGraph(plot);
            return false;
        }
        // Each numeric key passed to map is paired with the role name given to addRole just after
        // it, and the column index comes from the lookup above.
        roleMap.map(754, col);
        plot.addRole("XSTART", label);

        // XEND
        str = elem.getAttribute("xEnd");
        varID = StatGraph.getVarID(str);
        col = model.getColumn(varID);
        label = model.getColumnLabel(col);
        if( ! StatGraph.checkVariable("XEND", label, null, 1, true) ){
            graph.removeNamedGraph(plot);
            return false;
        }
        roleMap.map(755, col);
        plot.addRole("XEND", label);

        // BLOCKINDEX
        str = elem.getAttribute("blockIndex");
        // blockIndex is optional: if the attribute is not a valid variable reference, the role is
        // skipped without an error.
        boolean uv = StatGraph.isValidVar(str);
        if (uv) {
            varID = StatGraph.getVarID(str);
            col = model.getColumn(varID);
            label = model.getColumnLabel(col);
            if( ! StatGraph.checkVariable("BLOCKINDEX", label, null, 1, true) ){
                graph.removeNamedGraph(plot);
                return false;
            }
            roleMap.map(757, col);
            plot.addRole("BLOCKINDEX", label);
        }

        // BLOCKVALUE and BLOCK
        str = elem.getAttribute("blockValue");
        // Unlike blockIndex, blockValue decides whether parsing continues at all; without a valid
        // reference the else branch at the end removes the overlay and returns false.
        uv = StatGraph.isValidVar(str);
        boolean hasGrpVar = false;
        if (uv) {
            varID = StatGraph.getVarID(str);
            col = model.getColumn(varID);
            label = model.getColumnLabel(col);
            if( ! StatGraph.checkVariable("BLOCKVALUE", label, null, 1, true) ){
                graph.removeNamedGraph(plot);
                return false;
            }
            roleMap.map(758, col);
            plot.addRole("BLOCKVALUE", label);
            // The same column is registered a second time under another key and the BLOCK role
            // name.
            roleMap.map(5, col);
            plot.addRole("BLOCK", label);

            // BLOCKLABEL
            str = elem.getAttribute("class");
            uv = StatGraph.isValidVar(str);
            if (uv) {
                varID = StatGraph.getVarID(str);
                col = model.getColumn(varID);
                label = model.getColumnLabel(col);
                if( ! StatGraph.checkVariable("BLOCKLABEL", label, null, 1,  true) ){
                    graph.removeNamedGraph(plot);
                    return false;
                }
                roleMap.map(759, col);
                plot.addRole("BLOCKLABEL", label);
                roleMap.map(3, col);
                plot.addRole("GROUP", label);
                hasGrpVar = true;
            }

            // All phase limit, alternate label, fill index, subgroup and reference roles are read
            // only when a "Roles" option element exists.
            Element optElem = StatGraph.getOptionAttrsElement(elem, "Roles");
            if (optElem != null) {
                QCLayoutOverlayParser.parseRoleNames(optElem, model, plot);

                // PHASELIMITS
                str = QCLayoutOverlayParser.getRoleColumn(optElem, "INTERNAL_PHASELIMITS");
                // An absent role column is skipped silently; each of the optional roles below
                // follows the same hasColumn guard.
                if ( model.hasColumn(str) ) {
                    col = model.getColumn(str);
                    label = model.getColumnLabel(col);
                    roleMap.map(768, col);
                    plot.addRole("PHASELIMITS", label);
                }

                // PHASEUCL1, PHASEUCL2
                str = QCLayoutOverlayParser.getRoleColumn(optElem, "INTERNAL_PHASEUCL");
                if ( model.hasColumn(str) ) {
                    col = model.getColumn(str);
                    label = model.getColumnLabel(col);
                    // The column is found by role but mapped only when its own name equals
                    // PHASEUCL1 or PHASEUCL2, ignoring case; any other name leaves the role
                    // unmapped. The CTL and LCL blocks below apply the same rule.
                    if (str.equalsIgnoreCase("PHASEUCL1")) {
                        roleMap.map(771, col);
                        plot.addRole("PHASE_UCL1", label);
                    } else if (str.equalsIgnoreCase("PHASEUCL2")) {
                        roleMap.map(774, col);
                        plot.addRole("PHASE_UCL2", label);
                    }
                }

                // PHASECTL1, PHASECTL2
                str = QCLayoutOverlayParser.getRoleColumn(optElem, "INTERNAL_PHASECTL");
                if ( model.hasColumn(str) ) {
                    col = model.getColumn(str);
                    label = model.getColumnLabel(col);
                    if (str.equalsIgnoreCase("PHASECTL1")) {
                        roleMap.map(772, col);
                        plot.addRole("PHASE_CTL1", label);
                    } else if (str.equalsIgnoreCase("PHASECTL2")) {
                        roleMap.map(775, col);
                        plot.addRole("PHASE_CTL2", label);
                    }
                }

                // PHASELCL1, PHASELCL2
                str = QCLayoutOverlayParser.getRoleColumn(optElem, "INTERNAL_PHASELCL");
                if ( model.hasColumn(str) ) {
                    col = model.getColumn(str);
                    label = model.getColumnLabel(col);
                    if (str.equalsIgnoreCase("PHASELCL1")) {
                        roleMap.map(773, col);
                        plot.addRole("PHASE_LCL1", label);
                    } else if (str.equalsIgnoreCase("PHASELCL2")) {
                        roleMap.map(776, col);
                        plot.addRole("PHASE_LCL2", label);
                    }
                }

                // ALTLABEL
                str = QCLayoutOverlayParser.getRoleColumn(optElem, "INTERNAL_ALTLABEL");
                if ( model.hasColumn(str) ) {
                    col = model.getColumn(str);
                    label = model.getColumnLabel(col);
                    roleMap.map(760, col);
                    plot.addRole("BLOCKALTLABEL", label);
                }

                // FILLINDEX
                str = QCLayoutOverlayParser.getRoleColumn(optElem, "INTERNAL_FILLINDEX");
                if ( model.hasColumn(str) ) {
                    col = model.getColumn(str);
                    label = model.getColumnLabel(col);
                    // FILLINDEX is registered under two keys; key 6 is the one crd.isAvailable(6)
                    // tests at the end to switch on discrete fill encoding.
                    roleMap.map(6, col);
                    roleMap.map(761, col);
                    plot.addRole("BLOCKFILLINDEX", label);
                }

                // subgroups
                str = QCLayoutOverlayParser.getRoleValue(optElem, "INTERNAL_SUBGRP");
                dataName = StatGraph.getDataName(str);
                DataModel subgrpModel = graph.getData(dataName);
                QCLayoutOverlayParser.parseRoleNames(optElem, subgrpModel, plot);

                if (subgrpModel != null) {
                    // The subgroup gets its own role map holding only the X column, plus its own
                    // where filter, and is stored apart from the main model through
                    // setSubgrpModel.
                    RoleColumnMap roleMapSub = new RoleColumnMap();
                    // X
                    varID = StatGraph.getVarID(str);
                    if ( subgrpModel.hasColumn(varID) ) {
                        col = subgrpModel.getColumn(varID);
                        label = subgrpModel.getColumnLabel(col);
                        roleMapSub.map(10, col);
                        plot.addRole("X", label);
                    }

                    // parse where filter
                    CRD subgrpCRD = new CRD();
                    subgrpCRD.setSrcModel(subgrpModel);
                    subgrpCRD.setSrcMap(roleMapSub);
                    LayoutOverlayParser.parseWhere(graph, subgrpCRD, plot);

                    plot.setSubgrpModel(subgrpCRD);
                }

                // parse VREF value
                str = QCLayoutOverlayParser.getRoleValueStartsWith(optElem, "INTERNAL_VREF");
                // VREF is matched by prefix; only the phase and index variable names are stored on
                // the overlay, not a model, and only when the named data set exists.
                if (str != null) {
                    dataName = StatGraph.getDataName(str);
                    DataModel vrefModel = graph.getData(dataName);
                    if (vrefModel != null) {
                        QCLayoutOverlayParser.parseRoleNames(optElem, vrefModel, plot);

                        str = QCLayoutOverlayParser.getRoleColumn(optElem, "INTERNAL_VREF_PHASE");
                        String vrefSubgroupVar = QCLayoutOverlayParser.getRoleColumn(optElem, "INTERNAL_VREF_INDEX");
                        plot.setVRefPhaseVar(str);
                        plot.setVRefIndexVar(vrefSubgroupVar);
                    }
                }

                // parse SREF value
                str = QCLayoutOverlayParser.getRoleValueStartsWith(optElem, "INTERNAL_SREF");
                // SREF follows the same steps as VREF with its own phase and index variable names.
                if (str != null) {
                    dataName = StatGraph.getDataName(str);
                    DataModel srefModel = graph.getData(dataName);
                    if (srefModel != null) {
                        QCLayoutOverlayParser.parseRoleNames(optElem, srefModel, plot);

                        str = QCLayoutOverlayParser.getRoleColumn(optElem, "INTERNAL_SREF_PHASE");
                        String srefSubgroupVar = QCLayoutOverlayParser.getRoleColumn(optElem, "INTERNAL_SREF_INDEX");
                        plot.setSRefPhaseVar(str);
                        plot.setSRefIndexVar(srefSubgroupVar);
                    }
                }
            }

            // See if there are any "internal" attributes.
            Element intElem = ParserUtils.getChildWithTagName("_internal", elem);
            // Must run before getBlockType below, because the "context" value in the internal
            // element sets the block type; without an "_internal" child the overlay keeps its
            // existing block type.
            loadInternal(graph, plot, intElem);

            //
            // Load options associated with the graph.
            //

            QCBlockOverlay.BlockType context = plot.getBlockType();

            boolean lines = false;
            boolean fill = false;
            boolean values = false;
            boolean phaseLegend = false;
            // An empty display value turns every part off. "standard" or "all" turns on outline,
            // fill, values and labels. Otherwise each listed keyword sets one flag; for example, a
            // list with outline and values gives lines and values true, fill and labels false.
            str = QCParserUtils.getString("display", elem);
            if (str.length() == 0) {
                plot.setLegend(false);
            }
            // handle new Schema options
            else if (str.equalsIgnoreCase("standard") || str.equalsIgnoreCase("all")) {
                lines = true;
                fill = true;
                values = true;
                phaseLegend = true;
            } else {
                String [] options = StatGraph.parseList2String(str);
                for (int i = 0; i < options.length; i++) {
                    str = options[i];
                    if (str.equalsIgnoreCase("outline")) {
                        lines = true;
                    } else if (str.equalsIgnoreCase("fill")) {
                        fill = true;
                    } else if (str.equalsIgnoreCase("values")) {
                        values = true;
                    }
                    else if (str.equalsIgnoreCase("label") && hasGrpVar) {
                        phaseLegend = true;
                    }

                }
            }
            plot.setRefLine(lines);
            plot.setRefFill(fill);
            plot.setLabels(phaseLegend);
            plot.setLegend(values);

            // Turn on the phase legend.
            if (values && context == QCBlockOverlay.BlockType.PHASE)
                QCShewhart.setPhaseLegend(true);

            // These settings are fixed here and are not read from the element.
            plot.setLegendPosition( QCBlockOverlay.LegendPosition.NONE );
            plot.setRepeat( false );
            plot.setRefLineType(1);

            // Label fit type.
            int iFitType = QCParserUtils.getInteger("fitType", elem);
            // An integer with no matching LabelFit uses TRUNCATED, which is supplied as the
            // default.
            QCBlockOverlay.LabelFit fitType = QCBlockOverlay.LabelFit.fromInteger(iFitType, QCBlockOverlay.LabelFit.TRUNCATED);
            plot.setFitType( fitType );
            // A label position is read only when phase labels are shown, defaulting to ABOVE;
            // otherwise it is forced to NONE.
            if (phaseLegend) {
                // Label placement.
                str = QCParserUtils.getString("labelPosition", elem);
                QCBlockOverlay.LabelPosition labelPosition = QCBlockOverlay.LabelPosition.fromString(str, QCBlockOverlay.LabelPosition.ABOVE);
                plot.setLabelPosition(labelPosition);
            }
            else {
                plot.setLabelPosition( QCBlockOverlay.LabelPosition.NONE );
            }

            // Falls back to "multicolor" fill and a transparency of 0.8 when the attributes are
            // absent.
            str = QCParserUtils.getString("fillType", elem, "multicolor");
            plot.setBlockFillType(str);

            double trans = QCParserUtils.getDouble("dataTransparency", elem, 0.8);
            plot.setBlockFillTransparency( trans );

            // Other parameters.
            plot.setLegendFill( true );
            plot.setFrame( true );
            plot.setVFrame( true );
            plot.setHFrame( true );

            String ctxt = graph.style.getContextName();
            plot.setContextName(ctxt);
            TextStyle ts = new TextStyle();
            GraphStyle.setDefaultTextStyle(graph, null, ts, "UnicodeText");
            plot.setUnicodeLabelStyle( ts );

            Element e;
            // Each style group below first applies defaults from the style named in the attribute,
            // then lets the matching option element override them; reversing the order would let
            // the defaults overwrite explicit settings.
            FillAttrs fa = plot.getWallAttrs();
            GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("wallAttrs"), fa, "WallFill");
            if( (e=StatGraph.getOptionAttrsElement(elem, "WallAttrs")) != null )
                StatGraph.parseFillAttrs(graph, e, fa);

            fa = plot.getBackgroundAttrs();
            GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("backgroundAttrs"), fa, "Backfill");
            if( (e=StatGraph.getOptionAttrsElement(elem, "BackgroundAttrs")) != null )
                StatGraph.parseFillAttrs(graph, e, fa);

            LineAttrs la = plot.getBorderAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("axisAttrs"), la, "AxisLines");
            if( (e=StatGraph.getOptionAttrsElement(elem, "AxisAttrs")) != null )
                StatGraph.parseLineAttrs(graph, e, la);

            // data values
            ts = plot.getTextStyle();
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("valueAttrs"), ts, "ValueText");
            if( (e=StatGraph.getOptionAttrsElement(elem, "ValueAttrs")) != null )
                StatGraph.parseTextAttrs(graph, e, ts);

            // labels text options
            ts = plot.getLabelStyle();
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("labelAttrs"), ts, "ValueText");
            if( (e=StatGraph.getOptionAttrsElement(elem, "LabelAttrs")) != null )
                StatGraph.parseTextAttrs(graph, e, ts);

            // primary block fill options
            fa = plot.getBlockAttrs();
            GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("fillAttrs"), fa, "Block");
            if( (e=StatGraph.getOptionAttrsElement(elem, "FillAttrs")) != null ) {
                StatGraph.parseFillAttrs(graph, e, fa);
                // The reference fill opacity follows the primary block transparency only when a
                // FillAttrs element is present; otherwise it keeps its earlier value.
                plot.setRefFillOpacity( fa.getTransparency() );
            }

            // secondary block fill options
            fa = plot.getAltBlockAttrs();
            GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("altFillAttrs"), fa, "AltBlock");
            if( (e=StatGraph.getOptionAttrsElement(elem, "AltFillAttrs")) != null )
                StatGraph.parseFillAttrs(graph, e, fa);

            // label fill options
            fa = plot.getHeaderAttrs();
            GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("labelFillAttrs"), fa, "BlockHeader");
            if( (e=StatGraph.getOptionAttrsElement(elem, "LabelFillAttrs")) != null ) {
                StatGraph.parseFillAttrs(graph, e, fa);
            }

            // block refline
            la = plot.getRefLineAttrs();
            // The reference line and data-default fill take defaults from fixed style element
            // names only, since no attribute is passed.
            GraphStyle.setDefaultLineStyle(graph, null, la, "Reference");
            if( (e=StatGraph.getOptionAttrsElement(elem, "ReferenceLineAttrs")) != null )
                StatGraph.parseLineAttrs(graph, e, la);

            fa = plot.getRefFillAttrs();
            GraphStyle.setDefaultFillStyle(graph, null, fa, "GraphDataStyleDefault");
            if( (e=StatGraph.getOptionAttrsElement(elem, "DataDefaultAttrs")) != null ) {
                StatGraph.parseFillAttrs(graph, e, fa);
            }

            // Ghosted fill uses the grid line color
            LineAttrs refLine = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph, null, refLine, "GridLines");
            fa = plot.getAltRefFillAttrs();
            fa.setColor( refLine.getColor() );

            //
            // Set the model
            //
            CRD crd = new CRD();
            crd.setSrcModel(model);
            crd.setSrcMap(roleMap);
            LayoutOverlayParser.parseWhere(graph, crd, plot);
            plot.setModel(crd);
            // apply discrete encoding (has to be done after model has been parsed)
            graph.style.recordCurrentCounters();
            int lastContext = graph.style.getContextCount();
            if (crd.isAvailable(6)) {
                // make sure the BLOCK contributes to only one context
                graph.style.setContextCount(lastContext);
                // The encoder receives the primary block fill transparency, so the encoded colors
                // use the same opacity as the block fill.
                QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 4, plot.getBlockAttrs().getTransparency());
            }

            if (LayoutOverlayParser.isIndexVarAssigned(crd)) {
                // make sure the SUBGROUP contributes to only one context
                graph.style.setContextCount(lastContext);
            }

            graph.style.resetToCurrentCounters();

        }
        else {

            // Reached when blockValue is not a valid variable, which makes that role required.
            graph.removeNamedGraph(plot);
            return false;
        }

        return true;
    }

    /**
     * Applies the optional "_internal" child; a null element leaves the overlay unchanged.
     */
    static void loadInternal(StatGraph graph, QCBlockOverlay plot, Element e)
    {
        if( e == null )
            return;

        // Transpose plot axes.
        boolean debug = QCParserUtils.getBoolean("debug", e, false);
        boolean rotate = QCParserUtils.getBoolean("rotate", e, false);

        // Required: context identifier.
        int iContext = QCParserUtils.getInteger("context", e);
        // The "context" integer selects the block type, with BLOCK used as the default.
        QCBlockOverlay.BlockType context = QCBlockOverlay.BlockType.fromInteger(iContext, QCBlockOverlay.BlockType.BLOCK);
        plot.setBlockType( context );
        plot.setPhaseBoxResponse(false);

        // Vertical padding.
        int yPad = QCParserUtils.getInteger("yPad", e, 1);
        // The padding defaults to 1 and is scaled with the graph's line thickness scaling before
        // being stored.
        yPad = graph.scaleLineThickness(yPad);
        plot.setHeightPadding( yPad );

        // Draw a border around the legend box
        boolean border = QCParserUtils.getBoolean("border", e, true);
        plot.setLegendOutline( border );
    }
}
