/*
 * Lets the player change their flag text in a two-pane window. The left pane repeats the head
 * icon, title and flag from PlayerInfo, with its edit buttons hidden. The right pane holds a
 * ten-character input and shows either an item cost or a diamond cost, and the bottom pane shows
 * the diamond balance. Apply sends command 1013 with the trimmed text. On success,
 * onCmmandFinished writes the new flag back through the parent PlayerInfoWindow and has the window
 * manager refresh the current window. createRightView must run before createBottomView, because
 * the bottom pane attaches a watcher to the input built in the right pane.
 */
package com.belleria.war2victory.game.ui.blacklist;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.player.PlayerFlagCommand;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 编辑官旗(2级) <br>
 */
public class PlayerFlagWindow extends DualPaneWindow implements CommandListener
{
    /**
     * Caller's context, used to inflate the right and bottom panes; the left pane inflates from
     * this.activity and super receives GameActivity.instance.
     */
    private final Context           context;
    /**
     * 官旗
     */
    private EditText                flagInput;
    /**
     * Bottom-pane diamond balance, set from CityData.diamonds in createBottomView and again in
     * onRefresh.
     */
    private TextView                diamondText;
    /**
     * Diamond price text, filled by refreshFlagInfo only when the player holds none of the item
     * (itemCount of 0 or less).
     */
    private TextView                diamondCostText;
    /**
     * itemNameText, itemDescText, itemCountText and itemIcon describe the item spent on the
     * change; refreshFlagInfo fills them only when playerData.itemCount is positive.
     */
    private TextView                itemNameText;
    private TextView                itemDescText;
    private TextView                itemCountText;
    private ImageView               itemIcon;
    /**
     * Enabled only while the trimmed input is non-empty, through the watcher added in
     * createBottomView; createBottomView and onRefresh start it disabled.
     */
    private ImageButton             applyButton;
    /**
     * 右侧官旗修改界面钻石修改部分
     */
    private View                    diamondLayout;
    /**
     * 右侧官旗修改界面道具修改部分
     */
    private View                    itemLayout;
    /**
     * Looked up once, when this window object is built; onRefresh reads its diamonds for the
     * bottom balance.
     */
    private final CityData          playerStats = ( CityData ) CommandManager.getInstance().getCommand( 1005 );
    /**
     * Supplies the left pane's title, flag and head icon and the cost fields read by
     * refreshFlagInfo. PlayerInfoWindow builds this window inside its handler for the 1017 reply,
     * so this lookup runs after that reply has arrived.
     */
    PlayerInfo                      playerData  = ( PlayerInfo ) CommandManager.getInstance().getCommand( 1017 );
    /**
     * 头像
     */
    private ImageView               headImage;
    /**
     * 称号修改按钮
     */
    private ImageView               titleEditButton;
    /**
     * 图像修改按钮
     */
    private ImageView               iconEditButton;
    /**
     * 官旗编辑按钮
     */
    private ImageView               flagEditButton;
    /**
     * 称谓
     */
    private TextView                titleText;
    /**
     * 官旗
     */
    private TextView                subtitleText;
    /**
     * 玩家信息界面
     */
    private final PlayerInfoWindow  parentWindow;

    /**
     * 构造函数
     *
     * @param parent
     */
    public PlayerFlagWindow( Context parent, GameWindow tabInfo, PlayerInfoWindow mPlayerInfoWindow )
    {
        super( GameActivity.instance, tabInfo );
        this.parentWindow = mPlayerInfoWindow;
        context = parent;
        this.setTitle( R.string.S10561 );
    }

