package com.privanor.view.dialog;

/**
 * Calendar helper of the time selection dialogs.
 */
public class CommonTimeSelectDialog {

    /**
     * Number of days of the given month (1-12) of the given year, counting 29 for February of a
     * leap year.
     */
    public static int getSpecificYearMonthMaxDay(int year, int month) {
        switch (month) {
            case 2:
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }
}
