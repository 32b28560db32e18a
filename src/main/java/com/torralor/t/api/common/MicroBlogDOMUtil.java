/*
 * Wraps a microblog service's XML REST API for a client. Write operations post form fields through
 * HttpClientUtil with a user name and password, then reduce the reply text to a small result code.
 * Read operations fetch a response, parse its body with a DOM builder from
 * newDocumentBuilderFactory, and flatten each status, direct message or user element into a
 * string-keyed HashMap ready for list display. The write methods and getIdsList are static, while
 * the list and profile readers are instance methods, so callers need an object even though no
 * fields are kept. Every failure is printed and turned into a code, an empty collection, a partial
 * list or null rather than thrown.
 */
package com.torralor.t.api.common;

import com.torralor.t.api.tools.DateTimeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressWarnings("unused")
public class MicroBlogDOMUtil {
	
	/**
	 * Builds the factory every parser here uses, with external general entities, external
	 * parameter entities and external DTD loading switched off, so parsing a response body never
	 * fetches files or URLs named inside it. setFeature throws ParserConfigurationException if the
	 * underlying parser does not support a feature, and each caller catches that together with
	 * parse errors.
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory() throws ParserConfigurationException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return docFactory;
	}
	
	/**
     * 发布广播
     * @param status
     * @param name
     * @param password
     * @param url
     * @return
     */
	public static int statusesUpdate(String status, String name, String password, String url) {
		// Result codes are 200 when the reply contains "true" at an index above zero, 1 for any
		// other reply and 500 when the POST throws. For example, the reply "<result>true</result>"
		// gives indexOf 8 and so 200. The initial 0 is always overwritten before the return.
		int b = 0;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("status", status));
		// The source field is a fixed client label sent with every post; no parameter controls it.
		nvps.add(new BasicNameValuePair("source", "示例客户端"));
		try {
			String backstring = HttpClientUtil.httpClientPost(name, password, url, nvps);
			if(backstring.indexOf("true") > 0){
				b = 200;
			}else{
				b = 1;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				b = 500;
			}
			catch (IOException e) {
				e.printStackTrace();
				b = 500;
			}
			return b;
	}
	
	/**
     * 回复广播
     * @param status
     * @param name
     * @param password
     * @param url
     * @param in_reply_to_status_id
     * @return
     */
	public static int statusesUpdate(String status, String name, String password, String url, String in_reply_to_status_id) {
		int b = 0;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("status", status));
		// Same request as the single-post overload, with the id of the status being answered added
		// between status and source.
		nvps.add(new BasicNameValuePair("in_reply_to_status_id", in_reply_to_status_id));
		nvps.add(new BasicNameValuePair("source", "示例客户端"));
		try {
			String backstring = HttpClientUtil.httpClientPost(name, password, url, nvps);
			if(backstring.indexOf("true") > 0){
				b = 200;
			}else{
				b = 1;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				b = 500;
			}
			catch (IOException e) {
				e.printStackTrace();
				b = 500;
			}
			return b;
	}
	
