package com.galtatix.media.beans;

import java.util.List;

/**
 * Mutable two-level place list: a province name and a list of CityDataBean entries that each hold
 * only a city name.
 */
public class ProvinceDataBean {

    private String name;
    /**
     * Null until setCity is called; the list passed in is kept by reference, not copied.
     */
    private List<CityDataBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityDataBean> getCity() {
        return city;
    }

    public void setCity(List<CityDataBean> city) {
        this.city = city;
    }

    public static class CityDataBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
