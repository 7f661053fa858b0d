/*
 * Fetches exchange data and then opens BourseWindow on a chosen initial tab. The constructor
 * stores rewardId, which defaults to 0 through the no-argument constructor, and calls
 * bindServices. sendRequest sets parameters on the cached 16006 command and sends 16001 and 16006
 * together. When the 16006 reply arrives, loading is hidden and a reset BourseWindow opens on tab
 * rewardId. Any other reply is ignored.
 */
package com.belleria.war2victory.game.ui.rewards;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.bourse.BourseBuyList;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.bourse.BourseWindow;

public class RewardLauncher extends BaseAction
{
    private int rewardId = 0;

    public RewardLauncher()
    {
        this(0);
    }

    public RewardLauncher(int rewardId)
    {
        this.rewardId = rewardId;

        bindServices();
    }

    @Override
    public void sendRequest()
    {
        BourseBuyList command = (BourseBuyList) CommandManager.getInstance().getCommand(
                16006);
        // The parameters are set on the cached 16006 command before sending, so the request
        // carries them.
        command.setParams((byte) -1, 0, 0, 1, "");
        CommandManager.getInstance().sendCommands(this, new int[] {
                16001,
                16006});
    }

    @Override
    public void onCmmandFinished(NetCommand cmd)
    {
        switch (cmd.protocolId)
        {
            case 16006:
                activity.hideLoading();

                BourseWindow window = new BourseWindow();
                window.resetState();
                window.setInitialTab(rewardId);
                activity.windowManager.showWindow(window);

                break;
            default:
                break;
        }
    }
}
