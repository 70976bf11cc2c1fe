/*
 * Supplies a map screen with two things: an ordered set of marker animation frames, and a device's
 * fence list fetched from the server. getSelectTwinkerMarker picks one of seven 45-frame drawable
 * sequences from an online flag and a status string, refills the one list the instance holds, and
 * returns that same list each time. getEfenceData sends one HTTP request through HttpHelper, turns
 * the JSON reply into EfenceBean objects and passes them, or the error text, to the caller's
 * IListCallBack. The two methods share no state, so they can be called in any order.
 */
package com.privanor.activity.index.watch_old.mvp;

import android.app.Activity;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.privanor.entity.BaseListData;
import com.privanor.entity.EfenceBean;
import com.privanor.interfaces.IListCallBack;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.entity_util.SerialUtil;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The only field is the reusable frame list. There is no request state, so each method can be
 * called any number of times, and the network method never reads or changes what the frame method
 * built.
 */
public class EfenceModel {
    /**
     * Reused output buffer for getSelectTwinkerMarker. It is created once with the instance,
     * emptied and refilled on every call, and returned by reference rather than copied. After a
     * call it holds exactly 45 descriptors, because every branch adds frames 00000 through 00044
     * of one sequence.
     */
    private ArrayList<BitmapDescriptor> list = new ArrayList<BitmapDescriptor>();

