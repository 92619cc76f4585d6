/*
 * Holds one group read from JSON: an int code, a text label and a nested list of
 * ThirdprojectEntity rows, each with an id, a label and a picture string. fastjson builds both
 * levels through the @JSONCreator constructors. Their @JSONField names tie each parameter to a
 * JSON key, so the list elements are created as ThirdprojectEntity objects.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ItemList {

    private int secondCode;
    private String secondproject;
    private List<ThirdprojectEntity> thirdproject;

    /**
     * Leaves secondCode at 0 and both references null, so getThirdproject returns null until
     * setThirdproject runs.
     */
    public ItemList() {
    }

    @JSONCreator
    public ItemList(@JSONField(name = "secondCode") int secondCode, @JSONField(name = "secondproject") String secondproject, @JSONField(name = "thirdproject") List<ThirdprojectEntity> thirdproject) {
        this.secondCode = secondCode;
        this.secondproject = secondproject;
        // The list reference is stored as given and is not copied, so later changes to the
        // caller's list show through getThirdproject.
        this.thirdproject = thirdproject;
    }

    public void setSecondCode(int secondCode) {
        this.secondCode = secondCode;
    }

    public void setSecondproject(String secondproject) {
        this.secondproject = secondproject;
    }

    public void setThirdproject(List<ThirdprojectEntity> thirdproject) {
        this.thirdproject = thirdproject;
    }

    public int getSecondCode() {
        return secondCode;
    }

    public String getSecondproject() {
        return secondproject;
    }

    public List<ThirdprojectEntity> getThirdproject() {
        return thirdproject;
    }

    /**
     * Has no no-argument constructor, so fastjson has to build each element through the annotated
     * constructor.
     */
    public static class ThirdprojectEntity {

        private int id;
        private String thirdLevel;
        private String typePic;

        @JSONCreator
        public ThirdprojectEntity(@JSONField(name = "id") int id, @JSONField(name = "thirdLevel") String thirdLevel, @JSONField(name = "typePic") String typePic) {
            this.id = id;
            this.thirdLevel = thirdLevel;
            this.typePic = typePic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setThirdLevel(String thirdLevel) {
            this.thirdLevel = thirdLevel;
        }

        public void setTypePic(String typePic) {
            this.typePic = typePic;
        }

        public int getId() {
            return id;
        }

        public String getThirdLevel() {
            return thirdLevel;
        }

        public String getTypePic() {
            return typePic;
        }
    }
}
