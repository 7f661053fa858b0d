/*
 * Shows a crash screen. onCreate sets a blank content view, builds a CrashReport from the
 * launching intent's string extras and sends it through CrashReporter with this activity as
 * listener. It then shows a one-button dialog, and dismissing or cancelling that dialog finishes
 * the activity. Every step catches its own exceptions, so a missing intent, missing extras or a
 * failure just skips that step instead of crashing again.
 */
package com.belleria.war2victory.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belleria.war2victory.R;
import com.belleria.war2victory.crash.CrashReporter;
import com.belleria.war2victory.crash.report.callback.CrashListener;
import com.belleria.war2victory.crash.report.model.CrashReport;

public class GameCrashActivity extends Activity implements CrashListener {
    /**
     * Receives the reporter's result code and description; they are ignored, so the send's outcome
     * is never shown.
     */
    @Override
    public void onResult(int code, String desc) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(new View(this));
        try {
            this.sendCrashReport();
            this.showCrashDialog();
        } catch (Exception e) {
        }
    }

    /**
     * Returns early when there is no intent or no extras. A missing key gives null from
     * Bundle.getString, and that null is passed on into the report.
     */
    private void sendCrashReport() {
        try {
            final Intent intent = this.getIntent();
            if (intent == null) {
                return;
            }
            final Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            final String time = bundle.getString("time");
            final String crashMessage = bundle.getString("crashMessage");
            final String crashThread = bundle.getString("crashThread");
            final String progress = bundle.getString("crashProgress");
            final String stackTrace = bundle.getString("stackTrace");
            final String packageName = bundle.getString("packageName");
            final String versionCode = bundle.getString("versionCode");
            final String versionName = bundle.getString("versionName");
            final String manufacturer = bundle.getString("manufacturer");
            final String modelNumber = bundle.getString("modelNumber");
            final String androidVersion = bundle.getString("androidVersion");
            final String apIVersion = bundle.getString("apIVersion");
            final String networkType = bundle.getString("networkType");
            final String resolution = bundle.getString("resolution");
            final String serverId = bundle.getString("gameServerID");
            final String userId = bundle.getString("userID");
            final String playerId = bundle.getString("playerID");
            final String url = bundle.getString("url");

            // The constructor takes crashThread before crashMessage, which is the reverse of the
            // order they were read.
            CrashReporter.send(
                    new CrashReport(
                            time, crashThread, crashMessage,
                            progress, stackTrace,
                            packageName,
                            versionCode, versionName,
                            manufacturer, modelNumber, androidVersion,
                            apIVersion, networkType, resolution, serverId,
                            userId, playerId, url
                    ),
                    this
            );
        } catch (Exception e) {
        }
    }

    /**
     * Both the dismiss and cancel listeners call finish, so the button or the back key closes the
     * activity.
     */
    private void showCrashDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            final View view = View.inflate(this, R.layout.dialog_crash, null);
            final Button button = (Button) view.findViewById(R.id.dialog_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