    /**
     * 删除广播
     * @param id
     * @param base_username
     * @param base_password
     * @return
     */
	public static int statusesDestroy(String id, String base_username, String base_password) {
		// The id is placed in the URL path and is also sent as a form field. It is concatenated
		// without encoding, so it must already be text that is valid inside a URL path.
		String url = "https://api.t.microblog.example/statuses/destroy/" + id + ".xml";
		int b = 0;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", id));
		try {
			String backstring = HttpClientUtil.httpClientPost(base_username, base_password, url, nvps);
			if(backstring.indexOf("true") > 0){
				b = 200;
			}else{
				b = 1;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				b = 500;
			}
			catch (IOException e) {
				e.printStackTrace();
				b = 500;
			}
			return b;
	}
	
	/**
     * 收藏广播
     * @param id
     * @param base_username
     * @param base_password
     * @return
     */
	public static int favoritesUpdate(String id, String base_username, String base_password) {
		// Same pattern as statusesDestroy: the id appears both in the path and in the body, and
		// the reply is reduced to 200, 1 or 500.
		String url = "https://api.t.microblog.example/favorites/create/" + id + ".xml";
		int b = 0;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", id));
		try {
			String backstring = HttpClientUtil.httpClientPost(base_username, base_password, url, nvps);
			if(backstring.indexOf("true") > 0){
				b = 200;
			}else{
				b = 1;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				b = 500;
			}
			catch (IOException e) {
				e.printStackTrace();
				b = 500;
			}
			return b;
	}
	
	/**
     * 转发广播
     * @param id
     * @param base_username
     * @param base_password
     * @return
     */
	public static int retweet(String id, String base_username, String base_password) {
		// Posts to the retweet path for this id. The result codes follow the same rule as
		// statusesUpdate.
		String url = "https://api.t.microblog.example/statuses/retweet/" + id + ".xml";
		int b = 0;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", id));
		try {
			String backstring = HttpClientUtil.httpClientPost(base_username, base_password, url, nvps);
			if(backstring.indexOf("true") > 0){
				b = 200;
			}else{
				b = 1;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				b = 500;
			}
			catch (IOException e) {
				e.printStackTrace();
				b = 500;
			}
			return b;
	}
	
	/**
     * 取消收藏广播
     * @param id
     * @param base_username
     * @param base_password
     * @return
     */
	public static int favoritesDestroy(String id, String base_username, String base_password) {
		// Mirrors favoritesUpdate against the destroy path, with identical result codes.
		String url = "https://api.t.microblog.example/favorites/destroy/" + id + ".xml";
		int b = 0;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", id));
		try {
			String backstring = HttpClientUtil.httpClientPost(base_username, base_password, url, nvps);
			if(backstring.indexOf("true") > 0){
				b = 200;
			}else{
				b = 1;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				b = 500;
			}
			catch (IOException e) {
				e.printStackTrace();
				b = 500;
			}
			return b;
	}
	
    /**
     * 关注好友
     * @param id
     * @param base_username
     * @param base_password
     * @return
     */
	public static int friendShipsCreate(String id, String base_username, String base_password) {
		// Here the id is passed as a query parameter in the URL and again as a form field in the
		// body.
		String url = "https://api.t.microblog.example/friendships/create.xml?id=" + id;
		int b = 0;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", id));
		try {
			String backstring = HttpClientUtil.httpClientPost(base_username, base_password, url, nvps);
			if(backstring.indexOf("true") > 0){
				b = 200;
			}else{
				b = 1;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				b = 500;
			}
			catch (IOException e) {
				e.printStackTrace();
				b = 500;
			}
			return b;
	}
	
    /**
     * 取消关注好友
     * @param id
     * @param base_username
     * @param base_password
     * @return
     */
	public static int friendShipsDestroy(String id, String base_username, String base_password) {
		// Same request shape as friendShipsCreate, sent to the destroy path.
		String url = "https://api.t.microblog.example/friendships/destroy.xml?id=" + id;
		int b = 0;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", id));
		try {
			String backstring = HttpClientUtil.httpClientPost(base_username, base_password, url, nvps);
			if(backstring.indexOf("true") > 0){
				b = 200;
			}else{
				b = 1;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				b = 500;
			}
			catch (IOException e) {
				e.printStackTrace();
				b = 500;
			}
			return b;
	}
	
    /**
     * 删除信息
     * @param id
     * @param base_username
     * @param base_password
     * @return
     */
	public static int deleteMessage(String id, String base_username, String base_password) {
		// Sends the message id as a query parameter and as a form field. The reply is mapped to
		// 200, 1 or 500 like the other writers.
		String url = "https://api.t.microblog.example/direct_messages/destroy.xml?id=" + id;
		int b = 0;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", id));
		try {
			String backstring = HttpClientUtil.httpClientPost(base_username, base_password, url, nvps);
			if(backstring.indexOf("true") > 0){
				b = 200;
			}else{
				b = 1;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				b = 500;
			}
			catch (IOException e) {
				e.printStackTrace();
				b = 500;
			}
			return b;
	}
	
	/**
	 * Fetches a status timeline with credentials and returns one map per status element. It
	 * returns an empty list when no response came back. It returns null when parsing never reached
	 * the list creation; for example, if the body stream could not be opened, parse rejects the
	 * null stream. If a status lacks an expected child, it returns the maps built so far, because
	 * the exception is caught after the earlier maps were added.
	 */
	@SuppressWarnings({ "null", "unchecked", "static-access" })
	public ArrayList<HashMap<String, Object>> getListItem(String url, String name, String password) {
		HttpResponse res = null;
		try {
			res = HttpClientUtil.httpClientGetReturnHttpResponse(name, password, url);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// An empty list, not null, is what a missing response produces.
		if (res == null) {
			return new ArrayList<HashMap<String, Object>>();
		}
		InputStream inputStream = null;
     	try {
			// A failure here leaves inputStream null. The parse below then throws inside the try,
			// and the method returns null.
			inputStream = res.getEntity().getContent();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ArrayList<HashMap<String, Object>> listItem = null;
		try {
			DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// parse consumes the whole entity stream, which must hold one XML document with a
			// single root element.
			Document doc = docBuilder.parse(inputStream);
			Element rootElement = doc.getDocumentElement();
			//get node list
			NodeList statusNodeList = rootElement.getElementsByTagName("status");
			
			listItem = new ArrayList<HashMap<String, Object>>();
			
			// One reference time is taken before the loop, so every created_at string is passed to
			// DateTimeUtil with the same moment.
			Date d =new Date();
			
			for(int i = 0; i < statusNodeList.getLength(); i++){
				Element statusElement = (Element)statusNodeList.item(i);

				// getElementsByTagName searches all descendants in document order, so item(0) is
				// the first match anywhere under the status. If an id inside user came before the
				// status's own id, that one would be taken. A missing or empty element makes
				// item(0) or getFirstChild null and ends the loop through the catch.
				String created_at = statusElement.getElementsByTagName("created_at").item(0).getFirstChild().getNodeValue();
				String id = statusElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();

				String text = statusElement.getElementsByTagName("text").item(0).getFirstChild().getNodeValue();
    			String source = statusElement.getElementsByTagName("source").item(0).getFirstChild().getNodeValue();
    			
    			NodeList userNodeList = statusElement.getElementsByTagName("user");
    			Element userElement = (Element)userNodeList.item(0);
    			
    			// These lookups are scoped to the user element, so they read the author's id
    			// rather than the status id.
    			String userid = userElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();
    			String username = userElement.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
    			String screen_name = userElement.getElementsByTagName("screen_name").item(0).getFirstChild().getNodeValue();
    			
    			String profile_image_url = userElement.getElementsByTagName("profile_image_url").item(0).getFirstChild().getNodeValue();

    			HashMap<String, Object> map = new HashMap<String, Object>();
    			map.put("item_text", text);
    			map.put("item_created_at", DateTimeUtil.ChangeTimeToStr(d, created_at));
    			map.put("item_source", source);
    			map.put("item_id", id);

    			map.put("item_profile_image_url", profile_image_url);
    			map.put("item_screen_name", screen_name);
    			map.put("item_userid", userid);
    			map.put("item_username", username);
    			
    			// index_id is the element's position in the response, such as 0, 1 and 2 for three
    			// statuses, and equals the map's index in the returned list.
    			map.put("index_id", i);
    			
    			listItem.add(map);
    		}
			// The later return is reached only after a caught exception, when listItem is null or
			// only partly filled.
			return listItem;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listItem;
	}
	
	/**
	 * Same parsing and return rules as the credentialed overload, but the GET goes through
	 * httpClientGet with no user name or password.
	 */
	@SuppressWarnings({ "null", "unchecked", "static-access" })
	public ArrayList<HashMap<String, Object>> getListItem(String url) { 
		
		HttpResponse res = null;
		
		try {
			res = HttpClientUtil.httpClientGet(url);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (res == null) {
			return new ArrayList<HashMap<String, Object>>();
		}
		InputStream inputStream = null;
     	try {
			inputStream = res.getEntity().getContent();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ArrayList<HashMap<String, Object>> listItem = null;
		
		try {
			DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
     		 
			
			Document doc = docBuilder.parse(inputStream);
    		
    		Element rootElement = doc.getDocumentElement();
    		
    		//get node list
			NodeList statusNodeList = rootElement.getElementsByTagName("status");
    		
			listItem = new ArrayList<HashMap<String, Object>>();
			// The count is read once. The DOM is not modified during the loop, so it stays valid
			// for every iteration.
			int j = statusNodeList.getLength();
			
			Date d =new Date();
			
			for(int i = 0; i < j; i++){

				Element statusElement = (Element)statusNodeList.item(i);

				String created_at = statusElement.getElementsByTagName("created_at").item(0).getFirstChild().getNodeValue();
				String id = statusElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();

				String text = statusElement.getElementsByTagName("text").item(0).getFirstChild().getNodeValue();
    			String source = statusElement.getElementsByTagName("source").item(0).getFirstChild().getNodeValue();
    			
    			NodeList userNodeList = statusElement.getElementsByTagName("user");
    			Element userElement = (Element)userNodeList.item(0);
    			
    			String userid = userElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();
    			String username = userElement.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
    			String screen_name = userElement.getElementsByTagName("screen_name").item(0).getFirstChild().getNodeValue();
    			
    			String profile_image_url = userElement.getElementsByTagName("profile_image_url").item(0).getFirstChild().getNodeValue();

    			HashMap<String, Object> map = new HashMap<String, Object>();
    			map.put("item_text", text);
    			map.put("item_created_at", DateTimeUtil.ChangeTimeToStr(d, created_at));
    			map.put("item_source", source);
    			map.put("item_id", id);

    			map.put("item_profile_image_url", profile_image_url);
    			map.put("item_screen_name", screen_name);
    			map.put("item_userid", userid);
    			map.put("item_username", username);
    			
    			map.put("index_id", i);
    			
    			listItem.add(map);
			}
			return listItem;

     	} catch (Exception e) {
     		e.printStackTrace();
     	}

		return listItem;
	}
	
	/**
	 * Parses direct_message elements and fills each map from the sender or the recipient
	 * sub-element, depending on whether tag equals GlobalVariable.MESSAGE_SENDER or
	 * MESSAGE_RECIPIENTER. The output keys match the status maps, so the same list display can
	 * show messages. A null tag throws at the first message and returns the list as it stands.
	 */
	@SuppressWarnings({ "static-access", "unchecked" })
	public ArrayList<HashMap<String, Object>> getMessageListItem(String url, String tag, String username, String password) {
		
		HttpResponse res = null;
		try {
			res = HttpClientUtil.httpClientGetReturnHttpResponse(username, password, url);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (res == null) {
			return new ArrayList<HashMap<String, Object>>();
		}
		InputStream inputStream = null;
     	try {
			inputStream = res.getEntity().getContent();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ArrayList<HashMap<String, Object>> listItem = null;
		try {
			DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
     		
			Document doc = docBuilder.parse(inputStream);
    		
    		Element rootElement = doc.getDocumentElement();
    		
    		//get node list
			NodeList statusNodeList = rootElement.getElementsByTagName("direct_message");
    		
			listItem = new ArrayList<HashMap<String, Object>>();

			Date d =new Date();
			
			for(int i = 0; i < statusNodeList.getLength(); i++){

				Element statusElement = (Element)statusNodeList.item(i);

				// These three values come from the first matching descendants in document order,
				// which may lie inside sender or recipient if those come first.
				String text = statusElement.getElementsByTagName("text").item(0).getFirstChild().getNodeValue();
				
				String created_at = statusElement.getElementsByTagName("created_at").item(0).getFirstChild().getNodeValue();

				String id = statusElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();
    			
    			HashMap<String, Object> map = new HashMap<String, Object>();
    			
    			if(tag.equals(GlobalVariable.MESSAGE_SENDER)){
    				
    				NodeList senderNodeList = statusElement.getElementsByTagName("sender");
        			Element senderElement = (Element)senderNodeList.item(0);
        			
        			String sender_screen_name = senderElement.getElementsByTagName("screen_name").item(0).getFirstChild().getNodeValue();
        			String sender_username = senderElement.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
        			String sender_userid = senderElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();
        			String sender_profile_image_url = senderElement.getElementsByTagName("profile_image_url").item(0).getFirstChild().getNodeValue();

        			// Unlike the recipient branch, location is searched from the whole message
        			// element, so it is the first location under the message in document order,
        			// whichever user holds it. getTextContent returns an empty string for an empty
        			// element instead of failing.
        			String sender_location = statusElement.getElementsByTagName("location").item(0).getTextContent();
        			
        			map.put("item_profile_image_url", sender_profile_image_url);
        			map.put("item_screen_name", sender_screen_name);
        			map.put("item_username", sender_username);
        			map.put("item_userid", sender_userid);
        			// The location is stored under item_source so these maps share their keys with
        			// the status maps.
        			map.put("item_source", sender_location);

        			map.put("item_text", text);
        			map.put("item_created_at", DateTimeUtil.ChangeTimeToStr(d, created_at));
        			map.put("item_id", id);
        			map.put("index_id", i);
				}
    			
    			// This is a separate if rather than an else. If both constants were equal, the
    			// recipient values would overwrite the sender values in the same map.
    			if(tag.equals(GlobalVariable.MESSAGE_RECIPIENTER)){
    				
    				NodeList recipienterNodeList = statusElement.getElementsByTagName("recipient");
        			Element recipienterElement = (Element)recipienterNodeList.item(0);
        			
        			String recipienter_screen_name = recipienterElement.getElementsByTagName("screen_name").item(0).getFirstChild().getNodeValue();
        			String recipienter_username = recipienterElement.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
        			String recipienter_userid = recipienterElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();
        			String recipienter_profile_image_url = recipienterElement.getElementsByTagName("profile_image_url").item(0).getFirstChild().getNodeValue();

        			String recipienter_location = recipienterElement.getElementsByTagName("location").item(0).getTextContent();
        			
        			map.put("item_profile_image_url", recipienter_profile_image_url);
        			map.put("item_screen_name", recipienter_screen_name);
        			map.put("item_username", recipienter_username);
        			map.put("item_userid", recipienter_userid);
        			map.put("item_source", recipienter_location);

        			map.put("item_text", text);
        			map.put("item_created_at", DateTimeUtil.ChangeTimeToStr(d, created_at));
        			map.put("item_id", id);
        			
        			map.put("index_id", i);
				}

    			// The map is added even when tag matched neither branch, so such a call yields one
    			// empty map per message.
    			listItem.add(map);
    		}
			
			return listItem;

     	} catch (Exception e) {
     		e.printStackTrace();
     	}

		return listItem;
	}
	
	/**
	 * Reads statuses that wrap a retweeted_status and presents the original. The text, id and
	 * item_userid come from the outer status and its first user element. The name, screen name,
	 * image, source and item_created_at come from the nested retweeted status and its user. A
	 * status without retweeted_status leaves retweeted_statusElement null and ends the loop,
	 * returning the maps built so far.
	 */
	@SuppressWarnings({ "null", "unchecked", "static-access" })
	public ArrayList<HashMap<String, Object>> getRetweetListItem(String url, String username, String password) {
 		HttpResponse res = null;
		try {
			res = HttpClientUtil.httpClientGetReturnHttpResponse(username, password, url);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (res == null) {
			return new ArrayList<HashMap<String, Object>>();
		}
		InputStream inputStream = null;
     	try {
			inputStream = res.getEntity().getContent();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ArrayList<HashMap<String, Object>> listItem = null;
		
		try {
			DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
     		 
			Document doc = docBuilder.parse(inputStream);
    		
    		Element rootElement = doc.getDocumentElement();
    		//get node list
			NodeList statusNodeList = rootElement.getElementsByTagName("status");
    		
			listItem = new ArrayList<HashMap<String, Object>>();
			Date d =new Date();
			for(int i = 0; i < statusNodeList.getLength(); i++){

				Element statusElement = (Element)statusNodeList.item(i);
				
				// The nested retweeted_status also holds created_at, id and text, so these lookups
				// get the outer status's values only if those elements come before the nested one
				// in document order.
				String created_at = statusElement.getElementsByTagName("created_at").item(0).getFirstChild().getNodeValue();
				String id = statusElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();

				String text = statusElement.getElementsByTagName("text").item(0).getFirstChild().getNodeValue();
    			
    			// This is the first user in document order under the status. If the retweeted
    			// status precedes the outer user element, this picks the original author instead.
    			NodeList userNodeList = statusElement.getElementsByTagName("user");
    			Element userElement = (Element)userNodeList.item(0);
    			
    			String userid = userElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();
    			String screen_name = userElement.getElementsByTagName("screen_name").item(0).getFirstChild().getNodeValue();
    			
    			NodeList retweeted_statusNodeList = statusElement.getElementsByTagName("retweeted_status");
    			Element retweeted_statusElement = (Element)retweeted_statusNodeList.item(0);
    			
    			String retweeted_source = retweeted_statusElement.getElementsByTagName("source").item(0).getFirstChild().getNodeValue();
    			
    			NodeList retweetedUserNodeList = retweeted_statusElement.getElementsByTagName("user");
    			Element retweetedUserElement = (Element)retweetedUserNodeList.item(0);

    			String retweeted_username = retweetedUserElement.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
    			String retweeted_screen_name = retweetedUserElement.getElementsByTagName("screen_name").item(0).getFirstChild().getNodeValue();
    			String retweeted_profile_image_url = retweetedUserElement.getElementsByTagName("profile_image_url").item(0).getFirstChild().getNodeValue();
    			String retweeted_created_at = retweeted_statusElement.getElementsByTagName("created_at").item(0).getFirstChild().getNodeValue();

    			HashMap<String, Object> map = new HashMap<String, Object>();
    			map.put("item_text", text);
    			// Two times are kept. The main time is the original post's, while
    			// item_retweeted_created_at below carries the outer status's time.
    			map.put("item_created_at", DateTimeUtil.ChangeTimeToStr(d, retweeted_created_at));
    			// Prefixes the source with a fixed label; for example, source "web" becomes
    			// "来自web".
    			map.put("item_source", "来自" + retweeted_source);
    			map.put("item_id", id);
    			
    			map.put("item_profile_image_url", retweeted_profile_image_url);
    			map.put("item_screen_name", retweeted_screen_name);
    			map.put("item_userid", userid);
    			map.put("item_username", retweeted_username);
    			
    			map.put("item_retweeted_created_at", DateTimeUtil.ChangeTimeToStr(d, created_at));
    			// Wraps the reposter's screen name in fixed text with surrounding spaces; for
    			// example, "bob" becomes " 被 bob 转发".
    			map.put("item_retweeted_screen_name", " 被 " + screen_name + " 转发" );
    			
    			map.put("index_id", i);
    			
    			listItem.add(map);
    		}
			return listItem;

     	} catch (Exception e) {
     		e.printStackTrace();
     	}
		return listItem;
	}
	/**
	 * Requests the profile belonging to the given credentials and returns its fields. It returns
	 * null when the request throws, when no nested user element is found or when parsing fails.
	 * The supplied password is also copied into the map under "password" alongside the parsed
	 * fields.
	 */
	public HashMap<String,String> getUserInfo(String username, String password) {
		
	 	String uri = "https://api.t.microblog.example/account/verify_credentials.xml";
		HttpResponse res;
		try {
			res = HttpClientUtil.httpClientGetReturnHttpResponse(username, password, uri);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} 

		
		HashMap<String, String> map = null;
		try {

			// The stream is opened inside the try, so a failure to read the entity is caught and
			// gives null.
			InputStream inputStream = 	res.getEntity().getContent();
			DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
     		
			Document doc = docBuilder.parse(inputStream);

     		Element rootElement = doc.getDocumentElement();
     		// Element.getElementsByTagName searches descendants only, not the root itself, so the
     		// first user element below the root is the one used.
     		NodeList userNodeList = rootElement.getElementsByTagName("user");
     		            		
    		if(userNodeList != null && userNodeList.getLength() > 0) {
    			
    			Element userElement = (Element)userNodeList.item(0);
    			
    			String id = userElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();
    			String name = userElement.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
    			String screen_name = userElement.getElementsByTagName("screen_name").item(0).getFirstChild().getNodeValue();
    			// description and url use getTextContent, so an empty element gives "" instead of
    			// a null first child that getNodeValue would fail on.
    			String description = userElement.getElementsByTagName("description").item(0).getTextContent();
    			String profile_image_url = userElement.getElementsByTagName("profile_image_url").item(0).getFirstChild().getNodeValue();
    			String url = userElement.getElementsByTagName("url").item(0).getTextContent();
    			
    			map = new HashMap<String, String>();
    			map.put("id", id);
    			map.put("name", name);
    			map.put("password", password);
    			map.put("description", description);
    			map.put("screen_name", screen_name);
    			map.put("profile_image_url", profile_image_url);
    			map.put("url", url);
    			
    			
    			return map;
    		}
     	}catch (Exception e) {
    		e.printStackTrace();
    	}
		return map;
	}
	
/**
 * Looks up a public profile by the given id over plain http without credentials, with the id
 * concatenated into the query unencoded. The four counters are kept as the strings found in the
 * XML, such as "120". It returns null on request failure, when no user element is found or on a
 * parse error.
 */
public HashMap<String,String> getUserInfoByUserName(String username) {
		
	 	String uri = "http://api.t.microblog.example/users/show.xml?id=" + username;
		HttpResponse res;
		try {
			res = HttpClientUtil.httpClientGet(uri);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} 

		
		HashMap<String, String> map = null;
		try {

			InputStream inputStream = 	res.getEntity().getContent();
			DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
     		
			Document doc = docBuilder.parse(inputStream);

     		Element rootElement = doc.getDocumentElement();
     		NodeList userNodeList = rootElement.getElementsByTagName("user");
     		            		
    		if(userNodeList != null && userNodeList.getLength() > 0) {
    			
    			Element userElement = (Element)userNodeList.item(0);
    			
    			String id = userElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();
    			String name = userElement.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
    			String screen_name = userElement.getElementsByTagName("screen_name").item(0).getFirstChild().getNodeValue();
    			String description = userElement.getElementsByTagName("description").item(0).getTextContent();
    			String profile_image_url = userElement.getElementsByTagName("profile_image_url").item(0).getFirstChild().getNodeValue();
    			String url = userElement.getElementsByTagName("url").item(0).getTextContent();
    			
    			String followers_count = userElement.getElementsByTagName("followers_count").item(0).getFirstChild().getNodeValue();
    			String friends_count = userElement.getElementsByTagName("friends_count").item(0).getFirstChild().getNodeValue();
    			String favourites_count = userElement.getElementsByTagName("favourites_count").item(0).getFirstChild().getNodeValue();
    			String statuses_count = userElement.getElementsByTagName("statuses_count").item(0).getFirstChild().getNodeValue();
    			
    			map = new HashMap<String, String>();
    			map.put("id", id);
    			map.put("name", name);
    			map.put("description", description);
    			map.put("screen_name", screen_name);
    			map.put("profile_image_url", profile_image_url);
    			map.put("url", url);
    			
    			map.put("followers_count",followers_count);
    			
    			map.put("friends_count", friends_count);
    			
    			map.put("favourites_count", favourites_count); // 收藏数
    			
    			map.put("statuses_count", statuses_count); // 微博总数
    			
    			return map;
    		}
     	}catch (Exception e) {
    		e.printStackTrace();
    	}
		return map;
	}
	
	/**
	 * Returns one map per user element at any depth, with the keys userid, username, screen_name,
	 * profile_image_url and location. These differ from the item_ keys used by the status readers.
	 * It returns an empty list when no response came back and null when parsing fails before the
	 * list exists. If a user lacks a required child, it returns the maps built so far.
	 */
	public ArrayList<HashMap<String, String>> getFriendListItem(String url, String name, String password) { 
		HttpResponse res = null;
		try {
			res = HttpClientUtil.httpClientGetReturnHttpResponse(name, password, url);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (res == null) {
			return new ArrayList<HashMap<String, String>>();
		}
		InputStream inputStream = null;
     	try {
			inputStream = res.getEntity().getContent();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ArrayList<HashMap<String, String>> listItem = null;
		try {

			DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
     		
			Document doc = docBuilder.parse(inputStream);
    		
    		Element rootElement = doc.getDocumentElement();
    		
    		//get node list
			NodeList statusNodeList = rootElement.getElementsByTagName("user");
    		
			listItem = new ArrayList<HashMap<String, String>>();
			for(int i = 0; i < statusNodeList.getLength(); i++){

				Element statusElement = (Element)statusNodeList.item(i);

				// item(0) is the first id beneath this user in document order.
				String id = statusElement.getElementsByTagName("id").item(0).getFirstChild().getNodeValue();

				String username = statusElement.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
    			String screen_name = statusElement.getElementsByTagName("screen_name").item(0).getFirstChild().getNodeValue();
    			
    			String profile_image_url = statusElement.getElementsByTagName("profile_image_url").item(0).getFirstChild().getNodeValue();
    			
    			// location uses getTextContent, so an empty location element gives "" and does not
    			// stop the loop.
    			String location = statusElement.getElementsByTagName("location").item(0).getTextContent();

    			HashMap<String, String> map = new HashMap<String, String>();
    			map.put("userid", id);
    			map.put("username", username);
    			map.put("screen_name", screen_name);
    			map.put("profile_image_url", profile_image_url);
    			map.put("location", location);
    			
    			listItem.add(map);
    		}
			return listItem;

     	} catch (Exception e) {
     		e.printStackTrace();
     	}

		return listItem;
	}	
	
	/**
	 * Posts description, lprovince and livecity to the given url. It uses the same 200, 1 and 500
	 * result codes as the other writers.
	 */
	public static int updateProfile(String description, String lprovince, String livecity, String base_username, String base_password, String url) {
		int b = 0;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("description", description));
		nvps.add(new BasicNameValuePair("lprovince", lprovince));
		nvps.add(new BasicNameValuePair("livecity", livecity));

		try {
			
			String backstring = HttpClientUtil.httpClientPost(base_username, base_password, url, nvps);
			if(backstring.indexOf("true") > 0){
				b = 200;
			}else{
				b = 1;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				b = 500;
			}
			catch (IOException e) {
				e.printStackTrace();
				b = 500;
			}
			return b;
	}
	
	/**
	 * Posts the text, the target user and in_reply_to_id to the given url. The result codes follow
	 * the rule described for statusesUpdate.
	 */
	public static int sendMessage(String text, String user, String in_reply_to_id, String base_username, String base_password, String url) {
		int b = 0;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("text", text));
		nvps.add(new BasicNameValuePair("user", user));
		nvps.add(new BasicNameValuePair("in_reply_to_id", in_reply_to_id));
		try {
			
			String backstring = HttpClientUtil.httpClientPost(base_username, base_password, url, nvps);
			if(backstring.indexOf("true") > 0){
				b = 200;
			}else{
				b = 1;
			}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				b = 500;
			}
			catch (IOException e) {
				e.printStackTrace();
				b = 500;
			}
			return b;
	}
	
/**
 * Collects the text of every id element anywhere in the document into a map whose key and value
 * are both that id, so repeats collapse. For example, ids 12, 34 and 12 give {12=12, 34=34}.
 * HashMap keeps no order. A request failure returns an empty map.
 */
public static HashMap<String , String> getIdsList(String uri, String username ,String password) {
		
		HashMap<String, String> map = null;
		HttpResponse res;
		try {
			res = HttpClientUtil.httpClientGetReturnHttpResponse(username, password, uri);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return new HashMap<String , String>();
		} catch (IOException e) {
			e.printStackTrace();
			return new HashMap<String , String>();
		}
		// The map is created before parsing, so a failure after this point still returns a
		// non-null map holding the ids stored before the error.
		map = new HashMap<String , String>();

		try
		{
			InputStream inputStream = res.getEntity().getContent();
			DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
     		Document doc = docBuilder.parse(inputStream);
    		Element rootElement = doc.getDocumentElement();
    		NodeList idsNodeList = rootElement.getElementsByTagName("id");
    		for(int i = 0; i < idsNodeList.getLength(); i++){
    			Element idElement = (Element)idsNodeList.item(i);
    			// item(0) is the id element's first child, normally its text node. An empty id
    			// element has no child, so the resulting exception stops collection at that point.
    			map.put(idElement.getChildNodes().item(0).getNodeValue() , idElement.getChildNodes().item(0).getNodeValue());
    		}
		}catch (Exception e) {
    		e.printStackTrace();
    	}
		
		return map;
	}
}
