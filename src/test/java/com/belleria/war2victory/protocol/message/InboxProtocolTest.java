/*
 * Feeds InboxProtocol.parseResponse a hand-built buffer with stateCode 1 and checks that the
 * battle records read back field by field and that the mail lists stay empty. A second parse with
 * stateCode -1 and an empty buffer must leave the parsed battles in place.
 */
package com.belleria.war2victory.protocol.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belleria.war2victory.network.buffer.NetBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InboxProtocolTest {
	/**
	 * Writes one battle record in the order the parser reads it. The note string is written only
	 * when one is given, which mirrors the parser reading it only for some flag values.
	 */
	private static void writeRecord(NetBuffer buffer, long armyId, int flag, String note) {
		buffer.writeLong(armyId);
		buffer.writeByte(2);
		buffer.writeByte(1);
		buffer.writeByte(7);
		buffer.writeString("army" + armyId);
		buffer.writeString("ally");
		buffer.writeInt(10);
		buffer.writeInt(20);
		buffer.writeByte(flag);
		if (note != null) {
			buffer.writeString(note);
		}
		buffer.writeInt(900);
		buffer.writeInt(1500);
		buffer.writeLong(60000L);
		buffer.writeLong(5000L);
		buffer.writeLong(armyId + 100);
		buffer.writeByte(1);
	}

	@Test
	public void battleTabReadsTheNoteOnlyForHighFlagsAndLeavesOtherTabs() {
		InboxProtocol inbox = new InboxProtocol();
		inbox.stateCode = 1;
		NetBuffer buffer = new NetBuffer();
		// A leading byte 1, then 9 and 4, which are expected back as the battle total and unread
		// count, then a record count of 2.
		buffer.writeByte(1);
		buffer.writeInt(9);
		buffer.writeInt(4);
		buffer.writeInt(2);
		// Flag 49 carries no note and flag 50 carries one. remaining() of 0 afterwards proves that
		// the parser read the note exactly when it was written.
		writeRecord(buffer, 11L, 49, null);
		writeRecord(buffer, 12L, 50, "retreat");
		buffer.setPosition(0);

		inbox.parseResponse(buffer);

		assertEquals(0, buffer.remaining());
		assertEquals(9, inbox.getBattleTotal());
		assertEquals(4, inbox.getBattleUnread());
		assertEquals(2, inbox.getBattles().size());
		BattleRecord first = inbox.getBattles().get(0);
		assertNull(first.note);
		assertEquals(1, first.type);
		assertEquals(10, first.posX);
		assertEquals(900, first.hp);
		BattleRecord second = inbox.getBattles().get(1);
		assertEquals("retreat", second.note);
		assertEquals(1500, second.power);
		assertEquals(60000L, second.remainTime);
		assertEquals(112L, second.targetId);
		assertEquals(0, inbox.getMails().size());
		assertEquals(0, inbox.getMailTotal());

		// A state of -1 must not read the empty buffer or clear the earlier results.
		inbox.stateCode = -1;
		inbox.parseResponse(new NetBuffer());
		assertEquals(2, inbox.getBattles().size());
	}
}
