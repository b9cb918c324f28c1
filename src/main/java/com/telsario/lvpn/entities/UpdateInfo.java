/*
 * Walks an XML string with a pull parser and copies the text of the clientid, latest, comment,
 * download and updatestatus elements into a new UpdateInfo. The getters only return those fields.
 */
package com.telsario.lvpn.entities;

import com.telsario.lvpn.util.StringUtils;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateInfo{

	
	public static UpdateInfo parse(String xmlString){
		UpdateInfo updateInfo = null;
		// Empty input skips parsing and returns null. Any exception during parsing also returns
		// null, so a caller gets either null or an object whose missing elements stay null.
		if(!StringUtils.isEmpty(xmlString)){
			try{
				ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlString.getBytes());
				
				XmlPullParser  parser = XmlPullParserFactory.newInstance().newPullParser();
	
				parser.setInput(inputStream, "utf-8");
				int type = parser.getEventType();
				
				updateInfo = new UpdateInfo();
				while(type != XmlPullParser.END_DOCUMENT){
					switch (type) {
					case XmlPullParser.START_TAG:
						// Tag names match ignoring case and nesting depth, and other tags are
						// ignored. When an element repeats, the last one wins, because each match
						// overwrites the field with the text nextText reads up to the end tag.
						if("clientid".equalsIgnoreCase(parser.getName()))
							updateInfo.clientId = parser.nextText();
						else if ("latest".equalsIgnoreCase(parser.getName())) {
							updateInfo.latestVersion = parser.nextText();
						}else if("comment".equalsIgnoreCase(parser.getName())){
							updateInfo.comment = parser.nextText();
						}else if("download".equalsIgnoreCase(parser.getName())){
							updateInfo.downloadUrl = parser.nextText();
						}else if("updatestatus".equalsIgnoreCase(parser.getName())){
							updateInfo.updateStatus = parser.nextText();
						}
						break;
					}
					type = parser.next();
				}
				if(inputStream != null)
					inputStream.close();
			}catch(Exception ex){
				updateInfo = null;
				ex.printStackTrace();
			}
		}
		return updateInfo;
	}
	
	private String clientId;  //客户端ID
	private String latestVersion; //最新版本
	private String comment;//升级注释
	private String updateStatus; //升级状态
	private String downloadUrl;//下载地址
	
	public String getClientId() {
		return clientId;
	}
	public String getLatestVersion() {
		return latestVersion;
	}
	public String getComment() {
		return comment;
	}
	public String getUpdateStatus() {
		return updateStatus;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
}
