package com.belleria.war2victory.protocol.message2;

public class AllianceDefenceInfo {
}
