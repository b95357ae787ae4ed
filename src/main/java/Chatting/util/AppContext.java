/*
 * Keeps one process-wide context object that owns the chat session, the API client built around
 * it, an optional connection callback and a lazily loaded resource bundle. initialize() must run
 * before getInstance(), which otherwise returns null. The private constructor creates the session
 * first and hands it to the client with setParams. Beside the instance, the class carries many
 * public static fields that any code can read and write directly, such as the received-file
 * directory, a timestamp and saved sequence and counter values.
 */
package Chatting.util;

import Chatting.Com.ApiClient;
import Chatting.Com.ChatSession;
import Chatting.session.ChatConnection;

import java.util.Locale;
import java.util.ResourceBundle;

public final class AppContext {
   /**
    * Null until initialize() runs, and null again after reset(); getInstance() hands it out
    * unchanged.
    */
   private static AppContext instance = null;
   private ChatSession session;
   private ApiClient controller;
   private ChatConnection callback;
   private static char charCodeA = 'A';
   private static char charCodeB = 'B';
   private static char charCodeH = 'H';
   private static char charCodeC = 'C';
   private static char charCodeD = 'D';
   private static char charCodeS = 'S';
   private static char charCodeV = 'V';
   private static char charCodeR = 'R';
   private static char charCodeW = 'W';
   private static char charCodeI = 'I';
   private static char charCodeG = 'G';
   private static char charCodeO = 'O';
   private static char charCodeP = 'P';
   private static char charCodeK = 'K';
   private static char charCodeZ = 'Z';
   private static char charCodeN = 'N';
   private static char charCodeT = 'T';
   private static int constH = 0;
   private static int constI = 1;
   private static int constJ = 2;
   private static int constK = 0;
   private static int constL = 1;
   private static int constM = 2;
   private static int constN = 0;
   private static int constO = 0;
   private static int constP;
   private static int constQ = 0;
   private static int constR;
   private static int constS = 0;
   private static int constT = 1;
   private static int constU = 2;
   private static int constV = 3;
   private static int constW = 4;
   private static int constX = 5;
   private static int constY = 6;
   private static int constZ = 7;
   private static int constAa = 0;
   private static int constAb = 1;
   private static int constAc = 2;
   private static int constAd = 3;
   private static int constAe = 4;
   private static int constAf = 5;
   private static int constAg = 6;
   private static int constAh = 2147483547;
   private static int constAi = 0;
   private static int constAj = 1;
   private static int constAk = 2;
   private static int constAl = 0;
   private static int constAm = 1;
   private static int constAn = 2;
   private static int constAo = 0;
   private static int constAp = 1;
   private static int constAq = 2;
   private static int constAr = 3;
   private static int constAs = 4;
   private static int constAt = 5;
   private static int constAu = 6;
   private static int constAv = 7;
   private static int constAw = 8;
   private static int constAx = 9;
   private static int constAy = 10;
   private static int constAz = 11;
   private static int constAA = 12;
   private static int constAB = 13;
   private static int constAC = 14;
   private static int constAD = 0;
   private static int constAE = 1;
   private static int constAF = 2;
   private static int constAG = 3;
   private static int constAH = 4;
   private static int constAI = 5;
   private static int constAJ = 0;
   private static int constAK = 1;
   private static int constAL = 2;
   private static int constAM = 0;
   private static int constAN = 1;
   private static int constAO = 2;
   private static int constAP = 3;
   private static int constAQ = 0;
   private static int constAR = 1;
   private static int constAS = 2;
   private static int constAT = 3;
   private static int constAU = 4;
   private static int constAV = 5;
   private static int constAW = 6;
   private static int constAX = 7;
   private static int constAY = 8;
   private static int constAZ = 9;
   private static int constBa = 10;
   private static int constBb = 11;
   private static int constBc = 12;
   private static int constBd = 13;
   /**
    * Ends with a slash, so a file name appended to it lands inside that directory. Being public
    * and non-final, any class may reassign it.
    */
   public static String receivedFilePath = "/Chatapp/receivedfile/";
   private static int constBe = 1;
   private static int constBf = 2;
   private static int constBg = 4;
   private static int constBh = 8;
   private static int constBi = 16;
   private static int constBj = 32;
   private static int constBk = 64;
   private static int constBl = 128;
   private static int constBm = 256;
   private static int constBn = 512;
   private static int constBo = 1024;
   /**
    * These public static fields belong to the class, not the instance, so reset() leaves their
    * values in place and a new instance sees the old ones.
    */
   public static long timestamp;
   private ResourceBundle resourceBundle = null;
   public static int defaultFlagA = 0;
   public static boolean enabledFlagB = false;
   public static int modeC = 0;
   public static boolean flagD = false;
   public static boolean flagE = false;
   public static int countF = 0;
   public static int countG = 0;
   public static int countH = 0;
   public static int countI = 0;
   public static int countJ;
   public static boolean modeFetchDisabled = false;
   public static boolean useProxy = false;
   public static int savedSequence;
   public static int savedPacketCounter;
   public static int savedServerSequence;
   public static int savedServerCounter;

   /**
    * The session must exist before setParams is called, so the client is given a non-null session
    * from its first use.
    */
   private AppContext() {
      this.session = new ChatSession();
      this.controller = new ApiClient();
      this.controller.setParams(this.session);
   }

   /**
    * Repeated calls keep the existing instance. Only the first call, or the first after reset(),
    * builds a new session and client.
    */
   public static void initialize() {
      if (instance == null) {
         instance = new AppContext();
      }
   }

   public static AppContext getInstance() {
      return instance;
   }

   public final ApiClient getController() {
      return this.controller;
   }

   public final ChatSession getSession() {
      return this.session;
   }

   public final void setCallback(ChatConnection callback) {
      this.callback = callback;
   }

   /**
    * Null until setCallback stores a connection.
    */
   public final ChatConnection getCallback() {
      return this.callback;
   }

   /**
    * Clears the shared instance first, so the next initialize() builds a fresh one, then drops
    * this object's session and client. The callback and resource bundle stay on this object.
    */
   private void reset() {
      instance = null;
      if (this.session != null) {
         this.session = null;
      }

      if (this.controller != null) {
         this.controller = null;
      }
   }

   /**
    * Looks up the bundle named resource_chat for the default locale only while the field is null.
    * Any exception, such as a missing bundle, is swallowed and leaves the field null, so a later
    * call tries again.
    */
   public final void loadResources() {
      if (this.resourceBundle == null) {
         try {
            this.resourceBundle = ResourceBundle.getBundle("resource_chat", Locale.getDefault());
         } catch (Exception ignored) {
         }
      }
   }

   /**
    * May return null if loadResources() was never called or its lookup failed, so callers must
    * check.
    */
   public final ResourceBundle getResourceBundle() {
      return this.resourceBundle;
   }
}
