/*
 * Shows a paged list of equipment that an officer can wear in one equipment slot, and lets the
 * player equip or unequip each item. The current page comes from the shared 11044 command object
 * held by CommandManager. The pull gestures and the page jump bar set a new query on that object
 * and resend it. When the result arrives in onCmmandFinished, it replaces equipmentPage, the list
 * redraws from it, and the pull modes and page bar are updated. Equip (11022) and unequip (11023)
 * requests are followed by a batch that includes 11044, so the list shows the new equipped state.
 */
package com.belleria.war2victory.game.ui.officer.equipment;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.protocol.EquipmentListPacket;
import com.belleria.war2victory.data.command.officer.EquipOfficerRequest;
import com.belleria.war2victory.data.command.officer.UnequipOfficerRequest;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;

public class OfficerEquipmentWindow2 extends GameWindow implements CommandListener {
	/**
	 * Created in createContentView; createBottomView uses it to attach the refresh listener, so
	 * the content view must be built first.
	 */
	private PullListView		pullList;
	private OfficerEquipmentAdapter	adapter;
	private final Officer		officer;

	/**
	 * Slot index sent with every page query and used for the slot label on each row; it never
	 * changes after construction.
	 */
	private byte				equipPosition;

	/**
	 * Holds the latest page and is also the query sent for the next page. It is reassigned to each
	 * finished 11044 command, and the adapter always reads from this field.
	 */
	EquipmentListPacket				equipmentPage;
	private PageJumpBar				listPanel;

	public OfficerEquipmentWindow2( Officer officer, byte equipPosition, GameWindow parent ) {
		super( GameActivity.instance, parent );
		this.officer = officer;
		this.equipPosition = equipPosition;
		// Starts from whatever page data the shared 11044 command object already holds, so rows
		// can be shown before any new query is sent.
		this.equipmentPage = (EquipmentListPacket)CommandManager.getInstance().getCommand( 11044 );
		
		setTitle(R.string.S10115);
		setTabIndex( 10 );
	}
	
	/**
	 * Needs both listPanel and pullList, which exist only after the content and bottom views are
	 * built. Pulling down asks for the previous page and pulling up asks for the next, so each
	 * gesture is allowed only where such a page exists.
	 */
	private void updatePullMode( ) {
		this.listPanel.setCurrentPage( equipmentPage.currentPage );
		this.listPanel.setTotalPages( equipmentPage.totalPages );
		// Example: page 1 of 3 allows only pulling up, 2 of 3 allows both, 3 of 3 allows only
		// pulling down, and 1 of 1 (or of 0) disables pulling.
		if ( equipmentPage.currentPage <= 1 ) { // 第一页
			if ( equipmentPage.currentPage >= equipmentPage.totalPages ) { // 同时也是最后一页
				this.pullList.setRefreshMode( PullToRefreshBase.Mode.DISABLED );
			} else { // 但是非最后页，只显示从底部往上拉的提示
				this.pullList.setRefreshMode( PullToRefreshBase.Mode.PULL_FROM_END );
			}
		} else { // 非第一页
			if ( equipmentPage.currentPage < equipmentPage.totalPages ) {
				this.pullList.setRefreshMode( PullToRefreshBase.Mode.BOTH );
			} else { // 是末页，显示从顶部往下拉的提示
				this.pullList.setRefreshMode( PullToRefreshBase.Mode.PULL_FROM_START );
			}
		}
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		// Runs when the window appears, so the pull modes and page bar match the cached page
		// before any reply arrives.
		updatePullMode();
	}

	@Override
	public void onExit() {
	}

	/**
	 * 创建窗体的内容
	 */
	@Override
	public View createContentView() {
		adapter = new OfficerEquipmentAdapter();
		pullList = new PullListView();
		pullList.setDividerHeight( 0 ); // 将分隔线高度设为0
		pullList.setEmptyTextRes(R.string.S10342);

		pullList.setAdapter( adapter );
		// Lets PullListView choose between the list and the empty-text message, based on the
		// adapter's current count.
		pullList.updateVisibility(); // 更新ListView的显示
		return pullList.getRootView();
	}
	

	@Override
	public void onHide() {}
	
