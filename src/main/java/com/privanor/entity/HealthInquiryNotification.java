/*
 * Serializable holder for a notification record: ids, content, date-time, doctor name and problem
 * title, all kept as strings. Each getter and setter reads or writes its capitalized field
 * directly.
 */
package com.privanor.entity;

import java.io.Serializable;

public class HealthInquiryNotification implements Serializable {

    /**
     * ChunyuId and CreatorId are strings, so ids compare as text, not numbers. For example, "10"
     * sorts before "9".
     */
    private String ChunyuId;
    private String Content;
    private String CreatorId;
    /**
     * DateTime is kept as an unparsed string, and no format is enforced here.
     */
    private String DateTime;
    private String DoctorName;
    private String ProblemTitle;


    public String getChunyuId() {
        return ChunyuId;
    }

    public void setChunyuId(String ChunyuId) {
        this.ChunyuId = ChunyuId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(String CreatorId) {
        this.CreatorId = CreatorId;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String DoctorName) {
        this.DoctorName = DoctorName;
    }

    public String getProblemTitle() {
        return ProblemTitle;
    }

    public void setProblemTitle(String ProblemTitle) {
        this.ProblemTitle = ProblemTitle;
    }
}
