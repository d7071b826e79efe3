// Stand-in for AndroidPicker's cn.qqtheme.framework.entity.Area: the id and name shared by province, city and county
// (field names as in the region JSON that Gson fills).
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
