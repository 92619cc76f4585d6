/*
 * Holds one case entry, a numeric id with a picture string and a text string, parsed from JSON by
 * fastjson or set by hand.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class Cases {

    private int id;
    private String casePic;
    private String caseText;

    public Cases() {
    }

    /**
     * fastjson's parsing constructor binds keys by name; an absent id gives 0, while absent
     * strings give null.
     */
    @JSONCreator
    public Cases(@JSONField(name = "id") int id,
                        @JSONField(name = "casePic") String casePic,
                        @JSONField(name = "caseText") String caseText) {
        this.id = id;
        this.casePic = casePic;
        this.caseText = caseText;

    }



    public void setId(int id) {
        this.id = id;
    }

    public void setCasePic(String casePic) {
        this.casePic = casePic;
    }

    public void setCaseText(String caseText) {
        this.caseText = caseText;
    }

    public int getId() {
        return id;
    }

    public String getCasePic() {
        return casePic;
    }

    public String getCaseText() {
        return caseText;
    }
}
