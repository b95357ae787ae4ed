/*
 * Subclasses HTMLEditorKit so that its protected getParser method can be called from outside,
 * which HtmlTagParser uses to obtain the Swing HTML parser.
 */
package Chatting.util;

import javax.swing.text.html.HTMLEditorKit;

final class ParserKit extends HTMLEditorKit {
   private HtmlTagParser owner;

   private ParserKit(HtmlTagParser owner) {
   }

   @Override
   public final Parser getParser() {
      return super.getParser();
   }

   ParserKit(HtmlTagParser owner, byte marker) {
      this(owner);
   }
}
