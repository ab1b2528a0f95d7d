package com.ralnoro.rtdm.implementation;

import java.util.HashMap;
import java.util.Map;

/**
 * An object that takes the commands of the shared cache (a cached table, a JDBC connection pool).
 * Each command is run once: a command issued before the receiver was made, or one whose number it
 * has already run, is passed over.
 */
public abstract class CacheCommandReceiver<T extends CacheCommand>
{
    private final long _createTime = System.currentTimeMillis();
    private final Map<String, Long> _executed = new HashMap<String, Long>();

    public void executeCommand(T command)
    {
        synchronized (_executed)
        {
            Long last = _executed.get(command.getId());
            if (last != null ? command.getSequence() <= last.longValue() : command.getCreateTime() < _createTime)
            {
                _executed.put(command.getId(), last != null ? last : Long.valueOf(command.getSequence()));
                return;
            }
            _executed.put(command.getId(), Long.valueOf(command.getSequence()));
        }
        _executeCommand(command);
    }

    protected abstract void _executeCommand(T command);
}
