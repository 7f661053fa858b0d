/*
 * Alert content that shows a queue message and a countdown, advanced by TIMER_TICK events from
 * EventCenter. The constructor inflates the view and starts the countdown. Each update()
 * decrements the counter until it reaches 0 and then hides the alert, and onHidden() unregisters
 * the observer. Any close check restarts the game.
 */
package com.belleria.war2victory.game.ui.account;

import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertManager;

import java.util.Observable;
import java.util.Observer;

public class QueueWindow extends AlertContent implements Observer
{
	private String queueInfo;
	private String timeFormat;
	private int remainingSeconds = 30;
	private TextView queueInfoView;
	private TextView queueTimeView;
	
	public QueueWindow(String queueInfo)
	{
		this.queueInfo = queueInfo;
		this.timeFormat = GameActivity.instance.getString(R.string.on_queue_time);
		
		View view = View.inflate(GameActivity.instance, R.layout.dialog_onqueue, null);
		
		queueInfoView = (TextView) view.findViewById(R.id.queue_info);
		queueTimeView = (TextView) view.findViewById(R.id.queue_time);
		
		contentView = view;
		
		startCountdown();
	}
	
	@Override
	public boolean isCloseable()
	{
		// The game is restarted before the parent's answer is returned, whatever that answer is.
		GameActivity.instance.restartGame();
		
		return super.isCloseable();
	}
	
	public void startCountdown()
	{
		// Starts at 29. Ticks 1 to 29 count down to 0, and tick 30 finds 0 and hides the alert, so
		// the alert lasts 30 ticks.
		remainingSeconds = 29;
		
		queueInfoView.setText(queueInfo);
		queueTimeView.setText(String.format(timeFormat, remainingSeconds));
		
		EventCenter.getInstance().register(EventType.TIMER_TICK, this);
	}
	
	@Override
	public void onHidden()
	{
		// Removes this observer, so ticks stop reaching update() once the alert is hidden.
		EventCenter.getInstance().deleteObserver(this);
	}
	
	@Override
	public void update(Observable observable, Object data)
	{
		if(remainingSeconds > 0)
			--remainingSeconds;
		else
			AlertManager.hide();
		
		queueTimeView.setText(String.format(timeFormat, remainingSeconds));
	}
}
