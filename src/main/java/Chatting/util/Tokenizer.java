/*
 * Provides two independent tools: static helpers that convert primitives and strings to and from
 * byte arrays in big- or little-endian order, and an instance splitter that cuts a string on a
 * literal delimiter. The two-argument constructor runs tokenize, which stores the pieces in a
 * Vector. nextToken walks them with a cursor that starts at -1, and tokenAt reads any index
 * directly; both return an empty string past the end. The no-argument constructor leaves tokens
 * null, so any token method then throws NullPointerException.
 */
package Chatting.util;

import java.util.Vector;

public class Tokenizer {
   /**
    * Position of the last token returned by nextToken; -1 means none has been taken yet.
    */
   int tokenIndex;
   Vector tokens;
   /**
    * Returned by nextToken and tokenAt when no token exists at the asked position; tokenize sets
    * it to the empty string.
    */
   String fallbackToken;
   private String delimiterText;

   public Tokenizer() {
   }

   /**
    * Big-endian, with the high byte first, so 0x1234 becomes {0x12, 0x34}.
    */
   public static byte[] shortToBytes(short value) {
      byte[] data = new byte[2];
      data[0] = (byte)(value >> 8);
      data[1] = (byte)value;
      return data;
   }

   private static byte[] charToBytes(char value) {
      byte[] data = new byte[2];
      data[0] = (byte)(value >> 8);
      data[1] = (byte)value;
      return data;
   }

   private static byte[] intToBytesBigEndian(int value) {
      byte[] data = new byte[4];
      data[0] = (byte)(value >>> 24);
      data[1] = (byte)(value >> 16);
      data[2] = (byte)(value >> 8);
      data[3] = (byte)value;
      return data;
   }

   private static byte[] longToBytesBigEndian(long value) {
      byte[] data = new byte[8];
      data[0] = (byte)((value >> 56) & 255L);
      data[1] = (byte)((value >> 48) & 255L);
      data[2] = (byte)((value >> 40) & 255L);
      data[3] = (byte)((value >> 32) & 255L);
      data[4] = (byte)((value >> 24) & 255L);
      data[5] = (byte)((value >> 16) & 255L);
      data[6] = (byte)((value >> 8) & 255L);
      data[7] = (byte)(value & 255L);
      return data;
   }

   /**
    * The argument is ignored; the result is always two zero bytes.
    */
   public static byte[] shortToZeroBytes(short value) {
      byte[] data = new byte[2];
      data[0] = 0;
      data[1] = 0;
      return data;
   }

   private static byte[] charToBytesLittleEndian(char value) {
      byte[] data = new byte[2];
      data[0] = (byte)value;
      data[1] = (byte)(value >> 8);
      return data;
   }

   /**
    * Low byte first, so 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
    */
   public static byte[] intToBytesLittleEndian(int value) {
      byte[] data = new byte[4];
      data[0] = (byte)value;
      data[1] = (byte)(value >> 8);
      data[2] = (byte)(value >> 16);
      data[3] = (byte)(value >> 24);
      return data;
   }

   /**
    * Fills only the first three of four bytes with the low 24 bits, high byte first, and leaves
    * the last byte 0. For example, 0x123456 gives {0x12, 0x34, 0x56, 0x00}; any higher bits are
    * dropped.
    */
   private static byte[] intToThreeBytes(int value) {
      byte[] data = new byte[4];
      data[0] = (byte)(value >> 16);
      data[1] = (byte)(value >> 8);
      data[2] = (byte)value;
      return data;
   }

   private static byte[] longToBytesLittleEndian(long value) {
      byte[] data = new byte[8];
      data[0] = (byte)value;
      data[1] = (byte)(value >> 8);
      data[2] = (byte)(value >> 16);
      data[3] = (byte)(value >> 24);
      data[4] = (byte)(value >> 32);
      data[5] = (byte)(value >> 40);
      data[6] = (byte)(value >> 48);
      data[7] = (byte)(value >> 56);
      return data;
   }

   private static byte[] floatToBytes(float value) {
      int bits = Float.floatToIntBits(value);
      byte[] data = new byte[4];
      data[0] = (byte)(bits >>> 24);
      data[1] = (byte)(bits >> 16);
      data[2] = (byte)(bits >> 8);
      data[3] = (byte)bits;
      return data;
   }

