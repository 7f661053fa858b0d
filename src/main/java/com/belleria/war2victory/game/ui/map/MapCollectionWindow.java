package com.belleria.war2victory.game.ui.map;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.CollectionEntry;
import com.belleria.war2victory.data.net.model.DeleteCollectionProtocol;
import com.belleria.war2victory.data.net.model.EntryListProtocol;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

/**
 * 地图-收藏夹
 */

public class MapCollectionWindow extends NetWindow {

    /**
     * Map bookmark list window. It loads entries with request 15014 and deletes one with 15004,
     * then reloads the list.
     */
    private GameListView dialog;
    private CollectionAdapter adapter;
    private ArrayList<CollectionEntry> collections;

    public MapCollectionWindow() {
        setTitle(R.string.S10128);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    /**
     * Built lazily on the first 15014 response, so the adapter and list view only exist once data
     * has arrived.
     */
    public void initDialog() {
        adapter = new CollectionAdapter();
        dialog = GameListView.create();
        dialog.setEmptyTextRes(R.string.S10934);
        dialog.bindAdapter(adapter);
        dialog.updateVisibility();
        setChildView(dialog.getRootView());
    }

    @Override
    public void onHide() {

    }

    @Override
    protected View createBottomView() {
        return null;
    }

    @Override
    public void loadData() {
        // Requests the bookmark list. The reply comes back through onCmmandFinished as 15014.
        CommandManager.getInstance().sendCommands(this, new int[]{15014});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            // The list comes from the shared 15014 command object. Only the first reply builds the
            // view; later replies just refresh the view that already exists.
            case 15014:
                EntryListProtocol protocol = (EntryListProtocol) CommandManager.getInstance().getCommand(
                        15014);
                collections = protocol.entries;
                if (adapter == null) {
                    initDialog();
                } else {
                    dialog.refresh();
                }
                showContent();
                GameActivity.instance.hideLoading();
                break;
            // A finished delete (15004) triggers a fresh list request, so the rows match the
            // server after the local removal in onClick.
            case 15004:
                loadData();
                break;
            default:
                break;
        }
    }

    class CollectionAdapter extends BaseAdapter {

        public CollectionAdapter() {
        }

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            // A null list counts as empty, which lets the list view show its empty text before any
            // data arrives.
            return collections != null ? collections.size() : 0;
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            return collections != null ? collections.get(position) : null;

        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            // Ids are row positions, so they change when an entry is removed.
            return position;
        }

        /**
         * Get a View that displays the data at the specified position in the data set.
         *
         * @param position    The position of the item within the adapter's data set of the item whose view
         *                    we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view
         *                    is non-null and of an appropriate type before using. If it is not possible to convert
         *                    this view to display the correct data, this method can create a new view.
         * @param parent      The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CollectionItemHolder holder = null;
            if (convertView == null) {
                holder = new CollectionItemHolder();
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.dialog_map_collection_list_content, null);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.dialog_map_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.dialog_map_collection_list_textview_info_name);
                holder.infoText = (TextView) convertView
                        .findViewById(R.id.dialog_map_collection_list_textview_info);
                holder.deleteButton = (ImageView) convertView
                        .findViewById(R.id.dialog_map_collection_list_button_delete);
                convertView.setTag(holder);
            } else {
                holder = (CollectionItemHolder) convertView.getTag();
            }
            // The holder is bound again on every call. A recycled row's click handler therefore
            // always acts on the entry currently shown.
            CollectionEntry entry = collections.get(position);

            String title = "";
            int coordX = entry.x;
            int coordY = entry.y;
            // The coordinates are stored on the holder so that a click can move the map or delete
            // without looking the entry up by position.
            holder.coordX = coordX;
            holder.coordY = coordY;
            holder.collection = entry;
            // The type decides where the name and icon come from. Type 0 uses a localized task
            // name and a tile icon from the map layer. Types 1 and 2 use the city image key. Type
            // 3 uses the nuclear id, type 4 the city id, and type 5 the map tile key. Types 6 to 8
            // use the tile key with "_0" appended. Any other type sets no name or icon, so a
            // recycled row keeps its previous ones.
            switch (entry.type) {
                case 0: {
                    // nameIndex must be a valid index into taskNameIds, or this throws.
                    title = activity.getString(ResourceTables.taskNameIds[entry.nameIndex]);
                    holder.nameText.setText(title);
                    // The map layer call takes y first, then x.
                    Bitmap bitmap = GameActivity.instance.getWorldData().getMapManager()
                            .getTileImageAt(entry.y, entry.x);
                    holder.icon.setImageBitmap(bitmap);
                    break;
                }
                case 1:
                case 2: {
                    title = entry.title;
                    holder.nameText.setText(title);
                    ImageLoader.showImage(entry.cityImageKey, ImageType.cityicon,
                            holder.icon);
                    break;
                }
                case 3: {
                    title = entry.nuclearName;
                    holder.nameText.setText(title);
                    ImageLoader.loadImage(entry.nuclearId, ImageType.nuclear,
                            holder.icon);
                    break;
                }
                case 4: {
                    title = entry.cityName;
                    holder.nameText.setText(title);
                    ImageLoader.loadImage(entry.cityId, ImageType.cityicon,
                            holder.icon);
                    break;
                }
                case 5: {
                    title = entry.mapTileName;
                    holder.nameText.setText(title);
                    ImageLoader.showImage(entry.mapTileKey, ImageType.maptile,
                            holder.icon);
                    break;
                }
                case 6:
                case 7:
                case 8: {
                    title = entry.mapTileName;
                    holder.nameText.setText(title);
                    ImageLoader.showImage(entry.mapTileKey + "_0",
                            ImageType.maptile,
                            holder.icon);
                    break;
                }

                default: {
                    break;
                }
            }
            holder.infoText.setText(activity
                    .getString(R.string.S11510, coordX, coordY));
            holder.deleteButton.setOnClickListener(holder);
            convertView.setOnClickListener(holder);
            // Rows alternate background by position: even rows (0, 2, 4…) light, odd rows dark.
            convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item
                    : R.drawable.bg_selector_list_item_dark);
            return convertView;
        }

        class CollectionItemHolder implements View.OnClickListener {

            ImageView icon;
            TextView nameText;
            TextView infoText;
            ImageView deleteButton;
            int coordX;
            int coordY;
            CollectionEntry collection;

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                // One listener serves both the delete button and the whole row. The view id tells
                // them apart.
                if (v.getId() == deleteButton.getId()) {
                    GameActivity.instance.showLoading();
                    // Coordinates are written onto the shared 15004 command object just before it
                    // is sent.
                    DeleteCollectionProtocol protocol = (DeleteCollectionProtocol) CommandManager
                            .getInstance().getCommand(15004);
                    protocol.setCoordinate(coordX, coordY);
                    // The entry is dropped from the local list and the list view immediately. The
                    // list is reloaded once the server answers 15004.
                    if (collection != null) {
                        collections.remove(collection);
                        dialog.refresh();
                    }
                    CommandManager.getInstance().sendCommands(MapCollectionWindow.this, new int[]{15004});
                } else {
                    // Tapping a row jumps the map to that bookmark and closes every open window.
                    GameActivity.instance
                            .getWorldData()
                            .getMapManager()
                            .centerMapTo(coordX, coordY);
                    windowController.closeAll();
                }
            }
        }
    }
}
