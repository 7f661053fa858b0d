/*
 * Lists the head icons the player can choose from in a pager fed by HeadIconList, and changes the
 * player's head icon after the player confirms. HeadIconAdapter builds each cell and highlights
 * the one whose iconId equals PlayerInfo.headIconId. Tapping a cell opens a confirmation dialog,
 * whose confirm action sends command 1016 with that item's selectId. The reply sets
 * PlayerInfo.headIconId, passes the id to the parent PlayerInfoWindow and refreshes the current
 * window. PlayerInfoWindow builds this window in its handler for the 1014 reply, after the list
 * has been fetched.
 */
package com.belleria.war2victory.game.ui.blacklist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.player.ChangeHeadIconResponse;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.player.HeadIconList;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;

/**
 * 修改图像(2级) <br>
 */
public class PlayerHeadIconWindow extends GameWindow implements CommandListener
{
    /**
     * Read when the window object is built; its count sizes the pager and its items fill the
     * cells.
     */
    HeadIconList       headIconData = ( HeadIconList ) CommandManager.getInstance().getCommand( 1014 );
    /**
     * 上层窗口
     */
    private PlayerInfoWindow parentWindow;

    /**
     * 构造函数
     *
     * @param parent
     */
    public PlayerHeadIconWindow( Context context, GameWindow parent, PlayerInfoWindow mPlayerInfoWindow )
    {
        super( GameActivity.instance, parent );
        this.parentWindow = mPlayerInfoWindow;
        this.setTitle( R.string.nv01s019 );
    }

    // ----------------------------以下为顶层界面接口----------------------------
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

    // ----------------------------以下为GameWindow接口----------------------------
    @Override
    public View createContentView( )
    {
        // The adapter and the item count both come from headIconData. Pulling is disabled, so the
        // pager shows only the fetched list.
        WSPullRefreshViewPager viewPager = new WSPullRefreshViewPager( GameActivity.instance,
                2, new HeadIconAdapter( this.activity ) );
        viewPager.setItemCount( this.headIconData.count );
        viewPager.setPullEnabled( false );
        return viewPager.getView();
    }

    @Override
    public void onHide( )
    {
    }

    @Override
    public View createBottomView( )
    {
        return null;
    }

    // ----------------------------以下为网络接口----------------------------
    @Override
    public void onCmmandFinished( NetCommand command )
    {
        // Loading is hidden for any reply; state changes only for id 1016.
        GameActivity.instance.hideLoading();
        if ( command.protocolId == 1016 )
        {
            PlayerInfo playerData = ( PlayerInfo ) CommandManager.getInstance().getCommand( 1017 );
            ChangeHeadIconResponse response = ( ChangeHeadIconResponse ) command;
            // The stored id comes from the reply's headIconId. The parent's setHeadIcon then
            // stores the same id again, redraws its head image and calls the scene UI's
            // updateView.
            playerData.headIconId = response.headIconId;
            this.parentWindow.setHeadIcon( response.headIconId );
            this.activity.windowManager.refreshCurrent();
        }
    }

    public class HeadIconAdapter implements WSPullRefreshViewPager.PullPagerAdapter
    {
        CityData       playerStats = ( CityData ) CommandManager.getInstance().getCommand( 1005 );
        /**
         * Read on every getView to decide which cell gets the current-selection background.
         */
        PlayerInfo     playerData  = ( PlayerInfo ) CommandManager.getInstance().getCommand( 1017 );
        private final Context context;

        public HeadIconAdapter( Context parent )
        {
            this.context = parent;
        }

        @Override
        public int getCount( )
        {
            // getView indexes items by position, so items must hold at least count entries.
            return headIconData.count;
        }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent )
        {
            ViewHolder viewHolder = null;
            final HeadIconList.Item item = headIconData.items.get( position );
            // A new cell inflates the layout and caches its views in a ViewHolder kept as the
            // view's tag; a recycled cell takes that holder back from the tag.
            if ( convertView == null )
            {
                convertView = LayoutInflater.from( this.context ).inflate(
                        R.layout.player_info_motify_headicon_gird_itemlayout, null );
                viewHolder = new ViewHolder();
                viewHolder.nameText = ( TextView ) convertView.findViewById( R.id.item_name );
                viewHolder.iconImage = ( ImageView ) convertView.findViewById( R.id.pic );
                viewHolder.iconContainer = convertView.findViewById( R.id.bg_layout );
                // The layout's own background is saved when the cell is created, so a recycled
                // cell that was highlighted can be set back to it.
                viewHolder.defaultBackground = viewHolder.iconContainer.getBackground();
                convertView.setTag( viewHolder );
            }
            else
            {
                viewHolder = ( ViewHolder ) convertView.getTag();
            }
            // For example, with headIconId 7 only the item whose iconId is 7 gets the
            // current-selection background, and every other cell gets its saved default.
            if ( this.playerData.headIconId == item.iconId )
            {
                viewHolder.iconContainer.setBackgroundResource( R.drawable.gridview_selector_current );
            }
            else
            {
                viewHolder.iconContainer.setBackgroundDrawable( viewHolder.defaultBackground );
            }
            
            viewHolder.nameText.setText( item.name );
            ImageLoader.loadImage( item.iconId, ImageType.head, viewHolder.iconImage );
            // The listener is replaced on every bind, so a recycled cell acts on the item for its
            // current position.
            convertView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    ButtonSoundPlayer.playButtonSound( ( byte ) 0 );
                    // The dialog text is string nv01s020 formatted with the item's description;
                    // the request is sent only from the dialog's confirm listener.
                    DialogUtils.showSimpleDialog(
                            String.format( PlayerHeadIconWindow.this.activity.getString( R.string.nv01s020 ),
                                    item.description ), new View.OnClickListener()
                            {
                                @Override
                                public void onClick( View v )
                                {
                                    GameActivity.instance.showLoading();
                                    ChangeHeadIconResponse command = ( ChangeHeadIconResponse ) CommandManager
                                            .getInstance().getCommand( 1016 );
                                    // The request carries selectId, while the highlight above
                                    // compares iconId.
                                    command.setHeadIconId( item.selectId );
                                    CommandManager.getInstance().sendCommands( PlayerHeadIconWindow.this, new int[]
                                    { 1016 } );
                                }
                            } );
                }
            } );
            return convertView;
        }

        class ViewHolder
        {
            View      iconContainer;
            Drawable  defaultBackground;
            ImageView iconImage;
            TextView  nameText;
        }
    }
}
