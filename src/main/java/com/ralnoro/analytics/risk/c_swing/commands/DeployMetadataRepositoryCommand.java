/*
 * Connects queued metadata repositories on a background thread. deploy adds a repository to a
 * static list shared by all instances. doCommand starts a thread that empties that list under its
 * lock. For each repository not yet connected, while the session's OMR manager is enabled, the
 * thread connects it and then dispatches a SetServerMetadataCommand. A failed connection turns OMR
 * off, so later entries are removed without being connected.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.ets.common.metadata.MetadataRepository;
import com.ralnoro.analytics.risk.c_shared.models.OMRManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class DeployMetadataRepositoryCommand
	extends Command
{
	private static List _deploy= new ArrayList();
	
	public DeployMetadataRepositoryCommand()
	{}

	@Override
	protected boolean canDoCommand(EventObject event, Object context)
			throws Exception {
		return super.canDoCommand(event, context);
	}

	@Override
	public void doCommand(EventObject event, Object context) throws Exception {

		Runnable r = new Runnable()
		{
			public void run()
			{
				OMRManager omrManager = MainView.getView().getSession().getOMRManager();

				synchronized (_deploy)
				{
					while (!_deploy.isEmpty())
					{
						// Removing from index 0 handles repositories in the order deploy added
						// them.
						MetadataRepository repository = (MetadataRepository)_deploy.remove(0);

						if (omrManager.isOmrEnabled() && !repository.isConnected())
						{
							try
							{
								repository.connect();
								
								// Now set the server metadata.
								Command cmd = new SetServerMetadataCommand();
								CommandDispatcher.dispatchCommand(cmd, null, null);
							}
							catch (Exception e)
							{
								omrManager.setOmrEnabled(false);
							}
						}
					}
				}
			}
		};

		Thread t = new Thread(r);
		
		t.start();
	}
	
	public void deploy(MetadataRepository repository)
	{
		synchronized (_deploy)
		{
			_deploy.add(repository);
		}
	}
}
