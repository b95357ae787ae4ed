/*
 * Sends the chat client's HTTP calls to Servers.url, taking endpoint paths, IDs and proxy settings
 * from the ChatSession given to setParams, which must be set before any fetch or send method runs.
 * Most fetch methods funnel into request, where an int type picks the form parameters sent by
 * POST, and the raw response string comes back unparsed. isSuccessful and sendQuery instead parse
 * an XML reply into a map and read its retcode, and isSuccessful also stores that code on the
 * session. buildQueryString is a static helper that joins a Hashtable into a query string.
 */
package Chatting.Com;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import Chatting.util.AppContext;
import Chatting.util.HtmlTagParser;
import app.data.DataParser;
import app.data.DataTree;
import data.HttpMethods;
import data.HttpRequest;
import data.Servers;

public final class ApiClient
{
  private HtmlTagParser tagParser;
  /**
   * Read by every request method and written by isSuccessful; null until setParams is called.
   */
  private ChatSession params;
  private RightPanel rightPanel;

  public ApiClient() {
    new HtmlTagParser();
    new RightPanel();
  }

  public final void setParams(ChatSession session) {
    this.params = session;
  }

  public final String fetchAgentInfo() {
    return request(this.params.agentInfoUrl, this.params.encurid, 1);
  }

  public final String fetchAgentStatus()
  {
    return request(this.params.agentStatusUrl, this.params.encurid, 1);
  }

  public final String fetchAgentDetail()
  {
    return request(this.params.agentDetailUrl, this.params.encurid, 1);
  }

  /**
   * Returns null when AppContext.modeFetchDisabled is set; otherwise it uses altUrl only when
   * useAltMode is exactly the string "true", sending guid as the only parameter (type 2).
   */
  public final String fetchByMode() {
    String response;
    if (AppContext.modeFetchDisabled) {
      response = null;
    }
    else
    {
      if (this.params.useAltMode.equals("true"))
        response = request(this.params.altUrl, this.params.guid, 2);
      else {
        response = request(this.params.modeUrl, this.params.guid, 2);
      }
    }

    return response;
  }

  /**
   * param must be "from,to,type,message" (type 3). An empty reportUrl gives "" here, not the null
   * that request returns for an empty uri.
   */
  public final String fetchByParam(String param)
  {
    String response = "";
    if (!this.params.reportUrl.equals(""))
      response = request(this.params.reportUrl, param, 3);
    else {
      response = "";
    }
    return response;
  }

  /**
   * params is "reportId,clientName,clientTel,clientEmail,content", sent to queryUrl as type 4.
   */
  private String submitReport(String params)
  {
    return request(this.params.queryUrl, params, 4);
  }

  public final String fetchRooms()
  {
    return request(this.params.roomsUrl, this.params.guid, 5);
  }

  public final String fetchRoomList()
  {
    return request(this.params.listUrl, this.params.guid, 6);
  }

  /**
   * Same URL and guid as fetchRoomList; only list_type differs, A here and O there.
   */
  public final String fetchAgentList()
  {
    return request(this.params.listUrl, this.params.guid, 8);
  }

  /**
   * Sends agentId as selectAgentId together with the session guid (type 7).
   */
  public final String fetchSelectAgent(String agentId)
  {
    return request(this.params.selectAgentUrl, agentId, 7);
  }

  /**
   * Builds a GET from the AppContext session's domain and IDs, but takes proxy settings from
   * params and stores the retcode on params, so both must be set. Returns true only when retcode
   * equals ResultCodes.SUCCESS; a missing retcode gives false.
   */
  public final boolean isSuccessful()
  {
    boolean result = false;
    ChatSession currentSession = AppContext.getInstance().getSession();
    HttpRequest httpRequest = new HttpRequest(Servers.url, currentSession.domain, HttpMethods.GET);
    httpRequest.addParam("encurid", currentSession.encurid);
    httpRequest.addParam("room_id", currentSession.roomId);
    httpRequest.addParam("guid", currentSession.guid);
    httpRequest.addParam("supportType", "1");
    if (AppContext.useProxy) {
      httpRequest.setProxy(this.params.proxyHost, this.params.proxyPort, this.params.proxyUser, this.params.proxyPass);
    }
    String response = httpRequest.send();
    DataTree responseTree = DataParser.parseXml(response, true);
    Map responseMap = responseTree.toMap();

    this.params.retCode = ((String)responseMap.get("retcode"));
    if ((this.params.retCode != null) && (this.params.retCode.equals(ResultCodes.SUCCESS))) {
      result = true;
    }
    return result;
  }

