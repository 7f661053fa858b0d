/*
 * Shows one recruitable officer from the cached 11001 list, chosen by index, with their stats,
 * wage, recruit cost and portrait. The constructor decides once whether the player can recruit
 * (resource 4 against the cost) and whether a free slot exists. onRefresh uses these flags to
 * colour the cost, disable the button and show a no-space notice. The create methods must have run
 * before onRefresh, because it writes to the views they assign. Pressing recruit builds a
 * RecruitRequest and sends it through the sender created for request 36.
 */
package com.belleria.war2victory.game.ui.officer2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerListData2;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.request.packet.RecruitRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 武将招募窗口
 */

public class OfficerInfoWindow extends DualPaneWindow implements ImageLoader.ImageCallback {
    /**
     * Indexed by star rating minus one, covering ratings 1 to 5.
     */
    private static final int[] starDrawables = new int[] { R.drawable.star_1, R.drawable.star_2,
            R.drawable.star_3, R.drawable.star_4, R.drawable.star_5 };

    /**
     * Position in the 11001 officer list; it is also sent in the recruit request.
     */
    private final int index;

    /**
     * Stays null when the list is null or empty.
     */
    private Officer officer = null;
    private TextView nameView;
    private TextView levelView;
    private ImageView starsView;
    private ImageView headView;
    private TextView logisticsView;
    private TextView militaryView;
    private TextView knowledgeView;
    private TextView loyaltyView;
    private TextView salaryView;
    private TextView conditionsView;
    private LinearLayout rightLayout;

    /**
     * When false, the cost is drawn red and the recruit button is disabled.
     */
    private boolean canRecruit = false;
    /**
     * When false, the no-space notice and its line are shown.
     */
    private boolean hasSpace = false;

    /**
     * Created by submitRecruit immediately before fillRequest sends it.
     */
    private RecruitRequest recruitRequest;
    private Button recruitButton;

    public OfficerInfoWindow(GameWindow father, int idx) {
        super(GameActivity.instance, father);
        this.setTabIndex(9);
        String str = activity.getString(R.string.S10205);
        int level = RequirementChecker.getHighestLevel(9);
        str += String.format(activity.getString(R.string.S09988), level);
        setTitle(str);
        index = idx;
        OfficerListData2 listData = (OfficerListData2) CommandManager.getInstance().getCommand(11001);
        if (listData.officers != null && listData.officers.size() > 0) {
            // idx must be a valid position in the officers list.
            officer = listData.officers.get(idx);
            // An amount equal to recruitCost allows recruiting. Both
            // flags are computed once here and are not re-evaluated on refresh.
            canRecruit = ResourceManager.getInstance().getCurrent(4) >= officer.recruitCost;
            // Example: freeSlots 0 gives false, so the no-space notice appears.
            hasSpace = listData.freeSlots > 0;
        }
    }

    /**
     * Sends whatever recruitRequest currently holds, so it relies on submitRecruit having set it.
     */
    public void fillRequest(RequestSender sender) {
        sender.send(recruitRequest);
    }

    @Override
    public void onRefresh() {
        String str = activity.getString(R.string.S10205);
        int level = RequirementChecker.getHighestLevel(9);
        str += String.format(activity.getString(R.string.S09988), level);
        setTitle(str);
        // Relies on officer being set and on the views assigned in createLeftView, createRightView
        // and createBottomView.
        nameView.setText(officer.name);
        levelView.setText("lv." + officer.level);
        logisticsView.setText("" + officer.logistics);
        militaryView.setText("" + officer.military);
        knowledgeView.setText("" + officer.knowledge);
        loyaltyView.setText("" + officer.loyal);
        salaryView.setText("" + officer.wages);
        // White by default; red when recruiting is not possible.
        int color = activity.getResources().getColor(R.color.white);
        if (!canRecruit) {
            color = activity.getResources().getColor(R.color.red);
        }
        conditionsView.setTextColor(color);
        conditionsView.setText(UiDrawUtil.formatThousands(officer.recruitCost));
        // The notice and its separator line are always shown or hidden together, both following
        // hasSpace.
        rightLayout.findViewById(R.id.officer_emainspace_none).setVisibility(hasSpace ? View.GONE : View.VISIBLE);
        rightLayout.findViewById(R.id.officer_emainspace_none_line)
                .setVisibility(!hasSpace ? View.VISIBLE : View.GONE);
        // This window is passed as the callback. If no bitmap is returned yet, a placeholder is
        // shown and imageLoaded replaces it later.
        Bitmap bitmap = ImageLoader.loadImage(officer.iconId, ImageType.officer, this);
        if (bitmap != null) {
            headView.setImageBitmap(bitmap);
        } else {
            headView.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
        }
        // Example: star 3 selects star_3. A rating outside 1 to 5 would fall outside the array.
        starsView.setImageResource(starDrawables[officer.star - 1]);
        recruitButton.setEnabled(canRecruit);
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        onRefresh();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onExit() {

    }

    @Override
    protected View createLeftView() {
        RelativeLayout view = (RelativeLayout) View.inflate(activity, R.layout.officer_info_content_left, null);
        headView = (ImageView) view.findViewById(R.id.officer_head);
        nameView = (TextView) view.findViewById(R.id.left_title_text);
        levelView = (TextView) view.findViewById(R.id.officer_level);
        starsView = (ImageView) view.findViewById(R.id.officer_stars);
        return view;
    }

    @Override
    protected View createRightView() {
        rightLayout = (LinearLayout) View.inflate(activity, R.layout.officer_info_content_right, null);
        logisticsView = (TextView) rightLayout.findViewById(R.id.officer_logistics);
        militaryView = (TextView) rightLayout.findViewById(R.id.officer_military);
        knowledgeView = (TextView) rightLayout.findViewById(R.id.officer_knowledge);
        loyaltyView = (TextView) rightLayout.findViewById(R.id.officer_loyalty);
        salaryView = (TextView) rightLayout.findViewById(R.id.officer_salary);
        conditionsView = (TextView) rightLayout.findViewById(R.id.officer_conditions);
        ImageButton buttonProp = (ImageButton)rightLayout.findViewById(R.id.prop_btn);
        // Opens the property introduction window on top of this one.
        buttonProp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ButtonSoundPlayer.playButtonSound((byte)1);
				PropertyIntroWindow frame = new PropertyIntroWindow(activity,OfficerInfoWindow.this);
				activity.windowManager.showWindow(frame);
			}
		});
        return rightLayout;
    }

    @Override
    public void imageLoaded(Bitmap imageBitmap, String name) {
        // Called when the portrait requested in onRefresh finishes loading.
        headView.setImageBitmap(imageBitmap);
    }

    public void submitRecruit() {
        recruitRequest = new RecruitRequest();
        // Both the officer's id and its list position are sent with the request.
        recruitRequest.officerId = officer.id;
        recruitRequest.index = index;
        fillRequest(RequestFactory.getInstance().create(36));
    }

    public View getRecruitButton() {
        return recruitButton;
    }

    @Override
    public View createBottomView() {
        ViewGroup bottomLayout = (ViewGroup) View.inflate(activity, R.layout.conscribe_officer_buttom, null);
        recruitButton = (Button) bottomLayout.findViewById(R.id.conscribe_officer_button);
        recruitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	ButtonSoundPlayer.playButtonSound((byte)0);
                submitRecruit();
            }
        });
        // The bottom layout is made visible explicitly before it is returned.
        bottomLayout.setVisibility(View.VISIBLE);
        return bottomLayout;
    }

}
