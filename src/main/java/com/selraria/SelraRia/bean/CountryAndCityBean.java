package com.selraria.SelraRia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Countries and cities with a parallel list of names for each. The name lists are ArrayLists,
 * which callers cast to and hand to spinner adapters.
 */
public class CountryAndCityBean {

    List<Country> countryList = new ArrayList<>();
    List<String> countryNames = new ArrayList<>();
    List<City> cityList = new ArrayList<>();
    List<String> cityNames = new ArrayList<>();

    public List<Country> getCountryList() {
        return countryList;
    }

    public List<String> getCountryNames() {
        return countryNames;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public List<String> getCityNames() {
        return cityNames;
    }

    /**
     * The spinner position of a city id: its index in the city list plus one for the "Select City"
     * placeholder, or 0 (the placeholder) when the id is not in the list.
     */
    public int getCityPosition(String cityId) {
        for (int i = 0; i < cityList.size(); i++) {
            if (String.valueOf(cityList.get(i).getCityId()).equals(cityId)) {
                return i + 1;
            }
        }
        return 0;
    }

    public static class Country {
        private int countryId;
        private String countryName;

        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }
    }

    public static class City {
        private int cityId;
        private String cityName;

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
