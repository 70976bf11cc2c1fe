/*
 * Serializes a filled EventNotificationContent with toJson and parses it back through
 * MessageContent.fromJson with its content type, expecting the same class with the same event
 * type, operator and user names.
 */
package cn.jpush.im.android.api.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jpush.im.android.api.enums.ContentType;

import org.junit.Test;

import java.util.Arrays;

/** A message body stored as JSON comes back as the content class of its type. */
public class MessageContentTest {
    @Test
    public void eventNotificationSurvivesJsonRoundTrip() {
        EventNotificationContent sent = new EventNotificationContent();
        sent.eventNotificationType = EventNotificationContent.EventNotificationType.group_member_added;
        sent.operator = 42L;
        sent.userIds.add(5L);
        sent.userNames.add("ann");

        // fromJson picks the concrete class from the ContentType argument, which is why the
        // instance type is asserted before the cast.
        MessageContent back = MessageContent.fromJson(sent.toJson(), ContentType.eventNotification);
        assertTrue(back instanceof EventNotificationContent);
        EventNotificationContent event = (EventNotificationContent) back;
        assertEquals(EventNotificationContent.EventNotificationType.group_member_added,
                event.getEventNotificationType());
        assertEquals(42L, event.getOperator());
        assertEquals(Arrays.asList("ann"), event.getUserNames());
    }
}
