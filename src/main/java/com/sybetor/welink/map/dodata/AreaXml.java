/*
 * Reads the bundled asset area2.xml in two ways. pullInfoXml streams it with a pull parser and
 * assembles an Area. Each start tag opens, and each end tag closes, the current city list, area
 * map or street text, which are all held in local variables. getDom parses the asset into a DOM
 * tree and lists every city id in document order. getSubelementTextContentByName builds the same
 * per-area maps from any DOM element. Exceptions are printed and swallowed, so callers get
 * whatever was built so far.
 */
package com.sybetor.welink.map.dodata;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AreaXml implements Serializable {

    int i = 0;

    public Area pullInfoXml(Context context) {
        Area area = null;
        Map<String, String[]> areas = null;
        String key = null;
        String cityKey = null;
        List<Map<String, String[]>> keycity = null;
        Map<String, List<Map<String, String[]>>> cityMap = null;
        String[] streetTextArray = null;
        String streetText = null;

        XmlPullParser xmlPullParser;
        try {
            xmlPullParser = XmlPullParserFactory.newInstance()
                    .newPullParser();

            InputStream inputStream = context.getAssets().open("area2.xml");
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int len;

            // Copies the asset one byte at a time; toString then decodes the bytes with the
            // platform default charset.
            while ((len = inputStream.read()) != -1) {
                os.write(len);
            }
            String input = os.toString();
            xmlPullParser.setInput(new StringReader(input));

            int eventCode = xmlPullParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and other non-tag events, but the switch reads name
                // only for start and end tags.
                String name = xmlPullParser.getName();

                switch (eventCode) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("location")) {
                            area = new Area();
                            cityMap = new HashMap<String, List<Map<String, String[]>>>();
                        } else if (name.equals("city")) {
                            keycity = new ArrayList<Map<String, String[]>>();
                            // City and area keys come from the first attribute by position,
                            // whatever its name is.
                            cityKey = xmlPullParser.getAttributeValue(0);
                        } else if (name.equals("area")) {
                            areas = new HashMap<String, String[]>();
                            key = xmlPullParser.getAttributeValue(0);
                        } else if (name.equals("street")) {
                            // nextText moves the parser to the street's end tag, so the END_TAG
                            // case never sees a street; when an area holds several streets, only
                            // the last text survives.
                            streetText = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals("city")) {
                            cityMap.put(cityKey, keycity);
                            cityKey = null;
                        } else if (name.equals("area")) {
                            // An area with no street element maps its key to null rather than to
                            // an empty array.
                            if (streetText == null) {
                                areas.put(key, null);

                            } else {
                                // Streets are separated by single spaces; e.g. "A B  C" splits
                                // into "A", "B", "", "C".
                                streetTextArray = streetText.split(" ");
                                areas.put(key, streetTextArray);
                                streetTextArray = null;
                                streetText = null;
                            }
                            // Area tags are expected inside a city tag, since keycity is created
                            // only by a city start tag.
                            keycity.add(areas);
                        } else if (name.equals("location")) {
                            // cityMap reaches the Area only here, so a failure before the closing
                            // location tag returns an Area with no city map, or null if no
                            // location tag had opened.
                            area.setCityMap(cityMap);
                        }
                        break;
                    default:
                }
                eventCode = xmlPullParser.next();
            }

        } catch (Exception e) {
            // 解析中途出错时返回已解析的部分
            e.printStackTrace();
        }
        return area;
    }

    public void getString(String source, String[] strArray) {
        strArray = source.split(",");
    }

    public static List<String> getDom(Context context) {
        List<String> list = new ArrayList<String>();
        String key = null;
        try {
            InputStream inputStream = context.getAssets().open("area2.xml");
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory
                    .newDocumentBuilder();
            Document document;
            document = documentBuilder.parse(inputStream);
            NodeList nodeList = document
                    .getElementsByTagName("city");
            int length = nodeList.getLength();

            for (int i = 0; i < length; i++) {
                Element element = (Element) nodeList.item(i);
                // Reads the id attribute by name, unlike pullInfoXml, which takes the first
                // attribute.
                key = element.getAttribute("id");
                list.add(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * For every descendant of ele with the given tag, maps its id attribute to the space-split
     * text of its last street descendant, or to null when it has none; each map in the list holds
     * one entry.
     */
    public static List<Map<String, String[]>> getSubelementTextContentByName(
            Element ele, String name) {
        List<Map<String, String[]>> list = new ArrayList<Map<String, String[]>>();
        String key = null;
        String text = null;
        String[] strArray = null;
        NodeList nodeList = ele.getElementsByTagName(name);
        NodeList nodeList2 = null;
        for (int i = 0; i < nodeList.getLength(); i++) {
            Map<String, String[]> hash = new HashMap<String, String[]>();

            Element element = (Element) nodeList.item(i);
            key = element.getAttribute("id");
            nodeList2 = element.getElementsByTagName("street");

            for (int j = 0; j < nodeList2.getLength(); j++) {

                Element element2 = (Element) nodeList2.item(j);
                text = element2.getTextContent();

            }
            if (text == null) {
                hash.put(key, null);
            } else {
                strArray = text.split(" ");
                hash.put(key, strArray);
                strArray = null;
                text = null;
            }
            list.add(hash);
        }
        return list;
    }

}
