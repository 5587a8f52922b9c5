/*
 * Fetches an XML list of promoted apps over HTTP with Volley, parses each app element into a map
 * of fields, and spreads those fields into static lists that callers read through the getters once
 * getVAlBool returns true. getXMLString drives the flow. A response whose menu version is higher
 * than the stored one is saved to SharedPreferences and starts image downloads, and the last
 * finished save fills the lists; any other response makes the saved XML be parsed and the lists
 * filled at once. On a request error the saved XML is used, and if there is none a Handler loop
 * checks connectivity every 45 seconds and fetches again. The lists and most flags are static, so
 * every instance shares them, and CloseParserMA sets stopbool so pending callbacks return before
 * filling the lists.
 */
package com.renrarex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MoreappsData {

    /**
     * Set only by getXMLString, not by the constructor, so isNetworkAvailable and the image saves
     * depend on getXMLString having run first.
     */
    private Context context;
    /**
     * Every request is tagged "moreapps", so each getXMLString call can cancel the requests still
     * pending from an earlier call.
     */
    private final RequestQueue queue;

    /**
     * Only the Volley queue is built here; the context argument is used for nothing else.
     */
    public MoreappsData(Context context) {
        queue = Volley.newRequestQueue(context);
    }

    private String URLstr;
    /**
     * prefs keeps the last accepted version in file "moreapps" plus type; prefsxml keeps the raw
     * XML text under key "xmlfile" plus type in file "xmlfile" plus type, so each type has its own
     * cache.
     */
    private SharedPreferences prefs, prefsxml;
    private SharedPreferences.Editor editorxml;

    /**
     * Every map carries every key, so each text list gets exactly one entry per app and index i in
     * all of them refers to the same app. The image lists hold local file names, not URLs, and
     * stay empty when the matching download flag is not 1.
     */
    private static ArrayList<String> app_ids, shortdesc, longdesc, btntxt,
            appname, icon, banner, bigbanner1, bigbanner2, applink,
            campaignname, bgcolor1, bgcolor2, bgcolor3, bgcolor4, textcolor1,
            textcolor2, textcolor3, textcolor4, installbuttoncolor, installtextcolor;

    // XML node keys
    private final String KEY_ITEM = "app";
    private static final String KEY_ID = "id";
    private static final String KEY_SHORTDESC = "shortdesc";
    private static final String KEY_LONGDESC = "longdesc";
    private static final String KEY_DISPLAYNAME = "displayname";
    private static final String KEY_BUTTONTEXT = "buttontext";
    private static final String KEY_ICONURL = "icon";
    private static final String KEY_BANNERURL = "banner";
    private static final String KEY_BIGBANNERURL1 = "bigbanner1";
    private static final String KEY_BIGBANNERURL2 = "bigbanner2";
    private static final String KEY_APPLINK = "applink";
    private static final String KEY_CAMPAIGNNAME = "campaignname";
    private static final String KEY_BGCOLOR1 = "bgcolor1";
    private static final String KEY_BGCOLOR2 = "bgcolor2";
    private static final String KEY_BGCOLOR3 = "bgcolor3";
    private static final String KEY_BGCOLOR4 = "bgcolor4";
    private static final String KEY_TEXTCOLOR1 = "textcolor1";
    private static final String KEY_TEXTCOLOR2 = "textcolor2";
    private static final String KEY_TEXTCOLOR3 = "textcolor3";
    private static final String KEY_TEXTCOLOR4 = "textcolor4";
    private static final String KEY_INSTALLBUTTONCOLOR = "installbtncolor";
    private static final String KEY_INSTALLTEXTCOLOR = "installtextcolor";

    /**
     * True only after populateLists has finished for the current fetch; getXMLString and
     * CloseParserMA both reset it to false.
     */
    private static boolean valbool = false;
    /**
     * Set by CloseParserMA and cleared by getXMLString; the response handler, MethodSaved,
     * populateLists and saveImage each return early while it is true.
     */
    private static boolean stopbool = false;
    /**
     * cnt1 counts finished saves and downloads holds how many were started in the current download
     * round; the two are compared in saveImage.
     */
    private static int cnt1 = 0, downloads = 0;
    /**
     * Menu items of the latest download round, read by the last save to fill the lists.
     */
    private static ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private static String moreapps_type;
    /**
     * A value of 1 enables that image kind; any other value skips both its download and its list
     * entries.
     */
    private static int download_icon, download_banner, download_bigbanner1, download_bigbanner2;
    /**
     * netbool asks the retry loop to keep trying; netstopbool records that the loop has been
     * started, so it is not started twice.
     */
    private boolean netbool = false, netstopbool = false;
    private final Handler mHandler = new Handler();
    /**
     * Maps from the latest parse, kept so DownloadImageAgain can repeat the downloads without
     * fetching again.
     */
    private ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

    /**
     * Each getter returns the live static list; getXMLString replaces every list with a new one,
     * so a caller holding an older reference keeps seeing the old contents.
     */
    public ArrayList<String> getAppIds(){
        return app_ids;
    }

    public ArrayList<String> getShortDescription(){
        return shortdesc;
    }

    public ArrayList<String> getLongDescription(){
        return longdesc;
    }

    public ArrayList<String> getButtonText(){
        return btntxt;
    }

    public ArrayList<String> getAppName(){
        return appname;
    }

    public ArrayList<String> getIcon(){
        return icon;
    }

    public ArrayList<String> getBanner(){
        return banner;
    }

    public ArrayList<String> getBigBanner1(){
        return bigbanner1;
    }

    public ArrayList<String> getBigBanner2(){
        return bigbanner2;
    }

    public ArrayList<String> getAppLink(){
        return applink;
    }

    public ArrayList<String> getCampaignName(){
        return campaignname;
    }

    public ArrayList<String> getBgColor1(){
        return bgcolor1;
    }

    public ArrayList<String> getBgColor2(){
        return bgcolor2;
    }

    public ArrayList<String> getBgColor3(){
        return bgcolor3;
    }

    public ArrayList<String> getBgColor4(){
        return bgcolor4;
    }

    public ArrayList<String> getTextColor1(){
        return textcolor1;
    }

    public ArrayList<String> getTextColor2(){
        return textcolor2;
    }

    public ArrayList<String> getTextColor3(){
        return textcolor3;
    }

    public ArrayList<String> getTextColor4(){
        return textcolor4;
    }

    public ArrayList<String> getInstallButtonColor(){
        return installbuttoncolor;
    }

    public ArrayList<String> getInstallTextColor(){
        return installtextcolor;
    }

    /**
     * Callers should read the lists only after this returns true.
     */
    public boolean getVAlBool() {
        return valbool;
    }

    /**
     * Removes pending posts only when the loop was started, then clears the flag so
     * startNetRunnable can start it again.
     */
    private void stopNetRunnable() {
        if (netstopbool) {
            Log.e("AAAAAAA", "Moreapps net stoprunnable");
            mHandler.removeCallbacks(checkNetBool);
            netstopbool = false;
        }
    }

    /**
     * While netbool is true it reposts itself 45000 ms ahead before testing the network, so
     * polling continues. Example: no network at 0 s posts a run at 45 s; a network at 45 s posts a
     * run at 90 s, fetches and clears netbool; the run at 90 s sees false and stops the loop.
     */
    private final Runnable checkNetBool = new Runnable() {
        @Override
        public void run() {
            if (netbool) {
                mHandler.postDelayed(checkNetBool, 45000);    // 45sec
                if (isNetworkAvailable()) {
                    // Reuses the parameters stored by the last getXMLString call; that call
                    // cancels older requests and resets the lists before fetching.
                    getXMLString(context, URLstr, moreapps_type, download_icon, download_banner, download_bigbanner1, download_bigbanner2);
                    netbool = false;
                }
            } else {
                Log.e("AAAAAAA", "Moreapps no internet = false");
                stopNetRunnable();
            }
        }
    };

    /**
     * The first check runs at once on the calling thread; later checks come from the Handler
     * posts.
     */
    private void startNetRunnable() {
        Log.e("AAAAAAA", "Moreapps net startrunnable");
        if (netstopbool) {
            return;
        }
        checkNetBool.run();
        netstopbool = true;
    }

    private void ExitMoreappsData() {
        stopNetRunnable();
    }

    /**
     * Stops the retry loop, marks the lists as not ready, and sets stopbool so responses and saves
     * still in flight return without filling the lists; a later getXMLString clears stopbool
     * again.
     */
    public void CloseParserMA() {
        ExitMoreappsData();
        valbool = false;
        stopbool = true;
    }

    /**
     * Cancels older requests and replaces every list with an empty one, so until a response is
     * handled the getters return empty lists and valbool is false. The arguments are kept in
     * fields because the retry loop, populateLists and the downloads read them later.
     */
    public void getXMLString(Context context, String url, String moreappstype, int download_icon_,
                              int download_banner_, int download_bigbanner1_, int download_bigbanner2_) {

        if (queue != null) {
            // Without this, a late response to an earlier request could fill the freshly emptied
            // lists.
            queue.cancelAll("moreapps");
        }
        app_ids = new ArrayList<>();
        shortdesc = new ArrayList<>();
        longdesc = new ArrayList<>();
        btntxt = new ArrayList<>();
        appname = new ArrayList<>();
        icon = new ArrayList<>();
        banner = new ArrayList<>();
        bigbanner1 = new ArrayList<>();
        bigbanner2 = new ArrayList<>();
        applink = new ArrayList<>();
        campaignname = new ArrayList<>();
        bgcolor1 = new ArrayList<>();
        bgcolor2 = new ArrayList<>();
        bgcolor3 = new ArrayList<>();
        bgcolor4 = new ArrayList<>();
        textcolor1 = new ArrayList<>();
        textcolor2 = new ArrayList<>();
        textcolor3 = new ArrayList<>();
        textcolor4 = new ArrayList<>();
        installbuttoncolor = new ArrayList<>();
        installtextcolor = new ArrayList<>();

        this.context = context;
        URLstr = url;
        moreapps_type = moreappstype;
        download_icon = download_icon_;
        download_banner = download_banner_;
        download_bigbanner1 = download_bigbanner1_;
        download_bigbanner2 = download_bigbanner2_;
        valbool = false;
        stopbool = false;

        // Both preference files are chosen by moreappstype, so each type keeps its own version and
        // cached XML.
        prefs = context.getSharedPreferences("moreapps" + moreappstype, Context.MODE_PRIVATE);
        prefsxml = context.getSharedPreferences("xmlfile" + moreappstype, Context.MODE_PRIVATE);

        // One-element arrays let the anonymous listener assign these values, since Java lets it
        // capture only effectively final locals.
        final String[] res = new String[1];
        final Document[] doc = new Document[1];

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    res[0] = response;

                    // A response that does not parse gives a null document; checkVersion then
                    // returns false and the saved XML is used instead.
                    doc[0] = getDomElement(res[0]); // getting DOM element
                    if (stopbool) {
                        return;
                    }
                    // checkVersion also stores the new version, so the same XML arriving again
                    // returns false and is read from the cache without downloading images.
                    boolean checkver = checkVersion(doc[0]);
                    if (checkver) {
                        editorxml = prefsxml.edit();
                        editorxml.putString("xmlfile" + moreappstype, res[0]);
                        editorxml.apply();
                        Log.e("AAAAAAA", "************************* New - Saving XML DATA *************************");
                    } else {
                        // With nothing saved this reads an empty string; if that gives no
                        // document, menuItems is not replaced below.
                        res[0] = prefsxml.getString("xmlfile" + moreappstype, "");
                        doc[0] = getDomElement(res[0]); // getting DOM element
                        Log.e("AAAAAAA", "########################## Fetching from DATA saved ##########################");
                    }

                    // menuItems is an instance field, so DownloadImageAgain can reuse these maps
                    // later.
                    if (doc[0] != null) {
                        NodeList mainNodeApp = doc[0].getElementsByTagName(KEY_ITEM);
                        // looping through all app nodes
                        menuItems = getArraylistHashMapValue(mainNodeApp);
                    }

                    if (stopbool) {
                        return;
                    }

                    // No app elements leaves the lists empty and not ready; a new version
                    // downloads images first and fills the lists after the last save; an unchanged
                    // version fills them at once.
                    if (menuItems.size() == 0) {
                        valbool = false;
                    } else if (checkver) {
                        DownloadImagesandFiles(menuItems, moreappstype);
                    } else {
                        populateLists(menuItems);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any request failure, such as no network or an HTTP error status, falls back
                    // to the cached XML through MethodSaved.
                    Log.e("AAAAAAA", "###  VolleyError error 1-- " + error.getMessage());
                    try {
                        // Errors while using the cached copy, including OutOfMemoryError, are
                        // logged here, so they do not leave this callback.
                        MethodSaved(moreappstype);

                    } catch (OutOfMemoryError e) {
                        Log.e("AAAAAAA", "###  VolleyError error 2-- " + e.getMessage());
                    } catch (Exception e) {
                        Log.e("AAAAAAA", "###  VolleyError error 3-- " + e.getMessage());
                    }
                }
            });

            // Must match the tag given to cancelAll above, or earlier requests would not be
            // cancelled.
            stringRequest.setTag("moreapps");

            queue.add(stringRequest);
        }catch (Exception e){
            Log.e("AAAAAAA", "###  VolleyError error 4-- " + e.getMessage());
        }

    }

    /**
     * Fills the lists from the cached XML without checking its version or downloading images, so
     * the image names refer to files saved by an earlier round. When the cache is empty or does
     * not parse, it requests a retry and starts the 45-second network loop.
     */
    private void MethodSaved(String moreappstype) {
        if (stopbool) {
            return;
        }
        String resx = prefsxml.getString("xmlfile" + moreappstype, "");
        Document doc = getDomElement(resx); // getting DOM element

        if (resx.length() > 0 && doc != null) {
            // looping through all app nodes <app>
            NodeList mainNodeApp = doc.getElementsByTagName(KEY_ITEM);
            menuItems = getArraylistHashMapValue(mainNodeApp);

            if (!stopbool) {
                populateLists(menuItems);
            }
            Log.e("AAAAAAA", "1 length of string = " + resx.length());
        } else {
            valbool = false;
            netbool = true;
            startNetRunnable();
            Log.e("AAAAAAA", "2 error length of string = " + resx.length());
        }
    }

    // Getting XML Dom Element
    private Document getDomElement(String xml) {
        // Returns null on every parse failure, and all callers treat null as no data.
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Refuse DOCTYPE declarations where the parser supports it, so no external entities are resolved
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception e) {
            Log.e("AAAAAAA", "Error: 0-- " + e.getMessage());
        }
        // Entity references are left unexpanded, as a second guard next to the DOCTYPE refusal
        // above.
        dbf.setExpandEntityReferences(false);
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();

            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);

        } catch (ParserConfigurationException e) {
            Log.e("AAAAAAA", "Error: 1-- " + e.getMessage());
            return null;
        } catch (SAXException e) {
            Log.e("AAAAAAA", "Error: 2-- " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e("AAAAAAA", "Error: 3-- " + e.getMessage());
            return null;
        } catch (Exception e) {
            Log.e("AAAAAAA", "Error: 4-- " + e.getMessage());
            return null;
        }
        // return DOM
        return doc;
    }

    // Getting node value
    private String getElementValue(Node elem) {
        // Returns the value of the first direct text child. A null element, an element without
        // children, or one holding only elements or comments yields "". Example: an id element
        // containing 7 yields "7", and an empty id element yields "".
        Node child;
        if (elem != null) {
            if (elem.hasChildNodes()) {
                for (child = elem.getFirstChild(); child != null; child = child
                        .getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return (child.getNodeValue());
                    }
                }
            }
        }
        return "";
    }

    private String getValue(Element item, String str) {
        // Finds the first element with this tag anywhere below item; when none exists n.item(0) is
        // null and getElementValue turns it into "". A null item, as with a document lacking a
        // menu element, throws and the catch returns "".
        NodeList n;
        try {
            n = item.getElementsByTagName(str);
            return this.getElementValue(n.item(0));
        } catch (Exception e) {
            Log.e("AAAAAAA", "Error xml getvalue -- " + e.getMessage());
            return "";
        }
    }

    // check version
    private boolean checkVersion(Document doc) {
        // Reads the version of the first menu element and compares it with the stored value, which
        // defaults to 0. Example: stored 3 and XML 4 stores 4 and returns true; XML 3 returns
        // false; a missing or empty version returns false.
        boolean check = false;
        if (doc != null) {
            Element element = (Element) doc.getElementsByTagName("menu").item(0);
            String version = getValue(element, "version");
            if (version.length() > 0) {
                // A non-numeric version makes parseLong throw, and that exception is not caught in
                // this method.
                Long valueVersion = Long.parseLong(version);
                // The stored value is updated before any download starts, so an interrupted round
                // is not seen as new on the next fetch.
                if (Long.valueOf(prefs.getLong("version_L" + moreapps_type, 0)) < valueVersion) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("version_L" + moreapps_type, valueVersion);
                    editor.apply();
                    check = true;

                }
            }
            Log.e("AAAAAAA", "check version = " + check);
        }
        return check;
    }

    private ArrayList<HashMap<String, String>> getArraylistHashMapValue(NodeList nl) {

        // One map per app element, each holding all 21 keys, with "" for any child element that is
        // missing.
        ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < nl.getLength(); i++) {
            // creating new HashMap
            HashMap<String, String> map = new HashMap<>();
            Element e = (Element) nl.item(i);

            map.put(KEY_ID, getValue(e, KEY_ID));
            map.put(KEY_SHORTDESC, getValue(e, KEY_SHORTDESC));
            map.put(KEY_LONGDESC, getValue(e, KEY_LONGDESC));
            map.put(KEY_DISPLAYNAME, getValue(e, KEY_DISPLAYNAME));
            map.put(KEY_BUTTONTEXT, getValue(e, KEY_BUTTONTEXT));
            map.put(KEY_ICONURL, getValue(e, KEY_ICONURL));
            map.put(KEY_BANNERURL, getValue(e, KEY_BANNERURL));
            map.put(KEY_BIGBANNERURL1, getValue(e, KEY_BIGBANNERURL1));
            map.put(KEY_BIGBANNERURL2, getValue(e, KEY_BIGBANNERURL2));
            map.put(KEY_APPLINK, getValue(e, KEY_APPLINK));
            map.put(KEY_CAMPAIGNNAME, getValue(e, KEY_CAMPAIGNNAME));
            map.put(KEY_BGCOLOR1, getValue(e, KEY_BGCOLOR1));
            map.put(KEY_BGCOLOR2, getValue(e, KEY_BGCOLOR2));
            map.put(KEY_BGCOLOR3, getValue(e, KEY_BGCOLOR3));
            map.put(KEY_BGCOLOR4, getValue(e, KEY_BGCOLOR4));
            map.put(KEY_TEXTCOLOR1, getValue(e, KEY_TEXTCOLOR1));
            map.put(KEY_TEXTCOLOR2, getValue(e, KEY_TEXTCOLOR2));
            map.put(KEY_TEXTCOLOR3, getValue(e, KEY_TEXTCOLOR3));
            map.put(KEY_TEXTCOLOR4, getValue(e, KEY_TEXTCOLOR4));
            map.put(KEY_INSTALLBUTTONCOLOR, getValue(e, KEY_INSTALLBUTTONCOLOR));
            map.put(KEY_INSTALLTEXTCOLOR, getValue(e, KEY_INSTALLTEXTCOLOR));

            // adding HashMap to ArrayList
            menuItems.add(map);
        }
        return menuItems;
    }

    private static void populateLists(ArrayList<HashMap<String, String>> menuItems) {
        // Filling into the lists that getXMLString created; each call appends, so calling it twice
        // for one fetch would list every app twice.
        if (stopbool) {
            return;
        }

        // id keeps the most recent id value met across entries and maps, and the image file names
        // below are built from it.
        String id = "";
        for (HashMap<String, String> map : menuItems) {
            for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                // A stop during the loop skips every remaining entry instead of breaking out.
                if (stopbool) {
                    continue;
                }
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();

                if (key.equalsIgnoreCase(KEY_ID)) {
                    id = value;
                }

                String ext;
                switch (key) {
                    case KEY_ID:
                        app_ids.add(value);
                        break;
                    case KEY_SHORTDESC:
                        shortdesc.add(value);
                        break;
                    case KEY_LONGDESC:
                        longdesc.add(value);
                        break;
                    case KEY_BUTTONTEXT:
                        btntxt.add(value);
                        break;
                    case KEY_DISPLAYNAME:
                        appname.add(value);
                        break;
                    case KEY_APPLINK:
                        applink.add(value);
                        break;
                    case KEY_CAMPAIGNNAME:
                        campaignname.add(value);
                        break;
                    case KEY_BGCOLOR1:
                        bgcolor1.add(value);
                        break;
                    case KEY_BGCOLOR2:
                        bgcolor2.add(value);
                        break;
                    case KEY_BGCOLOR3:
                        bgcolor3.add(value);
                        break;
                    case KEY_BGCOLOR4:
                        bgcolor4.add(value);
                        break;
                    case KEY_TEXTCOLOR1:
                        textcolor1.add(value);
                        break;
                    case KEY_TEXTCOLOR2:
                        textcolor2.add(value);
                        break;
                    case KEY_TEXTCOLOR3:
                        textcolor3.add(value);
                        break;
                    case KEY_TEXTCOLOR4:
                        textcolor4.add(value);
                        break;
                    case KEY_INSTALLBUTTONCOLOR:
                        installbuttoncolor.add(value);
                        break;
                    case KEY_INSTALLTEXTCOLOR:
                        installtextcolor.add(value);
                        break;
                    case KEY_ICONURL:
                        // Extension rule shared by all four image kinds: "png" anywhere in the URL
                        // gives .png, otherwise "jpg" gives .jpg, otherwise none. Example:
                        // ".../a.png" gives .png and ".../b.webp" gives "".
                        ext = ".jpg";
                        if (value.contains("png")) {
                            ext = ".png";
                        }else if(!value.contains("jpg")){
                            ext = "";
                        }
                        if (download_icon == 1) {
                            // The icon name is added even when the URL is empty, unlike the
                            // banners below, which add "" for an empty URL.
                            icon.add("icon" + moreapps_type + id + ext);
                        }
                        break;
                    case KEY_BANNERURL:
                        ext = ".jpg";
                        if (value.contains("png")) {
                            ext = ".png";
                        }else if(!value.contains("jpg")){
                            ext = "";
                        }
                        if (download_banner == 1) {
                            if (value.length() > 0) {
                                banner.add("banner" + moreapps_type + id + ext);
                            }else {
                                banner.add("");
                            }
                        }
                        break;
                    case KEY_BIGBANNERURL1:
                        ext = ".jpg";
                        if (value.contains("png")) {
                            ext = ".png";
                        }else if(!value.contains("jpg")){
                            ext = "";
                        }
                        if (download_bigbanner1 == 1) {
                            if (value.length() > 0) {
                                bigbanner1.add("bigbanner1" + moreapps_type + id + ext);
                            }else {
                                bigbanner1.add("");
                            }
                        }
                        break;
                    case KEY_BIGBANNERURL2:
                        ext = ".jpg";
                        if (value.contains("png")) {
                            ext = ".png";
                        }else if(!value.contains("jpg")){
                            ext = "";
                        }
                        if (download_bigbanner2 == 1) {
                            if (value.length() > 0) {
                                bigbanner2.add("bigbanner2" + moreapps_type + id + ext);
                            }else {
                                bigbanner2.add("");
                            }
                        }
                        break;

                }
            }

        }
        // Set after the loop, including when a stop skipped entries, so getVAlBool reports the
        // lists as ready.
        valbool = true;
    }

    /**
     * Starts one background download per non-empty image URL enabled by its download_* flag.
     * menuItems is kept in arrayList so the last finished save of this round can fill the lists;
     * with no download started they are filled at once.
     */
    private void DownloadImagesandFiles(ArrayList<HashMap<String, String>> menuItems, String moreappstype) {
        String id = "";
        // Starts a new round: saves from this round are counted from zero against the number
        // started below.
        cnt1 = 0;
        int started = 0;
        for (HashMap<String, String> map : menuItems) {
            for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();
                if (key.equalsIgnoreCase(KEY_ID)) {
                    id = value;
                }

                switch (key) {
                    case KEY_ICONURL:
                        if (value.length() > 0 && download_icon == 1) {
                            // The name has no extension; the task appends one taken from the URL
                            // before saving.
                            new DownloadImageFromInternet("icon" + moreappstype + id, context).execute(value);
                            started++;
                        }
                        break;
                    case KEY_BANNERURL:
                        if (value.length() > 0 && download_banner == 1) {
                            new DownloadImageFromInternet("banner" + moreappstype + id, context).execute(value);
                            started++;
                        }
                        break;
                    case KEY_BIGBANNERURL1:
                        if (value.length() > 0 && download_bigbanner1 == 1) {
                            new DownloadImageFromInternet("bigbanner1" + moreappstype + id, context).execute(value);
                            started++;
                        }
                        break;
                    case KEY_BIGBANNERURL2:
                        if (value.length() > 0 && download_bigbanner2 == 1) {
                            new DownloadImageFromInternet("bigbanner2" + moreappstype + id, context).execute(value);
                            started++;
                        }
                        break;
                }
            }
        }
        // arrayList and downloads are assigned only after the downloads are started. Their
        // completion runs later on the main thread, the same thread as this callback, so it sees
        // the new values.
        arrayList = menuItems;
        downloads = started;
        // With nothing started, no save would ever reach populateLists, so the lists are filled
        // here.
        if (started == 0) {
            populateLists(menuItems);
        }
    }

    /**
     * Downloads one image on a background thread, then saves it to app storage in onPostExecute on
     * the main thread, where it also advances the shared round counter.
     */
    private static class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {

        final String filename;
        String fileext;
        /**
         * The context is stored on the creating thread and read in saveImage, so the task must be
         * created on the thread where onPostExecute runs, the main thread, or get returns null.
         */
        final ThreadLocal<Context> contextHolder = new ThreadLocal<>();

        DownloadImageFromInternet(String filename, Context context) {
            contextHolder.set(context);
            this.filename = filename;
        }

        @Override
        protected Bitmap doInBackground(String... imageURL) {
            // Same png-before-jpg order as populateLists, so a URL containing both strings is
            // saved as .png.
            if (imageURL[0].contains("png")) {
                fileext = ".png";
            }else if(imageURL[0].contains("jpg")){
                fileext = ".jpg";
            }
            Bitmap bitmap = null;
            try {
                // A blocking read, so it runs only here off the main thread; any failure leaves
                // bitmap null.
                InputStream in = new URL(imageURL[0]).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("AAAAAAA", "Error -- " + e.getMessage());
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed download still reaches saveImage with a null bitmap. The file saved before
            // is kept, and this image is still counted toward cnt1.
            saveImage(result, filename, fileext);

        }

        private void saveImage(Bitmap b, String filename, String fileext) {
            // Images go to the app's internal files directory, the same place for every type, so
            // the type in the file name keeps them apart.
            String filepath = contextHolder.get().getApplicationContext().getFilesDir().getAbsolutePath();
            File file = new File(filepath);
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                Log.e("AAAAAAA", "Error image saving -- " + e.getMessage());
            }

            filename = filename + fileext;
            File file1 = new File(file, filename);
            // A failed download (null bitmap) keeps the file saved before.
            if (b != null) {
                // The old file is deleted only when there is a new bitmap to write.
                if (file1.exists()) {
                    file1.delete();
                }
                try (FileOutputStream out = new FileOutputStream(file1)) {
                    // When the URL names neither png nor jpg, fileext stays null. The file name then
                    // ends in "null", and this contains() call throws, which the catch below logs
                    // once the stream is closed.
                    if (fileext.contains("png")) {
                        b.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else if (fileext.contains("jpg")) {
                        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    out.flush();

                } catch (Exception e) {
                    Log.e("AAAAAAA", "Error saving image = " + e.getMessage());
                }
            }

            // Incremented for failed downloads too, so one bad URL cannot keep the round from
            // reaching its total.
            cnt1 = cnt1 + 1;
            // cnt1 counts the saves of the current download round, which starts it at 0, and
            // downloads is the number of images that round started. Lists that a round has
            // already filled are not filled twice.
            if (cnt1 == downloads && !valbool) {
                if (!stopbool) {
                    populateLists(arrayList);
                }
            }
        }
    }

    private boolean isNetworkAvailable() {
        // Uses the context stored by getXMLString; a null NetworkInfo means no active network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Only re-downloads when the type matches the last fetch. It reuses menuItems from that fetch
     * and counts its saves from 0 again.
     */
    public void DownloadImageAgain(String moreappstype) {
        // The comparison ignores case, so it also matches a type that differs from the last fetch
        // only in letter case.
        if (moreapps_type.equalsIgnoreCase(moreappstype)) {
            DownloadImagesandFiles(menuItems, moreappstype);
        }
    }
}
