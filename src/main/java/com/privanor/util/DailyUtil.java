/*
 * Turns an eight-character binary string of weekday flags into Chinese day labels. The static
 * block gives 周六 bit value 1, 周五 2, and so on up to 周日 64, so everyDay is 127. It stores the days
 * in listDaily in display order, Sunday to Saturday. dailyConvert returns 一次 for no days, 每天 for
 * all seven, and otherwise the chosen names joined by "|".
 */
package com.privanor.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DailyUtil {
    //国际化注意
    private static final int once = 0;
    private static final int everyDay;
    private static final List<DailyInfo> listDaily = new ArrayList<>();

    static{
        String str1 = "周六|";
        String str2 = "周五|";
        String str3 = "周四|";
        String str4 = "周三|";
        String str5 = "周二|";
        String str6 = "周一|";
        String str7 = "周日|";
        // 周六为最低位，周日为最高位
        String[] arr = {str1,str2,str3,str4,str5,str6,str7};
        // 显示顺序：周日到周六
        String[] sortArr = {str7,str6,str5,str4,str3,str2,str1};
        HashMap<String,DailyInfo> map = new HashMap<>();
        int sum = 0;
        // val doubles each pass, giving 1, 2, 4 … 64, and their sum is 127.
        for(int i = 0,val = 1;i<arr.length;i++,val*=2){
            map.put(arr[i],new DailyInfo(arr[i],val));
            sum+=val;
        }
        sort(map,sortArr);
        everyDay = sum;
    }

    public DailyUtil() {

    }

    public static String dailyConvert(String daily){
        if(daily==null||daily.length()!=8){
            Log.e("DailyUtil","dailyConvert -> daily is null || daily length not equals 8");
            return null;
        }
        // A non-binary character throws NumberFormatException, which is not caught. For
        // "11111111", 255 becomes byte -1, and masking with 127 yields 127, so the top bit is
        // ignored.
        byte dailyByte = Integer.valueOf(daily,2).byteValue();
        if((dailyByte&everyDay)==once){
            return "一次";
        }else if((dailyByte&everyDay)==everyDay){
            return "每天";
        }else {
            StringBuilder builder = new StringBuilder();
            for(DailyInfo info:listDaily){
                String name = info.name;
                int val = info.val;
                // For "01000001" (65), the bits for 周日 (64) and 周六 (1) match, which builds
                // "周日|周六|".
                if((dailyByte&val)==val){
                    builder.append(name);
                }
            }
            String s = builder.toString();
            // This drops the trailing "|", so the earlier example returns "周日|周六".
            return s.substring(0,s.length()-1);
        }

    }


    private static void sort(HashMap<String,DailyInfo> map,String[] arr){
        for(int i = 0;i<arr.length;i++){
            DailyInfo info = map.get(arr[i]);
            if(info!=null){
                listDaily.add(info);
            }
        }
    }


    private static class DailyInfo {
        public DailyInfo(String name,int val) {
            this.name = name;
            this.val = val;
        }
        String name;
        int val;
    }
}
