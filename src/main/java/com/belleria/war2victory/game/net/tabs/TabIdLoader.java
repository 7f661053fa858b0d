/*
 * Fetches an XML document over HTTP on a background executor and turns the comma-separated "ids"
 * attributes of its tabid elements into a list of integers. loadTabIds submits the job. It calls
 * openStream, which POSTs and returns the response body only on status 200, then parseTabIds,
 * whose result goes into the static tabIds. Any exception in either step is caught, and tabIds is
 * set to an empty list instead.
 */
package com.belleria.war2victory.game.net.tabs;

import android.util.Xml;

import com.belleria.war2victory.data.BackgroundExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TabIdLoader {

    /**
     * Static and shared by all instances. It is written only from the background task and stays
     * null until the first load finishes, either with parsed ids or with an empty list after a
     * failure.
     */
    private static ArrayList<Integer> tabIds;

    private ArrayList<Integer> parseTabIds(InputStream xmlStream) throws IOException,
            XmlPullParserException {
        StringBuilder ids = new StringBuilder();
        ArrayList<Integer> results = new ArrayList<Integer>();
        XmlPullParser parser = Xml.newPullParser();
        try {
        parser.setInput(xmlStream, "UTF-8");
        int eventType = parser.getEventType();
        Integer targetId;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Tag names are matched case-insensitively, so "TabId" and "TABID" are also
                    // read.
                    if (parser.getName().equalsIgnoreCase("tabid")) {
                        // If the attribute is missing this is null, and StringBuilder.append(null)
                        // adds the text "null". That text then fails Integer.parseInt, and the
                        // loader falls back to an empty list.
                        String rawIds = parser.getAttributeValue(null, "ids");
                        ids.append(rawIds);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The "ids" attribute holds a comma-separated list of numbers
                    if (parser.getName().equalsIgnoreCase("tabid") && ids.length() > 0) {
                        // Consumes the buffer from the front. For example, "3,17,42" yields 3
                        // (comma at 1), then 17 (comma at 2), then 42 (no comma left), leaving the
                        // buffer empty.
                        while (ids.length() > 0) {
                            int sep = ids.indexOf(",");
                            // A leading comma gives sep 0, which goes to the else branch and
                            // parses the whole remainder. That throws NumberFormatException, which
                            // loadTabIds turns into an empty list.
                            if (sep > 0) {
                                String mid = ids.substring(0, sep);
                                targetId = Integer.parseInt(mid);
                                ids.delete(0, sep + 1);
                            } else {
                                // The last number after the final comma, or the only number when
                                // there is no comma.
                                String mid = ids.substring(0);
                                targetId = Integer.parseInt(mid);
                                ids.delete(0, ids.length());
                            }
                            results.add(targetId);
                        }
                    }
                    break;
            }

            eventType = parser.next();

        }

        return results;
        } finally {
            // Runs on both success and failure. If openStream returned null, this call throws
            // NullPointerException, which loadTabIds catches like any other failure.
            xmlStream.close();
        }
    }

    public void loadTabIds() {
        BackgroundExecutor.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    InputStream stream = openStream();
                    // The assignment happens on the executor's thread, so other threads may still
                    // see the old value for a while.
                    tabIds = parseTabIds(stream);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network, parse and number errors all end here, so readers get an empty list
                    // rather than null once a load has completed.
                    tabIds = new ArrayList<Integer>(0);
                }
            }
        });
    }

    protected InputStream openStream() throws ClientProtocolException, IOException {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://help.example/android.xml");
        HttpResponse response = null;
        InputStream reStream = null;
        response = httpClient.execute(httpPost);
        final int stateCode = response.getStatusLine().getStatusCode();
        // Any status other than 200 falls through to return null without reading the body.
        if (stateCode == HttpStatus.SC_OK) {
            reStream = response.getEntity().getContent();
            if (reStream != null) {
                return reStream;
            }
        }
        // A null return is passed to parseTabIds unchanged, and the null close in its finally
        // block raises the exception that triggers the empty-list fallback.
        return null;
    }

}
