package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PortfolioRequest implements Serializable
{
	private static final long serialVersionUID = -7309376681642058778L;
	private List<String> key;
	private int cube;
	private int startRow;
	private int maxRows;
	private Object riskSession;
	
	/**
	 * The defaults are cube 0, startRow 1 and maxRows -1. The other short constructors use the
	 * same defaults.
	 */
	public PortfolioRequest()
	{
		this(new ArrayList<String>(0), 0, 1, -1);
	}
	/**
	 * A single int is taken as startRow, not cube. Use the four-argument form to set the cube.
	 */
	public PortfolioRequest( int startRow )
	{
		this(new ArrayList<String>(0), 0, startRow, -1);
	}
	
	public PortfolioRequest( int startRow, int maxRows )
	{
		this(new ArrayList<String>(0), 0, startRow, maxRows);
	}
	
	public PortfolioRequest( List<String> key )
	{
		this( key, 0, 1, -1 );
	}

	public PortfolioRequest( List<String> key, int startRow )
	{
		this(key,0,startRow,-1);
	}
	
	public PortfolioRequest( List<String> key, int cube, int startRow, int maxRows )
	{
		this.key = key;
		this.cube = cube;
		this.startRow = startRow;
		this.maxRows = maxRows;
	}
	
	
	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(List<String> key)
	{
		this.key = key;
	}

	/**
	 * @return the key
	 */
	public List<String> getKey()
	{
		return key;
	}

	/**
	 * @return the key as an array
	 */
	public String[] getKeyArray()
	{
		// Needs a non-null key, unlike toString, which accepts null.
		return key.toArray(new String[key.size()]);
	}
	
	/**
	 * @param cube
	 *            the cube to set
	 */
	public void setCube(int cube)
	{
		this.cube = cube;
	}

	/**
	 * @return the cube
	 */
	public int getCube()
	{
		return cube;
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
		sb.append("key [");
		// A null key prints as "top level". An empty list prints as "key []".
		if( key != null )
		{
			for( int i =0 ;i < key.size(); i++ )
			{
				if( i > 0 )
				{
					sb.append(" "); 
				}
				sb.append("'"+key.get(i)+"'");
			}
		}
		else
		{
			sb.append("top level");
		}
		sb.append("] cube=").append(cube);
		sb.append(" startRow=").append(startRow);
		sb.append(" maxRows=").append(maxRows);
		return sb.toString();
	}
	/**
	 * @return the riskSession
	 */
	public Object getRiskSession()
	{
		return this.riskSession;
	}
	
	/**
	 * @param riskSession
	 *            the riskSession to set
	 */
	public void setRiskSession( Object riskSession )
	{
		this.riskSession = riskSession;
	}
}
