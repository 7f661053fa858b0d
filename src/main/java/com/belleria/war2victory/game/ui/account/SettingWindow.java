/*
 * Builds the settings screen: account actions, server switching, help and feedback entries, the
 * license and version checks, and toggles for sound, notifications, anonymity and four
 * soldier-line display options. Two preference files hold the values: "game_settings" keeps the
 * two sound switches read by the static getters, and "setting" keeps the other flags under numeric
 * string keys. Actions that need server data send commands and open the next window from the reply
 * callback, showing a loading indicator meanwhile. Soldier-line toggles and the anonymity reply
 * raise m_bPfChanged, and onHide then pushes the four soldier-line flags to the map scene if that
 * scene is active.
 */
package com.belleria.war2victory.game.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.Scene;
import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.ServiceRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.data.net.player.AnonymousSetCommand;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.data.net.account.AccountInfoResponse;
import com.belleria.war2victory.game.battle.MapView;
import com.belleria.war2victory.game.ui.blacklist.BlacklistWindow;
import com.belleria.war2victory.game.ui.feedback.FeedbackDialog;
import com.belleria.war2victory.game.ui.info.VersionInfoWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victory.notification.NotificationHelper;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.LoadingIndicator;
import com.belleria.war2victory.render.SoundManager;
import com.belleria.war2victory.support.HelpshiftHelper;
import com.belleria.wistonesdk.user.AccountManager;

public class SettingWindow extends ScrollWindow {
   private TextView m_AccountNameView;
   private Button m_RegisterButton;
   private Button m_ModifyPasswordButton;
   /**
    * The "setting" preference file, opened in the constructor. Every listener that stores
    * notification, anonymity or soldier-line flags writes through it.
    */
   private SharedPreferences m_pf = null;
   /**
    * Raised by the soldier-line toggles and by the anonymity reply. onHide clears it and applies
    * the stored soldier-line flags to the map scene.
    */
   private boolean m_bPfChanged = false;

   public SettingWindow(GameWindow parent) {
      super(GameActivity.instance, parent);
      // This file is separate from "game_settings", which holds only the sound switches.
      this.m_pf = this.activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
      this.setTitle(R.string.S10025);
   }

   /**
    * Static, so other code can read the switch without creating this window. It defaults to true
    * when the key was never written, and the key must match the one setSoundEffectEnabled writes,
    * letter for letter.
    */
   public static boolean isSoundEffectOn() {
      return GameActivity.instance.getSharedPreferences("game_settings", Context.MODE_PRIVATE).getBoolean("sound_effct", true);
   }

   public static boolean isSoundVolumeOn() {
      return GameActivity.instance.getSharedPreferences("game_settings", Context.MODE_PRIVATE).getBoolean("sound_volume", true);
   }

   protected void setSoundEffectEnabled(boolean enabled) {
      // commit saves synchronously. The checkbox listeners call SoundManager.refreshSwitches only
      // after this returns.
      Editor editor = GameActivity.instance.getSharedPreferences("game_settings", Context.MODE_PRIVATE).edit();
      editor.putBoolean("sound_effct", enabled);
      editor.commit();
   }

   protected void setSoundVolumeEnabled(boolean enabled) {
      Editor editor = GameActivity.instance.getSharedPreferences("game_settings", Context.MODE_PRIVATE).edit();
      editor.putBoolean("sound_volume", enabled);
      editor.commit();
   }

   @Override
   public View createBottomView() {
      return null;
   }

