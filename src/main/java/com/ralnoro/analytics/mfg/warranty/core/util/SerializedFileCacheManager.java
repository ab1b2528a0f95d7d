package com.ralnoro.analytics.mfg.warranty.core.util;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheFileCategoryInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheFileTypeInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The mid tier's file cache: objects kept as files under the folder that
 * Configuration.MID_TIER_DATA_CACHE_LOCATION names, one folder a category, one folder level a
 * key but the last, which names the file. An object with an extension (such as ".xml") is kept as
 * its text, any other as a serialized object. Without a cache location nothing is kept.
 */
public class SerializedFileCacheManager
{
	private static final Logger LOG = Logger.getLogger(SerializedFileCacheManager.class.getName());

	private static final String SERIALIZED_EXTENSION = ".ser";

	private static final SerializedFileCacheManager _instance = new SerializedFileCacheManager();

	private SerializedFileCacheManager()
	{
	}

	public static SerializedFileCacheManager instance()
	{
		return _instance;
	}

	private File getRoot()
	{
		String location = Configuration.MID_TIER_DATA_CACHE_LOCATION.getValue();
		return location == null ? null : new File(location);
	}

	private File getFolder(String category, String[] keys, int keyCount)
	{
		File root = getRoot();
		if (root == null)
			return null;
		File folder = new File(root, category);
		for (int i = 0; keys != null && i < keyCount; i++)
			folder = new File(folder, keys[i]);
		return folder;
	}

	private File getFile(String category, String[] keys, String extension)
	{
		File folder = getFolder(category, keys, keys.length - 1);
		if (folder == null)
			return null;
		return new File(folder, keys[keys.length - 1] + (extension != null ? extension : SERIALIZED_EXTENSION));
	}

	/**
	 * Returns the object kept under the keys, or null when there is none (or it cannot be read).
	 */
	public synchronized Object readObjectFromCache(String category, String[] keys, String extension)
	{
		File file = getFile(category, keys, extension);
		if (file == null || !file.isFile())
			return null;
		try
		{
			if (extension != null)
				return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
			try
			{
				return in.readObject();
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			LOG.log(Level.WARNING, "Failed to read cache file " + file, e);
			return null;
		}
	}

	/**
	 * Keeps the object under the keys, replacing what was kept there (a file that cannot be
	 * written is left out of the cache).
	 */
	public synchronized void writeObjectToCache(String category, String[] keys, Object object, String extension)
	{
		File file = getFile(category, keys, extension);
		if (file == null)
			return;
		file.getParentFile().mkdirs();
		try
		{
			if (extension != null)
			{
				Files.write(file.toPath(), String.valueOf(object).getBytes(StandardCharsets.UTF_8));
				return;
			}
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			try
			{
				out.writeObject(object);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			LOG.log(Level.WARNING, "Failed to write cache file " + file, e);
			file.delete();
		}
	}

	/**
	 * Deletes what is kept under the keys (all of the category when keys is null).
	 */
	public synchronized void deleteCacheObjects(String category, String[] keys)
	{
		File folder = getFolder(category, keys, keys == null ? 0 : keys.length);
		if (folder == null)
			return;
		delete(folder);
		File parent = folder.getParentFile();
		final String name = folder.getName();
		File[] files = parent == null ? null : parent.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].getName().startsWith(name + "."))
				delete(files[i]);
	}

	/**
	 * Deletes the objects named name kept under the keys, at any depth.
	 */
	public synchronized void deleteSingleCacheObject(String category, String[] keys, String name)
	{
		File folder = getFolder(category, keys, keys == null ? 0 : keys.length);
		if (folder != null)
			deleteNamed(folder, name);
	}

	/**
	 * Deletes the files older than Configuration.MID_TIER_DATA_CACHE_DELETE_AFTER_DAYS days.
	 */
	public synchronized void deleteOldCacheObjects()
	{
		File root = getRoot();
		if (root == null)
			return;
		long days = Configuration.MID_TIER_DATA_CACHE_DELETE_AFTER_DAYS.getNumericValue();
		deleteOlderThan(root, System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L);
	}

	/**
	 * Sets the count and sizes of the files kept for each category and type of the list (a list
	 * of CacheFileCategoryInfo); the categories kept in memory are left as they are.
	 */
	public synchronized void ferretOutFileSizesForCache(List items)
	{
		File root = getRoot();
		if (root == null)
			return;
		for (Iterator i = items.iterator(); i.hasNext();)
		{
			CacheFileCategoryInfo category = (CacheFileCategoryInfo) i.next();
			if (category.isMemoryCache())
				continue;
			File categoryFolder = new File(root, category.getName());
			for (Iterator t = category.getTypes().iterator(); t.hasNext();)
			{
				CacheFileTypeInfo type = (CacheFileTypeInfo) t.next();
				addSizes(new File(categoryFolder, type.getName()), type, category);
			}
		}
	}

	private static void addSizes(File file, CacheFileTypeInfo type, CacheFileTypeInfo category)
	{
		if (file.isDirectory())
		{
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++)
				addSizes(files[i], type, category);
		}
		else if (file.isFile())
		{
			long size = file.length();
			CacheFileTypeInfo[] infos = { type, category };
			for (int i = 0; i < infos.length; i++)
			{
				if (infos[i].getCount() == 0 || size < infos[i].getMinSize())
					infos[i].setMinSize(size);
				if (size > infos[i].getMaxSize())
					infos[i].setMaxSize(size);
				infos[i].incrementCumSize(size);
				infos[i].incrementCount(1);
			}
		}
	}

	private static void deleteNamed(File folder, String name)
	{
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			String fileName = files[i].getName();
			if (fileName.equals(name) || fileName.startsWith(name + "."))
				delete(files[i]);
			else if (files[i].isDirectory())
				deleteNamed(files[i], name);
		}
	}

	private static void deleteOlderThan(File folder, long time)
	{
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isDirectory())
				deleteOlderThan(files[i], time);
			else if (files[i].lastModified() < time)
				files[i].delete();
		}
	}

	private static void delete(File file)
	{
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		file.delete();
	}
}
