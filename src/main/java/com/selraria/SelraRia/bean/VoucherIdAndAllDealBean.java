/*
 * Bundles three lists of full vouchers and three lists of VoucherIdDetail records, each split into
 * new, modified and deleted, together with one HomeDeliveryBean instance. All seven fields are
 * given fresh empty lists or a new object when the bean is built, so getters return non-null
 * values until a setter stores null. Getters expose the live objects and setters keep the caller's
 * reference. Nothing here ties an entry in a voucher list to an entry in the id lists.
 */
package com.selraria.SelraRia.bean;

import java.util.ArrayList;
import java.util.List;

public class VoucherIdAndAllDealBean {

    List<VoucherDetailsBean.Voucher> voucherListNew = new ArrayList<>();
    List<VoucherDetailsBean.Voucher> voucherListModified = new ArrayList<>();
    List<VoucherDetailsBean.Voucher> voucherListDeleted = new ArrayList<>();
    /**
     * These lists hold compact per-campaign records rather than full Voucher objects, and they are
     * filled independently of the voucher lists above.
     */
    List<VoucherIdDetail> voucherIdListNew = new ArrayList<>();
    List<VoucherIdDetail> voucherIdListModified = new ArrayList<>();
    List<VoucherIdDetail> voucherIdListDeleted = new ArrayList<>();
    /**
     * Created eagerly through the no-argument constructor, so each instance owns its own
     * HomeDeliveryBean unless a setter replaces it.
     */
    HomeDeliveryBean homeDeliveryBean = new HomeDeliveryBean();

    public HomeDeliveryBean getHomeDeliveryBean() {
        return homeDeliveryBean;
    }

    public void setHomeDeliveryBean(HomeDeliveryBean homeDeliveryBean) {
        this.homeDeliveryBean = homeDeliveryBean;
    }

    public List<VoucherDetailsBean.Voucher> getVoucherListNew() {
        return voucherListNew;
    }

    public void setVoucherListNew(List<VoucherDetailsBean.Voucher> voucherListNew) {
        this.voucherListNew = voucherListNew;
    }

    public List<VoucherDetailsBean.Voucher> getVoucherListModified() {
        return voucherListModified;
    }

    public void setVoucherListModified(List<VoucherDetailsBean.Voucher> voucherListModified) {
        this.voucherListModified = voucherListModified;
    }

    public List<VoucherDetailsBean.Voucher> getVoucherListDeleted() {
        return voucherListDeleted;
    }

    public void setVoucherListDeleted(List<VoucherDetailsBean.Voucher> voucherListDeleted) {
        this.voucherListDeleted = voucherListDeleted;
    }

    public List<VoucherIdDetail> getVoucherIdListNew() {
        return voucherIdListNew;
    }

    public void setVoucherIdListNew(List<VoucherIdDetail> voucherIdListNew) {
        this.voucherIdListNew = voucherIdListNew;
    }

    public List<VoucherIdDetail> getVoucherIdListModified() {
        return voucherIdListModified;
    }

    public void setVoucherIdListModified(List<VoucherIdDetail> voucherIdListModified) {
        this.voucherIdListModified = voucherIdListModified;
    }

    public List<VoucherIdDetail> getVoucherIdListDeleted() {
        return voucherIdListDeleted;
    }

    public void setVoucherIdListDeleted(List<VoucherIdDetail> voucherIdListDeleted) {
        this.voucherIdListDeleted = voucherIdListDeleted;
    }

    /**
     * A per-campaign record holding a priority, a distance kept as an unparsed String, and a list
     * of category and subcategory pairs. Priority defaults to 0, and nothing here orders entries
     * by it.
     */
    public static class VoucherIdDetail {
        private int campaignId;
        private int priority;
        private String distance;
        /**
         * Package-private and initialized empty, so each record starts with no category pairs; the
         * getter returns the live list, so pairs can be added through it.
         */
        List<CatAndSubCat> catNSubCatList = new ArrayList<>();

        public List<CatAndSubCat> getCatNSubCatList() {
            return catNSubCatList;
        }

        public void setCatNSubCatList(List<CatAndSubCat> catNSubCatList) {
            this.catNSubCatList = catNSubCatList;
        }

        public int getCampaignId() {
            return campaignId;
        }

        public void setCampaignId(int campaignId) {
            this.campaignId = campaignId;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }

    /**
     * One category id paired with one subcategory id, both ints defaulting to 0; nothing prevents
     * duplicate pairs in a record's list.
     */
    public static class CatAndSubCat{
        private int catId;
        private int subCatId;

        public int getCatId() {
            return catId;
        }

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public int getSubCatId() {
            return subCatId;
        }

        public void setSubCatId(int subCatId) {
            this.subCatId = subCatId;
        }
    }
}
