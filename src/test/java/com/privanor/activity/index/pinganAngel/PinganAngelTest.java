/*
 * Walks the home-service booking flow. Choosing a city decides whether confirm shows or a
 * not-served message does. A served city leads to choosing the person served and then to the order
 * form, which takes a submit only while the agreement box is ticked and checks address, phone,
 * date and time in that order. A submit leads to the result screen, whose confirm goes to
 * MainActivity. Each screen is built from the intent the previous one started, so the city and
 * selObjectName extras travel as the app sends them. click() runs the main looper after every tap.
 */
package com.privanor.activity.index.pinganAngel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pingantong.main.R;
import com.privanor.activity.main.MainActivity;
import com.privanor.dialog.ChangeAddressDetailDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Home-service booking: the city, the person served, the order's details, the result. */
@RunWith(RobolectricTestRunner.class)
public class PinganAngelTest {

    @Test
    public void onlyServedCitiesGoOn() {
        PinganAngelActivity angel = Robolectric.buildActivity(PinganAngelActivity.class).setup().get();
        // A city without service hides confirm and shows the apology message; the city label joins
        // province and city.
        chooseCity(angel, "北京市", "朝阳区");
        assertEquals("北京市朝阳区", text(angel, R.id.city));
        assertEquals(View.GONE, angel.findViewById(R.id.confirm).getVisibility());
        assertEquals("非常抱歉，您所选城市暂时未开通服务", text(angel, R.id.msg));

        // A served city reverses that: confirm shows and the message is hidden.
        chooseCity(angel, "福建省", "漳州市");
        assertEquals(View.VISIBLE, angel.findViewById(R.id.confirm).getVisibility());
        assertEquals(View.GONE, angel.findViewById(R.id.msg).getVisibility());
    }

    @Test
    public void anOrderNeedsAddressPhoneDateAndTimeAndTheAgreementBox() {
        // Built directly with the extras the person screen would pass, so the form can be tested
        // on its own.
        Intent intent = new Intent().putExtra("city", "广东省佛山市禅城区").putExtra("selObjectId", 1)
                .putExtra("selObjectName", "爸爸");
        ServiceOrderDetailActivity order = Robolectric.buildActivity(ServiceOrderDetailActivity.class, intent).setup().get();
        View submit = order.findViewById(R.id.btn_submit);
        // The box starts unticked: the clicks go on, off (checked next), then on again, and only
        // then does submit take clicks.
        click(order.findViewById(R.id.has_read));
        click(order.findViewById(R.id.has_read));
        assertFalse(submit.isClickable());
        click(order.findViewById(R.id.has_read));
        assertTrue(submit.isClickable());

        // The messages in the order the form checks them; each following step fills in one more
        // field.
        String[] missing = {"请输入详细地址", "请输入服务对象电话", "请选择服务日期"};
        click(submit);
        assertEquals(missing[0], ShadowToast.getTextOfLatestToast());
        ((TextView) order.findViewById(R.id.service_address)).setText("祖庙路 3 号");
        click(submit);
        assertEquals(missing[1], ShadowToast.getTextOfLatestToast());
        ((TextView) order.findViewById(R.id.service_phone)).setText("13900002222");
        click(submit);
        assertEquals(missing[2], ShadowToast.getTextOfLatestToast());
        ((TextView) order.findViewById(R.id.service_date)).setText("2030-01-05");
        click(submit);
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
        // No validation step starts the result screen.
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void aBookingGoesFromTheCityToThePersonToTheOrderToItsResultAndHome() {
        PinganAngelActivity angel = Robolectric.buildActivity(PinganAngelActivity.class).setup().get();
        chooseCity(angel, "广东省", "佛山市");
        click(angel.findViewById(R.id.confirm));
        Intent toObject = shadowOf(angel).getNextStartedActivity();
        assertEquals(ServiceObjectActivity.class.getName(), toObject.getComponent().getClassName());

        ServiceObjectActivity object = Robolectric.buildActivity(ServiceObjectActivity.class, toObject).setup().get();
        // Row 1 is the second person, whose name must travel on as selObjectName.
        click(row(object, 1));
        click(object.findViewById(R.id.btn_next));
        Intent toOrder = shadowOf(object).getNextStartedActivity();
        assertEquals("妈妈", toOrder.getStringExtra("selObjectName"));

        ServiceOrderDetailActivity order = Robolectric.buildActivity(ServiceOrderDetailActivity.class, toOrder).setup().get();
        // The city chosen on the first screen reaches the order form unchanged.
        assertEquals(text(angel, R.id.city), text(order, R.id.service_city));
        ((TextView) order.findViewById(R.id.service_address)).setText("祖庙路 3 号");
        ((TextView) order.findViewById(R.id.service_phone)).setText("13900002222");
        pickDateAndTime(order);
        click(order.findViewById(R.id.has_read));
        click(order.findViewById(R.id.btn_submit));
        Intent toResult = shadowOf(order).getNextStartedActivity();
        // A valid submit starts the result screen with jumpTo set to success.
        assertEquals("success", toResult.getStringExtra("jumpTo"));

        SubmitResultActivity result = Robolectric.buildActivity(SubmitResultActivity.class, toResult).setup().get();
        assertEquals("提交成功", text(result, R.id.msg));
        click(result.findViewById(R.id.confirm));
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    /** Opens the address dialog, turns its wheels to the province and city and confirms. */
    private static void chooseCity(PinganAngelActivity angel, String province, String city) {
        click(angel.findViewById(R.id.city));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the address dialog, and showing, before its wheels are set.
        assertTrue(dialog instanceof ChangeAddressDetailDialog && dialog.isShowing());
        ((ChangeAddressDetailDialog) dialog).setAddress(province, city);
        ArrayList<View> found = new ArrayList<>();
        // Finds the confirm button by its text in the dialog's view tree and clicks the first
        // match.
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
        idle();
    }

    private static void pickDateAndTime(ServiceOrderDetailActivity order) {
        click(order.findViewById(R.id.service_date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months passed to updateDate count from 0, so 0 is the first month.
        date.updateDate(2030, 0, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        click(order.findViewById(R.id.service_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 9:05 and confirms with the positive button, as for the date.
        time.updateTime(9, 5);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out at 480x800 so positions within that area have views to click.
     */
    private static View row(Activity activity, int position) {
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap: ButterKnife takes the next tap only after the main looper has run. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs the tasks pending on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
