/*
 * Stand-in for the platform's XMLMapParse: reads <any><head>..</head><body>..</body></any>, each
 * child element of head and body a name and its text, into two maps.
 */
package com.norvevo.rpc.common;

import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLMapParse {
	private static final XMLMapParse instance = new XMLMapParse();

	public static XMLMapParse instance() {
		return instance;
	}

	public void xmlGetData(String xml, Map<String, Object> head, Map<String, Object> body) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			for (Node part = root.getFirstChild(); part != null; part = part.getNextSibling()) {
				Map<String, Object> map = "head".equals(part.getNodeName()) ? head
						: "body".equals(part.getNodeName()) ? body : null;
				for (Node node = part.getFirstChild(); map != null && node != null; node = node.getNextSibling()) {
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						map.put(node.getNodeName(), node.getTextContent());
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("XML解析失败", e);
		}
	}
}
