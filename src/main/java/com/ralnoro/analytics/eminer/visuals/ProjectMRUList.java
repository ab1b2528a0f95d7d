/*
 * Keeps an ordered list of project ids, most recently used first, capped at a capacity that
 * defaults to 7. setMRUItem is the public way to record a use: it moves a known id to the front,
 * or trims the oldest ids and inserts a new one there. setup loads the list from a comma-separated
 * string and toString writes it back the same way. Ids are only resolved to projects through
 * Main.em when the list is read, so ids of missing or deleted projects stay stored but are left
 * out of getMRU and toString.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * A Project most recently used list.
 * 
 */
public class ProjectMRUList
{
  private int m_capacity = 7;
  /**
   * Holds id strings rather than projects; index 0 is the most recent.
   */
  private ArrayList m_list = new ArrayList(m_capacity);


  /**
   * Trims to capacity minus one before inserting at the front, so the list never grows past
   * capacity here. For example, with capacity 7 and 7 ids the last one is dropped and the new id
   * becomes first. After setCapacity lowers the cap, the loop may drop several ids at once.
   */
  private void add(MiningProject p)
  {
    while (m_list.size() >= m_capacity && !m_list.isEmpty())
      m_list.remove(m_list.size() - 1);

    m_list.add(0, p.getId());
  }

  public int getCapacity()
  {
    return m_capacity;
  }

  /**
   * Looks up each stored id in order. Projects that are null, deleted, or whose lookup throws are
   * skipped silently, so the result can be shorter than the stored list.
   */
  public MiningProject[] getMRU()
  {
    ArrayList list = new ArrayList();
    for (int i = 0; i < m_list.size(); i++)
    {
      String projectId = (String) m_list.get(i);

      try
      {
        MiningProject p = Main.em.getProjectById(projectId);

        if (p != null && !p.isDeleted())
          list.add(p);
      }
      catch (Throwable t)
      {}
    }

    if (list.size() == 0)
      return new MiningProject[0];

    return (MiningProject[]) list.toArray(new MiningProject[0]);
  }

  private void moveToTop(MiningProject p)
  {
    String id = p.getId();
    int index = m_list.indexOf(id);
    if (index > -1)
      m_list.remove(index);

    m_list.add(0, id);
  }

  /**
   * Does not trim the current list; a smaller cap only takes effect on the next add.
   */
  public void setCapacity(int size)
  {
    m_capacity = size;
    m_list.ensureCapacity(size);
  }

  public void setMRUItem(MiningProject p)
  {
    String id = p.getId();

    if (m_list.indexOf(id) > -1)
      moveToTop(p);
    else
      add(p);
  }

  /**
   * Replaces the list with the tokens as given, without checking capacity, duplicates or whether
   * the projects exist.
   */
  public void setup(String mru) throws PlatformException, ApplicationException
  {
    m_list.clear();

    StringTokenizer tokenizer = new StringTokenizer(mru, ",");
    while (tokenizer.hasMoreTokens())
    {
      String projectId = tokenizer.nextToken();
      m_list.add(projectId);
    }
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    // only ids of existing, non-deleted projects are written out
    for (int i = 0; i < m_list.size(); i++)
    {
      String projectId = (String) m_list.get(i);

      try
      {
        MiningProject p = Main.em.getProjectById(projectId);

        if (p != null && !p.isDeleted())
          buf.append(projectId).append(",");

      }
      catch (Throwable t)
      {}
    }

    // Removes the trailing separator, so "a,b," becomes "a,b"; an empty buffer yields "".
    int len = buf.length();
    if (len > 0)
      buf.deleteCharAt(len - 1);

    return buf.toString();
  }

  public void removeProjectFromList(String projectId)
  {
    int index = m_list.indexOf(projectId);
    System.out.println("removeProjectFromMRUList project id and index : " + projectId + " : "+ index);
    if (index > -1)
      m_list.remove(index);        
  }

  /**
   * Only acts when the old id is present, and puts the new id first rather than in the old id's
   * place.
   */
  public void updateProjectList(String oldProjectId, String newProjectId)
  {
    if (m_list.contains(oldProjectId))
    {
      m_list.remove(oldProjectId);
      m_list.add(0, newProjectId);
    }
  }
}
