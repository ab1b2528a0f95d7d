/*
 * Receives JMS messages and forwards each ObjectMessage whose payload is an IMOEvent to the
 * IEventHandler given through setEventHandler. Messages that arrive before a handler is set,
 * messages of other kinds and payloads of other types are dropped without notice.
 */
package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.events.project.NewProjectEvent;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

public class MessageHandler implements MessageListener
{
	private IEventHandler eventHandler;
	
	public MessageHandler()
	{
	}
	
	public IEventHandler getEventHandler()
	{
		return eventHandler;
	}
	
	public void setEventHandler(IEventHandler eventHandler)
	{
		this.eventHandler = eventHandler;
	}

	@Override
	public void onMessage(Message message)
	{
		try
		{
			if (eventHandler != null)
			{
				if (message instanceof ObjectMessage)
				{
					NewProjectEvent e = null;
	
					ObjectMessage objectMessage = (ObjectMessage)message;
					Object value = objectMessage.getObject();
					if (value instanceof IMOEvent)
					{
						IMOEvent event = (IMOEvent)value;
						eventHandler.processEvent(event);
					}
				}			
			}
		}
		catch (JMSException e)
		{
			e.printStackTrace();
			// A JMSException from reading the payload is printed, then rethrown unchecked so it
			// leaves onMessage for the delivering JMS provider to handle.
			throw new RuntimeException(e);
		}
	}
}
