/*
 * Fills the map shared with HtmlTagParser from Swing parser callbacks. Only simple tags and text
 * have any effect; start and end tags do nothing.
 */
package Chatting.util;

import java.util.HashMap;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

final class TagCollector extends HTMLEditorKit.ParserCallback {
   private HashMap map = null;
   private String currentTag = null;
   private String nextTag = null;
   private String textValue = null;
   private HtmlTagParser owner;

   TagCollector(HtmlTagParser owner, HashMap map) {
      this.map = map;
   }

   @Override
   public final void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int position) {
   }

   @Override
   public final void handleEndTag(HTML.Tag tag, int position) {
   }

   // A pair of equal simple tags stores the text seen between them under the tag name.
   @Override
   public final void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributes, int position) {
      if (this.currentTag == null) {
         this.currentTag = tag.toString();
      } else {
         this.nextTag = tag.toString();
         if (this.currentTag != null && this.currentTag.equals(this.nextTag)) {
            if (this.textValue == null) {
               this.map.put(this.currentTag, "");
            } else {
               this.map.put(this.currentTag, this.textValue);
            }

            this.currentTag = null;
            this.textValue = null;
         } else {
            // A different tag replaces the open one but textValue is kept. For simple tags a, b, b
            // with text x after a, the entry b is stored with x.
            this.currentTag = this.nextTag;
         }

      }
   }

   @Override
   public final void handleText(char[] text, int position) {
      // Text outside an open tag is dropped. Each later text replaces the earlier one, so only the
      // last chunk before the closing tag is stored.
      if (this.currentTag == null) {
         return;
      }
      this.textValue = String.valueOf(text);
   }
}
