/*
 * From the settings screen, opens the user-information note and checks that it ends up showing the
 * name the server returns instead of the locally stored nickname. It then checks that the second
 * entry starts CollectTransTipsActivity.
 */
package com.privanor.activity.setting.more;

import static com.privanor.activity.UserSteps.signInSeededMember;
import static com.privanor.activity.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.setting.collect.CollectTransTipsActivity;
import com.privanor.activity.setting.collect.CollectUserTipsActivity;
import com.privanor.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen's two notes on what the app collects. */
@RunWith(RobolectricTestRunner.class)
public class CollectTipsTest {

    @Test
    public void theUserInfoNoteShowsTheMembersNicknameFromTheServer() throws Exception {
        signInSeededMember();
        // A different nickname is stored locally first, so the wait below passes only if the note
        // replaces the stored value with the one from the server.
        BaseApplication.getInstances().setKeyValue("nickname", "旧昵称");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_collect_user_tips).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(CollectUserTipsActivity.class.getName(), opened.getComponent().getClassName());
        // The note is built from the intent that settings started, so it gets the same extras.
        Activity note = Robolectric.buildActivity(CollectUserTipsActivity.class, opened).setup().get();
        TextView content = note.findViewById(R.id.tv_collect_user_content);
        // The server reply arrives asynchronously, so the test polls instead of asserting at once.
        waitUntil(() -> "王小明".equals(content.getText().toString()));

        settings.findViewById(R.id.tv_collect_trans_tips).performClick();
        assertEquals(CollectTransTipsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
