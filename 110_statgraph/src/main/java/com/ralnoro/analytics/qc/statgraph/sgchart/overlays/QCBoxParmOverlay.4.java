package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipedFormat;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Box plot overlay drawn from precomputed box statistics. It connects the
 * data variables for the boxes and builds the probe tips for the box
 * statistics and the outliers.
 */
public class QCBoxParmOverlay extends QCOverlay
  {
    /**
     * Set from the label column class when role 5 is available.
     */
    private boolean numericL = true;

    private Variable xvalueVar;
    private Variable yvalueVar;
    private Variable labelVar;
    private Variable groupFillVar;
    private Variable groupFillIndexVar;
    private StringVariable groupFillStringVar;
    private Variable groupLineVar;
    private Variable groupLineIndexVar;
    private StringVariable groupLineStringVar;
    private Variable subgrpLabelVar;
    private Variable oocVar;

    private Variable urlVar;
    private Variable outlierYVar;
    private Variable outlierXVar;

    private Variable outlierGVar;
    private Variable missingValueControlVar;
    private NumericVectorVariable numericXVar;

    private StringVector allLabels;

    private Probe outlierProbe;

    NumericVector minWhisker = new NumericVector();
    NumericVector quartile1 = new NumericVector();
    NumericVector median = new NumericVector();
    NumericVector quartile3 = new NumericVector();
    NumericVector maxWhisker = new NumericVector();
    NumericVector mean = new NumericVector();
    StringVector nob = new StringVector();
    NumericVector std = new NumericVector();
    NumericVector sumWgtPipe = new NumericVector();
    NumericVector dataMinPipe = new NumericVector();
    NumericVector dataMaxPipe = new NumericVector();
    StringVector tukeyURL = null;
    StringVector outlierURL = null;

    StringVector xPipe = new StringVector();
    StringVectorVariable tukeyGroupFillVar = new StringVectorVariable();

    NumericVector oocPipe = new NumericVector();
    NumericVector runstestPipe = new NumericVector();
    private boolean markersOn = true;

    /**
     * True by default, so X is treated as discrete unless this is changed before connectVars runs.
     */
    private boolean discreteX = true;

    // Needed to determine if tips have been customized or not.
    private boolean customTips = false;
    private String[] customTipList;
    /**
     * Upper-case stat names that a custom tip entry can select.
     */
    private ArrayList statTips = new ArrayList();
    private HashMap statTipLabel;
    private HashMap statTipFormat;

    // Needed to determine if outlier tips have been customized or not.
    private boolean customOutlierTips = false;

    private int groupFillOrder = 0;
    /**
     * Number of group boxes in each X category, indexed by category. Used to repeat per-category
     * tip values once per box.
     */
    private int[] groupFillsPerCategory;

    private int connectionOrder = 0;

    // Maps outlier tip roles to their role names.
    HashMap outlierTipRoleMap;

    /**
     * Create all the necessary Variable links.
     */
    protected void connectVars()
      {
        CRD md = model;

        // ----- box midpoints/plot order -----
        if (md.isAvailable(10))
          {
            numericX = ((md.getColumnClass(10) == Double.class)) ? true
                : false;

            if (!discreteX && numericX)
              {
                boolean applyFmt = true;
                xvalueVar = connectRaw((short) 10, applyFmt);
              }
            else
              {
                xvalueVar = connectCategory((short) 10, missingCategoryOn);
              }

            if (numericX)
              connectionOrder = 1;
            else
              connectionOrder = 0;

            if (!missingCategoryOn)
              {
                missingValueControlVar = connectRaw((short) 10);
              }

            // Numeric X always drops missing positions, even when missing categories were
            // requested. The control variable then becomes the connected X variable itself,
            // replacing the raw column set just above.
            if (numericX)
              {
                missingCategoryOn = false;
                missingValueControlVar = xvalueVar;
              }

            if ((numericX) && (discreteX))
              {
                numericXVar = new NumericVectorVariable();
                numericXVar.connectFrom(md
                    .getDoubleColumn(10));

                SASFormat fmt = ((ColumnMetadata) md
                    .getColumnLabel(10)).getFormat();
                if (fmt == null)
                  fmt = DataModel.defaultFormat;
                numericXVar.setFormat(new GTKFormat(fmt));
              }

            // A discrete axis hides numeric X from later code: the column class moves to
            // numericDiscreteX and numericX becomes false. Every check of numericX below,
            // including the tip pipes, therefore treats a numeric discrete axis as categorical.
            // connectionOrder is set before this point, so it still follows the column class.
            if (discreteX)
              {
                numericDiscreteX = numericX;
                numericX = false;
              }
          }
        else
          {
            xvalueVar = null;
            numericX = false;
          }

        // ----- response values -----
        if (md.isAvailable(11))
          {
            numericY = (md.getColumnClass(11) == Double.class) ? true
                : false;
            yvalueVar = connectRaw((short) 11);
          }
        else
          {
            yvalueVar = null;
          }

        // ----- data label ----
        if (md.isAvailable(5))
          {
            numericL = (md.getColumnClass(5) == Double.class) ? true
                : false;
            labelVar = connectCategory((short) 5, false);
          }
        else
          labelVar = null;

        // ---- Group Fill variable ----
        if (md.isAvailable(3))
          {
            groupFillVar = connectRaw((short) 3);
            groupFillVar.setFormattedValueMissingValueExceptionsEnabled(false);

            groupFillStringVar = (StringVariable) connectCategory((short) 3,
                true);
          }
        else
          groupFillVar = null;

        // ---- Group Fill index variable ----
        if (md.isAvailable(44))
          {
            groupFillIndexVar = connectRaw((short) 44);
          }
        else
          groupFillIndexVar = null;

        // ---- Group Line variable ----
        if (model.isAvailable(46))
          {
            groupLineVar = connectRaw((short) 46);
            groupLineVar.setFormattedValueMissingValueExceptionsEnabled(false);
            groupLineStringVar = (StringVariable) connectCategory((short) 46,
                true);

          }
        else
          groupLineVar = null;

        // ---- Group Line index variable ----
        if (model.isAvailable(795))
          {
            groupLineIndexVar = connectRaw((short) 795);
          }
        else if (md.isAvailable(44))
          {
            groupLineIndexVar = connectRaw((short) 44);
          }
        else
          {
            groupLineIndexVar = null;
          }

        // ---- Subgroup label
        if ((model2 != null) && (model2.isAvailable(798)))
          {
            subgrpLabelVar = connectRaw(model2, (short) 798);
          }
        else
          {
            subgrpLabelVar = null;
          }

        // ---- Out of control variable ----
        if (model.isAvailable(796))
          {
            oocVar = connectRaw((short) 796);
          }
        else
          oocVar = null;

        // The URL column is connected without checking availability, unlike the other roles.
        urlVar = connectCategory((short) 52, false);

        // Keep only the observations whose category and group values are not
        // missing, unless missing values are shown.
        int[] obs = null;
        int obsCount = 0;
        boolean subset = false;
        if (
        // Category missing observations
        (!(missingCategoryOn) && (missingValueControlVar != null))
        // Group missing observations
            || ((!(missingGroupOn) && (groupFillVar != null))))
          {

            // The count comes from the category control variable when it exists, otherwise from
            // the group variable. The enclosing condition guarantees that at least one of them is
            // non-null.
            int count = (missingValueControlVar != null) ? missingValueControlVar
                .getValueCount() : groupFillVar.getValueCount();
            obs = new int[count];

            // When both filters apply, an observation is kept only if neither value is missing.
            // For example, with 5 observations, the category missing at 1 and the group missing at
            // 3, obs becomes [0,2,4] and obsCount is 3. obs is sized to the full count, and only
            // its first obsCount entries are meaningful.
            for (int i = 0; i < count; i++)
              {
                if ( (!(missingCategoryOn) && (missingValueControlVar != null)) &&
                    (!(missingGroupOn) && (groupFillVar != null)))  
                  {
                    if (!missingValueControlVar.isMissing(i) &&
                        !groupFillVar.isMissing(i))
                      obs[obsCount++] = i;
                  }
                else if (missingValueControlVar != null && 
                        !(missingCategoryOn) &&
                        !missingValueControlVar.isMissing(i))
                  {
                    obs[obsCount++] = i;
                  }
                else if (groupFillVar != null && 
                         !(missingGroupOn) &&
                         !groupFillVar.isMissing(i))
                  {
                    obs[obsCount++] = i;
                  }
              }

            // Subsetting is requested only when at least one observation was dropped, so data with
            // no missing values leaves subset false.
            if ( obsCount < count )
                subset = true;
          }
        // -----------------------------

        VariableProcessor vp = null;
        // A processor is created only when sorting, group ordering, subsetting or a where clause
        // is needed. When vp stays null, the custom tip variables connected below are not added to
        // any processor.
        if (
        // Discrete charts sorted
        ((md.getSortRole() == 10) && (xvalueVar != null))
        // Sorting of group fill values
            || ((groupFillVar != null) && (groupFillOrder != 0))
            // Subset of observations
            || subset
            // Where clause
            || (md.whereExpression != null))
          {
            vp = new VariableProcessor();

            if (xvalueVar != null)
              {
                vp.addVariable(xvalueVar);

                if (md.getSortRole() == 10)
                  {
                    vp.setSort(xvalueVar, 1);
                  }
              }

            if (numericXVar != null)
              vp.addVariable(numericXVar);

            if (groupFillVar != null)
              {
                vp.addVariable(groupFillVar);

                if (getGroupFillOrder() == 1)
                  groupFillVar.setUniqueValueSort(1);
                else if (getGroupFillOrder() == 2)
                  groupFillVar.setUniqueValueSort(2);

                // Character group values sort by their formatted text, and numeric group values
                // sort by their raw values.
                groupFillVar
                    .setSortByFormattedValues(groupFillVar instanceof StringVariable);
                // With missing groups hidden, role 3 is recorded as a where role.
                if (!missingGroupOn)
                  whereRoles = new int[]
                  { 3 };
                // have to add for group to sort
                vp.addVariable(groupFillStringVar);
              }

            if (groupFillIndexVar != null)
              {
                vp.addVariable(groupFillIndexVar);
              }

            if (urlVar != null)
              vp.addVariable(urlVar);

            // The response and label variables are added only when subsetting, so that they are
            // reduced to the same observations. The kept observations are also recorded on the
            // model.
            if (subset)
              {
                vp.addVariable(yvalueVar);
                addVarToVP(vp, labelVar);
                vp.setSubsetByObservation(obs, obsCount);
                model.subsetObs = obs;
                model.subsetObsCount = obsCount;
              }
            addCRDWhereClause(vp);
            // ----------------------------
          }

        createInternalVariables();
        
        probe = new Probe();

        probe.setTrimOn(true);

        if (probeID != null)
            probe.addString(probeIDLabel, "" + probeID);

        if (urlVar != null)
            probe.addPipe("_URL_", tukeyURL);

        GTKFormat fmt = null;

        SASFormat sfmt = getFormat(11);
        if (sfmt == null)
          {
            fmt = new GTKFormat(DataModel.defaultFormat);
          }
        else
          fmt = new GTKFormat(sfmt);

        // Custom tips replace the whole default set of box tips, including the X and group
        // entries.
        if (customTips)
          {
            int xCount = (xvalueVar != null) ? xvalueVar.getUniqueValueCount()
                : -1;

            for (int i = 0; i < customTipList.length; i++)
              {
                if (customTipList[i] == null)
                  continue;

                // Names in customTipList are matched case-insensitively. statTips, statTipLabel
                // and statTipFormat are expected to use upper-case keys.
                if (statTips.contains(customTipList[i].toUpperCase()))
                  {
                    String tipRole = customTipList[i].toUpperCase();
                    String label = null;
                    GTKFormat tipFmt = fmt;
                    if (statTipLabel != null)
                      {
                        label = (String) statTipLabel.get(tipRole);
                      }
                    if (statTipFormat != null)
                      {
                        String fName = (String) statTipFormat.get(tipRole);
                        // A per-tip format replaces the response format only when it names a
                        // non-character format. Blank, unknown or character format names keep fmt.
                        if (fName != null && fName.trim().length() > 0)
                          {
                            SASFormat sasFmt = SASFormat.getInstance(fName);
                            if ((sasFmt != null)
                                && (!sasFmt.isCharacterFormat()))
                              tipFmt = new GTKFormat(sasFmt);
                          }
                      }
                    addStatTipPipe(tipFmt, tipRole, label);
                  }
                else
                  {
                    int cnt = 0;
                    // Scans tip roles 300, 301, ... in sequence and stops at the first unavailable
                    // role. A gap in the numbering hides all later roles.
                    while (model
                        .isAvailable(300
                            + cnt))
                      {
                        int r = 300
                            + cnt;
                        String roleName = (tipRoleMap != null) ? (String) tipRoleMap
                            .get(new Integer(r)) : null;
                        if ((roleName != null)
                            && roleName.equals(customTipList[i].toUpperCase()))
                          {
                            ColumnMetadata cmd = getRoleMetadata(roleName);
                            int col = model.getSrcModel().getColumn(
                                cmd.getName());
                            StringVector uniqueValue = new StringVector();
                            if (cmd.getType() == 1)
                              {
                                NumericVectorVariable nvv = new NumericVectorVariable();

                                nvv.connectFrom(model.getSrcModel()
                                    .getDoubleColumn(col));
                                if (vp != null)
                                  vp.addVariable(nvv);
                                if (cmd.getFormat() != null)
                                  nvv.setFormat(new GTKFormat(cmd.getFormat()));
                                else
                                  nvv.setFormat(new GTKFormat(
                                      DataModel.defaultFormat));
                                for (int ii = 0; ii < nvv
                                    .getUniqueValueCount(); ii++)
                                  {
                                    try
                                      {
                                        uniqueValue.addValue(nvv.formattedUniqueValue
                                            .getValue(ii));
                                      }
                                    catch (MissingValueException e)
                                      {
                                        uniqueValue
                                            .addValue(StatGraph.missingOption);
                                      }
                                  }
                              }
                            else
                              {
                                StringVectorVariable svv = new StringVectorVariable();
                                svv.connectFrom(model.getSrcModel()
                                    .getStringColumn(col));
                                if (vp != null)
                                  vp.addVariable(svv);
                                if (cmd.getFormat() != null)
                                  svv.setFormat(new GTKFormat(cmd.getFormat()));
                                for (int ii = 0; ii < svv
                                    .getUniqueValueCount(); ii++)
                                  {
                                    try
                                      {
                                        uniqueValue.addValue(svv.formattedUniqueValue
                                            .getValue(ii));
                                      }
                                    catch (MissingValueException e)
                                      {
                                        uniqueValue
                                            .addValue(StatGraph.missingCharacter);
                                      }
                                  }
                              }

                            // Without an X variable, only the first unique value is shown, as a
                            // single string. If that value is missing, the tip is left out.
                            if (xCount < 0)
                              {
                                try
                                  {
                                    probe.addString(cmd.getLabel(), uniqueValue
                                        .getValue(0));
                                  }
                                catch (MissingValueException mve)
                                  {
                                  }
                              }
                            else if (uniqueValue.getValueCount() != xCount)
                              {
                                // don't include it if not xCount values
                                cnt++;
                                continue;
                              }
                            else if (groupFillVar == null)
                              {
                                probe.addPipe(cmd.getLabel(), uniqueValue);
                              }
                            else
                              {
                                StringVector sv = new StringVector();
                                for (int ii = 0; ii < uniqueValue
                                    .getValueCount(); ii++)
                                  {
                                    try
                                      {
                                        String v = uniqueValue.getValue(ii);
                                        // Each category value is repeated once per group box in
                                        // that category, so the pipe has one entry per box. For
                                        // example, categories A and B with [3,2] group boxes give
                                        // A,A,A,B,B.
                                        for (int g = 0; g < groupFillsPerCategory[ii]; g++)
                                          {
                                            sv.addValue(v);
                                          }
                                      }
                                    catch (MissingValueException mve)
                                      {
                                      }
                                  }
                                probe.addPipe(cmd.getLabel(), sv);
                              }
                          }
                        cnt++;
                      }
                  }
              }
          }
        else
          {

            // A subgroup label, when present, takes the place of the X variable in the default
            // tips.
            if (subgrpLabelVar != null)
              {
                String xName = subgrpLabelVar.getLabel();
                probe.addPipe(xName,
                    ((StringVariable) subgrpLabelVar).uniqueValue);
              }
            else if (xvalueVar != null)
              {
                String xName = xvalueVar.getLabel();
                if (groupFillVar == null)
                  {
                    if (numericX)
                      probe.addPipe(xName,
                          ((NumericVariable) xvalueVar).formattedUniqueValue);
                    else
                      probe
                          .addPipe(xName, ((StringVariable) xvalueVar).uniqueValue);
                  }
                else
                  {

                    probe.addPipe(xName, xPipe);
                    probe.addPipe(groupFillVar.getLabel(),
                        tukeyGroupFillVar.value);

                  }
              }
            else
            if (groupFillVar != null)
                probe.addPipe(groupFillVar.getLabel(), tukeyGroupFillVar.value);

            // The data minimum and maximum tips are shown only while markers are on. The whisker
            // and quartile tips are always shown.
            if (markersOn)
                addStatTipPipe(fmt, "DATAMIN");
            addStatTipPipe(fmt, "MIN");

            addStatTipPipe(fmt, "Q1");

            addStatTipPipe(fmt, "MEDIAN");

            addStatTipPipe(fmt, "Q3");

            addStatTipPipe(fmt, "MAX");

            if (markersOn)
                addStatTipPipe(fmt, "DATAMAX");

            addStatTipPipe(fmt, "MEAN");

            addStatTipPipe(fmt, "STD");

            addStatTipPipe(fmt, "N");
          }

        // add outlier stats
        outlierProbe = new Probe();

        outlierProbe.setTrimOn(true);

        if (urlVar != null)
            outlierProbe.addPipe("_URL_", outlierURL);

        // This call needs the response column: yvalueVar is null when role 11 is unavailable.
        String yName = yvalueVar.getLabel();

        // add additional tips for outliers.
        if (customOutlierTips)
          {
            // if the rolemap is not null, then we have selectable tips for the
            // outliers and we have to do some more work
            int cnt = 0;
            String[] stats = getSubsettedStringColumn((short) 47);
            // Outlier tip roles are scanned from 350 upward and stop at the first unavailable
            // role, in the same way as the box tip roles.
            while (model.isAvailable(350 + cnt))
              {
                int r = 350 + cnt;
                if ((outlierTipRoleMap != null)
                    && (outlierTipRoleMap.get(new Integer(r)) != null))
                  {
                    String roleName = (String) outlierTipRoleMap.get(new Integer(r));
                    // The "Y" role reuses the formatted outlier response values instead of reading
                    // its own column.
                    if (roleName.equals("Y"))
                      {
                        outlierProbe.addPipe(yName,
                            ((NumericVariable) outlierYVar).formattedValue);
                        cnt++;
                        continue;
                      }
                    StringVector sv = new StringVector();
                    ColumnMetadata cmd = getRoleMetadata(roleName);
                    if (cmd.getType() == 1)
                      {
                        double[] v = getSubsettedDoubleColumn((short) r);

                        // The formatted missing value depends on the format;
                        // fall back to the default missing text.
                        String formattedMiss = StatGraph.missingOption;
                        SASFormat tipFmt = cmd
                            .getFormat();
                        if (tipFmt != null && !tipFmt.isCharacterFormat())
                          {
                            // The missing text is taken from the numeric format itself. A null
                            // result or a plain "." falls back to the default missing option.
                            formattedMiss = tipFmt.format(new Double(
                                Double.NaN)).trim();
                            if ((formattedMiss == null)
                                || (formattedMiss.equals(".")))
                              formattedMiss = StatGraph.missingOption;
                          }
                        else
                          tipFmt = DataModel.defaultFormat;

                        // only outlier observations are shown
                        for (int i = 0; i < stats.length; i++)
                          {
                            if (stats[i].equalsIgnoreCase("OUTLIER")
                                || stats[i].equalsIgnoreCase("FAROUTLIER")
                                )
                              {
                                if (Double.isNaN(v[i]))
                                  {
                                    sv.addValue(formattedMiss);
                                  }
                                else
                                  {
                                    sv.addValue(tipFmt.format(Double.valueOf(v[i])));
                                  }
                              }
                          }
                      }
                    else
                      {
                        String[] v = getSubsettedStringColumn((short) r);

                        // The formatted missing value can be a blank
                        // depending on the format.
                        String formattedMiss = StatGraph.missingCharacter;
                        SASFormat tipFmt = cmd
                            .getFormat();
                        if (tipFmt != null && tipFmt.isCharacterFormat())
                          {
                            // Character formats are asked to format a blank. An empty result falls
                            // back to the default missing character.
                            formattedMiss = tipFmt.format(" ").trim();
                            if ((formattedMiss == null)
                                || (formattedMiss.length() == 0))
                              formattedMiss = StatGraph.missingCharacter;
                          }

                        // only outlier observations are shown
                        for (int i = 0; i < stats.length; i++)
                          {
                            if (stats[i].equalsIgnoreCase("OUTLIER")
                                || stats[i].equalsIgnoreCase("FAROUTLIER"))
                              {
                                if ((v[i] == null) || (v[i].length() == 0))
                                  {
                                    sv.addValue(formattedMiss);
                                  }
                                else
                                  {
                                    if (tipFmt != null)
                                        sv.addValue(tipFmt.format(v[i]));
                                      else
                                        sv.addValue(v[i]);
                                  }
                              }
                          }
                      }
                    outlierProbe.addPipe(cmd.getLabel(), sv);
                  }
                cnt++;
              }
          }
        else
          {
            if (xvalueVar != null)
              {
                String xName = xvalueVar.getLabel();
                if (numericX)
                  outlierProbe.addPipe(xName,
                      ((NumericVariable) outlierXVar).formattedValue);
                else
                  outlierProbe.addPipe(xName, ((StringVariable) outlierXVar).value);
              }

            outlierProbe.addPipe(yName,
                ((NumericVariable) outlierYVar).formattedValue);

            if (labelVar != null)
                outlierProbe.addPipe(labelVar.getLabel(), allLabels);

            if (groupFillVar != null)
                outlierProbe.addPipe(groupFillVar.getLabel(),
                    ((StringVariable) outlierGVar).value);
          }
      }


    /**
     * Adds a stat tip with its default resource label.
     */
    private void addStatTipPipe(GTKFormat fmt, String stat)
      {
        addStatTipPipe(fmt, stat, null);
      }


    /**
     * An unrecognised stat name adds nothing. A null label falls back to the resource string for
     * that stat.
     */
    private void addStatTipPipe(GTKFormat fmt, String stat, String label)
      {
        NumericPipedFormat pipe = new NumericPipedFormat();
        pipe.setFormat(fmt);
        if (stat.equalsIgnoreCase("MIN"))
          {
            pipe.input.connectFrom(minWhisker);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "min.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("Q1"))
          {
            pipe.input.connectFrom(quartile1);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "q1.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("MEDIAN"))
          {
            pipe.input.connectFrom(median);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "median.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("Q3"))
          {
            pipe.input.connectFrom(quartile3);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "q3.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("MAX"))
          {
            pipe.input.connectFrom(maxWhisker);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "max.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("MEAN"))
          {
            pipe.input.connectFrom(mean);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "mean.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("STD"))
          {
            pipe.input.connectFrom(std);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "std.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("N"))
          {
            // N is shown from the string vector nob directly, so fmt does not apply to it.
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "n.txt");
            probe.addPipe(label, nob);
          }
        else if (stat.equalsIgnoreCase("SUMWGT"))
          {
            pipe.input.connectFrom(sumWgtPipe);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "wgt.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("DATAMIN"))
          {
            pipe.input.connectFrom(dataMinPipe);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "datamin.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("DATAMAX"))
          {
            pipe.input.connectFrom(dataMaxPipe);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "datamax.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("OOC"))
          {
            pipe.input.connectFrom(oocPipe);
            // The tip shows the string pipe rather than the numeric one.
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "ooc.txt");
            probe.addPipe(label, nob);
          }
        else if (stat.equalsIgnoreCase("RUNSTEST"))
          {
            pipe.input.connectFrom(runstestPipe);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "ooc.txt");
            probe.addPipe(label, nob);
          }
    }

}
