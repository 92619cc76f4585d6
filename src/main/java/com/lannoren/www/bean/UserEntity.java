/*
 * Holds one user's profile as a mutable bean with a getter and setter for every field. fastjson
 * can fill it either through the annotated all-arguments constructor or through the no-argument
 * constructor followed by setters. Every value is stored as given except birthday. setBirthday
 * rewrites a dash-separated date into year, month and day joined by Chinese unit characters, while
 * the constructor stores birthday untouched, so the stored format depends on which path built the
 * object. toString renders every field except inviteType and inviteNum.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class UserEntity {
    /**
     * The primitive int fields age, integral, sex and inviteNum read 0 when never set, so a stored
     * 0 cannot be told apart from a missing value.
     */
    private int age;
    /**
     * Holds either the raw string given to the constructor or the converted form produced by
     * setBirthday, so the two paths can leave different formats here.
     */
    private String birthday;
    private String cars;
    private String code;
    private String email;
    private String family;
    private String hopes;
    private String id;
    private String income;
    private int integral;
    private String interests;
    private String name;
    private String password;
    private String phone;
    private String pic;
    private String realName;
    private String region;
    private String registTime;
    private int sex;
    private String token;
    private String views;
    /**
     * Boxed, unlike the other numeric fields, so it stays null when never set or when null is
     * passed in; unboxing getInviteType() into an int would then throw a NullPointerException.
     */
    private Integer inviteType;
    private int inviteNum;

    /**
     * Leaves every reference field null and every int at 0, so the object can be built step by
     * step through setters.
     */
    public UserEntity() {

    }


    @JSONCreator
    public UserEntity(@JSONField(name = "age") int age,
                      @JSONField(name = "birthday") String birthday,
                      @JSONField(name = "cars") String cars,
                      @JSONField(name = "code") String code,
                      @JSONField(name = "email") String email,
                      @JSONField(name = "family") String family,
                      @JSONField(name = "hopes") String hopes,
                      String id,
                      String income,
                      @JSONField(name = "integral") int integral,
                      @JSONField(name = "interests") String interests,
                      @JSONField(name = "name") String name,
                      @JSONField(name = "password") String password,
                      @JSONField(name = "phone") String phone,
                      @JSONField(name = "pic") String pic,
                      @JSONField(name = "realName") String realName,
                      @JSONField(name = "region") String region,
                      @JSONField(name = "registTime") String registTime,
                      @JSONField(name = "sex") int sex,
                      @JSONField(name = "token") String token,
                      @JSONField(name = "views") String views,
                      @JSONField(name = "inviteType") Integer inviteType,
                      @JSONField(name = "inviteNum") int inviteNum) {
        this.age = age;
        this.birthday = birthday;
        this.cars = cars;
        this.code = code;
        this.email = email;
        this.family = family;
        this.hopes = hopes;
        this.id = id;
        this.income = income;
        this.integral = integral;
        this.interests = interests;
        this.name = name;
        this.password = password;
        this.phone = phone;
        this.pic = pic;
        this.realName = realName;
        this.region = region;
        this.registTime = registTime;
        this.sex = sex;
        this.token = token;
        this.views = views;
        this.inviteType = inviteType;
        this.inviteNum = inviteNum;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    /**
     * Joins the fields into one line and wraps strings in single quotes; a null string prints as
     * the text null inside the quotes, for example birthday='null', and inviteType and inviteNum
     * are left out.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "age=" + age +
                ", birthday='" + birthday + '\'' +
                ", cars='" + cars + '\'' +
                ", code='" + code + '\'' +
                ", email='" + email + '\'' +
                ", family='" + family + '\'' +
                ", hopes='" + hopes + '\'' +
                ", id='" + id + '\'' +
                ", income='" + income + '\'' +
                ", integral=" + integral +
                ", interests='" + interests + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", phone='" + phone + '\'' +
                ", pic='" + pic + '\'' +
                ", realName='" + realName + '\'' +
                ", region='" + region + '\'' +
                ", registTime='" + registTime + '\'' +
                ", sex=" + sex +
                ", token='" + token + '\'' +
                ", views='" + views + '\'' +
                '}';
    }

    /**
     * May return null, since inviteType is boxed and is only set through the constructor or
     * setInviteType.
     */
    public Integer getInviteType() {
        return inviteType;
    }

    public void setInviteType(Integer inviteType) {
        this.inviteType = inviteType;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Converts a dash-separated date before storing it, so 1990-05-20 is kept as 1990年05月20日; the
     * parts are joined as given, with no check that they are numbers or form a real date.
     */
    public void setBirthday(String birthday) {
        // Null and the empty string skip conversion and are stored unchanged.
        if (birthday != null && birthday.length() != 0) {
            String[] split = birthday.split("-");
            // Needs at least three parts: 1990-05 or 19900520 fall through and are stored as
            // passed, and any parts after the third, as in 1990-05-20-01, are dropped from the
            // result.
            if (split.length > 2) {
                birthday = split[0] + "年" + split[1] + "月" + split[2] + "日";
            }
        }
        this.birthday = birthday;

    }

    public void setCars(String cars) {
        this.cars = cars;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setHopes(String hopes) {
        this.hopes = hopes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCars() {
        return cars;
    }

    public String getCode() {
        return code;
    }

    public String getEmail() {
        return email;
    }

    public String getFamily() {
        return family;
    }

    public String getHopes() {
        return hopes;
    }

    public String getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public int getIntegral() {
        return integral;
    }

    public String getInterests() {
        return interests;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public String getRealName() {
        return realName;
    }

    public String getRegion() {
        return region;
    }

    public String getRegistTime() {
        return registTime;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public String getViews() {
        return views;
    }


}
