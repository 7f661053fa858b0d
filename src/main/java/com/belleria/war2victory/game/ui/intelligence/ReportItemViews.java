/*
 * Public field holder that groups the views of one report row with the report type and list they
 * belong to; it has no behaviour, so whatever creates it must fill in every field itself.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.protocol.message.IntelReport;

import java.util.List;

public class ReportItemViews {
    public LinearLayout clickLayout;
    public LinearLayout infoLayout;
    public View rootView;
    public ImageView intelIcon;
    public TextView reportName;
    public ImageView departureIcon;
    public TextView departureName;
    public TextView departurePos;
    public ImageView targetIcon;
    public TextView targetType;
    public TextView targetPos;
    public TextView targetName;
    public byte reportType;
    public List<IntelReport> reports;
}
