/*
 * Runs the battle screen: it paints two opposing columns of army icons on a canvas and keeps
 * Android list views of the same armies beside it. show takes the BattleInfo held for protocol
 * 21001, and initBattle fills the 21 attacker and 26 defender ArmySlot objects. applyBattleState
 * then copies counts, orders and the outcome into those slots. On each SECOND_TICK event, update
 * counts down and at zero requests the next state, whose reply reaches onCmmandFinished and goes
 * back through applyBattleState. Unit orders leave as protocol 21002 from the pop-up menus, and
 * the back buttons start a 21003 then 21004 exchange that closes the window. The loading flag,
 * shared by draw, update and both setup methods, pauses drawing and ticking while slots are
 * rewritten.
 */
package com.belleria.war2victory.game.battle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belleria.framework.Scene;
import com.belleria.framework.graphics.BitmapUtil;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.activity.touch.TouchEvent;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.battle.ArmyInfo;
import com.belleria.war2victory.data.net.battle.BattleInfo;
import com.belleria.war2victory.data.net.battle.BattleRewardCommand;
import com.belleria.war2victory.data.net.battle.BattleReturnCommand;
import com.belleria.war2victory.data.net.battle.MoveCommand;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.newbieguide.GuideView;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.BitmapUtils;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.Logger;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Scene supplies the drawing and input hooks, CommandListener receives command replies, and
 * Observer receives the SECOND_TICK event from EventCenter.
 */
public class BattlefieldScene implements Scene, CommandListener, TileIdTable, Observer {
    private final Paint paint;
    private Bitmap background;
    private BattleInfo battle;
    /**
     * Pixel rectangle between the two army lists in which icons move. updateBattleArea measures
     * it, and draw narrows it for walls, so every x in ArmySlot.draw is relative to it.
     */
    private final Rect battleArea;
    private String totalText;
    /**
     * 0 while the battle runs; 1, 2 and 3 select the win, lose and draw images in
     * loadResultBitmap.
     */
    private int result;
    private Bitmap resultBitmap = null;
    /**
     * draw re-measures the layout while layoutFrames is at most this value, and paints units once
     * layoutFrames has reached it.
     */
    private final int layoutFrameLimit;
    private int layoutFrames;
    private final TextView leftInfoText;
    private final TextView rightInfoText;
    private final TextView roundCountText;
    private final TextView nextRoundTimeText;
    private final ScrollView leftScrollView;
    private final LinearLayout leftArmyList;
    private final ScrollView rightScrollView;
    private final LinearLayout rightArmyList;
    private final ArmySlot[] leftArmies;
    private final ArmySlot[] rightArmies;
    private boolean finished;
    /**
     * Denominator for every position: a troop count out of totalTroops maps to the same fraction
     * of battleArea's width.
     */
    private int totalTroops;
    /**
     * Remaining attacker and defender totals from the last state; they place the front lines in
     * drawProgressBars and bound the ghost icon in drawSelectedArmy.
     */
    private int leftRemaining;
    private int rightRemaining;
    /**
     * Sums of regular (kind 1) unit counts per side. While one side has none, icons of the other
     * side may come closer to that edge.
     */
    private int leftArmyCount;
    private int rightArmyCount;
    private final ImageView closeButton;
    private final View rootView;
    /**
     * hasWall is set by any kind 2 or 3 defender and shrinks battleArea by wallWidth; hasRightWall
     * is set only by kind 3 and also reserves room for wallBitmap.
     */
    private boolean hasWall;
    private boolean hasRightWall;
    /**
     * Slot whose pop-up menu was opened; sendOrder and the 21002 reply both use it, and
     * drawSelectedArmy drops it once its count falls to 0.
     */
    private ArmySlot selectedArmy;
    private final View topBar;
    private final View leftPopMenu;
    private final View rightPopMenu;
    private ImageView forwardButton;
    private ImageView waitButton;
    private ImageView backButton;
    private final ImageView leftBackButton;
    private final ImageView rightBackButton;
    private long battleId;
    /**
     * Width of a defender reference icon scaled to one 21st of the area height, measured once in
     * draw and 0 until the top bar has a height; used as a margin at both edges of battleArea.
     */
    private int wallWidth;
    private Bitmap wallBitmap;
    /**
     * One row of one side: it holds the figures for a unit, the scaled bitmaps drawn on the canvas
     * and the list item views. Left slots use side 0 layouts, right slots side 1.
     */
    class ArmySlot {
        public int row;
        public int armyId;
        public int currentCount;
        /**
         * Troop distance still to move; drawSelectedArmy converts it to pixels for the ghost icon.
         */
        public int pendingDistance;
        public int orderState;
        /**
         * Treated as a troop distance: drawSelectedArmy scales it by pixels per troop to place the
         * dashed order line.
         */
        public int orderNo;
        public Bitmap typeIcon;
        public Bitmap countBackground;
        public int count;
        public String countLabel;
        public boolean selectable;
        public boolean visible;
        /**
         * Last drawn position, which drawSelectedArmy reuses as the starting point of the ghost
         * icon.
         */
        public int drawX = 0;
        public int drawY = 0;
        public int side;
        private View itemView;
        private ImageView iconView;
        private ImageView actionView;
        /**
         * Type id passed to setIcon; draw uses it to load the canvas icon lazily.
         */
        public int iconId;

