/*
 * Top-level player information window. The left pane shows the head icon, title and flag with
 * three edit buttons, and the right pane lists stats from PlayerInfo, CityData, ChallengeInfo and
 * PlayerStates. Each edit button shows a loading indicator, fetches data, and opens a child window
 * once the needed reply arrives: PlayerRenameWindow or PlayerFlagWindow after 1017, and
 * PlayerHeadIconWindow after 1014. The child windows pass changes back through setHeadIcon,
 * setPlayerTitle and setSubtitle, which update both the label here and PlayerInfo. Info buttons on
 * the right open explanatory dialogs through onClick.
 */
package com.belleria.war2victory.game.ui.blacklist;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.data.net.player.PlayerStates;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 顶层页面：玩家信息界面 <br>
 */
public class PlayerInfoWindow extends DualPaneWindow implements View.OnClickListener, CommandListener
{
    /**
     * 称号修改按钮
     */
    private ImageView                                                                titleEditButton;
    /**
     * 图像修改按钮
     */
    private ImageView                                                                iconEditButton;
    /**
     * 官旗编辑按钮
     */
    private ImageView                                                                flagEditButton;
    /**
     * 头像
     */
    private ImageView                                                                headImage;
    /**
     * 称谓
     */
    private TextView                                                                 titleText;
    /**
     * 官旗
     */
    private TextView                                                                 subtitleText;
    /**
     * 入伍时间
     */
    private TextView                                                                 joinArmyTimeText;
    /**
     * 声望
     */
    private TextView                                                                 prestigeText;
    private ImageView                                                                prestigeIcon;
    /**
     * The info buttons route to onClick, which tells them apart by view id and opens a text dialog
     * for each.
     */
    private ImageView                                                                prestigeInfoButton;
    /**
     * 积分(沙盘)
     */
    private TextView                                                                 scoreText;
    private ImageView                                                                scoreInfoButton;
    /**
     * 军衔
     */
    private TextView                                                                 rankText;
    private ImageView                                                                rankIcon;
    private ImageView                                                                rankInfoButton;
    /**
     * 官职
     */
    private ImageView                                                                positionIcon;
    /**
     * Made INVISIBLE when position is 0, so the row keeps its spacing without an icon.
     */
    private View                                                                     positionIconLayout;
    private TextView                                                                 positionText;
    private ImageView                                                                positionInfoButton;
    /**
     * Made visible when PlayerStates reports a count of zero.
     */
    private TextView                                                                 noStatesText;
    /**
     * 状态列表
     */
    private LinearLayout                                                             stateList;
    /**
     * 联盟名称
     */
    private TextView                                                                 legionNameText;
    private ImageView                                                                legionIcon;
    /**
     * 联盟职位
     */
    private TextView                                                                 legionPositionText;
    /**
     * 所属城市
     */
    private TextView                                                                 cityText;
    /**
     * 武将人数
     */
    private TextView                                                                 officerCountText;
    /**
     * 国家人数
     */
    private TextView                                                                 personCountText;
    /**
     * 联盟分担
     */
    private TextView                                                                 legionSharedText;
    /**
     * 缴纳历史
     */
    private TextView                                                                 payHistoryText;
    /**
     * 体力
     */
    private TextView                                                                 physicalPowerText;
    /**
     * 体力上限
     */
    private TextView                                                                 physicalPowerMaxText;
    /**
     * 体力说明小图标
     */
    private ImageView                                                                physicalPowerInfoButton;
    /**
     * 战斗承诺
     */
    private TextView                                                                 fightPromiseText;
    /**
     * 玩家数据
     */
    private PlayerInfo                                                               playerData = ( PlayerInfo ) CommandManager.getInstance()
                                                                                                    .getCommand( 1017 );
    /**
     * 玩家城市数据
     */
    private CityData                                                                 playerStats;
    /**
     * Fetched by id 6 in the constructor; only its scoreUnlock value is read, to decide whether
     * the score row is shown.
     */
    private ChallengeInfo                                                            settings;

