package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.request.TrainingCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 6: trains a count of one army type in its building (mode 3, or 83 sped up). Once the
 * queue and the city are reloaded, the training dialog closes onto the factory window, which
 * shows the queue.
 */
public class TrainCommand extends ArgsCommand {
	private TrainingCommand args;

	public TrainCommand() {
		super(3001, 3005, 3006, 1005, 2026);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (TrainingCommand) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(args.request.buildingId);
		buffer.writeInt(args.request.typeId);
		buffer.writeInt(args.request.count);
		buffer.writeInt(args.mode);
		return buffer;
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		if (command.protocolId == 2026) {
			GameActivity.instance.windowManager.close();
			GameActivity.instance.windowManager.showWindow(args.window);
			return;
		}
		super.onCmmandFinished(command);
	}
}
