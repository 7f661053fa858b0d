/*
 * A plain pair of public string fields named key and value.
 */
package com.belleria.war2victory.game.chat.voice;

class VoiceFileInfo
{
    public String key;
    public String value;
}
