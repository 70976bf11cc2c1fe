package cn.jpush.im.android.helpers.dispatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.proto.sync.event.GroupEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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

    private static GroupEvent event(long msgId, int type) {
        return GroupEvent.newBuilder().setMsgId(msgId).setGroupId(300L).setEventType(type).addMemberIds(ME).build();
    }

    @Test
    public void membershipEventsMergeInMessageOrder() {
        GroupEventHandler addedThenLeft = (GroupEventHandler) MessageHandlerFactory.createHandler(3, 0);
        addedThenLeft.onResponse("", Arrays.asList(event(2L, 0x09), event(1L, 0x0A)), 0);
        assertFalse(addedThenLeft.fetchRequired);

        GroupEventHandler leftThenAdded = (GroupEventHandler) MessageHandlerFactory.createHandler(3, 0);
        leftThenAdded.onResponse("", Arrays.asList(event(2L, 0x0A), event(1L, 0x09)), 0);
        assertTrue(leftThenAdded.fetchRequired);
    }
}
