/*
 * Loads the list of available currencies with a single parameterless query. Each row becomes a
 * CurrencyItem built from its code and label columns.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.CurrencyItem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MultiCurrencyReader extends DomainObjectHandler {

	public MultiCurrencyReader(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

    /**
     * The result is a fresh list that is empty, never null, when the query returns no rows. Items
     * keep the order in which the rows arrive.
     */
    public List readAllCurrencies()
    throws WarrantyException
    {
    	List allCurrencies = new ArrayList();
        Statement stmt = null;

        try
        {
            // No parameters and no where-clause key are given, so every row the statement selects
            // is read.
            stmt = getSQLUtil().executeStatement(
                    getSqlConnection(),
                    "parmsl.select.allAvailableCurrencies",
                    null,
                    null,
                    null);
            ResultSet rs = stmt.getResultSet();
            while (rs.next())
            {
                CurrencyItem userAttrs = loadCurrencyItem(rs);
                allCurrencies.add(userAttrs);
            }
        }
        catch (SQLException e)
        {
            throw new WarrantyException (ErrorCode.SQL_ERROR, "Problem fetching all currencies", e);
        }
        finally
        {
            // The statement is closed on both paths, including when reading a row throws.
            getSQLUtil().closeStatement(stmt);
        }
        return allCurrencies;
    }
    
    /**
     * Column 1 must hold the currency code and column 2 the label, matching the select's column
     * order.
     */
    private CurrencyItem loadCurrencyItem(ResultSet rs)
    throws SQLException
    {
        String currencyCd = getSQLUtil().getStringColumnValue(rs, 1);
        String currencyLabel = getSQLUtil().getStringColumnValue(rs, 2);
        CurrencyItem userAttrs = new CurrencyItem(currencyCd, currencyLabel);
        return userAttrs;
    }	
}
