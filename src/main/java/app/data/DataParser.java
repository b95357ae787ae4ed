/*
 * Turns XML or JSON text into a DataTree. For XML, a DOM is built with external entities, external
 * DTD loading and entity expansion switched off, and the root element's child nodes go to the
 * tree. JSON is parsed with json-simple and its result handed to the tree. Both methods print any
 * parse error and still return the tree, which may then be empty. parseAny chooses between them
 * from the first characters of the trimmed text.
 */
package app.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;


/** Parses XML or Json text into a DataTree.
 */

public final class DataParser
{
	
	//_____ Static Parser _____		
	/// new document-object, do a parse to DataTree, then get a caller's hand.
	public static DataTree parseXml (final String xml, final boolean def)
	{
		// The tree is made before the try, so a failed parse still yields a tree instead of null.
		final DataTree tree = new DataTree();
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			final DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			Element docElement = document.getDocumentElement();
			final NodeList siblings = docElement.getChildNodes();
			// With a null name the children fill the root map directly, so the root element's own
			// tag name never becomes a key.
			tree.parseXml(null, siblings);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	
		return tree;
	
		
	}
	
	/// New Json Parser, do a parse to DataTree, get a caller's hand.
	public static DataTree parseJson(final String json)
	{
		final DataTree tree = new DataTree();
		try 
		{
			JSONParser json_parser = new JSONParser();
			Object obj = json_parser.parse(json);
			tree.parseJson(obj);
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
		// Each JSON parse prints the whole tree to standard output.
		System.out.println(tree.toString());
		return tree;
	}


	//_______ Private Parser __ (detects XML/JSON automatically)
	private static DataTree parseAny (String mayXml)
	{
		if (mayXml == null) return null;
		final String trimmed = mayXml.trim();
		
		// Only text opening with a declaration counts as XML, so "<a/>" fails both checks and
		// gives null. Empty or blank text reaches charAt(0) and throws
		// StringIndexOutOfBoundsException.
		if (trimmed.startsWith("<?"))
		{
			return DataParser.parseXml(trimmed, true);
		}
		// JSON
		else if (trimmed.charAt(0) == '{' || trimmed.charAt(0) == '[')
		{
			return DataParser.parseJson(trimmed);
		}
		else 
		{
			return null;
		}
	}

}
