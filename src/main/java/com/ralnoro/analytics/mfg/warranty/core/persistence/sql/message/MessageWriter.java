/*
 * Inserts link and news items, one row per item, using keyed insert statements. Each persist
 * method walks its list, builds the bind arguments in the column order the insert expects, gives
 * the item a fresh id when it has none, and runs a prepared statement, closing it in finally. The
 * first SQLException stops the loop with a WarrantyException naming the failing item; the items
 * before it have already been executed.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.message;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.LinkItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.NewsItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Contains the logic for persisting news, etc.
 */
public class MessageWriter extends DomainObjectHandler
{

	public MessageWriter(SQLUtil sqlUtil, Connection dbx)
	{
        super(sqlUtil, dbx);
	}



	/**
	 * Inserts each link item, assigning a new id to items that have none.
	 */
	public void persistLinkItems(List links)
		throws WarrantyException
	{
		LinkItem link;
		for (Iterator i = links.iterator(); i.hasNext();)
		{
			link = (LinkItem) i.next();
			PreparedStatement stmt = null;
			try
			{
				ArrayList sqlArgs = new ArrayList();
				// The creator must be non-null, since getInternalRep is called on it directly; a
				// null creator raises a NullPointerException rather than a WarrantyException.
				sqlArgs.add(link.getCreator().getInternalRep());
				sqlArgs.add(link.getCreationDate());
				sqlArgs.add(link.getExpirationDate());

				// The new id is set on the caller's item before the insert runs, so it stays on
				// the item even if the insert then fails.
				if (link.getId() == null)
				{
					ID id = IDHelper.newMessageLinkId();
					link.setId(id);
				}
				sqlArgs.add(link.getId());

				sqlArgs.add(link.getText());
				sqlArgs.add(link.getTitle());
				sqlArgs.add(link.getLink());

				String sqlKey = "parmsl.insert.LINKS";

				stmt = getSQLUtil().executePreparedStatement(
						    getSqlConnection(),
						    sqlKey,
						    sqlArgs.toArray(),
						    null,
						    null,
						    false);
			}
			catch (SQLException e)
			{
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving link item: " + link, e);
			}
			finally
			{
				getSQLUtil().closeStatement(stmt);
			}
		}

	}


	/**
	 * Inserts each news item, assigning a new id to items that have none.
	 */
	public void persistNewsItems(List news)
		throws WarrantyException
	{
		NewsItem newsitem;
		for (Iterator i = news.iterator(); i.hasNext();)
		{
			newsitem = (NewsItem) i.next();
			PreparedStatement stmt = null;
			try
			{
				ArrayList sqlArgs = new ArrayList();
				// Here the creator object itself is bound, and importance sits between the
				// expiration date and the id.
				sqlArgs.add(newsitem.getCreator());
				sqlArgs.add(newsitem.getCreationDate());
				sqlArgs.add(newsitem.getExpirationDate());
				sqlArgs.add(newsitem.getImportance());

				if (newsitem.getId() == null)
				{
					ID id = IDHelper.newMessageNewsId();
					newsitem.setId(id);
				}
				sqlArgs.add(newsitem.getId());

				sqlArgs.add(newsitem.getText());
				// The keyword takes the position after the text, where link items bind a title.
				sqlArgs.add(newsitem.getKeyword());

				String sqlKey = "parmsl.insert.NEWS";

				stmt = getSQLUtil().executePreparedStatement(
						    getSqlConnection(),
						    sqlKey,
						    sqlArgs.toArray(),
						    null,
						    null,
						    false);
			}
			catch (SQLException e)
			{
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving news item: " + newsitem, e);
			}
			finally
			{
				getSQLUtil().closeStatement(stmt);
			}
		}

	}

}
