package com.belleria.war2victory.protocol.troop;

public class NoticeEntry {
}
