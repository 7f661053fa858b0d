/*
 * Builds the display text for a MailItem by joining string resources with the item's names and
 * unit level, choosing the pieces by item.type. Every text starts with originName enclosed between
 * the V24S09801 and V24S09802 resources, and the same pair encloses each later name. Types 0 to 8
 * and 10 have their own pattern; 9 and any other value fall back to unknown_state.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.protocol.message.MailItem;

public class MoveDescriptionFormatter {

    public static String buildDescription(Context context, MailItem item) {
        StringBuilder sb = new StringBuilder();

        // getText returns a CharSequence. Appending it to the StringBuilder keeps only its
        // characters, so any styling in the resource is dropped from the returned String.
        sb.append(context.getText(R.string.V24S09801));
        // A null name is appended as the four characters null, so no exception is thrown and that
        // text shows up in the result.
        sb.append(item.originName);
        sb.append(context.getText(R.string.V24S09802));

        switch (item.type) {
            case 0:
                sb.append(context.getText(R.string.V24S09800));
                sb.append(context.getText(R.string.S09461));
                sb.append(context.getText(R.string.V24S09803));
                break;
            case 1:
                sb.append(context.getText(R.string.V24S09800));
                sb.append(context.getText(R.string.S09747));
                sb.append(context.getText(R.string.V24S09804));
                sb.append(context.getText(R.string.V24S09801));
                sb.append(item.targetName);
                sb.append(context.getText(R.string.V24S09802));
                sb.append(context.getText(R.string.V24S09805));
                break;
            case 2:
                sb.append(context.getText(R.string.V24S09800));
                sb.append(context.getText(R.string.V24S09801));
                sb.append(item.targetName);
                sb.append(context.getText(R.string.V24S09802));
                sb.append(context.getText(R.string.V24S09806));
                break;
            // Types 3 to 5 add the unit as its name, a space, Lv. and the level. For unitName
            // Scout and unitLevel 5, the enclosed part reads Scout Lv.5.
            case 3:
                sb.append(context.getText(R.string.V24S09807));
                sb.append(context.getText(R.string.V24S09801));
                sb.append(item.unitName);
                sb.append(" Lv.");
                sb.append(item.unitLevel);
                sb.append(context.getText(R.string.V24S09802));
                sb.append(context.getText(R.string.V24S09808));
                break;
            case 4:
                sb.append(context.getText(R.string.V24S09807));
                sb.append(context.getText(R.string.V24S09801));
                sb.append(item.unitName);
                sb.append(" Lv.");
                sb.append(item.unitLevel);
                sb.append(context.getText(R.string.V24S09802));
                sb.append(context.getText(R.string.V24S09809));
                break;
            // Type 5 encloses sourceName first and then the unit, joined by V24S09804.
            case 5:
                sb.append(context.getText(R.string.V24S09807));
                sb.append(context.getText(R.string.V24S09801));
                sb.append(item.sourceName);
                sb.append(context.getText(R.string.V24S09802));
                sb.append(context.getText(R.string.V24S09804));
                sb.append(context.getText(R.string.V24S09801));
                sb.append(item.unitName);
                sb.append(" Lv.");
                sb.append(item.unitLevel);
                sb.append(context.getText(R.string.V24S09802));
                sb.append(context.getText(R.string.V24S09810));
                break;
            // Types 6, 7 and 10 append one fixed resource and use no item field beyond the
            // originName already added.
            case 6:
                sb.append(context.getText(R.string.V24S09811));
                break;
            case 7:
                sb.append(context.getText(R.string.V24S09812));
                break;
            case 8:
                sb.append(context.getText(R.string.V24S09800));
                sb.append(context.getText(R.string.V24S09801));
                sb.append(item.targetName);
                sb.append(context.getText(R.string.V24S09802));
                sb.append(context.getText(R.string.V24S09813));
                break;
            case 10:
                sb.append(context.getText(R.string.V24S09868));
                break;
            // Type 9 has no case, so it lands here like any unknown value.
            default:
                sb.append(context.getText(R.string.unknown_state));
                break;
        }

        String text = sb.toString();

        return text;
    }
}
