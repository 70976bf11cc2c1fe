/*
 * Sends one chat message. buildPacket turns the message id, content JSON and sending options into
 * a type-4 packet. The answer, a timeout or a failure each go through BaseSendRequest, which marks
 * the message sent or failed in its conversation and then reports to the callback. A response code
 * of 0 counts as success. A timeout reports 871201 and a failure 871300, and both mark the message
 * failed first.
 */
package cn.jpush.im.android.protocol.request;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.core.protocol.message.MessageBodyMessage;
import cn.jpush.im.android.core.protocol.Type3Protos.Type4Payload;
import cn.jpush.im.android.core.protocol.message.MessageNotification;
import cn.jpush.im.android.core.protocol.message.MessageOption;

import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;

public final class SendMessageRequest extends BaseSendRequest {
   /**
    * Set once by the static initializer; onTimeout passes it as the error description.
    */
   private static final String tag;
   @Expose
   long messageId;
   private Message message;
   @Expose
   String content;
   MessageSendingOptions sendingOptions;

   /**
    * messageId goes into the packet; msg is the model whose status the outcome updates.
    */
   public SendMessageRequest(long messageId, String content, long targetId, long appKey, MessageSendingOptions opts, Message msg) {
      // BaseSendRequest takes (type, uid, rid): 4 is the request type, appKey fills the uid slot
      // and targetId fills the rid slot.
      super(4, appKey, targetId);
      this.messageId = messageId;
      this.content = content;
      this.sendingOptions = opts;
      this.message = msg;
   }

   @Override
   final Packet buildPacket(long rid, String mtext) {
      Type4Payload.Builder msgBuilder = Type4Payload.newBuilder().setMsgId(this.messageId);
      // Options may be null. A default set is then made and kept in the field, so onResponse later
      // hands handleResponse that same object.
      if(this.sendingOptions == null) {
         this.sendingOptions = new MessageSendingOptions();
      }

      // With null content the packet carries only the message id, with no body, notification or
      // option fields.
      if(this.content != null) {
         MessageNotification notification = MessageNotification.newBuilder().setCustomEnabled(this.sendingOptions.isCustomNotficationEnabled()).setAtPrefix(ByteString.copyFromUtf8(this.sendingOptions.getNotificationAtPrefix())).setText(ByteString.copyFromUtf8(this.sendingOptions.getNotificationText())).setTitle(ByteString.copyFromUtf8(this.sendingOptions.getNotificationTitle())).build();
         MessageBodyMessage body = MessageBodyMessage.newBuilder().setContent(ByteString.copyFromUtf8(this.content)).setNotification(notification).build();
         // The payload's flags are negations of the options. retainOffline true gives noOffline
         // false, and showNotification false gives noNotification true; needReceipt is copied as
         // it is.
         MessageOption option = MessageOption.newBuilder().setNoOffline(!this.sendingOptions.isRetainOffline()).setNoNotification(!this.sendingOptions.isShowNotification()).setNeedReceipt(this.sendingOptions.isNeedReadReceipt()).build();
         msgBuilder.setContent(body);
         msgBuilder.setOption(option);
      }

      // rid and mtext are the arguments buildPacket was given, passed on unchanged.
      return new Packet(4, 1, rid, mtext, msgBuilder.build());
   }

   @Override
   public final void onTimeout() {
      // reportError marks the message send_fail in its conversation before the callback hears
      // 871201.
      reportError(this.message, 871201, tag);
   }

   @Override
   public final void onResponse(Packet packet) {
      // Code 0 marks the message send_success; any other code goes through reportError.
      handleResponse(packet, this.message, this.sendingOptions);
   }

   @Override
   public final void onFailure(String target) {
      // The target string becomes the error description that goes with 871300.
      reportError(this.message, 871300, target);
   }

   // Decodes the obfuscated string constant.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int pos = 0;
      if (length <= 1 || length > pos) {
         do {
            int keyIndex = pos;

            while (true) {
               char c = chars[pos];
               int key;
               switch (keyIndex % 5) {
               case 0:
                  key = 14;
                  break;
               case 1:
                  key = 98;
                  break;
               case 2:
                  key = 101;
                  break;
               case 3:
                  key = 54;
                  break;
               default:
                  key = 89;
               }

               chars[pos] = (char) (c ^ key);
               ++keyIndex;
               if (length != 0) {
                  break;
               }

               pos = length;
            }

            pos = keyIndex;
         } while (length > pos);
      }

      // intern() returns the pooled String with these characters.
      tag = new String(chars).intern();
   }
}
