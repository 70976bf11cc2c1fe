/*
 * Signs in the seeded member, opens the message screen and picks each tab's fragment by its
 * position in the fragment manager. On the order tab the test checks the first page of ten rows, a
 * pull-up that loads an eleventh, and a delete by long-press with confirmation. On the health tab
 * it checks the text rows of two consultations and that the empty view is hidden. The tall screen
 * qualifier gives the RecyclerView room to lay out every loaded row as a child view.
 */
package com.privanor.activity.message;

import static com.privanor.activity.UserSteps.column;
import static com.privanor.activity.UserSteps.pullUp;
import static com.privanor.activity.UserSteps.signInSeededMember;
import static com.privanor.activity.UserSteps.texts;
import static com.privanor.activity.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pingantong.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The message screen's order and health tabs for the signed-in member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MessageScreenTest {

    @Test
    public void theOrderTabPagesTheMembersOrderMessagesAndOneIsDeleted() throws Exception {
        signInSeededMember();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messages.findViewById(R.id.order).performClick();
        // Index 2 depends on the order in which the screen adds its fragments, so changing that
        // order would point this test at a different page.
        View page = messages.getSupportFragmentManager().getFragments().get(2).getView();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Ten titles mark the first page as loaded; the content column is read only after that.
        waitUntil(() -> column(list, R.id.message_adapter_title).size() == 10);
        List<String> first = column(list, R.id.message_adapter_content);
        assertEquals("订单 CZ20240520100 已处理完成。", first.get(0));
        // Asserts that a title which is not an order message is absent from the order tab.
        assertFalse(column(list, R.id.message_adapter_title).contains("欢迎使用"));

        // pullUp on the refresh layout asks for the next page; the count then goes from 10 to 11,
        // so the second page adds one row after the first ten.
        pullUp(list, page.findViewById(R.id.srl));
        waitUntil(() -> column(list, R.id.message_adapter_title).size() == 11);
        assertEquals("订单 CZ20240520090 已处理完成。", column(list, R.id.message_adapter_content).get(10));

        // Child 1 is the second row; its content is first.get(1), which is checked after the
        // delete.
        list.getChildAt(1).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除选中消息?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion is applied after the posted click has run, so the list is read only after
        // the looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> left = column(list, R.id.message_adapter_content);
        // Eleven rows minus one leaves 10; the deleted text is gone and the first row keeps its
        // place.
        assertEquals(10, left.size());
        assertFalse(left.contains(first.get(1)));
        assertEquals(first.get(0), left.get(0));
    }

    @Test
    public void theHealthTabListsTheMembersConsultationsGoingOnFirst() throws Exception {
        signInSeededMember();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messages.findViewById(R.id.health).performClick();
        // Index 3 is taken to be the health page, by the same fragment order as above.
        Fragment health = messages.getSupportFragmentManager().getFragments().get(3);
        // Four texts are two consultations, each giving a question followed by a line made of
        // name, time and state.
        waitUntil(() -> texts(health.getView().findViewById(R.id.problem_list)).size() == 4);
        // The row at 1716256800000 ms comes before the one at 1716084000000 ms, so the later
        // consultation is listed first.
        assertEquals(Arrays.asList("最近总是头晕，需要做什么检查？", "王建国 | " + at(1716256800000L) + " | 已回复",
                "血压偏高可以吃哪些水果？", "李秀英 | " + at(1716084000000L) + " | 待回复"),
                texts(health.getView().findViewById(R.id.problem_list)));
        assertTrue(health.getView().findViewById(R.id.problem_empty).getVisibility() != View.VISIBLE);
    }

    /**
     * Formats in the JVM's default time zone, so the expected text follows whatever zone the test
     * runs in.
     */
    private static String at(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
