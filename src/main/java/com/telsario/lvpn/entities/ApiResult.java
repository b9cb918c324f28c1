/*
 * Parses an XML reply text into an ApiResult holding a result code and a message. parseResult
 * walks the document with a pull parser and copies the text of any ret_code or ret_message
 * element, matched without regard to case, into a new object.
 */
package com.telsario.lvpn.entities;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ApiResult implements Serializable {

    public String message;
    /**
     * Defaults to "1", which is what the result keeps when the reply has no ret_code element.
     */
    public String code="1";

    public static ApiResult parseResult(String txt){
        boolean isEmpty=TextUtils.isEmpty(txt);

        // Stays null for empty or null input, and also when parser setup throws before the object
        // is created; a failure later in the walk returns the fields read up to that point.
        ApiResult apiResult=null;
        try {
            if(!isEmpty){
                ByteArrayInputStream aIn=new ByteArrayInputStream(txt.getBytes());
                XmlPullParserFactory pullParserFactory=XmlPullParserFactory.newInstance();
                XmlPullParser parser=pullParserFactory.newPullParser();
                parser.setInput(aIn, "utf-8");
                int event=parser.getEventType();
                apiResult = new ApiResult();

                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("ret_code".equalsIgnoreCase(parser.getName())) {
                                // A later matching element overwrites an earlier one, so the last
                                // ret_code in the document wins.
                                apiResult.code=parser.nextText();
                            } else if ("ret_message".equalsIgnoreCase(parser.getName())) {
                                apiResult.message=parser.nextText();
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
            e.printStackTrace();
        }
        return apiResult;
    }
}
