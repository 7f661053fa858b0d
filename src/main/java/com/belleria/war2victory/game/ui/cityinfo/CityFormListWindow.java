/*
 * Shows one page of city forms as a pull-to-refresh list, with a page bar and a default-form
 * button below. Page data comes from the cached command 2006. Pulling down or up, or jumping on
 * the page bar, sends a SubmitTask for another page, and onRefresh then rereads the command and
 * updates the page bar and pull modes. Each CITY_FORM_LIST_TICK event reaches update, which counts
 * item times down by 1000 ms while bNeed is true. When an owned item on screen expires, update
 * asks for page 1 and clears bNeed, so ticks do nothing until onRefresh sets it again.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.framework.view.StyledListAdapter;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.city.CityFormItem;
import com.belleria.war2victory.data.net.city.MoveRequest;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.actions.city.params.BuildParams;
import com.belleria.war2victory.game.actions.city.params.RepairParams;
import com.belleria.war2victory.game.actions.city.params.TrainParams;
import com.belleria.war2victory.game.actions.city.params.UpgradeParams;
import com.belleria.war2victory.game.actions.city.build.ClaimRewardTask;
import com.belleria.war2victory.game.actions.city.build.PlaceBuildingTask;
import com.belleria.war2victory.game.actions.city.build.ResourceUpdateTask;
import com.belleria.war2victory.game.actions.city.build.SubmitTask;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class CityFormListWindow extends GameWindow implements
        PullToRefreshBase.OnRefreshListener2<ListView>, Observer {
    /**
     * Gates update: cleared when a pull or expiry sends a page request, and set by the constructor
     * and by onRefresh.
     */
    private boolean bNeed = false;
    /**
     * Replaced with the current command object on each onRefresh; updatePullMode and the page bar
     * read its page numbers.
     */
    private MoveRequest formList = (MoveRequest) CommandManager.getInstance().getCommand(
            2006);
    private PageJumpBar pageBar;
    private PullListView pullRefreshView;
    private FormAdapter adapter;

    public CityFormListWindow(GameWindow parent) {
        super(GameActivity.instance, parent);
        setTitle(R.string.S09625);

        EventCenter.getInstance().register(EventType.CITY_FORM_LIST_TICK, this);
        bNeed = true;
    }

    // allow pulling only towards pages that exist
    private void updatePullMode() {
        // With 3 pages, page 2 allows both directions, page 1 only pulling from the end and page 3
        // only pulling from the start; a single page 1 of 1 allows manual refresh only.
        if (formList.currentPage > 1 && formList.currentPage < formList.totalPages) {
            pullRefreshView.setRefreshMode(PullToRefreshBase.Mode.BOTH);
        } else if (formList.currentPage == 1 && formList.totalPages == 1) {
            pullRefreshView.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        } else if (formList.currentPage <= 1) {
            pullRefreshView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else if (formList.currentPage >= formList.totalPages) {
            pullRefreshView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Pulling from the start asks for the previous page and pauses ticks until onRefresh runs
     * again.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        bNeed = false;
        UpgradeParams request = new UpgradeParams();
        request.page = formList.currentPage - 1;
        request.playerId = SessionState.playerId;
        SubmitTask runnable = new SubmitTask(request);
        runnable.sendRequest();
    }

    /**
     * Pulling from the end asks for the next page in the same way.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        bNeed = false;
        UpgradeParams request = new UpgradeParams();
        request.page = formList.currentPage + 1;
        request.playerId = SessionState.playerId;

        SubmitTask runnable = new SubmitTask(
                request);
        runnable.sendRequest();
    }

    /**
     * pageBar must already exist, so createBottomView has to run first. The command is reread so
     * that page numbers and pull mode match the latest page; the adapter is notified before the
     * reread and reads the command object it stored itself.
     */
    @Override
    public void onRefresh() {
        if (!bNeed) {
            bNeed = true;
        }
        if (pullRefreshView != null) {
            pullRefreshView.setSelection(1);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        formList = (MoveRequest) CommandManager.getInstance().getCommand(
                2006);
        pageBar.setCurrentPage(formList.currentPage);
        pageBar.setTotalPages(formList.totalPages);

        updatePullMode();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onExit() {
        // Stops ticks by unregistering the event type that the constructor registered this window
        // for.
        EventCenter.getInstance().unregister(EventType.CITY_FORM_LIST_TICK);
    }

    @Override
    public View createContentView() {
        // updatePullMode runs only after pullRefreshView exists, since it sets that list's refresh
        // mode.
        adapter = new FormAdapter();
        pullRefreshView = new PullListView();
        pullRefreshView.setDividerHeight(-1);
        pullRefreshView.setAdapter(adapter);
        pullRefreshView.setOnRefreshListener(this);
        updatePullMode();
        View view = pullRefreshView.getRootView();
        return view;
    }

    @Override
    public View createBottomView() {
        // The page bar wraps the bottom layout through setContent, and its root is what this
        // method returns; it starts at the command's current and total pages.
        pageBar = new PageJumpBar(activity);
        View rootView = View.inflate(activity,
                R.layout.bottom_cityformlist_window, null);
        pageBar.setCurrentPage(formList.currentPage);
        pageBar.setTotalPages(formList.totalPages);
        pageBar.setListener(new PageJumpBar.OnPageJumpListener() {
            // A page jump sends the same page request as pulling but leaves bNeed unchanged.
            @Override
            public void onPageJump(int page) {
                UpgradeParams request = new UpgradeParams();
                request.page = page;
                request.playerId = SessionState.playerId;
                SubmitTask runnable = new SubmitTask(
                        request);
                runnable.sendRequest();
            }

        });

        Button defaultCityFormButton = (Button) rootView
                .findViewById(R.id.default_cityform);
        // Sends a ResourceUpdateTask with action 0 and form id 0, tied to this window.
        defaultCityFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                TrainParams packet = new TrainParams();
                packet.window = CityFormListWindow.this;
                packet.action = 0;
                packet.playerId = SessionState.playerId;
                packet.formId = 0;

                ResourceUpdateTask runnable = new ResourceUpdateTask(packet);
                runnable.sendRequest();
            }
        });

        pageBar.setContent(rootView);

        return pageBar.getRoot();
    }

    // called once per second to count down the item times
    @Override
    public void update(Observable observable, Object data) {
        // Reads the command fresh on each tick; the local formList hides the field of the same
        // name.
        if (bNeed) {
            CommandManager cm = CommandManager.getInstance();
            MoveRequest formList = (MoveRequest) cm
                    .getCommand(2006);

            int count = formList.items.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    CityFormItem packageInformation = formList.items
                            .get(i);
                    // Owned items with time above 0 lose 1000 ms per tick; unowned items lose sale
                    // time only while on sale.
                    if (packageInformation.owned == 1) {
                        if (packageInformation.remainingTime > 0) {
                            packageInformation.remainingTime -= 1000;
                            // On expiry with the list shown, page 1 is requested, bNeed is cleared
                            // and the loop stops, so later items skip this tick. If the list is
                            // hidden, the item stays at 0 or below and is not counted again.
                            if (packageInformation.remainingTime <= 0 && pullRefreshView.isListShown()) {
                                bNeed = false;
                                UpgradeParams Packet = new UpgradeParams();
                                Packet.page = 1;
                                Packet.playerId = SessionState.playerId;
                                SubmitTask runnable = new SubmitTask(
                                        Packet);
                                runnable.sendRequest();
                                break;
                            }
                        }
                    } else {
                        if (packageInformation.onSale == 1) {
                            packageInformation.saleRemainingTime -= 1000;
                            // A sale that runs out only clears onSale, and the row then shows its
                            // regular price. Example: 800 ms left becomes -200 and onSale becomes
                            // 0.
                            if (packageInformation.saleRemainingTime <= 0) {
                                packageInformation.onSale = 0;
                            }
                        }
                    }
                }
            }

            // Redraws every row on each tick so that the new times appear.
            adapter.notifyDataSetChanged();
        }
    }

    class FormAdapter extends StyledListAdapter {
        /**
         * Command object fetched once when the adapter is built; getCount and getItemView read its
         * items.
         */
        MoveRequest formData;

        public FormAdapter() {
            super(StyledListAdapter.Style.blue_diving_deep);
            formData = (MoveRequest) CommandManager.getInstance().getCommand(
                    2006);
        }

        @Override
        public int getCount() {
            return formData.items.size();
        }

        @Override
        public Object getItem(int index) {
            // Both the item and its id are simply the position.
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getItemView(final int position, View view,
                ViewGroup arg2) {
            FormHolder holder;

            // A new row inflates the layout and stores a holder as its tag; a reused row reads the
            // holder back.
            if (view == null) {
                view = View.inflate(activity, R.layout.item_city_form, null);
                holder = new FormHolder();
                holder.diamondIcon = (ImageView) view.findViewById(R.id.diamond_icon);
                holder.iconView = (ImageView) view
                        .findViewById(R.id.cityform_img);
                holder.nameText = (TextView) view
                        .findViewById(R.id.cityform_name);
                holder.timeText = (TextView) view
                        .findViewById(R.id.effective_time);
                holder.priceText = (TextView) view
                        .findViewById(R.id.cityform_price);
                holder.buyButton = (ImageButton) view
                        .findViewById(R.id.cityform_buy);
                holder.stateText = (TextView) view
                        .findViewById(R.id.cityform_state);
                view.setTag(holder);
            } else {
                holder = (FormHolder) view.getTag();
            }

            final CityFormItem item = formData.items
                    .get(position);

            ImageLoader.showImage(item.icon,
                    ImageType.cityicon, holder.iconView);

            holder.nameText.setText(item.name);
            // The time color is reset first so that a reused row does not keep red from an earlier
            // item; owned rows then choose red or the number color.
            holder.timeText.setText(UiDrawUtil.formatShortDuration(item.remainingTime));
            holder.timeText.setTextColor(activity.getResources().getColor(
                    R.color.window_content_number));

            if (item.owned == 1) {
                // remaining time under 31 minutes is shown in red
                if (item.remainingTime < 1860000L && item.remainingTime >= 0) {
                    holder.timeText.setTextColor(activity.getResources()
                            .getColor(R.color.red));
                } else {
                    holder.timeText.setTextColor(activity.getResources()
                            .getColor(R.color.window_content_number));
                }

                // inUse 1 is shown as used and any other value as unused.
                if (item.inUse == 1) {
                    holder.stateText.setText(R.string.cityform_isused);
                } else {
                    holder.stateText.setText(R.string.cityform_unused);
                }

                holder.stateText.setVisibility(View.VISIBLE);
                holder.diamondIcon.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.GONE);
            } else {
                holder.stateText.setVisibility(View.GONE);

                // Unowned rows show the diamond icon and the sale price while on sale, otherwise
                // the regular price.
                if (item.onSale == 1) {
                    holder.priceText
                            .setText(Integer.toString(item.salePrice));
                } else {
                    holder.priceText.setText(Integer
                            .toString(item.price));
                }
                holder.diamondIcon.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.VISIBLE);
            }

            // Enabled only when buyable is 1; owned rows hide the button's parent with INVISIBLE,
            // which keeps its layout space.
            holder.buyButton.setEnabled(item.buyable == 1);

            ((View) holder.buyButton.getParent()).setVisibility(item.owned == 1 ? View.INVISIBLE
                    : View.VISIBLE);
            // Rebound on each bind so it captures this row's item; on confirm it sends a
            // PlaceBuildingTask with the id, sale flag, price key and this window.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    String la = activity.getString(R.string.S09603);
                    String alertString = String.format(la,
                            item.name);
                    AlertManager.show(activity, new BaseAlert(activity, alertString) {

                        @Override
                        public void onPrimaryAction() {
                            BuildParams pushMessage = new BuildParams();
                            pushMessage.playerId = SessionState.playerId;
                            pushMessage.formId = item.formId;
                            pushMessage.onSale = item.onSale;
                            pushMessage.priceKey = item.priceKey;
                            pushMessage.window = CityFormListWindow.this;
                            PlaceBuildingTask runnable = new PlaceBuildingTask(pushMessage);
                            runnable.sendRequest();
                            super.onPrimaryAction();
                        }
                    });
                }
            });

            // Tapping a row sends a ClaimRewardTask with the form id and the row position as
            // index, the same request type the detail window sends when a form expires.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    RepairParams Packet = new RepairParams();
                    Packet.playerId = SessionState.playerId;
                    Packet.formId = item.formId;
                    Packet.window = CityFormListWindow.this;
                    Packet.index = position;
                    ClaimRewardTask runnable = new ClaimRewardTask(
                            Packet);
                    runnable.sendRequest();
                }
            });
            return view;
        }

        /**
         * When used as an image callback it sets the bitmap, makes the icon visible and asks the
         * whole list to redraw.
         */
        class FormHolder implements ImageLoader.ImageCallback {
            ImageView diamondIcon;
            ImageView iconView;
            TextView nameText;
            TextView timeText;
            TextView priceText;
            TextView stateText;
            ImageButton buyButton;

            @Override
            public void imageLoaded(Bitmap bitmap, String imageUrl) {
                iconView.setImageBitmap(bitmap);
                iconView.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        }
    }

}
