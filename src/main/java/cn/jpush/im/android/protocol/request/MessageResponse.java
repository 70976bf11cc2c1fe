/*
 * Wraps one Packet in a JResponse, using the same framing as the request side: a short length
 * followed by the serialized protocol bytes. parseBody first lets JResponse parse its own part,
 * then reads the short into subType and parses the rest into a Packet. writeBody first calls the
 * superclass, then writes and logs the length and writes the bytes. toString joins table strings
 * with the packet, or with a placeholder when there is none, and the superclass string. A static
 * initializer fills a seven-entry string table.
 */
package cn.jpush.im.android.protocol.request;

import cn.jiguang.api.JResponse;
import cn.jpush.im.android.core.protocol.command.codec.PacketParser;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.utils.StringUtils;

import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;

public final class MessageResponse extends JResponse {
   private static final String[] strings;
   int subType;
   Packet message;

   public MessageResponse(byte[] data, ByteBuffer body) {
      // The arguments reach the superclass in the opposite order, body before data. The message
      // stays null until parseBody succeeds.
      super(body, data);
   }

   public final Packet getMessage() {
      return this.message;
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
      // The superclass reads its fields first, so getShort sees the buffer positioned just after
      // them; reversing the two calls would misread both.
      super.parseBody();
      this.subType = this.body.getShort();
      ByteBuffer buffer = this.body;

      try {
         this.message = new Packet(PacketParser.parse(buffer));
      } catch (InvalidProtocolBufferException e) {
         // On a parse error, message is left unchanged, so it is still null if no earlier parse
         // succeeded.
         Logger.info(strings[3], strings[2] + StringUtils.toHexString(buffer.array()));
         e.printStackTrace();
      }

   }

   @Override
   public final String toString() {
      // Uses table entry 4 instead of the packet text when no packet has been parsed or set.
      String message = this.message == null?strings[4]:this.message.toString();
      // The text is built as entry 6, then the message text, then entry 5, then the superclass's
      // own string.
      return strings[6] + message + strings[5] + super.toString();
   }

   @Override
   public final void writeBody() {
      // The superclass writes its part before the length-prefixed packet, which matches the read
      // order in parseBody.
      super.writeBody();
      Packet message = this.message;
      if (message != null) {
         byte[] data = message.getProtocol().toByteArray();
         this.subType = data.length;
         Logger.info(strings[0], strings[1] + this.subType);
         this.writeInt2(this.subType);
         this.writeBytes(data);
      }
   }

   // Decodes the obfuscated string table.
   static {
      // There are seven slots: state -1 fills index 0, each state k from 0 to 4 fills index k + 1,
      // and state 5 fills index 6 and ends the loop.
      String[] decoded = new String[7];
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
               // The key cycles through five values by position; for example, position 8 gives 8 %
               // 5 = 3 and so key 7.
               int keyIndex = pos;

               while (true) {
                  char c = chars[pos];
                  int key;
                  switch (keyIndex % 5) {
                  case 0:
                     key = 40;
                     break;
                  case 1:
                     key = 75;
                     break;
                  case 2:
                     key = 21;
                     break;
                  case 3:
                     key = 7;
                     break;
                  default:
                     key = 34;
                  }

                  // XOR is commutative, so key ^ c gives the same result as the c ^ key form used
                  // in the other classes.
                  chars[pos] = (char) (key ^ c);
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

            // When pos reaches the length, the finished string is interned and stored, and the
            // state advances to the next slot.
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
                  encoded = "";
                  state = 2;
                  index = 3;
                  break;
               case 2:
                  decoded[index] = value;
                  encoded = "";
                  state = 3;
                  index = 4;
                  break;
               case 3:
                  decoded[index] = value;
                  encoded = "";
                  state = 4;
                  index = 5;
                  break;
               case 4:
                  decoded[index] = value;
                  index = 6;
                  encoded = "";
                  state = 5;
                  break;
               case 5:
                  decoded[index] = value;
                  // The static table becomes visible only after the seventh string has been
                  // stored.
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