        /**
         * Inflates the list item for the side and wires the icon click that opens the order menu.
         * Every slot is built once in the scene constructor and reused across battles through
         * reset.
         */
        public ArmySlot(int side) {
            this.side = side;
            if (side == 0) {
                itemView = View.inflate(GameActivity.instance, R.layout.battlefield_army_item_left, null);
                iconView = (ImageView)itemView.findViewById(R.id.battlefield_image_view_army_type_icon_left);
                actionView =  (ImageView)itemView.findViewById(R.id.battlefield_image_view_army_action_left);
            }
            else {
                itemView = View.inflate(GameActivity.instance, R.layout.battlefield_army_item_right, null);
                iconView = (ImageView)itemView.findViewById(R.id.battlefield_image_view_army_type_icon_right);
                actionView =  (ImageView)itemView.findViewById(R.id.battlefield_image_view_army_action_right);
            }

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    // Clicks do nothing on unselectable slots, after the battle ends, or when
                    // countdown is 5 or less, which covers the final seconds of a round and the -1
                    // left after a state request.
                    if (!ArmySlot.this.selectable || BattlefieldScene.this.finished || countdown <= 5) {
                        return;
                    }

                    // Side 2 may watch but not give orders, so it gets a toast instead of a menu.
                    if (BattlefieldScene.this.battle.side == 2) {
                        MainUi.getInstance().animToast.showToastResource(R.string.can_not_in_battle);
                        return;
                    }
                    // initBattle sets row equal to this slot's index, so the array lookup returns
                    // this same slot.
                    if (ArmySlot.this.side == 0) {
                        leftMaxOrder = ArmySlot.this.orderNo;
                        BattlefieldScene.this.selectedArmy = leftArmies[ArmySlot.this.row];
                        BattlefieldScene.this.leftPopMenu.setVisibility(View.VISIBLE);
                    }
                    else {
                        rightMaxOrder = ArmySlot.this.orderNo;
                        BattlefieldScene.this.selectedArmy = rightArmies[ArmySlot.this.row];
                        BattlefieldScene.this.rightPopMenu.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * Scales the count plate uniformly so its width equals maxWidth; a 60 px plate under a 30
         * px icon gets factor 0.5. The loader entry is released after scaling.
         */
        private Bitmap loadCountBackground(final float maxWidth) {
            Bitmap backgroundImg = ImageLoader.loadImage("battlearmycnt_bg", ImageType.battlefield);
            float widthFactor = maxWidth / backgroundImg.getWidth();

            backgroundImg = BitmapUtil.scale(backgroundImg, widthFactor, widthFactor);

            ImageLoader.recycleBitmap("battlearmycnt_bg");

            return backgroundImg;
        }

        /**
         * Scales the army image uniformly so its height is one 21st of scaleHeight: with a 630 px
         * battle area, an image 90 px high gets factor 630 / 21 / 90 = 0.333 and ends up 30 px
         * high.
         */
        private Bitmap loadTypeIcon(final int typeId, final float scaleHeight) {
            final String imgID = getTypeImageName(typeId);
            Bitmap imgResource = ImageLoader.loadImage(imgID, ImageType.battlefield);

            // one column holds 21 armies
            float imageFactor = scaleHeight / 21.0F / imgResource.getHeight();

            imgResource = BitmapUtil.scale(imgResource, imageFactor, imageFactor);

            ImageLoader.recycleBitmap(imgID);

            return imgResource;
        }

        /**
         * Builds the short label drawn over the icon. Counts above 1000 are divided by the
         * matching power of 1000 and truncated, so 2500 gives 2K, 3,400,000 gives 3M, and exactly
         * 1000 stays 1000. A count of 0 or less hides the slot instead.
         */
        private final void setCount(final int count) {
            this.count = count;

            if (count > 0) {
                if (count > Math.pow(1000, 4)) {
                    this.countLabel = "????";
                } else if (count > Math.pow(1000, 3)) { // above 1 billion
                    final int c = (int)(count / Math.pow(1000, 3));
                    this.countLabel = String.valueOf(c) + "G";
                } else if (count > Math.pow(1000, 2)) { // above 1 million
                    final int c = (int)(count / Math.pow(1000, 2));
                    this.countLabel = String.valueOf(c) + "M";
                } else if (count > 1000) { // above 1 thousand
                    final int c = count / 1000;
                    this.countLabel = String.valueOf(c) + "K";
                } else {
                    this.countLabel = String.valueOf(count);
                }
            } else {
                setVisible(false);
            }
        }

        /**
         * Attacker slots use TileUtils.keyOfAttack and defender slots keyOfDefend, both keyed by
         * armyId and the type id.
         */
        private String getTypeImageName(final int typeId) {
            String imgID;
            if (this.side == 0) {
                imgID = TileUtils.keyOfAttack(this.armyId, typeId);
            } else {
                imgID = TileUtils.keyOfDefend(this.armyId, typeId);
            }
            return imgID;
        }

        /**
         * Clears the list images and the cached canvas icon, so draw reloads the icon at the next
         * battle's size, then hides the slot.
         */
        public void reset() {
            iconView.setImageDrawable(null);
            actionView.setImageDrawable(null);
            typeIcon = null;
            setVisible(false);
        }

        /**
         * Shows the side's army type in the list and remembers iconId for the canvas icon; a
         * missing image is logged and still passed to the view.
         */
        public void setIcon(int iconId) {
            this.iconId = iconId;
            final String imgID = getTypeImageName(iconId);
            Bitmap armyTypeIcon = ImageLoader.loadImage(imgID, ImageType.battlefield);
            if (armyTypeIcon == null) {
                Logger.log("BattlefieldScene", "armyTypeIcon == null imgID == " + imgID);
            }
            iconView.setImageBitmap(armyTypeIcon);
        }

        /**
         * Paints the slot at a horizontal position proportional to currentCount out of
         * totalTroops. Bitmaps load on the first visible draw, so battleArea must already be
         * measured by then.
         */
        public void draw(final Canvas canvas) {
            if (this.visible) {
                if (this.typeIcon == null) {
                    this.typeIcon = loadTypeIcon(this.iconId, battleArea.height());
                }

                if (this.countBackground == null) {
                    this.countBackground = loadCountBackground(this.typeIcon.getWidth());
                }

                if (this.side == 0) {
                    // Attackers advance from the left as currentCount falls: width 600,
                    // totalTroops 1000 and currentCount 750 give 600 * 0.25 = 150 px right of
                    // battleArea.left.
                    this.drawX = (int)(battleArea.width() * ((float)(totalTroops - currentCount) / totalTroops)) + battleArea.left;
                    // While defenders remain, the icon stops a wallWidth short of the right edge;
                    // otherwise it stops one pixel short.
                    int maxRight = ((rightArmyCount > 0) ? battleArea.right - wallWidth : battleArea.right - 1);
                    if (this.drawX >= maxRight) {
                        this.drawX = maxRight;
                    }
                    // Moves the icon one wallWidth left of the computed front; tempX below keeps
                    // the painted icon from crossing battleArea.left.
                    this.drawX -= wallWidth;
                    // Rows stack downward from the top of battleArea, one icon height apart.
                    this.drawY = battleArea.top + typeIcon.getHeight() * row;
                    int tempX = (this.drawX > battleArea.left) ? this.drawX : battleArea.left;
                    if (typeIcon != null) {
                        canvas.drawBitmap(this.typeIcon, tempX, this.drawY, paint);
                    }

                    if (this.countBackground != null) {
                        // The plate sits on the icon's bottom edge, and the label's baseline lies
                        // on that same edge.
                        int backIconY = this.drawY + typeIcon.getHeight() - countBackground.getHeight();
                        canvas.drawBitmap(this.countBackground, tempX, backIconY, paint);
                    }

                    if (this.countLabel != null) {
                        paint.setColor(Color.WHITE);
                        canvas.drawText(this.countLabel, tempX, this.drawY + typeIcon.getHeight(), paint);
                    }

                    // Port tiles get a small red dot near the upper right of the icon.
                    if (TileUtils.isPortTile(armyId)) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.RED);
                        canvas.drawCircle(tempX + wallWidth - 3, drawY + 3, 2, paint);
                    }
                } else {
                    byte armyKind = TileUtils.getKind(this.armyId);
                    if (armyKind == 2 || armyKind == 3) {
                        // wall units are stacked beside the wall, below the 21 regular rows
                        this.drawX = battleArea.right + wallBitmap.getWidth();
                        // Row 21 lands one icon height plus one pixel below the top, row 22 two of
                        // those steps, and so on.
                        this.drawY = battleArea.top + (typeIcon.getHeight() + 1) * (this.row - 21 + 1);
                    } else {
                        // Defenders are anchored at the right edge and extend left by their share:
                        // currentCount 400 of 1000 over 600 px puts drawX at right - 240 + 1.
                        int newRightWidth = (int)(battleArea.width() * ((float)this.currentCount / totalTroops));
                        this.drawX = battleArea.right - newRightWidth + 1;
                        if (this.drawX >= battleArea.right - wallWidth) {
                            this.drawX = battleArea.right - wallWidth + 1;
                        }
                        // The left limit is battleArea.left + wallWidth + 1 while attackers
                        // remain; the check after this block applies the same limit in every case.
                        if (leftArmyCount > 0) {
                            if (this.drawX <= battleArea.left + wallWidth + 1) {
                                this.drawX = battleArea.left + wallWidth + 1;
                            }
                        } else if (this.drawX <= 1) {
                            this.drawX = 1;
                        }

                        if (this.drawX <= battleArea.left + wallWidth) {
                            this.drawX = battleArea.left + wallWidth + 1;
                        }
                        this.drawY = battleArea.top + typeIcon.getHeight() * row;
                    }
                    canvas.drawBitmap(this.typeIcon, this.drawX, this.drawY, paint);

                    if (this.countBackground != null) {
                        int backIconY = this.drawY + typeIcon.getHeight() - countBackground.getHeight();
                        canvas.drawBitmap(this.countBackground, this.drawX, backIconY, paint);
                    }

                    if (this.countLabel != null) {
                        paint.setColor(Color.WHITE);
                        canvas.drawText(this.countLabel, this.drawX, this.drawY + typeIcon.getHeight(), paint);
                    }

                    if (TileUtils.isPortTile(armyId)) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.RED);
                        canvas.drawCircle(this.drawX + wallWidth - 3, this.drawY + 3, 2, paint);
                    }
                }
            }
        }

        /**
         * Copies one record into the slot; setCount may hide a slot whose count is 0, and the
         * side's highest order number only ever rises here.
         */
        public void applyArmyInfo(final ArmyInfo armyInfo) {
            this.currentCount = armyInfo.currentCount;
            this.pendingDistance = armyInfo.pendingDistance;
            this.count = armyInfo.count;
            setCount(armyInfo.count);
            setOrder(armyInfo.order);
            this.orderNo = armyInfo.orderNo;

            if (this.side == 0) {
                if (orderNo > leftMaxOrder) {
                    leftMaxOrder = orderNo;
                }
            } else {
                if (orderNo > rightMaxOrder) {
                    rightMaxOrder = orderNo;
                }
            }
        }

        /**
         * Toggles both child views and the list item; the visible flag alone decides whether draw
         * paints the slot and whether initBattle adds its view to a list.
         */
        public void setVisible(final boolean visible) {
            if (visible) {
                actionView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                itemView.setVisibility(View.GONE);
            }

            this.visible = visible;
        }

        // 0 forward, 1 wait, 2 retreat
        public void setOrder(final int order) {
            // A new value is taken only while the current orderState is 0, 1 or 2. An order
            // outside that range is stored without changing the image, and later calls then no
            // longer apply.
            if (this.orderState == 0 || this.orderState == 1 || orderState == 2) {
                this.orderState = order;
                if (order == 0) {
                    if (this.side == 0) {
                        actionView.setImageBitmap(ImageLoader.loadResource(R.drawable.battleforward1));
                    } else {
                        actionView.setImageBitmap(ImageLoader.loadResource(R.drawable.battleforward2));
                    }
                } else if (order == 1) {
                    actionView.setImageBitmap(ImageLoader.loadResource(R.drawable.battlewait));
                } else if (order == 2) {
                    if (this.side == 0) {
                        actionView.setImageBitmap(ImageLoader.loadResource(R.drawable.battleback1));
                    } else {
                        actionView.setImageBitmap(ImageLoader.loadResource(R.drawable.battleback2));
                    }
                }
            }
        }
    }
    /**
     * Full wall strength, used as the denominator for the grey overlay in draw.
     */
    private static int maxWallHp;
    private int wallHp;
    /**
     * Dashes of 5 px with 5 px gaps, offset by 1 px, for the order lines of the selected unit.
     */
    private static final PathEffect dashEffect =  new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
    /**
     * True while initBattle or applyBattleState rewrite slots; draw and update return at once
     * while it is set.
     */
    private boolean loading;
    private int round;
    /**
     * Seconds until the next state request; -1 after a request has been sent, and 0 when none is
     * pending.
     */
    private int countdown;
    /**
     * Highest orderNo seen per side, raised by applyArmyInfo and overwritten from the clicked
     * slot.
     */
    private int leftMaxOrder;
    private int rightMaxOrder;
    /**
     * Reused rectangles for the grey wall overlay, so draw allocates none per frame.
     */
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    /**
     * Builds every slot once and binds the scene to views inside the battlefield view from MainUi;
     * the battle itself is set up later in initBattle.
     */
    public BattlefieldScene() {
        this.layoutFrameLimit = 8;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.battleArea = new Rect();
        this.leftArmies = new ArmySlot[21];

        for(int i = 0; i < leftArmies.length; i++) {
            leftArmies[i] = new ArmySlot(0);
        }

        this.rightArmies = new ArmySlot[26];
        for(int j = 0; j < rightArmies.length; j++) {
            rightArmies[j] = new ArmySlot(1);
        }

        this.rootView = MainUi.getInstance().getBattlefieldView();
        this.closeButton = (ImageView)rootView.findViewById(R.id.battle_button_close);
        this.leftBackButton = (ImageView)rootView.findViewById(R.id.battle_imagebutton_left_back);
        this.rightBackButton = (ImageView)rootView.findViewById(R.id.battle_imagebutton_right_back);
        // Both back buttons share one listener that sends protocol 21003; initBattle enables only
        // the button on the player's side.
        this.leftBackButton.setOnClickListener(new ReturnListener());
        this.rightBackButton.setOnClickListener(new ReturnListener());
        // 点击关闭按钮.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                exitBattle();
            }
        });
        this.topBar = this.rootView.findViewById(R.id.top);
        this.leftPopMenu = this.rootView.findViewById(R.id.battle_layout_popmenu_left);
        this.rightPopMenu = this.rootView.findViewById(R.id.battle_layout_popmenu_right);
        this.leftScrollView = (ScrollView) this.rootView.findViewById(R.id.battle_attack_army_list_view);
        this.rightScrollView = (ScrollView) this.rootView.findViewById(R.id.battle_defend_army_list_view);
        this.leftScrollView.setVerticalScrollBarEnabled(false);
        this.leftScrollView.setHorizontalScrollBarEnabled(false);
        this.rightScrollView.setVerticalScrollBarEnabled(false);
        this.rightScrollView.setHorizontalScrollBarEnabled(false);
        this.leftArmyList = (LinearLayout) this.rootView.findViewById(R.id.battle_attack_army_list);
        this.rightArmyList = (LinearLayout) this.rootView.findViewById(R.id.battle_defend_army_list);
        this.leftInfoText = (TextView) this.topBar.findViewById(R.id.battle_textview_left_info);
        this.rightInfoText = (TextView) this.topBar.findViewById(R.id.battle_textview_right_info);
        this.roundCountText = (TextView)this.topBar.findViewById(R.id.battle_textview_round_count);
        this.nextRoundTimeText = (TextView)this.topBar.findViewById(R.id.battle_textview_next_round_time);
    }

    /**
     * Fills the shared MoveCommand (protocol 21002) with the battle, the selected unit and the
     * order, then sends it with this scene as listener. selectedArmy must not be null here; the
     * slot click that opened the menu sets it.
     */
    private final void sendOrder(final int order) {
        GameActivity.instance.showLoading();
        final MoveCommand command = (MoveCommand) CommandManager.getInstance().getCommand(21002);
        command.battleId = battleId;
        command.armyId = selectedArmy.armyId;
        command.order = order;
        // The unit's own id is sent as the target too.
        command.targetArmyId = selectedArmy.armyId;

        CommandManager.getInstance().sendCommands(this, new int[] { 21002 });
    }

    /**
     * Draws the player's front line: red for side 0 and blue for any other side, each only while
     * that side still has regular troops.
     */
    private final void drawProgressBars(final Canvas canvas) {
        int x = 0;
        if (battle.side == 0) {
            if (leftArmyCount > 0) {
                paint.setColor(Color.RED);
                // total 1000, leftRemaining 800 and width 600 give x = 200 / 1000 * 600 = 120; x
                // is then held between wallWidth and the right margin.
                x = (int)(((float)totalTroops - leftRemaining) / totalTroops * battleArea.width());
                if (x < wallWidth) {
                    x = wallWidth;
                }
                int maxRight = ((rightArmyCount > 0) ? battleArea.width() - wallWidth : battleArea.width() - 1);
                if (x >= maxRight) {
                    x = maxRight;
                }
                canvas.drawLine(battleArea.left + x, battleArea.top, x + battleArea.left, battleArea.bottom, paint);
            }
        }
        else if (rightArmyCount > 0) {
            paint.setColor(Color.BLUE);
            x = (int)((float)rightRemaining / totalTroops * battleArea.width());
            if (x < wallWidth) {
                x = wallWidth;
            }
            int maxLeft = ((leftArmyCount > 0) ? battleArea.width() - wallWidth : battleArea.width());
            if (x >= maxLeft) {
                x = maxLeft;
            }
            canvas.drawLine(battleArea.right - x, battleArea.top, battleArea.right - x, battleArea.bottom, paint);
        }
    }

    /**
     * Rebuilds the scene for a new BattleInfo: it clears old views and bitmaps, labels the teams,
     * places each army in its slot by tile index, orders the list views and applies the first
     * state. A null argument changes nothing.
     */
    private final void initBattle(final BattleInfo battleInfo) {
        if (battleInfo == null) {
            return;
        }

        Logger.log("BattlefieldScene", "initBattle");

        // While loading is set, draw and the tick handler do nothing, so the slots can be
        // rebuilt without being drawn half-built.
        loading = true;
        // clearBattle recycles the old background, so loadBackground next picks the image for this
        // battle's terrain.
        clearBattle();

        hasWall = false;
        hasRightWall = false;
        battle = battleInfo;
        loadBackground();
        final Resources resources = GameActivity.instance.getResources();

        // Side 0 puts the player on the left and the opponent's name on the right, side 1 the
        // reverse; a null or empty name shows as --. Any other side keeps the previous labels.
        if (battleInfo.side == 0) {
            final String ownerName = battleInfo.defenderName;
            leftInfoText.setText(R.string.S10460);
            if (ownerName == null || ownerName.equals("")) {
                final String rightTeamName = String.format(resources.getText(R.string.S10458).toString(), "--");
                rightInfoText.setText(rightTeamName);
            } else {
                final String rightTeamName = String.format(resources.getText(R.string.S10458).toString(), ownerName);
                rightInfoText.setText(rightTeamName);
            }
        } else if(battleInfo.side == 1) {
            final String ownerName = battleInfo.attackerName;
            if (ownerName == null || ownerName.equals("")) {
                final String leftTeamName = String.format(resources.getText(R.string.S10459).toString(), "--");
                leftInfoText.setText(leftTeamName);
            } else {
                final String leftTeamName = String.format(resources.getText(R.string.S10459).toString(), ownerName);
                leftInfoText.setText(leftTeamName);
            }
            rightInfoText.setText(R.string.S10461);
        }

        totalTroops = battleInfo.totalTroops;
        totalText = String.format(resources.getText(R.string.S10462).toString(), totalTroops);
        // Per-battle values are reset before the early return, so an already ended battle shows no
        // round, countdown or wall data from before.
        wallWidth = 0;
        round = 0;
        countdown = 0;
        finished = false;
        maxWallHp = 0;
        layoutFrames = 0;
        leftBackButton.setEnabled(false);
        rightBackButton.setEnabled(false);
        // An ended battle returns here with no slots built, no tick registration and no state
        // applied.
        if (battleInfo.ended) {
            loading = false;
            return;
        }

        boolean leftSelectable = false, rightSelectable = false;
        // Only the player's side gets clickable slots, an enabled back button and the pop-up
        // buttons; each button hides both menus before sending its order.
        if (battleInfo.side == 0 || battleInfo.side == 1) {
            if (battleInfo.side == 0) {
                leftSelectable = true;
                leftBackButton.setEnabled(true);
                forwardButton = (ImageView)leftPopMenu.findViewById(R.id.battle_action_button_left_forward);
                waitButton = (ImageView)leftPopMenu.findViewById(R.id.battle_action_button_left_wait);
                backButton = (ImageView)leftPopMenu.findViewById(R.id.battle_action_button_left_back);
            } else if (battleInfo.side == 1) {
                rightSelectable = true;
                rightBackButton.setEnabled(true);
                forwardButton = (ImageView)rightPopMenu.findViewById(R.id.battle_action_button_right_forward);
                waitButton = (ImageView)rightPopMenu.findViewById(R.id.battle_action_button_right_wait);
                backButton = (ImageView)rightPopMenu.findViewById(R.id.battle_action_button_right_back);
            }
            forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    leftPopMenu.setVisibility(View.GONE);
                    rightPopMenu.setVisibility(View.GONE);
                    sendOrder(0);
                }
            });
            waitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    leftPopMenu.setVisibility(View.GONE);
                    rightPopMenu.setVisibility(View.GONE);
                    sendOrder(1);
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    leftPopMenu.setVisibility(View.GONE);
                    rightPopMenu.setVisibility(View.GONE);
                    sendOrder(2);
                }
            });
        }

        selectedArmy = null;
        final ArrayList<ArmyInfo> leftArmyInfoList = battleInfo.attackerArmies;
        if (leftArmyInfoList != null) {
            final int size = leftArmyInfoList.size();
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    final ArmyInfo info = leftArmyInfoList.get(i);
                    final int leftArmyId = info.armyId;
                    // Only kind 1 attacker units get a slot. The tile index is both the slot index
                    // and the row, so it must fall in 0..20.
                    if (TileUtils.getKind(leftArmyId) == 1) {
                        final int armyTile = TileUtils.getTileIndex(leftArmyId);
                        leftArmies[armyTile].row = armyTile;
                        leftArmies[armyTile].armyId = leftArmyId;
                        leftArmies[armyTile].selectable = leftSelectable;
                        leftArmies[armyTile].setVisible(true);
                        leftArmies[armyTile].setIcon(battleInfo.attackerIcon);
                    }
                }

                // Views are added in slot order rather than message order, so the list follows the
                // row order on the canvas.
                for (int i = 0, length = leftArmies.length; i < length; ++i) {
                    if (TileUtils.getKind(leftArmies[i].armyId) == 1 && leftArmies[i].visible) {
                        leftArmyList.addView(leftArmies[i].itemView);
                    }
                }

            }
        }


        final ArrayList<ArmyInfo> rightArmyInfoList = battleInfo.defenderArmies;
        if (rightArmyInfoList != null) {
            final int size = rightArmyInfoList.size();
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    final ArmyInfo info = rightArmyInfoList.get(i);
                    final int rightArmyId = info.armyId;
                    // Defender kinds 1, 2 and 3 each take a slot by tile index in 0..25; kinds 2
                    // and 3 are never selectable and mark a wall.
                    final byte kind = TileUtils.getKind(rightArmyId);
                    if (kind == 1) {
                        final int armyTile = TileUtils.getTileIndex(rightArmyId);
                        rightArmies[armyTile].row = armyTile;
                        rightArmies[armyTile].armyId = rightArmyId;
                        rightArmies[armyTile].selectable = rightSelectable;
                        rightArmies[armyTile].setVisible(true);
                        rightArmies[armyTile].setIcon(battleInfo.defenderIcon);
                    } else if (kind == 2) {
                        final int armyTile = TileUtils.getTileIndex(rightArmyId);
                        rightArmies[armyTile].row = armyTile;
                        rightArmies[armyTile].armyId = rightArmyId;
                        rightArmies[armyTile].selectable = false;
                        rightArmies[armyTile].setVisible(true);
                        rightArmies[armyTile].setIcon(battleInfo.defenderIcon);
                        hasWall = true;
                    }
                    else if (kind == 3) {
                        final int armyTile = TileUtils.getTileIndex(rightArmyId);
                        rightArmies[armyTile].row = armyTile;
                        rightArmies[armyTile].armyId = rightArmyId;
                        rightArmies[armyTile].selectable = false;
                        rightArmies[armyTile].setVisible(true);
                        rightArmies[armyTile].setIcon(battleInfo.defenderIcon);
                        hasWall = true;
                        hasRightWall = true;
                    }
                }

                // Wall units (kinds 2 and 3) go into the right list first, regular units after
                // them.
                for (int i = 0, length = rightArmies.length; i < length; ++i) {
                    final byte kind = TileUtils.getKind(rightArmies[i].armyId);
                    if ((kind == 2 || kind == 3) && rightArmies[i].visible) {
                        rightArmyList.addView(rightArmies[i].itemView);
                    }
                }
                for (int i = 0, length = rightArmies.length; i < length; ++i) {
                    if (TileUtils.getKind(rightArmies[i].armyId) == 1 && rightArmies[i].visible) {
                        rightArmyList.addView(rightArmies[i].itemView);
                    }
                }
            }
        }
        // The area is computed once here; draw recomputes it during the first layout frames.
        updateBattleArea();
        // The tick observer is registered only once the slots exist; exitBattle and the 21004
        // reply remove it.
        result = 0;
        EventCenter.getInstance().register(EventType.SECOND_TICK, this);
        loading = false;
        // applyBattleState runs after loading is cleared, and sets loading again itself while it
        // works.
        applyBattleState(battleInfo);

        // battleType 2 keeps both back buttons disabled, even on the player's side.
        if (battleInfo.battleType == 2) {
            leftBackButton.setEnabled(false);
            rightBackButton.setEnabled(false);
        }
    }

    /**
     * Loads the outcome image once and caches it until hide recycles it; results other than 1, 2
     * and 3 return null, and draw then shows no outcome image.
     */
    private Bitmap loadResultBitmap(int result) {
        if(resultBitmap != null) {
            return resultBitmap;
        }
        if(result == 1) {
            resultBitmap = ImageLoader.loadImage("battle_win", ImageType.battlefield);
        } else if(result == 2) {
            resultBitmap = ImageLoader.loadImage("battle_lose", ImageType.battlefield);
        } else if(result == 3) {
            resultBitmap = ImageLoader.loadImage("battle_draw", ImageType.battlefield);
        }

        return resultBitmap;
    }

    /**
     * Shows where the selected unit is heading: a translucent copy of its icon moved by
     * pendingDistance in the order's direction, a dashed vertical line orderNo troops further on,
     * and a dashed link to it from the icon's middle. A unit whose count has reached 0 is
     * deselected instead.
     */
    private final void drawSelectedArmy(final Canvas canvas) {
        if (selectedArmy != null && selectedArmy.count <= 0) {
            selectedArmy = null;
        } else if (selectedArmy != null) {
            final int y = battleArea.top + selectedArmy.typeIcon.getHeight() * selectedArmy.row;
            // Pixels per troop: width 600 and totalTroops 1000 give 0.6, so a pendingDistance of
            // 50 moves the ghost 30 px.
            float weight = (float)(battleArea.right - battleArea.left) / totalTroops;
            int distanceWidth = (int)(selectedArmy.pendingDistance * weight);
            if (selectedArmy.side == 0) {
                paint.setColor(Color.RED);
                int leftWidth = selectedArmy.drawX;
                boolean endMove = false;
                // transcount is how far this attacker has advanced; at 0 a retreat has nowhere to
                // go.
                int transcount = totalTroops - selectedArmy.currentCount;
                if (selectedArmy.orderState == 0) {
                    leftWidth += distanceWidth;
                    // A forward move stops when both sides have equal remaining troops and this
                    // unit holds the whole attacker remainder.
                    if (leftRemaining == rightRemaining && selectedArmy.currentCount == leftRemaining) {
                        endMove = true;
                    }

                } else if (selectedArmy.orderState == 2) {
                    leftWidth -= distanceWidth;
                    if (transcount <= 0) {
                        endMove = true;
                    }
                }
                if (!endMove) {
                    // The ghost's right side may not pass the defenders' front, at right minus
                    // rightRemaining troops in pixels, and its left side may not pass
                    // battleArea.left.
                    int rightWidth = (int)(rightRemaining * weight);
                    int maxRight = battleArea.right - rightWidth;
                    if (leftWidth + selectedArmy.typeIcon.getWidth() > maxRight) {
                        leftWidth = maxRight - selectedArmy.typeIcon.getWidth();
                    }
                    if (leftWidth < battleArea.left) {
                        leftWidth = battleArea.left;
                    }
                    // A wait order (1) draws no ghost, only the dashed lines.
                    if (selectedArmy.orderState != 1) {
                        paint.setAlpha(120);
                        canvas.drawBitmap(selectedArmy.typeIcon, leftWidth, y, paint);
                    }
                    paint.setAlpha(255);

                    // The previous path effect is restored after the dashed lines, so later
                    // drawing with the shared paint stays solid.
                    PathEffect effect = paint.getPathEffect();
                    paint.setPathEffect(dashEffect);
                    int orderWidth = (int)(weight * selectedArmy.orderNo);
                    final int typeIconWidth = leftWidth + selectedArmy.typeIcon.getWidth();
                    // Vertical line orderWidth beyond the ghost's right side, and a horizontal
                    // line from the ghost to it at mid-icon height.
                    canvas.drawLine(typeIconWidth + orderWidth, battleArea.top, typeIconWidth + orderWidth, battleArea.bottom, paint);
                    canvas.drawLine(typeIconWidth, y + selectedArmy.typeIcon.getHeight() / 2, typeIconWidth + orderWidth, y + selectedArmy.typeIcon.getHeight() / 2, paint);
                    paint.setPathEffect(effect);
                }
            } else {
                paint.setColor(Color.BLUE);
                boolean endMove = false;
                // For defenders the ghost moves left on a forward order and right on a retreat;
                // the retreat stops once the local leftWidth, holding currentCount, is 0 or less.
                int leftWidth = selectedArmy.currentCount;
                int typeIconLeft = selectedArmy.drawX;
                if (selectedArmy.orderState == 0) {
                    typeIconLeft -= distanceWidth;
                    if (leftRemaining == rightRemaining && selectedArmy.currentCount == rightRemaining) {
                        endMove = true;
                    }
                } else if (selectedArmy.orderState == 2) {
                    typeIconLeft += distanceWidth;
                    if (leftWidth <= 0) {
                        endMove = true;
                    }
                }

                if (!endMove) {
                    // The ghost stays right of the attacker front and no further right than
                    // battleArea.right - wallWidth.
                    int leftEdge = (int)((totalTroops - leftRemaining) * weight) + battleArea.left;
                    if (typeIconLeft < leftEdge) {
                        typeIconLeft = leftEdge;
                    }
                    if (typeIconLeft > battleArea.right - wallWidth) {
                        typeIconLeft = battleArea.right - wallWidth;
                    }
                    if (selectedArmy.orderState != 1) {
                        paint.setAlpha(120);
                        canvas.drawBitmap(selectedArmy.typeIcon, typeIconLeft, y, paint);
                    }
                    paint.setAlpha(255);

                    PathEffect effect = paint.getPathEffect();
                    paint.setPathEffect(dashEffect);
                    final int orderWidth = (int)(selectedArmy.orderNo * weight);

                    // Mirrors the attacker case: the dashed lines extend orderWidth to the left of
                    // the ghost.
                    canvas.drawLine(typeIconLeft - orderWidth, battleArea.top, typeIconLeft - orderWidth, battleArea.bottom, paint);
                    canvas.drawLine(typeIconLeft, y + selectedArmy.typeIcon.getHeight() / 2, typeIconLeft - orderWidth, y + selectedArmy.typeIcon.getHeight() / 2, paint);
                    paint.setPathEffect(effect);
                }
            }
        }
    }

    /**
     * Copies a state message into the slots and counters, decides whether the battle is over and,
     * if not, restarts the countdown. Later checks win: round 40 or more forces a draw, and a
     * result field of 1 or 2 overrides both.
     */
    private final void applyBattleState(final BattleInfo battleInfo) {
        if (battleInfo == null) {
            return;
        }

        loading = true;
        leftRemaining = battleInfo.attackerRemaining;
        rightRemaining = battleInfo.defenderRemaining;
        int leftTotal = 0, rightTotal = 0, rightRegularTotal = 0;
        final ArrayList<ArmyInfo> leftArmyInfoList = battleInfo.attackerArmies;

        if (leftArmyInfoList != null) {
            final int size = leftArmyInfoList.size();
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    final ArmyInfo info = leftArmyInfoList.get(i);
                    int leftArmyId = info.armyId;
                    // Attacker records other than kind 1 are skipped, matching initBattle, which
                    // built no slot for them.
                    if (TileUtils.getKind(leftArmyId) != 1) {
                        continue;
                    }
                    final int armyTile = TileUtils.getTileIndex(leftArmyId);
                    leftArmies[armyTile].applyArmyInfo(info);
                    leftTotal += info.count;
                }
            }
        }

        final ArrayList<ArmyInfo> rightArmyInfoList = battleInfo.defenderArmies;
        if (rightArmyInfoList != null) {
            final int size = rightArmyInfoList.size();
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    final ArmyInfo info = rightArmyInfoList.get(i);
                    int rightArmyId = info.armyId;
                    final byte kind = TileUtils.getKind(rightArmyId);
                    if (kind == 1 || kind == 2) {
                        final int armyTile = TileUtils.getTileIndex(rightArmyId);
                        rightArmies[armyTile].applyArmyInfo(info);
                        rightTotal += info.count;
                        if (kind == 1) {
                            rightRegularTotal += info.count;
                        }
                    }
                    else if (kind == 3) {
                        final int armyTile = TileUtils.getTileIndex(rightArmyId);
                        rightArmies[armyTile].applyArmyInfo(info);
                        // maxWallHp is static, so it outlives this scene. It is captured from the
                        // first wall report while it is 0, and is set back to 0 when a battle starts
                        // or when a report gives the wall 0 hit points.
                        if(maxWallHp == 0) {
                            maxWallHp = info.count;
                        }
                        this.wallHp = info.count;
                        if(this.wallHp == 0) {
                            maxWallHp = 0;
                        }
                    }
                }
            }
        }

        leftArmyCount = leftTotal;
        // rightArmyCount takes rightRegularTotal, which sums only the kind-1 (regular) defender
        // armies. Kind-2 wall units count toward rightTotal but not here, and the kind-3 wall
        // writes the field this.wallHp instead.
        rightArmyCount = rightRegularTotal;

        // Once the battle has ended and a side is empty, the outcome comes from the totals: both
        // empty gives a draw (3); otherwise the larger side wins, mapped to the player by side, so
        // leftTotal 300, rightTotal 0 and side 1 give 2.
        if (finished == false && battleInfo.ended && (leftTotal == 0 || rightTotal == 0)) {
            finished = true;
            if(leftTotal == rightTotal){
                this.result = 3;
            }
            else if (leftTotal > rightTotal) {
                this.result = (battleInfo.side == 0) ? 1 : 2;
            } else {
                this.result = (battleInfo.side == 0) ? 2 : 1;
            }
        }
        // From round 40 on, the battle counts as a draw whatever the totals.
        if (battleInfo.round >= 40) {
            finished = true;
            this.result = 3;
        }
        if (battleInfo.result == 1) {
            finished = true;
            this.result = 1;
        } else if (battleInfo.result == 2) {
            finished = true;
            this.result = 2;
        }
        // showRound displays one above the round just reported, and nextRoundTime is converted
        // from milliseconds to seconds.
        if(!finished) {
            round = battleInfo.round;
            showRound(round + 1);
            setCountdown(battleInfo.nextRoundTime / 1000);
        }

        // A finished battle disables the back buttons; losing (2) a battleType 2 battle also
        // resends protocol 2001 when its refreshState is 1, with no listener for the reply.
        if (finished) {
            leftBackButton.setEnabled(false);
            rightBackButton.setEnabled(false);
            if (result == 2 && battleInfo.battleType == 2) {
                final BuffInfo buffs = (BuffInfo)CommandManager.getInstance().getCommand(2001);
                if (buffs.refreshState == 1) {
                    CommandManager.getInstance().sendCommands(null, new int[] { 2001 });
                }
            }
        }

        loading = false;
    }

    /**
     * Formats the round number into the top bar's round label.
     */
    private void showRound(int Roundcount) {
        final Resources resources = GameActivity.instance.getResources();
        final String leftTeamName = String.format(resources.getText(R.string.S10455).toString(), Roundcount);
        roundCountText.setText(leftTeamName);
    }

    /**
     * Adds three seconds to the reported wait: 12000 ms becomes 12 and then 15. Zero or a negative
     * wait leaves countdown as it was, such as the -1 left after a request, which keeps update
     * idle.
     */
    private void setCountdown(final int seconds) {
        if (seconds > 0) {
            countdown = seconds + 3;
        }
    }

    /**
     * Picks an image by terrain (1 to 4, with anything else treated like 2), stretches it to the
     * screen and caches it in background, releasing the loader entry once the result is held. A
     * failed load leaves background null, and draw then paints no background.
     */
    private Bitmap loadBackground() {
        if (background == null) {
            String imgID;
            switch (battle.terrain) {
                case 1:
                    imgID = "battlefield2";
                    break;

                case 2:
                    imgID = "battlefield1";
                    break;

                case 3:
                    imgID = "battlecity2";
                    break;

                case 4:
                    imgID = "battlecity1";
                    break;

                default:
                    imgID = "battlefield1";
                    break;
            }
            Bitmap bg = ImageLoader.loadImage(imgID, ImageType.battlefield);
            if (bg != null) {
                background = BitmapUtil.resize(bg, ScreenSize.screenWidth, ScreenSize.screenHeight);
                ImageLoader.recycleBitmap(imgID);
            }
        }

        return background;
    }

    /**
     * The area starts below the top bar and leaves 10 px beside each army list; before layout
     * these views can measure 0, which is why draw repeats this call over its first frames.
     */
    private void updateBattleArea() {
        this.battleArea.top = this.topBar.getHeight();
        this.battleArea.left = this.leftArmyList.getWidth() + 10;
        this.battleArea.right = ScreenSize.screenWidth - this.rightArmyList.getWidth() - 10;
        this.battleArea.bottom = ScreenSize.screenHeight;
    }

    /**
     * Empties both lists, resets every slot, hides the menus, drops the pop-up button references
     * and recycles the background and wall bitmaps.
     */
    private final void clearBattle() {
        leftArmyList.removeAllViews();
        rightArmyList.removeAllViews();

        for (final ArmySlot army : leftArmies) {
            army.reset();
        }

        for (final ArmySlot army : rightArmies) {
            army.reset();
        }

        leftPopMenu.setVisibility(View.GONE);
        rightPopMenu.setVisibility(View.GONE);
        forwardButton = null;
        waitButton = null;
        backButton = null;

        if (background != null) {
            background.recycle();
            background = null;
        }

        if (wallBitmap != null) {
            wallBitmap.recycle();
            wallBitmap = null;
        }
        selectedArmy = null;

        // A countdown of 0 stops update from sending state requests for the old battle.
        countdown = 0;
        nextRoundTimeText.setText("");
    }

    @Override
    public void show() {
        // Uses whatever BattleInfo CommandManager holds for protocol 21001; initBattle returns
        // early if that is null.
        final BattleInfo battle = (BattleInfo) CommandManager.getInstance().getCommand(21001);
        initBattle(battle);
    }

    @Override
    public void onDragStart(final int x, final int y) {
    }

    /**
     * The id is copied into every move, state, return and reward command this scene sends.
     */
    public void setBattleId(long battleId) {
        this.battleId = battleId;
    }

    @Override
    public void draw(final Canvas canvas, final Paint p) {
        if (loading) {
            return;
        }
        // layoutFrames starts at 0, so the area is re-measured on nine calls; each pass starts
        // from updateBattleArea, so the wall cuts below do not pile up.
        if (layoutFrames <= layoutFrameLimit) {
            updateBattleArea();
            // wallWidth is measured once the top bar has a height; the reference image is scaled
            // by (height / 21) / image height, with integer division of the height.
            if (wallWidth == 0 && this.battleArea.top > 0) {
                Bitmap wall = ImageLoader.loadImage(TileUtils.keyOfDefend(1, 0), ImageType.battlefield);
                final float factorY = (float)(battleArea.height() / 21) / wall.getHeight();
                wallWidth = BitmapUtil.scale(wall, factorY, factorY).getWidth();
                ImageLoader.recycleBitmap(TileUtils.keyOfDefend(1, 0));
                BitmapUtils.recycle(null);
            }

            if (wallBitmap == null) {
                Bitmap wall = ImageLoader.loadResource(R.drawable.battlewall);
                final float factorY = (float)battleArea.height() / wall.getHeight();
                wallBitmap = BitmapUtil.scale(wall, factorY, factorY);
                ImageLoader.recycleById(R.drawable.battlewall);
            }
            // Leaves room for wall icons and, for a kind 3 wall, for the wall image itself, which
            // is painted just right of battleArea.right.
            if (hasWall) {
                battleArea.right -= wallWidth;
            }
            if (hasRightWall && wallBitmap != null) {
                battleArea.right -= wallBitmap.getWidth();
            }
            layoutFrames += 1;
        }
        Bitmap backgroundImg = loadBackground();
        if (backgroundImg != null) {
            canvas.drawBitmap(backgroundImg, 0, 0, paint);
        }

        // Units appear from the eighth call on, once the area has been measured eight times.
        if (layoutFrames >= layoutFrameLimit) {
            // The total troop text is 40 px high, centred by its measured width at bottom - 80;
            // unit labels then use 10 px text.
            paint.setTextSize(40.0f);
            paint.setColor(Color.WHITE);
            canvas.drawText(totalText, (ScreenSize.screenWidth - paint.measureText(totalText)) / 2.0f, battleArea.bottom - 80, paint);
            paint.setTextSize(10.0f);
            paint.setColor(Color.WHITE);
            for (final ArmySlot slot : leftArmies) {
                if (slot.visible) {
                    slot.draw(canvas);
                }
            }
            paint.setColor(Color.WHITE);
            for (final ArmySlot slot : rightArmies) {
                if (slot.visible) {
                    slot.draw(canvas);
                }
            }

            if (hasRightWall && wallHp > 0 && wallBitmap != null) {
                canvas.drawBitmap(wallBitmap, battleArea.right, battleArea.top, paint);
                if (wallHp < maxWallHp) {
                    // grey out the lost part of the wall from the top
                    int hp = (int) ((float) (maxWallHp - wallHp) / maxWallHp * wallBitmap.getHeight());
                    srcRect.left = 0;
                    srcRect.top = 0;
                    srcRect.right = wallBitmap.getWidth();
                    srcRect.bottom = hp;

                    dstRect.left = battleArea.right;
                    dstRect.top = battleArea.top;
                    dstRect.right = battleArea.right + wallBitmap.getWidth();
                    dstRect.bottom = battleArea.top + hp;

                    canvas.drawBitmap(wallBitmap, srcRect, dstRect, UiDrawUtil.getGreyPaint());
                }
            }

            // Front lines, the selected unit's ghost and the last five seconds of countdown are
            // drawn only while the battle runs; the countdown baseline sits half the text size
            // below centre, so the digits end up near the middle.
            if (!finished) {
                drawProgressBars(canvas);
                drawSelectedArmy(canvas);
                if (countdown > 0 && countdown <= 5) {
                    paint.setColor(Color.RED);
                    paint.setTextSize(30);
                    final String countdown = String.valueOf(this.countdown);
                    canvas.drawText(countdown, (ScreenSize.screenWidth - paint.measureText(countdown)) / 2.0f, (ScreenSize.screenHeight + paint.getTextSize()) / 2.0f, paint);
                }
            }
            if (finished) {
                final Bitmap icon = loadResultBitmap(result);
                if (icon != null) {
                    // The shift binds after the subtraction, so the icon is centred: (screenWidth
                    // - iconWidth) / 2.
                    canvas.drawBitmap(icon,
                            ScreenSize.screenWidth - icon.getWidth() >> 1,
                            ScreenSize.screenHeight - icon.getHeight() >> 1, paint);
                    return;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Any finger lift on the scene closes both menus, and the event is always reported as
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            leftPopMenu.setVisibility(View.GONE);
            rightPopMenu.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onTouch(final TouchEvent event) {
        return false;
    }

    @Override
    public void hide() {
        // Frees the battle's views and bitmaps, clears the world status manager and recycles the
        // cached result image, so the next battle loads its own.
        clearBattle();
        GameActivity.instance.getWorldData().clearStatusManager();
        if(resultBitmap != null) {
            BitmapUtils.recycle(resultBitmap);
            resultBitmap = null;
        }
    }

    @Override
    public void onDragMove(final int x, final int y) {
    }

    @Override
    public boolean onTouchUp(final TouchEvent event) {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDragEnd(final int x, final int y) {
    }

    @Override
    public void onTouchCancel(final TouchEvent event) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFling(final int velocityX, final int velocityY) {
    }

    @Override
    public int getSceneType() {
        // Scene type 3; exitBattle compares the saved window's type against 2.
        return 3;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Stops the tick, closes the battle window and, when the saved window is scene type 2,
     * refreshes the map manager.
     */
    public void exitBattle() {
        EventCenter.getInstance().deleteObserver(this);

        GameActivity.instance.hideWindow();
        if (GameActivity.instance.getSavedWindowState().getSceneType() == 2) {
            GameActivity.instance.getWorldData().getMapManager().refresh();
        }
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        // A stateCode of 1 counts as success for protocol 21001; any other code shows the error
        // message, and confirming it exits the battle.
        final int stateCode = command.stateCode;

        if (command.protocolId == 21001) {
            if (stateCode == 1) {
                BattleInfo battle = (BattleInfo)command;
                // A reply for a new round, or one arriving after the end, is applied. A reply for
                // the same round with result 0 means the round has not moved on, so the same
                // command is sent again while loading stays up.
                if (battle.round != round || finished) {
                    applyBattleState(battle);
                    GameActivity.instance.hideLoading();
                }
                else {
                    if(battle.result == 0) {
                        GameActivity.instance.showLoading();
                        battle.setBattleId(battleId);
                        final String languageLoading = GameActivity.instance.getString(R.string.nv01s225);
                        CommandManager.getInstance().sendCommands(true, languageLoading, this, new NetCommand[] { battle });
                    }
                    else {
                        applyBattleState(battle);
                        GameActivity.instance.hideLoading();
                    }
                }
            }
            else {
                final View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GameActivity.instance.hideLoading();
                        exitBattle();
                    }
                };
                DialogUtils.showDialog(command.errorMessage, listener);
            }
        } else if (command.protocolId == 21002) {
            final MoveCommand battle = (MoveCommand)command;
            // The order from the reply replaces the local one; within the last five seconds
            // loading stays up, since update shows it for the coming round request.
            selectedArmy.setOrder(battle.armyState.order);
            if (this.countdown > 5) {
                GameActivity.instance.hideLoading();
            }
        }
        else if (command.protocolId == 21003) {
            // The return reply opens a dialog with its message; confirming it sends protocol
            // 21004.
            BattleReturnCommand returnData = (BattleReturnCommand)command;
            AlertManager.show(GameActivity.instance, new BattleExitDialog(returnData.message));
            GameActivity.instance.hideLoading();
        }
        else if (command.protocolId == 21004) {
            // The reward reply ends the scene like exitBattle, minus the map refresh, and shows
            // its message as a toast.
            EventCenter.getInstance().deleteObserver(this);
            GameActivity.instance.hideWindow();
            BattleRewardCommand rewardData = (BattleRewardCommand)command;
            MainUi.getInstance().animToast.showToast(rewardData.message);
            GameActivity.instance.hideLoading();
        }
    }

    /**
     * Confirmation shown after a return request; its primary action asks for the battle's reward
     * through protocol 21004, with this scene as listener.
     */
    class BattleExitDialog extends BaseAlert {
        public BattleExitDialog(final String result) {
            super(GameActivity.instance);
            GameActivity.instance.hideLoading();
            this.setMessage(result);
        }

        @Override
        public void onPrimaryAction() {
            GameActivity.instance.showLoading();
            ((BattleRewardCommand) CommandManager.getInstance().getCommand(21004)).setBattleId(battleId);
            CommandManager.getInstance().sendCommands(BattlefieldScene.this, new int[] {21004});
        }
    }

    /**
     * Sends protocol 21003 for the current battle id with a loading screen shown; the reply opens
     * BattleExitDialog.
     */
    class ReturnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte) 0);
            GameActivity.instance.showLoading();
            ((BattleReturnCommand)CommandManager.getInstance().getCommand(21003)).setBattleId(battleId);
            CommandManager.getInstance().sendCommands(BattlefieldScene.this, new int[] {21003});
        }
    }

    /**
     * Handles the SECOND_TICK event. Each tick lowers countdown and shows it; from 5 down, loading
     * covers the screen, and at 5 the menus and guide tip close. At 0 the state is requested and
     * countdown goes to -1, so ticks idle until a reply restarts it through setCountdown.
     */
    @Override
    public void update(final Observable observable, final Object o) {
        if (loading || countdown <= 0) {
            return;
        }

        countdown -= 1;

        if (countdown <= 5 && !GameActivity.instance.isLoading()) {
            GameActivity.instance.showLoading();
        }

        final Resources resources = GameActivity.instance.getResources();
        final String leftTeamName = String.format(resources.getText(R.string.S09959).toString(), countdown);
        nextRoundTimeText.setText(leftTeamName);

        if (countdown == 5) {
            if (GuideView.isActive()) {
                GuideView.getInstance().hideTip();
            }

            leftPopMenu.setVisibility(View.GONE);
            rightPopMenu.setVisibility(View.GONE);
        } else if (countdown == 0) {
            GameActivity.instance.showLoading();
            nextRoundTimeText.setText("");
            final BattleInfo battle = (BattleInfo) CommandManager.getInstance().getCommand(21001);
            battle.setBattleId(battleId);
            final String languageLoading = GameActivity.instance.getString(R.string.nv01s225);
            CommandManager.getInstance().sendCommands(true, languageLoading, this, new NetCommand[] { battle });
            // -1 keeps later ticks from sending a second request before the reply arrives.
            this.countdown -= 1;
        }
    }
}