   @Override
   public View createScrollContent() {
      View root = View.inflate(this.activity, R.layout.setting_window_layout, null);
      View accountLayout = root.findViewById(R.id.layout_account);
      Button registerButton = (Button)root.findViewById(R.id.btn_regist_account);
      Button changeAccountButton = (Button)root.findViewById(R.id.btn_change_account);
      Button modifyPasswordButton = (Button)root.findViewById(R.id.modify_pwd);
      // With accounts disabled, the account block is hidden and none of its buttons is wired, so
      // m_RegisterButton, m_ModifyPasswordButton and m_AccountNameView stay null.
      if (!SessionState.accountEnabled) {
         accountLayout.setVisibility(View.GONE);
      } else {
         accountLayout.setVisibility(View.VISIBLE);
         registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Every button on this screen plays the button sound with argument 0 before doing
               // its action.
               ButtonSoundPlayer.playButtonSound((byte)0);
               SettingWindow.this.openAccountWindow();
            }
         });
         changeAccountButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               ButtonSoundPlayer.playButtonSound((byte)0);
               AccountChangeWindow window = new AccountChangeWindow(SettingWindow.this);
               // The new AccountChangeWindow is passed as both arguments of loginSwitch, the same
               // pattern openAccountWindow uses with bindAccount.
               AccountManager.loginSwitch(window, window);
            }
         });
         // Changing the password needs a named account, so the button is shown only when
         // the account's email is non-empty (here, or in onRefresh once an account is bound).
         if (TextUtils.isEmpty(SessionState.email)) {
            modifyPasswordButton.setVisibility(View.GONE);
         } else {
            modifyPasswordButton.setVisibility(View.VISIBLE);
         }
         modifyPasswordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               ButtonSoundPlayer.playButtonSound((byte)0);
               ChangePasswordWindow window = new ChangePasswordWindow(SettingWindow.this);
               AccountManager.bindPasswordChange(window, window);
            }
         });
         // Kept as fields so onRefresh can update the label and buttons after an account is bound
         // while the window is open.
         this.m_RegisterButton = registerButton;
         this.m_ModifyPasswordButton = modifyPasswordButton;
         this.m_AccountNameView = (TextView)root.findViewById(R.id.txt_cur_account);
         // A non-empty email means a named account: its email is shown and the register button is
         // hidden. Otherwise the label keeps the layout's text and registration is offered.
         if (!TextUtils.isEmpty(SessionState.email)) {
            this.m_AccountNameView.setText(SessionState.email);
            registerButton.setVisibility(View.GONE);
         } else {
            registerButton.setVisibility(View.VISIBLE);
         }
      }

      ((TextView)root.findViewById(R.id.txt_cur_server)).setText(SessionState.serverName);
      ((Button)root.findViewById(R.id.btn_switch_server)).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte)0);
            SettingWindow.this.openSwitchServer();
         }
      });
      LinearLayout helpLayout = (LinearLayout)root.findViewById(R.id.helpshift_help_layout);
      ImageView helpUnderline = (ImageView)root.findViewById(R.id.helpshift_under_line);
      Button helpButton = (Button)root.findViewById(R.id.helpshift_help);
      // The help entry mode is a constant; only the Helpshift FAQ branch is taken.
      switch(2) {
      case 0:
         helpLayout.setVisibility(View.VISIBLE);
         helpUnderline.setVisibility(View.VISIBLE);
         helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               ButtonSoundPlayer.playButtonSound((byte)0);
               Uri uri = Uri.parse("https://m.facebook.com/examplegame/");
               Intent intent = new Intent("android.intent.action.VIEW", uri);
               SettingWindow.this.activity.startActivity(intent);
            }
         });
         break;
      case 2:
         helpLayout.setVisibility(View.VISIBLE);
         helpUnderline.setVisibility(View.VISIBLE);
         helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               ButtonSoundPlayer.playButtonSound((byte)0);
               HelpshiftHelper.showFaqHidingContact();
            }
         });
         break;
      default:
         break;
      }

      ((Button)root.findViewById(R.id.btn_feedback)).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte)0);
            SettingWindow.this.openFeedback();
         }
      });
      // Server-provided flags on the command registered under 6 decide whether the feedback and
      // report-issue entries appear. A value of 1 shows them, and any other value hides them.
      ChallengeInfo challengeInfo = (ChallengeInfo)CommandManager.getInstance().getCommand(6);
      View feedbackLayout = root.findViewById(R.id.feedback_layout);
      View feedbackLine = root.findViewById(R.id.feedback_line);
      int visibility;
      if (challengeInfo.feedbackEnabled == 1) {
         // 0 is View.VISIBLE and 8 is View.GONE, so a hidden feedback row also gives up its space
         // in the layout.
         visibility = 0;
      } else {
         visibility = 8;
      }

      feedbackLayout.setVisibility(visibility);
      if (challengeInfo.feedbackEnabled == 1) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      feedbackLine.setVisibility(visibility);
      ((Button)root.findViewById(R.id.btn_blacklist)).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte)0);
            GameActivity.instance.windowManager.showWindow(new BlacklistWindow(SettingWindow.this));
         }
      });
      root.findViewById(R.id.blacklist_layout);
      root.findViewById(R.id.blacklist_line);
      GradientTextView eulaButton = (GradientTextView)root.findViewById(R.id.btn_eula);
      eulaButton.setColor(GradientTextView.COLOR_WHITE);
      eulaButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      eulaButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte)0);
            SettingWindow.this.showEula();
         }
      });
      GradientTextView versionUpdateButton = (GradientTextView)root.findViewById(R.id.btn_version_update);
      versionUpdateButton.setColor(GradientTextView.COLOR_WHITE);
      versionUpdateButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      versionUpdateButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte)0);
            SettingWindow.this.checkVersionUpdate();
         }
      });
      byte versionUpdateVisibility;
      if (GameActivity.instance.initStarted) {
         // 4 is View.INVISIBLE. Once initStarted is true, the update link is hidden but keeps its
         // space; otherwise it is visible (0).
         versionUpdateVisibility = 4;
      } else {
         versionUpdateVisibility = 0;
      }

      versionUpdateButton.setVisibility(versionUpdateVisibility);
      GradientTextView reportIssueButton = (GradientTextView)root.findViewById(R.id.helpshift_reportissue);
      reportIssueButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      reportIssueButton.setColor(GradientTextView.COLOR_WHITE);
      reportIssueButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte)0);
            HelpshiftHelper.showFaq();
         }
      });
      if (challengeInfo.reportIssueEnabled == 1) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      reportIssueButton.setVisibility(visibility);
      CheckBox pushBox = (CheckBox)root.findViewById(R.id.cbox_push_msg);
      pushBox.setChecked(NotificationHelper.enabled);
      pushBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // The in-memory flag is set first and then saved under key "7" in the "setting" file.
            NotificationHelper.enabled = isChecked;
            Editor editor = SettingWindow.this.m_pf.edit();
            editor.putBoolean("7", NotificationHelper.enabled);
            editor.commit();
         }
      });
      // The push box is initialised and wired above, but it and its label are then hidden, so this
      // screen offers no push toggle.
      pushBox.setVisibility(View.GONE);
      root.findViewById(R.id.text_push_msg).setVisibility(View.GONE);
      CheckBox volumeBox = (CheckBox)root.findViewById(R.id.cbox_sound_volume);
      volumeBox.setChecked(isSoundVolumeOn());
      volumeBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            SettingWindow.this.setSoundVolumeEnabled(isChecked);
            // Refreshed after the preference is saved so the sound manager sees the new value.
            // Turning volume on replays the music, and turning it off releases it.
            SoundManager.getInstance().refreshSwitches();
            if (isChecked) {
               SoundManager.getInstance().replayMusic();
            } else {
               SoundManager.getInstance().releaseMusic();
            }

         }
      });
      CheckBox effectBox = (CheckBox)root.findViewById(R.id.cbox_sound_effect);
      effectBox.setChecked(isSoundEffectOn());
      effectBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            SettingWindow.this.setSoundEffectEnabled(isChecked);
            // Effects need no music restart, so only the switches are refreshed.
            SoundManager.getInstance().refreshSwitches();
         }
      });
      TextView versionInfoView = (TextView)root.findViewById(R.id.txt_version_info);
      StringBuffer versionText = new StringBuffer();
      // The format string receives versionName and then versionCode. A non-empty AppConfig.suffix
      // is appended as " s" plus the suffix; for example, suffix "3" adds " s3".
      versionText.append(String.format(this.activity.getString(R.string.nv01s079), AppConfig.versionName, AppConfig.versionCode));
      if (!TextUtils.isEmpty(AppConfig.suffix)) {
         versionText.append(" s" + AppConfig.suffix);
      }

      versionInfoView.setText(versionText.toString());
      // Reads the player state cached on the command registered under 1017, which is also the
      // reply awaited after an anonymity change.
      PlayerInfo playerInfo = (PlayerInfo)CommandManager.getInstance().getCommand(1017);
      boolean anonymous;
      // The box is checked when anonymousFlag is 0. The listener keeps that mapping by sending 0
      // when checked and 1 when unchecked.
      if (playerInfo.anonymousFlag == 0) {
         anonymous = true;
      } else {
         anonymous = false;
      }

      CheckBox anonymousBox = (CheckBox)root.findViewById(R.id.anonymous_switch);
      anonymousBox.setChecked(anonymous);
      anonymousBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton button, final boolean isChecked) {
            // Loading is shown here and hidden only when the protocol 1017 reply arrives; 1023
            // carries the change and comes first in the same batch.
            GameActivity.instance.showLoading();
            ((AnonymousSetCommand)CommandManager.getInstance().getCommand(1023)).setAnonymous((byte)(isChecked ? 0 : 1));
            CommandManager.getInstance().sendCommands(new CommandListener() {
               @Override
               public void onCmmandFinished(NetCommand command) {
                  if (command.protocolId == 1017) {
                     Editor editor = SettingWindow.this.m_pf.edit();
                     // The choice is stored under key "21", and m_bPfChanged is raised only after
                     // the 1017 reply, so a request with no reply stores nothing.
                     editor.putBoolean("21", isChecked);
                     editor.commit();
                     SettingWindow.this.m_bPfChanged = true;
                     GameActivity.instance.hideLoading();
                  }

               }
            }, new int[]{1023, 1017});
         }
      });
      CheckBox fromSelfBox = (CheckBox)root.findViewById(R.id.soldier_line_from_self_box);
      // Each of the four soldier-line boxes defaults to checked when its key ("16" to "19") was
      // never stored. onHide reads the same keys with the same defaults.
      fromSelfBox.setChecked(this.m_pf.getBoolean("16", true));
      fromSelfBox.setOnCheckedChangeListener(new SettingWindow.PrefToggleListener("16"));
      CheckBox fromAllyBox = (CheckBox)root.findViewById(R.id.soldier_line_from_ally_box);
      fromAllyBox.setChecked(this.m_pf.getBoolean("17", true));
      fromAllyBox.setOnCheckedChangeListener(new SettingWindow.PrefToggleListener("17"));
      CheckBox toSelfBox = (CheckBox)root.findViewById(R.id.soldier_line_to_self_box);
      toSelfBox.setChecked(this.m_pf.getBoolean("18", true));
      toSelfBox.setOnCheckedChangeListener(new SettingWindow.PrefToggleListener("18"));
      CheckBox toAllyBox = (CheckBox)root.findViewById(R.id.soldier_line_to_ally_box);
      toAllyBox.setChecked(this.m_pf.getBoolean("19", true));
      toAllyBox.setOnCheckedChangeListener(new SettingWindow.PrefToggleListener("19"));
      return root;
   }

   protected void checkVersionUpdate() {
      LoadingIndicator.show();
      // Only the protocol 5 reply is handled. noticeType 0 shows the no-update toast; any other
      // value opens VersionInfoWindow, passing true as the first argument only when noticeType is
      // 2.
      ServiceRegistry.getInstance().sendCommands(new CommandListener() {
         @Override
         public void onCmmandFinished(NetCommand command) {
            switch(command.protocolId) {
            case 5:
               LoadingIndicator.hide();
               // Both LoadingIndicator and the activity's loading overlay are hidden, although
               // this method only showed LoadingIndicator.
               GameActivity.instance.hideLoading();
               AccountInfoResponse response = (AccountInfoResponse)command;
               if (response.noticeType != 0) {
                  VersionInfoWindow window = new VersionInfoWindow(response.noticeType == 2, response.noticeTitle, response.noticeUrl, response.noticeText);
                  SettingWindow.this.windowController.showWindow(window);
               } else {
                  MainUi.getInstance().animToast.showToastResource(R.string.S09836);
               }
            default:
            }
         }
      }, new int[]{5});
   }

   protected void showEula() {
      // The license window takes this window as its parent.
      EulaWindow window = new EulaWindow(this);
      this.windowController.showWindow(window);
   }

   protected void openFeedback() {
      LoadingIndicator.show();
      CommandManager.getInstance().sendCommands(new CommandListener() {
         @Override
         public void onCmmandFinished(NetCommand command) {
            switch(command.protocolId) {
            case 9006:
               LoadingIndicator.hide();
               // stateCode 1 opens the feedback dialog, and any other code shows the server's
               // errorMessage as a toast. LoadingIndicator and the activity overlay are hidden
               // before either branch acts.
               if (command.stateCode == 1) {
                  GameActivity.instance.hideLoading();
                  FeedbackDialog window = new FeedbackDialog(SettingWindow.this);
                  SettingWindow.this.windowController.showWindow(window);
               } else {
                  GameActivity.instance.hideLoading();
                  MainUi.getInstance().animToast.showToast(command.errorMessage);
               }
            default:
            }
         }
      }, new int[]{9006});
   }

   /**
    * resultState 1 pushes the server list. Any other state shows the command's errorMessage as a
    * toast. The loading overlay is hidden in both cases.
    */
   protected void openSwitchServer() {
      // Shown here and hidden in the protocol 2 reply, whichever branch that reply takes.
      GameActivity.instance.showLoading();
      ServiceRegistry.getInstance().sendCommands(new CommandListener() {
         @Override
         public void onCmmandFinished(NetCommand command) {
            switch(command.protocolId) {
            case 2:
               GameActivity.instance.hideLoading();
               if (command.stateCode == 1) {
                  ServerListWindow window = new ServerListWindow(SettingWindow.this);
                  SettingWindow.this.windowController.showWindow(window);
               } else {
                  MainUi.getInstance().animToast.showToast(command.errorMessage);
               }
            default:
            }
         }
      }, new int[]{2});
   }

   @Override
   public void onEnter() {
   }

   @Override
   public void onExit() {
   }

   @Override
   public void onHide() {
      // Apply changed soldier-line preferences to the map scene when it is active.
      if (this.m_bPfChanged) {
         // Cleared before applying, so a later hide with no new changes does nothing.
         this.m_bPfChanged = false;
         Scene scene = GameActivity.instance.getSavedWindowState();
         // Only scene type 2 is cast to MapView and updated. For any other scene the flag is still
         // cleared, so this window does not apply these values later.
         if (scene.getSceneType() == 2) {
            byte fromSelf;
            // Each stored boolean becomes 1 or 0 for setDisplayOptions. For example, "16" true and
            // "17" false give fromSelf 1 and fromAlly 0.
            if (this.m_pf.getBoolean("16", true)) {
               fromSelf = 1;
            } else {
               fromSelf = 0;
            }

            byte fromAlly;
            if (this.m_pf.getBoolean("17", true)) {
               fromAlly = 1;
            } else {
               fromAlly = 0;
            }

            byte toSelf;
            if (this.m_pf.getBoolean("18", true)) {
               toSelf = 1;
            } else {
               toSelf = 0;
            }

            byte toAlly;
            if (this.m_pf.getBoolean("19", true)) {
               toAlly = 1;
            } else {
               toAlly = 0;
            }

            ((MapView)scene).setDisplayOptions(fromSelf, fromAlly, toSelf, toAlly);
         }
      }

   }

   @Override
   public void onRefresh() {
      // The label keeps its previous text when the email is empty. A named account is not
      // registered again and can change its password.
      if (!TextUtils.isEmpty(SessionState.email)) {
         this.m_AccountNameView.setText(SessionState.email);
         this.m_RegisterButton.setVisibility(View.GONE);
         // Shown here because createScrollContent hid the password button when the email was still
         // empty at build time.
         this.m_ModifyPasswordButton.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public void onShow() {
   }

   protected void openAccountWindow() {
      AccountRegisterWindow window = new AccountRegisterWindow(this);
      // With accounts enabled, the window goes through AccountManager.bindAccount, acting as both
      // callbacks. Otherwise it is pushed directly.
      if (SessionState.accountEnabled) {
         AccountManager.bindAccount(window, window);
      } else {
         this.windowController.showWindow(window);
      }

   }

   /**
    * Stores one boolean key per soldier-line checkbox and raises m_bPfChanged, so that onHide
    * applies the new options to the map.
    */
   class PrefToggleListener implements OnCheckedChangeListener {
      private Editor m_Editor;
      private String m_Field;

      public PrefToggleListener(String key) {
         this.m_Field = key;
         // The editor is taken once when the listener is built and reused for every toggle. Each
         // commit saves the key's latest checked state.
         this.m_Editor = SettingWindow.this.m_pf.edit();
      }

      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
         this.m_Editor.putBoolean(this.m_Field, isChecked);
         this.m_Editor.commit();
         SettingWindow.this.m_bPfChanged = true;
      }
   }
}
