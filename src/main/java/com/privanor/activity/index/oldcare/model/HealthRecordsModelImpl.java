/*
 * Fetches an elder's profile, pages of medical history and pages of health reports, and turns each
 * JSON reply into beans handed to a CommonListener. Each of the three data kinds has two variants.
 * One builds a URL from the IMEI and calls doRequest. The other fills a
 * BloodHealthRecordRequestBean (IMEI, enteringId and, for lists, page number and size) and passes
 * it to doRequestNew. In every variant the INetWorkCallBack parses the reply and reports through
 * onSuccess, while transport errors and JSONExceptions both reach onErro as a string.
 */
package com.privanor.activity.index.oldcare.model;

import com.privanor.activity.index.oldcare.CommonListener;
import com.privanor.activity.index.sphygmomanometer.bean.BloodHealthRecordRequestBean;
import com.privanor.entity.HealthReportBean;
import com.privanor.entity.MedicalHistoryBean;
import com.privanor.entity.PersonalBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpUrls;
import com.privanor.util.MyTimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so calls share no state; each method's result arrives only through the listener
 * it was given.
 */
public class HealthRecordsModelImpl implements HealthRecordsModel {

    @Override
    public void getPersonalData(String imei, final CommonListener<PersonalBean> commonListener) {
        // All request input is carried by the URL built from the IMEI, and doRequest gets null in
        // place of a request object.
        String url = HttpUrls.getElderInfo(imei);
        HttpHelper.getInstance().doRequest(url, 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String s) {
                // Parsing is all-or-nothing: a JSONException, for example when "object" exists but
                // is not a JSON object, skips the remaining fields and sends the exception message
                // to onErro instead of onSuccess.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without an "object" key is reported as onSuccess(null) rather than
                    // as an error, so listeners must check for null.
                    if (jsonObject.has("object")) {
                        JSONObject object = jsonObject.getJSONObject("object");
                        PersonalBean personalBean = new PersonalBean();
                        // Each field is copied only when its key exists; absent keys leave that
                        // property as a new PersonalBean has it.
                        if (object.has("age")) {
                            personalBean.setAge(object.getString("age"));
                        }
                        if (object.has("gender")) {
                            String gender = object.getString("gender");
                            // A value containing '%' is treated as URL-encoded and decoded as
                            // UTF-8: "x+y%21" becomes "x y!", while "x+y" without '%' is stored as
                            // it is, plus sign included.
                            if (gender.contains("%")) {
                                try {
                                    gender = URLDecoder.decode(gender, "utf-8");
                                    personalBean.setGender(gender);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                personalBean.setGender(gender);
                            }

                        }
                        if (object.has("height")) {
                            personalBean.setHeight(object.getString("height"));
                        }
                        if (object.has("icon")) {
                            // The JSON key "icon" feeds the bean's image property.
                            personalBean.setImage(object.getString("icon"));
                        }
                        if (object.has("name")) {
                            String name = object.getString("name");
                            if (name.contains("%")) {
                                try {
                                    name = URLDecoder.decode(name, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Set after the try, so a failed decode still stores the undecoded
                            // name.
                            personalBean.setName(name);
                        }
                        if (object.has("weight")) {
                            personalBean.setWeight(object.getString("weight"));
                        }

                        // Sent only after every present field is copied; each reply produces a new
                        // bean.
                        commonListener.onSuccess(personalBean);
                    } else {
                        commonListener.onSuccess(null);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    commonListener.onErro(jsonException.getMessage());
                }
            }

            @Override
            public void onErro(String erro) {
                commonListener.onErro(erro);
            }
        });
    }

    /**
     * Selects the profile by IMEI plus enteringId, sent in a request bean to
     * GET_ENTERING_FINDENTERING, but parses the reply exactly like getPersonalData: null on a
     * missing "object", '%' values decoded, onErro on JSON failure. A change to one parser
     * therefore needs the same change in the other.
     */
    @Override
    public void getPersonalDataForEnteringId(String imei, int enteringId, final CommonListener<PersonalBean> commonListener) {
        BloodHealthRecordRequestBean bloodHealthRecordRequestBean = new BloodHealthRecordRequestBean();
        bloodHealthRecordRequestBean.setImei(imei);
        bloodHealthRecordRequestBean.setEnteringId(enteringId);
        // Only IMEI and enteringId are set here, so the bean's page fields keep their defaults.
        HttpHelper.getInstance().doRequestNew(HttpUrls.GET_ENTERING_FINDENTERING, 1, bloodHealthRecordRequestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("object")) {
                        JSONObject object = jsonObject.getJSONObject("object");
                        PersonalBean personalBean = new PersonalBean();
                        if (object.has("age")) {
                            personalBean.setAge(object.getString("age"));
                        }
                        if (object.has("gender")) {
                            String gender = object.getString("gender");
                            if (gender.contains("%")) {
                                try {
                                    gender = URLDecoder.decode(gender, "utf-8");
                                    personalBean.setGender(gender);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                personalBean.setGender(gender);
                            }

                        }
                        if (object.has("height")) {
                            personalBean.setHeight(object.getString("height"));
                        }
                        if (object.has("icon")) {
                            personalBean.setImage(object.getString("icon"));
                        }
                        if (object.has("name")) {
                            String name = object.getString("name");
                            if (name.contains("%")) {
                                try {
                                    name = URLDecoder.decode(name, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            personalBean.setName(name);
                        }
                        if (object.has("weight")) {
                            personalBean.setWeight(object.getString("weight"));
                        }

                        commonListener.onSuccess(personalBean);
                    } else {
                        commonListener.onSuccess(null);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    commonListener.onErro(jsonException.getMessage());
                }
            }

            @Override
            public void onErro(String erro) {
                commonListener.onErro(erro);
            }
        });
    }

    /**
     * Requests one page of medical history for the IMEI; page and rows go into the URL through
     * HttpUrls.getHistory.
     */
    @Override
    public void getMedicalHistoryListData(int page, int rows, String imei, final CommonListener<List<MedicalHistoryBean>> commonListener) {
        // Created once per call and captured by the callback, which fills it and hands this same
        // list to onSuccess, so items from different calls never mix.
        final List<MedicalHistoryBean> medicalHistoryBeans = new ArrayList<>();
        String url = HttpUrls.getHistory(page, rows, imei);
        HttpHelper.getInstance().doRequest(url, 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // When the reply has no "list" key, neither onSuccess nor onErro is called for
                    // this request; an empty "list" array yields onSuccess with an empty list.
                    if (jsonObject.has("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getJSONObject throws if an element is not an object; the catch then
                            // reports onErro, and the items already collected are not delivered.
                            JSONObject objectArray = jsonArray.getJSONObject(i);
                            MedicalHistoryBean medicalHistoryBean = new MedicalHistoryBean();
                            if (objectArray.has("details")) {
                                medicalHistoryBean.setDetail(objectArray.getString("details"));
                            }
                            if (objectArray.has("diseaseTime")) {
                                // diseaseTime is formatted by MyTimeUtil.stampToDate and every '-'
                                // in the result becomes '.', so a hyphen-separated date comes out
                                // dot-separated.
                                medicalHistoryBean.setTime(MyTimeUtil.stampToDate(objectArray.getString("diseaseTime")).replace("-", "."));
                            }
                            if (objectArray.has("id")) {
                                // The record "id" is stored as the bean's number, read as a
                                // string.
                                medicalHistoryBean.setNumber(objectArray.getString("id"));
                            }
                            medicalHistoryBeans.add(medicalHistoryBean);
                        }
                        commonListener.onSuccess(medicalHistoryBeans);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    commonListener.onErro(jsonException.getMessage());
                }
            }

            @Override
            public void onErro(String erro) {
                commonListener.onErro(erro);
            }
        });
    }

    /**
     * Maps items the same way as getMedicalHistoryListData, but the IMEI, enteringId and paging
     * travel in a BloodHealthRecordRequestBean sent to GET_HISTORY_PAGES, with page and rows
     * stored as pageNum and pageSize.
     */
    @Override
    public void getMedicalHistoryListDataForEnteringId(int page, int rows, String imei, int enteringId, final CommonListener<List<MedicalHistoryBean>> commonListener) {
        BloodHealthRecordRequestBean bloodHealthRecordRequestBean = new BloodHealthRecordRequestBean();
        bloodHealthRecordRequestBean.setImei(imei);
        bloodHealthRecordRequestBean.setEnteringId(enteringId);
        bloodHealthRecordRequestBean.setPageNum(page);
        bloodHealthRecordRequestBean.setPageSize(rows);
        final List<MedicalHistoryBean> medicalHistoryBeans = new ArrayList<>();
        HttpHelper.getInstance().doRequestNew(HttpUrls.GET_HISTORY_PAGES, 1, bloodHealthRecordRequestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // As in the IMEI-only variant, a reply without "list" gets no listener call at
                    // all.
                    if (jsonObject.has("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objectArray = jsonArray.getJSONObject(i);
                            MedicalHistoryBean medicalHistoryBean = new MedicalHistoryBean();
                            if (objectArray.has("details")) {
                                medicalHistoryBean.setDetail(objectArray.getString("details"));
                            }
                            if (objectArray.has("diseaseTime")) {
                                medicalHistoryBean.setTime(MyTimeUtil.stampToDate(objectArray.getString("diseaseTime")).replace("-", "."));
                            }
                            if (objectArray.has("id")) {
                                medicalHistoryBean.setNumber(objectArray.getString("id"));
                            }
                            medicalHistoryBeans.add(medicalHistoryBean);
                        }
                        commonListener.onSuccess(medicalHistoryBeans);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    commonListener.onErro(jsonException.getMessage());
                }
            }

            @Override
            public void onErro(String erro) {
                commonListener.onErro(erro);
            }
        });
    }

    /**
     * Requests one page of health reports; the IMEI and paging are put into the URL by
     * HttpUrls.getArchives.
     */
    @Override
    public void getHealthReportListData(int page, int rows, String imei, final CommonListener<List<HealthReportBean>> commonListener) {
        final List<HealthReportBean> healthReportBeans = new ArrayList<>();
        String url = HttpUrls.getArchives(page, rows, imei);
        HttpHelper.getInstance().doRequest(url, 2, null, new INetWorkCallBack() {
            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objectArray = jsonArray.getJSONObject(i);
                            HealthReportBean healthReportBean = new HealthReportBean();
                            // Every report gets the same fixed title text, set before the optional
                            // fields so it is present even when the item carries none of them.
                            healthReportBean.setTitle("报告描述:");
                            if (objectArray.has("id")) {
                                healthReportBean.setId(objectArray.getString("id"));
                            }
                            if (objectArray.has("medicalName")) {
                                // JSON and bean names differ here: medicalName becomes the detail
                                // text and medicalRecord the image value.
                                healthReportBean.setDetail(objectArray.getString("medicalName"));
                            }
                            if (objectArray.has("medicalRecord")) {
                                healthReportBean.setImage(objectArray.getString("medicalRecord"));
                            }
                            healthReportBeans.add(healthReportBean);
                        }
                        commonListener.onSuccess(healthReportBeans);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    commonListener.onErro(jsonException.getMessage());
                }
            }

            @Override
            public void onErro(String erro) {
                commonListener.onErro(erro);
            }
        });
    }

    /**
     * Report variant selected by enteringId: it maps items like getHealthReportListData, with
     * pageNum, pageSize, IMEI and enteringId in the request bean sent to GET_ARCHIVES_PAGES.
     */
    @Override
    public void getHealthReportListDataForEnteringId(int page, int rows, String imei, int enteringId, final CommonListener<List<HealthReportBean>> commonListener) {
        BloodHealthRecordRequestBean bloodHealthRecordRequestBean = new BloodHealthRecordRequestBean();
        bloodHealthRecordRequestBean.setImei(imei);
        bloodHealthRecordRequestBean.setEnteringId(enteringId);
        bloodHealthRecordRequestBean.setPageNum(page);
        bloodHealthRecordRequestBean.setPageSize(rows);
        final List<HealthReportBean> healthReportBeans = new ArrayList<>();
        HttpHelper.getInstance().doRequestNew(HttpUrls.GET_ARCHIVES_PAGES, 1, bloodHealthRecordRequestBean, new INetWorkCallBack() {
            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Without a "list" key no listener method runs; JSON errors still go to onErro
                    // through the catch.
                    if (jsonObject.has("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objectArray = jsonArray.getJSONObject(i);
                            HealthReportBean healthReportBean = new HealthReportBean();
                            healthReportBean.setTitle("报告描述:");
                            if (objectArray.has("id")) {
                                healthReportBean.setId(objectArray.getString("id"));
                            }
                            if (objectArray.has("medicalName")) {
                                healthReportBean.setDetail(objectArray.getString("medicalName"));
                            }
                            if (objectArray.has("medicalRecord")) {
                                healthReportBean.setImage(objectArray.getString("medicalRecord"));
                            }
                            healthReportBeans.add(healthReportBean);
                        }
                        commonListener.onSuccess(healthReportBeans);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    commonListener.onErro(jsonException.getMessage());
                }
            }

            @Override
            public void onErro(String erro) {
                commonListener.onErro(erro);
            }
        });
    }
}
