package com.ralnoro.analytics.simulation.block.des.stringholder;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * DES block that functions as a place holder and forwards input values to
 * output ports.
 */
public class StringHolder extends Block
{
	public static final String BLOCK_NAME = "StringHolder";

	private static final String EMPTY_STRING = "";

	/**
	 * Name of the message passed in during a push
	 */
	private static final String PUSH_VALUE_MSG = "push.value.trace.txt";

	/**
	 * Name of the message passed in during a pull
	 */
	private static final String PULL_VALUE_MSG = "pull.value.trace.txt";

	/**
	 * Name of in port
	 *
	 * @see #getInPort(String)
	 */
	public static final String IN_DATA = "InData";

	/**
	 * Name of out port
	 *
	 * @see #getOutPort(String)
	 */
	public static final String OUT_DATA = "OutData";

	private String _defaultValue = EMPTY_STRING;

	private transient String _value;

	private transient JLabel _view;

	transient InPort _inData;

	transient OutPort _outData;

	transient boolean _isStarted = false;

	public StringHolder()
	{
		this(BLOCK_NAME);
	}

	public StringHolder(String name)
	{
		super(name);
		initializeBlock();
	}

	protected void initializeBlock()
	{
		// At construction _defaultValue is always the empty string, because setDefaultValue cannot
		// have run yet.
		_value = _defaultValue;
		addInPort(new DefaultInPort(IN_DATA, Port.STRING));
		addOutPort(new DefaultOutPort(OUT_DATA, Port.STRING));

		_inData = getInPort(IN_DATA);
		_outData = getOutPort(OUT_DATA);

		_view = new JLabel(_value, SwingConstants.CENTER);
		_view.setOpaque(true);
		_view.setBorder(new BevelBorder(BevelBorder.LOWERED));
	}

	@Override
	public void init(Experiment experiment){
		super.init(experiment);
		// Input is ignored until start(). init and preRun clear the flag so that values pushed
		// during setup are dropped.
		_isStarted = false;
	}

	@Override
	public void preRun()
	{
		_isStarted = false;
		_value = _defaultValue;
		// String.valueOf shows a null default as the text "null" rather than failing.
		_view.setText(String.valueOf(_value));
	}

	@Override
	public void start()
	{
		_value = _defaultValue;
		_view.setText(String.valueOf(_value));
		_isStarted = true;
	}

	/**
	 * @return true if this block has started
	 */
	protected boolean isStarted()
	{
		return _isStarted;
	}

	public void setValue(String value)
	{
		_value = value;
		_view.setText(_value);
	}

	public String getValue()
	{
		return _value;
	}

	/**
	 * Sets the initial value for when the block is initialized
	 */
	public void setDefaultValue(String defaultValue)
	{
		_defaultValue = defaultValue;
	}

	public String getDefaultValue()
	{
		return _defaultValue;
	}

	/**
	 * When a view is requested, the view is returned as this message's return value
	 */
	public void onGetView(Message msg)
	{
		if (msg == null)
		{
			return;
		}
		msg.setReturnValue(_view);
        msg.setReturnType("notify");
	}

	public void onInData(Object msg)
	{
		if (!isStarted())
		{
			return;
		}
		// A null input leaves the held value and the label unchanged, and nothing is forwarded.
		String data = (String) _inData.getValue();
		if (data != null)
		{
			_value = data;
			_view.setText(_value);
			if (getExperiment().getTracer().isEnabled())
			{
				getExperiment().getTracer().trace(this, getResourceString(PUSH_VALUE_MSG, _value), _value);
			}
			// The value is forwarded only when a target is connected.
			if (_outData.getTargetsCount() > 0)
			{
				_outData.push(data); // forward it through
			}
		}
	}

	public void onOutData(Message msg)
	{
		// propagate the pull upstream if it is connected
		if (_inData.getSourcesCount() > 0)
		{
			// A pull upstream replaces the held value with whatever the source returns, which may
			// be null.
			_value = (String) _inData.pull(msg);
			_view.setText(_value);
		}
		if (getExperiment().getTracer().isEnabled())
		{
			getExperiment().getTracer().trace(this, getResourceString(PULL_VALUE_MSG, _value), _value);
		}
		// Only these three message types get the value as a reply. The out port value is set for
		// every call.
		if (msg != null
				&& ("need_to_peek".equals(msg.getType()) || "pull".equals(msg.getType()) || "need_to_pull".equals(msg
						.getType())))
		{
			msg.setReturnType("notify");
			msg.setReturnValue(_value);
		}
		_outData.setValue(_value);
	}
}
