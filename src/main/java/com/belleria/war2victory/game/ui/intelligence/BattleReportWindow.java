/*
 * Shows one page at a time of the intelligence reports held in the shared command 20002 (a
 * TroopMoveProtocol), paged by pulling the list or by the page-jump bar. On that command, sourceId
 * serves as the current page and timestamp as the page count. requestPage writes the wanted page
 * into the command and sends it with this window as listener. onCmmandFinished then reloads the
 * adapter, the pager and the pull mode from whatever the command now holds. In single mode every
 * request also carries sourceId and sourceIndex, and the three bottom buttons send
 * IntelReportAction requests with codes 1, 2 or 3.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.protocol.message.TroopMoveProtocol;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.tasks.manager.TaskManager;
import com.belleria.war2victory.game.tasks.manager.action.IntelReportAction;
import com.belleria.war2victory.game.tasks.manager.action.IntelShareAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.Logger;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

public class BattleReportWindow extends GameWindow implements CommandListener
{
	public BattleReportWindow(int strID)
	{
		super(GameActivity.instance, null);
		setTitle(strID);
		
		// The window keeps the command object itself, not a copy, so after each response its
		// fields and entries are what the list and pager read.
		reportData = (TroopMoveProtocol)CommandManager.getInstance().getCommand(20002);
		openMode = MODE_ALL;
	}
	
	public BattleReportWindow(int strID, int itemId, int classId)
	{
		this(strID);
		// this(strID) has already set MODE_ALL, so the mode must be overwritten after that call.
		openMode = MODE_SINGLE;
		this.sourceId = itemId;
		this.sourceIndex = classId;
	}
	
	private void updatePullMode()
	{
		// Maps position to pull directions, with sourceId as page and timestamp as total: page 1
		// of 1 gives DISABLED, page 1 of 3 gives PULL_FROM_END (pull up for page 2), page 2 of 3
		// gives BOTH, and page 3 of 3 gives PULL_FROM_START; a page of 0 or less is handled like
		// the first page.
		if (reportData.sourceId <= 1)
		{
			if (reportData.sourceId >= reportData.timestamp)
			{
				listView.setRefreshMode(Mode.DISABLED);
			}
			else
			{
				listView.setRefreshMode(Mode.PULL_FROM_END);
			}
		}
		else
		{
			if (reportData.sourceId < reportData.timestamp)
			{
				listView.setRefreshMode(Mode.BOTH);
			}
			else
			{
				listView.setRefreshMode(Mode.PULL_FROM_START);
			}
		}
	}
	
	/** 刷新视图 */
	private void refreshView()
	{
		// adapter is null until createContentView runs, but pager is used unchecked, so
		// refreshView relies on createBottomView having already run.
		if (adapter != null)
		{
			adapter.loadItems();
			listView.refresh();
			listView.updateVisibility();
		}
		pager.setCurrentPage(reportData.sourceId);
		pager.setTotalPages(reportData.timestamp);
		updatePullMode();
	}
	
	/**
	 * 请求页
	 * 
	 * @param page
	 */
	public void requestPage(int page)
	{
		// Only a page from 1 to the total that is not the current one is sent; with page 1 of 3,
		// page 0 and page 1 are ignored and page 2 is sent. The loading indicator is shown only
		// when a request goes out and is hidden in onCmmandFinished, while resetInput always runs.
		if (page != reportData.sourceId && page > 0 && page <= reportData.timestamp)
		{
			GameActivity.instance.showLoading();
			switch (openMode)
			{
			case MODE_SINGLE:
				// Single mode narrows the page request with the source pair given to the
				// constructor; all-reports mode sends only the page.
				reportData.setTargetWithParams(page, sourceId, sourceIndex);
				break;
			
			default:
				reportData.setTarget(page);
				break;
			}
			CommandManager.getInstance().sendCommands(true, this, new int[]{20002});
		}
		pager.resetInput();
	}
	
	@Override
	public void onRefresh()
	{}
	
	@Override
	public void onEnter()
	{}
	
	@Override
	public void onShow()
	{
		refreshView();
	}
	
	@Override
	public void onExit()
	{}
	
	class ReportAdapter extends BaseAdapter
	{
		private ArrayList<IntelReport> items;
		public ReportAdapter()
		{
			loadItems();
		}
		
		public void loadItems()
		{
			// Shallow copy: the list is separate, so later changes to command 20002's entries
			// reach the rows only on the next loadItems. The IntelReport objects inside are
			// shared.
			items = new ArrayList<IntelReport>(reportData.entries);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount()
		{
			return items.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Recycled rows keep their view lookups in the tag, so findViewById runs only when a
			// row is first inflated.
			ReportItemViews imgs_text = null;
			if (convertView == null)
			{
				imgs_text = new ReportItemViews();
				convertView = View.inflate(activity, R.layout.intell_report_item_layout, null);
				imgs_text.intelIcon = (ImageView)convertView.findViewById(R.id.img_intell_icon);
				imgs_text.reportName = (TextView)convertView.findViewById(R.id.txt_report_name);
				imgs_text.departureIcon = (ImageView)convertView.findViewById(R.id.img_departure_icon);
				imgs_text.departureName = (TextView)convertView.findViewById(R.id.txt_departure_name);
				imgs_text.departurePos = (TextView)convertView.findViewById(R.id.txt_departure_pos);
				imgs_text.targetIcon = (ImageView)convertView.findViewById(R.id.img_target_icon);
				// The field names and view ids do not line up: targetName shows in
				// txt_target_type, targetType holds the target coordinates and targetPos holds the
				// time.
				imgs_text.targetName = (TextView)convertView.findViewById(R.id.txt_target_type);
				imgs_text.targetType = (TextView)convertView.findViewById(R.id.txt_target_pos);
				imgs_text.targetPos = (TextView)convertView.findViewById(R.id.txt_remain_time);
				imgs_text.infoLayout = (LinearLayout)convertView.findViewById(R.id.info_layout);
				convertView.setTag(imgs_text);
			}
			else
			{
				imgs_text = (ReportItemViews)convertView.getTag();
			}
			final IntelReport report = items.get(position);
			
			ImageLoader.showImage(IntelligenceViews.getFlagImageName(report.type), ImageType.intelligence, imgs_text.intelIcon);
			IntelligenceViews.loadMapImage(imgs_text.departureIcon, report.departureFlag, report.departureImage);
			IntelligenceViews.loadMapImage(imgs_text.targetIcon, report.targetFlag, report.targetImage);
			
			imgs_text.reportName.setText(report.title);
			// For types 12, -12, 13 and -13 the whole departure and target block is hidden and its
			// texts are left as they were.
			if (report.type == 12 || report.type == -12 || report.type == 13 || report.type == -13)
			{
				imgs_text.infoLayout.setVisibility(View.GONE);
			}
			else
			{
				imgs_text.departureName.setText(report.departureName);
				// 出发点及其位置
				imgs_text.departurePos.setText("[" + report.departureX + "," + report.departureY + "]");
				// 目标城池类型及其位置
				imgs_text.targetName.setText(report.targetName);
				if (report.targetX == -1 && report.targetY == -1)
				{
					// 无坐标，不显示位置
					imgs_text.targetType.setVisibility(View.INVISIBLE);
					// The layout is set visible again because a recycled row may come from a type
					// 12 or 13 report that hid it.
					imgs_text.infoLayout.setVisibility(View.VISIBLE);
					// Without coordinates the target icon is loaded again from targetImage as a
					// campaign image, replacing what loadMapImage set above.
					ImageLoader.showImage(report.targetImage, ImageType.campaign, imgs_text.targetIcon);
				}
				else
				{
					// 其他，显示位置
					imgs_text.targetType.setText("[" + report.targetX + "," + report.targetY + "]");
					imgs_text.targetType.setVisibility(View.VISIBLE);
					imgs_text.infoLayout.setVisibility(View.VISIBLE);
				}
			}

			imgs_text.targetPos.setText(UiDrawUtil.formatServerTimeLine(report.time));

			// Read reports are drawn fully gray; unread ones get a title color chosen by type and
			// white or orange for the other texts.
			if (report.readState == 1)
			{
				int gray = activity.getResources().getColor(R.color.gray);
				imgs_text.reportName.setTextColor(gray);
				imgs_text.departureName.setTextColor(gray);
				imgs_text.departurePos.setTextColor(gray);
				imgs_text.targetName.setTextColor(gray);
				imgs_text.targetType.setTextColor(gray);
				imgs_text.targetPos.setTextColor(gray);
			}
			else
			{
				int golden = activity.getResources().getColor(R.color.golden);
				// The resource color read above is replaced in every branch: type 0 and the
				// default each get their own literal color, and types 1, 2, 11, -3, -4 and -5 get
				// opaque red.
				switch (report.type)
				{
                case 0: {
                    golden = 0xffd6ff00;
                    break;
                }
				case 1:
				case 2:
				case 11:
				case -3:
				case -4:
				case -5:
					golden = 0xffff0000;
					break;

				default:
					golden = 0xffffd600;
					break;
				}
				imgs_text.reportName.setTextColor(golden);
				int white = activity.getResources().getColor(R.color.white);
				imgs_text.departureName.setTextColor(white);
				imgs_text.targetName.setTextColor(white);
				int orange = activity.getResources().getColor(R.color.window_content_number);
				imgs_text.departurePos.setTextColor(orange);
				imgs_text.targetType.setTextColor(orange);
				imgs_text.targetPos.setTextColor(orange);
			}
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ButtonSoundPlayer.playButtonSound((byte) 0);
					Logger.log("IntelligenceDialog", "warningInfo.itemContentURL==========" + report.contentUrl);
					// The read flag is set through the command's own entries at the same position,
					// which assumes they still match the rows shown; the row turns gray the next
					// time it is bound.
					final TroopMoveProtocol data = (TroopMoveProtocol)CommandManager.getInstance().getCommand(
							20002);
					data.entries.get(position).readState = 1;
					ArmyActionData actionData = new ArmyActionData();
					actionData.contentUrl = report.contentUrl;
					actionData.reportId = report.reportId;
					actionData.report = report;
					actionData.tabInfo = getTabInfo();
					// The share action gets the report, its content URL and id, and this window's
					// tab info.
					new IntelShareAction(actionData).execute();
				}
			});
			return convertView;
		}
	}
	
	/**
	 * openMode is only ever set to one of these two values, so the default branches in the button
	 * handlers are never reached and their action is never null.
	 */
	private static final byte MODE_ALL = 0, MODE_SINGLE = 1;
	private TroopMoveProtocol reportData;
	private byte openMode;
	/**
	 * sourceId and sourceIndex are used only in MODE_SINGLE, for page requests and for the bottom
	 * button actions.
	 */
	private int sourceId;
	private int sourceIndex;
	/** 战报列表视图 */
	private PullListView listView;
	/** 战报列表适配器 */
	private ReportAdapter adapter;
	/** 跳页区域 */
	private PageJumpBar pager;
	
	@Override
	protected View createContentView()
	{
		// createBottomView installs the pull listener on this listView, so the content view has to
		// be created first.
		listView = new PullListView();
		listView.setDividerHeight(0);
		listView.setEmptyTextRes(R.string.S10614);
		adapter = new ReportAdapter();
		listView.setAdapter(adapter);
		listView.updateVisibility();
		return listView.getRootView();
	}
	
	@Override
	public void onHide()
	{}
	
	@Override
	protected View createBottomView()
	{
		pager = new PageJumpBar(activity);
		RelativeLayout content = (RelativeLayout)View.inflate(activity, R.layout.intelligence_battle_report_bottom, null);
		pager.setCurrentPage(reportData.sourceId);
		pager.setTotalPages(reportData.timestamp);
		// 事件按钮
		Button event = (Button)content.findViewById(R.id.btn_event);
		// The event button sends code 3, the return button code 2 and the report button code 1,
		// each adding the source pair in single mode.
		event.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				IntelReportAction action = null;
				switch (openMode)
				{
				case MODE_ALL:
					action = new IntelReportAction((byte) 3, getTabInfo());
					break;
				case MODE_SINGLE:
					action = new IntelReportAction((byte) 3, sourceId, sourceIndex, getTabInfo());
					break;
				default:
					break;
				}
				action.sendRequest();
			}
		});
		
		// 返回按钮
		Button close = (Button)content.findViewById(R.id.btn_return);
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				IntelReportAction action = null;
				switch (openMode)
				{
				case MODE_ALL:
					action = new IntelReportAction((byte) 2, getTabInfo());
					break;
				case MODE_SINGLE:
					action = new IntelReportAction((byte) 2, sourceId, sourceIndex, getTabInfo());
					break;
				default:
					break;
				}
				action.sendRequest();
			}
		});
		// 战报按钮
		Button totalReport = (Button)content.findViewById(R.id.btn_report);
		totalReport.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				IntelReportAction action = null;
				switch (openMode)
				{
				case MODE_ALL:
					action = new IntelReportAction((byte) 1, getTabInfo());
					break;
				case MODE_SINGLE:
					action =
							new IntelReportAction((byte) 1, sourceId, sourceIndex, getTabInfo());
					break;
				default:
					break;
				}
				action.sendRequest();
				
			}
		});
		
		/** 跳转页 */
		pager.setListener(new PageJumpBar.OnPageJumpListener()
		{
			
			@Override
			public void onPageJump(int pageIndex)
			{
				requestPage(pageIndex);
			}
		});
		// Pulling down asks for the previous page and pulling up for the next; requestPage drops
		// any page outside 1 to the total.
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				requestPage(reportData.sourceId - 1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				requestPage(reportData.sourceId + 1);
			}
		});
		// The pull mode is set once while the view is built; later changes come through
		// refreshView.
		updatePullMode();
		pager.setContent(content);
		return pager.getRoot();
	}
	
	@Override
	public void onCmmandFinished(NetCommand command)
	{
		// Command 20002 is the only one handled here. The pull state is ended first, a stateCode
		// of -1 shows the server's error text as a toast, -10 shows a fixed dialog, and in every
		// case the view is rebuilt from the command and the loading indicator is hidden.
		switch (command.protocolId)
		{
			case 20002:
				listView.onRefreshDone();
				if (command.stateCode == -1)
				{
					MainUi.getInstance().animToast.showToast(command.errorMessage);
				}
				else if (command.stateCode == -10)
				{
					DialogUtils.showDialogResource(R.string.nv01s117,null);
				}
				refreshView();
				GameActivity.instance.hideLoading();
			break;
		}
	}
}
