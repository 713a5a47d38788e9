/*
 * Groups voucher objects into eight separate lists, each created empty when the holder is built,
 * so every getter on a fresh instance returns an empty list rather than null. Getters hand back
 * the live list, so callers can fill a category by adding to it directly. Setters replace a list
 * with the caller's own reference and make no copy. The lists share no state, and nothing checks
 * whether a voucher placed in one also appears in another.
 */
package com.selraria.SelraRia.bean;

import java.util.ArrayList;
import java.util.List;

public class PlannerExpandListVoucherBean {
    /**
     * Each field is package-private, so classes in this package can read or swap a list without
     * the accessors. A setter call or direct assignment of null makes the matching getter return
     * null.
     */
    List<VoucherDetailsBean.Voucher> breakfastVouchersList = new ArrayList<>();
    List<VoucherDetailsBean.Voucher> coffeeVouchersList = new ArrayList<>();
    List<VoucherDetailsBean.Voucher> lunchVouchersList = new ArrayList<>();
    List<VoucherDetailsBean.Voucher> shoppingVouchersList = new ArrayList<>();
    List<VoucherDetailsBean.Voucher> dinnerVouchersList = new ArrayList<>();
    List<VoucherDetailsBean.Voucher> drinksVouchersList = new ArrayList<>();
    List<VoucherDetailsBean.Voucher> dancingVouchersList = new ArrayList<>();
    List<VoucherDetailsBean.Voucher> otherVouchersList = new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this holder's contents.
     */
    public List<VoucherDetailsBean.Voucher> getBreakfastVouchersList() {
        return breakfastVouchersList;
    }

    /**
     * Keeps the passed reference, so later edits the caller makes to that list show up here too.
     */
    public void setBreakfastVouchersList(List<VoucherDetailsBean.Voucher> breakfastVouchersList) {
        this.breakfastVouchersList = breakfastVouchersList;
    }

    public List<VoucherDetailsBean.Voucher> getCoffeeVouchersList() {
        return coffeeVouchersList;
    }

    public void setCoffeeVouchersList(List<VoucherDetailsBean.Voucher> coffeeVouchersList) {
        this.coffeeVouchersList = coffeeVouchersList;
    }

    public List<VoucherDetailsBean.Voucher> getLunchVouchersList() {
        return lunchVouchersList;
    }

    public void setLunchVouchersList(List<VoucherDetailsBean.Voucher> lunchVouchersList) {
        this.lunchVouchersList = lunchVouchersList;
    }

    public List<VoucherDetailsBean.Voucher> getShoppingVouchersList() {
        return shoppingVouchersList;
    }

    public void setShoppingVouchersList(List<VoucherDetailsBean.Voucher> shoppingVouchersList) {
        this.shoppingVouchersList = shoppingVouchersList;
    }

    public List<VoucherDetailsBean.Voucher> getDinnerVouchersList() {
        return dinnerVouchersList;
    }

    public void setDinnerVouchersList(List<VoucherDetailsBean.Voucher> dinnerVouchersList) {
        this.dinnerVouchersList = dinnerVouchersList;
    }

    public List<VoucherDetailsBean.Voucher> getDrinksVouchersList() {
        return drinksVouchersList;
    }

    public void setDrinksVouchersList(List<VoucherDetailsBean.Voucher> drinksVouchersList) {
        this.drinksVouchersList = drinksVouchersList;
    }

    public List<VoucherDetailsBean.Voucher> getDancingVouchersList() {
        return dancingVouchersList;
    }

    public void setDancingVouchersList(List<VoucherDetailsBean.Voucher> dancingVouchersList) {
        this.dancingVouchersList = dancingVouchersList;
    }

    public List<VoucherDetailsBean.Voucher> getOtherVouchersList() {
        return otherVouchersList;
    }

    public void setOtherVouchersList(List<VoucherDetailsBean.Voucher> otherVouchersList) {
        this.otherVouchersList = otherVouchersList;
    }
}
