/*
 * Produces SAS HPFIDMSPEC text for an Idm model: the inherited PROC statement, then one IDM
 * statement. That statement holds a base demand option and the interval, size or average-demand
 * components selected by the model's flags.
 */
package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.models.Idm;

public class IdmCodeGenerator
        extends ModelSpecGenerator
{
    public IdmCodeGenerator(String repositoryName)
    {
        super(repositoryName);
    }

    public String toSas(Idm model)
    {
        StringBuffer buf = new StringBuffer();
        generateProcStatement(buf, "HPFIDMSPEC", model);
        generateIdmStatement(buf, model);

        return buf.toString();
    }

    private void generateIdmStatement(StringBuffer buf, Idm model)
    {
        buf.append("\nIDM ");
        Double bd = model.getBaseDemand();

        buf.append("\n\tbase=");
        // A null base demand writes base=AUTO; otherwise the Double's text is used, so 3.0 gives
        // base=3.0.
        if (null == bd)
        {
            buf.append("AUTO");
        }
        else
        {
            buf.append(bd);
        }
        generateIdmComponents(buf, model);
        buf.append("; ");
    }

    private void generateIdmComponents(StringBuffer buf, Idm model)
    {
        // The three flag checks are independent rather than exclusive, so each true flag appends
        // its own components. A null component is skipped.
        if (model.isCroston())
        {
            generateComponent(buf,model.getInterval());
            generateComponent(buf,model.getSize());
        }
        if (model.isAverageDemand())
        {
            generateComponent(buf, model.getAdem());
        }
        if (model.isAutomatic())
        {
            generateComponent(buf, model.getInterval());
            generateComponent(buf, model.getSize());
            generateComponent(buf, model.getAdem());
        }
    }

    private void generateComponent(StringBuffer buf, IdmComponent component)
    {
        if (null != component)
        {
            // Each component goes on its own indented line within the IDM statement.
            buf.append("\n\t");
            buf.append(component.toSas());
        }
    }
}
