/*
 * Parses an XML body into FlowConfig entries, one per item element, taking the text of its id,
 * flowcount and message children with case-insensitive tag names. Parsing walks the pull events,
 * creating an entry at the item start tag and adding it at the item end tag.
 */
package com.telsario.lvpn.entities;

import com.telsario.lvpn.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FlowConfig {
	public String id;
	public String flowCount;
	/** 信息描述 **/
	public String message;

	public static List<FlowConfig> parseItems(String body) {
		List<FlowConfig> list = new ArrayList<FlowConfig>();
		// A null or whitespace-only body gives an empty list.
		if (StringUtils.isBlank(body)) {
			return list;
		}
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(body.getBytes());
			FlowConfig flowConfig = null;
			XmlPullParser xmlParser = XmlPullParserFactory.newInstance().newPullParser();
			xmlParser.setInput(is, "utf-8");
			int evtType = xmlParser.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_TAG:
					// Child tags seen outside an item are ignored because flowConfig is null
					// there.
					if ("item".equalsIgnoreCase(xmlParser.getName())) {
						flowConfig = new FlowConfig();
					} else if ("id".equalsIgnoreCase(xmlParser.getName())
							&& flowConfig != null) {
						flowConfig.id = xmlParser.nextText();
					} else if ("flowcount".equalsIgnoreCase(xmlParser.getName())
							&& flowConfig != null) {
						flowConfig.flowCount = xmlParser.nextText();
					} else if ("message".equalsIgnoreCase(xmlParser.getName())
							&& flowConfig != null) {
						flowConfig.message = xmlParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("item".equalsIgnoreCase(xmlParser.getName())) {
						list.add(flowConfig);
						flowConfig = null;
					}
					break;
				}
				evtType = xmlParser.next();
			}
			if (is != null) {
				is.close();
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
