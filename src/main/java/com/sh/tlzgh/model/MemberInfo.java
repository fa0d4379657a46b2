/*
 * Holds one user's profile and login record and builds it from a JSON object. Every field is a
 * String, and the class implements Serializable, so instances can go through Java serialization
 * without custom handling. Values come either all at once through the fifteen-argument constructor
 * or one at a time through the setters. getMemberInfo builds an instance with the no-arg
 * constructor and then calls one setter per JSON key. No field is parsed, trimmed or checked;
 * times and the IP address stay as the text received.
 */
package com.sh.tlzgh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfo implements Serializable{
    private String nickname;
    private String uid;
    private String gender;
    private String operating_address;
    private String mobile;
    /**
     * Filled from the JSON key spelled "avtar".
     */
    private String avtar;
    private String real_name; // 真实姓名
    private String org_code;  // 车间对应职务工种
    private String id_card; // 身份证号
    private String self_qm;  // 签名
    private String tou_background; // 用户头像背景
    /**
     * create_time, last_login_time and last_login_ip are stored exactly as given; nothing converts
     * them to dates or addresses.
     */
    private String create_time;
    private String last_login_time;
    private String last_login_ip;
    private String passWord;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOperating_address() {
        return operating_address;
    }

    public void setOperating_address(String operating_address) {
        this.operating_address = operating_address;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvtar() {
        return avtar;
    }

    public void setAvtar(String avtar) {
        this.avtar = avtar;
    }

    public String getSelf_qm() {
        return self_qm;
    }

    public void setSelf_qm(String self_qm) {
        this.self_qm = self_qm;
    }

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public String getTou_background() {
        return tou_background;
    }

    public void setTou_background(String tou_background) {
        this.tou_background = tou_background;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getLast_login_ip() {
        return last_login_ip;
    }

    public void setLast_login_ip(String last_login_ip) {
        this.last_login_ip = last_login_ip;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getPassWord(){
        return this.passWord;
    }

    public void setPassWord(String passWord){
        this.passWord=passWord;
    }

    public MemberInfo(){}
    /**
     * Parameter order does not follow field declaration order. uid comes first, and real_name,
     * id_card and passWord come after last_login_ip. Since every parameter is a String, a
     * transposed argument compiles silently.
     */
    public MemberInfo(String uid,String nickname, String gender, String operating_address,
                      String mobile, String avtar, String org_code, String self_qm, String tou_background,
                      String create_time, String last_login_time, String last_login_ip,String real_name,
                      String id_card,String passWord){
        this.uid = uid;
        this.nickname=nickname;
        this.gender=gender;
        this.operating_address=operating_address;
        this.mobile=mobile;
        this.avtar=avtar;
        this.org_code=org_code;
        this.self_qm=self_qm;
        this.tou_background=tou_background;
        this.create_time=create_time;
        this.last_login_time=last_login_time;
        this.last_login_ip=last_login_ip;
        this.real_name=real_name;
        this.id_card=id_card;
        this.passWord=passWord;
    }

    /**
     * Twelve keys are read with optString, which gives an empty string when a key is missing. The
     * last three keys use getString, which throws JSONException when its key is absent. So an
     * object without real_name, id_card or password produces no MemberInfo at all.
     */
    public static MemberInfo getMemberInfo(JSONObject obj) throws JSONException{
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.setUid(obj.optString("uid"));
        memberInfo.setNickname(obj.optString("nickname"));
        memberInfo.setGender(obj.optString("gender"));
        memberInfo.setMobile(obj.optString("mobile"));
        memberInfo.setAvtar(obj.optString("avtar"));
        // The key is spelled "backgroud" and its value is stored in tou_background; key lookups
        // are exact, so the key and the field name must be kept apart when renaming.
        memberInfo.setTou_background(obj.optString("backgroud"));
        // The key "Job" is capitalized, and JSON key lookup is case-sensitive; its value lands in
        // org_code.
        memberInfo.setOrg_code(obj.optString("Job"));
        // "location" fills operating_address, and the next line's "signature" fills self_qm.
        memberInfo.setOperating_address(obj.optString("location"));
        memberInfo.setSelf_qm(obj.optString("signature"));
        memberInfo.setCreate_time(obj.optString("create_time"));
        memberInfo.setLast_login_time(obj.optString("last_login_time"));
        memberInfo.setLast_login_ip(obj.optString("last_login_ip"));
        // These three getString calls are the only lookups here that can throw, which is why the
        // method declares JSONException.
        memberInfo.setReal_name(obj.getString("real_name"));
        memberInfo.setId_card(obj.getString("id_card"));
        memberInfo.setPassWord(obj.getString("password"));
        return memberInfo;
    }
}
