/*
 * Turns an XML listing into a list of FlowItem objects, one per item element. parseItems keeps one
 * current item: an item start tag opens it, id, cash, flowcount and message start tags fill it,
 * and the item end tag appends it to the list and clears it.
 */
package com.telsario.lvpn.entities;

import com.telsario.lvpn.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FlowItem {

    public String id;
    public String cash;
    public String flowCount;
    public String message;


    public static List parseItems(String txt){
        List list = new ArrayList();
        boolean isEmpty=StringUtils.isEmpty(txt);
        try {
            if(!isEmpty){
                // Null outside an item element, so field tags that appear before or between items
                // are ignored.
                FlowItem flowItem=null;
                ByteArrayInputStream aIn=new ByteArrayInputStream(txt.getBytes());
                XmlPullParserFactory pullParserFactory=XmlPullParserFactory.newInstance();
                XmlPullParser parser=pullParserFactory.newPullParser();
                parser.setInput(aIn, "utf-8");
                int event=parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("item".equalsIgnoreCase(parser.getName())) {
                                flowItem=new FlowItem();
                            } else if ("id".equalsIgnoreCase(parser.getName()) && flowItem!=null) {
                                // nextText leaves the parser on the field's end tag, which the
                                // following next call steps past, so only item end tags reach the
                                // END_TAG case.
                                flowItem.id=parser.nextText();
                            } else if ("cash".equalsIgnoreCase(parser.getName()) && flowItem!=null){
                                flowItem.cash=parser.nextText();
                            } else if ("flowcount".equalsIgnoreCase(parser.getName()) && flowItem!=null) {
                                flowItem.flowCount=parser.nextText();
                            }else if ("message".equalsIgnoreCase(parser.getName()) && flowItem!=null) {
                                flowItem.message=parser.nextText();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("item".equalsIgnoreCase(parser.getName())) {
                                // For <item><id>7</id><cash>5</cash></item> this adds one item
                                // with id "7", cash "5", and null flowCount and message.
                                list.add(flowItem);
                                flowItem=null;
                            }
                            break;
                    }
                    event = parser.next();
                }
                if(aIn!=null){
                    aIn.close();
                }
            }
        }catch (Exception e) {
            // On a parse error the list still holds every item closed before the failure.
            e.printStackTrace();
        }
        return list;
    }
}
