/*
 * Lists legion officers from the cached reply of command 14022 and lets the player donate through
 * one of them. Each row's button opens a confirm dialog. Its primary action shows loading and
 * sends 14023 with the city id from command 14008 and the officer id. When 14023 finishes, the
 * adapter sends 14021 for the same city, and when 14021 finishes it hides loading, shows a toast,
 * reloads the parent storage window and closes this one. Row icons load asynchronously, and each
 * view holder is the loader's callback.
 */
package com.belleria.war2victory.game.ui.legion.management;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.data.net.legion.LegionDonateCmd;
import com.belleria.war2victory.data.net.command.LegionOfficerCmd;
import com.belleria.war2victory.data.net.command.LegionOfficerListCmd;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class DonationWindow extends ScrollWindow {

    /**
     * Kept so the storage detail window can be reloaded after a successful donation; its
     * rootWindow is also passed to the base constructor.
     */
    private final LegionStorageDetailWindow parentWindow;

    public DonationWindow(LegionStorageDetailWindow root) {
        super(GameActivity.instance, root.rootWindow);
        parentWindow = root;
        setTitle(R.string.V24S09830);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public View createScrollContent() {
        // The adapter is both the list's data source and the listener for the donation command
        // replies.
        final ListView pageView = ListViewFactory.createListView(new OfficerAdapter(activity));

        pageView.setDividerHeight(8);
        pageView.setVerticalFadingEdgeEnabled(false);

        return pageView;
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        return null;
    }

    class OfficerAdapter extends BaseAdapter implements CommandListener {
        private final Context context;
        /**
         * Captured once when the adapter is created from the cached 14022 command and never
         * refetched, so the rows reflect whatever that command held at that moment.
         */
        ArrayList<LegionOfficerListCmd.OfficerInfo> officers = ((LegionOfficerListCmd)CommandManager.getInstance().getCommand(14022)).officers;

        public OfficerAdapter(Context context) {
            this.context = context;
        }

        /**
         * The officer is captured as final so the dialog's primary action sends the id of the row
         * that was tapped.
         */
        private void showDonateDialog(final LegionOfficerListCmd.OfficerInfo officer) {
            final BaseAlert dlg = new BaseAlert(activity, R.string.V24S09835) {
                @Override
                public void onPrimaryAction() {
                    GameActivity.instance.showLoading();
                    CityInfoCommand cityInfo = (CityInfoCommand)CommandManager.getInstance().getCommand(14008);
                    final LegionOfficerCmd cmd = (LegionOfficerCmd)CommandManager.getInstance().getCommand(14023);
                    // Parameters are set on the shared 14023 command object before it is sent by
                    // id, with OfficerAdapter.this as the listener so the reply chain continues in
                    // onCmmandFinished.
                    cmd.setParams(cityInfo.getCityId(), officer.id);
                    CommandManager.getInstance().sendCommands(OfficerAdapter.this, new int[]{14023});
                    super.onPrimaryAction();
                }
            };
            AlertManager.show(activity, dlg);
        }

        @Override
        public int getCount() {
            return officers.size();
        }

        @Override
        public Object getItem(int i) {
            return officers.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            OfficerViewHolder holder;

            // Recycled rows reuse the holder stored in the tag, so the findViewById lookups happen
            // once per inflated row.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.legion_donation_officer_item, null);
                holder = new OfficerViewHolder(this);

                holder.officerIcon = (ImageView)view.findViewById(R.id.legion_officer_icon);

                final int[] textIds = new int[] {
                        R.id.legion_officer_text0,
                        R.id.legion_officer_text1,
                        R.id.legion_officer_text2,
                        R.id.legion_officer_text3,
                        R.id.legion_officer_text4,
                        R.id.legion_officer_text5,
                        R.id.legion_officer_text6
                };

                holder.officerTexts = new TextView[textIds.length];

                for (int textLoop = 0; textLoop < textIds.length; textLoop++) {
                    holder.officerTexts[textLoop] = (TextView)view.findViewById(textIds[textLoop]);
                }

                holder.donateButton = (Button)view.findViewById(R.id.legion_donation_officer);

                view.setTag(holder);
            }
            else {
                holder = (OfficerViewHolder)view.getTag();
            }

            final LegionOfficerListCmd.OfficerInfo officer = officers.get(i);
            // Passing the holder as the callback lets a later download fill the icon; until then
            // the default image is shown.
            final Bitmap bitmap = ImageLoader.loadImage(officer.iconUrl, ImageType.officer, holder);

            if (bitmap != null) {
                holder.officerIcon.setImageBitmap(bitmap);
            }
            else {
                holder.officerIcon.setImageResource(R.drawable.net_img_default);
            }

            holder.officerTexts[0].setText(officer.name);

            holder.officerTexts[1].setText(" lv." + officer.level);

            final StringBuffer sb = new StringBuffer();

            // Appends the star text once per star, so zero stars give an empty string.
            for (int n = 0; n < officer.starCount; n++) {
                sb.append(context.getResources().getText(R.string.S10627));
            }

            // The threshold compares the character length of the built string, so it matches the
            // star count only when the star text is one character long.
            if (sb.length() < 3) {
                holder.officerTexts[2].setTextColor(0xFFFFFFFF);
            }
            else {
                holder.officerTexts[2].setTextColor(0xFFFFFF00);
            }

            holder.officerTexts[2].setText(sb.toString());

            // Rank 2 is drawn in blue and every other rank in golden.
            switch (officer.rank) {
                case 2:
                    holder.officerTexts[3].setTextColor(context.getResources().getColor(R.color.blue));
                    break;
                default:
                    holder.officerTexts[3].setTextColor(context.getResources().getColor(R.color.golden));
                    break;
            }

            // The rank is used directly as an index into actionLabelIds, so it must fall inside
            // that array.
            holder.officerTexts[3].setText(ResourceTables.actionLabelIds[officer.rank]);

            holder.officerTexts[4].setText(String.valueOf(officer.stat1));
            holder.officerTexts[5].setText(String.valueOf(officer.stat2));
            holder.officerTexts[6].setText(String.valueOf(officer.stat3));

            // The listener is set again on every bind so that a recycled row donates through its
            // current officer, not the one it showed before.
            holder.donateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    showDonateDialog(officer);
                }
            });

            return view;
        }

        @Override
        public void onCmmandFinished(NetCommand cmd) {
            // 14023 and 14021 run in sequence: the first reply triggers the second request, and
            // only the second ends the flow.
            switch (cmd.protocolId) {
                case 14023: {
                    final CityInfoCommand cityInfo = (CityInfoCommand)CommandManager.getInstance().getCommand(14008);
                    final LegionDonateCmd cmd2 = (LegionDonateCmd)CommandManager.getInstance().getCommand(14021);
                    cmd2.setCityId(cityInfo.getCityId());
                    CommandManager.getInstance().sendCommands(this, new int[] {14021});
                    break;
                }
                case 14021:
                    // hide loading
                    GameActivity.instance.hideLoading();
                    com.belleria.framework.widget.toast.ToastBuilder.makeText(activity, R.string.V24S09836).show();
                    GameActivity.instance.hideLoading();
                    {
                        // refresh the parent window
                        parentWindow.reload();
                        windowController.close();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Holds one row's views and acts as that row's image callback.
         */
        class OfficerViewHolder implements ImageLoader.ImageCallback {
            ImageView officerIcon;
            TextView[] officerTexts;
            Button donateButton;

            BaseAdapter adapter;

            public OfficerViewHolder(BaseAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public void imageLoaded(Bitmap bitmap, String url) {
                officerIcon.setImageBitmap(bitmap);
                // Notifying the adapter rebinds the rows, so getView asks the loader again for the
                // now-available bitmap.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
