/*
 * Selection source that the delete dialog reads: an edit-mode switch, the selected ids and the
 * mail type.
 */
package com.belleria.war2victory.game.ui.mail;

import java.util.ArrayList;

public interface MailSelection {
    void setEditMode(boolean b);

    ArrayList<Long> getSelectedIds();

    byte getMailType();
}
