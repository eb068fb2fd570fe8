/*
 * Mutable holder for a city's id, parent id, city name and province name. Nothing is parsed here;
 * every value arrives through the setters, and unset ints read as 0 and unset strings as null.
 */
package cn.egame.terminal.snsforgame.sdk.model;

public class CityItem {
    private String cityName;
    private int id;
    private int parentId;
    private String provinceName;

    public String getCityName() {
        return this.cityName;
    }

    public int getId() {
        return this.id;
    }

    public int getParentId() {
        return this.parentId;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
