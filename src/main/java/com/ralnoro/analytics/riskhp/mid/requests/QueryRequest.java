package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.List;

/**
 * The key goes to Request, so super.toString() decides how the key is shown.
 */
public class QueryRequest extends Request implements Serializable
{
	private static final long serialVersionUID = 2927858722640686125L;
	private int startRow;
	private int maxRows;
    private Object riskSession;
	
	/**
	 * The defaults are a null key, startRow 1 and maxRows -1, the same as PortfolioRequest.
	 */
	public QueryRequest()
	{
		this(null, null, null, 1, -1);
	}

	public QueryRequest( List<String> key )
	{
		this( key, null, null, 1, -1 );
	}

	/**
	 * horizons, outvars and startRow are passed on and maxRows is set to -1.
	 */
	public QueryRequest( List<String> key, int[] horizons, int[] outvars, int startRow )
	{
		this(key,horizons, outvars, startRow, -1);
	}
	
	/**
	 * horizons and outvars go to Request. riskSession starts as null and is not shown by
	 * toString.
	 */
	public QueryRequest( List<String> key, int[] horizons, int[] outvars, int startRow, int maxRows )
	{
		super(key, horizons, outvars);
		this.startRow = startRow;
		this.maxRows = maxRows;
	}
	
	
	/**
	 * @param startRow
	 *            the startRow to set
	 */
	public void setStartRow(int startRow)
	{
		this.startRow = startRow;
	}

    /**
     * @return the riskSession
     */
    public Object getRiskSession()
    {
        return riskSession;
    }

    /**
     * @param riskSession
     *            the riskSession to set
     */
    public void setRiskSession( Object riskSession )
    {
        this.riskSession = riskSession;
    }

	/**
	 * @return the startRow
	 */
	public int getStartRow()
	{
		return startRow;
	}

	/**
	 * @param maxRows
	 *            the maxRows to set
	 */
	public void setMaxRows(int maxRows)
	{
		this.maxRows = maxRows;
	}

	/**
	 * @return the maxRows
	 */
	public int getMaxRows()
	{
		return maxRows;
	}

	
	@Override
	public String toString()
	{
		
		StringBuffer sb = new StringBuffer();
		sb.append("query [");
		sb.append(super.toString());
		sb.append(" startRow=").append(startRow);
		sb.append(" maxRows=").append(maxRows);
		sb.append("]");
		return sb.toString();
	}
}
