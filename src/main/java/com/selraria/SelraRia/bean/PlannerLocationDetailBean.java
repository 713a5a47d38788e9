/*
 * Holds two independent lists of small id-and-name records, both starting empty. Getters expose
 * the live lists, and setters swap in the caller's list as is. Each nested record type carries an
 * int id that defaults to 0 and a String name that defaults to null until set.
 */
package com.selraria.SelraRia.bean;

import java.util.ArrayList;
import java.util.List;

public class PlannerLocationDetailBean {
    /**
     * Package-private and non-null by default; only a setter passing null, or a direct assignment
     * from within the package, can make them null.
     */
    List<GoingToVisit> goingToVisitList = new ArrayList<>();
    List<WillBeHere> willBeHereList = new ArrayList<>();

    public List<GoingToVisit> getGoingToVisitList() {
        return goingToVisitList;
    }

    public void setGoingToVisitList(List<GoingToVisit> goingToVisitList) {
        this.goingToVisitList = goingToVisitList;
    }

    public List<WillBeHere> getWillBeHereList() {
        return willBeHereList;
    }

    public void setWillBeHereList(List<WillBeHere> willBeHereList) {
        this.willBeHereList = willBeHereList;
    }

    public static class GoingToVisit {
        private int attractionId;
        private String attraction;

        public int getAttractionId() {
            return attractionId;
        }

        public void setAttractionId(int attractionId) {
            this.attractionId = attractionId;
        }

        public String getAttraction() {
            return attraction;
        }

        public void setAttraction(String attraction) {
            this.attraction = attraction;
        }
    }

    public static class WillBeHere {
        private int locationId;
        private String location;

        public int getLocationId() {
            return locationId;
        }

        public void setLocationId(int locationId) {
            this.locationId = locationId;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }

}