    /**
     * Passes null tab info to super; the child windows opened from here are built with this
     * window's getTabInfo().
     */
    public PlayerInfoWindow( )
    {
        super( GameActivity.instance, null );
        this.playerStats = ( CityData ) CommandManager.getInstance().getCommand( 1005 );
        this.settings = ( ChallengeInfo ) CommandManager.getInstance().getCommand( 6 );
        this.setTitle( R.string.nv01s053 );
    }

    /**
     * 设置玩家自定义头像
     *
     * @param headIconId
     */
    public void setHeadIcon( int headIconId )
    {
        // A non-null bitmap returned by the loader is set at once. The callback also sets
        // headImage whenever the loader invokes it.
        Bitmap bitmap = ImageLoader.loadImage( headIconId, ImageType.head, new ImageLoader.ImageCallback()
        {
            @Override
            public void imageLoaded( Bitmap bitmap, String id )
            {
                headImage.setImageBitmap( bitmap );
            }
        } );
        if ( bitmap != null )
        {
            this.headImage.setImageBitmap( bitmap );
        }
        // Stores the id in PlayerInfo, then tells the main scene UI to update after the change.
        this.playerData.headIconId = headIconId;
        MainUi.getInstance().sceneUi.updateView();
    }

    /**
     * 设置称号
     *
     * @param title
     */
    public void setPlayerTitle( String title )
    {
        // Keeps the label and PlayerInfo.title in step.
        this.titleText.setText( title );
        this.playerData.title = title;
    }

    /**
     * 设置官旗
     *
     * @param subtitle
     */
    public void setSubtitle( String subtitle )
    {
        // PlayerFlagWindow calls this after a 1013 reply with state code 1, so the label and
        // PlayerInfo.subtitle both take the new flag.
        this.subtitleText.setText( subtitle );
        this.playerData.subtitle = subtitle;
    }

    @Override
    public void onRefresh( )
    {
    }

    @Override
    public void onEnter( )
    {
    }

    @Override
    public void onShow( )
    {
    }

    @Override
    public void onExit( )
    {
    }

    @Override
    protected View createLeftView( )
    {
        View leftView = LayoutInflater.from( this.activity ).inflate( R.layout.player_info_layout_left, null );
        this.titleEditButton = ( ImageView ) leftView.findViewById( R.id.btn_left_title_motify );
        this.iconEditButton = ( ImageView ) leftView.findViewById( R.id.btn_left_icon_motify );
        this.flagEditButton = ( ImageView ) leftView.findViewById( R.id.btn_left_flag_motify );
        this.headImage = ( ImageView ) leftView.findViewById( R.id.left_layout_icon );
        this.titleText = ( TextView ) leftView.findViewById( R.id.left_title_text );
        this.subtitleText = ( TextView ) leftView.findViewById( R.id.iv_left_layout_text_2 );
        this.titleText.setText( this.playerData.title );
        this.subtitleText.setText( this.playerData.subtitle );
        // Unlike setHeadIcon, this passes headImage directly to the loader instead of using a
        // callback.
        ImageLoader.loadImage( this.playerData.headIconId, ImageType.head, this.headImage );
        // All three edit buttons share this window's onClick, which tells them apart by view id.
        this.titleEditButton.setOnClickListener( this );
        this.iconEditButton.setOnClickListener( this );
        this.flagEditButton.setOnClickListener( this );
        return leftView;
    }

