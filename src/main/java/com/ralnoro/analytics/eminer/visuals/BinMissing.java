/*
 * Shows a bar chart of one variable's special-code and missing-value rows from the fine-detail SAS
 * table, and can rewrite that table with a submitted DATA step. updateSpecialCodes reopens the
 * model through getPlotTable, then replaces any earlier chart. updatePlotDS uses the table name
 * that getPlotTable stored.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class BinMissing extends JPanel {

    private EMSgDataModelJDBC sgPlotModel = null;
    private String plotDataSet;
    private VerticalBarComponent vbarSpecial ;
    private String whereClause;

    public void updateSpecialCodes(String subsetVar) {
        getPlotTable();

        // Remove the existing special codes bar chart from layout
        if (vbarSpecial != null) {
            remove(vbarSpecial);
               vbarSpecial.dispose();
            vbarSpecial = null;
        }

        vbarSpecial = new VerticalBarComponent();

        // Keeps rows flagged special (CODEFLAG=1) or whose split value is the literal MISSING.
        whereClause = "DISPLAY_VAR=\""+subsetVar.trim()+"\" & (CODEFLAG=1 | _SPLIT_VALUE_=\"MISSING\")";

        // Set the chart's data source and where clause
        vbarSpecial.setDataSource(sgPlotModel);
        vbarSpecial.setRole("_SPLIT_VALUE_", RoleInterface.ROLE_CATEGORY);
        vbarSpecial.setRole("EVENTCOUNT", RoleInterface.ROLE_RESPONSE);
        vbarSpecial.setRole("_LABEL_", RoleInterface.ROLE_TIP);
        vbarSpecial.setRole("_GROUP_", RoleInterface.ROLE_GROUP);
        vbarSpecial.applyWhereClause( whereClause, true );

        setLayout(new BorderLayout());
        add(vbarSpecial);
        repaint();
        validate();

    }

    public void getPlotTable() {

        try
        {
    		plotDataSet= Main.getActiveProject().getSASWorkspace().symget("tempfinedetaildata");
            // The new model is opened before the old one is detached, so a failed open leaves the
            // old model in place.
            EMSgDataModelJDBC oldModel = sgPlotModel;
            sgPlotModel = new EMSgDataModelJDBC(plotDataSet, null);
            if (oldModel != null)
                SILKUtilities.detachFromDataModel(oldModel);

    	}
        catch( Throwable t )
        {
            ExceptionHandler.handle( t );
        }

    }

    public void updatePlotDS() {

    	try {

    	    String buffer = null;
    	    // Rewrites the table in place, and plotDataSet must have been set by getPlotTable. For
    	    // BINFLAG=1 rows glb and gub copy lb and ub, and a missing lb takes varDist_min. A
    	    // missing ub emits two rows, then out2 'false' suppresses the usual output, so lb=5,
    	    // ub=. becomes (glb=5, gub=max) and (glb=max, gub=max).
    	    buffer = "data "+plotDataSet+";\n set "+plotDataSet+";";
    	    buffer += "\n length GUB 8;";
    	    buffer += "\n out2 = 'true';";
    	    buffer += "\n if binFlag = 1 then do;";
            buffer += "\n glb = lb;";
    	    buffer += "\n if lb = . then glb = symget(\"varDist_min\");";
            buffer += "\n gub = ub;";
            buffer += "\n if ub = . then do;";
            buffer += "\n gub = symget(\'varDist_max\');";
            buffer += "\n output;";
            buffer += "\n glb = symget(\'varDist_max\');";
            buffer += "\n output;";
            buffer += "\n out2 = \'false\';";
            buffer += "\n  end;";
            buffer += "\n end;";
            buffer += "\n if out2 = \'true\' then output;";
            buffer += "\n run;";

            Main.getActiveProject().getSASWorkspace().submit(buffer);
		}

	    catch( Exception re )
	    {
			ExceptionHandler.handle( re );
		}

    }

    public void term() {

       	if(vbarSpecial != null) {
       		remove(vbarSpecial);
       		vbarSpecial.dispose();
       		vbarSpecial = null;
       	}

        if(sgPlotModel != null)
            SILKUtilities.detachFromDataModel(sgPlotModel);
        sgPlotModel = null;
    }

}
