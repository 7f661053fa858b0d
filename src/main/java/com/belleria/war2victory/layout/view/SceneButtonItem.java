/*
 * A RelativeLayout that inflates a name label, an icon and a button into itself. For a scene type
 * index, it shows the name and either the normal or the selected icon from two parallel static
 * tables. Taps on the inner button are passed to the listener given through setOnClickListener,
 * with this item as the source. setSceneType and setChecked refresh the display, but the child
 * views are bound only in onFinishInflate and not in edit mode.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;

/**
 * 主场景切换按钮项
 */
public class SceneButtonItem extends RelativeLayout implements View.OnClickListener {
	
	public SceneButtonItem( Context context ) {
		super( context );
	}

	public SceneButtonItem( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public SceneButtonItem( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}
	
		
	/**
	 * 图标资源，按场景类型索引
	 * 每项第一个是正常显示图标
	 * 第二个是选中后显示图标
	 */
	public static final int[][] ICON_ID = new int[][] {
		{ 
			R.drawable.scene_anim_military,				// 军事			
			R.drawable.scene_anim_select_military
		}, { 
			R.drawable.scene_anim_reszone,					// 资源区
			R.drawable.scene_anim_select_reszone			
		}, {
			R.drawable.scene_anim_map,				// 世界			
			R.drawable.scene_anim_select_map
		}, {
			0,									// 无图标
			0
		}, {
			0,									// 无图标
			0
		}, {
			R.drawable.scene_anim_capital,					// 首都
			R.drawable.scene_anim_select_capital
		}, {
			R.drawable.scene_anim_wilderness,				// 野外
			R.drawable.scene_anim_select_wilderness
		}
	};
	
	/**
	 * 场景类型名称字符串
	 */
	public static final int[] NAME_STRING_ID = new int[] {
		R.string.S09997,
		R.string.S10015,
		R.string.S10016,
		0,										// 无名称
		0,										// 无名称
		R.string.S09473,
		R.string.S09474
	};
	
	private int sceneType;
	private boolean checked = false;
	
	private TextView nameView;				// 名称
	private ImageView iconView;				// 图标
	private Button clickView;				// 点击动作
	private OnClickListener clickListener;	// 点击处理
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();		
		// The layout is inflated with this view as its parent, so its children become children of
		// this item.
		View.inflate( this.getContext(), R.layout.scene_button_item_layout, this );
		
		// In the layout editor preview the children are not bound and no content is applied.
		if ( !this.isInEditMode() ) {
			this.nameView = (TextView) this.findViewById( R.id.scene_change_button_name );
			this.iconView = (ImageView) this.findViewById( R.id.scene_change_button_icon );
			this.clickView = (Button) this.findViewById( R.id.scene_change_button_click_view );
			this.clickView.setOnClickListener( this );
			this.refreshContent();
		}
	}
	
	/**
	 * 显示选中时图标
	 */
	private void showSelectedIcon() {
		// Bottom padding of 10 raises the selected icon compared with the normal one.
		this.iconView.setPadding( 0, 0, 0, 10 );
		this.iconView.setImageResource( ICON_ID[this.sceneType][1] );
	}
	
	/**
	 * 显示正常时图标
	 */
	private void showNormalIcon() {
		this.iconView.setPadding( 0, 0, 0, 0 );
		this.iconView.setImageResource( ICON_ID[this.sceneType][0] );
	}
	
	/**
	 * 当限定场景类型变更时修改标题及图标等显示内容
	 */
	private void refreshContent() {		
		// The null checks let setSceneType run before inflation; the stored type is then applied
		// by the refreshContent call in onFinishInflate.
		if ( this.nameView != null ) {
			this.nameView.setText( NAME_STRING_ID[this.sceneType] );
		}
		
		if ( this.iconView != null ) {
			if ( this.checked ) {
				this.showSelectedIcon();
			} else {
				this.showNormalIcon();
			}
		}
	}
		
	/**
	 * 设置限定场景类型
	 * @param sceneType 场景类型
	 */
	public void setSceneType( int sceneType ) {
		this.sceneType = sceneType;
		this.refreshContent();
	}
	
	/**
	 * 设置选中状态
	 * @param checked 选中状态
	 */
	public void setChecked( boolean checked ) {
		// The icon is swapped only when the state actually changes, but the button's selected
		// state is set every time, which needs the views to be bound.
		if ( this.checked != checked) {
			if ( checked ) {
				this.showSelectedIcon();
			} else {
				this.showNormalIcon();
			}			
		}
		
		this.checked = checked;
		this.clickView.setSelected( checked );
	}
	
	@Override
	public void setOnClickListener( OnClickListener OnClickListener ) {
		// This stores the listener instead of registering it on the layout, so it is reached only
		// through taps on the inner button.
		this.clickListener = OnClickListener;
	}
	
	@Override
	public void onClick( View v ) {
		if ( this.clickListener != null ) {
			// The item is passed as the source instead of the inner button.
			this.clickListener.onClick( this );
		}
	}
}