   private static byte[] doubleToBytes(double value) {
      long bits = Double.doubleToLongBits(value);
      byte[] data = new byte[8];
      data[0] = (byte)((bits >> 56) & 255L);
      data[1] = (byte)((bits >> 48) & 255L);
      data[2] = (byte)((bits >> 40) & 255L);
      data[3] = (byte)((bits >> 32) & 255L);
      data[4] = (byte)((bits >> 24) & 255L);
      data[5] = (byte)((bits >> 16) & 255L);
      data[6] = (byte)((bits >> 8) & 255L);
      data[7] = (byte)(bits & 255L);
      return data;
   }

   // Reads the big-endian short at the fixed positions 3 and 4; the offset is not used.
   public static short readShort(byte[] data, int offset) {
      return (short)(((data[3] & 255) << 8) | (data[4] & 255));
   }

   /**
    * Unlike readShort, the result stays an int, so bytes {0xFF, 0xFF} give 65535 rather than -1.
    */
   private static int readUnsignedShortBE(byte[] data, int offset) {
      return ((data[offset] & 255) << 8) | (data[offset + 1] & 255);
   }

   private static char readCharBE(byte[] data, int offset) {
      return (char)(((data[offset] & 255) << 8) | (data[offset + 1] & 255));
   }

   /**
    * The first byte is not masked because shifting it left by 24 pushes its sign-extended bits out
    * of the int.
    */
   private static int readIntBE(byte[] data, int offset) {
      return (data[offset] << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8) | (data[offset + 3] & 255);
   }

   /**
    * Each byte is masked before widening to long. Without the mask, a byte of 0x80 or more would
    * sign-extend and set all higher bits.
    */
   private static long readLongBE(byte[] data, int offset) {
      return ((long)(data[offset] & 255) << 56)
         | ((long)(data[offset + 1] & 255) << 48)
         | ((long)(data[offset + 2] & 255) << 40)
         | ((long)(data[offset + 3] & 255) << 32)
         | ((long)(data[offset + 4] & 255) << 24)
         | ((long)(data[offset + 5] & 255) << 16)
         | ((long)(data[offset + 6] & 255) << 8)
         | (long)(data[offset + 7] & 255);
   }

   private static float readFloatBE(byte[] data, int offset) {
      return Float.intBitsToFloat((data[offset] << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8) | (data[offset + 3] & 255));
   }

   private static double readDoubleBE(byte[] data, int offset) {
      return Double.longBitsToDouble(
         ((long)(data[offset] & 255) << 56)
            | ((long)(data[offset + 1] & 255) << 48)
            | ((long)(data[offset + 2] & 255) << 40)
            | ((long)(data[offset + 3] & 255) << 32)
            | ((long)(data[offset + 4] & 255) << 24)
            | ((long)(data[offset + 5] & 255) << 16)
            | ((long)(data[offset + 6] & 255) << 8)
            | (long)(data[offset + 7] & 255)
      );
   }

   private static short readShortStartBE(byte[] data) {
      return (short)(((data[0] & 255) << 8) | (data[1] & 255));
   }

   private static char readCharStartBE(byte[] data) {
      return (char)(((data[0] & 255) << 8) | (data[1] & 255));
   }

   public static int readIntStartBE(byte[] data) {
      return ((data[0] & 255) << 24) | ((data[1] & 255) << 16) | ((data[2] & 255) << 8) | (data[3] & 255);
   }

   private static long readLongStartBE(byte[] data) {
      return ((long)(data[0] & 255) << 56)
         | ((long)(data[1] & 255) << 48)
         | ((long)(data[2] & 255) << 40)
         | ((long)(data[3] & 255) << 32)
         | ((long)(data[4] & 255) << 24)
         | ((long)(data[5] & 255) << 16)
         | ((long)(data[6] & 255) << 8)
         | (long)(data[7] & 255);
   }

   private static float readFloatStartBE(byte[] data) {
      int intBits = readIntStartBE(data);
      return Float.intBitsToFloat(intBits);
   }

   private static double readDoubleStartBE(byte[] data) {
      return Double.longBitsToDouble(
         ((long)(data[0] & 255) << 56)
            | ((long)(data[1] & 255) << 48)
            | ((long)(data[2] & 255) << 40)
            | ((long)(data[3] & 255) << 32)
            | ((long)(data[4] & 255) << 24)
            | ((long)(data[5] & 255) << 16)
            | ((long)(data[6] & 255) << 8)
            | (long)(data[7] & 255)
      );
   }

