/*
 * Notified by the removal tasks: onRemoved after a single removal, onDeleted after a batch
 * removal.
 */
package com.belleria.war2victory.game.ui.blacklist;

public interface BlacklistCallback {
   void onRemoved();

   void onDeleted();
}
