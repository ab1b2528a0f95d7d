/*
 * Holds a normal mixture copula as two parallel arrays of mixing probabilities and variances. The
 * setters reject negative entries and probabilities whose total is not one. mappedList writes both
 * arrays under COPMIXP and COPMIXV, keyed by index, after the superclass has written its own
 * entries. fromMappedList reads those arrays back through the same setters and keeps the old
 * values when a check fails. toString lists the count, then the probabilities, then the variances,
 * and toSaveString adds ASYM and the correlation string to that.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.NormalMixCopula;
import com.ralnoro.analytics.risk.c_shared.util.DoubleUtils;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;

public class INormalMixCopula extends ICopula implements NormalMixCopula
{
    private double[] _probs;
    private double[] _vars;
    /**
     * Shared DoubleUtils instance used to compare and sum the probabilities in setProbabilities.
     */
    private static DoubleUtils _dutils = DoubleUtils.getInstance();

    /** Create protected INormalMixCopula
     *
     */
    protected INormalMixCopula(ISession iSession)
    {
        super(iSession);
    }

    /**
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.ICopula#getType()
     */
    public int getType()
    {
        return 1;
    }

    /**
     * @return
     * @see com.ralnoro.analytics.risk.c_shared.models.NormalMixCopula#getProbabilities()
     */
    public double[] getProbabilities()
    {
        return _probs;
    }

    /**
     * @param probs
     * @see com.ralnoro.analytics.risk.c_shared.models.NormalMixCopula#setProbabilities(double[])
     */
    public void setProbabilities(double[] probs)
    {
        // A null array is stored without checks; otherwise each entry is checked and summed. For
        // example, {0.25, 0.75} totals 1.0 and is accepted, while {0.5, 0.6} throws with the total
        // 1.1 as the message.
        if (probs != null)
        {
            Double total = new Double(0.0);
            for (int i = 0; i < probs.length; i++)
            {
                if (_dutils.compareTo(probs[i], 0.0) < 0 || _dutils.compareTo(probs[i], 1.0) > 1)
                    throw new IllegalArgumentException(String.valueOf(probs[i]));
                total = _dutils.add(total, probs[i]);
            }

            if (!_dutils.equals(total, 1.0))
                throw new IllegalArgumentException(String.valueOf(total));

        }
        _probs = probs;
    }

    /**
     * @return
     * @see com.ralnoro.analytics.risk.c_shared.models.NormalMixCopula#getVariances()
     */
    public double[] getVariances()
    {
        return _vars;
    }

    /**
     * @param vars
     * @see com.ralnoro.analytics.risk.c_shared.models.NormalMixCopula#setVariances(double[])
     */
    public void setVariances(double[] vars)
    {
        // Only negative variances are rejected; zero is allowed, and null clears the field.
        if (vars != null)
            for (int i = 0; i < vars.length; i++)
                if (vars[i] < 0.0)
                    throw new IllegalArgumentException(String.valueOf(vars[i]));
        _vars = vars;
    }

    /**
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.ICopula#toMappedListNoProperties(com.ralnoro.analytics.cmp.util.MappedList)
     */
    public void toMappedListNoProperties(MappedList mlist)
    {
        super.toMappedListNoProperties(mlist);
        mappedList(mlist);
    }

    /**
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.ICopula#toMappedList(com.ralnoro.analytics.cmp.util.MappedList)
     */
    public void toMappedList(MappedList mlist) throws RiskException
    {
        super.toMappedList(mlist);
        mappedList(mlist);
    }

    /**
     * Entries are keyed by index, and the two lists are created only on the first entry. With null
     * or empty variances, addMappedList is called with null lists. Probabilities are read at the
     * same indices as the variances.
     */
    protected void mappedList(MappedList mlist)
    {
        MappedList copmixp = null;
        MappedList copmixv = null;

        double[] vars = getVariances();
        double[] probs = getProbabilities();
        for (int i = 0; vars != null && i < vars.length; i++)
        {
            copmixp = copmixp == null ? new NoNullMappedList() : copmixp;
            copmixv = copmixv == null ? new NoNullMappedList() : copmixv;
            MappedListUtils.addNumber(copmixp, i, new Double(probs[i]));
            MappedListUtils.addNumber(copmixv, i, new Double(vars[i]));
        }

        MappedListUtils.addMappedList(mlist, "COPMIXP", copmixp);
        MappedListUtils.addMappedList(mlist, "COPMIXV", copmixv);
    }

    /**
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.ICopula#fromMappedList(com.ralnoro.analytics.cmp.util.MappedList)
     */
    public void fromMappedList(MappedList mlist)
    {
        super.fromMappedList(mlist);

        List copmixp = mlist.containsKey("COPMIXP") ? (List)mlist.get("COPMIXP") : null;
        List copmixv = mlist.containsKey("COPMIXV") ? (List)mlist.get("COPMIXV") : null;
        // Each array takes its own list's size, but the loop runs over the variances.
        // Probabilities at indices past the variance count therefore stay 0.0; for example, three
        // probabilities and two variances give a third probability of 0.0.
        double[] vars = new double[copmixv != null ? copmixv.size() : 0];
        double[] probs = new double[copmixp != null ? copmixp.size() : 0];
        for (int i = 0; i < vars.length; i++)
        {
            vars[i] = ((Number)copmixv.get(i)).doubleValue();
            if (i < probs.length)
                probs[i] = ((Number)copmixp.get(i)).doubleValue();
        }

        // Each setter is tried on its own, so a failed probability check keeps the previous
        // probabilities but still lets valid variances be stored.
        try
        {
            setProbabilities(probs);
        }
        catch (IllegalArgumentException e)
        {
            // swallow this
        }
        try
        {
            setVariances(vars);
        }
        catch (IllegalArgumentException e)
        {
            // swallow this.
        }
    }

    /**
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.ICopula#toSaveString()
     */
    public String toSaveString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(toString());
        // ASYM follows the type string when hasAsymmetry() holds, and the correlation string is
        // appended only outside project mode.
        if (hasAsymmetry())
            sb.append(" ASYM");
        if (!isProject())
        {
            String str = getCorrelationStr();
            if (!str.equals(""))
                sb.append(" " + str);
        }
        return sb.toString();
    }

    /**
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.ICopula#toString()
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("NORMALMIX");
        double[] p = getProbabilities();
        double[] v = getVariances();

        if (v == null || v.length == 0 || p == null || p.length == 0)
        {
            sb.append("(0)");
            return sb.toString();
        }

        // The count is the shorter array length, so a mismatch drops the extra entries of the
        // longer array.
        int size = v.length == p.length ? p.length : v.length > p.length ? p.length : v.length;

        // For example, probabilities {0.3, 0.7} and variances {1.0, 4.0} give
        // NORMALMIX(2,0.3,0.7,1.0,4.0).
        sb.append("(" + size);
        int i = 0;

        for (i = 0; i < size; i++)
            sb.append("," + p[i]);
        for (i = 0; i < size; i++)
            sb.append("," + v[i]);

        sb.append(")");
        return sb.toString();
    }
}