    /**
     * Chooses the sequence in two steps: isOnLine picks the on set or the off set, then steps
     * picks a sequence within that set, with a watch sequence as the fallback. For example,
     * isOnLine 1 with steps "7" yields the 45 phone_on frames, and isOnLine 0 with steps "7"
     * yields the 45 phone_off frames. steps must not be null, because a Java switch on a null
     * String throws NullPointerException before any case is tested.
     */
    public ArrayList<BitmapDescriptor> getSelectTwinkerMarker(int isOnLine, String steps) {
        if (list != null) {
            // Emptying first keeps each result to a single 45-frame sequence. Without it, a second
            // call would append after the earlier frames, and the list would grow to 90, then 135,
            // mixing two animations. Because the same object is returned, any list a caller kept
            // from an earlier call is emptied here as well.
            list.clear();
        }
        // Only the exact value 1 selects the on sequences. 0, 2, -1 or any other number takes the
        // else branch and gets an off sequence.
        if (isOnLine == 1) {
            // Java matches String cases with equals, so only the exact texts "0", "9", "3" and "7"
            // select a case. Values such as "00", " 3" or "3 " go to the default branch.
            switch (steps) {
                // Case "0" and the default branch of this switch add the same watch_green frames.
                // An explicit "0" and an unrecognised value therefore produce identical lists.
                case "0":
                    // Frames go in ascending suffix order, so a frame's list index equals its
                    // numeric suffix: index 0 holds watch_green_00000 and index 12 holds
                    // watch_green_00012. Each fromResource call asks BitmapDescriptorFactory for a
                    // new descriptor, so nothing built here is reused by the next call.
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00043));
                    // Frame 00044 lands at index 44 and is the last one added. Any code indexing
                    // into the result must stay within 0 to 44.
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00044));
                    // Every case ends with break. Without one, execution would fall into the next
                    // case and append its frames too, giving 90 descriptors from two different
                    // sequences.
                    break;
                // Case "9" exists only in the on set and uses the green_ frames, which are
                // separate drawables from the watch_green_ frames of case "0". When isOnLine is
                // not 1, the same "9" matches no case and ends in the watch_off default.
                case "9":
                    // Same shape as the other cases: 45 frames, suffixes 00000 to 00044, with
                    // green_00000 at index 0.
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.green_00044));

                    // Ends the "9" case with the list at 45 green_ frames. The blank line above it
                    // does not change that count.
                    break;
                // Case "3" selects the sleep_on frames. The off set has a matching "3" case that
                // selects sleep_off, so for this status only the on/off variant depends on
                // isOnLine.
                case "3":
                    // sleep_on_00000 is at index 0, and the sequence runs to sleep_on_00044 at
                    // index 44.
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_on_00044));
                    // Stops the "3" case before "7", so the sleep_on result never picks up
                    // phone_on frames.
                    break;
                // Case "7" selects the phone_on frames and, like "3", has a phone_off counterpart
                // in the off set.
                case "7":
                    // phone_on_00000 starts the sequence at index 0; 45 frames follow in suffix
                    // order.
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_on_00044));
                    break;
                // Reached by every steps value other than "0", "9", "3" and "7". It adds the same
                // 45 watch_green frames as case "0", so an unlisted status still leaves the list
                // full rather than empty.
                default:
                    // These lines repeat case "0" exactly. Changing the frames of one without the
                    // other makes "0" and unlisted values look different on the map.
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_green_00044));

                    // The switch has handled every possible non-null steps value at this point, so
                    // the on set always returns 45 frames.
                    break;
            }
        } else {
            // Off set: the same status strings select the off variants, except that "9" has no
            // case here and falls to the default.
            switch (steps) {
                // Case "0" and the default branch of this switch both add watch_off frames. This
                // mirrors the on set, where both add watch_green frames.
                case "0":
                    // watch_off_00000 is at index 0 and watch_off_00044 at index 44, matching the
                    // index layout of the on sequences.
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00044));
                    // Ends the "0" case so the sleep_off frames of case "3" are not appended after
                    // the watch_off frames.
                    break;
                // Case "3" selects the sleep_off frames, the off counterpart of sleep_on in the on
                // set.
                case "3":
                    // 45 sleep_off frames, suffixes 00000 to 00044, in index order.
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.sleep_off_00044));

                    break;
                // Case "7" selects the phone_off frames, the off counterpart of phone_on.
                case "7":
                    // phone_off_00000 at index 0 through phone_off_00044 at index 44.
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.phone_off_00044));
                    break;
                // Catches every steps value not listed in this switch, including "9". For example,
                // isOnLine 0 with steps "9" returns watch_off frames, not any green sequence.
                default:
                    // Identical to the "0" case of this switch: the same 45 watch_off descriptors
                    // in the same order.
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00000));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00001));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00002));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00003));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00004));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00005));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00006));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00007));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00008));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00009));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00010));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00011));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00012));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00013));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00014));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00015));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00016));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00017));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00018));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00019));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00020));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00021));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00022));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00023));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00024));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00025));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00026));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00027));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00028));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00029));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00030));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00031));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00032));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00033));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00034));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00035));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00036));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00037));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00038));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00039));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00040));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00041));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00042));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00043));
                    list.add(BitmapDescriptorFactory.fromResource(R.drawable.watch_off_00044));

                    break;
            }

        }

        // Returns the field itself, not a copy, so the caller gets a live list. For instance, a
        // caller that stores the result for isOnLine 1 and steps "3", then calls again with steps
        // "7", finds its stored list now holds phone_on frames. A caller that needs an earlier
        // sequence to survive has to copy it before calling again.
        return list;

    }

    /**
     * Fetches the fence list for one device. It reports through callBack: onSuccess with the
     * parsed list when HttpHelper delivers a reply, onFail with the error text otherwise. The
     * result reaches the caller only through callBack, never as a return value. callBack is final
     * because the anonymous callback below reads it.
     */
    public void getEfenceData(Activity act, String deviceId, final IListCallBack<EfenceBean> callBack) {
        // The URL comes from HttpUrls.getEfenceData(deviceId), so the device is selected through
        // the request URL. The arguments act, 2, null and false are passed to doRequest unchanged.
        HttpHelper.getInstance().doRequest(act, HttpUrls.getEfenceData(deviceId), 2, null, false, new INetWorkCallBack() {
            // onNext receives the reply body as a String, and parsing happens here, after
            // HttpHelper has delivered the reply.
            @Override
            public void onNext(String json) {
                // The anonymous TypeToken subclass captures the full generic type
                // BaseListData<EfenceBean> as a java.lang.reflect.Type, which is passed to the
                // parser so the elements come out as EfenceBean. A plain class literal could not
                // carry that element type because of erasure.
                BaseListData<EfenceBean> phoneList = SerialUtil.jsonToObject(json, new TypeToken<BaseListData<EfenceBean>>() {
                }.getType());
                // This local list is a different variable from the frame-list field of the same
                // name; it shadows the field inside onNext. A fence reply therefore never changes
                // the marker frames held by the model.
                List<EfenceBean> list = phoneList.getList();
                // The list from getList goes to onSuccess as is, with no filtering, sorting or
                // copying here, so the caller sees exactly the entries the parsed reply contains.
                callBack.onSuccess(list);
            }

            // Error path: only a message string arrives, and no fence data is produced.
            @Override
            public void onErro(String message) {
                // The message goes to onFail unchanged, and onSuccess is not called on this path.
                // For each delivery, the caller receives one of the two outcomes.
                callBack.onFail(message);
            }
        });

    }
}
