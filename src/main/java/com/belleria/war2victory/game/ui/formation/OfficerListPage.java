/*
 * Lists officers from command 11027 in a paged view, with each row showing the officer's stats and
 * up to two linked officers. Tapping a row sends a DonateRequest built from that officer.
 * OfficerWindow registers this page as the 11027 listener, so each successful update re-runs
 * onShow. onShow re-sorts the list in place, refreshes the pager, and resets to page 0 when the
 * officer count has changed. The adapter fetches its data from command 11027 as well.
 */
package com.belleria.war2victory.game.ui.formation;

import android.content.Context;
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
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerAssignment;
import com.belleria.war2victory.data.net.officer.OfficerListData;
import com.belleria.war2victory.game.logic.assignment.model.DonateParams;
import com.belleria.war2victory.game.assignment.DonateRequest;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfficerListPage extends GameWindow implements CommandListener {
   /**
    * Read once in the constructor and reused by sorting, lookup and click handling.
    */
   OfficerListData officerData;
   private WSPullRefreshViewPager viewPager;
   private View firstItemView;
   private OfficerAdapter adapter;
   /**
    * The count the pager was last sized with; onShow compares against it to decide whether to
    * reset paging.
    */
   private int lastOfficerCount;

   public OfficerListPage() {
      super(GameActivity.instance);
      this.officerData = (OfficerListData)CommandManager.getInstance().getCommand(11027);
      this.setTitle(R.string.S10078);
   }

   /**
    * Linear search by id; returns null when no officer has that id.
    */
   private Officer findOfficerById(long officerId) {
      List officers = this.officerData.officers;

      Officer officer;
      for(int index = 0; index < officers.size(); ++index) {
         officer = (Officer)officers.get(index);
         if(officer.id == officerId) {
            return officer;
         }
      }

      officer = null;
      return officer;
   }

   protected View createBottomView() {
      return null;
   }

   public void onCmmandFinished(NetCommand command) {
      // Only a successful 11027 update refreshes the page.
      if(command.protocolId == 11027 && command.stateCode == 1) {
         this.onShow();
      }

   }

   public View createContentView() {
      // Recorded before the pager is sized, so onShow resets paging only when the count later
      // differs.
      this.lastOfficerCount = this.officerData.count;
      this.adapter = new OfficerListPage.OfficerAdapter(this.activity);
      this.viewPager = new WSPullRefreshViewPager(GameActivity.instance, this.adapter);
      this.viewPager.setEmptyText(R.string.nv01s035);
      this.viewPager.setPageCount(this.officerData.count);
      this.viewPager.setPullEnabled(false);
      return this.viewPager.getView();
   }

   public View getFirstItemView() {
      return this.firstItemView;
   }

   public void onEnter() {
   }

   public void onExit() {
   }

   public void onHide() {
   }

   public void onRefresh() {
   }

   public void onShow() {
      // adapter is null until createContentView runs, so an earlier onShow does nothing.
      if(this.adapter != null) {
         this.sortOfficers();
         this.viewPager.refresh();
         // Example: with 5 officers before and 6 now, the pager jumps to page 0 and is resized to
         // 6. With an unchanged count, the current page is kept.
         if(this.lastOfficerCount != this.officerData.count) {
            this.lastOfficerCount = this.officerData.count;
            this.viewPager.setCurrentPage(0);
            this.viewPager.setPageCount(this.officerData.count);
         }
      }

   }

   /**
    * Uses the officer at this position in the sorted list. page takes the officer's state,
    * complete is true only when assignable equals 1, and silent is always false.
    */
   public void requestOfficerAction(int position) {
      GameActivity.instance.showLoading();
      Officer officer = this.officerData.officers.get(position);
      long officerId = officer.id;
      DonateParams params = new DonateParams();
      params.officerId = officerId;
      params.source = this.getTabInfo();
      params.page = officer.state;
      boolean assignable;
      if(officer.assignable == 1) {
         assignable = true;
      } else {
         assignable = false;
      }

      params.complete = assignable;
      params.silent = false;
      (new DonateRequest(params)).reload();
   }

   public void sortOfficers() {
      // Higher star first, then higher level, then lower id; states 2 and 11 compare as greater than all other states.
      Comparator officerComparator = new Comparator() {
         public int compareOfficers(Officer first, Officer second) {
            byte result;
            // If either officer has state 2 or 11, the star, level and id order is skipped. Two
            // such officers compare equal, and a single one sorts after the other.
            if(first.state != 2 && second.state != 2 && first.state != 11 && second.state != 11) {
               // Example: first has 3 stars and second has 5, so the result is 1 and the 3-star
               // officer moves after the 5-star one. Equal stars compare level the same way, and
               // equal levels put the lower id first.
               if(second.star > first.star) {
                  result = 1;
               } else if(second.star < first.star) {
                  result = -1;
               } else if(second.level > first.level) {
                  result = 1;
               } else if(second.level < first.level) {
                  result = -1;
               } else if(first.id > second.id) {
                  result = 1;
               } else if(first.id < second.id) {
                  result = -1;
               } else {
                  result = 0;
               }
            } else {
               boolean firstBusy = first.state == 2 || first.state == 11;
               boolean secondBusy = second.state == 2 || second.state == 11;
               // Example: first in state 11 and second in state 0 gives 1, so first sorts after
               // second.
               result = (byte)(firstBusy == secondBusy ? 0 : (firstBusy ? 1 : -1));
            }

            return result;
         }

         // The raw Comparator bridge casts to Officer, so the list must hold only Officer objects.
         public int compare(Object first, Object second) {
            return this.compareOfficers((Officer)first, (Officer)second);
         }
      };
      // Sorting in place means positions used by getView and requestOfficerAction follow the new
      // order.
      Collections.sort(this.officerData.officers, officerComparator);
   }

   public class OfficerAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
      private final Context context;
      private final OfficerListData officerData;
      int[] textViewIds = new int[]{R.id.cityinfo_list_officer_text0, R.id.cityinfo_list_officer_text1, R.id.cityinfo_list_officer_text2, R.id.cityinfo_list_officer_text3, R.id.cityinfo_list_officer_text4, R.id.cityinfo_list_officer_text5, R.id.cityinfo_list_officer_text6};

      public OfficerAdapter(Context context) {
         this.context = context;
         // Fetches command 11027 itself rather than reading the page's field.
         this.officerData = (OfficerListData)CommandManager.getInstance().getCommand(11027);
      }

      public int getCount() {
         // Uses the count field rather than the list size, so the two must agree for getView's
         // list access.
         return this.officerData.count;
      }

      public View getView(final int position, View convertView, ViewGroup parent) {
         OfficerListPage.OfficerAdapter.ViewHolder holder;
         if(convertView == null) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.general_staff_officer_list_item, null);
            OfficerListPage.OfficerAdapter.ViewHolder newHolder = this.new ViewHolder();
            newHolder.background = itemView.findViewById(R.id.bg_content);
            newHolder.nameView = (TextView)itemView.findViewById(R.id.tv_officer_name);
            newHolder.headView = (ImageView)itemView.findViewById(R.id.iv_image_head);
            newHolder.starView = (ImageView)itemView.findViewById(R.id.iv_officer_star);
            newHolder.stateView = (TextView)itemView.findViewById(R.id.tv_officer_state);
            newHolder.levelView = (TextView)itemView.findViewById(R.id.tv_officer_level);
            newHolder.logisticsView = (TextView)itemView.findViewById(R.id.tv_officer_logistics);
            newHolder.militaryView = (TextView)itemView.findViewById(R.id.tv_officer_military);
            newHolder.knowledgeView = (TextView)itemView.findViewById(R.id.tv_officer_knowledge);
            newHolder.layoutView = itemView.findViewById(R.id.lieutanent_layout_1);
            // The lieutenant layout is made visible once at creation; only its image and name
            // children are toggled per row.
            newHolder.layoutView.setVisibility(View.VISIBLE);
            newHolder.image1 = (ImageView)itemView.findViewById(R.id.img_item1);
            newHolder.name1 = (TextView)itemView.findViewById(R.id.txt_lieutanent_name);
            newHolder.image2 = (ImageView)itemView.findViewById(R.id.img_item2);
            newHolder.name2 = (TextView)itemView.findViewById(R.id.txt_lieutanent_name2);
            itemView.setTag(newHolder);
            convertView = itemView;
            holder = newHolder;
         } else {
            holder = (OfficerListPage.OfficerAdapter.ViewHolder)convertView.getTag();
         }

         Officer officer = this.officerData.officers.get(position);
         ImageLoader.loadImage(officer.iconId, ImageType.officer, holder.headView);
         holder.nameView.setText(officer.name);
         holder.levelView.setText(this.context.getString(R.string.lv) + officer.level);
         // The officer's state indexes actionLabelIds directly.
         holder.stateView.setText(ResourceTables.actionLabelIds[officer.state]);
         // Star is 1-based: 1 star uses starIds[0] and 5 stars use starIds[4].
         holder.starView.setImageResource(ResourceTables.starIds[-1 + officer.star]);
         // Each stat shows base plus bonus; for example, base 40 and bonus 12 display "52". The
         // empty-string concatenation turns the int sum into text.
         holder.logisticsView.setText("" + (officer.logisticsBonus + officer.baseLogistics));
         holder.militaryView.setText("" + (officer.militaryBonus + officer.baseMilitary));
         holder.knowledgeView.setText("" + (officer.baseKnowledge + officer.knowledgeBonus));
         ImageView firstImage = holder.image1;
         int defaultImage = R.drawable.net_img_default;
         // Reset to the default image first, because a recycled row still holds the previous
         // officer's icons.
         firstImage.setImageResource(defaultImage);
         holder.image2.setImageResource(defaultImage);
         // Linked officers appear only when assignmentState is 1. Type 1 fills up to two slots
         // from officerIds in order, and any other type fills only the first slot from officerId.
         if(officer.assignmentState == 1) {
            OfficerAssignment assignment = officer.assignment;
            if(officer.assignment.type == 1) {
               // Example: a count of 1 fills the first slot and hides the second; a count of 0
               // hides both.
               if(assignment.count >= 1) {
                  Officer firstLieutenant = OfficerListPage.this.findOfficerById(officer.assignment.officerIds.get(0).longValue());
                  ImageLoader.loadImage(firstLieutenant.iconId, ImageType.officer, holder.image1);
                  holder.name1.setText(firstLieutenant.name);
                  holder.image1.setVisibility(View.VISIBLE);
                  holder.name1.setVisibility(View.VISIBLE);
               } else {
                  holder.image1.setVisibility(View.INVISIBLE);
                  holder.name1.setVisibility(View.INVISIBLE);
               }

               if(assignment.count >= 2) {
                  Officer secondLieutenant = OfficerListPage.this.findOfficerById(assignment.officerIds.get(1).longValue());
                  ImageLoader.loadImage(secondLieutenant.iconId, ImageType.officer, holder.image2);
                  holder.name2.setText(secondLieutenant.name);
                  holder.image2.setVisibility(View.VISIBLE);
                  holder.name2.setVisibility(View.VISIBLE);
               } else {
                  holder.image2.setVisibility(View.INVISIBLE);
                  holder.name2.setVisibility(View.INVISIBLE);
               }
            } else {
               Officer assignedOfficer = OfficerListPage.this.findOfficerById(assignment.officerId);
               ImageLoader.loadImage(assignedOfficer.iconId, ImageType.officer, holder.image1);
               holder.name1.setText(assignedOfficer.name);
               holder.image1.setVisibility(View.VISIBLE);
               holder.name1.setVisibility(View.VISIBLE);
               holder.image2.setVisibility(View.INVISIBLE);
               holder.name2.setVisibility(View.INVISIBLE);
            }
         } else {
            // INVISIBLE rather than GONE keeps the slots' space, so row height stays the same.
            holder.image1.setVisibility(View.INVISIBLE);
            holder.name1.setVisibility(View.INVISIBLE);
            holder.image2.setVisibility(View.INVISIBLE);
            holder.name2.setVisibility(View.INVISIBLE);
         }

         // A new listener is attached on every bind, capturing this bind's position, which the
         // click then looks up in the current sorted list.
         convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
               ButtonSoundPlayer.playButtonSound((byte)0);
               OfficerListPage.this.requestOfficerAction(position);
            }
         });
         // Holds whichever view was most recently bound at position 0, as returned by
         // getFirstItemView.
         if(position == 0) {
            OfficerListPage.this.firstItemView = convertView;
         }

         return convertView;
      }

      class ViewHolder {
         public View background;
         public ImageView headView;
         public ImageView image1;
         public ImageView image2;
         public View layoutView;
         public TextView levelView;
         public TextView logisticsView;
         public TextView militaryView;
         public TextView name1;
         public TextView name2;
         public TextView nameView;
         public TextView knowledgeView;
         public ImageView starView;
         public TextView stateView;

         ViewHolder() {
         }
      }
   }
}