   // Reads the little-endian short at the fixed positions 4 and 5; the offset is not used.
   public static short readShortAt(byte[] data, int offset) {
      return (short)(((data[5] & 255) << 8) | (data[4] & 255));
   }

   /**
    * Low byte first, so bytes {0x34, 0x12} give 0x1234.
    */
   private static int readUnsignedShortLE(byte[] data, int offset) {
      return ((data[offset] & 255) << 0) | ((data[offset + 1] & 255) << 8);
   }

   // Reads three little-endian bytes.
   private static int readThreeBytesLE(byte[] data, int offset) {
      int intValue = 0;

      // The loop variable is the bit shift (0, 8, 16) and index / 8 is the byte position, so bytes
      // {0x01, 0x02, 0x03} give 0x030201.
      for (int index = 0; index < 24; index += 8) {
         intValue |= (data[offset + index / 8] & 255) << index;
      }

      return intValue;
   }

   /**
    * The result is an int, so a fourth byte of 0x80 or more makes it negative;
    * readUnsignedIntLEAsLong keeps the same bytes non-negative.
    */
   public static int readUnsignedIntLE(byte[] data, int offset) {
      int intValue = 0;

      for (int index = 0; index < 32; index += 8) {
         intValue |= (data[offset + index / 8] & 255) << index;
      }

      return intValue;
   }

   /**
    * Widening each byte to long before shifting keeps the result between 0 and 4294967295.
    */
   private static long readUnsignedIntLEAsLong(byte[] data, int offset) {
      long longValue = 0L;

      for (int index = 0; index < 32; index += 8) {
         longValue |= (long)(data[offset + index / 8] & 255) << index;
      }

      return longValue;
   }

   private static long readLongLE(byte[] data, int offset) {
      long longValue = 0L;

      for (int index = 0; index < 64; index += 8) {
         longValue |= (long)(data[offset + index / 8] & 255) << index;
      }

      return longValue;
   }

   private static double readDoubleLE(byte[] data, int offset) {
      long longValue = 0L;

      for (int index = 0; index < 64; index += 8) {
         longValue |= (long)(data[offset + index / 8] & 255) << index;
      }

      return Double.longBitsToDouble(longValue);
   }

   private static float readFloatLE(byte[] data, int offset) {
      int intValue = 0;

      for (int index = 0; index < 32; index += 8) {
         intValue |= (data[offset + index / 8] & 255) << index;
      }

      return Float.intBitsToFloat(intValue);
   }

   /**
    * Only the low 16 bits are built, and the cast to short then makes {0xFF, 0xFF} read as -1.
    */
   private static short readShortStartLE(byte[] data) {
      int intValue = 0;

      for (int index = 0; index < 16; index += 8) {
         intValue |= (data[index / 8] & 255) << index;
      }

      return (short)intValue;
   }

   public static int readIntStartLE(byte[] data) {
      int intValue = 0;

      for (int index = 0; index < 32; index += 8) {
         intValue |= (data[index / 8] & 255) << index;
      }

      return intValue;
   }

   private static long readLongStartLE(byte[] data) {
      long longValue = 0L;

      for (int index = 0; index < 64; index += 8) {
         longValue |= (long)(data[index / 8] & 255) << index;
      }

      return longValue;
   }

   private static double readDoubleStartLE(byte[] data) {
      long longValue = 0L;

      for (int index = 0; index < 64; index += 8) {
         longValue |= (long)(data[index / 8] & 255) << index;
      }

      return Double.longBitsToDouble(longValue);
   }

   private static float readFloatStartLE(byte[] data) {
      int intValue = 0;

      for (int index = 0; index < 32; index += 8) {
         intValue |= (data[index / 8] & 255) << index;
      }

      return Float.intBitsToFloat(intValue);
   }

   /**
    * Masking with 255 drops the sign, so byte -1 becomes 255; the two methods below do the same at
    * 16 and 32 bits.
    */
   private static short byteToUnsignedShort(byte signedValue) {
      return (short)(signedValue & 255);
   }

   private static int shortToUnsignedInt(short signedValue) {
      return signedValue & 0xFFFF;
   }

