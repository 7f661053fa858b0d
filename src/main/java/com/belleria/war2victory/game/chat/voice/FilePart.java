/*
 * A value holder describing one file to send as a multipart form part: its stream, the file name,
 * the form field name and a content type. `HttpFileUtil.postMultipart` reads these values to write
 * the file section of the request body.
 */
package com.belleria.war2victory.game.chat.voice;

import java.io.InputStream;

public class FilePart
{
    private InputStream stream;
    private String fileName;
    private String fieldName;
    /**
     * Keeps this default when the constructor receives a null content type.
     */
    private String contentType = "application/octet-stream";
    
    public FilePart(String fileName, InputStream stream, String fieldName, String contentType)
    {
        this.stream = stream;
        this.fileName = fileName;
        this.fieldName = fieldName;
        // Only a non-null argument replaces the default, so passing null yields
        // "application/octet-stream".
        if(contentType != null)
        {
            setContentType(contentType);
        }
    }
    
    public InputStream getStream()
    {
        return this.stream;
    }
    
    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }
    
    public String getFileName()
    {
        return this.fileName;
    }
    
    public String getFieldName()
    {
        return this.fieldName;
    }
    
    public String getContentType()
    {
        return this.contentType;
    }
}
