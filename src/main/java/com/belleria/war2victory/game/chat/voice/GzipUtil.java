/*
 * Decompresses a single gzip file into a named output file in a destination directory. It creates
 * the directory and the output file if they are missing, then copies the decompressed bytes in
 * 1024-byte chunks. It returns false on any IOException and true otherwise.
 */
package com.belleria.war2victory.game.chat.voice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtil
{
    public static boolean unzipFile(String strDestDir, String strZipFile, String extractedFileName)
    {
        FileInputStream fis = null;
        GZIPInputStream gis = null;
        FileOutputStream fos = null;
        try
        {            
            // The source path is the two strings joined with no separator, so `strDestDir` must
            // already end with one for the gzip file to be found inside that directory.
            fis = new FileInputStream(strDestDir + strZipFile);
            gis = new GZIPInputStream(fis);
            File dir = new File(strDestDir);
            File extractFile = new File(strDestDir, extractedFileName);
            if(!dir.exists())
            {
                dir.mkdirs();
            }
            if(!extractFile.exists())
            {
                extractFile.createNewFile();
            }
            String realFileName = extractFile.getAbsolutePath();
            fos = new FileOutputStream(realFileName);
            byte[] bytes = new byte[1024];
            int count;
            // `read` returns -1 at the end of the stream, which ends the loop.
            while((count = gis.read(bytes)) > 0)
            {
                fos.write(bytes, 0, count);
            }
            gis.close();
            fos.close();
        }catch(IOException e)
        {
            // The finally block still runs after this return, so every opened stream is closed
            // even when the copy fails.
            return false;
        }finally
        {
            closeQuietly(gis);
            closeQuietly(fis);
            closeQuietly(fos);
        }

        return true;
    }

    /**
     * Closes a stream while ignoring null and any IOException, so the finally block can close all
     * three streams without one failure skipping the rest.
     */
    private static void closeQuietly(java.io.Closeable c)
    {
        if(c == null)
        {
            return;
        }
        try
        {
            c.close();
        }catch(IOException e)
        {
            // ignored
        }
    }
}
