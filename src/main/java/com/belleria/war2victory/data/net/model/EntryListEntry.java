package com.belleria.war2victory.data.net.model;

public class EntryListEntry {
}
