/*
 * Provides the HTTP and file helpers for the voice chat. `ensureVoiceFile` makes sure the
 * recording file exists under `VoiceResources.voicePath`. `postMultipart` uploads form fields plus
 * an optional `FilePart` and returns the first line of the server's reply. `downloadFile` fetches
 * a URL into a local file. Every method reports failure through its return value (null, "" or
 * false) instead of throwing.
 */
package com.belleria.war2victory.game.chat.voice;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpFileUtil
{
    /**
     * Returns the file under `voicePath + "/voice/"`, creating the directory and an empty file if
     * needed, or returns null if creation fails; an existing file is left as it is.
     */
    public static File ensureVoiceFile(String fileName)
    {
        File dir = new File(VoiceResources.voicePath + "/voice/");
        File file = new File(VoiceResources.voicePath + "/voice/", fileName);
        try
        {
            if(!dir.exists())
            {
                dir.mkdirs();
            }
            if(!file.exists())
            {
                file.createNewFile();
            }            
        }catch(IOException e)
        {
            file = null;
        }
       
        return file;
    }
    
    /**
     * Sends a multipart/form-data POST with a fixed boundary and 30-second connect and read
     * timeouts. The body is written in order: one part per map entry, then the file part if `fp`
     * is given, then the closing delimiter. It returns the first line of the UTF-8 response, or ""
     * if any exception occurs.
     */
    public static String postMultipart(String url, Map<String, String> params, FilePart fp)
    {
        try
        {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)u.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", 
                                    "multipart/form-data" + "; boundary=" + "---------7d4a6d158c9");
            
            /**
            * 请求参数部分
            */
            StringBuilder sb = new StringBuilder();
            // Each field becomes a delimiter line, a Content-Disposition header, a blank line and
            // the raw value. For example, the entry playerid=42 becomes the delimiter line,
            // `name="playerid"`, an empty line, and "42".
            for(Map.Entry<String, String> entry : params.entrySet())
            {
                sb.append("--");
                sb.append("---------7d4a6d158c9");
                sb.append("\r\n");

                sb.append("Content-Disposition: " + 
                          "form-data; " + 
                          "name=\"" + entry.getKey() + "\"" + "\r\n\r\n");
                
                sb.append(entry.getValue());
                sb.append("\r\n");
            }
            // The file part's opening delimiter is added to the field text here, so the header
            // written after the stream is opened directly follows it.
            if(fp != null)
            {
                sb.append("--").append("---------7d4a6d158c9").append("\r\n");
            }
            
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // The field section is encoded with the platform default charset, while the file
            // headers below go through `writeBytes`, which keeps only the low byte of each char.
            dos.write(sb.toString().getBytes());
            
            /**
            * 请求文件部分
            */
            if(fp != null)
            {
                dos.writeBytes("Content-Disposition: " + 
                               "form-data; " + 
                               "name=\"" + fp.getFieldName() + "\"" +
                               "; filename=\"" + fp.getFileName() + "\"\r\n" + 
                               "Content-Type: " + fp.getContentType() + "\r\n\r\n");
                
                // The caller's stream is read to its end and closed here, so a `FilePart` cannot
                // be sent twice.
                InputStream is = fp.getStream();
                byte[] bytes = new byte[1024];
                int len = 0;
                while((len = is.read(bytes)) != -1)
                {
                    dos.write(bytes, 0, len);
                }
                dos.writeBytes("\r\n");
                is.close();
            }
            
            // The closing delimiter is written even when there are no fields and no file, which
            // produces a body made only of that line.
            dos.writeBytes("--" + "---------7d4a6d158c9" + "--" + "\r\n");
            dos.flush();
            
            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader reader = new BufferedReader(isr);
            // Only the first response line is returned; a reply with no lines gives null, not "".
            String result = reader.readLine();
            reader.close();
            dos.close();
            conn.disconnect();

            return result;
        }catch(Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Streams a URL's body into `strDestDir/strFileName`, replacing any existing file, and returns
     * true on success or false after printing any exception.
     */
    public static boolean downloadFile(String strUrl, String strDestDir, String strFileName)
    {        
        try
        {
            URL url = new URL(strUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            InputStream is = conn.getInputStream();
            File dir = new File(strDestDir);
            File file = new File(strDestDir, strFileName);
            if(!dir.exists())
            {
                dir.mkdirs();
            }
            // A previous download is deleted first, so the new content never mixes with old bytes.
            if(file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            OutputStream fos = new FileOutputStream(file);
            byte[] bytes = new byte[4096];
            int len = 0;
            while((len = is.read(bytes)) != -1)
            {
                fos.write(bytes, 0, len);
            }
            fos.flush();
            fos.close();
            is.close();
            
            return true;
        }catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