	/**
	 * 添加底部
	 */
	@Override
	public View createBottomView() {
		//显示页码
		listPanel = new PageJumpBar( this.activity );
		// Each handler reuses the shared 11044 command. It writes the query first, then sends it
		// with this window as listener, so the reply comes back to onCmmandFinished.
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView ) { // 下拉刷新
				// Asks for page currentPage - 1. updatePullMode offers this gesture only when
				// currentPage is above 1.
				equipmentPage.setQuery( equipPosition, officer.id, equipmentPage.currentPage - 1 );
				CommandManager.getInstance().sendCommands( OfficerEquipmentWindow2.this, new int[]{ 11044 } );
			}

			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView ) { // 上拉刷新(载入下一页)
				equipmentPage.setQuery( equipPosition, officer.id, equipmentPage.currentPage + 1 );
				CommandManager.getInstance().sendCommands( OfficerEquipmentWindow2.this, new int[]{ 11044 } );
			}
		});


		// The page number chosen in the bar is passed through unchanged.
		listPanel.setListener( new PageJumpBar.OnPageJumpListener() {
			@Override
			public void onPageJump( int page ) {
				equipmentPage.setQuery( equipPosition, officer.id, page );
				CommandManager.getInstance().sendCommands( OfficerEquipmentWindow2.this, new int[]{ 11044 } );
			}
		});
		return listPanel.getRoot();
	}
	
	
	class OfficerEquipmentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads equipmentPage on each call, so after a reply replaces the packet, refresh()
			// shows the new items.
			return equipmentPage.items.size();
		}
		
		@Override
		public Object getItem( int pos ) {
			// Returns the position itself; getView reads the item directly from
			// equipmentPage.items.
			return pos;
		}
		
		@Override
		public long getItemId( int pos ) {
			return pos;
		}
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			EquipmentViewHolder holder;
			// Holder pattern: a new row's child views are looked up once and stored in the tag,
			// and recycled rows reuse them.
			if ( convertView == null ) {
				convertView = LayoutInflater.from( activity )
							.inflate( R.layout.officer_equipment_layout, null );

				holder = new EquipmentViewHolder();
				holder.icon = (ImageView)convertView.findViewById( R.id.officer_equipment_image );
				holder.nameLayout = (LinearLayout)convertView.findViewById( R.id.name_layout );
				holder.nameText = (TextView)convertView.findViewById( R.id.officer_equip_name );
				
				holder.positionLayout = (LinearLayout)convertView.findViewById( R.id.officer_equipment_position_layout );
				holder.positionText = (TextView)convertView.findViewById( R.id.officer_equipment_position );
				
				holder.levelText = (TextView)convertView.findViewById( R.id.officer_equip_require_level );
				
				holder.propertyTexts[0] = (TextView)convertView.findViewById( R.id.officer_equipment_prop_value1 );
				holder.propertyTexts[1] = (TextView)convertView.findViewById( R.id.officer_equipment_prop_value2 );
				holder.propertyTexts[2] = (TextView)convertView.findViewById( R.id.officer_equipment_prop_value3 );
				holder.propertyTexts[3] = (TextView)convertView.findViewById( R.id.officer_equipment_prop_value4 );
				holder.propertyTexts[4] = (TextView)convertView.findViewById( R.id.officer_equipment_prop_value5 );
				
				holder.propertyLayouts[0] = (LinearLayout)convertView.findViewById( R.id.officer_equipment_prop_layout1 );
				holder.propertyLayouts[1] = (LinearLayout)convertView.findViewById( R.id.officer_equipment_prop_layout2 );
				holder.propertyLayouts[2] = (LinearLayout)convertView.findViewById( R.id.officer_equipment_prop_layout3 );
				holder.suitText = (TextView)convertView.findViewById( R.id.officer_equipment_suitequipment1 );
				holder.suitLayout = (LinearLayout) convertView.findViewById(R.id.officer_equipment_suitequipment_layout1);
				holder.equipButton = (ImageView)convertView.findViewById(R.id.officer_equip_on_button);
				holder.equipWord = (TextView)convertView.findViewById(R.id.officer_equip_on_word);
				convertView.setTag( holder );
			} else {
				holder = (EquipmentViewHolder)convertView.getTag();
			}
			final EquipmentListPacket.EquipmentItem item = equipmentPage.items.get( position );
			// Reset to the default image before the asynchronous load, so a recycled row does not
			// keep the previous item's icon while the new one loads.
			holder.icon.setImageResource( R.drawable.net_img_default );
			ImageLoader.loadImage( item.icon,
					ImageType.cimelia,
					holder.icon );
			
			holder.nameText.setText( item.name );
			applyQualityColor( item.quality, holder.nameText );
			
			setPositionLabel( equipPosition, holder.positionText, holder.positionLayout );

			String format = activity.getString( R.string.S10691 );
			ArrayList<EquipmentProperty> properties = new ArrayList<EquipmentProperty>();
			
			// Each of the five bonuses becomes a line only when it is positive, in this fixed
			// order. Zero or negative bonuses leave no gap.
			if ( item.bonus10646 > 0 ) {
				EquipmentProperty prop = new EquipmentProperty();
				prop.value = String.format( format, item.bonus10646 );
				prop.label = activity.getString( R.string.S10646 );
				properties.add( prop );
			}
			
			if ( item.bonus10652 > 0 ) {
				EquipmentProperty prop = new EquipmentProperty();
				prop.value = String.format( format, item.bonus10652 );
				prop.label = activity.getString( R.string.S10652 );
				properties.add( prop );
			}
			
			if ( item.bonus10649 > 0 ) {
				EquipmentProperty prop = new EquipmentProperty();
				prop.value = String.format( format, item.bonus10649 );
				prop.label = activity.getString( R.string.S10649 );
				properties.add( prop );
			}
			
			if ( item.bonus10653 > 0 ) {
				EquipmentProperty prop = new EquipmentProperty();
				prop.value = String.format( format, item.bonus10653 );
				prop.label = activity.getString( R.string.S10653 );
				properties.add( prop );
			}
			
			if ( item.bonus10651 > 0 ) {
				EquipmentProperty prop = new EquipmentProperty();
				prop.value = String.format( format, item.bonus10651 );
				prop.label = activity.getString( R.string.S10651 );
				properties.add( prop );
			}
			
			// Hides every property slot so that a recycled row starts blank before the loop below
			// shows the slots this item needs.
			holder.propertyLayouts[0].setVisibility( View.GONE );
			holder.propertyLayouts[1].setVisibility( View.GONE );
			holder.propertyLayouts[2].setVisibility( View.GONE );
			holder.propertyTexts[0].setVisibility( View.GONE );
			holder.propertyTexts[1].setVisibility( View.GONE );
			holder.propertyTexts[2].setVisibility( View.GONE );
			holder.propertyTexts[3].setVisibility( View.GONE );
			holder.propertyTexts[4].setVisibility( View.GONE );
			
			int addPropCount = properties.size();
			// Five text slots sit in three row layouts, two per layout, so text i belongs to
			// layout i / 2. A layout is switched on or off when its first (even) slot is handled.
			// Example: with 3 properties, texts 0 to 2 and layouts 0 and 1 are visible; texts 3
			// and 4 and layout 2 stay hidden.
			for ( int i = 0; i < 5; i++ ) {
				if ( i < addPropCount ) {
					if ( i % 2 == 0 ) {
						holder.propertyLayouts[i / 2].setVisibility( View.VISIBLE );
					}
					EquipmentProperty prop = properties.get( i );
					holder.propertyTexts[i].setText( prop.label + prop.value );
					holder.propertyTexts[i].setVisibility( View.VISIBLE );
				} else {
					if ( i % 2 == 0 ) {
						holder.propertyLayouts[i / 2].setVisibility( View.GONE );
					}
					holder.propertyTexts[i].setVisibility( View.GONE );
				}
			}
			
			// If the required level is above the officer's level, the level shows in red and the
			// equip button is disabled.
			if ( item.requiredLevel > officer.level ) {
				holder.levelText.setTextColor( activity.getResources().getColor( R.color.red ) );
				holder.equipButton.setEnabled( false );
			} else {
				holder.levelText.setTextColor( activity.getResources().getColor( R.color.green ) );
				holder.equipButton.setEnabled( true );
			}
			holder.levelText.setText( String.format( activity.getString(R.string.nv01s232), item.requiredLevel ) );
			
			if ( item.hasSuit == 1 ) {
				// Html.fromHtml does not keep plain newlines, so they are turned into <br /> tags
				// to keep the line breaks.
				String effects = item.suitDescription.replace("\n", "<br />");
				holder.suitText.setText( Html.fromHtml(effects) );
				holder.suitLayout.setVisibility( View.VISIBLE );
			} else {
				holder.suitLayout.setVisibility( View.GONE );
			}
			
			// An equipped value of 1 marks the item as worn, and the same button then acts as
			// unequip.
			if ( item.equipped == 1 ) {
				holder.equipButton.setBackgroundResource(R.drawable.button_selector_cancel_equip);
				holder.equipWord.setText(R.string.layout_word_off);
			} else {
				holder.equipButton.setBackgroundResource(R.drawable.button_selector_use );
				holder.equipWord.setText(R.string.S10115);
			}
			// A new listener is set on every bind so that it refers to this row's item and not to
			// one left over from a recycled view.
			holder.equipButton.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick( View v ) {
					ButtonSoundPlayer.playButtonSound( (byte) 1 );
					if ( item.equipped == 1 ) {
						// Shows the loading indicator. It is hidden later in onCmmandFinished,
						// when the 11044 reply arrives or when an unequip reply has state 0.
						GameActivity.instance.showLoading();
						UnequipOfficerRequest unequip = (UnequipOfficerRequest)CommandManager
								.getInstance().getCommand( 11023 );
						unequip.prepare( officer.id, item.id );
						CommandManager.getInstance().sendCommands( OfficerEquipmentWindow2.this, new int[]{ 11023 } );
					} else {
						GameActivity.instance.showLoading();
						EquipOfficerRequest equip = (EquipOfficerRequest)CommandManager
								.getInstance().getCommand( 11022 );
						equip.prepare( officer.id, item.id );
						CommandManager.getInstance().sendCommands( OfficerEquipmentWindow2.this, new int[]{ 11022 } );
					}
				}
			});
			
			// 消费整行的点击事件
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}
		
		/**
		 * Quality 4 to 6 gives blue, 7 to 8 golden, and 9 to 10 violet. Any other value, such as 0
		 * to 3 or 11, stays green; for example quality 5 gives blue.
		 */
		private void applyQualityColor( byte quality, TextView text ) {
			int color = activity.getResources().getColor( R.color.green );
			if ( quality >= 4 && quality <= 6 ) {
				color = activity.getResources().getColor( R.color.blue );
			} else if ( quality >= 7 && quality <= 8 ) {
				color = activity.getResources().getColor( R.color.golden );
			} else if ( quality >= 9 && quality <= 10 ) {
				color = activity.getResources().getColor( R.color.violet );
			}
			text.setTextColor( color );
		}
		
		/**
		 * Slots 0 to 10 each map to one label string. Any other value gives an empty label. The
		 * layout argument is not changed here.
		 */
		private void setPositionLabel( byte position, TextView text, LinearLayout layout ) {
			String label = "";
			switch ( position ) {
				case 0:
					label = activity.getString( R.string.S10679 );
					break;
				case 1:
					label = activity.getString( R.string.S10680 );
					break;
				case 2:
					label = activity.getString( R.string.S10681 );
					break;
				case 3:
					label = activity.getString( R.string.S10682 );
					break;
				case 4:
					label = activity.getString( R.string.S10683 );
					break;
				case 5:
					label = activity.getString( R.string.S10684 );
					break;
				case 6:
					label = activity.getString( R.string.S10685 );
					break;
				case 7:
					label = activity.getString( R.string.S10686 );
					break;
				case 8:
					label = activity.getString( R.string.S10687 );
					break;
				case 9:
					label = activity.getString( R.string.S09591 );
					break;
				case 10:
					label = activity.getString( R.string.S09590 );
					break;
				default:
					break;
			}
			text.setText( label );
		}
		
		/**
		 * Also serves as the image callback and puts a loaded bitmap into this row's icon.
		 */
		class EquipmentViewHolder implements ImageLoader.ImageCallback {
			ImageView			icon;
			ImageView			equipButton;
			TextView			equipWord;
			
			LinearLayout	nameLayout;
			LinearLayout	positionLayout;
			TextView		nameText;
			TextView		positionText;
			TextView		levelText;
			TextView		suitText;
			LinearLayout	suitLayout;
			
			TextView[]		propertyTexts	= new TextView[5];
			
			LinearLayout[] propertyLayouts = new LinearLayout[3];
			@Override
			public void imageLoaded( Bitmap bitmap, String url ) {
				icon.setImageBitmap(bitmap);
			}
			
		}
		
		/**
		 * One bonus line; the text shown is label followed by value.
		 */
		class EquipmentProperty {
			String	label;
			String	value;
		}
	}
	
	@Override
	public void onCmmandFinished( final NetCommand command ) {
		switch ( command.protocolId ) {
			// After an equip reply, officer data and the equipment page are fetched again in one
			// batch, whatever the state code. The 11044 reply then hides the loading indicator.
			case 11022 : {
				CommandManager.getInstance().sendCommands( this, new int[]{
						11027,
						11002,
						11044 } );
			} break;
			case 11023: {
				
				// State 1 refreshes the data the same way as a successful equip. State 0 hides the
				// loading indicator and shows a toast message.
				if(command.stateCode == 1) {
				
					CommandManager.getInstance().sendCommands( this, new int[]{
							11027,
							11002,
							11044 } );
				} else if(command.stateCode == 0) {
	                GameActivity.instance.hideLoading();
	                MainUi.getInstance().animToast.showToastResource(R.string.S50132);
				}
			} break;
			
			// 获取装备列表
			case 11044 : {
				// Ends any pull animation that is running before the rows are replaced.
				this.pullList.onRefreshDone();
				GameActivity.instance.hideLoading();
				// The reply becomes the new page source and also the query object for the next
				// request; updatePullMode then sets the gestures and page bar from its page
				// counts.
				this.equipmentPage = (EquipmentListPacket)command;
				pullList.refresh();
				updatePullMode();
			} break;
		}
	}
}