  /**
   * Joins every entry as key=value with '&' between pairs, in the Hashtable's enumeration order,
   * so the pair order is not fixed. Other keys and values are URL-encoded as UTF-8, so key "a"
   * with value "x y" gives "a=x+y". Keys and values must be Strings, and an empty table gives "".
   */
  public static String buildQueryString(Hashtable params) { Enumeration keys = params.keys();
    StringBuffer buffer = new StringBuffer();
    String key = "";
    boolean first = true;
    try
    {
      while (keys.hasMoreElements())
      {
        if (first)
          first = false;
        else {
          buffer.append('&');
        }
        key = (String)keys.nextElement();
        String value = (String)params.get(key);
        // encurid is already encoded and goes in as it is
        if (key.equals("encurid")) {
          buffer.append(key);
          buffer.append('=');
          buffer.append(value);
        } else {
          buffer.append(URLEncoder.encode(key, "UTF-8"));
          buffer.append('=');
          buffer.append(URLEncoder.encode(value, "UTF-8"));
        }
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return buffer.toString(); }

  /**
   * The request type picks the parameter set: 1 puts value into {agentId} in the URL, 3 and 4 read
   * comma-separated fields. An empty uri gives null; an exception before send gives "".
   */
  private String request(String uri, String value, int requestType)
  {
    // This check sits outside the try, so a null uri throws here instead of being caught.
    if (uri.equals("")) {
      return null;
    }
    Map requestParams = new HashMap();
    String response = "";
    try
    {
      String[] fields;
      if (requestType == 2) {
        requestParams.put("guid", value);
      }
      else if (requestType == 3) {
        // Needs at least four comma-separated fields, or the index error is caught below and "" is
        // returned. The message is the rest, commas and all: "a,b,c,hi, there" sends "hi, there".
        fields = value.split(",", 4);
        requestParams.put("guid", this.params.guid);
        requestParams.put("from", fields[0]);
        requestParams.put("to", fields[1]);
        requestParams.put("type", fields[2]);
        requestParams.put("message", fields[3]);
      } else if (requestType == 4) {
        // Needs at least five comma-separated fields, or "" is returned through the catch below; the
        // content is the rest, commas and all.
        fields = value.split(",", 5);

        requestParams.put("reportId", fields[0]);
        requestParams.put("clientName", fields[1]);
        requestParams.put("clientTel", fields[2]);
        requestParams.put("clientEmail", fields[3]);
        requestParams.put("counselSectionId", "");
        requestParams.put("counselSectionName", "");
        requestParams.put("content", fields[4]); } else {
        if (requestType == 5) {
          requestParams.put("guid", value);
        } else if (requestType == 6) {
          requestParams.put("room_id", "1");
          requestParams.put("guid", value);
          requestParams.put("list_type", "O");
        }
        else if (requestType == 7) {
          requestParams.put("selectAgentId", value);
          requestParams.put("room_id", "1");
          requestParams.put("guid", this.params.guid);
          requestParams.put("sessionType", "1");
        } else if (requestType == 8) {
          requestParams.put("room_id", "1");
          requestParams.put("guid", value);
          requestParams.put("list_type", "A");
        } else {
          // Type 1 and any unlisted type land here, so type 1 sends value both as encurid and
          // inside the URL.
          requestParams.put("encurid", value);
        }
      }
      String targetUrl = uri;
      if (requestType == 1) {
        // value is a regex replacement string here, so a $ or \ in it is read as a group reference
        // or escape.
        targetUrl = targetUrl.replaceAll("\\{agentId\\}", value);
      }

      // Parameters are added in HashMap order, which is not fixed.
      HttpRequest httpRequest = new HttpRequest(Servers.url, targetUrl, HttpMethods.POST);
      for (Object key : requestParams.keySet()) {
        httpRequest.addParam((String)key, (String)requestParams.get(key));
      }
      if (AppContext.useProxy) {
        httpRequest.setProxy(this.params.proxyHost, this.params.proxyPort, this.params.proxyUser, this.params.proxyPass);
      }
      response = httpRequest.send();

      System.out.println("response ret = " + response);
      JSONParser parser = new JSONParser();
      // response is set before parsing, so a reply that is not JSON is still returned as it came;
      // the parse error is only printed.
      JSONObject json = (JSONObject)parser.parse(response);
      json.get("retcode");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return response;
  }

  /**
   * query is an already encoded string such as "a=1&b=x%20y"; it is sent by GET to queryUrl, and
   * the reply is read as XML.
   */
  public final List sendQuery(String query)
  {
    HttpRequest httpRequest = new HttpRequest(Servers.url, this.params.queryUrl, HttpMethods.GET);
    // Tokens without '=' or starting with '=' are skipped. For example "a=1&b&=2" adds only a=1.
    // Values come encoded and are decoded, as the request encodes them again.
    StringTokenizer tokenizer = new StringTokenizer(query, "&");
    while (tokenizer.hasMoreTokens())
    {
      String token = tokenizer.nextToken();
      int i = 0;
      if ((i = token.indexOf('=')) > 0) {
        httpRequest.addParam(token.substring(0, i), URLDecoder.decode(token.substring(i + 1), StandardCharsets.UTF_8));
      }
    }
    if (AppContext.useProxy) {
      httpRequest.setProxy(this.params.proxyHost, this.params.proxyPort, this.params.proxyUser, this.params.proxyPass);
    }

    String response = httpRequest.send();

    DataTree responseTree = DataParser.parseXml(response, true);
    Map responseMap = responseTree.toMap();

    String retCode = (String)responseMap.get("retcode");
    List resultList = new ArrayList();
    // The return code is always element 0. The message follows only when the code is not SUCCESS,
    // and a null code also counts as not SUCCESS.
    resultList.add(retCode);

    if (!ResultCodes.SUCCESS.equals(retCode)) {
      resultList.add(responseMap.get("message"));
    }

    return resultList;
  }
}