   private static long intToUnsignedLong(int signedValue) {
      return signedValue & 0xFFFFFFFFL;
   }

   /**
    * Writes each char low byte first into the caller's array. The array must hold two bytes per
    * char, plus two more when nullTerminated is true, or ArrayIndexOutOfBoundsException is thrown.
    * For example, "Hi" gives 0x48 0x00 0x69 0x00, then 0x00 0x00.
    */
   private static void writeStringUtf16(String text, byte[] data, boolean nullTerminated) {
      int index = 0;
      int byteIndex = 0;

      for (; index < text.length(); index++) {
         char ch = text.charAt(index);
         data[byteIndex++] = (byte)ch;
         data[byteIndex++] = (byte)(ch >> 8);
      }

      if (nullTerminated) {
         data[byteIndex++] = 0;
         data[byteIndex] = 0;
      }
   }

   /**
    * Copies length bytes from offset into a new array two bytes longer, whose last two bytes stay
    * zero. It also prints one line per byte to standard output. Masking and casting back leave
    * each byte unchanged, so byte -1 prints as -1,255,-1,255.
    */
   private static byte[] copyBytesTerminated(byte[] data, int offset, int length) {
      byte[] resultData = new byte[length + 2];
      int nextByte = 0;

      for (int index = offset; index < offset + length; index++) {
         int byteValue = data[index] & 255;
         resultData[nextByte++] = (byte)byteValue;
         System.out.println(data[index] + "," + (data[index] & 255) + "," + (resultData[nextByte-1]) + "," + byteValue);
      }

      resultData[nextByte++] = 0;
      resultData[nextByte] = 0;
      return resultData;
   }

   public Tokenizer(String sourceText, String delimiter) {
      this.tokenize(sourceText, delimiter);
   }

   /**
    * True while a token lies after the cursor. With three tokens, it is true at cursor -1, 0 and
    * 1, and false at 2.
    */
   public boolean hasMoreTokens() {
      return !(this.tokens.size() <= this.tokenIndex + 1);
   }

   /**
    * The cursor advances only when a token exists, so calls past the end keep returning the
    * fallback without moving it.
    */
   public String nextToken() {
      String token;
      if (this.hasMoreTokens()) {
         this.tokenIndex++;
         token = (String)this.tokens.get(this.tokenIndex);
      } else {
         token = this.fallbackToken;
      }

      return token;
   }

   /**
    * Reads by absolute position and ignores the cursor. An index at or past the end gives the
    * fallback, while a negative index makes Vector.get throw ArrayIndexOutOfBoundsException.
    */
   public String tokenAt(int index) {
      String token;
      if (index >= this.tokens.size()) {
         token = this.fallbackToken;
      } else {
         token = (String)this.tokens.get(index);
      }

      return token;
   }

   /**
    * The input is trimmed first, so surrounding whitespace never becomes part of a token. Empty or
    * blank input, or an empty delimiter, leaves the Vector empty, and a null argument throws
    * NullPointerException.
    */
   private void tokenize(String sourceText, String delimiter) {
      String inputText = sourceText.trim();
      this.fallbackToken = "";
      this.tokenIndex = -1;
      this.tokens = new Vector();
      if (!inputText.equals("") && delimiter.length() != 0) {
         int index = 0;
         int fromIndex = 0;
         int delimLength = delimiter.length();

         // For example, "a,,b," split on "," gives a, then an empty token because the delimiter
         // sits at the search start 2, then b. The search from 5 finds nothing, and 5 is not below
         // the length 5, so a trailing delimiter adds no empty token while a leading one does.
         while (fromIndex != -1) {
            fromIndex = inputText.indexOf(delimiter, index);
            if (fromIndex != -1) {
               if (fromIndex == index) {
                  this.tokens.add("");
               } else {
                  String token = inputText.substring(index, fromIndex);
                  this.tokens.add(token);
               }
            } else {
               if (inputText.length() <= index) {
                  break;
               }

               String lastToken = inputText.substring(index);
               this.tokens.add(lastToken);
            }

            // When no delimiter is found, fromIndex is -1, so the loop stops and this value is
            // never used.
            index = fromIndex + delimLength;
         }
      }
   }

   /**
    * Counts every stored token, whatever the cursor position, not only those still left.
    */
   public int countTokens() {
      return this.tokens.size();
   }
}
