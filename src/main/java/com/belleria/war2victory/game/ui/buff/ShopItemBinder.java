/*
 * Inflates and fills the views of a single shop item row. inflateItemView looks up each child view
 * once into a ShopItemHolder and stores the holder as the row's tag, so reused rows skip the
 * lookups; bindItem then writes one ShopItemData into those views, and formatNumber shortens
 * prices for display.
 */
package com.belleria.war2victory.game.ui.buff;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.shop.ShopItemData;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;

public class ShopItemBinder {
	public static View inflateItemView(Context context, ShopItemHolder ret) {
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.shop_treasure_item, null);
		// index、position 保存红色与橙色的颜色值
		ret.index = context.getResources().getColor(R.color.red);
		ret.position = context.getResources().getColor(R.color.orienge);
		ret.iconView = (ImageView) view.findViewById(R.id.image_shop_item);
		ret.badgeIcon = (ImageView) view.findViewById(R.id.image_shop_item_hot);
		ret.frameIcon = (ImageView) view
				.findViewById(R.id.image_shop_item_onsale);
		ret.titleText = (TextView) view.findViewById(R.id.shop_item_name);
		ret.subText = (TextView) view.findViewById(R.id.shop_item_price);
		ret.valueText = (TextView) view
				.findViewById(R.id.shop_item_price_origin);
		ret.actionButton = (Button) view.findViewById(R.id.item_buy);
		ret.leftPanel = (ViewGroup) view.findViewById(R.id.limit_buy_view);
		ret.rightPanel = (ViewGroup) view
				.findViewById(R.id.server_limit_buy_view);
		ret.countText = (TextView) view
				.findViewById(R.id.server_limit_buy_text);
		ret.bottomPanel = (ViewGroup) view
				.findViewById(R.id.player_limit_buy_view);
		ret.priceText = (TextView) view.findViewById(R.id.player_limit_buy_text);

		// The tag is how ShopItemListWindow gets the holder back when a row is reused.
		view.setTag(ret);
		return view;
	}

	/**
	 * Numbers up to 1000, and negative ones, are returned unchanged; larger ones become a float of
	 * thousands, millions or billions cut to at most four characters plus a unit letter, for
	 * example 1500 gives 1.5K, 12345 gives 12.3K, 250000 gives 0.25M and 2000000000 gives 2.0G.
	 */
	public static String formatNumber(int n) {
		String s = n + "";
		if (n > 1000 && n < 100000) {
			s = Float.toString((float) n / 1000);
			if (s.length() < 4) {
				s = s.substring(0, s.length()) + "K";
			} else {
				s = s.substring(0, 4) + "K";
			}
		} else if (n == 100000) {
			s = "100K";
		} else if (n > 100000 && n < 100000000) {
			s = Float.toString((float) n / 1000000);
			if (s.length() < 4) {
				s = s.substring(0, s.length()) + "M";
			} else {
				s = s.substring(0, 4) + "M";
			}
		} else if (n >= 100000000 && n < 1000000000) {
			// From 100 million up only the first three characters are kept, so 123456789 gives
			// 123M.
			s = Float.toString((float) n / 1000000);
			s = s.substring(0, 3) + "M";
		} else if (n >= 1000000000) {
			s = Float.toString((float) n / 1000000000);
			if (s.length() < 4) {
				s = s.substring(0, s.length()) + "G";
			} else {
				s = s.substring(0, 4) + "G";
			}
		}
		return s;
	}

	public static void bindItem(ShopItemHolder ret, ShopItemData item) {
		// The holder itself is passed as the loader's callback; a null bitmap shows the default
		// image instead.
		Bitmap bitmap = ImageLoader.loadImage(
				item.imageName, ImageType.cimelia, ret);
		if (bitmap != null) {
			ret.iconView.setImageBitmap(bitmap);
		} else {
			ret.iconView.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
		}

		// Both markers are hidden first because a reused row may still show the previous item's;
		// tag 0 shows the badge, tag 1 the frame, and any other value neither.
		ret.badgeIcon.setVisibility(View.GONE);
		ret.frameIcon.setVisibility(View.GONE);
		if (item.tag == 0) {
			ret.badgeIcon.setVisibility(View.VISIBLE);
		} else if (item.tag == 1) {
			ret.frameIcon.setVisibility(View.VISIBLE);
		}

		ret.titleText.setText(item.name);
		// When bit 0 of flags is set, the original price is shown struck through next to the
		// current price; otherwise that second view is hidden.
		if ((item.flags & 1) != 0) {
			String num = formatNumber(item.price);
			String num2 = formatNumber(item.originPrice);
			ret.valueText.setVisibility(View.VISIBLE);
			ret.subText.setText(num);
			ret.valueText.setText(num2);
			ret.valueText.getPaint().setStrikeThruText(true);
		} else {
			String num = formatNumber(item.price);
			ret.subText.getPaint().setStrikeThruText(false);
			ret.valueText.setVisibility(View.GONE);
			ret.subText.setText(num);
		}
		// Limit types 0 and 1 show the limit count in different panels, orange when above zero and
		// red otherwise, using the colours cached in the holder; any other type hides the whole
		// limit area.
		if (item.limitType == 0) {
			ret.priceText.setText(Integer.toString(item.limitCount));
			if (item.limitCount > 0) {
				ret.priceText.setTextColor(ret.position);
			} else {
				ret.priceText.setTextColor(ret.index);
			}

			ret.bottomPanel.setVisibility(View.VISIBLE);
			ret.rightPanel.setVisibility(View.GONE);
			ret.leftPanel.setVisibility(View.VISIBLE);
		} else if (item.limitType == 1) {
			ret.countText.setText(Integer.toString(item.limitCount));
			if (item.limitCount > 0) {
				ret.countText.setTextColor(ret.position);
			} else {
				ret.countText.setTextColor(ret.index);
			}

			ret.rightPanel.setVisibility(View.VISIBLE);
			ret.bottomPanel.setVisibility(View.GONE);
			ret.leftPanel.setVisibility(View.VISIBLE);
		} else {
			ret.leftPanel.setVisibility(View.GONE);
		}
	}
}