    // ----------------------------以下为右侧面板设置----------------------------
    /**
     * 刷新官旗信息
     */
    private void refreshFlagInfo( )
    {
        // A count of zero or less selects the diamond price. For example, itemCount 0 shows the
        // diamond layout with diamondCost, while itemCount 3 shows the item layout with "3" as the
        // count.
        if ( this.playerData.itemCount <= 0 )
        {
            this.itemLayout.setVisibility( View.GONE );
            this.diamondLayout.setVisibility( View.VISIBLE );
            // 价格提示
            this.diamondCostText.setText( Integer.toString( this.playerData.diamondCost ) );
        }
        else
        {
            this.itemLayout.setVisibility( View.VISIBLE );
            this.diamondLayout.setVisibility( View.GONE );
            ImageLoader.loadImage( this.playerData.itemIconId, ImageType.cimelia, this.itemIcon );
            this.itemNameText.setText( this.playerData.itemName );
            this.itemDescText.setText( this.playerData.itemDesc );
            this.itemCountText.setText( this.playerData.itemCount + "" );
        }
        // Clearing the text also fires the watcher from createBottomView once it is attached,
        // which disables the apply button again.
        this.flagInput.setText( "" );
        this.flagInput.clearFocus();
    }

    // ----------------------------以下为顶层界面接口----------------------------
    @Override
    public void onRefresh( )
    {
        // Rebuilds the cost section, clears the input, rereads the balance and disables apply,
        // since the input is now empty.
        this.refreshFlagInfo();
        this.diamondText.setText( UiDrawUtil.formatThousands( this.playerStats.diamonds ) );
        this.applyButton.setEnabled( false );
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

    // ----------------------------以下为DualPaneWindow接口----------------------------
    @Override
    protected View createLeftView( )
    {
        // Uses the same layout and the same PlayerInfo fields as PlayerInfoWindow's left pane, but
        // no click listeners are set.
        LayoutInflater inflater = LayoutInflater.from( this.activity );
        View leftView = inflater.inflate( R.layout.player_info_layout_left, null );
        this.titleEditButton = ( ImageView ) leftView.findViewById( R.id.btn_left_title_motify );
        this.iconEditButton = ( ImageView ) leftView.findViewById( R.id.btn_left_icon_motify );
        this.flagEditButton = ( ImageView ) leftView.findViewById( R.id.btn_left_flag_motify );
        this.headImage = ( ImageView ) leftView.findViewById( R.id.left_layout_icon );
        this.titleText = ( TextView ) leftView.findViewById( R.id.left_title_text );
        this.subtitleText = ( TextView ) leftView.findViewById( R.id.iv_left_layout_text_2 );
        this.titleText.setText( this.playerData.title );
        this.subtitleText.setText( this.playerData.subtitle );
        // A non-null bitmap returned by the loader is shown at once below. The callback also sets
        // the image whenever the loader invokes it, so both paths end in headImage.
        Bitmap bitmap = ImageLoader.loadImage( this.playerData.headIconId, ImageType.head,
                new ImageLoader.ImageCallback()
                {
                    @Override
                    public void imageLoaded( Bitmap bitmap, String url )
                    {
                        PlayerFlagWindow.this.headImage.setImageBitmap( bitmap );
                    }
                } );
        if ( bitmap != null )
        {
            this.headImage.setImageBitmap( bitmap );
        }
        ( ( View ) this.titleEditButton.getParent() ).setVisibility( View.INVISIBLE );
        ( ( View ) this.iconEditButton.getParent() ).setVisibility( View.INVISIBLE );
        ( ( View ) this.flagEditButton.getParent() ).setVisibility( View.INVISIBLE );
        // The three edit buttons were hidden through their parent containers with INVISIBLE, which
        // keeps their space in the layout while this copy of the pane stays display-only.
        return leftView;
    }

    @Override
    protected View createRightView( )
    {
        View lastPanelView = View.inflate( context, R.layout.player_info_motify_flag_layout_right, null );
        // 设置官旗
        this.flagInput = ( EditText ) lastPanelView.findViewById( R.id.et_player_flag_value );
        // Caps the flag at 10 characters, so an 11th typed character is rejected and longer pasted
        // text is cut to 10.
        this.flagInput.setFilters( new InputFilter[]
        { new InputFilter.LengthFilter( 10 ) } );
        this.flagInput.setSingleLine( true );
        this.diamondCostText = ( TextView ) lastPanelView.findViewById( R.id.tv_player_motifyflag_diamond );
        this.diamondLayout = lastPanelView.findViewById( R.id.layout_need_diamond );
        this.itemLayout = lastPanelView.findViewById( R.id.layout_need_item );
        this.itemIcon = ( ImageView ) lastPanelView.findViewById( R.id.iv_item_icon );
        this.itemNameText = ( TextView ) lastPanelView.findViewById( R.id.tv_item_name );
        this.itemDescText = ( TextView ) lastPanelView.findViewById( R.id.tv_item_des );
        this.itemCountText = ( TextView ) lastPanelView.findViewById( R.id.tv_item_cnt );
        this.applyButton = ( ImageButton ) lastPanelView.findViewById( R.id.btn_apply );
        this.applyButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                ButtonSoundPlayer.playButtonSound( ( byte ) 1 );
                // Trimming means input of only spaces, such as "   ", sends nothing; the watcher
                // also keeps the button disabled for that case.
                String flag = PlayerFlagWindow.this.flagInput.getText().toString().trim();
                if ( flag.length() > 0 )
                {
                    // The loading indicator shown here is hidden in onCmmandFinished on any reply.
                    GameActivity.instance.showLoading();
                    // The command object fetched by 1013 carries the text; the same id is sent and
                    // is what onCmmandFinished checks on the reply.
                    PlayerFlagCommand command = ( PlayerFlagCommand ) CommandManager.getInstance()
                            .getCommand( 1013 );
                    command.setFlag( flag );
                    CommandManager.getInstance().sendCommands( PlayerFlagWindow.this, new int[]
                    { 1013 } );
                }
            }
        } );
        // Fills the cost section straight away; flagInput and the cost views already exist because
        // they were looked up above.
        this.refreshFlagInfo();
        return lastPanelView;
    }
    
    @Override
    public void onHide( )
    {
    }

    @Override
    public View createBottomView( )
    {
        ViewGroup bottomView = ( ViewGroup ) View.inflate( context, R.layout.player_info_motify_flag_layout_bottom,
                null );
        this.diamondText = ( TextView ) bottomView.findViewById( R.id.iv_diamond_value );
        // flagInput and applyButton are assigned in createRightView, so this method depends on
        // that one having run first.
        flagInput.addTextChangedListener( new TextWatcher()
        {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after )
            {
            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count )
            {
            }

            @Override
            public void afterTextChanged( Editable s )
            {
                // For example, "ab" enables apply, while "  " or an empty field keeps it disabled.
                applyButton.setEnabled( s.toString().trim().length() > 0 );
            }
        } );
        // Fetches the 1005 command again here rather than using the playerStats field; the balance
        // shows its diamonds.
        CityData cityData = ( CityData ) CommandManager.getInstance().getCommand( 1005 );
        this.diamondText.setText( UiDrawUtil.formatThousands( cityData.diamonds ) );
        this.applyButton.setEnabled( false );
        return bottomView;
    }

    // ----------------------------以下为网络接口----------------------------
    @Override
    public void onCmmandFinished( NetCommand command )
    {
        // Loading is hidden for every reply, including ids other than 1013.
        GameActivity.instance.hideLoading();
        if ( command.protocolId == 1013 )
        {
            // State code 1 counts as success. Any other code shows the server's errorMessage as a
            // toast and leaves the flag as it was.
            if ( command.stateCode == 1 )
            {
                PlayerFlagCommand flagCMD = ( PlayerFlagCommand ) command;
                // setSubtitle updates both the parent's flag label and PlayerInfo.subtitle, and
                // the window manager then refreshes the current window.
                this.parentWindow.setSubtitle( flagCMD.flag );
                this.activity.windowManager.refreshCurrent();
            }
            else
            {
                // 提示服务器返回的错误信息
                MainUi.getInstance().animToast.showToast( command.errorMessage );
            }
        }
    }
}