    @Override
    protected View createRightView( )
    {
        LayoutInflater inflater = LayoutInflater.from( this.activity );
        View lastPanelView = inflater.inflate( R.layout.player_info_layout_right, null );
        this.joinArmyTimeText = ( TextView ) lastPanelView.findViewById( R.id.tv_join_army_time_value );
        this.prestigeText = ( TextView ) lastPanelView.findViewById( R.id.tv_prestige_value );
        this.prestigeIcon = ( ImageView ) lastPanelView.findViewById( R.id.imageview_prestige_icon );
        this.prestigeInfoButton = ( ImageView ) lastPanelView.findViewById( R.id.btn_prestige_info );
        this.scoreText = ( TextView ) lastPanelView.findViewById( R.id.tv_score_value );
        this.scoreInfoButton = ( ImageView ) lastPanelView.findViewById( R.id.btn_score_info );
        this.rankText = ( TextView ) lastPanelView.findViewById( R.id.tv_rank_vlaue );
        this.rankIcon = ( ImageView ) lastPanelView.findViewById( R.id.imageview_rank_icon );
        this.rankInfoButton = ( ImageView ) lastPanelView.findViewById( R.id.btn_rank_info );
        this.positionIconLayout = lastPanelView.findViewById( R.id.imageview_position_icon_layout );
        this.positionIcon = ( ImageView ) lastPanelView.findViewById( R.id.imageview_position_icon );
        this.positionText = ( TextView ) lastPanelView.findViewById( R.id.tv_postion_value );
        this.positionInfoButton = ( ImageView ) lastPanelView.findViewById( R.id.btn_postion_info );
        this.stateList = ( LinearLayout ) lastPanelView.findViewById( R.id.list_player_states );
        this.noStatesText = ( TextView ) lastPanelView.findViewById( R.id.tv_no_states );
        this.legionNameText = ( TextView ) lastPanelView.findViewById( R.id.tv_legionname_vlaue );
        this.legionIcon = ( ImageView ) lastPanelView.findViewById( R.id.imageview_legion_icon );
        this.legionPositionText = ( TextView ) lastPanelView.findViewById( R.id.tv_legionpos_value );
        this.cityText = ( TextView ) lastPanelView.findViewById( R.id.tv_ofcity_value );
        this.officerCountText = ( TextView ) lastPanelView.findViewById( R.id.tv_officercnt_value );
        this.payHistoryText = ( TextView ) lastPanelView.findViewById( R.id.tv_pay_history_value );
        this.physicalPowerText = ( TextView ) lastPanelView.findViewById( R.id.tv_physical_power_value );
        this.physicalPowerMaxText = ( TextView ) lastPanelView.findViewById( R.id.tv_physical_power_max_value );
        this.physicalPowerInfoButton = ( ImageView ) lastPanelView.findViewById( R.id.btn_physical_power_info );
        this.personCountText = ( TextView ) lastPanelView.findViewById( R.id.tv_persioncnt_value );
        this.legionSharedText = ( TextView ) lastPanelView.findViewById( R.id.tv_legionshared_value );
        this.fightPromiseText = ( TextView ) lastPanelView.findViewById( R.id.tv_fightpromise_value );
        this.joinArmyTimeText.setText( UiDrawUtil.formatDate( this.playerData.joinArmyTime ) );
        this.prestigeText.setText( this.playerData.prestige + "" );
        this.scoreText.setText( this.playerData.score + "" );
        // rank and position are used as indexes into the ResourceTables arrays, so they must lie
        // within those arrays' bounds. rank is also passed to the loader as the rank icon id.
        this.rankText.setText( ResourceTables.descriptionIds[ this.playerData.rank ] );
        ImageLoader.loadImage( this.playerData.rank, ImageType.rank, this.rankIcon );
        this.positionText.setText( ResourceTables.levelNameIds[ this.playerData.position ] );
        // Position 0 loads no icon and hides its layout. For example, position 3 loads position
        // icon 3 and keeps the layout visible.
        if ( this.playerData.position != 0 )
        {
            ImageLoader.loadImage( this.playerData.position, ImageType.position, this.positionIcon );
        }
        else
        {
            this.positionIconLayout.setVisibility( View.INVISIBLE );
        }
        // An empty or null legion name shows the fallback string S09955 instead.
        if ( TextUtils.isEmpty( this.playerData.legionName ) )
        {
            this.legionNameText.setText( R.string.S09955 );
        }
        else
        {
            this.legionNameText.setText( this.playerData.legionName );
        }
        // A badge id of -1 skips loading, leaving the icon as the layout defines it.
        if ( this.playerData.legionBadgeId != -1 )
        {
            ImageLoader.loadImage( this.playerData.legionBadgeId, ImageType.badget, this.legionIcon );
        }
        this.legionPositionText.setText( this.playerData.legionPosition );
        // Format string S09641 receives cityCount and rank as its two arguments.
        String cityCountString = activity.getString( R.string.S09641 );
        this.cityText.setText( String.format( cityCountString, this.playerStats.cityCount, this.playerData.rank ) );
        this.officerCountText.setText( this.playerStats.officerCount + "" );
        this.personCountText.setText( this.playerStats.personCount + "" );
        this.payHistoryText.setText( new StringBuilder( String.valueOf( this.playerStats.payHistory ) ).toString() );
        this.legionSharedText.setText( this.playerData.legionShared + "" );
        this.fightPromiseText.setText( this.playerData.fightPromise + "" );
        this.physicalPowerInfoButton.setOnClickListener( this );
        // States come from the command fetched by 1015, and the loop assumes states.states holds
        // at least count entries.
        PlayerStates states = ( PlayerStates ) CommandManager.getInstance().getCommand( 1015 );
        if ( states.count > 0 )
        {
            // Existing children are removed first, so the list ends with one row per state. For
            // example, count 2 inflates two rows, each with a name and S124 followed by the
            // formatted end time.
            this.stateList.removeAllViews();
            for ( int i = 0; i < states.count; i++ )
            {
                View itemView = inflater.inflate( R.layout.player_info_state_item_layout, null );
                TextView stateNameText = ( TextView ) itemView.findViewById( R.id.tv_state_name );
                TextView endTimeText = ( TextView ) itemView.findViewById( R.id.tv_state_end_time );
                stateNameText.setText( states.states.get( i ).name );
                endTimeText.setText( new StringBuilder( String.valueOf( activity.getString( R.string.S124 ) ) )
                        .append( UiDrawUtil.formatServerTime( states.states.get( i ).endTime ) ).toString() );
                this.stateList.addView( itemView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT ) );
            }
        }
        else
        {
            this.noStatesText.setVisibility( View.VISIBLE );
        }
        this.prestigeInfoButton.setOnClickListener( this );
        this.scoreInfoButton.setOnClickListener( this );
        this.rankInfoButton.setOnClickListener( this );
        this.positionInfoButton.setOnClickListener( this );
        ImageView line = ( ImageView ) lastPanelView.findViewById( R.id.player_score_line );
        LinearLayout playerScoreLayout = ( LinearLayout ) lastPanelView.findViewById( R.id.player_score_layout );
        // When scoreUnlock is 0, both the score row and its divider line are set to GONE, so they
        // take no space.
        if ( this.settings.scoreUnlock == 0 )
        {
            line.setVisibility( View.GONE );
            playerScoreLayout.setVisibility( View.GONE );
        }
        return lastPanelView;
    }

    /**
     * Requests 1005 and 1017 together. The listener reacts only to the 1017 reply, so the loading
     * indicator stays up until that reply arrives, and the 1005 reply is not handled here.
     */
    public void openTitleEditor( )
    {
        GameActivity.instance.showLoading();
        CommandManager.getInstance().sendCommands( new CommandListener()
        {
            @Override
            public void onCmmandFinished( NetCommand command )
            {
                if ( command.protocolId == 1017 )
                {
                    GameActivity.instance.hideLoading();
                    // The rename window receives this window's tab info and this window itself.
                    PlayerRenameWindow window = new PlayerRenameWindow( PlayerInfoWindow.this.getTabInfo(),
                            PlayerInfoWindow.this );
                    GameActivity.instance.windowManager.showWindow( window );
                }
            }
        }, new int[]
        { 1005, 1017 } );
    }

    public ImageView getHeadIconView( )
    {
        return this.titleEditButton;
    }

    @Override
    public void onHide( )
    {
    }

    @Override
    protected View createBottomView( )
    {
        return null;
    }

    /**
     * Dispatches on view id; each branch that acts plays button sound 1 first.
     */
    @Override
    public void onClick( View v )
    {
        // 编辑称号
        if ( v.getId() == R.id.btn_left_title_motify )
        {
            ButtonSoundPlayer.playButtonSound( ( byte ) 1 );
            this.openTitleEditor();
        }
        // 编辑图像
        else if ( v.getId() == R.id.btn_left_icon_motify )
        {
            ButtonSoundPlayer.playButtonSound( ( byte ) 1 );
            // Sends 1014 with this window as listener; onCmmandFinished opens PlayerHeadIconWindow
            // when the reply arrives.
            GameActivity.instance.showLoading();
            CommandManager.getInstance().sendCommands( this, new int[]
            { 1014 } );
        }
        // 编辑官旗
        else if ( v.getId() == R.id.btn_left_flag_motify )
        {
            ButtonSoundPlayer.playButtonSound( ( byte ) 1 );
            GameActivity.instance.showLoading();
            // Same pattern as openTitleEditor: 1005 and 1017 are requested, and PlayerFlagWindow
            // is built on the 1017 reply, so its field lookups of 1005 and 1017 run after that
            // reply.
            CommandManager.getInstance().sendCommands( new CommandListener()
            {
                @Override
                public void onCmmandFinished( NetCommand command )
                {
                    if ( command.protocolId == 1017 )
                    {
                        GameActivity.instance.hideLoading();
                        PlayerFlagWindow window = new PlayerFlagWindow( PlayerInfoWindow.this.activity,
                                PlayerInfoWindow.this.getTabInfo(), PlayerInfoWindow.this );
                        GameActivity.instance.windowManager.showWindow( window );
                    }
                }
            }, new int[]
            { 1005, 1017 } );
        }
        // 开启免战
        else if ( v.getId() == R.id.btn_nowar )
        {
        }
        // 声望
        else if ( v.getId() == R.id.btn_prestige_info )
        {
            // Each info button opens a dialog from a fixed string resource, with null passed as
            // the listener.
            ButtonSoundPlayer.playButtonSound( ( byte ) 1 );
            // 打开声望说明对话框
            DialogUtils.showDialogResource( R.string.nv01s091, null );
        }
        // 积分(沙盘)
        else if ( v.getId() == R.id.btn_score_info )
        {
            ButtonSoundPlayer.playButtonSound( ( byte ) 1 );
            DialogUtils.showDialogResource( R.string.nv01s661, null );
        }
        // 军衔
        else if ( v.getId() == R.id.btn_rank_info )
        {
            ButtonSoundPlayer.playButtonSound( ( byte ) 1 );
            // 打开军衔说明对话框
            DialogUtils.showDialogResource( R.string.nv01s092, null );
        }
        // 官职
        else if ( v.getId() == R.id.btn_postion_info )
        {
            ButtonSoundPlayer.playButtonSound( ( byte ) 1 );
            // 打开官职说明对话框
            DialogUtils.showDialogResource( R.string.nv01s093, null );
        }
        // 体力
        else if ( v.getId() == R.id.btn_physical_power_info )
        {
            ButtonSoundPlayer.playButtonSound( ( byte ) 1 );
            DialogUtils.showDialogResource( R.string.nv01s517, null );
        }
    }

    @Override
    public void onCmmandFinished( NetCommand command )
    {
        // Loading is hidden for any reply that reaches this listener, before the id is checked.
        GameActivity.instance.hideLoading();
        switch ( command.protocolId )
        {
            // Reached after the head-icon button's 1014 request; the child window reads
            // HeadIconList when it is built.
            case 1014:
                PlayerHeadIconWindow window = new PlayerHeadIconWindow( this.activity, this.getTabInfo(), this );
                GameActivity.instance.windowManager.showWindow( window );
                break;
            // Opens PlayerNowarWindow with this window's tab info when a 2026 reply reaches this
            // listener.
            case 2026:
                PlayerNowarWindow windowCave = new PlayerNowarWindow( this.getTabInfo() );
                GameActivity.instance.windowManager.showWindow( windowCave );
                break;
        }
    }
}
