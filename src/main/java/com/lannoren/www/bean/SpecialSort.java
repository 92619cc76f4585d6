/*
 * Holds a category's numeric type code, its name and its picture string as plain fields, and
 * reports its bean type through BeanInterf.
 */
package com.lannoren.www.bean;

/**
 * One deal category row (type code, name and picture) of the deals list.
 */
public class SpecialSort implements BeanInterf {

    private long type;
    private String typeName;
    private String typePic;

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypePic() {
        return typePic;
    }

    public void setTypePic(String typePic) {
        this.typePic = typePic;
    }

    @Override
    public int getBeanType() {
        // Every SpecialSort reports the same bean type, 0, whatever its fields hold.
        return 0;
    }
}
