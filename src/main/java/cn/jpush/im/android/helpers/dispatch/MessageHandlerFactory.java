/*
 * Picks the sync handler for an incoming packet from its bridge and sub opcodes, logging both
 * values first. Checks run in a fixed order and the first match wins. A packet matching none of
 * them gets a default handler.
 */
package cn.jpush.im.android.helpers.dispatch;

import cn.jpush.im.android.util.Logger;

public class MessageHandlerFactory {
    private static final String TAG = MessageHandlerFactory.class.getSimpleName();

    private static final String[] strings;

    static {
        // Each string is stored XOR-encoded with a five-value key, cycled by character position.
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                int keyIndex = index % 5;
                chars[index] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 25 : 60 : 2 : 99 : 21));
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Bridge opcode 3 always maps to group events. Each later branch matches on its own bridge
     * opcode or on a sub-opcode test, so a sub-opcode accepted by an earlier test wins over a
     * later bridge opcode. For example, bridge 7 with a sub-opcode that GroupApprovalSyncHandler
     * accepts returns an approval handler.
     */
    public static SyncTask<?> createHandler(int bridge_opcode, int sub_opcode) {
        Logger.debug(TAG, new StringBuilder(strings[0]).append(bridge_opcode).append(strings[1]).append(sub_opcode).toString());
        if (0x03 == bridge_opcode) {
            return new GroupEventHandler();
        }
        if (0x06 == bridge_opcode || GroupApprovalSyncHandler.canHandle(sub_opcode)) {
            return new GroupApprovalSyncHandler();
        }
        if (0x07 == bridge_opcode || ContactListSyncHandler.canHandle(sub_opcode)) {
            return new ContactListSyncHandler();
        }
        if (0x08 == bridge_opcode || SyncResponseHandler.isSuccessCode(sub_opcode)) {
            return new SyncResponseHandler();
        }
        if (0x09 == bridge_opcode || OfflinePromptHandler.isPromptCode(sub_opcode)) {
            // The flag is true only when bridge opcode 9 matched, not when the prompt-code test
            // did.
            return new OfflinePromptHandler(0x09 == bridge_opcode);
        }
        return new DefaultSyncHandler();
    }
}
