/*
 * Parses an XML document with DOM and flattens it into a map: text directly under each element
 * outside the body is stored under that element's name, and all text from the body element onward
 * is joined, with each br as CRLF, under "MAIL_BODY". The builder factory turns off external
 * general and parameter entities before the parser is built.
 */
package Chatting.Com;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class MailBodyParser {

	private DocumentBuilder builder = null;
	/**
	 * Static, so every instance appends to this one buffer, and nothing shown clears it.
	 */
	private static StringBuffer bodyText = new StringBuffer();
	/**
	 * Once set, this stays true for the rest of the traversal, so text after the closing body tag
	 * is still collected as body text.
	 */
	private boolean inBody = false;
	private HashMap fields = null;

	public MailBodyParser() {
		try {
			fields = new HashMap();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	private HashMap parseMail(InputStream is) {
		try {
			Document doc = builder.parse(is);
			Node node = doc.getDocumentElement();
			this.extractText(node);
			fields.put("MAIL_BODY", bodyText.toString());
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fields;
	}

	/**
	 * Walks depth-first in document order; a br appends its CRLF before any of its children are
	 * visited.
	 */
	private void extractText(Node node) {
		Node child;

		if (node.getNodeName().equals("body")
				|| node.getNodeName().equals("BODY")) {
			if (inBody)
				inBody = false;
			inBody = true;
		}

		if (node.getNodeName().equals("br") || node.getNodeName().equals("BR")) {
			if (inBody)
				bodyText.append("\r\n");
		}

		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			child = children.item(i);

			if (child.getNodeType() == Node.ELEMENT_NODE) {
				extractText(child);
			} else {
				if (inBody) {
					bodyText.append(child.getTextContent());
				} else {
					String value = child.getTextContent(); // content
					// Keyed by the parent element's name, so a later text or comment child under
					// the same name overwrites an earlier one; for example, <subject>Hi</subject>
					// stores "subject" to "Hi".
					fields.put(node.getNodeName(), value);
				}
			}

		}
	}
}
