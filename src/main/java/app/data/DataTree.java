package app.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tree of nested maps. A leaf is a String, and a key seen more than once holds a List. Lookups
 * take slash-separated paths such as "a/b".
 */
public final class DataTree
{
	
	/// RootNode. There is Chiled nodes.
	private Map root = new HashMap();
	
	//________ Fill With Parsers _______
	
	/// Parse a node list. With a name, the nodes go into a sub map under the lower-cased name; without, into the root.
	public final void parseXml (final String nodeName, final NodeList childNodes)
	{
		if (nodeName == null)
		{
			fillXml(root, childNodes);
			return;
		}
		
		final Map map = new HashMap();
		fillXml(map, childNodes);
		// Keys from XML are lower-cased, so paths must use lower case.
		root.put(nodeName.toLowerCase(), map);
	}
	
	/// Fill a map with XML node. Sub node will be Map. leaf-node will be String.
	private void fillXml (final Map map, final NodeList childNodes)
	{		
		int len = childNodes.getLength();
		for (int i = 0 ; i< len ; i++)
		{
			Node child = childNodes.item(i);
			
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				final String name = child.getNodeName().toLowerCase();
				final NodeList childs = child.getChildNodes();
				// An element with any element children becomes a sub map, and text beside those
				// children is dropped. Otherwise its text content becomes a String leaf.
				int count = countElements(childs);
				
				if (count > 0)
				{
					final HashMap subMap = new HashMap();
					fillXml(subMap, child.getChildNodes());
					putValue(map, name, subMap);
				}
				else 
				{
					putValue(map, name, child.getTextContent());
				}
			}
		}
	}

	
	public final void parseJson (final Object obj)
	{
		if (obj instanceof JSONObject)
		{		
			final JSONObject jObj = (JSONObject)obj;
			Set keys = jObj.keySet();
			
			for ( String key : (Set<String>)keys)
				fillJson(root, key, jObj.get(key));	
		}
		
		else if (obj instanceof JSONArray)
			fillJson (root, "ARRAY", obj);
	}

	/**
	 * JSON numbers, booleans and null are stored through String.valueOf, so a JSON null becomes
	 * the string "null".
	 */
	private void fillJson (final Map map, final String name, final Object obj)
	{
		if (obj instanceof JSONArray)
		{
			final JSONArray jArray = (JSONArray)obj;
			
			List childs = new ArrayList();
			for (int i = 0 ; i< jArray.size() ; i++) {
				Map m = new HashMap();
				fillJson (m, name, jArray.get(i));
				// Each array element is filled into a one-entry map under the same name. Its value
				// is then added under that name, so all elements collect under one key.
				putValue(map, name, m.get(name));
			}
		}
		
		else if (obj instanceof JSONObject)
		{
			final JSONObject jObj = (JSONObject)obj;
			final Map child = new HashMap();		
			Set keys = jObj.keySet();
			
			for ( String key : (Set<String>)keys)
				fillJson(child, key, jObj.get(key));
			
			map.put(name, child);
		}
		
		else if (obj instanceof String)
			map.put(name, obj);
		else
			map.put(name, String.valueOf(obj));
	}

	
	/// Put a value; a key that is already present collects its values in a list.
	private static void putValue (final Map map, final String key, final Object obj)		
	{
		// The first value is stored bare, and a second turns the entry into a list. A Collection
		// is spread in, not nested. Example: putting a, then b, then [c,d] gives [a,b,c,d].
		if (map.containsKey(key))
		{
			Object org = map.get(key);
			
			if (org instanceof List == false) {
				List<Object> l = new ArrayList<Object>();
				l.add(org); org = l; 
			}

			if (obj instanceof Collection) ((List) org).addAll((Collection)obj); 
			else ((List)org).add(obj);
			map.put(key, org);
		}
		else {
			map.put(key, obj);
		}
	}

	
	
	
	//_______ Tree Traverser ______

	/// Return the string. If return null, give the default.
	private String getString (String path, final String def)
	{
		final Object o = findNode(path);
		if (o == null) return def;
		return o.toString();
	}

	/// may return string or a list.
	private Object findNode (String nodeName)
	{
		Object node = null;
		
		// Empty tokens are skipped, so "//a/" walks the same as "a". With no tokens at all, the
		// whole string is used as one key.
		StringTokenizer t = new StringTokenizer(nodeName, "/");
		node = root;
		
		if (t.hasMoreTokens()==false)
		{
			node = getChild(node, nodeName);
			if (node == null)
			{
				return null;
			}
		}
		else
		{
			while(t.hasMoreTokens())
			{
				String token = t.nextToken();
				// Only maps are descended, so reaching a String or List before the last token
				// yields null.
				node = getChild(node, token);
				if (node == null)
				{
					System.err.println("Find Node[" + nodeName + "] Stopped at " + token);
					break;
				}
			}
		}
		
		if (node == null) return null;
		return node;
	}

	private List getList (final String nodeName)
	{
		Object rtn = findNode(nodeName);		
		List list = new ArrayList();
		if (rtn != null) {
			// Never returns null: a missing path gives an empty list, and a single value gives a
			// one-element list.
			if (rtn instanceof List) list.addAll((List)rtn);
			else list.add(rtn);
		}

		return list;
	}

	private static Object getChild(Object parent, String childName)
	{
		System.out.println("Finding " + childName + " in " + parent);
		if (parent instanceof Map) return ((Map)parent).get(childName);
		return null;
	}

	//_________ XML Utils ________
	/** Count the element nodes in a node list.
	 * 
	 * @param childs
	 * @return number
	 */
	private static int countElements(NodeList childs)
	{
		int count = 0;
		for (int i=0 ; i< childs.getLength() ; i++) {
			if (childs.item(i).getNodeType() == Node.ELEMENT_NODE) count++;
		}
		return count;
	}
	
	//______ Misc _____
	/// Convert to one bare map of all leaf values.
	public final Map toMap ()
	{
		Map map = new HashMap();
		flattenInto(map, root);
		return map;
	}
	
	/// Insert all the leaf nodes to the map recursively. Keys of sub maps are not kept.
	private void flattenInto (final Map base, final Map subNode)
	{
		Iterator keyItr = subNode.entrySet().iterator();
		while (keyItr.hasNext())
		{
			final Map.Entry entry = (Map.Entry) keyItr.next();
			Object value = entry.getValue();
			
			// if value is list, use first value.
			while (true)
			{
				if (value instanceof List)
				{
					// Lists, even nested ones, are reduced to their first element.
					value = ((List)value).get(0);
				}
				else 
					break;
			}
			
			if (value instanceof Map)
			{
				Map subMap = (Map)value;				
				flattenInto (base, subMap);
			}
			else if (value instanceof String)
			{
				// Leaves sharing a name overwrite each other, and with HashMap order it is not
				// fixed which one is kept.
				base.put(entry.getKey(), value);
			}
		}
	}
	
	/// Printing functions
	@Override
	public final String toString ()
	{
		StringBuffer rtn = new StringBuffer();
		appendTree(rtn, root, "");
		return rtn.toString();
	}
	
	private void appendTree (StringBuffer sb, Map subTree, final String indent)
	{
		Iterator keyItr = subTree.entrySet().iterator();
		while (keyItr.hasNext())
		{
			final Map.Entry entry = (Map.Entry) keyItr.next();
			final Object obj = entry.getValue();
			List list;
			if (obj instanceof List) list = (List)obj;
			else
			{
				list = new ArrayList();
				list.add(obj);
			}
			
			Iterator valueItr = list.iterator();
			while (valueItr.hasNext())
			{
				Object value = valueItr.next();
				
				// Each list element prints on its own line under the same key. Nested maps are
				// indented four dots per level.
				sb.append(indent).append("[").append((String)entry.getKey()).append("]");
				if (value instanceof String)
				{
					sb.append(" ").append((String)value).append("\n");
				}
				else if (value instanceof Map)
				{
					sb.append("\n");
					appendTree(sb, (Map)value, indent+"....");
				}
			}
		}
	}
	
}
