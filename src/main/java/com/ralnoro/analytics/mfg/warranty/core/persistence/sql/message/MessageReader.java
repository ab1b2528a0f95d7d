/*
 * Loads message data into client objects: link items, news items, and warehouse refresh entries
 * shown as news items. Each method executes a keyed statement through SQLUtil on the inherited
 * connection, reads the result set by column position, builds one object per row, and returns them
 * in an ArrayList in result-set order. A SQLException becomes a WarrantyException with SQL_ERROR,
 * and the statement is closed in finally on both paths.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.message;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.LinkItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.MessageImportanceType;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.NewsItem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Contains the logic for reading news, etc.
 */
public class MessageReader
	extends MetadataReader
{

	public MessageReader(SQLUtil sqlUtil, Connection dbx)
	{
        super(sqlUtil, dbx);
	}


	public List readLinkItems()
		throws WarrantyException
	{
		ArrayList links = new ArrayList();
		Statement stmt = null;
		try
		{
			// The where-clause key is passed by name; whatever validity filter it applies is kept
			// with the keyed SQL, not in this method.
			stmt =
					getSQLUtil().executeStatement(
							getSqlConnection(),
						    "parmsl.select.LINKS",
						    null,
						    "parmsl.where.LINKS.valid",
						    null);
			ResultSet rs = stmt.getResultSet();
			UserIdentity creator;
			Date creationDate;
			Date expirationDate;
			ID id;
			String text;
			String title;
			String link;
			LinkItem linkItem;
			while (rs.next())
			{
				// Column positions must match the select stored under the key: creator, creation
				// date, expiration date, id, text, title, link.
				creator = getSQLUtil().getUserIdentityColumnValue(rs, 1);
				creationDate = getSQLUtil().getDateColumnValue(rs, 2);
				expirationDate = getSQLUtil().getDateColumnValue(rs, 3);
				id = getSQLUtil().getIdColumnValue(rs, 4);
				text = getSQLUtil().getStringColumnValue(rs, 5);
				title = getSQLUtil().getStringColumnValue(rs, 6);
				link = getSQLUtil().getStringColumnValue(rs, 7);
				// LinkItem takes text before title, which is the reverse of the NewsItem
				// constructor used in readNewsItems.
				linkItem = new LinkItem(text, title, link, creationDate, expirationDate, creator, id);
				links.add(linkItem);
			}
		}
		catch (SQLException e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching links", e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
		}

		return links;
	}


	public List readNewsItems()
		throws WarrantyException
	{
		ArrayList news = new ArrayList();
		String selectSQL = "parmsl.select.NEWS";

		Statement stmt = null;
		try
		{
			stmt =
					getSQLUtil().executeStatement(
							getSqlConnection(),
						    selectSQL,
						    null,
						    "parmsl.where.NEWS.valid",
						    null);
			ResultSet rs = stmt.getResultSet();
			UserIdentity creator;
			Date creationDate;
			Date expirationDate;
			MessageImportanceType importance;
			ID id;
			String text;
			String title;
			NewsItem newsItem;
			while (rs.next())
			{
				creator = getSQLUtil().getUserIdentityColumnValue(rs, 1);
				creationDate = getSQLUtil().getDateColumnValue(rs, 2);
				expirationDate = getSQLUtil().getDateColumnValue(rs, 3);
				// Unlike links, column 4 carries the importance, which moves id, text and title
				// one position to the right.
				importance = getSQLUtil().getMessageImportanceTypeColumnValue(rs, 4);
				id = getSQLUtil().getIdColumnValue(rs, 5);
				text = getSQLUtil().getStringColumnValue(rs, 6);
				title = getSQLUtil().getStringColumnValue(rs, 7);
				// NewsItem takes title first, then text.
				newsItem = new NewsItem(title, text, importance, creationDate, expirationDate, creator, id);
				news.add(newsItem);
			}
		}
		catch (SQLException e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching news", e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
		}

		return news;
	}


	/**
	 * Reads the warehouse refresh entries, at most as many as the configured
	 * ETL message counter allows. Each entry becomes a news item carrying the
	 * warehouse refresh date and the ETL refresh date.
	 */
	public List readWarehouseRefreshItems()
			throws WarrantyException
	{
		ArrayList news = new ArrayList();
		Statement stmt = null;
		try
		{
			// No where-clause key is passed, so every row the select returns is a candidate before
			// the count limit applies.
			stmt =
					getSQLUtil().executeStatement(
							getSqlConnection(),
							"parmsl.select.WAREHOUSE_REFRESH",
							null,
							null,
							null);
			ResultSet rs = stmt.getResultSet();
			ID id;
			Date warehouseRefreshDate;
			Date etlRefreshDate;
			NewsItem newsItem;
			int count=0;
			int max = Configuration.ETL_MESSAGE_COUNTER.getNumericValue();
			// The row check runs first, and count is incremented only when a row exists, so at
			// most max items are added. With max 3 and five rows, the counts 0, 1 and 2 pass, the
			// fourth test sees 3 < 3 as false, and the loop ends. A max of zero or below yields an
			// empty list.
			while (rs.next() && count++ < max)
			{
				id = getSQLUtil().getIdColumnValue(rs, 1);
				warehouseRefreshDate = getSQLUtil().getDateColumnValue(rs, 2);
				etlRefreshDate = getSQLUtil().getDateColumnValue(rs, 3);
				// Title and text are empty, importance is NORMAL and the creator is null; the two
				// refresh dates fill the slots that readNewsItems uses for the creation and
				// expiration dates.
				newsItem = new NewsItem("", "", MessageImportanceType.NORMAL, warehouseRefreshDate, etlRefreshDate, null, id);
				news.add(newsItem);
			}
		}
		catch (SQLException e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching news", e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
		}

		return news;
	}

}
