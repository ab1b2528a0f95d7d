/*
 * Gives the normal copula type code 3 and the name NORMAL. Its save string is that name, followed
 * by the correlation string after a space unless isProject() holds.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.NormalCopula;

public class INormalCopula extends ICopula implements NormalCopula
{
    /** Create protected INormalCopula
     *
     */
    protected INormalCopula(ISession iSession)
    {
        super(iSession);
    }

    /**
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.ICopula#getType()
     */
    public int getType()
    {
        return 3;
    }



    /**
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.ICopula#toString()
     */
    public String toString()
    {
        return "NORMAL";
    }

    public String toSaveString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(toString());

        // An empty correlation string is skipped, so no trailing space is saved.
        if (!isProject())
        {
            String str = getCorrelationStr();
            if (!str.equals(""))
                sb.append(" " + str);
        }
        return sb.toString();
    }

}
