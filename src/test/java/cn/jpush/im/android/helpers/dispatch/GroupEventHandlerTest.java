/*
 * Checks group event handling while signed in as ME: the merge of membership events that arrive
 * out of order, and the approval event raised for an event whose extra carries an event id. The
 * events are built for group 300 with ME as the only member, and the handlers come from
 * MessageHandlerFactory.
 */
package cn.jpush.im.android.helpers.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.proto.sync.event.GroupEvent;

import com.google.protobuf.ByteString;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Group events merge in message order: the group is fetched again only when the user ends up added to it. */
@RunWith(RobolectricTestRunner.class)
public class GroupEventHandlerTest {
    private static final long ME = 7L;

    @Before
    public void signIn() {
        JCoreInterface.login(ME, "app-key", "token");
    }

    @After
    public void signOut() {
        JCoreInterface.logout();
    }

    /**
     * Builds an event of the given type for group 300 naming the signed-in user; msgId sets the
     * order in which the handler has to apply it.
     */
    private static GroupEvent event(long msgId, int type) {
        return GroupEvent.newBuilder().setMsgId(msgId).setGroupId(300L).setEventType(type).addMemberIds(ME).build();
    }

    @Test
    public void membershipEventsMergeInMessageOrder() {
        GroupEventHandler addedThenLeft = (GroupEventHandler) MessageHandlerFactory.createHandler(3, 0);
        // Both lists put the higher msgId first, so the handler must order the events by msgId,
        // and the type of the later message decides. Here msg 2 has type 0x09 and fetchRequired
        // stays false; below, msg 2 has type 0x0A and fetchRequired becomes true.
        addedThenLeft.onResponse("", Arrays.asList(event(2L, 0x09), event(1L, 0x0A)), 0);
        assertFalse(addedThenLeft.fetchRequired);

        GroupEventHandler leftThenAdded = (GroupEventHandler) MessageHandlerFactory.createHandler(3, 0);
        leftThenAdded.onResponse("", Arrays.asList(event(2L, 0x0A), event(1L, 0x09)), 0);
        assertTrue(leftThenAdded.fetchRequired);
    }

    /**
     * Records each GroupApprovedNotificationEvent posted while registered.
     */
    public static class Approvals {
        final List<GroupApprovedNotificationEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(GroupApprovedNotificationEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aMemberAddedEventNamingItsApprovalTellsOfTheKeepersApproval() {
        Approvals approvals = new Approvals();
        EventBus.getDefault().register(approvals);
        // Unregistered in finally, so a failure here does not leave the subscriber on the shared
        // default bus for later tests.
        try {
            GroupApprovedNotificationEvent.processAndSendGroupApprovedEvent(GroupEvent.newBuilder().setGroupId(300L)
                    .setEventType(0x0A).setExtra(ByteString.copyFromUtf8("{\"event_id\":77}")).build());
        } finally {
            EventBus.getDefault().unregister(approvals);
        }
        // Exactly one event is expected, not an automatic approval, carrying the 77 from the extra
        // JSON as its approval event id.
        assertEquals(1, approvals.events.size());
        assertFalse(approvals.events.get(0).isAutoApproval());
        assertEquals(77L, approvals.events.get(0).getApprovalEventId());
    }
}
