/*
 * Sends a type-18 request that carries a list of message ids and handles its reply. The
 * constructor stores the ids, and buildPacket wraps them in a Type18Payload packet. When a reply
 * comes, a task runs; if the reply code is 0, it passes each id to UserInfoCache.setUserFlag with
 * true. The task then continues into an ErrorCallback that carries the reply's code and message.
 * Timeout and failure report fixed error codes.
 */
package cn.jpush.im.android.protocol.request;

import cn.jpush.im.android.core.protocol.Type5Protos.Type18Payload;
import cn.jpush.im.android.db.UserInfoCache;
import cn.jpush.im.android.task.Task;

import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.concurrent.Callable;

public final class DeleteMessagesRequest extends CallbackRequest {
   private static final String tag;
   @Expose
   List<Long> messageIds;

   public DeleteMessagesRequest(List<Long> messageIds, long appKey, long rid) {
      // The argument order differs from this constructor's: rid comes before appKey here.
      super(18, rid, appKey);
      this.messageIds = messageIds;
   }

   @Override
   final Packet buildPacket(long rid, String mtext) {
      Type18Payload body = Type18Payload.newBuilder().addAllIds(this.messageIds).build();
      // Command 18 in the packet matches the request type given to the superclass constructor.
      return new Packet(18, 1, rid, mtext, body);
   }

   @Override
   public final void onTimeout() {
      // Timeouts report code 871201 with the static tag, not with any detail from the reply.
      this.reportError(871201, tag);
   }

   @Override
   public final void onResponse(final Packet packet) {
      // The code and message for the ErrorCallback are read from packet.meta on the calling
      // thread, when the continuation is built. The continuation then runs on this request's
      // executor after the task.
      Task.call(new Callable() {
         @Override
         public final Object call() throws Exception {
            if (packet.meta.getCode() == 0) {
               List<Long> ids = DeleteMessagesRequest.this.messageIds;
               if (ids != null) {
                  for (Long id : ids) {
                     // Each boxed id is unboxed to a primitive long before it is passed to the
                     // cache.
                     long value = id;
                     UserInfoCache.getInstance().setUserFlag(value, true);
                  }
               }
            }

            return null;
         }
      }).continueWith(new CallbackRequest.ErrorCallback(this, packet.meta.getCode(), packet.meta.getMessage().toStringUtf8()), this.getExecutor());
   }

   @Override
   public final void onFailure(String errorObject) {
      // Failures report code 871300 and pass the caller's error text through, where onTimeout uses
      // the tag.
      this.reportError(871300, errorObject);
   }

   // Decodes the obfuscated string constant.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int pos = 0;
      if (length <= 1 || length > pos) {
         do {
            // keyIndex follows pos, so each character's key depends only on its position. For
            // example, position 7 gives 7 % 5 = 2 and so key 108.
            int keyIndex = pos;

            while (true) {
               char c = chars[pos];
               int key;
               switch (keyIndex % 5) {
               case 0:
                  key = 94;
                  break;
               case 1:
                  key = 40;
                  break;
               case 2:
                  key = 108;
                  break;
               case 3:
                  key = 106;
                  break;
               default:
                  key = 2;
               }

               // XOR with the same key is its own inverse, so each character is transformed in
               // place.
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

      // The interned result becomes the tag that onTimeout reports.
      tag = new String(chars).intern();
   }
}
