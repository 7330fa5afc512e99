package com.jaltarex.enver.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 新建电站请求，字段名即 JSON 键
 */
public class CreateStationBean {
    /**
     * Every value is a String, numbers and flags included, so each goes into the JSON as a quoted
     * string.
     */
    private String CountryID;
    private String ProvinceID;
    private String StationName;
    private String Capacity;
    private String Price;
    private String Currency;
    private String City;
    private String Address;
    private String Installer;
    private String Tel;
    private String Lat;
    private String Lng;
    private String IsPublic;
    private String TimeZone;
    private List<String> Sns;
    private String StationImg;

    public void setCountryID(String countryID) {
        this.CountryID = countryID;
    }

    public void setProvinceID(String provinceID) {
        this.ProvinceID = provinceID;
    }

    public void setStationName(String stationName) {
        this.StationName = stationName;
    }

    public void setCapacity(String capacity) {
        this.Capacity = capacity;
    }

    public void setPrice(String price) {
        this.Price = price;
    }

    public void setCurrency(String currency) {
        this.Currency = currency;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public void setInstaller(String installer) {
        this.Installer = installer;
    }

    public void setTel(String tel) {
        this.Tel = tel;
    }

    public void setLat(String lat) {
        this.Lat = lat;
    }

    public void setLng(String lng) {
        this.Lng = lng;
    }

    public void setIsPublic(String isPublic) {
        this.IsPublic = isPublic;
    }

    public void setTimeZone(String timeZone) {
        this.TimeZone = timeZone;
    }

    public void setSns(List<String> sns) {
        this.Sns = sns;
    }

    public void setStationImg(String stationImg) {
        this.StationImg = stationImg;
    }

    @Override
    public String toString() {
        // This is the JSON request body. Gson skips null fields by default, so a setter never
        // called leaves its key out. EditStationBean inherits this and adds Id.
        return new Gson().toJson(this);
    }
}
