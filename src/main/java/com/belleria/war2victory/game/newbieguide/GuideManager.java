/*
 * Decides which newbie guide to show and when, by turning server task notices into guide steps and
 * handing them to GuideView. requestGuide and requestGuideList send requests with this object as
 * listener; onCmmandFinished reads the cached responses and routes their items through onNotice
 * and handleCommand or through handleTriggerCheck, which map event ids to guide ids. createStep is
 * the factory: it returns null for ids already marked done, for ids without a case and when a
 * step's preconditions, such as a building or a free build queue, are missing. curStep remembers a
 * StockpileGuide so requestGuide can follow it with guide 4 without a server round trip.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.army.ArmyList;
import com.belleria.war2victory.data.net.research.ResearchData;
import com.belleria.war2victory.data.net.research.ResearchQueueItem;
import com.belleria.war2victory.data.net.task.TaskListResponse;
import com.belleria.war2victory.data.net.task.TaskListCommand;
import com.belleria.war2victory.data.net.task.TaskItem;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.action.BuildQueueManager;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;

import java.util.ArrayList;
import java.util.Vector;

public final class GuideManager implements CommandListener
{
	private static GuideManager ins;
	
	/**
	 * Set only when event 32 leads to a StockpileGuide; requestGuide consumes and clears it.
	 */
	private GuideStep curStep;
	
	private GuideManager()
	{
	}
	
	public static GuideManager getInstance()
	{
		if (ins == null)
		{
			ins = new GuideManager();
		}
		return ins;
	}
	
	/**
	 * Maps a notice of type 0 to a guide id and shows it, e.g. event 8 shows guide 3 and event 20
	 * shows guide 2. Returns true for every listed event even when createStep yields null, and
	 * false for other events or notice types.
	 */
	private boolean handleCommand(TaskItem cmd)
	{
		boolean dispose = true;
		
		if (cmd.noticeType == 0)
		{
			switch (cmd.eventId)
			{
				case 7:
				{
					GuideView.getInstance().showStep(createStep(1), true);
				}
				break;

				case 8:
				{
					GuideView.getInstance().showStep(createStep(3), true);
				}
				break;
				
				case 20:
				{
					GuideView.getInstance().showStep(createStep(2), true);
				}
				break;
				
				case 21:
				{
					GuideView.getInstance().showStep(createStep(39), true);
				}
				break;
				
				case 22:
				{
					GuideView.getInstance().showStep(createStep(40), true);
				}
				break;
				
				case 32:
				{
					// Event 32 is decided asynchronously: loading is shown until the request for
					// 8005 completes, and the choice of guide happens in the callback.
					GameActivity.instance.showLoading();
					CommandManager.getInstance().sendCommands(new CommandListener()
					{
						@Override
						public void onCmmandFinished(NetCommand cmd)
						{
							GameActivity.instance.hideLoading();
							ArrayList<ArmyEntry> as = ((ArmyList)cmd).entries;
							
							if (as != null && as.size() > 0)
							{
								ArmyEntry army = as.get(0);
								// Only the first army entry is checked; if its moveType is 78,
								// guide 13 is shown instead of guide 4 and remembered in curStep.
								if (army != null && army.moveType == 78)
								{
									GuideStep step = createStep(13);									
									GuideView.getInstance().showStep(step, true);
									GuideManager.this.curStep = step;
									return;
								}
							}
							
							// Otherwise guide 4 also needs the building found at (1, 3) and a
							// build queue that is not full, on top of the checks createStep(4)
							// makes itself.
							Building b = GameActivity.instance.getWorldData().getPageManager().findBuilding(1, 3);
							if ( !GuideManager.this.isGuideBlocked() && b != null )
							{
								GuideView.getInstance().showStep(GuideManager.this.createStep(4), true);
							}
						}
					}, new int[]{8005});
				}
				break;
				
				case 89:
				{
					GuideView.getInstance().showStep(createStep(9), true);
				}
				break;
				
				case 90:
				{
					GuideView.getInstance().showStep(createStep(8), true);
				}
				break;
				
				case 95:
				{
					GuideView.getInstance().showStep(createStep(26), false);
				}
				break;
				
				case 105:
				{
					GuideView.getInstance().showStep(createStep(7), true);
				}
				break;
				
				case 6022:
				{					
					GuideView.getInstance().showStep(createStep(23), true);	
				}
				break;
				
				case 6023:
				{
					GuideView.getInstance().showStep(createStep(27), true);
				}
				break;
				
				default:
				{
					dispose = false;
				}
				break;
			}
		}
		else
		{
			dispose = false;
		}
		
		return dispose;
	}
	
	/**
	 * Unlike handleCommand, returns true only when a step was actually created and shown, so the
	 * caller's loop moves on to later items when a guide is already done or its target is missing.
	 * Only events 72, 139 and 51 are handled.
	 */
	private boolean handleTriggerCheck(TaskItem cmd)
	{
		boolean dispose = false;
		if (cmd.noticeType == 0)
		{
			switch (cmd.eventId)
			{
				case 72:
				{
					GuideStep s = createStep(15);
					if (s != null)
					{
						GuideView.getInstance().showStep(s, true);
						dispose = true;
					}
				}
				break;
				
				case 139:
				{
					GuideStep s = createStep(20);
					if (s != null)
					{
						GuideView.getInstance().showStep(s, true);
						dispose = true;
					}
				}
				break;

				case 51:
				{
					GuideStep s = createStep(5);
					if (s != null)
					{
						GuideView.getInstance().showStep(s, true);
						dispose = true;
					}
				}
				break;
			}
		}
		
		return dispose;
	}
	
	private boolean isGuideBlocked()
	{
		return BuildQueueManager.getInstance().isFull();
	}

	/**
	 * Returns null when the id is marked done in preferences, when it has no case here, or when a
	 * needed building lookup or queue check fails; several callers pass the result to showStep
	 * without a null check.
	 */
	public GuideStep createStep(int id)
	{	
		GuideStep newStep = null;
		if (GuideView.isStepDone(id))
		{
			return null;
		}
		
		switch (id)
		{
			case 1:
			{
				// Cases 1, 3, 4, 5, 7, 8, 9, 21, 23 and 24 search the page manager, while 2, 39
				// and 40 search the city view.
				Building target = GameActivity.instance.getWorldData().getPageManager().findBuilding(0, 0);
				if (!isGuideBlocked() && target != null)
				{
					newStep = new FieldDeployGuide(id, target);
				}
			}
			break;
			
			case 2:
			{
				Building target = GameActivity.instance.getWorldData().getCityView().findBuilding(0, 0);
				if (!isGuideBlocked() && target != null)
				{
					newStep = new BuildingTaskGuide(id, target);
				}
			}
			break;
			
			case 3:
			{
				Building target = GameActivity.instance.getWorldData().getPageManager().findBuilding(2, 1);
				if (!isGuideBlocked() && target != null)
				{
					// The building found here is only a precondition; BuildingWaitGuide is built
					// without it.
					newStep = new BuildingWaitGuide(id);
				}
			}
			break;
			
			case 4:
			{
				Building target = GameActivity.instance.getWorldData().getPageManager().findBuilding(1, 1);
				if (!isGuideBlocked() && target != null)
				{
					newStep = new LevelUpGuide(id, target);
				}
			}
			break;
			
			case 5:
			{
				ResearchData rr = (ResearchData)CommandManager.getInstance().getCommand(4001);
				boolean findR = false;
				// Guide 5 is skipped while any queued research item has status 1; the cached
				// response of 4001 is read without requesting it anew.
				if (rr.queueSize > 0)
				{
					Vector<ResearchQueueItem> list = rr.queue;
					int size = list.size();
					for (int i = 0; i < size; i++)
					{
						ResearchQueueItem queueItem = list.get(i);
						if (queueItem.status == 1)
						{
							findR = true;
							break;
						}
					}
				}
				
				if (!findR)
				{
					Building target = GameActivity.instance.getWorldData().getPageManager().findBuilding(8, 3);
					if (target != null)
					{
						newStep = new ResearchGuide(id, target);
					}
				}
			}
			break;
			
			case 7:
			{
				Building target = GameActivity.instance.getWorldData().getPageManager().findBuilding(14, 4);
				if (target != null)
				{
					newStep = new LevelUpGuide(id, target);
				}
			}
			break;
			
			case 8:
			{
				Building target = GameActivity.instance.getWorldData().getPageManager().findBuilding(10, 3);
				if (target != null)
				{
					newStep = new BuildingFocusGuide(id, target);
				}
			}
			break;
			
			case 9:
			{
				Building target = GameActivity.instance.getWorldData().getPageManager().findBuilding(9, 3);
				if (target != null)
				{
					newStep = new AcademyResearchGuide(id, target);
				}
			}
			break;
			
			case 13:
			{
				newStep = new StockpileGuide(id);
			}
			break;
			
			case 15:
			{
				newStep = new AllianceIconGuideStep(id);
			}
			break;

			case 19:
			{
				newStep = new ToolBarTaskGuide(id);
			}
			break;
			
			case 20:
			{
				newStep = new TroopGuideStep(id);
			}
			break;
			
			case 21:
			{
				Building target = GameActivity.instance.getWorldData().getPageManager().findBuilding(0, 0);
				if (!isGuideBlocked() && target != null)
				{
					newStep = new FacilityGuide(id, target);
				}
			}
			break;
			
			case 22:
			{
				newStep = new BuildingGuideStep(id);
			}
			break;
			
			case 23:
			{
				Building target = GameActivity.instance.getWorldData().getPageManager().findBuilding(10, 3);
				if (!isGuideBlocked() && target != null)
				{
					newStep = new CityFocusGuide(id, target);
				}
			}
			break;
			
			case 24:
			{
				Building target = GameActivity.instance.getWorldData().getPageManager().findBuilding(10, 2);
				if (target != null)
				{
					newStep = new CityUpgradeGuide(id, target);
				}
			}
			break;
			
			case 26:
			{
				newStep = new ResearchTipGuide(id);
			}
			break;
			
			case 27:
			{
				newStep = new CounterAttackGuide(id);
			}
			break;
			
			case 28:
			{
				newStep = new MissionGuide(id);
			}
			break;
			
			case 29:
			{
				newStep = new TaskFinishGuide(id);
			}
			break;
			
			case 30:
			{
				newStep = new FirstBuildGuide(id);
			}
			break;
			
			case 31:
			{
				newStep = new ArmyGuideStep(id);
			}
			break;
			
			case 32:
			{
				newStep = new AllianceGuide(id);
			}
			break;
			
			case 35:
			{
				newStep = new UpgradeGuide(id);
			}
			break;
			
			case 39:
			{
				Building target = GameActivity.instance.getWorldData().getCityView().findBuilding(0, 0);
				if ( !isGuideBlocked() && target != null)
				{
					// Guides 39 and 40 build the same MarchGuide and differ only in the id they
					// are marked done under.
					newStep = new MarchGuide(id, target);
				}
			}
			break;
			
			case 40:
			{
				Building target = GameActivity.instance.getWorldData().getCityView().findBuilding(0, 0);
				if ( !isGuideBlocked() && target != null)
				{
					newStep = new MarchGuide(id, target);
				}
			}
			break;
			
			case 41:
			{
				newStep = new FirstPuzzleGuide(id);
			}
			break;
			
			case 42:
			{
				newStep = new SecondPuzzleGuide(id);
			}
			break;
			
			case 43:
			{
				newStep = new ThirdPuzzleGuide(id);
			}
			break;
			
			default:
			{
			}
		}

		return newStep;
	}

	// Toast交互输入
	public void onNotice(TaskItem cmd)
	{
		// Notices of type 1 only expand the task tip; all others go to handleCommand, whose result
		// is not used here.
		if (cmd.noticeType == 1)
		{
			MainUi.getInstance().expandTaskTip();
		}
		else if (handleCommand(cmd))
		{			
		}		
	}
	
	public void requestGuide()
	{
		// Nothing is requested while a guide is on screen, so a running step is never replaced
		// from this method.
		if (!GuideView.isActive())
		{
			if (this.curStep instanceof StockpileGuide)			
			{
				// Guide 4 follows a remembered StockpileGuide only when no loading screen or alert
				// is up; otherwise the normal request below is sent and curStep stays set for a
				// later call.
				if ( !GameActivity.instance.isLoading() && !AlertManager.isShowing() )
				{
					GuideView.getInstance().showStep(GuideManager.getInstance().createStep(4), true);
					this.curStep = null;
					return;
				}
			}
			
			CommandManager.getInstance().sendCommands(this, new int[]{10006});
		}			
	}
	
	public void requestGuideList()
	{
		TaskListResponse gc = (TaskListResponse)CommandManager.getInstance().getCommand(10001);
		// The cached command object is reused as the request, so taskType must be set to 0 before
		// sending; the response is read back from group key 0.
		gc.taskType = 0;
		CommandManager.getInstance().sendCommands(this, new int[]{10001});
	}
	
	@Override
	public void onCmmandFinished(NetCommand cmd)
	{		
		switch (cmd.protocolId)
		{
			case 10001:
			{
				TaskListResponse gc = (TaskListResponse) CommandManager.getInstance().getCommand(10001);
				ArrayList<TaskItem> alTC = gc.taskGroups.get((byte) 0);
				if (alTC != null)
				{
					int i_size = alTC.size();
					for (int i = 0; i < i_size; i++)
					{
						TaskItem tc = alTC.get(i);
						// Stops at the first item that actually produced a guide, so at most one
						// trigger guide is shown per response.
						if (tc != null && handleTriggerCheck(tc))
						{
							break;
						}
					}
				}
			}
			break;
			
			case 10006:
			{
				ArrayList<TaskItem> als = ((TaskListCommand)CommandManager.getInstance().getCommand(10006)).tasks;
				
				int size = als.size();
				if (size > 0)
				{
					// Each showStep call replaces the view's current step, so when several items
					// trigger, the last call decides what stays on screen.
					for (int i = 0; i < size; i++)
					{
						TaskItem item = als.get(i);
						if (item != null)
						{
							this.onNotice(item);
						}
					}
				}	
				else
				{
					// An empty task list closes the task tip and offers guide 32 with noPause
					// false, so alerts and windows are closed first if that step has stages.
					MainUi.getInstance().closeTaskTip();
					GuideView.getInstance().showStep(GuideManager.getInstance().createStep(32), false);
				}
			}
			break;
		}
	}
}
