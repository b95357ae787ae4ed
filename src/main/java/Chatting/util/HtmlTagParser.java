/*
 * Runs the Swing HTML parser, taken from ParserKit, over a Reader and lets a TagCollector write
 * tag-name-to-text entries into one map owned here. parseInto clears that map before each parse
 * and returns the same map object every time.
 */
package Chatting.util;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;

import javax.swing.text.html.HTMLEditorKit;

public final class HtmlTagParser {
   private HTMLEditorKit.Parser parser;
   private TagCollector callback;
   private HashMap values = new HashMap();

   public HtmlTagParser() {
      ParserKit editorKit = new ParserKit(this, (byte)0);
      this.parser = editorKit.getParser();
      this.callback = new TagCollector(this, this.values);
   }

   private HashMap parseInto(Reader reader) throws IOException {
      this.values.clear();
      this.parser.parse(reader, this.callback, true);
      return this.values;
   }

   private HashMap getValues() {
      return this.values;
   }
}
