/*
 * Wraps one Packet in a JRequest, constructed with 1 and 100 plus the API version. On writing, it
 * serializes the packet's protocol, writes its byte length through writeInt2, and then writes the
 * bytes. On reading, it takes a short into subType and parses the rest of the body into a new
 * Packet with PacketParser, so subType holds the payload length on both paths. A static string
 * table provides the name returned by getName and the log prefixes.
 */
package cn.jpush.im.android.protocol.request;

import cn.jiguang.api.JRequest;
import cn.jpush.im.android.core.protocol.command.codec.PacketParser;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.utils.StringUtils;

import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;

public final class MessageRequest extends JRequest {
   private static final String[] strings;
   /**
    * Holds the payload length: it is set from the serialized length in writeBody and read back as
    * a short in parseBody.
    */
   int subType;
   /**
    * May be null, in which case writeBody writes no body at all.
    */
   Packet message;

   public MessageRequest(long jmsgApiVer, Packet message) {
      super(1, 100, jmsgApiVer);
      this.message = message;
   }

   public final Packet getMessage() {
      return this.message;
   }

   public final void setMessage(Packet message) {
      this.message = message;
   }

   @Override
   public final String getName() {
      return strings[0];
   }

   @Override
   protected final boolean isNeedParseeErrorMsg() {
      return false;
   }

   @Override
   public final void parseBody() {
      // ByteBuffer.getShort reads a signed 16-bit value, so subType falls in -32768..32767. The
      // read also moves the buffer past the length field, which must happen before the packet is
      // parsed.
      this.subType = this.body.getShort();
      Logger.info("", strings[2] + this.subType);
      ByteBuffer buffer = this.body;

      try {
         this.message = new Packet(PacketParser.parse(buffer));
      } catch (InvalidProtocolBufferException e) {
         // On a parse error, the log shows the whole backing array in hex, not just the unread
         // bytes, and message keeps whatever value it had before.
         Logger.warn(strings[0], strings[1] + StringUtils.toHexString(buffer.array()));
         e.printStackTrace();
      }

   }

   @Override
   public final void writeBody() {
      Packet message = this.message;
      if (message != null) {
         byte[] data = message.getProtocol().toByteArray();
         // The length is taken after serialization so that the prefix matches exactly the bytes
         // written next.
         this.subType = data.length;
         this.writeInt2(this.subType);
         this.writeBytes(data);
      }
   }

   // Decodes the obfuscated string table.
   static {
      // Three slots are filled in order, one per pass of the outer loop, by a small state machine:
      // state -1 fills index 0, state 0 fills index 1, and state 1 fills index 2 and ends the
      // loop.
      String[] decoded = new String[3];
      String encoded = "";
      int state = -1;
      int index = 0;

      outer:
      while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         boolean decode = length <= 1;

         while (true) {
            if (decode) {
               // Each character is XORed with one of five keys chosen by its position mod 5; for
               // example, position 3 uses key 47.
               int keyIndex = pos;

               while (true) {
                  char c = chars[pos];
                  int key;
                  switch (keyIndex % 5) {
                  case 0:
                     key = 96;
                     break;
                  case 1:
                     key = 54;
                     break;
                  case 2:
                     key = 17;
                     break;
                  case 3:
                     key = 47;
                     break;
                  default:
                     key = 83;
                  }

                  chars[pos] = (char) (c ^ key);
                  ++keyIndex;
                  if (length != 0) {
                     break;
                  }

                  pos = length;
               }

               pos = keyIndex;
               decode = false;
               continue;
            }

            // Once pos reaches the string's length, the current string is complete and is stored
            // in the slot for the current state.
            if (length <= pos) {
               String value = new String(chars).intern();
               switch (state) {
               case 0:
                  decoded[index] = value;
                  encoded = "";
                  state = 1;
                  index = 2;
                  break;
               case 1:
                  decoded[index] = value;
                  // The table is published to the static field only after all three slots are
                  // filled.
                  strings = decoded;
                  break outer;
               default:
                  decoded[index] = value;
                  encoded = "";
                  state = 0;
                  index = 1;
               }
               break;
            }

            decode = true;
         }
      }
   }
}
