/*
 * Keeps an ordered list of participants for a lifecycle template, with lookup by id, add and
 * remove, and a JDOM Participants element built from each participant's own element in list order.
 * Copies, equality and hash codes depend only on the list, so two containers are equal when they
 * hold equal participants in the same order.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipant;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Holds the list of participants
 *
 */
public class Participants implements IParticipants, Cloneable, Serializable
{
	/**
	 * Raw list of IParticipant objects in insertion order; that order is the child order in
	 * createElement and the id order in toString.
	 */
	private List participants = new ArrayList();

	/**
	 * Return the list of participants
	 */
	public List getList()
	{
		// Returns the live list itself, so a caller that changes it changes this container.
		return participants;
	}


	/**
	 * Return the Participant by id of a participant
	 */
	public IParticipant getParticipant(String id)
	{

		for (Iterator iterator = participants.iterator(); iterator.hasNext();)
		{
			IParticipant participant = (IParticipant) iterator.next();

			// The match ignores case and the first hit wins, so "P1" finds a participant with id
			// "p1"; with no match the loop ends and null is returned.
			if (participant.getId().equalsIgnoreCase(id))
				return participant;
		}

		return null;
	}




	/**
	 *  Add the participant to the list of participants 
	 */
	public void addParticipant(IParticipant participant)
	{
		participants.add(participant);
	}


	/**
	 *  Remove the participant from the list of participants
	 */
	public void removeParticipant(IParticipant participant)
	{
		participants.remove(participant);
	}

	/**
	 * Return the element of these participants
	 */
	public Element createElement()
	{
		Element el = new Element("Participants", Namespace.getNamespace("", ""));

		for (Iterator iterator = participants.iterator(); iterator.hasNext();)
		{
			IParticipant participant = (IParticipant) iterator.next();
			Element pe = participant.createElement();
			System.out.println(pe.toString());
			// If adding the child throws NoSuchMethodError, the trace is printed and the loop goes
			// on, leaving that participant out of the element.
			try
			{
				el.addContent(pe);
			}
			catch (NoSuchMethodError e)
			{
				e.printStackTrace();
			}
		}
		return el;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("");
		for (Iterator iterator = participants.iterator(); iterator.hasNext();)
		{
			IParticipant participant = (IParticipant) iterator.next();
			// A comma and two spaces go before every id but the first, so ids A and B give "A,
			// B".
			if (sb.length() > 0)
				sb.append(",  ");
			sb.append(participant.getId());
		}
		return sb.toString();
	}


	/**
	 * Create an object that includes the ArrayList children of this 
	 */
	public Participants clone()
	{
		Participants parts = new Participants();
		// The ArrayList copy is shallow: the clone gets its own list, but both lists hold the same
		// participant objects.
		parts.participants = (List) ((ArrayList) this.participants).clone();
		return parts;
	}


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((participants == null) ? 0 : participants.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Participants other = (Participants) obj;
		if (participants == null)
		{
			if (other.participants != null)
				return false;
		}
		else if (!participants.equals(other.participants))
			return false;
		return true;
	}

}
