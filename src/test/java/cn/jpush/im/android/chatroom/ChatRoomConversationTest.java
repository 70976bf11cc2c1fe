/*
 * Exercises chat room conversations for a signed-in client. One test feeds a received message and
 * receipts into a room; the others ask for room details and owners and wait for the asynchronous
 * answers. Before each test the client signs in as user 7 and Refreshes is registered on the
 * default EventBus. After each test it is unregistered, UserChangeNotifier is cleared and the
 * client logs out, so events and listeners do not carry into later tests. The waits use waitUntil,
 * which idles the main looper until the condition holds or fails with a timeout.
 */
package cn.jpush.im.android.chatroom;

import static com.privanor.activity.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.protocol.im.receipt.MemberInfo;
import cn.jpush.im.android.util.UserChangeNotifier;
import cn.jpush.im.android.utils.ConversationCache;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A chat room keeps its latest message in memory and fetches the room's details when they are first asked for. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomConversationTest {
    /**
     * Collects every ConversationRefreshEvent posted on the default EventBus while registered; the
     * detail test counts them to know when both rooms were refreshed.
     */
    public static class Refreshes {
        final List<ConversationRefreshEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(ConversationRefreshEvent event) {
            events.add(event);
        }
    }

    private final Refreshes refreshes = new Refreshes();

    @Before
    public void signIn() {
        // Initialises the client with the Robolectric application, then logs in as user 7 under
        // the app key the received message below uses.
        JMessageClient.init(RuntimeEnvironment.getApplication());
        JCoreInterface.login(7L, "app-key", "token");
        EventBus.getDefault().register(refreshes);
    }

    @After
    public void signOut() {
        // Unregistering matters because EventBus.getDefault() outlives this test instance.
        EventBus.getDefault().unregister(refreshes);
        UserChangeNotifier.clear();
        JMessageClient.logout();
    }

    @Test
    public void latestMessageAndReceipts() throws Exception {
        ChatRoomConversation room = new ChatRoomConversation();
        room.setType(ConversationType.chatroom);
        room.setTargetId("900");
        room.setTitle("900");
        ConversationCache.putConversation(room);

        Message msg = room.receiveMessage(new TextContent("hello"), "Ann", "ann", "app-key", 55L, 1000L, "");
        assertSame(msg, room.getLatestMessage());
        // A received chat room message is expected to leave the unread count at 0.
        assertEquals(0, room.getUnReadMsgCnt());
        // Marking id 55, the id passed to receiveMessage, as read must flag the returned message
        // object itself.
        room.markMessagesAsRead(Collections.singletonList(55L));
        assertTrue(((ChatMessage) msg).haveRead());
        // A receipt with an unreceipt count of 3 and mtime 2000 updates the message; the next call
        // carries mtime 1500, which is older, so it must return false and leave 3.
        room.updateReceipts(Collections.singletonList(
                MemberInfo.newBuilder().setMessageId(55L).setUnreceiptCount(3).setMtime(2000L).build()));
        assertEquals(3, msg.getUnreceiptCnt());
        assertFalse("an older receipt is ignored", room.updateMessageReceiptStatus(msg, 1, 1500L));
        assertEquals(3, msg.getUnreceiptCnt());
    }

    @Test
    public void roomDetailsAndOwnersComeFromTheServerThroughThePushConnection() throws Exception {
        // Results go into arrays so that the loop, the lambdas and the anonymous callbacks can
        // write them without reassigning captured locals.
        ChatRoomDetail[] details = new ChatRoomDetail[2];
        UserInfo[] owners = new UserInfo[2];
        for (int i = 0; i < 2; i++) {
            ChatRoomConversation room = new ChatRoomConversation();
            room.setType(ConversationType.chatroom);
            room.setTargetId(String.valueOf(900 + i));
            ConversationCache.putConversation(room);
            // getTargetInfo returns a ChatRoomDetail at once; the names asserted below arrive
            // later, with one ConversationRefreshEvent per room, which is what the wait counts.
            details[i] = (ChatRoomDetail) room.getTargetInfo();
        }
        waitUntil(() -> refreshes.events.size() == 2);
        assertEquals("Garden club", details[0].getName());
        assertEquals("Chess club", details[1].getName());
        for (int i = 0; i < 2; i++) {
            final int n = i;
            // Owner lookups are asynchronous; each callback stores its result under n, a copy of
            // i, because an inner class can capture only an effectively final variable.
            details[i].getOwnerInfo(new GetUserInfoCallback() {
                @Override
                public void gotResult(int code, String message, UserInfo info) {
                    owners[n] = info;
                }
            });
        }
        waitUntil(() -> owners[0] != null && owners[1] != null);
        assertEquals("rose", owners[0].getUserName());
        assertEquals("rook", owners[1].getUserName());
    }

    @Test
    public void ownerLookupOfARoomTheServerDoesNotKnowAnswersTheCallback() throws Exception {
        // Integer.MIN_VALUE marks that the callback has not run yet; any code it passes ends the
        // wait, and the test then only requires the returned UserInfo to be null.
        final int[] codes = {Integer.MIN_VALUE};
        final UserInfo[] owner = new UserInfo[1];
        // 950 is a room id for which this test creates no conversation.
        new ChatRoomDetail(950L).getOwnerInfo(new GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String message, UserInfo info) {
                owner[0] = info;
                codes[0] = code;
            }
        });
        waitUntil(() -> codes[0] != Integer.MIN_VALUE);
        assertNull(owner[0]);
    }
}
