/*
 * Lists formations, meaning officers whose assignment is active and of type 1, each shown with its
 * main officer and one or two attendants. FormationAdapter filters the shared officer list from
 * command 11027, and onShow re-filters it and refreshes the list view. The add button and each
 * row's edit icon both send command 11039. When it succeeds, each opens an AddLieutenantWindow:
 * with null from the add button, or with that row's officer from the edit icon. createContentView
 * must run before onShow, because onShow uses the adapter and list view it creates.
 */
package com.belleria.war2victory.game.ui.formation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerAssignment;
import com.belleria.war2victory.data.net.officer.OfficerListData;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.LoadingIndicator;

import java.util.ArrayList;

public class FormationWindow extends GameWindow {
    private FormationAdapter adapter;
    private GameListView formationPager;


    public FormationWindow(Context context) {
        super(GameActivity.instance);
        this.setTitle(R.string.G004012);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
        // The adapter is rebuilt before the list view refreshes, so the refresh reads the new row
        // count.
        adapter.refresh();
        formationPager.refresh();
    }

    @Override
    public void onExit() {
    }

    @Override
    public View createContentView() {
        this.adapter = new FormationAdapter();
        this.formationPager = new GameListView();
        formationPager.getListView().setBackgroundColor(activity.getResources().getColor(R.color.none));
        // This text shows when no officer passes the formation filter.
        formationPager.setEmptyTextRes(R.string.G004022);
        formationPager.bindAdapter(adapter);

        return formationPager.getRootView();
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        // The bottom bar holds the button that starts creating a new formation.
        View bottomView = View.inflate(activity, R.layout.formation_layout, null);

        Button addFormationBtn = (Button) bottomView.findViewById(R.id.add_formation);
        addFormationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // The indicator is shown before the request is sent. The callback hides it only on
                // the stateCode 1 path, after the window has opened.
                LoadingIndicator.show();
                CommandListener listener = new CommandListener() {
                    @Override
                    public void onCmmandFinished(NetCommand command) {
                        // Only protocol 11039 is handled here; any other finished command is
                        // ignored.
                        switch (command.protocolId) {
                        case 11039:
                            if (command.stateCode == 1) {
                                // The officer argument is null here, while the edit path on each
                                // row passes that row's officer.
                                AddLieutenantWindow window = new AddLieutenantWindow(getTabInfo(), null, FormationWindow.this);
                                activity.windowManager.showWindow(window);
                                LoadingIndicator.hide();
                            }
                            break;
                        }
                    }
                };
                // Sends protocol 11039 with this listener, which is called back through
                // onCmmandFinished when the command finishes.
                CommandManager.getInstance().sendCommands(listener, new int[] { 11039 });
            }
        });

        return bottomView;
    }

    public class FormationAdapter extends BaseAdapter {
        /**
         * Fetched when the adapter is constructed. refresh and getView both read this reference,
         * including its findOfficerById lookup.
         */
        OfficerListData gameData = (OfficerListData) CommandManager.getInstance().getCommand(11027);

        /**
         * Rebuilt by refresh. getCount, getItem and getView all index into it.
         */
        private ArrayList<Officer> formations = new ArrayList<Officer>();

        public FormationAdapter() {
            this.refresh();
        }

        /**
         * Keeps only officers with assignmentState == 1 and assignment type 1, in the order of the shared
         * list. Clearing first stops repeated calls from duplicating rows.
         */
        public void refresh() {
            this.formations.clear();

            for (int i = 0; i < this.gameData.officers.size(); ++i) {
                // Because && short-circuits, assignment is dereferenced only when assignmentState
                // is 1.
                if (gameData.officers.get(i).assignmentState == 1 &&
                    gameData.officers.get(i).assignment.type == 1) {
                    this.formations.add(gameData.officers.get(i));
                }
            }
        }

        @Override
        public int getCount() {
            return formations.size();
        }

        @Override
        public Object getItem(int position) {
            return formations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item id is 0, so rows cannot be told apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FormationViewHolder holder;
            // View-holder pattern: all the views are looked up once, when a new row is inflated.
            if (convertView == null) {
                holder = new FormationViewHolder();

                convertView = LayoutInflater.from(GameActivity.instance).inflate(R.layout.formation_content_item, null);

                holder.icon = (ImageView) convertView.findViewById(R.id.formation_icon);
                holder.stateText = (TextView) convertView.findViewById(R.id.formation_state);

                holder.editIcon = (ImageView) convertView.findViewById(R.id.edit_formation);
                holder.officerNameText = (TextView) convertView.findViewById(R.id.formation_officer_name);
                holder.officerLevelText = (TextView) convertView.findViewById(R.id.formation_officer_level);
                holder.officerStars = (ImageView) convertView.findViewById(R.id.formation_officer_stars);
                holder.officerMilitaryText = (TextView) convertView.findViewById(R.id.formation_officer_military);
                holder.officerLogisticsText = (TextView) convertView.findViewById(R.id.formation_officer_logistics);
                holder.officerKnowledgeText = (TextView) convertView.findViewById(R.id.formation_officer_knowledge);

                holder.secondOfficerNameText = (TextView) convertView.findViewById(R.id.second_officer_name);
                holder.secondOfficerLevelText = (TextView) convertView.findViewById(R.id.second_officer_level);
                holder.secondOfficerStars = (ImageView) convertView.findViewById(R.id.second_officer_stars);
                holder.secondOfficerMilitaryText = (TextView) convertView.findViewById(R.id.second_officer_military);
                holder.secondOfficerLogisticsText = (TextView) convertView.findViewById(R.id.second_fficer_logistics);
                holder.secondOfficerKnowledgeText = (TextView) convertView.findViewById(R.id.second_officer_knowledge);

                holder.thirdOfficerNameLayout = (LinearLayout) convertView.findViewById(R.id.layout_third_officer_name);
                holder.thirdOfficerLayout = (LinearLayout) convertView.findViewById(R.id.layout_third_officer_linearlayout);

                holder.thirdOfficerNameText = (TextView) convertView.findViewById(R.id.third_officer_name);
                holder.thirdOfficerLevelText = (TextView) convertView.findViewById(R.id.third_officer_level);
                holder.thirdOfficerStars = (ImageView) convertView.findViewById(R.id.third_officer_stars);
                holder.thirdOfficerMilitaryText = (TextView) convertView.findViewById(R.id.third_officer_military);
                holder.thirdOfficerLogisticsText = (TextView) convertView.findViewById(R.id.third_officer_logistics);
                holder.thirdOfficerKnowledgeText = (TextView) convertView.findViewById(R.id.third_officer_knowledge);

                convertView.setTag(holder);
            } else {
                holder = (FormationViewHolder) convertView.getTag();
            }

            final Officer officer = this.formations.get(position);

            ImageLoader.loadImage(officer.iconId, ImageType.officer, holder.icon);

            // state indexes actionLabelIds directly and star is 1-based into starIds, so both
            // must be in range.
            holder.stateText.setText(ResourceTables.actionLabelIds[officer.state]);
            holder.officerNameText.setText(officer.name);
            holder.officerLevelText.setText("Lv." + officer.level);

            holder.officerStars.setImageResource(ResourceTables.starIds[officer.star - 1]);

            // The main officer shows the base value, then the bonus. For example, baseMilitary 120
            // and militaryBonus 15 display as "120(+15)".
            holder.officerMilitaryText.setText(Integer.toString(officer.baseMilitary) + "(+" + officer.militaryBonus + ")");
            holder.officerLogisticsText.setText(Integer.toString(officer.baseLogistics) + "(+" + officer.logisticsBonus + ")");
            holder.officerKnowledgeText.setText(Integer.toString(officer.baseKnowledge) + "(+" + officer.knowledgeBonus + ")");

            // Every row has assignment type 1, and the first id in officerIds is always read as
            // the second officer. So the list must hold at least one id, and that id must resolve
            // to an officer, because the result is used without a null check.
            OfficerAssignment assignment = officer.assignment;
            long secondOfficerId = assignment.officerIds.get(0);
            Officer secondOfficer = this.gameData.findOfficerById(secondOfficerId);

            holder.secondOfficerNameText.setText(activity.getString(R.string.nv01s608, secondOfficer.name));
            holder.secondOfficerLevelText.setText("Lv." + secondOfficer.level);
            holder.secondOfficerStars.setImageResource(ResourceTables.starIds[secondOfficer.star - 1]);

            // Attendant stats show a single total. For example, militaryTotal 80 plus militaryAdd
            // 5 displays as "85", with no bonus split as the main officer has.
            holder.secondOfficerMilitaryText.setText(Integer.toString(secondOfficer.militaryTotal + secondOfficer.militaryAdd));
            holder.secondOfficerLogisticsText.setText(Integer.toString(secondOfficer.logisticsTotal + secondOfficer.logisticsAdd));
            holder.secondOfficerKnowledgeText.setText(Integer.toString(secondOfficer.knowledgeTotal + secondOfficer.knowledgeAdd));

            // A list of exactly one id hides the third slot. Any longer list fills the slot from
            // index 1 and ignores later ids.
            if (assignment.officerIds.size() == 1) {
                holder.thirdOfficerNameLayout.setVisibility(View.GONE);
                holder.thirdOfficerLayout.setVisibility(View.GONE);
                // The stars are toggled alongside both layouts. The other branch sets all three
                // back to VISIBLE because a recycled row may have been hidden before.
                holder.thirdOfficerStars.setVisibility(View.GONE);
            } else {
                long thirdOfficerId = assignment.officerIds.get(1);
                Officer thirdOfficer = this.gameData.findOfficerById(thirdOfficerId);

                holder.thirdOfficerNameText.setText(activity.getString(R.string.nv01s608, thirdOfficer.name));
                holder.thirdOfficerLevelText.setText("Lv." + thirdOfficer.level);
                holder.thirdOfficerStars.setImageResource(ResourceTables.starIds[thirdOfficer.star - 1]);

                holder.thirdOfficerMilitaryText.setText(Integer.toString(thirdOfficer.militaryTotal + thirdOfficer.militaryAdd));
                holder.thirdOfficerLogisticsText.setText(Integer.toString(thirdOfficer.logisticsTotal + thirdOfficer.logisticsAdd));
                holder.thirdOfficerKnowledgeText.setText(Integer.toString(thirdOfficer.knowledgeTotal + thirdOfficer.knowledgeAdd));

                holder.thirdOfficerNameLayout.setVisibility(View.VISIBLE);
                holder.thirdOfficerLayout.setVisibility(View.VISIBLE);
                holder.thirdOfficerStars.setVisibility(View.VISIBLE);
            }

            // Set on every bind so the edit request carries the officer this row currently shows.
            holder.editIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    LoadingIndicator.show();
                    CommandListener listener = new CommandListener() {
                        @Override
                        public void onCmmandFinished(NetCommand command) {
                            switch (command.protocolId) {
                            case 11039:
                                if (command.stateCode == 1) {
                                    AddLieutenantWindow window = new AddLieutenantWindow(getTabInfo(), officer, FormationWindow.this);
                                    activity.windowManager.showWindow(window);
                                    LoadingIndicator.hide();
                                }
                                break;
                            }
                        }
                    };
                    CommandManager.getInstance().sendCommands(listener, new int[] { 11039 });
                }
            });

            // The edit icon is shown only for officers in state 0.
            holder.editIcon.setVisibility(officer.state != 0 ? View.INVISIBLE : View.VISIBLE);

            int bgResId = 0;
            // Rows alternate backgrounds. Even positions get list_bg_unclickable, while odd ones
            // keep 0, which setBackgroundResource treats as removing the background. For example,
            // position 3 gives 3 % 2 = 1, so that row has no background.
            if (position % 2 != 1) {
                bgResId = R.drawable.list_bg_unclickable;
            }

            convertView.setBackgroundResource(bgResId);

            return convertView;
        }

        public class FormationViewHolder {
            ImageView icon;
            TextView stateText;

            ImageView editIcon;
            TextView officerNameText;
            TextView officerLevelText;
            ImageView officerStars;
            TextView officerMilitaryText;
            TextView officerLogisticsText;
            TextView officerKnowledgeText;

            TextView secondOfficerNameText;
            TextView secondOfficerLevelText;
            ImageView secondOfficerStars;
            TextView secondOfficerMilitaryText;
            TextView secondOfficerLogisticsText;
            TextView secondOfficerKnowledgeText;

            LinearLayout thirdOfficerNameLayout;
            LinearLayout thirdOfficerLayout;

            TextView thirdOfficerNameText;
            TextView thirdOfficerLevelText;
            ImageView thirdOfficerStars;
            TextView thirdOfficerMilitaryText;
            TextView thirdOfficerLogisticsText;
            TextView thirdOfficerKnowledgeText;
        }
    }
}
